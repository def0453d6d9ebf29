/*
 * Shows categories in a RecyclerView, each row with a title and an icon decoded from Base64 text,
 * and passes a tapped category to the subclass's categoryClick. All rows come from mData.
 * refreshContent replaces the list, addContent and appendContent add to its end, and addNewContent
 * puts items in front. Only appendContent and addNewContent report the exact inserted range; the
 * other two redraw the whole list.
 */
package app.veltevan.modules.shared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.repo.model.Category;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    ArrayList<Category> mData = new ArrayList<>();
    /**
     * The layout inflated for every row; it must contain the titleTv and imageView ids that
     * MyViewHolder looks up.
     */
    int layoutID;

    public CategoryAdapter(int layoutID) {
        this.layoutID = layoutID;
    }

    public void refreshContent(List<Category> additem) {
        mData.clear();
        mData.addAll(additem);
        notifyDataSetChanged();
    }

    public void addContent(List<Category> additem) {
        mData.addAll(additem);
        notifyDataSetChanged();
    }

    public void appendContent(List<Category> additem) {
        // Read before adding, so it is the first new index. For example, with 5 items and 3 added,
        // rows 5 to 7 are reported as inserted.
        int startIndex = mData.size();
        mData.addAll(additem);
        notifyItemRangeInserted(startIndex, additem.size());
    }

    public void addNewContent(List<Category> additem) {
        // Every existing row shifts down by the number added. For example, adding 2 items moves
        // the old row 0 to position 2.
        mData.addAll(0, additem); // 0 stands for start of Array
        notifyItemRangeInserted(0, additem.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Category data = mData.get(position);
        holder.title.setText(data.realmGet$Title());

        // The icon is stored as a Base64-encoded image
        if (!TextUtils.isEmpty(data.realmGet$Icon())) {
            byte[] decodedString = Base64.decode(data.realmGet$Icon(), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image, so the row then shows
            // no icon.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.imageView.setImageBitmap(decodedByte);
        } else {
            // A recycled row would otherwise keep the icon of the category it showed before.
            holder.imageView.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position now, as rows put in front move it without binding it again.
                int current = holder.getAdapterPosition();
                // NO_POSITION means the holder is not tied to a row right now, and the tap is
                // ignored.
                if (current != RecyclerView.NO_POSITION) {
                    categoryClick(mData.get(current));
                }

            }
        });

    }

    public abstract void categoryClick(Category category);

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;


        public MyViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on each bind.
            title = itemView.findViewById(R.id.titleTv);
            imageView = itemView.findViewById(R.id.imageView);
        }

    }

}
