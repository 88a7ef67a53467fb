/*
 * Pairs an issue title with its SessionIssueStatus as an immutable value that
 * kotlinx.serialization can encode.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class SessionIssueState(
  val title: String,
  val status: SessionIssueStatus,
)
