/*
 * Wraps the boolean preference "enabled", read afresh from the default SharedPreferences on every
 * call, so no value is cached.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** A stored on/off setting of the app, off when unset. */
public class AppSettings {
    private final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enabled", false);
    }
}
