// Stand-in for the norbetor map SDK's record of the contexts that hold a map.
package com.norbetor.android.map;

import java.util.ArrayList;
import java.util.List;

class ContextRecorder {
    private static final ContextRecorder INSTANCE = new ContextRecorder();
    private final List<String> contexts = new ArrayList<>();

    static ContextRecorder getInstance() {
        return INSTANCE;
    }

    synchronized void add(String context) {
        contexts.add(context);
    }

    synchronized void remove(String context) {
        contexts.remove(context);
    }

    synchronized List<String> getContexts() {
        return new ArrayList<>(contexts);
    }
}
