// Stand-in for the norbetor map SDK's route analyser. It finds the shortest walkable route between
// two places of the map data (NativeEngine: walkway nodes and edges of each floor; an edge between
// two floors is an elevator) by Dijkstra, joining each place to the nearest point of the nearest
// walkway of its floor. It gives the route per floor, its steps and its length (-1 when none).
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.NativeEngine;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.utils.FMMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class FMNaviAnalyser {
    public enum FMNaviModule { MODULE_BEST }

    /** Walks on one floor whose directions differ by less than this (degrees) make one step. */
    private static final double STRAIGHT = 5;
    /** Ids of the points where the start and the end join the walkways. */
    private static final int START = -1, END = -2;

    private final NativeEngine.MapData data;
    private final ArrayList<FMNaviResult> naviResults = new ArrayList<>();
    private final ArrayList<FMNaviDescriptionData> descriptions = new ArrayList<>();
    private double sceneRouteLength = -1;
    /** The route's points in order; pieceSteps[i] is the step of the piece from point i to i + 1. */
    final ArrayList<FMGeoCoord> route = new ArrayList<>();
    final ArrayList<Integer> pieceSteps = new ArrayList<>();

    FMNaviAnalyser(NativeEngine.MapData data) {
        this.data = data;
    }

    public ArrayList<FMNaviResult> getNaviResults() {
        return naviResults;
    }

    public ArrayList<FMNaviDescriptionData> getNaviDescriptionData() {
        return descriptions;
    }

    public double getSceneRouteLength() {
        return sceneRouteLength;
    }

    /** Analyses the route from start to end: 1 when one was found, 0 when there is none. */
    synchronized int analyse(FMGeoCoord start, FMGeoCoord end) {
        naviResults.clear();
        descriptions.clear();
        route.clear();
        pieceSteps.clear();
        sceneRouteLength = -1;
        List<FMGeoCoord> path = shortestPath(start, end);
        if (path == null) {
            return 0;
        }
        for (FMGeoCoord p : path) {
            FMGeoCoord last = route.isEmpty() ? null : route.get(route.size() - 1);
            if (last == null || last.getGroupId() != p.getGroupId() || FMMath.length(last.getCoord(), p.getCoord()) > 1e-6) {
                route.add(new FMGeoCoord(p.getGroupId(), new FMMapCoord(p.getCoord().x, p.getCoord().y, p.getCoord().z)));
            }
        }
        double total = 0;
        FMNaviResult result = null;
        FMNaviDescriptionData step = null;
        for (int i = 0; i < route.size(); i++) {
            FMGeoCoord p = route.get(i);
            if (result == null || result.getGroupId() != p.getGroupId()) {
                result = new FMNaviResult(p.getGroupId());
                naviResults.add(result);
            }
            result.getPointList().add(p.getCoord());
            if (i == 0) {
                continue;
            }
            FMGeoCoord a = route.get(i - 1);
            double len = FMMath.length(a.getCoord(), p.getCoord());
            boolean floorChange = a.getGroupId() != p.getGroupId();
            if (!floorChange) {
                result.distance += len;
            }
            total += len;
            if (step == null || !continues(step, a, p, floorChange)) {
                step = new FMNaviDescriptionData(a.getGroupId(), a.getCoord());
                descriptions.add(step);
            }
            step.endGroupId = p.getGroupId();
            step.endCoord = p.getCoord();
            step.distance += len;
            pieceSteps.add(descriptions.size() - 1);
        }
        sceneRouteLength = total;
        return 1;
    }

    /** Whether the piece a-p goes on with the step: floor change after floor change, or straight on. */
    private static boolean continues(FMNaviDescriptionData step, FMGeoCoord a, FMGeoCoord p, boolean floorChange) {
        boolean stepChangesFloor = step.startGroupId != step.endGroupId;
        if (floorChange || stepChangesFloor) {
            return floorChange && stepChangesFloor;
        }
        double turn = Math.abs(direction(step.startCoord, step.endCoord) - direction(a.getCoord(), p.getCoord())) % 360;
        return Math.min(turn, 360 - turn) < STRAIGHT;
    }

    private static double direction(FMMapCoord a, FMMapCoord b) {
        return Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
    }

    /** The point of the segment a-b nearest to p. */
    static FMMapCoord project(FMMapCoord p, FMMapCoord a, FMMapCoord b) {
        double dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : FMMath.clamp(((p.x - a.x) * dx + (p.y - a.y) * dy) / len2, 0, 1);
        return new FMMapCoord(a.x + t * dx, a.y + t * dy, a.z);
    }

    /** Where a place joins the walkways: the nearest point of the nearest walkway on its floor. */
    private static final class Entry {
        final FMGeoCoord point;
        final int a, b;

        Entry(FMGeoCoord point, int a, int b) {
            this.point = point;
            this.a = a;
            this.b = b;
        }

        boolean sameWalkway(Entry o) {
            return (a == o.a && b == o.b) || (a == o.b && b == o.a);
        }
    }

    private Entry entry(FMGeoCoord place) {
        Entry best = null;
        double bestDistance = Double.MAX_VALUE;
        for (NativeEngine.Node n : data.nodes.values()) {
            if (n.groupId != place.getGroupId()) {
                continue;
            }
            for (int link : n.links) {
                NativeEngine.Node m = data.nodes.get(link);
                if (m.groupId != n.groupId || m.id < n.id) {
                    continue;
                }
                FMMapCoord q = project(place.getCoord(), new FMMapCoord(n.x, n.y), new FMMapCoord(m.x, m.y));
                double d = FMMath.length(q, place.getCoord());
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Entry(new FMGeoCoord(n.groupId, q), n.id, m.id);
                }
            }
        }
        return best;
    }

    private FMGeoCoord point(int id, Entry s, Entry e) {
        if (id == START || id == END) {
            return id == START ? s.point : e.point;
        }
        NativeEngine.Node n = data.nodes.get(id);
        return new FMGeoCoord(n.groupId, new FMMapCoord(n.x, n.y));
    }

    private List<Integer> links(int id, Entry s, Entry e) {
        List<Integer> links = new ArrayList<>();
        if (id == START || id == END) {
            Entry own = id == START ? s : e;
            links.add(own.a);
            links.add(own.b);
            if (s.sameWalkway(e)) {
                links.add(id == START ? END : START);
            }
            return links;
        }
        links.addAll(data.nodes.get(id).links);
        if (id == s.a || id == s.b) {
            links.add(START);
        }
        if (id == e.a || id == e.b) {
            links.add(END);
        }
        return links;
    }

    private List<FMGeoCoord> shortestPath(FMGeoCoord start, FMGeoCoord end) {
        Entry s = data == null ? null : entry(start), e = data == null ? null : entry(end);
        if (s == null || e == null) {
            return null;
        }
        Map<Integer, Double> dist = new HashMap<>();
        Map<Integer, Integer> prev = new HashMap<>();
        PriorityQueue<double[]> queue = new PriorityQueue<>((x, y) -> Double.compare(x[0], y[0]));
        dist.put(START, 0.0);
        queue.add(new double[]{0, START});
        while (!queue.isEmpty()) {
            double[] top = queue.poll();
            int id = (int) top[1];
            if (id == END) {
                break;
            }
            if (top[0] > dist.get(id)) {
                continue;
            }
            for (int next : links(id, s, e)) {
                double d = top[0] + FMMath.length(point(id, s, e).getCoord(), point(next, s, e).getCoord());
                Double old = dist.get(next);
                if (old == null || d < old) {
                    dist.put(next, d);
                    prev.put(next, id);
                    queue.add(new double[]{d, next});
                }
            }
        }
        if (!dist.containsKey(END)) {
            return null;
        }
        LinkedList<FMGeoCoord> path = new LinkedList<>();
        path.add(end);
        for (Integer id = END; id != null; id = prev.get(id)) {
            path.addFirst(point(id, s, e));
        }
        path.addFirst(start);
        return path;
    }
}
