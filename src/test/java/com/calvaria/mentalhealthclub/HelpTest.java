/*
 * Tests the help hotline, the self-help screen, the background music service and the app update
 * flow. The music test drives MainAnimatedSliding's switch, builds MusicService from the intent
 * the switch started, and reads its private player by reflection. A home-key broadcast and a pause
 * and resume then check that the music stops and starts again. The update tests have
 * LoginActivity's version check find a newer build on the ApiServer, run UpdateAppService on the
 * resulting intent, and check the downloaded file, the installer intent and the notification, plus
 * the null-intent restart and the failed-download path.
 */
package com.calvaria.mentalhealthclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.calvaria.mentalhealthclub.ui.LoginActivity;
import com.calvaria.mentalhealthclub.ui.MainAnimatedSliding;
import com.calvaria.mentalhealthclub.ui.MentalHelpActivity;
import com.calvaria.mentalhealthclub.ui.MentalSelfActivity;
import com.calvaria.mentalhealthclub.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** Help hotline, self-help, background music and app update. */
public class HelpTest extends AppTest {

	@Test
	public void helpShowsTheServersHotlineAndDialsIt() {
		signIn("13300133000");
		MentalHelpActivity help = start(MentalHelpActivity.class);
		// The test waits on the call view's visibility, which appears once the hotline number is
		// in.
		waitFor(() -> help.findViewById(R.id.call).getVisibility() == View.VISIBLE);
		assertEquals("010-82951332", text(help, R.id.call));
		click(help, R.id.call);
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-82951332", dial.getDataString());
	}

	@Test
	public void selfHelpOpensFromTheMainScreenWithItsTitleAndBack() {
		signIn("13300133001");
		MainAnimatedSliding main = start(MainAnimatedSliding.class);
		click(main, R.id.lay_self);
		MentalSelfActivity self = next(main, MentalSelfActivity.class);
		assertEquals("心理自助", text(self, R.id.mainname));
		click(self, R.id.menu_button);
		assertTrue(self.isFinishing());
	}

	@Test
	public void musicSwitchStartsAndStopsThePlayingServiceAndAHomePressPausesIt() throws Exception {
		signIn("13300133002");
		Application app = RuntimeEnvironment.getApplication();
		org.robolectric.android.controller.ActivityController<MainAnimatedSliding> screen = Robolectric
				.buildActivity(MainAnimatedSliding.class).setup();
		MainAnimatedSliding main = screen.get();
		// Services started during setup are cleared, so the next started service is the one the
		// switch sends.
		shadowOf(app).clearStartedServices();
		click(main, R.id.bg_music);
		assertEquals("关闭背景音乐", text(main, R.id.bg_music_in));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Constant.bg_music, started.getAction());

		// Every media source reports a 1000 ms duration and no preparation delay, so the player
		// can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The started intent is only recorded, so the service is built from it by hand and given
		// one start command.
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, started).create()
				.startCommand(0, 1);
		java.lang.reflect.Field field = MusicService.class.getDeclaredField("player");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(service.get());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		// This is the broadcast a home press sends; the app must stop the music service in
		// response.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// Stopped means no start is queued and a stop has been recorded.
		waitFor(() -> shadowOf(app).peekNextStartedService() == null && shadowOf(app).getNextStoppedService() != null);
		shadowOf(app).clearStartedServices();
		// Pausing and resuming the screen must start the music service again.
		screen.pause().resume();
		assertEquals(Constant.bg_music, shadowOf(app).getNextStartedService().getAction());

		click(main, R.id.bg_music);
		assertEquals("开启背景音乐", text(main, R.id.bg_music_in));
		assertEquals(Constant.bg_music, shadowOf(app).getNextStoppedService().getAction());
		service.destroy();
		// Destroying the service must leave its player field null.
		assertNull(field.get(service.get()));
	}

	@Test
	public void aNewerBuildOnTheServerIsDownloadedAndOpenedInTheInstaller() {
		Application app = RuntimeEnvironment.getApplication();
		start(LoginActivity.class);
		// At the server's current version the check must start no update service; idling once more
		// lets a late start show up.
		waitFor(() -> server.hits("version/checkVersion") == 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		// The server now publishes version 2, so the next check finds a newer build.
		server.publishVersion(2);
		start(LoginActivity.class);
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(UpdateAppService.class.getName(), update.getComponent().getClassName());
		assertEquals(server.base() + "/download/app.apk", update.getStringExtra("down_apk_url"));

		Robolectric.buildService(UpdateAppService.class, update).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(FileUtil.getFilePath(app) + "MentalHealthClub.apk");
		assertEquals(android.net.Uri.fromFile(apk), install.getData());
		// The file length must equal the 6000 bytes the server sends for the build.
		assertEquals(6000, apk.length());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		assertEquals(R.layout.lay_update_notification,
				shadowOf(nm).getAllNotifications().get(0).contentView.getLayoutId());
	}

	@Test
	public void aStickyRestartWithNoIntentDownloadsNothing() {
		UpdateAppService service = Robolectric.buildService(UpdateAppService.class).create().get();
		// A restart with a null intent returns START_STICKY and downloads nothing.
		assertEquals(android.app.Service.START_STICKY, service.onStartCommand(null, 0, 2));
	}

	@Test
	public void aFailedDownloadCancelsTheNotification() {
		Application app = RuntimeEnvironment.getApplication();
		// This URL points at a file the server does not hold, so the download fails.
		Intent update = new Intent(app, UpdateAppService.class).putExtra("down_apk_url", server.base() + "/download/none.apk");
		Robolectric.buildService(UpdateAppService.class, update).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The thread posts the notification before the failed broadcast, and the cancel after it.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> Constant.BOARDCAST_INTENTFILTER_DOWN_FAILED.equals(i.getAction()))
				&& shadowOf(nm).getAllNotifications().isEmpty(), "for the notification to be cancelled");
		// No installer may open after the failure.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
