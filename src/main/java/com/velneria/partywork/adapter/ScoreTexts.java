package com.velneria.partywork.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velneria.partywork.bean.AchievementsItemsBean;

import java.util.IdentityHashMap;

/**
 * Score text typed for each item, so a recycled score field shows the text of the item it is bound
 * to. Used by the self and final appraisal score lists.
 */
class ScoreTexts {
    private final IdentityHashMap<AchievementsItemsBean.AchievementsItemsDataBean, String> texts = new IdentityHashMap<>();

    /** Binds the field to the item: it shows what was typed for the item, and keeps what is typed now. */
    void bind(final EditText field, AchievementsItemsBean.AchievementsItemsDataBean item) {
        if (field.getTag() == null) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Object tag = field.getTag();
                    if (tag instanceof AchievementsItemsBean.AchievementsItemsDataBean) {
                        texts.put((AchievementsItemsBean.AchievementsItemsDataBean) tag, s.toString());
                    }
                }
            });
        }
        field.setTag(item);
        String saved = texts.get(item);
        field.setText(saved == null ? "" : saved);
    }
}
