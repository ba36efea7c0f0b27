/*
 * Builds legend rows for a list, one per colour in the backing list. Each row is a colour swatch,
 * a name taken from names at the same index, and a separator that is hidden on the final row. Once
 * setBean supplies asset data, each of the first five names gets the matching rounded amount
 * appended.
 */
package com.dalvevel.YSD.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.IBaseAdapter;
import com.dalvevel.YSD.bean.AssetsBean;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.List;

public class LegendAdapter extends IBaseAdapter<Integer> {
    /**
     * Null until setBean is called; while it or its data is null, rows show names alone.
     */
    private AssetsBean bean;
    /**
     * Read by position, so it needs at least as many entries as the colour list, or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] names;

    public LegendAdapter(List<Integer> list, String... names) {
        super(list);
        this.names = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its child views cached in a ViewHolder only when there is no
        // view to reuse; reused views fetch the holder back from their tag.
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(UIUtils.getContext(), R.layout.item_legend_layout,null);
            holder.color = convertView.findViewById(R.id.color);
            holder.view = convertView.findViewById(R.id.view);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each list entry is used directly as a colour int for the swatch background.
        holder.color.setBackgroundColor(mList.get(position));
        // The position picks the field. 0 is balance, 1 directMoney, 2 unPaidIncome, 3 bonus and 4
        // withdrawFreeze. With a bean set, positions beyond 4 leave the name text unchanged.
        if (bean!=null&&bean.data!=null){
            if (position==0){
                holder.name.setText(names[position]+" "+NumberUtils.round(bean.data.balance));
            }else  if (position==1){
                holder.name.setText(names[position]+" "+NumberUtils.round(bean.data.directMoney));
            }else if (position==2){
                holder.name.setText(names[position]+" "+NumberUtils.round(bean.data.unPaidIncome));
            }else if (position==3){
                holder.name.setText(names[position]+" "+NumberUtils.round(bean.data.bonus));
            }else if (position==4){
                holder.name.setText(names[position]+" "+NumberUtils.round(bean.data.withdrawFreeze));
            }
        }else {
            holder.name.setText(names[position]);
        }

        // Only the final row hides its separator.
        if (position==mList.size()-1){
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Only stores the reference; rows show the new amounts the next time getView runs for them.
     */
    public void setBean(AssetsBean bean) {
        this.bean = bean;
    }

    class ViewHolder{
        View color;
        View view;
        TextView name;
    }
}
