/*
 * Lets the user pick one alumni label from the full list fetched from the server, with the label
 * from the intent extra "label" marked as already chosen. The choice is posted on EventBus as a
 * selectLabelEvent and the screen closes; the back button closes it without posting anything.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.radioAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.selectLabelEvent;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.AlumniLabelBean;
import com.edu.eduapp.http.bean.JsonBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加标签
 */
public class AddLabelActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private radioAdapter adapter;
    private String label;

    @Override
    protected void initView() {
        // The label chosen earlier, possibly null; it decides which row starts checked.
        label=getIntent().getStringExtra("label");
        title.setText(R.string.edu_alumni_select_label);
        adapter=new radioAdapter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Tapping a row calls select with that row's bean.
        adapter.setOnClick(this::select);

        getAllLabel();
    }



    @Override
    protected int setLayout() {
        return R.layout.activity_select_label;
    }

    @OnClick({R.id.img_back})
    public void onClick() {
        finish();
    }

    public void select(JsonBean bean) {
        // Posts 0 as the first argument, with the label name and its id as a string, where
        // AddLocationActivity posts 1 with location data.
        EventBus.getDefault().post(new selectLabelEvent(0,bean.getName(),bean.getTypeId()));
        finish();
    }

    /**
     * Collects the converted labels; it is filled only by getAllLabel, which runs once from
     * initView, so it is not cleared before adding.
     */
    private List<JsonBean> jsonBeans=new ArrayList<>();
    /**
     * 获取全部标签
     */
    private void getAllLabel() {
        // The prompt dialog shown here is dismissed on both success and failure.
        showPromptDialog();
        httpHelper.getInstance().getAllLabel(LanguageUtil.getLanguage(this)).enqueue(new CallBack<Result<List<AlumniLabelBean>>>() {
            @Override
            public void onSuccess(Result<List<AlumniLabelBean>> ob) {
                dismissPromptDialog();
                if (ob.getStatus() == 1000) {
                    // Each label maps to a bean with content as name, description as nickName and
                    // numeric id as typeId. E.g. with label "A" in the intent, only the label
                    // whose content is "A" starts checked.
                    for (AlumniLabelBean bean:ob.getResult()){
                        JsonBean jsonBean=new JsonBean();
                        jsonBean.setName(bean.getContent());//标签内容
                        jsonBean.setNickName(bean.getLabelDescribe());//描述
                        jsonBean.setTypeId(String.valueOf(bean.getId()));//ID
                        jsonBean.setJsonType(1);
                        if(!TextUtils.isEmpty(label)&&label.equals(bean.getContent())){
                            jsonBean.setCheck(true);
                        }else{
                            jsonBean.setCheck(false);
                        }
                        jsonBeans.add(jsonBean);
                    }
                    // The second argument is true only when no label came in with the intent.
                    adapter.refresh(jsonBeans,TextUtils.isEmpty(label));
                }else{
                    showToast(ob.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                dismissPromptDialog();
                showToast(msg);
            }
        });
    }

}
