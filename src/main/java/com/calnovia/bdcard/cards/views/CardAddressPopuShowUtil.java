/*
 * Declares a public class in the card views package with no fields or methods.
 */
package com.calnovia.bdcard.cards.views;

public class CardAddressPopuShowUtil {
}
