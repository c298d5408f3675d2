/*
 * Hosts the logged-out menu screen. onCreate inflates the layout, keeps the fragment manager and
 * the styled action bar in static fields, and records the screen width. It then shows
 * LogoutMenuFragment with the back arrow enabled and sends an analytics event plus a deliberately
 * triggered test error. Static helpers let other classes retitle the action bar, toggle the back
 * arrow or clear the back stack, so they work only after onCreate has set those fields. Exceptions
 * during setup or resume are reported through SendErrorAsync instead of crashing the activity.
 */
package com.brinorix.hophome;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.fragments.LogoutMenuFragment;
import com.brinorix.imageslide.HOPApllication;

public class LogoutMenuActivity extends ActionBarActivity {
    /**
     * This is assigned in onCreateOptionsMenu, so it stays null until the options menu has been
     * created.
     */
    public static Menu HomeScreenMenu;
    /**
     * This holds the display width in pixels, measured in onCreate.
     */
    public static int VIEW_PORT_WIDTH = 0;
    public static final int CLIENT_FRAGMENT = 1;
    public static final int FEEDBACK_FRAGMENT = 2;
    public static final int LOGOUT_FRAGMENT = 3;
    /**
     * swithFragment handles only MENU_FRAGMENT; any other code falls to its default case and
     * commits an empty transaction.
     */
    public static final int MENU_FRAGMENT = 4;
    public static final int SHARE_VIEW_RECORD_FRAGMENT = 5;
    public static final int VIEWALL_RECORD_FRAGMENT = 6;
    public static final int PRIVACY_FRAGMENT = 7;
    public static final int TERMS_FRAGMENT = 8;
    public static final int ABOUTUS_FRAGMENT = 9;
    public static final int VERSIONS_FRAGMENT = 10;

    Context mContext;
    /**
     * This is static so removeAllFromBackStack can be static; calling that before onCreate runs
     * would dereference null.
     */
    private static FragmentManager fm;
    private static FragmentTransaction ft;
    /**
     * This is assigned in setActionBar; updateTitle, showBackEnabled and showBackDisabled all
     * depend on that having happened first.
     */
    public static ActionBar actionBar;

    ProgressDialog progress;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The outer catch turns any setup failure into an asynchronous error report instead of a
        // crash.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.logout_home_main);
            mContext = this;
            fm = getSupportFragmentManager();
            getSupportActionBar();

            // setActionBar must run before showBackEnabled, which is called below and needs
            // actionBar to be set.
            setActionBar();

            initializeView();
            setOnClickListener();

            final Display display = getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);

            VIEW_PORT_WIDTH = size.x;
            final int height = size.y;


            swithFragment(MENU_FRAGMENT);
            showBackEnabled();

            HOPApllication.sendToGoogle("Logout", "log", "HOPL");

            // deliberately raises an exception and reports it
            String s = null;
            try {
                s.equals("");
            } catch(Exception e) {
                // The inner catch stops this test exception from reaching the outer catch, so it
                // is reported only through HOPApllication.
                HOPApllication.sendErrorToGoogle(this, e);
            }

        } catch (Exception e) {
            new SendErrorAsync(mContext, e).execute();
        }
    }

    public void setOnClickListener() {

    }

    @Override
    protected void onResume() {

        try {
            super.onResume();

        } catch (Exception e) {
            new SendErrorAsync(mContext, e).execute();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                // The settings action clears the whole back stack and then still passes the item
                // on to the superclass.
                removeAllFromBackStack();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        HomeScreenMenu = menu;
        getMenuInflater().inflate(R.menu.home_screen, menu);
        return true;
    }

    public void setActionBar() {
        actionBar = getSupportActionBar();

        // A mask of DISPLAY_SHOW_HOME with value 0 clears only the home icon flag and leaves the
        // other display options unchanged.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        actionBar
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
    }

    public static void updateTitle(String title) {
        actionBar.setTitle(title);
    }

    public static void showBackEnabled() {
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeButtonEnabled(true);
    }

    public static void showBackDisabled() {
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    public void swithFragment(int fragment_switch) {

        // A new transaction is needed on each call, because a committed transaction cannot be
        // reused.
        ft = fm.beginTransaction();

        Fragment mFragment = null;
        switch (fragment_switch) {
            case MENU_FRAGMENT:
                mFragment = LogoutMenuFragment.getInstance(mContext, fm);
                ft.replace(R.id.container, mFragment, "");
                break;

            default:
                break;
        }

        ft.commit();
    }

    public void showProgress() {

        try {
            // The dialog is created once and reused; the catch below retries once with a fresh
            // dialog if showing the existing one fails.
            if (progress == null) {
                progress = new ProgressDialog(this);
            }

            progress.setMessage("Please Wait..");
            progress.setCancelable(false);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                progress = new ProgressDialog(this);

                progress.setMessage("Please Wait..");
                progress.setCancelable(false);
                progress.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void hideProgress() {
        // The null check lets hideProgress run safely before showProgress has ever been called.
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Both the success and error callbacks only dismiss the progress dialog, so a caller pairs
     * showProgress with one of them.
     */
    public class GetRelativesListener {
        public void onSuccess(String result) {
            hideProgress();
        }

        public void onError(String result) {
            hideProgress();
        }
    }

    void initializeView() {
    }

    public static void removeAllFromBackStack() {
        // A null name combined with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

}
