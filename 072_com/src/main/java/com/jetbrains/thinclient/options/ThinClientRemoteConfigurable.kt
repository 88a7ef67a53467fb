/*
 * Presents a settings page whose real content is supplied remotely through a `ConfigurableModel`,
 * inside the local settings dialog. `createComponent` returns a loading panel and registers a
 * fresh model in the settings session under the configurable's id. Once the panel is attached to a
 * shown hierarchy, content and (for top-component providers) a top component are requested through
 * reactive properties, each answered once and placed into the local panels. `isModified`, `apply`
 * and `reset` are forwarded as signals on the model. Views are registered in a direct-transfer
 * cache and torn down only when neither cached nor displayed, and every subscription ends with one
 * nested lifetime that `disposeUIResources` terminates.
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
import com.jetbrains.codeWithMe.model.ConfigurableComponentContent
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
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

import org.jetbrains.annotations.Contract

/**
 * This class represents a remote configurable.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker {
  companion object {
    // lookup tables of the string cipher
    private val CHUNK_MASKS = intArrayOf(12, 67, 18, 72, 15, 38, 115)
    private val KEY_OFFSETS = intArrayOf(
      176, 73, 16, 112, 126, 88, 240, 30, 61, 231,
      151, 74, 230, 134, 3, 4, 107, 171, 55, 110,
      76, 21, 186, 138, 152, 64, 184, 19, 72, 211,
      141, 9, 28, 194, 130, 250, 111, 89, 135, 139,
      168, 229, 199, 161, 86, 31, 25, 132, 106, 202,
      191, 2, 248, 105, 46, 159, 167, 228, 13, 206,
      81, 143, 70, 190, 109, 201, 148, 142, 170, 104,
      51, 78, 227, 179, 145, 217, 154, 214, 129, 118,
      254, 128, 188, 178, 124, 49, 83, 37, 26, 95,
      165, 247, 235, 45, 87, 195, 239, 127, 66, 115,
      77, 29, 65, 253, 255, 246, 207, 172, 234, 222,
      233, 193, 71, 140, 97, 149, 108, 183, 100, 17,
      102, 1, 146, 164, 7, 218, 43, 224, 125, 196,
      93, 38, 208, 197, 114, 181, 113, 84, 147, 67,
      116, 52, 42, 189, 242, 59, 62, 44, 133, 225,
      11, 192, 122, 121, 68, 56, 241, 249, 219, 223,
      27, 101, 79, 24, 238, 120, 58, 166, 136, 174,
      156, 47, 92, 252, 215, 32, 91, 221, 22, 162,
      39, 209, 50, 173, 216, 198, 119, 63, 48, 203,
      185, 41, 117, 94, 90, 33, 75, 210, 15, 163,
      123, 10, 57, 177, 158, 85, 243, 153, 82, 237,
      137, 236, 212, 99, 5, 182, 34, 20, 187, 35,
      180, 0, 244, 53, 60, 131, 205, 204, 12, 40,
      36, 54, 232, 160, 14, 169, 69, 213, 96, 23,
      175, 18, 150, 80, 103, 220, 245, 155, 98, 144,
      251, 226, 200, 6, 8, 157,
    )

    /**
     * Chunks produced by the companion's init block, indexed by the slot that `decrypt` computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache of decoded results, so each slot is decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Splits the data into chunks: the first has a fixed length, and each later one has the length
     * given by the char just before it. Every char is XORed with the key combined with a mask that
     * cycles through the seven `CHUNK_MASKS`. When the first part runs out, the second part is
     * read with chunk length 8 and key 73, and the loop stops after it.
     */
    init {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 15
      var index = -1
      var key = 85
      var lastPart = false
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          // For example, in the first part, position 8 uses `CHUNK_MASKS[1]` = 67, so the char is
          // XORed with 85 xor 67 = 22.
          chars[position] = (chars[position].code xor (key xor CHUNK_MASKS[position % 7])).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        // `index` now points at the length char that follows the chunk; the `index++` at the top
        // of the loop then steps past it.
        index += chunkLength
        if (index < dataLength) {
          // each further chunk is prefixed by its length
          chunkLength = data[index].code
          continue
        }
        if (lastPart) {
          break
        }
        // the second part is read with its own chunk length and key
        data = ""
        dataLength = data.length
        chunkLength = 8
        index = -1
        key = 73
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
    }

    private val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Decodes a stored chunk lazily. The slot comes from id xor salt xor 0x4cb1, kept to 16 bits.
     * Even and odd positions use separate running keys. These start from the low byte and the
     * second byte of seed xor salt, minus a table offset chosen by the chunk's first char.
     */
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      val slot = (id xor salt xor 0x4cb1) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Wraps into 0..255, e.g. low byte 10 with offset 176 gives 10 - 176 + 256 = 90.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char, e.g. key 90 rotates
            // to 75 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Parent lifetime for every subscription, view and disposable created for the Swing UI; ending
   * it runs the cleanup in the init block below.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Tracks whether the loading panel is in a shown hierarchy; content is never disposed while this
   * is true.
   */
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null

  /**
   * Created on first access, and only for top-component providers; for other configurables it
   * stays null, so any code that needs the panel throws.
   */
  private val myTopComponentPanel = lazy {
    return@lazy if (isAvailable()) JPanel(BorderLayout()) else null
  }

  private var isTopComponentPanelVisible = false

  // linking happens when both getCenterComponent() and remoteTopComponentControllerModel are defined
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Ensures the remote controller's properties are advised at most once per controller model. It
   * is cleared on termination and when the top component is disposed, so a later controller model
   * can link again.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false

  /**
   * The overrides take precedence in `getId`/`getParentId`, but the model key in `createComponent`
   * still uses `configurableInfo.id`.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * The cache is looked up for this configurable's project, resolved from `configurableInfo`
   * during construction.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  /**
   * Must follow the declarations of the lifetime definition and the cache, because Kotlin runs
   * property initializers and init blocks in declaration order. On termination, both views leave
   * the cache and the link flag resets.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decrypt(68680680 - 4970, 68680680 - 16675, 74144089089216L.toInt()) + getId())
      val currentComponentLoadingComponent = myLoadingPanelContent
      if (currentComponentLoadingComponent != null) {
        directTransferComponentsCache.remove(currentComponentLoadingComponent)
      }
      val currentTopComponent = myTopComponent
      if (currentTopComponent != null) {
        directTransferComponentsCache.remove(currentTopComponent)
      }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Has no backing field; each read goes to the definition, so it also works from the init block
   * above.
   */
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  fun overrideId(newId: String) {
    this.overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    this.overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  override fun createComponent(): JComponent? {
    // Called before any remote request so that protocol traffic can be handled under the current
    // modality while the dialog waits for content.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so the panel is disposed when the
    // lifetime ends.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.setName(decrypt(-1686477690 - 57065, 1686477690 + 28603, 128774317918505L.toInt()))
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()
    // Attaching requests content (and the top component for providers); both requests return early
    // when a request is already held. Detaching only marks the panel hidden and tries a
    // conditional disposal.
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
      }

      override fun ancestorMoved(event: AncestorEvent?) {
      }
    })
    if (isAvailable()) {
      // This visibility flag is read only by `disposeTopComponentIfPossible`.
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
    // Each change of the remote modified flag asks the settings editor, via the message bus, to
    // refresh this configurable's state.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
    }
    myConfigurableModel = configurableModel

    // The model entry is bound to the Swing lifetime, so it does not outlive `disposeUIResources`.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Requires `createComponent` to have run, otherwise it throws. It returns early while a content
   * request is pending or answered. The once-subscription is made before the component is set on
   * the model, so the reply cannot be missed.
   */
  internal fun requestContent() {
    val currentConfigurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (currentConfigurableModel.contentComponent.value != null) {
      return
    }

    val configurableComponent = ConfigurableComponent()
    // Remote controls are turned into views, empty content gets the local default page, and any
    // other content type throws.
    configurableComponent.content.adviseOnce(mySwingComponentLifetime) { content: ConfigurableComponentContent ->
      val view: JComponent?
      when (content) {
        is BeControlConfigurableComponentContent -> view = content.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> view = createDefaultContent()
        else -> throw IllegalStateException(decrypt(1901170350 + 61530, 1901170350 + 52726, 3278961259435L.toInt()) + content.javaClass)
      }
      LOG.trace(decrypt(1901170350 + 61531, -1901170350 - 59251, 3278961259435L.toInt()) + getId())
      // The view goes to the front of the transfer cache, with the content disposer registered
      // alongside it.
      directTransferComponentsCache.putAsFirst(view, this@ThinClientRemoteConfigurable::disposeContentComponentIfPossible)
      val currentLoadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(currentLoadingPanel, view)
    }

    currentConfigurableModel.contentComponent.set(configurableComponent)
  }

  /**
   * Same pattern as `requestContent`, but with two once-subscriptions: one for the top view, which
   * goes into the top panel, and one for the controller model, which triggers linking.
   */
  internal fun requestTopComponent() {
    val currentConfigurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (currentConfigurableModel.topComponentModel.value != null) {
      return
    }

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
      val view = it.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decrypt(1893044010 - 16139, -1893044010 + 31313, 101234272181435L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(view, this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)
      // Reached only if the top panel was never created, i.e. the configurable is not a
      // top-component provider.
      val topComponentPanel = myTopComponentPanel.value
                              ?: throw IllegalStateException(decrypt(1893044010 - 16142, 1893044010 - 8252, 101234272181435L.toInt()))
      topComponentPanel.add(view, decrypt(1893044010 - 16167, 1893044010 - 16540, 101234272181435L.toInt()))
      topComponentPanel.revalidate()
    }
    // The controller model may arrive before or after `getCenterComponent`; both paths call the
    // link attempt, and it links once both are known.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      remoteTopComponentControllerModel = it
      tryToLinkRemoteTopComponentController()
    }

    currentConfigurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * The view is recorded so that later removal and disposal can find it.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decrypt(1045021110 + 18769, -1045021110 - 22816, 55234324481968L.toInt()))
    component.revalidate()
  }

  /**
   * Removes the recorded view from the panel's content area and restarts the loading indicator, so
   * a re-attached panel shows loading until new content arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val currentLoadingPanelContent = myLoadingPanelContent
    val currentLoadingPanel = myLoadingPanel
    if (currentLoadingPanelContent != null && currentLoadingPanel != null) {
      val contentPanel = currentLoadingPanel.getContentPanel()
      contentPanel.remove(currentLoadingPanelContent)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Without children, it returns a centered message in a fixed 800x600 panel. With children, it
   * shows the description (or the display name when the description is null) over a vertical list
   * of links, wrapped in a scroll pane that never scrolls horizontally.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel().apply { setBorder(JBUI.Borders.empty(11, 16, 16, 16)) }

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val message = IdeBundle.message(decrypt(-809488320 - 60831, 809488320 + 59636, 22917135928855L.toInt()))
      panel.add(decrypt(-809488320 - 60817, -809488320 - 54302, 22917135928855L.toInt()), JLabel(message, JLabel.CENTER))
      panel.setPreferredSize(JBUI.size(800, 600))
    }
    else {
      var description = configurableInfo.description
      if (description == null) {
        description = configurableInfo.displayName
      }
      panel.addToTop(JLabel(description))

      val container = JPanel()
      container.setLayout(BoxLayout(container, BoxLayout.Y_AXIS))
      container.add(Box.createVerticalStrut(10))

      panel.add(container, decrypt(-809488320 - 60817, -809488320 - 54302, 22917135928855L.toInt()))
      for (item in children) {
        // Entries that are not `ConfigurableChild` get no link.
        val child = item as? ConfigurableChild ?: continue
        val childConfigurable = ActionLink(child.displayName) {
          val configurableGroupsHelper =
            ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
          // An unresolvable child id only logs a warning, and the click does nothing.
          val configurable = configurableGroupsHelper.getConfigurableFromId(getProject(), child.id)
          if (configurable == null) {
            LOG.warn(decrypt(-1200732270 + 52549, 1200601200 + 59724, 111856927594622L.toInt()) + child.id +
                     decrypt(-1200732270 + 52548, -1200732270 + 58255, 111856927594622L.toInt()))
            return@ActionLink
          }

          // Navigation goes through the enclosing `SettingsEditor`; if the panel is not inside
          // one, the click does nothing.
          val selector = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
          if (selector != null) {
            selector.select(configurable)
          }
        }
        childConfigurable.setBorder(JBUI.Borders.empty(1, 17, 3, 1))
        container.add(childConfigurable)
      }

      val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
      scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      return scrollPane
    }
    return panel
  }

  /**
   * Fires a remote re-check, then returns the value the model holds now. A changed answer arrives
   * later and triggers a settings refresh through the subscription in `createComponent`.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    // Returns false before `createComponent` has run.
    val isModified = myConfigurableModel?.isModified ?: return false
    return isModified.value
  }

  override fun apply() {
    // Does nothing before `createComponent` has run.
    val currentConfigurableModel = myConfigurableModel ?: return
    currentConfigurableModel.apply.fire(Unit)
  }

  override fun reset() {
    val currentConfigurableModel = myConfigurableModel ?: return
    // Returns when content was never requested or has been disposed.
    val contentComponent = currentConfigurableModel.contentComponent.value
    if (contentComponent == null) {
      return
    }
    // nothing to reset until the content has arrived
    contentComponent.content.valueOrNull ?: return
    currentConfigurableModel.reset.fire(Unit)
  }

  override fun disposeUIResources() {
    // Runs the termination cleanup, ends all subscriptions and removes the model entry from the
    // session.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  @NlsContexts.ConfigurableName
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A non-null child yields a composite wrapper of this and the child; null returns this
   * configurable unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable != null) {
      return ThinClientCompositeConfigurableWrapper(this, configurable)
    } else {
      return this
    }
  }

  /**
   * Also decides whether the top panel exists and whether top components are requested.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Records the local controller and tries to link it. It returns the top panel, or throws for
   * configurables that are not top-component providers.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Links only when both the local controller and the remote model are present and not yet linked.
   * From then on, the remote left component, progress and project flags are pushed to the local
   * controller until the lifetime ends.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val topComponentController = localTopComponentController
    if (topComponentController == null) {
      return
    }
    val topComponentControllerModel = remoteTopComponentControllerModel
    if (topComponentControllerModel == null) {
      return
    }
    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    topComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { beControl ->
      val view = beControl?.getView(mySwingComponentLifetime)
      topComponentController.setLeftComponent(view)
    }
    topComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
      topComponentController.showProgress(it)
    }
    topComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
      topComponentController.showProject(it)
    }
  }

  /**
   * Disposes only when the view is absent from the transfer cache and the panel is hidden.
   * Clearing the model's content component lets the next `requestContent` start a new request.
   */
  internal fun disposeContentComponentIfPossible() {
    val contentComponent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(contentComponent)) {
      // still held by the transfer cache
      return
    }

    if (isLoadingPanelVisible) {
      // still shown
      return
    }

    LOG.trace(decrypt(988267800 - 9465, 988267800 - 4925, 75837225823394L.toInt()) + getId())
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    val contentComponentModel = myConfigurableModel?.contentComponent ?: return
    contentComponentModel.set(null)
  }

  /**
   * Disposes on the same two conditions as content. It also clears the model's top component and
   * the link flag, so a new top component and controller can be requested and linked.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) {
      // still held by the transfer cache
      return
    }

    if (isTopComponentPanelVisible) {
      // still shown
      return
    }

    LOG.trace(decrypt(-791531730 + 16753, -791531730 + 15886, 129423752969251L.toInt()) + getId())
    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  override fun isProjectLevel(): Boolean {
    // A configurable counts as project-level exactly when the info carries a project id.
    return configurableInfo.projectId != null
  }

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

  override fun <T> tryToCast(type: Class<T>): Boolean {
    // Matches by comparing the class name string from `configurableInfo` with the requested type's
    // name, not by instance checks.
    return configurableInfo.className == type.name
  }

}
