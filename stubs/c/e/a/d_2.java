/*
 * Stand-in for the consent manager's consent form (not served here). The form comes from the consent
 * server, and there is none: loading it, or showing it, reports an error to the form's listener.
 */
package c.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d_2 {

    /** The builder of a form: the context and the form's listener. */
    public static class d_3 {
        public final Context a;
        public e b;

        public d_3(Context context) {
            a = context;
        }
    }

    public final d_3 builder;
    /** The state of the form: 0 new, 2 failed, 3 loaded. */
    public int d = 0;

    public d_2(d_3 builder, byte unused) {
        this.builder = builder;
    }

    /** Runs the task on the main thread. */
    public static void c(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void load() {
        d = 2;
        builder.b.a(new c.e.a.n.a_2("the consent form cannot load: no consent server", null));
    }

    public void show() {
        builder.b.a(new c.e.a.n.a_2("the consent form is not loaded", null));
    }
}
