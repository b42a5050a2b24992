/*
 * A caller sets options with setMaxNum, opens the picker through one of the showPictureSelet
 * methods, and then passes the result of its own onActivityResult to onActivityResult here. Each
 * open method copies the crop choice into cropNow at launch, and saving reads that copy. So
 * showPictureSeletNoCropAc turns cropping off for that one pick without changing isCrop. Decoding
 * and writing run on the calling thread, one cache file for each chosen image, and Preview
 * separately shows LocalMedia items.
 */
package com.app.studentsj.readings.currency.utils.Picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.studentsj.readings.currency.utils.Logger;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：用系统的选图界面（ACTION_GET_CONTENT）选图，选中的图片解码后存到应用缓存目录
 * （压缩：长边不超过 1920、JPEG 80；裁剪：取中间的正方形），onActivityResult 返回这些文件路径。
 * Preview 全屏左右滑动预览图片，点击关闭。
 * setMaxNum 的第4个参数（拍照）没有调用方打开，所以只提供相册选图；选图不需要权限。
 */
public class PictureSelect {
    private static final String TAG = "PictureSelect";
    /**
     * All three launch methods use this code, and onActivityResult ignores any other code, so a
     * host can pass every result through.
     */
    private static final int REQUEST_CODE = 188;
    private static final int MAX_SIDE = 1920;

    private Activity activity;
    private int maxNum = 1;
    private boolean isCompress = true;
    private boolean isCrop = true;
    /**
     * Copy of the crop choice taken when a picker opens; saveToCache reads this and not isCrop.
     */
    private boolean cropNow;

    public PictureSelect(Activity activity) {
        this.activity = activity;
    }

    //最多图片数量、是否压缩、是否裁剪、是否拍照（拍照不提供，见类注释）
    public void setMaxNum(int maxNum, boolean isCompress, boolean isCrop, boolean isCamera) {
        this.maxNum = maxNum;
        this.isCompress = isCompress;
        this.isCrop = isCrop;
    }

    public void showPictureSeletAc(Activity activity) {
        cropNow = isCrop;
        activity.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    //结果回到 fragment 的 onActivityResult
    public void showPictureSeletFr(Fragment fragment) {
        cropNow = isCrop;
        fragment.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    public void showPictureSeletNoCropAc(Activity activity) {
        cropNow = false;
        activity.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is only asked for when more than one image is allowed;
        // onActivityResult still cuts the count to maxNum.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
        return intent;
    }

    /**
     * 返回选中图片的本地路径（最多 maxNum 张）；不是选图的结果或没有选图时返回 null。
     */
    public List<String> onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE || data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        // A reply with several images carries ClipData, while a single pick may arrive only
        // through getData, so ClipData is read first and getData is the fallback.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // Example: with maxNum 3 and five images chosen, only the first three uris are kept.
            for (int i = 0; i < clipData.getItemCount() && uris.size() < maxNum; i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            String path = saveToCache(uris.get(i), i);
            // Images that fail to decode or save are dropped, so the list can be shorter than the
            // selection or even empty, which is different from the null returned for other
            // requests.
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //系统选图界面不需要权限，这里没有要继续的操作
    }

    private String saveToCache(Uri uri, int index) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (isCompress) {
                // The first pass reads only the dimensions into outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true;
                decode(uri, options);
                options.inSampleSize = 1;
                // The sample size doubles until the longer side fits. Example: 4000x3000 gives
                // 4000, then 2000, then 1000, so inSampleSize becomes 4 and the bitmap is about
                // 1000x750.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                // Reset so that the second decode really produces a bitmap.
                options.inJustDecodeBounds = false;
            }
            // Opens a fresh stream, because decode closes its stream after each pass.
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                Logger.e(TAG, "not an image: " + uri);
                return null;
            }
            if (cropNow) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // Takes the centred square. Example: 1000x750 gives side 750, x offset 125 and y
                // offset 0.
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            // The index keeps names apart when several images are saved within the same
            // millisecond.
            File file = new File(activity.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality is 80 when compressing and 100 otherwise; the output is JPEG in both
                // cases.
                bitmap.compress(Bitmap.CompressFormat.JPEG, isCompress ? 80 : 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.e(TAG, "save " + uri + " " + e);
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * 全屏预览，从 position 开始
     */
    public void Preview(int position, final ArrayList<LocalMedia> list) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewPager viewPager = new ViewPager(activity);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself, so an identity check is enough to
                // match a page to its object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int pos) {
                LocalMedia media = list.get(pos);
                // Uses the compressed copy when the media item says it has one, else the original
                // path.
                String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A path that starts with "/" is loaded as a local File, and any other string goes
                // to Picasso as a uri or URL.
                if (path.startsWith("/")) {
                    Picasso.with(activity).load(new File(path)).into(imageView);
                } else {
                    Picasso.with(activity).load(path).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
                // Removes pages the ViewPager no longer keeps, so at most a few ImageViews exist
                // at once.
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(position);
        dialog.setContentView(viewPager);
        // Set after setContentView so the dialog window fills the screen instead of wrapping the
        // pager.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
