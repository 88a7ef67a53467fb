/*
 * Starts a thin-client connection to one server URI and records a session fingerprint for it.
 * connect triggers the connection and launches a fingerprint write. setUserAndConnect stores the
 * user name, then runs a loop that, inside a telemetry span, collects connection options on the
 * EDT and rewrites the fingerprint on each emission. The loop ends only on cancellation or an S
 * error; other failures are logged and the session starts again. The description, span names and
 * log texts come from decryptString, which decodes entries of a table built once by unpackStrings
 * and caches them.
 */
package com.jetbrains.thinclient.connection2

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.F.C.C
import com.intellij.platform.split.connection.F.C.S
import com.intellij.platform.split.connection.F.m
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientInfo
import com.jetbrains.thinclient.connection.ConnectionOptions
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import kotlin.coroutines.coroutineContext

/**
 * Holds only the client name and server URI; all per-session state lives in the coroutines that
 * runSession starts.
 */
internal class ConnectionStarter(
    private val clientName: String, private val serverUri: URI,
) : ConnectionEvent {
    /**
     * Computed once at construction; the third argument keeps only the low 32 bits of the Long
     * literal.
     */
    override val description: String = decryptString(1012384680 + 43643, -1012384680 - 38466, 96219139906594L.toInt())
    
    override suspend fun connect() {
        m.F.F().F(serverUri)
        // The fingerprint write is launched and not awaited, so connect can return before the file
        // is written.
        m.F.F().F().launch {
            writeFingerprint(serverUri)
        }
    }
    
    /**
     * The user name is stored before the session loop starts, so every attempt in the loop sees
     * it; the function never returns normally because runSession returns Nothing.
     */
    suspend fun setUserAndConnect(connectionInfoFlow: StateFlow<ConnectionOptions>, userName: String): Nothing {
        LocalUserSettings.setUserName(userName)
        coroutineScope {
            runSession(connectionInfoFlow)
        }
    }
    
    // Retries the session until it is cancelled or fails with a fatal connection error
    private suspend fun runSession(connectionInfoFlow: StateFlow<ConnectionOptions>): Nothing {
        val stringSeed = 46516083521774L.toInt()
        m.F.F().C(true)
        while (true) {
            // Checked at the top of each pass so that a cancelled job stops retrying, even when
            // the previous pass swallowed an error.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decryptString(-1587650910 - 54201, -1587650910 - 56015, stringSeed)
                // A second span with a suffixed name is started and ended at once, just before the
                // span that covers the whole attempt.
                tracer.spanBuilder(spanName + decryptString(-1587650910 - 54202, -1587650910 - 44026, stringSeed)).startSpan().end()
                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    span.makeCurrent().use {
                        runOnEdt(connectionInfoFlow)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw e
                } finally {
                    span.end()
                }
            } catch (t: S) {
                LOG.info(decryptString(-1587650910 - 54205, 1587650910 + 40802, stringSeed) + t.message + decryptString(-1587650910 - 54206, -1587650910 - 37470, stringSeed))
                throw t
            } catch (t: C) {
                LOG.info(decryptString(-1587650910 - 54203, -1587650910 - 56814, stringSeed) + t.message + decryptString(-1587650910 - 54204, 1587650910 + 30916, stringSeed))
            } catch (t: CancellationException) {
                LOG.info(decryptString(-1587650910 - 54209, 1587650910 + 47288, stringSeed))
                throw t
            } catch (t: Throwable) {
                LOG.error(decryptString(-1587650910 - 54210, -1587650910 - 40477, stringSeed), t)
            }
        }
    }
    
    private suspend fun runOnEdt(connectionInfoFlow: StateFlow<ConnectionOptions>): Nothing {
        withContext(Dispatchers.EDT) {
            // The collect call on a StateFlow never completes. It first handles the current value,
            // and may skip intermediate ones. Each value only triggers a fresh fingerprint for
            // serverUri and is otherwise unused.
            connectionInfoFlow.collect {
                writeFingerprint(serverUri)
            }
        }
    }
    
    private fun writeFingerprint(uri: URI) {
        val clientId: String = try {
            ClientInfo.clientId()
        } catch (c: Throwable) {
            // If the client id cannot be read, a fixed fallback string is used, so the fingerprint
            // is still written.
            decryptString(1694735100 - 53419, 1694735100 - 51113, 90132488992861L.toInt())
        }
        val fingerprint: Fingerprint = ClientFingerprint.from(uri, clientId)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }
    
    companion object {
        /**
         * Must stay declared above STRING_TABLE, because unpackStrings reads it while STRING_TABLE
         * is being initialised.
         */
        private val CHUNK_KEYS = intArrayOf(119, 91, 63, 51, 125, 36, 43)
        
        private val STRING_TABLE: Array<String?> = unpackStrings()
        
        /**
         * One slot per STRING_TABLE entry; a null slot means the entry has not been decoded yet.
         */
        private val STRING_CACHE = arrayOfNulls<String>(17)
        
        /**
         * Holds 256 entries, so the byte-masked index used in decryptString always falls within
         * range.
         */
        private val BYTE_KEYS = intArrayOf(
            9, 72, 6, 164, 86, 101, 123, 120, 24, 82,
            204, 44, 214, 135, 55, 191, 102, 197, 35, 36,
            228, 190, 186, 149, 180, 20, 76, 218, 251, 127,
            132, 239, 165, 161, 57, 92, 236, 126, 196, 84,
            45, 254, 21, 104, 244, 171, 168, 1, 215, 4,
            248, 33, 247, 88, 75, 114, 176, 13, 11, 90,
            10, 237, 87, 2, 108, 74, 97, 173, 169, 245,
            221, 95, 136, 154, 175, 73, 12, 235, 172, 166,
            162, 94, 226, 40, 91, 96, 42, 155, 222, 59,
            144, 138, 68, 79, 50, 227, 110, 183, 223, 209,
            250, 219, 233, 65, 15, 243, 252, 205, 192, 238,
            39, 111, 230, 234, 118, 211, 31, 152, 112, 148,
            146, 133, 46, 139, 30, 151, 107, 225, 156, 158,
            122, 216, 34, 193, 167, 195, 89, 26, 17, 150,
            241, 124, 145, 199, 119, 182, 253, 147, 143, 170,
            232, 58, 71, 67, 38, 246, 3, 200, 130, 7,
            207, 19, 85, 189, 106, 229, 185, 137, 181, 29,
            249, 187, 141, 56, 103, 212, 98, 49, 220, 163,
            177, 184, 210, 105, 159, 240, 128, 134, 202, 16,
            203, 142, 117, 48, 78, 129, 37, 0, 69, 125,
            179, 140, 194, 14, 116, 23, 224, 32, 83, 51,
            22, 153, 25, 99, 93, 66, 213, 201, 178, 115,
            61, 217, 80, 77, 53, 255, 5, 206, 28, 121,
            43, 113, 231, 64, 160, 54, 157, 174, 60, 47,
            198, 18, 188, 81, 41, 100, 208, 8, 131, 62,
            70, 109, 242, 27, 52, 63,
        )
        
        private val LOG: Logger = Logger.getInstance(Companion::class.java)
        
        // Each packed blob starts with a chunk of fixed length; every later chunk is preceded by its length
        private fun unpackStrings(): Array<String?> {
            val table = arrayOfNulls<String>(17)
            var count = 0
            // The count keeps running across blobs, so the second blob's strings follow the first
            // blob's in the table; more than 17 chunks in total would overflow the table.
            for ((blob, firstLength, xorKey) in listOf(Triple("", 8, 49), Triple("", 9, 108))) {
                var position = 0
                var length = firstLength
                while (true) {
                    val chars = blob.substring(position, position + length).toCharArray()
                    for (j in chars.indices) {
                        // The per-character key is the blob key XOR a cycling CHUNK_KEYS entry;
                        // for example, blob key 49 at j = 0 gives 49 xor 119 = 70, and j = 7 wraps
                        // back to index 0.
                        chars[j] = (chars[j].code xor (xorKey xor CHUNK_KEYS[j % 7])).toChar()
                    }
                    table[count++] = String(chars).intern()
                    position += length
                    if (position >= blob.length) break
                    // The char right after a chunk gives the next chunk's length and is skipped
                    // before that chunk is read.
                    length = blob[position].code
                    position++
                }
            }
            return table
        }
        
        // Decodes a packed string constant on first use and caches it
        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // The caller's id and seed must give an index from 0 to 16; larger values would fall
            // outside both arrays.
            val index = (id xor seed xor 0xfffff203.toInt()) and 0xffff
            if (STRING_CACHE[index] == null) {
                val chars = STRING_TABLE[index]!!.toCharArray()
                val offset = BYTE_KEYS[chars[0].code and 0xff]
                val mixed = key xor seed
                // Both keys are wrapped into the range 0..255; for example, a low byte of 10 with
                // an offset of 30 gives -20 + 256 = 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The key is rotated right by 3 bits within a byte and then XORed with the
                        // decoded char, so each key depends on all earlier chars of the same
                        // parity; for example, key 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interning and caching mean each entry is decoded at most once per slot, and
                // later calls return the stored string.
                STRING_CACHE[index] = String(chars).intern()
            }
            return STRING_CACHE[index]!!
        }
    }
}
