/*
 * Adapts the inline context controller into an Int callback that forwards each count to
 * placeNextEntriesAt.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.ui.AgentPromptInlineContextController

internal fun placeNextEntriesAction(
  controller: AgentPromptInlineContextController,
): (Int) -> Unit = { count -> controller.placeNextEntriesAt(count) }
