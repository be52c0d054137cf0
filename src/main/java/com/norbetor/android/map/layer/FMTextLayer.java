/*
 * Keeps the Java list of text markers for one layer group and mirrors each add and remove onto a
 * native text layer through runnables given to map.batchExecuteInGLThread, each followed by
 * map.updateMap(). The native handle starts at 0 and is set by LayerGroupManager through
 * setLayerHandle, and the Java list is filled or emptied inside those runnables, not by the
 * calling method.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMTextMarker;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

public class FMTextLayer extends FMLayer {

	/**
	 * Changed only inside the runnables below; getAll hands out this same list object.
	 */
	private ArrayList<FMTextMarker> markers = new ArrayList<FMTextMarker>();

	/**
	 * 构造函数
	 * @param map 地图引擎入口
     * @param groupId 图层分组号
	 */
	public FMTextLayer(FMMap map, int groupId) {
		// Starts with handle 0, which the runnables below treat as not attached.
		super(map, 0L);
		this.groupId = groupId;
	}
	
	protected void setLayerHandle(long handle) {
		this.handle = handle;
	}

	/**
	 * 添加一个文字标记对象。
	 * @param marker 需要添加的文字标注。
	 * @return 传入参数都周在显示节点中的索引值。
	 */
	public int addMarker(FMTextMarker marker) {
		ArrayList<FMTextMarker> list = new ArrayList<FMTextMarker>();
		list.add(marker);
		addMarker(list);
		// The lookup is by identity in the Java list, which gains the marker only when the
		// runnable runs, so -1 comes back if it has not run yet.
		return indexOfMarker(marker);
	}

	/**
	 * 添加多个文字标记。
	 * @param markers 需要添加的文字标记对象。
	 */
	public void addMarker(final ArrayList<FMTextMarker> markers) {
		for (FMTextMarker marker : markers) {
			marker.setGroupId(this.groupId);
			marker.setFMMap(this.map);
		}
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				// Inside this runnable markers is the parameter, which shadows the field, so the
				// caller's list is emptied on both paths; the field is reached as
				// FMTextLayer.this.markers.
				if (handle == 0L) {
					markers.clear();
					FMLog.le("addMarker ERROR", "check layer is add");
					return;
				}
				JniTextLayer.addTextMarkers(handle, markers);
				FMTextLayer.this.markers.addAll(markers);
				markers.clear();
			}
		});

		map.updateMap();
	}

	/**
	 * 获取文字图层上点标记的数目。
	 * @return 文字标记的数目。
	 */
	public int getCount() {
		return markers.size();
	}

	/**
	 * 获取指定索引上的标注。
	 * @param index 需要获取的标注的索引值。
	 * @return 返回文字标记对象。
	 */
	public FMTextMarker getMarker(int index) {
		return markers.get(index);
	}

	/**
	 * 获取图层上的所有点标记。
	 * @return 文字图层上的标记集合。
	 */
	public ArrayList<FMTextMarker> getAll() {
		return markers;
	}

	/**
	 * 删除指定索引的点标记。
	 * @param index 需要获取的标注的索引值。
	 * @return 文字标记对象。
	 */
	public FMTextMarker removeMarker(int index) {
		// ArrayList.get throws IndexOutOfBoundsException for an index outside 0..getCount()-1.
		FMTextMarker marker = markers.get(index);
		removeMarker(marker);
		return marker;
	}

	/**
	 * 删除指定的文字标记点。
	 * @param marker 需要删除的文字标记
	 */
	public void removeMarker(final FMTextMarker marker) {
		if (marker == null) {
			return;
		}

		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				// Skips when either the layer or the marker has no native handle; the marker's
				// handle is cleared only after native removal.
				if (handle == 0L || marker.getHandle() == 0L) {
					FMLog.le("removeMarker ERROR", "check layer is add");
					return;
				}
				JniTextLayer.removeTextMarker(handle, marker.getHandle());
				marker.clear();
				markers.remove(marker);
			}
		});

		map.updateMap();
	}

	/**
	 * 删除所有点标记。
	 */
	@Override
	public void removeAll() {
		// An empty Java list skips dispatch entirely, whatever the native layer holds.
		if (markers.isEmpty()) {
			return;
		}

		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				if (handle == 0L) {
					return;
				}
				JniTextLayer.removeAllTextMarkers(handle);
				int size = markers.size();
				for (int i=0; i<size; i++) {
					markers.get(i).clear();
				}
				markers.clear();
			}
		});

		map.updateMap();
	}

	@Override
	public boolean onGesture(FMGesture gesture, Object target,
			MotionEvent e1, MotionEvent e2, float xVelocity, float yVelocity,
			float distanceX, float distanceY) {
		if (listener == null) {
			return false;
		}

		// target is cast to FMTextMarker and matched by native handle; when no stored marker has
		// it, findMarker returns null and that null reaches the listener.
		FMTextMarker mapSelectedNode = findMarker(((FMTextMarker) target).getHandle());
		if (gesture == FMGesture.SINGLETAP) {
			return listener.onClick(mapSelectedNode);
		} else if (gesture == FMGesture.LONGPRESS) {
			return listener.onLongPress(mapSelectedNode);
		}
		return false;
	}
	
	private FMTextMarker findMarker(long handle) {
		for (FMTextMarker marker : markers ) {
			if (marker.getHandle() == handle) {
				return marker;
			}
		}
		return null;
	}
	
	private int indexOfMarker(FMTextMarker marker) {
		int count = markers.size();
		for (int i=0; i<count; i++) {
			if (marker == markers.get(i)) {
				return i;
			}
		}
		return -1;
	}

}
