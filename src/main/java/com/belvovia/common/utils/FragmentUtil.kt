/*
 * Finds the fragment the user is likely seeing. When the back stack has entries, it looks up the
 * fragment whose tag equals the name of the top entry. Otherwise it returns the first non-hidden
 * fragment the manager holds, in list order.
 */
package com.belvovia.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtil {
    fun getCurrentTopFragment(fm: FragmentManager) : Fragment? {
        val count = fm.backStackEntryCount
        if (count > 0) {
            val topEntry = fm.getBackStackEntryAt(count - 1)
            // If the entry was added with a null name or a different tag, this lookup gives null
            // and the method returns null without checking the fragment list.
            val currentFragment = fm.findFragmentByTag(topEntry.name)
            if (currentFragment != null && currentFragment is Fragment) {
                return currentFragment
            }
        } else {
            val list = fm.fragments
            if (list.size > 0) {
                for (fragment in list) {
                    if (fragment == null) {
                        continue
                    }
                    if (!fragment.isHidden && fragment is Fragment) {
                        return fragment
                    }
                }
            }
        }
        return null
    }
}
