/*
 * Shows the details of one shop's offline activity. init() shows a progress dialog and starts
 * produckRunnable on a worker thread, which posts the outcome to mHandler on the main thread. On
 * success the handler stores the returned NewActive and calls initShopDetail(), which fills the
 * banner flipper, text fields, participant count and embedded web page. The call, map, more, buy
 * and share click handlers read that stored NewActive. Call and map run only after loadBoolean is
 * set by a successful load, and sharing copies the activity's share fields into static Constants
 * before opening the share panel.
 */
package com.obbero.zzhs365.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.NewActive;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.ServicesInfo;
import com.obbero.zzhs365.api.request.ProduckInfoRequest;
import com.obbero.zzhs365.api.response.ProduckInfoResponse;
import com.obbero.zzhs365.data.AdEntity;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Constants;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.ShareUtils;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Description：线下店铺商家活动详情
 * 
 */
@EActivity(R.layout.activity_produck_info)
public class ShopProduckInfoActivity extends TitleActivity implements
        GestureDetector.OnGestureListener {
    private Zzhs365Application application;
    /**
     * Found in initAd(), so initAd() must run before refreshAdData() or the MSG_RESTART_FLIPPER
     * case touch it.
     */
    private ViewFlipper mAdFlipper;
    // 视图滑翻器
    private ViewFlipper mCurrentFlipperAD;
    // 手势滑动的类
    private GestureDetector mGestureDetector;
    /**
     * Set by the touch listeners of the banner images and read in onSingleTapUp; onFling clears it
     * so a swipe is not later taken for a tap.
     */
    private View mClickedView;
    @ViewById(R.id.shop_call)
    ImageView shop_call;
    @ViewById(R.id.notice_text)
    TextView notice_text;
    @ViewById(R.id.shop_remark)
    TextView shop_remark;
    @ViewById(R.id.service_ad_flipper)
    FrameLayout service_ad_flipper;
    @ViewById(R.id.shop_name)
    TextView shop_name;
    @ViewById(R.id.shop_address)
    TextView shop_address;
    @ViewById(R.id.shop_time)
    TextView shop_time;
    @ViewById(R.id.btn)
    Button btn;
    @ViewById(R.id.more_active)
    TextView more_active;
    @ViewById(R.id.shop_comment)
    TextView shop_comment;
    @ViewById(R.id.produck_buy)
    Button produck_buy;
    @ViewById(R.id.produck_money)
    TextView produck_money;
    @ViewById(R.id.produck_name)
    TextView produck_name;
    @ViewById(R.id.shop_location)
    TextView shop_location;
    /**
     * Sent to the server as a string; if the extra is absent the int default 0 goes out as "0".
     */
    @Extra("activeId")
    int activeId;
    @Extra("produckId")
    int produckId;
    /**
     * Decides only whether the buy button shows, and is forwarded unchanged to the cart screen.
     */
    @Extra("produck")
    Produck produck;
    @ViewById(R.id.cj_number)
    TextView cj_number;
    private ImageLoader mImageLoader;
    private TitleBarView mTitleBar;
    private User user;
    private Dialog dialog;
    private UserDataControl udc;
    /**
     * Starts as an empty placeholder so click handlers have an object before loading; the
     * PRODUCK_OK case replaces it with the server result.
     */
    private NewActive newActive = new NewActive();
    private boolean flag = false;
    /**
     * Stays false until PRODUCK_OK, so shop_call and shop_address never read the placeholder's
     * shop.
     */
    private boolean loadBoolean=false;
    @ViewById(R.id.web_view)
    WebView web_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Zzhs365Application.getInstance().addActivity(this); // 添加Activity方便销毁
    }

    @AfterViews
    void init() {
        application = (Zzhs365Application) getApplicationContext(); // 获取全局变量
        udc = new UserDataControl(this);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setListener(this);
        mTitleBar.setTitle("活动详情");
        // produckRunnable reads this to decide whether to attach a member id.
        user = udc.getCurrentUser();
        mImageLoader = new ImageLoader(this);
        mGestureDetector = new GestureDetector(this, this); // 创建一个GestureDetector对象
        // The buy button appears only when a Produck was passed in the starting intent.
        produck_buy.setVisibility(produck != null ? View.VISIBLE : View.GONE);
        Logger.v("tag", "activeId---" + activeId);
        // Created before the thread starts so every handler case has a dialog to cancel.
        dialog = Util.onCreateDialog(0, this, "正在获取信息...");
        dialog.show();
        // The request runs off the main thread, and results come back through mHandler because
        // views may only be changed on the main thread.
        new Thread(produckRunnable).start();
    }
    /**
     * 获取线下活动详情（商家活动）
     * 
     * */
    Runnable produckRunnable = new Runnable() {
        @Override
        public void run() {
            ProduckInfoRequest request = new ProduckInfoRequest();
            ProduckInfoResponse response = null;
            // Ids are sent as strings, e.g. activeId 12 becomes "12".
            request.setActivityId(activeId + "");
            request.setProduckId(produckId + "");
            // A member id is attached only for a user holding a token, so anonymous requests omit
            // it.
            if (user != null && user.getToken() != null) {
                request.setUserId(user.getMemberId() + "");
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            try {
                response = DefaultHttpApiClient.getDefaulHttpApiClient()
                        .executeNew(request);
            } catch (HttpApiException e) {
                e.printStackTrace();
                msg.what = ERROR;
                mHandler.sendMessage(msg);
                // the message is already queued; sending it again would fail
                return;
            }
            // There are three outcomes. A result goes out as PRODUCK_OK with the result in obj. A
            // response without a result goes out as PRODUCK_ERROR carrying the server message. A
            // null response goes out as ERROR.
            if (response != null && response.getResult() != null) {
                data.putInt("code", response.getCode());
                data.putString("msg", response.getMsg());
                msg.setData(data);
                // The handler casts obj to NewActive, so executeNew's result must be of that type.
                msg.obj = response.getResult();
                msg.what = PRODUCK_OK;
                mHandler.sendMessage(msg);
            } else if (response != null) {
                msg.what = PRODUCK_ERROR;
                data.putInt("code", response.getCode());
                data.putString("msg", response.getMsg());
                msg.setData(data);
                mHandler.sendMessage(msg);
            } else {
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.v("tag", "onDestroy");
    }
    private long exitTime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once on the down action, and returning true keeps the base class from
        // handling the key again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Logger.v("tag", "onPause");
    }

    @Override
    public void onClickBackButton() {
        super.onClickBackButton();
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        user = udc.getCurrentUser();
        Logger.v("tag", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v("tag", "onStop");
    }

    /**
     * 初始化广告控件
     */
    private void initAd() {
        // 宽度铺满，高度为屏幕宽度的一半
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, screenWidth * 1 / 2);
        // The banner is full width and half the screen width tall, e.g. 1080 wide gives 540 high.
        service_ad_flipper.setLayoutParams(params);
        mAdFlipper = (ViewFlipper) findViewById(R.id.service_shop_ad_flipper);
        mAdFlipper.setLongClickable(true);
        // Recording the touched flipper tells onFling which flipper to move. Long-clickable makes
        // the flipper consume the down event even when the detector returns false, so later MOVE
        // and UP events still arrive and flings can be detected.
        mAdFlipper.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mCurrentFlipperAD = (ViewFlipper) v;
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 刷新广告图片
     */
    private void refreshAdData() {
        // Must run before scaleBitmap, which reads Util.getDeviceWidth().
        Util.setDeviceWidthHeight(this);
        // Clearing first means a repeat call, e.g. from MSG_REFRESH_AD, replaces the image instead
        // of appending one.
        mAdFlipper.removeAllViews();
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_shop_image);
        defaultBitmap = scaleBitmap(defaultBitmap);
        // The shop image URL is loaded remotely, otherwise the scaled default is shown. Either way
        // the flipper holds one child, so flipping is stopped and onFling returns early.
        if (newActive.getShop().getImgUrl() != null) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag is the URL string, so the ServicesInfo check in onSingleTapUp fails for this
            // image.
            image.setTag(newActive.getShop().getImgUrl());
            image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mClickedView = v;
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            mImageLoader.DisplayImage((newActive.getShop().getImgUrl()), image,
                    false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, screenWidth * 1 / 2);
            mAdFlipper.addView(image, params);
            mAdFlipper.stopFlipping();
            isSingleAd = true;
        } else {
            ImageView defaultImage = new ImageView(this);
            // An AdEntity tag is also not a ServicesInfo, so a tap here only logs.
            defaultImage.setTag(new AdEntity());
            defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
            defaultImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mClickedView = v;
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            defaultImage.setImageBitmap(defaultBitmap);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, screenWidth * 1 / 2);
            mAdFlipper.addView(defaultImage, params);
            mAdFlipper.stopFlipping();
            isSingleAd = true;
        }
    }

    private boolean isSingleAd = false;
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Acts only on a view recorded by an image touch listener; returning false leaves the tap
        // unconsumed.
        if (mClickedView != null) {
            Intent intent = new Intent();
            if (mClickedView.getTag() instanceof ServicesInfo) {
                ServicesInfo tag = (ServicesInfo) mClickedView.getTag();
                String title = getResources().getString(tag.getServiceName());
                tag.getPosition();
            } else {
                Log.v("tag", "点击了广告");
            }
        }
        return false;
    }

    // 滑动阀值
    private static final int FLING_MIN_DISTANCE = 100;
    private static final int FLING_MIN_VELOCITY = 200;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // With fewer than two children there is nothing to flip to.
        if (mCurrentFlipperAD != null && mCurrentFlipperAD.getChildCount() < 2) {
            return false;
        }
        // 向左滑动
        if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE)
                && (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
            mCurrentFlipperAD.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.translate_in_form_left));
            mCurrentFlipperAD.setOutAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.translate_out_from_left));
            mCurrentFlipperAD.showNext();
        }
        // 向右滑动
        else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE)
                && (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
            mCurrentFlipperAD.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.translate_in));
            mCurrentFlipperAD.setOutAnimation(AnimationUtils.loadAnimation(
                    this, R.anim.translate_out));
            mCurrentFlipperAD.showPrevious();
        }
        mClickedView = null;
        return false;
    }

    /**
     * 将Bitmap缩放为设备宽度、高度为宽度一半
     * 
     * @param bitmap
     *            图片流
     * @return Bitmap 处理后的图片流
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // The source size is read but the output is always device width by half of it, e.g. 720
        // gives 720×360, without filtering.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int deviceWidth = Util.getDeviceWidth();
        int deviceHeight = deviceWidth * 1 / 2;
        return Bitmap.createScaledBitmap(bitmap, deviceWidth, deviceHeight,
                false);
    }

    /**
     * 显示活动详情
     * 
     * */
    void initShopDetail() {
        // Must precede refreshAdData(), which uses the flipper initAd() looks up.
        initAd();
        // The share URL and number are published globally here as well as in btn(), so share code
        // (the 查看更多 page's 分享 too) sees them as soon as the details are shown.
        Constants.DEFUAL_SHAREURL = newActive.getShareUrl();
        Constants.ONLY_NUMBER = newActive.getOnlyNum();
        refreshAdData();
        Logger.v("tag", "经纬度--"+newActive.getShop().getLat());
        // The server text is HTML markup, rendered by Html.fromHtml.
        notice_text.setText(Html.fromHtml(newActive.getShopActivityDetail())); // 活动说明
        shop_name.setText(newActive.getActivityName());
        shop_address.setText(newActive.getShop().getAddress());// 地址
        shop_time.setText(newActive.getShop().getOpenTime());// 时间
        // Builds "正在参与人数N人" with the count N in a distinct color from the surrounding grey text.
        String rs = "<font color='#757575'>正在参与人数</font><font color='#e73faa'>"
                + newActive.getAttendPeopleCount()
                + "</font><font color='#757575'>人</font>";
        cj_number.setText(Html.fromHtml(rs));
        initWebView();
    }
    /***
     * 立刻参与：分享活动
     * */
    @Click
    void btn() {
        Logger.v("tag", "立刻参与");
        // Sharing needs a share URL; without one the user is asked to reload.
        if (newActive != null && newActive.getShareUrl() != null) {
            // Static fields are written first because the share helper calls below and other
            // screens read these shared values.
            Constants.DEFUAL_SHAREURL = newActive.getShareUrl();
            Constants.SHARE_TITLE = newActive.getShareName();
            Constants.SHARE_CONTENT = newActive.getShareWord();
            Constants.SHARE_IMAGE = newActive.getShareImage();
            Constants.ONLY_NUMBER = newActive.getOnlyNum();
            share.configPlatforms(this, Constants.DEFUAL_SHAREURL);
            share.setShareContent(this, Constants.DEFUAL_SHAREURL);
            shareUp();
        } else {
            Util.toastMessage(this, "请尝试重新加载!", Toast.LENGTH_SHORT);
        }
    }
    /**
     * 分享
     * **/
    void shareUp() {
        // Limits the share panel to the WEIXIN and WEIXIN_CIRCLE platforms.
        share.mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
        share.mController.openShare(this, false);
    }
    @Click
    void produck_buy() {
        // Opens the generated cart activity with the same Produck passed in.
        Intent intent = new Intent(this, ProduckCarActivity_.class);
        intent.putExtra("produck", produck);
        startActivity(intent);
    }
    @Click
    void more_active() {
        // Not gated by loadBoolean, so before loading it passes whatever URL the placeholder
        // holds.
        MoveWebBrowserAcitivity("活动详情", newActive.getMoreActivityDetailUrl());
    }
    /**
     * Passes the URL under "KEY_URL" and the page title under "title" to ActivityWebActivity.
     */
    void MoveWebBrowserAcitivity(String name, String url) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putString("title", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Click
    void shop_call() {
        Logger.v("tag", "打电话");
        if(loadBoolean){
            // ACTION_DIAL only opens the dialer with the number filled in; the user places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + newActive.getShop().getPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        
    }
    
    @Click
    void shop_address() {
        Logger.v("tag", "查看地图");
        if(loadBoolean){
            Intent intent=new Intent(this,ActivityOverlay.class);
            // Coordinates are passed as the "lat" and "lng" extras of the map screen.
            intent.putExtra("lat", newActive.getShop().getLat());
            intent.putExtra("lng",newActive.getShop().getLng());
            Logger.v("tag", "lng---"+newActive.getShop().getLng()+"----"+newActive.getShop().getLat());
            startActivity(intent);
        }
    }
    /**
     * What codes shared by produckRunnable and mHandler; each must stay distinct for the switch to
     * route correctly.
     */
    private static final int ERROR = 3;
    private static final int MSG_RESTART_FLIPPER = 0;
    private static final int MSG_REFRESH_AD = 2;
    private static final int PRODUCK_OK = 1;
    private static final int PRODUCK_ERROR = 6;
    private static final int MSG_DELAY = 5000;// 轮播间隔
    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * on the UI thread. Every case first cancels the progress dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_RESTART_FLIPPER:
                if (dialog != null)
                    dialog.cancel();
                mAdFlipper.setInAnimation(AnimationUtils.loadAnimation(
                        ShopProduckInfoActivity.this, R.anim.translate_in));
                mAdFlipper.setOutAnimation(AnimationUtils
                        .loadAnimation(ShopProduckInfoActivity.this,
                                R.anim.translate_out));
                mAdFlipper.startFlipping();
                break;
            case MSG_REFRESH_AD:
                if (dialog != null)
                    dialog.cancel();
                refreshAdData();
                break;
            case PRODUCK_OK:
                if (dialog != null)
                    dialog.cancel();
                // The flag and the new NewActive must be in place before initShopDetail(), since
                // its rendering and later clicks read them.
                loadBoolean=true;
                Bundle data = msg.getData();
                loadBoolean=true;
               
              newActive=(NewActive) msg.obj;
                initShopDetail();
                break;
            case ERROR:
                if (dialog != null)
                    dialog.cancel();
                Util.toastMessage(ShopProduckInfoActivity.this,
                        "请检查网络,系统错误!", Toast.LENGTH_SHORT);
                break;
            case PRODUCK_ERROR:
                if (dialog != null)
                    dialog.cancel();
                // Shows the server's own message from the response.
                Util.toastMessage(ShopProduckInfoActivity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT);
                break;
            default:
                break;
            }
        };
    };
    /**
     * One helper shared by btn() and shareUp() for configuring and opening the share panel.
     */
    private ShareUtils share = new ShareUtils();
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {
        
    }
    private void moveTo(Class cls) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), cls);
        startActivity(intent);
    }
    
    /***
     * 加载Webview
     * */
    void initWebView(){
        // JavaScript is switched on for the activity page.
        web_view.getSettings().setJavaScriptEnabled(true);
        // A transparent page background lets the layout background show through.
        web_view.setBackgroundColor(Color.TRANSPARENT);
        // Any exception, such as a malformed % escape while decoding, is printed and the web view
        // stays empty.
        try {
            String url=URLDecoder.decode( newActive.getActivityTuWen());
            web_view.loadUrl(url);
            // The client is set after loadUrl, so it governs the link clicks that follow on the
            // page.
            web_view.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
                    view.loadUrl(url);
                    if(url.startsWith("tel:")){
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        ShopProduckInfoActivity.this.startActivity(intent);
                        view.goBack();
                    }
                    if(url.endsWith(".apk")){
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        ShopProduckInfoActivity.this.startActivity(intent);
                        view.goBack();
                    }
                    return true;
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
