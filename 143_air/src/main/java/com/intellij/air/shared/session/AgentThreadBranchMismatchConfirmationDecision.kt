/*
 * The two answers to a branch-mismatch confirmation, serializable so they can cross the RPC
 * boundary.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentThreadBranchMismatchConfirmationDecision {
  CONTINUE,
  CANCEL,
}
