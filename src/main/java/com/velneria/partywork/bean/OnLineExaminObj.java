/*
 * Holds a question, a question bank, a bookmark and a recordId string, all as public fields. Every
 * nested class here is non-static and extends EntityBean, so each instance needs an enclosing
 * instance of its outer class.
 */
package com.velneria.partywork.bean;

public class OnLineExaminObj extends  BaseBean {

    public QuestionObj question;
    public QuestionBankObj questionBank;
    public BookMarkerObj bookMarker;
    public String recordId;

    public class QuestionObj extends EntityBean{
        public String answer;
        public int num;
        public String optionD;
        public String optionB;
        public String optionC;
        public String id;
        public String questions;
        public String optionA;
        public String userAnswer;

    }

    public class QuestionBankObj extends EntityBean{
        public String showCreateTime;
        public int count;
        public String id;
        public String title;

    }

    public class BookMarkerObj extends EntityBean{

        /**
         * Inside BookMarkerObj, the name QuestionObj resolves to the class nested here, not to the
         * outer QuestionObj. This field and the outer question field therefore have different
         * types, even though both classes declare the same fields.
         */
        public QuestionObj question;
        public int errorCount;
        public int successCount;
        public String id;
        /**
         * A long, unlike the int counters beside it; it reads 0 until set.
         */
        public long intervalTime;
        public String isEnd;

        public class QuestionObj extends EntityBean{
            public String answer;
            public int num;
            public String optionD;
            public String optionB;
            public String optionC;
            public String id;
            public String questions;
            public String optionA;
            public String userAnswer;

        }
    }
}
