/*
 * Supplies a fixed grid of six search shortcuts to an Android adapter view. The constructor builds
 * the tiles once from the context's string and image resources, and their order sets the grid
 * order. getView inflates a row only when there is none to recycle, keeps its views in a holder
 * stored in the row's tag, and then sets the icon and label for the position.
 */
package app.navi.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.naviguy.necc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the search screen. searchType is the map's search type (see MapNaviPresenter.search): 0 exit,
 * 1 elevator, 2 toilet, 4 food; -2 is the metro (searched as "地铁") and -1 opens the settings.
 */
public class SearchViewAdapter extends BaseAdapter {

    /**
     * Filled only in the constructor and never changed, so getCount always returns 6.
     */
    private List<SearchBean> searchItems = new ArrayList<>();
    private Context context;

    public SearchViewAdapter(Context context) {
        this.context = context;
        // Labels are read from resources once, here, so a locale change shows only in a newly
        // built adapter.
        searchItems.add(new SearchBean(R.mipmap.icon_entranceandexit, context.getText(R.string.crk).toString(), 0));
        searchItems.add(new SearchBean(R.mipmap.icon_elevator, context.getText(R.string.dt).toString(), 1));
        searchItems.add(new SearchBean(R.mipmap.icon_restroom, context.getText(R.string.xsj).toString(), 2));
        searchItems.add(new SearchBean(R.mipmap.icon_metro, context.getText(R.string.dtk).toString(), -2));
        searchItems.add(new SearchBean(R.mipmap.ic_canyin, context.getText(R.string.collectionTitleDining).toString(), 4));
        searchItems.add(new SearchBean(R.mipmap.ic_other, context.getText(R.string.setting).toString(), -1));
    }

    @Override
    public int getCount() {
        return searchItems.size();
    }

    @Override
    public SearchBean getItem(int position) {
        return searchItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the search type. For example, the food tile at position 4
        // has id 4 and type 4, but the metro tile at position 3 has id 3 and type -2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        // A recycled row reads its holder back from the tag instead of looking up its views again.
        if (convertView == null) {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.picture_item, null);
            holder.iconView = convertView.findViewById(R.id.iv_pic_item);
            holder.labelView = convertView.findViewById(R.id.tv_pic_item);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        // Icon and label are set on every call, so a reused row never keeps another tile's
        // content.
        holder.iconView.setImageResource(searchItems.get(position).getIconRes());
        holder.labelView.setText(searchItems.get(position).getLabel());
        return convertView;
    }

    class SearchViewHolder {
        public ImageView iconView;
        public TextView labelView;
    }

    public static class SearchBean {
        private int iconRes;
        private String label;
        /**
         * The adapter itself never reads this value; it only hands it out through getSearchType.
         */
        private int searchType;

        public SearchBean(int iconRes, String label, int searchType) {
            this.iconRes = iconRes;
            this.label = label;
            this.searchType = searchType;
        }

        public String getLabel() {
            return label;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getSearchType() {
            return searchType;
        }
    }
}
