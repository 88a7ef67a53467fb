/*
 * Owner and repository name parsed from a GitHub remote URL.
 */
package com.intellij.air.shared.session.vcs

import org.jetbrains.annotations.ApiStatus.Internal

@Internal
data class GitHubRepository(
  val owner: String,
  val repository: String,
)
