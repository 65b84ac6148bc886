package com.zalvolia.gdmouse;

import android.app.AlertDialog;

import com.zalvolia.gdmouse.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: opens the launcher as a phone would, against the backend stand-in,
 * and prints what the landing screen shows. Not one of the tests (surefire runs it only by name).
 */
public class StartApp extends AppHarness {

    @Test
    public void start() {
        MainActivity activity = launch().get();
        System.out.println("backend: " + backend.baseUrl());
        System.out.println("landing screen shows: " + visibleTexts(content(activity)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("over it, a dialog: " + visibleTexts(dialog.getWindow().getDecorView()));
        }
    }
}
