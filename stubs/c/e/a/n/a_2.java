/*
 * Stand-in for the consent manager's error (not served here): what failed and its cause, if any.
 */
package c.e.a.n;

public class a_2 {

    public final String a;
    public final Exception b;

    public a_2(String a, Exception b) {
        this.a = a;
        this.b = b;
    }
}
