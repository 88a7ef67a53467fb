/*
 * Holds optional details about one tool call: a title, the parent call id, skill name and path,
 * and flags for subagent, collaboration and argument handling.
 */
package com.intellij.air.acp

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AcpToolMetadata(
  val title: String? = null,
  val parentToolCallId: String? = null,
  val isSubagent: Boolean = false,
  val isAsyncSubagentLaunch: Boolean = false,
  val isCollaborationControl: Boolean = false,
  val isDeferredToolSelector: Boolean = false,
  val usesDirectMcpArguments: Boolean = false,
  val skillName: String? = null,
  val skillPath: String? = null,
)
