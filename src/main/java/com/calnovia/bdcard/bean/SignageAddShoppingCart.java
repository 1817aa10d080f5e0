package com.calnovia.bdcard.bean;

/**
 * A board put into the cart; cartId is the cart item's id.
 */
public class SignageAddShoppingCart extends CDResponse {
    private String cartId;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }
}
