/*
 * Shows FAQ entries in a list whose answers expand on tap. The opened set holds the ids of
 * expanded entries. convert shows a body only when its id is in that set. An item click toggles
 * the id and rebinds the whole list.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseListFragment;
import com.dalvevel.YSD.bean.QuestionBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.utils.GsonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

//常见问题：点击问题展开/收起答案
public class QuestionFragment extends BaseListFragment<QuestionBean.DataBean.RowsBean> {

    //展开的问题id
    private Set<String> opened = new HashSet<>();

    public static QuestionFragment newInstance() {
        return new QuestionFragment();
    }

    @Override
    protected String setTitle() {
        return "常见问题";
    }

    @Override
    protected BaseQuickAdapter<QuestionBean.DataBean.RowsBean, BaseViewHolder> createAdapter() {
        BaseQuickAdapter<QuestionBean.DataBean.RowsBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<QuestionBean.DataBean.RowsBean, BaseViewHolder>(R.layout.item_question_layout) {
                    @Override
                    protected void convert(BaseViewHolder helper, QuestionBean.DataBean.RowsBean item) {
                        // Visibility is set on every bind because recycled rows may still carry
                        // another entry's state; entries that share an id expand together.
                        helper.setText(R.id.title, item.title)
                                .setText(R.id.tv_body, Html.fromHtml(item.body))
                                .getView(R.id.tv_body).setVisibility(opened.contains(item.id) ? View.VISIBLE : View.GONE);
                    }
                };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String id = ((QuestionBean.DataBean.RowsBean) adapter.getItem(position)).id;
                // remove returns false when the id was absent, so one call closes an open entry,
                // and the add opens a closed one.
                if (!opened.remove(id)) {
                    opened.add(id);
                }
                // Rebinding every row makes convert apply visibility again from opened.
                adapter.notifyDataSetChanged();
            }
        });
        return adapter;
    }

    @Override
    protected String setUrl(int pageNum) {
        // category=question selects the FAQ nodes from the node list before page() adds the page
        // number.
        return page(Constant.NODE_LIST + "&category=question", pageNum);
    }

    @Override
    protected List<QuestionBean.DataBean.RowsBean> parse(String json) {
        return GsonUtils.json2Bean(json, QuestionBean.class).data.rows;
    }
}
