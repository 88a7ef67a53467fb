package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.log.SessionPromptControl
import com.intellij.air.backend.session.log.SessionPromptControlKind
import com.intellij.air.backend.session.log.draftPlanToggle
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.promptPreferenceTarget
import com.intellij.air.shared.session.events.SessionConfigOptionKind
import com.intellij.air.shared.session.events.SessionConfigOptionType

/**
 * Air's plan-mode picker, built on the session's [draftPlanToggle]: a boolean control the editor can
 * click rather than type.
 */
object AirAhpDraftPlan {
    /** The Air option id. */
    const val ID: String = "air.plan"

    private const val TITLE = "Plan"

    /**
     * [controls] with the plan-mode picker appended, replacing the toggle's own option, when the
     * session has a [draftPlanToggle]; else [controls] unchanged. On per [draftPlan] when given, else
     * when the option's current value is its enabled value.
     */
    fun published(
        controls: List<SessionPromptControl>,
        projection: SessionProjection,
        draftPlan: Boolean?,
    ): List<SessionPromptControl> {
        // Without a draftPlanToggle the list is returned as given, so any control with the toggle
        // option's id stays visible.
        val command = projection.draftPlanToggle() ?: return controls
        // An explicit draftPlan wins. A null one falls back to whether the option's current value
        // equals enabledValue.
        val on = draftPlan ?: (command.option.value == command.enabledValue)
        // Every control with the toggle option's id is dropped so the setting is not shown twice.
        // The picker always goes last.
        return controls.filterNot { it.id == command.option.id } + SessionPromptControl(
            id = ID,
            target = SessionPromptPreferenceTarget.configOption(ID),
            title = TITLE,
            kind = SessionPromptControlKind.ConfigOption,
            type = SessionConfigOptionType.Boolean,
            value = on.toString(),
        )
    }

    /**
     * The backend update that realises the on/off [on], or null when the session has no plan-mode
     * command or its option is not a config option. Throws when the command lacks the value for [on].
     */
    fun update(projection: SessionProjection, on: Boolean): SessionPromptPreferenceUpdate? {
        // A toggle whose option has another kind yields null rather than an update.
        val command = projection.draftPlanToggle()
            ?.takeIf { it.option.kind == SessionConfigOptionKind.ConfigOption }
            ?: return null
        // A missing enabledValue or disabledValue for the requested state throws
        // IllegalStateException here instead of sending an update.
        val value = checkNotNull(if (on) command.enabledValue else command.disabledValue)
        return SessionPromptPreferenceUpdate(
            command.option.promptPreferenceTarget(),
            value,
        )
    }
}
