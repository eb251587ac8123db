package com.velneria.partywork.bean;

/**
 * The paper of one exam: its head data under result.
 */
public class ExamInfoBean extends ExamBaseBean {
    private ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }

    /**
     * Title, issuer, time window, duration in minutes (0: no limit), the member's answer count so far,
     * the allowed count (0: no limit), the best score and the full score.
     */
    public static class ResultInfo extends BaseBean {
        private String title;
        private String publicUnit;
        private String startTime;
        private String endTime;
        private int duration;
        private int answerStatus;
        private int num;
        private int maxsource;
        private int counts;

        public String getTitle() {
            return title;
        }

        public String getPublicUnit() {
            return publicUnit;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getDuration() {
            return duration;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public int getNum() {
            return num;
        }

        public int getMaxsource() {
            return maxsource;
        }

        public int getCounts() {
            return counts;
        }
    }
}
