package com.intellij.air.codeNotes.api

/**
 * Marker for anchor contexts over external files.
 */
internal interface ExternalFilesAnchorContext : AnchorContext
