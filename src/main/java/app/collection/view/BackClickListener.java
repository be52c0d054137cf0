/*
 * Forwards a tap on the empty page's back view to the pager adapter's shared action listener as a
 * back request.
 */
package app.collection.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CollectionPagerAdapter adapter;

    BackClickListener(CollectionPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.backAction();
    }
}
