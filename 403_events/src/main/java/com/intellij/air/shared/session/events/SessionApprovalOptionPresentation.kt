/*
 * Two serializable presentation styles for an approval option, with Standard as its default.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class SessionApprovalOptionPresentation {
  Standard,
  Generic,
}
