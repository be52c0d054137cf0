// Stand-in for the norbetor map SDK's cache of route analysers, one per map file.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.NativeEngine;

import java.io.IOException;
import java.util.HashMap;

public class FMNaviAnalyserCache {
    private static final FMNaviAnalyserCache CACHE = new FMNaviAnalyserCache();
    private final HashMap<String, FMNaviAnalyser> analysers = new HashMap<>();

    public static FMNaviAnalyserCache getFMNaviAnalyserCache() {
        return CACHE;
    }

    synchronized FMNaviAnalyser get(String path) throws IOException {
        FMNaviAnalyser analyser = analysers.get(path);
        if (analyser == null) {
            analyser = new FMNaviAnalyser(NativeEngine.data(NativeEngine.openData(path)));
            analysers.put(path, analyser);
        }
        return analyser;
    }

    public synchronized void clear() {
        analysers.clear();
    }
}
