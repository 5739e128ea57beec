// Stand-in for the vivo push SDK's message base type that the vendored app.push.model.PushMessage
// extends (not served; PushMessage uses only its own fields).
package app.push.model;

public abstract class PushMessageBase {
}
