/*
 * Resets a password with an SMS code. The "status" extra only picks the title, and the "phone"
 * extra pre-fills the phone field. An 11-character phone enables the code button. sendCode posts
 * to "/Entrance/sendCode", keeps the returned "data" as codeToken and starts a 30-second countdown
 * on the button. Confirm runs validateEditText, which copies the inputs into phone, code and
 * newPassword. updatePassword then posts them with codeToken to "/Entrance/doForgot". A non-null
 * reply sends a message that sets result to 1, and updateUI finishes the screen once result is 1.
 */
package net.britevel.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aitangba.swipeback.SwipeBackActivity;

import net.britevel.app.R;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.StringUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

public class ChangePwdActivity extends SwipeBackActivity implements View.OnClickListener {
    private LinearLayout llChangePwd;
    private TitleView changePwdTitleview;
    private EditText etNewPassword;
    private EditText etCode;
    private EditText etPhone;
    private String phone = "";
    private String code = "";
    private String newPassword = "";
    private Button btnCode;
    private TimeCount time;
    /**
     * Set from the sendCode reply and sent with the reset request, so a code must have been
     * requested first.
     */
    private String codeToken = "";
    private String status = "";
    /**
     * 0 until a non-null reset reply sets it to 1 through updateHandler.
     */
    private int result = 0;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉Activity的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above and these window flags are applied before setContentView,
        // which Android requires for window features.
        transplantStatus();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_password);
        Intent intent = getIntent();
        if (intent != null) {
            status = TextUtils.valueOfNoNull(intent.getStringExtra("status"));
            phone = TextUtils.valueOfNoNull(intent.getStringExtra("phone"));
        }
        initView();
    }

    /**
     * Created on the thread that builds the activity, so result is written on that thread's
     * looper. Only what == 1 is handled.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                result = msg.arg1;
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initView() {
        // Runs for 30000 ms and ticks every 1000 ms, which drives the seconds shown on the code
        // button.
        time = new TimeCount(30000, 1000);// 构造CountDownTimer对象
        llChangePwd = (LinearLayout) findViewById(R.id.ll_change_pwd);
        changePwdTitleview = (TitleView) findViewById(R.id.change_pwd_titleview);
        // Any other status keeps the title set in the layout.
        if ("forgetpwd".equals(status)) {
            changePwdTitleview.setTitleText(getString(R.string.forget_password));
        } else if ("updatepwd".equals(status)) {
            changePwdTitleview.setTitleText(getString(R.string.change_password));
        }
        changePwdTitleview.setLeftImageOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        etNewPassword = (EditText) findViewById(R.id.et_new_psw_ensure);
        etCode = (EditText) findViewById(R.id.et_new_psw_first);
        btnCode = (Button) findViewById(R.id.btn_code);
        // Disabled until the phone watcher sees 11 characters.
        btnCode.setEnabled(false);
        btnCode.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.et_old_psw);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = etPhone.getText().toString().trim();
                // The length test is on the raw text, while the trimmed value only has to be
                // non-empty. For example, "13800000000" enables the button, and a 10-digit number
                // greys it out again.
                if (!StringUtil.isNull(phone) && s.length() == 11) {
                    btnCode.setEnabled(true);
                    btnCode.setBackgroundResource(R.drawable.code_blue);
                    btnCode.setTextColor(ContextCompat.getColor(ChangePwdActivity.this, R.color.color_1B88EE));
                } else {
                    btnCode.setEnabled(false);
                    btnCode.setBackgroundResource(R.drawable.code_gray);
                    btnCode.setTextColor(ContextCompat.getColor(ChangePwdActivity.this, R.color.white));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setText fires the watcher, so a passed 11-character phone enables the code button at
        // once. The cursor is placed at the end.
        etPhone.setText(phone);
        etPhone.setSelection(phone.length());

        CommonUtil.setTop(llChangePwd, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:// 确认
                if (validateEditText()) {
                    updatePassword();
                }

                break;
            case R.id.btn_code:// 验证码
                sendCode();
                break;
        }

    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // This local shadows the phone field, which is filled only by validateEditText for the
        // reset request.
        final String phone = etPhone.getText().toString().trim();
        if (StringUtil.isNull(phone)) {
            ToastUtils.show(R.string.change_phone);
        } else if (!StringUtil.isMobileNO(phone)) {
            ToastUtils.show(R.string.change_phone_error);
        } else {
            CommonUtil.makeLoginThreadPostForUI(new HttpCallBack() {
                @Override
                public void back(JSONObject dataInfo, String method) {
                    // The token is stored and the countdown starts only when the reply is
                    // non-null.
                    if (dataInfo != null) {
                        codeToken = dataInfo.optString("data");
                        time.start();

                    }
                }

                @Override
                public void updateUI(int result, String msg) {

                }
            }, true, this, false, "/Entrance/sendCode", "mobile=" + phone);
        }
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button label and makes it clickable again once the 30 seconds have run
            // out.
            btnCode.setText(getString(R.string.change_getcode));
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left and blocks clicks while counting down.
            btnCode.setText(millisUntilFinished / 1000 + "s");
            btnCode.setClickable(false);
        }
    }

    @SuppressLint("InlinedApi")
    private void transplantStatus() {
        // On KitKat only the translucent status flag is used. From Lollipop on, the layout draws
        // behind a transparent status bar instead.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 修改密码
     */
    private void updatePassword() {
        // Success is passed through updateHandler rather than written to result directly.
        CommonUtil.makeLoginThreadPostForUI(new HttpCallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                if (dataInfo != null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = 1;
                    updateHandler.sendMessage(message);
                }
            }

            @Override
            public void updateUI(int result, String msg) {

                // Checks the activity's result field set through the handler, not the result
                // parameter of this method.
                if (1 == ChangePwdActivity.this.result) {
                    ToastUtils.show(R.string.label_chang_pwd_suc);
                    finish();
                }

            }

        }, true, this, false, "/Entrance/doForgot", "mobile=" + phone, "newPassword=" + newPassword,
                "token=" + codeToken, "code=" + code);
    }

    /**
     * 验证输入
     *
     * @return
     */
    public boolean validateEditText() {
        // Checks stop at the first failure and show one toast: empty phone, then phone format,
        // then code, then new password. Filling the three fields is a side effect that
        // updatePassword depends on.
        boolean isOK = true;
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        newPassword = etNewPassword.getText().toString().trim();
        if (StringUtil.isNull(phone)) {
            ToastUtils.show(R.string.change_phone);
            isOK = false;
        } else if (!StringUtil.isMobileNO(phone)) {
            ToastUtils.show(R.string.change_phone_error);
            isOK = false;
        } else if (StringUtil.isNull(code)) {
            ToastUtils.show(R.string.change_et_code);
            isOK = false;
        } else if (StringUtil.isNull(newPassword)) {
            ToastUtils.show(R.string.change_new_password);
            isOK = false;
        }
        return isOK;
    }

}
