/*
 * Lists the approval states; kotlinx.serialization encodes each constant by its name, so renaming
 * one changes the stored form.
 */
package com.intellij.air.shared.session.core.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionApprovalStatus")
enum class SessionApprovalStatus {
  Requested,
  Approved,
  Rejected,
  Expired,
  Selected,
}
