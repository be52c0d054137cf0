/*
 * Handles the permission response. The view's permissions are reset on both success and error; on
 * error the presenter's no-network callback then runs.
 */
package app.map.presenter

import app.navi.util.NaviPermissions
import com.evvalio.mvp.utils.LogUtils
import com.evtevio.necc.data.HbPermitBean
import com.evtevio.necc.data.net.HbBaseBeanObserver

class PermitSubscriber(manager: MapPresenter) : HbBaseBeanObserver<HbPermitBean>() {

    private val manager: MapPresenter = manager

    override fun onSucess(bean: HbPermitBean?) {
        LogUtils.e(bean.toString())

        // The reset happens before the code check, so a nonzero code or an empty list leaves the
        // permissions cleared.
        NaviPermissions.resetPermissions(manager.view?.context)

        if (bean!!.code == 0) {

            var permissions = bean.data
            if (permissions.size == 0) {
                return
            }

            manager.applyButtonActionList(permissions)
        }
    }

    override fun onError(type: HB_ERROR_TYPE?, errMsg: String?) {
        NaviPermissions.resetPermissions(manager.view?.context)
        manager.getNotNetworkCallback().invoke()
    }
}
