/*
 * Static entry points to the HTTP layer: request() and init() each fetch their plugin from the
 * OkHttpFactory singleton, so setup and requests share one factory.
 */
package tech.galvirix.https;

import tech.galvirix.https.okhttpfactory.OkHttpFactory;
import tech.galvirix.https.okhttpfactory.plugins.OkHttpInitPlugin;
import tech.galvirix.https.okhttpfactory.plugins.OkHttpPlugin;

public class LKBaseHttp{

    /**
     * 用于调起网络请求
     */
    public static OkHttpPlugin request(){
        return OkHttpFactory.getInstance().getHttpPlugin();
    }

    /**
     * 用于初始设置（SSL证书，超时等）
     */
    public static OkHttpInitPlugin init(){
        return OkHttpFactory.getInstance().getInitPlugin();
    }

}
