/*
 * Stand-in for the ad SDK's consent manager (not served here). There is no consent server: the
 * consent stays UNKNOWN and no form is asked for, unless a test's own call sets e or c_4. It never
 * invents a user's consent.
 */
package c.e.a;

import android.content.Context;

public class h {

    public static h instance;

    /** The consent. */
    public a_2 e = new a_2(a_2.d_2.UNKNOWN);
    /** Whether the consent form should show. */
    public a_2.c_2 c_4 = a_2.c_2.FALSE;

    /** The manager of the app. */
    public static h b(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    /** With no server to ask, the listener gets the consent that is known here. */
    public void requestConsentInfoUpdate(f listener) {
        listener.a(e);
    }
}
