/*
 * A process-wide flag that starts false again whenever the process restarts.
 */
package app.config;

/** Whether the re-adapt prompt has been shown in this process. */
public final class PopupState {
    public static boolean shown;
}
