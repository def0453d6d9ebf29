/*
 * Swipe-left-to-delete support for a RecyclerView: while an item is dragged left it paints a red
 * strip behind it, with a delete icon at the right edge. Subclasses supply onSwiped to act on the
 * removal.
 */
package zw.co.c2.gloo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RemoveCardSwipeCallback extends ItemTouchHelper.SimpleCallback {

    Drawable deleteIcon;
    int intrinsicWidth ;
    int intrinsicHeight;
    ColorDrawable background;
    int backgroundColor = Color.parseColor("#f44336");

    public RemoveCardSwipeCallback(Context context, int deleteIconDrawableId) {
        // No drag directions, so items can't be reordered; only a left swipe is recognised.
        super(0, ItemTouchHelper.LEFT);
        deleteIcon = ContextCompat.getDrawable(context, deleteIconDrawableId);
        // The icon's intrinsic size is cached once and used for every frame's layout.
        intrinsicWidth = deleteIcon.getIntrinsicWidth();
        intrinsicHeight = deleteIcon.getIntrinsicHeight();
        background = new ColorDrawable();

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getBottom() - itemView.getTop();

        background.setColor(backgroundColor);
        // dX is negative when swiping left, so the strip runs from right + dX to right and grows
        // with the swipe; for right 1080 and dX -300 it covers 780 to 1080.
        background.setBounds(itemView.getRight()+ (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);
        // The icon is centred vertically, and its right margin equals the top gap. Example: item
        // 200 tall, icon 48, so the margin is 76, and the icon spans right - 124 to right - 76.
        int deleteIconTop = itemView.getTop() + (itemHeight - intrinsicHeight)/2;
        int deleteIconMargin = (itemHeight - intrinsicHeight)/2;
        int deleteIconLeft = itemView.getRight() - deleteIconMargin  - intrinsicWidth;
        int deleteIconRight = itemView.getRight() - deleteIconMargin;
        int deleteIconBottom = deleteIconTop + intrinsicHeight;
        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
        deleteIcon.draw(c);

        // The base class moves the item view by dX, revealing what was drawn behind it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
