// Stand-in for the norbetor map SDK's animation registry: animations by name, one factory.
package com.norbetor.android.map.animator;

import java.util.HashMap;

public class FMAnimationFactory {
    private static final FMAnimationFactory FACTORY = new FMAnimationFactory();
    private final HashMap<String, FMValueAnimation> animations = new HashMap<>();

    public static FMAnimationFactory getFactory() {
        return FACTORY;
    }

    public synchronized FMValueAnimation createFMValueAnimation(String name) {
        destroyFMValueAnimation(name);
        FMValueAnimation a = new FMValueAnimation(name);
        animations.put(name, a);
        return a;
    }

    public synchronized FMValueAnimation getFMValueAnimation(String name) {
        return animations.get(name);
    }

    /** Stops the animation and forgets it. */
    public synchronized void destroyFMValueAnimation(String name) {
        FMValueAnimation a = animations.remove(name);
        if (a != null) {
            a.stop();
        }
    }

    public synchronized void clear() {
        for (FMValueAnimation a : animations.values()) {
            a.stop();
        }
        animations.clear();
    }
}
