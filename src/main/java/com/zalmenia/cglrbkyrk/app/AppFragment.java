/*
 * Lists installed non-system apps that look like games and shows live RAM use next to a boost
 * button. On each resume it starts a one-second timer that redraws the RAM figures on the UI
 * thread, then runs LoadAppsTask. The task reads a cache table that labels packages GAME or APP,
 * walks the installed apps in the background, and classifies uncached ones by the genre on their
 * Play Store page, storing the result. It then fills the RecyclerView grid or shows the empty
 * layout. The shared hideProgressLater flag lets the timer hide the progress views when the task
 * could not.
 */
package com.zalmenia.cglrbkyrk.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.model.AppInfo;
import com.zalmenia.cglrbkyrk.boost.BoostActivity;
import com.zalmenia.cglrbkyrk.memory.MemoryBytes;
import com.zalmenia.cglrbkyrk.memory.MemoryMegabytes;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;
import com.zalmenia.cglrbkyrk.prefs.db.GameDbHelper;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class AppFragment extends Fragment {

    CircleProgressbar circularProgress;

    @BindView(R.id.appRecyclerView)
    RecyclerView appRecyclerView;
    TextView scanProgressText,netRamText,ramPercentText,firstScanText;
    ProgressBar gamesProgressBar;
    LinearLayout progressLayout,emptyLayout;
    private Button boostButton;
    Button playStoreButton;
    /**
     * Replaced with a new Timer on every onResume; onPause, onLowMemory and onDestroy cancel
     * whichever one is current.
     */
    Timer timer;
    /**
     * packageNames here is filled by onResume only to decide whether the first-scan text shows;
     * LoadAppsTask keeps separate lists with the same name. categories is rebuilt in onPreExecute
     * and compared by exact string with each fetched genre.
     */
    ArrayList<String> packageNames,categories;
    /**
     * Reassigned in onResume and again in onPreExecute; onPostExecute and onDestroy close it.
     */
    private GameDbHelper database;
    /**
     * Values are read back by name through getColumnIndex, so column order here does not affect
     * reading.
     */
    private String[] queryColumns = { "PACKAGE_NAME","GAME_OR_APP"};
    /**
     * Set by onPostExecute when hiding the progress views throws. The next RAM timer tick then
     * hides them instead.
     */
    boolean hideProgressLater = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app,container,false);
        // ButterKnife fills only appRecyclerView, through FragmentUnbinder; every other view is
        // looked up by hand below.
        ButterKnife.bind(this,view);
        scanProgressText = view.findViewById(R.id.scan_progres_now);
        gamesProgressBar = view.findViewById(R.id.progressbar_games);
        progressLayout = view.findViewById(R.id.ly_progress);
        firstScanText = view.findViewById(R.id.first_scan_text);
        circularProgress = view.findViewById(R.id.progress_circular_ram);
        netRamText = view.findViewById(R.id.net_ram);
        ramPercentText = view.findViewById(R.id.ram_percent);
        boostButton = view.findViewById(R.id.boost_button);
        emptyLayout = view.findViewById(R.id.game_empty_layout);
        playStoreButton = view.findViewById(R.id.play_store_open);

        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BoostActivity.class);
                startActivity(intent);

            }
        });

        playStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PackageManager manager = getActivity().getPackageManager();
                Intent openPlayStore = manager.getLaunchIntentForPackage("com.android.vending");
                // the Play Store may not be installed
                if (openPlayStore != null) {
                    startActivity(openPlayStore);
                }
            }
        });


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A fresh timer is needed on each resume because onPause cancels the previous one, and a
        // cancelled java.util.Timer cannot schedule new tasks.
        startRamUpdates();
        // Hidden up front; onPostExecute shows it again only if the new scan finds no apps.
        emptyLayout.setVisibility(View.GONE);
        database = new GameDbHelper(getContext());
        packageNames = new ArrayList<>();


        // This read only collects cached package names. An empty table means no scan has stored
        // anything yet, so the first-scan text is shown.
        SQLiteDatabase db =  database.getReadableDatabase();
        Cursor cursor = db.query("game_or_app_table", queryColumns,
                null,null, null,null,null);

        while (cursor.moveToNext()) {
            String packageName = cursor.getString(cursor.getColumnIndex("PACKAGE_NAME"));
            packageNames.add(packageName);
        }
        cursor.close();
        // The task opens its own helper.
        database.close();

        if (packageNames.size()==0 ){
            firstScanText.setVisibility(View.VISIBLE);
        }

        // The progress views stay up until onPostExecute, or a later timer tick, hides them.
        gamesProgressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        // A new task object is needed on every resume, since an AsyncTask instance can be executed
        // only once.
        LoadAppsTask loadAppsTask = new LoadAppsTask();
        loadAppsTask.execute();


    }

    @Override
    public void onDestroy() {
        if (database!=null){
            database.close();
        }
        super.onDestroy();
        // timer is still null if onResume never ran; the catch absorbs that case.
        try {
            timer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer!=null){
            timer.cancel();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Stops only the RAM updates; they restart on the next onResume.
        timer.cancel();
    }

    private void startRamUpdates() {
        timer = new Timer();
        // Runs on the Timer's own thread, first after 1 ms and then every 1000 ms, so each tick
        // posts its view work to the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Example: if the MemoryMegabytes total divided by 1048576 is 4000 and its
                        // available value is 1000, ramUsed is 3000, onePercent is 40, and the
                        // shown percent is 3000/40 = 75 by integer division.
                        int ramUsed = (int) ((MemoryMegabytes.getTotalMemory(getActivity() )/1048576) - MemoryMegabytes.getAvailableMemory(getActivity()));
                        int onePercent = (int)((MemoryMegabytes.getTotalMemory(getActivity()) / 1048576)/100);
                        // A total under 100 after the division makes onePercent 0; forcing it to 1
                        // avoids dividing by zero.
                        if (onePercent==0){
                            onePercent=1;
                        }
                        circularProgress.setProgressWithAnimation(ramUsed/onePercent);
                        ramPercentText.setText(""+ramUsed/onePercent);
                        // Used bytes (total minus available), shown as "used / total".
                        long usedRam = MemoryBytes.getTotalMemory(getActivity() ) - MemoryBytes.getAvailableMemory(getActivity());
                        long totalRam = MemoryBytes.getTotalMemory(getActivity());
                        netRamText.setText(formatBytes(usedRam) + " / " + formatBytes(totalRam));

                        if (hideProgressLater){
                            gamesProgressBar.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                        }

                    }
                });
            }
        }, 1, 1000);       //timer start delay
    }


    /**
     * Picks the largest unit that the value strictly exceeds and prints two decimals. So 1536
     * gives "1.50KB", while exactly 1024 fails the > 1 test and gives "1024.00Bytes". Zero or
     * negative input falls through to the Bytes branch.
     */
    public static String formatBytes(long bytes) {
        double value;
        value = bytes;

        double _1KB = 1024;
        double _1MB = 1024 * _1KB;
        double _1GB = 1024 * _1MB;
        double _1TB = 1024 * _1GB;

        DecimalFormat decimal = new DecimalFormat("0.00");

        if ((value / _1TB) > 1) {
            return decimal.format(value / _1TB).concat("T");
        } else if ((value / _1GB) > 1) {
            return decimal.format(value / _1GB).concat("G");
        } else if ((value / _1MB) > 1) {
            return decimal.format(value / _1MB).concat("M");
        } else if ((value / _1KB) > 1) {
            return decimal.format(value / _1KB).concat("KB");
        } else {
            return decimal.format(value).concat("Bytes");
        }
    }

    /**
     * Called from doInBackground for each candidate package. Any exception, such as the
     * NullPointerException when getActivity() returns null after the fragment detaches, is logged
     * and reported as offline.
     */
    public boolean isInternetAvailable() {
        try {
                 ConnectivityManager connectivityManager  = ( ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                 NetworkInfo        activeNetworkInfo    = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            Log.e("isInternetAvailable:", e.toString());
        }
        return false;
    }


    /**
     * onPreExecute runs on the UI thread, doInBackground on a worker thread, then onPostExecute
     * back on the UI thread. apps is filled in the background and read only after the scan ends.
     */
    private class LoadAppsTask extends AsyncTask<Void, Integer, Void> {
        List<AppInfo> apps = new ArrayList<>();
        int scannedCount = 0;
        PreferenceStore prefs;
        /**
         * Parallel lists loaded from the cache table: gameOrApp.get(i) is the stored label for
         * packageNames.get(i).
         */
        ArrayList<String> packageNames,gameOrApp;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the fragment's database field. This helper serves the background inserts
            // and is closed in onPostExecute.
            database = new GameDbHelper(getActivity());
            prefs = new PreferenceStore(getActivity());

                 packageNames = new ArrayList<>();
                gameOrApp = new ArrayList<>();


            SQLiteDatabase db = database.getReadableDatabase();
             categories = new ArrayList<>();
            categories.add("Action");
            categories.add("Puzzle");
            categories.add("Cards");
            categories.add("Casual");
            categories.add("Racing");
            categories.add("Sport Games");
            categories.add("Action");
            categories.add("Adventure");
            categories.add("Board");
            categories.add("Casino");
            categories.add("Educational");
            categories.add("Music Games");
            categories.add("Role Playing");
            categories.add("Simulation");
            categories.add("Strategy");
            categories.add("Trivia");
            categories.add("Word Games");


            Cursor cursor = db.query("game_or_app_table", queryColumns,
                    null,null, null,null,null);

            while (cursor.moveToNext()) {
                String packageName = cursor.getString(cursor.getColumnIndex("PACKAGE_NAME"));
                packageNames.add(packageName);
                String gameOrAppType = cursor.getString(cursor.getColumnIndex("GAME_OR_APP"));
                gameOrApp.add(gameOrAppType);
            }
            cursor.close();

                // Clears the grid's current child views before the new scan; the adapter is
                // replaced only if the scan finds apps.
                appRecyclerView.removeAllViewsInLayout();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // One try surrounds the whole loop, so any exception ends the scan early and
                // onPostExecute shows whatever was collected until then.
                PackageManager packageManager = getActivity().getPackageManager();

                //get installed packages
                List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(0);

                //iterating through each app
                for (ApplicationInfo packageInfo : installedPackages) {
                    scannedCount++;
                    // Sends the running count and the total, for example 12 and 80, which
                    // onProgressUpdate shows as "12/80".
                    publishProgress(scannedCount, installedPackages.size());
                    //create new AppInfo object
                    AppInfo app = new AppInfo();
                    //if app is not system app and if app is not this app then it will go in app list, otherwise not
                    if ( (!packageInfo.packageName.contains("com.zalmenia.cglrbkyrk") ) && ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {

                        // Only packages whose name lacks this app's own prefix and whose flags
                        // lack FLAG_SYSTEM reach this point. With GAME_RADAR on (default true) and
                        // a connection, each one is classified; with it off or offline, every such
                        // package is listed.
                        if (prefs.getBoolean("GAME_RADAR", true)) {
                            //enable game radar
                            if ( isInternetAvailable() ) {


                                String url = "http://play.google.com/store/apps/details?id="+packageInfo.packageName;

                                    // Cached packages skip the network and are listed only if
                                    // their stored label contains "GAME"; uncached ones go through
                                    // fetchGenre.
                                    if (packageNames.contains(packageInfo.packageName)){
                                        String gameOrAppType = gameOrApp.get(packageNames.indexOf(packageInfo.packageName));
                                        if (gameOrAppType.contains("GAME")){
                                            app.setName(packageManager.getApplicationLabel(packageInfo).toString());
                                            app.setPackageName(packageInfo.packageName);
                                            app.setIcon(packageInfo.loadIcon(packageManager));
                                            apps.add(app);
                                        }
                                    }else {
                                        // A genre found in categories, such as "Puzzle", lists the
                                        // app and caches it as "GAME". Anything else, including ""
                                        // and "error", leaves it out of the list.
                                        String genre = fetchGenre(url);
                                        if (categories.contains(genre)){
                                            app.setName(packageManager.getApplicationLabel(packageInfo).toString());
                                            app.setPackageName(packageInfo.packageName);
                                            app.setIcon(packageInfo.loadIcon(packageManager));
                                            apps.add(app);
                                            if (!packageNames.contains(packageInfo.packageName)) {
                                                database.insertGameOrApp(packageInfo.packageName, "GAME");
                                            }
                                        }else {
                                            // A failed fetch is not cached, so the next scan tries again.
                                            if (!packageNames.contains(packageInfo.packageName) && !genre.equals("error")) {
                                                database.insertGameOrApp(packageInfo.packageName, "APP");
                                            }
                                        }
                                    }


                            } else {
                                //no internet
                                app.setName(packageManager.getApplicationLabel(packageInfo).toString());
                                app.setPackageName(packageInfo.packageName);
                                app.setIcon(packageInfo.loadIcon(packageManager));
                                apps.add(app);
                            }

                        } else {
                            //dont enable game radar
                            app.setName(packageManager.getApplicationLabel(packageInfo).toString());
                            app.setPackageName(packageInfo.packageName);
                            app.setIcon(packageInfo.loadIcon(packageManager));
                            apps.add(app);
                        }
                    }

                }

            } catch (NullPointerException e) {
                e.printStackTrace();


            }catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            scanProgressText.setText(values[0] + "/" + values[1]);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // An empty result shows emptyLayout and leaves the grid's existing adapter in place.
            if (apps.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                AppAdapter adapter = new AppAdapter(apps,getActivity());
                // Four columns, scrolling vertically.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4,RecyclerView.VERTICAL,false);
                appRecyclerView.setLayoutManager(gridLayoutManager);
                appRecyclerView.setAdapter( adapter );
            }
            // If hiding throws here, hideProgressLater passes the job to the RAM timer, which
            // checks the flag on every tick.
            try {
                gamesProgressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }catch (Exception e){
                hideProgressLater = true;
            }
            // Closes the helper opened in onPreExecute once the background inserts are done.
            database.close();
        }

        /**
         * Returns the text of the page's genre link, "" if there is none, or "error" on any
         * connect or parse failure. Neither matches a category; packages with no genre link are
         * stored as "APP", and failed ones are not stored.
         */
        private String fetchGenre(String url ) {
            Document doc;
            try {
                doc = Jsoup.connect(url).get();
            } catch (Exception e) {
                return "error";
            }
            // text() joins the text of every matching link with spaces, so a page with two genre
            // links yields a combined string that no single category equals.
            return  doc.select("a[itemprop=genre]").text();
        }

    }
}
