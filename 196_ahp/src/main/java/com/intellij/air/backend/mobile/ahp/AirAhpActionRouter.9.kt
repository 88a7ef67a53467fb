package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionPromptControl
import com.intellij.air.backend.session.log.planCommand
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.microsoft.agenthostprotocol.generated.SessionConfigChangedAction
import com.microsoft.agenthostprotocol.generated.StateActionSessionConfigChanged
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class AirAhpActionRouter(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  private val writes: AirAhpSessionWrites,
) {
  /** The plan control bound to its two values: on when it is set to the enabled value. */
  private class PublishedPlan(val control: SessionPromptControl, val onValue: String, val offValue: String) {
    val on: Boolean get() = control.currentValue == onValue
  }

  // Applies exactly one configuration value, chosen among the controls this session publishes.
  private suspend fun configure(ref: SessionRef, dispatched: SessionConfigChangedAction): Outcome {
    val action = dispatched
    // A null replace flag counts as a partial update.
    if (action.replace == true) {
      return Outcome.Refused("this host does not replace a session's whole configuration")
    }
    // Exactly one entry is accepted; empty and multi-entry changes are both refused.
    val entry = action.config.entries.let {
      when {
        it.isEmpty() -> return Outcome.Refused("session/configChanged named no configuration value")
        it.size > 1 -> return Outcome.Refused("this host applies one configuration value per session/configChanged")
        else -> it.single()
      }
    }
    val key = entry.key
    val requested = entry.value
    val projection = sessions.projection(ref)
    val draftPlan = sessions.draftPlanOf(ref)
    val controls = AirAhpSessionMapping.publishedControls(projection, draftPlan, catalog.goalOf(ref))
    val control = controls.firstOrNull { it.id == key }
      ?: return Outcome.Refused("$key is not a configurable option of this session")
    val mirrored = stringOf(requested)
      ?: return Outcome.Refused("$key was given a value this host cannot read")
    // A value for the agent model control is checked against that control's own offered values.
    val agentModel = AirAhpSessionMapping.agentModelControl(projection)
    val effective = if (agentModel != null && control.id == agentModel.id) agentModel else control
    if (!effective.accepts(mirrored)) {
      return Outcome.Refused("$mirrored is not an offered value for $key")
    }
    val plan = planOf(projection, controls)
    // Config entries the same action forced off, republished together with the change.
    var also = emptyMap<String, JsonElement>()
    if (key == "air.goal") {
      // Any string other than "true", in any letter case, reads as off.
      val on = mirrored.toBoolean()
      // Turning Goal on while Plan is on first turns Plan off; if that fails, Goal stays off.
      if (on && plan != null && plan.on) {
        also = turnPlanOffForGoal(ref, projection, draftPlan, plan)
          ?: return Outcome.Refused("this session did not turn Plan off, so Goal stays off")
      }
      catalog.goals.set(ref, on)
    } else if (key == "air.plan") {
      if (!setPlan(ref, projection, draftPlan, mirrored.toBoolean())) {
        return Outcome.Refused("this session did not apply $key")
      }
    } else {
      val update = SessionPromptPreferenceUpdate(control.preferenceTarget, mirrored)
      if (!writes.setPreference(ref, update)) {
        return Outcome.Refused("this session did not apply ${update.target.optionId ?: update.target.kind}")
      }
    }
    // Turning Plan on leaves Goal off.
    if (plan != null && key == plan.control.id && mirrored == plan.onValue) {
      // Nothing else fills also on this path, because only the Goal branch sets it, so assigning
      // here drops nothing.
      also = turnGoalOffForPlan(ref)
    }
    // A mix change is also republished under the agent model control's id.
    val mixForMarker = if (key == "air.mix" && agentModel != null) mapOf(agentModel.id to requested) else emptyMap()
    // With no extra entries, the dispatched action is republished unchanged.
    if (also.isEmpty() && mixForMarker.isEmpty()) {
      return Outcome.Applied(StateActionSessionConfigChanged(dispatched))
    }
    // Later maps win on a shared key, so the forced-off and mix entries replace any same-key entry
    // in the dispatched config.
    val changes = action.copy(config = action.config + also + mixForMarker)
    return Outcome.Applied(StateActionSessionConfigChanged(changes))
  }

  /** Turns Plan on or off by whichever mechanism backs it for this session, reporting whether the write stuck. */
  private suspend fun setPlan(
    ref: SessionRef,
    projection: SessionProjection,
    draftPlan: Boolean?,
    on: Boolean,
  ): Boolean {
    // A session with a draft Plan value takes the draft write.
    if (draftPlan != null) return writes.setDraftPlan(ref, on)
    // Without a draft value or a preference update, Plan is reported as not applied.
    val update = AirAhpDraftPlan.update(projection, on) ?: return false
    return writes.setPreference(ref, update)
  }

  /**
   * Turns Plan off before Goal turns on. Returns the config entry that reports Plan off,
   * or null when Plan stayed on.
   */
  private suspend fun turnPlanOffForGoal(
    ref: SessionRef,
    projection: SessionProjection,
    draftPlan: Boolean?,
    plan: PublishedPlan,
  ): Map<String, JsonElement>? {
    val turnedOff = if (plan.control.id == "air.plan") {
      setPlan(ref, projection, draftPlan, false)
    } else {
      writes.setPreference(
        ref,
        SessionPromptPreferenceUpdate(plan.control.preferenceTarget, plan.offValue),
      )
    }
    if (!turnedOff) return null
    // A boolean control is reported as JSON false, and any other type as its own off string, so
    // the wire value matches the control's type.
    val offForWire = if (plan.control.type == SessionConfigOptionType.Boolean) {
      JsonPrimitive(false)
    } else {
      JsonPrimitive(plan.offValue)
    }
    return mapOf(plan.control.id to offForWire)
  }

  /**
   * Turns Goal off because Plan is turning on, and returns the config entry that reports
   * Goal off, or an empty map when Goal was already off.
   */
  private fun turnGoalOffForPlan(ref: SessionRef): Map<String, JsonElement> {
    // Goal already off yields no entry, so nothing extra is republished.
    if (!catalog.goalOf(ref)) return emptyMap()
    catalog.goals.set(ref, false)
    return mapOf("air.goal" to JsonPrimitive(false))
  }

  /**
   * The control Plan is published as and its two values, or null when Plan cannot be
   * driven: either the boolean plan control, or the control named by the session's plan
   * command when it accepts both the enabled and the disabled value.
   */
  private fun planOf(projection: SessionProjection, controls: List<SessionPromptControl>): PublishedPlan? {
    // The boolean plan control takes precedence over any plan command.
    controls.firstOrNull { it.id == "air.plan" }?.let {
      return PublishedPlan(it, "true", "false")
    }
    val command = projection.planCommand() ?: return null
    val control = controls.firstOrNull { it.id == command.option.id } ?: return null
    // Both values must be offered by the control; if either is missing or rejected, Plan cannot be
    // driven and null is returned.
    val on = command.enabledValue?.takeIf { control.accepts(it) } ?: return null
    val off = command.disabledValue?.takeIf { control.accepts(it) } ?: return null
    return PublishedPlan(control, on, off)
  }

}
