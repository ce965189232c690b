// Stand-in for Firebase Dynamic Links' ShortDynamicLink: the link that was built.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Lacks getPreviewLink and getWarnings, which the real interface has.
 */
public interface ShortDynamicLink {
    Uri getShortLink();
}
