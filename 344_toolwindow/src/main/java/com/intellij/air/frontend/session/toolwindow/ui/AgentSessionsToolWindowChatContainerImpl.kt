/*
 * Wraps the agent sessions tool window's content in a card panel that holds the original sessions
 * panel and, once set, one chat component, so the view can flip between the two. The card panel is
 * installed lazily by canHostChat; until that succeeds, showChat and showSessions return at once.
 * Switching cards also updates the showingChat flow, the stripe title, the tab display name, a
 * clickable title label in the header and a show-sessions toolbar. The header's side component and
 * tab visibility are saved on the first showChat and put back by showSessions.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.thread.view.AgentSessionsToolWindowChatContainer
import com.intellij.air.ui.AgentSessionsToolWindowShortcut
import com.intellij.air.ui.installAgentSessionsToolWindowShortcuts
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.impl.content.ToolWindowContentUi
import com.intellij.toolWindow.ToolWindowHeader
import com.intellij.ui.content.impl.ContentManagerImpl
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Project service that hosts a chat UI in the agent sessions tool window and
 * switches between the chat and sessions-list views.
 */
@Service(Service.Level.PROJECT)
class AgentSessionsToolWindowChatContainerImpl(
  private val project: Project,
) : AgentSessionsToolWindowChatContainer {
  /**
   * Starts false and is reset to false when the card panel is installed; only showChat sets it to
   * true.
   */
  private val mutableShowingChat = MutableStateFlow(false)
  override val showingChat: StateFlow<Boolean> = mutableShowingChat

  /**
   * Stays null until installCardPanel succeeds; non-null means the tool window content component
   * has already been replaced.
   */
  private var cardPanel: JPanel? = null
  private var cardLayout: CardLayout? = null
  private var chatComponent: JComponent? = null
  /**
   * Called only when focus is requested, so it can return whichever component is current at that
   * moment.
   */
  private var chatPreferredFocus: (() -> JComponent?)? = null
  /**
   * Shortcut registration for the current chat component; it is disposed whenever that component
   * is replaced or removed.
   */
  private var chatShortcuts: Disposable? = null
  private var chatTitle: String? = null

  /**
   * Created once and reused; only its wrapper component is attached to or detached from the
   * header.
   */
  private var showSessionsToolbar: ActionToolbar? = null
  private var showSessionsToolbarComponent: JComponent? = null
  private var showSessionsToolbarHeader: ToolWindowHeader? = null

  /**
   * Ensures the original header state is captured once, so repeated showChat calls don't record
   * the installed label as the state to restore.
   */
  private var sessionHeaderInstalled: Boolean = false
  private var sessionHeaderLabel: AgentSessionHeaderLabel? = null
  private var previousHeaderSideComponent: JComponent? = null
  private var previousTabComponentVisible: Boolean = true

  override val hasChat: Boolean
    get() = chatComponent != null

  /**
   * Null while the sessions card is visible, even if a chat component exists.
   */
  override val shownChatPreferredFocusedComponent: JComponent?
    get() = if (showingChat.value) chatPreferredFocus?.invoke() else null

  fun canHostChat(): Boolean {
    // A failed install is not remembered, so each call retries until the tool window and its
    // sessions content exist.
    return cardPanel != null || installCardPanel()
  }

  /**
   * Sets the chat component to show. The host tool window must be available; if it isn't,
   * the call is a no-op.
   */
  fun setChatComponent(
    component: JComponent,
    title: String,
    preferredFocusedComponent: () -> JComponent,
  ) {
    if (!canHostChat()) return

    // Updated even when the same component is passed again.
    chatPreferredFocus = preferredFocusedComponent

    val panel = checkNotNull(cardPanel)
    // Identity check: passing the current component again only refreshes the title and focus
    // supplier, avoiding a second shortcut registration.
    if (chatComponent !== component) {
      val oldComponent = chatComponent
      if (oldComponent != null && oldComponent.parent === panel) {
        panel.remove(oldComponent)
      }
      chatShortcuts?.let(Disposer::dispose)
      chatComponent = component
      chatShortcuts = component.installAgentSessionsToolWindowShortcuts(
        AgentSessionsToolWindowShortcut.SHOW_SESSIONS,
        AgentSessionsToolWindowShortcut.SELECT_SESSION,
      )
      // Adding the card does not show it; showChat has to be called.
      panel.add(component, CARD_CHAT)
      panel.revalidate()
      panel.repaint()
    }
    // Runs after chatComponent is assigned, because setChatTitle ignores titles while no chat is
    // set.
    setChatTitle(title)
  }

  fun setChatTitle(title: String) {
    // A title given before any chat component is dropped, not stored.
    if (chatComponent == null) {
      return
    }
    chatTitle = title
    updateToolWindowTitle()
  }

  /**
   * Removes the chat component and returns to the sessions list view.
   */
  fun removeChatComponent(component: JComponent) {
    val panel = cardPanel ?: return
    // Ignores removal of a component that has already been replaced by a newer chat.
    if (chatComponent !== component) {
      return
    }
    panel.remove(component)
    chatShortcuts?.let(Disposer::dispose)
    chatShortcuts = null
    chatComponent = null
    chatPreferredFocus = null
    chatTitle = null
    // chatTitle is already null here, so the stripe title and tab name fall back to their
    // defaults.
    showSessions()
    panel.revalidate()
    panel.repaint()
  }

  /**
   * Shows the chat page in the tool window.
   */
  override fun showChat(requestFocus: Boolean) {
    // Returns without changing the flow when there is no card panel or no chat.
    val layout = cardLayout ?: return
    val panel = cardPanel ?: return
    val chat = chatComponent ?: return
    layout.show(panel, CARD_CHAT)
    if (requestFocus) {
      // Falls back to the chat component itself when the supplier is missing or returns null.
      IdeFocusManager.getInstance(project).requestFocusInProject(chatPreferredFocus?.invoke() ?: chat, project)
    }
    // Must be set before updateToolWindowTitle, which reads showingChat.value to pick the title.
    mutableShowingChat.value = true
    updateToolWindowTitle()
    // chatTitle is non-null here because setChatComponent always sets the title right after
    // assigning the chat.
    installSessionHeader()
    installShowSessionsToolbar()
    project.service<AgentThreadsChromeUpdater>().scheduleUpdate()
  }

  /**
   * Shows the sessions list page in the tool window.
   */
  override fun showSessions() {
    val layout = cardLayout ?: return
    val panel = cardPanel ?: return
    layout.show(panel, CARD_SESSIONS)
    mutableShowingChat.value = false
    updateToolWindowTitle()
    uninstallShowSessionsToolbar()
    uninstallSessionHeader()
    project.service<AgentThreadsChromeUpdater>().scheduleUpdate()
  }

  private fun installCardPanel(): Boolean {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(AGENT_SESSIONS_TOOL_WINDOW_ID) ?: return false
    val content = agentSessionsContent(toolWindow) ?: return false
    // Proceeds only while the content still holds the sessions panel; later calls are prevented by
    // the cardPanel check in canHostChat.
    val sessionsPanel = content.component as? AgentThreadsToolWindowPanel ?: return false

    val layout = CardLayout()
    val panel = JPanel(layout)
    panel.add(sessionsPanel, CARD_SESSIONS)
    // The sessions panel moves into the card panel, which then becomes the tool window content.
    content.component = panel

    cardLayout = layout
    cardPanel = panel
    mutableShowingChat.value = false
    return true
  }

  private fun installShowSessionsToolbar() {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(AGENT_SESSIONS_TOOL_WINDOW_ID) ?: return
    val header = agentSessionsHeader(toolWindow) ?: return
    val toolbar = showSessionsToolbar ?: createShowSessionsToolbar().also {
      showSessionsToolbar = it
    }
    // If the tool window now has a different header, the wrapper is detached from the old one
    // first.
    if (showSessionsToolbarHeader !== header) {
      uninstallShowSessionsToolbar()
      showSessionsToolbarHeader = header
    }

    // The toolbar's actions resolve their data context from the content manager component.
    toolbar.setTargetComponent(toolWindow.contentManager.component)
    val component = showSessionsToolbarComponent ?: createCenteredToolbarComponent(toolbar).also {
      showSessionsToolbarComponent = it
    }
    // Skips re-adding when the wrapper is already in this header, so repeated showChat calls don't
    // duplicate it.
    if (component.parent !== header) {
      header.add(component, BorderLayout.BEFORE_LINE_BEGINS)
    }
    header.revalidate()
    header.repaint()
  }

  private fun uninstallShowSessionsToolbar() {
    val component = showSessionsToolbarComponent ?: return
    val header = showSessionsToolbarHeader
    if (header != null && component.parent === header) {
      header.remove(component)
      header.revalidate()
      header.repaint()
    }
    // The toolbar and its wrapper are kept for reuse on the next showChat.
    showSessionsToolbarHeader = null
  }

  private fun createShowSessionsToolbar(): ActionToolbar {
    // Throws IllegalStateException if the action is not registered.
    val action = checkNotNull(ActionManager.getInstance().getAction("AgentThreads.ShowSessions"))
    return ActionManager.getInstance().createActionToolbar(
      "ToolwindowTitle",
      DefaultActionGroup(listOf(action)),
      true,
    ).also {
      it.layoutStrategy = ToolbarLayoutStrategy.NOWRAP_STRATEGY
      it.setReservePlaceAutoPopupIcon(false)
      it.component.isOpaque = false
      // Not focusable, so the button does not take focus from the chat.
      it.component.isFocusable = false
      it.component.border = JBUI.Borders.emptyLeft(8)
    }
  }

  private fun createCenteredToolbarComponent(toolbar: ActionToolbar): JComponent {
    // A GridBagLayout with default constraints centers the toolbar vertically within the header.
    return JPanel(GridBagLayout()).also { wrapper ->
      wrapper.isOpaque = false
      wrapper.isFocusable = false
      wrapper.border = JBUI.Borders.empty()
      wrapper.add(toolbar.component)
    }
  }

  private fun installSessionHeader() {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(AGENT_SESSIONS_TOOL_WINDOW_ID) ?: return
    val header = agentSessionsHeader(toolWindow) ?: return
    val contentUi = (toolWindow.contentManager as? ContentManagerImpl)?.ui as? ToolWindowContentUi ?: return

    // Records the original side component and tab visibility only on the first install.
    if (!sessionHeaderInstalled) {
      previousHeaderSideComponent = header.sideComponent
      previousTabComponentVisible = contentUi.tabComponent.isVisible
      sessionHeaderInstalled = true
    }

    // A new label replaces the previous one on every call.
    contentUi.tabComponent.isVisible = false
    // Clicking the label opens the select-session popup anchored on the label, using the label's
    // data context.
    val label = AgentSessionHeaderLabel(contentUi, checkNotNull(chatTitle)) { anchor ->
      val dataContext = DataManager.getInstance().getDataContext(anchor)
      toolWindow.showAgentThreadsSelectSessionPopup(anchor, dataContext)
    }
    sessionHeaderLabel = label
    header.sideComponent = label
  }

  private fun uninstallSessionHeader() {
    if (!sessionHeaderInstalled) {
      return
    }
    // If the tool window or header is gone, returns without clearing the flag, so a later call can
    // still restore the saved state.
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(AGENT_SESSIONS_TOOL_WINDOW_ID) ?: return
    val header = agentSessionsHeader(toolWindow) ?: return
    val contentUi = (toolWindow.contentManager as? ContentManagerImpl)?.ui as? ToolWindowContentUi ?: return

    contentUi.tabComponent.isVisible = previousTabComponentVisible
    header.sideComponent = previousHeaderSideComponent
    contentUi.update()
    header.revalidate()
    header.repaint()

    sessionHeaderLabel = null
    previousHeaderSideComponent = null
    sessionHeaderInstalled = false
  }

  private fun updateToolWindowTitle() {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(AGENT_SESSIONS_TOOL_WINDOW_ID) ?: return
    // For example, with the chat shown and title "A", the stripe title, tab name and header label
    // all read "A"; on the sessions card they revert to the bundle title, agentSessionsTabName and
    // null.
    toolWindow.stripeTitle = chatTitle.takeIf { showingChat.value } ?: AgentThreadsBundle.message("toolwindow.title")
    agentSessionsContent(toolWindow)?.displayName =
      chatTitle.takeIf { showingChat.value } ?: agentSessionsTabName(toolWindow)
    sessionHeaderLabel?.setText(chatTitle.takeIf { showingChat.value })
  }

  private companion object {
    /**
     * Used for every tool window lookup in this class.
     */
    private const val AGENT_SESSIONS_TOOL_WINDOW_ID: String = "air.threads"
    private const val CARD_SESSIONS: String = "sessions"
    private const val CARD_CHAT: String = "chat"
  }
}
