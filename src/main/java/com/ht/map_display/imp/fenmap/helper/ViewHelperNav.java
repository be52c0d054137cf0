/*
 * Static factories for two map marker kinds, each decoding its bitmap from resources on every call
 * with no caching: a location marker tied to a floor, a coordinate and a heading, and an image
 * marker drawn above the model at a coordinate.
 */
package com.ht.map_display.imp.fenmap.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.naviguy.necc.R;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLocationMarker;

/**
 * 构建地图上的标记：定位点和图片标记
 */
public class ViewHelperNav {

    /**
     * 构建定位点标记
     *
     * @param groupId 楼层
     * @param coord   位置
     * @param angle   朝向
     */
    public static FMLocationMarker buildLocationMarker(Context context, int groupId, FMMapCoord coord, float angle) {
        // The icon is a fixed app resource, unlike buildImageMarker, which takes any resource id.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.location_icon_1);
        return new FMLocationMarker(groupId, coord, angle, image);
    }

    /**
     * 构建图片标记，贴在模型上方
     *
     * @param resId 图片资源
     */
    public static FMImageMarker buildImageMarker(Resources resources, FMMapCoord coord, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        FMImageMarker marker = new FMImageMarker(coord, bitmap);
        // Width and height are fixed at 64 whatever the size of the decoded bitmap.
        marker.setMarkerWidth(64);
        marker.setMarkerHeight(64);
        marker.setFMImageMarkerOffsetMode(FMImageMarker.FMImageMarkerOffsetMode.FMNODE_MODEL_ABOVE);
        return marker;
    }
}
