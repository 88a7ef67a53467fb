/*
 * Shows a settings page whose UI is built on a remote side and delivered through a protocol model.
 * `createComponent` returns a loading panel straight away and registers a `ConfigurableModel` with
 * the settings session. When the panel is shown, it publishes request models for the content and
 * for an optional top component. Views are swapped in as the remote side fills those models, while
 * the local modified, apply and reset calls are forwarded as model signals. Components are handed
 * to a shared cache together with release callbacks, and every subscription is bound to one nested
 * lifetime that `disposeUIResources` ends.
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
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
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
import kotlin.Lazy
import org.jetbrains.annotations.Contract

/**
 * Adapts one remote `ConfigurableInfo` to the local settings tree. Id, parent id, name, weight,
 * project, availability and type checks are all read from that info, and only id and parent id can
 * be overridden afterwards.
 */
class ThinClientRemoteConfigurable(private val settingsSession: RemoteSettingsSession, private val session: ClientAppSession, private val configurableInfo: ConfigurableInfo) :
  HierarchicalConfigurable,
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

  /**
   * The panel is only built when the remote page provides a top component, so for other pages the
   * value is null and `getCenterComponent` throws.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy {
    if (isAvailable) JPanel(BorderLayout()) else null
  }
  /**
   * All advise subscriptions, the loading panel's disposable and the model registration in the
   * session hang off this lifetime, so terminating it ends them together.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  /**
   * Updated only by ancestor events on the top panel, and read so that a shown top component is
   * never released.
   */
  private var isTopComponentPanelVisible = false
  /**
   * Guards `tryToLinkRemoteTopComponentController` so the remote controller's properties are
   * advised at most once per delivered top component.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null

  /**
   * When set, these take precedence over the info's values in `getId` and `getParentId`.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  private var myConfigurableModel: ConfigurableModel? = null

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  private var isLoadingPanelVisible = false
  private var myTopComponent: JComponent? = null
  /**
   * Runs while the field is initialised and calls `getProject`, which only needs the constructor's
   * `configurableInfo`, so it cannot see an unset field.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  init {
    // Removing both components from the shared cache on teardown keeps the cache from holding
    // Swing components of a page that is already disposed.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-351660810 - 10065, 351660810 + 9810, 59484945369453L.toInt()) + id)
      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Only the empty loading panel is built here; the content is requested later, when the panel is
   * added to a visible hierarchy, so pages that are never opened cost no remote work.
   */
  override fun createComponent(): JComponent? {
    // Lets protocol messages be processed under the modality active at this point, which the
    // remote replies to the requests below depend on.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    val loadingPanelDisposable = mySwingComponentLifetime.createNestedDisposable()
    @Suppress("UsagesOfObsoleteApi")
    myLoadingPanel = JBLoadingPanel(BorderLayout(), loadingPanelDisposable).apply {
      name = decodeString(1502455410 - 27946, -1502455410 - -11836, 89749139037578L.toInt())
      startLoading()
      // Each time the panel is attached, content is requested, but `requestContent` returns early
      // while a request model is still set, so showing the page again does not repeat a live
      // request.
      addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isLoadingPanelVisible = true
          requestContent()
          if (this@ThinClientRemoteConfigurable.isAvailable()) {
            requestTopComponent()
          }
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isLoadingPanelVisible = false
        }
      })
    }

    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // The model is keyed by `configurableInfo.id`, not by `getId`, so an overridden id does not
    // change what the remote side sees.
    myConfigurableModel = ConfigurableModel(configurableInfo.id).apply {
      // A change of the remote modified flag asks the settings editor, through the message bus, to
      // refresh its state for this configurable.
      isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }
    // The entry stays in the session map only while the lifetime is alive.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, myConfigurableModel!!)

    return myLoadingPanel
  }

  /**
   * Requires `createComponent` to have run first, otherwise the model is null and this throws. The
   * callback is advised before the request model is set into `contentComponent`, so it is already
   * registered when the remote side receives and fills the request.
   */
  internal fun requestContent() {
    val contentComponent = myConfigurableModel?.contentComponent ?: throw IllegalStateException()
    if (contentComponent.value != null) return

    val model = ConfigurableComponent()
    // Only the first delivered content is handled. A remote control is turned into a view, empty
    // content gets the local fallback, and any other content type fails with its class in the
    // message.
    model.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val component = when (contentModel) {
        is BeControlConfigurableComponentContent -> getView(contentModel.beControl, mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decodeString(1377021420 + 16846, -1377021420 - 10331, 88353149274991L.toInt()) + contentModel.javaClass)
      }
      LOG.trace(decodeString(1377021420 + 16847, -1377021420 - 6501, 88353149274991L.toInt()) + id)
      // The release callback goes into the cache with the component;
      // `disposeContentComponentIfPossible` acts only after the component has left the cache and
      // while the page is hidden.
      directTransferComponentsCache.putAsFirst(component, ::disposeContentComponentIfPossible)
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, component)
    }

    contentComponent.set(model)
  }

  /**
   * Same pattern as `requestContent`, but with two independent one-shot callbacks: one places the
   * view in the top panel, and one stores the controller model. The controller model can arrive
   * before or after `getCenterComponent`.
   */
  internal fun requestTopComponent() {
    val topComponentModel = myConfigurableModel?.topComponentModel ?: throw IllegalStateException()
    if (topComponentModel.value != null) return

    val model = TopComponentModel()
    model.topComponent.adviseOnce(mySwingComponentLifetime) { componentModel ->
      val component = getView(componentModel, mySwingComponentLifetime)
      myTopComponent = component
      LOG.trace(decodeString(-789434610 - -(-29801).toChar().code, 789434610 - (-15188).toChar().code, 27362447236727L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(component, ::disposeTopComponentIfPossible)
      val topComponentPanel = myTopComponentPanel.value
                              ?: throw IllegalStateException(decodeString(-789434610 - -(-29800).toChar().code, 789434610 - 24557, 27362447236727L.toInt()))
      topComponentPanel.add(component, decodeString(-789434610 - -(-29781).toChar().code, 789434610 - (-17391).toChar().code, 27362447236727L.toInt()))
      topComponentPanel.revalidate()
    }
    model.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      remoteTopComponentControllerModel = it
      tryToLinkRemoteTopComponentController()
    }

    topComponentModel.set(model)
  }

  /**
   * Stops the loading indicator before adding the view, so the spinner does not cover the
   * delivered content.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decodeString(-896125590 - -29352, -896125590 - -20516, 49803544661203L.toInt()))
    component.revalidate()
  }

  /**
   * Removes the view from the loading panel's inner content panel and restarts the spinner, so the
   * next showing displays loading until content is delivered again.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val loadedContent = myLoadingPanelContent
    if (loadedContent != null) {
      myLoadingPanel?.contentPanel?.remove(loadedContent)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Fallback for remote pages without a control. Without children it shows one centred message at
   * a preferred 800x600. With children it shows the description, or else the display name, above a
   * vertical list of links, one per `ConfigurableChild`.
   */
  private fun createDefaultContent(): JComponent {
    val mainPanel = BorderLayoutPanel()
    // Empty border insets in top, left, bottom, right order: 11, 16, 16, 16.
    mainPanel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val label = JLabel(IdeBundle.message(decodeString(-2139586680 + -(-32015).toChar().code, -2139586680 + -(-28774).toChar().code, 97098480998487L.toInt())), SwingConstants.CENTER)
      mainPanel.add(decodeString(-2139586680 + -(-32017).toChar().code, 2139586680 + (-11703).toChar().code, 97098480998487L.toInt()), label)
      mainPanel.preferredSize = JBUI.size(800, 600)
    }
    else {
      mainPanel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))
      val linksPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(Box.createVerticalStrut(10))
      }
      mainPanel.add(linksPanel, decodeString(-2139586680 + -(-32017).toChar().code, 2139586680 + (-11703).toChar().code, 97098480998487L.toInt()))
      for (child in children) {
        // Only children of this type carry the id and name a link needs, so any other entries are
        // skipped.
        if (child !is ConfigurableChild) continue
        val link = ActionLink(child.displayName) {
          // The child is resolved when the link is clicked, not when the list is built. An unknown
          // id only logs a warning and leaves the selection unchanged.
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
          if (configurable == null) {
            LOG.warn(decodeString(-1108983270 - -18671, 1108983270 - (-27176).toChar().code, 96356482330582L.toInt()) + child.id +
                     decodeString(-1108983270 - -18670, 1108983270 - (-26624).toChar().code, 96356482330582L.toInt()))
            return@ActionLink
          }
          // The settings editor is found by walking up from `mainPanel` at click time; outside an
          // editor this yields null and the click does nothing.
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java as Class<out SettingsEditor?>?, mainPanel)
          settingsEditor?.select(configurable)
        }
        // Empty border insets in top, left, bottom, right order: 1, 17, 3, 1, so links sit
        // indented under the header.
        link.border = JBUI.Borders.empty(1, 17, 3, 1)
        linksPanel.add(link)
      }
      val scrollPane = ScrollPaneFactory.createScrollPane(mainPanel, true)
      scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }
    return mainPanel
  }

  /**
   * Fires the remote check signal, then returns whatever modified value the model currently holds.
   * Before `createComponent` the model is null and the answer is false.
   */
  override fun isModified(): Boolean {
    val checkIsModified = myConfigurableModel?.checkIsModified ?: return false
    checkIsModified.fire()
    return myConfigurableModel?.isModified?.value ?: return false
  }

  /**
   * Before `createComponent` there is no model, so apply does nothing; otherwise the remote side
   * receives the apply signal.
   */
  override fun apply() {
    val apply = myConfigurableModel?.apply ?: return
    apply.fire(Unit)
  }

  override fun reset() {
    // Only reset once the content has been delivered
    val reset = myConfigurableModel?.takeIf { it.contentComponent.value?.content?.valueOrNull != null }?.reset ?: return
    reset.fire(Unit)
  }

  /**
   * Ends the lifetime and, through it, the cache cleanup in `init`, all subscriptions, the loading
   * panel disposable and the session registration.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A non-null child produces a composite wrapper around this page and the child; null returns
   * this page unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the local controller and tries to link it. Linking needs both this controller and the
   * remote controller model, so whichever of the two arrives second completes the link.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteController = remoteTopComponentControllerModel ?: return
    // Both sides being present is not enough on its own: once linked, later calls return here so
    // the properties are not advised twice.
    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true
    remoteController.topLeftComponent.advise(mySwingComponentLifetime) {
      // A null remote left component clears the local one; otherwise its view is built on the page
      // lifetime.
      localController.setLeftComponent(it?.let { getView(it, mySwingComponentLifetime) })
    }
    remoteController.showProgress.advise(mySwingComponentLifetime) { localController.showProgress(it) }
    remoteController.showProject.advise(mySwingComponentLifetime) { localController.showProject(it) }
  }

  /**
   * Runs as the cache callback. Releasing requires the component to be out of the cache and the
   * page to be hidden.
   */
  internal fun disposeContentComponentIfPossible() {
    val contentPanel = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(contentPanel)) return
    if (isLoadingPanelVisible) return
    LOG.trace(decodeString(1942850610 + (-26708).toChar().code, -1942850610 + -(-21447).toChar().code, 60492262278933L.toInt()) + id)
    myLoadingPanel?.let {
      removeLoadedContent(it)
    }
    myLoadingPanelContent = null
    // Clearing the request model matters because `requestContent` returns early while it is set,
    // so after this a later showing requests fresh content.
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules as the content release: the top component must be out of the cache and its panel
   * hidden.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) return
    if (isTopComponentPanelVisible) return
    LOG.trace(decodeString(-170128860 - -(-18412).toChar().code, -170128860 - -(-7096).toChar().code, 103375397775090L.toInt()) + id)
    myTopComponent?.let {
      myTopComponentPanel.value?.remove(it)
    }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    // Resetting the flag lets the controller model of the next requested top component be linked
    // again.
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * A page is project-level exactly when the remote info names a project, and `getProject`
   * resolves that same id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  /**
   * Kept only on this object; nothing here sends it to the remote side.
   */
  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Type checks compare the remote class name with the requested type's name, since no instance of
   * that remote class exists here.
   */
  override fun <T> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    /**
     * Both unpack passes fill one 27-slot table, and the second pass starts at the slot count
     * returned by the first.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(27).also { table ->
      val unpacked = unpackStrings("", 15, 81, table, 0)
      unpackStrings("", 8, 17, table, unpacked)
    }
    /**
     * Per-slot cache, so each entry is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(27)
    private val LOG = logger<ThinClientRemoteConfigurable>()

    // Splits a packed string table into its length-prefixed entries and unmasks each of them
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        // Each entry's characters are unmasked with the pass key combined with a mask that repeats
        // every seven positions.
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor chunkMask(index % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Returns the next free slot when the input is used up, which is how the second pass knows
        // where to begin.
        if (offset >= packed.length) return count
        // After the first entry, whose length is given by the caller, each entry's length is
        // stored in the single character just before it.
        length = packed[offset].code
        offset++
      }
    }

    /**
     * Indexes 0 to 5 have their own masks, and index 6 falls to the default, which gives the cycle
     * of seven used by `unpackStrings`.
     */
    private fun chunkMask(position: Int): Int {
      return when (position) {
        0 -> 24
        1 -> 16
        2 -> 15
        3 -> 69
        4 -> 54
        5 -> 113
        else -> 89
      }
    }

    // Decodes the table entry selected by the given values once and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot comes from index xor key xor a constant, cut to 16 bits, and must land within the
      // 27-slot table.
      val slot = (index xor key xor 0x24c7) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first character's low byte selects a shift that is subtracted from both starting
        // keys.
        val shift = byteShift(chars[0].code and 0xff)
        val mixed = seed xor key
        // Even positions start from the low byte of seed xor key, and odd positions start from the
        // next byte. Negative results wrap: a byte of 10 with a shift of 30 gives -20, and then
        // 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by three within eight bits, so 1 becomes 32, then mixes in the
            // just-decoded character, so each key depends on earlier characters of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return this exact instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Lookup over the byte range: the caller masks its input to 0 through 255, values up to 254
     * are listed explicitly, and 255 falls to the default.
     */
    private fun byteShift(value: Int): Int {
      return when (value) {
        0 -> 203; 1 -> 101; 2 -> 165; 3 -> 151; 4 -> 8; 5 -> 239; 6 -> 37; 7 -> 92
        8 -> 210; 9 -> 111; 10 -> 138; 11 -> 149; 12 -> 172; 13 -> 232; 14 -> 44; 15 -> 226
        16 -> 175; 17 -> 110; 18 -> 246; 19 -> 39; 20 -> 42; 21 -> 127; 22 -> 113; 23 -> 192
        24 -> 164; 25 -> 65; 26 -> 157; 27 -> 251; 28 -> 27; 29 -> 197; 30 -> 33; 31 -> 12
        32 -> 173; 33 -> 162; 34 -> 221; 35 -> 207; 36 -> 68; 37 -> 141; 38 -> 177; 39 -> 249
        40 -> 147; 41 -> 81; 42 -> 20; 43 -> 144; 44 -> 35; 45 -> 155; 46 -> 36; 47 -> 211
        48 -> 129; 49 -> 14; 50 -> 217; 51 -> 245; 52 -> 13; 53 -> 66; 54 -> 158; 55 -> 248
        56 -> 49; 57 -> 186; 58 -> 181; 59 -> 222; 60 -> 231; 61 -> 32; 62 -> 54; 63 -> 2
        64 -> 237; 65 -> 234; 66 -> 64; 67 -> 70; 68 -> 161; 69 -> 241; 70 -> 171; 71 -> 126
        72 -> 143; 73 -> 215; 74 -> 229; 75 -> 34; 76 -> 212; 77 -> 201; 78 -> 146; 79 -> 16
        80 -> 125; 81 -> 131; 82 -> 109; 83 -> 128; 84 -> 240; 85 -> 114; 86 -> 28; 87 -> 235
        88 -> 94; 89 -> 247; 90 -> 118; 91 -> 159; 92 -> 89; 93 -> 1; 94 -> 25; 95 -> 180
        96 -> 176; 97 -> 218; 98 -> 103; 99 -> 250; 100 -> 88; 101 -> 116; 102 -> 156; 103 -> 163
        104 -> 61; 105 -> 40; 106 -> 87; 107 -> 95; 108 -> 57; 109 -> 123; 110 -> 230; 111 -> 132
        112 -> 183; 113 -> 142; 114 -> 62; 115 -> 160; 116 -> 80; 117 -> 30; 118 -> 17; 119 -> 140
        120 -> 185; 121 -> 51; 122 -> 154; 123 -> 97; 124 -> 252; 125 -> 139; 126 -> 86; 127 -> 136
        128 -> 67; 129 -> 3; 130 -> 130; 131 -> 9; 132 -> 137; 133 -> 102; 134 -> 184; 135 -> 15
        136 -> 112; 137 -> 227; 138 -> 4; 139 -> 225; 140 -> 145; 141 -> 38; 142 -> 58; 143 -> 11
        144 -> 244; 145 -> 196; 146 -> 255; 147 -> 187; 148 -> 77; 149 -> 100; 150 -> 168; 151 -> 166
        152 -> 41; 153 -> 43; 154 -> 193; 155 -> 135; 156 -> 91; 157 -> 22; 158 -> 73; 159 -> 119
        160 -> 83; 161 -> 105; 162 -> 190; 163 -> 45; 164 -> 169; 165 -> 7; 166 -> 220; 167 -> 46
        168 -> 24; 169 -> 188; 170 -> 0; 171 -> 122; 172 -> 55; 173 -> 31; 174 -> 53; 175 -> 133
        176 -> 242; 177 -> 202; 178 -> 219; 179 -> 170; 180 -> 93; 181 -> 191; 182 -> 84; 183 -> 47
        184 -> 254; 185 -> 75; 186 -> 10; 187 -> 79; 188 -> 174; 189 -> 216; 190 -> 72; 191 -> 52
        192 -> 85; 193 -> 108; 194 -> 56; 195 -> 6; 196 -> 99; 197 -> 152; 198 -> 205; 199 -> 182
        200 -> 19; 201 -> 71; 202 -> 23; 203 -> 200; 204 -> 117; 205 -> 48; 206 -> 74; 207 -> 209
        208 -> 69; 209 -> 134; 210 -> 189; 211 -> 228; 212 -> 214; 213 -> 253; 214 -> 29; 215 -> 153
        216 -> 198; 217 -> 194; 218 -> 121; 219 -> 18; 220 -> 238; 221 -> 124; 222 -> 106; 223 -> 120
        224 -> 178; 225 -> 223; 226 -> 50; 227 -> 204; 228 -> 208; 229 -> 60; 230 -> 179; 231 -> 82
        232 -> 5; 233 -> 26; 234 -> 236; 235 -> 150; 236 -> 148; 237 -> 167; 238 -> 115; 239 -> 59
        240 -> 213; 241 -> 195; 242 -> 90; 243 -> 206; 244 -> 199; 245 -> 224; 246 -> 78; 247 -> 63
        248 -> 96; 249 -> 104; 250 -> 233; 251 -> 107; 252 -> 98; 253 -> 76; 254 -> 21
        else -> 243
      }
    }
  }
}
