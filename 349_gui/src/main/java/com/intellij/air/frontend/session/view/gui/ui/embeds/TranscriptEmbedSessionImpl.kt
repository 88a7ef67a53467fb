/*
 * Suspends callers on the EDT until the component is first shown, then reads the thread reference
 * and path mapping from its data context. With a null component both methods return at once, and
 * context() yields null.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.ide.DataManager
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.update.UiNotifyConnector

import javax.swing.JComponent

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TranscriptEmbedSessionImpl(private val component: JComponent?) : TranscriptEmbedSession {

  override suspend fun awaitShown() {
    component?.whenFirstShown {}
  }

  override suspend fun context(): TranscriptEmbedContext? = component?.whenFirstShown(::read)

  /**
   * Registers the callback and runs the reader on the EDT, resuming the suspended coroutine with
   * the reader's result when the component first appears.
   */
  private suspend fun <T> JComponent.whenFirstShown(read: (JComponent) -> T): T =
    withContext(Dispatchers.EDT) {
      suspendCancellableCoroutine { continuation ->
        UiNotifyConnector.doWhenFirstShown(this@whenFirstShown, false) {
          continuation.resume(read(this@whenFirstShown))
        }
      }
    }

  private fun read(component: JComponent): TranscriptEmbedContext? {
    val dataContext = DataManager.getInstance().getDataContext(component)
    // Without a thread reference there is no context, while a missing mapping is passed on as
    // null.
    val data = FileReferenceDataKeys.threadGuiRef.getData(dataContext) ?: return null
    val mapping = FileReferenceDataKeys.importedProjectPathMapping.getData(dataContext)
    return TranscriptEmbedContext(data, mapping)
  }
}
