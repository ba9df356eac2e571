/*
 * Tests the games page, which lists installed user apps whose store genre marks them as games,
 * caches each classification in a database, shows RAM use and boosts by killing background apps. A
 * local HTTP server, reached through a ProxySelector that sends every URL to it, answers store
 * detail requests from the genres map and counts them in fetches, so each test decides a package's
 * genre, or a failed fetch, by what it puts in genres. install registers packages in the shadow
 * package manager, startAndScan builds MainActivity and waits for the scan, and listed and cached
 * read back what the grid shows and what the database stored.
 */
package com.zalmenia.cglrbkyrk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalmenia.booster.main.MainActivity;
import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.boost.BoostActivity;
import com.zalmenia.cglrbkyrk.boost.BoostToStartGame;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;
import com.zalmenia.cglrbkyrk.prefs.db.GameDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 2 and 3: the games list with its RAM gauge, and boost. The genre pages come from a local server. */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {
    /**
     * Package names installed as user apps; the server looks them up by these names in genres.
     */
    private static final String PUZZLE = "com.example.puzzle";
    private static final String TOOLS = "com.example.tools";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Genre text served per package name; a missing or null entry makes the server drop the
     * connection instead of answering.
     */
    private final Map<String, String> genres = new HashMap<>();
    /**
     * Detail requests per package name, counted before answering and also for dropped connections,
     * so tests can tell whether a fetch happened.
     */
    private final Map<String, Integer> fetches = new HashMap<>();
    private HttpServer server;
    private ProxySelector systemProxies;

    @Before
    public void serveGenrePages() throws IOException {
        // Port 0 lets the system pick a free port; the proxy below takes the real address from
        // server.getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/store/apps/details", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The query carries the package as id= followed by its name, so stripping "id="
                // from id=com.example.puzzle leaves com.example.puzzle.
                String id = exchange.getRequestURI().getQuery().replace("id=", "");
                Integer count = fetches.get(id);
                fetches.put(id, count == null ? 1 : count + 1);
                if (genres.get(id) == null) {
                    // The connection drops before any answer.
                    exchange.close();
                    return;
                }
                // The page holds only an element with itemprop="genre" whose text is the genre;
                // the announced length is the byte count of this UTF-8 page.
                byte[] page = ("<html><body><a itemprop=\"genre\" href=\"/g\">" + genres.get(id)
                        + "</a></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            }
        });
        server.start();
        // The JVM default is saved so stopServer can restore it; otherwise later tests would keep
        // routing through a stopped server.
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its host, goes through the local server as an HTTP proxy, so
                // the request reaches the handler registered for its path.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void stopServer() {
        ProxySelector.setDefault(systemProxies);
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Installs a package with a label for the grid and records the genre the server returns for
     * it; a null genre makes its fetch fail.
     */
    private void install(String packageName, String label, String genre) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        genres.put(packageName, genre);
    }

    /** Starts the app and waits until page 1's scan has filled the grid or shown the empty layout. */
    private MainActivity startAndScan() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 200 times at 20 ms, about four seconds, idling the main looper each time so
        // results posted by the scan reach the views; the assertion after the loop fails if the
        // progress layout is still showing.
        for (int i = 0; i < 200 && activity.findViewById(R.id.ly_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ly_progress).getVisibility());
        return activity;
    }

    private String listed(MainActivity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.appRecyclerView);
        // With no adapter nothing is listed, and the empty string is returned.
        if (grid.getAdapter() == null) {
            return "";
        }
        // The grid is measured and laid out at 1000 by 1000 so it creates child views to read;
        // names are joined with a trailing ';', for example "Puzzle Fun;Torch;".
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.appName)).getText()).append(';');
        }
        return names.toString();
    }

    private String cached(String packageName) {
        // Reads the stored classification straight from game_or_app_table; null means the package
        // has no row.
        Cursor cursor = new GameDbHelper(app).getReadableDatabase().rawQuery(
                "select GAME_OR_APP from game_or_app_table where PACKAGE_NAME = ?", new String[]{packageName});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void aGameGenreIsListedAndCachedAsGameAndAnotherAsApp() throws Exception {
        install(PUZZLE, "Puzzle Fun", "Puzzle");
        install(TOOLS, "Torch", "Tools");
        MainActivity activity = startAndScan();
        // Only the Puzzle-genre package is listed, yet both packages get a cached row, GAME and
        // APP.
        assertEquals("Puzzle Fun;", listed(activity));
        assertEquals("GAME", cached(PUZZLE));
        assertEquals("APP", cached(TOOLS));
    }

    @Test
    public void aFailedFetchIsNotCachedAndTheNextScanFetchesAgain() throws Exception {
        install(PUZZLE, "Puzzle Fun", "Puzzle");
        // With no genre the server drops the connection, so the first scan lists and caches
        // nothing; once the genre is served, a second scan fetches again and caches GAME.
        genres.remove(PUZZLE);
        assertEquals("", listed(startAndScan()));
        assertNull(cached(PUZZLE));

        genres.put(PUZZLE, "Puzzle");
        assertEquals("Puzzle Fun;", listed(startAndScan()));
        assertEquals("GAME", cached(PUZZLE));
    }

    @Test
    public void aCachedGameIsListedWithoutAFetch() throws Exception {
        // The server would answer Tools, but the cached GAME row is used without a request, so
        // fetches has no entry for the package.
        install(PUZZLE, "Puzzle Fun", "Tools");
        new GameDbHelper(app).insertGameOrApp(PUZZLE, "GAME");
        assertEquals("Puzzle Fun;", listed(startAndScan()));
        assertNull(fetches.get(PUZZLE));
    }

    @Test
    public void withGameRadarOffEveryUserAppIsListed() throws Exception {
        // With GAME_RADAR off no genre is fetched and every installed user app is listed.
        new PreferenceStore(app).setBoolean("GAME_RADAR", false);
        install(PUZZLE, "Puzzle Fun", "Puzzle");
        install(TOOLS, "Torch", "Tools");
        String names = listed(startAndScan());
        assertTrue(names, names.contains("Puzzle Fun;") && names.contains("Torch;"));
        assertTrue(fetches.isEmpty());
    }

    @Test
    public void withNoUserAppsTheEmptyLayoutShows() throws Exception {
        // No packages are installed, so the scan finds no user apps.
        MainActivity activity = startAndScan();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_empty_layout).getVisibility());
    }

    @Test
    public void ramTextsComeFromTheMemoryInfo() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB available, so 3 GiB is used, giving "3.00G
        // / 4.00G"; the percent view is expected to read exactly "76".
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity activity = startAndScan();
        assertEquals("76", ((TextView) activity.findViewById(R.id.ram_percent)).getText().toString());
        assertEquals("3.00G / 4.00G", ((TextView) activity.findViewById(R.id.net_ram)).getText().toString());
    }

    @Test
    public void boostButtonKillsTheOtherAppsAndShowsTheMemoryFreed() throws Exception {
        install(TOOLS, "Torch", "Tools");
        MainActivity activity = startAndScan();
        // The boost button starts BoostActivity, and building that activity from the same intent
        // performs the boost.
        activity.findViewById(R.id.boost_button).performClick();
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());

        BoostActivity screen = Robolectric.buildActivity(BoostActivity.class, boost).setup().get();
        // The shadow activity manager keeps the last package whose background processes were
        // killed, which must be the one installed app.
        assertEquals(TOOLS, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        TextView result = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The expected text is boost_result filled with AppFragment.formatBytes(0), so the test
        // expects zero bytes freed.
        assertEquals(screen.getString(R.string.boost_result, AppFragment.formatBytes(0)), result.getText().toString());
    }

    @Test
    public void tappingAGameBoostsAndStartsIt() throws Exception {
        install(PUZZLE, "Puzzle Fun", "Puzzle");
        ComponentName gameActivity = new ComponentName(PUZZLE, PUZZLE + ".Play");
        // A MAIN and LAUNCHER filter on a game activity gives the package a launch intent for
        // BoostToStartGame to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gameActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gameActivity, launcher);
        MainActivity activity = startAndScan();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.appRecyclerView);
        // listed lays out the grid so its first child exists to be tapped.
        listed(activity);
        grid.getChildAt(0).findViewById(R.id.appItem).performClick();

        // Tapping stores the game's package under CURENT_GAME and starts BoostToStartGame, which
        // is read here from the application's started activities.
        assertEquals(PUZZLE, new PreferenceStore(app).getString("CURENT_GAME", null));
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostToStartGame.class.getName(), boost.getComponent().getClassName());
        BoostToStartGame screen = Robolectric.buildActivity(BoostToStartGame.class, boost).setup().get();
        // The boost kills the game's own background processes, then starts its launcher activity
        // and finishes.
        assertEquals(PUZZLE, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(gameActivity, shadowOf(screen).getNextStartedActivity().getComponent());
        assertTrue(screen.isFinishing());
        // The game was classified through the server, so at least one fetch was made.
        assertFalse(fetches.isEmpty());
    }
}
