/*
 * Routes dialogs that the host IDE opens to the connected client through the UI automation
 * protocol model. show builds a BeDialog model for the dialog's content pane. Modal dialogs in
 * non-controller sessions go to tryProcessModalDialog, where BackendFeelLuckyUiHelper decides
 * whether to accept, cancel, refuse or forward them. Other dialogs are added to activeDialogs, and
 * the calling thread pumps the IDE event queue until the client removes them. As a ClassExtension
 * keyed by dialog class, the registry supplies the per-class RdModalDialogAction that silentAccept
 * runs; messages come from string tables decoded lazily per slot.
 */
package com.jetbrains.rdserver.ui.dialogs

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.DialogWrapperPeer
import com.intellij.openapi.util.ClassExtension
import com.intellij.util.containers.CollectionFactory
import com.jetbrains.ide.model.uiautomation.BeDialog
import com.jetbrains.ide.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.ide.model.uiautomation.getUIAutomationInteractionModel
import com.jetbrains.rd.ide.model.DialogComponentId
import com.jetbrains.rd.ide.model.RdModalDialogStep
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rdserver.core.RemoteProjectSession
import com.jetbrains.rdserver.requests.BackendPatchEngine
import com.jetbrains.rdserver.ui.BackendNotificationsHost
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.ModalDialogSilentOption
import com.jetbrains.rdserver.ui.modalDialogs.DialogConverter
import java.util.concurrent.CompletableFuture
import javax.swing.JComponent

/**
 * The private constructor leaves the companion's instance as the only object. The extension point
 * name passed to ClassExtension comes from stringAt, so the companion's string tables must be
 * filled before instance is created.
 */
class HostDialogsRegistry private constructor() : ClassExtension<RdModalDialogAction<*>>(
  stringAt(1511368170 + (-12645).toChar().code, -1511368170 - (-19372).toChar().code, 57426496319211L.toInt())
) {
  /**
   * Keyed by dialog control id. tryShowModal stores a model the first time it sees an id and
   * removes it when the same id arrives again, so repeated calls for one id alternate between
   * sending a new dialog and applying an update.
   */
  private val beModalDialogs: MutableMap<String, BeDialog> = CollectionFactory.createSmallMemoryFootprintMap()

  companion object {
    // Per-character masks applied to the packed string literals
    private val STRING_MASK = intArrayOf(101, 109, 80, 101, 114, 22, 97)
    private val COMPANION_STRING_MASK = intArrayOf(126, 44, 62, 2, 65, 49, 83)

    // Substitution tables choosing the decoding shift from a string's first character
    private val STRING_SHUFFLE = intArrayOf(
      151, 16, 88, 154, 158, 157, 240, 143, 31, 147, 201, 252, 15, 198, 189, 226,
      246, 203, 51, 34, 90, 175, 91, 249, 44, 205, 178, 26, 165, 152, 254, 59,
      101, 197, 250, 92, 39, 225, 212, 99, 42, 137, 52, 96, 109, 215, 167, 153,
      176, 202, 45, 232, 193, 133, 23, 114, 124, 245, 169, 120, 80, 142, 18, 69,
      86, 30, 89, 1, 14, 7, 229, 168, 38, 161, 209, 116, 5, 48, 105, 25,
      97, 63, 207, 171, 107, 98, 11, 103, 71, 37, 166, 6, 208, 186, 35, 33,
      13, 108, 85, 60, 73, 129, 74, 255, 72, 172, 210, 20, 138, 156, 239, 211,
      43, 70, 68, 141, 106, 54, 56, 164, 159, 113, 199, 231, 67, 204, 77, 118,
      241, 27, 179, 247, 163, 47, 187, 218, 82, 230, 134, 216, 19, 61, 145, 29,
      149, 104, 214, 244, 32, 174, 40, 10, 180, 220, 253, 135, 41, 3, 93, 243,
      206, 110, 160, 148, 185, 238, 83, 117, 2, 182, 76, 4, 144, 62, 136, 17,
      233, 21, 12, 87, 224, 177, 28, 196, 223, 112, 128, 94, 235, 234, 0, 64,
      150, 173, 49, 221, 242, 162, 102, 55, 131, 127, 219, 227, 170, 22, 84, 192,
      122, 65, 111, 57, 100, 222, 115, 75, 53, 184, 146, 50, 200, 58, 181, 95,
      66, 228, 190, 194, 9, 8, 188, 191, 78, 213, 126, 251, 237, 36, 248, 24,
      125, 140, 119, 132, 155, 130, 79, 217, 236, 139, 195, 46, 81, 183, 123, 121,
    )
    private val COMPANION_STRING_SHUFFLE = intArrayOf(
      204, 33, 169, 19, 36, 238, 221, 153, 196, 190, 57, 179, 99, 205, 247, 174,
      131, 80, 24, 177, 17, 77, 188, 20, 161, 10, 215, 211, 104, 26, 250, 69,
      32, 252, 194, 233, 146, 62, 160, 54, 121, 207, 79, 230, 236, 75, 240, 134,
      206, 118, 235, 119, 112, 117, 178, 70, 63, 126, 137, 130, 129, 222, 15, 241,
      2, 96, 39, 225, 50, 213, 65, 127, 61, 226, 91, 157, 72, 203, 113, 34,
      163, 124, 76, 218, 1, 166, 5, 4, 71, 37, 59, 180, 98, 60, 185, 150,
      116, 197, 49, 43, 248, 154, 83, 3, 195, 255, 90, 13, 78, 8, 7, 30,
      132, 52, 55, 165, 228, 87, 234, 170, 184, 191, 42, 217, 100, 244, 109, 86,
      44, 97, 94, 209, 16, 242, 9, 181, 162, 210, 115, 105, 148, 143, 11, 144,
      231, 64, 246, 68, 48, 67, 251, 18, 212, 168, 199, 182, 189, 138, 173, 145,
      201, 192, 102, 141, 106, 187, 14, 38, 220, 159, 22, 53, 82, 243, 183, 245,
      88, 232, 219, 128, 114, 175, 93, 171, 81, 229, 135, 120, 123, 92, 21, 176,
      202, 125, 23, 142, 84, 237, 249, 35, 6, 85, 239, 147, 198, 140, 95, 41,
      208, 31, 47, 200, 122, 101, 155, 111, 46, 28, 253, 139, 0, 12, 158, 107,
      216, 172, 27, 156, 74, 45, 151, 56, 133, 224, 29, 186, 73, 223, 164, 167,
      152, 51, 136, 108, 227, 254, 110, 40, 103, 214, 149, 25, 58, 89, 193, 66,
    )

    // Filled in two unpack passes; the second starts at the index the first returns, so both runs
    // land in consecutive slots of one table.
    private val packedStrings: Array<String?> = arrayOfNulls<String>(16).also {
      val next = unpackStrings("", 39, 62, STRING_MASK, it, 0)
      unpackStrings("", 45, 63, STRING_MASK, it, next)
    }
    private val stringCache = arrayOfNulls<String>(16)
    // Holds the two companion messages, filled in a single pass from slot 0.
    private val companionPackedStrings: Array<String?> = arrayOfNulls<String>(2).also {
      unpackStrings("", 5, 22, COMPANION_STRING_MASK, it, 0)
    }
    private val companionStringCache = arrayOfNulls<String>(2)

    // Declared after the tables and masks because the constructor reads them through stringAt
    // during companion initialization.
    val instance: HostDialogsRegistry = HostDialogsRegistry()
    val LOG: Logger = Logger.getInstance(HostDialogsRegistry::class.java)

    @Suppress("UNCHECKED_CAST")
    fun <T : DialogWrapper> getModalDialogConverter(clazz: Class<T>): RdModalDialogAction<T> {
      // The generic cast is unchecked; only a null from forClass, meaning no action is registered
      // for the class or its supertypes, reaches the throw below.
      val converter = instance.forClass(clazz) as? RdModalDialogAction<T>
      converter?.let {
        return it
      }
      // The message is followed by the dialog class, so a missing registration surfaces in
      // silentAccept as a RuntimeException naming that class.
      throw RuntimeException(companionStringAt(1766561460 + (-11375).toChar().code, -1766561460 - (-19914).toChar().code,
                                               50240760829615L.toInt()) + clazz)
    }

    // stringAt and companionStringAt share decodeString and differ only in packed table, cache,
    // shuffle table and index mask.
    private fun stringAt(slot: Int, salt: Int, key: Int): String =
      decodeString(packedStrings, stringCache, STRING_SHUFFLE, 0xffff9a6e.toInt(), slot, salt, key)

    private fun companionStringAt(slot: Int, salt: Int, key: Int): String =
      decodeString(companionPackedStrings, companionStringCache, COMPANION_STRING_SHUFFLE, 0xffffbceb.toInt(), slot, salt, key)

    // Splits a packed literal into length-prefixed chunks and removes the per-character mask from each chunk.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, mask: IntArray, target: Array<String?>, start: Int): Int {
      // index is the next slot to fill and is returned so a caller can continue the same table;
      // offset walks the packed text chunk by chunk.
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // The mask index cycles through the seven mask entries, so character 7 of a chunk reuses
          // mask[0] combined with the same key.
          chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        // Each chunk after the first is preceded by one character whose code is that chunk's
        // length, read on the next two lines.
        if (offset >= packed.length) return index
        length = packed[offset].code
        offset++
      }
    }

    // Decodes the packed string of the given slot on first use and caches the result.
    private fun decodeString(packed: Array<String?>, cache: Array<String?>, shuffle: IntArray, indexMask: Int,
                             slot: Int, salt: Int, key: Int): String {
      // Only the low 16 bits of the mixed value are used, and they must fall inside the table size
      // or the array access below throws.
      val index = (slot xor key xor indexMask) and 0xffff
      if (cache[index] == null) {
        val chars = packed[index]!!.toCharArray()
        // The shift is taken from the still-encoded first character, so it is known before any
        // character is decoded.
        val shift = shuffle[chars[0].code and 0xff]
        val seed = salt xor key
        // Even and odd characters use separate 8-bit keys taken from the low and high bytes of
        // salt xor key, each lowered by shift and wrapped into 0..255.
        var low = (seed and 0xff) - shift
        if (low < 0) low += 256
        var high = ((seed and 0xffff) ushr 8) - shift
        if (high < 0) high += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor low).toChar()
            // After each step the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character. For example, with low 0x81 the rotation gives 0x30 before the
            // xor, so each character depends on the previous one of the same parity.
            low = (((low ushr 3) or (low shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the slot return the stored string without
        // decoding again.
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }
  }

  /**
   * Returns a future that completes when the dialog is finished on the client, or an already
   * completed future when nothing is waited for.
   */
  fun show(peer: DialogWrapperPeer, dialogWrapper: DialogWrapper, session: RemoteProjectSession): CompletableFuture<*>? {
    val stringKey = 74353769067627L.toInt()
    // A dialog without a content pane is not forwarded at all.
    val contentPane = peer.contentPane ?: return CompletableFuture.completedFuture(null)

    // Nested in the dialog's disposable, so disposing the dialog also ends everything bound to
    // this lifetime.
    val lifetime = defineNestedLifetime(dialogWrapper.disposable)
    val second = CompletableFuture<Any>()
    val model = DialogConverter().tryGetDialogModel(peer, dialogWrapper, contentPane as? JComponent, lifetime, second)

    // This branch returns without pumping events, and model may still be null; tryShowModal
    // handles the null case.
    if (peer.isModal && !session.isController) {
      return tryProcessModalDialog(dialogWrapper, session, lifetime, LOG, model)
    }

    // Non-modal dialogs and controller sessions need a model, because the wait loop below would
    // otherwise never end.
    if (model == null) {
      BackendNotificationsHost.showNotImplementedNotification(session, stringAt(704763390 - 10235, 704763390 - 21054, stringKey))
      return CompletableFuture.completedFuture(null)
    }

    val uInteractionModel = getUInteractionModel(session)
    uInteractionModel.activeDialogs.add(model)
    // adviseUntil stops listening once the listener returns true, which happens on the first
    // removal of this model.
    uInteractionModel.activeDialogs.adviseUntil(lifetime, showListener(model, lifetime, second))

    // Pump the event queue until the dialog has a result
    var sleepTimes = 0L
    // flushQueue dispatches pending events so the UI keeps working while this thread blocks. The
    // first 100 rounds only yield; after that the sleep grows by one millisecond per hundred
    // rounds, for example 2 ms when the counter reaches 250.
    while (true) {
      IdeEventQueue.getInstance().flushQueue()
      if (second.isDone) return second

      if (sleepTimes++ < 100) {
        Thread.yield()
      }
      else {
        Thread.sleep(sleepTimes / 100)
      }
    }

    return second
  }

  // Stops listening and completes the dialog once it is removed from the active dialogs
  private fun showListener(model: BeDialog, lifetime: LifetimeDefinition, future: CompletableFuture<Any>): (Any?) -> Boolean = { event ->
    val removed = event is IViewableList.Event.Remove<*> && event.oldValue == model
    if (removed) {
      // Terminating before completing ends the subscriptions tied to the dialog before show's loop
      // sees the future done and returns.
      lifetime.terminate()
      future.complete(null)
    }
    removed
  }

  /**
   * Always returns a completed future: the chosen action runs synchronously, and show does not
   * wait for the client.
   */
  private fun tryProcessModalDialog(
    dialogWrapper: DialogWrapper,
    session: RemoteProjectSession,
    lifetime: Lifetime = Lifetime.Eternal,
    logger: Logger? = null,
    model: BeDialog?,
  ): CompletableFuture<*> {
    val stringKey = 51432653409543L.toInt()
    // The cast throws if the session's app session is not a ClientAppSession.
    val backendFeelLuckyUiHelper = BackendFeelLuckyUiHelper.getInstance(session.appSession as ClientAppSession)
    when (backendFeelLuckyUiHelper.maySkipModalDialog(dialogWrapper)) {
      ModalDialogSilentOption.Accept -> silentAccept(dialogWrapper, logger, lifetime, session, model)
      ModalDialogSilentOption.Cancel -> {
        logger?.debug(stringAt(-420079350 + (-16796).toChar().code, -420079350 + 30445, stringKey))
        dialogWrapper.doCancelAction()
      }
      // In this case the dialog is neither closed nor forwarded; the user only gets a
      // notification.
      ModalDialogSilentOption.SilentForbidden -> {
        BackendNotificationsHost.showNotImplementedNotification(session, stringAt(-420079350 + (-16809).toChar().code,
                                                                                  420079350 - (-8229).toChar().code, stringKey))
      }
      ModalDialogSilentOption.Show -> {
        // The Boolean result of tryShowModal is ignored here.
        tryShowModal(model, session)
      }
    }
    return CompletableFuture.completedFuture(null)
  }

  /**
   * Returns true only when there is no model. An empty control id triggers a notification but
   * still continues with the empty string as the key.
   */
  private fun tryShowModal(model: BeDialog?, session: RemoteProjectSession): Boolean {
    val stringKey = 30592804051863L.toInt()
    if (model == null) {
      BackendNotificationsHost.showNotImplementedNotification(session, stringAt(247984440 + 20666, -247984440 - 22497, stringKey))
      return true
    }
    if (model.controlId.value.isEmpty()) {
      BackendNotificationsHost.showNotImplementedNotification(session, stringAt(247984440 + 20669, -247984440 - 23187, stringKey))
    }

    val controlId = model.controlId.value
    // On the first sight of an id, the step is sent to the client and the model is recorded. On
    // the second, the new model is applied to the recorded one and the entry is dropped, so a
    // third call starts over.
    if (!beModalDialogs.containsKey(controlId)) {
      val step = RdModalDialogStep(DialogComponentId(controlId))
      BackendPatchEngine.getInstance(session.appSession).sendUIChange(step)

      getUInteractionModel(session).modalCWMDialogs.add(model)
      beModalDialogs[controlId] = model
    }
    else {
      DialogConverter.applyModel(model, beModalDialogs[controlId]!!)
      beModalDialogs.remove(controlId)
    }
    return false
  }

  private fun getUInteractionModel(session: RemoteProjectSession): UIAutomationInteractionModel {
    return session.appSession.protocol.getUIAutomationInteractionModel()
  }

  private fun silentAccept(dialogWrapper: DialogWrapper, logger: Logger?, lifetime: Lifetime, session: RemoteProjectSession, model: BeDialog?) {
    val stringKey = 23390816184202L.toInt()
    // Throws when no action is registered for the dialog class, before the OK state is checked.
    val dialogConverter = getModalDialogConverter(dialogWrapper.javaClass)

    // A disabled OK action leaves the dialog untouched apart from the notification.
    if (!dialogWrapper.isOKActionEnabled) {
      BackendNotificationsHost.showNotImplementedNotification(session, stringAt(-424273590 - 23392,
                                                                                -424273590 - (-31978).toChar().code, stringKey))
      return
    }

    logger?.debug(stringAt(-424273590 - 23393, -424273590 - 8840, stringKey))
    // The action fills the dialog for the session; the cast throws for a session that is not a
    // ClientProjectSession.
    dialogConverter.execute(lifetime, session as ClientProjectSession, dialogWrapper)
    dialogWrapper.clickDefaultButton()
    // If the default button did not end the dialog with OK, for example because validation failed,
    // the dialog is closed with the cancel exit code so it does not stay open.
    if (dialogWrapper.isOK) return
    dialogWrapper.close(DialogWrapper.CANCEL_EXIT_CODE)
  }
}
