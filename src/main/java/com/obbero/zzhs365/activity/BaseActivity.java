/*
 * Checks the server for a different app version each time a screen built on this base starts, and
 * offers a forced or optional update. onStart runs the version request on a background thread,
 * which posts its result to handler; handler shows one of the two dialogs on the main thread.
 * Accepting either dialog starts another thread running downFile, which saves the package to
 * external storage while mHandler updates the progress dialog; update then opens the installer and
 * calls exitApp. Dialog, response, path and progress fields are written on one thread and read on
 * another.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.request.GetVersionRequest;
import com.obbero.zzhs365.api.response.GetVersionResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.ProgressAsyncTaskForUpdate;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;
import com.obbero.zzhs365.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 所有Activity的基类。封装一些公共的方法和常量
 */
public abstract class BaseActivity extends Activity implements ProgressAsyncTaskForUpdate.AsyncTaskForUpdateListener {
    private final int DIALOG_PERCENT = 4;
    private Dialog noticeDialog;
    private static final int UPDATE = 9;
    /**
     * Codes for mHandler. DOWNLOAD has the same value as MSG_ERROR, but the two codes go to
     * different handlers, so they never meet in one switch.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int VSERSION = 5;
    private static final int DALOGA = 6;
    /**
     * mSavePath, sdPath and appName are set by downFile and read again by update to rebuild the
     * path of the saved package.
     */
    private String mSavePath;
    /**
     * Written by the download thread after each chunk and read by mHandler on the main thread to
     * show the percentage.
     */
    private int progress;
    private boolean cancelUpdate;
    private Dialog mDialog;
    private File sdPath;
    private String appName;
    private GetVersionResponse versionResponse;
    private static final int MSG_ERROR = 1;
    private ProgressAsyncTaskForUpdate mUpdateTask;
    private Zzhs365Application application;
    private UserDataControl udc;
    private User userInfo;
    /**
     * Server version number, set by the check thread before it posts DALOGA or UPDATE, so the
     * dialog can read it.
     */
    private String mStrVersion = "";
    private Dialog mDownloadDialog;

    /**
     * 宽度
     */
    int screenWidth;

    /**
     * 高度
     */
    int screenHeight;

    /**
     * The screen size is read before super.onCreate. The current user is captured once here, so
     * exitApp acts on whoever was signed in when this screen was created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 获取屏幕的宽高 */
        getScreenWidthAndScreenHeight();

        super.onCreate(savedInstanceState);
        mUpdateTask = new ProgressAsyncTaskForUpdate(this, true, false);
        mUpdateTask.setAsyncTaklListener(this);
        application = (Zzhs365Application) getApplicationContext();
        udc = new UserDataControl(this);
        userInfo = udc.getCurrentUser();
    }

    /**
     * 获取屏幕的宽高
     */
    private void getScreenWidthAndScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Pixel sizes of the default display, package-private so subclasses in this package can
        // read them.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);//集成百度的统计功能
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);//集成百度的统计功能
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps an update or progress dialog from outliving the screen that owns
        // it.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Every start, including a return from another screen, runs a fresh version check off the
        // main thread.
        new Thread(runnable).start();
        super.onStart();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GetVersionRequest req = new GetVersionRequest();
            req.setOs("1");
            Message msg = new Message();
            Bundle data = new Bundle();
            try {
                versionResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(
                        req);
                // A null response or a non-zero code shows a toast and posts MSG_ERROR, which
                // handler ignores.
                if (versionResponse == null) {
                    Util.toastMessage(BaseActivity.this.getApplicationContext(), getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT);
                    handler.sendEmptyMessage(MSG_ERROR);
                } else {
                    if (versionResponse.getCode() == 0) {
                        String version = getAppVersionName(BaseActivity.this);
                        Logger.v("tag", "version:" + versionResponse.getVersion().getVersionNum());
                        // Plain string inequality, so any difference prompts, older or newer. For
                        // example, installed "1.2" against server "1.10" prompts, and so does an
                        // empty local name.
                        if (!version.equals(versionResponse.getVersion().getVersionNum())) {
                            // A forced update posts DALOGA. Otherwise UPDATE is posted, which
                            // handler reaches through its default branch.
                            if (versionResponse.getVersion().isForceUpdate()) {
                                mStrVersion = versionResponse.getVersion().getVersionNum();
                                handler.sendEmptyMessage(DALOGA);
                            } else {
                                mStrVersion = versionResponse.getVersion().getVersionNum();
                                handler.sendEmptyMessage(UPDATE);
                            }
                        }
                    } else {
                        Util.toastMessage(BaseActivity.this.getApplicationContext(), versionResponse.getMsg(), Toast.LENGTH_SHORT);
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                }
            } catch (HttpApiException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_ERROR);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A screen closed before the answer came offers nothing: its window is gone.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_ERROR:
                    break;
                case DALOGA:
                    // 强制更新
                    ShowForcedUpdateDialog(mStrVersion);
                    break;
                default:
                    //非强制更新
                    ShowUpdateDialog(mStrVersion);
                    break;
            }
        }
    };

    /**
     * Listener for the optional dialog. Button 1 only closes it; button 2 swaps in a progress
     * dialog and downloads on a new thread, because network I/O is not allowed on the main thread.
     */
    Util.OnClickTwoBtnDialogListener twoBtnDialoglistener = new Util.OnClickTwoBtnDialogListener() {
        @Override
        public void onClickBtn1() {
            mDialog.dismiss();
        }

        @Override
        public void onClickBtn2() {
            mDialog.dismiss();
            mDialog = Util.showProgressDialog(BaseActivity.this, "系统更新中...");
            mUpdateTask.changeProgressDialog(getResources().getString(R.string.updating_download));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Uses the response kept from the most recent check.
                    String url = versionResponse.getVersion().getUpdateUrl();
                    downFile(url);
                    Util.closeDialog();
                }
            }).start();
        }
    };

    /***
     * 非强制更新对话框。
     *
     * @param message
     */
    public void ShowUpdateDialog(String message) {
        // Closes any dialog still held by Util before building the new one.
        Util.closeDialog();
        Util util = new Util();
        mDialog = util.onCreateTwoBtnDialog(BaseActivity.this, "系统更新提示", "发现新版本，请更新!", "取消", "确定");
        util.setTwoBtnDialogListener(twoBtnDialoglistener);
        mDialog.show();
    }

    /**
     * Listener for the forced dialog. Its first button exits the app instead of dismissing, so the
     * old version cannot be kept in use; its second button downloads the same way as the optional
     * dialog.
     */
    Util.OnClickTwoBtnDialogListener forcedUpdateDialogOn = new Util.OnClickTwoBtnDialogListener() {
        @Override
        public void onClickBtn1() {
            exitApp();
        }

        @Override
        public void onClickBtn2() {
            mDialog.dismiss();
            mDialog = Util.showProgressDialog(BaseActivity.this, "系统更新中...");
            mUpdateTask.changeProgressDialog(getResources().getString(R.string.updating_download));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = versionResponse.getVersion().getUpdateUrl();
                    downFile(url);
                    Util.closeDialog();

                }
            }).start();
        }
    };

    /***
     * 强制更新对话框。
     *
     * @param message
     */
    public void ShowForcedUpdateDialog(String message) {
        Util.closeDialog();
        Util util = new Util();
        mDialog = util.onCreateTwoBtnDialog(BaseActivity.this, "系统更新提示", "系统已经升级到" + message + ",请更新您的版本!", "退出应用", "更新");
        util.setTwoBtnDialogListener(forcedUpdateDialogOn);
        mDialog.show();
    }

    /**
     * When a user was signed in, removes the stored user record and the saved name and token
     * entries, then ends the application.
     */
    void exitApp() {
        if (userInfo != null) {
            udc.deleteUserByUserID(userInfo.getMemberId() + "");
            udc.getCurrentUser();
            SharedPreferencesUtil.deleteToFile(getApplicationContext(), "USER_NAME");
            SharedPreferencesUtil.deleteToFile(getBaseContext(), "USER_TOKEN");
        }
        application.exit();
    }
    /**
     * 从服务器下载文件到SD卡中。
     *
     * @param url 服务器上的下载路径。
     */
    public void downFile(String url) {
        // Runs on the caller's background thread. This message is posted before any DOWNLOAD, and
        // mHandler handles messages in order, so the progress dialog exists before the first
        // percentage update reads it.
        mHandler.sendEmptyMessage(DIALOG_PERCENT);
        // Keeps the leading slash. For example, a URL ending in "/dl/app.apk" gives "/app.apk",
        // saved as the zzhs folder plus "/app.apk" on external storage.
        appName = url.substring(url.lastIndexOf("/"), url.length());
        sdPath = android.os.Environment.getExternalStorageDirectory();
        mSavePath = sdPath + "/zzhs";
        System.out.println(sdPath.getPath());
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse response;
        try {
            response = client.execute(get);
            HttpEntity entity = response.getEntity();
            long length = entity.getContentLength();
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            if (is != null) {
                File file = new File(mSavePath, appName);
                file.getParentFile().mkdirs();
                // Deleting first, then creating, replaces a package left by an earlier download
                // with the same name.
                file.delete();
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);

                // Reads in 1 KB chunks and posts one DOWNLOAD message per chunk.
                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    count += ch;
                    // The float cast avoids integer division, which would give 0 until the last
                    // chunk. For example, 512000 of 1024000 bytes gives 50.
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWNLOAD);
                }

            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Util.closeDialog();
            // The dialogs are closed and the task's text is set to its finished message before the
            // installer is opened.
            mUpdateTask.changeProgressDialog(getResources().getString(R.string.download_done));
            // 下载完成
            down();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Util.closeDialog();
            Util.toastMessage(BaseActivity.this, "文件下载失败，请稍后再试！", Toast.LENGTH_LONG);
        } catch (IOException e) {
            e.printStackTrace();
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Util.closeDialog();
            Util.toastMessage(BaseActivity.this, "文件下载失败，请稍后再试！", Toast.LENGTH_LONG);
        }
    }


    /**
     * 下载完成，安装新版本
     */
    public void down() {
        update();
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // Finds the percentage text inside the progress dialog created by
                    // DIALOG_PERCENT.
                    TextView tv = (TextView) mDialog.findViewById(R.id.tv_toast);
                    tv.setText("已更新:" + progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    update();
                    break;
                case DIALOG_PERCENT:
                    mDialog = Util.showProgressDialog(BaseActivity.this, "正在更新中...");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void asyncTaskStart() {

    }

    /**
     * 获取当前应用程序的版本名称。
     * @param context
     * @return
     */
    private String getAppVersionName(Context context) {
        // Returns an empty string when the name is empty or the lookup fails, so the version
        // comparison then always prompts.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // Looks up the fixed package name given here, not the context's own.
            PackageInfo pi = pm.getPackageInfo("com.obbero.zzhs365", 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 安装新版本
     */
    public void update() {
        // Rebuilds the path downFile wrote to; appName already starts with a slash. ACTION_VIEW
        // with the package-archive type hands the file to the system installer. NEW_TASK starts it
        // in a task of its own.
        Log.v("tag", "appName:" + appName);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(sdPath.getPath() + "/zzhs" + appName)), "application/vnd.android.package-archive");
        startActivity(intent);
        // startActivity returns at once, so the app exits while the installer is showing.
        exitApp();
    }
}
