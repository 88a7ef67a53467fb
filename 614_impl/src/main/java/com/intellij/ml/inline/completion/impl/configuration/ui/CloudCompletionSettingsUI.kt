/*
 * Declares an extension point for the cloud completion parts of a settings panel. Implementations
 * build the policy, indicator, activation link and code-comments rows, and expose activation and
 * local-model state that the panel can query or observe.
 */
package com.intellij.ml.inline.completion.impl.configuration.ui

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.RowsRange

import javax.swing.JComponent
import javax.swing.JEditorPane

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface CloudCompletionSettingsUI {
  fun Panel.displayCloudCompletionPolicyRow(scope: CoroutineScope): RowsRange

  fun Panel.displayCloudCompletionIndicatorRow(scope: CoroutineScope): Row

  fun Row.displayCloudCompletionActivationLinkRow(scope: CoroutineScope): Cell<JEditorPane>

  /**
   * @return row configured for "Allow Cloud Completion in Code Comments" checkbox
   */
  fun Panel.displayAllowCompletionInCodeComments(): Row

  /**
   * Because this is a StateFlow, readers can get the current value at once and also collect later
   * changes.
   */
  fun isActivateFlow(): StateFlow<Boolean>

  fun navigateToThirdPartyConfigurable(component: JComponent)

  fun isLocalModelSelected(): Boolean
  /**
   * Emits Unit with no value, so a listener re-reads isLocalModelSelected to learn the new state.
   */
  fun isLocalModelSettingUpdated(): Flow<Unit>


  companion object {
    // Implementations are registered under this name and looked up through it.
    val EP_NAME: ExtensionPointName<CloudCompletionSettingsUI> = ExtensionPointName.create("com.intellij.ml.inline.completion.cloudCompletionSettingUI")
  }
}
