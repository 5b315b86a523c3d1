/*
 * Message screen. On creation it points the shared ResultAndHttpUtil.handler at its own MyHandler
 * and asks SimpleSocket for the message list. A reply with What.MESSAGE_OK carries a list of
 * MessageBean in obj, which replaces the list the inner adapter reads. A reply with
 * What.MESSAGE_NOT shows a failure toast. The adapter fills each row with the title, kstime and
 * message text.
 */
package com.welvaza.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.R;
import com.welvaza.entity.MessageBean;
import com.welvaza.util.MyHandler;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
public class MessageActivity extends BaseActivity {
	private ImageView leftClose;// 返回
	private ListView lvMessage;// 消息列表
	/**
	 * Starts empty, so the list shows nothing until a reply arrives. Each MESSAGE_OK replaces it
	 * rather than appending to it.
	 */
	private List<MessageBean> messages = new ArrayList<MessageBean>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		leftClose = findViewById(R.id.title_left);
		lvMessage = findViewById(R.id.message_lv);
		adapter = new MessageAdapter();
		lvMessage.setAdapter(adapter);
		leftClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The handler is set before asking, so the reply (43 or 44) reaches this screen.
		ResultAndHttpUtil.handler = handler;
		SimpleSocket.getInstance(this).getMessageInfo();
	}

	public MyHandler handler = new MyHandler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case What.MESSAGE_OK:// 消息列表
				// The adapter reads this field on every call, so assigning the new list and then
				// notifying is enough to redraw the rows.
				messages = (ArrayList<MessageBean>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			case What.MESSAGE_NOT:// 获取失败
				Toast.makeText(MessageActivity.this, "获取消息失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * 消息列表的适配器: title, start time (kstime) and text of each message.
	 */
	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public MessageBean getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView hands back old rows for reuse, so a row is inflated only when none is
			// given. All three texts are set every time, so a reused row never shows the previous
			// message.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_message, parent, false);
			}
			MessageBean m = getItem(position);
			((TextView) convertView.findViewById(R.id.message_item_title)).setText(m.getTitle());
			((TextView) convertView.findViewById(R.id.message_item_time)).setText(m.getKstime());
			((TextView) convertView.findViewById(R.id.message_item_text)).setText(m.getMessage());
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
