/*
 * Asks an LLM whether a next-edit request about the function at the caret should be delegated, and
 * returns the outcome as a DelegateClassifierInference. runInference first builds a user prompt
 * from the whole file, a line-aligned slice around the target function (both with a cursor marker)
 * and the rendered recent history, then passes it with a trigger-specific system prompt to
 * DelegateClassifierCache.getOrCompute, whose lambda performs the live call. The call goes to
 * DelegateClassifierStagingGateway when getStagingToken returns a token, otherwise to the Grazie
 * client. Its raw text is parsed into a score and mapped to a result. All PSI and document reads
 * for one request happen inside a single readAction.
 */
package com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier

import ai.grazie.model.llm.parameters.LLMParameters
import ai.grazie.model.llm.profile.LLMProfileID
import ai.grazie.model.llm.prompt.LLMPromptID
import ai.grazie.utils.attributes.Attributes
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ml.llm.core.clients.toText
import com.intellij.ml.llm.grazie.adapters.PrivacySafeLLMChatBuilder
import com.intellij.ml.llm.grazie.client.GrazieApiClientProvider
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.provider.function.FunctionImplementationDelegationProvider
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.utils.insertCursorMarker
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.utils.toDelegationDiagnosticsText
import com.intellij.ml.llm.nextEdits.backend.provider.agent.context.file.NextEditFilePath
import com.intellij.ml.llm.nextEdits.backend.provider.request.BackendNextEditRequest
import com.intellij.ml.llm.privacy.trustedStringBuilders.getPrivacyConst
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.parents
import com.intellij.psi.util.PsiUtilCore
import com.intellij.refactoring.suggested.SuggestedRefactoringSupport
import com.intellij.util.concurrency.annotations.RequiresReadLock
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting
import kotlin.time.TimeSource

/**
 * Classifies whether the current next-edit request should be delegated, based on
 * the target function and the recent history actions supplied for the request.
 */
internal class DelegateLLMClassifier {
  companion object {
    /**
     * Zero temperature keeps the classifier's sampling as repeatable as the model allows.
     */
    const val CLASSIFIER_TEMPERATURE: Double = 0.0
    /**
     * This and the other two settings reach only the Grazie path, as LLMParameters entries; the
     * staging gateway call receives none of them.
     */
    const val CLASSIFIER_MAX_RESPONSE_TOKENS: Int = 1024
    const val CLASSIFIER_REASONING_EFFORT = "high"
    /**
     * Each character is tested on its own with `in`, so a brace, a colon or an equals sign
     * directly after the signature counts as the body opener.
     */
    private const val BODY_OPENERS = "{:="
    val LOG = logger<DelegateLLMClassifier>()

    /**
     * Only taskName(triggerKind) varies, so each trigger kind yields one fixed system prompt.
     */
    @ApiStatus.Internal
    @VisibleForTesting
    fun classifierSystemPrompt(triggerKind: DelegationTriggerKind): String =
      """
      You are a strict NES routing classifier. Decide whether a ${taskName(triggerKind)} task should be handled by low-latency NES completion or delegated to a powerful LLM harness backed by top models. Use only the provided fields and do not assume external repository state.
      """.trimIndent()
  }

  /**
   * Only the Grazie branch of requestClassifierResponse sends this id.
   */
  private val PROMPT_ID = LLMPromptID("ij.next-edit.agent-delegation")

  /**
   * Calls the classifier for [request] through [DelegateClassifierCache].
   */
  suspend fun runInference(
    request: BackendNextEditRequest,
    recentHistoryActions: List<FunctionImplementationDelegationProvider.RecentHistoryAction>,
    triggerKind: DelegationTriggerKind = DelegationTriggerKind.FUNCTION_EMPTY_BODY
  ): DelegateClassifierInference {
    // An unresolved file path or a missing target function ends here with NoResult, before the
    // cache or any model is touched.
    val userPrompt = buildUserPrompt(request, recentHistoryActions, triggerKind) ?: return DelegateClassifierInference.NoResult
    // The label goals makes each early return leave the compute lambda with a value instead of
    // leaving runInference.
    return DelegateClassifierCache.getInstance(request.project).getOrCompute(
      model = CLASSIFIER_MODEL,
      systemPrompt = classifierSystemPrompt(triggerKind),
      userPrompt = userPrompt
    ) goals@{ model, systemPrompt, renderedUserPrompt ->
      val inferenceStart = TimeSource.Monotonic.markNow()
      // The time mark comes first, so a Failed result still reports how long the call ran; a null
      // response becomes NoResult.
      val rawResponse = try {
        requestClassifierResponse(request, model, systemPrompt, renderedUserPrompt)
      }
      catch (exception: Throwable) {
        // Cancellation and other control-flow exceptions are rethrown, so only genuine failures
        // are logged and turned into Failed.
        rethrowControlFlowException(exception)
        LOG.warn("Agent-delegation classifier inference failed", exception)
        return@goals DelegateClassifierInference.Failed(
          toDelegationDiagnosticsText(exception),
          inferenceStart.elapsedNow()
        )
      } ?: return@goals DelegateClassifierInference.NoResult
      // Measured before parsing, so inferenceTime covers only the model round trip.
      val inferenceTime = inferenceStart.elapsedNow()
      val score = parseClassifierScore(rawResponse)
      val result = score.toClassificationResult()
      // This value is built from a live model call, so fromCache is false.
      DelegateClassifierInference.Completed(
        result = result,
        fullPrompt = "$systemPrompt\n\n$renderedUserPrompt",
        inferenceTime = inferenceTime,
        fromCache = false,
        score = score,
        rawResponse = rawResponse
      )
    }
  }

  /**
   * Performs the underlying classifier chat call.
   *
   * Routes through the staging delegation gateway when a staging token is
   * available. Otherwise falls back to the regular `sendChatRequestPrivacyUnsafe`
   * path of the default Grazie client.
   */
  private suspend fun requestClassifierResponse(
    request: BackendNextEditRequest,
    model: LLMProfileID,
    systemPrompt: String,
    userPrompt: String
  ): String? {
    // A non-null token selects the gateway; only without one is the Grazie chat built.
    val stagingToken = getStagingToken()
    if (stagingToken == null) {
      val chat = PrivacySafeLLMChatBuilder().apply {
        system(systemPrompt.getPrivacyConst())
        user(userPrompt.getPrivacyConst())
      }.build()
      // When getGrazieClient returns null the whole expression is null, which runInference reports
      // as NoResult.
      return GrazieApiClientProvider.getGrazieClient()?.let { grazie ->
        grazie.sendChatRequestPrivacyUnsafe(
          project = request.project,
          promptId = PROMPT_ID,
          model = model,
          llmChat = chat.unwrap(),
          parameters = Attributes()
            .put(LLMParameters.temperature, Attributes.Value.Double(CLASSIFIER_TEMPERATURE))
            .put(LLMParameters.length, Attributes.Value.Long(CLASSIFIER_MAX_RESPONSE_TOKENS.toLong()))
            .put(LLMParameters.reasoningEffort, Attributes.Value.Text(CLASSIFIER_REASONING_EFFORT)),
          tools = emptyList(),
          lookupDynamicModel = false,
          useCaseFallbackProfileChain = false
        )?.toText()
      }
    }
    return DelegateClassifierStagingGateway.requestChatCompletion(
      stagingToken = stagingToken,
      systemPrompt = systemPrompt,
      userPrompt = userPrompt
    )
  }

  /**
   * Reads [request] under a single read action and produces both the file
   * context and the target function context (each with the cursor marker
   * inserted), then renders the user prompt. Returns `null` if the file path
   * cannot be resolved or no target function is found.
   */
  private suspend fun buildUserPrompt(
    request: BackendNextEditRequest,
    recentHistoryActions: List<FunctionImplementationDelegationProvider.RecentHistoryAction>,
    triggerKind: DelegationTriggerKind
  ): String? {
    // The lambda yields a pair or null, and a null ends buildUserPrompt with null.
    val (fileContext, targetFunction) = readAction {
      // The resolved path is discarded; it serves only as a gate for files that NextEditFilePath
      // cannot describe.
      NextEditFilePath.of(request.psiFile) ?: return@readAction null
      // For an empty body the marker goes where the body starts, falling back to the caret when
      // that offset cannot be found; a partly implemented function keeps the caret.
      val markerOffset = when (triggerKind) {
        DelegationTriggerKind.FUNCTION_EMPTY_BODY -> functionBodyStartOffset(request) ?: request.caretOffset
        DelegationTriggerKind.FUNCTION_PARTLY_IMPLEMENTED -> request.caretOffset
      }
      val targetFunction = targetFunctionContext(request, markerOffset) ?: return@readAction null
      // The file context is the full document text with the marker at the same offset used for the
      // function slice.
      insertCursorMarker(request.editor.document.text, markerOffset) to targetFunction
    } ?: return null
    return renderUserPrompt(
      triggerKind = triggerKind,
      recentHistoryText = FunctionImplementationDelegationProvider.renderRecentHistoryActions(recentHistoryActions),
      fileContext = fileContext,
      targetFunction = targetFunction
    )
  }

  /** Builds a context slice around [request]'s target function, with the cursor marker inserted at [markerOffset]. */
  @RequiresReadLock(generateAssertion = false)
  private fun targetFunctionContext(request: BackendNextEditRequest, markerOffset: Int): String? {
    // Languages without suggested-refactoring support yield no target and hence no prompt.
    val support = SuggestedRefactoringSupport.forLanguage(request.language) ?: return null
    return with(support) {
      val declaration = targetDeclaration(request, support) ?: return null
      var functionRange = declaration.textRange ?: return null
      // The declaration range is widened to cover the signature, e.g. declaration 100..180 with
      // signature 95..130 gives 95..180.
      signatureRange(declaration)?.let { functionRange = functionRange.union(it) ?: functionRange }
      val document = request.editor.document
      // Snapped to whole lines, e.g. a function spanning offsets 95..180 on lines starting at 90
      // and ending at 185 gives 90..185.
      val contextRange = TextRange(
        document.getLineStartOffset(document.getLineNumber(functionRange.startOffset)),
        document.getLineEndOffset(document.getLineNumber(functionRange.endOffset))
      )
      val context = document.getText(contextRange)
      // The marker offset is made slice-relative and clamped, so a marker before the slice lands
      // at 0 and one after it at the slice end.
      insertCursorMarker(context, (markerOffset - contextRange.startOffset).coerceIn(0, context.length))
    }
  }

  /** Returns the offset where an empty target body starts, after an existing body opener when present. */
  @VisibleForTesting
  @ApiStatus.Internal
  @RequiresReadLock(generateAssertion = false)
  fun functionBodyStartOffset(request: BackendNextEditRequest): Int? {
    val support = SuggestedRefactoringSupport.forLanguage(request.language) ?: return null
    return with(support) {
      val declaration = targetDeclaration(request, support) ?: return null
      val declarationEnd = declaration.textRange?.endOffset ?: return null
      // Without a signature range no body start can be located, and the caller falls back to the
      // caret.
      val signatureEnd = signatureRange(declaration)?.endOffset ?: return null
      val text = request.editor.document.charsSequence
      var offset = signatureEnd
      // Skips whitespace after the signature, staying inside the declaration.
      while (offset < declarationEnd && text[offset].isWhitespace()) offset++
      var bodyStart = if (offset < declarationEnd && text[offset] in BODY_OPENERS) offset + 1 else offset
      // Keeps the result within the declaration when the opener is its last character.
      bodyStart.coerceAtMost(declarationEnd)
    }
  }

  /** Finds the innermost anchor declaration containing the caret whose signature range differs from its name range. */
  @RequiresReadLock(generateAssertion = false)
  private fun targetDeclaration(request: BackendNextEditRequest, support: SuggestedRefactoringSupport): PsiElement? {
    // Clamped so a caret beyond the document end still maps to an element.
    val caretOffset = request.caretOffset.coerceIn(0, request.editor.document.textLength)
    // Walking up from the element at the caret, the first match is the innermost qualifying
    // declaration.
    return PsiUtilCore.getElementAtOffset(request.psiFile, caretOffset)
      .parents(withSelf = true)
      .firstOrNull { element ->
        with(support) {
          // The end bound is inclusive, so a caret right after the closing token still selects the
          // declaration; declarations whose signature range is missing or equals their name range
          // are skipped.
          isAnchor(element)
             && element.textRange?.let { caretOffset in it.startOffset..it.endOffset } == true
             && signatureRange(element)?.let { it != nameRange(element) } == true
        }
      }
  }
}
