/*
 * Carries a view id, revision, request id, intent and JSON form state as one kotlinx-serializable
 * value.
 */
package com.intellij.air.shared.session.openui

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * formState is kept as an untyped JsonObject, so this class does not check its fields.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionOpenUiAction(
  val viewId: String,
  val revision: Long,
  val requestId: String,
  val intent: String,
  val formState: JsonObject,
)
