/*
 * Builds page content from links and a loaded page list, with almost every field read and method
 * call resolved through the reflection helper from a long id and a 64-bit key. The constructor
 * derives keys, obtains a session bridge from the factory and runs a setup step on itself.
 * configureLinks adds up to three link items, and loadPages chooses a page list, starts an
 * asynchronous load and writes the outcome into named slots. decodeString supplies literal text
 * from a table built once in the static initializer. Any failure leaves through rethrow as the
 * original exception.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.collab.BaseService;
import com.intellij.ide.collab.CacheKey;
import com.intellij.ide.consent.ConsentModel;
import com.intellij.ide.errors.ClientConfig;
import com.intellij.ide.errors.NodeSource;
import com.intellij.ide.errors.RemoteSessionBridge;
import com.intellij.ide.errors.SessionFactory;
import com.intellij.ide.collab.errors.UrlInfo;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class PagePresenter extends AbstractManager implements CollabSettings {
  /**
   * Stored as given and not read by the methods shown here; loadPages reads its own instance
   * values only through reflective field ids.
   */
  private final @NotNull Executor executor;
  /**
   * The session bridge returned by the factory call in the constructor, cast without a check, so a
   * result of another type fails with ClassCastException during construction.
   */
  private final @NotNull RemoteSessionBridge model;
  private final @NotNull Consumer<Boolean> callback;
  /**
   * Holds the output of the static initializer's first stage, indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache, parallel to encodedStrings, so each slot goes through the second decoding
   * stage at most once.
   */
  private static final String[] decodedStrings;

  static {
    // The table has room for 16 entries; the two packed runs together must not yield more, or the
    // assignment below overflows the array.
    String[] table = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first entry's length is preset here; every later length is read from the character that
    // precedes its entry.
    char entryLength = '2';
    // Starts at -1 because the increment at the loop top skips a length character, and the first
    // entry has none before it.
    int pos = -1;
    int key = 4;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the character position, so for example j = 8 gives 8
        // % 7 = 1, mask 34, and with key 4 the character is XORed with 4 ^ 34 = 38.
        switch (j % 7) {
          case 0: mask = 105; break;
          case 1: mask = 34; break;
          case 2: mask = 121; break;
          case 3: mask = 91; break;
          case 4: mask = 72; break;
          case 5: mask = 25; break;
          default: mask = 28; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      // Interning means equal decoded entries share one String instance.
      table[count++] = new String(chars).intern();
      // Moves pos onto the length character of the next entry, if any remain in this run.
      pos += entryLength;
      if (pos < packedLength) {
        // each entry is prefixed by its length
        entryLength = packed.charAt(pos);
        continue;
      }
      // The second run ends the loop; the first run instead falls through to reload the state
      // below with the second run's text, first length and key.
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      entryLength = '\u0018';
      pos = -1;
      key = 60;
    }
    encodedStrings = table;
    decodedStrings = new String[16];
  }

  /**
   * The three key parts keyHigh, keyMid and keyLow are split across the parameter list and
   * recombined by keyOf, so their order among the other arguments matters.
   */
  PagePresenter(@NotNull BaseService baseService, @NotNull CacheKey cacheKey, @NotNull char keyHigh,
                @NotNull NodeSource consentModel, @NotNull ConsentModel clientConfig, @NotNull Executor executor,
                @NotNull SessionFactory sessionFactory, @NotNull int keyMid, @NotNull Consumer callback, int keyLow,
                @NotNull ClientConfig data) {
    // The superclass gets its own derived key, recomputed here because no statement may precede
    // the super call.
    super(baseService, cacheKey, consentModel, clientConfig, keyOf(keyHigh, keyMid, keyLow) ^ 0x64a3d2d113d3L, data);
    long key = keyOf(keyHigh, keyMid, keyLow);
    // Each call site XORs the base key with its own constant, so the keys handed to the factory
    // and to the setup step differ from each other and from the base.
    long factoryKey = key ^ 0x6222c75d9beaL;
    long setupKey = key ^ 0x744d97527b5dL;
    try {
      this.executor = executor;
      this.model = (RemoteSessionBridge) call(sessionFactory,
          CodeWithMeReflection.args(clientConfig, factoryKey, consentModel, cacheKey), -5345907909825847523L, key);
      // All three final fields are set before the setup call below, so whatever it invokes on this
      // object sees them assigned.
      this.callback = callback;
      // Splits setupKey back into the same char, int and int parts that keyOf combines, so the
      // callee can rebuild the 64-bit value: the top 16 bits, the middle 32 bits and the low 16
      // bits.
      call(this, CodeWithMeReflection.args((char) (setupKey >>> 48), (int) (setupKey << 16 >>> 32),
          (int) (setupKey << 48 >>> 48)), -5451270731823259541L, key);
    } catch (Throwable t) {
      // rethrow never returns; writing throw in front of it tells the compiler that the final
      // fields need no assignment on this path.
      throw rethrow(t);
    }
  }

  /**
   * Adds link items into static slots through one setter id that always takes a slot, addKey and a
   * value. The first link's URL is decoded text, the second and third come from the fetched
   * UrlInfo through primaryUrl and secondaryUrl, and the third is added only when Flags.snapshot
   * is non-null or the enabled check passes.
   */
  private void configureLinks(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = keyOf(keyHigh, keyMid, keyLow);
      long messageKey = key ^ 0xedaa00a4c0cL;
      long linkKey = key ^ 0x4eb06b971475L;
      long addKey = key ^ 0x29f4487acb55L;
      long fetchKey = key ^ 0x6c4257d09331L;
      long checkKey = key ^ 0x793baf0a9c7fL;

      // Static slots are read with a null target; instance values such as the source below are
      // read with this.
      Object firstSlot = CodeWithMeReflection.field(-3529714837948385651L, key).get(null);
      // Link text comes from a static call taking a decoded string, messageKey and an empty Object
      // array, which looks like a lookup with no format arguments.
      String firstText = (String) call(null, CodeWithMeReflection.args(
          decodeString(688248570 - 3850, 688248570 - 8190, (int) key), messageKey, new Object[0]),
          -3638103469368379781L, key);
      call(this, CodeWithMeReflection.args(firstSlot, addKey,
          new LinkItem(linkKey, firstText, AllIcons.Ide.External_link_arrow,
              decodeString(688248570 - 3849, 688248570 + 1150, (int) key))), -3637015313684338405L, key);
      // Writes false into a slot that is written again only if the enabled check below passes.
      call(this, CodeWithMeReflection.args(CodeWithMeReflection.field(-3529800227205185854L, key).get(null), addKey,
          Boolean.valueOf(false)), -3637015313684338405L, key);

      Object source = CodeWithMeReflection.field(-3562130396729735522L, key).get(this);
      // The URL chain runs in four reflective steps: fetch from the instance source, wrap the
      // result, map it with a UrlInfo accessor, then a final call given an empty string returns
      // the String.
      Object fetched = call(source, CodeWithMeReflection.args(fetchKey), -3530151535406269374L, key);
      Object wrapped = call(null, CodeWithMeReflection.args(fetched), -3640237891076584722L, key);
      Object mapped = call(wrapped,
          CodeWithMeReflection.args((Function<UrlInfo, String>) UrlInfo::primaryUrl), -3640264994006827533L, key);
      String secondUrl = (String) call(mapped, CodeWithMeReflection.args(""), -3463405868972533423L, key);

      // Taken before the second link is added; only its nullness decides below whether the enabled
      // check runs.
      int[] flags = Flags.snapshot();
      Object secondSlot = CodeWithMeReflection.field(-3530251166748706506L, key).get(null);
      String secondText = (String) call(null, CodeWithMeReflection.args(
          decodeString(688248570 - 3848, 688248570 - 21425, (int) key), messageKey, new Object[0]),
          -3638103469368379781L, key);
      call(this, CodeWithMeReflection.args(secondSlot, addKey,
          new LinkItem(linkKey, secondText, AllIcons.Ide.External_link_arrow, secondUrl)), -3637015313684338405L, key);

      call(this, CodeWithMeReflection.args(CodeWithMeReflection.field(-3530020585927983581L, key).get(null), addKey,
          Boolean.valueOf(false)), -3637015313684338405L, key);
      // Clears the slot that the third link is later written into, so when the method returns
      // early that slot stays null.
      call(this, CodeWithMeReflection.args(CodeWithMeReflection.field(-3530060523111963739L, key).get(null), addKey,
          null), -3637015313684338405L, key);
      // A non-null snapshot skips the check and goes straight to the third link; a null one
      // requires the reflective check to return true.
      if (flags == null) {
        Object enabled = call(null, CodeWithMeReflection.args(checkKey), -3646308678764714316L, key);
        // The unboxing cast assumes a non-null Boolean; a null result would throw
        // NullPointerException here.
        if (!(Boolean) enabled) {
          return;
        }
        // Overwrites the false written earlier to the same slot id, so that slot is true only when
        // the check passes.
        call(this, CodeWithMeReflection.args(CodeWithMeReflection.field(-3530020585927983581L, key).get(null), addKey,
            Boolean.valueOf(true)), -3637015313684338405L, key);
      }

      Object thirdSlot = CodeWithMeReflection.field(-3530060523111963739L, key).get(null);
      String thirdText = (String) call(null, CodeWithMeReflection.args(
          decodeString(688248570 - 3847, 688248570 - 11299, (int) key), messageKey, new Object[0]),
          -3638103469368379781L, key);
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The source is fetched again rather than reusing the earlier result, so the third link
      // reflects a second fetch.
      Object thirdSource = CodeWithMeReflection.field(-3562130396729735522L, key).get(this);
      Object thirdFetched = call(thirdSource, CodeWithMeReflection.args(fetchKey), -3530151535406269374L, key);
      Object thirdWrapped = call(null, CodeWithMeReflection.args(thirdFetched), -3640237891076584722L, key);
      Object thirdMapped = call(thirdWrapped,
          CodeWithMeReflection.args((Function<UrlInfo, String>) UrlInfo::secondaryUrl), -3640264994006827533L, key);
      Object thirdUrl = call(thirdMapped, CodeWithMeReflection.args(""), -3463405868972533423L, key);
      call(this, CodeWithMeReflection.args(thirdSlot, addKey, new LinkItem(linkKey, thirdText, icon, (String) thirdUrl)),
          -3637015313684338405L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void loadPages() {
    try {
      // Unlike the other members, this method uses a fixed key, since it takes no key parts as
      // arguments.
      long key = 88611382640261L;
      long flagKey = key ^ 0x3153f265edacL;
      long labelKey = key ^ 0x283110833931L;
      long loadKey = key ^ 0x17c97132f2aaL;

      List pages;
      // The same query method is asked about two static values; the first answer picks the page
      // list and the second, below, is passed to the panel.
      Object useFallback = call(this, CodeWithMeReflection.args(flagKey,
          CodeWithMeReflection.field(4424681770011495590L, key).get(null)), 4541930610512919881L, key);
      if ((Boolean) useFallback) {
        // The fallback list comes from a call that takes one decoded string; the other branch
        // calls a different method with no arguments.
        pages = (List) call(null, CodeWithMeReflection.args(decodeString(1912311300 + (char) -22644,
            -1912311300 + -(char) -16897, (int) key)), 4540857496616377940L, key);
      } else {
        pages = (List) call(null, CodeWithMeReflection.noArgs(), 4542264576759314623L, key);
      }

      Object panel = CodeWithMeReflection.field(4422904114140519311L, key).get(this);
      Object enabled = call(this, CodeWithMeReflection.args(flagKey,
          CodeWithMeReflection.field(4424462550776400967L, key).get(null)), 4541930610512919881L, key);
      call(panel, CodeWithMeReflection.args((Boolean) enabled), 4543019220920608310L, key);

      Object labelSlot = CodeWithMeReflection.field(4392632880385645705L, key).get(null);
      Object label = call(null, CodeWithMeReflection.noArgs(), 4394445750278445949L, key);
      call(this, CodeWithMeReflection.args(labelSlot, labelKey, label), 4603444160094641023L, key);

      // The lock is held while the load starts and its completion handler is registered, so other
      // code locking the same object cannot run between the two steps.
      synchronized ((NodeSource) CodeWithMeReflection.field(4392351606393566458L, key).get(this)) {
        Object loader = CodeWithMeReflection.field(4422885669164527308L, key).get(this);
        // Starts loading the chosen pages; the returned object is the target on which the
        // completion handler is registered below.
        Object loading = call(loader, CodeWithMeReflection.args(loadKey, pages), 4423095567958463492L, key);
        // Handler receiving either a result or an error. With a null snapshot and no error it
        // writes the result and clears the error slot; with an error it writes a value built from
        // null into the result slot and then the error. With a non-null snapshot it writes only
        // the error slot, even when error is null.
        Object[] completionArgs = CodeWithMeReflection.args((BiConsumer<Object, Throwable>) (result, error) -> {
          try {
            long lambdaKey = 68810125891235L;
            long statusKey = lambdaKey ^ 0x68980255fa43L;
            long updateKey = lambdaKey ^ 0x46337a635117L;
            long resetKey = lambdaKey ^ 0x1022d91b11dfL;
            long errorKey = lambdaKey ^ 0x7f4a7e16b2e9L;
            int[] flags = Flags.snapshot();
            if (flags == null) {
              if (error == null) {
                // The status key is split into three parts the same way as in the constructor, so
                // the called method can rebuild it.
                call(this, CodeWithMeReflection.args((char) (statusKey >>> 48), (int) (statusKey << 16 >>> 32),
                    CodeWithMeReflection.field(6115326899064016884L, lambdaKey).get(null),
                    (int) (statusKey << 48 >>> 48)), 6113721244389114735L, lambdaKey);
                Object resultSlot = CodeWithMeReflection.field(6112416407947195567L, lambdaKey).get(null);
                Object resultValue = call(null, CodeWithMeReflection.args(result), 6112189179487922389L, lambdaKey);
                call(this, CodeWithMeReflection.args(resultSlot, updateKey, resultValue), 6324415144082928473L,
                    lambdaKey);
                // The slot cleared here to null is the same one the failure path fills, so a
                // success replaces any earlier error value.
                call(this, CodeWithMeReflection.args(CodeWithMeReflection.field(6112769062252481068L, lambdaKey)
                        .get(null), (char) (resetKey >>> 48), (int) (resetKey << 16 >>> 32), null,
                    (int) (resetKey << 48 >>> 48)), 6113852265311796092L, lambdaKey);
                call(this, CodeWithMeReflection.args(CodeWithMeReflection.field(6062828106541001235L, lambdaKey)
                    .get(null), updateKey, Boolean.valueOf(true)), 6324415144082928473L, lambdaKey);
                // Returning here skips the error write below, which all other paths reach.
                return;
              }
              Object resultSlot = CodeWithMeReflection.field(6112416407947195567L, lambdaKey).get(null);
              Object resultValue = call(null, CodeWithMeReflection.args(null), 6112189179487922389L, lambdaKey);
              call(this, CodeWithMeReflection.args(resultSlot, updateKey, resultValue), 6324415144082928473L,
                  lambdaKey);
            }
            Object errorSlot = CodeWithMeReflection.field(6112769062252481068L, lambdaKey).get(null);
            Object errorValue = call(null, CodeWithMeReflection.args(errorKey, error), 6113835189284534283L, lambdaKey);
            call(this, CodeWithMeReflection.args(errorSlot, updateKey, errorValue), 6324415144082928473L, lambdaKey);
          } catch (Throwable t) {
            // BiConsumer cannot declare checked exceptions, so rethrow lets reflective failures
            // escape the handler unchanged.
            throw rethrow(t);
          }
        }, CodeWithMeReflection.field(4422966114643998037L, key).get(this));
        call(loading, completionArgs, 4394567273283662959L, key);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Resolves the target method by its encoded id and invokes it, unwrapping the thrown exception.
  private static Object call(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    // The id and key together identify the method; a static method is invoked with a null target,
    // and the argument array must match its parameters in count and type.
    Method method = CodeWithMeReflection.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Packs the three key parts into one 48-bit key.
  private static long keyOf(char high, int middle, int low) {
    // Places high in bits 48 to 63, the 32 bits of middle in bits 16 to 47, and the low 16 bits of
    // low in bits 0 to 15, so high 1, middle 2 and low 3 give 0x0001000000020003.
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  /**
   * Returns the cached text for a slot, decoding it on first use. The slot is index XOR key XOR
   * 0xb11, kept to 16 bits, and must fall inside the 16-entry table. The first character's low
   * byte picks an offset from a fixed 256-case table; two running keys then undo an alternating
   * XOR over the characters.
   */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xb11) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // Only the low byte of the first character chooses the case, so all 256 values are covered
      // and default handles exactly one of them.
      switch (chars[0] & 0xff) {
        case 0: offset = 99; break;
        case 1: offset = 83; break;
        case 2: offset = 108; break;
        case 3: offset = 27; break;
        case 4: offset = 87; break;
        case 5: offset = 0; break;
        case 6: offset = 237; break;
        case 7: offset = 255; break;
        case 8: offset = 55; break;
        case 9: offset = 9; break;
        case 10: offset = 235; break;
        case 11: offset = 199; break;
        case 12: offset = 11; break;
        case 13: offset = 59; break;
        case 14: offset = 180; break;
        case 15: offset = 21; break;
        case 16: offset = 2; break;
        case 17: offset = 102; break;
        case 18: offset = 127; break;
        case 19: offset = 35; break;
        case 20: offset = 82; break;
        case 21: offset = 75; break;
        case 22: offset = 249; break;
        case 23: offset = 171; break;
        case 24: offset = 177; break;
        case 25: offset = 246; break;
        case 26: offset = 13; break;
        case 27: offset = 139; break;
        case 28: offset = 244; break;
        case 29: offset = 151; break;
        case 30: offset = 193; break;
        case 31: offset = 116; break;
        case 32: offset = 224; break;
        case 33: offset = 5; break;
        case 34: offset = 131; break;
        case 35: offset = 81; break;
        case 36: offset = 172; break;
        case 37: offset = 242; break;
        case 38: offset = 174; break;
        case 39: offset = 78; break;
        case 40: offset = 136; break;
        case 41: offset = 4; break;
        case 42: offset = 57; break;
        case 43: offset = 243; break;
        case 44: offset = 16; break;
        case 45: offset = 152; break;
        case 46: offset = 187; break;
        case 47: offset = 110; break;
        case 48: offset = 97; break;
        case 49: offset = 205; break;
        case 50: offset = 230; break;
        case 51: offset = 101; break;
        case 52: offset = 23; break;
        case 53: offset = 150; break;
        case 54: offset = 12; break;
        case 55: offset = 18; break;
        case 56: offset = 226; break;
        case 57: offset = 203; break;
        case 58: offset = 77; break;
        case 59: offset = 26; break;
        case 60: offset = 58; break;
        case 61: offset = 122; break;
        case 62: offset = 154; break;
        case 63: offset = 160; break;
        case 64: offset = 53; break;
        case 65: offset = 186; break;
        case 66: offset = 251; break;
        case 67: offset = 8; break;
        case 68: offset = 15; break;
        case 69: offset = 178; break;
        case 70: offset = 40; break;
        case 71: offset = 163; break;
        case 72: offset = 85; break;
        case 73: offset = 33; break;
        case 74: offset = 114; break;
        case 75: offset = 222; break;
        case 76: offset = 117; break;
        case 77: offset = 123; break;
        case 78: offset = 134; break;
        case 79: offset = 37; break;
        case 80: offset = 201; break;
        case 81: offset = 166; break;
        case 82: offset = 245; break;
        case 83: offset = 220; break;
        case 84: offset = 6; break;
        case 85: offset = 130; break;
        case 86: offset = 168; break;
        case 87: offset = 79; break;
        case 88: offset = 197; break;
        case 89: offset = 128; break;
        case 90: offset = 142; break;
        case 91: offset = 137; break;
        case 92: offset = 120; break;
        case 93: offset = 157; break;
        case 94: offset = 179; break;
        case 95: offset = 162; break;
        case 96: offset = 46; break;
        case 97: offset = 132; break;
        case 98: offset = 49; break;
        case 99: offset = 164; break;
        case 100: offset = 115; break;
        case 101: offset = 71; break;
        case 102: offset = 64; break;
        case 103: offset = 44; break;
        case 104: offset = 210; break;
        case 105: offset = 92; break;
        case 106: offset = 30; break;
        case 107: offset = 176; break;
        case 108: offset = 155; break;
        case 109: offset = 195; break;
        case 110: offset = 143; break;
        case 111: offset = 211; break;
        case 112: offset = 170; break;
        case 113: offset = 206; break;
        case 114: offset = 175; break;
        case 115: offset = 68; break;
        case 116: offset = 173; break;
        case 117: offset = 141; break;
        case 118: offset = 252; break;
        case 119: offset = 96; break;
        case 120: offset = 200; break;
        case 121: offset = 72; break;
        case 122: offset = 42; break;
        case 123: offset = 104; break;
        case 124: offset = 3; break;
        case 125: offset = 118; break;
        case 126: offset = 236; break;
        case 127: offset = 156; break;
        case 128: offset = 138; break;
        case 129: offset = 188; break;
        case 130: offset = 88; break;
        case 131: offset = 1; break;
        case 132: offset = 194; break;
        case 133: offset = 73; break;
        case 134: offset = 126; break;
        case 135: offset = 239; break;
        case 136: offset = 149; break;
        case 137: offset = 61; break;
        case 138: offset = 161; break;
        case 139: offset = 167; break;
        case 140: offset = 48; break;
        case 141: offset = 89; break;
        case 142: offset = 51; break;
        case 143: offset = 41; break;
        case 144: offset = 29; break;
        case 145: offset = 111; break;
        case 146: offset = 119; break;
        case 147: offset = 158; break;
        case 148: offset = 165; break;
        case 149: offset = 218; break;
        case 150: offset = 241; break;
        case 151: offset = 105; break;
        case 152: offset = 133; break;
        case 153: offset = 45; break;
        case 154: offset = 146; break;
        case 155: offset = 189; break;
        case 156: offset = 52; break;
        case 157: offset = 169; break;
        case 158: offset = 219; break;
        case 159: offset = 198; break;
        case 160: offset = 20; break;
        case 161: offset = 90; break;
        case 162: offset = 113; break;
        case 163: offset = 69; break;
        case 164: offset = 7; break;
        case 165: offset = 207; break;
        case 166: offset = 204; break;
        case 167: offset = 94; break;
        case 168: offset = 254; break;
        case 169: offset = 98; break;
        case 170: offset = 125; break;
        case 171: offset = 147; break;
        case 172: offset = 60; break;
        case 173: offset = 84; break;
        case 174: offset = 191; break;
        case 175: offset = 248; break;
        case 176: offset = 240; break;
        case 177: offset = 233; break;
        case 178: offset = 216; break;
        case 179: offset = 39; break;
        case 180: offset = 38; break;
        case 181: offset = 185; break;
        case 182: offset = 24; break;
        case 183: offset = 182; break;
        case 184: offset = 228; break;
        case 185: offset = 229; break;
        case 186: offset = 74; break;
        case 187: offset = 215; break;
        case 188: offset = 144; break;
        case 189: offset = 202; break;
        case 190: offset = 247; break;
        case 191: offset = 208; break;
        case 192: offset = 213; break;
        case 193: offset = 217; break;
        case 194: offset = 65; break;
        case 195: offset = 100; break;
        case 196: offset = 93; break;
        case 197: offset = 214; break;
        case 198: offset = 159; break;
        case 199: offset = 47; break;
        case 200: offset = 10; break;
        case 201: offset = 184; break;
        case 202: offset = 106; break;
        case 203: offset = 232; break;
        case 204: offset = 238; break;
        case 205: offset = 54; break;
        case 206: offset = 67; break;
        case 207: offset = 17; break;
        case 208: offset = 32; break;
        case 209: offset = 153; break;
        case 210: offset = 34; break;
        case 211: offset = 221; break;
        case 212: offset = 50; break;
        case 213: offset = 76; break;
        case 214: offset = 25; break;
        case 215: offset = 107; break;
        case 216: offset = 14; break;
        case 217: offset = 66; break;
        case 218: offset = 22; break;
        case 219: offset = 209; break;
        case 220: offset = 43; break;
        case 221: offset = 86; break;
        case 222: offset = 212; break;
        case 223: offset = 135; break;
        case 224: offset = 103; break;
        case 225: offset = 234; break;
        case 226: offset = 190; break;
        case 227: offset = 129; break;
        case 228: offset = 112; break;
        case 229: offset = 223; break;
        case 230: offset = 192; break;
        case 231: offset = 31; break;
        case 232: offset = 80; break;
        case 233: offset = 227; break;
        case 234: offset = 140; break;
        case 235: offset = 253; break;
        case 236: offset = 124; break;
        case 237: offset = 145; break;
        case 238: offset = 19; break;
        case 239: offset = 62; break;
        case 240: offset = 63; break;
        case 241: offset = 250; break;
        case 242: offset = 231; break;
        case 243: offset = 109; break;
        case 244: offset = 91; break;
        case 245: offset = 36; break;
        case 246: offset = 70; break;
        case 247: offset = 181; break;
        case 248: offset = 183; break;
        case 249: offset = 56; break;
        case 250: offset = 28; break;
        case 251: offset = 225; break;
        case 252: offset = 121; break;
        case 253: offset = 148; break;
        case 254: offset = 196; break;
        default: offset = 95; break;
      }
      int mixed = seed ^ key;
      // The low byte of seed XOR key, minus the offset, wrapped into 0 to 255; for example a low
      // byte of 5 with offset 9 gives -4, which becomes 252.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The same derivation from bits 8 to 15 gives the starting key for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        // Even and odd positions each use their own key, which changes after every character.
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and mixed with the character just decoded,
          // so 0x10 rotates to 0x02 before that XOR; each character therefore depends on those
          // decoded before it in the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // A race between threads at worst decodes the same slot twice and stores equal interned
      // text.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Type erasure turns the cast into a no-op, so any Throwable, checked ones included, is thrown
   * as is without wrapping.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
