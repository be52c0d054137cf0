/*
 * Sets the presenter's first-person mode to 1 and then starts navigation, ignoring the value it
 * receives.
 */
package app.map.presenter;

import io.reactivex.functions.Consumer;

class NavigationStarter implements Consumer<Object> {
    final MapNaviPresenter controller;

    NavigationStarter(MapNaviPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object o) throws Exception {
        controller.setFirstPersonMode(1);
        controller.navService.beginNavigation();
    }
}
