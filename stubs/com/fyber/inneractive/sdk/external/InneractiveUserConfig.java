// Stand-in for Fyber Marketplace's user params: takes an age, keeps the gender.
package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {

    public enum Gender {
        MALE,
        FEMALE
    }

    private Gender mGender;

    public InneractiveUserConfig setAge(int age) {
        return this;
    }

    public InneractiveUserConfig setGender(Gender gender) {
        mGender = gender;
        return this;
    }

    public Gender getGender() {
        return mGender;
    }
}
