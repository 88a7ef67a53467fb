@file:JvmName("AirFileOpenServiceImplKt")

package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.navigation.AirOpenOrigin
import com.intellij.air.frontend.core.navigation.AirViewChoice
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTargetView
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.wm.IdeFrame
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.concurrency.annotations.RequiresEdt
import java.awt.Point
import javax.swing.SwingUtilities
import org.jetbrains.annotations.VisibleForTesting

/**
 * Anchors the download-consent popup at the click on the clicked component.
 * `null` when the context names no showing component.
 */
@RequiresEdt
@VisibleForTesting
internal fun mediaAnchor(origin: AirOpenOrigin.Gesture): RelativePoint? {
  // A hidden component cannot anchor a popup, so this returns null rather than the guessed
  // location.
  val component = origin.context.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
                    ?.takeIf { it.isShowing } ?: return null
  // No recorded click: fall back to the IDE's own guess at a good place for
  // the popup.
  val click = origin.clickPoint
              ?: return JBPopupFactory.getInstance().guessBestPopupLocation(origin.context)
  // convertPointFromScreen rewrites its argument in place, so the recorded click is copied first.
  // A click at screen (500, 300) over a component at screen (400, 200) becomes (100, 100).
  val point = Point(click)
  SwingUtilities.convertPointFromScreen(point, component)
  return RelativePoint(component, point)
}

/**
 * The context a raw open call shows its window over: the frame of
 * [focusContext], or [projectFrame] when it carries none, and the focused
 * editor window when it belongs to [project].
 */
@VisibleForTesting
internal fun focusPlacementContext(
  project: Project,
  focusContext: DataContext?,
  projectFrame: IdeFrame?,
): DataContext = placementContext(
  project = project,
  context = focusContext,
  frame = focusContext?.getData(IdeFrame.KEY) ?: projectFrame,
)

/**
 * Builds the placement context (IdeFrame + EditorWindow tab group): [frame]
 * decides the window, and the editor window read from [context] is kept only
 * when it belongs to [project]; a null or foreign one contributes no data.
 */
internal fun placementContext(
  project: Project,
  context: DataContext?,
  frame: IdeFrame?,
): DataContext = CustomizedDataContext.withSnapshot(DataContext.EMPTY_CONTEXT) { sink ->
  sink[IdeFrame.KEY] = frame
  // Compared by identity: an editor window of another open project is dropped, so the file never
  // lands in that project's tab group.
  sink[EditorWindow.DATA_KEY] = context?.getData(EditorWindow.DATA_KEY)?.takeIf { it.manager.project === project }
}

/**
 * The file view an open request forced, or `null` when preferred view
 * settings are used.
 */
@VisibleForTesting
internal fun AirViewChoice.chatView(): ChatTargetView? = when (this) {
  // Null lets the editor apply the preferred view settings instead of forcing one.
  AirViewChoice.PREFERRED -> null
  AirViewChoice.SOURCE -> ChatTargetView.SOURCE
  AirViewChoice.RENDERED -> ChatTargetView.RENDERED
}
