/*
 * Declares a file-private logger that takes its category from WorkingCopyNotesBackend.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<WorkingCopyNotesBackend>()
