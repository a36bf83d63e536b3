/*
 * Returns paging texts by key from one bundle loaded when the class initializes; an unknown key
 * throws MissingResourceException.
 */
package app.common.paging.i18n;

import java.util.ResourceBundle;

public final class Messages {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("app.common.paging.i18n.messages");

    private Messages() {
    }

    public static String get(String key) {
        return BUNDLE.getString(key);
    }
}
