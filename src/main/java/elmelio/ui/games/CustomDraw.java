package elmelio.ui.games;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A piece figure drawn by a board view: an image at a pixel position, moved by the board's
 * animations through setX/setY.
 */
public class CustomDraw {
    public final View view;
    public final Drawable drawable;
    public float x;
    public float y;
    public int size;

    public CustomDraw(View view, int resId) {
        this.view = view;
        this.drawable = view.getResources().getDrawable(resId).mutate();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
        view.postInvalidate();
    }

    public void setY(float y) {
        this.y = y;
        view.postInvalidate();
    }

    public void draw(Canvas canvas) {
        int left = (int) x;
        int top = (int) y;
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
    }
}
