/*
 * Builds a plugin descriptor from a source object whose values are fetched through methods and
 * fields that ReflectionHelper resolves from numeric ids. The constructor derives a separate key
 * from k0 for every lookup and reads the metadata, date, flag, category and priority from the
 * source. It then builds a RecordStore for a file under the given directory, and the getters hand
 * these stored values back. createFilter returns a matcher that, depending on the element's type,
 * answers true, answers false or throws a typed exception. Text such as the date pattern and the
 * file name parts comes from decodeString, which decodes entries of the table built in the static
 * initializer and caches each result.
 */
package com.intellij.ide.archive;

import com.intellij.ide.licensing.PluginDescriptor;
import com.intellij.ide.licensing.ObjectMatcher;
import com.intellij.ide.asset.DescriptorElement;
import com.intellij.ide.asset.LicenseInfo;
import com.intellij.ide.asset.ExpiredPluginException;
import com.intellij.ide.asset.InvalidStateException;
import com.intellij.ide.asset.PluginName;
import com.intellij.ide.asset.IllegalDescriptorException;
import com.intellij.ide.asset.RecordStore;
import com.intellij.ide.asset.AssetFile;
import com.intellij.ide.asset.ReflectionStub;
import com.intellij.ide.asset.NameMatcher;
import com.intellij.ide.asset.ConsentChecker;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.asset.LicenseSource2;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.licensing.agreements.AgreementStore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field is final and assigned only in the constructor, so an instance never changes after it
 * is built and the getters need no synchronization.
 */
public final class LicenseFile implements PluginDescriptor {

  /**
   * Built by a static method from two parts read off the source, and later used as the target when
   * the name is read for the cache file.
   */
  private final ActionRequest metadata;
  /**
   * Never null: when the source supplies no date, the construction time is stored instead.
   */
  private final Date releaseDate;

  private final boolean enabled;
  private final int priority;

  /**
   * Empty when the source supplied no date, even though releaseDate then holds the current time.
   */
  private final String releaseDateText;
  /**
   * An AssetFile built last in the constructor, after the metadata and date it depends on are set.
   */
  private final RecordStore cacheStore;

  /**
   * Decided by PluginManagerCore from the category string read off the source.
   */
  private final boolean developedByJetBrains;

  /**
   * Each lookup uses its own key, k0 XORed with a fixed constant, so the same k0 must be passed to
   * every ReflectionHelper call. Reads on source run in this order: the two metadata parts, the
   * date, the flag, the category and the priority; the name is then read from the combined
   * metadata.
   */
  public LicenseFile(@NotNull long k0,
                     @NotNull @Nullable ProjectEntry source,
                     @Nullable @NotNull String uuid,
                     @NotNull File f) {
    try {
      // XORing with a 48-bit constant changes only the low 48 bits of k0, so the top 16 bits of
      // each derived key are those of k0.
      final long firstPartKey = k0 ^ 0x7a2883d7528dL;
      // Keys passed as a pair are split into a short holding bits 48 to 63 and a long holding bits
      // 0 to 47; for key 0x0001000000000005 the high part is 1 and the low part is 5.
      final int firstPartKeyHigh = (int) (firstPartKey >>> 48);
      // Shifting left then unsigned right by 16 clears the top 16 bits, leaving only the low 48.
      final long firstPartKeyLow = firstPartKey << 16 >>> 16;
      final long secondPartKey = k0 ^ 0x23b5df2906a9L;
      final long metadataKey = k0 ^ 0x3af778fc408L;
      final long dateKey = k0 ^ 0x1baeda026cb8L;
      final long enabledKey = k0 ^ 0x653dff4c5cdaL;
      final long categoryKey = k0 ^ 0x6681088fcda2L;
      final long priorityKey = k0 ^ 0x6d57d1b6a43fL;
      final long defaultPriorityKey = k0 ^ 0x41f8df9ec52dL;
      final int defaultPriorityKeyHigh = (int) (defaultPriorityKey >>> 48);
      final long defaultPriorityKeyLow = defaultPriorityKey << 16 >>> 16;
      final long nameKey = k0 ^ 0x3324df2c9cb1L;
      final long storeKey = k0 ^ 0x718fdae6d2d4L;
      final int storeKeyHigh = (int) (storeKey >>> 48);
      final long storeKeyLow = storeKey << 16 >>> 16;

      // The methods of the source are resolved by key through ReflectionHelper.
      Object[] arguments = ReflectionHelper.arguments((short) firstPartKeyHigh, firstPartKeyLow);
      // The method is picked by a fixed id combined with k0, so a different k0 can resolve a
      // different method or fail.
      Method method = ReflectionHelper.method(-5051535031320628500L, k0);
      final Object firstPart = invoke(method, source, arguments);
      arguments = ReflectionHelper.arguments(secondPartKey);
      method = ReflectionHelper.method(-4892048595257560300L, k0);
      final Object secondPart = invoke(method, source, arguments);
      arguments = ReflectionHelper.arguments(metadataKey, firstPart, secondPart);
      method = ReflectionHelper.method(-4902163568007202792L, k0);
      // A null target means the resolved method is static; its result is cast, so a result of
      // another type throws ClassCastException, which the outer catch passes on.
      this.metadata = (ActionRequest) invoke(method, null, arguments);

      arguments = ReflectionHelper.arguments(dateKey);
      method = ReflectionHelper.method(-4892173007604673320L, k0);
      // The date may be null, and both of the next fields handle that case.
      final Date day = (Date) invoke(method, source, arguments);
      this.releaseDate = day != null ? day : new Date();
      // The pattern comes from decodeString and is formatted with Locale.US, so month and day
      // names do not depend on the default locale.
      this.releaseDateText = day != null ? new SimpleDateFormat(
        decodeString(-(char)-19485 + -2078376990, -(char)-14460 + -2078376990, (int) k0),
        Locale.US).format(day) : "";

      arguments = ReflectionHelper.arguments(enabledKey);
      method = ReflectionHelper.method(-5053012162236237279L, k0);
      // The Boolean result is unboxed, so a null result throws NullPointerException, which reaches
      // the caller through rethrow.
      this.enabled = (Boolean) invoke(method, source, arguments);

      arguments = ReflectionHelper.arguments(categoryKey);
      method = ReflectionHelper.method(-4894744134533686017L, k0);
      final String category = (String) invoke(method, source, arguments);
      // The category string goes straight to PluginManagerCore, which alone decides the flag.
      this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(category);

      arguments = ReflectionHelper.arguments(priorityKey);
      method = ReflectionHelper.method(-4891934614772889433L, k0);
      // Zero is the only value that triggers the fallback below; any other value is kept as
      // returned.
      int value = (Integer) invoke(method, source, arguments);
      if (value == 0) {
        // A missing priority is derived from the release date; any failure keeps 0.
        try {
          // The fallback takes the already defaulted release date, so it also runs when the source
          // gave no date and the current time was stored.
          arguments = ReflectionHelper.arguments(this.releaseDate, (short) defaultPriorityKeyHigh, defaultPriorityKeyLow);
          method = ReflectionHelper.method(-5025324187341535603L, k0);
          value = (Integer) invoke(method, null, arguments);
        } catch (Throwable ignored) {
        }
      }
      // Holds either the source's value, the fallback's value or 0 when the fallback failed.
      this.priority = value;

      arguments = ReflectionHelper.arguments(nameKey);
      method = ReflectionHelper.method(-5053708651122868843L, k0);
      // The name is read from the combined metadata rather than from the source, which is why the
      // metadata must be built first.
      final String name = (String) invoke(method, this.metadata, arguments);
      // The file sits directly under f, named by a decoded prefix, the metadata name and a decoded
      // suffix; getAbsolutePath resolves a relative f against the working directory.
      final String destination = new File(f, decodeString(-(char)-19484 + -2078376990, 2078376990 + 32289, (int) k0) + name + decodeString(-(char)-19483 + -2078376990, (char)-22419 + 2078376990, (int) k0)).getAbsolutePath();
      // The release date is passed for both date arguments, the destination path for both path
      // arguments, and the store key is split into a short and a 48-bit part.
      this.cacheStore = new AssetFile(this.metadata, this.releaseDate,
                            this.releaseDate,
                            uuid, (short) storeKeyHigh, destination, storeKeyLow, destination);
    } catch (Throwable t) {
      // rethrow passes any failure, checked ones included, on unchanged, and the throw statement
      // tells the compiler that the constructor ends here without assigning the final fields.
      throw rethrow(t);
    }
  }

  @Override
  public boolean isBundled(long k0) {
    try {
      // Reads a boolean field of this instance, chosen by a fixed id and k0; a wrong k0 or a field
      // that is not boolean makes the read fail, and that failure goes to the caller.
      return ReflectionHelper.field(5416040382198187510L, k0).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isDeprecated(long k0) {
    try {
      // Works like isBundled with a different field id; both report only what the resolved field
      // holds.
      return ReflectionHelper.field(5797377542882668384L, k0).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public AgreementStore createResource(String name, long k0) {
    // Both keys are derived before the try block, but only ownerKey takes part in a reflective
    // call; resourceKey goes straight to LicenseInfo.
    final long ownerKey = k0 ^ 0x33eddbc0969dL;
    final long resourceKey = k0 ^ 0x1e143e613bddL;
    try {
      // The owner object is read from a field of this instance, and its name is then read through
      // a method resolved by id.
      final Object owner = ReflectionHelper.field(-5316647507681044708L, k0).get(this);
      final Object[] arguments = ReflectionHelper.arguments(ownerKey);
      final Method method = ReflectionHelper.method(-5480425510319376455L, k0);
      final String ownerName = (String) invoke(method, owner, arguments);
      // The release date is passed for both date arguments, as the constructor does for the
      // AssetFile.
      return new LicenseInfo(name, ownerName, resourceKey,
                             releaseDate,
                             releaseDate);
    } catch (Throwable t) {
      // Any failure, including a cast error or a failed reflective lookup, is swallowed here, so
      // callers must handle null.
      return null;
    }
  }

  @Override
  public ConsentChecker createInfo(String name, long k0, String u, String r, int pa, long os, String b, String c, String d) {
    // os is XORed with a constant and split the same way as the constructor's keys: the top 16
    // bits go in as a short first, and the low 48 bits go in as a long near the end.
    final long mixed = os ^ 0x5cf89858360dL;
    // The arguments go to ConsentChecker in this order, with name, k0 and the remaining strings
    // and int passed unchanged.
    return new ConsentChecker((short) (mixed >>> 48), name, k0, u, r, pa, b, c, mixed << 16 >>> 16, d);
  }

  @Override
  public ObjectMatcher createFilter() {
    // The key is a fixed constant captured by the lambda, so every matcher derives the same keys
    // and resolves the same methods and fields each time it runs.
    long k0 = 78772386435109L;

    // Each element is tested in this order: DescriptorElement, LicenseSource2, ConsentChecker. An
    // element of more than one of these types is handled only by the first branch that matches.
    return element -> {
      try {
        // All keys are derived on every call, even those the chosen branch does not use.
        final long validKey = k0 ^ 0x3f1bea9564e5L;
        final long sourceKey = k0 ^ 0x146e8a5ea6a7L;
        final long nameKey = k0 ^ 0x1686fb2db4c4L;
        final long matchKey = k0 ^ 0x3bd80c4c214cL;
        final long expiryKey = k0 ^ 0x34c94e17b79dL;
        final int expiryKeyHigh = (int) (expiryKey >>> 48);
        final long expiryKeyLow = expiryKey << 16 >>> 16;
        final long expiredKey = k0 ^ 0x1e53fc65aed3L;
        final long consentKey = k0 ^ 0x38019b8e21a7L;
        final long consentNameKey = k0 ^ 0x7f8ef399734eL;
        final int consentNameKeyHigh = (int) (consentNameKey >>> 48);
        final long consentNameKeyLow = consentNameKey << 16 >>> 16;
        final long pluginNameKey = k0 ^ 0x73ea5dbd2aa4L;
        final long metadataKey = k0 ^ 0x7f516c7621e3L;
        final int metadataKeyHigh = (int) (metadataKey >>> 48);
        final long metadataKeyLow = metadataKey << 16 >>> 16;
        final long expectedNameKey = k0 ^ 0x359695fce9fcL;

        Object[] arguments;
        Method method;

        // In this branch an element reported as not valid is accepted with true, while a valid one
        // always ends in InvalidStateException.
        if (element instanceof DescriptorElement) {
          arguments = ReflectionHelper.arguments(validKey);
          method = ReflectionHelper.method(-7956238700497911711L, k0);
          final boolean valid = (Boolean) invoke(method, element, arguments);
          if (!valid) return true;
          throw new InvalidStateException();
        }

        // Every path through this branch either returns true or throws; none of them answers
        // false.
        if (element instanceof LicenseSource2) {
          final LicenseSource2 source = (LicenseSource2) element;
          arguments = ReflectionHelper.arguments(sourceKey);
          method = ReflectionHelper.method(-7960122998182799337L, k0);
          Object entries = invoke(method, source, arguments);
          // The holder is read from a field of this instance, and its name is what each of the
          // source's entries is matched against.
          final Object holder = ReflectionHelper.field(-7751156575005723323L, k0).get(this);
          arguments = ReflectionHelper.arguments(nameKey);
          method = ReflectionHelper.method(-7950899104765078048L, k0);
          final String ownName = (String) invoke(method, holder, arguments);
          arguments = ReflectionHelper.arguments(new NameMatcher(ownName), matchKey);
          method = ReflectionHelper.method(-7960190848058645659L, k0);
          // The resolved method is called on the entries with a NameMatcher for this descriptor's
          // own name; any result other than Boolean.TRUE rejects the element.
          if (!Boolean.TRUE.equals(invoke(method, entries, arguments))) {
            throw new IllegalDescriptorException(decodeString(-1608753180 - -(char)-28763, 1608753180 - 32508, (int) k0));
          }

          arguments = ReflectionHelper.arguments(validKey);
          method = ReflectionHelper.method(-7956238700497911711L, k0);
          // The validity check comes after the name check, so an element that fails the name check
          // throws even when it is not valid.
          final boolean valid = (Boolean) invoke(method, element, arguments);
          if (!valid) return true;

          arguments = ReflectionHelper.arguments(sourceKey);
          method = ReflectionHelper.method(-7960122998182799337L, k0);
          // The entries are fetched again rather than reused, so this check sees whatever the
          // source returns on the second call.
          entries = invoke(method, source, arguments);
          arguments = ReflectionHelper.arguments(new ReflectionStub(), matchKey);
          method = ReflectionHelper.method(-7960190848058645659L, k0);
          // A match with the ReflectionStub rejects the element as an invalid state.
          if (Boolean.TRUE.equals(invoke(method, entries, arguments))) {
            throw new InvalidStateException();
          }

          arguments = ReflectionHelper.arguments((short) expiryKeyHigh, expiryKeyLow);
          method = ReflectionHelper.method(-7890957110175157565L, k0);
          // When every check above passes, the element's date is read and carried by the exception
          // that ends this branch.
          final Date date = (Date) invoke(method, element, arguments);
          throw new ExpiredPluginException(date, expiredKey);
        }

        // Elements of none of the three handled types are answered with false.
        if (!(element instanceof ConsentChecker)) {
          return false;
        }
        final ConsentChecker checker = (ConsentChecker) element;
        arguments = ReflectionHelper.arguments(consentKey);
        method = ReflectionHelper.method(-7948693503205359763L, k0);
        final boolean consented = (Boolean) invoke(method, checker, arguments);
        // A checker that reports no consent is answered with false before its name is read.
        if (!consented) {
          return false;
        }
        arguments = ReflectionHelper.arguments((short) consentNameKeyHigh, consentNameKeyLow);
        method = ReflectionHelper.method(-7909475839680984433L, k0);
        final String rawName = (String) invoke(method, checker, arguments);
        // The raw name is wrapped in a PluginName, and a second value is then read from that
        // wrapper and compared below.
        final PluginName pluginName = new PluginName(rawName);
        arguments = ReflectionHelper.arguments(pluginNameKey);
        method = ReflectionHelper.method(-7797700893385390421L, k0);
        final String nm = (String) invoke(method, pluginName, arguments);
        // A null value skips the comparison and falls through to the exception below.
        if (nm != null) {
          // getMetadata ignores its arguments and returns the stored metadata, so the split key
          // only mirrors how other callers pass it.
          final ActionRequest request = getMetadata((short) metadataKeyHigh, metadataKeyLow);
          arguments = ReflectionHelper.arguments(nameKey);
          method = ReflectionHelper.method(-7950899104765078048L, k0);
          final Object requestName = invoke(method, request, arguments);
          arguments = ReflectionHelper.arguments(requestName, expectedNameKey);
          method = ReflectionHelper.method(-7892441127234746251L, k0);
          // A static method turns the metadata's name into the expected string; only an exact,
          // case-sensitive match is accepted.
          final String expected = (String) invoke(method, null, arguments);
          if (nm.equals(expected)) {
            return false;
          }
        }
        // A null name and a name that differs from the expected one both end here, with a decoded
        // message.
        throw new IllegalDescriptorException(decodeString(-1608753180 - -(char)-28758, -1608753180 - -25111, (int) k0));
      } catch (Throwable t) {
        // Failures leave the lambda through rethrow, so checked exceptions thrown by resolved
        // methods reach the matcher's caller unchanged.
        throw rethrow(t);
      }
    };
  }

  @Override
  public RecordStore getCacheStore(long key) {
    // The key is ignored; the same store built in the constructor is returned on every call.
    return cacheStore;
  }

  @Override
  public int getPriority(long key) {
    // The key is ignored; the value was settled in the constructor, fallback included.
    return priority;
  }

  @Override
  @NotNull
  public ActionRequest getMetadata(short action, long key) {
    // Both arguments are ignored; the metadata combined in the constructor is returned.
    return metadata;
  }

  @Override
  @NotNull
  public Date getReleaseDate(long k0) {
    // The key is ignored; the result is never null because the constructor put the current time in
    // place of a missing date.
    return releaseDate;
  }

  // Calls a method resolved by ReflectionHelper and rethrows what the method itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Failures of the reflective call itself, such as IllegalAccessException or
      // IllegalArgumentException, pass up as they are.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers see the resolved method's own exception type rather than
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }

  // Encrypted Strings
  private static final String[] dence;
  // Decrypted Strings
  private static final String[] denc;

  static {
    // Exactly 14 slots are filled, one for each segment read, and decodeString indexes this table
    // directly.
    final String[] encrypted = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Each segment's length is the char value stored just before it; the first segment has a fixed
    // length of 8.
    char partLength = '\b';
    // Starting at -1 lets substring(++position, position + partLength) begin right after the
    // length char, so a first segment of length 8 covers indices 0 to 7.
    int position = -1;
    outer:
    while (true) {
      // The first pass uses key 94, and the second pass over the next packed string uses key 3.
      int key = 94;
      String part = packed.substring(++position, position + partLength);
      int stage = -1;
      while (true) {
        final char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles every 7 characters, and each character is XORed with the key combined
          // with its mask.
          switch (index % 7) {
            case 0:
              mask = 0x5e;
              break;
            case 1:
              mask = 0x3e;
              break;
            case 2:
              mask = 0x27;
              break;
            case 3:
              mask = 0x29;
              break;
            case 4:
              mask = 0x7b;
              break;
            case 5:
              mask = 0x5c;
              break;
            default:
              mask = 0x42;
              break;
          }
          // XOR is its own inverse, so this step both encodes and decodes with the same key and
          // mask.
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes equal decoded segments share one String instance.
        final String value = new String(chars).intern();
        // Stage -1 marks the first pass; when its input runs out, the loop switches to the second
        // packed string with a fresh length and position, and stage 0 then ends the whole loop
        // once that input runs out.
        switch (stage) {
          case 0:
            encrypted[count++] = value;
            // After a segment, position moves onto the next length char; reading it there is what
            // lets the next substring skip it.
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              break;
            }
            break outer;
          default:
            encrypted[count++] = value;
            if ((position += partLength) < packedLength) {
              partLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0015';
            position = -1;
            break;
        }
        // Reached only after the switch to the second pass; from then on each segment is decoded
        // with key 3.
        key = 3;
        part = packed.substring(++position, position + partLength);
        stage = 0;
      }
    }
    dence = encrypted;
    // The decoded cache starts as 14 nulls and is filled lazily by decodeString.
    denc = new String[14];
  }

  /**
   * Decrypt strings.
   * @param k0 Key.
   */
  private static String decodeString(int slot, int idx, int k0) {
    // The slot is mixed with k0 and a constant, and the low 16 bits pick the table entry; callers
    // pass expressions that must give an index from 0 to 13 for the given k0.
    final int k = (slot ^ k0 ^ 0x7faf) & 65535;
    // The cache is keyed only by k, so once a slot is decoded, later calls return the cached
    // string whatever idx they pass.
    if (denc[k] == null) {
      char[] cs = dence[k].toCharArray();
      int symmetric;
      int t;
      // The low byte of the first character picks one of 256 fixed substitution values, a separate
      // one for each byte value from 0 to 255.
      if ((t = cs[0] & 255) == 0)
        symmetric = 157;
      else if (t == 1)
        symmetric = 21;
      else if (t == 2)
        symmetric = 35;
      else if (t == 3)
        symmetric = 211;
      else if (t == 4)
        symmetric = 174;
      else if (t == 5)
        symmetric = 11;
      else if (t == 6)
        symmetric = 75;
      else if (t == 7)
        symmetric = 37;
      else if (t == 8)
        symmetric = 140;
      else if (t == 9)
        symmetric = 230;
      else if (t == 10)
        symmetric = 105;
      else if (t == 11)
        symmetric = 93;
      else if (t == 12)
        symmetric = 129;
      else if (t == 13)
        symmetric = 141;
      else if (t == 14)
        symmetric = 67;
      else if (t == 15)
        symmetric = 202;
      else if (t == 16)
        symmetric = 71;
      else if (t == 17)
        symmetric = 23;
      else if (t == 18)
        symmetric = 181;
      else if (t == 19)
        symmetric = 184;
      else if (t == 20)
        symmetric = 246;
      else if (t == 21)
        symmetric = 143;
      else if (t == 22)
        symmetric = 156;
      else if (t == 23)
        symmetric = 192;
      else if (t == 24)
        symmetric = 78;
      else if (t == 25)
        symmetric = 197;
      else if (t == 26)
        symmetric = 214;
      else if (t == 27)
        symmetric = 164;
      else if (t == 28)
        symmetric = 44;
      else if (t == 29)
        symmetric = 58;
      else if (t == 30)
        symmetric = 161;
      else if (t == 31)
        symmetric = 123;
      else if (t == 32)
        symmetric = 193;
      else if (t == 33)
        symmetric = 248;
      else if (t == 34)
        symmetric = 151;
      else if (t == 35)
        symmetric = 66;
      else if (t == 36)
        symmetric = 247;
      else if (t == 37)
        symmetric = 65;
      else if (t == 38)
        symmetric = 73;
      else if (t == 39)
        symmetric = 10;
      else if (t == 40)
        symmetric = 162;
      else if (t == 41)
        symmetric = 122;
      else if (t == 42)
        symmetric = 245;
      else if (t == 43)
        symmetric = 220;
      else if (t == 44)
        symmetric = 43;
      else if (t == 45)
        symmetric = 159;
      else if (t == 46)
        symmetric = 165;
      else if (t == 47)
        symmetric = 254;
      else if (t == 48)
        symmetric = 252;
      else if (t == 49)
        symmetric = 163;
      else if (t == 50)
        symmetric = 120;
      else if (t == 51)
        symmetric = 240;
      else if (t == 52)
        symmetric = 171;
      else if (t == 53)
        symmetric = 41;
      else if (t == 54)
        symmetric = 198;
      else if (t == 55)
        symmetric = 63;
      else if (t == 56)
        symmetric = 212;
      else if (t == 57)
        symmetric = 199;
      else if (t == 58)
        symmetric = 234;
      else if (t == 59)
        symmetric = 111;
      else if (t == 60)
        symmetric = 85;
      else if (t == 61)
        symmetric = 77;
      else if (t == 62)
        symmetric = 153;
      else if (t == 63)
        symmetric = 88;
      else if (t == 64)
        symmetric = 144;
      else if (t == 65)
        symmetric = 2;
      else if (t == 66)
        symmetric = 91;
      else if (t == 67)
        symmetric = 168;
      else if (t == 68)
        symmetric = 59;
      else if (t == 69)
        symmetric = 27;
      else if (t == 70)
        symmetric = 223;
      else if (t == 71)
        symmetric = 95;
      else if (t == 72)
        symmetric = 237;
      else if (t == 73)
        symmetric = 18;
      else if (t == 74)
        symmetric = 219;
      else if (t == 75)
        symmetric = 253;
      else if (t == 76)
        symmetric = 61;
      else if (t == 77)
        symmetric = 48;
      else if (t == 78)
        symmetric = 169;
      else if (t == 79)
        symmetric = 62;
      else if (t == 80)
        symmetric = 236;
      else if (t == 81)
        symmetric = 104;
      else if (t == 82)
        symmetric = 173;
      else if (t == 83)
        symmetric = 52;
      else if (t == 84)
        symmetric = 115;
      else if (t == 85)
        symmetric = 84;
      else if (t == 86)
        symmetric = 108;
      else if (t == 87)
        symmetric = 34;
      else if (t == 88)
        symmetric = 190;
      else if (t == 89)
        symmetric = 31;
      else if (t == 90)
        symmetric = 189;
      else if (t == 91)
        symmetric = 20;
      else if (t == 92)
        symmetric = 124;
      else if (t == 93)
        symmetric = 103;
      else if (t == 94)
        symmetric = 176;
      else if (t == 95)
        symmetric = 106;
      else if (t == 96)
        symmetric = 51;
      else if (t == 97)
        symmetric = 22;
      else if (t == 98)
        symmetric = 46;
      else if (t == 99)
        symmetric = 191;
      else if (t == 100)
        symmetric = 209;
      else if (t == 101)
        symmetric = 128;
      else if (t == 102)
        symmetric = 38;
      else if (t == 103)
        symmetric = 54;
      else if (t == 104)
        symmetric = 206;
      else if (t == 105)
        symmetric = 56;
      else if (t == 106)
        symmetric = 196;
      else if (t == 107)
        symmetric = 170;
      else if (t == 108)
        symmetric = 15;
      else if (t == 109)
        symmetric = 30;
      else if (t == 110)
        symmetric = 194;
      else if (t == 111)
        symmetric = 80;
      else if (t == 112)
        symmetric = 114;
      else if (t == 113)
        symmetric = 96;
      else if (t == 114)
        symmetric = 201;
      else if (t == 115)
        symmetric = 9;
      else if (t == 116)
        symmetric = 39;
      else if (t == 117)
        symmetric = 90;
      else if (t == 118)
        symmetric = 81;
      else if (t == 119)
        symmetric = 149;
      else if (t == 120)
        symmetric = 92;
      else if (t == 121)
        symmetric = 138;
      else if (t == 122)
        symmetric = 116;
      else if (t == 123)
        symmetric = 99;
      else if (t == 124)
        symmetric = 109;
      else if (t == 125)
        symmetric = 6;
      else if (t == 126)
        symmetric = 225;
      else if (t == 127)
        symmetric = 50;
      else if (t == 128)
        symmetric = 89;
      else if (t == 129)
        symmetric = 130;
      else if (t == 130)
        symmetric = 249;
      else if (t == 131)
        symmetric = 133;
      else if (t == 132)
        symmetric = 13;
      else if (t == 133)
        symmetric = 228;
      else if (t == 134)
        symmetric = 100;
      else if (t == 135)
        symmetric = 154;
      else if (t == 136)
        symmetric = 222;
      else if (t == 137)
        symmetric = 142;
      else if (t == 138)
        symmetric = 107;
      else if (t == 139)
        symmetric = 155;
      else if (t == 140)
        symmetric = 210;
      else if (t == 141)
        symmetric = 3;
      else if (t == 142)
        symmetric = 231;
      else if (t == 143)
        symmetric = 187;
      else if (t == 144)
        symmetric = 1;
      else if (t == 145)
        symmetric = 127;
      else if (t == 146)
        symmetric = 55;
      else if (t == 147)
        symmetric = 147;
      else if (t == 148)
        symmetric = 203;
      else if (t == 149)
        symmetric = 239;
      else if (t == 150)
        symmetric = 29;
      else if (t == 151)
        symmetric = 82;
      else if (t == 152)
        symmetric = 8;
      else if (t == 153)
        symmetric = 185;
      else if (t == 154)
        symmetric = 60;
      else if (t == 155)
        symmetric = 221;
      else if (t == 156)
        symmetric = 148;
      else if (t == 157)
        symmetric = 178;
      else if (t == 158)
        symmetric = 119;
      else if (t == 159)
        symmetric = 205;
      else if (t == 160)
        symmetric = 180;
      else if (t == 161)
        symmetric = 134;
      else if (t == 162)
        symmetric = 238;
      else if (t == 163)
        symmetric = 98;
      else if (t == 164)
        symmetric = 132;
      else if (t == 165)
        symmetric = 158;
      else if (t == 166)
        symmetric = 204;
      else if (t == 167)
        symmetric = 146;
      else if (t == 168)
        symmetric = 25;
      else if (t == 169)
        symmetric = 28;
      else if (t == 170)
        symmetric = 12;
      else if (t == 171)
        symmetric = 53;
      else if (t == 172)
        symmetric = 244;
      else if (t == 173)
        symmetric = 250;
      else if (t == 174)
        symmetric = 101;
      else if (t == 175)
        symmetric = 224;
      else if (t == 176)
        symmetric = 175;
      else if (t == 177)
        symmetric = 150;
      else if (t == 178)
        symmetric = 255;
      else if (t == 179)
        symmetric = 45;
      else if (t == 180)
        symmetric = 102;
      else if (t == 181)
        symmetric = 36;
      else if (t == 182)
        symmetric = 19;
      else if (t == 183)
        symmetric = 213;
      else if (t == 184)
        symmetric = 0;
      else if (t == 185)
        symmetric = 233;
      else if (t == 186)
        symmetric = 235;
      else if (t == 187)
        symmetric = 17;
      else if (t == 188)
        symmetric = 216;
      else if (t == 189)
        symmetric = 208;
      else if (t == 190)
        symmetric = 42;
      else if (t == 191)
        symmetric = 139;
      else if (t == 192)
        symmetric = 121;
      else if (t == 193)
        symmetric = 70;
      else if (t == 194)
        symmetric = 117;
      else if (t == 195)
        symmetric = 74;
      else if (t == 196)
        symmetric = 72;
      else if (t == 197)
        symmetric = 166;
      else if (t == 198)
        symmetric = 241;
      else if (t == 199)
        symmetric = 69;
      else if (t == 200)
        symmetric = 188;
      else if (t == 201)
        symmetric = 160;
      else if (t == 202)
        symmetric = 137;
      else if (t == 203)
        symmetric = 14;
      else if (t == 204)
        symmetric = 87;
      else if (t == 205)
        symmetric = 125;
      else if (t == 206)
        symmetric = 26;
      else if (t == 207)
        symmetric = 32;
      else if (t == 208)
        symmetric = 86;
      else if (t == 209)
        symmetric = 243;
      else if (t == 210)
        symmetric = 7;
      else if (t == 211)
        symmetric = 145;
      else if (t == 212)
        symmetric = 76;
      else if (t == 213)
        symmetric = 16;
      else if (t == 214)
        symmetric = 167;
      else if (t == 215)
        symmetric = 33;
      else if (t == 216)
        symmetric = 218;
      else if (t == 217)
        symmetric = 183;
      else if (t == 218)
        symmetric = 118;
      else if (t == 219)
        symmetric = 79;
      else if (t == 220)
        symmetric = 97;
      else if (t == 221)
        symmetric = 126;
      else if (t == 222)
        symmetric = 232;
      else if (t == 223)
        symmetric = 229;
      else if (t == 224)
        symmetric = 179;
      else if (t == 225)
        symmetric = 40;
      else if (t == 226)
        symmetric = 135;
      else if (t == 227)
        symmetric = 24;
      else if (t == 228)
        symmetric = 200;
      else if (t == 229)
        symmetric = 242;
      else if (t == 230)
        symmetric = 227;
      else if (t == 231)
        symmetric = 112;
      else if (t == 232)
        symmetric = 5;
      else if (t == 233)
        symmetric = 64;
      else if (t == 234)
        symmetric = 177;
      else if (t == 235)
        symmetric = 68;
      else if (t == 236)
        symmetric = 195;
      else if (t == 237)
        symmetric = 83;
      else if (t == 238)
        symmetric = 152;
      else if (t == 239)
        symmetric = 215;
      else if (t == 240)
        symmetric = 217;
      else if (t == 241)
        symmetric = 94;
      else if (t == 242)
        symmetric = 182;
      else if (t == 243)
        symmetric = 4;
      else if (t == 244)
        symmetric = 57;
      else if (t == 245)
        symmetric = 207;
      else if (t == 246)
        symmetric = 251;
      else if (t == 247)
        symmetric = 113;
      else if (t == 248)
        symmetric = 110;
      else if (t == 249)
        symmetric = 131;
      else if (t == 250)
        symmetric = 186;
      else if (t == 251)
        symmetric = 136;
      else if (t == 252)
        symmetric = 226;
      else if (t == 253)
        symmetric = 49;
      else if (t == 254)
        symmetric = 47;
      else
        symmetric = 172;
      // The second key source is idx mixed with k0; its low byte seeds one key and its second byte
      // the other.
      final int mixed = idx ^ k0;
      // Subtracting the substitution value is done modulo 256: a low byte of 10 with value 20
      // gives -10, which the next step raises to 246.
      int r1 = (mixed & 255) - symmetric;
      if (r1 < 0) {
        r1 += 256;
      }
      // Masking to 16 bits before shifting right by 8 takes just the second byte of the mixed
      // value.
      int r3 = ((mixed & 65535) >>> 8) - symmetric;
      if (r3 < 0) {
        r3 += 256;
      }
      // Even and odd characters use separate keys, each advanced by the decoded character.
      for (int i = 0; i < cs.length; ++i) {
        // The first character is decoded too, even though its raw low byte already chose the
        // substitution value above.
        if (i % 2 == 0) {
          cs[i] ^= r1;
          // The key is rotated right by 3 within 8 bits and XORed with the decoded character; for
          // key 0x01 the rotation gives 0x20 before the XOR.
          r1 = ((r1 >>> 3 | r1 << 5) ^ cs[i]) & 255;
        } else {
          cs[i] ^= r3;
          // The odd positions advance their own key the same way, so decoding any character
          // depends on every earlier character at the same parity.
          r3 = ((r3 >>> 3 | r3 << 5) ^ cs[i]) & 255;
        }
      }
      // The decoded string is interned and stored, so each slot is decoded at most once unless two
      // threads race here, in which case both compute and store a value.
      denc[k] = new String(cs).intern();
    }
    return denc[k];
  }

  /**
   * T is inferred as RuntimeException at each call site, so no checked exception needs declaring;
   * the cast is erased and unchecked, so the original throwable is thrown unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The declared return value is never produced; callers write throw rethrow(t) only so the
    // compiler sees that the path ends.
    throw (T) t;
  }

}
