/*
 * A TextView that applies the quick_light.otf asset font in every constructor. It is therefore
 * styled the same whether created in code or inflated from a layout with or without a default
 * style.
 */
package music.player.dancers.dev.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuickLight  extends TextView {
    private Context c;

    public QuickLight(Context c) {
        super(c);
        this.c = c;
        // Typeface.createFromAsset resolves the path under assets and runs once for each view
        // built.
        Typeface tfs = Typeface.createFromAsset(c.getAssets(), "font/quick_light.otf");
        setTypeface(tfs);
    }

    public QuickLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        c = context;
        Typeface tfs = Typeface.createFromAsset(c.getAssets(), "font/quick_light.otf");
        setTypeface(tfs);
    }

    public QuickLight(Context context, AttributeSet attrs) {

        super(context, attrs);
        c = context;
        Typeface tfs = Typeface.createFromAsset(c.getAssets(), "font/quick_light.otf");
        setTypeface(tfs);
    }
}
