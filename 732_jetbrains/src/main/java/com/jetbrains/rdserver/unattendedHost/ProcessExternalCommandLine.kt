/*
 * Handles a dialog request from the command line by matching the requested name against a fixed
 * set of identifiers and opening the matching action, the plugin manager page or the full settings
 * dialog, then reporting the outcome as a CliResult. Every identifier is looked up through
 * decodeString, which reads a table that the companion's init fills once and caches each decoded
 * entry on first use. Unknown or null requests show an error dialog and return a failing result.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

class ProcessExternalCommandLine
{
	// Each branch returns CliResult.OK once its work is done, so control reaches the error path
	// below only when no branch matched, including when requestedDialog is null, since
	// decodeString never returns null.
	suspend fun ShowDialogStarter.runRequestedDialog(requestedDialog: String?): CliResult
	{
		when(requestedDialog) {
			decodeString(-362627453, 362623164, STRING_KEY.toInt()) -> {
				// Passes a second decoded identifier to invokeAction rather than the request name
				// itself.
				invokeAction(decodeString(-362627448, 362616791, STRING_KEY.toInt()))
				return CliResult.OK
			}
			decodeString(-362627454, 362632018, STRING_KEY.toInt()) -> {
				invokeAction(decodeString(-362627445, 362632083, STRING_KEY.toInt()))
				return CliResult.OK
			}
			decodeString(-362627456, 362615907, STRING_KEY.toInt()) -> {
				val appEx = application as ComponentManagerEx
				// getServiceAsync is a suspending call, which is why the whole function is
				// suspend.
				val projectManager = appEx.getServiceAsync(ProjectManager::class.java)
				// The default project serves as the settings context, so no opened project is
				// needed.
				val project = projectManager.getDefaultProject()
				val configurable = PluginManagerConfigurable()
				try
				{
					ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
				}
				finally
				{
					configurable.disposeUIResources()
				}
				return CliResult.OK
			}

			decodeString(-362627455, -362639192, STRING_KEY.toInt()) -> {
				val appEx = application as ComponentManagerEx
				val projectManager = appEx.getServiceAsync(ProjectManager::class.java)
				val project = projectManager.defaultProject
				// The array of configurable groups is spread into the vararg parameter of
				// showSettingsDialog.
				ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
				return CliResult.OK
			}

			decodeString(-362627451, 362641595, STRING_KEY.toInt()) -> {
				invokeAction(decodeString(-362627446, -362616977, STRING_KEY.toInt()))
				return CliResult.OK
			}
		}

		// A null request is replaced by a decoded fallback argument, so the message always has a
		// value to format.
		val msg = CodeWithMeUnattendedHostBundle.message(
			decodeString(-362627443, -362625323, STRING_KEY.toInt()),
			requestedDialog ?: decodeString(-362627444, -362623152, STRING_KEY.toInt()))
		val title = CommonBundle.message(decodeString(-362627441, -362632703, STRING_KEY.toInt()))
		Messages.showErrorDialog(msg, title)
		// A nonzero exit code of 1 together with the message marks the request as failed to the
		// caller.
		return CliResult(1, msg)
	}

	companion object
	{
		private const val STRING_KEY = 123884399312027L

		// Per-position masks applied while unpacking the encoded string table
		private val PACK_MASKS = intArrayOf(47, 81, 55, 48, 20, 57, 50)

		// Maps the first encoded character to the offset subtracted from both running keys
		private val SHIFT_TABLE = intArrayOf(
			2, 244, 38, 50, 236, 237, 35, 106, 245, 185, 140, 199, 145, 136, 17, 149,
			102, 165, 123, 168, 62, 89, 0, 79, 219, 158, 27, 43, 119, 13, 84, 172,
			232, 221, 142, 144, 235, 194, 210, 214, 253, 127, 225, 120, 107, 117, 80, 73,
			230, 179, 111, 45, 26, 60, 129, 74, 189, 33, 68, 11, 12, 81, 52, 86,
			161, 157, 147, 156, 51, 112, 83, 115, 188, 177, 229, 25, 174, 46, 227, 72,
			21, 31, 243, 212, 135, 92, 14, 116, 108, 9, 164, 66, 69, 75, 58, 41,
			109, 29, 141, 18, 5, 205, 192, 166, 8, 138, 228, 96, 71, 131, 97, 246,
			91, 186, 139, 223, 48, 137, 61, 78, 255, 101, 100, 19, 151, 182, 252, 57,
			76, 87, 196, 3, 238, 65, 254, 88, 15, 30, 181, 70, 16, 190, 239, 122,
			198, 34, 215, 195, 162, 124, 184, 125, 242, 178, 201, 176, 53, 134, 175, 148,
			191, 36, 220, 211, 47, 154, 103, 56, 113, 22, 130, 85, 247, 40, 110, 159,
			126, 64, 248, 82, 42, 20, 7, 49, 152, 202, 183, 132, 171, 204, 10, 240,
			170, 1, 167, 118, 241, 90, 160, 146, 218, 187, 63, 128, 216, 224, 169, 98,
			155, 180, 133, 209, 234, 104, 95, 251, 213, 54, 32, 4, 153, 99, 6, 93,
			59, 121, 197, 143, 231, 39, 233, 67, 249, 208, 200, 24, 77, 173, 37, 207,
			94, 193, 150, 55, 105, 217, 114, 222, 44, 250, 28, 226, 163, 203, 23, 206)

		// Both tables hold 17 slots indexed the same way; the second starts empty and fills lazily
		// in decodeString.
		private val encodedStrings: Array<String?>
		private val decodedStrings: Array<String?>

		init
		{
			val strings = arrayOfNulls<String>(17)
			var count = 0
			// The second unpack continues writing at the count returned by the first, so the two
			// calls fill consecutive slots.
			count = unpackStrings("", 8, 108, strings, count)
			unpackStrings("", 2, 13, strings, count)
			encodedStrings = strings
			decodedStrings = arrayOfNulls(17)
		}

		// Splits a packed blob into length-prefixed chunks, unmasking each one into the target table
		private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int
		{
			var count = start
			var length = firstLength
			var position = 0
			while (true)
			{
				val chars = packed.substring(position, position + length).toCharArray()
				for (index in chars.indices)
				{
					// The mask repeats every 7 characters and is combined with the call's key
					// before being XORed into each character.
					chars[index] = (chars[index].code xor (key xor PACK_MASKS[index % 7])).toChar()
				}
				target[count++] = String(chars).intern()
				position += length
				if (position >= packed.length)
				{
					return count
				}
				// After each chunk, the next character's code gives the length of the following
				// chunk and is skipped over.
				length = packed[position].code
				position++
			}
		}

		// Resolves an encoded string by id, caching the decoded value
		private fun decodeString(id: Int, seed: Int, key: Int): String
		{
			// Only the low 16 bits survive, so the index is always between 0 and 65535 and must
			// land inside the 17-slot tables.
			val index = (id xor key xor 0xffff821a.toInt()) and 0xffff
			if (decodedStrings[index] == null)
			{
				val chars = encodedStrings[index]!!.toCharArray()
				val shift = SHIFT_TABLE[chars[0].code and 0xff]
				val mixed = seed xor key
				// Both keys wrap into 0..255: a low byte of 10 with a shift of 30 gives -20, which
				// becomes 236.
				var evenKey = (mixed and 0xff) - shift
				if (evenKey < 0)
				{
					evenKey += 256
				}
				var oddKey = ((mixed and 0xffff) ushr 8) - shift
				if (oddKey < 0)
				{
					oddKey += 256
				}
				for (position in chars.indices)
				{
					if (position % 2 == 0)
					{
						chars[position] = (chars[position].code xor evenKey).toChar()
						// Each key is rotated right by 3 within 8 bits and mixed with the
						// character just decoded, so positions must be processed in order.
						evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
					}
					else
					{
						chars[position] = (chars[position].code xor oddKey).toChar()
						oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
					}
				}
				// Storing the interned result means later calls with the same index skip decoding
				// and return the same instance.
				decodedStrings[index] = String(chars).intern()
			}
			return decodedStrings[index]!!
		}
	}
}
