/*
 * Stand-in for pub.devrel.easypermissions.AppSettingsDialog (the served 3.0.0 takes AndroidX
 * types only): a dialog that sends the user to this app's system settings page to grant a
 * permission refused for good; the settings page is started from the fragment for result with
 * request code 16061, where the fragment checks again.
 */
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    private static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Fragment mFragment;

    private AppSettingsDialog(Fragment fragment) {
        mFragment = fragment;
    }

    public void show() {
        new AlertDialog.Builder(mFragment.getActivity())
                .setTitle("需要权限")
                .setMessage("此功能需要的权限已被拒绝，请在应用设置页面中开启权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mFragment.getActivity().getPackageName(), null));
                        mFragment.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Fragment mFragment;

        public Builder(Fragment fragment) {
            mFragment = fragment;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mFragment);
        }
    }
}
