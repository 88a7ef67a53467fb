/*
 * Runs subscribe on a fresh connect() result inside fleet's durable block, and never returns
 * normally.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import fleet.rpc.client.durable

internal suspend fun subscribeAcrossReconnects(
  connect: suspend () -> CodeNotesUiRemoteApi,
  subscribe: suspend (CodeNotesUiRemoteApi) -> Unit,
): Nothing {
  durable {
    subscribe(connect())
  }
  // Reaching here means the durable block completed, so error throws IllegalStateException instead
  // of returning.
  error(
    "A code notes subscription ended on its own. Every subscription of CodeNotesUiRemoteApi " +
    "must run until it is cancelled, so the surface it feeds stays blank until its " +
    "editor is rebuilt."
  )
}
