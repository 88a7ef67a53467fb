/*
 * Declares an iz contract whose operations take either a short-plus-long key pair or a single long
 * key; two return a CompletionStage.
 */
package com.intellij.ide.o.u.o;

import java.util.List;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;

public interface A extends iz {
    /**
     * Interface fields are implicitly static and final, so each iv here is one instance shared by
     * all implementers.
     */
    iv<Boolean> B = new iv<>();
    iv<List<i0>> u = new iv<>();
    iv<i0> U = new iv<>();
    iv<s<List<com.intellij.ide.o.i.b>>> e = new iv<>();
    iv<s<String>> K_2 = new iv<>();

    void u(short keyHigh, long keyLow);

    j i_3(long key);

    CompletionStage i(short keyHigh, long keyLow);

    void i(@NotNull long key, @NotNull com.intellij.ide.o.i.b value);

    CompletionStage i(short keyHigh, long keyLow, String text);

    void w();

    void i_4(long key);

    void o(short keyHigh, long keyLow);
}
