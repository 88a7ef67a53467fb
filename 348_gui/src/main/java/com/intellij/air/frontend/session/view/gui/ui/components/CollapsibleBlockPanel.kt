/*
 * Builds a collapsible block: a clickable header row with optional leading component, header
 * content, a chevron, actions and a separator, above a body shown only while expanded. Mouse,
 * keyboard and accessibility paths all end in setExpanded, which fires the expansion callback and
 * an accessible state event and then calls updateView. updateView reapplies chevron, cursor,
 * focusability and foreground, creates lazy content on first expansion, and attaches or detaches
 * the body. Hover and toggle mouse listeners are pushed down the header's component tree, with a
 * client-property marker so repeated installs don't add duplicates.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.HeadlessException
import java.awt.Insets
import java.awt.MouseInfo
import java.awt.event.ActionEvent
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.accessibility.AccessibleAction
import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleRole
import javax.accessibility.AccessibleState
import javax.accessibility.AccessibleStateSet
import javax.swing.AbstractAction
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JSeparator
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.UIManager

/**
 * The header sits in NORTH and the body in CENTER of this BorderLayout; updateView casts the
 * layout back to BorderLayout, so the layout must not be replaced.
 */
class CollapsibleBlockPanel : OpaquePanel(BorderLayout()) {
    /**
     * Changed only through setExpanded, which also refuses to expand while the block is not
     * expandable.
     */
    var isExpanded: Boolean = false
        private set

    /**
     * Runs inside setExpanded before updateView, so when it fires on expansion, lazy content has
     * not yet been created or attached.
     */
    var onExpandedChanged: ((Boolean) -> Unit)? = null

    /**
     * Gates toggling, hover, chevron visibility, the hand cursor, header focusability and the
     * accessible role and actions.
     */
    private var expandable: Boolean = false

    /**
     * Stays false while the block is not expandable, because setHeaderHovered ANDs the request
     * with expandable.
     */
    private var headerHovered: Boolean = false
    private var headerHoverListener: ((Boolean) -> Unit)? = null

    private var headerAccessibleName: String? = null

    // Optional component shown before the header content.
    private var leadingComponent: JComponent? = null
    private var headerContent: JComponent? = null
    private var actionsComponent: JComponent? = null
    private var content: JComponent? = null
    /**
     * Invoked at most once, on the first updateView that runs while expanded; its result is cached
     * in content and the factory is kept until setContent clears it.
     */
    private var contentFactory: (() -> JComponent)? = null

    private val leadingHost = LeadingHost().apply {
        isVisible = false
    }

    // Lets the header content shrink below its preferred width.
    private val headerContentHost = PreferredWidthPanel()

    /**
     * Shown only when expandable and either hovered or expanded; updateView swaps right and down
     * icons.
     */
    private val chevronLabel = JBLabel(AllIcons.General.ChevronRight, SwingConstants.LEADING).apply {
        isVisible = false
    }

    private val actionsHost = OpaquePanel(BorderLayout()).apply {
        isVisible = false
    }

    /**
     * Gives the separator an 8-pixel gap from the header row above it.
     */
    private val headerSeparator = OpaquePanel(BorderLayout()).apply {
        border = JBUI.Borders.emptyTop(8)
        add(JSeparator(), BorderLayout.CENTER)
        isVisible = false
    }

    /**
     * Lays the chevron directly after the content's width rather than at the right edge.
     */
    private val headerMainPanel = HeaderMainPanel(headerContentHost, chevronLabel)

    private val headerPanel = BlockHeaderPanel().apply {
        add(leadingHost, BorderLayout.WEST)
        add(headerMainPanel, BorderLayout.CENTER)
        add(actionsHost, BorderLayout.EAST)
        add(headerSeparator, BorderLayout.SOUTH)
    }

    /**
     * Installed on the header and on descendants that don't handle their own clicks; requesting
     * focus first lets the focus listener highlight the chevron and Enter or Space toggle again.
     */
    private val toggleListener = object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent) {
            if (!expandable) return
            if (!SwingUtilities.isLeftMouseButton(e)) return
            headerPanel.requestFocusInWindow()
            toggleExpanded()
        }
    }

    private val hoverListener = object : MouseAdapter() {
        override fun mouseEntered(e: MouseEvent?) {
            setHeaderHovered(true)
        }

        override fun mouseExited(e: MouseEvent?) {
            if (e == null) {
                setHeaderHovered(false)
                return
            }

            // An exit reported by the header itself clears hover; if the pointer entered a child
            // carrying this listener, that child's mouseEntered sets it back.
            if (e.component === headerPanel) {
                setHeaderHovered(false)
                return
            }

            // An exit from a child still inside the header, such as into a sibling or the header
            // background, keeps the hover.
            val point = SwingUtilities.convertPoint(e.component, e.point, headerPanel)
            val inside = headerPanel.contains(point)
            setHeaderHovered(inside)
            if (inside) {
                // Rechecks with the real pointer position later; a null result (header not showing
                // or no pointer info) leaves hover unchanged, which is why the check compares with
                // false.
                SwingUtilities.invokeLater {
                    if (isPointerInsideHeader() == false) {
                        setHeaderHovered(false)
                    }
                }
            }
        }
    }

    init {
        add(headerPanel, BorderLayout.NORTH)
        installInteractiveListeners(headerPanel)
        updateView()
    }

    /**
     * Adds a scaled ROW_BOTTOM_GAP below the block only when it is expanded with content and a
     * visible row follows it.
     */
    override fun getInsets(): Insets {
        val base = super.getInsets()
        if (!showsTrailingRowGap()) return base

        return Insets(
            base.top,
            base.left,
            base.bottom + JBUI.scale(ROW_BOTTOM_GAP),
            base.right,
        )
    }

    /**
     * Climbs through single-child wrappers to find the container holding this block's row among
     * others. Example: this block inside a one-child wrapper at index 1 of a three-row list gives
     * a gap only if row 2 is visible.
     */
    private fun showsTrailingRowGap(): Boolean {
        if (!isExpanded || content == null) return false

        var row: Component = this
        var container = parent
        while (container != null && container.componentCount == 1) {
            row = container
            container = container.parent
        }

        val parentContainer = container ?: return false
        // Is -1 when the row is not a child of that container, which ends the check with no gap.
        val rowIndex = parentContainer.getComponentZOrder(row)
        if (rowIndex < 0) return false

        for (index in rowIndex + 1 until parentContainer.componentCount) {
            if (parentContainer.getComponent(index).isVisible) return true
        }
        return false
    }

    /**
     * Passing the current component again does nothing; the leading component gets toggle and
     * hover listeners, so clicking it toggles the block.
     */
    fun setLeading(component: JComponent?) {
        if (leadingComponent === component) return
        leadingHost.removeAll()
        leadingComponent = component
        leadingHost.isVisible = component != null
        if (component != null) {
            leadingHost.add(component, BorderLayout.CENTER)
            installInteractiveListeners(component)
        }
        updateView()
    }

    /**
     * Offsets are unscaled pixels; LeadingHost scales them and relayouts itself, so no updateView
     * is needed.
     */
    fun setLeadingVisualOffset(horizontal: Int, vertical: Int) {
        leadingHost.horizontalVisualOffset = horizontal
        leadingHost.verticalVisualOffset = vertical
    }

    fun setHeaderContentTopAligned(value: Boolean) {
        headerMainPanel.contentTopAligned = value
    }

    /**
     * Setting the same component again reinstalls listeners so children added since then get them,
     * and relayouts the header.
     */
    fun setHeaderContent(component: JComponent) {
        if (headerContent === component) {
            installInteractiveListeners(component)
            invalidateHeaderLayout()
            return
        }
        headerContentHost.removeAll()
        headerContent = component
        headerContentHost.add(component, BorderLayout.CENTER)
        // A ToolHeaderHoverable header content is told of hover changes and is synced with the
        // current hover state at once.
        headerHoverListener = (component as? ToolHeaderHoverable)?.let { it::setHovered }
        headerHoverListener?.invoke(headerHovered)
        installInteractiveListeners(component)
        updateView()
    }

    /**
     * Callers use this after the header content's size changes, since the custom header layouts
     * read preferred sizes.
     */
    fun headerContentSizeChanged() {
        invalidateHeaderLayout()
    }

    /**
     * Actions only get hover listeners, so clicks inside them never toggle the block.
     */
    fun setHeaderActions(component: JComponent?) {
        if (actionsComponent === component) return
        actionsHost.removeAll()
        actionsComponent = component
        actionsHost.isVisible = component != null
        if (component != null) {
            actionsHost.add(component, BorderLayout.CENTER)
            installHoverListeners(component)
        }
        updateView()
    }

    fun setHeaderSeparatorVisible(value: Boolean) {
        if (headerSeparator.isVisible == value) return
        headerSeparator.isVisible = value
        invalidateHeaderLayout()
    }

    /**
     * Drops any lazy factory and detaches the old content; null leaves the block with no body.
     */
    fun setContent(component: JComponent?) {
        if (content === component) return
        contentFactory = null
        content?.let { remove(it) }
        content = component
        updateView()
    }

    /**
     * Throws IllegalStateException if content or a factory already exists; call setContent(null)
     * first to replace one.
     */
    fun setLazyContent(factory: () -> JComponent) {
        check(content == null && contentFactory == null) { "Collapsible content is already configured" }
        contentFactory = factory
        updateView()
    }

    /**
     * Turning expandability off collapses the block and clears hover before the accessible
     * EXPANDABLE state event is fired.
     */
    fun setExpandable(value: Boolean) {
        if (expandable == value) return
        val oldState = if (expandable) AccessibleState.EXPANDABLE else null
        expandable = value
        if (!value && isExpanded) {
            setExpanded(false)
        }
        if (!value) {
            setHeaderHovered(false)
        }
        headerPanel.accessibleContext.firePropertyChange(
            AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
            oldState,
            if (value) AccessibleState.EXPANDABLE else null,
        )
        updateView()
    }

    fun setHeaderAccessibleName(value: String?) {
        if (headerAccessibleName == value) return
        val oldValue = headerAccessibleName
        headerAccessibleName = value
        headerPanel.accessibleContext.firePropertyChange(
            AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
            oldValue,
            value,
        )
    }

    /**
     * Collapsing is always allowed; expanding is ignored unless the block is expandable.
     */
    fun setExpanded(value: Boolean) {
        if (isExpanded == value) return
        if (value && !expandable) return
        val oldState = if (isExpanded) AccessibleState.EXPANDED else AccessibleState.COLLAPSED
        isExpanded = value
        onExpandedChanged?.invoke(isExpanded)
        headerPanel.accessibleContext.firePropertyChange(
            AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
            oldState,
            if (value) AccessibleState.EXPANDED else AccessibleState.COLLAPSED,
        )
        updateView()
    }

    val canCollapse: Boolean
        get() {
            return expandable && isExpanded
        }

    val canExpand: Boolean
        get() {
            return expandable && !isExpanded
        }

    fun collapse() {
        setExpanded(false)
    }

    fun expand() {
        setExpanded(true)
    }

    private fun toggleExpanded() {
        setExpanded(!isExpanded)
    }

    /**
     * Central refresh called after every state change; it also materializes lazy content, so
     * expansion must go through here.
     */
    private fun updateView() {
        chevronLabel.icon = if (isExpanded) AllIcons.General.ChevronDown else AllIcons.General.ChevronRight
        chevronLabel.isVisible = expandable && (headerHovered || isExpanded)
        headerPanel.cursor = if (expandable) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) else Cursor.getDefaultCursor()
        headerPanel.isFocusable = expandable

        // While collapsed, lazy content is never created; an already present body is still looked
        // up so it can be detached.
        val displayedContent = if (isExpanded) {
            content ?: contentFactory?.invoke()?.also { content = it }
        } else {
            content
        }
        val showContent = isExpanded && displayedContent != null
        // Attaches the body only when it isn't already a child, and removes it only if this panel
        // still owns it.
        if (displayedContent != null && showContent) {
            if (displayedContent.parent !== this) {
                add(displayedContent, BorderLayout.CENTER)
            }
        } else if (displayedContent != null && displayedContent.parent === this) {
            remove(displayedContent)
        }

        // The header-to-body gap exists only while the body is shown, so a collapsed block has no
        // trailing gap.
        val borderLayout = layout as BorderLayout
        borderLayout.vgap = if (showContent) JBUI.scale(HEADER_CONTENT_GAP) else 0
        updateHeaderForeground()
        revalidate()
        repaint()
    }

    /**
     * Each level is invalidated explicitly because HeaderMainPanel and PreferredWidthPanel compute
     * sizes from their children's preferred sizes.
     */
    private fun invalidateHeaderLayout() {
        headerContentHost.invalidate()
        headerMainPanel.invalidate()
        headerPanel.invalidate()
        revalidate()
        repaint()
    }

    private fun setHeaderHovered(value: Boolean) {
        val effectiveValue = value && expandable
        if (headerHovered == effectiveValue) return
        headerHovered = effectiveValue
        headerHoverListener?.invoke(effectiveValue)
        updateView()
    }

    /**
     * Returns null when the answer can't be known: header not on screen, no pointer info, or a
     * headless environment.
     */
    private fun isPointerInsideHeader(): Boolean? {
        if (!headerPanel.isShowing) return null
        val pointerLocation = try {
            MouseInfo.getPointerInfo()?.location ?: return null
        } catch (_: HeadlessException) {
            return null
        }
        val pointerInHeader = java.awt.Point(pointerLocation).also {
            SwingUtilities.convertPointFromScreen(it, headerPanel)
        }
        return headerPanel.contains(pointerInHeader)
    }

    /**
     * Focus counts as hover here, so keyboard users see the same highlighted chevron.
     */
    private fun updateHeaderForeground() {
        val foreground = if (headerHovered || headerPanel.hasFocus()) {
            JBUI.CurrentTheme.StatusBar.Widget.HOVER_FOREGROUND
        } else {
            ThreadGuiColors.mutedForeground
        }
        chevronLabel.foreground = foreground
    }

    /**
     * The marker prevents duplicate listeners across repeated calls, while recursion still
     * continues into marked components to reach newly added children. Buttons and HandlesOwnClicks
     * components are skipped with their whole subtree, so they get neither toggle nor hover
     * listeners.
     */
    private fun installInteractiveListeners(component: JComponent) {
        if (component.getClientProperty(INTERACTION_LISTENERS_INSTALLED) != true) {
            component.putClientProperty(INTERACTION_LISTENERS_INSTALLED, true)
            component.addMouseListener(toggleListener)
            component.addMouseListener(hoverListener)
        }
        component.components
            .filterIsInstance<JComponent>()
            .filterNot { it.handlesItsOwnClicks() }
            .forEach(::installInteractiveListeners)
    }

    private fun JComponent.handlesItsOwnClicks(): Boolean {
        return this is AbstractButton || this is HandlesOwnClicks
    }

    /**
     * Unlike the interactive install, this recurses into every descendant, buttons included.
     */
    private fun installHoverListeners(component: JComponent) {
        if (component.getClientProperty(HOVER_LISTENERS_INSTALLED) != true) {
            component.putClientProperty(HOVER_LISTENERS_INSTALLED, true)
            component.addMouseListener(hoverListener)
        }
        component.components
            .filterIsInstance<JComponent>()
            .forEach(::installHoverListeners)
    }

    /**
     * Header row with a scaled HEADER_GAP between its west, center and east parts.
     */
    internal inner class BlockHeaderPanel : OpaquePanel(BorderLayout(JBUI.scale(HEADER_GAP), 0)) {

        init {
            installKeyboardToggle()
            // Focus changes rerun updateView so the chevron foreground follows focus.
            addFocusListener(object : FocusAdapter() {
                override fun focusGained(e: FocusEvent?) {
                    updateView()
                }

                override fun focusLost(e: FocusEvent?) {
                    updateView()
                }
            })
        }

        /**
         * Keeps the header at least two pixels taller than a minimum navbar button, even with
         * short content.
         */
        override fun getPreferredSize(): Dimension {
            val preferredSize = super.getPreferredSize()
            return Dimension(
                preferredSize.width,
                maxOf(preferredSize.height, ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE.height + 2),
            )
        }

        /**
         * Creates the accessible context lazily on first request and reuses it afterwards.
         */
        override fun getAccessibleContext(): AccessibleContext {
            if (this.accessibleContext == null) {
                this.accessibleContext = AccessibleBlockHeader()
            }
            return this.accessibleContext
        }

        /**
         * Works only while the header has focus, and the header is focusable only when expandable;
         * the action checks expandable again.
         */
        private fun installKeyboardToggle() {
            val inputMap = getInputMap(WHEN_FOCUSED)
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), TOGGLE_ACTION_ID)
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), TOGGLE_ACTION_ID)
            actionMap.put(TOGGLE_ACTION_ID, object : AbstractAction() {
                override fun actionPerformed(e: ActionEvent?) {
                    if (expandable) {
                        toggleExpanded()
                    }
                }
            })
        }

        /**
         * Exposes the header as a push button with one toggle action while expandable, and as a
         * plain panel otherwise.
         */
        private inner class AccessibleBlockHeader : AccessibleJComponent(), AccessibleAction {
            override fun getAccessibleName(): String? {
                // An explicit name wins; otherwise the header content's own accessible name is
                // used.
                return headerAccessibleName ?: headerContent?.accessibleContext?.accessibleName
            }

            override fun getAccessibleRole(): AccessibleRole {
                return if (expandable) AccessibleRole.PUSH_BUTTON else AccessibleRole.PANEL
            }

            /**
             * Adds EXPANDABLE plus EXPANDED or COLLAPSED only for expandable blocks.
             */
            override fun getAccessibleStateSet(): AccessibleStateSet {
                val stateSet = super.getAccessibleStateSet()
                if (expandable) {
                    stateSet.add(AccessibleState.EXPANDABLE)
                    stateSet.add(if (isExpanded) AccessibleState.EXPANDED else AccessibleState.COLLAPSED)
                }
                return stateSet
            }

            override fun getAccessibleAction(): AccessibleAction? {
                return if (expandable) this else null
            }

            override fun getAccessibleActionCount(): Int {
                return if (expandable) 1 else 0
            }

            override fun getAccessibleActionDescription(i: Int): String? {
                return if (expandable && i == 0) UIManager.getString("AbstractButton.clickText") else null
            }

            /**
             * Only index 0 toggles, and only when the block is expandable and the header is
             * enabled.
             */
            override fun doAccessibleAction(i: Int): Boolean {
                if (expandable && i == 0 && isEnabled) {
                    toggleExpanded()
                    return true
                }
                return false
            }
        }
    }

    /**
     * Gap values are unscaled pixels, passed through JBUI.scale where used.
     */
    private companion object {
        const val HEADER_GAP: Int = 4
        const val HEADER_CONTENT_GAP: Int = 4
        const val ROW_BOTTOM_GAP: Int = 4
        const val TOGGLE_ACTION_ID: String = "toggleCollapsibleBlock"
        /**
         * Client property keys marking components that already carry this block's listeners.
         */
        const val INTERACTION_LISTENERS_INSTALLED: String = "air.collapsible.block.interaction.listeners.installed"
        const val HOVER_LISTENERS_INSTALLED: String = "air.collapsible.block.hover.listeners.installed"
    }

    /**
     * Null-layout host that places its single child shifted by the visual offsets.
     */
    private class LeadingHost : OpaquePanel(null) {
        var horizontalVisualOffset: Int = 0
            set(value) {
                if (field == value) return
                field = value
                revalidate()
                repaint()
            }

        var verticalVisualOffset: Int = 0
            set(value) {
                if (field == value) return
                field = value
                revalidate()
                repaint()
            }

        /**
         * Example at scale 1: width 20 and horizontal offset 3 give x=3, width 17; offset -2 gives
         * x=-2, width 22. The vertical offset moves the child without shrinking its height.
         */
        override fun doLayout() {
            val component = components.singleOrNull() ?: return
            val xOffset = scaleVisualOffset(horizontalVisualOffset)
            val yOffset = scaleVisualOffset(verticalVisualOffset)
            component.setBounds(
                xOffset,
                yOffset,
                (width - xOffset).coerceAtLeast(0),
                height,
            )
        }

        /**
         * Example: a 16-pixel child with offset 3 prefers 19; a large negative offset is clamped
         * to 0.
         */
        override fun getPreferredSize(): Dimension {
            val component = components.singleOrNull() ?: return Dimension()
            return Dimension(
                (component.preferredSize.width + scaleVisualOffset(horizontalVisualOffset)).coerceAtLeast(0),
                component.preferredSize.height,
            )
        }

        /**
         * Scales the magnitude and restores the sign, keeping negative offsets symmetric with
         * positive ones.
         */
        private fun scaleVisualOffset(offset: Int): Int {
            return if (offset < 0) -JBUI.scale(-offset) else JBUI.scale(offset)
        }
    }

    private class HeaderMainPanel(
        private val content: JComponent,
        private val chevron: JComponent,
    ) : OpaquePanel(null) {
        var contentTopAligned: Boolean = false
            set(value) {
                if (field == value) return
                field = value
                revalidate()
                repaint()
            }

        init {
            add(content)
            add(chevron)
        }

        /**
         * Content gets at most the width left after the chevron. Example: width 100, chevron 16,
         * content preferring 120 gives content 84 and chevron at x=84; content preferring 50 puts
         * the chevron at x=50.
         */
        override fun doLayout() {
            val chevronSize = if (chevron.isVisible) chevron.preferredSize else Dimension()
            val contentWidth = content.preferredSize.width
                .coerceAtMost((width - chevronSize.width).coerceAtLeast(0))
            if (contentTopAligned) {
                content.setBounds(0, 0, contentWidth, height)
            } else {
                // Centers content vertically; example: height 30 and content 20 give y=5.
                val contentHeight = content.preferredSize.height.coerceAtMost(height)
                val contentY = ((height - contentHeight) / 2).coerceAtLeast(0)
                content.setBounds(0, contentY, contentWidth, contentHeight)
            }
            chevron.setBounds(
                contentWidth,
                ((height - chevronSize.height).coerceAtLeast(0)) / 2,
                chevronSize.width,
                chevronSize.height,
            )
        }

        override fun getPreferredSize(): Dimension {
            val contentSize = content.preferredSize
            val chevronSize = if (chevron.isVisible) chevron.preferredSize else Dimension()
            return Dimension(
                contentSize.width + chevronSize.width,
                maxOf(contentSize.height, chevronSize.height),
            )
        }

        /**
         * Uses the content's minimum width, which for PreferredWidthPanel is 0, so the header can
         * shrink to the chevron.
         */
        override fun getMinimumSize(): Dimension {
            val contentSize = content.minimumSize
            val chevronSize = if (chevron.isVisible) chevron.minimumSize else Dimension()
            return Dimension(
                contentSize.width + chevronSize.width,
                maxOf(contentSize.height, chevronSize.height),
            )
        }
    }

    /**
     * Minimum width 0 and maximum equal to preferred size let header content shrink but never grow
     * past its preferred size.
     */
    private class PreferredWidthPanel : OpaquePanel(BorderLayout()) {
        override fun getMinimumSize(): Dimension {
            return Dimension(0, preferredSize.height)
        }

        override fun getMaximumSize(): Dimension {
            return preferredSize
        }
    }
}
