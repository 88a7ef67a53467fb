/*
 * Shows a settings page whose content is built on the remote side, inside the local settings
 * editor. createComponent returns a loading panel and registers a ConfigurableModel in the
 * settings session. When that panel is attached, it requests the content and, for top-component
 * providers, the top component through reactive models; the views arrive later and replace the
 * loading indicator. Modification checks, apply and reset are forwarded as signals on the model.
 * Loaded views are kept in a shared direct-transfer cache, and every subscription is bound to one
 * nested lifetime that disposeUIResources ends.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

import kotlin.Lazy

import org.jetbrains.annotations.Contract

class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker {

  // Any disposable which should be disposed after closing the settings window must be bound to this lifetime.
  private val mySwingComponentLifetimeDefinition: LifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session)
    .defineNestedLifetime()
  /**
   * Every advise, adviseOnce and nested disposable below uses this lifetime, so terminating the
   * definition unsubscribes them all at once.
   */
  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Stays null until createComponent runs; isModified, apply and reset return early while it is
   * null, and the request methods throw.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  /**
   * Set once by createComponent and reused across attach/detach cycles; only its content is
   * swapped.
   */
  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The view currently shown in the loading panel; null while loading or after it has been
   * disposed.
   */
  private var myLoadingPanelContent: JComponent? = null
  /**
   * True while the loading panel has an ancestor; while true, disposeContentComponentIfPossible
   * keeps the content.
   */
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null
  /**
   * Built on first access, either in createComponent or in getCenterComponent, and only for pages
   * that report themselves as top-component providers; otherwise it holds null.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy {
    if (isAvailable()) JPanel(BorderLayout())
    else null
  }
  /**
   * Tracks whether the top panel has an ancestor; disposeTopComponentIfPossible keeps the top view
   * while this is true.
   */
  private var isTopComponentPanelVisible = false

  /**
   * Linking needs both controllers: the local one comes from getCenterComponent and the remote one
   * from the model. Whichever arrives second triggers the link.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Prevents subscribing twice; it is cleared when the top component is disposed or the lifetime
   * ends, so a later pair of controllers can link again.
   */
  private var isRemoteTopComponentControllerLinked = false


  // Allows replacing the id and the parent id reported by the remote configurable.
  private var overriddenId: String? = null
  /**
   * Only getId reads this; the model is still keyed by configurableInfo.id.
   */
  fun overrideId(newId: String) {
    this.overriddenId = newId
  }

  private var overriddenParentId: String? = null
  /**
   * Only getParentId reads this override.
   */
  fun overrideParentId(newParentId: String) {
    this.overriddenParentId = newParentId
  }

  /**
   * Returns the override when one is set, otherwise the id reported by configurableInfo.
   */
  override fun getId(): String {
    val localOverriddenId = overriddenId
    if (localOverriddenId == null) {
      return configurableInfo.id
    } else {
      return localOverriddenId
    }

  }

  override fun createComponent(): JComponent? {
    // Called before any request is sent, so replies from the protocol can be processed under the
    // modality active while the editor is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so disposeUIResources disposes the
    // panel too.
    val loadingPanel =
      JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(832949850 + 24233, 832949850 + 20192, 123200303915569L.toInt())
    myLoadingPanel = loadingPanel
    // The panel shows its indicator until setLoadedContent stops it.
    loadingPanel.startLoading()
    // Loading is driven by attachment. Every attach requests the content, and these requests
    // return at once if the model already holds a component. Every detach first clears the
    // visibility flag, because both dispose methods do nothing while it is set.
    loadingPanel.addAncestorListener(object : AncestorListener {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable()) {
          requestTopComponent()
        }
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
        disposeContentComponentIfPossible()
        disposeTopComponentIfPossible()
      }

      override fun ancestorMoved(event: AncestorEvent?) {
      }
    })

    // This listener only tracks visibility; requesting the top component is triggered by the
    // loading panel's listener.
    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Keyed by configurableInfo.id, even when overrideId changed what getId reports.
    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Each change of the remote modified flag asks the settings editor, through the message bus,
    // to refresh this configurable, so it re-queries isModified.
    configurableModel.isModified.advise(mySwingComponentLifetime) { _ ->
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    // The model is registered in the session under the configurable id for the duration of the
    // Swing lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Subscribes to the content before publishing the ConfigurableComponent into the model, so a
   * value sent in response cannot be missed. A non-null contentComponent means a request is
   * already pending or fulfilled; disposeContentComponentIfPossible sets it back to null to allow
   * a fresh request.
   */
  private fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) {
      return
    }

    val configurableComponent = ConfigurableComponent()
    // The kind of content picks the view: a remote control is turned into a Swing view under the
    // Swing lifetime, empty content gets the default link page, and any other kind throws.
    configurableComponent.content.adviseOnce(mySwingComponentLifetime) { configurableComponentContent ->
      val configurableComponentView = when (configurableComponentContent) {
        is BeControlConfigurableComponentContent -> configurableComponentContent.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decryptString(2113634820 + (-14219).toChar().code, -2113634820 + -(-19776).toChar().code, 59135291000156L.toInt()) + configurableComponentContent.javaClass)
      }
      LOG.trace(decryptString(2113634820 + (-14220).toChar().code, 2113634820 + (-28238).toChar().code, 59135291000156L.toInt()) + id)

      // The new view goes to the front of the shared cache together with the disposer; while the
      // cache contains the view, disposeContentComponentIfPossible leaves it alone.
      directTransferComponentsCache.putAsFirst(
        configurableComponentView,
        ::disposeContentComponentIfPossible,
      )

      // Cannot be null in the normal flow, because createComponent stores the panel before the
      // ancestor listener can fire.
      val configurableLoadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(configurableLoadingPanel, configurableComponentView)
    }
    configurableModel.contentComponent.set(configurableComponent)
  }

  /**
   * Same pattern as requestContent: two one-shot subscriptions, one for the view and one for the
   * controller model, are set up before the TopComponentModel is published.
   */
  private fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) {
      return
    }

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponentBeControl ->
      val topComponentView = topComponentBeControl.getView(mySwingComponentLifetime)
      myTopComponent = topComponentView
      LOG.trace(decryptString(809095110 - (-29056).toChar().code, -809095110 - -28551, 132919838805604L.toInt()) + id)

      directTransferComponentsCache.putAsFirst(
        topComponentView,
        ::disposeTopComponentIfPossible,
      )

      // requestTopComponent is only called when isAvailable() is true, and in that case the lazy
      // panel is non-null.
      val panel = myTopComponentPanel.value
        ?: throw IllegalStateException(decryptString(809095110 - (-29055).toChar().code, 809095110 - 20935, 132919838805604L.toInt()))
      panel.add(topComponentView, decryptString(809095110 - (-29076).toChar().code, -809095110 - -23952, 132919838805604L.toInt()))
      // Revalidation is needed because the view is added to a panel that may already be displayed.
      panel.revalidate()
    }
    // Stores the remote controller, then tries to link it; if getCenterComponent has not run yet,
    // linking waits until it does.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel
      tryToLinkRemoteTopComponentController()
    }
    configurableModel.topComponentModel.set(topComponentModel)
  }

  // `createComponent` returns a JBLoadingPanel as a placeholder while the actual content is not yet obtained.
  // When the actual content is obtained, it is shown in the same panel as the placeholder.
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
    // Reverses the loading state and remembers the view so that removeLoadedContent can detach it
    // later.
    loadingPanel.stopLoading()
    myLoadingPanelContent = content
    loadingPanel.add(
      content,
      decryptString(2069202090 + (-26021).toChar().code, -2069202090 + -(-27393).toChar().code, 43505949462580L.toInt()),
    )
    content.revalidate()
  }

  /**
   * Leaves the panel back in its loading state, so a later attach shows the indicator until
   * requestContent delivers a new view.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    // Detach the previously loaded content before showing the loading indicator again.
    myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Has two layouts. Without children, it shows a centered message at a fixed preferred size of
   * 800 by 600. With children, it shows a header (the description, or the display name when the
   * description is null) above a vertical list of links, one per child.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val description = IdeBundle.message(decryptString(-1189984530 - -(-17090).toChar().code, -1189984530 - -(-16970).toChar().code, 100928626412316L.toInt()))
      panel.add(
        decryptString(-1189984530 - -(-17100).toChar().code, 1189984530 - (-4000).toChar().code, 100928626412316L.toInt()),
        JLabel(description, SwingConstants.CENTER),
      )
      panel.preferredSize = JBUI.size(800, 600)
    } else {
      // Create navigable header
      val headerDescription = configurableInfo.description ?: configurableInfo.displayName
      panel.addToTop(JLabel(headerDescription))

      // Create central panel
      val centralPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
      }
      // A 10-pixel gap separates the header from the first link.
      centralPanel.add(Box.createVerticalStrut(10))

      panel.add(centralPanel, decryptString(-1189984530 - -(-17100).toChar().code, 1189984530 - (-4000).toChar().code, 100928626412316L.toInt()))

      // Populate the central panel with links
      for (child in children) {
        // Entries of any other type are skipped, so they get no link.
        if (child !is ConfigurableChild) continue
        // The target is resolved when the link is clicked, not when it is built, so configurables
        // registered later can still be found.
        val link = ActionLink(child.displayName, ActionListener {
          // Navigate to the child configurable in the enclosing settings editor.
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(project, child.id)
          // If the id cannot be resolved, a warning with the child id is logged and the click does
          // nothing.
          if (configurable == null) {
            LOG.warn(decryptString(-164754990 + -(-32266).toChar().code, -164754990 - 31168, 88661174667507L.toInt()) + child.id +
                     decryptString(-164754990 + -(-32267).toChar().code, 164754990 + 13532, 88661174667507L.toInt()))
            return@ActionListener
          }
          // Selection only happens if the panel sits inside a SettingsEditor; otherwise the safe
          // call skips it.
          ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)?.select(configurable)
        })
        link.border = JBUI.Borders.empty(1, 17, 3, 1)
        centralPanel.add(link)
      }

      val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
      scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }

    return panel
  }

  /**
   * Fires the remote check and then reads the current value of the model's modified flag. It
   * returns false when there is no model yet or the value is null.
   */
  override fun isModified(): Boolean {
    val configurableModel = myConfigurableModel ?: return false
    configurableModel.checkIsModified?.fire()
    val result = configurableModel.isModified?.value ?: return false
    return result
  }

  /**
   * Does nothing before createComponent; afterwards it only fires the remote apply signal.
   */
  override fun apply() {
    val configurableModel = myConfigurableModel ?: return
    configurableModel.apply?.fire(Unit)
  }

  /**
   * The remote reset is fired only after content has arrived; earlier calls (no model, no
   * component, or no content value yet) are dropped.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    val contentComponent = configurableModel.contentComponent.value ?: return
    val content = contentComponent.content ?: return
    content.valueOrNull ?: return
    configurableModel.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Ending the lifetime drops all subscriptions, removes the model registration and the panel's
    // disposable, and runs the termination handler in init.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  @NlsContexts.ConfigurableName
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  /**
   * Returns the override when one is set, otherwise the parent id from configurableInfo, which may
   * be null.
   */
  override fun getParentId(): String? {
    val localOverriddenParentId = overriddenParentId
    if (localOverriddenParentId == null) {
      return configurableInfo.parentId
    } else {
      return localOverriddenParentId
    }
  }

  /**
   * A non-null child produces a composite wrapper around this and the child; a null child returns
   * this unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  /**
   * Also decides whether the top panel is created and whether the top component is requested.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Records the local controller for linking and returns the lazy panel; the remote view is added
   * to that panel asynchronously. It throws if this page does not provide a top component.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Runs from both getCenterComponent and the controller-model callback. It proceeds only once
   * both controllers are present and not yet linked. It then mirrors the remote left component (as
   * a view, or null), the progress flag and the project flag onto the local controller.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentController = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    remoteTopComponentController.topLeftComponent.advise(mySwingComponentLifetime) { beControl ->
      localTopComponentController.setLeftComponent(beControl?.getView(mySwingComponentLifetime))
    }
    remoteTopComponentController.showProgress.advise(mySwingComponentLifetime) { show ->
      localTopComponentController.showProgress(show)
    }
    remoteTopComponentController.showProject.advise(mySwingComponentLifetime) { showProject ->
      localTopComponentController.showProject(showProject)
    }
  }

  /**
   * The cache is looked up per project from the session's settings manager. The init block below
   * only reads it inside its termination callback.
   */
  private val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque = ThinClientRemoteSettingsManager.getInstance(session)
    .getDirectTransferComponentsCache(project)

  init {
    // On termination, both views are removed from the cache, so the cache does not keep components
    // of a closed editor, and the link flag is reset.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-361097850 - -(-17226).toChar().code, 361097850 - (-13218).toChar().code, 118498508741892L.toInt()) + id)
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Disposal needs three conditions: loaded content exists, the cache no longer contains it, and
   * the panel is detached. Clearing contentComponent afterwards lets the next attach send a fresh
   * request instead of returning early.
   */
  private fun disposeContentComponentIfPossible() {
    val loadedContent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(loadedContent)) {
      // Cannot dispose `loadedContent` as the direct transfer cache still holds a reference to it.
      return
    }
    if (isLoadingPanelVisible) {
      // Cannot dispose `loadedContent` as it is currently visible.
      return
    }

    LOG.trace(decryptString(-521789670 + -(-26954).toChar().code, -521789670 - 18226, 32479064508255L.toInt()) + id)
    // Detaches `loadedContent` from the loading panel.
    myLoadingPanel?.let { removeLoadedContent(it) }
    // This is already null when the loading panel exists, because removeLoadedContent cleared it;
    // the line covers the case where the panel is missing.
    myLoadingPanelContent = null

    // Avoid holding whole `contentComponent` which is no longer needed.
    val configurableComponent = myConfigurableModel?.contentComponent ?: return
    configurableComponent.set(null)
  }

  /**
   * Mirrors disposeContentComponentIfPossible for the top component. Clearing topComponentModel
   * allows requestTopComponent to run again, and resetting the flag allows the next remote
   * controller to be linked.
   */
  private fun disposeTopComponentIfPossible() {
    val loadedTopComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(loadedTopComponent)) {
      // Cannot dispose `loadedTopComponent` as the direct transfer cache still holds a reference to it.
      return
    }
    if (isTopComponentPanelVisible) {
      // TopComponent is displayed, so we cannot dispose it.
      return
    }

    LOG.trace(decryptString(1292219130 - 8701, 1292219130 + 8437, 123332988657607L.toInt()) + id)
    // Detaches `loadedTopComponent` from the top component panel.
    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null

    // Avoid holding whole `topComponentModel` which is no longer needed.
    val topComponentModel = myConfigurableModel?.topComponentModel
    topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * A page is project-level exactly when the remote info carries a project id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  /**
   * Returns null for application-level pages; otherwise converts the remote project id into a
   * local Project.
   */
  override fun getProject(): Project? {
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  /**
   * Compares names exactly, so only the class name reported by the remote side matches; supertypes
   * of that class do not.
   */
  override fun <T> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  /**
   * Starts as null and is only changed through its setter.
   */
  override var markerText: @NlsContexts.Label String? = null

  companion object {
    /**
     * The two tables hold 27 slots each: one is filled eagerly when the class loads, the other
     * lazily by decryptString.
     */
    private val ENCODED_STRINGS: Array<String?> = decodeStringTable()
    private val DECODED_STRINGS: Array<String?> = arrayOfNulls(27)

    private val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * The second segment is written at the index where the first stopped, so the two segments
     * together fill the table in order.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(27)
      val count = decodeSegment("", 15, 115, table, 0)
      decodeSegment("", 8, 15, table, count)
      return table
    }

    // Each segment holds length-prefixed chunks; the length of the first chunk is passed separately.
    private fun decodeSegment(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      // Each chunk is XORed character by character with the key combined with a mask that cycles
      // through seven values by position. The character after a chunk gives the next chunk's
      // length. The method returns the next free table index.
      var count = start
      var offset = 0
      var length = firstLength
      do {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          val mask = when (index % 7) {
            0 -> 56
            1 -> 59
            2 -> 107
            3 -> 110
            4 -> 75
            5 -> 102
            else -> 73
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        // Interning makes equal decoded strings share one instance.
        table[count++] = String(chars).intern()
        offset += length
        val hasMore = offset < data.length
        if (hasMore) {
          length = data[offset].code
          offset++
        }
      } while (hasMore)
      return count
    }

    /**
     * The result for a slot is computed once and then served from DECODED_STRINGS. Two running
     * keys are derived from seed xor salt: the low byte and the second byte, each reduced by the
     * shift and wrapped into 0..255. For example, a low byte of 10 with a shift of 20 gives 246.
     */
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      val slot = (index xor salt xor 0xffffcf37.toInt()) and 0xffff
      if (DECODED_STRINGS[slot] == null) {
        val chars = ENCODED_STRINGS[slot]!!.toCharArray()
        // The shift depends only on the low byte of the first stored character, looked up in this
        // fixed table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 13; 1 -> 243; 2 -> 246; 3 -> 203; 4 -> 248; 5 -> 213; 6 -> 220; 7 -> 46
          8 -> 154; 9 -> 54; 10 -> 9; 11 -> 77; 12 -> 28; 13 -> 6; 14 -> 164; 15 -> 72
          16 -> 40; 17 -> 251; 18 -> 58; 19 -> 202; 20 -> 215; 21 -> 119; 22 -> 111; 23 -> 15
          24 -> 167; 25 -> 135; 26 -> 141; 27 -> 169; 28 -> 189; 29 -> 229; 30 -> 112; 31 -> 57
          32 -> 156; 33 -> 205; 34 -> 233; 35 -> 31; 36 -> 151; 37 -> 197; 38 -> 161; 39 -> 50
          40 -> 3; 41 -> 195; 42 -> 30; 43 -> 198; 44 -> 19; 45 -> 142; 46 -> 83; 47 -> 236
          48 -> 92; 49 -> 225; 50 -> 187; 51 -> 113; 52 -> 22; 53 -> 147; 54 -> 118; 55 -> 75
          56 -> 109; 57 -> 140; 58 -> 114; 59 -> 38; 60 -> 73; 61 -> 207; 62 -> 254; 63 -> 222
          64 -> 100; 65 -> 128; 66 -> 179; 67 -> 0; 68 -> 224; 69 -> 208; 70 -> 223; 71 -> 97
          72 -> 241; 73 -> 95; 74 -> 110; 75 -> 81; 76 -> 84; 77 -> 221; 78 -> 159; 79 -> 85
          80 -> 37; 81 -> 170; 82 -> 185; 83 -> 101; 84 -> 64; 85 -> 34; 86 -> 235; 87 -> 99
          88 -> 149; 89 -> 69; 90 -> 35; 91 -> 98; 92 -> 171; 93 -> 56; 94 -> 62; 95 -> 124
          96 -> 18; 97 -> 65; 98 -> 129; 99 -> 68; 100 -> 71; 101 -> 49; 102 -> 232; 103 -> 94
          104 -> 121; 105 -> 172; 106 -> 194; 107 -> 191; 108 -> 242; 109 -> 190; 110 -> 250; 111 -> 144
          112 -> 51; 113 -> 44; 114 -> 27; 115 -> 157; 116 -> 184; 117 -> 226; 118 -> 32; 119 -> 60
          120 -> 239; 121 -> 165; 122 -> 255; 123 -> 209; 124 -> 25; 125 -> 188; 126 -> 108; 127 -> 227
          128 -> 174; 129 -> 39; 130 -> 180; 131 -> 90; 132 -> 89; 133 -> 131; 134 -> 244; 135 -> 52
          136 -> 105; 137 -> 106; 138 -> 45; 139 -> 10; 140 -> 5; 141 -> 23; 142 -> 76; 143 -> 87
          144 -> 162; 145 -> 117; 146 -> 200; 147 -> 240; 148 -> 91; 149 -> 1; 150 -> 43; 151 -> 230
          152 -> 217; 153 -> 96; 154 -> 139; 155 -> 33; 156 -> 66; 157 -> 137; 158 -> 133; 159 -> 134
          160 -> 24; 161 -> 173; 162 -> 7; 163 -> 252; 164 -> 155; 165 -> 245; 166 -> 74; 167 -> 166
          168 -> 132; 169 -> 21; 170 -> 145; 171 -> 103; 172 -> 115; 173 -> 88; 174 -> 93; 175 -> 143
          176 -> 219; 177 -> 201; 178 -> 26; 179 -> 53; 180 -> 79; 181 -> 212; 182 -> 61; 183 -> 107
          184 -> 20; 185 -> 153; 186 -> 199; 187 -> 186; 188 -> 102; 189 -> 120; 190 -> 82; 191 -> 122
          192 -> 17; 193 -> 182; 194 -> 247; 195 -> 160; 196 -> 148; 197 -> 152; 198 -> 41; 199 -> 8
          200 -> 146; 201 -> 63; 202 -> 104; 203 -> 42; 204 -> 163; 205 -> 237; 206 -> 192; 207 -> 59
          208 -> 193; 209 -> 4; 210 -> 80; 211 -> 238; 212 -> 176; 213 -> 138; 214 -> 67; 215 -> 2
          216 -> 231; 217 -> 253; 218 -> 196; 219 -> 126; 220 -> 211; 221 -> 214; 222 -> 249; 223 -> 136
          224 -> 12; 225 -> 125; 226 -> 168; 227 -> 216; 228 -> 175; 229 -> 16; 230 -> 130; 231 -> 47
          232 -> 116; 233 -> 86; 234 -> 158; 235 -> 123; 236 -> 78; 237 -> 206; 238 -> 181; 239 -> 150
          240 -> 29; 241 -> 177; 242 -> 48; 243 -> 234; 244 -> 228; 245 -> 36; 246 -> 14; 247 -> 204
          248 -> 210; 249 -> 183; 250 -> 70; 251 -> 55; 252 -> 218; 253 -> 11; 254 -> 127
          else -> 178
        }
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each step, the key is rotated right by
        // three within eight bits and mixed with the decoded character, so for example a key of 9
        // rotates to 33 before that mix.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        DECODED_STRINGS[slot] = String(chars).intern()
      }
      return DECODED_STRINGS[slot]!!
    }
  }
}
