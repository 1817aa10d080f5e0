/*
 * Data-binding adapters that turn layout attributes into view calls: image URLs go through
 * GlideUtil with a placeholder or round cropping, booleans switch visibility, and a Signage object
 * is drawn by BoardImageCreater.
 */
package com.calnovia.bdcard.utils;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.Signage;
import com.calnovia.bdcard.signboard.BoardImageCreater;

public class BindingUtil {

    @BindingAdapter(value = {"app:img"})
    public static void img(ImageView imageView, String url) {
        GlideUtil.load(imageView, url, R.mipmap.ic_default_merchandise);
    }

    @BindingAdapter(value = {"app:visible"})
    public static void visible(View view, boolean isVisible)
    {
        // GONE also frees the view's layout space, while visible2 below uses INVISIBLE, which
        // keeps that space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    @BindingAdapter(value = {"app:visible2"})
    public static void visible2(View view, boolean isVisible)
    {
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * This overload shares the name visible but binds a different attribute and parameter type.
     */
    @BindingAdapter(value = {"app:shoppingCartImg"})
    public static void visible(ImageView imageView, Signage signage)
    {
        // A null Signage leaves the ImageView untouched, so it keeps its current image.
        if (signage != null)
            BoardImageCreater.loadBoardImage(imageView.getContext(), signage.getZlbpParentType(),
                    signage.getCardName(), imageView);
    }

    @BindingAdapter(value = {"app:roundImg"})
    public static void roundImg(ImageView imageView, String url){
        GlideUtil.loadRound(imageView,url);

    }

    @BindingAdapter(value = {"app:roundAvatar"})
    public static void roundAvatar(ImageView imageView, String url){
        GlideUtil.loadRound(imageView,url,R.mipmap.ic_default_avatar);
    }
}
