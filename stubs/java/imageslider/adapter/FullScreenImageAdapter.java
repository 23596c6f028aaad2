// Small stand-in for the imageslider adapter (FullScreenImageAdapter), written from the app's calls.
package imageslider.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import imageslider.helper.Utils;

import java.util.ArrayList;

/** One page per photo, each shown whole on the screen and turned by the device rotation. */
public class FullScreenImageAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<String> imagePaths;
    private int rotation;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    /** degrees is 0, 90, 180 or 270; pages made after this call are turned by it. */
    public void setRotage(int degrees) {
        rotation = degrees;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(Utils.decodeFile(imagePaths.get(position), new Utils(activity).getScreenWidth()));
        image.setRotation(rotation);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
