/*
 * Shows subscription-account notices, or a single placeholder row carrying a tips string once
 * setEmpty is called. Each bean's viewType picks the holder: 1 gives the empty holder, and
 * anything else gives a notice row with title, time, optional summary, optional image and account
 * name. Tapping the account name opens the account page. Tapping elsewhere opens a web page or a
 * local detail screen, depending on whether the notice has a URL. The context captured in
 * onCreateViewHolder serves both binding and clicks.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.SeeMoreInfoActivity;
import com.edu.eduapp.function.homepage.service.LookSubscribeActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.http.bean.SeeMoreBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Given to placeholder beans and checked in onCreateViewHolder; any bean whose viewType is 1
     * is drawn as the empty row.
     */
    private int EmptyType = 1;
    private List<NoticeBean> data = new ArrayList<>();
    private Context context;
    /**
     * Set by setEmpty and shown by the placeholder row; it keeps its value until setEmpty is
     * called again.
     */
    private String tips;

    /**
     * Copies the caller's list into the adapter's own, which addData and setEmpty then modify in
     * place; a null argument throws.
     */
    public void initData(List<NoticeBean> newData) {
        this.data.clear();
        this.data.addAll(newData);
        notifyDataSetChanged();
    }

    public void addData(List<NoticeBean> newData) {
        // Appends after whatever is present, including the placeholder from setEmpty, which stays
        // at index 0 until initData or setEmpty clears the list.
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == EmptyType) {
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.empty_no_data_layout, parent, false));
        } else {
            return new noticeHolder(LayoutInflater.from(context).inflate(R.layout.item_notice_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof noticeHolder) {
            noticeHolder hd = (noticeHolder) holder;
            NoticeBean bean = data.get(position);
            hd.title.setText(bean.getTitle());//标题
            hd.time.setText(TimeUtil.newGetTimeFormatText(bean.getTimeSend()));//时间
            // An empty or null summary hides the view, and the explicit VISIBLE in the other
            // branch restores rows recycled from one that was hidden.
            if (TextUtils.isEmpty(bean.getSub())) {
                hd.content.setVisibility(View.GONE);//内容
            } else {
                hd.content.setText(bean.getSub());//内容
                hd.content.setVisibility(View.VISIBLE);
            }
            // The image uses the same hide-or-show toggle and is loaded only when a URL string is
            // present.
            if (TextUtils.isEmpty(bean.getImg())) {
                hd.picture.setVisibility(View.GONE);//图片
            } else {
                hd.picture.setVisibility(View.VISIBLE);
                GlideUtil.loadPicture(hd.picture, context, bean.getImg());
            }
            hd.bm.setText(bean.getMpNme());//订阅号名字
        }else if(holder instanceof EmptyHolder){
            ((EmptyHolder)holder).Tips.setText(tips);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    public void setEmpty(String tips) {
        this.tips=tips;
        data.clear();
        NoticeBean bean = new NoticeBean();
        bean.setViewType(EmptyType);
        // The list ends up holding only this one row, so getItemCount returns 1 and the previous
        // notices are gone.
        data.add(0, bean);
        notifyDataSetChanged();
    }

    public class noticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.bm)
        TextView bm;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.picture)
        ImageView picture;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;

        noticeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // setCompoundDrawables draws nothing without bounds, hence the 30 by 30 pixel box; the
            // icon sits to the right of the account name.
            Drawable drawable = content.getResources().getDrawable(R.drawable.edu_subscribe2);//图片处理
            drawable.setBounds(0, 0, 30, 30);
            bm.setCompoundDrawables(null, null, drawable, null);
            // The account name has its own listener, so onClick can tell its taps from row taps by
            // view id.
            bm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                NoticeBean bean = data.get(getAdapterPosition());
                if (v.getId() == R.id.bm) {
                    /*订阅账号查看*/
                    if (UserSPUtil.notAllowAccessTo(context)) return;
                    Intent intent = new Intent(context, LookSubscribeActivity.class);
                    intent.putExtra("imAccount", bean.getMpId());
                    context.startActivity(intent);
                } else {
                    /*链接为空，跳转信息详情界面*/
                    if (TextUtils.isEmpty(bean.getUrl())) {
                        SeeMoreBean sBean = new SeeMoreBean();
                        sBean.setInfoTitle(bean.getTitle());//信息标题
                        sBean.setSubscribeName(bean.getMpNme());//公众号名称
                        sBean.setSubscribeType(4);//类型
                        sBean.setInfoTime(bean.getTimeSend());//发消息时间
                        sBean.setInfoUrl(bean.getUrl());//消息链接
                        sBean.setSubscribeIM(bean.getMpId());//订阅号id
                        sBean.setInfoContent(bean.getSub());//文字内容
                        sBean.setInfoPicture(bean.getImg());//图片
                        Intent intent = new Intent(context, SeeMoreInfoActivity.class);
                        intent.putExtra("infoBean", sBean);
                        context.startActivity(intent);
                        /*链接不为空，跳转WEB界面*/
                    } else {
                        // A notice with a URL opens the web view, using the notice title as the
                        // page name.
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("name", bean.getTitle());
                        intent.putExtra("url", bean.getUrl());
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // Failures are logged with the exception message and shown as a data-error toast
                // instead of being thrown.
                Log.e("cc", "CommentOnClick: " + e.getMessage());
                ToastUtil.show(R.string.data_exception);
            }
        }
    }
}
