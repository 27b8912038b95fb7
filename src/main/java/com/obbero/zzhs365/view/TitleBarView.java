/*
 * A reusable title bar for app screens: a vertical LinearLayout holding one RelativeLayout row,
 * with controls added to it on demand. When inflated from XML, initView reads boolean attributes
 * from the TitleBarElement styleable and calls the matching private add methods; public methods
 * such as setTitle, addRightText, addLeftCity, addMsgHintButton and setBuyAmount add or update
 * children later. Controls are found again through string tags and placed against each other
 * through fixed numeric ids (500, 600, 4050, 5060), so those ids act as shared layout state.
 * Control clicks reach the screen only through the TitleBarListener given to setListener, and each
 * handler drops the click while that listener is null.
 */
package com.obbero.zzhs365.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;

/**
 * 应用公共标题栏控件
 */
public class TitleBarView extends LinearLayout {
	/**
	 * Badge text changed by setMessageCount; that method does nothing while this field is null.
	 */
	private TextView messageCount;
	/**
	 * Holds the button made by the most recent addBackButton call; it stays null until a back
	 * button is added, and getBackButton returns it.
	 */
	private ImageButton amBackBtn;
	/**
	 * Null until addSaveButton runs; getSaveButton returns it.
	 */
	private ImageButton amSaveBtn;//保存按钮
    /**
     * 监听器接口
     *
     */
    public interface TitleBarListener{
    	void onClickCartButton();

        /**
         * titlebar点击返回按钮事件监听
         */
        void onClickBackButton();
        /**
         * titlebar点击保存按钮事件监听
         */
        void onClickSaveButton();
        /**
         * titlebar点击选择类型按钮事件监听
         */
        void onClickType(View v);
        /**
         * Called from the focus listener of the field added by addSreachInfo, both when it gains
         * and when it loses focus.
         */
        void onClickSreachInfo(View v);
        /**
         * Called when the field added by addSreachInfoShop is clicked.
         */
        void onClickSreachInfoShop(View v);
        
        /**
         * titlebar点击扫描按钮事件监听
         */
        void onClickScanButton();
        
        
        /**
         * Called when any text added through addRightText is clicked.
         */
        void onClickRightText();

        /**
         * titlebar点击搜索文字按钮事件监听
         */
        void onClickRightSreachText();

        /**
         * titlebar滑框监听
         */
        void onClickSlide();
        /**
         * titlebar点击帮助按钮事件监听
         */
        void onClickSlideButton();
        /**
         * titlebar点击下拉图标按钮事件监听
         */
        void onClickArrowDownButton();

        /**
         * titlebar点击添加地址按钮事件监听
         */
        void onClickAddRessButton();

        /**
         * titlebar点击注册按钮事件监听
         */
        void onClickRegisterButton();
        
        /**
         * titlebar点击消息提醒按钮事件监听
         */
        void onClickMsgHintButton();

        /**
         * titlebar点击设置按钮事件监听
         */
        void onClickSettingButton();
        
        /**
         * titlebar点击加号按钮事件监听
         */
        void onClickMenuButton();
        
        /**
         * titlebar点击搜索按钮事件监听
         */
        void onClickSearchButton();
        
        /**
         * titlebar点击更多按钮事件监听
         */
        void onClickMoreButton();
        
        /**
         * Receives the city text view created by addLeftCity.
         */
        void onClickLeftCityButton(View v);

		/**
		 * Called when the edit field added by addSreach is clicked; typing does not trigger it.
		 */
		void onClickSreach();
    }

    /**
     * Null until setListener is called; every click handler checks it, so clicks before that point
     * are ignored.
     */
    private TitleBarListener mListener = null;

    private Context mContext = null;
    /**
     * Last value passed to setTitle, including null, even though addTitle ignores a null title.
     */
    private String mTitle = null;
    /**
     * The single row inside this layout. Almost all controls are added to it, so tag lookups on it
     * find them.
     */
    private RelativeLayout mTitleView = null;
    /**
     * Resource id last passed to setTitleImage; it stays 0 until then.
     */
    private int mTitleImage;
    /**
     * Tag of the cart button that addBuyAmountView looks for across the whole bar.
     */
    private final String TAG_SHOPPING_CART="TAG_SHOPPING_CART";//购物车按钮tag
    /**
     * Tag of the badge TextView whose text setBuyAmount writes and getBuyAmount parses.
     */
    private final String TAG_BUY_AMOUNT="TAG_BUY_AMOUNT";//查询采购量id
    /**
     * The value is "TAG_BUY_AMOUNT_BG" even though the constant name is spelled TGA; setBuyAmount
     * shows or hides the badge frame through this tag.
     */
    private final String TGA_BUY_AMOUNT_BG="TAG_BUY_AMOUNT_BG";//查询提示图标
    private final String TAG_SHOPPING_CART_FRAMELAYOUT="TAG_SHOPPING_CART_FRAMELAYOUT";//外层框体
    /**
     * addMsgHintButton looks the button up by the literal "TGA_MSG_HINT", which equals this value,
     * so both must change together.
     */
    private final String TGA_MSG_HINT="TGA_MSG_HINT"; //消息提示按钮tag

    /**
     * Code path with no attributes: initView still builds the row, but no optional control is
     * added.
     */
    public TitleBarView(Context context) {
        super(context);
        mContext = context;
         
        initView(null);
    }

    /**
     * Path used during XML inflation; the attributes decide which controls initView adds.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    /**
     * 标题栏背景改为灰色
     */
    public void setHomeColor(){
    	// Only the inner row gets the gray background; the outer layout and any type bar below it
    	// keep their own.
    	mTitleView.setBackgroundResource(R.drawable.title_bg_gray);
    }
    /**
     * 获得标题图标
     */
    public int getTitleImage() {
      return mTitleImage;
    }

    /**
     * 设置标题图标
     */
    public void setTitleImage(int resId){
    	// The id is stored before the view is built, so getTitleImage matches what is shown.
    	mTitleImage = resId;
    	addTitleImage(mTitleImage);
    }
    /**
     * 添加标题图标
     */
    @SuppressLint("NewApi")
    private void addTitleImage(int resId){

    	// Reuses the button tagged tv_image, so repeated calls only swap its background. The first
    	// call creates it with id 600, which the city text from addLeftCity uses in its RIGHT_OF
    	// rule.
    	ImageButton image = (ImageButton)mTitleView.findViewWithTag("tv_image");
    	if(image == null){
    		ImageButton titleImage = new ImageButton(mContext);
    		titleImage.setTag("tv_image");
    		titleImage.setId(600);
    		// View.setBackground needs API 16, which is why NewApi lint is suppressed on this
    		// method.
    		titleImage.setBackground(getResources().getDrawable(resId));
    		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
    		// CENTER_IN_PARENT plus a 100 px left margin shifts the image right of true centre,
    		// leaving room for left-side controls.
    		rl.leftMargin = 100;
    		rl.rightMargin = 10;
    		titleImage.setPadding(20, 0, 0, 0);
    		titleImage.setLayoutParams(rl);
    		mTitleView.addView(titleImage);
    	}else{
    		image.setBackground(getResources().getDrawable(resId));
    	}
    }
    @SuppressWarnings("deprecation")
    private void initView(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);//方向垂直

        mTitleView = new RelativeLayout(mContext);
        // Default background, which setHomeColor can replace later.
        mTitleView.setBackgroundResource(R.drawable.title_bg_other);

        // Full width, with the height taken from the title_bar_height dimension and converted to
        // whole pixels.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.title_bar_height) );
        // A negative margin pulls the row 5 px past this layout's left edge.
        ll.leftMargin = -5;
        mTitleView.setLayoutParams(ll);
        addView(mTitleView);

        // Attributes exist only when the bar comes from XML; built in code, the bar starts as an
        // empty row.
        if( attrs != null ){
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBarElement);

            // Kept in a field rather than a local because addTitle reads it later, when setTitle
            // first creates the title text.
            isAddArrowDown = typedArray.getBoolean(R.styleable.TitleBarElement_isAddArrowDown, false);
            boolean isAddAddressButton = typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightAddress, false);
            boolean isAddScanButton = typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightScan, false);
            boolean isSreachRight = typedArray.getBoolean(R.styleable.TitleBarElement_isRightSreachText, false);
            boolean isSreachTitle = typedArray.getBoolean(R.styleable.TitleBarElement_isSreachInfo, false);
            boolean isSreachInfoButton = typedArray.getBoolean(R.styleable.TitleBarElement_isSreachInfoShop, false);
            boolean isSreachButton = typedArray.getBoolean(R.styleable.TitleBarElement_isSreach, false);
            boolean isBackButton = typedArray.getBoolean(R.styleable.TitleBarElement_isAddBackButton, false);
            boolean isSaveButton = typedArray.getBoolean(R.styleable.TitleBarElement_isAddSaveButton, false);
            boolean isShowLeftSlide = typedArray.getBoolean(R.styleable.TitleBarElement_isAddLeftSlideButton, false);
            boolean isShowLeft = typedArray.getBoolean(R.styleable.TitleBarElement_isAddLeftSlide, false);
            boolean isShowRightMenu=typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightMenuButton, false);
            boolean isShowRegister = typedArray.getBoolean(R.styleable.TitleBarElement_isAddRegisterButton, false);
            boolean isShowSetting = typedArray.getBoolean(R.styleable.TitleBarElement_isAddSettingButton, false);
            boolean isShowRChecked = typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightFirstMsgHint,false);
            boolean isShowRNoCheck = typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightSecondMsgHint,false);
            boolean isShowSearchButton=typedArray.getBoolean(R.styleable.TitleBarElement_isAddSearchButton, false);
            boolean isShowMoreButton=typedArray.getBoolean(R.styleable.TitleBarElement_isAddMore, false);
            boolean isShowType = typedArray.getBoolean(R.styleable.TitleBarElement_isType, false);
            // Controls are added in this order, and later children draw above earlier ones.
            // Several right-side controls share the same ALIGN_PARENT_RIGHT and CENTER_VERTICAL
            // rules with no rule between them, so if more than one is enabled they occupy the same
            // spot.
            if (isAddAddressButton) addRightAddressButton();
            if (isAddScanButton) addRightScanButton();
            if (isSreachRight) addRightSreachText();
            // addSreachInfo runs before addSreachInfoShop, and both check for the tag
            // tv_sreach_info. If both attributes are set, only the plain search field appears.
            if (isSreachTitle) addSreachInfo();
            if (isSreachInfoButton) addSreachInfoShop();
            // addSreach places its field between ids 5060 and 4050. RelativeLayout resolves these
            // at layout time, so it does not matter that the menu button with id 4050 is added
            // later, on the menu line.
            if (isSreachButton) addSreach();
            if (isBackButton) addBackButton();//添加返回按钮
            if (isSaveButton) addSaveButton();//添加保存按钮
            if (isShowLeftSlide) addLeftSlideButton();
            if (isShowLeft) addLeftSlide();
            if (isShowRightMenu) addRightMenuButton();
            if (isShowRegister) addRegisterButton();
            if (isShowSetting) addSettingButton();
            // When both message-hint attributes are true, the second call replaces the first
            // button, so the unchecked icon ends up shown.
            if (isShowRChecked) addMsgHintButton(true);
            if (isShowRNoCheck) addMsgHintButton(false);
            if (isShowSearchButton) addSearchButton();
            if (isShowMoreButton) addMoreButton();
            if (isShowType) addType();
            
            // The TypedArray is recycled only after all attributes have been read.
            typedArray.recycle();
        }
    }
    /**
     * Null until a back button is added, either from XML or through setBackButton.
     */
    public ImageButton getBackButton(){
    	return  amBackBtn;
    }
    
    public ImageButton getSaveButton(){
    	return  amSaveBtn;
    }

    /**
     * The type bar is added to this vertical layout rather than to the row, so it stacks below the
     * title row at the same height. Its three buttons share one callback.
     */
    private void addType() {
    	View lin = mTitleView.findViewWithTag("tv_type_info");
    	if(lin == null){
    		inflater = LayoutInflater.from(mContext);
    		View view = inflater.inflate(R.layout.type_title, null);
    		view.setTag("tv_type_info");
    		view.setId(4250);
    		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.MATCH_PARENT, 
    				(int)getResources().getDimension(R.dimen.title_bar_height));
    		rl.addRule(RelativeLayout.CENTER_VERTICAL);
    		rl.addRule(RelativeLayout.ALIGN_BOTTOM,RelativeLayout.TRUE);
    		view.setLayoutParams(rl);
    		Button but = (Button) view.findViewById(R.id.type_btn);
    		Button butArea = (Button) view.findViewById(R.id.area_btn);
    		Button butOrder= (Button) view.findViewById(R.id.order_btn);
    		// These tags are how the onClickType receiver tells the type, city and order buttons
    		// apart.
    		but.setTag("typeChangeButton");
    		butArea.setTag("cityChangeButton");
    		butOrder.setTag("egChangeButton");
    		butArea.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (mListener!=null){
    					mListener.onClickType(v);
    				}
    			}
    		});
    		butOrder.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (mListener!=null){
    					mListener.onClickType(v);
    				}
    			}
    		});
    		but.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				if (mListener!=null){
    					mListener.onClickType(v);
    				}
    			}
    		});
    		addView(view);
    	}
	}

	/**
	 * Adds the icon at the row's left edge with no horizontal rule and stores it in amBackBtn. The
	 * "返回" label is then placed 80 px from the left and forwards its clicks to the icon. Each call
	 * adds another icon and label.
	 */
	private void addBackButton() {
    	ImageButton button = new ImageButton(mContext);
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_VERTICAL);
        lpText.leftMargin = 80;//设置距离左侧距为80
        button.setImageResource(R.drawable.back);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);//居中
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickBackButton();
				}
			}
        });
        mTitleView.addView(button);
        amBackBtn = button;
        addButtonWord(mTitleView, "返回", lpText, button);
    }
    
    /**
     * Icon-only save button on the right edge. Calling this again adds another button and repoints
     * amSaveBtn at the new one.
     */
    private void addSaveButton() {
    	ImageButton button = new ImageButton(mContext);
        button.setImageResource(R.drawable.btn_save);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//居右
        lp.addRule(RelativeLayout.CENTER_VERTICAL);//居中
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickSaveButton();
				}
			}
        });
        mTitleView.addView(button);
        amSaveBtn = button;
    }

    /**
     * The width is half the device width plus a seventh of it, using integer division for each
     * term. For example, 1080 px gives 540 + 154 = 694 px.
     */
    private void addSreach() {
    	LinearLayout lin = (LinearLayout)mTitleView.findViewWithTag("tv_linear");
    	if(lin == null){
    		inflater = LayoutInflater.from(mContext);
    		View view = inflater.inflate(R.layout.sreach_item, null);
    		view.setTag("lin");
    		view.setId(750);
    		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
    				Util.getDeviceWidth()/2+Util.getDeviceWidth()/7,RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// 5060 is the city text from addLeftCity and 4050 is the menu button from
    		// addRightMenuButton. If either id is absent, RelativeLayout ignores that rule.
    		rl.addRule(RelativeLayout.RIGHT_OF,5060);
    		rl.addRule(RelativeLayout.LEFT_OF, 4050);
    		rl.leftMargin = 10;
        	rl.rightMargin = 10;
        	view.setPadding(20, 0, 0, 0);
    		view.setLayoutParams(rl);
    		EditText edit = (EditText) view.findViewById(R.id.sreach_edit);
    		// A click listener on the EditText fires on taps, so the screen can react to the tap
    		// instead of to typed text.
    		edit.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				if (mListener!=null){
    					mListener.onClickSreach();
    				}
    			}
    		});
    		mTitleView.addView(view);
    	}
    }
    /**
     * Shares the tag tv_sreach_info and id 8250 with addSreachInfo, so whichever runs first blocks
     * the other. It differs by layout file and by using a click listener instead of a focus
     * listener.
     */
    private void addSreachInfoShop() {
    	LinearLayout lins = (LinearLayout)mTitleView.findViewWithTag("tv_sreach_info");
    	if(lins == null){
    		inflater = LayoutInflater.from(mContext);
    		View view = inflater.inflate(R.layout.sreach_info_shop_item, null);
    		view.setTag("tv_sreach_info");
    		view.setId(8250);
    		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
    				Util.getDeviceWidth()/2+Util.getDeviceWidth()/7,RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
    		rl.leftMargin = 100;
    		rl.rightMargin = 10;
    		view.setPadding(20, 0, 0, 0);
    		view.setLayoutParams(rl);
    		EditText edit = (EditText) view.findViewById(R.id.sreach_edit);
    		edit.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				if (mListener!=null){
    					mListener.onClickSreachInfoShop(v);
    				}
    			}
    		});
    		mTitleView.addView(view);
    	}
    }
    private void addSreachInfo() {
    	LinearLayout lins = (LinearLayout)mTitleView.findViewWithTag("tv_sreach_info");
    	if(lins == null){
    		inflater = LayoutInflater.from(mContext);
    		View view = inflater.inflate(R.layout.sreach_info_item, null);
    		view.setTag("tv_sreach_info");
    		view.setId(8250);
    		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
    				Util.getDeviceWidth()/2+Util.getDeviceWidth()/7,RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
    		rl.leftMargin = 100;
    		rl.rightMargin = 10;
    		view.setPadding(20, 0, 0, 0);
    		view.setLayoutParams(rl);
    		EditText edit = (EditText) view.findViewById(R.id.sreach_edit);
    		// The hasFocus flag is not passed on, so the listener is called on each focus gain and
    		// on each loss.
    		edit.setOnFocusChangeListener(new OnFocusChangeListener(){
    			@Override
    			public void onFocusChange(View v, boolean hasFocus) {
    				if (mListener!=null){
    					mListener.onClickSreachInfo(v);
    				}
    			}
    		});
    		mTitleView.addView(view);
    	}
    }
    /**
     * Reassigned by each inflating method just before use, so it holds no state between calls.
     */
    private LayoutInflater inflater;
    /**
     * Set only from the XML attribute. Because addTitle checks it only when creating the title, it
     * affects only the first setTitle call.
     */
    private boolean isAddArrowDown;
    /**
     * 添加标题
     */
    private void addTitle(String title){
    	// A null title leaves any existing title text unchanged.
    	if(title == null){
            return;
        }
        // The first non-null call creates the TextView with id 500; later calls only replace its
        // text.
        TextView tv = (TextView)mTitleView.findViewWithTag("tv_title");
        if(tv == null){
            TextView tvTitle = new TextView(mContext);
            tvTitle.setText(title);
            tvTitle.setTag("tv_title");
            tvTitle.setId(500);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
        	tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.leftMargin = 100;
            rl.rightMargin = 10;
            // With 80 px padding on each side, single-line mode and end ellipsizing, a long title
            // is cut with an ellipsis instead of wrapping under side controls.
            tvTitle.setPadding(80, 0, 80, 0);
            tvTitle.setLayoutParams(rl);
            tvTitle.setSingleLine(true);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.addView(tvTitle);

            if(isAddArrowDown){
                ImageButton button = new ImageButton(mContext);
                button.setImageResource(R.drawable.icon_arrowdown);
                button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // BELOW 500 places the arrow under the title text, while CENTER_IN_PARENT keeps it
                // horizontally centred.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.BELOW,500);
                button.setLayoutParams(lp);
                // The title text also triggers onClickArrowDownButton, so tapping the title or the
                // arrow has the same effect.
                tvTitle.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onClickArrowDownButton();
                        }
                    }
                });

                button.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onClickArrowDownButton();
                        }
                    }
                });

                mTitleView.addView(button);
            }

        }else{
            tv.setText(title);
        }
    }
    /**
     * 添加采购icon
     */
    public void addBuyAmountView() {
    	 ImageButton shoppingcartButton=(ImageButton)findViewWithTag(TAG_SHOPPING_CART);
    	 if (shoppingcartButton!=null){
    		 FrameLayout bgFrameLayout=(FrameLayout) findViewWithTag(TAG_SHOPPING_CART_FRAMELAYOUT);
    		 FrameLayout frameLayout=new FrameLayout(mContext);
    		 FrameLayout.LayoutParams frLayoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    		 frLayoutParams.gravity=Gravity.RIGHT|Gravity.TOP;
    		 frameLayout.setLayoutParams(frLayoutParams);
    		 frameLayout.setTag(TGA_BUY_AMOUNT_BG);
    		 
    		 FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    		 flp.gravity=Gravity.CENTER;
    		 ImageView imageView=new ImageView(mContext);
    		 imageView.setImageResource(R.drawable.icon_on_red);
    		 imageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    		 imageView.setLayoutParams(flp);
    		 frameLayout.addView(imageView);
    		 FrameLayout.LayoutParams tflp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
             tflp.setMargins(5, 5, 5, 5);//四边边距均为5像素
    		 TextView textView=new TextView(mContext);
    		 tflp.gravity=Gravity.CENTER;
    		 textView.setLayoutParams(tflp);
    		 textView.setTag(TAG_BUY_AMOUNT);
    		 frameLayout.addView(textView);
    		 bgFrameLayout.addView(frameLayout);
    	 }
    }

    /**
     * Left-edge menu icon. The "菜单" label from wordParams(false) sits 80 px from the left edge,
     * and clicking it clicks the icon.
     */
    private void addLeftSlide(){

        ImageButton button = new ImageButton(mContext);
        button.setImageResource(R.drawable.left_sll);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                	mListener.onClickSlide();
                }
            }
        });

        mTitleView.addView(button);
        addButtonWord(mTitleView, "菜单", wordParams(false), button);
    }

    /**
     * Right-aligned help icon that reports clicks through onClickSlideButton.
     */
    private void addLeftSlideButton(){
        ImageButton button = new ImageButton(mContext);
        button.setImageResource(R.drawable.help_icon);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSlideButton();
                }
            }
        });

        mTitleView.addView(button);
    }

    /**
     * Text comes from the sreach_text string resource and sits 20 px from the right edge.
     */
    private void addRightSreachText(){
        TextView textView = new TextView(mContext);
        textView.setText(R.string.sreach_text);
        textView.setTextColor(getResources().getColor(R.color.text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 20;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(lp);

        textView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRightSreachText();
                }
            }
        });

        mTitleView.addView(textView);
    }

    /**
     * Public and not deduplicated: each call adds a new TextView at the same right-edge position,
     * and all of them call onClickRightText.
     */
    public void addRightText(String text){
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 20;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(lp);

        textView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRightText();
                }
            }
        });

        mTitleView.addView(textView);
    }

    /**
     * The "添加" label is placed 80 px from the right edge, to the left of the icon, and forwards
     * clicks to it.
     */
    private void addRightAddressButton(){

        ImageButton button = new ImageButton(mContext);
        button.setImageResource(R.drawable.add_ico);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                	mListener.onClickAddRessButton();
                }
            }
        });

        mTitleView.addView(button);
        addButtonWord(mTitleView, "添加", wordParams(true), button);
    }
    private void addRightScanButton(){

        ImageButton button = new ImageButton(mContext);
        // Id 250 identifies the scan button within the row.
        button.setId(250);
        button.setImageResource(R.drawable.scan);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                	mListener.onClickScanButton();
                }
            }
        });

        mTitleView.addView(button);
        // The label next to the scan icon reads "搜索"; clicking it performs a click on the scan
        // button.
        addButtonWord(mTitleView, "搜索", wordParams(true), button);
    }
    
    private void addRightMenuButton(){

        ImageButton button = new ImageButton(mContext);
        // addSreach's LEFT_OF rule refers to id 4050, so changing it here detaches the search
        // field from this button.
        button.setId(4050);
        button.setImageResource(R.drawable.btn_plus_selector);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                	mListener.onClickMenuButton();
                }
            }
        });

        mTitleView.addView(button);
    }    

    /**
     * A text control rather than an image, 15 px from the right edge and coloured with
     * title_register_color.
     */
    private void addRegisterButton(){

        TextView textView = new TextView(mContext);
        textView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        textView.setText(R.string.title_register);
        textView.setTextColor(getResources().getColor(R.color.title_register_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 15;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(lp);

        textView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                	mListener.onClickRegisterButton();
                }
            }
        });

        mTitleView.addView(textView);
    }
    /**
     * Shows the share drawable but reports clicks through onClickSettingButton.
     */
    private void addSettingButton() {


        ImageButton button = new ImageButton(mContext);
        button.setImageResource(R.drawable.share);
        button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                	mListener.onClickSettingButton();
                }
            }
        });

        mTitleView.addView(button);
	}

    /**
     * 加入收藏状态按钮
     * @param checked 选中状态 true选中  false未选中
     */
    public void addMsgHintButton(boolean checked) {
    	Logger.v("tag", "改变收藏状态--"+checked);
    	// 已有外层框体时复用，避免重复叠加
    	FrameLayout frameLayout = (FrameLayout)mTitleView.findViewWithTag("TGA_MSG_HINT_FRAME");
    	if (frameLayout == null) {
    		frameLayout = new FrameLayout(mContext);
    		frameLayout.setTag("TGA_MSG_HINT_FRAME");
    		RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		rLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		rLp.rightMargin = 10;
    		frameLayout.setLayoutParams(rLp);
    		mTitleView.addView(frameLayout);
    	}
    	
    	// If a button is already present, removeAllViews clears both the button and its "收藏"
    	// label, so after each call the frame holds exactly one of each.
    	ImageButton btnMsgHint = (ImageButton)frameLayout.findViewWithTag("TGA_MSG_HINT");
    	if (btnMsgHint != null) {
    		frameLayout.removeAllViews();//连同按钮文字
    		Logger.v("tag", "不是第一次初始化");
		}
        
		ImageButton newMsgHint = new ImageButton(mContext);
		newMsgHint.setTag(TGA_MSG_HINT);
		if (checked) {
			newMsgHint.setImageResource(R.drawable.collect);
		}else {
			newMsgHint.setImageResource(R.drawable.collect_no);
		}
		newMsgHint.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		newMsgHint.setLayoutParams(lp);
		newMsgHint.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickMsgHintButton();
				}
			}
		});

		frameLayout.addView(newMsgHint);
		FrameLayout.LayoutParams wordLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Both the button and the label are right-aligned in the frame; the 80 px right margin
		// moves the label left of the button, and the wrap-content frame widens to fit that
		// margin.
		wordLp.rightMargin = 80;
		addButtonWord(frameLayout, "收藏", wordLp, newMsgHint);
	}

    /**
     * 标题栏按钮旁文字的位置，与按钮相隔80：左侧按钮的右边，或右侧按钮的左边
     */
    private RelativeLayout.LayoutParams wordParams(boolean right) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        if (right) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = 80;
        } else {
            lp.leftMargin = 80;
        }
        return lp;
    }

    /**
     * 在按钮旁添加文字，点击文字同点击按钮
     */
    private void addButtonWord(ViewGroup parent, String word, ViewGroup.LayoutParams lp, final View button) {
        TextView textView = new TextView(mContext);
        textView.setText(word);
        textView.setTextColor(getResources().getColor(R.color.text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(lp);
        textView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                button.performClick();
            }
        });
        parent.addView(textView);
    }
    /**
     * 修改消息数量
     */
    
    public void setMessageCount(int count) {
		if (messageCount != null) {
			if (count <= 0) {
				messageCount.setVisibility(View.INVISIBLE);
			}
			else if (count>0 && count<10) {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
				messageCount.setText(String.valueOf(count));
				messageCount.setVisibility(View.VISIBLE);
			}
			else if (count>=10 && count<100) {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
				messageCount.setText(String.valueOf(count));
				messageCount.setVisibility(View.VISIBLE);
			}
			else {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
				messageCount.setText("99+");
				messageCount.setVisibility(View.VISIBLE);
			}
				
		}
	}
   
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    private int dip2px( float dipValue ){  
       final float scale = mContext.getResources().getDisplayMetrics().density;  
       return (int) ( dipValue * scale + 0.5f ) ;  
    }

	private void addSearchButton() {
		ImageButton button = new ImageButton(mContext);
	    // Id 888 identifies this button within the row.
	    button.setId(888);
	    button.setImageResource(R.drawable.btn_search);
	    button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	    // Here LayoutParams refers to the class LinearLayout inherits, but WRAP_CONTENT is the
	    // same ViewGroup constant, so the RelativeLayout params come out the same.
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
	    button.setLayoutParams(lp);
	    button.setOnClickListener(new OnClickListener(){
	        @Override
	        public void onClick(View v) {
	            if (mListener != null) {
	            	mListener.onClickSearchButton();
	            }
	        }
	    });
	    mTitleView.addView(button);
	}
    
    private void addMoreButton() {
		ImageButton button = new ImageButton(mContext);
	    button.setImageResource(R.drawable.btn_more);
	    button.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
	    button.setLayoutParams(lp);
	    button.setOnClickListener(new OnClickListener(){
	        @Override
	        public void onClick(View v) {
	            if (mListener != null) {
	            	mListener.onClickMoreButton();
	            }
	        }
	    });
	    mTitleView.addView(button);
	}
    
    /**
     * Returns the stored string, not the text currently shown in the title view.
     */
    public String getTitle(){
        return mTitle;
    }
    
    /**
     * Null until setTitle has been called with a non-null title.
     */
    public TextView getTitleView(){
        TextView tv = (TextView)mTitleView.findViewWithTag("tv_title");
        return tv;
    }
    
    public void setTitle(String title){
        mTitle = title;
        // The field is updated even when addTitle ignores a null title.
        addTitle(title);
    }

    @SuppressLint("NewApi")
	public void addLeftCity(String text){
        TextView tv = (TextView)mTitleView.findViewWithTag("city_title");
        if(tv == null){
        	Drawable arrowDown = getResources().getDrawable(R.drawable.icon_arrowdown);
    		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds must
    		// be set first or the arrow will not appear.
    		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        	TextView cityText = new TextView(mContext);
        	cityText.setTag("city_title");
        	cityText.setTextSize(12);
        	cityText.setId(5060);
        	cityText.setCompoundDrawables(null, null, arrowDown, null);
        	cityText.setTextColor(mContext.getResources().getColor(R.color.city_color));
        	cityText.setText(text);
        	cityText.setPadding(5, 0, 0, 0);
        	cityText.setGravity(Gravity.CENTER);
        	// This call replaces the CENTER gravity set on the previous line, so the text is
        	// left-aligned.
        	cityText.setGravity(Gravity.LEFT);
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	lp.addRule(RelativeLayout.RIGHT_OF, 600);
		    lp.addRule(RelativeLayout.CENTER_VERTICAL);
		    cityText.setLayoutParams(lp);
        	cityText.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onClickLeftCityButton(v);
					}
				}
            });
        	mTitleView.addView(cityText);
        }else{
        	// A fresh arrow drawable with new bounds is attached on each update, along with the
        	// new text.
        	Drawable arrowDown = getResources().getDrawable(R.drawable.icon_arrowdown);
    		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        	tv.setCompoundDrawables(null, null, arrowDown, null);
        	tv.setText(text);
        }
    }

    /**
     * Each call adds another back button and label, and amBackBtn points at the latest one.
     */
    public void setBackButton(){
    	addBackButton();
    }
    
    /**
     * Builds the badge lazily. If there is no cart button, no amount view exists and the call does
     * nothing. A positive amount shows the badge with that number; zero or less hides the badge
     * but leaves the old text. For example, 3 followed by 0 hides it, yet getBuyAmount still
     * returns 3.
     */
    public void setBuyAmount(int amount) {
		TextView textView = (TextView)findViewWithTag(TAG_BUY_AMOUNT);
		//当不包含时，重新绘制
		if (textView==null) {
			addBuyAmountView();
		}
		TextView amountView = (TextView)findViewWithTag(TAG_BUY_AMOUNT);
		if (amountView!=null) {
			FrameLayout textViewBg = (FrameLayout)findViewWithTag(TGA_BUY_AMOUNT_BG);
			if (amount>0) {
				textViewBg.setVisibility(View.VISIBLE);
				amountView.setText(String.valueOf(amount));
			}else{
				textViewBg.setVisibility(View.GONE);
			}
		}
	}
    /**
     * Null until a cart badge has been created through addBuyAmountView or setBuyAmount.
     */
    public TextView getBuyAmountTextView() {
    	return 	(TextView)findViewWithTag(TAG_BUY_AMOUNT);
    }
    /**
     * Parses the badge text and returns 0 when the badge is missing or empty. Only digits reach
     * this text through setBuyAmount, so Integer.valueOf can parse it.
     */
    public int getBuyAmount() {
    	int amount=0;
    	TextView textView = (TextView)findViewWithTag(TAG_BUY_AMOUNT);
    	if (textView!=null && textView.getText()!=null && !textView.getText().equals("")) {
    		amount=Integer.valueOf(textView.getText().toString());
    	}
		return amount;
	}
    /**
     * Null if no listener has been set.
     */
    public TitleBarListener getListener() {
        return mListener;
    }

    /**
     * Replaces any earlier listener, since the bar holds only one; passing null silences all
     * controls.
     */
    public void setListener(TitleBarListener listener) {
        this.mListener = listener;
    }
    
}
