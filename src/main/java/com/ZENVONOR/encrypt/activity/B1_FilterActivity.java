/*
 * Builds a screen of options from the shared loader's equipments list, laid out two per row, lets
 * the user pick one and returns that pick to the caller as JSON under the key "filter". The intent
 * extra "predefine_category_id" sets the mode: "group" lists groups, "erp" lists people and any
 * other value lists devices. The mode picks the title, which fields become each option's id and
 * name, and whether the permission check applies. onCreate wires the title bar and the collapsible
 * header, then populateCells fills optionLayout and cellViews. Clicks go to selectCategoryView,
 * which updates the styling, filterSelection and canConfirm, and the confirm button returns a
 * result only while canConfirm is true.
 */
package com.ZENVONOR.encrypt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.http.HttpResponse2;

import com.ZENVONOR.encrypt.adapter.DeviceListAdapter;
import com.ZENVONOR.encrypt.api.HomeDataLoader2;
import com.ZENVONOR.encrypt.component.AdvanceSearchValueCell;
import com.ZENVONOR.encrypt.fragment.B0_IndexActivity;
import com.ZENVONOR.encrypt.protocol.CategoryOption;
import com.ZENVONOR.encrypt.protocol.ProductFilter;
import com.github.barteksc.pdfviewer.R;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B1_FilterActivity extends BaseActivity implements BusinessResponse {

    /**
     * Taken from the static DeviceListAdapter.homeDataLoader in onCreate, not loaded here. Each
     * CategoryCellViews.index points into its equipments list, so those indices hold only while
     * that list stays unchanged.
     */
    HomeDataLoader2 dataLoader;

    /**
     * 筛选设备的类目列表
     */
    LinearLayout optionLayout;

    /**
     * 控制筛选设备的类目列表的展示与折叠的图标
     */
    ImageView arrowIcon;

    /**
     * 控制筛选设备的类目列表的展示与折叠的按钮
     */
    RelativeLayout toggleHeader;

    private TextView titleView;// 标题控件

    private ImageView backButton;// 返回按钮控件

    TextView confirmButton;// 确定控件


    LinearLayout confirmLayout;// 确定按钮容器

    /**
     * Filled by populateCells in display order: row by row, the first slot and then the second.
     * selectCategoryView finds the clicked label here by identity. Items skipped while building
     * get no entry.
     */
    ArrayList<CategoryCellViews> cellViews = new ArrayList<>();

    /**
     * 选中的设备的类目
     */
    ProductFilter filterSelection = new ProductFilter();

    String categoryId = "";// 拿来区分角色，进行不同的角色的后面的逻辑

    /**
     * Set true only in selectCategoryView after a permitted pick; a later denied pick sets it back
     * to false.
     */
    Boolean canConfirm = false;// 能否确定，选中有权限的选项后才可确定，否则点击确定只提示

    /**
     * 一个选项的文字控件和选中图标
     */
    public class CategoryCellViews {
        /**
         * 选项的名称
         */
        TextView label;

        /**
         * 选中标记图标
         */
        ImageView checkIcon;

        /**
         * The option's position in dataLoader.equipments.
         */
        int index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.b1_filter);
        // 获取角色
        try {
            // getStringExtra gives null when the extra is absent and replaces the empty default,
            // so every later mode check guards against null.
            categoryId = getIntent().getStringExtra("predefine_category_id");
        } catch (Exception ex) {

        }
        titleView = (TextView) findViewById(R.id.title_name);
        Resources resource = getResources();
        titleView.setText(resource.getString(R.string.selectdevice_filter));

        canConfirm = false;
        confirmLayout = (LinearLayout) findViewById(R.id.right_btn);
        confirmButton = (TextView) findViewById(R.id.title_right_btn);
        confirmButton.setText(R.string.sure_filter);
        confirmLayout.setVisibility(View.VISIBLE);
        // Until a permitted option is picked, a click only shows the limit toast and the screen
        // stays open.
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canConfirm) {
                    Intent intent = new Intent();
                    try {
                        intent.putExtra("filter", filterSelection.toJson().toString());
                    } catch (JSONException e) {
                        // If toJson throws, the result is still sent with RESULT_OK, but without
                        // the "filter" extra.
                        e.printStackTrace();
                    }
                    setResult(Activity.RESULT_OK, intent);
                    B1_FilterActivity.this.finish();
                } else {
                    Toast.makeText(getApplication(), getResources().getString(R.string.limit), Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton = (ImageView) findViewById(R.id.title_back);
        // Finishing without setResult leaves the caller with a canceled result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B1_FilterActivity.this.finish();
            }
        });

        optionLayout = (LinearLayout) findViewById(R.id.option_cont);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        toggleHeader = (RelativeLayout) findViewById(R.id.header);
        // Shows or hides the option list. The arrow points up while the list is collapsed and down
        // while it is expanded.
        toggleHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionLayout.getVisibility() == View.VISIBLE) {
                    arrowIcon.setImageResource(R.drawable.arrow_up);
                    optionLayout.setVisibility(View.GONE);
                } else {
                    arrowIcon.setImageResource(R.drawable.arrow_down);
                    optionLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        LinearLayout filterTable = (LinearLayout) findViewById(R.id.filter_tab);
        // The mode title replaces the default filter title set above.
        if (categoryId != null && categoryId.equals("group")) {
            titleView.setText("授权组列表");
        } else if (categoryId != null && categoryId.equals("erp")) {
            titleView.setText("选择人员");
        }

        ScrollView scrollView = (ScrollView) findViewById(R.id.content_contain);

        /**
         * 获取设备的列表
         */
        dataLoader = DeviceListAdapter.homeDataLoader;
        // With no shared loader the index screen is started instead. This activity stays open with
        // an empty option list, and canConfirm stays false.
        if (dataLoader == null) {
            Intent intent = new Intent(this, B0_IndexActivity.class);
            startActivity(intent);
        } else {
            populateCells();
        }

    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, HttpResponse2 httpResponse2) throws JSONException {

    }


    /**
     * Click handler for every option label. It walks cellViews and resets the style of each entry
     * before the clicked one. For the clicked entry it checks permission, marks it and copies its
     * id and name into filterSelection. The loop returns at the clicked entry, so entries after it
     * are not visited, and a view that matches no label changes nothing.
     */
    public void selectCategoryView(View v) {
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.spec_text_color);
        for (int i = 0; i < cellViews.size(); i++) {
            // Skipped items have no entry in cellViews, so each entry keeps its own index into
            // dataLoader.equipments.
            CategoryCellViews cell = cellViews.get(i);
            // The comparison is by reference: the clicked view itself must be the stored label.
            if (cell.label != v) {
                cell.label.setTextColor(csl);
                cell.label.setBackgroundResource(R.drawable.bg_corner_spec);
                cell.checkIcon.setVisibility(View.GONE);
            } else {
                SharedPreferences sp = getSharedPreferences("userInfo", 0);
                // Defaults are rank 2 and userid 0 when nothing is stored under these keys.
                int level1 = sp.getInt("rank_level", 2);
                int userid = sp.getInt("userid", 0);
                // Ranks 5, 1006 and 1009 pass. Any other rank passes only if the detail of device
                // index 2 equals the userid as text; for example, userid 17 with detail "17"
                // passes. devices.get(2) is read before the mode checks, so for those ranks every
                // equipment needs at least three devices in every mode.
                if (!(level1 == 5 || level1 == 1006 || level1 == 1009) && (!dataLoader.equipments.get(cell.index).devices.get(2).detail.equals(String.valueOf(userid)))) {
                    // Group and erp modes skip the denial, so in those modes any user may pick any
                    // entry.
                    if (categoryId == null || !categoryId.equals("group")) {
                        if (categoryId == null || !categoryId.equals("erp")) {
                            canConfirm = false;
                            Toast.makeText(this, "没有管理员权限！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                cell.label.setTextColor(Color.RED);
                cell.label.setBackgroundResource(R.drawable.bg_corner_pink);
                cell.checkIcon.setVisibility(View.VISIBLE);
                // Group mode returns the group id and name. The other modes return the detail of
                // device index 2 as the id.
                if (categoryId != null && categoryId.equals("group")) {
                    filterSelection.selectedId = dataLoader.equipments.get(cell.index).devices.get(0).groupId;
                    filterSelection.selectedName = dataLoader.equipments.get(cell.index).devices.get(0).groupName;
                } else if (categoryId != null && categoryId.equals("erp")) {
                    filterSelection.selectedId = dataLoader.equipments.get(cell.index).devices.get(2).detail;
                    String name = dataLoader.equipments.get(cell.index).devices.get(0).typeName;
                    // A missing type, including the literal text "null", falls back to the
                    // equipment name.
                    if (name == null || name.equals("null") || name.equals(""))
                        filterSelection.selectedName = dataLoader.equipments.get(cell.index).name;
                    else filterSelection.selectedName = name;
                } else {
                    filterSelection.selectedId = dataLoader.equipments.get(cell.index).devices.get(2).detail;
                    filterSelection.selectedName = dataLoader.equipments.get(cell.index).name;
                }
                canConfirm = true;
                return;
            }

        }
    }

    /**
     * Builds the option rows from dataLoader.equipments, two items per row, and records each
     * label and icon in cellViews in display order.
     */
    private void populateCells() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.spec_text_color);
        // Only optionLayout is cleared here; cellViews keeps any entries already in it.
        optionLayout.removeAllViewsInLayout();
        // Holds the last type-suffixed label shown, so a repeat that follows it directly is merged
        // away.
        String lastShownName = "";
        // Example with labels A(x), A(x), B(y): i=0 shows A(x) in the first slot; i+1=1 repeats
        // it, so the second slot is hidden and the row is added; i=2 starts a new row with B(y).
        for (int i = 0; i < dataLoader.equipments.size(); i += 2) {
            AdvanceSearchValueCell cell = (AdvanceSearchValueCell) layoutInflater.inflate(
                    R.layout.value_cell_with_icon, null);
            cell.initViews();

            CategoryOption category1 = new CategoryOption();
            // Group mode neither merges repeats nor skips empty names.
            if (categoryId != null && categoryId.equals("group")) {
                category1.id = dataLoader.equipments.get(i).devices.get(0).groupId;// 组id
                category1.name = dataLoader.equipments.get(i).devices.get(0).groupName;// 组名
            } else {
                String typeName = dataLoader.equipments.get(i).devices.get(0).typeName;// 设备类型名
                // When the type is missing the equipment name is shown and lastShownName stays as
                // it was.
                if (typeName == null || typeName.equals("null") || typeName.equals("")) {
                    category1.name = dataLoader.equipments.get(i).name;
                } else {
                    String newName = dataLoader.equipments.get(i).devices.get(0).name + "(" + typeName + ")";
                    // Only a name equal to the one just shown is skipped, so equal names are
                    // merged only when they come one after another in the list. A skipped first
                    // item gives its place to the next item: the pass starts again one further on.
                    if (lastShownName.equals(newName)) {
                        i--;
                        continue;
                    } else {
                        category1.name = newName;
                        lastShownName = newName;
                    }
                }
                // Items with an empty name are left out of the list, but they still advance lastShownName.
                if (dataLoader.equipments.get(i).name.equals("")) {
                    i--;
                    continue;
                }
                // Outside group mode the option id is the equipment's model.
                category1.id = dataLoader.equipments.get(i).model;// model
            }

            cell.primaryText.setText(category1.name);
            cell.primaryText.setTextColor(csl);
            cell.primaryText.setBackgroundResource(R.drawable.bg_corner_spec);
            cell.primaryIcon.setVisibility(View.GONE);
            cell.primaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategoryView(v);
                }
            });

            CategoryCellViews cellviews1 = new CategoryCellViews();
            cellviews1.label = cell.primaryText;
            cellviews1.checkIcon = cell.primaryIcon;
            // Stores the position in equipments, not in cellViews, because skipped items make the
            // two differ.
            cellviews1.index = i;
            String checkModel = filterSelection.selectedId;
            // Marks the option as already chosen when its id as text equals
            // filterSelection.selectedId.
            if (checkModel != null && checkModel.equals(String.valueOf(category1.id))) {
                cellviews1.label.setTextColor(Color.RED);
                cellviews1.label.setBackgroundResource(R.drawable.bg_corner_pink);
                cellviews1.checkIcon.setVisibility(View.VISIBLE);
            }
            cellViews.add(cellviews1);

            // The second slot exists only when a further item is left; otherwise the else branch
            // hides it.
            if ((i + 1) < dataLoader.equipments.size()) {
                CategoryOption category2 = new CategoryOption();
                if (categoryId != null && categoryId.equals("group")) {
                    category2.id = dataLoader.equipments.get(i + 1).devices.get(0).groupId;
                    category2.name = dataLoader.equipments.get(i + 1).devices.get(0).groupName;
                } else {
                    String typeName = dataLoader.equipments.get(i + 1).devices.get(0).typeName;
                    // Same fallback as the first slot: a missing or "null" type shows the
                    // equipment name.
                    if (typeName == null || typeName.equals("null") || typeName.equals("")) {
                        category2.name = dataLoader.equipments.get(i + 1).name;
                    } else {
                        String newName = dataLoader.equipments.get(i + 1).devices.get(0).name + "(" + typeName + ")";
                        if (lastShownName.equals(newName)) {
                            // A skipped second item leaves its slot empty; the row with the first
                            // item is still added.
                            cell.secondaryContainer.setVisibility(View.INVISIBLE);
                            optionLayout.addView(cell);
                            // continue skips the addView at the end of the loop, so the row is
                            // added only once.
                            continue;
                        } else {
                            category2.name = newName;
                            lastShownName = newName;
                        }
                    }
                    // An empty-name second item is hidden too, but lastShownName has already been
                    // updated for it.
                    if (dataLoader.equipments.get(i + 1).name.equals("")) {
                        cell.secondaryContainer.setVisibility(View.INVISIBLE);
                        optionLayout.addView(cell);
                        continue;
                    }
                    category2.id = dataLoader.equipments.get(i + 1).model;

                }
                cell.secondaryText.setText(category2.name);
                cell.secondaryText.setTextColor(csl);
                cell.secondaryText.setBackgroundResource(R.drawable.bg_corner_spec);
                cell.secondaryIcon.setVisibility(View.GONE);
                cell.secondaryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCategoryView(v);
                    }
                });

                CategoryCellViews cellviews2 = new CategoryCellViews();
                cellviews2.label = cell.secondaryText;
                cellviews2.checkIcon = cell.secondaryIcon;
                // The second slot always maps to the item right after the first slot's index.
                cellviews2.index = i + 1;
                String checkModel2 = filterSelection.selectedId;
                if (checkModel2 != null && checkModel2.equals(String.valueOf(category2.id))) {
                    cellviews2.label.setTextColor(Color.RED);
                    cellviews2.label.setBackgroundResource(R.drawable.bg_corner_pink);
                    cellviews2.checkIcon.setVisibility(View.VISIBLE);
                }
                cellViews.add(cellviews2);

            } else
                cell.secondaryContainer.setVisibility(View.INVISIBLE);
            // Each pass that reaches this line adds exactly one row. The continue branches above
            // either add their row themselves or drop the inflated cell.
            optionLayout.addView(cell);
        }
    }
}
