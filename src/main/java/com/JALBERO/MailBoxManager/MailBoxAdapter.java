/*
 * Adapter that turns a list of MAILBOX messages into rows showing the sender, the date, title and
 * content, and a head image. The list reference is public so MailBoxActivity can swap it and call
 * notifyDataSetChanged. With flag 1, clicking a row stores its message in the static
 * MailBoxActivity.mailbox and starts SendMailBoxActivity.
 */
package com.JALBERO.MailBoxManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.SAGEApp;

import java.text.SimpleDateFormat;
import java.util.List;

public class MailBoxAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;
	public List<MAILBOX> list;
	public int flag;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	
	public Handler parentHandler;

	public MailBoxAdapter(Context context, List<MAILBOX> list, int flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is swapped.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Resources resource = context.getResources();
		// Each call inflates a new row and looks up its views. Neither convertView nor the holder
		// is kept between calls.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.activity_mailbox_list_item, null);

		holder.SendName = (TextView) convertView.findViewById(R.id.maiasendname);
		holder.SendDate = (TextView) convertView.findViewById(R.id.maiasenddate);

		holder.Title = (TextView) convertView.findViewById(R.id.maiatitle);
		
		holder.headImg = (ImageView) convertView.findViewById( R.id.headImg);
		holder.linearlayout_mailbox = (LinearLayout) convertView.findViewById(R.id.linearlayout_mailbox);

		// 拿到list对象中的每一条数据
		final MAILBOX mailbox = list.get(position);
		
		final SimpleDateFormat sDateFormat = new SimpleDateFormat(
		    "yyyy-MM-dd HH:mm:ss");

		holder.SendName.setText(mailbox.SendName);
		holder.SendDate.setText(mailbox.SendDate);
		// Title and Content are joined by a colon; for example, the title Meeting and the content
		// Room 3 give Meeting:Room 3.
		holder.Title.setText(mailbox.Title + ":" + mailbox.Content);
		
		// 头像
		try {
			// The shared ImageLoader is initialised with the default configuration before each
			// display. Any exception is ignored and the row is returned without its image.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage( mailbox.headImg, holder.headImg, SAGEApp.options);
		} catch (Exception ex) {

		}

		if (flag == 1) {
			holder.linearlayout_mailbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 信息发件箱跳转
					Intent intent = new Intent(context,SendMailBoxActivity.class);
					
					// The tapped row's message is captured through the final local and published
					// on the static field before the activity starts.
					MailBoxActivity.mailbox = mailbox;
					context.startActivity(intent);
				}
			});
			
		}

		return convertView;
	}

	class ViewHolder {
		private TextView SendName;
		private TextView SendDate;

		private TextView Title;
		
		private ImageView headImg;

		private LinearLayout linearlayout_mailbox;
	}

	@Override
	public int getItemViewType(int position) {
		
		return 1;
	}

	@Override
	public int getViewTypeCount() {

		return 1;
	}

}
