/*
 * Builds a fixed set of display values for the thread view: font choice, chrome, spacing, an
 * optional line grid and one message style per role. The companion picks one of two builders based
 * on the theme in the settings. Only the chat builder reads a further setting, the user prompt
 * alignment, and every other value is a constant. The snapshot holds no reference to the settings,
 * so a change in settings is seen only after a new call to current() or from(). Renderers then
 * fetch the style for each role through message().
 */
package com.intellij.air.frontend.session.view.gui.ui.presentation

import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiTheme
import javax.swing.SwingConstants

/**
 * Presentation snapshot for the thread GUI.
 *
 * The effective fields are derived centrally from the selected theme.
 */
internal data class ThreadGuiPresentation(
  val font: ThreadGuiChatFont,
  val chrome: ThreadGuiChromePresentation,
  val fullWidth: Boolean,
  val compactComposer: Boolean,
  val messageGap: Int,
  val columnInsets: ThreadGuiInsets,
  val lineGrid: ThreadGuiLineGridPresentation?,
  val user: ThreadGuiMessagePresentation,
  val assistant: ThreadGuiMessagePresentation,
) {
  /**
   * The when has no else branch, so any new role value must be mapped to a field here before this
   * compiles.
   */
  fun message(role: ThreadGuiMessageRole): ThreadGuiMessagePresentation = when (role) {
    ThreadGuiMessageRole.USER -> user
    ThreadGuiMessageRole.ASSISTANT -> assistant
  }

  companion object {
    /**
     * Only the theme chooses the builder, and userPromptAlignment is read only for CHAT_LIKE. With
     * no else branch, a new theme fails to compile until a builder is added here.
     */
    fun from(settings: AirThreadGuiSettings): ThreadGuiPresentation {
      return when (settings.theme) {
        // The alignment is not checked here and becomes the user message's alignX, while the
        // assistant stays at SwingConstants.LEFT.
        AirThreadGuiTheme.CHAT_LIKE -> chatLike(settings.userPromptAlignment)
        AirThreadGuiTheme.TERMINAL_LIKE -> terminalLike()
      }
    }

    /**
     * Reads the shared settings instance on each call, so each call builds a new snapshot.
     */
    fun current(): ThreadGuiPresentation = from(AirThreadGuiSettings.instance)

    // The chat theme keeps the user alignment from the settings while
    // every other effective value is fixed by the theme.
    fun chatLike(userPromptAlignment: Int): ThreadGuiPresentation = ThreadGuiPresentation(
      font = ThreadGuiChatFont.UI,
      chrome = ThreadGuiChromePresentation.NONE,
      fullWidth = false,
      compactComposer = false,
      messageGap = 10,
      columnInsets = ThreadGuiInsets(4, 4, 4, 4),
      lineGrid = null,
      user = ThreadGuiMessagePresentation(
        prefix = null,
        showHeader = false,
        band = ThreadGuiBandStyle.Bubble(CHAT_BUBBLE_CORNER_RADIUS),
        alignX = userPromptAlignment,
        maxWidthPercent = 0.72,
        padding = ThreadGuiInsets(4, 14, 4, 14),
        margin = ThreadGuiInsets.EMPTY,
      ),
      assistant = ThreadGuiMessagePresentation(
        prefix = null,
        showHeader = false,
        band = ThreadGuiBandStyle.None,
        alignX = SwingConstants.LEFT,
        maxWidthPercent = 1.0,
        padding = ThreadGuiInsets(4, 4, 4, 4),
        margin = ThreadGuiInsets.EMPTY,
      ),
    )

    // The terminal theme is denser than the chat theme and aligned to a line grid.
    fun terminalLike(): ThreadGuiPresentation {
      // The grid is created first so that its horizontalMargin, 4, can also fill both horizontal
      // slots of columnInsets, giving (8, 4, 8, 4), and the two values stay equal if the margin
      // changes.
      val lineGrid = ThreadGuiLineGridPresentation(horizontalMargin = 4)
      // messageGap is 0 in this theme, so the per-role margins are the only outer spacing set
      // between messages.
      return ThreadGuiPresentation(
        font = ThreadGuiChatFont.EDITOR,
        chrome = ThreadGuiChromePresentation(syncLpiColumnWidth = true, showDiagnostics = true),
        fullWidth = true,
        compactComposer = true,
        messageGap = 0,
        columnInsets = ThreadGuiInsets(8, lineGrid.horizontalMargin, 8, lineGrid.horizontalMargin),
        lineGrid = lineGrid,
        user = ThreadGuiMessagePresentation(
          prefix = "\u203A",
          showHeader = true,
          band = ThreadGuiBandStyle.FullWidthBand,
          alignX = SwingConstants.LEFT,
          maxWidthPercent = 1.0,
          padding = ThreadGuiInsets(4, 0, 4, 0),
          margin = ThreadGuiInsets(4, 0, 4, 0),
        ),
        assistant = ThreadGuiMessagePresentation(
          prefix = "\u2022",
          showHeader = false,
          band = ThreadGuiBandStyle.None,
          alignX = SwingConstants.LEFT,
          maxWidthPercent = 1.0,
          padding = ThreadGuiInsets(0, 0, 0, 0),
          margin = ThreadGuiInsets(2, 0, 6, 0),
        ),
      )
    }
  }
}
