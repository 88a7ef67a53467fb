package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus
import kotlinx.serialization.Serializable

@Serializable
@ApiStatus.Internal
data class SessionIssueLink(
  val url: String,

  /**
   * Provider-neutral short reference, for example `#496` or `PROJ-123`.
   * Provider-specific structure lives in a typed sibling field, such as [github].
   */
  val key: String,

  val kind: SessionIssueLinkKind,

  /** GitHub coordinates of the linked issue or pull request, if any. */
  val github: GitHubIssueCoordinates? = null,

  val source: SessionIssueLinkSource = SessionIssueLinkSource.USER_PROMPT,
) {
  /**
   * Prefers the GitHub number, so a link with [github] shows `#<number>` whatever [key] holds;
   * otherwise [key] is used as is.
   */
  val shortKey: String
    get() = github?.let { "#${it.number}" } ?: key
}
