/*
 * A mutable ArrayList of transcript entries that starts as a copy of the given collection.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionTranscriptEntry

class OwnedSessionTranscript(entries: Collection<SessionTranscriptEntry> = emptyList()) : ArrayList<SessionTranscriptEntry>(entries)
