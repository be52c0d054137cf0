package app.map.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class SaveLabelsOnSubscribe(manager: MapPresenter, itemsRef: Ref.ObjectRef<*>) :
        ObservableOnSubscribe<Boolean?> {

    private val manager: MapPresenter? = manager
    private val itemsRef: Ref.ObjectRef<*>? = itemsRef


    override fun subscribe(emitter: ObservableEmitter<Boolean?>) {
        // The element is cast to ArrayList. Any other type throws here, before true is emitted.
        manager!!.getDbService().insert(itemsRef!!.element as ArrayList<*>?)
        emitter.onNext(true)
        emitter.onComplete()
    }
}
