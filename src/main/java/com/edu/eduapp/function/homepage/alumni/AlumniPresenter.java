/*
 * Wraps each alumni network call in a method that queues an asynchronous request, tagged with the
 * current app language, and turns the server's Result envelope into calls on a listener interface
 * declared at the bottom of the class. Status 1000 means success, and the list endpoints also read
 * 1002 as "no rows", choosing between first-page and later-page callbacks. The logged-in user's id
 * is read from UserSPUtil under "userId". The alumni profile (name, sign, icon, message and
 * add-friend flags) is written back under fixed keys after initialisation or a save, so screens
 * such as ChangeInfoActivity can read it later. Depending on the method, failures go to the
 * listener, become a toast, or are dropped.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.edu.eduapp.R;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.InitAlumniBean;
import com.edu.eduapp.http.bean.AddRoomBody;
import com.edu.eduapp.http.bean.AlumniBean;
import com.edu.eduapp.http.bean.AlumniBody;
import com.edu.eduapp.http.bean.AlumniLabelBean;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.AlumniStatusBean;
import com.edu.eduapp.http.bean.AlumniUserBean;
import com.edu.eduapp.http.bean.AlumniUserBody;
import com.edu.eduapp.http.bean.CommentBean;
import com.edu.eduapp.http.bean.CommentBody;
import com.edu.eduapp.http.bean.CommentList;
import com.edu.eduapp.http.bean.ContractBean;
import com.edu.eduapp.http.bean.DeleteDyBody;
import com.edu.eduapp.http.bean.DetailsBean;
import com.edu.eduapp.http.bean.DetailsBody;
import com.edu.eduapp.http.bean.DetailsForward;
import com.edu.eduapp.http.bean.DetailsPraise;
import com.edu.eduapp.http.bean.DynamicId;
import com.edu.eduapp.http.bean.ForContentBean;
import com.edu.eduapp.http.bean.ForPrasieBody;
import com.edu.eduapp.http.bean.PraiseBody;
import com.edu.eduapp.http.bean.RefreshDyBean;
import com.edu.eduapp.http.bean.RefreshDyBody;
import com.edu.eduapp.http.bean.ReportBean;
import com.edu.eduapp.http.bean.ReportBody;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SaveAlumniBody;
import com.edu.eduapp.http.bean.UserId;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.AlumniCacheUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import java.util.List;

public class AlumniPresenter {
    /**
     * Used for every language lookup and every shared-preference read or write; it stays
     * referenced by each pending callback until its response arrives.
     */
    private Context context;

    public AlumniPresenter(Context context) {
        this.context = context;
    }

    /**
     * On status 1000 the feature counts as open only when isOpen is exactly the string "1".
     * closeMsg is passed along in both cases, so the caller can show it when the feature is
     * closed. Any other status, and any transport failure, goes to fail.
     */
    public void isOpen(final StatusLisenter lisenter) {
        httpHelper.getInstance().alumniIsOpen(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<AlumniStatusBean>>() {
            @Override
            public void onSuccess(Result<AlumniStatusBean> result) {
                // Only 1000 is treated as success here, and the same holds for every method of
                // this class.
                if (result.getStatus() == 1000) {
                    AlumniStatusBean alumniStatusBean = result.getResult();
                    lisenter.status("1".equals(alumniStatusBean.getIsOpen()), alumniStatusBean.getCloseMsg());
                } else {
                    lisenter.fail(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                lisenter.fail(msg);
            }
        });
    }

    /**
     * Asks whether the current user has an alumni profile, identified by the cached "userId".
     */
    public void isInit(final InitLisenter lisenter) {
        httpHelper.getInstance().userIsInit(LanguageUtil.getLanguage(context),
                new UserId(UserSPUtil.getString(context, "userId"))).enqueue(new CallBack<Result<InitAlumniBean>>() {
            @Override
            public void onSuccess(Result<InitAlumniBean> result) {
                if (result.getStatus() == 1000) {
                    // Only isInit == 1 counts as initialised. The profile is cached by saveInfo
                    // before the listener runs, so the listener can already read the new values
                    // from preferences. Any other value reports false with a null bean.
                    if (result.getResult().getIsInit() == 1) {
                        //已开通校友
                        saveInfo(result.getResult());
                        lisenter.isInit(true, result.getResult());
                    } else {
                        lisenter.isInit(false, null);
                    }
                } else lisenter.isInitFail(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                lisenter.isInitFail(msg);
            }
        });
    }

    /**
     * Copies the five profile fields of alumniUser into shared preferences. The keys must match
     * those written by saveAlumniInfo and read by ChangeInfoActivity. apply() writes to disk in
     * the background, but the in-memory values are visible to later reads at once.
     */
    private void saveInfo(InitAlumniBean bean) {
        SharedPreferences.Editor editor = UserSPUtil.getShare(context);
        editor.putString("alumniName", bean.getAlumniUser().getNickname());
        editor.putString("alumniSign", bean.getAlumniUser().getSign());
        editor.putString("alumniIcon", bean.getAlumniUser().getPhoto());
        editor.putInt("alumniMsg", bean.getAlumniUser().getIsMessage());
        editor.putInt("alumniAdd", bean.getAlumniUser().getIsAddFrends());
        editor.apply();
    }

    /**
     * Fetches the agreement text. The mandatory flag is never sent to the server; it is only
     * handed back with the content so the caller knows which case it asked for. Errors appear only
     * as toasts and the listener is not called.
     */
    public void getContract(final ContractListener listener, final boolean mandatory) {
        httpHelper.getInstance().getAlumniContract(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<ContractBean>>() {
            @Override
            public void onSuccess(Result<ContractBean> result) {
                if (result.getStatus() == 1000)
                    listener.contract(result.getResult().getContent(), mandatory);
                else ToastUtil.show(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * On success the returned profile overwrites the same five cached keys that saveInfo uses, and
     * this happens before saveSuccess is called. The caller's next read of the cache therefore
     * already sees the saved values.
     */
    public void saveAlumniInfo(SaveAlumniBody body, final SaveAlumniLisenter lisenter) {
        httpHelper.getInstance().saveAlumniUser(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<AlumniBean>>() {
            @Override
            public void onSuccess(Result<AlumniBean> result) {
                if (result.getStatus() == 1000) {
                    SharedPreferences.Editor editor = UserSPUtil.getShare(context);
                    editor.putString("alumniName", result.getResult().getNickname());
                    editor.putString("alumniSign", result.getResult().getSign());
                    editor.putString("alumniIcon",result.getResult().getPhoto());
                    editor.putInt("alumniMsg", result.getResult().getIsMessage());
                    editor.putInt("alumniAdd", result.getResult().getIsAddFrends());
                    editor.apply();
                    lisenter.saveSuccess(result.getResult());
                } else {
                    lisenter.saveFail(result.getMsg());
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                lisenter.saveFail(msg);
            }
        });
    }

    /**
     * Returns every label in one response with no paging. Failures produce only a toast.
     */
    public void getAllLabel(final LabelLisenter labelLisenter) {
        httpHelper.getInstance().getAllLabel(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<AlumniLabelBean>>>() {
            @Override
            public void onSuccess(Result<List<AlumniLabelBean>> result) {
                if (result.getStatus() == 1000)
                    labelLisenter.label(result.getResult());
                else ToastUtil.show(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Pages are keyed by startActionId. When it is empty or null (TextUtils.isEmpty), the request
     * is a first page and ends in initData or noData. Otherwise the rows are appended through
     * addData, or noMore is reported. For example, a request with a blank startActionId that gets
     * 1002 ends in noData, while the same status with a set id ends in noMore.
     */
    public void getAlumniList(final AlumniBody body, final ListDataLisenter lisenter) {
        httpHelper.getInstance().getAlumniList(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<List<AlumniListBean>>>() {
            @Override
            public void onSuccess(Result<List<AlumniListBean>> result) {
                // Called first on every response, so the loading indicator is cleared before the
                // list changes or an error is shown.
                lisenter.loadingFinish();

                if (result.getStatus() == 1000) {
                    if (TextUtils.isEmpty(body.getStartActionId()))
                        lisenter.initData(result.getResult());
                    else lisenter.addData(result.getResult());
                } else if (result.getStatus() == 1002) {
                    if (TextUtils.isEmpty(body.getStartActionId()))
                        lisenter.noData(result.getMsg());
                    else lisenter.noMore(result.getMsg());
                }else lisenter.loadingFail(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                lisenter.loadingFinish();
                lisenter.loadingFail(msg);
            }
        });
    }

    /**
     * This overload calls a different endpoint with no request body and no paging, so every result
     * is treated as a first page.
     */
    public void getAlumniList(final ListDataLisenter listener) {
        httpHelper.getInstance().getModelAlumniList(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<AlumniListBean>>>() {
            @Override
            public void onSuccess(Result<List<AlumniListBean>> result) {
                listener.loadingFinish();

                if (result.getStatus() == 1000) {
                    listener.initData(result.getResult());
                } else if (result.getStatus() == 1002) {
                    listener.noData(result.getMsg());
                }else listener.loadingFail(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                listener.loadingFinish();
                listener.loadingFail(msg);
            }
        });
    }

    /**
     * Fetches the list of report reasons offered to the user. Errors are shown only as toasts.
     */
    public void getReportReason(final ReportLisenter lisenter) {
        httpHelper.getInstance().getReportReason(LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<ReportBean>>>() {
            @Override
            public void onSuccess(Result<List<ReportBean>> result) {
                if (result.getStatus() == 1000) {
                    lisenter.initData(result.getResult());
                } else ToastUtil.show(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Every outcome reaches the listener. Success passes an empty message, and failure passes the
     * server or transport message.
     */
    public void report(final ReportStatusLisenter lisenter, ReportBody body) {
        httpHelper.getInstance().report(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (result.getStatus() == 1000) lisenter.report(true, "");
                else lisenter.report(false, result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                lisenter.report(false, msg);
            }
        });
    }

    /**
     * Status 1000 with a negative integer is still treated as a failed delete and shown as
     * msg_delete_fail. A non-negative value is passed unchanged to delete.
     */
    public void deleteDy(DeleteDyBody body, final deleteDyLisenter lisenter) {
        httpHelper.getInstance().deleteDynamic(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<Integer>>() {
            @Override
            public void onSuccess(Result<Integer> result) {
                if (result.getStatus() == 1000) {
                    if (result.getResult() < 0) ToastUtil.show(R.string.msg_delete_fail);
                    else lisenter.delete(result.getResult());
                } else ToastUtil.show(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * On success the new comment is built locally from the response and the cached profile, so the
     * caller can insert it at body.getPosition() without reloading the thread.
     */
    public void commentDynamic(CommentBody body, final CommentLisenter lisenter) {
        httpHelper.getInstance().commentDynamic(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<CommentBean>>() {
            @Override
            public void onSuccess(Result<CommentBean> result) {
                if (result.getStatus() == 1000) {
                    CommentBean bean = result.getResult();
                    CommentList comment = new CommentList();
                    comment.setId(bean.getId());
                    comment.setCommentName(UserSPUtil.getString(context, "alumniName"));
                    // Requires the cached "userId" to be a decimal number string, because
                    // Long.valueOf throws on anything else.
                    comment.setCommentUserId(Long.valueOf(UserSPUtil.getString(context, "userId")));
                    comment.setContent(bean.getContent());
                    comment.setCreateTimeStemp(bean.getCreateTimeStemp());

                    // When parentId equals actionId, the comment is marked isReplay 0 and has no
                    // reply target. Any other parentId marks it 1 and copies the reply nickname
                    // and user id from the request body.
                    if (body.getParentId().equals(body.getActionId())) {
                        comment.setIsReplay(0);
                    } else {
                        comment.setIsReplay(1);
                        comment.setReplayNickname(body.getReplayNickname());
                        comment.setReplayUserId(body.getReplayUserId());
                    }
                    lisenter.newComment(comment, body.getPosition());
                    // Removes the AlumniCacheUtil entry keyed by parentId, and does so only after
                    // the listener has received the new comment.
                    AlumniCacheUtil.remove(context, body.getParentId());
                } else lisenter.commentFail(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                lisenter.commentFail(msg);
            }
        });
    }

    /**
     * The result 1 maps to isAdd true, and any other integer maps to false. The position is echoed
     * back so the caller can update the right row. Failures appear only as toasts.
     */
    public void prasie(String actionId, final int position, final PrasieLisenter lisenter) {
        final PraiseBody body = new PraiseBody();
        body.setActionId(actionId);
        body.setUserId(UserSPUtil.getString(context, "userId"));

        httpHelper.getInstance().prasie(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<Integer>>() {
            @Override
            public void onSuccess(Result<Integer> result) {
                if (result.getStatus() == 1000) {
                    lisenter.prasie(result.getResult() == 1, position);
                } else ToastUtil.show(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Sends the viewer's own id with the actionId. Both a server refusal and a transport failure
     * go to detailFail.
     */
    public void getDetails(String actionId, final DetailsLisenter lisenter) {
        DetailsBody body = new DetailsBody();
        body.setMyUserId(UserSPUtil.getString(context, "userId"));
        body.setActionId(actionId);
        httpHelper.getInstance().dynamicDetail(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<DetailsBean>>() {
            @Override
            public void onSuccess(Result<DetailsBean> result) {
                if (result.getStatus() == 1000) {
                    lisenter.detail(result.getResult());
                } else lisenter.detailFail(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                lisenter.detailFail(msg);
            }
        });
    }

    /**
     * Reports only a successful count. Other statuses and transport failures are ignored, so the
     * listener may never be called.
     */
    public void getNewMsg(final NewMsgLisenter lisenter) {
        httpHelper.getInstance().unReadMsgNum(LanguageUtil.getLanguage(context), new UserId(UserSPUtil.getString(context, "userId")))
                .enqueue(new CallBack<Result<Integer>>() {
                    @Override
                    public void onSuccess(Result<Integer> result) {
                        if (result.getStatus() == 1000) lisenter.newMsgNum(result.getResult());
                    }

                    @Override
                    public void onFail(String msg) { }
                });
    }

    /**
     * Sends both the current user's id and the other user's id.
     */
    public void getUserInfo(String otherUserId, final UserLisenter lisenter) {
        AlumniUserBody body = new AlumniUserBody();
        body.setMyUserId(UserSPUtil.getString(context, "userId"));
        body.setOtherUserId(otherUserId);

        httpHelper.getInstance().getAluminUserInfo(LanguageUtil.getLanguage(context), body).enqueue(
                new CallBack<Result<AlumniUserBean>>() {
                    @Override
                    public void onSuccess(Result<AlumniUserBean> result) {
                        if (result.getStatus() == 1000) lisenter.userInfo(result.getResult());
                        else lisenter.getUserInfoFail(result.getMsg());
                    }

                    @Override
                    public void onFail(String msg) {
                        lisenter.getUserInfoFail(msg);
                    }
                }
        );
    }

    /**
     * Works like the paged getAlumniList, but the page is chosen by pageIndex, and 1 is the first
     * page. For example, pageIndex 3 with status 1002 ends in noMoreData. closeLoading always runs
     * first.
     */
    public void getForwardList(final ForPrasieBody body, final ForwardLisenter lisenter) {
        httpHelper.getInstance().forwardList(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<List<DetailsForward>>>() {
            @Override
            public void onSuccess(Result<List<DetailsForward>> result) {
                lisenter.closeLoading();
                if (result.getStatus() == 1000) {
                    if (body.getPageIndex() == 1)lisenter.initData(result.getResult());
                    else lisenter.addData(result.getResult());
                } else if (result.getStatus() == 1002) {
                    if (body.getPageIndex() == 1) lisenter.noData();
                    else lisenter.noMoreData();
                } else lisenter.failed(result.getMsg());
            }

            @Override
            public void onFail(String msg) {
                lisenter.closeLoading();
                lisenter.failed(msg);
            }
        });
    }

    /**
     * Follows the same paging rules as getForwardList for the praise list. body is captured by the
     * callback, so it must not be reassigned in this method.
     */
    public void getPrasieList(ForPrasieBody body, final PrasieListLisenter lisenter) {
        httpHelper.getInstance().fabulousList(LanguageUtil.getLanguage(context), body)
                .enqueue(new CallBack<Result<List<DetailsPraise>>>() {
                    @Override
                    public void onSuccess(Result<List<DetailsPraise>> result) {
                        lisenter.closeLoading();
                        if (result.getStatus() == 1000) {
                            if (body.getPageIndex() == 1) lisenter.initData(result.getResult());
                            else lisenter.addData(result.getResult());
                        } else if (result.getStatus() == 1002) {
                            if (body.getPageIndex() == 1) lisenter.noData();
                            else lisenter.noMoreData();
                        } else lisenter.failed(result.getMsg());
                    }

                    @Override
                    public void onFail(String msg) {
                        lisenter.closeLoading();
                        lisenter.failed(msg);
                    }
                });
    }

    /**
     * Only a 1000 response reaches hintList. Every failure is silent.
     */
    public void getForContentList(String actionID, final ForContentLisenter lisenter) {
        httpHelper.getInstance().getDynamicForwardUser(LanguageUtil.getLanguage(context), new DynamicId(actionID))
                .enqueue(new CallBack<Result<List<ForContentBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ForContentBean>> result) {
                        if (result.getStatus() == 1000) lisenter.hintList(result.getResult());
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }

    /**
     * Reloads a single dynamic for the current user. The listener hears only about success.
     */
    public void refreshDy(String actionId, final RefreshLisenter lisenter) {
        RefreshDyBody body = new RefreshDyBody();
        body.setActionId(actionId);
        body.setMyUserId(UserSPUtil.getString(context, "userId"));

        httpHelper.getInstance().refreshDynamic(LanguageUtil.getLanguage(context), body)
                .enqueue(new CallBack<Result<RefreshDyBean>>() {
                    @Override
                    public void onSuccess(Result<RefreshDyBean> result) {
                        if (result.getStatus() == 1000) lisenter.refresh(result.getResult());
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }

    /**
     * This method is package-private. Only the status decides the outcome; the Boolean inside the
     * result is never read.
     */
    void addFriend(AddRoomBody body, final AddRoomLisenter lisenter) {
        httpHelper.getInstance().addAlumniRooms(LanguageUtil.getLanguage(context), body)
                .enqueue(new CallBack<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        if (result.getStatus() == 1000) lisenter.addRoomSuccess();
                        else lisenter.addRoomFailed(result.getMsg());
                    }

                    @Override
                    public void onFail(String msg) {
                        lisenter.addRoomFailed(msg);
                    }
                });
    }

    public interface AddRoomLisenter {
        void addRoomSuccess();

        void addRoomFailed(String msg);
    }

    public interface RefreshLisenter {
        void refresh(RefreshDyBean bean);
    }

    public interface ForContentLisenter {
        void hintList(List<ForContentBean> list);
    }

    /**
     * isInit receives fail on any error, and otherwise exactly one status call.
     */
    public interface StatusLisenter {
        void fail(String msg);

        void status(boolean isOpen, String msg);
    }

    public interface InitLisenter {
        void isInit(boolean isInit,InitAlumniBean bean);

        void isInitFail(String msg);
    }

    public interface ContractListener {
        void contract(String content, boolean mandatory);
    }

    public interface SaveAlumniLisenter {
        void saveSuccess(AlumniBean bean);

        void saveFail(String msg);
    }

    public interface LabelLisenter {
        void label(List<AlumniLabelBean> labels);
    }

    /**
     * On each response loadingFinish comes first. It is followed by one of initData, addData,
     * noData, noMore or loadingFail.
     */
    public interface ListDataLisenter {
        void loadingFinish();

        void loadingFail(String msg);

        void noData(String msg);

        void noMore(String msg);

        void initData(List<AlumniListBean> list);

        void addData(List<AlumniListBean> addList);
    }

    public interface ReportLisenter {
        void initData(List<ReportBean> list);
    }

    public interface ReportStatusLisenter {
        void report(boolean success, String msg);
    }

    /**
     * Receives the non-negative integer returned by the delete call.
     */
    public interface deleteDyLisenter {
        void delete(int actionId);
    }

    /**
     * newComment receives the locally built comment and the position supplied in the request body.
     */
    public interface CommentLisenter {
        void newComment(CommentList list, int position);

        void commentFail(String msg);
    }

    public interface PrasieLisenter {
        void prasie(boolean isAdd, int position);
    }

    public interface DetailsLisenter {
        void detail(DetailsBean bean);

        void detailFail(String msg);
    }

    public interface NewMsgLisenter {
        void newMsgNum(int number);
    }

    public interface UserLisenter{
        void userInfo(AlumniUserBean bean);

        void getUserInfoFail(String msg);
    }

    /**
     * closeLoading precedes the other callbacks on each response. noData and noMoreData split an
     * empty result by page index.
     */
    public interface ForwardLisenter{
        void initData(List<DetailsForward> list);

        void addData(List<DetailsForward> addList);

        void closeLoading();

        void noData();

        void noMoreData();

        void failed(String msg);
    }

    public interface PrasieListLisenter{
        void initData(List<DetailsPraise> list);

        void addData(List<DetailsPraise> addList);

        void closeLoading();

        void noData();

        void noMoreData();

        void failed(String msg);
    }
}
