// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback.FileCallback): saves the body as
// destFileDir/destFileName, reporting downloadProgress on the main looper.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * When the content length is unknown (0 or -1), the fraction stays 0, so only the first read
 * reports progress; the written File is what onSuccess receives.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler handler = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long done = 0;
        int percent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final Progress progress = new Progress(total > 0 ? (float) done / total : 0);
                // one report per whole percent
                if ((int) (progress.fraction * 100) != percent) {
                    percent = (int) (progress.fraction * 100);
                    handler.post(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
