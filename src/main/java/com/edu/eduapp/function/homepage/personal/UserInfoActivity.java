/*
 * Shows the signed-in user's profile and lets them change the avatar, home address and phone, open
 * the car list and QR code, and toggle a masked ID number. initView prefetches the address tree,
 * which UserInfoPresenter caches, and then loads the profile into userInfo. The address picker
 * reads that cache or fetches the tree on demand, and a pick goes back through the presenter to
 * updateAddress. Avatar picks arrive through onActivityResult into PictureSelectUtil, which hands
 * the file to uploadAvatar. Event-bus handlers refresh the phone, car count and name when other
 * screens post changes.
 */
package com.edu.eduapp.function.homepage.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.edu.eduapp.R;
import com.edu.eduapp.RoleInfo;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.UpdateIconEvent;
import com.edu.eduapp.event.UpdateNameEvent;
import com.edu.eduapp.event.UserInfoEvent;
import com.edu.eduapp.function.chat.tools.QrCodeActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.http.bean.AddressBean;
import com.edu.eduapp.http.bean.M_City;
import com.edu.eduapp.http.bean.M_Country;
import com.edu.eduapp.http.bean.M_Province;
import com.edu.eduapp.http.bean.UserInfoBean;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.picture.PictureSelectUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.okhttp.result.Result;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.belterio.facefingerprint.httpnetwork.CasNetHttp;
import net.belterio.facefingerprint.httpnetwork.CasStatusListener;
import net.belterio.facefingerprint.httpnetwork.InterfaceData;

import org.apache.http.Header;

public class UserInfoActivity extends BaseActivity implements CasStatusListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.headPortrait)
    ImageView headPortrait;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.roleList)
    TextView roleList;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.userTel)
    TextView userTel;
    @BindView(R.id.cardNum)
    TextView cardNum;
    @BindView(R.id.address)
    TextView address;
    /**
     * Created on each avatar tap and null until the first one, which onActivityResult checks
     * before forwarding results.
     */
    private PictureSelectUtil util;
    @BindView(R.id.sfzh)
    TextView sfzh;
    @BindView(R.id.showID)
    ImageView showID;
    /**
     * Full ID number from the last profile load; empty until userInfo receives one.
     */
    private String fullId = "";
    /**
     * Masked form of fullId. While no ID has loaded it stays empty, so toggling the field shows an
     * empty string.
     */
    private String maskedId = "";
    /**
     * True while the unmasked ID is on screen. The first tap sets it and shows fullId.
     */
    private boolean isShowFullId = false;
    private UserInfoPresenter presenter;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // getAddress with a null listener only fills the "city" cache, so a later address tap can
        // skip the network.
        presenter = new UserInfoPresenter(this);
        presenter.getAddress(null);
        title.setText(R.string.edu_user_info);
        GlideUtil.setHeadPicture(headPortrait, context);
        // The dialog opened here is closed by userInfo on both success and failure.
        showPromptDialog();
        presenter.getUserInfo(this::userInfo);
    }

    @OnClick({R.id.QR_code, R.id.headPortrait, R.id.changeTel, R.id.img_back, R.id.setAddress, R.id.showID, R.id.sfzh, R.id.carInfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carInfo://车辆信息
                startActivity(new Intent(this, MyCarActivity.class));
                break;
            case R.id.changeTel://修改号码
                // With "openCas" set, the phone change goes through the CAS safety page, whose
                // result returns in callBack; otherwise the local ChangeTelActivity is opened.
                if (CASSPUtil.getBoolean(context, "openCas")) {
                    InterfaceData.getInstance().getSafePageBean(CasNetHttp.URL + "cas/", this);
                } else {
                    startActivity(new Intent(this, ChangeTelActivity.class));
                }
                break;
            case R.id.sfzh:
            case R.id.showID:
                // The ID text and its eye icon toggle the same state; e.g. a 20-character ID shows
                // as its first two characters, sixteen asterisks and its last two while masked.
                if (isShowFullId){
                    isShowFullId = false;
                    sfzh.setText(maskedId);
                    showID.setImageResource(R.drawable.edu_sfzh);
                }else {
                    isShowFullId = true;
                    sfzh.setText(fullId);
                    showID.setImageResource(R.drawable.edu_sfzh_mingwen);
                }
                break;
            case R.id.img_back://返回
                finish();
                break;
            case R.id.headPortrait://修改头像
                // A new PictureSelectUtil replaces the field on each tap, so onActivityResult
                // forwards to the latest selection, and the chosen file then flows to
                // uploadAvatar.
                util = new PictureSelectUtil(this);
                util.selectPicture();
                util.setOnFileLisenter(this::uploadAvatar);
                break;
            case R.id.setAddress://修改家庭地址
                // A cached address tree is parsed straight into the picker; with no cache the tree
                // is fetched, and the picker opens from the address callback.
                String cityJson = ConfigUtil.getString(context, "city");
                if (TextUtils.isEmpty(cityJson)) {
                    showPromptDialog();
                    presenter.getAddress(this::address);
                } else {
                    AddressBean addressBean = new Gson().fromJson(cityJson, AddressBean.class);
                    setAddress(addressBean.getCountries());
                }
                break;
            case R.id.QR_code:
                startActivity(new Intent(this, QrCodeActivity.class));
                break;
        }
    }

    /**
     * An update posted elsewhere refreshes the phone (status 1, from the "tel" cache) or the car
     * count (status 2) without reloading the profile.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setUserTel(UserInfoEvent event) {
        if (event.getStatus() == 1) {
            userTel.setText(UserSPUtil.getString(context, "tel"));
        } else if (event.getStatus() == 2) {
            // A count of 0 or less shows the no-car text instead of a number.
            if (event.getNumber() > 0) {
                cardNum.setText(event.getNumber() + getString(R.string.edu_number));
            } else {
                cardNum.setText(R.string.edu_not_car_into);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(UpdateNameEvent event) {
        // The name is read from the user cache, so it shows whatever was stored there before the
        // event was posted.
        userName.setText(UserSPUtil.getString(context, "userName"));
    }

    /**
     * Held in a field so the cancel and select buttons of the picker's custom layout, wired inside
     * the builder, can reach the built view.
     */
    private OptionsPickerView pvOptions;

    /**
     * Callback for the on-demand address fetch. bean is null when success is false.
     */
    public void address(boolean success, AddressBean bean, String errorMessage) {
        dismissPromptDialog();
        if (success) {
            setAddress(bean.getCountries());
        } else {
            showToast(errorMessage);
        }
    }

    /**
     * Callback for the profile load started in initView; on failure only a toast shows. The name
     * and role come from local state rather than from bean.
     */
    public void userInfo(boolean success, UserInfoBean bean, String errorMessage) {
        dismissPromptDialog();
        if (!success) {
            showToast(errorMessage);
            return;
        }
        userName.setText(UserSPUtil.getString(context, "userName"));
        roleList.setText(RoleInfo.getRole(this));
        // A missing sex is treated as "0"; "1" and "2" pick the two gender labels, and any other
        // value falls to the no-info label.
        String sex = bean.getSex();
        if (TextUtils.isEmpty(sex)) {
            sex = "0";
        }
        switch (sex) {
            case "1":
                gender.setText(R.string.edu_boy);
                break;
            case "2":
                gender.setText(R.string.edu_girl);
                break;
            case "0":
            default:
                gender.setText(R.string.edu_no_info);
                break;
        }
        address.setText(bean.getAddress());
        // fullId takes the bean value even when it is empty, in which case maskedId and the shown
        // text keep their previous values.
        fullId = bean.getID();
        if (!TextUtils.isEmpty(fullId)){
            // mask everything except the first and last two characters
            String middle = fullId.substring(2, fullId.length() - 2);

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < middle.length(); i++) {
                builder.append("*");
            }
            // E.g. "ab12345cd" gives middle "12345" and a masked text of "ab*****cd".
            maskedId = fullId.replace(middle,builder.toString());
            sfzh.setText(maskedId);
        }

        // The phone number is also cached for other screens.
        UserSPUtil.putString(this,"tel",bean.getTel());
        userTel.setText(bean.getTel());
        if (bean.getCarNumber() > 0) {
            cardNum.setText(bean.getCarNumber() + getString(R.string.edu_number));
        } else {
            cardNum.setText(R.string.edu_not_car_into);
        }
    }

    /**
     * Indices of the last chosen country, province and city; the picker opens preselected at them,
     * so reopening it on this screen starts at the previous pick.
     */
    private int defaultRegion = 0;
    private int defaultProvince = 0;
    private int defaultCity = 0;

    /**
     * Builds the three-level picker: options2Items holds each country's provinces and
     * options3Items each province's cities, indexed in parallel with options1Items.
     */
    private void setAddress(final List<M_Country> options1Items) {
        final List<List<M_Province>> options2Items = new ArrayList<>();
        final List<List<List<M_City>>> options3Items = new ArrayList<>();
        for (int i = 0; i < options1Items.size(); i++) {
            M_Country country = options1Items.get(i);
            List<M_Province> provinces = country.getProvinces();
            // A country without provinces gets one empty province holding one empty city, so every
            // country index still has a second and third column to select from.
            if (provinces.size() == 0) {
                List<M_Province> provinceList = new ArrayList<M_Province>();
                provinceList.add(new M_Province());
                options2Items.add(provinceList);
                List<M_City> cities = new ArrayList<M_City>();
                cities.add(new M_City());
                List<List<M_City>> listC = new ArrayList<>();
                listC.add(cities);
                options3Items.add(listC);
                continue;
            }
            options2Items.add(country.getProvinces());
            List<List<M_City>> cityList = new ArrayList<>();
            for (M_Province p : country.getProvinces()) {
                // Each province's cities are copied into a new list, not shared with the bean.
                cityList.add(new ArrayList<M_City>(p.getCities()));
            }
            options3Items.add(cityList);
        }
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            defaultRegion = options1;
            defaultProvince = option2;
            defaultCity = options3;
            // The names are joined with no separator; e.g. picks (0, 1, 2) use country 0, its
            // province 1 and that province's city 2, and an empty column adds nothing.
            String addr = options1Items.get(options1).getCountryName()
                    + (options2Items.get(options1).size() == 0 ? "" : options2Items.get(options1).get(option2).getName())
                    + (options3Items.get(options1).size() == 0 || options3Items.get(options1).get(option2).size() == 0 ? "" : options3Items.get(options1).get(option2).get(options3).getCityName());
            // The dialog is closed by updateAddress, which puts the new text on screen only when
            // the server accepted it.
            showPromptDialog();
            presenter.changeAddress(addr, this::updateAddress);
        }).setLayoutRes(R.layout.selcet_opition_layout, v -> {
            TextView title = v.findViewById(R.id.title);
            title.setText(R.string.edu_change_family_address);
            TextView cancel = v.findViewById(R.id.cancel);
            TextView select = v.findViewById(R.id.select);
            cancel.setOnClickListener(view -> pvOptions.dismiss());
            // Dismissing and then calling returnData fires the select listener above with the
            // current indices; cancel only dismisses, so nothing is sent.
            select.setOnClickListener(view -> {
                pvOptions.dismiss();
                pvOptions.returnData();
            });
        }).isAlphaGradient(false)
                .setLineSpacingMultiplier(3)
                .setSelectOptions(defaultRegion, defaultProvince, defaultCity)
                .setItemVisibleCount(5)
                .setContentTextSize(16)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    public void updateAddress(boolean success, String data, String errorMessage) {
        dismissPromptDialog();
        if (success){
            address.setText(data);
        }else {
            showToast(errorMessage);
        }
    }

    /**
     * Posts the picked image as multipart field "file1", together with the IM account id, to the
     * configured avatar upload URL. A missing file returns before the dialog opens.
     */
    private void uploadAvatar(File file) {
        if (!file.exists()) {
            return;
        }
        showPromptDialog();
        RequestParams params = new RequestParams();
        params.put("userId", UserSPUtil.getString(this, "imAccount"));
        try {
            params.put("file1", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        String uploadAvatarUrl = coreManager.getConfig().AVATAR_UPLOAD_URL;
        client.post(uploadAvatarUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissPromptDialog();
                boolean isSuccess = false;
                // Success needs status 200 and a body that parses to a Result with the success
                // code. Another code shows the server's message and returns, while a non-200
                // status or an unparsable body ends in the generic failure toast.
                if (statusCode == 200) {
                    Result result = null;
                    try {
                        result = JSON.parseObject(new String(responseBody), Result.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        if (result.getResultCode() == Result.CODE_SUCCESS) {
                            isSuccess = true;
                        } else {
                            showToast(result.getResultMsg());
                            return;
                        }
                    }
                }
                if (isSuccess) {
                    showToast(R.string.upload_avatar_success);

                    // After success the avatar for this account is updated, both timestamps are
                    // set to now, the header image reloads and UpdateIconEvent tells other
                    // subscribers to refresh.
                    AvatarHelper.getInstance().updateAvatar(UserSPUtil.getString(UserInfoActivity.this, "imAccount"));

                    UserSPUtil.putString(context, "systemTime", String.valueOf(System.currentTimeMillis()));
                    UserSPUtil.putString(context, "msgTime", String.valueOf(System.currentTimeMillis()));

                    GlideUtil.setHeadPicture(headPortrait,context);
                    EventBus.getDefault().post(new UpdateIconEvent());
                } else {
                    showToast(R.string.upload_avatar_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissPromptDialog();
                showToast(R.string.upload_avatar_failed);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picture results to the selector, which stays null until the avatar has been
        // tapped once.
        if (util != null) {
            util.NewOnResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void callBack(int taskid, int code, String msg, Object data) {
        dismissPromptDialog();
        // Result of the CAS safety-page request made by the phone-change tap; code 1000 means data
        // holds the page URL, which is opened in WebViewActivity, and any other code shows msg.
        if (code == 1000) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", (String) data);
            intent.putExtra("name", "账号与安全");
            startActivity(intent);
        } else {
            showToast(msg);
        }
    }
}
