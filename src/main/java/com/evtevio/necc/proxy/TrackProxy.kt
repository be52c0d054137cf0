package com.evtevio.necc.proxy

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context

import com.norbetor.android.FMMapSDK
import com.evvalio.mvp.speech.singleton.VoiceSingleton
import com.evvalio.mvp.utils.LogUtils
import com.evvalio.mvp.utils.PermissionUtils
import com.naviguy.necc.BuildConfig
import com.evtevio.necc.component.DaggerGlobalComponent
import com.evtevio.necc.component.GlobalComponent
import com.evtevio.necc.module.GlobalModule

/**
 * 单例处理
 */
class TrackProxy private constructor(private val application: Application) {

    val globalComponent: GlobalComponent

    val context: Context

    init {
        // The component is built before any other setup; activities inject themselves through
        // globalComponent.
        globalComponent = DaggerGlobalComponent.builder()
            .globalModule(GlobalModule(application)).build()

        this.context = application.applicationContext
        // The map SDK and voice setup run once, during construction of the single instance.
        FMMapSDK.init(application)

        //语音
        VoiceSingleton.getInstance().setup(context)
        VoiceSingleton.getInstance().setTs(false)
        // Logging is switched on only when the build type is "release".
        LogUtils.getConfig().isLogSwitch = BuildConfig.BUILD_TYPE == "release"
    }

    /**
     * Gives "TD18" for release builds and "TR18" for any other build type.
     */
    fun getVersion() = "T${if (BuildConfig.BUILD_TYPE == "release") "D" else "R"}18"

    fun getApplication(): Application {
        return application
    }

    companion object {
        /**
         * Volatile plus the second null check inside the lock mean only one instance is ever
         * created, even when threads race. Later calls ignore their application argument.
         */
        @Volatile
        var instance: TrackProxy? = null

        fun getInstance(application: Application): TrackProxy {
            if (instance == null) {
                synchronized(TrackProxy::class) {
                    if (instance == null) {
                        instance = TrackProxy(application)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Returns true only when all six permissions are held. Otherwise it requests the storage,
     * location, phone and camera groups and returns false; the callback receives the outcome.
     */
    fun checkPermission(activity: Activity, callback: PermissionUtils.SimpleCallback): Boolean {
        return if (PermissionUtils.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            true
        } else {
            // A local: the pending request holds the object until it answers. A static one would
            // keep the callback, and the activity it captures, after the activity is destroyed.
            val permissionUtils = PermissionUtils.permission(
                Manifest.permission_group.STORAGE,
                Manifest.permission_group.LOCATION,
                Manifest.permission_group.PHONE,
                Manifest.permission_group.CAMERA
            )
            permissionUtils.request()
            permissionUtils.callback(callback)
            false
        }
    }


}
