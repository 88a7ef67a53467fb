/*
 * Registers agreement link items and flag entries, and records the user's consent choices. Nearly
 * every call into the base class and helpers goes through Method and Field objects that
 * ReflectionHelper resolves from a numeric id and a seed. The constructor creates an
 * AsyncHyperlinkService, stores it in a field and then runs an initialising call. addLinks
 * registers items in a fixed order, with the tail gated by Key2.getFlags() and the non-commercial
 * AI license check. saveAgreementState computes two boolean states, stores one through
 * LicenseAiNonCommercialUtil, and then, holding a lock on the ConsentContext, gets a result object
 * from the service and attaches a completion callback. Display strings come from a 14-entry
 * encoded table that decode unpacks lazily and caches.
 */
package com.intellij.ide.settings.model;

import com.intellij.account.callbacks.ActionCallback2;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.AgreementContext;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.consent2.AsyncHyperlinkService;
import com.intellij.ide.consent.agreement.ConsentContext;
import com.intellij.ide.consent2.LinkTextProvider;
import com.intellij.ide.consent.AgreementListener;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractLinkPanel and implements Receiver. saveAgreementState is the only override
 * shown, and base-class members are reached through ReflectionHelper lookups rather than by name.
 */
public final class AiNonCommercialLicenseAgreement extends AbstractLinkPanel implements Receiver {
  /**
   * Supplied by the caller and assigned once in the constructor. Because it is final, every
   * constructor path that completes normally must assign it.
   */
  private final @NotNull Executor executor;
  private @NotNull AsyncHyperlinkService panel;

  /**
   * Each dependency goes either to the super constructor or to the new AsyncHyperlinkService. seed
   * is xored into three derived seeds and is also passed to every ReflectionHelper lookup here, so
   * all of those lookups depend on it.
   */
  public AiNonCommercialLicenseAgreement(@NotNull AgreementContext agreementContext, @NotNull ProductInfo productInfo, @NotNull ConsentContext consentContext, @NotNull AgreementListener listener, @NotNull Executor executor, @NotNull ActionPresenter actionPresenter, long seed) {
    // Each derived seed is the given seed xored with its own constant. parentSeed goes to the
    // super constructor, serviceSeed to the service, and initSeed to the argument array of the
    // initialising call. Xoring the same constant in again restores the original seed.
    long parentSeed = seed ^ 0x3844c2bec1b4L;
    long serviceSeed = seed ^ 0x530f7eb8be8dL;
    long initSeed = seed ^ 0x73f62814a56cL;
    // The base constructor needs parentSeed, so the seeds must be computed first. The assignments
    // to this below must follow this call.
    super(parentSeed, agreementContext, productInfo, consentContext, listener, actionPresenter);
    try {
      this.executor = executor;
      // The service receives the same listener, consentContext and productInfo as the base class,
      // plus its own serviceSeed.
      AsyncHyperlinkService service = new AsyncHyperlinkService(listener, serviceSeed, consentContext, productInfo);
      // Stores the service into a field that ReflectionHelper finds from the id and seed. Setting
      // it before the initialising call means that call already sees it assigned.
      ReflectionHelper.field(-4164409771283987647L, seed).set(this, service);
      // The argument array is built from initSeed alone, and the resolved method is invoked on
      // this. Any exception it throws escapes the constructor, so construction fails when
      // initialisation fails.
      Object[] resolvedArguments = ReflectionHelper.args(initSeed);
      Method method = ReflectionHelper.method(-4164268244084394537L, seed);
      try {
        method.invoke(this, resolvedArguments);
      } catch (Throwable ex) {
        // Method.invoke wraps exceptions thrown by its target in InvocationTargetException.
        // Unwrapping here rethrows the target's own exception, so callers see the same type a
        // direct call would throw. Every reflective call below repeats this pattern.
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
    } catch (Throwable throwable) {
      // Lets checked throwables leave a constructor that declares none. The throw keyword only
      // satisfies the compiler, since sneakyRethrow always throws itself.
      throw sneakyRethrow(throwable);
    }
  }

  /**
   * Every registration calls the same resolved method on this with three arguments: a static field
   * value, then an item, a Boolean or null, then nonce_3. nonce must match the ids used in the
   * lookups, and its low 32 bits also feed decode.
   */
  private void addLinks(long nonce) {
    try {
      // Four derived nonces. nonce_1 goes to each key lookup, nonce_2 to each ExternalLinkItem,
      // nonce_3 to each registration call, and nonce_4 to the owner call that starts each URL
      // chain.
      long nonce_1 = nonce ^ 0x2b27b1663ceeL;
      long nonce_2 = nonce ^ 0xc9fedb93f3bL;
      long nonce_3 = nonce ^ 0x71e4243c8cb2L;
      long nonce_4 = nonce ^ 0x81ff70a1410L;
      String key;
      Object obj_1 = ReflectionHelper.field(7158491167779140757L, nonce).get(null);
      // The key comes from a static method invoked with nonce_1, a decoded string and an empty
      // Object array. Each decode id and salt is an int constant plus a negative char cast, and
      // Java widens that char to its unsigned value before adding.
      Object[] obj = ReflectionHelper.args(nonce_1, decode(1737070710 + (char) -24996, 1737070710 + (char) -7510, (int) nonce), new Object[0]);
      Method method = ReflectionHelper.method(7412701703102930024L, nonce);
      try {
        key = (String) method.invoke(null, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // First link: an ExternalLinkItem with the fetched key, the external-link arrow icon and a
      // decoded string as its last argument. It is registered under the static field read just
      // before the key lookup.
      obj = ReflectionHelper.args(obj_1, new ExternalLinkItem(nonce_2, key, AllIcons.Ide.External_link_arrow, decode(1737070710 + (char) -24995, 1737070710 + (char) -15388, (int) nonce)), nonce_3);
      Method method_2 = ReflectionHelper.method(7309236443328984543L, nonce);
      try {
        method_2.invoke(this, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // Registers Boolean false under a second static field.
      obj = ReflectionHelper.args(ReflectionHelper.field(7158592103136381543L, nonce).get(null), Boolean.valueOf(false), nonce_3);
      method_2 = ReflectionHelper.method(7309236443328984543L, nonce);
      try {
        method_2.invoke(this, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // Read once here and tested at the gate below. A null result skips both the license check
      // and the Boolean true entry, but the final link is still added.
      String[] flags = Key2.getFlags();
      // The second link's URL is built in four steps. First, a method is called with nonce_4 on
      // the object held in a field of this. Second, a static method is applied to that result.
      // Third, a method taking the LinkTextProvider::getAgreementUrl function is called on that
      // result. Fourth, a method taking an empty string is called on what that returns. The last
      // value is cast to String.
      Object owner = ReflectionHelper.field(7345105602059200967L, nonce).get(this);
      obj = ReflectionHelper.args(nonce_4);
      Method method_3 = ReflectionHelper.method(7252410971285602556L, nonce);
      Object value;
      try {
        value = method_3.invoke(owner, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      obj = ReflectionHelper.args(value);
      Method method_4 = ReflectionHelper.method(7332011722921428691L, nonce);
      try {
        value = method_4.invoke(null, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      obj = ReflectionHelper.args((Function<LinkTextProvider, String>) LinkTextProvider::getAgreementUrl);
      Method method_5 = ReflectionHelper.method(7332133990251410700L, nonce);
      try {
        value = method_5.invoke(value, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      obj = ReflectionHelper.args("");
      Method method_6 = ReflectionHelper.method(7314925548096094871L, nonce);
      try {
        value = method_6.invoke(value, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      String url = (String) value;
      // Uses a different static field and decode id, but the same key-lookup method and nonce_1 as
      // the first link.
      obj_1 = ReflectionHelper.field(7158649549999623627L, nonce).get(null);
      obj = ReflectionHelper.args(nonce_1, decode(1737070710 + (char) -24998, -1737070710 + -(char) -14064, (int) nonce), new Object[0]);
      method = ReflectionHelper.method(7412701703102930024L, nonce);
      try {
        key = (String) method.invoke(null, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // Second link: same nonce_2 and icon as the first, but with the URL computed above instead
      // of a decoded string.
      obj = ReflectionHelper.args(obj_1, new ExternalLinkItem(nonce_2, key, AllIcons.Ide.External_link_arrow, url), nonce_3);
      method_2 = ReflectionHelper.method(7309236443328984543L, nonce);
      try {
        method_2.invoke(this, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // Registers Boolean false under the field that receives Boolean true at the gated step
      // below. The false entry is therefore in place whenever that step is skipped.
      obj = ReflectionHelper.args(ReflectionHelper.field(7158683364249815141L, nonce).get(null), Boolean.valueOf(false), nonce_3);
      method_2 = ReflectionHelper.method(7309236443328984543L, nonce);
      try {
        method_2.invoke(this, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // Registers null under the same static field the final link item uses at the end. That field
      // gets the item only when execution reaches the last step.
      obj = ReflectionHelper.args(ReflectionHelper.field(7158808967815556881L, nonce).get(null), null, nonce_3);
      method_2 = ReflectionHelper.method(7309236443328984543L, nonce);
      try {
        method_2.invoke(this, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // With flags present the license check runs, and a missing license returns before both the
      // true entry and the final link.
      if (flags != null) {
        try {
          // Without the non-commercial AI license the last link is not added
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        } catch (IllegalArgumentException e) {
          // passThrough returns its argument unchanged, so this rethrows the same
          // IllegalArgumentException.
          throw passThrough(e);
        }
        // Reached only when flags are present and the license is available. Registers true under
        // the field that earlier received false.
        obj = ReflectionHelper.args(ReflectionHelper.field(7158683364249815141L, nonce).get(null), Boolean.valueOf(true), nonce_3);
        method_2 = ReflectionHelper.method(7309236443328984543L, nonce);
        try {
          method_2.invoke(this, obj);
        } catch (Throwable ex) {
          if (ex instanceof InvocationTargetException)
            throw ((InvocationTargetException) ex).getTargetException();
          throw ex;
        }
      }
      // Final link: its key comes from a fourth decode id. Its URL uses the same four-step chain
      // as the second link, but maps through LinkTextProvider::getNonCommercialAgreementUrl.
      obj_1 = ReflectionHelper.field(7158808967815556881L, nonce).get(null);
      obj = ReflectionHelper.args(nonce_1, decode(1737070710 + (char) -24997, 1737070710 + (char) -24519, (int) nonce), new Object[0]);
      method = ReflectionHelper.method(7412701703102930024L, nonce);
      try {
        key = (String) method.invoke(null, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The owner is read from the field again instead of reusing the earlier read, so any change
      // to that field in between is picked up.
      owner = ReflectionHelper.field(7345105602059200967L, nonce).get(this);
      obj = ReflectionHelper.args(nonce_4);
      Method method_7 = ReflectionHelper.method(7252410971285602556L, nonce);
      try {
        value = method_7.invoke(owner, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      obj = ReflectionHelper.args(value);
      Method method_8 = ReflectionHelper.method(7332011722921428691L, nonce);
      try {
        value = method_8.invoke(null, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      obj = ReflectionHelper.args((Function<LinkTextProvider, String>) LinkTextProvider::getNonCommercialAgreementUrl);
      Method method_9 = ReflectionHelper.method(7332133990251410700L, nonce);
      try {
        value = method_9.invoke(value, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      obj = ReflectionHelper.args("");
      Method method_10 = ReflectionHelper.method(7314925548096094871L, nonce);
      try {
        value = method_10.invoke(value, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // Registered under the field that earlier received null.
      obj = ReflectionHelper.args(obj_1, new ExternalLinkItem(nonce_2, key, icon, (String) value), nonce_3);
      method_2 = ReflectionHelper.method(7309236443328984543L, nonce);
      try {
        method_2.invoke(this, obj);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
    } catch (Throwable throwable) {
      // Passes any Throwable out of addLinks unchanged, including checked ones the method does not
      // declare.
      throw sneakyRethrow(throwable);
    }
  }

  /**
   * Holds the 14 strings the static initialiser produces, still encoded. decode reads them by
   * index and never writes here.
   */
  private static final String[] encodedStrings;

  /**
   * A lazily filled cache with one slot per encoded string. A null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table in two parts, each chunk xor-ed with its part's key
  static {
    // Fills slots in order from packed text split into chunks. Each chunk's length is the char
    // just before it, except the first chunk of each part, whose length is preset.
    String[] strings = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '%';
    int index = -1;
    // The part key is 3 for part one and 12 for part two. Each char is xored with key ^ mask, so
    // at position 0 part one uses 3 ^ 41 = 42 and part two uses 12 ^ 41 = 37.
    int key = 3;
    boolean secondPart = false;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      // The do-while handles position 0 before testing the length, so a zero-length chunk would
      // throw on chars[0]. Every chunk must hold at least one char.
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, so position 7 reuses
        // the mask of position 0.
        switch (position % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 72;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 1;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 100;
            break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      // count rises by one per chunk and must stay below 14, or the store throws
      // ArrayIndexOutOfBoundsException.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk. If text remains, the char at the new index is the next chunk's
      // length, and the loop's index++ then steps over it.
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      // When part one runs out, the loop loads part two with its own key and first chunk length.
      // When part two runs out, it stops, leaving part one's strings ahead of part two's.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0018';
      index = -1;
      key = 12;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[14];
  }

  // Decodes the string with the given id once and caches it
  private static String decode(int id, int salt, int nonce) {
    // Maps id to a table slot by xoring it with nonce and a constant and keeping the low 16 bits.
    // The result must lie in 0 to 13 or the array access throws, so each id only works with the
    // nonce it was made for.
    int index = (id ^ nonce ^ 0x5188) & 0xFFFF;
    // The first call for a slot decodes and caches the string. Later calls return the cached value
    // without decoding again, even when given a different salt.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int i;
      // The low byte of the first encoded char selects a value from a fixed 256-entry table. That
      // value is subtracted from both starting keys below.
      switch (chars[0] & 0xFF) {
        case 0:
          i = 74;
          break;
        case 1:
          i = 87;
          break;
        case 2:
          i = 201;
          break;
        case 3:
          i = 239;
          break;
        case 4:
          i = 8;
          break;
        case 5:
          i = 24;
          break;
        case 6:
          i = 9;
          break;
        case 7:
          i = 22;
          break;
        case 8:
          i = 70;
          break;
        case 9:
          i = 104;
          break;
        case 10:
          i = 12;
          break;
        case 11:
          i = 216;
          break;
        case 12:
          i = 166;
          break;
        case 13:
          i = 63;
          break;
        case 14:
          i = 224;
          break;
        case 15:
          i = 77;
          break;
        case 16:
          i = 115;
          break;
        case 17:
          i = 46;
          break;
        case 18:
          i = 228;
          break;
        case 19:
          i = 82;
          break;
        case 20:
          i = 0;
          break;
        case 21:
          i = 226;
          break;
        case 22:
          i = 130;
          break;
        case 23:
          i = 92;
          break;
        case 24:
          i = 60;
          break;
        case 25:
          i = 138;
          break;
        case 26:
          i = 159;
          break;
        case 27:
          i = 94;
          break;
        case 28:
          i = 215;
          break;
        case 29:
          i = 121;
          break;
        case 30:
          i = 1;
          break;
        case 31:
          i = 133;
          break;
        case 32:
          i = 171;
          break;
        case 33:
          i = 28;
          break;
        case 34:
          i = 112;
          break;
        case 35:
          i = 39;
          break;
        case 36:
          i = 27;
          break;
        case 37:
          i = 180;
          break;
        case 38:
          i = 135;
          break;
        case 39:
          i = 42;
          break;
        case 40:
          i = 185;
          break;
        case 41:
          i = 51;
          break;
        case 42:
          i = 219;
          break;
        case 43:
          i = 33;
          break;
        case 44:
          i = 251;
          break;
        case 45:
          i = 37;
          break;
        case 46:
          i = 62;
          break;
        case 47:
          i = 141;
          break;
        case 48:
          i = 144;
          break;
        case 49:
          i = 32;
          break;
        case 50:
          i = 198;
          break;
        case 51:
          i = 223;
          break;
        case 52:
          i = 90;
          break;
        case 53:
          i = 7;
          break;
        case 54:
          i = 119;
          break;
        case 55:
          i = 152;
          break;
        case 56:
          i = 194;
          break;
        case 57:
          i = 57;
          break;
        case 58:
          i = 126;
          break;
        case 59:
          i = 236;
          break;
        case 60:
          i = 44;
          break;
        case 61:
          i = 190;
          break;
        case 62:
          i = 109;
          break;
        case 63:
          i = 253;
          break;
        case 64:
          i = 102;
          break;
        case 65:
          i = 179;
          break;
        case 66:
          i = 244;
          break;
        case 67:
          i = 122;
          break;
        case 68:
          i = 252;
          break;
        case 69:
          i = 31;
          break;
        case 70:
          i = 193;
          break;
        case 71:
          i = 250;
          break;
        case 72:
          i = 29;
          break;
        case 73:
          i = 204;
          break;
        case 74:
          i = 157;
          break;
        case 75:
          i = 222;
          break;
        case 76:
          i = 95;
          break;
        case 77:
          i = 247;
          break;
        case 78:
          i = 50;
          break;
        case 79:
          i = 187;
          break;
        case 80:
          i = 150;
          break;
        case 81:
          i = 5;
          break;
        case 82:
          i = 110;
          break;
        case 83:
          i = 173;
          break;
        case 84:
          i = 231;
          break;
        case 85:
          i = 67;
          break;
        case 86:
          i = 45;
          break;
        case 87:
          i = 211;
          break;
        case 88:
          i = 164;
          break;
        case 89:
          i = 48;
          break;
        case 90:
          i = 72;
          break;
        case 91:
          i = 136;
          break;
        case 92:
          i = 11;
          break;
        case 93:
          i = 175;
          break;
        case 94:
          i = 203;
          break;
        case 95:
          i = 76;
          break;
        case 96:
          i = 16;
          break;
        case 97:
          i = 243;
          break;
        case 98:
          i = 128;
          break;
        case 99:
          i = 169;
          break;
        case 100:
          i = 23;
          break;
        case 101:
          i = 217;
          break;
        case 102:
          i = 140;
          break;
        case 103:
          i = 88;
          break;
        case 104:
          i = 183;
          break;
        case 105:
          i = 172;
          break;
        case 106:
          i = 80;
          break;
        case 107:
          i = 127;
          break;
        case 108:
          i = 123;
          break;
        case 109:
          i = 161;
          break;
        case 110:
          i = 220;
          break;
        case 111:
          i = 210;
          break;
        case 112:
          i = 54;
          break;
        case 113:
          i = 68;
          break;
        case 114:
          i = 241;
          break;
        case 115:
          i = 225;
          break;
        case 116:
          i = 78;
          break;
        case 117:
          i = 209;
          break;
        case 118:
          i = 197;
          break;
        case 119:
          i = 124;
          break;
        case 120:
          i = 125;
          break;
        case 121:
          i = 106;
          break;
        case 122:
          i = 188;
          break;
        case 123:
          i = 132;
          break;
        case 124:
          i = 117;
          break;
        case 125:
          i = 129;
          break;
        case 126:
          i = 202;
          break;
        case 127:
          i = 221;
          break;
        case 128:
          i = 146;
          break;
        case 129:
          i = 79;
          break;
        case 130:
          i = 195;
          break;
        case 131:
          i = 218;
          break;
        case 132:
          i = 103;
          break;
        case 133:
          i = 30;
          break;
        case 134:
          i = 151;
          break;
        case 135:
          i = 248;
          break;
        case 136:
          i = 69;
          break;
        case 137:
          i = 116;
          break;
        case 138:
          i = 58;
          break;
        case 139:
          i = 101;
          break;
        case 140:
          i = 184;
          break;
        case 141:
          i = 41;
          break;
        case 142:
          i = 178;
          break;
        case 143:
          i = 2;
          break;
        case 144:
          i = 91;
          break;
        case 145:
          i = 207;
          break;
        case 146:
          i = 34;
          break;
        case 147:
          i = 99;
          break;
        case 148:
          i = 120;
          break;
        case 149:
          i = 174;
          break;
        case 150:
          i = 14;
          break;
        case 151:
          i = 3;
          break;
        case 152:
          i = 56;
          break;
        case 153:
          i = 61;
          break;
        case 154:
          i = 167;
          break;
        case 155:
          i = 153;
          break;
        case 156:
          i = 53;
          break;
        case 157:
          i = 158;
          break;
        case 158:
          i = 96;
          break;
        case 159:
          i = 147;
          break;
        case 160:
          i = 196;
          break;
        case 161:
          i = 84;
          break;
        case 162:
          i = 35;
          break;
        case 163:
          i = 238;
          break;
        case 164:
          i = 230;
          break;
        case 165:
          i = 17;
          break;
        case 166:
          i = 246;
          break;
        case 167:
          i = 36;
          break;
        case 168:
          i = 254;
          break;
        case 169:
          i = 118;
          break;
        case 170:
          i = 4;
          break;
        case 171:
          i = 49;
          break;
        case 172:
          i = 26;
          break;
        case 173:
          i = 113;
          break;
        case 174:
          i = 182;
          break;
        case 175:
          i = 21;
          break;
        case 176:
          i = 71;
          break;
        case 177:
          i = 155;
          break;
        case 178:
          i = 20;
          break;
        case 179:
          i = 81;
          break;
        case 180:
          i = 108;
          break;
        case 181:
          i = 143;
          break;
        case 182:
          i = 186;
          break;
        case 183:
          i = 107;
          break;
        case 184:
          i = 149;
          break;
        case 185:
          i = 145;
          break;
        case 186:
          i = 205;
          break;
        case 187:
          i = 249;
          break;
        case 188:
          i = 65;
          break;
        case 189:
          i = 19;
          break;
        case 190:
          i = 18;
          break;
        case 191:
          i = 170;
          break;
        case 192:
          i = 245;
          break;
        case 193:
          i = 156;
          break;
        case 194:
          i = 227;
          break;
        case 195:
          i = 235;
          break;
        case 196:
          i = 131;
          break;
        case 197:
          i = 148;
          break;
        case 198:
          i = 134;
          break;
        case 199:
          i = 163;
          break;
        case 200:
          i = 89;
          break;
        case 201:
          i = 162;
          break;
        case 202:
          i = 206;
          break;
        case 203:
          i = 111;
          break;
        case 204:
          i = 38;
          break;
        case 205:
          i = 208;
          break;
        case 206:
          i = 100;
          break;
        case 207:
          i = 234;
          break;
        case 208:
          i = 177;
          break;
        case 209:
          i = 85;
          break;
        case 210:
          i = 66;
          break;
        case 211:
          i = 154;
          break;
        case 212:
          i = 73;
          break;
        case 213:
          i = 43;
          break;
        case 214:
          i = 240;
          break;
        case 215:
          i = 176;
          break;
        case 216:
          i = 64;
          break;
        case 217:
          i = 93;
          break;
        case 218:
          i = 232;
          break;
        case 219:
          i = 137;
          break;
        case 220:
          i = 200;
          break;
        case 221:
          i = 160;
          break;
        case 222:
          i = 83;
          break;
        case 223:
          i = 189;
          break;
        case 224:
          i = 142;
          break;
        case 225:
          i = 168;
          break;
        case 226:
          i = 47;
          break;
        case 227:
          i = 139;
          break;
        case 228:
          i = 229;
          break;
        case 229:
          i = 165;
          break;
        case 230:
          i = 59;
          break;
        case 231:
          i = 181;
          break;
        case 232:
          i = 25;
          break;
        case 233:
          i = 15;
          break;
        case 234:
          i = 6;
          break;
        case 235:
          i = 105;
          break;
        case 236:
          i = 242;
          break;
        case 237:
          i = 86;
          break;
        case 238:
          i = 213;
          break;
        case 239:
          i = 98;
          break;
        case 240:
          i = 233;
          break;
        case 241:
          i = 13;
          break;
        case 242:
          i = 192;
          break;
        case 243:
          i = 212;
          break;
        case 244:
          i = 199;
          break;
        case 245:
          i = 114;
          break;
        case 246:
          i = 10;
          break;
        case 247:
          i = 55;
          break;
        case 248:
          i = 191;
          break;
        case 249:
          i = 40;
          break;
        case 250:
          i = 52;
          break;
        case 251:
          i = 214;
          break;
        case 252:
          i = 255;
          break;
        case 253:
          i = 97;
          break;
        case 254:
          i = 237;
          break;
        default:
          i = 75;
          break;
      }
      int j = i;
      // Both running keys start from salt ^ nonce. k uses its low byte and m its second byte, each
      // minus the table value modulo 256. For example, a low byte of 10 and a table value of 74
      // give 10 - 74 = -64, which is corrected to 192.
      int mixed = salt ^ nonce;
      int k = (mixed & 0xFF) - j;
      if (k < 0)
        k += 256;
      int m = ((mixed & 0xFFFF) >>> 8) - j;
      if (m < 0)
        m += 256;
      // Even positions use k and odd positions use m, so the two interleaved streams are decoded
      // with separate keys.
      for (int b = 0; b < chars.length; b++) {
        if (b % 2 == 0) {
          chars[b] = (char) (chars[b] ^ k);
          // Rotates the 8-bit key right by 3 and xors in the char just decoded, so each key
          // depends on all earlier output of its parity. For example, k = 192 rotates to 24 before
          // the xor. Both keys stay below 256, so only the low 8 bits of each char change.
          k = ((k >>> 3 | k << 5) ^ chars[b]) & 0xFF;
        } else {
          chars[b] = (char) (chars[b] ^ m);
          m = ((m >>> 3 | m << 5) ^ chars[b]) & 0xFF;
        }
      }
      // Interned so that every decode of a slot, and equal strings elsewhere, share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * An identity helper that returns the exception it receives. It is used only as throw
   * passThrough(e), which rethrows an IllegalArgumentException unchanged.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Casting to the inferred type parameter T lets a checked Throwable escape without a throws
   * clause for it. The RuntimeException return type lets callers write throw sneakyRethrow(x),
   * although no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  @Override
  public void saveAgreementState() {
    try {
      // A fixed seed, so every call resolves the same members and derives the same stateSeed,
      // resultSeed and packedSeed.
      long seed = 106978303602592L;
      long stateSeed = seed ^ 0x78382f179ed9L;
      long resultSeed = seed ^ 0x39ab907e0448L;
      long packedSeed = seed ^ 0x5727e4204790L;
      // Splits packedSeed into its top 16 bits, middle 32 bits and bottom 16 bits. For example,
      // 0x0001_0000_0002_0003 gives first = 1, middle = 2 and last = 3. first and last are later
      // narrowed to char, which keeps all 16 bits.
      int first = (int) (packedSeed >>> 48);
      int middle = (int) (packedSeed << 16 >>> 32);
      int last = (int) (packedSeed << 48 >>> 48);
      List list;
      try {
        // Asks a method on this for a Boolean, passing a static field value and stateSeed. The
        // answer decides where the list given to the service comes from.
        Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-1467568915921059171L, seed).get(null), stateSeed);
        Method checkMethod = ReflectionHelper.method(-1354875006556806939L, seed);
        Object checked;
        try {
          checked = checkMethod.invoke(this, checkArgs);
        } catch (Throwable ex) {
          if (ex instanceof InvocationTargetException)
            throw ((InvocationTargetException) ex).getTargetException();
          throw ex;
        }
        // True uses a static method given one decoded string, and false uses a static no-arg
        // method. Either result is used as a raw List with no further check.
        if ((Boolean) checked) {
          Object[] listArgs = ReflectionHelper.args(decode(-741856200 - -(char) -28172, -741856200 - -(char) -12060, (int) seed));
          Method listMethod = ReflectionHelper.method(-1357914554525044902L, seed);
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (Throwable ex) {
            if (ex instanceof InvocationTargetException)
              throw ((InvocationTargetException) ex).getTargetException();
            throw ex;
          }
        } else {
          Object[] listArgs = ReflectionHelper.noArgs();
          Method listMethod = ReflectionHelper.method(-1296149622183075793L, seed);
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (Throwable ex) {
            if (ex instanceof InvocationTargetException)
              throw ((InvocationTargetException) ex).getTargetException();
            throw ex;
          }
        }
      } catch (IllegalArgumentException e) {
        // Rethrows an IllegalArgumentException unchanged. Any other Throwable propagates to the
        // outer catch.
        throw passThrough(e);
      }
      // The same Boolean-returning method, asked about a different static field, gives the value
      // passed to storeAiNonCommercialTermsAcceptedState.
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-1467460063553044321L, seed).get(null), stateSeed);
      Method method = ReflectionHelper.method(-1354875006556806939L, seed);
      Object accepted;
      try {
        accepted = method.invoke(this, args);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);
      // Reads a static field and gets a value from a static no-arg method. Both are passed, with
      // resultSeed, to a method on this before the service call starts.
      Object stateKey = ReflectionHelper.field(-1363345628252124286L, seed).get(null);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-1361027490693382754L, seed);
      Object current;
      try {
        current = method.invoke(null, args);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      args = ReflectionHelper.args(stateKey, current, resultSeed);
      method = ReflectionHelper.method(-1326917441523794651L, seed);
      try {
        method.invoke(this, args);
      } catch (Throwable ex) {
        if (ex instanceof InvocationTargetException)
          throw ((InvocationTargetException) ex).getTargetException();
        throw ex;
      }
      // Locks the ConsentContext object held in a field of this. Other code that synchronizes on
      // the same context cannot interleave with starting the call and attaching its callback.
      synchronized ((ConsentContext) ReflectionHelper.field(-1363105321035570883L, seed).get(this)) {
        Object service = ReflectionHelper.field(-1467275344504033577L, seed).get(this);
        // The service method receives first as a char, middle as an int, then the list, then last
        // as a char.
        args = ReflectionHelper.args((char) first, middle, list, (char) last);
        method = ReflectionHelper.method(-1467791156447132512L, seed);
        Object future;
        try {
          future = method.invoke(service, args);
        } catch (Throwable ex) {
          if (ex instanceof InvocationTargetException)
            throw ((InvocationTargetException) ex).getTargetException();
          throw ex;
        }
        // The branch taken depends on the Key2.getFlags() value read when the callback runs and on
        // whether throwable is null.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<ActionCallback2, Throwable>) (callback, throwable) -> {
          try {
            // A fixed seed for every lookup inside the callback. high, mid and low are the top 16,
            // middle 32 and bottom 16 bits of packedCallbackSeed, split as in saveAgreementState.
            long callbackSeed = 61855336693013L;
            long refreshSeed = callbackSeed ^ 0x1ee71aae8fc9L;
            long packedCallbackSeed = callbackSeed ^ 0x7e9548b2f39dL;
            int high = (int) (packedCallbackSeed >>> 48);
            int mid = (int) (packedCallbackSeed << 16 >>> 32);
            int low = (int) (packedCallbackSeed << 48 >>> 48);
            long valueSeed = callbackSeed ^ 0x60a192e816fdL;
            long clearSeed = callbackSeed ^ 0x514538bc4102L;
            long errorSeed = callbackSeed ^ 0x1bc4f30a3ae1L;
            // Read again inside the callback rather than taken from addLinks.
            String[] flags = Key2.getFlags();
            if (flags != null) {
              // Success path, taken only when flags are present and throwable is null. It makes a
              // static call with refreshSeed, then a call on this with high, mid, low and a static
              // field value.
              if (throwable == null) {
                try {
                  Object[] callArgs = ReflectionHelper.args(refreshSeed);
                  Method callMethod = ReflectionHelper.method(-498601556353538770L, callbackSeed);
                  try {
                    callMethod.invoke(null, callArgs);
                  } catch (Throwable ex) {
                    if (ex instanceof InvocationTargetException)
                      throw ((InvocationTargetException) ex).getTargetException();
                    throw ex;
                  }
                  callArgs = ReflectionHelper.args((char) high, mid, (char) low, ReflectionHelper.field(-11901827534559095L, callbackSeed).get(null));
                  callMethod = ReflectionHelper.method(-23650126284907483L, callbackSeed);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (Throwable ex) {
                    if (ex instanceof InvocationTargetException)
                      throw ((InvocationTargetException) ex).getTargetException();
                    throw ex;
                  }
                  // Converts the callback through a static method, then passes the result with a
                  // static target and valueSeed to a method on this. The reset below makes the
                  // same two calls with null in place of the callback.
                  Object target = ReflectionHelper.field(-26681479918167753L, callbackSeed).get(null);
                  callArgs = ReflectionHelper.args(callback);
                  callMethod = ReflectionHelper.method(-26902105477702834L, callbackSeed);
                  Object converted;
                  try {
                    converted = callMethod.invoke(null, callArgs);
                  } catch (Throwable ex) {
                    if (ex instanceof InvocationTargetException)
                      throw ((InvocationTargetException) ex).getTargetException();
                    throw ex;
                  }
                  callArgs = ReflectionHelper.args(target, converted, valueSeed);
                  callMethod = ReflectionHelper.method(-62893628457865328L, callbackSeed);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (Throwable ex) {
                    if (ex instanceof InvocationTargetException)
                      throw ((InvocationTargetException) ex).getTargetException();
                    throw ex;
                  }
                  // Registers null under another static field as the last success step.
                  callArgs = ReflectionHelper.args(ReflectionHelper.field(-23010070024354192L, callbackSeed).get(null), null, clearSeed);
                  callMethod = ReflectionHelper.method(-24081105550465786L, callbackSeed);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (Throwable ex) {
                    if (ex instanceof InvocationTargetException)
                      throw ((InvocationTargetException) ex).getTargetException();
                    throw ex;
                  }
                  // flags is non-null throughout this branch, so the success path always returns
                  // here and never reaches the reset or error steps.
                  if (flags != null) {
                    return;
                  }
                } catch (IllegalArgumentException e) {
                  throw passThrough(e);
                }
              }
              // On failure the callback result is reset before the error is stored
              Object target = ReflectionHelper.field(-26681479918167753L, callbackSeed).get(null);
              Object[] callArgs = ReflectionHelper.args((Object) null);
              Method callMethod = ReflectionHelper.method(-26902105477702834L, callbackSeed);
              Object converted;
              try {
                converted = callMethod.invoke(null, callArgs);
              } catch (Throwable ex) {
                if (ex instanceof InvocationTargetException)
                  throw ((InvocationTargetException) ex).getTargetException();
                throw ex;
              }
              callArgs = ReflectionHelper.args(target, converted, valueSeed);
              callMethod = ReflectionHelper.method(-62893628457865328L, callbackSeed);
              try {
                callMethod.invoke(this, callArgs);
              } catch (Throwable ex) {
                if (ex instanceof InvocationTargetException)
                  throw ((InvocationTargetException) ex).getTargetException();
                throw ex;
              }
            }
            // Reached either when flags are absent, for both outcomes and with throwable possibly
            // null, or after the reset on failure. It converts throwable with errorSeed through a
            // static method and stores the result with the static target and valueSeed.
            Object target = ReflectionHelper.field(-23010070024354192L, callbackSeed).get(null);
            Object[] callArgs = ReflectionHelper.args(throwable, errorSeed);
            Method callMethod = ReflectionHelper.method(-24147333184320395L, callbackSeed);
            Object converted;
            try {
              converted = callMethod.invoke(null, callArgs);
            } catch (Throwable ex) {
              if (ex instanceof InvocationTargetException)
                throw ((InvocationTargetException) ex).getTargetException();
              throw ex;
            }
            callArgs = ReflectionHelper.args(target, converted, valueSeed);
            callMethod = ReflectionHelper.method(-62893628457865328L, callbackSeed);
            try {
              callMethod.invoke(this, callArgs);
            } catch (Throwable ex) {
              if (ex instanceof InvocationTargetException)
                throw ((InvocationTargetException) ex).getTargetException();
              throw ex;
            }
          } catch (Throwable error) {
            // BiConsumer.accept declares no checked exceptions, so checked throwables must leave
            // through sneakyRethrow.
            throw sneakyRethrow(error);
          }
        }, ReflectionHelper.field(-1467094090428650537L, seed).get(this));
        // Hands the callback, together with a value read from a field of this, to a method on the
        // object the service returned. This happens while the lock is still held.
        method = ReflectionHelper.method(-1360915893083499644L, seed);
        try {
          method.invoke(future, callbackArgs);
        } catch (Throwable ex) {
          if (ex instanceof InvocationTargetException)
            throw ((InvocationTargetException) ex).getTargetException();
          throw ex;
        }
      }
    } catch (Throwable throwable) {
      // Passes any Throwable out of saveAgreementState unchanged, even though the override
      // declares no checked exceptions.
      throw sneakyRethrow(throwable);
    }
  }
}
