/*
 * A settings page whose UI is built by a remote backend and shown locally. createComponent returns
 * a loading panel and registers a ConfigurableModel in the remote settings session. requestContent
 * and requestTopComponent then send empty reactive models to the backend and install the views it
 * returns. A shared direct-transfer cache and two ancestor-visibility flags decide when those
 * views may be dropped. All subscriptions hang off one nested lifetime, which disposeUIResources
 * terminates; isModified, apply and reset are forwarded to the backend as signals on the model.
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
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.put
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
import javax.swing.event.AncestorEvent

import org.jetbrains.annotations.Contract

/**
 * Identity, weight, project level, display name and castability all come from the backend-supplied
 * ConfigurableInfo; only the id, parent id and marker text can be changed locally.
 */
internal open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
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
   * One lifetime per instance, nested in the session's settings manager; every advise, the loading
   * panel's disposable and the model registration are bound to it, and disposeUIResources
   * terminates it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session)
    .defineNestedLifetime()

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Set only by createComponent, so requestContent and requestTopComponent throw
   * IllegalStateException if called before it; while null, isModified returns false and apply and
   * reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  // Loading panel that will be shown to the user
  private var myLoadingPanel: JBLoadingPanel? = null

  // Remote content component that requested from the backend and put into the loading panel
  private var myLoadingPanelContent: JComponent? = null

  /**
   * True while the loading panel sits in a shown hierarchy, as tracked by its ancestor listener;
   * while true, disposeContentComponentIfPossible keeps the content.
   */
  private var isLoadingPanelVisible: Boolean = false

  // Top component received from the backend
  private var myTopComponent: JComponent? = null

  // Panel where the top component is put
  private val myTopComponentPanel: JPanel? by lazy {
    // Created on first access and only for top-component providers; for other configurables it
    // stays null, so getCenterComponent throws and requestTopComponent's view handler throws.
    if (isAvailable()) JPanel(BorderLayout()) else null
  }

  /**
   * Updated by the top panel's ancestor listener; while true, disposeTopComponentIfPossible keeps
   * the top component.
   */
  private var isTopComponentPanelVisible: Boolean = false

  // Controller of a top component, that is provided by the local part and called locally within the local part
  private var localTopComponentController: Configurable.TopComponentController? = null

  // Remote version of the local top component controller that will be called from the remote side after linking with the local one
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  // Protects against linking the same remote controller multiple times
  private var isRemoteTopComponentControllerLinked: Boolean = false

  /**
   * Read by getId; createComponent still keys the session model by configurableInfo.id, so an
   * override does not change that key.
   */
  private var overriddenId: String? = null
  /**
   * Read by getParentId in preference to the backend's parent id.
   */
  private var overriddenParentId: String? = null

  /**
   * Per-project deque shared through the settings manager; while a view is in it, neither dispose
   * method removes that view, and eviction runs the callback given to putAsFirst.
   */
  internal val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  /**
   * Only stored and returned; nothing else in this class reads it.
   */
  private var markerText: String? = null

  /**
   * When the lifetime ends, both views are taken out of the shared cache so it no longer holds
   * them, and the link flag is cleared.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-927058110 - 18158, 927058110 + 28735, 33663026571989L.toInt()) + id)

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

  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Lets protocol messages be pumped under the current modality, so backend replies can arrive
    // while the settings UI is shown.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the swing lifetime, so terminating it in
    // disposeUIResources also disposes the panel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())

    loadingPanel.name = decryptString(241299870 + 32219, -241299870 - 31328, 116557063796210L.toInt())
    myLoadingPanel = loadingPanel
    // The panel stays in the loading state until setLoadedContent stops it.
    loadingPanel.startLoading()

    // When the panel is shown, the visibility flag makes the dispose call keep any content; when
    // it is removed, the content is dropped unless the cache still holds it.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
        disposeContentComponentIfPossible()
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        // Configurable UI went away. We are free to dispose remote content component.
        isLoadingPanelVisible = false
        disposeContentComponentIfPossible()
      }
    })

    // Listens only when a top panel exists; for other configurables topComponentPanel is null and
    // isTopComponentPanelVisible stays false.
    val topComponentPanel = if (isAvailable) myTopComponentPanel else null
    topComponentPanel?.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isTopComponentPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isTopComponentPanelVisible = false
      }
    })

    // Keyed by the backend's id, not by an overridden id.
    val configurableModel = ConfigurableModel(configurableInfo.id)

    // Each new isModified value from the backend asks the settings editor to refresh, so the
    // answer requested by isModified reaches the UI.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus
        .syncPublisher(ExternalUpdateRequest.TOPIC)
        .requestUpdate(this)
    }

    myConfigurableModel = configurableModel

    // Registered for the span of the swing lifetime, which is how the backend side learns of this
    // model.
    settingsSession.configurablesModels.put(mySwingComponentLifetime,
                                            configurableInfo.id,
                                            configurableModel)

    return loadingPanel
  }

  /**
   * Does nothing if content was already requested. Otherwise it subscribes to the new component's
   * content first and only then sets it on the model, so the backend's reply cannot be missed.
   */
  internal fun requestContent() {
    myConfigurableModel?.let { configurableModel ->
      if (configurableModel.contentComponent.value != null) return

      val remoteContentComponent = ConfigurableComponent()

      remoteContentComponent.content
        .adviseOnce(mySwingComponentLifetime) { contentModel ->
          val stringKey = 41482871887562L.toInt()
          // A backend control becomes a local view, an empty content gets the locally built page
          // of child links, and any other content type throws.
          val view = when (contentModel) {
            is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
            is EmptyConfigurableComponentContent -> createDefaultContent()
            else -> throw IllegalStateException(
              decryptString(2077721640 + 2094, 2077721640 + 9091, stringKey) + contentModel.javaClass)
          }

          LOG.trace(decryptString(2077721640 + 2095, 2077721640 + 28323, stringKey) + id)
          // Evicting the component from the cache lets it be disposed
          directTransferComponentsCache.putAsFirst(view, ::disposeContentComponentIfPossible)

          // Needs createComponent to have run, since it sets myLoadingPanel.
          val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
          loadingPanel.setLoadedContent(view)
        }

      configurableModel.contentComponent.set(remoteContentComponent)
    } ?: throw IllegalStateException()
  }

  /**
   * Same pattern as requestContent: no-op once a top component model exists, advise before set.
   * The view and the controller model arrive independently.
   */
  internal fun requestTopComponent() {
    myConfigurableModel?.let { configurableModel ->
      if (configurableModel.topComponentModel.value != null) return
      val topComponentModel = TopComponentModel()
      // The received view is remembered, cached with its own eviction callback and added to the
      // top panel with a layout constraint read from the string table.
      topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
        val stringKey = 95864300680314L.toInt()
        val view = it.getView(mySwingComponentLifetime)
        myTopComponent = view
        LOG.trace(decryptString(630708840 - (-5241).toChar().code, -630708840 - -(-3020).toChar().code, stringKey) + id)
        // Evicting the component from the cache lets it be disposed
        directTransferComponentsCache.putAsFirst(view, ::disposeTopComponentIfPossible)

        val topComponentPanel = myTopComponentPanel
          ?: throw IllegalStateException(
            decryptString(630708840 - (-5242).toChar().code, 630577770 + (-11987).toChar().code, stringKey))
        topComponentPanel.add(view, decryptString(630708840 - (-5269).toChar().code,
                                                  630708840 - (-6625).toChar().code, stringKey))
        topComponentPanel.revalidate()
      }
      // The controller model is stored and linking is attempted; the link only happens once
      // getCenterComponent has also supplied the local controller.
      topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }
      configurableModel.topComponentModel.set(topComponentModel)
    } ?: throw IllegalStateException()
  }

  /**
   * Stops the spinner, remembers the component so the dispose logic and removeLoadedContent can
   * find it, and adds it under a constraint from the string table.
   */
  private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
    stopLoading()
    myLoadingPanelContent = component
    add(component, decryptString(427288200 + (-7611).toChar().code, 427419270 - (-6396).toChar().code,
                                 112666009440837L.toInt()))
    component.revalidate()
  }

  /**
   * Removes the view from the panel's content area and restarts the spinner, so a later
   * requestContent shows the loading state again.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    myLoadingPanelContent?.let { content ->
      myLoadingPanel?.let { panel ->
        panel.contentPanel?.remove(content)
      }
    }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Local page used when the backend sends empty content. With no children, a centered label
   * (alignment 0 is SwingConstants.CENTER) is shown at a preferred 800x600. Otherwise it shows a
   * header label and a vertical list of links, one per child.
   */
  private fun createDefaultContent(): JComponent {
    val stringKey = 109867418940102L.toInt()
    val panel = BorderLayoutPanel()
    // Empty border of 11 px on top and 16 px on the other sides.
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children

    if (children.isNullOrEmpty()) {
      panel.add(
        decryptString(-2139455610 - 22341, -2139455610 - 19601, stringKey),
        JLabel(IdeBundle.message(decryptString(-2139455610 - 22327, -2139455610 - 22387, stringKey)), 0)
      )
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }
    else {
      // The description is shown when present, otherwise the display name.
      val text = configurableInfo.description ?: configurableInfo.displayName
      panel.addToTop(
        JLabel(text)
      )
    }

    val container = JPanel()
    container.layout = BoxLayout(container, BoxLayout.Y_AXIS)

    // 10 px gap between the header and the first link.
    container.add(Box.createVerticalStrut(10))

    panel.add(
      container,
      decryptString(-2139455610 - 22341, -2139455610 - 19601, stringKey)
    )

    for (child in children) {
      // Entries that are not ConfigurableChild get no link.
      if (child !is ConfigurableChild) continue
      val childLink = ActionLink(child.displayName, ActionListener {
        val warningKey = 49552488814828L.toInt()
        // The child id is resolved only when the link is clicked; an unknown id logs a warning and
        // the click does nothing.
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
          .getConfigurableFromId(project, child.id)
        if (configurable == null) {
          LOG.warn(decryptString(1451075970 + 22776, 1451075970 + (-23680).toChar().code, warningKey) + child.id +
                   decryptString(1451075970 + 22777, 1451075970 + (-30441).toChar().code, warningKey))
          return@ActionListener
        }
        // Navigation goes through the enclosing SettingsEditor; if the panel is not inside one,
        // the click has no effect.
        val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
        settingsEditor?.select(configurable)
      })
      childLink.border = JBUI.Borders.empty(1, 17, 3, 1)
      container.add(
        childLink
      )
    }

    ScrollPaneFactory.createScrollPane(panel, true).also {
      it.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }
    return panel
  }

  /**
   * Fires checkIsModified so the backend recomputes, then returns the value cached so far. The
   * fresh answer arrives later through the isModified advise in createComponent, which triggers
   * another refresh.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Fire-and-forget; the backend performs the apply.
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Skipped until the backend has delivered the content component, so a reset before then is
   * dropped.
   */
  override fun reset() {
    val model = myConfigurableModel ?: return
    val content = model.contentComponent.value
      ?.content
      ?.valueOrNull

    // Reset only once the content has arrived
    model.takeIf { content != null }?.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Terminating the lifetime disposes the loading panel, ends every advise, drops the session
    // model registration and runs the cleanup in init.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String = configurableInfo.displayName

  /**
   * An overridden parent id wins over the backend's one.
   */
  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A non-null child is wrapped together with this configurable; a null child returns this
   * unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    configurable?.let {
      ThinClientCompositeConfigurableWrapper(this, it)
    } ?: this

  /**
   * Backend flag; it also gates creation of myTopComponentPanel.
   */
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Called by the settings UI with its local controller. Returns the top panel, which throws when
   * this configurable is not a top-component provider.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel ?: throw IllegalStateException()
  }

  /**
   * Runs from both getCenterComponent and the controller-model advise, and links only once both
   * sides are present. The flag stops a second call from adding duplicate advises.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true

    remoteControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      // A null remote component clears the left component.
      localController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }

    remoteControllerModel.showProgress.advise(mySwingComponentLifetime) {
      localController.showProgress(it)
    }

    remoteControllerModel.showProject.advise(mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  /**
   * Drops the content view only when it is neither cached nor shown. Clearing contentComponent on
   * the model lets the next requestContent pass its guard and ask the backend again.
   */
  internal fun disposeContentComponentIfPossible() {
    myLoadingPanelContent?.let {
      // Keep the component while it is cached for direct transfer or still shown
      if (directTransferComponentsCache.contains(it) || isLoadingPanelVisible) {
        return
      }

      LOG.trace(decryptString(383117610 - (-16700).toChar().code, 383117610 - 31034, 59902291964132L.toInt()) + id)

      myLoadingPanel?.removeLoadedContent()
      myLoadingPanelContent = null

      myConfigurableModel?.contentComponent?.set(null)
    }
  }

  /**
   * Same rule for the top component. Clearing the link flag lets a new top component model link
   * its controller again.
   */
  internal fun disposeTopComponentIfPossible() {
    myTopComponent?.let {
      if (directTransferComponentsCache.contains(it) || isTopComponentPanelVisible) {
        return
      }

      LOG.trace(decryptString(-2023327590 - -30290, 2023327590 - 22515, 76980970501231L.toInt()) + id)

      // Dispose old top component
      myTopComponent?.also {
        myTopComponentPanel?.remove(it)
      }
      myTopComponent = null

      myConfigurableModel?.topComponentModel?.set(null)
      isRemoteTopComponentControllerLinked = false
    }
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * Project-level exactly when the backend supplied a project id.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(markerText: String?) {
    this.markerText = markerText
  }

  /**
   * True only on an exact class-name match with the backend's class name; subclasses and
   * interfaces never match.
   */
  override fun <T> tryToCast(cls: Class<T>): Boolean {
    return configurableInfo.className == cls.name
  }

  companion object {
    // Encrypted string table, decoded once when the class is loaded
    private val encryptedStrings: Array<String?> = run {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 15
      var position = -1
      var secondPart = false
      while (true) {
        val key = if (secondPart) 57 else 19
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The per-character mask repeats every 7 characters and is combined with the pass key by
          // xor.
          val mask = when (index % 7) {
            0 -> 80; 1 -> 114; 2 -> 38; 3 -> 53; 4 -> 84; 5 -> 119
            else -> 31
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // Skips past the chunk so position lands on the length character of the next chunk.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
        }
        else if (!secondPart) {
          data = ""
          dataLength = data.length
          chunkLength = 8
          position = -1
          secondPart = true
        }
        else {
          break
        }
      }
      strings
    }

    /**
     * Lazily filled cache with the same 27 slots; each entry is decoded once and then reused.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Decrypts an entry of the string table on first use and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x5a8e) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 135; 1 -> 160; 2 -> 217; 3 -> 2; 4 -> 236; 5 -> 44; 6 -> 193; 7 -> 248
          8 -> 170; 9 -> 218; 10 -> 250; 11 -> 119; 12 -> 125; 13 -> 165; 14 -> 115; 15 -> 251
          16 -> 97; 17 -> 93; 18 -> 126; 19 -> 30; 20 -> 118; 21 -> 128; 22 -> 31; 23 -> 186
          24 -> 69; 25 -> 144; 26 -> 153; 27 -> 187; 28 -> 40; 29 -> 105; 30 -> 157; 31 -> 89
          32 -> 212; 33 -> 229; 34 -> 161; 35 -> 246; 36 -> 192; 37 -> 116; 38 -> 241; 39 -> 168
          40 -> 155; 41 -> 199; 42 -> 36; 43 -> 74; 44 -> 132; 45 -> 140; 46 -> 24; 47 -> 26
          48 -> 143; 49 -> 194; 50 -> 58; 51 -> 35; 52 -> 211; 53 -> 167; 54 -> 210; 55 -> 234
          56 -> 52; 57 -> 163; 58 -> 176; 59 -> 124; 60 -> 223; 61 -> 3; 62 -> 231; 63 -> 198
          64 -> 77; 65 -> 112; 66 -> 4; 67 -> 179; 68 -> 169; 69 -> 38; 70 -> 94; 71 -> 254
          72 -> 83; 73 -> 129; 74 -> 11; 75 -> 10; 76 -> 104; 77 -> 100; 78 -> 203; 79 -> 240
          80 -> 243; 81 -> 42; 82 -> 239; 83 -> 228; 84 -> 57; 85 -> 53; 86 -> 178; 87 -> 0
          88 -> 27; 89 -> 150; 90 -> 244; 91 -> 86; 92 -> 87; 93 -> 49; 94 -> 154; 95 -> 70
          96 -> 247; 97 -> 114; 98 -> 106; 99 -> 23; 100 -> 222; 101 -> 197; 102 -> 208; 103 -> 141
          104 -> 95; 105 -> 196; 106 -> 184; 107 -> 249; 108 -> 209; 109 -> 21; 110 -> 191; 111 -> 65
          112 -> 92; 113 -> 181; 114 -> 145; 115 -> 183; 116 -> 237; 117 -> 18; 118 -> 41; 119 -> 107
          120 -> 16; 121 -> 242; 122 -> 56; 123 -> 225; 124 -> 7; 125 -> 20; 126 -> 200; 127 -> 130
          128 -> 64; 129 -> 75; 130 -> 190; 131 -> 80; 132 -> 76; 133 -> 127; 134 -> 110; 135 -> 214
          136 -> 54; 137 -> 136; 138 -> 238; 139 -> 232; 140 -> 102; 141 -> 111; 142 -> 147; 143 -> 63
          144 -> 84; 145 -> 151; 146 -> 15; 147 -> 32; 148 -> 173; 149 -> 6; 150 -> 71; 151 -> 47
          152 -> 121; 153 -> 123; 154 -> 51; 155 -> 39; 156 -> 158; 157 -> 113; 158 -> 5; 159 -> 8
          160 -> 13; 161 -> 43; 162 -> 67; 163 -> 134; 164 -> 81; 165 -> 98; 166 -> 137; 167 -> 182
          168 -> 252; 169 -> 90; 170 -> 227; 171 -> 78; 172 -> 166; 173 -> 85; 174 -> 233; 175 -> 185
          176 -> 220; 177 -> 175; 178 -> 255; 179 -> 68; 180 -> 55; 181 -> 138; 182 -> 33; 183 -> 73
          184 -> 14; 185 -> 131; 186 -> 25; 187 -> 1; 188 -> 189; 189 -> 221; 190 -> 50; 191 -> 146
          192 -> 88; 193 -> 66; 194 -> 171; 195 -> 72; 196 -> 45; 197 -> 101; 198 -> 37; 199 -> 224
          200 -> 164; 201 -> 174; 202 -> 205; 203 -> 245; 204 -> 108; 205 -> 12; 206 -> 117; 207 -> 9
          208 -> 109; 209 -> 204; 210 -> 61; 211 -> 142; 212 -> 48; 213 -> 91; 214 -> 253; 215 -> 149
          216 -> 122; 217 -> 172; 218 -> 177; 219 -> 180; 220 -> 230; 221 -> 29; 222 -> 219; 223 -> 28
          224 -> 148; 225 -> 22; 226 -> 120; 227 -> 82; 228 -> 156; 229 -> 195; 230 -> 188; 231 -> 103
          232 -> 34; 233 -> 206; 234 -> 133; 235 -> 235; 236 -> 159; 237 -> 213; 238 -> 99; 239 -> 62
          240 -> 96; 241 -> 162; 242 -> 139; 243 -> 226; 244 -> 207; 245 -> 201; 246 -> 19; 247 -> 46
          248 -> 17; 249 -> 60; 250 -> 79; 251 -> 216; 252 -> 59; 253 -> 152; 254 -> 202
          else -> 215
        }
        val mixed = seed xor key
        // Wraps below zero, for example a low byte of 10 with a shift of 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key uses the second byte of mixed in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so every
            // character depends on all earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the same instance without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
