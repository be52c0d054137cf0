/*
 * Click handler bound to a SearchActivity; it opens AboutUsActivity through an explicit Intent,
 * using the held activity as both context and launcher.
 */
package com.evtevio.necc.view.activity;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final SearchActivity activity;

    AboutClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AboutUsActivity.class);
        this.activity.startActivity(intent);
    }
}
