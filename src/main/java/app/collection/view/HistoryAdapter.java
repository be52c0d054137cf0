/*
 * Shows saved search entries as RecyclerView rows with a name, a floor text and route, share and
 * delete controls. onBindViewHolder attaches listener objects that read items and listener from
 * this adapter and forward row, route, share and delete taps to HistoryItemListener. The delete
 * control also carries its bound position in its view tag.
 */
package app.collection.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.naviguy.necc.R;
import com.evtevio.necc.data.bean.SearchResultItemBean;

import app.navi.util.DeviceUtils;
import app.navi.util.NaviPermissions;

import java.util.List;

/**
 * 搜索结果适配器
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.TopItemHolder> {

    List<SearchResultItemBean> items;
    HistoryItemListener listener;
    private Context context;

    public HistoryAdapter(List<SearchResultItemBean> items, Context context) {

        this.items = items;
        this.context = context;
    }

    /**
     * Empties the list in place; this is the same list object given to the constructor or to
     * setItems.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        // The whole list is redrawn after removal, not only the removed row, so every later row is
        // rebound with its new position and delete tag.
        if (pos >=  0 && items != null && items.size() > 0) {
            items.remove(pos);
            notifyDataSetChanged();
        }
    }


    public SearchResultItemBean getItem(int pos) {
        return items.get(pos);
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final TopItemHolder holder, final int position) {
        holder.bind(items.get(position), position);
        holder.itemView.setOnClickListener(new ItemBigClickListener(this, holder));

        // The tag is rewritten with the bound position on every bind, even when the delete handler
        // itself is kept.
        holder.deleteView.setTag(position);

        if (listener != null) {
            // The delete handler is attached once per holder and survives recycling, while the
            // route and share handlers are replaced at each bind.
            if (!holder.deleteView.hasOnClickListeners()) {
                holder.deleteView.setOnClickListener(new DeleteClickListener(this, holder));
            }
            holder.routeView.setOnClickListener(new ItemClickListener(this, holder));
            holder.shareView.setOnClickListener(new ItemShareClickListener(this, holder));
        }
    }

    /**
     * Keeps the caller's list instead of copying it, so clear and removeItem then change that
     * list.
     */
    public void setItems(List<SearchResultItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TopItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_result_item_top_layout, parent, false);
        return new TopItemHolder(view);
    }

    public interface HistoryItemListener {

        void click(SearchResultItemBean item);

        void clickBig(SearchResultItemBean item);
        void clickShare(SearchResultItemBean item);
        void deleteItem(int pos);
    }

    class TopItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView valueView;
        private TextView shareView;
        private TextView routeView;
        TextView deleteView;

        public TopItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.s_t_title_tv);
            valueView = itemView.findViewById(R.id.s_t_value_tv);
            shareView = itemView.findViewById(R.id.idSearchShareItem);
            routeView = itemView.findViewById(R.id.idSearchRouteItem);
            // The route control is hidden when the holder is created if the permission check
            // fails, and a recycled holder keeps that state.
            if(!NaviPermissions.getCellRoutePermit(context)){
                routeView.setVisibility(View.GONE);
            }
            deleteView = itemView.findViewById(R.id.idSearchRouteDelete);
        }

        public void bind(SearchResultItemBean item, int position) {


            titleView.setText(DeviceUtils.formatName(item.getName()));
            valueView.setText(item.getFloor());
        }
    }
}
