/*
 * Completion prefix matcher that accepts every candidate whatever the typed prefix is, and reports
 * no matched fragments to highlight.
 */
package com.intellij.air.shared.prompt

import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.util.text.matching.MatchedFragment
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptAcceptAllPrefixMatcher(prefix: String) : PrefixMatcher(prefix) {
  override fun prefixMatches(name: String): Boolean = true

  override fun getMatchingFragments(prefix: String, name: String): List<MatchedFragment> = emptyList()

  /**
   * Returns the same kind of matcher so that accepting every candidate continues after the prefix
   * changes.
   */
  override fun cloneWithPrefix(prefix: String): PrefixMatcher = AgentPromptAcceptAllPrefixMatcher(prefix)
}
