/*
 * Lets the user choose which of eight feature modules to show, in a ListView with a "check all"
 * header row above one checkbox row per module. Display names and action keys come from two
 * parallel arrays. Each module's checked state lives in isSelected, keyed by module index, and the
 * adapter redraws rows from it. The preference "USER_CHOOSE_MODEL" stores the actions that are not
 * chosen, each followed by a comma. Confirming rewrites that preference, closes this screen and
 * starts MainActivityForXuri.
 */
package com.norbemex.wisdom.teaching.basic.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norbemex.wisdom.teaching.basic.main.MainActivityForXuri;
import com.norbemex.wisdom.teaching.campaign.article.Tools;
import com.norbemex.wisdom.teaching.util.ActivityUtil;
import com.norbemex.wisdom.teaching.util.ConstantUtil;
import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChooseModelActivity extends Activity implements View.OnClickListener {
    private SharedPreferences setting;
    // 模块名称与action的Map
    private ArrayList<HashMap<String, String>> modelNameList;
    // checkBox的状态Map
    private HashMap<Integer, Boolean> isSelected;
    private ListView lvModels;
    private CheckBox cbCheckAll;
    private ModelAdapter modelAdapter;
    private ImageButton btnBack;
    private Button btnSure;
    private View headView;

    /**
     * modelInfoList and action are parallel: index i gives a module's display name and its action
     * key, so both arrays must keep the same length and order.
     */
    private String[] modelInfoList = {"同步课堂", "校园论坛",
            "趣味答题", "凉山名师课堂", "校园概况", "教育资讯", "金币兑换",
            "摇一摇"};
    private String[] action = {"txt_train_list", "bbs_show_block_list",
            "hdict_query_account_info", "wkx_lesson_list","scsummary_block_list",
            "show_home_page", "user_account_info_get", "shake_over"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_choose_list_activity);

        setting = getSharedPreferences(
                ConstantUtil.getSharedPreferencesName(this), MODE_PRIVATE);
        modelNameList = new ArrayList<HashMap<String, String>>();
        isSelected = new HashMap<Integer, Boolean>();

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);

        // The header reuses the row layout, so its checkbox and label are found by the same ids as
        // a normal row. As a ListView header it takes position 0, which shifts every module row
        // down by one in click positions.
        headView = View.inflate(this, R.layout.model_choose_listview_item, null);
        TextView txtCheckAll = (TextView) headView.findViewById(R.id.txtGrade);
        cbCheckAll = (CheckBox) headView.findViewById(R.id.cbTargetClass);
        txtCheckAll.setText("全选");
        cbCheckAll.setChecked(false);
        // 初始化适配器
        lvModels = (ListView) findViewById(R.id.lvClassList);
        lvModels.addHeaderView(headView);
        modelAdapter = new ModelAdapter();
        lvModels.setAdapter(modelAdapter);
        lvModels.setOnItemClickListener(new ModelItemClickListener());

        for (int i = 0; i < action.length; i++) {
            HashMap<String, String> nameActionMap = new HashMap<String, String>();
            nameActionMap.put(modelInfoList[i], action[i]);
            modelNameList.add(nameActionMap);

            // The saved string lists unticked actions, so a module is checked when its action is
            // absent; with no saved value, every module starts checked. The test is a substring
            // match on the whole saved string.
            if (!setting.getString("USER_CHOOSE_MODEL", "").contains(action[i])) {
                isSelected.put(i, true);
            } else {

                isSelected.put(i, false);
            }

        }

        headView.setOnClickListener(new HeadViewClickListener());

        modelAdapter.notifyDataSetChanged();
    }

    public class HeadViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The header checkbox starts unchecked whatever the saved state. The first tap checks
            // it and sets every module to true, and the next tap clears them all.
            cbCheckAll.toggle();
            for (int i = 0; i < modelNameList.size(); i++) {
                isSelected.put(i, cbCheckAll.isChecked());
            }
            modelAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSure:
                SharedPreferences.Editor editor;
                String sUntickedActions;

                // 选择状态Map的迭代器，取出选中的模块
                Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
                        .iterator();
                StringBuilder tickedActions = new StringBuilder(); // 已选模块字符串
                int iModelNum = 0; // 已选模块数

                // HashMap iteration does not follow index order, so ticked actions may be
                // collected in any order; only membership matters below. Each modelNameList entry
                // holds one name-to-action pair, so its first entry's value is the action key.
                while (iter.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iter.next();
                    if (entry.getValue()) {
                        Map.Entry<String, String> nameAction = modelNameList.get(
                                entry.getKey()).entrySet().iterator().next();
                        tickedActions.append(nameAction.getValue() + ",");
                        iModelNum++;
                    }
                }
                // Example: with modules 0 and 2 ticked, the ticked string is
                // "txt_train_list,hdict_query_account_info" once the trailing comma is cut. The
                // other six actions are then written, each followed by a comma. With nothing
                // ticked, every action is written in the same form.
                StringBuilder untickedActions = new StringBuilder();
                // 如果没有选中任何模块，则所有模块都作为未选中处理
                if (tickedActions.toString().length() == 0) {
                    for (int i = 0; i < action.length; i++) {
                        untickedActions.append(action[i] + ",");
                    }
                    sUntickedActions = untickedActions.toString();
                } else {
                    String sTickedActions = tickedActions.toString().substring(
                            0, tickedActions.toString().length() - 1);
                    for (int i = 0; i < action.length; i++) {
                        // This is a substring test against the joined ticked keys, not an exact
                        // comparison per key.
                        if (!sTickedActions
                                .contains(action[i])) {
                            untickedActions.append(action[i] + ",");
                        }
                    }
                    sUntickedActions = untickedActions.toString();
                }

                Tools.printLog("choose:" + sUntickedActions);
                // 将选择的栏目保存
                editor = setting.edit();
                editor.putString("USER_CHOOSE_MODEL", sUntickedActions);
                // commit() writes synchronously, so the new value is stored before the main screen
                // is started below.
                editor.commit();

                // After saving, this screen closes and a new MainActivityForXuri is started; the
                // ActivityUtil.finishActivity call for that class comes after the start.
                finish();
                Intent intent=new Intent(ChooseModelActivity.this,MainActivityForXuri.class);
                startActivity(intent);
                ActivityUtil.getInstance().finishActivity(MainActivityForXuri.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class ModelItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 点击模块时，checkbox被选中或取消
            if (position != 0) {
                // Position 0 is the header, which has its own listener, so the module index is
                // position - 1. The row's checkbox is toggled in place and isSelected follows it,
                // so no full redraw is needed.
                ModelAdapter.ViewHolder holder = (ModelAdapter.ViewHolder) view.getTag();
                holder.cbModel.toggle();
                isSelected.put(position - 1, holder.cbModel.isChecked());
            }
        }
    }

    public class ModelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The header is not counted here; ListView adds it above these rows.
            return modelNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the view tag. Each row is rebound from
            // isSelected every time, so a reused checkbox never keeps another row's state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChooseModelActivity.this,
                        R.layout.model_choose_listview_item, null);
                holder.txtModelName = (TextView) convertView
                        .findViewById(R.id.txtGrade);
                holder.cbModel = (CheckBox) convertView
                        .findViewById(R.id.cbTargetClass);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label is the single key of the row's name-to-action map. onCreate fills
            // isSelected for every index from 0 to 7, so the value read below is never null when
            // it is unboxed.
            holder.txtModelName.setText(modelNameList.get(position).entrySet()
                    .iterator().next().getKey());
            // 根据isSelected来设置checkbox的选中状况
            holder.cbModel.setChecked(isSelected.get(position));
            return convertView;
        }

        public class ViewHolder {
            TextView txtModelName;
            CheckBox cbModel;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Unregisters from ActivityUtil before finishing; btnBack, the back key and the confirm
        // button all end here.
        ActivityUtil.getInstance().delActivity(this);
        super.finish();
    }
}
