/*
 * Registers a file listener under a child Disposable of the given parent and lets callers switch
 * it on and off. The asynchronous listener is used unless a synchronous fallback is supplied and
 * ComposerUtils leaves async mode off, and this choice is fixed at construction. start and stop
 * are synchronized and flip the started flag, and disposing the object calls stop.
 */
package com.jetbrains.php.composer

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFileListener
import com.intellij.openapi.vfs.VirtualFileManager
import java.util.concurrent.atomic.AtomicBoolean

internal class ComposerFileListenerRegistration(
  private val parentDisposable: Disposable,
  private val registrationName: String,
  private val asyncFileListener: AsyncFileListener,
  private val syncFileListenerFallback: VirtualFileListener? = null
) : Disposable {
  private val started = AtomicBoolean(false)
  private val useAsyncFileListener = syncFileListenerFallback == null || ComposerUtils.isAsyncComposerFileListenerEnabled()
  private var fileListenerRegistration: Disposable? = null

  val isStarted: Boolean
    get() = started.get()

  @Synchronized
  fun start(): Boolean {
    // A second start without a stop in between returns false and registers nothing.
    if (!started.compareAndSet(false, true)) {
      return false
    }

    val registration = Disposer.newDisposable(registrationName)
    // tryRegister fails once the parent is disposed, so the flag is reset and both start and
    // isStarted report false.
    if (!Disposer.tryRegister(parentDisposable, registration)) {
      started.set(false)
      return false
    }
    fileListenerRegistration?.let { Disposer.dispose(it) }
    fileListenerRegistration = registration
    if (useAsyncFileListener) {
      startAsyncFileListener(registration)
    }
    else {
      // This listener is added without a Disposable, so stop must remove it explicitly, because
      // disposing the registration alone would leave it attached.
      StandardFileSystems.local().addVirtualFileListener(syncFileListener)
    }

    return true
  }

  @Synchronized
  fun stop(): Boolean {
    if (!started.compareAndSet(true, false)) {
      return false
    }

    if (!useAsyncFileListener) {
      StandardFileSystems.local().removeVirtualFileListener(syncFileListener)
    }
    fileListenerRegistration?.let { Disposer.dispose(it) }
    fileListenerRegistration = null
    return true
  }

  private fun startAsyncFileListener(registration: Disposable) {
    // Binding the listener to the registration means that disposing the registration in stop
    // removes it.
    VirtualFileManager.getInstance().addAsyncFileListenerBackgroundable(asyncFileListener, registration)
  }

  private val syncFileListener: VirtualFileListener
    get() = syncFileListenerFallback ?: throw IllegalStateException("Synchronous file listener fallback is not configured")

  override fun dispose() {
    stop()
  }
}
