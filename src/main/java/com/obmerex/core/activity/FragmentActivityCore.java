/*
 * Hosts one main screen and a stack of overlay screens in a single container, following the same
 * flow as AppCompatCore but on a plain FragmentActivity. ReplaceFragment swaps the main screen
 * after emptying the back stack, and IntentFragment hides the visible screen and pushes an
 * overlay. ShowCurrentFragment restores visibility and the recorded overlay after pops. The class
 * also implements the back-stack listener, so once it is registered, every back-stack change
 * re-runs ShowCurrentFragment. setMainFragmentID must come before any screen change.
 */
package com.obmerex.core.activity;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obmerex.core.blueprint.iFragmentActivity;
import com.obmerex.core.screen.ScreenFragment;
import com.obmerex.core.system.systemInfo;
import com.obmerex.core.util.ScreenUtil;

/**
 * Same hosting model as AppCompatCore on FragmentActivity. Here IntentFragment always tags with a
 * timestamp.
 */
public class FragmentActivityCore extends FragmentActivity implements FragmentManager.OnBackStackChangedListener, iFragmentActivity{
    /**
     * currentScreen is the main screen; currentIntentScreen is the overlay taken to be on top, or
     * null.
     */
    private ScreenFragment currentScreen, currentIntentScreen;

    private int MainFragmentID;

    public void setMainFragmentID(int MainFragmentID) {
        this.MainFragmentID = MainFragmentID;
    }

    //Check Screen Orientation
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenInitail();
    }

    /**
     * Acts only when systemInfo.IsScreenOn() returns true. It calls the orientation hook and then
     * rebuilds the views of the overlay if one is recorded, or of the main screen otherwise.
     */
    private void ScreenInitail() {
        if(systemInfo.IsScreenOn() == true) {
            int ScrOrient = ScreenUtil.getCurrentOrientation(this);
            if (ScrOrient == Configuration.ORIENTATION_LANDSCAPE) {
                LandscapeActive();
            } else {
                PortraitActive();
            }
            if (currentIntentScreen != null) {
                ReCreateViewFragment(currentIntentScreen);
            } else {
                ReCreateViewFragment(getCurrentScreen());
            }

        }
    }

    protected void LandscapeActive(){}
    protected void PortraitActive(){}


    public FragmentManager GetFragmentManager()
    {
        return  getSupportFragmentManager();
    }

    //Replace Main Fragment
    @Override
    public void ReplaceFragment(ScreenFragment newScreen)
    {
        // Emptying the back stack first leaves no overlay above the new main screen, and this
        // replace itself is never added to the back stack.
        if(newScreen != null) {
            RemoveAllFragment();

            //Record Main Screen
            currentScreen = newScreen;
            currentIntentScreen = null;
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(MainFragmentID, newScreen, "MAIN_SCREEN");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.commit();
        }
    }

    //Forces re-drawing the views within the fragment.
    @Override
    public void ReCreateViewFragment(ScreenFragment screenfragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Detach and attach in one transaction recreate the fragment's view on the same instance.
        fragmentTransaction.detach(screenfragment);
        fragmentTransaction.attach(screenfragment);
        fragmentTransaction.commit();
    }

    @Override
    public void RemoveCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // The synchronous pop lets ShowCurrentFragment see the new top entry right away.
            fragmentManager.popBackStackImmediate();
        }
        ShowCurrentFragment();
    }

    @Override
    public void RemoveAllFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each synchronous pop lowers the count, so the loop ends on an empty stack.
        while(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
        ShowCurrentFragment();
    }

    @Override
    public void HideCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // The top entry's name doubles as its fragment tag; with no entries, the main screen is
        // hidden.
        if (count > 0) {// Avoid crash on no backstack
            Fragment frg = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
            if(frg != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(frg);
                transaction.commit();
            }
        }else if(currentScreen != null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentScreen);
            transaction.commit();
        }
    }

    @Override
    public void ShowCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if(count > 0){
            Fragment frg = fragmentManager.findFragmentByTag(fragmentManager. getBackStackEntryAt(count-1).getName());
            if(frg != null) {
                // The uncovered overlay is recorded, so IntentFragment compares against what is on top.
                if((frg != currentScreen) && frg.isHidden())
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.show(frg);
                    transaction.commit();
                    currentIntentScreen = (ScreenFragment)frg;
                }
            }
        }else
        {
            // No entries left means no overlay, so the main screen is shown if it was hidden.
            currentIntentScreen = null;
            if(currentScreen != null && currentScreen.isHidden()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(currentScreen);
                transaction.commit();
            }
        }
    }

    //Intent Fragment On Top of Current Fragment
    @Override
    public synchronized void  IntentFragment(ScreenFragment newScreen)
    {
        if(newScreen != null) {

            boolean isAdd = true;

            if(currentIntentScreen != null) {

                // Comparison by simple class name: a second screen of the same class as the top
                // overlay is not added.
                if(currentIntentScreen.getClass().getSimpleName().equals( newScreen.getClass().getSimpleName())){
                    //Same screen is already on top
                    isAdd = false;
                }else{
                    isAdd = true;
                }
            }

            if(true == isAdd) {
                // The covered screen is hidden, not removed, so it can be shown again after the
                // pop.
                HideCurrentFragment(); //Hide Current Fragment


                //BackStackEntry name
                String backStackName = "" +System.currentTimeMillis();

                FragmentManager fragmentManager =  getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MainFragmentID,newScreen,backStackName);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.addToBackStack(backStackName); //support for back operation
                fragmentTransaction.commit();

                //Record Current Screen
                currentIntentScreen = newScreen;
            }
        }
    }


    public ScreenFragment getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void onBackStackChanged() {
        ShowCurrentFragment();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With an empty back stack, onExitProgram decides whether the activity closes; otherwise
        // the top overlay is popped and the screen beneath is shown.
        if(fragmentManager.getBackStackEntryCount() < 1)
        {
            if(onExitProgram() == true){
                super.onBackPressed();
            }

        }else{
            super.onBackPressed();
            ShowCurrentFragment();
        }
    }

    /**
     * Returning false keeps the activity open when back is pressed with no overlays.
     */
    public boolean onExitProgram(){
        return true;
    }

    /**
     * Overlays are popped first so that the back call reaches the activity, then finish closes it.
     */
    public void ExitProgram(){
        RemoveAllFragment();
        super.onBackPressed();
        finish();
    }

}
