/*
 * Lets project view nodes on the thin client be dragged, and turns a drag that ends outside the
 * IDE window without a successful drop into a backend request that copies those items to the
 * client file system. startDragging packs the selected nodes' name and ids into a drag bean,
 * getName supplies the drag label for project view items or for local files, and dragDropEnd
 * checks the drop location on the EDT before sending the request to the backend off the UI thread.
 * Drag labels come from the bundle through keys that the companion object decodes on first use and
 * caches.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Only checks that something is selected, so startDragging can still refuse when no selected
   * object is a ThinClientProjectViewNode or none of them has an id.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean =
    pane.selectedUserObjects.any()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (selectedNodes.isEmpty()) return null

    // The drag label uses the first selected node's name even when several nodes are dragged.
    val name = selectedNodes.first().name
    // Nodes without an id are dropped silently: with three nodes selected and one lacking an id,
    // the bean carries two ids.
    val ids = selectedNodes.mapNotNull { it.id }
    if (ids.isNotEmpty()) {
      return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
    }
    return null
  }

  /**
   * Any other attached object type gets no label, so the result is null.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    // A successful drop was handled by its target, so only drops no target accepted go on to the
    // copy logic.
    if (dropEvent.dropSuccess) return
    // Only drags of project view items can be copied out, so local files dragged through here are
    // ignored.
    val projectViewItems = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    // Reading Swing geometry needs the EDT, and launching in the binding's lifetime scope ties the
    // work to the pane's binding.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point: Point = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // convertPointFromScreen changes point in place, turning screen coordinates into root pane
      // coordinates so that contains can test it against the pane's own bounds.
      SwingUtilities.convertPointFromScreen(point, rootPane)
      // A release inside the window counts as not leaving the IDE, so nothing is copied to the
      // client file system.
      if (rootPane.contains(point)) {
        return@launch
      }
      val action = createProjectViewToClientFsDndRequest(projectViewItems)
      // The backend request runs on the Default dispatcher so the EDT is not held while it is
      // scheduled.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(action, pane)
      }
    }
  }

  /**
   * Always a Copy with no ordering, so the backend items are duplicated to the client and never
   * moved.
   */
  internal fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems):
    AbstractRdProjectViewDndAction = DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)

  /**
   * Builds the drag label for files dragged from the local file system, read from the
   * transferable's Java file list flavor.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val filesTransferable = data.filesTransferable
    val flavor = DataFlavor.javaFileListFlavor
    // A missing transferable, an unsupported flavor or a failed read all end as null, which the
    // label logic treats like an empty list.
    val files = if (filesTransferable != null && filesTransferable.isDataFlavorSupported(flavor)) {
      try {
        @Suppress("UNCHECKED_CAST")
        filesTransferable.getTransferData(flavor) as? List<File>
      }
      catch (e: UnsupportedFlavorException) {
        null
      }
      catch (e: IOException) {
        null
      }
    }
    else null

    // No files gives a fixed message; otherwise the message gets the first file's name and the
    // count of the rest, so three files pass the first name and 2.
    return when {
      files.isNullOrEmpty() -> PlatformFrontendSplitBundle.message(decryptString(1797165525, -1797168560, 1797182193))
      else -> PlatformFrontendSplitBundle.message(decryptString(1797165530, 1797183059, 1797182193),
                                                  files.first().name, files.size - 1)
    }
  }

  companion object {
    // Bundle keys are kept encrypted and decoded on first use.
    private val encryptedStrings: Array<String?>
    /**
     * Holds each decoded key by index; both arrays have ten slots, so every index used must be
     * below ten.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      // The second call keeps filling from the count the first call returned, so its strings
      // follow the first call's strings in the array.
      count = unpackChunks("", 4, 61, strings, count)
      unpackChunks("", 41, 118, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    // Each chunk is followed by a char holding the length of the next chunk.
    private fun unpackChunks(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      // Starting at -1 lets the increment at the top of the loop put the first chunk at 0, and on
      // later passes that increment steps over the length char.
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          // The mask repeats every seven chars and is xored with the per-call key before being
          // applied.
          val mask = when (index % 7) {
            0 -> 49
            1 -> 18
            2 -> 3
            3 -> 112
            4 -> 62
            5 -> 85
            else -> 13
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        target[count++] = String(chars).intern()
        offset += chunkLength
        // Stops once the offset reaches the end of the blob, so the last chunk has no length char
        // after it.
        if (offset >= blob.length) return count
        chunkLength = blob[offset].code
      }
    }

    private fun decryptString(id: Int, keyBits: Int, salt: Int): String {
      // The slot is computed by xoring id, salt and a constant and keeping the low 16 bits; the
      // result must be a valid array index.
      val index = (id xor salt xor 0x4323) and 0xffff
      // Each slot is decoded once and then served from the cache.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first char picks the shift from a fixed table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 184; 1 -> 146; 2 -> 132; 3 -> 173; 4 -> 73; 5 -> 141; 6 -> 234; 7 -> 9
          8 -> 133; 9 -> 20; 10 -> 129; 11 -> 12; 12 -> 38; 13 -> 29; 14 -> 149; 15 -> 219
          16 -> 152; 17 -> 48; 18 -> 150; 19 -> 255; 20 -> 224; 21 -> 79; 22 -> 32; 23 -> 130
          24 -> 109; 25 -> 97; 26 -> 143; 27 -> 86; 28 -> 223; 29 -> 229; 30 -> 191; 31 -> 125
          32 -> 157; 33 -> 89; 34 -> 45; 35 -> 148; 36 -> 74; 37 -> 44; 38 -> 136; 39 -> 186
          40 -> 122; 41 -> 96; 42 -> 233; 43 -> 75; 44 -> 14; 45 -> 245; 46 -> 208; 47 -> 171
          48 -> 253; 49 -> 68; 50 -> 156; 51 -> 222; 52 -> 230; 53 -> 105; 54 -> 158; 55 -> 72
          56 -> 107; 57 -> 214; 58 -> 77; 59 -> 35; 60 -> 205; 61 -> 50; 62 -> 101; 63 -> 121
          64 -> 170; 65 -> 196; 66 -> 59; 67 -> 138; 68 -> 92; 69 -> 64; 70 -> 209; 71 -> 221
          72 -> 167; 73 -> 4; 74 -> 120; 75 -> 41; 76 -> 99; 77 -> 199; 78 -> 175; 79 -> 217
          80 -> 91; 81 -> 225; 82 -> 195; 83 -> 183; 84 -> 42; 85 -> 127; 86 -> 1; 87 -> 250
          88 -> 28; 89 -> 88; 90 -> 118; 91 -> 153; 92 -> 21; 93 -> 84; 94 -> 178; 95 -> 26
          96 -> 155; 97 -> 76; 98 -> 176; 99 -> 145; 100 -> 197; 101 -> 18; 102 -> 235; 103 -> 126
          104 -> 169; 105 -> 27; 106 -> 162; 107 -> 87; 108 -> 198; 109 -> 137; 110 -> 134; 111 -> 8
          112 -> 161; 113 -> 3; 114 -> 58; 115 -> 241; 116 -> 5; 117 -> 144; 118 -> 201; 119 -> 25
          120 -> 181; 121 -> 194; 122 -> 33; 123 -> 166; 124 -> 104; 125 -> 203; 126 -> 246; 127 -> 63
          128 -> 238; 129 -> 142; 130 -> 179; 131 -> 174; 132 -> 248; 133 -> 140; 134 -> 165; 135 -> 182
          136 -> 36; 137 -> 49; 138 -> 206; 139 -> 251; 140 -> 95; 141 -> 69; 142 -> 53; 143 -> 187
          144 -> 108; 145 -> 78; 146 -> 55; 147 -> 192; 148 -> 254; 149 -> 115; 150 -> 46; 151 -> 213
          152 -> 139; 153 -> 37; 154 -> 10; 155 -> 249; 156 -> 7; 157 -> 62; 158 -> 202; 159 -> 90
          160 -> 6; 161 -> 61; 162 -> 43; 163 -> 160; 164 -> 159; 165 -> 94; 166 -> 102; 167 -> 52
          168 -> 22; 169 -> 106; 170 -> 124; 171 -> 116; 172 -> 239; 173 -> 117; 174 -> 128; 175 -> 151
          176 -> 227; 177 -> 172; 178 -> 80; 179 -> 210; 180 -> 100; 181 -> 39; 182 -> 185; 183 -> 23
          184 -> 193; 185 -> 31; 186 -> 216; 187 -> 240; 188 -> 168; 189 -> 218; 190 -> 70; 191 -> 17
          192 -> 30; 193 -> 154; 194 -> 67; 195 -> 40; 196 -> 211; 197 -> 65; 198 -> 188; 199 -> 190
          200 -> 82; 201 -> 242; 202 -> 204; 203 -> 11; 204 -> 2; 205 -> 177; 206 -> 220; 207 -> 252
          208 -> 114; 209 -> 135; 210 -> 60; 211 -> 56; 212 -> 237; 213 -> 228; 214 -> 231; 215 -> 123
          216 -> 71; 217 -> 57; 218 -> 66; 219 -> 212; 220 -> 131; 221 -> 180; 222 -> 244; 223 -> 189
          224 -> 81; 225 -> 34; 226 -> 47; 227 -> 98; 228 -> 93; 229 -> 51; 230 -> 16; 231 -> 200
          232 -> 163; 233 -> 13; 234 -> 119; 235 -> 236; 236 -> 215; 237 -> 226; 238 -> 54; 239 -> 19
          240 -> 147; 241 -> 207; 242 -> 103; 243 -> 243; 244 -> 112; 245 -> 232; 246 -> 164; 247 -> 85
          248 -> 110; 249 -> 83; 250 -> 24; 251 -> 111; 252 -> 0; 253 -> 113; 254 -> 247
          else -> 15
        }
        // The low byte of keyBits xor salt seeds the even-position key and the next byte seeds the
        // odd-position key, each lowered by the shift and wrapped into 0..255.
        val mixed = keyBits xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and mixed with the char just
            // decoded, so each char depends on every earlier char of the same parity and decoding
            // must run from the start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
