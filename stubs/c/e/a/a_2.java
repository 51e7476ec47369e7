/*
 * Stand-in for the ad SDK's consent manager (not served here, and it has no consent server): the
 * consent of the user, UNKNOWN until the user gives one.
 */
package c.e.a;

public class a_2 {

    /** The consent status. */
    public enum d_2 { UNKNOWN, PERSONALIZED, NON_PERSONALIZED }

    /** Whether something applies: the consent form should show, for instance. */
    public enum c_2 { TRUE, FALSE, UNKNOWN }

    public final d_2 status;

    public a_2(d_2 status) {
        this.status = status;
    }

    /** The consent status. */
    public d_2 c() {
        return status;
    }
}
