/*
 * Declares a file-private logger whose category is AgentNewSessionNoteClaimState's class.
 */
@file:JvmName("AgentNewSessionNoteClaimStateKt")

package com.intellij.air.frontend.sessionNotes

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentNewSessionNoteClaimState>()
