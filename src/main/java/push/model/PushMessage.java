/*
 * Push event record that toJson serializes to a JSON string. messageType defaults to 4096 and
 * eventTime to the creation time; the three-argument constructor keeps 4096 and leaves globalId
 * and taskId null.
 */
package push.model;

import android.text.TextUtils;

import com.heytap.mcssdk.utils.LogUtil;

import org.json.JSONObject;

public class PushMessage {
    private String appPackage;
    private String eventId;
    private String globalId;
    private int messageType = 4096;
    private String property;
    private String taskId;
    private long eventTime = System.currentTimeMillis();

    public PushMessage() {
    }

    public PushMessage(int messageType, String appPackage, String globalId, String taskId, String eventId, String property) {
        setMessageType(messageType);
        setAppPackage(appPackage);
        setGlobalId(globalId);
        setTaskId(taskId);
        setEventId(eventId);
        setProperty(property);
    }

    public PushMessage(String appPackage, String eventId, String property) {
        this(4096, appPackage, null, null, eventId, property);
    }

    /**
     * messageType, eventID, appPackage and eventTime are written with putOpt, which omits null
     * values, while globalID, taskID and property are added only when non-empty. For example, new
     * PushMessage("pkg", "e1", null).toJson() yields messageType 4096, eventID "e1", appPackage
     * "pkg" and eventTime, with no other keys.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("messageType", Integer.valueOf(this.messageType));
            json.putOpt("eventID", this.eventId);
            json.putOpt("appPackage", this.appPackage);
            json.putOpt("eventTime", Long.valueOf(this.eventTime));
            if (!TextUtils.isEmpty(this.globalId)) {
                json.putOpt("globalID", this.globalId);
            }
            if (!TextUtils.isEmpty(this.taskId)) {
                json.putOpt("taskID", this.taskId);
            }
            if (!TextUtils.isEmpty(this.property)) {
                json.putOpt("property", this.property);
            }
            return json.toString();
        } catch (Exception e) {
            // On failure the error is logged and the JSON built so far is still returned.
            LogUtil.e(e.getLocalizedMessage());
            return json.toString();
        }
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
