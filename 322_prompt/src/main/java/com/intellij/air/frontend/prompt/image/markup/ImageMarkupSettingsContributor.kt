/*
 * Adds one settings group holding one checkbox that reads and writes the application-level
 * opensImageMarkupOnAttach flag of AirComposerSettings. The group is offered only while
 * ImageMarkupFeature reports enabled; otherwise the contributor returns an empty list.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.core.settings.AirComposerSettings
import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.settings.AgentCheckboxSetting
import com.intellij.air.settings.AgentSettingsComponent
import com.intellij.air.settings.AgentSettingsContributor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service

/**
 * Id of the root group, passed as the first argument when the group is built below.
 */
const val PROMPT_ROOT_GROUP_ID = "prompt"

/**
 * Contributes the "prompt" root settings group with the image-markup setting, bound to
 * [AirComposerSettings]. When the markup is disabled this returns no groups.
 */
internal class ImageMarkupSettingsContributor : AgentSettingsContributor {
  override fun rootGroups(): List<AgentSettingsComponent> {
    // The feature is checked on every call, so the group appears or disappears depending on the
    // feature state at that moment.
    if (!ImageMarkupFeature.isEnabled()) return emptyList()
    return listOf(
      AgentSettingsComponent(PROMPT_ROOT_GROUP_ID,
                             AirPromptComposerBundle.message("settings.air.prompt.group"),
                             listOf(
                               AgentCheckboxSetting(
                                 AirPromptComposerBundle.message("settings.air.prompt.image.markup.on.attach"),
                                 null,
                                 {
                                   // Both the getter and the setter look the service up on each
                                   // call rather than holding a reference, so every read and write
                                   // goes to the service instance current at that time.
                                   ApplicationManager.getApplication().service<AirComposerSettings>().opensImageMarkupOnAttach
                                 },
                                 { opens ->
                                   ApplicationManager.getApplication().service<AirComposerSettings>().opensImageMarkupOnAttach = opens
                                 },
                               ),
                             )))
  }
}
