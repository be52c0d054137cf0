package app.collection.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final TopResultAdapter.TopItemHolder holder;
    final TopResultAdapter owner;

    DeleteClickListener(TopResultAdapter owner, TopResultAdapter.TopItemHolder topItemHolder) {
        this.owner = owner;
        this.holder = topItemHolder;
    }

    @Override
    public void onClick(View v) {
        // The delete view's tag must hold an Integer index, and the listener must be set, because
        // neither is checked here.
        int index = (int) holder.deleteView.getTag();
        owner.listener.deleteItem(index);
    }
}
