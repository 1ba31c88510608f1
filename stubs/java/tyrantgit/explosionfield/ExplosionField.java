// Stand-in for ExplosionField (tyrantgit.explosionfield): a layer over the activity's window on which a view
// bursts into particles of its own colours, while the view itself shrinks away.
package tyrantgit.explosionfield;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {

    private final List<float[]> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /**
     * The library shakes the view before it shrinks; this stub shrinks it at once.
     */
    public void explode(final View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Rect bound = new Rect();
        view.getGlobalVisibleRect(bound);
        int[] location = new int[2];
        getLocationOnScreen(location);
        bound.offset(-location[0], -location[1]);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The library runs one animator per explosion, so bursts can overlap; this stub shares one
        // particle list and one progress value, so a new explode cuts off any burst still playing.
        particles.clear();
        Random random = new Random();
        int step = Math.max(4, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 12);
        for (int x = 0; x < bitmap.getWidth(); x += step) {
            for (int y = 0; y < bitmap.getHeight(); y += step) {
                particles.add(new float[]{bound.left + x, bound.top + y, (random.nextFloat() - 0.5f) * 2 * bound.width(),
                        (random.nextFloat() - 0.7f) * 2 * bound.height(), bitmap.getPixel(x, y), step / 2f});
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 1f) {
            return;
        }
        for (float[] p : particles) {
            paint.setColor((int) p[4]);
            paint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(p[0] + p[2] * progress, p[1] + p[3] * progress + progress * progress * getHeight() / 4, p[5] * (1 - progress), paint);
        }
    }
}
