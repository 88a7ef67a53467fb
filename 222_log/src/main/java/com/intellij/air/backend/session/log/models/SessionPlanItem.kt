/*
 * A serializable plan entry whose fixed SerialName keeps its serialized type name apart from the
 * Kotlin class name, and status and priority may be omitted because they default to null.
 */
package com.intellij.air.backend.session.log.models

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
