/*
 * Stand-in for the consent manager's listener of the consent form (not served here).
 */
package c.e.a;

public interface e {

    /** The form failed. */
    void a(c.e.a.n.a_2 error);
}
