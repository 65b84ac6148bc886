// Stand-in for the (unserved) JPush library: only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int errorCode, String alias, Set<String> tags);
}
