/*
 * Reports a delete tap on a history row, reading the index from the delete view's tag at click
 * time, so the tag must hold an Integer before any click.
 */
package app.collection.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final HistoryAdapter.TopItemHolder holder;
    final HistoryAdapter owner;

    DeleteClickListener(HistoryAdapter owner, HistoryAdapter.TopItemHolder topItemHolder) {
        this.owner = owner;
        this.holder = topItemHolder;
    }

    @Override
    public void onClick(View v) {
        int index = (int) holder.deleteView.getTag();
        owner.listener.deleteItem(index);
    }
}
