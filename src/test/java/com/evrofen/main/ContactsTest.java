/*
 * Robolectric tests that drive the contact and group screens as a user would, logging in through
 * AppTest.loginAs and seeding the server with AppTest.call before a screen opens. Each test then
 * taps views, fills dialogs and popups, and checks toasts, list rows and, at times, AppServer's
 * stored rows. The private helpers read list rows straight from the adapter. confirm, pick and
 * longPress act on the latest dialog or popup and then settle, so answers from the server reach
 * the screen before the next assertion. PhoneBook serves a fixed two-entry address book under the
 * contacts authority for the import test.
 */
package com.evrofen.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.activity.ChoseContactsActivity;
import com.evrofen.main.activity.ChoseGroupActivity;
import com.evrofen.main.activity.ContactActivity;
import com.evrofen.main.activity.ContactAddActivity;
import com.evrofen.main.activity.ContactDetailActivity;
import com.evrofen.main.activity.ContactMacthListActivity;
import com.evrofen.main.activity.GroupManageActivity;
import com.evrofen.main.activity.MatchInfoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import stub.AppServer;

/**
 * AppServer starts once per class and keeps its data between tests, so each test logs in under its
 * own phone numbers and never sees another test's groups or contacts.
 */
public class ContactsTest extends AppTest {
	@Test
	public void groupsAreAddedRenamedAndDeleted() throws Exception {
		loginAs("13400000001", "pwd");
		ContactActivity home = open(ContactActivity.class, null);
		// Tapping the manage view only asks for the next screen to start; next() checks the
		// started intent's class and then builds that activity from it.
		click(home, R.id.tv_contcat_mange);
		GroupManageActivity a = next(home, GroupManageActivity.class);
		click(a, R.id.ll_add);
		// Confirming with an empty name must be refused with a toast before anything reaches the
		// server.
		confirm("");
		assertEquals("分组名称不能够为空", toast());
		click(a, R.id.ll_add);
		confirm("司机");
		// Row 0 is taken by a group the server already lists (the one refused for deletion below),
		// so the new group shows up as row 1.
		assertEquals("司机", text(row(a, R.id.lv_groups, 1), R.id.tv_groupname));

		ListView groups = (ListView) a.findViewById(R.id.lv_groups);
		// performItemClick takes the list's own position, which counts header views, while row()
		// skips them. This opens the rename dialog on the same group that is read back as row 1.
		groups.performItemClick(row(a, R.id.lv_groups, 1), 2, 0);
		confirm("车队");
		assertEquals("车队", text(row(a, R.id.lv_groups, 1), R.id.tv_groupname));

		// Deleting row 0 must fail with the system-group toast while the other group stays.
		row(a, R.id.lv_groups, 0).findViewById(R.id.iv_dele).performClick();
		confirm(null);
		assertEquals("系统分组无法删除", toast());
		String id = text(row(a, R.id.lv_groups, 1), R.id.tv_groupid);
		// A contact is put in the new group first, so the group is deleted while it still has a
		// member. Afterwards the only remaining row must count 1, which means the contact is
		// expected to end up under row 0.
		call(66, "username", "13400000001", "contact", "13400000002", "contactName", "张三", "tag1", "", "tag2", "", "tag3", "", "groupId", id, "status", "0");
		row(a, R.id.lv_groups, 1).findViewById(R.id.iv_dele).performClick();
		confirm(null);
		assertEquals("删除成功", toast());
		assertEquals(1, count(a, R.id.lv_groups));
		assertEquals("1", text(row(a, R.id.lv_groups, 0), R.id.tv_count));
	}

	@Test
	public void contactsAreAddedListedAndSearched() throws Exception {
		loginAs("13400000011", "pwd");
		// The group exists on the server before the screen opens, so the group picker later lists
		// it as row 1, after row 0.
		call(69, "username", "13400000011", "groupID", "", "status", "0", "groupName", "朋友");
		ContactActivity home = open(ContactActivity.class, null);
		click(home, R.id.tv_contact_add);
		ChoseGroupActivity chose = next(home, ChoseGroupActivity.class);
		click(chose, R.id.btn_bottom_middle);
		ContactAddActivity add = next(chose, ContactAddActivity.class);
		type(add, R.id.ed_contact_name, "李四");
		type(add, R.id.ed_contact_phone, "13400000012");
		type(add, R.id.edt_tag1, "冷链");
		// Saving before a group is chosen is refused. Saving again after the save finishes the
		// screen must report the phone number as a duplicate, not create a second contact.
		click(add, R.id.btn_bottom);
		assertEquals("请选择分组", toast());
		click(add, R.id.tv_contact_group_add);
		// Row 0 of the picker is refused for manual adds. The label only changes to the chosen
		// group after row 1 is picked.
		pick(0);
		assertEquals("未分组不能手动导入，请重新选择分组！", toast());
		pick(1);
		assertEquals("朋友", text(add, R.id.tv_contact_group_add));
		click(add, R.id.btn_bottom);
		assertEquals("保存成功", toast());
		assertTrue(add.isFinishing());
		click(add, R.id.btn_bottom);
		assertEquals("联系人已存在", toast());

		// A new ContactActivity reloads from the server, so it shows the contact saved by the
		// finished add screen.
		home = open(ContactActivity.class, null);
		ExpandableListView tree = (ExpandableListView) home.findViewById(R.id.contact_list);
		// The group is expanded and settled so its children load. The views are then built
		// straight from the adapter with a null convertView, giving fresh views to read.
		tree.expandGroup(1);
		settle();
		assertEquals("[1]", text(tree.getExpandableListAdapter().getGroupView(1, true, null, tree), R.id.group_count));
		assertEquals("李四", text(tree.getExpandableListAdapter().getChildView(1, 0, true, null, tree), R.id.item_name));
		click(home, R.id.rb_contact_all);
		assertEquals("13400000012", text(row(home, R.id.ft_shipper, 0), R.id.item_detail));
		// The query matches only the tag typed earlier, not the name, so a hit shows that search
		// also covers tags.
		type(home, R.id.et_contact_query, "冷");
		click(home, R.id.btn_contact_query);
		assertEquals("李四", text(row(home, R.id.ft_shipper, 0), R.id.item_name));

		// 查看更多 on a search adds its next page
		StringBuilder many = new StringBuilder();
		// i runs from 10 to 21, giving twelve entries such as "13411000010,车主10;". All of them
		// match the query "车主".
		for (int i = 10; i < 22; i++)
			many.append("134110000" + i + ",车主" + i + ";");
		call(120, "username", "13400000011", "contactData", many.toString(), "groupID", "0");
		type(home, R.id.et_contact_query, "车主");
		click(home, R.id.btn_contact_query);
		// The footer loads the next page of results. Twelve rows after one click means the first
		// page plus that page hold all twelve matches.
		click(home, R.id.xlistview_footer_content);
		assertEquals(12, count(home, R.id.ft_shipper));
	}

	@Test
	public void contactsAreEditedMovedAndDeleted() throws Exception {
		loginAs("13400000021", "pwd");
		// Two extra groups are seeded. The contact 赵六 is added with groupID "0", and the later
		// group picks index into these rows.
		call(69, "username", "13400000021", "groupID", "", "status", "0", "groupName", "客户");
		call(69, "username", "13400000021", "groupID", "", "status", "0", "groupName", "货主");
		call(120, "username", "13400000021", "contactData", "13400000022,赵六;", "groupID", "0");
		ContactActivity home = open(ContactActivity.class, null);
		click(home, R.id.rb_contact_all);
		// The long-press popup's modify button opens ContactAddActivity filled from the pressed
		// contact, as the phone assertion shows.
		longPress(home, R.id.btn_contact_modify);
		ContactAddActivity edit = next(home, ContactAddActivity.class);
		assertEquals("13400000022", text(edit, R.id.ed_contact_phone));
		type(edit, R.id.ed_contact_name, "赵老六");
		click(edit, R.id.tv_contact_group_add);
		pick(1);
		click(edit, R.id.btn_bottom);
		assertEquals("保存成功", toast());

		// The group button opens an AlertDialog with its own picker. Picking row 2 there moves the
		// contact to the group that is later expanded as group 2.
		longPress(home, R.id.btn_contact_group);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.tv_group_add).performClick();
		pick(2);
		dialog.findViewById(R.id.contact_detail_ok).performClick();
		// The dialog's OK view is clicked directly rather than through click(), so settle() has to
		// be called here to let the server answer.
		settle();
		assertEquals("分组成功", toast());
		click(home, R.id.rb_contact_group);
		ExpandableListView tree = (ExpandableListView) home.findViewById(R.id.contact_list);
		tree.expandGroup(2);
		settle();
		assertEquals("赵老六", text(tree.getExpandableListAdapter().getChildView(2, 0, true, null, tree), R.id.item_name));

		click(home, R.id.rb_contact_all);
		longPress(home, R.id.btn_contact_del);
		// The delete confirmation has no name field, so confirm(null) only presses the positive
		// button.
		confirm(null);
		assertEquals("删除成功", toast());
		assertEquals(0, count(home, R.id.ft_shipper));
		// The contact has to be gone on the server too: AppServer.one finds no contact row owned
		// by this user.
		assertNull(AppServer.one("contact", "owner", "13400000021"));
	}

	@Test
	public void phoneContactsAreImportedIntoAGroup() throws Exception {
		// The provider is registered under the contacts authority before any screen opens, so the
		// screen's contacts queries reach PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		loginAs("13400000031", "pwd");
		call(69, "username", "13400000031", "groupID", "", "status", "0", "groupName", "车主");
		ContactActivity home = open(ContactActivity.class, null);
		click(home, R.id.tv_contact_add);
		ChoseGroupActivity chose = next(home, ChoseGroupActivity.class);
		ListView groups = (ListView) chose.findViewById(R.id.lv_chosegroup);
		// Position 0 of the chooser is refused with the system-group toast. Position 1 opens the
		// address-book screen for the seeded group.
		groups.performItemClick(null, 0, 0);
		assertEquals("系统分组，不可手动操作，请重新选择分组", toast());
		groups.performItemClick(null, 1, 0);
		ChoseContactsActivity book = next(chose, ChoseContactsActivity.class);
		assertEquals(2, count(book, R.id.lv_contacts));
		// Row 1 is the second PhoneBook entry, 钱七. Only that one is checked, so only 钱七 is
		// expected in the group afterwards.
		row(book, R.id.lv_contacts, 1).findViewById(R.id.cb_check).performClick();
		click(book, R.id.btn_bottom_right);
		assertEquals("添加成功", toast());

		// After a successful import, the address-book screen starts ContactActivity itself.
		home = next(book, ContactActivity.class);
		ExpandableListView tree = (ExpandableListView) home.findViewById(R.id.contact_list);
		tree.expandGroup(1);
		settle();
		assertEquals("钱七", text(tree.getExpandableListAdapter().getChildView(1, 0, true, null, tree), R.id.item_name));
		// Reopening the address book marks the imported entry as already added.
		book = open(ChoseContactsActivity.class, null);
		assertEquals("已添加", text(row(book, R.id.lv_contacts, 1), R.id.tv_check));
		click(book, R.id.tvright); // importing two opens the contacts once
		click(book, R.id.btn_bottom_right);
		next(book, ContactActivity.class);
		// next() has consumed the one started intent, so a null here shows that the screen started
		// ContactActivity only once.
		assertNull(shadowOf(book).getNextStartedActivity());
	}

	@Test
	public void aContactsCardShowsTheirOffersAndCallsThem() throws Exception {
		// Offers are posted as 13400000042 under their own login. The test then logs in as
		// 13400000041, whose contacts include 42.
		loginAs("13400000042", "pwd");
		call(8, "username", "13400000042", "goodsName", "钢材", "fromAdd", "110000", "toAdd", "650100", "fromDate", "2030-01-10", "toDate", "2030-01-20");
		loginAs("13400000041", "pwd");
		call(120, "username", "13400000041", "contactData", "13400000042,周九;13400000043,吴十;", "groupID", "0");
		ContactActivity home = open(ContactActivity.class, null);
		ExpandableListView tree = (ExpandableListView) home.findViewById(R.id.contact_list);
		tree.expandGroup(0);
		settle();
		// Child 1 of group 0 reports one goods offer, the one posted by 42. In the flat list,
		// position 2 then opens 周九 (42) and position 1 opens 吴十, who has no offers.
		assertEquals("货源条数(1)", text(tree.getExpandableListAdapter().getChildView(0, 1, true, null, tree), R.id.item_goods));
		click(home, R.id.rb_contact_all);
		((ListView) home.findViewById(R.id.ft_shipper)).performItemClick(null, 2, 0);
		ContactDetailActivity card = next(home, ContactDetailActivity.class);
		assertEquals("周九", text(card, R.id.contact_name));
		assertTrue(text(row(card, R.id.contact_detail, 0), R.id.tv_info).startsWith("货源信息：钢材，北京市→"));
		// The middle bottom button starts an ACTION_CALL intent for the contact's number, read
		// back from the shadow rather than run.
		click(card, R.id.btn_bottom_middle);
		Intent dial = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13400000042", dial.getDataString());

		((ListView) home.findViewById(R.id.ft_shipper)).performItemClick(null, 1, 0);
		next(home, ContactDetailActivity.class);
		assertEquals("暂无匹配的货源信息", toast());
	}

	@Test
	public void myOffersMatchingAContactsOfferLeadToATradeRequest() throws Exception {
		// 13400000052 posts two offers and 13400000051 posts two lines. Only one of the offers has
		// a matching line, so one card row gives no match and the other gives exactly one.
		loginAs("13400000052", "pwd");
		call(8, "username", "13400000052", "goodsName", "钢材", "fromAdd", "110000", "toAdd", "650100", "fromDate", "2030-01-10", "toDate", "2030-01-20");
		call(8, "username", "13400000052", "goodsName", "水果", "fromAdd", "440000", "toAdd", "450000", "fromDate", "2030-01-10", "toDate", "2030-01-20");
		loginAs("13400000051", "pwd");
		call(11, "username", "13400000051", "lineName", "京新线", "fromAdd", "110000", "toAdd", "650000", "dockLaoctions", "");
		call(11, "username", "13400000051", "lineName", "津沪线", "fromAdd", "120000", "toAdd", "310000", "dockLaoctions", "");
		call(120, "username", "13400000051", "contactData", "13400000052,郑一;", "groupID", "0");
		ContactActivity home = open(ContactActivity.class, null);
		click(home, R.id.rb_contact_all);
		((ListView) home.findViewById(R.id.ft_shipper)).performItemClick(null, 1, 0);
		ContactDetailActivity card = next(home, ContactDetailActivity.class);
		ListView offers = (ListView) card.findViewById(R.id.contact_detail);
		offers.performItemClick(null, 1, 0);
		next(card, ContactMacthListActivity.class);
		assertEquals("暂无匹配的货源信息", toast());
		offers.performItemClick(null, 2, 0);
		ContactMacthListActivity match = next(card, ContactMacthListActivity.class);
		assertEquals(1, count(match, R.id.lv_contact_match));
		assertTrue(text(row(match, R.id.lv_contact_match, 0), R.id.tv_info).startsWith("线路信息：京新线"));
		// Inviting before choosing a row in the match list is refused with a toast.
		click(match, R.id.btn_bottom_middle);
		assertEquals("请先选择邀约信息", toast());
		((ListView) match.findViewById(R.id.lv_contact_match)).performItemClick(null, 1, 0);
		click(match, R.id.btn_bottom_middle);
		// Pressing the right button on the match detail screen sends the request, confirmed by the
		// toast.
		click(next(match, MatchInfoDetailActivity.class), R.id.btn_bottom_right);
		assertEquals("请求成功", toast());
	}

	/** The phone's address book: two contacts with one number each. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true tells Android that the provider loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c;
			// The contacts URI gets both people, each flagged as having a number. Any other URI is
			// treated as the phone-number query and gets one data1 row.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
				c.addRow(new Object[] { 1, "孙八", 1 });
				c.addRow(new Object[] { 2, "钱七", 1 });
			} else {
				c = new MatrixCursor(new String[] { "data1" });
				// The number depends only on how the selection ends. A selection ending in "1", as
				// for _id 1, gets 13400000038; any other gets 13400000037.
				c.addRow(new Object[] { selection.endsWith("1") ? "13400000038" : "13400000037" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The tests only query this provider. Type lookups and writes return null or 0 and
			// store nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Row i of a list (after its header), as the list draws it. */
	private static View row(Activity a, int list, int i) {
		ListView l = (ListView) a.findViewById(list);
		// getView is given position i plus the header count and a null convertView. It always
		// builds a fresh view of data row i.
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	private static int count(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		// Header and footer views (such as the list's load-more footer) are subtracted, leaving
		// only data rows.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Types into the latest dialog's group name (unless null) and confirms it. */
	private static void confirm(String name) {
		// This acts on the most recent AlertDialog. The action that opens the dialog has to run
		// first, or an older dialog is confirmed.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (name != null)
			((TextView) d.findViewById(R.id.ed_groupname)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Picks row i of the group picker that has popped up. */
	private static void pick(int i) {
		// The picker is a popup window, not a dialog. It is found through the application shadow's
		// latest popup and its lv_spinner list.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_spinner);
		l.performItemClick(null, i, 0);
		settle();
	}

	/** Long-presses the first contact of the flat list and presses a button of the popup. */
	private static void longPress(ContactActivity home, int button) {
		ListView l = (ListView) home.findViewById(R.id.ft_shipper);
		// The long-click listener is called directly at position 1, which is the first contact
		// after the header. The list itself stands in as the clicked view.
		l.getOnItemLongClickListener().onItemLongClick(l, l, 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		settle();
	}
}
