package com.intellij.air.ui

import com.intellij.air.frontend.core.settings.AgentShortcutTakeover
import com.intellij.air.shared.core.diagnostic.airStartupActivitySuspend
import com.intellij.application.options.schemes.SchemeNameGenerator
import com.intellij.ide.actions.ActivateToolWindowAction
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.KeyboardGestureAction
import com.intellij.openapi.actionSystem.KeyboardModifierGestureShortcut
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.keymap.KeyMapBundle
import com.intellij.openapi.keymap.Keymap
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.KeymapManagerListener
import com.intellij.openapi.keymap.ex.KeymapManagerEx
import com.intellij.util.concurrency.annotations.RequiresEdt
import org.jetbrains.annotations.ApiStatus
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.KeyStroke
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Each modifier accepts both the extended "down" mask and the legacy mask.
@Suppress("DEPRECATION")
private const val ALT_MODIFIER = InputEvent.ALT_DOWN_MASK or InputEvent.ALT_MASK

@Suppress("DEPRECATION")
private const val CTRL_MODIFIER = InputEvent.CTRL_DOWN_MASK or InputEvent.CTRL_MASK

@Suppress("DEPRECATION")
private const val META_MODIFIER = InputEvent.META_DOWN_MASK or InputEvent.META_MASK

@Suppress("DEPRECATION")
private val DOUBLE_CTRL_SHORTCUT: Shortcut = KeyboardModifierGestureShortcut.newInstance(
  KeyboardGestureAction.ModifierType.dblClick,
  KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, InputEvent.CTRL_MASK),
)

private const val GLOBAL_PROMPT_ACTION_ID = "AgentPrompt.OpenGlobalPalette"
private const val RUN_ANYTHING_ACTION_ID = "RunAnything"
private const val AI_ASSISTANT_EDITOR_PROMPT_ACTION_ID = "AIAssistant.Editor.AskAiAssistantInEditor"

/**
 * Applies [applyToKeymap] to the active keymap now and again on the EDT every time the active keymap changes.
 * An optional [listener] is subscribed to keymap changes on the same connection.
 */
@ApiStatus.Internal
fun syncShortcutTakeoverWithActiveKeymap(
  coroutineScope: CoroutineScope,
  activityName: String,
  listener: KeymapManagerListener? = null,
  applyToKeymap: (Keymap) -> Unit,
) {
  fun scheduleApplyToActiveKeymap() {
    coroutineScope.launch(Dispatchers.EDT) {
      // The active keymap is read when the task runs, not when it is scheduled, so a burst of
      // changes always edits the current one.
      airStartupActivitySuspend(activityName) { applyToKeymap(KeymapManager.getInstance().activeKeymap) }
    }
  }

  // Tied to the coroutine scope, so both subscriptions end when the scope is cancelled.
  val connection = ApplicationManager.getApplication().messageBus.connect(coroutineScope)
  connection.subscribe(
    KeymapManagerListener.TOPIC,
    object : KeymapManagerListener {
      override fun activeKeymapChanged(keymap: Keymap?) {
        scheduleApplyToActiveKeymap()
      }
    },
  )
  listener?.let {
    connection.subscribe(KeymapManagerListener.TOPIC, it)
  }
  // The listener only sees later changes, so the keymap already active at call time is handled
  // here.
  scheduleApplyToActiveKeymap()
}

@get:ApiStatus.Internal
val AgentShortcutTakeover.airActionId: String
  get() = when (this) {
    AgentShortcutTakeover.AGENT_SESSIONS_NUMBER_SHORTCUT -> ActivateToolWindowAction.Manager.getActionIdForToolWindow("air.threads")
    AgentShortcutTakeover.GLOBAL_PROMPT_DOUBLE_CTRL -> GLOBAL_PROMPT_ACTION_ID
    AgentShortcutTakeover.GLOBAL_PROMPT_BACKSLASH -> GLOBAL_PROMPT_ACTION_ID
  }

@get:ApiStatus.Internal
val AgentShortcutTakeover.previousActionId: String
  get() = when (this) {
    AgentShortcutTakeover.AGENT_SESSIONS_NUMBER_SHORTCUT -> ActivateToolWindowAction.Manager.getActionIdForToolWindow("Bookmarks")
    AgentShortcutTakeover.GLOBAL_PROMPT_DOUBLE_CTRL -> RUN_ANYTHING_ACTION_ID
    AgentShortcutTakeover.GLOBAL_PROMPT_BACKSLASH -> AI_ASSISTANT_EDITOR_PROMPT_ACTION_ID
  }

/**
 * The takeover to report for an invocation of [airActionId]. Only takeovers whose previous action is registered and
 * whose shortcuts are present in [keymap] are considered. The one whose shortcut matches [invocation] wins, then the
 * first one in [pending], then the first one in [AgentShortcutTakeover.entries] order.
 */
@ApiStatus.Internal
fun shortcutTakeoverForNotice(
  airActionId: String,
  invocation: InputEvent?,
  pending: Set<AgentShortcutTakeover>,
  keymap: Keymap = KeymapManager.getInstance().activeKeymap,
  isActionRegistered: (String) -> Boolean = { actionId -> ActionManager.getInstance().getActionOrStub(actionId) != null },
): AgentShortcutTakeover? {
  val inEffect = AgentShortcutTakeover.entries.filter { takeover ->
    takeover.airActionId == airActionId && isActionRegistered(takeover.previousActionId) && takeover.airShortcuts(keymap).isNotEmpty()
  }
  // Order of preference: the takeover whose shortcut was pressed, then the first pending one, then
  // the first in effect.
  return inEffect.firstOrNull { takeover -> takeover.airShortcuts(keymap).any { it.isPressedBy(invocation) } }
         ?: inEffect.firstOrNull { it in pending }
         ?: inEffect.firstOrNull()
}

/** The shortcuts of the Air action in [keymap] that have the shape of this takeover. */
@ApiStatus.Internal
fun AgentShortcutTakeover.airShortcuts(
  keymap: Keymap = KeymapManager.getInstance().activeKeymap,
): List<Shortcut> = keymap.getShortcuts(airActionId).filter { isTakeoverShortcut(it) }

/** Removes from the previous action every takeover shortcut that the Air action also holds. */
@ApiStatus.Internal
fun AgentShortcutTakeover.takeFromPreviousAction(keymap: Keymap) {
  // Taken as a set before any removal, so only shortcuts held by both actions are removed and the
  // Air action keeps its own.
  val previousShortcuts = keymap.getShortcuts(previousActionId).toHashSet()
  for (shortcut in airShortcuts(keymap)) {
    if (shortcut in previousShortcuts) {
      keymap.removeShortcut(previousActionId, shortcut)
    }
  }
}

/** Moves the takeover shortcuts from the Air action back to the previous action. */
@ApiStatus.Internal
fun AgentShortcutTakeover.giveBack(keymap: Keymap) {
  val shortcuts = airShortcuts(keymap)
  if (shortcuts.isEmpty()) return
  val previousShortcuts = keymap.getShortcuts(previousActionId).toHashSet()
  for (shortcut in shortcuts) {
    keymap.removeShortcut(airActionId, shortcut)
    // The previous action may already hold the shortcut, so it is added only when absent to avoid
    // a duplicate binding.
    if (shortcut !in previousShortcuts) {
      keymap.addShortcut(previousActionId, shortcut)
    }
  }
}

/** [giveBack] in the active keymap, switching to an editable copy first if the active keymap is read-only. */
@RequiresEdt
@ApiStatus.Internal
fun AgentShortcutTakeover.giveBackInActiveKeymap() {
  // Returning here keeps a read-only active keymap from being copied and activated when there is
  // nothing to give back.
  if (airShortcuts().isEmpty()) return
  giveBack(editableActiveKeymap())
}

/** The active keymap, or a newly derived and activated copy of it when it can't be modified. */
private fun editableActiveKeymap(): Keymap {
  val keymapManager = KeymapManagerEx.getInstanceEx()
  val keymap = keymapManager.activeKeymap
  if (keymap.canModify()) return keymap
  // A candidate name is rejected if it equals either the internal or the presentable name of any
  // existing keymap.
  val name = SchemeNameGenerator.getUniqueName(KeyMapBundle.message("new.keymap.name", keymap.presentableName)) { name ->
    keymapManager.allKeymaps.any { it.name == name || it.presentableName == name }
  }
  return keymap.deriveKeymap(name).also { copy ->
    keymapManager.schemeManager.addScheme(copy)
    keymapManager.setActiveKeymap(copy)
  }
}

private fun AgentShortcutTakeover.isTakeoverShortcut(shortcut: Shortcut): Boolean = when (this) {
  AgentShortcutTakeover.AGENT_SESSIONS_NUMBER_SHORTCUT -> shortcut is KeyboardShortcut && shortcut.isAltOrMetaDigitTwo()
  // Matched by equality, so only this exact double-Ctrl gesture counts.
  AgentShortcutTakeover.GLOBAL_PROMPT_DOUBLE_CTRL -> shortcut == DOUBLE_CTRL_SHORTCUT
  AgentShortcutTakeover.GLOBAL_PROMPT_BACKSLASH ->
    shortcut is KeyboardShortcut && shortcut.isOneKeyWithOneModifier(KeyEvent.VK_BACK_SLASH, CTRL_MODIFIER, META_MODIFIER)
}

private fun Shortcut.isPressedBy(event: InputEvent?): Boolean {
  // A null or non-key invocation never matches, so the choice falls to pending or entry order.
  if (event !is KeyEvent) return false
  return when (this) {
    is KeyboardModifierGestureShortcut -> event.keyCode == stroke.keyCode
    is KeyboardShortcut -> secondKeyStroke == null &&
                           event.id == KeyEvent.KEY_PRESSED &&
                           KeyStroke.getKeyStrokeForEvent(event) == firstKeyStroke
    else -> false
  }
}

private fun KeyboardShortcut.isAltOrMetaDigitTwo(): Boolean =
  isOneKeyWithOneModifier(KeyEvent.VK_2, ALT_MODIFIER, META_MODIFIER)

/** A single keystroke of [keyCode] whose non-empty modifiers all fall within one of [modifiers]. */
private fun KeyboardShortcut.isOneKeyWithOneModifier(keyCode: Int, vararg modifiers: Int): Boolean {
  if (secondKeyStroke != null || firstKeyStroke.keyCode != keyCode) return false
  val pressed = firstKeyStroke.modifiers
  // Passes only when at least one modifier is held and every held bit lies inside a single allowed
  // mask. Alt+2 matches ALT_MODIFIER, but Alt+Shift+2 fails every mask because the Shift bits fall
  // outside, and a bare 2 fails on the zero check.
  return pressed != 0 && modifiers.any { modifier -> (pressed and modifier.inv()) == 0 }
}
