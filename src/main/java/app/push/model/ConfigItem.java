/*
 * Holds a key/value pair whose equality and hash code depend on the key alone, so two items with
 * the same key but different values are equal.
 */
package app.push.model;

/**
 * 配置项
 * 
 */
public final class ConfigItem {
    private String mKey;

    private String mValue;

    public ConfigItem(String key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    public final String getKey() {
        return mKey;
    }

    public final String getValue() {
        return mValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConfigItem other = (ConfigItem)obj;
        // Two items whose keys are both null are equal, whatever their values.
        if (mKey == null) {
            if (other.mKey != null) {
                return false;
            }
        } else if (!mKey.equals(other.mKey)) {
            return false;
        }
        return true;
    }

    /**
     * Uses only mKey, matching equals; a null key gives 31 * 1 + 0 = 31.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        result =
            31 * result + ((mKey == null) ? 0 : mKey.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "ConfigItem{mKey='" + mKey + "', mValue='" + mValue + '\'' + '}';
    }
}
