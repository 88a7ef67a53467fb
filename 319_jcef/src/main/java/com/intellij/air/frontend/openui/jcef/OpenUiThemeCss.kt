/*
 * Turns the IDE's current look-and-feel colors and fonts into CSS custom properties for a
 * JCEF-hosted page, and re-emits them whenever the theme or UI settings change. capture reads each
 * color and font (every one can be overridden by a parameter), derives the accent variants and
 * font stacks, and wraps the map with a dark flag in OpenUiTheme. themes listens on the
 * application message bus, collapses bursts of events, re-captures on the UI dispatcher and skips
 * consecutive snapshots that compare equal. toCss and fontStack format values as CSS text.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettingsListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.jcef.JBCefApp
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Font
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

object OpenUiThemeCss {
  const val BACKGROUND: String = "--ij-background"

  const val PANEL_BACKGROUND: String = "--ij-panel-background"

  const val FOREGROUND: String = "--ij-foreground"

  const val SECONDARY_FOREGROUND: String = "--ij-secondary-foreground"

  const val DISABLED_FOREGROUND: String = "--ij-disabled-foreground"

  const val LINK: String = "--ij-link"

  const val ACCENT: String = "--ij-accent"

  const val ACCENT_FOREGROUND: String = "--ij-accent-foreground"

  const val ACCENT_HOVER: String = "--ij-accent-hover"

  const val ACCENT_PRESSED: String = "--ij-accent-pressed"

  const val ACCENT_DISABLED: String = "--ij-accent-disabled"

  const val INFO: String = "--ij-info"

  const val SUCCESS: String = "--ij-success"

  const val WARNING: String = "--ij-warning"

  const val ERROR: String = "--ij-error"

  const val BORDER: String = "--ij-border"

  const val FOCUS_BORDER: String = "--ij-focus-border"

  const val FONT_FAMILY: String = "--ij-font-family"

  const val CODE_FONT_FAMILY: String = "--ij-code-font-family"

  const val FONT_SIZE: String = "--ij-font-size"

  const val CODE_FONT_SIZE: String = "--ij-code-font-size"

  /**
   * Holds the same 21 names that capture uses as map keys, so a new variable must be added to both
   * this set and that map.
   */
  val VARIABLE_NAMES: Set<String> =
    setOf(
      BACKGROUND,
      PANEL_BACKGROUND,
      FOREGROUND,
      SECONDARY_FOREGROUND,
      DISABLED_FOREGROUND,
      LINK,
      ACCENT,
      ACCENT_FOREGROUND,
      ACCENT_HOVER,
      ACCENT_PRESSED,
      ACCENT_DISABLED,
      INFO,
      SUCCESS,
      WARNING,
      ERROR,
      BORDER,
      FOCUS_BORDER,
      FONT_FAMILY,
      CODE_FONT_FAMILY,
      FONT_SIZE,
      CODE_FONT_SIZE
    )

  /**
   * Placed after the quoted IDE family, so the page still gets a usable font when the browser
   * lacks that family or when the family is null or blank.
   */
  private const val UI_FONT_FALLBACK: String = "system-ui, -apple-system, \"Segoe UI\", Helvetica, Arial, sans-serif"

  private const val CODE_FONT_FALLBACK: String = "\"JetBrains Mono\", ui-monospace, SFMono-Regular, Menlo, Consolas, monospace"

  fun capture(
    background: Color = UIUtil.getPanelBackground(),
    panelBackground: Color = UIUtil.getTextFieldBackground(),
    foreground: Color = UIUtil.getLabelForeground(),
    secondaryForeground: Color = UIUtil.getContextHelpForeground(),
    disabledForeground: Color = UIUtil.getLabelDisabledForeground(),
    link: Color = JBUI.CurrentTheme.Link.Foreground.ENABLED,
    accent: Color = JBUI.CurrentTheme.Button.defaultButtonColorStart(),
    accentForeground: Color = JBUI.CurrentTheme.Button.defaultButtonForeground(),
    info: Color = JBUI.CurrentTheme.Link.Foreground.ENABLED,
    success: Color = JBColor.namedColor("Label.successForeground", JBColor(0x208A3C, 0x5FAD65)),
    warning: Color = JBColor.namedColor("Label.warningForeground", JBColor(0xA46704, 0xBA9752)),
    error: Color = JBColor.namedColor("Label.errorForeground", JBColor(0xC7222D, 0xF2606B)),
    border: Color = JBColor.border(),
    focusBorder: Color = JBUI.CurrentTheme.Focus.focusColor(),
    font: Font = JBUI.Fonts.label(),
    codeFont: Font = EditorColorsManager.getInstance().globalScheme.getFont(EditorFontType.PLAIN)
  ): OpenUiTheme {
    // Darkness is judged from the background alone; it decides whether hover and pressed accents
    // move lighter (dark theme) or darker (light theme), and step 2 moves pressed further from the
    // base accent than hover.
    val dark = ColorUtil.isDark(background)
    val accentStep: (Color, Int) -> Color = if (dark) ColorUtil::brighter else ColorUtil::darker
    // Keeps the accent's RGB at alpha 0.4, so toCss renders it as rgba rather than hex.
    val disabledAccent = ColorUtil.withAlpha(accent, 0.4)
    return OpenUiTheme(
      isDark = dark,
      cssVariables = mapOf(
        BACKGROUND to background.toCss(),
        PANEL_BACKGROUND to panelBackground.toCss(),
        FOREGROUND to foreground.toCss(),
        SECONDARY_FOREGROUND to secondaryForeground.toCss(),
        DISABLED_FOREGROUND to disabledForeground.toCss(),
        LINK to link.toCss(),
        ACCENT to accent.toCss(),
        ACCENT_FOREGROUND to accentForeground.toCss(),
        ACCENT_HOVER to accentStep(accent, /* step = */ 1).toCss(),
        ACCENT_PRESSED to accentStep(accent, /* step = */ 2).toCss(),
        ACCENT_DISABLED to disabledAccent.toCss(),
        INFO to info.toCss(),
        SUCCESS to success.toCss(),
        WARNING to warning.toCss(),
        ERROR to error.toCss(),
        BORDER to border.toCss(),
        FOCUS_BORDER to focusBorder.toCss(),
        FONT_FAMILY to font.family.fontStack(UI_FONT_FALLBACK),
        CODE_FONT_FAMILY to codeFont.family.fontStack(CODE_FONT_FALLBACK),
        FONT_SIZE to "${JBCefApp.normalizeScaledSize(font.size)}px",
        CODE_FONT_SIZE to "${JBCefApp.normalizeScaledSize(codeFont.size)}px"
      )
    )
  }

  /**
   * Captures run on Dispatchers.UI because they read Swing and theme state, and
   * distinctUntilChanged keeps identical recaptures from reaching collectors.
   */
  fun themes(captureTheme: () -> OpenUiTheme = ::capture): Flow<OpenUiTheme> =
    callbackFlow {
      // This connection is disconnected in awaitClose when the collector cancels, so the listeners
      // do not outlive the flow.
      val connection = ApplicationManager.getApplication().messageBus.connect()
      // The listeners only send a Unit signal; because of conflate, several quick events collapse
      // into one recapture of the latest state.
      connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { trySend(Unit) })
      connection.subscribe(UISettingsListener.TOPIC, UISettingsListener { trySend(Unit) })
      // Without this first signal, collectors would get nothing until the theme or settings next
      // changed.
      trySend(Unit)
      awaitClose { connection.disconnect() }
    }.conflate()
      .map { withContext(Dispatchers.UI) { captureTheme() } }
      .distinctUntilChanged()

  fun Color.toCss(): String {
    // Reads the packed ARGB value once and rebuilds a plain Color with alpha kept, so every
    // channel below comes from one resolved value.
    val resolved = Color(rgb, /* hasalpha = */ true)
    // Opaque colors use ColorUtil.toHtmlColor; any other alpha is scaled to 0..1, e.g. alpha 102
    // gives 102 / 255.0 = 0.4.
    return if (resolved.alpha == 255) ColorUtil.toHtmlColor(resolved)
    else "rgba(${resolved.red}, ${resolved.green}, ${resolved.blue}, ${resolved.alpha / 255.0})"
  }

  // Quotes the family name for CSS and appends the fallback stack.
  private fun String?.fontStack(fallback: String): String {
    // A null or blank family gives only the fallback. Backslashes are escaped before quotes so the
    // backslashes added for quotes are not doubled, e.g. My"Font becomes "My\"Font" followed by
    // the fallback.
    val family = takeUnless(String?::isNullOrBlank)?.let { name ->
      "\"${name.replace("\\", "\\\\").replace("\"", "\\\"")}\""
    }
    return family?.let { "$it, $fallback" } ?: fallback
  }
}
