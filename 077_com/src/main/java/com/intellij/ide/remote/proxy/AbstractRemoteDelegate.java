/*
 * Forwards each Entry operation by reflection to an object read from a field of this delegate,
 * calling a method found by a fixed numeric key together with the call's own long or packed
 * argument. Calls that take a char and two ints pack them into one long (char in bits 48 to 63,
 * first int in bits 16 to 47, low 16 bits of the second int in bits 0 to 15) and unpack it again
 * before forwarding. A static table of encoded strings is built once in the static initializer and
 * decoded lazily on demand. The static strings field, null after class initialization unless
 * setStrings changes it, gates most branches in currentActionEvent, wrapDelegate and
 * throwFormattedError. Every checked exception from a reflective call is rethrown unchanged, with
 * no wrapping, through rethrow.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.errors.ClientConfig;
import com.intellij.ide.about.AccessContext;
import com.intellij.ide.about.ActionContext;
import com.intellij.ide.about.CollabSettings;
import com.intellij.ide.about.ContentView;
import com.intellij.ide.remote.errors.about.Entry;
import com.intellij.ide.about.FileTask;
import com.intellij.ide.about.Flags;
import com.intellij.ide.about.GroupEntry;
import com.intellij.ide.about.MenuEntry;
import com.intellij.ide.about.ObserverTask;
import com.intellij.ide.about.Page;
import com.intellij.ide.about.ReadyTask;
import com.intellij.ide.about.RemoteProject;
import com.intellij.ide.about.RemoteResult;
import com.intellij.ide.about.RemoteRoot;
import com.intellij.ide.remote.model.RemoteHandle;
import com.intellij.ide.remote.model.RemoteState;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * Base for delegates that implement Entry by reflective forwarding rather than by calling target
 * directly; subclasses fix M, the wrapped Entry type.
 */
public abstract class AbstractRemoteDelegate<M extends Entry> implements Entry {
  /**
   * Set once by the constructor and never reassigned here; null is not rejected.
   */
  protected final M target;

  protected AbstractRemoteDelegate(M target) {
    this.target = target;
  }

  /**
   * Replaces the shared static array that every strings == null branch in this class consults;
   * passing null restores the state left by the static initializer.
   */
  public static void setStrings(String[] strings0) {
    strings = strings0;
  }

  /**
   * Packs the triple into one long, e.g. c = 'A' (65), i = 2, i2 = 3 gives 0x0041000000020003,
   * then uses it with a fixed key to find a field and reads that field from this. Only the low 16
   * bits of i2 take part.
   */
  public Entry readCachedField(char c, int i, int i2) {
    try {
      return (Entry) CodeWithMeReflection.findField(-2257271092541685665L,
        (long) c << 48L | (long) i << 32L >>> 16 | (long) i2 << 48L >>> 48).get(this);
    }
    catch (Throwable e) {
      // Any failure, including a failed cast to Entry, leaves unchanged and unwrapped.
      throw rethrow(e);
    }
  }

  /**
   * Returns the shared array itself, not a copy.
   */
  public static String[] getStrings() {
    return strings;
  }

  /**
   * Identity function; the catch blocks that call it rethrow the same IllegalStateException object
   * they caught.
   */
  private static IllegalStateException unwrapState(IllegalStateException e) {
    return e;
  }

  /**
   * Encoded source strings, filled once by the static initializer with four entries.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache of decoded results, parallel to encodedStrings and also sized four; a null slot
   * means not yet decoded.
   */
  private static final String[] decodedStrings;

  /**
   * Decodes the string whose slot is selected by encClassId and salt, using shift and salt to seed
   * the character keys, and caches the result so each slot is decoded at most once.
   */
  private static String decodeString(int encClassId, int shift, int salt) {
    // The slot index is masked to 16 bits, but it must fall below four or the array reads throw
    // ArrayIndexOutOfBoundsException.
    int n = (encClassId ^ salt ^ 0x7f1d) & 0xffff;
    String decoded = decodedStrings[n];
    // Only the first call for a slot reaches the decoding loop; later calls return the cached,
    // interned string.
    if (decoded == null) {
      final char[] chars = encodedStrings[n].toCharArray();
      // The low byte of the first encoded character selects a base key from a fixed 256-entry
      // table; every byte value maps to one entry.
      final int key1 = switch (chars[0] & 0xff) {
        case 0 -> 6; case 1 -> 93; case 2 -> 213; case 3 -> 34; case 4 -> 67; case 5 -> 101; case 6 -> 117; case 7 -> 211;
        case 8 -> 142; case 9 -> 230; case 10 -> 41; case 11 -> 120; case 12 -> 192; case 13 -> 163; case 14 -> 2; case 15 -> 104;
        case 16 -> 166; case 17 -> 95; case 18 -> 14; case 19 -> 89; case 20 -> 114; case 21 -> 91; case 22 -> 24; case 23 -> 106;
        case 24 -> 126; case 25 -> 219; case 26 -> 188; case 27 -> 96; case 28 -> 178; case 29 -> 55; case 30 -> 122; case 31 -> 70;
        case 32 -> 69; case 33 -> 157; case 34 -> 232; case 35 -> 225; case 36 -> 209; case 37 -> 20; case 38 -> 66; case 39 -> 237;
        case 40 -> 179; case 41 -> 202; case 42 -> 198; case 43 -> 183; case 44 -> 28; case 45 -> 15; case 46 -> 173; case 47 -> 210;
        case 48 -> 170; case 49 -> 59; case 50 -> 52; case 51 -> 147; case 52 -> 4; case 53 -> 36; case 54 -> 99; case 55 -> 8;
        case 56 -> 92; case 57 -> 63; case 58 -> 118; case 59 -> 251; case 60 -> 190; case 61 -> 243; case 62 -> 82; case 63 -> 199;
        case 64 -> 203; case 65 -> 135; case 66 -> 241; case 67 -> 7; case 68 -> 138; case 69 -> 127; case 70 -> 156; case 71 -> 86;
        case 72 -> 1; case 73 -> 40; case 74 -> 78; case 75 -> 153; case 76 -> 87; case 77 -> 81; case 78 -> 26; case 79 -> 25;
        case 80 -> 113; case 81 -> 160; case 82 -> 151; case 83 -> 94; case 84 -> 231; case 85 -> 107; case 86 -> 16; case 87 -> 140;
        case 88 -> 137; case 89 -> 79; case 90 -> 253; case 91 -> 228; case 92 -> 208; case 93 -> 22; case 94 -> 167; case 95 -> 103;
        case 96 -> 221; case 97 -> 144; case 98 -> 132; case 99 -> 217; case 100 -> 33; case 101 -> 175; case 102 -> 196; case 103 -> 13;
        case 104 -> 186; case 105 -> 185; case 106 -> 161; case 107 -> 212; case 108 -> 222; case 109 -> 247; case 110 -> 72; case 111 -> 216;
        case 112 -> 249; case 113 -> 60; case 114 -> 105; case 115 -> 108; case 116 -> 30; case 117 -> 181; case 118 -> 182; case 119 -> 148;
        case 120 -> 47; case 121 -> 32; case 122 -> 162; case 123 -> 220; case 124 -> 149; case 125 -> 68; case 126 -> 46; case 127 -> 177;
        case 128 -> 50; case 129 -> 191; case 130 -> 17; case 131 -> 195; case 132 -> 109; case 133 -> 146; case 134 -> 234; case 135 -> 131;
        case 136 -> 218; case 137 -> 244; case 138 -> 154; case 139 -> 18; case 140 -> 43; case 141 -> 57; case 142 -> 255; case 143 -> 180;
        case 144 -> 110; case 145 -> 206; case 146 -> 254; case 147 -> 207; case 148 -> 97; case 149 -> 245; case 150 -> 53; case 151 -> 71;
        case 152 -> 123; case 153 -> 75; case 154 -> 116; case 155 -> 62; case 156 -> 193; case 157 -> 58; case 158 -> 3; case 159 -> 143;
        case 160 -> 73; case 161 -> 159; case 162 -> 238; case 163 -> 197; case 164 -> 121; case 165 -> 184; case 166 -> 200; case 167 -> 23;
        case 168 -> 51; case 169 -> 124; case 170 -> 235; case 171 -> 49; case 172 -> 119; case 173 -> 12; case 174 -> 83; case 175 -> 125;
        case 176 -> 201; case 177 -> 136; case 178 -> 112; case 179 -> 141; case 180 -> 227; case 181 -> 145; case 182 -> 233; case 183 -> 88;
        case 184 -> 61; case 185 -> 172; case 186 -> 215; case 187 -> 236; case 188 -> 77; case 189 -> 38; case 190 -> 0; case 191 -> 98;
        case 192 -> 21; case 193 -> 187; case 194 -> 84; case 195 -> 176; case 196 -> 158; case 197 -> 223; case 198 -> 129; case 199 -> 133;
        case 200 -> 169; case 201 -> 31; case 202 -> 248; case 203 -> 205; case 204 -> 76; case 205 -> 54; case 206 -> 90; case 207 -> 64;
        case 208 -> 214; case 209 -> 165; case 210 -> 130; case 211 -> 229; case 212 -> 204; case 213 -> 239; case 214 -> 85; case 215 -> 65;
        case 216 -> 102; case 217 -> 42; case 218 -> 80; case 219 -> 194; case 220 -> 164; case 221 -> 134; case 222 -> 100; case 223 -> 27;
        case 224 -> 9; case 225 -> 5; case 226 -> 224; case 227 -> 240; case 228 -> 19; case 229 -> 74; case 230 -> 56; case 231 -> 168;
        case 232 -> 174; case 233 -> 155; case 234 -> 115; case 235 -> 11; case 236 -> 39; case 237 -> 171; case 238 -> 252; case 239 -> 150;
        case 240 -> 35; case 241 -> 44; case 242 -> 10; case 243 -> 111; case 244 -> 45; case 245 -> 250; case 246 -> 246; case 247 -> 37;
        case 248 -> 242; case 249 -> 128; case 250 -> 29; case 251 -> 152; case 252 -> 48; case 253 -> 226; case 254 -> 139; default -> 189;
      };
      // The low byte of seed seeds the even-position key and its second byte the odd-position key,
      // each reduced by key1 modulo 256.
      int seed = shift ^ salt;
      int iN = (seed & 0xff) - key1;
      if (iN < 0) {
        // Adding 256 keeps the key in 0..255 after the subtraction, so it stays a byte value.
        iN += 256;
      }
      int iN2 = ((seed & 0xffff) >>> 8) - key1;
      if (iN2 < 0) {
        iN2 += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int iC = 0; iC < chars.length; iC++) {
        if (iC % 2 == 0) {
          chars[iC] = (char) (chars[iC] ^ iN);
          // Rotates the 8-bit key right by three and mixes in the just-decoded character, so every
          // later even position depends on all earlier even ones.
          iN = ((iN >>> 3 | iN << 5) ^ chars[iC]) & 0xff;
        }
        else {
          chars[iC] = (char) (chars[iC] ^ iN2);
          iN2 = ((iN2 >>> 3 | iN2 << 5) ^ chars[iC]) & 0xff;
        }
      }

      // Interning lets equal decoded strings share one instance; the slot is filled before
      // returning so the next call hits the cache.
      decoded = decodedStrings[n] = new String(chars).intern();
    }

    return decoded;
  }

  // Unpacks the two length-prefixed string blocks into the table read by decodeString.
  static {
    // Receives one entry per chunk; more than four chunks across both blocks would overflow it.
    String[] table = new String[4];
    int count = 0;
    // The strings field is declared later without an initializer, so this null is not overwritten
    // when class initialization continues.
    setStrings(null);
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk in the first block; every later chunk is preceded by one character
    // holding its own length.
    char chunkLength = '*';
    // Starts one before the first chunk because every loop pass first advances past a length
    // character.
    int pos = -1;
    int key = 76;
    boolean lastBlock = false;
    while (true) {
      pos++;
      final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        // The per-character mask cycles through seven values, combined with the block's key.
        int mask = switch (index % 7) {
          case 0 -> 81;
          case 1 -> 115;
          case 2 -> 9;
          case 3 -> 120;
          case 4 -> 44;
          case 5 -> 72;
          default -> 80;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      // After skipping the chunk, pos points at the next length character if the block has more
      // data.
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // Stops after the second block; otherwise resets position, length and key to read the second
      // block with the same loop.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      pos = -1;
      key = 111;
      lastBlock = true;
    }
    // Published only once both blocks are read; decodedStrings starts empty, matching the four
    // slots.
    encodedStrings = table;
    decodedStrings = new String[4];
  }

  /**
   * Returns the AWT event being dispatched when it is an ActionEvent.
   */
  @Nullable
  protected ActionEvent currentActionEvent(char c, int i, int i2) {
    long mask = (long) c << 48L | (long) i << 32L >>> 16 | (long) i2 << 48L >>> 48;
    String[] strings = getStrings();
    // EventQueue.getCurrentEvent reports the event being dispatched on the calling event-dispatch
    // thread and null elsewhere.
    AWTEvent e = EventQueue.getCurrentEvent();
    // With strings null, a non-ActionEvent yields null; with strings set, the event is cast
    // without that check.
    return strings == null && (!(e instanceof ActionEvent)) ? null : (ActionEvent) e;
  }

  /**
   * Reads an entry object from a field of this chosen by saved, invokes a method chosen by saved
   * on it with arguments built from saved, and returns its ClientConfig.
   */
  @Override
  public @NotNull ClientConfig resolveConfig(long saved) {
    try {
      long mask = saved ^ 0L;
      try {
        Object entry = CodeWithMeReflection.findField(-1086834327429607399L, saved).get(this);
        Object[] args = CodeWithMeReflection.args(mask);
        Method method = CodeWithMeReflection.findMethod(-608500935736307194L, saved);
        ClientConfig ret;
        try {
          ret = (ClientConfig) method.invoke(entry, args);
        }
        catch (InvocationTargetException e) {
          // Rethrows the invoked method's own exception instead of the reflection wrapper, so
          // callers see the original failure.
          throw e.getTargetException();
        }
        // For a positive saved and a null result, also calls a static method found by a second key
        // with an argument of 0 before returning.
        if ((saved > 0L) && ret == null) {
          Object[] args1 = CodeWithMeReflection.args(0);
          Method m = CodeWithMeReflection.findMethod(-1112560483213731034L, saved);
          try {
            m.invoke(null, args1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return ret;
      }
      catch (IllegalStateException e) {
        throw unwrapState(e);
      }
    }
    catch (Throwable undeclared) {
      // Checked exceptions escape undeclared through the erased generic cast in rethrow.
      throw rethrow(undeclared);
    }
  }

  /**
   * Casting to the type variable T is erased, so a checked Throwable passes the compiler without a
   * throws clause; the RuntimeException return type lets callers write throw rethrow(e) so the
   * compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }

  /**
   * Shared gate for most branches; null after class initialization unless setStrings changes it.
   */
  private static String[] strings;

  /**
   * Maps a ClientConfig obtained from a method invoked on this, not on a field, to one of two
   * preset static RemoteState values.
   */
  @NotNull
  protected RemoteState resolveState(long saved) {
    try {
      // The derived value is the argument passed to the invoked method; saved itself stays the
      // lookup key.
      long mask = saved ^ 0x61cef53b38f5L;
      RemoteState ret;
      try {
        // A static int table indexed by the enum's ordinal, as built for a switch over an enum
        // from another class.
        int[] switchMap = (int[]) CodeWithMeReflection.findField(-4000649405580502644L, saved).get(null);
        Object[] args = CodeWithMeReflection.args(mask);
        Method method = CodeWithMeReflection.findMethod(-4000703117505116328L, saved);
        ClientConfig create;
        try {
          create = (ClientConfig) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Table values 1 and 2 select the two preset states; a constant absent from the table
        // reads as 0.
        switch (switchMap[create.ordinal()]) {
          case 1:
            ret = (RemoteState) CodeWithMeReflection.findField(-3526162325979910862L, saved).get(null);
            break;
          case 2:
            ret = (RemoteState) CodeWithMeReflection.findField(-3668018404954543617L, saved).get(null);
            break;
          default:
            // Reached for any ordinal the table does not map to 1 or 2, matching what a compiled
            // enum switch throws.
            throw new IncompatibleClassChangeError();
        }
      }
      catch (IllegalStateException e) {
        throw unwrapState(e);
      }

      try {
        // Same fallback as resolveConfig, but the static method gets an argument of 1.
        if ((saved > 0L) && ret == null) {
          Object[] args = CodeWithMeReflection.args(1);
          Method m = CodeWithMeReflection.findMethod(-4000878806120029229L, saved);
          try {
            m.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return ret;
      }
      catch (IllegalStateException e) {
        throw unwrapState(e);
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads a field of this and passes it, with a triple split from the derived mask, to a static
   * method, returning the handle it produces.
   */
  @Nullable
  public RemoteHandle createFromArgs(long saved) {
    try {
      long mask = saved ^ 0x64e72fb76965L;
      // Unpacks the triple the same way the dispatch methods do: char from bits 48 to 63, int from
      // bits 16 to 47, a 0..65535 int from bits 0 to 15.
      Object[] args = CodeWithMeReflection.args(
        CodeWithMeReflection.findField(-804795635952282585L, saved).get(this),
        (char) (int) (mask >>> 48), (int) (mask << 16L >>> 32L), (int) (mask << 48L >>> 48L));
      Method method = CodeWithMeReflection.findMethod(-803539807773880453L, saved);
      try {
        return (RemoteHandle) method.invoke(null, args);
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
   * Maps delegate to a RemoteHandle by testing it against a fixed sequence of types: the first
   * nine matches return preset static handles, the last three wrap the delegate first.
   */
  @Nullable
  protected static RemoteHandle wrapDelegate(@Nullable Entry delegate, char targetData, int context, int flag) {
    try {
      long mask = (long) targetData << 48L | (long) context << 32L >>> 16 | (long) flag << 48L >>> 48;
      long wrapKey = mask ^ 0x11a1c2c04a0cL;
      // XOR with zero leaves saved equal to mask, so savedData and savedContext equal targetData
      // and context, while savedFlag keeps only flag's low 16 bits.
      long saved = mask ^ 0L;
      int savedData = (int) (saved >>> 48);
      int savedContext = (int) (saved << 16 >>> 32);
      int savedFlag = (int) (saved << 48 >>> 48);
      String[] strings = getStrings();

      // Each step returns the preset handle when the type tested before it matched, then tests the next type.
      boolean match = delegate instanceof RemoteProject;
      // When a guard fails, match keeps the earlier test's result and carries it into the next
      // guard that runs.
      if (strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7077006714201762604L, mask).get(null);
        }
        match = delegate instanceof ActionContext;
      }
      if (context > 0 && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7470532728496305732L, mask).get(null);
        }
        match = delegate instanceof GroupEntry;
      }
      if (targetData >= '\0' && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7470413311745094122L, mask).get(null);
        }
        match = delegate instanceof FileTask;
      }
      // FileTask reads the same preset field key as GroupEntry.
      if (context >= 0 && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7470413311745094122L, mask).get(null);
        }
        match = delegate instanceof CollabSettings;
      }
      if (flag > 0 && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7075561880437617356L, mask).get(null);
        }
        match = delegate instanceof MenuEntry;
      }
      if (context > 0 && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7470572009765087136L, mask).get(null);
        }
        match = delegate instanceof ReadyTask;
      }
      if (flag >= 0 && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7077074292368607480L, mask).get(null);
        }
        match = delegate instanceof RemoteRoot;
      }
      // RemoteRoot and ObserverTask both read the same preset field key.
      if (context >= 0 && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7296121309345934693L, mask).get(null);
        }
        match = delegate instanceof ObserverTask;
      }
      if (context > 0 && strings == null) {
        if (match) {
          return (RemoteHandle) CodeWithMeReflection.findField(-7296121309345934693L, mask).get(null);
        }
        match = delegate instanceof Page;
      }
      // A Page is not given a preset; a method on the delegate wraps it with wrapKey and a static
      // field, and the result is turned into a handle by a static call with the saved triple.
      if (flag >= 0 && strings == null) {
        if (match) {
          Object[] wrapArgs = CodeWithMeReflection.args(wrapKey,
            CodeWithMeReflection.findField(-7231001274567427287L, mask).get(null));
          Method wrapMethod = CodeWithMeReflection.findMethod(-7259541214262614946L, mask);
          Object wrapped;
          try {
            wrapped = wrapMethod.invoke(delegate, wrapArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] handleArgs = CodeWithMeReflection.args((Entry) wrapped, (char) savedData, savedContext, savedFlag);
          Method handleMethod = CodeWithMeReflection.findMethod(-7080744749355244002L, mask);
          try {
            return (RemoteHandle) handleMethod.invoke(null, handleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        match = delegate instanceof AccessContext;
      }
      // AccessContext follows the Page path but passes a different static field to the wrapping
      // method.
      if (strings == null) {
        if (match) {
          Object[] wrapArgs = CodeWithMeReflection.args(wrapKey,
            CodeWithMeReflection.findField(-7343632249359173311L, mask).get(null));
          Method wrapMethod = CodeWithMeReflection.findMethod(-7259541214262614946L, mask);
          Object wrapped;
          try {
            wrapped = wrapMethod.invoke(delegate, wrapArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] handleArgs = CodeWithMeReflection.args((Entry) wrapped, (char) savedData, savedContext, savedFlag);
          Method handleMethod = CodeWithMeReflection.findMethod(-7080744749355244002L, mask);
          try {
            return (RemoteHandle) handleMethod.invoke(null, handleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With context zero or negative the delegate itself is returned as the handle; a null
        // delegate yields null, and any other non-RemoteHandle fails the cast.
        if (context <= 0) {
          Object unwrapped = delegate;
          return (RemoteHandle) unwrapped;
        }
        match = delegate instanceof ContentView;
      }

      // With strings non-null no guarded block runs, so only a RemoteProject reaches the wrap
      // below; with strings null, a null delegate and positive context return null here.
      if (!match) {
        return null;
      }
      // Wraps a ContentView like the Page path, using a third static field.
      Object[] wrapArgs = CodeWithMeReflection.args(wrapKey,
        CodeWithMeReflection.findField(-7227389826571662794L, mask).get(null));
      Method wrapMethod = CodeWithMeReflection.findMethod(-7259541214262614946L, mask);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(delegate, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handleArgs = CodeWithMeReflection.args((Entry) wrapped, (char) savedData, savedContext, savedFlag);
      Method handleMethod = CodeWithMeReflection.findMethod(-7080744749355244002L, mask);
      try {
        return (RemoteHandle) handleMethod.invoke(null, handleArgs);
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
   * Reads an entry object from a field of this chosen by flag and calls a method chosen by flag on
   * it with flags, flag and payload.
   */
  @Override
  public void applyFlags(Flags flags, long flag, Object payload) {
    try {
      long mask = flag ^ 0L;
      Object entry = CodeWithMeReflection.findField(225363076324942803L, flag).get(this);
      Object[] args = CodeWithMeReflection.args(flags, mask, payload);
      Method method = CodeWithMeReflection.findMethod(422762075030618091L, flag);
      try {
        method.invoke(entry, args);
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
   * Forwards key and flags to a method on an entry object read from this, both chosen by key, and
   * returns its result unchanged.
   */
  @Override
  public Object fetchValue(long key, Flags flags) {
    try {
      long mask = key ^ 0L;
      Object entry = CodeWithMeReflection.findField(-2900951594701899954L, key).get(this);
      Object[] args = CodeWithMeReflection.args(mask, flags);
      Method method = CodeWithMeReflection.findMethod(-3365037625683349934L, key);
      try {
        return (Object) method.invoke(entry, args);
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
   * Packs the triple and unpacks it again before forwarding, so value arrives as its low 16 bits
   * only, e.g. value = -1 arrives as 65535.
   */
  @Override
  public RemoteResult dispatchFunction(Flags flags, char glag, Flags payload, Function key, int param, int value) {
    try {
      long mask = (long) glag << 48L | (long) param << 32L >>> 16 | (long) value << 48L >>> 48;
      long saved = mask ^ 0L;
      Object entry = CodeWithMeReflection.findField(5227989761308436606L, mask).get(this);
      Object[] args = CodeWithMeReflection.args(
        flags, (char) (saved >>> 48), payload, key, (int) (saved << 16L >>> 32L), (int) (saved << 48L >>> 48L));
      Method method = CodeWithMeReflection.findMethod(5254379049688382162L, mask);
      try {
        return (RemoteResult) method.invoke(entry, args);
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
   * Same round trip as dispatchFunction; the trailing int saved reaches the target as a 0..65535
   * value.
   */
  @Override
  public RemoteResult dispatchBiFunction(Flags flags, Flags payload, Flags key, char param, BiFunction extra, int value, int saved) {
    try {
      long mask = (long) param << 48L | (long) value << 32L >>> 16 | (long) saved << 48L >>> 48;
      long saved0 = mask ^ 0L;
      Object entry = CodeWithMeReflection.findField(-3224424071279496269L, mask).get(this);
      Object[] args = CodeWithMeReflection.args(
        flags, payload, key,
        (char) (saved0 >>> 48), extra, (int) (saved0 << 16L >>> 32L), (int) (saved0 << 48L >>> 48L));
      Method method = CodeWithMeReflection.findMethod(-3231844284420915991L, mask);
      try {
        return (RemoteResult) method.invoke(entry, args);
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
   * Forwards with payload and key intact, but slot arrives reduced to its low 16 bits.
   */
  @Override
  public RemoteResult dispatchConsumer(char payload, Flags action, int key, int slot, Consumer flag) {
    try {
      long mask = (long) payload << 48L | (long) key << 32L >>> 16 | (long) slot << 48L >>> 48;
      long saved = mask ^ 0L;
      Object entry = CodeWithMeReflection.findField(-7116896072446706232L, mask).get(this);
      Object[] args = CodeWithMeReflection.args(
        (char) (saved >>> 48),
        action, (int) (saved << 16L >>> 32L), (int) (saved << 48L >>> 48L), flag);
      Method method = CodeWithMeReflection.findMethod(-7221715689084737851L, mask);
      try {
        return (RemoteResult) method.invoke(entry, args);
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
   * Uses payload both as the lookup key and, unchanged, as the forwarded argument.
   */
  @Override
  public RemoteResult dispatchPairConsumer(Flags flags, Flags action, long payload, Consumer flag) {
    try {
      long saved = payload ^ 0L;
      Object entry = CodeWithMeReflection.findField(-1026855843920506548L, payload).get(this);
      Object[] args = CodeWithMeReflection.args(flags, action, saved, flag);
      Method method = CodeWithMeReflection.findMethod(-598435910439351422L, payload);
      try {
        return (RemoteResult) method.invoke(entry, args);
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
   * Builds a message from a decoded format string and two decoded arguments and always throws it
   * as an IllegalStateException.
   */
  private static void throwFormattedError(int errno) {
    long seed = 137974157609628L;
    String[] strings = getStrings();
    String format = decodeString(-1666686120 + -(char) -4649, 1666686120 + (char) -4292, (int) seed);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(-1666686120 + -(char) -4648, 1666817190 - (char) -2831, (int) seed);
    // The second argument is set only while strings is null, chosen by errno: 1 selects one string
    // and any other value another.
    if (strings == null) {
      switch (errno) {
        case 1:
          formatArgs[1] = decodeString(-1666686120 + -(char) -4650, 1666817190 - (char) -2770, (int) seed);
          break;
        default:
          formatArgs[1] = decodeString(-1666686120 + -(char) -4651, -1666817190 - -(char) -2965, (int) seed);
          break;
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }
}
