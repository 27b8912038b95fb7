/*
 * Shows all reviews for one shop. init sets the title from the "name" extra, reads "shopId" and
 * starts a worker thread that requests the reviews. The worker stores the reply in the shared
 * response field. It then sends mHandler one of three codes: TALK with the list and the review
 * count, TALK_ERROR with the server message, or ERROR after an exception or when there is no
 * reply. On the main thread, TALK replaces talkList and calls initTalk. initTalk reads the overall
 * score from the shared field and fills the stars, the score text, the count and the list adapter.
 * The other two codes show a long toast.
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.adapter.TalkAdapter;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.model.Talk;
import com.obbero.zzhs365.api.request.TalkRequest;
import com.obbero.zzhs365.api.response.TalkResponse;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;
import com.obbero.zzhs365.view.TitleBarView;

import java.util.ArrayList;

/**
 * 评论显示更多
 *
 */
public class MoreTalkActivity extends TitleActivity {
    private TitleBarView mTitleBar;
    private String name = "";
    /**
     * Replaced by the list from a TALK message before initTalk builds the adapter over it.
     */
    private ArrayList<Talk> talkList = new ArrayList<Talk>();

    private ListView listv;
    private TalkAdapter talkAdapter;
    /**
     * number_count shows the score followed by "分", and talk_number_count shows the review count
     * in parentheses.
     */
    private TextView number_count, talk_number_count;
    private RatingBar ratingBar;
    private static final int TALK = 4;
    private static final int ERROR = 5;
    private static final int TALK_ERROR = 6;
    /**
     * 0 when the extra is missing, and then sent to the server as "0".
     */
    int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_talk);
        Zzhs365Application.getInstance().addActivity(this);
        init();
    }

    void init() {
        name = getIntent().getStringExtra("name");
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setListener(this);
        mTitleBar.setTitle(name);
        listv = (ListView) findViewById(R.id.list_talk_more);
        number_count = (TextView) findViewById(R.id.number_count);
        talk_number_count = (TextView) findViewById(R.id.talk_number_count);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        shopId = getIntent().getIntExtra("shopId", 0);
        Logger.v("tag", "shopId---" + shopId);
        // init is called only from onCreate, so the request runs once for each instance of this
        // screen.
        new Thread(talkkRunnable).start();
    }

    @Override
    public void onClickBackButton() {
        super.onClickBackButton();
        finish();
    }

    /**
     * Reads the shared response field filled in by the worker thread, so it must only run after a
     * TALK message. The overall score must parse as a float, e.g. "4.5" sets 4.5 stars and shows
     * "4.5分"; a shop without ratings may come without one, which shows as 0.
     */
    void initTalk(String number) {
        String score = TextUtils.isEmpty(response.getZongXing()) ? "0" : response.getZongXing();
        ratingBar.setRating(Float.parseFloat(score));
        number_count.setText(score + "分");
        // number is the review count as text, so a count of 12 shows as "(12)".
        talk_number_count.setText("(" + number + ")");
        // A new adapter over the current talkList is made each time a TALK message arrives.
        talkAdapter = new TalkAdapter(MoreTalkActivity.this, R.layout.activity_commit_pinglun, talkList);
        listv.setAdapter(talkAdapter);
    }

    /**
     * Written by the worker thread and read by initTalk on the main thread; the TALK message is
     * sent only after the write, which orders the two.
     */
    TalkResponse response = null;

    /**
     * 耗时操作
     */
    Runnable talkkRunnable = new Runnable() {

        @Override
        public void run() {
            TalkRequest request = new TalkRequest();
            Message msg = new Message();
            Bundle data = new Bundle();
            request.setShopId(String.valueOf(shopId));

            try {
                // The reply goes straight into the shared field that initTalk reads later.
                response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
            } catch (HttpApiException e) {
                e.printStackTrace();
                // Cleared so that a failed request leaves no earlier reply in the field.
                response = null;
                msg.what = ERROR;
                mHandler.sendMessage(msg);
                // the message is already queued; sending it again would fail
                return;
            }
            // A reply without a result list counts as a failure, whatever its code.
            if (response != null && response.getResult() != null) {
                data.putInt("code", response.getCode());
                data.putString("msg", response.getMsg());
                // The count is turned into text by string concatenation, e.g. 12 becomes "12", and
                // the handler passes it on to initTalk.
                data.putString("number", response.getAssessCount() + "");
                msg.setData(data);
                msg.obj = response.getResult();
                msg.what = TALK;
                mHandler.sendMessage(msg);
            } else {
                if (response != null) {
                    msg.what = TALK_ERROR;
                    data.putInt("code", response.getCode());
                    data.putString("msg", response.getMsg());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = ERROR;
                    mHandler.sendMessage(msg);
                }
            }

        }
    };
    /**
     * 界面处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Read once for all cases; for ERROR the bundle is empty, and that branch reads
            // nothing from it.
            Bundle data = msg.getData();
            switch (msg.what) {

                case TALK:
                    talkList = (ArrayList<Talk>) msg.obj;
                    initTalk(data.getString("number"));
                    break;

                case TALK_ERROR:

                    // Shows the server's own message for a reply that has no result list.
                    Util.toastMessage(getApplicationContext(), data.getString("msg"),
                            Toast.LENGTH_LONG);
                    break;
                case ERROR:

                    // An exception and a missing reply both end here, with the generic error
                    // string.
                    Util.toastMessage(getApplicationContext(),
                            getResources().getString(R.string.error),
                            Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    /**
     * *****************************跳转指定界面
     * *************************************
     */
    // 不需要返回值
    private void moveToNoFinish(Class<? extends Activity> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    private long exitTime = 0;

    /**
     * *****************************生命周期
     * *************************************
     */
    // 摧毁
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.v("tag", "onDestroy");

    }

    // 按返回键是
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on key-down closes just this screen and consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    // 暂停
    @Override
    protected void onPause() {
        super.onPause();
        Logger.v("tag", "onPause");
    }

    // 重新启动
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.v("tag", "onRestart");

    }

    // 开始
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v("tag", "onStop");
    }
}
