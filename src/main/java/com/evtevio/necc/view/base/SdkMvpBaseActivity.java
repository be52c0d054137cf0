/*
 * Abstract activity base that holds startup until a fixed set of runtime permissions is granted,
 * using EasyPermissions. onCreate marks a check as pending, and onResume consumes that mark and
 * runs permissionsTask, which either calls the subclass's havePermissions or requests what is
 * missing. Results go through onRequestPermissionsResult to EasyPermissions, which calls the
 * granted and denied callbacks or, once everything is granted, runs permissionsTask again through
 * its annotation. A permanent denial opens the app settings screen, and coming back without every
 * permission finishes the activity.
 */
package com.evtevio.necc.view.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public  abstract class SdkMvpBaseActivity  extends SdkMvpActivity implements  EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /**
     * Every entry must be granted before havePermissions is called; an entry added here joins both
     * the check and the request.
     */
    private static final  String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE};
    private boolean hasAllPermissions() {
        return EasyPermissions.hasPermissions(this, permissions);
    }
    @Keep
    abstract public void havePermissions();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This handles the return from the settings screen opened in onPermissionsDenied: if
        // anything is still missing the activity closes, otherwise the pending flag makes onResume
        // check again.
        if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && !hasAllPermissions()){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionCheckPending = true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("AbstractBaseActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // A permanently denied permission can no longer be requested by dialog, so the user is
        // sent to settings, and the pending flag makes the next onResume check again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
            permissionCheckPending = true;
        }else{
            // An ordinary denial that leaves any permission missing ends the activity.
            if(!hasAllPermissions()){
                finish();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("AbstractBaseActivity", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d("AbstractBaseActivity", "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d("AbstractBaseActivity", "onRationaleDenied:" + requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch to the callbacks here and to the
        // method annotated with request code 124.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean permissionCheckPending = false;
    @Override
    protected void onResume() {
        super.onResume();
        if(permissionCheckPending){
            // The flag is cleared before the check, so each pending mark causes one check and
            // later resumes do not prompt again.
            permissionCheckPending = false;
            permissionsTask();
        }

    }
    /**
     * The annotation value must match the request code below, because EasyPermissions calls this
     * method again once every permission in that request is granted.
     */
    @AfterPermissionGranted(124)
    public void permissionsTask(){
        if (hasAllPermissions()) {
            havePermissions();
        } else {
            EasyPermissions.requestPermissions(this,
                    "需要获取以下权限，才能正常使用APP",
                    124, permissions );
        }
    }
}
