/*
 * Abstracts running the GitHub CLI with arguments and returning its result.
 */
package com.intellij.air.backend.threads.toolwindow

internal interface SessionIssueGitHubCli {
  suspend fun run(arguments: List<String>): SessionIssueGitHubCliResult
}
