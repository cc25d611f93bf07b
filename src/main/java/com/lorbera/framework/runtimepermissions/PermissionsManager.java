/*
 * Singleton that asks for runtime permissions for an activity or a fragment and routes a denial
 * back to the caller. Each request first checks every permission and calls onGranted at once if
 * all are held. Otherwise it stores the permissions and the action as the single pending request
 * and asks the system with request code 100. The page must hand its grant results to
 * verifyPermissions, which reports a denial and clears the pending state.
 */
package com.lorbera.framework.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 动态权限申请。权限已全部允许时立即回调 onGranted；否则向系统申请，
 * 页面在 onRequestPermissionsResult 中调用 verifyPermissions，被拒绝时回调等待中的 action。
 */
public class PermissionsManager {
    private static final int REQUEST_CODE_PERMISSIONS = 100;

    /**
     * Created lazily in the synchronized getInstance, so one instance and its pending state serve
     * every page in the process.
     */
    private static PermissionsManager mInstance;

    /**
     * 等待系统结果的请求，只保留最近一次
     */
    private String[] mPendingPermissions;
    private PermissionsResultAction mPendingAction;

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    /**
     * 是否已拥有全部权限
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (hasAllPermissions(activity, permissions)) {
            action.onGranted();
            return;
        }
        // A later request overwrites one still waiting, so only the newest action can get
        // onDenied.
        mPendingPermissions = permissions;
        mPendingAction = action;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        if (hasAllPermissions(fragment.requireContext(), permissions)) {
            action.onGranted();
            return;
        }
        mPendingPermissions = permissions;
        mPendingAction = action;
        fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * 授权结果是否全部允许（结果为空即请求被中断，视为未允许）。
     * 全部允许时由页面自己继续操作；有权限被拒绝时回调等待中请求的 onDenied。
     */
    public boolean verifyPermissions(int[] grantResults) {
        // Starts at -1 (no denial) for a normal result, or at 0 for an empty one, so an
        // interrupted request counts as its first permission being denied.
        int deniedIndex = grantResults.length > 0 ? -1 : 0;
        // Example: results {GRANTED, DENIED, DENIED} stop at index 1, so onDenied gets
        // permissions[1] and the method returns false.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedIndex = i;
                break;
            }
        }

        // The pending state is cleared before onDenied runs, so a new request made inside that
        // callback is not wiped.
        PermissionsResultAction action = mPendingAction;
        String[] permissions = mPendingPermissions;
        mPendingAction = null;
        mPendingPermissions = null;
        if (action != null && deniedIndex >= 0) {
            action.onDenied(permissions[deniedIndex]);
        }
        return deniedIndex < 0;
    }
}
