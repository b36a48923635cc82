// Stand-in for the push-notification SDK (not served; push services are not rebuilt): keeps what
// the app gives it, contacting no network.
package logging;

public enum LogLevel {
    VERBOSE
}
