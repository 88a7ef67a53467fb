package com.intellij.air.shared.airIde

import kotlinx.serialization.json.JsonObject

import org.jetbrains.annotations.ApiStatus

/** A request [method] that was refused, with the error of the response. */
@ApiStatus.Internal
class AirIdeRpcException(
  val method: String,
  val code: Int,
  val reason: String?,
  val errorMessage: String,
  val data: JsonObject?,
) : RuntimeException("$method: $code ${reason ?: "noReason"}: $errorMessage")
