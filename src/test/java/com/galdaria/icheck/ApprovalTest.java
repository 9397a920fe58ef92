/*
 * Tests the approval flow end to end. Members' overtime and shift-change requests are posted
 * straight to the backend's worktime API, and then a leader signs in and works through the
 * approval screens. Each approval list holds a header row plus one row per waiting request, so its
 * count is one above the number of requests. Reloads are forced by cycling the list's controller
 * through pause, stop, restart and resume.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaria.icheck.activity.AdjustWork_ApprovalTaskActivity;
import com.galdaria.icheck.activity.ApprovalTaskActivity;
import com.galdaria.icheck.activity.Approval_AdjustWorkActivity;
import com.galdaria.icheck.activity.Approval_OverWorkActivity;
import com.galdaria.icheck.activity.OverWork_ApprovalTaskActivity;
import com.galdaria.icheck.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * A member's overtime and shift-change requests reach the leader, who agrees or refuses.
 */
public class ApprovalTest extends AppTest {

	/**
	 * Prepends the signed-in member's key and requires code 200, so a refused request fails the
	 * test at once.
	 */
	private static void request(String op, String... fields) throws IOException {
		String[] form = new String[fields.length + 2];
		form[0] = "key";
		form[1] = key();
		System.arraycopy(fields, 0, form, 2, fields.length);
		assertEquals(200, post("act=worktime&op=" + op, form).get("code").getAsInt());
	}

	/** Opens the approval list through the approval task's row. */
	private static <T extends Activity> ActivityController<T> openList(int row, Class<T> clazz) {
		// The approval task screen has two entries: row 0 leads to overtime approvals and row 1 to
		// shift changes.
		ApprovalTaskActivity approvals = start(ApprovalTaskActivity.class);
		ListView list = (ListView) approvals.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Builds the row from the adapter and clicks its button, without laying the list out.
		list.getAdapter().getView(row, null, list).findViewById(R.id.button).performClick();
		Intent intent = shadowOf(approvals).getNextStartedActivity();
		assertEquals(clazz.getName(), intent.getComponent().getClassName());
		// Returned as a controller so the test can drive the list through its lifecycle and make
		// it reload.
		return Robolectric.buildActivity(clazz, intent).setup();
	}

	/** Opens the first waiting request of the list, whose header row comes first. */
	private static <T extends Activity> T openRequest(ListView list, Class<T> clazz) {
		// Row 1 is the first request, because row 0 is the header.
		list.getAdapter().getView(1, null, list).findViewById(R.id.button).performClick();
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(clazz.getName(), intent.getComponent().getClassName());
		// Built from the launched intent, so the detail screen gets the request's extras.
		return start(clazz, intent);
	}

	/** The request's details, once loaded. */
	private static String message(Activity detail) {
		TextView msg = (TextView) detail.findViewById(R.id.msg);
		// The details load asynchronously, so this waits until the text is filled.
		waitFor(() -> msg.getText().length() > 0);
		return msg.getText().toString();
	}

	@Test
	public void leaderAgreesAndRefusesOvertime() throws IOException {
		// The same member files three requests, and the first two are on the same day.
		signIn("13800000001");
		request("overtime", "overdate", "2026-12-20", "overtime", "2.0", "reason", "门店盘点");
		request("overtime", "overdate", "2026-12-20", "overtime", "1.5", "reason", "其他");
		request("overtime", "overdate", "2026-12-21", "overtime", "1.0", "reason", "其他");
		signIn("13800000003");
		ActivityController<OverWork_ApprovalTaskActivity> controller = openList(0, OverWork_ApprovalTaskActivity.class);
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		// The list holds the header plus three requests.
		waitFor(() -> list.getAdapter().getCount() == 4);
		Approval_OverWorkActivity first = openRequest(list, Approval_OverWorkActivity.class);
		// Before any approval, both the month and the day totals are 0.0 hours.
		assertEquals("本月已加班0.0小时，当天已加班0.0小时，本次申请加班2.0小时", message(first));
		assertEquals("来自家乐福中关村店 张三", ((TextView) first.findViewById(R.id.text_store)).getText().toString());
		first.findViewById(R.id.ok).performClick();
		waitForToast("已同意该申请");
		assertTrue(first.isFinishing());
		controller.pause().stop().restart().resume();
		// Agreeing removes the request from the waiting list.
		waitFor(() -> list.getAdapter().getCount() == 3);
		Approval_OverWorkActivity second = openRequest(list, Approval_OverWorkActivity.class);
		// The agreed 2.0 hours now count in both totals, since this request is on the same day.
		assertEquals("本月已加班2.0小时，当天已加班2.0小时，本次申请加班1.5小时", message(second));
		second.findViewById(R.id.cancle).performClick();
		waitForToast("已拒绝该申请");
		controller.pause().stop().restart().resume();
		// A refused request also leaves the list.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// a reload that fails leaves the list with its header alone
		serverDown();
		controller.pause().stop().restart().resume();
		waitForToast("请求超时稍后再试！");
		assertEquals(1, list.getCount());
	}

	@Test
	public void leaderSeesShiftTimesByTypeAndAgrees() throws IOException {
		signIn("13800000002");
		// Type 2 is a two-shift change: work_time and after_time are paired by position, giving
		// 09:00 to 12:00 and 14:00 to 18:00.
		request("work", "adjust_date", "2026-12-21", "adjust_type", "2", "work_time", "09:00,14:00",
				"after_time", "12:00,18:00", "reason", "海报换挡");
		// Type 3 sends no times, so its detail shows only the type and the day.
		request("work", "adjust_date", "2026-12-22", "adjust_type", "3", "reason", "其他");
		signIn("13800000003");
		ActivityController<AdjustWork_ApprovalTaskActivity> controller = openList(1, AdjustWork_ApprovalTaskActivity.class);
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		Approval_AdjustWorkActivity two = openRequest(list, Approval_AdjustWorkActivity.class);
		assertEquals("调班类型：二班制\n调班日期：2026-12-21\n上班时间：09:00----下班时间：12:00\n上班时间：14:00----下班时间：18:00",
				message(two));
		two.findViewById(R.id.ok).performClick();
		waitForToast("已同意该申请");
		controller.pause().stop().restart().resume();
		waitFor(() -> list.getAdapter().getCount() == 2);
		Approval_AdjustWorkActivity off = openRequest(list, Approval_AdjustWorkActivity.class);
		assertEquals("调班类型：调休息\n调班日期：2026-12-22", message(off));
		serverDown();
		controller.pause().stop().restart().resume();
		waitForToast("请求超时稍后再试！");
		assertEquals(1, list.getCount());
	}
}
