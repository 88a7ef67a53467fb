/*
 * Yields a step that always reports the proxy as unavailable, since the agent profile supplies its
 * own LLM configuration.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProxyState

internal fun ownConfigurationProxyResponse(): suspend () -> ProvisionedProxyResponse =
  {
    ProvisionedProxyResponse(
      AirLlmProxyState.Unavailable("Agent profile uses its own LLM configuration"),
    )
  }
