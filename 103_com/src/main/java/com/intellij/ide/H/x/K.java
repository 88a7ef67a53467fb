package com.intellij.ide.H.x;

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

/**
 * Subclass of m that also implements H0; nearly all of its state is reached through reflective
 * reads keyed by longs rather than through direct field access, so renaming or reordering fields
 * must keep those keys in step.
 */
public class K extends m implements com.intellij.ide.H.z.H0 {
  /**
   * Set from the constructor's string argument and marked NlsSafe, so the text is shown as it is,
   * without localization.
   */
  @NlsSafe
  private final String z;
  /**
   * The v given to the constructor as invalidLicense; it is assigned once and never reassigned in
   * this class.
   */
  private final com.intellij.ide.H.v x;
  /**
   * Never null after construction: the constructor calls V(0), which always throws, when this
   * argument is null.
   */
  @NotNull
  private final com.intellij.ide.H.z.Hb E;
  /**
   * Never null after construction, for the same reason as E: a null argument makes the constructor
   * call V(1), which always throws.
   */
  @NotNull
  private final com.intellij.ide.H.z.d w;
  /**
   * The n given to the constructor; it may be null, because the constructor does no null check on
   * it.
   */
  private final com.intellij.ide.H.n l;
  /**
   * Computed once in the constructor by two chained reflective calls: the first runs on the outer
   * object and its result receives the second.
   */
  private final com.intellij.ide.H.v R;
  /**
   * Entries of type HQ keyed by v. Because this is a HashMap, lookups depend on v's equals and
   * hashCode, a null key is allowed, and a get for a missing key returns null.
   */
  private final Map<com.intellij.ide.H.v, HQ> n = new HashMap<>();
  /**
   * Assigned before the super call, so it already holds the enclosing le while m's constructor
   * runs.
   */
  final le outer;
  /**
   * Encoded strings produced by the static initializer; b picks one of them by index and decodes
   * it.
   */
  private static final String[] c;
  /**
   * Lazily filled cache of decoded strings, sized like c; a slot stays null until b first decodes
   * the matching entry of c.
   */
  private static final String[] d;

  // Builds the encoded string table used by b(int, int, int)
  static {
    // Holds up to ten chunks: two encoded sources are read one after the other, and every chunk of
    // each source is stored here in order.
    String[] strings = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk. Each later length is the char that follows the previous chunk,
    // which is why offset first moves past that char before the next substring is taken.
    char chunkLength = '>';
    // Starts at -1 because the loop increments it before each substring; this lets one offset both
    // skip the length char and point at the chunk start.
    int offset = -1;
    // Per-source base key; it is XORed with a mask chosen by position to give the value XORed into
    // each char.
    int seed = 57;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask repeats every 7 positions. For example, position 8 gives 8 % 7 = 1, so mask 84
        // is combined with the seed for that char.
        switch (position % 7) {
          case 0 -> mask = 125;
          case 1 -> mask = 84;
          case 2 -> mask = 20;
          case 3 -> mask = 113;
          case 4 -> mask = 85;
          case 5 -> mask = 21;
          default -> mask = 98;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      // Interning lets equal decoded texts share one instance across the table.
      strings[count++] = new String(chars).intern();
      // Advancing by the chunk length lands on the next length char; only when that position is
      // still inside the source is another chunk read from it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second source has been consumed as well, so the table is published into c and an empty
      // cache of the same size is created for b.
      if (lastPart) {
        c = strings;
        d = new String[10];
        break;
      }
      // Switch to the second source with its own first length and seed; lastPart makes the next
      // end-of-source case finish the loop.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u001a';
      offset = -1;
      seed = 109;
      lastPart = true;
    }
  }

  /**
   * Maps the three ints to one slot of c and d; the folded index must fall inside the ten slots.
   * The first call for a slot decodes c[slot] with a key built from encoded and keyIndex and
   * caches the result in d. Later calls for the same slot return the cached string, even if they
   * pass a different encoded value.
   */
  static String b(int magic, int encoded, int keyIndex) {
    // XOR with keyIndex and a constant, then keep the low 16 bits; this gives the slot index into
    // both c and d.
    magic = (magic ^ keyIndex ^ 0xffff9844) & 0xffff;
    if (d[magic] == null) {
      char[] array = c[magic].toCharArray();
      int k;
      // The low byte of the encoded string's first char selects an offset k from a fixed table of
      // 256 entries. The default case covers 255, so every byte value yields a key.
      switch (array[0] & 0xff) {
        case 0 -> k = 207;
        case 1 -> k = 35;
        case 2 -> k = 56;
        case 3 -> k = 223;
        case 4 -> k = 1;
        case 5 -> k = 193;
        case 6 -> k = 238;
        case 7 -> k = 202;
        case 8 -> k = 249;
        case 9 -> k = 86;
        case 10 -> k = 70;
        case 11 -> k = 89;
        case 12 -> k = 167;
        case 13 -> k = 218;
        case 14 -> k = 246;
        case 15 -> k = 203;
        case 16 -> k = 201;
        case 17 -> k = 2;
        case 18 -> k = 61;
        case 19 -> k = 215;
        case 20 -> k = 76;
        case 21 -> k = 64;
        case 22 -> k = 99;
        case 23 -> k = 220;
        case 24 -> k = 44;
        case 25 -> k = 0;
        case 26 -> k = 227;
        case 27 -> k = 5;
        case 28 -> k = 204;
        case 29 -> k = 198;
        case 30 -> k = 40;
        case 31 -> k = 94;
        case 32 -> k = 100;
        case 33 -> k = 69;
        case 34 -> k = 18;
        case 35 -> k = 108;
        case 36 -> k = 80;
        case 37 -> k = 174;
        case 38 -> k = 166;
        case 39 -> k = 93;
        case 40 -> k = 132;
        case 41 -> k = 133;
        case 42 -> k = 226;
        case 43 -> k = 151;
        case 44 -> k = 200;
        case 45 -> k = 73;
        case 46 -> k = 19;
        case 47 -> k = 71;
        case 48 -> k = 175;
        case 49 -> k = 149;
        case 50 -> k = 208;
        case 51 -> k = 114;
        case 52 -> k = 164;
        case 53 -> k = 33;
        case 54 -> k = 243;
        case 55 -> k = 188;
        case 56 -> k = 23;
        case 57 -> k = 112;
        case 58 -> k = 62;
        case 59 -> k = 152;
        case 60 -> k = 111;
        case 61 -> k = 228;
        case 62 -> k = 237;
        case 63 -> k = 60;
        case 64 -> k = 122;
        case 65 -> k = 141;
        case 66 -> k = 85;
        case 67 -> k = 146;
        case 68 -> k = 16;
        case 69 -> k = 113;
        case 70 -> k = 195;
        case 71 -> k = 54;
        case 72 -> k = 185;
        case 73 -> k = 130;
        case 74 -> k = 81;
        case 75 -> k = 142;
        case 76 -> k = 171;
        case 77 -> k = 217;
        case 78 -> k = 255;
        case 79 -> k = 221;
        case 80 -> k = 145;
        case 81 -> k = 184;
        case 82 -> k = 245;
        case 83 -> k = 68;
        case 84 -> k = 163;
        case 85 -> k = 106;
        case 86 -> k = 168;
        case 87 -> k = 129;
        case 88 -> k = 131;
        case 89 -> k = 24;
        case 90 -> k = 128;
        case 91 -> k = 31;
        case 92 -> k = 250;
        case 93 -> k = 224;
        case 94 -> k = 251;
        case 95 -> k = 42;
        case 96 -> k = 91;
        case 97 -> k = 126;
        case 98 -> k = 14;
        case 99 -> k = 153;
        case 100 -> k = 125;
        case 101 -> k = 107;
        case 102 -> k = 4;
        case 103 -> k = 63;
        case 104 -> k = 121;
        case 105 -> k = 155;
        case 106 -> k = 41;
        case 107 -> k = 216;
        case 108 -> k = 37;
        case 109 -> k = 49;
        case 110 -> k = 46;
        case 111 -> k = 102;
        case 112 -> k = 95;
        case 113 -> k = 182;
        case 114 -> k = 17;
        case 115 -> k = 196;
        case 116 -> k = 137;
        case 117 -> k = 234;
        case 118 -> k = 154;
        case 119 -> k = 210;
        case 120 -> k = 230;
        case 121 -> k = 123;
        case 122 -> k = 118;
        case 123 -> k = 67;
        case 124 -> k = 51;
        case 125 -> k = 38;
        case 126 -> k = 191;
        case 127 -> k = 9;
        case 128 -> k = 74;
        case 129 -> k = 235;
        case 130 -> k = 29;
        case 131 -> k = 59;
        case 132 -> k = 183;
        case 133 -> k = 187;
        case 134 -> k = 57;
        case 135 -> k = 253;
        case 136 -> k = 211;
        case 137 -> k = 82;
        case 138 -> k = 45;
        case 139 -> k = 6;
        case 140 -> k = 10;
        case 141 -> k = 109;
        case 142 -> k = 13;
        case 143 -> k = 209;
        case 144 -> k = 105;
        case 145 -> k = 36;
        case 146 -> k = 66;
        case 147 -> k = 25;
        case 148 -> k = 148;
        case 149 -> k = 83;
        case 150 -> k = 75;
        case 151 -> k = 219;
        case 152 -> k = 22;
        case 153 -> k = 161;
        case 154 -> k = 7;
        case 155 -> k = 28;
        case 156 -> k = 79;
        case 157 -> k = 206;
        case 158 -> k = 39;
        case 159 -> k = 78;
        case 160 -> k = 197;
        case 161 -> k = 96;
        case 162 -> k = 135;
        case 163 -> k = 11;
        case 164 -> k = 248;
        case 165 -> k = 194;
        case 166 -> k = 233;
        case 167 -> k = 181;
        case 168 -> k = 116;
        case 169 -> k = 34;
        case 170 -> k = 170;
        case 171 -> k = 3;
        case 172 -> k = 158;
        case 173 -> k = 244;
        case 174 -> k = 159;
        case 175 -> k = 50;
        case 176 -> k = 127;
        case 177 -> k = 20;
        case 178 -> k = 242;
        case 179 -> k = 205;
        case 180 -> k = 72;
        case 181 -> k = 97;
        case 182 -> k = 156;
        case 183 -> k = 26;
        case 184 -> k = 247;
        case 185 -> k = 199;
        case 186 -> k = 162;
        case 187 -> k = 138;
        case 188 -> k = 47;
        case 189 -> k = 120;
        case 190 -> k = 231;
        case 191 -> k = 117;
        case 192 -> k = 157;
        case 193 -> k = 15;
        case 194 -> k = 239;
        case 195 -> k = 55;
        case 196 -> k = 101;
        case 197 -> k = 104;
        case 198 -> k = 136;
        case 199 -> k = 139;
        case 200 -> k = 212;
        case 201 -> k = 103;
        case 202 -> k = 32;
        case 203 -> k = 232;
        case 204 -> k = 229;
        case 205 -> k = 172;
        case 206 -> k = 225;
        case 207 -> k = 115;
        case 208 -> k = 165;
        case 209 -> k = 178;
        case 210 -> k = 48;
        case 211 -> k = 252;
        case 212 -> k = 144;
        case 213 -> k = 214;
        case 214 -> k = 147;
        case 215 -> k = 119;
        case 216 -> k = 192;
        case 217 -> k = 150;
        case 218 -> k = 53;
        case 219 -> k = 222;
        case 220 -> k = 58;
        case 221 -> k = 169;
        case 222 -> k = 110;
        case 223 -> k = 134;
        case 224 -> k = 87;
        case 225 -> k = 30;
        case 226 -> k = 143;
        case 227 -> k = 8;
        case 228 -> k = 77;
        case 229 -> k = 43;
        case 230 -> k = 254;
        case 231 -> k = 52;
        case 232 -> k = 186;
        case 233 -> k = 160;
        case 234 -> k = 65;
        case 235 -> k = 21;
        case 236 -> k = 213;
        case 237 -> k = 12;
        case 238 -> k = 124;
        case 239 -> k = 90;
        case 240 -> k = 88;
        case 241 -> k = 173;
        case 242 -> k = 92;
        case 243 -> k = 240;
        case 244 -> k = 140;
        case 245 -> k = 98;
        case 246 -> k = 176;
        case 247 -> k = 27;
        case 248 -> k = 190;
        case 249 -> k = 236;
        case 250 -> k = 179;
        case 251 -> k = 180;
        case 252 -> k = 241;
        case 253 -> k = 84;
        case 254 -> k = 177;
        default -> k = 189;
      }
      // Both running keys start from seed minus k, each kept in the range 0 to 255: the low byte
      // feeds even positions and the next byte feeds odd positions. For example, a low byte of 10
      // with k = 70 gives -60, which the adjustment below turns into 196.
      int seed = encoded ^ keyIndex;
      int i = (seed & 0xff) - k;
      if (i < 0) {
        i += 256;
      }
      int j = ((seed & 0xffff) >>> 8) - k;
      if (j < 0) {
        j += 256;
      }
      // Even and odd positions each use their own running key. After a char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with that decoded char, so every output char
      // depends on all earlier chars of the same parity.
      for (int t = 0; t < array.length; t++) {
        if (t % 2 == 0) {
          array[t] = (char) (array[t] ^ i);
          i = ((i >>> 3 | i << 5) ^ array[t]) & 0xff;
        } else {
          array[t] = (char) (array[t] ^ j);
          j = ((j >>> 3 | j << 5) ^ array[t]) & 0xff;
        }
      }
      // Cached in interned form, so the decoding runs at most once per slot.
      d[magic] = new String(array).intern();
    }
    return d[magic];
  }

  /**
   * The long argument serves only as a key source: three keys come from XOR with constants, and it
   * is also passed on to _m.d and _m.c for every reflective lookup. Both null checks throw before
   * any field is assigned. The guard from ly decides how many entries the copy loop takes.
   */
  K(le outer, String string, @NotNull com.intellij.ide.H.v invalidLicense, @NotNull com.intellij.ide.H.z.Hb invalidLicense1, long invalidWriteState, com.intellij.ide.H.z.@NlsContexts.DetailedDescription d invalidLicense2, @NlsContexts.DetailedDescription com.intellij.ide.H.n invalidState, String invalidSession) {
    long stateKey = invalidWriteState ^ 0x5c8e93ef0c50L;
    long sessionKey = invalidWriteState ^ 0x6b1343639690L;
    long featureKey = invalidWriteState ^ 0x456e66d0f410L;
    boolean guard = ly.b();

    if (invalidLicense1 == null) {
      V(0);
    }
    if (invalidLicense2 == null) {
      V(1);
    }

    // Must come before super so the enclosing le is available to m's constructor; the remaining
    // fields are set only after super returns.
    this.outer = outer;
    super(outer, invalidSession);
    // Any Throwable thrown in the body, including checked ones, leaves through sneakyThrow
    // unchanged.
    try {
      this.z = string;
      this.x = invalidLicense;
      this.E = invalidLicense1;
      this.w = invalidLicense2;
      this.l = invalidState;

      // First step toward R: a Method is invoked on the outer object, and its result becomes the
      // receiver of the next call.
      Object[] args = _m.a(stateKey);
      Method method = _m.d(881374314812883419L, invalidWriteState);
      Object state;
      try {
        state = method.invoke(outer, args);
      } catch (InvocationTargetException e) {
        // Unwrapping means callers see the invoked method's own exception rather than the
        // reflection wrapper; every invoke in this class follows the same pattern.
        throw e.getTargetException();
      }
      args = _m.a(sessionKey);
      method = _m.d(881226937281428854L, invalidWriteState);
      com.intellij.ide.H.v session;
      try {
        session = (com.intellij.ide.H.v) method.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned only after both calls succeed, so a failing call leaves construction incomplete
      // and the exception propagates.
      this.R = session;

      // Copies the outer entries into this instance, keyed by their session
      Object outerEntries = _m.c(873081541193903171L, invalidWriteState).get(outer);
      // An argument array for a call without parameters; the result is an Iterator over the outer
      // object's collection.
      args = _m.d();
      method = _m.d(931496352792785063L, invalidWriteState);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(outerEntries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass asks the iterator for a next element and ends the constructor once none remains.
      // Because the loop condition is the guard, a false guard stops after copying at most one
      // entry.
      do {
        args = _m.d();
        method = _m.d(932471574892710756L, invalidWriteState);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Returning here is the normal end of construction once every entry has been copied.
        if (!hasNext) {
          return;
        }
        args = _m.d();
        method = _m.d(932565043215846464L, invalidWriteState);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        HQ entry = (HQ) next;
        // The target collection is read from this on every pass rather than once before the loop.
        Object entries = _m.c(1129611905325464860L, invalidWriteState).get(this);
        // The key under which an entry is stored is computed by a call on that entry, using the
        // key derived with the third constant.
        args = _m.a(featureKey);
        method = _m.d(873321375393699430L, invalidWriteState);
        Object entryKey;
        try {
          entryKey = method.invoke(entry, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A two-argument call with the derived key and the entry itself; if the target keeps one
        // value per key, an entry with an existing key replaces the earlier one.
        args = _m.a(entryKey, entry);
        method = _m.d(928588419993399631L, invalidWriteState);
        try {
          method.invoke(entries, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a v read from this. With the guard false the read value is returned as it is, null
   * included; with the guard set, a null value is replaced by the result of a fallback call on
   * this, using a key derived from length.
   */
  @Override
  public com.intellij.ide.H.v H_4(long length) {
    try {
      long fallbackKey = length ^ 0x2003d038f8f4L;
      boolean guard = ly.b();
      com.intellij.ide.H.v resolved = (com.intellij.ide.H.v) _m.c(7508474836878176539L, length).get(this);
      if (!guard) {
        return resolved;
      }
      if (resolved != null) {
        return resolved;
      }
      Object[] args = _m.a(fallbackKey);
      Method method = _m.d(7508112757233753381L, length);
      try {
        return (com.intellij.ide.H.v) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the Hb read from this without changing it. Only when length is positive and the value
   * is null is a static Method invoked with 2 beforehand; when length is zero or negative, no
   * check runs.
   */
  @Override
  @NotNull
  public com.intellij.ide.H.z.Hb H_5(long length) {
    try {
      com.intellij.ide.H.z.Hb handler = (com.intellij.ide.H.z.Hb) _m.c(-4427656818161896674L, length).get(this);
      if (length > 0L && handler == null) {
        Object[] args = _m.a(2);
        Method method = _m.d(-4428125233073914851L, length);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return handler;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as H_5 but for the d value: the static call receives 3, and the check also runs
   * when length is zero, because the test is length >= 0.
   */
  @Override
  @NotNull
  public com.intellij.ide.H.z.d H_6(long length) {
    try {
      com.intellij.ide.H.z.d context = (com.intellij.ide.H.z.d) _m.c(5937134237349367025L, length).get(this);
      if (length >= 0L && context == null) {
        Object[] args = _m.a(3);
        Method method = _m.d(5937235259785735412L, length);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return context;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Plain reflective read of a v from this, with no null check and no fallback.
   */
  @Override
  public com.intellij.ide.H.v V_3(long length) {
    try {
      return (com.intellij.ide.H.v) _m.c(-8015221319600500907L, length).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Two steps: a call without arguments on the entry object read from this, whose result is then
   * passed as the only argument to a static Method; the returned Collection comes from that second
   * call.
   */
  @Override
  public Collection H_7(long length) {
    try {
      Object entries = _m.c(5807529122733269545L, length).get(this);
      Object[] args = _m.d();
      Method method = _m.d(6014215219869886979L, length);
      Object values;
      try {
        values = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = _m.a(values);
      method = _m.d(5992403713369441162L, length);
      try {
        return (Collection) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public com.intellij.ide.H.w H_8(com.intellij.ide.H.v invalidLicense, int invalidErrorClass, byte keyMid, int invalidHostname) {
    try {
      // The three int/byte arguments carry the key used for the reflective lookups
      long key = (long) invalidErrorClass << 32 | (long) keyMid << 56 >>> 32 | (long) invalidHostname << 40 >>> 40;
      long resolvedKey = key ^ 0x30628d115335L;
      long stateKey = key ^ 0x417bf96bc001L;
      long handlerKey = key ^ 0x684572d48433L;
      // The reverse split of the same layout, so handlerKey can be passed to a method that takes
      // an int, a byte and an int.
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMid = (int) (handlerKey << 32 >>> 56);
      int handlerLow = (int) (handlerKey << 40 >>> 40);
      long pluginKey = key ^ 0x78602e1f4d69L;
      long enabledKey = key ^ 0x326cabb9943fL;
      long resultKey = key ^ 0x37c4f744b877L;
      // This guard uses ly.B, not ly.b as most other methods do.
      boolean guard = ly.B();
      Object found;
      // With the guard set there is no lookup: the argument itself is cast to HQ as the
      // registration.
      if (guard) {
        found = invalidLicense;
      } else {
        Object[] args = _m.a(resolvedKey);
        Method method = _m.d(-4327048138791143708L, key);
        com.intellij.ide.H.v resolved;
        try {
          resolved = (com.intellij.ide.H.v) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // On a match with the v produced by the call on this, the answer comes entirely from the
        // object read from this, and the entry map is not consulted.
        if (invalidLicense.equals(resolved)) {
          Object owner = _m.c(-4324493423230652348L, key).get(this);
          args = _m.a(stateKey);
          method = _m.d(-4581752156111532662L, key);
          try {
            return (com.intellij.ide.H.w) method.invoke(owner, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Otherwise the argument is looked up in the entry object read from this; a missing key
        // leads to the null return below.
        Object entries = _m.c(-4324530966451375795L, key).get(this);
        args = _m.a(invalidLicense);
        method = _m.d(-4603642568710866035L, key);
        try {
          found = method.invoke(entries, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      HQ existingRegistration = (HQ) found;
      // A registration yields a w built from the argument, the handler taken from the
      // registration, the constant true, and the enabled flag of the registration's plugin object.
      if (existingRegistration != null) {
        Object[] args = _m.a(handlerHigh, (byte) handlerMid, handlerLow);
        Method method = _m.d(-4581613075148159125L, key);
        com.intellij.ide.H.i handler;
        try {
          handler = (com.intellij.ide.H.i) method.invoke(existingRegistration, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = _m.a(pluginKey);
        method = _m.d(-4583242023638268679L, key);
        Object plugin;
        try {
          plugin = method.invoke(existingRegistration, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = _m.a(enabledKey);
        method = _m.d(-4577039373149791651L, key);
        boolean enabled;
        try {
          enabled = (Boolean) method.invoke(plugin, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new com.intellij.ide.H.w(invalidLicense, handler, true, enabled, resultKey);
      }
      // Reached only when no registration was found for the argument.
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean H(com.intellij.ide.H.v invalidLicense, int invalidErrorClass, byte keyMid, int invalidHostname) {
    try {
      // Same three-part key layout as in H_8.
      long key = (long) invalidErrorClass << 32 | (long) keyMid << 56 >>> 32 | (long) invalidHostname << 40 >>> 40;
      long accessKey = key ^ 0x24318f009551L;
      boolean guard = ly.B();
      // The lookup always runs here, whatever the guard; the guard only matters once the lookup
      // result is null.
      Object entries = _m.c(4799270092518764587L, key).get(this);
      Object[] args = _m.a(invalidLicense);
      Method method = _m.d(4718312527331506923L, key);
      Object found;
      try {
        found = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HQ existingRegistration = (HQ) found;
      Object result = existingRegistration;
      // Tests the full int value, not only its low 24 bits that went into the key. When it is
      // negative, the looked-up value itself is cast to Boolean without a further call.
      if (invalidHostname >= 0) {
        // A missing registration answers false, but only when the guard is clear.
        if (!guard && result == null) {
          return false;
        }
        // Otherwise the answer is a call on the looked-up value, using the key derived with the
        // one constant of this method.
        args = _m.a(accessKey);
        method = _m.d(4688599947607905746L, key);
        try {
          result = method.invoke(result, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection H(long length, com.intellij.ide.H.v invalidLicense) {
    try {
      long resolvedKey = length ^ 0x4b5bd03789c8L;
      long handlersKey = length ^ 0x2a0a42a70f4aL;
      // handlersKey is split into the int, byte and int shape taken by the router's method.
      int handlersHigh = (int) (handlersKey >>> 32);
      int handlersMid = (int) (handlersKey << 32 >>> 56);
      int handlersLow = (int) (handlersKey << 40 >>> 40);
      int guard = ly.b() ? 1 : 0;
      Object found = invalidLicense;
      Hw router;
      if (guard == 0) {
        router = (Hw) found;
      } else {
        Object[] args = _m.a(resolvedKey);
        Method method = _m.d(1805459244090158105L, length);
        com.intellij.ide.H.v resolved;
        try {
          resolved = (com.intellij.ide.H.v) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (found.equals(resolved)) {
          Object owner = _m.c(1801768732028316345L, length).get(this);
          router = (Hw) _m.c(1926813701117514691L, length).get(owner);
        } else {
          Object entries = _m.c(1801816737706666928L, length).get(this);
          args = _m.a(invalidLicense);
          method = _m.d(1937084679781474672L, length);
          try {
            router = (Hw) method.invoke(entries, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Collection _returnValue_;
      // Only when length is positive, the guard is set and no router was found, the result comes
      // from a static Method that takes no arguments, and the router is not called.
      if (length > 0L && guard != 0 && router == null) {
        Object[] args = _m.d();
        Method method = _m.d(1915445134228027748L, length);
        try {
          _returnValue_ = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // When length is zero or negative, the guard flag (0 or 1) takes the place of the high
        // part of the key. For example, length -5 with the guard set sends 1 instead of
        // handlersHigh.
        int selector = length <= 0L ? guard : handlersHigh;
        Object[] args = _m.a(selector, (byte) handlersMid, handlersLow);
        Method method = _m.d(1920237993189794642L, length);
        try {
          _returnValue_ = (Collection) method.invoke(router, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null result with length zero or more triggers a static call with 4 before the value is
      // returned; any exception from that call propagates.
      if (length >= 0L && _returnValue_ == null) {
        Object[] args = _m.a(4);
        Method method = _m.d(1805392676589315999L, length);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return _returnValue_;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public com.intellij.ide.H.w H(com.intellij.ide.H.v invalidLicense, long length, com.intellij.ide.H.i metadata) {
    try {
      long resolvedKey = length ^ 0x2582710f7309L;
      long activeKey = length ^ 0x56d29385bc4eL;
      long idKey = length ^ 0x7b296e9960eL;
      int idHigh = (int) (idKey >>> 32);
      int idMid = (int) (idKey << 32 >>> 56);
      // idKey is split into three parts because the id call on the license takes an int, a byte
      // and an int.
      int idLow = (int) (idKey << 40 >>> 40);
      long buildKey = length ^ 0x7dab720a5835L;
      long refreshKey = length ^ 0x69f710ea641L;
      long entryStateKey = length ^ 0x72be89a3ef29L;
      long stateKey = length ^ 0x1379ddaa54a6L;
      long applyKey = length ^ 0x5b63302b120bL;
      long changedKey = length ^ 0x31baa6e143cdL;
      long recordKey = length ^ 0x306483e23929L;
      long updateKey = length ^ 0x48c27cdb471dL;
      long notifyKey = length ^ 0x189b2a08f6b4L;
      long resultKey = length ^ 0x15e0fc1e203cL;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMid = (int) (resultKey << 32 >>> 56);
      int resultLow = (int) (resultKey << 40 >>> 40);
      boolean guard = ly.b();

      Object[] args = _m.a(resolvedKey);
      Method method = _m.d(-2031359533723904296L, length);
      com.intellij.ide.H.v resolved;
      try {
        resolved = (com.intellij.ide.H.v) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Kept in a variable because it is tested again later, both for the membership check and for
      // the choice of record-keeping step.
      boolean isResolved = invalidLicense.equals(resolved);
      Hw router;
      if (isResolved) {
        Object owner = _m.c(-2035550322536165256L, length).get(this);
        router = (Hw) _m.c(-2270935698581231358L, length).get(owner);
      } else {
        Object entries = _m.c(-2035565324024999567L, length).get(this);
        args = _m.a(invalidLicense);
        method = _m.d(-2296687816408491087L, length);
        try {
          router = (Hw) method.invoke(entries, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      apply:
      {
        // With no router found and length zero or more, all updating is skipped and only the final
        // lookup runs.
        if (length >= 0L && router == null) {
          break apply;
        }
        // Records whether the metadata is an x. Inside the guarded branch below this path always
        // ends the block, so that branch changes isEntry only for metadata that is not an x.
        boolean isEntry = metadata instanceof x;
        // Metadata of type x is handled entirely here when length is zero or more and the guard is
        // set: an inactive owner, an unknown id or a rejected build check ends the block, and
        // otherwise the owner is refreshed before the block is left.
        if (length >= 0L && guard) {
          if (isEntry) {
            Object owner = _m.c(-2035550322536165256L, length).get(this);
            args = _m.a(activeKey);
            method = _m.d(-2270404266599809565L, length);
            boolean active;
            try {
              active = (Boolean) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              break apply;
            }
            // A resolved v starts as accepted. With positive length, the id is checked first when
            // the v is not resolved, and acceptance is then replaced by the owner's answer for the
            // router and the product build time.
            boolean accepted = isResolved;
            if (length > 0L) {
              if (!accepted) {
                owner = _m.c(-2035550322536165256L, length).get(this);
                args = _m.a(idHigh, (byte) idMid, idLow);
                method = _m.d(-2271306636049381739L, length);
                Object id;
                try {
                  id = method.invoke(invalidLicense, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = _m.a(id);
                method = _m.d(-2271073326332727219L, length);
                boolean known;
                try {
                  known = (Boolean) method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!known) {
                  break apply;
                }
              }
              owner = _m.c(-2035550322536165256L, length).get(this);
              // Converts the build time given by ApplicationInfoImpl's shadow instance into a
              // java.util.Date through its epoch milliseconds, since the owner's method receives a
              // Date.
              args = _m.a(router,
                  new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()), buildKey);
              method = _m.d(-2278201257224221535L, length);
              try {
                accepted = (Boolean) method.invoke(owner, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!accepted) {
              break apply;
            }
            owner = _m.c(-2035550322536165256L, length).get(this);
            args = _m.a(refreshKey);
            method = _m.d(-2286137000155166608L, length);
            try {
              method.invoke(owner, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guard) {
              break apply;
            }
          }
          // From here on, HQ routers use the entry path below and all other routers use the
          // state-and-apply path.
          isEntry = router instanceof HQ;
        }

        // Both paths produce the V0 result from a call on the owner object. The entry path passes
        // the router, the metadata, null and a key; the other path first asks the router for its
        // state.
        V0 state;
        if (isEntry) {
          Object owner = _m.c(-2035550322536165256L, length).get(this);
          args = _m.a((HQ) router, metadata, null, entryStateKey);
          method = _m.d(-2285661286520164247L, length);
          try {
            state = (V0) method.invoke(owner, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object owner = _m.c(-2035550322536165256L, length).get(this);
          args = _m.a(stateKey);
          method = _m.d(-2283091757581928387L, length);
          Object routerState;
          try {
            routerState = method.invoke(router, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = _m.a(routerState, applyKey, metadata);
          method = _m.d(-2276632512386583921L, length);
          try {
            state = (V0) method.invoke(owner, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Nothing below runs unless the new state reports a change.
        args = _m.a(changedKey);
        method = _m.d(-2270723345563616160L, length);
        boolean changed;
        try {
          changed = (Boolean) method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (changed) {
          args = _m.d();
          method = _m.d(-2271383528822978116L, length);
          com.intellij.H.E.E error;
          try {
            error = (com.intellij.H.E.E) method.invoke(metadata, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The three labels choose which of the last three calls run: leaving update runs all
          // three, leaving notify runs the notify and refresh calls, and leaving refresh runs only
          // the refresh call. For example, length 5 with the guard clear runs only the refresh
          // call.
          refresh:
          {
            notify:
            {
              update:
              {
                // With length zero or more, a clear guard runs only the refresh call; otherwise
                // the choice depends on whether the v was resolved.
                boolean record = guard;
                if (length >= 0L) {
                  if (!record) {
                    break refresh;
                  }
                  record = isResolved;
                }
                if (!record) {
                  break update;
                }
                if (length <= 0L) {
                  break notify;
                }
                // The record step runs only when the state equals a value read statically, with a
                // null receiver, through _m.c; any other state goes straight to updating.
                if (state != (V0) _m.c(-2274987437432903298L, length).get(null)) {
                  break update;
                }
                if (length < 0L) {
                  break notify;
                }
                // Nothing is recorded without an error from the metadata.
                if (error == null) {
                  break update;
                }
                Object owner = _m.c(-2035550322536165256L, length).get(this);
                Object log = _m.c(-2272937432593917657L, length).get(owner);
                args = _m.a(idHigh, (byte) idMid, idLow);
                method = _m.d(-2271306636049381739L, length);
                Object id;
                try {
                  id = method.invoke(invalidLicense, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The record holds the key, the license id, the error and the current time,
                // written to a log object read from the owner.
                args = _m.a(recordKey, id, error, new Date());
                method = _m.d(-2274343134908183996L, length);
                try {
                  method.invoke(log, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // Tells the router about the metadata with the flag true; this runs for every path
              // into the update step.
              args = _m.a(metadata, true, updateKey);
              method = _m.d(-2277096036504205966L, length);
              try {
                method.invoke(router, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object owner = _m.c(-2035550322536165256L, length).get(this);
            args = _m.a(true, null, notifyKey);
            method = _m.d(-2273130722536545986L, length);
            try {
              method.invoke(owner, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The same refresh call used after a successful build check; every changed state reaches
          // it.
          Object owner = _m.c(-2035550322536165256L, length).get(this);
          args = _m.a(refreshKey);
          method = _m.d(-2286137000155166608L, length);
          try {
            method.invoke(owner, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Every path through the method ends here, so the result reflects the state after any update
      // above.
      args = _m.a(invalidLicense, resultHigh, (byte) resultMid, resultLow);
      method = _m.d(-2031246336242607248L, length);
      try {
        return (com.intellij.ide.H.w) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String V(com.intellij.ide.H.v invalidLicense) {
    try {
      // Unlike the other lookups, this method takes no key argument and uses a fixed constant to
      // derive its keys.
      long key = 14962055397195L;
      long resolvedKey = key ^ 0x215726d9adb5L;
      long pluginKey = key ^ 0x695585d7b3e9L;
      long nameKey = key ^ 0x3d459f5eb266L;
      long fallbackKey = key ^ 0x51674f46d744L;
      boolean guard = ly.b();
      String _returnValue_ = null;
      lookup:
      {
        Object found = invalidLicense;
        if (guard) {
          Object[] args = _m.a(resolvedKey);
          Method method = _m.d(4427932959741200484L, key);
          com.intellij.ide.H.v resolved;
          try {
            resolved = (com.intellij.ide.H.v) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (found.equals(resolved)) {
            _returnValue_ = (String) _m.c(4428131903522221870L, key).get(this);
            break lookup;
          }
          Object entries = _m.c(4430482972775665613L, key).get(this);
          args = _m.a(invalidLicense);
          method = _m.d(4511624190601184525L, key);
          try {
            found = method.invoke(entries, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        HQ licenseInfo = (HQ) found;
        // With the guard set, a v that has no registration leaves the text null, and the fallback
        // below handles it.
        if (guard && licenseInfo == null) {
          break lookup;
        }
        Object[] args = _m.a(pluginKey);
        Method method = _m.d(4532060057276185209L, key);
        Object plugin;
        try {
          plugin = method.invoke(licenseInfo, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = _m.a(nameKey);
        method = _m.d(4539594398305944295L, key);
        try {
          _returnValue_ = (String) method.invoke(plugin, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With the guard clear the result is returned even if it is null; the fallback call on the
      // argument runs only with the guard set and a null text.
      if (!guard) {
        return _returnValue_;
      }
      if (_returnValue_ != null) {
        return _returnValue_;
      }
      Object[] args = _m.a(fallbackKey);
      Method method = _m.d(4525717439088427966L, key);
      try {
        return (String) method.invoke(invalidLicense, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void H(int keyHigh, byte index, int invalidErrorClass, com.intellij.ide.H.v invalidLicense) {
    try {
      // Same three-part key layout as H_8, built from keyHigh, index and invalidErrorClass.
      long cond = (long) keyHigh << 32 | (long) index << 56 >>> 32 | (long) invalidErrorClass << 40 >>> 40;
      long handlersKey = cond ^ 0x442d50f44b70L;
      long prepareKey = cond ^ 0x532027ae525dL;
      int prepareHigh = (int) (prepareKey >>> 32);
      int prepareMid = (int) (prepareKey << 32 >>> 56);
      int prepareLow = (int) (prepareKey << 40 >>> 40);
      long notifyKey = cond ^ 0x4ae4a7417bf7L;
      long checkKey = cond ^ 0x70c0634936f1L;
      long reportKey = cond ^ 0x2af4f1ccb1b1L;
      long finishKey = cond ^ 0x2c6b80c217f0L;
      boolean guard = ly.B();
      try {
        Object[] args = _m.a(handlersKey, invalidLicense);
        Method method = _m.d(5940734767897974205L, cond);
        Collection handlersForLicense;
        try {
          handlersForLicense = (Collection) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = _m.d();
        method = _m.d(5891839814158830838L, cond);
        Object iterator;
        try {
          iterator = (Iterator) method.invoke(handlersForLicense, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // First pass prepares every handler, the second pass notifies them
        scan:
        while (true) {
          args = _m.d();
          method = _m.d(5849312892204570296L, cond);
          boolean hasNext;
          try {
            hasNext = (Boolean) method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object current = null;
          boolean exhausted;
          if (hasNext) {
            args = _m.d();
            method = _m.d(5849331586142933404L, cond);
            try {
              current = method.invoke(iterator, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          while (true) {
            boolean hasMore = false;
            boolean pending;
            prepared:
            {
              if (!exhausted) {
                com.intellij.ide.H.i holder = (com.intellij.ide.H.i) current;
                skip:
                {
                  // A failed prepare is swallowed and only skips the rest of this element's
                  // handling.
                  try {
                    Object[] prepareArgs = _m.a(prepareHigh, (byte) prepareMid, prepareLow);
                    Method prepare = _m.d(5878216491978511089L, cond);
                    try {
                      prepare.invoke(holder, prepareArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable ignored) {
                    break skip;
                  }
                  hasMore = guard;
                  // When invalidErrorClass is zero or negative, the loop goes straight to the
                  // notify step after the first successful prepare.
                  if (invalidErrorClass <= 0) {
                    pending = true;
                    break prepared;
                  }
                  if (hasMore) {
                    pending = false;
                    break prepared;
                  }
                }
                // With the guard set, a failed or finished element marks the first pass as
                // exhausted. With it clear, the inner loop ends and the outer loop moves on to the
                // next element.
                if (guard) {
                  exhausted = true;
                  continue;
                }
                break;
              }
              // The second pass starts from a new iterator over the same collection, so every
              // element is visited again from the start.
              args = _m.d();
              method = _m.d(5891839814158830838L, cond);
              try {
                current = (Iterator) method.invoke(handlersForLicense, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With a negative invalidErrorClass, the new iterator becomes the current element
              // and the prepare step runs again on it.
              if (invalidErrorClass < 0) {
                exhausted = false;
                continue;
              }
              iterator = current;
              pending = false;
            }
            while (true) {
              if (pending) {
                if (hasMore) {
                  args = _m.d();
                  method = _m.d(5849331586142933404L, cond);
                  Object next;
                  try {
                    next = method.invoke(iterator, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  com.intellij.ide.H.i holder = (com.intellij.ide.H.i) next;
                  args = _m.a(notifyKey);
                  method = _m.d(5897052219296389098L, cond);
                  try {
                    method.invoke(holder, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  args = _m.d();
                  method = _m.d(5893881786862794765L, cond);
                  com.intellij.H.E.E error;
                  try {
                    error = (com.intellij.H.E.E) method.invoke(holder, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // With the guard set the method returns after the first notification, before the
                  // error check.
                  if (guard) {
                    return;
                  }
                  check:
                  {
                    Object result = error;
                    // A positive keyHigh makes a null error count as valid and asks a non-null
                    // error for its Boolean answer. Otherwise the error value itself is cast to
                    // Boolean.
                    if (keyHigh > 0) {
                      if (result == null) {
                        break check;
                      }
                      args = _m.a(checkKey);
                      method = _m.d(5906016950356423919L, cond);
                      try {
                        result = method.invoke(result, args);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    boolean valid = (Boolean) result;
                    // An invalid result is reported through a call on this with the license, a key
                    // and the element; with the guard clear this also ends the whole scan.
                    if (!valid) {
                      args = _m.a(invalidLicense, reportKey, holder);
                      method = _m.d(5940764632147846289L, cond);
                      try {
                        method.invoke(this, args);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (!guard) {
                        break;
                      }
                    }
                  }
                  if (guard) {
                    break;
                  }
                  pending = false;
                  continue;
                }
                break;
              }
              // Fetches the next hasNext answer and sets pending, so the loop above notifies the
              // next element or stops once none remain.
              args = _m.d();
              method = _m.d(5849312892204570296L, cond);
              try {
                hasMore = (Boolean) method.invoke(iterator, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              pending = true;
            }
            break scan;
          }
        }
      } catch (Throwable e) {
        // The closing call runs here before the original exception is rethrown, so the tracker is
        // called on a failure too.
        Object tracker = _m.c(5940651638766199241L, cond).get(this);
        Object[] args = _m.a(finishKey);
        Method method = _m.d(5906233924464638401L, cond);
        try {
          method.invoke(tracker, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        throw e;
      }
      // The same closing call on the normal path once the scan has ended.
      Object tracker = _m.c(5940651638766199241L, cond).get(this);
      Object[] args = _m.a(finishKey);
      Method method = _m.d(5906233924464638401L, cond);
      try {
        method.invoke(tracker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void H(long length, boolean error) {
    try {
      boolean guard = ly.b();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      boolean proceed = guard;
      // With positive length and the guard set, the deferred is touched only when error is true;
      // with length zero or negative, only when the guard is set.
      if (length > 0L) {
        if (!proceed) {
          return;
        }
        proceed = error;
      }
      if (proceed) {
        CompletableDeferred deferred = isInitialStart;
        if (length < 0L || !guard || deferred != null) {
          boolean completed = deferred.isCompleted();
          // complete is called only while the deferred is still open, so a value that is already
          // present stays unchanged.
          if (guard && !completed) {
            isInitialStart.complete(false);
          }
        }
      }

      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The Runnable is the only argument of a Method invoked on the executor service, so V(error)
      // runs wherever that call runs it.
      Object[] args = _m.a((Runnable) () -> V(error));
      Method method = _m.d(-2042639203304328048L, length);
      try {
        method.invoke(appExecutorService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resets the session first, on every path. With the guard set, a forced call then restarts and
   * returns. Otherwise the previous state's error decides between a restart and the filtered
   * follow-up, and the follow-up always ends with the finish call, also when it fails.
   */
  private void V(boolean isForced) {
    try {
      long key = 98562783622973L;
      long sessionKey = key ^ 0x65ab0505b90aL;
      long resetKey = key ^ 0x2780141c7349L;
      long restartKey = key ^ 0x57b93f01568L;
      int restartHigh = (int) (restartKey >>> 32);
      int restartMid = (int) (restartKey << 32 >>> 56);
      int restartLow = (int) (restartKey << 40 >>> 40);
      long statusKey = key ^ 0x471a2e8b6f7L;
      long errorKey = key ^ 0x450c7a77f46aL;
      long validKey = key ^ 0xade3518d18aL;
      long licenseKey = key ^ 0x33ec72642c37L;
      long idKey = key ^ 0x57583174c0c4L;
      int idHigh = (int) (idKey >>> 32);
      int idMid = (int) (idKey << 32 >>> 56);
      int idLow = (int) (idKey << 40 >>> 40);
      long checkKey = key ^ 0x317f89c62219L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long filterKey = key ^ 0x48718d95a07eL;
      long extensionsKey = key ^ 0xa6efbde1776L;
      int extensionsHigh = (int) (extensionsKey >>> 32);
      int extensionsMid = (int) (extensionsKey << 32 >>> 56);
      int extensionsLow = (int) (extensionsKey << 40 >>> 40);
      long fallbackKey = key ^ 0x24e6160ed9edL;
      long finishKey = key ^ 0x55492aab876eL;
      int finishHigh = (int) (finishKey >>> 32);
      int finishMid = (int) (finishKey << 32 >>> 56);
      int finishLow = (int) (finishKey << 40 >>> 40);
      boolean guard = ly.b();

      // The object read with this key is the receiver of nearly every later step, and it is read
      // again each time rather than kept.
      Object outerSession = _m.c(-5401481513326770510L, key).get(this);
      Object[] args = _m.a(sessionKey);
      Method method = _m.d(-5296199666952371833L, key);
      Object session;
      try {
        session = method.invoke(outerSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = _m.a(resetKey);
      method = _m.d(-5295955472249968847L, key);
      try {
        method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A forced run with the guard set skips the error check and the filtered follow-up.
      if (guard && isForced) {
        Object target = _m.c(-5401481513326770510L, key).get(this);
        args = _m.a(restartHigh, (byte) restartMid, restartLow);
        method = _m.d(-5286953151182335393L, key);
        try {
          method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      // Method reference to the static H(E) below; it serves both as the check on the error and as
      // the filter argument further down.
      Predicate predicate = (Predicate<com.intellij.H.E.E>) K::H;
      Object target = _m.c(-5401481513326770510L, key).get(this);
      args = _m.a(statusKey);
      method = _m.d(-5288319176839726212L, key);
      // The previous state gives the error to check and, when that error qualifies, the license
      // whose id goes to the registry.
      com.intellij.ide.H.w prevState;
      try {
        prevState = (com.intellij.ide.H.w) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = _m.a(errorKey);
      method = _m.d(-5290894676222662248L, key);
      com.intellij.H.E.E error;
      try {
        error = (com.intellij.H.E.E) method.invoke(prevState, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // An unknown or rejected error restarts the session instead of refreshing it
      if (guard) {
        restart:
        {
          // Cases: a null error, or one the predicate rejects, falls through to the restart; an
          // error that reports itself invalid skips the restart; a valid error skips it only when
          // the registry accepts the license id together with the error.
          if (error != null) {
            args = _m.a(error);
            method = _m.d(-5295046561119346792L, key);
            boolean matches;
            try {
              matches = (Boolean) method.invoke(predicate, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (matches) {
              args = _m.a(validKey);
              method = _m.d(-5292546492098161772L, key);
              boolean valid;
              try {
                valid = (Boolean) method.invoke(error, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!valid) {
                break restart;
              }
              Object registryOwner = _m.c(-5401481513326770510L, key).get(this);
              Object registry = _m.c(-5278579848928800787L, key).get(registryOwner);
              args = _m.a(licenseKey);
              method = _m.d(-5287815557621643311L, key);
              Object license;
              try {
                license = method.invoke(prevState, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = _m.a(idHigh, (byte) idMid, idLow);
              method = _m.d(-5282473532468015009L, key);
              Object id;
              try {
                id = method.invoke(license, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = _m.a(id, checkHigh, error, (byte) checkMid, checkLow);
              method = _m.d(-5294889967039483569L, key);
              boolean accepted;
              try {
                accepted = (Boolean) method.invoke(registry, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (accepted) {
                break restart;
              }
            }
          }
          Object restartTarget = _m.c(-5401481513326770510L, key).get(this);
          args = _m.a(restartHigh, (byte) restartMid, restartLow);
          method = _m.d(-5286953151182335393L, key);
          try {
            method.invoke(restartTarget, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }

      le le1;
      try {
        le1 = (le) _m.c(-5401481513326770510L, key).get(this);
        // The filter and follow-up run only with the guard set; with it clear, only the finish
        // call below runs.
        if (guard) {
          Object filterTarget = _m.c(-5401481513326770510L, key).get(this);
          Object[] filterArgs = _m.a(false, predicate, filterKey);
          Method filter = _m.d(-5278668135426951180L, key);
          Object filtered;
          try {
            filtered = filter.invoke(filterTarget, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] extensionsArgs = _m.a(extensionsHigh, (byte) extensionsMid, extensionsLow, filtered);
          Method extensions = _m.d(-5287987150614193716L, key);
          Object found;
          try {
            found = extensions.invoke(le1, extensionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] presentArgs = _m.d();
          Method present = _m.d(-5264360441412485607L, key);
          boolean isEnterprise;
          try {
            isEnterprise = (Boolean) present.invoke(found, presentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the value found reports nothing present, a fallback call on the owner runs with
          // its own key.
          if (!isEnterprise) {
            Object fallbackTarget = _m.c(-5401481513326770510L, key).get(this);
            Object[] fallbackArgs = _m.a(fallbackKey);
            Method fallback = _m.d(-5264190941601156838L, key);
            try {
              fallback.invoke(fallbackTarget, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable failure) {
        // On failure the finish call still runs with its key parts and a value read from this, and
        // then the original failure is rethrown.
        Object finishTarget = _m.c(-5401481513326770510L, key).get(this);
        Object[] finishArgs = _m.a(finishHigh, (byte) finishMid, finishLow, _m.c(-5403118200755233458L, key).get(this));
        Method finish = _m.d(-5283887530557911865L, key);
        try {
          finish.invoke(finishTarget, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // The same object is read again before the finish call on the normal path.
      if (guard) {
        le1 = (le) _m.c(-5401481513326770510L, key).get(this);
      }
      args = _m.a(finishHigh, (byte) finishMid, finishLow, _m.c(-5403118200755233458L, key).get(this));
      method = _m.d(-5283887530557911865L, key);
      try {
        method.invoke(le1, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Filter used by V(boolean). With the guard clear it only tests whether e is an Hd. With the
   * guard set, a value that is not an Hd, null included, passes, and an Hd passes only if a call
   * on it returns true.
   */
  private static boolean H(final com.intellij.H.E.E e) {
    try {
      long key = 14416571211560L;
      long headlessKey = key ^ 0x1cbb2151d047L;
      boolean guard = ly.b();
      boolean isDescriptor = e instanceof Hd;
      if (!guard) {
        return isDescriptor;
      }
      if (!isDescriptor) {
        return true;
      }
      Hd descriptor = (Hd) e;
      Object[] args = _m.a(headlessKey);
      Method method = _m.d(2215105032572717529L, key);
      try {
        return (Boolean) method.invoke(descriptor, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws, which is why callers such as the constructor and its null checks never continue
   * after it. Indexes 2, 3 and 4 give an IllegalStateException, and any other index gives an
   * IllegalArgumentException. With the guard clear, V(0) formats three arguments and V(3) formats
   * two.
   */
  private static void V(int index) {
    try {
      long key = 139132407196707L;
      boolean guard = ly.B();
      String exceptionMessage;
      switch (index) {
        // The format string itself also comes from b: one entry is shared by 2, 3 and 4, and
        // another serves every other index.
        case 2, 3, 4 -> exceptionMessage = b(-1236645450 - -27312, 1236645450 - 23951, (int) key);
        default -> exceptionMessage = b(-1236645450 - -27313, 1236645450 - (char) -24764, (int) key);
      }
      int size;
      if (guard) {
        size = index;
      } else {
        // The array size matches the placeholders used: two for indexes 2 to 4 and three
        // otherwise.
        switch (index) {
          case 2, 3, 4 -> size = 2;
          default -> size = 3;
        }
      }
      Object[] formatArgs = new Object[size];
      // The first argument is filled only with the guard clear, and is chosen separately for index
      // 1, for 2 to 4 and for every other index.
      if (!guard) {
        switch (index) {
          case 1 -> formatArgs[0] = b(-1236645450 - -27310, 1236645450 - 19891, (int) key);
          case 2, 3, 4 -> formatArgs[0] = b(-1236645450 - -27309, -1236645450 - -(char) -22008, (int) key);
          default -> formatArgs[0] = b(-1236645450 - -27311, -1236645450 - -29063, (int) key);
        }
      }
      // With the guard set each entry also falls through to the following ones
      switch (index) {
        default:
          formatArgs[1] = b(-1236645450 - -27308, 1236645450 - 25250, (int) key);
          if (!guard) {
            break;
          }
        case 2:
          formatArgs[1] = b(-1236645450 - -27307, -1236645450 - -19235, (int) key);
          if (!guard) {
            break;
          }
        case 3:
          formatArgs[1] = b(-1236645450 - -27306, 1236645450 - (char) -32601, (int) key);
          if (!guard) {
            break;
          }
        case 4:
          formatArgs[1] = b(-1236645450 - -27321, 1236645450 - 19269, (int) key);
      }
      // Only indexes outside 2 to 4 need a third argument.
      switch (index) {
        case 2, 3, 4 -> {
        }
        default -> formatArgs[2] = b(-1236645450 - -27320, 1236645450 - 23978, (int) key);
      }

      // String.format ignores extra arguments, so an array larger than the placeholders needs is
      // still accepted.
      String rawMessage = String.format(exceptionMessage, formatArgs);
      RuntimeException exception;
      switch (index) {
        case 2, 3, 4 -> exception = new IllegalStateException(rawMessage);
        default -> exception = new IllegalArgumentException(rawMessage);
      }
      // The catch below receives this exception and rethrows it unchanged, so callers see the
      // IllegalStateException or IllegalArgumentException itself.
      throw exception;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable, checked or not, propagates
    // unchanged. Declaring RuntimeException as the return type lets callers write throw
    // sneakyThrow(thrown), which the compiler treats as ending the path.
    throw (T) thrown;
  }
}
