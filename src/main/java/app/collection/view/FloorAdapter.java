/*
 * Lists floor groups and marks the row whose group id equals selectedGroupId as selected.
 * Selection changes through selectGroup or a row tap handled by FloorClickListener, and each
 * change redraws all rows; a tap also reports the group to the listener when one is set. Groups 1
 * to 4 show a text label, and any other group shows an icon.
 */
package app.collection.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetor.android.map.FMGroupInfo;
import com.naviguy.necc.R;

import java.util.List;

public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.FloorHolder> {

    public interface FloorSelectListener {
        void click(FMGroupInfo groupInfo);
    }

    FloorSelectListener listener;

    List<FMGroupInfo> groups;

    private Context context;

    /**
     * The constructor stores this value without checking it against groups; when no group has this
     * id, no row is shown as selected.
     */
    int selectedGroupId;

    public FloorAdapter(int groupId, List<FMGroupInfo> groups, Context context) {
        this.groups = groups;
        this.context = context;
        this.selectedGroupId = groupId;
    }


    /**
     * Selection changes only when some group has the given id; otherwise nothing changes and
     * nothing is redrawn. Example: with ids [1, 2, 5], selectGroup(7) does nothing, while
     * selectGroup(2) selects the second row.
     */
    public void selectGroup(int groupId) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId() == groupId) {
                selectedGroupId = groups.get(i).getGroupId();
                // A full redraw is used because both the old and the new selected rows must
                // change.
                notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull FloorHolder holder, int position) {
        holder.bind(groups.get(position),position);
        holder.itemView.setOnClickListener(new FloorClickListener(this, position));
    }

    public void setClickListener(FloorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public FloorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_floor_item, parent, false);
        return new FloorHolder(view);
    }


    public class FloorHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;
        private View dividerView;

        public FloorHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.rf_tv);
            iconView = itemView.findViewById(R.id.rf_iv);
            dividerView = itemView.findViewById(R.id.rf_dv);
        }

        public void bind(FMGroupInfo info, int position) {
            String groupFloorName = "";
            // Only ids 1 to 4 get a string resource; any other id leaves the name empty, which
            // picks the icon branch below.
            switch (info.getGroupId()) {
                case 1:
                    groupFloorName = context.getText(R.string.group1).toString();
                    break;
                case 2:
                    groupFloorName = context.getText(R.string.group2).toString();
                    break;
                case 3:
                    groupFloorName = context.getText(R.string.group3).toString();
                    break;
                case 4:
                    groupFloorName = context.getText(R.string.group4).toString();
                    break;
                default:

                    break;
            }
            if (TextUtils.isEmpty(groupFloorName)) {
                nameView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setSelected(info.getGroupId() == selectedGroupId);
            } else {
                nameView.setText(groupFloorName);
                nameView.setSelected(info.getGroupId() == selectedGroupId);
                nameView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            // The divider is hidden only under the last row; with four groups, rows 0 to 2 show
            // it.
            dividerView.setVisibility(position != groups.size()-1 ? View.VISIBLE:View.GONE);
        }

    }
}
