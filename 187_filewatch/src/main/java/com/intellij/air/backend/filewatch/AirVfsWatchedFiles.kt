package com.intellij.air.backend.filewatch

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.util.containers.CollectionFactory
import java.nio.file.Path

/**
 * On-demand VFS change monitoring: [subscribe] installs an async file listener only while at least
 * one path is subscribed. The listener prepares no change and merely notifies the subscribers of
 * the changed paths synchronously.
 */
internal object AirVfsWatchedFiles : AsyncFileListener {
  private class Subscriber(val onChange: () -> Unit)

  private val lock = Any()

  /**
   * Copy-on-write: prepareChange reads this without the lock, so update always publishes a new map
   * and never mutates a published one.
   */
  @Volatile
  private var subscribers: Map<String, List<Subscriber>> = emptyMap()
  private var registration: Disposable? = null

  /**
   * Start monitoring [path]: [onChange] is invoked whenever the VFS reports a change to it. Install
   * the listener on the first subscription and keep it until the last subscriber unsubscribes.
   * The caller must close the returned handle to unsubscribe.
   */
  fun subscribe(path: Path, onChange: () -> Unit): AutoCloseable {
    val key = vfsPath(path)
    val subscriber = Subscriber(onChange)
    synchronized(lock) {
      update(key) { it + subscriber }
      if (registration == null) {
        val disposable = Disposer.newDisposable("AirVfsWatchedFiles")
        VirtualFileManager.getInstance().addAsyncFileListenerBackgroundable(this, disposable)
        registration = disposable
      }
    }
    return AutoCloseable { unsubscribe(key, subscriber) }
  }

  private fun unsubscribe(key: String, subscriber: Subscriber) {
    synchronized(lock) {
      // Identity comparison: each handle removes only its own subscriber, even if the same
      // callback was subscribed twice.
      update(key) { list -> list.filter { it !== subscriber } }
      // The last unsubscribe disposes the listener; the next subscribe installs a new one.
      if (subscribers.isEmpty()) {
        registration?.let { Disposer.dispose(it) }
        registration = null
      }
    }
  }

  private fun update(key: String, transform: (List<Subscriber>) -> List<Subscriber>) {
    // Keys are compared as file paths, matching the system-independent event paths.
    val next = CollectionFactory.createFilePathMap<List<Subscriber>>(subscribers.size + 1)
    next.putAll(subscribers)
    val updated = transform(subscribers[key] ?: emptyList())
    if (updated.isEmpty()) next.remove(key) else next[key] = updated
    subscribers = next
  }

  override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
    val current = subscribers
    if (current.isEmpty()) return null
    val matched = LinkedHashSet<Subscriber>()
    for (event in events) {
      // Exact path match only; an event for a child of a subscribed directory does not match it.
      current[event.path]?.let { matched.addAll(it) }
    }
    // Notify only; no change is prepared.
    matched.forEach { it.onChange() }
    return null
  }

  private fun vfsPath(path: Path): String {
    // toAbsolutePath can throw; fall back to the path normalized as given.
    val normalized = runCatching { path.toAbsolutePath().normalize() }.getOrElse { path.normalize() }
    return FileUtil.toSystemIndependentName(normalized.toString())
  }
}
