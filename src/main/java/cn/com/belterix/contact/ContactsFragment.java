package cn.com.belterix.contact;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.view.fragment.PageFragment;

/**
 * The contacts page; with the call flag a tapped contact is called.
 */
public class ContactsFragment extends PageFragment {

    public ContactsFragment() {
        super(R.string.page_contacts);
    }

    public void setCallFlag() {
        getArguments().putBoolean("callFlag", true);
    }
}
