/*
 * Project service that registers file, editor and local-history listeners when it is constructed.
 * Each listener uses this service as its parent disposable. instantiate requests the service only
 * when Chronicles is enabled, and that request is what runs the init block. The editor factory
 * listener sees only editors created later, so editors that are already open are attached by the
 * loop.
 */
package com.intellij.junie.rpc.ide.chronicles.events.listeners

import com.intellij.history.LocalHistory
import com.intellij.history.integration.LocalHistoryImpl
import com.intellij.junie.rpc.ide.chronicles.isChroniclesEnabled
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class ChroniclesListeners(val project: Project, coroutineScope: CoroutineScope) : Disposable {
  companion object {
    fun instantiate(project: Project) {
      if (!isChroniclesEnabled()) {
        return
      }
      // The result is discarded; the call only forces the service to be constructed.
      project.getService(ChroniclesListeners::class.java)
    }
  }

  private val fileListener = ChroniclesFileListener(project)
  /**
   * This is assigned only when LocalHistory is a LocalHistoryImpl; otherwise it stays
   * uninitialized and reading it would throw.
   */
  private lateinit var localHistoryListener: ChroniclesLocalHistoryListener

  init {
    VirtualFileManager.getInstance().addAsyncFileListener(this.fileListener, this)
    EditorFactory.getInstance().let {
      val editorListener = ChroniclesEditorListener(project, coroutineScope)
      it.addEditorFactoryListener(editorListener, this)

      for (editor in it.allEditors) {
        editorListener.attach(editor)
      }
    }

    when (val localHistory = LocalHistory.getInstance()) {
      is LocalHistoryImpl -> {
        this.localHistoryListener = ChroniclesLocalHistoryListener(project)
        // If facade is null, no local-history listener is added.
        localHistory.facade?.addListener(this.localHistoryListener, this)
      }
    }
  }

  /**
   * Cleanup happens through the registrations that name this service as their parent disposable.
   */
  override fun dispose() {
  }
}
