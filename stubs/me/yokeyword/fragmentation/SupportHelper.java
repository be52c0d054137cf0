/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportHelper {

    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == fragmentClass) return (T) f;
        }
        return null;
    }

    /** The last added support fragment of the manager. */
    public static ISupportFragment getTopFragment(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment) return (ISupportFragment) list.get(i);
        }
        return null;
    }

    /** The support fragment added just before this one in the same manager. */
    public static ISupportFragment getPreFragment(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) return null;
        List<Fragment> list = fm.getFragments();
        for (int i = list.indexOf(fragment) - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment) return (ISupportFragment) list.get(i);
        }
        return null;
    }
}
