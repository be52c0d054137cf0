/*
 * Handles a tap on a floor row: it sets the adapter's selected group from the captured position,
 * redraws all rows, and passes the group on only when a listener is set.
 */
package app.collection.view;

import android.view.View;

import com.norbetor.android.map.FMGroupInfo;

class FloorClickListener implements View.OnClickListener {

    final int position;
    final FloorAdapter adapter;

    FloorClickListener(FloorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedGroupId = adapter.groups.get(position).getGroupId();
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.click(adapter.groups.get(position));
        }
    }
}
