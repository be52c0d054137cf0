/*
 * Writes each field of the settings form back to preferences under the keys SettingActivity reads,
 * then shows a toast and closes the screen.
 */
package com.evtevio.necc.view.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import app.navi.util.PrefsUtils
import app.navi.util.ToastUtils

import com.naviguy.necc.R

class SettingSubmitListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val cbOpenTrack = activity.findViewById<CheckBox>(R.id.cb_open_track)
        PrefsUtils.saveBoolean(activity, "trajectory", cbOpenTrack.isChecked)
        // Set to true on every submit, even when no field changed. Nothing here clears it.
        PrefsUtils.saveBoolean(activity, "arg_need_update",true)

        val et_ble_arg1 = activity.findViewById<EditText>(R.id.et_ble_arg1)
        // Values are stored as the text typed, without parsing, so an empty field is saved as an
        // empty string.
        PrefsUtils.saveString(activity, "ble_arg1", et_ble_arg1.text.toString())

        val ble_scan_time= activity.findViewById<EditText>(R.id.et_ble_scan_time)
        PrefsUtils.saveString(activity, "ble_scan_time",  ble_scan_time.text.toString())

        val step_length = activity.findViewById<EditText>(R.id.et_length_arg)
        PrefsUtils.saveString(activity, "step_length", step_length.text.toString())

        val et_gps_accuracy = activity.findViewById<EditText>(R.id.et_gps_accuracy)
        PrefsUtils.saveString(activity, "gps_accuracy",  et_gps_accuracy.text.toString())

        ToastUtils.showTextToast(activity,"参数更新成功！")

        activity.finish()

    }
}
