package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.Changeset
import com.microsoft.agenthostprotocol.generated.Customization

/**
 * A session's baseline state.
 */
internal data class AirAhpSessionBaseline(
  val unread: Boolean,
  val title: String,
  val skills: List<Customization>,
  val changesets: List<Changeset> = emptyList(),
  val sendBlocker: AirAhpSendBlocker,
  /** `null` = not known. */
  val draftPlan: Boolean? = null,
  val goal: Boolean = false,
)
