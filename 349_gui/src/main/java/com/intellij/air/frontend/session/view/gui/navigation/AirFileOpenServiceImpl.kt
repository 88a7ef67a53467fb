package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenOrigin
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.frontend.core.navigation.AirPlacementChoice
import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.LinkOpenTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.linkPlacement
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * Gui-page implementation of [AirFileOpenService] — routes one [AirOpenRequest] to the matching
 * per-target adapter.
 *
 * At the EDT boundary [openNow] resolves the placement (via [openTabPlacement] or [linkPlacement] over
 * [originContext]) and the media origin once, then hands both to the target stage.
 *
 * Each open runs as a lazily started job that carries the origin's modality ([asContextElement]):
 * - a **new** open cancels the in-flight one;
 * - [open] returns only once the launched job has completed.
 */
class AirFileOpenServiceImpl internal constructor(
  private val project: Project,
  effects: AirOpenEffects,
) : AirFileOpenService {

  /** Production wiring over [PlatformAirOpenEffects]. */
  constructor(project: Project) : this(project, PlatformAirOpenEffects(project))

  private val targets = AirTargetDispatcher(effects)

  /** The in-flight open. The next request cancels it and takes its place. */
  internal val current: AtomicReference<Job?> = AtomicReference(null)

  override suspend fun open(request: AirOpenRequest) {
    coroutineScope {
      // Lazy start keeps the body from running until the job is registered as current; the
      // modality element lets the EDT hop run under the origin's modal state.
      val opening = launch(request.origin.modality.asContextElement(), start = CoroutineStart.LAZY) {
        openNow(request)
      }
      // Publish the new job before it starts, then cancel the one it replaces, so a newer open can
      // always find and cancel this one.
      current.getAndSet(opening)?.cancel()
      try {
        // Starts the lazy job; it returns once the job completes or is cancelled by a newer open.
        opening.join()
      }
      finally {
        // Clear only if this job is still current, so a newer open that already replaced it stays
        // registered.
        current.compareAndSet(opening, null)
      }
    }
  }

  /**
   * One EDT hop resolves both the placement and the media origin, then the target stage runs with the
   * resolved values.
   */
  private suspend fun openNow(request: AirOpenRequest) {
    // Placement and media origin are read from UI state, so both are resolved in one EDT hop
    // before the target stage runs.
    val resolved = withContext(Dispatchers.EDT) {
      // A tab already showing the file takes precedence over the link placement.
      val placement = openTabPlacement(request)
                      ?: linkPlacement(project, originContext(request.origin), request.placement)
      // A focus origin never raises a frame: a placement that would raise one is disarmed.
      val suppressed = if (request.origin is AirOpenOrigin.Focus && placement.raisedFrame != null) {
        // Only the new-window flag is dropped; the rest of the placement is kept.
        placement.copy(openInNewWindow = false)
      }
      else {
        placement
      }
      ResolvedOrigin(suppressed, mediaOrigin(request.origin))
    }
    when (val target = request.target) {
      is AirOpenTarget.File -> targets.openFile(
        target.file,
        position = target.position,
        placement = resolved.placement,
        view = request.view.chatView(),
        requestFocus = request.requestFocus,
        media = resolved.media,
      )
      is AirOpenTarget.Page -> targets.openPage(target.url, resolved.placement, request.requestFocus)
    }
  }

  /**
   * For a request that opts into tab reuse with the preferred placement, targets the project's editor
   * window that already has the (non-directory) file open — the current window first, then any other.
   * Returns `null` otherwise.
   */
  private fun openTabPlacement(request: AirOpenRequest): LinkOpenTarget? {
    // Tab reuse applies only to opted-in requests with the preferred placement.
    if (!request.reuseOpenTab || request.placement != AirPlacementChoice.Preferred) return null
    val file = (request.target as? AirOpenTarget.File)?.file ?: return null
    if (file.isDirectory) return null
    val singleton = FileEditorManagerEx.getInstanceEx(project)
    // The current window wins over other windows that also show the file.
    val target = singleton.currentWindow?.takeIf { it.isFileOpen(file) }
                 ?: singleton.windows.firstOrNull { it.isFileOpen(file) }
    return target?.let { LinkOpenTarget(it) }
  }

  /**
   * The placement DataContext for the origin. Gestures carry their event context ([placementContext]);
   * a `Focus` origin is resolved here on the EDT from the current focus owner and the project's frame.
   */
  private fun originContext(origin: AirOpenOrigin): DataContext = when (origin) {
    is AirOpenOrigin.Gesture -> placementContext(project, origin.context, origin.context.getData(IdeFrame.KEY))

    // A focus origin has no event context, so the focus owner and frame are read at the time of
    // the open.
    AirOpenOrigin.Focus -> focusPlacementContext(
      project = project,
      focusContext = IdeFocusManager.getInstance(project).focusOwner?.let(DataManager.getInstance()::getDataContext),
      projectFrame = WindowManager.getInstance().getIdeFrame(project),
    )
  }

  /**
   * The media-viewer inputs: a gesture supplies the thread reference from its context
   * ([FileReferenceDataKeys]) and an anchor; a `Focus` origin has neither.
   */
  private fun mediaOrigin(origin: AirOpenOrigin): AirMediaOrigin = when (origin) {
    // A focus origin supplies no thread reference or anchor.
    AirOpenOrigin.Focus -> AirMediaOrigin.NONE

    is AirOpenOrigin.Gesture -> AirMediaOrigin(
      session = origin.context.getData(FileReferenceDataKeys.threadGuiRef),
      anchor = { mediaAnchor(origin) },
    )
  }

  /** The EDT-resolved placement and media origin handed from the resolving hop to the target stage. */
  private class ResolvedOrigin(val placement: LinkOpenTarget, val media: AirMediaOrigin)

}
