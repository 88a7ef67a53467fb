/*
 * Implements TicketClient on top of AbstractRemoteService. It obtains a ticket for a host as an
 * ObtainTicketResponse, prolongs it through a ProlongTicketResponse, asks a host whether a ticket
 * was released, pings a host, refreshes the current response and passes ticket data on to
 * listeners. Almost every step is a reflective call: ReflectionBridge turns a fixed numeric id
 * plus a key into a Method or a field accessor, and the keys passed as arguments are the caller's
 * key XORed with constants, some split into a long and a char. Each reflective call unwraps
 * InvocationTargetException, and most methods hand any Throwable to rethrow$, which throws it
 * unchanged. Many branches depend on whether ChainContext.controlFlags() returned null and on the
 * sign of the key, and fixed message text comes from decodeString.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.agreement.AgreementState;
import com.intellij.ide.licensing.AppInfoProvider;
import com.intellij.ide.licensing.AssetException;
import com.intellij.ide.licensing.FloatingServer;
import com.intellij.ide.licensing.TicketClient;
import com.intellij.ide.licensing.TicketResponder;
import com.intellij.licensing.model.Candidate;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.NetUtils;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.beans.EntityTable;
import com.jetbrains.tickets.transport.MessageFlag;
import com.jetbrains.tickets.transport.ResponseResult;
import com.jetbrains.beans.TicketNotFoundException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Every field is final: protocolVersion and remoteService are set in the constructor and the two
 * string arrays in the static initializer. Instances therefore share one string cache but each
 * holds its own version and session.
 */
public final class RemoteTicketClient extends AbstractRemoteService implements TicketClient {
  /**
   * Integer returned by a static parser that is applied to version data read from appInfo during
   * construction.
   */
  private final int protocolVersion;
  /**
   * TicketSession returned by a reflective call on appInfo during construction.
   */
  private final TicketSession remoteService;
  /**
   * Raw 24-entry table filled by the static initializer. decodeString copies the entry at a
   * computed slot with toCharArray and works on the copy, so this array itself is never modified.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache created with 24 empty slots when the table is published. A null slot means the entry has
   * not been decoded yet; decodeString fills a slot on first use and afterwards returns the cached
   * interned string.
   */
  private static final String[] decodedStrings;

  // Builds the encrypted string table used by decodeString.
  static {
    // Receives one string per finished chunk, and count is the next free index. Both data blocks
    // together must yield no more than 24 chunks, or the store throws
    // ArrayIndexOutOfBoundsException.
    String[] table = new String[24];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk's length is given here. Each later length is the data character just after
    // the previous chunk, and the offset++ at the start of each round steps past that length
    // character before the substring is taken.
    char chunkLength = '\u0018';
    int offset = -1;
    outer:
    while (true) {
      // Every chunk of the first block is transformed with seed 80; the hand-over to the second
      // block below switches the seed to 87.
      int seed = 80;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        // stage is -1 while the first block is read and 0 for the second. When a chunk is
        // finished, the switch on currentStage uses it to decide whether to read on, hand over to
        // the second block, or publish the table.
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int currentSeed = seed;
        int ready;
        // A chunk of more than one character starts in the check state, and a single character is
        // transformed first. After that, ready alternates between comparing position with the
        // length and transforming one character, so each character is transformed once before the
        // chunk is stored.
        if (charCount <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (charCount <= position) {
              // Reached once position equals the chunk length; the transformed characters are
              // interned before they go into the table.
              String decoded = new String(chars).intern();
              switch (currentStage) {
                // Second block: store the chunk and, if data remains, read the next length and go
                // round again with seed 87. Once the block is used up, publish the table and an
                // empty 24-slot cache and leave the initializer.
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decodedStrings = new String[24];
                  break outer;
                // First block: store the chunk and move to the next one through continue outer,
                // which resets the seed and skips the length character. Once the block is used up,
                // switch data, length (22) and offset (-1) to the second block and drop through to
                // the seed-87 setup.
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              // Reached after a second-block chunk or at the hand-over. Stage 0 sends the next
              // finished chunk to case 0, and the break re-enters the middle loop, which reloads
              // chars, position and seed from chunk and seed.
              seed = 87;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int seedCopy = currentSeed;
          char[] target = chars;
          int cursor = position;
          while (true) {
            char ch = target[cursor];
            int mix;
            // The mask follows position modulo 7 through 40, 124, 59, 95, 9, 82 and 99 and starts
            // over at position 7. Each character is XORed with seed ^ mix, so with seed 80 the
            // character at position 1 is XORed with 80 ^ 124 = 44.
            switch (position % 7) {
              case 0:
                mix = 40;
                break;
              case 1:
                mix = 124;
                break;
              case 2:
                mix = 59;
                break;
              case 3:
                mix = 95;
                break;
              case 4:
                mix = 9;
                break;
              case 5:
                mix = 82;
                break;
              default:
                mix = 99;
                break;
            }
            target[cursor] = (char) (ch ^ (seedCopy ^ mix));
            position++;
            // Both seeds used here, 80 and 87, are non-zero. This branch is therefore taken each
            // time, and control returns to the length check after a single character.
            if (currentSeed != 0) {
              ready = 1;
              break;
            }
            seedCopy = currentSeed;
            target = chars;
            cursor = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Builds the base service from appInfo, a key derived from the argument, and a component that
   * appInfo returns. It then runs four reflective steps in fixed order: read version data from
   * appInfo, parse it into protocolVersion, fetch the TicketSession into remoteService, and invoke
   * a static initializer with the current AgreementState value. The parse consumes the version
   * data, and any failure in any step aborts construction through rethrow$.
   */
  public RemoteTicketClient(@NotNull AppInfoProvider appInfo, long obfuscationKey, ChainContext chainContext) {
    // Arguments are evaluated left to right, so nonNull checks appInfo before getComponent is
    // called on it. The component arguments come from one packed value: (key ^ C) >>> 16 is the
    // long part and << 48 >>> 48 keeps the low 16 bits as the char, so 0x123456789ABC splits into
    // 0x12345678 and 0x9ABC.
    super(nonNull(appInfo), obfuscationKey ^ 0x455629294ef1L,
          appInfo.getComponent((obfuscationKey ^ 0x33af44867bc2L) >>> 16,
                               (char) (int) ((obfuscationKey ^ 0x33af44867bc2L) << 48 >>> 48)),
          chainContext);
    // Checked exceptions from the reflective steps are caught by the Throwable catch below and
    // rethrown unchanged, so the constructor declares none. This includes IllegalAccessException
    // from invoke and the unwrapped target exceptions.
    try {
      long versionSourceKey = obfuscationKey ^ 0x7fd03c037bb3L;
      long versionParseKey = obfuscationKey ^ 0x514eaae0dbd6L;
      long sessionKey = obfuscationKey ^ 0xe913bf14312L;
      long initPacked = obfuscationKey ^ 0x5a5f3094b3d8L;
      long initKey = initPacked >>> 16;
      int initChar = (int) (initPacked << 48 >>> 48);
      Object[] versionSourceArgs = ReflectionBridge.args(versionSourceKey);
      // Each lookup pairs a fixed id with this constructor's raw key argument. The derived keys
      // above are passed only as ordinary call arguments.
      Method versionSource = ReflectionBridge.method(84620410809752441L, obfuscationKey);
      Object versionData;
      try {
        versionData = versionSource.invoke(appInfo, versionSourceArgs);
      }
      catch (InvocationTargetException e) {
        // Method.invoke wraps whatever the target throws. Rethrowing getTargetException lets the
        // target's own exception reach the outer catch; the reflective method calls throughout the
        // class repeat this pattern.
        throw e.getTargetException();
      }
      Object[] versionArgs = ReflectionBridge.args(versionData, versionParseKey);
      Method versionParser = ReflectionBridge.method(199578006919552725L, obfuscationKey);
      int version;
      try {
        // The Integer result is unboxed, so a null return throws NullPointerException here instead
        // of storing a default version.
        version = (Integer) versionParser.invoke(null, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      protocolVersion = version;
      Object[] sessionArgs = ReflectionBridge.args(sessionKey);
      Method sessionGetter = ReflectionBridge.method(113059220674686840L, obfuscationKey);
      TicketSession session;
      try {
        session = (TicketSession) sessionGetter.invoke(appInfo, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      remoteService = session;
      // The arguments are the unpacked long, its char, and the AgreementState value cast to
      // String; the cast throws ClassCastException if that value is not a String. invoke with a
      // null receiver only works when the resolved method is static.
      Object[] initArgs = ReflectionBridge.args(initKey, (char) initChar, (String) AgreementState.getInstance().getValue());
      Method initializer = ReflectionBridge.method(69499715681685864L, obfuscationKey);
      try {
        initializer.invoke(null, initArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Calls reportNull(0) for a null appInfo. reportNull ends in a throw on every path, so the
   * return is reached only with a non-null value.
   */
  private static AppInfoProvider nonNull(AppInfoProvider appInfo) {
    if (appInfo == null) {
      reportNull(0);
    }
    return appInfo;
  }

  /**
   * Returns the String from one static reflective call whose only argument is the key XORed with a
   * constant. A non-String result fails the cast with ClassCastException.
   */
  @Override
  protected String getSessionName(long obfuscationKey) {
    try {
      // The XOR with a fixed constant maps each caller key to a distinct argument value, and the
      // lookup itself uses the raw key.
      Object[] nameArgs = ReflectionBridge.args(obfuscationKey ^ 0x565341d2aed5L);
      Method nameGetter = ReflectionBridge.method(-3049746102206339167L, obfuscationKey);
      try {
        return (String) nameGetter.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Tries up to three sources for the name, each consulted only when the previous one gave null.
   * First, a value from a no-argument method on this, passed through a static converter; second, a
   * static fallback getter; third, a value from a method on the object held in a field of this,
   * passed through the same converter. Which steps run also depends on the control flags and on
   * the key's sign, as traced below.
   */
  public String getHostName(long obfuscationKey) {
    try {
      long convertKey = obfuscationKey ^ 0x3b2407b6152aL;
      long fallbackKey = obfuscationKey ^ 0x34a9f7bb25e1L;
      long ownerKey = obfuscationKey ^ 0x6bca84328e0cL;
      // Only whether this array is null matters here. A non-null array makes the first converted
      // value the result even when that value is null.
      int[] flags = ChainContext.controlFlags();
      Object[] sourceArgs = ReflectionBridge.noArgs();
      Method sourceGetter = ReflectionBridge.method(4354127816067393424L, obfuscationKey);
      Object source;
      try {
        // The receiver is this, so the first source reflects the current instance's state rather
        // than a static one.
        source = sourceGetter.invoke(this, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = ReflectionBridge.args(source, convertKey);
      Method converter = ReflectionBridge.method(4468558526772231940L, obfuscationKey);
      String hostName;
      int[] currentFlags;
      try {
        hostName = (String) converter.invoke(null, convertArgs);
        currentFlags = flags;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result;
      int[] checkedFlags;
      IllegalArgumentException failure;
      resolved:
      {
        fetched:
        {
          fallback:
          {
            IllegalArgumentException caught;
            try {
              // A negative key jumps straight to the final checks and skips the fallback getter.
              // Non-null flags also skip it and return the first converted value. Otherwise a
              // non-null first value is returned at once.
              result = hostName;
              checkedFlags = currentFlags;
              if (obfuscationKey < 0L) {
                break resolved;
              }
              if (checkedFlags != null) {
                break fetched;
              }
              if (result == null) {
                break fallback;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              }
              catch (IllegalArgumentException rethrown) {
                caught = rethrown;
                throw passThrough(caught);
              }
            }
            try {
              return hostName;
            }
            catch (IllegalArgumentException ex) {
              caught = ex;
            }
            throw passThrough(caught);
          }
          // Reached only with a non-negative key, null flags and a null first value. The fallback
          // getter's result replaces both hostName and result.
          Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
          Method fallbackGetter = ReflectionBridge.method(4548611137732333389L, obfuscationKey);
          try {
            hostName = (String) fallbackGetter.invoke(null, fallbackArgs);
            result = hostName;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          checkedFlags = currentFlags;
        }
        catch (IllegalArgumentException ex) {
          failure = ex;
          throw passThrough(failure);
        }
      }
      try {
        // With non-null flags, result is returned as it is. Otherwise a non-null value is returned
        // and a null one falls through to the field-held object; for example, a negative key with
        // null flags and a null first value ends up here and goes on to that third source.
        if (checkedFlags != null) {
          return result;
        }
        if (result != null) {
          return hostName;
        }
      }
      catch (IllegalArgumentException ex) {
        failure = ex;
        throw passThrough(failure);
      }
      // Last resort: the object in a field of this supplies a value, which is converted and
      // returned even if it is null.
      Object owner = ReflectionBridge.field(4485505818271727305L, obfuscationKey).get(this);
      Object[] ownerArgs = ReflectionBridge.args(ownerKey);
      Method ownerHostGetter = ReflectionBridge.method(4485538358860073332L, obfuscationKey);
      Object ownerHost;
      try {
        ownerHost = ownerHostGetter.invoke(owner, ownerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownerConvertArgs = ReflectionBridge.args(ownerHost, convertKey);
      // Same method id as the first converter, so both the first and the third source go through
      // one conversion before being returned.
      Method ownerConverter = ReflectionBridge.method(4468558526772231940L, obfuscationKey);
      try {
        result = (String) ownerConverter.invoke(null, ownerConvertArgs);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Finds a current TicketResponse, first from a static source and, when that gives null and the
   * flags are null, from a method on an object held in a field. With no response it returns
   * without doing anything. A static mode check then chooses between sending a fresh request and
   * simply applying the current response; both paths end in the same apply method on this. An
   * AssetException on the request path falls back to applying the current response.
   */
  @Override
  public void refreshTicket(long obfuscationKey) {
    try {
      long sourceKey = obfuscationKey ^ 0x67aaa133b592L;
      long responseKey = obfuscationKey ^ 0xd71b1f86e2eL;
      long ownerKey = obfuscationKey ^ 0x38c9d2ba1e7fL;
      long modeKey = obfuscationKey ^ 0x40aba3132bdbL;
      long pendingKey = obfuscationKey ^ 0x4d6d58d7b778L;
      long obtainPacked = obfuscationKey ^ 0x205b2d5d61e4L;
      long obtainKey = obtainPacked >>> 16;
      int obtainChar = (int) (obtainPacked << 48 >>> 48);
      long requestPacked = obfuscationKey ^ 0x37e84980be57L;
      long requestKey = requestPacked >>> 16;
      int requestChar = (int) (requestPacked << 48 >>> 48);
      long applyKey = obfuscationKey ^ 0x2b27d9ab022eL;
      int[] flags = ChainContext.controlFlags();
      Object[] sourceArgs = ReflectionBridge.args(sourceKey);
      Method sourceGetter = ReflectionBridge.method(-5806060512711844034L, obfuscationKey);
      Object source;
      try {
        // Static call whose result is passed to a second static getter that produces the response.
        source = sourceGetter.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] responseArgs = ReflectionBridge.args(source, responseKey);
      Method responseGetter = ReflectionBridge.method(-5847665228595733334L, obfuscationKey);
      TicketResponse response;
      int[] currentFlags;
      try {
        response = (TicketResponse) responseGetter.invoke(null, responseArgs);
        currentFlags = flags;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TicketResponse current;
      selected:
      {
        present:
        {
          try {
            if (false) {
              throw (AssetException) null;
            }
            current = response;
            // With non-null flags the static response is used even when it is null, which then
            // reaches the early return. With null flags, a non-null response is used and a null
            // one triggers the field-held lookup.
            if (currentFlags != null) {
              break selected;
            }
            if (current != null) {
              break present;
            }
          }
          catch (AssetException ex) {
            throw passThrough(ex);
          }
          // The field-held object's getter replaces response, and current is set from it right
          // after this block.
          Object owner = ReflectionBridge.field(-5887079075461189958L, obfuscationKey).get(this);
          Object[] ownerArgs = ReflectionBridge.args(ownerKey);
          Method ownerGetter = ReflectionBridge.method(-5887182881361045241L, obfuscationKey);
          try {
            response = (TicketResponse) ownerGetter.invoke(owner, ownerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = response;
      }
      // No response from either source means there is nothing to refresh, so the method returns
      // before the mode check.
      if (current == null) {
        return;
      }
      Object[] modeArgs = ReflectionBridge.args(modeKey);
      Method modeGetter = ReflectionBridge.method(-6034650946743337772L, obfuscationKey);
      boolean immediate;
      try {
        // The Boolean is unboxed, so a null return throws NullPointerException. True takes the
        // request path below; false skips to applying the current response at the end.
        immediate = (Boolean) modeGetter.invoke(null, modeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AssetException failure;
      if (immediate) {
        try {
          TicketResponse obtained;
          acquired:
          {
            RemoteTicketClient client;
            Object requestSource;
            build:
            {
              direct:
              {
                notPending:
                {
                  AssetException caught;
                  try {
                    client = this;
                    requestSource = currentFlags;
                    // With a key of zero or less, both the pending check and the request-building
                    // call are skipped. With non-null flags only the pending check is skipped.
                    if (obfuscationKey <= 0L) {
                      break build;
                    }
                    if (requestSource != null) {
                      break direct;
                    }
                    try {
                      // Normal path with a positive key and null flags: the object in a field of
                      // this is asked whether something is pending. When it is, the current
                      // response is applied as it is and no request is sent.
                      Object pendingOwner = ReflectionBridge.field(-5797368039579108571L, obfuscationKey)
                        .get(client);
                      Object[] pendingArgs = ReflectionBridge.args(pendingKey);
                      Method pendingCheck = ReflectionBridge.method(-6047367577909003619L, obfuscationKey);
                      boolean pending;
                      try {
                        pending = (Boolean) pendingCheck.invoke(pendingOwner, pendingArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (pending) {
                        obtained = response;
                        break acquired;
                      }
                      break notPending;
                    }
                    catch (AssetException ex) {
                      caught = ex;
                    }
                  }
                  catch (AssetException ex) {
                    try {
                      throw passThrough(ex);
                    }
                    catch (AssetException rethrown) {
                      caught = rethrown;
                    }
                  }
                  throw passThrough(caught);
                }
                client = this;
              }
              TicketResponse base = response;
              // The long and the char come from one packed key; for example, a packed value
              // 0x0000ABCD1234 yields the long 0xABCD and the char 0x1234. The call runs on the
              // current response and yields the source for the request.
              Object[] obtainArgs = ReflectionBridge.args(obtainKey, (char) obtainChar);
              Method obtainGetter = ReflectionBridge.method(-5786194301482805395L, obfuscationKey);
              try {
                requestSource = obtainGetter.invoke(base, obtainArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The request goes to a method on this with the unpacked key, the request source, a
            // null third argument and the char. The TicketResponse it returns is the one that gets
            // applied.
            Object[] requestArgs = ReflectionBridge.args(requestKey, requestSource, null, (char) requestChar);
            Method requester = ReflectionBridge.method(-5787042951782034329L, obfuscationKey);
            RemoteTicketClient target = client;
            try {
              obtained = (TicketResponse) requester.invoke(target, requestArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Applies the chosen response, either the freshly obtained one or the current one when
          // something was pending, and returns.
          Object[] applyArgs = ReflectionBridge.args(obtained, applyKey);
          Method applier = ReflectionBridge.method(-6047489601860360889L, obfuscationKey);
          try {
            applier.invoke(this, applyArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (AssetException ex) {
          try {
            // An AssetException from the pending check, the request or the apply lands here, and
            // the current response is applied instead. With a negative key or null flags the
            // method then returns; otherwise it continues to the final apply below with the same
            // response.
            Object[] retryArgs = ReflectionBridge.args(response, applyKey);
            Method retryApplier = ReflectionBridge.method(-6047489601860360889L, obfuscationKey);
            try {
              retryApplier.invoke(this, retryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (obfuscationKey < 0L || currentFlags == null) {
              return;
            }
          }
          catch (AssetException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
      }
      // Reached when the mode check was false, or after the AssetException fallback with a
      // non-negative key and non-null flags. An AssetException from this apply is rethrown
      // unchanged.
      try {
        Object[] fallbackArgs = ReflectionBridge.args(response, applyKey);
        Method fallbackApplier = ReflectionBridge.method(-6047489601860360889L, obfuscationKey);
        try {
          fallbackApplier.invoke(this, fallbackArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (AssetException ex) {
        failure = ex;
      }
      throw passThrough(failure);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Reads two strings from the current ticket, stores them on this and runs two more state
   * updates, then notifies and fires listeners with the first string. In the usual case (positive
   * key, positive eventKey, null flags) a missing ticket leaves both strings null, and a null
   * first string ends the method after the updates without notifying anyone. With non-null flags,
   * the notify step is skipped and the fire target comes straight from the field-held object.
   */
  @Override
  public void notifyListeners(long obfuscationKey, char eventKey) {
    try {
      // Packs the key into the upper bits and eventKey into the low 16: a key of 0x1234 with
      // eventKey 0x0042 gives 0x12340042. Every derived key and every lookup below uses this
      // packed value rather than the raw argument.
      long key = obfuscationKey << 16 | (long) eventKey << 48 >>> 48;
      long firstPacked = key ^ 0x31a91426a865L;
      long firstKey = firstPacked >>> 16;
      int firstChar = (int) (firstPacked << 48 >>> 48);
      long secondKey = key ^ 0x3ba69fed1cf0L;
      long storeKey = key ^ 0xaa78e8a4142L;
      long resetKey = key ^ 0x337a89839196L;
      long clearKey = key ^ 0x3ad5e0d0cbafL;
      long notifyPacked = key ^ 0x61d861ec5d89L;
      long notifyKey = notifyPacked >>> 16;
      int notifyChar = (int) (notifyPacked << 48 >>> 48);
      long listenersKey = key ^ 0x5642af533b60L;
      long fireKey = key ^ 0x19a1d0ec0f18L;
      int[] flags = ChainContext.controlFlags();
      Object[] ticketArgs = ReflectionBridge.noArgs();
      Method ticketGetter = ReflectionBridge.method(7322495500767952482L, key);
      TicketResponse ticket;
      int[] currentFlags;
      String firstValue;
      String secondValue;
      try {
        // Fetched from a no-argument method on this. The two strings start as null, so they stay
        // null when the ticket is missing.
        ticket = (TicketResponse) ticketGetter.invoke(this, ticketArgs);
        currentFlags = flags;
        firstValue = null;
        secondValue = null;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      extracted:
      {
        Object value;
        InvocationTargetException invocationFailure;
        resolved:
        {
          try {
            value = ticket;
            // A key of zero or less skips both the null check and the first getter, and the ticket
            // object itself is then cast to String.
            if (obfuscationKey <= 0L) {
              break resolved;
            }
            // With null flags, a null ticket skips both reads; with non-null flags the reads run
            // without that check.
            if (currentFlags == null) {
              if (value == null) {
                break extracted;
              }
              value = ticket;
            }
          }
          catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          // The first string comes from a method on the ticket called with the unpacked long and
          // char; the second comes from another method that takes a plain derived key.
          Object[] firstArgs = ReflectionBridge.args(firstKey, (char) firstChar);
          Method firstGetter = ReflectionBridge.method(7364052804035518188L, key);
          Object holder = value;
          try {
            value = firstGetter.invoke(holder, firstArgs);
          }
          catch (InvocationTargetException ex) {
            invocationFailure = ex;
            throw invocationFailure.getTargetException();
          }
        }
        String text;
        try {
          // InvocationTargetException is checked, and Java allows catching it only where the try
          // can throw it. This never-taken throw supplies that for the catch below.
          if (false) {
            throw (InvocationTargetException) null;
          }
          text = (String) value;
        }
        catch (InvocationTargetException ex) {
          invocationFailure = ex;
          throw invocationFailure.getTargetException();
        }
        firstValue = text;
        Object[] secondArgs = ReflectionBridge.args(secondKey);
        Method secondGetter = ReflectionBridge.method(7364012540355640549L, key);
        try {
          secondValue = (String) secondGetter.invoke(ticket, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object target;
      notified:
      {
        refresh:
        {
          IllegalArgumentException failure;
          try {
            // Stores both strings on this in one call, even when both are null, before the reset
            // and clear steps run.
            Object[] storeArgs = ReflectionBridge.args(firstValue, secondValue, storeKey);
            Method store = ReflectionBridge.method(7489891355958617461L, key);
            try {
              store.invoke(this, storeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionBridge.args(resetKey);
            Method reset = ReflectionBridge.method(7352219528568331089L, key);
            try {
              reset.invoke(this, resetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The clear step is called with a null first argument. The three updates run in this
            // order before any notification.
            Object[] clearArgs = ReflectionBridge.args(null, clearKey);
            Method clear = ReflectionBridge.method(7318931919738334406L, key);
            try {
              clear.invoke(this, clearArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            target = currentFlags;
            // eventKey is a char, so <= '\0' means exactly zero. Zero skips both the notify call
            // and the target lookup and goes straight to fire.
            if (eventKey <= '\0') {
              break notified;
            }
            if (target != null) {
              break refresh;
            }
            // Reached with null flags. A null first string ends the method here, so listeners are
            // not told about a missing value.
            if (firstValue == null) {
              return;
            }
          }
          catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            // Notifies the object in a field of this with a long and a char unpacked from one
            // derived key, then moves on to fetch the fire target.
            Object listeners = ReflectionBridge.field(7479904175522572091L, key).get(this);
            Object[] notifyArgs = ReflectionBridge.args(notifyKey, (char) notifyChar);
            Method notifier = ReflectionBridge.method(7398932917638346385L, key);
            try {
              notifier.invoke(listeners, notifyArgs);
              break refresh;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        // The fire target comes from a getter on the object held in another field of this.
        Object sourceOwner = ReflectionBridge.field(7352844964974621348L, key).get(this);
        Object[] listenersArgs = ReflectionBridge.args(listenersKey);
        Method listenersGetter = ReflectionBridge.method(7347421553003579064L, key);
        try {
          target = listenersGetter.invoke(sourceOwner, listenersArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Fires with the first string and a derived key. The second string is only stored on this
      // and is not passed on here.
      Object[] fireArgs = ReflectionBridge.args(firstValue, fireKey);
      Method fire = ReflectionBridge.method(7489789101383550056L, key);
      Object fireTarget = target;
      try {
        fire.invoke(fireTarget, fireArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Hands candidate to a method on the object held in a field of this, together with a key derived
   * from the packed key. Whatever that call throws, checked or not, leaves unchanged through
   * rethrow$, which is how the declared SendException can reach the caller.
   */
  @Override
  public void sendRequest(long obfuscationKey, Candidate candidate, char eventKey) throws SendException {
    try {
      // Same packing as notifyListeners: the key fills the upper bits and eventKey the low 16, and
      // the field lookup uses the packed value.
      long key = obfuscationKey << 16 | (long) eventKey << 48 >>> 48;
      long sendKey = key ^ 0x77a4b7484700L;
      Object sender = ReflectionBridge.field(8231709540761727690L, key).get(this);
      Object[] sendArgs = ReflectionBridge.args(sendKey, candidate);
      Method sendMethod = ReflectionBridge.method(8313382556582468585L, key);
      try {
        sendMethod.invoke(sender, sendArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Checks the ticket's host and returns a fixed Ticket constant when the ticket is not enabled;
   * otherwise it sends a prolong request through the ticket service with a fresh handler and a
   * ProlongListener. On the expected code it logs the response, copies a payload into
   * ticketResponse, registers ticketResponse and returns one constant; other codes map to
   * constants through the listener, the handler and a second code check. EntityTable or
   * EvaluationException returns another constant, and any other Throwable is logged at info and
   * mapped to a constant. Before each return, a null result triggers a reflective reporter with a
   * branch index.
   */
  @Override
  @NotNull
  protected Ticket prolongTicket(TicketResponse ticketResponse, long obfuscationKey) {
    try {
      long hostPacked = obfuscationKey ^ 0x36d8c82f5262L;
      long hostKey = hostPacked >>> 16;
      int hostChar = (int) (hostPacked << 48 >>> 48);
      long checkKey = obfuscationKey ^ 0x42d2cb807b2eL;
      long enabledKey = obfuscationKey ^ 0x534e7c24c6c4L;
      long listenerKey = obfuscationKey ^ 0x34dd9dd89355L;
      long serviceKey = obfuscationKey ^ 0x5133735ac167L;
      long prolongKey = obfuscationKey ^ 0x2e9e98b8a983L;
      long messageKey = obfuscationKey ^ 0x1c82c322b6e3L;
      long logPacked = obfuscationKey ^ 0x6d4553b5b362L;
      long logKey = logPacked >>> 16;
      int logChar = (int) (logPacked << 48 >>> 48);
      long updatePacked = obfuscationKey ^ 0x5d397e40d914L;
      long updateKey = updatePacked >>> 16;
      int updateChar = (int) (updatePacked << 48 >>> 48);
      long describeKey = obfuscationKey ^ 0x3cd743e4e6f7L;
      int[] flags = ChainContext.controlFlags();
      Object[] hostArgs = ReflectionBridge.args(hostKey, (char) hostChar);
      Method hostGetter = ReflectionBridge.method(-7190743976401935125L, obfuscationKey);
      String hostName;
      int[] currentFlags;
      try {
        // Read from ticketResponse with an unpacked long and char. The same host string feeds the
        // check, the listener, the prolong request and the error message.
        hostName = (String) hostGetter.invoke(ticketResponse, hostArgs);
        currentFlags = flags;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Ticket disabledResult;
      disabled:
      {
        Ticket acceptedResult;
        accepted:
        {
          Ticket codeResult;
          coded:
          {
            Ticket prolongedResult;
            try {
              // Static check on the host. Whatever it throws is handled by the catch clauses
              // below, so a rejected host ends in one of their results.
              Object[] checkArgs = ReflectionBridge.args(hostName, checkKey);
              Method checker = ReflectionBridge.method(-7201530417719412387L, obfuscationKey);
              try {
                checker.invoke(null, checkArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] enabledArgs = ReflectionBridge.args(enabledKey);
              Method enabledGetter = ReflectionBridge.method(-6928097920325838832L, obfuscationKey);
              boolean enabled;
              try {
                enabled = (Boolean) enabledGetter.invoke(ticketResponse, enabledArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A disabled ticket returns at once the constant held in a static field, with no
              // request sent. The same field supplies the result for unexpected codes further
              // down.
              if (!enabled) {
                disabledResult = (Ticket) ReflectionBridge.field(-7127660350318908658L, obfuscationKey).get(null);
                break disabled;
              }
              Object[] handlerArgs = ReflectionBridge.noArgs();
              // A new handler is obtained on each call and shared by the prolong request and the
              // acceptance check below.
              Method handlerFactory = ReflectionBridge.method(-7076560746919432349L, obfuscationKey);
              ResponseHandler handler;
              try {
                handler = (ResponseHandler) handlerFactory.invoke(null, handlerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ResponseHandler activeHandler = handler;
              // The listener gets this, the host, a derived key and ticketResponse. After the
              // request, one of its boolean fields decides whether the handler is asked to accept
              // the response.
              ProlongListener listener = new ProlongListener(this, hostName, listenerKey, ticketResponse);
              Object service = ReflectionBridge.field(-7201947430301136733L, obfuscationKey).get(this);
              Object[] serviceArgs = ReflectionBridge.args(serviceKey);
              Method serviceGetter = ReflectionBridge.method(-6921945178549109569L, obfuscationKey);
              Object ticketService;
              try {
                ticketService = serviceGetter.invoke(service, serviceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The service is the result of a getter on the object in a field of this. The
              // prolong call takes host, key, listener and handler, and its result must be a
              // ProlongTicketResponse or the cast below throws.
              Object[] prolongArgs = ReflectionBridge.args(hostName, prolongKey, listener, activeHandler);
              Method prolongMethod = ReflectionBridge.method(-7076301493692887461L, obfuscationKey);
              Object rawResponse;
              try {
                rawResponse = prolongMethod.invoke(ticketService, prolongArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) rawResponse;
              Object current;
              InvocationTargetException invocationFailure;
              extracted:
              {
                direct:
                {
                  codeCheck:
                  {
                    notAccepted:
                    {
                      boolean acceptable;
                      decided:
                      {
                        EntityTable thirdCaught;
                        secondFailure:
                        {
                          EntityTable secondCaught;
                          firstFailure:
                          {
                            EntityTable firstCaught;
                            try {
                              current = response;
                              // With a positive key and null flags, the response code picks the
                              // path; the other cases skip the code checks and go to the text
                              // getter.
                              if (obfuscationKey <= 0L) {
                                break extracted;
                              }
                              if (currentFlags != null) {
                                break direct;
                              }
                              try {
                                // Any code other than the expected one enters the acceptance
                                // branch. If the listener's boolean field is true, the handler
                                // decides, given the response and null; if it is false, or the
                                // handler says no, the code is checked again below.
                                if (((ProlongTicketResponse) current).getResponseCode()
                                    != (ResponseCode) ReflectionBridge.field(-6938744852787669253L, obfuscationKey).get(null)) {
                                  try {
                                    acceptable = ReflectionBridge.field(-7076407137735915102L, obfuscationKey)
                                      .getBoolean(listener);
                                    if (currentFlags == null) {
                                      try {
                                        if (acceptable) {
                                          Object[] acceptArgs = ReflectionBridge.args(response, null);
                                          Method acceptCheck = ReflectionBridge.method(-6944544201414161625L, obfuscationKey);
                                          try {
                                            acceptable = (Boolean) acceptCheck.invoke(activeHandler, acceptArgs);
                                            break decided;
                                          }
                                          catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                        }
                                        break notAccepted;
                                      }
                                      catch (EntityTable ex) {
                                        thirdCaught = ex;
                                        break secondFailure;
                                      }
                                    }
                                    break decided;
                                  }
                                  catch (EntityTable ex) {
                                    secondCaught = ex;
                                    break firstFailure;
                                  }
                                }
                                break codeCheck;
                              }
                              catch (EntityTable ex) {
                                firstCaught = ex;
                              }
                            }
                            catch (EntityTable ex) {
                              try {
                                throw passThrough(ex);
                              }
                              catch (EntityTable rethrown) {
                                firstCaught = rethrown;
                              }
                            }
                            try {
                              throw passThrough(firstCaught);
                            }
                            catch (EntityTable ex) {
                              secondCaught = ex;
                            }
                          }
                          try {
                            throw passThrough(secondCaught);
                          }
                          catch (EntityTable ex) {
                            thirdCaught = ex;
                          }
                        }
                        throw passThrough(thirdCaught);
                      }
                      // An accepted response returns the constant from the same field that serves
                      // the second code check and the unexpected-error fallback.
                      if (acceptable) {
                        acceptedResult = (Ticket) ReflectionBridge.field(-7127762940712591584L, obfuscationKey).get(null);
                        break accepted;
                      }
                    }
                    Object responseCode;
                    codeSelected:
                    {
                      try {
                        if (false) {
                          throw (EntityTable) null;
                        }
                        responseCode = response.getResponseCode();
                        if (obfuscationKey < 0L) {
                          break codeSelected;
                        }
                        // A code equal to a second static code returns the accepted constant; any
                        // other code returns the same constant as a disabled ticket.
                        if (responseCode
                            == (ResponseCode) ReflectionBridge.field(-7148446063883496382L, obfuscationKey).get(null)) {
                          codeResult = (Ticket) ReflectionBridge.field(-7127762940712591584L, obfuscationKey).get(null);
                          break coded;
                        }
                      }
                      catch (EntityTable ex) {
                        throw passThrough(ex);
                      }
                      responseCode = ReflectionBridge.field(-7127660350318908658L, obfuscationKey).get(null);
                    }
                    codeResult = (Ticket) responseCode;
                    break coded;
                  }
                  current = response;
                }
                Object[] textArgs = ReflectionBridge.noArgs();
                Method textGetter = ReflectionBridge.method(-6917988539253328642L, obfuscationKey);
                Object textSource = current;
                try {
                  current = textGetter.invoke(textSource, textArgs);
                }
                catch (InvocationTargetException ex) {
                  invocationFailure = ex;
                  throw invocationFailure.getTargetException();
                }
              }
              String text;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                text = (String) current;
              }
              catch (InvocationTargetException ex) {
                invocationFailure = ex;
                throw invocationFailure.getTargetException();
              }
              String description;
              String safeText;
              try {
                Object[] messageArgs = ReflectionBridge.args(messageKey, response);
                Method messageGetter = ReflectionBridge.method(-6918060028137374398L, obfuscationKey);
                try {
                  description = (String) messageGetter.invoke(null, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                safeText = text;
                if (currentFlags == null) {
                  // With null flags, a null text becomes "", so the logged text is not null on
                  // that path.
                  safeText = safeText == null ? "" : text;
                }
              }
              catch (EntityTable ex) {
                throw passThrough(ex);
              }
              // One MessageFlag from a static field tags the entry. The log call takes the
              // unpacked long and char, the description built from the response, and the text.
              MessageFlag[] categories = {(MessageFlag) ReflectionBridge.field(-7092671586010087464L, obfuscationKey).get(null)};
              String displayText = safeText;
              Object[] logArgs = ReflectionBridge.args(logKey, (char) logChar, description, displayText, categories);
              Method logMethod = ReflectionBridge.method(-6917618755868751027L, obfuscationKey);
              try {
                logMethod.invoke(null, logArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] payloadArgs = ReflectionBridge.noArgs();
              Method payloadGetter = ReflectionBridge.method(-7076710891605673770L, obfuscationKey);
              Object payload;
              try {
                payload = payloadGetter.invoke(response, payloadArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Copies a payload read from the prolong response into ticketResponse through a
              // method that takes an unpacked long and char.
              Object[] updateArgs = ReflectionBridge.args(updateKey, (char) updateChar, payload);
              Method updater = ReflectionBridge.method(-7076835912665057633L, obfuscationKey);
              try {
                updater.invoke(ticketResponse, updateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object registryOwner = ReflectionBridge.field(-7201837337921614849L, obfuscationKey).get(this);
              Object[] registryArgs = ReflectionBridge.noArgs();
              Method registryGetter = ReflectionBridge.method(-6948302988852996131L, obfuscationKey);
              Object registry;
              try {
                registry = registryGetter.invoke(registryOwner, registryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Registers ticketResponse, not the prolong response, with the registry fetched from
              // the object in a field of this. The success constant is read only after this step.
              Object[] registerArgs = ReflectionBridge.args(ticketResponse);
              Method registrar = ReflectionBridge.method(-6945324572794617643L, obfuscationKey);
              try {
                registrar.invoke(registry, registerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              prolongedResult = (Ticket) ReflectionBridge.field(-7127530451442988874L, obfuscationKey).get(null);
            }
            catch (EntityTable | EvaluationException ex) {
              try {
                // EntityTable or EvaluationException from any step above returns the constant from
                // this field. When that constant is null and the key is positive, the reporter
                // first runs with index 5.
                Ticket failedResult = (Ticket) ReflectionBridge.field(-7127649026334150940L, obfuscationKey).get(null);
                if (obfuscationKey > 0L && failedResult == null) {
                  Object[] reportArgs = ReflectionBridge.args(5);
                  Method reporter = ReflectionBridge.method(-7076462675884950321L, obfuscationKey);
                  try {
                    reporter.invoke(null, reportArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                return failedResult;
              }
              catch (EntityTable rethrown) {
                throw passThrough(rethrown);
              }
            }
            catch (Throwable error) {
              // Builds the info message from decoded fixed text, the ticket's description, the
              // host and the error's class name, followed by its message when there is one.
              StringBuilder builder = new StringBuilder();
              StringBuilder head = builder.append(decodeString(-624548550 + -(char) -28671,
                                                               -624548550 + -(char) -28455, (int) obfuscationKey));
              Object[] describeArgs = ReflectionBridge.args(describeKey);
              Method describer = ReflectionBridge.method(-7190774080471922974L, obfuscationKey);
              String ticketText;
              try {
                ticketText = (String) describer.invoke(ticketResponse, describeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              head.append(ticketText).append(decodeString(-624548550 + -(char) -28670, -624548550 - 23326, (int) obfuscationKey))
                .append(hostName)
                .append(decodeString(-624548550 + -(char) -28673, 624548550 + (char) -25126, (int) obfuscationKey));
              builder.append(error.getClass().getName());
              String message = error.getMessage();
              Object outcome;
              EntityTable caughtFailure;
              logged:
              {
                skipLog:
                {
                  Object loggerRef;
                  loggerReady:
                  {
                    messageAdded:
                    {
                      EntityTable failure;
                      try {
                        if (false) {
                          throw (EntityTable) null;
                        }
                        // With non-null flags nothing is logged. With null flags, the message part
                        // is appended only when the error message is non-null, and the builder
                        // then goes to the Logger from a static field at info level.
                        outcome = currentFlags;
                        if (obfuscationKey <= 0L) {
                          break logged;
                        }
                        if (outcome != null) {
                          break skipLog;
                        }
                        loggerRef = message;
                        if (obfuscationKey < 0L) {
                          break loggerReady;
                        }
                        if (loggerRef == null) {
                          break messageAdded;
                        }
                      }
                      catch (EntityTable ex) {
                        try {
                          throw passThrough(ex);
                        }
                        catch (EntityTable rethrown) {
                          failure = rethrown;
                          throw passThrough(failure);
                        }
                      }
                      try {
                        if (false) {
                          throw (EntityTable) null;
                        }
                        builder.append(decodeString(-624548550 + -(char) -28672, -624548550 - 19158,
                                                    (int) obfuscationKey)).append(message);
                        break messageAdded;
                      }
                      catch (EntityTable ex) {
                        failure = ex;
                      }
                      throw passThrough(failure);
                    }
                    loggerRef = ReflectionBridge.field(-7203344999718184203L, obfuscationKey).get(null);
                  }
                  ((Logger) loggerRef).info(builder.toString());
                }
                try {
                  if (false) {
                    throw (EntityTable) null;
                  }
                  // The unexpected-error result reuses the accepted constant, so the returned
                  // value is the same for these two cases.
                  outcome = ReflectionBridge.field(-7127762940712591584L, obfuscationKey).get(null);
                }
                catch (EntityTable ex) {
                  caughtFailure = ex;
                  throw passThrough(caughtFailure);
                }
              }
              try {
                Ticket fallbackResult = (Ticket) outcome;
                if (obfuscationKey >= 0L && fallbackResult == null) {
                  Object[] reportArgs = ReflectionBridge.args(6);
                  Method reporter = ReflectionBridge.method(-7076462675884950321L, obfuscationKey);
                  try {
                    reporter.invoke(null, reportArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                return fallbackResult;
              }
              catch (EntityTable ex) {
                caughtFailure = ex;
              }
              throw passThrough(caughtFailure);
            }
            // Each return path reports a null result with its own index: 1 disabled, 2 accepted, 3
            // code-based, 4 prolonged here, 5 failed, 6 unexpected error. The guard uses >= 0
            // except for indices 1 and 5, which need a positive key.
            if (obfuscationKey >= 0L && prolongedResult == null) {
              Object[] reportArgs = ReflectionBridge.args(4);
              Method reporter = ReflectionBridge.method(-7076462675884950321L, obfuscationKey);
              try {
                reporter.invoke(null, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return prolongedResult;
          }
          try {
            if (obfuscationKey >= 0L && codeResult == null) {
              Object[] reportArgs = ReflectionBridge.args(3);
              Method reporter = ReflectionBridge.method(-7076462675884950321L, obfuscationKey);
              try {
                reporter.invoke(null, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return codeResult;
          }
          catch (EntityTable ex) {
            throw passThrough(ex);
          }
        }
        if (obfuscationKey >= 0L && acceptedResult == null) {
          Object[] reportArgs = ReflectionBridge.args(2);
          Method reporter = ReflectionBridge.method(-7076462675884950321L, obfuscationKey);
          try {
            reporter.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return acceptedResult;
      }
      if (obfuscationKey > 0L && disabledResult == null) {
        Object[] reportArgs = ReflectionBridge.args(1);
        Method reporter = ReflectionBridge.method(-7076462675884950321L, obfuscationKey);
        try {
          reporter.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return disabledResult;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns false without a network call when host or ticket is null or the ticket is empty.
   * Otherwise it sends a release request to host through the ticket service, using a callback and
   * a timeout object built from 1000L, and returns true only when the ReleaseTicketResponse code
   * equals a static field's code. A failed call or comparison is logged at info with the ticket,
   * host and exception message and yields false.
   */
  @Override
  protected boolean isTicketReleased(String host, String ticket, long obfuscationKey) {
    try {
      long serviceKey = obfuscationKey ^ 0x5ce521d97a22L;
      long releaseKey = obfuscationKey ^ 0x2348ca3b12c6L;
      int[] flags = ChainContext.controlFlags();
      Throwable failure;
      failed:
      {
        rejected:
        {
          Object value;
          try {
            value = host;
            // With null flags, a null host returns false at once; value then holds the ticket for
            // the checks below.
            if (flags == null) {
              if (value == null) {
                break rejected;
              }
              value = ticket;
            }
          }
          catch (Throwable ex) {
            throw passThrough(ex);
          }
          Throwable caught;
          rethrow:
          {
            int[] currentFlags;
            checked:
            {
              try {
                currentFlags = flags;
                // A key of zero or less skips the null-ticket check. With a positive key and null
                // flags, a null ticket returns false.
                if (obfuscationKey <= 0L) {
                  break checked;
                }
                if (currentFlags == null) {
                  if (value == null) {
                    break rejected;
                  }
                  value = ticket;
                }
              }
              catch (Throwable ex) {
                throw passThrough(ex);
              }
              try {
                currentFlags = flags;
              }
              catch (Throwable ex) {
                caught = ex;
                break rethrow;
              }
            }
            Throwable error;
            logged:
            {
              released:
              {
                try {
                  if (currentFlags != null) {
                    break released;
                  }
                  try {
                    // An empty ticket string also returns false without calling the service.
                    if (((String) value).isEmpty()) {
                      break rejected;
                    }
                  }
                  catch (Throwable ex) {
                    failure = ex;
                    break failed;
                  }
                }
                catch (Throwable ex) {
                  caught = ex;
                  break rethrow;
                }
                try {
                  Object owner = ReflectionBridge.field(2830660999309079526L, obfuscationKey).get(this);
                  Object[] serviceArgs = ReflectionBridge.args(serviceKey);
                  Method serviceGetter = ReflectionBridge.method(2645093331660015610L, obfuscationKey);
                  Object ticketService;
                  try {
                    ticketService = serviceGetter.invoke(owner, serviceArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Called by the service with a map. It fetches a session object from this, using
                  // a long and char unpacked from a fixed constant, and issues a static release
                  // call with host, ticket, session, a key and that map. innerKey is fixed, so
                  // these lookups do not depend on the caller's key.
                  RequestFunction request = (map, option) -> {
                    long innerKey = 4093202446687L;
                    long sessionPacked = innerKey ^ 0x40c67915d92cL;
                    long sessionKey = sessionPacked >>> 16;
                    int sessionChar = (int) (sessionPacked << 48 >>> 48);
                    long callKey = innerKey ^ 0x542418246a78L;
                    Object[] sessionArgs = ReflectionBridge.args(sessionKey, (char) sessionChar);
                    Method sessionGetter = ReflectionBridge.method(-4937462047463416511L, innerKey);
                    Object session;
                    try {
                      session = sessionGetter.invoke(this, sessionArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] releaseArgs = ReflectionBridge.args(host, ticket, session, callKey, map);
                    Method releaser = ReflectionBridge.method(-4991182486839728270L, innerKey);
                    try {
                      return (ReleaseTicketResponse) releaser.invoke(null, releaseArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  };
                  // The timeout object is built by a static factory from the literal 1000L.
                  Object[] timeoutArgs = ReflectionBridge.args(1000L);
                  Method timeoutFactory = ReflectionBridge.method(2788485356061816977L, obfuscationKey);
                  Object timeout;
                  try {
                    timeout = timeoutFactory.invoke(null, timeoutArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The call takes host, a derived key, the callback and the timeout. Any
                  // Throwable from it is caught below and logged rather than thrown.
                  Object[] callArgs = ReflectionBridge.args(host, releaseKey, request, timeout);
                  Method caller = ReflectionBridge.method(2778404993007170846L, obfuscationKey);
                  try {
                    value = caller.invoke(ticketService, callArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable ex) {
                  error = ex;
                  break logged;
                }
              }
              try {
                ReleaseTicketResponse response = (ReleaseTicketResponse) value;
                try {
                  // Compares by identity with the ResponseCode in a static field. The cast above
                  // throws ClassCastException if the service returned another type, and that is
                  // logged like any other failure.
                  return response.getResponseCode()
                         == (ResponseCode) ReflectionBridge.field(2662099652568346046L, obfuscationKey).get(null);
                }
                catch (Throwable ex) {
                  throw passThrough(ex);
                }
              }
              catch (Throwable ex) {
                error = ex;
              }
            }
            // The log line joins decoded fixed text with the ticket, the host and the exception
            // message, which may be null.
            Logger logger = (Logger) ReflectionBridge.field(2832093691487035824L, obfuscationKey).get(null);
            String message = error.getMessage();
            logger.info(decodeString(-2008647750 - 18754, 2008647750 + 1160, (int) obfuscationKey) + ticket
                        + decodeString(-2008647750 - 18753, 2008647750 + 23341, (int) obfuscationKey) + host
                        + decodeString(-2008647750 - 18747, -2008647750 - 5785, (int) obfuscationKey) + message);
            return false;
          }
          try {
            throw passThrough(caught);
          }
          catch (Throwable ex) {
            failure = ex;
            break failed;
          }
        }
        try {
          return false;
        }
        catch (Throwable ex) {
          failure = ex;
        }
      }
      throw passThrough(failure);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Checks host with a static validator, then pings it through the ticket service with the same
   * callback-and-timeout shape as isTicketReleased. It returns true only when the PingResponse
   * code equals a static field's code. Every Throwable, including a rejected host or a failed
   * cast, ends in false, so this method never throws.
   */
  public boolean pingServer(long obfuscationKey, String host) {
    long checkKey = obfuscationKey ^ 0x6cd4c8ee979aL;
    long serviceKey = obfuscationKey ^ 0x7f3570342dd3L;
    long pingKey = obfuscationKey ^ 0x989bd64537L;
    try {
      try {
        // The validator runs inside the try, so a rejected host becomes false instead of an
        // exception.
        Object[] checkArgs = ReflectionBridge.args(host, checkKey);
        Method checker = ReflectionBridge.method(8123130589173192169L, obfuscationKey);
        try {
          checker.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object owner = ReflectionBridge.field(8122704814820025367L, obfuscationKey).get(this);
        Object[] serviceArgs = ReflectionBridge.args(serviceKey);
        Method serviceGetter = ReflectionBridge.method(8305870878490808331L, obfuscationKey);
        Object ticketService;
        try {
          ticketService = serviceGetter.invoke(owner, serviceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Called by the service with a map. It fetches a session from this using a fixed inner key
        // and sends a static ping with host, a key, the session and the map.
        RequestFunction request = (map, option) -> {
          long innerKey = 119529246563537L;
          long sessionPacked = innerKey ^ 0x2fc96ebd7ca2L;
          long sessionKey = sessionPacked >>> 16;
          int sessionChar = (int) (sessionPacked << 48 >>> 48);
          long callKey = innerKey ^ 0x2e29ca73e274L;
          Object[] sessionArgs = ReflectionBridge.args(sessionKey, (char) sessionChar);
          Method sessionGetter = ReflectionBridge.method(2230675319555160271L, innerKey);
          Object session;
          try {
            session = sessionGetter.invoke(this, sessionArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] pingArgs = ReflectionBridge.args(host, callKey, session, map);
          Method pinger = ReflectionBridge.method(2248975221596321574L, innerKey);
          try {
            return (PingResponse) pinger.invoke(null, pingArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        };
        Object[] timeoutArgs = ReflectionBridge.args(1000L);
        Method timeoutFactory = ReflectionBridge.method(8161529093676609376L, obfuscationKey);
        Object timeout;
        try {
          timeout = timeoutFactory.invoke(null, timeoutArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionBridge.args(host, pingKey, request, timeout);
        Method caller = ReflectionBridge.method(8178470190446568175L, obfuscationKey);
        Object reply;
        try {
          reply = caller.invoke(ticketService, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Identity comparison. A null reply throws NullPointerException here, which the outer
        // catch turns into false.
        return ((PingResponse) reply).getResponseCode()
               == (ResponseCode) ReflectionBridge.field(8286779821995571791L, obfuscationKey).get(null);
      }
      catch (Throwable ex) {
        throw passThrough(ex);
      }
    }
    catch (Throwable ex) {
      return false;
    }
  }

  /**
   * Validates the host, sends an obtain request through the ticket service, and turns the
   * ObtainTicketResponse into either a new registered TicketResponse or an exception. The success
   * code creates the ticket from four response values, logs the response and registers the ticket.
   * A second code with three non-null details becomes a TicketConflictException, which the catch
   * below follows up through a dispatcher; anything else becomes a TicketRequestException. The
   * catch clauses turn protocol, not-found, EntityTable, IOException and other failures into
   * TicketFailureException or TicketTimeoutException.
   */
  @Override
  @NotNull
  protected TicketResponse obtainTicket(String hostName, long obfuscationKey, Consumer errorConsumer)
    throws TicketRequestException, TicketConflictException, TicketFailureException, TicketTimeoutException {
    try {
      long checkKey = obfuscationKey ^ 0x3c0b2760fd8bL;
      long serviceKey = obfuscationKey ^ 0x2fea9fba47c2L;
      long obtainKey = obfuscationKey ^ 0x504774582f26L;
      long messageKey = obfuscationKey ^ 0x625b2fc23046L;
      long logPacked = obfuscationKey ^ 0x139cbf5535c7L;
      long logKey = logPacked >>> 16;
      int logChar = (int) (logPacked << 48 >>> 48);
      long createKey = obfuscationKey ^ 0x7c60f12c34d1L;
      long conflictHostKey = obfuscationKey ^ 0x12324eec3b5eL;
      long conflictSecondKey = obfuscationKey ^ 0x70771800165L;
      long conflictThirdKey = obfuscationKey ^ 0x644f094c2191L;
      long dispatchKey = obfuscationKey ^ 0x248b03653de0L;
      long resultKey = obfuscationKey ^ 0x4ceaaff33fa5L;
      long statePacked = obfuscationKey ^ 0x49655cc70c9aL;
      long stateKey = statePacked >>> 16;
      int stateChar = (int) (statePacked << 48 >>> 48);
      long conflictFlagKey = obfuscationKey ^ 0x670410606d3eL;
      long responderKey = obfuscationKey ^ 0x524ea2efe1b9L;
      long hintPacked = obfuscationKey ^ 0x75db811240b4L;
      long hintKey = hintPacked >>> 16;
      int hintChar = (int) (hintPacked << 48 >>> 48);
      long hintTextKey = obfuscationKey ^ 0x6647a6d008aL;
      long formatKey = obfuscationKey ^ 0x652d54edff7bL;
      // Read once; the main path and the conflict and not-found handlers all test it.
      int[] flags = ChainContext.controlFlags();
      TicketResponse ticket;
      obtained:
      {
        try {
          // The host check runs inside the try, so whatever it throws goes through the same catch
          // translation as the request itself.
          Object[] checkArgs = ReflectionBridge.args(hostName, checkKey);
          Method checker = ReflectionBridge.method(1921481113290244088L, obfuscationKey);
          try {
            checker.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object owner = ReflectionBridge.field(1921053667155086854L, obfuscationKey).get(this);
          Object[] serviceArgs = ReflectionBridge.args(serviceKey);
          Method serviceGetter = ReflectionBridge.method(1825419449293519386L, obfuscationKey);
          Object ticketService;
          try {
            ticketService = serviceGetter.invoke(owner, serviceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Callback the service calls with a map. It reads version info and an int protocol from
          // this, plus an int field of this, and makes a static obtain call with host, those
          // values, false and the map; the result pairs the response with whether a map was given.
          Object[] obtainArgs = ReflectionBridge.args(hostName, obtainKey, (RequestFunction<ResponseResult>) (map, option) -> {
            long innerKey = 86963441315629L;
            long versionPacked = innerKey ^ 0xc68bdf24f5eL;
            long versionKey = versionPacked >>> 16;
            int versionChar = (int) (versionPacked << 48 >>> 48);
            long protocolKey = innerKey ^ 0x20bea62c3d45L;
            long callKey = innerKey ^ 0x33104fcbce9dL;
            ObtainTicketResponse obtainResponse;
            boolean withParameters;
            try {
              Object[] versionArgs = ReflectionBridge.args(versionKey, (char) versionChar);
              Method versionGetter = ReflectionBridge.method(3245073070613842739L, innerKey);
              Object versionInfo;
              try {
                versionInfo = versionGetter.invoke(this, versionArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] protocolArgs = ReflectionBridge.args(protocolKey);
              Method protocolGetter = ReflectionBridge.method(3228663923003086544L, innerKey);
              int protocol;
              try {
                protocol = (Integer) protocolGetter.invoke(this, protocolArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] callArgs = ReflectionBridge.args(hostName, callKey, versionInfo, protocol,
                                                        ReflectionBridge.field(3227227097553883098L, innerKey).getInt(this), false,
                                                        map);
              Method caller = ReflectionBridge.method(3227152660964155800L, innerKey);
              try {
                obtainResponse = (ObtainTicketResponse) caller.invoke(null, callArgs);
                // withParameters is true exactly when the service passed a non-null map.
                withParameters = map != null;
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            catch (Throwable ex) {
              throw passThrough(ex);
            }
            return new ResponseResult<>(obtainResponse, withParameters);
          }, (ResponseHandler<ResponseResult>) (result, context) -> {
            try {
              long innerKey = 135679312062109L;
              int[] lambdaFlags = ChainContext.controlFlags();
              ResponseHandler handler;
              AbstractFloatingResponse floatingResponse;
              extracted:
              {
                Object value;
                present:
                {
                  IllegalArgumentException failure;
                  try {
                    Object[] handlerArgs = ReflectionBridge.noArgs();
                    Method handlerFactory = ReflectionBridge.method(-1926657269230757909L, innerKey);
                    try {
                      handler = (ResponseHandler) handlerFactory.invoke(null, handlerArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    value = result;
                    if (lambdaFlags != null) {
                      break present;
                    }
                    if (value == null) {
                      floatingResponse = null;
                      break extracted;
                    }
                  }
                  catch (IllegalArgumentException ex) {
                    try {
                      throw passThrough(ex);
                    }
                    catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    // The field read expects a ResponseResult like the one the callback above
                    // returns; its value is cast to AbstractFloatingResponse below.
                    value = ReflectionBridge.field(-1787951498913712771L, innerKey).get(result);
                    break present;
                  }
                  catch (IllegalArgumentException ex) {
                    failure = ex;
                  }
                  throw passThrough(failure);
                }
                floatingResponse = (AbstractFloatingResponse) value;
              }
              Object[] acceptArgs = ReflectionBridge.args(floatingResponse, context);
              Method acceptCheck = ReflectionBridge.method(-1790137137094282321L, innerKey);
              try {
                return (Boolean) acceptCheck.invoke(handler, acceptArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            catch (Throwable undeclared$) {
              throw rethrow$(undeclared$);
            }
          });
          Method obtainer = ReflectionBridge.method(1976679539123554558L, obfuscationKey);
          Object rawResult;
          try {
            rawResult = obtainer.invoke(ticketService, obtainArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ResponseResult resultEntry = (ResponseResult) rawResult;
          // The response and the Boolean flag are read from fields of the result.
          // Boolean.TRUE.equals makes a null or non-Boolean value count as false.
          ObtainTicketResponse response = (ObtainTicketResponse) ReflectionBridge.field(1802204397347343184L,
                                                                                       obfuscationKey).get(resultEntry);
          boolean registrySupported = Boolean.TRUE.equals(ReflectionBridge.field(1803406978793901642L, obfuscationKey)
                                                            .get(resultEntry));
          failed:
          {
            Object current;
            InvocationTargetException invocationFailure;
            extracted:
            {
              direct:
              {
                ResponseCode responseCode;
                ResponseCode expectedCode;
                compared:
                {
                  notSuccess:
                  {
                    try {
                      if (false) {
                        throw (TicketRequestException) null;
                      }
                      responseCode = response.getResponseCode();
                      expectedCode = (ResponseCode) ReflectionBridge.field(1806469601960513630L, obfuscationKey).get(null);
                      if (flags != null) {
                        break compared;
                      }
                      // With null flags, equality with the success code from a static field leads
                      // to ticket creation below. With non-null flags, the codes are compared
                      // after this block and a match goes to the detail checks instead.
                      if (responseCode != expectedCode) {
                        break notSuccess;
                      }
                    }
                    catch (TicketRequestException ex) {
                      throw passThrough(ex);
                    }
                    Object[] firstArgs = ReflectionBridge.noArgs();
                    Method firstGetter = ReflectionBridge.method(1827090127687807579L, obfuscationKey);
                    String firstValue;
                    try {
                      firstValue = (String) firstGetter.invoke(response, firstArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String description;
                    String safeValue;
                    try {
                      Object[] messageArgs = ReflectionBridge.args(messageKey, response);
                      Method messageGetter = ReflectionBridge.method(1827163849919986663L, obfuscationKey);
                      try {
                        description = (String) messageGetter.invoke(null, messageArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      safeValue = firstValue;
                      if (flags == null) {
                        // With null flags, a null value becomes "" before logging.
                        safeValue = safeValue == null ? "" : firstValue;
                      }
                    }
                    catch (TicketRequestException ex) {
                      throw passThrough(ex);
                    }
                    MessageFlag[] categories = {(MessageFlag) ReflectionBridge.field(1960396369579227517L, obfuscationKey).get(null)};
                    String displayValue = safeValue;
                    Object[] logArgs = ReflectionBridge.args(logKey, (char) logChar, description, displayValue, categories);
                    Method logMethod = ReflectionBridge.method(1827002110768418280L, obfuscationKey);
                    try {
                      logMethod.invoke(null, logArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] secondArgs = ReflectionBridge.noArgs();
                    Method secondGetter = ReflectionBridge.method(1968170079920378558L, obfuscationKey);
                    Object secondValue;
                    try {
                      secondValue = secondGetter.invoke(response, secondArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] numberArgs = ReflectionBridge.noArgs();
                    Method numberGetter = ReflectionBridge.method(1968266203528809078L, obfuscationKey);
                    long number;
                    try {
                      // Unboxes a Long, so a null return throws NullPointerException.
                      number = (Long) numberGetter.invoke(response, numberArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] thirdArgs = ReflectionBridge.noArgs();
                    Method thirdGetter = ReflectionBridge.method(1976805538013658739L, obfuscationKey);
                    Object thirdValue;
                    try {
                      thirdValue = thirdGetter.invoke(response, thirdArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] fourthArgs = ReflectionBridge.noArgs();
                    Method fourthGetter = ReflectionBridge.method(1968306599633069476L, obfuscationKey);
                    Object fourthValue;
                    try {
                      fourthValue = fourthGetter.invoke(response, fourthArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The new ticket is built by a method on this from the host, three response
                    // values, the long and a derived key. It is then registered and returned, and
                    // the null check before the return reports index 7.
                    Object[] createArgs = ReflectionBridge.args(hostName, secondValue, number, thirdValue, fourthValue, createKey);
                    Method creator = ReflectionBridge.method(1921530022729436753L, obfuscationKey);
                    TicketResponse created;
                    try {
                      created = (TicketResponse) creator.invoke(this, createArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    ticket = created;
                    Object registryOwner = ReflectionBridge.field(1920945498985401690L, obfuscationKey)
                      .get(this);
                    Object[] registryArgs = ReflectionBridge.noArgs();
                    Method registryGetter = ReflectionBridge.method(1817156163339374968L, obfuscationKey);
                    Object registry;
                    try {
                      registry = registryGetter.invoke(registryOwner, registryArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] registerArgs = ReflectionBridge.args(ticket);
                    Method registrar = ReflectionBridge.method(1817271447088367216L, obfuscationKey);
                    try {
                      registrar.invoke(registry, registerArgs);
                      // Leaving the obtained block skips every exception path and goes to the null
                      // check and the return.
                      break obtained;
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketRequestException) null;
                    }
                    current = response;
                    if (obfuscationKey < 0L) {
                      break extracted;
                    }
                    if (flags != null) {
                      break direct;
                    }
                    // A non-success code is compared with a second static code. Only a match goes
                    // on to the detail checks; anything else becomes a TicketRequestException with
                    // the response's message.
                    responseCode = ((ObtainTicketResponse) current).getResponseCode();
                    expectedCode = (ResponseCode) ReflectionBridge.field(1828378226594096977L, obfuscationKey).get(null);
                  }
                  catch (TicketRequestException ex) {
                    throw passThrough(ex);
                  }
                }
                if (responseCode != expectedCode) {
                  break failed;
                }
                current = response;
              }
              Object[] detailArgs = ReflectionBridge.noArgs();
              Method detailGetter = ReflectionBridge.method(1968419955545427623L, obfuscationKey);
              Object detailSource = current;
              try {
                current = detailGetter.invoke(detailSource, detailArgs);
              }
              catch (InvocationTargetException ex) {
                invocationFailure = ex;
                throw invocationFailure.getTargetException();
              }
            }
            String detail;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              detail = (String) current;
            }
            catch (InvocationTargetException ex) {
              invocationFailure = ex;
              throw invocationFailure.getTargetException();
            }
            String primaryDetail = detail;
            Object[] secondaryArgs = ReflectionBridge.noArgs();
            Method secondaryGetter = ReflectionBridge.method(1968449031063167485L, obfuscationKey);
            String secondaryDetail;
            try {
              secondaryDetail = (String) secondaryGetter.invoke(response, secondaryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String secondary = secondaryDetail;
            Object[] tertiaryArgs = ReflectionBridge.noArgs();
            Method tertiaryGetter = ReflectionBridge.method(1968541677741722241L, obfuscationKey);
            String tertiaryDetail;
            try {
              tertiaryDetail = (String) tertiaryGetter.invoke(response, tertiaryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String check;
            checked:
            {
              int[] currentFlags;
              TicketRequestException failure;
              flagsChecked:
              {
                try {
                  if (false) {
                    throw (TicketRequestException) null;
                  }
                  // With a positive key and null flags, the primary, secondary and tertiary
                  // details must all be non-null for a conflict, and the first null one ends in a
                  // TicketRequestException. For example, primary and secondary set but tertiary
                  // null gives TicketRequestException.
                  check = primaryDetail;
                  currentFlags = flags;
                  if (obfuscationKey < 0L) {
                    break flagsChecked;
                  }
                  if (currentFlags == null) {
                    if (check == null) {
                      break failed;
                    }
                    check = secondary;
                  }
                }
                catch (TicketRequestException ex) {
                  throw passThrough(ex);
                }
                try {
                  if (false) {
                    throw (TicketRequestException) null;
                  }
                  if (obfuscationKey <= 0L) {
                    break checked;
                  }
                  currentFlags = flags;
                }
                catch (TicketRequestException ex) {
                  failure = ex;
                  throw passThrough(failure);
                }
              }
              try {
                if (false) {
                  throw (TicketRequestException) null;
                }
                if (currentFlags != null) {
                  break checked;
                }
                if (check == null) {
                  break failed;
                }
                check = tertiaryDetail;
                break checked;
              }
              catch (TicketRequestException ex) {
                failure = ex;
              }
              throw passThrough(failure);
            }
            try {
              if (false) {
                throw (TicketRequestException) null;
              }
              if (check != null) {
                // The conflict carries the response message, then the primary, tertiary and
                // secondary details in that order, plus registrySupported. It is caught by the
                // clause below that belongs to this same try.
                throw new TicketConflictException(response.getMessage(), primaryDetail, tertiaryDetail, secondary, registrySupported);
              }
            }
            catch (TicketRequestException ex) {
              throw passThrough(ex);
            }
          }
          throw new TicketRequestException(response.getMessage());
        }
        catch (TicketRequestException ex) {
          // Rethrown as a new TicketRequestException that carries only the message.
          throw new TicketRequestException(ex.getMessage());
        }
        catch (TicketConflictException conflict) {
          // Follow-up on a conflict. It re-fetches the ticket service, reads three details back
          // from the conflict, and passes them to a dispatcher that returns a ConnectionHandle,
          // together with the host, true, two nulls, errorConsumer, a static setting and a static
          // engine.
          Object owner = ReflectionBridge.field(1921053667155086854L, obfuscationKey).get(this);
          Object[] serviceArgs = ReflectionBridge.args(serviceKey);
          Method serviceGetter = ReflectionBridge.method(1825419449293519386L, obfuscationKey);
          Object ticketService;
          try {
            ticketService = serviceGetter.invoke(owner, serviceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstArgs = ReflectionBridge.args(conflictHostKey);
          Method firstGetter = ReflectionBridge.method(1922492275699860231L, obfuscationKey);
          Object firstDetail;
          try {
            firstDetail = firstGetter.invoke(conflict, firstArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = ReflectionBridge.args(conflictSecondKey);
          Method secondGetter = ReflectionBridge.method(1968610460031531819L, obfuscationKey);
          Object secondDetail;
          try {
            secondDetail = secondGetter.invoke(conflict, secondArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdArgs = ReflectionBridge.args(conflictThirdKey);
          Method thirdGetter = ReflectionBridge.method(1968638791128875084L, obfuscationKey);
          Object thirdDetail;
          try {
            thirdDetail = thirdGetter.invoke(conflict, thirdArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object defaultSetting = ReflectionBridge.field(1802992995839969867L, obfuscationKey).get(null);
          Object[] engineArgs = ReflectionBridge.noArgs();
          Method engineGetter = ReflectionBridge.method(1872148798832682143L, obfuscationKey);
          Object engine;
          try {
            engine = engineGetter.invoke(null, engineArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = ReflectionBridge.args(dispatchKey, hostName, firstDetail, secondDetail, thirdDetail, true, null, null,
                                                        errorConsumer, defaultSetting, engine);
          Method dispatcher = ReflectionBridge.method(2013868973856687061L, obfuscationKey);
          ConnectionHandle handle;
          try {
            handle = (ConnectionHandle) dispatcher.invoke(ticketService, dispatchArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String outcome;
          String checkedOutcome;
          resolved:
          {
            Object current;
            InvocationTargetException invocationFailure;
            extracted:
            {
              direct:
              {
                notCancelled:
                {
                  try {
                    current = handle;
                    if (obfuscationKey < 0L) {
                      break extracted;
                    }
                    if (flags != null) {
                      break direct;
                    }
                    // With a positive key and null flags, a handle that is not cancelled gives its
                    // state text as the outcome. A cancelled one gives its reason text: a non-null
                    // reason becomes a TicketFailureException, and a null one falls back to the
                    // state text.
                    Object[] cancelArgs = ReflectionBridge.noArgs();
                    Method cancelCheck = ReflectionBridge.method(1961779276591247421L, obfuscationKey);
                    Object handleRef = current;
                    boolean cancelled;
                    try {
                      cancelled = (Boolean) cancelCheck.invoke(handleRef, cancelArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!cancelled) {
                      break notCancelled;
                    }
                  }
                  catch (TicketRequestException ex) {
                    throw passThrough(ex);
                  }
                  Object[] reasonArgs = ReflectionBridge.args(resultKey);
                  Method reasonGetter = ReflectionBridge.method(1962193239376470675L, obfuscationKey);
                  Object reasonHolder;
                  try {
                    reasonHolder = reasonGetter.invoke(handle, reasonArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] textArgs = ReflectionBridge.noArgs();
                  Method textGetter = ReflectionBridge.method(1912508519252894613L, obfuscationKey);
                  try {
                    outcome = (String) textGetter.invoke(reasonHolder, textArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  TicketRequestException failure;
                  try {
                    if (false) {
                      throw (TicketRequestException) null;
                    }
                    checkedOutcome = outcome;
                    if (obfuscationKey < 0L || flags != null) {
                      break resolved;
                    }
                    if (checkedOutcome == null) {
                      break notCancelled;
                    }
                  }
                  catch (TicketRequestException ex) {
                    try {
                      throw passThrough(ex);
                    }
                    catch (TicketRequestException rethrown) {
                      failure = rethrown;
                      throw passThrough(failure);
                    }
                  }
                  try {
                    if (false) {
                      throw (TicketRequestException) null;
                    }
                    throw new TicketFailureException(outcome);
                  }
                  catch (TicketRequestException ex) {
                    failure = ex;
                  }
                  throw passThrough(failure);
                }
                current = handle;
              }
              // The state getter takes a long and char unpacked from one derived key; its result
              // is cast to String as the outcome.
              Object[] stateArgs = ReflectionBridge.args(stateKey, (char) stateChar);
              Method stateGetter = ReflectionBridge.method(1968753311493425913L, obfuscationKey);
              Object stateSource = current;
              try {
                current = stateGetter.invoke(stateSource, stateArgs);
              }
              catch (InvocationTargetException ex) {
                invocationFailure = ex;
                throw invocationFailure.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              outcome = (String) current;
              checkedOutcome = outcome;
              break resolved;
            }
            catch (InvocationTargetException ex) {
              invocationFailure = ex;
            }
            throw invocationFailure.getTargetException();
          }
          try {
            // A non-null outcome rethrows the conflict with the outcome in the primary position
            // and the same tertiary, secondary and flag. A null outcome ends in a
            // TicketFailureException with the conflict's message.
            if (checkedOutcome != null) {
              String message = conflict.getMessage();
              String outcomeText = outcome;
              Object[] tertiaryArgs = ReflectionBridge.args(conflictThirdKey);
              Method tertiaryGetter = ReflectionBridge.method(1968638791128875084L, obfuscationKey);
              String tertiary;
              try {
                tertiary = (String) tertiaryGetter.invoke(conflict, tertiaryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] secondaryArgs = ReflectionBridge.args(conflictSecondKey);
              Method secondaryGetter = ReflectionBridge.method(1968610460031531819L, obfuscationKey);
              String secondary;
              try {
                secondary = (String) secondaryGetter.invoke(conflict, secondaryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] flagArgs = ReflectionBridge.args(conflictFlagKey);
              Method flagGetter = ReflectionBridge.method(1922550565461340071L, obfuscationKey);
              boolean flag;
              try {
                flag = (Boolean) flagGetter.invoke(conflict, flagArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new TicketConflictException(message, outcomeText, tertiary, secondary, flag);
            }
          }
          catch (TicketRequestException ex) {
            throw passThrough(ex);
          }
          throw new TicketFailureException(conflict.getMessage());
        }
        catch (TicketProtocolException protocolError) {
          // The message comes from a reflective getter on the exception rather than from
          // getMessage.
          Object[] messageArgs = ReflectionBridge.noArgs();
          Method messageGetter = ReflectionBridge.method(1968804341285431782L, obfuscationKey);
          String message;
          try {
            message = (String) messageGetter.invoke(protocolError, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new TicketFailureException(message);
        }
        catch (TicketNotFoundException notFound) {
          int hintIndex = 908446170 - (char) -18880;
          // Not-found: a responder from the object in a field of this builds hint text. It uses a
          // value fetched from another field's object and whether that object is a FloatingServer;
          // a null responder gives no hint.
          Object owner = ReflectionBridge.field(1921053667155086854L, obfuscationKey).get(this);
          Object[] responderArgs = ReflectionBridge.args(responderKey);
          Method responderGetter = ReflectionBridge.method(1862962641470472743L, obfuscationKey);
          TicketResponder responder;
          try {
            responder = (TicketResponder) responderGetter.invoke(owner, responderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          TicketResponder activeResponder = responder;
          decodeString(hintIndex, 908446170 - 29045, (int) obfuscationKey);
          String hint;
          hinted:
          {
            TicketResponder target;
            Object source;
            located:
            {
              try {
                if (false) {
                  throw (TicketRequestException) null;
                }
                target = activeResponder;
                source = flags;
                if (obfuscationKey < 0L) {
                  break located;
                }
                if (source == null) {
                  if (target == null) {
                    hint = null;
                    break hinted;
                  }
                  target = activeResponder;
                }
              }
              catch (TicketRequestException ex) {
                throw passThrough(ex);
              }
              Object registryOwner = ReflectionBridge.field(1920945498985401690L, obfuscationKey).get(this);
              Object[] hintArgs = ReflectionBridge.args(hintKey, (char) hintChar);
              Method hintGetter = ReflectionBridge.method(1803629521774166159L, obfuscationKey);
              try {
                source = hintGetter.invoke(registryOwner, hintArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The third argument is true only when the field-held object is a FloatingServer;
            // instanceof gives false for null.
            Object[] hintTextArgs = ReflectionBridge.args(hintTextKey, source,
                                                          ReflectionBridge.field(1920945498985401690L, obfuscationKey).get(this) instanceof FloatingServer);
            Method hintTextGetter = ReflectionBridge.method(1863016634515713655L, obfuscationKey);
            TicketResponder hintTarget = target;
            try {
              hint = (String) hintTextGetter.invoke(hintTarget, hintTextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          String hintText = hint;
          String reason;
          composed:
          {
            try {
              if (false) {
                throw (TicketRequestException) null;
              }
              // Without a hint, the reason is fixed decoded text. With one, the hint plus decoded
              // text goes through a static formatter, and the result is wrapped in more decoded
              // text.
              if (hintText == null) {
                reason = decodeString(908446170 - (char) -18881, -908446170 - -(char) -32426, (int) obfuscationKey);
                break composed;
              }
            }
            catch (TicketRequestException ex) {
              throw passThrough(ex);
            }
            Object[] formatArgs = ReflectionBridge.args(hintText
                                                        + decodeString(908446170 - (char) -18874, 908446170 - (char) -30089, (int) obfuscationKey), formatKey,
                                                        decodeString(908446170 - (char) -18875, -908446170 - -26880, (int) obfuscationKey));
            Method formatter = ReflectionBridge.method(1968077869589596826L, obfuscationKey);
            String formatted;
            try {
              formatted = (String) formatter.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            reason = decodeString(908446170 - (char) -18876, -908446170 - -(char) -28424, (int) obfuscationKey) + formatted
                     + decodeString(908446170 - (char) -18877, 908446170 - (char) -26766, (int) obfuscationKey);
          }
          throw new TicketFailureException(reason);
        }
        catch (EntityTable timeout) {
          String message = timeout.getMessage();
          TicketTimeoutException timeoutFailure;
          built:
          {
            try {
              if (false) {
                throw (TicketRequestException) null;
              }
              // TicketTimeoutException gets the message when there is one and uses its no-argument
              // constructor otherwise.
              if (message != null) {
                timeoutFailure = new TicketTimeoutException(message);
                break built;
              }
            }
            catch (TicketRequestException ex) {
              throw passThrough(ex);
            }
            timeoutFailure = new TicketTimeoutException();
          }
          throw timeoutFailure;
        }
        catch (IOException ioError) {
          // Computed before the reason is built; its text becomes the failure's second constructor
          // argument.
          String networkErrorSolutionMessage = NetUtils.INSTANCE.getNetworkErrorSolutionMessage(ioError, false);
          String reason;
          described:
          {
            try {
              if (false) {
                throw (TicketRequestException) null;
              }
              // An UnknownHostException gives decoded text plus its message. Any other IOException
              // uses its toString, which includes the class name.
              if (ioError instanceof UnknownHostException) {
                String message = ioError.getMessage();
                reason = decodeString(908446170 - (char) -18870, 908446170 - (char) -21581, (int) obfuscationKey) + message;
                break described;
              }
            }
            catch (TicketRequestException ex) {
              throw passThrough(ex);
            }
            reason = ioError.toString();
          }
          // The message joins decoded text, the host and the reason, and initCause keeps the
          // IOException as the cause. The cast restores the type, because initCause returns
          // Throwable.
          throw (TicketFailureException) new TicketFailureException(
            decodeString(908446170 - (char) -18871, 908446170 - (char) -28030, (int) obfuscationKey) + hostName
            + decodeString(908446170 - (char) -18872, 908446170 - (char) -31206, (int) obfuscationKey) + reason,
            networkErrorSolutionMessage).initCause(ioError);
        }
        catch (Throwable error) {
          // Any other Throwable becomes a failure whose message includes the host and the error
          // message, with the error's class name as the second argument.
          String message = error.getMessage();
          throw new TicketFailureException(decodeString(908446170 - (char) -18873, 908446170 - 26030, (int) obfuscationKey) + hostName
                                           + decodeString(908446170 - (char) -18885, 908446170 - 27929, (int) obfuscationKey) + message,
                                           error.getClass().getName());
        }
      }
      // Reached only after the creation path. A null ticket runs a reflective reporter with index
      // 7 when the key is non-negative.
      if (obfuscationKey >= 0L && ticket == null) {
        Object[] reportArgs = ReflectionBridge.args(7);
        Method reporter = ReflectionBridge.method(1976557322225433194L, obfuscationKey);
        try {
          reporter.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return ticket;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a handler that, with null control flags, accepts a response only when it is non-null,
   * its code differs from a static field's code, and three string getters on it all return
   * non-null values. For example, a response whose second getter returns null is rejected even if
   * the other two have values.
   */
  private static <R extends AbstractFloatingResponse> ResponseHandler<R> createResponseChecker() {
    return (response, context) -> {
      try {
        // Fixed key, so the lookups inside this handler do not depend on any caller's key.
        long key = 16818262212140L;
        int[] flags = ChainContext.controlFlags();
        AbstractFloatingResponse current;
        try {
          current = response;
          if (flags == null) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        }
        catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        codeChecked:
        {
          IllegalArgumentException failure;
          try {
            if (flags != null) {
              break codeChecked;
            }
            // A code equal to this static code rejects the response outright.
            if (current.getResponseCode()
                == (ResponseCode) ReflectionBridge.field(9191273348901615298L, key).get(null)) {
              return false;
            }
          }
          catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            current = response;
            break codeChecked;
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        String value;
        firstChecked:
        {
          IllegalArgumentException failure;
          try {
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method firstGetter = ReflectionBridge.method(9064922948468287547L, key);
            AbstractFloatingResponse target = current;
            try {
              // Each getter's null result returns false at once, so the later getters run only
              // when the earlier ones returned non-null.
              value = (String) firstGetter.invoke(target, firstArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (flags != null) {
              break firstChecked;
            }
            if (value == null) {
              return false;
            }
          }
          catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] secondArgs = ReflectionBridge.noArgs();
            Method secondGetter = ReflectionBridge.method(9065039163213285217L, key);
            try {
              value = (String) secondGetter.invoke(response, secondArgs);
              break firstChecked;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        secondChecked:
        {
          IllegalArgumentException failure;
          try {
            if (flags != null) {
              break secondChecked;
            }
            if (value == null) {
              return false;
            }
          }
          catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] thirdArgs = ReflectionBridge.noArgs();
            Method thirdGetter = ReflectionBridge.method(9065045489660374045L, key);
            try {
              value = (String) thirdGetter.invoke(response, thirdArgs);
              break secondChecked;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        try {
          // Reaching here with null flags means the first two values were non-null, so the third
          // one decides the result.
          if (value != null) {
            return true;
          }
          return false;
        }
        catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
      }
      catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    };
  }

  // Throws the exception for a null @NotNull argument (index 0) or a null @NotNull result (indices 1 to 7).
  private static void reportNull(int index) {
    try {
      // Fixed key used for every decodeString call in this method, so the chosen texts do not
      // depend on any caller's key.
      long key = 135954517106594L;
      int[] flags = ChainContext.controlFlags();
      String format;
      formatChosen:
      {
        try {
          // Indices 1 to 7 use one format string and every other index another; both come from the
          // decoded table.
          switch (index) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              format = decodeString(1622253390 + (char) -2736, -1622384460 - -(char) -1812, (int) key);
              break formatChosen;
          }
        }
        catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        format = decodeString(1622253390 + (char) -2735, 1622384460 - (char) -19002, (int) key);
      }
      int size;
      sizeChosen:
      {
        IllegalArgumentException failure;
        try {
          // With null flags, the argument count is 2 for indices 1 to 7 and 3 otherwise. With
          // non-null flags it is the index itself.
          size = index;
          if (flags != null) {
            break sizeChosen;
          }
          switch (size) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              size = 2;
              break sizeChosen;
            default:
              break;
          }
        }
        catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          size = 3;
          break sizeChosen;
        }
        catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      Object[] messageArgs;
      firstFilled:
      {
        IllegalArgumentException failure;
        returnValue:
        {
          IllegalArgumentException caught;
          rethrow:
          {
            try {
              messageArgs = new Object[size];
              if (flags != null) {
                break firstFilled;
              }
              // The first argument is one decoded text for indices 1 to 7 and another for all
              // other indices.
              switch (index) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                  break returnValue;
                default:
                  break;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              }
              catch (IllegalArgumentException rethrown) {
                caught = rethrown;
                break rethrow;
              }
            }
            try {
              try {
                messageArgs[0] = decodeString(1622253390 + (char) -2738, -1622384460 - -(char) -7129, (int) key);
                if (flags != null) {
                  break returnValue;
                }
                break firstFilled;
              }
              catch (IllegalArgumentException ex) {
                caught = ex;
              }
            }
            catch (IllegalArgumentException ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(caught);
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          messageArgs[0] = decodeString(1622253390 + (char) -2737, -1622384460 - -(char) -8418, (int) key);
          break firstFilled;
        }
        catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      secondFilled:
      {
        IllegalArgumentException failure;
        seventh:
        {
          IllegalArgumentException caught;
          rethrowSecond:
          {
            try {
              // The second argument has three variants: one for index 7, one for indices 1 to 6,
              // and one for all others.
              switch (index) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                  break;
                case 7:
                  break seventh;
                default:
                  messageArgs[1] = decodeString(1622253390 + (char) -2740, -1622384460 - -(char) -3684, (int) key);
                  if (flags != null) {
                    break;
                  }
                  break secondFilled;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              }
              catch (IllegalArgumentException rethrown) {
                caught = rethrown;
                break rethrowSecond;
              }
            }
            try {
              try {
                messageArgs[1] = decodeString(1622253390 + (char) -2739, 1622384460 - (char) -20644, (int) key);
                if (flags != null) {
                  break seventh;
                }
                break secondFilled;
              }
              catch (IllegalArgumentException ex) {
                caught = ex;
              }
            }
            catch (IllegalArgumentException ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(caught);
          }
          catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          messageArgs[1] = decodeString(1622253390 + (char) -2742, 1622253390 + (char) -1115, (int) key);
          break secondFilled;
        }
        catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      try {
        // Only indices outside 1 to 7 get a third argument, matching the size of 3 chosen for
        // them.
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
            break;
          default:
            messageArgs[2] = decodeString(1622253390 + (char) -2741, -1622384460 - -(char) -1958, (int) key);
            break;
        }
      }
      catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        }
        catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
      RuntimeException exception;
      created:
      {
        String message;
        try {
          // Example with null flags: index 0 formats three arguments and throws
          // IllegalArgumentException, while index 7 formats two and throws IllegalStateException.
          message = String.format(format, messageArgs);
          switch (index) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break created;
          }
        }
        catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows e itself without wrapping it.
   */
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decodes an entry of the encrypted string table on first use and caches it.
  private static String decodeString(int index, int mask, int key) {
    // Folds index and key into a slot. Only the low 16 bits of index ^ key ^ 0xb2c are kept, so
    // the value lies between 0 and 65535 and must fall inside the 24-entry table.
    int slot = (index ^ key ^ 0xb2c) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base;
      // The low byte of the entry's first character picks an offset from this fixed 256-way table,
      // so the starting offset depends on that character.
      switch (chars[0] & 0xff) {
        case 0: base = 226; break;
        case 1: base = 15; break;
        case 2: base = 154; break;
        case 3: base = 196; break;
        case 4: base = 1; break;
        case 5: base = 240; break;
        case 6: base = 138; break;
        case 7: base = 193; break;
        case 8: base = 222; break;
        case 9: base = 124; break;
        case 10: base = 249; break;
        case 11: base = 201; break;
        case 12: base = 122; break;
        case 13: base = 44; break;
        case 14: base = 211; break;
        case 15: base = 48; break;
        case 16: base = 139; break;
        case 17: base = 34; break;
        case 18: base = 116; break;
        case 19: base = 106; break;
        case 20: base = 7; break;
        case 21: base = 146; break;
        case 22: base = 8; break;
        case 23: base = 156; break;
        case 24: base = 75; break;
        case 25: base = 228; break;
        case 26: base = 92; break;
        case 27: base = 213; break;
        case 28: base = 55; break;
        case 29: base = 110; break;
        case 30: base = 142; break;
        case 31: base = 220; break;
        case 32: base = 19; break;
        case 33: base = 224; break;
        case 34: base = 183; break;
        case 35: base = 206; break;
        case 36: base = 120; break;
        case 37: base = 198; break;
        case 38: base = 29; break;
        case 39: base = 101; break;
        case 40: base = 237; break;
        case 41: base = 190; break;
        case 42: base = 172; break;
        case 43: base = 98; break;
        case 44: base = 157; break;
        case 45: base = 165; break;
        case 46: base = 158; break;
        case 47: base = 18; break;
        case 48: base = 129; break;
        case 49: base = 46; break;
        case 50: base = 162; break;
        case 51: base = 16; break;
        case 52: base = 180; break;
        case 53: base = 85; break;
        case 54: base = 58; break;
        case 55: base = 178; break;
        case 56: base = 181; break;
        case 57: base = 45; break;
        case 58: base = 86; break;
        case 59: base = 128; break;
        case 60: base = 9; break;
        case 61: base = 254; break;
        case 62: base = 95; break;
        case 63: base = 187; break;
        case 64: base = 207; break;
        case 65: base = 186; break;
        case 66: base = 50; break;
        case 67: base = 221; break;
        case 68: base = 149; break;
        case 69: base = 127; break;
        case 70: base = 96; break;
        case 71: base = 233; break;
        case 72: base = 141; break;
        case 73: base = 100; break;
        case 74: base = 251; break;
        case 75: base = 200; break;
        case 76: base = 216; break;
        case 77: base = 131; break;
        case 78: base = 2; break;
        case 79: base = 255; break;
        case 80: base = 52; break;
        case 81: base = 115; break;
        case 82: base = 205; break;
        case 83: base = 148; break;
        case 84: base = 57; break;
        case 85: base = 74; break;
        case 86: base = 229; break;
        case 87: base = 94; break;
        case 88: base = 234; break;
        case 89: base = 123; break;
        case 90: base = 125; break;
        case 91: base = 182; break;
        case 92: base = 212; break;
        case 93: base = 223; break;
        case 94: base = 118; break;
        case 95: base = 209; break;
        case 96: base = 63; break;
        case 97: base = 23; break;
        case 98: base = 111; break;
        case 99: base = 83; break;
        case 100: base = 43; break;
        case 101: base = 5; break;
        case 102: base = 14; break;
        case 103: base = 30; break;
        case 104: base = 202; break;
        case 105: base = 10; break;
        case 106: base = 6; break;
        case 107: base = 166; break;
        case 108: base = 81; break;
        case 109: base = 26; break;
        case 110: base = 219; break;
        case 111: base = 91; break;
        case 112: base = 77; break;
        case 113: base = 134; break;
        case 114: base = 243; break;
        case 115: base = 121; break;
        case 116: base = 67; break;
        case 117: base = 104; break;
        case 118: base = 238; break;
        case 119: base = 144; break;
        case 120: base = 133; break;
        case 121: base = 168; break;
        case 122: base = 126; break;
        case 123: base = 174; break;
        case 124: base = 145; break;
        case 125: base = 88; break;
        case 126: base = 61; break;
        case 127: base = 160; break;
        case 128: base = 119; break;
        case 129: base = 59; break;
        case 130: base = 33; break;
        case 131: base = 199; break;
        case 132: base = 204; break;
        case 133: base = 210; break;
        case 134: base = 89; break;
        case 135: base = 47; break;
        case 136: base = 214; break;
        case 137: base = 113; break;
        case 138: base = 250; break;
        case 139: base = 241; break;
        case 140: base = 53; break;
        case 141: base = 20; break;
        case 142: base = 159; break;
        case 143: base = 28; break;
        case 144: base = 17; break;
        case 145: base = 176; break;
        case 146: base = 109; break;
        case 147: base = 130; break;
        case 148: base = 114; break;
        case 149: base = 35; break;
        case 150: base = 140; break;
        case 151: base = 147; break;
        case 152: base = 105; break;
        case 153: base = 169; break;
        case 154: base = 247; break;
        case 155: base = 194; break;
        case 156: base = 171; break;
        case 157: base = 71; break;
        case 158: base = 72; break;
        case 159: base = 79; break;
        case 160: base = 99; break;
        case 161: base = 170; break;
        case 162: base = 215; break;
        case 163: base = 39; break;
        case 164: base = 232; break;
        case 165: base = 197; break;
        case 166: base = 3; break;
        case 167: base = 78; break;
        case 168: base = 102; break;
        case 169: base = 151; break;
        case 170: base = 239; break;
        case 171: base = 51; break;
        case 172: base = 161; break;
        case 173: base = 27; break;
        case 174: base = 227; break;
        case 175: base = 22; break;
        case 176: base = 90; break;
        case 177: base = 191; break;
        case 178: base = 135; break;
        case 179: base = 37; break;
        case 180: base = 179; break;
        case 181: base = 225; break;
        case 182: base = 11; break;
        case 183: base = 153; break;
        case 184: base = 177; break;
        case 185: base = 155; break;
        case 186: base = 184; break;
        case 187: base = 13; break;
        case 188: base = 41; break;
        case 189: base = 253; break;
        case 190: base = 137; break;
        case 191: base = 230; break;
        case 192: base = 195; break;
        case 193: base = 64; break;
        case 194: base = 164; break;
        case 195: base = 49; break;
        case 196: base = 235; break;
        case 197: base = 188; break;
        case 198: base = 56; break;
        case 199: base = 150; break;
        case 200: base = 203; break;
        case 201: base = 242; break;
        case 202: base = 163; break;
        case 203: base = 38; break;
        case 204: base = 236; break;
        case 205: base = 65; break;
        case 206: base = 246; break;
        case 207: base = 117; break;
        case 208: base = 70; break;
        case 209: base = 152; break;
        case 210: base = 97; break;
        case 211: base = 189; break;
        case 212: base = 42; break;
        case 213: base = 185; break;
        case 214: base = 4; break;
        case 215: base = 175; break;
        case 216: base = 0; break;
        case 217: base = 21; break;
        case 218: base = 73; break;
        case 219: base = 208; break;
        case 220: base = 12; break;
        case 221: base = 252; break;
        case 222: base = 32; break;
        case 223: base = 143; break;
        case 224: base = 107; break;
        case 225: base = 84; break;
        case 226: base = 217; break;
        case 227: base = 248; break;
        case 228: base = 24; break;
        case 229: base = 231; break;
        case 230: base = 82; break;
        case 231: base = 132; break;
        case 232: base = 103; break;
        case 233: base = 31; break;
        case 234: base = 68; break;
        case 235: base = 60; break;
        case 236: base = 112; break;
        case 237: base = 66; break;
        case 238: base = 62; break;
        case 239: base = 36; break;
        case 240: base = 167; break;
        case 241: base = 80; break;
        case 242: base = 76; break;
        case 243: base = 136; break;
        case 244: base = 87; break;
        case 245: base = 108; break;
        case 246: base = 25; break;
        case 247: base = 40; break;
        case 248: base = 244; break;
        case 249: base = 69; break;
        case 250: base = 93; break;
        case 251: base = 192; break;
        case 252: base = 245; break;
        case 253: base = 218; break;
        case 254: base = 173; break;
        default: base = 54; break;
      }
      int offset = base;
      int mixed;
      // Even and odd positions get separate rolling keys, each wrapped into 0 to 255. The even key
      // is the low byte of mask ^ key minus the offset, and the odd key is the next byte minus the
      // offset; for example, a low byte of 10 with offset 54 gives 10 - 54 + 256 = 212.
      int evenKey = ((mixed = mask ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // After each character, the key rotates right by 3 within 8 bits and is XORed with the
          // character just decoded. For example, 212 rotates to 154, and a decoded character of 65
          // makes the next even key 154 ^ 65 = 219; because the key feeds on decoded output, one
          // wrong character changes every later one of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot skip decoding and return the same
      // String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The cast to T is unchecked after erasure, so the original Throwable is thrown unchanged,
   * checked or not, and callers need no throws clause for it. Callers write throw rethrow$(...)
   * only so the compiler sees the statement end; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
