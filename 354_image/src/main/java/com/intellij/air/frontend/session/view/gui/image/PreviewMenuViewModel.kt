package com.intellij.air.frontend.session.view.gui.image

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/** The actions a preview offers in its menu. */
@ApiStatus.Internal
interface PreviewMenuViewModel {
  val menu: StateFlow<List<PreviewMenuItem>>

  /** Performs [action] on the preview. */
  fun perform(action: PreviewAction)
}
