/*
 * Reports a tap on a history row's big view, looking up the item by the holder's layout position
 * at click time; nothing happens without a listener.
 */
package app.collection.view;

import android.view.View;

class ItemBigClickListener implements View.OnClickListener {

    final HistoryAdapter.TopItemHolder holder;
    final HistoryAdapter owner;

    ItemBigClickListener(HistoryAdapter owner, HistoryAdapter.TopItemHolder topItemHolder) {
        this.owner = owner;
        this.holder = topItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.clickBig(owner.items.get(holder.getLayoutPosition()));
        }
    }
}
