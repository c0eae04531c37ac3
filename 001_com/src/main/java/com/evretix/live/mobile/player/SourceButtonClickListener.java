package com.evretix.live.mobile.player;

import android.view.View;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;

/**
 * Option buttons of the source menu. Tags "SS"/"SH"/"SA" pick soft, hard or auto decoding; "PS"/
 * "PH"/"PA" pick the original, 4:3 or 16:9 picture. The choice is saved to the preferences, the
 * clicked button of its group is highlighted and the menu listener is told.
 */
class SourceButtonClickListener implements View.OnClickListener {

	final SourceChooseView view;

	SourceButtonClickListener(SourceChooseView sourceChooseView) {
		view = sourceChooseView;
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		PlayerEvent event;
		TextView[] group;
		if (tag.startsWith("S")) {
			DecodeType type = "SH".equals(tag) ? DecodeType.HARD : "SA".equals(tag) ? DecodeType.AUTO : DecodeType.SOFT;
			AppPreferences.getInstance().setDecodeType(type);
			event = PlayerEvent.DECODE_TYPE;
			group = new TextView[] { view.solutionSButton, view.solutionHButton, view.solutionAButton };
		} else {
			ScreenMode mode = "PH".equals(tag) ? ScreenMode.S_4X3 : "PA".equals(tag) ? ScreenMode.S_16X9 : ScreenMode.S_ORIGIN;
			AppPreferences.getInstance().setPlaySize(mode);
			event = PlayerEvent.VIDEO_SIZE;
			group = new TextView[] { view.proporSButton, view.proporHButton, view.proporAButton };
		}
		for (TextView button : group) {
			button.setBackgroundResource(button == v ? R.drawable.player_btn_bg : 0);
			button.setTextColor(button == v ? view.selectedColor : view.normalColor);
		}
		if (view.menuClickListener != null) {
			view.menuClickListener.onControlEvent(v, event);
		}
	}
}
