/*
 * Captures working-group state: the active group id if any, a final-seen flag and a group counter.
 */
package com.intellij.air.acp.models

internal data class WorkingGroupSnapshot(
  val activeGroupId: String?,
  val finalSeen: Boolean,
  val groupCounter: Int,
)
