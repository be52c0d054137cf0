/*
 * Handles the server's label-version response. It first stores the response on the presenter, then
 * compares its version with the one saved in preferences under "ble_bean_version". With nothing
 * saved, labels are requested with "0". A different version requests them with the saved value. An
 * equal version, a parse failure or a network error just reports the request as completed.
 */
package app.map.presenter

import android.text.TextUtils
import app.navi.util.PrefsUtils
import com.evtevio.necc.data.HbHtBeanVersionBean
import com.evtevio.necc.data.net.HbBaseBeanObserver
import com.evtevio.necc.proxy.TrackProxy

class VersionDataSubscriber(manager: MapPresenter) : HbBaseBeanObserver<HbHtBeanVersionBean>() {

    private val manager: MapPresenter = manager

    override fun onSucess(dbean: HbHtBeanVersionBean) {
        val savedVersion: String? =
            PrefsUtils.loadString(TrackProxy.instance!!.context, "ble_bean_version")

        manager.setVersionBean(dbean)

        if (TextUtils.isEmpty(savedVersion)) {
            manager.requestBleBeans("0")
        } else {
            try {
                // compare the server's label version with the stored one
                if (dbean.data!!.version != savedVersion!!.toInt()) {
                    manager.requestBleBeans(savedVersion)
                } else {
                    manager.onRequestCompleted()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                manager.onRequestCompleted()
            }
        }
    }

    override fun onError(type: HB_ERROR_TYPE?, errMsg: String?) {
        manager.onRequestCompleted()
    }
}
