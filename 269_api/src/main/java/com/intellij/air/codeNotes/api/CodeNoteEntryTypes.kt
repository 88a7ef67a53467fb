package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.api.model.Finding

/**
 * Helpers on [Finding] derived from its `entries`.
 */

/** True iff a `sent` entry is present in this finding's entry trail. */
val Finding.isSent: Boolean
    get() = entries.any { it.type == "sent" }

/** True while nobody is on the hook — no recipient and not yet sent. */
val Finding.isUnattached: Boolean
    get() = recipient == null && !isSent

/** True when the finding was authored by a user. */
val Finding.userInvolved: Boolean
    get() = author is Author.User
