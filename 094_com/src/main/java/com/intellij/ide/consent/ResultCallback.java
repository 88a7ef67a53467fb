/*
 * Single-method callback that receives a non-null Mode once a result is ready.
 */
package com.intellij.ide.consent;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {

  void onComplete(@NotNull Mode mode);
}
