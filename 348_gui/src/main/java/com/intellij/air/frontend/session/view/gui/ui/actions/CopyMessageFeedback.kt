/*
 * App-level service that counts clipboard changes. Each content-changed event increments the
 * generation and bumps ActivityTracker so that action updates rerun. The listener is registered
 * with this service as its disposable. copy puts contents on the clipboard and returns the
 * generation that callers store for later comparison.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.ide.ActivityTracker
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ide.CopyPasteManager
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.util.concurrent.atomic.AtomicLong

@Service(Service.Level.APP)
internal class CopyMessageFeedback : Disposable {
  private val generation = AtomicLong()

  val currentGeneration: Long
    get() = generation.get()

  init {
    CopyPasteManager.getInstance().addContentChangedListener(
      { _, _ ->
        generation.incrementAndGet()
        ActivityTracker.getInstance().inc()
      },
      this,
    )
  }

  fun copy(messageText: String): Long? {
    return copy(StringSelection(messageText))
  }

  fun copy(contents: Transferable): Long? {
    return try {
      CopyPasteManager.getInstance().setContents(contents)
      // The generation is read after setContents, so a change event raised during that call is
      // already counted.
      currentGeneration
    } catch (exception: Exception) {
      Logger.getInstance(CopyMessageFeedback::class.java).debug(exception)
      null
    }
  }

  override fun dispose() {}
}
