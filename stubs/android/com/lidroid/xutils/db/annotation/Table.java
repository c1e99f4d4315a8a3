package com.lidroid.xutils.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for xUtils: the table an entity class is stored in.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
