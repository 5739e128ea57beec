// Stand-in for ActiveAndroid's Select query (not served by Maven Central): new Select().from(Model.class).
package com.external.activeandroid.query;

import com.external.activeandroid.Model;

public class Select {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
