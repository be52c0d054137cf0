/*
 * Forwards a tap on a row's navigation button to the adapter's listener as click, passing the
 * model at the holder's current layout position.
 */
package app.collection.view;

import android.view.View;

class HighlightButtonClickListener implements View.OnClickListener{
    final HighlightResultAdapter adapter;
    final HighlightResultAdapter.HighlightItemHolder holder;

    HighlightButtonClickListener(HighlightResultAdapter adapter, HighlightResultAdapter.HighlightItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.click(adapter.items.get(holder.getLayoutPosition()));
    }
}
