package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.log.SessionPromptControl
import com.intellij.air.backend.session.log.SessionPromptControlChoice
import com.intellij.air.backend.session.log.SessionPromptControlKind
import com.intellij.air.shared.session.defaultGroupTarget
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.intellij.air.shared.session.modelControl
import com.intellij.air.shared.session.reasoningControl

/**
 * Reshapes a session's model control for publishing: the choices of the model's
 * default group collapse into one default entry, listed ahead of the remaining models.
 */
internal object AirAhpDefaultGroup {

  /** The id of the control that carries the default group's choices. */
  const val MIX_ID: String = "air.mix"

  /**
   * isPicker recognizes the picker by this group id on its first choice.
   */
  private const val DEFAULT_SECTION: String = "air.default-group"
  private const val MODEL_SECTION: String = "air.models"

  /**
   * The controls with the model control's default-group choices replaced by one default
   * entry, followed by the other models under [MODEL_SECTION]. When a default-group choice
   * is selected, those choices are also published as a [MIX_ID] control in place of the
   * reasoning control, and eco options are dropped.
   */
  fun published(controls: List<SessionPromptControl>): List<SessionPromptControl> {
    val model = controls.modelControl() ?: return controls
    val group = model.defaultGroup ?: return controls
    val (mixes, models) = model.choices.partition { it.groupId == group.groupId }
    // A default group with no matching choices leaves the controls unchanged.
    if (mixes.isEmpty()) return controls
    // The mix control is published only when the current value belongs to the default group.
    val mixSelected = mixes.any { it.value == model.currentValue }
    val section = AirAhpBundle.message("model.section.default.group")
    val modelSection = AirAhpBundle.message("model.section.models")
    // One entry stands for the whole group; without a non-blank group name, its label comes from
    // the bundle.
    val pickerControl = model.copy(
      choices = listOf(
        SessionPromptControlChoice(
          value = mixes.defaultGroupTarget(model.currentValue, null, SessionPromptControlChoice::value, SessionPromptControlChoice::isRecommended),
          label = mixes.first().groupName?.takeIf { it.isNotBlank() }
                  ?: AirAhpBundle.message("model.default.group"),
          description = group.description,
          groupId = DEFAULT_SECTION,
          groupName = section,
        )
      ) + models.map { choice -> choice.copy(groupId = MODEL_SECTION, groupName = modelSection) },
    )
    // With a regular model selected, only the picker replaces the model control, and reasoning and
    // eco options stay.
    if (!mixSelected) return controls.map { if (it === model) pickerControl else it }
    // The default group's choices move into their own control, which takes the place
    // of the reasoning control.
    val mix = SessionPromptControl(
      id = MIX_ID,
      preferenceTarget = model.preferenceTarget,
      category = "thought_level",
      kind = SessionPromptControlKind.ConfigOption,
      configOptionType = SessionConfigOptionType.Select,
      currentValue = model.currentValue,
      choices = mixes.map { it.copy(groupId = null, groupName = null) },
    )
    val standalone = controls.reasoningControl()
    // Identity matching replaces exactly the model and reasoning instances; eco options are
    // dropped only on this path.
    val shaped = controls.mapNotNull { control ->
      when {
        control === model -> pickerControl
        control === standalone -> mix
        else -> control.takeUnless(SessionPromptControl::isEcoOption)
      }
    }
    // Without a reasoning control to replace, the mix control goes right after the picker.
    if (standalone != null) return shaped
    // indexOf compares by equality; if the picker is absent it returns -1 and the mix goes first.
    val at = shaped.indexOf(pickerControl) + 1
    return shaped.subList(0, at) + mix + shaped.subList(at, shaped.size)
  }

  /** Whether [control] is the picker [published] builds. */
  fun isPicker(control: SessionPromptControl): Boolean =
    control.choices.firstOrNull()?.groupId == DEFAULT_SECTION
}
