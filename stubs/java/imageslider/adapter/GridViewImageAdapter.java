// Small stand-in for the imageslider adapter (GridViewImageAdapter), written from the app's calls.
package imageslider.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import imageslider.helper.Utils;

import java.util.ArrayList;

/** Square thumbnails of the photos, one per grid cell, turned by the device rotation. */
public class GridViewImageAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<String> filePaths;
    private int rotation;

    public GridViewImageAdapter(Activity activity, ArrayList<String> filePaths) {
        this.activity = activity;
        this.filePaths = filePaths;
    }

    /** degrees is 0, 90, 180 or 270; cells drawn after this call are turned by it. */
    public void setRotage(int degrees) {
        rotation = degrees;
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        int size = ((GridView) parent).getColumnWidth();
        image.setLayoutParams(new GridView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(Utils.decodeFile(filePaths.get(position), Math.max(size, 1)));
        image.setRotation(rotation);
        return image;
    }
}
