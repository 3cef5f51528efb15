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

/**
 * 帮助：怎样登录、怎样注册，问题为组，答案为子项，全部展开
 */
public class LoginAndRegisterActivity extends ExpandableListActivity {

	private TextView title;
	private Button backBtn;
	private TextView tvright;

	ExpandableListView expandableList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_login_register_deail);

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
				Tools.openActivity(LoginAndRegisterActivity.this, SuggestionActivity.class);
			}
		});

		expandableList = this.getExpandableListView();

		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();//组
		Map<String, String> group1 = new HashMap<String, String>();
		group1.put("group", AnswerUtil.que_howLogin);
		Map<String, String> group2 = new HashMap<String, String>();
		group2.put("group", AnswerUtil.que_howRegist);
		groups.add(group1);
		groups.add(group2);

		List<Map<String, String>> child1 = new ArrayList<Map<String, String>>();
		Map<String, String> childData1 = new HashMap<String, String>();
		childData1.put("child", AnswerUtil.howLogin);
		child1.add(childData1);

		List<Map<String, String>> child2 = new ArrayList<Map<String, String>>();
		Map<String, String> childData2 = new HashMap<String, String>();
		childData2.put("child", AnswerUtil.howRegist);
		child2.add(childData2);

		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();//子项
		childs.add(child1);
		childs.add(child2);

		SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(
				this, groups, R.layout.help_function_group, new String[] { "group" },
				new int[] { R.id.groupFun }, childs, R.layout.help_function_child,
				new String[]{"child"}, new int[] { R.id.childFun });
		setListAdapter(sela);

		// 默认展开所有
		for (int i = 0; i < sela.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
	}
}
