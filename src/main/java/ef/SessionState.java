/*
 * A process-wide mutable static; FirebasePresenter sends its current value with every validation.
 */
package ef;

/**
 * State of this run of the app: the random code of the current panel request.
 */
public class SessionState {

    /**
     * Starts empty in each process until something assigns it.
     */
    public static String requestCode = "";
}
