@file:JvmName("AirPromptComposerViewKt")

package com.intellij.air.frontend.prompt.composer

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.util.ui.JBUI
import java.awt.Component
import java.awt.Font
import javax.swing.border.Border
import org.jetbrains.annotations.ApiStatus

/**
 * The same left inset is used for the text row and the warning banner, so the banner lines up with
 * the text.
 */
internal const val COMPOSER_CONTENT_HORIZONTAL_INSET = 4

/** Horizontal content inset of the composer root panel. */
@ApiStatus.Internal
const val AIR_PROMPT_CONTENT_INSET: Int = 12

/** Horizontal content inset of the inline composer. */
@ApiStatus.Internal
const val AIR_PROMPT_INLINE_CONTENT_INSET: Int = 8

/**
 * Number of editor text lines making up the readable block height of the composer.
 */
@ApiStatus.Internal
const val AIR_PROMPT_READABLE_BLOCK_ROWS: Int = 8

/**
 * Block height is editor line height times 8. For example, a line height of 17 gives 136 pixels.
 * It is measured with the given component's font metrics.
 */
@ApiStatus.Internal
fun airPromptReadableBlockHeight(component: Component): Int = component.getFontMetrics(airPromptEditorFont()).height * AIR_PROMPT_READABLE_BLOCK_ROWS

/**
 * The font is read from the current theme's scheme on each call, so it follows theme changes.
 */
@ApiStatus.Internal
fun airPromptEditorFont(): Font = EditorColorsManager.getInstance().schemeForCurrentUITheme.getFont(EditorFontType.PLAIN)

// Insets of the root panel when the composer is hosted by a window
private const val WINDOW_HOST_TOP_AIR = 8
/**
 * 8 when the settings lane sits below the message, against 12 without it.
 */
private const val WINDOW_HOST_BOTTOM_AIR = 8
// Bottom inset used when no settings lane is shown below the message
private const val WINDOW_HOST_BOTTOM_AIR_WITHOUT_LANE = 12

// Default border of the message lane when no frame border is installed
internal val FRAMELESS_MESSAGE_LANE_BORDER: Border = JBUI.Borders.empty(1)
