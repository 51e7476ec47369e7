/*
 * Reacts to a consent info update from the splash screen, either handing work to the activity's
 * consent loader or starting the main activity right away.
 */
package app.timer.support;

import c.e.a.a_2;
import c.e.a.d_2;

import org.seldefen.Timer.SplashActivity;

public class ConsentInfoUpdateListener implements c.e.a.f {

    public final SplashActivity activity;
    public final c.e.a.h consentManager;

    public ConsentInfoUpdateListener(SplashActivity activity, c.e.a.h manager) {
        this.activity = activity;
        consentManager = manager;
    }

    public void a(a_2 consentStatus) {
        // When the manager's c_4 flag is TRUE, the loader path is taken and the main activity is
        // not launched here; ConsentFormListener launches it if an error is reported.
        if (consentManager.c_4 == a_2.c_2.TRUE) {
            // The loader is kept on the activity and built only once, so repeated updates reuse
            // it.
            if (activity.consentLoader == null) {
                d_2.d_3 builder = new d_2.d_3(activity);
                builder.b = new ConsentFormListener(activity);
                activity.consentLoader = new d_2(builder, (byte) 0);
            }

            // The wrapper passed to d_2.c depends on whether the loader's d field equals 3.
            if (activity.consentLoader.d == 3) {
                d_2.c(new c.e.a.c_2(activity.consentLoader));
            } else {
                d_2.c(new c.e.a.b_2(activity.consentLoader));
            }

        } else {
            // UNKNOWN launches without a personalization flag; any other status passes true only
            // for PERSONALIZED.
            if (consentStatus.c() == a_2.d_2.UNKNOWN) {
                SplashActivity.launchMainActivity(activity);
            } else {
                boolean personalized = (consentStatus.c() == a_2.d_2.PERSONALIZED);
                SplashActivity.launchMainActivityWith(activity, personalized);
            }
        }
    }
}
