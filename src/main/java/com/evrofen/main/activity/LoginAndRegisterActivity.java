/*
 * Reuses the FunctionIntroductionActivity help screen with other content. After the parent has set
 * up, it installs a two-level list in which each question is a group with its answer as the only
 * child, then expands every group.
 */
package com.evrofen.main.activity;

import android.os.Bundle;
import android.widget.SimpleExpandableListAdapter;

import com.evrofen.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助：怎样登录、怎样注册；界面同功能介绍，只换问题和答案
 */
public class LoginAndRegisterActivity extends FunctionIntroductionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each pair holds the question at index 0, shown as the group row, and the answer at index
		// 1, shown as its only child.
		String[][] answers = { { AnswerUtil.que_howLogin, AnswerUtil.howLogin }, { AnswerUtil.que_howRegist, AnswerUtil.howRegist } };
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();//组
		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();//子项
		for (String[] answer : answers) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("group", answer[0]);
			groups.add(group);
			Map<String, String> childData = new HashMap<String, String>();
			childData.put("child", answer[1]);
			List<Map<String, String>> child = new ArrayList<Map<String, String>>();
			child.add(childData);
			childs.add(child);
		}

		// The keys "group" and "child" must match the map keys built above, or the rows stay
		// empty.
		setListAdapter(new SimpleExpandableListAdapter(
				this, groups, R.layout.help_function_group, new String[] { "group" },
				new int[] { R.id.groupFun }, childs, R.layout.help_function_child,
				new String[]{"child"}, new int[] { R.id.childFun }));

		// 默认展开所有
		for (int i = 0; i < groups.size(); i++) {
			getExpandableListView().expandGroup(i);
		}
	}
}
