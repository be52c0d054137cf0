/*
 * Reports the outcome of uploading collection items back to the presenter, passing along the same
 * list it was built with.
 */
package app.map.presenter;

import com.evtevio.necc.data.HbCollectsBean;
import com.evtevio.necc.data.net.HbBaseBeanObserver;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CollectsUpdateObserver extends HbBaseBeanObserver<HbCollectsBean> {
    final MapPresenter presenter;
    final List items;

    CollectsUpdateObserver(MapPresenter owner, List items) {
        super();
        presenter = owner;
        this.items = items;
    }

    @Override
    protected void onError(@Nullable HbBaseBeanObserver.HB_ERROR_TYPE type, @Nullable String msg) {
        // On failure the same items go to onCollectionsSaved instead of markCollectionsUploaded.
        presenter.onCollectionsSaved(items);
    }

    @Override
    protected void onSucess(@Nullable HbCollectsBean it) {
        presenter.markCollectionsUploaded(items);
    }
}
