/*
 * Reports a share tap on a history row, taking the item at the holder's layout position at click
 * time; it does nothing while no listener is set.
 */
package app.collection.view;

import android.view.View;

class ItemShareClickListener implements View.OnClickListener {
    final HistoryAdapter.TopItemHolder holder;
    final HistoryAdapter owner;

    ItemShareClickListener(HistoryAdapter owner ,HistoryAdapter.TopItemHolder topItemHolder) {
        this.owner=owner;
        this.holder = topItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.clickShare(owner.items.get(holder.getLayoutPosition()));
        }
    }
}
