/*
 * Supplies four fixed icon-and-label entries to an AdapterView, built once in the constructor from
 * drawable and string resources. getView reuses row views by keeping a FloorViewHolder in each
 * view's tag. getItem returns the FloorItem, so the caller can read its modelType.
 */
package app.collection.view;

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

public class FloorPickerAdapter extends BaseAdapter {

    private List<FloorItem> floorItems = new ArrayList<>();
    private Context context;

    /**
     * The order of the adds fixes positions 0 to 3, which getItem and getItemId index directly;
     * the list is not changed afterwards.
     */
    public FloorPickerAdapter(Context context) {
        this.context = context;
        // The third argument is stored as modelType and is only returned by getModelType().
        floorItems.add(new FloorItem(R.mipmap.icon_entranceandexit, context.getText(R.string.crk).toString(), 200001));
        floorItems.add(new FloorItem(R.mipmap.icon_elevator, context.getText(R.string.dt).toString(), 200003));
        floorItems.add(new FloorItem(R.mipmap.icon_restroom, context.getText(R.string.xsj).toString(), 200002));
        floorItems.add(new FloorItem(R.mipmap.icon_metro, context.getText(R.string.dtk).toString(), -2));
    }

    @Override

    public int getCount() {
        return floorItems.size();
    }

    @Override
    public FloorItem getItem(int position) {
        return floorItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the list is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FloorViewHolder holder = null;
        // With no view to reuse, a row is inflated and its child views are cached in the tag.
        // Otherwise the cached holder is read back, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new FloorViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the row's root are
            // ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.picture_item, null);
            holder.iconView = convertView.findViewById(R.id.iv_pic_item);
            holder.labelView = convertView.findViewById(R.id.tv_pic_item);
            convertView.setTag(holder);
        } else {
            holder = (FloorViewHolder) convertView.getTag();
        }
        holder.iconView.setImageResource(floorItems.get(position).getIconRes());
        holder.labelView.setText(floorItems.get(position).getLabel());

        return convertView;
    }

    class FloorViewHolder{
        public ImageView iconView;
        public TextView labelView;
    }

    public static class FloorItem{
        private int iconRes;
        private String label;
        private int modelType;

        public FloorItem(int iconRes, String label, int modelType){
            this.iconRes = iconRes;
            this.label = label;
            this.modelType = modelType;
        }

        public String getLabel(){
            return label;
        }

        public int getIconRes(){
            return iconRes;
        }

        public int getModelType() {
            return modelType;
        }
    }
}
