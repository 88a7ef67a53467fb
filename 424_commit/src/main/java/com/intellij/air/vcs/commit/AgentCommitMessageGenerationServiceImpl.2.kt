/*
 * Starts or stops agent-written commit messages, one generation per owner Disposable, with the
 * shared generation state tracking which owners have a job running. A call to generateOrCancel
 * works as a toggle: if a job for the owner is cancelled, the call ends there. Otherwise it
 * launches a lazy coroutine in the caller's modality and client context. It then ties the job to
 * the owner's disposal and records it in the state. Only after that does it start the job, and a
 * completion handler finishes each run.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotDeadline
import com.intellij.air.backend.session.api.AgentOneShotPromptService
import com.intellij.air.backend.session.api.AgentSessionViewService
import com.intellij.air.settings.AgentCommitMessageAgentSettings
import com.intellij.air.settings.AgentCommitMessageSettings
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vcs.ui.CommitMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class AgentCommitMessageGenerationServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
  private val generationState: AgentCommitMessageGenerationState,
  private val deadlineProvider: suspend () -> AgentOneShotDeadline?,
  private val candidatesProvider: suspend () -> AgentCommitMessageCandidateService?,
  private val settingsProvider: suspend () -> AgentCommitMessageSettings?,
  private val choiceProvider: suspend () -> AgentCommitMessageAgentSettings?,
  private val contextProvider: suspend () -> AgentCommitMessageContextService?,
  private val promptsProvider: suspend () -> AgentOneShotPromptService?,
  private val feedbackProvider: suspend () -> AgentCommitMessageFeedbackService?,
  private val sessionViewsProvider: suspend () -> AgentSessionViewService?,
  private val telemetry: AgentCommitMessageTelemetry = AgentCommitMessageFusCollector,
  private val agentSetup: AgentCommitMessageAgentSetupService = AgentCommitMessageAgentSetupServiceImpl(),
  private val settingsPopupRequest: AgentCommitMessageSettingsPopupRequestService =
    AgentCommitMessageSettingsPopupRequestServiceImpl(project),
) : AgentCommitMessageGenerationService {
  /**
   * Every dependency is looked up on each call through serviceOrNull, so any of them may come back
   * null. Context and feedback services are looked up on the project; the rest are looked up at
   * application level.
   */
  constructor(project: Project, scope: CoroutineScope) : this(
    project = project,
    scope = scope,
    generationState = AgentCommitMessageGenerationState(),
    deadlineProvider = { serviceOrNull<AgentOneShotDeadline>() },
    candidatesProvider = { serviceOrNull<AgentCommitMessageCandidateService>() },
    settingsProvider = { serviceOrNull<AgentCommitMessageSettings>() },
    choiceProvider = { serviceOrNull<AgentCommitMessageAgentSettings>() },
    contextProvider = { project.serviceOrNull<AgentCommitMessageContextService>() },
    promptsProvider = { serviceOrNull<AgentOneShotPromptService>() },
    feedbackProvider = { project.serviceOrNull<AgentCommitMessageFeedbackService>() },
    sessionViewsProvider = { serviceOrNull<AgentSessionViewService>() },
  )

  /**
   * Answers from the shared state for this owner only, so other owners' jobs do not count.
   */
  override fun isGenerationInProgress(owner: Disposable): Boolean = generationState.isGenerationInProgress(owner)

  override fun generateOrCancel(
    source: AgentCommitMessageSource,
    message: CommitMessage,
    anchor: ActionToolbar?,
    uiKind: AgentCommitMessageUiKind,
  ) {
    val owner = source.owner
    // A true result means a generation for this owner was stopped, so this call acts as the stop
    // half of the toggle.
    if (generationState.cancel(owner, AgentCommitMessageCancellation.STOP)) return
    if (!AgentCommitMessageFeature.isEnabled()) return

    // Captured on the calling thread; it becomes the coroutine's context and also decides the
    // modal flag passed to runGeneration.
    val modality = ModalityState.current()
    // LAZY keeps the body from running until registration and state bookkeeping succeed, so a
    // failed registration can cancel a job that never ran.
    val job = scope.launch(modality.asContextElement() + ClientId.current.asContextElement(), start = CoroutineStart.LAZY) {
      // The callback re-enters generateOrCancel with the same arguments, so it follows the same
      // toggle rules as a user call.
      val output = CommitMessageOutput(project, source.owner, message, anchor, generationState, feedbackProvider) {
        generateOrCancel(source, message, anchor, uiKind)
      }
      // modal is true for any modality other than non-modal, for example when generation is
      // triggered from inside a dialog.
      runGeneration(source, output, modal = modality != ModalityState.nonModal(), uiKind = uiKind)
    }
    // Tied to the owner, so disposing it cancels any in-flight generation.
    val lifetime = CommitMessageGenerationLifetime(owner, job, generationState)
    // An owner that is already disposed must not leak: drop the registration and never start the job.
    if (!Disposer.tryRegister(owner, lifetime) || job.isCancelled) {
      Disposer.dispose(lifetime)
      job.cancel()
      return
    }
    // Recorded before the job starts, so a repeated call during the run finds it and cancels
    // instead of starting a second job.
    generationState.start(owner, job)
    // Runs on every kind of completion, including failure and cancellation, and passes the
    // lifetime, owner, job and any error to the completion step.
    job.invokeOnCompletion { error -> generateOrCancelCompletion(lifetime, owner, job, error) }
    job.start()
  }

  private companion object {
    @Suppress("SSBasedInspection")
    val LOG = logger<AgentCommitMessageGenerationServiceImpl>()

    const val RETRY_COUNT_KEY: String = "air.vcs.commit.message.retry.count"
    const val TIMEOUT_SECONDS_KEY: String = "air.vcs.commit.message.timeout.seconds"

    const val DEBUG_REQUEST_KEY: String = "air.vcs.commit.message.debug.request"
  }
}
