// Stand-in for Fyber Marketplace's user params: age and gender.
package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {

    public enum Gender {
        MALE,
        FEMALE
    }

    private int mAge;
    private Gender mGender;

    public InneractiveUserConfig setAge(int age) {
        mAge = age;
        return this;
    }

    public int getAge() {
        return mAge;
    }

    public InneractiveUserConfig setGender(Gender gender) {
        mGender = gender;
        return this;
    }

    public Gender getGender() {
        return mGender;
    }
}
