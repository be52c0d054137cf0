/*
 * Lists keyword search results in a RecyclerView. Each row shows the localized model name,
 * rendered as HTML with every literal occurrence of the keyword wrapped in a coloured font tag,
 * plus a localized floor name. Row taps go through HighlightItemClickListener, which updates
 * selectedPosition and selected here. onBindViewHolder turns selectedPosition into the row view's
 * selected state, and replaceItems swaps the items and keyword together and clears both
 * selections.
 */
package app.collection.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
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
import com.evtevio.necc.data.NeccGlobalKt;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightResultAdapter extends RecyclerView.Adapter<HighlightResultAdapter.HighlightItemHolder> {

    private Context context;

    private FMMap map;
    private String keyword;
    List<FMModel> items;
    HighlightItemListener listener;

    /**
     * Bound index of the selected row, or -1; it sets each row view's selected state on bind.
     */
    int selectedPosition = -1;
    /**
     * Model whose selected flag is set; clearSelection unmarks it and sets it to null.
     */
    FMModel selected;

    public HighlightResultAdapter(String keyword, List<FMModel> items, Context context, FMMap map) {
        this.items = items;
        this.context = context;
        this.map = map;
        this.keyword = keyword;

        selectedPosition = -1;
    }

    /**
     * Ids 1 to 4 map to localized string resources; any other id gives an empty floor label.
     */
    private String groupName(int groupId) {
        String groupName = "";
        switch(groupId) {
            case 1:
                groupName = context.getText(R.string.group1_msg).toString();
                break;
            case 2:
                groupName = context.getText(R.string.group2_msg).toString();
                break;
            case 3:
                groupName = context.getText(R.string.group3_msg).toString();
                break;
            case 4:
                groupName = context.getText(R.string.group4_msg).toString();
                break;
            default:
                break;
        }
        return groupName;
    }

    // 关键字按字面匹配，高亮显示
    private String highlight(String text) {
        // Quoting makes regex characters in the keyword match literally, so "a.b" matches only
        // "a.b". quoteReplacement keeps $ or \ from being read as group references. Matching is
        // case-sensitive, and a null keyword throws.
        return  text.replaceAll(Pattern.quote(keyword),"<font color=\"#00bac9\">"+Matcher.quoteReplacement(keyword)+"</font>");
    }

    public void clearSelection() {
        if (selected != null) {
            selected.setSelected(false);
            selected = null;
        }
    }

    public void setListener(HighlightItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final HighlightItemHolder holder, final int position) {
        holder.bind(items.get(position), position);

        // The selected state is set on every bind, so a recycled view does not keep the highlight
        // of the row it showed before.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new HighlightItemClickListener(this, holder, position));
        if (listener != null) {
            holder.navLayout.setOnClickListener(new HighlightButtonClickListener(this, holder));
        }
    }

    public void replaceItems(List<FMModel> items, String keyword) {
        // If the given list is the adapter's own list, clear empties it before addAll copies
        // anything.
        this.items.clear();
        this.items.addAll(items);
        this.keyword = keyword;
        this.selectedPosition = -1;
        // Also unmarks the old model, so no model from the previous results stays flagged.
        clearSelection();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HighlightItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares its row layout with HistoryAdapter.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_result_item_top_layout, parent, false);
        return new HighlightItemHolder(view);

    }

    public interface HighlightItemListener {

        void click(FMModel item);

        void clickBig(FMModel item);
    }

    class HighlightItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView, valueView;
        private RelativeLayout navLayout;

        public HighlightItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.s_t_title_tv);
            valueView = itemView.findViewById(R.id.s_t_value_tv);
            navLayout = itemView.findViewById(R.id.s_t_nav);

        }

        public void bind(FMModel item, int position) {


            String name = item.getName();
            String ename = item.getEname();
            // The language is taken from a global flag here, not from DeviceUtils.
            String nameRs = FMapUtil.getRightString(name,ename,NeccGlobalKt.getLANGUAGE_IS_CN());
            // The two-argument fromHtml exists from API 24; older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleView.setText(Html.fromHtml(highlight(nameRs), Html.FROM_HTML_MODE_LEGACY));
            } else {
                titleView.setText(Html.fromHtml(highlight(nameRs)));
            }
            valueView.setText(groupName(item.getGroupId()));
        }
    }
}
