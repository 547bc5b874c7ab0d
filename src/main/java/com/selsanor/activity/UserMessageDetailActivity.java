/*
 * Shows one notification from the "message" extra, with the title as plain text and the content
 * rendered from HTML.
 */
package com.selsanor.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.UserMessageBean;

/**
 * 消息详情
 */
public class UserMessageDetailActivity extends BaseActivity {
	private UserMessageBean mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message_detail_activity);
		// Read before initViews, which needs it.
		mMessage = (UserMessageBean) getIntent().getSerializableExtra("message");
		initViews();
	}

	private void initViews() {
		setTitle("通知详情");

		((TextView) findViewById(R.id.message_title_text)).setText(mMessage.getTitle());
		((TextView) findViewById(R.id.content_text)).setText(Html.fromHtml(mMessage.getContent()));
	}
}
