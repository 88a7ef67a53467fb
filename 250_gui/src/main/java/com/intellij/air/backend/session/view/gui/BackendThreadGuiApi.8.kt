/*
 * Handles thread GUI requests on the backend. It reads the session's log projection, finds the
 * record a request refers to (the results base commit, a session failure action or an
 * authentication prompt), then passes the action to the session's runtime adapter or to the cloud
 * results-branch operations. When the record is missing, the private handlers stop, in most cases
 * after logging a warning.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.acp.api.AirCloudResultsBranchOperations
import com.intellij.air.acp.api.AirCloudResultsBranchOutcome
import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class BackendThreadGuiApi : ThreadGuiApi {
  private suspend fun integrateResultsBranch(project: Project, session: SessionRef, action: ThreadGuiRequestAction.IntegrateResultsBranch) {
    // A missing runtime binding and a binding with no recorded hash both lead to the warning
    // below, and no integration happens.
    val baseCommitHash = session.sessionLog.projection(session.sessionId).runtimeBinding?.resultsBaseCommitHash
    if (baseCommitHash == null) {
      LOG.warn("[$session] Thread GUI RPC cannot integrate the results branch: the session records no base commit")
      return
    }
    // The project-level scope from ThreadGuiCoroutineScopeProvider is passed to integrate together
    // with the action's repository, branch and commit.
    val scope = project.service<ThreadGuiCoroutineScopeProvider>().coroutineScope
    // If no operations implementation resolves, the request is dropped and nothing is logged.
    val operations = AirCloudResultsBranchOperations.resolveOrNull() ?: return
    // Only a Failed outcome is logged. Every other outcome is ignored here.
    when (val outcome = operations.integrate(scope = scope, project = project, repositoryUrl = action.repositoryUrl, branchName = action.branchName, resultsCommit = action.commitHash, baseCommitHash = baseCommitHash)) {
      is AirCloudResultsBranchOutcome.Failed -> LOG.warn("Failed to integrate results branch: ${outcome.message}")
      else -> Unit
    }
  }

  override suspend fun isSessionFailureActionActive(ref: ThreadGuiRef, id: String, revision: Long, action: String): Boolean {
    // Read-only projections and refs without a session always report that no action is active.
    if (ref.isReadOnlyProjection()) return false
    val session = ref.sessionRefOrNull() ?: return false
    val projection = session.sessionLog.projection(session.sessionId)
    // The runtime is only asked about authentication for the "login" action, and quietly. For any
    // other action, such as "retry", the flag is false and no runtime is resolved.
    val runtimeCanAuthenticate = action == "login" && resolveRuntimeAdapter(session, "session failure action", projection, quiet = true)?.canAuthenticate(session) == true
    return projection.hasActiveSessionFailureAction(id, revision, action, runtimeCanAuthenticate)
  }

  private suspend fun selectAuthenticationMethod(session: SessionRef, promptId: String, methodId: String) {
    val threadId = session.sessionId
    // The first prompt in the transcript with a matching id wins, so later duplicates are ignored.
    val prompt = session.sessionLog.projection(threadId).transcript.filterIsInstance<SessionAuthenticationPrompt>().firstOrNull { it.id == promptId }
    // A missing prompt and an unknown methodId both end in this one warning.
    val method = prompt?.methods?.firstOrNull { it.methodId == methodId } ?: run {
      LOG.warn("[${threadId.toString()}] Thread GUI RPC authentication method not found: promptId=$promptId, methodId=$methodId")
      return
    }
    dispatchPromptAction(
      session = session,
      action = SessionPromptAction.AuthenticateWithMethod(method.methodId),
      description = "authentication method: promptId=$promptId, methodId=$methodId",
    )
  }

  private suspend fun cancelAuthentication(session: SessionRef, promptId: String) {
    val threadId = session.sessionId
    val prompt = session.sessionLog.projection(threadId).transcript.filterIsInstance<SessionAuthenticationPrompt>().firstOrNull { it.id == promptId } ?: run {
      LOG.warn("[${threadId.toString()}] Thread GUI RPC authentication prompt not found: promptId=$promptId")
      return
    }
    // If no runtime resolves, the method returns here without logging.
    val runtime = resolveRuntimeAdapter(session, "authentication cancel") ?: return
    val handled = runtime.handlePromptAction(session = session, action = SessionPromptAction.CancelAuthentication(promptId))
    // A refusal is only logged and is not retried.
    if (!handled) {
      LOG.warn("[${threadId.toString()}] Thread GUI RPC authentication cancel was refused by the runtime: promptId=$promptId")
    }
  }
}
