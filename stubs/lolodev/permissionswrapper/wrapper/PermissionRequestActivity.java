// Stands in for the permissions wrapper library's screen (lolodev.permissionswrapper): asks the platform
// for the permissions and hands the answer to the waiting callback, then closes.
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

public class PermissionRequestActivity extends Activity {
	static final String EXTRA_PERMISSIONS = "lolodev.permissionswrapper.Permissions";
	static final String EXTRA_CALLBACK = "lolodev.permissionswrapper.Callback";
	private static final Map<Integer, OnRequestPermissionsCallBack> callbacks = new HashMap<>();
	private static int next;

	static synchronized int pending(OnRequestPermissionsCallBack callBack) {
		callbacks.put(++next, callBack);
		return next;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		OnRequestPermissionsCallBack callBack;
		synchronized (PermissionRequestActivity.class) {
			callBack = callbacks.remove(getIntent().getIntExtra(EXTRA_CALLBACK, 0));
		}
		finish();
		if (callBack == null) return;
		for (int i = 0; i < permissions.length; i++) {
			if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				callBack.onDenied(permissions[i]);
				return;
			}
		}
		callBack.onGrant();
	}
}
