/*
 * Adapter that draws each MAILBOX in a conversation as one row with content, send date and title.
 * The avatar is chosen by comparing the message's SendID and AcceptID with
 * MailBoxActivity.mailbox.AcceptID: the user's own picture from shared preferences, or the other
 * party's headImg URL. Images load through Universal Image Loader. SendMailBoxActivity replaces
 * list and calls notifyDataSetChanged when new pages arrive.
 */
package com.JALBERO.MailBoxManager;

import android.content.Context;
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

import com.ZENVONOR.encrypt.SAGEApp;

import java.text.SimpleDateFormat;
import java.util.List;

public class SendMailBoxAdapter extends BaseAdapter {

    /**
     * Public so the owning activity can swap in a new list; getCount reads its size, so it must
     * not be null.
     */
    public List<MAILBOX> list;
    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Only the value 1 attaches a click listener to each row's message background.
     */
    public int flag = 1;
    public Handler parentHandler;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public SendMailBoxAdapter(Context context, List<MAILBOX> mails,int flag) {
        this.context = context;
        list = mails;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {

        return list.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public int getItemViewType(int position){

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Resources resource = context.getResources();
        ViewHolder holder = new ViewHolder();

        // a new row view is inflated on every call
        convertView =inflater.inflate(R.layout.send_mailbox_cell, null);

        holder.Content=(TextView)convertView.findViewById(R.id.BodyText);
        holder.SendDate=(TextView)convertView.findViewById(R.id.ReceiveDate);
        holder.Title=(TextView)convertView.findViewById(R.id.Title);
        holder.headImg=(ImageView)convertView.findViewById(R.id.headImg);
        holder.myHeadImg=(ImageView)convertView.findViewById(R.id.myHeadImg);

        holder.messageBg=(LinearLayout) convertView.findViewById(R.id.message_bg);



        final MAILBOX mail_temp = list.get(position);

        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        holder.Content.setText(mail_temp.Content);
        holder.SendDate.setText(mail_temp.SendDate);
        holder.Title.setText(mail_temp.Title);

        // MailBoxActivity.mailbox must be non-null when rows are drawn. A message sent by that
        // AcceptID (the user) shows the "headimgurl" value from the "userInfo" preferences in
        // myHeadImg. A message addressed to it shows the message's own headImg in headImg. A row
        // matching neither gets no avatar image.
        if(mail_temp.SendID==MailBoxActivity.mailbox.AcceptID){

            SharedPreferences shared = context.getSharedPreferences("userInfo",0);
            try{
                // The loader is initialised before each display, and any exception is caught, so a
                // failed image load does not stop the row from being returned.
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                imageLoader.displayImage(
                        shared.getString("headimgurl",""),
                        holder.myHeadImg, SAGEApp.options
                );
            }catch (Exception e){

            }
        }else if(mail_temp.AcceptID==MailBoxActivity.mailbox.AcceptID)
        {
            try{
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                imageLoader.displayImage(
                        mail_temp.headImg,
                        holder.headImg, SAGEApp.options
                );
            }catch (Exception e){

            }
        }


        // Setting a listener makes the background view clickable, so it takes taps on the message
        // area.
        if(flag==1)
        {
            holder.messageBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        return convertView;
    }


    /**
     * Filled on each getView call and never stored as a tag, so it only groups the view lookups
     * for that one call.
     */
    class ViewHolder{
        private TextView Content;
        private TextView SendDate;
        private TextView Title;
        private ImageView headImg;
        private ImageView myHeadImg;
        private LinearLayout messageBg;
    }

}
