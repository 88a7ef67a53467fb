/*
 * Shows IDE consent and option dialogs and runs consent requests asynchronously. Nearly every step
 * calls a method looked up through ReflectionHelper from a numeric id and a long key. Public entry
 * points derive per-call keys by XOR with constants and pass them on, and many keys travel split
 * into a char, an int and a char. Dialogs are built through suppliers that setupDialog sizes,
 * colours and titles. Asynchronous requests end in requestConsentOnEdt, which returns a future and
 * shows the dialog later on the Swing event thread. Strings come from an encoded table that is
 * decoded lazily into a shared cache.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.consent2.ConsentRecord;
import com.intellij.ide.reflect.AsyncRequest;
import com.intellij.ide.reflect.AsyncResult;
import com.intellij.ide.reflect.ConsentContext;
import com.intellij.ide.reflect.ConsentRequest;
import com.intellij.ide.feedback.reflect.ReflectionHelper;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All members are static, so the class is used without instances and every step shares the same
 * string tables.
 */
public final class ConsentDialogs {
  /**
   * Builds a message from the format string and three arguments and always throws it as an
   * IllegalArgumentException. The integer codes passed on the null-version paths below (0 to 11)
   * match the index cases here.
   */
  private static void throwFormatted(int index) {
    long key = 122729308079405L;
    String marker = FlowState.marker();
    String s = decryptString(-617601840 - -22088, 617601840 - 15411, (int) key);
    Object[] objArray = new Object[3];
    // When FlowState.marker() returns null, slots 0 and 2 are left null and only slot 1 is filled
    // before formatting.
    if (marker != null) {
      switch (index) {
        case 11:
          objArray[0] = decryptString(-617601840 - -22090, 617601840 - 19415, (int) key);
          break;
        default:
          objArray[0] = decryptString(-617601840 - -22091, -617601840 - 2629, (int) key);
          break;
      }
    }
    objArray[1] = decryptString(-617601840 - -22093, -617601840 - -7136, (int) key);
    if (marker != null) {
      switch (index) {
        case 1:
          objArray[2] = decryptString(-617601840 - -22095, 617601840 + 6739, (int) key);
          break;
        case 2:
          objArray[2] = decryptString(-617601840 - -22094, -617601840 - -16703, (int) key);
          break;
        case 3:
          objArray[2] = decryptString(-617601840 - -22081, 617601840 - 4666, (int) key);
          break;
        case 4:
          objArray[2] = decryptString(-617601840 - -22080, 617601840 - 16477, (int) key);
          break;
        case 5:
          objArray[2] = decryptString(-617601840 - -22083, 617601840 - 18439, (int) key);
          break;
        case 6:
          objArray[2] = decryptString(-617601840 - -22082, 617601840 + 5141, (int) key);
          break;
        case 7:
        // Codes 7 and 8 share one argument, as do 10 and 11; any unlisted code falls to the
        // default entry.
        case 8:
          objArray[2] = decryptString(-617601840 - -22085, 617601840 - 19594, (int) key);
          break;
        case 9:
          objArray[2] = decryptString(-617601840 - -22084, -617601840 - -15196, (int) key);
          break;
        case 10:
        case 11:
          objArray[2] = decryptString(-617601840 - -22087, -617601840 - 9139, (int) key);
          break;
        default:
          objArray[2] = decryptString(-617601840 - -22092, -617601840 - 2103, (int) key);
          break;
      }
    }
    // String.format receives the three-slot array as its varargs, so a null slot is formatted as
    // the text "null".
    throw new IllegalArgumentException(String.format(s, objArray));
  }

  /**
   * Returns the decoded string for a masked id, decoding each table entry at most once and serving
   * later calls from decodedStrings.
   */
  private static String decryptString(int id, int seed, int key) {
    // XOR with the key and a constant, then masking to 16 bits, turns the caller's large id into
    // an index from 0 to 65535. Only results from 0 to 14 fit the 15-entry tables; anything else
    // throws ArrayIndexOutOfBoundsException.
    id = ((id ^ key ^ 0xffffbe34) & 0xFFFF);
    if (decodedStrings[id] == null) {
      char[] chars = encodedStrings[id].toCharArray();
      // The low byte of the entry's first char selects a starting offset from this fixed 256-entry
      // table. Because the loop below also XORs position 0, that char serves both as selector and
      // as data.
      int offset = switch (chars[0] & 0xFF) {
        case 0 -> 70;
        case 1 -> 218;
        case 2 -> 57;
        case 3 -> 180;
        case 4 -> 91;
        case 5 -> 131;
        case 6 -> 142;
        case 7 -> 211;
        case 8 -> 124;
        case 9 -> 199;
        case 10 -> 51;
        case 11 -> 141;
        case 12 -> 0;
        case 13 -> 29;
        case 14 -> 236;
        case 15 -> 171;
        case 16 -> 54;
        case 17 -> 146;
        case 18 -> 195;
        case 19 -> 84;
        case 20 -> 154;
        case 21 -> 173;
        case 22 -> 46;
        case 23 -> 203;
        case 24 -> 182;
        case 25 -> 151;
        case 26 -> 97;
        case 27 -> 33;
        case 28 -> 73;
        case 29 -> 172;
        case 30 -> 159;
        case 31 -> 185;
        case 32 -> 94;
        case 33 -> 114;
        case 34 -> 71;
        case 35 -> 136;
        case 36 -> 186;
        case 37 -> 58;
        case 38 -> 53;
        case 39 -> 147;
        case 40 -> 145;
        case 41 -> 153;
        case 42 -> 3;
        case 43 -> 221;
        case 44 -> 252;
        case 45 -> 116;
        case 46 -> 165;
        case 47 -> 168;
        case 48 -> 201;
        case 49 -> 112;
        case 50 -> 187;
        case 51 -> 105;
        case 52 -> 160;
        case 53 -> 82;
        case 54 -> 4;
        case 55 -> 254;
        case 56 -> 125;
        case 57 -> 85;
        case 58 -> 75;
        case 59 -> 15;
        case 60 -> 181;
        case 61 -> 196;
        case 62 -> 89;
        case 63 -> 66;
        case 64 -> 48;
        case 65 -> 135;
        case 66 -> 232;
        case 67 -> 156;
        case 68 -> 237;
        case 69 -> 74;
        case 70 -> 223;
        case 71 -> 20;
        case 72 -> 174;
        case 73 -> 77;
        case 74 -> 143;
        case 75 -> 21;
        case 76 -> 253;
        case 77 -> 27;
        case 78 -> 234;
        case 79 -> 226;
        case 80 -> 17;
        case 81 -> 7;
        case 82 -> 80;
        case 83 -> 193;
        case 84 -> 2;
        case 85 -> 31;
        case 86 -> 251;
        case 87 -> 13;
        case 88 -> 39;
        case 89 -> 86;
        case 90 -> 6;
        case 91 -> 40;
        case 92 -> 5;
        case 93 -> 41;
        case 94 -> 164;
        case 95 -> 106;
        case 96 -> 9;
        case 97 -> 121;
        case 98 -> 96;
        case 99 -> 228;
        case 100 -> 208;
        case 101 -> 50;
        case 102 -> 43;
        case 103 -> 229;
        case 104 -> 44;
        case 105 -> 22;
        case 106 -> 217;
        case 107 -> 155;
        case 108 -> 47;
        case 109 -> 26;
        case 110 -> 18;
        case 111 -> 99;
        case 112 -> 107;
        case 113 -> 32;
        case 114 -> 11;
        case 115 -> 222;
        case 116 -> 55;
        case 117 -> 72;
        case 118 -> 68;
        case 119 -> 104;
        case 120 -> 246;
        case 121 -> 188;
        case 122 -> 79;
        case 123 -> 210;
        case 124 -> 148;
        case 125 -> 19;
        case 126 -> 245;
        case 127 -> 129;
        case 128 -> 24;
        case 129 -> 45;
        case 130 -> 83;
        case 131 -> 100;
        case 132 -> 49;
        case 133 -> 194;
        case 134 -> 102;
        case 135 -> 10;
        case 136 -> 130;
        case 137 -> 128;
        case 138 -> 161;
        case 139 -> 115;
        case 140 -> 152;
        case 141 -> 170;
        case 142 -> 157;
        case 143 -> 103;
        case 144 -> 28;
        case 145 -> 93;
        case 146 -> 213;
        case 147 -> 34;
        case 148 -> 215;
        case 149 -> 8;
        case 150 -> 177;
        case 151 -> 117;
        case 152 -> 162;
        case 153 -> 198;
        case 154 -> 216;
        case 155 -> 52;
        case 156 -> 238;
        case 157 -> 235;
        case 158 -> 207;
        case 159 -> 123;
        case 160 -> 127;
        case 161 -> 14;
        case 162 -> 175;
        case 163 -> 113;
        case 164 -> 242;
        case 165 -> 59;
        case 166 -> 109;
        case 167 -> 134;
        case 168 -> 90;
        case 169 -> 191;
        case 170 -> 183;
        case 171 -> 61;
        case 172 -> 62;
        case 173 -> 122;
        case 174 -> 184;
        case 175 -> 239;
        case 176 -> 231;
        case 177 -> 247;
        case 178 -> 166;
        case 179 -> 150;
        case 180 -> 120;
        case 181 -> 255;
        case 182 -> 225;
        case 183 -> 64;
        case 184 -> 92;
        case 185 -> 111;
        case 186 -> 249;
        case 187 -> 36;
        case 188 -> 224;
        case 189 -> 192;
        case 190 -> 81;
        case 191 -> 167;
        case 192 -> 69;
        case 193 -> 16;
        case 194 -> 60;
        case 195 -> 202;
        case 196 -> 37;
        case 197 -> 1;
        case 198 -> 118;
        case 199 -> 126;
        case 200 -> 169;
        case 201 -> 56;
        case 202 -> 87;
        case 203 -> 178;
        case 204 -> 206;
        case 205 -> 101;
        case 206 -> 35;
        case 207 -> 119;
        case 208 -> 25;
        case 209 -> 12;
        case 210 -> 110;
        case 211 -> 233;
        case 212 -> 248;
        case 213 -> 140;
        case 214 -> 219;
        case 215 -> 204;
        case 216 -> 132;
        case 217 -> 200;
        case 218 -> 38;
        case 219 -> 205;
        case 220 -> 144;
        case 221 -> 227;
        case 222 -> 158;
        case 223 -> 220;
        case 224 -> 240;
        case 225 -> 133;
        case 226 -> 197;
        case 227 -> 250;
        case 228 -> 95;
        case 229 -> 189;
        case 230 -> 244;
        case 231 -> 190;
        case 232 -> 23;
        case 233 -> 243;
        case 234 -> 241;
        case 235 -> 138;
        case 236 -> 179;
        case 237 -> 67;
        case 238 -> 98;
        case 239 -> 42;
        case 240 -> 137;
        case 241 -> 30;
        case 242 -> 214;
        case 243 -> 108;
        case 244 -> 163;
        case 245 -> 176;
        case 246 -> 230;
        case 247 -> 78;
        case 248 -> 209;
        case 249 -> 139;
        case 250 -> 212;
        case 251 -> 63;
        case 252 -> 76;
        case 253 -> 149;
        case 254 -> 88;
        default -> 65;
      };
      // The low byte of seed ^ key seeds the key for even positions and the second byte seeds the
      // key for odd positions, each reduced by the offset modulo 256. For example, a low byte of
      // 16 with offset 70 gives 16 - 70 = -54, then 202.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each XOR, that key is rotated
      // right by 3 within 8 bits and mixed with the char just decoded, so every output char
      // depends on all earlier chars in its half.
      for (int j=0; j<chars.length;j++) {
        if (j%2 == 0) {
          chars[j]^=evenKey;
          evenKey = ((evenKey >>> 3) | (evenKey << 5)) ^ ((int)chars[j]); evenKey&=0xFF;
        } else {
          chars[j]^=oddKey;
          oddKey = ((oddKey >>> 3) | (oddKey << 5)) ^ ((int)chars[j]); oddKey&=0xFF;
        }
      }
      // Interning makes repeated look-ups of the same id return one shared String instance.
      decodedStrings[id] = new String(chars).intern();
    }
    return decodedStrings[id];
  }

  /**
   * Encoded entries filled once by the static initializer. Their positions are the indices that
   * decryptString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache that runs parallel to encodedStrings. A null slot means the entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: the first chunk has a fixed length, every following chunk is prefixed by its length.
  static {
    // Both chunk groups write into this one array, so their combined chunk count must not exceed
    // 15.
    String[] strings = new String[15];
    int count = 0;

    String packed = "";
    int position = 0;
    // The first chunk of this group is 18 chars long. Later lengths are read from the char just
    // before each chunk.
    int length = '\u0012';
    while (true) {
      // Chunks in this group are XOR-decoded with key 85. The second group below uses 114.
      strings[count++] = decodeChunk(packed.substring(position, position + length), 85);
      position += length;
      // The loop ends once the position reaches the end of the packed text. A length char pointing
      // past the end makes substring throw during class initialization.
      if (position >= packed.length()) {
        break;
      }
      length = packed.charAt(position);
      position++;
    }

    packed = "";
    position = 0;
    // The second group's first chunk is 20 chars long and follows the same length-prefix scheme.
    length = '\u0014';
    while (true) {
      strings[count++] = decodeChunk(packed.substring(position, position + length), 114);
      position += length;
      if (position >= packed.length()) {
        break;
      }
      length = packed.charAt(position);
      position++;
    }

    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * XORs each char with key ^ mask, where the mask cycles through seven fixed values by position.
   * With key 85, position 0 uses 85 ^ 116 = 33, and position 7 uses the same mask again.
   */
  private static String decodeChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    // The do-while touches chars[0] before testing the length, so a zero-length chunk throws
    // ArrayIndexOutOfBoundsException rather than returning an empty string.
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 116;
          break;
        case 1:
          mask = 44;
          break;
        case 2:
          mask = 78;
          break;
        case 3:
          mask = 34;
          break;
        case 4:
          mask = 100;
          break;
        case 5:
          mask = 83;
          break;
        default:
          mask = 27;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public static void showDefaultOptionDialog(char keyHigh, @NotNull @NlsSafe ConsentContext context, int keyMiddle, char keyLow,
                                             @NotNull @NlsSafe String versionName) {
    try {
      // Reassembles a 64-bit key from a 16-bit high part, a 32-bit middle part and a 16-bit low
      // part. For example, 0x0001, 0x00020003 and 0x0004 give 0x0001000200030004, the inverse of
      // the splits used elsewhere.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x175dc3a5073aL;
      // A null versionName triggers a reflective static call with code 0 before the main call.
      if (versionName == null) {
        Object[] arguments = ReflectionHelper.args(0);
        Method method = ReflectionHelper.method(-7637525908690888878L, key);
        invoke(method, null, arguments);
      }
      // A static field read through ReflectionHelper supplies the settings argument, and the call
      // order context, key, settings, version is the one the target method expects.
      Object[] arguments = ReflectionHelper.args(context, dialogKey, ReflectionHelper.field(-7620740868562199290L, key).get(null), versionName);
      Method method = ReflectionHelper.method(-7620720320250922802L, key);
      invoke(method, null, arguments);
    } catch (Throwable thrown) {
      // sneakyThrow rethrows any failure unchanged. This lets checked exceptions escape a method
      // that declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a consent, builds a dialog for it and shows the dialog after hiding the splash
   * screen.
   */
  public static void showConsent(@NotNull @NlsSafe String versionName, long key) {
    try {
      long findKey = key ^ 0x280a254ec3fL;
      long createKey = key ^ 0x3c492300754cL;
      if (versionName == null) {
        Object[] arguments = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(-6126522100070995030L, key);
        invoke(method, null, arguments);
      }
      Object[] arguments = ReflectionHelper.args(findKey);
      Method method = ReflectionHelper.method(-6141627023042771581L, key);
      Consent consent = (Consent) invoke(method, null, arguments);
      Object dialog = consent;
      // With a positive key, a null consent ends the call silently, so nothing is shown when there
      // is no consent to present.
      if (key > 0L) {
        if (dialog == null) {
          return;
        }
        Object[] createArguments = ReflectionHelper.args(versionName, createKey, consent);
        Method createMethod = ReflectionHelper.method(-6141540278599666682L, key);
        dialog = invoke(createMethod, null, createArguments);
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash screen is hidden first so that it cannot cover the dialog being shown.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showOptionDialog(ConsentContext context, long key, DialogSettings settings) {
    try {
      // Fetches a version value through a no-argument static method, then forwards context,
      // derived key, settings and that value to the show step.
      long dialogKey = key ^ 0x87545c20c9eL;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-7090302628280920292L, key);
      Object versionName = invoke(method, null, arguments);
      Object[] showArguments = ReflectionHelper.args(context, dialogKey, settings, versionName);
      Method showMethod = ReflectionHelper.method(-7090394150252530838L, key);
      invoke(showMethod, null, showArguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showOptionDialogForVersion(ConsentContext context, long key, @NotNull @NlsSafe DialogSettings settings,
                                                @NotNull @NlsSafe String versionName) {
    try {
      long dialogKey = key ^ 0xe3c45b7b143L;
      // Code 2 is used on this method's null-version path.
      if (versionName == null) {
        Object[] arguments = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(-7982601773652766616L, key);
        invoke(method, null, arguments);
      }
      // Unlike the other dialog builders, this call passes settings before the derived key,
      // matching the parameter order of createContextDialog.
      Object[] arguments = ReflectionHelper.args(context, settings, dialogKey, versionName);
      Method method = ReflectionHelper.method(-7996842104518398439L, key);
      DialogWrapper wrapper = (DialogWrapper) invoke(method, null, arguments);
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showConsentDialog(ConsentViewController controller, boolean neverAsk, @Nullable String link, long key) {
    try {
      // Fetches the version value first, then passes controller, neverAsk, link, derived key and
      // version to the static show step.
      long showKey = key ^ 0x38c9416bfceeL;
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(233981055388060089L, key);
      Object versionName = invoke(method, null, arguments);
      Object[] showArguments = ReflectionHelper.args(controller, neverAsk, link, showKey, versionName);
      Method showMethod = ReflectionHelper.method(233658836276921012L, key);
      invoke(showMethod, null, showArguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showConsentDialogForVersion(ConsentViewController controller, boolean neverAsk, @Nullable String link,
                                                 @NotNull @NlsSafe long key, @NotNull @NlsSafe String versionName) {
    try {
      long dialogKey = key ^ 0x440d17b6f623L;
      long initKey = key ^ 0x127a123a23c6L;
      // Splits the init key into a 16-bit high part, a 32-bit middle part and a 16-bit low part,
      // which the controller's init method receives separately.
      int initHigh = (int) (initKey >>> 48);
      int initMiddle = (int) (initKey << 16 >>> 32);
      int initLow = (int) (initKey << 48 >>> 48);
      if (versionName == null) {
        Object[] arguments = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-5274821546967363L, key);
        invoke(method, null, arguments);
      }
      Object[] arguments = ReflectionHelper.args(dialogKey, controller, ReflectionHelper.field(-12565476308007687L, key).get(null), versionName);
      Method method = ReflectionHelper.method(-5337591805690801L, key);
      // The dialog is created first. The controller is then initialized with neverAsk and link,
      // and only after that is the window shown.
      DialogWrapper wrapper = (DialogWrapper) invoke(method, null, arguments);
      Object[] initArguments = ReflectionHelper.args(neverAsk, link, (char) initHigh, initMiddle, (char) initLow);
      Method initMethod = ReflectionHelper.method(-12598672190018770L, key);
      invoke(initMethod, controller, initArguments);
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts a request on the given context, then wraps the wait for its result in a Supplier. That
   * supplier and AppExecutorUtil's application executor service are handed to a static method
   * whose CompletableFuture is returned.
   */
  public static CompletableFuture queryAsync(@Nullable long key, @Nullable String version, ConsentContext context,
                                             ConsentRequest request, Map properties) {
    try {
      Object[] arguments = ReflectionHelper.args(version, request, properties, key ^ 0x7918f16ff105L);
      Method method = ReflectionHelper.method(7308980356117544580L, key);
      AsyncRequest asyncRequest = (AsyncRequest) invoke(method, context, arguments);
      // The supplier uses its own fixed key rather than the caller's, because it runs later,
      // outside this call.
      Object[] supplyArguments = ReflectionHelper.args((Supplier<AsyncResult>) () -> {
        try {
          long resultKey = 126589368721911L;
          Object[] resultArguments = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(-2266635161555954698L, resultKey);
          return (AsyncResult) invoke(resultMethod, asyncRequest, resultArguments);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionHelper.method(7370938238306382238L, key);
      return (CompletableFuture) invoke(supplyMethod, null, supplyArguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards to a static method with neverAsk fixed to true and no link. The argument list
   * context, request, boolean, link, version, properties, key matches requestConsentOnEdt's
   * parameters.
   */
  public static CompletableFuture requestConsent(ConsentContext context, ConsentRequest request,
                                                 @NotNull @NlsSafe String versionName, long key, Map properties) {
    try {
      long edtKey = key ^ 0x2d12d5114eb8L;
      if (versionName == null) {
        Object[] arguments = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(6238684341918816196L, key);
        invoke(method, null, arguments);
      }
      Object[] arguments = ReflectionHelper.args(context, request, true, null, versionName, properties, edtKey);
      Method method = ReflectionHelper.method(6245193530865967476L, key);
      return (CompletableFuture) invoke(method, null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a fresh future at once and does the dialog work later on the Swing event thread. The
   * future is completed only through the FutureCallback built there.
   */
  private static CompletableFuture requestConsentOnEdt(ConsentContext context, ConsentRequest request, boolean neverAsk,
                                                       @Nullable String link, @NotNull @NlsSafe String versionName,
                                                       Map properties, long key) {
    try {
      // A null-version check runs only for a positive key and uses code 6.
      if (key > 0L && versionName == null) {
        Object[] arguments = ReflectionHelper.args(6);
        Method method = ReflectionHelper.method(1741889511799757180L, key);
        invoke(method, null, arguments);
      }
      CompletableFuture future = new CompletableFuture<>();
      // The work is scheduled with invokeLater because controllers and dialogs must be created on
      // the event thread. A failure inside this runnable is rethrown on that thread and is not
      // reported through the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          // The runnable derives its keys from a fixed constant because the caller's key is not
          // needed here. Each derived key is split into the char/int/char form that its target
          // expects.
          long lambdaKey = 55771792725378L;
          long callbackKey = lambdaKey ^ 0x1350cfe4dda4L;
          int callbackHigh = (int) (callbackKey >>> 48);
          int callbackMiddle = (int) (callbackKey << 16 >>> 32);
          int callbackLow = (int) (callbackKey << 48 >>> 48);
          long setKey = lambdaKey ^ 0x4d498d2c6b91L;
          int setHigh = (int) (setKey >>> 48);
          int setMiddle = (int) (setKey << 16 >>> 32);
          int setLow = (int) (setKey << 48 >>> 48);
          long showKey = lambdaKey ^ 0x55027c6f2830L;
          ConsentController controller = new ConsentController(context, request);
          // The future is wrapped in a FutureCallback and attached to the controller before the
          // show step runs, so the callback is in place by the time the dialog can answer.
          Object[] callbackArguments = ReflectionHelper.args((char) setHigh, setMiddle, (char) setLow,
                                                             new FutureCallback((char) callbackHigh, callbackMiddle, future, (char) callbackLow));
          Method callbackMethod = ReflectionHelper.method(-2891301583180503977L, lambdaKey);
          invoke(callbackMethod, controller, callbackArguments);
          Object[] showArguments = ReflectionHelper.args(controller, neverAsk, link, showKey, versionName);
          Method showMethod = ReflectionHelper.method(-2891184851876178326L, lambdaKey);
          invoke(showMethod, null, showArguments);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when the result is null, or when the string derived from its ConsentRecord is
   * null. Otherwise it returns the boolean from a check method on the result, called with the
   * check key split into three parts.
   */
  private static boolean isReady(long key, AsyncResult result) {
    try {
      long checkKey = key ^ 0x1d8f3bea9d05L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      String marker = FlowState.marker();
      Object value = result;
      // Each reflective no-argument call here reads a value from the object it is called on, and
      // each null value short-circuits to true before the next call.
      if (marker != null) {
        if (value == null) {
          return true;
        }
        Object[] arguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-720870385073309486L, key);
        value = invoke(method, result, arguments);
      }
      if (key > 0L) {
        if (marker != null) {
          if (value == null) {
            return true;
          }
          Object[] arguments = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(-720870385073309486L, key);
          value = invoke(method, result, arguments);
        }
        ConsentRecord record = (ConsentRecord) value;
        Object[] arguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-706914600194256289L, key);
        value = invoke(method, record, arguments);
      }
      // The string read from the record decides the outcome: null means ready without any further
      // check.
      String version = (String) value;
      if (version == null) {
        return true;
      }
      Object[] arguments = ReflectionHelper.args((char) checkHigh, checkMiddle, (char) checkLow);
      Method method = ReflectionHelper.method(-658219724866141825L, key);
      return (Boolean) invoke(method, result, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  static Consent findConsent(long key) {
    try {
      String marker = FlowState.marker();
      // getConsents returns a pair, and getFirst takes its consent list. Iteration then goes
      // through reflective iterator, hasNext and next calls.
      List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(5038796173479813299L, key);
      Iterator iterator = (Iterator) invoke(method, consents, arguments);
      Object value = iterator;
      if (key >= 0L) {
        if (marker == null) {
          return (Consent) value;
        }
        Object[] hasNextArguments = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(5039758997517555292L, key);
        value = invoke(hasNextMethod, iterator, hasNextArguments);
      }
      if (!(Boolean) value) {
        return null;
      }
      Object[] nextArguments = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(5039844664971996222L, key);
      value = invoke(nextMethod, iterator, nextArguments);
      return (Consent) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a context dialog around a new ConsentController. The controller's request comes from a
   * static field read through ReflectionHelper.
   */
  private static DialogWrapper createContextDialog(ConsentContext context, DialogSettings settings, @NotNull @NlsSafe long key,
                                                   @NotNull @NlsSafe String versionName) {
    try {
      long dialogKey = key ^ 0x1159b77729b5L;
      // Code 7 is used on this method's null-version path.
      if (versionName == null) {
        Object[] arguments = ReflectionHelper.args(7);
        Method method = ReflectionHelper.method(2340490576017858859L, key);
        invoke(method, null, arguments);
      }
      Object[] arguments = ReflectionHelper.args(dialogKey,
                                                 new ConsentController(context, (ConsentRequest) ReflectionHelper.field(2578749877294093714L, key).get(null)),
                                                 settings, versionName);
      Method method = ReflectionHelper.method(2340565765477295065L, key);
      return (DialogWrapper) invoke(method, null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs an OptionDialog constructor into a Supplier and passes setup key, version and supplier
   * to a static method. That argument order matches setupDialog's parameters.
   */
  private static DialogWrapper createOptionDialog(long key, ConsentViewController controller, @NotNull @NlsSafe DialogSettings settings,
                                                  @NotNull @NlsSafe String versionName) {
    try {
      long setupKey = key ^ 0x2c0022570dd9L;
      String marker = FlowState.marker();
      // The null-version call with code 8 runs only when FlowState.marker() is not null.
      if (marker != null && versionName == null) {
        Object[] arguments = ReflectionHelper.args(8);
        Method method = ReflectionHelper.method(706509471257888926L, key);
        invoke(method, null, arguments);
      }
      Object[] arguments = ReflectionHelper.args(setupKey, versionName,
        (Supplier<DialogWrapper>) () -> new OptionDialog(controller, settings, 0x1c0bf044b794L ^ 0x4b146cfdb4b4L, versionName));
      Method method = ReflectionHelper.method(717131651232322517L, key);
      return (DialogWrapper) invoke(method, null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Like createOptionDialog, but its supplier builds a ConsentDialog for the given consent. The
   * null-version code here is 9.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String versionName, long key, Consent consent) {
    try {
      long setupKey = key ^ 0x2e4be521dba1L;
      String marker = FlowState.marker();
      if (marker != null && versionName == null) {
        Object[] arguments = ReflectionHelper.args(9);
        Method method = ReflectionHelper.method(-2326666843681431834L, key);
        invoke(method, null, arguments);
      }
      Object[] arguments = ReflectionHelper.args(setupKey, versionName, (Supplier<DialogWrapper>) () -> {
        // The supplier derives a fixed key from two constants and splits it into char, int and
        // char for the ConsentDialog constructor.
        long dialogKey = 0x662600461bf1L ^ 0x3189c73112c4L;
        return new ConsentDialog((char) (int) (dialogKey >>> 48), versionName, consent, (int) (dialogKey << 16 >>> 32),
                                 (char) (int) (dialogKey << 48 >>> 48));
      });
      Method method = ReflectionHelper.method(-2338563220193507923L, key);
      return (DialogWrapper) invoke(method, null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Obtains a dialog from the supplier, then gives it its common look: a 600 by 500 size, the
   * theme background on the content and root panes, no resizing, a localized title containing
   * versionName, and a close listener.
   */
  private static DialogWrapper setupDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String versionName, @NotNull Supplier supplier) {
    try {
      String marker = FlowState.marker();
      // Code 10 is used for a null version, and code 11 for a null supplier.
      if (key > 0L && versionName == null) {
        Object[] arguments = ReflectionHelper.args(10);
        Method method = ReflectionHelper.method(294751162242008391L, key);
        invoke(method, null, arguments);
      }
      Object created = supplier;
      if (marker != null) {
        if (created == null) {
          Object[] arguments = ReflectionHelper.args(11);
          Method method = ReflectionHelper.method(294751162242008391L, key);
          invoke(method, null, arguments);
        }
        // A no-argument call on the supplier produces the dialog, so construction happens here
        // rather than in the caller.
        Object[] arguments = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(555991755470775318L, key);
        created = invoke(method, supplier, arguments);
      }
      DialogWrapper dialog = (DialogWrapper) created;
      dialog.setSize(600, 500);
      // Both the content panel and the root pane get JBColor.background() so that no area around
      // the content shows a different colour.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);

      // The bundle key is decoded at call time from the string table, and versionName fills the
      // message's placeholder.
      dialog.setTitle(IdeBundle.message(decryptString(-678025110 - 28654, -678025110 - 17663, (int) key), versionName));
      // The listener is attached to the dialog's window before the dialog is returned, so it is
      // registered before any caller shows it.
      dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
      return dialog;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Waits up to 30000 milliseconds, that is 30 seconds, for the request's result through a
   * reflective call on the request.
   */
  private static AsyncResult awaitResult(AsyncRequest request) {
    try {
      long key = 109646742011820L;
      Object[] arguments = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.method(-4696439196494370874L, key);
      return (AsyncResult) invoke(method, request, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses the next stage after a result is in. A ready result leads to a consent request with a
   * link; any other case is wrapped by a static method taking only the result.
   */
  private static CompletionStage composeRequest(ConsentContext context, ConsentRequest request, String versionName, Map properties,
                                                AsyncResult result) {
    try {
      long key = 132137881277059L;
      long checkKey = key ^ 0x2bf9751e6522L;
      long edtKey = key ^ 0x324d714f88f0L;
      String marker = FlowState.marker();
      if (marker != null) {
        // The arguments (check key, result) match isReady's parameters.
        Object[] arguments = ReflectionHelper.args(checkKey, result);
        Method method = ReflectionHelper.method(-8006545558889920337L, key);
        boolean ready = (Boolean) invoke(method, null, arguments);
        if (ready) {
          Object[] linkArguments = ReflectionHelper.noArgs();
          Method linkMethod = ReflectionHelper.method(-8008320608158104654L, key);
          // The link is read from the result itself, and neverAsk is passed as false here, unlike
          // requestConsent, which passes true and no link.
          Object link = invoke(linkMethod, result, linkArguments);
          Object[] requestArguments = ReflectionHelper.args(context, request, false, link, versionName, properties, edtKey);
          Method requestMethod = ReflectionHelper.method(-8006418058085423300L, key);
          return (CompletableFuture) invoke(requestMethod, null, requestArguments);
        }
      }
      // This fallback is also reached whenever FlowState.marker() returns null, without any
      // readiness check.
      Object[] arguments = ReflectionHelper.args(result);
      Method method = ReflectionHelper.method(-8028259978427602143L, key);
      return (CompletableFuture) invoke(method, null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls a reflectively resolved method and rethrows what the called method threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // A null target calls a static method; instance calls pass their receiver here.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Because T is inferred as an unchecked type at each call site, the compiler accepts rethrowing
   * any Throwable. The RuntimeException return type only lets callers write throw
   * sneakyThrow(...), since the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
