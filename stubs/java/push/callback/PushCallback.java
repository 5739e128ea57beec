// Stand-in for the heytap push SDK's callback type, as the vendored push.api.PushApi names it
// (not served; nothing in the app implements or calls it).
package push.callback;

public interface PushCallback {
}
