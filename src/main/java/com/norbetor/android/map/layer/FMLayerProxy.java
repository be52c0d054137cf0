/*
 * Finds map layers by group id, creates new marker layers, and passes registration on to a
 * LayerGroupManager that keeps the layers per group in layersByGroup. Each typed getter scans the
 * group's registered list for the first layer of the wanted class. When none is found it falls
 * back to that class's static factory, and the line and location layers are kept under key -1. The
 * model, external-model, extent and ground getters and all three create methods first check the id
 * against map.getMapGroupIds(), which the facility and label getters skip. The query methods read
 * models straight from the native view and database handles.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 图层管理代理类，用于提供获取3D图层对象，图层查询相关操作。
 */
public final class FMLayerProxy {
	private final FMMap map;
	/**
	 * Owns the per-group lists. This proxy reads layersByGroup directly for lookups and for
	 * clearAll, but sends adding, inserting and removing through the manager's methods.
	 */
	private final LayerGroupManager registry;

	protected FMLayerProxy(FMMap map) {
		this.map = map;
		registry = new LayerGroupManager(map);
	}

    /**
     * 按照图层分类，获取FMFacilityLayer
     *
     * @param groupId 图层组号
     * @return 返回Layer类
     */
	public FMFacilityLayer getFMFacilityLayer(int groupId) {
		// A group with no entry yields null here and goes straight to the factory below.
		ArrayList<FMLayer> layers = registry.layersByGroup.get(groupId);
		FMFacilityLayer layer = null;
		if (layers == null){
			layer = null;
		}else{
			// The first match wins: for a group list of label, facility, facility, the first
			// facility layer is returned.
			for (FMLayer ml : layers) {
				if (ml instanceof FMFacilityLayer) {
					layer = (FMFacilityLayer) ml;
                    break;
				}
			}
		}
        // Reached both when the group has no list and when its list holds no layer of this type.
        if(layer==null){
            layer = FMFacilityLayer.getFMFacilityLayer(map, groupId);
        }
		return layer;
	}

    /**
     * 获取FMLineLayer
     * @return 返回Layer类
     */
	public FMLineLayer getFMLineLayer() {
		// The line layer is not tied to a map group, so it is looked up under the fixed key -1,
		// the same key the location layer uses.
		ArrayList<FMLayer> layers = registry.layersByGroup.get(-1);
		FMLineLayer layer = null;
		if (layers == null){
			layer = null;
		}else{
			for (FMLayer ml : layers) {
				if (ml instanceof FMLineLayer) {
					layer = (FMLineLayer) ml;
					break;
				}
			}
		}
        if(layer==null){
            layer = FMLineLayer.getFMLineLayer(map);
        }
		return layer;
	}

    /**
     * 获取FMLocationLayer
     * @return 返回Layer类
     */
	public FMLocationLayer getFMLocationLayer() {
		ArrayList<FMLayer> layers = registry.layersByGroup.get(-1);
		FMLocationLayer layer = null;
		if (layers == null){
			layer = null;
		}else{
			for (FMLayer ml : layers) {
				if (ml instanceof FMLocationLayer) {
					layer = (FMLocationLayer) ml;
					break;
				}
			}
		}
		if(layer==null){
			layer = FMLocationLayer.getFMLocationLayer(map);
		}
		return layer;
	}

    /**
     * 按照图层分类，获取FMModelLayer
     * @param groupId 图层组号
     * @return 返回Layer类
     */
	public FMModelLayer getFMModelLayer(int groupId) {
		// Throws UnsupportedOperationException for an id that is not one of the map's groups.
		if(!containsGroupId(groupId)){
			throw new UnsupportedOperationException(
					"FMModelLayer getFMModelLayer wrong, map is not contains this groupId");
		}
		// Example: if group 2 holds a label layer and then a model layer, the loop skips the label
		// layer and returns the model layer. If group 2 had no list, the factory would supply the
		// layer.
		ArrayList<FMLayer> layers = registry.layersByGroup.get(groupId);
		FMModelLayer layer = null;
		if (layers == null){
			layer =null;
		}else{
			for (FMLayer ml : layers) {
				if (ml instanceof FMModelLayer) {
					layer = (FMModelLayer) ml;
					break;
				}
			}
		}
        if(layer==null){
            layer = FMModelLayer.getFMModelLayer(map, groupId);
        }
		return layer;
	}

    /**
     * 按照图层分类，获取FMExternalModelLayer
     * @param groupId 图层组号
     * @return 返回Layer类
     */
	public FMExternalModelLayer getFMExternalModelLayer(int groupId) {
		if(!containsGroupId(groupId)){
			throw new UnsupportedOperationException(
					"FMExternalModelLayer getFMExternalModelLayer wrong, map is not contains this groupId");
		}
		ArrayList<FMLayer> layers = registry.layersByGroup.get(groupId);
		FMExternalModelLayer layer = null;
		if (layers == null){
			layer =null;
		}else{
			for (FMLayer ml : layers) {
				if (ml instanceof FMExternalModelLayer) {
					layer = (FMExternalModelLayer) ml;
					break;
				}
			}
		}
		if(layer==null){
			layer = FMExternalModelLayer.getFMExternalModelLayer(map, groupId);
		}
		return layer;
	}
	
    /**
     * 按照图层分类，获取FMExtentLayer
     * @param groupId 图层组号
     * @return 返回Layer类
     */
	public FMExtentLayer getFMExtentLayer(int groupId) {
		// Same check-then-lookup order as the model getter; because the match uses instanceof, a
		// registered instance of any subclass also counts.
		if(!containsGroupId(groupId)){
			throw new UnsupportedOperationException(
					"FMExtentLayer getFMExtentLayer wrong, map is not contains this groupId");
		}
		ArrayList<FMLayer> layers = registry.layersByGroup.get(groupId);
		FMExtentLayer layer = null;
		if (layers == null){
            layer = null;
		}else{
            for (FMLayer ml : layers) {
                if(ml instanceof FMExtentLayer){
                    layer = (FMExtentLayer) ml;
                    break;
                }
            }
        }
        if(layer==null){
            layer = FMExtentLayer.getFMExtentLayer(map, groupId);
        }
		return layer;
	}

    /**
     * 按照图层分类，获取FMGroundLayer
     * @param groupId 图层组号
     * @return 返回Layer类
     */
	public FMGroundLayer getFMGroundLayer(int groupId) {
		// An unknown id throws before the registry is consulted, as in the extent getter.
		if(!containsGroupId(groupId)){
			throw new UnsupportedOperationException(
					"FMExtentLayer getFMExtentLayer wrong, map is not contains this groupId");
		}
		ArrayList<FMLayer> layers = registry.layersByGroup.get(groupId);
		FMGroundLayer layer = null;
		if (layers == null){
			layer = null;
		}else{
            for (FMLayer ml : layers) {
                if(ml instanceof FMGroundLayer){
                    layer = (FMGroundLayer) ml;
                    break;
                }
            }
        }
        if(layer==null){
            layer = FMGroundLayer.getFMGroundLayer(map, groupId);
        }
		return layer;
	}

    /**
     * 按照图层分类，获取FMLabelLayer
     * @param groupId 图层组号
     * @return 返回Layer类
     */
	public FMLabelLayer getFMLabelLayer(int groupId) {
		// Unlike the model and extent getters, this one makes no group check, so any id reaches
		// the registry lookup and then the factory.
		ArrayList<FMLayer> layers = registry.layersByGroup.get(groupId);
		FMLabelLayer layer = null;
		if (layers == null){
			layer = null;
		}else{
			for (FMLayer ml : layers) {
				if (ml instanceof FMLabelLayer) {
					layer = (FMLabelLayer) ml;
					break;
				}
			}
		}
		if(layer==null){
			layer = FMLabelLayer.getFMLabelLayer(map, groupId);
		}
		return layer;
	}

    /**
     * 创建图片标注图层
     * @param  groupId 图层组号
     * @return 返回图片标注图层类
     */
	public FMImageLayer createFMImageLayer(int groupId) {
		// Each create method builds a new layer whose handle is still 0 and does not register it;
		// addLayer is the call that puts a layer into the registry.
		if(!containsGroupId(groupId)){
			throw new UnsupportedOperationException(
					"FMImageLayer creat wrong, map is not contains this groupId");
		}
		return new FMImageLayer(map, groupId);
	}

    /**
     * 创建文本标注图层
     * @param groupId 图层组号
     * @return 返回文本标注图层类
     */
	public FMTextLayer createFMTextLayer(int groupId) {
		if(!containsGroupId(groupId)){
			throw new UnsupportedOperationException(
					"FMTextLayer creat wrong, map is not contains this groupId");
		}
		return new FMTextLayer(map, groupId);
	}

    /**
     * 创建面标注图层
     * @param groupId 图层组号
     * @return 返回面标注图层类
     */
	public FMPolygonLayer createFMPolygonLayer(int groupId) {
		if(!containsGroupId(groupId)){
			throw new UnsupportedOperationException(
					"FMPolygonLayer creat wrong, map is not contains this groupId");
		}
		return new FMPolygonLayer(map, groupId);
	}
	
    /**
     * 添加图层
     * @param layer 图层类
     */
	public void addLayer(FMLayer layer) {
		// Registration is passed to the manager; the indexed overload below calls insertLayer with
		// the given position instead.
		registry.addLayer(layer);
	}

    /**
     * 在指定位置，添加图层
     * @param index 图层在队列中的位置
     * @param layer 图层类
     */
	public void addLayer(int index, FMLayer layer) {
		registry.insertLayer(index, layer);
	}

    /**
     * 是否包含指定类型的图层
     * @param layer 图层类
     * @return true-包含，false-不包含
     */
	public boolean isContainFMLayer(FMLayer layer) {
		return registry.containsLayer(layer);
	}

    /**
     * 按照组id获取下属图层
     * @param groupId 组序号
     * @return 返回图层集合
     */
	public ArrayList<FMLayer> layers(int groupId) {
		return registry.getLayers(groupId);
	}

    /**
     * 移除图层
     * @param layer 图层类
     * @return true-移除成功，false-不成功
     */
	public boolean removeLayer(FMLayer layer) {
		return registry.removeLayer(layer);
	}

    /**
     * 移除所有图层和要素
     */
	public void removeAll() {
		// Hands the work to the manager's clearAll, whereas clearAll on this proxy empties the map
		// itself.
		registry.clearAll();
	}

    /**
     * 清空全部图层
     */
	public void clearAll() {
		// Each group's list is emptied before the map is cleared, so any reference still held to
		// one of those lists no longer holds layers.
		for(Map.Entry<Integer,ArrayList<FMLayer>> entry : registry.layersByGroup.entrySet()){
			entry.getValue().clear();
		}
		registry.layersByGroup.clear();
	}

    /**
     * 获取该组所有模型
     * @param  groupId 图层组号
     * @return 模型列表
     */
	public ArrayList<FMModel> queryFMModels(int groupId) {
		// Each model returned by the native query is given this map before the list is handed
		// back.
		ArrayList<FMModel> ret = JniLayer.getModels(map.getViewHandle(), map.getDBHandle(), groupId);
		for (int i = 0; i < ret.size(); i++) {
			ret.get(i).setFMMap(map);
		}
		return ret;
	}

	/**
     * 按照fid 返回模型对象
     * @param  fid   模型的fid
     * @return 模型对象
     */
	public FMModel queryFMModelByFid(String fid) {
		// The single model found by fid is given this map the same way, while the external-model
		// lookup below returns its result just as the native call gives it.
		FMModel result = JniLayer.getModelWithFid(map.getViewHandle(), map.getDBHandle(), fid);
		result.setFMMap(map);
		return result;
	}

	/**
     * 按照fid 返回外接模型对象
     * @param  fid   模型的fid
     * @return 外接模型对象
     */
	public FMExternalModel queryFMExternalModelByFid(String fid) {
		return JniLayer.getExternalModelWithFid(map.getViewHandle(), map.getDBHandle(), fid);
	}
	
	/**
     * 根据区域返回外接模型id列表
     * @param  zoneId   区域号
     * @param  points   区域坐标点
     * @return 模型id 列表
     */
	public ArrayList<String> queryFMExternalModelByZone(int zoneId, ArrayList<FMMapCoord> points) {
		// Only the database handle is passed here, and the zone id and points go through
		// unchanged.
		return JniLayer.getExternalModelIdsByZone(map.getDBHandle(), zoneId, points);
	}
	
	/**
	 * 判断groud ID是否存在
	 * 
	 * @param groupId
	 * @return true 存在，false不存在
	 */
	private boolean containsGroupId(int groupId) {
		// A membership test: with ids {1, 2, 5}, 3 and 4 fail, and an empty array contains nothing.
		for (int id : map.getMapGroupIds()) {
			if (id == groupId) {
				return true;
			}
		}
		return false;
	}
}
