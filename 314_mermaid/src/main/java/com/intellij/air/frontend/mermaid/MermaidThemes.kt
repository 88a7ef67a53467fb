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
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

/**
 * Builds a Mermaid theme from the colors of the current Laf.
 *
 * @param background the backdrop in which diagrams sit
 * @param foreground the diagram text
 * @param surface the node fill
 * @param surfaceAlt the alternate fill
 * @param border the node outline
 * @param line the diagram lines
 * @param fontFamily the Laf label font family
 * @param fontSize the Laf label font size
 * @param accents the semantic accents, if any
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
  accents: MermaidAccentColors? = null,
): MermaidTheme =
  MermaidTheme.fromColors(
    fontFamily = fontFamily,
    fontSize = fontSize,
    background = background,
    surface = surface,
    surfaceMuted = surfaceAlt,
    text = foreground,
    border = border,
    line = line,
    accents = accents,
  )

/**
 * Emits a Mermaid theme at start and on every `LookAndFeel` change or signal from [changes], skipping repeats.
 *
 * @param changes signals from the host theme source
 * @param themeProvider builds the theme for each change
 */
@ApiStatus.Experimental
fun mermaidThemes(changes: Flow<Any?> = emptyFlow(), themeProvider: () -> MermaidTheme = { currentMermaidTheme() }): Flow<MermaidTheme> {
  val themes = callbackFlow {
    // The connection is held until the collector stops, and is then disconnected in awaitClose.
    val connection = ApplicationManager.getApplication().messageBus.connect()
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { trySend(Unit) })
    // Signals once at start, so collectors receive a theme before any change happens.
    trySend(Unit)
    // Runs in the producer scope, so it is cancelled when the flow closes.
    launch {
      changes.collect {
        trySend(Unit)
      }
    }
    awaitClose { connection.disconnect() }
  }
  // Conflation keeps only the latest pending signal, so a burst of changes builds the theme once.
  // Builds that are equal to the previous theme are then skipped.
  return themes.conflate()
    .map { themeProvider() }
    .distinctUntilChanged()
}
