/*
 * Builds ping, obtain-ticket, prolong-ticket and release-ticket requests, sends them, and returns
 * the typed responses. Every fill, fetch and send step is a reflective call to a Method looked up
 * by a numeric id together with the caller's acessSpec, so the acessSpec passed in must be the one
 * those lookups expect. Each step's argument key is acessSpec XORed with its own fixed constant.
 * Any exception from an invoked method is unwrapped and passed to rethrow, so callers see the
 * original Throwable. sendFloatingRequest also checks a signed value on OK responses, and
 * decodeString supplies the exception messages and translate's comparison string from a table that
 * the static initializer builds and that is then cached.
 */
package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import com.intellij.jba.core.crypto.CryptoException;

import org.jetbrains.annotations.NotNull;

/**
 * All members are static, so the class is used only through its methods and shares just the two
 * string arrays below.
 */
public class TicketClient extends RpcBase {
  /**
   * Fills an empty PingRequest through reflective setters, then hands it with sessionId to a
   * reflective send call and casts the result to PingResponse. The steps run in a fixed order, and
   * each later call uses only its own key or the request object, so reordering the setters changes
   * only the order of assignments.
   */
  public static PingResponse ping(
    long acessSpec,
    String sessionId,
    String pluginName,
    Map autoAssignHeaders
  )
    throws AgreementException, IOException {
    // Wraps the whole body so that any Throwable, including those unwrapped from
    // InvocationTargetException, reaches rethrow unchanged instead of being wrapped again.
    try {
      // the key for translate() is split into its three parts
      long translateKey = acessSpec ^ 0x3a674947e1b0L;
      // For a translateKey of 0x0001000000020003 this gives keyHigh 1, keyMiddle 2 and keyLow 3,
      // which translate shifts back together into the same 64-bit value.
      int keyHigh = (int) (translateKey >>> 48);
      int keyMiddle = (int) (translateKey << 16 >>> 32);
      int keyLow = (int) (translateKey << 48 >>> 48);
      // Each of these keys is used by exactly one reflective call below, so changing a constant
      // changes only what that one call receives.
      long firstKey = acessSpec ^ 0x6d3416bd8ffbL;
      long secondKey = acessSpec ^ 0x8f311ba2802L;
      long thirdKey = acessSpec ^ 0x7c4bd4a45e28L;
      long sendKey = acessSpec ^ 0x4faad9f7197dL;
      PingRequest request = new PingRequest();
      // The char cast keeps exactly the 16 bits that the shift produced, which matches translate's
      // char parameter.
      Object[] translateArgs = Reflect.args(pluginName, (char) keyHigh, keyMiddle, keyLow);
      // The Method is resolved from the numeric id and acessSpec; the same id with a different
      // acessSpec need not resolve to the same method.
      Method translateMethod = Reflect.method(2153717715598049088L, acessSpec);
      Object translated;
      try {
        // A null receiver means the looked-up method is invoked as a static method.
        translated = translateMethod.invoke(null, translateArgs);
      } catch (InvocationTargetException e) {
        // Throws the invoked method's own exception rather than the reflection wrapper, so the
        // outer catch passes the real cause to the caller.
        throw e.getTargetException();
      }
      Object[] setTranslatedArgs = Reflect.args(translated);
      Method setTranslated = Reflect.method(2132217619806964273L, acessSpec);
      try {
        // Invoked on the request instance, so the looked-up method must be an instance method
        // accepting the translated object.
        setTranslated.invoke(request, setTranslatedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstValueArgs = Reflect.args(firstKey);
      Method firstValueMethod = Reflect.method(2132273063213632788L, acessSpec);
      Object firstValue;
      try {
        firstValue = firstValueMethod.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setFirstValueArgs = Reflect.args(firstValue);
      Method setFirstValue = Reflect.method(2132377707849469349L, acessSpec);
      try {
        setFirstValue.invoke(request, setFirstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = Reflect.args(secondKey);
      Method secondValueMethod = Reflect.method(2132446457919076482L, acessSpec);
      Object secondValue;
      try {
        secondValue = secondValueMethod.invoke(null, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setSecondValueArgs = Reflect.args(secondValue);
      Method setSecondValue = Reflect.method(2131912239442020372L, acessSpec);
      try {
        setSecondValue.invoke(request, setSecondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // pluginName is stored on the request directly here as well as being the input to the
      // translate step above.
      Object[] setPluginNameArgs = Reflect.args(pluginName);
      Method setPluginName = Reflect.method(2132006407803385611L, acessSpec);
      try {
        setPluginName.invoke(request, setPluginNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdValueArgs = Reflect.args(thirdKey);
      Method thirdValueMethod = Reflect.method(2132089082249092669L, acessSpec);
      Object thirdValue;
      try {
        thirdValue = thirdValueMethod.invoke(null, thirdValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setThirdValueArgs = Reflect.args(thirdValue);
      Method setThirdValue = Reflect.method(2132144512248938514L, acessSpec);
      try {
        setThirdValue.invoke(request, setThirdValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The no-argument static call must return a Long; unboxing a null result would throw
      // NullPointerException.
      Object[] longValueArgs = Reflect.noArgs();
      Method longValueMethod = Reflect.method(2182393495906219199L, acessSpec);
      long longValue;
      try {
        longValue = (Long) longValueMethod.invoke(null, longValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setLongValueArgs = Reflect.args(longValue);
      Method setLongValue = Reflect.method(2132772106435353245L, acessSpec);
      try {
        setLongValue.invoke(request, setLongValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The headers map is handed to the setter as it is, with no copy made here.
      Object[] setHeadersArgs = Reflect.args(autoAssignHeaders);
      Method setHeaders = Reflect.method(2132817232515723312L, acessSpec);
      try {
        setHeaders.invoke(request, setHeadersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The send call receives its key first, then sessionId and the fully filled request, so
      // every setter above must run before it.
      Object[] sendArgs = Reflect.args(sendKey, sessionId, request);
      Method sendMethod = Reflect.method(2132932101578433477L, acessSpec);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A result of any other type makes this cast throw ClassCastException, which rethrow passes
      // on unchanged.
      return (PingResponse) response;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Unlike ping, the constructor takes most values directly, so all of them are computed first;
   * only the extra value and the headers are set afterwards. acessSpec comes last here, and
   * pluginId, not a session id, is the identifier passed to the send call.
   */
  public static ObtainTicketResponse obtainTicket(
    String pluginId,
    String pluginVersion,
    int ideId,
    int autoAssignId,
    boolean skipHeartBeat,
    Map autoAssignHeaders,
    long acessSpec
  ) throws AgreementException, IOException {
    try {
      long translateKey = acessSpec ^ 0x571772978602L;
      int keyHigh = (int) (translateKey >>> 48);
      int keyMiddle = (int) (translateKey << 16 >>> 32);
      int keyLow = (int) (translateKey << 48 >>> 48);
      long firstKey = acessSpec ^ 0x65832a6a4fb0L;
      long secondKey = acessSpec ^ 0x442d6de849L;
      long thirdKey = acessSpec ^ 0x2865954f2ef4L;
      long extraKey = acessSpec ^ 0x113bef74399aL;
      long sendKey = acessSpec ^ 0x22dae2277ecfL;
      // The long value is fetched first because the ObtainTicketRequest constructor below needs it
      // as its first argument.
      Object[] longValueArgs = Reflect.noArgs();
      Method longValueMethod = Reflect.method(8789625842457940749L, acessSpec);
      long longValue;
      try {
        longValue = (Long) longValueMethod.invoke(null, longValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Here pluginVersion is the input to translate, and pluginVersion is also passed to the
      // constructor unchanged.
      Object[] translateArgs = Reflect.args(pluginVersion, (char) keyHigh, keyMiddle, keyLow);
      Method translateMethod = Reflect.method(8814080662056179954L, acessSpec);
      String translated;
      try {
        translated = (String) translateMethod.invoke(null, translateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstValueArgs = Reflect.args(firstKey);
      Method firstValueMethod = Reflect.method(8801605635836616496L, acessSpec);
      String firstValue;
      try {
        firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = Reflect.args(secondKey);
      Method secondValueMethod = Reflect.method(8801500961478273702L, acessSpec);
      String secondValue;
      try {
        secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdValueArgs = Reflect.args(thirdKey);
      Method thirdValueMethod = Reflect.method(8803282004026432538L, acessSpec);
      String thirdValue;
      try {
        thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order must match the constructor: the long value, the three caller values,
      // then translated followed by the first, second and third fetched strings.
      ObtainTicketRequest request = new ObtainTicketRequest(longValue, pluginVersion, ideId, autoAssignId,
        skipHeartBeat, translated, firstValue, secondValue, thirdValue);
      // The extra value is fetched only after construction because it is applied through a setter
      // rather than through the constructor.
      Object[] extraValueArgs = Reflect.args(extraKey);
      Method extraValueMethod = Reflect.method(8801404528321788303L, acessSpec);
      Object extraValue;
      try {
        extraValue = extraValueMethod.invoke(null, extraValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setExtraValueArgs = Reflect.args(extraValue);
      Method setExtraValue = Reflect.method(8801312760885798816L, acessSpec);
      try {
        setExtraValue.invoke(request, setExtraValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setHeadersArgs = Reflect.args(autoAssignHeaders);
      Method setHeaders = Reflect.method(8803170068281038722L, acessSpec);
      try {
        setHeaders.invoke(request, setHeadersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // pluginId takes the place that sessionId has in the other send calls.
      Object[] sendArgs = Reflect.args(sendKey, pluginId, request);
      Method sendMethod = Reflect.method(8803375097102222455L, acessSpec);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ObtainTicketResponse) response;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same sequence as obtainTicket: fetch the long value, translate, fetch three strings, construct
   * the request, then set the extra value and the headers before sending with sessionId.
   */
  public static ProlongTicketResponse prolongTicket(
    long acessSpec,
    String sessionId,
    String heartbeatDetails,
    String heartbeatClientId,
    Map autoAssignHeaders
  ) throws AgreementException, IOException {
    try {
      long translateKey = acessSpec ^ 0x4095a82a3c2dL;
      int keyHigh = (int) (translateKey >>> 48);
      int keyMiddle = (int) (translateKey << 16 >>> 32);
      int keyLow = (int) (translateKey << 48 >>> 48);
      long firstKey = acessSpec ^ 0x7201f0d7f59fL;
      long secondKey = acessSpec ^ 0x17c6f7d05266L;
      long thirdKey = acessSpec ^ 0x3fe74ff294dbL;
      long extraKey = acessSpec ^ 0x6b935c983b5L;
      long sendKey = acessSpec ^ 0x3558389ac4e0L;
      Object[] longValueArgs = Reflect.noArgs();
      Method longValueMethod = Reflect.method(-4335821159222138590L, acessSpec);
      long longValue;
      try {
        longValue = (Long) longValueMethod.invoke(null, longValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // heartbeatClientId is the translate input, and it is also passed raw to the constructor, so
      // the request carries both forms.
      Object[] translateArgs = Reflect.args(heartbeatClientId, (char) keyHigh, keyMiddle, keyLow);
      Method translateMethod = Reflect.method(-4575956103455431971L, acessSpec);
      String translated;
      try {
        translated = (String) translateMethod.invoke(null, translateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstValueArgs = Reflect.args(firstKey);
      Method firstValueMethod = Reflect.method(-4608728109957274337L, acessSpec);
      String firstValue;
      try {
        firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = Reflect.args(secondKey);
      Method secondValueMethod = Reflect.method(-4608833888996405111L, acessSpec);
      String secondValue;
      try {
        secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdValueArgs = Reflect.args(thirdKey);
      Method thirdValueMethod = Reflect.method(-4610386577797405131L, acessSpec);
      String thirdValue;
      try {
        thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constructor receives heartbeatDetails before heartbeatClientId; swapping them would
      // put each into the other's slot, since both are Strings and the compiler cannot tell them
      // apart.
      ProlongTicketRequest request = new ProlongTicketRequest(longValue, heartbeatDetails, heartbeatClientId,
        translated, firstValue, secondValue, thirdValue);
      Object[] extraValueArgs = Reflect.args(extraKey);
      Method extraValueMethod = Reflect.method(-4608368466609585248L, acessSpec);
      Object extraValue;
      try {
        extraValue = extraValueMethod.invoke(null, extraValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setExtraValueArgs = Reflect.args(extraValue);
      Method setExtraValue = Reflect.method(-4608417368882258545L, acessSpec);
      try {
        setExtraValue.invoke(request, setExtraValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setHeadersArgs = Reflect.args(autoAssignHeaders);
      Method setHeaders = Reflect.method(-4610503992231613011L, acessSpec);
      try {
        setHeaders.invoke(request, setHeadersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // sessionId is the only parameter used solely by the send call.
      Object[] sendArgs = Reflect.args(sendKey, sessionId, request);
      Method sendMethod = Reflect.method(-4610339662312898984L, acessSpec);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProlongTicketResponse) response;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same sequence as prolongTicket, with ticketHostId as the translate input and acessSpec as the
   * last parameter.
   */
  public static ReleaseTicketResponse releaseTicket(
    String sessionId,
    String ticket,
    String ticketHostId,
    Map autoAssignHeaders,
    long acessSpec
  ) throws AgreementException, IOException {
    try {
      long translateKey = acessSpec ^ 0x47e64a61fbdeL;
      int keyHigh = (int) (translateKey >>> 48);
      int keyMiddle = (int) (translateKey << 16 >>> 32);
      int keyLow = (int) (translateKey << 48 >>> 48);
      long firstKey = acessSpec ^ 0x7572129c326cL;
      long secondKey = acessSpec ^ 0x10b5159b9595L;
      long thirdKey = acessSpec ^ 0x3894adb95328L;
      long extraKey = acessSpec ^ 0x1cad7824446L;
      long sendKey = acessSpec ^ 0x322bdad10313L;
      Object[] longValueArgs = Reflect.noArgs();
      Method longValueMethod = Reflect.method(299232997225983697L, acessSpec);
      long longValue;
      try {
        longValue = (Long) longValueMethod.invoke(null, longValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ticketHostId is translated here and also passed unchanged to the constructor below.
      Object[] translateArgs = Reflect.args(ticketHostId, (char) keyHigh, keyMiddle, keyLow);
      Method translateMethod = Reflect.method(544363091530999086L, acessSpec);
      String translated;
      try {
        translated = (String) translateMethod.invoke(null, translateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstValueArgs = Reflect.args(firstKey);
      Method firstValueMethod = Reflect.method(574636938899251948L, acessSpec);
      String firstValue;
      try {
        firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = Reflect.args(secondKey);
      Method secondValueMethod = Reflect.method(574532813489805178L, acessSpec);
      String secondValue;
      try {
        secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdValueArgs = Reflect.args(thirdKey);
      Method thirdValueMethod = Reflect.method(574097517338419654L, acessSpec);
      String thirdValue;
      try {
        thirdValue = (String) thirdValueMethod.invoke(null, thirdValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ticketHostId comes before ticket in the constructor, the reverse of the parameter order,
      // and both are Strings, so the compiler would not catch a swap.
      ReleaseTicketRequest request = new ReleaseTicketRequest(longValue, ticketHostId, ticket, translated,
        firstValue, secondValue, thirdValue);
      Object[] extraValueArgs = Reflect.args(extraKey);
      Method extraValueMethod = Reflect.method(574435693943850067L, acessSpec);
      Object extraValue;
      try {
        extraValue = extraValueMethod.invoke(null, extraValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setExtraValueArgs = Reflect.args(extraValue);
      Method setExtraValue = Reflect.method(574380073201932924L, acessSpec);
      try {
        setExtraValue.invoke(request, setExtraValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setHeadersArgs = Reflect.args(autoAssignHeaders);
      Method setHeaders = Reflect.method(573985167677876830L, acessSpec);
      try {
        setHeaders.invoke(request, setHeadersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The key goes first, then sessionId and the request, matching the other ticket methods.
      Object[] sendArgs = Reflect.args(sendKey, sessionId, request);
      Method sendMethod = Reflect.method(574156120495110571L, acessSpec);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ReleaseTicketResponse) response;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sends an already built request and, for OK responses, checks a signed value and its leading
   * timestamp before returning. Non-OK responses are returned as they are, so callers must check
   * the response code themselves.
   */
  @NotNull
  public static AbstractFloatingResponse sendFloatingRequest(
    long acessSpec,
    String sessionId,
    AbstractRequest floatingRequest
  ) throws AgreementException, IOException {
    try {
      // These are the only two keys this method derives; one goes to the send call and one to the
      // verify call.
      long sendKey = acessSpec ^ 0x44ce85ae7bc7L;
      long verifyKey = acessSpec ^ 0x20ae2e596b85L;
      // A null result from keys() makes the method return the response right after sending, with
      // no checking.
      String[] fieldNames_ = AgreementException.keys();
      // The argument order here is sessionId, request, then key, unlike the ticket methods, where
      // the key comes first.
      Object[] sendArgs = Reflect.args(sessionId, floatingRequest, sendKey);
      Method sendMethod = Reflect.method(352792407506003280L, acessSpec);
      Object sent;
      try {
        sent = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The response is read from a field of the object the send call returned, resolved by id and
      // acessSpec.
      AbstractFloatingResponse response = (AbstractFloatingResponse) Reflect.field(559931419749116429L, acessSpec)
        .get(sent);
      // Both short-cut conditions return before the getter and verify calls, so only OK responses
      // go through verification.
      if (fieldNames_ == null || response.getResponseCode() != ResponseCode.OK) {
        return response;
      }
      Object[] hostUrlArgs = Reflect.noArgs();
      // The getter returns the string whose text before the first ':' is parsed as a long
      // timestamp further down.
      Method hostUrlGetter = Reflect.method(352737048262827979L, acessSpec);
      String hostUrl;
      try {
        hostUrl = (String) hostUrlGetter.invoke(response, hostUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (fieldNames_ != null) {
          if (hostUrl == null) {
            // A missing value fails with an AgreementException whose message comes from
            // decodeString.
            throw new AgreementException(decodeString(557571780 - 7928, 557571780 - 4233, (int) acessSpec));
          }
          Object[] signatureArgs = Reflect.noArgs();
          Method signatureGetter = Reflect.method(352949457150233981L, acessSpec);
          Object signature;
          try {
            signature = signatureGetter.invoke(response, signatureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The verify call receives the string, the signature object, verifyKey and an empty
          // VerifyOption array; a failed check surfaces as the invoked method's own exception.
          Object[] verifyArgs = Reflect.args(hostUrl, signature, verifyKey, new VerifyOption[]{});
          Method verifyMethod = Reflect.method(558178904514333512L, acessSpec);
          try {
            verifyMethod.invoke(null, verifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // the value starts with the host's time, followed by ':'
        long ticketHostCurrentTime = Long.parseLong(hostUrl.substring(0, hostUrl.indexOf(':')));
        // The parse just above throws StringIndexOutOfBoundsException when the value has no ':',
        // since indexOf returns -1, and NumberFormatException when the prefix is not a number;
        // neither is an AgreementException, so both bypass the catch below.
        Object[] currentTimeArgs = Reflect.noArgs();
        Method currentTimeMethod = Reflect.method(519080506813050306L, acessSpec);
        long currentTime;
        try {
          currentTime = (Long) currentTimeMethod.invoke(null, currentTimeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a host value of "5000:..." and a local time of 4000 the check passes; with a local
        // time of 6000 it throws, so a host time earlier than the local time is rejected.
        if (ticketHostCurrentTime < currentTime) {
          throw new AgreementException(decodeString(557571780 - 7927, -557571780 - -7655, (int) acessSpec));
        }
        if (fieldNames_ != null) {
          return response;
        }
        throw new AgreementException(decodeString(557571780 - 7928, 557571780 - 4233, (int) acessSpec));
      } catch (AgreementException e) {
        // decodeNoEOFExc returns the same exception object, so this rethrows it unchanged and the
        // outer catch passes it to the caller as an AgreementException.
        throw decodeNoEOFExc(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from three parts and decodes a string with it; if keys() is non-null it
   * compares that string with value and returns the result of one of two reflective static calls
   * depending on whether they match.
   */
  public static String translate(String value, char keyHigh, int keyMiddle, int keyLow) {
    try {
      // Reverses the split done by the callers: keyHigh fills bits 48 to 63, keyMiddle is shifted
      // into bits 16 to 47 after its sign-extended upper half is shifted out, and keyLow is masked
      // to bits 0 to 15.
      long acessSpec = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // The match and other keys each go to only one of the two branches below.
      long matchKey = acessSpec ^ 0x3b72e3e663f0L;
      long otherKey = acessSpec ^ 0x651c0b7b6d2eL;
      String[] fieldNames_ = AgreementException.keys();
      String result;
      try {
        // The first and third arguments choose the table slot, and the second and third seed the
        // decoding keys, so the result depends on the rebuilt acessSpec.
        result = decodeString(-1316336010 - -(char) -1908, 1316204940 + (char) -3241, (int) acessSpec);
        // With a null keys() result the decoded string itself is returned and value is never
        // looked at.
        if (fieldNames_ == null) {
          return result;
        }
      } catch (CryptoException e) {
        throw decodeNoEOFExc(e);
      }
      // The call is made on the decoded string, so a null value simply does not match and does not
      // throw.
      if (result.equals(value)) {
        try {
          Object[] matchArgs = Reflect.args(matchKey);
          // Only a match reaches this call; its String result is returned directly.
          Method matchMethod = Reflect.method(-276045441807184622L, acessSpec);
          try {
            return (String) matchMethod.invoke(null, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (CryptoException e) {
          throw decodeNoEOFExc(e);
        }
      }
      Object[] otherArgs = Reflect.args(otherKey);
      // Every non-matching value, null included, ends in this call.
      Method otherMethod = Reflect.method(-276073601508647428L, acessSpec);
      try {
        result = (String) otherMethod.invoke(null, otherArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so "throw decodeNoEOFExc(e)" rethrows the same exception
   * object.
   */
  private static Exception decodeNoEOFExc(final Exception exc) {
    return exc;
  }

  // Strings are decoded on first use and cached by index
  private static String decodeString(
    int accessSpec1,
    int accessSpec2,
    int accessSpec3) {
    // The slot index is the low 16 bits of the mixed arguments, so it must land inside the strings
    // and cache arrays, or the lookup throws ArrayIndexOutOfBoundsException.
    int idx = (accessSpec1 ^ accessSpec3 ^ 0xffffb941) & 65535;
    // A slot is decoded only the first time; later calls with the same index return the cached
    // string without touching the table again.
    if (cache[idx] == null) {
      // toCharArray gives a fresh array, so the XOR steps below never alter the string stored in
      // strings.
      char[] array = strings[idx].toCharArray();
      int len = 0;
      // The first character of the encoded string selects the table entry below, and it is still
      // decoded by the loop like every other character.
      len = array[len];
      int key1;
      // Only the low 8 bits of that character choose the case; cases 0 to 254 are listed and
      // default covers 255, so every character yields a key1.
      switch ((len) & 0x000000FF) {
        case 0:
          key1 = 6;
          break;
        case 1:
          key1 = 125;
          break;
        case 2:
          key1 = 116;
          break;
        case 3:
          key1 = 159;
          break;
        case 4:
          key1 = 168;
          break;
        case 5:
          key1 = 1;
          break;
        case 6:
          key1 = 112;
          break;
        case 7:
          key1 = 58;
          break;
        case 8:
          key1 = 71;
          break;
        case 9:
          key1 = 3;
          break;
        case 10:
          key1 = 48;
          break;
        case 11:
          key1 = 7;
          break;
        case 12:
          key1 = 225;
          break;
        case 13:
          key1 = 67;
          break;
        case 14:
          key1 = 204;
          break;
        case 15:
          key1 = 239;
          break;
        case 16:
          key1 = 161;
          break;
        case 17:
          key1 = 148;
          break;
        case 18:
          key1 = 83;
          break;
        case 19:
          key1 = 252;
          break;
        case 20:
          key1 = 85;
          break;
        case 21:
          key1 = 213;
          break;
        case 22:
          key1 = 185;
          break;
        case 23:
          key1 = 165;
          break;
        case 24:
          key1 = 99;
          break;
        case 25:
          key1 = 21;
          break;
        case 26:
          key1 = 183;
          break;
        case 27:
          key1 = 44;
          break;
        case 28:
          key1 = 12;
          break;
        case 29:
          key1 = 154;
          break;
        case 30:
          key1 = 254;
          break;
        case 31:
          key1 = 73;
          break;
        case 32:
          key1 = 135;
          break;
        case 33:
          key1 = 235;
          break;
        case 34:
          key1 = 37;
          break;
        case 35:
          key1 = 78;
          break;
        case 36:
          key1 = 141;
          break;
        case 37:
          key1 = 102;
          break;
        case 38:
          key1 = 34;
          break;
        case 39:
          key1 = 123;
          break;
        case 40:
          key1 = 38;
          break;
        case 41:
          key1 = 26;
          break;
        case 42:
          key1 = 80;
          break;
        case 43:
          key1 = 163;
          break;
        case 44:
          key1 = 201;
          break;
        case 45:
          key1 = 86;
          break;
        case 46:
          key1 = 192;
          break;
        case 47:
          key1 = 76;
          break;
        case 48:
          key1 = 77;
          break;
        case 49:
          key1 = 19;
          break;
        case 50:
          key1 = 59;
          break;
        case 51:
          key1 = 28;
          break;
        case 52:
          key1 = 214;
          break;
        case 53:
          key1 = 84;
          break;
        case 54:
          key1 = 146;
          break;
        case 55:
          key1 = 139;
          break;
        case 56:
          key1 = 54;
          break;
        case 57:
          key1 = 13;
          break;
        case 58:
          key1 = 190;
          break;
        case 59:
          key1 = 119;
          break;
        case 60:
          key1 = 124;
          break;
        case 61:
          key1 = 43;
          break;
        case 62:
          key1 = 24;
          break;
        case 63:
          key1 = 46;
          break;
        case 64:
          key1 = 187;
          break;
        case 65:
          key1 = 153;
          break;
        case 66:
          key1 = 181;
          break;
        case 67:
          key1 = 17;
          break;
        case 68:
          key1 = 250;
          break;
        case 69:
          key1 = 222;
          break;
        case 70:
          key1 = 15;
          break;
        case 71:
          key1 = 224;
          break;
        case 72:
          key1 = 157;
          break;
        case 73:
          key1 = 249;
          break;
        case 74:
          key1 = 97;
          break;
        case 75:
          key1 = 246;
          break;
        case 76:
          key1 = 150;
          break;
        case 77:
          key1 = 53;
          break;
        case 78:
          key1 = 113;
          break;
        case 79:
          key1 = 62;
          break;
        case 80:
          key1 = 47;
          break;
        case 81:
          key1 = 242;
          break;
        case 82:
          key1 = 174;
          break;
        case 83:
          key1 = 158;
          break;
        case 84:
          key1 = 118;
          break;
        case 85:
          key1 = 40;
          break;
        case 86:
          key1 = 205;
          break;
        case 87:
          key1 = 87;
          break;
        case 88:
          key1 = 66;
          break;
        case 89:
          key1 = 140;
          break;
        case 90:
          key1 = 142;
          break;
        case 91:
          key1 = 88;
          break;
        case 92:
          key1 = 230;
          break;
        case 93:
          key1 = 184;
          break;
        case 94:
          key1 = 60;
          break;
        case 95:
          key1 = 111;
          break;
        case 96:
          key1 = 251;
          break;
        case 97:
          key1 = 178;
          break;
        case 98:
          key1 = 227;
          break;
        case 99:
          key1 = 55;
          break;
        case 100:
          key1 = 131;
          break;
        case 101:
          key1 = 64;
          break;
        case 102:
          key1 = 16;
          break;
        case 103:
          key1 = 189;
          break;
        case 104:
          key1 = 238;
          break;
        case 105:
          key1 = 176;
          break;
        case 106:
          key1 = 129;
          break;
        case 107:
          key1 = 98;
          break;
        case 108:
          key1 = 151;
          break;
        case 109:
          key1 = 215;
          break;
        case 110:
          key1 = 25;
          break;
        case 111:
          key1 = 29;
          break;
        case 112:
          key1 = 81;
          break;
        case 113:
          key1 = 167;
          break;
        case 114:
          key1 = 100;
          break;
        case 115:
          key1 = 105;
          break;
        case 116:
          key1 = 162;
          break;
        case 117:
          key1 = 202;
          break;
        case 118:
          key1 = 211;
          break;
        case 119:
          key1 = 236;
          break;
        case 120:
          key1 = 177;
          break;
        case 121:
          key1 = 143;
          break;
        case 122:
          key1 = 203;
          break;
        case 123:
          key1 = 248;
          break;
        case 124:
          key1 = 175;
          break;
        case 125:
          key1 = 217;
          break;
        case 126:
          key1 = 31;
          break;
        case 127:
          key1 = 32;
          break;
        case 128:
          key1 = 52;
          break;
        case 129:
          key1 = 109;
          break;
        case 130:
          key1 = 127;
          break;
        case 131:
          key1 = 128;
          break;
        case 132:
          key1 = 170;
          break;
        case 133:
          key1 = 0;
          break;
        case 134:
          key1 = 50;
          break;
        case 135:
          key1 = 107;
          break;
        case 136:
          key1 = 110;
          break;
        case 137:
          key1 = 220;
          break;
        case 138:
          key1 = 149;
          break;
        case 139:
          key1 = 106;
          break;
        case 140:
          key1 = 253;
          break;
        case 141:
          key1 = 234;
          break;
        case 142:
          key1 = 89;
          break;
        case 143:
          key1 = 120;
          break;
        case 144:
          key1 = 108;
          break;
        case 145:
          key1 = 243;
          break;
        case 146:
          key1 = 237;
          break;
        case 147:
          key1 = 65;
          break;
        case 148:
          key1 = 2;
          break;
        case 149:
          key1 = 134;
          break;
        case 150:
          key1 = 241;
          break;
        case 151:
          key1 = 56;
          break;
        case 152:
          key1 = 122;
          break;
        case 153:
          key1 = 255;
          break;
        case 154:
          key1 = 160;
          break;
        case 155:
          key1 = 136;
          break;
        case 156:
          key1 = 216;
          break;
        case 157:
          key1 = 196;
          break;
        case 158:
          key1 = 145;
          break;
        case 159:
          key1 = 209;
          break;
        case 160:
          key1 = 94;
          break;
        case 161:
          key1 = 90;
          break;
        case 162:
          key1 = 115;
          break;
        case 163:
          key1 = 18;
          break;
        case 164:
          key1 = 244;
          break;
        case 165:
          key1 = 155;
          break;
        case 166:
          key1 = 193;
          break;
        case 167:
          key1 = 180;
          break;
        case 168:
          key1 = 182;
          break;
        case 169:
          key1 = 169;
          break;
        case 170:
          key1 = 101;
          break;
        case 171:
          key1 = 245;
          break;
        case 172:
          key1 = 171;
          break;
        case 173:
          key1 = 30;
          break;
        case 174:
          key1 = 33;
          break;
        case 175:
          key1 = 200;
          break;
        case 176:
          key1 = 23;
          break;
        case 177:
          key1 = 228;
          break;
        case 178:
          key1 = 93;
          break;
        case 179:
          key1 = 221;
          break;
        case 180:
          key1 = 104;
          break;
        case 181:
          key1 = 42;
          break;
        case 182:
          key1 = 4;
          break;
        case 183:
          key1 = 132;
          break;
        case 184:
          key1 = 35;
          break;
        case 185:
          key1 = 156;
          break;
        case 186:
          key1 = 232;
          break;
        case 187:
          key1 = 223;
          break;
        case 188:
          key1 = 206;
          break;
        case 189:
          key1 = 114;
          break;
        case 190:
          key1 = 121;
          break;
        case 191:
          key1 = 91;
          break;
        case 192:
          key1 = 61;
          break;
        case 193:
          key1 = 9;
          break;
        case 194:
          key1 = 231;
          break;
        case 195:
          key1 = 188;
          break;
        case 196:
          key1 = 179;
          break;
        case 197:
          key1 = 133;
          break;
        case 198:
          key1 = 63;
          break;
        case 199:
          key1 = 226;
          break;
        case 200:
          key1 = 92;
          break;
        case 201:
          key1 = 57;
          break;
        case 202:
          key1 = 195;
          break;
        case 203:
          key1 = 197;
          break;
        case 204:
          key1 = 144;
          break;
        case 205:
          key1 = 51;
          break;
        case 206:
          key1 = 138;
          break;
        case 207:
          key1 = 218;
          break;
        case 208:
          key1 = 233;
          break;
        case 209:
          key1 = 22;
          break;
        case 210:
          key1 = 212;
          break;
        case 211:
          key1 = 8;
          break;
        case 212:
          key1 = 72;
          break;
        case 213:
          key1 = 219;
          break;
        case 214:
          key1 = 82;
          break;
        case 215:
          key1 = 191;
          break;
        case 216:
          key1 = 27;
          break;
        case 217:
          key1 = 137;
          break;
        case 218:
          key1 = 68;
          break;
        case 219:
          key1 = 20;
          break;
        case 220:
          key1 = 70;
          break;
        case 221:
          key1 = 172;
          break;
        case 222:
          key1 = 95;
          break;
        case 223:
          key1 = 74;
          break;
        case 224:
          key1 = 198;
          break;
        case 225:
          key1 = 147;
          break;
        case 226:
          key1 = 247;
          break;
        case 227:
          key1 = 14;
          break;
        case 228:
          key1 = 208;
          break;
        case 229:
          key1 = 117;
          break;
        case 230:
          key1 = 199;
          break;
        case 231:
          key1 = 130;
          break;
        case 232:
          key1 = 164;
          break;
        case 233:
          key1 = 45;
          break;
        case 234:
          key1 = 194;
          break;
        case 235:
          key1 = 126;
          break;
        case 236:
          key1 = 210;
          break;
        case 237:
          key1 = 186;
          break;
        case 238:
          key1 = 240;
          break;
        case 239:
          key1 = 173;
          break;
        case 240:
          key1 = 36;
          break;
        case 241:
          key1 = 152;
          break;
        case 242:
          key1 = 69;
          break;
        case 243:
          key1 = 79;
          break;
        case 244:
          key1 = 11;
          break;
        case 245:
          key1 = 10;
          break;
        case 246:
          key1 = 41;
          break;
        case 247:
          key1 = 166;
          break;
        case 248:
          key1 = 39;
          break;
        case 249:
          key1 = 5;
          break;
        case 250:
          key1 = 75;
          break;
        case 251:
          key1 = 96;
          break;
        case 252:
          key1 = 207;
          break;
        case 253:
          key1 = 229;
          break;
        case 254:
          key1 = 49;
          break;
        default:
          key1 = 103;
          break;
      }

      // The low byte of accessSpec2 XOR accessSpec3 seeds the key for the even positions.
      int bKey1 = (accessSpec2 ^ accessSpec3) & 255;
      // For example, a low byte of 10 and a key1 of 30 give -20, which the check below raises to
      // 236.
      int sbd1 = (bKey1 - key1);

      // Adding 256 once is enough because both operands lie in 0 to 255, so the difference is
      // never below -255.
      if (sbd1 < 0) {
        sbd1 += 256;
      }
      // The second byte of the same XOR, minus key1 and wrapped the same way, seeds the key for
      // the odd positions.
      int bKey2 = ((((accessSpec2 ^ accessSpec3) & 65535) >>> 8) - key1);

      if (bKey2 < 0) {
        bKey2 += 256;
      }
      // The even and odd positions form two separate chains, each carrying its own running key.
      for (int i = 0; i < array.length; i++) {
        if (i % 2 == 0) {
          // The key is at most 255, so only the low 8 bits of each char are flipped.
          array[i] ^= (char) sbd1;
          // After the mask on the next line, k << 5 | k >>> 3 is an 8-bit rotation of k by three
          // places; for k = 1 it gives 32. XORing in the just-decoded char makes each later key
          // depend on every earlier char in the same chain.
          sbd1 = (char) (array[i] ^ (sbd1 << 5 | sbd1 >>> 3));
          // The mask is needed because the decoded char may be wider than 8 bits, and the next key
          // must stay in 0 to 255.
          sbd1 &= 255;
        } else {
          array[i] ^= (char) bKey2;
          bKey2 = (char) (array[i] ^ (bKey2 << 5 | bKey2 >>> 3));
          bKey2 &= 255;
        }
      }
      // Interning means repeated calls, from any caller, receive the same String instance for a
      // slot.
      cache[idx] = new String(array).intern();
    }
    return cache[idx];
  }

  /**
   * Encoded strings, filled once by the static initializer; each slot is read by decodeString and
   * never written after that.
   */
  private static final String[] strings;
  /**
   * Decoded results indexed like strings; a null slot means that slot has not been decoded yet.
   */
  private static final String[] cache;

  static {
    // There are three slots, so data must hold at most three chunks, or decoded[count++]
    // overflows.
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk's length is fixed here, and every later length is read from the char just
    // after the previous chunk.
    char chunkLength = 'K';
    // Starting at -1 lets the increment at the top of the loop land on 0 the first time and then
    // step past each length char: a 3-char chunk at 0 leaves offset at 3, where its successor's
    // length is read, and the next pass starts at 4.
    int offset = -1;
    while (true) {
      offset++;
      // Each chunk must lie entirely inside data; otherwise substring throws
      // StringIndexOutOfBoundsException and class initialization fails.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      // each character is unmasked with a key that repeats every seven positions
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 28;
            break;
          case 1:
            mask = 37;
            break;
          case 2:
            mask = 21;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 83;
            break;
          case 5:
            mask = 29;
            break;
          default:
            mask = 6;
            break;
        }
        // XOR is its own inverse, so applying the same per-position mask to the encoded chars
        // restores them.
        chars[index] = (char) (chars[index] ^ (22 ^ mask));
        index++;
      } while (index < chars.length);
      // Chunks are stored in the order they appear, which fixes the slot index decodeString uses
      // for each one.
      decoded[count++] = new String(chars).intern();
      // The loop ends as soon as a chunk reaches the end of data, so a trailing length char with
      // no chunk after it is never read.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
    // The cache has the same length as decoded, keeping the two arrays aligned slot for slot.
    cache = new String[3];
  }

  /**
   * At call sites T is inferred as RuntimeException, so the compiler lets a checked Throwable pass
   * without a throws clause; the declared return type lets callers write "throw rethrow(x)" so the
   * compiler treats the call as the end of the path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so the original Throwable is thrown as it
    // is.
    throw (T) thrown;
  }
}
