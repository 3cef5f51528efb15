/*
 * Covers the help screens. The about page, the FAQ list and the topic and answer screens it opens,
 * and the user protocol reached from registration are read against their source texts. The
 * suggestion screen is checked sending feedback and then listing it with a reply. The three
 * private helpers flatten an expandable list or an XListView into one string, so a test compares a
 * whole screen at once.
 */
package com.evrofen.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.widget.ExpandableListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrofen.main.activity.AnswerDetailActivity;
import com.evrofen.main.activity.AnswerUtil;
import com.evrofen.main.activity.FunctionIntroductionActivity;
import com.evrofen.main.activity.HelpActivity;
import com.evrofen.main.activity.HelpMainActivity;
import com.evrofen.main.activity.LoginAndRegisterActivity;
import com.evrofen.main.activity.LogisticActivity;
import com.evrofen.main.activity.MainPageActivity;
import com.evrofen.main.activity.RegistActivity;
import com.evrofen.main.activity.SuggestionActivity;
import com.evrofen.main.activity.UserProtocalActivity;
import com.evrofen.main.widget.XListView;

import org.junit.Test;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.TimeZone;

import stub.AppServer;

public class HelpTest extends AppTest {
	/** Taps a row of a help list (groups and children all expanded, in order). */
	private static void tap(ExpandableListActivity a, int row) {
		// The position and id are both the row. Rows count groups and children in flattened order,
		// with every group expanded.
		a.getExpandableListView().performItemClick(null, row, row);
		settle();
	}

	/** The texts of an expanded help list, groups and children in order. */
	private static String texts(ExpandableListActivity a) {
		ExpandableListAdapter ad = a.getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			// Adapter items are maps keyed "group" and "child". Each text ends with '|', so one
			// group with one child reads "Q|A|".
			s.append(((Map<?, ?>) ad.getGroup(g)).get("group")).append('|');
			for (int c = 0; c < ad.getChildrenCount(g); c++)
				s.append(((Map<?, ?>) ad.getChild(g, c)).get("child")).append('|');
		}
		return s.toString();
	}

	/** What the suggestion list shows, row by row: my text, then the reply if any. */
	private static String shownRows(Activity a) {
		XListView lv = (XListView) a.findViewById(R.id.lv_matchinfo);
		// The XListView wraps its rows in a HeaderViewListAdapter. Unwrapping makes index 0 the
		// first suggestion instead of the header.
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) {
			android.view.View row = ad.getView(i, null, lv);
			s.append(((TextView) row.findViewById(R.id.tv_suggestioncontent)).getText()).append('>');
			// The reply is appended only when its view is visible, so a row without a reply reads
			// "text>|".
			if (row.findViewById(R.id.reply).getVisibility() == android.view.View.VISIBLE)
				s.append(((TextView) row.findViewById(R.id.tv_replycontent)).getText());
			s.append('|');
		}
		return s.toString();
	}

	@Test
	public void helpPagesAnswerTheirQuestions() throws Exception {
		MainPageActivity home = open(MainPageActivity.class, null);
		click(home, R.id.iv_help_exit);
		HelpActivity about = next(home, HelpActivity.class);
		// The about text is the string resource with its "vvss" placeholder replaced by the
		// version "1.0".
		assertEquals(about.getString(R.string.str_help_content).replace("vvss", "1.0"), text(about, R.id.textview));

		loginAs("13200000001", "abc123");
		LogisticActivity logistic = open(LogisticActivity.class, null);
		click(logistic, R.id.rl_help);
		HelpMainActivity faq = next(logistic, HelpMainActivity.class);
		// Positions 2, 4 and 5 are rows of the flattened FAQ list; each opens a different screen.
		tap(faq, 2);
		AnswerDetailActivity answer = next(faq, AnswerDetailActivity.class);
		assertEquals(AnswerUtil.que_howDownload, text(answer, R.id.question));
		assertEquals(AnswerUtil.howDownload, text(answer, R.id.answer_detail));
		tap(faq, 4);
		assertTrue(texts(next(faq, FunctionIntroductionActivity.class)).contains(AnswerUtil.que_whatDo + "|" + AnswerUtil.whatDo + "|"));
		tap(faq, 5);
		assertEquals(AnswerUtil.que_howLogin + "|" + AnswerUtil.howLogin + "|" + AnswerUtil.que_howRegist + "|" + AnswerUtil.howRegist + "|",
				texts(next(faq, LoginAndRegisterActivity.class)));

		RegistActivity regist = open(RegistActivity.class, null);
		click(regist, R.id.tvagreeprotocol);
		assertEquals(about.getString(R.string.userprotocolcontent), text(next(regist, UserProtocalActivity.class), R.id.textview));
	}

	@Test
	public void feedbackIsSentAndListedWithTheReply() throws Exception {
		String me = "13200000002";
		loginAs(me, "abc123");
		HelpMainActivity faq = open(HelpMainActivity.class, null);
		click(faq, R.id.tvright);
		SuggestionActivity feedback = next(faq, SuggestionActivity.class);
		// An empty send is refused and stores nothing.
		click(feedback, R.id.btn_send);
		assertEquals("请输入您的建议或者留\ufffd?", toast());
		assertTrue(AppServer.find("suggestion", "username", me).isEmpty());

		TimeZone zone = TimeZone.getDefault(); // sent in the afternoon (14:00 to 15:59) where it is now
		// The offset is min(14, 15 − UTC hour). At 03 UTC that is +12 and local 15:xx; at 00 UTC
		// it is +14 and local 14:xx; at 20 UTC it is −5 and local 15:xx.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.min(14, 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour()))));
		type(feedback, R.id.edt_sendcontent, "加油站信息能否按价格排序");
		click(feedback, R.id.btn_send);
		// Restores the default zone so later code runs in the usual zone.
		TimeZone.setDefault(zone);
		assertEquals("", text(feedback, R.id.edt_sendcontent));
		Map<String, String> sent = AppServer.one("suggestion", "username", me);
		assertEquals("加油站信息能否按价格排序", sent.get("suggestContent"));
		XListView list = (XListView) feedback.findViewById(R.id.lv_matchinfo);
		// Position 1 of the header-wrapped adapter is the first suggestion.
		TextView time = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_suggestiontime);
		// Only the first 13 characters are compared, so the minutes may differ.
		assertEquals(sent.get("suggestDate").substring(0, 13), time.getText().toString().substring(0, 13));

		// A reply is set on the stored row, then a newly opened screen shows it under the
		// suggestion.
		sent.put("replyContent", "下一版本加入");
		sent.put("replyDate", AppServer.now());
		assertEquals("加油站信息能否按价格排序>下一版本加入|", shownRows(open(SuggestionActivity.class, null)));
	}
}
