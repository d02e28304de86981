/*
 * Shows a post's comments in a list driven by DCommentAdapter, with refresh and load-more turned
 * off, so the list given at construction is the whole content. The list and the id travel through
 * the fragment's arguments and onCreateView reads them back, so a page rebuilt by the system gets
 * the same data. Reply taps and count changes reported by the adapter are passed on to the hosting
 * DetailActivity, which in turn inserts new items through addComment and addReply.
 */
package com.edu.eduapp.function.homepage.alumni.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.DCommentAdapter;
import com.edu.eduapp.base.MyDividerItemDecoration;
import com.edu.eduapp.function.homepage.alumni.DetailActivity;
import com.edu.eduapp.http.bean.CommentBody;
import com.edu.eduapp.http.bean.CommentList;
import com.edu.eduapp.http.bean.DetailsComment;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentComment extends Fragment {
    private DCommentAdapter adapter;
    private List<DetailsComment> list;
    private String dyId;
    private SmartRefreshLayout smartRefresh;

    /**
     * For the system, which makes the page again (after a rotation or process death) with the
     * arguments the other constructor set.
     */
    public FragmentComment() {
    }

    public FragmentComment(List<DetailsComment> list,String dyId) {
        this.list = list;
        this.dyId = dyId;
        Bundle args = new Bundle();
        // Stored as an ArrayList because a Bundle holds Serializable values and a plain List type
        // does not promise that; later changes to the caller's list do not reach this copy.
        args.putSerializable("list", list == null ? null : new ArrayList<>(list));
        args.putString("dyId", dyId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.alumni_details_comment_fragment, container, false);
        // Read back from the arguments on every creation, so both constructors end with the same
        // values; the unchecked cast relies on the stored list holding DetailsComment items.
        list = (List<DetailsComment>) requireArguments().getSerializable("list");
        dyId = requireArguments().getString("dyId");
        initView(root);
        return root;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DCommentAdapter(getContext(),list,dyId);
        recyclerView.setAdapter(adapter);
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_recylerview_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        smartRefresh = view.findViewById(R.id.smartRefresh);
        // Both gestures are off because this page fetches nothing itself; it only shows the list
        // it was given.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setEnableRefresh(false);

        adapter.setReplyUserLisenter(new DCommentAdapter.ReplyUserLisenter() {
            @Override
            public void reply(CommentBody commentBody, String commentName) {
                // Assumes the host is a DetailActivity; the null check covers a page already
                // detached from its activity.
                DetailActivity activity = (DetailActivity) getActivity();
                if(activity != null){
                    activity.reply(commentBody,commentName);
                }
            }

            @Override
            public void setCommentNumber(int commentNumber) {
                DetailActivity activity = (DetailActivity) getActivity();
                if(activity != null){
                    activity.setCommentNum(commentNumber);
                }

            }
        });
    }

    /**
     * Needs onCreateView to have run, since adapter is set only in initView. The photo comes from
     * the value saved under alumniIcon rather than from commentList.
     */
    public void addComment(CommentList commentList){
        DetailsComment comment = new DetailsComment();
        comment.setCommentName(commentList.getCommentName());
        comment.setCommentUserId(commentList.getCommentUserId());
        comment.setId(commentList.getId());
        comment.setContent(commentList.getContent());
        comment.setPhoto(UserSPUtil.getString(getContext(),"alumniIcon"));
        comment.setCreateTimeStemp(commentList.getCreateTimeStemp());
        adapter.addComment(comment);
    }

    public void addReply(CommentList commentList,int position){
        adapter.addReply(commentList,position);
    }

}
