// Stand-in for androidx.emoji.text.EmojiCompat (androidx.emoji:emoji): initialises at once and leaves
// text as given, since the device font draws emoji itself.
package androidx.emoji.text;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    private EmojiCompat() {}

    /** Initialises (replacing an earlier instance) and runs the callbacks registered on the config. */
    public static EmojiCompat init(Config config) {
        EmojiCompat emojiCompat = new EmojiCompat();
        instance = emojiCompat;
        Log.i("EmojiCompat", "init replaceAll=" + config.replaceAll);
        for (InitCallback callback : config.initCallbacks) {
            callback.onInitialized();
        }
        return emojiCompat;
    }

    public static EmojiCompat get() {
        EmojiCompat emojiCompat = instance;
        if (emojiCompat == null) throw new IllegalStateException("EmojiCompat is not initialized");
        return emojiCompat;
    }

    /** Initialisation is complete once an instance exists, so the callback runs at once. */
    public void registerInitCallback(InitCallback callback) {
        callback.onInitialized();
    }

    public CharSequence process(CharSequence text) {
        return text;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }

    public abstract static class Config {
        final List<InitCallback> initCallbacks = new ArrayList<>();
        boolean replaceAll;

        protected Config() {}

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Config registerInitCallback(InitCallback callback) {
            initCallbacks.add(callback);
            return this;
        }
    }
}
