package com.lidroid.xutils.db;

/**
 * Stand-in for xUtils: a failed database call.
 */
public class DbException extends Exception {
}
