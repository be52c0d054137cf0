/*
 * Turns a beacon's major and minor values into a map position for the inertial BLE scanning base
 * class. It does this by looking up a label record in the presenter's database, under an id that
 * joins both values: major 12 and minor 7 give "major_12minor_7". A non-empty type filter must
 * equal the stored type. The position's description text follows the current language flag.
 */
package app.map.presenter

import com.ht.location.data.MercatorPositionBean
import com.ht.location.imp.indoor.ble.InertialBleScanDelegate
import com.evtevio.necc.data.BleLabelsBean
import com.evtevio.necc.data.LANGUAGE_IS_CN

class BleScanDelegate(manager: MapPresenter) : InertialBleScanDelegate() {

    private val manager: MapPresenter = manager

    override fun findPositionByMajorAndMinor(major: String, minor: String, type: String): MercatorPositionBean? {

        var dbData: BleLabelsBean? = null

        try {
            dbData = manager.getDbService().queryById(
                "major_" + major + "minor_" + minor,
                BleLabelsBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty type accepts any label. A failed lookup leaves dbData null, which falls through
        // to return null.
        if (dbData != null && (type == "" || type == dbData.type)) {

            // used when the label type is not a number
            var labelType = 100000
            try {
                labelType = dbData.type.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var positionBean = MercatorPositionBean(
                dbData.x.toDouble(), dbData.y.toDouble(),
                dbData.groupId, labelType
            )
            // The flag is read on every call, so changing LANGUAGE_IS_CN affects only later
            // lookups.
            positionBean.positionDescribe = if (LANGUAGE_IS_CN)
                dbData.markText
            else
                dbData.markTextEn
            return positionBean
        }
        return null
    }
}
