/*
 * Converts a ThreadGuiMetadata into a ThreadGuiSessionMetadata by copying each field into the
 * parameter of the same name, with a few remappings. It reads only the receiver and builds a new
 * value without changing any shared state.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun ThreadGuiMetadata.toSessionMetadata(): ThreadGuiSessionMetadata {
  // canSteer is filled from canSend, the receiver's own canSteer goes to canSteerKnownTurn, and
  // cancelBlockedByKnownServerState comes from promptTurnActive. orchestrationEffortOverride is
  // always null, whatever the receiver holds.
  return ThreadGuiSessionMetadata(
    threadId = threadId,
    title = title,
    status = status,
    configurableProviders = configurableProviders,
    llmProxyAccessState = llmProxyAccessState,
    agentAuthIdentity = agentAuthIdentity,
    summary = summary,
    runtimeKind = runtimeKind,
    runtimeId = runtimeId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    launchMode = launchMode,
    agentVersion = agentVersion,
    cwd = cwd,
    remoteBranch = remoteBranch,
    resultsBranchName = resultsBranchName,
    resultsCommitHash = resultsCommitHash,
    resultsRepositoryUrl = resultsRepositoryUrl,
    resultsBranchFetchState = resultsBranchFetchState,
    updatedAt = updatedAt,
    pendingApprovals = pendingApprovals,
    hasBlockingUserInput = hasBlockingUserInput,
    lastSeq = lastSeq,
    canSend = canSend,
    canSteer = canSend,
    canFork = canFork,
    canSteerKnownTurn = canSteer,
    settingsState = settingsState,
    cancelBlockedByKnownServerState = promptTurnActive,
    readOnlyReason = readOnlyReason,
    promptOptions = promptOptions,
    orchestrationEffortOverride = null,
    commandCompletionEntries = commandCompletionEntries,
    contextUsage = contextUsage,
    goal = goal,
    retryPromptRequest = retryPromptRequest,
    retryPromptRequestSeq = retryPromptRequestSeq,
    forkOrigin = forkOrigin,
    waitingOnSessionTitles = waitingOnSessionTitles,
    latestTurnFileChangesReportId = latestTurnFileChangesReportId,
    isReconnecting = isReconnecting,
  )
}
