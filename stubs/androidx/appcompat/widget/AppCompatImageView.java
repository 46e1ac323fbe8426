// Stand-in for androidx.appcompat's AppCompatImageView (Google's repository, out of reach here): a
// plain ImageView with the constructors a layout inflater calls. Left out of the jar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the AppCompat class, this one ignores app:srcCompat and the tint attributes.
 */
public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
