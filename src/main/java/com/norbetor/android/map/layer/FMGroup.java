/*
 * Wraps a native layer-group handle for one map group and hands out one shared static instance.
 * Layer lookups are passed on to the map's layer proxy. getFMGroup asks the native side for the
 * group's handle and reuses the cached instance while that handle stays the same. Visibility calls
 * go straight to the native layer through the handle. getGroupInfo finds the matching entry in the
 * map's info on first use and keeps it.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;

import java.util.Iterator;

/**
 * 提供 获取当前地图默认图层组接口类
 */
public final class FMGroup {
	private long handle = 0;
	private FMGroupInfo groupInfo = null;
	/**
	 * 图层组id号
	 */
	private int groupId;
	protected FMGroup(FMMap map, long handle, int groupId) {
		this.map = map;
		this.handle = handle;
		this.groupId = groupId;
	}
	protected FMGroup(long handle){
		this(null, handle, 0);
	}
	/**
	 * 所属地图
	 */
	private FMMap map = null;
	/**
	 * One instance is shared across all maps; it is replaced whenever the native handle for the
	 * requested group differs from the cached one.
	 */
	protected static FMGroup sGroup;
	/**
	 * 通过地图groupId获取当前图层
	 * @param map
	 * @param groupId 图层组id号
	 * @return 图层组对象，当获取的handle是0时，返回null
	 */
	protected static FMGroup getFMGroup(FMMap map,
			int groupId) {
		long handle = JniGroup.getFMGroup(map.getViewHandle(), groupId);
		if(handle == 0){
			return null;
		} else if (null == sGroup || sGroup.handle != handle) {
			sGroup = new FMGroup(map,handle, groupId);
		}
		return sGroup; 
	}

	public long getHandle() {
		return this.handle;
	}

	public int getGroupId() {
		return groupId;
	}

    /**
     * 获取图层组信息
     * @return
     */
	public FMGroupInfo getGroupInfo() {
		// The search runs once and keeps its result; if no group id matches, the field stays null
		// and the next call scans the groups again.
		if (groupInfo == null) {
			for (FMGroupInfo gi : map.getFMMapInfo().getGroups()) {
				if (gi.getGroupId() == groupId) {
					groupInfo = gi;
					break;
				}
			}
		}
		return groupInfo;
	}

    /**
     * 设置图层可显示
     * @param visible 是否可见
     */
	public void setVisible(boolean visible) {
		JniLayer.setVisible(handle, (visible) ? 1 : 0);
	}

    /**
     * 获取图层可见性
     */
	public boolean isVisible() {
		return JniLayer.getVisible(handle) == 1;
	}
    /**
     * 按照图层分类，获取FMExtentLayer
     * 
     * @return 返回Layer类
     */
	public FMExtentLayer getFMExtentLayer() {
		// Each typed layer getter looks up the map's proxy by this group's id, so it returns
		// whatever layer the proxy holds or builds for that group.
		return map.getFMLayerProxy().getFMExtentLayer(groupId);
	}
    /**
     * 按照图层分类，获取FMModelLayer
     * 
     * @return 返回Layer类
     */	public FMModelLayer getFMModelLayer() {
		return map.getFMLayerProxy().getFMModelLayer(groupId);
	}

    /**
     * 按照图层分类，获取FMLabelLayer
     * 
     * @return 返回Layer类
     */
	public FMLabelLayer getFMLabelLayer() {
		return map.getFMLayerProxy().getFMLabelLayer(groupId);
	}

    /**
     * 按照图层分类，获取FMFacilityLayer
     * 
     * @return 返回Layer类
     */
	public FMFacilityLayer getFMFacilityLayer() {
		return map.getFMLayerProxy().getFMFacilityLayer(groupId);
	}

    /**
     * 按照图层分类，获取FMExternalModelLayer
     * 
     * @return 返回Layer类
     */
	public FMExternalModelLayer getFMExternalModelLayer() {
		return map.getFMLayerProxy().getFMExternalModelLayer(groupId);
	}

}
