/*
 * Exposes partyConstitution and its mobilHtmlPath as public fields with no accessors, so callers
 * read and write them directly.
 */
package com.velneria.partywork.bean.push;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.EntityBean;

public class PartyConstitutionBean extends BaseBean{

    public PartyConstitutionData partyConstitution;


    /**
     * Non-static inner class, so each PartyConstitutionData instance needs an enclosing
     * PartyConstitutionBean.
     */
    public class PartyConstitutionData extends EntityBean
    {
        public String mobilHtmlPath;
    }


}
