package cn.com.belterix.contact.friend;

import cn.com.belterix.clover.view.PageActivity;

/**
 * The add-friend page.
 */
public class AddfriendsView extends PageActivity {
}
