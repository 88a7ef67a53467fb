/*
 * Builds the sound section of the agent settings panel: a master checkbox, then an indented block
 * of per-sound checkboxes that is enabled only while the master is checked. Each option is an
 * AgentSoundSetting that pairs a label and the sounds it covers with getter and setter lambdas on
 * the AgentSettings service. renderSoundSetting turns one such setting into a row with a bound
 * checkbox and a preview button.
 */
package com.intellij.air.settings

import com.intellij.air.frontend.core.sound.AirSound
import com.intellij.air.frontend.core.sound.AirSoundService
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.actionButton
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.selected

fun Panel.renderAgentSoundSettings() {
  group(AgentThreadsBundle.message("settings.air.sounds.group")) {
    // Declared lateinit because the row block below assigns it and enabledIf reads it later;
    // reading it before that assignment would throw UninitializedPropertyAccessException.
    lateinit var master: Cell<JBCheckBox>
    row {
      // Both lambdas look up the AgentSettings service each time they run instead of capturing one
      // instance.
      master = checkBox(AgentThreadsBundle.message("settings.air.sounds.master"))
        .bindSelected({ service<AgentSettings>().airSoundsEnabled }, { service<AgentSettings>().airSoundsEnabled = it })
    }
    // Individual sound options are only editable while the master switch is on
    indent {
      row { label(AgentThreadsBundle.message("settings.air.sounds.agent.events.title")) }
        .rowComment(AgentThreadsBundle.message("settings.air.sounds.agent.events.description"))
      // Rows appear in list order: finished, error, then needs-input.
      for (setting in agentEventSoundSettings()) {
        renderSoundSetting(setting)
      }
      // The helper returns the Row, so the dictation row can take a small extra gap that sets it
      // apart from the agent event rows.
      renderSoundSetting(dictationSoundSetting()).topGap(TopGap.SMALL)
    }.enabledIf(master.selected)
  }
}

private fun Panel.renderSoundSetting(setting: AgentSoundSetting): Row {
  return row {
    checkBox(setting.text).bindSelected(setting.isSelected, setting.setSelected)
    // The preview plays every sound in setting.sounds, so for dictation it plays both the on and
    // the off sound.
    actionButton(DumbAwareAction.create(
      AgentThreadsBundle.message("settings.air.sounds.preview"),
      AllIcons.Actions.Execute,
    ) { AirSoundService.getInstance().preview(setting.sounds) })
  }
}

/**
 * Builds a new list on each call, and each entry ties exactly one sound to its own AgentSettings
 * flag.
 */
private fun agentEventSoundSettings(): List<AgentSoundSetting> {
  return listOf(
    AgentSoundSetting(
      text = AgentThreadsBundle.message("settings.air.sounds.agent.finished"),
      sounds = listOf(AirSound.TASK_COMPLETE),
      isSelected = { service<AgentSettings>().agentFinishedSoundEnabled },
      setSelected = { service<AgentSettings>().agentFinishedSoundEnabled = it },
    ),
    AgentSoundSetting(
      text = AgentThreadsBundle.message("settings.air.sounds.agent.error"),
      sounds = listOf(AirSound.TASK_ERROR),
      isSelected = { service<AgentSettings>().agentErrorSoundEnabled },
      setSelected = { service<AgentSettings>().agentErrorSoundEnabled = it },
    ),
    AgentSoundSetting(
      text = AgentThreadsBundle.message("settings.air.sounds.agent.needs.input"),
      sounds = listOf(AirSound.INPUT_REQUIRED),
      isSelected = { service<AgentSettings>().agentNeedsInputSoundEnabled },
      setSelected = { service<AgentSettings>().agentNeedsInputSoundEnabled = it },
    ),
  )
}

/**
 * Two sounds share one flag here, so a single checkbox turns both dictation sounds on or off
 * together.
 */
private fun dictationSoundSetting(): AgentSoundSetting {
  return AgentSoundSetting(
    text = AgentThreadsBundle.message("settings.air.sounds.dictation"),
    sounds = listOf(AirSound.DICTATION_ON, AirSound.DICTATION_OFF),
    isSelected = { service<AgentSettings>().dictationSoundsEnabled },
    setSelected = { service<AgentSettings>().dictationSoundsEnabled = it },
  )
}
