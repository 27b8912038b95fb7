/*
 * Settings panel that fills one AboutMyControlListView with rows built from the
 * am_setting_layout_attay string array and reacts to taps by array position. The AM_* constants
 * are those positions: getData uses them to pick each row's type, background and right-hand text,
 * and onItemClick uses them to run the version check, open the clear-cache dialog or open the
 * about page in WebActivity. A switch callback saves the no-image choice to shared preferences.
 * loadData() must run before any tap, because it creates the adapter that the click handler
 * refreshes. downFile() saves a file to external storage and then hands it to the package
 * installer through update().
 */
package com.obbero.zzhs365.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.activity.WebActivity;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.utils.CheckAppVersionAndUpdate;
import com.obbero.zzhs365.utils.DataCleanManager;
import com.obbero.zzhs365.utils.GetFileInfo;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 关于我们/设置 控件
 */
public class AboutMeSettingListView extends LinearLayout implements AdapterView.OnItemClickListener{
    /**
     * Replaced wholesale by each getData() call.
     */
    private ArrayList<AboutMyControlListView.AMListDataItem> dataList = new ArrayList<AboutMyControlListView.AMListDataItem>();
    private AboutMyControlListView listView;

    /**
     * Row indexes into am_setting_layout_attay, so reordering the array changes which row gets
     * which behaviour.
     */
    private static final int AM_NOIMG = 0;
    private static final int AM_CLEAR_CACHE = 1;
    private static final int AM_CHECK_UPGRADE = 2;
    private static final int AM_ABOUT_AT = 3;
    private static final int AM_MSG_SETTING = 4;
    private static final int AM_OPINION_FEEDBACK = 5;
    private static final int AM_HELP = 6;

    private static final int REQUEST_FAILED = 0;
    private static final int REQUEST_SUCCESS = 1;


    /**
     * Assigned only by loadData() and null until then.
     */
    private AboutMyControlListView.MyAdapter adapter;
    private File sdPath;
    /**
     * Set by downFile() and read by update() to build the install path, so update() depends on a
     * prior download.
     */
    private String appName;

    public AboutMeSettingListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);


        // The switch listener field is already set at this point, because field initializers run
        // before the constructor body that calls initView().
        listView = new AboutMyControlListView(getContext());
        listView.setOnItemClickListener(this);
        listView.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ll.leftMargin = 0;
        ll.rightMargin = 0;
        ll.bottomMargin = 0;
        Log.i("mControlListViewControl","initView "+new Date().getTime());
        listView.setAMControlListListener(mControlListViewControlListener);

        addView(listView, ll);
        setBackgroundColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Only index AM_NOIMG is handled: checked stores "1" and unchecked stores "0" under
     * key_no_img, and other indexes are ignored.
     */
    AboutMyControlListView.AMControlListViewControl mControlListViewControlListener = new AboutMyControlListView.AMControlListViewControl() {
        @Override
        public void onSelectSwitch(int selectIndex, boolean isChecked) {
                    Log.i("TAG", "old " + SharedPreferencesUtil.getFromFile(getContext(),"key_no_img"));

            switch (selectIndex) {
                case AM_NOIMG:
                    if (isChecked){
                        SharedPreferencesUtil.saveToFile(getContext(),"key_no_img", "1");
                    }else {
                        SharedPreferencesUtil.saveToFile(getContext(),"key_no_img","0");
                    }

                    Log.i("TAG", "new " + SharedPreferencesUtil.getFromFile(getContext(),"key_no_img"));
                    break;
            }
        }
    };


    /**
     * Walks the array by index. An empty string becomes a NOTE_TYPE row whatever its index, and
     * any other index without a case keeps the item's default type. The built list is also stored
     * in dataList.
     */
    private ArrayList<AboutMyControlListView.AMListDataItem> getData(){
        String[] list = getResources().getStringArray(R.array.am_setting_layout_attay);
        ArrayList<AboutMyControlListView.AMListDataItem> listItem = new ArrayList<AboutMyControlListView.AMListDataItem>();
        for (int i = 0; i < list.length; i++) {
            AboutMyControlListView.AMListDataItem item = new AboutMyControlListView.AMListDataItem();
            item.mName = list[i];
            if (item.mName.equals("")) {
                item.mType = AboutMyControlListView.AMListDataItem.NOTE_TYPE;
            } else {
            switch (i) {
                case AM_NOIMG:
                    item.mType = AboutMyControlListView.AMListDataItem.TYPE_SWITCH;
                    item.mBackgroudRes = R.drawable.about_me_list_bg;
                    break;
                case AM_CLEAR_CACHE:
                    item.mType = AboutMyControlListView.AMListDataItem.TYPE_IMAGE_TEXT;
                    item.mBackgroudRes = R.drawable.about_me_list_bg;
                    // Shows the size of the zzhs folder under external storage; when no card is
                    // mounted getSDPath() returns an empty string and the path becomes "/zzhs/".
                    GetFileInfo gfi = new GetFileInfo();
                    String sdpath = getSDPath();
                    String size = gfi.getDirSize(new File(sdpath+"/zzhs/"));
                    item.mText = size;
                    item.mRightTextColor = R.color.login_text_grey;
                    break;
                case AM_CHECK_UPGRADE:

                    item.mType = AboutMyControlListView.AMListDataItem.TYPE_IMAGE_TEXT;
                    item.mBackgroudRes = R.drawable.about_me_list_bg;
                    // getLocalVersion() returns null when the package lookup fails, and the row
                    // then has no text; e.g. a versionName of "2.1" gives the now_version string
                    // followed by "2.1".
                    if (getLocalVersion() != null) {
                        item.mText = getResources().getString(R.string.now_version)  + getLocalVersion();
                    }
                    item.mRightTextColor = R.color.login_text_grey;
                    break;
                case AM_ABOUT_AT:
                    item.mType = AboutMyControlListView.AMListDataItem.TYPE_SINGLE_IMAGE;
                    item.mBackgroudRes = R.drawable.about_me_list_bg;
                    break;
                case AM_MSG_SETTING:
                    item.mType = AboutMyControlListView.AMListDataItem.TYPE_SINGLE_IMAGE;
                    item.mBackgroudRes = R.drawable.about_me_list_bg;
                    break;
                case AM_OPINION_FEEDBACK:
                    item.mType = AboutMyControlListView.AMListDataItem.TYPE_SINGLE_IMAGE;
                    item.mBackgroudRes = R.drawable.about_me_list_bg_top;
                    break;
                case AM_HELP:
                    item.mType = AboutMyControlListView.AMListDataItem.TYPE_SINGLE_IMAGE;
                    item.mBackgroudRes = R.drawable.about_me_list_bg;
                    break;
            }
            }
            listItem.add(item);
        }
        dataList = listItem;
        return listItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Only three positions act; taps on other rows do nothing.
        switch (position) {
            case AM_CHECK_UPGRADE:
				  CheckAppVersionAndUpdate checkAppVersionAndUpdate = new CheckAppVersionAndUpdate();
                checkAppVersionAndUpdate.checkVersion(getContext(),false);
                break;
            case AM_CLEAR_CACHE:
                showClearCacheDialog();
                // Runs right after the dialog appears and before any choice is made; the refresh
                // after clearing comes from loadData() in the dialog's button listener.
                adapter.notifyDataSetChanged();
                break;
            case AM_ABOUT_AT:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(getContext(), WebActivity.class);
                Bundle bundle = new Bundle();
                // WebActivity receives the page address under KEY_URL and the header text under
                // title.
                bundle.putString("KEY_URL", Constants.BASE_URL + "aboutUs.html");
                bundle.putString("title", "关于我们");
                aboutIntent.putExtras(bundle);
                getContext().startActivity(aboutIntent);

                break;
        }
    }


    /**
     * Rebuilds every row from resources, so the cache size and version are recomputed, and keeps
     * the adapter returned by setListDataItem for onItemClick.
     */
    public void loadData() {
        dataList = getData();
        adapter = listView.setListDataItem(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns this app's versionName, or null when the package manager throws
     * NameNotFoundException.
     */
    public String getLocalVersion() {
        String localVer = null;
        try {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            localVer= packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVer;
    }

    /**
     * @return 版本判断
     */
    public boolean compareVer(double ver_a,double ver_b) {
        // True only when ver_a is strictly lower, e.g. (1.2, 1.3) gives true and (1.3, 1.3) gives
        // false.
        if (ver_a < ver_b)
            return true;
        else
            return false;
    }


    /**
     * 缓存清除对话框
     */
    private void showClearCacheDialog() {
        // Inflated without a parent and later set as the dialog's content view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.aboutme_setting_dialog,null);
        TextView leftBtn = (TextView) view.findViewById(R.id.am_left_btn);
        TextView rightBtn = (TextView) view.findViewById(R.id.am_right_btn);
        TextView mTvTip = (TextView) view.findViewById(R.id.am_dialog_tip);
        mTvTip.setText(R.string.am_cache_message);
        leftBtn.setText(R.string.am_cache_clear);
        rightBtn.setText(R.string.am_cache_cancel);

        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Filled from the Activity's default display, so this view's context must be an Activity
        // or the cast fails.
        DisplayMetrics dm  = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Size comes from the screen metrics with integer division: on a 1080x1920 screen the
        // width is 540 + 360 = 900, the height 480, and y = -160 moves the dialog up from the
        // centre.
        lp.width = (dm.widthPixels / 2 + dm.widthPixels/3); //宽度
        lp.height = dm.heightPixels / 4; //高度
        lp.x = 0; //设置x坐标
        lp.y = -(dm.heightPixels / 12);//设置y坐标
        window.setAttributes(lp);
        dialog.setContentView(view);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button clears the zzhs cache and reloads the rows so the size updates;
                // both buttons then close the dialog.
                int id = view.getId();
                switch (id) {
                    case R.id.am_left_btn:
                        String sdpath = getSDPath();
                        Log.i("TAG", sdpath);
                        DataCleanManager.cleanCustomCache(sdpath+"/zzhs/");
                        Log.i("TAG", "am_cache_clear");
                        loadData();
                        break;
                    case R.id.am_right_btn:
                        Log.i("TAG", "am_cache_cancel");
                        break;
                }
                dialog.cancel();
            }
        };
        leftBtn.setOnClickListener(listener);
        rightBtn.setOnClickListener(listener);
    }

    /**
     * Returns the external storage root when its state is MEDIA_MOUNTED, otherwise an empty
     * string, which callers append paths to directly.
     */
    public String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if(sdCardExist){
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir != null ? sdDir.toString() : "";//无sd卡时为空串

    }


    /**
     * Downloads on the calling thread. The file name is the URL tail from the last slash
     * inclusive, e.g. ".../files/app.apk" yields "/app.apk", and the file is written under the
     * external storage root.
     */
    public void downFile(String url){
        int startIndex = url.lastIndexOf("/");
        int endIndex = url.length();
        appName = url.substring(startIndex,endIndex);
        sdPath = Environment.getExternalStorageDirectory();    //定义文件路径
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse response = client.execute(get);        //开始下载
            HttpEntity entity = response.getEntity();
            entity.getContentLength();        //获取文件大小
            InputStream is = entity.getContent();        // 获取输入流对象
            FileOutputStream fileOutputStream = null;
            // When the entity has no content stream nothing is written, yet down() still runs
            // afterwards.
            if (is != null) {
                File file = new File(sdPath, appName);         // 创建文件
                fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                while ((ch = is.read(buf)) != -1) {            //读取信息写入本地
                    fileOutputStream.write(buf, 0, ch);
                    count += ch;
                    // Prints the running byte total after each chunk of up to 1024 bytes.
                    System.out.println(count);
                }
            }
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            down();                                        //下载完毕后安装
        } catch (ClientProtocolException e) {
            // Protocol and I/O errors are only printed; the install step is then skipped, because
            // down() sits inside the try.
            e.printStackTrace();
        }  catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void down(){
        update();
    }

    /**
     * Opens the saved file with the package-archive MIME type so the system installer handles it;
     * appName must already have been set by downFile().
     */
    public void update(){
        sdPath = Environment.getExternalStorageDirectory();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(sdPath.getPath()+"/"+appName)), "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

}
