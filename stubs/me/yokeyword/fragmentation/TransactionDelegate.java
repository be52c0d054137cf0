/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** The fragment manager transactions behind both delegates; each fragment is tagged with its class name. */
class TransactionDelegate {
    static final String REQUEST_CODE = "fragmentation_request_code";
    static final String RESULT_CODE = "fragmentation_result_code";
    static final String RESULT_DATA = "fragmentation_result_data";

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        Fragment f = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction().add(containerId, f, f.getClass().getName());
        if (addToBackStack) ft.addToBackStack(f.getClass().getName());
        ft.commit();
    }

    static void loadMultiple(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment f = (Fragment) tos[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commit();
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != show) ft.hide(f);
            }
        } else if (hide != show) {
            ft.hide((Fragment) hide);
        }
        ft.commit();
    }

    /** Adds the fragment over the top one in the top one's container, on the back stack. */
    static void start(FragmentManager fm, ISupportFragment to, int launchMode) {
        ISupportFragment top = SupportHelper.getTopFragment(fm);
        if (launchMode != ISupportFragment.STANDARD) {
            ISupportFragment existing = SupportHelper.findFragment(fm, to.getClass());
            if (existing != null && (launchMode == ISupportFragment.SINGLETASK || existing == top)) {
                if (existing != top) fm.popBackStackImmediate(existing.getClass().getName(), 0);
                existing.getSupportDelegate().putNewBundle(((Fragment) to).getArguments());
                return;
            }
        }
        Fragment f = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction();
        if (top != null) {
            ft.add(((Fragment) top).getId(), f, f.getClass().getName()).hide((Fragment) top);
        } else {
            ft.add(android.R.id.content, f, f.getClass().getName());
        }
        ft.addToBackStack(f.getClass().getName()).commit();
    }

    static void startForResult(FragmentManager fm, ISupportFragment to, int requestCode) {
        Fragment f = (Fragment) to;
        Bundle args = f.getArguments() == null ? new Bundle() : f.getArguments();
        args.putInt(REQUEST_CODE, requestCode);
        f.setArguments(args);
        start(fm, to, ISupportFragment.STANDARD);
    }

    static void replace(FragmentManager fm, ISupportFragment to, boolean addToBackStack) {
        ISupportFragment top = SupportHelper.getTopFragment(fm);
        Fragment f = (Fragment) to;
        int container = top == null ? android.R.id.content : ((Fragment) top).getId();
        FragmentTransaction ft = fm.beginTransaction().replace(container, f, f.getClass().getName());
        if (addToBackStack) ft.addToBackStack(f.getClass().getName());
        ft.commit();
    }

    static void startWithPop(FragmentManager fm, ISupportFragment to) {
        pop(fm);
        fm.executePendingTransactions();
        start(fm, to, ISupportFragment.STANDARD);
    }

    /** Pops the top fragment and hands a result it set to the fragment below. */
    static void pop(FragmentManager fm) {
        // The result reaches whichever support fragment is on top after the pop, and only through
        // this method, whereas the library hands it to the fragment that called startForResult.
        if (fm.getBackStackEntryCount() == 0) return;
        ISupportFragment top = SupportHelper.getTopFragment(fm);
        Bundle args = top == null ? null : ((Fragment) top).getArguments();
        fm.popBackStackImmediate();
        if (args != null && args.containsKey(REQUEST_CODE)) {
            ISupportFragment below = SupportHelper.getTopFragment(fm);
            if (below != null) {
                below.onFragmentResult(args.getInt(REQUEST_CODE), args.getInt(RESULT_CODE), args.getBundle(RESULT_DATA));
            }
        }
    }

    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget, Runnable after) {
        fm.popBackStackImmediate(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        if (after != null) after.run();
    }
}
