/*
 * Stores ten navigation feature flags as booleans in preferences through PrefsUtils, one key per
 * flag. Each public setter and getter maps to its key through putPermit and getPermit, and
 * resetPermissions writes false to every key. A flag that was never written reads as false, the
 * same as a reset flag.
 */
package app.navi.util;

import android.content.Context;

/**
 * These constants are the preference keys; renaming one orphans the values saved under the old
 * key.
 */
public class NaviPermissions {
    /**
     * 分享位置
     */
    private static final String HB_NAVI_SHARE_PERMIT = "hb_navi_share_permit"; // 分享位置
    private static final String HB_NAVI_POPSHARE_PERMIT = "hb_navi_popshare_permit"; // pop分享
    private static final String HB_NAVI_SIGNWALL_PERMIT = "hb_navi_signwall_permit"; // 留言墙
    private static final String HB_NAVI_COLLECT_PERMIT = "hb_navi_collect_permit"; // 收藏位置
    private static final String HB_NAVI_POPCOLLECT_PERMIT = "hb_navi_popcollect_permit"; // pop收藏
    private static final String HB_NAVI_CELLSHARE_PERMIT = "hb_navi_cellshare_permit"; // 格子分享
    private static final String HB_NAVI_AR_PERMIT = "hb_navi_ar_permit"; // AR
    private static final String HB_NAVI_CELLROUTE_PERMIT = "hb_navi_cellroute_permit"; // 格子路线
    private static final String HB_NAVI_POPGO_PERMIT = "hb_navi_popgo_permit"; // pop去这里
    private static final String HB_NAVI_INFO_PERMIT = "hb_navi_info_permit"; // 信息

    /**
     * Each setter commits separately, so a reset performs ten synchronous writes. Afterwards every
     * getter returns false.
     */
    public static void resetPermissions(Context context) {
        setArPermit(context, false);
        setCellRoutePermit(context, false);
        setCollectPermit(context, false);
        setInfoPermit(context, false);
        setPopGoPermit(context, false);
        setSharePermit(context, false);
        setSignWallPermit(context, false);
        setPopCollectPermit(context, false);
        setPopSharePermit(context, false);
        setCellSharePermit(context, false);
    }

    /**
     * Setters overwrite the previous value; calling again with the same value just rewrites it.
     */
    public static void setArPermit(Context context, boolean arPermit) {
        putPermit(context, HB_NAVI_AR_PERMIT, arPermit);
    }

    /**
     * Reads through PrefsUtils.loadBoolean, which uses the nc_data.xml preferences with false as
     * the default, so these keys share that store with every other PrefsUtils key.
     */
    private static boolean getPermit(Context context, String key) {
        return PrefsUtils.loadBoolean(context, key);
    }

    /**
     * Writes with commit, so the value is on disk when this returns, and the calling thread blocks
     * until then.
     */
    private static void putPermit(Context context, String key, boolean value) {
        PrefsUtils.saveBoolean(context, key, value);
    }

    public static void setCellSharePermit(Context context, boolean cellSharePermit) {
        putPermit(context, HB_NAVI_CELLSHARE_PERMIT, cellSharePermit);
    }

    /**
     * Example: after setArPermit(context, true) this returns true until resetPermissions or
     * setArPermit(context, false) runs.
     */
    public static boolean getArPermit(Context context) {
        return getPermit(context, HB_NAVI_AR_PERMIT);
    }

    public static void setCellRoutePermit(Context context, boolean cellRoutePermit) {
        putPermit(context, HB_NAVI_CELLROUTE_PERMIT, cellRoutePermit);
    }

    public static boolean getCellSharePermit(Context context) {
        return getPermit(context, HB_NAVI_CELLSHARE_PERMIT);
    }

    public static void setCollectPermit(Context context, boolean collectPermit) {
        putPermit(context, HB_NAVI_COLLECT_PERMIT, collectPermit);
    }

    public static boolean getCellRoutePermit(Context context) {
        return getPermit(context, HB_NAVI_CELLROUTE_PERMIT);
    }

    public static void setInfoPermit(Context context, boolean infoPermit) {
        putPermit(context, HB_NAVI_INFO_PERMIT, infoPermit);
    }

    public static boolean getCollectPermit(Context context) {
        return getPermit(context, HB_NAVI_COLLECT_PERMIT);
    }

    public static void setPopCollectPermit(Context context, boolean popCollectPermit) {
        putPermit(context, HB_NAVI_POPCOLLECT_PERMIT, popCollectPermit);
    }

    public static boolean getInfoPermit(Context context) {
        return getPermit(context, HB_NAVI_INFO_PERMIT);
    }

    public static void setPopSharePermit(Context context, boolean popSharePermit) {
        putPermit(context, HB_NAVI_POPSHARE_PERMIT, popSharePermit);
    }

    public static boolean getPopCollectPermit(Context context) {
        return getPermit(context, HB_NAVI_POPCOLLECT_PERMIT);
    }

    public static void setPopGoPermit(Context context, boolean popGoPermit) {
        putPermit(context, HB_NAVI_POPGO_PERMIT, popGoPermit);
    }

    public static boolean getPopSharePermit(Context context) {
        return getPermit(context, HB_NAVI_POPSHARE_PERMIT);
    }

    public static void setSharePermit(Context context, boolean sharePermit) {
        putPermit(context, HB_NAVI_SHARE_PERMIT, sharePermit);
    }

    public static boolean getPopGoPermit(Context context) {
        return getPermit(context, HB_NAVI_POPGO_PERMIT);
    }

    public static void setSignWallPermit(Context context, boolean signWallPermit) {
        putPermit(context, HB_NAVI_SIGNWALL_PERMIT, signWallPermit);
    }

    /**
     * Returns the flag written by setSharePermit, which is separate from the pop and cell share
     * flags and their own keys.
     */
    public static boolean getSharePermit(Context context) {
        return getPermit(context, HB_NAVI_SHARE_PERMIT);
    }

}
