package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the push SDK's answer to setting the alias and tags. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
