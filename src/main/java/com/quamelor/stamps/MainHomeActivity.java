/*
 * Hosts the signed-in screens: a navigation drawer around one content frame. It picks the first
 * fragment from the stored role name and swaps fragments as drawer items are chosen. Initialize
 * reads the name, role and picture that LoginActivity stored, fills the drawer header and shows
 * any message passed in the "value" extra. initLocationEngine requests high-accuracy updates; the
 * inner callback stops them once a reading is under 250 metres and passes it to HomeFragment if
 * that fragment is showing, otherwise it sends a preset camera position. onResume registers the
 * network and profile-update receivers, and onDestroy unregisters them and stops location updates.
 */
package com.quamelor.stamps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.quamelor.stamps.fragment.ChangePasswordFragment;
import com.quamelor.stamps.fragment.HomeFragment;
import com.quamelor.stamps.fragment.InspectionFragment;
import com.quamelor.stamps.fragment.PendingInspectionFragment;
import com.quamelor.stamps.fragment.ProfileFragment;
import com.quamelor.stamps.retrofit.AppController;
import com.quamelor.stamps.service.NetworkStatus;
import com.quamelor.stamps.utils.BaseActivity;
import com.quamelor.stamps.utils.SessionManager;
import com.quamelor.stamps.utils.Utils;
import com.quamelor.stamps.utils.ViewUtils;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.lang.ref.WeakReference;

public class MainHomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ActionBarTitle {

    DrawerLayout drawer;
    NavigationView navigationView;
    TextView actionBarText;
    ImageView imgProfile;
    TextView txtUserName, txtUserRole, txt_version;
    String role;
    /**
     * Set by the first back press on the root fragment and cleared 2000 ms later. A second press
     * inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce;
    public LocationEngine locationEngine;
    Menu navMenu;
    public AppCompatImageView imgRefresh;
    private BroadcastReceiver mNetworkReceiver;
    String alertMessage;

    /**
     * Updates are requested every 1500 ms. Batched deliveries may wait up to four intervals, which
     * is 6000 ms.
     */
    private long DEFAULT_INTERVAL_IN_MILLISECONDS = 1500L;
    private long DEFAULT_MAX_WAIT_TIME = DEFAULT_INTERVAL_IN_MILLISECONDS * 4;
    /**
     * Built by the field initialiser, so the same instance is passed to requestLocationUpdates and
     * to every removeLocationUpdates call.
     */
    public LocationChangeListeningActivityLocationCallback callback = new LocationChangeListeningActivityLocationCallback(this);

    @Override
    public void Initialize() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        imgRefresh = findViewById(R.id.img_refresh);
        actionBarText = findViewById(R.id.headerText);
        navMenu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // These keys match the ones LoginActivity writes. Empty strings are the defaults when
        // nothing is stored.
        String userName = SessionManager.get(this, "userName", "");
        role = SessionManager.get(this, "roleName", "");
        String profilePicture = SessionManager.get(this, "profilePicture", "");

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(MainHomeActivity.this);
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        // The role is compared with "admin" ignoring case. Admins start on InspectionFragment and
        // the pending menu item is hidden. Any other role, including an empty one, gets
        // HomeFragment with that item shown. The start fragment goes on the back stack, which
        // gives the count of 1 that onBackPressed treats as the root.
        if (role != null && !role.isEmpty() && role.equalsIgnoreCase("admin")) {
            InspectionFragment adminReportFragment = new InspectionFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, adminReportFragment);
            fragmentTransaction.addToBackStack(adminReportFragment.getClass().getName());
            fragmentTransaction.commit();
            navMenu.findItem(R.id.nav_pending).setVisible(false);
        } else {
            HomeFragment homeFragment = new HomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, homeFragment);
            fragmentTransaction.addToBackStack(homeFragment.getClass().getName());
            fragmentTransaction.commit();
            navMenu.findItem(R.id.nav_pending).setVisible(true);
        }

        navigationView.setNavigationItemSelectedListener(this);
        View navHeader = navigationView.getHeaderView(0);
        imgProfile = navHeader.findViewById(R.id.img_profile);
        txtUserName = navHeader.findViewById(R.id.txt_name);
        txtUserRole = navHeader.findViewById(R.id.txt_role);
        txt_version = navHeader.findViewById(R.id.txt_version);
        txtUserName.setText(userName);
        txtUserRole.setText(role);
        txt_version.setText("Version " + getVersion());
        // The stored picture is a path appended to the image domain from AppController. An empty
        // value shows the default user icon instead.
        if (profilePicture != null && !profilePicture.isEmpty()) {
            Glide.with(MainHomeActivity.this)
                    .load(AppController.getInstance().getImageDomain() +
                            profilePicture).apply(RequestOptions.circleCropTransform())
                    .into(imgProfile);
        } else {
            imgProfile.setImageResource(R.drawable.ic_user);
        }
        Intent intent = getIntent();
        // The "value" extra carries a message shown in a dialog on arrival. With no extras, no
        // dialog appears.
        if (intent != null && intent.getExtras() != null) {
            alertMessage = intent.getStringExtra("value");
        }
        if (alertMessage != null) {
            showAlertDialog(alertMessage);
        }
    }

    /**
     * Both button listeners only dismiss the dialog; the second button is given an empty label.
     */
    private void showAlertDialog(String alertMessage) {
        ViewUtils.stampsAlert(this, "", alertMessage, "Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        displaySelectedItems(item.getItemId());
        return true;
    }

    /**
     * Builds the fragment for the chosen item, then puts it in content_frame. Logout builds no
     * fragment and only opens the confirmation. fragStackCnt is the back-stack size plus one, so a
     * back-stack entry is added only while the stack holds one entry or none. With just the start
     * fragment the count is 2 and the new fragment is stacked; with two entries it is 3 and the
     * frame is replaced without a new entry. The drawer closes in every case.
     */
    private void displaySelectedItems(int itemId) {
        Fragment fragment = null;
        switch (itemId) {
            case R.id.nav_home:
                // The refresh icon is shown for the home screens and hidden for profile, pending
                // and change password.
                imgRefresh.setVisibility(View.VISIBLE);
                if (role != null && !role.isEmpty() && role.equalsIgnoreCase("admin")) {
                    fragment = new InspectionFragment();
                } else {
                    fragment = new HomeFragment();
                }
                break;
            case R.id.nav_profile:
                imgRefresh.setVisibility(View.GONE);
                fragment = new ProfileFragment();
                break;
            case R.id.nav_pending:
                imgRefresh.setVisibility(View.GONE);
                fragment = new PendingInspectionFragment();
                break;
            case R.id.nav_logout:
                confirmMethod("logout");
                break;
            case R.id.nav_change_password:
                imgRefresh.setVisibility(View.GONE);
                fragment = new ChangePasswordFragment();
                break;
        }
        int fragStackCnt = getSupportFragmentManager().getBackStackEntryCount() + 1;
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            if (fragStackCnt <= 2) {
                ft.addToBackStack(fragment.getClass().getName());
            }
            ft.commit();
        }
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Shows a confirmation whose text depends on value: "pending" and "logout" each get their own
     * message, anything else an empty one. Okay acts only for logout. It sets loggedIn to false
     * and clears the stored preferences. It then starts LoginActivity with task-clearing flags, so
     * back cannot return to this screen.
     */
    private void confirmMethod(String value) {
        ViewUtils.stampsAlert(this, "",
                value.equalsIgnoreCase("pending") ?
                        "please submit your pending records" :
                        value.equalsIgnoreCase("logout") ?
                                "Are you sure you want to logout?" : "", "Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (value.equalsIgnoreCase("pending")) {

                        } else if (value.equalsIgnoreCase("logout")) {
                            SessionManager.put(MainHomeActivity.this, "loggedIn", false);
                            SessionManager.clearPreferenceValues(MainHomeActivity.this);
                            Intent intent = new Intent(MainHomeActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. At the root entry it takes two presses within 2000 ms
        // to go to the launcher. Deeper in the stack it pops one fragment and shows the refresh
        // icon again.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (doubleBackToExitPressedOnce) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            getSupportFragmentManager().popBackStack();
            imgRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending delivery does not keep a destroyed
     * activity reachable. Results are ignored once the reference is cleared.
     */
    public class LocationChangeListeningActivityLocationCallback
            implements LocationEngineCallback<LocationEngineResult> {

        private final WeakReference<MainHomeActivity> activityWeakReference;

        LocationChangeListeningActivityLocationCallback(MainHomeActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(LocationEngineResult result) {
            MainHomeActivity activity = activityWeakReference.get();
            if (activity != null) {
                Location location = result.getLastLocation();
                if (location == null) {
                    return;
                }
                // Accuracy is rounded up to whole metres before the check. For example, 249.2
                // becomes 250 and fails, while 248.7 becomes 249 and passes: that stops updates
                // and forwards the location.
                int accuracy = (int) Math.ceil(location.getAccuracy());
                System.out.println("Pole Location Acuracy:: " + accuracy);
                if (accuracy < 250) {
                    locationEngine.removeLocationUpdates(callback);
                    System.out.println("Pole Location Latitude:: " + result.getLastLocation().getLatitude());
                    System.out.println("Pole Location Longitude:: " + result.getLastLocation().getLongitude());
                    // The fix goes to the home screen only when it fills content_frame.
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (currentFragment instanceof HomeFragment) {
                        ((HomeFragment) currentFragment).getLocation(location);
                    }
                } else {
                    // Accuracy too low: fall back to a fixed default camera position
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(4.588306, 102.3237563))
                            .zoom(6)
                            .bearing(0)
                            .tilt(30)
                            .build();
                    // Updates keep running in this branch, so each later low-accuracy reading
                    // sends the preset position again until one passes the check.
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (currentFragment instanceof HomeFragment) {
                        ((HomeFragment) currentFragment).getLocationDummy(position);
                    }
                }
            }
        }

        @Override
        public void onFailure(@NonNull Exception exception) {
            // A failure only shows the exception's message as a toast, and only while the activity
            // is still referenced.
            MainHomeActivity activity = activityWeakReference.get();
            if (activity != null) {
                Toast.makeText(activity, exception.getLocalizedMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the "update_profile_details" broadcast registered in onResume. It refreshes the
     * drawer's name and picture from the "userName" and "userProfile" extras, using the same
     * domain prefix and default icon as Initialize.
     */
    private BroadcastReceiver profileReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String userName = intent.getStringExtra("userName");
            String userProfile = intent.getStringExtra("userProfile");
            txtUserName.setText(userName);
            if (userProfile != null && !userProfile.isEmpty()) {
                Glide.with(context)
                        .load(AppController.getInstance().getImageDomain() +
                                userProfile).apply(RequestOptions.circleCropTransform())
                        .into(imgProfile);
            } else {
                imgProfile.setImageResource(R.drawable.ic_user);
            }
        }
    };

    @Override
    public void setTitle(String value) {
        // A null title leaves the current header text unchanged.
        if (value != null) {
            actionBarText.setText(value);
        }
    }

    /**
     * Must run before the callback gets a result, because the callback's success path calls
     * removeLocationUpdates on the locationEngine field. getLastLocation sends any cached location
     * to the same callback, so a result can arrive before the first periodic update.
     */
    public void initLocationEngine() {
        locationEngine = LocationEngineProvider.getBestLocationEngine(this);

        LocationEngineRequest request = new LocationEngineRequest.Builder(DEFAULT_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(DEFAULT_MAX_WAIT_TIME).build();

        locationEngine.requestLocationUpdates(request, callback, getMainLooper());
        locationEngine.getLastLocation(callback);
    }

    public void removeCallBack() {
        // Does nothing if initLocationEngine has not run, because locationEngine is still null.
        if (locationEngine != null)
            locationEngine.removeLocationUpdates(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network receiver is registered once and unregistered in onDestroy.
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkStatus();
            registerNetworkBroadcast();
        }
        // The profile receiver is registered with RECEIVER_NOT_EXPORTED, so it receives only
        // broadcasts sent from within this app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_profile_details");
        ContextCompat.registerReceiver(this, profileReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
        if (profileReceiver != null)
            unregisterReceiver(profileReceiver);
        if (locationEngine != null)
            locationEngine.removeLocationUpdates(callback);
    }

    private void registerNetworkBroadcast() {
        try {
            // Registration happens only on API 23 and above. On older versions the receiver is
            // created but never registered, so the unregister in onDestroy throws
            // IllegalArgumentException, which unregisterNetworkChanges catches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed string, which the drawer header shows as "Version 1.2".
     */
    private String getVersion() {
        return "1.2";
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }
}
