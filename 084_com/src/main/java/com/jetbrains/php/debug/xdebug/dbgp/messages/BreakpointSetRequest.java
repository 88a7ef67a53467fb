/*
 * Abstract base for DBGP "breakpoint_set" commands that fixes the command name. Concrete
 * breakpoint kinds extend it and add parameters using the names, breakpoint types and states
 * defined here.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public abstract class BreakpointSetRequest extends DbgpRequest<BreakpointSetResponse> {
  public static final String PARAMETER_TYPE = "t";
  public static final String PARAMETER_FILE_URL = "f";
  public static final String PARAMETER_STATE = "s";
  public static final String PARAMETER_LINE_NUMBER = "n";
  public static final String PARAMETER_CONDITION = "n";
  public static final String PARAMETER_EXCEPTION = "x";
  public static final String PARAMETER_FUNCTION = "m";

  /**
   * DbgpBreakpoint.deserialize compares the type attribute against these same strings to decide
   * how to store a breakpoint's position. Changing a value here therefore changes parsing too.
   */
  protected static final String TYPE_LINE = "line";
  protected static final String TYPE_CALL = "call";
  protected static final String TYPE_RETURN = "return";
  protected static final String TYPE_EXCEPTION = "exception";
  protected static final String TYPE_CONDITIONAL = "conditional";
  protected static final String TYPE_WATCH = "watch";

  /**
   * These match the serialized values in DbgpBreakpointState, so a state sent in a request parses
   * back to the same enum constant.
   */
  protected static final String STATE_ENABLED = "enabled";
  protected static final String STATE_DISABLED = "disabled";

  public BreakpointSetRequest() {
    super("breakpoint_set");
  }
}
