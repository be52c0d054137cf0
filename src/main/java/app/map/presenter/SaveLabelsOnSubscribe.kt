/*
 * When subscribed, stores the given BLE label records through the presenter's database service,
 * then signals the end with a single true and completion; the work runs on the subscribing thread.
 */
package app.map.presenter

import com.evtevio.necc.data.BleLabelsBean
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class SaveLabelsOnSubscribe(manager: MapPresenter, items: List<BleLabelsBean>) :
        ObservableOnSubscribe<Boolean?> {

    private val manager: MapPresenter = manager
    private val items: List<BleLabelsBean> = items


    override fun subscribe(emitter: ObservableEmitter<Boolean?>) {
        // If the insert throws, true is not emitted.
        manager.getDbService().insert(items)
        emitter.onNext(true)
        emitter.onComplete()
    }
}
