/*
 * Fills the settings form from stored preferences, so that SettingSubmitListener can save edits
 * under the same keys. Each text field first gets a built-in default, and a stored string replaces
 * it only when that string is not null. The track checkbox takes the stored boolean directly.
 */
package com.evtevio.necc.view.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import app.navi.util.PrefsUtils

import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity
import com.evvalio.mvp.utils.CheckStateUtils
import com.evvalio.mvp.utils.DisplayUtils
import com.evvalio.mvp.utils.LogUtils
import com.naviguy.necc.R

/**
 * 设置等页面
 */
class SettingActivity : SdkMvpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (CheckStateUtils.accessibilityEnable(this@SettingActivity)) {
            DisplayUtils.setStatusBarColor(this@SettingActivity, Color.BLACK)
        } else {
            DisplayUtils.setStatusBarBlackFontBgColor(
                this@SettingActivity,
                R.color.colorPrimary
            )
        }

        setContentView(R.layout.activity_setting)


        // These defaults stay until a value has been saved: 0, 0.4, 1000 and 10. For example, with
        // nothing stored under step_length, the field keeps 0.4.
        findViewById<EditText>(R.id.et_ble_arg1).setText("0")
        findViewById<EditText>(R.id.et_length_arg).setText("0.4")
        findViewById<EditText>(R.id.et_ble_scan_time).setText("1000")
        findViewById<EditText>(R.id.et_gps_accuracy).setText("10")

        // These keys must match the ones SettingSubmitListener writes, or saved values won't
        // reappear here.
        val blArg1 =  PrefsUtils.loadString(this,"ble_arg1")
        if(blArg1 != null){
            findViewById<EditText>(R.id.et_ble_arg1).setText(blArg1)
            LogUtils.d("蓝牙参数1$blArg1")
        }

        val stepLength =  PrefsUtils.loadString(this,"step_length")
        if(stepLength != null){
            findViewById<EditText>(R.id.et_length_arg).setText(stepLength)
        }

        val bleScanTime =  PrefsUtils.loadString(this,"ble_scan_time")
        if(bleScanTime != null){
            findViewById<EditText>(R.id.et_ble_scan_time).setText(bleScanTime)
        }

        val gpsAccuracy =  PrefsUtils.loadString(this,"gps_accuracy")
        if(gpsAccuracy != null){
            findViewById<EditText>(R.id.et_gps_accuracy).setText(gpsAccuracy)
        }
        // There is no null check here, so whatever loadBoolean returns for a missing key sets the
        // checkbox.
        val trajectory = PrefsUtils.loadBoolean(this,"trajectory")
        findViewById<CheckBox>(R.id.cb_open_track).isChecked = trajectory

        // 提交按钮
        findViewById<Button>(R.id.bt_submit).setOnClickListener(SettingSubmitListener(this))
    }
}
