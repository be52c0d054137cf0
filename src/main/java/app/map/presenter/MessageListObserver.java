/*
 * Forwards a nonempty message list from a successful response to the callback returned by the
 * presenter's getInfoMesList. Errors are ignored.
 */
package app.map.presenter;

import com.evtevio.necc.data.HbMessageInfoBean;
import com.evtevio.necc.data.net.HbBaseBeanObserver;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MessageListObserver extends HbBaseBeanObserver<HbMessageInfoBean> {
    final MapPresenter presenter;

    MessageListObserver(MapPresenter owner) {
        super();
        presenter = owner;
    }

    @Override
    protected void onError(@Nullable HbBaseBeanObserver.HB_ERROR_TYPE type, @Nullable String msg) {
    }

    @Override
    protected void onSucess(@Nullable HbMessageInfoBean info) {
        // A null bean, a nonzero code, or a null or empty data list all stop here, so the callback
        // never receives an empty list.
        if (info == null || info.getCode() != 0) {
            return;
        }
        final List<HbMessageInfoBean.MsgInfo> dataList = info.getData();
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        presenter.getInfoMesList().invoke(dataList);
    }
}
