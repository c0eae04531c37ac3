/*
 * Shows the exit prompt as a dialog over an otherwise empty activity. The dialog holds an image
 * loaded from the saved exit picture address, an OK button that closes every screen through
 * AppExitManager, and a cancel button.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.g.a.a.b_2;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.util.DensityUtil;

/**
 * 退出界面：主界面按返回键时打开，显示退出图片，确定则关闭所有界面，取消则回到主界面
 */
public class BackActy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View exitView = getLayoutInflater().inflate(R.layout.exit_lay, null);
		ImageView exitImage = (ImageView) exitView.findViewById(R.id.bgexit);
		// The image width is the screen width less 20 dp; for example, 1080 px less 60 px when 20
		// dp is 60 px.
		new b_2(this).a(AppPreferences.getInstance().getExitPicUrl(), exitImage,
				DensityUtil.ScreenWidth(this) - DensityUtil.dip2px(this, 20));

		AlertDialog dialog = new AlertDialog.Builder(this).setView(exitView)
				.setPositiveButton(R.string.dialog_exit_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppExitManager.getInstance().resetAll();
					}
				})
				.setNegativeButton(R.string.dialog_exit_cancel, null).create();
		// Dismissal follows either button, back or an outside touch, so every path finishes this
		// activity instead of leaving an empty one open.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}
}
