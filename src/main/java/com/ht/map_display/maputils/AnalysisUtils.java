/*
 * Finds map models with FMSearchAnalyser. Each helper builds a keyword, type or circle request,
 * runs it, reads each result's "FID" and resolves it through the map's layer proxy into an
 * FMModel. Overloads without group IDs search every group that fmMap.getMapGroupIds returns.
 * Results keep the order the analyser returns them. In the type, circle and FID helpers, lookups
 * that throw are printed and skipped, while the keyword helper lets them propagate.
 */
package com.ht.map_display.maputils;

import android.text.TextUtils;

import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.analysis.search.FMSearchResult;
import com.norbetor.android.analysis.search.model.FMSearchModelByCircleRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByKeywordRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByTypeRequest;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMModel;
import com.ht.map_display.data.HtMapLocationBean;

import java.util.ArrayList;

public class AnalysisUtils {

    /**
     * 查询地图中指定名称的POI
     * @param fmMap    地图对象FMMap
     * @param searchAnalyser    空间查询分析类FMSearchAnalyser
     * @param name    指定名称
     */
    public static ArrayList<FMModel> queryModelByKeyword(FMMap fmMap,FMSearchAnalyser searchAnalyser, String name){
        return queryModelByKeyword(fmMap,fmMap.getMapGroupIds(),searchAnalyser,name);
    }

    /**
     * 指定图层下查询指定名称POI
     * @param fmMap    地图对象FMMap
     * @param groupIdList    图层组ID
     * @param searchAnalyser    空间查询分析类FMSearchAnalyser
     * @param name    指定名称
     */
    public static ArrayList<FMModel> queryModelByKeyword(FMMap fmMap, int[] groupIdList,FMSearchAnalyser searchAnalyser, String name){
        ArrayList<FMModel> fmModels = new ArrayList<>();
        FMSearchModelByKeywordRequest request = new FMSearchModelByKeywordRequest(groupIdList,name,true);
        ArrayList<FMSearchResult>  results = searchAnalyser.executeFMSearchRequest(request);
        for (FMSearchResult searchResult : results) {
            String fid = (String) searchResult.get("FID");
            // There is no try/catch here, so an exception from queryFMModelByFid ends the whole
            // search and no list is returned.
            FMModel fmModel = fmMap.getFMLayerProxy().queryFMModelByFid(fid);
            fmModels.add(fmModel);

        }
        return fmModels;

    }

    /**查询地图中指定类型的Model*/
    public static ArrayList<FMModel> queryModelByType(FMMap fmMap,FMSearchAnalyser searchAnalyser,int type){
        return queryModelByType(fmMap,fmMap.getMapGroupIds(),searchAnalyser,type);
    }
    /**查询地图中指定类型的Model*/
    public static ArrayList<FMModel> queryModelByType(long[] type,FMMap fmMap,FMSearchAnalyser searchAnalyser){
        int[] groupids = fmMap.getMapGroupIds();
        ArrayList<FMModel> fmModels = new ArrayList<>();
        // The request is created with type[0] and then reused, with its type changed before each
        // run. An empty type array therefore throws ArrayIndexOutOfBoundsException before any
        // search.
        FMSearchModelByTypeRequest request = new FMSearchModelByTypeRequest(groupids,type[0]);
        // Results are appended type by type in array order. For example, {3, 5} gives the models
        // of type 3 first, then type 5. A type listed twice is searched twice and its models are
        // added twice.
        for (long modelType : type) {
            request.setType(modelType);
            ArrayList<FMSearchResult>  results = searchAnalyser.executeFMSearchRequest(request);
            for (FMSearchResult searchResult : results) {
                // The cast sits outside the try, so a non-String FID value throws
                // ClassCastException out of the method. Only a failing lookup is caught and
                // skipped.
                String fid = (String) searchResult.get("FID");
                try {
                    FMModel fmModel = fmMap.getFMLayerProxy().queryFMModelByFid(fid);
                    fmModels.add(fmModel);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return fmModels;

    }

    /**
     * 指定图层下查询指定类型的Model
     * @param fmMap    地图对象FMMap
     * @param groupIdList    图层组ID
     * @param searchAnalyser    空间查询分析类FMSearchAnalyser
     * @param type    指定类型
     */
    public static ArrayList<FMModel> queryModelByType(FMMap fmMap, int[] groupIdList,FMSearchAnalyser searchAnalyser, int type){
        ArrayList<FMModel> fmModels = new ArrayList<>();
        FMSearchModelByTypeRequest request = new FMSearchModelByTypeRequest(groupIdList,type);
        ArrayList<FMSearchResult>  results = searchAnalyser.executeFMSearchRequest(request);
        for (FMSearchResult searchResult : results) {
            String fid = (String) searchResult.get("FID");
            // A lookup that throws is printed and that result is left out, so the returned list
            // can be shorter than results.
            try {
                FMModel fmModel = fmMap.getFMLayerProxy().queryFMModelByFid(fid);
                fmModels.add(fmModel);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return fmModels;

    }

    /**
     * 根据地图的唯一id查询一个模型对象
     * @param fmMap    地图对象FMMap
     * @param fid    FID
     * */
    public static FMModel queryModelByFid(FMMap fmMap, String fid ) {
        // This stays null when the lookup throws, so callers get null rather than an exception.
        FMModel fmModel = null;
        try {
           fmModel = fmMap.getFMLayerProxy().queryFMModelByFid(fid);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fmModel;
    }


    /**
     * 查询范围内符合条件模型
     */

    public static ArrayList<FMModel> queryModelByDistance(FMMap fmMap, FMSearchAnalyser searchAnalyser, HtMapLocationBean mapLocationBean, float dimension) {
        ArrayList<FMModel> fmModels = new ArrayList<>();
        // The circle is centred on the bean's X and Y position. It is searched only within the
        // bean's single group, with dimension passed to the request unchanged.
        FMMapCoord fmMapCoord = new FMMapCoord(mapLocationBean.getPosition().getX(),mapLocationBean.getPosition().getY());
        FMSearchModelByCircleRequest circleRequest = new FMSearchModelByCircleRequest(mapLocationBean.getGroupId(),fmMapCoord,dimension);
        ArrayList<FMSearchResult> circleResult = searchAnalyser.executeFMSearchRequest(circleRequest);
        for (int i=0;i<circleResult.size();i++){
            String fid = (String) circleResult.get(i).get("FID");
            try {
                // A null or empty FID is skipped before the lookup instead of being passed to
                // queryFMModelByFid.
                if(!TextUtils.isEmpty(fid)){
                    FMModel fmModel = fmMap.getFMLayerProxy().queryFMModelByFid(fid);
                    fmModels.add(fmModel);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return fmModels;
    }

}
