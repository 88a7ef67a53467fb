/*
 * A row in the ignored files list; directory rows are never opened.
 */
package com.intellij.air.frontend.session.toolwindow.ui

data class AgentSessionCodeReviewIgnoredFileRow(
  val filePath: String,
  val directory: String,
  val name: String,
  val isDirectory: Boolean,
)
