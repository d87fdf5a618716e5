/*
 * Launches MainTabActivity under Robolectric as the launcher would, then reports the tabs, the
 * first screen the activity started, and a drawn picture of its window. The contacts provider is
 * registered first, so any contact reads during setup reach ContactsProvider. setup() then runs
 * create, start, resume and the first layout. The drawing step depends on that layout for a
 * nonzero window size.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import cz.dorvezo.gui.softphone.R;
import cz.dorvezo.softphone.ui.MainTabActivity;

import standin.host.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the application as Android would: the launcher intent to MainTabActivity through create,
 * start and resume. Prints what the main screen shows and draws it to target/main-screen.png.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The phone's contacts provider
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the lifecycle up to a visible, laid-out window, and get() returns the
        // activity instance that lifecycle acted on.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, launcher).setup().get();

        TabWidget tabs = main.getTabWidget();
        System.out.println("Main screen tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = main.getTabView(i);
            // Each tab view must hold a text view with id R.id.text, as the captions built by
            // TabCaptionViewLayout do; otherwise caption is null here.
            TextView caption = tab.findViewById(R.id.text);
            System.out.println("  " + i + ": " + caption.getText()
                    + (tab.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                    + (i == main.getTabHost().getCurrentTab() ? " [selected]" : ""));
        }
        // This is the first intent the activity started that has not yet been consumed, such as a
        // screen launched while it was created. It is null when the activity started none. The
        // cast to Activity selects the activity shadow.
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        System.out.println("Next screen: " + (next == null ? "none" : next.getComponent().getClassName()));

        View screen = main.getWindow().getDecorView();
        // Width and height come from the layout that setup() performed; a zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File picture = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture.getAbsolutePath());
    }
}
