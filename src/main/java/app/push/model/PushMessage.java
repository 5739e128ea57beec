/*
 * Carries one push message's fields as plain setter/getter pairs, except pushType, which has no
 * setter and is recomputed from the flag bits on each setFlags call.
 */
package app.push.model;

/**
 * 推送消息实体对象
 * 
 */
public class PushMessage extends PushMessageBase {
    /** 消息id */
    private int messageId;
    /** 消息标识 */
    private int flags;
    private int channel;
    /** 消息优先级 */
    private int priority;
    /** 消息类型 */
    private int pushType;
    /** 消息标题 */
    private String title;
    /** 消息内容 */
    private String content;
    /** 消息是否启禁用 */
    private boolean enabled;

    /**
     * 根据标识位计算推送消息类型，0x20 位优先于 0x10 位
     * 
     * @return pushType
     */
    private int computePushType() {
        // Examples: flags 0x30 gives 0 because 0x20 wins; 0x10 gives 1; 0 gives 0. So only 0x10
        // without 0x20 yields 1.
        if ((flags & 0x20) != 0) {
            return 0;
        }
        if ((flags & 0x10) != 0) {
            return 1;
        }
        return 0;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
        // Keeps pushType in step with flags; before the first setFlags call it holds the int
        // default 0.
        this.pushType = computePushType();
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getFlags() {
        return flags;
    }

    public int getChannel() {
        return channel;
    }

    public int getPriority() {
        return priority;
    }

    
    public int getPushType() {
        return pushType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
