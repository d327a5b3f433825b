/*
 * A dropdown popup offering company-name suggestions under a WithClearerEditText. The constructor
 * wires the listeners: SuggestTextWatcher calls querySuggest as the user types,
 * SuggestRequestCallback fills suggestions and shows or dismisses the popup,
 * SuggestItemClickListener writes the chosen company back and calls updateIndustryText, and the
 * focus, scroll and touch listeners switch focusability. These helpers share this object's
 * package-private state, notably queryAllowed, itemSelected, lastTextChangeTime and suggestions.
 * Both width setters subtract from anchorWidth, so it needs the anchor's real width first.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.profile.EditMyProfileActivity;
import com.pellezo.mobile.adapter.CompanySuggestAdapter;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.model.entity.IndustryInfo;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import com.loopj.android.http.RequestParams;

public final class CompanySuggestPopup extends PopupWindow {
    Context context;
    String userId;

    View popupContentView;

    ListView suggestList; // 下拉式的动态列表
    /**
     * SuggestRequestCallback replaces this list object on success, and showSuggestList rebinds a
     * fresh adapter to it.
     */
    ArrayList<IndustryInfo> suggestions; // 根据输入从后代获取到的相关suggestion
    CompanySuggestAdapter suggestAdapter; // 用来绑定列表的adapter

    int anchorWidth; // 依赖view的宽度
    View anchor;
    WithClearerEditText inputView; // 公司输入框
    /**
     * SuggestTextWatcher clears this before each query and the request callbacks set it back, so a
     * new query waits for the previous reply.
     */
    boolean queryAllowed = true; // 是否可以进行查询操作
    /**
     * Set by an item click so the text change caused by setInputText starts no query;
     * SuggestTextWatcher resets it after every text change.
     */
    boolean itemSelected = false; // 是否选择某个条目

    View focusReturnView; // 为了让焦点不集中到输入框和自己的逻辑，要让他们指定的View获得焦点
    LinearLayout.LayoutParams listLayoutParams;
    EditText focusEditText;
    /**
     * Time of the previous text change, used by SuggestTextWatcher for its 300 ms gap.
     */
    long lastTextChangeTime;
    TextView industryView; // 选落的产业类别
    /**
     * If this or textSize is zero, updateIndustryText measures against industryView instead.
     */
    int maxTextWidth;
    float textSize;

    public CompanySuggestPopup(Context context, String userId, WithClearerEditText companyInputView,
                               View anchorView, TextView industryView) {
        super(LayoutInflater.from(context).inflate(R.layout.company_suggest_list, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.userId = userId;
        this.inputView = companyInputView;
        this.suggestions = new ArrayList<IndustryInfo>();
        this.anchor = anchorView;
        this.industryView = industryView;
        // getWidth returns 0 if the anchor is not laid out yet; setAnchorWidth can supply the
        // width later.
        anchorWidth = anchor.getWidth();

        popupContentView = View.inflate(this.context, R.layout.company_suggest_list, null);
        focusEditText = (EditText) popupContentView.findViewById(R.id.et_focus);
        suggestList = (ListView) popupContentView.findViewById(R.id.list_suggest);
        // Kept so showSuggestList can resize the list in place.
        listLayoutParams = (LinearLayout.LayoutParams) suggestList.getLayoutParams();
        screenUtil = DisplayHelper.getInstance(this.context);

        this.setContentView(popupContentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.choose_list));
        this.setOutsideTouchable(false);
        this.setTouchable(true); // listView 可点击和滚动
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 软键盘不会阻挡内容

        // The interceptor makes the popup focusable on touch; the request callback and scroll
        // listener turn focusability off again so typing returns to the input.
        this.setTouchInterceptor(new SuggestTouchListener(this));

        suggestAdapter = new CompanySuggestAdapter(this.context, suggestions);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnScrollListener(new SuggestScrollListener(this));
        suggestList.setOnItemClickListener(new SuggestItemClickListener(this));

        // 输入框添加文本监听事件
        this.inputView.getEditText().addTextChangedListener(new SuggestTextWatcher(this));
        // 输入框添加焦点监听事件
        this.inputView.getEditText().setOnFocusChangeListener(new SuggestFocusListener(this));
    }

    public final void setAnchorWidth(int anchorWidth) {

        this.anchorWidth = anchorWidth;
    }

    /**
     * 设置失去焦点之后的view，使他获得焦点
     */
    public final void setFocusReturnView(View focusReturnView) {

        this.focusReturnView = focusReturnView;
    }

    /**
     * Pixel width and text size that updateIndustryText uses to measure the joined industry names
     * with a Paint.
     */
    public final void setMaxTextSize(int width, float size){
        maxTextWidth = width;
        textSize = size;
    }

    /**
     * 根据依赖view设置弹窗的位置
     */
    public final void setPopupWidth(int margin, int padding, int bottomComing) {
        // popupOffset in dp is margin + 10 + padding - 30, e.g. margin 20 and padding 15 give 15
        // dp; the width loses twice its pixel value, so with the same x offset in showAsDropDown
        // the popup sits centred under the anchor.
        this.anchorOffset = padding;
        this.anchorWidthOffset = margin;
        this.padding = 10;
        this.popupOffset = (this.anchorWidthOffset + this.padding + anchorOffset) - 30;
        this.setWidth((anchorWidth - screenUtil.dpToPx(popupOffset) * 2));
    }

    public final void setPopupMargin(int margin) {
        // Fixed 40 dp inset per side: if dpToPx(40) is 80, a 600 px anchor gives a 440 px popup.
        this.popupOffset = 40;
        this.setWidth((anchorWidth - screenUtil.dpToPx(popupOffset) * 2));
    }

    void showSuggestList(int size) {
        // The list is 60 px narrower than the anchor; more than three items caps its height at 120
        // dp so it scrolls, otherwise it wraps its content.
        listLayoutParams.width = (anchorWidth - 60);
        if (size > 3) {
            listLayoutParams.height = screenUtil.dpToPx(120.0F);
        } else {
            listLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        suggestList = (ListView) popupContentView.findViewById(R.id.list_suggest);
        suggestList.setLayoutParams(listLayoutParams);
        // A fresh adapter binds to whatever list object suggestions currently holds.
        suggestAdapter = new CompanySuggestAdapter(context, suggestions);
        suggestList.setAdapter(suggestAdapter);
    }

    /**
     * 根据选落的内容自动更新产业类别
     */
    void updateIndustryText(IndustryInfo industryInfo) {
        if (industryInfo != null) {
            Industry industry1 = industryInfo.getLevelOneIndustry();
            Industry industry2 = industryInfo.getLevelTwoIndustry();

            String industry1Name = "";
            String industry2Name = "";
            String res = "";
            if (industry1 != null) {
                industry1Name = industry1.getIndustryName();
            }
            if (industry2 != null) {
                industry2Name = industry2.getIndustryName();
            }
            // Missing levels contribute empty names; the joined text is trimmed and the label
            // changes only if something non-blank remains.
            res = industry1Name + EditMyProfileActivity.separator + industry2Name;
            res = res.trim();
            if (!TextUtils.isEmpty(res)) {
            	//增加特判,maxTextWidth可能为0的情况
            	boolean beOverflowing = false;
            	if(maxTextWidth != 0 && textSize != 0){
            		Paint paint = new Paint();
            		paint.setTextSize(textSize);
            		// E.g. a 300 px limit and a 320 px measured string count as overflowing.
            		float textWidth = paint.measureText(res);
            		beOverflowing = textWidth > maxTextWidth;
            	} else {
            		beOverflowing = CommonUtil.isTextOverflowing(res, industryView);
            	}
            	
            	Logger.verbose("test", "industry= "+res);
                // When the pair does not fit, only the second-level name is shown, or the
                // first-level name if the second is empty.
                if (beOverflowing) {
                    if (!TextUtils.isEmpty(industry2Name)) {
                        industryView.setText(industry2Name);
                    } else {
                        industryView.setText(industry1Name);
                    }
                } else {
                    industryView.setText(res);
                }
                // Both Industry objects are stored as tags on the label, then "industryChanged" is
                // posted on the default EventBus.
                industryView.setTag(R.id.first_choiced_industry, industry1);
                industryView.setTag(R.id.second_choiced_industry, industry2);
                de.greenrobot.event.EventBus.getDefault().post("industryChanged");
            }
        }
    }

    /**
     * 通过关键字查询后代
     */
    void querySuggest(String keyWords) {
        inputView.showLoading(); // 查询状态
        String url = "http://api.suggest.example/search/suggest";
        String userId = this.userId;
        // The keyword travels with the callback, which compares it with the current input to drop
        // stale replies.
        SuggestRequestCallback handler = new SuggestRequestCallback(this, keyWords);

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("key", keyWords);
        ApiClient.getAsync(url, params, handler);
    }

    private int anchorWidthOffset; // 弹窗显示区域offset
    private int padding;
    /**
     * Side inset in dp, used both to shrink the width and as the x offset in showAsDropDown.
     */
    int popupOffset;
    DisplayHelper screenUtil;
    private int anchorOffset; // 间宽度padding
}
