/*
 * Binds one page's list of collection beans into rows showing a type icon and label, a name, the
 * group name, and navigate and share buttons. Each tap goes through a small listener object to the
 * shared CollectionActionListener: a tap on the row becomes a module click, and the two buttons
 * become navigate and share. Each holder hides the navigate and share buttons when the matching
 * permission is missing.
 */
package app.collection.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.navi.util.DeviceUtils;
import app.navi.util.NaviPermissions;

import com.naviguy.necc.R;
import com.evtevio.necc.data.CollectionBean;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {
    Context context;
    List<CollectionBean> items;
    CollectionActionListener listener;
    int pageIndex;

    public CollectionAdapter(Context context, List<CollectionBean> items, int position, CollectionActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.pageIndex = position;
    }

    @NonNull
    @Override
    public CollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_collection_item_layout, parent, false);
        return new CollectionHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionHolder holder, int position) {
        CollectionBean item = items.get(position);
        holder.bind(item, listener);
        // The position is fixed when the row is bound, and a new listener is set on every bind, so
        // a reused row reports the item it now shows.
        holder.itemView.setOnClickListener(new ModuleClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CollectionHolder extends RecyclerView.ViewHolder {

        TextView moduleView, nameView, positionView, shareView, navView;
        View itemView;

        public CollectionHolder(@NonNull View v) {
            super(v);
            itemView = v;
            moduleView = v.findViewById(R.id.idCollectionItemModule);
            navView = v.findViewById(R.id.idCollectionItemNav);
            nameView = v.findViewById(R.id.idCollectionItemName);
            positionView = v.findViewById(R.id.idCollectionItemPosition);
            shareView = v.findViewById(R.id.idCollectionItemShare);
            //判断路线权限
            if (!NaviPermissions.getCellRoutePermit(context)) {
                // Visibility is set only when the holder is created, so a permission change shows
                // only in holders made afterwards; bind never makes these views visible again.
                navView.setVisibility(View.GONE);
            }
            //判断分享权限
            if (!NaviPermissions.getCellSharePermit(context)) {
                shareView.setVisibility(View.GONE);
            }
        }

        public void bind(CollectionBean item, CollectionActionListener listener) {
            // Icon and label both come from CollectionIcons by the item's type id, so the two
            // always follow the same type order.
            moduleView.setCompoundDrawablesRelative(null, CollectionIcons.getIcon(item.getTypeId(), context), null, null);
            moduleView.setText(CollectionIcons.getLabel(item.getTypeId(), context));
            // getName is used when the device language is Chinese, otherwise getEname; every
            // "%rn%" in the chosen text becomes a single space.
            nameView.setText(
            (DeviceUtils.isChineseLanguage(context) ? item.getName() : item.getEname()).replace("%rn%", " ")
            );
            positionView.setText(item.getGroupname());
            // New listeners are made on every bind so the buttons report the bean now bound, not
            // one from an earlier use of this holder.
            navView.setOnClickListener(new NavigateClickListener(this, listener, item));
            shareView.setOnClickListener(new ShareClickListener(this, listener, item));
        }
    }

    public interface CollectionActionListener {
        void onNave(CollectionBean bean);

        void share(CollectionBean bean);

        void onClickModule(CollectionBean item);

        void backAction();
    }

}
