// Stand-in for the norbetor map SDK's search analyser: searches the places of a map data file (see
// com.norbetor.android.map.NativeEngine for the format) by keyword, type or circle.
package com.norbetor.android.analysis.search;

import com.norbetor.android.exception.FMObjectException;
import com.norbetor.android.map.NativeEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FMSearchAnalyser {
    private final long dbHandle;

    private FMSearchAnalyser(long dbHandle) {
        this.dbHandle = dbHandle;
    }

    public static FMSearchAnalyser getFMSearchAnalyserByPath(String path) throws FileNotFoundException, FMObjectException {
        FMSearchAnalyserCache cache = FMSearchAnalyserCache.getFMSearchAnalyserCache();
        FMSearchAnalyser analyser = cache.get(path);
        if (analyser != null) {
            return analyser;
        }
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("map file not found: " + path);
        }
        try {
            analyser = new FMSearchAnalyser(NativeEngine.openData(path));
        } catch (IOException e) {
            throw new FMObjectException(e.getMessage());
        }
        cache.put(path, analyser);
        return analyser;
    }

    public long getDBHandle() {
        return dbHandle;
    }

    /** The places the request selects, in the order of the map data (a circle: nearest first). */
    public ArrayList<FMSearchResult> executeFMSearchRequest(FMSearchRequest request) {
        ArrayList<FMSearchResult> results = new ArrayList<>();
        NativeEngine.MapData data = NativeEngine.data(dbHandle);
        if (data == null) {
            return results;
        }
        ArrayList<NativeEngine.Place> hits = new ArrayList<>();
        for (NativeEngine.Place p : data.places) {
            if (request.matches(p)) {
                hits.add(p);
            }
        }
        request.order(hits);
        for (NativeEngine.Place p : hits) {
            FMSearchResult r = new FMSearchResult();
            r.put("FID", p.fid);
            results.add(r);
        }
        return results;
    }

    void close() {
        NativeEngine.closeData(dbHandle);
    }
}
