/*
 * Builds list, table and tree chooser popups for a backend client session. It copies builder
 * settings into two side objects and then hands each call on to the stock PopupChooserBuilder.
 * Window-level options such as title, footer, cancel behaviour, listeners and sizing go into a
 * BePopupSettings made for the session. List-behaviour options such as choice callbacks, the
 * filtering namer, font and autoselect go into a BeListPopupContentProvider that wraps the same
 * component. createPopup calls the superclass inside the session's BackendFeelLuckyUiHelper, then
 * either attaches the provider to the popup it got back or builds a BackendBeAbstractPopup from
 * both side objects.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.GenericListComponentUpdater
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.PopupChooserBuilder
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.intellij.util.Processor
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.event.ActionListener
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.ListCellRenderer

/**
 * The type parameter is the item type; for the table and tree constructors the compiler does not
 * tie it to what the component holds.
 */
class BackendBePopupChooserBuilder<T> : PopupChooserBuilder<T> {

    /**
     * super runs first so the base builder owns the table; the provider is made next so it can
     * adjust the new settings before any setter writes to them.
     */
    constructor(session: ClientAppSession, table: JTable) : super(table) {
        contentProvider = BeListPopupContentProvider(table)
        settings = BePopupSettings(session).also {
            contentProvider.modifySettings(it)
        }
    }

    /**
     * Same order as the table constructor: the provider first, then the settings it modifies, so
     * later setters override whatever modifySettings wrote.
     */
    constructor(session: ClientAppSession, list: JList<T>) : super(list) {
        contentProvider = BeListPopupContentProvider(list)
        settings = BePopupSettings(session).also {
            contentProvider.modifySettings(it)
        }
    }

    /**
     * Tree variant of the same setup; the tree and the provider share one component instance.
     */
    constructor(session: ClientAppSession, tree: JTree) : super(tree) {
        contentProvider = BeListPopupContentProvider(tree)
        settings = BePopupSettings(session).also {
            contentProvider.modifySettings(it)
        }
    }

    /**
     * Holds list-behaviour values; the same object, not a copy, is handed to the popup in
     * createPopup.
     */
    private val contentProvider: BeListPopupContentProvider<T>
    /**
     * Holds window-level values and the session that createPopup uses to find the feel-lucky
     * helper.
     */
    private val settings: BePopupSettings

    override fun setTitle(title: String): PopupChooserBuilder<T> {
        settings.title = title
        // The superclass result is discarded and this is returned, so chaining keeps the declared
        // PopupChooserBuilder type.
        super.setTitle(title)
        return this
    }

    override fun setItemChosenCallback(callback: Consumer<in T?>): IPopupChooserBuilder<T> {
        // The Consumer and Runnable overloads fill separate provider fields, so setting one does
        // not clear the other.
        contentProvider.itemChosenCallBack = callback
        return super.setItemChosenCallback(callback)
    }

    override fun setItemChosenCallback(runnable: Runnable): PopupChooserBuilder<T> {
        contentProvider.itemChosenRunnable = runnable
        return super.setItemChosenCallback(runnable)
    }

    /**
     * Stores the multi-selection callback apart from both single-item callbacks.
     */
    override fun setItemsChosenCallback(callback: Consumer<in MutableSet<out T>?>): IPopupChooserBuilder<T> {
        contentProvider.itemsChosenCallBack = callback
        return super.setItemsChosenCallback(callback)
    }

    override fun setSouthComponent(cmp: JComponent): PopupChooserBuilder<T> {
        // The footer component is stored as given, so the base builder and the backend settings
        // reference the same instance.
        settings.footer = cmp
        return super.setSouthComponent(cmp)
    }

    override fun setCouldPin(callback: Processor<in JBPopup?>?): PopupChooserBuilder<T> {
        // A null callback is stored as null, clearing any earlier pin callback in the settings.
        settings.pinCallback = callback
        return super.setCouldPin(callback)
    }

    override fun setRequestFocus(requestFocus: Boolean): PopupChooserBuilder<T> {
        settings.requestFocus = requestFocus
        return super.setRequestFocus(requestFocus)
    }

    override fun setResizable(forceResizable: Boolean): PopupChooserBuilder<T> {
        settings.resizable = forceResizable
        return super.setResizable(forceResizable)
    }

    override fun setMovable(forceMovable: Boolean): PopupChooserBuilder<T> {
        settings.movable = forceMovable
        return super.setMovable(forceMovable)
    }

    /**
     * Deprecated, but the key is still recorded so the backend settings match what the base
     * builder uses for size storage.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun setDimensionServiceKey(key: String?): PopupChooserBuilder<T> {
        settings.dimensionServiceKey = key
        return super.setDimensionServiceKey(key)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setUseDimensionServiceForXYLocation(use: Boolean): PopupChooserBuilder<T> {
        // This flag is only meaningful together with a dimension service key set through the
        // method above.
        settings.useKeyForXYLocation = use
        return super.setUseDimensionServiceForXYLocation(use)
    }

    /**
     * The command button becomes the right toolbar component; the settings button below fills the
     * left one.
     */
    override fun setCommandButton(commandButton: ActiveComponent): PopupChooserBuilder<T> {
        settings.rightToolbarComponent = commandButton
        return super.setCommandButton(commandButton)
    }

    override fun setModalContext(modalContext: Boolean): PopupChooserBuilder<T> {
        settings.modal = modalContext
        return super.setModalContext(modalContext)
    }

    override fun setMinSize(dimension: Dimension?): PopupChooserBuilder<T> {
        settings.minimumSize = dimension
        return super.setMinSize(dimension)
    }

    /**
     * Passed through only; the backend settings keep no copy of the keystroke or listener.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener?): PopupChooserBuilder<T> =
        super.registerKeyboardAction(keyStroke, actionListener)

    override fun setCancelKeyEnabled(enabled: Boolean): PopupChooserBuilder<T> {
        settings.cancelKeyEnabled = enabled
        return super.setCancelKeyEnabled(enabled)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setCancelCallback(callback: Computable<Boolean>?): PopupChooserBuilder<T> {
        settings.cancelCallback = callback
        return super.setCancelCallback(callback)
    }

    override fun setCancelOnClickOutside(cancelOnClickOutside: Boolean): PopupChooserBuilder<T> {
        settings.cancelOnClickOutside = cancelOnClickOutside
        return super.setCancelOnClickOutside(cancelOnClickOutside)
    }

    override fun setSettingButton(button: Component?): PopupChooserBuilder<T> {
        settings.leftToolbarComponent = button
        return super.setSettingButton(button)
    }

    override fun addListener(listener: JBPopupListener?): PopupChooserBuilder<T> {
        // Listeners are appended in call order; duplicates are not filtered and a null listener is
        // added as given.
        settings.popupListeners.add(listener)
        return super.addListener(listener)
    }

    override fun setFilteringEnabled(namer: Function<Any, String>?): PopupChooserBuilder<T> {
        // Adapts a namer over Any to one over T by calling f.fun on each item; a null argument
        // clears the provider namer.
        contentProvider.namerForFiltering = namer?.let { f -> Function { f.`fun`(it) } }
        return super.setFilteringEnabled(namer)
    }

    override fun setNamerForFiltering(namer: Function<in T, String>?): PopupChooserBuilder<T> {
        // Writes the same field as setFilteringEnabled, so whichever of the two is called last
        // wins.
        contentProvider.namerForFiltering = namer
        return super.setNamerForFiltering(namer)
    }

    override fun setFilterAlwaysVisible(state: Boolean): PopupChooserBuilder<T> {
        contentProvider.filterAlwaysVisible = state
        return super.setFilterAlwaysVisible(state)
    }

    override fun setAutoSelectIfEmpty(autoSelect: Boolean): PopupChooserBuilder<T> {
        contentProvider.autoSelectIfEmpty = autoSelect
        return super.setAutoSelectIfEmpty(autoSelect)
    }

    /**
     * The selection mode reaches only the superclass; the provider keeps no copy.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun setSelectionMode(selection: Int): IPopupChooserBuilder<T> = super.setSelectionMode(selection)

    override fun setSelectedValue(preselection: T, shouldScroll: Boolean): IPopupChooserBuilder<T> {
        // Only the scroll flag is copied; the preselected value itself reaches only the
        // superclass.
        contentProvider.shouldScrollToPreselectedValue = shouldScroll
        return super.setSelectedValue(preselection, shouldScroll)
    }

    override fun setItemSelectedCallback(c: Consumer<in T?>?): IPopupChooserBuilder<T> {
        contentProvider.itemSelectedCallback = c
        return super.setItemSelectedCallback(c)
    }

    override fun setFont(f: Font?): IPopupChooserBuilder<T> {
        // A null font is stored as null, replacing any font set earlier.
        contentProvider.font = f
        return super.setFont(f)
    }

    /**
     * The renderer is kept only by the superclass, and the provider has no field for it.
     */
    override fun setRenderer(renderer: ListCellRenderer<in T>?): IPopupChooserBuilder<T> = super.setRenderer(renderer)

    override fun createPopup(): JBPopup {
        // super.createPopup always runs inside allowComponentPopup, so the base popup is always
        // created and its side effects always happen, whichever branch follows.
        val fromSuper = BackendFeelLuckyUiHelper.getInstance(settings.session).allowComponentPopup { super.createPopup() }

        // If the superclass already produced a backend popup, it keeps its own state and gets only
        // the provider attached; otherwise that result is dropped and a new popup is built from
        // the settings and provider.
        return if (fromSuper is BackendBeAbstractPopup) {
            fromSuper.also { it.popupContentProvider = contentProvider }
        } else {
            BackendBeAbstractPopup(settings, contentProvider)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getBackgroundUpdater(): GenericListComponentUpdater<T>? = super.getBackgroundUpdater()

    override fun withHintUpdateSupply(): IPopupChooserBuilder<T> = super.withHintUpdateSupply()

    override fun addAdditionalChooseKeystroke(keyStroke: KeyStroke?): PopupChooserBuilder<T> =
        super.addAdditionalChooseKeystroke(keyStroke)

    override fun setContentSplitter(splitter: JBSplitter): PopupChooserBuilder<T> = super.setContentSplitter(splitter)

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setAdText(ad: String?): PopupChooserBuilder<T> = super.setAdText(ad)

    override fun setAccessibleName(title: String?): IPopupChooserBuilder<T> = super.setAccessibleName(title)

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getVisibleRowCount(): Int = super.getVisibleRowCount()

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setVisibleRowCount(visibleRowCount: Int): IPopupChooserBuilder<T> = super.setVisibleRowCount(visibleRowCount)

    override fun setCloseOnEnter(closeOnEnter: Boolean): PopupChooserBuilder<T> {
        contentProvider.closeOnEnter = closeOnEnter
        return super.setCloseOnEnter(closeOnEnter)
    }

    override fun setFocusOwners(focusOwners: Array<out Component>): PopupChooserBuilder<T> = super.setFocusOwners(focusOwners)

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setAdText(ad: String?, alignment: Int): PopupChooserBuilder<T> {
        settings.adText = ad
        return super.setAdText(ad, alignment)
    }

    /**
     * Always hands out a new, empty [JBScrollPane].
     */
    override fun getScrollPane(): JScrollPane = JBScrollPane()

    override fun getItemsNamer(): Function<in T, String>? = super.getItemsNamer()

    override fun getChooserComponent(): JComponent = super.getChooserComponent()

    override fun setEastComponent(cmp: JComponent): PopupChooserBuilder<T> = super.setEastComponent(cmp)

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setAlpha(alpha: Float): PopupChooserBuilder<T> = super.setAlpha(alpha)

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setMayBeParent(mayBeParent: Boolean): PopupChooserBuilder<T> = super.setMayBeParent(mayBeParent)

    override fun getPreferableFocusComponent(): JComponent = super.getPreferableFocusComponent()

    override fun addCenterComponentToContentPane(contentPane: JPanel?, component: JComponent?) =
        super.addCenterComponentToContentPane(contentPane, component)

    /**
     * The same flag goes to the provider and to the base builder, so isAutoselectOnMouseMove still
     * reports the value set here.
     */
    override fun setAutoselectOnMouseMove(doAutoSelect: Boolean): PopupChooserBuilder<T> {
        contentProvider.autoselectOnMove = doAutoSelect
        return super.setAutoselectOnMouseMove(doAutoSelect)
    }

    override fun isAutoselectOnMouseMove(): Boolean = super.isAutoselectOnMouseMove()

    /**
     * Window-deactivation and other-window-open cancelling are separate flags; setting one leaves
     * the other unchanged.
     */
    override fun setCancelOnWindowDeactivation(cancelOnWindowDeactivation: Boolean): PopupChooserBuilder<T> {
        settings.cancelOnWindowDeactivation = cancelOnWindowDeactivation
        return super.setCancelOnWindowDeactivation(cancelOnWindowDeactivation)
    }

    override fun setCancelOnOtherWindowOpen(cancelOnWindow: Boolean): IPopupChooserBuilder<T> {
        settings.cancelOnOtherWindowOpen = cancelOnWindow
        return super.setCancelOnOtherWindowOpen(cancelOnWindow)
    }

    /**
     * Passed through only; auto-packing height during filtering is not mirrored into the provider
     * or settings.
     */
    override fun setAutoPackHeightOnFiltering(autoPackHeightOnFiltering: Boolean): IPopupChooserBuilder<T> =
        super.setAutoPackHeightOnFiltering(autoPackHeightOnFiltering)

    override fun isAutoPackHeightOnFiltering(): Boolean = super.isAutoPackHeightOnFiltering()
}
