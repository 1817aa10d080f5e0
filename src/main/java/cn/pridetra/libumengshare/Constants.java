package cn.pridetra.libumengshare;

/**
 * Names of the social platforms and of the kinds of request made to them.
 */
public class Constants {

    public enum PLANT_TYPES {
        QQ,
        /** WeChat chat */
        WX,
        /** WeChat Moments (timeline) */
        WXF,
        /** WeChat favorites */
        WXC,
        SINA
    }

    public enum SHARE_TYPES {
        /** sign-in */
        AUTHLIZE,
        SHARE,
        PAY
    }
}
