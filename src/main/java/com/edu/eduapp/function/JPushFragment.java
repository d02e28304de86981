/*
 * initData reads the notice from the arguments and initView fills the card from it, so the base
 * class must call initData first. requireArguments throws IllegalStateException if the fragment
 * was created without a Bundle. A tap builds one of two intents, depending on whether the notice
 * carries a link.
 */
package com.edu.eduapp.function;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseFragment;
import com.edu.eduapp.function.chat.SeeMoreInfoActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.NoticeBean;
import com.edu.eduapp.http.bean.SeeMoreBean;
import com.edu.eduapp.utils.TimeUtil;

/**
 * One page of the home tab's notices pager: the notice in the "NoticeBean" argument, its title,
 * sender and time. A tap opens its link, or, without one, the notice on its own page.
 */
public class JPushFragment extends BaseFragment {
    private NoticeBean bean;

    @Override
    protected int setLayout() {
        return R.layout.fragment_jpush;
    }

    @Override
    protected void initData() {
        // A Bundle without the "NoticeBean" key yields null here, and initView then fails on
        // getTitle.
        bean = (NoticeBean) requireArguments().getSerializable("NoticeBean");
    }

    @Override
    protected void initView(View root) {
        ((TextView) root.findViewById(R.id.noticeTitle)).setText(bean.getTitle());
        ((TextView) root.findViewById(R.id.noticeFrom)).setText(
                bean.getMpNme() + "  " + TimeUtil.newGetTimeFormatText(bean.getTimeSend()));
        // The whole notice card is the tap target, not only the title.
        root.findViewById(R.id.notice).setOnClickListener(v -> open());
    }

    private void open() {
        Intent intent;
        // TextUtils.isEmpty covers both a null and an empty url. Without a link, the notice is
        // copied field by field into a SeeMoreBean for the in-app page; with one, the web view
        // gets the title and the link.
        if (TextUtils.isEmpty(bean.getUrl())) {
            SeeMoreBean sBean = new SeeMoreBean();
            sBean.setInfoTitle(bean.getTitle());
            sBean.setSubscribeName(bean.getMpNme());
            sBean.setSubscribeType(4);
            sBean.setInfoTime(bean.getTimeSend());
            // The public number's id goes in as subscribeIM, which SeeMoreInfoActivity passes on
            // as "imAccount" when the sender name is tapped.
            sBean.setSubscribeIM(bean.getMpId());
            sBean.setInfoContent(bean.getSub());
            // An empty image address later makes SeeMoreInfoActivity hide its picture view.
            sBean.setInfoPicture(bean.getImg());
            intent = new Intent(getContext(), SeeMoreInfoActivity.class);
            intent.putExtra("infoBean", sBean);
        } else {
            intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("name", bean.getTitle());
            intent.putExtra("url", bean.getUrl());
        }
        startActivity(intent);
    }
}
