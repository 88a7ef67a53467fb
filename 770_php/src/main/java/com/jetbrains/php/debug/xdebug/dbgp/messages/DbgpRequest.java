/*
 * Base for DBGP commands sent to the debugger engine. A subclass passes the command name to the
 * constructor and adds parameters, then serialize writes the name, the -i request id, every
 * parameter and any data as one string. The request id must be set through setRequestId before
 * serialize, because it is always written; until then it is -1. Parameters keep insertion order
 * and may repeat, and optional data always comes last. Static factories build FeatureSetRequest
 * instances for common engine features.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.Pair;
import com.jetbrains.php.debug.connection.Request;
import com.jetbrains.php.debug.dbgp.DbgpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class DbgpRequest<R extends DbgpResponse> extends DbgpOutputMessage implements Request<R> {

  /**
   * Each parameter is written as a space, a dash, the name, a space and the value, so request 7
   * with depth 0 gives ' -i 7 -d 0'.
   */
  private static final String PARAMETER_FORMAT = " -{0} {1}";
  /**
   * Data always follows the parameters, separated by ' -- '.
   */
  private static final String DATA_FORMAT = " -- {0}";

  private static final String ID_PARAMETER = "i";

  public static final String RUN_REQUEST = "run";
  public static final String DETACH_REQUEST = "detach";
  public static final String STEP_INTO_REQUEST = "step_into";
  public static final String STEP_OUT_REQUEST = "step_out";
  public static final String STEP_OVER_REQUEST = "step_over";
  public static final String STOP_REQUEST = "stop";
  public static final String STATUS_REQUEST = "status";
  public static final String EVAL_REQUEST = "eval";
  public static final String GET_STACK_REQUEST = "stack_get";
  public static final String CONTEXT_NAMES_REQUEST = "context_names";
  public static final String PROPERTY_VALUE_REQUEST = "property_value";
  public static final String BREAKPOINT_REMOVE_REQUEST = "breakpoint_remove";
  protected static final String BREAK_REQUEST = "break";
  public static final String BREAKPOINT_SET_REQUEST = "breakpoint_set";
  public static final String FEATURE_SET_REQUEST = "feature_set";
  public static final String PROPERTY_SET_REQUEST = "property_set";
  public static final String CONTEXT_GET_REQUEST = "context_get";
  public static final String FEATURE_GET_REQUEST = "feature_get";
  public static final String STDOUT_REQUEST = "stdout";
  public static final String PROPERTY_GET_REQUEST = "property_get";
  public static final String STDERR_REQUEST = "stderr";
  
  public static final Set<String> STATUS_RESPONSE_SET = new HashSet<String>(
    Arrays.asList(RUN_REQUEST, DETACH_REQUEST, STEP_INTO_REQUEST, STEP_OUT_REQUEST,
      STEP_OVER_REQUEST, STOP_REQUEST, STATUS_REQUEST));
  public static final Set<String> SET_RESPONSE_SET = new HashSet<String>(
    Arrays.asList(PROPERTY_SET_REQUEST, FEATURE_SET_REQUEST, STDERR_REQUEST, STDOUT_REQUEST));

  /**
   * The letters are per-command: 'c' serves both redirect target and context id, and 'd' serves
   * both depth and breakpoint id, so which constant applies depends on the command being built.
   */
  protected static final String PARAMETER_NAME = "n";
  protected static final String PARAMETER_REDIRECT_TO = "c";
  protected static final String PARAMETER_VALUE = "v";
  protected static final String PARAMETER_DEPTH = "d";
  protected static final String PARAMETER_CONTEXT_ID = "c";
  protected static final String PARAMETER_PAGE = "p";
  protected static final String PARAMETER_BREAKPOINT_ID = "d";
  protected static final String PARAMETER_LENGTH = "l";
  protected static final String PARAMETER_M = "m";

  /**
   * The -1 sentinels tell constructors such as PropertyGetRequest to leave the matching parameter
   * out, while CURRENT_STACK_DEPTH 0 is a real depth and is sent.
   */
  public static final int NO_STACK_DEPTH = -1;
  public static final int NO_CONTEXT_ID = -1;
  public static final int NO_PAGE = -1;
  public static final int CURRENT_STACK_DEPTH = 0;

  /**
   * Stays -1 until setRequestId is called; serialize writes whatever value is here.
   */
  private int myRequestId = -1;
  /**
   * An ordered list rather than a map, so parameters go out in the order added and a name may
   * appear more than once.
   */
  private final List<Pair<String, String>> myParameters = new ArrayList<Pair<String, String>>();
  private String myData;
  /**
   * -1 with a null callback until setTimeout stores both together.
   */
  private int myTimeout = -1;
  private Runnable myOnTimeout;

  private final String myName;

  @Override
  public int getRequestId() {
    return myRequestId;
  }

  @Override
  public void setRequestId(int requestId) {
    myRequestId = requestId;
  }

  @Override
  public int getTimeout() {
    return myTimeout;
  }

  @Override
  public Runnable getOnTimeout() {
    return myOnTimeout;
  }

  /**
   * Sets timeout for the request.
   * @param timeout timeout
   */
  @Override
  public void setTimeout(int timeout, @NotNull Runnable onTimeout) {
    myTimeout = timeout;
    myOnTimeout = onTimeout;
  }

  protected DbgpRequest(@NotNull String name) {
    myName = name;
  }

  /**
   * Converting through String.valueOf keeps numbers free of the locale grouping that MessageFormat
   * would apply to an Integer argument.
   */
  public DbgpRequest<R> addParameter(@NonNls @NotNull final String name, final int value) {
    return addParameter(name, String.valueOf(value));
  }

  /**
   * Booleans travel as 1 or 0, so true is sent as '1'.
   */
  public DbgpRequest<R> addParameter(@NonNls @NotNull final String name, final boolean value) {
    return addParameter(name, value ? 1 : 0);
  }

  public DbgpRequest<R> addParameter(@NonNls @NotNull final String name, @NonNls @NotNull final String value) {
    myParameters.add(Pair.create(name, value));
    return this;
  }

  /**
   * Stores the data as returned by DbgpUtils.encode. On an unsupported encoding the exception is
   * swallowed and myData keeps its earlier value, possibly null.
   */
  public DbgpRequest<R> setData(@NotNull final String data, @NotNull final String encoding) {
    try {
      myData = DbgpUtils.encode(data, encoding);
    } catch (UnsupportedEncodingException ignore) {
    }
    return this;
  }

  @Override
  public final void serialize(Writer out) throws IOException {
    out.write(myName);

    // The id is made a String first for the same reason as in addParameter, so id 1000 is written
    // as '1000' rather than '1,000'.
    out.write(MessageFormat.format(PARAMETER_FORMAT, ID_PARAMETER, String.valueOf(getRequestId())));
    for (Pair<String, String> parameter : myParameters) {
      out.write(MessageFormat.format(PARAMETER_FORMAT, parameter.getFirst(), parameter.getSecond()));
    }
    // Null data, the default, leaves out the '--' section entirely.
    if (myData != null) {
      out.write(MessageFormat.format(DATA_FORMAT, myData));
    }
  }

  @NotNull
  public static FeatureSetRequest setMaxDepth(final int value) {
    return new FeatureSetRequest("max_depth", value);
  }

  @NotNull
  public static FeatureSetRequest setDefaultMaxDepth() {
    return setMaxDepth(3);
  }

  @NotNull
  public static FeatureSetRequest setShowHidden(boolean value) {
    return new FeatureSetRequest("show_hidden", value);
  }

  @NotNull
  public static FeatureSetRequest setMultipleSessions(boolean value) {
    return new FeatureSetRequest("multiple_sessions", value);
  }

  @NotNull
  public static FeatureSetRequest setMaxChildren(final int value) {
    return new FeatureSetRequest("max_children", value);
  }
}
