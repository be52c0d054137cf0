/*
 * Stand-in for the native engine of the norbetor map SDK (the renderer behind JniView, JniScene,
 * JniLayer, JniGroup, the marker layers and JniMarker). It draws nothing. It reads the map data
 * file, keeps per view what the SDK sets (camera centre, zoom and its range, rotation and tilt,
 * floors on show and the focus floor, layers and the markers in them with their handles) and
 * answers the SDK's queries from that state (models, picks, screen <-> map coordinates).
 *
 * Map data file (.fmap): UTF-8 JSON, one object:
 *   "id": map id, "version": data version (int),
 *   "center": [x, y] centre of the venue in map coordinates (Web Mercator metres),
 *   "groups": [[groupId, "name", "ename"], ...]  floors in ascending id (1..4 = B1, F1, F2, F3),
 *   "defaultGroup": groupId of the floor in focus when the map loads (optional, else the first),
 *   "models": [["FID", groupId, "name", "ename", type, x, y, half], ...]  places: type is the
 *             data type code, (x, y) the centre, half the half-width of its square footprint (m),
 *   "nodes": [[nodeId, groupId, x, y], ...]  walkway points of each floor,
 *   "edges": [[nodeIdA, nodeIdB], ...]  walkways between two nodes; an edge between nodes of two
 *             floors is an elevator (both ends have the same x, y).
 */
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeEngine {
    private static final AtomicLong HANDLES = new AtomicLong(1000);
    private static final Map<Long, MapData> DATA = new ConcurrentHashMap<>();
    private static final Map<Long, View> VIEWS = new ConcurrentHashMap<>();
    /** Handles of layers, scenes, compasses, groups ... that have been hidden (value 0). */
    private static final Map<Long, Integer> VISIBLE = new ConcurrentHashMap<>();
    /** Markers by layer handle. */
    private static final Map<Long, List<Object>> LAYER_MARKERS = new ConcurrentHashMap<>();

    private NativeEngine() {
    }

    public static long newHandle() {
        return HANDLES.incrementAndGet();
    }

    // ------------------------------------------------------------------ map data
    public static final class Group {
        public final int id;
        public final String name, ename;

        Group(int id, String name, String ename) {
            this.id = id;
            this.name = name;
            this.ename = ename;
        }
    }

    public static final class Place {
        public final String fid, name, ename;
        public final int groupId;
        public final long type;
        public final double x, y, half;

        Place(JSONArray a) throws JSONException {
            fid = a.getString(0);
            groupId = a.getInt(1);
            name = a.getString(2);
            ename = a.getString(3);
            type = a.getLong(4);
            x = a.getDouble(5);
            y = a.getDouble(6);
            half = a.getDouble(7);
        }
    }

    /** A walkway point; links holds the ids of the nodes joined to it. */
    public static final class Node {
        public final int id, groupId;
        public final double x, y;
        public final List<Integer> links = new ArrayList<>();

        Node(int id, int groupId, double x, double y) {
            this.id = id;
            this.groupId = groupId;
            this.x = x;
            this.y = y;
        }
    }

    public static final class MapData {
        public final String path, id;
        public final int version, defaultGroup;
        public final double centerX, centerY;
        public final List<Group> groups = new ArrayList<>();
        public final List<Place> places = new ArrayList<>();
        public final Map<Integer, Node> nodes = new HashMap<>();

        MapData(String path, JSONObject o) throws JSONException {
            this.path = path;
            id = o.getString("id");
            version = o.optInt("version", 1);
            centerX = o.getJSONArray("center").getDouble(0);
            centerY = o.getJSONArray("center").getDouble(1);
            JSONArray g = o.getJSONArray("groups");
            for (int i = 0; i < g.length(); i++) {
                JSONArray a = g.getJSONArray(i);
                groups.add(new Group(a.getInt(0), a.getString(1), a.getString(2)));
            }
            defaultGroup = o.optInt("defaultGroup", groups.isEmpty() ? 0 : groups.get(0).id);
            JSONArray m = o.getJSONArray("models");
            for (int i = 0; i < m.length(); i++) {
                places.add(new Place(m.getJSONArray(i)));
            }
            JSONArray n = o.optJSONArray("nodes");
            for (int i = 0; n != null && i < n.length(); i++) {
                JSONArray a = n.getJSONArray(i);
                nodes.put(a.getInt(0), new Node(a.getInt(0), a.getInt(1), a.getDouble(2), a.getDouble(3)));
            }
            JSONArray e = o.optJSONArray("edges");
            for (int i = 0; e != null && i < e.length(); i++) {
                JSONArray a = e.getJSONArray(i);
                nodes.get(a.getInt(0)).links.add(a.getInt(1));
                nodes.get(a.getInt(1)).links.add(a.getInt(0));
            }
        }

        public Place place(String fid) {
            for (Place p : places) {
                if (p.fid.equals(fid)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** Reads a map data file once; its handle is the "database handle" of the SDK. */
    public static synchronized long openData(String path) throws IOException {
        for (Map.Entry<Long, MapData> e : DATA.entrySet()) {
            if (e.getValue().path.equals(path)) {
                return e.getKey();
            }
        }
        File f = new File(path);
        byte[] buf = new byte[(int) f.length()];
        try (InputStream in = new FileInputStream(f)) {
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
        }
        try {
            MapData data = new MapData(path, new JSONObject(new String(buf, "UTF-8")));
            long h = newHandle();
            DATA.put(h, data);
            return h;
        } catch (JSONException e) {
            throw new IOException("not a map data file: " + path, e);
        }
    }

    public static synchronized void closeData(long dbHandle) {
        DATA.remove(dbHandle);
    }

    public static MapData data(long dbHandle) {
        return DATA.get(dbHandle);
    }

    // ------------------------------------------------------------------ views
    /** What one map view holds. Angles are in degrees. */
    public static final class View {
        public float width, height, density = 1f;
        public double centerX, centerY;
        public float zoom = 18f, minZoom = 14f, maxZoom = 22f;
        public float rotate, tilt = 30f;
        public int projection;
        public int focusGroup;
        public int[] displayGroups = new int[0];
        public long sceneHandle, themeAdapter;
        public String themePath, themeDirectory;
        public int background;
        public MapData data;
        public final Map<Integer, Long> groupHandles = new HashMap<>();
        /** Built-in layers: key "kind:groupId". */
        public final Map<String, Long> builtinLayers = new HashMap<>();
        public final List<FMModel> models = new ArrayList<>();
        public long frames;

        /** Map units per screen pixel at the current zoom. */
        double unitsPerPixel() {
            return 156543.03392 / Math.pow(2, zoom) / density;
        }

        public synchronized FMScreenCoord toScreen(FMMapCoord c) {
            double u = unitsPerPixel(), a = Math.toRadians(rotate);
            double dx = c.x - centerX, dy = c.y - centerY;
            double sx = (dx * Math.cos(a) - dy * Math.sin(a)) / u;
            double sy = (dx * Math.sin(a) + dy * Math.cos(a)) / u;
            return new FMScreenCoord((float) (width * density / 2 + sx), (float) (height * density / 2 - sy), 0);
        }

        public synchronized FMMapCoord toMap(float screenX, float screenY) {
            double u = unitsPerPixel(), a = Math.toRadians(-rotate);
            double sx = (screenX - width * density / 2) * u, sy = (height * density / 2 - screenY) * u;
            return new FMMapCoord(centerX + sx * Math.cos(a) - sy * Math.sin(a),
                    centerY + sx * Math.sin(a) + sy * Math.cos(a), 0);
        }

        public synchronized void setZoom(float z) {
            zoom = Math.max(minZoom, Math.min(maxZoom, z));
        }

        /** The model of the focus floor whose footprint holds the map point, or null. */
        public FMModel modelAt(FMMapCoord c) {
            for (FMModel m : models) {
                Place p = data.place(m.getFID());
                if (m.getGroupId() == focusGroup && Math.abs(c.x - p.x) <= p.half && Math.abs(c.y - p.y) <= p.half) {
                    return m;
                }
            }
            return null;
        }
    }

    public static long createView() {
        long h = newHandle();
        VIEWS.put(h, new View());
        return h;
    }

    public static View view(long handle) {
        return VIEWS.get(handle);
    }

    public static void releaseView(long handle) {
        VIEWS.remove(handle);
    }

    /** Loads the map data into the view: floors, models and built-in layers get handles. */
    public static long[] initView(long viewHandle, long dbHandle) {
        View v = VIEWS.get(viewHandle);
        MapData data = DATA.get(dbHandle);
        if (v == null || data == null || data.groups.isEmpty()) {
            return null;
        }
        synchronized (v) {
            v.data = data;
            v.centerX = data.centerX;
            v.centerY = data.centerY;
            v.focusGroup = data.defaultGroup;
            v.displayGroups = new int[]{v.focusGroup};
            v.groupHandles.clear();
            v.builtinLayers.clear();
            v.models.clear();
            for (Group g : data.groups) {
                v.groupHandles.put(g.id, newHandle());
                for (String kind : new String[]{"model", "label", "facility"}) {
                    v.builtinLayers.put(kind + ":" + g.id, newHandle());
                }
            }
            for (Place p : data.places) {
                v.models.add(new FMModel(newHandle(), v.builtinLayers.get("model:" + p.groupId), p.fid, p.name,
                        p.ename, p.type, p.groupId, new FMMapCoord(p.x, p.y)));
            }
            v.sceneHandle = newHandle();
            v.themeAdapter = newHandle();
            return new long[]{v.sceneHandle, v.themeAdapter};
        }
    }

    // ------------------------------------------------------------------ handles, layers, markers
    public static void setVisible(long handle, int visible) {
        VISIBLE.put(handle, visible);
    }

    public static int getVisible(long handle) {
        Integer v = VISIBLE.get(handle);
        return v == null ? 1 : v;
    }

    public static long createLayer() {
        long h = newHandle();
        LAYER_MARKERS.put(h, new ArrayList<>());
        return h;
    }

    public static void deleteLayer(long layerHandle) {
        LAYER_MARKERS.remove(layerHandle);
    }

    /** Adds markers to a layer: each gets a handle and the layer's handle, as the native code does. */
    public static void addMarkers(long layerHandle, List<?> markers) {
        List<Object> list = LAYER_MARKERS.get(layerHandle);
        if (list == null) {
            return;
        }
        synchronized (list) {
            for (Object m : markers) {
                bind((FMNode) m, newHandle(), layerHandle);
                list.add(m);
            }
        }
    }

    public static void removeMarker(long layerHandle, long markerHandle) {
        List<Object> list = LAYER_MARKERS.get(layerHandle);
        if (list == null) {
            return;
        }
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (((FMNode) list.get(i)).getHandle() == markerHandle) {
                    list.remove(i);
                }
            }
        }
    }

    public static void removeAll(long layerHandle) {
        List<Object> list = LAYER_MARKERS.get(layerHandle);
        if (list != null) {
            synchronized (list) {
                list.clear();
            }
        }
    }

    /** The markers a layer holds now (a copy). */
    public static List<Object> markers(long layerHandle) {
        List<Object> list = LAYER_MARKERS.get(layerHandle);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static void bind(FMNode node, long handle, long layerHandle) {
        try {
            Field h = FMNode.class.getDeclaredField("handle");
            Field l = FMNode.class.getDeclaredField("layerHandle");
            h.setAccessible(true);
            l.setAccessible(true);
            h.setLong(node, handle);
            l.setLong(node, layerHandle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
