/*
 * Handles a tap on a whole result row. When a listener is set, it moves the red number badge from
 * the old row to the tapped one and reports clickBig. It then records the tapped model as the
 * adapter's selected item.
 */
package app.collection.view;

import android.view.View;

import com.norbetor.android.map.marker.FMModel;

class BottomItemClickListener implements View.OnClickListener{
    final BottomResultAdapter adapter;
    final BottomResultAdapter.BottomItemHolder holder;
    final int position;

    BottomItemClickListener(BottomResultAdapter adapter, BottomResultAdapter.BottomItemHolder holder, int position) {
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
            // A value of -1 means no row was selected yet, so there is no old row to redraw.
            if (oldSelectedPosition >= 0) //去掉上一个选中的状态
                this.adapter.notifyItemChanged(oldSelectedPosition);

            this.adapter.notifyItemChanged(adapter.selectedPosition); //设置选中背景
            adapter.listener.clickBig(itemModel);
        }
        if (!itemModel.equals(adapter.selected)) {
            adapter.selected = itemModel;
        }
    }
}
