/*
 * Single-method contract through which implementers receive a non-null G instance.
 */
package com.intellij.ide.M.v;

import org.jetbrains.annotations.NotNull;

public interface D {
  void Z(@NotNull G content);
}
