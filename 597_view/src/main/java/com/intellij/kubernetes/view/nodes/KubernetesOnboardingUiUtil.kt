/*
 * Builds the Swing onboarding panel for Kubernetes services, with a landing view and a card stack
 * of feature detail pages. The landing view holds a title with a logo, a column of feature
 * buttons, a link to all features and call-to-action buttons. The shared UiState holds a detail
 * flag and a page index. The controller and the feature buttons change that state, then
 * callbacks.updateVisibility switches which parts are visible and places either the landing scroll
 * pane or the bare panel in the container's content cell. Each detail page has its own
 * MutableLayoutMode, which computeLayoutMode recomputes when the page or its viewport is resized;
 * the detail layout, the right column and the media panel read that mode to choose side-by-side or
 * stacked placement and their sizes. Callbacks start as placeholders and are assigned once the
 * components they refer to exist.
 */
package com.intellij.kubernetes.view.nodes

import com.intellij.execution.services.ServiceViewDescriptor
import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.kubernetes.KubernetesIcons
import com.intellij.kubernetes.i18n.KubernetesBundle
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.ui.ClientProperty
import com.intellij.ui.JBColor
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.DisclosureButton
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalBox
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.WrapLayout
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Font
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.LayoutManager
import java.awt.RenderingHints
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.ImageIcon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSeparator
import javax.swing.JViewport

object KubernetesOnboardingUiUtil {
  /**
   * Media box sizes as raw pixel pairs, largest first. The four horizontal sizes place the media
   * beside the right column, while VERTICAL makes ResponsiveDetailLayout stack the media above the
   * column.
   */
  enum class MediaSize(val width: Int, val height: Int) {
    LARGE_533(533, 300),
    LARGE_462(462, 260),
    MEDIUM(356, 200),
    SMALL(320, 180),
    VERTICAL(320, 180);

    /**
     * Goes through JBUI.size, so the pair is scaled by the UI scale factor; with a factor of 2,
     * MEDIUM becomes 712x400.
     */
    fun dim(): Dimension = JBUI.size(width, height)
  }

  /**
   * One feature entry. The three message keys choose bundle texts for the detail description, the
   * detail title and the landing button. mediaPath is a classpath resource loaded by
   * createMediaComponent. A non-null firstWordLinkUrl turns the first word of the description into
   * a link.
   */
  data class OnboardingFeature(
    val descriptionMessageKey: String,
    val featureScreenTitleMessageKey: String,
    val initialScreenTitleMessageKey: String,
    val learnMoreUrl: String,
    val mediaPath: String,
    val icon: Icon?,
    val firstWordLinkUrl: String? = null
  )

  /**
   * Gives the next horizontal size down, or null at SMALL and VERTICAL. computeLayoutMode treats
   * null as the end of the chain, so stepping down never reaches VERTICAL.
   */
  internal fun nextSmallerHorizontalSize(size: MediaSize): MediaSize? = when (size) {
    MediaSize.LARGE_533 -> MediaSize.LARGE_462
    MediaSize.LARGE_462 -> MediaSize.MEDIUM
    MediaSize.MEDIUM -> MediaSize.SMALL
    MediaSize.SMALL -> null
    MediaSize.VERTICAL -> null
  }

  /**
   * Picks the largest horizontal size whose media width plus colGap plus the right column width
   * fits the usable width, then steps down while the height is too short. SMALL needs only
   * rightMinW and the larger sizes need rightPrefW. Example at scale 1 with colGap 16 and
   * rightPrefW 300: innerW 900 gives an effective 876, LARGE_533 needs 849 and fits; with innerH
   * 280 the loop steps to LARGE_462, whose height of 260 fits.
   */
  internal fun computeLayoutMode(innerW: Int, innerH: Int, lc: LayoutConstants): MediaSize {
    // The scaled margin is taken off first and the result is clamped at 0, so a very narrow area
    // fits no horizontal size and falls through to VERTICAL.
    val margin = JBUI.scale(24)
    val effectiveW = (innerW - margin).coerceAtLeast(0)
    fun fitsWidth(size: MediaSize): Boolean {
      val minForSize = size.width + lc.colGap + if (size == MediaSize.SMALL) lc.rightMinW else lc.rightPrefW
      return effectiveW >= minForSize
    }
    // Order matters: the first size that fits, checked from largest to smallest, wins. If none
    // fits the result is VERTICAL, and the height loop below then leaves it unchanged.
    val widthOk = listOf(MediaSize.LARGE_533, MediaSize.LARGE_462, MediaSize.MEDIUM, MediaSize.SMALL).firstOrNull { fitsWidth(it) } ?: MediaSize.VERTICAL
    var chosen = widthOk
    // Step down to smaller horizontal sizes while the height does not fit; SMALL is the last horizontal size
    while (chosen != MediaSize.VERTICAL && innerH < chosen.height) {
      // From SMALL the next size is null, so the loop breaks and keeps SMALL even when innerH is
      // still below its height. A short height alone therefore never switches to VERTICAL.
      chosen = nextSmallerHorizontalSize(chosen) ?: break
    }
    return chosen
  }

  /**
   * The list order fixes the order of the landing buttons, the card names page0, page1 and page2,
   * and the cycle followed by the "next feature" links. Only the third entry sets
   * firstWordLinkUrl.
   */
  private val ONBOARDING_FEATURES = listOf(
    OnboardingFeature(
      "kubernetes.onboarding.feature.logs",
      "kubernetes.onboarding.feature.title.logs",
      "kubernetes.onboarding.initial.screen.feature.title.logs",
      "https://www.jetbrains.com/help/idea/kubernetes.html#view-logs",
      "/onboarding/logs.gif",
      KubernetesIcons.BlankStateShowLogs
    ),
    OnboardingFeature(
      "kubernetes.onboarding.feature.forward.ports",
      "kubernetes.onboarding.feature.title.forward.ports",
      "kubernetes.onboarding.initial.screen.feature.title.forward.ports",
      "https://www.jetbrains.com/help/idea/kubernetes.html#forward-ports",
      "/onboarding/forward_ports.gif",
      KubernetesIcons.BlankStateForwardPorts
    ),
    OnboardingFeature(
      "kubernetes.onboarding.feature.telepresence",
      "kubernetes.onboarding.feature.title.telepresence",
      "kubernetes.onboarding.initial.screen.feature.title.telepresence",
      "https://www.jetbrains.com/help/idea/debugging-in-kubernetes.html#telepresence",
      "/onboarding/telepresence.gif",
      KubernetesIcons.BlankStateDebug,
      firstWordLinkUrl = "https://telepresence.io/docs/quick-start"
    )
  )

  // Carries media size, detail/landing state and the current page index
  private data class UiState(var mode: MediaSize, var detail: Boolean, var index: Int)
  // Holds callbacks that are assigned after the UI is built
  private class OnboardingCallbacks {
    // Starts as a no-op, so any call made before createOnboardingContentComponent assigns the real
    // lambda does nothing.
    var updateVisibility: () -> Unit = {}
  }

  /**
   * Mutable reference holder for layout mode
   */
  private class MutableLayoutMode(initial: MediaSize) {
    /**
     * Shared by one detail page's right column, media panel and layout. Only
     * updateFeatureOrientation writes it; the others read it on every size query.
     */
    var value: MediaSize = initial
  }

  /**
   * Controller for onboarding UI state and navigation
   */
  private class OnboardingUiController(
    val state: UiState,
    val content: JPanel,
    val features: List<OnboardingFeature>
  ) {
    /**
     * Wraps any index into the range 0 until size, negatives included: with three features, 3 maps
     * to 0 and -1 maps to ((-1 % 3) + 3) % 3 = 2. The card name matches the "page" + index keys
     * used when the cards are added. An empty feature list would divide by zero and throw
     * ArithmeticException.
     */
    fun showPage(idx: Int) {
      state.index = ((idx % features.size) + features.size) % features.size
      (content.layout as CardLayout).show(content, "page" + state.index)
    }
    /**
     * Shows the first card, which is page0 because the cards are added in index order. Visibility
     * is not touched here, so callers must follow with updateVisibility.
     */
    fun showLanding() {
      state.detail = false
      state.index = 0
      (content.layout as CardLayout).first(content)
    }
  }

  /**
   * Creates the onboarding content component for Kubernetes services.
   * Contains the title, icons, feature buttons, action buttons, and feature details.
   *
   * @param project the project instance needed for actions
   * @return the onboarding content component
   */
  fun createOnboardingContentComponent(project: Project): JComponent {
    // A single LayoutConstants instance is created here and shared by every detail page.
    val lc = LayoutConstants()
    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    panel.isOpaque = false

    val state = UiState(MediaSize.MEDIUM, false, 0)
    // Card stack with one detail page per feature; it is hidden while the landing view is shown.
    val content = JPanel(CardLayout()).apply {
      border = JBUI.Borders.empty(20, 12, 12, 12)
    }
    val controller = OnboardingUiController(state, content, ONBOARDING_FEATURES)
    val callbacks = OnboardingCallbacks()

    // sideMinWidth is the logo width plus a scaled gap. It is reused as the width of the side
    // filler cells in the rows below, so those rows line up with the title's middle column.
    val (title, sideMinWidth) = createOnboardingTitleSection()
    title.alignmentX = Component.CENTER_ALIGNMENT

    // Glue here and after the content centers the stack vertically whenever the panel has spare
    // height.
    panel.add(Box.createVerticalGlue())
    panel.add(title)

    // A factory rather than one shared panel, because a Swing component can have only one parent
    // and each detail page needs its own button row.
    val makeCtaButtons: (parentForDataContext: JComponent) -> JPanel = { comp -> createCtaButtons(project, comp) }
    // The landing row uses the outer panel as the source of the data context for the add-cluster
    // popup.
    val buttonsRow = makeCtaButtons(panel)

    // Cards are keyed "page" + idx, the same names that showPage looks up.
    ONBOARDING_FEATURES.forEachIndexed { idx, feature ->
      content.add(createFeatureDetailPage(feature, idx, ONBOARDING_FEATURES, lc, { controller.showPage(it) }, makeCtaButtons), "page" + idx)
    }
    // Back and Close both reset to the landing card and then refresh the view. The order matters,
    // because updateVisibility reads state.detail, which showLanding has just cleared.
    val headerRow = createHeaderRow { controller.showLanding(); callbacks.updateVisibility() }
    val (featuresColumn, discoverAllFeaturesLink) = createOnboardingFeatureColumn(
      ONBOARDING_FEATURES, state, controller, callbacks)

    // Puts the feature column, the link and the button row into grid rows 1 to 3 of the title
    // panel, below the title in row 0.
    addTitleGridRows(title, sideMinWidth, featuresColumn, discoverAllFeaturesLink, buttonsRow)

    // Forward-declared, assigned below
    var applyContainerPosition: () -> Unit = {}
    // The lambda calls applyContainerPosition through the local variable, so the later
    // reassignment takes effect even though this lambda is created first.
    callbacks.updateVisibility = {
      doUpdateVisibility(state, title, buttonsRow, featuresColumn, discoverAllFeaturesLink, content, headerRow) { applyContainerPosition() }
    }

    content.alignmentX = Component.CENTER_ALIGNMENT
    panel.add(content)
    panel.add(Box.createVerticalGlue())
    // Selects page0 and runs a first visibility pass. At this point applyContainerPosition is
    // still the no-op, so the explicit call further down does the first placement.
    controller.showPage(0)
    callbacks.updateVisibility()

    // The landing panel sits in a centering viewport, so it is centered when smaller than the view
    // and scrolls when larger.
    val landingScrollPane = createEmptyScrollPaneWithCenteringView(panel)
    // Grid row 0 holds the header row (hidden on the landing view). Row 1 holds either the landing
    // scroll pane or the bare panel.
    val container = JPanel(GridBagLayout())
    addGridCell(container, headerRow, 0, 0, weightY = 0.0, fill = GridBagConstraints.HORIZONTAL)
    val contentGbc = gbc(0, 1, 1.0, 1.0, fill = GridBagConstraints.BOTH)
    container.add(landingScrollPane, contentGbc)

    // Puts the landing scroll pane or the bare panel into the content cell, depending on the mode
    applyContainerPosition = {
      val showLanding = !state.detail
      val wantComp: Component = if (showLanding) landingScrollPane else panel
      if (container.componentCount > 1 && container.getComponent(1) !== wantComp) {
        // Index 1 is the content cell, because the header was added first at index 0.
        container.remove(1)
        // The panel is taken out of the viewport while detail mode is shown, so put it back
        if (showLanding) landingScrollPane.setViewportView(panel)
        // Re-added with the shared contentGbc, so it lands again in grid row 1 and fills both
        // directions.
        container.add(wantComp, contentGbc)
      }
      val cons = gbc(0, 1, 1.0, 1.0, fill = GridBagConstraints.BOTH)
      (container.layout as GridBagLayout).setConstraints(if (showLanding) landingScrollPane else panel, cons)
      container.revalidate()
      container.repaint()
    }
    // First real placement. The header stays at index 0 in both modes.
    applyContainerPosition()
    // Sets the ServiceViewDescriptor.ACTION_HOLDER_KEY client property to true on the returned
    // container for code that reads that key.
    ClientProperty.put(container, ServiceViewDescriptor.ACTION_HOLDER_KEY, true)
    return container
  }

  /**
   * Returns the title panel together with sideMinWidth. The width comes from the logo label's
   * preferred size, so it follows the icon's scaled size.
   */
  private fun createOnboardingTitleSection(): Pair<JPanel, Int> {
    val titleTextLabel = JBLabel(KubernetesBundle.message("kubernetes.onboarding.title")).apply {
      font = JBFont.h2()
    }
    val titleIconLabel = JBLabel(KubernetesIcons.BlankStateKubernetesLogo)
    val titleGap = JBUI.scale(8)
    val sideMinWidth = titleIconLabel.preferredSize.width + titleGap
    val title = createTitlePanel(titleTextLabel, titleIconLabel, sideMinWidth)
    return title to sideMinWidth
  }

  /**
   * Builds the landing feature buttons and the all-features link. A click sets detail mode, shows
   * the chosen page and then refreshes visibility, in that order, so updateVisibility sees detail
   * set to true.
   */
  private fun createOnboardingFeatureColumn(
    features: List<OnboardingFeature>,
    state: UiState,
    controller: OnboardingUiController,
    callbacks: OnboardingCallbacks
  ): Pair<JComponent, ActionLink> {
    val featuresColumn = VerticalBox().apply {
      alignmentX = Component.CENTER_ALIGNMENT
    }
    val featureButtons = createFeatureDisclosureButtons(features) { pageIndex ->
      state.detail = true
      controller.showPage(pageIndex)
      callbacks.updateVisibility()
    }
    featureButtons.forEach {
      it.alignmentX = Component.CENTER_ALIGNMENT
      it.border = JBUI.Borders.empty(3, 0)
      featuresColumn.add(it)
    }
    // The column's minimum width is the widest button's preferred width, or 0 when there are no
    // buttons, so the grid cannot squeeze the buttons below their text width.
    val minFeaturesWidth = featureButtons.maxOfOrNull { it.preferredSize.width } ?: 0
    featuresColumn.minimumSize = Dimension(minFeaturesWidth, 0)
    // Each button's minimum width is raised to its preferred width, while its minimum height is
    // kept.
    featureButtons.forEach { b -> b.minimumSize = Dimension(b.preferredSize.width, b.minimumSize.height) }
    val discoverAllFeaturesLink = ActionLink(KubernetesBundle.message("kubernetes.onboarding.discoverAllFeatures")) {
      BrowserUtil.browse("https://www.jetbrains.com/help/idea/kubernetes.html")
    }.apply {
      setExternalLinkIcon()
      alignmentX = Component.CENTER_ALIGNMENT
      border = JBUI.Borders.empty(6, 0)
    }
    return featuresColumn to discoverAllFeaturesLink
  }

  /**
   * Builds a three-cell row: the logo right-aligned in the left cell, the title text in the middle
   * and a spacer on the right. Both side cells have weight 1.0, so extra width is shared equally
   * and the text stays centered with the logo beside it.
   */
  private fun createTitlePanel(titleTextLabel: JBLabel, titleIconLabel: JBLabel, sideMinWidth: Int): JPanel {
    val title = JPanel(GridBagLayout()).apply {
      isOpaque = false
      border = JBUI.Borders.empty(12, 12, 8, 12)
      alignmentX = Component.CENTER_ALIGNMENT
    }
    // A right-aligned FlowLayout with no gaps pushes the logo against the title text.
    val leftPanel = LeftTitlePanel(titleTextLabel, titleIconLabel, sideMinWidth, FlowLayout(FlowLayout.RIGHT, 0, 0)).apply {
      add(titleIconLabel)
    }
    title.add(leftPanel, gbc(0, 0, 1.0, fill = GridBagConstraints.HORIZONTAL, anchor = GridBagConstraints.EAST))
    title.add(titleTextLabel, gbc(1, 0))
    // Mirrors the left cell's width, so the text stays centered even when LeftTitlePanel shrinks.
    val rightSpacer = RightSpacer(sideMinWidth, titleTextLabel)
    title.add(rightSpacer, gbc(2, 0, 1.0, fill = GridBagConstraints.HORIZONTAL, anchor = GridBagConstraints.WEST))
    title.alignmentX = Component.CENTER_ALIGNMENT
    return title
  }

  /**
   * Builds one row with the add-cluster and create-resource buttons. It is called once for the
   * landing view and once per detail page, each time with the panel that supplies the popup's data
   * context.
   */
  private fun createCtaButtons(project: Project, parentForDataContext: JComponent): JPanel {
    val buttonsRow = JPanel(HorizontalLayout(8)).apply {
      border = JBUI.Borders.empty(8, 0)
    }
    // Add Cluster button
    val button = JButton(KubernetesBundle.message("kubernetes.onboarding.addCluster")).apply {
      putClientProperty("JButton.buttonType", "default")
      foreground = JBUI.CurrentTheme.Button.defaultButtonForeground()
      // Set the button to be styled like a default/primary button
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
      // Focus painting and focusability both start off, so the button takes no focus and shows no
      // focus ring until it is pressed.
      isFocusPainted = false
      isFocusable = false
    }
    // While the button is both pressed and armed, it becomes focusable and requests focus. Any
    // later model change with pressed false turns both flags off again.
    button.model.addChangeListener {
      val pressed = button.model.isPressed && button.model.isArmed
      button.isFocusPainted = pressed
      button.isFocusable = pressed
      if (pressed && !button.hasFocus()) {
        button.requestFocusInWindow()
      }
    }
    button.addActionListener {
      // Looks the group up by action id. If it is missing or is not an ActionGroup, the click does
      // nothing.
      val actionForPopup = ActionManager.getInstance().getAction("Kubernetes.AddContexts")
      val group = actionForPopup as? ActionGroup ?: return@addActionListener
      // The popup has an empty title and speed search, and takes its data context from
      // parentForDataContext, so the actions see the context of the panel that hosts this row.
      val popup: ListPopup = JBPopupFactory.getInstance().createActionGroupPopup(
        "",
        group,
        DataManager.getInstance().getDataContext(parentForDataContext),
        JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
        false,
        ActionPlaces.getPopupPlace(null)
      )
      popup.showUnderneathOf(button)
    }
    buttonsRow.add(button)
    // Create Resource button
    val createResourceButton = JButton(KubernetesBundle.message("kubernetes.onboarding.createResource")).apply {
      if (SystemInfoRt.isMac) {
        putClientProperty("JButton.buttonType", "text") // macOS only: text button type
      }
      isFocusPainted = false
      isFocusable = false
    }
    createResourceButton.model.addChangeListener {
      val pressed = createResourceButton.model.isPressed && createResourceButton.model.isArmed
      createResourceButton.isFocusPainted = pressed
      createResourceButton.isFocusable = pressed
      if (pressed && !createResourceButton.hasFocus()) {
        createResourceButton.requestFocusInWindow()
      }
    }
    // Starts createResourceAction in the coroutine scope of the KubernetesCreateResource project
    // service. launch returns at once, so the Swing listener does not wait for the action.
    createResourceButton.addActionListener {
      project.service<KubernetesCreateResource>().coroutineScope.launch {
        createResourceAction(project)
      }
    }
    buttonsRow.add(createResourceButton)
    return buttonsRow
  }

  /**
   * The same goBackToInitial callback is wired to both the back arrow on the left and the Close
   * link on the right.
   */
  private fun createHeaderRow(goBackToInitial: () -> Unit): JPanel {
    val headerRow = JPanel(BorderLayout()).apply {
      border = JBUI.Borders.empty(8, 16, 0, 16)
    }
    val headerLeft = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
      isOpaque = false
    }
    headerLeft.add(createBackButton(goBackToInitial))
    headerLeft.add(createHeaderSeparator())
    headerLeft.add(createHeaderTitle(KubernetesBundle.message("kubernetes.onboarding.discoverFeatureTitle")))
    headerRow.add(headerLeft, BorderLayout.WEST)
    val closeHeader = ActionLink(KubernetesBundle.message("kubernetes.onboarding.close")) { goBackToInitial() }
    // Add close button on the right hand side of header
    headerRow.add(closeHeader, BorderLayout.EAST)
    return headerRow
  }
  /**
   * A clickable label rather than a button: the mouse listener runs onClick in mouseClicked, and
   * the hand cursor marks the label as clickable.
   */
  private fun createBackButton(onClick: () -> Unit): JBLabel = JBLabel(AllIcons.Actions.Back).apply {
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    addMouseListener(object : java.awt.event.MouseAdapter() {
      override fun mouseClicked(e: java.awt.event.MouseEvent) { onClick() }
    })
    border = JBUI.Borders.emptyRight(12)
  }
  /**
   * A fixed vertical bar of 1x18 scaled pixels. Its minimum, preferred and maximum sizes are
   * equal, so layouts do not stretch it, and it paints by filling its bounds with the theme's
   * separator color.
   */
  private class HeaderSeparator : JComponent() {
    override fun getPreferredSize(): Dimension = Dimension(JBUI.scale(1), JBUI.scale(18))
    override fun getMinimumSize(): Dimension = preferredSize
    override fun getMaximumSize(): Dimension = preferredSize
    override fun getAlignmentX(): Float = Component.CENTER_ALIGNMENT
    override fun paintComponent(g: java.awt.Graphics) {
      g.color = JBUI.CurrentTheme.CustomFrameDecorations.separatorForeground()
      g.fillRect(0, 0, width, height)
    }
  }
  private fun createHeaderSeparator(): JComponent = HeaderSeparator().apply { border = JBUI.Borders.empty() }
  private fun createHeaderTitle(text: String): JBLabel = JBLabel(text).apply {
    font = JBFont.h3()
    border = JBUI.Borders.emptyLeft(12)
  }

  /**
   * Each button keeps its list index i, so the callback opens the card with the same index. A
   * feature with a null icon gets no icon.
   */
  private fun createFeatureDisclosureButtons(
    features: List<OnboardingFeature>,
    onFeatureSelected: (pageIndex: Int) -> Unit
  ): List<JComponent> =
    features.mapIndexed { i, feature ->
      DisclosureButton.createSmallButton(KubernetesBundle.message(feature.initialScreenTitleMessageKey)).apply {
        icon = feature.icon
        // Keep the button text from being clipped
        putClientProperty("DisclosureButton.noClipText", true)
        addActionListener { onFeatureSelected(i) }
      }
    }
  /**
   * Adds all grid rows for the title section.
   *
   * @param title the title panel
   * @param sideMinWidth the minimum width for side panels
   * @param featuresColumn the features column component
   * @param discoverAllFeaturesLink the discover all features link
   * @param buttonsRow the buttons row
   */
  private fun addTitleGridRows(
    title: JPanel,
    sideMinWidth: Int,
    featuresColumn: JComponent,
    discoverAllFeaturesLink: JComponent,
    buttonsRow: JComponent
  ) {
    // The link and the button row are indented by 4 scaled pixels; the feature column starts flush
    // with the middle column.
    val indentUnderIcons = JBUI.scale(4)
    addGridRow(title, 1, sideMinWidth, featuresColumn)
    addGridRow(title, 2, sideMinWidth, discoverAllFeaturesLink, indentLeft = indentUnderIcons)
    addGridRow(title, 3, sideMinWidth, buttonsRow, indentLeft = indentUnderIcons)
  }

  /**
   * Adds a grid row with fillers and center component.
   *
   * @param grid the grid panel
   * @param row the row index
   * @param sideMinWidth the minimum width for side panels
   * @param centerComponent the center component
   * @param indentLeft the left indentation
   */
  private fun addGridRow(
    grid: JPanel,
    row: Int,
    sideMinWidth: Int,
    centerComponent: JComponent,
    indentLeft: Int = 0
  ) {
    // Filler cells in columns 0 and 2 both have weight 1.0, so extra width is split equally and
    // column 1 stays centered. Their width equals sideMinWidth, matching the side cells of the
    // title row.
    grid.add(createFillerPanel(sideMinWidth), gbc(0, row, 1.0, fill = GridBagConstraints.HORIZONTAL, anchor = GridBagConstraints.EAST))
    grid.add(centerComponent, gbc(1, row, anchor = GridBagConstraints.WEST, insets = JBUI.insetsLeft(indentLeft)))
    grid.add(createFillerPanel(sideMinWidth), gbc(2, row, 1.0, fill = GridBagConstraints.HORIZONTAL, anchor = GridBagConstraints.WEST))
  }

  /** Create a compact, non-opaque filler panel with stable width. */
  private class FillerPanel(private val minWidth: Int) : JPanel() {
    init { isOpaque = false; alignmentX = Component.CENTER_ALIGNMENT }
    /**
     * A preferred height of one scaled pixel keeps the filler from adding height to its row. The
     * width stays fixed at minWidth for every size query, while the maximum height is unbounded.
     */
    override fun getPreferredSize() = Dimension(minWidth, JBUI.scale(1))
    override fun getMinimumSize() = Dimension(minWidth, 0)
    override fun getMaximumSize() = Dimension(minWidth, Int.MAX_VALUE)
  }

  private fun createFillerPanel(minWidth: Int): JPanel = FillerPanel(minWidth)

  /**
   * Adds a component to the container using GridBagConstraints.
   *
   * @param container the container
   * @param comp the component to add
   * @param x the x position
   * @param y the y position
   * @param weightY the vertical weight
   * @param fill the fill style
   */
  private fun addGridCell(
    container: JPanel,
    comp: JComponent,
    x: Int,
    y: Int,
    weightY: Double = 0.0,
    fill: Int = GridBagConstraints.HORIZONTAL
  ) {
    // Every cell gets weightx 1.0 and the PAGE_START anchor; only the vertical weight and the fill
    // vary between callers.
    container.add(
      comp,
      GridBagConstraints().apply {
        gridx = x
        gridy = y
        weightx = 1.0
        this.weighty = weightY
        this.fill = fill
        anchor = GridBagConstraints.PAGE_START
      }
    )
  }

  // Creates a transparent, borderless scroll pane without a horizontal scroll bar policy override
  private fun createEmptyScrollPane(view: JComponent): JBScrollPane {
    return JBScrollPane(view).apply {
      border = JBUI.Borders.empty()
      isOpaque = false
      viewport.isOpaque = false
      verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
      horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
    }
  }

  // Viewport that centers its view both horizontally and vertically
  private class CenteringViewport : JViewport() {
    /**
     * After JViewport's own layout, moves the view to the center on each axis where it is smaller
     * than the viewport, and otherwise keeps the current view location. Example: a viewport 800
     * wide with a view 500 wide puts x at 150, while a view 1000 wide keeps its x.
     */
    override fun doLayout() {
      super.doLayout()
      val view = view ?: return
      val vw = width
      val vh = height
      val cw = view.width
      val ch = view.height
      val x = if (cw < vw) (vw - cw) / 2 else view.x
      val y = if (ch < vh) (vh - ch) / 2 else view.y
      view.setLocation(x, y)
    }
  }

  /**
   * The centering viewport is set with the landing panel as its view before it is installed, so
   * the scroll pane uses this viewport from the start.
   */
  private fun createEmptyScrollPaneWithCenteringView(view: JComponent): JBScrollPane {
    val vp = CenteringViewport().apply { this.view = view }
    return JBScrollPane().apply {
      viewport = vp
      border = JBUI.Borders.empty()
      isOpaque = false
      vp.isOpaque = false
      verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
      horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
    }
  }

  /**
   * Adds filler, media, right column and filler cells of a horizontal detail layout.
   *
   * @param container the container
   * @param mediaWrapper the media component
   * @param rightWrapper the right column component
   */
  private fun addHorizontalDetailLayoutCells(container: JPanel, mediaWrapper: JComponent, rightWrapper: JComponent) {
    addGridCell(container, JPanel().apply { isOpaque = false }, 0, 0)
    container.add(mediaWrapper, gbc(1, 0, anchor = GridBagConstraints.PAGE_START, insets = JBUI.insetsRight(16)))
    container.add(rightWrapper, gbc(2, 0, anchor = GridBagConstraints.PAGE_START))
    // Right filler
    addGridCell(container, JPanel().apply { isOpaque = false }, 3, 0)
  }

  /**
   * Builds one card: a FeatureContainer with the media at index 0 and the right column at index 1,
   * the order ResponsiveDetailLayout relies on, wrapped in a panel and placed in a scroll pane.
   * The page's layout mode is recomputed on every resize of the container or the viewport.
   */
  private fun createFeatureDetailPage(
    feature: OnboardingFeature,
    idx: Int,
    features: List<OnboardingFeature>,
    lc: LayoutConstants,
    onShowPage: (pageIndex: Int) -> Unit,
    makeCtaButtons: (parentForDataContext: JComponent) -> JPanel
  ): JComponent {
    // Mutable detail mode holder; starts as horizontal medium
    val currentMode = MutableLayoutMode(MediaSize.MEDIUM)
    // Build page components
    val rightColumn = createPageRightColumn(feature, idx, features, lc, currentMode, onShowPage, makeCtaButtons)
    val media = createMediaComponent(feature.mediaPath, lc, currentMode)
    val mediaWrapper = JPanel(BorderLayout()).apply {
      isOpaque = false
      // A minimum size of 0x0 lets the wrapper itself shrink. Its preferred size still comes from
      // the media through BorderLayout.
      minimumSize = Dimension(0, 0)
      add(media, BorderLayout.CENTER)
    }
    val rightWrapper = createRightColumnWrapper(rightColumn, lc)
    // Assigned once the container exists; used by the resize listeners
    lateinit var updateOrientation: () -> Unit
    // The layout is horizontal for every mode except VERTICAL, and the mode is read afresh on each
    // layout pass.
    val layout = ResponsiveDetailLayout(lc) { currentMode.value != MediaSize.VERTICAL }
    val c1 = FeatureContainer(mediaWrapper, rightWrapper, layout)
    // Assigned only after c1 exists, because the orientation update needs the container to measure
    // its parent viewport.
    updateOrientation = { updateFeatureOrientation(c1, currentMode, lc, mediaWrapper, rightWrapper) }
    c1.addComponentListener(object : java.awt.event.ComponentAdapter() {
      override fun componentResized(e: java.awt.event.ComponentEvent) { updateOrientation() }
    })
    // Do an immediate pass so first layout is correct
    updateOrientation()
    // Create wrapper and scroll pane
    val viewWrapper = createFeatureDetailViewWrapper(c1)
    // Both scroll bars appear as needed. The viewport listener below covers width changes that do
    // not resize c1.
    val scrollPane = createEmptyScrollPane(viewWrapper)
    // Listen on the viewport too (extent changes when scroll bars appear/disappear)
    scrollPane.viewport.addComponentListener(object : java.awt.event.ComponentAdapter() {
      override fun componentResized(e: java.awt.event.ComponentEvent) { updateOrientation() }
    })
    return scrollPane
  }

  /**
   * Creates the right column of a feature detail page.
   */
  private fun createPageRightColumn(
    feature: OnboardingFeature,
    idx: Int,
    features: List<OnboardingFeature>,
    lc: LayoutConstants,
    currentMode: MutableLayoutMode,
    onShowPage: (pageIndex: Int) -> Unit,
    makeCtaButtons: (parentForDataContext: JComponent) -> JPanel
  ): JPanel {
    // Right column whose preferred width is capped according to the current layout mode
    val rightColumn = RightColumnPanel(currentMode, lc, BorderLayout())
    // The right column is capped later by its wrapper the first time the wrapper becomes visible.
    rightColumn.border = JBUI.Borders.empty()

    // Title row with a link to the next feature
    run {
      val titleRow = JPanel(BorderLayout())
      val titleArea = JBTextArea(KubernetesBundle.message(feature.featureScreenTitleMessageKey)).apply {
        isEditable = false
        lineWrap = true
        wrapStyleWord = true
        isOpaque = false
        font = JBFont.h2()
        border = JBUI.Borders.empty()
      }
      titleRow.add(titleArea, BorderLayout.CENTER)
      // The next feature wraps to the first after the last: with three features, idx 2 links to
      // features[0].
      val nextFeature = features[(idx + 1) % features.size]

      val nextLink = ActionLink(
        KubernetesBundle.message(
          "kubernetes.onboarding.nextFeature",
          KubernetesBundle.message(nextFeature.featureScreenTitleMessageKey)
        )
      ) {
        // Passes idx + 1 without wrapping. showPage applies the modulo, so from the last page the
        // index 3 becomes page 0.
        onShowPage(idx + 1)
      }

      titleRow.add(nextLink, BorderLayout.EAST)
      titleRow.alignmentX = Component.LEFT_ALIGNMENT
      rightColumn.add(titleRow, BorderLayout.NORTH)
    }

    // Description in center
    run {
      // Uses rightPrefW as the base of the flow's width cap, which DescriptionFlow sets at 1.5
      // times this value.
      val descriptionFlow = createDescriptionFlow(feature, lc.rightPrefW)
      rightColumn.add(descriptionFlow, BorderLayout.CENTER)
    }

    // Footer separator + content
    run {
      val bottomPanel = JPanel(BorderLayout()).apply {
        isOpaque = false
        border = JBUI.Borders.empty(4, 0, 8, 0)
      }
      bottomPanel.add(JSeparator(), BorderLayout.NORTH)

      val bottomInner = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
      }

      val lblExplore = JBLabel(KubernetesBundle.message("kubernetes.onboarding.exploreNow")).apply {
        font = JBFont.h4()
        border = JBUI.Borders.empty(8, 0, 2, 0)
        alignmentX = Component.LEFT_ALIGNMENT
      }
      bottomInner.add(lblExplore)

      // Each page gets its own call-to-action row from the factory, with bottomPanel as the source
      // of the popup's data context.
      val ctas = makeCtaButtons(bottomPanel)
      ctas.alignmentX = Component.LEFT_ALIGNMENT
      ctas.border = JBUI.Borders.emptyTop(4)
      bottomInner.add(ctas)

      bottomPanel.add(bottomInner, BorderLayout.CENTER)
      rightColumn.add(bottomPanel, BorderLayout.SOUTH)
    }

    return rightColumn
  }

  /**
   * Adds the words of one description paragraph to the flow; the first word of the first
   * paragraph becomes a link when the feature has a first-word URL.
   */
  private fun addDescriptionParagraphToFlow(
    flow: JPanel,
    paragraph: String,
    isFirstParagraph: Boolean,
    firstWordLinkUrl: String?,
    labelFont: Font,
    labelFg: Color
  ) {
    // Splits on runs of whitespace, so words separated by several spaces or tabs give one label
    // each. A paragraph that starts with whitespace yields an empty first element.
    val words = Regex("\\s+").split(paragraph)
    words.forEachIndexed { wIdx, word ->
      val useFirstWordLink = firstWordLinkUrl != null && isFirstParagraph && wIdx == 0
      if (useFirstWordLink) {
        // Reached only when firstWordLinkUrl is non-null, so the non-null assertion holds here.
        val link = ActionLink(word) { BrowserUtil.browse(firstWordLinkUrl!!) }
        link.setExternalLinkIcon()
        link.font = labelFont
        link.alignmentX = Component.LEFT_ALIGNMENT
        link.border = JBUI.Borders.empty()
        flow.add(link)
        // A separate space label is added after the link, because the link text has no trailing
        // space, unlike the plain word labels.
        flow.add(JBLabel(" ").apply {
          isOpaque = false
          border = JBUI.Borders.empty()
        })
        return@forEachIndexed
      }
      // Each word becomes its own label with a trailing space, so WrapLayout can break lines
      // between any two words.
      val part = JBLabel("$word ")
      part.font = labelFont
      part.foreground = labelFg
      part.isOpaque = false
      part.border = JBUI.Borders.empty()
      flow.add(part)
    }
  }

  /**
   * Creates the wrapping description of a feature followed by a "learn more" link.
   */
  private fun createDescriptionFlow(feature: OnboardingFeature, rightPrefW: Int): JComponent {
    // The description may contain newline characters, which are treated as paragraph breaks below.
    val descText = KubernetesBundle.message(feature.descriptionMessageKey)
    val learnMoreText = KubernetesBundle.message("kubernetes.onboarding.learnMore")
    val learnMoreUrl = feature.learnMoreUrl
    val flow = DescriptionFlow(rightPrefW, WrapLayout(FlowLayout.LEFT, 0, 0))
    flow.isOpaque = false
    flow.border = JBUI.Borders.emptyTop(8)
    flow.alignmentX = Component.LEFT_ALIGNMENT
    val labelFont = JBFont.label()
    val labelFg = JBColor.foreground()
    // Splitting on newlines keeps empty paragraphs. They add no words but still add a strut when
    // they are not last.
    val paragraphs = descText.split('\n')
    paragraphs.forEachIndexed { pIdx, paragraph ->
      if (paragraph.isNotEmpty()) {
        addDescriptionParagraphToFlow(flow, paragraph, pIdx == 0, feature.firstWordLinkUrl, labelFont, labelFg)
      }
      // Full-width strut forces the next paragraph onto a new line
      if (pIdx < paragraphs.lastIndex) {
        flow.add(Box.createRigidArea(Dimension(Int.MAX_VALUE, 0)))
      }
    }
    val learnMore = ActionLink(learnMoreText) { BrowserUtil.browse(learnMoreUrl) }
    learnMore.setExternalLinkIcon()
    learnMore.font = labelFont
    learnMore.alignmentX = Component.LEFT_ALIGNMENT
    learnMore.border = JBUI.Borders.empty()
    flow.add(learnMore)
    // A scaled minimum width of 160 keeps the flow from collapsing in narrow layouts.
    flow.minimumSize = Dimension(JBUI.scale(160), 0)
    return flow
  }

  /**
   * Creates the right column wrapper panel.
   */
  private fun createRightColumnWrapper(rightColumn: JPanel, lc: LayoutConstants): JPanel =
    object : JPanel(BorderLayout()) {
      // Holds the right column's maximum size from before the first cap; it is written at most
      // once.
      private var childCapOriginal: Dimension? = null
      // Set after the first call that makes the wrapper visible; until then getMinimumSize returns
      // the default.
      private var childCapSet = false
      init {
        isOpaque = true
        border = JBUI.Borders.empty()
        add(rightColumn, BorderLayout.CENTER)
      }
      // Once the cap is applied, the minimum width is SMALL width + colGap + rightMinW, plus half
      // of any amount by which the column's maximum width exceeds that. Example with colGap 16 and
      // rightMinW 200: needed is 536, a cap of 849 adds (849 - 536) / 2 = 156, and the minimum
      // width is 692.
      override fun getMinimumSize(): Dimension {
        if (!childCapSet) return super.getMinimumSize()
        // Minimum width needed for the SMALL horizontal layout
        val needed = MediaSize.SMALL.width + lc.colGap + lc.rightMinW
        val capW = rightColumn.maximumSize.width
        val leftPadding = if (capW > needed) (capW - needed) / 2 else 0
        return Dimension(needed + leftPadding, super.getMinimumSize().height)
      }

      // Caps the right column size the first time the wrapper becomes visible
      override fun setVisible(aFlag: Boolean) {
        // Only the first call with true applies the cap. Later calls, and any call with false,
        // leave the column's sizes as they are.
        super.setVisible(aFlag)
        if (!aFlag) return // hidden: do not cap or modify so original children size preserved
        if (childCapSet) return // already applied; idempotent
        val mediaFixed = MediaSize.LARGE_533.width
        val hasMax = rightColumn.maximumSize.width > 0 && rightColumn.maximumSize.width != Int.MAX_VALUE
        if (childCapOriginal == null) {
          // Save original constraints ONLY once before first capping
          childCapOriginal = Dimension(rightColumn.maximumSize.width, rightColumn.maximumSize.height)
          if (!hasMax && rightColumn.maximumSize.width == Int.MAX_VALUE) {
            childCapOriginal = Dimension(0, 0) // treat unlimited as 0
          }
        }
        val unscaledMediaLeading = mediaFixed + lc.colGap
        // The column's maximum, preferred and minimum widths are all set to LARGE_533 width +
        // colGap + rightPrefW, and each height is kept. RightColumnPanel then takes the smaller of
        // this preferred width and its cap for the current mode, so the mode still narrows the
        // column.
        val fixed = (unscaledMediaLeading + lc.rightPrefW)
        rightColumn.maximumSize = Dimension(fixed, rightColumn.maximumSize.height)
        rightColumn.preferredSize = Dimension(fixed, rightColumn.preferredSize.height)
        rightColumn.minimumSize = Dimension(fixed, rightColumn.minimumSize.height)
        childCapSet = true
      }

    }

  /**
   * Creates the media component (image with rounded corners, scaled to fit).
   */
  private fun createMediaComponent(mediaPath: String, lc: LayoutConstants, currentMode: MutableLayoutMode): JComponent {
    // Corner arc of the rounded clip, in scaled pixels.
    val arc = JBUI.scale(12).toFloat()
    // A missing resource or a load failure gives null. The panel then paints nothing, but it still
    // sizes itself from the current mode.
    val mediaImageIcon = runCatching {
      val url = KubernetesOnboardingUiUtil::class.java.getResource(mediaPath)
      if (url != null) ImageIcon(url) else null
    }.getOrNull()
    return object : JPanel() {
      init {
        alignmentX = Component.CENTER_ALIGNMENT
        alignmentY = Component.TOP_ALIGNMENT
      }
      // With an image, the width is the image's natural width whatever the mode. The height falls
      // back to the mode's height only when the image reports no positive height.
      override fun getPreferredSize(): Dimension {
        // Use actual icon dimensions if available for stable layout during shrink/grow
        val iw = mediaImageIcon?.iconWidth ?: currentMode.value.width
        val ih = mediaImageIcon?.iconHeight?.takeIf { it > 0 } ?: currentMode.value.height
        return Dimension(iw, ih)
      }
      // The minimum size equals the preferred size, so with an image the layout cannot shrink the
      // media below its natural size.
      override fun getMinimumSize(): Dimension {
        val iw = mediaImageIcon?.iconWidth ?: currentMode.value.width
        val ih = mediaImageIcon?.iconHeight?.takeIf { it > 0 } ?: currentMode.value.height
        return Dimension(iw, ih)
      }
      // Scales the image uniformly to fit the panel, centers it and clips it to a rounded
      // rectangle. Example: a 400x200 image in a 200x150 panel gives a scale of min(0.5, 0.75) =
      // 0.5, so it is drawn at 200x100 with offset (0, 25).
      override fun paintComponent(g: java.awt.Graphics) {
        val ih = mediaImageIcon ?: return
        val availW = width.coerceAtLeast(1)
        val availH = height.coerceAtLeast(1)
        val naturalW = ih.iconWidth
        // A height that is not positive is replaced by 100, so the height ratio stays finite.
        val naturalH = ih.iconHeight.takeIf { it > 0 } ?: 100
        // Calculate scale to fit available space while maintaining aspect ratio
        val scale = minOf(
          availW.toDouble() / naturalW.toDouble(),
          availH.toDouble() / naturalH.toDouble()
        )
        val physicalW = (naturalW * scale).toInt().coerceAtLeast(1)
        val physicalH = (naturalH * scale).toInt().coerceAtLeast(1)
        val offsetX = (availW - physicalW) / 2
        val offsetY = (availH - physicalH) / 2
        // Hints and the clip are set on a copy of the Graphics object, so they do not affect later
        // painting; the copy is disposed in finally.
        val gg = g.create() as java.awt.Graphics2D
        try {
          gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
          gg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
          gg.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
          val shape = java.awt.geom.RoundRectangle2D.Float(offsetX.toFloat(), offsetY.toFloat(),
                                                            physicalW.toFloat(), physicalH.toFloat(), arc, arc)
          gg.clip(shape)
          gg.drawImage(ih.image, offsetX, offsetY, physicalW, physicalH, this)
        }
        finally {
          gg.dispose()
        }
      }
    }.apply {
      isOpaque = false
    }
  }

  /**
   * Updates panel visibility and layout based on current navigation state.
   *
   * @param state current UI state
   * @param title title panel
   * @param buttonsRow buttons row panel
   * @param featuresColumn features column component
   * @param discoverAllFeaturesLink discover all features link
   * @param content content panel
   * @param headerRow header row panel
   * @param applyContainerPosition places the content for the current mode
   */
  private fun doUpdateVisibility(
    state: UiState,
    title: JPanel,
    buttonsRow: JPanel,
    featuresColumn: JComponent,
    discoverAllFeaturesLink: ActionLink,
    content: JPanel,
    headerRow: JPanel,
    applyContainerPosition: () -> Unit
  ) {
    // The landing view shows the title, the buttons, the feature column and the link. Detail mode
    // shows the card stack and the header instead. The content is placed afterwards, so placement
    // follows the new visibility.
    val showLanding = !state.detail
    title.isVisible = showLanding
    buttonsRow.isVisible = showLanding
    featuresColumn.isVisible = showLanding
    discoverAllFeaturesLink.isVisible = showLanding
    content.isVisible = !showLanding
    headerRow.isVisible = !showLanding
    applyContainerPosition()
  }

  /**
   * Updates the feature orientation based on container size.
   *
   * @param container the container component
   * @param currentMode mutable reference to current layout mode
   * @param lc layout constants
   * @param mediaWrapper the media wrapper component
   * @param rightWrapper the right column wrapper
   */
  private fun updateFeatureOrientation(
    container: FeatureContainer,
    currentMode: MutableLayoutMode,
    lc: LayoutConstants,
    mediaWrapper: JPanel,
    rightWrapper: JPanel
  ) {
    // Climbs from the container to its wrapper panel and then to the viewport. It uses the
    // viewport's extent when that is positive, then the viewport's size, and otherwise the
    // container's inner size. Width and height are chosen independently.
    val ins = container.insets
    // Prefer the viewport's extent size; fall back to the viewport size, then to the container size
    val view = container.parent as? JPanel
    val scrollPane = (view?.parent) as? JViewport
    // View (container) full dimensions minus insets
    val cw = container.width - ins.left - ins.right
    val ch = container.height - ins.top - ins.bottom
    // Use the viewport's extent size if available: it excludes scrollbars already.
    val extent = scrollPane?.extentSize
    val viewportW = when {
      extent != null && extent.width > 0 -> extent.width
      scrollPane != null && scrollPane.width > 0 -> scrollPane.width
      else -> cw
    }
    val viewportH = when {
      extent != null && extent.height > 0 -> extent.height
      scrollPane != null && scrollPane.height > 0 -> scrollPane.height
      else -> ch
    }
    val availW = viewportW
    val availH = viewportH
    // Leaves the mode unchanged while either side is below 1, for example before the first layout
    // pass.
    if (availW < 1 || availH < 1) return
    // Writes the shared mode that the layout, the right column and the media panel read.
    currentMode.value = computeLayoutMode(availW, availH, lc)
    // Invalidate subtree so child sizes re-evaluate under the new mode
    container.invalidate()
    mediaWrapper.invalidate()
    rightWrapper.invalidate()
    container.revalidate()
    container.repaint()
  }

  // ---- Panels and layouts ----

  private class ResponsiveDetailLayout(
    private val lc: LayoutConstants,
    private val getHorizontal: () -> Boolean
  ) : LayoutManager {
    /**
     * Gap between the media and the right column in the stacked layout; the side-by-side layout
     * uses lc.colGap instead.
     */
    private val verticalGap = JBUI.scale(12)
    override fun addLayoutComponent(name: String?, comp: Component?) {}
    override fun removeLayoutComponent(comp: Component?) {}
    /**
     * Side by side, the widths are added together with colGap and the taller height is used.
     * Stacked, the wider width is used and the heights are added with the gap. Example side by
     * side with colGap 16, media 356x200 and right 300x400: the result is 672x400. Fewer than two
     * children give 0x0.
     */
    override fun preferredLayoutSize(parent: Container): Dimension {
      // Convention: index 0 = mediaWrapper, 1 = rightWrapper
      if (parent.componentCount < 2) return Dimension(0,0)
      val media = parent.getComponent(0)
      val right = parent.getComponent(1)
      val mp = media.preferredSize
      val rp = right.preferredSize
      return if (getHorizontal()) Dimension(mp.width + lc.colGap + rp.width, maxOf(mp.height, rp.height))
             else Dimension(maxOf(mp.width, rp.width), mp.height + verticalGap + rp.height)
    }
    override fun minimumLayoutSize(parent: Container): Dimension {
      if (parent.componentCount < 2) return Dimension(0,0)
      val media = parent.getComponent(0)
      val right = parent.getComponent(1)
      val mm = media.minimumSize
      val rm = right.minimumSize
      return if (getHorizontal()) Dimension(mm.width + lc.colGap + rm.width, maxOf(mm.height, rm.height))
             else Dimension(maxOf(mm.width, rm.width), mm.height + verticalGap + rm.height)
    }
    /**
     * Side by side, centers the pair, clamping the start at 0. Both children get the taller
     * height, limited by the remaining height, and the right column is further limited by
     * lc.rightMaxH. Example: parent 800x500, media 356x200, right 300x400, colGap 16 give startX
     * 64 and startY 50; the media is placed at (64, 50) with size 356x400 and the right column at
     * (436, 50).
     */
    override fun layoutContainer(parent: Container) {
      if (parent.componentCount < 2) return
      val w = parent.width; val h = parent.height
      val media = parent.getComponent(0) as JComponent
      val right = parent.getComponent(1) as JComponent
      val mp = media.preferredSize; val rp = right.preferredSize

      if (getHorizontal()) {
        val totalW = mp.width + lc.colGap + rp.width
        val startX = ((w - totalW) / 2).coerceAtLeast(0)
        val contentH = maxOf(mp.height, rp.height)
        val startY = ((h - contentH) / 2).coerceAtLeast(0)
        val mh = contentH.coerceAtMost(h - startY)
        val rh = contentH.coerceAtMost(lc.rightMaxH).coerceAtMost(h - startY)
        media.setBounds(startX, startY, mp.width, mh)
        right.setBounds(startX + mp.width + lc.colGap, startY, rp.width, rh)
      } else {
        // Stacked example: parent 400x700, media 320x180, right 300x400, gap 12 give a total of
        // 592 and startY 54. The media goes at x 40; the right column goes at y 246 and x 50, with
        // its height min(454, 400) = 400.
        val totalContentH = mp.height + verticalGap + rp.height
        val startY = ((h - totalContentH) / 2).coerceAtLeast(0)

        val mw = mp.width.coerceAtMost(w)
        val mh = mp.height.coerceAtMost(h - startY)

        // Compute Media X relative to the full parent width (centering it in the detail panel)
        val mx = ((w - mw) / 2).coerceAtLeast(0)
        media.setBounds(mx, startY, mw, mh)

        val ry = startY + mh + verticalGap
        // Right column at its preferred width, centered below the media
        val rw = rp.width.coerceAtMost(w)
        val rh = (h - ry).coerceAtLeast(0).coerceAtMost(rp.height)
        val rx = ((w - rw) / 2).coerceAtLeast(0)
        right.setBounds(rx, ry, rw, rh)
      }
    }
  }

  /**
   * Once it has a parent, reports the container's preferred size plus its own insets, with a
   * height of at least 1; before that it returns the container's preferred size unchanged.
   */
  private fun createFeatureDetailViewWrapper(c1: FeatureContainer): JPanel =
    object : JPanel(BorderLayout()) {
      init { isOpaque = false; add(c1, BorderLayout.CENTER) }
      override fun getPreferredSize(): Dimension {
        val pref = c1.preferredSize
        if (parent != null) {
          val insets = insets
          return Dimension(pref.width + insets.left + insets.right, maxOf(pref.height, 1) + insets.top + insets.bottom)
        }
        return pref
      }
    }

  /**
   * Adds mediaWrapper first and rightWrapper second, so the layout finds them at indices 0 and 1.
   * Preferred and minimum sizes come straight from the layout manager whenever one is set.
   */
  private class FeatureContainer(
    private val mediaWrapper: JPanel,
    private val rightWrapper: JPanel,
    layout: LayoutManager
  ) : JPanel(layout) {
    init {
      isOpaque = false
      border = JBUI.Borders.empty()
      alignmentX = Component.LEFT_ALIGNMENT
      alignmentY = Component.TOP_ALIGNMENT
      add(mediaWrapper)
      add(rightWrapper)
    }
    override fun getPreferredSize(): Dimension {
      val lm = layout
      if (lm != null) return lm.preferredLayoutSize(this)
      return super.getPreferredSize()
    }
    override fun getMinimumSize(): Dimension {
      val lm = layout
      if (lm != null) return lm.minimumLayoutSize(this)
      return super.getMinimumSize()
    }
  }

  /**
   * Caps the preferred width at one step below the current media size: LARGE_533 gives 462,
   * LARGE_462 gives 356, MEDIUM gives 320, SMALL gives rightPrefW, and VERTICAL is not capped. The
   * cap can only lower the base preferred width, never raise it.
   */
  private class RightColumnPanel(
    private val currentMode: MutableLayoutMode,
    private val lc: LayoutConstants,
    layout: LayoutManager
  ) : JPanel(layout) {
    override fun getPreferredSize(): Dimension {
      val b = super.getPreferredSize()
      val maxW = when (currentMode.value) {
        MediaSize.LARGE_533 -> MediaSize.LARGE_462.width
        MediaSize.LARGE_462 -> MediaSize.MEDIUM.width
        MediaSize.MEDIUM -> MediaSize.SMALL.width
        MediaSize.SMALL -> lc.rightPrefW
        MediaSize.VERTICAL -> b.width
      }
      return Dimension(minOf(b.width, maxW), b.height)
    }
  }

  /**
   * Once the parent has a width, shrinks when the space left after the title text and both side
   * widths is less than the icon width plus two scaled 8px gaps. Example at scale 1: parent 400,
   * text 300, sideMinWidth 40, icon 32 and no insets give available 20, which is below 48, so the
   * width becomes max(20 - 16, 0) = 4.
   */
  private class LeftTitlePanel(
    private val titleTextLabel: JBLabel,
    private val titleIconLabel: JBLabel,
    private val sideMinWidth: Int,
    layout: FlowLayout
  ) : JPanel(layout) {
    override fun getPreferredSize(): Dimension {
      val fp = parent?.width ?: 0
      if (fp <= 0) return super.getPreferredSize()
      val ins = insets
      val available = fp - (ins.left + ins.right + 2 * sideMinWidth + titleTextLabel.preferredSize.width)
      val iconWidth = titleIconLabel.preferredSize.width
      val needed = iconWidth + (2 * JBUI.scale(8))
      if (available >= needed) return super.getPreferredSize()
      val targetWidth = (available - 2 * JBUI.scale(8)).coerceAtLeast(0) + ins.left + ins.right
      return Dimension(targetWidth, super.getPreferredSize().height)
    }
  }

  /**
   * The preferred width is the space left in the parent after both side widths and the title text,
   * never below 0. It stays 0 until the parent has a width, and the minimum size is 0 in both
   * directions.
   */
  private class RightSpacer(
    private val sideMinWidth: Int,
    private val titleTextLabel: JBLabel
  ) : JPanel() {
    init { isOpaque = false; alignmentX = Component.CENTER_ALIGNMENT }
    override fun getMinimumSize() = Dimension(0, 0)
    override fun getPreferredSize(): Dimension {
      val fp = parent?.width ?: 0
      if (fp <= 0) return Dimension(0, JBUI.scale(1))
      val ins = insets
      val available = fp - (ins.left + ins.right + 2 * sideMinWidth + titleTextLabel.preferredSize.width)
      val width1 = if (available < 0) 0 else available
      return Dimension(width1, JBUI.scale(1))
    }
    override fun getMaximumSize() = Dimension(Int.MAX_VALUE, JBUI.scale(1))
  }

  /**
   * Estimates a preferred width by packing the visible JBLabel parts into rows up to a limit of
   * 1.5 × rightPrefW minus insets plus one gap. The result is the widest row plus 24 scaled
   * pixels, but never less than the last label's width; the height comes from WrapLayout.
   */
  private class DescriptionFlow(
    rightPrefW: Int,
    layout: WrapLayout
  ) : JPanel(layout) {
    /**
     * Computed once from rightPrefW, so later changes to the insets affect only the limit and not
     * the cap.
     */
    private val cap = (rightPrefW * 1.5).toInt()
    override fun getPreferredSize(): Dimension {
      val lm = layout ?: return super.getPreferredSize()
      val ins = insets
      val hGap = if (lm is WrapLayout) lm.hgap else 5
      var maxRowLimit = cap - (ins.left + ins.right)
      val visibleLabels = components.filter { it.isVisible && it is JBLabel }
      if (visibleLabels.isEmpty()) return super.getPreferredSize()
      val lastWidth = visibleLabels.last().preferredSize.width
      val trailingGap = hGap
      val cappedLimit = maxRowLimit + trailingGap
      var maxRow = 0
      var rowWidth = 0
      visibleLabels.forEachIndexed { index, c ->
        val w = c.preferredSize.width
        val addGap = if (rowWidth == 0) 0 else hGap
        val candidate = rowWidth + addGap + w
        // A part starts a new row when it is the first or would reach the limit. Example with hgap
        // 0, limit 450 and parts 200, 200, 100: the rows are 400 and 100, so maxRow is 400 and the
        // width is 424 at scale 1.
        if (rowWidth == 0 || candidate >= cappedLimit) {
          if (rowWidth > 0) maxRow = maxOf(maxRow, rowWidth)
          rowWidth = w
        } else {
          rowWidth = candidate
        }
        if (index == visibleLabels.lastIndex) maxRow = maxOf(maxRow, rowWidth)
      }
      // The height is left to the super call, which goes through WrapLayout's own preferred size.
      return Dimension(maxOf(maxRow + JBUI.scale(24), lastWidth), super.getPreferredSize().height)
    }
  }
}
