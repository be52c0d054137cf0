/*
 * ScrollLayout finds this list by its type and, while open, leaves it the vertical drags it can
 * still scroll.
 */
package com.evtevio.necc.weight.scrolllayout.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside a {@link com.evtevio.necc.weight.scrolllayout.ScrollLayout}.
 */
public class ContentRecyclerView extends RecyclerView {

    public ContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
