package com.cyteren.MarryChat.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.NumberPicker;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.server.LocalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the profile/VIP tests: a signed-in user, picker choices and chosen photos. */
final class Kit {
    private Kit() {
    }

    static LocalServer.User signIn(LocalServer server) {
        server.reset();
        LocalServer.User me = server.createUser("小林", 1);
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig(me.token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return me;
    }

    /** Turns the wheels of the picker dialog on screen to these rows and confirms. */
    static void pick(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.options1, R.id.options2};
        for (int i = 0; i < rows.length; i++) {
            NumberPicker wheel = dialog.findViewById(ids[i]);
            int old = wheel.getValue();
            wheel.setValue(rows[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {   // as a turn by hand would
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, rows[i]);
            }
        }
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** Builds a screen whose uploads go to a closed port, as with the network down. */
    static <T> T offline(Supplier<T> build) {
        String endpoint = System.getProperty("oss.endpoint");
        System.setProperty("oss.endpoint", "http://127.0.0.1:1");
        try {
            return build.get();
        } finally {
            System.setProperty("oss.endpoint", endpoint);
        }
    }

    /** Answers the image chooser the screen opened (after its permission check) with a new file. */
    static File choose(Activity activity, String name) throws IOException {
        Intent[] request = new Intent[1];
        Wait.until(() -> (request[0] = shadowOf(activity).peekNextStartedActivityForResult() == null ? null
                : shadowOf(activity).getNextStartedActivityForResult().intent) != null);
        assertEquals(Intent.ACTION_GET_CONTENT, request[0].getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(activity).receiveResult(request[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }
}
