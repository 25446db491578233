/*
 * Stand-in for the support library's DrawerLayout, with the member names this app calls (the
 * support library on the registry is an AAR whose members don't carry them). It holds the content
 * and one drawer pane, the child whose layout_gravity is start: the pane shows over the content
 * when open and is hidden when closed. No sliding, dragging or scrim.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Hears each open and close of the drawer pane. */
    public interface DrawerListener {
        /** Called when the drawer has opened. */
        void a(View drawerView);

        /** Called when the drawer has closed. */
        void b(View drawerView);
    }

    private View drawerView;
    private Drawable shadow;
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != -1 && (gravity & Gravity.START) == Gravity.START) {
                drawerView = child;
                child.setVisibility(GONE);
            }
        }
    }

    /** The drawer pane, the child whose layout_gravity is start. */
    public View getDrawerView() {
        return drawerView;
    }

    /** Sets the shadow drawn beside the open drawer; only a start drawer is held here. */
    public void a(int shadowRes, int gravity) {
        shadow = getResources().getDrawable(shadowRes, getContext().getTheme());
        invalidate();
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        listener = drawerListener;
    }

    /** Opens the given drawer over the content. */
    public void h(View drawer) {
        if (!j(drawer)) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            if (listener != null) listener.a(drawer);
        }
    }

    /** Closes the given drawer. */
    public void i(View drawer) {
        if (j(drawer)) {
            drawer.setVisibility(GONE);
            if (listener != null) listener.b(drawer);
        }
    }

    /** Tells whether the given drawer is open. */
    public boolean j(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && drawerView != null && j(drawerView)) {
            int right = drawerView.getRight();
            shadow.setBounds(right, 0, right + shadow.getIntrinsicWidth(), getHeight());
            shadow.draw(canvas);
        }
    }
}
