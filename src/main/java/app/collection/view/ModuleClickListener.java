/*
 * Reports a tap on a collection row as a module click, using the position captured at bind time;
 * the listener is called without a null check.
 */
package app.collection.view;

import android.view.View;

class ModuleClickListener implements View.OnClickListener {

    final CollectionAdapter owner;
    final int position;

    ModuleClickListener(CollectionAdapter collectionAdapter, int position) {
        owner = collectionAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onClickModule(owner.items.get(position));
    }
}
