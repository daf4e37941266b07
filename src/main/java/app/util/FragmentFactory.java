/*
 * Single-method supplier of a BaseFragment.
 */
package app.util;

import app.ui.base.BaseFragment;

public interface FragmentFactory {

    BaseFragment createFragment();
}
