/*
 * Defines file-level helpers for the providers settings view model: a logger, a boolean data key
 * and a governance failure message lookup.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.diagnostic.logger

private val logger = logger<AirAiProvidersSettingsViewModel>()

private val REGISTER_REQUEST_DIRECT_CALL = DataKey.create<Boolean>("register.request.direct.call")

/**
 * A registry Failure takes precedence over a proxies Failure; the result is null when neither is a
 * Failure.
 */
private fun AirAiGovernanceSnapshot.failureMessage(): String? {
  return (registry as? AirAiGovernanceValue.Failure)?.message
    ?: (proxies as? AirAiGovernanceValue.Failure)?.message
}
