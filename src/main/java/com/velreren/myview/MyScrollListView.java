package com.velreren.myview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Holds only the static helper below; the constructor passes a null Context to ScrollView, so no
 * instance is built from it here.
 */
public class MyScrollListView extends ScrollView {

	 
	
	 
	protected MyScrollListView() {
		super(null);
	}
	//使用这个方法可以重新设置ListView 的宽和高
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	  //得到ListView 对应的Adapter
	  //在ListView 设置Adapter 之前调用 listview.getAdapter();会返回一个null
	  ListAdapter listAdapter = listView.getAdapter();
	  if (listAdapter == null) {
	    // pre-condition
	    return;
	  }
	 
	  int totalHeight = 0;
	  //迭代ListView 的条目，得到总高度
	  for (int i = 0; i < listAdapter.getCount(); i++) {
	    View listItem = listAdapter.getView(i, null, listView);
	    //测量View的尺寸，好让系统知道在layout中应该给它留下多大的空间去显示
	    listItem.measure(0, 0);
	    totalHeight += listItem.getMeasuredHeight();
	  }
	   
	  //然后给ListView 设置高度，加上分割线高度和上下内边距
	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	  // Weight 1 and FILL_PARENT assume the list sits in a LinearLayout; other parents would
	  // reject these params.
	  params.weight=1.0f;
	  // Adds divider height between items and top and bottom padding, e.g. three rows of 50 with
	  // divider 2 and padding 4+4 give 150+4+8=162. With zero items there is no divider.
	  params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1))+listView.getPaddingTop()+listView.getPaddingBottom();
	  listView.setLayoutParams(params);
	}

	}
