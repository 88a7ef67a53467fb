package com.intellij.air.shared.session

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The serial name is fixed apart from the Kotlin package, so moving or renaming this class keeps
 * its serialized name unchanged.
 */
@SerialName("com.intellij.air.backend.session.log.SessionForkOrigin")
@ApiStatus.Internal
@Serializable
data class SessionForkOrigin(
  /** Source kind of the fork. */
  val source: SessionForkSource,
  /** Parent session title. */
  val title: String,
  /** Target message id of the fork, when the source records one. */
  val messageId: String? = null,
  /** Boundary selected by the fork. Falls back to the target message id. */
  val boundaryMessageId: String? = messageId,
)
