/*
 * Receives the collection entry resolved for a tapped map item and records it on the presenter. It
 * then asks the view to show the item at the given location, and finally closes the loading
 * dialog.
 */
package app.map.presenter;

import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.weight.LoadingDialog;

import io.reactivex.functions.Consumer;

class ClickItemConsumer implements Consumer<CollectionBean> {
    final MapNaviPresenter controller;
    final HtMapModelBean model;
    final HtMapLocationBean location;

    ClickItemConsumer(MapNaviPresenter controller, HtMapModelBean model, HtMapLocationBean location) {
        this.controller = controller;
        this.model = model;
        this.location = location;
    }

    @Override
    public void accept(CollectionBean collectionBean) throws Exception {
        // This is set before clickItem runs, so the presenter already holds this entry during that
        // call.
        controller.collection = collectionBean;
        controller.getView().clickItem(model, location);
        // The dialog is dismissed after the item is shown.
        LoadingDialog.dismiss(controller.getView().getActivity());
    }
}
