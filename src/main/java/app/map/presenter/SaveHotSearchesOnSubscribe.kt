/*
 * Wraps a database insert of hot-search items as an Observable source that emits true and
 * completes only after the insert returns.
 */
package app.map.presenter

import com.evtevio.necc.data.HbHotSearchBean
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class SaveHotSearchesOnSubscribe(manager: MapPresenter, items: List<HbHotSearchBean>) :
    ObservableOnSubscribe<Boolean?> {

    private val manager: MapPresenter = manager
    private val items: List<HbHotSearchBean> = items

    override fun subscribe(emitter: ObservableEmitter<Boolean?>) {
        manager.getDbService().insert(items)
        emitter.onNext(true)
        emitter.onComplete()
    }
}
