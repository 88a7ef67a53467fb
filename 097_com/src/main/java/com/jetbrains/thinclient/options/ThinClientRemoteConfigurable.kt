/*
 * Shows a settings page whose content is supplied over the protocol by a remote settings session,
 * while the local settings editor treats it as an ordinary configurable. createComponent builds a
 * loading panel and registers a ConfigurableModel in the session. Once the panel is placed in a
 * component hierarchy, it asks for content and, if top components are supported, for a top
 * component; replies are turned into Swing views with getView. Built views are put into a shared
 * direct-transfer cache, whose entry callbacks drop them only when they are neither cached nor
 * visible. A local top-component controller and a remote controller model can arrive in either
 * order, and they are linked once both are present. isModified, apply and reset are forwarded to
 * the model. disposeUIResources ends the lifetime that everything is bound to.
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

import kotlin.Lazy
import org.jetbrains.annotations.Contract

/**
 * Display name, weight, project level, parent and class-name checks come from configurableInfo,
 * while the visible UI and the modified, apply and reset behaviour come from the remote
 * ConfigurableModel.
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
   * Nested in the settings manager's lifetime for this session; every subscription, view and
   * registration made for the Swing UI is bound to it, so terminating it in disposeUIResources
   * tears all of them down together.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Stays null until createComponent runs; until then isModified returns false and apply does
   * nothing, while requestContent and requestTopComponent throw IllegalStateException.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Kept up to date by ancestor events on the loading panel, so disposeContentComponentIfPossible
   * never removes content that is currently on screen.
   */
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null
  /**
   * Built on first access and only when isAvailable is true; otherwise it is null, and
   * getCenterComponent throws.
   */
  private val myTopComponentPanel: Lazy<JPanel?> =
    lazy {
      if (isAvailable()) JPanel(BorderLayout()) else null
    }
  private var isTopComponentPanelVisible: Boolean = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Stops tryToLinkRemoteTopComponentController from advising the remote controller properties
   * twice; it is cleared on lifetime termination and when the top component is disposed.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false

  /**
   * Only getId and getParentId use the overrides; the ConfigurableModel and its registration in
   * the session stay keyed by configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  override var markerText: String? = null

  /**
   * Cache obtained per project from the settings manager; getProject is null for application-level
   * pages.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  init {
    // On termination, both views are taken out of the shared cache so it stops holding them, and
    // the link flag is cleared.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(1281602460 - 3937, -1281602460 - 17185, 120012989538884L.toInt()) + getId())
      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun createComponent(): JComponent? {
    // Allows the protocol to be pumped under the current modality, so the remote replies advised
    // below can be delivered while the settings UI holds that modality.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so terminating the lifetime disposes
    // the panel as well.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(127400040 - (-3948).toChar().code, 127400040 - (-19844).toChar().code, 79220544405921L.toInt())
    myLoadingPanel = loadingPanel
    // The spinner stays until setLoadedContent stops it when the first content reply arrives.
    loadingPanel.startLoading()
    loadingPanel.addAncestorListener(
      object : AncestorListenerAdapter() {
        // Content is requested lazily and again each time the panel is re-added; requestContent
        // returns early while a request is already outstanding or fulfilled.
        override fun ancestorAdded(event: AncestorEvent?) {
          isLoadingPanelVisible = true
          requestContent()
          if (isAvailable()) {
            requestTopComponent()
          }
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isLoadingPanelVisible = false
        }
      },
    )

    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(
        object : AncestorListenerAdapter() {
          override fun ancestorAdded(event: AncestorEvent?) {
            isTopComponentPanelVisible = true
          }

          override fun ancestorRemoved(event: AncestorEvent?) {
            isTopComponentPanelVisible = false
          }
        },
      )
    }

    // The model is keyed by configurableInfo.id, not by getId(), so overriding the id does not
    // change the key the remote side sees.
    val newConfigurableModel = ConfigurableModel(configurableInfo.id)
    // Each change of the remote modified flag publishes an update request for this configurable,
    // which makes the editor query isModified again.
    newConfigurableModel.isModified.advise(mySwingComponentLifetime) { _ ->
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
    }
    myConfigurableModel = newConfigurableModel

    // Registration is tied to the Swing lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, newConfigurableModel)

    return loadingPanel
  }

  /**
   * A non-null contentComponent means content is pending or loaded.
   * disposeContentComponentIfPossible sets it back to null, so the next ancestorAdded sends a
   * fresh request.
   */
  internal fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    if (configurableModel.contentComponent.value != null) return

    val component = ConfigurableComponent()
    // Only the first content reply is handled. A control reply becomes a view, an empty reply
    // becomes createDefaultContent(), and any other content class throws.
    component.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val newContent = when (contentModel) {
        is BeControlConfigurableComponentContent -> {
          getView(contentModel.beControl, mySwingComponentLifetime)
        }
        is EmptyConfigurableComponentContent -> {
          createDefaultContent()
        }
        else -> {
          throw IllegalStateException(decryptString(119929050 - 20679, -119929050 - -7139, 116685551578737L.toInt()) + contentModel.javaClass)
        }
      }

      LOG.trace(decryptString(119929050 - 20680, 119929050 - 10704, 116685551578737L.toInt()) + getId())
      // The view is added to the cache with disposeContentComponentIfPossible as its callback,
      // which is how cached content later gets released.
      directTransferComponentsCache.putAsFirst(newContent) { disposeContentComponentIfPossible() }

      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, newContent)
    }
    // The reply handler is attached before the request is published, so the handler already exists
    // when the request becomes visible.
    configurableModel.contentComponent.set(component)
  }

  /**
   * Mirrors requestContent for the top component: a non-null topComponentModel means the request
   * has already been made.
   */
  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    if (configurableModel.topComponentModel.value != null) return

    val componentModel = TopComponentModel()
    componentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
      val newComponent = getView(beControl, mySwingComponentLifetime)

      myTopComponent = newComponent

      LOG.trace(decryptString(-1873252440 + -(-23505).toChar().code, 1873252440 + 29114, 104704586042652L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(newComponent) { disposeTopComponentIfPossible() }

      // The panel can only be null here if isAvailable is false, which callers of this method
      // check first.
      val topComponentPanel = myTopComponentPanel.value
        ?: throw IllegalStateException(decryptString(-1873252440 + -(-23506).toChar().code, -1873252440 + -(-12386).toChar().code, 104704586042652L.toInt()))
      topComponentPanel.add(newComponent, decryptString(-1873252440 + -(-23485).toChar().code, 1873252440 + (-26854).toChar().code, 104704586042652L.toInt()))
      topComponentPanel.revalidate()
    }
    // The remote controller model may arrive before or after getCenterComponent supplies the local
    // controller; linking is retried from both sides.
    componentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel
      tryToLinkRemoteTopComponentController()
    }
    configurableModel.topComponentModel.set(componentModel)
  }

  /**
   * The content is stored before it is added, so removeLoadedContent and
   * disposeContentComponentIfPossible can find it later.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(419948280 - 9776, -419948280 - -20539, 13502957242046L.toInt()))
    component.revalidate()
  }

  /**
   * Removes the view from the panel's content area and restarts the spinner, so a later reply can
   * fill the panel again.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.remove(it)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, returns an unscrolled panel holding a centred message and an 800×600
   * preferred size. Otherwise it shows a header with the description, or the display name if that
   * is null, above a vertical list of links, all inside a scroll pane. For example, two
   * ConfigurableChild entries plus one child of another type give two links.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val label = JLabel(IdeBundle.message(decryptString(1021690650 - (-24757).toChar().code, 1021690650 - 25136, 126502945072568L.toInt())), SwingConstants.CENTER)
      panel.add(decryptString(1021690650 - (-24743).toChar().code, -1021690650 - -(-27920).toChar().code, 126502945072568L.toInt()), label)
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }
    panel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))

    val linksPanel = JPanel()
    linksPanel.layout = BoxLayout(linksPanel, BoxLayout.Y_AXIS)
    linksPanel.add(Box.createVerticalStrut(10))
    panel.add(linksPanel, decryptString(1021690650 - (-24743).toChar().code, -1021690650 - -(-27920).toChar().code, 126502945072568L.toInt()))

    for (child in children) {
      if (child is ConfigurableChild) {
        val actionLink = ActionLink(child.displayName, ActionListener {
          // The child id is resolved through the groups helper for this page's project. An unknown
          // id is only logged, and a panel outside any SettingsEditor ignores the click.
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(getProject(), child.id)
          if (configurable == null) {
            LOG.warn(
              decryptString(-749065050 - -(-4508).toChar().code, 749065050 - (-6974).toChar().code, 5223429217634L.toInt()) + child.id +
              decryptString(-749065050 - -(-4507).toChar().code, -748933980 + -(-18129).toChar().code, 5223429217634L.toInt())
            )
            return@ActionListener
          }
          ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)?.let {
            it.select(configurable)
          }
        })
        actionLink.border = JBUI.Borders.empty(1, 17, 3, 1)
        linksPanel.add(actionLink)
      }
    }

    val scrollableSettingsEntry = ScrollPaneFactory.createScrollPane(panel, true)
    scrollableSettingsEntry.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

    return scrollableSettingsEntry
  }

  /**
   * Fires checkIsModified and then returns whatever value the property holds at that moment. If
   * the remote answer changes it later, the update request advised in createComponent makes the
   * editor ask again.
   */
  override fun isModified(): Boolean {
    return myConfigurableModel?.let {
      it.checkIsModified?.fire()
      it.isModified?.value
    } ?: return false
  }

  /**
   * Sends the apply signal to the remote side; it does nothing before createComponent.
   */
  override fun apply() {
    myConfigurableModel?.let {
      it.apply?.fire(Unit)
    }
  }

  /**
   * Sends reset only once content has arrived, meaning contentComponent holds a component whose
   * content has a value; before that the call returns early.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel?.takeIf {
      val content = it.contentComponent.value?.content?.valueOrNull ?: return@takeIf false
      true
    } ?: return

    configurableModel.reset?.fire(Unit)
  }

  /**
   * Terminating the lifetime cascades: the loading panel is disposed, the model is unregistered,
   * cache entries are removed and all subscriptions end.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * A non-null child is wrapped together with this page in a new
   * ThinClientCompositeConfigurableWrapper; a null child returns this page unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable != null) {
      return ThinClientCompositeConfigurableWrapper(this, configurable)
    }
    return this
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * The page is project level exactly when configurableInfo carries a projectId, and getProject
   * resolves that id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  /**
   * Gates creation of the top component panel and the top component request.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the editor's controller and attempts linking before handing out the panel that the top
   * component view is later added to.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Both halves are required, so whichever of getCenterComponent and the controller model reply
   * comes second performs the link.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val topComponentController = localTopComponentController ?: return
    val topComponentControllerModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    // Forwards the remote left component, progress state and project visibility to the local
    // controller; a null control clears the left component.
    topComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { beControl ->
      topComponentController.setLeftComponent(
        beControl?.let {
          getView(beControl, mySwingComponentLifetime)
        },
      )
    }
    topComponentControllerModel.showProgress.advise(mySwingComponentLifetime) { showProgress ->
      topComponentController.showProgress(showProgress)
    }
    topComponentControllerModel.showProject.advise(mySwingComponentLifetime) { showProject ->
      topComponentController.showProject(showProject)
    }
  }

  /**
   * Matches only when the fully qualified class name is exactly equal.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  /**
   * Releases content only when the cache no longer holds it and the panel is not shown. It then
   * clears contentComponent so that the next display requests fresh content.
   */
  internal fun disposeContentComponentIfPossible() {
    val loadingPanelContent = myLoadingPanelContent ?: return

    if (directTransferComponentsCache.contains(loadingPanelContent)) {
      return
    }

    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decryptString(-1792120110 - -9169, -1792120110 - -12367, 71246709590239L.toInt()) + getId())

    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null

    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules for the top component, and it clears the link flag so that the controller model of
   * a later request gets linked again.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return

    if (directTransferComponentsCache.contains(topComponent)) {
      return
    }

    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decryptString(2083095510 - (-25109).toChar().code, 2083095510 - (-1614).toChar().code, 97197321839510L.toInt()) + getId())

    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null

    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  companion object {
    // Per-position xor key used when unpacking the stored string table
    private val CHUNK_KEY = intArrayOf(32, 20, 26, 113, 98, 85, 39)

    // Maps the first character of a stored string to the shift of its key
    private val SUBSTITUTION = intArrayOf(
      230, 205, 12, 166, 159, 100, 60, 103, 182, 57,
      13, 161, 175, 38, 195, 20, 147, 123, 184, 50,
      125, 117, 168, 74, 113, 112, 228, 51, 235, 83,
      247, 121, 192, 53, 242, 132, 137, 43, 208, 47,
      5, 227, 214, 122, 185, 126, 252, 127, 64, 85,
      63, 84, 254, 14, 96, 75, 76, 128, 88, 181,
      156, 250, 46, 120, 158, 144, 183, 197, 17, 206,
      9, 193, 106, 251, 210, 212, 41, 80, 157, 244,
      177, 253, 163, 22, 71, 31, 40, 94, 222, 148,
      25, 11, 29, 16, 24, 1, 255, 203, 111, 202,
      104, 209, 78, 26, 150, 3, 114, 36, 82, 124,
      91, 187, 143, 171, 61, 55, 77, 149, 54, 180,
      101, 224, 68, 89, 162, 240, 233, 178, 151, 67,
      59, 216, 52, 33, 243, 226, 190, 225, 8, 191,
      238, 218, 119, 116, 138, 4, 81, 152, 79, 28,
      139, 133, 95, 232, 21, 221, 56, 246, 87, 229,
      58, 154, 172, 19, 179, 97, 62, 200, 189, 23,
      129, 27, 196, 102, 48, 145, 34, 69, 215, 118,
      107, 7, 108, 73, 15, 90, 109, 188, 241, 135,
      173, 105, 142, 217, 141, 134, 220, 32, 0, 45,
      199, 236, 174, 169, 37, 65, 234, 198, 153, 164,
      131, 136, 160, 93, 130, 140, 231, 201, 245, 155,
      70, 213, 165, 92, 239, 99, 30, 18, 219, 44,
      146, 170, 72, 237, 207, 98, 249, 194, 211, 110,
      115, 248, 176, 6, 49, 39, 2, 186, 35, 86,
      167, 10, 42, 223, 204, 66,
    )

    /**
     * Filled once at class initialisation; decodedStrings caches decoded results in the same 27
     * slots.
     */
    private val encodedStrings: Array<String?> = unpackStringTable()
    private val decodedStrings = arrayOfNulls<String>(27)

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Unpacks two blocks into one table; the second block starts at the slot after the last one
     * the first block filled.
     */
    private fun unpackStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(27)
      val count = unpackBlock("", 15, 50, table, 0)
      unpackBlock("", 8, 47, table, count)
      return table
    }

    // Each chunk after the first is preceded by a character holding its length
    private fun unpackBlock(data: String, firstChunkLength: Int, xorBase: Int, table: Array<String?>, startIndex: Int): Int {
      // Each chunk becomes one table entry. Every character is XORed with xorBase XOR
      // CHUNK_KEY[position % 7], so position 9, for example, uses CHUNK_KEY[2].
      var count = startIndex
      var offset = 0
      var chunkLength = firstChunkLength
      while (true) {
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          chars[position] = (chars[position].code xor (xorBase xor CHUNK_KEY[position % 7])).toChar()
          position++
        } while (position < chars.size)
        table[count++] = String(chars).intern()
        offset += chunkLength
        // When offset reaches the end of data, unpacking stops and the next free slot is returned;
        // otherwise the character at offset is read as the next chunk's length.
        if (offset >= data.length) {
          return count
        }
        chunkLength = data[offset].code
        offset++
      }
    }

    // Decodes a stored string on first use and caches the result
    private fun decryptString(indexKey: Int, cipherKey: Int, seed: Int): String {
      // The slot comes from the low 16 bits of indexKey XOR seed XOR a fixed constant, and it must
      // land in 0..26.
      val index = (indexKey xor seed xor 0xffff8670.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = cipherKey xor seed
        // The even and odd keys start as the low byte and second byte of cipherKey XOR seed minus
        // the shift, wrapped into 0..255. For example, a low byte of 10 with a shift of 30 gives
        // -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and XORed with the character just
            // decoded, so each character depends on the previous one of the same parity. For
            // example, 0x01 rotates to 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
