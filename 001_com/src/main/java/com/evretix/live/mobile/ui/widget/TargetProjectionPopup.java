/*
 * A popup as wide as the screen with two tappable layers, inflated from its layout when
 * constructed. The first layer closes the popup and passes the tapped view to the
 * OnViewClickListener. The second layer is handled by a DialogButtonClickListener bound to this
 * popup. The context is stored before initView runs because inflation and sizing need it.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.SharePrefUtils;

public class TargetProjectionPopup extends PopupWindow{

	public OnViewClickListener listener = null;
	SharePrefUtils prefs = null;
	/**
	 * This Handler is bound to the looper of the thread that constructs the popup.
	 */
	Handler handler = new Handler();

	/**
	 * 目标投屏弹出框 
	 * 
	 * @param context 上下文
	 */
	public TargetProjectionPopup(Context context) {
		this.context = context;
		prefs = new SharePrefUtils(context);
		initView();
	}

	/**
	 * 初始化弹出界面项
	 */
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_target_projection, null);
		
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background lets the outside-touch setting dismiss the popup when the user
		// touches outside it.
		setBackgroundDrawable(new BitmapDrawable());
		// The width is the screen width from DensityUtil; the height follows the content.
		setWidth(DensityUtil.ScreenWidth(context));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View layer1 = view.findViewById(R.id.tou_layer1);
		layer1.setOnClickListener(new ProjectionLayer1ClickListener(this));

		View layer2 = view.findViewById(R.id.tou_layer2);
		layer2.setOnClickListener(new DialogButtonClickListener(this));
	}

	private Context context;

	public void setListener(OnViewClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

}
