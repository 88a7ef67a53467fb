/*
 * Shows a settings page whose content lives in a remote session inside the local settings editor.
 * createComponent returns a loading panel and registers a ConfigurableModel; when the panel is
 * attached, requestContent and requestTopComponent set model properties, and the remote replies
 * become Swing views placed into the panels. Both views go into a shared direct-transfer cache,
 * with a callback that removes a view only when the cache no longer holds it and its panel is
 * hidden. apply, reset and isModified fire signals on the model. disposeUIResources ends the
 * lifetime that all subscriptions and the loading panel's disposable depend on.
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

class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) :
  HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel,
  ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
  Configurable.ClassCastChecker,
  SearchableConfigurable, RemoteConfigurableMarker {
  companion object {
    /**
     * Cycled by character position in unpackStrings; position k uses the mask at k % 7, so
     * position 8 uses the mask at index 1.
     */
    private val PACKING_MASKS = intArrayOf(22, 17, 73, 58, 55, 106, 91)

    /**
     * Indexed by the low byte of a packed entry's first character; the value found is subtracted
     * from both key bytes in resolveString.
     */
    private val SUBSTITUTION_TABLE = intArrayOf(
      47, 124, 138, 154, 80, 103, 119, 192, 127, 79,
      10, 145, 46, 130, 108, 156, 142, 189, 116, 187,
      92, 238, 110, 99, 172, 128, 247, 67, 245, 82,
      37, 49, 73, 81, 175, 235, 25, 111, 227, 63,
      115, 155, 137, 177, 207, 248, 121, 168, 185, 212,
      31, 165, 233, 161, 211, 66, 44, 68, 221, 61,
      102, 21, 122, 78, 206, 133, 237, 171, 17, 2,
      152, 53, 239, 228, 243, 75, 106, 88, 38, 224,
      219, 162, 22, 250, 204, 134, 74, 84, 29, 194,
      56, 180, 251, 229, 217, 9, 252, 179, 27, 231,
      183, 223, 114, 186, 160, 13, 60, 6, 120, 244,
      52, 158, 150, 216, 93, 131, 193, 255, 69, 146,
      91, 33, 184, 182, 220, 32, 113, 90, 59, 58,
      35, 242, 20, 157, 4, 126, 98, 196, 203, 210,
      144, 15, 50, 96, 197, 24, 76, 170, 132, 151,
      42, 136, 51, 147, 43, 195, 169, 40, 26, 174,
      214, 254, 190, 143, 191, 14, 241, 41, 23, 77,
      164, 57, 71, 94, 87, 83, 135, 19, 28, 200,
      163, 62, 226, 117, 198, 188, 107, 65, 11, 149,
      253, 86, 36, 225, 181, 12, 34, 201, 246, 208,
      89, 5, 215, 129, 85, 232, 109, 1, 123, 8,
      45, 0, 249, 176, 199, 54, 236, 105, 213, 159,
      166, 7, 205, 148, 70, 230, 234, 95, 222, 173,
      64, 55, 153, 141, 240, 209, 112, 139, 97, 3,
      118, 48, 202, 178, 30, 140, 16, 104, 72, 18,
      125, 39, 100, 101, 167, 218,
    )

    /**
     * packedStrings and resolvedStrings share one index space of 27 slots; a resolved entry is
     * cached in the slot it came from.
     */
    private val packedStrings: Array<String?> = arrayOfNulls(27)
    private val resolvedStrings: Array<String?> = arrayOfNulls(27)

    /**
     * The second run starts at the slot count returned by the first, so the two runs fill one
     * table without overlapping.
     */
    init {
      val count = unpackStrings("", 15, 5, 0)
      unpackStrings("", 8, 11, count)
    }

    private val LOG = logger<ThinClientRemoteConfigurable>()

    // Splits a length-prefixed blob into the packed string table, returns the next free slot
    private fun unpackStrings(blob: String, firstLength: Int, blobKey: Int, start: Int): Int {
      // count is the next slot to write; it is returned so a later call can continue the table.
      var count = start
      // Starts at -1 because each loop step first increments it; on later steps this also skips
      // the character that holds the segment length.
      var index = -1
      var length = firstLength
      while (true) {
        index++
        val chars = blob.substring(index, index + length).toCharArray()
        var k = 0
        do {
          // Each character is XORed with blobKey combined with the cycling mask for its position.
          chars[k] = (chars[k].code xor (blobKey xor PACKING_MASKS[k % 7])).toChar()
          k++
        } while (k < chars.size)
        packedStrings[count++] = String(chars).intern()
        // After this, index points at the length character of the next segment; with a first
        // length of 3 the segment is chars 0..2, the next length is read from char 3, and the next
        // segment starts at 4.
        index += length
        if (index >= blob.length) return count
        length = blob[index].code
      }
    }

    // Resolves an entry of the packed string table, caching the result
    private fun resolveString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept, so callers must pass id and seed values that land within
      // the 27 table slots.
      val index = (id xor seed xor 0xffffd9a3.toInt()) and 0xffff
      resolvedStrings[index]?.let { return it }
      val chars = packedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even positions start from the low byte of key xor seed, odd positions from the second
      // byte; both are reduced by shift and wrapped into 0..255, so a byte of 10 with a shift of
      // 30 becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the character just decoded,
          // so each key at a given parity depends on every earlier decoded character at that
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      val result = String(chars).intern()
      resolvedStrings[index] = result
      return result
    }
  }

  /**
   * Child of the settings manager's lifetime. It is ended by disposeUIResources, which runs the
   * termination handler in init and drops every subscription and the loading panel's disposable.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  @JvmField
  var myLoadingPanelContent: JComponent? = null

  /**
   * Set by the loading panel's ancestor listener; disposeContentComponentIfPossible does nothing
   * while this is true.
   */
  @JvmField
  var isLoadingPanelVisible: Boolean = false


  @JvmField
  var myTopComponent: JComponent? = null

  /**
   * Holds null when the configurable does not provide a top component, in which case
   * getCenterComponent and the top-component reply throw.
   */
  private val myTopComponentPanel = lazy {
    when {
      isAvailable() -> JPanel(BorderLayout())
      else -> null
    }
  }
  private var isTopComponentPanelVisible: Boolean = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Prevents the remote controller signals from being subscribed twice. It is cleared on
   * termination and when the top component is removed, so a later pair of controllers can link
   * again.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false

  /**
   * Affects only getId; the model key and its registration still use configurableInfo.id.
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  private var overriddenId: String? = null

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  private var overriddenParentId: String? = null


  /**
   * Read once at construction for the project this configurable reports.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  /**
   * On termination, both views are removed from the shared cache so their dispose callbacks cannot
   * act on this configurable afterwards.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(resolveString(-342879120 - -6947, 342879120 - 11249, 44899930994239L.toInt()) + id)

      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }

      isRemoteTopComponentControllerLinked = false

    }
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  override fun createComponent(): JComponent? {
    // Lets protocol messages be processed under the modality that is current, so remote replies
    // can arrive while the settings dialog is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = resolveString(1492100880 + 64107, 1492231950 - 64868, 8468183349469L.toInt())
    myLoadingPanel = loadingPanel

    // The spinner stays until setLoadedContent receives the remote view.
    loadingPanel.startLoading()

    // Content is requested only when the panel gets a parent, and again on every later attach.
    // That matters after disposeContentComponentIfPossible has cleared the model's content
    // property.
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

    // Whenever the remote side changes isModified, an external update request is published so the
    // editor queries isModified again.
    val configurableModel = ConfigurableModel(configurableInfo.id).apply {
      isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }
    myConfigurableModel = configurableModel
    // The model is registered under the configurable id for as long as the component lifetime
    // lasts.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
    return loadingPanel
  }

  internal fun requestContent() {
    // Requires createComponent to have run first, because the model is created there.
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // A component already set means a request is pending or fulfilled; sending another would
    // duplicate the views.
    if (configurableModel.contentComponent.value != null)
      return
    val configurableComponent = ConfigurableComponent().apply {
      // Only the first content value is used; the view shares the component lifetime.
      content.adviseOnce(mySwingComponentLifetime) { content ->
        val contentComponent =
          when (content) {
            is BeControlConfigurableComponentContent -> content.beControl.getView(mySwingComponentLifetime)
            is EmptyConfigurableComponentContent -> createDefaultContent()
            else -> throw IllegalStateException(resolveString(-1453566300 - 1563, 1453566300 + 13638, 130740258048312L.toInt()) + content.javaClass)
          }
        LOG.trace(resolveString(-1453566300 - 1564, 1453566300 + 5811, 130740258048312L.toInt()) + id)
        // The cache later calls disposeContentComponentIfPossible, which removes the view only if
        // the cache has dropped it and the panel is hidden.
        directTransferComponentsCache.putAsFirst(contentComponent, this@ThinClientRemoteConfigurable::disposeContentComponentIfPossible)
        (myLoadingPanel ?: throw IllegalStateException()).setLoadedContent(contentComponent)
      }
    }
    // Setting this property sends the content request to the remote side.
    configurableModel.contentComponent.set(configurableComponent)
  }

  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // Same duplicate guard as requestContent, for the top component.
    if (configurableModel.topComponentModel.value != null)
      return

    configurableModel.topComponentModel.set(TopComponentModel().apply {
      topComponent.adviseOnce(mySwingComponentLifetime) {
        val topComponent = it.getView(mySwingComponentLifetime)
        myTopComponent = topComponent
        LOG.trace(resolveString(1542300690 + 36505, 1542300690 + 26654, 92396089109277L.toInt()) + id)
        // Registered like the content view, with disposeTopComponentIfPossible as its removal
        // callback.
        directTransferComponentsCache.putAsFirst(topComponent, this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)

        (myTopComponentPanel.value
         ?: throw IllegalStateException(resolveString(1542300690 + 36502, 1542300690 + 47194, 92396089109277L.toInt()))).apply {
          add(topComponent, resolveString(1542300690 + 36517, -1542300690 - 50953, 92396089109277L.toInt()))
          revalidate()
        }
      }

      // The remote controller may arrive before or after getCenterComponent supplies the local
      // one, so both paths try to link.
      topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it

        tryToLinkRemoteTopComponentController()
      }
    })
  }

  /**
   * Replaces the spinner with the remote view and records it so it can be removed later.
   */
  private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
    stopLoading()
    myLoadingPanelContent = component
    add(component, resolveString(-987088170 - 42255, -987088170 - 42758, 25014876654690L.toInt()))
    component.revalidate()
  }

  /**
   * Restarts loading, so if the panel is attached again the spinner shows until requestContent
   * delivers a new view.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Used when the remote side reports empty content. It shows either a centered message or a list
   * of links to child configurables.
   */
  private fun createDefaultContent(): JComponent {
    val rootPanel = BorderLayoutPanel()
    rootPanel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children == null || children.isEmpty()) { // No children: show a centered label only
      val loadingText = IdeBundle.message(resolveString(1469818980 + 44779, -1469818980 - 46709, 124127379951339L.toInt()))
      val emptyText = JLabel(loadingText, SwingConstants.CENTER)
      rootPanel.add(resolveString(1469818980 + 44765, -1469818980 - 26249, 124127379951339L.toInt()), emptyText)
      rootPanel.preferredSize = JBUI.size(800, 600)
      return rootPanel
    }

    // Intermediate configurable: show links to its child configurables
    val description = configurableInfo.description ?: configurableInfo.displayName
    rootPanel.addToTop(JLabel(description))

    val contentPanel = JPanel()
    contentPanel.layout = BoxLayout(contentPanel, BoxLayout.Y_AXIS)
    contentPanel.add(Box.createVerticalStrut(10))
    rootPanel.add(contentPanel, resolveString(1469818980 + 44765, -1469818980 - 26249, 124127379951339L.toInt()))

    // Entries that are not ConfigurableChild are skipped and get no link.
    children.forEach { item ->
      val child = item as? ConfigurableChild ?: return@forEach
      val link = ActionLink(child.displayName) { _ ->
        val configurableFromId = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
         if (configurableFromId == null) {
           LOG.warn(resolveString(1868927130 - 52590, -1868927130 + 50012, 35800978496151L.toInt()) + child.id +
                    resolveString(1868927130 - 52589, -1868927130 + 39354, 35800978496151L.toInt()))
           return@ActionLink
         }

        // Walks up from rootPanel to the enclosing settings editor; if there is none, the click
        // does nothing.
        val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java as Class<out SettingsEditor>, rootPanel) as SettingsEditor?
        editor?.select(configurableFromId)
      }
      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      contentPanel.add(link)
    }

    // Only the list of child links is wrapped in a scroll pane, with horizontal scrolling
    // disabled; the empty-message panel is returned unwrapped.
    val scrollPane: JScrollPane = ScrollPaneFactory.createScrollPane(rootPanel, true)
    scrollPane.horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER

    return scrollPane
  }

  override fun isModified(): Boolean {
    // Asks the remote side to recheck, then returns the value the model currently holds. The
    // return inside let exits the method, and the result is false before createComponent.
    return myConfigurableModel?.let {
      it.checkIsModified.fire()
      return it.isModified.value
    } ?: false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    // Reset is skipped until remote content has arrived, because there is no remote state to reset
    // before that.
    configurableModel.contentComponent.value?.content?.valueOrNull ?: return
    configurableModel.reset.fire(Unit)
  }

  /**
   * Ending the lifetime runs the handler in init and cancels the model registration and all
   * subscriptions.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    val parentId = overriddenParentId ?: configurableInfo.parentId
    return parentId
  }

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable == null) return this
    // Children are not stored here; a wrapper combines this configurable with the child.
    return ThinClientCompositeConfigurableWrapper(this, configurable)

  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the local controller and links it if the remote controller model is already known.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Links only when both controllers are present and no link exists yet. The three subscriptions
   * forward the left component, progress and project flags until the lifetime ends.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val controller = localTopComponentController ?: return
    val model = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked)
      return

    isRemoteTopComponentControllerLinked = true

    model.topLeftComponent.advise(mySwingComponentLifetime) { controller.setLeftComponent(it?.getView(mySwingComponentLifetime)) }
    model.showProgress.advise(mySwingComponentLifetime) { controller.showProgress(it) }
    model.showProject.advise(mySwingComponentLifetime) { controller.showProject(it) }
  }

  /**
   * Does nothing while the view is still cached or the loading panel is shown.
   */
  internal fun disposeContentComponentIfPossible() {
    val myLoadingPanelContent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(myLoadingPanelContent))
      return
    if (isLoadingPanelVisible)
      return

    LOG.trace(resolveString(39189930 - 37779, -39189930 + 43928, 38998263903160L.toInt()) + id)
    myLoadingPanel?.removeLoadedContent()
    this.myLoadingPanelContent = null

    // Clearing the property lets the next requestContent send a new request.
    myConfigurableModel?.contentComponent?.set(null)
  }

  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent))
      return
    if (isTopComponentPanelVisible)
      return

    LOG.trace(resolveString(826789560 + 22222, 826789560 + 28001, 50138621410344L.toInt()) + id)
    myTopComponentPanel.value?.remove(topComponent)
    this.myTopComponent = null

    myConfigurableModel?.topComponentModel?.set(null)
    // A new top component brings a new remote controller model, so linking must be allowed again.
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  override fun isProjectLevel(): Boolean {
    // Project level exactly when the remote info carries a project id; getProject maps that id to
    // a local Project.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    val rdProjectId = configurableInfo.projectId ?: return null
    return rdProjectId.toProject()
  }

  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    // Matches only by class name, so a cast check passes for the exact remote class and not for
    // its supertypes.
    return configurableInfo.className == type.name
  }
}
