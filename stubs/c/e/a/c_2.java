/*
 * Stand-in for the consent manager's task that shows the loaded consent form (not served here).
 */
package c.e.a;

public class c_2 implements Runnable {

    public final d_2 form;

    public c_2(d_2 form) {
        this.form = form;
    }

    @Override
    public void run() {
        form.show();
    }
}
