/*
 * A feature_get command that names the queried feature with the -n option, e.g. "feature_get -i 3
 * -n max_depth".
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class FeatureGetRequest extends DbgpRequest<FeatureGetResponse> {
  public FeatureGetRequest(final @NotNull String featureName) {
    super(FEATURE_GET_REQUEST);

    addParameter(PARAMETER_NAME, featureName);
  }
}
