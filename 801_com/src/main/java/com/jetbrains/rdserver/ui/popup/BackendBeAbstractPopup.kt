/*
 * Shows a popup by sending it to a remote client as a BeAbstractPopup model rather than opening a
 * local Swing window; when a reflection handler is present, most overrides defer to the
 * AbstractPopup base first. Each positioning method turns its arguments into a
 * BePopupPositionContext, which trySetContext stores once in the shared BePopupSettings, and then
 * calls show(owner). show builds the model from those settings, publishes it in the session's
 * activePopups map and ties its cleanup to a nested lifetime. When the client removes that entry,
 * the popup is cancelled and the provider's final runnable runs.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * The settings object is shared state: setters write into it, and show reads it to build the
 * model. The content provider supplies the initial content and keeps the final runnable.
 */
open class BackendBeAbstractPopup(
  val settings: BePopupSettings,
  var popupContentProvider: BePopupContentProvider,
  private val reflectionHandler: BackendBePopupReflectionHandler? = null,
) : AbstractPopup() {


  /**
   * Reflection mode: with a handler, calls mostly go to the base AbstractPopup, and the handler is
   * told about the model in show.
   */
  private val isOriginalWithReflection
    get() = reflectionHandler != null

  private var isShown: Boolean = false
  /**
   * Set by show and cleared by dispose; isVisible() also needs a live, bound model.
   */
  private var isVisible = false
  private var isDisposed: Boolean = false

  /**
   * Created in show, and set back to null when the client removes the popup from activePopups.
   */
  private var popupModel: BeAbstractPopup? = null

  /**
   * Unique per instance, taken from the shared counter, so the first popup gets 1. It is the key
   * in activePopups and the fallback data id when looking up the popup window.
   */
  private val popupId = idCounter.incrementAndGet()

  init {
    // Runs before any setter, so the provider's changes to the settings can later be overridden by
    // explicit calls.
    popupContentProvider.modifySettings(settings)
  }

  override fun addListener(listener: JBPopupListener) {
    // Also kept in settings so that show can fire beforeShown on the same listeners.
    super.addListener(listener)
    settings.popupListeners.add(listener)
  }

  override fun setAdText(s: String, alignment: Int) {
    if (isOriginalWithReflection) {
      super.setAdText(s, alignment)
      return
    }
    settings.setAdText(s)
  }

  override fun getTitle(): CaptionPanel {
    if (isOriginalWithReflection) {
      return super.getTitle()
    }
    // A missing or empty title gives a bare CaptionPanel; a title such as "Find" gives a
    // TitlePanel with the regular and inactive icons.
    return settings.getTitle()?.text?.takeIf { it.isNotEmpty() }?.let {
      TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).apply {
        setText(it)
      }
    } ?: CaptionPanel()
  }

  override fun setCaption(title: String) {
    // In reflection mode the title still reaches settings, so the base popup and the model both
    // receive it.
    if (isOriginalWithReflection) {
      super.setCaption(title)
    }
    settings.setTitle(title)
  }

  override fun isModalContext(): Boolean {
    if (isOriginalWithReflection) {
      return super.isModalContext()
    }
    return settings.isModal
  }

  override fun setFinalRunnable(runnable: Runnable?) {
    if (isOriginalWithReflection) {
      super.setFinalRunnable(runnable)
      return
    }
    // The provider holds the runnable; the removal callback in show runs it after cancel.
    popupContentProvider.setFinalRunnable(runnable)
  }

  override fun setRequestFocus(requestFocus: Boolean) {
    if (isOriginalWithReflection) {
      super.setRequestFocus(requestFocus)
    }
    settings.setRequestFocus(requestFocus)
  }

  override fun setMinimumSize(size: Dimension?) {
    if (isOriginalWithReflection) {
      super.setMinimumSize(size)
    }
    settings.setMinimumSize(size)
  }

  override fun setSpeedSearchAlwaysShown() {
    if (isOriginalWithReflection) {
      super.setSpeedSearchAlwaysShown()
    }
    settings.setSpeedSearchAlwaysShown(true)
  }

  override fun setSpeedSearchEmptyText(emptyText: String?) {
    if (isOriginalWithReflection) {
      super.setSpeedSearchEmptyText(emptyText)
    }
    settings.setSpeedSearchEmptyText(emptyText)
  }

  override fun isVisible(): Boolean {
    if (isOriginalWithReflection) {
      return super.isVisible()
    }
    // Not visible before show, after dispose, or once the client has removed the model, which
    // clears popupModel.
    return when {
      popupModel == null -> false
      !isVisible -> false
      else -> popupModel!!.isBound
    }
  }

  override fun isPersistent(): Boolean {
    if (isOriginalWithReflection) {
      return super.isPersistent()
    }
    // Persistent only when neither cancel flag is set; cancelOnClickOutside alone already makes it
    // non-persistent.
    if (settings.cancelOnClickOutside) return false
    return !settings.cancelOnOtherWindowOpen
  }

  override fun showInCenterOf(aComponent: Component) {
    if (isOriginalWithReflection) {
      super.showInCenterOf(aComponent)
      return
    }

    // A component without an id in this session's ConverterStorage cannot be referenced by the
    // client, so the local base behaviour is used instead.
    val id = ConverterStorage.getComponentId(aComponent, settings.session)
    if (id == null) {
      super.showInCenterOf(aComponent)
      return
    }

    // Puts the popup's top-left corner at the component's center.
    val point = BePopupRelativePoint(UIElementId(id.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT)
    trySetContext(BePopupPositionComponentContext(point))
  }

  override fun showUnderneathOf(aComponent: Component, forcePopupAlignment: Boolean) {
    if (isOriginalWithReflection) {
      super.showUnderneathOf(aComponent)
      return
    }
    val id = ConverterStorage.getComponentId(aComponent, settings.session)
    if (id == null) {
      super.showUnderneathOf(aComponent, forcePopupAlignment)
      return
    }

    // Puts the popup's top-left at the component's bottom-left, so it opens just below it.
    val point = BePopupRelativePoint(UIElementId(id.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT)
    trySetContext(BePopupPositionComponentContext(point))


    show(aComponent)
  }

  override fun show(aPoint: RelativePoint) {
    if (isOriginalWithReflection) {
      super.show(aPoint)
      return
    }

    val content = this.getContent()
    // Uses the preferred size if one was set explicitly, otherwise the current size; the
    // client-side point context is computed from it.
    val size = if (content.isPreferredSizeSet) getContent().preferredSize else getContent().size

    val pointContext = BeBackendContextProvider.getPointContext(settings.session, aPoint, size)
    // When no point context can be built, the popup is still shown with whatever context settings
    // already hold.
    if (pointContext != null) {
      trySetContext(pointContext)
    }


    show(aPoint.component)
  }

  override fun showInBestPositionFor(dataContext: DataContext) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(dataContext)
      return
    }

    val contextComponent = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
    // With no context component, or when that component is this popup's own content, the client
    // positions the popup from its own data context.
    if (contextComponent == null || contextComponent == content) {
      trySetContext(BePopupPositionDataContextContext())
      show(contextComponent)
      return
    }

    if (contextComponent.isUnderDirectTransfer()) {
      // This branch sets no context directly: the guessed RelativePoint goes through
      // show(RelativePoint), which derives a point context.
      val guessBestPopupLocation = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
      show(guessBestPopupLocation)
    } else {
      trySetContext(BePopupPositionDataContextContext())
      // The cast selects the nullable internal overload of show.
      show(contextComponent as Component?)
    }
  }

  override fun showInBestPositionFor(editor: Editor) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(editor)
      return
    }

    val id = editor.getTextControlId()
    // An editor without a text control id cannot be addressed by the client, so the popup is not
    // shown at all.
    if (id == null) return
    val position = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
    if (position == null) {
      trySetContext(BePopupPositionEditorContext(id))
      show(editor.getContentComponent())
      return
    }
    // The stored anchor is a visual position; it is sent as a logical line and column with
    // leansForward, so the client anchors it to the text.
    val logicalPo = editor.visualToLogicalPosition(position)
    val anchor = BeEditorAnchor(logicalPo.line, logicalPo.column, logicalPo.leansForward)
    trySetContext(BePopupPositionEditorAnchorContext(anchor, id))
    show(editor.getContentComponent())
  }

  override fun showInScreenCoordinates(owner: Component, point: Point) {
    if (isOriginalWithReflection) {
      super.showInScreenCoordinates(owner, point)
      return
    }
    // Raw screen coordinates are sent unchanged.
    trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
    show(owner)
  }

  override fun showInFocusCenter() {
    if (isOriginalWithReflection) {
      return super.showInFocusCenter()
    }
    trySetContext(BePopupPositionFocusContext())
    // Positioned at the client's focus; the locally focused component only becomes the owner.
    show(WindowManager.getInstance().getFocusedComponent(project))
  }

  override fun showImpl(builder: PopupShowOptionsBuilder) {
    if (isOriginalWithReflection) {
      super.showImpl(builder)
    }
    val popupShowOptions = builder.build()

    // Anchors to the owner when it has a session id and an owner anchor; otherwise screenX and
    // screenY are used.
    val ownerId = ConverterStorage.getComponentId(popupShowOptions.owner, settings.session)
    val anchor1 = popupShowOptions.ownerAnchor
    if (ownerId != null && anchor1 != null) {
      val point = BePopupRelativePoint(UIElementId(ownerId.toString()), anchor1.toBeComponentAnchor(), popupShowOptions.popupAnchor.toBeComponentAnchor())
      trySetContext(BePopupPositionComponentContext(point))
    } else {
      trySetContext(BePopupPositionScreenPointContext(popupShowOptions.screenX, popupShowOptions.screenY))
    }
    show(popupShowOptions.owner)
  }

  override fun show(owner: Component) {
    // Routes to the nullable overload, where all show paths meet.
    show(owner as Component?)
  }

  internal fun show(owner: Component?) {
    // Listeners are notified before the model exists or is published.
    settings.popupListeners.forEach { it?.beforeShown(LightweightWindowEvent(this)) }

    // Lives until the removal callback terminates it. It scopes the stored window, the result
    // advice, modality pumping and the removal advice.
    val lifetimeDefinition = Lifetime.Eternal.createNested()

    settings.setOwner(owner)

    // The model is built from the settings as they are at this moment, including the position
    // context chosen earlier.
    popupModel = settings.getBeModel(lifetimeDefinition, this, popupContentProvider)


    // Marks the content component with a client property set to true, under a key obtained from
    // decryptString.
    this.getContent().putClientProperty(decryptString(1903529610 - 28086, -1903529610 + 20404, 85239824453555L.toInt()), true)

    // Captured once, used both for protocol pumping and for running the removal callback.
    val modality = ModalityState.current()

    // For a local session nothing is published, but loaded and resize still fire on the model
    // below.
    if (!settings.session.isLocal) {
      val session = settings.session
      val uiModel = BackendPopupModelHost.getInstance(session).uiModel

      // Only a focusable popup shown to the controlling client gets a backend window stored
      // against its model.
      val withFocus = settings.focusable && session.isController
      if (withFocus) {
        ConverterStorage.getInstance(session).storeComponent(
          BackendPopupWindow(ComponentUtil.getWindow(owner)), popupModel!!, lifetimeDefinition
        )
        // On a CLOSE result, the window stored for this popup is looked up by the model's dataId,
        // or by popupId if dataId is empty, and disposed.
        popupModel!!.result.advise(lifetimeDefinition) { result: DialogResult ->
          if (result == DialogResult.CLOSE) {
            val dataId = popupModel!!.dataId.valueOrNull ?: popupId
            getPopupWindow(dataId, session)?.dispose()
          }
        }
      }

      val logger = Logger.getInstance(BackendBeAbstractPopup::class.java)
      logger.trace(decryptString(1903529610 - 28089, -1903529610 + 5076, 85239824453555L.toInt()) + popupId +
                   decryptString(1903529610 - 28090, -1903529610 + 5834, 85239824453555L.toInt()) + session.clientId)

      // Lets the model's protocol traffic be processed in the modality captured above.
      PermittedModalityProtocolEntities.getInstance().setModalityForPumping(lifetimeDefinition, popupModel!!, modality)


      // Adding the model under popupId publishes it to the client; removing the entry is how a
      // close from the client arrives.
      uiModel.activePopups[popupId] = popupModel!!
      uiModel.activePopups.adviseRemoveItem(lifetimeDefinition, popupId, modality) { _: BeAbstractPopup ->
        val removeLogger = Logger.getInstance(BackendBeAbstractPopup::class.java)
        removeLogger.trace(decryptString(1497081540 - 25460, 1497081540 - 42687, 102049920019463L.toInt()) + popupId +
                           decryptString(1497081540 - 25453, -1497081540 + 25195, 102049920019463L.toInt()) + session.clientId)
        // The model is cleared before cancel, so cancel's write of CANCEL finds no model and sends
        // nothing back for a popup the client already removed.
        setOk(settings.ok)
        popupModel = null
        BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          Logger.getInstance(BackendBeAbstractPopup::class.java)
            .trace(decryptString(-451405080 - 31167, 451405080 + 13176, 8267360603768L.toInt()) + session.clientId)
          // Terminating first drops every subscription made under this lifetime before cancel and
          // the final runnable run.
          lifetimeDefinition.terminate()
          cancel()
          popupContentProvider.getFinalRunnable()?.run()
        }
      }
    }
    // beforeShow runs only for the controlling client.
    if (settings.session.isController) beforeShow()
    if (isOriginalWithReflection) {
      reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
    }
    // loaded fires before the first resize, which always uses the default size here; setSize can
    // send an explicit size later.
    popupModel!!.loaded.fire()
    popupModel!!.resize.fire(BeControlSizes.defaultSize)

    // The content never sits in a local showing window, so it is marked as showing and given the
    // owner as foster parent.
    UIUtil.markAsShowing(getContent(), true)
    UIUtil.setFosterParent(getContent(), owner)
    (SwingUtilities.getWindowAncestor(this.component) as? JWindow)?.rootPane
      ?.putClientProperty(decryptString(1903529610 - 28075, 1903529610 - 12929, 85239824453555L.toInt()), this)
    // Flags are set last, so isVisible() stays false while the show steps are still running.
    isShown = true
    isVisible = true
  }


  companion object {
    /**
     * Seven-entry mask cycled by unmask: character i is XORed with the segment key XOR
     * SEGMENT_MASK[i % 7].
     */
    private val SEGMENT_MASK = intArrayOf(64, 113, 27, 52, 87, 42, 27)

    /**
     * 256-entry table indexed by the low byte of a stored string's first char; the result is the
     * shift subtracted from both rolling keys in decryptString.
     */
    private val STRING_KEYS = intArrayOf(
      99, 24, 241, 172, 74, 144, 225, 156, 107, 160, 145, 48, 157, 79, 199, 203,
      42, 52, 187, 76, 70, 209, 18, 61, 5, 35, 242, 78, 251, 59, 68, 178,
      28, 106, 66, 44, 185, 141, 244, 181, 113, 133, 45, 117, 49, 193, 15, 100,
      249, 122, 195, 77, 33, 216, 208, 143, 218, 57, 151, 85, 159, 119, 14, 176,
      211, 103, 130, 69, 214, 7, 246, 173, 194, 50, 140, 20, 98, 8, 112, 87,
      237, 73, 174, 135, 252, 90, 93, 12, 146, 186, 196, 228, 184, 220, 54, 40,
      238, 3, 136, 75, 123, 4, 64, 139, 142, 118, 247, 0, 254, 207, 163, 226,
      17, 149, 153, 30, 95, 56, 11, 167, 201, 152, 162, 147, 202, 39, 192, 227,
      190, 217, 29, 210, 215, 13, 230, 232, 166, 169, 55, 2, 114, 116, 125, 183,
      27, 239, 250, 53, 31, 170, 86, 168, 22, 120, 43, 89, 51, 138, 67, 38,
      179, 62, 165, 248, 235, 198, 110, 111, 224, 124, 155, 253, 234, 97, 243, 223,
      231, 154, 23, 127, 109, 21, 240, 104, 158, 102, 132, 88, 161, 128, 134, 105,
      41, 129, 171, 94, 131, 255, 115, 6, 26, 245, 80, 71, 10, 16, 47, 1,
      205, 81, 121, 175, 60, 150, 58, 101, 91, 36, 126, 46, 84, 72, 180, 137,
      92, 219, 83, 188, 213, 37, 236, 197, 229, 221, 108, 82, 189, 191, 34, 204,
      177, 65, 164, 19, 63, 206, 96, 233, 200, 148, 222, 25, 9, 182, 212, 32,
    )

    /**
     * Filled once when the companion initialises; decryptString indexes into it.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Lazily filled cache, so each of the 38 entries is worked out at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(38)

    private val idCounter = AtomicInteger()

    /**
     * Returns null when nothing is stored under that data id or the stored component is not a
     * Window.
     */
    fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? =
      ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window

    // Each packed blob holds segments: the first has a fixed length, every further one is prefixed by its length char.
    private fun unpackStrings(): Array<String?> {
      // count runs across both blobs, so segments from the second blob follow those of the first
      // in one array.
      val strings = arrayOfNulls<String>(38)
      var count = 0
      for ((blob, firstLength, key) in listOf(Triple("", 8, 116), Triple("", 13, 51))) {
        var length = firstLength
        var pos = -1
        while (true) {
          // pos starts at -1, so the first segment begins at 0; later, this increment skips the
          // length char. Example: with a first length of 8, chars 0 to 7 form the segment, char 8
          // holds the next length, and the next segment starts at 9.
          pos++
          strings[count++] = unmask(blob.substring(pos, pos + length), key)
          pos += length
          if (pos >= blob.length) break
          length = blob[pos].code
        }
      }
      return strings
    }

    private fun unmask(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor SEGMENT_MASK[i % 7])).toChar()
      }
      // Interned, so equal results share one instance.
      return String(chars).intern()
    }

    private fun decryptString(first: Int, second: Int, methodKey: Int): String {
      // The index is kept to 16 bits and also selects the cache slot in decryptedStrings.
      val index = (first xor methodKey xor 0x2f74) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = STRING_KEYS[chars[0].code and 0xff]
      val seed = second xor methodKey
      // The seed's low byte feeds even positions and its second byte feeds odd ones, each minus
      // the table shift and wrapped into 0..255: a low byte of 10 with a shift of 20 gives 246.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by three bits within a byte, so 0x01 becomes 0x20, and then
          // XORed with the char just produced; every output char depends on the one two places
          // before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  /**
   * Sends the width and height unchanged as a custom control size.
   */
  private fun Dimension.toBeControlSize(): BeControlSize = BeControlSizeCustom(width, height)

  override fun canShow(): Boolean {

    if (isOriginalWithReflection) {
      return super.canShow()
    }
    // No local checks apply outside reflection mode, so showing is always allowed.
    return true
  }

  override fun getContent(): JComponent {
    if (isOriginalWithReflection) {
      return super.getContent()
    }
    // Outside reflection mode the content is the provider's initial content; show and the size
    // fallbacks read it through this method.
    return popupContentProvider.getInitialContent()
  }

  override fun showCenteredInCurrentWindow(project: Project) {
    if (isOriginalWithReflection) {
      super.showCenteredInCurrentWindow(project)
    }
    // Positioned against the project's active window on the client, while the project's current
    // window becomes the owner.
    trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
    show(AbstractPopup.getCurrentWindow(project) as Component?)
  }


  /**
   * The first context wins: once showImpl stores a component context, later calls from the show
   * paths leave it untouched.
   */
  private fun trySetContext(popupContext: BePopupPositionContext) {
    if (settings.context == null) {
      settings.context = popupContext
    }
  }

  override fun setSize(size: Dimension) {
    if (isOriginalWithReflection) {
      super.setSize(size)
    }
    // Always recorded in settings; a resize is pushed only for a Lux provider whose model is live,
    // using the default size when settings hold none.
    settings.setSize(size)

    if (popupContentProvider !is BeLuxPopupContentProvider) {
      return
    }


    (popupModel ?: return).resize
      .fire(settings.size?.toBeControlSize()
            ?: BeControlSizes.defaultSize)
  }


  override fun getSize(): Dimension {
    // An explicit settings size comes first, then the base size, and last the preferred size of
    // the provider's initial content.
    return settings.size ?: super.getSize() ?: popupContentProvider.getInitialContent().preferredSize
  }


  override fun cancel(e: InputEvent?) {
    // Reports CANCEL to the client before the base cancel runs; after the removal callback
    // popupModel is null and nothing is sent.
    popupModel?.result?.set(DialogResult.CANCEL)
    // The stacking dispatcher is only touched when an application instance exists.
    if (ApplicationManager.getApplication() != null) {
      StackingPopupDispatcher.getInstance().onPopupHidden(this)
    }

    super.cancel(e)

  }

  override fun pack(autoBounds: Boolean, packInCenter: Boolean) {
    if (isOriginalWithReflection) {
      super.pack(autoBounds, packInCenter)
    }
    // Always requests the default size; no measured size is sent.
    popupModel?.resize?.fire(BeControlSizes.defaultSize)
  }

  override fun dispose() {
    // The guard makes repeated dispose calls return at once.
    if (isDisposed) return

    // CLOSE is written first so the result advice from show disposes the stored popup window;
    // cancel then writes CANCEL.
    popupModel?.result?.set(DialogResult.CLOSE)
    cancel(null)
    isDisposed = true
    // Undoes the showing mark set in show.
    UIUtil.markAsShowing(this.getContent(), false)
    isShown = false
    isVisible = false
    val session = settings.session

    if (session.isRemote && !isDisposed) {
      BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
    }

    super.dispose()

  }

  override fun isDisposed(): Boolean {
    if (isOriginalWithReflection) {
      return super.isDisposed()
    }
    // Outside reflection mode, only this class's own flag, set by dispose, is reported.
    return isDisposed
  }

  override fun getBestPositionFor(dataContext: DataContext): Point {
    if (isOriginalWithReflection) {
      return super.getBestPositionFor(dataContext)
    } else {
      // Outside reflection mode, placement goes through the position context, so this returns the
      // origin.
      return Point()
    }
  }

  override fun removeListener(listener: JBPopupListener) {
    super.removeListener(listener)
    // Mirrors addListener so settings stop firing to this listener.
    settings.popupListeners.remove(listener)
  }

  override fun isFocused(): Boolean {
    if (isOriginalWithReflection) {
      return super.isFocused()
    } else {
      // Outside reflection mode the popup never reports itself as focused.
      return false
    }
  }

  override fun moveToFitScreen() {
    if (isOriginalWithReflection) {
      // Outside reflection mode, nothing is moved here.
      return super.moveToFitScreen()
    }
  }

  override fun isNativePopup(): Boolean {
    if (isOriginalWithReflection) {
      return super.isNativePopup()
    }
    // Outside reflection mode this is never a native popup.
    return false
  }

  /**
   * Does nothing in this class; open so subclasses can override it.
   */
  open fun setShowHints(show: Boolean) {

  }


}
