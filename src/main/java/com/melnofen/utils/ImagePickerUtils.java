/*
 * Shows a localized three-choice dialog (camera, file, cancel) or opens a document picker, starts
 * the matching system activity for result, and hands the chosen Uri back to a listener once the
 * host forwards its result. One shared instance holds the latest context, listener and photo Uri.
 * getInstance must be called with the current activity before selectImage or selectDocument, and
 * the host's onActivityResult must then call onActivityResult on that same instance. Intents are
 * started by casting the context to MainActivity or AppCompatActivity, so any other context fails
 * the cast with ClassCastException.
 */
package com.melnofen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.database.Database;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ImagePickerUtils {

    public static final String DIR_ROOT = "/Melnofen/";
    public static final String DIR_DOCUMENT_FILES = "/Files";
    /**
     * Request codes that onActivityResult switches on; they must stay distinct from each other and
     * from any other request codes the host activity uses.
     */
    public static final int REQUEST_CAMERA = 10;
    public static final int SELECT_FILE = 11;
    public static final int SELECT_DOCUMENT = 12;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Uri the camera writes its image to, set by the capture methods. Nothing here clears it, so
     * it keeps its last value across later calls on the shared instance.
     */
    Uri photo = null;
    private ImagePickerListener mImagePickerListener;

    private static ImagePickerUtils mSingleInstance;

    private Context mFragmentContext;
    private String mImageTaskSelected;
    String currentPhotoPath;

    private ImagePickerUtils() {
    }

    /**
     * Creates the instance on first use, then overwrites its context on every call, so dialogs and
     * activity launches always use the most recent caller's context.
     */
    public static final ImagePickerUtils getInstance(Context fragmentContext) {

        if (mSingleInstance == null) {
            mSingleInstance = new ImagePickerUtils();
        }

        mSingleInstance.initVariables(fragmentContext);
        return mSingleInstance;
    }

    private void initVariables(Context fragmentContext) {
        this.mFragmentContext = fragmentContext;
    }

    public void selectImage(ImagePickerListener i) {
        mImagePickerListener = i;
        // Labels come from Database's localized text, keyed by the string resource. The same
        // strings are compared again in onClick to tell which option was tapped.
        final String takePhoto = Database.getInstance(mFragmentContext).getLocalizedText(mFragmentContext, mFragmentContext.getString(R.string.MB_Common_Camera), "");
        final String selectImage = Database.getInstance(mFragmentContext).getLocalizedText(mFragmentContext, mFragmentContext.getString(R.string.MB_Common_File), "");
        final String cancel = Database.getInstance(mFragmentContext).getLocalizedText(mFragmentContext, mFragmentContext.getString(R.string.MB_Common_Cancel), "");

        final CharSequence[] items = {takePhoto, selectImage, cancel};

        AlertDialog.Builder builder = new AlertDialog.Builder(mFragmentContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                mImageTaskSelected = items[item].toString();

                // Picks the action by comparing label text, so the first matching branch wins. If
                // the camera and file labels both localized to "X", tapping either one would start
                // the camera.
                if (items[item].equals(takePhoto)) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals(selectImage)) {
                    galleryIntent();
                } else if (items[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void selectDocument(ImagePickerListener i) {
        mImagePickerListener = i;
        documentIntent();
    }

    private void galleryIntent() {
        // Lets the user pick any image, restricted to content on the device. The result returns
        // under SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        if (mFragmentContext instanceof MainActivity)
            ((MainActivity)mFragmentContext).startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        else
            ((AppCompatActivity)mFragmentContext).startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

    }

    /**
     * Builds a file name from the current time in milliseconds; for example, 1700000000000 becomes
     * "1700000000000_temp.png". If preparing the file throws, the error is only logged and the
     * capture still starts, with EXTRA_OUTPUT added only when photo is non-null.
     */
    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + DIR_ROOT;
            directoryPath = Config.makeDirectory(mFragmentContext, directoryPath);
            directoryPath = directoryPath + DIR_DOCUMENT_FILES;
            String filename = Calendar.getInstance().getTimeInMillis() + "_temp";
            filename = filename + ".png";
            photo = Config.createFile(mFragmentContext, directoryPath, filename, ".png");
        } catch (Exception e) {
            Log.v("Camera intent", "Can't create file to take picture!");
        }

        if (null != photo)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photo);

        if (mFragmentContext instanceof MainActivity)
            ((MainActivity)mFragmentContext).startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        else
            ((AppCompatActivity)mFragmentContext).startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, prefixed "JPEG_" plus a
     * yyyyMMdd_HHmmss stamp. createTempFile appends random digits, so two captures in the same
     * second get different files. Throws IOException when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mFragmentContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the capture only when some activity can handle ACTION_IMAGE_CAPTURE and the target
     * file was created. Otherwise it returns silently and the listener hears nothing.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mFragmentContext.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider turns the file into a content Uri under this authority.
                // getUriForFile throws IllegalArgumentException unless a provider with this
                // authority is configured to cover the Pictures path.
                photo = FileProvider.getUriForFile(mFragmentContext,
                        "com.melnofen.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT, the camera writes the full image to this Uri and the result
                // intent need not carry it. That is why onActivityResult reports photo rather than
                // data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photo);

                if (mFragmentContext instanceof MainActivity)
                    ((MainActivity)mFragmentContext).startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                else
                    ((AppCompatActivity)mFragmentContext).startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    private void documentIntent() {
        // Uses ACTION_GET_CONTENT with openable items and the wildcard type, narrowed by
        // EXTRA_MIME_TYPES to the PDF, Word, Excel, PowerPoint and plain-text types listed. The
        // result returns under SELECT_DOCUMENT.
        String[] mimetypes = {"application/pdf", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain"};
        final Intent intent = new Intent().setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        if (mFragmentContext instanceof MainActivity) {
            ((MainActivity)mFragmentContext).startActivityForResult(intent, SELECT_DOCUMENT);
        }
        else {
            ((AppCompatActivity)mFragmentContext).startActivityForResult(intent, SELECT_DOCUMENT);
        }
    }

    /**
     * Call this from the host's onActivityResult; a cancelled capture reports nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and document results are handled whatever the resultCode, and their handlers
        // report nothing when data is null. Camera results are handled only on RESULT_OK.
        if (requestCode == SELECT_FILE)
            onSelectFromGalleryResult(data);
        else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // When photo is set, the listener receives the EXTRA_OUTPUT Uri directly; otherwise
            // the call falls through to onCaptureImageResult.
            if (photo!=null) {
                mImagePickerListener.onImageSelected(photo);
            }else {
                onCaptureImageResult(data);
            }
        } else if (requestCode == SELECT_DOCUMENT) {
            onSelectDocumentResult(data);
        }
    }

    /**
     * Reached only when photo is null, so the listener receives the empty string and then a null
     * Uri. The data intent is not read.
     */
    private void onCaptureImageResult(Intent data) {
        mImagePickerListener.onImageSelected("");
        mImagePickerListener.onImageSelected(photo);
    }

    private void onSelectFromGalleryResult(Intent data) {
        if (data != null){
            if (mImagePickerListener != null) {
                mImagePickerListener.onImageSelected(data.getData());
            }
        }
    }

    /**
     * Relies on the listener stored by selectDocument.
     */
    private void onSelectDocumentResult(Intent data) {
        if (data != null) {
            mImagePickerListener.onImageSelected(data.getData());
        }
    }

    /**
     * Every reported selection except the capture fallback arrives through the Uri overload. The
     * String overload only ever receives the empty string from onCaptureImageResult.
     */
    public interface ImagePickerListener {
        void onImageSelected(String s);
        void onImageSelected(Uri r);
    }
}
