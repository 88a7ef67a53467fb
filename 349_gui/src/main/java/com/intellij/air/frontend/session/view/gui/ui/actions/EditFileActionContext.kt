package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.core.navigation.AirOpenGesture

/**
 * Data about an Edit File item needed to interact with the file-change action group (GUI-agnostic).
 */
internal interface EditFileActionContext {
  /** Whether the file of this item can be opened. */
  val canOpenFile: Boolean

  /** Whether the item can show the full diff of its content. */
  val canShowDiff: Boolean

  /** Whether diff previews should use soft wraps instead of horizontal scrolling. */
  var useSoftWraps: Boolean

  /** Default name for a file created from [createPatch]. */
  val suggestedPatchFileName: String

  /** Why the full diff cannot be shown, or null if there is no such reason. */
  val fullDiffDisabledReason: String?

  /** Why a patch cannot be created for this item, or null if there is no such reason. */
  val patchDisabledReason: String?

  /** Open the file associated with this item's changes. */
  fun openFile(gesture: AirOpenGesture)

  /** Show the full diff of this item's content. */
  suspend fun showFullDiff(): Boolean

  /** Create a patch from this item's changes. */
  suspend fun createPatch(): String?
}
