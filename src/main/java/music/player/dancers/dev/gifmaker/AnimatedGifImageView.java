/*
 * Shows a raw GIF resource in this view with a chosen scale type. Where the platform has
 * ImageDecoder it decodes the GIF and loops it, and otherwise it falls back to a plain image
 * resource.
 */
package music.player.dancers.dev.gifmaker;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * An ImageView that plays a GIF from res/raw, looping. From API 28 on ImageDecoder decodes all its
 * frames; older versions, or a GIF it cannot decode, show the first frame as a still image.
 */
public class AnimatedGifImageView extends ImageView {

    /** Named after the ImageView.ScaleType it applies. */
    public enum TYPE {
        FIT_CENTER
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedGif(int rawResourceId, TYPE type) {
        // The enum constant's name must match an ImageView.ScaleType constant, or valueOf throws;
        // FIT_CENTER maps to ScaleType.FIT_CENTER.
        setScaleType(ScaleType.valueOf(type.name()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable gif = ImageDecoder.decodeDrawable(
                        ImageDecoder.createSource(getResources(), rawResourceId));
                setImageDrawable(gif);
                // Any other kind of drawable is shown as it was decoded, without looping.
                if (gif instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) gif).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
                    ((AnimatedImageDrawable) gif).start();
                }
                return;
            } catch (IOException e) {
                // Shown as a still image below.
            }
        }
        // Reached below API 28 and also when decoding throws IOException.
        setImageResource(rawResourceId);
    }
}
