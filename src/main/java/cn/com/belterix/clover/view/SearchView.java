package cn.com.belterix.clover.view;

/**
 * The search page.
 */
public class SearchView extends PageActivity {
}
