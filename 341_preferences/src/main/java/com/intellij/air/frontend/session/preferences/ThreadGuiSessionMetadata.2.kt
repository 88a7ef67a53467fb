/*
 * Derives cloud and fork capabilities for a thread session from its launch target id, and builds
 * the session metadata from the shared thread metadata. offersTurnFork depends on supportsFork and
 * combines it with the session's fork, reconnect and connection flags. The conversion copies
 * fields by name, and replacing lets a caller keep its old instance when a new one differs only in
 * sequence number.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.core.thread.supportsFork
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata

import org.jetbrains.annotations.ApiStatus

/**
 * An id that does not parse gives null, and the comparison with true turns that into false, so
 * unknown targets never count as cloud.
 */
@ApiStatus.Internal
fun ThreadGuiSessionMetadata.runsInCloud(): Boolean = AgentLaunchTargetId.fromOrNull(launchTargetId)?.isCloudLaunchTarget == true

/**
 * This takes the fork capability from the parsed launch target, but an unparsable id defaults the
 * opposite way to runsInCloud.
 */
@get:ApiStatus.Internal
val ThreadGuiSessionMetadata.supportsFork: Boolean
  get() {
    // An unknown launch target is treated as supporting forks
    val launchTargetId = AgentLaunchTargetId.fromOrNull(launchTargetId) ?: return true
    return launchTargetId.supportsFork
  }

/**
 * A fork is offered when it is supported and the session can fork now, or can reconnect while
 * disconnected; for example, canFork false, canReconnect true and isConnected false gives true.
 */
@get:ApiStatus.Internal
val ThreadGuiSessionMetadata.offersTurnFork: Boolean
  get() = supportsFork && (canFork || (canReconnect && !isConnected))

/**
 * lastSeq becomes metadataSeq, and canSend fills both canSend and canSendComposerInput, so the two
 * start out equal.
 */
@ApiStatus.Internal
fun ThreadGuiMetadata.toSessionMetadata(): ThreadGuiSessionMetadata =
  ThreadGuiSessionMetadata(
    title = title,
    status = status,
    configurableProviders = configurableProviders,
    llmProxyAccessState = llmProxyAccessState,
    agentAuthIdentity = agentAuthIdentity,
    signIn = signIn,
    summary = summary,
    agentId = agentId,
    launchTargetId = launchTargetId,
    launchMode = launchMode,
    agentVersion = agentVersion,
    cwd = cwd,
    remoteBranch = remoteBranch,
    agentOptionId = agentOptionId,
    cloudRemoteRoot = cloudRemoteRoot,
    cloudLocalRoot = cloudLocalRoot,
    resultsBranchName = resultsBranchName,
    resultsCommitHash = resultsCommitHash,
    resultsRepositoryUrl = resultsRepositoryUrl,
    resultsBranchFetchState = resultsBranchFetchState,
    pendingApprovals = pendingApprovals,
    hasBlockingUserInput = hasBlockingUserInput,
    metadataSeq = lastSeq,
    canSend = canSend,
    canSendComposerInput = canSend,
    canFork = canFork,
    canSteer = canSteer,
    promptTakesOverTurn = promptTakesOverTurn,
    steeringSupport = steeringSupport,
    canAuthenticate = canAuthenticate,
    canReconnect = canReconnect,
    settingsState = settingsState,
    promptTurnActive = promptTurnActive,
    backgroundWork = backgroundWork,
    readOnlyReason = readOnlyReason,
    promptOptions = promptOptions,
    reasoningEffortSupported = reasoningEffortSupported,
    commandCompletionEntries = commandCompletionEntries,
    contextUsage = contextUsage,
    goal = goal,
    promptSuggestion = promptSuggestion,
    promptSuggestionPending = promptSuggestionPending,
    forkOrigin = forkOrigin,
    waitingOnSessionTitles = waitingOnSessionTitles,
    latestTurnFileChangesReportId = latestTurnFileChangesReportId,
    rollbackTurnFileChangesReportId = rollbackTurnFileChangesReportId,
    isRestoring = isRestoring,
    restoresLostConnection = restoresLostConnection,
    isConnected = isConnected,
    hasConnectionFailure = hasConnectionFailure,
    connectionFailureText = connectionFailureText,
    isAgentStarting = isAgentStarting,
    followUpQueueRevision = followUpQueueRevision,
  )

// Keeps the previous instance when only the metadata sequence differs
@ApiStatus.Internal
fun ThreadGuiSessionMetadata.replacing(previous: ThreadGuiSessionMetadata): ThreadGuiSessionMetadata =
  if (copy(metadataSeq = previous.metadataSeq) == previous) previous else this
