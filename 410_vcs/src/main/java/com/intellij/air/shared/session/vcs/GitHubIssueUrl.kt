/*
 * Pairs an issue URL string with its link kind and GitHub coordinates; data-class equality
 * compares all three fields.
 */
package com.intellij.air.shared.session.vcs

import com.intellij.air.shared.session.GitHubIssueCoordinates
import com.intellij.air.shared.session.SessionIssueLinkKind
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class GitHubIssueUrl(
  val url: String,
  val kind: SessionIssueLinkKind,
  val coordinates: GitHubIssueCoordinates,
)
