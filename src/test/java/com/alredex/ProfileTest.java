/*
 * Robolectric tests of the dashboard's account tab and the edit-profile screen for a signed-in
 * user cover the shown fields, the active address, the search link, the photo's pick, crop and
 * upload, and email validation. A fake MediaStore provider and an input-stream supplier on the
 * shadow resolver give the image picker a single 60 x 40 PNG with id 7. The StreamImageSource
 * shadow lets that picked uri be decoded from its stream. The static helpers wait for the tab to
 * fill, tap through the picker, read the session's image and force a layout when a row is not yet
 * bound.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.EditProfile;
import com.alredex.Fragment.UserProfile;
import com.alredex.Model.Get_User_Profile_Model;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.asksira.bsimagepicker.BSImagePicker;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The profile tab (addresses, search, photo by picker and crop), editing the profile. */
public class ProfileTest extends AppTestBase {

    /**
     * After a tap on the second address the two check marks swap, and opening the tab again shows
     * the same choice. The search field's tap starts SearchProduct.
     */
    @Test
    public void profileTabLoadsAndSetsTheActiveAddress() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        Dashboard dashboard = startDashboard().get();
        UserProfile profile = openProfileTab(dashboard);
        assertEquals("asha@example.com", profile.et_email.getText().toString());
        assertEquals("9876543210", profile.et_mobile.getText().toString());
        assertEquals("Female", profile.et_gender.getText().toString());
        assertEquals("12-5-1992", profile.et_dob.getText().toString());
        RecyclerView list = profile.recyclerView_address;
        assertEquals("Home", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(active(list, 0));
        assertFalse(active(list, 1));

        row(list, 1).performClick();
        waitUntil(() -> active(list, 1) && !active(list, 0));
        UserProfile again = openProfileTab(dashboard);
        assertTrue(active(again.recyclerView_address, 1));
        assertFalse(active(again.recyclerView_address, 0));

        again.et_search.performClick();
        assertEquals(SearchProduct.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The device's image store (MediaStore's provider): one image, garden.png. */
    public static class DeviceImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored: every query returns one row with id 7,
            // the same id as the uri whose stream deviceHasOneImage registers.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME});
            c.addRow(new Object[]{7L, "garden.png"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods change nothing, returning null or 0 rows, so the store always
            // holds just the one image.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Robolectric's legacy graphics cannot decode an image from a file descriptor on SDK 35 (no
     * shadow of ImageDecoder.nCreate(FileDescriptor, long, ...)), which ImageView.setImageURI uses:
     * decode the uri's stream instead, as ImageDecoder does for files it cannot open that way.
     */
    @Implements(className = "android.graphics.ImageDecoder$ContentResolverSource", isInAndroidSdk = false)
    public static class StreamImageSource {
        @RealObject
        ImageDecoder.Source source;

        @Implementation
        protected ImageDecoder createImageDecoder(boolean preferAnimation) throws IOException {
            ContentResolver resolver = ReflectionHelpers.getField(source, "mResolver");
            InputStream in = resolver.openInputStream(ReflectionHelpers.getField(source, "mUri"));
            // ImageDecoder's private static createFromStream is called by reflection with the
            // opened stream and the original source.
            return ReflectionHelpers.callStaticMethod(ImageDecoder.class, "createFromStream",
                    ClassParameter.from(InputStream.class, in), ClassParameter.from(boolean.class, true),
                    ClassParameter.from(boolean.class, preferAnimation), ClassParameter.from(ImageDecoder.Source.class, source));
        }
    }

    /** The device holds one image, garden.png, 60 x 40. */
    static void deviceHasOneImage() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image is encoded as a blank 60 x 40 RGB PNG in memory.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // Registering under MediaStore.AUTHORITY sends the picker's media queries to DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // The supplier makes a new stream on every open, so the image can be read more than once:
        // by the picker, the decoder and the copy.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7),
                () -> new ByteArrayInputStream(png.toByteArray()));
    }

    /** Taps the photo, then garden.png in the picker. */
    static void pickTheImage(View photo, FragmentManager fragments) {
        photo.performClick();
        // The wait lasts until a fragment tagged "picker" exists.
        waitUntil(() -> fragments.findFragmentByTag("picker") != null);
        BSImagePicker picker = (BSImagePicker) fragments.findFragmentByTag("picker");
        // The ListView is taken as the picker view's second child, and in its rows the name is the
        // second child.
        ListView images = (ListView) ((ViewGroup) picker.getView()).getChildAt(1);
        // getView with a null convertView builds a row view directly, with no layout of the list
        // needed.
        View first = images.getAdapter().getView(0, null, images);
        assertEquals("garden.png", ((TextView) ((ViewGroup) first).getChildAt(1)).getText().toString());
        images.performItemClick(first, 0, 0);
    }

    /**
     * Returns the "image" entry of the stored user details. The photo tests compare it with
     * "avatar1.png" and with the server's profile.
     */
    static String sessionImage() {
        return new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("image");
    }

    @Test
    @Config(shadows = StreamImageSource.class)
    public void photoIsPickedCroppedAndUploaded() throws Exception {
        deviceHasOneImage();
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        Dashboard dashboard = startDashboard().get();
        UserProfile profile = openProfileTab(dashboard);

        // a cancelled crop leaves the photo as it was
        pickTheImage(profile.user_image, profile.getChildFragmentManager());
        // The crop is started for a result from the dashboard, so the cancel is delivered there.
        // Submitting then saves the profile with the photo still avatar1.png.
        ShadowActivity.IntentForResult crop = shadowOf(dashboard).getNextStartedActivityForResult();
        shadowOf(dashboard).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        profile.btn_submit.performClick();
        waitUntil(() -> "Profile updated successfully".equals(toastText()));
        assertEquals("avatar1.png", sessionImage());

        pickTheImage(profile.user_image, profile.getChildFragmentManager());
        crop = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Only create() is run; the crop screen is already finishing by then, and its result code
        // and intent are passed back to the dashboard.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        assertTrue(cropScreen.isFinishing());
        shadowOf(dashboard).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        profile.btn_submit.performClick();
        // The wait lasts until the session holds a new image name. The server's profile must
        // report that same name, and the stored file is fetched from USER_IMAGE_PATH.
        waitUntil(() -> !"avatar1.png".equals(sessionImage()));
        String image = sessionImage();
        Map<String, String> ask = new HashMap<>();
        ask.put("method", "Profile");
        ask.put("UserId", "1");
        Get_User_Profile_Model next = Apis.getAPIService().getProfile(ask).execute().body();
        assertEquals(image, next.getResponse().get(0).getImage());
        BufferedImage kept = ImageIO.read(new URL(Apis.USER_IMAGE_PATH + image));
        // A 60 x 40 image cropped to 3:4 keeps the height of 40 and a width of 40 x 3 / 4 = 30.
        assertEquals(30, kept.getWidth()); // cropped to 3:4
        assertEquals(40, kept.getHeight());
    }

    @Test
    @Config(shadows = StreamImageSource.class)
    public void editProfileKeepsThePhotoWhenTheCopyFailsOrTheCropIsCancelled() throws Exception {
        deviceHasOneImage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        waitUntil(() -> text(edit, R.id.et_username).equals("Asha Verma"));
        // mFileTemp is EditProfile's private target for the picked image's copy.
        File temp = ReflectionHelpers.getField(edit, "mFileTemp");
        assertTrue(temp.mkdirs()); // the picked image cannot be copied there
        pickTheImage(edit.findViewById(R.id.user_image), edit.getSupportFragmentManager());
        assertEquals("Could not open the image", toastText());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        // With the directory gone, the second pick is copied and a crop is started. The crop is
        // cancelled, and the submit still finishes the screen with the photo unchanged.
        assertTrue(temp.delete());
        pickTheImage(edit.findViewById(R.id.user_image), edit.getSupportFragmentManager());
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("avatar1.png", sessionImage());
    }

    @Test
    public void aRefusedProfileShowsTheMessageAndLetsGo() {
        // User 99 gets the refusal toast "Unknown user". The test asserts nothing more, passing
        // when that toast shows and waitForReplies then returns without an exception.
        signIn("99", "Ravi Kumar", "ravi@example.com", "9000000000");
        Dashboard dashboard = startDashboard().get();
        dashboard.findViewById(R.id.navigation_account).performClick();
        waitUntil(() -> "Unknown user".equals(toastText()));
        waitForReplies();
    }

    @Test
    public void editProfileSavesTheChangeAndRefusesABadEmail() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        ActivityController<Dashboard> controller = startDashboard();
        UserProfile profile = openProfileTab(controller.get());
        // The intent started by tapping the profile's bell view is used to build EditProfile,
        // while the dashboard is paused as it would be behind another screen.
        profile.iv_bellnotification.performClick();
        controller.pause();
        ActivityController<EditProfile> edit = Robolectric.buildActivity(EditProfile.class, nextStarted()).setup();
        EditText name = edit.get().findViewById(R.id.et_username);
        EditText email = edit.get().findViewById(R.id.et_email);
        waitUntil(() -> name.getText().toString().equals("Asha Verma"));

        // An address without "@" is refused with a toast and the screen stays open.
        email.setText("asha.example.com");
        edit.get().findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Please enter a valid email address".equals(toastText()));
        assertFalse(edit.get().isFinishing());

        name.setText("Asha Rao");
        email.setText("asha.rao@example.com");
        edit.get().findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> edit.get().isFinishing());
        assertEquals("Profile updated successfully", toastText());
        assertEquals("Asha Rao", new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("fname"));

        // Resuming the dashboard must refresh the tab with the saved name and email.
        controller.resume();
        waitUntil(() -> profile.et_username.getText().toString().equals("Asha Rao"));
        assertEquals("asha.rao@example.com", profile.et_email.getText().toString());
    }

    /** Taps the Account tab and waits for the profile and its addresses. */
    static UserProfile openProfileTab(Dashboard dashboard) {
        dashboard.findViewById(R.id.navigation_account).performClick();
        // The wait lasts until the fragment tagged "User Profile" has a view, a non-empty user
        // name and at least one address, so callers can read fields and rows at once.
        waitUntil(() -> {
            UserProfile p = (UserProfile) dashboard.getSupportFragmentManager().findFragmentByTag("User Profile");
            return p != null && p.getView() != null && p.et_username.getText().length() > 0
                    && p.recyclerView_address.getAdapter() != null && p.recyclerView_address.getAdapter().getItemCount() > 0;
        });
        // The fragment is looked up again because the lambda's local cannot be returned.
        return (UserProfile) dashboard.getSupportFragmentManager().findFragmentByTag("User Profile");
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // With no holder, the list has not been laid out yet: it is measured and laid out at
        // exactly 1080 x 1920 and asked again.
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    static boolean active(RecyclerView list, int position) {
        // An address counts as active when its check mark is VISIBLE; INVISIBLE and GONE both
        // count as inactive.
        return row(list, position).findViewById(R.id.ivcheck).getVisibility() == View.VISIBLE;
    }

}
