/*
 * Stand-in for the ad SDK's consent manager (not served here). There is no consent server: the
 * consent is UNKNOWN until the user gives one on the privacy screen, and no form is asked for,
 * unless a test's own call sets e or c_4. It keeps the consent that it is given in its own
 * preferences, so that it holds after a restart, and it never invents a user's consent.
 */
package c.e.a;

import android.content.Context;
import android.content.SharedPreferences;

public class h {

    public static h instance;

    public final SharedPreferences store;
    /** The consent. */
    public a_2 e;
    /** Whether the consent form should show. */
    public a_2.c_2 c_4 = a_2.c_2.FALSE;

    public h(Context context) {
        store = context.getSharedPreferences("consent_manager", Context.MODE_PRIVATE);
        e = new a_2(a_2.d_2.valueOf(store.getString("consent", a_2.d_2.UNKNOWN.name())));
    }

    /** The manager of the app. */
    public static h b(Context context) {
        if (instance == null) {
            instance = new h(context.getApplicationContext());
        }
        return instance;
    }

    /** With no server to ask, the listener gets the consent that is known here. */
    public void requestConsentInfoUpdate(f listener) {
        listener.a(e);
    }

    /** Takes the user's consent and keeps it. */
    public void setConsentStatus(a_2.d_2 status) {
        e = new a_2(status);
        store.edit().putString("consent", status.name()).apply();
    }
}
