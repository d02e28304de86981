/*
 * Lists contact search results for choosing a card, or one empty-state row when nothing matched.
 * initData loads a fresh result set and addData appends more. clear and setEmpty reset the list.
 * Each person row's checkbox mirrors the static SendCardActivity.selectCard set. A click makes
 * that person the only selection, or empties the set if the person was already chosen, then
 * notifies the listener and rebinds all rows.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.sendcard.SendCardActivity;
import com.edu.eduapp.http.bean.ImUserInfoBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class SendCardSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private OnItemClickListener itemClickListener;

  private List<ImUserInfoBean> infoBeans = new ArrayList<>();

  public SendCardSearchAdapter(Context context) {
    this.context = context;
  }

  /**
   * Leaves no rows at all, unlike setEmpty, which shows the no-contact message row.
   */
  public void clear() {
    infoBeans.clear();
    notifyDataSetChanged();
  }
  public void setEmpty(){
    infoBeans.clear();
    ImUserInfoBean imUserInfoBean = new ImUserInfoBean();
    // 2000: empty placeholder row
    imUserInfoBean.viewType = 2000;
    infoBeans.add(imUserInfoBean);
    notifyDataSetChanged();
  }
  public void initData(List<ImUserInfoBean> data) {
    infoBeans.clear();
    infoBeans.addAll(data);
    notifyDataSetChanged();
  }

  /**
   * The inserted range starts at the old size. For example, 20 rows plus 10 new ones notify
   * positions 20 to 29. Any empty-state row already present stays in place.
   */
  public void addData(List<ImUserInfoBean> data) {
    infoBeans.addAll(data);
    notifyItemRangeInserted(infoBeans.size() - data.size(), data.size());
  }

  public ImUserInfoBean getItem(int position) {
    return infoBeans.get(position);
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 1000: person row, anything else: empty row
    if (viewType == 1000) {
      View view = LayoutInflater.from(context).inflate(R.layout.row_send_card_search, parent, false);
      return new SendCardSearchHolder(view);
    } else {
      return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.empty_no_data_layout, parent, false));
    }
  }

  /**
   * Only beans with viewType 1000 are drawn as people. Every other value gets the empty layout.
   */
  @Override
  public int getItemViewType(int position) {
    return infoBeans.get(position).viewType;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof SendCardSearchHolder) {
      SendCardSearchHolder sHolder = (SendCardSearchHolder) holder;
      final ImUserInfoBean infoBean = infoBeans.get(position);
      AvatarHelper.getInstance().displayAvatar(infoBean.imId,sHolder.mIvHead);
      sHolder.mTvName.setText(infoBean.name);
      sHolder.mTvInfo.setText(infoBean.depeName);
      // A disabled person is always shown unticked with a disabled checkbox, whatever selectCard
      // holds.
      if (infoBean.isEnable()) {
        sHolder.mCbChoose.setEnabled(true);
        if (SendCardActivity.selectCard.contains(infoBean.imId)) {
          sHolder.mCbChoose.setChecked(true);
        } else {
          sHolder.mCbChoose.setChecked(false);
        }
      } else {
        sHolder.mCbChoose.setEnabled(false);
        sHolder.mCbChoose.setChecked(false);
      }
      // Recycled rows still hold earlier tags, so they are removed before this person's roles are
      // added.
      sHolder.mLlRelation.removeAllViews();
      // roleList is iterated directly, so person rows need a non-null list. An empty list adds no
      // tags.
      for (RoleListBean bean : infoBean.roleList) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMarginEnd(10);
        TextView tvRelation = new TextView(context);
        tvRelation.setText(bean.reoleName);
        tvRelation.setTextColor(context.getResources().getColor(R.color.white));
        tvRelation.setBackgroundResource(R.drawable.edu_emo_info);
        tvRelation.setLayoutParams(params);
        tvRelation.setGravity(Gravity.CENTER);
        tvRelation.setTextSize(9);
        sHolder.mLlRelation.addView(tvRelation);
      }
    }

    // The empty row's text is set to the no-search-contact message on every bind.
    if (holder instanceof EmptyHolder) {
      EmptyHolder emptyHolder = (EmptyHolder) holder;
      emptyHolder.Tips.setText(R.string.no_search_contact);
    }
  }
  @Override
  public int getItemCount() {
    return infoBeans.size();
  }

  private class SendCardSearchHolder extends RecyclerView.ViewHolder {

    private ImageView mIvHead;
    private LinearLayout mLlRelation;
    private TextView mTvName, mTvInfo;
    private CheckBox mCbChoose;

    private SendCardSearchHolder(View view) {
      super(view);
      mIvHead = view.findViewById(R.id.iv_head);
      mTvName = view.findViewById(R.id.tv_name);
      mLlRelation = view.findViewById(R.id.ll_relationship);
      mTvInfo = view.findViewById(R.id.tv_information);
      mCbChoose = view.findViewById(R.id.cb_select_right);
      // Same single-choice toggle as the department list. An empty IM id ignores the click. A
      // stale -1 position or any other exception ends in a data-exception toast.
      view.setOnClickListener(v -> {
        try {
          final ImUserInfoBean infoBean = infoBeans.get(getAdapterPosition());
          if (TextUtils.isEmpty(infoBean.imId)) {
            return;
          }
          if (SendCardActivity.selectCard.contains(infoBean.imId)) {
            SendCardActivity.selectCard.clear();
          } else {
            SendCardActivity.selectCard.clear();
            SendCardActivity.selectCard.add(infoBean.imId);
          }
          if (itemClickListener != null) {
            itemClickListener.onItemClick(v, getAdapterPosition());
          }
          // All rows are rebound so the previously ticked person is unticked as well.
          notifyDataSetChanged();
        }catch (Exception e){
          ToastUtil.show(R.string.data_exception);
        }
      });
    }
  }
}
