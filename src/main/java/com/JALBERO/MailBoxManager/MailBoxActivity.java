/*
 * Shows a pull-to-refresh list of mailbox messages loaded through TtMailBox_Entity. onCreate reads
 * the flag extra, registers this activity as the entity's response listener and requests the first
 * page. onRefresh reloads that page and onLoadMore asks for more, both with the same flag and a
 * SendID this class never changes from 0. Each reply arrives in OnMessageResponse, which updates
 * paging and calls setOrder to show the entity's mailbox_list through MailBoxAdapter. The static
 * mailbox field carries the message that a row click hands to SendMailBoxActivity.
 */
package com.JALBERO.MailBoxManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.http.HttpResponse2;

import com.JALBERO.Entity.TtMailBox_Entity;
import com.ZENVONOR.encrypt.R;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MailBoxActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	// 信息收件箱列表对象
	private XListView xlistView;

	// 返回
	private ImageView back;

	// 标题
	private TextView title;
	// 适配器对象
	private MailBoxAdapter mailAdapter;

	private String flag;

	// 信箱实例
	private TtMailBox_Entity mailBox_Entity;
	// 记录本地的发送ID
	private int SendID = 0;

	private View emptyView;

	private ConfirmDialog mDialog;

	/**
	 * Set by MailBoxAdapter just before it starts SendMailBoxActivity, and shared by every
	 * instance of this activity.
	 */
	public static MAILBOX mailbox = new MAILBOX();

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		Resources resource = this.getBaseContext().getResources();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mailbox_list);

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");

		title = (TextView) findViewById(R.id.detail_title_name_textview);

		back = (ImageView) findViewById(R.id.topbar_back_btn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		emptyView = findViewById(R.id.null_pagView);
		xlistView = (XListView) findViewById(R.id.llv_xlistview);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		// 添加回调
		xlistView.setXListViewListener(this, 1);

		// 信箱实例化
		mailBox_Entity = new TtMailBox_Entity(this);
		mailBox_Entity.addResponseListener(this);

		title.setText("办公OA");

		// 获取信息收件箱
		mailBox_Entity.getMailBox(flag, SendID);
		
		// Handles no messages; setOrder only passes it to the adapter as parentHandler.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				int what = msg.what;
			}
		};

	}

	public Handler messageHandler;

	// 刷新
	public void onRefresh(int id) {

		// 下拉刷新，重写获取第一页
		mailBox_Entity.getMailBox(flag, SendID);
	}

	
	// 上拉加载
	public void onLoadMore(int id) {
		// 上拉加载，获取更多信息
		mailBox_Entity.getMailBoxMore(flag, SendID);
	}

	public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 status) throws JSONException {
		Resources resource = this.getBaseContext().getResources();
		// Both indicators are stopped for every reply, before the URL check, so a pull or load
		// never keeps spinning.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.endsWith("/eplm/TtMailBox")) {
			// 设置下拉刷新时间
			xlistView.setRefreshTime();
			// 如果没有更多数据，则不让上拉加载
			if (mailBox_Entity.paginated.more == 0) {
				// more equal to 0 marks the last page, so pull-up loading is switched off until a
				// later reply reports more.
				xlistView.setPullLoadEnable(false);

			} else {
				xlistView.setPullLoadEnable(true);
			}

			setOrder();
			
			
		}
	}

	// 设置列表信息
	public void setOrder() {
		Resources resource = this.getBaseContext().getResources();
		String noMore = resource.getString(R.string.network_no_more);
		// 如果数组为空，则隐藏XlistView
		if (mailBox_Entity.mailbox_list.size() == 0) {
			// An empty list shows emptyView in place of the list.
			emptyView.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			xlistView.setVisibility(View.VISIBLE);
		}

		// 如果实例化后为空，则实例化，如果不为空，只添加数据
		if (mailAdapter == null) {
			// The adapter is built once with flag 1, which makes rows open SendMailBoxActivity.
			// Later replies swap in the entity's current list and refresh it.
			mailAdapter = new MailBoxAdapter(this, mailBox_Entity.mailbox_list, 1);
			xlistView.setAdapter(mailAdapter);
		} else {
			mailAdapter.list = mailBox_Entity.mailbox_list;
			mailAdapter.notifyDataSetChanged();
		}
		mailAdapter.parentHandler = messageHandler;
	}

}
