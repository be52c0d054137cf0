package com.norbetor.android.map.layer;

import android.os.Bundle;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.event.OnFMNodeListener;

/**
 * 图层对象，存储了地图上同一种类型地理对象的集合
 */
public abstract class FMLayer implements FMGestureHandler {

	/**
	 * Volatile because GL-thread tasks read it while other threads write it.
	 */
	protected volatile long handle = 0;
	/**
	 * 图层组号
	 */
	protected int groupId = -1;
	protected boolean isVisible = true;
	protected final FMMap map;
	protected OnFMNodeListener listener = null;
	/**
	 * 扩展字段
	 */
	protected Bundle mBundle;

	protected FMLayer(FMMap map, long layerHandle) {
		this.map = map;
		this.handle = layerHandle;
	}

    /**
     * 图层句柄值
     * @return
     */
	public final long getLayerHandle() {
		return handle;
	}

    /**
     * 获取图层的组号
     * @return  图层所对应的组
     */
	public final int getLayerGroupId(){
		return groupId;
	}
    /**
     * 设置图层是否可见
     * @param visible true-可见，false-不可见
     */
	public final void setVisible(final boolean visible) {
		// Without a native layer only the flag is stored. Otherwise the native visibility is
		// applied on the GL thread, after this method returns.
		if (handle != 0) {
			map.batchExecuteInGLThread(new Runnable() {
				@Override
				public void run() {
					JniLayer.setVisible(handle, (visible) ? 1 : 0);
				}
			});
		}
		isVisible = visible;
	}

    /**
     * 获取图层的可见性
     * @return true-可见，false-不可见
     */
	public final boolean isVisible() {
		if (handle != 0) {
			// The native state is ANDed with the stored flag, which is left as setVisible set it,
			// so a change still queued for the GL thread is reported once it has run.
			return (JniLayer.getVisible(handle) == 1) && isVisible;
		}
		return isVisible;
	}

    /**
     * 设置图层事件监听器
     * @param listener OnFMNodeListener接口实例
     */
	public final void setOnFMNodeListener(OnFMNodeListener listener) {
		this.listener = listener;
	}
    /**
     * 获取图层事件监听器
     * @return 图层事件监听器
     */
	public final OnFMNodeListener getOnFMNodeListener() {
		return listener;
	}
    /**
     * 设置图层扩展字段，FM3D内部不使用，用于开发者存储自定义信息
     * @param bundle 扩展字段Bundle类
     */
	public final void setBundle(Bundle bundle) {
		this.mBundle = bundle;
	}
    /**
     * 获取图层扩展字段
     * @return 扩展字段Bundle类
     */
	public final Bundle getBundle() {
		return this.mBundle;
	}
    /**
     * 清空图层里面所有对象
     */
	public void removeAll() {
	
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof FMLayer) {
			// Layers are equal when their native handles match, whatever their concrete type.
			return handle == ((FMLayer) o).handle;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the native handle, as equals is.
		return (int) (handle ^ (handle >>> 32));
	}
}
