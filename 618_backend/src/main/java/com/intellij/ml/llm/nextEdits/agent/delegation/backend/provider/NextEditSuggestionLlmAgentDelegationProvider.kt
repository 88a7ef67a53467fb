/*
 * Decides whether a next-edit request should become a suggestion that hands the implementation of
 * a function to an LLM agent. provideSuggestion runs a chain of gates: a language trigger, a PSI
 * trigger match, agent-mode availability and the usefulness predictor. It then collects the target
 * function, reports a diagnostics payload and, when enabled, runs a debounced LLM classifier. Only
 * a completed FUNCTION_IMPLEMENTATION_DELEGATION result builds a proposal and passes it through
 * the shared suggestion pipeline. A shared skipReported flag stops outer branches from reporting a
 * second skip reason after an inner one, and the collected target is disposed whenever no
 * suggestion comes back.
 */
package com.intellij.ml.llm.nextEdits.agent.delegation.backend.provider

import com.intellij.ml.llm.nextEdits.agent.delegation.backend.NextEditLlmAgentUtils
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier.DelegateClassifierInference
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier.DelegateLLMClassifier
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier.DelegationTrigger
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier.DelegationTriggerKind
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier.DelegationTriggerLocation
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier.DelegationTriggerResult
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier.getOrNull
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.provider.function.FunctionImplementationDelegationProvider
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.task.NextEditAgentDelegationDiagnosticsService
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.task.NextEditAgentDelegationTaskManager
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.utils.toDelegationDiagnosticsText
import com.intellij.ml.llm.nextEdits.agent.delegation.common.NextEditAgentDelegationTaskRemoteApi
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditAgentDelegationFunctionImplementation
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditAgentDelegationFunctionImplementationClassifier
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditAgentDelegationHistoryItem
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditAgentDelegationProposalBuilt
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditDelegationSkipReason
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter
import com.intellij.ml.llm.nextEdits.backend.provider.BackendNextEditSuggestionProvider
import com.intellij.ml.llm.nextEdits.backend.provider.agent.NextEditDebounceService
import com.intellij.ml.llm.nextEdits.backend.provider.agent.context.NextEditContext
import com.intellij.ml.llm.nextEdits.backend.provider.agent.context.collectMinimalContextIfProviderIsUseful
import com.intellij.ml.llm.nextEdits.backend.provider.request.BackendNextEditRequest
import com.intellij.ml.llm.nextEdits.backend.provider.suggestion.BackendNextEditSuggestion
import com.intellij.ml.llm.nextEdits.backend.provider.suggestion.BackendNextEditSuggestionPipeline
import com.intellij.ml.llm.nextEdits.backend.provider.triggering.ProviderUsefulnessPredictor
import com.intellij.ml.llm.nextEdits.common.DelegateClassificationResult
import com.intellij.ml.llm.nextEdits.common.NextEditTriggerReason
import com.intellij.ml.llm.nextEdits.common.delegation.NextEditAgentDelegationAnchor
import com.intellij.ml.llm.nextEdits.common.provider.NextEditProposal
import com.intellij.ml.llm.nextEdits.common.provider.NextEditProviderId
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.editor.impl.editorIdOrNull
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.project.projectId
import com.intellij.util.application

import java.util.concurrent.CancellationException

/**
 * Backend next-edit provider flagged as LLM-based; every early return in provideSuggestion is
 * paired with a NextEditDelegationSkipReason sent to the reporter.
 */
internal class NextEditSuggestionLlmAgentDelegationProvider : BackendNextEditSuggestionProvider {

  /**
   * Built from the companion constant and passed again as providerId when the pipeline builds the
   * suggestion.
   */
  override val providerId: NextEditProviderId = NextEditProviderId(LLM_AGENT_DELEGATION_PROVIDER_ID)
  override val isLlmProvider: Boolean = true

  /**
   * In unit test mode the provider never takes part. The when is used as an expression with no
   * else branch, so a new NextEditTriggerReason constant will not compile until it is listed in
   * one of the two groups.
   */
  override suspend fun supports(request: BackendNextEditRequest): Boolean {
    if (application.isUnitTestMode) return false

    return when (request.triggerReason) {
      NextEditTriggerReason.TYPING,
      NextEditTriggerReason.REMOVAL,
      NextEditTriggerReason.DIRECT_CALL,
      NextEditTriggerReason.IDE_ACTION,
      NextEditTriggerReason.LOOKUP_ITEM_SELECTED,
      NextEditTriggerReason.INLINE_COMPLETION_SELECTED,
      NextEditTriggerReason.NEXT_EDIT_SELECTED,
      NextEditTriggerReason.CARET_MOVE,
      NextEditTriggerReason.MOUSE_CLICK -> true
      // Stub generation, the restart after highlighting and unknown reasons never start
      // delegation.
      NextEditTriggerReason.STUB_METHOD_GENERATED,
      NextEditTriggerReason.RESTART_AFTER_HIGHLIGHTING_FINISHED,
      NextEditTriggerReason.UNKNOWN -> false
    }
  }

  override suspend fun provideSuggestion(
    request: BackendNextEditRequest,
    reporter: NextEditProviderReporter,
    usefulnessPredictor: ProviderUsefulnessPredictor,
  ): BackendNextEditSuggestion? {
    // Set by every skip call; the null-inference branch and both catch blocks read it so they do
    // not overwrite a more specific reason already reported.
    var skipReported = false
    fun skip(reason: NextEditDelegationSkipReason, error: String? = null) {
      skipReported = true
      reporter.onAgentDelegationNotDelegated(reason, request.language, error)
    }
    // Declared outside the try block so the finally block can see them and decide whether to
    // dispose the target.
    var target: DelegationTargetContext? = null
    var suggestion: BackendNextEditSuggestion? = null
    // A null trigger means the request language has no delegation trigger registered.
    val trigger = DelegationTrigger.getOrNull(request.language) ?: run {
      skip(NextEditDelegationSkipReason.LANGUAGE_NOT_SUPPORTED); return null
    }
    // The result's kind and location are used later to pick the debounce interval and to fill the
    // payload.
    val triggerResult = trigger.checkTrigger(request) ?: run {
      skip(NextEditDelegationSkipReason.PSI_TRIGGER_NOT_MATCHED); return null
    }
    // The comparison with true treats a missing remote API instance the same as a negative answer.
    if (NextEditAgentDelegationTaskRemoteApi.getInstance()
        ?.canResolveNextEditLlmAgentMode(request.project.projectId()) != true) {
      skip(NextEditDelegationSkipReason.NO_AGENT_MODE); return null
    }

    // The returned context is reused later for the payload's file length and as the pipeline
    // context.
    val triggerContext = collectMinimalContextIfProviderIsUseful(request, usefulnessPredictor) ?: run {
      skip(NextEditDelegationSkipReason.PROVIDER_NOT_USEFUL); return null
    }

    // The classifier is only looked up when the registry flag is on. A null classifier does not
    // stop the flow: the payload is still reported, classify returns null, and the result is later
    // reported as CLASSIFIER_DISABLED or CLASSIFIER_NOT_AVAILABLE.
    val classifier = if (isEnabled()) DelegateLLMClassifier.getOrNull(request.language) else null
    var anchor: NextEditAgentDelegationAnchor? = null
    var recentHistoryActions: List<FunctionImplementationDelegationProvider.RecentHistoryAction> = emptyList()
    try {
      // Writes target, anchor and recentHistoryActions into the outer variables, so the proposal
      // lambda, delegation registration and the finally block can use them after classification.
      val classify: suspend () -> DelegateClassifierInference? = classify@{
        val targetContext = FunctionImplementationDelegationProvider.collectTargetContext(request) ?: run {
          skip(NextEditDelegationSkipReason.NO_TARGET_CONTEXT); return@classify null
        }
        target = targetContext
        // The editor id may be null; the anchor is still built and used for the active-task check.
        val delegationAnchor = targetContext.toAnchor(request.editor.editorIdOrNull())
        anchor = delegationAnchor
        // An anchor that already has an active task is not delegated again.
        if (NextEditAgentDelegationTaskManager.getInstance(request.project).hasActiveTask(delegationAnchor)) {
          skip(NextEditDelegationSkipReason.ACTIVE_TASK_FOR_ANCHOR); return@classify null
        }
        recentHistoryActions = FunctionImplementationDelegationProvider.collectRecentHistoryActions(request)
        // historySummaryLength is the character length of the rendered history text, not the
        // number of actions.
        val payload = buildTriggerPayload(
          request = request,
          target = targetContext,
          triggerContext = triggerContext,
          recentHistoryActions = recentHistoryActions,
          historySummaryLength = FunctionImplementationDelegationProvider.renderRecentHistoryActions(recentHistoryActions).length,
          triggerKind = triggerResult.kind,
        )
        // Reported before any classifier runs, so diagnostics receive the payload even when the
        // classifier is null.
        reporter.onAgentDelegationFunctionImplementation(payload)
        return@classify if (classifier == null) null else runInference(
          classifier = classifier,
          request = request,
          recentHistoryActions = recentHistoryActions,
          triggerKind = triggerResult.kind,
          payload = payload,
          reporter = reporter,
        )
      }

      // Classification is debounced only when an LLM classifier is available
      val inference = if (classifier == null) classify() else NextEditDebounceService.getInstance().debounceExecution(
        triggerReason = request.triggerReason,
        intervalMs = debounceMs(triggerResult),
        action = { classify() },
      )

      // A null inference with no skip reported yet is resolved by the branch order. With the flag
      // off the reason is CLASSIFIER_DISABLED. With the flag on but no classifier for the language
      // it is CLASSIFIER_NOT_AVAILABLE. If a classifier existed, the null is reported as
      // CANCELLED.
      suggestion = when (inference) {
        null -> when {
          skipReported -> null
          classifier == null && !isEnabled() -> {
            skip(NextEditDelegationSkipReason.CLASSIFIER_DISABLED); null
          }
          classifier == null -> {
            skip(NextEditDelegationSkipReason.CLASSIFIER_NOT_AVAILABLE); null
          }
          else -> {
            skip(NextEditDelegationSkipReason.CANCELLED); null
          }
        }
        is DelegateClassifierInference.Failed -> {
          // The classifier's error message is forwarded as the skip detail.
          skip(NextEditDelegationSkipReason.CLASSIFIER_FAILED, inference.errorMessage); null
        }
        DelegateClassifierInference.NoResult -> {
          skip(NextEditDelegationSkipReason.CLASSIFIER_NO_RESULT); null
        }
        is DelegateClassifierInference.Completed -> when (inference.result) {
          // This is the only branch that can produce a suggestion. The getProposal lambda ignores
          // its request argument and uses the captured target; a null target yields
          // PROPOSAL_NOT_BUILT.
          DelegateClassificationResult.FUNCTION_IMPLEMENTATION_DELEGATION ->
            getAgentDelegationSuggestion(
              context = triggerContext,
              request = request,
              reporter = reporter,
              anchor = anchor,
              skip = { reason -> skip(reason) },
              getProposal = { _ ->
                target?.let { resolvedTarget ->
                  FunctionImplementationDelegationProvider.getProposal(
                    target = resolvedTarget,
                    request = request,
                    recentHistoryActions = recentHistoryActions,
                    triggerKind = triggerResult.kind,
                  )
                }
              },
            )
          DelegateClassificationResult.NO_DELEGATION -> {
            skip(NextEditDelegationSkipReason.CLASSIFIER_NO_DELEGATION); null
          }
        }
      }
      return suggestion
    }
    catch (e: CancellationException) {
      // The cancellation is reported once and then rethrown, so coroutine cancellation still
      // propagates.
      if (!skipReported) skip(NextEditDelegationSkipReason.CANCELLED)
      throw e
    }
    catch (e: Throwable) {
      // ControlFlowException is rethrown without being reported as a pipeline failure; every other
      // throwable is reported, unless a skip was already sent, and then rethrown.
      if (e !is ControlFlowException && !skipReported) {
        skip(NextEditDelegationSkipReason.PIPELINE_FAILED, e.toDelegationDiagnosticsText())
      }
      throw e
    }
    finally {
      // This also runs on exceptions, because suggestion is still null then. When a suggestion is
      // returned, the target is not disposed here.
      if (suggestion == null) target?.let { Disposer.dispose(it) }
    }
  }

  /**
   * Off unless the registry key is set; the default is false.
   */
  private fun isEnabled(): Boolean = Registry.`is`("llm.nextEdit.agent.delegation.enabled", false)

  /**
   * Kind is checked before location. For example, a partly implemented function triggered inside
   * its body uses the partly-implemented interval, not the function-body one. Registry integers
   * are widened to Long milliseconds.
   */
  private fun debounceMs(result: DelegationTriggerResult): Long = when {
    result.kind == DelegationTriggerKind.FUNCTION_PARTLY_IMPLEMENTED ->
      Registry.get("llm.nextEdit.agent.delegation.partly.implemented.debounce.ms").asInteger().toLong()
    result.location == DelegationTriggerLocation.FUNCTION_BODY ->
      Registry.get("llm.nextEdit.agent.delegation.function.body.debounce.ms").asInteger().toLong()
    else -> Registry.get("llm.nextEdit.agent.delegation.function.signature.debounce.ms").asInteger().toLong()
  }

  private suspend fun runInference(
    classifier: DelegateLLMClassifier,
    request: BackendNextEditRequest,
    recentHistoryActions: List<FunctionImplementationDelegationProvider.RecentHistoryAction>,
    triggerKind: DelegationTriggerKind,
    payload: NextEditAgentDelegationFunctionImplementation,
    reporter: NextEditProviderReporter,
  ): DelegateClassifierInference {
    // Only written into the diagnostics record below; the classifier call does not receive this
    // value.
    val httpTimeoutSeconds = 1.8
    val inference = classifier.runInference(
      request = request,
      recentHistoryActions = recentHistoryActions,
      triggerKind = triggerKind,
    )
    // Only Completed results are reported here. Failed and NoResult are returned as they are for
    // the caller to map to skip reasons.
    if (inference is DelegateClassifierInference.Completed) {
      reporter.onAgentDelegationFunctionImplementationClassifier(
        NextEditAgentDelegationFunctionImplementationClassifier(
          data = payload,
          classificationResult = inference.result,
          fullPrompt = inference.fullPrompt,
          inferenceTimeMs = inference.inferenceTime.inWholeMilliseconds,
          fromCache = inference.fromCache,
          score = inference.score,
          rawResponse = inference.rawResponse,
          httpTimeoutSeconds = httpTimeoutSeconds,
        )
      )
    }
    return inference
  }

  /**
   * contextWithoutStubLength is the current file's content length. attemptIndexInChain is null
   * when the editor has no id; otherwise the diagnostics service is asked for the index on every
   * payload build.
   */
  private fun buildTriggerPayload(
    request: BackendNextEditRequest,
    target: DelegationTargetContext,
    triggerContext: NextEditContext,
    recentHistoryActions: List<FunctionImplementationDelegationProvider.RecentHistoryAction>,
    historySummaryLength: Int,
    triggerKind: DelegationTriggerKind,
  ): NextEditAgentDelegationFunctionImplementation =
    NextEditAgentDelegationFunctionImplementation(
      language = request.language,
      requestTriggerReason = request.triggerReason,
      functionSignature = target.signatureText,
      agentId = resolveAgentId(request),
      contextWithoutStubLength = triggerContext.currentFile.content.length,
      recentHistoryActionsLength = historySummaryLength,
      textWithCursor = target.textWithCursor,
      recentHistoryActions = recentHistoryActions.map { action ->
        NextEditAgentDelegationHistoryItem(filePath = action.filePath, unifiedDiff = action.unifiedDiff)
      },
      isFunctionPartlyImplemented = triggerKind == DelegationTriggerKind.FUNCTION_PARTLY_IMPLEMENTED,
      attemptIndexInChain = request.editor.editorIdOrNull()?.let { editorId ->
        NextEditAgentDelegationDiagnosticsService.getInstance(request.project).nextTriggerAttemptIndex(editorId)
      },
    )

  /**
   * Null when no agent selection, mode or model is resolved for the project.
   */
  private fun resolveAgentId(request: BackendNextEditRequest): String? =
    NextEditLlmAgentUtils.resolveAgentSelection(request.project)?.agentMode?.agentModel?.id

  /**
   * Steps run in a fixed order: build the proposal, report its prompt, run the pipeline, then
   * register the delegation. Registration happens only after a suggestion exists, so failed
   * attempts leave no registration.
   */
  private suspend fun getAgentDelegationSuggestion(
    context: NextEditContext,
    request: BackendNextEditRequest,
    reporter: NextEditProviderReporter,
    anchor: NextEditAgentDelegationAnchor?,
    skip: (NextEditDelegationSkipReason) -> Unit,
    getProposal: suspend (BackendNextEditRequest) -> NextEditProposal.AgentDelegation?,
  ): BackendNextEditSuggestion? {
    val builtProposal = getProposal(request) ?: run {
      skip(NextEditDelegationSkipReason.PROPOSAL_NOT_BUILT); return null
    }
    // Resolved again here rather than taken from the earlier payload.
    val agentId = resolveAgentId(request)
    reporter.onAgentDelegationProposalBuilt(
      NextEditAgentDelegationProposalBuilt(
        prompt = builtProposal.delegation.prompt,
        agentId = agentId,
      )
    )
    val suggestion = BackendNextEditSuggestionPipeline.getSuggestion(
      request = request,
      context = context,
      proposal = builtProposal,
      providerId = providerId,
      reporter = reporter,
    ) ?: run {
      skip(NextEditDelegationSkipReason.SUGGESTION_NOT_BUILT); return null
    }
    // Without both an anchor and a diagnostics request id, the suggestion is still returned but no
    // delegation is registered.
    val requestId = reporter.getDiagnosticsRequestId()
    if (anchor != null && requestId != null) {
      NextEditAgentDelegationDiagnosticsService.getInstance(request.project).registerDelegation(
        anchor = anchor,
        requestId = requestId,
        agentId = agentId,
      )
    }
    return suggestion
  }

  companion object {
    /**
     * Identifier string behind providerId.
     */
    private const val LLM_AGENT_DELEGATION_PROVIDER_ID: String = "nes_agent_delegation"
  }
}
