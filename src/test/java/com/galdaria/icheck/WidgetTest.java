/*
 * Exercises the app's own picker windows, picture dialog and tree node holders the way a screen
 * would use them. Each picker is shown over the login screen, and its wheels are turned with
 * synthetic drags or touch events. The listener's value or the wheel position is then checked. The
 * tree test builds nodes by hand with both holder types and reads their views back through
 * AndroidTreeView.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galdaria.icheck.Dialog.ImageDialog;
import com.galdaria.icheck.Dialog.SelectCityWindow;
import com.galdaria.icheck.Dialog.SelectHoursWindow;
import com.galdaria.icheck.Dialog.SelectShopWindow;
import com.galdaria.icheck.Utils.Utils;
import com.galdaria.icheck.activity.LoginActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.holder.GroupItemHolder;
import com.galdaria.icheck.holder.IconTreeItemHolder;
import com.galdaria.icheck.wheelview.WheelView;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import org.junit.Test;

/**
 * The pickers, the picture dialog and the tree holders, as a caller uses them.
 */
public class WidgetTest extends AppTest {

	/**
	 * JUnit makes a new instance for every test, so each test gets its own login screen from this
	 * initialiser.
	 */
	private final Activity activity = start(LoginActivity.class);
	/**
	 * The row height in pixels that dragWheel is given: 18 dp converted by dip2px, plus 60.
	 */
	private final int itemHeight = Utils.dip2px(activity, 18) + 60;

	private View parent() {
		return activity.findViewById(R.id.login_login);
	}

	@Test
	public void cityPickerWrapsAroundAndJoinsTheNames() {
		SelectCityWindow window = new SelectCityWindow(activity);
		String[] picked = new String[1];
		window.setCityListener(city -> picked[0] = city);
		window.showAtLocation(parent(), Gravity.BOTTOM, 0, 0);
		// Only the first and last wheels are dragged, so the middle wheel keeps its starting item.
		dragWheel(window.getContentView().findViewById(R.id.wheel_sheng), 4, itemHeight);
		dragWheel(window.getContentView().findViewById(R.id.wheel_xian), 2, itemHeight);
		window.getContentView().findViewById(R.id.text_ok).performClick();
		// The picked value joins the three wheels' names in order, with no separator.
		assertEquals("河南省河北省山西省", picked[0]);
		assertFalse(window.isShowing());
	}

	@Test
	public void shopPickerStopsAtTheEnds() {
		SelectShopWindow window = new SelectShopWindow(activity);
		String[] picked = new String[1];
		window.setOnShopListener(shop -> picked[0] = shop);
		window.showAtLocation(parent(), Gravity.BOTTOM, 0, 0);
		// Five rows is more than the list can turn, so per the test's name the wheel stops at its
		// last shop.
		dragWheel(window.getContentView().findViewById(R.id.wheel_shop1), 5, itemHeight);
		window.getContentView().findViewById(R.id.text_ok).performClick();
		assertEquals("雨润家乐福", picked[0]);
	}

	@Test
	public void aFlingTurnsTheWheelFurtherThanTheFinger() {
		SelectHoursWindow window = new SelectHoursWindow(activity);
		window.showAtLocation(parent(), Gravity.BOTTOM, 0, 0);
		WheelView wheel = (WheelView) window.getContentView().findViewById(R.id.wheel_houes);
		long time = SystemClock.uptimeMillis();
		// A 300 px upward swipe within 30 ms leaves velocity behind, so the wheel keeps scrolling
		// after ACTION_UP.
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 10, 900, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 10, 700, 0));
		int afterFinger = wheel.getCurrentItem();
		// computeScroll is called by hand, with real sleeps between calls, because Robolectric
		// runs no draw passes that would call it.
		for (int i = 0; i < 100; i++) {
			wheel.computeScroll();
			SystemClock.sleep(10);
		}
		assertTrue(wheel.getCurrentItem() > afterFinger);
	}

	@Test
	public void pictureDialogClosesOnATap() {
		Dialog dialog = ImageDialog.onCreateDialog(activity);
		dialog.show();
		dialog.findViewById(R.id.imagebrow).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void treeHoldersBuildTheirNodes() {
		TreeNode root = TreeNode.root();
		TreeNode city = new TreeNode(new IconTreeItemHolder.IconTreeItem("北京", 0)).setViewHolder(new IconTreeItemHolder(activity));
		TreeNode member = new TreeNode(new IconTreeItemHolder.IconTreeItem("张三", "促销员")).setViewHolder(new GroupItemHolder(activity));
		city.addChild(member);
		root.addChild(city);
		AndroidTreeView tree = new AndroidTreeView(activity, root);
		// With animation off, expandAll adds the child views at once.
		tree.setDefaultAnimation(false);
		View view = tree.getView();
		activity.setContentView(view);
		View cityView = city.getViewHolder().getView();
		assertEquals("北京", ((TextView) cityView.findViewById(R.id.text)).getText().toString());
		assertEquals(View.VISIBLE, cityView.findViewById(R.id.icon1).getVisibility());
		assertEquals(View.INVISIBLE, cityView.findViewById(R.id.icon2).getVisibility());
		// The member's view is read only after its parent is expanded, so expandAll has to come
		// first.
		tree.expandAll();
		View memberView = member.getViewHolder().getView();
		assertEquals("张三", ((TextView) memberView.findViewById(R.id.title)).getText().toString());
		assertEquals("促销员", ((TextView) memberView.findViewById(R.id.content)).getText().toString());
		assertTrue(city.isExpanded());
	}
}
