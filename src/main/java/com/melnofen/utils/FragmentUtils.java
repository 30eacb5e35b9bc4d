package com.melnofen.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment transactions on an activity's support FragmentManager. The tag of an added or replaced
 * fragment is also the name of its back stack entry, so popFragment(activity, tag) pops by it.
 */
public final class FragmentUtils {

    private static FragmentUtils instance;

    private FragmentUtils() {
    }

    public static synchronized FragmentUtils getInstance() {
        if (instance == null) {
            instance = new FragmentUtils();
        }
        return instance;
    }

    public void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag,
                                boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            // Names the entry with the tag so popFragment(activity, tag) and getTopFragmentStack
            // can find it.
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous, so the fragment cannot be found by tag or id until the
        // transaction has run.
        transaction.commit();
    }

    public void addFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag,
                            boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Pops the top back stack entry, if any.
     *
     * @param containerId the container the caller pops from (all fragments share one back stack)
     */
    public void popFragment(FragmentActivity activity, int containerId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // With an empty back stack this does nothing.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * Pops the entry named tag and everything above it, at once, so the caller sees the fragment
     * underneath right after the call. Nothing happens when no entry has that name.
     */
    public void popFragment(FragmentActivity activity, String tag) {
        // POP_BACK_STACK_INCLUSIVE pops the named entry itself, not only the entries above it.
        activity.getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops every back stack entry.
     */
    public void clearBackStack(FragmentActivity activity) {
        // A null name with INCLUSIVE pops every entry. The pop is queued, not run.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops every back stack entry and removes the fragments added without one.
     */
    public void clearAllStack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Queued after the pop, so it runs after it. getFragments may still list fragments that
        // the pop is about to remove.
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    /**
     * Same as clearAllStack, executed before returning.
     */
    public void clearAllStackImmediate(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The pops run first, so getFragments lists only what remains.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        // Runs before returning. This is allowed because the transaction is not added to the back
        // stack.
        transaction.commitNow();
    }

    /**
     * @return the fragment of the top back stack entry, or null when the back stack is empty
     */
    public Fragment getTopFragmentStack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        if (count == 0) {
            return null;
        }
        // Looks the fragment up by the entry's name, so it finds only fragments whose tag equals
        // that name, as the add and replace methods here arrange. Otherwise it returns null.
        return manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
    }

    /**
     * @return the names (tags) of the back stack entries, bottom first
     */
    public List<String> getStackList(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            // Index 0 is the bottom entry.
            names.add(manager.getBackStackEntryAt(i).getName());
        }
        return names;
    }

    public Fragment getFragment(FragmentActivity activity, int containerId) {
        return findFragmentById(activity, containerId);
    }

    public Fragment getFragment(FragmentActivity activity, String tag) {
        return findFragmentByTag(activity, tag);
    }

    public Fragment findFragmentById(FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    public Fragment findFragmentByTag(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
