/*
 * Serializable plan entry, stored under a serial name outside this package; status and priority
 * default to null when absent.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionPlanItem")
data class SessionPlanItem(
  val id: String,
  val title: String,
  val status: String? = null,
  val priority: String? = null,
)
