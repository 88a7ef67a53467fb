/*
 * Applies a requested model to an ACP client session and reports whether it was applied, rejected
 * or unsupported. A model config option is tried first with the resolved value, then its fallback
 * value, then the session model API matched by id suffix, then the config option with the raw id.
 * The threadId only tags log lines.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.statistics.AgentConfigOptionKind
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger

class AcpProtocolSession(
    private val threadId: SessionId,
) {

    private companion object {
        private val LOG: Logger = thisLogger()
    }

    // Tries the model config option first (exact, then fallback), then the session model API,
    // and finally hands the raw requested id to the config option.
    private suspend fun applyModelPreference(
        session: ClientSession,
        requestedId: String,
        ownerService: AcpReadyConnectionHandle,
        snapshot: AcpConnectionSnapshot,
    ): SessionPromptPreferenceApplyResult {
        // Only the first option that passes isAcpModelOption is used; with none, every
        // config-option branch below is skipped.
        val modelOption = session.configOptionsOrEmpty().firstOrNull { it.isAcpModelOption() }
        val modelOptionResolution = modelOption?.resolveModelValue(requestedId)
        if (modelOptionResolution != null) {
            return applyConfigOption(
                session = session,
                optionId = modelOption.id,
                requestedValue = modelOptionResolution.rawValue,
                ownerService = ownerService,
                snapshot = snapshot,
            )
        }

        // A fallback is sought only when the option is a Select; any other option kind without a
        // direct match goes on to the next steps.
        val fallbackModelResolution = (modelOption as? SessionConfigOption.Select)?.fallbackModelResolution()
        if (fallbackModelResolution != null) {
            LOG.info(
                "[$threadId] ACP model '$requestedId' is unavailable; " +
                    "applying fallback model '${fallbackModelResolution.rawValue}'",
            )
            return applyConfigOption(
                session = session,
                optionId = modelOption.id,
                requestedValue = fallbackModelResolution.rawValue,
                ownerService = ownerService,
                snapshot = snapshot,
            )
        }

        if (modelOption != null) {
            // With an option present but no resolvable or fallback value, a requested id that
            // hasModelSuffix accepts is rejected here, before the session model API is tried.
            if (modelOption.hasModelSuffix(requestedId)) return SessionPromptPreferenceApplyResult.Rejected
        }

        if (session.modelsSupported) {
            val requestedSuffix = modelIdSuffix(requestedId)
            // Matching compares id suffixes ignoring case; singleOrNull yields null for zero or
            // several matches, so an ambiguous suffix falls through, as does a requested id whose
            // suffix is null.
            val model = requestedSuffix?.let { suffix ->
                session.availableModels.singleOrNull { modelIdSuffix(it.modelId.value)?.equals(suffix, ignoreCase = true) == true }
            }
            if (model != null) {
                // When the model is already current, no request is sent, but the result is still
                // reported as applied.
                if (session.currentModel.value != model.modelId) {
                    measuredConfigApply(snapshot, AgentConfigOptionKind.MODEL) {
                        withAcpRequestTimeout("session/set_model") { session.sendSetModel(model) }
                        // The new model state is ingested only after sendSetModel returns inside
                        // the measured block; if the call throws, nothing is recorded.
                        ingest(
                            AcpSessionRuntimeFact.SessionModelState(
                                model.modelId,
                                session.availableModels,
                            ),
                        )
                    }
                }
                return applied(
                    kind = SessionPromptPreferenceTransportKind.SessionModel,
                    optionId = "session.model",
                    rawValue = model.modelId.value,
                    displayName = model.name,
                )
            }
        }

        if (modelOption != null) {
            // Last resort: the unresolved id goes to the option, with
            // preserveRequestedOnSetFailure set.
            return applyConfigOption(
                session = session,
                optionId = modelOption.id,
                requestedValue = requestedId,
                ownerService = ownerService,
                snapshot = snapshot,
                preserveRequestedOnSetFailure = true,
            )
        }

        // Without a model option, Rejected means the model API exists but no single suffix match
        // was found.
        return if (session.modelsSupported) {
            SessionPromptPreferenceApplyResult.Rejected
        } else {
            SessionPromptPreferenceApplyResult.Unsupported
        }
    }
}
