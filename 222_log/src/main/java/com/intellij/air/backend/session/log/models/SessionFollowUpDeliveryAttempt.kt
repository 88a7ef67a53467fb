package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The serial name is fixed, so moving or renaming this class still decodes stored records;
 * dispatchId may be absent.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFollowUpDeliveryAttempt")
@ApiStatus.Internal
public data class SessionFollowUpDeliveryAttempt(
  val id: String,
  val route: SessionFollowUpDeliveryRoute,
  val dispatchId: String? = null,
  /**
   * Marks the attempt that owns the transcript row for a follow-up.
   * 
   * The field has a serial default, so records that do not carry it still decode.
   */
  val ownsTranscriptRow: Boolean = false,
)
