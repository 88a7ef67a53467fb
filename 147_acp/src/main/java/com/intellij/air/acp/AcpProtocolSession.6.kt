/*
 * Applies a requested prompt preference to an ACP client session, as either a session mode or an
 * environment config option, and reports Applied, Rejected or Unsupported. Mode requests first
 * look for config options in the MODE category and hand a single select option to
 * applyConfigOption. Only when no such option exists do they fall back to the session's own mode
 * list and send set_mode. That call runs inside measuredConfigApply, which adds telemetry tagged
 * with the snapshot's agent id and session kind. timed logs a step's start, duration or failure
 * under the thread id.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigOptionCategory
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.statistics.AgentConfigOptionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind
import com.intellij.openapi.diagnostic.Logger
import kotlin.time.TimeSource

internal class AcpProtocolSession(
    private val threadId: SessionId,
) {
    private suspend fun applySessionMode(
        session: ClientSession,
        requestedId: String,
        ownerService: AcpReadyConnectionHandle,
        snapshot: AcpConnectionSnapshot,
    ): SessionPromptPreferenceApplyResult {
        val categorizedModeOptions = session.configOptionsOrEmpty().filter { it.category == SessionConfigOptionCategory.MODE }
        if (categorizedModeOptions.isNotEmpty()) {
            // singleOrNull yields null when several MODE options exist, so both that case and a
            // non-select option give Unsupported.
            val modeOption = categorizedModeOptions.singleOrNull() as? SessionConfigOption.Select
                ?: return SessionPromptPreferenceApplyResult.Unsupported
            // A value the option does not offer is rejected before any request is sent.
            if (resolveValue(modeOption, requestedId) == null) return SessionPromptPreferenceApplyResult.Rejected
            return applyConfigOption(session, modeOption.id, requestedId, ownerService, snapshot)
        }
        // Reached only when no MODE-category config option exists, so native modes are the
        // fallback.
        if (!session.modesSupported) {
            return SessionPromptPreferenceApplyResult.Unsupported
        }
        // Exact id match first, then a case-insensitive one.
        val modes = session.availableModes
        val mode = modes.firstOrNull { it.id.value == requestedId }
            ?: modes.firstOrNull { it.id.value.equals(requestedId, ignoreCase = true) }
            ?: return SessionPromptPreferenceApplyResult.Rejected
        // If the matched mode is already current, success is reported without a request or a
        // telemetry measurement.
        if (session.currentMode.value == mode.id) {
            return applied(
                SessionPromptPreferenceTransportKind.SessionMode,
                "session.mode",
                mode.id.value,
                mode.name,
            )
        }
        val optionKind = AgentConfigOptionKind.MODE
        measuredConfigApply(snapshot, optionKind) {
            withAcpRequestTimeout("session/set_mode") {
                session.setMode(mode.id)
            }
            // Runs only if setMode returned without throwing, so the recorded mode state follows a
            // confirmed change.
            ingest(AcpSessionRuntimeFact.SessionModeState(mode.id, session.availableModes))
        }
        return applied(
            SessionPromptPreferenceTransportKind.SessionMode,
            "session.mode",
            mode.id.value,
            mode.name,
        )
    }

    private suspend fun applyEnvironmentConfigPreference(
        session: ClientSession,
        requestedId: String,
        ownerService: AcpReadyConnectionHandle,
        snapshot: AcpConnectionSnapshot,
    ): SessionPromptPreferenceApplyResult {
        // Zero or several ENVIRONMENT_CONFIG_CATEGORY options make singleOrNull return null, as
        // does a non-select option; each gives Unsupported.
        val environmentOption = session.configOptionsOrEmpty()
            .singleOrNull { it.category == ENVIRONMENT_CONFIG_CATEGORY }
            as? SessionConfigOption.Select
            ?: return SessionPromptPreferenceApplyResult.Unsupported
        if (resolveValue(environmentOption, requestedId) == null) return SessionPromptPreferenceApplyResult.Rejected
        return applyConfigOption(session, environmentOption.id, requestedId, ownerService, snapshot)
    }

    private suspend fun <T> measuredConfigApply(
        snapshot: AcpConnectionSnapshot,
        optionKind: AgentConfigOptionKind,
        block: suspend () -> T,
    ): T {
        val tracker = AgentTelemetry.startConfigMeasurement(
            agentId = snapshot.agentId,
            optionKind = optionKind,
            sessionKind = snapshot.sessionKind,
        )
        // Any failure of the block is tagged CONFIG_APPLY_FAILED on the tracker started just
        // above.
        return measureAcpOperation(
            tracker = tracker,
            failureReason = AgentLifecycleFailureReason.CONFIG_APPLY_FAILED,
            block = block,
        )
    }

    private suspend fun <T> timed(step: String, block: suspend () -> T): T {
        LOG.info("[${threadId}] $step started")
        val started = TimeSource.Monotonic.markNow()
        return try {
            // The finish line is logged only after block returns normally.
            block().also {
                LOG.info("[${threadId}] $step finished in ${started.elapsedNow().inWholeMilliseconds}ms")
            }
        } catch (t: Throwable) {
            // Even cancellation is logged with its elapsed time, then rethrown so callers get the
            // original exception.
            LOG.info("[${threadId}] $step failed after ${started.elapsedNow().inWholeMilliseconds}ms: ${t.javaClass.simpleName}: ${t.message}")
            throw t
        }
    }

    private companion object {
        val LOG = Logger.getInstance(AcpProtocolSession::class.java)
    }
}
