package com.calnovia.bdcard.cards.been;

import java.io.Serializable;

/**
 * Answer to saving a personal or company card; data carries the id of the saved card.
 */
public class CreateConCardBeen extends BaseObj<CreateConCardBeen.CardIdBeen> {

    public static class CardIdBeen implements Serializable {
        private String cardId;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }
}
