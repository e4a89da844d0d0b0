package com.zenvenix.android.fragment;

import com.cisco.jabber.guest.CallFragment;

/**
 * The in-call screen that CiscoActivity places in callPlaceholder: the guest SDK's call fragment
 * as it is.
 */
public class CustomCallFragment extends CallFragment
{
}
