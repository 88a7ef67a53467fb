/*
 * Resolves a requested prompt preference against a session's config options and, when needed,
 * sends it to the agent as a set_config_option request. applyConfigOption finds the option, turns
 * the requested string into a typed value through resolveValue or a raw fallback, and claims an
 * assertion from the connection handle. It then issues the timed request and ingests the returned
 * options. resolveModelValue matches select choices by model id suffix instead of by exact value.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigOptionValue
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.runtime.statistics.AgentConfigOptionKind
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind

class AcpProtocolSession {

    private suspend fun applyConfigOption(
        session: ClientSession,
        optionId: String,
        requestedValue: String,
        ownerService: AcpReadyConnectionHandle,
        snapshot: AcpConnectionSnapshot,
        forceSet: Boolean = false,
        allowRawFallback: Boolean = false
    ): SessionPromptPreferenceApplyResult {
        // The live session's options are searched before the snapshot's, and an id found in
        // neither returns Unsupported without any request.
        val option = session.configOptionsOrEmpty().firstOrNull { it.id.value == optionId }
            ?: snapshot.generationSettingsControls.configOptions.firstOrNull { it.id.value == optionId }
            ?: return SessionPromptPreferenceApplyResult.Unsupported
        // An unresolvable value returns Rejected, unless allowRawFallback is set and
        // rawFallbackValue produces a value.
        val resolved = option.resolveValue(requestedValue)
            ?: if (allowRawFallback) (option.rawFallbackValue(requestedValue) ?: return SessionPromptPreferenceApplyResult.Rejected)
            else return SessionPromptPreferenceApplyResult.Rejected
        // The value is sent when forced, on the first assertion since connect, or when it is not already selected.
        val needsSet = forceSet || when (ownerService.claimConfigOptionAssertion(option.id.value)) {
            AcpConfigOptionAssertionResult.FirstAssertion -> true
            AcpConfigOptionAssertionResult.RepeatedAssertion -> false
            // Both cases return RetryableFailure before any request is sent.
            AcpConfigOptionAssertionResult.StaleGeneration,
            AcpConfigOptionAssertionResult.Closed -> return SessionPromptPreferenceApplyResult.RetryableFailure
        }
        // A RepeatedAssertion whose choice is already current skips the request. A
        // RepeatedAssertion with a different current value still sends it.
        if (needsSet || !resolved.alreadySelected) {
            measuredConfigApply(snapshot, optionKind = AgentConfigOptionKind.OTHER) {
                val response = withAcpRequestTimeout("session/set_config_option") {
                    session.setConfigOption(
                        configId = option.id,
                        value = resolved.value
                    )
                }
                // The agent's reply carries the updated option list, which is recorded as runtime
                // state.
                ingest(AcpSessionRuntimeFact.ConfigOptionsState(configOptions = response.configOptions))
            }
        }
        // Applied is returned even when no request was sent, carrying the resolved raw value and
        // display name rather than the requested string.
        return applied(
            SessionPromptPreferenceTransportKind.ConfigOption,
            option.id.value,
            resolved.rawValue,
            resolved.displayName
        )
    }

    private fun SessionConfigOption.resolveValue(requestedValue: String): ResolvedConfigValue? {
        return when (this) {
            is SessionConfigOption.Select -> {
                // The reasoning-effort step runs only when isAcpReasoningOption holds. It takes
                // the first choice whose own value parses to the same effort, so differing
                // spellings of one effort resolve to that choice.
                val selectable = selectableOptions()
                // Exact id first, then case-insensitive id, then a matching reasoning effort.
                val selected = selectable.firstOrNull { it.value.value == requestedValue }
                    ?: selectable.firstOrNull { it.value.value.equals(requestedValue, ignoreCase = true) }
                    ?: requestedValue.toAcpReasoningEffortOrNull()
                        ?.takeIf { isAcpReasoningOption() }
                        ?.let { effort ->
                            selectableOptions().firstOrNull { it.value.value.toAcpReasoningEffortOrNull() == effort }
                        }
                    ?: return null
                // alreadySelected compares the chosen value with currentValue, so a request
                // differing only in case from the current choice counts as selected.
                ResolvedConfigValue(
                    value = SessionConfigOptionValue.StringValue(selected.value.value),
                    rawValue = selected.value.value,
                    displayName = selected.name,
                    alreadySelected = currentValue.value == selected.value.value
                )
            }
            is SessionConfigOption.BooleanOption -> {
                // toBooleanStrictOrNull accepts only exact lowercase "true" or "false"; "True" or
                // "1" yields null.
                val value = requestedValue.toBooleanStrictOrNull() ?: return null
                ResolvedConfigValue(
                    value = SessionConfigOptionValue.BoolValue(value),
                    rawValue = value.toString(),
                    displayName = value.toString(),
                    alreadySelected = currentValue == value
                )
            }
        }
    }

    private fun SessionConfigOption.resolveModelValue(requestedValue: String): ResolvedConfigValue? {
        // Non-select options cannot be resolved by model id.
        val select = this as? SessionConfigOption.Select ?: return null
        val options = select.selectableOptions()
        val requestedSuffix = requestedValue.modelIdSuffix() ?: return null
        // singleOrNull returns null for zero or several matches, so a suffix shared by two choices
        // never resolves.
        val selected = options.singleOrNull { selectOption ->
            selectOption.value.value.modelIdSuffix().equals(requestedSuffix, ignoreCase = true)
        } ?: return null
        return ResolvedConfigValue(
            value = SessionConfigOptionValue.StringValue(selected.value.value),
            rawValue = selected.value.value,
            displayName = selected.name,
            alreadySelected = select.currentValue.value == selected.value.value
        )
    }
}
