/*
 * Robolectric tests for the local-file browser (ActivityLocalFile) and the local video player
 * (PlayLocalMediaActivity). Before each test a small tree of folders, hidden entries and 1536-byte
 * files is written under the shadow external storage root, which the browser lists at start. The
 * browser's listing loads asynchronously, so the helpers wait for a new adapter before reading
 * rows, and rows are found by file name rather than by position. The player tests drive the
 * activity lifecycle by hand through ActivityController, so the shadow VideoView can be given a
 * duration before it starts and saved state can be carried across a simulated rotation.
 */
package com.evretix.live.mobile.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.evretix.live.mobile.TestViews.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.activity.ActivityLocalFile;
import com.evretix.live.mobile.ui.activity.PlayLocalMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 11, local files: browsing the storage (order, folders, back) and playing a video. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileTest {

	/**
	 * Storage root for the current test; one test points it at a plain file to make listing fail.
	 */
	private File root;

	@Before
	public void setUp() throws Exception {
		// Robolectric gives each test its own external storage directory, so the tree below starts
		// empty.
		root = Environment.getExternalStorageDirectory();
		new File(root, "Zdir").mkdirs();
		new File(root, "adir").mkdirs();
		new File(root, ".hdir").mkdirs();
		for (String name : new String[] { "b.mp4", "A.txt", ".hidden", "adir/clip.mp4" }) {
			try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
				// 1536 bytes is 1.5 × 1024, the size the browser shows as "1.50K".
				out.write(new byte[1536]);
			}
		}
	}

	/** Waits for the list to show a new listing and gives the names of this test's files in it. */
	private static List<String> listing(final ListView list, final ListAdapter before) throws Exception {
		// Each navigation installs a new adapter, so waiting for one different from before makes
		// sure the rows belong to the new folder.
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String name = ((File) list.getAdapter().getItem(i)).getName();
			if (!name.equals("play_book")) { // the app's own booking folder
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * Gives -1 when no row has the name.
	 */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static void key(ActivityLocalFile activity, int action) {
		// A back press is dispatched as a separate key event per action; the activity acts on the
		// pair of down and up.
		activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listsFoldersFirstHiddenLastOpensFoldersAndGoesBackUp() throws Exception {
		ActivityLocalFile activity = Robolectric.buildActivity(ActivityLocalFile.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.local_file_list);
		// Folders come first and are ordered by character code, so "Zdir" ('Z' is 90) goes before
		// "adir" ('a' is 97); then "A.txt" and "b.mp4"; dot-named entries come last even when,
		// like ".hdir", they are folders.
		assertEquals(Arrays.asList("Zdir", "adir", "A.txt", "b.mp4", ".hdir", ".hidden"), listing(list, null));

		// a folder shows its child count, a file its size
		View folder = list.getAdapter().getView(position(list, "adir"), null, list);
		// adir holds only clip.mp4, so its count is one.
		assertEquals("1个文件", ((TextView) folder.findViewById(R.id.local_item_path)).getText().toString());
		View file = list.getAdapter().getView(position(list, "A.txt"), null, list);
		// 1536 / 1024 = 1.5, shown with two decimals.
		assertEquals("1.50K", ((TextView) file.findViewById(R.id.local_item_size)).getText().toString());

		ListAdapter rootAdapter = list.getAdapter();
		// A null view and id 0 are enough, since the folder is found from the position.
		list.performItemClick(null, position(list, "adir"), 0);
		assertEquals(Arrays.asList("clip.mp4"), listing(list, rootAdapter));

		// back inside a folder goes up a level and keeps the screen; another key keeps its own job
		ListAdapter inner = list.getAdapter();
		// A volume key is not consumed, so it keeps its normal handling.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		key(activity, KeyEvent.ACTION_DOWN);
		key(activity, KeyEvent.ACTION_UP);
		// "Zdir" at the top again shows the listing has gone back to the storage root.
		assertEquals("Zdir", listing(list, inner).get(0));
		assertFalse(activity.isFinishing());

		// back at the storage root closes the screen
		key(activity, KeyEvent.ACTION_DOWN);
		key(activity, KeyEvent.ACTION_UP);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aStorageThatCannotBeListedShowsTheEmptyText() throws Exception {
		// The root now points at a regular file, which File.listFiles cannot list and answers with
		// null.
		root = new File(root, "A.txt");
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		final ActivityLocalFile activity = Robolectric.buildActivity(ActivityLocalFile.class, new Intent()).setup().get();
		// The list is hidden asynchronously once the failed load is in, so this is polled.
		waitFor(() -> activity.findViewById(R.id.local_file_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.local_file_no).getVisibility());
	}

	@Test
	public void aVideoOpensThePlayerAnotherFileIsRefused() throws Exception {
		String video = new File(root, "b.mp4").getAbsolutePath();
		// The shadow retriever only knows what is registered for a path, so width, height and
		// duration are set for b.mp4 to be taken as a video.
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// Frame time is in microseconds: 1000000 is the 1 s mark, half of the 2000 ms duration.
		ShadowMediaMetadataRetriever.addFrame(video, 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		ActivityLocalFile activity = Robolectric.buildActivity(ActivityLocalFile.class, new Intent()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.local_file_list);
		listing(list, null);

		list.performItemClick(null, position(list, "A.txt"), 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The refusal shows a custom toast view, so its text is read from the toast_text view.
		assertEquals("非视频文件,不能播放",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

		list.performItemClick(null, position(list, "b.mp4"), 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayLocalMediaActivity.class.getName(), started.getComponent().getClassName());
		// The player receives the file's absolute path and its bare name as extras.
		assertEquals(video, started.getStringExtra("path"));
		assertEquals("b.mp4", started.getStringExtra("title"));
	}

	/** Opens the player; Robolectric's VideoView has no duration until one is set (a device's is -1). */
	private static ActivityController<PlayLocalMediaActivity> openPlayer(Intent intent, Bundle state) {
		ActivityController<PlayLocalMediaActivity> screen = Robolectric.buildActivity(PlayLocalMediaActivity.class, intent).create(state);
		// The duration must be set between create and start, because the player reads it when
		// playback begins.
		shadowOf((VideoView) screen.get().findViewById(R.id.play_video)).setDuration(200000);
		return screen.start().postCreate(state).resume().visible();
	}

	@Test
	public void localPlayerJumpsPausesAndResumesAfterRotation() throws Exception {
		Intent intent = new Intent().putExtra("path", new File(root, "b.mp4").getAbsolutePath()).putExtra("title", "b.mp4");
		ActivityController<PlayLocalMediaActivity> screen = openPlayer(intent, null);
		PlayLocalMediaActivity activity = screen.get();
		VideoView video = (VideoView) activity.findViewById(R.id.play_video);
		final ShadowVideoView shadow = shadowOf(video);
		assertEquals("b.mp4", ((TextView) activity.findViewById(R.id.play_title)).getText().toString());
		waitFor(() -> shadow.getCurrentVideoState() == ShadowVideoView.START);
		final TextView total = (TextView) activity.findViewById(R.id.play_totaltime);
		// 200000 ms is 3 min 20 s, hence "3:20".
		waitFor(() -> "3:20".equals(total.getText().toString()));

		// ±5 % of the duration
		activity.findViewById(R.id.play_next).performClick();
		activity.findViewById(R.id.play_next).performClick();
		assertEquals(20000, video.getCurrentPosition());
		activity.findViewById(R.id.play_pro).performClick();
		assertEquals(10000, video.getCurrentPosition());

		// play/pause
		activity.findViewById(R.id.play_play).performClick();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		activity.findViewById(R.id.play_play).performClick();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// a rotation resumes 5 s earlier, paused under the overlay
		video.seekTo(60000);
		Bundle state = new Bundle();
		// Pause, save, stop and destroy followed by a new create with the bundle stand in for a
		// rotation.
		screen.pause().saveInstanceState(state).stop().destroy();
		screen = openPlayer(intent, state);
		final PlayLocalMediaActivity rotated = screen.get();
		final VideoView video2 = (VideoView) rotated.findViewById(R.id.play_video);
		waitFor(() -> video2.getCurrentPosition() == 55000
				&& rotated.findViewById(R.id.play_pause).getVisibility() == View.VISIBLE);
		rotated.findViewById(R.id.play_pause).performClick();
		// Tapping the overlay hides it and starts playback again.
		assertEquals(View.GONE, rotated.findViewById(R.id.play_pause).getVisibility());
		assertEquals(ShadowVideoView.START, shadowOf(video2).getCurrentVideoState());
		screen.pause().stop().destroy();
	}
}
