/*
 * Shows a settings page whose real UI is produced on the remote side of the client session, and
 * makes it behave like a local page in the settings editor. createComponent returns a loading
 * panel and registers a ConfigurableModel in the settings session. The first time the panel is
 * shown, it asks for the content and, for top-component providers, the top component; the spinner
 * is swapped for a view once the remote side supplies one. Finished components go into a
 * per-project cache with a dispose callback, and a component is torn down only once it has left
 * that cache and is hidden. isModified, apply and reset fire signals on the model, and
 * disposeUIResources ends the lifetime that every subscription and view is bound to.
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
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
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

open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker,
                                                       SearchableConfigurable, RemoteConfigurableMarker {
  /**
   * Lifetime nested under this session's settings manager. Every advise, remote view and
   * disposable below is bound to it, so terminating it in disposeUIResources releases all of them
   * together.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Null until createComponent runs. requestContent and requestTopComponent throw while it is
   * null, and isModified, apply and reset fall back to doing nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The view currently placed in the loading panel, or null while the spinner is shown.
   */
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Kept up to date by the ancestor listener; disposeContentComponentIfPossible leaves a shown
   * content alone even after the cache drops it.
   */
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null

  /**
   * Created only when the info marks this page as a top-component provider and null otherwise;
   * getCenterComponent and requestTopComponent throw on that null.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible: Boolean = false

  /**
   * Linking needs both the local controller from getCenterComponent and the remote model from the
   * protocol, and these can arrive in either order. The flag below stops the remote properties
   * from being subscribed twice.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked: Boolean = false

  /**
   * When set, these replace the info's id and parent id in getId and getParentId. The protocol key
   * in createComponent still uses configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Cache looked up by project from the session's settings manager. putAsFirst registers each
   * finished view here together with the callback that may dispose it.
   */
  private val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  fun overrideId(newId: String) {
    overriddenId = newId
  }
  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  private var markerText: String? = null

  /**
   * When the lifetime ends, both views are taken out of the cache and the link flag is cleared, so
   * a later controller model can be linked again.
   */
  init {
    mySwingComponentLifetime.onTermination {
      val id = id
      LOG.trace(decodeString(-874703286, -874679180, 97357443982465L.toInt()) + id)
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
   * Lets the protocol be pumped under the current modality, then returns a loading panel that
   * starts empty; the real view is filled in later by requestContent.
   */
  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the swing lifetime, so disposeUIResources disposes the
    // panel as well.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decodeString(1756332399, -1756349282, 31359312589742L.toInt())
    myLoadingPanel = loadingPanel
    // The spinner stays until setLoadedContent stops it, and removeLoadedContent starts it again.
    loadingPanel.startLoading() // see setLoadedContent(...)

    // Content is requested each time the panel gains an ancestor. requestContent returns early
    // while a content model already exists, so showing the panel again does not send a second
    // request.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable) {
          requestTopComponent()
        }
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
      }
    })
    // Visibility of the top panel is tracked separately for disposeTopComponentIfPossible.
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

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Each change of the remote modified flag asks the settings editor, through the message bus,
    // to check this configurable again.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel

    // Registers the model under the info id for as long as the swing lifetime lasts, which is how
    // the remote side finds it.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Creates a ConfigurableComponent, subscribes once to its content, and only then sets it on the
   * model. The subscription is therefore in place before the remote side can fill it.
   */
  private fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    val existingContentComponent = configurableModel.contentComponent.value
    if (existingContentComponent != null) {
      return
    }
    val newContentComponent = ConfigurableComponent()
    // A BeControl view is bound to the swing lifetime, an empty content gets the local list of
    // child links, and any other content type throws.
    newContentComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val content = when (contentModel) {
        is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decodeString(-2056647951, -2056639177, 53345732163623L.toInt()) + contentModel.javaClass)
      }
      LOG.trace(decodeString(-2056647952, 2056621091, 53345732163623L.toInt()) + id)
      // The view enters the cache first. If it is later evicted, disposeContentComponentIfPossible
      // decides whether it can really go.
      directTransferComponentsCache.putAsFirst(content, this::disposeContentComponentIfPossible)
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, content)
    }
    configurableModel.contentComponent.set(newContentComponent)
  }

  /**
   * Follows the same pattern as requestContent, with two separate one-time subscriptions: one for
   * the view and one for the controller model.
   */
  private fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    val existingTopComponentModel = configurableModel.topComponentModel.value
    if (existingTopComponentModel != null) {
      return
    }
    val newTopComponentModel = TopComponentModel()
    newTopComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponent ->
      val view = topComponent.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decodeString(-1461317306, -1461291198, 116714274972567L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(view, this::disposeTopComponentIfPossible)
      val topComponentPanel = myTopComponentPanel.value
                              ?: throw IllegalStateException(decodeString(-1461317307, 1461310024, 116714274972567L.toInt()))
      // The view is added under a BorderLayout constraint and the panel is revalidated so the
      // layout is recomputed.
      topComponentPanel.add(view, decodeString(-1461317286, -1461305446, 116714274972567L.toInt()))
      topComponentPanel.revalidate()
    }
    // The controller model may arrive before or after getCenterComponent, so both paths call
    // tryToLinkRemoteTopComponentController.
    newTopComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel
      tryToLinkRemoteTopComponentController()
    }
    configurableModel.topComponentModel.set(newTopComponentModel)
  }

  /**
   * Stops the spinner before adding the view, and records the view so disposal can find it later.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = content
    loadingPanel.add(content, decodeString(1043888560, -1043861584, 76923908131698L.toInt()))
    content.revalidate()
  }

  /**
   * Reverses setLoadedContent. The view is removed and the spinner restarts, so showing the panel
   * again makes requestContent fill it anew.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { content ->
      myLoadingPanel?.contentPanel?.remove(content)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, returns a centred label in an 800×600 panel. Otherwise returns a header (the
   * description, or the display name) and one link per ConfigurableChild, skipping other items,
   * inside a scroll pane with no horizontal scrollbar.
   */
  private fun createDefaultContent(): JComponent {
    val rootPanel = BorderLayoutPanel()
    rootPanel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val stub = JLabel(IdeBundle.message(decodeString(189000677, 188996320, 96224636279078L.toInt())), SwingConstants.CENTER)
      rootPanel.add(decodeString(189000683, 188990763, 96224636279078L.toInt()), stub)
      rootPanel.preferredSize = JBUI.size(800, 600)
      return rootPanel
    }
    val header = configurableInfo.description ?: configurableInfo.displayName
    rootPanel.addToTop(JLabel(header))
    val comp = JPanel()
    comp.layout = BoxLayout(comp, BoxLayout.Y_AXIS)
    comp.add(Box.createVerticalStrut(10))
    rootPanel.add(comp, decodeString(189000683, 188990763, 96224636279078L.toInt()))
    for (item in children) {
      val child = item as? ConfigurableChild ?: continue
      val configurableId = child.id
      // The target configurable is looked up at click time. If it cannot be found, a warning is
      // logged; if the panel is not inside a SettingsEditor, the click does nothing.
      val actionListener = ActionListener {
        val settingsGroupsHelper = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
        val configurable = settingsGroupsHelper.getConfigurableFromId(project, configurableId)
        if (configurable == null) {
          LOG.warn(decodeString(-682536643, -682549106, 86379699708897L.toInt()) + configurableId +
                   decodeString(-682536644, -682551256, 86379699708897L.toInt()))
          return@ActionListener
        }
        val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, rootPanel) ?: return@ActionListener
        settingsEditor.select(configurable)
      }
      val link = ActionLink(child.displayName, actionListener)
      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      comp.add(link)
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(rootPanel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  /**
   * Fires the check signal, then returns whatever isModified holds at that moment, defaulting to
   * false. A later change reaches the editor through the advise in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire()
  }

  /**
   * Reset is skipped until content has arrived from the remote side.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    configurableModel.contentComponent.value?.content?.valueOrNull ?: return
    configurableModel.reset.fire()
  }

  /**
   * Terminating the definition runs the cleanup in init, drops the model registration and ends
   * every subscription bound to the lifetime.
   */
  override fun disposeUIResources() {
    val panelLifetimeDefinition = mySwingComponentLifetimeDefinition
    panelLifetimeDefinition.terminate()
  }

  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A null child leaves this configurable as it is; a non-null one is wrapped together with it.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  // --- region TopComponentProvider

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the controller, links if the remote model is already present, and returns the top
   * panel.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns until both halves are present and unlinked. It then forwards the left component,
   * progress and project flags to the local controller for the rest of the lifetime; a null left
   * component is passed on as null.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val currentTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true
    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponent ->
      currentTopComponentController.setLeftComponent(topLeftComponent?.getView(mySwingComponentLifetime))
    }
    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) { showProgress ->
      currentTopComponentController.showProgress(showProgress)
    }
    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) { showProject ->
      currentTopComponentController.showProject(showProject)
    }
  }

  // --- endregion

  private fun disposeContentComponentIfPossible() {
    // Cache callback. It keeps the content if the content is still cached or shown. Otherwise it
    // removes the view, restarts the spinner and clears the model's content, so the next showing
    // requests a new one.
    val prevContent = myLoadingPanelContent ?: return
    val isAvailable = directTransferComponentsCache.contains(prevContent)
    if (isAvailable) return // still held by the cache
    if (isLoadingPanelVisible) return // still shown
    LOG.trace(decodeString(676330119, -676320389, 99064096983119L.toInt()) + id)
    myLoadingPanel?.apply {
      removeLoadedContent(this)
    }
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Works like disposeContentComponentIfPossible. It also clears the link flag so that a new
   * controller model can be linked.
   */
  private fun disposeTopComponentIfPossible() {
    val prevTopComponent = myTopComponent ?: return
    val isAvailable = directTransferComponentsCache.contains(prevTopComponent)
    if (isAvailable) return // still held by the cache
    if (isTopComponentPanelVisible) return // still shown
    LOG.trace(decodeString(1162223122, -1162222498, 79054330293467L.toInt()) + id)
    myTopComponentPanel.value?.apply {
      remove(prevTopComponent)
    }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  // --- ConfigurableProjectProvider
  override fun isProjectLevel(): Boolean {
    // The page is project-level exactly when the info carries a project id.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  // --- ConfigurableMarkerProvider
  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    this.markerText = text
  }

  // --- ClassCastChecker
  override fun <T : Any?> tryToCast(type: Class<T?>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    // per-position keys for the chunks of the string table
    private val CHUNK_KEYS = intArrayOf(13, 80, 38, 96, 126, 37, 67)

    // start key for an encoded string, picked by its first character
    private val FIRST_CHAR_KEYS = intArrayOf(
      136, 35, 106, 191, 215, 83, 189, 59, 222, 40,
      33, 98, 92, 131, 125, 254, 209, 111, 63, 47,
      211, 24, 180, 153, 8, 74, 5, 86, 53, 81,
      58, 72, 201, 28, 223, 14, 158, 32, 226, 154,
      230, 178, 145, 82, 176, 50, 204, 41, 126, 137,
      147, 252, 130, 110, 194, 161, 117, 184, 78, 185,
      51, 23, 132, 26, 12, 188, 34, 182, 99, 216,
      248, 68, 213, 7, 206, 37, 240, 143, 121, 150,
      1, 183, 66, 219, 31, 167, 171, 108, 119, 172,
      224, 212, 255, 197, 71, 52, 232, 22, 54, 96,
      93, 174, 77, 142, 244, 207, 80, 43, 187, 75,
      170, 120, 238, 231, 236, 135, 221, 152, 217, 173,
      210, 19, 141, 2, 67, 163, 133, 6, 107, 229,
      193, 69, 140, 29, 3, 253, 36, 102, 249, 186,
      25, 27, 116, 57, 239, 95, 200, 151, 10, 45,
      49, 62, 56, 203, 196, 55, 128, 146, 115, 164,
      159, 64, 13, 76, 79, 61, 162, 109, 165, 234,
      9, 89, 250, 84, 88, 17, 112, 18, 0, 91,
      177, 168, 124, 243, 103, 155, 15, 181, 38, 134,
      247, 242, 101, 90, 160, 118, 11, 21, 192, 169,
      97, 87, 127, 85, 4, 148, 251, 16, 44, 48,
      149, 202, 233, 199, 100, 65, 228, 195, 73, 198,
      227, 190, 20, 113, 175, 157, 122, 208, 166, 225,
      205, 237, 39, 220, 241, 123, 144, 94, 218, 179,
      246, 138, 129, 46, 245, 156, 114, 139, 105, 70,
      235, 60, 214, 30, 42, 104,
    )

    // strings are kept encoded and decoded on first use
    private val stringTable: Array<String?> = loadStringTable()
    /**
     * Holds each decoded string by slot, so decodeString does its work once per slot.
     */
    private val stringCache = arrayOfNulls<String>(27)

    private val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Fills the table in two runs; the second run starts at the index the first one returned.
     */
    private fun loadStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(27)
      val count = decodeChunks("", 15, 16, table, 0)
      decodeChunks("", 8, 34, table, count)
      return table
    }

    // each chunk is followed by a character holding the length of the next one
    private fun decodeChunks(data: String, firstLength: Int, base: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (base xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    /**
     * The slot is the low 16 bits of index xor key xor 0x72c4. Two running keys come from the low
     * and next bytes of seed xor key, each minus the FIRST_CHAR_KEYS entry for the first char and
     * wrapped into 0..255; for example, 16 minus 200 gives −184, which becomes 72. Even positions
     * use one key and odd positions the other. After each char, its key is rotated right by 3
     * within 8 bits and XORed with the decoded char, so 72 rotates to 9.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x72c4) and 0xffff
      val cached = stringCache[slot]
      if (cached != null) return cached
      val chars = stringTable[slot]!!.toCharArray()
      val firstKey = FIRST_CHAR_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - firstKey
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - firstKey
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      stringCache[slot] = decoded
      return decoded
    }
  }
}
