/*
 * Holds renderer ids that are compared against AgentPromptContextItem.rendererId.
 */
package com.intellij.air.frontend.prompt.api

/**
 * Renderer ids for context chips AIR models directly.
 */
object AgentPromptContextRendererIds {
  const val SNIPPET = "snippet"
  const val FILE = "file"
  const val SYMBOL = "symbol"
  const val PATHS = "paths"
  const val VCS_COMMITS = "vcsCommits"
  const val VCS_COMMIT_FILE = "vcsCommitFile"
  const val TEST_FAILURES = "testFailures"
  /**
   * Items with this id or SESSION_UI count as launch-request chips, not context.
   */
  const val SESSION_TOOL_WINDOW = "sessionToolWindow"
  const val SESSION_UI = "sessionUi"
  const val SESSION_LINK = "sessionLink"
}
