/*
 * Serves the thread GUI's backend calls: each public method switches to the IO dispatcher,
 * resolves the GUI ref and its session id to a live SessionRef, then hands the work to chat,
 * client or follow-up services and reports whether it was accepted. Any lookup that fails, whether
 * session, projection access, control values or coordinator, ends the call quietly with null
 * (false or nothing for some calls) instead of throwing. Follow-up queue changes go through
 * mutateQueue and mutateQueueWithPrompt, so the prompt is made durable before the coordinator sees
 * it. The AiSource preference branch stores desiredAiSource in the control values, and
 * restartRuntimeForAiSourceChange returns null while that value is unset.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.acp.api.AirCloudResultsBranchOperations
import com.intellij.air.acp.api.AirCloudResultsBranchOutcome
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSignInCommand
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackendThreadGuiApi : ThreadGuiApi {

    /**
     * The inner request.request is made durable first, and the coordinator then gets both the
     * whole outer request and the resulting prompt request; null means the session or coordinator
     * could not be resolved, which differs from a result whose success flag is false.
     */
    override suspend fun enqueueAndSendFollowUpNow(
        ref: ThreadGuiRef,
        request: ThreadGuiEnqueueAndSendFollowUpNowRequest
    ): ThreadGuiFollowUpQueueMutationResult? =
        mutateQueueWithPrompt(ref, request.request) { sessionRef, coordinator, promptRequest ->
            coordinator.enqueueAndSendNow(sessionRef, request, promptRequest)
        }

    /**
     * Runs [mutation] on the IO dispatcher with the session behind [ref] and its
     * [FollowUpDeliveryCoordinator].
     */
    private suspend fun mutateQueue(
        ref: ThreadGuiRef,
        mutation: suspend (sessionRef: SessionRef, coordinator: FollowUpDeliveryCoordinator) -> ThreadGuiFollowUpQueueMutationResult?
    ): ThreadGuiFollowUpQueueMutationResult? = withContext(Dispatchers.IO) {
        // The session must resolve before the coordinator is looked up for it, and both must
        // succeed before mutation runs at all.
        val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
        val coordinator = coordinator(sessionRef) ?: return@withContext null
        mutation(sessionRef, coordinator)
    }

    /**
     * Runs [mutation] like [mutateQueue], handing it the prompt request that
     * [withDurablePrompt] produces for [prompt].
     */
    private suspend fun mutateQueueWithPrompt(
        ref: ThreadGuiRef,
        prompt: ThreadGuiSendPromptRequest,
        mutation: suspend (
            sessionRef: SessionRef,
            coordinator: FollowUpDeliveryCoordinator,
            effectiveRequest: SessionPromptRequest,
        ) -> ThreadGuiFollowUpQueueMutationResult?,
    ): ThreadGuiFollowUpQueueMutationResult? = mutateQueue(ref) { sessionRef, coordinator ->
        withDurablePrompt(prompt, ref, sessionRef) { effectiveRequest ->
            mutation(sessionRef, coordinator, effectiveRequest)
        }
    }

    /**
     * Returns true when the requested value is already active, null when a lookup fails, and
     * otherwise whatever the acknowledged settings command reports for the AI source and code
     * review branches.
     */
    override suspend fun setPromptPreference(
        ref: ThreadGuiRef,
        update: ThreadGuiPromptPreferenceUpdate
    ): Boolean? = withContext(Dispatchers.IO) {
        val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
        val projectionAccess = projectionAccess(sessionRef) ?: return@withContext null
        when (update) {
            is ThreadGuiPromptPreferenceUpdate.Queue ->
                setPromptDeliveryPreference(PromptDeliveryKind.QUEUE, projectionAccess)
            is ThreadGuiPromptPreferenceUpdate.SendNow ->
                setPromptDeliveryPreference(PromptDeliveryKind.SEND_NOW, projectionAccess)
            is ThreadGuiPromptPreferenceUpdate.AiSource -> {
                val desiredAiSource = update.aiSource
                // When the active source already matches, no command is sent and desiredAiSource
                // is left untouched, so a later restart uses whatever value was stored before.
                if (projectionAccess.projectCommandsSnapshot().settings.activeAiSource == desiredAiSource) {
                    true
                } else {
                    val controlValues = controlValues(sessionRef) ?: return@withContext null
                    // Stored before the command goes out so that restartRuntimeForAiSourceChange
                    // can read the requested source even while the settings change is still
                    // unacknowledged.
                    controlValues.desiredAiSource = desiredAiSource
                    // The connector id comes from the snapshot handed to the lambda, not from the
                    // snapshot read for the comparison above.
                    projectionAccess.sendSettingsCommandAwaitingAcknowledgement(
                        { projectCommandsSnapshot -> changeAiSource(projectCommandsSnapshot.connectorId, desiredAiSource) }
                    )
                }
            }
            is ThreadGuiPromptPreferenceUpdate.CodeReviewAi -> {
                val projectCommands = projectionAccess.projectCommandsSnapshot()
                val desiredPreference = update.preference
                // Both fields must match to skip the command; for example, the same preferred
                // source with a different fallback flag still sends a change.
                val alreadyApplied =
                    projectCommands.settings.codeReviewGenerationPreferredAiSource == desiredPreference.preferredAiSource &&
                        projectCommands.settings.codeReviewAiFallbackOnClaudeLimits == desiredPreference.fallbackOnClaudeLimits
                if (alreadyApplied) {
                    true
                } else {
                    val controlValues = controlValues(sessionRef) ?: return@withContext null
                    // The lambda below passes update.preference, the same value stored here.
                    controlValues.desiredCodeReviewAiPreference = desiredPreference
                    projectionAccess.sendSettingsCommandAwaitingAcknowledgement(
                        { projectCommandsSnapshot ->
                            changeCodeReviewAiSourcePreference(
                                projectCommandsSnapshot.connectorId,
                                update.preference,
                            )
                        },
                    )
                }
            }
        }
    }

    /**
     * Returns true as soon as the restart call returns, whatever that call produced; null when the
     * session, control values or a stored desired AI source is missing.
     */
    override suspend fun restartRuntimeForAiSourceChange(ref: ThreadGuiRef): Boolean? =
        withContext(Dispatchers.IO) {
            val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
            val controlValues = controlValues(sessionRef) ?: return@withContext null
            val desiredAiSource = controlValues.desiredAiSource ?: return@withContext null
            jbAcpClientService.restartRuntimeForAiSourceChange(
                sessionRef,
                controlValues.projection.chat.pair,
                desiredAiSource,
            )
            true
        }

    override suspend fun controlGoal(
        ref: ThreadGuiRef,
        action: ThreadGuiGoalControlAction,
    ): Boolean? = withContext(Dispatchers.IO) {
        // A stale ref/session binding returns null.
        val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
        // The answer is only the accepted flag of the service's result.
        localChatService
            .controlGoal(sessionRef, action)
            .accepted
    }

    // Like controlGoal above: a stale ref/session binding returns null.
    override suspend fun setGoal(ref: ThreadGuiRef, objective: String): Boolean? =
        withContext(Dispatchers.IO) {
            val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
            jbAcpClientService
                .setGoal(sessionRef, objective)
                .accepted
        }

    /**
     * projectionAccess is resolved while the arguments are evaluated, so a missing projection
     * returns null before any cancel is attempted; the cancel is tagged with the Operator
     * lifecycle change.
     */
    override suspend fun cancelPrompt(ref: ThreadGuiRef): Boolean? =
        withContext(Dispatchers.IO) {
            val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
            localChatService
                .cancelPromptSync(
                    sessionRef,
                    operationLifecycle = AsyncLifecycleChange.Operator,
                    projectionAccess = projectionAccess(sessionRef) ?: return@withContext null,
                )
                .accepted
        }

    /**
     * Like cancelPrompt: a missing session or projection returns null before the task id is passed
     * on.
     */
    override suspend fun stopAsyncTask(
        ref: ThreadGuiRef,
        asyncTaskId: String,
    ): Boolean? = withContext(Dispatchers.IO) {
        val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
        localChatService
            .stopAsyncTaskSync(
                sessionRef,
                asyncTaskId,
                projectionAccess = projectionAccess(sessionRef) ?: return@withContext null,
            )
            .accepted
    }

    /**
     * Same lookup rules as cancelPrompt; the result is the accepted flag of the restore retry.
     */
    override suspend fun retryRuntimeRestore(ref: ThreadGuiRef): Boolean? =
        withContext(Dispatchers.IO) {
            val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext null
            localChatService
                .retryRuntimeRestore(
                    sessionRef,
                    projectionAccess = projectionAccess(sessionRef) ?: return@withContext null,
                )
                .accepted
        }

    /**
     * The return type is a non-null Boolean, so failed lookups come back as false and cannot be
     * told apart from a retry the service turns down.
     */
    override suspend fun retryLlmProxyAccess(ref: ThreadGuiRef): Boolean =
        withContext(Dispatchers.IO) {
            val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext false
            localChatService.retryLlmProxyAccess(
                sessionRef,
                projectionAccess = projectionAccess(sessionRef) ?: return@withContext false,
            )
        }

    override suspend fun performAction(ref: ThreadGuiRef, action: ThreadGuiRequestAction) {
        withContext(Dispatchers.IO) {
            // Read once and reused for the log line and both session lookups below.
            val sessionId = ref.sessionId()

            // Resolve the owning Project before dispatching on the action.
            val project =
                sessionRef(ref, sessionId)?.wslContext?.project ?: return@withContext

            // Logged at warn level so each rollback request leaves a trace with its report id,
            // scope and value.
            if (action is ThreadGuiRequestAction.RollbackTurnFileChanges) {
                LOG.warn(
                    "[${sessionId}] Thread GUI RPC rollback trigger: " +
                        "reportId=${action.reportId} scope=${action.scope} value=${action.value}"
                )
            }

            // Refresh the control sessions of this project before the rollback runs.
            if (action is ThreadGuiRequestAction.RollbackTurnFileChanges) {
                SessionControlSessionCoordinator.getInstance()
                    ?.refreshControlSessions(project)
            }

            // The session is looked up again here; if the binding has gone since the project was
            // resolved, the action is dropped without a result.
            when (action) {
                is ThreadGuiRequestAction.RollbackTurnFileChanges ->
                    rollbackTurnFileChanges(ref, sessionRef(ref, sessionId) ?: return@withContext, action.reportId)
                is ThreadGuiRequestAction.IntegrateResultsBranch ->
                    integrateResultsBranch(project, sessionRef(ref, sessionId) ?: return@withContext, action)
            }
        }
    }

    /**
     * Nothing is returned, so a failed lookup or an unmapped command simply sends nothing.
     */
    override suspend fun signIn(ref: ThreadGuiRef, command: ThreadGuiSignInCommand) {
        withContext(Dispatchers.IO) {
            val sessionRef = sessionRef(ref, ref.sessionId()) ?: return@withContext
            val projectCommands = projectionAccess(sessionRef)?.projectCommandsSnapshot() ?: return@withContext

            // Every command targets managedEndpoint; the two authenticate variants differ only in
            // authentication type, while ConfirmCommand passes its confirmationId and no type.
            val acpCommand = when (command) {
                is ThreadGuiSignInCommand.ConfirmManagedTrust ->
                    OpenOrConfirmEndpoint(endpoint = managedEndpoint)
                is ThreadGuiSignInCommand.AuthenticateWithCursor ->
                    AuthenticateWebStormEndpoint(
                        endpoint = managedEndpoint,
                        type = WebStormAuthenticationType.CursorCloudBrowser,
                    )
                is ThreadGuiSignInCommand.AuthenticateWithWebStormApiKey ->
                    AuthenticateWebStormEndpoint(
                        endpoint = managedEndpoint,
                        type = WebStormAuthenticationType.PlatformApiKey(command.apiKey),
                    )
                is ThreadGuiSignInCommand.ConfirmCommand ->
                    AuthenticateWebStormEndpoint(
                        endpoint = managedEndpoint,
                        confirmationId = command.confirmationId,
                    )
            } ?: return@withContext

            // The command is prepared by the same snapshot whose channel then carries it.
            projectCommands.commandChannel.send(projectCommands.prepare(acpCommand))
        }
    }

    /**
     * Logs a refused mutation of an unconfirmed follow-up, naming the queue item and attempt.
     */
    private fun warnIfRefused(
        session: SessionRef,
        action: String,
        queueItemId: String,
        unconfirmedAttemptId: String,
        result: ThreadGuiFollowUpQueueMutationResult,
    ) {
        // Successful results produce no output.
        if (result.success) return

        // Falls back to the literal word "refused" when the result carries no error.
        LOG.warn(
            "[${session.localSessionId}] $action of unconfirmed follow-up $queueItemId " +
                "(attempt $unconfirmedAttemptId) was refused: ${result.error?.name ?: "refused"}"
        )
    }

    /**
     * Turns a rollback request into a slash command prompt; when the report has no rollback
     * command, nothing is sent.
     */
    private suspend fun rollbackTurnFileChanges(
        ref: ThreadGuiRef,
        session: SessionRef,
        reportId: String,
    ) {
        val projection = session.sessionProjection.projection(ref.sessionId())
        val command = rollbackCommandForReport(projection, reportId) ?: return

        // One leading slash is stripped and one added back, so "rollback" and "/rollback" both
        // become "/rollback".
        sendPrompt(
            ref,
            ThreadGuiSendPromptRequest(
                "/${command.removePrefix("/")}"
            )
        )
    }

    /** Integrates [action]'s results branch, using the base commit recorded for the session. */
    private suspend fun integrateResultsBranch(
        project: Project,
        session: SessionRef,
        action: ThreadGuiRequestAction.IntegrateResultsBranch,
    ) {
        // The base commit comes from the session's runtime binding; a session without a binding
        // takes the same path as one without a hash.
        val runtimeBinding = session.sessionProjection.projection(session.sessionId).runtimeBinding
        val baseCommitHash = runtimeBinding?.resultsBaseCommitHash
        if (baseCommitHash == null) {
            LOG.warn("[${session}] Thread GUI RPC cannot integrate the results branch: the session records no base commit")
            return
        }
        // The coroutine scope comes from a project-level service and is passed to the integration,
        // which the operations receive alongside the project.
        val coroutineScope = project.service<ThreadGuiCoroutineScopeProvider>().coroutineScope
        // When no results branch operations are available, the request is dropped without logging.
        val operations = AirCloudResultsBranchOperations.resolveOrNull() ?: return

        val outcome = operations.integrate(
            coroutineScope,
            project,
            action.repositoryUrl,
            action.branchName,
            action.commitHash,
            baseCommitHash,
        ) ?: return
        // Only a Failed outcome is logged; any other outcome, or a null one, ends the call
        // silently.
        if (outcome is AirCloudResultsBranchOutcome.Failed) {
            LOG.warn("Failed to integrate results branch: ${outcome.message}")
        }
    }
}
