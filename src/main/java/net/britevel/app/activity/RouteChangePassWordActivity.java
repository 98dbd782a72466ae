/*
 * Validates and submits a router password change from a form with an old password field and two
 * new-password fields. Tapping the title bar's right-hand text starts the flow.
 * checkPswFormatIsLegal must pass before anything is sent. The keyboard is then hidden and a
 * "router/setPassword" request goes out with the shop id, a router id read from shared preferences
 * and the old and new passwords. The callback's result code picks the toast, and only code 0
 * leaves the page.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.TitleView;

import org.json.JSONObject;

/*
修改路由器密码页面
 */
public class RouteChangePassWordActivity extends BaseActivity {

    private TitleView changePwdTitleview;
    private ImageView loginPdLv;
    private EditText edtOldPsw;
    private EditText edtNewPswFirst;
    private LinearLayout loginNameLl;
    private ImageView imageView;
    private EditText edtNewPswEnsure;
    /**
     * Filled from the "Router" intent extra in onCreate, and keeps its empty default when
     * getIntent returns null.
     */
    protected String routerId = "";

    // 检查密码格式是否合法
    private boolean checkPswFormatIsLegal() {
        // Returns true only when both new passwords are non-blank, 6 to 20 characters long and
        // equal; each failed check shows its own toast and moves focus to the field at fault.
        boolean canNext = false;

        // The do/while(false) block runs once and lets each check leave with break, so canNext
        // stays false unless every check passes.
        do {
            String newPswFirst = edtNewPswFirst.getText().toString();
            newPswFirst = TextUtils.valueOfNoNull(newPswFirst);
            if (TextUtils.isEmptyOrOnlyWhiteSpace(newPswFirst)) {
                ToastUtils.show(R.string.router_psw_new_is_null_note);
                edtNewPswFirst.requestFocus();
                break;
            }
            // Length counts every character, spaces included, so the allowed range is 6 to 20
            // inclusive; for example "abc12" has 5 characters and stops here, while "abc123" goes
            // on to the upper bound check.
            if (newPswFirst.length() < 6) {
                ToastUtils.show(R.string.router_psw_new_is_less_note);
                edtNewPswFirst.requestFocus();
                break;
            }
            if (newPswFirst.length() > 20) {
                ToastUtils.show(R.string.router_psw_new_is_more_note);
                edtNewPswFirst.requestFocus();
                break;
            }
            String newPswEnsure = edtNewPswEnsure.getText().toString();
            newPswEnsure = TextUtils.valueOfNoNull(newPswEnsure);
            if (TextUtils.isEmptyOrOnlyWhiteSpace(newPswEnsure)) {
                ToastUtils.show(R.string.router_psw_new_is_null_note);
                edtNewPswEnsure.requestFocus();
                break;
            }
            if (newPswEnsure.length() < 6) {
                ToastUtils.show(R.string.router_psw_new_is_less_note);
                edtNewPswEnsure.requestFocus();
                break;
            }
            if (newPswEnsure.length() > 20) {
                ToastUtils.show(R.string.router_psw_new_is_more_note);
                edtNewPswEnsure.requestFocus();
                break;
            }
            // Reached only when both strings are valid on their own; for example "secret1" against
            // "secret2" passes every length check but fails here.
            if (!newPswEnsure.equals(newPswFirst)) {
                ToastUtils.show(R.string.router_psw_new_is_no_same_note);
                edtNewPswEnsure.requestFocus();
                break;
            }
            canNext = true;
        } while (false);
        return canNext;
    }


    public void initView() {
        changePwdTitleview = (TitleView) findViewById(R.id.change_pwd_titleview);
        loginPdLv = (ImageView) findViewById(R.id.login_pd_lv);
        edtOldPsw = (EditText) findViewById(R.id.et_old_psw);
        edtNewPswFirst = (EditText) findViewById(R.id.et_new_psw_first);
        loginNameLl = (LinearLayout) findViewById(R.id.login_name_ll);
        imageView = (ImageView) findViewById(R.id.imageView);
        edtNewPswEnsure = (EditText) findViewById(R.id.et_new_psw_ensure);

        // The right-hand title text acts as the submit button; validation runs on each tap and
        // nothing is sent while it fails.
        changePwdTitleview.setTitleText(getString(R.string.change_password));
        changePwdTitleview.setRightTextNoImage(getString(R.string.router_finish));
        changePwdTitleview.setRightTextOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 检查密码格式是否合法
                boolean checkPswFormatIsLegal = checkPswFormatIsLegal();
                if (checkPswFormatIsLegal) {
                    hideSoftKeyboard();
                    // 成功以后修改路由器密码

                    CommonUtil.makeThreadPostForSmart(new HttpCallBack() {
                        @Override
                        public void updateUI(int reselt, String content) {
                            // Result 0 is success and returns to the previous screen, 2002 shows
                            // the old-password error, and 1000 or any other code shows the message
                            // text in content; 2002 and 1000 also put focus back on the
                            // confirmation field.
                            switch (reselt) {
                                case 0:
                                    ToastUtils.show(R.string.router_psw_change_suc);
                                    onBackPressed();
                                    break;
                                case 2002:
                                    ToastUtils.show(R.string.router_old_psw_error);
                                    edtNewPswEnsure.requestFocus();
                                    break;
                                case 1000:
                                    ToastUtils.show(content);
                                    edtNewPswEnsure.requestFocus();
                                    break;
                                default:
                                    ToastUtils.show(content);
                                    break;
                            }

                        }

                        @Override
                        public void back(JSONObject jsonobject, String tag) {

                        }
                    }, true, RouteChangePassWordActivity.this, false,
                            "router/setPassword",
                            "shopId=" + UserInfoManager.getInstance().getShopId(),
                            "routerId=" + TextUtils.valueOfNoNull(CommonUtil.getSharedPrefrences(AppConstant.ROUTER_ID_KEY)),
                            "oldPwd=" + TextUtils.valueOfNoNull(edtOldPsw.getText()),
                            "newPwd=" + TextUtils.valueOfNoNull(edtNewPswEnsure.getText())
                    );



                }
            }
        });

        changePwdTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        edtOldPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });

        edtNewPswFirst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });

        edtNewPswEnsure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1. 获取传递过来的参数
        Intent intent = this.getIntent();
        // The extra is read before setContentView, and initView must run after it because it looks
        // up views in the inflated layout.
        if (intent != null) {
            routerId = intent.getStringExtra("Router");
            routerId = TextUtils.valueOfNoNull(routerId);
        }
        setContentView(R.layout.activity_route_change_pass_word);
        initView();

    }
}
