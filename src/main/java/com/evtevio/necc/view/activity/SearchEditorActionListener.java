/*
 * Lets the keyboard's action key start a search by clicking the activity's search button.
 */
package com.evtevio.necc.view.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.naviguy.necc.R;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only IME_NULL, which an Enter key press reports, triggers the click; returning true for
        // every action consumes it either way.
        if (actionId == EditorInfo.IME_NULL) {
            this.activity.findViewById(R.id.tv_search).callOnClick();
        }

        return true;
    }
}
