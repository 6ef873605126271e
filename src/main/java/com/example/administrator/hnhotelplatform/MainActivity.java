/*
 * Hosts the tabbed screen: four radio buttons switch among five fragments kept in one list. The
 * fourth button picks index 4 when a "loginOk" preference exists and index 3 otherwise. Each
 * fragment is added to the container the first time it is chosen and afterwards only hidden or
 * shown, so its view is kept between switches. checkeLast holds the visible index so the next
 * switch can hide it. onNewIntent lets other screens pick a tab through a one-shot preference
 * flag, and a double back press exits.
 */
package com.example.administrator.hnhotelplatform;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

    private RadioGroup radioGroup;
    /**
     * Each stays null until its tab is first chosen. Null means the list's fragment must still be
     * added to the container; non-null means it only needs show.
     */
    private Fragment homeFragment, messageFragment, yellowFragment, userFragment, centerFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private ArrayList<Fragment> fragments;
    private long mExitTime;

    /**
     * Index into fragments of the one currently visible; it is -1 only before init sets it to 0.
     */
    private int checkeLast = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring
        // fragments of an earlier instance, so init always starts from a fresh list with only the
        // home fragment attached.
        super.onCreate(null);
        //全局状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Draw system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set statusBar Color
            window.setStatusBarColor(Color.parseColor("#008DDC"));
        }
        setContentView(R.layout.activity_main);
        init();
    }


    private void init() {
        // List order fixes the indexes used everywhere else: 0 home, 1 message, 2 yellow page, 3
        // login page, 4 user center.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MessageFragment());
        fragments.add(new YellowpageFragment());
        fragments.add(new UserFragment());
        fragments.add(new UserCenter());

        fragmentManager = getSupportFragmentManager();
        radioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
        transaction = fragmentManager.beginTransaction();
        RadioButton firstButton = (RadioButton) radioGroup.findViewById(R.id.main_rb_radio0);
        // Checking the first button before the listener is attached keeps groupListener from
        // firing for it and adding the home fragment a second time.
        firstButton.setChecked(true);
        homeFragment = fragments.get(0);
        transaction.add(R.id.main_fragment_container, homeFragment);
        checkeLast = 0;
        transaction.commit();
        radioGroup.setOnCheckedChangeListener(groupListener);
    }


    private RadioGroup.OnCheckedChangeListener groupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.main_rb_radio0:
                    transaction = fragmentManager.beginTransaction();
                    // The previous fragment is hidden and the new one shown or added in a single
                    // transaction, so only the newly chosen one stays visible. RadioGroup does not
                    // report a click on the tab already checked, so no transaction runs then.
                    transaction.hide(fragments.get(checkeLast));
                    if (homeFragment == null) {
                        homeFragment = fragments.get(0);
                        transaction.add(R.id.main_fragment_container, homeFragment);
                    } else {
                        transaction.show(fragments.get(0));
                    }
                    transaction.commit();
                    checkeLast = 0;
                    break;
                case R.id.main_rb_radio1:
                    transaction = fragmentManager.beginTransaction();
                    transaction.hide(fragments.get(checkeLast));
                    if (messageFragment == null) {
                        messageFragment = fragments.get(1);
                        transaction.add(R.id.main_fragment_container, messageFragment);
                    } else {
                        transaction.show(fragments.get(1));
                    }
                    transaction.commit();
                    checkeLast = 1;
                    break;
                case R.id.main_rb_radio2:
                    transaction = fragmentManager.beginTransaction();
                    transaction.hide(fragments.get(checkeLast));
                    if (yellowFragment == null) {
                        yellowFragment = fragments.get(2);
                        transaction.add(R.id.main_fragment_container, yellowFragment);
                    } else {
                        transaction.show(fragments.get(2));
                    }
                    transaction.commit();
                    checkeLast = 2;
                    break;
                case R.id.main_rb_radio3:
                    transaction = fragmentManager.beginTransaction();
                    transaction.hide(fragments.get(checkeLast));
                    // The login state is read on each click: with "loginOk" present the user
                    // center (index 4) is shown, otherwise the login page (index 3). Both may end
                    // up added to the container; hide and show keep only the chosen one visible.
                    if (SharedPreferencesUtils.contains(getApplicationContext(), "loginOk")) {
                        if (centerFragment == null) {
                            centerFragment = fragments.get(4);
                            transaction.add(R.id.main_fragment_container, centerFragment);
                        } else {
                            transaction.show(fragments.get(4));
                        }
                        // commitAllowingStateLoss commits even after the activity's state has been
                        // saved, where commit would throw.
                        transaction.commitAllowingStateLoss();
                        checkeLast = 4;
                    } else {
                        if (userFragment == null) {
                            userFragment = fragments.get(3);
                            transaction.add(R.id.main_fragment_container, userFragment);
                        } else {
                            transaction.show(fragments.get(3));
                        }
                        transaction.commitAllowingStateLoss();
                        checkeLast = 3;
                    }
                    break;
            }
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Flags are checked in the order isHome, isYellowpage, isMessage, isLogin. Only the first
        // one present is handled and removed, and any others stay for a later intent. Only the
        // key's presence counts, not its stored value.
        if (SharedPreferencesUtils.contains(getApplication(), "isHome")) {
            SharedPreferencesUtils.remove(getApplicationContext(), "isHome");
            RadioButton firstButton = (RadioButton) radioGroup.findViewById(R.id.main_rb_radio0);
            // If this button was not already checked, setChecked fires groupListener, which
            // switches fragments and moves checkeLast; the transaction below then hides and shows
            // that same fragment, leaving it visible. If the button was already checked, no
            // callback runs and this transaction does the switch.
            firstButton.setChecked(true);
            transaction = fragmentManager.beginTransaction();
            transaction.hide(fragments.get(checkeLast));
            if (homeFragment == null) {
                homeFragment = fragments.get(0);
                transaction.add(R.id.main_fragment_container, homeFragment);
            } else {
                transaction.show(fragments.get(0));
            }
            transaction.commit();
            checkeLast = 0;
        } else if (SharedPreferencesUtils.contains(getApplication(), "isYellowpage")) {
            SharedPreferencesUtils.remove(getApplicationContext(), "isYellowpage");
            RadioButton yellowButton = (RadioButton) radioGroup.findViewById(R.id.main_rb_radio2);
            yellowButton.setChecked(true);
            transaction = fragmentManager.beginTransaction();
            transaction.hide(fragments.get(checkeLast));
            if (yellowFragment == null) {
                yellowFragment = fragments.get(2);
                transaction.add(R.id.main_fragment_container, yellowFragment);
            } else {
                transaction.show(fragments.get(2));
            }
            transaction.commit();
            checkeLast = 2;
        } else if (SharedPreferencesUtils.contains(getApplication(), "isMessage")) {
            SharedPreferencesUtils.remove(getApplicationContext(), "isMessage");
            RadioButton messageButton = (RadioButton) radioGroup.findViewById(R.id.main_rb_radio1);
            messageButton.setChecked(true);
            transaction = fragmentManager.beginTransaction();
            transaction.hide(fragments.get(checkeLast));
            if (messageFragment == null) {
                messageFragment = fragments.get(1);
                transaction.add(R.id.main_fragment_container, messageFragment);
            } else {
                transaction.show(fragments.get(1));
            }
            transaction.commit();
            checkeLast = 1;
        } else if (SharedPreferencesUtils.contains(getApplication(), "isLogin")) {
            SharedPreferencesUtils.remove(getApplicationContext(), "isLogin");
            RadioButton userButton = (RadioButton) radioGroup.findViewById(R.id.main_rb_radio3);
            // For isLogin, the same loginOk test as in groupListener picks index 4 or 3, so the
            // user center appears after saveLogin and the login page after removeLogin.
            userButton.setChecked(true);
            transaction = fragmentManager.beginTransaction();
            transaction.hide(fragments.get(checkeLast));
            if (SharedPreferencesUtils.contains(getApplicationContext(), "loginOk")) {
                if (centerFragment == null) {
                    centerFragment = fragments.get(4);
                    transaction.add(R.id.main_fragment_container, centerFragment);
                } else {
                    transaction.show(fragments.get(4));
                }
                transaction.commitAllowingStateLoss();
                checkeLast = 4;
            } else {
                if (userFragment == null) {
                    userFragment = fragments.get(3);
                    transaction.add(R.id.main_fragment_container, userFragment);
                } else {
                    transaction.show(fragments.get(3));
                }
                transaction.commitAllowingStateLoss();
                checkeLast = 3;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the toast. A second press
            // within 2000 ms exits. For example, with presses at 10,000 ms and 11,500 ms the gap
            // of 1,500 is not over 2000, so exit runs; with a second press at 12,500 ms the gap of
            // 2,500 restarts the wait.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                LIMSApplication.getInstance().exit();
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
