/*
 * Shows a pager of card images from the "cardList" extra and lets the user either pick the current
 * card or fill in their own, both leading to CheckAndCompleteActivity. onCreate copies each card's
 * image URL into the static cardImageUrls array, which page fragments read by position, and it
 * builds a CardPagerAdapter sized to the list. Page changes update currentPosition and the arrow
 * visibility, and the arrows and the select button act on that position. A static field holds the
 * most recently created instance.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ClaimCardActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private ViewPager viewPager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private CardPagerAdapter pagerAdapter;
    private List<User> cards;
    /**
     * Static so page fragments can read it; index i holds the URL of cards index i. It is rebuilt
     * whenever onCreate receives a non-empty list.
     */
    static String[] cardImageUrls;
    /**
     * Starts at 0 and changes only in onPageSelected; the arrows and the select button read it.
     */
    private int currentPosition;
    private User user;
    
    /**
     * Set in onCreate to the most recently created activity, so other classes can reach it.
     */
    protected static ClaimCardActivity instance;

    public ClaimCardActivity() {}
    
    /**
     * Same as launch, plus a "mobile" string in the extras.
     */
    public static void launchWithMobile(Activity activity, ArrayList<User> arrayList,  User user, String mobile) {
        Intent intent = new Intent(activity, ClaimCardActivity.class);
        intent.putParcelableArrayListExtra("cardList", arrayList);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putString("mobile", mobile);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * Packs the card list and the optional user under the keys onCreate reads.
     */
    public static void launch(Activity activity, ArrayList<User> arrayList,  User user) {
        Intent intent = new Intent(activity, ClaimCardActivity.class);
        intent.putParcelableArrayListExtra("cardList", arrayList);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.claimcard);
        instance = this;
        this.userId = PreferenceUtil.getString("userID", "");
        this.cards = new ArrayList<User>();
        this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        this.leftArrow = (ImageView) this.findViewById(R.id.arrow_left);
        this.rightArrow = (ImageView) this.findViewById(R.id.arrow_right);
        // The first page is shown first, so there is nothing to the left.
        this.leftArrow.setVisibility(View.INVISIBLE);
        // The empty list set above stays when no list is passed, so cards is never null
        // afterwards.
        if (this.getIntent() != null && this.getIntent().getParcelableArrayListExtra("cardList") != null) {
            this.cards = this.getIntent().getParcelableArrayListExtra("cardList");
        }
        
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            this.user = (User)this.getIntent().getExtras().getParcelable("user");
        }
        if (this.cards != null && this.cards.size() > 0) {
            cardImageUrls = new String[this.cards.size()];
            for (int i = 0; i < this.cards.size(); i++) {
                cardImageUrls[i] = cards.get(i).getCardImageUrl();
            }
            // With a single card both arrows are hidden.
            if (this.cards.size() == 1) {
                this.rightArrow.setVisibility(View.INVISIBLE);
            }
            // 初始化viewpager
            this.pagerAdapter = new CardPagerAdapter(this, getSupportFragmentManager(), this.cards.size());
            viewPager.setAdapter(this.pagerAdapter);
            viewPager.setOnPageChangeListener(this);
        }
        this.findViewById(R.id.btnSelect).setOnClickListener(this);
        this.findViewById(R.id.btnFillIn).setOnClickListener(this);
        this.findViewById(R.id.btnBack).setOnClickListener(this);
        this.leftArrow.setOnClickListener(this);
        this.rightArrow.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Arrows follow the position; with 3 cards, page 0 hides left only, page 2 hides right
        // only, and page 1 shows both.
        if (position == 0) {
            this.leftArrow.setVisibility(View.INVISIBLE);
            if (cardImageUrls.length == 1) {
                this.rightArrow.setVisibility(View.INVISIBLE);
            } else {
                this.rightArrow.setVisibility(View.VISIBLE);
            }
        } else if (position == cardImageUrls.length - 1) {
            this.leftArrow.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            this.leftArrow.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.VISIBLE);
        }
        this.currentPosition = position;
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:{
                this.finish();
            }
            break;
            case R.id.arrow_left: {
                // ViewPager clamps the target to its page range, and the arrow itself is hidden at
                // the edge it points past.
                ClaimCardActivity.this.viewPager.setCurrentItem(this.currentPosition - 1, true);
            }
            break;
            case R.id.arrow_right: {
                ClaimCardActivity.this.viewPager.setCurrentItem(this.currentPosition + 1, true);            
            }
            break;
            case R.id.btnSelect:{
                // Passes the card at currentPosition along with a "from" value of "claim_card".
                if (!this.cards.isEmpty()) {
                    final User card = this.cards.get(this.currentPosition);
                    Intent intent = new Intent(this.getApplicationContext(), CheckAndCompleteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", card);
             
                    bundle.putString("from", "claim_card");
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
            }
            break;
            case R.id.btnFillIn:{
                // The user passed to this activity is forwarded only if present; without it,
                // CheckAndCompleteActivity takes its no-user path. "from" is added after putExtras
                // and still ends up in the same extras.
                Intent intent = new Intent(this.getApplicationContext(), CheckAndCompleteActivity.class);
                Bundle bundle = new Bundle();
                if (user != null) {
                    bundle.putParcelable("user", user);
                }
                intent.putExtras(bundle);
                intent.putExtra("from", "claim_card");
                this.startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
