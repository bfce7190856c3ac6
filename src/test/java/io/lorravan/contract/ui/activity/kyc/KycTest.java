/*
 * Walks KycActivity through its three steps. Step 1 takes the name and ID number, step 2 the
 * front, back and in-hand photos, and step 3 submits, after which the account in the state is at
 * "audit". The "areaCode" extra is the country the caller would pass. pickPhoto gives the activity
 * what a gallery pick would return, so no real picker runs. The second test checks that step 2's
 * button stays disabled while no photo has been picked.
 */
package io.lorravan.contract.ui.activity.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import io.lorravan.contract.R;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** KYC level 1: country from the caller, ID details, three photos from the gallery, submitted for review. */
public class KycTest extends LoginFlows {

    /** Taps a photo box and answers the gallery pick the app asks for, as the system would. */
    private static void pickPhoto(KycActivity kyc, int box, String name) throws Exception {
        kyc.findViewById(box).performClick();
        // The tap opens a chooser as a dialog fragment; it is dismissed so it does not stay over
        // the screen, and the pick's result is delivered straight to the activity.
        for (Fragment f : kyc.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).dismissAllowingStateLoss();
        }
        // A small file in the app's cache dir gives the activity a real file Uri to read; its
        // content is a few fixed bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Delivers the pick with request code 1001 and RESULT_OK directly to onActivityResult, as
        // the system would after a gallery choice.
        kyc.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The always-true wait only gives the screen a turn to show the photo before the next box
        // is tapped.
        waitFor(() -> true, "the photo shown");
    }

    @Test
    public void level1IsSubmittedForReview() throws Exception {
        ExchangeState.Account account = state.register("kim@example.com", PWD, "");
        logIn("kim@example.com");

        // The area code arrives as an extra, as from the calling screen, so no country picker is
        // involved.
        KycActivity kyc = open(KycActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KycActivity.class).putExtra("areaCode", "44"));
        type(kyc.findViewById(R.id.et_name), "Kim Lee");
        type(kyc.findViewById(R.id.et_number), "AB1234567");
        tapAfterAPause(kyc.findViewById(R.id.tv_yes_step_1));

        pickPhoto(kyc, R.id.view_card_front, "front");
        pickPhoto(kyc, R.id.view_card_back, "back");
        pickPhoto(kyc, R.id.view_card_handle, "hand");
        tapAfterAPause(kyc.findViewById(R.id.tv_yes_step_2));
        // ButterKnife takes one tap a frame: the review step's button waits for the next one.
        waitFor(() -> kyc.findViewById(R.id.layout_step_3).isShown(), "the review step");
        tapAfterAPause(kyc.findViewById(R.id.tv_yes_step_3));

        waitFor(kyc::isFinishing, "the submission");
        // "audit" is the status the state holds once level 1 has been submitted for review.
        assertEquals("audit", account.kycStatus);
    }

    @Test
    public void step2WaitsForThePhotos() throws Exception {
        state.register("kai@example.com", PWD, "");
        logIn("kai@example.com");

        KycActivity kyc = open(KycActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KycActivity.class).putExtra("areaCode", "44"));
        type(kyc.findViewById(R.id.et_name), "Kai Moss");
        type(kyc.findViewById(R.id.et_number), "CD7654321");
        // Step 1 is completed so that the test reaches step 2 with no photo picked.
        tapAfterAPause(kyc.findViewById(R.id.tv_yes_step_1));

        // Next with no photo went on to the review, whose Submit threw NullPointerException.
        assertFalse("Next waits for the photos", kyc.findViewById(R.id.tv_yes_step_2).isEnabled());
    }
}
