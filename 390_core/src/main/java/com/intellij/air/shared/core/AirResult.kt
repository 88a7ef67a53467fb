package com.intellij.air.shared.core

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** Serializable carrier for results that preserve a typed error. */
@Serializable(with = AirResultSerializer::class)
@ApiStatus.Internal
sealed interface AirResult<out T, out E> {
  /** A result whose operation completed successfully. */
  data class Success<out T>(val value: T) : AirResult<T, Nothing>

  /** A result whose operation failed, carrying the typed [error] payload. */
  data class Failure<out E>(val error: E) : AirResult<Nothing, E>
}
