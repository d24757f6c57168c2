/*
 * Launches the app's launcher activity in Robolectric's native graphics mode, prints a text
 * outline of its screen and writes a PNG of its window. The launcher class comes from the package
 * manager's launch intent for the app's own package. print walks the view tree depth first. The
 * bottom navigation is left out of that walk and its tabs are printed afterwards from its menu,
 * with the checked one marked.
 */
package milavik.katrori.net.milavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: Robolectric launches the manifest's launcher activity, prints what
 * its screen shows and saves a screenshot to target/screenshot.png. Not one of the tests; README
 * names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs work that was posted to the main looper during setup, so the views show its effects
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getSimpleName());
        print(root);
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("[tab] " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (selected)" : ""));
        }

        // The bitmap takes the decor view's laid-out size. Native graphics mode lets draw put real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws when the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void print(View view) {
        // Returning here also skips every child of a view that is not visible.
        if (view.getVisibility() != View.VISIBLE || view instanceof BottomNavigationView) {
            return;
        }
        // TextInputLayout is a ViewGroup, so it is tested first. Its hint and text are printed
        // once and its children are not walked, which would print the inner EditText again.
        if (view instanceof TextInputLayout) {
            System.out.println("[field] " + ((TextInputLayout) view).getHint() + ": " + ((TextInputLayout) view).getEditText().getText());
        } else if (view instanceof TextView) {
            // Button is a TextView, so buttons come through this branch and only get the prefix.
            System.out.println((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
