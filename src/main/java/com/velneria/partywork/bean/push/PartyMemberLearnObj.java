/*
 * Wraps one PartyMemberLearnDataObj as partyMemberLearn, so title, mobilHtmlPath and videoPaths
 * are reached through getPartyMemberLearn(), which returns null until set.
 */
package com.velneria.partywork.bean.push;

import com.velneria.partywork.bean.BaseBean;

public class PartyMemberLearnObj extends BaseBean{

    private PartyMemberLearnDataObj partyMemberLearn;


    public PartyMemberLearnDataObj getPartyMemberLearn() {
        return partyMemberLearn;
    }

    public void setPartyMemberLearn(PartyMemberLearnDataObj partyMemberLearn) {
        this.partyMemberLearn = partyMemberLearn;
    }
}
