package com.calnovia.bdcard.bean;

/**
 * Collect state of a card for the viewer: myselfProcess "00" = the viewer's own card, process
 * "00" = already collected (or, from getBeidouCollect, collected now).
 */
public class CardCollectCheck extends BaseResponse {
    private String myselfProcess;

    public String getMyselfProcess() {
        return myselfProcess;
    }

    public void setMyselfProcess(String myselfProcess) {
        this.myselfProcess = myselfProcess;
    }
}
