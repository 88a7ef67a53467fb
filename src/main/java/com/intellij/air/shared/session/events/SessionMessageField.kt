package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Three-state patch field.
 *
 * - [Unchanged]: leave the existing value in place.
 * - [Cleared]: set the value back to null.
 * - [Value]: replace the value with the embedded [value].
 */
@ApiStatus.Internal
sealed interface SessionMessageField<out T> {
  data object Unchanged : SessionMessageField<Nothing>
  data object Cleared : SessionMessageField<Nothing>
  data class Value<T>(val value: T) : SessionMessageField<T>

  companion object {
    /**
     * This never yields Cleared, because a null input maps to Unchanged, so a Cleared field must
     * be built explicitly.
     */
    fun <T> from(value: T?): SessionMessageField<T> = if (value == null) Unchanged else Value(value)
  }
}
