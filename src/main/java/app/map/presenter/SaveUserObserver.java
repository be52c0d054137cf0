/*
 * Observer for a save-user request whose error and success handlers are both empty, so the result
 * of the call is dropped.
 */
package app.map.presenter;

import com.evtevio.necc.data.HbSaveUserBean;
import com.evtevio.necc.data.net.HbBaseBeanObserver;

import org.jetbrains.annotations.Nullable;

public final class SaveUserObserver extends HbBaseBeanObserver<HbSaveUserBean> {
    SaveUserObserver() {
        super();
    }

    @Override
    protected void onError(@Nullable HbBaseBeanObserver.HB_ERROR_TYPE type, @Nullable String msg) {
    }

    @Override
    protected void onSucess(@Nullable HbSaveUserBean it) {
    }
}
