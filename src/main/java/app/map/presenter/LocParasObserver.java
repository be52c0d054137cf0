/*
 * Stores the location parameters from a response through LocParamsStore when the response is
 * present and its code is 0. Errors are ignored.
 */
package app.map.presenter;

import androidx.fragment.app.Fragment;

import app.navi.util.LocParamsStore;

import com.evtevio.necc.data.HbLocParasBean;
import com.evtevio.necc.data.net.HbBaseBeanObserver;

import org.jetbrains.annotations.Nullable;

public final class LocParasObserver extends HbBaseBeanObserver<HbLocParasBean> {
    final MapPresenter presenter;

    LocParasObserver(MapPresenter owner) {
        super();
        presenter = owner;
    }

    @Override
    protected void onSucess(@Nullable HbLocParasBean it) {
        // A null bean or any nonzero code ends here without saving.
        if (it == null || it.getCode() != 0) {
            return;
        }
        final Fragment mapFragment = presenter.getView();
        // When the presenter has no view, saveLocParams is called with a null context.
        LocParamsStore.saveLocParams(mapFragment != null ?  mapFragment.getContext() : null, it.getData());
    }

    @Override
    protected void onError(@Nullable HbBaseBeanObserver.HB_ERROR_TYPE type, @Nullable String msg) {
    }
}
