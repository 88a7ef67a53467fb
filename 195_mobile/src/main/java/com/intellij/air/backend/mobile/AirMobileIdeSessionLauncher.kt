package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpDraftDisposal
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.resolvedLaunchRoute
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.withSessionParameters
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionPromptRequest
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * Starts AIR sessions for the remote control: either a native thread launched
 * at once, or a draft held open until its first prompt launches it.
 */
internal class AirMobileIdeSessionLauncher(
  private val scope: CoroutineScope,
  /**
   * The launch profile this host starts for the requested agent, or for its
   * default when no agent is named; null when this host resolves none.
   */
  private val hostDefaultProfile: (AgentId?) -> AgentPromptLaunchProfile? = AirThreadLaunchRoutes::defaultHostProfile,
  /**
   * Runs the native launch and resolves to the id of the created thread.
   */
  private val launchThread: suspend (AirMobileProjectTarget, AgentPromptLaunchProfile) -> AirMobileLaunchStep<String> =
    ::launchNativeThread,
  /**
   * Opens the draft a first prompt will claim.
   */
  private val prepareDraft: suspend (AirMobileProjectTarget, AgentPromptLaunchProfile) -> AirMobileLaunchStep<AirMobileDraftLease> =
    { target, profile -> openDraftLease(scope, target, profile) },
  /**
   * Hands a draft's first prompt over and tells whether it was accepted.
   */
  private val submitFirstPrompt: suspend (
    AwaitingFirstPrompt,
    SessionPromptRequest,
    List<AgentPromptSubmittedContextItem>,
  ) -> Boolean = AirMobileDraftLaunch::launchDraft,
  /**
   * Whether the target still names the opened project.
   */
  private val targetIsCurrent: (AirMobileProjectTarget) -> Boolean = { true },
  /**
   * The controls of a draft, read off the projection the session already has;
   * null when it cannot be read.
   */
  private val draftProjection: (SessionRef) -> SessionProjection? = { ref ->
    runCatching { SessionProjectionAccess.forKey(ref.pathKey).projection(ref.sessionId) }
      .onFailure { LOG.warn("[$ref] could not read the draft's controls", it) }
      .getOrNull()
  },
  /**
   * Explains a refused launch when its agent is not provisioned.
   */
  private val provisioning: AirMobileAgentProvisioning = AirMobileAcpAgentProvisioning(),
  /**
   * The agent's own controls a new draft starts with. Null means a draft
   * starts with the values the host's own launch route gives it.
   */
  private val draftSeed: (AgentId) -> AgentSessionParameters? = { desktopDraftSeed(it) },
) : AirMobileSessionLauncher {

  /**
   * Drafts this instance holds until their first prompt or their disposal.
   */
  private val drafts = ConcurrentHashMap<SessionRef, FirstPromptState>()

  override suspend fun createSession(
    target: AirMobileProjectTarget,
    requestedAgent: AgentId?,
    draft: Boolean,
  ): AirMobileCreateOutcome {
    // No route: a named agent is reported as unknown, otherwise the host has no default.
    val profile = hostDefaultProfile(requestedAgent) ?: run {
      if (requestedAgent != null) {
        LOG.warn("createSession: this host cannot start '$requestedAgent' on a served runtime")
        return AirMobileCreateOutcome.UnknownAgent(requestedAgent)
      }
      LOG.warn("createSession: this host resolves no default launch route, so it has no agent to start")
      return AirMobileCreateOutcome.NoDefault
    }
    // A relay can serve a native session only.
    if (profile.interactionSurfaceId != AgentThreadInteractionSurfaces.NATIVE) {
      LOG.warn(
        "createSession: the route resolved for '${requestedAgent ?: "this host's default"}' " +
          "launches '${profile.agentId}' on '${profile.interactionSurfaceId}', " +
          "and a relay can serve a native session only",
      )
      // A non-native route is reported with the same outcomes as having no route at all.
      return if (requestedAgent != null) {
        AirMobileCreateOutcome.UnknownAgent(requestedAgent)
      } else {
        AirMobileCreateOutcome.NoDefault
      }
    }
    // Checked after the route, so an unknown agent is reported even for a project that is gone.
    // Both the target and its wire must still be live.
    val liveTargets = targetIsCurrent(target)
    if (liveTargets && target.wire.available) {
      return if (draft) createDraft(target, profile) else launchSession(target, profile)
    }
    return AirMobileCreateOutcome.ProjectUnavailable
  }

  /**
   * Launches a native thread from the resolved route and reports it as the
   * created session.
   */
  private suspend fun launchSession(
    target: AirMobileProjectTarget,
    profile: AgentPromptLaunchProfile,
  ): AirMobileCreateOutcome = when (val launch = launchThread(target, profile)) {
    is AirMobileLaunchStep.Started -> AirMobileCreateOutcome.Created(SessionRef(target.pathKey, launch.value))
    is AirMobileLaunchStep.NotStarted -> {
      LOG.warn("createSession: the launch of '${profile.agentId}' resolved no thread")
      launchFailed(target, profile, launch)
    }
  }

  /**
   * Holds a draft open until its first prompt, and reports it once its lease
   * is open. A failure to open it holds nothing.
   */
  private suspend fun createDraft(
    target: AirMobileProjectTarget,
    profile: AgentPromptLaunchProfile,
  ): AirMobileCreateOutcome {
    val seed = draftSeed(profile.agentId)
    // With no seed the route's profile is used unchanged. The composed profile is what is
    // prepared, stored and explained on failure.
    val composed = seed?.let { profile.withSessionParameters(it) } ?: profile
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "createSession: the draft of '${profile.agentId}' starts with " +
          (seed ?: "the host's default values, as no desktop composer seeds it"),
      )
    }
    return when (val preparation = prepareDraft(target, composed)) {
      is AirMobileLaunchStep.Started -> {
        val lease = preparation.value
        val ref = SessionRef(target.pathKey, lease.threadId)
        // Recorded only once the lease is open, so a failed preparation leaves nothing to dispose.
        drafts[ref] = AwaitingFirstPrompt(target, composed, lease)
        AirMobileCreateOutcome.Created(ref)
      }
      is AirMobileLaunchStep.NotStarted -> {
        LOG.warn("createSession: the draft of '${profile.agentId}' was not prepared")
        launchFailed(target, composed, preparation)
      }
    }
  }

  /**
   * Names why a launch did not start:
   *
   * - the project is not trusted → [AirMobileHostBlocker.UntrustedProject];
   * - the agent is not provisioned → [AirMobileCreateOutcome.AgentNotProvisioned]
   *   with the provisioning's reason;
   * - anything else → [AirMobileCreateOutcome.LaunchFailed].
   */
  private suspend fun launchFailed(
    target: AirMobileProjectTarget,
    profile: AgentPromptLaunchProfile,
    notStarted: AirMobileLaunchStep.NotStarted,
  ): AirMobileCreateOutcome {
    // An untrusted workspace is reported before provisioning is consulted, whatever the agent's
    // state.
    if (notStarted is AirMobileLaunchStep.Refused && notStarted.error == AgentPromptLaunchError.WORKSPACE_UNTRUSTED) {
      // Falls back to the directory when the wire carries no display name.
      val project = target.wire.displayName ?: target.projectDirectory
      return AirMobileCreateOutcome.Blocked(AirMobileHostBlocker.UntrustedProject(project))
    }
    val targetId = profile.resolvedLaunchRoute.targetId
    // May be null when the directory is not a usable path; provisioning is still asked.
    val path = target.projectDirectory.toProjectDirectoryPathOrNull()
    val reason = provisioning.refusal(targetId, path, AirMobileProvisioningPlace.NEW_SESSION)
    if (reason != null) {
      return AirMobileCreateOutcome.AgentNotProvisioned(reason)
    }
    return AirMobileCreateOutcome.LaunchFailed
  }

  /**
   * Starts a draft by handing it its first prompt. The draft's lease is
   * retired once the prompt is accepted; otherwise the draft waits for
   * another prompt, unless it was disposed while the prompt was launching.
   */
  override suspend fun sendFirstPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
    attachments: List<AgentPromptSubmittedContextItem>,
  ): SessionPromptAdmissionResult? {
    // Null, not a refusal, so the caller can treat the ref as an ordinary session.
    return when (val state = drafts[ref]) {
      // Not a draft of this instance, or one it already started.
      null -> null
      is FirstPromptState.Launching -> {
        LOG.warn("[$ref] refused a prompt: the first prompt of this draft is still launching")
        SessionPromptAdmissionResult(accepted = false)
      }
      is AwaitingFirstPrompt -> {
      // A fresh marker per claim, so the identity check below matches only this launch's entry and
      // no other Launching.
      val launching = FirstPromptState.Launching()
      // Atomic compare-and-replace: only one caller moves this exact state to Launching. It fails
      // when the entry is no longer this state, for example after a disposal, a plan change or
      // another claim.
      val claimed = drafts.replace(ref, state, launching)
      if (!claimed) {
        LOG.warn("[$ref] refused a prompt: another first prompt claimed this draft")
        SessionPromptAdmissionResult(accepted = false)
      } else {
      var accepted = false
      // try/finally so an exception from reading the projection or submitting still restores or
      // releases the draft, with accepted left false.
      try {
        // The turn runs with the controls the draft shows now, not only its seed.
        val profile = state.profile.withDraftSelections(draftProjection(ref))
        accepted = submitFirstPrompt(state.copy(profile = profile), request, attachments)
      } finally {
        if (accepted) {
          // The entry is removed before the lease closes, so no later call finds a draft whose
          // lease is already closed.
          drafts.remove(ref)
          state.lease.close()
        } else {
          // Back to awaiting, unless a dispose arrived while the prompt was launching.
          val restored = drafts.computeIfPresent(ref) { _, current ->
            if (current === launching && launching.disposed.isEmpty()) state else null
          }
          // Null also covers an entry that was already gone. Either way the draft is over: its
          // lease closes here, then every dispose deferred during the launch is told.
          if (restored == null) {
            state.lease.close()
            launching.disposed.forEach { it() }
          }
        }
      }
        SessionPromptAdmissionResult(accepted = accepted)
      }
      }
    }
  }

  // Null for a launching draft as well as for an unknown ref.
  override fun draftPlanOf(ref: SessionRef): Boolean? =
    (drafts[ref] as? AwaitingFirstPrompt)?.profile?.planMode

  override fun setDraftPlan(ref: SessionRef, enabled: Boolean): Boolean {
    var swapped = false
    // Only an awaiting draft changes. A launching or absent one is left as is, and the call
    // reports false.
    drafts.computeIfPresent(ref) { _, state ->
      if (state !is AwaitingFirstPrompt) {
        state
      } else {
        swapped = true
        state.copy(profile = state.profile.copy(planMode = enabled))
      }
    }
    return swapped
  }

  override fun disposeDraft(ref: SessionRef, onDisposed: () -> Unit): AirAhpDraftDisposal {
    var disposed: AwaitingFirstPrompt? = null
    var deferred = false
    // Absent entries are untouched and report NOT_A_DRAFT. A Launching entry stays in the map and
    // only gains the callback.
    drafts.computeIfPresent(ref) { _, state ->
      when (state) {
        is FirstPromptState.Launching -> {
          // A first prompt is launching; the dispose runs once that launch settles.
          state.disposed.add(onDisposed)
          deferred = true
          state
        }
        is AwaitingFirstPrompt -> {
          // Runs under the same per-key mutation as a first prompt: the prompt
          // claims the draft or this disposal retires it, and the lease closes
          // on exactly one side.
          disposed = state
          null
        }
      }
    }
    if (deferred) {
      return AirAhpDraftDisposal.DEFERRED
    }
    val awaiting = disposed ?: return AirAhpDraftDisposal.NOT_A_DRAFT
    // The lease closes and the callback runs outside computeIfPresent, whose function should stay
    // short and touch no other mapping.
    awaiting.lease.close()
    onDisposed()
    return AirAhpDraftDisposal.DISPOSED
  }
}
