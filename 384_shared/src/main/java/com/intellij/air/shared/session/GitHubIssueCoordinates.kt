/*
 * Holds a GitHub owner, repository and issue number that have passed validation. The constructor
 * throws on invalid input, ofOrNull returns null instead, and key joins the three values into one
 * string.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * GitHub issue coordinates.
 *
 * [owner] and [repository] match GitHub name constraints,
 * [number] - positive GitHub issue number
 */
@Serializable
@ApiStatus.Internal
data class GitHubIssueCoordinates(
  val owner: String,
  val repository: String,
  val number: Int,
) {
  init {
    require(owner.isGitHubName()) { "Invalid GitHub owner: $owner" }
    require(repository.isGitHubName()) { "Invalid GitHub repository: $repository" }
    require(number > 0) { "Invalid GitHub issue number: $number" }
  }

  /**
   * For example, owner "a", repository "b" and number 7 give "a/b#7".
   */
  val key: String
    get() = "$owner/$repository#$number"

  companion object {
    fun ofOrNull(owner: String?, repository: String?, number: Int?): GitHubIssueCoordinates? {
      if (owner == null || repository == null || number == null) {
        return null
      }
      // Repeats the init checks so that invalid input returns null instead of throwing
      // IllegalArgumentException.
      if (!owner.isGitHubName() || !repository.isGitHubName() || number <= 0) {
        return null
      }
      return GitHubIssueCoordinates(owner = owner, repository = repository, number = number)
    }
  }
}
