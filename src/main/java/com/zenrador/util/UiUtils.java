/*
 * Static helpers that build the app's dialogs, spinner adapters, dividers and legend labels,
 * launch the gallery and camera, and turn their results into file paths. The photo dialogs wire
 * this package's listener classes to views found in their layouts. The camera and gallery
 * launchers call prepareForPicker before startActivityForResult. The MessageDialog factories
 * stack, each adding to the one before.
 */
package com.zenrador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cbi.fismobile.R;
import com.zenrador.data.Consts;
import com.zenrador.fismobile.BaseActivity;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

/** Utility class for various helper/fabricator methods for UI controls */
public class UiUtils {
    /**
     * Uses the pixel unit, for which applyDimension returns the value unchanged, so 12f stays 12f
     * at any density.
     */
    public static float toPixels(Context context, float value) {
        return toPixelsWithUnit(context, value, TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * Converts value from unit to pixels with the display metrics of context; for example dip at
     * density 2.0 turns 8 into 16.
     */
    private static float toPixelsWithUnit(Context context, float value, int unit) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * getDimension already returns pixels, and the pixel unit passes that number through
     * unchanged.
     */
    public static float dimenResToPixels(Context context, int dimenId) {
        return toPixelsWithUnit(context, context.getResources().getDimension(dimenId), TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * Shows and returns a cancelable confirmation: cancel only dismisses, while yes dismisses and
     * signs out through SignOffListener.
     */
    public static AlertDialog showSignOffDialog(Context context) {
        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(R.string.sign_off)
                .setMessage(R.string.are_you_sure)
                .setNegativeButton(R.string.cancel, new DismissListener())
                .setPositiveButton(R.string.yes, new SignOffListener(context))
                .setCancelable(true).create();
        alert.show();
        return alert;
    }

    /**
     * The dialog closes on back or an outside touch; only an Activity context becomes the owner
     * activity, and other contexts leave none set.
     */
    public static Dialog createDialog(Context context, int layoutId, int styleId) {
        Dialog dialog = new Dialog(context, styleId);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layoutId);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    /**
     * Returns the edit-photo dialog unshown; cancel closes it, while replace and remove close it
     * and then run their callback. The layout must hold all three ids, or setOnClickListener is
     * called on null.
     */
    public static Dialog createEditPhotoDialog(Context context, TaskCallback replaceAction, TaskCallback removeAction) {
        Dialog dialog = createDialog(context, R.layout.edit_photo_dlg, R.style.FIS_Dialog_NoTitle);

        dialog.findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(dialog));
        dialog.findViewById(R.id.replace).setOnClickListener(new ReplaceActionListener(dialog, replaceAction));
        dialog.findViewById(R.id.remove).setOnClickListener(new RemoveActionListener(dialog, removeAction));
        return dialog;
    }

    public static Dialog createChoosePhotoDialog(BaseActivity activity, int cameraRequestCode, String imagePath, int photoRequestCode) {
        Dialog dialog = createDialog(activity, R.layout.choose_photo_dlg, R.style.FIS_Dialog_NoTitle);

        dialog.findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(dialog));
        final View takePhoto = dialog.findViewById(R.id.take_photo);
        // With no camera app reported, the take-photo view is hidden with GONE instead of being
        // given a listener.
        if (AppLog.hasCameraApp(FisApplication.getInstance().getPackageManager())) {
            takePhoto.setOnClickListener(new TakePhotoListener(activity, cameraRequestCode, imagePath, dialog));
        } else {
            takePhoto.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.choose_photo).setOnClickListener(new MediaOpenListener(activity, photoRequestCode, dialog));

        return dialog;
    }

    /**
     * The closed spinner uses the platform's simple_spinner_item and the drop-down rows use the
     * app's spinner_item; each row shows the item's toString.
     */
    public static <T> ArrayAdapter<T> createListAdapter(Context context, List<T> items) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        return adapter;
    }

    /**
     * Arrays.asList is fixed-size and backed by items, so calling add or remove on the adapter
     * throws UnsupportedOperationException.
     */
    public static ArrayAdapter<String> createStringAdapter(Context context, String[] items) {
        return createListAdapter(context, Arrays.asList(items));
    }

    /**
     * The label is inflated unattached, tinted, then added to container; its left compound
     * drawable must be a GradientDrawable, or index 0 is null or the cast fails. mutate keeps
     * setColor from recoloring other labels sharing that drawable.
     */
    public static TextView createLegendThumb(LayoutInflater inflater, ViewGroup container, int color) {
        TextView label = (TextView) inflater.inflate(R.layout.pie_chart_legend_thumb,
                container, false);
        GradientDrawable thumb = (GradientDrawable) label.getCompoundDrawables()[0];
        thumb.mutate();
        thumb.setColor(color);
        container.addView(label);
        return label;
    }

    public static MessageDialog createProgressDialog(Context context, CharSequence message) {
        MessageDialog msg = new MessageDialog(context);
        msg.setMessage(message);
        msg.setCancelable(false);
        return msg;
    }

    public static MessageDialog createImageDialog(Context context, String caption, Bitmap bitmap) {
        MessageDialog msg = createProgressDialog(context, null);
        msg.setCaption(caption);
        msg.setBitmap(bitmap);
        return msg;
    }

    public static MessageDialog createActionDialog(Context context, String message, TaskCallback primaryTask) {
        MessageDialog msg = createProgressDialog(context, message);
        msg.setPrimaryAction(primaryTask);
        return msg;
    }

    /**
     * Adds the secondary action to an action dialog, which in turn adds the primary action to a
     * progress dialog that is not cancelable.
     */
    public static MessageDialog createTwoActionDialog(Context context, String message,
                                                      TaskCallback primaryTask,
                                                      TaskCallback secondaryTask) {
        MessageDialog msg = createActionDialog(context, message, primaryTask);
        msg.setSecondaryAction(secondaryTask);
        return msg;
    }

    /**
     * Copies the picked URI locally through AppLog.copyToLocal, loads it, and returns the
     * ReceiptImage caption; data must be non-null.
     */
    public static String getPathFromResult(Intent data, android.support.v4.app.FragmentActivity activity) throws FileNotFoundException {
        Uri imageUri = data.getData();
        String imagePath = AppLog.copyToLocal(imageUri, activity);
        ReceiptImage image = AppLog.loadImage(imagePath, true);
        return image.caption;
    }

    public static String resolveImagePath(Intent data, String path) throws FileNotFoundException, URISyntaxException {
        // A bitmap returned under the extra "data" is saved through AppLog.saveBitmap; its caption
        // is used if non-empty, otherwise path is resolved below.
        if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
            Parcelable param = data.getExtras().getParcelable("data");
            ReceiptImage image = AppLog.saveBitmap((Bitmap) param, true);
            if (!TextUtils.isEmpty(image.caption)) {
                return image.caption;
            }
        }

        Uri imageUri = Uri.parse(path);
        File file = new File(new URI(imageUri.toString()));
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }

    /**
     * Sets the divider's layout height to the balance table's unconstrained measured height;
     * nothing happens without a divider, and a divider without the table throws.
     */
    public static void adjustDividerHeight(View view) {
        View divider = view.findViewById(R.id.balanceTableDivider);
        if (divider != null) {
            View balanceTable = view.findViewById(R.id.balanceTable);
            int optimalHeight = measureHeight(balanceTable);
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            params.height = optimalHeight;
        }
    }

    /**
     * Disabling multiplies each background colour channel by 0 and adds the constant, giving one
     * flat colour; enabling clears the filter. view needs a background.
     */
    public static void setEnabledWithTint(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (enabled) {
            view.getBackground().setColorFilter(null);
        } else {
            view.getBackground().setColorFilter(new LightingColorFilter(0, 0x33AAAAAA));
        }
    }

    public static void addDefaultDivider(ViewGroup container) {
        addDivider(container, 3);
    }

    /**
     * height is in raw pixels, not dp; the divider fills container's width.
     */
    public static void addDivider(ViewGroup container, int height) {
        View divider = new View(container.getContext());
        divider.setBackgroundResource(R.drawable.listview_divider);
        container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * prepareForPicker runs before launching a chooser over ACTION_PICK of external images
     * filtered by Consts.IMAGES_FILTER; the result returns with requestCode.
     */
    public static void startPickImage(BaseActivity activity, int requestCode) {
        activity.prepareForPicker();

        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(Consts.IMAGES_FILTER);

        activity.startActivityForResult(Intent.createChooser(
                intent, activity.getString(R.string.choose_picture)), requestCode);
    }

    /**
     * imagePath is parsed as a URI for EXTRA_OUTPUT; with no camera app, startActivityForResult
     * throws ActivityNotFoundException, which TakePhotoListener catches.
     */
    public static void startCamera(BaseActivity activity, int requestCode, String imagePath) {
        activity.prepareForPicker();
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(imagePath));
        activity.startActivityForResult(takePicture, requestCode);
    }

    /**
     * UNSPECIFIED on both axes yields the height the view wants without parent limits, replacing
     * any earlier measurement.
     */
    public static int measureHeight(View view) {
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        return view.getMeasuredHeight();
    }

    public static SpinnerAdapter createStringSpinnerAdapter(Context context, List<String> items) {
        final ArrayAdapter<String> adapter = new EndAlignedArrayAdapter(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        return adapter;
    }

    /**
     * Like addDivider, but fills with a solid listview_divider colour read through the
     * application's resources.
     */
    public static void addColoredDivider(ViewGroup container, int height) {
        View divider = new View(container.getContext());
        divider.setBackgroundColor(FisApplication.getInstance().getResources().getColor(R.color.listview_divider));
        container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * Landscape and undefined orientations both return false.
     */
    public static boolean isPortrait(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
