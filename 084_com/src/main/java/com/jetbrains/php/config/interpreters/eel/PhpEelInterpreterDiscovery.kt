/*
 * Finds PHP binaries in the project's execution environment and caches the list until the IDE's
 * external-changes tracker moves. findPhpBinaries compares the tracker's current count with the
 * cached one. On a miss it blocks the calling thread while detection runs on the IO dispatcher
 * inside the service's coroutine scope. The environment API is looked up lazily and shared by
 * later detections.
 */
package com.jetbrains.php.config.interpreters.eel

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.runBlockingMaybeCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.util.concurrency.SynchronizedClearableLazy
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.concurrency.annotations.RequiresReadLockAbsence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

@Service(Service.Level.PROJECT)
internal class PhpEelInterpreterDiscovery(private val project: Project, private val coroutineScope: CoroutineScope) {
  /**
   * Holds one Deferred for the service, so concurrent detections await the same lookup instead of
   * starting their own.
   */
  private val eelApiDeferredLazy: SynchronizedClearableLazy<Deferred<EelApi>> = SynchronizedClearableLazy {
    coroutineScope.async {
      getEelDescriptor(project).toEelApi()
    }.also { deferred ->
      // A failed lookup is dropped so that the next access retries it
      deferred.invokeOnCompletion { throwable ->
        if (throwable != null) {
          eelApiDeferredLazy.compareAndDrop(deferred)
        }
      }
    }
  }

  /**
   * Last detection result together with the tracker count it was computed under; Volatile makes a
   * newly stored value visible to other threads.
   */
  @Volatile
  private var cached: CachedBinaries? = null

  /**
   * Fetched on the first call to externalChangesModCount and reused after that.
   */
  @Volatile
  private var externalChangesTracker: ModificationTracker? = null

  @RequiresBackgroundThread
  @RequiresReadLockAbsence
  fun findPhpBinaries(): List<EelPath> {
    ThreadingAssertions.softAssertBackgroundThread()
    ThreadingAssertions.softAssertNoReadAccess()

    // Example: a result cached at count 5 is reused while the tracker stays at 5; once an external
    // change raises it to 6, the cache misses and detection runs again.
    val modCount = externalChangesModCount()
    cached?.takeIf { it.modCount == modCount }?.let { return it.binaries }

    return detectBlocking(modCount)
  }

  private fun detectBlocking(modCount: Long): List<EelPath> {
    // Blocks the caller until detection finishes, which is why findPhpBinaries must not run on the
    // UI thread or under a read lock.
    return runBlockingMaybeCancellable {
      coroutineScope
        .async(Dispatchers.IO) { detect(modCount) }
        .await()
    }
  }

  private suspend fun detect(modCount: Long): List<EelPath> {
    // If the environment lookup failed, await throws and the exception propagates out of
    // findPhpBinaries.
    val detection = PhpEelInterpreterDetection(eelApiDeferredLazy.value.await())
    val binaries = detection.detectInterpreters()
    // Only cache the result if no external changes happened meanwhile
    if (modCount == externalChangesModCount()) {
      cached = CachedBinaries(binaries, modCount)
    }
    return binaries
  }

  private fun externalChangesModCount(): Long {
    val tracker = externalChangesTracker ?: SaveAndSyncHandler
      .getInstance()
      .externalChangesTracker
      .also { externalChangesTracker = it }
    return tracker.modificationCount
  }

  /**
   * Pairs the binaries with their count so that a stale result is recognized by a plain
   * comparison.
   */
  private class CachedBinaries(val binaries: List<EelPath>, val modCount: Long)
  companion object {
    fun getInstance(project: Project): PhpEelInterpreterDiscovery {
      return project.service()
    }
  }
}
