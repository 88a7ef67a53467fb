/*
 * A predicate object callable as a function value that returns true only for SessionMessage
 * instances.
 */
package com.intellij.air.backend.session.log.models

internal object IsSessionMessage : (Any) -> Boolean {
  override fun invoke(value: Any): Boolean {
    return value is SessionMessage
  }
}
