/*
 * Declares static request entry points for class albums, album pictures and wrong questions, plus
 * three callback interfaces. Album and picture calls all take a Context, a tagForCancel string and
 * a TextHttpResponseHandler. The class-album calls also take the EClassApplication, while the
 * picture calls take the context alone. The wrong-question call takes an Activity and a class id
 * instead of a handler.
 */
package com.iflytek.network;

import android.app.Activity;
import android.content.Context;

import com.iflytek.eclass.http.TextHttpResponseHandler;
import com.iflytek.eclass.mvc.EClassApplication;

public class DataProvider {

    public static void queryClassAlbumList(EClassApplication eClassApplication, Context context, String tagForCancel, String classCode, int pageIndex
            , int pageSize, TextHttpResponseHandler textHttpResponseHandler){}

    public static void deleteClassAlbum(EClassApplication eClassApplication, Context context, String tagForCancel, int classAlbumId, TextHttpResponseHandler textHttpResponseHandler){}


    public static void createClassAlbum(EClassApplication eClassApplication, Context context, String tagForCancel, String classId
            , final String name, final String description, TextHttpResponseHandler imHttpResponseHandler){}


    public static void editClassAlbum(EClassApplication eClassApplication, Context context, String tagForCancel, int classAlbumId, final String name, TextHttpResponseHandler imHttpResponseHandler){}

    /**
     * Result callback typed as Object, so a receiver must cast the data to what it expects.
     */
    public interface DataListener {
        public void onResult(Object data);
    }

    /**
     * Callback that reports only a boolean outcome.
     */
    public interface DataCallback {
        public void onResult(boolean state);
    }

    /**
     * Parameterless callback; execute carries neither input nor result.
     */
    public interface DataChange {
        public void execute();
    }

    /**
     * Unlike the delete and edit calls, which take int ids, the album id here is a String.
     */
    public static void queryAlbumPicList(Context context, String tagForCancel, String classAlbumId, int index, int size, TextHttpResponseHandler textHttpResponseHandler){}

    public static void deleteAlbumPic(Context context, String tagForCancel, int picId, TextHttpResponseHandler textHttpResponseHandler){}

    public static void openWrongQuestion(Activity act, String clazzId) {}

}
