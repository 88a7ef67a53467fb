/*
 * Adds note support to the WYSIWYG markdown editor, and only when the WIP feature flag is on. Each
 * session builds one WysMdNotesSupport and connects it to the editor context. It registers that
 * object as a web data sync participant and adds handlers for note create, update and delete
 * requests from the web page. When started, it ties its parts to the session's lifetime and
 * resends a notes snapshot at the right moments. It also watches for notes added to or removed
 * from other files and publishes a count-invalidation event.
 */
package com.intellij.air.sdd.wysiwyg.notes

import com.intellij.air.backend.sdd.comments.TodoCodeNotesService
import com.intellij.air.backend.sdd.comments.TodoCodeNotesTrackerService
import com.intellij.air.sdd.wysiwyg.WYS_WEB_DATA_SYNC_PARTICIPANT
import com.intellij.air.sdd.wysiwyg.WysMdInboundType
import com.intellij.air.sdd.wysiwyg.notes.inbound.WysMdNoteInboundRequest
import com.intellij.air.sdd.wysiwyg.platform.WysMdContext
import com.intellij.air.sdd.wysiwyg.platform.WysMdPlatformPlugin
import com.intellij.air.sdd.wysiwyg.platform.WysMdPlatformPluginContributions
import com.intellij.air.sdd.wysiwyg.platform.WysMdPlatformPluginSession
import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.launch

internal class WysMdNotesPlatformPlugin : WysMdPlatformPlugin {
  override val id: String = "notes"

  override fun isEnabled(): Boolean {
    return SddFeatureFlags.isWipEnabled()
  }

  override fun createSession(context: WysMdContext): WysMdPlatformPluginSession {
    return NotesSession(context)
  }

  private class NotesSession(val context: WysMdContext) : WysMdPlatformPluginSession {
    private val notesService: TodoCodeNotesService = TodoCodeNotesService.getInstance(context.project)
    private val notesTrackerService: TodoCodeNotesTrackerService = TodoCodeNotesTrackerService.getInstance(context.project)
    /**
     * Revision, page state and apply state are passed as lambdas, so each read gets the context's
     * value at call time, not the value at construction.
     */
    private val notesSupport: WysMdNotesSupport = WysMdNotesSupport(
      file = context.file,
      notesService = notesService,
      notesTrackerService = notesTrackerService,
      webHost = context.webHost,
      currentRevisionProvider = { context.sync.currentRevision },
      uiDispatch = context.webHost::invokeLaterIfAlive,
      pageLoadedProvider = { context.webHost.isPageLoaded() },
      webReadyProvider = { context.webHost.isWebReady() },
      isApplyingMarkdownFromWeb = { context.sync.isApplyingMarkdownFromWeb },
    )

    override fun register(contributions: WysMdPlatformPluginContributions) {
      contributions.runtimeExtension(WYS_MD_NOTES_RUNTIME_EXTENSION_DESCRIPTOR)
      contributions.service(WYS_WEB_DATA_SYNC_PARTICIPANT, notesSupport)
      // Each inbound request type passes the web message to the notesSupport method of the same
      // name.
      contributions.inboundRequest(WysMdNoteInboundRequest(WysMdInboundType.CREATE_NOTE) { message ->
        notesSupport.createNoteFromWeb(message)
      })
      contributions.inboundRequest(WysMdNoteInboundRequest(WysMdInboundType.UPDATE_NOTE) { message ->
        notesSupport.updateNoteFromWeb(message)
      })
      contributions.inboundRequest(WysMdNoteInboundRequest(WysMdInboundType.DELETE_NOTE) { message ->
        notesSupport.deleteNoteFromWeb(message)
      })
    }

    override fun start() {
      // Registering under the session disposes notesSupport and both listeners when the session is
      // disposed.
      Disposer.register(this, notesSupport)
      Disposer.register(this, context.webHost.onWebReady {
        notesSupport.sendNotesSnapshot()
      })
      // The snapshot is sent again after the host pushes authoritative markdown, so the notes
      // shown match the replaced content.
      Disposer.register(this, context.events.subscribe("host.authoritativeMarkdownSent") {
        notesSupport.sendNotesSnapshot()
      })
      notesSupport.subscribeToNoteChanges(context.coroutineScope)
      subscribeToNoteCountChanges()
    }

    /**
     * Left empty because everything the session owns is a Disposer child and is released through
     * Disposer.
     */
    override fun dispose() {
    }

    private fun subscribeToNoteCountChanges() {
      context.coroutineScope.launch {
        // Paths are normalized on both sides, so different spellings of the same file compare
        // equal.
        val specFilePath = try {
          context.file.toNioPath().normalize()
        } catch (e: UnsupportedOperationException) {
          LOG.debug("Skipping cross-file note change tracking for ${context.file.path}: file has no NIO path")
          // Files without an NIO path end the coroutine, so no count events are ever published for
          // this editor.
          return@launch
        }
        // Collection runs until context.coroutineScope is cancelled. For example, a note added to
        // another file publishes the event, while a note added to this spec does not.
        notesService.changes.collect { change ->
          // Only notes added to or removed from other files invalidate the note count.
          val isNoteCountChanged = when (change) {
            is TodoCodeNotesService.TodoCodeNoteChange.Added -> change.note.filePath.normalize() != specFilePath
            is TodoCodeNotesService.TodoCodeNoteChange.Updated -> false
            is TodoCodeNotesService.TodoCodeNoteChange.Removed -> change.filePath.normalize() != specFilePath
          }
          if (isNoteCountChanged) {
            context.events.publish(WysNotesTopics.NOTES_COUNT_INVALIDATED)
          }
        }
      }
    }
  }

  private companion object {
    private val LOG = thisLogger()
  }
}
