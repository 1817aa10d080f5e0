/*
 * Maps a month and day to a zodiac-sign name by testing twelve fixed date ranges in turn.
 */
package com.calnovia.bdcard.cards.helper;

public class BirthGetXingZuoHelper {

    public static String star(int month, int day) {
        // Stays empty when no range matches, e.g. month 13. Day is not checked against month
        // length, so 2/30 still matches the 2/19–3/20 range.
        String star = "";
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            star = "水瓶座";
        }
        if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            star = "双鱼座";
        }
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            star = "白羊座";
        }
        if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            star = "金牛座";
        }
        if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            star = "双子座";
        }
        if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            star = "巨蟹座";
        }
        if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            star = "狮子座";
        }
        if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            star = "处女座";
        }
        if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            star = "天秤座";
        }
        if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            star = "天蝎座";
        }
        if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            star = "射手座";
        }
        // Only this range spans the year end. Every test runs, but the twelve ranges do not
        // overlap, so at most one assigns star.
        if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            star = "摩羯座";
        }
        return star;
    }
}
