/*
 * Converts locations between the app's HtMapLocationBean and the map SDK's coordinate types. It
 * also derives route figures from SDK navigation results: per-group path length and points, and
 * walking time from a distance. Further helpers choose between Chinese and English text and order
 * models by closeness to a point. All methods are static and keep no state.
 */
package com.ht.map_display.imp.fenmap.util;

import android.text.TextUtils;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.utils.FMMath;
import com.ht.map_display.data.HtMapLocationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FMapUtil {
    /**
     * The bean's group id becomes the geo coordinate's group, and its x, y and z are copied into
     * the map coordinate; the bean's angle is dropped.
     */
    public static FMGeoCoord getFMLocation4HtLocation(HtMapLocationBean htLocationBean){
        return new FMGeoCoord(htLocationBean.getGroupId(),new FMMapCoord(htLocationBean.getPosition().getX(),
                htLocationBean.getPosition().getY(),htLocationBean.getPosition().getZ()));
    }
    public static HtMapLocationBean getHtLocation4FMLocation(FMMapCoord coord,int groupId,float angle){
        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(coord.x,coord.y,coord.z),groupId,angle);
    }
    public static HtMapLocationBean getHtLocation4FMLocation(double x,double y,double z,int groupId,float angle){
        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(x,y,z),groupId,angle);
    }
    public static HtMapLocationBean getHtLocation4FMLocation(FMGeoCoord geoCoord,float angle){
        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(geoCoord.getCoord().x,geoCoord.getCoord().y,geoCoord.getCoord().z),geoCoord.getGroupId(),angle);
    }

    /**
     * 计算导航路径上第一段给定groupId的路径长度
     *
     * @param naviResults
     * @return
     */
    public static double getDistance(ArrayList<FMNaviResult> naviResults,int groupId) {
        // Only the first result with this group and at least two points counts; single-point
        // results are skipped, and no match gives 0.
        for (FMNaviResult naviResult : naviResults) {
            if (naviResult.getGroupId()!=groupId)
              continue;
            if (naviResult.getPointList().size() > 1) {
                return getDistance(naviResult.getPointList());
            }
        }
        return 0;
    }

  /**
   * Adds the SDK length of each consecutive pair, so n points give n-1 segments, and lists of zero
   * or one point give 0.
   */
  public static double getDistance(ArrayList<FMMapCoord> mapCoords) {
    double mDistance = 0;
    FMMapCoord startCoord, endCoord;
    int size = mapCoords.size();
    for (int i = 0; i < size -1; ++i) {
      startCoord = mapCoords.get(i);
      endCoord = mapCoords.get(i + 1);
      mDistance += FMMath.length(startCoord, endCoord);
    }
    return mDistance;
  }

    /**
     * Unlike getDistance, gathers the points of every matching result that has two or more points,
     * in result order, not just those of the first.
     */
    public static ArrayList<FMMapCoord> getMapCoords(ArrayList<FMNaviResult> naviResults,int groupId) {
        ArrayList<FMMapCoord> mapCoords = new ArrayList<>();
        for (FMNaviResult naviResult : naviResults) {
            if (naviResult.getGroupId()!=groupId)
                continue;
            if (naviResult.getPointList().size() > 1) {
                mapCoords.addAll(naviResult.getPointList());
            }
        }
        return mapCoords;
    }

    public static int getTimeByWalk(double distance) {
      int time = 0;
      double speed = 80;
    if (distance == 0) return time;
    //时间= 距离 / 速度
    time = (int)Math.ceil((distance / speed));
    // A positive distance always rounds up to at least 1, so this only lifts results for negative
    // distances.
    if (time < 1) time = 1;
      return time;
  }

  public static String getRightString(String zhString,String enString,boolean isZh){
    // The preferred language has every comma turned into a space, while the fallback only has
    // double commas replaced. Example: isZh with zh empty and en "A,,B" gives "A B".
    if(isZh){
      //取中文优先,如果中文不为空则用中文
      return (TextUtils.isEmpty(zhString))?enString.replaceAll(",,"," "):zhString.replaceAll(",", " ");
    }else{
      //取英文优先,如果英文不为空则用英文
      return (TextUtils.isEmpty(enString))?zhString.replaceAll(",,"," "):enString.replaceAll(",", " ");
    }
  }

    //根据模型点坐标按照群组标记绝对值距离排序
    public static List<FMModel> getNearModels(List<FMModel> models, double x, double y, int groupId) {
        for (int i = 0; i < models.size(); i++) {
            // Rank is the truncated planar distance plus 50 per group step, so a model 30 away and
            // two groups off ranks 130. The list is sorted in place by ascending rank, and the
            // same list is returned.
            models.get(i).setRank(distance(models.get(i), x, y, groupId) + Math.abs(groupId - models.get(i).getGroupId()) * 50);
        }
        Collections.sort(models, new Comparator<FMModel>() {
            @Override
            public int compare(FMModel o1, FMModel o2) {
                return o1.getRank() - o2.getRank();
            }
        });
        return models;
    }

    private static int distance(FMModel model, double x, double y, int groupId){
        double dx = Math.abs(model.getCenterMapCoord().x - x);
        double dy = Math.abs(model.getCenterMapCoord().y - y);
        return (int)Math.sqrt(dx * dx + dy * dy);
    }

}
