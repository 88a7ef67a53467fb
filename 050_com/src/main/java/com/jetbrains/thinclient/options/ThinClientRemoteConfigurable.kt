/*
 * Hosts a settings page whose content is built in a remote session and displayed in the local
 * settings editor. createComponent returns a loading panel and registers a fresh ConfigurableModel
 * in the session under a nested lifetime. When the panel is shown, requestContent and
 * requestTopComponent publish empty component models, and their handlers insert the views once the
 * values arrive. isModified, apply and reset are forwarded as signals on that model. Built views
 * go into a shared cache together with dispose callbacks, which tear down hidden views so that the
 * next display requests them again.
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
 * Answers for the settings tree (id, parent, weight, display name, project, class check) come from
 * ConfigurableInfo, except id and parent id, which can be overridden after construction.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
    ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker,
    SearchableConfigurable, RemoteConfigurableMarker {

  /**
   * Every subscription and Swing view created here is scoped to this nested lifetime, so
   * terminating it in disposeUIResources unsubscribes them all and runs the init cleanup below.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime
  /**
   * Set only by createComponent; requestContent and requestTopComponent throw
   * IllegalStateException while it is still null, so they must run after createComponent.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The view currently inside the loading panel, or null while loading or after it was torn down.
   */
  internal var myLoadingPanelContent: JComponent? = null

  /**
   * True while the loading panel sits in a displayed hierarchy; disposeContentComponentIfPossible
   * does nothing while it is true.
   */
  internal var isLoadingPanelVisible = false

  internal var myTopComponent: JComponent? = null

  /**
   * Created on first access, and null when the configurable provides no top component, so
   * getCenterComponent throws for such configurables.
   */
  private val myTopComponentPanel by lazy {
    if (isAvailable) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible = false

  /**
   * Linking needs both this local controller (from getCenterComponent) and the remote model (from
   * requestTopComponent); whichever arrives second triggers tryToLinkRemoteTopComponentController.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null

  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Prevents subscribing to the same remote controller model twice; it is cleared on termination
   * and when the top component is torn down, so a rebuilt model can be linked again.
   */
  private var isRemoteTopComponentControllerLinked = false

  /**
   * Replaces configurableInfo.id in getId only; the model and its registration in the session
   * still use configurableInfo.id.
   */
  private var overriddenId: String? = null

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  private var overriddenParentId: String? = null

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * Shared per project through the manager; each entry carries the dispose method to call for it,
   * and those methods return early while their component is still in this cache.
   */
  internal val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  /**
   * Removing the views from the cache on termination keeps the cache from holding views of a
   * configurable whose lifetime has ended.
   */
  init {
    mySwingComponentLifetime.onTermination {
      // Trace log with the id appended; the same pattern is used for each log call in this class.
      LOG.trace(decryptString(-1516742040 - 20263, -1516742040 - 22006, 53010003131569L.toInt()) + id)
      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }
      isRemoteTopComponentControllerLinked = false
    }
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * The model is created here, not in the constructor, so a configurable has no model until its UI
   * is first requested.
   */
  override fun createComponent(): JComponent? {
    // Lets protocol messages be processed under the current modality, so remote replies can reach
    // the handlers below while a modal window is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel's disposable is nested in the component lifetime, so the panel is disposed when
    // that lifetime ends.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).apply {
      name = decryptString(177405007, 177382133, 1133693963189L.toInt())
    }
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()

    // Content is requested each time the panel is added to a displayed ancestor, not at creation;
    // repeated calls are cheap because requestContent returns early once a component model is set.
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

    // Tracks visibility of the top panel so disposeTopComponentIfPossible leaves a displayed top
    // component alone.
    if (isAvailable) {
      myTopComponentPanel?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Every change of the remote modified flag asks the settings editor to refresh this
    // configurable through the ExternalUpdateRequest topic.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }

    myConfigurableModel = configurableModel

    // The registration is tied to the lifetime, so the entry keyed by configurableInfo.id stays
    // only while the UI exists.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  internal fun requestContent() {
    // Throws if createComponent has not run yet.
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // A non-null value means content was already requested or is loaded; after
    // disposeContentComponentIfPossible clears it, the next call requests content again.
    if (configurableModel.contentComponent.value != null) return

    val configurableComponent = ConfigurableComponent()
    // Only the first content value is handled; a BeControl is bound to a Swing view, an empty
    // content gets the locally built default page, and any other type throws.
    configurableComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val component: JComponent = when (contentModel) {
        is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(
          decryptString(-1978435684, 1978448665, 99825608327281L.toInt()) + contentModel.javaClass)
      }

      LOG.trace(decryptString(-1978435683, -1978447231, 99825608327281L.toInt()) + id)
      // The new view becomes the first cache entry, paired with the method that may later remove
      // it from the panel.
      directTransferComponentsCache.putAsFirst(component, this::disposeContentComponentIfPossible)

      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      loadingPanel.setLoadedContent(component)
    }

    // The model is published only after the handler above is attached.
    configurableModel.contentComponent.set(configurableComponent)
  }

  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // Same guard as in requestContent, keyed on the top component model.
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    // Handles the first top component only: binds it to a view, caches it, and places it in the
    // top panel, which must exist because this path runs only when isAvailable is true.
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponent ->
      val view = topComponent.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decryptString(-1848087000 - 11528, -1848087000 - 5602, 56321754248906L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(view, this::disposeTopComponentIfPossible)

      val panel = myTopComponentPanel
                  ?: throw IllegalStateException(decryptString(-1848087000 - 11525, 1848087000 + 19030, 56321754248906L.toInt()))
      panel.add(view, decryptString(-1848087000 - 11500, 1848087000 + 18830, 56321754248906L.toInt()))
      // Revalidation is needed because the view is added to a panel that may already be laid out.
      panel.revalidate()
    }

    // The remote controller model may arrive before or after getCenterComponent supplies the local
    // controller; linking happens whenever both are present.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { model ->
      remoteTopComponentControllerModel = model
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Hides the loading indicator, remembers the view so it can be removed later, and adds it with a
   * layout constraint.
   */
  private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
    stopLoading()

    myLoadingPanelContent = component
    add(component, decryptString(-1969982100 - 22827, 1969982100 + 9598, 124697755511736L.toInt()))

    component.revalidate()
  }

  /**
   * Undoes setLoadedContent and restarts the loading indicator, so the panel shows progress until
   * the next requestContent delivers a new view.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    myLoadingPanelContent?.let { content ->
      myLoadingPanel?.contentPanel?.remove(content)
    }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Used when the remote side sends empty content: a centered message with an 800 by 600 preferred
   * size if there are no children, otherwise a header and one link per child.
   */
  private fun createDefaultContent(): JComponent =
    BorderLayoutPanel().apply {
      border = JBUI.Borders.empty(11, 16, 16, 16)

      val configurableChildGroups = configurableInfo.children
      if (configurableChildGroups.isNullOrEmpty()) {
        val message = IdeBundle.message(decryptString(-404571616, 404568356, 121917346237912L.toInt()))
        val label = JLabel(message, SwingConstants.CENTER)

        add(decryptString(-404571602, 404562036, 121917346237912L.toInt()), label)
        preferredSize = JBUI.size(800, 600)
      }
      else {
        // The description is preferred over the display name for the header.
        val headerText = configurableInfo.description ?: configurableInfo.displayName
        val headerLabel = JLabel(headerText)
        addToTop(headerLabel)

        val groupsPanel = JPanel().apply {
          layout = BoxLayout(this, BoxLayout.Y_AXIS)

          add(Box.createVerticalStrut(10))
        }
        add(groupsPanel, decryptString(-404571602, 404562036, 121917346237912L.toInt()))

        for (child in configurableChildGroups) {
          // Children that are not ConfigurableChild are skipped, so a group list can render fewer
          // links than entries.
          val configurableChild = child as? ConfigurableChild ?: continue
          val actionLink = ActionLink(configurableChild.displayName) {
            // The child is resolved by id when the link is clicked; if no configurable is found, a
            // warning is logged and the click does nothing.
            val childConfigurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
                                      .getConfigurableFromId(project, configurableChild.id)
                                    ?: return@ActionLink run {
                                      LOG.warn(decryptString(-218362620 - 29368, 218362620 + 14737, 22596041338283L.toInt()) +
                                               configurableChild.id +
                                               decryptString(-218362620 - 29367, 218362620 + 15869, 22596041338283L.toInt()))
                                    }

            // Here this is the default page panel, so the enclosing SettingsEditor is found from
            // it and told to select the child; nothing happens outside a SettingsEditor.
            ComponentUtil.getParentOfType(SettingsEditor::class.java, this)?.select(childConfigurable)
          }
          actionLink.border = JBUI.Borders.empty(1, 17, 3, 1)
          groupsPanel.add(actionLink)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(this, true)
        scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      }
    }

  override fun isModified(): Boolean {
    // Fires the remote check and then returns the current flag value, which is false when no model
    // exists yet.
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Does nothing before createComponent, because the model is null.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    myConfigurableModel?.let { configurableModel ->
      val componentContent = configurableModel.contentComponent.value?.content?.valueOrNull

      // Reset is sent only once content has arrived, so a page that is still loading receives no
      // reset signal.
      configurableModel.takeIf { componentContent != null }?.reset?.fire(Unit)
    }
  }

  override fun disposeUIResources() {
    // Ends the component lifetime, which drops the session registration, every subscription and
    // the cached views.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A non-null child yields a wrapper combining this configurable and the child; a null child
   * returns this unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * The top-component-provider flag gates the top panel, its visibility listener and
   * requestTopComponent.
   */
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Called by the settings editor with its controller; returns the shared top panel and throws
   * when this configurable provides no top component.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller

    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel ?: throw IllegalStateException()
  }

  /**
   * Returns early unless both controllers are known and not yet linked; then mirrors the remote
   * left component, progress and project flags onto the local controller for the component
   * lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val topComponentController = localTopComponentController ?: return

    val controllerModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true

    controllerModel.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponent ->
      topComponentController.setLeftComponent(topLeftComponent?.getView(mySwingComponentLifetime))
    }
    controllerModel.showProgress.advise(mySwingComponentLifetime) {
      topComponentController.showProgress(it)
    }

    controllerModel.showProject.advise(mySwingComponentLifetime) {
      topComponentController.showProject(it)
    }
  }

  /**
   * Called as a cache callback; it tears down the content only when the view is no longer cached
   * and not displayed, then clears the model so the next ancestorAdded triggers a new request.
   */
  internal fun disposeContentComponentIfPossible() {
    // The local copy shadows the field; the field itself is cleared after removal below.
    val myLoadingPanelContent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(myLoadingPanelContent)) return
    if (isLoadingPanelVisible) return
    LOG.trace(decryptString(-2001125185, 2001141344, 69249758836556L.toInt()) + id)
    myLoadingPanel?.removeLoadedContent()
    this.myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules as for the content, and it also clears the link flag, since the next top component
   * model brings a new controller model while the local controller is kept.
   */
  internal fun disposeTopComponentIfPossible() {
    val myTopComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(myTopComponent)) return
    if (isTopComponentPanelVisible) return
    LOG.trace(decryptString(1301394030 - 31465, 1301394030 - 31959, 136535708975223L.toInt()) + id)
    myTopComponentPanel?.remove(myTopComponent)
    this.myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun isProjectLevel(): Boolean {
    // A configurable counts as project-level exactly when its info carries a project id.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? =
    configurableInfo.projectId?.toProject()

  private var markerText: String? = null

  /**
   * The marker text is only stored and returned here; the settings editor sets and reads it.
   */
  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    // The check compares class names only, so any class with the same fully qualified name as the
    // remote configurable passes.
    return configurableInfo.className == type.name
  }

  companion object {
    /**
     * Unpacked once when the companion is initialized; decryptString reads these slots lazily and
     * caches its results in decryptedStrings.
     */
    private val encryptedStrings: Array<String?> = unpackEncryptedStrings()
    private val decryptedStrings = arrayOfNulls<String>(27)
    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Splits the packed blobs into length-prefixed segments and removes the per-character xor of each segment
    private fun unpackEncryptedStrings(): Array<String?> {
      // Both arrays have 27 slots; the loops below fill slots in order and advance count without a
      // bound check.
      val result = arrayOfNulls<String>(27)
      var count = 0
      // Each entry is a packed blob, the length of its first segment and a key used for every
      // character of that blob.
      for ((blob, firstLength, blobKey) in listOf(Triple("", 15, 113), Triple("", 8, 38))) {
        var length = firstLength
        var index = -1
        while (true) {
          // The loop starts at -1 so this increment moves past the length character that precedes
          // every segment after the first.
          index++
          val chars = blob.substring(index, index + length).toCharArray()
          var position = 0
          do {
            // The mask cycles with a period of 7 over positions inside a segment and is combined
            // with the blob key before the xor.
            val mask = when (position % 7) {
              0 -> 17
              1 -> 89
              2 -> 93
              3 -> 56
              4 -> 49
              5 -> 42
              else -> 62
            }
            chars[position] = (chars[position].code xor (blobKey xor mask)).toChar()
            position++
          } while (position < chars.size)
          // Interning means equal decoded strings share a single instance.
          result[count++] = String(chars).intern()
          index += length
          if (index >= blob.length) break
          // The character right after a segment gives the length of the next one; the loop ends
          // when the index reaches the end of the blob.
          length = blob[index].code
        }
      }
      return result
    }

    // Decodes one of the unpacked strings on first use and caches the result
    private fun decryptString(indexCode: Int, keyCode: Int, mixCode: Int): String {
      // The slot number is taken from the low 16 bits of the combined arguments, so callers must
      // pass the three values that belong together.
      val index = (indexCode xor mixCode xor 0xfffff7ff.toInt()) and 0xffff
      // Each slot is decoded at most once and then served from the cache.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The starting offset depends on the low byte of the first character and comes from a
        // fixed table of 256 entries.
        val offset = when (chars[0].code and 0xff) {
          0 -> 24
          1 -> 210
          2 -> 235
          3 -> 171
          4 -> 39
          5 -> 111
          6 -> 74
          7 -> 107
          8 -> 213
          9 -> 191
          10 -> 6
          11 -> 236
          12 -> 61
          13 -> 225
          14 -> 240
          15 -> 87
          16 -> 128
          17 -> 132
          18 -> 80
          19 -> 131
          20 -> 157
          21 -> 98
          22 -> 161
          23 -> 189
          24 -> 54
          25 -> 167
          26 -> 183
          27 -> 2
          28 -> 37
          29 -> 142
          30 -> 172
          31 -> 147
          32 -> 247
          33 -> 219
          34 -> 185
          35 -> 250
          36 -> 1
          37 -> 8
          38 -> 101
          39 -> 196
          40 -> 218
          41 -> 66
          42 -> 216
          43 -> 182
          44 -> 246
          45 -> 237
          46 -> 97
          47 -> 51
          48 -> 36
          49 -> 239
          50 -> 228
          51 -> 123
          52 -> 78
          53 -> 231
          54 -> 117
          55 -> 127
          56 -> 145
          57 -> 139
          58 -> 186
          59 -> 190
          60 -> 114
          61 -> 143
          62 -> 99
          63 -> 62
          64 -> 212
          65 -> 170
          66 -> 76
          67 -> 82
          68 -> 113
          69 -> 241
          70 -> 174
          71 -> 103
          72 -> 198
          73 -> 58
          74 -> 214
          75 -> 155
          76 -> 20
          77 -> 85
          78 -> 83
          79 -> 184
          80 -> 26
          81 -> 222
          82 -> 254
          83 -> 130
          84 -> 159
          85 -> 180
          86 -> 75
          87 -> 168
          88 -> 194
          89 -> 84
          90 -> 92
          91 -> 31
          92 -> 108
          93 -> 13
          94 -> 7
          95 -> 91
          96 -> 208
          97 -> 64
          98 -> 144
          99 -> 204
          100 -> 199
          101 -> 15
          102 -> 4
          103 -> 35
          104 -> 49
          105 -> 173
          106 -> 179
          107 -> 10
          108 -> 169
          109 -> 33
          110 -> 77
          111 -> 105
          112 -> 81
          113 -> 238
          114 -> 72
          115 -> 244
          116 -> 38
          117 -> 200
          118 -> 162
          119 -> 67
          120 -> 53
          121 -> 249
          122 -> 106
          123 -> 251
          124 -> 151
          125 -> 32
          126 -> 18
          127 -> 233
          128 -> 178
          129 -> 205
          130 -> 230
          131 -> 25
          132 -> 163
          133 -> 16
          134 -> 102
          135 -> 232
          136 -> 223
          137 -> 220
          138 -> 63
          139 -> 122
          140 -> 226
          141 -> 224
          142 -> 104
          143 -> 153
          144 -> 176
          145 -> 154
          146 -> 68
          147 -> 209
          148 -> 56
          149 -> 69
          150 -> 95
          151 -> 234
          152 -> 88
          153 -> 201
          154 -> 65
          155 -> 55
          156 -> 202
          157 -> 60
          158 -> 125
          159 -> 160
          160 -> 188
          161 -> 21
          162 -> 73
          163 -> 140
          164 -> 70
          165 -> 115
          166 -> 30
          167 -> 0
          168 -> 197
          169 -> 148
          170 -> 22
          171 -> 52
          172 -> 45
          173 -> 243
          174 -> 17
          175 -> 165
          176 -> 12
          177 -> 134
          178 -> 23
          179 -> 211
          180 -> 217
          181 -> 94
          182 -> 248
          183 -> 146
          184 -> 177
          185 -> 34
          186 -> 47
          187 -> 44
          188 -> 149
          189 -> 126
          190 -> 9
          191 -> 118
          192 -> 141
          193 -> 86
          194 -> 119
          195 -> 14
          196 -> 50
          197 -> 221
          198 -> 207
          199 -> 245
          200 -> 120
          201 -> 138
          202 -> 79
          203 -> 28
          204 -> 135
          205 -> 59
          206 -> 5
          207 -> 133
          208 -> 71
          209 -> 215
          210 -> 192
          211 -> 164
          212 -> 19
          213 -> 96
          214 -> 42
          215 -> 193
          216 -> 41
          217 -> 27
          218 -> 206
          219 -> 255
          220 -> 252
          221 -> 187
          222 -> 152
          223 -> 11
          224 -> 242
          225 -> 89
          226 -> 46
          227 -> 90
          228 -> 40
          229 -> 57
          230 -> 116
          231 -> 158
          232 -> 112
          233 -> 253
          234 -> 181
          235 -> 29
          236 -> 110
          237 -> 100
          238 -> 48
          239 -> 229
          240 -> 124
          241 -> 203
          242 -> 121
          243 -> 195
          244 -> 175
          245 -> 166
          246 -> 150
          247 -> 136
          248 -> 129
          249 -> 43
          250 -> 156
          251 -> 109
          252 -> 227
          253 -> 93
          254 -> 3
          else -> 137
        }
        // The low byte and the second byte of the combined key, each minus the offset, seed
        // separate keys for even and odd positions.
        val mixed = keyCode xor mixCode
        var evenKey = (mixed and 0xff) - offset
        // Wraps the difference back into 0 to 255; for example a byte of 10 with an offset of 30
        // gives -20, which becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Each character is xored with its parity's key, then that key is rotated right by 3 bits
        // within a byte and xored with the decoded character, so every later character of the same
        // parity depends on the earlier ones.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      // The slot was filled above if it was empty, so the non-null assertion holds.
      return decryptedStrings[index]!!
    }
  }
}
