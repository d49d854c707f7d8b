// Stand-in for FairBid's user gender.
package com.fyber.fairbid.user;

public enum Gender {
    MALE,
    FEMALE
}
