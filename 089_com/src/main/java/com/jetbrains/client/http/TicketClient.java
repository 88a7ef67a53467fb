package com.jetbrains.client.http;

import com.intellij.thinclient.transport.errors.ReceiveTimeoutException;
import com.jetbrains.codeWithMe.model.ReflectionUtil;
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

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static members; the request methods share the string table and its cache and the two
 * exception helpers at the bottom.
 */
public class TicketClient extends RequestSender {
  /**
   * Fills a PingRequest through pairs of calls and then hands it on: each static call, keyed by a
   * value derived from key, produces a value that the next call applies to the request. The same
   * key selects every Method, and its sign decides whether the final call happens at all.
   */
  public static PingResponse ping(long key, String sessionId, String tokenHash, String deviceId) throws ProtocolException, IOException {
    try {
      // Each derived key is key XOR a fixed constant; key1 to key4 feed the value-producing static
      // calls below and key5 goes to the final call.
      long key1 = key ^ 0x37f234f9b4b1L;
      long key2 = key ^ 0x74a6b663e428L;
      long key3 = key ^ 0x6214c8d90007L;
      long key4 = key ^ 0x727d3755830bL;
      long key5 = key ^ 0x30449ad2eb05L;
      PingRequest request = new PingRequest();
      // Read once here; if it is non-null, the method later skips adding deviceId to the request
      // and passes deviceId in place of sessionId to the final call.
      String marker = ProtocolException.getMarker();
      Object[] args = ReflectionUtil.args(tokenHash, key1);
      // Method.invoke accepts a null target only for a static method, so every Method invoked with
      // null here is static, while those invoked with request act on the request object.
      Method method = ReflectionUtil.method(-8140736463234429311L, key);
      Object value;
      try {
        value = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so that the ProtocolException handlers and the outer
        // Throwable catch see the exception the target actually threw; every reflective call in
        // this class follows the same pattern.
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionUtil.args(value);
      Method method1 = ReflectionUtil.method(-8289945705314438668L, key);
      try {
        // Applies the value just produced to the request; each produce-then-apply pair must stay
        // in this order because the apply call uses the value from the call before it.
        method1.invoke(request, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionUtil.args(key2);
      Method method2 = ReflectionUtil.method(-8289921053432490409L, key);
      Object value2;
      try {
        value2 = method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionUtil.args(value2);
      // Third pair: key3 produces a value that the following call applies to the request.
      Method method3 = ReflectionUtil.method(-8289822097811150013L, key);
      try {
        method3.invoke(request, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = ReflectionUtil.args(key3);
      Method method4 = ReflectionUtil.method(-8289735370540774794L, key);
      Object value4;
      try {
        value4 = method4.invoke(null, args4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args5 = ReflectionUtil.args(value4);
      Method method5 = ReflectionUtil.method(-8289649481490791473L, key);
      String markerCopy;
      try {
        method5.invoke(request, args5);
        markerCopy = marker;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      // The three nested labels decide what happens next. break done skips the final call and
      // returns result as it stands. break send keeps result as deviceId and makes the final call.
      // break useSession first replaces result with sessionId.
      done:
      {
        send:
        {
          useSession:
          {
            ProtocolException error;
            try {
              Object[] args6 = ReflectionUtil.args(tokenHash);
              Method method6 = ReflectionUtil.method(-8289580798684665260L, key);
              try {
                // The raw tokenHash is applied to the request as well, after having served above
                // as the input to the first keyed call.
                method6.invoke(request, args6);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args7 = ReflectionUtil.args(key4);
              Method method7 = ReflectionUtil.method(-8289530077242695969L, key);
              Object value7;
              try {
                value7 = method7.invoke(null, args7);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args8 = ReflectionUtil.args(value7);
              Method method8 = ReflectionUtil.method(-8289461803186172089L, key);
              try {
                method8.invoke(request, args8);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args9 = ReflectionUtil.noArgs();
              Method method9 = ReflectionUtil.method(-8078296951836050180L, key);
              long timestamp;
              try {
                // The no-argument static call returns a boxed Long that is unboxed here; a null
                // return would throw NullPointerException before anything is applied to the
                // request.
                timestamp = (Long)method9.invoke(null, args9);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args10 = ReflectionUtil.args(timestamp);
              Method method10 = ReflectionUtil.method(-8289378694104235629L, key);
              try {
                method10.invoke(request, args10);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = deviceId;
              // A negative key leaves the whole labelled block, so the method returns deviceId
              // cast to PingResponse without making the final call.
              if (key < 0L) {
                break done;
              }
              // A non-null marker jumps straight to the final call with result still holding
              // deviceId.
              if (markerCopy != null) {
                break send;
              }
              // With no deviceId there is nothing to add to the request, so control goes on to the
              // final call with sessionId.
              if (result == null) {
                break useSession;
              }
            }
            catch (ProtocolException caught) {
              // passThrough returns the same object, and the inner catch still matches it at run
              // time because it is a ProtocolException; the net effect is that the original
              // exception is rethrown unchanged.
              try {
                throw passThrough(caught);
              }
              catch (ProtocolException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            try {
              // Reached only when key is not negative, the marker is null and deviceId is
              // non-null. It adds deviceId to the request and then continues with sessionId as the
              // identifier.
              Object[] args11 = ReflectionUtil.args(deviceId);
              Method method11 = ReflectionUtil.method(-8289323960219841679L, key);
              try {
                method11.invoke(request, args11);
                break useSession;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (ProtocolException caught) {
              error = caught;
            }
            throw passThrough(error);
          }
          result = sessionId;
        }
        // The final call receives the identifier chosen above, the filled request and key5, and
        // whatever it returns becomes the response.
        Object[] args12 = ReflectionUtil.args(result, request, key5);
        Method method12 = ReflectionUtil.method(-8289235963393258526L, key);
        try {
          result = method12.invoke(null, args12);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // If the final call returns an object that is not a PingResponse, this cast throws
      // ClassCastException, and the outer catch rethrows that exception.
      return (PingResponse)result;
    }
    catch (Throwable undeclared) {
      // rethrow declares no checked exception, so any Throwable leaves the method unchanged; the
      // throw keyword only tells the compiler that this path ends here.
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds an ObtainTicketRequest from a timestamp, the caller's values and three strings produced
   * by keyed static calls. It then applies one more keyed value, optionally adds supplierIdHash
   * and hands the request on with sessionId. deviceAddress serves as the key that selects every
   * Method and feeds every derived key.
   */
  public static ObtainTicketResponse obtainTicket(String sessionId,
                                                  String permanentTicket,
                                                  int clientVersion,
                                                  int buildNumber,
                                                  boolean canProlong,
                                                  long deviceAddress, String supplierIdHash) throws ProtocolException, IOException {
    try {
      // The five derived keys are deviceAddress XOR fixed constants; key1 to key4 feed the value
      // calls and key5 goes to the final call.
      long key1 = deviceAddress ^ 0x70941e6b947cL;
      long key2 = deviceAddress ^ 0x2572e24b20caL;
      long key3 = deviceAddress ^ 0x33c09cf1c4e5L;
      long key4 = deviceAddress ^ 0x351b1dc7a3c6L;
      long key5 = deviceAddress ^ 0x7722b040cbc8L;
      String marker = ProtocolException.getMarker();
      Object[] args = ReflectionUtil.noArgs();
      Method method = ReflectionUtil.method(-5825026927267488719L, deviceAddress);
      long timestamp;
      try {
        // The timestamp is fetched first because it is the first argument to the request
        // constructor further down.
        timestamp = (Long)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionUtil.args(permanentTicket, key1);
      Method method1 = ReflectionUtil.method(-5779512264956203444L, deviceAddress);
      String value1;
      try {
        // value1 is derived from permanentTicket and key1, so permanentTicket reaches the request
        // twice: once raw and once through this call.
        value1 = (String)method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionUtil.args(key2);
      Method method2 = ReflectionUtil.method(-6036592615447647557L, deviceAddress);
      String value2;
      try {
        value2 = (String)method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionUtil.args(key3);
      Method method3 = ReflectionUtil.method(-6036776373441399142L, deviceAddress);
      String value3;
      try {
        value3 = (String)method3.invoke(null, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request can only be constructed here, once the timestamp and all three derived strings
      // exist, because the constructor takes all of them.
      ObtainTicketRequest request = new ObtainTicketRequest(timestamp, permanentTicket, clientVersion, buildNumber, canProlong, value1, value2, value3);
      Object[] args4 = ReflectionUtil.args(key4);
      Method method4 = ReflectionUtil.method(-6036816680416805358L, deviceAddress);
      Object value4;
      try {
        value4 = method4.invoke(null, args4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args5 = ReflectionUtil.args(value4);
      Method method5 = ReflectionUtil.method(-6036885020629962870L, deviceAddress);
      String markerCopy;
      try {
        // Unlike ping, this is the only value applied to the request after construction, apart
        // from the optional supplierIdHash.
        method5.invoke(request, args5);
        markerCopy = marker;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      done:
      {
        send:
        {
          useSession:
          {
            ProtocolException error;
            try {
              // This throw never runs; it only gives the try a statement that can throw
              // ProtocolException, so the checked catch clause below is legal Java.
              if (false) {
                throw (ProtocolException)null;
              }
              result = supplierIdHash;
              // Zero is included here, unlike the key < 0 test in ping, so any deviceAddress that
              // is not positive returns supplierIdHash cast to the response type without making
              // the final call.
              if (deviceAddress <= 0L) {
                break done;
              }
              // A non-null marker makes the final call with supplierIdHash as the identifier and
              // does not add it to the request.
              if (markerCopy != null) {
                break send;
              }
              // A null supplierIdHash is simply left out of the request, and control continues
              // with sessionId.
              if (result == null) {
                break useSession;
              }
            }
            catch (ProtocolException caught) {
              try {
                throw passThrough(caught);
              }
              catch (ProtocolException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            try {
              Object[] args6 = ReflectionUtil.args(supplierIdHash);
              Method method6 = ReflectionUtil.method(-6036195000631137348L, deviceAddress);
              try {
                // supplierIdHash is added to the request, and break useSession then switches the
                // identifier to sessionId.
                method6.invoke(request, args6);
                break useSession;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (ProtocolException caught) {
              error = caught;
            }
            throw passThrough(error);
          }
          result = sessionId;
        }
        // key5 travels with the identifier and the request; the result is cast to
        // ObtainTicketResponse at the return.
        Object[] args7 = ReflectionUtil.args(result, request, key5);
        Method method7 = ReflectionUtil.method(-6035966266582275281L, deviceAddress);
        try {
          result = method7.invoke(null, args7);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ObtainTicketResponse)result;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a ProlongTicketRequest from a timestamp, tokenHash, clientAddress and three keyed
   * strings, applies one keyed value and optionally deviceId, then hands it on with sessionId. Its
   * key is packed from three of its arguments rather than passed in directly.
   */
  public static ProlongTicketResponse prolongTicket(String sessionId,
                                                    String tokenHash,
                                                    short notInUse,
                                                    String clientAddress,
                                                    String deviceId,
                                                    int ext,
                                                    char argument) throws ProtocolException, IOException {
    try {
      // Packs notInUse into bits 48 to 63, ext into bits 16 to 47 and argument into bits 0 to 15.
      // For example, notInUse 1, ext 2 and argument 3 give 0x0001000000020003. The shifts through
      // bit 63 strip any sign extension of ext, and a char never sign-extends.
      long key = (long)notInUse << 48 | (long)ext << 32 >>> 16 | (long)argument << 48 >>> 48;
      // Same derivation as in the other request methods: the packed key XOR five fixed constants.
      long key1 = key ^ 0x11874c396cddL;
      long key2 = key ^ 0x4461b019d86bL;
      long key3 = key ^ 0x52d3cea33c44L;
      long key4 = key ^ 0x54084f955b67L;
      long key5 = key ^ 0x1631e2123369L;
      String marker = ProtocolException.getMarker();
      Object[] args = ReflectionUtil.noArgs();
      Method method = ReflectionUtil.method(6307354828271002768L, key);
      long timestamp;
      try {
        // The timestamp is taken before the strings because it is the first constructor argument.
        timestamp = (Long)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionUtil.args(clientAddress, key1);
      Method method1 = ReflectionUtil.method(6298967030386611949L, key);
      String value1;
      try {
        // value1 is derived from clientAddress and key1, so clientAddress reaches the request both
        // raw and through this call.
        value1 = (String)method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionUtil.args(key2);
      Method method2 = ReflectionUtil.method(6095859506610033178L, key);
      String value2;
      try {
        value2 = (String)method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionUtil.args(key3);
      Method method3 = ReflectionUtil.method(6095743918951829051L, key);
      String value3;
      try {
        value3 = (String)method3.invoke(null, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Built once the timestamp and the three derived strings are ready; the values are passed in
      // the order the constructor expects.
      ProlongTicketRequest request = new ProlongTicketRequest(timestamp, tokenHash, clientAddress, value1, value2, value3);
      String markerCopy = marker;
      Object result;
      done:
      {
        send:
        {
          useSession:
          {
            ProtocolException error;
            try {
              Object[] args4 = ReflectionUtil.args(key4);
              Method method4 = ReflectionUtil.method(6096055466432431795L, key);
              Object value4;
              try {
                // In this method the keyed value is produced and applied inside the try, so a
                // ProtocolException from either call is rethrown through passThrough.
                value4 = method4.invoke(null, args4);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args5 = ReflectionUtil.args(value4);
              Method method5 = ReflectionUtil.method(6096127998387001131L, key);
              try {
                method5.invoke(request, args5);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = deviceId;
              // This is the same test as key < 0, because notInUse alone fills the top 16 bits and
              // so sets the sign bit. For example, notInUse -1 puts 0xFFFF there, and deviceId is
              // then returned cast without making the final call.
              if (notInUse < 0) {
                break done;
              }
              // A non-null marker makes the final call with deviceId as the identifier and does
              // not add deviceId to the request.
              if (markerCopy != null) {
                break send;
              }
              if (result == null) {
                break useSession;
              }
            }
            catch (ProtocolException caught) {
              try {
                throw passThrough(caught);
              }
              catch (ProtocolException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            // Reached when notInUse is not negative, the marker is null and deviceId is non-null;
            // deviceId is added to the request before sessionId is used.
            try {
              Object[] args6 = ReflectionUtil.args(deviceId);
              Method method6 = ReflectionUtil.method(6096257285241606941L, key);
              try {
                method6.invoke(request, args6);
                break useSession;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (ProtocolException caught) {
              error = caught;
            }
            throw passThrough(error);
          }
          result = sessionId;
        }
        // The final call receives the chosen identifier, the request and key5; its result is cast
        // to ProlongTicketResponse.
        Object[] args7 = ReflectionUtil.args(result, request, key5);
        Method method7 = ReflectionUtil.method(6096345274828821390L, key);
        try {
          result = method7.invoke(null, args7);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ProlongTicketResponse)result;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a ReleaseTicketRequest from a timestamp, deviceId, permanentTicket and three keyed
   * strings, applies one keyed value and optionally clientAddress, then hands it on with
   * sessionId. platformAddressHash is the key for every Method lookup and every derived key.
   */
  public static ReleaseTicketResponse releaseTicket(long platformAddressHash, String sessionId, String permanentTicket, String deviceId, String clientAddress) throws ProtocolException, IOException {
    try {
      // Five derived keys, each platformAddressHash XOR a fixed constant, used in the same roles
      // as in the other request methods.
      long key1 = platformAddressHash ^ 0x67ed762c169dL;
      long key2 = platformAddressHash ^ 0x320b8a0ca22bL;
      long key3 = platformAddressHash ^ 0x24b9f4b64604L;
      long key4 = platformAddressHash ^ 0x226275802127L;
      long key5 = platformAddressHash ^ 0x605bd8074929L;
      String marker = ProtocolException.getMarker();
      Object[] args = ReflectionUtil.noArgs();
      Method method = ReflectionUtil.method(3298974302797651664L, platformAddressHash);
      long timestamp;
      try {
        timestamp = (Long)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionUtil.args(deviceId, key1);
      Method method1 = ReflectionUtil.method(3254443703355452589L, platformAddressHash);
      String value1;
      try {
        // value1 is derived from deviceId and key1, so deviceId appears in the request both raw
        // and through this call.
        value1 = (String)method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionUtil.args(key2);
      Method method2 = ReflectionUtil.method(3375625520669042778L, platformAddressHash);
      String value2;
      try {
        value2 = (String)method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionUtil.args(key3);
      Method method3 = ReflectionUtil.method(3375475022105310331L, platformAddressHash);
      String value3;
      try {
        value3 = (String)method3.invoke(null, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constructor takes the timestamp first, then the raw deviceId and permanentTicket, then
      // the three derived strings.
      ReleaseTicketRequest request = new ReleaseTicketRequest(timestamp, deviceId, permanentTicket, value1, value2, value3);
      String markerCopy = marker;
      Object result;
      done:
      {
        send:
        {
          useSession:
          {
            ProtocolException error;
            try {
              Object[] args4 = ReflectionUtil.args(key4);
              Method method4 = ReflectionUtil.method(3376006815243173107L, platformAddressHash);
              Object value4;
              try {
                value4 = method4.invoke(null, args4);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args5 = ReflectionUtil.args(value4);
              Method method5 = ReflectionUtil.method(3375934418425146731L, platformAddressHash);
              try {
                method5.invoke(request, args5);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = clientAddress;
              // A platformAddressHash that is not positive returns clientAddress cast to the
              // response type, and no final call is made.
              if (platformAddressHash <= 0L) {
                break done;
              }
              // A non-null marker makes the final call with clientAddress as the identifier,
              // without adding it to the request.
              if (markerCopy != null) {
                break send;
              }
              // A null clientAddress is left out of the request, and control continues with
              // sessionId.
              if (result == null) {
                break useSession;
              }
            }
            catch (ProtocolException caught) {
              try {
                throw passThrough(caught);
              }
              catch (ProtocolException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            try {
              // clientAddress is added to the request here, and then sessionId is used for the
              // final call.
              Object[] args6 = ReflectionUtil.args(clientAddress);
              Method method6 = ReflectionUtil.method(3376072278501747037L, platformAddressHash);
              try {
                method6.invoke(request, args6);
                break useSession;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (ProtocolException caught) {
              error = caught;
            }
            throw passThrough(error);
          }
          result = sessionId;
        }
        Object[] args7 = ReflectionUtil.args(result, request, key5);
        // The final call receives the chosen identifier, the request and key5, and returns the
        // response.
        Method method7 = ReflectionUtil.method(3376265753293023694L, platformAddressHash);
        try {
          result = method7.invoke(null, args7);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ReleaseTicketResponse)result;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Passes request and sessionId to a keyed static call, reads the response from a field of the
   * reply and, for an OK response, checks its message and nonce before returning it. A non-OK
   * response is returned unchecked. A null message or a nonce below the value from another call
   * throws ProtocolException.
   */
  @NotNull
  public static AbstractFloatingResponse sendRequest(String sessionId, AbstractRequest request, long configId) throws ProtocolException, IOException {
    try {
      long key1 = configId ^ 0x3397d950dabcL;
      long key2 = configId ^ 0x34fbadcafcb4L;
      String marker = ProtocolException.getMarker();
      // key1 goes first, followed by the session id and the request.
      Object[] args = ReflectionUtil.args(key1, sessionId, request);
      Method method = ReflectionUtil.method(7490543966578263678L, configId);
      Object reply;
      try {
        reply = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ReflectionUtil.field is resolved by an id and configId, and get(reply) reads that field
      // from the reply object; the cast requires the field to hold an AbstractFloatingResponse.
      AbstractFloatingResponse response = (AbstractFloatingResponse)ReflectionUtil.field(7277364860047360452L,
                                                                                         configId).get(reply);
      String markerCopy = marker;
      AbstractFloatingResponse result;
      try {
        if (false) {
          throw (ProtocolException)null;
        }
        result = response;
        // With a non-null marker the response is returned at once, without any checks.
        if (markerCopy != null) {
          return result;
        }
        // Only OK responses go on to verification; any other code is returned as is, so the caller
        // has to look at the code itself.
        if (result.getResponseCode() != ResponseCode.OK) {
          result = response;
          return result;
        }
      }
      catch (ProtocolException caught) {
        throw passThrough(caught);
      }
      Object[] args1 = ReflectionUtil.noArgs();
      Method method1 = ReflectionUtil.method(7490056858497917022L, configId);
      String message;
      try {
        // The message is read from the response by a no-argument instance call and must be a
        // String.
        message = (String)method1.invoke(response, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ProtocolException error;
      invalid:
      {
        String checked;
        parse:
        {
          ProtocolException failure;
          try {
            if (false) {
              throw (ProtocolException)null;
            }
            checked = message;
            if (markerCopy != null) {
              break parse;
            }
            // A null message is treated as invalid and leads to the ProtocolException thrown after
            // the invalid block.
            if (checked == null) {
              break invalid;
            }
          }
          catch (ProtocolException caught) {
            try {
              throw passThrough(caught);
            }
            catch (ProtocolException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] args2 = ReflectionUtil.noArgs();
            Method method2 = ReflectionUtil.method(7490123038315553736L, configId);
            Object value2;
            try {
              // A second value is read from the response and passed to the check together with the
              // message.
              value2 = method2.invoke(response, args2);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The check takes key2, the message, the second value and an empty CheckOption array.
            // Its return value is ignored, so only an exception thrown by it stops the flow, and
            // that exception is rethrown unwrapped.
            Object[] args3 = ReflectionUtil.args(key2, message, value2,
                                                 new CheckOption[]{});
            Method method3 = ReflectionUtil.method(7273531880941949777L, configId);
            try {
              method3.invoke(null, args3);
              checked = message;
              break parse;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (ProtocolException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        // The message starts with a numeric nonce followed by ':'
        long nonce = Long.parseLong(message.substring(0, checked.indexOf(58)));
        try {
          Object[] args4 = ReflectionUtil.noArgs();
          Method method4 = ReflectionUtil.method(7269144039530829817L, configId);
          long lastNonce;
          try {
            // The value to compare against comes from a static no-argument call, and its Long is
            // unboxed.
            lastNonce = (Long)method4.invoke(null, args4);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only a strictly smaller nonce is rejected. With lastNonce 17, a nonce of 17 passes and
          // 16 throws.
          if (nonce < lastNonce) {
            // The exception text comes from the string table; decodeString turns the two computed
            // ints and the low 32 bits of configId into a table index and a decoding key.
            throw new ProtocolException(decodeString(-873581550 - -(char)-11690, -873450480 + -(char)-1194, (int)configId));
          }
        }
        catch (ProtocolException caught) {
          throw passThrough(caught);
        }
        try {
          if (false) {
            throw (ProtocolException)null;
          }
          // With a null marker the verified response is returned; otherwise control falls out of
          // the invalid block to the exception below.
          if (markerCopy == null) {
            result = response;
            return result;
          }
        }
        catch (ProtocolException caught) {
          error = caught;
          throw passThrough(error);
        }
      }
      try {
        // A null message arrives here through break invalid. The ProtocolException is created,
        // caught and passed through, so the caller receives it as a plain throw.
        throw new ProtocolException(decodeString(-873581550 - -(char)-11689, 873450480 + (char)-6788, (int)configId));
      }
      catch (ProtocolException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Compares str with an entry from the string table and returns a string from one of two keyed
   * static calls: the key1 call when they match and the key2 call when they do not. With a
   * non-null marker, the table entry itself is returned.
   */
  public static String fetchString(String str, long key) {
    try {
      // The derived keys are key XOR two fixed constants, one for each branch.
      long key1 = key ^ 0x5a6f496e8e39L;
      long key2 = key ^ 0x6f4d60afca09L;
      String marker = ProtocolException.getMarker();
      String value;
      fallback:
      {
        ReceiveTimeoutException error;
        try {
          // Only the low 32 bits of key reach decodeString, through (int)key.
          value = decodeString(1707317820 + (char)-16478, -1707317820 + -(char)-26516, (int)key);
          if (marker != null) {
            return value;
          }
          // The result is never null, because decodeString always stores a new String. A null str
          // therefore compares unequal and takes the key2 branch.
          if (!value.equals(str)) {
            break fallback;
          }
        }
        catch (ReceiveTimeoutException caught) {
          // Same pass-through pattern as in the request methods, here for ReceiveTimeoutException,
          // whose instance is rethrown unchanged.
          try {
            throw passThrough(caught);
          }
          catch (ReceiveTimeoutException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          Object[] args = ReflectionUtil.args(key1);
          Method method = ReflectionUtil.method(4053566473803001828L, key);
          try {
            // A match returns the string from the key1 call directly.
            return (String)method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (ReceiveTimeoutException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      Object[] args1 = ReflectionUtil.args(key2);
      Method method1 = ReflectionUtil.method(4055200277371611966L, key);
      try {
        // A mismatch returns the string from the key2 call.
        value = (String)method1.invoke(null, args1);
        return value;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Encoded entries, assigned once by the static initializer; decodeString reads the entry at the
   * computed index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded entries, with the same three slots as encodedStrings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int offSet, int magicConst, int magicConst2) {
    // The low 16 bits of offSet ^ magicConst2 ^ 0x63a9 select the entry. Callers must land inside
    // the three-entry table, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (offSet ^ magicConst2 ^ 0x63a9) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] charArray1 = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects base from a fixed 256-way table: cases 0 to
      // 254 are listed and 255 falls to default.
      switch (charArray1[0] & 0xff) {
        case 0:
          shift = 217;
          break;
        case 1:
          shift = 151;
          break;
        case 2:
          shift = 179;
          break;
        case 3:
          shift = 74;
          break;
        case 4:
          shift = 109;
          break;
        case 5:
          shift = 167;
          break;
        case 6:
          shift = 15;
          break;
        case 7:
          shift = 53;
          break;
        case 8:
          shift = 80;
          break;
        case 9:
          shift = 142;
          break;
        case 10:
          shift = 44;
          break;
        case 11:
          shift = 121;
          break;
        case 12:
          shift = 238;
          break;
        case 13:
          shift = 90;
          break;
        case 14:
          shift = 235;
          break;
        case 15:
          shift = 216;
          break;
        case 16:
          shift = 71;
          break;
        case 17:
          shift = 145;
          break;
        case 18:
          shift = 48;
          break;
        case 19:
          shift = 39;
          break;
        case 20:
          shift = 222;
          break;
        case 21:
          shift = 95;
          break;
        case 22:
          shift = 52;
          break;
        case 23:
          shift = 23;
          break;
        case 24:
          shift = 10;
          break;
        case 25:
          shift = 133;
          break;
        case 26:
          shift = 122;
          break;
        case 27:
          shift = 1;
          break;
        case 28:
          shift = 210;
          break;
        case 29:
          shift = 57;
          break;
        case 30:
          shift = 211;
          break;
        case 31:
          shift = 61;
          break;
        case 32:
          shift = 207;
          break;
        case 33:
          shift = 117;
          break;
        case 34:
          shift = 171;
          break;
        case 35:
          shift = 35;
          break;
        case 36:
          shift = 20;
          break;
        case 37:
          shift = 195;
          break;
        case 38:
          shift = 81;
          break;
        case 39:
          shift = 64;
          break;
        case 40:
          shift = 144;
          break;
        case 41:
          shift = 251;
          break;
        case 42:
          shift = 255;
          break;
        case 43:
          shift = 140;
          break;
        case 44:
          shift = 189;
          break;
        case 45:
          shift = 100;
          break;
        case 46:
          shift = 31;
          break;
        case 47:
          shift = 102;
          break;
        case 48:
          shift = 247;
          break;
        case 49:
          shift = 202;
          break;
        case 50:
          shift = 138;
          break;
        case 51:
          shift = 128;
          break;
        case 52:
          shift = 76;
          break;
        case 53:
          shift = 101;
          break;
        case 54:
          shift = 190;
          break;
        case 55:
          shift = 123;
          break;
        case 56:
          shift = 6;
          break;
        case 57:
          shift = 70;
          break;
        case 58:
          shift = 14;
          break;
        case 59:
          shift = 112;
          break;
        case 60:
          shift = 86;
          break;
        case 61:
          shift = 233;
          break;
        case 62:
          shift = 107;
          break;
        case 63:
          shift = 143;
          break;
        case 64:
          shift = 160;
          break;
        case 65:
          shift = 245;
          break;
        case 66:
          shift = 227;
          break;
        case 67:
          shift = 139;
          break;
        case 68:
          shift = 28;
          break;
        case 69:
          shift = 65;
          break;
        case 70:
          shift = 156;
          break;
        case 71:
          shift = 164;
          break;
        case 72:
          shift = 19;
          break;
        case 73:
          shift = 92;
          break;
        case 74:
          shift = 155;
          break;
        case 75:
          shift = 131;
          break;
        case 76:
          shift = 246;
          break;
        case 77:
          shift = 89;
          break;
        case 78:
          shift = 12;
          break;
        case 79:
          shift = 141;
          break;
        case 80:
          shift = 243;
          break;
        case 81:
          shift = 72;
          break;
        case 82:
          shift = 209;
          break;
        case 83:
          shift = 125;
          break;
        case 84:
          shift = 73;
          break;
        case 85:
          shift = 226;
          break;
        case 86:
          shift = 105;
          break;
        case 87:
          shift = 32;
          break;
        case 88:
          shift = 149;
          break;
        case 89:
          shift = 212;
          break;
        case 90:
          shift = 236;
          break;
        case 91:
          shift = 85;
          break;
        case 92:
          shift = 87;
          break;
        case 93:
          shift = 22;
          break;
        case 94:
          shift = 129;
          break;
        case 95:
          shift = 215;
          break;
        case 96:
          shift = 60;
          break;
        case 97:
          shift = 42;
          break;
        case 98:
          shift = 47;
          break;
        case 99:
          shift = 41;
          break;
        case 100:
          shift = 187;
          break;
        case 101:
          shift = 118;
          break;
        case 102:
          shift = 194;
          break;
        case 103:
          shift = 186;
          break;
        case 104:
          shift = 237;
          break;
        case 105:
          shift = 94;
          break;
        case 106:
          shift = 8;
          break;
        case 107:
          shift = 185;
          break;
        case 108:
          shift = 62;
          break;
        case 109:
          shift = 239;
          break;
        case 110:
          shift = 147;
          break;
        case 111:
          shift = 172;
          break;
        case 112:
          shift = 5;
          break;
        case 113:
          shift = 137;
          break;
        case 114:
          shift = 146;
          break;
        case 115:
          shift = 182;
          break;
        case 116:
          shift = 170;
          break;
        case 117:
          shift = 127;
          break;
        case 118:
          shift = 130;
          break;
        case 119:
          shift = 16;
          break;
        case 120:
          shift = 193;
          break;
        case 121:
          shift = 83;
          break;
        case 122:
          shift = 29;
          break;
        case 123:
          shift = 242;
          break;
        case 124:
          shift = 79;
          break;
        case 125:
          shift = 27;
          break;
        case 126:
          shift = 252;
          break;
        case 127:
          shift = 161;
          break;
        case 128:
          shift = 213;
          break;
        case 129:
          shift = 158;
          break;
        case 130:
          shift = 3;
          break;
        case 131:
          shift = 135;
          break;
        case 132:
          shift = 110;
          break;
        case 133:
          shift = 154;
          break;
        case 134:
          shift = 162;
          break;
        case 135:
          shift = 56;
          break;
        case 136:
          shift = 13;
          break;
        case 137:
          shift = 96;
          break;
        case 138:
          shift = 88;
          break;
        case 139:
          shift = 221;
          break;
        case 140:
          shift = 231;
          break;
        case 141:
          shift = 192;
          break;
        case 142:
          shift = 250;
          break;
        case 143:
          shift = 106;
          break;
        case 144:
          shift = 24;
          break;
        case 145:
          shift = 66;
          break;
        case 146:
          shift = 240;
          break;
        case 147:
          shift = 33;
          break;
        case 148:
          shift = 108;
          break;
        case 149:
          shift = 169;
          break;
        case 150:
          shift = 157;
          break;
        case 151:
          shift = 59;
          break;
        case 152:
          shift = 232;
          break;
        case 153:
          shift = 115;
          break;
        case 154:
          shift = 120;
          break;
        case 155:
          shift = 225;
          break;
        case 156:
          shift = 21;
          break;
        case 157:
          shift = 166;
          break;
        case 158:
          shift = 201;
          break;
        case 159:
          shift = 152;
          break;
        case 160:
          shift = 206;
          break;
        case 161:
          shift = 30;
          break;
        case 162:
          shift = 104;
          break;
        case 163:
          shift = 18;
          break;
        case 164:
          shift = 198;
          break;
        case 165:
          shift = 98;
          break;
        case 166:
          shift = 234;
          break;
        case 167:
          shift = 97;
          break;
        case 168:
          shift = 54;
          break;
        case 169:
          shift = 50;
          break;
        case 170:
          shift = 188;
          break;
        case 171:
          shift = 17;
          break;
        case 172:
          shift = 49;
          break;
        case 173:
          shift = 7;
          break;
        case 174:
          shift = 175;
          break;
        case 175:
          shift = 174;
          break;
        case 176:
          shift = 199;
          break;
        case 177:
          shift = 173;
          break;
        case 178:
          shift = 75;
          break;
        case 179:
          shift = 153;
          break;
        case 180:
          shift = 180;
          break;
        case 181:
          shift = 38;
          break;
        case 182:
          shift = 114;
          break;
        case 183:
          shift = 148;
          break;
        case 184:
          shift = 36;
          break;
        case 185:
          shift = 69;
          break;
        case 186:
          shift = 113;
          break;
        case 187:
          shift = 91;
          break;
        case 188:
          shift = 183;
          break;
        case 189:
          shift = 241;
          break;
        case 190:
          shift = 82;
          break;
        case 191:
          shift = 111;
          break;
        case 192:
          shift = 177;
          break;
        case 193:
          shift = 184;
          break;
        case 194:
          shift = 163;
          break;
        case 195:
          shift = 116;
          break;
        case 196:
          shift = 103;
          break;
        case 197:
          shift = 63;
          break;
        case 198:
          shift = 205;
          break;
        case 199:
          shift = 46;
          break;
        case 200:
          shift = 67;
          break;
        case 201:
          shift = 191;
          break;
        case 202:
          shift = 253;
          break;
        case 203:
          shift = 244;
          break;
        case 204:
          shift = 230;
          break;
        case 205:
          shift = 37;
          break;
        case 206:
          shift = 43;
          break;
        case 207:
          shift = 203;
          break;
        case 208:
          shift = 77;
          break;
        case 209:
          shift = 99;
          break;
        case 210:
          shift = 168;
          break;
        case 211:
          shift = 119;
          break;
        case 212:
          shift = 124;
          break;
        case 213:
          shift = 150;
          break;
        case 214:
          shift = 204;
          break;
        case 215:
          shift = 254;
          break;
        case 216:
          shift = 0;
          break;
        case 217:
          shift = 220;
          break;
        case 218:
          shift = 218;
          break;
        case 219:
          shift = 68;
          break;
        case 220:
          shift = 197;
          break;
        case 221:
          shift = 40;
          break;
        case 222:
          shift = 132;
          break;
        case 223:
          shift = 84;
          break;
        case 224:
          shift = 223;
          break;
        case 225:
          shift = 176;
          break;
        case 226:
          shift = 9;
          break;
        case 227:
          shift = 25;
          break;
        case 228:
          shift = 2;
          break;
        case 229:
          shift = 196;
          break;
        case 230:
          shift = 26;
          break;
        case 231:
          shift = 228;
          break;
        case 232:
          shift = 93;
          break;
        case 233:
          shift = 224;
          break;
        case 234:
          shift = 55;
          break;
        case 235:
          shift = 58;
          break;
        case 236:
          shift = 208;
          break;
        case 237:
          shift = 126;
          break;
        case 238:
          shift = 4;
          break;
        case 239:
          shift = 11;
          break;
        case 240:
          shift = 229;
          break;
        case 241:
          shift = 51;
          break;
        case 242:
          shift = 181;
          break;
        case 243:
          shift = 34;
          break;
        case 244:
          shift = 165;
          break;
        case 245:
          shift = 214;
          break;
        case 246:
          shift = 159;
          break;
        case 247:
          shift = 219;
          break;
        case 248:
          shift = 78;
          break;
        case 249:
          shift = 178;
          break;
        case 250:
          shift = 134;
          break;
        case 251:
          shift = 45;
          break;
        case 252:
          shift = 248;
          break;
        case 253:
          shift = 136;
          break;
        case 254:
          shift = 200;
          break;
        default:
          shift = 249;
          break;
      }
      int base = shift;
      int mixed;
      // Two running keys start from the low and high bytes of magicConst ^ magicConst2, each
      // reduced by base and wrapped into 0 to 255. For example, a low byte of 16 with base 32
      // gives -16, which becomes 240.
      int int1 = ((mixed = magicConst ^ magicConst2) & 0xff) - base;
      if (int1 < 0) {
        int1 += 256;
      }
      int magicValue3 = ((mixed & 0xffff) >>> 8) - base;
      if (magicValue3 < 0) {
        magicValue3 += 256;
      }
      // Even positions use int1 and odd positions use magicValue3, so the two key streams advance
      // independently; the first char is decoded as well.
      for (int i = 0; i < charArray1.length; i++) {
        int parity = i % 2;
        int pos = i;
        char c = charArray1[pos];
        if (parity == 0) {
          charArray1[pos] = (char)(c ^ int1);
          // The key is rotated right by 3 within 8 bits and then XORed with the char just decoded,
          // so each output depends on every earlier char of the same parity. For example, a key of
          // 1 rotates to 32, because 1 >>> 3 is 0 and 1 << 5 is 32.
          int1 = ((int1 >>> 3 | int1 << 5) ^ charArray1[i]) & 0xff;
        }
        else {
          charArray1[pos] = (char)(c ^ magicValue3);
          // Same update for the odd stream, using the char just written at position i.
          magicValue3 = ((magicValue3 >>> 3 | magicValue3 << 5) ^ charArray1[i]) & 0xff;
        }
      }
      // Later calls with the same index return this cached, interned String without decoding
      // again.
      decodedStrings[index] = new String(charArray1).intern();
    }
    return decodedStrings[index];
  }

  // Unpacks the encoded string table into chunks and XOR-decodes each one.
  static {
    // Three slots, matching the cache allocated at the end; entries are stored in the order their
    // chunks appear.
    String[] table = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk's length is fixed here ('K' is 75). Each later chunk is preceded by one char
    // that holds its length.
    char chunkLength = 'K';
    int offset = -1;
    outer:
    while (true) {
      offset++;
      // offset has just moved past the length char, or from -1 to 0 for the first chunk, so the
      // chunk spans chunkLength chars starting at offset.
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int pos = 0;
      int end = chunkSize;
      char[] buffer = chunk;
      int seed = 94;
      int phase;
      // A chunk of at most one char is decoded before the end check; a longer one checks first and
      // then alternates between decoding and checking.
      if (chunkSize <= 1) {
        phase = 0;
      }
      else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int currentSeed = seed;
          char[] current = buffer;
          int currentPos = pos;
          while (true) {
            char[] target = current;
            int targetPos = currentPos;
            int targetSeed = currentSeed;
            char ch = current[currentPos];
            int mask;
            // The mask cycles through seven values by position, and each char is XORed with 94 ^
            // mask; at position 0 that is 94 ^ 43 = 117.
            switch (pos % 7) {
              case 0:
                mask = 43;
                break;
              case 1:
                mask = 78;
                break;
              case 2:
                mask = 61;
                break;
              case 3:
                mask = 99;
                break;
              case 4:
                mask = 44;
                break;
              case 5:
                mask = 66;
                break;
              default:
                mask = 119;
                break;
            }
            target[targetPos] = (char)(ch ^ (targetSeed ^ mask));
            pos++;
            // seed stays 94 throughout, so the inner loop decodes exactly one char per pass before
            // phase 1 checks for the chunk end.
            if (seed != 0) {
              break;
            }
            currentSeed = seed;
            current = buffer;
            currentPos = seed;
          }
          phase = 1;
          continue;
        }
        int endCopy = end;
        char[] bufferCopy = buffer;
        int seedCopy = seed;
        end = endCopy;
        // Once pos reaches the chunk length, the decoded chars become one interned table entry.
        if (endCopy <= pos) {
          String value = new String(buffer).intern();
          int endValue = end;
          table[count++] = value;
          // Steps over the chunk. If data remains, the char at the new offset is the next chunk's
          // length, and the outer loop then moves past it.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // After the last chunk both static finals are assigned, and the cache gets the same
          // three slots as the table.
          encodedStrings = table;
          decodedStrings = new String[3];
          break outer;
        }
        phase = 0;
      }
    }
  }

  /**
   * Returns its argument unchanged and typed as Exception; callers write throw passThrough(e), so
   * the same exception object is thrown and their own catch clauses match it by its run-time type.
   */
  private static Exception passThrough(Exception paramException)
  {
    return paramException;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased to Throwable, so nothing is checked at run time and
    // even a checked throwable leaves undeclared. The RuntimeException return type is never
    // produced; it only lets callers write throw rethrow(e).
    throw (T)thrown;
  }
}
