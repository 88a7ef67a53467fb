/*
 * Wraps allocateLocalSessionId in a singleton function object, so code expecting a () ->
 * LocalSessionId can call it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.allocateLocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionId

/**
 * Callable reference to [allocateLocalSessionId].
 */
internal object AllocateLocalSessionIdReference : () -> LocalSessionId {
  override fun invoke(): LocalSessionId = allocateLocalSessionId()
}
