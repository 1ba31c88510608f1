// Stand-in for fresco-processors' BlurPostprocessor (jp.wasabeef.fresco.processors): a Fresco postprocessor that
// blurs the decoded image with a box blur of the given radius.
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {

    private final int radius;

    /**
     * The context is ignored in this stub, which always blurs with a two-pass box blur in Java;
     * the library uses the context for RenderScript blurring.
     */
    public BlurPostprocessor(Context context, int radius) {
        this.radius = Math.max(1, radius);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.min(radius, Math.max(1, Math.min(w, h) / 2));
        int[] tmp = new int[w * h];
        blur(pixels, tmp, w, h, r, true);
        blur(tmp, pixels, w, h, r, false);
        dest.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
                int outP = in[index(line, Math.max(0, i - r), w, horizontal)];
                int inP = in[index(line, Math.min(length - 1, i + r + 1), w, horizontal)];
                a += (inP >>> 24) - (outP >>> 24);
                red += ((inP >> 16) & 0xff) - ((outP >> 16) & 0xff);
                green += ((inP >> 8) & 0xff) - ((outP >> 8) & 0xff);
                blue += (inP & 0xff) - (outP & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("radius=" + radius);
    }
}
