/*
 * Opaque marker type for a captured open gesture; it declares no members.
 */
package com.intellij.air.codeNotes.ui.frontend.api

interface CodeNoteOpenGesture
