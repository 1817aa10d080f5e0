/*
 * Observable entry for one ordered item, holding its type and group, quantity, width, height,
 * billing mode, amount and selection state. Setters for status, num, width, height and amount
 * notify data-binding observers so bound views refresh, while the other setters only store the
 * value. copy builds a detached duplicate and applyValue writes another entry's values back into
 * this one, which together let a caller edit a copy and then restore or apply it. orderContentText
 * and getItemName build display text from the stored fields.
 */
package com.calnovia.bdcard.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class Signage extends BaseObservable {
    public static final int UNSELECT = 0;
    public static final int SELECT = 1;

    /**
     * Builds the quantity text and adds the area per item only when both sides are non-zero, for
     * example num 3, width 2 and height 5 give "共3件 每件10米²".
     */
    public String orderContentText() {
        String ans = "共"+num+"件";
        // A zero width or height makes the product 0, so an entry without a size shows only the
        // count.
        if(width * height != 0) {
            ans += " 每件" + ((width * height)) +"米\u00b2";
        }
        return ans;
    }

    /**
     * Integer id of this entry; kept apart from cardId, which is a string.
     */
    private int cartId;
    private String cardId;
    private String cardName;
    /** 项名类型 */
    private int zlbpType;
    private String zlbpTypeName;

    /** 组类型 */
    private int zlbpParentType;
    /** 组名 */
    private String zlbpParentName;
    /** 组类型名称 */
    private String zlbpParentTypeName;
    /** 数量 */
    private int num;
    /** 宽 */
    private int width;
    /** 高 */
    private int height;
    /** 1 包月 0包日 */
    private int sizeType;
    /** 创建时间 */
    private String createTime;
    /** 金额 */
    private double amount;
    /** 是否选择 */
    private int status;
    /**
     * 设置状态时不需要检查变化
     */
    private transient boolean setStatusWithoutCheckChange;

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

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

    public int getZlbpType() {
        return zlbpType;
    }

    public void setZlbpType(int zlbpType) {
        this.zlbpType = zlbpType;
    }

    public String getZlbpParentTypeName() {
        return zlbpParentTypeName;
    }

    public void setZlbpParentTypeName(String zlbpParentTypeName) {
        this.zlbpParentTypeName = zlbpParentTypeName;
    }

    @Bindable
    public int getStatus() {
        return status;
    }

    /**
     * Stores the new state and then notifies observers with a fixed property id so views bound to
     * getStatus update; isSelect reads the same field.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyPropertyChanged(17);
    }

    /**
     * Transient, so Gson neither writes nor reads it, and copy and applyValue do not transfer it;
     * it changes only through its setter.
     */
    public boolean isSetStatusWithoutCheckChange() {
        return setStatusWithoutCheckChange;
    }

    public void setSetStatusWithoutCheckChange(boolean setStatusWithoutCheckChange) {
        this.setStatusWithoutCheckChange = setStatusWithoutCheckChange;
    }

    @Bindable
    public int getNum() {
        return num;
    }

    /**
     * Notifies observers after storing, so a bound view that shows the count or orderContentText
     * can refresh.
     */
    public void setNum(int num) {
        this.num = num;
        notifyPropertyChanged(11);
    }

    @Bindable
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        notifyPropertyChanged(23);
    }

    @Bindable
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        notifyPropertyChanged(9);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Bindable
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
        notifyPropertyChanged(1);
    }

    public int getZlbpParentType() {
        return zlbpParentType;
    }

    public void setZlbpParentType(int zlbpParentType) {
        this.zlbpParentType = zlbpParentType;
    }

    public String getZlbpTypeName() {
        return zlbpTypeName;
    }

    public void setZlbpTypeName(String zlbpTypeName) {
        this.zlbpTypeName = zlbpTypeName;
    }

    public String getZlbpParentName() {
        return zlbpParentName;
    }

    public void setZlbpParentName(String zlbpParentName) {
        this.zlbpParentName = zlbpParentName;
    }

    /**
     * Field-by-field copy into a new instance through the setters, so the notifying setters fire
     * on the new object, which has no observers yet; the transient flag is left false.
     */
    public Signage copy() {
        Signage target = new Signage();
        target.setCartId(getCartId());
        target.setCardId(getCardId());
        target.setCardName(getCardName());
        target.setZlbpType(getZlbpType());
        target.setStatus(getStatus());
        target.setNum(getNum());
        target.setWidth(getWidth());
        target.setHeight(getHeight());
        target.setCreateTime(getCreateTime());
        target.setAmount(getAmount());
        target.setZlbpParentType(getZlbpParentType());
        target.setZlbpTypeName(getZlbpTypeName());
        target.setZlbpParentName(getZlbpParentName());
        target.setZlbpParentTypeName(getZlbpParentTypeName());
        target.setSizeType(getSizeType());
        return target;
    }

    /**
     * Mirror of copy in the other direction; a null source is ignored, and since the notifying
     * setters run, observers of this entry receive one change event per bindable field.
     */
    public void applyValue(Signage cache) {
        if(cache == null) {
            return;
        }
        setCartId(cache.getCartId());
        setCardId(cache.getCardId());
        setCardName(cache.getCardName());
        setZlbpType(cache.getZlbpType());
        setStatus(cache.getStatus());
        setNum(cache.getNum());
        setWidth(cache.getWidth());
        setHeight(cache.getHeight());
        setCreateTime(cache.getCreateTime());
        setAmount(cache.getAmount());
        setZlbpParentType(cache.getZlbpParentType());
        setZlbpTypeName(cache.getZlbpTypeName());
        setZlbpParentName(cache.getZlbpParentName());
        setZlbpParentTypeName(cache.getZlbpParentTypeName());
        setSizeType(cache.getSizeType());
    }

    /**
     * Uses only the group type name when the item type equals its group type, otherwise joins
     * both, for example group type name "A" and type name "B" give "A-B".
     */
    public String getItemName() {
        if(getZlbpType() == getZlbpParentType()) {
            return getZlbpParentTypeName();
        }
        return getZlbpParentTypeName()+"-"+getZlbpTypeName();
    }

    /**
     * True only when status equals SELECT (1); UNSELECT (0) and any other value count as not
     * selected.
     */
    public boolean isSelect() {
        return getStatus() == SELECT;
    }
}
