/*
 * Starts new agent threads and chained sessions from the frontend. It decides whether the inline
 * composer may be shown, reports the start request, and then either creates the thread directly or
 * hands off to the inline prompt service. Chained launches first validate every predecessor
 * identity, then stage a draft titled from the prompt text. Most remaining functions are thin
 * wrappers over AgentThreadsToolWindowModelRpcFrontendService, plus helpers for captions, remark
 * labels, draft titles and notices. The only shared state is the file-wide LOG.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionChainPredecessor
import com.intellij.air.frontend.launch.newThreadActionText
import com.intellij.air.frontend.prompt.api.AgentPromptDefaultContextPolicy
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.formatChainedSessionLabelTitle
import com.intellij.air.shared.threads.model.normalizeAgentThreadTitle
import com.intellij.air.thread.view.AgentThreadViewDeferredNewThreadPlaceholder
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.air.thread.view.openDeferredNewThreadViewPlaceholder
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI

import javax.swing.JLabel
import javax.swing.SwingConstants

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private const val CHAINED_SESSION_REMARK_MAX_WIDTH: Int = 260

/**
 * Retry spacing for restoring a new-session draft, 150 milliseconds.
 */
internal val NEW_SESSION_DRAFT_RESTORE_RETRY_DELAY: Duration = 150.toDuration(DurationUnit.MILLISECONDS)

/**
 * Upper bound on draft-restore attempts. If each attempt is one delay apart, 40 attempts at 150 ms
 * span about 6 seconds.
 */
private const val NEW_SESSION_DRAFT_RESTORE_MAX_ATTEMPTS: Int = 40

/**
 * Limit in UTF-16 chars, not code points, applied by deriveAgentNewSessionDraftTitle.
 */
private const val NEW_SESSION_DRAFT_TITLE_MAX_LENGTH: Int = 100

/**
 * Looks up the live catalog descriptor of the profile's agent and classifies whether the inline
 * composer can be used for this launch.
 */
private fun inlineNewThreadPromptDecision(profile: com.intellij.air.shared.prompt.AgentPromptLaunchProfile): com.intellij.air.shared.session.AgentComposerSkippedReason {
    // Throws IllegalArgumentException when the profile has no launch route.
    // createNewThreadViaService calls this before its own null-route check, so with no initial
    // composer state a route-less profile fails here rather than reaching that warning.
    val route = requireNotNull(com.intellij.air.shared.session.agentLaunchRouteOrNull(profile))
    // Non-terminal surfaces always get the composer. Returning early also avoids taking a catalog
    // snapshot for them.
    if (route.interactionSurfaceId != com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces.TERMINAL) {
        return com.intellij.air.shared.session.AgentComposerSkippedReason.NONE
    }

    // The descriptor is the first catalog entry with the route's agent id, or null when the agent
    // is absent from the catalog.
    val catalog = com.intellij.air.frontend.core.agentCatalogSnapshot()
    val descriptor = catalog.agents.firstOrNull { it.agentId == route.agentId }
    // The registry flag defaults to false, so terminal launches skip the composer with
    // TERMINAL_SURFACE unless the key is enabled.
    return inlineNewThreadPromptDecision(
        terminalInlinePrompt = com.intellij.openapi.util.registry.Registry.`is`(
            AGENT_SESSIONS_NEW_THREAD_INLINE_PROMPT_REGISTRY_KEY,
            false,
        ),
        profile = profile,
        descriptor = descriptor,
    )
}

/**
 * Pure overload taking the flag and descriptor as arguments. Checks run in a fixed order and the
 * first match wins: non-terminal surface, flag off, missing or non-launchable descriptor, agent
 * mismatch, then unsupported launch mode.
 */
fun inlineNewThreadPromptDecision(
    terminalInlinePrompt: Boolean,
    profile: com.intellij.air.shared.prompt.AgentPromptLaunchProfile,
    descriptor: com.intellij.air.shared.session.AgentDescriptorDto?,
): com.intellij.air.shared.session.AgentComposerSkippedReason {
    val route = requireNotNull(com.intellij.air.shared.session.agentLaunchRouteOrNull(profile))
    if (route.interactionSurfaceId != com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces.TERMINAL) {
        return com.intellij.air.shared.session.AgentComposerSkippedReason.NONE
    }
    // A terminal route with the flag off is skipped before the descriptor is even looked at, so a
    // null descriptor still yields TERMINAL_SURFACE here.
    if (!terminalInlinePrompt) return com.intellij.air.shared.session.AgentComposerSkippedReason.TERMINAL_SURFACE
    return when {
        // A missing descriptor is classified the same as one that cannot be prompt-launched.
        descriptor == null ||
            !descriptor.promptLaunchable ->
            com.intellij.air.shared.session.AgentComposerSkippedReason.NOT_PROMPT_LAUNCHABLE
        // Only reachable when a caller supplies a descriptor for another agent; the private
        // overload always looks one up by the route's agent id.
        route.agentId != descriptor.agentId ->
            com.intellij.air.shared.session.AgentComposerSkippedReason.DESCRIPTOR_MISMATCH
        // For example, a profile in a mode absent from the descriptor's supportedModes yields
        // UNSUPPORTED_LAUNCH_MODE.
        profile.launchMode !in descriptor.launchCapabilities.supportedModes ->
            com.intellij.air.shared.session.AgentComposerSkippedReason.UNSUPPORTED_LAUNCH_MODE
        else -> com.intellij.air.shared.session.AgentComposerSkippedReason.NONE
    }
}


/**
 * Registry key gating the inline compose step for terminal sessions.
 */
const val AGENT_SESSIONS_NEW_THREAD_INLINE_PROMPT_REGISTRY_KEY: String =
    "air.new.thread.inline.prompt"


/**
 * Highest-level create-new-thread helper:
 *
 * 1. Emits the thread-start-requested telemetry event with a pre-classified [AgentComposerSkippedReason].
 * 2. If a skip reason was determined, skips the inline prompt and creates the thread directly.
 * 3. Otherwise opens the inline prompt.
 */
fun createNewThreadViaService(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: com.intellij.air.shared.prompt.AgentPromptLaunchProfile,
    currentProject: Project,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    initialComposerState: com.intellij.air.frontend.launch.AgentNewSessionComposerState? = null,
) {
    // A supplied composer state forces the inline prompt, bypassing the terminal gating and
    // catalog checks entirely.
    val skippedReason = if (initialComposerState == null) {
        inlineNewThreadPromptDecision(profile)
    } else {
        com.intellij.air.shared.session.AgentComposerSkippedReason.NONE
    }
    // A null route is tolerated here: telemetry then carries a null agent id and a surface kind
    // derived from a null surface id.
    val launchRoute = com.intellij.air.shared.session.agentLaunchRouteOrNull(profile)
    if (launchRoute == null) {
        LOG.warn("A New Session ask from $entryPoint carries no launch route")
    }
    // The start request is reported before branching, so both the direct path and the inline path
    // send exactly one report.
    service<AgentThreadsInlineNewThreadPromptService>().reportThreadStartRequested(
        com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto(
            entryPoint = entryPoint,
            skippedReason = skippedReason,
            agentId = launchRoute?.agentId,
            interactionSurfaceKind = com.intellij.air.shared.session.AgentInteractionSurfaceKind.fromSurfaceId(
                launchRoute?.interactionSurfaceId,
            ),
        ),
    )
    // Any non-NONE reason, such as TERMINAL_SURFACE, creates the thread at once with no composer
    // and no initial message.
    if (skippedReason != com.intellij.air.shared.session.AgentComposerSkippedReason.NONE) {
        createNewThreadDirectly(
            sessionWorkspaceId = sessionWorkspaceId,
            projectDirectory = projectDirectory,
            profile = profile,
            currentProject = currentProject,
            entryPoint = entryPoint,
        )
        return
    }
    // Only NONE reaches here; the composer state, possibly null, is passed through to seed the
    // prompt.
    service<AgentThreadsInlineNewThreadPromptService>().openInlinePrompt(
        sessionWorkspaceId = sessionWorkspaceId,
        projectDirectory = projectDirectory,
        profile = profile,
        currentProject = currentProject,
        entryPoint = entryPoint,
        initialComposerState = initialComposerState,
    )
}


/**
 * Sends only the profile and location to the RPC service; no prompt text or draft title is
 * involved.
 */
private fun createNewThreadDirectly(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: com.intellij.air.shared.prompt.AgentPromptLaunchProfile,
    currentProject: Project,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
) {
    service<AgentThreadsToolWindowModelRpcFrontendService>().createNewThread(
        sessionWorkspaceId = sessionWorkspaceId,
        projectDirectory = projectDirectory,
        launchProfile = profile,
        currentProject = currentProject,
        entryPoint = entryPoint,
    )
}


/**
 * Builds a session that continues from earlier threads. The result is a failure unless every
 * predecessor converts and the backend returns a non-blank thread id.
 */
internal suspend fun createChainedSessionViaRpc(
    project: Project,
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    request: com.intellij.air.shared.prompt.AgentPromptLaunchRequest,
    chain: com.intellij.air.frontend.launch.AgentNewSessionChain,
): com.intellij.air.shared.prompt.AgentPromptLaunchResult {
    // Predecessors whose identity cannot be parsed are dropped here.
    val predecessors: List<com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChainedSessionPredecessorDto> =
        chain.predecessors.mapNotNull { predecessor ->
            val agentId = AgentId.fromOrNull(predecessor.agentId) ?: return@mapNotNull null
            // An unparseable launch target drops the predecessor just like an unparseable agent
            // id.
            val launchTargetId = AgentLaunchTargetId.fromOrNull(predecessor.launchTargetId)
                ?: return@mapNotNull null
            // A blank provider session id also drops the predecessor.
            val providerSessionId = predecessor.providerSessionId.takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChainedSessionPredecessorDto(
                sessionWorkspaceId = predecessor.workspaceId,
                projectDirectory = predecessor.projectDirectory,
                agentId = agentId,
                providerSessionId = providerSessionId,
                launchTargetId = launchTargetId,
                inheritContext = predecessor.inheritContext,
            )
        }
    // A malformed predecessor is refused, never downgraded to a context-free draft.
    if (predecessors.size != chain.predecessors.size ||
        predecessors.isEmpty()
    ) {
        // For example, three predecessors with one malformed convert to two, and 2 != 3 refuses
        // the launch. An empty chain is refused too, since a chained session needs at least one
        // source.
        LOG.warn("Refused chained session draft with malformed predecessor identities")
        return com.intellij.air.shared.prompt.AgentPromptLaunchResult.failure(
            com.intellij.air.shared.prompt.AgentPromptLaunchError.INTERNAL_ERROR,
        )
    }
    // The draft title falls back to the generic new-thread text when the prompt has no usable
    // line.
    val result = service<AgentThreadsToolWindowModelRpcFrontendService>().createChainedSession(
        sessionWorkspaceId = workspaceId,
        projectDirectory = projectDirectory,
        launchProfile = request.launchProfile,
        currentProject = project,
        entryPoint = entryPoint,
        chainedSessionPredecessors = predecessors,
        // Stage the new thread's title from the prompt text.
        draftTitle = deriveAgentNewSessionDraftTitle(
            request.initialMessageRequest.prompt,
            com.intellij.air.shared.session.AgentThreadsBundle.message("toolwindow.action.new.thread"),
        ),
        draftInitialMessageRequest = request.initialMessageRequest,
        triggerOnPredecessorUpdates = chain.triggerOnPredecessorUpdates,
    )
    // A backend error takes precedence over any thread id, which is still attached to the failure
    // so the caller can identify the thread.
    result.error?.let { error ->
        return com.intellij.air.shared.prompt.AgentPromptLaunchResult.failure(
            error = error,
            threadId = result.threadId,
        )
    }
    // A null or blank thread id without an error is treated as an internal failure below.
    result.threadId?.takeIf { it.isNotBlank() }?.let { threadId ->
        return com.intellij.air.shared.prompt.AgentPromptLaunchResult.success(threadId)
    }
    return com.intellij.air.shared.prompt.AgentPromptLaunchResult.failure(
        com.intellij.air.shared.prompt.AgentPromptLaunchError.INTERNAL_ERROR,
    )
}


/**
 * Produces the caption stating what a predecessor contributes to the new session. With compact
 * true, the title is shortened by formatChainedSessionLabelTitle; otherwise it is used as is.
 */
fun chainedSessionInheritCaption(
    predecessor: AgentNewSessionChainPredecessor,
    composerAgentId: String,
    compact: Boolean = true,
): String {
    // Null or blank titles become the localized unknown-predecessor text.
    val rawTitle = predecessor.displayTitle?.takeIf { it.isNotBlank() }
        ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown")
    val title = if (compact) formatChainedSessionLabelTitle(rawTitle) else rawTitle
    // Same agent keeps its harness; a different agent only receives the transcript.
    val key = if (predecessor.agentId == composerAgentId) {
        "toolwindow.thread.chained.session.inherit.harness"
    } else {
        "toolwindow.thread.chained.session.inherit.transcript"
    }
    // The chosen key's message receives the title as its single argument.
    return AgentThreadsBundle.message(key, title)
}


/**
 * Builds a right-aligned label naming the predecessor threads of a chain, styled as link-coloured
 * text.
 */
fun chainedSessionRemark(chain: AgentNewSessionChain): JLabel {
    val titles = chain.predecessors.map { predecessor ->
        predecessor.displayTitle?.takeIf { it.isNotBlank() }
            ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown")
    }
    // Zero or one title uses the single-form message, and an empty chain shows the
    // unknown-predecessor text. Titles A and B instead give the multiple form with count 2 and "A,
    // B".
    val text = if (titles.size <= 1) {
        AgentThreadsBundle.message(
            "toolwindow.thread.chained.session.remark",
            titles.singleOrNull()
                ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown"),
        )
    } else {
        AgentThreadsBundle.message(
            "toolwindow.thread.chained.session.remark.multiple",
            titles.size,
            titles.joinToString(),
        )
    }
    // The tooltip repeats the full text, so it stays readable if the label is narrower than its
    // text.
    return ChainedSessionRemarkLabel(text).apply {
        isOpaque = false
        horizontalAlignment = SwingConstants.TRAILING
        toolTipText = text
        // Uses the theme's named link colour when defined, else the given light and dark
        // fallbacks.
        foreground = JBColor.namedColor("Link.activeForeground", JBColor(0x2470B3, 0x548AF7))
        border = JBUI.Borders.emptyLeft(8)
    }
}


/**
 * Opens a waiting placeholder view for a thread not yet created. The deferredStartContent lambda
 * is invoked exactly once, before the view opens.
 */
internal suspend fun openInlineNewThreadViewPlaceholder(
    project: Project,
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    waitingTitle: String,
    placeholderThreadIdentity: String,
    surfaceKey: AgentThreadViewSurfaceKey,
    deferredStartContent: () -> AgentThreadViewDeferredStartContent,
): AgentThreadViewDeferredNewThreadPlaceholder {
    // Throws IllegalArgumentException for a profile without a launch route, just as the composer
    // decision does.
    val route = requireNotNull(agentLaunchRouteOrNull(profile))
    return openDeferredNewThreadViewPlaceholder(
        project,
        workspaceId,
        projectDirectory,
        route.agentId,
        profile,
        AgentThreadsBundle.message("toolwindow.action.new.thread"),
        waitingTitle,
        deferredStartContent = deferredStartContent(),
        placeholderThreadIdentity = placeholderThreadIdentity,
        surfaceKey = surfaceKey,
    )
}


/**
 * Uses serviceAsync so the service lookup suspends instead of blocking the caller's thread.
 */
internal suspend fun reportThreadStartRequestedViaRpc(request: AgentThreadsToolWindowThreadStartRequestDto) {
    serviceAsync<AgentThreadsToolWindowModelRpcFrontendService>().reportThreadStartRequested(request)
}


/**
 * Launches the thread behind a deferred handle obtained earlier, passing the result through
 * unchanged.
 */
internal suspend fun launchDeferredNewThreadViaRpc(
    handleId: String,
    request: AgentPromptLaunchRequest,
): AgentPromptLaunchResult =
    service<AgentThreadsToolWindowModelRpcFrontendService>().launchDeferredNewThread(handleId, request)


/**
 * Derive the staged draft title for a new session from its composer text: the first non-blank
 * line, normalised, truncated to [NEW_SESSION_DRAFT_TITLE_MAX_LENGTH]; [fallbackTitle] when the
 * prompt has no usable text.
 */
fun deriveAgentNewSessionDraftTitle(
    promptText: String,
    fallbackTitle: String,
): String {
    // For "\n  \nFix the parser\nmore", the first non-blank line is "Fix the parser"; later lines
    // never affect the title.
    val firstLine = promptText.lineSequence().firstOrNull { it.isNotBlank() } ?: return fallbackTitle
    // Normalization may reject the line, in which case the fallback is used.
    val normalized = normalizeAgentThreadTitle(firstLine) ?: return fallbackTitle
    if (normalized.length <= NEW_SESSION_DRAFT_TITLE_MAX_LENGTH) return normalized
    val cut = normalized.substring(0, NEW_SESSION_DRAFT_TITLE_MAX_LENGTH)
    // Cutting at 100 chars can split a surrogate pair. A trailing high surrogate is dropped,
    // leaving 99 chars rather than half a character.
    return if (cut.last().isHighSurrogate()) cut.dropLast(1) else cut
}


/**
 * Creates a thread whose start is deferred, tied to the given pending identity and view surface. A
 * null preferredSessionsWindow is forwarded as is.
 */
internal suspend fun createDeferredNewThreadViaRpc(
    project: Project,
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: com.intellij.air.shared.prompt.AgentPromptLaunchProfile,
    entryPoint: com.intellij.air.shared.threads.AgentEntryPoint,
    surfaceKey: com.intellij.air.shared.session.AgentThreadViewSurfaceKey,
    pendingThreadIdentity: String,
    waitingTitle: String,
    preferredSessionsWindow: Boolean?,
): com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto =
    service<AgentThreadsToolWindowModelRpcFrontendService>().createDeferredNewThread(
        sessionWorkspaceId = workspaceId,
        projectDirectory = projectDirectory,
        launchProfile = profile,
        currentProject = project,
        entryPoint = entryPoint,
        surfaceKey = surfaceKey,
        pendingThreadIdentity = pendingThreadIdentity,
        waitingTitle = waitingTitle,
        preferredSessionsWindow = preferredSessionsWindow,
    )


/**
 * Asks the backend for a view host for a new thread in the given workspace, forwarding the window
 * preference.
 */
internal suspend fun openNewThreadViewHostViaRpc(
    project: Project,
    workspaceId: SessionWorkspaceId,
    preferredSessionsWindow: Boolean?,
): com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNewThreadViewHostResult =
    service<AgentThreadsToolWindowModelRpcFrontendService>()
        .openNewThreadViewHost(
            requestedSessionWorkspaceId = workspaceId,
            currentProject = project,
            preferredSessionsWindow = preferredSessionsWindow,
        )


/**
 * Converts a workspace path to a backend workspace id. Paths without one are logged and returned
 * as null, leaving callers to abort the launch.
 */
internal fun String.toLaunchWorkspaceIdOrNull(): SessionWorkspaceId? {
    val workspaceId = toBackendSessionWorkspaceIdOrNull()
    if (workspaceId == null) {
        LOG.warn("Cannot start Air session for non-backend workspace path: $this")
    }
    return workspaceId
}


/**
 * Builds invocation data for the toolbar new-thread action. It stamps the current time, disables
 * implicit context, and records the working project path under the "workingProjectPath" key.
 */
internal fun defaultNewThreadInvocationData(
    project: Project,
    entryPoint: AgentEntryPoint,
    profileName: String,
    workingProjectPath: String,
): AgentPromptInvocationData =
    AgentPromptInvocationData(
        project,
        "AgentThreads.MainToolbar.NewThread",
        newThreadActionText(profileName),
        entryPoint.name,
        System.currentTimeMillis(),
        AgentPromptDefaultContextPolicy.NO_IMPLICIT_CONTEXT,
        mapOf("workingProjectPath" to workingProjectPath),
    )


/**
 * The key is a bundle message key; the resolved text is shown as an information notification in
 * the "Air Session Activity" group.
 */
internal fun showReviewDraftNotice(project: Project, key: String) {
    NotificationGroupManager.getInstance().getNotificationGroup("Air Session Activity")
        .createNotification(AgentThreadsBundle.message(key), NotificationType.INFORMATION)
        .notify(project)
}


/**
 * One logger shared by every function here, named after the inline prompt service class.
 */
internal val LOG: Logger = Logger.getInstance(AgentThreadsInlineNewThreadPromptService::class.java)
