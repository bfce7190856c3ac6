/*
 * Copies text through the clipboard service and reads back only the first item; when the service
 * is missing, the copy is skipped and a read gives empty text.
 */
package io.lorravan.contract.common.utlis;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        copyText(AppContext.getApplication(), text);
    }

    public static void copy(CharSequence text) {
        copyText(text);
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip is plain text labelled "text"; the label is only descriptive metadata for
            // the clipboard.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * The text on the clipboard, or an empty string when it holds none.
     */
    public static String getText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // getText is null for an item that holds a URI or an intent rather than text, and such an
        // item reads as "".
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }
}
