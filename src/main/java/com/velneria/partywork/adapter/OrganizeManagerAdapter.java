package com.velneria.partywork.adapter;

import android.content.Context;

import java.util.List;

/**
 * Organisation-management entry grid (org query, archive transfer, cadre appointments): the same
 * icon-and-name cells as the party-affairs grid, with 0 icons as empty fillers.
 */
public class OrganizeManagerAdapter extends PartyAffrisManagerAdapter {

    public OrganizeManagerAdapter(Context context, List<Integer> icon, List<String> text) {
        super(context, icon, text);
    }
}
