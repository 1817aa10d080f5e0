package com.calnovia.bdcard.bean;

import android.text.TextUtils;

/**
 * One row of the card lists (home, my cards, my collected cards). A card the user collected
 * carries its collectId; the user's own cards have none.
 */
public class BDCard {
    public static final String TYPE_PERSONAL = "1";
    public static final String TYPE_COMPANY = "2";

    private String cardId;
    private String cardName;
    /**
     * "1" personal card, "2" company card
     */
    private String cardType;
    /**
     * 收藏id, empty for the user's own cards
     */
    private String collectId;
    private String remark;
    private String remarkId;
    private String cardTime;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }

    public String getCardTime() {
        return cardTime;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    /**
     * The row title: the user's remark when there is one, else the card name.
     */
    public String getTitle() {
        return TextUtils.isEmpty(remark) ? cardName : remark;
    }

    /**
     * A card without collectId is the user's own card.
     */
    private boolean isMine() {
        return TextUtils.isEmpty(collectId);
    }

    /**
     * Only the user's own cards can be edited.
     */
    public boolean canEdit() {
        return isMine();
    }

    /**
     * Every card, own or collected, can be shared.
     */
    public boolean canShare() {
        return true;
    }

    /**
     * Sign boards are made for the user's own company cards.
     */
    public boolean canCreateSignage() {
        return isMine() && TextUtils.equals(cardType, TYPE_COMPANY);
    }
}
