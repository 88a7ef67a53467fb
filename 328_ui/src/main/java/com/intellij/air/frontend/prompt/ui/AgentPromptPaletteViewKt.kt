/*
 * Builds the Swing component tree for the agent prompt palette, with one layout for inline hosts
 * and another for every other host mode, chosen by isInlinePrompt(hostMode). Child views are
 * created first and then placed into a prompt composer, a surface panel and a root BorderLayout
 * panel. The provisioning, authentication and onboarding slots are kept so that a local
 * refreshLayout can show each one only while it holds a visible child. refreshLayout runs on every
 * composer size change and once before the view is returned. In non-inline mode the agent lane
 * also works as a handle for dragging the window.
 */
@file:JvmName("AgentPromptPaletteViewKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AirPromptComposerSurfaceView
import com.intellij.air.frontend.prompt.composer.AirPromptComposerView
import com.intellij.air.frontend.prompt.composer.createAirPromptProvisioningSlot
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.ui.ComponentTreeWatcher
import com.intellij.ui.EditorTextField
import com.intellij.ui.WindowMoveListener
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JPanel

fun createAgentPromptPaletteView(
  promptArea: EditorTextField,
  suggestionsPanel: JPanel = JPanel(),
  pinned: () -> Boolean = { false },
  onPromptLibraryClicked: () -> Unit = {},
  onPinClicked: () -> Unit = {},
  onSendRequested: () -> Unit = {},
  hostMode: AgentPromptPaletteHostMode = AgentPromptPaletteHostMode.POPUP,
  voiceInputConfiguration: AgentPromptVoiceInputConfiguration? = null,
  onWindowDragged: () -> Unit = {},
): AgentPromptPaletteView {
  val inlinePromptUi = isInlinePrompt(hostMode)
  // The composer, the provisioning slots and the container borders all use this one inset (8
  // inline, 12 otherwise), which keeps their edges lined up.
  val contentInset = if (inlinePromptUi) 8 else 12
  val promptLibraryView = AgentPromptLibraryView(visible = !inlinePromptUi).also {
    it.onPromptLibraryRequested(onPromptLibraryClicked)
  }
  // Only non-inline palettes get pin state, so inline surface tools are built without it.
  val pinState = if (inlinePromptUi) {
    null
  }
  else {
    AgentPromptPinState(pinned = pinned, onToggle = onPinClicked)
  }
  val surfaceToolsView = AgentPromptSurfaceToolsView(pinState = pinState)
  val addContextView = AgentPromptAddContextView()
  val sendControlView = AgentPromptSendControlView(onSendRequested = onSendRequested)
  val targetSelectorView = AgentPromptTargetSelectorView(hostMode = hostMode)
  val projectSelectorView = AgentPromptProjectSelectorView(hostMode = hostMode)
  // This view takes the components of the add-context, send, suggestions and surface-tools views
  // and the two selector models, so those views must be built first.
  val launchSettingsView = AgentPromptLaunchSettingsView(
    inlinePromptUi,
    addContextComponent = addContextView.component,
    sendButtonComponent = sendControlView.component,
    suggestionsComponent = suggestionsPanel,
    targetSelectorModel = targetSelectorView.model,
    projectSelectorModel = projectSelectorView.model,
    surfaceToolsComponent = surfaceToolsView.component,
    true,
    voiceInputConfiguration = voiceInputConfiguration,
  )
  // The footer starts with empty text and INFO tone until a caller sets a state.
  val footerView = AgentPromptFooterView(
    AgentPromptFooterViewState("", AgentPromptFooterTone.INFO, false),
    inlinePromptUi,
  )
  val promptComposer = AirPromptComposerView(
    promptArea = promptArea,
    topComponent = launchSettingsView.component,
    settingsLaneComponent = launchSettingsView.settingsLaneComponent,
    agentLaneComponent = launchSettingsView.agentLaneComponent,
    bottomLeftComponent = promptLibraryView.component,
    compactActionRow = inlinePromptUi,
    contentInset = contentInset,
    draggableSurface = !inlinePromptUi,
  )

  val authorizationPanel = createAirPromptProvisioningSlot(
    PROMPT_PROVISIONING_GAP,
    PROMPT_PROVISIONING_GAP,
    contentInset,
  )

  // After normal BorderLayout placement, the visible center child is shrunk to its preferred
  // height and centered vertically. For example, if the child is given 60 px and prefers 40, its
  // height becomes 40 and it moves down (60-40)/2 = 10. If it prefers 80, the height stays 60 with
  // no shift, and a height is never negative.
  val authenticationPanel = JPanel(object : BorderLayout() {
    override fun layoutContainer(parent: Container) {
      super.layoutContainer(parent)
      val component = getLayoutComponent(BorderLayout.CENTER)?.takeIf { it.isVisible } ?: return
      val height = component.preferredSize.height.coerceAtMost(component.height).coerceAtLeast(0)
      component.setBounds(
        component.x,
        component.y + (component.height - height) / 2,
        component.width,
        height,
      )
    }
  }).apply {
    isOpaque = false
    // The panel starts hidden, and refreshLayout makes it visible only when one of its children is
    // visible.
    isVisible = false
    border = JBUI.Borders.empty(PROMPT_PROVISIONING_GAP, contentInset, PROMPT_PROVISIONING_GAP, contentInset)
  }

  // In inline mode the gap goes below the slot, and in every other mode it goes above it.
  val provisioningSlot = createAirPromptProvisioningSlot(
    topGap = if (inlinePromptUi) 0 else PROMPT_PROVISIONING_GAP,
    bottomGap = if (inlinePromptUi) PROMPT_PROVISIONING_GAP else 0,
    contentInset = contentInset,
  )
  val topSlotContainer = BorderLayoutPanel().apply {
    isOpaque = false
    addToTop(authorizationPanel)
    addToCenter(provisioningSlot)
  }

  val bottomContainer = BorderLayoutPanel().apply {
    background = JBUI.CurrentTheme.Popup.BACKGROUND
    if (inlinePromptUi) {
      border = JBUI.Borders.empty(0, contentInset)
    }
    addToCenter(footerView.component)
  }

  // Onboarding panels exist only inline; when they are null, listOfNotNull in refreshLayout skips
  // them.
  val onboardingConfirmationPanel = if (inlinePromptUi) {
    createAirPromptProvisioningSlot(bottomGap = PROMPT_ONBOARDING_GAP, contentInset = contentInset)
  }
  else {
    null
  }
  val onboardingOfferPanel = if (inlinePromptUi) {
    createAirPromptProvisioningSlot(topGap = PROMPT_ONBOARDING_GAP, contentInset = contentInset).apply {
      layout = AgentJunieOnboardingOfferLayout()
    }
  }
  else {
    null
  }

  // topSlotContainer goes here only outside inline mode. Inline, the header panel below holds it
  // instead, because a Swing component can have only one parent.
  val promptSurfacePanel = AirPromptComposerSurfaceView(
    promptComposer = promptComposer.component,
    topComponent = if (inlinePromptUi) null else topSlotContainer,
    bottomComponent = bottomContainer,
  ).component

  val rootPanel = JPanel(BorderLayout()).apply {
    if (!inlinePromptUi) {
      name = "air-global-prompt"
    }
    background = JBUI.CurrentTheme.Popup.BACKGROUND
    isOpaque = !inlinePromptUi

    if (inlinePromptUi) {
      val headerContainer = BorderLayoutPanel().apply {
        isOpaque = false
        onboardingConfirmationPanel?.let(::addToTop)
        addToCenter(topSlotContainer)
      }
      add(headerContainer, BorderLayout.NORTH)

      onboardingOfferPanel?.let { add(it, BorderLayout.SOUTH) }
    }

    add(promptSurfacePanel, BorderLayout.CENTER)
  }

  // Each slot is shown only if any child is visible, so an empty slot takes no space. If the
  // authentication panel is visible, it is passed to the composer to replace the message;
  // otherwise null is passed. Revalidation goes up to the root's parent so the host can resize.
  fun refreshLayout() {
    val surfacePanes = listOfNotNull(
      authorizationPanel,
      authenticationPanel,
      provisioningSlot,
      onboardingConfirmationPanel,
      onboardingOfferPanel,
    )
    surfacePanes.forEach { pane ->
      pane.isVisible = pane.components.any(Component::isVisible)
      pane.revalidate()
    }
    promptComposer.showMessageReplacement(authenticationPanel.takeIf(JComponent::isVisible))
    promptSurfacePanel.revalidate()
    rootPanel.revalidate()
    rootPanel.parent?.revalidate()
  }

  // Running the layout once after registering makes the first slot visibility match the slot
  // contents before anything is shown.
  promptComposer.onContentSizeChanged(::refreshLayout)
  refreshLayout()
  promptComposer.installInlineFocusForwarding(promptSurfacePanel)

  surfaceToolsView.updateActions()

  if (!inlinePromptUi) {
    installWindowMoveHandle(
      content = rootPanel,
      handle = launchSettingsView.agentLaneComponent,
      onWindowDragged = onWindowDragged,
    )
  }

  // refreshLayout is exposed so callers can run it again after they add or hide slot contents.
  return AgentPromptPaletteView(
    rootComponent = rootPanel,
    promptComposer = promptComposer,
    promptSurfacePanel = bottomContainer,
    targetSelectorView = targetSelectorView,
    projectSelectorView = projectSelectorView,
    promptLibraryView = promptLibraryView,
    launchSettingsView = launchSettingsView,
    addContextView = addContextView,
    sendControlView = sendControlView,
    footerView = footerView,
    surfaceToolsView = surfaceToolsView,
    authorizationPanel = authorizationPanel,
    authenticationPanel = authenticationPanel,
    provisioningSlot = provisioningSlot,
    onboardingConfirmationPanel = onboardingConfirmationPanel,
    onboardingOfferPanel = onboardingOfferPanel,
    promptSurfaceComponent = promptSurfacePanel,
    refreshLayout = ::refreshLayout,
  )
}

const val PROMPT_PROVISIONING_GAP = 8
const val PROMPT_ONBOARDING_GAP = 16

/**
 * The listener moves the window that holds content when the handle is dragged with the left mouse
 * button only, and it calls onWindowDragged after each move.
 */
private fun installWindowMoveHandle(
  content: JComponent,
  handle: JComponent,
  onWindowDragged: () -> Unit,
) {
  val windowMoveListener = object : WindowMoveListener(content) {
    override fun notifyMoved() {
      onWindowDragged()
    }
  }.apply {
    setLeftMouseButtonOnly(true)
  }
  // The watcher adds the listener to each component it processes in the handle's tree and removes
  // it from each component it unprocesses.
  object : ComponentTreeWatcher(AbstractButton::class.java, ActionButton::class.java) {
    override fun processComponent(component: Component) {
      windowMoveListener.installTo(component)
    }

    override fun unprocessComponent(component: Component?) {
      if (component != null) {
        windowMoveListener.uninstallFrom(component)
      }
    }
  }.register(handle)
}
