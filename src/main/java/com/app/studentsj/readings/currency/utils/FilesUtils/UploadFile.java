/*
 * Uploads local image files to the app's upload URL as multipart POSTs, reads the JSON reply's
 * code and url, and reports to an ImageUrlFile listener. One path sends a single image with an
 * optional loading dialog. The list path sends images one after another, starting each request
 * from the previous one's success callback and joining the returned urls with commas. The fields
 * num, imageLists, stringBuilder and imgurl are per-instance state, so two chains running at once
 * on one instance would share them. A separate method downloads a URL to a file and shows a toast
 * with the result.
 */
package com.app.studentsj.readings.currency.utils.FilesUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.LoadDailog.LoadDialog;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.TimeManage;
import com.app.studentsj.readings.currency.utils.UrlManage;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.ToastMsg;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFile {
    private Context context;
    /**
     * Holds the url from the latest successful reply and is overwritten by each one.
     */
    private String imgurl = "";
    /**
     * Kept in a field so the callback knows whether to dismiss the dialog; a second call before
     * the first reply arrives overwrites it.
     */
    private boolean isLoading;
    /**
     * Index into imageLists of the upload in flight.
     */
    private int num = 0;
    private ArrayList<String> imageLists;
    /**
     * Comma-joined urls of the current batch.
     */
    private StringBuilder stringBuilder;
    private ImageUrlFile imageUrlFile;

    public UploadFile(Context context, ImageUrlFile imageUrlFile) {
        this.context = context;
        this.imageUrlFile = imageUrlFile;
    }

    /**
     * A null imageView selects the one-argument success callback; otherwise the view is handed
     * back so the caller can tell which view the url belongs to.
     */
    public void uploadFile(ImageView imageView, String path, boolean isLoading) {
        Logger.e("TAG", "Start"
                + TimeManage.getNowTime());
        this.isLoading = isLoading;
        if (this.isLoading) {
            LoadDialog.show(context);
        }
        String uploadImage = new UrlManage().uploadImage;
        File file = new File(path);
        // The image goes in the multipart field "file"; the outcome arrives later through
        // onSuccess or onError.
        OkGo.<String>post(uploadImage).params("file", file).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                Logger.e("TAG", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int i = jsonObject.getInt("code");
                    // Code 1 reaches the listener with the url, other codes as an error. On
                    // unparsable JSON the dialog is still dismissed, but no callback fires.
                    if (i == 1) {
                        imgurl = jsonObject.getString("url");
                        if (imageView == null) {
                            imageUrlFile.resultImageUrlFile(imgurl);
                        } else {
                            imageUrlFile.resultImageUrlFile(imageView, imgurl);
                        }
                    } else {
                        imageUrlFile.onErrer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("TAG", e.getLocalizedMessage());
                }
                // The dialog is dismissed after the listener has run, whatever the code was.
                if (UploadFile.this.isLoading) {
                    LoadDialog.dismiss(context);
                }
                Logger.e("TAG", "End "
                        + TimeManage.getNowTime() + " Success");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (UploadFile.this.isLoading) {
                    LoadDialog.dismiss(context);
                }
                imageUrlFile.onErrer();
                Logger.e("TAG", "Error"
                        + TimeManage.getNowTime());
            }
        });
    }

    public void setImageLists(ArrayList<String> imageLists) {
        this.imageLists = imageLists;
        // The "add picture" entry (article_picture_add, the package name and the drawable path) is
        // taken out wherever it stands.
        imageLists.remove(context.getString(R.string.article_picture_add) + getPackageInfo().packageName + "/drawable/" + R.drawable.ic_picture_add);
        // A fresh builder per batch keeps an earlier batch's urls out of this result.
        stringBuilder = new StringBuilder();

        // Starts at index num, which every end of a chain resets to 0. If the list is empty after
        // the removal, get throws IndexOutOfBoundsException.
        uploadFile(imageLists.get(num));
    }

    //递归使用okgo上传图片
    private void uploadFile(String path) {
        Logger.e("TAG", "Start"
                + TimeManage.getNowTime());
        String uploadImage = new UrlManage().uploadImage;
        File file = new File(path);
        OkGo.<String>post(uploadImage).params("file", file).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                Logger.e("TAG", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int i = jsonObject.getInt("code");
                    if (i == 1) {
                        imgurl = jsonObject.getString("url");
                        // For urls a then b the builder holds "a", then "a,b".
                        stringBuilder.append(stringBuilder.length() == 0 ? imgurl : "," + imgurl);

                        num++;
                        // With three images num goes 1, 2, 3; at 3 it equals the size, so it is
                        // reset and the joined string is reported.
                        if (imageLists.size() == num) {
                            num = 0;
                            Logger.e("TAG", stringBuilder.toString());
                            imageUrlFile.resultImageUrlFileList(stringBuilder.toString());
                        } else {
                            // The next request starts only after this one succeeds, so urls come
                            // back in list order.
                            uploadFile(imageLists.get(num));
                        }
                    } else {
                        // Any code other than 1 stops the chain; urls already appended stay in the
                        // builder until the next setImageLists.
                        num = 0;
                        imageUrlFile.onErrer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON stops the chain with no listener call, so the
                    // caller hears nothing.
                    num = 0;
                    Logger.e("TAG", e.getLocalizedMessage());
                }
                Logger.e("TAG", "End "
                        + TimeManage.getNowTime() + " Success");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network failure ends the chain and tells the listener.
                num = 0;
                imageUrlFile.onErrer();
                Logger.e("TAG", "Error"
                        + TimeManage.getNowTime());
            }
        });
    }

    //下載管理器
    public void downLoadDatabase(String url, String downLoadname) {
        Logger.e("downLoadname", downLoadname);
        // The file is saved as downLoadname directly in destFileDir.
        String destFileDir = UtilsManage.getSdCardPath(context) + "download";
        File mediaStorageDir = new File(destFileDir, "LxxSD");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        OkGo.<File>get(url)
                .execute(new FileCallback(destFileDir, downLoadname) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        new ToastMsg(context, "已下载到手机");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        new ToastMsg(context, "下载失败");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1, so 0.42 logs as 42.
                        Logger.e("downloadProgress" + (int) (progress.fraction * 100));
                    }

                });
    }

    /**
     * Flags 0 request only the basic package fields.
     */
    private PackageInfo getPackageInfo() {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("TAG", e.getLocalizedMessage());
            // An empty PackageInfo is returned instead of null, so the caller's packageName read
            // does not throw.
            pi = new PackageInfo();
        }
        return pi;
    }


    /**
     * Receives upload results; callbacks run from OkGo's response handlers.
     */
    public interface ImageUrlFile {
        void resultImageUrlFile(String imgUrl);

        void resultImageUrlFile(ImageView imageView, String imgUrl);

        void resultImageUrlFileList(String imgUrlList);

        /**
         * Called for a code other than 1 or a failed request in both upload paths, never for
         * unparsable JSON.
         */
        void onErrer();
    }
}
