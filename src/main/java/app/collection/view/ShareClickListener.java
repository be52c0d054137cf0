/*
 * Forwards a tap on a row's share view to the action listener with the bean captured when the row
 * was bound; the adapter makes a new instance on every bind, so the bean matches the row.
 */
package app.collection.view;

import android.view.View;

import com.evtevio.necc.data.CollectionBean;

class ShareClickListener implements View.OnClickListener {

    final CollectionAdapter.CollectionHolder holder;
    final CollectionAdapter.CollectionActionListener listener;
    final CollectionBean bean;

    ShareClickListener(CollectionAdapter.CollectionHolder collectionHolder, CollectionAdapter.CollectionActionListener listener, CollectionBean bean) {
        this.holder = collectionHolder;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        listener.share(bean);
    }
}
