/*
 * Builds a license record for one plugin from a PluginDescriptorInfo and answers LicenseManager
 * queries about it. The constructor calls descriptor accessors reflectively, each resolved by
 * ReflectionHelper from a fixed numeric id and a key packed from its int and byte arguments. It
 * stores the results in final fields: a Node2 descriptor, a start date and its formatted text,
 * enabled and bundled flags, a flag value and a FileEntryStore for a file under the plugins
 * directory. The public accessors read those fields back through ReflectionHelper.field using the
 * key the caller passes in, and createFilter returns a BuildValidator that sorts a token by its
 * type and checks it against this record. Text constants come from decodeString, which needs the
 * static table built by the static initializer.
 */
package com.intellij.ide.plugins.info;

import com.intellij.account.auth.ActionContext;
import com.intellij.ide.licensing.BuildValidator;
import com.intellij.ide.licensing.LicenseManager;
import com.intellij.ide.licensing.Node2;
import com.intellij.ide.activation.ActionMarker;
import com.intellij.ide.activation.ComponentMarker;
import com.intellij.ide.activation.ConfigHolder;
import com.intellij.ide.activation.DateWrapper;
import com.intellij.ide.activation.DirectoryEntry;
import com.intellij.ide.activation.EntryNode;
import com.intellij.ide.activation.FileEntryStore;
import com.intellij.ide.activation.IdMapper;
import com.intellij.ide.licensing.activation.LicenseException;
import com.intellij.ide.licensing.activation.ReflectionHelper;
import com.intellij.ide.activation.SignedToken;
import com.intellij.ide.licensing.activation.StringWrapper;
import com.intellij.ide.activation.ValidationException;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseInfo implements LicenseManager {

  /**
   * Node2 built by a static call that combines two values read from the descriptor; descr returns
   * it, and the constructor reads it back by id to get the license file name.
   */
  private final Node2 descriptor;
  /**
   * Copied from the descriptor date. When Environment.current() is non-null, a missing date
   * becomes the construction time; otherwise a missing date stays null.
   */
  private final Date startDate;
  /**
   * Integer read from the descriptor, replaced by a fallback when it is zero, and forced to 0 when
   * Environment.current() is null.
   */
  private final int flags;
  /**
   * FileEntryStore opened on the license file path built in the constructor; settings returns it.
   */
  private final ConfigHolder settings;
  /**
   * Descriptor date formatted with a decoded pattern in Locale.US, or the empty string when the
   * descriptor has no date.
   */
  private final String formattedDate;
  /**
   * Boolean read from the descriptor; a null result would fail on unboxing and leave the
   * constructor through rethrow.
   */
  private final boolean enabled;
  /**
   * True when the vendor string read from the descriptor passes the PluginManagerCore vendor
   * check.
   */
  private final boolean bundled;

  // Encoded string table and the cache of its decoded entries.
  private static final String[] STRING_TABLE;
  /**
   * Same length as the table; decodeString fills each slot on first use and returns the cached
   * string afterwards.
   */
  private static final String[] STRING_CACHE;

  static {
    // Fourteen slots shared by both passes: count is not reset between passes, so the chunks of
    // the two passes together must number at most fourteen.
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk has a fixed length of 8; every later chunk length is read from the single
    // character stored just before that chunk.
    char chunkLength = '\b';
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk and
    // step over the length character for each later one.
    int position = -1;
    int key = 36;
    boolean secondPass = false;
    // Each chunk is prefixed by its length; two passes with different keys.
    while (true) {
      // Trace for the first pass: position becomes 0 and chars is data[0, 8); position then
      // becomes 8, the length is read at index 8, and the next chunk starts at index 9.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by position in the chunk, and each char is XORed
        // with key ^ salt; for example index 9 gives 9 % 7 = 2, salt 47, and with key 36 the mask
        // is 36 ^ 47 = 11.
        switch (index % 7) {
          case 0:
            salt = 16;
            break;
          case 1:
            salt = 79;
            break;
          case 2:
            salt = 47;
            break;
          case 3:
            salt = 112;
            break;
          case 4:
            salt = 31;
            break;
          case 5:
            salt = 98;
            break;
          default:
            salt = 26;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second pass ends the loop; the first pass instead falls through to reload data and
      // keys.
      if (secondPass) {
        break;
      }
      // The second pass starts again at position -1 with a first chunk length of 21 and key 29,
      // and appends after the entries of the first pass.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0015';
      position = -1;
      key = 29;
      secondPass = true;
    }
    STRING_TABLE = strings;
    STRING_CACHE = new String[14];
  }

  /**
   * tagSource, availableForEapOnly and typeSource exist only to build the lookup key; url may be
   * null and goes straight into the FileEntryStore.
   */
  public LicenseInfo(@NotNull PluginDescriptorInfo pluginDescriptorInfo, int tagSource, @Nullable String url, int availableForEapOnly, @NotNull File pluginsPath, byte typeSource) {
    try {
      // The three key parts are packed into one long and mixed with per-call constants.
      long key = (long) tagSource << 32 | ((long) availableForEapOnly << 40) >>> 32 | ((long) typeSource << 56) >>> 56;

      // Each derived key below is the packed key XORed with its own constant and is passed to
      // exactly one reflective call further down.
      long firstPartKey = key ^ 0xe93d363a289L;

      long secondPartKey = key ^ 0x21b9848479fbL;

      long descriptorKey = key ^ 0x47669da4af98L;

      long dateKey = key ^ 0x1a7fc120dac7L;

      long enabledKey = key ^ 0x5776b367e794L;

      long vendorKey = key ^ 0x73fe41c15e07L;

      long flagsKey = key ^ 0xcf8fce42d5L;

      long flagsFallbackKey = key ^ 0x157ed5174e3aL;

      long pathKey = key ^ 0x435b7c4db267L;

      // Splits pathKey back into the three parts of the packing; for pathKey 0x1_0000_0203 the
      // high part is 1, the middle part is 2 and the low byte is 3.
      int pathKeyHigh = (int) (pathKey >>> 32);

      int pathKeyMid = (int) ((pathKey << 32) >>> 40);

      int pathKeyLow = (int) ((pathKey << 56) >>> 56);

      long settingsKey = key ^ 0x6a717f42e6dfL;

      // Read once, so every branch in this constructor that tests the environment sees the same
      // value.
      final String currentEnv = Environment.current();

      Date ldate;

      String ldatePattern;

      // Every reflective step has the same shape: build the argument array, resolve the Method
      // from an id and the packed key, invoke it, and unwrap InvocationTargetException so the
      // outer catch sees the exception the target itself threw.
      Object[] firstArgs = ReflectionHelper.args(firstPartKey);
      Method firstMethod = ReflectionHelper.method(-7275873214739896359L, key);
      Object firstPart;
      try {
        firstPart = firstMethod.invoke(pluginDescriptorInfo, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondArgs = ReflectionHelper.args(secondPartKey);
      Method secondMethod = ReflectionHelper.method(-6991484638443903503L, key);
      Object secondPart;
      try {
        secondPart = secondMethod.invoke(pluginDescriptorInfo, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Invoked with a null target, so the resolved method must be static; it receives the two
      // parts read just above.
      Object[] descriptorArgs = ReflectionHelper.args(descriptorKey, firstPart, secondPart);
      Method descriptorMethod = ReflectionHelper.method(-7414597579118870483L, key);
      Node2 node;
      try {
        node = (Node2) descriptorMethod.invoke(null, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      descriptor = node;

      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method dateMethod = ReflectionHelper.method(-6991357364124457872L, key);
      try {
        ldate = (Date) dateMethod.invoke(pluginDescriptorInfo, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a non-null environment the condition is ldate == null, so a null date becomes new
      // Date() and any other date is kept; with a null environment both branches yield ldate, so a
      // null date stays null.
      startDate = (currentEnv != null ? ldate  == null : ldate != null) ? (ldate != null ? ldate : new    java.util.Date()) : ldate;

      // ldate is tested rather than startDate, so when the date was replaced by the construction
      // time formattedDate is still the empty string.
      ldatePattern = ldate != null ? new SimpleDateFormat(decodeString(1275048960 - (char) -21755, -1275048960 - -17437, (int) key), Locale.US)

          .format(ldate) : "";

      formattedDate = ldatePattern;

      Object[] enabledArgs = ReflectionHelper.args(enabledKey);
      Method enabledMethod = ReflectionHelper.method(-7277249585515562623L, key);
      boolean enabledValue;
      try {
        enabledValue = (Boolean) enabledMethod.invoke(pluginDescriptorInfo, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      enabled = enabledValue;

      Object[] vendorArgs = ReflectionHelper.args(vendorKey);
      Method vendorMethod = ReflectionHelper.method(-6992991467194799488L, key);
      String vendor;
      try {
        vendor = (String) vendorMethod.invoke(pluginDescriptorInfo, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The vendor string is used only for this check and is not kept.
      bundled = PluginManagerCore.isDevelopedByJetBrains(vendor);

      Object[] flagsArgs = ReflectionHelper.args(flagsKey);
      Method flagsMethod = ReflectionHelper.method(-6991290124511445241L, key);
      int value;
      try {
        value = (Integer) flagsMethod.invoke(pluginDescriptorInfo, flagsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The fallback receives the date field of this object, read by id, so it relies on startDate
      // having been assigned above.
      if (currentEnv != null && value == 0) {
        // A zero value is replaced by one derived from the start date; failures keep zero.
        try {
          // Any Throwable from the lookup, the call or the unboxing is swallowed here, which
          // leaves value at 0 instead of failing construction.
          Object[] fallbackArgs = ReflectionHelper.args(ReflectionHelper.field(-6990099209473344278L, key).get(this), flagsFallbackKey);
          Method fallbackMethod = ReflectionHelper.method(-7447897741488126482L, key);
          try {
            value = (Integer) fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable ignored) {
        }
      }

      // Without an environment the value stays at its default.
      flags = currentEnv != null ? value : 0;

      // Reads the descriptor field assigned above by id, then calls a method on it with the three
      // parts of pathKey to get the file name.
      Object descriptorValue = ReflectionHelper.field(-6991599767826458675L, key).get(this);
      Object[] pathArgs = ReflectionHelper.args(pathKeyHigh, pathKeyMid, (byte) pathKeyLow);
      Method pathMethod = ReflectionHelper.method(-7259943277867623831L, key);
      String fileName;
      try {
        fileName = (String) pathMethod.invoke(descriptorValue, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The absolute path is pluginsPath joined with a decoded prefix, the file name and a decoded
      // suffix; the same path is passed twice to the store.
      String licensePath = new File(pluginsPath, decodeString(1275048960 - (char) -21754, -1275048960 - -15262, (int) key) +
          fileName + decodeString(1275048960 - (char) -21753, -1275048960 - -(char) -30969, (int) key)).getAbsolutePath();

      // The store receives the descriptor and the same date field twice, both read by id, so
      // descriptor and startDate must already be assigned at this point.
      settings = new FileEntryStore((Node2) ReflectionHelper.field(-6991599767826458675L, key).get(this),
          (Date) ReflectionHelper.field(-6990099209473344278L, key).get(this),
          (Date) ReflectionHelper.field(-6990099209473344278L, key).get(this), url, settingsKey, licensePath, licensePath);
    } catch (Throwable thrown) {
      // Every failure, checked or not, leaves the constructor unchanged through rethrow, so no
      // half-built object is returned.
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isVisible(long key) {
    try {
      return ReflectionHelper.field(-6638423545780183366L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isExperimental(long key) {
    // Same lookup pattern as isVisible with a different id; the field is read as a boolean and
    // failures are rethrown.
    try {
      return ReflectionHelper.field(7356786600418932362L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ActionContext createEntry(long ts, String filename) {

    // ts is used both as the key for field and method lookup and, XORed with constants, as the
    // source of the tag parts and the token key.
    long tagKey = ts ^ 0x6584d352895bL;

    // Unpacks tagKey into its high 32 bits, bits 8 to 31 and its low byte, the same layout the
    // constructor uses for the path parts.
    int tagKeyHigh = (int) (tagKey >>> 32);

    int tagKeyMid = (int) ((tagKey << 32) >>> 40);

    int tagKeyLow = (int) ((tagKey << 56) >>> 56);

    long tokenKey = ts ^ 0x555a7c25ae58L;
    try  {

      // The holder object is read by id from this instance, and the tag method is invoked on it
      // with the three unpacked parts.
      Object holder = ReflectionHelper.field(-6501790683330827023L, ts).get(this);
      Object[] tagArgs = ReflectionHelper.args(tagKeyHigh, tagKeyMid, (byte) tagKeyLow);
      Method tagMethod = ReflectionHelper.method(-6916501181465878187L, ts);
      String tag;
      try {
        tag = (String) tagMethod.invoke(holder, tagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The token gets the caller's file name, the computed tag, the token key and the same date
      // field twice.
      return new SignedToken(filename, tag, tokenKey, (Date) ReflectionHelper.field(-6502622738060605482L, ts).get(this),
          (Date) ReflectionHelper.field(-6502622738060605482L, ts).get(this));

    }  catch (Throwable thr) {

      // Unlike the other methods, any failure here is turned into a null result, so callers must
      // be ready for null.
      return null;

    }

  }

  @Override
  public EntryNode createRecord(String id, long time, String owner, String label, int count, long packedKey, String data, String signature, String extra) {

    // The packed key supplies three EntryNode arguments: its high 32 bits, bits 8 to 31 and the
    // low byte, which goes in the tenth position. No exceptions are caught here.
    long a1 = packedKey ^ 0x7bfb7217a0cfL;

    return new EntryNode(id, time, (int) (a1 >>> 32), (int) ((a1 << 32) >>> 40), owner, label, count, data, signature, (byte) (int) ((a1 << 56) >>> 56), extra);

  }

  @Override
  public BuildValidator createFilter() {

    // The lambda uses a fixed key, so every derived key and every resolved member is the same on
    // each call; only the token ts varies.
    return ts -> {
      try {
        long key = 43383572686026L;

        long stateKey = key ^ 0x50d5f908f105L;
        int stateKeyHigh = (int) (stateKey >>> 32);
        int stateKeyMid = (int) ((stateKey << 32) >>> 40);
        int stateKeyLow = (int) ((stateKey << 56) >>> 56);

        long accessorKey = key ^ 0x36271ab8852L;

        long nameKey = key ^ 0x5dd5ce3d4c1fL;
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyMid = (int) ((nameKey << 32) >>> 40);
        int nameKeyLow = (int) ((nameKey << 56) >>> 56);

        long matchKey = key ^ 0xc7cf3c40443L;
        long dateKey = key ^ 0x39deff7ae4b4L;
        long expiryKey = key ^ 0x6b712681676fL;
        long validKey = key ^ 0x51bbf7bfcc54L;
        long aliasKey = key ^ 0x31da919ef077L;
        long mapperKey = key ^ 0x228ce89b8d66L;
        long descriptorKey = key ^ 0x604cc401e994L;
        long formatKey = key ^ 0x4bedb28cbeebL;

        // Read once per call; when it is null each branch returns early with the type test result
        // alone.
        final String currentEnv = Environment.current();

        // Tokens are tested in order as ComponentMarker, then DirectoryEntry, then EntryNode, and
        // the first matching type decides the outcome.
        boolean result = ts instanceof ComponentMarker;

        // With a non-null environment a ComponentMarker yields true when its state method returns
        // false, and throws LicenseException when it returns true.
        if (currentEnv != null) {
          if (result) {
            boolean state;
            Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, stateKeyMid, (byte) stateKeyLow);
            Method stateMethod = ReflectionHelper.method(7312278766881486763L, key);
            try {
              state = (Boolean) stateMethod.invoke(ts, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (currentEnv == null) {
              return state;
            }
            if (!state) {
              return true;
            }
            throw new LicenseException();
          }
          result = ts instanceof DirectoryEntry;
        }

        if (currentEnv != null) {
          if (result) {
            // For a DirectoryEntry the accessor result must report a match for the descriptor name
            // wrapped in StringWrapper, or a ValidationException is thrown.
            DirectoryEntry directoryEntry = (DirectoryEntry) ts;

            Boolean expected = Boolean.TRUE;
            Object[] accessorArgs = ReflectionHelper.args(accessorKey);
            Method accessorMethod = ReflectionHelper.method(7307167690076036822L, key);
            Object accessor;
            try {
              accessor = accessorMethod.invoke(directoryEntry, accessorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object descriptorValue = ReflectionHelper.field(6953777191481043381L, key).get(this);
            Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, nameKeyMid, (byte) nameKeyLow);
            Method nameMethod = ReflectionHelper.method(7297976006844343313L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(descriptorValue, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] matchArgs = ReflectionHelper.args(new StringWrapper(name), matchKey);
            Method matchMethod = ReflectionHelper.method(7307237435919808718L, key);
            Object matched;
            try {
              matched = matchMethod.invoke(accessor, matchArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Comparing Boolean.TRUE to the result treats null and any non-Boolean value as no
            // match.
            boolean equals = expected.equals(matched);

            if (currentEnv != null) {
              if (!equals) {
                throw new ValidationException(decodeString(-108001680 - 4080, 108001680 + 29202, (int) key));
              }
              // After a name match the state method is called; false makes the filter return true,
              // and true leads to the marker check below.
              Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, stateKeyMid, (byte) stateKeyLow);
              Method stateMethod = ReflectionHelper.method(7312278766881486763L, key);
              try {
                equals = (Boolean) stateMethod.invoke(ts, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            if (currentEnv == null) {
              return equals;
            }
            if (!equals) {
              return true;
            }

            Boolean markerExpected = Boolean.TRUE;
            Object[] markerAccessorArgs = ReflectionHelper.args(accessorKey);
            Method markerAccessorMethod = ReflectionHelper.method(7307167690076036822L, key);
            Object markerAccessor;
            try {
              markerAccessor = markerAccessorMethod.invoke(directoryEntry, markerAccessorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] markerArgs = ReflectionHelper.args(new ActionMarker(), matchKey);
            Method markerMethod = ReflectionHelper.method(7307237435919808718L, key);
            Object markerMatched;
            try {
              markerMatched = markerMethod.invoke(markerAccessor, markerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // When the accessor also matches an ActionMarker a LicenseException is thrown;
            // otherwise the token's date is read and thrown inside a DateWrapper, so this path
            // never returns normally.
            if (markerExpected.equals(markerMatched)) {
              throw new LicenseException();
            }

            Object[] dateArgs = ReflectionHelper.args(dateKey);
            Method dateMethod = ReflectionHelper.method(7391163203498105376L, key);
            Date date;
            try {
              date = (Date) dateMethod.invoke(ts, dateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new DateWrapper(date, expiryKey);
          }
          // Reached only when ts is neither a ComponentMarker nor a DirectoryEntry.
          result = ts instanceof EntryNode;
        }

        if (currentEnv == null) {
          return result;
        }
        if (!result) {
          return false;
        }

        // The cast cannot fail: the early return above leaves only tokens that are EntryNode
        // instances.
        EntryNode entryNode = (EntryNode) ts;

        // An EntryNode whose validity method returns false makes the filter return false, without
        // an exception.
        Object[] validArgs = ReflectionHelper.args(validKey);
        Method validMethod = ReflectionHelper.method(7304762850066472296L, key);
        try {
          result = (Boolean) validMethod.invoke(entryNode, validArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (currentEnv == null) {
          return result;
        }
        if (!result) {
          return false;
        }

        Object[] aliasArgs = ReflectionHelper.args(aliasKey);
        Method aliasMethod = ReflectionHelper.method(7409640570404623256L, key);
        String alias;
        try {
          alias = (String) aliasMethod.invoke(entryNode, aliasArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The alias read from the entry goes through IdMapper to give a mapped name, which is
        // compared with the expected name below.
        IdMapper mapper = new IdMapper(alias);
        Object[] mapperArgs = ReflectionHelper.args(mapperKey);
        Method mapperMethod = ReflectionHelper.method(7432637736082791353L, key);
        String mappedName;
        try {
          mappedName = (String) mapperMethod.invoke(mapper, mapperArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The environment is non-null at this point, so the branch runs only when mappedName is
        // non-null; a null mapped name goes straight to the ValidationException below.
        if (currentEnv == null || mappedName != null) {
          // The descriptor is fetched here through a method call on this object rather than a
          // field read, then its name is passed with formatKey to a static method that returns the
          // expected name.
          Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
          Method descriptorMethod = ReflectionHelper.method(6953883764135348344L, key);
          Object descriptorValue;
          try {
            descriptorValue = descriptorMethod.invoke(this, descriptorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, nameKeyMid, (byte) nameKeyLow);
          Method nameMethod = ReflectionHelper.method(7297976006844343313L, key);
          Object name;
          try {
            name = nameMethod.invoke(descriptorValue, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionHelper.args(formatKey, name);
          Method formatMethod = ReflectionHelper.method(7392339745191079667L, key);
          String expectedName;
          try {
            expectedName = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = mappedName.equals(expectedName);
          if (currentEnv == null) {
            return result;
          }
          // A match makes the filter return false; a mismatch falls through to the
          // ValidationException.
          if (result) {
            return false;
          }
        }

        throw new ValidationException(decodeString(-108001680 - 4073, -108001680 - 19561, (int) key));
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  @Override
  public ConfigHolder settings(long key) {
    try {
      // Returns the FileEntryStore built by the constructor when the key selects the settings
      // field; any lookup failure is rethrown.
      return (ConfigHolder) ReflectionHelper.field(6044979052081671789L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public int flags(long key) {
    try {
      // The flags field is read as an int, so it is 0 whenever Environment.current() was null at
      // construction.
      return ReflectionHelper.field(6767352899723840025L, key).getInt(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Node2 descr(long key) {
    try {
      // The result is cast to Node2, so a key that selects a field of another type fails with
      // ClassCastException, which is rethrown.
      return (Node2) ReflectionHelper.field(-8569039680971931615L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date startDate(long key) {
    try {
      // The field can hold null when the descriptor had no date and Environment.current() was null
      // at construction.
      return (Date) ReflectionHelper.field(-1016029093377518606L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String decodeString(int id, int seed, int key) {
    // The caller's id and key must combine to an index from 0 to 13, or the array access throws.
    int index = (id ^ key ^ 0xffff9249) & 0xffff;
    // The cache is keyed by index alone, so the seed and key of the first call for an index decide
    // its text for all later calls.
    if (STRING_CACHE[index] == null) {
      char[] chars = STRING_TABLE[index].toCharArray();
      int salt;
      // The salt comes from a 256-entry table chosen by the low byte of the first encoded char.
      switch (chars[0] & 0xff) {
        case 0:
          salt = 102;
          break;
        case 1:
          salt = 133;
          break;
        case 2:
          salt = 232;
          break;
        case 3:
          salt = 131;
          break;
        case 4:
          salt = 115;
          break;
        case 5:
          salt = 255;
          break;
        case 6:
          salt = 4;
          break;
        case 7:
          salt = 153;
          break;
        case 8:
          salt = 217;
          break;
        case 9:
          salt = 150;
          break;
        case 10:
          salt = 111;
          break;
        case 11:
          salt = 197;
          break;
        case 12:
          salt = 132;
          break;
        case 13:
          salt = 16;
          break;
        case 14:
          salt = 35;
          break;
        case 15:
          salt = 246;
          break;
        case 16:
          salt = 13;
          break;
        case 17:
          salt = 93;
          break;
        case 18:
          salt = 75;
          break;
        case 19:
          salt = 118;
          break;
        case 20:
          salt = 239;
          break;
        case 21:
          salt = 65;
          break;
        case 22:
          salt = 103;
          break;
        case 23:
          salt = 143;
          break;
        case 24:
          salt = 36;
          break;
        case 25:
          salt = 82;
          break;
        case 26:
          salt = 12;
          break;
        case 27:
          salt = 174;
          break;
        case 28:
          salt = 237;
          break;
        case 29:
          salt = 249;
          break;
        case 30:
          salt = 181;
          break;
        case 31:
          salt = 212;
          break;
        case 32:
          salt = 198;
          break;
        case 33:
          salt = 41;
          break;
        case 34:
          salt = 121;
          break;
        case 35:
          salt = 0;
          break;
        case 36:
          salt = 61;
          break;
        case 37:
          salt = 31;
          break;
        case 38:
          salt = 98;
          break;
        case 39:
          salt = 9;
          break;
        case 40:
          salt = 100;
          break;
        case 41:
          salt = 68;
          break;
        case 42:
          salt = 137;
          break;
        case 43:
          salt = 148;
          break;
        case 44:
          salt = 175;
          break;
        case 45:
          salt = 11;
          break;
        case 46:
          salt = 113;
          break;
        case 47:
          salt = 92;
          break;
        case 48:
          salt = 14;
          break;
        case 49:
          salt = 87;
          break;
        case 50:
          salt = 192;
          break;
        case 51:
          salt = 223;
          break;
        case 52:
          salt = 253;
          break;
        case 53:
          salt = 50;
          break;
        case 54:
          salt = 24;
          break;
        case 55:
          salt = 195;
          break;
        case 56:
          salt = 120;
          break;
        case 57:
          salt = 180;
          break;
        case 58:
          salt = 18;
          break;
        case 59:
          salt = 190;
          break;
        case 60:
          salt = 42;
          break;
        case 61:
          salt = 149;
          break;
        case 62:
          salt = 114;
          break;
        case 63:
          salt = 188;
          break;
        case 64:
          salt = 40;
          break;
        case 65:
          salt = 122;
          break;
        case 66:
          salt = 116;
          break;
        case 67:
          salt = 21;
          break;
        case 68:
          salt = 91;
          break;
        case 69:
          salt = 123;
          break;
        case 70:
          salt = 164;
          break;
        case 71:
          salt = 214;
          break;
        case 72:
          salt = 108;
          break;
        case 73:
          salt = 134;
          break;
        case 74:
          salt = 26;
          break;
        case 75:
          salt = 96;
          break;
        case 76:
          salt = 226;
          break;
        case 77:
          salt = 19;
          break;
        case 78:
          salt = 152;
          break;
        case 79:
          salt = 28;
          break;
        case 80:
          salt = 218;
          break;
        case 81:
          salt = 211;
          break;
        case 82:
          salt = 7;
          break;
        case 83:
          salt = 171;
          break;
        case 84:
          salt = 80;
          break;
        case 85:
          salt = 170;
          break;
        case 86:
          salt = 157;
          break;
        case 87:
          salt = 178;
          break;
        case 88:
          salt = 228;
          break;
        case 89:
          salt = 97;
          break;
        case 90:
          salt = 47;
          break;
        case 91:
          salt = 139;
          break;
        case 92:
          salt = 245;
          break;
        case 93:
          salt = 135;
          break;
        case 94:
          salt = 238;
          break;
        case 95:
          salt = 6;
          break;
        case 96:
          salt = 165;
          break;
        case 97:
          salt = 241;
          break;
        case 98:
          salt = 86;
          break;
        case 99:
          salt = 252;
          break;
        case 100:
          salt = 94;
          break;
        case 101:
          salt = 15;
          break;
        case 102:
          salt = 247;
          break;
        case 103:
          salt = 112;
          break;
        case 104:
          salt = 145;
          break;
        case 105:
          salt = 81;
          break;
        case 106:
          salt = 234;
          break;
        case 107:
          salt = 219;
          break;
        case 108:
          salt = 209;
          break;
        case 109:
          salt = 84;
          break;
        case 110:
          salt = 205;
          break;
        case 111:
          salt = 224;
          break;
        case 112:
          salt = 173;
          break;
        case 113:
          salt = 138;
          break;
        case 114:
          salt = 25;
          break;
        case 115:
          salt = 207;
          break;
        case 116:
          salt = 172;
          break;
        case 117:
          salt = 242;
          break;
        case 118:
          salt = 23;
          break;
        case 119:
          salt = 46;
          break;
        case 120:
          salt = 106;
          break;
        case 121:
          salt = 254;
          break;
        case 122:
          salt = 62;
          break;
        case 123:
          salt = 29;
          break;
        case 124:
          salt = 167;
          break;
        case 125:
          salt = 216;
          break;
        case 126:
          salt = 56;
          break;
        case 127:
          salt = 125;
          break;
        case 128:
          salt = 250;
          break;
        case 129:
          salt = 117;
          break;
        case 130:
          salt = 90;
          break;
        case 131:
          salt = 185;
          break;
        case 132:
          salt = 104;
          break;
        case 133:
          salt = 44;
          break;
        case 134:
          salt = 119;
          break;
        case 135:
          salt = 64;
          break;
        case 136:
          salt = 57;
          break;
        case 137:
          salt = 39;
          break;
        case 138:
          salt = 83;
          break;
        case 139:
          salt = 204;
          break;
        case 140:
          salt = 140;
          break;
        case 141:
          salt = 73;
          break;
        case 142:
          salt = 88;
          break;
        case 143:
          salt = 48;
          break;
        case 144:
          salt = 220;
          break;
        case 145:
          salt = 248;
          break;
        case 146:
          salt = 55;
          break;
        case 147:
          salt = 37;
          break;
        case 148:
          salt = 196;
          break;
        case 149:
          salt = 38;
          break;
        case 150:
          salt = 158;
          break;
        case 151:
          salt = 71;
          break;
        case 152:
          salt = 76;
          break;
        case 153:
          salt = 124;
          break;
        case 154:
          salt = 210;
          break;
        case 155:
          salt = 30;
          break;
        case 156:
          salt = 225;
          break;
        case 157:
          salt = 235;
          break;
        case 158:
          salt = 199;
          break;
        case 159:
          salt = 251;
          break;
        case 160:
          salt = 107;
          break;
        case 161:
          salt = 187;
          break;
        case 162:
          salt = 59;
          break;
        case 163:
          salt = 201;
          break;
        case 164:
          salt = 142;
          break;
        case 165:
          salt = 208;
          break;
        case 166:
          salt = 184;
          break;
        case 167:
          salt = 182;
          break;
        case 168:
          salt = 233;
          break;
        case 169:
          salt = 231;
          break;
        case 170:
          salt = 215;
          break;
        case 171:
          salt = 161;
          break;
        case 172:
          salt = 110;
          break;
        case 173:
          salt = 85;
          break;
        case 174:
          salt = 10;
          break;
        case 175:
          salt = 159;
          break;
        case 176:
          salt = 60;
          break;
        case 177:
          salt = 127;
          break;
        case 178:
          salt = 194;
          break;
        case 179:
          salt = 160;
          break;
        case 180:
          salt = 105;
          break;
        case 181:
          salt = 89;
          break;
        case 182:
          salt = 162;
          break;
        case 183:
          salt = 5;
          break;
        case 184:
          salt = 129;
          break;
        case 185:
          salt = 99;
          break;
        case 186:
          salt = 136;
          break;
        case 187:
          salt = 72;
          break;
        case 188:
          salt = 54;
          break;
        case 189:
          salt = 230;
          break;
        case 190:
          salt = 45;
          break;
        case 191:
          salt = 227;
          break;
        case 192:
          salt = 63;
          break;
        case 193:
          salt = 130;
          break;
        case 194:
          salt = 22;
          break;
        case 195:
          salt = 176;
          break;
        case 196:
          salt = 163;
          break;
        case 197:
          salt = 58;
          break;
        case 198:
          salt = 186;
          break;
        case 199:
          salt = 166;
          break;
        case 200:
          salt = 2;
          break;
        case 201:
          salt = 151;
          break;
        case 202:
          salt = 221;
          break;
        case 203:
          salt = 206;
          break;
        case 204:
          salt = 95;
          break;
        case 205:
          salt = 189;
          break;
        case 206:
          salt = 236;
          break;
        case 207:
          salt = 154;
          break;
        case 208:
          salt = 244;
          break;
        case 209:
          salt = 193;
          break;
        case 210:
          salt = 17;
          break;
        case 211:
          salt = 70;
          break;
        case 212:
          salt = 66;
          break;
        case 213:
          salt = 203;
          break;
        case 214:
          salt = 79;
          break;
        case 215:
          salt = 147;
          break;
        case 216:
          salt = 168;
          break;
        case 217:
          salt = 222;
          break;
        case 218:
          salt = 67;
          break;
        case 219:
          salt = 69;
          break;
        case 220:
          salt = 128;
          break;
        case 221:
          salt = 200;
          break;
        case 222:
          salt = 1;
          break;
        case 223:
          salt = 141;
          break;
        case 224:
          salt = 20;
          break;
        case 225:
          salt = 78;
          break;
        case 226:
          salt = 53;
          break;
        case 227:
          salt = 146;
          break;
        case 228:
          salt = 32;
          break;
        case 229:
          salt = 156;
          break;
        case 230:
          salt = 213;
          break;
        case 231:
          salt = 49;
          break;
        case 232:
          salt = 34;
          break;
        case 233:
          salt = 155;
          break;
        case 234:
          salt = 51;
          break;
        case 235:
          salt = 240;
          break;
        case 236:
          salt = 144;
          break;
        case 237:
          salt = 33;
          break;
        case 238:
          salt = 77;
          break;
        case 239:
          salt = 191;
          break;
        case 240:
          salt = 177;
          break;
        case 241:
          salt = 3;
          break;
        case 242:
          salt = 183;
          break;
        case 243:
          salt = 179;
          break;
        case 244:
          salt = 27;
          break;
        case 245:
          salt = 126;
          break;
        case 246:
          salt = 52;
          break;
        case 247:
          salt = 101;
          break;
        case 248:
          salt = 243;
          break;
        case 249:
          salt = 169;
          break;
        case 250:
          salt = 8;
          break;
        case 251:
          salt = 43;
          break;
        case 252:
          salt = 109;
          break;
        case 253:
          salt = 202;
          break;
        case 254:
          salt = 74;
          break;
        default:
          salt = 229;
          break;
      }
      // Trace for the starting keys: mixed 0x1234 with salt 0x40 gives an even key of 0x34 - 0x40
      // = -12, wrapped to 244, and an odd key of 0x12 - 0x40 = -46, wrapped to 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - salt;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed back from the decoded chars.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The shift pair rotates the 8-bit key right by 3 before XOR with the decoded char, and
          // the mask keeps 8 bits; 244 (11110100) rotates to 158 (10011110).
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned, so every caller gets the same instance for a given index.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates as is; the
    // RuntimeException return type lets callers write throw rethrow(...), and the method never
    // actually returns.
    throw (T) thrown;
  }
}
