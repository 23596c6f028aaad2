/*
 * Shows the photos from the device camera folder in a grid and lets the user tick several of them.
 * The ticked file paths go back to the calling screen as one comma-separated string. BindImage
 * queries the media store for the camera bucket, builds the path list and a fresh adapter, and
 * BindGridview attaches that adapter plus a tap handler that opens a preview dialog. The selection
 * lives only in SelectListUrl: the tick and untick icons append paths to it or remove them, and
 * getView re-reads it to restore each cell's ticked look. Taking a photo with the camera reruns
 * the query and clears the selection.
 */
package com.dordator.cds.cds_mobile_new;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.dordator.cds.cds_mobile_new.AppCode.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class Gallery_Module extends BaseActivity {
    GridView myGv;
    Button btnSelect,btnTakePhoto;
    private ArrayList<String> imageUrls;

    private DisplayImageOptions options;
    private ImageAdapter imageAdapter;
    /**
     * Comma-separated absolute paths of the ticked photos, in tick order; the empty string means
     * nothing is ticked and is also what the Select button returns in that case.
     */
    private String SelectListUrl = "";
    /**
     * Request code that lets onActivityResult tell the camera's result apart from any other.
     */
    private Integer Req_Photo = 3;

    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    /**
     * BindImage matches this string against the media store BUCKET_ID column, so it must be
     * derived from the camera path the same way the media store derives its bucket ids.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID =
            getBucketId(CAMERA_IMAGE_BUCKET_NAME);

    /**
     * Lowercases the path and returns its String.hashCode as decimal text; the hash may be
     * negative, giving text such as "-1234".
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * The order matters: the imageLoader inherited from BaseActivity must be initialised before
     * any cell calls displayImage, initControl must find myGv, and BindImage must create
     * imageAdapter before BindGridview attaches it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gallery);
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        initControl();
        BindImage();
        BindGridview();
    }

    protected void initControl() {
        myGv = (GridView) findViewById(R.id.myGridview);
        btnSelect = (Button) findViewById(R.id.btnSelectGallery);
        btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);

        // Returns the selection under the "PathFile" extra with RESULT_OK and closes the screen;
        // the caller receives the intent given to setResult.
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Gallery_Module.this, NewReport.class);
                intent.putExtra("PathFile", SelectListUrl);
                setResult(RESULT_OK, intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Gallery_Module.this.finish();
            }
        });

        // No output location is passed to the camera, so the new photo only shows up when
        // onActivityResult queries the camera bucket again.
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SelectListUrl", SelectListUrl);
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, Req_Photo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked; the grid is rebuilt whenever the camera returns non-null
        // data. The selection is then cleared, so photos ticked before taking the picture come
        // back unticked.
        if (requestCode == Req_Photo) {
            if (data != null) {
                BindImage();
                BindGridview();
                SelectListUrl = "";
            }
        }
    }

    /**
     * Appends without checking for duplicates: "" plus "a.jpg" gives "a.jpg", then "b.jpg" gives
     * "a.jpg,b.jpg".
     */
    protected void SetSelectImage(String value) {
        if (SelectListUrl.equals("")) {
            SelectListUrl = value;
        } else {
            SelectListUrl = SelectListUrl + "," + value;
        }
    }

    /**
     * Rebuilds the list from the entries that differ from value, dropping empty entries, so every
     * copy of value is removed. For example, "a,b,a" minus "a" gives "b", and removing the only
     * entry leaves "". Nothing changes when the list is already empty.
     */
    protected void DeleteImage(String value) {
        String Select = "";
        if (!SelectListUrl.equals("")) {
            for (int i = 0; i < SelectListUrl.split(",").length; i++) {
                if (!SelectListUrl.split(",")[i].equals("")) {
                    if (!value.equals(SelectListUrl.split(",")[i])) {
                        if (Select.equals("")) {
                            Select = SelectListUrl.split(",")[i];
                        } else {
                            Select = Select + "," + SelectListUrl.split(",")[i];
                        }
                    }
                }
            }
            SelectListUrl = Select;
        }
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, the second decodes with an
     * inSampleSize chosen so the image is no smaller than the screen.
     */
    private void startImageGalleryActivity(int position, String PathFile) {
        Log.d("Path", PathFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PathFile, options);
        int maxW = getResources().getDisplayMetrics().widthPixels;
        int maxH = getResources().getDisplayMetrics().heightPixels;
        options.inSampleSize = 1;
        // Doubles the sample size while both halved dimensions still reach the screen size. For a
        // 4000x3000 photo on a 720x1280 screen: 2000>=720 and 1500>=1280, so the size becomes 2;
        // then 1000>=720 but 750<1280, so the loop stops and a 2000x1500 bitmap is decoded.
        while (options.outWidth / (options.inSampleSize * 2) >= maxW
                && options.outHeight / (options.inSampleSize * 2) >= maxH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(PathFile, options);

        int nVal = PathFile.lastIndexOf("/");
        String ImageName = PathFile.substring(nVal + 1, PathFile.length());

        // A dialog with no title and a transparent window background, so only the custom_imageview
        // content around the bitmap is visible.
        Dialog builder = new Dialog(this);
        builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View layout = getLayoutInflater().inflate(R.layout.custom_imageview, null);
        builder.setContentView(layout);

        ImageView Iv = (ImageView) builder.findViewById(R.id.Custom_Imageview);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        builder.show();
        Iv.setImageBitmap(bitmap);
        builder.show();
    }

    protected void BindImage() {
        // Query all images in the camera bucket, newest first
        String[] projection = new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID
        };
        String selection = MediaStore.Images.Media.BUCKET_ID +
                " = ?";
        String[] selectionArgs = new String[] {
                CAMERA_IMAGE_BUCKET_ID
        };
        // managedQuery lets the activity manage the cursor's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(
                // Uri
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        imageUrls = new ArrayList<>();

        // Copies the DATA column, the file path, of each row in the query's newest-first order, so
        // list position matches grid position.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(
                    MediaStore.Images.Media.DATA);
            imageUrls.add(cursor.getString(dataColumnIndex));
        }

        // A stub drawable is shown while a thumbnail loads and another drawable for an empty URI;
        // loaded thumbnails are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_photo)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        // A new adapter is built on every call, so BindGridview must run afterwards for the grid
        // to show the new list.
        imageAdapter = new ImageAdapter(this, imageUrls);
    }

    protected void BindGridview() {
        myGv.setAdapter(imageAdapter);
        // A tap anywhere else on a cell opens the preview; taps on the tick icons are handled by
        // their own listeners set in getView.
        myGv.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Detail", position + "," + imageUrls.get(position));
                startImageGalleryActivity(position, imageUrls.get(position));
            }
        });
    }

    /**
     * Supplies one grid cell per photo path. Each cell has a thumbnail and two overlapping tick
     * icons, and only one of the two is visible at a time.
     */
    public class ImageAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater mInflater;
        ArrayList<String> mList;
        SparseBooleanArray mSparseBooleanArray;


        private ImageAdapter(Context context, ArrayList<String> list) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mSparseBooleanArray = new SparseBooleanArray();
            mList = new ArrayList<>();
            this.mList = list;
        }


        /**
         * Collects the mList entries whose position is stored as true in mSparseBooleanArray,
         * keeping list order.
         */
        private ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for(int i=0;i<mList.size();i++) {
                if(mSparseBooleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }

            return mTempArry;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the checked state under the button's tag, which must be an Integer position or
         * the cast throws.
         */
        CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
            }
        };

        /**
         * Reuses convertView when the grid offers one. The click listeners are set again on every
         * bind so their closures use the current position, not the one the recycled view last
         * showed.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.gallery_item, null);
            }

            final ImageView imageView = (ImageView) view.findViewById(R.id.imgThumb);
            final ImageView imgCHK = (ImageView) view.findViewById(R.id.imgCHK);
            final ImageView imgunCHK = (ImageView) view.findViewById(R.id.imgUnCHK);
            // Ticking hides the empty box, shows the tick, dims the thumbnail to 0.2 alpha and
            // adds the path to SelectListUrl.
            imgunCHK.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgunCHK.setVisibility(View.GONE);
                    imgCHK.setVisibility(View.VISIBLE);
                    imageView.setAlpha((float) 0.2);
                    SetSelectImage(imageUrls.get(position).toString());
                }
            });
            // Unticking reverses the three view changes and removes the path from SelectListUrl.
            imgCHK.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgunCHK.setVisibility(View.VISIBLE);
                    imgCHK.setVisibility(View.GONE);
                    imageView.setAlpha((float) 1);
                    DeleteImage(imageUrls.get(position).toString());
                }
            });

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageLoader.displayImage("file://" + imageUrls.get(position),
                    imageView,
                    options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                            // Fades the thumbnail in once its bitmap has loaded.
                            Animation anim = AnimationUtils.loadAnimation(Gallery_Module.this, R.anim.fade_in);
                            imageView.setAnimation(anim);
                            anim.start();
                            super.onLoadingComplete(imageUri, view, loadedBitmap);
                        }
                    }
            );

            // Resets the cell to unticked first, because a recycled view may still show the ticked
            // state of another photo.
            imgunCHK.setVisibility(View.VISIBLE);
            imgCHK.setVisibility(View.GONE);
            imageView.setAlpha((float) 1);
            // A cell is shown ticked only when its path exactly equals one of the comma-separated
            // entries.
            if (!SelectListUrl.equals("")) {
                for (int i = 0; i < SelectListUrl.split(",").length; i++) {
                    if (!SelectListUrl.split(",")[i].equals("")) {
                        if (SelectListUrl.split(",")[i].equals(imageUrls.get(position))) {

                            imgunCHK.setVisibility(View.GONE);
                            imgCHK.setVisibility(View.VISIBLE);
                            imageView.setAlpha((float) 0.2);
                            Log.d("", "ONNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN");
                        }
                    }
                }
            }
            return view;
        }
    }
}
