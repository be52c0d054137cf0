// Stand-in for the norbetor map SDK's cache of search analysers, one per map file.
package com.norbetor.android.analysis.search;

import java.util.HashMap;

public class FMSearchAnalyserCache {
    private static final FMSearchAnalyserCache CACHE = new FMSearchAnalyserCache();
    private final HashMap<String, FMSearchAnalyser> analysers = new HashMap<>();

    public static FMSearchAnalyserCache getFMSearchAnalyserCache() {
        return CACHE;
    }

    synchronized FMSearchAnalyser get(String path) {
        return analysers.get(path);
    }

    synchronized void put(String path, FMSearchAnalyser analyser) {
        analysers.put(path, analyser);
    }

    public synchronized void clear() {
        for (FMSearchAnalyser a : analysers.values()) {
            a.close();
        }
        analysers.clear();
    }
}
