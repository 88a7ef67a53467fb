/*
 * Holds pending item and toggle choices and any active drag, tied to one presentation by its
 * binding key. projected and pendingChoices apply the pending choices only when the source carries
 * the same key object. Otherwise they yield no choices.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.interaction

import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelSelectorPresentation
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.withChoices

/** Interaction state bound to one presentation binding key; pending choices apply only while that key matches. */
private data class InteractionSnapshot(
  val bindingKey: Any?,
  val pending: PendingChoices = PendingChoices(),
  val drag: Drag? = null,
) {
  // The binding key is compared by identity.
  override fun equals(other: Any?): Boolean {
    return other is InteractionSnapshot && bindingKey === other.bindingKey && pending == other.pending && drag == other.drag
  }

  override fun hashCode(): Int {
    // Uses the identity hash to match the identity check on bindingKey in equals; a null key
    // hashes to 0.
    var result = System.identityHashCode(bindingKey)
    result = 31 * result + pending.hashCode()
    return 31 * result + (drag?.hashCode() ?: 0)
  }

  fun projected(source: AirPromptPanelSelectorPresentation): AirPromptPanelSelectorPresentation {
    // A rebuilt presentation whose key is a different object, even an equal one, drops all pending
    // choices. For a matching key they are first filtered by validFor against the source.
    val choices = if (bindingKey === source.bindingKey) pending.validFor(source) else PendingChoices()
    return source.withChoices(
      itemSelections = choices.items.mapValues { (_, value) -> value.value },
      toggleValues = choices.toggles.mapValues { (_, value) -> value.value },
    )
  }

  fun pendingChoices(source: AirPromptPanelSelectorPresentation): List<AirPromptPanelSelectorChoice> {
    return if (bindingKey === source.bindingKey) pending.validFor(source).choices(bindingKey) else emptyList()
  }
}
