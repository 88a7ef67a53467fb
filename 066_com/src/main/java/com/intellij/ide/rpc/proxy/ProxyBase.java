/*
 * Forwards handler calls to objects reached by reflection. Most public methods read a field of
 * this instance, looked up through CallHelper.findField by a constant id and the caller's key.
 * They pack the arguments with CallHelper.packArgs, look up a Method by another id and invoke it
 * on that object. InvocationTargetException is unwrapped so the callee's own exception surfaces,
 * and every Throwable is rethrown unchecked through sneakyThrow. A static phase value steers
 * branches in currentActionEvent, resolveResult and failUnexpected through checkPhase. A small
 * encoded string table, built once at class load, feeds failUnexpected's message through
 * decryptString.
 */
package com.intellij.ide.rpc.proxy;

import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.session.ActionHandler;
import com.intellij.ide.session.ActionTarget;
import com.intellij.ide.session.ComponentHost;
import com.intellij.ide.session.ConsentModel;
import com.intellij.ide.session.ConsentSettings;
import com.intellij.ide.session.CwmSettingsState;
import com.intellij.ide.session.Linkable;
import com.intellij.ide.session.PanelModel;
import com.intellij.ide.session.RemoteActions;
import com.intellij.ide.session.SessionAware;
import com.intellij.ide.session.StringTable;
import com.intellij.ide.session.Subscription;
import com.intellij.ide.session.SurveyTimer;
import com.intellij.ide.session.TrialTask;
import com.intellij.ide.session.WizardState;
import com.intellij.ide.rpc.services.InstanceType;
import com.intellij.ide.rpc.services.ResultType;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for handlers that forward every call to the wrapped target through reflective lookups.
 */
public abstract class ProxyBase<M extends ActionHandler> implements ActionHandler {

  /**
   * Wrapped handler, assigned only in the constructor; the forwarding methods reach their
   * delegates through reflective field lookups rather than by reading this field by name.
   */
  protected final M target;
  /**
   * Shared by every instance and every thread; the static initializer sets it to 0, and only
   * setPhase changes it afterwards.
   */
  private static int phase;
  /**
   * Encoded strings produced by the static initializer, indexed by the same slot numbers that
   * decryptString computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache for decryptString, the same length as the encoded table; a slot stays null
   * until its first decode.
   */
  private static final String[] decryptedStrings;

  // Decodes the packed string table that decryptString reads from
  static {
    // Room for four decoded chunks; count is the next free slot and rises by one per chunk.
    String[] decoded = new String[4];
    int count = 0;
    setPhase(0);
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length comes from this char constant; every later length is read from the
    // packed text itself, from the char that follows the previous chunk.
    int chunkLength = '*';
    int position = -1;
    // Per-block XOR key; the second block switches to a different key further down.
    int chunkKey = 81;
    boolean lastBlock = false;
    while (true) {
      // position starts at -1, so this increment lands on index 0 first; after a chunk it moves
      // past the length char, so a length char at p means the next chunk starts at p + 1.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Mask cycles with period 7 over the chunk's char index, so chars 0 and 7 share a mask; it
        // is combined with chunkKey before the XOR.
        int mask = switch (index % 7) {
          case 0 -> 55;
          case 1 -> 86;
          case 2 -> 113;
          case 3 -> 126;
          case 4 -> 53;
          case 5 -> 17;
          default -> 109;
        };
        chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interned so equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // If packed text remains after the chunk, the char now at position is the next chunk's
      // length.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The second pass sets lastBlock, so the loop ends after the second block is used up.
      if (lastBlock) {
        break;
      }
      // Resets every cursor for the second block, which has its own first length and key.
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      position = -1;
      chunkKey = 57;
      lastBlock = true;
    }
    encryptedStrings = decoded;
    // Decoded values are produced lazily by decryptString, so this cache starts with four nulls.
    decryptedStrings = new String[4];
  }

  /**
   * Stores the wrapped handler; no check is made on it here.
   */
  protected ProxyBase(M target) {
    this.target = target;
  }

  /**
   * Returns the value of a field of this instance, looked up by a constant id and key and cast to
   * ActionHandler; a lookup, access or cast failure is rethrown unchecked.
   */
  public ActionHandler getTarget(long key) {
    try {
      return (ActionHandler)CallHelper.findField(-1570996231838874401L, key).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * EventQueue.getCurrentEvent yields the event being dispatched on the calling thread, or null.
   * With phase 0 a non-ActionEvent gives null. With any other phase the instanceof check is
   * skipped and the cast is applied to whatever event is current.
   */
  protected @Nullable ActionEvent currentActionEvent(long key) {
    int phaseValue = getPhase();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (phaseValue == 0 && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent)event;
  }

  @Override
  public @NotNull ActionHost invokeWithResult(long key) {
    try {
      // XOR with zero leaves the key unchanged, so the forwarded call receives the caller's key as
      // is.
      long nestedKey = key ^ 0L;
      Object delegate = CallHelper.findField(-897985473996235420L, key).get(this);
      Object[] args = CallHelper.packArgs(nestedKey);
      Method method = CallHelper.findMethod(-801363865717501984L, key);
      ActionHost host;
      try {
        host = (ActionHost)method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        // Rethrows the exception the invoked method raised rather than its reflective wrapper, so
        // callers see the delegate's own failure.
        throw e.getTargetException();
      }
      // Only a positive key combined with a null result makes the extra static call, with argument
      // 0, before the result is returned.
      if (key > 0L && host == null) {
        Object[] reportArgs = CallHelper.packArgs(0);
        Method report = CallHelper.findMethod(-869497763660144647L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return host;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected @NotNull InstanceType findInstance(int keyHigh, short keyMid, int keyLow) {
    try {
      // Rebuilds a 64-bit key: keyHigh fills bits 63 to 32, keyMid bits 31 to 16, keyLow bits 15
      // to 0. Shifting left then unsigned right keeps only 16 bits, so negative parts do not
      // sign-extend; keyHigh 1, keyMid 2, keyLow 3 gives 0x0000000100020003.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long nestedKey = key ^ 0x54bfd12577a1L;
      // Static int array read from a field and indexed by the ordinal of the ActionHost obtained
      // below.
      int[] switchMap = (int[])CallHelper.findField(-8912630884627708126L, key).get(null);
      Object[] args = CallHelper.packArgs(nestedKey);
      Method method = CallHelper.findMethod(-8913151677761053643L, key);
      ActionHost host;
      try {
        // The method is invoked on this instance itself, not on a delegate field.
        host = (ActionHost)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InstanceType instance;
      // A map value of 1 or 2 selects one of two static InstanceType fields; any other value,
      // including 0, throws MatchException.
      switch (switchMap[host.ordinal()]) {
        case 1:
          instance = (InstanceType)CallHelper.findField(-9001552319549628483L, key).get(null);
          break;
        case 2:
          instance = (InstanceType)CallHelper.findField(-9014005605102583978L, key).get(null);
          break;
        default:
          throw new MatchException(null, null);
      }
      // The report call, with argument 1, happens only when keyMid is positive and the selected
      // field held null.
      if (keyMid > 0 && instance == null) {
        Object[] reportArgs = CallHelper.packArgs(1);
        Method report = CallHelper.findMethod(-8912701883161827240L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return instance;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes a derived key and a field value of this instance to a static method and returns its
   * result unchanged, possibly null.
   */
  public @Nullable ResultType createResult(long key) {
    try {
      Object[] args = CallHelper.packArgs(key ^ 0x26976e177ffbL, CallHelper.findField(4808896925686754385L, key).get(this));
      Method method = CallHelper.findMethod(4792730517013591860L, key);
      try {
        return (ResultType)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Maps each handler kind to its result; wrapping kinds are resolved through the handler they wrap
  protected static @Nullable ResultType resolveResult(@Nullable long key, @Nullable ActionHandler handler) {
    try {
      // nestedKey goes to the per-handler lookup method; resolveKey equals key and goes to the
      // resolving call.
      long nestedKey = key ^ 0x74fff7074766L;
      long resolveKey = key ^ 0L;
      int phaseCheck = checkPhase();
      boolean matches = handler instanceof ActionTarget;
      // With phase 0, checkPhase is nonzero and the full instanceof chain runs. With any other
      // phase only the ActionTarget test counts, and a match takes the final nested path below.
      if (phaseCheck != 0) {
        if (matches) {
          return (ResultType)CallHelper.findField(4408806800425524713L, key).get(null);
        }
        matches = handler instanceof RemoteActions;
        // Tests are gated by key sign. A negative key checks only ActionTarget and RemoteActions.
        // Zero adds Linkable and SurveyTimer. A positive key runs the whole chain.
        if (key >= 0L) {
          if (matches) {
            return (ResultType)CallHelper.findField(4314815040670505734L, key).get(null);
          }
          matches = handler instanceof Linkable;
          if (matches) {
            return (ResultType)CallHelper.findField(4314995878504183722L, key).get(null);
          }
          matches = handler instanceof SurveyTimer;
          if (key > 0L) {
            if (matches) {
              // Returns the same static field as the Linkable case.
              return (ResultType)CallHelper.findField(4314995878504183722L, key).get(null);
            }
            matches = handler instanceof CwmSettingsState;
            if (matches) {
              return (ResultType)CallHelper.findField(4408851753834916665L, key).get(null);
            }
            matches = handler instanceof ConsentSettings;
            if (matches) {
              return (ResultType)CallHelper.findField(4314749433492401581L, key).get(null);
            }
            matches = handler instanceof SessionAware;
            if (matches) {
              return (ResultType)CallHelper.findField(4408976900946923855L, key).get(null);
            }
            matches = handler instanceof TrialTask;
            if (matches) {
              return (ResultType)CallHelper.findField(4213851220052574059L, key).get(null);
            }
            matches = handler instanceof ComponentHost;
            if (matches) {
              // Returns the same static field as the TrialTask case.
              return (ResultType)CallHelper.findField(4213851220052574059L, key).get(null);
            }
            matches = handler instanceof WizardState;
            if (matches) {
              // WizardState asks the handler for a nested object, passing a static field value and
              // nestedKey. That object, cast to ActionHandler, goes to a static resolving method
              // whose result is returned.
              Object[] lookupArgs = CallHelper.packArgs(CallHelper.findField(4276234400071704505L, key).get(null), nestedKey);
              Method lookup = CallHelper.findMethod(4305035933443511371L, key);
              Object nested;
              try {
                nested = lookup.invoke(handler, lookupArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resolveArgs = CallHelper.packArgs(resolveKey, (ActionHandler)nested);
              Method resolve = CallHelper.findMethod(4429313960207157455L, key);
              try {
                return (ResultType)resolve.invoke(null, resolveArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = handler instanceof PanelModel;
          }
        }
        // Reached with matches holding the last test made. For a positive key that is the
        // PanelModel test. For zero it is the SurveyTimer test, so a SurveyTimer takes this nested
        // path. For a negative key a RemoteActions handler lands here.
        if (matches) {
          Object[] lookupArgs = CallHelper.packArgs(CallHelper.findField(4243167828473210048L, key).get(null), nestedKey);
          Method lookup = CallHelper.findMethod(4305035933443511371L, key);
          Object nested;
          try {
            nested = lookup.invoke(handler, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resolveArgs = CallHelper.packArgs(resolveKey, (ActionHandler)nested);
          Method resolve = CallHelper.findMethod(4429313960207157455L, key);
          try {
            return (ResultType)resolve.invoke(null, resolveArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Any other handler with a negative key is returned cast to ResultType itself; null passes
        // the cast and is returned.
        if (key < 0L) {
          Object value = handler;
          return (ResultType)value;
        }
        // For a non-negative key with no earlier match, only a ConsentModel reaches the final
        // nested path.
        matches = handler instanceof ConsentModel;
      }
      // A handler that matched nothing along its branch yields null.
      if (!matches) {
        return null;
      }
      // Same nested lookup as the WizardState and PanelModel paths, but keyed by a different
      // static field value.
      Object[] lookupArgs = CallHelper.packArgs(CallHelper.findField(4273912527577915408L, key).get(null), nestedKey);
      Method lookup = CallHelper.findMethod(4305035933443511371L, key);
      Object nested;
      try {
        nested = lookup.invoke(handler, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resolveArgs = CallHelper.packArgs(resolveKey, (ActionHandler)nested);
      Method resolve = CallHelper.findMethod(4429313960207157455L, key);
      try {
        return (ResultType)resolve.invoke(null, resolveArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void invokeSet(StringTable property, Object value, long key) {
    try {
      long nestedKey = key ^ 0L;
      Object delegate = CallHelper.findField(7903733370560234306L, key).get(this);
      Object[] args = CallHelper.packArgs(property, value, nestedKey);
      Method method = CallHelper.findMethod(7735683511494821977L, key);
      try {
        method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Object getValue(StringTable property, long key) {
    try {
      long nestedKey = key ^ 0L;
      Object delegate = CallHelper.findField(8800579230977414348L, key).get(this);
      Object[] args = CallHelper.packArgs(property, nestedKey);
      Method method = CallHelper.findMethod(8996216922990580525L, key);
      try {
        return (Object)method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription transform(long key, StringTable source, StringTable destination, Function function) {
    try {
      long nestedKey = key ^ 0L;
      Object delegate = CallHelper.findField(-3000016477383395152L, key).get(this);
      Object[] args = CallHelper.packArgs(nestedKey, source, destination, function);
      Method method = CallHelper.findMethod(-3009689335212138512L, key);
      try {
        return (Subscription)method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription transformBi(StringTable first, long key, StringTable second, StringTable destination, BiFunction function) {
    try {
      long nestedKey = key ^ 0L;
      Object delegate = CallHelper.findField(-7335657010924014369L, key).get(this);
      Object[] args = CallHelper.packArgs(first, nestedKey, second, destination, function);
      Method method = CallHelper.findMethod(-7326013178226517335L, key);
      try {
        return (Subscription)method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription consume(long key, StringTable property, Consumer consumer) {
    try {
      long nestedKey = key ^ 0L;
      Object delegate = CallHelper.findField(6536655910569964635L, key).get(this);
      Object[] args = CallHelper.packArgs(nestedKey, property, consumer);
      Method method = CallHelper.findMethod(6650768278524872154L, key);
      try {
        return (Subscription)method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Subscription consumeWith(StringTable pullProperty, int keyHigh, short keyMid, StringTable pushProperty, Consumer pushListener, int keyLow) {
    try {
      // Reassembles the split key exactly as findInstance does.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long nestedKey = key ^ 0L;
      // Splits the unchanged key back into three parts. The low part returns as a zero-extended
      // 16-bit value, so keyLow -1 comes back as 65535, and keyMid survives only through the short
      // cast.
      int nestedHigh = (int)(nestedKey >>> 32);
      int nestedMid = (int)(nestedKey << 32 >>> 48);
      int nestedLow = (int)(nestedKey << 48 >>> 48);
      Object delegate = CallHelper.findField(2524221757652569578L, key).get(this);
      // Argument order mirrors this method's own parameter order, so the delegate receives the
      // split key in the same positions.
      Object[] args = CallHelper.packArgs(pullProperty, nestedHigh, (short)nestedMid, pushProperty, pushListener, nestedLow);
      Method method = CallHelper.findMethod(2666156553609535959L, key);
      try {
        return (Subscription)method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally: it builds a message from a decoded format string and two decoded
   * arguments and throws IllegalStateException.
   */
  private static void failUnexpected(int kind) {
    long key = 13034081696466L;
    int phaseCheck = checkPhase();
    String format = decryptString(1144110030 - (char)-13286, -1143978960 + -(char)-11350, (int)key);
    Object[] args = new Object[2];
    args[0] = decryptString(1144110030 - (char)-13287, -1143978960 + -(char)-12136, (int)key);
    // With a nonzero phase args[1] stays null, and String.format renders it as "null". Otherwise
    // kind 1 selects one decoded argument and any other kind another.
    if (phaseCheck != 0) {
      if (kind == 1) {
        args[1] = decryptString(1144110030 - (char)-13289, -1143978960 + -(char)-4692, (int)key);
      }
      else {
        args[1] = decryptString(1144110030 - (char)-13288, 1144110030 - (char)-15842, (int)key);
      }
    }
    throw new IllegalStateException(String.format(format, args));
  }

  public static void setPhase(int value) {
    phase = value;
  }

  public static int getPhase() {
    return phase;
  }

  /**
   * Nonzero exactly when phase is 0; callers only compare the result with zero.
   */
  public static int checkPhase() {
    return getPhase() == 0 ? 69 : 0;
  }

  // Decrypts an entry of the string table on first use and caches it
  private static String decryptString(int id, int key, int seed) {
    // The low 16 bits of id ^ seed ^ constant pick the slot; the result must fall within the
    // four-entry tables or the array access throws.
    int slot = (id ^ seed ^ 0xffffd566) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // The low byte of the first encoded char selects a value from this 256-entry table, which
      // offsets both running keys below.
      int rand = switch (chars[0] & 0xff) {
        case 0 -> 75;
        case 1 -> 149;
        case 2 -> 187;
        case 3 -> 237;
        case 4 -> 46;
        case 5 -> 43;
        case 6 -> 133;
        case 7 -> 200;
        case 8 -> 245;
        case 9 -> 33;
        case 10 -> 100;
        case 11 -> 90;
        case 12 -> 34;
        case 13 -> 161;
        case 14 -> 242;
        case 15 -> 213;
        case 16 -> 165;
        case 17 -> 144;
        case 18 -> 148;
        case 19 -> 205;
        case 20 -> 222;
        case 21 -> 145;
        case 22 -> 228;
        case 23 -> 20;
        case 24 -> 113;
        case 25 -> 247;
        case 26 -> 255;
        case 27 -> 119;
        case 28 -> 134;
        case 29 -> 203;
        case 30 -> 56;
        case 31 -> 0;
        case 32 -> 27;
        case 33 -> 8;
        case 34 -> 65;
        case 35 -> 58;
        case 36 -> 206;
        case 37 -> 48;
        case 38 -> 215;
        case 39 -> 22;
        case 40 -> 120;
        case 41 -> 60;
        case 42 -> 169;
        case 43 -> 74;
        case 44 -> 61;
        case 45 -> 130;
        case 46 -> 9;
        case 47 -> 229;
        case 48 -> 160;
        case 49 -> 141;
        case 50 -> 234;
        case 51 -> 72;
        case 52 -> 132;
        case 53 -> 196;
        case 54 -> 178;
        case 55 -> 52;
        case 56 -> 12;
        case 57 -> 230;
        case 58 -> 179;
        case 59 -> 104;
        case 60 -> 211;
        case 61 -> 168;
        case 62 -> 83;
        case 63 -> 16;
        case 64 -> 201;
        case 65 -> 124;
        case 66 -> 70;
        case 67 -> 125;
        case 68 -> 122;
        case 69 -> 28;
        case 70 -> 188;
        case 71 -> 140;
        case 72 -> 183;
        case 73 -> 59;
        case 74 -> 81;
        case 75 -> 232;
        case 76 -> 82;
        case 77 -> 54;
        case 78 -> 92;
        case 79 -> 69;
        case 80 -> 142;
        case 81 -> 194;
        case 82 -> 216;
        case 83 -> 95;
        case 84 -> 40;
        case 85 -> 233;
        case 86 -> 154;
        case 87 -> 17;
        case 88 -> 80;
        case 89 -> 31;
        case 90 -> 6;
        case 91 -> 231;
        case 92 -> 73;
        case 93 -> 4;
        case 94 -> 3;
        case 95 -> 85;
        case 96 -> 110;
        case 97 -> 7;
        case 98 -> 202;
        case 99 -> 68;
        case 100 -> 138;
        case 101 -> 156;
        case 102 -> 248;
        case 103 -> 131;
        case 104 -> 55;
        case 105 -> 159;
        case 106 -> 123;
        case 107 -> 84;
        case 108 -> 153;
        case 109 -> 170;
        case 110 -> 19;
        case 111 -> 243;
        case 112 -> 32;
        case 113 -> 63;
        case 114 -> 252;
        case 115 -> 217;
        case 116 -> 79;
        case 117 -> 249;
        case 118 -> 107;
        case 119 -> 197;
        case 120 -> 57;
        case 121 -> 235;
        case 122 -> 219;
        case 123 -> 147;
        case 124 -> 180;
        case 125 -> 185;
        case 126 -> 1;
        case 127 -> 251;
        case 128 -> 47;
        case 129 -> 53;
        case 130 -> 111;
        case 131 -> 26;
        case 132 -> 210;
        case 133 -> 176;
        case 134 -> 117;
        case 135 -> 71;
        case 136 -> 227;
        case 137 -> 195;
        case 138 -> 49;
        case 139 -> 177;
        case 140 -> 157;
        case 141 -> 224;
        case 142 -> 30;
        case 143 -> 18;
        case 144 -> 186;
        case 145 -> 41;
        case 146 -> 204;
        case 147 -> 182;
        case 148 -> 208;
        case 149 -> 167;
        case 150 -> 38;
        case 151 -> 37;
        case 152 -> 66;
        case 153 -> 175;
        case 154 -> 14;
        case 155 -> 98;
        case 156 -> 151;
        case 157 -> 108;
        case 158 -> 105;
        case 159 -> 78;
        case 160 -> 207;
        case 161 -> 97;
        case 162 -> 67;
        case 163 -> 36;
        case 164 -> 137;
        case 165 -> 114;
        case 166 -> 199;
        case 167 -> 77;
        case 168 -> 109;
        case 169 -> 23;
        case 170 -> 212;
        case 171 -> 254;
        case 172 -> 184;
        case 173 -> 143;
        case 174 -> 221;
        case 175 -> 198;
        case 176 -> 25;
        case 177 -> 76;
        case 178 -> 152;
        case 179 -> 106;
        case 180 -> 172;
        case 181 -> 44;
        case 182 -> 250;
        case 183 -> 173;
        case 184 -> 135;
        case 185 -> 39;
        case 186 -> 192;
        case 187 -> 51;
        case 188 -> 164;
        case 189 -> 13;
        case 190 -> 253;
        case 191 -> 129;
        case 192 -> 214;
        case 193 -> 246;
        case 194 -> 162;
        case 195 -> 102;
        case 196 -> 244;
        case 197 -> 45;
        case 198 -> 94;
        case 199 -> 50;
        case 200 -> 87;
        case 201 -> 239;
        case 202 -> 101;
        case 203 -> 189;
        case 204 -> 241;
        case 205 -> 191;
        case 206 -> 218;
        case 207 -> 163;
        case 208 -> 29;
        case 209 -> 238;
        case 210 -> 193;
        case 211 -> 11;
        case 212 -> 223;
        case 213 -> 118;
        case 214 -> 121;
        case 215 -> 89;
        case 216 -> 88;
        case 217 -> 240;
        case 218 -> 139;
        case 219 -> 166;
        case 220 -> 171;
        case 221 -> 91;
        case 222 -> 62;
        case 223 -> 115;
        case 224 -> 190;
        case 225 -> 127;
        case 226 -> 126;
        case 227 -> 209;
        case 228 -> 99;
        case 229 -> 146;
        case 230 -> 15;
        case 231 -> 112;
        case 232 -> 181;
        case 233 -> 136;
        case 234 -> 158;
        case 235 -> 103;
        case 236 -> 150;
        case 237 -> 226;
        case 238 -> 5;
        case 239 -> 93;
        case 240 -> 128;
        case 241 -> 116;
        case 242 -> 236;
        case 243 -> 35;
        case 244 -> 174;
        case 245 -> 64;
        case 246 -> 86;
        case 247 -> 21;
        case 248 -> 96;
        case 249 -> 2;
        case 250 -> 225;
        case 251 -> 42;
        case 252 -> 155;
        case 253 -> 24;
        case 254 -> 220;
        default -> 10;
      };
      // evenKey starts from the low byte of key ^ seed and oddKey from the second byte, each
      // reduced by rand and wrapped into 0..255; a low byte of 10 with a table value of 30 gives
      // 10 - 30 + 256 = 236.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - rand;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - rand;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even-index chars use evenKey and odd-index chars use oddKey. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so a key of 1 rotates to
      // 32. Each key therefore depends on the earlier decoded chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls for this slot return the cached interned string without decoding again.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable, checked or not, without wrapping it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
    // return type lets callers write throw sneakyThrow(...) so the compiler sees every path end.
    throw (T)thrown;
  }
}
