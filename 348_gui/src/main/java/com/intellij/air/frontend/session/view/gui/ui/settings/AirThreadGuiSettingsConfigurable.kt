/*
 * Builds the settings page for the chat thread GUI with the Kotlin UI DSL and binds each control
 * to a property of AirThreadGuiSettings, except the tool-window checkbox, which is bound to the
 * AgentSettings service. BoundSearchableConfigurable runs the resulting DialogPanel, whose
 * bindings copy stored values into the controls and write edited values back when the page is
 * applied. Options are grouped into a messages group and a collapsible links group that starts
 * collapsed. A private helper turns prompt action ids into shortcut text shown in one of the
 * hints.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.air.frontend.session.view.gui.ui.markdown.ALT_CLICK
import com.intellij.air.frontend.session.view.gui.ui.markdown.CTRL_CLICK
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptShortcutManager
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.MAX_LINE_LENGTH_NO_WRAP
import com.intellij.ui.dsl.builder.MAX_LINE_LENGTH_WORD_WRAP
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.impl.DslComponentPropertyInternal
import com.intellij.ui.layout.selected
import javax.swing.SwingConstants

/**
 * The page title comes from the message bundle, and the help topic is the id held in the companion
 * object.
 */
class AirThreadGuiSettingsConfigurable :
  BoundSearchableConfigurable(
    displayName = ThreadGuiInterfaceBundle.message("settings.title"),
    helpTopic = JUPYTER_VCS_SETTINGS_ID,
  ) {
  override fun createPanel(): DialogPanel {
    // Both settings objects are fetched once per panel build, and every binding below reads and
    // writes these same instances.
    val settings = AirThreadGuiSettings.getInstance()
    val agentSettings = service<AgentSettings>()
    // This is declared outside the row so the text field and label built later in the same row can
    // use its selected state; the row lambda assigns it before those calls read it.
    lateinit var limitChatWidth: JBCheckBox
    return panel {
      row {
        // This option is bound through a getter lambda and an explicit setter reference rather
        // than one property reference.
        checkBox(ThreadGuiInterfaceBundle.message("settings.openChatInToolWindow.checkbox"))
          .bindSelected({ agentSettings.openChatInToolWindow }, agentSettings::setOpenChatInToolWindow)
      }

      group(ThreadGuiInterfaceBundle.message("settings.messages.group")) {
        // Each radio button carries a SwingConstants int, so userPromptAlignment ends up holding
        // SwingConstants.LEFT or SwingConstants.RIGHT.
        buttonsGroup(ThreadGuiInterfaceBundle.message("settings.userPromptAlignment.title")) {
          row {
            radioButton(ThreadGuiInterfaceBundle.message("settings.userPromptAlignment.left"), SwingConstants.LEFT)
            radioButton(ThreadGuiInterfaceBundle.message("settings.userPromptAlignment.right"), SwingConstants.RIGHT)
          }
        }.bind(settings::userPromptAlignment)

        row {
          limitChatWidth = checkBox(ThreadGuiInterfaceBundle.message("settings.chatColumns.checkbox"))
            .bindSelected(settings::limitChatColumns)
            .gap(RightGap.SMALL)
            .component
          // The column count field and its label are enabled only while the checkbox is ticked,
          // and they follow the checkbox as soon as it is toggled, before anything is applied.
          intTextField()
            .bindIntText(settings::chatColumns)
            .columns(6)
            .gap(RightGap.SMALL)
            .enabledIf(limitChatWidth.selected)
          label(ThreadGuiInterfaceBundle.message("settings.chatColumns.characters"))
            .enabledIf(limitChatWidth.selected)
        }

        row {
          // The two shortcut texts fill the message's first and second arguments in that order:
          // the Send action, then the SendNow action.
          checkBox(ThreadGuiInterfaceBundle.message("settings.submitShortcuts.queue.checkbox"))
            .bindSelected(settings::queueFollowUpsWithSendShortcut)
            .comment(
              ThreadGuiInterfaceBundle.message(
                "settings.submitShortcuts.queue.comment",
                submitShortcutText("Air.Chat.Prompt.Send"),
                submitShortcutText("Air.Chat.Prompt.SendNow"),
              ),
              MAX_LINE_LENGTH_WORD_WRAP,
            )
            .apply {
              // The comment was created by the call just above, so it is not null here; this caps
              // its preferred wrapping width at 20 columns.
              comment!!.putClientProperty(DslComponentPropertyInternal.PREFERRED_COLUMNS_LABEL_WORD_WRAP, 20)
            }
        }

        row {
          checkBox(ThreadGuiInterfaceBundle.message("settings.playfulRunningStatus.checkbox"))
            .bindSelected(settings::playfulRunningStatus)
            .comment(ThreadGuiInterfaceBundle.message("settings.playfulRunningStatus.comment"))
        }
      }

      // The expanded flag is set to false once the group is built, so the link options stay hidden
      // until the user expands them.
      collapsibleGroup(ThreadGuiInterfaceBundle.message("settings.links.group")) {
        // Every radio button in this group carries an AirThreadFileAndLinksOpenMode value, and the
        // group binds to fileAndLinksOpenMode. The checkbox row inside it has its own binding to
        // detachedChatMainWindow.
        buttonsGroup(ThreadGuiInterfaceBundle.message("thread.gui.links.settings.file.open.mode")) {
          row {
            radioButton(
              ThreadGuiInterfaceBundle.message("thread.gui.links.settings.open.mode.same.frame"),
              AirThreadFileAndLinksOpenMode.NEW_TAB,
            )
            radioButton(
              ThreadGuiInterfaceBundle.message("thread.gui.links.settings.open.mode.split"),
              AirThreadFileAndLinksOpenMode.SPLIT,
            ).gap(RightGap.SMALL)
            // The comment sits between the split and adaptive buttons and does not wrap, so it
            // reads as a note on the split option.
            comment(
              ThreadGuiInterfaceBundle.message("thread.gui.links.settings.open.mode.split.default"),
              MAX_LINE_LENGTH_NO_WRAP,
            )
            radioButton(
              ThreadGuiInterfaceBundle.message("thread.gui.links.settings.open.mode.adaptive"),
              AirThreadFileAndLinksOpenMode.ADAPTIVE,
            )
          }.rowComment(
            ThreadGuiInterfaceBundle.message(
              "thread.gui.links.settings.open.mode.switch.comment",
              KeymapUtil.getShortcutText(ALT_CLICK),
            ),
          )

          row {
            checkBox(ThreadGuiInterfaceBundle.message("thread.gui.links.settings.detached.chat.main.window"))
              .bindSelected(settings::detachedChatMainWindow)
          }.rowComment(
            ThreadGuiInterfaceBundle.message(
              "thread.gui.links.settings.detached.chat.switch.comment",
              KeymapUtil.getShortcutText(CTRL_CLICK),
            ),
          )
        }.bind(settings::fileAndLinksOpenMode)

        buttonsGroup(ThreadGuiInterfaceBundle.message("thread.gui.links.settings.link.open.mode")) {
          row {
            radioButton(
              ThreadGuiInterfaceBundle.message("thread.gui.links.settings.open.mode.ide.browser"),
              AirThreadLinksOpenMode.INTERNAL_BROWSER,
            )
            radioButton(
              ThreadGuiInterfaceBundle.message("thread.gui.links.settings.open.mode.external.browser"),
              AirThreadLinksOpenMode.EXTERNAL_BROWSER,
            )
          }
        }.bind(settings::linksOpenMode)

        row {
          label(ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.views"))
        }.topGap(TopGap.SMALL)

        // These three groups have no titles. Each row label names the kind of file, and each group
        // binds to its own default view property.
        indent {
          buttonsGroup {
            row(ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.markdown.files")) {
              radioButton(
                ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.preview"),
                AirMarkdownFileDefaultViewMode.PREVIEW,
              )
              radioButton(
                ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.source"),
                AirMarkdownFileDefaultViewMode.SOURCE,
              )
            }
          }.bind(settings::markdownFileDefaultViewMode)

          buttonsGroup {
            row(ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.local.html.files")) {
              // The rendered option reuses the IDE browser label from the link open mode group.
              radioButton(
                ThreadGuiInterfaceBundle.message("thread.gui.links.settings.open.mode.ide.browser"),
                AirLocalHtmlFileDefaultViewMode.RENDERED,
              )
              radioButton(
                ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.source"),
                AirLocalHtmlFileDefaultViewMode.SOURCE,
              )
            }
          }.bind(settings::localHtmlFileDefaultViewMode)

          buttonsGroup {
            row(ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.diff.entries")) {
              radioButton(
                ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.diff.viewer"),
                AirDiffEntriesViewMode.DIFF_VIEWER,
              )
              radioButton(
                ThreadGuiInterfaceBundle.message("thread.gui.links.settings.default.view.source"),
                AirDiffEntriesViewMode.SOURCE,
              )
            }
          }.bind(settings::diffEntriesViewMode)
        }
      }.expanded = false
    }
  }

  /**
   * Looks up the action's shortcut set in AirPromptShortcutManager and returns the text of its
   * first keyboard shortcut. If no keyboard shortcut exists the text is empty, so the bundle's
   * not-assigned message is shown in its place.
   */
  private fun submitShortcutText(actionId: String): String {
    return KeymapUtil.getFirstKeyboardShortcutText(AirPromptShortcutManager.getShortcutSet(actionId)).ifEmpty {
      ThreadGuiInterfaceBundle.message("chat.shortcut.not.assigned.text")
    }
  }

  companion object {
    /**
     * Passed to the superclass as the help topic.
     */
    private const val JUPYTER_VCS_SETTINGS_ID = "air.chat.gui.settings"
  }
}
