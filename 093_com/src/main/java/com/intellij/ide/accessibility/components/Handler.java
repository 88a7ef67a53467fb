/*
 * Single-method callback interface whose implementations are called with a non-null CardType.
 */
package com.intellij.ide.accessibility.components;

import org.jetbrains.annotations.NotNull;

public interface Handler {
    void handle(@NotNull CardType currentCardType);
}
