/*
 * Base for debugger requests that expect a typed response R; it adds a transaction id, an optional
 * data section and a timeout with its callback to the option list. serialize is final and writes
 * the name, then -i with the request id, then the added options, then " -- " and the encoded data
 * if any. Subclasses therefore only choose the name and add options or data. The id stays -1 until
 * setRequestId is called, and the timeout stays -1 with no callback until setTimeout.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.Pair;
import com.jetbrains.php.debug.connection.Request;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public abstract class DbgpRequest<R extends DbgpResponse> extends DbgpOutputMessage implements Request<R> {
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
  public static final String BREAKPOINT_GET_REQUEST = "breakpoint_get";
  public static final String FEATURE_SET_REQUEST = "feature_set";
  public static final String PROPERTY_SET_REQUEST = "property_set";
  public static final String CONTEXT_GET_REQUEST = "context_get";
  public static final String FEATURE_GET_REQUEST = "feature_get";
  public static final String STDOUT_REQUEST = "stdout";
  public static final String PROPERTY_GET_REQUEST = "property_get";

  public static final String STDERR_REQUEST = "stderr";
  public static final String CLOUD_INIT_REQUEST = "cloudinit";
  public static final String CLOUD_STOP_REQUEST = "cloudstop";

  /**
   * Immutable set (Set.of) that groups the run, detach, step, stop and status command names.
   */
  public static final Set<String> STATUS_RESPONSE_SET = Set.of(
    RUN_REQUEST,
    DETACH_REQUEST,
    STEP_INTO_REQUEST,
    STEP_OUT_REQUEST,
    STEP_OVER_REQUEST,
    STOP_REQUEST,
    STATUS_REQUEST
  );

  /**
   * Immutable set that groups property_set, feature_set, stderr and stdout.
   */
  public static final Set<String> SET_RESPONSE_SET = Set.of(PROPERTY_SET_REQUEST, FEATURE_SET_REQUEST, STDERR_REQUEST, STDOUT_REQUEST);

  /**
   * Single-letter option names; c and d each appear under two constants, so the meaning of such a
   * letter depends on the command it is added to.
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
   * -1 marks an absent depth, context or page; CURRENT_STACK_DEPTH is 0, so the sentinel never
   * equals it.
   */
  public static final int NO_STACK_DEPTH = -1;
  public static final int NO_CONTEXT_ID = -1;
  public static final int NO_PAGE = -1;
  public static final int CURRENT_STACK_DEPTH = 0;

  /**
   * -1 until setTimeout is called; the timeout and its callback are always set together.
   */
  private int myTimeout = -1;
  private Runnable myOnTimeout;

  /**
   * -1 until setRequestId assigns the id that is written after -i.
   */
  private int myRequestId = -1;

  /**
   * Holds the text already encoded by DbgpUtil.encode; null means no data section is written.
   */
  private String myData;

  @Override
  public int getRequestId() {
    return myRequestId;
  }

  @Override
  public void setRequestId(final int requestId) {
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

  @Override
  public void setTimeout(final int timeout, @NotNull final Runnable onTimeout) {
    myTimeout = timeout;
    myOnTimeout = onTimeout;
  }

  protected DbgpRequest(final @NotNull String name) {
    super(name);
  }

  /**
   * If the encoding is unsupported, the exception is swallowed and myData keeps its previous
   * value, so with no earlier data nothing follows the options. Returns this for chaining.
   */
  public DbgpRequest<R> setData(final @NotNull String data, final @NotNull String encoding) {
    try {
      myData = DbgpUtil.encode(data, encoding);
    }
    catch (UnsupportedEncodingException ignore) {
      // ignore
    }

    return this;
  }

  @Override
  public final void serialize(final Writer out) throws IOException {
    out.write(myName);

    // The id always comes right after the name, e.g. step_over with id 5 starts "step_over -i 5".
    writeOption(out, ID_PARAMETER, String.valueOf(getRequestId()));

    for (final Pair<String, String> parameter : myParameters) {
      writeOption(out, parameter.getFirst(), parameter.getSecond());
    }

    // Data goes last, after " -- ", e.g. eval with id 7 ends "eval -i 7 -- " plus the encoded
    // expression.
    if (myData != null) {
      out.write(MessageFormat.format(DATA_FORMAT, myData));
    }
  }

  public static @NotNull FeatureSetRequest setMaxDepth(final int value) {
    return new FeatureSetRequest("max_depth", value);
  }

  public static @NotNull FeatureSetRequest setExtendedProperties() {
    return new FeatureSetRequest("extended_properties", 1);
  }

  public static @NotNull FeatureSetRequest setResolvedBreakpoints() {
    return new FeatureSetRequest("resolved_breakpoints", 1);
  }

  public static @NotNull FeatureSetRequest includeReturnValue() {
    return new FeatureSetRequest("breakpoint_include_return_value", 1);
  }

  public static @NotNull FeatureSetRequest setNotifications() {
    return new FeatureSetRequest("notify_ok", 1);
  }

  public static @NotNull FeatureSetRequest setDefaultMaxDepth() {
    return setMaxDepth(3);
  }

  /**
   * Boolean features use FeatureSetRequest's boolean constructor, whereas the flag factories above
   * pass a fixed 1.
   */
  public static @NotNull FeatureSetRequest setShowHidden(final boolean value) {
    return new FeatureSetRequest("show_hidden", value);
  }

  public static @NotNull FeatureSetRequest setMultipleSessions(final boolean value) {
    return new FeatureSetRequest("multiple_sessions", value);
  }

  public static @NotNull FeatureSetRequest setMaxChildren(final int value) {
    return new FeatureSetRequest("max_children", value);
  }

  /**
   * Mirrors serialize, but appends option values raw, without the quoting that writeOption
   * applies.
   */
  @Override
  public String toString() {
    final StringBuilder out = new StringBuilder();

    out.append(myName);
    out.append(" -").append(ID_PARAMETER).append(" ").append(getRequestId());

    for (final Pair<String, String> parameter : myParameters) {
      out.append(" -").append(parameter.getFirst()).append(" ").append(parameter.getSecond());
    }

    if (myData != null) {
      out.append(MessageFormat.format(DATA_FORMAT, myData));
    }

    return out.toString();
  }
}
