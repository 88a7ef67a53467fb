@file:JvmName("SessionMessageFieldKt")

package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/** Returns the value to use after applying this field to a previous value. */
@ApiStatus.Internal
fun <T> SessionMessageField<T>.valueOr(previous: T?): T? = when (this) {
  // A null previous stays null unless the field is a Value.
  SessionMessageField.Unchanged -> previous
  SessionMessageField.Cleared -> null
  is SessionMessageField.Value -> value
}
