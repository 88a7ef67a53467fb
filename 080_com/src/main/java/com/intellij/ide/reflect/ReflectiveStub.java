/*
 * Forwards every FacadeHolder call through reflection, in two steps for most methods. A lookup
 * method is first invoked on this object, with a key derived from the caller's key, to get a
 * delegate. A second reflected method is then invoked on that delegate with the caller's
 * arguments, and its result is cast and returned. Some methods read the delegate from a reflected
 * field instead. Several String methods invoke a static reflected method when the result is null
 * under a key condition. Text comes from two static tables that the static initializer fills and
 * decodeString decodes on demand, and failures are unwrapped and rethrown unchecked through
 * sneakyThrow.
 */
package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.model.BuildContext;
import com.intellij.ide.core.Binding;
import com.intellij.ide.core.Context;
import com.intellij.ide.core.DialogResult;
import com.intellij.ide.core.FacadeHolder;
import com.intellij.ide.consent2.ErrorReportDialogs;
import com.intellij.ide.consent2.OptionNamer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every public method resolves its Method or Field objects through ReflectionHelper from a
 * constant paired with the caller's key, so the key must be the one the caller was given or
 * resolution will not reach the intended member.
 */
class ReflectiveStub implements FacadeHolder
{
  /**
   * Holds the 11 segments built by the static initializer; decodeString uses an entry only the
   * first time its index is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Per-index cache, also 11 slots, parallel to encodedStrings; a slot stays null until
   * decodeString fills it and is never cleared afterwards.
   */
  private static final String[] decodedStrings;

  /**
   * Set once in the constructor; findImplementation and findEntry read fields of this object
   * reflectively, so renaming or retyping fields can change what those reads return.
   */
  final ErrorReportDialogs defaultMessages;
  /**
   * Reference to the creating PluginBootstrap, stored but not read by name anywhere in this class.
   */
  final PluginBootstrap outer;

  /**
   * Stores both references as given, with no null checks, so a null argument is only noticed when
   * a reflective read of that field is used.
   */
  ReflectiveStub(PluginBootstrap outer, ErrorReportDialogs defaultMessages) {
    this.outer = outer;this.defaultMessages = defaultMessages;}

  /**
   * Builds a message with String.format and always ends by throwing: IllegalArgumentException for
   * code 3 and IllegalStateException for any other code. Whether Config.getTable() returns a table
   * decides how many format arguments are prepared and which switch cases run.
   */
  private static void throwFormatted(int code) {
    // Only the low 32 bits reach decodeString, through the (int) casts below, where they act as
    // the location mixed into both index and key.
    long key = 120198898574283L;
    // The table's presence, not its contents, is all this method uses; it is tested as null or
    // non-null only.
    String[] table = Config.getTable();
    String format;
    // Code 3 selects one format string and every other code selects a second one, so exactly two
    // formats are possible.
    if (code == 3) {
      format = decodeString(56229030 - (char) -10064, 56229030 - (char) -18076, (int) key);
    } else {
      format = decodeString(56229030 - (char) -10065, 56229030 - (char) -22910, (int) key);
    }
    // With a table the array has 3 slots for code 3 and 2 otherwise, matching the slots filled
    // below: slot 0 here, slot 1 in the switch, slot 2 only for code 3.
    int size = code;
    if (table != null) {
      size = code == 3 ? 3 : 2;
    }
    // Slot 0 also depends on code 3 versus the rest, so the message's first argument and its
    // format always change together.
    Object[] objects1 = new Object[size];
    if (table != null) {
      if (code == 3) {
        objects1[0] = decodeString(56229030 - (char) -10062, -56229030 - -(char) -31382, (int) key);
      } else {
        objects1[0] = decodeString(56229030 - (char) -10063, -56229030 - -(char) -6515, (int) key);
      }
    }

    // Without the lookup table every later case is applied in turn.
    switch (code) {
      // The default label comes first, so codes outside 1 to 5, zero included, start here. With a
      // table each case stops after one assignment: code 2, for example, sets slot 1 from case 2
      // and then breaks.
      default:
        objects1[1] = decodeString(56229030 - (char) -10061, 56229030 - (char) -19898, (int) key);
        if (table != null) break;
      case 1:
        objects1[1] = decodeString(56229030 - (char) -10060, -56229030 - -(char) -20436, (int) key);
        if (table != null) break;
      case 2:
        objects1[1] = decodeString(56229030 - (char) -10059, -56229030 - -(char) -16345, (int) key);
        if (table != null) break;
      case 3:
        objects1[1] = decodeString(56229030 - (char) -10058, -56229030 - -(char) -5709, (int) key);
        if (table != null) break;
      case 4:
        objects1[1] = decodeString(56229030 - (char) -10073, -56229030 - -(char) -27540, (int) key);
        if (table != null) break;
      case 5:
        objects1[1] = decodeString(56229030 - (char) -10072, 56229030 - (char) -14528, (int) key);
    }
    // Only the 3-slot array for code 3 has room for this third argument when a table is present.
    if (code == 3 || table == null) {
      objects1[2] = decodeString(56229030 - (char) -10071, -56229030 - -(char) -32638, (int) key);
    }

    // String.format ignores extra arguments but throws if the format asks for more than the array
    // holds, so formats and array sizes must stay in step.
    String message = String.format(format, objects1);
    // The choice of exception type mirrors the format choice: code 3 gets the argument exception,
    // everything else the state exception.
    RuntimeException exception = code == 3 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    throw exception;
  }

  /**
   * Returns its argument unchanged so a catch block can write throw passThrough(e) and rethrow the
   * same IllegalStateException object, stack trace intact.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /**
   * Returns the decoded text for one table entry, decoding it at most once per index and then
   * serving the cached, interned String. part1 and location pick the index; part2 and location
   * pick the two starting keys.
   */
  private static String decodeString(int part1, int part2, int location) {
    // The index mixes part1, location and a fixed mask, keeping 16 bits; callers must pass values
    // whose result falls inside the 11-slot tables.
    int stringID = (part1 ^ location ^ 0xffffc03c) & 0xffff;
    // Once a slot is filled later calls skip all decoding. Two threads arriving together would
    // both decode, and both would store the same deterministic result.
    if (decodedStrings[stringID] == null) {
      // Decoding works on a private char copy, so the encoded table entry itself is never
      // modified.
      char[] stringValue = encodedStrings[stringID].toCharArray();
      int key = 0;
      // The low byte of the first encoded char selects a base key from this switch; the cases
      // cover 0 to 254, so the default is reached only when that byte is 255.
      switch (stringValue[0] & 0xff) {
        case 254: key = 42 & 255; break;
        case 253: key = 200 & 255; break;
        case 252: key = 39 & 255; break;
        case 251: key = 74 & 255; break;
        case 250: key = 249 & 255; break;
        case 249: key = 70 & 255; break;
        case 248: key = 21 & 255; break;
        case 247: key = 177 & 255; break;
        case 246: key = 63 & 255; break;
        case 245: key = 123 & 255; break;
        case 244: key = 196 & 255; break;
        case 243: key = 173 & 255; break;
        case 242: key = 148 & 255; break;
        case 241: key = 168 & 255; break;
        case 240: key = 113 & 255; break;
        case 239: key = 194 & 255; break;
        case 238: key = 65 & 255; break;
        case 237: key = 139 & 255; break;
        case 236: key = 25 & 255; break;
        case 235: key = 68 & 255; break;
        case 234: key = 187 & 255; break;
        case 233: key = 254 & 255; break;
        case 232: key = 84 & 255; break;
        case 231: key = 49 & 255; break;
        case 230: key = 106 & 255; break;
        case 229: key = 188 & 255; break;
        case 228: key = 62 & 255; break;
        case 227: key = 234 & 255; break;
        case 226: key = 129 & 255; break;
        case 225: key = 229 & 255; break;
        case 224: key = 143 & 255; break;
        case 223: key = 117 & 255; break;
        case 222: key = 61 & 255; break;
        case 221: key = 1 & 255; break;
        case 220: key = 112 & 255; break;
        case 219: key = 233 & 255; break;
        case 218: key = 238 & 255; break;
        case 217: key = 131 & 255; break;
        case 216: key = 243 & 255; break;
        case 215: key = 31 & 255; break;
        case 214: key = 56 & 255; break;
        case 213: key = 108 & 255; break;
        case 212: key = 41 & 255; break;
        case 211: key = 186 & 255; break;
        case 210: key = 170 & 255; break;
        case 209: key = 107 & 255; break;
        case 208: key = 157 & 255; break;
        case 207: key = 115 & 255; break;
        case 206: key = 57 & 255; break;
        case 205: key = 251 & 255; break;
        case 204: key = 166 & 255; break;
        case 203: key = 180 & 255; break;
        case 202: key = 37 & 255; break;
        case 201: key = 135 & 255; break;
        case 200: key = 253 & 255; break;
        case 199: key = 133 & 255; break;
        case 198: key = 171 & 255; break;
        case 197: key = 125 & 255; break;
        case 196: key = 97 & 255; break;
        case 195: key = 77 & 255; break;
        case 194: key = 126 & 255; break;
        case 193: key = 44 & 255; break;
        case 192: key = 71 & 255; break;
        case 191: key = 208 & 255; break;
        case 190: key = 34 & 255; break;
        case 189: key = 236 & 255; break;
        case 188: key = 144 & 255; break;
        case 187: key = 38 & 255; break;
        case 186: key = 244 & 255; break;
        case 185: key = 54 & 255; break;
        case 184: key = 217 & 255; break;
        case 183: key = 83 & 255; break;
        case 182: key = 146 & 255; break;
        case 181: key = 104 & 255; break;
        case 180: key = 167 & 255; break;
        case 179: key = 73 & 255; break;
        case 178: key = 50 & 255; break;
        case 177: key = 96 & 255; break;
        case 176: key = 120 & 255; break;
        case 175: key = 2 & 255; break;
        case 174: key = 110 & 255; break;
        case 173: key = 158 & 255; break;
        case 172: key = 53 & 255; break;
        case 171: key = 226 & 255; break;
        case 170: key = 40 & 255; break;
        case 169: key = 242 & 255; break;
        case 168: key = 67 & 255; break;
        case 167: key = 72 & 255; break;
        case 166: key = 23 & 255; break;
        case 165: key = 18 & 255; break;
        case 164: key = 66 & 255; break;
        case 163: key = 90 & 255; break;
        case 162: key = 140 & 255; break;
        case 161: key = 250 & 255; break;
        case 160: key = 218 & 255; break;
        case 159: key = 20 & 255; break;
        case 158: key = 105 & 255; break;
        case 157: key = 225 & 255; break;
        case 156: key = 100 & 255; break;
        case 155: key = 230 & 255; break;
        case 154: key = 195 & 255; break;
        case 153: key = 124 & 255; break;
        case 152: key = 193 & 255; break;
        case 151: key = 204 & 255; break;
        case 150: key = 45 & 255; break;
        case 149: key = 13 & 255; break;
        case 148: key = 247 & 255; break;
        case 147: key = 210 & 255; break;
        case 146: key = 88 & 255; break;
        case 145: key = 219 & 255; break;
        case 144: key = 122 & 255; break;
        case 143: key = 35 & 255; break;
        case 142: key = 114 & 255; break;
        case 141: key = 87 & 255; break;
        case 140: key = 203 & 255; break;
        case 139: key = 121 & 255; break;
        case 138: key = 127 & 255; break;
        case 137: key = 246 & 255; break;
        case 136: key = 165 & 255; break;
        case 135: key = 14 & 255; break;
        case 134: key = 179 & 255; break;
        case 133: key = 201 & 255; break;
        case 132: key = 160 & 255; break;
        case 131: key = 199 & 255; break;
        case 130: key = 101 & 255; break;
        case 129: key = 103 & 255; break;
        case 128: key = 99 & 255; break;
        case 127: key = 0 & 255; break;
        case 126: key = 239 & 255; break;
        case 125: key = 240 & 255; break;
        case 124: key = 94 & 255; break;
        case 123: key = 47 & 255; break;
        case 122: key = 86 & 255; break;
        case 121: key = 85 & 255; break;
        case 120: key = 136 & 255; break;
        case 119: key = 24 & 255; break;
        case 118: key = 189 & 255; break;
        case 117: key = 145 & 255; break;
        case 116: key = 109 & 255; break;
        case 115: key = 228 & 255; break;
        case 114: key = 202 & 255; break;
        case 113: key = 7 & 255; break;
        case 112: key = 79 & 255; break;
        case 111: key = 26 & 255; break;
        case 110: key = 222 & 255; break;
        case 109: key = 130 & 255; break;
        case 108: key = 128 & 255; break;
        case 107: key = 75 & 255; break;
        case 106: key = 164 & 255; break;
        case 105: key = 205 & 255; break;
        case 104: key = 197 & 255; break;
        case 103: key = 213 & 255; break;
        case 102: key = 176 & 255; break;
        case 101: key = 11 & 255; break;
        case 100: key = 248 & 255; break;
        case 99: key = 156 & 255; break;
        case 98: key = 95 & 255; break;
        case 97: key = 22 & 255; break;
        case 96: key = 16 & 255; break;
        case 95: key = 175 & 255; break;
        case 94: key = 216 & 255; break;
        case 93: key = 162 & 255; break;
        case 92: key = 224 & 255; break;
        case 91: key = 19 & 255; break;
        case 90: key = 241 & 255; break;
        case 89: key = 28 & 255; break;
        case 88: key = 172 & 255; break;
        case 87: key = 221 & 255; break;
        case 86: key = 9 & 255; break;
        case 85: key = 198 & 255; break;
        case 84: key = 231 & 255; break;
        case 83: key = 52 & 255; break;
        case 82: key = 102 & 255; break;
        case 81: key = 207 & 255; break;
        case 80: key = 237 & 255; break;
        case 79: key = 10 & 255; break;
        case 78: key = 33 & 255; break;
        case 77: key = 153 & 255; break;
        case 76: key = 80 & 255; break;
        case 75: key = 169 & 255; break;
        case 74: key = 190 & 255; break;
        case 73: key = 154 & 255; break;
        case 72: key = 91 & 255; break;
        case 71: key = 111 & 255; break;
        case 70: key = 29 & 255; break;
        case 69: key = 184 & 255; break;
        case 68: key = 43 & 255; break;
        case 67: key = 138 & 255; break;
        case 66: key = 209 & 255; break;
        case 65: key = 178 & 255; break;
        case 64: key = 137 & 255; break;
        case 63: key = 76 & 255; break;
        case 62: key = 51 & 255; break;
        case 61: key = 30 & 255; break;
        case 60: key = 151 & 255; break;
        case 59: key = 89 & 255; break;
        case 58: key = 92 & 255; break;
        case 57: key = 161 & 255; break;
        case 56: key = 17 & 255; break;
        case 55: key = 163 & 255; break;
        case 54: key = 191 & 255; break;
        case 53: key = 69 & 255; break;
        case 52: key = 141 & 255; break;
        case 51: key = 12 & 255; break;
        case 50: key = 82 & 255; break;
        case 49: key = 220 & 255; break;
        case 48: key = 149 & 255; break;
        case 47: key = 255 & 255; break;
        case 46: key = 60 & 255; break;
        case 45: key = 98 & 255; break;
        case 44: key = 223 & 255; break;
        case 43: key = 182 & 255; break;
        case 42: key = 36 & 255; break;
        case 41: key = 64 & 255; break;
        case 40: key = 174 & 255; break;
        case 39: key = 214 & 255; break;
        case 38: key = 227 & 255; break;
        case 37: key = 81 & 255; break;
        case 36: key = 15 & 255; break;
        case 35: key = 134 & 255; break;
        case 34: key = 159 & 255; break;
        case 33: key = 58 & 255; break;
        case 32: key = 183 & 255; break;
        case 31: key = 206 & 255; break;
        case 30: key = 150 & 255; break;
        case 29: key = 119 & 255; break;
        case 28: key = 252 & 255; break;
        case 27: key = 6 & 255; break;
        case 26: key = 212 & 255; break;
        case 25: key = 46 & 255; break;
        case 24: key = 215 & 255; break;
        case 23: key = 181 & 255; break;
        case 22: key = 55 & 255; break;
        case 21: key = 59 & 255; break;
        case 20: key = 4 & 255; break;
        case 19: key = 48 & 255; break;
        case 18: key = 118 & 255; break;
        case 17: key = 211 & 255; break;
        case 16: key = 78 & 255; break;
        case 15: key = 235 & 255; break;
        case 14: key = 27 & 255; break;
        case 13: key = 5 & 255; break;
        case 12: key = 142 & 255; break;
        case 11: key = 3 & 255; break;
        case 10: key = 232 & 255; break;
        case 9: key = 93 & 255; break;
        case 8: key = 155 & 255; break;
        case 7: key = 32 & 255; break;
        case 6: key = 245 & 255; break;
        case 5: key = 116 & 255; break;
        case 4: key = 152 & 255; break;
        case 3: key = 147 & 255; break;
        case 2: key = 185 & 255; break;
        case 1: key = 192 & 255; break;
        case 0: key = 132 & 255; break;
        default: key = 8; break;
      }
      // Both starting keys come from part2 mixed with location: key1 from the low byte, key2 from
      // the next byte.
      int checkKey = part2 ^ location;
      // Subtracting the base key can go negative, and adding 256 wraps it back into 0 to 255; for
      // example 10 minus 200 gives -190, which becomes 66.
      int key1 = (checkKey & 255) - key;
      if (key1 < 0)  key1 += 256;
      // Masking with 65535 and shifting right by 8 isolates bits 8 to 15, so the upper half of
      // checkKey never affects key2.
      int key2 = ((checkKey & 65535) >>> 8) - key;
      if (key2 < 0)  key2 += 256;
      // Even positions use key1 and odd positions use key2, so each parity forms an independent
      // chain. After every char its key is updated from the char just produced, which means the
      // chars must be processed in order from index 0.
      for (int i = 0; i < stringValue.length; i++) {
        if (i % 2 == 0) {
          stringValue[i] = (char) (stringValue[i] ^ key1);
          // The shift-or-mask is an 8-bit rotate right by 3, so 0x01 becomes 0x20. XOR with the
          // decoded char, masked to 255, lets only that char's low byte feed the next key.
          key1 = (key1 >>> 3 | key1 << 5) & 255; key1 = (key1 ^ stringValue[i]) & 255;
        }
        else {
          stringValue[i] = (char) (stringValue[i] ^ key2);
          key2 = (key2 >>> 3 | key2 << 5) & 255; key2 = (key2 ^ stringValue[i]) & 255;
        }
      }
      // Interning makes every caller asking for this index share one String instance, in addition
      // to the cache slot.
      decodedStrings[stringID] = new String(stringValue).intern();
    }
    return decodedStrings[stringID];
  }

  /**
   * Rebuilds one 64-bit key from three parameters, uses a variant of it to obtain the delegate
   * through a reflected lookup on this object, and passes the original pieces to a reflected call
   * on that delegate, returning its DialogResult.
   */
  @Override
  @SuppressWarnings("unchecked")
  public DialogResult resolveSession(Context context, int keyHigh, short keyMid, boolean filter, boolean simple, short keyLow)
  {
    try {
      // keyHigh fills bits 63 to 32, keyMid bits 31 to 16 and keyLow bits 15 to 0. Each short is
      // shifted up 48 and back down with >>> so its sign extension is dropped: keyHigh 1, keyMid
      // -1 and keyLow 2 give 0x00000001FFFF0002.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The lookup step receives the key XORed with a per-method constant, while the call step
      // gets the key unchanged, because XOR with 0 is the identity.
      long lookupKey = key ^ 0x418fa0021064L;
      long callKey = key ^ 0L;
      // Splitting callKey reverses the packing: in the example, high is 1, mid is 0xFFFF (which
      // becomes -1 when cast to short below) and low is 2, so the delegate receives exactly the
      // caller's three values.
      int high = (int) (callKey >>> 32);
      int mid = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      // filter goes to both the lookup and the final call, while simple goes only to the final
      // call.
      Object[] lookupArgs = ReflectionHelper.args(context, lookupKey, filter);
      // The Method is resolved for each invocation rather than stored in a field, so
      // ReflectionHelper is consulted on every call.
      Method lookup = ReflectionHelper.method(-2716848416637120305L, key);
      Object delegate;
      try {
        // The lookup runs on this instance, so its target must be a method of this class or one it
        // inherits.
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException gives the caller the delegate's own exception
        // instead of the reflection wrapper.
        throw e.getTargetException();
      }
      // Argument order here must match the target method's parameter order exactly; the casts to
      // short keep the boxed types that the reflected signature needs.
      Object[] callArgs = ReflectionHelper.args(context, high, (short) mid, filter, simple, (short) low);
      Method call = ReflectionHelper.method(-2773432647015769285L, key);
      try {
        // A delegate result that is not a DialogResult fails here with ClassCastException, which
        // then leaves through the catch below.
        return (DialogResult) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every Throwable, checked ones included, leaves through sneakyThrow unchanged, even though
      // the interface method declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the same lookup-then-call pattern, but the key arrives whole as one long and is never
   * split into parts.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean checkAccess(long key, Context context, boolean simple, boolean filter)
  {
    try {
      // Each method has its own XOR constant, so a lookup key is only meaningful for the method
      // that built it.
      long lookupKey = key ^ 0x52202c6cae9dL;
      long callKey = key ^ 0L;
      // The lookup receives simple, not filter; both flags then reach the final call, in the order
      // simple, filter.
      Object[] lookupArgs = ReflectionHelper.args(context, lookupKey, simple);
      Method lookup = ReflectionHelper.method(7256076826822159926L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, context, simple, filter);
      Method call = ReflectionHelper.method(7269623120130096585L, key);
      try {
        // The boxed result is unboxed on return, so a null from the delegate becomes a
        // NullPointerException that the outer catch rethrows.
        return (Boolean) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the same split-key pattern as resolveSession; secondFilter reaches only the final
   * call, and nothing is returned.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void processEvent(Context context, int keyHigh, short keyMid, boolean filter, short keyLow, boolean secondFilter)
  {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x1b5e2a6b0c94L;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 32);
      int mid = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      Object[] lookupArgs = ReflectionHelper.args(context, lookupKey, filter);
      Method lookup = ReflectionHelper.method(-4126552815123690433L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // keyLow comes before secondFilter here, which differs from resolveSession's order, so each
      // target signature must be matched individually.
      Object[] callArgs = ReflectionHelper.args(context, high, (short) mid, filter, (short) low, secondFilter);
      Method call = ReflectionHelper.method(-4240056998515636814L, key);
      try {
        // The call's return value, if any, is discarded; only its exceptions matter to the caller.
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends the key and context to both the lookup and the call, differing only in the XOR applied
   * for the lookup.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void notifyListener(long key, Context context)
  {
    try {
      long lookupKey = key ^ 0x654c0d41fc44L;
      long callKey = key ^ 0L;
      // The lookup gets no boolean here, so it uses a different reflected signature from the
      // three-argument lookups above.
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
      Method lookup = ReflectionHelper.method(-7833630049878317330L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, context);
      Method call = ReflectionHelper.method(-8033515338192246048L, key);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits the key the same way; failure is handed only to the final call and never to the lookup.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void applyChange(int keyHigh, short keyMid, Context context, short keyLow, LoadFailure failure)
  {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x4d30bb1bdf22L;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 32);
      int mid = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
      Method lookup = ReflectionHelper.method(-5751252279789927032L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (high, mid, context, low, failure) follows this method's own parameter
      // order rather than a shared layout.
      Object[] callArgs = ReflectionHelper.args(high, (short) mid, context, (short) low, failure);
      Method call = ReflectionHelper.method(-5750355705843752248L, key);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns whatever List the delegate produces; the cast is raw, so element types are not checked
   * here.
   */
  @Override
  @SuppressWarnings("unchecked")
  public List collectItems(long key, Context context, BuildContext buildContext)
  {
    try {
      long lookupKey = key ^ 0x7b56aa727c2cL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
      Method lookup = ReflectionHelper.method(1378458706728904326L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, context, buildContext);
      Method call = ReflectionHelper.method(1212761432414032251L, key);
      try {
        // buildContext travels only in the final call's arguments, after callKey and context.
        return (List) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shares its final call layout with formatLabel: context, dynamic and then the key, even though
   * the two use different reflected members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public String getDisplayName(Context context, boolean dynamic, long key)
  {
    try {
      long lookupKey = key ^ 0x627660e708bcL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
      Method lookup = ReflectionHelper.method(7471856349866594838L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only this call receives dynamic; the lookup above was given just the key and context.
      Object[] callArgs = ReflectionHelper.args(context, dynamic, callKey);
      Method call = ReflectionHelper.method(7240192168232327549L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Unlike getDisplayName, this method also passes dynamic to its lookup, placing the key in the
   * middle: context, key, dynamic.
   */
  @Override
  @SuppressWarnings("unchecked")
  public String formatLabel(Context context, boolean dynamic, long key)
  {
    try {
      long lookupKey = key ^ 0x38632e53ffbfL;
      long callKey = key ^ 0L;
      // This three-argument lookup layout matches the one used by resolveSession, processEvent and
      // lookupName.
      Object[] lookupArgs = ReflectionHelper.args(context, lookupKey, dynamic);
      Method lookup = ReflectionHelper.method(3859770899977928468L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(context, dynamic, callKey);
      Method call = ReflectionHelper.method(3873966017041484668L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same as resolveSession but without the simple flag, returning the delegate's String.
   */
  @Override
  @SuppressWarnings("unchecked")
  public String lookupName(Context context, int keyHigh, short keyMid, boolean filter, short keyLow)
  {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x4c0ac4580463L;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 32);
      int mid = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      Object[] lookupArgs = ReflectionHelper.args(context, lookupKey, filter);
      Method lookup = ReflectionHelper.method(-3581244306291620664L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // mid and low are cast back to short so the boxed Short values fit the reflected target's
      // parameters.
      Object[] callArgs = ReflectionHelper.args(context, high, (short) mid, filter, (short) low);
      Method call = ReflectionHelper.method(-3580572673844266250L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Skips the lookup call: the delegate is read from a field of this object, and only then is one
   * reflected method invoked on it.
   */
  @Override
  @SuppressWarnings("unchecked")
  public String getTitle(Context context, long key, boolean dynamic)
  {
    try {
      long callKey = key ^ 0L;
      // Field.get(this) returns the field's current value, so reassigning that field changes the
      // delegate on the very next call.
      Object delegate = ReflectionHelper.field(432096223918975665L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(context, callKey, dynamic);
      Method call = ReflectionHelper.method(431666306190723812L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same field-then-call shape as getTitle, with its own pair of reflected members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public String getMessage(Context context, long key, boolean dynamic)
  {
    try {
      long callKey = key ^ 0L;
      // If the field holds null, the invoke below throws NullPointerException, which the outer
      // catch rethrows.
      Object delegate = ReflectionHelper.field(1253441258991156779L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(context, callKey, dynamic);
      Method call = ReflectionHelper.method(1254388927483175297L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads its delegate from a field like getTitle, and passes only the key to the call.
   */
  @Override
  @SuppressWarnings("unchecked")
  public OptionNamer getOptions(long key)
  {
    try {
      long callKey = key ^ 0L;
      // The delegate must be an instance of the class that declares the method resolved below, or
      // invoke throws IllegalArgumentException.
      Object delegate = ReflectionHelper.field(112354262738693825L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(callKey);
      Method call = ReflectionHelper.method(108670830969521622L, key);
      try {
        return (OptionNamer) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a delegate, asks it for the text, and for a non-negative key with a null result
   * invokes a static reflected method with code 0 before returning.
   */
  @Override
  @NotNull
  public String getText(@Nullable long key, @Nullable Context context)
  {
    try {
      long lookupKey = key ^ 0x4cd8cffec8f7L;
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
        Method lookup = ReflectionHelper.method(-6342630210699898275L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(callKey, context);
        Method call = ReflectionHelper.method(-6342491613608338881L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The report step runs only when both conditions hold; a negative key skips it whatever
        // the result is.
        if (key >= 0L && result == null) {
          // Each reporting method passes its own integer code: 0 here, then 1, 2, 3, 4 and 5 in
          // the methods that follow.
          Object[] errorArgs = ReflectionHelper.args(0);
          Method reportError = ReflectionHelper.method(-6342571584455250583L, key);
          try {
            // A null receiver is valid only for a static method; if the target returns normally,
            // execution continues to the return below.
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // result is returned unchanged, without a default value, whichever branch was taken above.
        return result;
      } catch (IllegalStateException e) {
        // An IllegalStateException raised anywhere in the block, reporting included, is rethrown
        // as the same object.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits the key like resolveSession; the reporting condition here is a negative keyLow rather
   * than a key sign.
   */
  @Override
  @NotNull
  public String getDescription(@Nullable int keyHigh, @Nullable Context context, short keyMid, short keyLow)
  {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x7f09eba09a8aL;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 32);
      int mid = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      try {
        Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
        Method lookup = ReflectionHelper.method(-754563233380302816L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(high, context, (short) mid, (short) low);
        Method call = ReflectionHelper.method(-754834465448223833L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Checking the raw keyLow parameter means the low 16 bits alone decide whether code 1 is
        // reported.
        if (keyLow < 0 && result == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          Method reportError = ReflectionHelper.method(-754463512753815788L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same pattern again; reporting with code 2 happens only for a positive keyHigh.
   */
  @Override
  @NotNull
  public String getHint(@Nullable int keyHigh, short keyMid, @Nullable Context context, short keyLow)
  {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x1cca90f4d78L;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 32);
      int mid = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      try {
        Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
        Method lookup = ReflectionHelper.method(2482959463060068306L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(high, (short) mid, context, (short) low);
        Method call = ReflectionHelper.method(2482718322284371309L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // keyHigh is the top half of the packed key, so this test is equivalent to the full key
        // being strictly positive.
        if (keyHigh > 0 && result == null) {
          Object[] errorArgs = ReflectionHelper.args(2);
          Method reportError = ReflectionHelper.method(2483143296277244134L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns text through a delegate only when Config.getTable() yields a table; without one, text
   * itself is the result, checked only by the final null report.
   */
  @Override
  @NotNull
  public String resolveText(@Nullable Context context, @NotNull String text, long key)
  {
    try {
      long lookupKey = key ^ 0x1a81292eb6ddL;
      long callKey = key ^ 0L;
      // The table is read once, so both branches below see the same presence state for this call.
      String[] table = Config.getTable();
      String result = text;
      // With a table, a null text is reported (code 3) before any delegate is asked, so that
      // report comes first.
      if (table != null) {
        try {
          // This test looks at the incoming text, not at a delegate result; that is why it runs
          // with no key condition.
          if (result == null) {
            Object[] errorArgs = ReflectionHelper.args(3);
            Method reportError = ReflectionHelper.method(-2751419106566696125L, key);
            try {
              reportError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        Object[] lookupArgs = ReflectionHelper.args(lookupKey, context);
        Method lookup = ReflectionHelper.method(-2751658465121129353L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The delegate's result replaces text entirely, so a delegate returning null leads on to
        // the code 4 check below.
        Object[] callArgs = ReflectionHelper.args(context, text, callKey);
        Method call = ReflectionHelper.method(-2751253219271837302L, key);
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // Both reports use the same reflected method and differ only in code: 3 for a null input
        // and 4 for a null output.
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method reportError = ReflectionHelper.method(-2751419106566696125L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With no table and a non-null text, the caller's own String is returned unchanged.
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads its delegate from a field like getTitle, then reports with code 5 when a non-negative
   * key produces a null result.
   */
  @Override
  @NotNull
  public String lookupText(long key, String text)
  {
    try {
      long callKey = key ^ 0L;
      try {
        // Field reading sits inside the IllegalStateException handler, so errors from it pass
        // through passThrough as well.
        Object delegate = ReflectionHelper.field(-8313643217238694930L, key).get(this);
        Object[] callArgs = ReflectionHelper.args(callKey, text);
        Method call = ReflectionHelper.method(-8309774404013905136L, key);
        String result;
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Same rule as getText: only non-negative keys reach the report step.
        if (key >= 0L && result == null) {
          Object[] errorArgs = ReflectionHelper.args(5);
          Method reportError = ReflectionHelper.method(-8312610547948337616L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Obtains a FacadeHolder through a reflected lookup with its flag false. With a positive key it
   * returns that result at once when no table exists, or when the result differs from the object
   * held in a reflected field. Otherwise it repeats the lookup with the flag true and returns
   * that.
   */
  private FacadeHolder findImplementation(long key, Context context)
  {
    try {
      long lookupKey = key ^ 0x74658353a521L;
      String[] table = Config.getTable();
      // The third argument is the flag that the retry below flips to true; everything else is
      // identical between the two calls.
      Object[] lookupArgs = ReflectionHelper.args(context, lookupKey, false);
      Method lookup = ReflectionHelper.method(8002585549230744970L, key);
      FacadeHolder holder;
      try {
        holder = (FacadeHolder) lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object fallback = table;
        // With a positive key and no table, the first result is final and no comparison is made.
        if (key > 0L) {
          if (fallback == null) {
            return holder;
          }
          // With a positive key and a table, the comparison target is the current value of a field
          // of this object, read at this moment.
          fallback = ReflectionHelper.field(8002414206291345472L, key).get(this);
        }
        // The comparison is by reference (!=), so an equal but distinct object still counts as
        // different and is returned.
        if (holder != (ErrorReportDialogs) fallback) {
          return holder;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // The first lookup only found the default; repeat it in the second mode.
      Object[] retryArgs = ReflectionHelper.args(context, lookupKey, true);
      // The retry resolves the same lookup method as the first call, so only the boolean argument
      // differs.
      Method retry = ReflectionHelper.method(8002585549230744970L, key);
      try {
        return (FacadeHolder) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the holder of the first registered config whose binding context equals context,
   * falling back to a default object held in a field of this instance. Configs come from a
   * registry reached through two field reads; simple decides whether a config's list of bindings
   * or its single primary binding is compared.
   */
  private FacadeHolder findEntry(Context context, long key, boolean simple)
  {
    try {
      long bindingsKey = key ^ 0x33cdd86f653dL;
      long contextKey = key ^ 0x4a383ff3e20fL;
      long holderKey = key ^ 0x985783b8a53L;
      long primaryKey = key ^ 0x644e227cf35dL;
      String[] table = Config.getTable();
      try {
        // A null context never reaches the equals calls below; it returns the default object
        // immediately.
        if (context == null) {
          return (ErrorReportDialogs) ReflectionHelper.field(-3877813443736459935L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      // Two field reads in a row: the first comes from this object, the second from the object it
      // returned, so both must be non-null.
      Object owner = ReflectionHelper.field(-3877654613137362052L, key).get(this);
      Object registry = ReflectionHelper.field(-3879046137340402947L, key).get(owner);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      // values and the iterator method take no arguments; their results are used only as an
      // iterable source and as an Iterator.
      Method values = ReflectionHelper.method(-3878898912624304459L, key);
      Object configs;
      try {
        configs = values.invoke(registry, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      // The hasNext and next members resolved for this outer iterator are resolved from the same
      // constants again for each config's bindings.
      Method iteratorMethod = ReflectionHelper.method(-3893359548905633779L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(configs, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass through this label asks the outer iterator for another config, so continue
      // nextConfig is how one config is finished and the next begun.
      nextConfig:
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNext = ReflectionHelper.method(-3958281287547057444L, key);
        boolean matched;
        try {
          // This first holds hasNext's result and is reused as the match flag once a config is
          // taken.
          matched = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        takeConfig:
        while (true) {
          Object current = null;
          boolean exhausted;
          // When no config is left, exhausted routes into the default branch instead of another
          // next call.
          if (matched) {
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method next = ReflectionHelper.method(-3958368981668479469L, key);
            try {
              current = next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          pickConfig:
          while (true) {
            // An exhausted registry, empty from the start or not, yields the default field value;
            // with a positive key it is returned directly.
            if (exhausted) {
              current = (ErrorReportDialogs) ReflectionHelper.field(-3877813443736459935L, key).get(this);
              // Only a positive key returns here. Any other key clears the flag and goes around
              // again with that default object as current.
              if (key > 0L) {
                return (FacadeHolder) current;
              }
              exhausted = false;
              continue;
            }
            Config config = (Config) current;
            // simple is copied into matched so it can steer the branches below before any context
            // comparison overwrites it.
            matched = simple;
            checkConfig:
            while (true) {
              Object binding = null;
              finished: {
                unmatched: {
                  decided: {
                    primary: {
                      // A negative key or a missing table skips comparisons: matched is still
                      // simple, so simple true returns this config's holder, and simple false
                      // leads to the default when no table exists.
                      if (key < 0L || table == null) {
                        break decided;
                      }
                      // simple false jumps past the bindings scan to the primary-binding check.
                      if (!matched) {
                        break primary;
                      }
                      // bindingsKey, derived by XOR from key, is the only argument passed to the
                      // config's bindings method.
                      Object[] bindingsArgs = ReflectionHelper.args(bindingsKey);
                      Method bindingsMethod = ReflectionHelper.method(-3902547722930949681L, key);
                      Iterable bindings;
                      try {
                        bindings = (Iterable) bindingsMethod.invoke(config, bindingsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // This Iterator comes from Iterable.iterator() called directly, while
                      // hasNext and next on it still go through reflection.
                      Iterator bindingIterator = bindings.iterator();
                      bindingLoop:
                      while (true) {
                        Object[] hasMoreArgs = ReflectionHelper.noArgs();
                        Method hasMore = ReflectionHelper.method(-3958281287547057444L, key);
                        boolean more;
                        try {
                          more = (Boolean) hasMore.invoke(bindingIterator, hasMoreArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        boolean pending;
                        // pending marks that this config's bindings ran out without a match.
                        if (more) {
                          Object[] nextArgs = ReflectionHelper.noArgs();
                          Method next = ReflectionHelper.method(-3958368981668479469L, key);
                          try {
                            binding = next.invoke(bindingIterator, nextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          pending = false;
                        } else {
                          pending = true;
                        }
                        // Each binding is handled in this inner loop; break leaves it so
                        // bindingLoop fetches the next binding.
                        while (true) {
                          // When bindings run out with a positive key and a table, control jumps
                          // past the holder return to the code that sets binding to the table, and
                          // then the next config is tried.
                          if (pending) {
                            binding = table;
                            if (key > 0L) {
                              if (key >= 0L) {
                                if (binding == null) {
                                  break bindingLoop;
                                }
                                break unmatched;
                              }
                              break finished;
                            }
                            pending = false;
                            continue;
                          }
                          Binding entry = (Binding) binding;
                          Object[] contextArgs = ReflectionHelper.args(contextKey);
                          Method contextMethod = ReflectionHelper.method(-3901614734015424775L, key);
                          Context bound;
                          try {
                            bound = (Context) contextMethod.invoke(entry, contextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // The comparison uses context.equals(bound), so context's equals decides
                          // the match, and a null bound never matches.
                          matched = context.equals(bound);
                          if (table == null) {
                            continue takeConfig;
                          }
                          if (key <= 0L) {
                            continue checkConfig;
                          }
                          // With a positive key and a table, the first matching binding returns
                          // the config's holder at once, and any later bindings are ignored.
                          if (matched) {
                            Object[] holderArgs = ReflectionHelper.args(holderKey);
                            Method holderMethod = ReflectionHelper.method(-3899642008273990214L, key);
                            try {
                              return (FacadeHolder) holderMethod.invoke(config, holderArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                          // A non-matching binding leads back to bindingLoop, which moves on to
                          // the next binding in the same config.
                          if (table != null) {
                            break;
                          }
                          pending = true;
                        }
                      }
                    }
                    // Reached when simple is false: only the config's primary binding is fetched
                    // and compared, and its other bindings are not examined.
                    Object[] primaryArgs = ReflectionHelper.args(primaryKey);
                    Method primaryMethod = ReflectionHelper.method(-3906232230918047095L, key);
                    Object primaryBinding;
                    try {
                      primaryBinding = primaryMethod.invoke(config, primaryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] contextArgs = ReflectionHelper.args(contextKey);
                    Method contextMethod = ReflectionHelper.method(-3901614734015424775L, key);
                    Context bound;
                    try {
                      bound = (Context) contextMethod.invoke(primaryBinding, contextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // This fresh comparison replaces the simple flag as the value that the holder
                    // test below reads.
                    matched = context.equals(bound);
                  }
                  // Both paths share this return: the primary-binding path when the contexts are
                  // equal, and the skip path when simple is true.
                  if (matched) {
                    Object[] holderArgs = ReflectionHelper.args(holderKey);
                    Method holderMethod = ReflectionHelper.method(-3899642008273990214L, key);
                    try {
                      return (FacadeHolder) holderMethod.invoke(config, holderArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                // Loading the table into binding acts as a signal: a null table leads to the
                // default, and a present table moves on to the next config.
                binding = table;
              }
              // A missing table ends the search with the default object rather than examining
              // further configs.
              if (binding == null) {
                exhausted = true;
                continue pickConfig;
              }
              // With a table present, an unmatched config is followed by the next one from the
              // registry iterator.
              continue nextConfig;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so it never fails and the original throwable is thrown
    // as is. The RuntimeException return type exists only so callers can write throw
    // sneakyThrow(t).
    throw (T) thrown;
  }

  static {
    // Builds the 11 encoded entries by cutting two source strings into length-prefixed segments
    // and XOR-transforming each char of every segment.
    String[] strings = new String[11];
    int count = 0;
    String bigString = "";
    int length = bigString.length();
    // The first segment's length is the value of this char, '*', which is 42. Every later length
    // is read from the char that follows the previous segment.
    char segmentLength = '*';
    // Starting at -1 lets the increment at the top of the loop land on index 0 first, and then on
    // the index just after each length char.
    int currentIndex = -1;
    int mask = 115;
    boolean secondPart = false;
    for (;;) {
      currentIndex++;
      // With a length of 42 the first segment spans indexes 0 to 41. Index 42 then holds the next
      // length, and the next segment starts at 43.
      char[] chars = bigString.substring(currentIndex, currentIndex + segmentLength).toCharArray();
      int charIndex = 0;
      do {
        int salt;
        // The salt depends on the position within the segment modulo 7, so the pattern restarts at
        // every segment, not at every source string.
        switch (charIndex % 7) {
          case 0: salt = 25; break;
          case 1: salt = 112; break;
          case 2: salt = 28; break;
          case 3: salt = 56; break;
          case 4: salt = 11; break;
          case 5: salt = 4; break;
          default: salt = 94; break;
        }
        // Each char is XORed with mask XOR salt; in the first pass, position 0 uses 115 XOR 25,
        // which is 106, and in the second pass, 24 XOR 25, which is 1.
        chars[charIndex] = (char) (chars[charIndex] ^ (mask ^ salt));
        charIndex++;
      } while (charIndex < chars.length);
      strings[count++] = new String(chars).intern();
      // After this step currentIndex points at the next segment's length char, or at the end of
      // the string.
      currentIndex += segmentLength;
      // While chars remain, the char at currentIndex gives the next segment's length, and the loop
      // increment then steps past it.
      if (currentIndex < length) {
        segmentLength = bigString.charAt(currentIndex);
        continue;
      }
      // The loop ends only after the second source string has been consumed; the first one leads
      // into the reset below.
      if (secondPart) {
        break;
      }
      // The second pass starts again from index -1 with its own initial length, 20, and its own
      // mask, 24, appending to the same strings array.
      bigString = "";
      length = bigString.length();
      segmentLength = '\u0014';
      currentIndex = -1;
      mask = 24;
      secondPart = true;
    }
    // Both static fields are assigned only after all segments are built, which is before
    // decodeString can first run.
    encodedStrings = strings;
    decodedStrings = new String[11];
  }
}
