/*
 * Starts a photo pick from the gallery or a capture from the camera for an activity or a fragment.
 * It does this either through a two-item chooser dialog or directly. Results return to the
 * caller's onActivityResult under the constant request codes or under codes the caller supplies.
 * Before a camera capture starts, an empty image file is created in the app's external pictures
 * directory and shared through FileProvider. Camera apps that handle the intent get read and write
 * access to it. The file's absolute path is stored in the static photoPath for the caller to read
 * once the result arrives. Helpers also turn a content URI into a file path and save a Bitmap as
 * JPEG.
 */
package com.pelvatia.Helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.pelvatia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class PhotoPickerDialog {
    
    /**
     * The caller compares these codes in onActivityResult to tell a gallery pick from a camera
     * capture.
     */
    public static final int    PICK_PHOTO_REQUEST_CODE = 476;
    public static final int    CAPTURE_PHOTO_REQUEST_CODE = 4455;
    /**
     * Holds the path of the most recent file prepared for the camera. Every camera launch
     * overwrites it, and nothing here clears it.
     */
    public static       String photoPath;
    
    /**
     * requestCodes is indexed by the chosen item: 0 is the gallery and 1 is the camera. For
     * example, {10, 20} launches the camera with code 20. Any item past index 1 leaves intent
     * null, and nothing starts.
     */
    public static void build(final AppCompatActivity activity, final int[] requestCodes) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select source")
               .setItems(R.array.photo_capture_methods, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       Intent intent = null;
                       
                       switch (which) {
                           case 0: // Gallery
                               intent = getGalleryIntent();
                               break;
                           
                           case 1: // Camera
                               intent = getCameraIntent(activity);
                               break;
                       }
                       // intent stays null when the camera is unavailable or its file could not be
                       // created, and in that case the dialog just closes.
                       if (intent != null) {
                           activity.startActivityForResult(intent, requestCodes[which]);
                       }
                   }
               });
        builder.show();
    }
    
    /**
     * Results arrive in the fragment's onActivityResult, not in the activity's.
     */
    public static void build(final Fragment fragment, final int[] requestCodes) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle("Select source")
               .setItems(R.array.photo_capture_methods, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       Intent intent = null;
                       
                       switch (which) {
                           case 0: // Gallery
                               intent = getGalleryIntent();
                               break;
                           
                           case 1: // Camera
                               // The fragment must be attached to an AppCompatActivity at the
                               // moment the camera item is tapped.
                               AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                               intent = getCameraIntent(activity);
                               break;
                       }
                       if (intent != null) {
                           fragment.startActivityForResult(intent, requestCodes[which]);
                       }
                   }
               });
        builder.show();
    }
    
    /**
     * Uses the fixed request codes. The gallery is always launched, but the camera only when an
     * intent could be built.
     */
    public static void build(final Fragment fragment) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle("Select source")
               .setItems(R.array.photo_capture_methods, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       switch (which) {
                           case 0: // Gallery
                               Intent intent = getGalleryIntent();
                               fragment.startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
                               break;
                           
                           case 1: // Camera
                               // intent was declared in case 0, but it is still in scope here
                               // because all cases of a switch share one block.
                               intent = getCameraIntent((AppCompatActivity) fragment.getActivity());
                               if (intent != null) {
                                   fragment.startActivityForResult(intent, CAPTURE_PHOTO_REQUEST_CODE);
                               }
                               break;
                       }
                   }
               });
        builder.show();
    }
    
    private static Intent getGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
    
    /**
     * Starts the same gallery pick without showing the chooser.
     */
    public static void pickPhotoFromGallery(final Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO_REQUEST_CODE);
    }
    
    public static void pickPhotoFromGallery(final AppCompatActivity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO_REQUEST_CODE);
    }
    
    /**
     * Returns null when no app handles image capture or the target file cannot be created.
     * Otherwise it returns the capture intent aimed at a new file. Its side effect is setting
     * photoPath.
     */
    private static Intent getCameraIntent(AppCompatActivity activity) {
        PackageManager packageManager   = activity.getPackageManager();
        Intent         takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            File photoFile;
            try {
                // The enum name "PNG" lowercased gives the file a ".png" suffix.
                photoFile = createImageFile(activity, Bitmap.CompressFormat.PNG.name().toLowerCase());
                if (photoFile == null) {
                    return null;
                }
            } catch (IOException ex) {
                return null;
            }
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under one of its configured paths.
            Uri photoURI = FileProvider.getUriForFile(
                    activity,
                    "com.pelvatia.fileprovider",
                    photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Each package that can handle the intent gets write access so it can store the
            // full-size image in the URI, and read access as well.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                activity.grantUriPermission(resolveInfo.activityInfo.packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // photoPath is set only once the intent is complete, so a failed attempt leaves the
            // previous value.
            photoPath = photoFile.getAbsolutePath();
            return takePictureIntent;
        }
        return null;
    }
    
    /**
     * Launches the camera directly. If there is no camera app or the file cannot be created, it
     * does nothing.
     */
    public static void capturePhotoFromCamera(AppCompatActivity activity) {
        PackageManager packageManager   = activity.getPackageManager();
        Intent         takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile(activity, Bitmap.CompressFormat.PNG.name().toLowerCase());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(
                        activity,
                        "com.pelvatia.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    activity.grantUriPermission(resolveInfo.activityInfo.packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                photoPath = photoFile.getAbsolutePath();
                activity.startActivityForResult(takePictureIntent, CAPTURE_PHOTO_REQUEST_CODE);
            }
        }
    }
    
    /**
     * Unlike the other camera paths, this one names the file with a ".jpeg" suffix.
     */
    public static void capturePhotoFromCamera(Fragment fragment) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getActivity must be non-null, so the fragment has to be attached when this is called.
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile(fragment.getActivity(), Bitmap.CompressFormat.JPEG.name().toLowerCase());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(
                        fragment.getActivity(),
                        "com.pelvatia.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList = fragment.getActivity().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    fragment.getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                photoPath = photoFile.getAbsolutePath();
                fragment.startActivityForResult(takePictureIntent, CAPTURE_PHOTO_REQUEST_CODE);
            }
        }
    }
    
    /**
     * The prefix is the current time in yyyyMMdd_HHmmss form followed by "_". createTempFile
     * inserts generated characters before the suffix, so two calls in the same second still get
     * distinct files. If getExternalFilesDir returns null, createTempFile falls back to the
     * default temporary directory.
     */
    private static File createImageFile(Context context, String extension) throws IOException {
        String timeStamp  = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_";
        File   storageDir    = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, "." + extension, storageDir);
    }
    
    /**
     * Reads the DATA column for the URI. It returns null when the query gives no cursor, the
     * column is absent, or there are no rows. The finally block closes the cursor on every path.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj    = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // The cursor starts before the first row, so moveToFirst must succeed before any value
            // can be read.
            if (column_index < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Writes the bitmap as a JPEG at quality 100 into a new file and then passes its path to the
     * listener. A null image returns without calling the listener. Any failure, including one
     * thrown by the listener, is caught here, and the listener is not called if writing fails.
     */
    public static void saveImageBitmap(Context context, Bitmap image, OnFileSaveListener listener) {
        if (image == null) {
            return;
        }
        FileOutputStream fop = null;
        try {
            try {
                File file = createImageFile(context, Bitmap.CompressFormat.JPEG.name().toLowerCase());
                fop = new FileOutputStream(file);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fop);
                listener.onFileSaved(file.getAbsolutePath());
            } finally {
                if (fop != null) {
                    fop.close();
                }
                // The bitmap is recycled whether or not the write succeeded, so the caller must
                // not use it after this call.
                image.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Receives the absolute path of a successfully written image.
     */
    public interface OnFileSaveListener {
        void onFileSaved(String file);
    }
}
