/*
 * Makes the framework's onCreateView final and hands subclasses a wrapping inflater instead, so
 * every layout they inflate through it gets the fragment's ButterKnife bindings right after
 * inflation.
 */
package com.ioc.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A fragment whose layout is inflated through BaseLayoutInflater, which binds the fragment's
 * {@code @Bind} fields to the inflated views.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Inner rather than static, so bind can reach the enclosing fragment as BaseFragment.this.
     */
    public class BaseLayoutInflater {

        private LayoutInflater inflater;

        BaseLayoutInflater(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public View inflate(int layout, ViewGroup root) {
            // With a non-null root, LayoutInflater attaches the layout and returns root, so bind
            // then searches root's whole tree.
            View view = inflater.inflate(layout, root);
            ButterKnife.bind(BaseFragment.this, view);
            return view;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(new BaseLayoutInflater(inflater), container, savedInstanceState);
    }

    public abstract View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
