/*
 * Pager adapter that recycles item views. destroyItem pushes removed views onto a stack, and
 * instantiateItem pops one and passes it to getView for rebinding. usedViews maps each live
 * position to its view so that destroyItem can find it.
 */
package com.calnovia.bdcard.base;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 继承此类需要注意item的View的复用
 */

public abstract class BaseViewPagerAdapter extends PagerAdapter {
  private Stack<View> cache = new Stack<>();
  /**
   * Keyed by position; destroyItem removes by position, not by the object argument, so each
   * position maps to exactly one live view.
   */
  private Map<Integer, View> usedViews = new HashMap<>();

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // The item object is the view itself, as returned by instantiateItem.
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View view = null;
    if (cache.size() > 0) {
      // getView receives null when the stack is empty; otherwise it receives a view that may still
      // show another position's data, so subclasses must reset all of its state.
      view = cache.pop();
    }
    view = getView(position, view, container);
    container.addView(view);
    // For example, instantiating position 3 stores its view here, and destroyItem(3) later removes
    // that view from the container and returns it to the stack.
    usedViews.put(position, view);
    return view;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    View removeView = usedViews.get(position);
    container.removeView(removeView);
    usedViews.remove(position);
    cache.push(removeView);
  }

  public abstract View getView(int position, View view, ViewGroup container);
}
