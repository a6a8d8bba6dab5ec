// Stand-in for androidx.emoji.text.FontRequestEmojiCompatConfig (androidx.emoji:emoji): the config
// naming the downloadable emoji font; nothing is downloaded, the device font is used.
package androidx.emoji.text;

import android.content.Context;
import android.util.Log;

import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
        Log.i("EmojiCompat", "font request " + request.getQuery() + " from " + request.getProviderAuthority());
    }
}
