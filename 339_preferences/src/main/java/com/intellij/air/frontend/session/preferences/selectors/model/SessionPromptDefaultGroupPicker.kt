/*
 * Builds the model selector for a session whose preferences have a default model group. The
 * group's mixes collapse into one synthetic entry, followed by the explicitly listed models. The
 * same mixes are also returned as separate options for choosing which model that entry resolves
 * to. sessionPromptDefaultGroupPicker matches mixes and explicit models to selector items by id.
 * It calls defaultItem and defaultOption to build entries and explicitEcoToggle for the
 * config-level eco switch.
 */
package com.intellij.air.frontend.session.preferences.selectors.model

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.composer.selectors.choices.AirPromptUniversalSelectorGroup
import com.intellij.air.frontend.prompt.composer.selectors.choices.AirPromptUniversalSelectorItem
import com.intellij.air.frontend.prompt.composer.selectors.choices.AirPromptUniversalSelectorToggle
import com.intellij.air.frontend.prompt.composer.selectors.junie.AirPromptJunieSelectorData
import com.intellij.air.frontend.session.preferences.AirPromptConfigControlsViewState
import com.intellij.air.frontend.session.preferences.AirPromptControl
import com.intellij.air.frontend.session.preferences.AirPromptModelViewState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.frontend.session.preferences.contains
import com.intellij.air.frontend.session.preferences.modelDisplaySuffix
import com.intellij.air.shared.core.thread.AgentModelDefaultGroup
import com.intellij.air.shared.core.thread.AgentModelEco
import com.intellij.air.shared.session.defaultGroupTarget

import javax.swing.Icon

/**
 * Id of the synthetic default entry, used as selectedId whenever the current model is one of the
 * group's mixes.
 */
const val SESSION_PROMPT_DEFAULT_ITEM_ID = "model-settings:default-group-item"
/**
 * Group id for the mix options, also the prefix of each mix's eco toggle id.
 */
const val SESSION_PROMPT_DEFAULT_GROUP_VALUES = "model-settings:default-group-values"

fun sessionPromptDefaultGroupPicker(
  state: AirPromptModelViewState,
  config: AirPromptConfigControlsViewState,
  modelItems: AirPromptUniversalSelectorGroup,
  icon: Icon?,
): SessionPromptDefaultGroupPicker? {
  // No picker is returned while a default model is pending, when there is no default group, or
  // when no model item belongs to the group.
  if (state.pendingDefaultModel) return null
  val group = state.defaultGroup ?: return null
  val mixes = state.modelItems.filter { group.contains(it) }
  if (mixes.isEmpty()) return null

  // Items are looked up by id, so a mix or explicit model with no matching selector item is
  // silently dropped.
  val itemsById = modelItems.items.associateBy { it.id }
  val currentId = state.currentModel?.id
  // For example, a current model "a" among mixes ["a", "b"] selects the synthetic entry rather
  // than "a" itself.
  val defaultItemSelected = mixes.any { it.id == currentId }
  // The resolved target is chosen from the mixes using the current model, the last remembered
  // default value and each mix's recommended flag.
  val resolvedDefaultId = defaultGroupTarget(
    defaultMixes = mixes,
    currentModelId = currentId,
    preferredModelId = state.lastDefaultGroupValue,
    modelId = AirPromptControl.Choice::id,
    isRecommended = AirPromptControl.Choice::isRecommended,
  )
  val explicitItems = state.explicitModelItems.mapNotNull { itemsById[it.id] }
  // Extras are cleared, and explicit items keep their order from state.
  val selectorGroup = modelItems.copy(
    items = listOf(defaultItem(mixes.first(), group)) + explicitItems,
    selectedId = if (defaultItemSelected) SESSION_PROMPT_DEFAULT_ITEM_ID else currentId,
    extras = emptyList(),
  )
  val options = mixes.mapNotNull { mix -> itemsById[mix.id]?.let { defaultOption(mix, it) } }

  return SessionPromptDefaultGroupPicker(
    modelItems = selectorGroup,
    defaultModels = AirPromptJunieSelectorData.DefaultModels(
      groupId = SESSION_PROMPT_DEFAULT_GROUP_VALUES,
      options = options,
      selectedId = resolvedDefaultId,
    ),
    defaultItemSelected = defaultItemSelected,
    resolvedDefaultId = resolvedDefaultId,
    ecoToggle = explicitEcoToggle(config),
    statusIcon = icon,
  )
}

/**
 * The label falls back to bundle text when the first mix has no group name.
 */
private fun defaultItem(
  firstMix: AirPromptControl.Choice,
  group: AgentModelDefaultGroup,
): AirPromptUniversalSelectorItem =
  AirPromptUniversalSelectorItem(
    id = SESSION_PROMPT_DEFAULT_ITEM_ID,
    label = firstMix.groupName ?: AirSessionPreferencesBundle.message("chat.input.selector.model.default.group"),
    description = group.description,
  )

/**
 * A mix's own description wins over the item's short description, which is then cleared. An eco
 * toggle exists only when the mix has an eco setting and is selected only for ON.
 */
private fun defaultOption(
  mix: AirPromptControl.Choice,
  item: AirPromptUniversalSelectorItem,
): AirPromptJunieSelectorData.DefaultOption =
  AirPromptJunieSelectorData.DefaultOption(
    item = item.copy(
      description = mix.description ?: item.shortDescription,
      shortDescription = null,
      keyboardHint = modelDisplaySuffix(mix, compact = false),
    ),
    ecoToggle = mix.eco?.let { eco ->
      AirPromptUniversalSelectorToggle(
        id = "$SESSION_PROMPT_DEFAULT_GROUP_VALUES:eco:${mix.id}",
        label = AirPromptComposerBundle.message("junie.selector.eco.toggle"),
        selected = eco == AgentModelEco.ON,
        false,
      )
    },
  )

private fun explicitEcoToggle(config: AirPromptConfigControlsViewState): AirPromptUniversalSelectorToggle? {
  // Only the first toggle flagged as an eco option is used, and null is returned when there is
  // none.
  val eco = config.controls.filterIsInstance<AirPromptControl.Toggle>().firstOrNull { it.isEcoOption } ?: return null
  return AirPromptUniversalSelectorToggle(
    id = eco.id,
    label = eco.title,
    selected = eco.selected,
    shortDescription = eco.description,
  )
}
