/*
 * Loads a post by the intent's id through AlumniPresenter, with a prompt dialog shown until
 * detail() or detailFail() answers. detail() fills the header, the picture grid and the
 * forwarded-post line, and copies the comment and praise counts into fields. It then builds a
 * three-page pager (forward, comment, praise) whose comment page receives the comment list carried
 * by the detail. Comments go out through reply() and EditTextPop, and newComment() adds the result
 * to the comment page and raises the count through setCommentNum(). praiseNum and commentNum stay
 * 0 until detail() sets them.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.DeleteDyEvent;
import com.edu.eduapp.event.RefreshDyEvent;
import com.edu.eduapp.event.RefreshPraiseEvent;
import com.edu.eduapp.function.homepage.alumni.detail.FragmentComment;
import com.edu.eduapp.function.homepage.alumni.detail.FragmentForward;
import com.edu.eduapp.function.homepage.alumni.detail.FragmentPraise;
import com.edu.eduapp.http.bean.CommentBody;
import com.edu.eduapp.http.bean.CommentList;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.DetailsBean;
import com.edu.eduapp.popupwindow.EditTextPop;
import com.edu.eduapp.popupwindow.MoreWindow;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.ninegrid.NineGridTestLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 动态详情 (extra "dynamicId"): the post, then its forwards, comments and praises in a pager
 * (comments first shown); comment or praise it from the bottom bar; its "more" menu deletes one's
 * own post (the lists drop it) or reports another's. A post gone from the server closes the
 * screen with the server's message.
 */
public class DetailActivity extends BaseActivity implements AlumniPresenter.DetailsLisenter, AlumniPresenter.CommentLisenter {
    /**
     * Parsed with Long.parseLong each time a RefreshDyEvent is posted, so it must hold a number.
     */
    private String dyId;
    private AlumniPresenter presenter;
    /**
     * Replaced in instantiateItem when the pager returns a restored tab, so newComment() reaches
     * the page actually on screen.
     */
    private FragmentComment fragmentComment;
    private ViewPager viewPager;
    private TextView forwardTab, commentTab, praiseTab, praiseBtn;
    /**
     * Local copies of the server counts. They change on each praise toggle or new comment, so the
     * tabs update without a reload.
     */
    private int commentNum, praiseNum;

    @Override
    protected int setLayout() {
        return R.layout.activity_alumni_detail;
    }

    @Override
    protected void initView() {
        dyId = getIntent().getStringExtra("dynamicId");
        presenter = new AlumniPresenter(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_alumni_detail_title);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        viewPager = findViewById(R.id.viewPager);
        forwardTab = findViewById(R.id.forwardTab);
        commentTab = findViewById(R.id.commentTab);
        praiseTab = findViewById(R.id.praiseTab);
        praiseBtn = findViewById(R.id.praiseBtn);
        ((TextView) findViewById(R.id.commentBtn)).setText(R.string.edu_alumni_comment);
        praiseBtn.setText(R.string.edu_alumni_detail_praise);
        forwardTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        commentTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        praiseTab.setOnClickListener(v -> viewPager.setCurrentItem(2));
        findViewById(R.id.commentBtn).setOnClickListener(v -> {
            CommentBody body = new CommentBody();
            // For a top-level comment, actionId and parentId are both the post id.
            body.setActionId(dyId);
            body.setParentId(dyId);
            body.setUserId(UserSPUtil.getString(context, "userId"));
            reply(body, getString(R.string.edu_alumni_comment));
        });
        // Position 0 is passed because no list row is involved here. The callback's isAdd decides
        // the sign: with 3 praises, an add shows 4 and a removal shows 2.
        praiseBtn.setOnClickListener(v -> presenter.prasie(dyId, 0, (isAdd, position) -> {
            praiseNum += isAdd ? 1 : -1;
            praiseTab.setText(getString(R.string.edu_alumni_detail_praise) + " " + praiseNum);
            // RefreshPraiseEvent carries nothing, while RefreshDyEvent carries the post id as a
            // long.
            EventBus.getDefault().post(new RefreshPraiseEvent());
            EventBus.getDefault().post(new RefreshDyEvent(Long.parseLong(dyId)));
        }));

        // Dismissed by detail() or detailFail(), whichever one the presenter calls.
        showPromptDialog();
        presenter.getDetails(dyId, this);
    }

    @Override
    public void detail(DetailsBean bean) {
        dismissPromptDialog();
        GlideUtil.circleHead(findViewById(R.id.headPortrait), context, bean.getPhoto());
        ((TextView) findViewById(R.id.nickName)).setText(bean.getNickName());
        ((TextView) findViewById(R.id.time)).setText(TimeUtil.getTimeFormatText(bean.getCreateDateStemp()));
        ((TextView) findViewById(R.id.content)).setText(bean.getContent());
        findViewById(R.id.moreOperation).setOnClickListener(v -> {
            // MoreWindow takes an AlumniListBean, so the DetailsBean is converted by a Gson JSON
            // round trip. Fields with matching names carry over, and the rest keep their defaults.
            MoreWindow more = new MoreWindow(this, new Gson().fromJson(new Gson().toJson(bean), AlumniListBean.class), getSupportFragmentManager());
            // The callback posts DeleteDyEvent with the post id and then closes this screen.
            more.setLisenter(number -> {
                EventBus.getDefault().post(new DeleteDyEvent(bean.getId()));
                finish();
            });
            more.show(v);
        });
        NineGridTestLayout grid = findViewById(R.id.nineGridLayout);
        // image holds comma-separated URLs, so "a.jpg,b.jpg" becomes two entries. A null or empty
        // value gives the grid null rather than a list holding one empty string.
        grid.setUrlList(TextUtils.isEmpty(bean.getImage()) ? null : new ArrayList<>(Arrays.asList(bean.getImage().split(","))));
        grid.setListener(this::seePicture);
        TextView forward = findViewById(R.id.forwardContent);
        // Action type 5 is a forwarded post. For any other type the view's visibility is left as
        // the layout sets it.
        if (bean.getActionType() == 5) {
            forward.setVisibility(View.VISIBLE);
            // A deleted or missing original shows a placeholder text and gets no click listener.
            if (bean.getOriDynamicIsDelete() == 1 || bean.getOriDynamic() == null) {
                forward.setText(R.string.edu_alumni_content_delete);
            } else {
                forward.setText(bean.getOriDynamic().getNickName() + "：" + bean.getOriDynamic().getContent());
                // Opens the original post in a new DetailActivity, stacked on top of this one.
                forward.setOnClickListener(v -> {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("dynamicId", String.valueOf(bean.getOriDynamic().getId()));
                    startActivity(intent);
                });
            }
        }
        commentNum = bean.getCommentNum();
        praiseNum = bean.getFabulousNum();
        forwardTab.setText(getString(R.string.forward) + " " + bean.getForwardNum());
        commentTab.setText(getString(R.string.edu_alumni_comment) + " " + commentNum);
        praiseTab.setText(getString(R.string.edu_alumni_detail_praise) + " " + praiseNum);

        fragmentComment = new FragmentComment(bean.getCommentList(), dyId);
        List<Fragment> fragments = Arrays.asList(new FragmentForward(dyId), fragmentComment, new FragmentPraise(dyId));
        // The legacy behaviour still calls setUserVisibleHint, which the lazy tabs load on; all
        // three pages are kept, so a tab's view (and its EventBus registration) is made once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After a rotation the pager hands back the tabs the system made again.
                Object tab = super.instantiateItem(container, position);
                // Only the comment page is tracked, because newComment() is the one path that
                // calls into a page from here.
                if (position == 1) {
                    fragmentComment = (FragmentComment) tab;
                }
                return tab;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setCurrentItem(1);
    }

    private void seePicture(int index, String url, List<String> urlList, ImageView imageView) {
        Intent intent = new Intent(context, SeePictureActivity.class);
        // Sends a copy of the whole URL list under "picture" and the tapped index under
        // "position".
        intent.putStringArrayListExtra("picture", new ArrayList<>(urlList));
        intent.putExtra("position", index);
        startActivity(intent);
    }

    @Override
    public void detailFail(String msg) {
        dismissPromptDialog();
        showToast(msg);
        finish();
    }

    /**
     * Opens the input for a comment on the post or a reply (body.position is the comment row).
     */
    public void reply(CommentBody body, String hint) {
        EditTextPop pop = new EditTextPop();
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        // The popup receives parentId under the key "actionId". For a comment on the post itself,
        // parentId equals the post id.
        bundle.putString("actionId", body.getParentId());
        pop.setArguments(bundle);
        pop.setOnClickLisenter(new EditTextPop.OnClickLisenter() {
            @Override
            public void sendMessage(String content) {
                // Content is set on the caller's body just before sending, so the ids and position
                // the caller set travel with it.
                body.setContent(content);
                presenter.commentDynamic(body, DetailActivity.this);
            }

            @Override
            public void getInputView(View inputView) {
            }
        });
        pop.show(getSupportFragmentManager(), "input");
    }

    @Override
    public void newComment(CommentList list, int position) {
        // isReplay 0 means a top-level comment, which is added to the list. Any other value is a
        // reply placed under the comment at position.
        if (list.getIsReplay() == 0) {
            fragmentComment.addComment(list);
        } else {
            fragmentComment.addReply(list, position);
        }
        // Replies count toward the post's total too, so 7 becomes 8 in either branch.
        setCommentNum(commentNum + 1);
    }

    @Override
    public void commentFail(String msg) {
        showToast(msg);
    }

    /**
     * The post's comment count changed (a comment added or deleted): the tab and the lists
     * showing the post follow.
     */
    public void setCommentNum(int count) {
        // Takes an absolute total, not a delta, so a caller removing a comment passes commentNum -
        // 1.
        commentNum = count;
        commentTab.setText(getString(R.string.edu_alumni_comment) + " " + count);
        EventBus.getDefault().post(new RefreshDyEvent(Long.parseLong(dyId)));
    }
}
