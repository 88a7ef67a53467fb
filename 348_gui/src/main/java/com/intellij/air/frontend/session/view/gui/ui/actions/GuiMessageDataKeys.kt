/*
 * Holds the action group ids and data keys shared by message components and their toolbar actions.
 * A provider and an action see the same value only when both use the key object defined here.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.openapi.actionSystem.DataKey
import javax.swing.JComponent

internal object GuiMessageDataKeys {
  const val ACTIONS_GROUP_ID: String = "Air.ThreadGui.Message.Actions"
  const val USER_MESSAGE_METADATA_ACTIONS_GROUP_ID: String = "Air.ThreadGui.UserMessage.MetadataActions"
  const val EDIT_FILE_ACTIONS_GROUP_ID: String = "Air.ThreadGui.Edit.Actions"
  const val AGENT_RESPONSE_ACTIONS_GROUP_ID: String = "Air.ThreadGui.AgentResponse.Actions"
  const val PLAN_ACTIONS_GROUP_ID: String = "Air.ThreadGui.Plan.Actions"

  /**
   * Typed as JComponent, so each action casts it to the component interface it needs, such as
   * EditableUserMessageComponent or GoalMessageComponent.
   */
  val MESSAGE_COMPONENT: DataKey<JComponent> = DataKey.create("Air.ThreadGui.Message.Component")
  val COPY_TO_CLIPBOARD_SOURCE: DataKey<CopyToClipboardSource> = DataKey.create("Air.ThreadGui.CopyToClipboard.Source")
  val EDIT_FILE_CONTEXT: DataKey<EditFileActionContext> = DataKey.create("Air.ThreadGui.EditFile.Context")
  val EDIT_USER_MESSAGE_HANDLER: DataKey<EditUserMessageHandler> = DataKey.create("Air.ThreadGui.EditUserMessage.Handler")
}
