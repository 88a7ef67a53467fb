/*
 * Keeps one record per thread-view surface key and turns each open request into an updated record.
 * An update first resolves the surface phase, which may mint a terminal start ticket. It then
 * resolves a prompt-delivery ticket against that phase, warns about dispatch plans that no
 * consumer receives, stores and publishes the record, and retains the active-update watch for the
 * descriptor. Start tickets carry a per-surface generation one above the stored one, plus an epoch
 * drawn once per service instance. Prompt-delivery tickets are reused when nothing relevant
 * changed, so repeated opens with the same prompt keep the same ticket.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.session.AgentSessionRuntimeStartOwner
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryStatus
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewTerminalStartMode
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import java.util.UUID
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AgentThreadViewSurfaceService(
    private val activeUpdateWatchRegistry: AgentThreadViewActiveUpdateWatchRegistry,
) {
    /**
     * Insertion-ordered map from surface key to its latest record; replacing an existing key keeps
     * the key's original position.
     */
    private val surfaceRecords = linkedMapOf<AgentThreadViewSurfaceKey, SurfaceRecord>()
    /**
     * Drawn once per service instance and stamped into every start ticket minted here.
     */
    private val backendEpoch = UUID.randomUUID().toString()

    /**
     * Builds the new record from the existing one, or from a fresh record for this project hash
     * when the key is unseen, and publishes it with an optional presentation command for one
     * client. The steps run in this order because prompt delivery depends on the resolved phase,
     * and the stored request depends on whether a ticket was minted.
     */
    private fun updateBackendSurfaceStateLocked(
        projectLocationHash: String,
        surfaceKey: AgentThreadViewSurfaceKey,
        request: AgentThreadViewOpenRequest,
        presentationCommand: AgentThreadViewSurfacePresentationCommand? = null,
        presentationCommandTarget: ClientId? = null,
    ) {
        val current = surfaceRecords[surfaceKey]
        val requested = current ?: SurfaceRecord(projectLocationHash = projectLocationHash)
        val resolvedPhase = resolveSurfacePhase(requested, request)
        val phase = resolvedPhase.phase
        // A request that did not mint a start ticket is stored with its startup delivery ignored.
        val storedRequest = if (resolvedPhase.mintedStartTicket) request else withStartupDeliveryIgnored(request)
        val promptDelivery = resolvePromptDelivery(current?.promptDelivery, storedRequest, phase)
        // Receives the record from before this update, so it can tell whether the dispatch plan
        // changed.
        warnOnUndeliverableDispatchPlan(surfaceKey, current, storedRequest, promptDelivery)
        // Keep the retained runtime claim only while it describes the requested thread.
        val retainedRuntimeClaim = current?.runtimeClaim?.takeIf {
            it.threadIdentity == request.descriptor.threadIdentity &&
                it.threadId == request.descriptor.threadId
        }
        // The record's terminal generation takes the larger of the stored value and the one
        // derived from the new phase, so it never drops: a record at 3 whose new phase yields 1
        // stays at 3.
        val updated = requested.copy(
            projectLocationHash = projectLocationHash,
            request = storedRequest,
            phase = phase,
            promptDelivery = promptDelivery,
            terminalGeneration = maxOf(current?.terminalGeneration ?: 0L, terminalGeneration(phase)),
            runtimeClaim = retainedRuntimeClaim,
        )
        // The map is updated before publishing, and the published record is the same instance now
        // held in the map.
        surfaceRecords[surfaceKey] = updated
        publishSurfaceUpsertedLocked(
            surfaceKey,
            updated,
            presentationCommand = presentationCommand,
            presentationCommandTarget = presentationCommandTarget,
        )
        // Runs on every update, including ones that keep the retained phase.
        activeUpdateWatchRegistry.retain(projectLocationHash, surfaceKey, request.descriptor)
    }

    /**
     * For a WAITING deferred start against a surface that is already Active or Ready, returns the
     * retained request so the waiting open does not displace it. Every other case returns the
     * incoming request unchanged.
     */
    private fun requestRetainedForPreparingOpen(
        current: SurfaceRecord?,
        request: AgentThreadViewOpenRequest,
        surfaceKey: AgentThreadViewSurfaceKey,
    ): AgentThreadViewOpenRequest {
        val deferredStart = request.deferredStartState ?: return request
        if (deferredStart.phase != AgentThreadViewDeferredStartPhase.WAITING) return request
        val retainedPhase = current?.phase
        val retainedRequestExists = retainedPhase is AgentThreadViewSurfacePhase.Active ||
            retainedPhase is AgentThreadViewSurfacePhase.Ready
        if (!retainedRequestExists) return request
        // A request that starts a new thread replaces the surface's thread and keeps its own request.
        if (request.startsNewThread) {
            LOG.info(
                "Starting ${keyedRequestDescription(request)} takes threadView surface " +
                    "${surfaceKey.tabKey} from its ${retainedPhase::class.simpleName} phase",
            )
            return request
        }
        // Falls back to the incoming request when the retained record holds no request.
        return current?.request ?: request
    }

    private fun warnOnUndeliverableDispatchPlan(
        surfaceKey: AgentThreadViewSurfaceKey,
        previous: SurfaceRecord?,
        request: AgentThreadViewOpenRequest,
        promptDelivery: BackendPromptDeliveryTicket?,
    ) {
        // The warning needs all of these: no prompt-delivery ticket, a plan with a terminal
        // dispatch, and a runtime not started by the frontend terminal.
        if (promptDelivery != null) return
        if (request.initialMessageDispatchPlan.delivery.terminalDispatch == null) return
        if (request.descriptor.runtimeStartOwner == AgentSessionRuntimeStartOwner.FRONTEND_TERMINAL) return
        // Re-opens with an unchanged plan do not warn again.
        if (previous?.request?.initialMessageDispatchPlan == request.initialMessageDispatchPlan) return
        LOG.warn(
            "Undeliverable initial-message dispatch plan for ${keyedRequestDescription(request)} on " +
                "$surfaceKey: the runtime is ${request.descriptor.runtimeStartOwner} and no provider " +
                "ticket was minted, so its dispatch steps reach no consumer",
        )
    }

    /**
     * Maps the deferred-start phase to a surface phase and records whether a start ticket was
     * minted. Minting happens only for a frontend-terminal start with no retained phase, or for
     * READY on a surface that is neither Ready nor Active.
     */
    private fun resolveSurfacePhase(
        current: SurfaceRecord?,
        request: AgentThreadViewOpenRequest,
    ): ResolvedSurfacePhase = when (request.deferredStartState?.phase) {
        // With no deferred start, any retained phase wins, so re-opening such a surface does not
        // mint another ticket.
        null -> {
            val retained = current?.phase
            if (retained != null) {
                ResolvedSurfacePhase.reused(retained)
            } else if (request.startsFrontendTerminal()) {
                // A frontend-owned terminal starts from a newly minted ticket.
                ResolvedSurfacePhase.minted(createTerminalStartTicket(current, request))
            } else {
                ResolvedSurfacePhase.reused(AgentThreadViewSurfacePhase.Active())
            }
        }
        // WAITING, SUCCESS and FAILURE build their phase from the deferred-start title and message
        // and never mint, whatever phase was retained.
        AgentThreadViewDeferredStartPhase.WAITING -> ResolvedSurfacePhase.reused(
            AgentThreadViewSurfacePhase.Preparing(request.deferredStartState.title, request.deferredStartState.message),
        )
        AgentThreadViewDeferredStartPhase.READY -> {
            // A Ready or Active surface keeps its phase; anything else gets a new start ticket.
            when (val retained = current?.phase) {
                is AgentThreadViewSurfacePhase.Ready -> {
                    ResolvedSurfacePhase.reused(retained)
                }
                is AgentThreadViewSurfacePhase.Active -> {
                    ResolvedSurfacePhase.reused(retained)
                }
                else -> {
                    ResolvedSurfacePhase.minted(createTerminalStartTicket(current, request))
                }
            }
        }
        AgentThreadViewDeferredStartPhase.SUCCESS -> ResolvedSurfacePhase.reused(
            AgentThreadViewSurfacePhase.SuccessWithoutStart(
                title = request.deferredStartState.title,
                message = request.deferredStartState.message,
            ),
        )
        // Only FAILURE also carries the deferred-start details.
        AgentThreadViewDeferredStartPhase.FAILURE -> ResolvedSurfacePhase.reused(
            AgentThreadViewSurfacePhase.Failure(
                title = request.deferredStartState.title,
                message = request.deferredStartState.message,
                details = request.deferredStartState.details,
            ),
        )
    }

    /**
     * Each ticket gets a new random id and the next generation after the stored one.
     */
    private fun createTerminalStartTicket(
        current: SurfaceRecord?,
        request: AgentThreadViewOpenRequest,
    ): AgentThreadViewTerminalStartTicket {
        val previousGeneration = current?.terminalGeneration ?: 0L
        val launchPlan = request.initialMessageDispatchPlan
        // Besides the launch spec and thread identity, the ticket records whether initial-message
        // dispatch is suppressed, whether a provider prompt is pending, this instance's epoch and
        // the record's incarnation.
        return AgentThreadViewTerminalStartTicket(
            UUID.randomUUID().toString(),
            previousGeneration + 1L,
            if (previousGeneration == 0L) {
                AgentThreadViewTerminalStartMode.CREATE
            } else {
                AgentThreadViewTerminalStartMode.REPLACE
            },
            launchPlan.launchSpecFor(request.launchSpec),
            request.descriptor.threadIdentity,
            launchPlan.suppressesInitialMessageDispatch,
            pendingProviderPrompt(request) != null,
            backendEpoch,
            current?.incarnation.orEmpty(),
        )
    }

    /**
     * Returns null when no provider prompt is pending. It also returns null when the phase is
     * neither Ready nor Active, or when it carries no generation.
     */
    private fun resolvePromptDelivery(
        current: BackendPromptDeliveryTicket?,
        request: AgentThreadViewOpenRequest,
        phase: AgentThreadViewSurfacePhase,
    ): BackendPromptDeliveryTicket? {
        val deliveryRequest = pendingProviderPrompt(request) ?: return null
        val runtimeGeneration = when (phase) {
            is AgentThreadViewSurfacePhase.Ready -> phase.startTicket.generation
            is AgentThreadViewSurfacePhase.Active -> phase.runtimeGeneration
            else -> null
        } ?: return null
        // Provider and thread ids come from the parsed identity and fall back via orEmpty when
        // parsing fails.
        val parsedIdentity = parseAgentThreadIdentity(request.descriptor.threadIdentity)
        val providerId = parsedIdentity?.agentId.orEmpty()
        val threadId = parsedIdentity?.threadId.orEmpty()
        // An exact match on token, generation, provider, thread, message and mode keeps the
        // existing ticket, including its id and status.
        if (
            current != null &&
            current.promptToken == deliveryRequest.promptToken &&
            current.runtimeGeneration == runtimeGeneration &&
            current.providerId == providerId &&
            current.threadId == threadId &&
            current.message == deliveryRequest.message &&
            current.mode == deliveryRequest.mode
        ) {
            return current
        }
        // A ticket already DELIVERED for the same token and message is kept even if the
        // generation, provider, thread or mode changed. For example, a prompt delivered at
        // generation 1 keeps its ticket when the phase moves to generation 2.
        if (
            current != null &&
            current.status == AgentThreadViewPromptDeliveryStatus.DELIVERED &&
            current.promptToken == deliveryRequest.promptToken &&
            current.message == deliveryRequest.message
        ) {
            return current
        }
        // An unparseable identity is only logged; a ticket is still minted below.
        if (parsedIdentity == null) {
            LOG.warn(
                "Minting a failing prompt-delivery ticket for ${request.surfaceKey}: " +
                    "unparseable thread identity '${request.descriptor.threadIdentity}'",
            )
        }
        // Any other change mints a ticket with a fresh random id, carrying the current generation,
        // prompt token, message and mode.
        return BackendPromptDeliveryTicket(
            UUID.randomUUID().toString(),
            deliveryRequest.promptToken,
            runtimeGeneration,
            providerId,
            threadId,
            deliveryRequest.message,
            deliveryRequest.mode,
        )
    }

}
