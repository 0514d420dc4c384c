package com.alralin.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alralin.news.model.New_VoteModel;
import com.alralin.tools.Alralin_CodeChange;
import com.alralin.wxcs.http.HttpResultModel;
import com.alralin.wxcs.http.RequestByHttpPost;
import com.alralin.wxcs.single.HttpInfo;
import com.alralin.wxwh.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票内容: the vote's question, description, time span, picture and whether it has ended.
 */
public class News_VoteContent extends Activity {

	Context context = this;
	private String num;
	private ProgressDialog pd_1;
	private TextView tv_title, tv_question, tv_stime, tv_end;
	private ImageView iv_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_veto_content);
		dataInit();
		viewInit();
		if (RequestByHttpPost.getActiveNetwork(context) == null) {
			Toast.makeText(context, "网络无法连接！", Toast.LENGTH_SHORT).show();
		} else {
			new Vote(HttpInfo.getNetinfo().getUrl() + "/ivotes/" + num).start();
			pd_1.show();
		}
	}

	public void dataInit() {
		num = getIntent().getStringExtra("num");
	}

	public void viewInit() {
		findViewById(R.id.news_veto_content_btnback).setOnClickListener(on_Click);
		tv_title = (TextView) findViewById(R.id.veto_content_title);
		tv_question = (TextView) findViewById(R.id.veto_content_question);
		tv_stime = (TextView) findViewById(R.id.veto_content_stime);
		tv_end = (TextView) findViewById(R.id.news_vote_content_textend);
		iv_image = (ImageView) findViewById(R.id.veto_content_image);

		pd_1 = new ProgressDialog(context);
		pd_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_1.setMessage("正在获取投票详情...");
		pd_1.setCanceledOnTouchOutside(false);
		pd_1.setCancelable(false);
		pd_1.setIndeterminate(true);
	}

	public View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.news_veto_content_btnback:
				finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				New_VoteModel model = (New_VoteModel) msg.obj;
				tv_title.setText(model.getQuestion());
				tv_question.setText(model.getDescl());
				tv_stime.setText(model.getS_time() + " 至 " + model.getE_time());
				tv_end.setText(model.getStatusText());
				ImageLoader.getInstance().displayImage(model.getImage_url(), iv_image);
				break;
			case 100:
				HttpResultModel result = (HttpResultModel) msg.obj;
				Toast.makeText(context, "操作失败:" + Alralin_CodeChange.unicodeToUtf8(result.getData()),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(context, "连接失败!", Toast.LENGTH_SHORT).show();
				break;
			}
			pd_1.cancel();
		}
	};

	/**
	 * 获取投票详情
	 */
	public class Vote extends Thread {
		private String url;

		public Vote(String url) {
			this.url = url;
		}

		public void run() {
			try {
				HttpResultModel result = RequestByHttpPost.doGet(url);
				Log.i("获取投票详情结果:", result.toString());
				if (result.getResultCode() == 200) {
					getJson(result.getData());
				} else {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	public void getJson(String strJson) {
		try {
			JSONObject json = new JSONObject(strJson);
			New_VoteModel model = new New_VoteModel();
			model.setDescl(json.getString("desc1"));
			model.setE_time(json.getString("e_time"));
			model.setId(json.getString("id"));
			model.setImage_url(json.getString("image_url"));
			model.setQuestion(json.getString("question"));
			model.setS_time(json.getString("s_time"));
			model.setStatus(json.getString("status"));
			Message msg = new Message();
			msg.what = 200;
			msg.obj = model;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-1);
		}
	}
}
