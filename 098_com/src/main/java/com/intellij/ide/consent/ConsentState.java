/*
 * Keeps the state of a component that requests pages for a query, builds a status message from a
 * name or fallback text, and notifies registered listeners when a context is attached or
 * refreshed. Field reads and method calls go through ReflectionAccessor, where a long key picks
 * the member. invoke runs the chosen method, and sneakyThrow rethrows any failure unchecked.
 * Public methods that take (char, int, int) rebuild one 64-bit key with joinKey, and calls that
 * pass a key onward split a derived key back into the same three parts. register and update each
 * cancel a still-running task held in a field before they start new work.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.ConnectionInfo;
import com.intellij.ide.remote.AbortException;
import com.intellij.ide.remote.CachedPage;
import com.intellij.ide.remote.Context;
import com.intellij.ide.remote.PageResult;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsentState extends BaseComponent {
  /**
   * Set once in the constructor from the caller's argument; the non-null annotation is not checked
   * here.
   */
  private final @NotNull PageResult<ConnectionInfo> provider;

  private final boolean enabled;

  private final @Nullable String description;

  private boolean done;
  private Future<?> task;

  /**
   * Holds the 18 chunks unpacked by the static initializer, in the order they appear in the packed
   * data; decode reads them by index.
   */
  private static final String[] encoded;
  /**
   * Lazy cache parallel to encoded: slot i stays null until decode first transforms encoded[i],
   * then later calls return the cached string.
   */
  private static final String[] decoded;

  // Unpacks the string table: two segments of length-prefixed chunks, each char XORed with the segment base and a rotating salt.
  static {
    // The table has exactly 18 slots, so the two segments together must contain no more than 18
    // chunks or count overruns the array.
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    // The first chunk's length comes from this constant, not from the packed text; each later
    // length is read from the character that follows the previous chunk.
    char length = '$';
    int base = 72;
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, and on
    // the character after each length prefix for later chunks.
    int position = -1;
    boolean second = false;
    while (true) {
      position++;
      // The chunk spans the length characters right after the current position, so a length that
      // reaches past the end of packed throws StringIndexOutOfBoundsException.
      char[] chars = packed.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the chunk index, for example index 8 gives 8 % 7 = 1
        // and salt 12, so with base 72 the character is XORed with 72 ^ 12 = 68.
        switch (index % 7) {
          case 0: salt = 99; break;
          case 1: salt = 12; break;
          case 2: salt = 125; break;
          case 3: salt = 59; break;
          case 4: salt = 4; break;
          case 5: salt = 31; break;
          default: salt = 77; break;
        }
        chars[index] = (char)(chars[index] ^ (base ^ salt));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal chunks share one String instance.
      table[count++] = new String(chars).intern();
      // Moves position onto the next chunk's length prefix; if that is past the end, the current
      // segment is finished.
      position += length;
      if (position < packed.length()) {
        length = packed.charAt(position);
        continue;
      }
      // After the second segment the loop ends; after the first it resets position, length and
      // base so the second segment is read with its own base of 123.
      if (second) break;
      second = true;
      packed = "";
      length = '\u0011';
      base = 123;
      position = -1;
    }
    encoded = table;
    // Left empty here because decode fills each slot on first use.
    decoded = new String[18];
  }

  public ConsentState(char keyHigh, int keyMiddle, Owner owner, int keyLow, @NotNull PageResult<ConnectionInfo> provider, boolean enabled, @Nullable String description) {
    // The three key parameters are not kept; only the owner, provider, flag and description reach
    // the instance.
    super(owner);
    this.provider = provider;
    this.enabled = enabled;
    this.description = description;
  }

  /**
   * Joins the three key parts into one key, reads a keyed field of this object and calls a keyed
   * method on that value, with a derived key split back into char, int and int as arguments. The
   * result is cast to String and may be null.
   */
  public @Nullable String getName(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = joinKey(keyHigh, keyMiddle, keyLow);
      long innerKey = key ^ 0x5b5cd487762L;
      Object target = ReflectionAccessor.field(8748936448217007675L, key).get(this);
      // Splits innerKey into the top 16 bits as a char, bits 16 to 47 as an int and the low 16
      // bits as an int, which is the inverse of joinKey's packing.
      Object[] arguments = ReflectionAccessor.args((char)(innerKey >>> 48), (int)(innerKey << 16 >>> 32), (int)(innerKey << 48 >>> 48));
      return (String)invoke(ReflectionAccessor.method(8731316979563844373L, key), target, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls a keyed method on this with the context, the flag false and a derived key, the same
   * argument shape that attachTo takes; update makes the same call with true.
   */
  @Override
  protected void attach(@NotNull Context context, long key) {
    try {
      long innerKey = key ^ 0x2fe26d55c890L;
      invoke(ReflectionAccessor.method(-6463292342888841944L, key), this, ReflectionAccessor.args(context, false, innerKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the attach sequence. If the context is not ready, each ValueReceiver gets a value read
   * from another keyed field. Then every ConsentListener is notified with the context. If the
   * context is still not ready, a boolean field is set to true and each listener gets newState.
   * Each lambda uses its own fixed key rather than the method's key.
   */
  private void attachTo(@NotNull Context context, boolean newState, long key) {
    try {
      long innerKey = key ^ 0x68aa679c6446L;
      // Unboxing the Boolean result throws NullPointerException if the keyed method returns null.
      boolean ready = (Boolean)invoke(ReflectionAccessor.method(7842437789668916824L, key), context, ReflectionAccessor.args(innerKey));
      if (!ready) {
        ((Collection<ValueReceiver>)ReflectionAccessor.field(8048087079970261052L, key).get(this)).forEach(receiver -> {
          try {
            long lambdaKey = 1293552094243L;
            long valueKey = lambdaKey ^ 0x377d6c6a7e37L;
            Object source = ReflectionAccessor.field(-8084585508339270063L, lambdaKey).get(this);
            Object value = invoke(ReflectionAccessor.method(-8213554849404241112L, lambdaKey), source, ReflectionAccessor.args(valueKey));
            invoke(ReflectionAccessor.method(-8168044024198167237L, lambdaKey), receiver, ReflectionAccessor.args(value));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      ((Collection<ConsentListener>)ReflectionAccessor.field(8048162589933927479L, key).get(this)).forEach(listener -> {
        try {
          long lambdaKey = 89488731508330L;
          invoke(ReflectionAccessor.method(-8243030687034358595L, lambdaKey), listener, ReflectionAccessor.args(context, lambdaKey ^ 0x3a3c24a4fc2dL));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The readiness check is repeated after the listeners run, so a context they made ready ends
      // the method before the flag is set and before the second notification.
      ready = (Boolean)invoke(ReflectionAccessor.method(7842437789668916824L, key), context, ReflectionAccessor.args(innerKey));
      if (ready) return;
      // Set only on the not-ready path, and only after the first round of listener calls.
      ReflectionAccessor.field(7988544076428827413L, key).setBoolean(this, true);
      ((Collection<ConsentListener>)ReflectionAccessor.field(8048162589933927479L, key).get(this)).forEach(listener -> {
        try {
          long lambdaKey = 11395903179477L;
          invoke(ReflectionAccessor.method(-3952679372792198706L, lambdaKey), listener, ReflectionAccessor.args(newState, lambdaKey ^ 0x5d79505192a1L));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks for a name first. If there is none, it uses a stored string field or, when that field is
   * null, a bundle fallback, and formats a three-argument message from it. With a name, a keyed
   * boolean check chooses between two one-argument messages. The bundle keys come from decode, and
   * the low 32 bits of key select and transform the table entries.
   */
  @NotNull
  @Nls
  public String buildMessage(long key) {
    try {
      long nameKey = key ^ 0x799f60dfe989L;
      long activeKey = key ^ 0x1fc2c6218084L;
      String name = (String)invoke(ReflectionAccessor.method(-8007044939874689625L, key), this,
                                   ReflectionAccessor.args((char)(nameKey >>> 48), (int)(nameKey << 16 >>> 32), (int)(nameKey << 48 >>> 48)));
      String message;
      if (name == null) {
        // The field is read once for the null test and again for the value, so both reads must see
        // the same content for the message to use it.
        String fallback = (String)ReflectionAccessor.field(-8007064621907532681L, key).get(this);
        String text = fallback != null
                      ? (String)ReflectionAccessor.field(-8007064621907532681L, key).get(this)
                      : IdeBundle.message(decode(1185003870 - 29873, 1185003870 - (char)-20799, (int)key));
        message = IdeBundle.message(decode(1185003870 - 29874, 1185003870 - (char)-24178, (int)key), text,
                                    decode(1185003870 - 29871, 1185003870 - 16008, (int)key),
                                    decode(1185003870 - 29872, 1185003870 - (char)-25093, (int)key));
      }
      else {
        boolean active = (Boolean)invoke(ReflectionAccessor.method(-8006890415742499046L, key), this,
                                         ReflectionAccessor.args((char)(activeKey >>> 48), (int)(activeKey << 16 >>> 32), (int)(activeKey << 48 >>> 48)));
        if (active) {
          message = IdeBundle.message(decode(1185003870 - 29877, -1185003870 - -25100, (int)key), name);
        }
        else {
          message = IdeBundle.message(decode(1185003870 - 29878, 1185003870 - (char)-24629, (int)key), name);
        }
      }
      return message;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a keyed field and calls a keyed method on it with a derived key; a null field value or a
   * null Boolean result ends in an exception.
   */
  public boolean isReady(long key) {
    try {
      long innerKey = key ^ 0x76421f4d0c61L;
      Object target = ReflectionAccessor.field(6596447689605211354L, key).get(this);
      return (Boolean)invoke(ReflectionAccessor.method(6590656065884401669L, key), target, ReflectionAccessor.args(innerKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Cancels the previous task if it is unfinished, asks a keyed source for a CachedPage for the
   * query, schedules work for that page on this object and stores the result in the same field
   * that the cancel step reads. An AbortException from any of these steps is turned into an error
   * object by a static keyed method, and that object is reported on this.
   */
  public void register(@NotNull String query, long key) {
    try {
      long requestKey = key ^ 0x7fda92116838L;
      long scheduleKey = key ^ 0x2e1187bead89L;
      long errorKey = key ^ 0x29e1dfa493c6L;
      long reportKey = key ^ 0x37e62114d0deL;
      // Cancel the previous request if it is still running.
      if (ReflectionAccessor.field(8543477884503519733L, key).get(this) != null) {
        Object running = ReflectionAccessor.field(8543477884503519733L, key).get(this);
        boolean finished = (Boolean)invoke(ReflectionAccessor.method(8372920578287874467L, key), running, ReflectionAccessor.noArgs());
        if (!finished) {
          Object current = ReflectionAccessor.field(8543477884503519733L, key).get(this);
          // The true argument is passed to the keyed cancel-style method; this step is skipped
          // when the finished check reports completion.
          invoke(ReflectionAccessor.method(8369860906595208955L, key), current, ReflectionAccessor.args(true));
        }
      }
      try {
        Object source = ReflectionAccessor.field(8543363324067400129L, key).get(this);
        CachedPage page = (CachedPage)invoke(ReflectionAccessor.method(8508955501410834599L, key), source,
                                             ReflectionAccessor.args((char)(requestKey >>> 48), (int)(requestKey << 16 >>> 32), (int)(requestKey << 48 >>> 48), query));
        Object scheduled = invoke(ReflectionAccessor.method(8543416404978514403L, key), this, ReflectionAccessor.args(scheduleKey, page));
        // Storing the scheduled result here lets the next register call find and cancel it.
        ReflectionAccessor.field(8543477884503519733L, key).set(this, scheduled);
      }
      catch (AbortException e) {
        // A null target makes Method.invoke call a static method.
        Object error = invoke(ReflectionAccessor.method(8535255760761216483L, key), null, ReflectionAccessor.args(errorKey, e));
        invoke(ReflectionAccessor.method(8544297294645962310L, key), this, ReflectionAccessor.args(error, reportKey));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Joins the key parts and reads a keyed boolean field of this object directly, with no method
   * call.
   */
  public boolean isVisible(char keyHigh, int keyMiddle, int keyLow) {
    try {
      return ReflectionAccessor.field(1181559165652630551L, joinKey(keyHigh, keyMiddle, keyLow)).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as isVisible, but the key selects a different boolean field.
   */
  @Override
  public boolean isActive(char keyHigh, int keyMiddle, int keyLow) {
    try {
      return ReflectionAccessor.field(-3105119544451669728L, joinKey(keyHigh, keyMiddle, keyLow)).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Cancels the running task held in a keyed field if it has not finished, gets a context from a
   * static keyed method with no arguments, and then reruns the attach sequence with the flag true.
   */
  @Override
  public void update(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = joinKey(keyHigh, keyMiddle, keyLow);
      long innerKey = key ^ 0x6ef1e81ac64cL;
      if (ReflectionAccessor.field(-6299707760671510537L, key).get(this) != null) {
        Object running = ReflectionAccessor.field(-6299707760671510537L, key).get(this);
        boolean finished = (Boolean)invoke(ReflectionAccessor.method(-6183195919841497183L, key), running, ReflectionAccessor.noArgs());
        if (!finished) {
          Object current = ReflectionAccessor.field(-6299707760671510537L, key).get(this);
          invoke(ReflectionAccessor.method(-6186311105186197255L, key), current, ReflectionAccessor.args(true));
        }
      }
      Object context = invoke(ReflectionAccessor.method(-6306602080141873356L, key), null, ReflectionAccessor.noArgs());
      invoke(ReflectionAccessor.method(-6300108408450927628L, key), this, ReflectionAccessor.args(context, true, innerKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls one keyed method on every listener, passing this object between the split key parts, so
   * each listener receives the component that is refreshing.
   */
  @Override
  void refresh(long key) {
    try {
      ((Collection<ConsentListener>)ReflectionAccessor.field(-510318595697742995L, key).get(this)).forEach(listener -> {
        try {
          long lambdaKey = 123389817848590L;
          long innerKey = lambdaKey ^ 0x3c2f366e6c91L;
          // The argument order is char, int, this, int; the object sits between the middle and low
          // key parts.
          Object[] arguments = ReflectionAccessor.args((char)(innerKey >>> 48), (int)(innerKey << 16 >>> 32), this, (int)(innerKey << 48 >>> 48));
          invoke(ReflectionAccessor.method(71632459926272686L, lambdaKey), listener, arguments);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs high into bits 48 to 63, the 32 bits of middle into bits 16 to 47, and the low 16 bits
   * of low into bits 0 to 15. For example high 1, middle 0x00020003 and low 4 give
   * 0x0001000200030004. Higher bits of low are discarded, and a negative low keeps only its bottom
   * 16 bits.
   */
  private static long joinKey(char high, int middle, int low) {
    return (long)high << 48 | (long)middle << 32 >>> 16 | (long)low << 48 >>> 48;
  }

  // Members are reached through ReflectionAccessor; the long keys select the field or method.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping the InvocationTargetException means callers see the exception the invoked
      // method threw, including the AbortException that register catches.
      throw e.getTargetException();
    }
  }

  /**
   * Returns the cached string for an index computed from id and key, building it on first use. The
   * index must fall in 0 to 17, or the array access throws.
   */
  private static String decode(int id, int seed, int key) {
    // Only the low 16 bits of id XOR key XOR the constant form the index, so callers must pass the
    // matching key for the intended entry.
    int index = (id ^ key ^ 0xffffd7a3) & 0xffff;
    if (decoded[index] == null) {
      char[] chars = encoded[index].toCharArray();
      int mask;
      // The mask is chosen from a fixed 256-entry table indexed by the low byte of the entry's
      // first character.
      switch (chars[0] & 0xff) {
        case 0: mask = 141; break;
        case 1: mask = 212; break;
        case 2: mask = 109; break;
        case 3: mask = 238; break;
        case 4: mask = 173; break;
        case 5: mask = 219; break;
        case 6: mask = 142; break;
        case 7: mask = 31; break;
        case 8: mask = 166; break;
        case 9: mask = 119; break;
        case 10: mask = 111; break;
        case 11: mask = 6; break;
        case 12: mask = 56; break;
        case 13: mask = 208; break;
        case 14: mask = 240; break;
        case 15: mask = 118; break;
        case 16: mask = 25; break;
        case 17: mask = 137; break;
        case 18: mask = 151; break;
        case 19: mask = 80; break;
        case 20: mask = 94; break;
        case 21: mask = 93; break;
        case 22: mask = 134; break;
        case 23: mask = 193; break;
        case 24: mask = 251; break;
        case 25: mask = 5; break;
        case 26: mask = 57; break;
        case 27: mask = 63; break;
        case 28: mask = 49; break;
        case 29: mask = 14; break;
        case 30: mask = 213; break;
        case 31: mask = 17; break;
        case 32: mask = 226; break;
        case 33: mask = 22; break;
        case 34: mask = 84; break;
        case 35: mask = 50; break;
        case 36: mask = 87; break;
        case 37: mask = 207; break;
        case 38: mask = 117; break;
        case 39: mask = 143; break;
        case 40: mask = 158; break;
        case 41: mask = 40; break;
        case 42: mask = 204; break;
        case 43: mask = 228; break;
        case 44: mask = 65; break;
        case 45: mask = 152; break;
        case 46: mask = 115; break;
        case 47: mask = 185; break;
        case 48: mask = 179; break;
        case 49: mask = 197; break;
        case 50: mask = 129; break;
        case 51: mask = 54; break;
        case 52: mask = 101; break;
        case 53: mask = 225; break;
        case 54: mask = 198; break;
        case 55: mask = 120; break;
        case 56: mask = 210; break;
        case 57: mask = 41; break;
        case 58: mask = 145; break;
        case 59: mask = 131; break;
        case 60: mask = 27; break;
        case 61: mask = 38; break;
        case 62: mask = 71; break;
        case 63: mask = 99; break;
        case 64: mask = 183; break;
        case 65: mask = 64; break;
        case 66: mask = 124; break;
        case 67: mask = 160; break;
        case 68: mask = 222; break;
        case 69: mask = 175; break;
        case 70: mask = 59; break;
        case 71: mask = 7; break;
        case 72: mask = 247; break;
        case 73: mask = 140; break;
        case 74: mask = 52; break;
        case 75: mask = 122; break;
        case 76: mask = 148; break;
        case 77: mask = 105; break;
        case 78: mask = 98; break;
        case 79: mask = 11; break;
        case 80: mask = 29; break;
        case 81: mask = 216; break;
        case 82: mask = 206; break;
        case 83: mask = 89; break;
        case 84: mask = 4; break;
        case 85: mask = 121; break;
        case 86: mask = 254; break;
        case 87: mask = 46; break;
        case 88: mask = 62; break;
        case 89: mask = 163; break;
        case 90: mask = 215; break;
        case 91: mask = 132; break;
        case 92: mask = 220; break;
        case 93: mask = 37; break;
        case 94: mask = 21; break;
        case 95: mask = 205; break;
        case 96: mask = 181; break;
        case 97: mask = 237; break;
        case 98: mask = 138; break;
        case 99: mask = 15; break;
        case 100: mask = 8; break;
        case 101: mask = 43; break;
        case 102: mask = 167; break;
        case 103: mask = 255; break;
        case 104: mask = 153; break;
        case 105: mask = 114; break;
        case 106: mask = 186; break;
        case 107: mask = 86; break;
        case 108: mask = 44; break;
        case 109: mask = 221; break;
        case 110: mask = 200; break;
        case 111: mask = 3; break;
        case 112: mask = 128; break;
        case 113: mask = 203; break;
        case 114: mask = 252; break;
        case 115: mask = 30; break;
        case 116: mask = 159; break;
        case 117: mask = 1; break;
        case 118: mask = 211; break;
        case 119: mask = 187; break;
        case 120: mask = 19; break;
        case 121: mask = 116; break;
        case 122: mask = 147; break;
        case 123: mask = 95; break;
        case 124: mask = 182; break;
        case 125: mask = 176; break;
        case 126: mask = 66; break;
        case 127: mask = 90; break;
        case 128: mask = 20; break;
        case 129: mask = 108; break;
        case 130: mask = 178; break;
        case 131: mask = 83; break;
        case 132: mask = 156; break;
        case 133: mask = 236; break;
        case 134: mask = 154; break;
        case 135: mask = 113; break;
        case 136: mask = 110; break;
        case 137: mask = 82; break;
        case 138: mask = 180; break;
        case 139: mask = 190; break;
        case 140: mask = 96; break;
        case 141: mask = 33; break;
        case 142: mask = 32; break;
        case 143: mask = 130; break;
        case 144: mask = 123; break;
        case 145: mask = 144; break;
        case 146: mask = 149; break;
        case 147: mask = 161; break;
        case 148: mask = 26; break;
        case 149: mask = 172; break;
        case 150: mask = 72; break;
        case 151: mask = 23; break;
        case 152: mask = 170; break;
        case 153: mask = 2; break;
        case 154: mask = 174; break;
        case 155: mask = 162; break;
        case 156: mask = 184; break;
        case 157: mask = 249; break;
        case 158: mask = 224; break;
        case 159: mask = 168; break;
        case 160: mask = 92; break;
        case 161: mask = 67; break;
        case 162: mask = 245; break;
        case 163: mask = 231; break;
        case 164: mask = 106; break;
        case 165: mask = 229; break;
        case 166: mask = 239; break;
        case 167: mask = 91; break;
        case 168: mask = 133; break;
        case 169: mask = 246; break;
        case 170: mask = 223; break;
        case 171: mask = 73; break;
        case 172: mask = 195; break;
        case 173: mask = 13; break;
        case 174: mask = 104; break;
        case 175: mask = 34; break;
        case 176: mask = 139; break;
        case 177: mask = 235; break;
        case 178: mask = 58; break;
        case 179: mask = 12; break;
        case 180: mask = 250; break;
        case 181: mask = 233; break;
        case 182: mask = 214; break;
        case 183: mask = 230; break;
        case 184: mask = 88; break;
        case 185: mask = 253; break;
        case 186: mask = 248; break;
        case 187: mask = 102; break;
        case 188: mask = 0; break;
        case 189: mask = 136; break;
        case 190: mask = 165; break;
        case 191: mask = 135; break;
        case 192: mask = 171; break;
        case 193: mask = 9; break;
        case 194: mask = 169; break;
        case 195: mask = 218; break;
        case 196: mask = 74; break;
        case 197: mask = 75; break;
        case 198: mask = 209; break;
        case 199: mask = 241; break;
        case 200: mask = 244; break;
        case 201: mask = 157; break;
        case 202: mask = 70; break;
        case 203: mask = 85; break;
        case 204: mask = 69; break;
        case 205: mask = 194; break;
        case 206: mask = 35; break;
        case 207: mask = 16; break;
        case 208: mask = 189; break;
        case 209: mask = 155; break;
        case 210: mask = 53; break;
        case 211: mask = 36; break;
        case 212: mask = 164; break;
        case 213: mask = 39; break;
        case 214: mask = 188; break;
        case 215: mask = 107; break;
        case 216: mask = 125; break;
        case 217: mask = 10; break;
        case 218: mask = 103; break;
        case 219: mask = 112; break;
        case 220: mask = 100; break;
        case 221: mask = 81; break;
        case 222: mask = 243; break;
        case 223: mask = 61; break;
        case 224: mask = 79; break;
        case 225: mask = 242; break;
        case 226: mask = 146; break;
        case 227: mask = 24; break;
        case 228: mask = 227; break;
        case 229: mask = 77; break;
        case 230: mask = 234; break;
        case 231: mask = 76; break;
        case 232: mask = 28; break;
        case 233: mask = 127; break;
        case 234: mask = 60; break;
        case 235: mask = 126; break;
        case 236: mask = 191; break;
        case 237: mask = 217; break;
        case 238: mask = 42; break;
        case 239: mask = 201; break;
        case 240: mask = 51; break;
        case 241: mask = 48; break;
        case 242: mask = 18; break;
        case 243: mask = 232; break;
        case 244: mask = 192; break;
        case 245: mask = 97; break;
        case 246: mask = 45; break;
        case 247: mask = 47; break;
        case 248: mask = 177; break;
        case 249: mask = 150; break;
        case 250: mask = 199; break;
        case 251: mask = 78; break;
        case 252: mask = 202; break;
        case 253: mask = 68; break;
        case 254: mask = 196; break;
        default: mask = 55; break;
      }
      int combined = seed ^ key;
      // Each starting key is one byte of seed XOR key minus the mask, wrapped into 0 to 255. For
      // example, a byte of 10 and a mask of 20 give -10, which becomes 246.
      int even = (combined & 0xff) - mask;
      if (even < 0) {
        even += 256;
      }
      int odd = ((combined & 0xffff) >>> 8) - mask;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate running keys, so each character's result depends on
      // every earlier character at the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ even);
          // Rotates the 8-bit key right by 3 and mixes in the just-transformed character; for
          // example 1 becomes 32 before the XOR.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // The unsynchronized cache write is only a lookup shortcut; recomputing the same slot gives
      // the same interned string.
      decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }

  /**
   * Throws any Throwable without declaring it, because the cast to T is erased at runtime. The
   * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler treats
   * the path as ending; the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
