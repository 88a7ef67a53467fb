/*
 * Prepares a commit-message generation within a time limit taken from the one-shot deadline. It
 * checks that the project directory is trusted, reads the source's changes, and turns the agent
 * choice, the settings history and the available routes into a plan of attempts. From that plan it
 * builds the first prompt request, along with prompt builders for later or retried attempts. Each
 * step that stops generation records a skip reason on the report, and most of them also show a
 * failure through the output, before returning null. If the time runs out, a TIMEOUT exception is
 * thrown that carries the attempt's session.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotDeadline
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.backend.session.api.AgentOneShotPromptService
import com.intellij.air.backend.session.api.runWithin
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromProjectOrNull
import com.intellij.air.settings.AgentCommitMessageAgentSettings
import com.intellij.air.settings.AgentCommitMessageSettings
import com.intellij.air.shared.core.AgentServiceSessionKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.RegistryManager
import java.nio.file.Path
import kotlin.time.Duration

/**
 * Every collaborator comes from a suspend provider, and prepareGeneration calls each provider
 * again on every run instead of keeping an instance.
 */
internal class AgentCommitMessageGenerationServiceImpl(
  private val project: Project,
  private val deadlineProvider: suspend () -> AgentOneShotDeadline,
  private val candidatesProvider: suspend () -> AgentCommitMessageCandidateService,
  private val settingsProvider: suspend () -> AgentCommitMessageSettings,
  private val choiceProvider: suspend () -> AgentCommitMessageAgentSettings,
  private val contextProvider: suspend () -> AgentCommitMessageContextService,
  private val promptsProvider: suspend () -> AgentOneShotPromptService
) : AgentCommitMessageGenerationService {
  /**
   * Returns null when generation should not go ahead, after reporting why. Throws on timeout, or
   * with IllegalStateException when the project has no base path or no session workspace.
   */
  private suspend fun prepareGeneration(
    source: AgentCommitMessageSource,
    output: GenerationOutput,
    modal: Boolean,
    attempt: CommitMessageAttemptState,
    timeout: Duration,
    report: CommitMessageGenerationReport,
    promptVariant: AgentCommitMessagePromptVariant
  ): GenerationPreparation? {
    val deadline = deadlineProvider()
    // The block result is wrapped in Result so that an early exit (null) differs from a timeout (null from runWithin).
    val prepared = deadline.runWithin(timeout) {
      val projectRootPath = checkNotNull(project.basePath) { "The project has no directory" }
      val workspaceRoot = Path.of(projectRootPath)
      // Trust is checked before any changes are read, so an untrusted directory never has its diff
      // collected.
      if (!isAgentProjectDirectoryTrusted(workspaceRoot)) {
        report.skipped(AgentCommitMessageGenerationReason.UNTRUSTED)
        output.showFailure(AgentCommitMessageFailure(AgentCommitMessageFailureKind.UNTRUSTED))
        return@runWithin Result.success(null)
      }
      val changes = source.changes()
      // The change count is passed directly, while diff stats are passed as a lambda instead of
      // being computed here.
      report.changesRead(changes.size) { source.diffStats(project) }
      // With no changes, only a reword shows a failure. A plain commit just records the skip.
      if (changes.isEmpty()) {
        report.skipped(AgentCommitMessageGenerationReason.NO_CHANGES)
        if (source.isReword) {
          output.showFailure(AgentCommitMessageFailure(AgentCommitMessageFailureKind.NO_CHANGES))
        }
        return@runWithin Result.success(null)
      }
      val settings = settingsProvider()
      val routes = candidatesProvider().availableRoutes()
      val choice = choiceProvider().stateFlow.value
      val history = settings.stateFlow.value
      val plan = AgentCommitMessageAttemptPlan.of(choice, history, routes)
      // A modal commit dialog cannot host terminal agents, so those routes are left out.
      val effectivePlan = if (!modal) {
        plan
      }
      else {
        // A Manual plan on a terminal route fails outright. An Auto plan is rebuilt from the
        // routes that are not terminal.
        when (plan) {
          is AgentCommitMessageAttemptPlan.Auto -> {
            // Collecting into a LinkedHashSet keeps the routes in their original order after the
            // terminal ones are removed.
            val nonTerminalRoutes = routes.filterNotTo(LinkedHashSet()) {
              it.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL
            }
            val modalPlan = AgentCommitMessageAttemptPlan.of(choice, history, nonTerminalRoutes)
            // For example, if every Auto candidate was terminal, the modal plan is empty and the
            // user gets MODAL_TERMINAL. If the modal plan is empty but no candidate was terminal,
            // the flow continues to the NO_AGENT failure further down.
            if (modalPlan is AgentCommitMessageAttemptPlan.Auto && modalPlan.candidates.isEmpty() &&
              plan.candidates.any { it.route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL }) {
              val failure = AgentCommitMessageFailure(AgentCommitMessageFailureKind.MODAL_TERMINAL)
              report.skipped(failure.kind.telemetryReason)
              output.showFailure(failure)
              return@runWithin Result.success(null)
            }
            modalPlan
          }
          is AgentCommitMessageAttemptPlan.Manual -> {
            if (plan.route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
              val failure = AgentCommitMessageFailure(AgentCommitMessageFailureKind.MODAL_TERMINAL)
              report.skipped(failure.kind.telemetryReason)
              output.showFailure(failure)
              return@runWithin Result.success(null)
            }
            plan
          }
          // ManualUnavailable passes through unchanged, so its failure is raised while the
          // attempts are built.
          AgentCommitMessageAttemptPlan.ManualUnavailable -> plan
        }
      }
      // Auto keeps one attempt per candidate in plan order, while Manual yields exactly one
      // attempt.
      val attempts = when (effectivePlan) {
        is AgentCommitMessageAttemptPlan.Auto -> effectivePlan.candidates.map { GenerationAttempt(it) }
        is AgentCommitMessageAttemptPlan.Manual -> listOf(GenerationAttempt(effectivePlan))
        AgentCommitMessageAttemptPlan.ManualUnavailable -> {
          LOG.info("The manual commit message agent is not available")
          val failure = AgentCommitMessageFailure(AgentCommitMessageFailureKind.MANUAL_AGENT_UNAVAILABLE)
          report.skipped(failure.kind.telemetryReason)
          output.showFailure(failure)
          return@runWithin Result.success(null)
        }
      }
      if (attempts.isEmpty()) {
        val failure = AgentCommitMessageFailure(AgentCommitMessageFailureKind.NO_AGENT)
        report.skipped(AgentCommitMessageGenerationReason.NO_AGENT)
        output.showFailure(failure)
        return@runWithin Result.success(null)
      }
      val sessionWorkspace = checkNotNull(project.sessionWorkspaceIdFromProjectOrNull()) {
        "The project has no workspace identity"
      }
      // A negative registry value is clamped, so -2 becomes 0 retries.
      val retryCount = RegistryManager.getInstanceAsync().intValue(RETRY_COUNT_REGISTRY).coerceAtLeast(0)
      // The current message is captured and reused only for a reword when it is not blank, so the
      // prompt can see the previously generated text.
      val currentMessage = output.capture()
      val diffContext = contextProvider().collect(changes, root = source.root).copy(
        previousGeneratedMessage = currentMessage.takeIf { source.isReword && it.isNotBlank() },
      )
      report.diffRead(diffContext)
      LOG.info(
        "Building commit message prompt ${AgentCommitMessagePromptBuilder.promptHash} with variant ${promptVariant.registryValue}",
      )
      // The builders are keyed by agent id, so a later attempt can rebuild its prompt for a
      // different agent. Only the first attempt's prompt is built here.
      val promptBuilder = { agentId: AgentId -> AgentCommitMessagePromptBuilder.build(diffContext, agentId, promptVariant) }
      val retryPromptBuilder = { agentId: AgentId -> AgentCommitMessagePromptBuilder.buildRetry(diffContext, agentId) }
      val firstAttempt = attempts.first()
      val prompt = promptBuilder(firstAttempt.route.agentId)
      val debugAccess = readDebugAccess()
      // The request targets the first attempt's route and model choice and reuses the preparation
      // timeout as its own.
      val request = AgentOneShotPromptRequest(
        project = project,
        workspaceId = sessionWorkspace,
        projectRoot = workspaceRoot,
        route = firstAttempt.route,
        prompt = prompt,
        title = AgentVcsCommitBundle.message("generation.session.title"),
        modelChoice = firstAttempt.modelChoice,
        timeout = timeout,
        sessionKind = AgentServiceSessionKind.COMMIT_MESSAGE,
      )
      val generationPromptService = promptsProvider()
      Result.success(
        GenerationPreparation(request, promptBuilder, retryPromptBuilder, retryCount, effectivePlan, attempts,
                              generationPromptService, settings, debugAccess, workspaceRoot)
      )
    } ?: throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.TIMEOUT, attempt.session)
    // Reaching this line means the block finished in time. getOrThrow yields either the
    // preparation or null from an early exit that already reported its skip.
    return prepared.getOrThrow()
  }

  private companion object {
    val LOG = logger<AgentCommitMessageGenerationServiceImpl>()
  }
}

/**
 * Registry key read above for the retry count.
 */
private const val RETRY_COUNT_REGISTRY = "air.vcs.commit.message.retry.count"
