/*
 * Hosts one main screen and a stack of overlay screens inside a single container view, using the
 * support FragmentManager. ReplaceFragment empties the back stack and swaps in a new main screen
 * tagged MAIN_SCREEN. IntentFragment hides whatever is visible and adds an overlay on top, pushing
 * a back-stack entry whose name equals the overlay's tag. The fields currentScreen and
 * currentIntentScreen track the main screen and the visible overlay, and ShowCurrentFragment
 * brings them back in step after each pop. setMainFragmentID must be called before any screen is
 * shown, because every add and replace targets that container id.
 */
package com.obmerex.core.activity;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.obmerex.core.blueprint.iFragmentActivity;
import com.obmerex.core.screen.ScreenFragment;
import com.obmerex.core.system.systemInfo;
import com.obmerex.core.util.ScreenUtil;

import java.util.HashMap;

public class AppCompatCore extends AppCompatActivity implements iFragmentActivity{
    /**
     * currentScreen is the main screen set by ReplaceFragment; currentIntentScreen is the overlay
     * taken to be on top, or null while the main screen is showing.
     */
    private ScreenFragment currentScreen, currentIntentScreen;

    /**
     * Container view id used by every add and replace; it stays zero until setMainFragmentID is
     * called.
     */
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
     * Runs only when systemInfo.IsScreenOn() returns true: it calls the orientation hook and then
     * detaches and reattaches the visible screen so its views are rebuilt for the new
     * configuration.
     */
    private void ScreenInitail() {
        if(systemInfo.IsScreenOn() == true) {
            int ScrOrient = ScreenUtil.getCurrentOrientation(this);
            if (ScrOrient == Configuration.ORIENTATION_LANDSCAPE) {
                LandscapeActive();
            } else {
                PortraitActive();
            }
            // The overlay is preferred because it is the one on screen; with no overlay recorded,
            // the main screen is rebuilt instead.
            if (currentIntentScreen != null) {
                ReCreateViewFragment(currentIntentScreen);
            } else {
                ReCreateViewFragment(getCurrentScreen());
            }

        }
    }

    /**
     * Empty hooks for subclasses, called before the visible fragment is rebuilt after a
     * configuration change.
     */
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
            // A null screen is ignored. The back stack is emptied first so that no overlay
            // survives above the new main screen.
            if (newScreen != null) {
                RemoveAllFragment();

                //Record Main Screen
                currentScreen = newScreen;
                currentIntentScreen = null;
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace drops whatever is in the container, and this transaction is not added to
                // the back stack, so the back key cannot undo the swap.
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
        // Detach followed by attach in one transaction tears down the fragment's view and builds
        // it again while keeping the same fragment instance.
        fragmentTransaction.detach(screenfragment);
        fragmentTransaction.attach(screenfragment);
        fragmentTransaction.commit();
    }

    //Remove Current Fragment
    @Override
    public void RemoveCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops at most one entry, and does it synchronously, so the count that ShowCurrentFragment
        // reads already reflects the pop.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
        ShowCurrentFragment();
    }

    //Remove All Fragment
    @Override
    public void RemoveAllFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStackImmediate is synchronous, so the count drops on each pass and the loop stops
        // once the stack is empty.
        while(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
        ShowCurrentFragment();
    }

    //Remove Fragment for Value (always pops at least once)
    public void RemoveFragment(int Value) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager != null)
        {
            do {
                // Value is counted down once per pop; for example, Value 3 pops three entries.
                // popBackStackImmediate returns false instead of failing when the stack is already
                // empty.
                fragmentManager.popBackStackImmediate();
                Value -= 1;
            } while (Value > 0);
            ShowCurrentFragment();
        }
    }

    //Hide Current Fragment
    @Override
    public void HideCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // The top entry's name is looked up as a fragment tag, which works because the add calls
        // use the same string for the tag and the entry name. With no entries, the main screen is
        // hidden instead.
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

    //Show Current Fragment
    @Override
    public void ShowCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if(count > 0){
            Fragment frg = fragmentManager.findFragmentByTag(fragmentManager. getBackStackEntryAt(count-1).getName());
            if(frg != null) {
                // The main screen is skipped here, and only a hidden fragment is shown and
                // recorded as the overlay, so a repeated call changes nothing.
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
            // An empty back stack means no overlay is left, so the main screen is shown again if
            // an earlier overlay hid it.
            currentIntentScreen = null;
            if(currentScreen != null && currentScreen.isHidden()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(currentScreen);
                transaction.commit();
            }
        }
    }

    /*
    add() - Call this method if you think you might want to return to the previous state of the FragmentManager by calling popBackStack(). If you call add() without calling addToBackStack(), then any fragments you remove or replace will be destroyed.
    remove() - Call this method to remove the fragment only from a certain container.
    replace() - Call this method to remove all fragments from a certain container and add the given one.
     */
    //Intent Fragment On Top of Current Fragment
    @Override
    public synchronized void  IntentFragment(ScreenFragment newScreen)
    {
        if(newScreen != null) {


            boolean isAdd = true;
            if(currentIntentScreen != null) {
                // Overlays are compared by simple class name. Opening a second screen of the same
                // class while one is on top is ignored, but a screen of a different class is
                // always stacked.
                if(currentIntentScreen.getClass().getSimpleName().equals( newScreen.getClass().getSimpleName())){
                    //Same screen is already on top
                    isAdd = false;
                }else{
                    isAdd = true;
                }


            }

            if(true == isAdd) {
                // The outgoing screen is hidden rather than removed, so ShowCurrentFragment can
                // reveal it again after this entry is popped.
                HideCurrentFragment(); //Hide Current Fragment


                //BackStackEntry name
                String backStackName = newScreen.getScreenName();
                // The screen name serves as both the fragment tag and the back-stack name. Without
                // a name, the current time in milliseconds is used so that the top-entry lookups
                // still find the fragment.
                if (backStackName == null) {
                    backStackName = "" + System.currentTimeMillis();
                }

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(MainFragmentID, newScreen, backStackName);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.addToBackStack(backStackName); //support for back operation
                fragmentTransaction.commit();

                //Record Current Screen
                currentIntentScreen = newScreen;
            }


        }
    }


    /**
     * Finds a ScreenFragment by tag and returns null for a null name, an unknown tag or a fragment
     * of another type.
     */
    private ScreenFragment getScreen(String ScreenName)
    {
        if(ScreenName != null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(ScreenName);
            if(fragment != null && fragment instanceof ScreenFragment) {
                return (ScreenFragment)fragment;
            }
        }

        return null;
    }

    /**
     * Delivers data to the screen found by tag, or to the main screen when its name matches; if
     * neither matches, the data is dropped. The overloads below differ only in the payload type
     * passed to ReceiveDataFromAnotherFragment.
     */
    public void SendDataToAnotherFragment(String withScreenName, String data) {
        ScreenFragment screenFragment = getScreen(withScreenName);
        if(screenFragment != null)
        {
            screenFragment.ReceiveDataFromAnotherFragment(data);
        }else{
            // TextUtils.equals treats two nulls as equal, so a null target name reaches a main
            // screen that has no name.
            if(currentScreen != null && TextUtils.equals(currentScreen.getScreenName(), withScreenName))
            {
                currentScreen.ReceiveDataFromAnotherFragment(data);
            }
        }
    }

    public void SendDataToAnotherFragment(String withScreenName, int data) {
        ScreenFragment screenFragment = getScreen(withScreenName);
        if(screenFragment != null)
        {
            screenFragment.ReceiveDataFromAnotherFragment(data);
        }else{
            if(currentScreen != null && TextUtils.equals(currentScreen.getScreenName(), withScreenName))
            {
                currentScreen.ReceiveDataFromAnotherFragment(data);
            }
        }

    }

    public void SendDataToAnotherFragment(String withScreenName, double data) {
        ScreenFragment screenFragment = getScreen(withScreenName);
        if(screenFragment != null)
        {
            screenFragment.ReceiveDataFromAnotherFragment(data);
        }else{
            if(currentScreen != null && TextUtils.equals(currentScreen.getScreenName(), withScreenName))
            {
                currentScreen.ReceiveDataFromAnotherFragment(data);
            }
        }

    }

    public void SendDataToAnotherFragment(String withScreenName, boolean data) {
        ScreenFragment screenFragment = getScreen(withScreenName);
        if(screenFragment != null)
        {
            screenFragment.ReceiveDataFromAnotherFragment(data);
        }else{
            if(currentScreen != null && TextUtils.equals(currentScreen.getScreenName(), withScreenName))
            {
                currentScreen.ReceiveDataFromAnotherFragment(data);
            }
        }

    }

    public void SendDataToAnotherFragment(String withScreenName, HashMap data) {
        ScreenFragment screenFragment = getScreen(withScreenName);
        if(screenFragment != null)
        {
            screenFragment.ReceiveDataFromAnotherFragment(data);
        }else{
            if(currentScreen != null && TextUtils.equals(currentScreen.getScreenName(), withScreenName))
            {
                currentScreen.ReceiveDataFromAnotherFragment(data);
            }
        }

    }

    public void SendDataToAnotherFragment(String withScreenName, Object dataObject) {
        ScreenFragment screenFragment = getScreen(withScreenName);
        if(screenFragment != null)
        {
            screenFragment.ReceiveDataFromAnotherFragment(dataObject);
        }else{
            if(currentScreen != null && TextUtils.equals(currentScreen.getScreenName(), withScreenName))
            {
                currentScreen.ReceiveDataFromAnotherFragment(dataObject);
            }
        }

    }

    //Intent Fragment On Top of Current Fragment
    //Only added when no other intent screen is shown
    public synchronized void IntentFragmentShowAll(ScreenFragment newScreen)
    {
        // The tag here is always a timestamp, so HideCurrentFragment and ShowCurrentFragment can
        // find this overlay, but getScreen cannot find it by its screen name.
        if(newScreen != null && currentIntentScreen == null) {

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


    public ScreenFragment getCurrentScreen() {
        return currentScreen;
    }

    public ScreenFragment getCurrentIntentScreen() {
        return currentIntentScreen;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With no overlays, the back key exits only if onExitProgram allows it. Otherwise, the
        // default handler pops the top entry and ShowCurrentFragment reveals the screen beneath
        // and updates currentIntentScreen.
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
     * Subclasses override this to confirm or veto leaving; returning false keeps the activity
     * open.
     */
    public boolean onExitProgram(){
        return true;
    }

    /**
     * Overlays are cleared first so that super.onBackPressed acts on the activity itself rather
     * than popping an entry, and finish then closes it.
     */
    public void ExitProgram(){
        RemoveAllFragment();
        super.onBackPressed();
        finish();
    }

}
