/*
 * Shows up to four DeviceInfo items, each as an image with a name, and lets a permitted user
 * switch an item's status between "1" (full colour) and any other value (greyscale). setItems
 * calls initViews to find the four slot layouts and their image and name children, then, for each
 * item present, loads the full or thumbnail image as the "userInfo" preferences choose, sets the
 * grey filter from status, sets the name, and installs a click listener. That listener reads the
 * preferences again to check permission, flips the item's status in place, updates the filter and
 * passes the change to PolicyManager.savePolicyEdit. Slots past the end of the list are made
 * invisible.
 */
package com.ZENVONOR.encrypt.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.SAGEApp;
import com.ZENVONOR.encrypt.policy.PolicyManager;
import com.ZENVONOR.encrypt.protocol.GoodImages;
import com.ZENVONOR.encrypt.protocol.DeviceInfo;
import com.github.barteksc.pdfviewer.R;

import java.util.List;

public class TwoGoodItemCell extends LinearLayout
{
	private LinearLayout firstItemLayout;
	private ImageView firstItemImage;
	private TextView firstItemName;
	private LinearLayout secondItemLayout;
	private ImageView secondItemImage;
	private TextView secondItemName;
	private LinearLayout thirdItemLayout;
	private ImageView thirdItemImage;
	private TextView thirdItemName;
	private LinearLayout fourthItemLayout;
	private ImageView fourthItemImage;
	private TextView fourthItemName;
	/**
	 * Saturation 0 is set in the constructor; every slot builds its grey filter from this one
	 * matrix.
	 */
	ColorMatrix grayMatrix ;
	Context context;
	/**
	 * The image loader's shared singleton, used by all four slots to load images asynchronously
	 * into their views.
	 */
	protected ImageLoader imageLoader = ImageLoader
			.getInstance();
	/**
	 * Reassigned in setItems and again in each click handler, so every read sees the current
	 * stored values.
	 */
	private SharedPreferences prefs;
	/**
	 * Read by the click handlers at click time, so they use whichever instance the latest setItems
	 * created.
	 */
	private PolicyManager policyManager;
	
	public TwoGoodItemCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		grayMatrix = new ColorMatrix();
		grayMatrix.setSaturation(0);
	}
	
	/**
	 * The layouts are found first because each slot's image and name are looked up inside their
	 * own layout with the same ids, image_view and text_view_item_name; fourthItemImage, for
	 * example, needs fourthItemLayout already set.
	 */
	void initViews()
	{
		// Unlike the view lookups, this runs on every call, so every setItems creates a fresh
		// PolicyManager.
		policyManager = new PolicyManager(context);
		if (firstItemLayout == null)
		{
			firstItemLayout = (LinearLayout)findViewById(R.id.linear_layout_first_item);
		}
		if (secondItemLayout == null)
		{
			secondItemLayout = (LinearLayout)findViewById(R.id.linear_layout_second_item);
		}
		if (thirdItemLayout == null)
		{
			thirdItemLayout = (LinearLayout)findViewById(R.id.linear_layout_third_item);
		}
		if (fourthItemLayout == null)
		{
			fourthItemLayout = (LinearLayout)findViewById(R.id.linear_layout_fourth_item);
		}
		if (fourthItemImage == null)
		{
			fourthItemImage = (ImageView)fourthItemLayout.findViewById(R.id.image_view);
		}
		if (fourthItemName == null)
		{
			fourthItemName = (TextView)fourthItemLayout.findViewById(R.id.text_view_item_name);
		}
		if (firstItemImage == null)
		{
			firstItemImage = (ImageView)firstItemLayout.findViewById(R.id.image_view);
		}
		if (secondItemImage == null)
		{
			secondItemImage = (ImageView)secondItemLayout.findViewById(R.id.image_view);
		}
		if (thirdItemImage == null)
		{
			thirdItemImage = (ImageView)thirdItemLayout.findViewById(R.id.image_view);
		}
		if (firstItemName == null)
		{
			firstItemName = (TextView)firstItemLayout.findViewById(R.id.text_view_item_name);
		}
		if (secondItemName == null)
		{
			secondItemName = (TextView)secondItemLayout.findViewById(R.id.text_view_item_name);
		}
		if (thirdItemName == null)
		{
			thirdItemName = (TextView)thirdItemLayout.findViewById(R.id.text_view_item_name);
		}
	}
	
	public void setItems(List<DeviceInfo> items) 
	{
		initViews();
		// Mode 0 is Context.MODE_PRIVATE; "userInfo" is the same preferences file the click
		// handlers read for the permission check.
		prefs = context.getSharedPreferences("userInfo", 0);
		prefs.edit();
		// "high" always loads images.url and "low" always loads images.thumb; any other value,
		// including the default "mind", chooses by netType: "wifi" (also the default) loads url,
		// anything else loads thumb.
		String imageType = prefs.getString("imageType", "mind");
		// An empty list returns without touching any slot, so all four keep what an earlier bind
		// set.
		if (items.size() > 0)
		{
			final DeviceInfo firstItem = items.get(0);
			if (firstItem != null)
			{
				GoodImages images = firstItem.images;
				// A load starts only when images, url and thumb are all non-null; otherwise this
				// slot starts no load at all.
				if (images != null && images.url != null && images.thumb != null)
				{
					if (imageType.equals("high")) {
						imageLoader.displayImage(firstItem.images.url,
								firstItemImage, SAGEApp.options);
					} else if (imageType.equals("low")) {
						imageLoader.displayImage(firstItem.images.thumb,
								firstItemImage, SAGEApp.options);

					} else {
						if(prefs.getString("netType", "wifi").equals("wifi")){

							imageLoader.displayImage(firstItem.images.url,
									firstItemImage, SAGEApp.options);
						}
						else{
							imageLoader.displayImage(firstItem.images.thumb,
									firstItemImage, SAGEApp.options);

						}
					}
				}
			}

			// Every bind either sets or clears the filter, so a reused image view keeps no filter
			// from its last item; only status "1" shows full colour.
			if (firstItem.status.equals("1")) {
				firstItemImage.clearColorFilter();
			} else {
				firstItemImage.setColorFilter(new ColorMatrixColorFilter(
						grayMatrix));
			}

			firstItemName.setText(EPLMUtiles.getStatusText(firstItem.policyId,
					context, firstItem.name));
			// Replaces any listener from an earlier bind; the handler closes over this call's
			// firstItem.
			firstItemImage.setOnClickListener(new View.OnClickListener() 
	    	{
				public void onClick(View v) 
				{
					// Re-read at click time, so permission values stored after binding still
					// apply; priv is true only when the stored int is 1.
					prefs = context.getSharedPreferences("userInfo", 0);					int rank_level=prefs.getInt("rank_level", 0);
					prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
					boolean priv= prefs.getInt("priv", 0)==1?true:false;
					// restricted accounts and non-default servers may not change the policy
					if((rank_level==2 && priv==true)|| !prefs.getString("server_ip", "www.demo-server.example:9999").equals("www.demo-server.example:9999"))
						{
						// Shows a short message and returns before status, filter or save is
						// touched.
						Toast.makeText(context, "\u6ca1\u6709\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u4f01\u4e1a\u7ba1\u7406\u5458\u8bbe\u7f6e\u6743\u9650\uff01", Toast.LENGTH_SHORT).show();						return;
					}
					// v is the image view this listener was set on.
					ImageView imageView = (ImageView)v;
					try 
					{	
                		// "1" becomes "0" with the grey filter; any other status becomes "1" with
                		// the filter cleared; save then gets policyId, the constant 2, itemId and
                		// the new status, e.g. status "1" goes to savePolicyEdit as 0.
                		if (firstItem.status.equals("1")) 
                		{	
                			// The status change goes into the DeviceInfo object itself, so a later
                			// setItems given the same object draws it with the new state.
                			firstItem.status = "0";
                			imageView.setColorFilter(new ColorMatrixColorFilter(
                					grayMatrix));
                			policyManager.savePolicyEdit(Integer
                					.parseInt(firstItem.policyId), 2, Integer
                					.parseInt(firstItem.itemId), Integer
                					.parseInt(firstItem.status));
                		}
                		else
                		{
                			firstItem.status = "1";
                			imageView.clearColorFilter();
                			policyManager.savePolicyEdit(Integer
                					.parseInt(firstItem.policyId), 2, Integer
                					.parseInt(firstItem.itemId), Integer
                					.parseInt(firstItem.status));
                		}
                	}
                	catch (Exception e) 
                	{
                	}
	    		}
            });
			// Slots two to four are set VISIBLE on each bind because an earlier, shorter list may
			// have hidden them.
			if (items.size() > 1)
			{
				secondItemLayout.setVisibility(View.VISIBLE);
				final DeviceInfo secondItem = items.get(1);
				if (secondItem != null)
				{
					GoodImages images = secondItem.images;
					if (images != null && images.url != null && images.thumb != null)
					{
						if (imageType.equals("high")) {
							imageLoader.displayImage(secondItem.images.url,
									secondItemImage, SAGEApp.options);
						} else if (imageType.equals("low")) {
							imageLoader.displayImage(secondItem.images.thumb,
									secondItemImage, SAGEApp.options);

						} else {
							if(prefs.getString("netType", "wifi").equals("wifi")){

								imageLoader.displayImage(secondItem.images.url,
										secondItemImage, SAGEApp.options);
							}
							else{
								imageLoader.displayImage(secondItem.images.thumb,
										secondItemImage, SAGEApp.options);

							}
						}
					}
				}
				if (secondItem.status.equals("1")) {
					secondItemImage.clearColorFilter();
				} else {
					secondItemImage.setColorFilter(new ColorMatrixColorFilter(
							grayMatrix));
				}

				secondItemName.setText(EPLMUtiles.getStatusText(secondItem.policyId,
						context, secondItem.name));
				// Same permission check, toggle and save as the first slot, applied to secondItem.
				secondItemImage.setOnClickListener(new View.OnClickListener() 
                {
                    public void onClick(View v) 
                    {
                    	prefs = context.getSharedPreferences("userInfo", 0);						
                    	int rank_level=prefs.getInt("rank_level", 0);
						prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
						boolean priv= prefs.getInt("priv", 0)==1?true:false;
                    	if((rank_level==2 && priv==true)|| !prefs.getString("server_ip", "www.demo-server.example:9999").equals("www.demo-server.example:9999"))
						{
						Toast.makeText(context, "\u6ca1\u6709\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u4f01\u4e1a\u7ba1\u7406\u5458\u8bbe\u7f6e\u6743\u9650\uff01", Toast.LENGTH_SHORT).show();						return;
						}
                    	ImageView imageView = (ImageView)v;	                		
	                	try 
	                	{	
	                		if (secondItem.status.equals("1")) 
	                		{	
	                			secondItem.status = "0";
	                			imageView.setColorFilter(new ColorMatrixColorFilter(
	                					grayMatrix));
	                			policyManager.savePolicyEdit(Integer
	                					.parseInt(secondItem.policyId), 2, Integer
	                					.parseInt(secondItem.itemId), Integer
	                					.parseInt(secondItem.status));
	                		}
	                		else
	                		{
	                			secondItem.status = "1";
	                			imageView.clearColorFilter();
	                			policyManager.savePolicyEdit(Integer
	                					.parseInt(secondItem.policyId), 2, Integer
	                					.parseInt(secondItem.itemId), Integer
	                					.parseInt(secondItem.status));
	                		}
	                	}
	                	catch (Exception e) 
	                	{
	                	}
                    }
                });
			}
			else
			{
				// INVISIBLE rather than GONE keeps the slot's layout space, so the remaining items
				// stay where they would be in a full row.
				secondItemLayout.setVisibility(View.INVISIBLE);
			}
			// The third slot follows the same pattern as the second, using index 2.
			if (items.size() > 2)
			{
				thirdItemLayout.setVisibility(View.VISIBLE);
				final DeviceInfo thirdItem = items.get(2);
				if (thirdItem != null)
				{
					GoodImages images = thirdItem.images;
					if (images != null && images.url != null && images.thumb != null)
					{
						if (imageType.equals("high")) {
							imageLoader.displayImage(thirdItem.images.url,
									thirdItemImage, SAGEApp.options);
						} else if (imageType.equals("low")) {
							imageLoader.displayImage(thirdItem.images.thumb,
									thirdItemImage, SAGEApp.options);

						} else {
							if(prefs.getString("netType", "wifi").equals("wifi")){

								imageLoader.displayImage(thirdItem.images.url,
										thirdItemImage, SAGEApp.options);
							}
							else{
								imageLoader.displayImage(thirdItem.images.thumb,
										thirdItemImage, SAGEApp.options);

							}
						}
					}
				}
				if (thirdItem.status.equals("1")) {
					thirdItemImage.clearColorFilter();
				} else {
					thirdItemImage.setColorFilter(new ColorMatrixColorFilter(
							grayMatrix));
				}

				thirdItemName.setText(EPLMUtiles.getStatusText(thirdItem.policyId,
						context, thirdItem.name));
				// Same permission check, toggle and save as the first slot, applied to thirdItem.
				thirdItemImage.setOnClickListener(new View.OnClickListener() 
                {
                    public void onClick(View v) 
                    {
                    	prefs = context.getSharedPreferences("userInfo", 0);						
                    	int rank_level=prefs.getInt("rank_level", 0);
						prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
						boolean priv= prefs.getInt("priv", 0)==1?true:false;
                    	if((rank_level==2 && priv==true)|| !prefs.getString("server_ip", "www.demo-server.example:9999").equals("www.demo-server.example:9999"))
						{
						Toast.makeText(context, "\u6ca1\u6709\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u4f01\u4e1a\u7ba1\u7406\u5458\u8bbe\u7f6e\u6743\u9650\uff01", Toast.LENGTH_SHORT).show();						return;
						}
                    	ImageView imageView = (ImageView)v;	                		
	                	try 
	                	{	
	                		if (thirdItem.status.equals("1")) 
	                		{	
	                			thirdItem.status = "0";
	                			imageView.setColorFilter(new ColorMatrixColorFilter(
	                					grayMatrix));
	                			policyManager.savePolicyEdit(Integer
	                					.parseInt(thirdItem.policyId), 2, Integer
	                					.parseInt(thirdItem.itemId), Integer
	                					.parseInt(thirdItem.status));
	                		}
	                		else
	                		{
	                			thirdItem.status = "1";
	                			imageView.clearColorFilter();
	                			policyManager.savePolicyEdit(Integer
	                					.parseInt(thirdItem.policyId), 2, Integer
	                					.parseInt(thirdItem.itemId), Integer
	                					.parseInt(thirdItem.status));
	                		}
	                	}
	                	catch (Exception e) 
	                	{
	                	}
                    }
                });
			}
			else
			{
				thirdItemLayout.setVisibility(View.INVISIBLE);
			}
			// The fourth slot follows the same pattern, using index 3; items past index 3 are not
			// shown.
			if (items.size() > 3)
			{
				fourthItemLayout.setVisibility(View.VISIBLE);
				final DeviceInfo fourthItem = items.get(3);
				if (fourthItem != null) {
					GoodImages images = fourthItem.images;
					if (images != null && images.url != null && images.thumb != null)
					{
						if (imageType.equals("high")) {
							imageLoader.displayImage(fourthItem.images.url,
									fourthItemImage, SAGEApp.options);
						} else if (imageType.equals("low")) {
							imageLoader.displayImage(fourthItem.images.thumb,
									fourthItemImage, SAGEApp.options);

						} else {
							if(prefs.getString("netType", "wifi").equals("wifi")){

								imageLoader.displayImage(fourthItem.images.url,
										fourthItemImage, SAGEApp.options);
							}
							else{
								imageLoader.displayImage(fourthItem.images.thumb,
										fourthItemImage, SAGEApp.options);

							}
						}
					}
				}
				if (fourthItem.status.equals("1")) {
					fourthItemImage.clearColorFilter();
				} else {
					fourthItemImage.setColorFilter(new ColorMatrixColorFilter(
							grayMatrix));
				}

				fourthItemName.setText(EPLMUtiles.getStatusText(fourthItem.policyId,
						context, fourthItem.name));
				// Same permission check, toggle and save as the first slot, applied to fourthItem.
				fourthItemImage.setOnClickListener(new View.OnClickListener() 
                {
                    public void onClick(View v) 
                    {
                    	prefs = context.getSharedPreferences("userInfo", 0);						
                    	int rank_level=prefs.getInt("rank_level", 0);
						prefs.getInt("STR_RIGHT_DEL_PASSWOR_OK", 0);
						boolean priv= prefs.getInt("priv", 0)==1?true:false;
                    	if((rank_level==2 && priv==true)|| !prefs.getString("server_ip", "www.demo-server.example:9999").equals("www.demo-server.example:9999"))
						{
						Toast.makeText(context, "\u6ca1\u6709\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u4f01\u4e1a\u7ba1\u7406\u5458\u8bbe\u7f6e\u6743\u9650\uff01", Toast.LENGTH_SHORT).show();						return;
						}
                    	ImageView imageView = (ImageView)v;	                		
	                	try 
	                	{	
	                		if (fourthItem.status.equals("1")) 
	                		{	
	                			fourthItem.status = "0";
	                			imageView.setColorFilter(new ColorMatrixColorFilter(
	                					grayMatrix));
	                			policyManager.savePolicyEdit(Integer
	                					.parseInt(fourthItem.policyId), 2, Integer
	                					.parseInt(fourthItem.itemId), Integer
	                					.parseInt(fourthItem.status));
	                		}
	                		else
	                		{
	                			fourthItem.status = "1";
	                			imageView.clearColorFilter();
	                			policyManager.savePolicyEdit(Integer
	                					.parseInt(fourthItem.policyId), 2, Integer
	                					.parseInt(fourthItem.itemId), Integer
	                					.parseInt(fourthItem.status));
	                		}
	                	}
	                	catch (Exception e) 
	                	{
	                	}
                    }
                });
			}
			else
			{
				// Hidden the same way as the other empty slots, keeping its layout space.
				fourthItemLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
