/*
 * Defines string keys naming prompt context renderers as compile-time constants, so they can be
 * used in annotations and as when-branch values.
 */
package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public object AgentPromptContextRendererIds {
  /**
   * All ten values differ, so a key compared against these constants matches at most one.
   */
  public const val SNIPPET: String = "snippet"
  public const val FILE: String = "file"
  public const val SYMBOL: String = "symbol"
  public const val PATHS: String = "paths"
  public const val VCS_COMMITS: String = "vcsCommits"
  public const val VCS_COMMIT_FILE: String = "vcsCommitFile"
  public const val TEST_FAILURES: String = "testFailures"
  public const val SESSION_TOOL_WINDOW: String = "sessionToolWindow"
  public const val SESSION_UI: String = "sessionUi"
  public const val SESSION_LINK: String = "sessionLink"
}
