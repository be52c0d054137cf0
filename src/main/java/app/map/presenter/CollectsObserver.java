/*
 * Observer for a collects request whose error and success handlers are both empty, so the outcome
 * of the call is ignored.
 */
package app.map.presenter;

import com.evtevio.necc.data.HbCollectsBean;
import com.evtevio.necc.data.net.HbBaseBeanObserver;

import org.jetbrains.annotations.Nullable;

public final class CollectsObserver extends HbBaseBeanObserver<HbCollectsBean> {
    CollectsObserver() {
        super();
    }

    @Override
    protected void onError(@Nullable HbBaseBeanObserver.HB_ERROR_TYPE type, @Nullable String msg) {
    }

    @Override
    protected void onSucess(@Nullable HbCollectsBean it) {
    }
}
