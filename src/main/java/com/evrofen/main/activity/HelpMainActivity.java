/*
 * Builds a fixed two-group help list in an expandable list, opens every group and sends each
 * tapped question to its answer. Questions and answers come from AnswerUtil's constants: some taps
 * pass a question and answer in a bundle to AnswerDetailActivity, others open a dedicated screen.
 * Being an ExpandableListActivity, it needs its custom layout to hold an ExpandableListView with
 * the framework list id, which getExpandableListView and setListAdapter rely on. The title bar's
 * right text opens SuggestionActivity.
 */
package com.evrofen.main.activity;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpMainActivity extends ExpandableListActivity {
	private Button backBtn;
	/**
	 * Keeps the last answer chosen in onChildClick; it is reassigned before each use.
	 */
	private String answer = "";
	private TextView title, tvright;
	ExpandableListView expandableList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_main_expandable);

		init();

	}

	private void init() {
		title = (TextView) findViewById(R.id.tvtitles);
		title.setText("帮助");
		backBtn = (Button) findViewById(R.id.leftButton);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpMainActivity.this.finish();
			}
		});
		tvright=(TextView) findViewById(R.id.tvright);
		tvright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The right-hand text in the title bar opens the suggestion screen.
				Tools.openActivity(HelpMainActivity.this, SuggestionActivity.class);
				
			}
		});
		// 展开的list
		expandableList = getExpandableListView();

		// 父成员
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		Map<String, String> group1 = new HashMap<String, String>();
		group1.put("group", "热点问题");// 热点问题
		Map<String, String> group2 = new HashMap<String, String>();
		group2.put("group", "常见问题分类");// 常见问题分类
		// The order of adding sets groupPosition: group1 is position 0 and group2 is position 1,
		// which onChildClick relies on.
		groups.add(group1);
		groups.add(group2);

		// 子成员
		List<Map<String, String>> child1 = new ArrayList<Map<String, String>>();// 热点问题
		Map<String, String> childData1 = new HashMap<String, String>();
		childData1.put("child", AnswerUtil.que_whatsApp);
		Map<String, String> childData2 = new HashMap<String, String>();// 如何下载
		childData2.put("child", AnswerUtil.que_howDownload);
		// Within a group, the order of adding sets childPosition, so childData1 is (0,0) and
		// childData2 is (0,1).
		child1.add(childData1);
		child1.add(childData2);

		List<Map<String, String>> child2 = new ArrayList<Map<String, String>>();// 常见问题分类
		Map<String, String> childData4 = new HashMap<String, String>();// 第1个问题：功能介绍
		childData4.put("child", AnswerUtil.ll_funIntro);
		Map<String, String> childData5 = new HashMap<String, String>();// 第2个问题：登陆和注册
		childData5.put("child", AnswerUtil.ll_login_register);
		child2.add(childData4);
		child2.add(childData5);

		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
		childs.add(child1);
		childs.add(child2);

		// The "group" and "child" keys bind the map values to the groupTo and childTo text views,
		// and onChildClick reads the same keys back.
		SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(this,
				groups, R.layout.help_main_group, new String[] { "group" },
				new int[] { R.id.groupTo }, childs,
				R.layout.help_main_child, new String[] { "child" },
				new int[] { R.id.childTo });

		setListAdapter(sela);

		System.out.println(sela.getGroupCount());

		// 展开所有
		for (int i = 0; i < sela.getGroupCount(); i++) {
			this.expandableList.expandGroup(i);
		}

		// 监听事件
		expandableList.setOnChildClickListener(new expandableListListener());
	}

	// 点击子项打开对应的帮助页面
	class expandableListListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			ExpandableListAdapter exAdapter = parent.getExpandableListAdapter();

			// The cast holds because every child and group map was built as a HashMap in init.
			String contentChild = ((HashMap<String, String>) exAdapter
					.getChild(groupPosition, childPosition)).get("child");
			String groupTitle = ((HashMap<String, String>) exAdapter
					.getGroup(groupPosition)).get("group");

			Bundle bundle = new Bundle();
			bundle.putString("question", contentChild);

			// Routing depends only on the pair of positions; for example, tapping the second
			// question of the first group gives (0,1) and sends AnswerUtil.howDownload.
			if (groupPosition == 0 && childPosition == 0
					|| groupPosition == 2 && childPosition == 0) {
				answer = AnswerUtil.whatsApp;
				bundle.putString("answer", answer);
				Tools.openActivity(HelpMainActivity.this,
						AnswerDetailActivity.class, bundle);
			} else if (groupPosition == 0 && childPosition == 1) {
				answer = AnswerUtil.howDownload;
				bundle.putString("answer", answer);
				Tools.openActivity(HelpMainActivity.this,
						AnswerDetailActivity.class, bundle);
			} else if (groupPosition == 1 && childPosition == 0) {
				// The second group's entries open their own screens with no bundle, because their
				// content is not a single answer string.
				Tools.openActivity(HelpMainActivity.this,
						FunctionIntroductionActivity.class);
			} else if (groupPosition == 1 && childPosition == 1) {
				Tools.openActivity(HelpMainActivity.this,
						LoginAndRegisterActivity.class);
			}else if(groupPosition == 2 && childPosition == 1){
				answer = AnswerUtil.whatDo;
				bundle.putString("answer", answer);
				Tools.openActivity(HelpMainActivity.this,
						AnswerDetailActivity.class, bundle);
			}
			// Returning false tells the list the click was not consumed, so its default
			// child-click handling still runs.
			return false;
		}
	}
}
