/*
 * Declares an activity whose layout is named by the LKContentView annotation and whose initData
 * hook does nothing.
 */
package com.velneria.partywork.activity.task;

import com.velneria.partywork.R;
import com.velneria.partywork.app.PartyBaseActivity;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;

@LKContentView(R.layout.activity_tmc_plan_document_detial)
public class TMCPlanDocumentDetialActivity extends PartyBaseActivity {
    @Override
    protected void initData() {
    }
}
