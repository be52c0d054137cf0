/*
 * Observes a share upload and deletes the matching local share record once the server reports
 * success; on error nothing happens, so the record stays stored.
 */
package app.map.presenter

import com.evtevio.necc.data.HbCollectsBean
import com.evtevio.necc.data.HbShareBean
import com.evtevio.necc.data.net.HbBaseBeanObserver

class ShareUploadSubscriber(manager: MapPresenter, shareBean: HbShareBean) :
        HbBaseBeanObserver<HbCollectsBean>() {

    private val manager: MapPresenter = manager
    private val shareBean: HbShareBean = shareBean

    override fun onSucess(dbean: HbCollectsBean) {
        manager.deleteShareRecord(shareBean)
    }

    override fun onError(type: HB_ERROR_TYPE?, errMsg: String?) {}
}
