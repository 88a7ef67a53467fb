/*
 * Shows a settings page whose content is built on the remote side as a local Swing configurable.
 * createComponent returns a loading panel and registers a ConfigurableModel in the settings
 * session. requestContent and requestTopComponent then publish request models on it and, when the
 * remote side fills them, place the received views into the loading panel or the top component
 * panel. isModified, apply and reset are forwarded as signals on that model. Every subscription is
 * bound to one nested lifetime, which disposeUIResources ends.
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
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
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
import org.jetbrains.annotations.Contract

/**
 * Identity, display name, weight, parent, project and cast checks come from configurableInfo,
 * except that getId and getParentId prefer the local overrides. createComponent must run before
 * requestContent or requestTopComponent, which throw IllegalStateException while
 * myConfigurableModel is null.
 */
@Suppress("UnstableApiUsage")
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
  SearchableConfigurable, RemoteConfigurableMarker {
  /**
   * Nested in the lifetime of the session's settings manager. It is terminated only in
   * disposeUIResources. The loading panel's disposable, the model registration and every advise in
   * this class are bound to it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Set only by createComponent. While it is null, isModified returns false and apply and reset do
   * nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The content view currently shown in the loading panel. setLoadedContent sets it, and
   * removeLoadedContent and disposeContentComponentIfPossible clear it.
   */
  internal var myLoadingPanelContent: JComponent? = null


  /**
   * Kept up to date by the ancestor listener from createComponent. While it is true,
   * disposeContentComponentIfPossible leaves the content in place.
   */
  internal var isLoadingPanelVisible = false
  internal var myTopComponent: JComponent? = null
  /**
   * Built on first access, and only when configurableInfo marks this page as a top component
   * provider. Otherwise it holds null, and getCenterComponent and requestTopComponent throw.
   */
  private val myTopComponentPanel = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Makes sure the remote controller's properties are advised at most once per link. The lifetime
   * termination and disposeTopComponentIfPossible reset it, so a new controller model can be
   * linked again.
   */
  private var isRemoteTopComponentControllerLinked = false

  /**
   * These take precedence in getId and getParentId only. The ConfigurableModel and its
   * registration in the session still use configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared cache for this configurable's project. The requests put received views at its front,
   * and disposal skips any view it still contains.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager
    .getInstance(session)
    .getDirectTransferComponentsCache(project)

  init {
    // When the lifetime ends, a trace entry is logged with the id appended. Both views are taken
    // out of the shared cache, and the link flag is cleared.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-489284310 - -(-14030).toChar().code, -489284310 - -(-20717).toChar().code, 69145167730424L.toInt()) + id)
      myLoadingPanelContent?.let { content ->
        directTransferComponentsCache.remove(content)
      }
      myTopComponent?.let { component ->
        directTransferComponentsCache.remove(component)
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

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel's disposable is nested in the Swing lifetime, so disposeUIResources also disposes
    // the panel. The panel stays in its loading state until setLoadedContent stops it.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decodeString(553246470 + (-10807).toChar().code, -553246470 + -(-14969).toChar().code, 69680996107361L.toInt())
    this.myLoadingPanel = loadingPanel
    loadingPanel.startLoading()

    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    // The top panel's visibility is only tracked for top component providers;
    // disposeTopComponentIfPossible reads it.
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
    // Each change of the remote modified flag asks the settings editor, through
    // ExternalUpdateRequest.TOPIC, to refresh this configurable. That refresh reaches isModified.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
        .requestUpdate(this@ThinClientRemoteConfigurable)
    }
    this.myConfigurableModel = configurableModel
    // The model is published into the session map under the original id and is bound to the Swing
    // lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Asks the remote side for the page content. It returns at once while contentComponent already
   * holds a request, so repeated calls do not duplicate views. disposeContentComponentIfPossible
   * clears that request, which lets a later call ask again.
   */
  internal fun requestContent() {
    val configurableModel = this.myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) return

    val contentComponentModel = ConfigurableComponent()
    // The one-shot handler is registered before the request is set on the model. BeControl content
    // becomes a view bound to the lifetime, empty content gets createDefaultContent, and any other
    // type throws with its class in the message.
    contentComponentModel.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val newComponent = when (contentModel) {
        is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decodeString(-1472309310 + -(-23137).toChar().code, -1472309310 + -(-22325).toChar().code, 127239878492826L.toInt()) + contentModel.javaClass)
      }

      LOG.trace(decodeString(-1472309310 + -(-23136).toChar().code, -1472309310 + -(-17147).toChar().code, 127239878492826L.toInt()) + id)
      // The new view goes to the front of the shared cache, with a check that reports whether this
      // configurable still holds content.
      directTransferComponentsCache.putAsFirst(newComponent) {
        myLoadingPanelContent != null
      }

      // Throws if createComponent has not stored a loading panel.
      myLoadingPanel?.setLoadedContent(newComponent) ?: throw IllegalStateException()
    }
    configurableModel.contentComponent.set(contentComponentModel)
  }

  /**
   * Same pattern as requestContent, with two separate one-shot handlers: one for the top view and
   * one for the remote controller model. It returns early while a top component request is already
   * set.
   */
  internal fun requestTopComponent() {
    val configurableModel = this.myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()

    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
      val newComponent = it.getView(mySwingComponentLifetime)
      this.myTopComponent = newComponent

      LOG.trace(decodeString(1656462660 - 27945, 1656462660 - 18318, 102377478996133L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(newComponent) {
        myTopComponent != null
      }

      // Throws when the page is not a top component provider, because the lazy panel is then null.
      val topComponentPanel = myTopComponentPanel.value
        ?: throw IllegalStateException(decodeString(1656462660 - 27948, 1656462660 - 18454, 102377478996133L.toInt()))
      topComponentPanel.add(newComponent, decodeString(1656462660 - 27965, 1656462660 - (-29419).toChar().code, 102377478996133L.toInt()))
      topComponentPanel.revalidate()
    }

    // Linking needs both this remote model and the local controller from getCenterComponent. Each
    // side tries to link, so whichever arrives second completes the link.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      remoteTopComponentControllerModel = it
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Loading is stopped before the view is stored and added, and the view is then revalidated so
   * the panel lays it out.
   */
  private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
    stopLoading()
    myLoadingPanelContent = component
    add(component, decodeString(-1150139250 - 11543, -1150139250 - 5227, 43775456831450L.toInt()))
    component.revalidate()
  }

  /**
   * The receiver here is the loading panel, so the outer fields are reached through the outer
   * this. The old view is removed from contentPanel, and the panel goes back to its loading state.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    this@ThinClientRemoteConfigurable.myLoadingPanelContent?.let { oldValue ->
      this@ThinClientRemoteConfigurable.myLoadingPanel?.contentPanel?.remove(oldValue)
    }
    this@ThinClientRemoteConfigurable.myLoadingPanelContent = null
    startLoading()
  }

  /**
   * With no children, it returns a label with centered text and a preferred size of 800 by 600,
   * scaled by JBUI. Otherwise it shows the description as the title, or the display name when the
   * description is null. Below the title comes a vertical list of links, one for each
   * ConfigurableChild, after a 10 pixel strut. Children of any other type are skipped.
   */
  private fun createDefaultContent(): JComponent {
    val panel: BorderLayoutPanel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children

    if (children == null || children.isEmpty()) {
      val emptyText: String = IdeBundle.message(decodeString(-322301130 - -(-28707).toChar().code, 322301130 - (-25034).toChar().code, 135240252478399L.toInt()))
      val label: JLabel = JLabel(emptyText, SwingConstants.CENTER)

      panel.add(decodeString(-322301130 - -(-28697).toChar().code, -322301130 - -28671, 135240252478399L.toInt()), label)
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }

    val title = configurableInfo.description ?: configurableInfo.displayName

    val label: JLabel = JLabel(title)
    panel.addToTop(label)

    val childrenPanel: JPanel = JPanel()
    childrenPanel.layout = BoxLayout(childrenPanel, BoxLayout.Y_AXIS)
    childrenPanel.add(Box.createVerticalStrut(10))
    panel.add(childrenPanel, decodeString(-322301130 - -(-28697).toChar().code, -322301130 - -28671, 135240252478399L.toInt()))

    children.forEach { child ->
      if (child is ConfigurableChild) {
        val displayName = child.displayName

        // The target is resolved by the child's id when the link is clicked, not when it is built.
        // An unknown id logs a warning and does nothing. If the panel has no SettingsEditor
        // ancestor, the click is ignored.
        val listener: ActionListener = ActionListener {
          val configurable: Configurable? = ThinClientRemoteSettingsConfigurationGroupsHelper
            .getInstance(session)
            .getConfigurableFromId(project, child.id)

          if (configurable == null) {
            LOG.warn(decodeString(503439870 - 29163, -503439870 - -28314, 46685791092896L.toInt()) + child.id +
                     decodeString(503439870 - 29164, 503439870 - (-22709).toChar().code, 46685791092896L.toInt()))
            return@ActionListener
          }

          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel) ?: return@ActionListener
          settingsEditor.select(configurable)
        }

        val actionLink = ActionLink(displayName, listener)
        actionLink.border = JBUI.Borders.empty(1, 17, 3, 1)
        childrenPanel.add(actionLink)
      }
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return panel
  }

  /**
   * checkIsModified is fired, and the current value is read right away. The result is whatever the
   * model holds at that moment, and a later change reaches the editor through the subscription
   * made in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    val configurableModel = myConfigurableModel ?: return false
    return configurableModel.isModified.value
  }

  override fun apply() {
    val configurableModel = myConfigurableModel ?: return
    // Both the model and its apply signal may be null. In that case nothing is sent.
    configurableModel.apply?.fire(Unit)
  }

  /**
   * reset is only fired once the content request has received a value. If there is no request, no
   * IOptProperty, or no value yet, the call returns quietly.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    val contentModel = configurableModel.contentComponent.value as? ConfigurableComponent ?: return
    (contentModel.content as? IOptProperty<*>)?.valueOrNull as? ConfigurableComponentContent ?: return
    configurableModel.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Termination runs the cleanup from the init block and ends every advise, nested disposable
    // and model registration tied to the lifetime.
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
   * A null child leaves this unchanged. Otherwise a new ThinClientCompositeConfigurableWrapper is
   * returned, so callers must use the returned object.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable == null) return this
    return ThinClientCompositeConfigurableWrapper(this, configurable)
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the local controller, tries to link it, and returns the lazily built top panel. It
   * throws if this page is not a top component provider.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns until both sides are present and no link exists yet. It then mirrors the remote
   * top-left component, progress flag and project flag into the local controller. A null top-left
   * value is passed on as null.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val model = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    model.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponent ->
      val swingComponent = topLeftComponent?.getView(mySwingComponentLifetime)
      localController.setLeftComponent(swingComponent)
    }

    model.showProgress.advise(mySwingComponentLifetime) {
      localController.showProgress(it)
    }

    model.showProject.advise(mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  /**
   * The content view is dropped only when it is present, no longer in the shared cache and not
   * shown. Clearing contentComponent on the model undoes the early return in requestContent, so
   * the content can be requested again.
   */
  internal fun disposeContentComponentIfPossible() {
    val oldValue = this.myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(oldValue)) return
    if (isLoadingPanelVisible) return

    LOG.trace(decodeString(1739036760 + (-1860).toChar().code, -1739167830 - -(-23027).toChar().code, 586671415731L.toInt()) + id)

    myLoadingPanel?.removeLoadedContent()
    this.myLoadingPanelContent = null

    val contentComponentModel = myConfigurableModel?.contentComponent ?: return
    contentComponentModel.set(null)
  }

  /**
   * Same rules as for content, using the top panel's visibility. Clearing topComponentModel lets
   * requestTopComponent run again, and resetting the flag lets the next controller model be
   * linked. The local controller is kept.
   */
  internal fun disposeTopComponentIfPossible() {
    val oldValue = this.myTopComponent ?: return
    if (directTransferComponentsCache.contains(oldValue) || isTopComponentPanelVisible) return

    LOG.trace(decodeString(165410340 + (-30795).toChar().code, 165410340 + 19199, 37834201468287L.toInt()) + id)

    myTopComponentPanel.value?.remove(oldValue)
    this.myTopComponent = null

    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }


  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * Project-level exactly when the remote info carries a project id. getProject resolves that id
   * with toProject.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  /**
   * Stored locally only; nothing in this class sends it to the remote side.
   */
  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Matches when the remote class name equals the requested class's Java name exactly.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    // Packed string table, unpacked once; single entries are decoded on first use by decodeString.
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * One slot per packed entry, filled lazily by decodeString and reused on later calls.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(27)

    internal val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Walks a packed source in pieces. After each piece, the character at the next position gives
     * the following piece's length. Each character is XORed with the block mask combined with one
     * of seven values picked by position modulo 7. When the first source is used up, a second
     * source is read once with its own starting length and mask, and then the loop stops. The
     * pieces are interned and stored in order.
     */
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(27)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var pieceLength = 15
      var mask = 46
      var lastBlock = false
      var pos = -1
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + pieceLength).toCharArray()
        var j = 0
        do {
          val shift = when (j % 7) {
            0 -> 12
            1 -> 43
            2 -> 97
            3 -> 78
            4 -> 3
            5 -> 16
            else -> 1
          }
          chars[j] = (chars[j].code xor (mask xor shift)).toChar()
          j++
        } while (j < chars.size)
        result[count++] = String(chars).intern()
        pos += pieceLength
        if (pos < packedLength) {
          pieceLength = packed[pos].code
          continue
        }
        if (lastBlock) break
        packed = ""
        packedLength = packed.length
        pieceLength = 8
        mask = 75
        pos = -1
        lastBlock = true
      }
      return result
    }

    private fun decodeString(slotBits: Int, keyBits: Int, salt: Int): String {
      // The slot is the low 16 bits of the three values XORed together. It must land between 0 and
      // 26, or the array access fails.
      val slot = (slotBits xor salt xor 0xfffff0ab.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The seed comes from the lookup table, chosen by the low byte of the first encoded
        // character.
        val seed = when (chars[0].code and 0xff) {
          0 -> 234
          1 -> 254
          2 -> 29
          3 -> 56
          4 -> 180
          5 -> 175
          6 -> 83
          7 -> 251
          8 -> 52
          9 -> 36
          10 -> 90
          11 -> 99
          12 -> 89
          13 -> 162
          14 -> 11
          15 -> 134
          16 -> 85
          17 -> 119
          18 -> 95
          19 -> 238
          20 -> 151
          21 -> 23
          22 -> 91
          23 -> 19
          24 -> 237
          25 -> 55
          26 -> 34
          27 -> 57
          28 -> 80
          29 -> 61
          30 -> 71
          31 -> 7
          32 -> 192
          33 -> 159
          34 -> 206
          35 -> 3
          36 -> 216
          37 -> 182
          38 -> 113
          39 -> 190
          40 -> 68
          41 -> 158
          42 -> 149
          43 -> 231
          44 -> 118
          45 -> 74
          46 -> 188
          47 -> 18
          48 -> 189
          49 -> 107
          50 -> 41
          51 -> 123
          52 -> 177
          53 -> 26
          54 -> 120
          55 -> 241
          56 -> 126
          57 -> 191
          58 -> 129
          59 -> 195
          60 -> 223
          61 -> 97
          62 -> 60
          63 -> 193
          64 -> 137
          65 -> 0
          66 -> 115
          67 -> 185
          68 -> 131
          69 -> 1
          70 -> 110
          71 -> 77
          72 -> 87
          73 -> 64
          74 -> 230
          75 -> 170
          76 -> 205
          77 -> 4
          78 -> 141
          79 -> 39
          80 -> 169
          81 -> 46
          82 -> 181
          83 -> 106
          84 -> 252
          85 -> 207
          86 -> 9
          87 -> 232
          88 -> 35
          89 -> 172
          90 -> 220
          91 -> 147
          92 -> 209
          93 -> 218
          94 -> 171
          95 -> 132
          96 -> 37
          97 -> 174
          98 -> 109
          99 -> 86
          100 -> 167
          101 -> 43
          102 -> 227
          103 -> 31
          104 -> 33
          105 -> 94
          106 -> 150
          107 -> 199
          108 -> 12
          109 -> 101
          110 -> 65
          111 -> 202
          112 -> 108
          113 -> 246
          114 -> 111
          115 -> 128
          116 -> 62
          117 -> 239
          118 -> 166
          119 -> 210
          120 -> 222
          121 -> 245
          122 -> 54
          123 -> 243
          124 -> 187
          125 -> 164
          126 -> 25
          127 -> 8
          128 -> 24
          129 -> 240
          130 -> 104
          131 -> 17
          132 -> 88
          133 -> 81
          134 -> 73
          135 -> 142
          136 -> 233
          137 -> 70
          138 -> 156
          139 -> 42
          140 -> 203
          141 -> 84
          142 -> 63
          143 -> 124
          144 -> 16
          145 -> 92
          146 -> 72
          147 -> 198
          148 -> 22
          149 -> 163
          150 -> 179
          151 -> 127
          152 -> 40
          153 -> 105
          154 -> 103
          155 -> 212
          156 -> 194
          157 -> 242
          158 -> 27
          159 -> 135
          160 -> 44
          161 -> 58
          162 -> 196
          163 -> 49
          164 -> 21
          165 -> 155
          166 -> 249
          167 -> 45
          168 -> 144
          169 -> 133
          170 -> 168
          171 -> 152
          172 -> 244
          173 -> 215
          174 -> 51
          175 -> 69
          176 -> 228
          177 -> 211
          178 -> 96
          179 -> 200
          180 -> 236
          181 -> 173
          182 -> 255
          183 -> 178
          184 -> 226
          185 -> 2
          186 -> 186
          187 -> 146
          188 -> 160
          189 -> 66
          190 -> 214
          191 -> 102
          192 -> 13
          193 -> 67
          194 -> 139
          195 -> 48
          196 -> 5
          197 -> 14
          198 -> 224
          199 -> 184
          200 -> 176
          201 -> 229
          202 -> 148
          203 -> 30
          204 -> 15
          205 -> 138
          206 -> 20
          207 -> 76
          208 -> 98
          209 -> 165
          210 -> 121
          211 -> 47
          212 -> 130
          213 -> 145
          214 -> 157
          215 -> 79
          216 -> 201
          217 -> 59
          218 -> 136
          219 -> 53
          220 -> 154
          221 -> 32
          222 -> 100
          223 -> 217
          224 -> 208
          225 -> 143
          226 -> 122
          227 -> 225
          228 -> 93
          229 -> 112
          230 -> 125
          231 -> 114
          232 -> 38
          233 -> 50
          234 -> 140
          235 -> 197
          236 -> 250
          237 -> 75
          238 -> 248
          239 -> 78
          240 -> 219
          241 -> 253
          242 -> 116
          243 -> 153
          244 -> 235
          245 -> 161
          246 -> 82
          247 -> 10
          248 -> 247
          249 -> 213
          250 -> 183
          251 -> 204
          252 -> 28
          253 -> 221
          254 -> 117
          else -> 6
        }
        val mixed = keyBits xor salt
        // The even key is the low byte of keyBits xor salt, minus the seed, wrapped into 0 to 255.
        // For example, a low byte of 10 with a seed of 40 gives minus 30, which becomes 226.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key is built the same way from the second byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          // Characters at even and odd positions each use their own rolling key. After each use,
          // the key is rotated right by 3 within 8 bits (1 becomes 32) and XORed with the
          // character just decoded. Decoding must therefore go left to right.
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so each slot is decoded at most once.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
