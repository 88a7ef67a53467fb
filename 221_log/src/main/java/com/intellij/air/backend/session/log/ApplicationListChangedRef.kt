/*
 * Exposes applicationListChanged as one shared function value over SessionListChange.
 */
package com.intellij.air.backend.session.log

private object ApplicationListChangedRef : (SessionListChange) -> Unit {
  override fun invoke(change: SessionListChange) = applicationListChanged(change)
}

internal val applicationListChangedRef: (SessionListChange) -> Unit = ApplicationListChangedRef
