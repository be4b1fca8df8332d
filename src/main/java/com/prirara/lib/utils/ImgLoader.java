/*
 * Caches images as files in Constant.publicResourceDir and shows them in ImageViews. The file is
 * named from the URL's hashCode. loadImg decodes an existing file at once on the caller's thread.
 * Otherwise fetch downloads the image on the HTTP worker thread and writes it to a .tmp file. It
 * then renames that file to the final name, so a file under the final name is only there once a
 * whole write has finished. After the rename the bitmap is decoded on the worker thread and only
 * setImageBitmap is posted to BaseAgent.HANDLER. Download or write failures are only logged, and
 * the view is left unchanged.
 */
package com.prirara.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.prirara.lib.plugin.BaseAgent;
import com.prirara.lib.plugin.Constant;
import com.prirara.lib.utils.http.Callback;
import com.prirara.lib.utils.http.HttpUtils;
import com.prirara.lib.utils.http.Request;
import com.prirara.lib.utils.http.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads images over HTTP into the SDK's resource folder and shows them in ImageViews.
 */
public class ImgLoader {

    private static final ImgLoader INSTANCE = new ImgLoader();

    public ImgLoader() {
    }

    public static ImgLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the image in the view, from the folder when it was loaded before, else once it has
     * been fetched.
     */
    public void loadImg(String url, final ImageView view) {
        final File file = fileOf(url);
        if (file.exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            return;
        }
        fetch(url, file, new Runnable() {
            @Override
            public void run() {
                // Decoding happens here on the worker thread, so the handler only has to set the
                // finished bitmap on the view.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Fetches the image into the folder ahead of its use.
     */
    public void cacheImg(String url) {
        File file = fileOf(url);
        if (!file.exists()) {
            // With no follow-up, only the file is written.
            fetch(url, file, null);
        }
    }

    private File fileOf(String url) {
        // URLs with equal hashCode share one file. A hash of -1 gives "img_ffffffff".
        return new File(Constant.publicResourceDir, "img_" + Integer.toHexString(url.hashCode()));
    }

    private void fetch(String url, final File file, final Runnable then) {
        HttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                DLog.e("image load failed " + request.url, e);
            }

            @Override
            public void onResponse(Response response) {
                // Writing to .tmp first keeps file.exists() in loadImg and cacheImg false until
                // the rename of a full write.
                File tmp = new File(file.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(response.responseContent);
                } catch (IOException e) {
                    DLog.e("image save failed", e);
                    return;
                }
                // The follow-up runs only when the rename succeeds. A failed rename leaves the
                // .tmp file and the view as they were.
                if (tmp.renameTo(file) && then != null) {
                    then.run();
                }
            }
        });
    }
}
