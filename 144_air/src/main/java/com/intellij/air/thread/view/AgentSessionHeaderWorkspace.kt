/*
 * Describes a workspace shown in a session header: short text, full text, icon and one optional
 * action.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.util.NlsSafe
import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionHeaderWorkspace(
  val text: @NlsSafe String,
  val fullText: @NlsSafe String,
  val icon: Icon,
  val copyBranchName: @NlsSafe String? = null,
  val navigateToProject: (() -> Unit)? = null,
) {
  init {
    // Setting both actions throws IllegalArgumentException.
    require(copyBranchName == null || navigateToProject == null) { "A workspace branch has one action" }
  }
}
