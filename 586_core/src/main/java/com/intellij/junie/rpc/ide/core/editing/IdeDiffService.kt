/*
 * Declares a suspending line-by-line comparison of two texts that returns the differing line
 * fragments, using ComparisonPolicy.DEFAULT when no policy is passed.
 */
package com.intellij.junie.rpc.ide.core.editing

import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.fragments.LineFragment

interface IdeDiffService {
  suspend fun compareLines(
    originalText: CharSequence,
    modifiedText: CharSequence,
    comparisonPolicy: ComparisonPolicy = ComparisonPolicy.DEFAULT
  ): List<LineFragment>
}
