/*
 * Shows one settings page whose content is built remotely, inside the local settings editor.
 * createComponent returns a loading panel and registers a ConfigurableModel with the remote
 * session. When the panel is first shown, requestContent and requestTopComponent publish request
 * models, and the remote side fills them with controls or an empty marker. Shown components go
 * into a shared transfer cache whose eviction callbacks drop them again once they are hidden.
 * Everything subscribed here is bound to one nested lifetime, which disposeUIResources terminates;
 * createComponent must run before the request methods, which throw otherwise.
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
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import org.jetbrains.annotations.Contract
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

/**
 * Implements the editor's extension interfaces by forwarding to configurableInfo and to reactive
 * models shared with the remote side; the id and parent id can be overridden locally, but the
 * model is always keyed by configurableInfo.id.
 */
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

  /**
   * Nested under the per-session settings manager, so this page's subscriptions also end when that
   * manager's lifetime ends, not only on disposeUIResources.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Null until createComponent runs; requestContent and requestTopComponent throw
   * IllegalStateException while it is null, and isModified, apply and reset then do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The remote content currently placed in the loading panel; its presence in the transfer cache
   * decides whether it may be disposed.
   */
  internal var myLoadingPanelContent: JComponent? = null

  /**
   * Set by the loading panel's ancestor listener; a visible page keeps its content even after the
   * cache evicts it.
   */
  internal var isLoadingPanelVisible = false

  internal var myTopComponent: JComponent? = null
  /**
   * Lazy, and null for pages whose info does not provide a top component, so getCenterComponent
   * throws for such pages.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable()) JPanel(BorderLayout()) else null
  }

  private var isTopComponentPanelVisible = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Guards tryToLinkRemoteTopComponentController so the controller properties are advised at most
   * once per link; cleared when the top component is dropped or the lifetime ends.
   */
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared per project through the settings manager; entries added here carry a callback that the
   * cache invokes for this page.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  private var markerText: String? = null

  /**
   * Cleans up when the page lifetime ends, so the shared cache no longer holds this page's Swing
   * components and a later link attempt is allowed again.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decode(-389909052, -389907643, 34239089354680L.toInt()) + id)

      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }

      isRemoteTopComponentControllerLinked = false
    }
  }

  @Suppress("unused")
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  @Suppress("unused")
  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String =
    overriddenId ?: configurableInfo.id

  /**
   * Builds only a placeholder; real content is requested lazily on first display, so pages that
   * are never opened cost no remote round trip.
   */
  override fun createComponent(): JComponent? {
    val modalitiesService = IPermittedModalities.getInstance()
    // Lets the protocol deliver remote responses under the current modality, which the settings
    // dialog may raise.
    modalitiesService.allowPumpProtocolUnderCurrentModality()

    val loadingPanel = JBLoadingPanel(
      BorderLayout(),
      mySwingComponentLifetime.createNestedDisposable(),
    )
    loadingPanel.name = decode(-519880925, -519877049, 86405632191829L.toInt())

    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()

    // content is requested once the loading panel is shown
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      // Fires on every re-display; the early returns in the request methods make repeated calls
      // cheap while content is still held.
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable()) {
          requestTopComponent()
        }
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    // The top component panel tracks its own visibility, since the top component is shown outside
    // the loading panel.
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

    myConfigurableModel = ConfigurableModel(configurableInfo.id).apply {
      // When the remote side reports a change in the modified state, asks the editor to re-query
      // this page, which closes the loop started by isModified.
      isModified.advise(mySwingComponentLifetime) {
        val application = ApplicationManager.getApplication()
        val publisher = application.messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
        publisher.requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }.also {
      // Registering the model is what tells the remote side which page to serve; the entry is
      // bound to the page lifetime.
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, it)
    }

    return loadingPanel
  }

  internal fun requestContent() {
    // Throws when createComponent has not run yet.
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // A non-null component means a request is pending or its content is already shown, so nothing
    // is sent twice; disposeContentComponentIfPossible clears it to allow a new request.
    if (configurableModel.contentComponent.value != null) return

    ConfigurableComponent().apply {
      // The subscription is made before the model is published below, so an answer arriving right
      // after publication is not missed; adviseOnce handles only the first value.
      content.adviseOnce(mySwingComponentLifetime) { content ->
        val uiForContent: JComponent = when (content) {
          is BeControlConfigurableComponentContent -> {
            content.beControl.getView(mySwingComponentLifetime)
          }
          is EmptyConfigurableComponentContent -> {
            createDefaultContent()
          }
          else -> {
            // The remote side may send only the two content kinds above; any other type fails
            // here.
            error(decode(-137493172, 137494313, 99282326542125L.toInt()) + content.javaClass)
          }
        }
        LOG.trace(decode(-137493171, -137477044, 99282326542125L.toInt()) + id)
        // Registered first in the cache; when the cache later evicts it,
        // disposeContentComponentIfPossible decides whether to drop it.
        directTransferComponentsCache.putAsFirst(uiForContent, this@ThinClientRemoteConfigurable::disposeContentComponentIfPossible)
        val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
        setLoadedContent(loadingPanel, uiForContent)
      }
    }.also {
      configurableModel.contentComponent.set(it)
    }
  }

  /**
   * Mirrors requestContent for the top component; it is only called when isAvailable is true,
   * because the panel it fills exists only then.
   */
  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return

    TopComponentModel().apply {
      topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
        val view = beControl.getView(mySwingComponentLifetime)
        myTopComponent = view
        LOG.trace(decode(-92361982, 92358736, 37069770389860L.toInt()) + id)
        directTransferComponentsCache.putAsFirst(view, this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)
        // The panel is null only when isAvailable is false, which the caller rules out.
        val topComponentPanel = myTopComponentPanel.value ?: error(decode(-92361983, 92352429, 37069770389860L.toInt()))
        topComponentPanel.apply {
          add(view, decode(-92361954, 92341266, 37069770389860L.toInt()))
          revalidate()
        }
      }
      // The remote controller model may arrive before or after getCenterComponent supplies the
      // local controller; the linking method waits for both.
      topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { controllerModel ->
        remoteTopComponentControllerModel = controllerModel
        tryToLinkRemoteTopComponentController()
      }
    }.also {
      configurableModel.topComponentModel.set(it)
    }
  }

  /**
   * Replaces the spinner with the remote content; revalidate makes the new child lay out at once.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = content
    loadingPanel.add(content, decode(-617022761, 617036290, 9018814277794L.toInt()))
    content.revalidate()
  }

  /**
   * Reverts the panel to its loading state so a later display shows the spinner until
   * requestContent delivers again.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val componentContent = myLoadingPanelContent
    val panel = myLoadingPanel
    if (componentContent != null && panel != null) {
      panel.contentPanel?.remove(componentContent)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Used when the remote side sends no controls. Without children it returns a centered message at
   * 800x600 with no scroll pane; otherwise a header plus one link per child inside a scroll pane.
   */
  private fun createDefaultContent(): JComponent {
    val contentPanel = BorderLayoutPanel().apply {
      border = JBUI.Borders.empty(11, 16, 16, 16)
    }

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val label = JLabel(
        IdeBundle.message(decode(-1487777259, 1487798054, 18561360855137L.toInt())),
        SwingConstants.CENTER
      )
      contentPanel.add(decode(-1487777253, 1487797527, 18561360855137L.toInt()), label)
      contentPanel.preferredSize = JBUI.size(800, 600)
      return contentPanel
    }
    else {
      // Falls back to the display name when the info carries no description.
      val description = configurableInfo.description ?: configurableInfo.displayName
      val headerLabel = JLabel(description)
      contentPanel.addToTop(headerLabel)
      // A vertical box so each child link sits on its own row; the 10-pixel strut spaces the links
      // from the header.
      val centerContent = JPanel().apply {
        setLayout(BoxLayout(this, BoxLayout.Y_AXIS))
        add(Box.createVerticalStrut(10))
      }
      contentPanel.add(centerContent, decode(-1487777253, 1487797527, 18561360855137L.toInt()))

      for (child in children) {
        // Entries of any other type are skipped and get no link.
        if (child !is ConfigurableChild) continue
        val actionListener = ActionListener {
          // Resolves the child lazily on click, so a child that is registered later is still
          // found; a missing child only logs a warning.
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(project, child.id)
          if (configurable == null) {
            LOG.warn(decode(408708379, -408703935, 49371057764208L.toInt()) + child.id + decode(408708378, -408711894, 49371057764208L.toInt()))
            return@ActionListener
          }

          // Finds the enclosing settings editor by walking up from the panel; outside an editor
          // nothing happens.
          val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java as Class<out SettingsEditor?>, contentPanel)
          editor?.select(configurable)
        }
        val actionLink = ActionLink(child.displayName, actionListener).apply {
          border = JBUI.Borders.empty(1, 17, 3, 1)
        }
        centerContent.add(actionLink)
      }
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(contentPanel, true)
    // Only vertical scrolling, so long child lists wrap to the panel's width instead of widening
    // it.
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

    return scrollPane
  }

  /**
   * Answers from the last value the remote side reported, while asking for a fresh one; that
   * answer arrives later through the isModified subscription in createComponent, which asks the
   * editor to check again.
   */
  override fun isModified(): Boolean {
    // immediately request data
    myConfigurableModel?.checkIsModified?.fire()
    // from cache
    return myConfigurableModel?.isModified?.value ?: false
  }

  /**
   * One-way request; the remote side applies its own state and reports changes through isModified.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Does nothing until remote content has arrived, so resetting a page that was never loaded sends
   * no request.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    val contentComponent = configurableModel.contentComponent.value as? ConfigurableComponent
    val content = contentComponent?.content?.valueOrNull ?: return
    configurableModel.reset?.fire(Unit)
  }

  /**
   * Ends the page lifetime: subscriptions stop, the init handler removes cached components, and
   * the model is taken out of the session.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String =
    configurableInfo.displayName

  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  override fun getParentId(): String? =
    overriddenParentId ?: configurableInfo.parentId

  override fun getWeight(): Int =
    configurableInfo.weight

  /**
   * Null adds nothing and returns this page itself; otherwise a wrapper combining both
   * configurables is returned instead.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable == null) return this

    return ThinClientCompositeConfigurableWrapper(this, configurable)
  }

  /**
   * Availability of the top component comes only from the remote info; it also decides whether the
   * top panel is created at all.
   */
  override fun isAvailable(): Boolean =
    configurableInfo.isTopComponentProvider

  /**
   * A page counts as project level exactly when its info names a project id.
   */
  override fun isProjectLevel(): Boolean =
    configurableInfo.projectId != null

  override fun getProject(): Project? {
    val projectId = configurableInfo.projectId ?: return null

    return projectId.toProject()
  }

  /**
   * Called by the editor to fetch the panel showing the top component; storing the controller
   * first lets a remote controller model that arrived earlier be linked right away.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Link all remote components to the [localTopComponentController] when both [localTopComponentController] and
   * [remoteTopComponentControllerModel] are ready.
   */
  private fun tryToLinkRemoteTopComponentController() {
    // Either half may still be missing; the later of this call and the remote model's arrival
    // completes the link.
    val localController = localTopComponentController ?: return
    val controllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    // The remote left component can be null, which passes null to the local controller.
    controllerModel.topLeftComponent.advise(mySwingComponentLifetime) { control ->
      localController.setLeftComponent(control?.getView(mySwingComponentLifetime))
    }
    controllerModel.showProgress.advise(mySwingComponentLifetime) { show ->
      localController.showProgress(show)
    }
    controllerModel.showProject.advise(mySwingComponentLifetime) { show ->
      localController.showProject(show)
    }
  }

  /**
   * Eviction callback for the content. Returns while the content is still cached or the page is
   * visible, so only hidden evicted content is removed.
   */
  internal fun disposeContentComponentIfPossible() {
    myLoadingPanelContent.let {
      if (it == null) {
        return
      }
      if (directTransferComponentsCache.contains(it)) {
        return
      }
    }

    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decode(-472296073, 472300011, 111123216533256L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    // Clearing the model lets the next display pass the early return in requestContent and fetch
    // new content.
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules as disposeContentComponentIfPossible, applied to the top component and its panel's
   * visibility.
   */
  internal fun disposeTopComponentIfPossible() {
    myTopComponent.let {
      if (it == null) {
        return
      }
      if (directTransferComponentsCache.contains(it)) {
        return
      }
    }

    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decode(1541808945, 1541821782, 10017405563215L.toInt()) + id)
    myTopComponentPanel.value?.remove(myTopComponent)
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    // A later top component model brings a new controller model, which then needs to be linked
    // again.
    isRemoteTopComponentControllerLinked = false
  }

  /**
   * Compares exact class names, so a subclass or interface of the remote page's class does not
   * match.
   */
  override fun <T> tryToCast(type: Class<T>): Boolean =
    configurableInfo.className == type.name

  companion object {
    /**
     * Built once when the companion loads; the 27 slots must match the size of decodedStrings,
     * since decode uses the same index for both.
     */
    private val encodedStrings: Array<String?> = unpackEncodedStrings()
    private val decodedStrings = arrayOfNulls<String>(27)

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Fills the encoded string table from two packed blobs
    private fun unpackEncodedStrings(): Array<String?> {
      // The second blob's entries start at the index where the first blob's end.
      val strings = arrayOfNulls<String>(27)
      val count = unpackBlob("", 15, 106, strings, 0)
      unpackBlob("", 8, 24, strings, count)
      return strings
    }

    // Each blob is a run of chunks; every chunk after the first is preceded by its length as a char
    private fun unpackBlob(blob: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      // Returns the next free index, which is start plus the number of chunks read.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with the key combined with a mask that repeats every 7 positions,
          // counted from the start of each chunk.
          chars[i] = (chars[i].code xor (key xor blobMask(i))).toChar()
        }
        out[count++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) {
          return count
        }
        // The char right after a chunk gives the next chunk's length and is skipped before that
        // chunk is read.
        length = blob[offset].code
        offset++
      }
    }

    private fun blobMask(position: Int): Int = when (position % 7) {
      0 -> 106
      1 -> 104
      2 -> 123
      3 -> 102
      4 -> 91
      5 -> 67
      else -> 66
    }

    // Decodes the table entry selected by the given values and caches the result
    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot must land in 0..26, the size of both tables; any other result throws an index
      // error.
      val slot = (index xor key xor 0x5273) and 0xffff
      // Each slot is decoded at most once; later calls return the interned cached string.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first char selects the shift, which both key streams subtract.
      val shift = decodeShift(chars[0].code and 0xff)
      val mixed = seed xor key
      // Low byte of seed xor key, minus the shift, kept within 0..255: for example 10 - 25 = -15,
      // plus 256, gives 241.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte of the same value gives the key for odd positions, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3, then mixes in the decoded char: key 0x10 becomes
          // 0x02, and with char 0x41 the next key is 0x43.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * Maps each byte value 0..254 to a fixed value, with 255 falling to the last branch; callers
     * mask the code to 0..255 first.
     */
    private fun decodeShift(code: Int): Int = when (code) {
      0 -> 121
      1 -> 174
      2 -> 25
      3 -> 118
      4 -> 125
      5 -> 28
      6 -> 138
      7 -> 51
      8 -> 90
      9 -> 30
      10 -> 82
      11 -> 86
      12 -> 205
      13 -> 217
      14 -> 94
      15 -> 31
      16 -> 5
      17 -> 67
      18 -> 106
      19 -> 244
      20 -> 50
      21 -> 13
      22 -> 58
      23 -> 198
      24 -> 110
      25 -> 68
      26 -> 245
      27 -> 61
      28 -> 24
      29 -> 0
      30 -> 171
      31 -> 113
      32 -> 74
      33 -> 158
      34 -> 39
      35 -> 223
      36 -> 66
      37 -> 70
      38 -> 178
      39 -> 37
      40 -> 247
      41 -> 76
      42 -> 9
      43 -> 99
      44 -> 238
      45 -> 162
      46 -> 112
      47 -> 170
      48 -> 69
      49 -> 136
      50 -> 46
      51 -> 1
      52 -> 36
      53 -> 229
      54 -> 4
      55 -> 2
      56 -> 63
      57 -> 172
      58 -> 53
      59 -> 233
      60 -> 195
      61 -> 71
      62 -> 26
      63 -> 192
      64 -> 189
      65 -> 75
      66 -> 120
      67 -> 146
      68 -> 212
      69 -> 211
      70 -> 108
      71 -> 199
      72 -> 220
      73 -> 124
      74 -> 151
      75 -> 149
      76 -> 21
      77 -> 114
      78 -> 79
      79 -> 35
      80 -> 231
      81 -> 169
      82 -> 6
      83 -> 164
      84 -> 91
      85 -> 135
      86 -> 131
      87 -> 43
      88 -> 57
      89 -> 89
      90 -> 103
      91 -> 141
      92 -> 187
      93 -> 188
      94 -> 133
      95 -> 181
      96 -> 234
      97 -> 202
      98 -> 56
      99 -> 200
      100 -> 93
      101 -> 255
      102 -> 109
      103 -> 230
      104 -> 12
      105 -> 14
      106 -> 111
      107 -> 48
      108 -> 148
      109 -> 84
      110 -> 7
      111 -> 239
      112 -> 163
      113 -> 15
      114 -> 40
      115 -> 117
      116 -> 19
      117 -> 49
      118 -> 173
      119 -> 44
      120 -> 182
      121 -> 204
      122 -> 147
      123 -> 42
      124 -> 115
      125 -> 246
      126 -> 184
      127 -> 17
      128 -> 242
      129 -> 179
      130 -> 144
      131 -> 227
      132 -> 59
      133 -> 130
      134 -> 175
      135 -> 60
      136 -> 214
      137 -> 33
      138 -> 137
      139 -> 196
      140 -> 22
      141 -> 226
      142 -> 38
      143 -> 29
      144 -> 152
      145 -> 153
      146 -> 186
      147 -> 236
      148 -> 72
      149 -> 3
      150 -> 127
      151 -> 176
      152 -> 253
      153 -> 11
      154 -> 177
      155 -> 62
      156 -> 73
      157 -> 240
      158 -> 27
      159 -> 54
      160 -> 85
      161 -> 23
      162 -> 215
      163 -> 194
      164 -> 224
      165 -> 243
      166 -> 145
      167 -> 159
      168 -> 213
      169 -> 249
      170 -> 228
      171 -> 190
      172 -> 126
      173 -> 207
      174 -> 225
      175 -> 87
      176 -> 157
      177 -> 52
      178 -> 34
      179 -> 101
      180 -> 123
      181 -> 16
      182 -> 168
      183 -> 140
      184 -> 208
      185 -> 206
      186 -> 183
      187 -> 139
      188 -> 96
      189 -> 221
      190 -> 210
      191 -> 237
      192 -> 128
      193 -> 201
      194 -> 10
      195 -> 160
      196 -> 88
      197 -> 165
      198 -> 20
      199 -> 55
      200 -> 77
      201 -> 143
      202 -> 116
      203 -> 154
      204 -> 161
      205 -> 41
      206 -> 185
      207 -> 105
      208 -> 104
      209 -> 98
      210 -> 251
      211 -> 250
      212 -> 92
      213 -> 209
      214 -> 95
      215 -> 203
      216 -> 8
      217 -> 83
      218 -> 155
      219 -> 81
      220 -> 180
      221 -> 235
      222 -> 65
      223 -> 197
      224 -> 122
      225 -> 252
      226 -> 129
      227 -> 134
      228 -> 191
      229 -> 47
      230 -> 248
      231 -> 64
      232 -> 132
      233 -> 107
      234 -> 193
      235 -> 119
      236 -> 254
      237 -> 166
      238 -> 142
      239 -> 80
      240 -> 97
      241 -> 150
      242 -> 18
      243 -> 156
      244 -> 241
      245 -> 219
      246 -> 222
      247 -> 218
      248 -> 232
      249 -> 102
      250 -> 45
      251 -> 32
      252 -> 100
      253 -> 216
      254 -> 78
      else -> 167
    }
  }
}
