/*
 * Fetches the notes API instance on each invocation, so callers can obtain it lazily.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.sessionNotes.WorkingCopyNotesApi

internal object WorkingCopyNotesApiLoader : suspend () -> WorkingCopyNotesApi {
  override suspend fun invoke(): WorkingCopyNotesApi = WorkingCopyNotesApi.getInstance()
}
