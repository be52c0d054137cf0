/*
 * Keeps a list of polygon markers for one group in step with a native surface layer reached
 * through JniSurfaceLayer. The constructor stores the group id and starts with handle 0, and
 * setLayerHandle supplies the native handle later. Adds, removes and clears queue their native
 * calls and list changes through the map's batchExecuteInGLThread and then request a map update.
 * Queued work that finds the handle 0 does nothing native. Taps and long presses are passed to the
 * layer's listener, together with the stored marker that matches the target's handle.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMPolygonMarker;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

/**
 * FMPolygonLayer ，多边形图层<br>
 * 主要用于绘制平面图实体状多边形，比如：建筑物 <br>
 * 每层都预置group id，group id唯一不可修改。
 *
 */
public class FMPolygonLayer extends FMLayer {
	
	/**
	 * 保存的标注对象
	 */
	private ArrayList<FMPolygonMarker> markers = new ArrayList<FMPolygonMarker>();

    /**
     * 构造函数
     */
    public FMPolygonLayer(FMMap map, int groupId) {
    	// The handle stays 0 until setLayerHandle is called; the group id is later given to every
    	// marker added to this layer.
    	super(map, 0);
    	this.groupId = groupId;
	}

    /**
     * 设置底层图层句柄
     * @param handle
     */
    protected void setLayerHandle(long handle) {
    	this.handle = handle;
    }
    
    /**
	 * 在当前图层添加面标注对象
	 * 
	 * @param marker 面标注对象
	 * @return 图层中面对象的索引
	 */
	public int addMarker(FMPolygonMarker marker) {
		// The index is read by identity right after the work is queued, and is -1 if the marker is
		// not in the list at that point.
		ArrayList<FMPolygonMarker> markers = new ArrayList<FMPolygonMarker>();
		markers.add(marker);
		addMarker(markers);
		
		return indexOfMarker(marker);
	}

	/**
	 * 在当前图层，批量添加面标注对象
	 * 
	 * @param newMarkers 面标注集合
	 */
	public void addMarker(final ArrayList<FMPolygonMarker> newMarkers) {
		for (FMPolygonMarker marker : newMarkers) {
			// Each marker receives this layer's group id and map on the caller's thread, before
			// the queued native add.
			marker.setGroupId(groupId);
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
				
				JniSurfaceLayer.addMarkers(
						handle, newMarkers);
				markers.addAll(newMarkers);
				newMarkers.clear();
			}
		});
		
		
		map.updateMap();
	}

    /**
	 * 获取面标注对象
	 * @param index 标注在图层中的索引位置
	 * @return 标注对象
	 */
	public FMPolygonMarker getMarker(int index) {
		return markers.get(index);
	}

    /**
	 * 获取所有面标注
	 * @return 所有面标注集合
	 */
	public ArrayList<FMPolygonMarker> getAll() {
		// Returns the layer's own list, not a copy.
		return markers;
	}


	/**
	 * 地图中面标注的数量<br>
	 * @return 在图层中的面标注数量
	 */
	public int getCount() {
		return markers.size();
	}
	
    /**
	 * 从图层中删除对应标注
	 * @param index 标注的索引
	 * @return 删除的标注对象
	 */
	public FMPolygonMarker removeMarker(int index) {
		// An invalid index throws here, before anything is queued.
		FMPolygonMarker marker = markers.get(index);
		removeMarker(marker);
		return marker;
	}

    /**
	 * 从图层中删除对应标注
	 * @param marker 面标注对象
	 */
	public void removeMarker(final FMPolygonMarker marker) {
		map.batchExecuteInGLThread(new Runnable() {
			
			@Override
			public void run() {
				
				// A marker whose handle is 0 stays in the list; only a marker that has a native
				// handle is removed from both sides.
				if (handle == 0 || marker.getHandle() == 0) {
					FMLog.le("removeMarker ERROR", "check layer is add");
					return;
				}
				JniSurfaceLayer.removeMarker(
						handle, marker.getHandle());
				markers.remove(marker);
			}
		});
		
		
		map.updateMap();
	}

    /**
     * 清空面图层标注对象
     */
	@Override
	public void removeAll() {
		// Checked on the caller's thread, so an empty layer queues nothing and requests no update.
		if (markers.isEmpty()) {
			return;
		}
		
		map.batchExecuteInGLThread(new Runnable() {
			
			@Override
			public void run() {
				
				if (handle == 0) {
					return;
				}
				JniSurfaceLayer.removeAll(
						handle);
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
		return (o instanceof FMPolygonLayer
				&& this.handle == ((FMPolygonLayer) o).getLayerHandle());
	}

	
	/**
	 * 按标注句柄查找集合中保存的marker对象
	 * @param id 标注句柄
	 * @return 找不到时返回null
	 */
	private FMPolygonMarker findMarkerByHandle(long id) {
		for (FMPolygonMarker marker : markers) {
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
	private int indexOfMarker(FMPolygonMarker marker) {
		int size = markers.size();
		for (int i = 0; i < size; i++) {
			if (marker == markers.get(i))
				return i;
		}
		return -1;
	}

	@Override
	public boolean onGesture(FMGesture gesture, Object target, MotionEvent e1,
			MotionEvent e2, float oldX, float oldY, float newX, float newY) {
		if (listener == null)
			return false;
		// The target is cast to FMPolygonMarker, and the stored instance with the same handle is
		// passed on; that instance is null if no stored marker matches.
		FMPolygonMarker marker = findMarkerByHandle(((FMPolygonMarker) target).getHandle());
		if (gesture == FMGesture.SINGLETAP) {
			return listener.onClick(marker);
		} else if (gesture == FMGesture.LONGPRESS) {
			return listener.onLongPress(marker);
		}
		return false;
	}
	
}
