/*
 * Runs one connection attempt as a hand-written suspend lambda state machine and turns how it
 * ended into a connection state report. The connection step resolves a URI, wraps a
 * ThinClientConnectionInfoProvider in a StateFlow and passes it to a session method, with the
 * state set to 1 before that call. Whatever ends that call is routed by type: a connect failure
 * sets its own state kind, and a forced termination runs its termination action. Cancellation is
 * reported with a user-canceled code, and anything else is logged and reported as an unexpected
 * error. Fields, methods and message strings are reached through ReflectionAccess handles keyed by
 * a per-method seed, and the message text comes from a string table that the companion decodes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.intellij.platform.frontend.split.connection

import com.intellij.ide.runtime.reflection.ReflectionAccess
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.exception.ConnectionTerminatedForciblyException
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.connection.termination.ThinClientConnectionTerminationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * Runs the session's connection and reports failures and cancellation to [ClientConnectionStateService].
 * The coroutine state is read and written through [ReflectionAccess] field handles.
 */
internal class ConnectionTerminationCoroutine internal constructor(
   @JvmField internal val key: ConnectionSession,
   completion: Continuation<in ConnectionTerminationCoroutine>
) : SuspendLambda(2, completion as Continuation<Any?>), (CoroutineScope, Continuation<Unit>) -> Any? {
   @JvmField
   internal var savedScope: Any? = null
   @JvmField
   internal var savedValue: Any? = null
   @JvmField
   internal var label: Int = 0
   private var receiverScope: Any? = null

   /**
    * Runs one step of the state machine. The state read at entry picks the branch that resumes,
    * and before each suspending call the state is moved to the branch that must handle the resumed
    * result. Returns COROUTINE_SUSPENDED when a callee suspends; otherwise it returns Unit or the
    * callee's own result.
    */
   public override fun invokeSuspend(result: Result<Any?>): Any? {
      // Seed passed to every ReflectionAccess lookup and decryptString call in this method; it
      // also yields the three extra arguments below.
      val seed = 129796780553484L
      // Split into the extra arguments expected by the reflective session call.
      val mixed = seed xor 0x2f249c20aebdL
      // Bits 32 to 63 of mixed. Together with the two lines below, this undoes the packing in
      // createAndRun, so passing high, middle and low back through it rebuilds mixed.
      val high = (mixed ushr 32).toInt()
      // Shifting left by 32 and then unsigned right by 48 keeps bits 16 to 31, so middle fits a
      // Short without loss. For a mixed value of 0x0000000100020003, this gives middle 2; the line
      // below gives low 3, and high is 1.
      val middle = (mixed shl 32 ushr 48).toInt()
      val low = (mixed shl 48 ushr 48).toInt()
      // A null result switches the method onto a reduced path. The state is taken as 0, the
      // resumed result is not checked, the session call is skipped, and several reporting branches
      // return early.
      val sessions = SessionRegistry.sessions()
      // Scope read from this instance before any branch runs; branch 1 instead reloads the scope
      // that branch 0 stored before suspending.
      val scope = ReflectionAccess.field(8098683157699852083L, seed).get(this) as CoroutineScope?

      val state = if (sessions == null) 0 else try {
         ReflectionAccess.field(8098611475229111023L, seed).getInt(this)
      } catch (e: TerminalConnectionException) {
         throw passThrough(e)
      }

      val scopeInUse: CoroutineScope?
      val caught: Throwable
      when (state) {
         0 -> {
            // This runs outside the try below, so a failed result is thrown out of invokeSuspend
            // here and skips the type dispatch.
            if (sessions != null) result.getOrThrow()
            scopeInUse = scope
            caught = try {
               // The URI comes from a static method found by handle, called with arguments built
               // from a field of this instance. InvocationTargetException is unwrapped here and at
               // every reflective call, so callers and the dispatch see the real cause.
               val uriArgs = ReflectionAccess.args(ReflectionAccess.field(8098845196967026067L, seed).get(this))
               val uriFactory: Method = ReflectionAccess.method(8098794261926498960L, seed)
               val uri = try {
                  uriFactory.invoke(null, *uriArgs) as URI
               } catch (e: InvocationTargetException) {
                  throw e.targetException
               }
               val provider = ThinClientConnectionInfoProvider(uri)
               if (sessions != null) {
                  val session = ReflectionAccess.field(8098845196967026067L, seed).get(this)
                  val flow: StateFlow<ThinClientConnectionInfoProvider> = MutableStateFlow(provider)
                  val stateArgs = ReflectionAccess.args(ReflectionAccess.field(8098845196967026067L, seed).get(this))
                  val stateGetter: Method = ReflectionAccess.method(8099015748720674272L, seed)
                  val sessionState = try {
                     stateGetter.invoke(null, *stateArgs)
                  } catch (e: InvocationTargetException) {
                     throw e.targetException
                  }
                  // Before suspending, the scope field is cleared and the scope is moved to the
                  // field that branch 1 reads. The third object field is nulled and the state is
                  // set to 1, so a resume lands in branch 1.
                  ReflectionAccess.field(8098683157699852083L, seed).set(this, null)
                  ReflectionAccess.field(8098918196731805781L, seed).set(this, scopeInUse)
                  ReflectionAccess.field(8099134948267857215L, seed).set(this, null)
                  ReflectionAccess.field(8098611475229111023L, seed).setInt(this, 1)
                  // The argument order is fixed by the called session method: the flow, high, the
                  // session state, this coroutine as continuation, middle as a Short, then low.
                  val runArgs = ReflectionAccess.args(flow, high, sessionState, this, middle.toShort(), low)
                  val runner: Method = ReflectionAccess.method(8100493492613126514L, seed)
                  val outcome = try {
                     runner.invoke(session, *runArgs)
                  } catch (e: InvocationTargetException) {
                     throw e.targetException
                  }
                  // Because this coroutine was passed as the continuation, a suspended call later
                  // resumes invokeSuspend with the state already at 1.
                  if (outcome === COROUTINE_SUSPENDED) {
                     return COROUTINE_SUSPENDED
                  }
               }
               // Reaching this line means the call returned without suspending, or the registry
               // was null. The KotlinNothingValueException is caught just below, so it is handled
               // in the else branch of the dispatch.
               throw KotlinNothingValueException()
            } catch (e: Throwable) {
               e
            }
         }
         1 -> {
            // Resumed after the session call suspended, so the scope is restored from the field
            // that branch 0 filled.
            scopeInUse = ReflectionAccess.field(8098918196731805781L, seed).get(this) as CoroutineScope?
            caught = try {
               // A failure resumes as its exception. A normal value is not expected here, so it is
               // turned into KotlinNothingValueException and also lands in the else branch.
               result.getOrThrow()
               throw KotlinNothingValueException()
            } catch (e: Throwable) {
               e
            }
         }
         // States 2 to 5 follow the four reporting calls below. When one resumes, a failure is
         // rethrown and a success ends the coroutine with Unit.
         2, 3, 4, 5 -> {
            result.getOrThrow()
            return Unit
         }
         else -> throw IllegalStateException(
            decryptString(1426041600 + (-8659).toChar().code, 1426172670 - (-3191).toChar().code, seed.toInt())
         )
      }

      // Dispatches on what ended the connection. Each reporting path clears the three object
      // fields and stores its own state, 2 to 5, before its suspending call, matching the resume
      // branch above.
      when (caught) {
         is TerminalConnectionException -> {
            val exception: Any = caught
            // With a null registry only this first check is made, so matches is true only for
            // UnableToConnectException.
            var matches = exception is UnableToConnectException
            if (sessions != null) {
               if (matches) {
                  // An UnableToConnectException supplies its own terminal state kind, which is
                  // reported through ClientConnectionStateService.setState in state 2.
                  val kind = (exception as UnableToConnectException).toTerminalState() as ConnectionStateKind
                  ReflectionAccess.field(8098683157699852083L, seed).set(this, null)
                  ReflectionAccess.field(8098918196731805781L, seed).set(this, null)
                  ReflectionAccess.field(8099134948267857215L, seed).set(this, null)
                  ReflectionAccess.field(8098611475229111023L, seed).setInt(this, 2)
                  // The suspend function reference is cast to a plain function whose last argument
                  // is this coroutine as continuation, so the call can return COROUTINE_SUSPENDED
                  // directly.
                  val outcome = (ClientConnectionStateService.Companion::setState as (ConnectionStateKind, Continuation<Any?>) -> Any?)
                     .invoke(kind, this)
                  return if (outcome !== COROUTINE_SUSPENDED) Unit else COROUTINE_SUSPENDED
               }
               matches = exception is ConnectionTerminatedForciblyException
            }
            // Any other TerminalConnectionException ends the coroutine with Unit and reports
            // nothing.
            if (!matches) {
               return Unit
            }
            // A forcibly terminated connection carries the action to run after termination; that
            // action runs in state 3.
            val terminationAction: ThinClientConnectionTerminationAction =
               (exception as ConnectionTerminatedForciblyException).terminationAction
            ReflectionAccess.field(8098683157699852083L, seed).set(this, null)
            ReflectionAccess.field(8098918196731805781L, seed).set(this, null)
            ReflectionAccess.field(8099134948267857215L, seed).set(this, null)
            ReflectionAccess.field(8098611475229111023L, seed).setInt(this, 3)
            val outcome = (terminationAction::runAfterTermination as (Continuation<Any?>) -> Any?).invoke(this)
            // With a null registry, the action's result is returned as it is rather than mapped to
            // Unit.
            if (sessions == null) {
               return outcome
            }
            return if (outcome !== COROUTINE_SUSPENDED) Unit else COROUTINE_SUSPENDED
         }
         is CancellationException -> {
            // The cancellation check logs through a Logger obtained from a static method found by
            // handle.
            val loggerArgs = ReflectionAccess.noArgs()
            val loggerGetter: Method = ReflectionAccess.method(8099031828285161277L, seed)
            val logger = try {
               loggerGetter.invoke(null, *loggerArgs) as Logger
            } catch (e: InvocationTargetException) {
               throw e.targetException
            }
            // With a registry present the value is inverted, so the assertion expects the scope to
            // be no longer active; with a null registry it expects the scope to still be active.
            // scopeInUse comes from branch 0 or 1 and must be non-null here.
            var active = scopeInUse!!.coroutineContext.isActive
            if (sessions != null) {
               active = !active
            }
            logger.assertTrue(active, decryptString(1426041600 + (-8658).toChar().code, 1426172670 - (-3574).toChar().code, seed.toInt()))
            // Without a registry, cancellation is only asserted on and not reported.
            if (sessions == null) {
               return Unit
            }
            // Cancellation is reported as the USER_CANCELED code with a message from
            // PlatformFrontendSplitBundle, in state 4.
            val value = ConnectionCode.USER_CANCELED.value
            val message = PlatformFrontendSplitBundle.message(
               decryptString(1426041600 + (-8657).toChar().code, 1426172670 - (-13533).toChar().code, seed.toInt())
            )
            ReflectionAccess.field(8098683157699852083L, seed).set(this, null)
            ReflectionAccess.field(8098918196731805781L, seed).set(this, null)
            ReflectionAccess.field(8099134948267857215L, seed).set(this, null)
            ReflectionAccess.field(8098611475229111023L, seed).setInt(this, 4)
            val outcome = (ClientConnectionStateService.Companion::setTerminalState as (Int, String?, Continuation<Any?>) -> Any?)
               .invoke(value, message, this)
            return if (outcome !== COROUTINE_SUSPENDED) Unit else COROUTINE_SUSPENDED
         }
         else -> {
            // Every other Throwable, including a KotlinNothingValueException from an unexpected
            // normal return, is logged as an error with its stack trace. It is then reported as
            // UNEXPECTED_ERROR with the exception's localized message, which may be null, in state
            // 5.
            val loggerArgs = ReflectionAccess.noArgs()
            val loggerGetter: Method = ReflectionAccess.method(8099031828285161277L, seed)
            val logger = try {
               loggerGetter.invoke(null, *loggerArgs) as Logger
            } catch (e: InvocationTargetException) {
               throw e.targetException
            }
            logger.error(decryptString(1426041600 + (-8660).toChar().code, -1426172670 + (-2633).toChar().code, seed.toInt()), caught)
            val value = ConnectionCode.UNEXPECTED_ERROR.value
            val localizedMessage = caught.localizedMessage
            ReflectionAccess.field(8098683157699852083L, seed).set(this, null)
            ReflectionAccess.field(8098918196731805781L, seed).set(this, null)
            ReflectionAccess.field(8099134948267857215L, seed).set(this, null)
            ReflectionAccess.field(8098611475229111023L, seed).setInt(this, 5)
            val outcome = (ClientConnectionStateService.Companion::setTerminalState as (Int, String?, Continuation<Any?>) -> Any?)
               .invoke(value, localizedMessage, this)
            // As in the forced-termination branch, a null registry returns the raw outcome.
            if (sessions == null) {
               return outcome
            }
            return if (outcome !== COROUTINE_SUSPENDED) Unit else COROUTINE_SUSPENDED
         }
      }
   }

   /**
    * Builds a new coroutine for one run. The session key is read from this instance by handle, and
    * value, the receiver, is stored in a field of the copy. The copy's own fields start at their
    * declared initial values.
    */
   override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
      val seed = 12821820747410L
      val copy = ConnectionTerminationCoroutine(
         ReflectionAccess.field(3169018366047569421L, seed).get(this) as ConnectionSession,
         completion as Continuation<in ConnectionTerminationCoroutine>
      )
      ReflectionAccess.field(3168898930369768621L, seed).set(copy, value)
      return copy as Continuation<Unit>
   }

   /**
    * Rebuilds the 64-bit seed from its three parts, then calls two methods found by handle. The
    * first is called on this with the scope and completion, and its result must be a
    * ConnectionTerminationCoroutine. The second is called on that coroutine with Unit, and
    * whatever it returns, COROUTINE_SUSPENDED included, is returned.
    */
   fun createAndRun(high: Int, middle: Short, scope: CoroutineScope, low: Int, completion: Continuation<*>): Any? {
      // high fills bits 32 to 63, middle bits 16 to 31, and low bits 0 to 15, keeping only the low
      // 16 bits of middle and low. For example, high 1, middle 2 and low 3 give
      // 0x0000000100020003.
      val seed = (high.toLong() shl 32) or ((middle.toLong() shl 48) ushr 32) or ((low.toLong() shl 48) ushr 48)
      val createArgs = ReflectionAccess.args(scope, completion)
      val creator: Method = ReflectionAccess.method(-8113163235419055285L, seed)
      val created = try {
         creator.invoke(this, *createArgs)
      } catch (e: InvocationTargetException) {
         throw e.targetException
      }
      val coroutine = created as ConnectionTerminationCoroutine
      val resumeArgs = ReflectionAccess.args(Unit)
      val resumer: Method = ReflectionAccess.method(-8113215319259894525L, seed)
      return try {
         resumer.invoke(coroutine, *resumeArgs)
      } catch (e: InvocationTargetException) {
         throw e.targetException
      }
   }

   /**
    * Entry point as a (CoroutineScope, Continuation) function. It splits its own mixed seed the
    * same way invokeSuspend does. It then forwards the parts with receiver and completion, in the
    * order of createAndRun's parameters, to a method found by handle.
    */
   override operator fun invoke(receiver: CoroutineScope, completion: Continuation<Unit>): Any? {
      val seed = 33833071245256L
      val mixed = seed xor 0x6e2c3a31fdcaL
      val callArgs = ReflectionAccess.args(
         (mixed ushr 32).toInt(),
         (mixed shl 32 ushr 48).toInt().toShort(),
         receiver,
         (mixed shl 48 ushr 48).toInt(),
         completion
      )
      val runner: Method = ReflectionAccess.method(8260362389680919448L, seed)
      return try {
         runner.invoke(this, *callArgs)
      } catch (e: InvocationTargetException) {
         throw e.targetException
      }
   }

   companion object {
      /**
       * Encoded strings filled by the init block below. decryptString decodes one slot on first
       * use into stringCache, which has the same four slots.
       */
      private val encryptedStrings: Array<String?>
      private val stringCache: Array<String?>

      // Unpacks the encrypted string table.
      init {
         // Four slots. The loop below fills one slot per chunk across two passes, and each pass
         // has its own starting chunk length and key.
         val strings = arrayOfNulls<String>(4)
         var count = 0
         var packed = ""
         var packedLength = packed.length
         var chunkLength = 23
         var offset = -1
         var xorKey = 102
         var secondPart = false
         while (true) {
            offset++
            val chars = packed.substring(offset, offset + chunkLength).toCharArray()
            var position = 0
            do {
               // Each character is XORed with the pass key combined with one of seven masks,
               // chosen by its position modulo 7.
               val mask = when (position % 7) {
                  0 -> 18
                  1 -> 57
                  2 -> 28
                  3 -> 81
                  4 -> 47
                  5 -> 67
                  else -> 79
               }
               chars[position] = (chars[position].code xor (xorKey xor mask)).toChar()
               position++
            } while (position < chars.size)
            strings[count++] = String(chars).intern()
            offset += chunkLength
            if (offset < packedLength) {
               chunkLength = packed[offset].code
               continue
            }
            // When the first pass runs out of text, the loop restarts with the second pass's
            // string, starting length and key. The loop ends after the second pass.
            if (secondPart) {
               break
            }
            packed = ""
            packedLength = packed.length
            chunkLength = 20
            offset = -1
            xorKey = 30
            secondPart = true
         }
         encryptedStrings = strings
         stringCache = arrayOfNulls(4)
      }

      /**
       * Returns its argument unchanged, so the catch in invokeSuspend rethrows the same
       * TerminalConnectionException object.
       */
      private fun passThrough(e: TerminalConnectionException): TerminalConnectionException {
         return e
      }

      // Decodes one of the encrypted string constants and caches the result.
      private fun decryptString(index: Int, salt: Int, seed: Int): String {
         // The slot is the low 16 bits of index XOR seed XOR a fixed mask. It must fall within the
         // four table slots, or the array access throws.
         val slot = (index xor seed xor 0xfffffc22.toInt()) and 0xffff
         if (stringCache[slot] == null) {
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded character selects a shift from this table. Each
            // byte value has an entry: 0 to 254 explicitly and 255 through else.
            val shift = when (chars[0].code and 0xff) {
               0 -> 130
               1 -> 164
               2 -> 214
               3 -> 111
               4 -> 170
               5 -> 3
               6 -> 76
               7 -> 229
               8 -> 137
               9 -> 91
               10 -> 218
               11 -> 196
               12 -> 16
               13 -> 193
               14 -> 228
               15 -> 235
               16 -> 123
               17 -> 152
               18 -> 7
               19 -> 139
               20 -> 61
               21 -> 134
               22 -> 129
               23 -> 124
               24 -> 215
               25 -> 238
               26 -> 163
               27 -> 108
               28 -> 80
               29 -> 56
               30 -> 93
               31 -> 177
               32 -> 176
               33 -> 51
               34 -> 241
               35 -> 212
               36 -> 185
               37 -> 22
               38 -> 44
               39 -> 53
               40 -> 125
               41 -> 104
               42 -> 234
               43 -> 92
               44 -> 224
               45 -> 150
               46 -> 253
               47 -> 161
               48 -> 175
               49 -> 47
               50 -> 156
               51 -> 121
               52 -> 5
               53 -> 145
               54 -> 225
               55 -> 88
               56 -> 116
               57 -> 106
               58 -> 62
               59 -> 141
               60 -> 194
               61 -> 179
               62 -> 74
               63 -> 197
               64 -> 223
               65 -> 146
               66 -> 126
               67 -> 202
               68 -> 243
               69 -> 251
               70 -> 15
               71 -> 10
               72 -> 59
               73 -> 245
               74 -> 21
               75 -> 216
               76 -> 57
               77 -> 144
               78 -> 237
               79 -> 168
               80 -> 72
               81 -> 109
               82 -> 174
               83 -> 183
               84 -> 79
               85 -> 133
               86 -> 180
               87 -> 172
               88 -> 226
               89 -> 63
               90 -> 115
               91 -> 158
               92 -> 147
               93 -> 27
               94 -> 17
               95 -> 248
               96 -> 219
               97 -> 60
               98 -> 83
               99 -> 203
               100 -> 103
               101 -> 209
               102 -> 26
               103 -> 198
               104 -> 71
               105 -> 25
               106 -> 204
               107 -> 18
               108 -> 2
               109 -> 201
               110 -> 114
               111 -> 100
               112 -> 54
               113 -> 36
               114 -> 148
               115 -> 38
               116 -> 70
               117 -> 120
               118 -> 52
               119 -> 195
               120 -> 101
               121 -> 9
               122 -> 186
               123 -> 118
               124 -> 207
               125 -> 135
               126 -> 58
               127 -> 55
               128 -> 68
               129 -> 231
               130 -> 105
               131 -> 73
               132 -> 110
               133 -> 75
               134 -> 182
               135 -> 45
               136 -> 8
               137 -> 82
               138 -> 157
               139 -> 240
               140 -> 222
               141 -> 24
               142 -> 117
               143 -> 20
               144 -> 29
               145 -> 35
               146 -> 11
               147 -> 173
               148 -> 213
               149 -> 221
               150 -> 211
               151 -> 12
               152 -> 155
               153 -> 122
               154 -> 119
               155 -> 96
               156 -> 154
               157 -> 31
               158 -> 41
               159 -> 165
               160 -> 169
               161 -> 239
               162 -> 236
               163 -> 153
               164 -> 160
               165 -> 188
               166 -> 77
               167 -> 178
               168 -> 128
               169 -> 208
               170 -> 28
               171 -> 191
               172 -> 66
               173 -> 171
               174 -> 250
               175 -> 127
               176 -> 98
               177 -> 242
               178 -> 65
               179 -> 159
               180 -> 140
               181 -> 131
               182 -> 43
               183 -> 1
               184 -> 187
               185 -> 233
               186 -> 136
               187 -> 37
               188 -> 87
               189 -> 69
               190 -> 85
               191 -> 48
               192 -> 95
               193 -> 200
               194 -> 254
               195 -> 14
               196 -> 184
               197 -> 23
               198 -> 89
               199 -> 49
               200 -> 181
               201 -> 78
               202 -> 246
               203 -> 249
               204 -> 255
               205 -> 0
               206 -> 217
               207 -> 113
               208 -> 232
               209 -> 149
               210 -> 151
               211 -> 143
               212 -> 86
               213 -> 40
               214 -> 132
               215 -> 220
               216 -> 107
               217 -> 190
               218 -> 64
               219 -> 210
               220 -> 192
               221 -> 162
               222 -> 30
               223 -> 167
               224 -> 138
               225 -> 67
               226 -> 142
               227 -> 99
               228 -> 252
               229 -> 112
               230 -> 81
               231 -> 244
               232 -> 90
               233 -> 33
               234 -> 166
               235 -> 205
               236 -> 84
               237 -> 42
               238 -> 206
               239 -> 39
               240 -> 32
               241 -> 199
               242 -> 19
               243 -> 4
               244 -> 50
               245 -> 94
               246 -> 97
               247 -> 230
               248 -> 227
               249 -> 13
               250 -> 6
               251 -> 247
               252 -> 102
               253 -> 189
               254 -> 34
               else -> 46
            }
            val mixed = salt xor seed
            // Both starting keys come from salt XOR seed: the even key from the low byte and the
            // odd key from the second byte, each minus the shift and wrapped into 0 to 255. For a
            // byte of 20 and a shift of 50, 20 - 50 = -30 becomes 226.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
               evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
               oddKey += 256
            }
            // Even and odd positions use separate rolling keys. After each character, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so each
            // character depends on the earlier ones of the same parity. For example, a key of 1
            // rotates to 32.
            for (i in chars.indices) {
               if (i % 2 == 0) {
                  chars[i] = (chars[i].code xor evenKey).toChar()
                  evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
               } else {
                  chars[i] = (chars[i].code xor oddKey).toChar()
                  oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
               }
            }
            // Interned and cached, so later calls for the same slot skip decoding.
            stringCache[slot] = String(chars).intern()
         }
         return stringCache[slot]!!
      }
   }
}
