// The start glue: runs the app in its host, Robolectric, against the stand-in api.php backend.
// It starts ApiServer, points AppConfig.serverUrl at it, launches SplashActivity as the phone's
// launcher would, follows it into MainActivity, lets the loads finish and prints what the home
// screen shows. The README's start command (mvn -q test-compile exec:exec) runs main(); the class
// name does not end in Test, so the normal test run skips it.
package stubs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.util.AppConfig;
import com.google.android.material.navigation.NavigationView;
import com.selnora.freefullmovies.MainActivity;
import com.selnora.freefullmovies.R;
import com.selnora.freefullmovies.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            AppConfig.serverUrl = server.url();

            Intent launcherIntent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent).setup().get();

            // Let the splash delay pass until it starts MainActivity.
            Intent mainIntent = null;
            for (int i = 0; i < 20 && mainIntent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                mainIntent = shadowOf(splash).getNextStartedActivity();
            }
            assertNotNull("SplashActivity did not start MainActivity", mainIntent);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();

            // The loads run on background threads and post their results to the main looper.
            View home = activity.findViewById(R.id.Container);
            boolean loaded = false;
            for (int i = 0; i < 200 && !loaded; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                View progressBar = home.findViewById(R.id.progressBar);
                loaded = progressBar != null && progressBar.getVisibility() == View.GONE
                        && hasAdapter(home, R.id.rv_most_video) && hasAdapter(home, R.id.rv_latest_video)
                        && hasAdapter(home, R.id.rv_cat_video);
                if (!loaded) {
                    Thread.sleep(50);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            System.out.println("Drawer:");
            Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                System.out.println("  " + item.getTitle());
                if (item.hasSubMenu()) {
                    for (int j = 0; j < item.getSubMenu().size(); j++) {
                        System.out.println("    " + item.getSubMenu().getItem(j).getTitle());
                    }
                }
            }
            ViewPager slider = home.findViewById(R.id.viewPager);
            System.out.println("Slider: " + (slider.getAdapter() == null ? 0 : slider.getAdapter().getCount()) + " pages");
            printSection(home, "Most viewed", R.id.rv_most_video);
            printSection(home, "Latest", R.id.rv_latest_video);
            printSection(home, "Recently viewed", R.id.rv_recent_video);
            printSection(home, "Categories", R.id.rv_cat_video);

            assertTrue("the home screen did not finish loading within 10 s", loaded);
        } finally {
            server.stop();
        }
    }

    private static boolean hasAdapter(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list != null && list.getAdapter() != null;
    }

    // Binds every row through the adapter, so rows off screen are printed too.
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void printSection(View root, String name, int id) {
        RecyclerView list = root.findViewById(id);
        RecyclerView.Adapter adapter = list.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        System.out.println(name + " (" + count + "):");
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(R.id.text);
            System.out.println("  " + (text == null ? "?" : text.getText()));
        }
    }
}
