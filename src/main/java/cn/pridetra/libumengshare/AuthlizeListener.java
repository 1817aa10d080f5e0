package cn.pridetra.libumengshare;

/**
 * Result of a sign-in, share or payment through one of the social platforms.
 */
public interface AuthlizeListener {

    /**
     * data: for AUTHLIZE the platform's JSON answer (token and user id); for SHARE and PAY a
     * message for the user.
     */
    void onSuccess(Constants.PLANT_TYPES plant, Constants.SHARE_TYPES type, String data);

    void onFail(Constants.PLANT_TYPES plant, Constants.SHARE_TYPES type, int errCode, String errMsg);
}
