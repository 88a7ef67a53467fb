/*
 * Connects a settings page whose UI is built on a remote backend to the local settings dialog.
 * createComponent returns a loading panel and registers a ConfigurableModel in the
 * RemoteSettingsSession. When that panel is first shown, requestContent and requestTopComponent
 * publish empty component models, and the first value the remote side fills in becomes a Swing
 * view that is installed into the panel. isModified, apply and reset forward to signals on the
 * same model. Every subscription is bound to one nested lifetime that disposeUIResources ends, and
 * each view is also kept in a shared per-project cache together with a callback that unloads it
 * once it is out of the cache and hidden.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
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
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities

import java.awt.BorderLayout
import java.awt.Component

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

import org.jetbrains.annotations.Contract

/**
 * Each instance wraps one ConfigurableInfo. Weight, display name, project, top-component support
 * and cast checks are read straight from it, while id and parent id can be replaced through
 * overrideId and overrideParentId.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {
  companion object {
    private val CHUNK_XOR_MASKS = intArrayOf(46, 12, 71, 16, 78, 38, 110)

    /**
     * decryptString indexes this table with the low byte of an entry's first character, so it
     * needs all 256 entries.
     */
    private val STRING_KEY_OFFSETS = intArrayOf(
      138, 174, 220, 160, 126, 235, 77, 170, 193, 245, 10, 116, 19, 179, 1, 189,
      117, 106, 153, 69, 191, 38, 99, 201, 32, 2, 186, 71, 113, 236, 4, 247,
      48, 112, 192, 93, 225, 74, 132, 118, 100, 36, 152, 141, 214, 63, 171, 131,
      35, 150, 182, 24, 25, 224, 0, 78, 9, 57, 154, 41, 208, 163, 157, 228,
      76, 244, 229, 187, 7, 188, 70, 31, 39, 119, 122, 252, 6, 213, 238, 111,
      12, 61, 219, 50, 146, 26, 42, 110, 185, 55, 237, 155, 67, 136, 88, 130,
      169, 199, 180, 162, 83, 149, 173, 168, 22, 14, 218, 37, 8, 139, 59, 161,
      53, 72, 194, 33, 209, 231, 151, 95, 54, 62, 64, 40, 13, 85, 216, 3,
      217, 241, 127, 75, 79, 239, 68, 197, 98, 248, 230, 246, 28, 97, 20, 221,
      86, 243, 172, 94, 183, 205, 46, 29, 253, 232, 124, 82, 195, 123, 135, 101,
      121, 222, 242, 206, 18, 167, 11, 105, 49, 66, 104, 156, 129, 177, 27, 166,
      58, 240, 60, 210, 125, 51, 204, 147, 109, 212, 114, 164, 233, 144, 158, 159,
      128, 196, 137, 255, 148, 17, 56, 227, 251, 200, 184, 115, 234, 87, 21, 190,
      134, 80, 44, 143, 175, 133, 81, 203, 140, 52, 254, 223, 207, 47, 91, 15,
      92, 96, 215, 211, 43, 181, 107, 5, 249, 16, 198, 145, 73, 176, 202, 65,
      120, 23, 45, 84, 142, 103, 178, 34, 89, 250, 165, 90, 102, 30, 108, 226
    )

    /**
     * decryptString turns its arguments into a 16-bit slot and uses it as an index into both
     * arrays, so every slot it derives must be below 27.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(27)
    private val decryptedStrings: Array<String?> = arrayOfNulls(27)

    // Splits the packed data into length-prefixed chunks and undoes the per-chunk XOR
    init {
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 15
      var offset = -1
      var key = 121
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          chars[position] = (chars[position].code xor (key xor CHUNK_XOR_MASKS[position % 7])).toChar()
          position++
        } while (position < chars.size)
        encryptedStrings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 8
        offset = -1
        key = 17
        lastPart = true
      }
    }

    internal val LOG: Logger = logger<ThinClientRemoteConfigurable>()

    /**
     * Decodes the entry at the derived slot only on first use and caches the result, so later
     * calls for the same slot return the cached string whatever seed they pass. Two byte keys are
     * built from the low byte and the next byte of seed xor key, each minus a base taken from
     * STRING_KEY_OFFSETS. Even and odd positions are XORed with their own key, and after each
     * character that key is rotated right by 3 within 8 bits and mixed with the decoded character.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffa012.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val base = STRING_KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - base
        // Wraps the key back into 0..255; for example, a low byte of 10 with a base of 30 gives
        // -20, which becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * This nested lifetime under the settings manager's lifetime owns every advise, disposable and
   * map entry created below. disposeUIResources terminates it, and nothing in this class defines a
   * new one.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime

  // Initialized only after access to UI
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null

  internal var myLoadingPanelContent: JComponent? = null

  /**
   * Set and cleared by the loading panel's ancestor listener; disposeContentComponentIfPossible
   * keeps content that is currently on screen.
   */
  internal var isLoadingPanelVisible = false

  internal var myTopComponent: JComponent? = null
  /**
   * The panel exists only for top-component providers and is null otherwise, so getCenterComponent
   * and requestTopComponent throw if they are used for any other configurable.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible = false

  /**
   * Linking needs both this local controller, which arrives through getCenterComponent, and the
   * remote model, which arrives from the backend. They can come in either order, and
   * isRemoteTopComponentControllerLinked stops a second set of subscriptions.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  private var markerText: String? = null

  /**
   * Views go into this cache together with a dispose callback. Those callbacks do nothing while
   * their view is still in the cache.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(this.project)

  init {
    // On termination the views are taken out of the shared cache so it does not keep this
    // configurable's components. The link flag is also cleared, so a later controller model would
    // be linked again.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-330441502, -330439826, 131598128413951L.toInt()) + id)
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Changes only what getId reports; the ConfigurableModel is still created and registered under
   * configurableInfo.id.
   */
  fun overrideId(newId: String) {
    this.overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    this.overriddenParentId = newParentId
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  //<editor-fold desc="Scenario">
  //<editor-fold desc="createComponent()">

  override fun createComponent(): JComponent? {
    // Lets protocol traffic be processed under the current modal state, which the remote content
    // requests made while the dialog is open depend on.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the component lifetime, so the panel is disposed when
    // that lifetime ends.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.setName(decryptString(-1957703547, -1957708800, 63000538017938L.toInt()))
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()
    // Content is fetched on display, not at creation. Each later show calls the request methods
    // again, but they return early while a component model is still set, so a new request happens
    // only after a dispose callback has cleared the model.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable()) requestTopComponent()
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
      }
    })

    // Visibility of the top panel is tracked separately for disposeTopComponentIfPossible.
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

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Each change of the remote modified flag publishes an update request, so the settings editor
    // asks isModified again and picks up the new value.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
    }
    myConfigurableModel = configurableModel
    // The model is stored in the session map under the configurable's own id for the span of the
    // component lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  internal fun requestContent() {
    // createComponent must have run first, or this throws IllegalStateException.
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) return

    // A fresh ConfigurableComponent is published for the remote side to fill in. Its first content
    // value is rendered once: backend control content becomes its view, empty content gets the
    // local default page, and any other type throws.
    val configurableComponent = ConfigurableComponent()
    configurableComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val contentView = when (contentModel) {
        is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decryptString(-1649571380, -1649551069, 113337246558668L.toInt()) + contentModel.javaClass)
      }

      LOG.trace(decryptString(-1649571379, 1649569622, 113337246558668L.toInt()) + id)
      // The view goes into the cache before it is installed, which stops the spinner.
      directTransferComponentsCache.putAsFirst(contentView, ::disposeContentComponentIfPossible)
      setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), contentView)
    }
    // Publishing happens after the subscription, so the listener already exists when the model
    // becomes visible through configurableModel.
    configurableModel.contentComponent.set(configurableComponent)
  }

  /**
   * Follows the same pattern as requestContent, but listens for two independent one-shot values:
   * the top view and the controller model.
   */
  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponentModel ->
      val topComponentView = topComponentModel.getView(mySwingComponentLifetime)
      this.myTopComponent = topComponentView

      LOG.trace(decryptString(-1370813765, 1370801505, 140137563728572L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(topComponentView, ::disposeTopComponentIfPossible)
      // ancestorAdded calls this only when isAvailable is true, so a null panel means a
      // non-provider reached this code.
      val topComponentPanel = myTopComponentPanel.value
        ?: throw IllegalStateException(decryptString(-1370813768, -1370799907, 140137563728572L.toInt()))
      topComponentPanel.add(topComponentView, decryptString(-1370813785, 1370790043, 140137563728572L.toInt()))
      topComponentPanel.revalidate()
    }
    // The controller model may arrive before or after getCenterComponent, so both paths try to
    // link.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel
      tryToLinkRemoteTopComponentController()
    }
    configurableModel.topComponentModel.set(topComponentModel)
  }

  private fun setLoadedContent(loadingPanel: JBLoadingPanel, configurableComponentView: JComponent) {
    loadingPanel.stopLoading()
    this.myLoadingPanelContent = configurableComponentView
    loadingPanel.add(configurableComponentView, decryptString(-699373547, -699376212, 9857649330177L.toInt()))
    configurableComponentView.revalidate()
  }

  /**
   * Reverses setLoadedContent and puts the panel back into the loading state, so the next display
   * shows the spinner until requestContent delivers again.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.remove(it)
    }
    this.myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, this shows a centered message with a preferred size of 800x600 and no scroll
   * pane. Otherwise it shows a description header above a vertical list of links, one for each
   * ConfigurableChild, with other child types skipped, all wrapped in a scroll pane that never
   * scrolls horizontally.
   */
  private fun createDefaultContent(): JComponent {
    val rightPanel = BorderLayoutPanel()
    rightPanel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    val isEmpty = children.isNullOrEmpty()
    if (isEmpty) {
      val text = IdeBundle.message(decryptString(-1392269430, 1392272262, 89109078738847L.toInt()))
      val label = JLabel(text, SwingConstants.CENTER)
      rightPanel.add(decryptString(-1392269436, 1392260536, 89109078738847L.toInt()), label)
      rightPanel.preferredSize = JBUI.size(800, 600)
      return rightPanel
    }
    // Falls back to the display name when there is no description.
    val description = configurableInfo.description ?: configurableInfo.displayName
    rightPanel.addToTop(JLabel(description))

    val childrenPanel = JPanel()
    childrenPanel.layout = BoxLayout(childrenPanel, BoxLayout.Y_AXIS)
    childrenPanel.add(Box.createVerticalStrut(10))
    rightPanel.add(childrenPanel, decryptString(-1392269436, 1392260536, 89109078738847L.toInt()))
    for (child in children) {
      val configurableChild = child as? ConfigurableChild ?: continue
      val link = ActionLink(configurableChild.displayName) {
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, configurableChild.id)
        // An id that the groups helper cannot resolve is only logged, and the click does nothing.
        if (configurable == null) {
          LOG.warn(decryptString(-1932416438, 1932405506, 1896012974656L.toInt()) + configurableChild.id +
                   decryptString(-1932416437, -1932400873, 1896012974656L.toInt()))
          return@ActionLink
        }

        // The editor is found by walking up from rightPanel; outside a SettingsEditor the click
        // has no effect.
        ComponentUtil.getParentOfType(SettingsEditor::class.java, rightPanel)?.select(configurable)
      }
      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      childrenPanel.add(link)
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(rightPanel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  //</editor-fold>

  //<editor-fold desc="All other method except createComponent()">
  override fun isModified(): Boolean {
    // Fires a check request and returns the last known value, so the answer can lag. The fresh
    // value comes later through the advise in createComponent, which asks the editor to call
    // again. Before createComponent this returns false.
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: return false
  }

  override fun apply() {
    // Does nothing before createComponent, because the model is still null.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    // Forwarded only once content has arrived; until then nothing is loaded that could be reset.
    configurableModel.contentComponent.value?.content?.valueOrNull?.let { configurableModel.reset?.fire(Unit) }
  }

  override fun disposeUIResources() {
    // Termination runs the cleanup from init and drops every subscription and the session map
    // entry.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId
  /**
   * A non-null child is combined with this instance in a ThinClientCompositeConfigurableWrapper;
   * for null, this instance is returned unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  //</editor-fold>
  //</editor-fold>

  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider
  /**
   * Stores the controller, then links it if the remote controller model is already there.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    this.localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns until both halves exist, and links only once per reset of the flag. After that, the
   * remote left component, progress state and project are mirrored into the local controller for
   * as long as the lifetime lasts.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true
    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { component ->
      localTopComponentController.setLeftComponent(component?.getView(mySwingComponentLifetime))
    }
    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) { isProgress ->
      localTopComponentController.showProgress(isProgress)
    }
    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) { project ->
      localTopComponentController.showProject(project)
    }
  }

  override fun getWeight(): Int = configurableInfo.weight
  /**
   * The configurable is project-level exactly when the info carries a project id, which getProject
   * resolves.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null
  override fun getProject(): Project? {
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  //<editor-fold desc="ConfigurableMarkerProvider">
  override fun getMarkerText(): String? = markerText
  override fun setMarkerText(text: String?) {
    markerText = text
  }
  //</editor-fold>


  override fun <T : Any?> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name

  /**
   * This is the cache callback. It keeps the view while it is still cached or while the loading
   * panel is shown. Otherwise it unloads the view and clears contentComponent, so the next
   * ancestorAdded requests fresh content.
   */
  internal fun disposeContentComponentIfPossible() {
    myLoadingPanelContent?.let {
      if (directTransferComponentsCache.contains(it)) return
      if (isLoadingPanelVisible) return
      LOG.trace(decryptString(814386983, -814395824, 101858629988153L.toInt()) + id)
      myLoadingPanel?.let { loadingPanel -> removeLoadedContent(loadingPanel) }
      this.myLoadingPanelContent = null
      myConfigurableModel?.contentComponent?.set(null)
    }
  }

  /**
   * Like disposeContentComponentIfPossible, but for the top view; it also clears the link flag so
   * the next controller model gets linked.
   */
  internal fun disposeTopComponentIfPossible() {
    myTopComponent?.let {
      if (directTransferComponentsCache.contains(it)) return
      if (isTopComponentPanelVisible) return
      LOG.trace(decryptString(1704113037, 1704113195, 23204004172690L.toInt()) + id)
      myTopComponentPanel.value?.remove(it)
      this.myTopComponent = null
      myConfigurableModel?.topComponentModel?.set(null)
      isRemoteTopComponentControllerLinked = false
    }
  }

}
