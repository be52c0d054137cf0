/*
 * Shows map search results as a numbered RecyclerView list; each row has the localized name, an
 * optional distance suffix and a floor code. onBindViewHolder fills a row through the holder and
 * attaches two click listeners, which read and write the package-visible items, listener,
 * selectedPosition and selected fields. A row tap changes selectedPosition, and bind uses it to
 * choose the red number badge. replaceItems resets it to -1.
 */
package app.collection.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMModel;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.naviguy.necc.R;

import app.navi.util.DeviceUtils;

import java.util.List;

/**
 * 自定义搜索结果列表适配器
 */
public class BottomResultAdapter extends RecyclerView.Adapter<BottomResultAdapter.BottomItemHolder> {

    private Context context;
    /* 地图对象 */
    private FMMap map;
    /* 搜索结果集合 */
    List<FMModel> items;
    /* 适配器item监听器 */
    BottomItemListener listener;

    /**
     * Bound index of the highlighted row, or -1 for none; BottomItemClickListener writes it and
     * replaceItems resets it.
     */
    int selectedPosition = -1;
    /**
     * Last tapped model; clearSelection unmarks it but keeps the reference.
     */
    FMModel selected;

    /**
     * 搜索结果条目适配器构造函数
     * @param items 要显示的搜索结果集合
     * @param context 上下文对象
     * @param map 地图对象
     */
    public BottomResultAdapter(List<FMModel> items, Context context, FMMap map) {
        this.context = context;
        this.map = map;
        this.items = items;

        selectedPosition = -1;
    }

    /**
     * Maps group ids 1 to 4 to fixed floor codes, for example 1 gives "B1" and 3 gives "F2"; any
     * other id yields an empty label.
     */
    private String groupName(int groupId) {
        String groupName = "";
        switch (groupId) {
            case 1:
                groupName = "B1";
                break;
            case 2:
                groupName = "F1";
                break;
            case 3:
                groupName = "F2";
                break;
            case 4:
                groupName = "F3";
                break;
            default:
                break;
        }
        return groupName;
    }

    /**
     * 清空从地图选择的点
     */
    public void clearSelection() {
        if (selected != null) {
            selected.setSelected(false);
        }
    }

    public void setListener(BottomItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final BottomItemHolder holder, final int position) {
        holder.bind(items.get(position), position);
        // A new listener is built at each bind so it captures this row's bound position.
        holder.itemView.setOnClickListener(new BottomItemClickListener(this, holder, position));

        if (listener != null) {
            // The navigation button gets a handler only while a listener is set; a recycled holder
            // bound while it is null keeps whatever handler it had.
            holder.navLayout.setOnClickListener(new BottomButtonClickListener(this, holder));
        }

    }

    public void replaceItems(List<FMModel> items) {
        // Copies into the list held since construction, so the list passed to the constructor
        // changes too; passing that same list here empties it, because it is cleared before
        // addAll.
        this.items.clear();
        this.items.addAll(items);
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public BottomItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_result_item_bottom_layout, parent, false);
        return new BottomItemHolder(view);
    }

    public interface BottomItemListener {

        void click(FMModel item);

        void clickBig(FMModel item);
    }

    class BottomItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView, numView, floorView;
        private RelativeLayout navLayout;

        public BottomItemHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_result_item_name);

            numView = itemView.findViewById(R.id.tv_result_item_num);
            floorView = itemView.findViewById(R.id.tv_result_item_floor);
            navLayout = itemView.findViewById(R.id.s_t_nav);

        }

        public void bind(FMModel item, int position) {
            String name = item.getName();
            String ename = item.getEname();
            String nameRs = FMapUtil.getRightString(name,ename,DeviceUtils.isChineseLanguage(context));
            // A positive rank is shown as a metre suffix, e.g. rank 35 turns "Gate" into
            // "Gate(35m)".
            if (item.getRank() > 0)
                nameRs = nameRs + "(" +item.getRank() + "m)";
            nameView.setText(DeviceUtils.formatName(nameRs));

            // The badge is 1-based, so position 0 reads "1".
            numView.setText(position + 1 + "");
            floorView.setText(groupName(item.getGroupId()));
            if (position == selectedPosition) {
                numView.setBackground(context.getDrawable(R.drawable.tv_num_red_bg));
            } else {
                numView.setBackground(context.getDrawable(R.drawable.tv_num_bg));
            }
        }
    }
}
