/*
 * Fetches the invoice details once in initView for the stored user id and feeds the reply to the
 * adapter. There is no reload or paging, so new data needs the screen to be opened again.
 */
package com.edu.eduapp.function.homepage.personal;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.adapter.InvoiveAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.InvoiceBean;
import com.edu.eduapp.http.bean.InvoiceBody;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import java.util.List;

/**
 * 开票信息：the invoicing details the server gives (1002 shows its text in the empty row).
 */
public class InvoiceActivity extends BaseActivity {
    private InvoiveAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_invoice);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvoiveAdapter();
        recyclerView.setAdapter(adapter);
        // Only the user id goes in the body; the language is passed beside it in the call.
        InvoiceBody body = new InvoiceBody();
        body.setUserId(UserSPUtil.getString(this, "userId"));
        showPromptDialog();
        httpHelper.getInstance().getInvoice(LanguageUtil.getLanguage(this), body).enqueue(new CallBack<Result<List<InvoiceBean>>>() {
            @Override
            public void onSuccess(Result<List<InvoiceBean>> result) {
                dismissPromptDialog();
                // Status 1000 fills the adapter and 1002 puts the server's text in the empty row.
                // Any other status only shows a toast and leaves the list empty.
                if (result.getStatus() == 1000) {
                    adapter.initData(result.getResult());
                } else if (result.getStatus() == 1002) {
                    adapter.setEmpty(result.getMsg());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                // A network failure dismisses the spinner and shows the message, and the list
                // stays empty.
                dismissPromptDialog();
                showToast(msg);
            }
        });
    }
}
