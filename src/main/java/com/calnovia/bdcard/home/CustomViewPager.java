/*
 * A ViewPager that can hand each touch event to an optional Interceptor before normal processing.
 * With no interceptor set it behaves like a plain ViewPager.
 */
package com.calnovia.bdcard.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private Interceptor mInterceptor;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits. When the interceptor returns false, super never sees the event
        // and it is reported unhandled, so no paging starts.
        return mInterceptor == null ? super.onTouchEvent(ev) : mInterceptor.interceptOnTouchEvent(ev) && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptor == null ? super.onInterceptTouchEvent(ev) : mInterceptor.interceptOnInterceptTouchEvent(ev) && super.onInterceptTouchEvent(ev);
    }

    /**
     * Passing null restores plain ViewPager behaviour.
     */
    public void setInterceptor(Interceptor value) {
        this.mInterceptor = value;
    }


    public interface Interceptor {
        boolean interceptOnInterceptTouchEvent(MotionEvent ev);

        boolean interceptOnTouchEvent(MotionEvent ev);
    }
}
