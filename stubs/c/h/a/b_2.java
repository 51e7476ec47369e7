/*
 * Stand-in for the colour picker library's callback (not served here).
 */
package c.h.a;

public interface b_2 {

    /** The colour picked. */
    void a(int color);
}
