/*
 * Serves one browser resource request by forwarding it through the rd model and streaming the
 * reply back to CEF. processRequest sends the request asynchronously and, once the reply arrives,
 * stores it in responseModel and resumes CEF. CEF then calls getResponseHeaders, which reads that
 * stored reply, so it must come after a successful processRequest. readResponse repeatedly drains
 * a fixed-size buffer and fetches the next chunk whenever it runs empty, until a short chunk sets
 * eof. Every remote call is bound to one lifetime that cancel terminates, and its results are
 * handled on callbackScheduler.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.thinclient.strings.decodeString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

/**
 * browserId and requestId only appear in debug log prefixes; frame is passed along with the
 * request model and may be null.
 */
internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
    /**
     * Both remote calls are started under this lifetime, so terminating it in cancel ends
     * everything this handler still has pending.
     */
    private val lifetime = LifetimeDefinition()
    /**
     * Set only when the resource request succeeds; getResponseHeaders and readResponse rely on CEF
     * calling them after that.
     */
    private lateinit var responseModel: RdCefResponse

    // Registry value is in kilobytes
    private val packetSize: Int = Registry.intValue(decodeString("\uE0C4\uE496\uE180\uEB75\uDDC1\uD9D0\uDDBF\uD96D\uE4D9\uE0E7\uE4E6\uED57\uDDD3\uD96B\uE120\uDFCA\uDDDB\uF30A\uE33B\uE650\uE7C4\uECC1\uDEAB\uF468\uF257\uE6A1\uEC36\uF05C\uE319\uEC7D\uE984\uD5A0\uE181\uEAF3\uE8E5\uDC35\uE419\uFBC4\uF561\uF0E6\uD652\uDAF7\uEF38\uF085"), 16, 1, 1024) * 1024
    /**
     * The flip leaves the buffer empty (limit 0), so the first readResponse finds nothing to copy
     * and starts the first chunk fetch.
     */
    private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip() as ByteBuffer
    private var eof = false

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
      log { decodeString("\uEC53\uD639\uEA76\uD61F\uED18\uD4D5\uF183\uD6E3\uF597\uE270\uEB96\uE5AB\uF09C\uE4C9\uE164\uEAD3\uE903\uDC87", "\uD042\uEAFE\uDEDF\uE90F\uD852\uE5D5\uF137\uE29B\uE01E\uDF8E\uE70E\uD581\uF6EA\uD6B4\uF5FE\uD075\uEBC0\uD7F1\uD340\uEDD1\uE5AA\uD26A\uDD01\uE0A6\uF41F\uE345") + request }
      val requestModel = RdCefResourceRequest(request.toModel(), frame)

      // The reply is handled on callbackScheduler; each outcome ends with exactly one Continue or
      // cancel on the CEF callback.
      model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, requestModel) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            responseModel = result.value
            log {
              decodeString("\uD96D\uDA34\uDFA5\uF38D\uF5CB\uDD32\uED0D\uFF8A\uEC2F\uEBFD\uD940\uD7EC\uEA5E\uD608\uDD41\uD848\uDB6D\uD357\uD454\uE17A\uF7AA\uEB49\uE754\uE5E4\uE8B4\uEB60\uDE73\uE8AD\uDA0B", "\uE8E8\uDA28\uD8DF\uFA2C\uDE97\uDE11\uEDCB\uDF37\uEAE1\uDBB2\uDDD3\uE4A4\uD848\uF1D6\uEA95\uD5E5\uDA80\uEAE9\uF02A\uE5E7\uEC89\uDB8F\uF528\uD753\uE895\uEF0A\uEF1D\uF570\uD9AA") + responseModel.printToString()
            }
            // A negative status from the other side is treated as a refusal and cancels the
            // request instead of producing headers.
            if (responseModel.status < 0) {
              callback.cancel()
            } else {
              callback.Continue()
            }
          }
          is RdTaskResult.Fault -> {
            log { decodeString("\uEF2A\uE7E6\uF9EB\uFB81\uF187\uF3DE\uFB79\uD4E1\uFFDE\uDF52\uED83\uDEA2\uF8DB\uE635\uF396\uF429\uF622\uDF05\uD6B5\uF5C9\uD50A\uD902\uED25\uEA84\uDCB9\uFAED\uF7B7", "\uEF0C\uF56D\uD840\uF71C\uFA59\uF0C9\uED1B\uF76F\uE11F\uDBEF\uE32D") }
            callback.cancel()
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString("\uEA58\uFAA1\uFEF1\uF5CE\uEB27\uE1B7\uEA92\uEFF1\uEBEC\uDF2A\uF612\uFE2C\uEFC5\uEEB0\uE780\uFBAB\uD870\uE1A2\uEC2A\uDCF5\uEE8E\uDF6D\uEEBB\uE036\uEB3B\uECD2\uFA32\uE3BC\uE6A5", "\uEA44\uDD42\uD7B1\uE14F\uE8EB\uE81C\uD5F9\uDC15\uEC39\uE90B\uD7DA\uD75F") }
            callback.cancel()
          }
        }
      }
      // Returning true tells CEF the request is being handled, even though the reply is still
      // pending.
      return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
      log { decodeString("\uFED4\uF5DD\uF9E1\uDAED\uF885\uD4B0\uE084\uF9F1\uE458\uEAEC\uFF18\uFFE0\uF12E\uE371\uD906\uED3F\uF981\uE7DB\uD59F\uF0E6\uFAB3\uDF68\uD907\uF7B1\uF981\uFF10\uE8E4\uFD3F\uFDE8\uD5D9\uF25B") }

      with(responseModel) {
        response.error = CefLoadHandler.ErrorCode.findByCode(errorCode)
        response.status = status
        response.statusText = statusText
        response.mimeType = mimeType
        // associate keeps the last value when a header name repeats, so only one value per name
        // reaches CEF.
        response.setHeaderMap(headers.associate { it.name to it.value })
        responseLengthRef.set(length)
        redirectUrlRef.set(redirectUrl)
      }
    }

    /**
     * Copies at most bytesToRead bytes per call from the buffered chunk; an empty buffer either
     * ends the stream or triggers an asynchronous fetch.
     */
    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
      val bufferSize = buffer.remaining()
      if (bufferSize > 0) {
        val toRead = minOf(bytesToRead, bufferSize)
        buffer.get(dataOut, 0, toRead)
        bytesRead.set(toRead)

        log { decodeString("\uF895\uF514\uEE49\uDD59\uFB08\uF85C\uEEB7\uFE0F\uD30D\uF26D\uEC87\uFAC5\uD275\uDFE8\uEAAC\uD5A2\uE12D\uD241\uE61A\uF1D2\uE960"
                                                 , "\uDB0B\uF598\uF31D\uE524\uE190\uE9A1\uD913\uD603\uFBEF\uE307\uDA07\uE64D\uD155\uECBD") + toRead + decodeString("\uD54A\uDBD2\uF4B7\uE53E\uD8FF\uFB91\uE5F1\uDA1A\uD6F3\uF00F\uEF00\uEF6F\uD6B1\uE1A3\uE118\uEE7E\uD48B\uE0C9"
                                                                                                                                                                                                                                         , "\uE724\uF56F\uD5AF\uED93\uE9C2\uDE93\uDA64\uE8A2\uDD0F\uFCFE\uE343\uE373\uE558\uD94E\uDF06")
        }
        return true
      }
      // Reporting 0 bytes and then returning true below tells CEF the data will come later through
      // callback.Continue, which triggers another call here.
      bytesRead.set(0)
      if (eof) {
        log { decodeString("\uF9E8\uE21C\uDAF7\uDD79\uEE38\uFA69\uF7AE\uDFB1\uDB6C\uD312\uF789\uD522\uF84D\uDEED\uE868\uFC97\uEEA8\uD4DB\uF9BE\uF86D\uEFAC\uE9F0\uE244\uD37D\uE5B6\uF5BB\uEF5A\uE1A0\uE382\uD774\uF68A\uD21F\uEE84\uD3CC\uF97F\uDE12\uE9FB\uF776\uF9F9", "\uD263\uDECE\uF460\uF3E2\uED8A\uFB1C\uF3E2\uE595\uFFED\uDBD3\uD132\uDE74\uF9A1\uFB83") }
        return false
      }

      // clear resets position and limit so the whole capacity can take the next chunk.
      buffer.clear()
      log { decodeString("\uE1A1\uE312\uDE98\uF074\uE7D9\uEDD6\uE8D0\uF91A\uEB3D\uEB0C\uD9EB\uE38C\uF503\uEE1F\uDEFC\uE8BF\uF519\uEC94\uECC7\uEE17\uF2E4\uDFF5\uF361\uF0AF\uD589\uEC26\uE83D\uF2DC\uF0A1\uDA23\uF6A5\uEF5D\uF2A2\uDAAB\uFCEC", "\uDEE4\uF58A\uE188\uFBE6\uEB91\uD635\uE57C\uEC08\uEB8F\uE950\uDA21\uF392\uE015\uE8DA\uE3AA\uF35C\uE8DB") }
      // Asks for at most buffer.capacity() bytes, so a full reply always fits a buffer of the size
      // the registry value gives.
      responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            buffer.put(result.value)
            // A chunk that does not fill the buffer is the last one
            eof = buffer.hasRemaining()
            // Flip sets the limit to the bytes just received and rewinds the position, so the next
            // readResponse copies them out from the start.
            buffer.flip()
            log { decodeString("\uD4CF\uEBDC\uDE82\uFAF1\uFB0D\uD4A0\uDCCF\uFA55\uFE95\uFFBD\uE2D4\uF4EA\uEEC5\uEAE5\uDB14\uF69D\uD099\uEB35\uEB1A\uE71F\uE37F\uEFFD\uD106\uDC16\uE6BD\uFC99\uD947\uDB31\uD998\uEB67\uE623\uEEBD\uEA78\uF69C\uEC5C\uEC79\uEC0C\uF5EB\uF414\uF83D") + eof + "" }
            callback.Continue()
          }
          is RdTaskResult.Fault -> {
            log { decodeString("\uE4D2\uff96\uE872\uEBCC\uF446\uD247\uEA74\uE571\uF3DC\uE304\uE171\uDBBA\uEEC1\uDF9E\uE046\ufeff\uFC95\uEFBD\uD2A7\uE075\uEA47\uE77C\uDB2A\uD650\uDC52\uD979\uD8CE\uD7BA\uEE1D\uE955\uFFBC\uF4DD\uE00B\uE95E", "\uE8FC\uF8D9\uD9DF\uFBFA\uD990\uF92D\uDEBE\uEAE8\uDB5F\uF73C\uDB3D") }
            callback.cancel()
          }
          is RdTaskResult.Cancelled -> {
            log { decodeString("\uF307\ufe56\uF705\uDE1A\uF744\uFA47\uF626\uDE0A\uF237\uE69B\ufea1\uEF15\uDD57\uF9C5\uD886\uF06D\uEFFB\uD990\ue4b7\uDCBF\uD8CD\ufef9\uE197\uFFD2\uF53A\uE54F\uDAA7\uF96E\uF20F\uDB7F\uF732", "\uEEA6\uDFEA\uDD4D\uECC9\uE354\uFA96\uF718\uF481\uDC7A\uE889\uEDC0\uF603\uF305") }
            callback.cancel()
          }
        }
      }
      return true
    }

    override fun cancel() {
      log { decodeString("\uF1D5\uF3C9\udee4\uFEAB\uE013\uDD0E\uDFDC\uF619\uf06f\uF21C\uEAD8\uF2B0\uE272\uE75D\uFA9A\uE895\uDBEE\uF3DC\uDC55\uE7AC\uE870\uF4F3\uF9E6", "\uDAE0\uDCC6\uFFB1\uF6E1\uE347\uD837\uF19B\uFBC5\uD2D3\uE717\uD108") }
      // CEF will make no further calls for this request, so the pending remote calls under this
      // lifetime are ended.
      lifetime.terminate()
    }

    /**
     * The message lambda is evaluated only when debug logging is on, so skipped messages cost no
     * string decoding.
     */
    private fun log(messageProvider: () -> String) {
        if (LOG.isDebugEnabled) {
            LOG.debug("[${browserId}] [${requestId}] " + messageProvider())
        }
    }

}
