/*
 * Feeds a RecyclerView of alumni posts, where each AlumniListBean's type picks the row: a profile
 * header, an empty tip, a login tip, or a post with text, a picture grid, counters, a nested
 * comment list and an optional forwarded original. Callers fill the list through init, addData,
 * setEmpty or setLoginView, and they update single posts by id through deleteDy and refreshDy.
 * Small changes are sent as string payloads to notifyItemChanged and applied by the three-argument
 * onBindViewHolder without rebinding the whole row. Commenting runs from a tap through showInput
 * and the presenter back into newComment or commentFail, and praising runs through the presenter
 * into prasie. setManager and setAdapterListener must be called before an input box is opened.
 */
package com.edu.eduapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.homepage.alumni.AlumniPresenter;
import com.edu.eduapp.function.homepage.alumni.DetailActivity;
import com.edu.eduapp.function.homepage.alumni.LocationMapActivity;
import com.edu.eduapp.function.homepage.alumni.ReleaseInfoActivity;
import com.edu.eduapp.function.homepage.alumni.SeePictureActivity;
import com.edu.eduapp.function.homepage.alumni.UserCenterActivity;
import com.edu.eduapp.function.homepage.cantact.HeadPortraitActivity;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.AlumniUserBean;
import com.edu.eduapp.http.bean.CommentBody;
import com.edu.eduapp.http.bean.CommentList;
import com.edu.eduapp.http.bean.ForwardUserList;
import com.edu.eduapp.http.bean.OriDynamic;
import com.edu.eduapp.http.bean.RefreshDyBean;
import com.edu.eduapp.popupwindow.EditTextPop;
import com.edu.eduapp.popupwindow.MoreWindow;
import com.edu.eduapp.popupwindow.ReportPopouWindow;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.TimeUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.ninegrid.NineGridTestLayout;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlumniAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AlumniPresenter.CommentLisenter {
    /**
     * View type values returned by getItemViewType from the bean's type; any value other than
     * these three selects the post layout.
     */
    public static final int HEADER = -1000;//头部
    private static final int EMPTY = -2000;//无数据和提示
    private static final int LOGIN = -3000;
    /**
     * Collapsed height of post text in lines; expanded text is capped at 100 lines instead.
     */
    private static final int MAX_LINE = 5;//最多显示多少行
    /**
     * These strings are the payloads given to notifyItemChanged; the payload bind switches on them
     * to redraw only part of a row.
     */
    private static final String REFRESH_COMMENT = "refreshComment";//刷新评论列表
    private static final String ADD_COMMENT = "addComment";//添加评论

    private static final String C_PRAISE = "cancel_prasie";//取消赞
    private static final String PRAISE = "prasie";//点赞

    private static final String DELETE_COMMENT = "deleteComment";//删除评论
    private static final String HINT_ADD = "hintAdd";//隐藏添加好友按钮
    private Context context;
    private LayoutInflater inflater;
    private AlumniPresenter presenter;
    private FragmentManager manager;
    /**
     * Rows in display order; init swaps in the caller's own list, so later appends and removals
     * act on that list.
     */
    private List<AlumniListBean> data = new ArrayList<>();
    /**
     * Text to highlight in post bodies, empty for none; refreshText redraws no rows, so a new
     * value shows on the next bind.
     */
    private String searchText = "";// 搜索内容
    private AdapterListener listener;
    private FriendListener friendListener;
    private RecyclerView.RecycledViewPool viewPool;//评论列表共享的缓存池
    private int deletePosition = 0;//删除评论时记录评论所在位置


    /**
     * Each adapter builds its own presenter, used for all comment and praise requests, and one
     * view pool shared by every row's comment list.
     */
    public AlumniAdapter(Context context) {
        this.context = context;
        presenter = new AlumniPresenter(context);
        inflater = LayoutInflater.from(context);
        viewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Used to show the comment input dialog and handed to MoreWindow, so it has to be set before
     * those taps.
     */
    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    //初始化数据
    public void init(List<AlumniListBean> list) {
        // The old list is emptied before being replaced, so anyone still holding it sees it empty.
        data.clear();
        data = list;
        notifyDataSetChanged();
    }

    //追加数据
    public void addData(List<AlumniListBean> list) {
        // Starting index of the appended range. For example, with 10 rows and 5 new ones, rows 10
        // to 14 are announced as inserted.
        int index = data.size();
        data.addAll(list);
        notifyItemRangeInserted(index, list.size());
    }

    //删除指定动态
    public void deleteDy(long id) {
        try {
            int index = -1;
            // Linear search by post id; only the first matching row is removed, and an unknown id
            // leaves the list untouched.
            for (int i = 0; i < data.size(); i++) {
                if (id == data.get(i).getId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                data.remove(index);
                notifyItemRemoved(index);
            }
        } catch (Exception e) {
            Log.d("删除动态异常", "deleteDy: " + e.getMessage());
        }
    }

    //刷新指定动态
    public void refreshDy(long id, RefreshDyBean bean) {
        try {
            int index = -1;
            for (int i = 0; i < data.size(); i++) {
                if (id == data.get(i).getId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // Only the counters, the praise flag and the comment list are copied from the
                // refreshed bean; text, pictures and forward data stay as they were.
                AlumniListBean listBean = data.get(index);
                listBean.setCommentNum(bean.getCommentNum());
                listBean.setForwardNum(bean.getForwardNum());
                listBean.setFabulousNum(bean.getFabulousNum());
                listBean.setIsFabulous(bean.getIsFabulous());
                listBean.setCommentList(bean.getCommentList());
                // The REFRESH_COMMENT payload makes the payload bind redraw just those parts
                // instead of the whole row.
                notifyItemChanged(index, REFRESH_COMMENT);
            }
        } catch (Exception e) {
            Log.d("刷新动态异常", "deleteDy: " + e.getMessage());
        }
    }

    public void refreshText(String text) {
        this.searchText = text;
    }

    //清空数据
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setEmpty(String tips) {
        // All rows are replaced by one placeholder bean whose type selects the empty layout and
        // whose tips text is shown there.
        data.clear();
        AlumniListBean bean = new AlumniListBean();
        bean.setType(EMPTY);
        bean.setTips(tips);
        data.add(bean);
        notifyDataSetChanged();
    }

    public void setLoginView(List<AlumniListBean> alumniListBeans) {
        data.clear();
        // Given rows are kept and a login-tip row is appended after them; a null or empty list
        // leaves only the login row.
        if (alumniListBeans != null && !alumniListBeans.isEmpty()) {
            data.addAll(alumniListBeans);
        }
        AlumniListBean bean = new AlumniListBean();
        bean.setType(LOGIN);
        data.add(bean);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == HEADER) {//头部
            View view = inflater.inflate(R.layout.item_alumni_main_header, viewGroup, false);
            return new HeaderHolder(view);
        } else if (type == EMPTY) {
            View view = inflater.inflate(R.layout.empty_no_data_layout, viewGroup, false);
            return new EmptyHolder(view);
        } else if (type == LOGIN) {
            View view = inflater.inflate(R.layout.item_alumni_main_login_tip, viewGroup, false);
            return new LoginHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_alumni_main_list, viewGroup, false);
            itemHolder holder = new itemHolder(view);
            // Sharing one pool lets comment item views recycled in one row be reused by the
            // comment list of another row.
            holder.recyclerview.setRecycledViewPool(viewPool);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlumniListBean listBean = data.get(position);
        // Each holder kind is tested in turn with instanceof, and a holder matches at most one
        // branch.
        if (viewHolder instanceof EmptyHolder) {//无数据布局
            ((EmptyHolder) viewHolder).Tips.setText(listBean.getTips());
        }
        if (viewHolder instanceof HeaderHolder) {//用户头像简介
            HeaderHolder holder = (HeaderHolder) viewHolder;
            AlumniUserBean userBean = listBean.getUserBean();
            GlideUtil.circleHead(holder.userHeader, context, userBean.getPhoto());
            holder.userName.setText(userBean.getNickName());
            holder.userSign.setText(userBean.getSign());
            // The stored login id is compared as a string with the header user's numeric id; a
            // match means the header shows the viewer's own profile.
            if (UserSPUtil.getString(context, "userId").equals(String.valueOf(userBean.getUserId()))) {
                //自己的头像不需要添加为好友和发消息
                holder.addFriend.setVisibility(View.GONE);
                holder.chat.setVisibility(View.GONE);
            } else {
                // For another user, a zero flag from the server hides the matching button.
                if (userBean.getIsAddFrends() == 0) {
                    holder.addFriend.setVisibility(View.GONE);
                }
                if (userBean.getIsMessage() == 0) {
                    holder.chat.setVisibility(View.GONE);
                }
            }

            // Builds the label followed by the post count in full-width parentheses; for example,
            // a count of 12 appends （12）.
            String sb = context.getString(R.string.edu_alumni_user_all_list) +
                    "（" +
                    userBean.getDynamicNumber() +
                    "）";
            holder.allInfo.setText(sb);
        }
        if (viewHolder instanceof itemHolder) {
            itemHolder holder = (itemHolder) viewHolder;
            GlideUtil.circleHead(holder.headPortrait, context, listBean.getPhoto());
            holder.nickName.setText(listBean.getNickName());
            if (TextUtils.isEmpty(listBean.getAddress())) {
                holder.location.setVisibility(View.INVISIBLE);
            } else {
                holder.location.setVisibility(View.VISIBLE);
                holder.location.setText(listBean.getAddress());
            }
            if (TextUtils.isEmpty(listBean.getCampusName())) {
                holder.campus.setVisibility(View.GONE);
            } else {
                holder.campus.setVisibility(View.VISIBLE);
                holder.campus.setText(listBean.getCampusName());
            }
            // showAll starts hidden on every bind; the pre-draw listener below shows it only when
            // the text runs past MAX_LINE lines.
            holder.showAll.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(listBean.getContent())) {
                //文字内容正常显示
                holder.content.setVisibility(View.VISIBLE);
                // Every occurrence of the search text is wrapped in a blue font tag and the result
                // is read as HTML. For example, content hi cat with search cat becomes hi <font
                // color='#008BFF'>cat</font>. The match is exact and case-sensitive.
                if (!TextUtils.isEmpty(searchText)) {
                    //搜索内容不为空，需要设置搜索颜色
                    String content = listBean.getContent().replace(searchText, "<font color='#008BFF'>" + searchText + "</font>");
                    holder.content.setText(Html.fromHtml(content));
                } else {
                    holder.content.setText(listBean.getContent());
                }
                //转发列表去掉第一个，拼接其余转发内容
                if (listBean.getActionType() == 5) {
                    // A copy, so binding the row again does not drop another entry from the bean.
                    List<ForwardUserList> forwardUserList = listBean.getForwardUserList() == null ? null : new ArrayList<>(listBean.getForwardUserList());
                    // With forward entries A, B and C, A is dropped and " //@B：" plus B's content,
                    // then " //@C：" plus C's content, are appended to the body. An empty list
                    // appends nothing.
                    if (forwardUserList != null) {
                        if (forwardUserList.size() > 0) {
                            forwardUserList.remove(0);
                        }
                        StringBuilder builder = new StringBuilder();
                        for (ForwardUserList bean : forwardUserList) {
                            builder.append(" //@")
                                    .append(bean.getNickname())
                                    .append("：")
                                    .append(bean.getContent());
                        }
                        holder.content.append(builder.toString());
                    }
                }

                // Line count is only known after layout, so the check runs in a one-shot pre-draw
                // listener that removes itself. Returning false cancels this frame's draw, so the
                // changed visibility and max lines appear on the next pass.
                holder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Text of MAX_LINE lines or fewer needs no toggle and loses any ellipsis.
                        if (holder.content.getLineCount() <= MAX_LINE) {
                            holder.showAll.setVisibility(View.GONE);
                            holder.content.setEllipsize(null);
                        } else {
                            holder.showAll.setVisibility(View.VISIBLE);
                            // The collapsed or expanded state stored in showAllContent is applied
                            // again, so a rebound row shows the text as the user left it.
                            holder.showAll.setText(listBean.isShowAllContent() ? R.string.edu_alumni_retract_text : R.string.edu_alumni_full_text);
                            holder.content.setMaxLines(listBean.isShowAllContent() ? 100 : MAX_LINE);
                        }
                        holder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            } else {
                holder.content.setVisibility(View.GONE);
                holder.showAll.setVisibility(View.GONE);
            }

            //图片设置
            if (TextUtils.isEmpty(listBean.getImage())) {
                holder.nineGridLayout.setUrlList(null);
                holder.nineGridLayout.setVisibility(View.GONE);
            } else {
                String[] split = listBean.getImage().split(",");
                // Wrapped in an ArrayList, so the list is resizable, unlike the fixed-size one
                // from Arrays.asList.
                List<String> uList = new ArrayList<>(Arrays.asList(split));
                holder.nineGridLayout.setVisibility(View.VISIBLE);
                holder.nineGridLayout.setUrlList(uList);
            }
            //标签
            if (TextUtils.isEmpty(listBean.getLableName())) {
                holder.label.setVisibility(View.GONE);
            } else {
                holder.label.setText(listBean.getLableName());
                holder.label.setVisibility(View.VISIBLE);
            }
            //时间
            holder.time.setText(TimeUtil.getTimeFormatText(listBean.getCreateDateStemp()));
            //点赞数量
            if (listBean.getIsFabulous() == 0) {
                Drawable top = context.getResources().getDrawable(R.drawable.edu_alumni_praise_select_no);
                holder.praiseNum.setCompoundDrawablesRelativeWithIntrinsicBounds(top, null, null, null);
            } else {
                Drawable top = context.getResources().getDrawable(R.drawable.edu_alumni_praise_select);
                holder.praiseNum.setCompoundDrawablesRelativeWithIntrinsicBounds(top, null, null, null);
            }
            holder.praiseNum.setText(String.valueOf(listBean.getFabulousNum()));
            holder.commentNum.setText(String.valueOf(listBean.getCommentNum()));
            holder.forwardNum.setText(String.valueOf(listBean.getForwardNum()));
            //评论
            if (listBean.getCommentList() == null || listBean.getCommentList().size() == 0) {
                holder.adapter.clear();
                holder.dividing.setVisibility(View.GONE);
            } else {
                holder.adapter.initData(listBean.getCommentList());
                holder.dividing.setVisibility(View.VISIBLE);
            }

            //转发
            if (listBean.getActionType() == 5) {
                holder.forwardLayout.setVisibility(View.VISIBLE);
                if (listBean.getOriDynamicIsDelete() == 1) {
                    holder.forwardContent.setText(R.string.edu_alumni_content_delete);
                    holder.forwardNineGridLayout.setUrlList(null);
                    holder.forwardNineGridLayout.setVisibility(View.GONE);
                } else {
                    OriDynamic oriDynamic = listBean.getOriDynamic();
                    // The nickname prefix ends in a full-width colon, which stays outside the
                    // clickable span.
                    String nickName = listBean.getOriDynamic().getNickName() + "：";


                    //文字
                    holder.forwardContent.setText(nickName + oriDynamic.getContent());
                    holder.forwardContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            holder.forwardContent.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Beyond two lines the text is cut where the second line ends.
                            // layout.getLineEnd(1) is the offset just after that line, one more
                            // character is dropped and ... is added; for example, a line end of 40
                            // keeps characters 0 to 38. The nickname part is then replaced by its
                            // span version, so substring skips the nickname's length in the cut
                            // text.
                            if (holder.forwardContent.getLineCount() > 2) {
                                Layout layout = holder.forwardContent.getLayout();
                                int lineEnd = layout.getLineEnd(1);
                                String content = holder.forwardContent.getText().subSequence(0, lineEnd - 1) + "...";
                                SpannableString spannableString = new SpannableString(nickName);
                                // clickText is one span per holder, and its user id is reset on
                                // each bind, so a tap opens the current original's author.
                                holder.clickText.setUserId(String.valueOf(listBean.getOriDynamic().getUserId()));
                                // The span covers only the nickname, from 0 to its length, not the
                                // trailing colon.
                                spannableString.setSpan(holder.clickText, 0, listBean.getOriDynamic().getNickName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.forwardContent.setText(spannableString);
                                holder.forwardContent.append(content.substring(nickName.length()));
                            } else {
                                SpannableString spannableString = new SpannableString(nickName);
                                holder.clickText.setUserId(String.valueOf(listBean.getOriDynamic().getUserId()));
                                spannableString.setSpan(holder.clickText, 0, listBean.getOriDynamic().getNickName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.forwardContent.setText(spannableString);
                                holder.forwardContent.append(listBean.getOriDynamic().getContent());
                            }
                            return false;
                        }
                    });

                    //图片
                    if (TextUtils.isEmpty(oriDynamic.getImage())) {
                        holder.forwardNineGridLayout.setUrlList(null);
                        holder.forwardNineGridLayout.setVisibility(View.GONE);
                    } else {
                        String[] split = oriDynamic.getImage().split(",");
                        List<String> uList = new ArrayList<>(Arrays.asList(split));
                        holder.forwardNineGridLayout.setVisibility(View.VISIBLE);
                        holder.forwardNineGridLayout.setUrlList(uList);
                    }
                }
            } else {
                // A post that is not forwarded clears the forward grid and hides the whole forward
                // block.
                holder.forwardNineGridLayout.setUrlList(null);
                holder.forwardLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without payloads, the base class calls the two-argument bind for a full redraw. With
        // payloads, only the first one is read.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof itemHolder) {
                itemHolder item = (itemHolder) holder;
                AlumniListBean listBean = data.get(position);
                switch (payloads.get(0).toString()) {
                    case REFRESH_COMMENT://刷新评论列表
                        // REFRESH_COMMENT redraws the praise icon, the three counters and the
                        // comments from the bean that refreshDy just updated.
                        if (listBean.getIsFabulous() == 0) {
                            Drawable top = context.getResources().getDrawable(R.drawable.edu_alumni_praise_select_no);
                            item.praiseNum.setCompoundDrawablesRelativeWithIntrinsicBounds(top, null, null, null);
                        } else {
                            Drawable top = context.getResources().getDrawable(R.drawable.edu_alumni_praise_select);
                            item.praiseNum.setCompoundDrawablesRelativeWithIntrinsicBounds(top, null, null, null);
                        }
                        item.praiseNum.setText(String.valueOf(listBean.getFabulousNum()));
                        item.commentNum.setText(String.valueOf(listBean.getCommentNum()));
                        item.forwardNum.setText(String.valueOf(listBean.getForwardNum()));
                        //评论
                        if (listBean.getCommentList() == null || listBean.getCommentList().size() == 0) {
                            item.adapter.clear();
                            item.dividing.setVisibility(View.GONE);
                        } else {
                            item.adapter.initData(listBean.getCommentList());
                            item.dividing.setVisibility(View.VISIBLE);
                        }
                        break;

                    case PRAISE://赞
                    case C_PRAISE://取消赞:
                        // Both praise payloads redraw the icon and the count from the flag and
                        // count that prasie has already set on the bean.
                        if (listBean.getIsFabulous() == 0) {
                            Drawable top = context.getResources().getDrawable(R.drawable.edu_alumni_praise_select_no);
                            item.praiseNum.setCompoundDrawablesRelativeWithIntrinsicBounds(top, null, null, null);
                        } else {
                            Drawable top = context.getResources().getDrawable(R.drawable.edu_alumni_praise_select);
                            item.praiseNum.setCompoundDrawablesRelativeWithIntrinsicBounds(top, null, null, null);
                        }
                        item.praiseNum.setText(String.valueOf(listBean.getFabulousNum()));
                        break;
                    case ADD_COMMENT://新添加一条异步数据和评论数量
                        // newComment appends the new comment at the end of the bean's list before
                        // notifying, so the last entry is the one to add to the nested adapter.
                        CommentList commentList = listBean.getCommentList().get(listBean.getCommentList().size() - 1);
                        item.dividing.setVisibility(View.VISIBLE);
                        item.adapter.addDate(commentList);
                        item.commentNum.setText(String.valueOf(listBean.getCommentNum()));
                        break;
                    case DELETE_COMMENT:
                        // If the nested list holds exactly one comment, the delete leaves it
                        // empty, so the block is hidden first. deletePosition was set by the
                        // long-press handler just before this payload was sent.
                        if (item.adapter.getItemCount() == 1) {
                            item.dividing.setVisibility(View.GONE);
                        }
                        item.adapter.delete(deletePosition);
                        break;
                }
            }
            // HINT_ADD only hides the header's add-friend button; post rows ignore it.
            if (holder instanceof HeaderHolder && HINT_ADD.equals(payloads.get(0).toString())) {
                ((HeaderHolder) holder).addFriend.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void newComment(CommentList list, int position) {
        // The position comes from the CommentBody built when the input box opened, so the row is
        // looked up by that index when the reply returns. A missing list is created, the comment
        // is appended and the count goes up by one; ADD_COMMENT then adds only that comment to the
        // visible list.
        AlumniListBean listBean = data.get(position);
        List<CommentList> lists = listBean.getCommentList();
        if (lists == null) {
            lists = new ArrayList<>();
        }
        lists.add(list);
        listBean.setCommentList(lists);
        listBean.setCommentNum(listBean.getCommentNum() + 1);
        data.set(position, listBean);
        notifyItemChanged(position, ADD_COMMENT);
    }

    @Override
    public void commentFail(String message) {
        ToastUtil.show(message);
    }

    //赞
    private void prasie(boolean praised, int position) {
        // A true praised value sets the flag and raises the count. A false value clears the flag
        // and lowers the count, held at zero, so a count of 0 stays 0 rather than becoming -1.
        // Only the praise part of the row is redrawn, through the payload.
        AlumniListBean listBean = data.get(position);
        if (praised) {
            listBean.setIsFabulous(1);
            listBean.setFabulousNum(listBean.getFabulousNum() + 1);
            notifyItemChanged(position, PRAISE);
        } else {
            listBean.setIsFabulous(0);
            int i = listBean.getFabulousNum() - 1;
            if (i < 0) {
                i = 0;
            }
            listBean.setFabulousNum(i);
            notifyItemChanged(position, C_PRAISE);
        }
    }

    /**
     * Holds one post row and handles all its taps, and it owns the row's nested comment list and
     * the clickable span for a forwarded author's name. Taps look up their bean through
     * getAdapterPosition, so they act on the row's current place in the data.
     */
    public class itemHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        @BindView(R.id.headPortrait)
        ImageView headPortrait;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.location)
        TextView location; //位置
        @BindView(R.id.campus)
        TextView campus; //学校
        @BindView(R.id.content)
        TextView content;//图文内容
        @BindView(R.id.showAll)
        TextView showAll;//全部、收起按钮
        @BindView(R.id.nineGridLayout)
        NineGridTestLayout nineGridLayout;//图片
        @BindView(R.id.label)
        TextView label;//标签
        @BindView(R.id.time)
        TextView time;//时间
        @BindView(R.id.commentNum)
        TextView commentNum;//评论数
        @BindView(R.id.praiseNum)
        TextView praiseNum;//赞数
        @BindView(R.id.forwardNum)
        TextView forwardNum;//转发数
        @BindView(R.id.commmentLayout)
        LinearLayout dividing;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerview;
        @BindView(R.id.forwardLayout)
        LinearLayout forwardLayout;
        @BindView(R.id.forwardContent)
        TextView forwardContent;
        @BindView(R.id.forwardNineGridLayout)
        NineGridTestLayout forwardNineGridLayout;
        /**
         * Per-row adapter for the nested comment list; it is refilled on each bind or changed by
         * payloads.
         */
        commentAdapter adapter;
        /**
         * Single span reused for the forwarded author's name; bind sets its user id before
         * attaching it.
         */
        UserClickText clickText;

        itemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            //点击事件
            nineGridLayout.setListener(this::onItemPictureClick);
            forwardNineGridLayout.setListener(this::onItemPictureClick);

            adapter = new commentAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollHorizontally() {//取消recycleview内部滑动
                    return false;
                }
            };
            recyclerview.setLayoutManager(layoutManager);
            // With no item animator, comment inserts and deletes sent through payloads show
            // without animation.
            recyclerview.setItemAnimator(null);
            recyclerview.setFocusableInTouchMode(false);//使列表不获取焦点，回到最上方
            recyclerview.requestFocus();
            // The touch listener passes taps on the comment list on to the row itself; see
            // onTouch.
            recyclerview.setOnTouchListener(this);
            recyclerview.setAdapter(adapter);
            adapter.setOnClick(new commentAdapter.onClick() {
                @Override
                public void CommentOnClick(CommentList list, View view) {
                    //评论
                    if (UserSPUtil.notAllowAccessTo(context)) {
                        return;
                    }
                    // y is the screen position of the tapped comment's bottom edge, used later to
                    // scroll it above the input box.
                    int y = getCoordinateY(view) + view.getHeight();
                    String userId = UserSPUtil.getString(context, "userId");
                    if (userId.equals(String.valueOf(list.getCommentUserId()))) {
                        //自己的信息不能点击回复
                        return;
                    }
                    // A reply carries the post id as actionId, the tapped comment's id as parentId
                    // and the user being replied to. The row position lets newComment find the
                    // post when the reply comes back.
                    CommentBody body = new CommentBody();
                    body.setActionId(String.valueOf(data.get(getAdapterPosition()).getId()));
                    body.setParentId(String.valueOf(list.getId()));
                    body.setUserId(userId);
                    body.setReplayNickname(list.getCommentName());
                    body.setReplayUserId(list.getCommentUserId());
                    body.setPosition(getAdapterPosition());
                    String hint = context.getString(R.string.edu_alumni_reply) + " " + list.getCommentName();
                    showInput(body, hint, y);
                }

                @Override
                public void onLongClick(CommentList list, int position, View view) {
                    if (UserSPUtil.notAllowAccessTo(context)) {
                        return;
                    }
                    // The popup's callback reports the new comment count after a delete.
                    ReportPopouWindow reportPopouWindow = new ReportPopouWindow(context, list);
                    reportPopouWindow.setLisenter(number -> {
                        // deletePosition must be set before notifyItemChanged, because the
                        // DELETE_COMMENT payload reads it to remove the same index from the nested
                        // adapter. The comment leaves the bean here and leaves the visible list in
                        // the payload bind.
                        deletePosition = position;
                        AlumniListBean bean = data.get(getAdapterPosition());
                        List<CommentList> lists = bean.getCommentList();
                        lists.remove(position);
                        bean.setCommentList(lists);
                        bean.setCommentNum(number);
                        commentNum.setText(String.valueOf(number));
                        notifyItemChanged(getAdapterPosition(), DELETE_COMMENT);
                    });
                    reportPopouWindow.show(view);
                }

                @Override
                public void TextOnClick(String userId) {
                    if (UserSPUtil.notAllowAccessTo(context)) {
                        return;
                    }
                    Intent intent = new Intent(context, UserCenterActivity.class);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
            });
            clickText = new UserClickText(context);
            forwardContent.setMovementMethod(LinkMovementMethod.getInstance());
            forwardContent.setHighlightColor(Color.TRANSPARENT);
            forwardContent.setOnClickListener(this::onClick);
        }

        //九宫格点击事件
        void onItemPictureClick(int i, String url, List<String> urlList, ImageView image) {
            if (UserSPUtil.notAllowAccessTo(context)) {
                return;
            }
            Intent intent = new Intent(context, SeePictureActivity.class);
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing viewer in the task to the front
            // instead of starting another on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ArrayList list = (ArrayList) urlList;
            intent.putStringArrayListExtra("picture", list);
            intent.putExtra("position", i);
            context.startActivity(intent);
        }

        @OnClick({R.id.headPortrait, R.id.moreOperation, R.id.location, R.id.showAll, R.id.commentNum,
                R.id.praiseNum, R.id.forwardNum, R.id.forwardLayout, R.id.itemLayout, R.id.forwardContent})
        public void onClick(View view) {
            // The try covers a missing adapter position and bad bean data; any exception is logged
            // and ends in a data-error toast.
            try {
                AlumniListBean bean = data.get(getAdapterPosition());
                switch (view.getId()) {
                    case R.id.headPortrait://用户中心
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }
                        // When the list starts with a profile header, avatar taps do nothing.
                        if (data.get(0).getType() == HEADER) {
                            return;
                        }
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("userId", String.valueOf(bean.getUserId()));
                        context.startActivity(intent);
                        break;

                    case R.id.moreOperation://更多
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }

                        // The cast needs the adapter's context to be an Activity. The popup's
                        // callback removes this post from the list and writes the reported count
                        // into the comment counter.
                        MoreWindow window = new MoreWindow((Activity) context, bean, manager);
                        window.show(view);
                        window.setLisenter(number -> {
                            data.remove(getAdapterPosition());
                            notifyItemRemoved(getAdapterPosition());
                            commentNum.setText(String.valueOf(number));
                        });
                        break;

                    case R.id.location://跳转地图
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }
                        Intent mapIntent = new Intent(context, LocationMapActivity.class);
                        mapIntent.putExtra("latitude", Double.valueOf(bean.getLatitude()));
                        mapIntent.putExtra("longitude", Double.valueOf(bean.getLongitude()));
                        mapIntent.putExtra("addressName", bean.getAddress());
                        mapIntent.putExtra("addressDetail", bean.getAddressDetail());
                        context.startActivity(mapIntent);
                        break;

                    case R.id.showAll://显示全部文字
                        // The bean's stored state is flipped along with the view, so the pre-draw
                        // check in bind restores it when the row is bound again.
                        if (bean.isShowAllContent()) {
                            bean.setShowAllContent(false);
                            content.setMaxLines(MAX_LINE);
                            showAll.setText(R.string.edu_alumni_full_text);

                        } else {
                            bean.setShowAllContent(true);
                            content.setMaxLines(100);
                            showAll.setText(R.string.edu_alumni_retract_text);
                        }
                        break;

                    case R.id.commentNum://评论
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }
                        // A top-level comment uses the post id as both actionId and parentId,
                        // unlike a reply, whose parentId is the comment id.
                        int y = getCoordinateY(view) + view.getHeight();
                        CommentBody body = new CommentBody();
                        body.setUserId(UserSPUtil.getString(context, "userId"));
                        body.setActionId(String.valueOf(bean.getId()));
                        body.setParentId(String.valueOf(bean.getId()));
                        body.setPosition(getAdapterPosition());
                        showInput(body, context.getString(R.string.edu_alumni_comment), y);
                        break;

                    case R.id.praiseNum://赞
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }
                        // The presenter reports back with a flag and the row position, and prasie
                        // updates the bean and redraws the praise count.
                        presenter.prasie(String.valueOf(bean.getId()), getAdapterPosition(), (b, position) -> prasie(b, position));
                        break;

                    case R.id.forwardNum://转发
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }
                        Intent forwardIntent = new Intent(context, ReleaseInfoActivity.class);
                        // The whole bean goes to the release screen, opened in FORWARD mode.
                        forwardIntent.putExtra("dynamic", bean);
                        forwardIntent.putExtra("DyType", ReleaseInfoActivity.FORWARD);
                        context.startActivity(forwardIntent);
                        break;

                    case R.id.forwardLayout:// 转发原文内容，跳转原文
                    case R.id.forwardContent:
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }
                        // The original opens only while oriDynamicIsDelete is 0; for a deleted
                        // original, taps do nothing.
                        if (bean.getOriDynamicIsDelete() == 0) {
                            Intent detailIntent = new Intent(context, DetailActivity.class);
                            detailIntent.putExtra("dynamicId", String.valueOf(bean.getOriDynamic().getId()));
                            context.startActivity(detailIntent);
                        }
                        break;
                    case R.id.itemLayout://动态详情
                        if (UserSPUtil.notAllowAccessTo(context)) {
                            return;
                        }
                        Intent detailIntent = new Intent(context, DetailActivity.class);
                        detailIntent.putExtra("dynamicId", String.valueOf(bean.getId()));
                        context.startActivity(detailIntent);
                        break;
                }
            } catch (Exception e) {
                Log.d("alumni", "onClick: " + e.getMessage());
                ToastUtil.show(R.string.data_exception);
            }
        }


        //透传不消耗事件
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A finger lift on the nested comment list also clicks the row itself. Returning false
            // leaves the event to the nested list, so taps on comments still work.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                itemView.performClick();
            }
            return false;
        }

        //姓名点击事件
        public class UserClickText extends ClickableSpan {
            private String userId;

            private Context context;

            UserClickText(Context context) {
                this.context = context;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.themeColor));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (UserSPUtil.notAllowAccessTo(context)) {
                    return;
                }
                Intent intent = new Intent(context, UserCenterActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
            }
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userHeader)
        ImageView userHeader;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.userSign)
        TextView userSign;
        @BindView(R.id.otherUser)
        LinearLayout otherUser;
        @BindView(R.id.addFriend)
        TextView addFriend;
        @BindView(R.id.chat)
        TextView chat;
        @BindView(R.id.allInfo)
        TextView allInfo;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick({R.id.userHeader, R.id.addFriend, R.id.chat})
        public void OnClick(View view) {
            try {
                // The header's user comes from the bean at this row's position.
                AlumniUserBean user = data.get(getAdapterPosition()).getUserBean();
                switch (view.getId()) {
                    case R.id.userHeader:
                        Intent intent = new Intent(context, HeadPortraitActivity.class);
                        intent.putExtra("picture", user.getPhoto());
                        context.startActivity(intent);
                        break;

                    case R.id.addFriend:
                        friendListener.addFriends(user);
                        break;

                    case R.id.chat:
                        // When the header user has a group room, a local Friend entry for it is
                        // looked up by the viewer's IM account and the room jid. If it is missing,
                        // one is created with room flag 1 and status 100, and then the group chat
                        // opens.
                        if (!TextUtils.isEmpty(user.getRoomId()) && !TextUtils.isEmpty(user.getRoomJid())) {
                            String id = UserSPUtil.getString(context, "imAccount");
                            Friend friend = FriendDao.getInstance().getFriend(id, user.getRoomJid());
                            if (friend == null) {
                                friend = new Friend();
                                friend.setOwnerId(id);
                                friend.setUserId(user.getRoomJid());
                                if (TextUtils.isEmpty(user.getRoomName())) {
                                    // With no room name, the display name is a fixed prefix
                                    // followed by the user's nickname.
                                    friend.setNickName(context.getString(R.string.edu_alumni_comefrom) + user.getNickName());
                                } else {
                                    friend.setNickName(user.getRoomName());
                                }
                                friend.setDescription("");
                                friend.setRoomFlag(1);
                                friend.setRoomId(user.getRoomId());
                                friend.setRoomCreateUserId(id);
                                friend.setTimeSend(TimeUtils.sk_time_current_time());
                                friend.setStatus(100);
                                FriendDao.getInstance().createOrUpdateFriend(friend);
                            }
                            Intent chatIntent = new Intent(context, MucChatActivity.class);
                            chatIntent.putExtra("userId", friend.getUserId());
                            chatIntent.putExtra("nickName", friend.getNickName());
                            context.startActivity(chatIntent);
                        } else {
                            // Without a room, a direct chat is left to the listener; with no
                            // listener set, nothing happens. The call needs a non-empty IM id and
                            // a non-zero user id, otherwise a data-error toast is shown.
                            if (friendListener == null) return;
                            if (TextUtils.isEmpty(user.getImId()) || user.getUserId() == 0) {
                                ToastUtil.show(R.string.data_exception);
                                return;
                            }
                            friendListener.friendImId(user);
                        }
                        break;
                }
            } catch (Exception e) {
                ToastUtil.show(R.string.data_exception);
            }
        }
    }

    public class LoginHolder extends RecyclerView.ViewHolder {
        LoginHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.goLogin)
        public void OnClick(View view) {
            // The login tip's button logs the current session out through the application object.
            MyApplication.getInstance().logout();
        }
    }


    /**
     * Lets the host scroll the outer list by a pixel amount once the input box appears; showInput
     * calls it without a null check.
     */
    public interface AdapterListener {
        //滑动
        void smoothScrollBy(int toY);
    }

    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks for the header's add-friend button and for chatting with a user who has no
     * group room.
     */
    public interface FriendListener {
        void addFriends(AlumniUserBean userBean);

        void friendImId(AlumniUserBean userBean);
    }

    public void setFriendListener(FriendListener listener) {
        this.friendListener = listener;
    }

    //展示回复输入框
    private void showInput(CommentBody body, String hint, int itemBottomY) {
        // Opens the input dialog with the hint and the body's parentId. sendMessage fills the
        // body's content and sends it with this adapter as the callback, so success lands in
        // newComment and failure in commentFail.
        EditTextPop pop = new EditTextPop();
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        bundle.putString("actionId", body.getParentId());
        pop.setArguments(bundle);
        pop.show(manager, "input");
        pop.setOnClickLisenter(new EditTextPop.OnClickLisenter() {
            @Override
            public void sendMessage(String content) {
                body.setContent(content);
                presenter.commentDynamic(body, AlumniAdapter.this);
            }

            @Override
            public void getInputView(View inputView) {
                // Scrolls by the gap between the tapped item's bottom and the input view's top, so
                // the item sits just above the input. For example, 1200 and 900 give
                // smoothScrollBy(300).
                int y = getCoordinateY(inputView);
                listener.smoothScrollBy(itemBottomY - y);
            }
        });
    }

    //获取y轴位置坐标
    private int getCoordinateY(View view) {
        // Index 1 of getLocationOnScreen is the top edge of the view in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
