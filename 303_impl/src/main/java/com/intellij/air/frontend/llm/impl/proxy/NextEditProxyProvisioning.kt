/*
 * Yields a step that, for a given Eel descriptor, provisions proxy state with no agent id and only
 * NEXT_EDIT_PROVIDER allowed.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.platform.eel.EelDescriptor

internal fun nextEditProxyProvisioning(
  impl: AirLlmProxyStatePublisherServiceImpl,
): suspend (EelDescriptor) -> ProvisionedProxyResponse =
  { descriptor ->
    impl.provisionProxyState(
      descriptor = descriptor,
      agentId = null,
      allowedProviders = listOf(NEXT_EDIT_PROVIDER),
      failureMessage = "No Next Edit proxy is available",
    )
  }
