/*
 * Composes an alumni feed post in one of two modes chosen by the EXTRA_TYPE extra: an original
 * post with text, picked photos, label and location, or a forward of an existing AlumniListBean
 * with a comment. For an original post, publishing turns the photo paths into files, optionally
 * compresses them on a background thread that hands the result to handler, uploads them, and then
 * calls release with the joined image URLs; a text-only post calls release directly. Label and
 * location arrive as selectLabelEvent objects over EventBus and are kept in eventLabel and
 * eventLocation, which release and forward both read. Leaving an unfinished original post offers
 * to save it as a draft in AlumniCacheUtil, and getInfo restores that draft on the next open.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.AdapterPicture;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.dialog.NoTitleDialog;
import com.edu.eduapp.event.RefreshEvent;
import com.edu.eduapp.event.selectLabelEvent;
import com.edu.eduapp.function.chat.PicformatUtil;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.ForContentBean;
import com.edu.eduapp.http.bean.ForwardBody;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SaveDynamic;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.picture.UplodePicture;
import com.edu.eduapp.utils.share_data.AlumniCacheUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.widget.EditTextWithScrollView;
import com.edu.eduapp.widget.ninegrid.NineGridTestLayout;
import com.edu.eduapp.widget.photopicker.PhotoPagerAdapter;
import com.edu.eduapp.widget.photopicker.SelectModel;
import com.edu.eduapp.widget.photopicker.intent.PhotoPickerIntent;
import com.edu.eduapp.widget.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;

public class ReleaseInfoActivity extends BaseActivity {

    @BindView(R.id.left_btn)
    TextView left_btn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    TextView right_btn;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.content)
    EditTextWithScrollView content;
    @BindView(R.id.picture)
    RecyclerView recyclerView;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.contentNum)
    TextView contentNum;

    /**
     * ORIGINAL and FORWARD are the two values read from EXTRA_TYPE; EXTRA_DY carries the
     * serialized AlumniListBean that a forward is built from.
     */
    public static final int ORIGINAL = 1000;
    public static final int FORWARD = 2000;//转发
    public static final String EXTRA_TYPE = "DyType";
    public static final String EXTRA_DY = "dynamic";

    private Gson gson = new Gson();
    /**
     * Stays ORIGINAL when the starting intent has no EXTRA_TYPE extra.
     */
    private int type = ORIGINAL;
    AdapterPicture adapterPicture;
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    /**
     * Local file paths in display order; this one list feeds the adapter, the picker's
     * preselection, the upload and the saved draft.
     */
    List<String> mPhotoList = new ArrayList<>();
    /**
     * Both stay null until the user picks a label or location, or getInfo restores one from the
     * draft; release and forward send location fields only when eventLocation is set.
     */
    private selectLabelEvent eventLabel;
    private selectLabelEvent eventLocation;
    /**
     * Set only in forward mode, from the EXTRA_DY extra.
     */
    private AlumniListBean bean;
    private AlumniPresenter presenter;
    private boolean isOriginal = false;//是否选择原图（原图不压缩）
    /**
     * Filled by getForList with the chain of earlier forward comments; it is used only as the
     * input hint.
     */
    private String forContent = "";//转发内容text

    @Override
    protected int setLayout() {
        return R.layout.activity_release_info;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // The presenter must exist before the forward branch below calls getForList.
        presenter = new AlumniPresenter(this);
        //输入内容判断
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 600, e.g. "42/600"; this counter only displays
                // the length and does not cut the text.
                contentNum.setText(editable.length() + "/600");
            }
        });
        left_btn.setText(R.string.cancel);

        // The mode has to be known before choosing which branch builds the screen.
        type = getIntent().getIntExtra(EXTRA_TYPE, ORIGINAL);

        right_btn.setText(R.string.edu_alumni_publish);

        if (type == ORIGINAL) {//发布
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // Posting waits until the RecyclerView has been laid out so its width is known; each
            // cell gets a third of it, e.g. 1080 px gives 360 px items. Until this runnable runs,
            // adapterPicture is null.
            recyclerView.post(() -> {
                int itemWidth = recyclerView.getWidth() / 3;
                adapterPicture = new AdapterPicture(itemWidth);
                recyclerView.setAdapter(adapterPicture);
                // Shows any photos already in mPhotoList, such as those restored from the draft by
                // getInfo.
                adapterPicture.addData(mPhotoList);

                adapterPicture.setOnDeleteLisenter(new AdapterPicture.onDeleteListener() {
                    @Override
                    public void deletePosition(int position) {
                        // The item is removed from the backing list first, then the whole list is
                        // pushed to the adapter again.
                        mPhotoList.remove(position);
                        adapterPicture.addData(mPhotoList);
                    }

                    @Override
                    public void addPhoto() {
                        // Both storage and camera must be granted before the picker opens; a
                        // partial grant (isAll false) neither opens it nor shows a toast.
                        XXPermissions.with(ReleaseInfoActivity.this).permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    selectPhoto();

                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                showToast(R.string.edu_permission_not_allowed);
                            }

                        });
                    }

                    @Override
                    public void editPhoto(int position) {
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(ReleaseInfoActivity.this);
                        intent.setCurrentItem(position);
                        intent.setPhotoPaths((ArrayList) adapterPicture.getData());
                        // Request code 50000 is matched in onActivityResult to read back the
                        // edited photo paths.
                        startActivityForResult(intent, 50000);
                    }
                });
            });
            title.setText(R.string.edu_alumni_publish_dynamics);
            getInfo();//获取缓存
        } else {//转发
            title.setText(R.string.forward);
            content.setHint(R.string.edu_alumni_forward);
            recyclerView.setVisibility(View.GONE);
            // If the extra is missing, bean stays null, none of the forward preview is set up, and
            // forward() later refuses with a data error.
            bean = (AlumniListBean) getIntent().getSerializableExtra(EXTRA_DY);
            if (bean != null) {
                // A forward keeps the original post's label, so the label picker is disabled and
                // forward() sends bean's label id rather than eventLabel.
                label.setEnabled(false);
                if (TextUtils.isEmpty(bean.getLableName())) {
                    label.setVisibility(View.GONE);
                } else {
                    label.setText(bean.getLableName());
                }
                String imagesArray = null;
                ViewStub viewStub = findViewById(R.id.forward);
                // The ViewStub is inflated once here; forwardContent and nineGridLayout can be
                // found only after this call.
                viewStub.inflate();

                TextView forwardContent = findViewById(R.id.forwardContent);

                StringBuilder text = new StringBuilder();
                // Action type 1 previews the post's own author, text and images; type 5 previews
                // the post it forwarded instead, or a grey placeholder with no images when
                // oriDynamicIsDelete is non-zero. Other types leave the preview empty.
                if (bean.getActionType() == 1) {//原创帖
                    text.append(bean.getNickName()).append("：").append(bean.getContent());
                    imagesArray = bean.getImage();
                    getForList(String.valueOf(bean.getId()));

                    forwardContent.setText(text.toString());
                } else if (bean.getActionType() == 5) {//转发帖
                    //原文判断
                    getForList(String.valueOf(bean.getId()));
                    if (bean.getOriDynamicIsDelete() == 0) {
                        text.append(bean.getOriDynamic().getNickName()).append("：").append(bean.getOriDynamic().getContent());
                        imagesArray = bean.getOriDynamic().getImage();
                        forwardContent.setText(text.toString());
                    } else {
                        forwardContent.setText(R.string.edu_alumni_content_delete);
                        forwardContent.setTextColor(getResources().getColor(R.color.alumni_gay));
                    }
                }

                // Images arrive as one comma-separated string, e.g. "a.jpg,b.jpg,c.jpg" gives
                // three URLs for the nine-grid; when imagesArray is still null or empty the grid
                // gets no list.
                if (!TextUtils.isEmpty(imagesArray)) {
                    List<String> imageList = new ArrayList<>(Arrays.asList(imagesArray.split(",")));
                    NineGridTestLayout layout = findViewById(R.id.nineGridLayout);
                    layout.setUrlList(imageList);
                }
            }
        }
    }


    @OnClick({R.id.left_btn, R.id.label, R.id.right_btn, R.id.location})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.left_btn:
                // A forward closes at once; an original post goes through showDialog so the draft
                // can be saved.
                if (type == FORWARD) {
                    finish();
                } else {
                    showDialog();
                }
                break;
            case R.id.label:
                intent = new Intent(this, AddLabelActivity.class);
                // The current text is passed so the picker can show the present choice; its result
                // comes back through EventBus to setLocation, not through onActivityResult.
                intent.putExtra("label", label.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.location:
                intent = new Intent(this, AddLocationActivity.class);
                intent.putExtra("location", location.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.right_btn:
                if (type == FORWARD) {
                    forward();
                } else {
                    // Publishing needs at least one photo or non-blank text.
                    if (mPhotoList.size() == 0 && TextUtils.isEmpty(content.getText().toString().trim())) {
                        showToast(R.string.edu_alumni_release_tip);
                    } else {
                        if (mPhotoList.size() == 0) {
                            release("");
                        } else {
                            // This prompt stays up until the upload callbacks or the handler's
                            // error path dismiss it; release then shows its own prompt.
                            showPromptDialog(getString(R.string.edu_pic_loading));
                            // isOriginal is set from the picker's "original" flag, so true means
                            // the user asked for the original images and compression is skipped.
                            if (isOriginal) {
                                uploadPictures(getFileList(mPhotoList));//直接上传
                            } else {
                                compress();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    final void selectPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        // The current selection is passed as preselected, so the picker's result replaces the
        // whole list in onActivityResult. The cast holds because both the initializer and the
        // preview branch store an ArrayList.
        intent.setSelectedPaths((ArrayList<String>) mPhotoList);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                // Read from every pick, so the most recent pick decides whether the whole list is
                // compressed, including photos kept from earlier picks.
                isOriginal = data.getBooleanExtra("select_result_Original", false);
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                if (photos == null) {
                    showToast(R.string.data_exception);
                    return;
                }
                // Clearing before addAll makes the picker's result replace the selection instead
                // of appending to it.
                mPhotoList.clear();
                mPhotoList.addAll(photos);
                adapterPicture.addData(mPhotoList);
            } else {
                ToastUtil.show(R.string.c_photo_album_failed);
            }
        }
        // The preview returns a JSON list of items in order; an edited item contributes its
        // resultPath, an unchanged one its original path. Any failure here, including missing
        // data, shows a data error and leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 50000) {
            try {
                List<PhotoPagerAdapter.Item> items = JSON.parseArray(data.getStringExtra("preview_result"), PhotoPagerAdapter.Item.class);
                List<String> resultList = new ArrayList<>(items.size());
                for (PhotoPagerAdapter.Item item : items) {
                    if (item.changed) {
                        resultList.add(item.resultPath);
                    } else {
                        resultList.add(item.path);
                    }
                }
                mPhotoList = resultList;
                adapterPicture.addData(resultList);
            } catch (Exception e) {
                showToast(R.string.data_exception);
            }
        }
    }

    private void compress() {
        // The file list is built on the main thread before the worker starts, so the worker never
        // reads mPhotoList.
        List<File> fileList = getFileList(mPhotoList);
        List<File> fileCompressList = new ArrayList<>();
        new Thread(() -> {
            for (File file : fileList) {
                try {
                    String name = file.getName().toLowerCase();
                    // Only names ending in jpg, jpeg, png or webp are compressed, and of those any
                    // that PicformatUtil.isGif reports as GIF is passed through as is; every other
                    // file is uploaded unchanged.
                    if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png") || name.endsWith("webp")) {
                        if (PicformatUtil.isGif(file.getPath())) {
                            fileCompressList.add(file);
                        } else {
                            // Luban's get compresses synchronously and blocks, which is why this
                            // loop runs on its own thread.
                            fileCompressList.add(Luban.with(context).load(file).get(file.getPath()));
                        }
                    } else {
                        fileCompressList.add(file);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "run: 压缩失败! " + e.getMessage());
                    fileCompressList.add(file);
                }
            }
            // The result goes through handler so uploadPictures and the dialog calls run on the
            // thread that created handler, not on the worker.
            Message message = new Message();
            message.obj = fileCompressList;
            handler.sendMessage(message);
        }).start();
    }

    private List<File> getFileList(List<String> photoList) {
        List<File> sourceList = new ArrayList<>();
        for (String path : photoList) {
            sourceList.add(new File(path));
        }
        return sourceList;
    }


    /**
     * Any failure in the cast or the upload call dismisses the prompt shown in onClick, so the
     * screen is not left blocked.
     */
    private Handler handler = new Handler(message -> {
        try {
            List<File> fileList = (List<File>) message.obj;
            uploadPictures(fileList);
        } catch (Exception e) {
            Log.d(TAG, "handleMessage: " + e.getMessage());
            showToast(R.string.data_exception);
            dismissPromptDialog();
        }
        return false;
    });

    private void uploadPictures(List<File> fileList) {
        // The upload URL comes from the config's alumni_new_picture entry; the listener's
        // callbacks end the prompt shown in onClick.
        new UplodePicture().ReUploadPic(coreManager.getConfig().alumni_new_picture, fileList, new UplodePicture.UploadLisenter() {
            @Override
            public void showLoading() {

            }

            @Override
            public void uploadSuccess(List<UplodePicture.DataBean> imgeslist) {
                dismissPromptDialog();
                StringBuilder images = new StringBuilder();
                for (UplodePicture.DataBean data : imgeslist) {
                    // Each image becomes "originalUrl-thumbUrl" and entries are joined by commas,
                    // e.g. two images give "o1-t1,o2-t2"; deleteCharAt drops the trailing comma.
                    images.append(data.getOUrl() + "-" + data.getTUrl());
                    images.append(",");
                }
                release(images.deleteCharAt(images.length() - 1).toString());
            }

            @Override
            public void uploadFail(String error) {
                dismissPromptDialog();
                showToast(error);
            }
        });
    }

    /**
     * 发布帖子
     */
    private void release(String images) {
        showPromptDialog(getString(R.string.edu_release_info));
        SaveDynamic saveDynamic = new SaveDynamic();
        // Location fields are sent only when a location was chosen or restored.
        if (eventLocation != null) {
            saveDynamic.setLatitude(eventLocation.getLatitude());
            saveDynamic.setLongitude(eventLocation.getLongitude());
            saveDynamic.setAddress(eventLocation.getAddressName());
            saveDynamic.setAddressDetail(eventLocation.getAddressDetail());
        }
        saveDynamic.setContent(content.getText().toString().trim());
        // Holds the joined URL string from uploadPictures, or "" for a text-only post.
        saveDynamic.setImage(images);
        if (eventLabel != null) {
            saveDynamic.setLableId(eventLabel.getTypeID());
        }
        saveDynamic.setUserId(UserSPUtil.getString(this, "userId"));
        httpHelper.getInstance().saveDynamic(LanguageUtil.getLanguage(this), saveDynamic).enqueue(new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                dismissPromptDialog();
                // Status 1000 counts as success: the draft cache is cleared, RefreshEvent(0) tells
                // listeners to reload, and the screen closes. Any other status shows the server
                // message and keeps the input so the user can retry.
                if (result.getStatus() == 1000) {
                    AlumniCacheUtil.clear(ReleaseInfoActivity.this);
                    EventBus.getDefault().post(new RefreshEvent(0));
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                dismissPromptDialog();
                showToast(errorMessage);
            }
        });
    }

    /**
     * 转发
     */
    private void forward() {
        if (bean == null) {
            showToast(R.string.data_exception);
            return;
        }
        String text = content.getText().toString().trim();
        // A forward needs typed text; the forward chain shown as the hint is not sent in the body.
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.edu_alumni_forward_text_not);
            return;
        }

        showPromptDialog();
        ForwardBody body = new ForwardBody();
        body.setUserId(UserSPUtil.getString(context, "userId"));
        body.setActionId(String.valueOf(bean.getId()));
        body.setContent(text);
        // The label comes from the forwarded post, since the label view is disabled in this mode.
        body.setLableId(String.valueOf(bean.getLableId()));

        if (eventLocation != null) {
            body.setLatitude(eventLocation.getLatitude());
            body.setLongitude(eventLocation.getLongitude());
            body.setAddress(eventLocation.getAddressName());
            body.setAddressDetail(eventLocation.getAddressDetail());
        }

        httpHelper.getInstance().forwardDynamic(LanguageUtil.getLanguage(context), body).enqueue(new CallBack<Result<Boolean>>() {
            @Override
            public void onSuccess(Result<Boolean> result) {
                dismissPromptDialog();
                // Success here needs both status 1000 and a true result; anything else shows the
                // server message and keeps the screen open.
                if (result.getStatus() == 1000 && result.getResult()) {
                    EventBus.getDefault().post(new RefreshEvent(0));
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                dismissPromptDialog();
                showToast(errorMessage);
            }
        });
    }


    /**
     * 展示数据
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setLocation(selectLabelEvent event) {
        // State 0 marks a label event and state 1 a location event; other states are ignored. When
        // the name equals "不显示" the visible text is cleared, but the event is still stored, so its
        // id or coordinates are still sent.
        if (event.getState() == 0) {
            this.eventLabel = event;
            if ("不显示".equals(event.getTypeName())) {
                label.setText("");
            } else {
                label.setText(event.getTypeName());
            }
        } else if (event.getState() == 1) {
            this.eventLocation = event;
            if ("不显示".equals(event.getAddressName())) {
                location.setText("");
            } else {
                location.setText(event.getAddressName());
            }
        }
    }


    /**
     * 获取转发内容列表
     */
    private void getForList(String id) {
        presenter.getForContentList(id, contentList -> {
            // Skips the update when the bound content view is null.
            if (content != null) {
                StringBuilder builder = new StringBuilder();
                for (ForContentBean item : contentList) {
                    // Builds the chain in list order, e.g. items (A, "hi") and (B, "ok") give "
                    // //@A：hi //@B：ok", which replaces the forward hint set in initView.
                    builder.append(" //@");
                    builder.append(item.getNickname());
                    builder.append("：");
                    builder.append(item.getContent());
                }
                forContent = builder.toString();
                content.setHint(forContent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In original mode the back key is consumed and super is skipped, so the default back
        // action does not run and showDialog decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK && type != FORWARD) {//拦截返回事件  转发不拦截
            showDialog();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * dialog替换返回键
     */
    public void showDialog() {
        // isNull also clears the cache when it reports an empty post, so closing an empty screen
        // leaves no stale draft.
        if (isNull()) {
            finish();
        } else {
            NoTitleDialog dialog = new NoTitleDialog();
            Bundle bundle = new Bundle();
            bundle.putString("text", getString(R.string.edu_alumni_draft));
            bundle.putString("left", getString(R.string.no_save));
            bundle.putString("right", getString(R.string.save));
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "draft");
            // Save writes the draft and then closes; Don't Save clears the cache and closes;
            // dismissing the dialog any other way leaves the screen open.
            dialog.setRightLisenter(() -> {
                saveInfo();
                finish();
            });
            dialog.setLeftLisenter(() -> {
                AlumniCacheUtil.clear(this);
                finish();
            });
        }
    }

    /**
     * 保存信息
     */
    private void saveInfo() {
        try {
            // Clearing first means a label or location that is now null does not survive from an
            // older draft.
            AlumniCacheUtil.clear(ReleaseInfoActivity.this);
            SharedPreferences.Editor editor = AlumniCacheUtil.getShare(ReleaseInfoActivity.this);

            editor.putString("content", content.getText().toString().trim());
            // Photos are saved as a JSON array of local paths, which getInfo reads back with Gson.
            editor.putString("picture", gson.toJson(mPhotoList));
            if (eventLabel != null) {
                editor.putString("label", gson.toJson(eventLabel));
            }
            if (eventLocation != null) {
                editor.putString("location", gson.toJson(eventLocation));
            }
            editor.apply();
        } catch (Exception e) {
            // A failure is only logged, and the caller still finishes the activity, so the draft
            // may be lost.
            Log.e(TAG, "saveInfo: 保存信息异常！" + e.getMessage());
        }
    }

    /**
     * 获取信息
     */
    public void getInfo() {
        try {
            //取内容缓存
            String contentText = AlumniCacheUtil.getString(this, "content");
            content.setText(contentText);
            //取图片缓存
            String pictureJson = AlumniCacheUtil.getString(this, "picture");
            // Gson turns the stored JSON array into a list of strings, and gives null when nothing
            // was cached.
            List<String> picList = gson.fromJson(pictureJson, List.class);
            if (picList != null && picList.size() != 0) {
                // Walking backwards keeps removal by index correct: with [a, b, c] and b missing,
                // removing index 1 does not shift index 0, which is checked next.
                for (int i = picList.size() - 1; i >= 0; i--) {//移除已不存在的图片
                    File picfile = new File(picList.get(i));
                    if (!picfile.exists()) {
                        picList.remove(i);
                    }
                }

                mPhotoList.clear();
                mPhotoList.addAll(picList);

                // The adapter is only created in the recyclerView.post() callback, so it can still
                // be null here; the delay gives it time to exist, and if it is still null after
                // 2000 ms that callback shows the restored photos when it makes the adapter.
                new Handler().postDelayed(() -> {
                    if (adapterPicture != null) {
                        adapterPicture.addData(mPhotoList);
                    }
                }, 2000);
            }
            //取标签和地址缓存
            String labelJson = AlumniCacheUtil.getString(this, "label");
            eventLabel = gson.fromJson(labelJson, selectLabelEvent.class);
            // setLocation is reused to restore the label, when one was cached.
            if (eventLabel != null) {
                setLocation(eventLabel);
            }

            String locationJson = AlumniCacheUtil.getString(this, "location");
            eventLocation = gson.fromJson(locationJson, selectLabelEvent.class);
            setLocation(eventLocation);
        } catch (Exception e) {
            Log.e(TAG, "getInfo: 拿取缓存信息异常！" + e.getMessage());
        }
    }

    /**
     * 缓存是否为空数据
     */
    public boolean isNull() {
        // Counts as empty only when the text is empty (untrimmed), there are no photos, and
        // neither label nor location was set.
        if (TextUtils.isEmpty(content.getText().toString()) && mPhotoList.size() == 0 && eventLabel == null && eventLocation == null) {
            AlumniCacheUtil.clear(ReleaseInfoActivity.this);
            return true;
        }
        return false;
    }

}
