/*
 * Wraps a single PhpExecutionStack as the debugger's suspend context and returns it as the active
 * stack each time it is asked. The list constructor builds that stack from frames, and getTopFrame
 * delegates to it.
 */
package com.jetbrains.php.debug.common;

import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XSuspendContext;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspend context backed by a single execution stack.
 */
@ApiStatus.Internal
public class PhpSuspendContext extends XSuspendContext {
  private final PhpExecutionStack myExecutionStack;

  public PhpSuspendContext(@NotNull PhpExecutionStack executionStack) {
    myExecutionStack = executionStack;
  }

  public PhpSuspendContext(@NotNull List<PhpStackFrame> stackFrames) {
    this(new PhpExecutionStack(stackFrames));
  }

  @Nullable
  public PhpStackFrame getTopFrame() {
    // The result comes straight from the stack and may be null.
    return myExecutionStack.getTopFrame();
  }

  @Override
  public XExecutionStack getActiveExecutionStack() {
    return myExecutionStack;
  }
}
