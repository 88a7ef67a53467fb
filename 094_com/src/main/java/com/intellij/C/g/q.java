/*
 * Contract for queries keyed by long or date parts that return flags, strings, an int or Date
 * objects; C supplies defaults for Z_3 and K_3.
 */
package com.intellij.C.g;

import com.intellij.openapi.util.NlsContexts;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface q {
    String q(long l);

    boolean u(long l);

    @Nullable Date Z(int year, char marker, int day);

    String Z(long time);

    boolean v(long l);

    boolean Z_3(long l);

    boolean C_5(long time);

    boolean q_3(long time);

    boolean g(long time);

    boolean K(long time);

    int C_6(long time);

    Date u_3(long time);

    @NlsContexts.Label @Nullable String K_3(long date);
}
