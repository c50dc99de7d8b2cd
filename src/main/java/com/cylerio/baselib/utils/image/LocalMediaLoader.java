/*
 * Scans MediaStore for JPEG and PNG pictures, newest first, on a new thread. It groups their paths
 * by parent directory into LocalMediaFolder entries and hands the list to the listener. An extra
 * "all pictures" entry leads the list, holds every image and starts selected. Directory groups
 * follow in the order their first, newest image was met.
 */
package com.cylerio.baselib.utils.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 扫描手机图片（MediaStore），按所在目录分组；有图片时列表第一项为"全部图片"。
 * 在后台线程扫描，结果也在该线程回调。
 */
public class LocalMediaLoader {

    private final Context context;
    /**
     * 媒体类型，1为图片（目前只扫描图片）
     */
    private final int type;

    public LocalMediaLoader(Context context, int type) {
        // The application context is kept so the loader does not hold on to an Activity while the
        // thread runs.
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public void loadAllImage(final LocalMediaLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener runs on the scanning thread, so any UI update it makes must be
                // posted to the main thread.
                listener.loadComplete(queryFolders());
            }
        }).start();
    }

    private List<LocalMediaFolder> queryFolders() {
        List<LocalMediaFolder> folders = new ArrayList<>();
        LocalMediaFolder all = new LocalMediaFolder();
        all.setName("全部图片");
        folders.add(all);
        LinkedHashMap<String, LocalMediaFolder> byDir = new LinkedHashMap<>();
        // Only the file path column is read. The DATE_ADDED DESC order is what makes each folder's
        // first path its newest picture.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor returns the list holding only the empty "all pictures" entry, unlike the
        // empty list returned when no image is found.
        if (cursor == null) {
            return folders;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                // Folders are keyed by absolute path, so two directories with the same name stay
                // separate entries.
                LocalMediaFolder folder = byDir.get(parent.getAbsolutePath());
                if (folder == null) {
                    folder = new LocalMediaFolder();
                    folder.setName(parent.getName());
                    folder.setPath(parent.getAbsolutePath());
                    // The first path seen for a directory is its newest picture and becomes its
                    // cover.
                    folder.setFirstImagePath(path);
                    byDir.put(parent.getAbsolutePath(), folder);
                }
                folder.getImages().add(new LocalMedia(path));
                // The count is refreshed on every add, so imageNum always equals the list size.
                folder.setImageNum(folder.getImages().size());
                // Every image also goes into the leading entry. For example, /a/1.jpg, /b/2.png
                // and /a/3.jpg give [all (3), a (2), b (1)].
                all.getImages().add(new LocalMedia(path));
            }
        } finally {
            cursor.close();
        }
        // No image at all gives an empty list.
        if (all.getImages().isEmpty()) {
            return new ArrayList<>();
        }
        all.setImageNum(all.getImages().size());
        all.setFirstImagePath(all.getImages().get(0).getPath());
        all.setSelect(true);
        // LinkedHashMap keeps insertion order, so folders appear by the date of their newest
        // picture.
        folders.addAll(byDir.values());
        return folders;
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
