/*
 * Backs a grid with a list of bitmaps held in memory: the count and items come straight from the
 * list, and each position's id is its index.
 */
package neev.babystorymaker.babystory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter that shows one image view per bitmap.
 */
public class Neev_StickerImageAdapter extends BaseAdapter {

    Context context;
    ArrayList<Bitmap> bitmaps;

    public Neev_StickerImageAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only given the new bitmap, so any convertView must be an
        // ImageView from this adapter.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
