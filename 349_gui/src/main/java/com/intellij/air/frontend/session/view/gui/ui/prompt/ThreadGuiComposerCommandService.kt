/*
 * Turns slash-command tokens in the prompt composer into actions: starting a new thread, playing,
 * toggling prefix prompts, opening the model, effort or access-mode selector, or applying a prompt
 * option. Completion items merge agent commands, selector commands and an optional play item, and
 * accepting one runs consume with end-of-input allowed. Text edits schedule one deferred consume
 * that does not allow end-of-input. Two flags coordinate this: one merges a burst of edits into
 * one pending pass, and the other keeps the service's own text writes from starting another pass.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.air.frontend.prompt.ui.AgentPromptCommandCompletionViewModel
import com.intellij.air.frontend.prompt.ui.AgentPromptComposerActionService
import com.intellij.air.frontend.prompt.ui.playCommandCompletionItem
import com.intellij.air.frontend.session.preferences.AirPromptCommandActionKey
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.ThreadGuiComposerSelectorTarget
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.preferences.availableCommandAction
import com.intellij.air.frontend.session.preferences.composerSelectorCommand
import com.intellij.air.frontend.session.preferences.isOpenNewSessionAction
import com.intellij.air.frontend.session.preferences.isPrefixPromptAction
import com.intellij.air.frontend.session.preferences.resolvedCommandActions
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

internal class ThreadGuiComposerCommandService(
  private val project: Project,
  private val composer: AirPromptPanel,
  private val metadata: StateFlow<ThreadGuiSessionMetadata>,
  private val sessionPreferences: AirSessionPreferencesViewModel,
  private val agentCommands: AgentPromptCommandCompletionViewModel,
  private val composerActions: AgentPromptComposerActionService,
  private val hasAttachments: () -> Boolean,
) {

  /**
   * True only while setTextWithoutConsumption writes the composer text, so onComposerTextChanged
   * ignores those writes instead of re-parsing text the service just produced.
   */
  private var consumptionSuppressed = false
  /**
   * True from scheduling a deferred consume until it runs, so several edits in a row queue a
   * single pass.
   */
  private var consumptionScheduled = false

  /**
   * Metadata is read once so the selector items and the play item are built from the same
   * snapshot; order is agent commands, then selector items, then the play item if
   * playCommandCompletionItem returns one.
   */
  fun completionItems(): List<AgentPromptCompletionItem> {
    val currentMetadata = metadata.value
    return agentCommands.items.value +
           composerSelectorCompletionItems(currentMetadata) +
           listOfNotNull(playCommandCompletionItem(composerActions, currentMetadata.commandCompletionEntries.map { it.command }))
  }

  /**
   * Returns false without touching the text unless the insert text is an available command action,
   * a selector command or "/play".
   */
  fun acceptCompletionItem(item: AgentPromptCompletionItem): Boolean {
    val currentMetadata = metadata.value
    if (availableCommandAction(currentMetadata, item.insertText) == null &&
        composerSelectorCommand(currentMetadata, item.insertText) == null &&
        item.insertText != "/play") {
      return false
    }
    return consume(allowEndOfInput = true, requestedCommand = item.insertText)
  }

  fun onComposerTextChanged() {
    if (consumptionSuppressed || consumptionScheduled) return
    consumptionScheduled = true
    // The flag is cleared before consume runs, so edits made after this point can schedule a new
    // pass.
    ApplicationManager.getApplication().invokeLater {
      consumptionScheduled = false
      consume(allowEndOfInput = false)
    }
  }

  /**
   * Candidates are tried in order, and the first branch that handles one returns true; each
   * continue falls through to the next candidate, and false means nothing was handled.
   */
  fun consume(allowEndOfInput: Boolean, requestedCommand: String? = null): Boolean {
    val text = composer.text
    val currentMetadata = metadata.value
    // Lazy, so the resolved actions are computed only when a candidate reaches the final lookup.
    val resolvedCommandActions by lazy(LazyThreadSafetyMode.NONE) {
      resolvedCommandActions(currentMetadata)
    }

    for (candidate in commandTokenCandidates(text, currentMetadata, allowEndOfInput, requestedCommand)) {
      val (tokenRange, token, claudeCommand) = candidate
      val rawRemainder = withoutCommandToken(text, tokenRange)

      // A new thread starts only when nothing but the token is typed and there are no attachments,
      // so no input is dropped.
      if (claudeCommand != null && isOpenNewSessionAction(claudeCommand)) {
        if (!allowEndOfInput) continue
        if (rawRemainder.isNotBlank()) continue
        if (hasAttachments()) continue
        performComposerAction("AgentThreads.MainToolbar.NewThread")
        return true
      }

      if (claudeCommand == null && token == "/play") {
        if (!allowEndOfInput) continue
        if (rawRemainder.isNotBlank()) continue
        if (hasAttachments()) continue
        // Besides the same conditions as a new thread, play also requires the composer action to
        // report itself available.
        if (!composerActions.isAvailable("AgentThreads.Play")) continue
        performComposerAction("AgentThreads.Play")
        return true
      }

      // Keeps the rest of the prompt and only toggles the prefix command keyed by its sourceKey.
      if (claudeCommand != null && isPrefixPromptAction(claudeCommand)) {
        setTextWithoutConsumption(rawRemainder)
        sessionPreferences.togglePrefixPromptCommand(claudeCommand.sourceKey)
        return true
      }

      val selectorTarget = composerSelectorCommand(currentMetadata, token)
      if (selectorTarget != null) {
        // A selector command must stand alone, and if the selector fails to open the text stays
        // unchanged and the next candidate is tried.
        if (rawRemainder.isNotBlank()) continue
        if (!openComposerSelector(selectorTarget)) continue
        setTextWithoutConsumption("")
        return true
      }

      val action = resolvedCommandActions.firstOrNull { it.entry.command == token } ?: continue
      // The token is removed before the option is applied, and failureRecovery restores the full
      // original text on the EDT. This happens only if the composer still shows exactly the
      // remainder; any later typing is left in place.
      setTextWithoutConsumption(rawRemainder)
      sessionPreferences.applyPromptOption(
        action.invocationSelection,
        failureRecovery = {
          withContext(Dispatchers.EDT) {
            // Put the original text back unless the user has edited it meanwhile
            if (composer.text == rawRemainder) {
              setTextWithoutConsumption(text)
            }
          }
        },
      )
      return true
    }
    return false
  }

  /**
   * The text is cleared only when perform reports success, so a failed action leaves the typed
   * command visible.
   */
  private fun performComposerAction(actionId: String) {
    if (composerActions.perform(actionId, project, composer)) {
      setTextWithoutConsumption("")
    }
  }

  private fun openComposerSelector(target: ThreadGuiComposerSelectorTarget): Boolean = when (target) {
    ThreadGuiComposerSelectorTarget.Model -> composer.openModelSelector()
    ThreadGuiComposerSelectorTarget.Effort -> composer.openEffortSelector()
    ThreadGuiComposerSelectorTarget.AccessMode -> composer.openAccessModeSelector()
  }

  /**
   * Skips selectors whose command the metadata already lists, so it never appears twice, and
   * selectors that have nothing to offer.
   */
  private fun composerSelectorCompletionItems(currentMetadata: ThreadGuiSessionMetadata): List<AgentPromptCompletionItem> {
    val existingCommands = currentMetadata.commandCompletionEntries
      .mapTo(HashSet()) { entry -> entry.command }
    return ThreadGuiComposerSelectorTarget.entries.mapNotNull { target ->
      if (target.command in existingCommands) return@mapNotNull null
      if (!composerSelectorAvailable(currentMetadata, target)) return@mapNotNull null
      AgentPromptCompletionItem(
        insertText = target.command,
        tailText = ThreadGuiBundle.message("thread.gui.input.completion.command"),
        description = ThreadGuiBundle.message(
          when (target) {
            ThreadGuiComposerSelectorTarget.Model -> "thread.gui.input.completion.command.model"
            ThreadGuiComposerSelectorTarget.Effort -> "thread.gui.input.completion.command.effort"
            ThreadGuiComposerSelectorTarget.AccessMode -> "thread.gui.input.completion.command.mode"
          }
        ),
      )
    }
  }

  /**
   * Model and Effort need a non-empty item list; AccessMode needs a current permission mode or an
   * available plan-mode command.
   */
  private fun composerSelectorAvailable(
    currentMetadata: ThreadGuiSessionMetadata,
    target: ThreadGuiComposerSelectorTarget,
  ): Boolean = when (target) {
    ThreadGuiComposerSelectorTarget.Model -> sessionPreferences.modelState.value.modelItems.isNotEmpty()
    ThreadGuiComposerSelectorTarget.Effort -> sessionPreferences.reasoningState.value.reasoningItems.isNotEmpty()
    ThreadGuiComposerSelectorTarget.AccessMode -> {
      sessionPreferences.permissionModeState.value.currentPermissionMode != null ||
      availableCommandAction(currentMetadata, AirPromptCommandActionKey.PlanMode.command) != null
    }
  }

  private fun setTextWithoutConsumption(text: String) {
    consumptionSuppressed = true
    // The finally block lowers the flag even if the setter throws, so later edits are not ignored
    // for good.
    try {
      composer.text = text
    }
    finally {
      consumptionSuppressed = false
    }
  }

}
