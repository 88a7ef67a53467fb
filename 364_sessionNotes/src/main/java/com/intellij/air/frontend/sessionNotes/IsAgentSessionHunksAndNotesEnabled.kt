/*
 * Wraps the feature check as a function object, evaluating it afresh on every invocation.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.thread.view.isAgentSessionHunksAndNotesEnabled

internal object IsAgentSessionHunksAndNotesEnabled : () -> Boolean {
  override fun invoke(): Boolean = isAgentSessionHunksAndNotesEnabled()
}
