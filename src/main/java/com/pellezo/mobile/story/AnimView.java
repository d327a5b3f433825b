/*
 * A TextView that draws one story page's items, read from an animation XML resource, and animates
 * them. loadAnimations parses the resource named in the layout attributes, wraps each AnimValue in
 * a FrameAnimator and sorts them by type. Show animations play together once if the page is
 * current. Hide animations are replayed by showPage. Scroll-driven page animators have their time
 * set from the pager's scroll progress in updateAnimations. onDraw paints each item's image or
 * colour rectangle rotated about its pivot, then its text, and keeps redrawing while an
 * AnimationSet is running.
 */
package com.pellezo.mobile.story;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.animation.core.Animation2;
import com.animation.core.AnimationListener;
import com.animation.core.AnimationSet;
import com.pellezo.mobile.AttrIds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnimView extends TextView implements AnimationListener{
    /**
     * The show or hide set most recently started; it is cancelled before another starts and when
     * scrolling begins.
     */
    AnimationSet animator;
    List<FrameAnimator> pageAnimators = new ArrayList<FrameAnimator>();
    List<StoryItem> items;
    List<Animation2> showAnimations = new ArrayList<Animation2>();
    List<Animation2> hideAnimations = new ArrayList<Animation2>();
    /**
     * Parallel to hideAnimations: the FrameAnimator that owns each hide animation, kept so it can
     * be reset.
     */
    List<FrameAnimator> hideItems = new ArrayList<FrameAnimator>();
    Rect bounds = new Rect();
    Paint paint ;
    boolean animating ;
    /**
     * Starts true, so nothing is drawn until enableDraw or updateAnimations makes this page
     * visible.
     */
    boolean hidden = true;
    /**
     * Pager index of this view; compared with the current page to decide what plays.
     */
    int page;

    /**
     * Raw resource id of the animation XML, or -1 when the attribute is absent, in which case
     * loadAnimations parses nothing.
     */
    int resourceId;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.styleable, 0, 0);
        // Reads the first attribute of the AttrIds.styleable set.
        resourceId = typedArray.getResourceId(0, -1);
        typedArray.recycle();

    }

    public final void setPage(int page){
        this.page = page;
    }

    /**
     * The argument is not read; any call makes the view drawable.
     */
    public final void enableDraw(boolean enabled){
        hidden = false;
    }

    //加载动画
    public final void loadAnimations(int currentPage, float scale, float offsetX, float offsetY, float altOffset, ImageSource helper){
        if(resourceId != -1){
            // The stream is closed in the finally block whether parsing returns items or null.
            InputStream stream = getResources().openRawResource(resourceId);
            try {
                items = AnimParser.parse(helper, getResources(), stream, scale, offsetX, offsetY, altOffset);
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // No items, because there is no resource or the parse failed: only request a redraw, which
        // onDraw turns into a transparent fill, and build no animators.
        if (items == null) {
            this.postInvalidate();
            return;
        }

        int itemSize = items.size();
        for (int i = 0; i < itemSize; i++) {
            StoryItem item = items.get(i);
            int valueSize = item.getAnimValues().size();
            List<AnimValue> animValues = item.getAnimValues();
            for (int j = 0; j < valueSize; j++) {
                AnimValue value = animValues.get(j);
                int duration;
                // Durations by type: 1 (show) and 2 (hide) run 500 ms and every other type 1000
                // ms, which matches the 0 to 1000 ms range that updateAnimations maps scroll
                // progress onto.
                if(value.type == 0)
                    duration = 1000;
                else if(value.type == 1)
                    duration = 500;
                else if(value.type == 2)
                    duration = 500;
                else
                    duration = 1000;
                FrameAnimator animator = FrameAnimator.create(item, value,duration);
                animator.setDelay(value.delay);
                // Only hide animations also get the delay as a start delay on the underlying
                // animation; the other types keep it only on the FrameAnimator.
                if(value.type == 2)
                    animator.getAnimation().setStartDelay(value.delay);
                animator.setEndTime(value.endTime);
                animator.setChangeTime(value.changeTime);
                if(value.type == 1)
                    showAnimations.add(animator.getAnimation());
                else if(value.type == 2) {
                    hideAnimations.add(animator.getAnimation());
                    hideItems.add(animator);
                }else
                    pageAnimators.add(animator);
            }
        }
        // Show animations play only on the page that is current at load time, all together in one
        // 500 ms set. Setting animating keeps onDraw invalidating until onAnimationEnd.
        if(showAnimations.size() > 0 && currentPage == page) {
            animator = new AnimationSet();
            animator.setDuration(500);
            animator.setListener(this);
            animator.playTogether(showAnimations);
            animator.start();
            animating = true;
            this.postInvalidate();
        }
        this.postInvalidate();
    }

    /**
     * The view whose page matches cancels any running set, resets its hide items and plays its
     * hide animations together. Every other view only resets its hide items.
     */
    public final void showPage(int currentPage){
        if(currentPage == page) {
            if(hideAnimations.size() > 0){
                if(animator != null && animator.isRunning()){
                    animator.cancel();
                }
                resetHideItems();
                animator = new AnimationSet();
                animator.setDuration(500);
                animator.setListener(this);
                animator.playTogether(hideAnimations);
                animator.start();
                animating = true;
            }
        }else
            resetHideItems();
    }

    /**
     * Called on each scroll step. Any running show or hide set is cancelled first, so the
     * scroll-driven frames take over. For the page at position, scrollProgress from 0 to 1 becomes
     * a time from 0 to 1000 ms. Each page animator whose direction is 0 or equals the given
     * direction is then moved to the matching point in its own window.
     */
    public final void updateAnimations(int position, float scrollProgress, int direction) {
        if(animator != null && animator.isRunning()){
            animator.cancel();
            animating = false;
            resetHideItems();
        }
        if(position == page){
            long currentTime = (long)(1000 * scrollProgress);
            if (pageAnimators != null) {
                int size = pageAnimators.size();
                for (int i = 0; i < size; i++) {
                    FrameAnimator animator = pageAnimators.get(i);
                    int itemDirection = animator.getAnimValue().direction;
                    if(itemDirection != 0 && itemDirection != direction)
                        continue;
                    long start = animator.getStartTime();
                    long end = animator.getEndTime();
                    if(end == 0l){
                        end = animator.getDuration();
                    }
                    // Maps currentTime inside the animator's window [start, end] onto its full
                    // duration. For example, start 200, end 600, duration 1000 and currentTime 400
                    // give (400-200)*1000/400 = 500. Before the window the time is held at 0 and
                    // after it at the full duration; an end time of 0 means the window ends at the
                    // duration.
                    long fixEndTime = end - start;
                    long time;
                    if(currentTime >= start && currentTime <= end){
                        time = (long)((float)(currentTime - start) * animator.getDuration() / fixEndTime);
                    }else if(currentTime < start){
                        time = 0l;
                    }else if(currentTime > end){
                        time = animator.getDuration();
                    }else{
                        time = currentTime;
                    }
                    // With a positive changeTime, changeImage gets true before that point and
                    // false from then on.
                    long changeTime = animator.getChangeTime();
                    if(changeTime > 0){
                        if(currentTime < changeTime)
                            animator.getImageSource().changeImage(true);
                        else
                            animator.getImageSource().changeImage(false);
                    }
                    //ignore 0, leave 0 to animation start
                    if(!animator.isDelayed() || time != 0l){
                        animator.setTime(time);
                    }
                }
            }
            // Only the view for the page at position draws; the others hide and reset their hide
            // animations.
            hidden = false;
        } else {
            hidden = true;
            resetHideItems();
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing loaded or page hidden: fill with transparent instead of drawing items.
        if (items == null || hidden) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            StoryItem item = items.get(i);

            canvas.save();
            float pivotX = 0;
            float pivotY = 0;
            // Pivot picks the rotation corner: 0 top-left, 1 top-right, 2 bottom-left, 3
            // bottom-right. Any other value rotates about the canvas origin.
            if(item.getPivot() == 0){
                pivotX = item.getX();
                pivotY = item.getY();
            }else if(item.getPivot() == 1){
                pivotX = item.getX() + item.getWidth();
                pivotY = item.getY();
            }else if(item.getPivot() == 3){
                pivotX = item.getX() + item.getWidth();
                pivotY = item.getY() + item.getHeight();
            }else if(item.getPivot() == 2){
                pivotX = item.getX();
                pivotY = item.getY() + item.getHeight();
            }
            canvas.rotate(item.getAngle(), pivotX, pivotY);
            // Alpha is set before either branch, so bitmaps are also drawn with the item's alpha.
            paint.setAlpha((int) item.getAlpha());
            if (item.getImage() != null) {
                bounds.set((int) item.getX(), (int) item.getY(),
                        (int) (item.getX() + item.getWidth()),
                        (int) (item.getY() + item.getHeight()));

                canvas.drawBitmap(item.getImage(), null, bounds, paint);
            }else if (item.getColor() != 0) {
                bounds.set((int) item.getX(), (int) item.getY(),
                        (int) (item.getX() + item.getWidth()),
                        (int) (item.getY() + item.getHeight()));
                // setColor also replaces the paint's alpha, so alpha is applied again after it.
                // The paint is then reset to black with the item's alpha, and later text is drawn
                // with that paint.
                paint.setColor(item.getColor());
                paint.setAlpha((int) item.getAlpha());
                canvas.drawRect(bounds, paint);
                paint.setColor(Color.BLACK);
                paint.setAlpha((int) item.getAlpha());
            }
            // Text is drawn after restore, so it is not rotated; it uses a fixed size of 20 and
            // the item's x/y as its baseline origin.
            canvas.restore();
            if(item.getText() != null){
                paint.setTextSize(20);
                canvas.drawText(item.getText(), item.getX(), item.getY(), paint);
            }
        }
        // While a show or hide set runs, keep scheduling frames.
        if (animating) {
            this.invalidate();
        }
    }

    @Override
    public final void onAnimationUpdate(Animation2 animation) {
        this.postInvalidate();
    }

    @Override
    public final void onAnimationStart() {//nothing to do
    }

    @Override
    public final void onAnimationEnd(Animation2 animation) {
        animating = false;
    }

    /**
     * Calls reset on each FrameAnimator collected for a hide animation. This runs when a set is
     * cancelled by scrolling and whenever this view is not the page being shown.
     */
    private void resetHideItems(){
        if(hideAnimations != null){
            int size = hideAnimations.size();
            for(int i=0; i < size; i++){
                FrameAnimator animator = hideItems.get(i);
                animator.reset();
            }
        }
    }

    /**
     * Ends only the page animators whose direction is 1, the value StoryActivity passes while the
     * page on the left during a drag is the page touched down on. Other animators are left as they
     * are.
     */
    public final void stopIdle(){
        if (pageAnimators != null) {
            int size = pageAnimators.size();
            for (int i = 0; i < size; i++) {
                FrameAnimator animator = pageAnimators.get(i);
                if(animator.getAnimValue().direction == 1)
                    animator.end();
            }
        }
    }

}
