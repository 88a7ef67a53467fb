/*
 * Presents a settings page whose content and optional top component are built remotely, inside the
 * local settings editor. createComponent returns a loading panel at once and registers a fresh
 * ConfigurableModel in the settings session. requestContent and requestTopComponent then publish
 * request objects on that model and fill in the Swing views when the replies arrive, so both must
 * run after createComponent or they throw. isModified, apply and reset are forwarded as model
 * signals, while disposal happens either when the Swing lifetime ends or when the shared component
 * cache calls back into the disposeXIfPossible methods, which check visibility flags kept by
 * ancestor listeners.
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
import org.jetbrains.annotations.Contract

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

/**
 * The id and parent id can be replaced after construction, and top-component support, weight and
 * project level all come from the remote ConfigurableInfo.
 */
internal open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) :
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
   * Holds the class-wide logger and a table of encoded string constants that decodeString turns
   * into log messages, layout constraints and message keys.
   */
  companion object {
    private val stringPool: Array<String?>
    private val stringCache: Array<String?>

    /**
     * Has 256 entries, one per possible low byte of an encoded string's first character, and gives
     * the offset subtracted from both decoding keys.
     */
    private val decodeOffsets = intArrayOf(
      89, 189, 134, 34, 45, 222, 82, 100, 199, 109, 243, 105, 110, 79, 97, 120,
      235, 39, 69, 237, 248, 71, 94, 138, 70, 54, 146, 73, 4, 241, 43, 126,
      142, 175, 18, 52, 188, 148, 215, 184, 115, 36, 232, 90, 125, 249, 41, 103,
      91, 88, 3, 198, 167, 208, 233, 113, 101, 108, 16, 51, 63, 55, 245, 78,
      240, 21, 25, 28, 246, 32, 61, 231, 121, 180, 122, 128, 158, 112, 219, 133,
      223, 87, 221, 72, 161, 17, 130, 42, 214, 171, 196, 250, 10, 11, 117, 15,
      114, 9, 179, 56, 106, 96, 0, 176, 53, 244, 29, 151, 170, 159, 182, 216,
      187, 30, 49, 227, 174, 242, 12, 202, 131, 173, 254, 95, 251, 14, 239, 190,
      220, 165, 59, 193, 65, 137, 107, 47, 80, 37, 66, 116, 213, 74, 185, 204,
      85, 119, 230, 145, 200, 118, 155, 183, 140, 195, 83, 226, 224, 236, 1, 123,
      212, 150, 13, 23, 181, 48, 93, 144, 111, 60, 20, 203, 57, 64, 168, 35,
      152, 129, 5, 252, 141, 46, 166, 194, 58, 98, 102, 211, 27, 50, 163, 218,
      62, 77, 205, 86, 135, 164, 147, 253, 84, 157, 75, 255, 81, 169, 177, 210,
      104, 19, 99, 38, 33, 209, 139, 127, 160, 143, 247, 136, 229, 207, 225, 197,
      67, 156, 228, 154, 178, 149, 124, 234, 7, 24, 191, 172, 40, 238, 26, 44,
      162, 201, 186, 76, 153, 132, 31, 217, 206, 22, 192, 92, 6, 68, 2, 8
    )

    // Builds the table of encoded string constants from length-prefixed segments.
    init {
      // Sized to match stringCache; decodeString indexes both arrays with the same index, so every
      // index it computes must fall in 0..26.
      val pool = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first segment has a fixed length, and every later length is read from the character
      // just after the previous segment.
      var segmentLength = 15
      var position = -1
      var key = 30
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The per-character mask cycles through seven values by index modulo 7 and is combined
          // with the current run's key before it is XORed in.
          val mask = when (index % 7) {
            0 -> 92
            1 -> 76
            2 -> 43
            3 -> 54
            4 -> 27
            5 -> 127
            else -> 87
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        pool[count++] = String(chars).intern()
        position += segmentLength
        // When data remains, the character at position holds the next segment length, and the
        // position++ at the top of the loop skips over it.
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // After the first data run, the loop restarts once on a second run with its own segment
        // length and key, and lastPart makes it stop after that run.
        if (lastPart) break
        data = ""
        dataLength = data.length
        segmentLength = 8
        position = -1
        key = 79
        lastPart = true
      }
      stringPool = pool
      stringCache = arrayOfNulls(27)
    }

    val LOG: Logger = logger<ThinClientRemoteConfigurable>()

    // Decodes a string constant from the table and caches the result.
    private fun decodeString(selector: Int, mask: Int, seed: Int): String {
      // XORs selector, seed and a fixed constant, then keeps 16 bits to get the table index.
      val index = (selector xor seed xor 0x40d8) and 0xffff
      if (stringCache[index] == null) {
        val chars = stringPool[index]!!.toCharArray()
        val offset = decodeOffsets[chars[0].code and 0xff]
        val mixed = mask xor seed
        // The even key is the low byte of mask xor seed minus the offset, wrapped into 0..255: a
        // low byte of 10 with offset 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys, and each key is rotated right by 3 within 8
        // bits and XORed with the character just decoded, so a key of 1 with decoded char 0
        // becomes 32.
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
        // Later calls with the same index skip decoding and return the cached interned string.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }

  /**
   * Set only by createComponent; until then requestContent and requestTopComponent throw, and
   * isModified reports false.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Kept up to date by the loading panel's ancestor listener; while true,
   * disposeContentComponentIfPossible leaves the content in place.
   */
  private var isLoadingPanelVisible: Boolean = false
  private var myTopComponent: JComponent? = null
  /**
   * Created on first use and null when isAvailable is false, which makes getCenterComponent and
   * the top-component reply handler throw.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible: Boolean = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Stops tryToLinkRemoteTopComponentController from subscribing twice; it is cleared on lifetime
   * termination and when the top component is disposed.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  /**
   * Shared cache obtained from the settings manager for this project; components placed in it
   * carry callbacks back into this instance.
   */
  private val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque
  private var markerText: String? = null

  /**
   * Nested under the settings manager's lifetime and ended by disposeUIResources; every
   * subscription here and the loading panel's disposable hang off it.
   */
  private val mySwingComponentLifetimeDefinition =
    ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  init {
    directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

    // On termination, takes this instance's views out of the shared cache and clears the link
    // flag.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(702928410 - 34735, 702928410 - 29278, 24915808161468L.toInt()) + id)
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * An overridden id takes precedence, but the model created in createComponent is still keyed by
   * configurableInfo.id.
   */
  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * Returns only a spinning placeholder; the real view is added later by the handler set up in
   * requestContent.
   */
  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    val panel =
      JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    panel.name = decodeString(932169840 + 51613, 932169840 + 49252, 127539986092752L.toInt())
    myLoadingPanel = panel
    panel.startLoading()
    // Tracks whether the loading panel is in a displayed hierarchy, which decides whether its
    // content may be disposed.
    panel.addAncestorListener(
      object : AncestorListener {
        override fun ancestorAdded(event: AncestorEvent) {
          isLoadingPanelVisible = true
        }

        override fun ancestorMoved(event: AncestorEvent?) {
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isLoadingPanelVisible = false
        }

      }
    )
    // The top panel exists only for top-component providers, so only then is its visibility
    // tracked.
    if (isAvailable) myTopComponentPanel.value?.addAncestorListener(
      object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      }
    )

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Each change of the remote modified flag asks the settings editor to refresh this
    // configurable, which in turn calls isModified.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(
        ExternalUpdateRequest.TOPIC
      ).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    // Registers the model in the session map under the Swing lifetime, keyed by
    // configurableInfo.id.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
    return panel
  }

  /**
   * Does nothing while a content request is pending or fulfilled; the handler is attached before
   * the component is published on the model, so the reply is not missed.
   */
  fun requestContent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    // contentComponent goes back to null in disposeContentComponentIfPossible, which lets a later
    // call request the content again.
    if (model.contentComponent.value != null) {
      return
    }
    val component = ConfigurableComponent()
    component.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val view: JComponent = when (contentModel) {
        is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(
          decodeString(1396812990 + 35631, -1396812990 - 40235, 109415688730407L.toInt()) + contentModel.javaClass)
      }
      LOG.trace(decodeString(1396812990 + 35630, 1396812990 + 48207, 109415688730407L.toInt()) + id)
      // The new view goes to the front of the shared cache with a callback that tries to release
      // it.
      directTransferComponentsCache.putAsFirst(view, this::disposeContentComponentIfPossible)
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, view)
    }
    model.contentComponent.set(component)
  }

  /**
   * Follows the same pattern as requestContent, with one subscription for the view and one for the
   * controller model.
   */
  fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) {
      return
    }
    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { control ->
      val view = control.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decodeString(392292510 - 40041, 392292510 - 51306, 137611144400120L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(view, this::disposeTopComponentIfPossible)
      val topPanel = myTopComponentPanel.value
                     ?: throw IllegalStateException(
                       decodeString(392292510 - 40040, -392292510 + 32569, 137611144400120L.toInt()))
      topPanel.add(view, decodeString(392292510 - 40053, 392292510 - 32436, 137611144400120L.toInt()))
      topPanel.revalidate()
    }
    // Linking needs both this remote model and the local controller from getCenterComponent, and
    // whichever arrives second completes the link.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      remoteTopComponentControllerModel = it
      tryToLinkRemoteTopComponentController()
    }
    model.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner before adding the view so the loaded content is shown in its place.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, loadedContent: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = loadedContent
    loadingPanel.add(loadedContent, decodeString(138278850 + 36493, -138278850 + 61271, 86706937997803L.toInt()))
    loadedContent.revalidate()
  }

  /**
   * Removes the view from the panel's content area and restarts the spinner, leaving the panel
   * ready for a new requestContent.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.remove(it)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children it shows a centered message at 800 by 600; otherwise it shows a header and
   * one link per child, wrapped in a scroll pane.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.setBorder(JBUI.Borders.empty(11, 16, 16, 16))

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val myNotAvailablePanel =
        JLabel(IdeBundle.message(decodeString(1950714810 + 50505, -1950714810 - 35360, 135581183381980L.toInt())),
               SwingConstants.CENTER)
      panel.add(decodeString(1950714810 + 50515, 1950714810 + 59668, 135581183381980L.toInt()), myNotAvailablePanel)
      panel.preferredSize = JBUI.size(800, 600)
    } else {
      // The description is used as the header when present, otherwise the display name.
      val header = configurableInfo.description ?: configurableInfo.displayName

      panel.addToTop(JLabel(header))
      val container = JPanel()
      container.layout = BoxLayout(container, BoxLayout.Y_AXIS)
      container.add(Box.createVerticalStrut(10))

      panel.add(container, decodeString(1950714810 + 50515, 1950714810 + 59668, 135581183381980L.toInt()))

      // The loop variable shadows the class property; entries that are not ConfigurableChild are
      // skipped.
      for (configurableInfo in children) {
        if (configurableInfo !is ConfigurableChild) continue
        val link = ActionLink(configurableInfo.displayName, ActionListener {
          // The target is looked up on each click; if none is found, a warning is logged and the
          // click does nothing.
          val selected = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(
            session
          ).getConfigurableFromId(project, configurableInfo.id)

          if (selected == null) {
            LOG.warn(decodeString(1693686540 - 22326, -1693686540 + 14441, 68330328359702L.toInt()) + configurableInfo.id +
                     decodeString(1693686540 - 22325, -1693686540 + 25708, 68330328359702L.toInt()))
            return@ActionListener
          }

          // Navigation only works when the panel sits inside a SettingsEditor; otherwise the click
          // is ignored.
          val parentOfType = ComponentUtil.getParentOfType(
            SettingsEditor::class.java,
            panel as Component
          )
            ?: return@ActionListener

          parentOfType.select(selected)
        })

        link.border = JBUI.Borders.empty(1, 17, 3, 1)
        container.add(link)
      }

      val settingsScroll = ScrollPaneFactory.createScrollPane(panel, true)
      settingsScroll.setHorizontalScrollBarPolicy(31)
      return settingsScroll
    }
    return panel
  }

  /**
   * Fires a recheck and returns the last known flag at once, so the result can lag behind the
   * remote side until the isModified subscription triggers another update.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  /**
   * Fire-and-forget: the method returns before the remote side has applied anything.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // Reset is sent only once the requested content has actually been received; before that it
    // does nothing.
    myConfigurableModel?.takeIf { it.contentComponent.value?.content?.valueOrNull != null }?.reset?.fire(Unit)
  }

  /**
   * Ending the lifetime runs the termination handler from init and drops every subscription bound
   * to it.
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

  /**
   * A non-null child is combined with this configurable in a composite wrapper; null returns this
   * unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the controller and tries to link it; throws when this configurable provides no top
   * component.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns until both sides are present; once linked, the remote left component, progress state
   * and project visibility are forwarded to the local controller.
   */
  private fun tryToLinkRemoteTopComponentController() {
    if (localTopComponentController == null || remoteTopComponentControllerModel == null) {
      return
    }
    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    val localController = localTopComponentController!!
    remoteTopComponentControllerModel!!.apply {
      topLeftComponent.advise(mySwingComponentLifetime) { leftComponent ->
        localController.setLeftComponent(leftComponent?.getView(mySwingComponentLifetime))
      }
      showProgress.advise(mySwingComponentLifetime) { localController.showProgress(it) }
      showProject.advise(mySwingComponentLifetime) { localController.showProject(it) }
    }
  }

  /**
   * Leaves the content in place while nothing is loaded, while the cache still holds it or while
   * it is shown; otherwise removes it.
   */
  fun disposeContentComponentIfPossible() {
    if (myLoadingPanelContent == null)
      return
    if (directTransferComponentsCache.contains(myLoadingPanelContent!!)) {
      return
    }
    if (isLoadingPanelVisible)
      return  // still visible
    LOG.trace(decodeString(-394127490 + 33931, -394127490 + 54614, 53025272159453L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    // Clearing the request lets requestContent ask the remote side again later.
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Uses the same three checks as content disposal, applied to the top component and its panel.
   */
  fun disposeTopComponentIfPossible() {
    if (myTopComponent == null)
      return
    if (directTransferComponentsCache.contains(myTopComponent!!))
      return
    if (isTopComponentPanelVisible)
      return // still visible
    LOG.trace(decodeString(-320335080 + 12360, 320335080 - 12226, 10818702279605L.toInt()) + id)
    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    // Cleared so a later controller model from a new request can be linked again.
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * A configurable is project-level exactly when the remote info names a project.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): com.intellij.openapi.project.Project? {
    return configurableInfo.projectId?.toProject()
  }

  override fun getMarkerText(): String? {
    return this.markerText
  }

  override fun setMarkerText(text: String?) {
    this.markerText = text
  }

  /**
   * Matches by fully qualified class name from the remote info, since the remote class is not
   * loaded locally as a Class object.
   */
  override fun <T> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }
}
