package cn.com.belterix.clover.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept by key, one file each in the app's cache folder.
 */
public class CacheUtils {

    private File dir;

    public CacheUtils(Context context) {
        dir = context.getCacheDir();
    }

    /**
     * Null when nothing readable is stored under the key.
     */
    public Serializable readObject(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void writeObject(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // the cache stays as it was
        }
    }
}
