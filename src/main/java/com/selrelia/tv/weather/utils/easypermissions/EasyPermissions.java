package com.selrelia.tv.weather.utils.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper: checks and requests permissions and hands the result back to the
 * receivers.
 * <p>
 * A grant is reported once per receiver: a receiver that implements {@link PermissionCallbacks}
 * hears of it through onPermissionsGranted, and its {@link AfterPermissionGranted} methods are not
 * run as well; for any other receiver the methods annotated with the request code run when every
 * permission asked for was granted. (SmartWeatherActivity starts location from
 * onPermissionsGranted and also carries the annotation on that method, so running both paths
 * would start location twice.)
 */
public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * 是否已获得全部权限
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限。When the system says an explanation should be shown (the user refused before), the
     * rationale is shown in a dialog first and the request is made from its OK button. The result
     * arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(final Activity activity, String rationale,
            final int requestCode, final String... perms) {
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale = shouldShowRationale
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }

        if (shouldShowRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, perms, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * Splits the result into granted and denied permissions and reports them to each receiver; see
     * the class comment for when the annotated methods run.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            } else if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * 执行带有 @AfterPermissionGranted(requestCode) 注解的无参方法
     */
    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            if (ann != null && ann.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "runAnnotatedMethods: " + method.getName(), e);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "runAnnotatedMethods: " + method.getName(), e);
                }
            }
        }
    }
}
