/*
 * Shows four debugger checkboxes in a collapsible group and moves their values to and from
 * settings held in two objects. Three flags live in the project-level state, and the
 * resolved-breakpoint notice lives in the application-level state. Callers pass both states to
 * reset, isModified and apply, which handle the same four pairs.
 */
package com.jetbrains.php.debug

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import javax.swing.JCheckBox
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDebugAdvancedConfigurationsPanel {
  /**
   * The DSL builds the group eagerly while this property initializes, and each row assigns one of
   * the lateinit checkboxes below. They are ready once construction finishes, and reading them
   * before that would throw UninitializedPropertyAccessException.
   */
  @JvmField
  val panel: DialogPanel = panel {
    collapsibleGroup(PhpBundle.message("framework.composer.add.dependency.settings.title")) {
      row {
        myDetectPathMappingsFromCheckBox = checkBox(PhpBundle.message("PhpDebugConfigurable.detect.path.mappings.from.deployment")).component
      }
      row {
        myNotifyIfSessionIsStoppedCheckBox = checkBox(PhpBundle.message("PhpDebugConfigurable.notify.session.stopped.without.pause")).component
      }
      row {
        myPassConfigurationOptionsCheckBox = checkBox(PhpBundle.message("PhpDebugConfigurable.pass.required.configuration.options")).component
      }
      row {
        myXdebugNotifyResolvedBreakpointsCheckBox = checkBox(PhpBundle.message("PhpDebugConfigurable.notify.resolved.breakpoint")).component
      }
    }

  }
  /**
   * These have no initializers, so declaring them after the panel is harmless.
   * checkBox(...).component hands back the box that gets stored here.
   */
  private lateinit var myDetectPathMappingsFromCheckBox: JCheckBox
  private lateinit var myNotifyIfSessionIsStoppedCheckBox: JBCheckBox
  private lateinit var myPassConfigurationOptionsCheckBox: JBCheckBox
  private lateinit var myXdebugNotifyResolvedBreakpointsCheckBox: JBCheckBox

  /**
   * Returns true as soon as any one box differs from its stored flag, because the || chain stops
   * at the first difference.
   */
  fun isModified(
    state: PhpProjectDebugConfiguration.State,
    appState: PhpApplicationDebugConfiguration.State
  ) = state.detectPathMappingsFromDeploymentConfigurations != myDetectPathMappingsFromCheckBox.isSelected ||
      state.localPassConfigurationOptions != myPassConfigurationOptionsCheckBox.isSelected ||
      state.notifyIfSessionWasFinishedWithoutBeingPaused != myNotifyIfSessionIsStoppedCheckBox.isSelected ||
      appState.xdebugNotifyAboutResolvedBreakpoints != myXdebugNotifyResolvedBreakpointsCheckBox.isSelected

  fun apply(
    state: PhpProjectDebugConfiguration.State,
    appState: PhpApplicationDebugConfiguration.State
  ) {
    // Writes all four flags every time, including ones that did not change.
    state.detectPathMappingsFromDeploymentConfigurations = myDetectPathMappingsFromCheckBox.isSelected
    state.localPassConfigurationOptions = myPassConfigurationOptionsCheckBox.isSelected
    state.notifyIfSessionWasFinishedWithoutBeingPaused = myNotifyIfSessionIsStoppedCheckBox.isSelected
    appState.xdebugNotifyAboutResolvedBreakpoints = myXdebugNotifyResolvedBreakpointsCheckBox.isSelected
  }

  fun reset(
    state: PhpProjectDebugConfiguration.State,
    appState: PhpApplicationDebugConfiguration.State
  ) {
    // Copies the stored flags into the boxes, the reverse of apply, so isModified returns false
    // right after with the same states.
    myDetectPathMappingsFromCheckBox.isSelected = state.detectPathMappingsFromDeploymentConfigurations
    myPassConfigurationOptionsCheckBox.isSelected = state.localPassConfigurationOptions
    myNotifyIfSessionIsStoppedCheckBox.isSelected = state.notifyIfSessionWasFinishedWithoutBeingPaused
    myXdebugNotifyResolvedBreakpointsCheckBox.isSelected = appState.xdebugNotifyAboutResolvedBreakpoints
  }
}
