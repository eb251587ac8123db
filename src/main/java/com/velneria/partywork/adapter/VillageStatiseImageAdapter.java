package com.velneria.partywork.adapter;

import android.content.Context;

import java.util.List;

/**
 * The village profile's photo grid: the same cells as a document detail's image grid.
 */
public class VillageStatiseImageAdapter extends AgencyDocumentdetailImageAdapter {

    public VillageStatiseImageAdapter(Context context, List<String> imagePaths) {
        super(context, imagePaths);
    }
}
