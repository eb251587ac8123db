/*
 * Holds one TheCylBean under the communistTeam property, set and read only through its setter and
 * getter, with no defaulting or checks.
 */
package com.velneria.partywork.bean.push;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.TheCylBean;

public class CommunistTeamObj extends BaseBean {

    private TheCylBean communistTeam;

    public TheCylBean getCommunistTeam() {
        return communistTeam;
    }

    public void setCommunistTeam(TheCylBean communistTeam) {
        this.communistTeam = communistTeam;
    }
}
