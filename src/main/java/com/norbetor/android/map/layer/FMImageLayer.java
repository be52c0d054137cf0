/*
 * Holds the image markers for one map group and mirrors each change to a native image-marker layer
 * on the GL thread. The layer starts with handle 0 and does nothing useful until setLayerHandle
 * supplies the native handle. Add, remove and removeAll queue their native call and list update
 * through batchExecuteInGLThread, then ask for a redraw with updateMap. The Java list of markers
 * records what was added and backs index access, counts and the mapping of a gesture's shape back
 * to the stored marker.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

/**
 * 图片图层
 *
 */
public final class FMImageLayer extends FMLayer {

	/**
	 * This list changes only inside the queued GL-thread runnables, right after the matching
	 * native call. Reads made on the caller's thread therefore trail any add or remove whose
	 * runnable has not run yet.
	 */
	private ArrayList<FMImageMarker> markers = new ArrayList<FMImageMarker> ();
    /**
     * 构造函数
     * @param map 地图对象
     * @param groupId 图层组号
     */
	public FMImageLayer(FMMap map, int groupId) {
		super(map, 0);
		this.groupId = groupId;
	}

	/**
	 * Until this is called with a nonzero handle, every queued add, remove or removeAll returns
	 * early without touching the native layer or the list.
	 */
	protected void setLayerHandle(long handle) {
		this.handle = handle;
	}
    /**
     * 添加一个点覆盖物
     *
     * @param marker 标注标记对象
     */
	public void addMarker(final FMImageMarker marker) {
		FMLog.li("FMImageLayer--addmarker-" + 0);
		if(marker!=null){
			// Group and map are set on the caller's thread right away, before the native add is
			// queued, and even if the runnable later bails out.
			marker.setGroupId(groupId);
			marker.setFMMap(map);
		}
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				if(marker == null){
					return;
				}
				if (handle == 0) {
					FMLog.le("addMarker ERROR", "check layer is add");
					return;
				}
				FMLog.li( "FMImageLayer-addmarker-" + marker.hashCode() + "-" + 0);
                // The native call takes a list, so a single marker is wrapped in a one-element
                // list.
                ArrayList<FMImageMarker> list = new ArrayList<FMImageMarker>();
                list.add(marker);
				JniImageMarkerLayer.addImageMarkersWithImages(handle, list);
				markers.add(marker);
				FMLog.li( "FMImageLayer-addmarker-" + marker.hashCode() + "-" + 1);
			}
		});
		map.updateMap();
		FMLog.li("FMImageLayer--addmarker-" + 1);
	}
    /**
     *  添加一组点覆盖物
     *
     * @param newMarkers 标注标记对象列表
     */
	public void addMarker(final ArrayList<FMImageMarker> newMarkers) {
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				if (handle == 0) {
					return;
				}
				JniImageMarkerLayer.addImageMarkersWithImages(handle, newMarkers);
				
				markers.addAll(newMarkers);
			}
		});
		map.updateMap();
	}
    /**
     * 移除下标为index的点覆盖物
     *
     * @param index 点覆盖物对象在数组中的索引
     * @return 返回点覆盖物
     */
	public FMImageMarker removeMarker(int index) {
		// The index is read now from the current list, so an out-of-range index throws
		// IndexOutOfBoundsException here, while the removal itself happens later on the GL thread.
		FMImageMarker marker = markers.get(index);
		removeMarker(marker);
		return marker;
	}
    /**
     * 移除点覆盖物
     *
     * @param marker 标注标记对象
     */
	public void removeMarker(final FMImageMarker marker) {
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				// A marker whose handle is 0 has no native counterpart, so it is neither removed
				// natively nor dropped from the list.
				if (handle == 0 || marker.getHandle() == 0) {
					FMLog.le("removeMarker ERROR", "check layer is add");
					return;
				}
				FMLog.li("remove-" + 0);
				JniImageMarkerLayer.removeImageMarker(handle, marker.getHandle());
				markers.remove(marker);
				marker.clear();
				FMLog.li("remove-" + 0);
			}
		});
		map.updateMap();
	}

    /**
     * 移除图层下全部点标注
     */
	@Override
	public void removeAll() {
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				if (markers.isEmpty()) {
					return;
				}
				if (handle == 0) {
					FMLog.le("removeAll ERROR", "check layer is add");
					return;
				}
				FMLog.li( "FMImageLayer-removeAll-" + 0);
				JniImageMarkerLayer.removeAll(handle);
				// Each stored marker gets clear() before the list is emptied, the same step
				// removeMarker takes for a single marker.
				for (int i = 0; i < markers.size(); i++)
					markers.get(i).clear();
				markers.clear();
				FMLog.li( "FMImageLayer-removeAll-" + 1);
			}
		});
		map.updateMap();
	}
    /**
     * 获取点覆盖物
     * @param index 点覆盖物对象在数组中的索引
     * @return 点覆盖物
     */
	public FMImageMarker getMarker(int index) {
		return markers.get(index);
	}
    /**
     * 获取点覆盖物列表
     *
     * @return 点覆盖物列表
     */
	public ArrayList<FMImageMarker> getAll() {
		return markers;
	}
    /**
     * 获取图层下标注数量
     *
     * @return 标注数量
     */
	public int getCount() {
		return markers.size();
	}
    /**
     * 是否包含指定的点覆盖物
     *
     * @param marker 标注标记对象
     * @return 是否包含，true-包含，false-不包含
     */
	public boolean contains(FMImageMarker marker) {
		return markers.contains(marker);
	}

	/**
	 * Equality is by native handle, which matches the handle-based hashCode inherited from
	 * FMLayer; two layers that are both still at handle 0 compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FMImageLayer) {
			return this.handle == ((FMImageLayer) o).getLayerHandle();
		}
		return false;
	}

	@Override
	public boolean onGesture(FMGesture gesture, Object shape,MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY, float velocityX, float velocityY) {
		if (null==listener)
				return false;
		// The gesture's shape is mapped back to the stored instance by its handle. If no stored
		// marker matches, the listener receives null.
		FMImageMarker marker = findMarkerByHandle(((FMImageMarker) shape).getHandle());
		if (gesture == FMGesture.SINGLETAP) {
			return listener.onClick(marker);
		}else if(gesture==FMGesture.LONGPRESS){
			return listener.onLongPress(marker);
		}
		return false;
	}
	
	private FMImageMarker findMarkerByHandle(long handle){
		for(FMImageMarker marker: markers){
			if(marker.getHandle() == handle){
				return marker;
			}
		}
		return null;
	}

}
