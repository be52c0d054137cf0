/*
 * Pauses the calling thread for 500 milliseconds, then returns a fixed string and ignores the
 * Boolean it receives. An interruption throws out of apply.
 */
package app.map.presenter;

import io.reactivex.functions.Function;

class DelayFunction implements Function<Boolean, Object> {
    final MapNaviPresenter controller;

    DelayFunction(MapNaviPresenter controller) {
        this.controller = controller;
    }

    @Override
    public Object apply(Boolean o) throws Exception {
        Thread.sleep(500);
        return "";
    }
}
