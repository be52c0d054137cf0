/*
 * Keeps a layer's line markers in step with a native line layer, and draws only the parts of each
 * line that lie in the map's currently displayed groups. Public add, update and remove calls queue
 * their work with the map's batchExecuteInGLThread and then ask the map to update. The queued work
 * talks to JniLineLayer through the layer handle, which starts at 0 and is set later through
 * setLayerHandle; while the handle is still 0, the native work is skipped. Each draw goes through
 * redrawMarker, which rebuilds the marker's draw segments and cross-group links and then hands the
 * marker to attachMarker for the native calls. deleteAndDrawLine clears the native layer and
 * repeats that same rebuild for every stored marker.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.analysis.navi.FMNaviLineMarker;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.utils.FMLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FMLineLayer ，折线图标层类<br>
 * 主要用于绘制线状图形，比如：建筑物边缘线，多折线，<br>
 * 多边形边缘线，室内导航线等等<br>
 * 每层都预置ID，ID唯一不可修改。
 *
 */
public final class FMLineLayer extends FMLayer{
	/**
	 * 图层ID
	 */
	protected int layerId = 1;
	
	/**
	 * 保存的标注对象集合
	 */
    private CopyOnWriteArrayList<FMLineMarker> markers 
		= new CopyOnWriteArrayList<FMLineMarker>();
    
    private FMNaviLineMarker.Across across = new FMNaviLineMarker.Across();
    /**
     * Scratch list shared by redrawMarker and deleteAndDrawLine. It is cleared and refilled for
     * each marker before being passed to setAcrosses, so the field itself holds only the links of
     * the marker drawn last.
     */
    private ArrayList<FMNaviLineMarker.Across> acrosses = new ArrayList<FMNaviLineMarker.Across>();

    /**
     * 构造函数<br>
     */
    protected FMLineLayer(long handle) {
		super(null, handle);
	}

    protected FMLineLayer(long handle, FMMap map) {
		super(map, handle);
	}
    
    protected FMLineLayer(long handle, FMMap map, int layerId) {
		super(map, handle);
		this.layerId = layerId;
	}

    /**
     * 创建线图层
     * @param fmMap {@link FMMap}
     * @param layerId 图层ID
     * @return 线图层
     */
    protected static FMLineLayer getFMLineLayer(FMMap fmMap, int layerId) {
		// Starts with native handle 0, so the queued drawing work only logs until setLayerHandle
		// supplies a real handle.
		return new FMLineLayer(0, fmMap, layerId);
	}

    /**
     * 创建线图层
     * @param fmMap {@link FMMap}
     * @return 线图层
     */
    protected static FMLineLayer getFMLineLayer(FMMap fmMap) {
		// Uses layer id 1, the same value as the field's default.
		return getFMLineLayer(fmMap, 1);
	}

    /**
     * 设置底层线图标层句柄
     * @param handle
     */
    protected void setLayerHandle(long handle) {
    	// Until this is called with a nonzero value, addMarker and updateLine only log, and
    	// removeAll does no native work.
    	this.handle = handle;
    }
    
    
    /**
	 * 在当前图层添加线标注对象
	 * 
	 * @param marker 线标注对象
	 * @return 图层中线对象的索引
	 */
	public int addMarker(FMLineMarker marker) {
		// Wraps the single marker in a new list so that it takes the batch path. The index is read
		// by identity right after the work is queued and the update requested, and is -1 if the
		// marker is not in the list at that moment.
		ArrayList<FMLineMarker> markers = new ArrayList<FMLineMarker>();
		markers.add(marker);
		addMarker(markers);
		map.updateMap();
		return indexOfMarker(marker);
	}

	/**
	 * 在当前图层，批量添加线标注对象
	 * 
	 * @param newMarkers 线标注集合
	 */
	public void addMarker(final ArrayList<FMLineMarker> newMarkers) {
		map.batchExecuteInGLThread(new Runnable() {
			
			@Override
			public void run() {
				// Checked inside the queued work, so it sees the handle as it is when the work
				// runs, not as it was when addMarker was called.
				if (handle == 0) {
					FMLog.le("addMarker ERROR", "check layer is add");
					return;
				}
				for (FMLineMarker marker : newMarkers) {
	
					 // Each marker is rebuilt and attached on its own. A marker that fails the
					 // line-style check is logged by redrawMarker and skipped, while the rest
					 // still draw.
					 redrawMarker(marker);
				}
			}
		});
	}
	/**
	 * Registers one marker with the layer and the native side. It sets the marker's map and checks
	 * its line style; an IllegalArgumentException from that check stops it before any list or
	 * native change. It then rebuilds the stored list and sends the marker to JniLineLayer.
	 */
	void attachMarker(FMLineMarker marker) {
		// ***注意marker的设置次序，先通过marker的方法设置相关参数，在调用JNI方法***//
		marker.setFMMap(map);
		// 检查线模式与线类型是否兼容，不兼容时抛出异常
		checkLineStyle(marker);

		// Drops stored markers whose native handle is 0 before the new marker is appended, so the
		// marker being attached is kept even if it has no handle yet.
		ArrayList<FMLineMarker> actualizeMarkers = new ArrayList<FMLineMarker>();
		actualizeMarkers.addAll(markers);
		markers.clear();
		for (int j = 0, count = actualizeMarkers.size(); j < count; j++) {
			FMLineMarker m = actualizeMarkers.get(j);
			if (m.getHandle() != 0) {
				markers.add(m);
			}
		}
		// Keeps a redrawn marker from appearing twice; if it survived the pruning above, it keeps
		// its current position.
		if (!markers.contains(marker)) {
			markers.add(marker);
		}
		// Runs even when the layer handle is 0; only the upload below is skipped in that case.
		JniLineLayer.setLineHandle(map.getViewHandle(),handle, marker);
		if (handle == 0) {
			return;
		}
		// Navigation lines go through addNaviLines and other lines through addLines. Both take a
		// list, so the marker is sent as a one-element list.
		if (marker instanceof FMNaviLineMarker) {
			ArrayList<FMNaviLineMarker> naviMarkers = new ArrayList<FMNaviLineMarker>(
					1);
			naviMarkers.add((FMNaviLineMarker) marker);
			JniLineLayer.addNaviLines(map.getViewHandle(),handle, naviMarkers);
			naviMarkers.clear();
		} else {
			ArrayList<FMLineMarker> markers = new ArrayList<FMLineMarker>(
					1);
			markers.add(marker);
			JniLineLayer.addLines(map.getViewHandle(),handle, markers);
			markers.clear();
		}
	}

    /**
	 * 获取线标注对象
	 * @param index 标注在图层中的索引位置
	 * @return 标注对象
	 */
	public FMLineMarker getMarker(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
		return markers.get(index);
	}

    /**
	 * 获取所有线标注
	 * @return 所有线标注集合
	 */
	public ArrayList<FMLineMarker> getAll() {
		// Returns a copy, so callers can change the result without touching the layer's list.
		return new ArrayList<FMLineMarker>(markers);
	}

	/**
	 * 更新地图上被显示的线，以及相应的handles
	 * @param marker 要更新的线标注
	 * @param segments 更新为新的segments
	 */
	public  void updateLine(final FMLineMarker marker, final ArrayList<FMSegment> segments) {
		
		map.batchExecuteInGLThread(new Runnable() {
			
			@Override
			public void run() {
				//删
				long[] oldHandles = new long[0];
				try {
					 // The marker's native line handles are read through a private method by
					 // reflection. If that lookup throws, the array stays empty and only the
					 // redraw below happens.
					 Method method = marker.getClass().getDeclaredMethod("getHandlesInGaodeMarker");
					 method.setAccessible(true);
					 oldHandles = (long[]) method.invoke(marker);
				} catch (Exception e) {
				}
				if (oldHandles.length != 0) {
			          
					long[] handles = new long[oldHandles.length];
					System.arraycopy(oldHandles, 0, handles, 0, handles.length);
					for (long handle : handles) {
						// Inside this loop the name handle means each line handle, so the layer
						// handle is reached through FMLineLayer.this.
						JniLineLayer.deleteLine(FMLineLayer.this.handle, handle);
					}
					// The marker leaves the list here and is put back by attachMarker during the
					// redraw below.
					markers.remove(marker);
					// 清除设置的属性和事件监听
					marker.clear();
				}
				// The new segments are stored even when the layer handle is 0; only the drawing
				// waits for a handle.
				marker.setmSegments(segments);
				ArrayList<FMLineMarker> markers = new ArrayList<FMLineMarker>();
				markers.add(marker);
				//绘制
				if (handle == 0) {
					FMLog.le("addMarker ERROR", "check layer is add");
					return;
				}
				for (FMLineMarker lineMarker : markers) {
					redrawMarker(lineMarker);
				}
			}
		});
		map.updateMap();
	}
	
	
	
    /**
	 * 从图层中删除对应标注
	 * @param index 标注在图层中的索引位置
	 * @return 线标注对象
	 */
	public FMLineMarker removeMarker(int index) {
		// The lookup happens on the caller's thread, so an invalid index throws before anything is
		// queued.
		FMLineMarker marker = markers.get(index);
		removeMarker(marker);
		return marker;
	}

    /**
	 * 从图层中删除对应标注
	 * @param marker 线标注对象
	 */
	public  void removeMarker(final FMLineMarker marker) {
		// Handles are read on the caller's thread, while the native deletion and the list removal
		// are queued.
		long[] oldHandles = new long[0];
		try {
			 Method method = marker.getClass().getDeclaredMethod("getHandlesInGaodeMarker");
			 method.setAccessible(true);
			 oldHandles = (long[]) method.invoke(marker);
		} catch (Exception e) {
		}
		// A marker with no native line handles is only logged: it stays in the list and no map
		// update is requested.
		if (oldHandles.length != 0) {
	          
			long[] handles = new long[oldHandles.length];
			System.arraycopy(oldHandles, 0, handles, 0, handles.length);
			map.batchExecuteInGLThread(new Runnable() {
				
				@Override
				public void run() {
					FMLog.li("FMLineLayer-removeMarker-0");
					for (long handle : handles) {
						JniLineLayer.deleteLine(FMLineLayer.this.handle, handle);
					}
					
					markers.remove(marker);
					// 清除设置的属性和事件监听
					marker.clear();
					FMLog.li("FMLineLayer-removeMarker-1");
				}
			});
			map.updateMap();
		}else {
			FMLog.le("handles.leng", "等于0");
		}
	}

    /**
     * 清空线图层标注对象
     */
	@Override
	public void removeAll() {
		// Checked on the caller's thread before anything is queued, so an empty layer neither
		// clears the native side nor requests an update.
		if (markers.isEmpty()) {
			return;
		}
		map.batchExecuteInGLThread(new Runnable() {
			
			@Override
			public void run() {
				if (handle == 0)
					return;
				// One native call removes every line; the loop that follows only clears each
				// marker's own settings and listeners.
				JniLineLayer.removeAll(handle);
				for (Iterator<FMLineMarker> iterator = markers.iterator(); iterator.hasNext();) {
					FMLineMarker marker = iterator.next();
					marker.clear();
				}
				markers.clear();
			}
		});
		map.updateMap();
	}

	/**
	 * 地图中线标注的数量<br>
	 * @return 在图层中的线标注数量
	 */
	public int getCount() {
		return markers.size();
	}
	
	/**
	 * 判断两个图层是否为同一个
	 * @param o
	 */
	@Override
	public boolean equals(Object o) {
		// Layers compare by native handle only, so two line layers that are both still at handle 0
		// are equal.
		return (o instanceof FMLineLayer
				&& this.handle == ((FMLineLayer) o).getLayerHandle());
	}
	
	/**
	 * 返回对应marker在集合中的索引
	 * @param marker
	 * @return 不在集合中返回-1
	 */
	private int indexOfMarker(FMLineMarker marker) {
		// Compares by reference, not by equals.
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
		// Line markers never consume gestures.
		return false;
	}
	/**
	 * Removes every native line on the layer, redraws each stored marker for the current displayed
	 * groups, and requests one map update at the end. It runs on the caller's thread instead of
	 * through batchExecuteInGLThread. It is synchronized, so two calls on the same layer do not
	 * overlap.
	 */
	public synchronized void deleteAndDrawLine(){
		if (markers.size() == 0) {
			return;
		}
		JniLineLayer.removeAll(handle);
		// markers is a CopyOnWriteArrayList, so this loop walks a snapshot and is not disturbed
		// when the body below clears and refills the list.
		for (FMLineMarker target: markers) {
			// A null entry ends the whole pass early, before the map update.
			if (target == null) {
				return;
			}
			try {
				// 得到绘制的segments
				Method method = target.getClass().getDeclaredMethod("getDrawSegments");
				method.setAccessible(true);
				ArrayList<FMSegment> segments = (ArrayList<FMSegment>) method.invoke(target);
				segments.clear();
				int[] gids = map.getDisplayGroupIds();
				int index = -1;
				for (int i = 0; i < target.getSegments().size(); i++) {
					FMSegment segment = target.getSegments().get(i);
					for (int gid : gids) {
						if (segment.getGroupId() == gid) {
							if(index != -1){
								if(Math.abs(i - index) > 1){
									segments.add(new FMSegment(gid, new ArrayList<>()));
								}
							}
							segments.add(segment.clone());
							index = i;
							break;
						}
					}
				}
				// 清空跨圈数据
				target.getAcrosses().clear();
				// 根据线段的数量更新跨圈属性
				int beginGid = 0;
				acrosses.clear();
				for (int i = 0; i < segments.size(); i++) {
					if (map.getDisplayGroupIds().length == 1) 
					{
						FMSegment segment = segments.get(i);
						if (segment.getPoints().size() > 1) {
							acrosses.add(new FMNaviLineMarker.Across(segment.getGroupId(),segment.getGroupId()));
						}
					}else {
						FMSegment segment = segments.get(i);
						if (segments.get(i).getPoints().size() > 1) {
							acrosses.add(new FMNaviLineMarker.Across(segment.getGroupId(),segment.getGroupId()));
						}else {
							// 单点线段成对组成跨楼层的连接
							if(beginGid == 0){
								beginGid = segment.getGroupId();
							}else{
								acrosses.add(new FMNaviLineMarker.Across(beginGid, segment.getGroupId()));
								beginGid = 0;
							}
						}
					}
				}
				target.setAcrosses(acrosses);

				// ***注意marker的设置次序，先通过marker的方法设置相关参数，在调用JNI方法***//
				target.setFMMap(map);
				// 检查线模式与线类型是否兼容，不兼容时抛出异常
				checkLineStyle(target);

				ArrayList<FMLineMarker> actualizeMarkers = new ArrayList<FMLineMarker>();
				actualizeMarkers.addAll(markers);
				markers.clear();
				for (int j = 0, count = actualizeMarkers.size(); j < count; j++) {
					FMLineMarker m = actualizeMarkers.get(j);
					if (m.getHandle() != 0) {
						markers.add(m);
					}
				}
				if (!markers.contains(target)) {
					markers.add(target);
				}
				JniLineLayer.setLineHandle(map.getViewHandle(),handle, target);
				if (handle == 0) {
					return;
				}
				if (target instanceof FMNaviLineMarker) {
					ArrayList<FMNaviLineMarker> naviMarkers = new ArrayList<FMNaviLineMarker>(
							1);
					naviMarkers.add((FMNaviLineMarker) target);
					JniLineLayer.addNaviLines(map.getViewHandle(),handle, naviMarkers);
					naviMarkers.clear();
				} else {
					ArrayList<FMLineMarker> markers = new ArrayList<FMLineMarker>(
							1);
					markers.add(target);
					JniLineLayer.addLines(map.getViewHandle(),handle, markers);
					markers.clear();
				}
			} catch (Exception e) {
				// A failed reflection lookup or style check skips only this marker, and the loop
				// goes on to the next one.
				FMLog.le("FMLineLayer#redrawLineMarkerAfterGroupChanged",e.getMessage());
			}
		}
		map.updateMap();
	}
	/**
	 * Rebuilds a marker's drawn segments and cross-group links from its full segment list and the
	 * map's displayed groups, then attaches the marker.
	 */
	private void redrawMarker(FMLineMarker target){
		if (target == null) {
			return;
		}
		try {
			// 得到绘制的segments
			Method method = target.getClass().getDeclaredMethod("getDrawSegments");
			method.setAccessible(true);
			// Gets the marker's own draw-segment list by reflection and refills it in place. The
			// full segments returned by getSegments are left unchanged, and only clones of them
			// are drawn.
			ArrayList<FMSegment> segments = (ArrayList<FMSegment>) method.invoke(target);
			segments.clear();
			int[] gids = map.getDisplayGroupIds();
			int index = -1;
			for (int i = 0; i < target.getSegments().size(); i++) {
				FMSegment segment = target.getSegments().get(i);
				for (int gid : gids) {
					if (segment.getGroupId() == gid) {
						if(index != -1){
							// Worked case: source groups [1, 2, 1] with only group 1 shown. Index
							// 0 is kept and index 1 is skipped. At index 2 the gap 2 - 0 > 1
							// inserts an empty segment in group 1 before the clone, giving [seg0,
							// empty, seg2] and marking the break between the kept pieces.
							if(Math.abs(i - index) > 1){
								segments.add(new FMSegment(gid, new ArrayList<>()));
							}
						}
						segments.add(segment.clone());
						index = i;
						// Each segment is matched to at most one displayed group.
						break;
					}
				}
			}
			// 清空跨圈数据
			target.getAcrosses().clear();
			// 根据线段的数量更新跨圈属性
			int beginGid = 0;
			acrosses.clear();
			// With one displayed group, each segment of two or more points becomes a same-group
			// link, and shorter ones, including the gap markers, add nothing. With several groups,
			// shorter segments are paired in order into links from the first one's group to the
			// second one's, and a beginGid of 0 means no pair is open. Example with groups 1 and 2
			// shown: [g1 with 5 points, g1 with 1 point, g2 with 1 point, g2 with 4 points] gives
			// (1,1), (1,2), (2,2).
			for (int i = 0; i < segments.size(); i++) {
				if (map.getDisplayGroupIds().length == 1) 
				{
					FMSegment segment = segments.get(i);
					if (segment.getPoints().size() > 1) {
						acrosses.add(new FMNaviLineMarker.Across(segment.getGroupId(),segment.getGroupId()));
					}
				}else {
					FMSegment segment = segments.get(i);
					if (segments.get(i).getPoints().size() > 1) {
						acrosses.add(new FMNaviLineMarker.Across(segment.getGroupId(),segment.getGroupId()));
					}else {
						// 单点线段成对组成跨楼层的连接
						if(beginGid == 0){
							beginGid = segment.getGroupId();
						}else{
							acrosses.add(new FMNaviLineMarker.Across(beginGid, segment.getGroupId()));
							beginGid = 0;
						}
					}
				}
			}
			target.setAcrosses(acrosses);

			// attachMarker runs inside this try, so a style-check failure is logged here instead
			// of reaching the caller of addMarker.
			attachMarker(target);
		} catch (Exception e) {
			FMLog.le("FMLineLayer#redrawLineMarkerAfterGroupChanged",e.getMessage());
		}
	}
	/**
	 * 检查线样式，符合以下条件抛出异常： <br>
	 * 1、FMLineMode.FMLINE_PIXEL 不能使用 FMLineType.FMLINE_TEXTURE* <br>
	 * 2、FMLineMode.FMLINE_CIRCLE 不能使用 FMLineType.FMLINE_TEXTURE_DEFAULT
	 * @param lineMarker
	 */
	private void checkLineStyle(FMLineMarker lineMarker){
		// Only the PIXEL and CIRCLE modes are restricted; every other mode accepts any line type.
		if (lineMarker.getLineMode() == FMLineMarker.FMLineMode.FMLINE_PIXEL) {
			if (lineMarker.getLineType() == FMLineMarker.FMLineType.FMLINE_TEXTURE
					|| lineMarker.getLineType() == FMLineMarker.FMLineType.FMLINE_TEXTURE_DEFAULT) {
				FMLog.le("FMLineLayer#addMarker", "FMLineMode.FMLINE_PIXEL can't use " +
						"FMLineType.FMLINE_TEXTURE*");
				throw new IllegalArgumentException(
						"FMLineMode#FMLINE_PIXEL can't use " +
							"FMLineType.FMLINE_TEXTURE*");
			}
		} else if (lineMarker.getLineMode() == FMLineMarker.FMLineMode.FMLINE_CIRCLE) {
			if (lineMarker.getLineType() == FMLineMarker.FMLineType.FMLINE_TEXTURE_DEFAULT) {
				FMLog.le("FMLineLayer#addMarker", "FMLineMode.FMLINE_CIRCLE can't use " +
						"FMLineType.FMLINE_TEXTURE_DEFAULT");
				throw new IllegalArgumentException(
						"FMLineMode#FMLINE_PIXEL can't use " +
							"FMLineType.FMLINE_TEXTURE_DEFAULT");
			}
		}
	}
}
