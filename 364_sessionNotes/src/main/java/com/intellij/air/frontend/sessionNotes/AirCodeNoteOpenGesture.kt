/*
 * Wraps an AirOpenGesture so it can be passed wherever a CodeNoteOpenGesture is expected.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenGesture

internal class AirCodeNoteOpenGesture(val gesture: AirOpenGesture) : CodeNoteOpenGesture
