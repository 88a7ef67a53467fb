package com.intellij.air.backend.airSession

import kotlinx.serialization.Serializable

/** Serialized description of an air-session launch: the agent, its project directory and the local session id. */
@Serializable
internal data class AirSessionLaunch(
  val agent: String,
  val projectDirectory: String,
  val localSessionId: String,
)
