/*
 * Singleton that stores and unpacks a downloaded template. getTemplateName takes the zip's base
 * name from its URL, saveZipTemplate writes the response bytes to that name plus .zip, unZipFile
 * extracts the zip into a folder of the same base name beside it, and deleteTemplate removes the
 * zip from defaultTemplatePubPath. unZipFile needs the file saveZipTemplate wrote.
 */
package com.prirara.lib.task.manager;

import android.text.TextUtils;

import com.prirara.lib.task.util.TaskConstant;
import com.prirara.lib.utils.DLog;
import com.prirara.lib.utils.FileUtils;
import com.prirara.lib.utils.http.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The template zip on the device: saved as <name>.zip, unzipped into <name>/.
 */
public class TaskTemplateManager {

    private static final TaskTemplateManager instance = new TaskTemplateManager();

    private TaskTemplateManager() {
    }

    public static TaskTemplateManager getInstance() {
        return instance;
    }

    /**
     * The zip's file name without ".zip".
     */
    public String getTemplateName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // e.g. a url ending in /tpl/list.zip gives list; a url without a slash is taken whole and
        // a name without .zip is returned as it is.
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }

    public File saveZipTemplate(Response response, String name, String dir) {
        // No body or no name writes nothing and gives null.
        if (response == null || response.responseContent == null || TextUtils.isEmpty(name)) {
            return null;
        }
        FileUtils.makeDirs(dir);
        // dir is joined without a separator, so it must end with one.
        File file = new File(dir + name + ".zip");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(response.responseContent);
            return file;
        } catch (IOException e) {
            DLog.e(e);
            return null;
        }
    }

    public void unZipFile(File zip) {
        // Drops the last four characters, the .zip the file was saved with.
        String name = zip.getName().substring(0, zip.getName().length() - 4);
        // The folder sits beside the zip in the same parent.
        File dir = new File(zip.getParentFile(), name);
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    // Directory entries only create folders.
                    FileUtils.makeDirs(file.getPath());
                    continue;
                }
                // The parent is made first because an entry can come before its folder's own
                // entry.
                FileUtils.makeDirs(file.getParent());
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            DLog.e(e);
        }
    }

    /**
     * Drops the zip once it is unzipped.
     */
    public void deleteTemplate(String name) {
        // Only zips under defaultTemplatePubPath are found.
        File zip = new File(TaskConstant.defaultTemplatePubPath, name + ".zip");
        // A missing zip is not an error; a failed delete is only logged.
        if (zip.exists() && !zip.delete()) {
            DLog.e("task template zip not deleted: " + zip);
        }
    }
}
