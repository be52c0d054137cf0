/*
 * Handles a tap on a whole result row. When a listener is set, it stores the tapped position,
 * redraws the previous and the new row, and reports clickBig. It then moves the model's selected
 * flag from the previously selected model to the tapped one.
 */
package app.collection.view;

import android.view.View;

import com.norbetor.android.map.marker.FMModel;

class HighlightItemClickListener implements View.OnClickListener {
    final HighlightResultAdapter adapter;
    final HighlightResultAdapter.HighlightItemHolder holder;
    final int position;

    HighlightItemClickListener(HighlightResultAdapter adapter, HighlightResultAdapter.HighlightItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FMModel itemModel = adapter.items.get(holder.getLayoutPosition());
        if (adapter.listener != null) {
            int oldSelectedPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            if (oldSelectedPosition >= 0) //去掉上一个选中的状态
                adapter.notifyItemChanged(oldSelectedPosition);
            adapter.notifyItemChanged(adapter.selectedPosition); //设置选中背景
            adapter.listener.clickBig(itemModel);
        }
        // Tapping the model that is already selected leaves both flags unchanged.
        if (!itemModel.equals(adapter.selected)) {
            if (adapter.selected != null) {
                adapter.selected.setSelected(false);
            }
            adapter.selected = itemModel;
            adapter.selected.setSelected(true);
        }
    }
}
