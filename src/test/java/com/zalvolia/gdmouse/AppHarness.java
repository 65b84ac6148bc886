package com.zalvolia.gdmouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.zalvolia.gdmouse.ui.MainActivity;
import com.zalvolia.gdmouse.ui.mian.VideoAdvertiseActivity;
import com.zalvolia.gdmouse.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;
import backend.User;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in, as a phone would: one backend per JVM,
 * the base URL setting pointed at it, external storage mounted, and Retrofit's answers delivered on
 * the main thread as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static BackendServer backend;

    static {
        // Retrofit picks its platform once: as on a phone, answers come back on the main looper.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        System.setProperty("gdmouse.baseUrl", backend.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A phone has its own id: each test is a new device, so a new user.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    @Before
    public void clicksEnabled() throws Exception {
        // ButterKnife lets one click through until a posted runnable re-enables clicks; a test that
        // ended before the looper ran it would leave every later click ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void freshEventBus() throws Exception {
        backend.setClockOffset(0);
        // EventBus.getDefault() outlives each test; the next test gets a new one.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the requests and what they start have settled. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 600 && quiet < 8; i++) {
            quiet = looper.isIdle() && !requestRunning() ? quiet + 1 : 0;
            looper.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** OkHttp names the thread that runs a call after the call's URL while it runs. */
    private static boolean requestRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app from its launcher and waits for the landing screen. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** The texts a person sees on a screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The last screen the caller started of the given class (plain start). */
    public static Intent started(Activity caller, Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(caller).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        assertNotNull(cls.getSimpleName() + " started", intent);
        return intent;
    }

    /** Runs the screen that intent starts and waits until it has settled. */
    public static <T extends Activity> T open(Intent intent, Class<T> cls) {
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return screen;
    }

    /** Runs the video that caller started for a result and hands its result back; returns the request code. */
    public static int runVideo(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(VideoAdvertiseActivity.class.getName(), started.intent.getComponent().getClassName());
        VideoAdvertiseActivity video = open(started.intent, VideoAdvertiseActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, null);
        settle();
        return started.requestCode;
    }

    /** A tap, then the main looper runs what it started. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** The text of the view with the given id under root (root itself for id 0). */
    public static String text(View root, int id) {
        return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id), 0);
    }

    /** This phone's user, as the backend stand-in holds it. */
    public static User user(Activity activity) {
        return backend.findUser(SPUtils.getString(activity, "uid"));
    }

    public static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Glide fetches and decodes off the main thread: waits until the image shows what it loaded. */
    public static void awaitGlide(ImageView image) {
        for (int i = 0; i < 40 && !(image.getDrawable() instanceof GlideDrawable); i++) {
            settle();
        }
        assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof GlideDrawable);
    }

    /** The stand-in's catalogue as it serves it; a test that changes it puts it back. */
    public static JsonObject catalogue() throws Exception {
        Field field = BackendServer.class.getDeclaredField("cat");
        field.setAccessible(true);
        return (JsonObject) field.get(backend);
    }
}
