// Stand-in for ActiveAndroid's Select query (not served by Maven Central): new Select().from(Model.class).
package com.external.activeandroid.query;

import b.c.a.d;

public class Select {
    public From from(Class<? extends d> table) {
        return new From(table);
    }
}
