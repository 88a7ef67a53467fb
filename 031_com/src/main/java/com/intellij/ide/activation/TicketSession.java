/*
 * Requests, renews, releases and pings tickets through a client whose responses carry a
 * ResponseCode, and reports failures as status values, dialogs, log lines or license exceptions.
 * Almost every step looks up a Method or Field through ReflectionHelper from a numeric id plus a
 * per-call key and runs it through call(), so the target's own exception surfaces and rethrow()
 * passes it on unwrapped. Branches keep testing ActivationRegistry.controlFlags() for null.
 * Methods that take several small ints pack them into one long key and split derived keys back
 * into the same three parts before passing them on. Message and log text comes from decode(),
 * which fills STRING_CACHE lazily from the table the static initializer builds.
 */
package com.intellij.ide.activation;

import com.intellij.ide.activation.ActivationException;
import com.intellij.ide.activation.BuildInfoProvider;
import com.intellij.ide.activation.LicenseManager;
import com.intellij.ide.activation.LicenseServerInfo;
import com.intellij.ide.activation.Listener;
import com.intellij.ide.platform.PlatformInfo;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.license.events.ActionContext;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.security.client.MessageFlag;
import com.jetbrains.security.Provider;
import com.jetbrains.security.StateException;
import com.jetbrains.security.client.TransportException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Session object built on ActivationContext; it overrides the context's ticket hooks and its
 * Listener callbacks, and each override follows the same shape: derive a key, run reflected calls,
 * and let any Throwable leave through rethrow().
 */
public final class TicketSession extends ActivationContext implements Listener {

  /**
   * Integer returned by a reflected static call on the build info object fetched first in the
   * constructor; it is final, so it stays fixed for the session's lifetime.
   */
  private final int resultCode;

  /**
   * ConfigHolder returned by a reflected call on the BuildInfoProvider during construction and
   * held for the life of the session.
   */
  private final ConfigHolder connection;

  // Scrambled string table and the lazily filled cache used by decode().
  private static final String[] SCRAMBLED_STRINGS;
  private static final String[] STRING_CACHE;

  static {
    // Holds 24 slots, the same size as STRING_CACHE, because decode() uses a single index into
    // both arrays.
    String[] strings = new String[24];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 24;
    int position = -1;
    int seed = 77;
    boolean lastBlob = false;
    // Each pass cuts one chunk out of the current blob. position starts at -1 and is incremented
    // first, so the first chunk begins at 0. With chunkLength 24, characters 0 to 23 form the
    // first string, character 24 holds the next chunk's length, and the next pass starts at 25
    // after the increment skips that length character.
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters. For example, index 8 gives 8 % 7 = 1 and mask
        // 37, so with seed 77 the character is XORed with 77 ^ 37 = 104.
        switch (index % 7) {
          case 0:
            mask = 62;
            break;
          case 1:
            mask = 37;
            break;
          case 2:
            mask = 66;
            break;
          case 3:
            mask = 60;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 32;
            break;
          default:
            mask = 42;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Each decoded chunk takes the next slot. Across both blobs, no more than 24 chunks may be
      // produced, or this store overruns the array.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // More data remains, so the character right after the chunk supplies the length of the next
      // chunk.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second blob has already been consumed, so the table is complete.
      if (lastBlob) {
        break;
      }
      // Switches to the second source with its own seed and first-chunk length. lastBlob makes the
      // next exhaustion end the loop instead of restarting it.
      blob = "";
      blobLength = blob.length();
      chunkLength = 22;
      position = -1;
      seed = 9;
      lastBlob = true;
    }
    SCRAMBLED_STRINGS = strings;
    // Every entry starts null; decode() fills an entry the first time that index is requested and
    // reuses it afterwards.
    STRING_CACHE = new String[24];
  }

  /**
   * _decryption_id is XORed with a different constant for each call, so every reflected target
   * gets its own key. Order matters: buildInfo must exist before resultCode is computed from it.
   * The platform value is handed to a static target last. Any failure escapes through rethrow(),
   * which aborts construction with the final fields unassigned.
   */
  public TicketSession(@NotNull BuildInfoProvider buildInfoProvider, long _decryption_id,
                       ActivationRegistry activationRegistry) {
    super(buildInfoProvider, buildInfoProvider.resolve(_decryption_id ^ 0x5c79a2b8691L),
          activationRegistry, _decryption_id ^ 0x5af23106aa26L);
    try {
      Object buildInfo = call(ReflectionHelper.method(-2508333342179793993L, _decryption_id), buildInfoProvider,
                              ReflectionHelper.args(_decryption_id ^ 0x77136fa42a9cL));
      resultCode = (Integer) call(ReflectionHelper.method(-2510813672762130326L, _decryption_id), null,
                                  ReflectionHelper.args(buildInfo, _decryption_id ^ 0x194c57ec0bbeL));
      connection = (ConfigHolder) call(ReflectionHelper.method(-2511855349292571731L, _decryption_id), buildInfoProvider,
                                       ReflectionHelper.args(_decryption_id ^ 0x27dba562889fL));
      call(ReflectionHelper.method(-2662613915575610742L, _decryption_id), null,
           ReflectionHelper.args((String) PlatformInfo.getInstance().getValue(), _decryption_id ^ 0x2710f07efb70L));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected String decodeString(int len, int buffer, byte bitmap) {
    try {
      // Packs the three arguments into one key: len fills the high 32 bits, the low 24 bits of
      // buffer fill bits 8 to 31, and the low byte of bitmap fills bits 0 to 7. For example, len
      // 1, buffer 2 and bitmap 3 give 0x0000000100000203.
      long key = (long) len << 32 | (long) buffer << 40 >>> 32 | (long) bitmap << 56 >>> 56;
      return (String) call(ReflectionHelper.method(-8440736496992405102L, key), null,
                           ReflectionHelper.args(key ^ 0x347d44143cfeL));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public String resolveName(final long _decryption_id) {
    try {
      int[] flags = ActivationRegistry.controlFlags();
      // First attempt: a ticket object taken from this session is turned into a name by a static
      // reflected helper.
      Object ticket = call(ReflectionHelper.method(-6446601904560186603L, _decryption_id), this, ReflectionHelper.noArgs());
      String name = (String) call(ReflectionHelper.method(-6852171275120867576L, _decryption_id), null,
                                  ReflectionHelper.args(_decryption_id ^ 0x6bcec4d9ce7dL, ticket));
      // Fallback used only for a positive id with no control flags when the first attempt produced
      // no name.
      if (_decryption_id > 0L && flags == null && name == null) {
        name = (String) call(ReflectionHelper.method(-6403186567235914345L, _decryption_id), null,
                             ReflectionHelper.args(_decryption_id ^ 0x3e2f124ed318L));
      }
      // When flags are present, whatever name was found is returned, even null. Only the
      // flags-null, name-null case goes on to the field-based lookup.
      if (flags != null || name != null) {
        return name;
      }

      // Last resort: a value taken from an object held in one of this session's fields goes
      // through the same name helper used on the first attempt.
      Object holder = ReflectionHelper.field(-6875802590883675845L, _decryption_id).get(this);
      Object value = call(ReflectionHelper.method(-6875732332169818398L, _decryption_id), holder,
                          ReflectionHelper.args(_decryption_id ^ 0x2ffddab35c2dL));
      return (String) call(ReflectionHelper.method(-6852171275120867576L, _decryption_id), null,
                           ReflectionHelper.args(_decryption_id ^ 0x6bcec4d9ce7dL, value));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refreshTicket(final long _decryption_id) {
    try {
      int[] flags = ActivationRegistry.controlFlags();
      // The entry node comes first from a static source. Only when that yields null and no flags
      // are set is it fetched from an object stored in a field.
      Object source = call(ReflectionHelper.method(2408690771508343769L, _decryption_id), null,
                           ReflectionHelper.args(_decryption_id ^ 0x12efbe935556L));
      EntryNode entryNode = (EntryNode) call(ReflectionHelper.method(2437274749940812491L, _decryption_id), null,
                                             ReflectionHelper.args(_decryption_id ^ 0x3271fe965670L, source));
      if (flags == null && entryNode == null) {
        Object storage = ReflectionHelper.field(2799569057231570805L, _decryption_id).get(this);
        entryNode = (EntryNode) call(ReflectionHelper.method(2799639312730425516L, _decryption_id), storage,
                                     ReflectionHelper.args(_decryption_id ^ 0x33d766eda63L));
      }
      // With no entry node there is nothing to refresh, and the method returns without calling the
      // update target at all.
      if (null == entryNode) {
        return;
      }
      // A static reflected check decides whether renewal is attempted; when it says no, the
      // original node goes straight to the update call at the end.
      boolean prolong = (Boolean) call(ReflectionHelper.method(2557864511964552656L, _decryption_id), null,
                                       ReflectionHelper.args(_decryption_id ^ 0x35fe364fe5ceL));
      if (prolong) {
        try {
          EntryNode prolonged;
          // Three ways to get the node to publish: for a negative id, the renewal target is called
          // with the flags array; when no flags are set and a field-held object's check succeeds,
          // the existing node is reused; otherwise a ticket read from the node is renewed through
          // the same target.
          if (_decryption_id < 0L) {
            prolonged = (EntryNode) call(ReflectionHelper.method(2361197187534655273L, _decryption_id), this,
                                         ReflectionHelper.args(flags, null, _decryption_id ^ 0x25af9e404a9eL));
          }
          else if (flags == null && (Boolean) call(ReflectionHelper.method(2552693298470437975L, _decryption_id),
                                                   ReflectionHelper.field(2377363932516554328L, _decryption_id).get(this),
                                                   ReflectionHelper.args(_decryption_id ^ 0x6edbc65d5165L))) {
            prolonged = entryNode;
          }
          else {
            Object ticket = call(ReflectionHelper.method(2375849081499665981L, _decryption_id), entryNode,
                                 ReflectionHelper.args(_decryption_id ^ 0x295fea4f4b5bL));
            prolonged = (EntryNode) call(ReflectionHelper.method(2361197187534655273L, _decryption_id), this,
                                         ReflectionHelper.args(ticket, null, _decryption_id ^ 0x25af9e404a9eL));
          }
          // Publishes the renewed node and returns, so the final update call below runs only on
          // the other paths.
          call(ReflectionHelper.method(2540209109920717117L, _decryption_id), this,
               ReflectionHelper.args(_decryption_id ^ 0x77a11b19215dL, prolonged));
          return;
        }
        catch (ActivationException e) {
          // Renewal failed, so the original node is published instead. It returns here unless the
          // id is positive and flags are present; in that case control falls through and the same
          // node is published a second time below.
          call(ReflectionHelper.method(2540209109920717117L, _decryption_id), this,
               ReflectionHelper.args(_decryption_id ^ 0x77a11b19215dL, entryNode));
          if (_decryption_id <= 0L || flags == null) {
            return;
          }
        }
      }
      call(ReflectionHelper.method(2540209109920717117L, _decryption_id), this,
           ReflectionHelper.args(_decryption_id ^ 0x77a11b19215dL, entryNode));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void processResponse(
    int capValue,
    int startTime) {
    try {
      // Unlike the three-part packing used elsewhere, this puts capValue in the high 32 bits and
      // the full low 32 bits of startTime below it. For example, capValue 1 and startTime -1 give
      // 0x00000001FFFFFFFF.
      long key = (long) capValue << 32 | (long) startTime << 32 >>> 32;
      long statusKey = key ^ 0x6c9abc5fc4e2L;

      // The entry node is read from this session before the flags, and it feeds both text values
      // extracted below.
      EntryNode entryNode = (EntryNode) call(ReflectionHelper.method(4817207394157707078L, key), this, ReflectionHelper.noArgs());
      int[] flags = ActivationRegistry.controlFlags();

      String m = null;
      String value = null;
      if (capValue < 0) {
        m = (String) (Object) entryNode;
        value = (String) call(ReflectionHelper.method(4820487072047031421L, key), entryNode,
                              ReflectionHelper.args(key ^ 0x7a571be328c3L));
      }
      else if (flags != null || entryNode != null) {
        m = (String) call(ReflectionHelper.method(4820439044520846368L, key), entryNode,
                          ReflectionHelper.args(key ^ 0x3cbc5ae02946L));
        value = (String) call(ReflectionHelper.method(4820487072047031421L, key), entryNode,
                              ReflectionHelper.args(key ^ 0x7a571be328c3L));
      }
      // Three updates on this session always run in this order before the target is chosen. The
      // middle one takes statusKey split into the high 32 bits, the 24 bits at 8 to 31, and the
      // low byte, which reverses the packing used by the decodeString-style hooks.
      call(ReflectionHelper.method(4955292283853667382L, key), this, ReflectionHelper.args(m, key ^ 0x66af01004b28L, value));
      call(ReflectionHelper.method(4819602415765425294L, key), this,
           ReflectionHelper.args((int) (statusKey >>> 32), (int) (statusKey << 32 >>> 40),
                                 (byte) (int) (statusKey << 56 >>> 56)));
      call(ReflectionHelper.method(4710122380941753120L, key), this, ReflectionHelper.args(key ^ 0x6242abb64340L, null));

      Object target = flags;
      // For a non-negative capValue, the final call goes to an object obtained from a field. With
      // no flags and no m, the method ends here without that final call. When capValue is
      // negative, the flags array itself stays the target.
      if (capValue >= 0) {
        if (flags == null) {
          if (m == null) {
            return;
          }
          call(ReflectionHelper.method(4821183446661008008L, key), ReflectionHelper.field(4955935250314814824L, key).get(this),
               ReflectionHelper.args(key ^ 0x58fa74ecac23L));
        }
        target = call(ReflectionHelper.method(4703539812224072880L, key), ReflectionHelper.field(4819698247450162245L, key).get(this),
                      ReflectionHelper.args(key ^ 0x7b7b8020d4f8L));
      }
      call(ReflectionHelper.method(4955315592714637071L, key), target, ReflectionHelper.args(key ^ 0x67e4b2313204L, m));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void dispatch(final ActionContext context, int mask, int offset, byte shift) throws Failure {
    try {
      // Same three-part packing as decodeString. The key picks both the field whose value receives
      // the call and the method that forwards the ActionContext to it.
      long result = (long) mask << 32 | (long) offset << 40 >>> 32 | (long) shift << 56 >>> 56;
      Object target = ReflectionHelper.field(-2750450875279116165L, result).get(this);
      call(ReflectionHelper.method(-2306970381200204783L, result), target, ReflectionHelper.args(result ^ 0xf17161d079eL, context));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  protected TicketStatus prolongTicket(EntryNode entryNode, long _decryption_id) {
    try {
      // Derived key that is split into three parts for the static check on the server URL below.
      long checkKey = _decryption_id ^ 0x471778ed828aL;
      int[] flags = ActivationRegistry.controlFlags();
      // The server URL comes from the entry node and is reused for the check, the request, and the
      // failure log.
      String serverUrl = (String) call(ReflectionHelper.method(-4729702418982545255L, _decryption_id), entryNode,
                                       ReflectionHelper.args(_decryption_id ^ 0x27cc4bcbd5ffL));
      try {
        call(ReflectionHelper.method(-4729968946234768769L, _decryption_id), null,
             ReflectionHelper.args((int) (checkKey >>> 32), (int) (checkKey << 32 >>> 40),
                                   (byte) (int) (checkKey << 56 >>> 56), serverUrl));
        boolean valid = (Boolean) call(ReflectionHelper.method(-4767161978759133728L, _decryption_id), entryNode,
                                       ReflectionHelper.args(_decryption_id ^ 0x49d7fc4114dcL));
        // When the node fails its validity check, no request is sent and the status stored in this
        // static field is returned; the same status is returned by the generic failure branch
        // further down.
        if (!valid) {
          return (TicketStatus) ReflectionHelper.field(-4626993020795725226L, _decryption_id).get(null);
        }
        ResponseValidator validator = (ResponseValidator) call(ReflectionHelper.method(-5154093275355242583L, _decryption_id), null,
                                                               ReflectionHelper.noArgs());
        // ProlongCall carries this session, the URL and the node into the request. Its boolean
        // field is read back after the response to decide on a retry.
        ProlongCall prolongCall = new ProlongCall(this, serverUrl, entryNode, _decryption_id ^ 0x539d91fbbbbcL);
        Object client = call(ReflectionHelper.method(-4755994746324910071L, _decryption_id),
                             ReflectionHelper.field(-4730440467307755268L, _decryption_id).get(this),
                             ReflectionHelper.args(_decryption_id ^ 0x600b910b2841L));
        ProlongTicketResponse response = (ProlongTicketResponse) call(ReflectionHelper.method(-5154021290493714938L, _decryption_id), client,
                                                                      ReflectionHelper.args(_decryption_id ^ 0x7d127f836f27L, serverUrl, prolongCall, validator));

        String message;
        if (_decryption_id <= 0L) {
          message = (String) (Object) response;
        }
        else {
          // For a positive id with no flags, any response code other than the expected one ends
          // the method with a status. A retry flag confirmed by the validator, or one particular
          // alternative code, both yield the retry status; everything else yields the same status
          // as an invalid node.
          if (flags == null &&
              response.getResponseCode() != (ResponseCode) ReflectionHelper.field(-4781333371605375341L, _decryption_id).get(null)) {
            boolean retry = ReflectionHelper.field(-5153960946597641366L, _decryption_id).getBoolean(prolongCall);
            if (retry) {
              retry = (Boolean) call(ReflectionHelper.method(-4776257466601108322L, _decryption_id), validator,
                                     ReflectionHelper.args(response, null));
            }
            if (retry) {
              return (TicketStatus) ReflectionHelper.field(-4626896039047401154L, _decryption_id).get(null);
            }
            if (response.getResponseCode() == (ResponseCode) ReflectionHelper.field(-4736126300796375720L, _decryption_id).get(null)) {
              return (TicketStatus) ReflectionHelper.field(-4626896039047401154L, _decryption_id).get(null);
            }
            return (TicketStatus) ReflectionHelper.field(-4626993020795725226L, _decryption_id).get(null);
          }
          // Success path: the response's message is shown, its ticket is stored in the node, and
          // the node is saved.
          message = (String) call(ReflectionHelper.method(-4734691008803665830L, _decryption_id), response, ReflectionHelper.noArgs());
        }

        String title = (String) call(ReflectionHelper.method(-4734666790989150440L, _decryption_id), null,
                                     ReflectionHelper.args(_decryption_id ^ 0x19ba983d347bL, response));
        String text = message;
        // With no flags, a null message becomes an empty string so the message call always gets
        // non-null text.
        if (flags == null) {
          text = text == null ? "" : message;
        }
        // The message call gets a single MessageFlag read from a static field along with the title
        // and text.
        call(ReflectionHelper.method(-4733983187303350416L, _decryption_id), null,
             ReflectionHelper.args(title, _decryption_id ^ 0x16ff3e79ef45L, text,
                                   new MessageFlag[]{(MessageFlag) ReflectionHelper.field(-4615404618410920497L, _decryption_id).get(null)}));
        // The response's ticket is written back into the entry node before the node goes to
        // storage, so the saved node carries the renewed ticket.
        Object ticket = call(ReflectionHelper.method(-5153888009864157833L, _decryption_id), response, ReflectionHelper.noArgs());
        call(ReflectionHelper.method(-5153815055033805195L, _decryption_id), entryNode,
             ReflectionHelper.args(_decryption_id ^ 0x454ee2a798f0L, ticket));
        Object storage = call(ReflectionHelper.method(-4734090712974913364L, _decryption_id),
                              ReflectionHelper.field(-4736356497502025781L, _decryption_id).get(this), ReflectionHelper.noArgs());
        call(ReflectionHelper.method(-4734050138038280409L, _decryption_id), storage, ReflectionHelper.args(entryNode));
        // The success status is returned only after the node has been saved.
        return (TicketStatus) ReflectionHelper.field(-4625724835954597733L, _decryption_id).get(null);
      }
      catch (StateException | TicketException e) {
        // StateException and TicketException both map to one dedicated status instead of being
        // logged.
        return (TicketStatus) ReflectionHelper.field(-4625652078899058008L, _decryption_id).get(null);
      }
      catch (Throwable e) {
        StringBuilder builder = new StringBuilder();
        // details is the same StringBuilder as builder, because append returns its receiver. The
        // ticket name, URL and decoded fragments therefore come before the exception class name
        // appended next.
        StringBuilder details = builder.append(decode(227406450 + (char) -9706,
                                                      -227406450 + -(char) -18034, (int) _decryption_id));
        String ticketName = (String) call(ReflectionHelper.method(-4729672396534835004L, _decryption_id), entryNode,
                                          ReflectionHelper.args(_decryption_id ^ 0x61270ac8d47aL));
        details.append(ticketName).append(decode(227406450 + (char) -9705, 227406450 + (char) -10732, (int) _decryption_id))
          .append(serverUrl).append(decode(227406450 + (char) -9704, -227406450 + -(char) -12333, (int) _decryption_id));
        builder.append(e.getClass().getName());
        String message = e.getMessage();
        // Only for a positive id is the failure logged and reported. With no flags, the exception
        // message is appended when present and the text goes to a static Logger at info level.
        if (_decryption_id <= 0L) {
          return (TicketStatus) (Object) flags;
        }
        if (flags == null) {
          if (message != null) {
            builder.append(decode(227406450 + (char) -9703, -227406450 + -(char) -22388,
                                  (int) _decryption_id)).append(message);
          }
          ((Logger) ReflectionHelper.field(-4729207843189576749L, _decryption_id).get(null)).info(builder.toString());
        }
        // Unexpected failures return the same status as a rejected response that should be
        // retried.
        return (TicketStatus) ReflectionHelper.field(-4626896039047401154L, _decryption_id).get(null);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected boolean releaseTicket(String _id, long decryption_output_lo, String canary) {
    try {
      // With no flags, the checks below require a non-null _id and a non-null, non-empty canary
      // before any request is sent; failing any of them returns false.
      int[] flags = ActivationRegistry.controlFlags();
      Object current = _id;
      if (flags == null) {
        if (current == null) {
          return false;
        }
        current = canary;
      }
      // The second check repeats the null test on canary only for a non-negative key. The
      // empty-string test after it applies to every flags-null call.
      if (decryption_output_lo >= 0L && flags == null) {
        if (current == null) {
          return false;
        }
        current = canary;
      }
      if (flags == null && ((String) current).isEmpty()) {
        return false;
      }
      try {
        if (flags == null) {
          Object client = call(ReflectionHelper.method(751593330626115480L, decryption_output_lo),
                               ReflectionHelper.field(705768448639549293L, decryption_output_lo).get(this),
                               ReflectionHelper.args(decryption_output_lo ^ 0x1dd481209fd0L));
          // Builds the release request from _id, canary, session info fetched inside the lambda
          // with its own fixed key, and the map handed in by the client.
          RequestFunction release = (map, z2) -> {
            long lambdaKey = 53535016366027L;
            Object info = call(ReflectionHelper.method(3309675756430561414L, lambdaKey), this,
                               ReflectionHelper.args(lambdaKey ^ 0x12dbd656ede2L));
            return (ReleaseTicketResponse) call(ReflectionHelper.method(3137453843235069375L, lambdaKey), null,
                                                ReflectionHelper.args(_id, canary, lambdaKey ^ 0x6071d1f5cee0L, info, map));
          };
          // Timeout object built from 1000L by a static reflected factory and passed to the client
          // together with the request function.
          Object timeout = call(ReflectionHelper.method(1147361794978042000L, decryption_output_lo), null,
                                ReflectionHelper.args(1000L));
          current = call(ReflectionHelper.method(1146237773531441559L, decryption_output_lo), client,
                         ReflectionHelper.args(decryption_output_lo ^ 0xcd6fa8d8b6L, _id, release, timeout));
        }
        ReleaseTicketResponse response = (ReleaseTicketResponse) current;
        // Success means the response code is identical to the constant read from a static field;
        // any other code gives false.
        return response.getResponseCode() == (ResponseCode) ReflectionHelper.field(735273655630958850L, decryption_output_lo).get(null);
      }
      catch (Throwable e) {
        // Any failure during the request is logged at info level with canary, _id and the
        // exception message between decoded fragments, and reported as false instead of thrown.
        Logger logger = (Logger) ReflectionHelper.field(706791753769425986L, decryption_output_lo).get(null);
        String message = e.getMessage();
        logger.info(decode(497410650 - 26429, 497410650 - (char) -7775, (int) decryption_output_lo) + canary
                    + decode(497410650 - 26430, -497410650 - -(char) -12993, (int) decryption_output_lo) + _id
                    + decode(497410650 - 26432, -497410650 - -(char) -19219, (int) decryption_output_lo) + message);
        return false;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean ping(long decryption_input_float,
                      String serverUrl) {
    // Split into three parts for the same kind of static URL check used by prolongTicket and
    // obtainTicket.
    long checkKey = decryption_input_float ^ 0x6467241adf00L;
    try {
      call(ReflectionHelper.method(-2030589904295354379L, decryption_input_float), null,
           ReflectionHelper.args((int) (checkKey >>> 32), (int) (checkKey << 32 >>> 40),
                                 (byte) (int) (checkKey << 56 >>> 56), serverUrl));
      Object client = call(ReflectionHelper.method(-2272791098531684989L, decryption_input_float),
                           ReflectionHelper.field(-2031059637082892938L, decryption_input_float).get(this),
                           ReflectionHelper.args(decryption_input_float ^ 0x437bcdfc75cbL));
      // The request function derives its own key from a fixed constant and passes it split into
      // three parts, along with the URL, session info and the client's map.
      RequestFunction request = (map, z2) -> {
        long lambdaKey = 87090854538281L;
        long pingKey = lambdaKey ^ 0x3e86823a14f9L;
        Object info = call(ReflectionHelper.method(-5905297640667180188L, lambdaKey), this,
                           ReflectionHelper.args(lambdaKey ^ 0x6d5e2a866e00L));
        return (PingResponse) call(ReflectionHelper.method(-6311699861468663300L, lambdaKey), null,
                                   ReflectionHelper.args((int) (pingKey >>> 32), (int) (pingKey << 32 >>> 40),
                                                         (byte) (int) (pingKey << 56 >>> 56), serverUrl, info, map));
      };
      Object timeout = call(ReflectionHelper.method(-1875923146040034677L, decryption_input_float), null,
                            ReflectionHelper.args(1000L));
      Object ping = call(ReflectionHelper.method(-1877121977087097972L, decryption_input_float), client,
                         ReflectionHelper.args(decryption_input_float ^ 0x5e62237432adL, serverUrl, request, timeout));
      // True only when the response code matches the expected constant. Every Throwable, including
      // a failed URL check, is turned into false.
      return ((PingResponse) ping).getResponseCode()
             == (ResponseCode) ReflectionHelper.field(-2292497335511745767L, decryption_input_float).get(null);
    } catch (Throwable e) {
      return false;
    }
  }

  @Override
  @NotNull
  protected EntryNode obtainTicket(int k,
                                   int i,
                                   String query,
                                   byte p,
                                   Consumer consumer) throws LicenseUnknown,
                                                             LicenseExpired,
                                                             LicenseValid,
                                                             LicenseInvalid {
    try {
      // Packs k, the low 24 bits of i, and the low byte of p as in decodeString. checkKey,
      // choiceKey and formatKey are XOR variants that are split again for the URL check, the
      // attempt choice and the message formatting.
      long _decryption_id = (long) k << 32 | (long) i << 40 >>> 32 | (long) p << 56 >>> 56;
      long checkKey = _decryption_id ^ 0x4f528c7b3357L;
      long choiceKey = _decryption_id ^ 0x46f3c39004aaL;
      long formatKey = _decryption_id ^ 0x60e6d1ecba6dL;
      int[] flags = ActivationRegistry.controlFlags();
      try {
        // The query is checked before any client work, so a failure here lands in the catch
        // clauses below.
        call(ReflectionHelper.method(1118808092236772258L, _decryption_id), null,
             ReflectionHelper.args((int) (checkKey >>> 32), (int) (checkKey << 32 >>> 40),
                                   (byte) (int) (checkKey << 56 >>> 56), query));
        Object client = call(ReflectionHelper.method(874340150630986196L, _decryption_id),
                             ReflectionHelper.field(1118881933744126241L, _decryption_id).get(this),
                             ReflectionHelper.args(_decryption_id ^ 0x684e659d999cL));
        // The request arguments hold two lambdas. The first sends the obtain request and wraps the
        // response with whether the client supplied a map. The second unwraps that wrapper and
        // delegates to a validator fetched by a static call.
        Object[] requestArgs = ReflectionHelper.args(_decryption_id ^ 0x75578b15defaL, query,
          (RequestFunction<Provider>) (map, z1) -> {
            long lambdaKey = 7544707924396L;
            Object info = call(ReflectionHelper.method(-4356842327553802527L, lambdaKey), this,
                               ReflectionHelper.args(lambdaKey ^ 0x24b7e2560385L));
            int code = (Integer) call(ReflectionHelper.method(-4184894620592937159L, lambdaKey), this,
                                      ReflectionHelper.args(lambdaKey ^ 0x5471cbf294f0L));
            ObtainTicketResponse response = (ObtainTicketResponse) call(ReflectionHelper.method(-4184744849516051359L, lambdaKey), null,
              ReflectionHelper.args(query, lambdaKey ^ 0x67b3d3770c20L, info, code,
                                    ReflectionHelper.field(-4184762643114919564L, lambdaKey).getInt(this), false, map));
            // authorized records whether a map was passed in, and it is later handed to
            // LicenseExpired.
            boolean authorized = map != null;
            return new Provider<>(response, authorized);
          },
          (ResponseValidator<Provider>) (holder, error) -> {
            try {
              long lambdaKey = 52250531113859L;
              int[] lambdaFlags = ActivationRegistry.controlFlags();
              ResponseValidator validator = (ResponseValidator) call(ReflectionHelper.method(-5784332874565121944L, lambdaKey), null,
                                                                     ReflectionHelper.noArgs());
              Object candidate = holder;
              // Without flags, a non-null holder is unwrapped through a field before validation;
              // otherwise the holder itself is treated as the response.
              if (lambdaFlags == null && holder != null) {
                candidate = ReflectionHelper.field(-6185657077732250729L, lambdaKey).get(holder);
              }
              AbstractFloatingResponse floatingResponse = (AbstractFloatingResponse) candidate;
              return (Boolean) call(ReflectionHelper.method(-6163664551306257569L, lambdaKey), validator,
                                    ReflectionHelper.args(floatingResponse, error));
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
        Provider result = (Provider) call(ReflectionHelper.method(694738192162942939L, _decryption_id), client, requestArgs);
        final ObtainTicketResponse response = (ObtainTicketResponse) ReflectionHelper.field(879390981854842251L, _decryption_id).get(result);
        // Boolean.TRUE.equals makes a null field read count as not authorized.
        boolean authorized = Boolean.TRUE.equals(ReflectionHelper.field(879413877405974202L, _decryption_id).get(result));

        ResponseCode responseCode = response.getResponseCode();
        ResponseCode code = (ResponseCode) ReflectionHelper.field(898541674360936270L, _decryption_id).get(null);
        // Success path: show the response message, build an entry node from its ticket id,
        // validity and two further details, save it, and return it.
        if (flags == null && responseCode == code) {
          String message = (String) call(ReflectionHelper.method(1123639143961934215L, _decryption_id), response, ReflectionHelper.noArgs());
          String title = (String) call(ReflectionHelper.method(1123118032463754949L, _decryption_id), null,
                                       ReflectionHelper.args(_decryption_id ^ 0x11ff6cab85a6L, response));
          String text = message == null ? "" : message;
          call(ReflectionHelper.method(1121549253157195437L, _decryption_id), null,
               ReflectionHelper.args(title, _decryption_id ^ 0x1ebacaef5e98L, text,
                                     new MessageFlag[]{(MessageFlag) ReflectionHelper.field(1022248628074169362L, _decryption_id).get(null)}));
          Object ticketId = call(ReflectionHelper.method(694663949815111880L, _decryption_id), response, ReflectionHelper.noArgs());
          long validity = (Long) call(ReflectionHelper.method(694158046137858065L, _decryption_id), response, ReflectionHelper.noArgs());
          Object firstDetail = call(ReflectionHelper.method(694889616329692330L, _decryption_id), response, ReflectionHelper.noArgs());
          Object secondDetail = call(ReflectionHelper.method(694191232958556171L, _decryption_id), response, ReflectionHelper.noArgs());
          EntryNode ent = (EntryNode) call(ReflectionHelper.method(1118361940871558006L, _decryption_id), this,
                                           ReflectionHelper.args(query, _decryption_id ^ 0x579f97257b2eL, ticketId, validity,
                                                                 firstDetail, secondDetail));
          Object storage = call(ReflectionHelper.method(1121442288500810097L, _decryption_id),
                                ReflectionHelper.field(1123679554382198294L, _decryption_id).get(this), ReflectionHelper.noArgs());
          call(ReflectionHelper.method(1121482338392370938L, _decryption_id), storage, ReflectionHelper.args(ent));
          return ent;
        }

        Object primaryValue = response;
        // For non-negative flags-null cases with p > 0, this code check is skipped. Otherwise a
        // code other than the second expected constant throws LicenseUnknown, which is caught
        // below and rethrown.
        if (flags != null || p <= 0) {
          if (flags == null) {
            responseCode = response.getResponseCode();
            code = (ResponseCode) ReflectionHelper.field(1142819078218058390L, _decryption_id).get(null);
          }
          if (responseCode != code) {
            throw new LicenseUnknown(response.getMessage());
          }
          primaryValue = call(ReflectionHelper.method(694296969375396617L, _decryption_id), response, ReflectionHelper.noArgs());
        }
        String primaryText = (String) primaryValue;
        String detailText = (String) call(ReflectionHelper.method(694365310152925452L, _decryption_id), response, ReflectionHelper.noArgs());
        String extraText = (String) call(ReflectionHelper.method(693846572633024708L, _decryption_id), response, ReflectionHelper.noArgs());

        // With no flags, each text in turn (primary, then detail when p < 0, then extra) must be
        // non-null, or LicenseUnknown is thrown. When both p and k are negative, the chain stops
        // after the detail check.
        String checked = primaryText;
        boolean done = false;
        if (p < 0) {
          if (flags == null) {
            if (checked == null) {
              throw new LicenseUnknown(response.getMessage());
            }
            checked = detailText;
          }
          if (k < 0) {
            done = true;
          }
        }
        if (!done && flags == null) {
          if (checked == null) {
            throw new LicenseUnknown(response.getMessage());
          }
          checked = extraText;
        }
        if (checked != null) {
          // This LicenseExpired is caught by the LicenseExpired clause of the same try. That
          // clause tries again through the client instead of passing it straight out.
          throw new LicenseExpired(response.getMessage(), primaryText, extraText, detailText, authorized);
        }
        throw new LicenseUnknown(response.getMessage());
      } catch (LicenseUnknown e) {
        // Rethrown with only the message, so the original stack trace and cause are not attached.
        throw new LicenseUnknown(e.getMessage());
      } catch (LicenseExpired e) {
        // Exceptions thrown from this clause are not caught by the sibling clauses below; they go
        // to the outer catch and leave through rethrow().
        Object client = call(ReflectionHelper.method(874340150630986196L, _decryption_id),
                             ReflectionHelper.field(1118881933744126241L, _decryption_id).get(this),
                             ReflectionHelper.args(_decryption_id ^ 0x684e659d999cL));
        Object firstValue = call(ReflectionHelper.method(1117920845956012571L, _decryption_id), e,
                                 ReflectionHelper.args(_decryption_id ^ 0x58bebd6301beL));
        Object secondValue = call(ReflectionHelper.method(693937722069449447L, _decryption_id), e,
                                  ReflectionHelper.args(_decryption_id ^ 0x6fc3d0c8ff95L));
        Object thirdValue = call(ReflectionHelper.method(694018250417724115L, _decryption_id), e,
                                 ReflectionHelper.args(_decryption_id ^ 0x5a4af9de935cL));
        Object defaults = ReflectionHelper.field(894222117426393565L, _decryption_id).get(null);
        Object environment = call(ReflectionHelper.method(1108299181328549145L, _decryption_id), null, ReflectionHelper.noArgs());
        // The client attempt gets the query, the three values read back from the exception, a
        // static defaults object, an environment object, and the caller's consumer.
        ObtainAttempt attempt = (ObtainAttempt) call(ReflectionHelper.method(1061378905666272738L, _decryption_id), client,
          ReflectionHelper.args(query, firstValue, secondValue, thirdValue, true, null, null, consumer, defaults, environment,
                                _decryption_id ^ 0x315f70acb467L));

        String selected;
        // For positive i with no flags, an error reported by the attempt's choice object ends the
        // method with LicenseValid before a value is selected.
        if (i <= 0) {
          selected = (String) (Object) attempt;
        }
        else {
          if (flags == null &&
              (Boolean) call(ReflectionHelper.method(928434355862014539L, _decryption_id), attempt, ReflectionHelper.noArgs())) {
            Object choice = call(ReflectionHelper.method(927973354267452662L, _decryption_id), attempt,
                                 ReflectionHelper.args((int) (choiceKey >>> 32), (int) (choiceKey << 32 >>> 40),
                                                       (byte) (int) (choiceKey << 56 >>> 56)));
            String error = (String) call(ReflectionHelper.method(1135187233290718970L, _decryption_id), choice, ReflectionHelper.noArgs());
            if (error != null) {
              throw new LicenseValid(error);
            }
          }
          selected = (String) call(ReflectionHelper.method(694082738397293893L, _decryption_id), attempt,
                                   ReflectionHelper.args(_decryption_id ^ 0x7434ef7bfcf4L));
        }

        // A selected value replaces the primary text in a new LicenseExpired that keeps the
        // original message, the other two values and the boolean read from the exception. Without
        // a selection, the message is raised as LicenseValid.
        if (selected != null) {
          String message = e.getMessage();
          String third = (String) call(ReflectionHelper.method(694018250417724115L, _decryption_id), e,
                                       ReflectionHelper.args(_decryption_id ^ 0x5a4af9de935cL));
          String second = (String) call(ReflectionHelper.method(693937722069449447L, _decryption_id), e,
                                        ReflectionHelper.args(_decryption_id ^ 0x6fc3d0c8ff95L));
          boolean recoverQuery = (Boolean) call(ReflectionHelper.method(1117963523215094711L, _decryption_id), e,
                                                ReflectionHelper.args(_decryption_id ^ 0x5da261c91507L));
          throw new LicenseExpired(message, selected, third, second, recoverQuery);
        }
        throw new LicenseValid(e.getMessage());
      } catch (ServerException e) {
        String message = (String) call(ReflectionHelper.method(693600681414870450L, _decryption_id), e, ReflectionHelper.noArgs());
        throw new LicenseValid(message);
      } catch (TransportException e) {
        int stringId = -115865880 - -30315;
        LicenseServerInfo serverInfo = (LicenseServerInfo) call(ReflectionHelper.method(865999154715495250L, _decryption_id),
                                                                ReflectionHelper.field(1118881933744126241L, _decryption_id).get(this),
                                                                ReflectionHelper.args(_decryption_id ^ 0x87731df057aL));
        decode(stringId, 115865880 - 1223, (int) _decryption_id);

        String description;
        // No description is built when k is non-negative, there are no flags, and the server info
        // is null. Otherwise the description is formed from the server info, an optional source
        // value, and whether a particular field holds a LicenseManager.
        if (k >= 0 && flags == null && serverInfo == null) {
          description = null;
        }
        else {
          Object source = flags;
          if (k >= 0) {
            source = call(ReflectionHelper.method(870022023221502185L, _decryption_id),
                          ReflectionHelper.field(1123679554382198294L, _decryption_id).get(this),
                          ReflectionHelper.args(_decryption_id ^ 0x70653b6980c1L));
          }
          description = (String) call(ReflectionHelper.method(1123948585262910709L, _decryption_id), serverInfo,
            ReflectionHelper.args(_decryption_id ^ 0xa168edde624L, source,
                                  ReflectionHelper.field(1123679554382198294L, _decryption_id).get(this) instanceof LicenseManager));
        }

        final String errorMessage;
        // A missing description gives a fixed decoded message. Otherwise the description, plus
        // decoded suffix text, is formatted with formatKey split into three parts and wrapped
        // between decoded prefix and suffix text.
        if (description == null) {
          errorMessage = decode(-115865880 - -30314, 115865880 - 8868, (int) _decryption_id);
        }
        else {
          String formatted = (String) call(ReflectionHelper.method(694543680956714035L, _decryption_id), null,
            ReflectionHelper.args(description + decode(-115865880 - -30325, 115865880 - 11029, (int) _decryption_id),
                                  decode(-115865880 - -30324, -115865880 - -20568, (int) _decryption_id),
                                  (int) (formatKey >>> 32), (int) (formatKey << 32 >>> 40),
                                  (byte) (int) (formatKey << 56 >>> 56)));
          errorMessage = decode(-115865880 - -30327, 115865880 - 23531, (int) _decryption_id) + formatted
                         + decode(-115865880 - -30326, 115865880 - 14406, (int) _decryption_id);
        }
        throw new LicenseValid(errorMessage);
      } catch (StateException e) {
        String message = e.getMessage();
        // The no-argument constructor is used when the exception has no message.
        throw message != null ? new LicenseInvalid(message) : new LicenseInvalid();
      } catch (IOException e) {
        // The IOException path keeps the platform's network help text as a second argument and
        // attaches the original exception as the cause.
        String macOsNetworkSolutionMessage = IdeUiService.getInstance().getMacOsNetworkSolutionMessage(e, false);
        String reason;
        // For an unknown host, only the exception message is appended; other IO failures use the
        // full toString, which includes the class name.
        if (e instanceof UnknownHostException) {
          reason = decode(-115865880 - -30321, -115865880 - -4628, (int) _decryption_id) + e.getMessage();
        }
        else {
          reason = e.toString();
        }
        throw (LicenseValid) new LicenseValid(
          decode(-115865880 - -30320, 115865880 - 14562, (int) _decryption_id) + query
          + decode(-115865880 - -30323, -115865880 - -14268, (int) _decryption_id) + reason,
          macOsNetworkSolutionMessage).initCause(e);
      } catch (Throwable e) {
        final String msg = e.getMessage();
        // Any other failure becomes LicenseValid with the query and message in the text and the
        // exception class name as the second argument.
        throw new LicenseValid(decode(-115865880 - -30322, 115865880 - 17185, (int) _decryption_id) + query
                               + decode(-115865880 - -30318, 115865880 - 9273, (int) _decryption_id) + msg,
                               e.getClass().getName());
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static <R extends AbstractFloatingResponse> ResponseValidator<R> successChecker() {
    // Validator that, with no flags, rejects a null response and one particular response code,
    // then requires each of three getters to return non-null. When flags are present, only the
    // first getter is checked.
    return (response, error) -> {
      try {
        long key = 79959161112687L;
        int[] flags = ActivationRegistry.controlFlags();
        if (flags == null) {
          if (response == null) {
            return false;
          }
          if (response.getResponseCode() == (ResponseCode) ReflectionHelper.field(686866015200875198L, key).get(null)) {
            return false;
          }
        }
        String value = (String) call(ReflectionHelper.method(888014580267955961L, key), response, ReflectionHelper.noArgs());
        if (flags == null) {
          if (value == null) {
            return false;
          }
          value = (String) call(ReflectionHelper.method(887946306465162492L, key), response, ReflectionHelper.noArgs());
          if (value == null) {
            return false;
          }
          value = (String) call(ReflectionHelper.method(887620533222698292L, key), response, ReflectionHelper.noArgs());
        }
        return value != null;
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Invokes a reflectively resolved method and rethrows the exception raised by the target itself.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * index = (id ^ key ^ 0x70ca) & 0xffff must land within 0 to 23; any other combination of id and
   * key runs past the 24-entry tables. A decoded string is cached, so later calls with the same
   * index return it without decoding again, whatever seed is passed.
   */
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0x70ca) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = SCRAMBLED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the first stored character picks a shift from this 256-case table, and the
      // shift is subtracted from both bytes of seed ^ key below.
      switch (chars[0] & 0xff) {
        case 0: shift = 251; break;
        case 1: shift = 103; break;
        case 2: shift = 244; break;
        case 3: shift = 162; break;
        case 4: shift = 41; break;
        case 5: shift = 207; break;
        case 6: shift = 122; break;
        case 7: shift = 173; break;
        case 8: shift = 174; break;
        case 9: shift = 151; break;
        case 10: shift = 20; break;
        case 11: shift = 248; break;
        case 12: shift = 146; break;
        case 13: shift = 29; break;
        case 14: shift = 92; break;
        case 15: shift = 9; break;
        case 16: shift = 86; break;
        case 17: shift = 205; break;
        case 18: shift = 243; break;
        case 19: shift = 55; break;
        case 20: shift = 232; break;
        case 21: shift = 180; break;
        case 22: shift = 231; break;
        case 23: shift = 125; break;
        case 24: shift = 197; break;
        case 25: shift = 57; break;
        case 26: shift = 48; break;
        case 27: shift = 88; break;
        case 28: shift = 227; break;
        case 29: shift = 3; break;
        case 30: shift = 102; break;
        case 31: shift = 106; break;
        case 32: shift = 119; break;
        case 33: shift = 75; break;
        case 34: shift = 96; break;
        case 35: shift = 196; break;
        case 36: shift = 172; break;
        case 37: shift = 49; break;
        case 38: shift = 51; break;
        case 39: shift = 187; break;
        case 40: shift = 155; break;
        case 41: shift = 18; break;
        case 42: shift = 85; break;
        case 43: shift = 228; break;
        case 44: shift = 105; break;
        case 45: shift = 223; break;
        case 46: shift = 32; break;
        case 47: shift = 158; break;
        case 48: shift = 241; break;
        case 49: shift = 74; break;
        case 50: shift = 240; break;
        case 51: shift = 129; break;
        case 52: shift = 104; break;
        case 53: shift = 137; break;
        case 54: shift = 82; break;
        case 55: shift = 91; break;
        case 56: shift = 176; break;
        case 57: shift = 184; break;
        case 58: shift = 236; break;
        case 59: shift = 68; break;
        case 60: shift = 222; break;
        case 61: shift = 254; break;
        case 62: shift = 237; break;
        case 63: shift = 4; break;
        case 64: shift = 15; break;
        case 65: shift = 107; break;
        case 66: shift = 220; break;
        case 67: shift = 159; break;
        case 68: shift = 101; break;
        case 69: shift = 30; break;
        case 70: shift = 111; break;
        case 71: shift = 229; break;
        case 72: shift = 238; break;
        case 73: shift = 97; break;
        case 74: shift = 164; break;
        case 75: shift = 128; break;
        case 76: shift = 77; break;
        case 77: shift = 133; break;
        case 78: shift = 76; break;
        case 79: shift = 179; break;
        case 80: shift = 225; break;
        case 81: shift = 46; break;
        case 82: shift = 43; break;
        case 83: shift = 52; break;
        case 84: shift = 26; break;
        case 85: shift = 120; break;
        case 86: shift = 27; break;
        case 87: shift = 109; break;
        case 88: shift = 218; break;
        case 89: shift = 194; break;
        case 90: shift = 50; break;
        case 91: shift = 249; break;
        case 92: shift = 121; break;
        case 93: shift = 221; break;
        case 94: shift = 157; break;
        case 95: shift = 214; break;
        case 96: shift = 239; break;
        case 97: shift = 246; break;
        case 98: shift = 126; break;
        case 99: shift = 36; break;
        case 100: shift = 144; break;
        case 101: shift = 186; break;
        case 102: shift = 37; break;
        case 103: shift = 191; break;
        case 104: shift = 230; break;
        case 105: shift = 170; break;
        case 106: shift = 108; break;
        case 107: shift = 16; break;
        case 108: shift = 219; break;
        case 109: shift = 206; break;
        case 110: shift = 118; break;
        case 111: shift = 213; break;
        case 112: shift = 212; break;
        case 113: shift = 54; break;
        case 114: shift = 5; break;
        case 115: shift = 62; break;
        case 116: shift = 11; break;
        case 117: shift = 148; break;
        case 118: shift = 136; break;
        case 119: shift = 247; break;
        case 120: shift = 167; break;
        case 121: shift = 139; break;
        case 122: shift = 12; break;
        case 123: shift = 80; break;
        case 124: shift = 171; break;
        case 125: shift = 100; break;
        case 126: shift = 98; break;
        case 127: shift = 33; break;
        case 128: shift = 150; break;
        case 129: shift = 242; break;
        case 130: shift = 114; break;
        case 131: shift = 116; break;
        case 132: shift = 71; break;
        case 133: shift = 152; break;
        case 134: shift = 209; break;
        case 135: shift = 64; break;
        case 136: shift = 210; break;
        case 137: shift = 35; break;
        case 138: shift = 161; break;
        case 139: shift = 135; break;
        case 140: shift = 19; break;
        case 141: shift = 34; break;
        case 142: shift = 250; break;
        case 143: shift = 53; break;
        case 144: shift = 193; break;
        case 145: shift = 78; break;
        case 146: shift = 99; break;
        case 147: shift = 7; break;
        case 148: shift = 202; break;
        case 149: shift = 72; break;
        case 150: shift = 117; break;
        case 151: shift = 31; break;
        case 152: shift = 142; break;
        case 153: shift = 168; break;
        case 154: shift = 95; break;
        case 155: shift = 90; break;
        case 156: shift = 45; break;
        case 157: shift = 17; break;
        case 158: shift = 192; break;
        case 159: shift = 153; break;
        case 160: shift = 216; break;
        case 161: shift = 252; break;
        case 162: shift = 79; break;
        case 163: shift = 73; break;
        case 164: shift = 56; break;
        case 165: shift = 198; break;
        case 166: shift = 87; break;
        case 167: shift = 25; break;
        case 168: shift = 141; break;
        case 169: shift = 163; break;
        case 170: shift = 166; break;
        case 171: shift = 188; break;
        case 172: shift = 89; break;
        case 173: shift = 83; break;
        case 174: shift = 14; break;
        case 175: shift = 94; break;
        case 176: shift = 2; break;
        case 177: shift = 156; break;
        case 178: shift = 60; break;
        case 179: shift = 160; break;
        case 180: shift = 178; break;
        case 181: shift = 147; break;
        case 182: shift = 203; break;
        case 183: shift = 59; break;
        case 184: shift = 154; break;
        case 185: shift = 66; break;
        case 186: shift = 132; break;
        case 187: shift = 143; break;
        case 188: shift = 23; break;
        case 189: shift = 93; break;
        case 190: shift = 234; break;
        case 191: shift = 124; break;
        case 192: shift = 8; break;
        case 193: shift = 226; break;
        case 194: shift = 13; break;
        case 195: shift = 169; break;
        case 196: shift = 245; break;
        case 197: shift = 199; break;
        case 198: shift = 0; break;
        case 199: shift = 44; break;
        case 200: shift = 253; break;
        case 201: shift = 224; break;
        case 202: shift = 233; break;
        case 203: shift = 28; break;
        case 204: shift = 110; break;
        case 205: shift = 183; break;
        case 206: shift = 112; break;
        case 207: shift = 38; break;
        case 208: shift = 185; break;
        case 209: shift = 47; break;
        case 210: shift = 165; break;
        case 211: shift = 69; break;
        case 212: shift = 65; break;
        case 213: shift = 175; break;
        case 214: shift = 204; break;
        case 215: shift = 177; break;
        case 216: shift = 115; break;
        case 217: shift = 42; break;
        case 218: shift = 67; break;
        case 219: shift = 39; break;
        case 220: shift = 217; break;
        case 221: shift = 235; break;
        case 222: shift = 208; break;
        case 223: shift = 211; break;
        case 224: shift = 255; break;
        case 225: shift = 138; break;
        case 226: shift = 10; break;
        case 227: shift = 131; break;
        case 228: shift = 182; break;
        case 229: shift = 1; break;
        case 230: shift = 22; break;
        case 231: shift = 24; break;
        case 232: shift = 189; break;
        case 233: shift = 70; break;
        case 234: shift = 145; break;
        case 235: shift = 130; break;
        case 236: shift = 81; break;
        case 237: shift = 134; break;
        case 238: shift = 149; break;
        case 239: shift = 40; break;
        case 240: shift = 113; break;
        case 241: shift = 195; break;
        case 242: shift = 201; break;
        case 243: shift = 58; break;
        case 244: shift = 84; break;
        case 245: shift = 190; break;
        case 246: shift = 63; break;
        case 247: shift = 181; break;
        case 248: shift = 200; break;
        case 249: shift = 127; break;
        case 250: shift = 215; break;
        case 251: shift = 6; break;
        case 252: shift = 140; break;
        case 253: shift = 21; break;
        case 254: shift = 61; break;
        default: shift = 123; break;
      }
      int mixed;
      // Both starting values wrap into 0 to 255. For example, with mixed 0x1234 and shift 0x10,
      // low is 0x34 - 0x10 = 0x24 and high is 0x12 - 0x10 = 0x02; a low byte of 0x05 with shift
      // 0x10 gives -11 + 256 = 245.
      int low = ((mixed = seed ^ key) & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even positions use low and odd positions use high. After each character, its running value
      // is rotated right by 3 within 8 bits and XORed with the character just produced, so each
      // output depends on every earlier character of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  /**
   * The unchecked cast lets a checked Throwable leave a method that does not declare it. The
   * RuntimeException return type lets callers write throw rethrow(t), which the compiler accepts
   * as ending the path, though the method itself always throws.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
