package com.jetbrains.php.debug;

import com.jetbrains.php.config.interpreters.PhpInterpreter;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Detects a potential debugger error for the given interpreter.
 */
@ApiStatus.Internal
public abstract class PhpDebugErrorDetector {
  /**
   * Returns null when no potential error is found for the interpreter.
   */
  @Nullable
  public abstract PhpDebuggerError detectPotentialError(@NotNull PhpInterpreter interpreter);
}
