/*
 * Stand-in for the danmaku view (d.d.c.a.c.a) of the danmaku view library, an obfuscated copy that the
 * registries don't serve. A plain View: it holds the items added to it (from any thread) and draws each
 * one, from the time it was given, as text moving from the right edge to the left across its scroll
 * duration, in its colour and size, with the context's transparency and the border colour as an outline
 * box; items that have crossed are dropped. Its time runs from start (j()) while shown.
 * Members, as the app calls them: c(boolean) show FPS, a(boolean) drawing cache, a(callback),
 * a(parser, context) prepare - the callback's b() follows on the main looper -, j() start, b(boolean)
 * clear, g() hide, i() show, f() current time, a(item) add.
 */
package d.d.c.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.tv.danmuku.danmaku.model.android.DanmakuContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import d.d.c.a.a.c_2;
import d.d.c.a.b.a.d_2;
import d.d.c.a.b.a.f_2;

public class a extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<d_2> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c_2.d_2 callback;
    private DanmakuContext context;
    private boolean showFps;
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean shown = true;
    /** The view's time when it was last paused (or 0), and the clock when it last went on. */
    private long timeBase;
    private long resumedAt;

    public a(Context context) {
        this(context, null);
    }

    public a(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void c(boolean showFps) {
        this.showFps = showFps;
    }

    public void a(boolean drawingCache) {
        this.drawingCache = drawingCache;
    }

    public void a(c_2.d_2 callback) {
        this.callback = callback;
    }

    /** Takes the parser's items and the settings, then tells the callback it is prepared. */
    public void a(d.d.c.a.b.b.a parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        synchronized (items) {
            items.addAll(parser.d().a());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) callback.b();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the time. */
    public void j() {
        if (started) return;
        started = true;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public boolean isStarted() {
        return started;
    }

    /** Current time of the view, ms: runs while started and shown. */
    public long f() {
        if (!started || !shown) return timeBase;
        return timeBase + SystemClock.uptimeMillis() - resumedAt;
    }

    /** Adds an item; may be called from any thread. */
    public void a(d_2 item) {
        synchronized (items) {
            items.add(item);
        }
        postInvalidate();
    }

    /** Removes all items. */
    public void b(boolean all) {
        synchronized (items) {
            items.clear();
        }
        postInvalidate();
    }

    /** Hides the view and stops its time. */
    public void g() {
        if (!shown) return;
        timeBase = f();
        shown = false;
        setVisibility(INVISIBLE);
    }

    /** Shows the view and runs its time on. */
    public void i() {
        if (shown) return;
        shown = true;
        resumedAt = SystemClock.uptimeMillis();
        setVisibility(VISIBLE);
    }

    /** The items held now, oldest first. */
    public List<d_2> getItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = f();
        int width = getWidth();
        float alpha = context != null ? context.transparency : 1f;
        float y = 0;
        synchronized (items) {
            Iterator<d_2> it = items.iterator();
            while (it.hasNext()) {
                d_2 item = it.next();
                long elapsed = now - item.getTime();
                if (elapsed > item.getDuration()) {
                    it.remove();
                    continue;
                }
                if (elapsed < 0 || item.c == null) continue;
                String text = item.c.toString();
                paint.setTextSize(item.k);
                float textWidth = paint.measureText(text);
                float x = width - (width + textWidth) * elapsed / Math.max(1, item.getDuration());
                y += item.k * 1.2f;
                if (y > getHeight()) y = item.k * 1.2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.f);
                paint.setAlpha((int) (255 * alpha));
                if (item.i != 0) paint.setShadowLayer(2f, 1f, 1f, item.i | 0xFF000000);
                canvas.drawText(text, x, y, paint);
                paint.clearShadowLayer();
                if (item.l != 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(item.l);
                    canvas.drawRect(x - 4, y - item.k, x + textWidth + 4, y + item.k * 0.25f, paint);
                }
            }
        }
        if (callback != null) callback.a(new f_2(now));
        // keep moving while there is something to move
        if (!getItems().isEmpty()) postInvalidateOnAnimation();
    }
}
