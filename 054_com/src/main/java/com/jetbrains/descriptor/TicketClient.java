/*
 * Builds license-server requests for ping, obtaining, prolonging and releasing a ticket, sends
 * them and returns the typed response; it also checks the lease on an OK floating response and
 * picks a string based on a value from a remote dictionary. Each method takes memberId and XORs it
 * with its own constants to make per-step keys. Every step resolves its target with
 * ReflectionBridge from a fixed numeric id plus that same memberId. Static reflective calls
 * produce values, instance calls store them on the request object, and a last static call sends
 * the request. Messages come from a small string table that decryptString decodes on first use and
 * caches. Every exception is unwrapped from InvocationTargetException and rethrown unchanged
 * through sneakyThrow.
 */
package com.jetbrains.descriptor;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

import org.jetbrains.annotations.NotNull;

/**
 * All members are static and no instance state is kept, so callers use only the static methods;
 * the two string arrays are the only state shared between calls.
 */
public class TicketClient extends TicketClientBase {
   /**
    * Filled once by the static initializer with three entries and read only by decryptString,
    * which indexes it by slot.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings: a slot stays null until decryptString first decodes it, and
    * from then on that cached string is returned for the slot.
    */
   private static final String[] decodedStrings;

   // Unpacks the encoded string table; entries are decoded lazily by decryptString.
   static {
      String[] strings = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 'K';
      int offset = -1;
      while (true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask repeats every seven chars, so each char is XORed with 122 ^ mask, a value
            // that depends only on the char's position modulo seven within its chunk.
            switch (index % 7) {
               case 0:
                  mask = 113;
                  break;
               case 1:
                  mask = 88;
                  break;
               case 2:
                  mask = 54;
                  break;
               case 3:
                  mask = 54;
                  break;
               case 4:
                  mask = 118;
                  break;
               case 5:
                  mask = 92;
                  break;
               default:
                  mask = 100;
            }

            chars[index] = (char)(chars[index] ^ (122 ^ mask));
            ++index;
         } while (index < chars.length);

         strings[count++] = new String(chars).intern();
         // Each later chunk's length is read from the char just before it, and the loop ends once
         // the offset reaches the packed length; only the first length comes from the initial
         // chunkLength.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         break;
      }

      encodedStrings = strings;
      // Sized to match the three-entry table, so any slot that is valid for one array is valid for
      // the other.
      decodedStrings = new String[3];
   }

   /**
    * Fills a fresh PingRequest one field at a time and sends it. Keys from memberId feed the
    * value-producing calls, while the transformed licenseId, host, user, plain licenseId, version,
    * salt and extraClaims are stored on the request in that order. The final static call gets
    * sendKey, subscriptionId and the filled request, and its result is returned as a PingResponse.
    */
   public static PingResponse ping(long memberId, String subscriptionId, String licenseId, Map extraClaims) throws TicketException, IOException {
      try {
         // Each key is memberId XORed with a distinct constant, so memberId 0 yields the constant
         // itself, and a change to memberId shifts all five keys at once.
         long licenseKey = memberId ^ 0x55e2a5a5443eL;
         long hostKey = memberId ^ 0x482c611ba16cL;
         long userKey = memberId ^ 0x33d709e74b8bL;
         long versionKey = memberId ^ 0x3260123a5e35L;
         long sendKey = memberId ^ 0x7c638704316eL;
         PingRequest request = new PingRequest();
         // licenseId is transformed with licenseKey before it is stored; the plain licenseId is
         // stored separately further down, so the request ends up with both forms.
         Object[] args = ReflectionBridge.pack(licenseId, licenseKey);
         Method method = ReflectionBridge.resolveMethod(-1518463600466389403L, memberId);

         Object encodedLicenseId;
         try {
            // A null receiver means the resolved method must be static; the result stays an Object
            // because it is only handed on to the next call.
            encodedLicenseId = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so that the exception thrown inside the target, such
            // as an IOException or TicketException, reaches the outer catch as itself.
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(encodedLicenseId);
         method = ReflectionBridge.resolveMethod(-1454913070995621031L, memberId);

         try {
            // Invoked on request, so the resolved method must be an instance method applicable to
            // PingRequest; its return value is discarded and only its effect on request matters.
            method.invoke(request, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Host, user and version values are each produced from their own key with no other input,
         // and each is stored on the request by the call that follows.
         args = ReflectionBridge.pack(hostKey);
         method = ReflectionBridge.resolveMethod(-1454701483275038975L, memberId);

         Object clientHost;
         try {
            clientHost = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(clientHost);
         method = ReflectionBridge.resolveMethod(-1454763861435766901L, memberId);

         try {
            method.invoke(request, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(userKey);
         method = ReflectionBridge.resolveMethod(-1455109207763319677L, memberId);

         Object clientUser;
         try {
            clientUser = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(clientUser);
         method = ReflectionBridge.resolveMethod(-1455198055381925123L, memberId);

         try {
            method.invoke(request, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The unchanged licenseId goes onto the request here, after its transformed form was
         // stored earlier.
         args = ReflectionBridge.pack(licenseId);
         method = ReflectionBridge.resolveMethod(-1454957291304773913L, memberId);

         try {
            method.invoke(request, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(versionKey);
         method = ReflectionBridge.resolveMethod(-1455063436572360703L, memberId);

         Object clientVersion;
         try {
            clientVersion = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(clientVersion);
         method = ReflectionBridge.resolveMethod(-1456546280690161190L, memberId);

         try {
            method.invoke(request, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // noArgs supplies the argument array for a target that takes no parameters.
         args = ReflectionBridge.noArgs();
         method = ReflectionBridge.resolveMethod(-1649296558246755691L, memberId);

         long salt;
         try {
            // The boxed Long is unboxed on assignment, so a null result would throw
            // NullPointerException here and leave through the outer catch.
            salt = (Long) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The salt goes onto the request as the last value before extraClaims; it is fetched
         // here, late, rather than first as in the other three request builders.
         args = ReflectionBridge.pack(salt);
         method = ReflectionBridge.resolveMethod(-1456609189318059353L, memberId);

         try {
            method.invoke(request, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // extraClaims is passed on as given; this method neither inspects nor copies it, and a
         // null map reaches the target unchanged.
         args = ReflectionBridge.pack(extraClaims);
         method = ReflectionBridge.resolveMethod(-1456361409837696122L, memberId);

         try {
            method.invoke(request, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The send step takes the fully populated request, so every storing call above must run
         // first; moving the send earlier would send a request without those values.
         args = ReflectionBridge.pack(sendKey, subscriptionId, request);
         method = ReflectionBridge.resolveMethod(-1456439174984365492L, memberId);

         Object response;
         try {
            response = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // A result of any other type fails here with ClassCastException, which is then rethrown
         // unchanged through the catch below.
         return (PingResponse)response;
      } catch (Throwable thrown) {
         // Every Throwable leaves through sneakyThrow as is. This is how checked exceptions other
         // than TicketException and IOException can propagate despite the throws clause.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Gathers salt, the transformed licenseId, host, user and version first and passes them to the
    * ObtainTicketRequest constructor. It then adds client data and extraClaims through instance
    * calls and sends the request with machineId. leasedFloatingIps, timeoutInMinutes and
    * releaseIpsWithLease reach the request only through the constructor.
    */
   public static ObtainTicketResponse obtainTicket(String machineId, String licenseId, long memberId, int leasedFloatingIps, int timeoutInMinutes, boolean releaseIpsWithLease, Map extraClaims) throws TicketException, IOException {
      try {
         // Six keys, one for each keyed step; their constants differ from those in ping, so a key
         // worked out for one method is not valid in another.
         long licenseKey = memberId ^ 0x37920e5182b2L;
         long hostKey = memberId ^ 0x51a7a2138d07L;
         long userKey = memberId ^ 0x2a5ccaef67e0L;
         long versionKey = memberId ^ 0x22a1f12dbdb4L;
         long clientDataKey = memberId ^ 0x5010b9ce98b9L;
         long sendKey = memberId ^ 0x1e132cf0f7e2L;
         Object[] args = ReflectionBridge.noArgs();
         Method method = ReflectionBridge.resolveMethod(3427494353459299353L, memberId);

         long salt;
         try {
            // Fetched first because it becomes the constructor's first argument.
            salt = (Long) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(licenseId, licenseKey);
         method = ReflectionBridge.resolveMethod(3197897778611343593L, memberId);

         String encodedLicenseId;
         try {
            // Cast to String because the constructor takes a String; a result of another type
            // fails here with ClassCastException.
            encodedLicenseId = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The next three calls each take only their key and return the String that the
         // constructor stores as host, user and version.
         args = ReflectionBridge.pack(hostKey);
         method = ReflectionBridge.resolveMethod(3261181802838671887L, memberId);

         String clientHost;
         try {
            clientHost = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(userKey);
         method = ReflectionBridge.resolveMethod(3261660312639408525L, memberId);

         String clientUser;
         try {
            clientUser = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(versionKey);
         method = ReflectionBridge.resolveMethod(3261780403344984979L, memberId);

         String clientVersion;
         try {
            clientVersion = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Argument order is salt, licenseId, the three lease settings, then the transformed
         // license value, host, user and version. All derived values must exist before this line,
         // because the later storing calls do not set them.
         ObtainTicketRequest ticketRequest = new ObtainTicketRequest(salt, licenseId, leasedFloatingIps, timeoutInMinutes, releaseIpsWithLease, encodedLicenseId, clientHost, clientUser, clientVersion);
         args = ReflectionBridge.pack(clientDataKey);
         method = ReflectionBridge.resolveMethod(3261435106862483085L, memberId);

         Object clientData;
         try {
            // Client data is kept as an Object and handed straight to the instance call on
            // ticketRequest.
            clientData = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(clientData);
         method = ReflectionBridge.resolveMethod(3262062636832862038L, memberId);

         try {
            method.invoke(ticketRequest, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // extraClaims is stored after client data and passed as given, so a null map reaches the
         // target unchanged.
         args = ReflectionBridge.pack(extraClaims);
         method = ReflectionBridge.resolveMethod(3262177826890956042L, memberId);

         try {
            method.invoke(ticketRequest, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // machineId travels to the send step alongside sendKey rather than inside the request
         // built here.
         args = ReflectionBridge.pack(sendKey, machineId, ticketRequest);
         method = ReflectionBridge.resolveMethod(3262244651010936000L, memberId);

         Object response;
         try {
            response = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return (ObtainTicketResponse)response;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Follows the same sequence as obtainTicket, but the value transformed with its key is ticketId
    * rather than licenseId. The request holds licenseId, ticketId and the transformed ticket
    * value, with no lease settings.
    */
   public static ProlongTicketResponse prolongTicket(String machineId, long memberId, String licenseId, String ticketId, Map extraClaims) throws TicketException, IOException {
      try {
         // Keys use constants of their own, distinct from those in obtainTicket and releaseTicket,
         // even though the steps match.
         long ticketKey = memberId ^ 0x15c8dc52990aL;
         long hostKey = memberId ^ 0x73fd701096bfL;
         long userKey = memberId ^ 0x80618ec7c58L;
         long versionKey = memberId ^ 0xfb232ea60cL;
         long clientDataKey = memberId ^ 0x724a6bcd8301L;
         long sendKey = memberId ^ 0x3c49fef3ec5aL;
         Object[] args = ReflectionBridge.noArgs();
         Method method = ReflectionBridge.resolveMethod(3758471243336671137L, memberId);

         long salt;
         try {
            salt = (Long) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // ticketId, not licenseId, is paired with ticketKey for the transform.
         args = ReflectionBridge.pack(ticketId, ticketKey);
         method = ReflectionBridge.resolveMethod(4024271162222627665L, memberId);

         String encodedTicketId;
         try {
            encodedTicketId = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Host, user and version are produced here exactly as in obtainTicket, each from its own
         // key alone.
         args = ReflectionBridge.pack(hostKey);
         method = ReflectionBridge.resolveMethod(3961524765091027383L, memberId);

         String clientHost;
         try {
            clientHost = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(userKey);
         method = ReflectionBridge.resolveMethod(3961932504635511349L, memberId);

         String clientUser;
         try {
            clientUser = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(versionKey);
         method = ReflectionBridge.resolveMethod(3962052372539527211L, memberId);

         String clientVersion;
         try {
            clientVersion = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // ProlongTicketRequest takes licenseId before ticketId, while ReleaseTicketRequest takes
         // them in the opposite order, so copying one constructor call into the other would swap
         // the two ids.
         ProlongTicketRequest ticketRequest = new ProlongTicketRequest(salt, licenseId, ticketId, encodedTicketId, clientHost, clientUser, clientVersion);
         args = ReflectionBridge.pack(clientDataKey);
         method = ReflectionBridge.resolveMethod(3961711549198228789L, memberId);

         Object clientData;
         try {
            clientData = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Client data is stored through an instance call on ticketRequest after construction, not
         // passed to the constructor.
         args = ReflectionBridge.pack(clientData);
         method = ReflectionBridge.resolveMethod(3962339694959408366L, memberId);

         try {
            method.invoke(ticketRequest, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // extraClaims is stored last, just before the send, and is passed as given.
         args = ReflectionBridge.pack(extraClaims);
         method = ReflectionBridge.resolveMethod(3962524638038107826L, memberId);

         try {
            method.invoke(ticketRequest, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // As in the other builders, the send takes sendKey, machineId and the finished request;
         // its result becomes the return value.
         args = ReflectionBridge.pack(sendKey, machineId, ticketRequest);
         method = ReflectionBridge.resolveMethod(3962587555348600696L, memberId);

         Object response;
         try {
            response = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return (ProlongTicketResponse)response;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Mirrors prolongTicket step for step. It differs only in its key constants, its request type
    * and the last instance call, which receives releasedIpReasonMap in place of extra claims.
    */
   public static ReleaseTicketResponse releaseTicket(String machineId, long memberId, String licenseId, String ticketId, Map releasedIpReasonMap) throws TicketException, IOException {
      try {
         long ticketKey = memberId ^ 0x268fdfa058e0L;
         long hostKey = memberId ^ 0x40ba73e25755L;
         long userKey = memberId ^ 0x3b411b1ebdb2L;
         long versionKey = memberId ^ 0x33bc20dc67e6L;
         long clientDataKey = memberId ^ 0x410d683f42ebL;
         long sendKey = memberId ^ 0xf0efd012db0L;
         Object[] args = ReflectionBridge.noArgs();
         Method method = ReflectionBridge.resolveMethod(-737755905152999861L, memberId);

         long salt;
         try {
            salt = (Long) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // As in prolongTicket, ticketId is transformed with its key; licenseId enters the request
         // only through the constructor.
         args = ReflectionBridge.pack(ticketId, ticketKey);
         method = ReflectionBridge.resolveMethod(-706178883789911365L, memberId);

         String encodedTicketId;
         try {
            encodedTicketId = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(hostKey);
         method = ReflectionBridge.resolveMethod(-643985541274331043L, memberId);

         String clientHost;
         try {
            clientHost = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(userKey);
         method = ReflectionBridge.resolveMethod(-643539928798637089L, memberId);

         String clientUser;
         try {
            clientUser = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionBridge.pack(versionKey);
         method = ReflectionBridge.resolveMethod(-642261149864914495L, memberId);

         String clientVersion;
         try {
            clientVersion = (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // ticketId comes before licenseId here, the reverse of ProlongTicketRequest.
         ReleaseTicketRequest ticketRequest = new ReleaseTicketRequest(salt, ticketId, licenseId, encodedTicketId, clientHost, clientUser, clientVersion);
         args = ReflectionBridge.pack(clientDataKey);
         method = ReflectionBridge.resolveMethod(-643767429688255265L, memberId);

         Object clientData;
         try {
            clientData = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Client data is stored on ticketRequest after construction, before the reason map.
         args = ReflectionBridge.pack(clientData);
         method = ReflectionBridge.resolveMethod(-641976584771799804L, memberId);

         try {
            method.invoke(ticketRequest, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // releasedIpReasonMap takes the place that extraClaims holds in the other methods and is
         // passed on without being read here.
         args = ReflectionBridge.pack(releasedIpReasonMap);
         method = ReflectionBridge.resolveMethod(-641898809801283752L, memberId);

         try {
            method.invoke(ticketRequest, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The send receives the finished request, so the map must already be stored for it to be
         // included.
         args = ReflectionBridge.pack(sendKey, machineId, ticketRequest);
         method = ReflectionBridge.resolveMethod(-641829862354643310L, memberId);

         Object response;
         try {
            response = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // A result of another type fails with ClassCastException, which is rethrown unchanged
         // below.
         return (ReleaseTicketResponse)response;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Makes one reflective call with expectedFakeCustomerId, request and requestKey, reads a field
    * from its result as the response, and returns that response after checks that depend on
    * TicketException.mode(), the response code and the sign of memberId. A failed check throws
    * TicketException with a message that decryptString decodes from the table.
    */
   @NotNull
   public static AbstractFloatingResponse checkFloatingResponse(long memberId, String expectedFakeCustomerId, AbstractRequest request) throws TicketException, IOException {
      try {
         long requestKey = memberId ^ 0x30cad8c4f967L;
         long verifyKey = memberId ^ 0x7c0ad9fa54fbL;
         // mode is read once. It drives the early return, serves as the separator for memberId <=
         // 0, and replaces the comparison result for positive memberId.
         int mode = TicketException.mode();
         Object[] args = ReflectionBridge.pack(expectedFakeCustomerId, request, requestKey);
         Method method = ReflectionBridge.resolveMethod(-2691383325122085628L, memberId);

         Object result;
         try {
            result = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The field is resolved by id and memberId and read from result; a null result makes get
         // throw for an instance field.
         AbstractFloatingResponse responseEntity = (AbstractFloatingResponse)ReflectionBridge.resolveField(-2879509719509312800L, memberId).get(result);
         // With mode 0 the response is returned without looking at its code or its lease.
         if (mode == 0) {
            return responseEntity;
         }

         // A response that is not OK is returned as is, so callers must check the code themselves;
         // only OK responses have their lease examined.
         if (responseEntity.getResponseCode() != ResponseCode.OK) {
            return responseEntity;
         }

         args = ReflectionBridge.noArgs();
         method = ReflectionBridge.resolveMethod(-2691274970258550888L, memberId);

         String leaseExpires;
         try {
            // Read from responseEntity through an instance call with no arguments; it may be null,
            // and only the positive-memberId branch rejects null before parsing.
            leaseExpires = (String)method.invoke(responseEntity, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         int separator;
         // For memberId <= 0 there is no null check or verification, and the mode value itself
         // becomes the char searched for by indexOf.
         if (memberId <= 0L) {
            separator = mode;
         } else {
            // mode is nonzero here, because mode 0 already returned above, so this block runs
            // whenever memberId is positive.
            if (mode != 0) {
               if (leaseExpires == null) {
                  // A missing lease value is rejected before any verification is attempted.
                  throw new TicketException(decryptString(-227275380 + -(char)-29697, 227275380 + 29712, (int)memberId));
               }

               args = ReflectionBridge.noArgs();
               method = ReflectionBridge.resolveMethod(-2691191757808559702L, memberId);

               Object signedData;
               try {
                  // The second value read from responseEntity, passed to verification together
                  // with leaseExpires.
                  signedData = method.invoke(responseEntity, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // Verification receives verifyKey, the lease string, the value just read and an
               // empty LeaseValidator array. Its result is ignored, so it can stop the method only
               // by throwing, and then the expiry is never parsed.
               args = ReflectionBridge.pack(verifyKey, leaseExpires, signedData, new LeaseValidator[]{});
               method = ReflectionBridge.resolveMethod(-2859729456998248785L, memberId);

               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // A colon ends the expiry prefix on this path: for "5000:x", indexOf(':') is 4 and
            // substring(0, 4) parses to 5000. If there is no colon, indexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException.
            separator = ':';
         }

         // The lease value starts with the expiry time in milliseconds, followed by a colon.
         long expireTimeInMs = Long.parseLong(leaseExpires.substring(0, leaseExpires.indexOf(separator)));
         // The value compared with the parsed expiry comes from a reflective static call with no
         // arguments, not from a direct clock read.
         args = ReflectionBridge.noArgs();
         method = ReflectionBridge.resolveMethod(-2849940842508340229L, memberId);

         long now;
         try {
            now = (Long) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Three-way comparison: an expiry of 4000 against a now of 5000 gives -1, 5000 against
         // 5000 gives 0, and 6000 against 5000 gives 1.
         int comparison = expireTimeInMs < now ? -1 : expireTimeInMs == now ? 0 : 1;
         // With positive memberId an expiry earlier than now throws, and otherwise comparison is
         // replaced by the nonzero mode, so an expiry equal to now is accepted.
         if (memberId > 0L) {
            if (comparison < 0) {
               throw new TicketException(decryptString(-227275380 + -(char)-29696, 227275380 + 28436, (int)memberId));
            }

            comparison = mode;
         }

         // For memberId <= 0 the raw comparison stays, so only an expiry exactly equal to now
         // reaches the throw below.
         if (comparison != 0) {
            return responseEntity;
         }

         // Uses the same message arguments as the missing-lease case above.
         throw new TicketException(decryptString(-227275380 + -(char)-29697, 227275380 + 29712, (int)memberId));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Decodes a fixed string from the table and, unless mode is 0, compares it with
    * stringFromRemoteDictionary. The comparison chooses which of two reflective static calls
    * supplies the returned string. Each call receives only its key, so the remote string selects
    * the branch but is never returned itself.
    */
   public static String resolveString(String stringFromRemoteDictionary, long memberId) {
      try {
         long matchKey = memberId ^ 0x67a26825946dL;
         long fallbackKey = memberId ^ 0xafa0e5c61d9L;
         int mode = TicketException.mode();
         // The slot is computed with (int)memberId, so a different memberId decodes a different
         // entry or falls outside the table.
         String expected = decryptString(-791531730 - -(char)-14928, -791531730 - -(char)-23252, (int)memberId);
         // In mode 0 the decoded string itself is the result and neither reflective branch runs.
         if (mode == 0) {
            return expected;
         }

         Object[] args;
         Method method;
         // expected is never null here, so a null stringFromRemoteDictionary compares as unequal
         // and takes the fallback branch.
         if (expected.equals(stringFromRemoteDictionary)) {
            args = ReflectionBridge.pack(matchKey);
            method = ReflectionBridge.resolveMethod(-5767538763964350091L, memberId);

            try {
               return (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Reached on any mismatch; it uses fallbackKey instead of matchKey, and the target is
         // resolved from a different id.
         args = ReflectionBridge.pack(fallbackKey);
         method = ReflectionBridge.resolveMethod(-5767603818651291748L, memberId);

         try {
            return (String)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Decodes an entry of the string table once and caches it.
   private static String decryptString(int id, int salt, int key) {
      // XOR of id, key and a constant, masked to 16 bits, so slot ranges over 0 to 65535, yet only
      // slots 0 to 2 exist and any other value throws ArrayIndexOutOfBoundsException. salt plays
      // no part in choosing the slot.
      int slot = (id ^ key ^ 0x5837) & 0xffff;
      // The cache check is unsynchronized and keyed by slot alone, so whichever salt and key
      // decode a slot first fix the string that every later call receives.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int seed;
         // Only the low byte of the first encoded char picks the seed; the cases cover 0 to 254
         // and the default serves 255.
         switch (chars[0] & 0xff) {
            case 0:
               seed = 60;
               break;
            case 1:
               seed = 230;
               break;
            case 2:
               seed = 67;
               break;
            case 3:
               seed = 214;
               break;
            case 4:
               seed = 87;
               break;
            case 5:
               seed = 82;
               break;
            case 6:
               seed = 153;
               break;
            case 7:
               seed = 43;
               break;
            case 8:
               seed = 103;
               break;
            case 9:
               seed = 182;
               break;
            case 10:
               seed = 28;
               break;
            case 11:
               seed = 29;
               break;
            case 12:
               seed = 62;
               break;
            case 13:
               seed = 126;
               break;
            case 14:
               seed = 22;
               break;
            case 15:
               seed = 7;
               break;
            case 16:
               seed = 235;
               break;
            case 17:
               seed = 161;
               break;
            case 18:
               seed = 78;
               break;
            case 19:
               seed = 198;
               break;
            case 20:
               seed = 223;
               break;
            case 21:
               seed = 123;
               break;
            case 22:
               seed = 17;
               break;
            case 23:
               seed = 117;
               break;
            case 24:
               seed = 27;
               break;
            case 25:
               seed = 42;
               break;
            case 26:
               seed = 237;
               break;
            case 27:
               seed = 86;
               break;
            case 28:
               seed = 44;
               break;
            case 29:
               seed = 168;
               break;
            case 30:
               seed = 147;
               break;
            case 31:
               seed = 236;
               break;
            case 32:
               seed = 128;
               break;
            case 33:
               seed = 101;
               break;
            case 34:
               seed = 8;
               break;
            case 35:
               seed = 156;
               break;
            case 36:
               seed = 79;
               break;
            case 37:
               seed = 99;
               break;
            case 38:
               seed = 163;
               break;
            case 39:
               seed = 133;
               break;
            case 40:
               seed = 91;
               break;
            case 41:
               seed = 50;
               break;
            case 42:
               seed = 124;
               break;
            case 43:
               seed = 204;
               break;
            case 44:
               seed = 77;
               break;
            case 45:
               seed = 76;
               break;
            case 46:
               seed = 216;
               break;
            case 47:
               seed = 150;
               break;
            case 48:
               seed = 112;
               break;
            case 49:
               seed = 135;
               break;
            case 50:
               seed = 5;
               break;
            case 51:
               seed = 120;
               break;
            case 52:
               seed = 172;
               break;
            case 53:
               seed = 41;
               break;
            case 54:
               seed = 37;
               break;
            case 55:
               seed = 148;
               break;
            case 56:
               seed = 116;
               break;
            case 57:
               seed = 88;
               break;
            case 58:
               seed = 105;
               break;
            case 59:
               seed = 224;
               break;
            case 60:
               seed = 68;
               break;
            case 61:
               seed = 4;
               break;
            case 62:
               seed = 195;
               break;
            case 63:
               seed = 253;
               break;
            case 64:
               seed = 0;
               break;
            case 65:
               seed = 94;
               break;
            case 66:
               seed = 199;
               break;
            case 67:
               seed = 98;
               break;
            case 68:
               seed = 93;
               break;
            case 69:
               seed = 196;
               break;
            case 70:
               seed = 154;
               break;
            case 71:
               seed = 166;
               break;
            case 72:
               seed = 248;
               break;
            case 73:
               seed = 14;
               break;
            case 74:
               seed = 247;
               break;
            case 75:
               seed = 119;
               break;
            case 76:
               seed = 26;
               break;
            case 77:
               seed = 64;
               break;
            case 78:
               seed = 134;
               break;
            case 79:
               seed = 138;
               break;
            case 80:
               seed = 165;
               break;
            case 81:
               seed = 53;
               break;
            case 82:
               seed = 39;
               break;
            case 83:
               seed = 149;
               break;
            case 84:
               seed = 205;
               break;
            case 85:
               seed = 242;
               break;
            case 86:
               seed = 49;
               break;
            case 87:
               seed = 174;
               break;
            case 88:
               seed = 121;
               break;
            case 89:
               seed = 70;
               break;
            case 90:
               seed = 66;
               break;
            case 91:
               seed = 185;
               break;
            case 92:
               seed = 207;
               break;
            case 93:
               seed = 179;
               break;
            case 94:
               seed = 72;
               break;
            case 95:
               seed = 13;
               break;
            case 96:
               seed = 240;
               break;
            case 97:
               seed = 52;
               break;
            case 98:
               seed = 16;
               break;
            case 99:
               seed = 65;
               break;
            case 100:
               seed = 144;
               break;
            case 101:
               seed = 220;
               break;
            case 102:
               seed = 34;
               break;
            case 103:
               seed = 122;
               break;
            case 104:
               seed = 208;
               break;
            case 105:
               seed = 177;
               break;
            case 106:
               seed = 200;
               break;
            case 107:
               seed = 104;
               break;
            case 108:
               seed = 48;
               break;
            case 109:
               seed = 12;
               break;
            case 110:
               seed = 188;
               break;
            case 111:
               seed = 33;
               break;
            case 112:
               seed = 1;
               break;
            case 113:
               seed = 74;
               break;
            case 114:
               seed = 171;
               break;
            case 115:
               seed = 57;
               break;
            case 116:
               seed = 95;
               break;
            case 117:
               seed = 203;
               break;
            case 118:
               seed = 9;
               break;
            case 119:
               seed = 152;
               break;
            case 120:
               seed = 45;
               break;
            case 121:
               seed = 110;
               break;
            case 122:
               seed = 131;
               break;
            case 123:
               seed = 81;
               break;
            case 124:
               seed = 47;
               break;
            case 125:
               seed = 221;
               break;
            case 126:
               seed = 241;
               break;
            case 127:
               seed = 180;
               break;
            case 128:
               seed = 244;
               break;
            case 129:
               seed = 63;
               break;
            case 130:
               seed = 146;
               break;
            case 131:
               seed = 191;
               break;
            case 132:
               seed = 197;
               break;
            case 133:
               seed = 228;
               break;
            case 134:
               seed = 231;
               break;
            case 135:
               seed = 20;
               break;
            case 136:
               seed = 209;
               break;
            case 137:
               seed = 38;
               break;
            case 138:
               seed = 245;
               break;
            case 139:
               seed = 75;
               break;
            case 140:
               seed = 115;
               break;
            case 141:
               seed = 145;
               break;
            case 142:
               seed = 69;
               break;
            case 143:
               seed = 139;
               break;
            case 144:
               seed = 80;
               break;
            case 145:
               seed = 176;
               break;
            case 146:
               seed = 136;
               break;
            case 147:
               seed = 54;
               break;
            case 148:
               seed = 229;
               break;
            case 149:
               seed = 127;
               break;
            case 150:
               seed = 51;
               break;
            case 151:
               seed = 155;
               break;
            case 152:
               seed = 226;
               break;
            case 153:
               seed = 6;
               break;
            case 154:
               seed = 36;
               break;
            case 155:
               seed = 108;
               break;
            case 156:
               seed = 175;
               break;
            case 157:
               seed = 173;
               break;
            case 158:
               seed = 130;
               break;
            case 159:
               seed = 32;
               break;
            case 160:
               seed = 194;
               break;
            case 161:
               seed = 212;
               break;
            case 162:
               seed = 30;
               break;
            case 163:
               seed = 102;
               break;
            case 164:
               seed = 250;
               break;
            case 165:
               seed = 23;
               break;
            case 166:
               seed = 239;
               break;
            case 167:
               seed = 2;
               break;
            case 168:
               seed = 96;
               break;
            case 169:
               seed = 158;
               break;
            case 170:
               seed = 97;
               break;
            case 171:
               seed = 125;
               break;
            case 172:
               seed = 83;
               break;
            case 173:
               seed = 18;
               break;
            case 174:
               seed = 141;
               break;
            case 175:
               seed = 111;
               break;
            case 176:
               seed = 206;
               break;
            case 177:
               seed = 234;
               break;
            case 178:
               seed = 106;
               break;
            case 179:
               seed = 225;
               break;
            case 180:
               seed = 213;
               break;
            case 181:
               seed = 210;
               break;
            case 182:
               seed = 246;
               break;
            case 183:
               seed = 193;
               break;
            case 184:
               seed = 31;
               break;
            case 185:
               seed = 151;
               break;
            case 186:
               seed = 167;
               break;
            case 187:
               seed = 129;
               break;
            case 188:
               seed = 162;
               break;
            case 189:
               seed = 71;
               break;
            case 190:
               seed = 217;
               break;
            case 191:
               seed = 251;
               break;
            case 192:
               seed = 178;
               break;
            case 193:
               seed = 252;
               break;
            case 194:
               seed = 164;
               break;
            case 195:
               seed = 35;
               break;
            case 196:
               seed = 157;
               break;
            case 197:
               seed = 142;
               break;
            case 198:
               seed = 249;
               break;
            case 199:
               seed = 40;
               break;
            case 200:
               seed = 219;
               break;
            case 201:
               seed = 202;
               break;
            case 202:
               seed = 3;
               break;
            case 203:
               seed = 143;
               break;
            case 204:
               seed = 227;
               break;
            case 205:
               seed = 192;
               break;
            case 206:
               seed = 92;
               break;
            case 207:
               seed = 187;
               break;
            case 208:
               seed = 58;
               break;
            case 209:
               seed = 61;
               break;
            case 210:
               seed = 107;
               break;
            case 211:
               seed = 211;
               break;
            case 212:
               seed = 160;
               break;
            case 213:
               seed = 137;
               break;
            case 214:
               seed = 85;
               break;
            case 215:
               seed = 55;
               break;
            case 216:
               seed = 15;
               break;
            case 217:
               seed = 100;
               break;
            case 218:
               seed = 218;
               break;
            case 219:
               seed = 190;
               break;
            case 220:
               seed = 201;
               break;
            case 221:
               seed = 255;
               break;
            case 222:
               seed = 181;
               break;
            case 223:
               seed = 118;
               break;
            case 224:
               seed = 254;
               break;
            case 225:
               seed = 25;
               break;
            case 226:
               seed = 140;
               break;
            case 227:
               seed = 24;
               break;
            case 228:
               seed = 46;
               break;
            case 229:
               seed = 189;
               break;
            case 230:
               seed = 113;
               break;
            case 231:
               seed = 243;
               break;
            case 232:
               seed = 114;
               break;
            case 233:
               seed = 84;
               break;
            case 234:
               seed = 170;
               break;
            case 235:
               seed = 59;
               break;
            case 236:
               seed = 10;
               break;
            case 237:
               seed = 159;
               break;
            case 238:
               seed = 19;
               break;
            case 239:
               seed = 73;
               break;
            case 240:
               seed = 232;
               break;
            case 241:
               seed = 169;
               break;
            case 242:
               seed = 132;
               break;
            case 243:
               seed = 186;
               break;
            case 244:
               seed = 222;
               break;
            case 245:
               seed = 21;
               break;
            case 246:
               seed = 183;
               break;
            case 247:
               seed = 90;
               break;
            case 248:
               seed = 184;
               break;
            case 249:
               seed = 238;
               break;
            case 250:
               seed = 11;
               break;
            case 251:
               seed = 89;
               break;
            case 252:
               seed = 215;
               break;
            case 253:
               seed = 56;
               break;
            case 254:
               seed = 233;
               break;
            default:
               seed = 109;
         }

         // Both rolling keys start from salt XOR key: the low byte feeds even positions and the
         // next byte feeds odd positions.
         int mixed = salt ^ key;
         // The seed is subtracted and the result wrapped into 0..255; for example, a low byte of
         // 10 with seed 60 gives -50, corrected to 206.
         int evenKey = (mixed & 0xff) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Takes bits 8 to 15 of mixed, so mixed 0x1234 gives 0x12 before the seed is subtracted
         // and the result wrapped the same way.
         int oddKey = ((mixed & 0xffff) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions keep separate keys, so each key's sequence depends only on the
         // chars at its own parity, starting from the first char.
         for (int index = 0; index < chars.length; index++) {
            if (index % 2 == 0) {
               chars[index] = (char)(chars[index] ^ evenKey);
               // After the XOR, the key is rotated right by 3 within one byte, because & 0xff
               // drops bits shifted above bit 7, so 0x01 becomes 0x20. It is then mixed with the
               // decoded char, making each output char depend on every earlier char of the same
               // parity.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[index] = (char)(chars[index] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }

         // Interning lets equal decoded strings share one instance, matching how the static
         // initializer stores its chunks.
         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   /**
    * Because of erasure the cast to T is unchecked and converts nothing, so the original
    * throwable, checked or not, is thrown exactly as received. The RuntimeException return type is
    * never produced; it lets callers write throw sneakyThrow(thrown) so the compiler knows control
    * stops there.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
