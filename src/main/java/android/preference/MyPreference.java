package android.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Common base of the app's custom settings rows (TextValuePreference, RedButtonPreference,
 * ReadSetPreference): a plain Preference built from a layout's attributes.
 */
public class MyPreference extends Preference {

    public MyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPreference(Context context) {
        this(context, null);
    }
}
