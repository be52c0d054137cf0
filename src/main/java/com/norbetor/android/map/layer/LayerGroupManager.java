/*
 * Tracks layers by group id and pairs each Java layer with a native one: addLayer and insertLayer
 * register a layer and call createNativeLayer, while removeLayer and clearAll empty and unregister
 * it and call destroyNativeLayer. Native creation and deletion run in runnables passed to
 * map.batchExecuteInGLThread, each followed by map.updateMap(), and they set or reset the layer's
 * handle field, which the duplicate and containment checks compare.
 */
package com.norbetor.android.map.layer;

import android.annotation.SuppressLint;

import com.norbetor.android.map.FMMap;

import java.util.ArrayList;
import java.util.HashMap;

class LayerGroupManager {

	@SuppressLint("UseSparseArrays")
	protected HashMap<Integer, ArrayList<FMLayer>> layersByGroup;

	private final FMMap map;

	protected LayerGroupManager(FMMap map) {
		this.layersByGroup = new HashMap<>();
		this.map = map;
	}

	public void addLayer(FMLayer layer) {
		int groupId = layer.groupId;
		if (!layersByGroup.containsKey(groupId)) {
			ArrayList<FMLayer> layerList = new ArrayList<FMLayer>();
			createNativeLayer(layer);
			layerList.add(layer);
			layersByGroup.put(groupId, layerList);
			return;
		}
		ArrayList<FMLayer> layerList = layersByGroup.get(groupId);
		for (FMLayer l : layerList) {
			// A layer still at handle 0 never counts as a duplicate, so the same unattached
			// instance can be appended again.
			if (l.handle == layer.handle && layer.handle != 0L) {
				return;
			}
		}
		createNativeLayer(layer);
		layerList.add(layer);
		layersByGroup.put(groupId, layerList);
	}

	public void insertLayer(int index, FMLayer layer) {
		int groupId = layer.groupId;
		if (!layersByGroup.containsKey(groupId)) {
			ArrayList<FMLayer> layerList = new ArrayList<FMLayer>();
			createNativeLayer(layer);
			// For a new group the list is empty, so index must be 0 or ArrayList.add throws
			// IndexOutOfBoundsException; for an existing group it must lie in 0..size.
			layerList.add(index, layer);
			layersByGroup.put(groupId, layerList);
			return;
		}
		ArrayList<FMLayer> layerList = layersByGroup.get(groupId);
		for (FMLayer l : layerList) {
			if (l.handle == layer.handle && layer.handle != 0L) {
				return;
			}
		}
		createNativeLayer(layer);
		layerList.add(index, layer);
		layersByGroup.put(groupId, layerList);
	}

	public boolean containsLayer(FMLayer layer) {
		int groupId = layer.groupId;
		if (!layersByGroup.containsKey(groupId)) {
			return false;
		}

		boolean found = false;
		ArrayList<FMLayer> layerList = layersByGroup.get(groupId);
		for (FMLayer l : layerList) {
			// Matches on handle only, so any two layers in the group that both still have handle 0
			// count as the same.
			if (l.handle == layer.handle) {
				found = true;
				break;
			}
		}
		return found;
	}

	public ArrayList<FMLayer> getLayers(int groupId) {
		// An unknown group gets a fresh empty list that is not stored, so adding to it changes
		// nothing here.
		return layersByGroup.containsKey(groupId) ? layersByGroup.get(groupId) : new ArrayList<FMLayer>();
	}

	public boolean removeLayer(FMLayer layer) {
		int groupId = layer.groupId;
		if (layersByGroup.containsKey(groupId)) {
			if (isPersistentLayer(layer)) { // 判断该图层是否不可移除，true不可移除
				return false;
			}
			// Returns true once the group exists and the layer isn't persistent, whether or not
			// the list held it; the layer's contents are removed before its native layer is
			// deleted.
			layer.removeAll();
			layersByGroup.get(groupId).remove(layer);
			destroyNativeLayer(layer);
			return true;
		}

		return false;
	}

	public void clearAll() {
		for (ArrayList<FMLayer> layerList : layersByGroup.values()) {
			// Walks backwards because removeLayer removes from this same list, which keeps the
			// lower indices valid; persistent layers that removeLayer refuses are then dropped by
			// clear() without native deletion.
			for (int i = layerList.size() - 1; i >= 0; i--) {
				final FMLayer layer = layerList.get(i);
				if (layer != null) {
					removeLayer(layer);
				}
			}
			layerList.clear();
		}

		layersByGroup.clear();
	}

	private void createNativeLayer(final FMLayer newLayer) {

		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				long handle = 0;
				if (newLayer instanceof FMLineLayer) {
					FMLineLayer lineLayer = (FMLineLayer) newLayer;
					// Each branch reads isVisible before setLayerHandle and reapplies it with
					// setVisible once a handle exists, then pushes the items already in the Java
					// list, so items added before attach reach the native layer. A 0 handle from
					// native creation leaves the layer detached; only the line layer uses a
					// get-or-create call, and types outside these five get no native layer.
					boolean isVisible = lineLayer.isVisible;
					handle = JniLineLayer.getOrCreateLineLayer(map.getViewHandle());
					if (handle == 0L) {
						return;
					}
					lineLayer.setLayerHandle(handle);
					lineLayer.setVisible(isVisible);

					JniLineLayer.addLines(map.getViewHandle(), handle, lineLayer.getAll());
				} else if (newLayer instanceof FMImageLayer) {
					FMImageLayer markerLayer = (FMImageLayer) newLayer;
					boolean isVisible = markerLayer.isVisible;
					handle = JniImageMarkerLayer.createImageMarkerLayer(map.getViewHandle(), markerLayer.getLayerGroupId());
					if (handle == 0L) {
						return;
					}
					markerLayer.setLayerHandle(handle);
					markerLayer.setVisible(isVisible);

					JniImageMarkerLayer.addImageMarkersWithImages(handle, markerLayer.getAll());
				} else if (newLayer instanceof FMLocationLayer) {
					FMLocationLayer locationLayer = (FMLocationLayer) newLayer;
					boolean isVisible = locationLayer.isVisible;
					handle = JniLocationLayer.createLoactionLayer(map.getViewHandle());
					if (handle == 0L) {
						return;
					}
					locationLayer.setLayerHandle(handle);
					locationLayer.setVisible(isVisible);

					JniLocationLayer.addLoactionMarkers(handle, locationLayer.getLayerId(),
							locationLayer.getAll());
				} else if (newLayer instanceof FMTextLayer) {
					FMTextLayer textLayer = (FMTextLayer) newLayer;
					boolean isVisible = textLayer.isVisible;
					handle = JniTextLayer.createTextLayer(map.getViewHandle(), textLayer.getLayerGroupId());
					if (handle == 0L) {
						return;
					}
					textLayer.setLayerHandle(handle);
					textLayer.setVisible(isVisible);

					JniTextLayer.addTextMarkers(handle, textLayer.getAll());
				} else if (newLayer instanceof FMPolygonLayer) {
					FMPolygonLayer polygonLayer = (FMPolygonLayer) newLayer;
					boolean isVisible = polygonLayer.isVisible;
					handle = JniSurfaceLayer.createLayer(map.getViewHandle(), polygonLayer.getLayerGroupId());
					if (handle == 0L) {
						return;
					}
					polygonLayer.setLayerHandle(handle);
					polygonLayer.setVisible(isVisible);

					JniSurfaceLayer.addMarkers(handle, polygonLayer.getAll());
				} 
			}
		});

		map.updateMap();
	}

	private void destroyNativeLayer(final FMLayer oldLayer) {
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				// A layer never given a handle has nothing to delete.
				long handle = oldLayer.handle;
				if (handle==0) {
					return;
				}
				
				if (oldLayer instanceof FMLineLayer) {
					JniLineLayer.deleteLayer(handle);
				} else if (oldLayer instanceof FMImageLayer) {
					JniImageMarkerLayer.deleteLayer(handle);
				} else if (oldLayer instanceof FMLocationLayer) {
					JniLocationLayer.deleteLayer(handle);
				} else if (oldLayer instanceof FMTextLayer) {
					JniTextLayer.deleteTextLayer(handle);
				} else if (oldLayer instanceof FMPolygonLayer) {
					JniSurfaceLayer.deleteLayer(handle);
				}				
				// Reset to 0 for every type, so the layer's own handle checks treat it as detached
				// afterwards.
				oldLayer.handle = 0L;
			}
		});

		map.updateMap();
	}

	/**
	 * 判断图层是否不可移除，true不可移除
	 * 
	 * @param layer 需要判断的图层
	 * @return true不可移除
	 */
	private boolean isPersistentLayer(FMLayer layer) {
		return layer instanceof FMFacilityLayer || layer instanceof FMLabelLayer || layer instanceof FMModelLayer
				|| layer instanceof FMExtentLayer || layer instanceof FMGroundLayer;
	}

}
