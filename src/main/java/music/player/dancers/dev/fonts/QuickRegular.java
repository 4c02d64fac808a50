/*
 * A TextView that loads quick_regular.otf from the assets folder in all three constructors, so any
 * instance, including ones inflated from XML layouts, uses that font. Dancer1 uses it for its task
 * message.
 */
package music.player.dancers.dev.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuickRegular  extends TextView {
    private Context c;

    public QuickRegular(Context c) {
        super(c);
        this.c = c;
        // The asset path must match a file under assets/font; each constructor reads it again for
        // its own instance.
        Typeface tfs = Typeface.createFromAsset(c.getAssets(), "font/quick_regular.otf");
        setTypeface(tfs);
    }

    public QuickRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        c = context;
        Typeface tfs = Typeface.createFromAsset(c.getAssets(), "font/quick_regular.otf");
        setTypeface(tfs);
    }

    public QuickRegular(Context context, AttributeSet attrs) {

        super(context, attrs);
        c = context;
        Typeface tfs = Typeface.createFromAsset(c.getAssets(), "font/quick_regular.otf");
        setTypeface(tfs);
    }
}
