/*
 * Builds Mermaid themes from the current IntelliJ look-and-feel colors and fonts, and publishes
 * them as a flow. currentMermaidTheme reads UI defaults, which callers may override, and passes
 * them to MermaidTheme.fromColors. mermaidThemes turns LAF change events into fresh calls to a
 * theme provider.
 */
package com.intellij.air.frontend.mermaid

import com.intellij.ide.ui.LafManagerListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.JBColor
import com.intellij.util.ui.UIUtil
import java.awt.Color
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

/**
 * Defaults are evaluated on each call, so each call reads the live UI values; surfaceMuted and
 * edgeLabelBackground fall back to surfaceAlt and the background.
 */
@ApiStatus.Experimental
fun currentMermaidTheme(
  background: Color = UIUtil.getPanelBackground(),
  foreground: Color = UIUtil.getLabelForeground(),
  surface: Color = UIUtil.getTextFieldBackground(),
  surfaceAlt: Color = UIUtil.getListBackground(),
  border: Color = JBColor.border(),
  line: Color = UIUtil.getContextHelpForeground(),
  fontFamily: String = UIUtil.getLabelFont().family,
  fontSize: Double = UIUtil.getLabelFont().size.toDouble(),
): MermaidTheme = MermaidTheme.fromColors(
  fontFamily = fontFamily,
  fontSize = fontSize,
  canvas = background,
  surface = surface,
  surfaceAlt = surfaceAlt,
  text = foreground,
  border = border,
  line = line,
)

/**
 * Emits immediately and after every application LAF change. The theme provider is
 * evaluated on each emission, and equal consecutive themes are skipped.
 */
@ApiStatus.Experimental
fun mermaidThemes(themeProvider: () -> MermaidTheme = ::currentMermaidTheme): Flow<MermaidTheme> =
  callbackFlow {
    val connection = ApplicationManager.getApplication().messageBus.connect()
    // The listener only sends a Unit signal and the theme is computed in map; conflate keeps just
    // the latest pending signal, so a burst of changes collapses.
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { trySend(Unit) })
    // Initial signal, so collectors receive a theme before any LAF change.
    trySend(Unit)
    // Runs when the collector cancels or completes, removing the subscription from the application
    // message bus.
    awaitClose { connection.disconnect() }
  }
    .conflate()
    .map { themeProvider() }
    .distinctUntilChanged()
