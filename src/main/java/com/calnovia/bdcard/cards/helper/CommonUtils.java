/*
 * Looks up a dimension resource as integer pixels through the global application instance, so
 * callers need no Context.
 */
package com.calnovia.bdcard.cards.helper;

import com.calnovia.bdcard.application.IApplication;

public class CommonUtils {

    /**
     * 根据资源ID获取显示比例转换后的高度
     * @param id     资源ID(XML中定义的dimen)
     * @return       适应比例后的高度
     */
    public static int getPixelById(int id) {
        return IApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

}
