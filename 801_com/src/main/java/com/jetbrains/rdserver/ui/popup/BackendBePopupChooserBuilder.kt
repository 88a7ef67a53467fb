/*
 * Builds chooser popups over a list, tree or table for one client session. Each setter records its
 * value in a BePopupSettings object or a BeListPopupContentProvider and still passes it to the
 * PopupChooserBuilder parent, so both configurations stay in step. Each constructor first creates
 * the content provider for its component, then lets it adjust a fresh settings object. createPopup
 * then returns either the parent's popup, possibly given the content provider, or a new
 * BackendBeAbstractPopup built from the recorded settings and provider.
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
 * Every setter returns the parent's result, so chained calls keep working. Setters that only
 * delegate record nothing in settings or the content provider.
 */
internal class BackendBePopupChooserBuilder<T>: PopupChooserBuilder<T> {
  constructor(session: ClientAppSession, jList: JList<T>) : super(jList) {
    contentProvider = BeListPopupContentProvider(jList)
    // contentProvider must be assigned before this line, because modifySettings is called on it
    // with the new settings. The tree and table constructors repeat the same two steps.
    settings = BePopupSettings(session).also { contentProvider.modifySettings(it) }
  }

  constructor(session: ClientAppSession, tree: JTree) : super(tree) {
    contentProvider = BeListPopupContentProvider(tree)
    settings = BePopupSettings(session).also { contentProvider.modifySettings(it) }
  }

  constructor(session: ClientAppSession, table: JTable) : super(table) {
    contentProvider = BeListPopupContentProvider(table)
    settings = BePopupSettings(session).also { contentProvider.modifySettings(it) }
  }

  /**
   * Popup-level options taken from setters: title, footer, toolbar components, focus, size, cancel
   * behaviour and listeners.
   */
  private val settings: BePopupSettings
  /**
   * List-level behaviour taken from setters: chosen and selected callbacks, the filtering namer,
   * font, scrolling and Enter and mouse-move handling.
   */
  private val contentProvider: BeListPopupContentProvider<T>

  override fun createPopup(): JBPopup {

      // When getTimestamps() returns non-null, the popup from the helper is returned unchanged and
      // the content provider is not attached.
      val timestamps = BackendBeAbstractPopup.getTimestamps()
    // The parent's createPopup runs only inside the helper's allowComponentPopup block, and its
    // result is whatever that block yields.
    val popupdeferred = BackendFeelLuckyUiHelper.getInstance(settings.getSession())
      .allowComponentPopup {
        super.createPopup()
      }

    if (timestamps != null) return popupdeferred
    // A returned BackendBeAbstractPopup is reused after the content provider is attached to it.
    // Any other result is discarded, and a new backend popup is built from settings and
    // contentProvider.
    if (popupdeferred is BackendBeAbstractPopup) {
      popupdeferred.setPopupContentProvider(contentProvider)
      return popupdeferred
    }

    return BackendBeAbstractPopup(settings, contentProvider)
  }

  override fun setTitle(title: String): PopupChooserBuilder<T> {
    settings.setTitle(title)
    return super.setTitle(title)
  }

  override fun setItemChosenCallback(callback: Consumer<in T>): IPopupChooserBuilder<T> {
    contentProvider.setItemChosenCallBack(callback)
    return super.setItemChosenCallback(callback)
  }

  override fun setItemsChosenCallback(callback: Consumer<in Set<T?>>): IPopupChooserBuilder<T?> {
    contentProvider.setItemsChosenCallBack(callback)
    return super.setItemsChosenCallback(callback)
  }

  /**
   * The Runnable overload goes to a separate provider slot from the Consumer callback above, so
   * each overload is stored on its own.
   */
  override fun setItemChosenCallback(runnable: Runnable): PopupChooserBuilder<T?> {
    contentProvider.setItemChosenRunnable(runnable)
    return super.setItemChosenCallback(runnable)
  }

  /**
   * The south component becomes the footer in settings.
   */
  override fun setSouthComponent(cmp: JComponent): PopupChooserBuilder<T?> {
    settings.setFooter(cmp)
    return super.setSouthComponent(cmp)
  }

  override fun setCouldPin(callback: Processor<in JBPopup>?): PopupChooserBuilder<T?> {
    settings.setPinCallback(callback)
    return super.setCouldPin(callback)
  }

  override fun setRequestFocus(requestFocus: Boolean): PopupChooserBuilder<T?> {
    settings.setRequestFocus(requestFocus)
    return super.setRequestFocus(requestFocus)
  }

  override fun setResizable(forceResizable: Boolean): PopupChooserBuilder<T?> {
    settings.setResizable(forceResizable)
    return super.setResizable(forceResizable)
  }

  override fun setMovable(forceMovable: Boolean): PopupChooserBuilder<T?> {
    settings.setMovable(forceMovable)
    return super.setMovable(forceMovable)
  }

  override fun setDimensionServiceKey(key: String?): PopupChooserBuilder<T?> {
    settings.setDimensionServiceKey(key)
    return super.setDimensionServiceKey(key)
  }

  /**
   * Recorded under the settings name setUseKeyForXYLocation.
   */
  override fun setUseDimensionServiceForXYLocation(use: Boolean): PopupChooserBuilder<T> {
    settings.setUseKeyForXYLocation(use)
    return super.setUseDimensionServiceForXYLocation(use)
  }

  /**
   * The command button fills the right toolbar slot, and the setting button below fills the left
   * one.
   */
  override fun setCommandButton(commandButton: ActiveComponent): PopupChooserBuilder<T?> {
    settings.setRightToolbarComponent(commandButton)
    return super.setCommandButton(commandButton)
  }

  override fun setModalContext(modalContext: Boolean): PopupChooserBuilder<T?> {
    settings.setModal(modalContext)
    return super.setModalContext(modalContext)
  }

  override fun setMinSize(dimension: Dimension?): PopupChooserBuilder<T?> {
    settings.setMinimumSize(dimension)
    return super.setMinSize(dimension)
  }

  /**
   * The keystroke and listener stay with the parent only; neither settings nor the provider sees
   * them.
   */
  override fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener?): PopupChooserBuilder<T> {
    return super.registerKeyboardAction(keyStroke, actionListener)
  }

  override fun setCancelKeyEnabled(enabled: Boolean): PopupChooserBuilder<T?> {
    settings.setCancelKeyEnabled(enabled)
    return super.setCancelKeyEnabled(enabled)
  }

  override fun setCancelCallback(callback: Computable<Boolean>?): PopupChooserBuilder<T?> {
    settings.setCancelCallback(callback)
    return super.setCancelCallback(callback)
  }

  override fun setCancelOnClickOutside(cancelOnClickOutside: Boolean): PopupChooserBuilder<T?> {
    settings.setCancelOnClickOutside(cancelOnClickOutside)
    return super.setCancelOnClickOutside(cancelOnClickOutside)
  }

  override fun setSettingButton(button: Component?): PopupChooserBuilder<T?> {
    settings.setLeftToolbarComponent(button)
    return super.setSettingButton(button)
  }

  override fun addListener(listener: JBPopupListener?): PopupChooserBuilder<T?> {
    // Appends to the settings listener list instead of replacing it, so repeated calls add more
    // entries.
    settings.getPopupListeners().add(listener)
    return super.addListener(listener)
  }

  override fun setFilteringEnabled(namer: Function<Any?, String>?): PopupChooserBuilder<T> {

    // Filtering is on only when there are no timestamps and a namer was given. For example, with a
    // non-null namer but non-null timestamps, filtering is false.
    val filtering = BackendBeAbstractPopup.getTimestamps() ==  null &&  namer != null

    // The lambda adapts the untyped namer to T. takeIf gives the provider null when filtering is
    // false, so namer!! runs only when namer is non-null. The parent gets the original namer
    // either way.
    contentProvider.setNamerForFiltering(Function<T?, String> { t: T? -> namer!!.`fun`(t) }.takeIf { filtering } )
    return super.setFilteringEnabled(namer)
  }

  override fun setNamerForFiltering(namer: Function<in T, String>?): PopupChooserBuilder<T?> {
    // Unlike setFilteringEnabled, this passes the namer to the provider as given, with no
    // timestamps check.
    contentProvider.setNamerForFiltering(namer)
    return super.setNamerForFiltering(namer)
  }

  override fun setFilterAlwaysVisible(state: Boolean): PopupChooserBuilder<T?> {
    contentProvider.setFilterAlwaysVisible(state)
    return super.setFilterAlwaysVisible(state)
  }

  override fun setAutoSelectIfEmpty(autoSelect: Boolean): PopupChooserBuilder<T?> {
    contentProvider.setAutoSelectIfEmpty(autoSelect)
    return super.setAutoSelectIfEmpty(autoSelect)
  }

  /**
   * The selection mode stays with the parent and is not recorded in the provider.
   */
  override fun setSelectionMode(selection: Int): IPopupChooserBuilder<T?> {
    return super.setSelectionMode(selection)
  }

  override fun setSelectedValue(preselection: T, shouldScroll: Boolean): IPopupChooserBuilder<T> {
    // Only the scroll flag is recorded; the preselected value itself goes to the parent alone.
    contentProvider.setShouldScrollToPreselectedValue(shouldScroll)
    return super.setSelectedValue(preselection, shouldScroll)
  }

  override fun setItemSelectedCallback(c: Consumer<in T>?): IPopupChooserBuilder<T> {
    contentProvider.setItemSelectedCallback(c)
    return super.setItemSelectedCallback(c)
  }

  override fun setFont(f: Font?): IPopupChooserBuilder<T> {
    contentProvider.setFont(f)
    return super.setFont(f)
  }

  /**
   * The renderer stays with the parent only.
   */
  override fun setRenderer(renderer: ListCellRenderer<in T>?): IPopupChooserBuilder<T?> {
    return super.setRenderer(renderer)
  }

  override fun getBackgroundUpdater(): GenericListComponentUpdater<T>? {
    return super.getBackgroundUpdater()
  }

  override fun withHintUpdateSupply(): IPopupChooserBuilder<T> {
    return super.withHintUpdateSupply()
  }

  override fun addAdditionalChooseKeystroke(keyStroke: KeyStroke?): PopupChooserBuilder<T?> {
    return super.addAdditionalChooseKeystroke(keyStroke)
  }

  override fun setContentSplitter(splitter: JBSplitter): PopupChooserBuilder<T?> {
    return super.setContentSplitter(splitter)
  }

  override fun setAdText(ad: String?): PopupChooserBuilder<T?> {
    return super.setAdText(ad)
  }

  override fun setAccessibleName(title: String?): IPopupChooserBuilder<T?> {
    return super.setAccessibleName(title)
  }

  override fun getVisibleRowCount(): Int {
    return super.getVisibleRowCount()
  }

  override fun setVisibleRowCount(visibleRowCount: Int): IPopupChooserBuilder<T?> {
    return super.setVisibleRowCount(visibleRowCount)
  }

  override fun setCloseOnEnter(closeOnEnter: Boolean): PopupChooserBuilder<T> {
    // Recorded in the provider as well as the parent.
    contentProvider.setCloseOnEnter(closeOnEnter)
    return super.setCloseOnEnter(closeOnEnter)
  }

  override fun setFocusOwners(focusOwners: Array<out Component>): PopupChooserBuilder<T?> {
    return super.setFocusOwners(focusOwners)
  }

  override fun setAdText(ad: String?, alignment: Int): PopupChooserBuilder<T?> {
    // Only the text is recorded in settings; alignment goes to the parent alone. The one-argument
    // setAdText above records nothing here.
    settings.setAdText(ad)
    return super.setAdText(ad, alignment)
  }

  override fun getItemsNamer(): Function<in T, String>? {
    return super.getItemsNamer()
  }

  /**
   * Not an override. Each call returns a new, empty JBScrollPane that is not linked to the chooser
   * component.
   */
  fun getScrollPane(): JScrollPane {
    return JBScrollPane()
  }

  override fun getChooserComponent(): JComponent {
    return super.getChooserComponent()
  }

  override fun setEastComponent(cmp: JComponent): PopupChooserBuilder<T?> {
    return super.setEastComponent(cmp)
  }

  override fun setAlpha(alpha: Float): PopupChooserBuilder<T?> {
    return super.setAlpha(alpha)
  }

  override fun setMayBeParent(mayBeParent: Boolean): PopupChooserBuilder<T?> {
    return super.setMayBeParent(mayBeParent)
  }

  override fun getPreferableFocusComponent(): JComponent {
    return super.getPreferableFocusComponent()
  }

  override fun addCenterComponentToContentPane(contentPane: JPanel?, component: JComponent?) {
    super.addCenterComponentToContentPane(contentPane, component)
  }

  override fun setAutoselectOnMouseMove(doAutoSelect: Boolean): PopupChooserBuilder<T?> {
    // Recorded in the provider as setAutoselectOnMove; the getter below reads the parent's value.
    contentProvider.setAutoselectOnMove(doAutoSelect)
    return super.setAutoselectOnMouseMove(doAutoSelect)
  }

  override fun isAutoselectOnMouseMove(): Boolean {
    return super.isAutoselectOnMouseMove()
  }

  override fun setCancelOnWindowDeactivation(cancelOnWindowDeactivation: Boolean): PopupChooserBuilder<T?> {
    // Both window-cancel flags here and below are recorded in settings as well as the parent.
    settings.setCancelOnWindowDeactivation(cancelOnWindowDeactivation)
    return super.setCancelOnWindowDeactivation(cancelOnWindowDeactivation)
  }

  override fun setCancelOnOtherWindowOpen(cancelOnWindow: Boolean): IPopupChooserBuilder<T?> {
    settings.setCancelOnOtherWindowOpen(cancelOnWindow)
    return super.setCancelOnOtherWindowOpen(cancelOnWindow)
  }

  override fun setAutoPackHeightOnFiltering(autoPackHeightOnFiltering: Boolean): IPopupChooserBuilder<T?> {
    // The auto-pack flag stays with the parent only; the getter below reads it from there.
    return super.setAutoPackHeightOnFiltering(autoPackHeightOnFiltering)
  }

  override fun isAutoPackHeightOnFiltering(): Boolean {
    return super.isAutoPackHeightOnFiltering()
  }
}
