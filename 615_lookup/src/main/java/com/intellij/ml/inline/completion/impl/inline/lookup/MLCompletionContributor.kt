/*
 * Hooks into code completion so that, when the resolved UX mode is LookupItemWhenCollision, a
 * lookup item provider gets a callback just before the first item from the other contributors is
 * passed on. The mode comes from the settings, with the second argument set when cloud is not
 * enabled. executeRightBeforeFirstItemAdded wraps the remaining contributors' results, fires the
 * callback and forwards every result unchanged.
 */
package com.intellij.ml.inline.completion.impl.inline.lookup

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResult
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.ml.inline.completion.impl.MLCompletionUxMode
import com.intellij.ml.inline.completion.impl.configuration.MLCompletionSettings
import com.intellij.ml.inline.completion.impl.configuration.resolveUxMode
import java.util.concurrent.atomic.AtomicBoolean

class MLCompletionContributor : CompletionContributor() {
  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    val settings = MLCompletionSettings.getInstance()
    val uxMode = resolveUxMode(settings.uxMode, !settings.effectiveMode.value.isCloudEnabled)

    when (uxMode) {
      MLCompletionUxMode.LookupItemWhenCollision -> {
        // With no provider, nothing is wrapped and other contributors run as usual.
        if (MLCompletionLookupItemProvider.any() == null) return
        executeRightBeforeFirstItemAdded(parameters, result) {
          MLCompletionLookupItemProvider.any()?.beforeFirstCompletionResultAdded(parameters, result)
        }
      }
      MLCompletionUxMode.Independent -> {
      }
      MLCompletionUxMode.Lookine -> {
      }
    }
  }

  // Runs the given block once, just before the first item from the remaining contributors is passed on.
  private fun executeRightBeforeFirstItemAdded(
    parameters: CompletionParameters,
    result: CompletionResultSet,
    firstItemAdded: () -> Unit
  ) {
    // getAndSet flips this flag once, so only the first non-null result triggers the block.
    val isAdded = AtomicBoolean(false)

    val anyHandler: (CompletionResult?) -> Unit = { anyCompletionResult: CompletionResult? ->
      if (anyCompletionResult != null && !isAdded.getAndSet(true)) {
        // Runs before passResult, so the provider acts before that first item reaches the result
        // set.
        firstItemAdded()
      }
      result.passResult(anyCompletionResult)
    }

    // Null results are still forwarded but never trip the flag.
    result.runRemainingContributors(parameters, anyHandler)
  }
}
