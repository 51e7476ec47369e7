/*
 * Stand-in for the consent manager's listener of a consent update (not served here).
 */
package c.e.a;

public interface f {

    /** The consent is known. */
    void a(a_2 consent);
}
