/*
 * Finishes a hot-search request by adjusting the presenter's local copy of the items, depending on
 * whether the call was a refresh.
 */
package app.map.presenter;

import com.evtevio.necc.data.HbHotSearchResult;
import com.evtevio.necc.data.net.HbBaseBeanObserver;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class HotSearchObserver extends HbBaseBeanObserver<HbHotSearchResult> {
    final MapPresenter presenter;
    final boolean refresh;
    final List items;

    HotSearchObserver(MapPresenter owner, boolean refresh, List items) {
        super();
        presenter = owner;
        this.refresh = refresh;
        this.items = items;
    }

    @Override
    protected void onError(@Nullable HbBaseBeanObserver.HB_ERROR_TYPE type, @Nullable String msg) {
        // Only non-refresh calls keep the items on failure, by saving them.
        if (refresh == false) {
            presenter.saveHotSearches(items);
        }
    }

    @Override
    protected void onSucess(@Nullable HbHotSearchResult it) {
        // Only refresh calls delete the items, and only on success.
        if (this.refresh) {
            presenter.deleteHotSearches(items);
        }
    }
}
