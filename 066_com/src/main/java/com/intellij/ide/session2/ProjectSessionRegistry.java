/*
 * Keeps the participants of a shared project session keyed by client id and answers lookups that
 * treat the session owner apart from other participants. Almost every field read and call goes
 * through CallHelper, which yields a Field or Method from a long constant and the caller's mask.
 * Each InvocationTargetException is unwrapped and sent on through rethrow. The constructor fills
 * the map from the licensing object, and openSession, getChannels, connectChannel,
 * getParticipantName and removeParticipant then resolve either the owner or a participant by id.
 * scheduleStartup hands runStartup to the application executor, which checks the server's session
 * info and reports the outcome to licensing.
 */
package com.intellij.ide.session2;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.services.ApplicationServices;
import com.intellij.ide.services.Channel;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ScopeProvider;
import com.intellij.ide.services.proxy.ActionResult;
import com.intellij.ide.proxy.Callback;
import com.intellij.ide.proxy.ConnectionState;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;

/**
 * Most overridden methods take a long mask. It is XORed with per-call constants to form call
 * arguments, and it is passed to CallHelper with each lookup. Its sign also picks branches in
 * several methods, so callers cannot treat it as an opaque token.
 */
public class ProjectSessionRegistry extends BaseSession implements Callback {

  /**
   * The licensing object given to the constructor, which also goes to super. The constructor reads
   * the host id and the initial participants from it before any other method can run.
   */
  final BaseLicensing licensing;

  /**
   * Holds ten entries, filled once by the static initializer. decodeString only reads these
   * entries and never writes them back, because it decodes a copy taken with toCharArray.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, where a null slot means the entry has not yet been decoded.
   * decodeString stores the interned result, so later calls for the same slot skip decoding. Two
   * threads racing on an empty slot would each store an equal string.
   */
  private static final String[] decodedStrings;

  // Decrypts the string table used by decodeString.
  static {
    // Holds up to ten results. count is the next free index and advances by one for each chunk
    // that is stored.
    String[] strings = new String[10];
    int count = 0;
    // source and sourceLength describe the text being cut into chunks. position points at the
    // length character in front of each chunk, so it is incremented before each substring is
    // taken.
    String source = "";
    int sourceLength = ""
      .length();
    // chunkLength is the size of the next chunk. After each chunk, the character that follows it
    // supplies the length of the chunk after that.
    char chunkLength = '>';
    int position = -1;
    decode:
    while (true) {
      // seed is the XOR salt for the current pass. The second pass sets it to 55 and switches
      // stage to 0.
      int seed = 17;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int pending;
        // pending chooses between the end-of-chunk check (nonzero) and XORing the next character
        // (zero). Alternating the two walks index from 0 up to the chunk's length. A chunk longer
        // than one character starts with the check, and a shorter one starts with the XOR.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = salt;
            limit = limitCopy;
            if (limitCopy <= index) {
              // Reached once index has passed every character of the chunk. The buffer is interned
              // and stored, and currentStage then decides whether reading continues in the same
              // source or moves on to the second pass.
              String decoded = new String(buffer).intern();
              int limitAtEnd = limit;
              // Stage 0 belongs to the second pass: it stores the chunk and either reads the next
              // length and carries on with seed 55, or leaves the decode loop. Any other stage
              // stores the chunk and restarts the outer loop with seed 17 while more source
              // remains. At the end of its source it resets position, length and chunkLength so
              // the lines after the switch begin the second pass.
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  // position jumps past the stored chunk to the next length character. If that
                  // character lies inside the source, its char value becomes the next chunk
                  // length.
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  break decode;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue decode;
                  }
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u001a';
                  position = -1;
                  break;
              }
              seed = 55;
              position++;
              chunk = source.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSalt = salt;
          char[] target = buffer;
          int slot = index;
          while (true) {
            char[] targetChars = target;
            int targetSlot = slot;
            int saltValue = xorSalt;
            char current = target[slot];
            int mix;
            // The key for a character is salt ^ mix, where mix cycles through seven constants
            // according to index % 7. For example, with seed 17 the first character (index 0, mix
            // 45) is XORed with 17 ^ 45 = 60, and the eighth character uses mix 45 again.
            switch (index % 7) {
              case 0:
                mix = 45;
                break;
              case 1:
                mix = 110;
                break;
              case 2:
                mix = 66;
                break;
              case 3:
                mix = 30;
                break;
              case 4:
                mix = 87;
                break;
              case 5:
                mix = 86;
                break;
              default:
                mix = 93;
                break;
            }
            // The XOR is applied in place to the array taken from the chunk. Only the new String
            // built from the buffer reaches the table, and the chunk String itself is left
            // unchanged.
            targetChars[targetSlot] = (char) (current ^ (saltValue ^ mix));
            index++;
            // salt always equals seed, which is 17 or 55 and so never zero. Each character is
            // therefore XORed exactly once before control returns to the end-of-chunk check.
            if (salt != 0) {
              pending = 1;
              break;
            }
            xorSalt = salt;
            target = buffer;
            slot = salt;
          }
        }
      }
    }
    // The table reaches the static field only after the loop ends. decodedStrings starts with all
    // ten slots null and is filled lazily by decodeString.
    encodedStrings = strings;
    decodedStrings = new String[10];
  }

  /**
   * As a HashMap, a second put for an equal ClientId2 replaces the first value, and a get for an
   * absent id returns null. Lookups below rely on that null to spot unknown clients.
   */
  private final Map<ClientId2, Item> participantsById = new HashMap<>();
  private final ClientId2 sessionId;
  /**
   * Checked before anything is stored. A null value makes throwFormatted(0) throw, so a
   * constructed registry never holds null here.
   */
  @NotNull
  private final ActionResult projectState;
  /**
   * Guarded the same way as projectState, but with throwFormatted(1). Construction therefore fails
   * before super runs if this is null.
   */
  @NotNull
  private final ConnectionState connectionState;
  /**
   * Taken in the constructor from two chained calls. A method on licensing, given the split host
   * mask, returns an object, and a method on that object, given ownerMask, returns this id.
   */
  private final ClientId2 hostId;
  @NlsSafe
  private final String displayName;
  private final ScopeProvider statusInfo;

  /**
   * First rejects a null projectState or connectionState, then stores the fields, derives the host
   * id and copies the initial participants out of licensing. key goes only to super, and mask only
   * feeds the derived masks and the CallHelper lookups.
   */
  ProjectSessionRegistry(
    BaseLicensing licensing,
    String displayName,
    @NotNull ClientId2 sessionId,
    @NotNull ActionResult projectState,
    ConnectionState connectionState,
    @NlsContexts.DetailedDescription ScopeProvider statusInfo,
    String key,
    long mask
  ) {
    // Each derived mask is mask XOR a constant. The host mask is cut into three 16-bit parts for a
    // call that takes (int, short, int). For example, if hostMask were 0x123456789ABC, then
    // hostHigh = 0x1234, hostMid = 0x5678 and hostLow = 0x9ABC. Any bits above 48 stay in
    // hostHigh.
    long hostMask = mask ^ 0x167021a02abdL;
    int hostHigh = (int) (hostMask >>> 32);
    int hostMid = (int) (hostMask << 32 >>> 48);
    int hostLow = (int) (hostMask << 48 >>> 48);
    // ownerMask and idMask are passed whole, as single long arguments.
    long ownerMask = mask ^ 0x34f1985552faL;
    long idMask = mask ^ 0x548cf73f8141L;
    // loopFlag is read once, before the loop, so every pass of the copy loop sees the same value.
    int loopFlag = CodecState.mode();
    // These checks run before any field is set or super is called. throwFormatted ends in a throw
    // on every path, so a null argument never gets past here.
    if (projectState == null) {
      throwFormatted(0);
    }
    if (connectionState == null) {
      throwFormatted(1);
    }
    this.licensing = licensing;
    super(licensing, key);
    // Everything after the checks runs inside one try. Its catch sends any Throwable out through
    // rethrow, including checked exceptions unwrapped from reflective calls.
    try {
      this.displayName = displayName;
      this.sessionId = sessionId;
      this.projectState = projectState;
      this.connectionState = connectionState;
      this.statusInfo = statusInfo;
      // The host object is a result of a licensing method and is kept only long enough to read the
      // owner id from it.
      Object[] hostArgs = CallHelper.args(hostHigh, (short) hostMid, hostLow);
      Method hostMethod = CallHelper.method(-3855620550533558112L, mask);
      Object host;
      try {
        // InvocationTargetException only wraps what the invoked method threw. Throwing its target
        // hands callers the original exception type and stack trace.
        host = hostMethod.invoke(licensing, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownerArgs = CallHelper.args(ownerMask);
      Method ownerMethod = CallHelper.method(-3844111747208662635L, mask);
      ClientId2 owner;
      try {
        owner = (ClientId2) ownerMethod.invoke(host, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.hostId = owner;
      // The participant source is a field of licensing. The loop gets an iterator from it and then
      // advances and tests that iterator reflectively.
      Object participants = CallHelper.field(-3871631056277799096L, mask).get(licensing);
      Object[] iteratorArgs = CallHelper.noArgs();
      Method iteratorMethod = CallHelper.method(-3852064298571757708L, mask);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(participants, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop ends with a return once hasNext reports false. It repeats only while loopFlag is
      // nonzero, so with a zero flag at most one entry is copied.
      do {
        Object[] hasNextArgs = CallHelper.noArgs();
        Method hasNextMethod = CallHelper.method(-3852331652845203045L, mask);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = CallHelper.noArgs();
        Method nextMethod = CallHelper.method(-3852211638435872991L, mask);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element is cast to Item, so an element of any other type throws ClassCastException
        // and ends construction.
        Item entry = (Item) next;
        // The map field of this is read on each pass. The entry's id, from a method given idMask,
        // becomes the key, and the entry itself becomes the value of the put.
        Object map = CallHelper.field(-3858298022332214138L, mask).get(this);
        Object[] idArgs = CallHelper.args(idMask);
        Method idMethod = CallHelper.method(-3870652351900964975L, mask);
        Object entryId;
        try {
          entryId = idMethod.invoke(entry, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = CallHelper.args(entryId, entry);
        Method putMethod = CallHelper.method(-3852017553951072087L, mask);
        try {
          putMethod.invoke(map, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (loopFlag != 0);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the stored owner id, and falls back to a reflective method on this when that id is
   * missing.
   */
  @Override
  public ClientId2 getOwnerId(long mask) {
    try {
      // ownerMask is used only by the fallback call.
      long ownerMask = mask ^ 0x341b77a80cc7L;
      int flag = CodecState.altMode();
      ClientId2 owner = (ClientId2) CallHelper.field(-5338453255477065170L, mask).get(this);
      int flagCopy = flag;
      ClientId2 result;
      try {
        result = owner;
        // A nonzero altMode flag returns the field value even when it is null. A zero flag adds
        // the null check, and a null value then leads to invoking the method with ownerMask and
        // returning whatever it gives.
        if (flagCopy != 0) {
          return result;
        }
        if (result != null) {
          return owner;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = CallHelper.args(ownerMask);
      Method method = CallHelper.method(-5337281881234204712L, mask);
      try {
        result = (ClientId2) method.invoke(this, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the project state field through CallHelper and returns it. When mask is positive and the
   * value is null, a static method is invoked with the code 2 first.
   */
  @Override
  @NotNull
  public ActionResult getProjectState(long mask) {
    try {
      try {
        ActionResult state = (ActionResult) CallHelper.field(7472210380356018436L, mask).get(this);
        // For example, mask 5 with a null field triggers the call, while mask 0 or -5 returns the
        // null directly.
        if (mask > 0L && state == null) {
          // CallHelper.args(2) boxes the code, and the receiver passed to invoke is null, which
          // Method.invoke accepts only for a static method.
          Object[] args = CallHelper.args(2);
          Method method = CallHelper.method(7473486974972561919L, mask);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return state;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Works like getProjectState but uses code 3 for the static call.
   */
  @Override
  @NotNull
  public ConnectionState getConnectionState(long mask) {
    try {
      try {
        ConnectionState state = (ConnectionState) CallHelper.field(3089049865751287699L, mask).get(this);
        // The bound here is mask >= 0, not > 0, so a mask of 0 with a null field also triggers the
        // code-3 call.
        if (mask >= 0L && state == null) {
          Object[] args = CallHelper.args(3);
          Method method = CallHelper.method(3088152538355254419L, mask);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return state;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the field read through CallHelper directly. Unlike getOwnerId, it has no fallback when
   * the value is null.
   */
  @Override
  public ClientId2 getHostId(long mask) {
    try {
      return (ClientId2) CallHelper.field(-5103632792552561850L, mask).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the participants field and calls a no-argument method on it. That result goes to a
   * second call, and the Collection from the second call is what the caller gets. No lookup by id
   * happens here.
   */
  @Override
  public Collection getEntries(long mask) {
    try {
      Object participants = CallHelper.field(6661066095255175810L, mask).get(this);
      Object[] valuesArgs = CallHelper.noArgs();
      Method valuesMethod = CallHelper.method(6662015982979449589L, mask);
      Object values;
      try {
        values = valuesMethod.invoke(participants, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The receiver passed to invoke is null, so the second method is static and receives the
      // first call's result as its only argument.
      Object[] copyArgs = CallHelper.args(values);
      Method copyMethod = CallHelper.method(6662201003666577373L, mask);
      try {
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the services view for one client. With a nonzero mode flag, the owner gets the result
   * of a method on a field of this. Another known participant gets a new ApplicationServices built
   * from its channel and active state, and an unknown client gets null.
   */
  @Override
  public ApplicationServices openSession(ClientId2 clientId, long mask) {
    try {
      // hostMask, channelMask and servicesMask are each cut into high, mid and low 16-bit parts
      // for (int, short, int) arguments, while stateMask and activeMask are passed whole.
      long ownerMask = mask ^ 0x1faf177cda1L;
      long hostMask = mask ^ 0x4a4e3b879443L;
      int hostHigh = (int) (hostMask >>> 32);
      int hostMid = (int) (hostMask << 32 >>> 48);
      int hostLow = (int) (hostMask << 48 >>> 48);
      long channelMask = mask ^ 0x3f76bcb8e5b0L;
      int channelHigh = (int) (channelMask >>> 32);
      int channelMid = (int) (channelMask << 32 >>> 48);
      int channelLow = (int) (channelMask << 48 >>> 48);
      long stateMask = mask ^ 0x29f324cab1bcL;
      long activeMask = mask ^ 0xda73062cae1L;
      long servicesMask = mask ^ 0x6e5f0d8d2fecL;
      int servicesHigh = (int) (servicesMask >>> 32);
      int servicesMid = (int) (servicesMask << 32 >>> 48);
      int servicesLow = (int) (servicesMask << 48 >>> 48);
      int flag = CodecState.mode();
      Object found;
      // lookup and remote are exit labels. Leaving remote means the client is not the owner, and
      // control falls through to the map lookup. Leaving lookup skips the lookup altogether.
      lookup: {
        remote: {
          IllegalArgumentException failure;
          try {
            found = clientId;
            if (flag == 0) {
              break lookup;
            }
            Object[] args = CallHelper.args(ownerMask);
            Method method = CallHelper.method(8396996181661046462L, mask);
            ClientId2 owner;
            try {
              owner = (ClientId2) method.invoke(this, args);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            // equals is called on clientId, so with a nonzero flag a null clientId throws
            // NullPointerException before any lookup runs.
            if (!found.equals(owner)) {
              break remote;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            // Owner path: the result comes from a method on the host field, given the split host
            // mask. The participant map is not consulted.
            Object host = CallHelper.field(8397914259478695273L, mask).get(this);
            Object[] args = CallHelper.args(hostHigh, (short) hostMid, hostLow);
            Method method = CallHelper.method(8394790758211120734L, mask);
            try {
              return (ApplicationServices) method.invoke(host, args);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        Object participants = CallHelper.field(8397751341521070712L, mask).get(this);
        Object[] args = CallHelper.args(clientId);
        Method method = CallHelper.method(8377006642323935298L, mask);
        try {
          // Map lookup by client id. An absent id yields null, which reaches the null test below
          // and makes the method return null.
          found = (Object) method.invoke(participants, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Item participant = (Item) found;
      try {
        if (participant != null) {
          // The channel comes from the participant, with the split channel mask.
          Object[] channelArgs = CallHelper.args(channelHigh, (short) channelMid, channelLow);
          Method channelMethod = CallHelper.method(8394924513783762637L, mask);
          Channel channel;
          try {
            channel = (Channel) channelMethod.invoke(participant, channelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = CallHelper.args(stateMask);
          Method stateMethod = CallHelper.method(8397188354005884322L, mask);
          Object state;
          try {
            state = stateMethod.invoke(participant, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] activeArgs = CallHelper.args(activeMask);
          // Activity is read from the participant's state object, not from the participant itself,
          // and the Boolean is unboxed into active.
          Method activeMethod = CallHelper.method(8397089374594968465L, mask);
          boolean active;
          try {
            active = (Boolean) activeMethod.invoke(state, activeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The new ApplicationServices receives the services mask parts around clientId, the
          // channel, the fixed value true and the active flag.
          return new ApplicationServices(servicesHigh, clientId, channel, true, active, (short) servicesMid, servicesLow);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks the participant up by clientId and returns the Boolean from a method on it given
   * activeMask. For a positive mask and a nonzero mode flag, an absent participant yields false
   * instead.
   */
  @Override
  public boolean isParticipantActive(long mask, ClientId2 clientId) {
    try {
      long activeMask = mask ^ 0x3008619c166fL;
      int flag = CodecState.mode();
      // The participant map is read through CallHelper and queried with clientId as the only
      // argument.
      Object participants = CallHelper.field(71990703903809037L, mask).get(this);
      Object[] args = CallHelper.args(clientId);
      Method method = CallHelper.method(14661281419306039L, mask);
      Object found;
      try {
        found = method.invoke(participants, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Item participant = (Item) found;
      int flagCopy = flag;
      InvocationTargetException invocationFailure;
      IllegalArgumentException failure;
      check: {
        Object value;
        boolean result;
        invoke: {
          try {
            value = participant;
            if (mask <= 0L) {
              break invoke;
            }
            // Only a nonzero flag guards against an absent participant. With a zero flag, the
            // activity method is invoked on whatever the lookup returned.
            if (flagCopy != 0) {
              if (value == null) {
                result = false;
                return result;
              }
              value = participant;
            }
          } catch (IllegalArgumentException caught) {
            throw passThrough(caught);
          }
          try {
            Object[] activeArgs = CallHelper.args(activeMask);
            Method activeMethod = CallHelper.method(71388797124206242L, mask);
            Object receiver = value;
            try {
              value = activeMethod.invoke(receiver, activeArgs);
            } catch (InvocationTargetException caught) {
              invocationFailure = caught;
              break check;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            result = (Boolean) value;
          } catch (InvocationTargetException caught) {
            invocationFailure = caught;
            break check;
          }
          if (flagCopy == 0) {
            // With a zero flag the Boolean is returned as it came. A nonzero flag returns the same
            // truth value through separate branches.
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
          return true;
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      // Reached only when the activity call threw. Its target is rethrown so the caller sees the
      // original exception rather than the reflective wrapper.
      try {
        throw invocationFailure.getTargetException();
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the entry manager for a client and returns the collection that a method on it yields,
   * called with channelsMask. The owner's manager is a field of the host, and anyone else's is
   * their map entry. With a nonzero flag an unknown client gets the list from a static no-argument
   * method instead.
   */
  @Override
  @NotNull
  public Collection getChannels(ClientId2 clientId, long mask) {
    try {
      long ownerMask = mask ^ 0x4331d8e55567L;
      long channelsMask = mask ^ 0xf914145c95fL;
      int flag = CodecState.mode();
      EntryManager entries;
      resolve: {
        Object found;
        lookup: {
          remote: {
            IllegalArgumentException failure;
            try {
              found = clientId;
              if (flag == 0) {
                break lookup;
              }
              Object[] args = CallHelper.args(ownerMask);
              Method method = CallHelper.method(-1419094292015264136L, mask);
              ClientId2 owner;
              try {
                owner = (ClientId2) method.invoke(this, args);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              if (!found.equals(owner)) {
                break remote;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              Object host = CallHelper.field(-1419442791192668753L, mask).get(this);
              // For the owner, two CallHelper reads are chained: the host field of this, then a
              // manager field of the host.
              entries = (EntryManager) CallHelper.field(-1410236621645656701L, mask).get(host);
              break resolve;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          Object participants = CallHelper.field(-1419605227073506626L, mask).get(this);
          Object[] args = CallHelper.args(clientId);
          Method method = CallHelper.method(-1403053926246463356L, mask);
          try {
            found = (Object) method.invoke(participants, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Map values are used directly as EntryManager, so the stored Item values must also be
        // EntryManager instances for this cast to pass.
        entries = (EntryManager) found;
      }
      EntryManager manager = entries;
      Collection channels;
      collect: {
        Object value;
        InvocationTargetException invocationFailure;
        cast: {
          fetch: {
            try {
              value = manager;
              // A negative mask skips the fetch. A zero flag fetches with no null test. Only a
              // nonzero flag with a null manager reaches the static fallback.
              if (mask < 0L) {
                break cast;
              }
              if (flag == 0) {
                break fetch;
              }
              if (value != null) {
                value = manager;
                break fetch;
              }
            } catch (IllegalArgumentException caught) {
              throw passThrough(caught);
            }
            Object[] emptyArgs = CallHelper.noArgs();
            Method emptyMethod = CallHelper.method(-1420990439920525431L, mask);
            try {
              // The fallback result is cast to List and returned as the Collection, so the static
              // method's result must be a List or null.
              channels = (List) emptyMethod.invoke(null, emptyArgs);
              break collect;
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          }
          Object[] channelArgs = CallHelper.args(channelsMask);
          Method channelMethod = CallHelper.method(-1411040970665342276L, mask);
          Object receiver = value;
          try {
            value = channelMethod.invoke(receiver, channelArgs);
          } catch (InvocationTargetException caught) {
            invocationFailure = caught;
            throw invocationFailure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          channels = (Collection) value;
          break collect;
        } catch (InvocationTargetException caught) {
          invocationFailure = caught;
        }
        throw invocationFailure.getTargetException();
      }
      try {
        // Runs after both the fetch and the fallback. With a positive mask, a null from either one
        // triggers the static call with code 4 before the value is returned.
        if (mask > 0L && channels == null) {
          Object[] args = CallHelper.args(4);
          Method method = CallHelper.method(-1418862024494546425L, mask);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return channels;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Attaches a channel for a client and then opens that client's session by invoking a method on
   * this with clientId and openMask, whose result is returned. Before opening, it resolves the
   * client's entry manager and may check readiness and build compatibility for local channels. It
   * then creates a change tracker through the host, and when the tracker reports a change it
   * records, attaches, notifies and refreshes. An unknown client with mask zero or above only
   * opens.
   */
  @Override
  public ApplicationServices connectChannel(ClientId2 clientId, long mask, Channel channel) {
    try {
      // Each mask is mask XOR its own constant. Those passed to (int, short, int) calls are split
      // into high, mid and low 16-bit parts, and the rest go whole as longs.
      long ownerMask = mask ^ 0x508937e444c5L;
      long readyMask = mask ^ 0x1cf1acdfc386L;
      long idMask = mask ^ 0x338292b10f18L;
      int idHigh = (int) (idMask >>> 32);
      int idMid = (int) (idMask << 32 >>> 48);
      int idLow = (int) (idMask << 48 >>> 48);
      long buildMask = mask ^ 0x315916ec7d41L;
      int buildHigh = (int) (buildMask >>> 32);
      int buildMid = (int) (buildMask << 32 >>> 48);
      int buildLow = (int) (buildMask << 48 >>> 48);
      long refreshMask = mask ^ 0x656afd906700L;
      long localMask = mask ^ 0x722f009ea5a0L;
      long entryMask = mask ^ 0x1c1186853088L;
      int entryHigh = (int) (entryMask >>> 32);
      int entryMid = (int) (entryMask << 32 >>> 48);
      int entryLow = (int) (entryMask << 48 >>> 48);
      long remoteMask = mask ^ 0x5bee6a4e4540L;
      long resultMask = mask ^ 0x46f16e85573bL;
      int resultHigh = (int) (resultMask >>> 32);
      int resultMid = (int) (resultMask << 32 >>> 48);
      int resultLow = (int) (resultMask << 48 >>> 48);
      long recordMask = mask ^ 0x58d33efcd56dL;
      long attachMask = mask ^ 0x7d2b39e06ac2L;
      long notifyMask = mask ^ 0x32628446bf42L;
      long openMask = mask ^ 0x5173c6938964L;
      int flag = CodecState.altMode();
      Object[] ownerArgs = CallHelper.args(ownerMask);
      // The owner id is fetched before any branch, so a failure here aborts the method before
      // anything is attached or opened.
      Method ownerMethod = CallHelper.method(-149657849903685670L, mask);
      ClientId2 owner;
      try {
        owner = (ClientId2) ownerMethod.invoke(this, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isOwner is computed once and drives three later choices: where the manager comes from,
      // whether the known-client check runs, and whether history can be recorded.
      int isOwner = clientId.equals(owner) ? 1 : 0;
      int flagCopy = flag;
      EntryManager entries;
      resolve: {
        try {
          if (isOwner != 0) {
            Object host = CallHelper.field(-148843132552100851L, mask).get(this);
            entries = (EntryManager) CallHelper.field(-157688679478764511L, mask).get(host);
            break resolve;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // Non-owners are looked up in the participant map by clientId, and an absent id leaves
        // manager null.
        Object participants = CallHelper.field(-149006735690964196L, mask).get(this);
        Object[] lookupArgs = CallHelper.args(clientId);
        Method lookupMethod = CallHelper.method(-205676450414733018L, mask);
        Object found;
        try {
          found = lookupMethod.invoke(participants, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        entries = (EntryManager) found;
      }
      EntryManager manager = entries;
      Object target;
      InvocationTargetException invocationFailure;
      cast: {
        open: {
          prepare: {
            boolean isLocal;
            create: {
              IllegalArgumentException clientError;
              IllegalArgumentException finalError;
              clientFailure: {
                IllegalArgumentException syncError;
                syncFailure: {
                  IllegalArgumentException checkError;
                  checkFailure: {
                    IllegalArgumentException sameError;
                    sameFailure: {
                      IllegalArgumentException readyError;
                      readyFailure: {
                        IllegalArgumentException localError;
                        localFailure: {
                          IllegalArgumentException typeError;
                          typeFailure: {
                            try {
                              // A missing manager ends preparation at once when mask is zero or
                              // above. Control then jumps straight to the open call, with no
                              // tracker created.
                              if (mask >= 0L && manager == null) {
                                break prepare;
                              }
                              // isLocal first records whether the channel is a LocalChannel. On
                              // the zero-flag path, a non-local channel later replaces this with
                              // whether the manager is an Item. The final value picks between the
                              // two tracker-creation calls.
                              isLocal = channel instanceof LocalChannel;
                              // A negative mask or a nonzero altMode flag skips the readiness and
                              // compatibility checks and goes straight to creating the tracker
                              // with the LocalChannel test as isLocal.
                              if (mask < 0L || flagCopy != 0 || mask < 0L) {
                                break create;
                              }
                            } catch (IllegalArgumentException caught) {
                              try {
                                throw passThrough(caught);
                              } catch (IllegalArgumentException rethrown) {
                                typeError = rethrown;
                                break typeFailure;
                              }
                            }
                            IllegalArgumentException kindError;
                            local: {
                              try {
                                try {
                                  if (!isLocal) {
                                    break local;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  typeError = caught;
                                  break typeFailure;
                                }
                                target = this;
                                if (flagCopy != 0) {
                                  break open;
                                }
                              } catch (IllegalArgumentException caught) {
                                localError = caught;
                                break localFailure;
                              }
                              int ready;
                              refresh: {
                                try {
                                  try {
                                    // Local channels first ask the host whether it is ready, using
                                    // readyMask. A false answer ends preparation, so the session
                                    // opens without a tracker.
                                    Object host = CallHelper.field(-148843132552100851L, mask).get(target);
                                    Object[] readyArgs = CallHelper.args(readyMask);
                                    Method readyMethod = CallHelper.method(-157716458893599699L, mask);
                                    boolean isReady;
                                    try {
                                      isReady = (Boolean) readyMethod.invoke(host, readyArgs);
                                    } catch (InvocationTargetException caught) {
                                      throw caught.getTargetException();
                                    }
                                    if (!isReady) {
                                      break prepare;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    readyError = caught;
                                    break readyFailure;
                                  }
                                  // ready starts as isOwner. An owner skips the known-client check
                                  // and goes straight to the build check, while any other client
                                  // must pass the known-client check first.
                                  ready = isOwner;
                                  if (mask < 0L || flagCopy != 0) {
                                    break refresh;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  sameError = caught;
                                  break sameFailure;
                                }
                                compare: {
                                  try {
                                    try {
                                      if (ready != 0) {
                                        break compare;
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      checkError = caught;
                                      break checkFailure;
                                    }
                                    target = this;
                                    if (flagCopy != 0) {
                                      break open;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    syncError = caught;
                                    break syncFailure;
                                  }
                                  try {
                                    try {
                                      // For a non-owner, the client's id (from a method on
                                      // clientId with the split id mask) must be reported known by
                                      // the host. An unknown id ends preparation without a
                                      // tracker.
                                      Object host = CallHelper.field(-148843132552100851L, mask).get(target);
                                      Object[] idArgs = CallHelper.args(idHigh, (short) idMid, idLow);
                                      Method idMethod = CallHelper.method(-201952107652827962L, mask);
                                      Object id;
                                      try {
                                        id = idMethod.invoke(clientId, idArgs);
                                      } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                      }
                                      Object[] knownArgs = CallHelper.args(id);
                                      Method knownMethod = CallHelper.method(-158375581535835986L, mask);
                                      boolean known;
                                      try {
                                        known = (Boolean) knownMethod.invoke(host, knownArgs);
                                      } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                      }
                                      if (!known) {
                                        break prepare;
                                      }
                                    } catch (IllegalArgumentException caught) {
                                      clientError = caught;
                                      break clientFailure;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    finalError = caught;
                                    throw passThrough(finalError);
                                  }
                                }
                                try {
                                  target = this;
                                  if (mask < 0L) {
                                    break cast;
                                  }
                                  if (flagCopy != 0) {
                                    break open;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  finalError = caught;
                                  throw passThrough(finalError);
                                }
                                // Build check: the host receives the manager, the split build
                                // mask, and a Date made from this application's build time in
                                // epoch milliseconds. Its Boolean result replaces ready.
                                Object host = CallHelper.field(-148843132552100851L, mask).get(target);
                                Object[] buildArgs = CallHelper.args(manager,
                                  buildHigh, (short) buildMid,
                                  new Date(ApplicationInfoImpl.getShadowInstance()
                                    .getBuildTime().toInstant().toEpochMilli()), buildLow);
                                Method buildMethod = CallHelper.method(-156075292127285215L, mask);
                                try {
                                  ready = ((Boolean) buildMethod.invoke(host, buildArgs))
                                    .booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException caught) {
                                  throw caught.getTargetException();
                                }
                              }
                              try {
                                // A failed build check ends preparation. A passing one refreshes
                                // the host with refreshMask and, on the zero-flag path, also ends
                                // preparation. Local channels that pass therefore open without
                                // creating a tracker here.
                                if (ready == 0) {
                                  break prepare;
                                }
                                Object host = CallHelper.field(-148843132552100851L, mask).get(this);
                                Object[] refreshArgs = CallHelper.args(refreshMask);
                                Method refreshMethod = CallHelper.method(-148919460963058963L, mask);
                                try {
                                  refreshMethod.invoke(host, refreshArgs);
                                } catch (InvocationTargetException caught) {
                                  throw caught.getTargetException();
                                }
                                if (flagCopy == 0) {
                                  break prepare;
                                }
                              } catch (IllegalArgumentException caught) {
                                try {
                                  throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                  kindError = rethrown;
                                  throw passThrough(kindError);
                                }
                              }
                            }
                            try {
                              // Non-local channels reach here on the zero-flag path. An Item
                              // manager takes the first tracker call below, and any other manager
                              // takes the entry-based call.
                              isLocal = manager instanceof Item;
                              break create;
                            } catch (IllegalArgumentException caught) {
                              kindError = caught;
                            }
                            throw passThrough(kindError);
                          }
                          try {
                            throw passThrough(typeError);
                          } catch (IllegalArgumentException caught) {
                            localError = caught;
                          }
                        }
                        try {
                          throw passThrough(localError);
                        } catch (IllegalArgumentException caught) {
                          readyError = caught;
                        }
                      }
                      try {
                        throw passThrough(readyError);
                      } catch (IllegalArgumentException caught) {
                        sameError = caught;
                      }
                    }
                    try {
                      throw passThrough(sameError);
                    } catch (IllegalArgumentException caught) {
                      checkError = caught;
                    }
                  }
                  try {
                    throw passThrough(checkError);
                  } catch (IllegalArgumentException caught) {
                    syncError = caught;
                  }
                }
                try {
                  throw passThrough(syncError);
                } catch (IllegalArgumentException caught) {
                  clientError = caught;
                }
              }
              try {
                throw passThrough(clientError);
              } catch (IllegalArgumentException caught) {
                finalError = caught;
              }
              throw passThrough(finalError);
            }
            ChangeTracker tracker;
            track: {
              try {
                // The first tracker call passes the manager cast to Item, localMask, the channel
                // and null to a host method, and its result is the tracker.
                if (isLocal) {
                  Object host = CallHelper.field(-148843132552100851L, mask).get(this);
                  Object[] localArgs = CallHelper.args((Item) manager, localMask, channel, null);
                  Method localMethod = CallHelper.method(-149343098549789446L, mask);
                  try {
                    tracker = (ChangeTracker) localMethod.invoke(host, localArgs);
                    break track;
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                }
              } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
              }
              // Entry-based creation gets an entry from the manager using the split entry mask. It
              // then passes that entry, remoteMask and the channel to a different host method.
              Object host = CallHelper.field(-148843132552100851L, mask).get(this);
              Object[] entryArgs = CallHelper.args(entryHigh, (short) entryMid, entryLow);
              Method entryMethod = CallHelper.method(-152012714339041878L, mask);
              Object entry;
              try {
                entry = entryMethod.invoke(manager, entryArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] remoteArgs = CallHelper.args(entry, remoteMask, channel);
              Method remoteMethod = CallHelper.method(-159498511407775714L, mask);
              try {
                tracker = (ChangeTracker) remoteMethod.invoke(host, remoteArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            }
            ChangeTracker result = tracker;
            Object[] resultArgs = CallHelper.args(resultHigh, (short) resultMid, resultLow);
            Method resultMethod = CallHelper.method(-158547714058505496L, mask);
            boolean changed;
            try {
              // The tracker's Boolean, from a method given the split result mask, decides whether
              // anything more happens before opening. False skips record, attach, notify and
              // refresh entirely.
              changed = (Boolean) resultMethod.invoke(result, resultArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            if (changed) {
              Object[] infoArgs = CallHelper.noArgs();
              Method infoMethod = CallHelper.method(-159236936967055299L, mask);
              SessionInfo info;
              try {
                // Session info is read from the channel once. Below, it is used only as a
                // condition for, and an argument of, the history record.
                info = (SessionInfo) infoMethod.invoke(channel, infoArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              finishTracking: {
                announce: {
                  attach: {
                    IllegalArgumentException recordError;
                    IllegalArgumentException lastError;
                    recordFailure: {
                      IllegalArgumentException ownerError;
                      ownerFailure: {
                        try {
                          // With a positive mask, a nonzero flag jumps to the refresh alone;
                          // otherwise non-owners attach and owners go on to the record test. With
                          // mask zero or below, a zero flag attaches, and a nonzero flag skips
                          // attach and goes to notify.
                          int state = flagCopy;
                          if (mask > 0L) {
                            if (state != 0) {
                              break finishTracking;
                            }
                            state = isOwner;
                          }
                          if (state == 0) {
                            break attach;
                          }
                        } catch (IllegalArgumentException caught) {
                          try {
                            throw passThrough(caught);
                          } catch (IllegalArgumentException rethrown) {
                            ownerError = rethrown;
                            break ownerFailure;
                          }
                        }
                        try {
                          try {
                            if (mask <= 0L) {
                              break announce;
                            }
                            // History is recorded only when the tracker is the very object held in
                            // a static field and the channel supplied non-null info. Any other
                            // owner case attaches without recording.
                            if (result != (ChangeTracker) CallHelper.field(-154671906830981143L,
                              mask).get(null)) {
                              break attach;
                            }
                          } catch (IllegalArgumentException caught) {
                            ownerError = caught;
                            break ownerFailure;
                          }
                          if (mask <= 0L) {
                            break announce;
                          }
                          if (info == null) {
                            break attach;
                          }
                        } catch (IllegalArgumentException caught) {
                          recordError = caught;
                          break recordFailure;
                        }
                        try {
                          // The record goes to a history field of the host, with recordMask, the
                          // client's id, the session info and the current time. Control then falls
                          // into attach.
                          Object host = CallHelper.field(-148843132552100851L, mask).get(this);
                          Object history = CallHelper.field(-154132168390851133L, mask).get(host);
                          Object[] idArgs = CallHelper.args(idHigh, (short) idMid, idLow);
                          Method idMethod = CallHelper.method(-201952107652827962L, mask);
                          Object id;
                          try {
                            id = idMethod.invoke(clientId, idArgs);
                          } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                          }
                          Object[] recordArgs = CallHelper.args(recordMask, id, info,
                            new Date());
                          Method recordMethod = CallHelper.method(-200127547533631370L, mask);
                          try {
                            recordMethod.invoke(history, recordArgs);
                            break attach;
                          } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                          }
                        } catch (IllegalArgumentException caught) {
                          lastError = caught;
                          throw passThrough(lastError);
                        }
                      }
                      try {
                        throw passThrough(ownerError);
                      } catch (IllegalArgumentException caught) {
                        recordError = caught;
                      }
                    }
                    try {
                      throw passThrough(recordError);
                    } catch (IllegalArgumentException caught) {
                      lastError = caught;
                    }
                    throw passThrough(lastError);
                  }
                  // Attach is a method on the manager, given attachMask, the channel and true.
                  Object[] attachArgs = CallHelper.args(attachMask, channel, true);
                  Method attachMethod = CallHelper.method(-159420260741287308L, mask);
                  try {
                    attachMethod.invoke(manager, attachArgs);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                }
                // Notify invokes a host method with true, null and notifyMask. It runs after
                // attach, or directly when the mask test skipped attach.
                Object host = CallHelper.field(-148843132552100851L, mask).get(this);
                Object[] notifyArgs = CallHelper.args(true, null, notifyMask);
                Method notifyMethod = CallHelper.method(-154192775871302217L, mask);
                try {
                  notifyMethod.invoke(host, notifyArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
              // The refresh with refreshMask ends each path that follows a reported change,
              // including the one that skipped notify.
              Object host = CallHelper.field(-148843132552100851L, mask).get(this);
              Object[] refreshArgs = CallHelper.args(refreshMask);
              Method refreshMethod = CallHelper.method(-148919460963058963L, mask);
              try {
                refreshMethod.invoke(host, refreshArgs);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            }
          }
          target = this;
        }
        // Paths that leave preparation normally all open the session the same way. The result of
        // that call is cast to ApplicationServices and returned.
        Object[] openArgs = CallHelper.args(clientId, openMask);
        Method openMethod = CallHelper.method(-149254976342772604L, mask);
        Object receiver = target;
        try {
          target = openMethod.invoke(receiver, openArgs);
        } catch (InvocationTargetException caught) {
          invocationFailure = caught;
          throw invocationFailure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (ApplicationServices) target;
      } catch (InvocationTargetException caught) {
        invocationFailure = caught;
      }
      throw invocationFailure.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a display name for a client. The owner gets a string field of this, and another
   * participant gets the name from its profile. With a nonzero mode flag, a null name falls back
   * to a method on clientId.
   */
  @Override
  public String getParticipantName(ClientId2 clientId) {
    try {
      // The method takes no mask argument, so it uses a fixed mask, and every derived mask below
      // is XORed from that one value.
      long mask = 83298796088991L;
      long ownerMask = mask ^ 0x3d1bb68e161cL;
      long profileMask = mask ^ 0x151263336a01L;
      long nameMask = mask ^ 0x75c67fea5311L;
      int nameHigh = (int) (nameMask >>> 32);
      int nameMid = (int) (nameMask << 32 >>> 48);
      int nameLow = (int) (nameMask << 48 >>> 48);
      long fallbackMask = mask ^ 0x1cb01427d21bL;
      int fallbackHigh = (int) (fallbackMask >>> 32);
      int fallbackMid = (int) (fallbackMask << 32 >>> 48);
      int fallbackLow = (int) (fallbackMask << 48 >>> 48);
      int flag = CodecState.mode();
      String participantName = null;
      int flagCopy = flag;
      resolve: {
        Object found;
        lookup: {
          remote: {
            try {
              found = clientId;
              if (flagCopy == 0) {
                break lookup;
              }
              Object[] args = CallHelper.args(ownerMask);
              Method method = CallHelper.method(-5821708009498342141L, mask);
              ClientId2 owner;
              try {
                owner = (ClientId2) method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(owner)) {
                break remote;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            // Owner path: the name is read straight from a field of this, and the participant map
            // is not consulted.
            participantName = (String) CallHelper.field(-5822201135368261491L, mask).get(this);
            break resolve;
          }
          Object participants = CallHelper.field(-5820917107028282939L, mask).get(this);
          Object[] args = CallHelper.args(clientId);
          Method method = CallHelper.method(-5765689677974107137L, mask);
          try {
            found = (Object) method.invoke(participants, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Item user = (Item) found;
        Item participant;
        try {
          participant = user;
          // With a nonzero flag, an unknown client leaves participantName null, which leads to the
          // fallback below. With a zero flag, no null test happens before the profile call.
          if (flagCopy != 0) {
            if (participant == null) {
              break resolve;
            }
            participant = user;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // The name is read in two steps. The first gets a profile object from the participant with
        // profileMask, and the second gets a String from that profile with the split name mask.
        Object[] profileArgs = CallHelper.args(profileMask);
        Method profileMethod = CallHelper.method(-5821480105051388385L, mask);
        Item receiver = participant;
        Object profile;
        try {
          profile = profileMethod.invoke(receiver, profileArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = CallHelper.args(nameHigh, (short) nameMid, nameLow);
        Method nameMethod = CallHelper.method(-5821877224879393756L, mask);
        try {
          participantName = (String) nameMethod.invoke(profile, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = participantName;
        // With a zero flag the name is returned as found, null included. The fallback is reached
        // only with a nonzero flag and a null name.
        if (flagCopy == 0) {
          return result;
        }
        if (result != null) {
          return participantName;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The fallback name comes from clientId itself, using the split fallback mask.
      Object[] fallbackArgs = CallHelper.args(fallbackHigh, (short) fallbackMid, fallbackLow);
      Method fallbackMethod = CallHelper.method(-5828959422736172160L, mask);
      try {
        result = (String) fallbackMethod.invoke(clientId, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Closes each channel of a client, then walks the channels again to detach them and reconnect an
   * inactive one. It finishes by invoking a release method on a field of this.
   */
  @Override
  public void removeParticipant(int keyHigh, short keyMid, ClientId2 clientId, int keyLow) {
    try {
      // Reassembles the mask from three pieces. keyHigh lands in bits 32 and up, the low 16 bits
      // of keyMid in bits 16–31, and the low 16 bits of keyLow in bits 0–15. For example, 0x1234,
      // 0x5678 and 0x9ABC give 0x123456789ABC. A negative keyHigh sign-extends into the top bits.
      long mask = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long channelsMask = mask ^ 0x23ee1f6b1138L;
      long closeMask = mask ^ 0x40f04c708039L;
      // closeMask is split into two 32-bit halves rather than three parts, because the close call
      // takes two ints.
      int closeHigh = (int) (closeMask >>> 32);
      int closeLow = (int) (closeMask << 32 >>> 32);
      long detachMask = mask ^ 0x21bb1ade8974L;
      long activeMask = mask ^ 0x3f99f9ea6a98L;
      long reconnectMask = mask ^ 0x3056f06a009aL;
      long releaseMask = mask ^ 0x553c0dfa679aL;
      // altMode's flag is read once and changes how both passes proceed. The comments below follow
      // the zero-flag path with a positive keyHigh and a non-negative keyLow.
      int flag = CodecState.altMode();
      body: {
        try {
          // The channels come from a method on this, given clientId and channelsMask. The same
          // collection is walked twice: once to close and once to detach.
          Object[] channelsArgs = CallHelper.args(clientId, channelsMask);
          Method channelsMethod = CallHelper.method(-183169265687234048L, mask);
          Collection channels;
          try {
            channels = (Collection) channelsMethod.invoke(this, channelsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Collection channelList = channels;
          Object[] iteratorArgs = CallHelper.noArgs();
          Method iteratorMethod = CallHelper.method(-179134506752995660L, mask);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(channelList, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Close pass: each turn asks hasNext, takes the next channel when there is one, and sets
          // done when the iterator is exhausted.
          while (true) {
            Object closeIterator = iterator;
            Object[] hasNextArgs = CallHelper.noArgs();
            Method hasNextMethod = CallHelper.method(-177335975742724453L, mask);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(closeIterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object next = null;
            int done;
            if (hasNext) {
              Object current = iterator;
              Object[] nextArgs = CallHelper.noArgs();
              Method nextMethod = CallHelper.method(-177314977785755615L, mask);
              try {
                next = nextMethod.invoke(current, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              done = 0;
            } else {
              done = 1;
            }
            while (true) {
              int more = 0;
              int phase;
              detach: {
                if (done == 0) {
                  Channel channel = (Channel) next;
                  close: {
                    // Any Throwable from close is caught and dropped, so one failing channel does
                    // not stop the pass, and the remaining channels are still closed in turn.
                    try {
                      Object[] closeArgs = CallHelper.args(closeHigh, closeLow);
                      Method closeMethod = CallHelper.method(-183047756120711213L, mask);
                      try {
                        closeMethod.invoke(channel, closeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      break close;
                    }
                    more = flag;
                    if (keyHigh <= 0) {
                      phase = 1;
                      break detach;
                    }
                    if (more != 0) {
                      phase = 0;
                      break detach;
                    }
                  }
                  if (flag != 0) {
                    done = 1;
                    continue;
                  }
                  break;
                }
                // After the close pass, a fresh iterator is taken from the same collection, so the
                // detach pass starts again from its first channel.
                Object[] restartArgs = CallHelper.noArgs();
                Method restartMethod = CallHelper.method(-179134506752995660L, mask);
                try {
                  next = (Iterator) restartMethod.invoke(channelList, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (keyHigh < 0) {
                  done = 0;
                  continue;
                }
                iterator = next;
                phase = 0;
              }
              // Detach loop: phase 0 asks hasNext and stores the answer in more. Phase 1 handles
              // one channel when more is nonzero and leaves the loop when it is zero.
              while (true) {
                if (phase != 0) {
                  if (more != 0) {
                    Object current = iterator;
                    Object[] nextArgs = CallHelper.noArgs();
                    Method nextMethod = CallHelper.method(-177314977785755615L, mask);
                    Object value;
                    try {
                      value = nextMethod.invoke(current, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Channel channel = (Channel) value;
                    // Each channel is detached with detachMask before its session info is read. A
                    // channel whose info is null is passed over without the activity check.
                    Object[] detachArgs = CallHelper.args(detachMask);
                    Method detachMethod = CallHelper.method(-192805099552035728L, mask);
                    try {
                      detachMethod.invoke(channel, detachArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] infoArgs = CallHelper.noArgs();
                    Method infoMethod = CallHelper.method(-193524425132402521L, mask);
                    SessionInfo info;
                    try {
                      info = (SessionInfo) infoMethod.invoke(channel, infoArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable failure;
                    reconnectFailure: {
                      nextChannel: {
                        Throwable checkFailure;
                        activeFailure: {
                          InvocationTargetException invocationFailure;
                          invokeFailure: {
                            Object active;
                            unwrap: {
                              query: {
                                present: {
                                  Throwable stateFailure;
                                  try {
                                    if (flag != 0) {
                                      return;
                                    }
                                    try {
                                      active = info;
                                      if (keyLow >= 0) {
                                        if (flag == 0) {
                                          if (active != null) {
                                            break present;
                                          }
                                          break nextChannel;
                                        }
                                        break query;
                                      }
                                      break unwrap;
                                    } catch (Throwable caught) {
                                      stateFailure = caught;
                                    }
                                  } catch (Throwable caught) {
                                    try {
                                      throw passThrough(caught);
                                    } catch (Throwable rethrown) {
                                      stateFailure = rethrown;
                                    }
                                  }
                                  throw passThrough(stateFailure);
                                }
                                active = info;
                              }
                              try {
                                Object[] activeArgs = CallHelper.args(activeMask);
                                Method activeMethod = CallHelper.method(-169115790141504685L, mask);
                                Object receiver = active;
                                try {
                                  active = activeMethod.invoke(receiver, activeArgs);
                                } catch (InvocationTargetException caught) {
                                  invocationFailure = caught;
                                  break invokeFailure;
                                }
                              } catch (Throwable caught) {
                                checkFailure = caught;
                                break activeFailure;
                              }
                            }
                            try {
                              boolean isActive;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                isActive = (Boolean) active;
                              } catch (InvocationTargetException caught) {
                                invocationFailure = caught;
                                break invokeFailure;
                              }
                              // An inactive channel is handed to a reconnect method on this with
                              // clientId and reconnectMask. On the zero-flag path the detach loop
                              // then stops, so only the first inactive channel is reconnected and
                              // the channels after it are not detached.
                              if (!isActive) {
                                try {
                                  Object[] reconnectArgs = CallHelper.args(clientId,
                                    reconnectMask, channel);
                                  Method reconnectMethod = CallHelper.method(-182980518334162664L, mask);
                                  try {
                                    reconnectMethod.invoke(this, reconnectArgs);
                                  } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                  }
                                  if (flag == 0) {
                                    break;
                                  }
                                } catch (Throwable caught) {
                                  failure = caught;
                                  break reconnectFailure;
                                }
                              }
                              break nextChannel;
                            } catch (Throwable caught) {
                              checkFailure = caught;
                              break activeFailure;
                            }
                          }
                          try {
                            throw invocationFailure.getTargetException();
                          } catch (Throwable caught) {
                            checkFailure = caught;
                          }
                        }
                        try {
                          throw passThrough(checkFailure);
                        } catch (Throwable caught) {
                          failure = caught;
                          break reconnectFailure;
                        }
                      }
                      try {
                        if (flag != 0) {
                          break;
                        }
                        phase = 0;
                        continue;
                      } catch (Throwable caught) {
                        failure = caught;
                      }
                    }
                    throw passThrough(failure);
                  }
                  break;
                }
                Object current = iterator;
                Object[] hasMoreArgs = CallHelper.noArgs();
                Method hasMoreMethod = CallHelper.method(-177335975742724453L, mask);
                try {
                  more = ((Boolean) hasMoreMethod.invoke(current, hasMoreArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                phase = 1;
              }
              break body;
            }
          }
        } catch (Throwable e) {
          // When the body throws, the release call still runs before the throwable is rethrown, so
          // release is not skipped on failure.
          Object host = CallHelper.field(-183236209805114217L, mask).get(this);
          Object[] releaseArgs = CallHelper.args(releaseMask);
          Method releaseMethod = CallHelper.method(-183276644091463049L, mask);
          try {
            releaseMethod.invoke(host, releaseArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          throw e;
        }
      }
      // Normal completion of the body also releases. The early return taken inside the detach loop
      // when the flag is nonzero skips this call.
      Object host = CallHelper.field(-183236209805114217L, mask).get(this);
      Object[] releaseArgs = CallHelper.args(releaseMask);
      Method releaseMethod = CallHelper.method(-183276644091463049L, mask);
      try {
        releaseMethod.invoke(host, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Completes StartupUtil.isInitialStart with false when that is called for, then hands runStartup
   * to the application executor. A nonzero flag with a positive mask returns before either step.
   */
  @Override
  public void scheduleStartup(boolean firstRun, long mask) {
    try {
      int flag = CodecState.altMode();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      int flagCopy = flag;
      schedule: {
        IllegalArgumentException failure;
        IllegalArgumentException lastFailure;
        complete: {
          try {
            int state = flagCopy;
            // With a positive mask, firstRun decides whether the deferred is touched. With mask
            // zero or below, the flag decides instead, and a zero flag goes straight to
            // scheduling.
            if (mask > 0L) {
              if (state != 0) {
                return;
              }
              state = firstRun ? 1 : 0;
            }
            if (state == 0) {
              break schedule;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              break complete;
            }
          }
          CompletableDeferred deferred;
          pending: {
            try {
              try {
                deferred = isInitialStart;
                if (mask <= 0L || flagCopy != 0) {
                  break pending;
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
                break complete;
              }
              if (deferred == null) {
                break schedule;
              }
            } catch (IllegalArgumentException caught) {
              lastFailure = caught;
              throw passThrough(lastFailure);
            }
            deferred = isInitialStart;
          }
          IllegalArgumentException completeFailure;
          try {
            // isCompleted is checked first because a deferred can be completed only once. A later
            // complete would return false and keep the earlier value.
            boolean completed = deferred.isCompleted();
            if (flagCopy != 0 || completed) {
              break schedule;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              completeFailure = rethrown;
              throw passThrough(completeFailure);
            }
          }
          try {
            // Completes the deferred with false, resuming anything awaiting it with that value,
            // and then goes on to scheduling.
            isInitialStart.complete(false);
            break schedule;
          } catch (IllegalArgumentException caught) {
            completeFailure = caught;
          }
          throw passThrough(completeFailure);
        }
        try {
          throw passThrough(failure);
        } catch (IllegalArgumentException caught) {
          lastFailure = caught;
        }
        throw passThrough(lastFailure);
      }
      // The platform's shared application executor receives the Runnable through a reflectively
      // resolved method.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures firstRun, so runStartup runs on an executor thread with the same value
      // that scheduleStartup received.
      Object[] args = CallHelper.args((Runnable) () -> runStartup(firstRun));
      Method method = CallHelper.method(6155030539161737550L, mask);
      try {
        method.invoke(appExecutorService, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Logs, then handles two cases. On a first run with the zero flag it resets through licensing
   * and returns. Otherwise the server's session info must pass matchesRemoteProject and a product
   * match; a failure resets, while success runs a project check, invokes a failure method when
   * that check yields false, and ends with a finish call on licensing.
   */
  private void runStartup(boolean firstRun) {
    try {
      // A fixed mask is used here, and every derived mask below is XORed from it.
      long mask = 85739614203074L;
      long loggerMask = mask ^ 0x1e29eb91ac62L;
      long logMask = mask ^ 0x2846fbc7d54eL;
      long resetMask = mask ^ 0x554d2fba669dL;
      int resetHigh = (int) (resetMask >>> 32);
      int resetMid = (int) (resetMask << 32 >>> 48);
      int resetLow = (int) (resetMask << 48 >>> 48);
      long serverMask = mask ^ 0x709730678da3L;
      int serverHigh = (int) (serverMask >>> 32);
      int serverMid = (int) (serverMask << 32 >>> 48);
      int serverLow = (int) (serverMask << 48 >>> 48);
      long infoMask = mask ^ 0x2805bac4ebadL;
      int infoHigh = (int) (infoMask >>> 32);
      int infoMid = (int) (infoMask << 32 >>> 48);
      int infoLow = (int) (infoMask << 48 >>> 48);
      long validMask = mask ^ 0x6465c4f3fa86L;
      long productMask = mask ^ 0x52168992f5e4L;
      long codeMask = mask ^ 0x58285fc29f9cL;
      int codeHigh = (int) (codeMask >>> 32);
      int codeMid = (int) (codeMask << 32 >>> 48);
      int codeLow = (int) (codeMask << 48 >>> 48);
      long matchMask = mask ^ 0x2b9eca2a3360L;
      long checkMask = mask ^ 0x59c849352fc6L;
      long resultMask = mask ^ 0x27a43e8b5679L;
      int resultHigh = (int) (resultMask >>> 32);
      int resultMid = (int) (resultMask << 32 >>> 48);
      int resultLow = (int) (resultMask << 48 >>> 48);
      long failMask = mask ^ 0x2c64ed10f9d1L;
      long finishMask = mask ^ 0x7451e6e06f84L;
      int flag = CodecState.altMode();
      // This field of this is read repeatedly below and later cast to BaseLicensing. It supplies
      // the logger and receives the reset, project-check, fail and finish calls.
      Object outer = CallHelper.field(7884492739457995913L, mask).get(this);
      Object[] loggerArgs = CallHelper.args(loggerMask);
      Method loggerMethod = CallHelper.method(7885645309019604318L, mask);
      Object logger;
      try {
        logger = loggerMethod.invoke(outer, loggerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = CallHelper.args(logMask);
      Method logMethod = CallHelper.method(7885575064812824262L, mask);
      int flagCopy;
      try {
        logMethod.invoke(logger, logArgs);
        flagCopy = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      prepare: {
        reset: {
          IllegalArgumentException failure;
          try {
            if (flagCopy != 0) {
              break reset;
            }
            try {
              // First run: reset through the licensing field with the split reset mask, after
              // which the code below the reset label returns without validation.
              if (firstRun) {
                Object host = CallHelper.field(7884492739457995913L, mask).get(this);
                Object[] resetArgs = CallHelper.args(resetHigh, (short) resetMid, resetLow);
                Method resetMethod = CallHelper.method(7907381189305466644L, mask);
                try {
                  resetMethod.invoke(host, resetArgs);
                  break reset;
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
              break prepare;
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
            }
          }
          throw passThrough(failure);
        }
        if (flagCopy == 0) {
          return;
        }
      }
      // The predicate wraps matchesRemoteProject so the same test can be applied to the info here
      // and passed to the project check later.
      Predicate predicate = (Predicate<SessionInfo>) ProjectSessionRegistry::matchesRemoteProject;
      Object host = CallHelper.field(7884492739457995913L, mask).get(this);
      Object[] serverArgs = CallHelper.args(serverHigh, (short) serverMid, serverLow);
      Method serverMethod = CallHelper.method(7881426266749401022L, mask);
      ApplicationServices services;
      try {
        // The server services come from licensing with the split server mask, and the session info
        // comes from those services with the split info mask. Both stay in use through the product
        // match.
        services = (ApplicationServices) serverMethod.invoke(host, serverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ApplicationServices server = services;
      Object[] infoArgs = CallHelper.args(infoHigh, (short) infoMid, infoLow);
      Method infoMethod = CallHelper.method(7906153780298771158L, mask);
      SessionInfo info;
      try {
        info = (SessionInfo) infoMethod.invoke(server, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BaseLicensing outerLicensing;
      ProjectSessionRegistry registry;
      finish: {
        Throwable failure;
        release: {
          boolean valid;
          verify: {
            check: {
              reset: {
                IllegalArgumentException matchError;
                matchFailure: {
                  invalid: {
                    validated: {
                      IllegalArgumentException validError;
                      validFailure: {
                        IllegalArgumentException infoError;
                        infoFailure: {
                          IllegalArgumentException predicateError;
                          try {
                            if (flagCopy != 0) {
                              break reset;
                            }
                            try {
                              // A null info, or a predicate that rejects it, leads to reset. When
                              // the predicate accepts, the info's own method with validMask
                              // decides whether the product match runs. A false result there skips
                              // straight to the project check.
                              if (info != null) {
                                try {
                                  Object[] testArgs = CallHelper.args(info);
                                  Method testMethod = CallHelper.method(7885444655248807504L, mask);
                                  try {
                                    valid = (Boolean) testMethod.invoke(predicate, testArgs);
                                  } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                  }
                                  if (flagCopy == 0) {
                                    try {
                                      if (valid) {
                                        Object[] validArgs = CallHelper.args(validMask);
                                        Method validMethod = CallHelper.method(7906480266689729357L, mask);
                                        try {
                                          valid = (Boolean) validMethod.invoke(info, validArgs);
                                          break validated;
                                        } catch (InvocationTargetException caught) {
                                          throw caught.getTargetException();
                                        }
                                      }
                                      break invalid;
                                    } catch (IllegalArgumentException caught) {
                                      validError = caught;
                                      break validFailure;
                                    }
                                  }
                                  break validated;
                                } catch (IllegalArgumentException caught) {
                                  infoError = caught;
                                  break infoFailure;
                                }
                              }
                              break invalid;
                            } catch (IllegalArgumentException caught) {
                              predicateError = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            try {
                              throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                              predicateError = rethrown;
                            }
                          }
                          try {
                            throw passThrough(predicateError);
                          } catch (IllegalArgumentException caught) {
                            infoError = caught;
                          }
                        }
                        try {
                          throw passThrough(infoError);
                        } catch (IllegalArgumentException caught) {
                          validError = caught;
                        }
                      }
                      throw passThrough(validError);
                    }
                    IllegalArgumentException productError;
                    productFailure: {
                      IllegalArgumentException compatibleError;
                      try {
                        if (flagCopy != 0) {
                          break verify;
                        }
                        try {
                          if (valid) {
                            try {
                              // Product match: a products field of licensing compares the code
                              // from the server's product, taken with the split code mask, against
                              // the info. False leads to reset, and true moves on to the project
                              // check.
                              Object innerHost = CallHelper.field(7884492739457995913L,
                                mask).get(this);
                              Object products = CallHelper.field(7879049982457271623L,
                                mask).get(innerHost);
                              Object[] productArgs = CallHelper.args(productMask);
                              Method productMethod = CallHelper.method(7906243266230556299L, mask);
                              Object product;
                              try {
                                product = productMethod.invoke(server, productArgs);
                              } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                              }
                              Object[] codeArgs = CallHelper.args(codeHigh,
                                (short) codeMid, codeLow);
                              Method codeMethod = CallHelper.method(7905767922692629570L, mask);
                              Object code;
                              try {
                                code = codeMethod.invoke(product, codeArgs);
                              } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                              }
                              Object[] matchArgs = CallHelper.args(code, matchMask, info);
                              Method matchMethod = CallHelper.method(7885788739061292077L, mask);
                              try {
                                valid = (Boolean) matchMethod.invoke(products, matchArgs);
                              } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                              }
                              if (flagCopy == 0) {
                                try {
                                  if (!valid) {
                                    break invalid;
                                  }
                                  break check;
                                } catch (IllegalArgumentException caught) {
                                  matchError = caught;
                                  break matchFailure;
                                }
                              }
                              break verify;
                            } catch (IllegalArgumentException caught) {
                              productError = caught;
                              break productFailure;
                            }
                          }
                          break check;
                        } catch (IllegalArgumentException caught) {
                          compatibleError = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        try {
                          throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                          compatibleError = rethrown;
                        }
                      }
                      try {
                        throw passThrough(compatibleError);
                      } catch (IllegalArgumentException caught) {
                        productError = caught;
                      }
                    }
                    try {
                      throw passThrough(productError);
                    } catch (IllegalArgumentException caught) {
                      matchError = caught;
                      break matchFailure;
                    }
                  }
                  // Reset path: the same reset call as on a first run, after which the method
                  // returns without calling finish.
                  try {
                    Object innerHost = CallHelper.field(7884492739457995913L, mask)
                      .get(this);
                    Object[] resetArgs = CallHelper.args(resetHigh, (short) resetMid, resetLow);
                    Method resetMethod = CallHelper.method(7907381189305466644L, mask);
                    try {
                      resetMethod.invoke(innerHost, resetArgs);
                      break reset;
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    matchError = caught;
                  }
                }
                throw passThrough(matchError);
              }
              if (flagCopy == 0) {
                return;
              }
            }
            try {
              try {
                outerLicensing = (BaseLicensing) CallHelper.field(7884492739457995913L, mask).get(this);
                registry = this;
                if (flagCopy != 0) {
                  break finish;
                }
                Object innerHost = CallHelper.field(7884492739457995913L, mask).get(registry);
                // Project check: licensing yields projects for false, the predicate and checkMask.
                // A licensing method then takes the split result mask around those projects, and a
                // no-argument method on its result gives the Boolean stored in valid.
                Object[] projectsArgs = CallHelper.args(false, predicate, checkMask);
                Method projectsMethod = CallHelper.method(7879146325658428723L, mask);
                Object projects;
                try {
                  projects = projectsMethod.invoke(innerHost, projectsArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                Object[] resultArgs = CallHelper.args(resultHigh, (short) resultMid, projects, resultLow);
                Method resultMethod = CallHelper.method(7882271041683943127L, mask);
                BaseLicensing target = outerLicensing;
                Object result;
                try {
                  result = resultMethod.invoke(target, resultArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                Object[] emptyArgs = CallHelper.noArgs();
                Method emptyMethod = CallHelper.method(7907249566162972832L, mask);
                try {
                  valid = (Boolean) emptyMethod.invoke(result, emptyArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
              }
            } catch (Throwable caught) {
              failure = caught;
              break release;
            }
          }
          try {
            try {
              // A false valid invokes the failure method on licensing with failMask, and a true
              // value skips it.
              if (!valid) {
                Object innerHost = CallHelper.field(7884492739457995913L, mask).get(this);
                Object[] failArgs = CallHelper.args(failMask);
                Method failMethod = CallHelper.method(7885705043721280095L, mask);
                try {
                  failMethod.invoke(innerHost, failArgs);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
            } catch (IllegalArgumentException caught) {
              throw passThrough(caught);
            }
          } catch (Throwable caught) {
            failure = caught;
            break release;
          }
          outerLicensing = (BaseLicensing) CallHelper.field(7884492739457995913L, mask).get(this);
          registry = this;
          break finish;
        }
        // If the project check or the failure call threw, finish still runs on licensing, with
        // another field of this and finishMask, and then the throwable is rethrown.
        Object innerHost = CallHelper.field(7884492739457995913L, mask).get(this);
        Object[] finishArgs = CallHelper.args(CallHelper.field(7884812580843826237L,
          mask).get(this), finishMask);
        Method finishMethod = CallHelper.method(7878654246579622436L, mask);
        try {
          finishMethod.invoke(innerHost, finishArgs);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        throw failure;
      }
      // Normal completion makes the same finish call exactly once.
      Object[] finishArgs = CallHelper.args(CallHelper.field(7884812580843826237L,
        mask).get(registry), finishMask);
      Method finishMethod = CallHelper.method(7878654246579622436L, mask);
      BaseLicensing target = outerLicensing;
      try {
        finishMethod.invoke(target, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Tests whether session info describes a remote project. With the zero mode flag, the result is
   * only whether info is a RemoteProjectInfo, so null gives false. With a nonzero flag, any other
   * type gives true, and a RemoteProjectInfo defers to its own Boolean method with the split
   * remote mask.
   */
  private static boolean matchesRemoteProject(SessionInfo info) {
    try {
      long mask = 107780799614308L;
      long remoteMask = mask ^ 0x7ed7fdf39d08L;
      int remoteHigh = (int) (remoteMask >>> 32);
      int remoteMid = (int) (remoteMask << 32 >>> 48);
      int remoteLow = (int) (remoteMask << 48 >>> 48);
      int flag = CodecState.mode();
      IllegalArgumentException failure;
      IllegalArgumentException lastFailure;
      check: {
        boolean result;
        try {
          result = info instanceof RemoteProjectInfo;
          if (flag == 0) {
            return result;
          }
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break check;
          }
        }
        try {
          try {
            RemoteProjectInfo remote = (RemoteProjectInfo) info;
            Object[] args = CallHelper.args(remoteHigh, (short) remoteMid, remoteLow);
            Method method = CallHelper.method(5544006216625354750L, mask);
            try {
              result = (Boolean) method.invoke(remote, args);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            if (flag == 0) {
              return result;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break check;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalArgumentException caught) {
          lastFailure = caught;
          throw passThrough(lastFailure);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException caught) {
        lastFailure = caught;
      }
      throw passThrough(lastFailure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the error for a null argument or return value.
  private static void throwFormatted(int argument) {
    try {
      // Codes 2, 3 and 4 build an IllegalStateException, and any other code builds an
      // IllegalArgumentException, each from its own format. mask is cast to int, so decodeString
      // receives its low 32 bits as seed.
      long mask = 28306707012748L;
      int flag = CodecState.mode();
      String format;
      select: {
        try {
          switch (argument) {
            case 2:
            case 3:
            case 4:
              break;
            default:
              format = decodeString(-1422502710 - -(char) -3827, 1422371640 + (char) -7348, (int) mask);
              break select;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        format = decodeString(-1422502710 - -(char) -3828, -1422371640 + -(char) -3053, (int) mask);
      }
      // size becomes the length of the format-arguments array. With a nonzero flag it is 2 for
      // codes 2–4 and 3 for any other code, and each slot is filled from decodeString according to
      // the code.
      int size;
      count: {
        IllegalArgumentException failure;
        try {
          size = argument;
          if (flag == 0) {
            break count;
          }
          switch (size) {
            case 2:
            case 3:
            case 4:
              size = 2;
              break count;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          size = 3;
          break count;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      Object[] args;
      first: {
        IllegalArgumentException failure;
        parameter: {
          IllegalArgumentException nextFailure;
          parameterFailure: {
            method: {
              IllegalArgumentException selectFailure;
              selectError: {
                try {
                  args = new Object[size];
                  if (flag == 0) {
                    break first;
                  }
                  switch (argument) {
                    case 1:
                      break method;
                    case 2:
                    case 3:
                    case 4:
                      break parameter;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    selectFailure = rethrown;
                    break selectError;
                  }
                }
                try {
                  try {
                    args[0] = decodeString(-1422502710 - -(char) -3829, -1422371640 + -(char) -8651, (int) mask);
                    if (flag == 0) {
                      break method;
                    }
                    break first;
                  } catch (IllegalArgumentException caught) {
                    selectFailure = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  nextFailure = caught;
                  break parameterFailure;
                }
              }
              try {
                throw passThrough(selectFailure);
              } catch (IllegalArgumentException caught) {
                nextFailure = caught;
                break parameterFailure;
              }
            }
            try {
              try {
                args[0] = decodeString(-1422502710 - -(char) -3830, -1422371640 + -(char) -9268, (int) mask);
                if (flag == 0) {
                  break parameter;
                }
                break first;
              } catch (IllegalArgumentException caught) {
                nextFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(nextFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          args[0] = decodeString(-1422502710 - -(char) -3831, 1422502710 - (char) -3536, (int) mask);
          break first;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      second: {
        IllegalArgumentException failure;
        typeName: {
          IllegalArgumentException nextFailure;
          typeFailure: {
            stateName: {
              IllegalArgumentException selectFailure;
              selectError: {
                try {
                  switch (argument) {
                    case 2:
                      break;
                    case 3:
                      break stateName;
                    case 4:
                      break typeName;
                    default:
                      args[1] = decodeString(-1422502710 - -(char) -3832, -1422502710 - -(char) -8743, (int) mask);
                      if (flag == 0) {
                        break;
                      }
                      break second;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    selectFailure = rethrown;
                    break selectError;
                  }
                }
                try {
                  try {
                    args[1] = decodeString(-1422502710 - -(char) -3833, -1422371640 + -(char) -7549, (int) mask);
                    if (flag == 0) {
                      break stateName;
                    }
                    break second;
                  } catch (IllegalArgumentException caught) {
                    selectFailure = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  nextFailure = caught;
                  break typeFailure;
                }
              }
              try {
                throw passThrough(selectFailure);
              } catch (IllegalArgumentException caught) {
                nextFailure = caught;
                break typeFailure;
              }
            }
            try {
              try {
                args[1] = decodeString(-1422502710 - -(char) -3834, -1422371640 + -(char) -9549, (int) mask);
                if (flag == 0) {
                  break typeName;
                }
                break second;
              } catch (IllegalArgumentException caught) {
                nextFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(nextFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          args[1] = decodeString(-1422502710 - -(char) -3819, 1422371640 + (char) -9736, (int) mask);
          break second;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      try {
        switch (argument) {
          case 2:
          case 3:
          case 4:
            break;
          default:
            args[2] = decodeString(-1422502710 - -(char) -3820, -1422502710 - -(char) -13456, (int) mask);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
      RuntimeException exception;
      build: {
        String message;
        try {
          // String.format fills the chosen format from args. The switch that follows uses the same
          // code split as the format choice, so the exception type always matches the format.
          message = String.format(format, args);
          switch (argument) {
            case 2:
            case 3:
            case 4:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break build;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        exception = new IllegalStateException(message);
      }
      // The built exception is thrown directly. The outer catch rethrows the same object, so
      // callers receive the IllegalArgumentException or IllegalStateException itself.
      throw exception;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged. Callers write throw passThrough(e), so the compiler treats the
   * statement as a throw while the original exception keeps its type and stack trace.
   */
  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  // Decodes the string at the slot selected by the arguments and caches it.
  private static String decodeString(int index, int key, int seed) {
    // The slot is the low 16 bits of index ^ seed ^ 0x195b, so callers must pick index and seed
    // that land within the ten table entries. For example, index 0x195b with seed 0 gives slot 0.
    int slot = (index ^ seed ^ 0x195b) & 0xffff;
    if (decodedStrings[slot] == null) {
      // toCharArray returns a fresh array, so decoding in place leaves encodedStrings intact for
      // any later call on the same slot.
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a per-string offset from a 256-way table.
      // Each case sets shift, so the default covers only byte 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 210; break;
        case 1: shift = 172; break;
        case 2: shift = 245; break;
        case 3: shift = 232; break;
        case 4: shift = 3; break;
        case 5: shift = 190; break;
        case 6: shift = 177; break;
        case 7: shift = 115; break;
        case 8: shift = 97; break;
        case 9: shift = 88; break;
        case 10: shift = 253; break;
        case 11: shift = 87; break;
        case 12: shift = 120; break;
        case 13: shift = 6; break;
        case 14: shift = 138; break;
        case 15: shift = 84; break;
        case 16: shift = 117; break;
        case 17: shift = 98; break;
        case 18: shift = 246; break;
        case 19: shift = 44; break;
        case 20: shift = 73; break;
        case 21: shift = 71; break;
        case 22: shift = 213; break;
        case 23: shift = 137; break;
        case 24: shift = 75; break;
        case 25: shift = 181; break;
        case 26: shift = 50; break;
        case 27: shift = 76; break;
        case 28: shift = 0; break;
        case 29: shift = 11; break;
        case 30: shift = 17; break;
        case 31: shift = 170; break;
        case 32: shift = 113; break;
        case 33: shift = 252; break;
        case 34: shift = 95; break;
        case 35: shift = 62; break;
        case 36: shift = 239; break;
        case 37: shift = 236; break;
        case 38: shift = 248; break;
        case 39: shift = 26; break;
        case 40: shift = 218; break;
        case 41: shift = 128; break;
        case 42: shift = 205; break;
        case 43: shift = 53; break;
        case 44: shift = 165; break;
        case 45: shift = 8; break;
        case 46: shift = 203; break;
        case 47: shift = 164; break;
        case 48: shift = 125; break;
        case 49: shift = 157; break;
        case 50: shift = 77; break;
        case 51: shift = 69; break;
        case 52: shift = 126; break;
        case 53: shift = 48; break;
        case 54: shift = 197; break;
        case 55: shift = 247; break;
        case 56: shift = 106; break;
        case 57: shift = 34; break;
        case 58: shift = 162; break;
        case 59: shift = 82; break;
        case 60: shift = 249; break;
        case 61: shift = 142; break;
        case 62: shift = 59; break;
        case 63: shift = 182; break;
        case 64: shift = 184; break;
        case 65: shift = 136; break;
        case 66: shift = 18; break;
        case 67: shift = 83; break;
        case 68: shift = 132; break;
        case 69: shift = 54; break;
        case 70: shift = 133; break;
        case 71: shift = 152; break;
        case 72: shift = 169; break;
        case 73: shift = 211; break;
        case 74: shift = 149; break;
        case 75: shift = 85; break;
        case 76: shift = 15; break;
        case 77: shift = 199; break;
        case 78: shift = 66; break;
        case 79: shift = 1; break;
        case 80: shift = 79; break;
        case 81: shift = 183; break;
        case 82: shift = 118; break;
        case 83: shift = 255; break;
        case 84: shift = 174; break;
        case 85: shift = 60; break;
        case 86: shift = 250; break;
        case 87: shift = 202; break;
        case 88: shift = 155; break;
        case 89: shift = 201; break;
        case 90: shift = 130; break;
        case 91: shift = 13; break;
        case 92: shift = 235; break;
        case 93: shift = 209; break;
        case 94: shift = 221; break;
        case 95: shift = 65; break;
        case 96: shift = 74; break;
        case 97: shift = 151; break;
        case 98: shift = 224; break;
        case 99: shift = 131; break;
        case 100: shift = 5; break;
        case 101: shift = 92; break;
        case 102: shift = 86; break;
        case 103: shift = 41; break;
        case 104: shift = 68; break;
        case 105: shift = 193; break;
        case 106: shift = 46; break;
        case 107: shift = 194; break;
        case 108: shift = 127; break;
        case 109: shift = 45; break;
        case 110: shift = 24; break;
        case 111: shift = 103; break;
        case 112: shift = 23; break;
        case 113: shift = 163; break;
        case 114: shift = 9; break;
        case 115: shift = 102; break;
        case 116: shift = 134; break;
        case 117: shift = 198; break;
        case 118: shift = 105; break;
        case 119: shift = 72; break;
        case 120: shift = 96; break;
        case 121: shift = 32; break;
        case 122: shift = 112; break;
        case 123: shift = 12; break;
        case 124: shift = 159; break;
        case 125: shift = 231; break;
        case 126: shift = 57; break;
        case 127: shift = 47; break;
        case 128: shift = 56; break;
        case 129: shift = 64; break;
        case 130: shift = 185; break;
        case 131: shift = 219; break;
        case 132: shift = 108; break;
        case 133: shift = 38; break;
        case 134: shift = 207; break;
        case 135: shift = 144; break;
        case 136: shift = 154; break;
        case 137: shift = 51; break;
        case 138: shift = 141; break;
        case 139: shift = 189; break;
        case 140: shift = 114; break;
        case 141: shift = 179; break;
        case 142: shift = 124; break;
        case 143: shift = 225; break;
        case 144: shift = 100; break;
        case 145: shift = 110; break;
        case 146: shift = 25; break;
        case 147: shift = 251; break;
        case 148: shift = 254; break;
        case 149: shift = 171; break;
        case 150: shift = 7; break;
        case 151: shift = 139; break;
        case 152: shift = 123; break;
        case 153: shift = 217; break;
        case 154: shift = 111; break;
        case 155: shift = 215; break;
        case 156: shift = 241; break;
        case 157: shift = 206; break;
        case 158: shift = 93; break;
        case 159: shift = 173; break;
        case 160: shift = 121; break;
        case 161: shift = 150; break;
        case 162: shift = 229; break;
        case 163: shift = 35; break;
        case 164: shift = 145; break;
        case 165: shift = 31; break;
        case 166: shift = 19; break;
        case 167: shift = 208; break;
        case 168: shift = 52; break;
        case 169: shift = 178; break;
        case 170: shift = 222; break;
        case 171: shift = 195; break;
        case 172: shift = 101; break;
        case 173: shift = 61; break;
        case 174: shift = 122; break;
        case 175: shift = 214; break;
        case 176: shift = 42; break;
        case 177: shift = 94; break;
        case 178: shift = 176; break;
        case 179: shift = 104; break;
        case 180: shift = 78; break;
        case 181: shift = 180; break;
        case 182: shift = 227; break;
        case 183: shift = 160; break;
        case 184: shift = 109; break;
        case 185: shift = 58; break;
        case 186: shift = 237; break;
        case 187: shift = 129; break;
        case 188: shift = 55; break;
        case 189: shift = 192; break;
        case 190: shift = 39; break;
        case 191: shift = 22; break;
        case 192: shift = 33; break;
        case 193: shift = 140; break;
        case 194: shift = 153; break;
        case 195: shift = 70; break;
        case 196: shift = 116; break;
        case 197: shift = 107; break;
        case 198: shift = 28; break;
        case 199: shift = 16; break;
        case 200: shift = 143; break;
        case 201: shift = 216; break;
        case 202: shift = 81; break;
        case 203: shift = 63; break;
        case 204: shift = 188; break;
        case 205: shift = 10; break;
        case 206: shift = 234; break;
        case 207: shift = 37; break;
        case 208: shift = 67; break;
        case 209: shift = 204; break;
        case 210: shift = 40; break;
        case 211: shift = 166; break;
        case 212: shift = 238; break;
        case 213: shift = 99; break;
        case 214: shift = 29; break;
        case 215: shift = 49; break;
        case 216: shift = 230; break;
        case 217: shift = 196; break;
        case 218: shift = 223; break;
        case 219: shift = 147; break;
        case 220: shift = 30; break;
        case 221: shift = 135; break;
        case 222: shift = 186; break;
        case 223: shift = 168; break;
        case 224: shift = 146; break;
        case 225: shift = 226; break;
        case 226: shift = 161; break;
        case 227: shift = 167; break;
        case 228: shift = 2; break;
        case 229: shift = 4; break;
        case 230: shift = 191; break;
        case 231: shift = 80; break;
        case 232: shift = 228; break;
        case 233: shift = 89; break;
        case 234: shift = 187; break;
        case 235: shift = 233; break;
        case 236: shift = 119; break;
        case 237: shift = 21; break;
        case 238: shift = 14; break;
        case 239: shift = 43; break;
        case 240: shift = 175; break;
        case 241: shift = 244; break;
        case 242: shift = 148; break;
        case 243: shift = 156; break;
        case 244: shift = 158; break;
        case 245: shift = 200; break;
        case 246: shift = 91; break;
        case 247: shift = 27; break;
        case 248: shift = 240; break;
        case 249: shift = 220; break;
        case 250: shift = 90; break;
        case 251: shift = 243; break;
        case 252: shift = 20; break;
        case 253: shift = 242; break;
        case 254: shift = 36; break;
        default: shift = 212; break;
      }
      int offset = shift;
      int combined;
      // Two keys come from key ^ seed: its low byte and its second byte, each minus the offset and
      // wrapped into the range 0–255. For example, a low byte of 0x10 with an offset of 0x30 gives
      // 0x10 - 0x30 = -32, and adding 256 gives 224.
      int evenKey = ((combined = key ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. After each char is XORed, its key
      // is rotated right by 3 within a byte and XORed with the char just produced, so each output
      // depends on all earlier chars of the same parity. For example, key 0x01 rotates to 0x20.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char value = chars[current];
        if (parity == 0) {
          chars[current] = (char) (value ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[current] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // intern returns the canonical instance, so equal decoded strings are the same object
      // wherever they are used.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so a checked Throwable passes the compiler and is thrown unchanged.
    // The RuntimeException return type lets callers write throw rethrow(t), even though the method
    // never returns normally.
    throw (T) thrown;
  }
}
