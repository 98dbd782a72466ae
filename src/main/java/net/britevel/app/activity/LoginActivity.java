/*
 * Handles sign-in for the shop app and offers a newer APK when the screen first appears. onCreate
 * restores the saved role, then initView wires the fields, password toggle, role switch,
 * forgot-password link and login button. On the first onResume only, checkVersion asks the server
 * for the latest build; a higher code posts to handler, which opens a full-screen update popup.
 * That popup installs an already-downloaded APK or starts VersionDeaWithWebTask to fetch one, and
 * installs only when isSignedLikeThisApp accepts the file. startLogin posts credentials, stores
 * the reply, and opens SelectShopActivity, whose OK result finishes this screen.
 */
package net.britevel.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.one.push.OnePush;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import net.britevel.app.MyApplication;
import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.constant.AppConstant;
import net.britevel.app.entiy.Brand;
import net.britevel.app.entiy.ShopInfo;
import net.britevel.app.http.CallBack;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;
import net.britevel.app.utils.AppUtils;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.widget.button.ObserverButton;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{
    private static final String TAG="LoginActivity";

    private EditText edtPhone;

    private EditText edtPwd;

    private ImageView imageEye;

    private RelativeLayout eye_but;

    private TextView txtForget;

    private ObserverButton loginButton;

    /**
     * Set true in onPause, so onResume runs checkVersion only until the first pause; later returns
     * to this screen skip the version check.
     */
    private boolean isRestart;

    private final String JOB_STAFF = "0";
    private final String JOB_BOSS = "1";

    private TextView txvChangeJob;

    /**
     * True shows the password in plain text. initView resets it to false, the eye button flips it,
     * and refreshEye applies it.
     */
    private Boolean isOpen = true;

    private Boolean isFail = false;

    /**
     * savePhone is filled from shared preferences in initView. Nothing in this class assigns
     * savePwd, so the password field starts blank.
     */
    private String savePhone = "", savePwd = "";

    // 进来登录界面判断是否检测更新
    private final int FLAG_NEED_UPDATE = 1;
    /**
     * apkfile and fileName are set by checkVersion from the server's code, e.g. code 23 gives
     * briteVelShop23.apk under /sdcard/update. Both the install and the download paths use this
     * same file.
     */
    private File apkfile;
    private String fileName;
    /**
     * From the server reply: 0 lets the user close the update popup; any other value makes the
     * close button show a toast instead.
     */
    private int isAuto;
    private String appurl;

    /**
     * Placeholder texts shown in the popup until checkVersion overwrites them with the server's
     * values.
     */
    private String size = "大小:";
    private String time = "时间:";
    private String code = "版本:";
    private String desc = "";
    /**
     * Popup views created in showAutoUpdatePopupWindow; VersionDeaWithWebTask toggles their
     * visibility during and after a download.
     */
    private PopupWindow popupWindow;
    private ImageView ivClose;
    private TextView tvUpdate;
    private ProgressBar pbProgressbar;
    private LinearLayout relativeLogin;

    /**
     * Created on the main thread with the activity, so it binds to the main looper. Posting
     * FLAG_NEED_UPDATE here builds the popup on the UI thread, whatever thread the version
     * callback runs on.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case FLAG_NEED_UPDATE:
                    hideSoftKeyboard();
                    showAutoUpdatePopupWindow();
                    break;
            }
        }
    };

    /**
     * Timestamps for the double-press exit in onBackPressed; lastTime starts at 0, so the first
     * press always shows the hint.
     */
    private long lastTime = 0;
    private long currentTime = 0;
    /**
     * "1" selects boss login and "0" staff login. onCreate overwrites it from preferences,
     * startLogin sends it as isBoss, and a successful reply saves it.
     */
    private String isBoss = "1";

    /**
     * Flips isBoss between "1" and "0" and relabels the switch to match. initView sets the
     * starting label from string resources using the same value.
     */
    private void changeJob()
    {
        if (isBoss.equals("1"))
        {
            txvChangeJob.setText("员工登录");
            isBoss = "0";
        }
        else
        {
            txvChangeJob.setText("老板登录");
            isBoss = "1";
        }
    }

    /**
     * Requests "version/apk" with type=BC_SHOP. A null reply does nothing. Otherwise it asks for
     * storage permission if write access is missing, without waiting for the answer, then caches
     * the reply fields for the popup and download. A missing key throws JSONException, which is
     * logged, and no popup appears.
     */
    private void checkVersion()
    {
        CommonUtil.makeThreadGetAPKRequest(
                new CallBack()
                {
                    @Override
                    public void back(JSONObject dataInfo, String method)
                    {
                        try
                        {
                            if (dataInfo != null)
                            {
                                final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                final int REQUEST_EXTERNAL_STORAGE = 1;
                                int permission = ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (permission != PackageManager.PERMISSION_GRANTED)
                                {
                                    ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                                }

                                // The same "code" key is read twice: as an int for the comparison
                                // and as a string for display.
                                int version = dataInfo.getInt("code");
                                code = dataInfo.getString("code");
                                size = dataInfo.getString("size");
                                time = dataInfo.getString("time");
                                desc = dataInfo.getString("desc");
                                isAuto = (int) dataInfo.getInt("isAuto");
                                appurl = dataInfo.getString("url");
                                try
                                {
                                    // Naming the file after the version keeps a download of one
                                    // version from being taken for another.
                                    fileName = "briteVelShop" + (version) + ".apk";
                                    apkfile = new File("/sdcard/update/" + fileName);
                                    // E.g. server code 23 against installed versionCode 22 posts
                                    // FLAG_NEED_UPDATE; 22 or lower only hides the soft keyboard.
                                    if (version > getVersionCode())
                                    {
                                        handler.sendEmptyMessage(FLAG_NEED_UPDATE);
                                    }
                                    else
                                    {
                                        // 隐藏软键盘
                                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                                .toggleSoftInput(0,
                                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Log.e(TAG, "updateVersion: 版本更新错误" + e.toString());
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            Log.e(TAG, "updateVersion: 获取版本信息解析错误" + e.toString());
                        }
                    }
                }, false, "version/apk", "type=BC_SHOP");
    }

    /**
     * Returns the installed versionCode. A NameNotFoundException propagates to the caller's catch
     * in checkVersion.
     */
    private int getVersionCode() throws Exception
    {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        int version = packInfo.versionCode;
        return version;
    }

    /**
     * Reads the APK's package name and signatures without installing it. Returns false if the
     * archive cannot be parsed, carries no signatures, names another package, or the installed app
     * reports no signatures.
     */
    private boolean isSignedLikeThisApp(File file)
    {
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName))
            {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null)
            {
                return false;
            }
            // Comparing sets ignores the order and duplicates of signatures, so the same signers
            // in a different order still match.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        }
        catch (Exception e)
        {
            // Any failure, such as a missing file or unknown package, counts as a mismatch.
            Log.e(TAG, "isSignedLikeThisApp: " + e.toString());
            return false;
        }
    }

    protected void initView()
    {
        txvChangeJob = (TextView) this.findViewById(R.id.change_job);
        txvChangeJob.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        changeJob();
                    }
                });

        // Must run after onCreate has loaded isBoss, so the label reflects the saved role.
        if (isBoss.equals("1"))
        {
            txvChangeJob.setText(R.string.label_boss_login);

        }
        else
        {
            txvChangeJob.setText(R.string.label_staff_login);
        }

        savePhone = CommonUtil.getSharedPrefrences("phone");

        edtPhone = (EditText) this.findViewById(R.id.edit_phone);
        edtPwd = (EditText) this.findViewById(R.id.edit_pwd);

        loginButton = (ObserverButton) this.findViewById(R.id.login_button);

        loginButton.observer(edtPhone, edtPwd);

        imageEye = (ImageView) this.findViewById(R.id.image_eye);
        eye_but = (RelativeLayout) this.findViewById(R.id.image_eye_but);

        txtForget = (TextView) this.findViewById(R.id.login_forgetpassord);
        final TextView txvVersionInfo = (TextView) this.findViewById(R.id.txvVersionInfo);
        txvVersionInfo.setText(String.format(getString(R.string.label_currentVerson), AppUtils.getVersionName()));

        relativeLogin = (LinearLayout) findViewById(R.id.activity_login);
        if (Build.VERSION.SDK_INT == 19)
        {
            // 透明状态栏
            relativeLogin.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        }
        // Forces the password to start masked, whatever the field's initial value.
        isOpen = false;
        isFail = false;

        edtPhone.setText(savePhone);
        edtPwd.setText(savePwd);

        // 眼睛设置
        refreshEye();
        eye_but.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        isOpen = !isOpen;
                        refreshEye();

                    }
                });

        loginButton.setOnClickListener(
            new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    startLogin();
                }
            });

        txtForget.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(LoginActivity.this, ChangePwdActivity.class);
                    intent.putExtra("status", "forgetpwd");
                    intent.putExtra("phone", edtPhone.getText().toString());
                    startActivity(intent);
                }
            });

        // Puts the cursor after any pre-filled phone number or password.
        edtPhone.setSelection(edtPhone.getText().length());
        edtPwd.setSelection(edtPwd.getText().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the shop selection started in startLogin. RESULT_OK there means a
        // shop was chosen, so login closes and is not returned to.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Two presses within 2000 ms exit. E.g. presses at 10000 and 11500 differ by 1500, so push
        // is unregistered and the app exits. A press at 12500 differs by 2500, so it shows the
        // hint again and becomes the new lastTime.
        currentTime = Calendar.getInstance().getTimeInMillis();

        if ((currentTime - lastTime) < 2000)
        {
            OnePush.unRegister();

            MyApplication.getInstance().exit();
        }
        else
        {
            lastTime = currentTime;
            ToastUtils.show(R.string.label_exit_again);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // The role is read before initView, because initView chooses the switch label from isBoss.
        final SharedPreferences sp = MyApplication.getContext().getSharedPreferences("ShopAPP", MODE_PRIVATE);

        isBoss = sp.getString(AppConstant.SAVE_JOB, "1");

        initView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        isRestart = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!isRestart)
        {
            checkVersion();
        }
    }

    /**
     * ACTION_VIEW with a file Uri and the APK MIME type hands the package to the system installer.
     * NEW_TASK starts it in its own task.
     */
    private void openFile(File file)
    {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 设置intent的data和Type属性。
        intent.setDataAndType(/* uri */Uri.fromFile(file), /* type */"application/vnd.android.package-archive");
        // 跳转
        startActivity(intent);
    }

    // 刷新状态
    private void refreshEye()
    {
        // Swapping the input type moves the cursor, so the selection calls at the end put it back
        // at the end of both fields. The null checks allow calls before the views are bound.
        if (isOpen)
        {
            if (edtPwd != null)
            {
                edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            if (imageEye != null)
            {
                imageEye.setImageResource(R.drawable.eye_open_gray);
            }
        }
        else
        {
            if (edtPwd != null)
            {
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (imageEye != null)
            {
                imageEye.setImageResource(R.drawable.eye_close_gray);
            }
        }
        edtPhone.setSelection(edtPhone.getText().length());
        edtPwd.setSelection(edtPwd.getText().length());
    }

    /**
     * Builds a full-screen popup from the version fields and dims the window to alpha 0.4 until
     * dismissal restores 1. Because it is neither focusable nor outside-touchable, only its own
     * buttons react. Close works only when isAuto is 0. Update installs an existing, matching APK
     * or starts a fresh download.
     */
    private void showAutoUpdatePopupWindow()
    {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_update_apk, null, false);

        TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
        TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);

        tvContent.setText(desc);
        tvCode.setText(getString(R.string.update_code, code));
        tvSize.setText(getString(R.string.update_size, size));
        tvTime.setText(getString(R.string.update_time, time));
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvUpdate = (TextView) view.findViewById(R.id.tv_update);
        pbProgressbar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // 设置popupwindow 透明度
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {

                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isAuto == 0)
                {
                    popupWindow.dismiss();
                    // 隐藏软键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                else
                {
                    ToastUtils.show(R.string.app_code_is_old);
                }
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A file left by an earlier download is reused only if it still passes the
                // signature and package check.
                if (apkfile.exists() && isSignedLikeThisApp(apkfile))
                {
                    popupWindow.dismiss();
                    openFile(apkfile);
                }
                else
                {
                    // Removes a file that failed the check, so the download writes into an empty
                    // path.
                    if (apkfile.exists())
                    {
                        apkfile.delete();
                    }
                    VersionDeaWithWebTask vdwwt = new VersionDeaWithWebTask();
                    vdwwt.execute();
                }
            }
        });
        // An empty listener makes the content area consume taps, so they do nothing else.
        rlContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    /**
     * onPreExecute swaps the buttons for the progress bar. doInBackground streams appurl into
     * /sdcard/update/fileName in 256-byte reads. onPostExecute installs only if the signature
     * check passes; otherwise it deletes the file and restores the buttons for a retry.
     */
    private class VersionDeaWithWebTask extends AsyncTask<Void, Integer, Integer>
    {
        public VersionDeaWithWebTask()
        {
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Creates the update directory on first use, so FileOutputStream can open the target
            // file.
            File tmpFile = new File("/sdcard/update");
            if (!tmpFile.exists())
            {
                tmpFile.mkdir();
            }

            final File file = new File("/sdcard/update/" + fileName);

            // 下载函数
            String filename = appurl;
            // 网址
            try
            {
                URL url = new URL(filename);

                try
                {
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[256];
                    conn.connect();

                    double count = 0;
                    // 获取文件大小
                    int pnum = conn.getContentLength() / 256 / 100;

                    int temp = 0, temp2 = 0;
                    // For an error status nothing is copied, leaving an empty file that the
                    // signature check in onPostExecute rejects.
                    if (conn.getResponseCode() >= 400)
                    {
                        ToastUtils.show(R.string.version_downloaderror);
                    }
                    else
                    {
                        // The loop ends through its breaks: read returning -1 at end of stream, or
                        // a null stream.
                        while (count <= 100)
                        {
                            if (is != null)
                            {
                                int numRead = is.read(buf);

                                if (++temp == pnum)
                                {
                                    publishProgress(temp2++);
                                    temp = 0;
                                }

                                if (numRead <= 0)
                                {
                                    break;
                                }
                                fos.write(buf, 0, numRead);
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                    conn.disconnect();
                    fos.close();
                    if (is != null)
                    {
                        is.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();

            }
            // The bar is filled and 1 returned even after a caught exception, so the signature
            // check in onPostExecute is what decides success.
            publishProgress(100);
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (result == 1)
            {
                if (isSignedLikeThisApp(apkfile))
                {
                    popupWindow.dismiss();
                    openFile(apkfile);
                }
                else
                {
                    // Deleting the rejected file makes the next Update tap download again, and
                    // restoring the buttons lets the user retry or close.
                    apkfile.delete();
                    ToastUtils.show(R.string.version_downloaderror);
                    pbProgressbar.setVisibility(View.GONE);
                    tvUpdate.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            tvUpdate.setVisibility(View.GONE);
            pbProgressbar.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            pbProgressbar.setProgress(values[0]);
        }
    }

    /**
     * Requires a phone number longer than 10 characters (an 11-digit number passes, 10 digits
     * fails) and a non-empty password before posting mobile, password and isBoss to
     * "entrance/login". back stores the reply and the credentials. updateUI acts on the result
     * code.
     */
    private void startLogin()
    {
        final String phone = edtPhone.getText().toString();
        final String pwd = edtPwd.getText().toString();

        if (phone.length() <= 10)
        {
            ToastUtils.show(R.string.login_iphone_leng);
            return;
        }

        if (pwd.length() == 0)
        {
            ToastUtils.show(R.string.login_pwd_leng);
            return;
        }

        CommonUtil.makeLoginThreadPostForUI(
                new HttpCallBack()
                {

                    @Override
                    public void updateUI(int code, String message)
                    {
                        if (code == 0)
                        {
                            // On success, registers for push, then needs at least one shop or
                            // brand from UserInfoManager. With neither, the user stays here with a
                            // toast; otherwise shop selection opens with request code 1.
                            OnePush.register();

                            List<ShopInfo> shopList  = UserInfoManager.getInstance().getShopList();
                            List<Brand>    brandList = UserInfoManager.getInstance().getBrandList();

                            if ((shopList == null || shopList.isEmpty())
                                && (brandList == null || brandList.isEmpty()))
                            {
                                ToastUtils.show(R.string.login_no_shop);
                            }
                            else
                            {
                                Intent gotoSelectPage = new Intent(LoginActivity.this, SelectShopActivity.class);
                                gotoSelectPage.putExtra("title", "选择门店");
                                startActivityForResult(gotoSelectPage, 1);
                            }
                        }
                        else if (code == 2808)
                        {
                            refreshEye();
                        }
                    }

                    @Override
                    public void back(JSONObject dataInfo, String method)
                    {
                        if (dataInfo != null)
                        {
                            // Clears any previous user before loading the reply, so no data from
                            // an earlier account remains. The saved phone and role pre-fill the
                            // form on the next launch.
                            UserInfoManager.getInstance().clearUserInfo();
                            UserInfoManager.getInstance().refreshUserInfo(dataInfo, pwd);

                            CommonUtil.saveSharedPrefrences("phone", phone);
                            CommonUtil.saveSharedPrefrences("pwd", pwd);

                            CommonUtil.saveSharedPrefrences(AppConstant.SAVE_JOB, isBoss);
                        }
                    }

                }, true, LoginActivity.this, false, "entrance/login", "mobile=" + phone, "password=" + pwd, "isBoss=" + isBoss);
    }
}
