/*
 * Runs the line comparison through the platform ComparisonManager, bridging coroutines to its
 * progress-indicator API.
 */
package com.intellij.junie.rpc.ide.core.editing

import com.intellij.diff.comparison.ComparisonManager
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.fragments.LineFragment
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator

class IntelliJDiffService : IdeDiffService {
  override suspend fun compareLines(
    originalText: CharSequence,
    modifiedText: CharSequence,
    comparisonPolicy: ComparisonPolicy
  ): List<LineFragment> {
    return coroutineToIndicator {
      // This reads the indicator that coroutineToIndicator installs for the block, so cancelling
      // the coroutine can stop the comparison.
      val indicator = ProgressManager.getInstance().progressIndicator
      ComparisonManager.getInstance().compareLines(originalText, modifiedText, comparisonPolicy, indicator)
    }
  }
}
