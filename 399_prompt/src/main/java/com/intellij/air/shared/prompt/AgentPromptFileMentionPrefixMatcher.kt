/*
 * Adapts AgentPromptFileMentionMatcher to completion's PrefixMatcher: a name led by '@' or '#' is
 * tested as a path without that sign, and any other name is tested by name unless the matcher is
 * path-only.
 */
package com.intellij.air.shared.prompt

import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.util.text.matching.MatchedFragment
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptFileMentionPrefixMatcher(
  prefix: String,
  private val matcher: AgentPromptFileMentionMatcher = AgentPromptFileMentionMatcher(prefix),
) : PrefixMatcher(prefix) {
  override fun prefixMatches(name: String): Boolean = when {
    // For example, "@src/Main.kt" is checked as matchesPath("src/Main.kt").
    name.startsWith('@') || name.startsWith('#') -> matcher.matchesPath(name.substring(1))
    else -> !matcher.matchesOnlyPaths && matcher.matchesName(name)
  }

  override fun getMatchingFragments(prefix: String, name: String): List<MatchedFragment>? {
    return AgentPromptFileMentionMatcher(prefix).nameMatchingFragments(name)
  }

  /**
   * The clone builds a default matcher for the new prefix and drops any matcher that was passed
   * in.
   */
  override fun cloneWithPrefix(prefix: String): PrefixMatcher {
    return AgentPromptFileMentionPrefixMatcher(prefix)
  }
}
