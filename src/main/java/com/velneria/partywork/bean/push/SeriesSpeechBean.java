/*
 * Exposes seriesSpeech and its mobilHtmlPath as public fields; SeriesSpeechData is a non-static
 * inner class tied to its enclosing bean.
 */
package com.velneria.partywork.bean.push;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.EntityBean;

public class SeriesSpeechBean extends BaseBean{

    public SeriesSpeechData seriesSpeech;


    public class SeriesSpeechData extends EntityBean
    {
        public String mobilHtmlPath;
    }


}
