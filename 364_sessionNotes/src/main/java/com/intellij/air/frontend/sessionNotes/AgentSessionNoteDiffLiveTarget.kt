/*
 * Each call wraps the stored session key, path and file id in a request and hands it to the
 * injected service. No state is kept beyond these constructor values.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteAnchorFragment
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteDiffLiveTarget
import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteLiveMatch
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.ide.vfs.VirtualFileId

import java.awt.Component
import java.awt.event.InputEvent

/**
 * Session Notes' [CodeNoteDiffLiveTarget]: opens the session's live file and matches snapshot text into
 * it, both through the session-live services and against one [sessionKey].
 */
internal class AgentSessionNoteDiffLiveTarget(
  override val fileId: VirtualFileId,
  val filePath: String,
  private val sessionKey: AgentSessionChangedFilesKey,
  private val opener: AgentSessionLiveFileOpenerService,
  private val matches: AgentSessionLiveFileMatchService,
) : CodeNoteDiffLiveTarget {
  /**
   * The gesture is captured from the triggering event and component, and a null line is passed on
   * as is.
   */
  override fun openLive(line: Int?, event: InputEvent?, source: Component) {
    opener.open(
      AgentSessionLiveFileOpenRequest(sessionKey, filePath, fileId, line, AirOpenGesture.capture(event, source)),
    )
  }

  /**
   * Returns the match service's result unchanged, so null comes straight from that lookup.
   */
  override suspend fun matchInLiveFile(snapshotFragment: CodeNoteAnchorFragment): CodeNoteLiveMatch? =
    matches.match(AgentSessionLiveFileLookup(sessionKey, filePath, snapshotFragment))
}
