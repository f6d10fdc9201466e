package com.ralsatra.inspection;

import android.net.Uri;

import java.io.File;

/** STAND-IN for the device's gallery: one picture the picker hands back, of the size the provider reports. */
public class Gallery extends android.content.ContentProvider {
    static long size;
    static File picture;

    /** The gallery holds this picture (the provider reports the given size); the picker will hand it back. */
    static void holds(long reportedSize) {
        size = reportedSize;
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, "device.gallery");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
        cursor.addRow(new Object[]{picture.getName(), size});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return android.os.ParcelFileDescriptor.open(picture, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, android.content.ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
        return 0;
    }
}
