// The start command's host (not part of the game): runs the launcher activity GameActivity under
// Robolectric on an 800 x 480 landscape screen and does the device's part: the GameView's surface,
// media info, the main looper, activities started on top and results back to their callers.
// Commands from standard input, one a line, each answered with "<command> -> <screen on top>":
//   tap X Y | down X Y | up X Y | wait MS | click NAME | type TEXT | back | shot FILE | quit
package com.ixmefen.mrrunner.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmefen.mrrunner.GameActivity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = {ShadowHostSurfaceView.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun
{
    private static final String END = "\uFFFFend";

    /** An activity on the stack and the request code its caller started it with. */
    private static class Screen
    {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode)
        {
            this.controller = controller;
            this.activity = controller.get();
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
    private ShadowLooper looper;
    private int width;
    private int height;
    private long lastTick;
    private long downTime;
    private int toastsSeen;

    @Test
    public void run() throws Exception
    {
        // An hour-long clip: with a short looping one the shadow player's events piled up on the
        // main looper (seen after a pause) and idling never ended.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        looper = shadowOf(Looper.getMainLooper());
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        startReader();

        lastTick = System.currentTimeMillis();
        open(Robolectric.buildActivity(GameActivity.class), -1);
        answer("start");
        while (!stack.isEmpty())
        {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            if (line == null)
            {
                tick();
                continue;
            }
            line = line.trim();
            if (line.isEmpty())
            {
                continue;
            }
            if (line.equals(END) || line.equals("quit"))
            {
                break;
            }
            try
            {
                command(line);
            }
            catch (Exception e)
            {
                System.out.println("error: " + e);
            }
            tick();
            answer(line);
        }
        // The device pauses the app and takes its surfaces away; the game threads stop.
        if (!stack.isEmpty())
        {
            stack.peekLast().controller.pause();
        }
        for (Screen screen : stack)
        {
            for (SurfaceView view : surfaces(screen.activity.getWindow().getDecorView()))
            {
                holder(view).fireDestroyed();
            }
        }
        System.out.println("quit");
    }

    private void startReader()
    {
        Thread reader = new Thread(() -> {
            try
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                String line;
                while ((line = in.readLine()) != null)
                {
                    input.add(line);
                }
            }
            catch (Exception e)
            {
                System.out.println("error reading input: " + e);
            }
            input.add(END);
        }, "host-input");
        reader.setDaemon(true);
        reader.start();
    }

    private void command(String line) throws Exception
    {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0])
        {
        case "tap":
            touch(MotionEvent.ACTION_DOWN, rest);
            touch(MotionEvent.ACTION_UP, rest);
            break;
        case "down":
            touch(MotionEvent.ACTION_DOWN, rest);
            break;
        case "up":
            touch(MotionEvent.ACTION_UP, rest);
            break;
        case "wait":
            long end = System.currentTimeMillis() + Long.parseLong(rest.trim());
            while (System.currentTimeMillis() < end && !stack.isEmpty())
            {
                Thread.sleep(10);
                tick();
            }
            break;
        case "click":
            View view = find(rest);
            if (view == null)
            {
                System.out.println("no view '" + rest + "' on top");
            }
            else if (view.isEnabled())
            {
                view.performClick();
            }
            break;
        case "type":
            View edit = find(null);
            if (edit == null)
            {
                System.out.println("no edit field on top");
            }
            else
            {
                ((EditText) edit).setText(rest);
            }
            break;
        case "back":
            key(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            key(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            break;
        case "shot":
            shot(rest.trim());
            break;
        default:
            System.out.println("commands: tap X Y, down X Y, up X Y, wait MS, click NAME, type TEXT, back, shot FILE, quit");
        }
    }

    /** Runs what is due on the main looper and takes in what the app started, finished or toasted. */
    private void tick()
    {
        long now = System.currentTimeMillis();
        looper.idleFor(Duration.ofMillis(Math.max(0, now - lastTick)));
        lastTick = now;
        startStarted();
        closeFinished();
        if (ShadowToast.shownToastCount() > toastsSeen)
        {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void open(ActivityController<? extends Activity> controller, int requestCode)
    {
        controller.setup();
        Screen screen = new Screen(controller, requestCode);
        stack.addLast(screen);
        looper.idle();
        for (SurfaceView view : surfaces(screen.activity.getWindow().getDecorView()))
        {
            holder(view).fireCreated();
            holder(view).fireChanged(width, height);
        }
    }

    private void startStarted()
    {
        ShadowActivity.IntentForResult started;
        while (!stack.isEmpty()
                && (started = shadowOf(stack.peekLast().activity).getNextStartedActivityForResult()) != null)
        {
            Intent intent = started.intent;
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null)
            {
                // Unlike Android, whose startActivity throws ActivityNotFoundException in the
                // calling app when no activity resolves the intent, this host only reports the
                // intent and drops it; the app's call has already returned normally and the caller
                // stays on top without being paused.
                System.out.println("intent that nothing here handles: " + intent.getAction() + " " + intent.getDataString());
                continue;
            }
            Class<? extends Activity> type;
            try
            {
                type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalStateException(e);
            }
            stack.peekLast().controller.pause();
            open(Robolectric.buildActivity(type, intent), started.requestCode);
        }
    }

    private void closeFinished()
    {
        while (!stack.isEmpty() && stack.peekLast().activity.isFinishing())
        {
            Screen done = stack.removeLast();
            for (SurfaceView view : surfaces(done.activity.getWindow().getDecorView()))
            {
                holder(view).fireDestroyed();
            }
            ShadowActivity shadow = shadowOf(done.activity);
            int resultCode = shadow.getResultCode();
            Intent data = shadow.getResultIntent();
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty())
            {
                Screen caller = stack.peekLast();
                if (done.requestCode >= 0)
                {
                    shadowOf(caller.activity).callOnActivityResult(done.requestCode, resultCode, data);
                }
                caller.controller.resume();
            }
        }
    }

    private void answer(String line)
    {
        if (stack.isEmpty())
        {
            System.out.println(line + " -> none (the app has finished)");
            return;
        }
        Dialog dialog = dialog();
        System.out.println(line + " -> " + stack.peekLast().activity.getClass().getSimpleName()
                + (dialog == null ? "" : " + " + dialog.getClass().getSimpleName()));
    }

    /** The open dialog of the activity on top, if any. */
    private Dialog dialog()
    {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
        {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity))
            {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == stack.peekLast().activity)
            {
                return dialog;
            }
        }
        return null;
    }

    /** The top window: the open dialog's, or else the top activity's. */
    private Window topWindow()
    {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow() : stack.peekLast().activity.getWindow();
    }

    /** Where a window sits on the screen: floating windows smaller than the screen are centred. */
    private int[] offset(View decor)
    {
        return new int[] {Math.max(0, (width - decor.getWidth()) / 2), Math.max(0, (height - decor.getHeight()) / 2)};
    }

    private void touch(int action, String args)
    {
        String[] xy = args.trim().split("\\s+");
        int x = Integer.parseInt(xy[0]);
        int y = Integer.parseInt(xy[1]);
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
        {
            downTime = now;
        }
        Window window = topWindow();
        View decor = window.getDecorView();
        int[] at = offset(decor);
        // The game's touches go to its GameView, the others to the window.
        List<SurfaceView> surfaces = surfaces(decor);
        View target = surfaces.isEmpty() ? decor : surfaces.get(0);
        int[] location = new int[2];
        if (target != decor)
        {
            target.getLocationInWindow(location);
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x - at[0] - location[0], y - at[1] - location[1], 0);
        if (target == decor)
        {
            window.superDispatchTouchEvent(event);
        }
        else
        {
            target.dispatchTouchEvent(event);
        }
        event.recycle();
    }

    private void key(KeyEvent event)
    {
        Dialog dialog = dialog();
        if (dialog != null)
        {
            dialog.dispatchKeyEvent(event);
        }
        else
        {
            stack.peekLast().activity.dispatchKeyEvent(event);
        }
    }

    /** A view of the top window by id name or text (name given), or its focused or first edit field. */
    private View find(String name)
    {
        View root = topWindow().getDecorView();
        if (name == null && root.findFocus() instanceof EditText)
        {
            return root.findFocus();
        }
        return find(root, name);
    }

    private View find(View view, String name)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (name == null ? view instanceof EditText : (name.equals(idName(view))
                || view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString())))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                View found = find(group.getChildAt(i), name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view)
    {
        if (view.getId() == View.NO_ID)
        {
            return null;
        }
        try
        {
            return view.getResources().getResourceEntryName(view.getId());
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    private static List<SurfaceView> surfaces(View view)
    {
        List<SurfaceView> found = new ArrayList<>();
        if (view instanceof SurfaceView)
        {
            found.add((SurfaceView) view);
        }
        else if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                found.addAll(surfaces(group.getChildAt(i)));
            }
        }
        return found;
    }

    private static ShadowHostSurfaceView.HostSurfaceHolder holder(SurfaceView view)
    {
        return (ShadowHostSurfaceView.HostSurfaceHolder) view.getHolder();
    }

    /** The screen as the device shows it: each window of the stack drawn in turn, surfaces pasted in. */
    private void shot(String file) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (Screen screen : stack)
        {
            drawWindow(canvas, screen.activity.getWindow());
        }
        Dialog dialog = dialog();
        if (dialog != null)
        {
            drawWindow(canvas, dialog.getWindow());
        }
        try (OutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    private void drawWindow(Canvas canvas, Window window)
    {
        WindowManager.LayoutParams params = window.getAttributes();
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
        {
            canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
        }
        View decor = window.getDecorView();
        int[] at = offset(decor);
        canvas.save();
        canvas.translate(at[0], at[1]);
        decor.draw(canvas);
        for (SurfaceView view : surfaces(decor))
        {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            holder(view).drawFrame(canvas, location[0], location[1]);
        }
        canvas.restore();
    }
}
