/*
 * Records a matched text range, its text, and navigation target URL.
 */
package com.intellij.air.shared.session.vcs

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirIssueNavigationMatch(
  val range: IntRange,
  val text: String,
  val targetUrl: String,
)
