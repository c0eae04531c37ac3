/*
 * Lays out a remote-control pad: seven top buttons, four direction buttons and an OK button around
 * a central control layout. bindViews looks up the views, groups them into topButtons and
 * directionButtons, and starts a thread running ViewReadyPoller. The poller waits until the
 * control layout's parent has a width and then messages handler. handler is a ControlLayoutHandler
 * that sizes the buttons to the screen width and attaches clickListener to each. The fragment
 * handles no clicks itself; the listener passed in decides what the buttons do.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evretix.live.mobile.R;

import java.util.ArrayList;

public class TouchControlFragment extends AbstractFragment {

	RelativeLayout controlLayout;
	private ImageButton powerButton;
	private ImageButton menuButton;
	private ImageButton volumeDownButton;
	private ImageButton voiceButton;
	private ImageButton volumeUpButton;
	private ImageButton homeButton;
	private ImageButton backButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton upButton;
	private ImageButton downButton;
	Button okButton;
	
	/**
	 * Filled in bindViews and sized by ControlLayoutHandler to 5/32 of the screen width.
	 */
	ArrayList<ImageButton> topButtons;
	/**
	 * Sized by ControlLayoutHandler to 11/64 of the screen width.
	 */
	ArrayList<ImageButton> directionButtons;

	RelativeLayout.LayoutParams controlLayoutParams;

	/**
	 * Parent of controlLayout. Its width becoming positive is the sign that layout has happened.
	 */
	View controlParent;
	private Thread waitThread;

	/**
	 * Set once by the poller thread to end its loop.
	 */
	boolean ready = false;

	/**
	 * Created during construction, so its messages run on the Looper of the thread that builds the
	 * fragment.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ControlLayoutHandler(this);

	View.OnClickListener clickListener;

	/**
	 * With this constructor clickListener stays null, and the handler passes that null to every
	 * button.
	 */
	public TouchControlFragment() {

	}

	public TouchControlFragment(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.modu_touch, null);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void bindViews(View view) {
		topButtons = new ArrayList<ImageButton>();
		directionButtons = new ArrayList<ImageButton>();

		controlLayout = (RelativeLayout) view.findViewById(R.id.iv_control_ctrl);
		powerButton = (ImageButton) view.findViewById(R.id.iv_control_poweroff);
		topButtons.add(powerButton);

		menuButton = (ImageButton) view.findViewById(R.id.iv_control_menu);
		topButtons.add(menuButton);

		volumeDownButton = (ImageButton) view.findViewById(R.id.iv_control_subtract);
		topButtons.add(volumeDownButton);

		voiceButton = (ImageButton) view.findViewById(R.id.iv_control_voice);
		topButtons.add(voiceButton);

		volumeUpButton = (ImageButton) view.findViewById(R.id.iv_control_add);
		topButtons.add(volumeUpButton);

		homeButton = (ImageButton) view.findViewById(R.id.iv_control_home);
		topButtons.add(homeButton);

		backButton = (ImageButton) view.findViewById(R.id.iv_control_back);
		topButtons.add(backButton);

		leftButton = (ImageButton) view.findViewById(R.id.iv_control_left);
		directionButtons.add(leftButton);

		rightButton = (ImageButton) view.findViewById(R.id.iv_control_right);
		directionButtons.add(rightButton);

		upButton = (ImageButton) view.findViewById(R.id.iv_control_up);
		directionButtons.add(upButton);

		downButton = (ImageButton) view.findViewById(R.id.iv_control_down);
		directionButtons.add(downButton);

		okButton = (Button) view.findViewById(R.id.iv_control_ok_1);

		// Read before the thread starts, so the poller has a view to measure.
		controlParent = (View) controlLayout.getParent();

		waitThread = new Thread(new ViewReadyPoller(this));
		waitThread.start();
	}

	@Override
	protected void loadData() {

	}
}
