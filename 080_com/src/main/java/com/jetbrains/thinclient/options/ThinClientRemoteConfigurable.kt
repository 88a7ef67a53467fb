/*
 * Shows one remote settings page inside the local settings editor, using a ConfigurableModel that
 * it registers in the remote settings session under the page id. createComponent returns a loading
 * panel at once. requestContent and requestTopComponent then ask the model for the Swing views and
 * put them in place when the first value arrives. The remote top controller is bridged to the
 * editor's local controller once both exist. Every subscription and registration is bound to one
 * nested lifetime, which disposeUIResources ends, and views handed to the transfer cache are torn
 * down only when they are hidden and no longer cached.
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
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import org.jetbrains.annotations.Contract

/**
 * Most answers come straight from configurableInfo. The UI parts exist only between
 * createComponent and disposeUIResources.
 */
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel, ConfigurableProjectProvider, ConfigurableMarkerProvider,
    Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {

  /**
   * A single lifetime, nested in the session's settings manager, is created with the object and
   * ended only by disposeUIResources; all advises, the model registration and the loading panel's
   * disposable hang off it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * When set, this replaces the remote id in getId, but createComponent still registers the model
   * under configurableInfo.id.
   */
  private var overriddenId: String? = null
  @Suppress("SameParameterValue")
  fun overrideId(newId: String) {
    overriddenId = newId
  }
  override fun getId(): String = overriddenId ?: configurableInfo.id

  /**
   * Stays null until createComponent runs; requestContent and requestTopComponent throw while it
   * is null, and isModified, apply and reset then do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Updated by the ancestor listener in createComponent; while true,
   * disposeContentComponentIfPossible keeps the content.
   */
  private var isLoadingPanelVisible = false

  private var myTopComponent: JComponent? = null
  /**
   * Lazy, so isAvailable is read on first use; for a page without a top component the value is
   * null and getCenterComponent throws.
   */
  private val myTopComponentPanel = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible = false

  /**
   * The link between the two controllers needs both of them, and they arrive in either order, from
   * getCenterComponent and from the remote model. The flag stops a second set of advises.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  /**
   * Used by getParentId in place of configurableInfo.parentId.
   */
  private var overriddenParentId: String? = null
  @Suppress("SameParameterValue")
  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * Allows the protocol to be pumped under the current modality, so model traffic can be handled
   * while the settings dialog is open.
   */
  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so ending that lifetime disposes the
    // panel too.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decrypt(551018280 + 33808, -551018280 - 10185, 124776838838504L.toInt())
    myLoadingPanel = loadingPanel

    // The spinner shows until setLoadedContent stops it.
    loadingPanel.startLoading()

    // Tracks whether the loading panel sits in a visible hierarchy, which is the guard against
    // removing content the user may be looking at.
    loadingPanel.addAncestorListener(
        object : AncestorListener {
          override fun ancestorAdded(event: AncestorEvent?) {
            isLoadingPanelVisible = true
          }

          override fun ancestorRemoved(event: AncestorEvent?) {
            isLoadingPanelVisible = false
          }

          override fun ancestorMoved(event: AncestorEvent?) {}
        }
    )

    if (isAvailable()) myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) { isTopComponentPanelVisible = true }
      override fun ancestorRemoved(event: AncestorEvent?) { isTopComponentPanelVisible = false }
    })

    // The model is keyed by configurableInfo.id, not by getId, so an overridden id does not change
    // the remote key.
    val configurableModel = ConfigurableModel(configurableInfo.id).apply {
      // Let the settings editor re-query the modification state
      isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus
          .syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }
    myConfigurableModel = configurableModel

    // Entry is removed again when the Swing lifetime ends.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Resolved during construction, from this page's project, which is null for an application-level
   * page.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  init {
    // Runs when disposeUIResources ends the lifetime: both views leave the transfer cache, and the
    // link flag is cleared so a new controller pair could be linked.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decrypt(-2141945940 - 65209, 2141945940 + 34992, 9803257371433L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Must follow createComponent. Calling it again while a content request is set does nothing, but
   * after disposeContentComponentIfPossible clears the request a new call asks again.
   */
  fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) return

    ConfigurableComponent().apply {
      // Only the first content value is handled. A bound control becomes its view; an empty
      // content gets the local default page; any other type throws.
      content.adviseOnce(mySwingComponentLifetime) { contentModel ->
        val view = when (contentModel) {
          is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> throw IllegalStateException(
              decrypt(1531159740 - 930, 1531159740 - 5718, 55029884811997L.toInt()) + contentModel.javaClass)
        }

        LOG.trace(decrypt(1531159740 - 929, -1531159740 - 4055, 55029884811997L.toInt()) + getId())

        // The callback lets the cache ask this page to drop the view later; the drop happens only
        // if the page's own checks allow it.
        directTransferComponentsCache.putAsFirst(view, this@ThinClientRemoteConfigurable::disposeContentComponentIfPossible)

        // Throws if the loading panel is gone, which cannot happen between createComponent and
        // disposal.
        setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), view)
      }
    }.run {
      configurableModel.contentComponent.set(this)
    }
  }

  /**
   * Same request pattern as requestContent, for the optional strip above the page.
   */
  fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return

    TopComponentModel().apply {
      // The first top view is kept in myTopComponent and added to the lazy panel; for a page that
      // is not a top component provider the panel is null and this throws.
      topComponent.adviseOnce(mySwingComponentLifetime) {
        val view = it.getView(mySwingComponentLifetime)
        myTopComponent = view

        LOG.trace(decrypt(-129366090 + 50199, -129366090 + 31548, 94467934982157L.toInt()) + getId())

        directTransferComponentsCache.putAsFirst(view, this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)

        myTopComponentPanel.value?.run {
          add(view, decrypt(-129366090 + 50203, 129366090 - 61857, 94467934982157L.toInt()))
          revalidate()
        } ?: throw IllegalStateException(decrypt(-129366090 + 50200, 129366090 - 36184, 94467934982157L.toInt()))
      }

      // Whichever side arrives last, this or getCenterComponent, performs the link.
      topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }
    }.run {
      configurableModel.topComponentModel.set(this)
    }
  }

  /**
   * Stops the spinner before adding the view, with a layout constraint from the string table, and
   * records it so disposal can find it.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()

    myLoadingPanelContent = component
    loadingPanel.add(component, decrypt(-1830392550 + 25203, 1830392550 - 12463, 92309267485790L.toInt()))

    component.revalidate()
  }

  /**
   * Reverses setLoadedContent and restarts the spinner, so the page looks as it did right after
   * createComponent.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { this.myLoadingPanel?.contentPanel?.remove(it) }
    this.myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Built locally when the remote side sends empty content. With no children it shows a centred
   * "no settings" label at a scaled 800x600 size. Otherwise it shows the description (or the
   * display name when the description is null) and one link per child.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel().apply { border = JBUI.Borders.empty(11, 16, 16, 16) }
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val no_settings = IdeBundle.message(decrypt(1206630420 + 37894, 1206630420 + 35672, 79606012155848L.toInt()))
      panel.add(decrypt(1206630420 + 37888, -1206630420 - 50816, 79606012155848L.toInt()), JLabel(no_settings, 0))
      panel.preferredSize = JBUI.size(800, 600)
    } else {
      panel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))

      val linkPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(Box.createVerticalStrut(10))
      }
      panel.add(decrypt(1206630420 + 37888, -1206630420 - 50816, 79606012155848L.toInt()), linkPanel)

      for (item in children) {
        // Entries that are not ConfigurableChild are skipped without a link.
        val child = item as? ConfigurableChild ?: continue
        // On click, the child id is looked up in this page's project. A miss only logs a warning;
        // a hit is selected in the enclosing SettingsEditor, if the panel is inside one.
        val linkListener = ActionListener {
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
                                 .getConfigurableFromId(getProject(), child.id) ?: run {
            LOG.warn(decrypt(-887212830 - 24870, -887212830 - 18190, 79161429461105L.toInt()) + child.id +
                     decrypt(-887212830 - 24869, 887212830 + 32694, 79161429461105L.toInt()))
            return@ActionListener
          }

          ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)?.select(configurable)
        }
        val link = ActionLink(child.displayName, linkListener).apply {
          border = JBUI.Borders.empty(1, 17, 3, 1)
        }
        linkPanel.add(link)
      }
      val pane = ScrollPaneFactory.createScrollPane(panel, true)
      pane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }

    return panel
  }

  /**
   * Only sends a check request and returns the value already in the model. When the remote answer
   * changes isModified, the advise in createComponent asks the editor to call this again, so the
   * fresh value is read on the next pass.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: return false
  }

  /**
   * Sends the apply signal; without a model nothing is sent.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit) ?: return
  }

  /**
   * Reset is sent only once content has actually arrived for the current request, so a page whose
   * view was never loaded is not reset.
   */
  override fun reset() {
    myConfigurableModel?.takeIf { it.contentComponent.value?.content?.valueOrNull != null }?.reset?.fire(Unit) ?: return
  }

  /**
   * Ends the shared lifetime, which runs the termination hook in init and drops every advise and
   * the model registration.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A null child leaves this page unchanged; otherwise a composite wrapper of this page and the
   * child takes its place.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.run {
      ThinClientCompositeConfigurableWrapper(this@ThinClientRemoteConfigurable, configurable)
    } ?: this
  }

  /**
   * Also decides whether the lazy top panel is created at all.
   */
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Stores the editor's controller and tries to link it; returns the lazily created top panel that
   * requestTopComponent later fills.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return
    // The flag stays set until the lifetime ends or the top component is disposed, so repeated
    // calls from either side add no duplicate advises.
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    // Relays the left component, progress flag and project flag from the remote controller model
    // to the local controller for as long as the Swing lifetime lasts.
    remoteTopComponentControllerModel.apply {
      topLeftComponent.advise(mySwingComponentLifetime) {
        localTopComponentController.setLeftComponent(it?.getView(mySwingComponentLifetime))
      }
      showProgress.advise(mySwingComponentLifetime) { localTopComponentController.showProgress(it) }
      showProject.advise(mySwingComponentLifetime) { localTopComponentController.showProject(it) }
    }
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * Called back by the transfer cache. Content is removed only if it exists, is no longer cached
   * and is not shown. Clearing the model's content request lets requestContent ask again.
   */
  fun disposeContentComponentIfPossible() {
    myLoadingPanelContent ?: return

    // The view is still held by the cache, so it stays.
    if (directTransferComponentsCache.contains(myLoadingPanelContent ?: return)) return

    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decrypt(-494133900 + 41089, -494133900 + 42312, 99278663149100L.toInt()) + getId())

    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules as disposeContentComponentIfPossible, for the top view. Clearing the link flag lets
   * the next top controller model be linked.
   */
  fun disposeTopComponentIfPossible() {
    myTopComponent ?: return

    if (directTransferComponentsCache.contains(myTopComponent ?: return)) return

    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decrypt(1515562410 + 64914, 1515693480 - 44089, 124999212562660L.toInt()) + getId())

    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  /**
   * A page counts as project-level exactly when the remote info carries a project id.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  private var markerText: String? = null
  override fun getMarkerText(): String? = markerText
  override fun setMarkerText(text: String?) { markerText = text }

  /**
   * Compares the remote class name with type.name as plain strings, so only an exact match of the
   * fully qualified name counts as castable.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name

  companion object {
    /**
     * Parallel tables indexed alike: the first holds entries as unpacked by init, the second
     * caches results of decrypt on first use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Unpacks the string table: two blocks of length-prefixed scrambled chunks
      val strings = arrayOfNulls<String>(27)
      // count is the next table slot; each chunk read fills one slot.
      var count = 0
      var block = ""
      var blockLength = block.length
      var chunkLength = 15
      var offset = -1
      var blockKey = 41
      var lastBlock = false
      while (true) {
        // offset starts at -1 so this step moves past the length character. The first chunk of
        // each block uses the fixed length set for that block, and each later length is the char
        // code found right after the previous chunk.
        offset++
        strings[count++] = unscramble(block.substring(offset, offset + chunkLength), blockKey)
        offset += chunkLength
        if (offset < blockLength) {
          chunkLength = block[offset].code
          continue
        }
        // The loop reads exactly two blocks, each with its own key and first length, and stops
        // when the second block's end is reached.
        if (lastBlock) break
        block = ""
        blockLength = block.length
        chunkLength = 8
        offset = -1
        blockKey = 29
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
    }

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * XORs each char with blockKey mixed with a mask that repeats every seven positions. The same
     * key and position give the same mask, so applying it twice restores the input.
     */
    private fun unscramble(chunk: String, blockKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 98
          1 -> 8
          2 -> 79
          3 -> 79
          4 -> 67
          5 -> 34
          else -> 6
        }
        chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes and caches the string table entry selected by the given arguments
    private fun decrypt(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the three XORed values are kept as the slot index.
      val index = (selector xor salt xor 0xffffdbd5.toInt()) and 0xffff
      // Later calls for the same slot return the cached string without decoding again.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first stored char goes through the substitution table. The result is
      // subtracted from both keys, with negative results wrapped into 0..255.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor salt
      // The even-position key comes from the low byte of seed xor salt, and the odd-position key
      // from the next byte.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char, so each key depends on the earlier decoded
      // chars of its parity and the chars must be processed in order.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }

    /**
     * A fixed byte-to-byte lookup; any value not listed falls through to the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 149
      1 -> 185
      2 -> 192
      3 -> 169
      4 -> 133
      5 -> 163
      6 -> 210
      7 -> 87
      8 -> 132
      9 -> 242
      10 -> 121
      11 -> 89
      12 -> 249
      13 -> 157
      14 -> 50
      15 -> 62
      16 -> 93
      17 -> 217
      18 -> 195
      19 -> 220
      20 -> 243
      21 -> 244
      22 -> 65
      23 -> 29
      24 -> 193
      25 -> 114
      26 -> 150
      27 -> 183
      28 -> 170
      29 -> 72
      30 -> 5
      31 -> 154
      32 -> 211
      33 -> 4
      34 -> 28
      35 -> 180
      36 -> 98
      37 -> 36
      38 -> 222
      39 -> 88
      40 -> 221
      41 -> 234
      42 -> 235
      43 -> 115
      44 -> 246
      45 -> 205
      46 -> 91
      47 -> 181
      48 -> 176
      49 -> 100
      50 -> 189
      51 -> 155
      52 -> 107
      53 -> 46
      54 -> 83
      55 -> 209
      56 -> 142
      57 -> 35
      58 -> 146
      59 -> 54
      60 -> 139
      61 -> 69
      62 -> 67
      63 -> 238
      64 -> 226
      65 -> 223
      66 -> 187
      67 -> 17
      68 -> 14
      69 -> 128
      70 -> 40
      71 -> 182
      72 -> 109
      73 -> 171
      74 -> 125
      75 -> 9
      76 -> 116
      77 -> 105
      78 -> 84
      79 -> 106
      80 -> 136
      81 -> 173
      82 -> 27
      83 -> 124
      84 -> 49
      85 -> 254
      86 -> 85
      87 -> 96
      88 -> 164
      89 -> 10
      90 -> 165
      91 -> 230
      92 -> 177
      93 -> 104
      94 -> 66
      95 -> 219
      96 -> 135
      97 -> 7
      98 -> 197
      99 -> 131
      100 -> 56
      101 -> 53
      102 -> 255
      103 -> 15
      104 -> 166
      105 -> 129
      106 -> 147
      107 -> 112
      108 -> 213
      109 -> 0
      110 -> 73
      111 -> 162
      112 -> 30
      113 -> 229
      114 -> 204
      115 -> 194
      116 -> 161
      117 -> 2
      118 -> 78
      119 -> 138
      120 -> 144
      121 -> 21
      122 -> 44
      123 -> 63
      124 -> 90
      125 -> 20
      126 -> 168
      127 -> 148
      128 -> 113
      129 -> 6
      130 -> 52
      131 -> 151
      132 -> 101
      133 -> 68
      134 -> 57
      135 -> 97
      136 -> 43
      137 -> 16
      138 -> 24
      139 -> 212
      140 -> 175
      141 -> 59
      142 -> 174
      143 -> 13
      144 -> 199
      145 -> 215
      146 -> 252
      147 -> 3
      148 -> 94
      149 -> 156
      150 -> 76
      151 -> 81
      152 -> 123
      153 -> 55
      154 -> 153
      155 -> 8
      156 -> 122
      157 -> 188
      158 -> 141
      159 -> 41
      160 -> 134
      161 -> 231
      162 -> 232
      163 -> 140
      164 -> 196
      165 -> 200
      166 -> 248
      167 -> 233
      168 -> 70
      169 -> 42
      170 -> 80
      171 -> 184
      172 -> 45
      173 -> 127
      174 -> 251
      175 -> 186
      176 -> 237
      177 -> 12
      178 -> 167
      179 -> 22
      180 -> 38
      181 -> 172
      182 -> 64
      183 -> 120
      184 -> 102
      185 -> 201
      186 -> 152
      187 -> 33
      188 -> 236
      189 -> 143
      190 -> 26
      191 -> 250
      192 -> 74
      193 -> 34
      194 -> 61
      195 -> 119
      196 -> 86
      197 -> 47
      198 -> 71
      199 -> 60
      200 -> 130
      201 -> 51
      202 -> 95
      203 -> 207
      204 -> 214
      205 -> 253
      206 -> 239
      207 -> 158
      208 -> 111
      209 -> 160
      210 -> 240
      211 -> 23
      212 -> 77
      213 -> 206
      214 -> 179
      215 -> 191
      216 -> 117
      217 -> 178
      218 -> 79
      219 -> 218
      220 -> 225
      221 -> 118
      222 -> 208
      223 -> 19
      224 -> 247
      225 -> 18
      226 -> 159
      227 -> 145
      228 -> 227
      229 -> 203
      230 -> 190
      231 -> 198
      232 -> 31
      233 -> 1
      234 -> 245
      235 -> 216
      236 -> 103
      237 -> 137
      238 -> 224
      239 -> 25
      240 -> 37
      241 -> 75
      242 -> 110
      243 -> 241
      244 -> 82
      245 -> 202
      246 -> 108
      247 -> 11
      248 -> 126
      249 -> 39
      250 -> 58
      251 -> 32
      252 -> 99
      253 -> 228
      254 -> 48
      else -> 92
    }
  }

}
