/*
 * Shows messages through one shared, centered, short Toast, created lazily from the application
 * instance and reused on later calls.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.company.App;

public class ToastUtils {
	private static Toast toast;
	public static void show(String msg){
		if (toast != null) {
			// Below API 14, the previous toast is cancelled before its text is replaced.
			if(Build.VERSION.SDK_INT < 14) {
				toast.cancel();
			}
		}else{
			try {
				toast = makeToast();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An empty or null message still creates the toast but shows nothing.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		toast.setText(msg);
		Toast shown = toast;
		shown.show();
		VdsAgent.showToast(shown);
	}
	public static Toast makeToast() {
		Toast newToast = Toast.makeText(App.Companion.getInstance().getApplication(),"", Toast.LENGTH_SHORT);
		newToast.setGravity( Gravity.CENTER,0,0);
		return newToast;
	}
}
