/*
 * Holds a context, an initially empty NavPOIInfo list, a width, and an offset derived from a
 * radius. The constructor only sets these fields.
 */
package app.navi.util;

import android.content.Context;

import com.evtevio.necc.data.NavPOIInfo;

import java.util.ArrayList;
import java.util.List;

public class NavPoiHolder {
    private final int type = 2;
    private Context context;
    private List<NavPOIInfo> poiList;
    private int offset;
    private int width;

    public NavPoiHolder(Context context, int radius, int width) {
        this.context = context;
        this.poiList = new ArrayList<>();
        this.offset = radius - DebugUtils.dp2px(context, 60);
        this.width = width;
    }

}
