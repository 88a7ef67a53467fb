/*
 * Keeps the preview page for one thread output reference, loading it through the action handler
 * only while the preview is active. The page, the active flag and the running request job live
 * together in one immutable snapshot, so each change is a single compareAndSet. setActive and
 * updateRef retry in a loop until their swap wins, and replace then cancels the replaced request
 * and starts the new one. A load publishes its page only while it is still the snapshot's request,
 * and it retries once when the result reports a newer ref.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputReadDirection
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

internal class ThreadGuiOutputPreviewState(
  private val scope: CoroutineScope,
  private val actionHandler: ThreadGuiActionHandler,
  initialRef: ThreadGuiOutputRef?,
) {
  private val snapshot = MutableStateFlow(
    ThreadGuiOutputPreviewSnapshot(
      page = ThreadGuiOutputPageState(initialRef),
    )
  )

  val state: StateFlow<ThreadGuiOutputPageState> = snapshot.mapState { it.page }

  @TestOnly
  internal var beforePublication: (() -> Unit)? = null

  /**
   * Does nothing when the flag already matches. Activating prepares a lazy load if a ref exists.
   * Deactivating resets the page to an empty one for the same ref and drops the request, which
   * replace then cancels.
   */
  fun setActive(value: Boolean) {
    while (true) {
      val current = snapshot.value
      if (current.active == value) {
        return
      }
      val next = if (value) {
        prepareRequest(current.copy(active = true))
      }
      else {
        current.copy(
          active = false,
          page = ThreadGuiOutputPageState(current.page.outputRef),
          request = null,
        )
      }
      if (replace(current, next)) {
        return
      }
    }
  }

  fun updateRef(ref: ThreadGuiOutputRef?) {
    while (true) {
      val current = snapshot.value
      val currentRef = current.page.outputRef
      if (ref == currentRef) {
        return
      }

      // Same output when the refs differ only in length and revision.
      val sameOutput = ref != null && currentRef?.copy(
        byteLength = ref.byteLength,
        revision = ref.revision,
      ) == ref
      val currentPage = current.page
      // A loaded page is kept without reloading only when the ref did not shrink or go back in
      // revision, and the page holds text that still has more after it and is neither loading nor
      // unavailable.
      val canKeepLoadedPreview = sameOutput &&
                                 currentRef != null &&
                                 ref != null &&
                                 ref.byteLength >= currentRef.byteLength &&
                                 ref.revision >= currentRef.revision &&
                                 currentPage.text != null &&
                                 currentPage.hasAfter &&
                                 !currentPage.loading &&
                                 !currentPage.unavailable
      // For the same output, the text and offsets are kept and only the ref is swapped; a
      // different output starts from an empty page.
      var next = current.copy(
        page = if (sameOutput) {
          currentPage.copy(outputRef = ref)
        }
        else {
          ThreadGuiOutputPageState(outputRef = ref)
        },
        request = null,
      )
      if (current.active && !canKeepLoadedPreview) {
        next = prepareRequest(next)
      }
      if (replace(current, next)) {
        return
      }
    }
  }

  /**
   * Without a ref, nothing is loaded and the snapshot is returned unchanged. The job is lazy, so a
   * snapshot that loses the compareAndSet never runs its load.
   */
  private fun prepareRequest(current: ThreadGuiOutputPreviewSnapshot): ThreadGuiOutputPreviewSnapshot {
    val ref = current.page.outputRef ?: return current
    return current.copy(
      page = current.page.copy(loading = true),
      request = scope.launch(start = CoroutineStart.LAZY) { load(ref) },
    )
  }

  /**
   * If the swap fails, the new lazy job is cancelled and the caller retries with a fresh snapshot.
   * If it succeeds, the old job is cancelled before the new one starts.
   */
  private fun replace(
    current: ThreadGuiOutputPreviewSnapshot,
    next: ThreadGuiOutputPreviewSnapshot,
  ): Boolean {
    if (!snapshot.compareAndSet(current, next)) {
      next.request?.cancel()
      return false
    }
    current.request?.cancel()
    next.request?.start()
    return true
  }

  private suspend fun load(initialRef: ThreadGuiOutputRef) {
    var ref = initialRef
    // At most two reads are made: the first one and a single retry.
    repeat(2) {
      val result = readPreview(ref)
      currentCoroutineContext().ensureActive()

      val current = snapshot.value
      // A job the snapshot no longer names was superseded, so its result is dropped.
      if (current.request != currentCoroutineContext().job) {
        return
      }
      // A stale result pointing at a newer ref is retried once with that ref.
      val retry = result is ThreadGuiReadOutputResult.Stale &&
                  it == 0 &&
                  result.current != null &&
                  result.current != ref
      val page = when (result) {
        is ThreadGuiReadOutputResult.Page -> ThreadGuiOutputPageState(
          outputRef = ref,
          text = result.text,
          startOffset = result.startOffset,
          endOffset = result.endOffset,
          hasBefore = result.hasBefore,
          hasAfter = result.hasAfter,
        )
        is ThreadGuiReadOutputResult.Stale -> {
          // Example: on the first pass, a Stale result with a newer current ref gives a page with
          // that ref and loading set. The request stays this job and the loop reads again. On the
          // second pass retry is false, so the page becomes unavailable.
          val currentRef = result.current ?: ref
          ThreadGuiOutputPageState(
            outputRef = currentRef,
            loading = retry,
            unavailable = !retry,
          )
        }
        ThreadGuiReadOutputResult.Unavailable -> ThreadGuiOutputPageState(
          outputRef = ref,
          unavailable = true,
        )
      }

      beforePublication?.invoke()

      // This fails if anything changed the snapshot since it was read above, and the result is
      // then discarded.
      if (!snapshot.compareAndSet(current, current.copy(page = page, request = if (retry) currentCoroutineContext().job else null))) {
        return
      }
      if (!retry) {
        return
      }

      // The value is never null here, because retry requires result.current to be non-null.
      ref = requireNotNull(page.outputRef)
    }
  }

  private suspend fun readPreview(ref: ThreadGuiOutputRef): ThreadGuiReadOutputResult {
    return try {
      // The read goes forward from unit 0 and is capped at 131072 bytes and 131072 lines.
      actionHandler.readOutput(
        ref = ref,
        request = ThreadGuiReadOutputRequest(
          direction = ThreadGuiOutputReadDirection.After,
          unitIndex = 0,
          maxBytes = 131072,
          maxLines = 131072,
        ),
      )
    }
    catch (e: Exception) {
      // Control-flow exceptions are rethrown, and ensureActive throws if the coroutine was
      // cancelled. Any other failure is logged and reported as Unavailable.
      rethrowControlFlowException(e)
      currentCoroutineContext().ensureActive()
      LOG.warn("Could not load output preview", e)
      ThreadGuiReadOutputResult.Unavailable
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(ThreadGuiOutputPreviewState::class.java)
  }
}
