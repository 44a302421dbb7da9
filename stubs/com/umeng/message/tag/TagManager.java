// Stand-in for the Umeng push client, whose work is done by Umeng's cloud, which can't be had here.
// Tags are kept on the device.
package com.umeng.message.tag;

import android.content.SharedPreferences;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private static final String TAGS = "tags";
    private final SharedPreferences prefs;

    public TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private TreeSet<String> kept() {
        return new TreeSet<>(prefs.getStringSet(TAGS, new TreeSet<String>()));
    }

    public void addTags(TCallBack callBack, String... tags) {
        TreeSet<String> kept = kept();
        kept.addAll(Arrays.asList(tags));
        prefs.edit().putStringSet(TAGS, kept).apply();
        // Always reports success, at once, unlike Umeng, which answers after its server does.
        callBack.onMessage(true, new ITagManager.Result("ok", kept));
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        TreeSet<String> kept = kept();
        kept.removeAll(Arrays.asList(tags));
        prefs.edit().putStringSet(TAGS, kept).apply();
        callBack.onMessage(true, new ITagManager.Result("ok", kept));
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(kept()));
    }
}
