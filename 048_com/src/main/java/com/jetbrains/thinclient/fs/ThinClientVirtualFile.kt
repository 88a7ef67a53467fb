/*
 * Exposes a file identified by an RdFileId as a read-only, parentless, non-directory VirtualFile
 * whose metadata comes from a properties object that may arrive after construction. Most getters
 * read those properties through getProperties, which spins for up to three seconds until they are
 * set and throws if they never arrive. updateProperties swaps in new properties and, when the name
 * or writability changes, publishes VFS change events around the swap inside a write action on the
 * UI thread. Content comes from the properties, a one-shot copy of the constructor's content, or
 * the file system's input stream. setBinaryContent and rename only log warnings, while
 * getOutputStream throws.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileWithAssignedFileType
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.SpinWait
import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

internal class ThinClientVirtualFile(
  private val vfs: ThinClientVirtualFileSystem,
  override val fileId: RdFileId,
  fileProperties: RdFileProperties? = null,
) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {
  companion object {
    private val LOG = Logger.getInstance(ThinClientVirtualFile::class.java)
    /**
     * Both timeouts are in milliseconds; FAST_TIMEOUT bounds the wait in getAssignedFileType so
     * file type lookup never blocks for the full three seconds.
     */
    private const val TIMEOUT = 3000L
    private const val FAST_TIMEOUT = 500L
  }

  /**
   * Null until the first properties arrive; volatile so the spinning reader in tryGetProperties
   * sees a write made on another thread.
   */
  @Volatile
  private var fileProperties: RdFileProperties? = fileProperties

  /**
   * Stays true until the first internalUpdateProperties call, so isValid reports true before any
   * update even if no properties exist yet.
   */
  @Volatile
  private var initialIsValid = true

  /**
   * Keeps the constructor's content so contentsToByteArray can hand it out once; getAndSet(null)
   * drops it after the first read.
   */
  @Volatile
  private var initialContent = AtomicReference(fileProperties?.content)

  /**
   * Busy-waits on the volatile field with no cancellation; on timeout it logs an error and returns
   * null rather than throwing.
   */
  private fun tryGetProperties(timeout: Long = TIMEOUT): RdFileProperties? {
    SpinWait.spinUntil(Lifetime.Eternal, Duration.ofMillis(timeout)) { fileProperties != null }
    val properties = fileProperties
    if (properties == null) {
      LOG.error("Cannot get file properties in '$timeout' ms for file with id '$fileId'")
    }
    return properties
  }

  private fun getProperties() =
    tryGetProperties(TIMEOUT)
    ?: throw RuntimeException("Cannot load properties of file '${fileId}'.")

  private fun internalUpdateProperties(newProperties: RdFileProperties?) {
    LOG.trace { "Property update for file '$fileId'. new = '$newProperties'. old = '$fileProperties'." }
    fileProperties = newProperties

    // takeIf keeps only true, so a false or missing flag stores null and clears the key instead of
    // storing false.
    this.putUserData(SplitAction.FORBID_TAB_SPLIT, newProperties?.isSplitForbidden?.takeIf { it })

    // From here on, validity comes only from the current properties' isValid flag.
    initialIsValid = false
  }

  /**
   * Synchronized so concurrent updates compare against and replace fileProperties one at a time.
   */
  @Synchronized
  internal fun updateProperties(newProperties: RdFileProperties?) {
    val messageBus = application.messageBus
    val listener = messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = collectPropertyChangeEvents(newProperties)
    // There are no events when either the old or the new properties are null, or when neither name
    // nor writability changed; the field is then replaced directly without going to the UI thread.
    if (events.isEmpty()) {
      internalUpdateProperties(newProperties)
      return
    }

    LOG.trace { "Property update with listener notification for file with id '$fileId'. newProperties = '$newProperties'." }
    // Listeners are notified inside a write action on the UI thread.
    UIUtil.invokeAndWaitIfNeeded(Runnable {
      LOG.trace { "Property update with listener notification (invoked) for file with id '$fileId'. newProperties = '$newProperties'." }
      application.runWriteAction {
        listener.before(events)
        internalUpdateProperties(newProperties)
        listener.after(events)
      }
    })
  }

  private fun collectPropertyChangeEvents(
    newProperties: RdFileProperties?,
  ): List<VFilePropertyChangeEvent> {
    val properties = fileProperties ?: return emptyList()
    val newProps = (newProperties ?: return emptyList())
    val events = ArrayList<VFilePropertyChangeEvent>()

    if (properties.name != newProps.name) {
      LOG.debug { "Fire property change event: changed $url 'name' from '${properties.name}' to '${newProps.name}'" }
      events.add(VFilePropertyChangeEvent(null, this, PROP_NAME, properties.name, newProps.name))
    }
    if (properties.isWritable != newProps.isWritable) {
      LOG.debug { "Fire property change event: changed $url 'writable' from '${properties.isWritable}' to '${newProps.isWritable}'" }
      events.add(VFilePropertyChangeEvent(null, this, PROP_WRITABLE, properties.isWritable, newProps.isWritable))
    }

    return Collections.unmodifiableList(events)
  }

  override fun getName(): String = getProperties().name

  override fun getFileSystem(): ThinClientVirtualFileSystem = vfs
  override fun getPath(): String = getProperties().path
  override fun getUrl(): String = VirtualFileManager.constructUrl(vfs.protocol, getProperties().path)

  override fun getParent(): Nothing? = null
  override fun getLength(): Long = getProperties().length
  override fun isWritable(): Boolean = getProperties().isWritable
  override fun isDirectory(): Boolean = false
  /**
   * Before any update this is true; afterwards, null properties make the file invalid.
   */
  override fun isValid(): Boolean = initialIsValid || fileProperties?.isValid ?: false
  override fun getChildren(): Array<VirtualFile> = emptyArray()

  override fun getModificationStamp(): Long {
    // With no cached document the stamp is 0.
    return FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0L
  }

  override fun getAssignedFileType(): FileType {
    // Falls back to ThinClientFileType if properties do not arrive within 500 ms or carry no file
    // type.
    return tryGetProperties(FAST_TIMEOUT)?.fileType?.fromModel() ?: ThinClientFileType
  }

  override fun getTimeStamp(): Long = 0L
  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {}

  override fun contentsToByteArray(): ByteArray {
    // Content in the current properties wins; otherwise the constructor's copy is consumed, so a
    // second call with no content in the properties falls through to the input stream.
    val content = fileProperties?.content ?: initialContent.getAndSet(null)
    if (content != null) return content

    // The Throwable puts the caller's stack into the warning.
    LOG.warn("Fetching initial content via an explicit request.", Throwable())
    return inputStream.readAllBytes()
  }

  override fun rename(requestor: Any, newName: String) {
    invalidOperation("rename")
  }

  override fun getInputStream(): InputStream = vfs.getInputStream(fileId)
  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    invalidOperation("save")
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    invalidOperation("save [2]")
  }

  /**
   * Callers of rename and setBinaryContent get no exception, only this log entry.
   */
  private fun invalidOperation(name: String) {
    LOG.warn("Invalid file operation '$name' on the remote host. File: '$path'.")
  }

  override fun toString() = "ThinClientVirtualFile(${this.presentableUrl})"
}
