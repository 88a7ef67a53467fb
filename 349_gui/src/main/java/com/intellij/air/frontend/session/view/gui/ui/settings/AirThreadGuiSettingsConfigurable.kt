/*
 * Builds the settings page for the chat GUI as one Kotlin UI DSL panel whose controls read from
 * and write to two stores: the AirThreadGuiSettings instance and the AirThreadChatSettings
 * service. Because the class extends BoundSearchableConfigurable, the platform works out reset,
 * apply and modified state from the bindings declared in createPanel, so each bound control is
 * copied into its store only on apply. Private helpers turn enum values and action shortcuts into
 * localized text for combo boxes and comments. Shortcut text and row visibility are read once,
 * when the panel is built.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.settings.AgentThreadLayoutMode
import com.intellij.air.frontend.core.settings.AirThreadChatSettings
import com.intellij.air.frontend.core.settings.ChatFontSize
import com.intellij.air.frontend.core.settings.availableLayoutModes
import com.intellij.air.frontend.core.settings.isChatToolWindowModeEnabled
import com.intellij.air.frontend.prompt.ui.AirPromptShortcutManager
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.components.service
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MAX_LINE_LENGTH_WORD_WRAP
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.impl.DslComponentPropertyInternal
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.intellij.ui.layout.selected
import javax.swing.SwingConstants

/**
 * The bundle title is the display name shown in the settings tree, and the companion constant is
 * the id the platform uses to locate this page.
 */
class AirThreadGuiSettingsConfigurable : BoundSearchableConfigurable(
  ThreadGuiBundle.message("settings.title"),
  JUPYTER_VCS_SETTINGS_ID,
) {
  /**
   * Each call builds a fresh panel over the current stored values. Both stores are fetched up
   * front so every binding lambda below reads and writes the same objects.
   */
  override fun createPanel(): DialogPanel {
    val settings = AirThreadGuiSettings.getInstance()
    val chatSettings = service<AirThreadChatSettings>()
    // Declared before the panel so the width field and its label in the same row can take an
    // enabled condition from this checkbox once it is assigned.
    lateinit var limitChatWidth: JBCheckBox
    return panel {
      group(ThreadGuiBundle.message("settings.chat.group")) {
        row(ThreadGuiBundle.message("settings.chatLayoutMode.label")) {
          // Only the modes returned by availableLayoutModes are offered, so a stored mode outside
          // that list has no matching entry in the combo box.
          comboBox(
            availableLayoutModes(AgentThreadLayoutMode.entries),
            textListCellRenderer("") { mode ->
              mode.chatLayoutModeLabel()
            },
          ).bindItem(
            { chatSettings.chatLayoutMode },
            { mode ->
              if (mode != null) {
                // A null selection is skipped, so the stored mode keeps its previous value instead
                // of being cleared.
                chatSettings.chatLayoutMode = mode
              }
            },
          )
        }
        buttonsGroup {
          row {
            // The row's visibility is decided once, when the panel is built, so the checkbox stays
            // hidden or shown until the page is reopened.
            checkBox(ThreadGuiBundle.message("settings.chatToolWindowSingleTab.checkbox"))
              .bindSelected(
                { chatSettings.chatToolWindowSingleTab },
                chatSettings::setChatToolWindowSingleTab,
              )
              .comment(ThreadGuiBundle.message("settings.chatToolWindowSingleTab.comment"))
          }.visible(isChatToolWindowModeEnabled())
          row {
            checkBox(ThreadGuiBundle.message("settings.preserveEditorTabsPerChat.checkbox"))
              .bindSelected(
                { chatSettings.preserveEditorTabsPerChat },
                chatSettings::setPreserveEditorTabsPerChat,
              )
          }
          row {
            checkBox(ThreadGuiBundle.message("settings.showAirPromptOnEmptyScreen.checkbox"))
              .bindSelected(
                { chatSettings.showAirPromptOnEmptyScreen },
                { chatSettings.showAirPromptOnEmptyScreen = it },
              )
          }
        }
      }
      group(ThreadGuiBundle.message("settings.messages.group")) {
        // Kept in a variable so the change listener can reach the right-hand comment of this same
        // combo box and rewrite it.
        lateinit var fontSize: Cell<ComboBox<ChatFontSize>>
        row(ThreadGuiBundle.message("settings.chatFontSize.label")) {
          // The right-hand comment starts from the stored font size, not from the current
          // selection. The listener then keeps it in step as the user picks other sizes, for
          // example selecting LARGE shows the text for the LARGE description key before anything
          // is applied.
          fontSize = comboBox(
            ChatFontSize.entries,
            textListCellRenderer("") { size ->
              chatFontSizeText(size)
            },
          ).bindItem(
            { chatSettings.chatFontSize },
            { size ->
              if (size != null) {
                chatSettings.chatFontSize = size
              }
            },
          ).commentRight(chatFontSizeDescription(chatSettings.chatFontSize))
            .comment(ThreadGuiBundle.message("settings.chatFontSize.comment"))
            .onChanged { control ->
              val size = control.selectedItem as? ChatFontSize ?: return@onChanged
              // This lambda reads fontSize only when a change fires, which happens after the
              // assignment above has finished. A selection that is null or not a ChatFontSize
              // returns early and leaves the text unchanged.
              fontSize.commentRight?.text = chatFontSizeDescription(size)
            }
        }

        // The radio values are SwingConstants ints, so the bound userPromptAlignment property
        // holds LEFT or RIGHT as an int rather than an enum.
        buttonsGroup(ThreadGuiBundle.message("settings.userPromptAlignment.title")) {
          row {
            radioButton(ThreadGuiBundle.message("settings.userPromptAlignment.left"), SwingConstants.LEFT)
            radioButton(ThreadGuiBundle.message("settings.userPromptAlignment.right"), SwingConstants.RIGHT)
          }
        }.bind(settings::userPromptAlignment)
        row {
          limitChatWidth = checkBox(ThreadGuiBundle.message("settings.chatColumns.checkbox"))
            .bindSelected(settings::limitChatWidth)
            .gap(RightGap.SMALL)
            .component
          // The width value stays bound even while disabled, so a column count typed earlier is
          // still saved when the checkbox is cleared. Six columns sizes the field, not the range
          // of allowed values.
          intTextField()
            .bindIntText(settings::chatWidthColumns)
            .columns(6)
            .gap(RightGap.SMALL)
            .enabledIf(limitChatWidth.selected)
          label(ThreadGuiBundle.message("settings.chatColumns.characters"))
            .enabledIf(limitChatWidth.selected)
        }
        row {
          // The comment fills in the current shortcuts for the two send actions. Reading them
          // happens at build time, so a keymap change shows up only after the page is rebuilt.
          checkBox(ThreadGuiBundle.message("settings.submitShortcuts.queue.checkbox"))
            .bindSelected(settings::queueOnSubmit)
            .comment(
              ThreadGuiBundle.message(
                "settings.submitShortcuts.queue.comment",
                submitShortcutText("Air.Chat.Prompt.Send"),
                submitShortcutText("Air.Chat.Prompt.SendNow"),
              ),
              MAX_LINE_LENGTH_WORD_WRAP,
            )
            .apply {
              // The non-null assertion holds because comment was set in the call just above. The
              // client property sets the comment's preferred wrap width to 20 columns.
              comment!!.putClientProperty(DslComponentPropertyInternal.PREFERRED_COLUMNS_LABEL_WORD_WRAP, 20)
            }
        }
        row {
          checkBox(ThreadGuiBundle.message("settings.playfulRunningStatus.checkbox"))
            .bindSelected(settings::showPlayfulRunningStatus)
            .comment(ThreadGuiBundle.message("settings.playfulRunningStatus.comment"))
        }
        row {
          checkBox(ThreadGuiBundle.message("settings.largeIdleSessionTip.checkbox"))
            .bindSelected(settings::showTokenSavingTips)
            .comment(ThreadGuiBundle.message("settings.largeIdleSessionTip.comment"), MAX_LINE_LENGTH_WORD_WRAP)
        }
        row {
          checkBox(ThreadGuiBundle.message("settings.largeContextTip.checkbox"))
            .bindSelected(settings::showLargeContextTip)
            .comment(ThreadGuiBundle.message("settings.largeContextTip.comment"), MAX_LINE_LENGTH_WORD_WRAP)
        }
        row {
          checkBox(ThreadGuiBundle.message("settings.showAgentThinking.checkbox"))
            .bindSelected(settings::showAgentThinking)
            .comment(ThreadGuiBundle.message("settings.showAgentThinking.comment"))
        }
        row {
          checkBox(ThreadGuiBundle.message("settings.collapseReasoningWhenFinished.checkbox"))
            .bindSelected(settings::collapseReasoningWhenFinished)
            .comment(ThreadGuiBundle.message("settings.collapseReasoningWhenFinished.comment"), MAX_LINE_LENGTH_WORD_WRAP)
        }
        row {
          checkBox(ThreadGuiBundle.message("settings.showPromptSuggestions.checkbox"))
            .bindSelected(settings::showPromptSuggestions)
            .comment(ThreadGuiBundle.message("settings.showPromptSuggestions.comment"), MAX_LINE_LENGTH_WORD_WRAP)
        }
        row {
          checkBox(ThreadGuiBundle.message("settings.sendAutomaticIdeContext.checkbox"))
            .bindSelected(settings::sendAutomaticIdeContext)
            .comment(ThreadGuiBundle.message("settings.sendAutomaticIdeContext.comment"), MAX_LINE_LENGTH_WORD_WRAP)
        }
      }

      // The radio buttons in the first group are bound together to fileAndLinksOpenMode. The
      // checkbox inside that group has its own binding, to openLinkInMainWindowForDetachedChat,
      // and is not one of the radio choices.
      collapsibleGroup(ThreadGuiBundle.message("settings.links.group")) {
        buttonsGroup(ThreadGuiBundle.message("thread.gui.links.settings.file.open.mode")) {
          row {
            // The label key for the same-frame choice is paired with the NEW_TAB value, so the
            // stored mode is NEW_TAB when this button is picked.
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.same.frame"), AirThreadFileAndLinksOpenMode.NEW_TAB)
              .comment(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.same.frame.comment"))
          }
          row {
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.split"), AirThreadFileAndLinksOpenMode.SPLIT)
              .comment(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.split.comment"))
          }
          row {
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.adaptive"), AirThreadFileAndLinksOpenMode.ADAPTIVE)
              .comment(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.adaptive.comment"))
          }.rowComment(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.switch.comment", KeymapUtil.getShortcutText(AirOpenGesture.ALT_CLICK)))
          row {
            checkBox(ThreadGuiBundle.message("thread.gui.links.settings.detached.chat.main.window"))
              .bindSelected(
                settings::openLinkInMainWindowForDetachedChat,
              )
              .comment(ThreadGuiBundle.message("thread.gui.links.settings.detached.chat.switch.comment", KeymapUtil.getShortcutText(AirOpenGesture.CTRL_CLICK)))
          }
        }.bind(settings::fileAndLinksOpenMode)

        buttonsGroup(ThreadGuiBundle.message("thread.gui.links.settings.link.open.mode")) {
          row {
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.ide.browser"), AirThreadLinksOpenMode.INTERNAL_BROWSER)
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.external.browser"), AirThreadLinksOpenMode.EXTERNAL_BROWSER)
          }
        }.bind(settings::linksOpenMode)

          // These rows sit directly under the links group, not inside the link-open buttons group
          // above. The indent only nests the three default-view groups visually under this label.
          row {
            label(ThreadGuiBundle.message("thread.gui.links.settings.default.views"))
          }.topGap(TopGap.SMALL)

          indent {
            buttonsGroup {
              row(ThreadGuiBundle.message("thread.gui.links.settings.default.view.markdown.files")) {
                radioButton(ThreadGuiBundle.message("thread.gui.links.settings.default.view.preview"), AirMarkdownFileDefaultViewMode.PREVIEW)
                radioButton(ThreadGuiBundle.message("thread.gui.links.settings.default.view.source"), AirMarkdownFileDefaultViewMode.SOURCE)
              }
            }.bind(settings::markdownFileDefaultViewMode)

            buttonsGroup {
              row(ThreadGuiBundle.message("thread.gui.links.settings.default.view.local.html.files")) {
                // The rendered choice for local HTML reuses the IDE-browser label key, but it
                // stores AirLocalHtmlFileDefaultViewMode.RENDERED.
                radioButton(ThreadGuiBundle.message("thread.gui.links.settings.open.mode.ide.browser"), AirLocalHtmlFileDefaultViewMode.RENDERED)
                radioButton(ThreadGuiBundle.message("thread.gui.links.settings.default.view.source"), AirLocalHtmlFileDefaultViewMode.SOURCE)
              }
            }.bind(settings::localHtmlFileDefaultViewMode)

            buttonsGroup {
              row(ThreadGuiBundle.message("thread.gui.links.settings.default.view.diff.entries")) {
                radioButton(ThreadGuiBundle.message("thread.gui.links.settings.default.view.diff.viewer"), AirDiffEntriesViewMode.DIFF_VIEWER)
                radioButton(ThreadGuiBundle.message("thread.gui.links.settings.default.view.source"), AirDiffEntriesViewMode.SOURCE)
              }
            }.bind(settings::diffEntriesViewMode)
          }

        // Three choices bind to one remoteMediaOpenMode property. Each radio value must be an
        // AirRemoteMediaOpenMode for the binding to match.
        buttonsGroup {
          row(ThreadGuiBundle.message("thread.gui.links.settings.remote.media")) {
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.remote.media.ask"), AirRemoteMediaOpenMode.ASK)
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.remote.media.download"), AirRemoteMediaOpenMode.DOWNLOAD)
            radioButton(ThreadGuiBundle.message("thread.gui.links.settings.remote.media.never"), AirRemoteMediaOpenMode.NEVER)
          }
        }.bind(settings::remoteMediaOpenMode)
      }.expanded = false
    }
  }

  /**
   * The when has no else branch, so it must cover every ChatFontSize entry. A new entry stops
   * compilation until it gets a label key here and in chatFontSizeDescription.
   */
  private fun chatFontSizeText(size: ChatFontSize): String {
    return ThreadGuiBundle.message(
      when (size) {
        ChatFontSize.SMALL -> "settings.chatFontSize.small"
        ChatFontSize.MEDIUM -> "settings.chatFontSize.medium"
        ChatFontSize.LARGE -> "settings.chatFontSize.large"
        ChatFontSize.LARGER -> "settings.chatFontSize.larger"
      },
    )
  }

  private fun chatFontSizeDescription(size: ChatFontSize): String {
    return ThreadGuiBundle.message(
      when (size) {
        ChatFontSize.SMALL -> "settings.chatFontSize.small.description"
        ChatFontSize.MEDIUM -> "settings.chatFontSize.medium.description"
        ChatFontSize.LARGE -> "settings.chatFontSize.large.description"
        ChatFontSize.LARGER -> "settings.chatFontSize.larger.description"
      },
    )
  }

  /**
   * Takes the first keyboard shortcut registered for the action id with the prompt shortcut
   * manager. An empty result, meaning no shortcut is assigned, becomes the bundle's not-assigned
   * text, so the comment never shows a blank placeholder.
   */
  private fun submitShortcutText(actionId: String): String {
    return KeymapUtil.getFirstKeyboardShortcutText(AirPromptShortcutManager.getShortcutSet(actionId))
      .ifEmpty { ThreadGuiBundle.message("chat.shortcut.not.assigned.text") }
  }

  /**
   * Used as the combo-box renderer for layout modes. Like the font-size helpers, it has no else
   * branch, so a new AgentThreadLayoutMode entry must be given a label here.
   */
  private fun AgentThreadLayoutMode.chatLayoutModeLabel(): String {
    return when (this) {
      AgentThreadLayoutMode.IDE -> ThreadGuiBundle.message("settings.chatLayoutMode.ide")
      AgentThreadLayoutMode.CHAT_TOOLWINDOW -> ThreadGuiBundle.message("settings.chatLayoutMode.chat.toolwindow")
      AgentThreadLayoutMode.SESSIONS_TOOLWINDOW -> ThreadGuiBundle.message("settings.chatLayoutMode.sessions.toolwindow")
    }
  }

  companion object {
    /**
     * This id is passed to the base constructor and identifies the page in the settings tree and
     * in search.
     */
    private const val JUPYTER_VCS_SETTINGS_ID: String = "air.chat.gui.settings"
  }
}
