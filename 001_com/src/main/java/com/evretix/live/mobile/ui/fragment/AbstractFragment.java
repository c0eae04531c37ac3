/*
 * Declares an abstract subclass of BaseFragment that adds no members.
 */
package com.evretix.live.mobile.ui.fragment;

public abstract class AbstractFragment extends BaseFragment
{
}
