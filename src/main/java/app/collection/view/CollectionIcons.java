/*
 * Maps an item's type id to an icon and a label. Both methods test typeCanYin first, then
 * typeZhanWei, then fall back, so an id in both sets gets the typeCanYin result and any unknown id
 * gets the "more" entry.
 */
package app.collection.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.naviguy.necc.R;
import com.evtevio.necc.view.fragment.MapFragment;

public class CollectionIcons {

    public static Drawable getIcon(String type, Context context) {
        Drawable drawable;
        if (MapFragment.typeCanYin.contains(type)) {
             drawable = context.getDrawable(R.mipmap.ic_canyin);
        } else if (MapFragment.typeZhanWei.contains(type)) {
            drawable = context.getDrawable(R.mipmap.hb_icon_filebag);
        } else {
            drawable = context.getDrawable(R.mipmap.ic_other);
        }
        // Bounds are set from the drawable's minimum size because a compound drawable set with
        // setCompoundDrawablesRelative is drawn using bounds it already has.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public static String getLabel(String type, Context context) {
        String label;
        if (MapFragment.typeCanYin.contains(type)) {
             label = context.getString(R.string.collectionTitleDining);
        } else if (MapFragment.typeZhanWei.contains(type)) {
            label = context.getString(R.string.collectionTitleBooth);
        } else {
            label = context.getString(R.string.collectionTitleMore);
        }
        return label;
    }
}
