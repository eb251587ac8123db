/*
 * Carries one row of a branch ranking as an EntityBean: star count and praise flag as text, an int
 * dzcount, a long totalHours, an id and the ranked user. It keeps the same ranking fields as
 * RankingEntity but holds a UserObj where RankingEntity keeps a name and head image, and unlike
 * that class it is not Parcelable.
 */
package com.velneria.partywork.bean.modle;

import com.velneria.partywork.bean.EntityBean;
import com.velneria.partywork.bean.UserObj;

public class BranchRankEntity extends EntityBean {
   private String starCount;
   private int dzcount;
   private String id;
   private String isPraiseForToday;
   /**
    * totalHours is a long and dzcount an int; both read as 0 when never set, so a missing value
    * and a real zero look the same.
    */
   private long totalHours;
   private UserObj user;

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public String getIsPraiseForToday() {
        return isPraiseForToday;
    }

    public void setIsPraiseForToday(String isPraiseForToday) {
        this.isPraiseForToday = isPraiseForToday;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDzcount() {
        return dzcount;
    }

    public void setDzcount(int dzcount) {
        this.dzcount = dzcount;
    }


    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    public UserObj getUser() {
        return user;
    }

    public void setUser(UserObj user) {
        this.user = user;
    }
}
