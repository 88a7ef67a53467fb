/*
 * Declares a single-method callback that receives a non-null ConsentFlags value.
 */
package com.intellij.ide.accessibility;

import org.jetbrains.annotations.NotNull;

public interface Handler {
  void handle(@NotNull ConsentFlags consentFlags);
}
