package cn.com.belterix.clover.album.tools;

/**
 * Opens the app's pages and dialogs.
 */
public class UIhelper {
}
