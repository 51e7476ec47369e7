/*
 * Stand-in for the consent manager's task that loads the consent form (not served here).
 */
package c.e.a;

public class b_2 implements Runnable {

    public final d_2 form;

    public b_2(d_2 form) {
        this.form = form;
    }

    @Override
    public void run() {
        form.load();
    }
}
