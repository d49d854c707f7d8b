// Stand-in for FairBid's user info: keeps the gender it is given.
package com.fyber.fairbid.user;

public class UserInfo {

    private static Gender sGender;

    public static void setGender(Gender gender) {
        sGender = gender;
    }

    public static Gender getGender() {
        return sGender;
    }
}
