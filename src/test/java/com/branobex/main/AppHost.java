package com.branobex.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.main.common.HwAppConfigManager;
import com.branobex.main.common.HwAppPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.HttpServices;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of running the app under Robolectric, as Android would: grants the
 * permissions the user grants, points the outside services' addresses at local stand-ins, starts the activities the app starts (with their launch modes),
 * destroys those that finish and hands their results back, and runs the main looper in step with
 * real time while the HwNet stand-in answers on its own thread. It creates no app class that
 * Android would not create.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    /** Screens started so far, in order. */
    public final List<Activity> started = new ArrayList<>();
    private int toastsSeen;
    private boolean report;

    /** Prints each screen's class and visible texts and saves it as a PNG under target/screens. */
    public AppHost reporting() {
        report = true;
        return this;
    }

    private static HttpServices services;

    /** The local stand-in for the outside HTTP services, started when first asked for. */
    public static HttpServices services() {
        try {
            if (services == null) {
                services = new HttpServices();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return services;
    }

    /**
     * Grants the permissions the manifest asks for, points the app's service settings at the
     * local stand-in, and starts the launcher activity.
     */
    public AppHost launch() {
        services();
        String[][] urls = {{HwAppConfigManager.URL_CAMERA_TOKEN, "/api/lapp/token/get"},
                {HwAppConfigManager.URL_PUBLIC_IP, "/getip.aspx"}, {HwAppConfigManager.URL_CITY, "/getcity.aspx?ip="},
                {HwAppConfigManager.URL_WEATHER, "/weather_mini?city="},
                {HwAppConfigManager.URL_SYNC_DEVICE, "/googleHome/device"}, {HwAppConfigManager.URL_SYNC_STATE, "/googleHome/state"}};
        for (String[] url : urls) {
            HwAppPreference.setStringData(RuntimeEnvironment.getApplication(), url[0], services.url(url[1]));
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        Intent main = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(main);
        return this;
    }

    /** The activity on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        return type.isInstance(top) ? (T) top : null;
    }

    /**
     * Runs the app until the given screen is on top and nothing has changed for a moment, or
     * until the time is up.
     */
    public <T extends Activity> T runUntil(Class<T> type, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (type.isInstance(top())) {
                run(300);
                if (type.isInstance(top())) {
                    return type.cast(top());
                }
            }
        }
        return top(type);
    }

    /** Runs the app until the condition holds or the time is up; returns whether it holds. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs the app for this long. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** One turn: the main looper, then started and finished activities. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                finish(i);
            }
        }
        while (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen++;
            if (report) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            if (report) {
                System.out.println("(outside the app: " + intent + ")");
            }
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
            boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type && (singleTask || clearTop)) {
                    while (stack.size() > i + 1) {
                        finish(stack.size() - 1);
                    }
                    stack.get(i).newIntent(intent).resume();
                    return;
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            requests.add(intent);
            started.add(controller.get());
            shadowOf(Looper.getMainLooper()).idle();
            if (report) {
                show(controller.get());
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Intent request = requests.remove(index);
        Activity activity = controller.get();
        controller.pause().stop().destroy();
        if (index > 0 && index == stack.size()) {
            Activity below = stack.get(index - 1).get();
            try {
                shadowOf(below).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code: no result goes back
            }
            stack.get(index - 1).resume();
        }
    }

    /** Prints the screen's class and visible texts, and saves it as target/screens/N-Class.png. */
    public void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("   " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File(dir, started.size() + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("   saved " + file.getPath());
    }

    /** How many of this activity's own receivers (its inner classes) are still registered. */
    public static int receivers(Activity activity) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            try {
                Field outer = wrapper.getBroadcastReceiver().getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                count += outer.get(wrapper.getBroadcastReceiver()) == activity ? 1 : 0;
            } catch (ReflectiveOperationException notInner) {
                // a receiver of no activity
            }
        }
        return count;
    }

    /** The views under this root (itself included) that have this id (an Integer) or are of this class. */
    public static List<View> views(View root, Object idOrClass) {
        List<View> out = new ArrayList<>();
        if (idOrClass.equals(root.getId()) || idOrClass instanceof Class && ((Class<?>) idOrClass).isInstance(root)) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), idOrClass));
        }
        return out;
    }

    /** The first view of this class under this root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<View> found = views(root, type);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    /** The fragment of this class in the activity. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the shown TextViews under this view. */
    public static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
