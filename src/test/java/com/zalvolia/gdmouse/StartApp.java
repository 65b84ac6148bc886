package com.zalvolia.gdmouse;

import com.zalvolia.gdmouse.ui.MainActivity;

import org.junit.Test;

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
    }
}
