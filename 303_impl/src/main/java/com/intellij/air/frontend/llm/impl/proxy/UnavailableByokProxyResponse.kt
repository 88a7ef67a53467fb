/*
 * Yields a step that always reports the selected BYOK configuration as unavailable, used when no
 * stored configuration matches its id.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProxyState

internal fun unavailableByokProxyResponse(): suspend () -> ProvisionedProxyResponse =
  {
    ProvisionedProxyResponse(
      AirLlmProxyState.Unavailable("Selected BYOK configuration is unavailable"),
    )
  }
