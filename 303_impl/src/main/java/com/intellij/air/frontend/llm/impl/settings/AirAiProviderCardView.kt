/*
 * Builds and rebuilds one rounded settings card for an AI provider. It shows a leading icon, a
 * title (plain or a link, optionally followed by an external-link icon), an optional word-wrapping
 * HTML subtitle, and a trailing row holding a selector combo box, action buttons or links, and an
 * overflow button. render discards all children and rebuilds from a presentation, and user input
 * leaves only through the performAction, selectItem and showOverflow callbacks. Layout has two
 * cooperating passes: the subtitle pane recomputes its wrapped height when resized, and
 * updateSelectorLayout sizes the combo box to the width the labels leave free, rerun on card
 * resize, content resize and after each render.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.ItemEvent
import java.awt.event.KeyEvent

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.ListCellRenderer
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import javax.swing.text.View

import kotlin.math.ceil

/**
 * Holds one card whose content is replaced on every render call; callbacks receive the clicked
 * action, the selected item id, or the overflow button to anchor a popup.
 */
internal class AirAiProviderCardView(
  private val performAction: (AirAiProviderCardAction) -> Unit,
  private val selectItem: (String) -> Unit,
  private val showOverflow: ((JComponent) -> Unit)? = null,
) {
  val component: BackgroundRoundedPanel = BackgroundRoundedPanel(JBUI.scale(12), BorderLayout(JBUI.scale(10), 0))
  /**
   * Unwrapped single-line width of the subtitle, written by createSubtitle; reset to 0 in render
   * so a card without a subtitle measures only its title.
   */
  private var subtitleNaturalWidth: Int = 0

  /**
   * Set as a side effect of createSelector during render and read afterwards; the renderer also
   * reads it for enabled state.
   */
  private var selector: ComboBox<AirAiProviderCardSelectorItem>? = null

  /**
   * Closure that resizes the current selector; null when the card has no selector, so resize
   * handling then only relayouts.
   */
  private var updateSelectorLayout: (() -> Unit)? = null

  init {
    component.background = providerCardBackground()
    component.border = JBUI.Borders.empty(8, 12)
    component.maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
    // Registered once for the card's lifetime, so it serves every later render; deferred so
    // children have their new sizes before the selector width is recomputed.
    component.addComponentListener(object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) {
        SwingUtilities.invokeLater {
          component.doLayout()
          updateSelectorLayout?.invoke()
        }
      }
    })
  }

  fun render(presentation: AirAiProviderCardPresentation) {
    val previousSelector = selector
    // Focus must be read before removeAll, because removing the old combo box drops its focus.
    val restoreSelectorFocus = previousSelector?.isFocusOwner == true
    component.removeAll()
    subtitleNaturalWidth = 0
    // Cleared before building so that createTrailing can set a new value, and a render without a
    // selector leaves both fields null.
    selector = null
    updateSelectorLayout = null

    val leading = JBLabel(presentation.leadingIcon).also { it.name = "air-ai-provider-card-icon" }
    component.add(leading, BorderLayout.WEST)

    val title = createTitle(presentation)
    val subtitle = presentation.subtitle?.let(::createSubtitle)
    val labels = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      isOpaque = false
      title.alignmentX = Component.LEFT_ALIGNMENT
      add(title)
      subtitle?.alignmentX = Component.LEFT_ALIGNMENT
      if (subtitle != null) add(subtitle)
      // Zero minimum width lets the card width constrain the wrapping text.
      minimumSize = Dimension(0, preferredSize.height)
    }
    // Creating the trailing row sets selector, so it must run before selector is read below.
    val trailing = createTrailing(presentation)

    val content = JPanel(GridBagLayout()).apply {
      isOpaque = false
    }
    // The labels column takes all extra width and both axes of fill, while the trailing row keeps
    // its preferred width on the right.
    content.add(labels, GridBagConstraints().apply {
      gridx = 0
      weightx = 1.0
      weighty = 1.0
      fill = GridBagConstraints.BOTH
      anchor = GridBagConstraints.NORTHWEST
    })
    if (trailing != null) {
      content.add(trailing, GridBagConstraints().apply {
        gridx = 1
        weightx = 0.0
        anchor = GridBagConstraints.EAST
        insets = Insets(0, JBUI.scale(10), 0, 0)
      })
    }

    val currentSelector = selector
    updateSelectorLayout = currentSelector?.let { comboBox ->
      trailing?.let { trailingComponent ->
        val naturalLabelsWidth = maxOf(title.preferredSize.width, subtitleNaturalWidth)
        // Width of everything in the trailing row except the combo box (buttons, struts); for a
        // 400 px row with a 300 px combo this is 100.
        val fixedTrailingWidth = trailingComponent.preferredSize.width - comboBox.preferredSize.width
        val update = { updateSelectorWidth(content, trailingComponent, naturalLabelsWidth, fixedTrailingWidth, comboBox) }
        // Attached to this render's new content panel, which is dropped on the next render
        // together with its listener.
        content.addComponentListener(object : ComponentAdapter() {
          override fun componentResized(event: ComponentEvent) = update()
        })
        update
      }
    }

    component.add(content, BorderLayout.CENTER)
    // When the card already has a size, layout and selector width are applied at once to avoid a
    // visible jump; otherwise only the deferred pass below runs.
    if (component.width > 0) {
      component.doLayout()
      updateSelectorLayout?.invoke()
    }
    SwingUtilities.invokeLater {
      // Skips the deferred pass if another render has already replaced the selector or the content
      // panel before it ran.
      if (selector === currentSelector && content.parent === component) {
        component.doLayout()
        updateSelectorLayout?.invoke()
      }
    }
    // Accessible name combines title and subtitle text through a bundle message, or falls back to
    // the title alone when there is no subtitle text.
    component.accessibleContext.accessibleName =
      presentation.subtitle?.text?.let { AirLlmBundle.message("settings.ai.providers.card.accessible.name", presentation.title, it) }
      ?: presentation.title
    component.revalidate()
    component.repaint()
    // Returns focus to the new combo box if the old one had it, so keyboard users keep their place
    // across re-renders.
    if (restoreSelectorFocus) currentSelector?.requestFocusInWindow()
  }

  private fun createTitle(presentation: AirAiProviderCardPresentation): JComponent {
    val title = if (presentation.titleAction != null) {
      ActionLink(presentation.title) {
        performAction(presentation.titleAction)
      }.apply {
        isFocusable = true
        isRolloverEnabled = false
        font = UIUtil.getLabelFont()
        foreground = UIUtil.getLabelForeground()
        horizontalAlignment = SwingConstants.LEFT
      }
    }
    else {
      JBLabel(presentation.title)
    }
    title.name = "air-ai-provider-card-title"
    // Title height is at least the leading icon height, so a one-line title lines up with the
    // icon.
    title.preferredSize = Dimension(
      title.preferredSize.width,
      maxOf(title.preferredSize.height, presentation.leadingIcon.iconHeight),
    )
    // Without a trailing title action the bare title is returned; otherwise title, a 4 px strut
    // and an external-link icon are placed in a row.
    val trailingAction = presentation.titleTrailingAction ?: return title
    val icon = ActionLink().apply {
      name = "air-ai-provider-card-title-action"
      isFocusable = true
      setExternalLinkIcon()
      setToolTipText(HtmlChunk.text(trailingAction.text))
      accessibleContext.accessibleName = trailingAction.text
      addActionListener { performAction(trailingAction) }
    }
    return JPanel().apply {
      layout = BoxLayout(this, BoxLayout.X_AXIS)
      isOpaque = false
      add(title)
      add(Box.createHorizontalStrut(JBUI.scale(4)))
      add(icon)
    }
  }

  private fun createSubtitle(text: AirAiProviderCardText): JComponent {
    val action = text.action
    val pane = JEditorPane().apply {
      name = "air-ai-provider-card-subtitle"
      // Word-wrapping view factory lets long subtitles break across lines inside the narrow labels
      // column.
      editorKit = HTMLEditorKitBuilder().withWordWrapViewFactory().build()
      isEditable = false
      // Focusable only when there is an action, which is what makes the Enter and Space bindings
      // below reachable.
      isFocusable = action != null
      isOpaque = false
      background = null
      border = JBUI.Borders.empty()
      margin = JBUI.emptyInsets()
      font = UIUtil.getLabelFont()
      // Render the HTML with the component's font and foreground.
      putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true)
      // Tone picks the text colour: normal label, context-help grey, or theme error colour.
      foreground = when (text.tone) {
        AirAiProviderCardTone.PRIMARY -> UIUtil.getLabelForeground()
        AirAiProviderCardTone.SECONDARY -> UIUtil.getContextHelpForeground()
        AirAiProviderCardTone.ERROR -> JBUI.CurrentTheme.Label.errorForeground()
      }
      text.details?.let { details ->
        setToolTipText(HtmlChunk.text(details))
        accessibleContext.accessibleDescription = details
      }
      if (action != null) {
        addHyperlinkListener { event ->
          if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) performAction(action)
        }
        // Enter and Space trigger the same action as clicking the hyperlink, but only while the
        // pane itself has focus.
        registerKeyboardAction({ performAction(action) }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED)
        registerKeyboardAction({ performAction(action) }, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED)
      }
      this.text = subtitleHtml(text)
      // Natural width is the unwrapped visible text plus one scaled pixel, so the text fits on a
      // single line when space allows.
      val naturalWidth = getFontMetrics(font).stringWidth(subtitleVisibleText(text)) + JBUI.scale(1)
      subtitleNaturalWidth = naturalWidth
      preferredSize = Dimension(naturalWidth, getFontMetrics(font).height)
      addComponentListener(object : ComponentAdapter() {
        override fun componentResized(event: ComponentEvent) {
          // On each resize the height is recomputed for the new width while the preferred width
          // stays the natural width.
          updateTextPaneHeight(this@apply, naturalWidth)
        }
      })
      // Zero minimum width lets the card squeeze the pane, but it never collapses below one line
      // of text.
      minimumSize = Dimension(0, getFontMetrics(font).height)
      maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
      // Screen readers get the text, the action label and the suffix joined with spaces, skipping
      // null parts.
      accessibleContext.accessibleName = listOfNotNull(text.text, action?.text, text.suffix).joinToString(" ")
    }
    return JPanel(BorderLayout()).apply {
      isOpaque = false
      add(pane, BorderLayout.CENTER)
    }
  }

  private fun createTrailing(presentation: AirAiProviderCardPresentation): JComponent? {
    val components = buildList<JComponent> {
      presentation.selector?.let { add(createSelector(it)) }
      presentation.actions.mapTo(this, ::createAction)
      // Overflow button appears only if the presentation asks for it and a showOverflow callback
      // was supplied.
      if (presentation.overflowMenu && showOverflow != null) add(createOverflowButton(presentation.title))
    }
    // Returning null when there is nothing to show lets render skip the trailing column entirely.
    if (components.isEmpty()) return null
    return JPanel().apply {
      layout = BoxLayout(this, BoxLayout.X_AXIS)
      isOpaque = false
      components.forEachIndexed { index, component ->
        if (index > 0) add(Box.createHorizontalStrut(JBUI.scale(8)))
        add(component)
      }
    }
  }

  private fun createSelector(model: AirAiProviderCardSelector): ComboBox<AirAiProviderCardSelectorItem> =
    ComboBox(model.items.toTypedArray(), JBUI.scale(300)).apply {
      name = "air-ai-provider-card-selector"
      putClientProperty("JComboBox.isBorderless", true)
      isOpaque = false
      setUsePreferredSizeAsMinimum(false)
      minimumSize = Dimension(JBUI.scale(180), preferredSize.height)
      maximumSize = Dimension(JBUI.scale(300), preferredSize.height)
      renderer = createSelectorRenderer()
      accessibleContext.accessibleName = AirLlmBundle.message("settings.ai.providers.jcp.access.accessible.name")
      // If no item has the selected id, firstOrNull yields null and the combo shows no selection.
      selectedItem = model.items.firstOrNull { it.id == model.selectedId }
      isEnabled = model.enabled
      // Added after the initial selection, so setting it programmatically does not call
      // selectItem; deselection events are ignored.
      addItemListener { event ->
        if (event.stateChange == ItemEvent.SELECTED) {
          (event.item as? AirAiProviderCardSelectorItem)?.id?.let(selectItem)
        }
      }
      // Publishes the combo box to the view so render can wire updateSelectorLayout and restore
      // focus.
      selector = this
    }

  private fun createSelectorRenderer(): ListCellRenderer<AirAiProviderCardSelectorItem> {
    // Popup rows use the DSL renderer; the closed combo box paints a single clipped value.
    val popupRenderer = listCellRenderer<AirAiProviderCardSelectorItem>("") {
      text(value.text)
    }
    val selectedValue = SimpleColoredComponent().apply {
      isOpaque = false
    }
    return object : ListCellRenderer<AirAiProviderCardSelectorItem>, ExperimentalUI.NewUIComboBoxRenderer {
      override fun getListCellRendererComponent(
        list: JList<out AirAiProviderCardSelectorItem>,
        value: AirAiProviderCardSelectorItem?,
        index: Int,
        isSelected: Boolean,
        cellHasFocus: Boolean,
      ): Component {
        // Index -1 is the closed combo's display area in Swing; other indexes are popup rows.
        if (index != -1) {
          return popupRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
        }
        selectedValue.clear()
        selectedValue.font = list.font
        selectedValue.foreground = list.foreground
        // Enabled state follows the combo box when it exists, so a disabled selector paints its
        // value as disabled.
        selectedValue.isEnabled = selector?.isEnabled ?: list.isEnabled
        // Long item text is clipped to the available width instead of widening the combo box.
        selectedValue.appendWithClipping(value?.text.orEmpty(), SimpleColoredComponent.DefaultFragmentTextClipper.INSTANCE)
        return selectedValue
      }
    }
  }

  private fun updateSelectorWidth(
    content: JComponent,
    trailing: JComponent,
    naturalLabelsWidth: Int,
    fixedTrailingWidth: Int,
    selector: ComboBox<AirAiProviderCardSelectorItem>,
  ) {
    // Only resize once the content is attached to the card and has a width.
    if (content.parent !== component || content.width <= 0) return
    // Laying out first makes the content and trailing widths current before the new width is
    // computed.
    content.doLayout()
    trailing.doLayout()
    // Give the selector the width left over by the labels and the fixed trailing
    // parts, kept within fixed lower and upper bounds.
    val availableWidth = content.width - naturalLabelsWidth - fixedTrailingWidth - JBUI.scale(10)
    val boundedWidth = availableWidth.coerceIn(JBUI.scale(180), JBUI.scale(300))
    // Stops here when nothing changes, which ends the cycle of resize events that the
    // revalidations below would otherwise keep firing.
    if (selector.preferredSize.width == boundedWidth) return

    val comboBoxHeight = selector.preferredSize.height
    selector.setMinimumAndPreferredWidth(boundedWidth)
    selector.maximumSize = Dimension(boundedWidth, comboBoxHeight)
    selector.revalidate()
    val trailingHeight = trailing.preferredSize.height
    // Trailing row is pinned to the fixed parts plus the new combo width, so GridBagLayout gives
    // it exactly that space.
    trailing.preferredSize = Dimension(fixedTrailingWidth + boundedWidth, trailingHeight)
    trailing.revalidate()
    content.revalidate()
    content.doLayout()
    trailing.doLayout()
    component.revalidate()
  }

  private fun updateTextPaneHeight(textPane: JEditorPane, naturalWidth: Int) {
    if (textPane.width <= 0) return
    val insets = textPane.insets
    // Usable text width is the pane width minus insets and one pixel, never below 1.
    val width = (textPane.width - insets.left - insets.right - 1).coerceAtLeast(1)
    val root = textPane.ui.getRootView(textPane)
    // Giving the root view the real width and unbounded height makes its Y span the height of the
    // wrapped text.
    root.setSize(width.toFloat(), Float.MAX_VALUE)
    // Height is the wrapped text height plus vertical insets, but never less than one line of the
    // font.
    val height = maxOf(
      ceil(root.getPreferredSpan(View.Y_AXIS)).toInt() + insets.top + insets.bottom,
      textPane.getFontMetrics(textPane.font).height,
    )
    val currentSize = textPane.preferredSize
    // Preferred size is replaced and revalidated only when it differs, which avoids an endless
    // resize-revalidate loop.
    if (currentSize.width != naturalWidth || currentSize.height != height) {
      textPane.preferredSize = Dimension(naturalWidth, height)
      textPane.parent?.revalidate()
      component.revalidate()
    }
  }

  private fun createAction(action: AirAiProviderCardAction): JComponent {
    return when (action.style) {
      AirAiProviderCardActionStyle.PRIMARY -> JButton(action.text).apply {
        name = "air-ai-provider-card-primary-action"
        // Disabled only for an account-page action that has no target; every other kind is enabled
        // regardless of target.
        isEnabled = action.target != null ||
          action.kind != AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE
        isOpaque = false
        // Sign in is drawn without a filled content area; other primary actions as the default button.
        if (action.kind == AirAiProviderCardActionKind.SIGN_IN) {
          isContentAreaFilled = false
        }
        else {
          putClientProperty("JButton.buttonType", "default")
          putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
        }
        if (action.externalLink) {
          icon = AllIcons.Ide.External_link_arrow
          iconTextGap = JBUI.scale(4)
          // Leading text position puts the external-link arrow after the label.
          horizontalTextPosition = SwingConstants.LEADING
        }
        addActionListener { performAction(action) }
      }
      AirAiProviderCardActionStyle.LINK -> ActionLink(action.text) {
        performAction(action)
      }.apply {
        name = AirAiProvidersComponentNames.cardAction(action.kind)
        isFocusable = true
        isEnabled = action.target != null ||
          action.kind != AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE
        if (action.externalLink) setExternalLinkIcon()
      }
      AirAiProviderCardActionStyle.ICON ->
        iconButton(AllIcons.Actions.Refresh, action.text) { performAction(action) }.apply {
          name = AirAiProvidersComponentNames.cardAction(action.kind)
        }
    }
  }

  private fun createOverflowButton(title: String): ActionButton {
    return iconButton(
      icon = AllIcons.Actions.More,
      accessibleName = AirLlmBundle.message("settings.ai.providers.more.actions", title),
    ) { button -> showOverflow?.invoke(button) }.apply {
      name = "air-ai-provider-card-more-actions"
      // Clears the tooltip that iconButton sets, so the overflow button shows none.
      toolTipText = null
    }
  }

  private fun iconButton(
    icon: Icon,
    accessibleName: String,
    perform: (JComponent) -> Unit,
  ): ActionButton {
    // Declared lateinit because the action must pass the button to perform, yet the button is
    // built from that action.
    lateinit var button: ActionButton
    val action = object : AnAction(accessibleName, accessibleName, icon) {
      override fun actionPerformed(e: AnActionEvent) {
        perform(button)
      }
    }
    // Cloned template presentation gives the button its own copy; 24 is the scaled button size.
    button = ActionButton(action, action.templatePresentation.clone(), ActionPlaces.UNKNOWN, JBUI.size(24)).apply {
      isFocusable = true
      isOpaque = false
      setToolTipText(HtmlChunk.text(accessibleName))
      accessibleContext.accessibleName = accessibleName
      // Enter clicks the focused button, matching the keyboard handling of the subtitle pane.
      registerKeyboardAction({ click() }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED)
    }
    return button
  }
}
