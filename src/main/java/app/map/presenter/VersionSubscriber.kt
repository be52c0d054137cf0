/*
 * Receives the label list. The request is marked completed first, whatever the content, and only a
 * non-null, non-empty list is applied to the presenter; errors also mark completion.
 */
package app.map.presenter

import com.evtevio.necc.data.HbBleBean
import com.evtevio.necc.data.HbBleLabelsBean
import com.evtevio.necc.data.net.HbBaseBeanObserver

class VersionSubscriber(manager: MapPresenter) : HbBaseBeanObserver<HbBleBean>() {

    private val manager: MapPresenter = manager


    override fun onSucess(dbean: HbBleBean) {
        manager.onRequestCompleted()
        var datas: List<HbBleLabelsBean>? = dbean.data
        if (datas != null && datas.size > 0) {
            manager.applyBleLabels(datas)
        }
    }

    override fun onError(type: HB_ERROR_TYPE?, errMsg: String?) {
        manager.onRequestCompleted()
    }
}
