/*
 * Reports a tap on a route step row with the item at the position captured at bind time; nothing
 * is reported while the adapter has no listener.
 */
package app.collection.view;

import android.view.View;

import com.ht.map_display.data.MapRoadItem;

class RoadClickListener implements View.OnClickListener {

    final int position;
    final RoadAdapter adapter;

    RoadClickListener(RoadAdapter roadAdapter, int pos) {
        adapter = roadAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.click(adapter.items.get(position));
        }
    }
}
