/*
 * Shows one level of an organization for choosing a contact card, as department rows, person rows
 * or a single empty-state row, picked by each OrganizationBean's type code. initData or setEmpty
 * replace the whole row list. Clicks reach the caller through the OnItemClickListener with the
 * adapter position. Person selection is kept in the static SendCardActivity.selectCard set, which
 * SendCardSearchAdapter also uses. A person click leaves at most one IM id in that set and rebinds
 * all rows, and each bind reads the set to tick checkboxes.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.sendcard.SendCardActivity;
import com.edu.eduapp.http.bean.OrganizationBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.widget.CircleImageView;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

public class SendCardDepartAdapter extends RecyclerView.Adapter {
  private Context context;
  private LayoutInflater inflater;
  private OnItemClickListener itemClickListener;
  /**
   * The adapter owns this list. initData copies the caller's items into it, so later changes to
   * the caller's list appear only after another initData call.
   */
  private List<OrganizationBean> data = new ArrayList<>();


  public SendCardDepartAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * An empty list leaves zero rows, not the empty-state row, which only setEmpty adds.
   */
  public void initData(List<OrganizationBean> data) {
    this.data.clear();
    this.data.addAll(data);
    notifyDataSetChanged();
  }

  /**
   * The single bean has type 3000. onCreateViewHolder sends that code to the empty layout because
   * it is neither 1000 nor 2000.
   */
  public void setEmpty(){
    this.data.clear();
    OrganizationBean organization = new OrganizationBean();
    // 3000: empty placeholder row
    organization.setType(3000);
    data.add(organization);
    notifyDataSetChanged();
  }


  /**
   * A position outside 0..getItemCount()-1, such as -1, makes data.get throw.
   */
  public OrganizationBean getItem(int position) {
    return data.get(position);
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 1000: person row, 2000: department row, anything else: empty row
    if (viewType == 1000) {
      View view = inflater.inflate(R.layout.row_send_card_user_info, parent, false);
      return new PeopleHolder(view);
    } else if (viewType == 2000) {
      View view = inflater.inflate(R.layout.row_send_card_dept, parent, false);
      return new OrgHolder(view);
    } else {
      View view = inflater.inflate(R.layout.empty_no_data_layout, parent, false);
      return new EmptyHolder(view);
    }
  }

  /**
   * The bean's type code goes to RecyclerView unchanged, so onCreateViewHolder has to choose
   * layouts by these same codes.
   */
  @Override
  public int getItemViewType(int position) {
    return data.get(position).getType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final OrganizationBean organization = data.get(position);
    // Empty-state holders match neither instanceof check and are left as inflated.
    if (holder instanceof OrgHolder) {
      OrgHolder orgHolder = (OrgHolder) holder;
      // For example, name Math with 12 users shows as Math（12人）, using full-width parentheses.
      String orgName = organization.getDepeName() + "（" + organization.getUserNum() + "人）";
      orgHolder.orgName.setText(orgName);
    }
    if (holder instanceof PeopleHolder) {
      PeopleHolder pHolder = (PeopleHolder) holder;
      AvatarHelper.getInstance().displayAvatar(organization.getImId(),pHolder.iv_head);
      pHolder.tv_name.setText(organization.getName());
      setCheckBox(organization, pHolder);
      // Holders are recycled, so tags from the previously bound person are removed first.
      pHolder.relationship.removeAllViews();
      // Tags are added only when roleList is non-null and non-empty. Otherwise the container stays
      // empty.
      if (organization.getRoleList() != null && organization.getRoleList().size() > 0) {
        for (RoleListBean roleBean : organization.getRoleList()) {
          // Each role becomes a white 9sp centred tag on the edu_emo_info background, with a 10px
          // end margin.
          TextView textView = new TextView(context);
          textView.setText(roleBean.getName());
          textView.setTextColor(context.getResources().getColor(R.color.white));
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
          params.setMarginEnd(10);
          textView.setLayoutParams(params);
          textView.setBackground(context.getResources().getDrawable(R.drawable.edu_emo_info));
          textView.setGravity(Gravity.CENTER);
          textView.setTextSize(9);
          pHolder.relationship.addView(textView);
        }
      }
      pHolder.orgName.setText(organization.getDepeName());
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }


  class OrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.tv_other_name)
    TextView orgName;
    @BindView(R.id.tv_subordinate)
    TextView mTvNext;

    /**
     * The whole row is clickable. Department clicks only pass the position to the listener and
     * leave selectCard unchanged.
     */
    OrgHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Any exception thrown inside, including one from the listener, is caught and shown as a
      // data-exception toast.
      try {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, getAdapterPosition());
        }
      }catch (Exception e){
        ToastUtil.show(R.string.data_exception);
      }
    }
  }

  class PeopleHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ll_relationship)
    LinearLayout relationship;
    @BindView(R.id.tv_information)
    TextView orgName;
    @BindView(R.id.cb_select_right)
    CheckBox mCbChoose;

    PeopleHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      try {
        // getAdapterPosition() returns -1 while the row is not in the adapter. get then throws,
        // and the catch shows the toast.
        final OrganizationBean organization = data.get(getAdapterPosition());
        // People without an IM id cannot be chosen. The click is dropped and the listener is not
        // called.
        if (TextUtils.isEmpty(organization.getImId())) {
          return;
        }
        // This is a single-choice toggle. With {a} selected, clicking b gives {b}, and clicking b
        // again gives {}.
        if (SendCardActivity.selectCard.contains(organization.getImId())) {
          SendCardActivity.selectCard.clear();
        } else {
          SendCardActivity.selectCard.clear();
          SendCardActivity.selectCard.add(organization.getImId());
        }
        // The listener runs after selectCard has been updated, so it sees the new selection.
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, getAdapterPosition());
        }
        // Every row is rebound so the row that was ticked before is unticked too.
        notifyDataSetChanged();
      }catch (Exception e){
        ToastUtil.show(R.string.data_exception);
      }
    }
  }


  /**
   * A disabled row is unticked; only enabled rows are set from the selection.
   */
  private void setCheckBox(OrganizationBean organization, PeopleHolder pHolder) {
    if (organization.isEnable()) {
      pHolder.mCbChoose.setEnabled(true);
      // An enabled row is ticked exactly when its IM id is in selectCard, so the rebind after a
      // click shows the new selection.
      if (SendCardActivity.selectCard.contains(organization.getImId())) {
        pHolder.mCbChoose.setChecked(true);
      } else {
        pHolder.mCbChoose.setChecked(false);
      }
    } else {
      pHolder.mCbChoose.setEnabled(false);
      pHolder.mCbChoose.setChecked(false);
    }
  }
}
