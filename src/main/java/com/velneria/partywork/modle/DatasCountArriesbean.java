/*
 * Holds a statistics result as public fields grouped into nested holder types: a count breakdown,
 * a single member record, a basic record with its own nested member record and image path list,
 * and a list of member entries. No code here fills or reads the fields, so callers assign and read
 * them directly. Only the member-list entry type can be written to and rebuilt from an Android
 * Parcel. The three non-static nested classes keep a hidden reference to an outer instance and can
 * only be created through one, while the static list entry type stands alone. Most values are
 * stored as text, so numbers and flags need parsing by whoever reads them.
 */
package com.velneria.partywork.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DatasCountArriesbean {

    public PartyMemberCountStatisBean partyMemberCountStatis;
    public PartyMemberStatisBean partyMemberStatis;
    public BasicStatisBean basicStatis;
    /**
     * Stored as given with no checks, so it stays null if never assigned, as does msgContent.
     */
    public String level;
    public String msgContent;
    /**
     * Null until assigned. Its entries are the static Parcelable type, so each entry can be
     * written to a Parcel on its own even though the outer class cannot.
     */
    public ArrayList<PartyMemberDatas> partyMembers;

    /**
     * Non-static inner class: creating one needs an outer instance, as in outer.new
     * BasicStatisBean(), and each instance keeps a reference to that outer object.
     */
    public class BasicStatisBean{

        public String isCarries;
        public String id;
        public String runCondit;
        public String farmlandArea;
        public String lastCoexist;
        public String preArchives;
        public String showCreateTime;
        public String industry;
        public String population;
        public String groupCount;
        public String lastArchives;
        public String familyCount;
        public String lastIncome;
        public PartyMemberInfo partyMember;
        /**
         * Null until assigned; callers must handle a null list separately from an empty one.
         */
        public ArrayList<String> detailImgPaths;

        /**
         * Inner class of an inner class, so building one needs a BasicStatisBean, which in turn
         * needs an outer bean. It shares most field names with PartyMemberDatas but is a separate
         * type and is not Parcelable.
         */
        public class PartyMemberInfo{

            public String dist;
            public String isJoinGroup;
            public String idcard;
            public String name;
            public String personRemark;
            public String motto;
            public String orgDuties;
            public String phone;
            public String showOfficeDate;
            public String province;
            public String courseHoursForYear;
            public String showCreateTime;
            public String starCount;
            public String payStateForYear;
            public String isFlow;
            public String showJoinPartyDate;
            public String sex;
            public String development;
            public String age;
            public String totalHours;
            public String workUnit;
            public String todayHours;
            public String isPunish;
            public String nation;
            public String roleDispayName;
            public String isShuji;

        }

    }

    /**
     * Follows the same non-static nesting rule as the other inner holders and is not Parcelable,
     * so it cannot go through a Parcel as it is.
     */
    public class PartyMemberStatisBean{

        public String address;
        public String totalPraiseCount;
        public String idcard;
        public String motto;
        public String roleDispayName;
        public String phone;
        public String totalHours;
        public String sex;
        public String development;
        public String showOfficeDate;
        public String personRemark;
        public String workUnit;
        public String age;
        public String name;
        public String education;
        public String showCreateTime;
        public String city;
        public String isJoinGroup;
        public String courseHoursForYear;
        public String showJoinPartyDate;
        public String isPraiseForToday;
        public String payStateForYear;
        public String stage;
        public String id;
        public String photoPath;
        public String todayHours;
        public String starCount;
        public String province;

    }

    /**
     * Mixes types: the two counts declared int default to 0 when never set, while every other
     * count is a String that stays null. A missing male or female count therefore cannot be told
     * apart from a real zero.
     */
    public class PartyMemberCountStatisBean{

        public int maleCount;
        public String id;
        public String showCreateTime;
        public String partyMemberCount;
        public String poorCount;
        public String juniorCollege;
        public String belowJuniorCount;
        public String floatingCount;
        public String midSchCount;
        public String highSchCount;
        public String below35Count;
        public String upper36to45Count;
        public String upper46to59Count;
        public String upper60Count;
        public int femaleCount;

    }

    /**
     * Static nested class, so the CREATOR can build an entry from a Parcel without any outer
     * instance.
     */
    public static class PartyMemberDatas implements Parcelable{

        public String displayBirthday;
        public String orgType;
        public String phone;
        public String sex;
        public String development;
        public String showCreateTime;
        public String isPraiseForToday;
        public String education;
        public String stage;
        public String city;
        public String photoPath;
        public String id;
        public String identity;
        public String isPraise;
        public String isPoor;
        public String roleNum;
        public String workUnit;
        public String isPunish;
        public String name;
        public String age;
        public String province;
        public String isFlow;
        public String totalHours;
        public String courseHoursForYear;
        public String roleDispayName;
        public String idcard;
        public String orgDuties;
        public String isJoinGroup;
        public String todayHours;
        public String nation;
        public String isShuji;
        public String showJoinPartyDate;
        public String personRemark;
        public String starCount;
        public String payStateForYear;
        public String showOfficeDate;
        public String motto;
        public String dist;

        /**
         * Leaves every field null; the Parcel constructor below is the other way to build an
         * entry.
         */
        public PartyMemberDatas() {
        }

        /**
         * Returns 0 because only strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 38 fields as strings in a fixed order, and the Parcel constructor must read
         * them back in exactly the same sequence. Adding, removing or reordering a field here
         * without the same change there shifts every later value; for example, dropping phone here
         * would make the sex value read into phone.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.displayBirthday);
            dest.writeString(this.orgType);
            dest.writeString(this.phone);
            dest.writeString(this.sex);
            dest.writeString(this.development);
            dest.writeString(this.showCreateTime);
            dest.writeString(this.isPraiseForToday);
            dest.writeString(this.education);
            dest.writeString(this.stage);
            dest.writeString(this.city);
            dest.writeString(this.photoPath);
            dest.writeString(this.id);
            dest.writeString(this.identity);
            dest.writeString(this.isPraise);
            dest.writeString(this.isPoor);
            dest.writeString(this.roleNum);
            dest.writeString(this.workUnit);
            dest.writeString(this.isPunish);
            dest.writeString(this.name);
            dest.writeString(this.age);
            dest.writeString(this.province);
            dest.writeString(this.isFlow);
            dest.writeString(this.totalHours);
            dest.writeString(this.courseHoursForYear);
            dest.writeString(this.roleDispayName);
            dest.writeString(this.idcard);
            dest.writeString(this.orgDuties);
            dest.writeString(this.isJoinGroup);
            dest.writeString(this.todayHours);
            dest.writeString(this.nation);
            dest.writeString(this.isShuji);
            dest.writeString(this.showJoinPartyDate);
            dest.writeString(this.personRemark);
            dest.writeString(this.starCount);
            dest.writeString(this.payStateForYear);
            dest.writeString(this.showOfficeDate);
            dest.writeString(this.motto);
            dest.writeString(this.dist);
        }

        /**
         * Reads the 38 strings back in the order writeToParcel wrote them, and a null written for
         * an unset field comes back as null.
         */
        protected PartyMemberDatas(Parcel in) {
            this.displayBirthday = in.readString();
            this.orgType = in.readString();
            this.phone = in.readString();
            this.sex = in.readString();
            this.development = in.readString();
            this.showCreateTime = in.readString();
            this.isPraiseForToday = in.readString();
            this.education = in.readString();
            this.stage = in.readString();
            this.city = in.readString();
            this.photoPath = in.readString();
            this.id = in.readString();
            this.identity = in.readString();
            this.isPraise = in.readString();
            this.isPoor = in.readString();
            this.roleNum = in.readString();
            this.workUnit = in.readString();
            this.isPunish = in.readString();
            this.name = in.readString();
            this.age = in.readString();
            this.province = in.readString();
            this.isFlow = in.readString();
            this.totalHours = in.readString();
            this.courseHoursForYear = in.readString();
            this.roleDispayName = in.readString();
            this.idcard = in.readString();
            this.orgDuties = in.readString();
            this.isJoinGroup = in.readString();
            this.todayHours = in.readString();
            this.nation = in.readString();
            this.isShuji = in.readString();
            this.showJoinPartyDate = in.readString();
            this.personRemark = in.readString();
            this.starCount = in.readString();
            this.payStateForYear = in.readString();
            this.showOfficeDate = in.readString();
            this.motto = in.readString();
            this.dist = in.readString();
        }

        /**
         * The Android framework uses this to rebuild entries. createFromParcel delegates to the
         * protected constructor, and newArray returns an array of the requested length whose slots
         * are all null.
         */
        public static final Creator<PartyMemberDatas> CREATOR = new Creator<PartyMemberDatas>() {
            @Override
            public PartyMemberDatas createFromParcel(Parcel source) {
                return new PartyMemberDatas(source);
            }

            @Override
            public PartyMemberDatas[] newArray(int size) {
                return new PartyMemberDatas[size];
            }
        };
    }
}
