/*
 * Provisions a loopback proxy for a single IDE feature by calling provisionProxyState with no
 * project, the feature's provider as the only preferred one, and a failure message that names the
 * feature.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmProxyRouteLease
import com.intellij.air.frontend.loopback.proxy.AirLoopbackProxyProvision
import com.intellij.air.shared.llm.AirIdeFeature
import com.intellij.air.shared.llm.AirLlmProxyState
import com.intellij.platform.eel.EelDescriptor

internal suspend fun AirLlmProxyStatePublisherServiceImpl.provisionFeatureProxy(
  feature: AirIdeFeature,
  descriptor: EelDescriptor,
): AirLoopbackProxyProvision<AirLlmProxyState, AirLlmProxyRouteLease> =
  provisionProxyState(
    descriptor = descriptor,
    projectId = null,
    preferredProviderIds = listOf(feature.provider),
    failureMessage = "No ${feature.label} proxy is available",
  ) {
    // Returns true whatever it is given, so this block adds no condition of its own.
    true
  }
