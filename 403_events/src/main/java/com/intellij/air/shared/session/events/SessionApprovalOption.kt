/*
 * Describes one choice offered for an approval request; kotlinx.serialization encodes it under a
 * fixed serial name.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only id and label are required, and the other fields fall back to null or Standard.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionApprovalOption")
@ApiStatus.Internal
data class SessionApprovalOption(
  val id: String,
  val label: String,
  val kind: String? = null,
  val description: String? = null,
  val commandAction: String? = null,
  val presentation: SessionApprovalOptionPresentation = SessionApprovalOptionPresentation.Standard,
)
