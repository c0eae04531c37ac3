/*
 * Builds a vertical list of special-event cards from the cell messages held in AppState. For each
 * message it inflates an exe_item layout and fills an ExeItemHolder with its views. It then loads
 * the image through Universal Image Loader, sizes it from the screen width, sets the text and
 * attaches a SpecialClickListener that holds the message. The finished card is moved into the
 * scroll container.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.CellMsg;
import com.evretix.live.mobile.util.DensityUtil;

import java.util.ArrayList;

public class ExeActivity extends SwipeBackBaseActivity {

	private LinearLayout container;
	private ArrayList<CellMsg> messages;

	private void populateItems() {
		// An empty list adds no cards and leaves the container blank.
		messages = AppState.getInstance().getCellMessages();
		ExeItemHolder holder;
		for (int i = 0; i < messages.size(); i++) {
			// A new holder for every row, because each card's listener and views belong to that
			// row.
			holder = new ExeItemHolder(this);
			final CellMsg msg = messages.get(i);
			LinearLayout sub = (LinearLayout) LinearLayout.inflate(this,
					R.layout.exe_item, null);
			holder.container = (LinearLayout) sub.findViewById(R.id.exe_item);
			holder.icon = (ImageView) sub.findViewById(R.id.exe_img);
			holder.titleText = (TextView) sub.findViewById(R.id.exe_title);
			holder.subtitleText = (TextView) sub.findViewById(R.id.msg_text);
			holder.actionButton = (Button) sub.findViewById(R.id.exe_btn);
			holder.divider = sub.findViewById(R.id.exe_view);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(msg.specialimageurl, holder.icon);
			LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) holder.icon
					.getLayoutParams();
			// The height keeps a 112:45 width-to-height ratio, and the multiplication runs before
			// the integer division: a width of 1080 gives 48600 / 112 = 433 px.
			imageLayoutParams.height = DensityUtil.ScreenWidth(this) * 45 / 112;
			holder.icon.setLayoutParams(imageLayoutParams);
			holder.titleText.setText(msg.speciatitle);
			// The six leading spaces indent the first line of the text.
			holder.subtitleText.setText("      " + msg.specialcontent);
			holder.actionButton.setOnClickListener(new SpecialClickListener(
					this, msg));
			// the last item has no divider
			if (messages.size() <= 1 || i >= messages.size() - 1) {
				holder.divider.setVisibility(View.GONE);
			}
			// The inflated root is emptied first because a view that already has a parent cannot
			// be added to another, and addView would throw.
			sub.removeAllViews();
			container.addView(holder.container);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exe);
		setBackEnabled(true);
		setTitleWithBack(R.string.user_login);
		setTitleText("专题活动");
		// The container must be found before populateItems runs, since each card is added to it.
		container = (LinearLayout) findViewById(R.id.sroll_linear);
		populateItems();
	}

}
