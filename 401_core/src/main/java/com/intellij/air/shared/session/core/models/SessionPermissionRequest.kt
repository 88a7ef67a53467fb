package com.intellij.air.shared.session.core.models

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Permission/tool approval request attached to a session turn.
 */
@Serializable
@ApiStatus.Internal
data class SessionPermissionRequest(
  override val id: String,
  override val approval: SessionApproval,
  override val turnId: String? = null,
  override val updatedAt: Long = 0,
) : SessionApprovalCarrier, SessionTurnAttributedEntry
