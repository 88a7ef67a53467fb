/*
 * Collects small constants and helpers for the session thread screen, covering its name, composer
 * settings, the thread-to-row identity mapping and focus-based arrow-key handling.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.prompt.api.AirPromptFrameEdge
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry

import java.awt.Component
import java.util.EnumSet

import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.text.JTextComponent

const val AIR_SESSION_SCREEN_NAME: String = "air-session-screen"

/**
 * Only the top edge of the composer frame is listed as resizable.
 */
private val COMPOSER_RESIZABLE_EDGES: Set<AirPromptFrameEdge> = EnumSet.of(AirPromptFrameEdge.TOP)
const val AIR_ALL_CHANGES_COMPOSER_REGISTRY_KEY: String = "air.chat.composer.all.changes.enabled"

/**
 * Passes false as the default, so the all-changes composer stays off unless the registry key is
 * set to true.
 */
internal fun isAirAllChangesComposerEnabled(): Boolean =
  Registry.`is`(AIR_ALL_CHANGES_COMPOSER_REGISTRY_KEY, false)

/**
 * Builds the row id from the ref's workspace id and its local session identity, in that order.
 */
internal fun ThreadGuiRef.toSessionRowId(): SessionRowId =
  SessionRowId(sessionWorkspaceId, localSessionIdentity)

/**
 * Whether the focused component handles arrow keys itself: editable text components,
 * editor components, lists, trees and tables.
 */
internal fun keepsArrowKeys(focusOwner: Component): Boolean =
  (focusOwner is JTextComponent && (focusOwner.isEditable || focusOwner is EditorComponentImpl)) ||
    focusOwner is JList<*> || focusOwner is JTree || focusOwner is JTable
