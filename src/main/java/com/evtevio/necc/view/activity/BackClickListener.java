/*
 * Click handler that closes the SearchActivity it was built with by calling finish on it.
 */
package com.evtevio.necc.view.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
