package com.intellij.air.frontend.sessionNotes

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

/**
 * Module-internal logger named after CodeNoteFileOpenServiceImpl; open uses it to warn about
 * dropped gestures.
 */
internal val LOG: Logger = logger<CodeNoteFileOpenServiceImpl>()
