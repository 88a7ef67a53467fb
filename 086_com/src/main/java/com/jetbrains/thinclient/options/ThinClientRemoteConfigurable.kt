/*
 * Shows a settings page whose content lives in a remote settings session. createComponent returns
 * a loading panel at once and registers a ConfigurableModel in
 * settingsSession.configurablesModels. requestContent and requestTopComponent then set request
 * objects on that model, and their one-shot callbacks turn the returned controls into Swing views.
 * Every subscription, view and nested disposable is tied to one lifetime, which disposeUIResources
 * ends. isModified, apply and reset are forwarded to the model as signals, so they do nothing
 * before createComponent. Shown views are kept in a per-project direct transfer cache, and its
 * eviction callbacks tear a view down only when it is neither cached nor on screen.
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

import org.jetbrains.annotations.Contract

/**
 * Wraps one ConfigurableInfo from settingsSession. session selects the settings manager and the
 * groups helper instances used throughout.
 */
open class ThinClientRemoteConfigurable(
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
   * Created once per instance and nested under the settings manager's lifetime, so ending that
   * parent also ends this one.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Null until createComponent runs. While it is null, requestContent and requestTopComponent
   * throw IllegalStateException, and isModified, apply and reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * Holds the remote view currently added to the loading panel. isLoadingPanelVisible follows
   * ancestor events, so shown content is never disposed.
   */
  internal var myLoadingPanelContent: JComponent? = null
  internal var isLoadingPanelVisible = false

  internal var myTopComponent: JComponent? = null
  /**
   * Built on first access and null when configurableInfo is not a top component provider. In that
   * case getCenterComponent and the top component callback fail with an exception.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable()) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Keeps the remote controller from being advised twice. It is cleared when the lifetime ends or
   * when the top component is disposed.
   */
  private var isRemoteTopComponentControllerLinked = false

  // When set, these replace the ids reported by configurableInfo.
  private lateinit var overriddenId: String
  private lateinit var overriddenParentId: String

  /**
   * Only getId sees the override. The model and its session key still use configurableInfo.id.
   */
  fun overrideId(newId: String) {
    this.overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    this.overriddenParentId = newParentId
  }

  /**
   * Looked up during construction for the project returned by getProject(), so application-level
   * configurables pass null here.
   */
  internal val directTransferComponentsCache =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  /**
   * On termination, both views are removed from the transfer cache and the link flag is cleared.
   * The trace message is followed by the id.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-580571875, -580551767, 122195533965240L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * The isInitialized check avoids the exception that reading an unset lateinit would throw.
   */
  override fun getId(): String {
    return if (this::overriddenId.isInitialized) {
      overriddenId
    }
    else {
      configurableInfo.id
    }
  }

  override fun createComponent(): JComponent? {
    // Called first, before the model is created and registered, so protocol traffic can be pumped
    // under the modality that is current while the dialog is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the component lifetime, so ending that lifetime disposes
    // the panel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decodeString(-1593789168, -1593781405, 13673582084031L.toInt())
    myLoadingPanel = loadingPanel
    // The panel starts in the loading state. setLoadedContent stops it when the remote view
    // arrives.
    loadingPanel.startLoading()

    // disposeContentComponentIfPossible reads this flag, so content that is attached to a window
    // is never torn down.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })
    // The top panel exists only for top component providers. isAvailable is the same check that
    // makes the lazy value non-null.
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

    // The model is keyed by configurableInfo.id, even when overrideId has been called.
    val model = ConfigurableModel(configurableInfo.id)
    // Each change of the remote modified flag asks listeners on the application message bus to
    // update this configurable.
    model.isModified.advise(mySwingComponentLifetime) {
      val messageBus = ApplicationManager.getApplication().messageBus
      messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = model

    // Registered together with the component lifetime. From this point the remote side can fill
    // the model's properties.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)

    return loadingPanel
  }

  /**
   * Sends at most one request at a time. A non-null contentComponent means a request is pending or
   * content is loaded. disposeContentComponentIfPossible sets it back to null, so the next call
   * asks again.
   */
  internal fun requestContent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.contentComponent.value != null) {
      return
    }

    val component = ConfigurableComponent()
    // adviseOnce handles only the first content value, so each request builds a single view. Any
    // content type other than a control or empty content is an error.
    component.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val view = when (contentModel) {
        is BeControlConfigurableComponentContent -> {
          contentModel.beControl.getView(mySwingComponentLifetime)
        }
        is EmptyConfigurableComponentContent -> {
          createDefaultContent()
        }
        else -> error(decodeString(-2044660634, -2044676349, 3923555450590L.toInt()) + contentModel.javaClass)
      }

      LOG.trace(decodeString(-2044660633, 2044682686, 3923555450590L.toInt()) + getId())
      // Registered with disposeContentComponentIfPossible as its cache callback. That method still
      // does nothing while the view is cached or visible.
      directTransferComponentsCache.putAsFirst(view, ::disposeContentComponentIfPossible)

      // myLoadingPanel is set in createComponent before the model exists, so it is present
      // whenever a request could have been sent.
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, view)
    }

    // The request is set last, so both callbacks above are already advised when the remote side
    // answers.
    model.contentComponent.set(component)
  }

  /**
   * Uses the same request pattern as requestContent, for the header area. A null topComponentModel
   * means no request is outstanding.
   */
  internal fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) {
      return
    }

    val topComponentModel = TopComponentModel()
    // The first control becomes myTopComponent and is added to the lazily built top panel. This
    // raises an error if the configurable is not a top component provider.
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
      val view = beControl.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decodeString(797289478, 797282669, 99145822348985L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(view, ::disposeTopComponentIfPossible)
      (myTopComponentPanel.value ?: error(decodeString(797289477, -797295751, 99145822348985L.toInt()))).also { panel ->
        panel.add(view, decodeString(797289498, 797309829, 99145822348985L.toInt()))
        panel.revalidate()
      }
    }
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { controllerModel ->
      // Linking also waits for the local controller handed over in getCenterComponent.
      remoteTopComponentControllerModel = controllerModel
      tryToLinkRemoteTopComponentController()
    }

    // Setting the model last ensures both one-shot subscriptions exist before the remote side can
    // respond.
    model.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner and then adds the view. revalidate makes the layout pick up the new child.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = content
    loadingPanel.add(content, decodeString(-506399706, -506422580, 128079713336970L.toInt()))
    content.revalidate()
  }

  /**
   * Reverses setLoadedContent. It removes the view from the loading panel's content panel and
   * shows the spinner again, so a later requestContent can fill the panel.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.also { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  // Lists links to the child configurables, or a placeholder label when there are none.
  private fun createDefaultContent(): JComponent {
    val centerPanel: BorderLayoutPanel = BorderLayoutPanel()
    centerPanel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val configurableInfoChildren = configurableInfo.children
    // A null list and an empty list both produce the placeholder label, with a fixed preferred
    // size of 800 by 600.
    if (configurableInfoChildren.isNullOrEmpty()) {
      val noConfigurablesLabel = JLabel(
        IdeBundle.message(decodeString(282847423, -282850133, 15633963803154L.toInt())),
        SwingConstants.CENTER,
      )
      centerPanel.add(decodeString(282847409, 282836782, 15633963803154L.toInt()), noConfigurablesLabel)
      centerPanel.setPreferredSize(JBUI.size(800, 600))
    }
    else {
      // The heading uses the description and falls back to the display name when the description
      // is null.
      val topLabel = JLabel(configurableInfo.description ?: configurableInfo.displayName)
      centerPanel.addToTop(topLabel)
      val collectionPanel = JPanel()
      collectionPanel.setLayout(BoxLayout(collectionPanel, BoxLayout.Y_AXIS))
      // A 10 pixel vertical gap separates the heading from the first link.
      collectionPanel.add(Box.createVerticalStrut(10))
      centerPanel.add(collectionPanel, decodeString(282847409, 282836782, 15633963803154L.toInt()))
      for (child in configurableInfoChildren) {
        // Each link resolves its child by id only when clicked, through the groups helper. An
        // unknown id is logged as a warning and the click is ignored.
        val link = ActionLink(child.displayName) {
          val helper = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
          val configurable = helper.getConfigurableFromId(getProject(), child.id) ?: run {
            LOG.warn(decodeString(323624491, 323632516, 45462552450201L.toInt()) + child.id +
                     decodeString(323624490, -323640468, 45462552450201L.toInt()))
            return@ActionLink
          }

          // Selection goes through the SettingsEditor found by walking up from centerPanel.
          // Outside such an editor the click does nothing.
          val dialog = ComponentUtil.getParentOfType(SettingsEditor::class.java, centerPanel) ?: return@ActionLink
          dialog.select(configurable)
        }
        link.border = JBUI.Borders.empty(1, 17, 3, 1)
        collectionPanel.add(link)
      }
      val pane = ScrollPaneFactory.createScrollPane(centerPanel, true)
      pane.horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    }
    return centerPanel
  }

  /**
   * Fires checkIsModified so the remote side can recompute, then returns the value it already has,
   * or false without a model. A later change of that value triggers the update request advised in
   * createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  /**
   * Sends the signal without waiting for a result. Without a model, nothing is sent.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Sends reset only after content has been requested and its remote value has arrived. Otherwise
   * it returns without doing anything.
   */
  override fun reset() {
    val model = myConfigurableModel ?: return
    val content = model.contentComponent.value?.content?.valueOrNull ?: return
    model.reset.fire(Unit)
  }

  /**
   * Ending the lifetime disposes the loading panel, drops every callback advised on it, ends the
   * model registration and runs the cleanup set up in init.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  /**
   * Uses the same override rule as getId: overriddenParentId once it is set, otherwise the remote
   * parent id.
   */
  override fun getParentId(): String? {
    return if (this::overriddenParentId.isInitialized) {
      overriddenParentId
    }
    else {
      configurableInfo.parentId
    }
  }

  /**
   * A null child leaves this configurable as it is. Otherwise a
   * ThinClientCompositeConfigurableWrapper pairs the two.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.let {
      ThinClientCompositeConfigurableWrapper(this, configurable)
    } ?: this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the local controller and tries to link. Linking succeeds only once the remote
   * controller model from requestTopComponent has also arrived, whichever of the two comes first.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Needs both halves and links only once. Each remote property then drives the local controller
   * until the lifetime ends, and a null left control is passed on as null.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = this.localTopComponentController ?: return
    val remoteTopComponentControllerModel = this.remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      localTopComponentController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
      localTopComponentController.showProgress(it)
    }
    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
      localTopComponentController.showProject(it)
    }
  }

  /**
   * Tears down only content that has left the transfer cache and is not on screen. It removes the
   * view, restores the spinner and clears contentComponent, so requestContent will ask for fresh
   * content.
   */
  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(content)) {
      return
    }
    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decodeString(-1352323394, -1352316758, 56533302191128L.toInt()) + getId())
    myLoadingPanel?.also { removeLoadedContent(it) }
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Follows the same rules as disposeContentComponentIfPossible for the header view. Clearing the
   * link flag lets the controller model of a new requestTopComponent be linked to the stored local
   * controller again.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) {
      return
    }
    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decodeString(-1018715836, -1018694042, 107682401332195L.toInt()) + getId())
    myTopComponent?.also { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * A configurable is project level exactly when configurableInfo carries a project id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  /**
   * The id is resolved to a Project with toProject. Application-level configurables have no id and
   * get null.
   */
  override fun getProject(): Project? {
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  /**
   * The marker text is stored only locally and is never sent to the remote model.
   */
  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Compares the remote class name with the requested type's name, so only the exact class
   * matches, not its supertypes or interfaces.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.getName()
  }

  companion object {
    /**
     * Filled once when the companion is initialized. decodedStrings caches the results by the same
     * index, and both tables have 27 slots.
     */
    private val encodedStrings: Array<String?> = readEncodedStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(27)

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Unpacks both string segments into one table of encoded entries.
    private fun readEncodedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      // The second segment is written directly after the first, starting at the count the first
      // call returns.
      val count = readSegment("", 15, 96, strings, 0)
      readSegment("", 8, 94, strings, count)
      return strings
    }

    // The first entry of a segment has the given length; every later entry is preceded by a char holding its length.
    private fun readSegment(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the segment mask combined with a key that repeats every seven
          // positions. The resulting entries are interned.
          chars[index] = (chars[index].code xor (mask xor segmentKey(index % 7))).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        // A segment ends when the offset reaches the end of the packed string. Otherwise the next
        // char gives the length of the following entry.
        if (offset >= packed.length) {
          return count
        }
        length = packed[offset].code
        offset++
      }
    }

    /**
     * Supplies the repeating key used by readSegment. Positions 6 and above share the last value.
     */
    private fun segmentKey(position: Int): Int {
      return when (position) {
        0 -> 65
        1 -> 77
        2 -> 106
        3 -> 119
        4 -> 31
        5 -> 36
        else -> 99
      }
    }

    // Decodes a table entry on first use and caches the result.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The table index comes from the selector and key each call site passes. Only the low 16
      // bits are used, and the result must be below 27.
      val index = (selector xor key xor 0xaaa) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first char picks a shift from leadShift. That shift is subtracted from
      // two starting masks, one for even positions and one for odd, taken from the low and second
      // bytes of seed xor key.
      val shift = leadShift(chars[0].code and 0xff)
      val mixed = seed xor key
      var evenMask = (mixed and 0xff) - shift
      // If the subtraction goes negative, the mask is brought back into the range 0 to 255.
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) {
        oddMask += 256
      }
      // After each char, the mask for its parity is rotated right by three bits within a byte and
      // mixed with the decoded char. Each output char therefore depends on all earlier chars of
      // the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Maps one byte value to another. Callers mask their input to a byte, so only 255 reaches the
     * else branch.
     */
    private fun leadShift(code: Int): Int {
      return when (code) {
        0 -> 182
        1 -> 201
        2 -> 224
        3 -> 132
        4 -> 199
        5 -> 204
        6 -> 243
        7 -> 251
        8 -> 184
        9 -> 59
        10 -> 215
        11 -> 28
        12 -> 173
        13 -> 138
        14 -> 206
        15 -> 141
        16 -> 36
        17 -> 80
        18 -> 99
        19 -> 22
        20 -> 208
        21 -> 143
        22 -> 76
        23 -> 149
        24 -> 174
        25 -> 202
        26 -> 241
        27 -> 239
        28 -> 171
        29 -> 8
        30 -> 130
        31 -> 63
        32 -> 65
        33 -> 228
        34 -> 73
        35 -> 102
        36 -> 14
        37 -> 217
        38 -> 237
        39 -> 17
        40 -> 231
        41 -> 58
        42 -> 83
        43 -> 168
        44 -> 44
        45 -> 123
        46 -> 153
        47 -> 6
        48 -> 230
        49 -> 254
        50 -> 144
        51 -> 101
        52 -> 122
        53 -> 172
        54 -> 193
        55 -> 235
        56 -> 19
        57 -> 163
        58 -> 248
        59 -> 203
        60 -> 192
        61 -> 213
        62 -> 191
        63 -> 93
        64 -> 35
        65 -> 25
        66 -> 52
        67 -> 103
        68 -> 142
        69 -> 127
        70 -> 47
        71 -> 179
        72 -> 20
        73 -> 23
        74 -> 40
        75 -> 43
        76 -> 180
        77 -> 133
        78 -> 236
        79 -> 226
        80 -> 49
        81 -> 128
        82 -> 66
        83 -> 16
        84 -> 205
        85 -> 129
        86 -> 50
        87 -> 196
        88 -> 181
        89 -> 246
        90 -> 121
        91 -> 68
        92 -> 105
        93 -> 27
        94 -> 90
        95 -> 190
        96 -> 106
        97 -> 13
        98 -> 247
        99 -> 87
        100 -> 89
        101 -> 140
        102 -> 240
        103 -> 200
        104 -> 26
        105 -> 2
        106 -> 233
        107 -> 255
        108 -> 151
        109 -> 245
        110 -> 176
        111 -> 155
        112 -> 167
        113 -> 11
        114 -> 92
        115 -> 37
        116 -> 119
        117 -> 137
        118 -> 115
        119 -> 198
        120 -> 69
        121 -> 211
        122 -> 124
        123 -> 77
        124 -> 39
        125 -> 250
        126 -> 162
        127 -> 150
        128 -> 85
        129 -> 161
        130 -> 212
        131 -> 227
        132 -> 75
        133 -> 223
        134 -> 91
        135 -> 152
        136 -> 253
        137 -> 72
        138 -> 64
        139 -> 125
        140 -> 38
        141 -> 18
        142 -> 4
        143 -> 214
        144 -> 136
        145 -> 46
        146 -> 100
        147 -> 86
        148 -> 118
        149 -> 98
        150 -> 24
        151 -> 117
        152 -> 81
        153 -> 51
        154 -> 120
        155 -> 183
        156 -> 175
        157 -> 54
        158 -> 48
        159 -> 147
        160 -> 187
        161 -> 29
        162 -> 158
        163 -> 79
        164 -> 71
        165 -> 34
        166 -> 177
        167 -> 169
        168 -> 1
        169 -> 219
        170 -> 0
        171 -> 113
        172 -> 234
        173 -> 7
        174 -> 82
        175 -> 186
        176 -> 55
        177 -> 220
        178 -> 232
        179 -> 62
        180 -> 107
        181 -> 188
        182 -> 15
        183 -> 5
        184 -> 238
        185 -> 30
        186 -> 3
        187 -> 218
        188 -> 145
        189 -> 78
        190 -> 53
        191 -> 165
        192 -> 154
        193 -> 67
        194 -> 104
        195 -> 209
        196 -> 109
        197 -> 56
        198 -> 21
        199 -> 111
        200 -> 148
        201 -> 185
        202 -> 216
        203 -> 9
        204 -> 178
        205 -> 194
        206 -> 32
        207 -> 195
        208 -> 242
        209 -> 134
        210 -> 244
        211 -> 74
        212 -> 60
        213 -> 45
        214 -> 197
        215 -> 112
        216 -> 229
        217 -> 84
        218 -> 156
        219 -> 157
        220 -> 12
        221 -> 131
        222 -> 170
        223 -> 225
        224 -> 10
        225 -> 41
        226 -> 96
        227 -> 114
        228 -> 164
        229 -> 139
        230 -> 33
        231 -> 42
        232 -> 207
        233 -> 135
        234 -> 108
        235 -> 222
        236 -> 252
        237 -> 94
        238 -> 249
        239 -> 210
        240 -> 95
        241 -> 116
        242 -> 61
        243 -> 221
        244 -> 57
        245 -> 146
        246 -> 110
        247 -> 97
        248 -> 70
        249 -> 88
        250 -> 166
        251 -> 160
        252 -> 189
        253 -> 31
        254 -> 126
        else -> 159
      }
    }
  }
}
