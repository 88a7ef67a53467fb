/*
 * Opens files for code notes by turning the note's file, optional line and gesture into an
 * AirOpenRequest for AirFileOpenService. capture wraps an AirOpenGesture in
 * AirCodeNoteOpenGesture, and open unwraps it again, so only gestures made by capture reach the
 * request.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteFileOpenService
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteOpenGesture
import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.awt.Component
import java.awt.event.InputEvent

/**
 * Air's implementation of [CodeNoteFileOpenService] on top of [AirFileOpenService].
 */
internal class CodeNoteFileOpenServiceImpl(
  private val fileOpenService: suspend () -> AirFileOpenService,
) : CodeNoteFileOpenService {
  /**
   * The service is fetched with serviceAsync on each open call rather than at construction.
   */
  constructor(project: Project) : this({ project.serviceAsync<AirFileOpenService>() })

  override fun capture(event: InputEvent?, source: Component): CodeNoteOpenGesture {
    return AirCodeNoteOpenGesture(AirOpenGesture.capture(event = event, source = source))
  }

  override suspend fun open(file: VirtualFile, line: Int?, gesture: CodeNoteOpenGesture?) {
    // With a null line no position is set; otherwise the line goes into
    // AirFilePosition.LineColumn.
    val target = AirOpenTarget.File(
      file = file,
      position = line?.let(AirFilePosition::LineColumn),
    )
    val airGesture = (gesture as? AirCodeNoteOpenGesture)?.gesture
    // A gesture not captured by Air is dropped: the open goes through with a null gesture.
    if (gesture != null && airGesture == null) {
      LOG.warn("A code note gesture that Air did not capture places nothing: ${gesture.javaClass.name}")
    }
    // Every code note open sets allowPlainEnter to true.
    fileOpenService().open(AirOpenRequest.of(gesture = airGesture, target = target, allowPlainEnter = true))
  }
}
