/*
 * Static helpers that turn map SDK models and location data into JSON strings for an AR view, and
 * location beans into map positions. getArMapNearPoiDate filters nearby models through the fmtypes
 * and artypes tables, getArMapFromRoadLine merges route segments by group, and
 * getDestinationFromPoiFID and the navigation-frame builders serialize one target or one progress
 * update. Several builders return an empty string instead of JSON when input is missing or empty.
 * The only shared mutable state is the lazily filled showDebugMsg cache.
 */
package com.evtevio.necc.view.fragment;

import app.navi.util.AssetReader;
import app.navi.util.GsonUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.marker.FMModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.location.data.LocationBean;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.NavInfo;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.data.NeccGlobalKt;
import com.evtevio.necc.view.fragment.bean.MapNearPOIBean;
import com.evtevio.necc.view.fragment.bean.NavArPathBean;
import com.evtevio.necc.view.fragment.bean.NaviUpdateFrameBean;
import com.evtevio.necc.view.fragment.bean.PoiFIDBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MapFragmentHelp {
    private static final MapFragmentHelp ourInstance = new MapFragmentHelp();

    private MapFragmentHelp() {

    }

    public static MapFragmentHelp getInstance() {
        return ourInstance;
    }

    /**
     * Rows pair index for index with artypes, nine each; each row is a comma-separated list of
     * model data-type codes that getArTypeByFmType matches as whole codes.
     */
    private static String[] fmtypes = {"170100,170300,210601",
            "120100,200001,200010,120010",
            "120100,200001,200010,120010",
            "200003,200004,200005,200021,170001,170003,170005,170006",
            "1200003,00004,200005,200021,170001,170003,170005,170006",
            "200013,120001",
            "120001",
            "200002,100004,100005,100007,100001",
            "100201,100202,100203,100204,100205,100300,100101,100102,100103,100104,100105,100200,100400,190200,190300,140102,140103,140104,140105,140106,140200,140201,140202,140203"
    };
    private static int[] artypes = {0, 1, 2, 3, 4, 5, 6, 7, 10};


    /**
     * All kept POIs go into one group built from myLocation's group ID, description and height,
     * whatever group the models are in. Models whose data type has no AR type are dropped, and a
     * null or empty list returns an empty string rather than an empty group.
     */
    public static String getArMapNearPoiDate(List<FMModel> list, LocationBean myLocation) {
        if (list == null || list.isEmpty()) {
            LogUtils.e("获取周边信息POI 失败");
            return "";
        }
        MapNearPOIBean.MapNearPOIBeanItem groupItem = new MapNearPOIBean.MapNearPOIBeanItem();
        groupItem.setGroupID(myLocation.getMercatorPosition().getGroupId());
        groupItem.setGroupName(myLocation.getMercatorPosition().getPositionDescribe());
        groupItem.setGroupHeight(getGroupHeight(myLocation.getMercatorPosition().getGroupId()));
        List<MapNearPOIBean.MapNearPOIBeanItem.MapNearPOIBeanItemPOI> poiList = new ArrayList<>();
        for (FMModel item : list
        ) {
            MapNearPOIBean.MapNearPOIBeanItem.MapNearPOIBeanItemPOI poi = new MapNearPOIBean.MapNearPOIBeanItem.MapNearPOIBeanItemPOI();
            int arType = getArTypeByFmType(String.valueOf(item.getDataType()));
            if (arType != -1) {
                poi.setType(arType);
                // "%rn%" markers in names become spaces, and a null or empty name becomes "".
                poi.setName(TextUtils.isEmpty(item.getName())?"":item.getName().replace("%rn%", " "));
                poi.setEname(TextUtils.isEmpty(item.getEname())?"":item.getEname().replace("%rn%", " "));

                poi.setFID(item.getFID());
                // Coordinates are built from the exact double value and rounded half-up to 10
                // decimal places.
                poi.setX(new BigDecimal(item.getCenterMapCoord().x).setScale(10, BigDecimal.ROUND_HALF_UP));
                poi.setY(new BigDecimal(item.getCenterMapCoord().y).setScale(10, BigDecimal.ROUND_HALF_UP));
                poiList.add(poi);
            }
        }
        groupItem.setPoiDatas(poiList);
        List<MapNearPOIBean.MapNearPOIBeanItem> groups = new ArrayList<>();
        groups.add(groupItem);
        MapNearPOIBean mapNearPOIBean = new MapNearPOIBean();
        mapNearPOIBean.setGroups(groups);
        return mapNearPOIBean.toJsonString();
    }


    /**
     * Only groups 3 and 4 have a height, 8 and 16; every other ID, 1 and 2 included, gives 0.
     */
    private static int getGroupHeight(int groupId) {
        int res = 0;
        if (groupId == 3) {
            res = 8;
        } else if (groupId == 4) {
            res = 16;
        }
        return res;
    }

    /**
     * Matching is by whole code in each comma-separated row. The first row listing the type wins,
     * and its index picks the artypes entry. With no match the result is -1.
     */
    private static int getArTypeByFmType(String type) {
        for (int index = 0; index < fmtypes.length; index++) {
            if (contains(fmtypes[index].split(","), type)) {
                return artypes[index];
            }
        }
        return -1;
    }
    static Map<Integer,String> showDebugMsg = new HashMap<>();
    /**
     * The asset is parsed only while the cache is empty, so the first call needs a Context that
     * can read it; a file that parses to an empty map is read again on every call, and an unknown
     * type returns null.
     */
    public static String getMsgFromType(int type, Context context){
        if(showDebugMsg.isEmpty()){
            String strData = AssetReader.readAssetText("showdebugmsg.json", context);
            Gson gson = new Gson();
            showDebugMsg = gson.fromJson(strData, (new TypeToken<Map<Integer, String>>() {
            }).getType());
        }
        return showDebugMsg.get(type);
    }
    /**
     * IDs 1 to 4 map to their string resources; any other ID gives "".
     */
    public static String getGroupNameFromGroupId(int groupId, Context context) {
        String groupName = "";
        switch (groupId) {
            case 1:
                groupName = context.getString(R.string.group1_msg);
                break;
            case 2:
                groupName = context.getString(R.string.group2_msg);
                break;
            case 3:
                groupName = context.getString(R.string.group3_msg);
                break;
            case 4:
                groupName = context.getString(R.string.group4_msg);
                break;
        }
        return groupName;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * distance and result are copied into the JSON as given; only the target's own fields come
     * from the model. Coordinates are rounded half-up to 6 places and distance to 2, e.g. 3.14159
     * becomes 3.14. An unknown FID returns "".
     */
    public static String getDestinationFromPoiFID(String fid, List<FMModel> poisList, LocationBean mMyLocation, double distance, String result) {
        FMModel targetFMModel = getFMModelFromMap(fid, poisList);
        if (targetFMModel == null) {
            LogUtils.e("targetFMModel 为空");
            return "";
        }
        PoiFIDBean desData = new PoiFIDBean(new BigDecimal(targetFMModel.getCenterMapCoord().x).setScale(6, BigDecimal.ROUND_HALF_UP),
                new BigDecimal(targetFMModel.getCenterMapCoord().y).setScale(6, BigDecimal.ROUND_HALF_UP),
                targetFMModel.getFID(),
                TextUtils.isEmpty(targetFMModel.getName())?"":targetFMModel.getName().replace("%rn%", " "),
                TextUtils.isEmpty(targetFMModel.getEname())?"":targetFMModel.getEname().replace("%rn%", " "),
                (int) targetFMModel.getDataType(),
                new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP),
                result
        );
        return desData.toJsonString();
    }

    /**
     * Returns the first model whose FID equals fid. The result is null for a null or empty list
     * or when nothing matches.
     */
    public static FMModel getFMModelFromMap(String fid, List<FMModel> poisList) {
        FMModel targetFMModel = null;
        if (poisList == null || poisList.isEmpty()) {
            return targetFMModel;
        }
        for (FMModel item : poisList
        ) {
            if (item.getFID().equals(fid)) {
                targetFMModel = item;
                break;
            }
        }
        return targetFMModel;
    }


    public static String getArMapFromRoadLine(ArrayList<FMNaviResult> result) {
        if (result == null || result.isEmpty()) {
            LogUtils.e("获取path路径失败");
            return "";
        }
        // A Gson round trip copies the SDK results into mutable NavArPathItem beans, field by
        // matching name.
        List<NavArPathBean.NavArPathItem> workList = GsonUtils.fromJson(GsonUtils.toJson(result), new TypeToken<List<NavArPathBean.NavArPathItem>>() {
        }.getType());
        // Grouping with streams needs API 24; older devices get an empty string.
        if(Build.VERSION.SDK_INT>=24){
            // LinkedHashMap keeps groups in first-seen order, and segments with the same group ID
            // are merged even when they are not next to each other.
            LinkedHashMap<Integer, List<NavArPathBean.NavArPathItem>> collect = workList.stream().collect(Collectors.groupingBy(NavArPathBean.NavArPathItem::getGroupID, LinkedHashMap::new, Collectors.toList()));
            workList.clear();
            for (List<NavArPathBean.NavArPathItem> item : collect.values()
            ) {
                // The first segment of each group takes in the rest: distances are summed and path
                // nodes appended in order. Example: (group 1, 10.0), (group 2, 5.0), (group 1,
                // 2.5) give two slices, group 1 with 12.5 and group 2 with 5.0.
                NavArPathBean.NavArPathItem rootItem = item.get(0);
                for (int x = 1; x < item.size(); x++) {
                    rootItem.setDistance(rootItem.getDistance()+item.get(x).getDistance());
                    rootItem.getPathNodes().addAll(item.get(x).getPathNodes());
                }
                workList.add(rootItem);
            }
            for (int x = 0; x < workList.size(); x++) {
                NavArPathBean.NavArPathItem item = workList.get(x);
                List<NavArPathBean.NavArPathItem.NavArPathItemPosition> pathNodes = item.getPathNodes();
                // Distance is rounded half-up to 3 places and each node coordinate to 6 places
                // before serializing.
                item.setDistance(new BigDecimal(item.getDistance()).setScale(3,BigDecimal.ROUND_HALF_UP).doubleValue());


                for (int y = 0; y < pathNodes.size(); y++) {
                    NavArPathBean.NavArPathItem.NavArPathItemPosition innerItem = pathNodes.get(y);
                    innerItem.setX(innerItem.getX().setScale(6,BigDecimal.ROUND_HALF_UP));
                    innerItem.setY(innerItem.getY().setScale(6,BigDecimal.ROUND_HALF_UP));
                }

            }


            NavArPathBean navArPathBean = new NavArPathBean();
            navArPathBean.setPathSlices(workList);
            return navArPathBean.toJsonString();
        }else{
            Log.e("ERR","当前版本小于最低运行版本");
            return "";
        }
    }

    /**
     * Each element is compared by exact string equality, so codes must not carry spaces, since
     * rows are split on "," alone.
     */
    public static boolean contains(String [] array , String words){
        for (String item : array
        ) {
            if(words.equals(item)){
                return true;
            }
        }
        return false;
    }

    public static HtMapLocationBean getHtMapLocationBean4LocationBean(LocationBean location) {
        // Type 0 copies the Mercator position, group and direction as they are; type 1 projects
        // the GPS fix and always uses group 1; any other type returns null.
        if (location.getLocation_type() == 0) {
            return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(location.getMercatorPosition().getX(), location.getMercatorPosition().getY(), location.getMercatorPosition().getZ()),
                    location.getMercatorPosition().getGroupId(),
                    location.getMercatorPosition().getDirection());
        } else if (location.getLocation_type() == 1) {
            // GPS coordinates are projected to Web Mercator
            double lgtd = location.getGpsLocationBean().getLongitude();
            double lttd = location.getGpsLocationBean().getLatitude();
            double x = lgtd * Math.PI / 180.0 * 6378137.0;
            double y = lttd * Math.PI / 180.0;
            // 3189068.5 is half of 6378137, so this is R/2·ln((1+sin φ)/(1−sin φ)), which equals
            // R·ln(tan(π/4+φ/2)); latitude 0 gives y = 0. The direction is still read from the
            // Mercator position.
            y = 3189068.5 * Math.log((1.0 + Math.sin(y)) / (1.0 - Math.sin(y)));
            return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(x, y)
                    , 1,
                    location.getMercatorPosition().getDirection()
            );

        }
        return null;
    }

    public static HtMapLocationBean getHtMapLocationBeanFromFMModel(FMModel fmModel) {
        // The group comes from the model, and the label comes from FMapUtil.getRightString given
        // the name, the English name and the global language flag.
        HtMapLocationBean bean = FMapUtil.getHtLocation4FMLocation(fmModel.getCenterMapCoord(), fmModel.getGroupId(), 0);
        bean.setName(FMapUtil.getRightString(fmModel.getName(),fmModel.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN()));
        return bean;
    }

    public static String getNaviUpdateFrameString(HtMapLocationBean startPoint, HtMapLocationBean desPoint, NavInfo navInfo, FMNavigationInfo mFMNavigationInfo) {
        // Start, destination, the navigation info and its current position must all be present,
        // otherwise "".
        if (startPoint == null || desPoint == null || mFMNavigationInfo == null || mFMNavigationInfo.getPosition() == null) {
            return "";
        }
        String navMsg = navInfo.getNavMsg();
        int cmd = navInfo.getCmd();
        NaviUpdateFrameBean.Coord sPos = new NaviUpdateFrameBean.Coord(startPoint.getPosition().getX(), startPoint.getPosition().getY());
        NaviUpdateFrameBean.Coord ePos = new NaviUpdateFrameBean.Coord(desPoint.getPosition().getX(), desPoint.getPosition().getY());
        // pos and realPos carry the SDK's two positions with their group IDs, while start and end
        // come from the given points.
        NaviUpdateFrameBean.Position pos = getArNavPosition(mFMNavigationInfo.getPosition());
        NaviUpdateFrameBean.Position realPos = getArNavPosition(mFMNavigationInfo.getRealPosition());
        NaviUpdateFrameBean frameBean = new NaviUpdateFrameBean(navMsg, cmd, sPos, ePos, pos, realPos);
        return frameBean.toJsonString();
    }

    public static NaviUpdateFrameBean.Position getArNavPosition(FMGeoCoord position) {
        return new NaviUpdateFrameBean.Position(position.getCoord().x, position.getCoord().y, position.getGroupId());
    }

    /**
     * Unlike getNaviUpdateFrameString, start and end come from the navigation info's description
     * data, and no value is checked for null, so every argument and nested value must be present.
     */
    public static String getArNavInfo(NavInfo mNavInfo, FMNavigationInfo mFMNavigationInfo) {
        NaviUpdateFrameBean.Coord sPos = new NaviUpdateFrameBean.Coord(mFMNavigationInfo.getDescData().getStartCoord().x, mFMNavigationInfo.getDescData().getStartCoord().y);
        NaviUpdateFrameBean.Coord ePos = new NaviUpdateFrameBean.Coord(mFMNavigationInfo.getDescData().getEndCoord().x, mFMNavigationInfo.getDescData().getEndCoord().y);
        NaviUpdateFrameBean.Position pos = new NaviUpdateFrameBean.Position(mFMNavigationInfo.getPosition().getCoord().x, mFMNavigationInfo.getPosition().getCoord().y, mFMNavigationInfo.getPosition().getGroupId());
        NaviUpdateFrameBean.Position realPos = new NaviUpdateFrameBean.Position(mFMNavigationInfo.getRealPosition().getCoord().x, mFMNavigationInfo.getRealPosition().getCoord().y, mFMNavigationInfo.getRealPosition().getGroupId());
        NaviUpdateFrameBean frameBean = new NaviUpdateFrameBean(mNavInfo.getNavMsg(), mNavInfo.getCmd(), sPos, ePos, pos, realPos);
        return frameBean.toJsonString();
    }

    /**
     * This is the plain Euclidean distance in map x and y; groups are ignored, so two points at
     * the same spot on different floors give 0. Example: offsets of 3 and 4 give 5.
     */
    public static double judgePointDistance(FMModel skyModel, LocationBean fromLocation) {
        double lengthX = skyModel.getCenterMapCoord().x - fromLocation.getMercatorPosition().getX();
        double lengthY = skyModel.getCenterMapCoord().y - fromLocation.getMercatorPosition().getY();
        return Math.sqrt(lengthX * lengthX + lengthY * lengthY);
    }

    /**
     * This is the same planar distance between two fixes' Mercator positions, and groups are
     * ignored here as well.
     */
    public static double judgeOldAndNewPosition(LocationBean lastPosition, LocationBean currentPosition) {
        double lengthX = lastPosition.getMercatorPosition().getX() - currentPosition.getMercatorPosition().getX();
        double lengthY = lastPosition.getMercatorPosition().getY() - currentPosition.getMercatorPosition().getY();
        return Math.sqrt(lengthX * lengthX + lengthY * lengthY);
    }
}
