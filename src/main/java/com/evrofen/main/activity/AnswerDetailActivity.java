/*
 * Shows one help question and its answer, taken from the extras "question" and "answer". The back
 * button closes the screen, and the right-hand title text opens SuggestionActivity. The title is
 * fixed to the help label.
 */
package com.evrofen.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.util.Tools;

public class AnswerDetailActivity extends Activity{
	private Button backBtn ;
	private TextView tView ;
	private TextView answer_detail;
	private TextView tvright,title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_detail);
		Bundle bundle = getIntent().getExtras();
		// The question and answer views are only looked up and filled when extras exist; otherwise
		// they keep their layout text.
		if(bundle != null){
			String question = bundle.getString("question");
			String answer = bundle.getString("answer");
			tView=(TextView) findViewById(R.id.question);
			answer_detail=(TextView) findViewById(R.id.answer_detail);
			tView.setText(question);
			answer_detail.setText(answer);
		}
		backBtn = (Button) findViewById(R.id.leftButton);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnswerDetailActivity.this.finish();
			}
		});
		tvright = (TextView) findViewById(R.id.tvright);
		tvright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.openActivity(AnswerDetailActivity.this, SuggestionActivity.class);
			}
		});
		title = (TextView)findViewById(R.id.tvtitles);
		title.setText("帮助");
	}
}
