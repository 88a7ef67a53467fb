/*
 * Builds a DBGP feature_set command that asks the debugger engine to change one named feature.
 * Each of the three constructors sets the command name, then adds the feature name under "n" and
 * the value under "v". They differ only in whether the value is a string, an int or a boolean, and
 * addParameter decides how each type is written out.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Xdebug feature set command: sets the value for a feature.
 *
 */
@ApiStatus.Internal
public class FeatureSetRequest extends DbgpRequest<SetResponse> {
  /**
   * Feature keys meant to be passed as the first constructor argument, so callers need not spell
   * the protocol names themselves.
   */
  public static final String FEATURE_SHOW_HIDDEN = "show_hidden";
  public static final String FEATURE_MAX_DEPTH = "max_depth";
  public static final String FEATURE_MAX_CHILDREN = "max_children";
  public static final String FEATURE_EXTENDED_PROPERTIES = "extended_properties";
  public static final String FEATURE_RESOLVED_BREAKPOINTS = "resolved_breakpoints";
  public static final String INCLUDE_RETURN_VALUE = "breakpoint_include_return_value";
  public static final String FEATURE_NOTIFICATIONS = "notify_ok";

  public static final String FEATURE_MULTIPLE_SESSIONS = "multiple_sessions";

  /**
   * Sets new feature value
   */
  public FeatureSetRequest(@NotNull String featureName, @NotNull String featureValue) {
    super("feature_set");
    addParameter("n", featureName);
    addParameter("v", featureValue);
  }

  public FeatureSetRequest(@NotNull String featureName, int featureValue) {
    super("feature_set");
    addParameter("n", featureName);
    addParameter("v", featureValue);
  }

  public FeatureSetRequest(@NotNull String featureName, boolean featureValue) {
    super("feature_set");
    addParameter("n", featureName);
    addParameter("v", featureValue);
  }
}
