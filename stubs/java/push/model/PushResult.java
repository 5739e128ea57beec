// Stand-in for the heytap push SDK's result type, as the vendored push.callback.PushReceiver names it
// (not served; nothing in the app makes or reads one).
package push.model;

public class PushResult {
}
