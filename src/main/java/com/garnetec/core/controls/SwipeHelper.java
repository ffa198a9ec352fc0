/*
 * One ItemTouchHelper drives the swipes. On each frame of a left swipe, onChildDraw asks the
 * subclass for the row's buttons, draws them right to left in the uncovered strip and caps the
 * row's offset at their total width. onSwiped records the open row's position, and a touch
 * listener on the list sends each finger-up to onTap. onTap fires the button whose last drawn
 * bounds hold the point and redraws the row closed. The buttons field is shared between these
 * steps: it holds the buttons of the row drawn last and feeds both the swipe threshold and tap
 * handling.
 */
package com.garnetec.core.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swiping a row of the list to the left uncovers buttons under it (each buttonWidth wide, given by
 * instantiateUnderlayButton); the row stays open there, a tap on a button runs its listener with
 * the row's position, and a tap elsewhere or another swipe closes it.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    private int buttonWidth;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * A value of -1 means no row is open; otherwise it holds the adapter position of the open row.
     */
    private int swipedPosition = -1;
    /**
     * The buttons of the row drawn most recently during a swipe; replaced on every such frame.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();

    public SwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
        // Drag flags of 0 turn off reordering; only left swipes are handled.
        super(0, ItemTouchHelper.LEFT);
        setParams(context, recyclerView, buttonWidth);
    }

    /**
     * Attaches the helper to the list (again, after the list was set up anew).
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setParams(Context context, RecyclerView recyclerView, int buttonWidth) {
        this.buttonWidth = buttonWidth;
        this.recyclerView = recyclerView;
        swipedPosition = -1;
        // The old helper is detached first, so calling setParams again leaves one helper on the
        // list instead of two.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // This replaces any touch listener already on the list. A touch is consumed only on
        // finger-up while a row is open; every other event passes on to the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_UP && onTap(event.getX(), event.getY());
            }
        });
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false means rows are never moved.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int previous = swipedPosition;
        swipedPosition = viewHolder.getAdapterPosition();
        // When a different row opens, the previously open row is rebound so it draws closed. For
        // example, with row 3 open, swiping row 5 calls notifyItemChanged(3).
        if (previous != -1 && previous != swipedPosition) {
            recyclerView.getAdapter().notifyItemChanged(previous);
        }
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The threshold is half of the buttons' total width, as a fraction of the row width. Two
        // buttons of 200 px on a 1000 px row give 0.5 * 400 / 1000 = 0.2. Before any buttons are
        // drawn the list is empty, so the threshold is 0.
        return 0.5f * buttons.size() * buttonWidth / viewHolder.itemView.getWidth();
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        float translationX = dX;
        // Buttons are built and drawn only while swiping to the left; other states draw the row
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> rowButtons = new ArrayList<>();
            instantiateUnderlayButton(viewHolder, rowButtons);
            buttons = rowButtons;
            // Caps the offset at the buttons' total width. With three buttons of 150 px, dX = -700
            // becomes -450, so the row stops where the buttons end.
            translationX = Math.max(dX, -rowButtons.size() * buttonWidth);
            View row = viewHolder.itemView;
            float right = row.getRight();
            // Buttons are laid out from the row's right edge leftwards, so the first button in the
            // list is the rightmost.
            for (UnderlayButton button : rowButtons) {
                button.draw(canvas, new RectF(right - buttonWidth, row.getTop(), right, row.getBottom()), viewHolder.getAdapterPosition());
                right -= buttonWidth;
            }
        }
        // super draws the row shifted by the capped offset, not by the raw finger movement.
        super.onChildDraw(canvas, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Runs the tapped button of the open row and closes the row; false when no row is open.
     */
    private boolean onTap(float x, float y) {
        if (swipedPosition == -1) {
            return false;
        }
        // Each button checks the point against its own last drawn bounds.
        for (UnderlayButton button : buttons) {
            button.onTap(x, y);
        }
        // Any finger-up while a row is open closes that row, whether or not a button was hit.
        recyclerView.getAdapter().notifyItemChanged(swipedPosition);
        swipedPosition = -1;
        return true;
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * A coloured button with a centred text, drawn under a swiped row.
     */
    public static class UnderlayButton {
        private final String text;
        private final int textSize;
        private final int textColor;
        private final int color;
        private final UnderlayButtonClickListener clickListener;
        private RectF bounds;
        private int position;

        public UnderlayButton(String text, int textSize, int textColor, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.color = color;
            this.clickListener = clickListener;
        }

        /**
         * The bounds and position are refreshed on every draw, so onTap uses those from the latest
         * frame.
         */
        void draw(Canvas canvas, RectF bounds, int position) {
            this.bounds = bounds;
            this.position = position;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            canvas.drawRect(bounds, paint);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down to centre the text. With ascent -30 and descent 8, the baseline lies 11 px
            // below centerY.
            canvas.drawText(text, bounds.centerX(), bounds.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }

        void onTap(float x, float y) {
            // Before its first draw a button has no bounds and ignores taps.
            if (bounds != null && bounds.contains(x, y)) {
                clickListener.onClick(position);
            }
        }
    }
}
