package com.pellezo.mobile;

/**
 * The attribute sets that the app's custom views read from their layout attributes (declared in
 * res/values/attrs.xml, in the index order the views read them).
 */
public final class AttrIds {
    /** AnimView: 0 the raw XML resource of the page's story items. */
    public static final int[] styleable = R.styleable.AnimView;
    /** CornerImageView: 0 the shared radius, 1-4 top-left, top-right, bottom-right, bottom-left. */
    public static final int[] CornerImageView = R.styleable.CornerImageView;
    /** RoundedImageView: 0 scale type index, 1 corner radius, 2 border width, 3 border colour, 4 round background, 5 oval. */
    public static final int[] RoundedImageView = R.styleable.RoundedImageView;
}
