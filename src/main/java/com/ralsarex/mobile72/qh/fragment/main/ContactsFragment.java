/*
 * Empty SchoolFragment subclass with no behaviour of its own.
 */
package com.ralsarex.mobile72.qh.fragment.main;

import com.ralsarex.mobile72.qh.fragment.SchoolFragment;

public class ContactsFragment extends SchoolFragment {

}
