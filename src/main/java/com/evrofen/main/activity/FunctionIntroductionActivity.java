/*
 * Shows a help screen as an expandable list of two questions, each with a single answer text from
 * AnswerUtil, and opens with all groups expanded. The back button closes the screen, and the
 * right-hand text opens SuggestionActivity.
 */
package com.evrofen.main.activity;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionIntroductionActivity extends ExpandableListActivity {

	private TextView title;
	private Button backBtn;
	private TextView tvright;

	ExpandableListView expandableList = null;

	private String answer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_function_introduction);

		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tvtitles);
		title.setText("帮助");
		backBtn = (Button) findViewById(R.id.leftButton);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvright = (TextView) findViewById(R.id.tvright);
		tvright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.openActivity(FunctionIntroductionActivity.this, SuggestionActivity.class);
			}
		});

		expandableList = this.getExpandableListView();

		// Each group and each child is a one-entry map, and the adapter reads its text by key.
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();//组
		Map<String, String> group1 = new HashMap<String, String>();
		group1.put("group", AnswerUtil.que_whatsApp);
		Map<String, String> group2 = new HashMap<String, String>();
		group2.put("group", AnswerUtil.que_whatDo);

		groups.add(group1);
		groups.add(group2);

		List<Map<String, String>> child1 = new ArrayList<Map<String, String>>();
		Map<String, String> childData1 = new HashMap<String, String>();
		childData1.put("child", AnswerUtil.whatsApp);
		child1.add(childData1);

		List<Map<String, String>> child2 = new ArrayList<Map<String, String>>();
		Map<String, String> childData2 = new HashMap<String, String>();
		childData2.put("child", AnswerUtil.whatDo);
		child2.add(childData2);

		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();//子项
		childs.add(child1);
		childs.add(child2);

		// The key arrays "group" and "child" must match the keys put in the maps above. Child list
		// i belongs to group i, so childs must be in the same order as groups.
		SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(
				this, groups, R.layout.help_function_group, new String[] { "group" },
				new int[] { R.id.groupFun }, childs, R.layout.help_function_child,
				new String[]{"child"}, new int[] { R.id.childFun });

		// 添加子视图
		setListAdapter(sela);

		// 默认展开所有二级目录
		System.out.println(sela.getGroupCount());
		// Runs after setListAdapter so that getGroupCount sees both groups; indices run from 0 to
		// 1 here.
		for (int i = 0; i < sela.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
	}
}
