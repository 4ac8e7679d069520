/*
 * Drives UiUtils and related helpers on a signed-in cards screen under Robolectric. The tests
 * cover sign-off, choosing or editing a receipt photo, message dialogs, list population, legend
 * thumbs and dividers, and the main menu. Buttons are clicked directly and the main looper is
 * idled where a click posts work. The test then reads the dialog, the intents ShadowActivity saw
 * started, or FisApplication's state. Package-manager shadows add or remove a camera app so that
 * both the start paths and the error paths of the photo dialog are reached.
 */
package com.zenrador.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cbi.fismobile.R;
import com.zenrador.StandInTest;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.ListDialog;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.ListDialogAdapter;
import com.zenrador.fismobile.view.MessageDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.CookieStore;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class UiUtilsTest extends StandInTest {

    /**
     * Reads the text of the dialog's R.id.message view, which the error and progress dialogs
     * share.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Registers an activity for ACTION_IMAGE_CAPTURE, so the photo dialog finds a camera to start.
     */
    private static void addCameraApp(CardsFragmentActivity screen) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(FisApplication.getInstance().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void signOffCancelsOrSignsOut() throws Exception {
        CardsFragmentActivity screen = cardsScreen();
        AlertDialog dialog = UiUtils.showSignOffDialog(screen);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the dialog and token are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(FisApplication.getInstance().getAccessToken() != null);

        // cookieStore is a private static field, so it is read by reflection; the sign-in left
        // cookies in it for sign-off to clear.
        Field field = HttpClientHelper.class.getDeclaredField("cookieStore");
        field.setAccessible(true);
        CookieStore cookies = (CookieStore) field.get(null);
        assertFalse(cookies.getCookies().isEmpty());
        // The positive button signs out: the token is cleared, the claims and cookies are emptied,
        // and the screen finishes.
        UiUtils.showSignOffDialog(screen).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FisApplication.getInstance().getAccessToken());
        assertTrue(FisApplication.getInstance().getClaims().isEmpty());
        assertTrue(cookies.getCookies().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void choosePhotoStartsCameraOrPicker() throws Exception {
        CardsFragmentActivity screen = cardsScreen();
        ShadowActivity shadow = shadowOf(screen);
        // With no camera app registered yet, the take-photo button is hidden.
        assertEquals(View.GONE, UiUtils.createChoosePhotoDialog(screen, 1, "file:///tmp/r.jpg", 2)
                .findViewById(R.id.take_photo).getVisibility());

        addCameraApp(screen);
        Dialog dialog = UiUtils.createChoosePhotoDialog(screen, 1, "file:///tmp/r.jpg", 2);
        dialog.show();
        dialog.findViewById(R.id.take_photo).performClick();
        // The dialog's arguments reach the camera intent: the file URI becomes EXTRA_OUTPUT and
        // the first request code, 1, is used.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Uri.parse("file:///tmp/r.jpg"), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(1, camera.requestCode);
        // Starting the camera marks a picker as open on the screen and dismisses the dialog.
        assertTrue(screen.isPickerOpen());
        assertFalse(dialog.isShowing());

        // A fresh dialog is built because the previous one was dismissed by the camera start.
        UiUtils.createChoosePhotoDialog(screen, 1, "file:///tmp/r.jpg", 2).findViewById(R.id.choose_photo).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The gallery pick is wrapped in a chooser; the inner intent asks for images, and the
        // second request code, 2, is used.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(2, picker.requestCode);

        // A picked receipt is copied into the cache without readAllBytes (API 33), and the app's
        // start removes the copy.
        Uri picked = Uri.parse("content://media/receipt/1");
        // readAllBytes throws here, so the copy only succeeds if getPathFromResult reads the
        // stream some other way.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}) {
            @Override
            public byte[] readAllBytes() {
                throw new NoSuchMethodError("readAllBytes");
            }
        });
        File copy = new File(UiUtils.getPathFromResult(new Intent().setData(picked), screen));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // await waits for the condition to hold instead of checking once right after onCreate
        // returns.
        FisApplication.getInstance().onCreate();
        await(() -> !copy.exists());
    }

    @Test
    public void missingAppsShowTheirErrors() throws Exception {
        CardsFragmentActivity screen = cardsScreen();
        addCameraApp(screen);
        Dialog dialog = UiUtils.createChoosePhotoDialog(screen, 1, "file:///tmp/r.jpg", 2);
        // The dialog was built while the camera existed, so its take-photo button is visible.
        // Removing the app afterwards and making the shadow check activities means starting either
        // intent now fails.
        shadowOf(FisApplication.getInstance().getPackageManager())
                .removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        shadowOf(FisApplication.getInstance()).checkActivities(true);

        dialog.findViewById(R.id.choose_photo).performClick();
        // Each failed start shows an error dialog with its own message and leaves no picker marked
        // open.
        assertEquals(screen.getString(R.string.open_media_error), message(ShadowDialog.getLatestDialog()));
        assertFalse(screen.isPickerOpen());

        dialog.findViewById(R.id.take_photo).performClick();
        assertEquals(screen.getString(R.string.open_camera_error), message(ShadowDialog.getLatestDialog()));
        assertFalse(screen.isPickerOpen());
    }

    @Test
    public void editPhotoRunsReplaceOrRemove() throws Exception {
        CardsFragmentActivity screen = cardsScreen();
        final AtomicInteger replaced = new AtomicInteger();
        final AtomicInteger removed = new AtomicInteger();
        Dialog dialog = UiUtils.createEditPhotoDialog(screen, replaced::incrementAndGet, removed::incrementAndGet);
        dialog.show();
        dialog.findViewById(R.id.replace).performClick();
        // Replace dismisses the dialog, yet remove still runs its callback when clicked
        // afterwards, so each counter ends at 1.
        assertFalse(dialog.isShowing());
        dialog.findViewById(R.id.remove).performClick();
        assertEquals(1, replaced.get());
        assertEquals(1, removed.get());
    }

    @Test
    public void messageDialogs() throws Exception {
        CardsFragmentActivity screen = cardsScreen();
        MessageDialog progress = UiUtils.createProgressDialog(screen, "Saving");
        progress.show();
        assertEquals("Saving", message(progress));
        // A progress dialog shows only its text, with the primary button hidden.
        assertEquals(View.GONE, progress.findViewById(R.id.primary).getVisibility());

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        MessageDialog image = UiUtils.createImageDialog(screen, "Receipt", bitmap);
        assertEquals("Receipt", ((TextView) image.findViewById(R.id.caption)).getText().toString());
        // An image dialog shows a caption and the bitmap in place of the message text.
        assertEquals(View.GONE, image.findViewById(R.id.message).getVisibility());
        assertEquals(View.VISIBLE, ((ImageView) image.findViewById(R.id.image)).getVisibility());

        final AtomicInteger primary = new AtomicInteger();
        final AtomicInteger secondary = new AtomicInteger();
        MessageDialog twoActions = UiUtils.createTwoActionDialog(screen, "Delete it?", primary::incrementAndGet,
                secondary::incrementAndGet);
        twoActions.show();
        twoActions.findViewById(R.id.primary).performClick();
        // The primary action dismisses the dialog; the secondary still fires when clicked
        // afterwards.
        assertFalse(twoActions.isShowing());
        twoActions.findViewById(R.id.secondary).performClick();
        assertEquals(1, primary.get());
        assertEquals(1, secondary.get());
    }

    @Test
    public void populateListSelectsAndReplaces() throws Exception {
        CardsFragmentActivity screen = cardsScreen();
        // The callback returns null from createListAdapter, yet list.getAdapter() below is filled,
        // so the list gets its items without this callback's adapter.
        ListDialog list = new ListDialog(screen, new ListSelectionCallback() {
            @Override
            public void onSelected(int index) {
            }

            @Override
            public ListDialogAdapter createListAdapter(ListView listView, List<String> data) {
                return null;
            }
        });
        // Shows the dialog with three items and index 1 selected.
        Formatter.populateList(screen, list, Arrays.asList("Check", "Direct deposit", "Card"), 1);
        assertTrue(list.isShowing());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(1, list.getSelection());

        // A second call on the same dialog replaces both items and selection while it stays shown.
        Formatter.populateList(screen, list, Arrays.asList("FSA", "HSA"), 0);
        assertTrue(list.isShowing());
        assertEquals("HSA", list.getAdapter().getItem(1));
        assertEquals(0, list.getSelection());
    }

    @Test
    public void legendThumbsAndDividers() throws Exception {
        CardsFragmentActivity screen = cardsScreen();
        LinearLayout container = new LinearLayout(screen);
        LayoutInflater inflater = LayoutInflater.from(screen);
        // Each thumb is added to the container and carries its colour as a GradientDrawable in the
        // left compound slot, index 0.
        TextView red = UiUtils.createLegendThumb(inflater, container, Color.RED);
        TextView blue = UiUtils.createLegendThumb(inflater, container, Color.BLUE);
        assertEquals(2, container.getChildCount());
        assertEquals(Color.RED, ((GradientDrawable) red.getCompoundDrawables()[0]).getColor().getDefaultColor());
        assertEquals(Color.BLUE, ((GradientDrawable) blue.getCompoundDrawables()[0]).getColor().getDefaultColor());

        // The coloured divider takes the given height, 4, and the list-divider colour.
        UiUtils.addColoredDivider(container, 4);
        View colored = container.getChildAt(2);
        assertEquals(4, colored.getLayoutParams().height);
        assertEquals(screen.getResources().getColor(R.color.listview_divider),
                ((ColorDrawable) colored.getBackground()).getColor());
        UiUtils.addDefaultDivider(container);
        // The default divider follows at child 3 with a height of 3.
        assertEquals(3, container.getChildAt(3).getLayoutParams().height);
    }

    @Test
    public void mainMenuHasClaimsOnlyForAccountTypesOneOrTwo() throws Exception {
        signIn();
        // After signIn() the menu has 15 items, with claims third at index 2.
        assertEquals(15, MainMenuFactory.getMenuItems().size());
        assertEquals(R.string.menu_claims, MainMenuFactory.getMenuItems().get(2).titleId);
        // A summary whose only account has AccountTypeOptions 4 drops the claims item, leaving 14.
        FisApplication.getInstance().setAccountSummary("[{\"FlexAccountKey\":21,\"AccountTypeOptions\":4}]");
        assertEquals(14, MainMenuFactory.getMenuItems().size());
    }
}
