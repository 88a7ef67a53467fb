/*
 * Shows a settings page whose UI is built on the remote side, inside the local settings editor.
 * createComponent returns a spinning loading panel and registers a ConfigurableModel under the
 * info id in the settings session. requestContent and requestTopComponent then set component
 * models, and their one-time signals put the remote views into that panel and the top panel.
 * isModified, apply and reset act through signals on the same model. One nested lifetime owns
 * every subscription and view, and a shared direct-transfer cache decides when loaded views may be
 * dropped again.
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
 * All page data comes from the ConfigurableInfo given at construction, except the id and parent
 * id, which overrideId and overrideParentId can replace.
 */
@Suppress("LoggingSimilarMessage")
internal open class ThinClientRemoteConfigurable(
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
   * Shared by every instance: the string table is read once when the class is initialised, and
   * decoded entries are cached per slot for the life of the process.
   */
  companion object {
    // xor mask applied by position while reading the string table
    private val STRING_TABLE_MASK = intArrayOf(9, 85, 102, 102, 7, 125, 70)

    // start shift for decoding a string, chosen by the low byte of its first char
    private val STRING_KEY_SHIFTS = intArrayOf(
      40, 97, 186, 243, 116, 213, 180, 123, 98, 112,
      230, 129, 67, 44, 105, 75, 88, 47, 249, 1,
      158, 118, 137, 194, 234, 93, 79, 206, 37, 71,
      74, 248, 139, 214, 111, 59, 252, 142, 237, 20,
      223, 10, 251, 56, 170, 246, 176, 149, 110, 209,
      228, 27, 141, 63, 208, 46, 239, 36, 113, 171,
      225, 202, 82, 86, 182, 120, 131, 70, 195, 165,
      216, 107, 167, 197, 164, 130, 6, 159, 184, 85,
      126, 87, 96, 150, 201, 205, 5, 117, 61, 255,
      122, 65, 157, 128, 226, 138, 60, 236, 254, 104,
      91, 109, 64, 161, 232, 145, 100, 219, 174, 185,
      156, 58, 168, 29, 103, 21, 200, 35, 175, 193,
      218, 250, 203, 0, 136, 224, 147, 115, 73, 187,
      199, 62, 189, 89, 8, 69, 173, 153, 42, 101,
      151, 68, 16, 231, 41, 18, 19, 52, 76, 30,
      90, 26, 196, 188, 210, 222, 190, 238, 72, 23,
      66, 247, 221, 106, 181, 81, 143, 114, 13, 191,
      241, 146, 177, 83, 163, 4, 172, 22, 24, 43,
      9, 53, 95, 242, 7, 34, 229, 54, 48, 245,
      124, 55, 11, 132, 212, 39, 183, 152, 227, 15,
      135, 84, 178, 32, 17, 154, 217, 31, 169, 198,
      50, 125, 166, 155, 133, 28, 119, 162, 77, 148,
      102, 134, 235, 140, 244, 94, 33, 240, 207, 160,
      179, 49, 233, 220, 144, 2, 51, 215, 108, 14,
      57, 204, 12, 211, 25, 253, 3, 127, 92, 78,
      45, 121, 38, 192, 80, 99,
    )

    /**
     * Built eagerly from the parts listed in readStringTable, and indexed by the slot that decrypt
     * computes.
     */
    private val encryptedStrings: Array<String?> = readStringTable()
    /**
     * Same size as the table, and a slot stays null until decrypt first decodes it.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val LOG = logger<ThinClientRemoteConfigurable>()

    // Each part holds length-prefixed entries (the length of the first one is given); every char is xor-ed with the part key and the mask.
    private fun readStringTable(): Array<String?> {
      // The index runs on across parts, so the second part's entries follow straight after the
      // first part's.
      val table = arrayOfNulls<String>(27)
      var index = 0
      // Each triple is the part's data, the length of its first entry and the part's key.
      for ((data, firstLength, key) in listOf(Triple("", 15, 70), Triple("", 8, 58))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = data.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // The position j restarts at 0 for each entry, so the effective mask repeats every 7
            // chars. For key 70 and j = 0 it is 70 xor 9 = 79.
            chars[j] = (chars[j].code xor (key xor STRING_TABLE_MASK[j % 7])).toChar()
          }
          table[index++] = String(chars).intern()
          // The char right after an entry holds the next entry's length, and the part ends when no
          // chars remain after the current entry.
          val next = start + length
          if (next >= data.length) break
          length = data[next].code
          start = next + 1
        }
      }
      return table
    }

    // Decodes a string table entry once and caches the result.
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot has to fall in 0 until 27, or the table access throws.
      val slot = (index xor key xor 0xffffafae.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // Both running keys start from one byte of seed xor key minus this shift, wrapped into
      // 0..255. For example, a low byte of 10 with a shift of 40 gives 10 - 40 + 256 = 226.
      val shift = STRING_KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys. After each char its key is rotated right
      // by 3 within 8 bits, then xor-ed with the char just decoded. For 226 the rotation gives 28
      // or 64 = 92.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Cached under the slot, so later calls with the same arguments return the interned string
      // without decoding again.
      decryptedStrings[slot] = result
      return result
    }
  }

  /**
   * Nested under the settings manager's lifetime, so it ends either here in disposeUIResources or
   * when that parent ends. Every advise, view and disposable below is bound to it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Set by createComponent. requestContent and requestTopComponent throw while it is null, and the
   * other methods return early or do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The view shown in the loading panel. It is null before content arrives and after
   * disposeContentComponentIfPossible runs.
   */
  internal var myLoadingPanelContent: JComponent? = null
  /**
   * Kept current by an ancestor listener, so content is never removed while the panel is on
   * screen.
   */
  private var isLoadingPanelVisible = false

  private var myTopComponent: JComponent? = null
  /**
   * Created on first access and only for top-component providers. Otherwise it is null, and
   * getCenterComponent and the top component handler throw.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy {
    if (isAvailable()) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible = false
  /**
   * The local controller comes from getCenterComponent and the remote model from
   * requestTopComponent, in either order. Linking waits until both exist.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * getProject is resolved once here, so the cache belongs to this page's project as it stood at
   * construction.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  private var markerText: String? = null

  /**
   * When the lifetime ends, this page's views are taken out of the shared cache and the link flag
   * is cleared.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decrypt(609868710 + 882, -609868710 + 9265, 61589221175481L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Only getId uses this. The model is still registered and created under configurableInfo.id.
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Called before any protocol work, so the model registered below can exchange messages under
    // the current modality.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the lifetime, and the spinner runs until
    // setLoadedContent stops it.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decrypt(-1938525300 + 13885, -1938525300 + 26763, 110829274596962L.toInt())
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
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

    val configurableModel = ConfigurableModel(configurableInfo.id)

    // Each change of the remote modified flag asks the settings editor, over the application
    // message bus, to update this page. The editor then calls isModified again and sees the new
    // value.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }

    myConfigurableModel = configurableModel

    // The entry is bound to the lifetime, so it is removed from the session's map when the
    // lifetime ends.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Requires createComponent first. It does nothing while a content model is already set, until
   * disposeContentComponentIfPossible clears it back to null.
   */
  internal fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    if (configurableModel.contentComponent.value != null) return

    val contentComponentModel = ConfigurableComponent()

    // Only the first content value is handled. A remote control becomes its view, an empty content
    // becomes the local default page, and any other type throws.
    contentComponentModel.content.adviseOnce(mySwingComponentLifetime) { contentComponentContent ->
      val panel = when (contentComponentContent) {
        is BeControlConfigurableComponentContent -> contentComponentContent.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(
          decrypt(1271116860 - 37881, 1271116860 - 19677, 135938738786303L.toInt()) + contentComponentContent.javaClass)
      }

      LOG.trace(decrypt(1271116860 - 37882, -1271116860 + 20234, 135938738786303L.toInt()) + getId())
      // Registered in the cache together with disposeContentComponentIfPossible as its callback.
      directTransferComponentsCache.putAsFirst(panel, ::disposeContentComponentIfPossible)

      setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), panel)
    }

    // Set only after the handler above is subscribed, so the first content value cannot be missed.
    configurableModel.contentComponent.set(contentComponentModel)
  }

  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    // Same guard as requestContent: a second call does nothing until disposeTopComponentIfPossible
    // resets the model to null.
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()

    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
      val view = beControl.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decrypt(398190660 + 39816, 398190660 + 52310, 47093918149751L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(view, ::disposeTopComponentIfPossible)

      val topComponentPanel = myTopComponentPanel.value
                              ?: throw IllegalStateException(decrypt(398190660 + 39819, 398190660 + 40282, 47093918149751L.toInt()))
      topComponentPanel.add(view, decrypt(398190660 + 39820, -398190660 - 54994, 47093918149751L.toInt()))
      topComponentPanel.revalidate()
    }

    // The remote controller model may arrive before or after getCenterComponent supplies the local
    // controller, so both paths call the same linking step.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { model ->
      remoteTopComponentControllerModel = model
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * The spinner stops before the component is added, so the loaded view replaces the loading
   * state.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()

    myLoadingPanelContent = component
    loadingPanel.add(component, decrypt(-1551737730 - 41258, -1551737730 - 51413, 107727921485052L.toInt()))
    component.revalidate()
  }

  /**
   * Reverses setLoadedContent and restarts the spinner, so the panel shows loading until the next
   * requestContent delivers content.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { content -> myLoadingPanel?.contentPanel?.remove(content) }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, the page is a centred message in an 800 by 600 area. Otherwise it shows the
   * description and one link per child, and each link selects that child in the enclosing settings
   * editor.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()

    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val text = IdeBundle.message(decrypt(990364920 - 3077, 990364920 + 2858, 125300385519450L.toInt()))
      panel.add(decrypt(990364920 - 3067, -990364920 + 16575, 125300385519450L.toInt()), JLabel(text, SwingConstants.CENTER))
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }

    // Falls back to the display name when the info has no description.
    val description = configurableInfo.description ?: configurableInfo.displayName
    panel.addToTop(JLabel(description))

    val linksPanel = JPanel()
    linksPanel.layout = BoxLayout(linksPanel, BoxLayout.Y_AXIS)
    linksPanel.add(Box.createVerticalStrut(10))
    panel.add(linksPanel, decrypt(990364920 - 3067, -990364920 + 16575, 125300385519450L.toInt()))
    children.forEach { element ->
      val child = element as? ConfigurableChild ?: return@forEach
      val listener = ActionListener {
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(getProject(), child.id)
        // An id with no matching configurable only logs a warning, and the click has no effect.
        if (configurable == null) {
          LOG.warn(decrypt(-562290300 - 28958, -562290300 - 29335, 128050717269968L.toInt()) + child.id +
                   decrypt(-562290300 - 28957, 562290300 + 27757, 128050717269968L.toInt()))
          return@ActionListener
        }

        // The editor is looked up at click time. If the panel is not inside a SettingsEditor, the
        // click does nothing.
        val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
        settingsEditor?.select(configurable)
      }
      val linkLabel = ActionLink(child.displayName, listener)
      linkLabel.border = JBUI.Borders.empty(1, 17, 3, 1)
      linksPanel.add(linkLabel)
    }

    // The class declares NoScroll, so this page provides its own scrolling, vertical only.
    val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  /**
   * The check signal only asks the remote side to recompute. The value read next is the last one
   * received, and a later change comes back through the advise in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire() // fire doesn't return anything
    return myConfigurableModel?.isModified?.value == true
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Reset is sent only after the content has arrived. Before that, and before createComponent, it
   * does nothing.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return

    configurableModel.contentComponent.value?.content?.valueOrNull ?: return

    configurableModel.reset?.fire(Unit) // fire doesn't return anything
  }

  /**
   * Terminating runs the init cleanup, removes the model from the session and disposes the loading
   * panel's disposable.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A null child leaves this configurable as it is. A non-null one gets a wrapper around both.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this

  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Stores the controller before trying to link, so a remote controller model that is already
   * present gets connected now.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Links at most once per shown top component. The flag is cleared on lifetime end and in
   * disposeTopComponentIfPossible, and every subscription ends with the lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val controller = localTopComponentController ?: return
    val tccm = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    tccm.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponent ->
      controller.setLeftComponent(topLeftComponent?.getView(mySwingComponentLifetime))
    }

    tccm.showProgress.advise(mySwingComponentLifetime) { show ->
      controller.showProgress(show)
    }

    tccm.showProject.advise(mySwingComponentLifetime) { show ->
      controller.showProject(show)
    }
  }

  /**
   * Does nothing while the view is still held in the cache or the panel is visible. Otherwise it
   * removes the view and clears the model's content, so the next requestContent starts a fresh
   * load.
   */
  internal fun disposeContentComponentIfPossible() {
    val component = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(component)) return
    if (isLoadingPanelVisible) return
    LOG.trace(decrypt(-1962773250 - 58050, 1962773250 + 45530, 87082424745374L.toInt()) + getId())

    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null

    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same conditions as for the content. Clearing the link flag lets the controller model from the
   * next requestTopComponent be linked again.
   */
  internal fun disposeTopComponentIfPossible() {
    val component = myTopComponent ?: return
    if (directTransferComponentsCache.contains(component)) return
    if (isTopComponentPanelVisible) return
    LOG.trace(decrypt(978699690 + 47521, 978699690 - 29945, 133654108611498L.toInt()) + getId())

    myTopComponent?.let { myTopComponentPanel.value?.remove(component) }
    myTopComponent = null

    myConfigurableModel?.topComponentModel?.set(null)

    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * A page is project level exactly when its info carries a project id. getProject resolves that
   * id.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Matches only by the remote class name, so a cast check succeeds just for the exact class named
   * in the info.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name
}
