/*
 * Runs a saved workflow for a project and reports the outcome as an AirResult holding either the
 * launched session's identity or a WorkflowExecutionFailure. The public execute method wraps
 * executeWorkflow, which checks the input, resolves the configured agent through
 * WorkflowAgentValueService, then starts a session through WorkflowSessionService. Each failed
 * step returns early with a failure whose status records the cause. Most failures also show the
 * user a notification; a cancelled launch does not. Unexpected throwables become an internal-error
 * failure, while control-flow exceptions are rethrown.
 */
package com.intellij.air.backend.workflows.runner

import com.intellij.air.backend.workflows.WorkflowNotifications
import com.intellij.air.backend.workflows.WorkflowSessionService
import com.intellij.air.backend.workflows.WorkflowSessionServiceImpl
import com.intellij.air.backend.workflows.agents.WorkflowAgentLaunch
import com.intellij.air.backend.workflows.agents.WorkflowAgentValueService
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.invocationLog.WorkflowFailureReason
import com.intellij.air.shared.workflows.invocationLog.WorkflowInvocationStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.concurrency.ThreadingAssertions
import java.nio.file.Path

/**
 * Runs a saved [Workflow]: validates it, resolves the configured agent and launches a
 * session with the workflow prompt as the user message.
 *
 * User notifications for launch failures are sent here; a failed run is reported as a
 * [WorkflowExecutionFailure].
 */
@Service(Service.Level.PROJECT)
internal class WorkflowExecutor(
  private val project: Project,
  private val sessions: WorkflowSessionService,
  private val agentValues: suspend () -> WorkflowAgentValueService,
) {
  /**
   * Builds the default collaborators from the project alone, so the primary constructor can take
   * replacements for sessions and agentValues. Because agentValues is a suspend lambda, the agent
   * service is looked up on each run rather than when the executor is built.
   */
  @Suppress("unused")
  constructor(project: Project) : this(
    project = project,
    sessions = WorkflowSessionServiceImpl(project = project),
    agentValues = { project.serviceAsync<WorkflowAgentValueService>() },
  )

  suspend fun execute(
    workflow: Workflow,
    projectDirectory: Path,
    cause: WorkflowRunCause = WorkflowRunCause.Requested,
    initialMessage: AgentPromptInitialMessageRequest = AgentPromptInitialMessageRequest(workflow.prompt),
    workflowFile: Path? = null,
    onAgentResolved: (WorkflowAgentLaunch) -> Unit = {},
  ): AirResult<LocalSessionIdentity, WorkflowExecutionFailure> {
    ThreadingAssertions.assertBackgroundThread()
    // This runs outside the try block, so anything it throws reaches the caller and is not turned
    // into an internal-error failure.
    requireCauseOfTrigger(cause, workflow.trigger)
    return try {
      executeWorkflow(workflow, projectDirectory, cause, initialMessage, workflowFile, onAgentResolved)
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation must keep propagating; only the remaining
      // throwables are logged, notified and reported as InternalError.
      rethrowControlFlowException(t)
      logger<WorkflowExecutor>().warn("Cannot run the workflow", t)
      val reason = AirWorkflowsBundle.message("workflow.run.failed.internal")
      WorkflowNotifications.startFailure(project, workflow, reason, workflowFile).notify(project)
      AirResult.Failure(
        WorkflowExecutionFailure(
          reason = reason,
          status = WorkflowInvocationStatus.Failed(WorkflowFailureReason.InternalError),
        )
      )
    }
  }

  private suspend fun executeWorkflow(
    workflow: Workflow,
    projectDirectory: Path,
    cause: WorkflowRunCause,
    initialMessage: AgentPromptInitialMessageRequest,
    workflowFile: Path?,
    onAgentResolved: (WorkflowAgentLaunch) -> Unit,
  ): AirResult<LocalSessionIdentity, WorkflowExecutionFailure> {
    ThreadingAssertions.assertBackgroundThread()
    // Validation runs first, so an invalid workflow never resolves an agent or calls
    // onAgentResolved.
    validationFailure(workflow, projectDirectory, cause)?.let { failure ->
      // A failed start must be observable, so the user is notified.
      WorkflowNotifications.startFailure(project, workflow, failure.reason, workflowFile)
        .notify(project)
      return AirResult.Failure(failure)
    }

    // The return inside the getOrElse lambda leaves executeWorkflow itself. The problem's key is
    // kept in the AgentProblem status, and its message is both shown to the user and used as the
    // failure reason.
    val agent = agentValues().awaitCheck(workflow.agent, projectDirectory)
      .getOrElse { problem ->
        WorkflowNotifications.startFailure(project, workflow, problem.message, workflowFile).notify(project)
        return AirResult.Failure(
          WorkflowExecutionFailure(
            reason = problem.message,
            status = WorkflowInvocationStatus.Failed(WorkflowFailureReason.AgentProblem(problem.key))
          )
        )
      }
    // The callback runs only after the agent resolves and before the launch, so it also runs for
    // launches that later fail.
    onAgentResolved(agent)
    val (target, preferences) = agent

    // The copy keeps the caller's other request fields but always sets the author to USER and the
    // prompt to workflow.prompt, replacing any prompt the caller passed.
    val result = sessions.launch(
      projectDirectory = projectDirectory,
      workflow = workflow,
      target = target,
      preferences = preferences,
      initialMessage = initialMessage.copy(
        author = AgentPromptAuthor.USER,
        prompt = workflow.prompt,
      ),
      cause = cause,
      workflowFile = workflowFile,
    )
    if (!result.launched) {
      return AirResult.Failure(launchFailure(result.error, workflow, projectDirectory, workflowFile))
    }
    // A launch can succeed without returning an identity; that case is still reported as a
    // failure, because the session cannot be tracked.
    val session = result.localSessionIdentity
                  ?: return AirResult.Failure(untrackedSessionFailure(workflow))
    return AirResult.Success(session)
  }

  /**
   * A launched session that cannot be matched back is reported as a failure, and the user
   * gets a warning notification.
   */
  private fun untrackedSessionFailure(workflow: Workflow): WorkflowExecutionFailure {
    // The name is escaped because it is inserted into notification text that may be read as
    // markup.
    val workflowName = StringUtil.escapeXmlEntities(workflow.name)
    WorkflowNotifications.warning(
      AirWorkflowsBundle.message("workflow.run.untracked.session", workflowName),
    ).notify(project)
    return executionFailure("workflow.log.failure.untracked.session", WorkflowFailureReason.UntrackedSession)
  }

  private fun launchFailure(
    error: AgentPromptLaunchError,
    workflow: Workflow,
    projectDirectory: Path,
    workflowFile: Path?,
  ): WorkflowExecutionFailure {
    // A cancelled launch gets a Cancelled status rather than Failed, and the user is not notified.
    if (error == AgentPromptLaunchError.CANCELLED) {
      return WorkflowExecutionFailure(
        reason = AirWorkflowsBundle.message("workflow.log.reason.cancelled"),
        status = WorkflowInvocationStatus.Cancelled,
      )
    }

    val reason = launchFailureReason(error, workflow, projectDirectory)
    WorkflowNotifications.startFailure(project, workflow, reason, workflowFile).notify(project)
    return WorkflowExecutionFailure(
      reason = reason,
      status = WorkflowInvocationStatus.Failed(WorkflowFailureReason.LaunchFailed(error)),
    )
  }

  private fun validationFailure(
    workflow: Workflow,
    projectDirectory: Path,
    cause: WorkflowRunCause,
  ): WorkflowExecutionFailure? = when {
    // The first matching case wins. For example, a Requested run whose trigger does not run on
    // request and whose directory is relative reports only UnsupportedTrigger. The trigger check
    // applies only to Requested causes.
    cause is WorkflowRunCause.Requested && !workflow.trigger.runsOnRequest ->
      executionFailure("workflow.run.unsupported.trigger", WorkflowFailureReason.UnsupportedTrigger)
    !projectDirectory.isAbsolute ->
      executionFailure("workflow.run.invalid.directory", WorkflowFailureReason.InvalidDirectory)
    // isBlank also rejects prompts that contain only whitespace.
    workflow.prompt.isBlank() ->
      executionFailure("workflow.run.empty.prompt", WorkflowFailureReason.EmptyPrompt)
    else -> null
  }
}
