/*
 * Shows a settings page whose real UI lives on the remote side, keeping a local loading panel and
 * optional top panel filled on demand. createComponent must run first: it builds the loading panel
 * and registers a ConfigurableModel in the settings session under the configurable id.
 * requestContent and requestTopComponent then publish request models and fill the panels when the
 * remote side answers. isModified, apply and reset are forwarded as signals on that model. Loaded
 * components sit in a shared cache whose expiry callback disposes them unless they are on screen,
 * and terminating the Swing lifetime undoes all bindings.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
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
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.protocol.IPermittedModalities

import java.awt.BorderLayout
import java.awt.Component
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

import org.jetbrains.annotations.Contract

/**
 * Settings node backed by a ConfigurableInfo snapshot; every signal to the remote side goes
 * through the ConfigurableModel created in createComponent.
 */
internal open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
    ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker {
  /**
   * Nested in the settings manager's lifetime; every advise, nested disposable and model
   * registration below is bound to it, and disposeUIResources terminates it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Null until createComponent runs; isModified, apply and reset quietly do nothing while it is
   * null, and the request methods throw.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The remote content view currently placed in the loading panel, kept so it can be removed from
   * the cache and from the panel later.
   */
  internal var myLoadingPanelContent: JComponent? = null

  /**
   * Set by the ancestor listener from createComponent; while true,
   * disposeContentComponentIfPossible leaves the content in place.
   */
  internal var isLoadingPanelVisible = false

  internal var myTopComponent: JComponent? = null
  /**
   * Built on first access and null when isAvailable is false, so getCenterComponent and the top
   * component callback throw in that case.
   */
  private val myTopComponentPanel = lazy {
    when {
      isAvailable() -> JPanel(BorderLayout())
      else -> null
    }
  }

  private var isTopComponentPanelVisible = false

  private var localTopComponentController: Configurable.TopComponentController? = null

  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null

  /**
   * Ensures the remote controller properties are advised only once per top component; cleared on
   * top component disposal and on lifetime termination so a new top component can be linked again.
   */
  private var isRemoteTopComponentControllerLinked = false

  /**
   * When set, these win over configurableInfo in getId and getParentId, but the model is still
   * registered under configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Per-project cache shared by the settings manager; the project comes from
   * configurableInfo.projectId, so application-level pages pass null here.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  init {
    // Drops both views from the shared cache and clears the link flag so nothing stays registered
    // for a terminated page.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(214640594, -214633242, 98711018711798L.toInt()) + getId())
      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }
      isRemoteTopComponentControllerLinked = false
    }
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Lets the protocol be pumped under the current modality so remote replies for this page can
    // be processed.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel's disposable is nested in the Swing lifetime, so terminating it also disposes the
    // panel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).apply {
      name = decryptString(-1772469841, -1772456897, 42397394652289L.toInt())
    }
    myLoadingPanel = loadingPanel

    // The spinner stays until setLoadedContent stops it, and removeLoadedContent starts it again.
    loadingPanel.startLoading()
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Registered under the session map for the page's lifetime; each change of isModified asks the
    // settings editor to refresh this page.
    @Suppress("REMOTE_INSPECTION_PUBLIC_WITHOUT_RD")
    ConfigurableModel(configurableInfo.id).also { model ->
      model.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
      }
      myConfigurableModel = model
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)
    }

    return loadingPanel
  }

  /**
   * Requires createComponent first, otherwise throws. Does nothing while a content request is
   * already set; the answer handler is advised before the request is set so a reply cannot be
   * missed.
   */
  internal fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) {
      return
    }

    @Suppress("REMOTE_INSPECTION_PUBLIC_WITHOUT_RD")
    val configurableComponent = ConfigurableComponent()
    // A remote control becomes a local view; an empty reply gets the generated default panel; any
    // other content type throws.
    configurableComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      when (contentModel) {
        is BeControlConfigurableComponentContent -> {
          getView(contentModel.beControl, mySwingComponentLifetime)
        }
        is EmptyConfigurableComponentContent -> {
          createDefaultContent()
        }
        else -> {
          throw IllegalStateException(decryptString(1288072223, 1288045822, 66205632815398L.toInt()) + contentModel.javaClass)
        }
      }.also { contentComponent ->
        LOG.trace(decryptString(1288072222, 1288071727, 66205632815398L.toInt()) + getId())
        // Put first in the cache; when the cache expires it, the component is disposed only if it
        // is neither cached nor visible.
        directTransferComponentsCache.putAsFirst(
          element = contentComponent,
          onExpireCallback = { disposeContentComponentIfPossible() }
        )
        setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), contentComponent)
      }
    }

    // Setting the model value is what sends the request to the remote side.
    configurableModel.contentComponent.set(configurableComponent)
  }

  /**
   * Same pattern as requestContent for the top component, plus a second one-shot handler for the
   * controller model; also throws if createComponent has not run.
   */
  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) {
      return
    }

    val topComponentModel = TopComponentModel()

    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponentLive ->
      val topComponent = getView(topComponentLive, mySwingComponentLifetime)
      myTopComponent = topComponent

      LOG.trace(decryptString(-2038319627, 2038304446, 135031515134155L.toInt()) + getId())

      directTransferComponentsCache.putAsFirst(
        element = topComponent,
        onExpireCallback = { disposeTopComponentIfPossible() }
      )
      (myTopComponentPanel.value
       ?: throw IllegalStateException(decryptString(-2038319626, 2038329512, 135031515134155L.toInt()))).apply {
        add(topComponent, decryptString(-2038319639, 2038312585, 135031515134155L.toInt()))
        revalidate()
      }
    }

    // Linking needs both this model and the local controller from getCenterComponent; whichever
    // arrives second performs the link.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { controllerModel ->
      this@ThinClientRemoteConfigurable.remoteTopComponentControllerModel = controllerModel
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner first so the loading panel shows the added component instead of the loading
   * layer.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(-1179004875, 1179008040, 39046726704408L.toInt()))
    component.revalidate()
  }

  /**
   * Restarts loading so the panel is ready to receive content from a later requestContent.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.also { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, shows a centered message in a fixed 800 by 600 area; otherwise shows the
   * description (or display name) as a title over one link per child.
   */
  private fun createDefaultContent(): JComponent {
    val composite = BorderLayoutPanel().apply {
      border = JBUI.Borders.empty(11, 16, 16, 16)
    }
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val message = IdeBundle.message(decryptString(-55783989, -55771365, 21453417431271L.toInt()))

      composite.add(decryptString(-55783995, 55793317, 21453417431271L.toInt()), JLabel(message, SwingConstants.CENTER))
      composite.preferredSize = JBUI.size(800, 600)
    }
    else {
      val topLabelTitle = configurableInfo.description ?: configurableInfo.displayName
      composite.addToTop(JLabel(topLabelTitle))
      val linksComposite = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(Box.createVerticalStrut(10))
      }
      composite.add(linksComposite, decryptString(-55783995, 55793317, 21453417431271L.toInt()))

      // Entries that are not ConfigurableChild are skipped.
      children.forEach { element ->
        val child = element as? ConfigurableChild ?: return@forEach

        // The target is looked up on click, not when the link is built; an unknown id is only
        // logged, and with no SettingsEditor ancestor the click does nothing.
        fun goToChild() {
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(project, child.id)
          if (configurable == null) {
            LOG.warn(decryptString(-721217052, -721198338, 21750435583191L.toInt()) + child.id +
                     decryptString(-721217051, -721219385, 21750435583191L.toInt()))
            return
          }

          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, composite) ?: return
          settingsEditor.select(configurable)
        }

        linksComposite.add(
          ActionLink(child.displayName) {
            goToChild()
          }.apply {
            border = JBUI.Borders.empty(1, 17, 3, 1)
          }
        )
      }

      val contentComponent = ScrollPaneFactory.createScrollPane(composite, true).apply {
        horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
      }
    }

    return composite
  }

  /**
   * Fires the check signal, then reads the current isModified value; without a model the page
   * reports unmodified.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: return false
  }

  override fun apply() {
    // Sends the apply signal; without a model nothing happens.
    myConfigurableModel?.apply?.fire(Unit) ?: return
  }

  override fun reset() {
    // Resets only after content has arrived from the remote side, so an unloaded page is left
    // alone.
    myConfigurableModel?.let {
      it.takeIf { it.contentComponent.value?.content?.valueOrNull != null }
        ?.reset
        ?.fire(Unit)
    } ?: return
  }

  override fun disposeUIResources() {
    // Runs the termination handler from init and removes the session registration made in
    // createComponent.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * Wraps this page and the child in a composite; a null child returns this page unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this
  }

  /**
   * Decides whether a top component panel exists at all.
   */
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Stores the controller and links it if the remote model already arrived; throws if this page is
   * not a top component provider.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns early until both controller sides are known, and runs the bindings at most once while
   * the link flag is set.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteControllerModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    // A null remote component clears the local left component.
    remoteControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { leftComponent ->
      localController.setLeftComponent(
        leftComponent?.let {
          getView(it, mySwingComponentLifetime)
        }
      )
    }

    remoteControllerModel.showProgress.advise(mySwingComponentLifetime) { show ->
      localController.showProgress(show)
    }

    remoteControllerModel.showProject.advise(mySwingComponentLifetime) { project ->
      localController.showProject(project)
    }
  }

  /**
   * Disposes the content component unless it is held by [directTransferComponentsCache] or visible on the screen.
   */
  internal fun disposeContentComponentIfPossible() {
    // Clearing contentComponent on the model lets the next requestContent send a fresh request
    // instead of returning early.
    val myLoadingPanelContent = myLoadingPanelContent ?: return

    if (directTransferComponentsCache.contains(myLoadingPanelContent)) return
    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(-1706577995, 1706559259, 64387561300626L.toInt()) + getId())
    myLoadingPanel?.let {
      removeLoadedContent(it)
    }
    this.myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Disposes the top component unless it is held by [directTransferComponentsCache] or visible on the screen.
   */
  internal fun disposeTopComponentIfPossible() {
    // Besides removing the view, clears the model and the link flag so a later requestTopComponent
    // rebuilds and relinks everything.
    val myTopComponent = myTopComponent ?: return

    if (directTransferComponentsCache.contains(myTopComponent)) return
    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(135591169, 135580764, 53429257599015L.toInt()) + getId())
    this.myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    this.myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * A page is project level exactly when its info carries a project id.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Compares the class name strings only, so only an exact name match succeeds and supertypes do
   * not.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    // Per-position masks used when unpacking the string table
    private val UNPACK_MASKS = intArrayOf(72, 105, 38, 59, 12, 44, 37)

    // Start offsets of the per-string key stream, chosen by the first encrypted character
    private val CHAR_SHIFTS = intArrayOf(
      224, 38, 7, 160, 199, 41, 197, 178, 92, 148, 244, 26, 165, 66, 69, 138,
      55, 245, 28, 31, 73, 30, 68, 129, 128, 105, 78, 192, 44, 87, 213, 0,
      96, 231, 60, 255, 59, 171, 71, 74, 204, 91, 42, 254, 170, 173, 131, 35,
      97, 109, 164, 186, 207, 144, 172, 102, 65, 222, 194, 240, 58, 181, 223, 29,
      47, 158, 50, 230, 46, 133, 208, 201, 98, 106, 169, 81, 85, 40, 27, 103,
      227, 11, 124, 177, 250, 34, 94, 62, 122, 241, 108, 247, 162, 183, 118, 175,
      137, 210, 12, 53, 9, 198, 63, 159, 52, 36, 151, 51, 155, 252, 125, 2,
      214, 127, 33, 226, 215, 253, 99, 24, 225, 202, 188, 237, 45, 236, 3, 242,
      120, 142, 95, 130, 116, 82, 167, 139, 93, 195, 126, 123, 136, 110, 19, 249,
      211, 16, 17, 145, 79, 132, 239, 32, 228, 84, 176, 166, 83, 86, 168, 217,
      153, 152, 64, 234, 119, 113, 232, 76, 8, 80, 5, 14, 233, 220, 23, 157,
      182, 185, 104, 48, 174, 221, 243, 90, 135, 235, 212, 251, 146, 112, 229, 209,
      205, 39, 248, 190, 187, 121, 77, 134, 22, 246, 107, 37, 200, 54, 238, 147,
      154, 25, 18, 1, 191, 161, 143, 203, 193, 149, 89, 88, 43, 21, 56, 57,
      67, 111, 140, 141, 150, 184, 219, 20, 100, 61, 156, 179, 13, 70, 216, 101,
      10, 206, 189, 180, 163, 49, 196, 117, 115, 6, 218, 15, 4, 114, 75, 72,
    )

    /**
     * Filled once during companion initialization, before any decryptString call; holds 27 slots.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of results by index, so each slot is computed at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val LOG = logger<ThinClientRemoteConfigurable>()

    // Each block is a run of chunks; the first chunk length is fixed, every later one is given by the char before it
    private fun unpackStrings(): Array<String?> {
      // Slots are filled in order across both blocks, so the second block continues where the
      // first ended.
      val strings = arrayOfNulls<String>(27)
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 15, 59), Triple("", 8, 85))) {
        var length = firstLength
        var offset = 0
        while (true) {
          val chars = data.substring(offset, offset + length).toCharArray()
          var position = 0
          do {
            // Each char is xored with the block key combined with a mask that repeats every 7
            // positions.
            chars[position] = (chars[position].code xor (key xor UNPACK_MASKS[position % 7])).toChar()
            position++
          }
          while (position < chars.size)
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          // The char at the current offset is the next chunk's length, then it is skipped.
          length = data[offset].code
          offset++
        }
      }
      return strings
    }

    private fun decryptString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall inside the 27 slots.
      val index = (id xor seed xor 0xffff8d2b.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first stored char selects the start shift.
      val shift = CHAR_SHIFTS[chars[0].code and 0xff]
      val keyBits = salt xor seed
      // Negative results wrap into 0..255, e.g. low byte 10 with shift 30 gives -20, then 236.
      var evenKey = (keyBits and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((keyBits and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        // Even and odd positions use separate keys taken from the low and high bytes of the key
        // bits.
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the just-produced char, e.g. key
          // 1 becomes 32 before the xor, so every char depends on all earlier ones.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned and cached so repeated calls return the same instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
