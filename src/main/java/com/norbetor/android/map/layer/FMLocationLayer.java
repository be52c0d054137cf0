/*
 * Keeps a list of location markers in step with a native location layer reached through
 * JniLocationLayer. Adding, removing and clearing queue their native calls and list changes
 * through the map's batchExecuteInGLThread and then request a map update, so the list changes only
 * when the queued work runs. getFMLocationLayer gives the layer handle 0, setLayerHandle sets the
 * real one, and queued work that finds the handle still 0 skips its native call. Taps and long
 * presses on a marker are passed to the layer's listener, together with the stored marker that has
 * the same handle.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

/**
 * FMLocationLayer ，定位标注图层<br>
 * 用于绘制定位标注<br>
 * 每层都预置ID，ID唯一不可修改。
 *
 */

public final class FMLocationLayer extends FMLayer {
	/**
	 * 图层ID
	 */
	protected int layerId = 1;
	
	/**
	 * 保存的标注对象
	 */
	private ArrayList<FMLocationMarker> markers = new ArrayList<FMLocationMarker>();

   

    /**
     * 构造函数<br>
     */
    protected FMLocationLayer(long handle) {
		super(null, handle);
	}

    protected FMLocationLayer(long handle, FMMap fmMap, int layerId) {
		super(fmMap, handle);
		this.layerId = layerId;
	}

    /**
     * 创建定位图层
     * @param fmMap 地图
     * @return 定位图层
     */
    protected static FMLocationLayer getFMLocationLayer(FMMap fmMap) {
		// Layer id 1 is passed to addLoactionMarkers with each batch.
		return new FMLocationLayer(0, fmMap, 1);
	}


    /**
     * 设置底层图层句柄
     * @param handle
     */
    protected void setLayerHandle(long handle) {
    	this.handle = handle;
    }
    

	protected int getLayerId() {
		return layerId;
	}
	
	/**
	 * 在当前图层添加定位标注对象
	 * 
	 * @param marker 定位标注对象
	 * @return 图层中定位标注的索引
	 */
	public int addMarker(FMLocationMarker marker) {
		// The index is read by identity right after the work is queued, and is -1 if the marker is
		// not in the list at that moment.
		ArrayList<FMLocationMarker> markers = new ArrayList<FMLocationMarker>();
		markers.add(marker);
		addMarker(markers);
		
		return indexOfMarker(marker);
	}

	/**
	 * 在当前图层，批量添加定位标注对象
	 * 
	 * @param newMarkers 定位标注集合
	 */
	public void addMarker(final ArrayList<FMLocationMarker> newMarkers) {
		// The map is set on the caller's thread, before the queued work runs, even if that work
		// later finds the handle is 0.
		for (FMLocationMarker marker : newMarkers) {
			marker.setFMMap(map);
		}
		
		map.batchExecuteInGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (handle == 0) {
					// The caller's list is emptied on both paths; on this one nothing is added.
					newMarkers.clear();
					FMLog.le("addMarker ERROR", "check layer is add");
					return;
				}
				
				JniLocationLayer.addLoactionMarkers(handle, layerId,
						newMarkers);
				
				markers.addAll(newMarkers);
				newMarkers.clear();
			}
		});
		
		
		map.updateMap();
	}

    /**
	 * 获取定位标注对象
	 * @param index 标注在图层中的索引位置
	 * @return 标注对象
	 */
	public FMLocationMarker getMarker(int index) {
		return markers.get(index);
	}

    /**
	 * 获取所有定位标注
	 * @return 所有定位标注集合
	 */
	public ArrayList<FMLocationMarker> getAll() {
		// Returns the layer's own list, so changes made to the result change the layer's contents.
		return markers;
	}

	/**
	 * 地图中定位标注的数量<br>
	 * @return 在图层中的定位标注数量
	 */
	public int getCount() {
		
		// Reports 0 while the layer has no native handle, whatever the list holds.
		if (handle == 0) {
			return 0;
		}
		return markers.size();
	}

    /**
	 * 从图层中删除对应标注
	 * @param marker 标注对象
	 */
	public void removeMarker(final FMLocationMarker marker) {
		map.batchExecuteInGLThread(new Runnable() {
			
			@Override
			public void run() {
				// Skips when the layer handle or the marker handle is 0.
				if (handle == 0 || marker.getHandle() == 0) {
					FMLog.le("removeMarker ERROR", "check layer is add");
					return;
				}
				
				
				JniLocationLayer.removeMarker(
						handle, marker.getHandle());
				// 清除设置的属性和事件监听
				marker.clear();
				markers.remove(marker);
			}
		});
		
		
		map.updateMap();
	}

    /**
     * 清空定位图层标注对象
     */
	@Override
	public void removeAll() {
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				// This empty check runs inside the queued work, so the queuing and the map update
				// happen on every call, even for an empty layer.
				if (markers.isEmpty()) {
					return;
				}
				
				if (handle == 0) {
					return;
				}
				JniLocationLayer.removeAll(handle);
				for (int i = 0; i < markers.size(); i++) {
					FMLocationMarker marker = markers.get(i);
					// 清除设置的属性和事件监听
					marker.clear();
				}
				markers.clear();
			}
		});
		map.updateMap();
	}

	/**
	 * 判断两个图层是否为同一个
	 * @param o
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof FMLocationLayer
				&& this.handle == ((FMLocationLayer) o).getLayerHandle());
	}

	@Override
	public boolean onGesture(FMGesture gesture, Object target, MotionEvent e1,
			MotionEvent e2, float oldX, float oldY, float newX, float newY) {
		if (listener == null)
			return false;
		// The target is cast to FMLocationMarker, and the stored instance with the same handle is
		// passed on; that instance is null if no stored marker matches.
		FMLocationMarker marker = findMarkerByHandle(((FMLocationMarker) target).getHandle());
		if (gesture == FMGesture.SINGLETAP) {
			return listener.onClick(marker);
		} else if (gesture == FMGesture.LONGPRESS) {
			return listener.onLongPress(marker);
		}
		return false;
	}

	/**
	 * Linear search that returns the first stored marker with the given handle, or null if none
	 * has it.
	 */
	private FMLocationMarker findMarkerByHandle(long id) {
		for (FMLocationMarker marker : markers) {
			if (marker.getHandle() == id) {
				return marker;
			}
		}
		return null;
	}
	
	/**
	 * 返回对应marker在集合中的索引
	 * @param marker
	 * @return 不在集合中返回-1
	 */
	private int indexOfMarker(FMLocationMarker marker) {
		int size = markers.size();
		for (int i = 0; i < size; i++) {
			if (marker == markers.get(i))
				return i;
		}
		return -1;
	}

	
}
