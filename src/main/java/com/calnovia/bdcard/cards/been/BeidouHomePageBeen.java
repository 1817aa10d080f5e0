/*
 * Typed response wrapper: BaseObj is parameterized with the inner BeidouHomeBeen, which carries an
 * iwhereCode string and an address string through plain getters and setters.
 */
package com.calnovia.bdcard.cards.been;

public class BeidouHomePageBeen extends BaseObj<BeidouHomePageBeen.BeidouHomeBeen> {

    public class BeidouHomeBeen {
        private String iwhereCode;
        private String address;


        public String getIwhereCode() {
            return iwhereCode;
        }

        public void setIwhereCode(String iwhereCode) {
            this.iwhereCode = iwhereCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }


    }
}
