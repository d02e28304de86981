/*
 * Chat input bar built as a LinearLayout from chat_bottom_pop: an EditText, an emoji button that
 * swaps between the soft keyboard and an emoji panel, and a send button shown only while the text
 * is non-empty. Picks in the emoji panel edit the text in place, and the send button passes the
 * trimmed text to a ChatBottomListener. faceStatus records whether the panel should be open;
 * changeChatFaceView, onClick and reset keep it in step with the panel visibility and the emoji
 * button background. The panel starts hidden and no keyboard is opened on creation.
 */
package com.edu.eduapp.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.alumni.ChatFaceViewAlumni;
import com.edu.eduapp.xmpp.util.DisplayUtil;
import com.edu.eduapp.xmpp.util.InputManager;
import com.edu.eduapp.xmpp.util.input.KeyboardPanelUtil;

public class ChatBottomViewDetail extends LinearLayout implements View.OnClickListener {
    private ChatFaceViewAlumni mChatFaceView;
    private ImageButton mEmotionBtn;
    private EditText mChatEdit;
    private Button mSendBtn;
    /**
     * True while the emoji panel is meant to be shown; the emoji button flips it and a tap on the
     * edit text clears it.
     */
    private boolean faceStatus = false;

    /**
     * Ignores null; setting text fires the watcher, so the send button follows the new content.
     */
    public void setInputText(String text){
        if(text!=null&&mChatEdit!=null)mChatEdit.setText(text);
    }
    public EditText getmChatEdit(){
        return mChatEdit;
    }

    public ChatFaceViewAlumni getFaceView() {
        return mChatFaceView;
    }

    public ImageButton getmEmotionBtn() {
        return mEmotionBtn;
    }

    private InputMethodManager mInputManager;
    private ChatBottomListener mBottomListener;

    public ChatBottomViewDetail(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomViewDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBottomViewDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Runs from every constructor: it inflates the layout and binds all the views that the other
     * methods use.
     */
    private void init(Context context) {

        //系统服务，获取输入管理器
        mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.chat_bottom_pop, this);
        vBottomPanel=findViewById(R.id.vBottomPanel);
        mEmotionBtn = findViewById(R.id.emotion_btn);
        mChatEdit = findViewById(R.id.chat_edit);
        mSendBtn = findViewById(R.id.send_btn);
        mSendBtn.setVisibility(GONE);
        mChatFaceView = findViewById(R.id.chat_face_view);
        mEmotionBtn.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mChatEdit.setOnClickListener(this);
        // Requests focus on touch but returns false, so the EditText still handles the touch
        // itself and the click listener can fire.
        mChatEdit.setOnTouchListener((view, event) -> {
            mChatEdit.requestFocus();
            return false;
        });

        watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1,
                                      int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            //判断输入框中字符个数
            public void afterTextChanged(Editable arg0) {
                // Checks the untrimmed text, so text of only spaces shows the button, and sending
                // it then passes an empty string.
                if (TextUtils.isEmpty(arg0.toString())) {
                    mSendBtn.setVisibility(GONE);
                } else {
                    mSendBtn.setVisibility(VISIBLE);
                }
            }
        };
        mChatEdit.addTextChangedListener(watcher);
        // A "[del]" pick deletes through InputManager; any other pick is inserted at the cursor
        // when the edit has focus, or appended otherwise. With "ab" and the cursor after "a", a
        // focused edit gets the emoji between them; an unfocused one gets it after "b".
        mChatFaceView.setEmotionClickListener(spannableString -> {
            int index = mChatEdit.getSelectionStart();
            if ("[del]".equals(spannableString.toString())) {
                InputManager.backSpaceChatEdit(mChatEdit);
            } else {
                if (mChatEdit.hasFocus()) {
                    mChatEdit.getText().insert(index, spannableString);
                } else {
                    mChatEdit.getText().insert(mChatEdit.getText().toString().length(), spannableString);
                }
            }
        });

        mChatFaceView.setVisibility(View.GONE);
    }

    public void showKey() {
        mChatEdit.requestFocus();
        // Posted so the request runs after the focus change has been handled.
        mChatEdit.post(() -> {
            if (mInputManager.isActive()) {
                // Shows rather than toggles, so a keyboard that is already open stays open.
                mInputManager.showSoftInput(mChatEdit, 0);
            }
        });
    }

    /**
     * Does nothing when the input method manager reports no active view.
     */
    public void hintKey() {
        if (mInputManager.isActive()) {
            mInputManager.hideSoftInputFromWindow(mChatEdit.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 切换软键盘
     */
    public void totleShowSoftInput() {
        // Toggles without reading or changing faceStatus, so the emoji button background is not
        // updated.
        mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 根据标志改变表情视图的可见性
     * 这里是判断点击了表情按钮后的顺序操作， 先隐藏软键盘，再显示表情视图
     */
    public void changeChatFaceView(boolean isVisible) {
        // Both branches post through new Handler(), which binds to the calling thread's Looper, so
        // this must be called on a thread that has one, such as the main thread. The 100 ms delay
        // lets the keyboard hide before the panel appears, or the panel hide before the keyboard
        // opens.
        faceStatus = isVisible;
        if (isVisible) {
            hintKey();
            new Handler().postDelayed(() -> mChatFaceView.setVisibility(VISIBLE), 100);
            mEmotionBtn.setBackgroundResource(R.drawable.im_btn_keyboard_bg);
        } else {
            mChatFaceView.setVisibility(View.GONE);
            mEmotionBtn.setBackgroundResource(R.drawable.im_btn_emotion_bg);
            new Handler().postDelayed(() -> showKey(), 100);
        }
    }

    private TextWatcher watcher;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the panel and restores the emoji icon but does not open the keyboard itself,
            // unlike changeChatFaceView(false).
            case R.id.chat_edit:
                //隐藏表情视图
                faceStatus=false;
                mChatFaceView.setVisibility(View.GONE);
                mEmotionBtn.setBackgroundResource(R.drawable.im_btn_emotion_bg);
                break;
            case R.id.emotion_btn:
                changeChatFaceView(!faceStatus);
                break;
            case R.id.send_btn:
                // With no listener set, the tap is dropped; the edit text is not cleared here
                // after sending.
                if (mBottomListener != null)
                    mBottomListener.sendText(mChatEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * Also posts showKey, so a reset opens the keyboard about 100 ms later.
     */
    public void reset() {
        changeChatFaceView(false);
    }

    public void setChatBottomListener(ChatBottomListener listener) {
        mBottomListener = listener;
    }

    public interface ChatBottomListener {
        public void sendText(String text);
    }

    public void bindWindow(Window window){
        this.window=window;
        // Registers the keyboard listener on the window; the window is kept for getBoundWindow.
        KeyboardPanelUtil.setKeyboardListener(window);
    }

    private void setBottom(){
        int bottomHeightKey= KeyboardPanelUtil.getKeyboardHeight(getContext());
        int defaultHeight= DisplayUtil.dip2px(getContext(),230);
        int keyHeight=bottomHeightKey;
        if(bottomHeightKey<defaultHeight){
            keyHeight=defaultHeight;
        }
        if(vBottomPanel.getHeight()!=keyHeight){
            ViewGroup.LayoutParams param=vBottomPanel.getLayoutParams();
            param.height=keyHeight;
            vBottomPanel.setLayoutParams(param);
        }
    }
    FrameLayout vBottomPanel;

    private Window window;
    private Window getBoundWindow(){
        return window;
    }

}
