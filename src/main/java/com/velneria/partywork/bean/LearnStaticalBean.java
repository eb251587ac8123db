/*
 * Holds one learningYearLog object with thirteen double fields: month1Hours through month12Hours,
 * declared out of order, plus yearMarker. The nested class is non-static, so creating one needs an
 * enclosing LearnStaticalBean instance.
 */
package com.velneria.partywork.bean;

public class LearnStaticalBean extends BaseBean {

    public LearningYearLong learningYearLog;

    public class LearningYearLong extends EntityBean{

        public double month8Hours;
        public double month7Hours;
        public double month10Hours;
        public double month6Hours;
        public double month9Hours;
        public double month11Hours;
        public double month2Hours;
        public double yearMarker;
        public double month5Hours;
        public double month1Hours;
        public double month12Hours;
        public double month4Hours;
        public double month3Hours;

    }
}
