package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSurfaceSwitchBridge
import com.intellij.air.backend.session.api.AgentSessionSurfaceSwitchBridges
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeDto
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves [ChatOpenability] for a row out of its launch route, its live runtime and the
 * surface-switch bridge of the route's launch target.
 *
 * The counterpart's availability is only asked for when the first surface decision needs it.
 */
@ApiStatus.Internal
fun chatOpenability(
  row: AgentThread,
  liveRuntime: AgentSessionLiveRuntimeDto?,
  counterpartAvailability: (AgentLaunchRoute) -> AgentLaunchRouteAvailability,
  bridgeOf: (AgentLaunchTargetId) -> AgentSessionSurfaceSwitchBridge? =
    AgentSessionSurfaceSwitchBridges::resolvedOrNull,
): ChatOpenability {
  // Without an exact route, nothing further is asked: neither the bridge nor the counterpart's
  // availability.
  val route = agentLaunchRouteOrNull(row)
    ?: return ChatOpenability.No(
      reason = "the row has no exact launch route",
    )
  // A row that a terminal runs live cannot be opened in the chat.
  if (liveRuntime?.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
    return ChatOpenability.No(
      reason = "a terminal runs it live",
    )
  }
  // A null bridge means no import is possible and no counterpart route is known.
  val bridge = bridgeOf(route.targetId)
  val facts = OpenSurfaceFacts(
    route = route,
    AgentThreadInteractionSurfaces.NATIVE,
    objectFacts = SessionRuntimeFacts(interactionSurfaceId = liveRuntime?.interactionSurfaceId),
    importPossible = bridge != null,
    counterpartRoute = bridge?.counterpart(route.targetId),
  )
  // The counterpart's availability is asked for at most once, and only when the first pass cannot
  // decide without it.
  val decision = when (val firstPass = decideOpenSurface(facts)) {
    // Decide again with the counterpart's availability as the answered offer.
    is OpenSurfaceDecision.AskOffer -> decideOpenSurface(
      facts.copy(
        counterpartOffer = CounterpartOffer.Answered(
          availability = counterpartAvailability(firstPass.counterpartRoute),
        ),
      ),
    )
    is OpenSurfaceDecision.Final -> firstPass
  }
  // An AskOffer here comes from the second pass, after the offer was already answered, so it ends
  // in No rather than asking again.
  return when (decision) {
    is OpenSurfaceDecision.AskOffer -> ChatOpenability.No(
      reason = "the offer of ${decision.counterpartRoute.targetId} is unknown",
    )
    is OpenSurfaceDecision.Refuse -> ChatOpenability.No(reason = decision.reason)
    is OpenSurfaceDecision.Redirect ->
      // Only a redirect to the native surface can be imported after the switch.
      if (decision.counterpartRoute.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE) {
        ChatOpenability.SwitchThenImport(counterpartRoute = decision.counterpartRoute)
      }
      else ChatOpenability.No(reason = decision.reason)
    is OpenSurfaceDecision.Keep ->
      when {
        // A kept row imports only if its route is native, its target names an ACP agent and the
        // row names an agent session; the first failed check gives the reason.
        route.interactionSurfaceId != AgentThreadInteractionSurfaces.NATIVE -> ChatOpenability.No(reason = decision.reason)
        acpAgentIdFromLaunchTargetId(route.targetId) == null -> ChatOpenability.No(
          reason = "${route.targetId} imports no agent session",
        )
        row.agentSessionId == null -> ChatOpenability.No(reason = "the row names no agent session")
        else -> ChatOpenability.Import
      }
  }
}

/** The live runtimes of the sessions, keyed by their local identity. */
@ApiStatus.Internal
fun agentSessionLiveRuntimes(): StateFlow<Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>> =
  service<AgentSessionLiveRuntimeStateService>().runtimes
