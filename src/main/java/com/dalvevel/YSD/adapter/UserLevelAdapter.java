/*
 * Backs a plain list view of user levels, one TextView per row showing the name and the rate as a
 * percent, and colors orange the row whose id equals levelId. setLevelId swaps the highlighted id
 * and redraws the rows; a null or empty levelId leaves every row gray.
 */
package com.dalvevel.YSD.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.IBaseAdapter;
import com.dalvevel.YSD.bean.UserLevelListBean;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

/**
 * @Description 用户等级 Adpater
 */

public class UserLevelAdapter extends IBaseAdapter<UserLevelListBean.DataBean> {

    /**
     * Id of the level to highlight; it is compared with each item's id through equals, so a null
     * item id simply never matches.
     */
    private String levelId;

    public UserLevelAdapter(List<UserLevelListBean.DataBean> list,String levelId) {
        super(list);
        this.levelId = levelId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        UserLevelListBean.DataBean item = mList.get(position);
        // The row layout is inflated only when no view is recycled, and the TextView is cached in
        // a ViewHolder tag so reused views skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(UIUtils.getContext(), R.layout.item_user_level,null);
            holder.name = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        //等级名称及复合出借收益率
        holder.name.setText(item.name +" "+ NumberUtils.round(item.rate*100)+ "%复合出借收益率");

        // The color is set on every bind, including both gray branches, so a recycled view that
        // was orange is reset.
        if(TextUtils.isEmpty(levelId)){
            holder.name.setTextColor(UIUtils.getColor(R.color._666666));
        }else if(levelId.equals(item.id)){
            holder.name.setTextColor(UIUtils.getColor(R.color._FFAA32));
        }else{
            holder.name.setTextColor(UIUtils.getColor(R.color._666666));
        }

        return convertView;
    }

    class ViewHolder{
        TextView name;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
        // Rebinding the visible rows through getView is what moves the orange highlight to the new
        // level.
        notifyDataSetChanged();
    }
}
