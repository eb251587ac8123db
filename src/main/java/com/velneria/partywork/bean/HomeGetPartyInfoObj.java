package com.velneria.partywork.bean;

/**
 * The signed-in member's card: the member, the learning ranking and the learning profile.
 */
public class HomeGetPartyInfoObj extends BaseBean {
    private UserObj user;
    private int rank;
    private LearningProfileObj learningProfile;

    public UserObj getUser() {
        return user;
    }

    public int getRank() {
        return rank;
    }

    public LearningProfileObj getLearningProfile() {
        return learningProfile;
    }
}
