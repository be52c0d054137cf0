/*
 * Shows route steps as two kinds of row: a cmd of 0 gives a header showing the road message, and
 * any other cmd gives a step row with a direction icon and a two-part coloured HTML text. Only
 * step rows are clickable, and a tap reports the item to the listener when one is set. setItems
 * swaps the list and redraws everything.
 */
package app.collection.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ht.map_display.data.MapRoadItem;
import com.naviguy.necc.R;

import java.util.List;

public class RoadAdapter extends RecyclerView.Adapter {

    public interface RoadItemListener {
        void click(MapRoadItem item);
    }

    /**
     * Optional; while it is null, taps on step rows are ignored.
     */
    RoadItemListener listener;
    List<MapRoadItem> items;
    private Context context;
    public void setListener(RoadItemListener listener) {
        this.listener = listener;
    }

    public RoadAdapter(Context context,List<MapRoadItem> items) {
        this.context=context;
        this.items=items;
    }

    /**
     * The list reference is replaced and every row redrawn; the list must not be null, since
     * getItemCount calls size on it.
     */
    public void setItems(List<MapRoadItem> item) {
        items = item;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means header and 1 means step; onCreateViewHolder turns these same numbers into
        // layouts, and onBindViewHolder then chooses by holder class.
        return items.get(position).getCmd() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows never get a click listener, so only step rows report taps.
        if (holder instanceof RoadHeadHolder) {
            ((RoadHeadHolder) holder).bind(items.get(position));
        } else {
            ((RoadItemHolder) holder).bind(items.get(position));
            // A new listener is set on every bind, so the captured position always matches the
            // row's current item.
            holder.itemView.setOnClickListener(new RoadClickListener(this, position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.road_line_head, parent, false);
            return new RoadHeadHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.road_line_item, parent, false);
            return new RoadItemHolder(itemView);
        }
    }


    class RoadHeadHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public RoadHeadHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_route_name);
        }

        public void bind(MapRoadItem item) {
            nameView.setText(item.getRoadMsg());
        }
    }

    class RoadItemHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView iconView;

        public RoadItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_route_left);
            textView = itemView.findViewById(R.id.tv_route_item_value);
        }

        public void bind(MapRoadItem item) {
            // A cmd not listed below clears the icon and sets no text, so a reused row does not
            // keep the background it had before.
            int cmd = item.getCmd();
            // Both parts start empty, so a case that sets only one of them leaves the other part
            // blank.
            String mainMsg = "", vice = "";
            switch (cmd) {
                // Straight step: the route_line text is mainMsg and the road message is vice.
                case 1:
                    iconView.setBackgroundResource(R.drawable.route_direction_line);
                    mainMsg = context.getString(R.string.route_line);
                    vice = item.getRoadMsg();
                    break;
                case 0:
                    break;
                case 2:
                    iconView.setBackgroundResource(R.drawable.route_direction_left);
                    vice = context.getString(R.string.route_left);
                    mainMsg = item.getRoadMsg();
                    // Cases 2, 3, 4, 5, 8 and 16 follow one pattern: the road message is mainMsg
                    // and the direction word is vice, with the hou text and a space put before
                    // vice when the road message contains the route_line text.
                    if (mainMsg.contains(context.getString(R.string.route_line))) {
                        vice = context.getString(R.string.hou) + " " + vice;
                    }
                    break;
                case 3:
                    iconView.setBackgroundResource(R.drawable.route_direction_leftfront);
                    vice = context.getString(R.string.route_left_line);
                    mainMsg = item.getRoadMsg();
                    if (mainMsg.contains(context.getString(R.string.route_line))) {
                        vice = context.getString(R.string.hou) + " " + vice;
                    }
                    break;
                case 4:
                    iconView.setBackgroundResource(R.drawable.route_direction_right);
                    vice = context.getString(R.string.route_right);
                    mainMsg = item.getRoadMsg();
                    if (mainMsg.contains(context.getString(R.string.route_line))) {
                        vice = context.getString(R.string.hou) + " " + vice;
                    }
                    break;
                case 5:
                    iconView.setBackgroundResource(R.drawable.route_direction_rightfront);
                    vice = context.getString(R.string.route_right_line);
                    mainMsg = item.getRoadMsg();
                    if (mainMsg.contains(context.getString(R.string.route_line))) {
                        vice = context.getString(R.string.hou) + " " + vice;
                    }
                    break;
                case 8:
                    iconView.setBackgroundResource(R.drawable.route_direction_turnaround);
                    vice = context.getString(R.string.route_turn_around);
                    mainMsg = item.getRoadMsg();
                    if (mainMsg.contains(context.getString(R.string.route_line))) {
                        vice = context.getString(R.string.hou) + " " + vice;
                    }
                    break;
                case 16:
                    iconView.setBackgroundResource(R.drawable.route_direction_elevator);
                    vice = context.getString(R.string.route_elevator);
                    mainMsg = item.getRoadMsg();
                    if (mainMsg.contains(context.getString(R.string.route_line))) {
                        vice = context.getString(R.string.hou) + " " + vice;
                    }
                    break;
                case 32:
                    iconView.setBackgroundResource(R.drawable.route_icon_end);
                    // End row: vice is the route_line text, two spaces, then the road message, and
                    // mainMsg is the route_end text.
                    vice = context.getString(R.string.route_line) + "  " + item.getRoadMsg();
                    mainMsg = context.getString(R.string.route_end);
                    break;
                case 100:
                    iconView.setBackgroundResource(R.drawable.route_icon_start);
                    // Start row: the road message is vice and the item's more-message is mainMsg.
                    vice = item.getRoadMsg();
                    mainMsg = item.getMoreMsg();
                    break;
                // Cases -1 and -2 share the elevator icon; they differ only in the up or down
                // text, and vice reads as the arrive-to text, a space, then the road message.
                case -1:
                    iconView.setBackgroundResource(R.drawable.route_direction_elevator);
                    mainMsg = context.getString(R.string.nav_elevator_up);
                    vice = context.getString(R.string.nav_arrive_to) + " " + item.getRoadMsg();
                    break;
                case -2:
                    iconView.setBackgroundResource(R.drawable.route_direction_elevator);
                    mainMsg = context.getString(R.string.nav_elevator_down);
                    vice = context.getString(R.string.nav_arrive_to) + " " + item.getRoadMsg();
                    break;
                default:
                    iconView.setBackgroundResource(0);
                    break;
            }
            // vice is passed as main, so it is shown first and mainMsg second. For cmd 1, 100 and
            // 32 isMain is true, so vice is coloured #4d4d4d and mainMsg #999999; for other cmds
            // the colours swap. Example: cmd 2 with road message X shows the route_left text in
            // #999999, then X in #4d4d4d.
            bindText(vice, mainMsg, item.getCmd() == 1 || item.getCmd() == 100 || item.getCmd() == 32);
        }

        public void bindText(String main, String sub, boolean isMain) {
            // An empty part gets no font tag, and the two parts are always joined by two spaces,
            // so an empty sub still leaves trailing spaces.
            if (!TextUtils.isEmpty(sub)) {
                sub = "<font color=\"" + (isMain ? "#999999" : "#4d4d4d")+"\">"+ sub +"</font>";
            }
            if (!TextUtils.isEmpty(main)) {
                main = "<font color=\"" + (isMain ? "#4d4d4d" : "#999999")+"\">"+ main +"</font>";
            }
            // The two-argument fromHtml exists from API 24; legacy mode keeps the same parsing as
            // the older single-argument call used below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(main + "  " + sub, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(main + "  " + sub));
            }
        }
    }
}
