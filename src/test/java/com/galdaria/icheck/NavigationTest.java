/*
 * Tests MainActivity's tab switching, back handling and push handling, along with the contacts and
 * messages tabs. The setup signs in before each test, and each test then assigns main by starting
 * MainActivity. fragment() reads main, so it works only after that start; it waits for the tagged
 * fragment and its view. The list helper unwraps a pull-to-refresh list into its inner ListView,
 * whose adapter positions include the pull header.
 */
package com.galdaria.icheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaria.icheck.activity.MainActivity;
import com.galdaria.icheck.activity.R;
import com.galdaria.icheck.fragment.ContactFragment;
import com.galdaria.icheck.fragment.GroupFragment;
import com.galdaria.icheck.fragment.MessageFragment;
import com.galdaria.icheck.fragment.PersonFragment;
import com.galdaria.icheck.mode.Group;
import com.galdaria.icheck.mode.SortModel;
import com.galdaria.icheck.view.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import cn.jpush.android.api.JPushInterface;

/**
 * MainActivity's tabs and back button, the contacts tab and the messages tab.
 */
public class NavigationTest extends AppTest {

	private MainActivity main;

	@Before
	public void signInAndStart() throws IOException {
		signIn("13800000001");
	}

	private Fragment fragment(String tag) {
		// Fragment transactions commit after the click, so the code waits until the fragment
		// exists and has a view.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static ListView list(Fragment fragment, int id) {
		return ((PullToRefreshListView) fragment.getView().findViewById(id)).getRefreshableView();
	}

	@Test
	public void tabsKeepTheTaskTabBelowAndBackReturnsToIt() {
		main = start(MainActivity.class);
		Fragment tasks = fragment("taskFragment");
		// Opening messages and then Me replaces the message fragment, which is removed and found
		// as null. The task fragment stays added but hidden, and the back stack holds two entries.
		main.findViewById(R.id.meau_message).performClick();
		assertTrue(fragment("messageFragment").isVisible());
		main.findViewById(R.id.meau_me).performClick();
		assertNotNull(fragment("meFragment"));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("messageFragment"));
		assertFalse(tasks.isVisible());
		assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
		// The first back press pops to the task tab. A second back press at that root asks for
		// confirmation, and its ok button finishes the activity.
		main.onBackPressed();
		waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1);
		assertTrue(tasks.isVisible());
		main.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.ok).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aPushOpensTheMessagesTab() {
		// The notification-opened broadcast makes the app start an activity. That intent then
		// opens MainActivity straight on messages, without a task fragment; back builds the task
		// tab.
		context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Intent[] opened = new Intent[1];
		waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		main = start(MainActivity.class, opened[0]);
		assertTrue(fragment("messageFragment").isVisible());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("taskFragment"));
		main.onBackPressed();
		assertTrue(fragment("taskFragment").isVisible());
	}

	@Test
	public void contactsByOrganisationExpandAndFilter() {
		main = start(MainActivity.class);
		main.findViewById(R.id.meau_contact).performClick();
		ContactFragment contacts = (ContactFragment) fragment("contactFragment");
		assertEquals("通讯录", ((TextView) contacts.getView().findViewById(R.id.title)).getText().toString());
		GroupFragment group = (GroupFragment) fragment("groupFragment");
		ListView list = list(group, R.id.list);
		// pull header and search box first: the cities 北京 and 南京
		waitFor(() -> group.groupList.size() == 2);
		// Tapping a city adds its two stores (2 to 4 entries), and tapping a store adds its
		// members (4 to 8). Tapping the city again collapses everything back to 2.
		list.performItemClick(null, 2, 0);
		assertEquals(4, group.groupList.size());
		assertEquals("家乐福中关村店", group.groupList.get(1).text);
		list.performItemClick(null, 3, 0);
		assertEquals(8, group.groupList.size());
		ImageView storeIcon = (ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.icon2);
		assertEquals(R.drawable.group_12, shadowOf(storeIcon.getDrawable()).getCreatedFromResId());
		assertEquals("张三", group.groupList.get(2).member_name);
		View member = list.getAdapter().getView(4, null, list);
		assertEquals("北京 家乐福中关村店 促销员", ((TextView) member.findViewById(R.id.content)).getText().toString());
		list.performItemClick(null, 2, 0);
		assertEquals(2, group.groupList.size());
		EditText search = (EditText) list.getAdapter().getView(1, null, list).findViewById(R.id.filter_edit);
		search.setText("督导");
		list.getAdapter().getView(1, null, list).findViewById(R.id.search).performClick();
		// The search filters groupList. A role match lists members, while a city match leaves one
		// level-0 entry.
		assertEquals(2, group.groupList.size());
		assertEquals("王五", group.groupList.get(0).member_name);
		search.setText("南京");
		list.getAdapter().getView(1, null, list).findViewById(R.id.search).performClick();
		assertEquals(1, group.groupList.size());
		assertEquals(0, group.groupList.get(0).level);
		// text1 switches the contacts tab from the organisation view to the name view.
		contacts.getView().findViewById(R.id.text1).performClick();
		waitFor(() -> fragment("personFragment").isVisible());
		assertFalse(group.isVisible());
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void contactsByNameAreSortedJumpedToAndFiltered() {
		main = start(MainActivity.class);
		main.findViewById(R.id.meau_contact).performClick();
		ContactFragment contacts = (ContactFragment) fragment("contactFragment");
		contacts.getView().findViewById(R.id.text1).performClick();
		PersonFragment person = (PersonFragment) fragment("personFragment");
		ListView list = list(person, R.id.country_lvcountry);
		waitFor(() -> list.getAdapter().getCount() == 7);
		// after the pull header and the search box: 张三's contacts and himself
		String[] names = new String[4];
		for (int i = 0; i < 4; i++) {
			// Positions 2 to 5 are the four people; "@我自己" sorts first, and the last one falls
			// under "Z".
			names[i] = ((SortModel.Contact) list.getAdapter().getItem(i + 2)).name;
		}
		assertEquals("@我自己", names[0]);
		assertEquals("李四", names[1]);
		assertEquals("王五", names[2]);
		assertEquals("Z", ((SortModel.Contact) list.getAdapter().getItem(5)).sortLetters);
		assertEquals("赵六", ((SortModel.Contact) list.getAdapter().getItem(5)).name);
		SideBar sideBar = (SideBar) person.getView().findViewById(R.id.sidrbar);
		waitFor(() -> sideBar.getHeight() > 0);
		// For n letters, (n - 4.5) / n of the height is the middle of slot n - 5, the fifth letter
		// from the end, which is "W" here.
		float y = (SideBar.LETTERS.length - 4.5f) * sideBar.getHeight() / SideBar.LETTERS.length; // "W"
		long time = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("W", ((TextView) person.getView().findViewById(R.id.dialog)).getText().toString());
		// The jump scrolls the list so that the W section, at position 4, is the first one
		// visible.
		waitFor(() -> list.getFirstVisiblePosition() == 4);
		EditText search = (EditText) list.getAdapter().getView(1, null, list).findViewById(R.id.filter_edit);
		search.setText("王");
		list.getAdapter().getView(1, null, list).findViewById(R.id.search).performClick();
		// The filter leaves the header, the search box, one match and one more row.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("王五", ((SortModel.Contact) list.getAdapter().getItem(2)).name);
		search.setText("");
		// Clearing the text brings back all seven items without pressing search.
		assertEquals(7, list.getAdapter().getCount());
		// With the server down, the refresh must still end: it shows the timeout toast and clears
		// the refreshing state.
		serverDown();
		PullToRefreshListView pull = (PullToRefreshListView) person.getView().findViewById(R.id.country_lvcountry);
		pull.setRefreshing(false);
		person.onRefresh(pull);
		waitForToast("请求超时稍后再试！");
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void messagesPageRefreshAndReloadOnPush() {
		main = start(MainActivity.class);
		main.findViewById(R.id.meau_message).performClick();
		MessageFragment messages = (MessageFragment) fragment("messageFragment");
		PullToRefreshListView pull = (PullToRefreshListView) messages.getView().findViewById(R.id.list);
		ListView list = pull.getRefreshableView();
		// pull header, ten messages, the footer of the pull and the "more" footer
		waitFor(() -> list.getAdapter().getCount() == 13);
		TextView more = (TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.text);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// "More" loads a second page that adds two rows, then hides itself.
		waitFor(() -> list.getAdapter().getCount() == 15);
		assertEquals(View.INVISIBLE, more.getVisibility());
		// A refresh reloads only the first page, bringing the count back to 13.
		messages.onRefresh(pull);
		waitFor(() -> list.getAdapter().getCount() == 13);
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 15);
		// A received push message reloads the first page as well; after that reload current_page
		// is 2.
		main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "新消息"));
		waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals(2, messages.current_page);
		// a failed pull ends, with the cleared list shown
		serverDown();
		pull.setRefreshing(false);
		messages.onRefresh(pull);
		waitForToast("请求超时稍后再试！");
		assertFalse(pull.isRefreshing());
		// After the failed pull only the header and the two footers remain.
		assertEquals(3, list.getCount());
	}
}
