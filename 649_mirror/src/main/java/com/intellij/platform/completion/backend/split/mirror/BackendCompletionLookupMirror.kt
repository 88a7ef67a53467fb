/*
 * Replays lookup events that arrive as RPC messages onto the local IDE lookup popup. Events enter
 * through onLookupEvent into a channel, and one coroutine started in the constructor drains them
 * in arrival order, so each state change or cancel finishes before the next begins. A state change
 * resolves the project, completion session and editor, then finds or creates the active lookup on
 * the EDT and attaches a mirror arranger stored under a user-data key. Cancels and later updates
 * use that key to recognize lookups this mirror drives. A failure in one event is logged and the
 * loop goes on to the next.
 */
package com.intellij.platform.completion.backend.split.mirror

import com.intellij.codeInsight.lookup.Lookup
import com.intellij.codeInsight.lookup.LookupArranger
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.findEditorOrNull
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.platform.completion.backend.split.BackendCompletionService
import com.intellij.platform.completion.backend.split.BackendCompletionSession
import com.intellij.platform.completion.backend.split.bcLogger
import com.intellij.platform.completion.common.protocol.RpcLookupElementEvent
import com.intellij.platform.completion.common.protocol.logLookupElementEvent
import com.intellij.platform.project.findProjectOrNull
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Mirrors the lookup state described by [RpcLookupElementEvent]s into a local lookup.
 *
 * Events are passed to [onLookupEvent] and queued.
 *
 * Event processing is performed asynchronously in a coroutine on [scope].
 */
class BackendCompletionLookupMirror(session: ClientAppSession, private val scope: CoroutineScope) {
  /**
   * A capacity of Int.MAX_VALUE makes the channel unbounded, so send never waits for the consumer.
   */
  private val eventQueue = Channel<RpcLookupElementEvent>(Int.MAX_VALUE)

  // Marks lookups that are driven by this mirror and holds their arranger
  private val lookupMirrorKey = Key.create<BackendCompletionLookupMirrorArrangerImpl>("BackendCompletionLookupMirror#marker")

  init {
    // This is the only consumer, so events are processed strictly in the order they were sent.
    scope.launch {
      for (event in eventQueue) {
        // Once the scope is cancelled, remaining queued events are abandoned instead of processed.
        ensureActive()
        try {
          logLookupElementEvent(bcLogger, event)
          when (event) {
            is RpcLookupElementEvent.ItemSelected -> {
              // TODO: Implement ItemSelected handling
            }
            is RpcLookupElementEvent.LookupStateChanged -> processLookupStateChange(event)
            is RpcLookupElementEvent.Cancel -> hideLookup(event)
          }
        }
        catch (e: CancellationException) {
          // Cancellation of the scope itself ends the loop; a stray cancellation while the scope
          // is still active is only logged, so later events still run.
          if (!scope.isActive) throw e
          bcLogger.error("Unexpected CancellationException, the current scope is still active:\n${e.stackTraceToString()}")
        }
        catch (e: Throwable) {
          // A ControlFlowException is wrapped in a RuntimeException before logging; any other
          // throwable is logged as is.
          if (e is ControlFlowException) {
            bcLogger.error("Unexpected ControlFlowException $e", RuntimeException(e))
          } else {
            bcLogger.error(e)
          }
        }
      }
    }
  }

  /**
   * Returns after enqueueing; the event is handled later by the consumer coroutine.
   */
  suspend fun onLookupEvent(event: RpcLookupElementEvent) {
    eventQueue.send(event)
  }

  private suspend fun hideLookup(event: RpcLookupElementEvent.Cancel) {
    // An event for an unknown project is dropped.
    val project = event.projectId.findProjectOrNull() ?: return
    withContext(Dispatchers.EDT) {
      val lookupManager = LookupManager.getInstance(project)
      val activeLookup = lookupManager.activeLookup
      // Only a lookup carrying this mirror's key is hidden; a lookup shown by other code stays
      // open.
      if (activeLookup?.getMirrorArranger() != null) {
        lookupManager.hideActiveLookup()
        bcLogger.debug { "Mirror lookup hidden for project: ${project.name}" }
      } else {
        bcLogger.debug { "No mirror lookup to hide for project: ${project.name}" }
      }
    }
  }

  private suspend fun processLookupStateChange(event: RpcLookupElementEvent.LookupStateChanged) {
    val project = event.requestId.projectId.findProjectOrNull() ?: return
    val service = BackendCompletionService.getInstanceAsync(project)
    val session = service.findSession(event.requestId) ?: return
    val editor = session.request.editorId.findEditorOrNull() ?: return
    // Focus degree falls back from the event's value to the current active lookup's, then to
    // FOCUSED; for example, a null event value with no active lookup yields FOCUSED.
    val focusDegree = event.focusDegree
                      ?: withContext(Dispatchers.EDT) { ((LookupManager.getInstance(project).activeLookup) as? LookupImpl)?.lookupFocusDegree }
                      ?: LookupFocusDegree.FOCUSED
    // Null means the lookup was already disposed, so the event is dropped.
    val (_, arranger) = getOrCreateActiveLookup(project, editor, focusDegree, session) ?: return
    // Both parts are optional; sorting is applied before selection, and a null field leaves that
    // aspect unchanged.
    event.sortedItemIds?.let { ids ->
      arranger.applySortedItems(ids)
    }
    event.selectedItemId?.let { id ->
      arranger.applySelection(id.value, session)
    }
    bcLogger.debug { "Lookup state updated for project: ${project.name}" }
  }

  private suspend fun getOrCreateActiveLookup(
    project: Project,
    editor: Editor,
    focusDegree: LookupFocusDegree,
    session: BackendCompletionSession,
  ): Pair<LookupImpl, BackendCompletionLookupMirrorArrangerImpl>? {
    return withContext(Dispatchers.EDT) {
      val lookupManager = LookupManager.getInstance(project)
      val activeLookup = lookupManager.activeLookup as LookupImpl?
      val existingArranger = activeLookup?.getMirrorArranger()
      // Reuse happens only when the active lookup is a mirror lookup for the same session; there,
      // only the focus degree is updated.
      if (existingArranger != null && existingArranger.session == session) {
        if (activeLookup.lookupFocusDegree != focusDegree) {
          activeLookup.lookupFocusDegree = focusDegree
        }
        return@withContext (activeLookup to existingArranger)
      }
      // An existing active lookup from another session or from other code is adopted and gets a
      // new arranger; a new lookup is shown only when none is active.
      val lookup = activeLookup ?: createLookup(lookupManager, editor)
      if (lookup.isLookupDisposed) return@withContext null
      lookup.lookupFocusDegree = focusDegree
      val arranger = BackendCompletionLookupMirrorArrangerImpl(session, lookup)
      lookup.setArranger(arranger)
      // Storing the arranger under the key is what marks this lookup as mirrored for
      // getMirrorArranger.
      lookup.putUserData(lookupMirrorKey, arranger)
      lookup.refreshUi(true, false)
      lookup to arranger
    }
  }

  /**
   * Placeholder arranger passed when showing the empty lookup; getOrCreateActiveLookup replaces it
   * right after.
   */
  private object InitialArranger : LookupArranger.DefaultArranger(), BackendCompletionLookupMirrorArranger {
    override val isCompletion: Boolean
      get() = true
  }

  private fun createLookup(lookupManager: LookupManager, editor: Editor): LookupImpl {
    // The lookup starts with no items and an empty prefix.
    val lookup = lookupManager.showLookup(editor, emptyArray(), "", InitialArranger)
    return lookup as LookupImpl
  }

  /**
   * Returns null for a lookup that is not a LookupImpl or was never marked by this mirror.
   */
  private fun Lookup.getMirrorArranger(): BackendCompletionLookupMirrorArrangerImpl? {
    return (this as? LookupImpl)?.getUserData(lookupMirrorKey)
  }
}
