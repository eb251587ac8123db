// Stand-in for the JPush push SDK (cn.jpush.android.api): no push service can be had here.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the outcome of JPushInterface.setAliasAndTags: 0 and the alias and tags now bound.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
