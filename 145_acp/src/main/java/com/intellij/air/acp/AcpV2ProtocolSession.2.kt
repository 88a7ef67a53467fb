/*
 * Turns a prompt preference into a concrete value for an agent's v2 session config option, and
 * turns an idle session's stored error into an exception. Select options are matched in a fixed
 * order: exact value, then the fast-mode lookup, then the reasoning-effort lookup.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionConfigSelectOption
import com.agentclientprotocol.model.v2.SessionConfigKind
import com.agentclientprotocol.model.v2.SessionConfigOption
import com.agentclientprotocol.model.v2.SessionConfigOptionValue
import com.agentclientprotocol.model.v2.SessionConfigSelectOptions
import com.agentclientprotocol.protocol.JsonRpcException
import com.agentclientprotocol.rpc.JsonRpcError
import com.agentclientprotocol.rpc.JsonRpcErrorCode
import com.intellij.air.acp.events.AcpV2SessionState
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind

internal fun SessionConfigKind.Select.resolveV2SelectOption(
  preference: SessionPromptPreference,
): SessionConfigSelectOption? {
  // Grouped options are flattened in order, so grouping never affects matching and the first match
  // in list order wins.
  val options = when (val values = options) {
    is SessionConfigSelectOptions.Ungrouped -> values.options
    is SessionConfigSelectOptions.Grouped -> values.groups.flatMap { it.options }
  }
  val requestedValue = preference.requestedValue
  // An exact value match returns at once and skips both fallback lookups.
  options.firstOrNull { it.value == requestedValue }?.let { return it }
  findByFastMode(options, preference.target.optionId, requestedValue)?.let { return it }
  // The reasoning-effort fallback runs only for ReasoningEffort targets. Every other kind returns
  // null once the exact and fast-mode lookups fail.
  if (preference.target.kind != SessionPromptPreferenceKind.ReasoningEffort) {
    return null
  }
  return findByReasoningEffort(options, requestedValue)
}

internal fun SessionConfigOption.resolveV2ConfigValue(
  preference: SessionPromptPreference,
): SessionConfigOptionValue? {
  return when (val kind = kind) {
    is SessionConfigKind.Select -> {
      // Only the value of the matched option is carried into the Id result.
      kind.resolveV2SelectOption(preference)?.let { SessionConfigOptionValue.Id(it.value, null) }
    }
    is SessionConfigKind.Boolean -> {
      // The requested text is parsed together with configId, and a null parse result yields no
      // config value.
      toAcpConfigBoolean(preference.requestedValue, configId)?.let {
        SessionConfigOptionValue.Boolean(it)
      }
    }
    is SessionConfigKind.Unknown -> null
  }
}

internal fun AcpV2SessionState.Idle.promptFailure(): JsonRpcException {
  // When no error was stored, the INTERNAL_ERROR code and message are used instead, so a failure
  // is always produced.
  val failure = error ?: JsonRpcError(JsonRpcErrorCode.INTERNAL_ERROR.code, JsonRpcErrorCode.INTERNAL_ERROR.message)
  return JsonRpcException(failure.code, failure.message, failure.data)
}
