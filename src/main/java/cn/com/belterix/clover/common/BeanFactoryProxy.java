package cn.com.belterix.clover.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared objects by name, registered when the app starts.
 */
public class BeanFactoryProxy {

    private static final Map<String, Object> beans = new HashMap<String, Object>();

    public static void register(String name, Object bean) {
        beans.put(name, bean);
    }

    public static Object getBean(String name) {
        return beans.get(name);
    }
}
