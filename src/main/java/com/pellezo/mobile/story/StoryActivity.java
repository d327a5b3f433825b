/*
 * Full-screen intro screen with four pages: a ViewPagerParallax draws a shared background, and an
 * AnimView per page draws that page's animated items. After its first layout the pager calls
 * onParallaxScroll with its scale and offsets, which loads every page's animations. From then on,
 * scroll callbacks pass progress and direction to the adapter's updateAnimations, and settling on
 * a page other than the one touched calls the adapter's showPage. The starting page comes from
 * saved instance state or preferences, and EventBus string events either close the screen after
 * login or jump to the last page.
 */
package com.pellezo.mobile.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.LoginActivity;
import com.pellezo.mobile.activity.account.RegisterActivity;
import com.pellezo.mobile.activity.account.SelectIndustryActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;

import de.greenrobot.event.EventBus;

public class StoryActivity  extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ParallaxListener
{
    ViewPagerParallax pager;
	AnimView[] pageViews;

	ImageView pageIndicator;
	LayoutInflater inflater;
	ImageSource helper;
	PageAdapter pageAdapter;
	int currentPage;
    /**
     * Page shown when the latest touch went down; used to work out the scroll direction and
     * whether settling changed the page.
     */
    int touchDownPage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        EventBus.getDefault().register(this);

        helper = ImageSource.create(this);
		setContentView(R.layout.story);
		inflater = LayoutInflater.from(this);
		pager = (ViewPagerParallax) this.findViewById(R.id.pager);
		pager.setPageCount(4);
		// Resource id -1 means no background bitmap, so the pager assumes a 2880x1280 image for
		// its scale calculations.
		pager.setCallback(-1, this);

		int[] bgs = { getResources().getColor(R.color.story_page0_bg),
		        getResources().getColor(R.color.story_page1_bg),
				getResources().getColor(R.color.story_page2_bg),
                getResources().getColor(R.color.story_page3_bg) };
		pageAdapter = new PageAdapter(this, bgs);

		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(this);

		pageViews = new AnimView[4];
        pageViews[0] = (AnimView) findViewById(R.id.page0);
		pageViews[0].setPage(0);
		pageViews[1] = (AnimView) findViewById(R.id.page1);
		pageViews[1].setPage(1);
		pageViews[2] = (AnimView) findViewById(R.id.page2);
		pageViews[2].setPage(2);
        pageViews[3] = (AnimView) findViewById(R.id.page3);
        pageViews[3].setPage(3);

		pageIndicator = (ImageView)this.findViewById(R.id.page_point);
		
		findViewById(R.id.lead_btn_login).setOnClickListener(this);
		findViewById(R.id.lead_btn_register).setOnClickListener(this);

        // Resumes on the page stored at the last onDestroy, unless restored instance state
        // supplies a page, which takes precedence.
        currentPage = PreferenceUtil.getInt("story_current_page", 0);

		if(savedInstanceState != null){
            currentPage = savedInstanceState.getInt("current_page");
        }
		// Makes the starting page's view drawable before any scroll callback arrives.
		pageViews[currentPage].enableDraw(false);
		
		pager.setCurrentItem(currentPage, false);

        ProfileCompletionHelper.clearClaimedData();

        PreferenceUtil.remove("rrLogin");
        PreferenceUtil.remove("rrName");
        PreferenceUtil.remove("rrCompany");
        PreferenceUtil.remove("rrJob");
        PreferenceUtil.remove("rrProviceCity");
        PreferenceUtil.remove("rrIndustry");
        PreferenceUtil.remove("rrDepartment");

        // A positive stored lead step opens SelectIndustryActivity at once, on top of this screen.
        if (PreferenceUtil.getInt("current_lead_step", 0) > 0) {
            startActivity(new Intent(this, SelectIndustryActivity.class));
        }
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(pager != null)
			outState.putInt("current_page", pager.getCurrentItem());
	}

	@Override
	public final void onParallaxScroll(float scale, float offsetX, float offsetY, float altOffset) {
		for(int i=0; i<4; i++){
			pageViews[i].loadAnimations(currentPage, scale, offsetX, offsetY, altOffset, helper);
		}
		helper.refresh();

		for(int i=0; i < currentPage; i++){
			pageViews[i].stopIdle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.lead_btn_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.lead_btn_register:
            startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:

            break;
		}
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the page at touch-down before the pager handles the event.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownPage = pager.getCurrentItem();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
	public void onPageScrollStateChanged(int state) {
        // Only when the pager comes to rest on a page other than the one touched is showPage
        // called for the new page.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            if(pager.getCurrentItem() != touchDownPage){
                pageAdapter.showPage(pager.getCurrentItem());
            }
        }
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
        // Direction is 1 while the left-hand page is the touched page (dragging toward the next
        // page), 2 when it is below the touched page, and -1 otherwise. AnimView skips animators
        // whose direction is neither 0 nor this value.
        int direction;
        if(position == touchDownPage)
            direction = 1;
        else if(position < touchDownPage)
            direction = 2;
        else direction = -1;
        pageAdapter.updateAnimations(position, positionOffset, direction);

	}

	@Override
	public void onPageSelected(int position) {
		
		switch (position) {
			case 0: {
				pageIndicator.setImageResource(R.drawable.story_point1);
				break;
			}
			case 1: {
				pageIndicator.setImageResource(R.drawable.story_point2);
				break;
			}
			case 2: {
				pageIndicator.setImageResource(R.drawable.story_point3);
				break;
			}
			case 3: {
				pageIndicator.setImageResource(R.drawable.story_point4);
				break;
			}
			default: {
				pageIndicator.setImageResource(R.drawable.story_point1);
				break;
			}
		}
	}

    @Override
    protected void onDestroy() {
        // Stores the current page for the next onCreate, calls release on the ImageSource and
        // unregisters from EventBus before the superclass call.
        PreferenceUtil.putInt("story_current_page", pager.getCurrentItem());
        PreferenceUtil.clear();
        helper.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String event){
        if("login_success".equals(event)){
            finish();
        }else if("back_to_land_page".equals(event)){
            pager.setCurrentItem(3);
            for(int i=0; i<3; i++){
                pageViews[i].stopIdle();
            }
        }
    }
}
