/*
 * Builds DownloadService and GPSService directly with Robolectric and checks how they behave.
 * startUpdateCheck creates the update service and waits until it either stops itself or shows its
 * dialog. The update tests then press that dialog's buttons and check the notification, the
 * downloaded file and the open activity. The GPS tests grant the location permission and seed the
 * LocationManager shadow with a last fix or a new one. They then register observers and check the
 * strings those observers receive.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.galdaria.icheck.activity.ICheckApplication;
import com.galdaria.icheck.activity.LoginActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.service.DownloadService;
import com.galdaria.icheck.service.GPSService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The update check that MainActivity starts, and the GPS service that a client binds.
 */
public class ServiceTest extends AppTest {

	private static DownloadService startUpdateCheck() {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// Creating the service starts the check. Either outcome ends the wait: the service
		// stopping itself (no newer version) or the update dialog appearing.
		waitFor(() -> shadowOf(service).isStoppedBySelf() || ShadowDialog.getLatestDialog() != null);
		return service;
	}

	@Test
	public void theSameVersionStopsTheCheck() {
		assertTrue(context() instanceof ICheckApplication);
		// With the installed versionCode set to 2, the check finds nothing newer, so the service
		// stops and never shows a dialog.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = 2;
		DownloadService service = startUpdateCheck();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anUpdateIsDownloadedAndAForeignFileDeleted() {
		// Mounted external storage is set up so that the download has somewhere to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginActivity open = start(LoginActivity.class);
		DownloadService service = startUpdateCheck();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Accepting the update finishes the open activity and posts notification 0 while the
		// download runs. When the download ends, the service stops and the notification is
		// cancelled.
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(open.isFinishing());
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(0));
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(notifications).getNotification(0));
		// the file the stand-in serves is no package of this app's: it isn't kept
		assertFalse(new File(Environment.getExternalStorageDirectory(), "I-check.apk").exists());
	}

	@Test
	public void aFailedDownloadEndsTheNotificationAndTheService() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadService service = startUpdateCheck();
		// Stopping the backend before accepting makes the download fail. The finally block
		// restarts it even if the wait fails, so later tests still have a server.
		backend.stop();
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			waitForToast("请求超时稍后再试！");
		} finally {
			backend.start();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification(0));
	}

	@Test
	public void declinedUpdateStopsAndExits() {
		LoginActivity open = start(LoginActivity.class);
		DownloadService service = startUpdateCheck();
		// Declining stops the service and finishes the open activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(open.isFinishing());
	}

	@Test
	public void gpsObserversGetTheLastFixThenEachNewOne() {
		// The service needs the permission and an enabled GPS provider before it reads the last
		// fix or listens for new ones.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location last = new Location(LocationManager.GPS_PROVIDER);
		last.setLatitude(39.9);
		last.setLongitude(116.3);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
		GPSService service = Robolectric.buildService(GPSService.class).create().get();
		List<Object> seen = new ArrayList<Object>();
		((GPSService.MsgBinder) service.onBind(null)).getService().addObserver((observable, data) -> seen.add(data));
		assertEquals(1, seen.size());
		assertTrue(((String) seen.get(0)).startsWith("116.3----39.9"));
		Location next = new Location(LocationManager.GPS_PROVIDER);
		next.setLatitude(39.91);
		next.setLongitude(116.31);
		next.setAccuracy(12);
		next.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(next);
		waitFor(() -> seen.size() > 1);
		assertEquals("j:116.31\nw:39.91\na12.0\n", seen.get(seen.size() - 1));
		assertEquals("j:116.31\nw:39.91\na12.0\n",
				context().getSharedPreferences("config", Context.MODE_PRIVATE).getString("lastlocation", null));
	}

	@Test
	public void gpsWithoutALastFixListensToGps() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GPSService service = Robolectric.buildService(GPSService.class).create().get();
		List<Object> seen = new ArrayList<Object>();
		service.addObserver((observable, data) -> seen.add(data));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.31);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		waitFor(() -> seen.size() == 1);
	}
}
