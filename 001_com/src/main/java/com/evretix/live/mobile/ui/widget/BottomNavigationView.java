/*
 * A horizontal bar of four equal-width text buttons that tracks one selected item and reports taps
 * to an OnPanelSelectedListener. The voice button leaves the selection alone and opens a speech
 * dialog. A background thread loads the channel list while the dialog is open. The recognized
 * words and each channel name are normalized, and channels where either string contains the other
 * are offered in a chooser. A broadcast receiver is registered in the constructor and released
 * when the view leaves its window.
 */
package com.evretix.live.mobile.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.MenuItemInfo;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.util.ToastText;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部导航栏：遥控、首页、语音、我的。语音按钮不切换页面，而是打开语音识别对话框，
 * 识别出的文字与频道名匹配后供用户选择播放。
 */
public class BottomNavigationView extends LinearLayout implements View.OnClickListener {

	public static String TAG = "BottomNavigationView";

	private static final int SELECTED_COLOR = 0xff0492f8;
	private static final int NORMAL_COLOR = 0xff5f5f5f;

	Context context;
	private OnPanelSelectedListener panelListener;
	private List<MenuItemInfo> menuItems = new ArrayList<MenuItemInfo>();
	private List<TextView> menuViews = new ArrayList<TextView>();
	private MenuItemInfo selectedInfo;

	// 语音识别
	boolean searching = false;
	int initRetries = 0;
	SpeechRecognizer speechRecognizer;
	RecognizerDialog recognizerDialog;
	InitListener initListener;
	ChannelInfoDao channelDao;
	List channelList;
	List<ChannelInfo> matchedChannels = new ArrayList<ChannelInfo>();
	private PauseResumeReceiver pauseResumeReceiver;

	public BottomNavigationView(Context context) {
		this(context, null);
	}

	public BottomNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
		addMenuItem(new MenuItemInfo("遥控", PanelType.PANEL, 0));
		addMenuItem(new MenuItemInfo("首页", PanelType.HOME, 0));
		addMenuItem(new MenuItemInfo("语音", PanelType.AUDO, 0));
		addMenuItem(new MenuItemInfo("我的", PanelType.CENTER, 0));
		// Index 1 is the home item, so the bar starts with home selected.
		selectedInfo = menuItems.get(1);
		refresh();

		channelDao = ChannelInfoDao.getInstance(context);
		initListener = new SpeechInitListener(this);
		// The recognizer and its dialog share one InitListener.
		speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
		recognizerDialog = new RecognizerDialog(context, initListener);

		// 主界面onPause/onResume发出的广播，用于页面统计
		pauseResumeReceiver = new PauseResumeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ONPAUSE");
		filter.addAction("ONRESUME");
		context.registerReceiver(pauseResumeReceiver, filter);
	}

	private void addMenuItem(MenuItemInfo info) {
		TextView item = new TextView(context);
		item.setText(info.title);
		item.setTextSize(15);
		item.setGravity(Gravity.CENTER);
		// Converts 12dp to pixels for the current screen density.
		int padding = (int) (getResources().getDisplayMetrics().density * 12);
		item.setPadding(0, padding, 0, padding);
		item.setTag(info);
		item.setOnClickListener(this);
		// With zero width and equal weight 1.0, the four items split the bar's width evenly.
		addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		menuItems.add(info);
		// menuItems and menuViews are filled together, so index i in one matches index i in the
		// other.
		menuViews.add(item);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (pauseResumeReceiver != null) {
			context.unregisterReceiver(pauseResumeReceiver);
			// Set to null so a second detach does not try to unregister the receiver again.
			pauseResumeReceiver = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View view) {
		MenuItemInfo info = (MenuItemInfo) view.getTag();
		// 语音按钮只打开识别对话框，当前页面不变
		if (info.menuItem == PanelType.AUDO) {
			startSpeechSearch();
			return;
		}
		setSelectedItem(info.menuItem);
		if (panelListener != null) {
			panelListener.onPanelSelected(view, info.menuItem);
		}
	}

	/**
	 * 打开语音识别对话框，同时在后台读取频道列表供匹配
	 */
	void startSpeechSearch() {
		// The list may still be loading when a result arrives; onRecognizeResult then loads it
		// itself.
		new Thread(new SpeechChannelLoadRunnable(this)).start();
		searching = false;
		recognizerDialog.setListener(new SpeechRecognizerDialogListener(this));
		recognizerDialog.setOnDismissListener(new SpeechDialogDismissListener(this));
		recognizerDialog.show();
	}

	/**
	 * 把识别结果（听写JSON）拼成文字，与频道名互相包含即算匹配，匹配到的频道列成对话框供选择
	 */
	void onRecognizeResult(RecognizerResult result) {
		String text = normalize(parseRecognizedText(result.getResultString()));
		// Cleared first so the chooser lists only matches from this result.
		matchedChannels.clear();
		if (channelList == null) {
			channelList = channelDao.getAllChannels();
		}
		if (text.length() > 0 && channelList != null) {
			for (Object item : channelList) {
				ChannelInfo channel = (ChannelInfo) item;
				String name = normalize(channel.getName());
				// Empty names are skipped because every text contains the empty string. Example:
				// "CCTV-5" becomes "cctv5", which matches a channel named "CCTV5 Sports"
				// ("cctv5sports").
				if (name.length() > 0 && (name.contains(text) || text.contains(name))) {
					matchedChannels.add(channel);
				}
			}
		}
		if (matchedChannels.isEmpty()) {
			ToastText.toastBlack(context, "没有找到相关频道", false);
			return;
		}
		// names[i] comes from matchedChannels.get(i), so a tapped row index also indexes
		// matchedChannels.
		String[] names = new String[matchedChannels.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = matchedChannels.get(i).getName();
		}
		new AlertDialog.Builder(context).setTitle("选择频道")
				.setItems(names, new ReplayChannelClickListener(this)).create().show();
	}

	static String parseRecognizedText(String json) {
		StringBuilder text = new StringBuilder();
		try {
			// Joins the first candidate word of each "ws" entry. For example,
			// [{"cw":[{"w":"cctv"}]},{"cw":[{"w":"5"}]}] gives "cctv5".
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	// 忽略大小写、空白和标点
	private static String normalize(String text) {
		// Null becomes "". \p{P} removes all punctuation, including '-', so "CCTV-5 " becomes
		// "cctv5".
		return text == null ? "" : text.toLowerCase().replaceAll("[\\s\\p{P}]", "");
	}

	public MenuItemInfo getMenuInfo() {
		return selectedInfo;
	}

	public void setMenuButtonClickListener(OnPanelSelectedListener listener) {
		this.panelListener = listener;
	}

	public void setSelectedItem(PanelType type) {
		// If no item has this type, selectedInfo stays as it was; the colors are still refreshed.
		for (MenuItemInfo info : menuItems) {
			if (info.menuItem == type) {
				selectedInfo = info;
			}
		}
		refresh();
	}

	/**
	 * 按当前选中项刷新各按钮的颜色
	 */
	public void refresh() {
		for (TextView item : menuViews) {
			// Compares each view's tag with selectedInfo by reference, so only the stored
			// MenuItemInfo objects can match.
			item.setTextColor(item.getTag() == selectedInfo ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}
}
