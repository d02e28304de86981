/*
 * Feeds a RecyclerView that lists the people and departments of one level, each with a checkbox,
 * plus a single placeholder row when there is nothing to show. Each OrganizationBean's type
 * doubles as the view type, so getItemViewType, onCreateViewHolder and onBindViewHolder all branch
 * on the same codes. Selection lives on the beans: setAllChoose and clearChoose set it in bulk,
 * setSelectStatus copies it from the shared CommonPersist id sets, and the counting methods read
 * it back. Row taps go to itemClickListener, while a department's next-level text goes to
 * childClickListener.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.http.bean.OrganizationBean;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.listener.OnItemChildClickListener;
import com.edu.eduapp.listener.OnItemClickListener;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.widget.CircleImageView;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

// 类型：1000 人员，2000 部门，3000 空数据
public class CreateDeptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The adapter owns this list: initData copies into it and getAllData hands out this same live
     * instance, so a caller who edits it must notify the adapter to see the change.
     */
    private List<OrganizationBean> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener childClickListener;
    private Context context;
    private String type;

    public CreateDeptAdapter(Context context, String type) {
        this.type = type;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<OrganizationBean> getAllData(){
        return data;
    }

    /**
     * 全选
     */
    public void setAllChoose(){
        // Marks every bean in data, disabled ones included, and then redraws all rows at once.
        for (OrganizationBean organizationBean : data){
            organizationBean.setCheck(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 清除选择
     */
    public void clearChoose(){
        for (OrganizationBean organizationBean : data){
            organizationBean.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据选择的部门人员数据进行更新界面
     */
    public void setSelectStatus(){
        // People match by IM id against CommonPersist.createImIds; departments match by the key
        // code + "-" + idenity against CommonPersist.createDeptIds, so code "A1" with idenity 2
        // looks up "A1-2". Beans of any other type keep their current check state.
        for (OrganizationBean organizationBean : data){
            if (organizationBean.getType() == 1000){
                if (CommonPersist.createImIds.contains(organizationBean.getImId())){
                    organizationBean.setCheck(true);
                }else {
                    organizationBean.setCheck(false);
                }
            }
            if (organizationBean.getType() == 2000){
                if (CommonPersist.createDeptIds.contains(organizationBean.getCode()+"-"+organizationBean.getIdenity())){
                    organizationBean.setCheck(true);
                }else {
                    organizationBean.setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取可用的数量
     */
    public int getValidCount(){
        // Adds one for each enabled person and the full userNum of each department, enabled or
        // not. For example, an enabled person, a disabled person and a department of 5 give 1 + 0
        // + 5 = 6.
        int validCount = 0;
        for (OrganizationBean organizationBean : data){
            if (organizationBean.getType() == 1000){
                 if (organizationBean.isEnable()){
                     validCount++;
                 }
            }
            if (organizationBean.getType() == 2000){
                validCount = validCount+organizationBean.getUserNum();
            }
        }
        return validCount;
    }

    /**
     * 获取可用且选中的数量
     */
    public int getSelectCount(){
        // Uses the same weights as getValidCount, but only for checked beans. A checked department
        // adds its userNum whether or not it is enabled, while a checked disabled person adds 0.
        int validCount = 0;
        for (OrganizationBean organizationBean : data){
            if (organizationBean.getType() == 1000){
                if (organizationBean.isEnable() && organizationBean.isCheck()){
                    validCount++;
                }
            }
            if (organizationBean.getType() == 2000) {
                if (organizationBean.isCheck()){
                    validCount = validCount + organizationBean.getUserNum();
                }
            }
        }
        return validCount;
    }


    public void initData(List<OrganizationBean> data){
         // Copies the elements into the owned list rather than keeping the caller's list; the bean
         // objects themselves are shared.
         this.data.clear();
         this.data.addAll(data);
         notifyDataSetChanged();
    }

    public void setEmpty(){
        // Leaves one bean of type 3000, which gets the empty_no_data_layout row; onBindViewHolder
        // matches neither holder class for it, so nothing is bound.
        data.clear();
        OrganizationBean organizationBean = new OrganizationBean();
        organizationBean.setType(3000);
        data.add(organizationBean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1000 and 2000 falls through to the placeholder layout.
        if (viewType == 1000){
            View itemView = inflater.inflate(R.layout.item_create_dept_normal, parent, false);
            return new PeopleHolder(itemView);
        }else if (viewType == 2000){
            View itemView = inflater.inflate(R.layout.item_create_dept_other, parent, false);
            return new OrgHolder(itemView);
        }else {
            View itemView = inflater.inflate(R.layout.empty_no_data_layout, parent, false);
            return new EmptyHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrganizationBean bean = data.get(position);

        if (holder instanceof OrgHolder){
            OrgHolder orgHolder = (OrgHolder) holder;
            // Builds text such as "X（12人）" from the department name and userNum, using full-width
            // parentheses.
            String name = bean.getDepeName()+"（"+bean.getUserNum()+"人）";
            orgHolder.orgName.setText(name);
            // The checkbox only mirrors the bean. Being non-clickable, a tap does not toggle it
            // directly, and the row's own click listener handles the tap.
            orgHolder.mCbChoose.setClickable(false);

            orgHolder.mCbChoose.setEnabled(bean.isEnable());
            orgHolder.mCbChoose.setChecked(bean.isCheck());

            // The next-level text is active only for an enabled, unchecked department and then
            // uses themeColor; a checked or disabled department gets a disabled, grey link.
            orgHolder.mTvNext.setEnabled(bean.isEnable() && !bean.isCheck());
            orgHolder.mTvNext.setTextColor(bean.isEnable() && !bean.isCheck() ?
                    context.getResources().getColor(R.color.themeColor):context.getResources().getColor(R.color.grey));
        }
        if (holder instanceof PeopleHolder){
            PeopleHolder peopleHolder = (PeopleHolder) holder;
            peopleHolder.mCbChoose.setClickable(false);
            peopleHolder.mCbChoose.setEnabled(bean.isEnable());
            peopleHolder.mCbChoose.setChecked(bean.isCheck());
            String avatarUrl = AvatarHelper.getAvatarUrl(bean.getImId(), true);
            GlideUtil.circleHead(peopleHolder.iv_head,context,avatarUrl);
            peopleHolder.tv_name.setText(bean.getName());
            // Holders are recycled, so labels left by the previously bound person are removed
            // before this person's roles are added.
            peopleHolder.relationship.removeAllViews();
            if (bean.getRoleList()!=null&&bean.getRoleList().size()>0){
                for (RoleListBean roleListBean : bean.getRoleList()){
                    TextView lableName = new TextView(context);
                    lableName.setText(roleListBean.getName());
                    lableName.setTextColor(context.getResources().getColor(R.color.white));
                    // Each role becomes a white 9sp label on the edu_emo_info background, as tall
                    // as the container, with a 10 px end margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMarginEnd(10);
                    lableName.setLayoutParams(layoutParams);
                    lableName.setBackground(context.getResources().getDrawable(R.drawable.edu_emo_info));
                    lableName.setGravity(Gravity.CENTER);
                    lableName.setTextSize(9);
                    peopleHolder.relationship.addView(lableName);
                }
            }
            peopleHolder.orgName.setText(bean.getDepeName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is returned as the view type, so a type-1000 bean gets a PeopleHolder
        // and a type-2000 bean an OrgHolder.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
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
         @BindView(R.id.cb_choose_person)
         CheckBox mCbChoose;

        PeopleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null){
                 // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the data is
                 // changing, and that value is passed on unchanged.
                 itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    class OrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

          @BindView(R.id.tv_other_name)
          TextView orgName;
          @BindView(R.id.cb_choose_or)
          CheckBox mCbChoose;
        @BindView(R.id.tv_subordinate)
        TextView mTvNext;

        OrgHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mTvNext.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on the next-level text go to childClickListener, and a tap anywhere else on the
            // row goes to itemClickListener. If the matching listener is not set, the tap is
            // dropped.
            if (v.getId() == R.id.tv_subordinate){
                if (childClickListener != null){
                    childClickListener.onItemChildClick(v ,getAdapterPosition());
                }
            }else {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }

            }
        }
    }
}
