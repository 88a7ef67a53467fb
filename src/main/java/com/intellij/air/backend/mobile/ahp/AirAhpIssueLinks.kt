package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.ApiStatus

/**
 * Detects issue links: text yields the linked spans; a code token yields the link it stands for.
 * `NONE` links nothing.
 */
@ApiStatus.Internal
internal interface AirAhpIssueLinks {
  fun findInText(text: String): List<AirAhpIssueLink>

  fun detectCode(code: String): AirAhpIssueLink?

  companion object {
    // The default for hosts, as used by [AirAhpHostSessions.issueLinksOf]: it finds no spans and
    // maps no token.
    val NONE: AirAhpIssueLinks = object : AirAhpIssueLinks {
      override fun findInText(text: String): List<AirAhpIssueLink> = emptyList()
      override fun detectCode(code: String): AirAhpIssueLink? = null
    }
  }
}
