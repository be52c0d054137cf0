/*
 * When subscribed, tells the map service to switch to the group id of the presenter's current
 * position, then emits true once and completes. The update runs synchronously on the subscribing
 * thread.
 */
package app.map.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class GroupUpdater implements ObservableOnSubscribe<Boolean> {
    final MapNaviPresenter controller;

    GroupUpdater(MapNaviPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        controller.mapService.updateGroup(controller.location.getMercatorPosition().getGroupId());
        emitter.onNext(true);
        emitter.onComplete();
    }
}
