/*
 * Lists the statuses a session-linked issue can have and marks which of them are final.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class SessionIssueStatus {
  OPEN,
  DRAFT,
  CHECKS_FAILED,
  CHECKS_PASSED,
  MERGED,
  CLOSED;

  val isFinal: Boolean
    get() = when (this) {
      MERGED, CLOSED -> true
      OPEN, DRAFT, CHECKS_FAILED, CHECKS_PASSED -> false
    }
}
