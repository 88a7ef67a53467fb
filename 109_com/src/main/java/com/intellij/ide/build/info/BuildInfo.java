/*
 * Builds the license-related settings for a product and checks license entries against that
 * product. The constructor reads values off a ProductInfo through methods that ReflectionHelper
 * resolves from numeric ids and a nonce. From them it builds an ErrorSource, resolves and formats
 * a date, and records an expiry flag, a vendor flag and a priority, then creates an AssetLoader
 * store for a file under baseDir. Most ConnectionSettings accessors read that state back with
 * ReflectionHelper.field, keyed by the caller's arguments. createFilter returns a Filter that
 * sorts entries by kind (CheckedEntry, ConditionalEntry, RecordData) and signals rejection with
 * LicenseException subtypes. Strings come from a table unpacked in the static initializer and
 * decoded lazily by decryptString, and caught throwables are rethrown undeclared through
 * sneakyThrow.
 */
package com.intellij.ide.build.info;

import com.intellij.ide.build.ConnectionSettings;
import com.intellij.ide.build.ErrorSource;
import com.intellij.ide.build.Filter;
import com.intellij.ide.licensing.AssetLoader;
import com.intellij.ide.build.licensing.CheckedEntry;
import com.intellij.ide.build.licensing.ConditionalEntry;
import com.intellij.ide.build.licensing.DateException;
import com.intellij.ide.build.licensing.DefaultCondition;
import com.intellij.ide.build.licensing.KeyInfo;
import com.intellij.ide.build.licensing.LicenseException;
import com.intellij.ide.licensing.LicenseRecord;
import com.intellij.ide.build.licensing.MismatchException;
import com.intellij.ide.build.licensing.RecordData;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.build.licensing.RejectedException;
import com.intellij.ide.licensing.Store;
import com.intellij.ide.licensing.StringHolder;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.license.model.Node2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuildInfo implements ConnectionSettings {
  /**
   * Holds the ErrorSource that the constructor's static factory builds from the two values read
   * first from the product info.
   */
  private final ErrorSource array;
  /**
   * The date read from the product info; when flow state exists and that date is null, the
   * construction time is stored instead.
   */
  private final Date apiUrl;
  /**
   * Priority value: 0 when no flow state exists, otherwise the product info's value, or the
   * fallback lookup's result when that value is 0.
   */
  private final int encoded;
  /**
   * AssetLoader store created as the last step of construction, after every value it receives has
   * been set.
   */
  private final Store date;
  /**
   * The product info's own date formatted with a pattern from the string table in Locale.US, or an
   * empty string when that date is null.
   */
  private final String skipList;
  /**
   * Boolean read from the product info; the cast unboxes it, so a null return fails the
   * constructor.
   */
  private final boolean expired;
  /**
   * Result of PluginManagerCore's vendor check applied to the vendor string read from the product
   * info.
   */
  private final boolean daysRemaining;
  /**
   * Raw entries filled by the static initializer; decryptString reads them by slot and never
   * changes them.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded cache parallel to encodedStrings, same length 14; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; each entry is decoded further on demand by decryptString.
  static {
    // Fourteen slots, matching decodedStrings; every slot that decryptString computes must fall in
    // 0 to 13.
    String[] strings = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Each chunk is preceded by a character that gives its length; the first chunk's length is
    // given here because nothing precedes it.
    char chunkLength = '\b';
    int position = -1;
    int xorKey = 58;
    boolean lastTable = false;
    while (true) {
      // Incrementing first steps over the length character, so the substring starts at the chunk's
      // first data character.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters and is combined with the current table's xorKey,
        // so the same raw character decodes differently at different positions.
        switch (index % 7) {
          case 0:
            mask = 100;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 123;
            break;
          case 4:
            mask = 17;
            break;
          case 5:
            mask = 43;
            break;
          default:
            mask = 121;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets repeated values share one String instance; entries are stored in the order
      // the chunks appear, first table first.
      strings[count++] = new String(chars).intern();
      // Advances past the chunk just read; if data remains, the next character is the following
      // chunk's length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // After the second table is exhausted the loop ends; the first time through, the state below
      // is reset to read the second table with its own length and key.
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 12;
      lastTable = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[14];
  }

  /**
   * Each reflective call gets its own key, made by XORing the nonce with a fixed constant, and the
   * nonce also selects which method or field an id resolves to. Null productInfo or baseDir is
   * rejected before any reflective call, and every throwable, including a reflected method's own
   * exception, leaves the constructor unchanged through sneakyThrow.
   */
  public BuildInfo(@NotNull long nonce, @NotNull @Nullable ProductInfo productInfo, @Nullable @NotNull String directoryPath, @NotNull File baseDir) {
    try {
      long firstPartKey = nonce ^ 0x5265fe2820bcL;
      long secondPartKey = nonce ^ 0xe3ed58237c4L;
      long productKey = nonce ^ 0x27b15fa950d2L;
      long dateKey = nonce ^ 0x3ce19c1cb83eL;
      // Splits the 64-bit key into two ints for calls that take two int keys; for
      // 0x0000123456789ABC the high half is 0x1234 and the low half is 0x56789ABC.
      int dateKeyHigh = (int) (dateKey >>> 32);
      // Shifting left then unsigned right by 32 clears the high word, leaving only the low 32
      // bits.
      int dateKeyLow = (int) (dateKey << 32 >>> 32);
      long expiredKey = nonce ^ 0x2181834506ceL;
      long vendorKey = nonce ^ 0x1717486b3b3dL;
      long priorityKey = nonce ^ 0x12ea69035217L;
      long fallbackKey = nonce ^ 0x6fc84684382fL;
      long codeKey = nonce ^ 0x43f6918f7182L;
      long storeKey = nonce ^ 0x774e4a69c603L;
      int storeKeyHigh = (int) (storeKey >>> 32);
      int storeKeyLow = (int) (storeKey << 32 >>> 32);
      // Read once here; whether it is null selects between branches for the date and the priority
      // below.
      String[] state = FlowState.current();
      if (productInfo == null) {
        // failWithMessage throws (index 0 is the first argument), so construction stops before any
        // value is read from a null productInfo.
        failWithMessage(0);
      }
      if (baseDir == null) {
        // Index 1 marks the fourth argument; like index 0 it ends in an IllegalArgumentException.
        failWithMessage(1);
      }
      // Each reflective step follows one pattern: build the argument array with its key, resolve
      // the method from an id and the nonce, then invoke it.
      Object[] firstPartArgs = ReflectionHelper.args(firstPartKey);
      Method firstPartGetter = ReflectionHelper.method(-8627911416879267287L, nonce);
      Object firstPart;
      try {
        firstPart = firstPartGetter.invoke(productInfo, firstPartArgs);
      }
      catch (InvocationTargetException ex) {
        // Unwrapping InvocationTargetException lets the called method's own exception propagate
        // instead of the reflection wrapper.
        throw ex.getTargetException();
      }
      Object[] secondPartArgs = ReflectionHelper.args(secondPartKey);
      Method secondPartGetter = ReflectionHelper.method(-8233517974556876302L, nonce);
      Object secondPart;
      try {
        secondPart = secondPartGetter.invoke(productInfo, secondPartArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(productKey, firstPart, secondPart);
      Method productFactory = ReflectionHelper.method(-8475811818835854306L, nonce);
      ErrorSource product;
      try {
        // The null receiver means a static factory; it combines the two values just read into the
        // ErrorSource stored below.
        product = (ErrorSource) productFactory.invoke(null, productArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.array = product;
      // This getter takes the key as two int halves rather than a long.
      Object[] dateArgs = ReflectionHelper.args(dateKeyHigh, dateKeyLow);
      Method dateGetter = ReflectionHelper.method(-8233875108522130332L, nonce);
      Date date;
      try {
        date = (Date) dateGetter.invoke(productInfo, dateArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Date effectiveDate;
      resolveDate: {
        try {
          effectiveDate = date;
          // Without flow state the raw date is kept, even when it is null.
          if (state == null) {
            break resolveDate;
          }
        }
        catch (Throwable ex) {
          throw unwrap(ex);
        }
        // With flow state a null date becomes the current time; for example, a product info with
        // no date gives the moment of construction.
        effectiveDate = effectiveDate != null ? date : new Date();
      }
      String formattedDate;
      try {
        this.apiUrl = effectiveDate;
        // Formats the original date, not effectiveDate, so a null date gives an empty string even
        // when apiUrl holds the current time; Locale.US keeps the output the same on any default
        // locale.
        formattedDate = date != null ? new SimpleDateFormat(decryptString(266072100 - (char) -17796, 266072100 - (char) -10368, (int) nonce), Locale.US).format(date) : "";
      }
      catch (Throwable ex) {
        throw unwrap(ex);
      }
      this.skipList = formattedDate;
      Object[] expiredArgs = ReflectionHelper.args(expiredKey);
      Method expiredGetter = ReflectionHelper.method(-8626846191257696539L, nonce);
      boolean expiredValue;
      try {
        // Unboxing a null return throws NullPointerException, which the outer catch rethrows
        // unchanged.
        expiredValue = (Boolean) expiredGetter.invoke(productInfo, expiredArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.expired = expiredValue;
      Object[] vendorArgs = ReflectionHelper.args(vendorKey);
      Method vendorGetter = ReflectionHelper.method(-8235673137553780701L, nonce);
      String vendor;
      try {
        vendor = (String) vendorGetter.invoke(productInfo, vendorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.daysRemaining = PluginManagerCore.isDevelopedByJetBrains(vendor);
      Object[] priorityArgs = ReflectionHelper.args(priorityKey);
      Method priorityGetter = ReflectionHelper.method(-8233917973925811544L, nonce);
      int priority;
      try {
        // Same unboxing rule as the expired flag: a null Integer fails construction.
        priority = (Integer) priorityGetter.invoke(productInfo, priorityArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      storePriority: {
        checkPriority: {
          try {
            // No flow state forces priority 0 and skips the fallback lookup entirely.
            if (state == null) {
              this.encoded = 0;
              break storePriority;
            }
            // A non-zero priority from the product info is used as is.
            if (priority != 0) {
              break checkPriority;
            }
          }
          catch (Throwable ex) {
            throw unwrap(ex);
          }
          try {
            // For priority 0, a static method receives a field of this object and the fallback
            // key; the field must already hold its value at this point.
            Object[] fallbackArgs = ReflectionHelper.args(ReflectionHelper.field(-8233730563391371128L, nonce).get(this), fallbackKey);
            Method fallbackGetter = ReflectionHelper.method(-8366179152279758211L, nonce);
            try {
              priority = (Integer) fallbackGetter.invoke(null, fallbackArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Throwable ex) {
            // a failed fallback lookup keeps the value read from the product info
          }
        }
        this.encoded = priority;
      }
      // Reads the field with the id that is cast to ErrorSource when the store is built, then asks
      // that object for a code string.
      Object storedProduct = ReflectionHelper.field(-8233674513488818263L, nonce).get(this);
      Object[] codeArgs = ReflectionHelper.args(codeKey);
      Method codeGetter = ReflectionHelper.method(-8612292903544394428L, nonce);
      String code;
      try {
        code = (String) codeGetter.invoke(storedProduct, codeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The file name is a table prefix, the product code and a table suffix, resolved under
      // baseDir; a code "AB" gives baseDir/prefix + "AB" + suffix as an absolute path.
      String filePath = new File(baseDir, decryptString(266072100 - (char) -17797, 266072100 - (char) -31577, (int) nonce) + code + decryptString(266072100 - (char) -17798, 266072100 - 31750, (int) nonce)).getAbsolutePath();
      // The loader receives the ErrorSource field, the two store key halves, the same Date field
      // twice, the directory path and the file path twice.
      this.date = new AssetLoader((ErrorSource) ReflectionHelper.field(-8233674513488818263L, nonce).get(this), storeKeyHigh, (Date) ReflectionHelper.field(-8233730563391371128L, nonce).get(this), storeKeyLow, (Date) ReflectionHelper.field(-8233730563391371128L, nonce).get(this), directoryPath, filePath, filePath);
    }
    catch (Throwable thrown) {
      // Checked exceptions, such as unwrapped target exceptions, escape here even though the
      // constructor declares none.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isFlagSet(int bitmask, int subtype) {
    try {
      // Packs bitmask into the high word and subtype into the low word; bitmask 1 and subtype -1
      // give 0x00000001FFFFFFFF, the mask on subtype keeping its sign bits from overwriting the
      // high word.
      return ReflectionHelper.field(-3359355568127757808L, (long) bitmask << 32 | (long) subtype << 32 >>> 32).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isActive(long type) {
    try {
      // Reads a boolean field selected by a fixed id and the caller's type value; a value that
      // resolves to no boolean field fails through sneakyThrow.
      return ReflectionHelper.field(-7245429194928271009L, type).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Node2 createEntry(String string, long nonce) {
    long codeKey = nonce ^ 0x6fad55d68746L;
    long entryKey = nonce ^ 0x3a58cd671ac7L;
    // The two key halves go to LicenseRecord as separate int arguments.
    int entryKeyHigh = (int) (entryKey >>> 32);
    int entryKeyLow = (int) (entryKey << 32 >>> 32);
    try {
      Object product = ReflectionHelper.field(8896914925563558253L, nonce).get(this);
      Object[] codeArgs = ReflectionHelper.args(codeKey);
      Method codeGetter = ReflectionHelper.method(9132967305318734720L, nonce);
      String code;
      try {
        // The code comes from the object stored in the field read just above, not from a new
        // lookup on the product info.
        code = (String) codeGetter.invoke(product, codeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The same Date field is read twice and passed in both date positions.
      return new LicenseRecord(string, entryKeyHigh, code, (Date) ReflectionHelper.field(8899049051284979276L, nonce).get(this), (Date) ReflectionHelper.field(8899049051284979276L, nonce).get(this), entryKeyLow);
    }
    catch (Throwable ex) {
      return null;
    }
  }

  @Override
  public RecordData createRecord(String string, long nonce, String string2, String type, int code, long nonce2, String name, String data, String string3) {
    // Only the last value is changed: nonce2 is XORed with a constant, while nonce passes through
    // unaltered; note that name and data come before string3 here, matching the RecordData
    // constructor's order.
    return new RecordData(string, nonce, string2, type, code, name, data, string3, nonce2 ^ 0x97342fad846L);
  }

  @Override
  public Filter createFilter() {
    // Every key below comes from one fixed constant, so a call's keys do not depend on the entry.
    // Without flow state the filter just reports whether the entry is a CheckedEntry. Otherwise a
    // CheckedEntry is accepted only when its flag is false, a ConditionalEntry ends in true or an
    // exception, a RecordData is checked for validity and then against a value derived from the
    // product code, and any other entry gives false.
    return entry -> {
      try {
        long key = 48695396076871L;
        long flagKey = key ^ 0x5479134c36caL;
        long conditionsKey = key ^ 0x3a254c6e3765L;
        long codeKey = key ^ 0x953a662f532L;
        long matchKey = key ^ 0x2692ff0eefdcL;
        long dateKey = key ^ 0x697e54bb526fL;
        long errorKey = key ^ 0x1473e41b8f2fL;
        long validKey = key ^ 0x5dfe4efe76e1L;
        long valueKey = key ^ 0x4a744cdfef93L;
        long parsedKey = key ^ 0x460422c0fec5L;
        long productKey = key ^ 0x258d62a3e2a7L;
        int productKeyHigh = (int) (productKey >>> 32);
        int productKeyLow = (int) (productKey << 32 >>> 32);
        long expectedKey = key ^ 0xcfea154f9f3L;
        String[] state = FlowState.current();
        boolean result;
        checkOther: {
          checkConditional: {
            LicenseException failure;
            LicenseException rethrown;
            checkedFailed: {
              LicenseException caught;
              checkedCaught: {
                try {
                  if (false) {
                    throw (LicenseException) null;
                  }
                  result = entry instanceof CheckedEntry;
                  // Without flow state this breaks straight to checkOther, and the state checks
                  // after it route the CheckedEntry test result to the final return.
                  if (state == null) {
                    break checkOther;
                  }
                  if (!result) {
                    break checkConditional;
                  }
                }
                catch (LicenseException ex) {
                  try {
                    throw unwrap(ex);
                  }
                  catch (LicenseException ex2) {
                    caught = ex2;
                    break checkedCaught;
                  }
                }
                try {
                  boolean flag;
                  try {
                    Object[] flagArgs = ReflectionHelper.args(flagKey);
                    Method flagGetter = ReflectionHelper.method(934335412660501050L, key);
                    try {
                      // The same flag getter id is used for conditional entries below.
                      flag = (Boolean) flagGetter.invoke(entry, flagArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (state == null) {
                      return flag;
                    }
                  }
                  catch (LicenseException ex) {
                    caught = ex;
                    break checkedCaught;
                  }
                  // A false flag accepts the entry; a true flag falls through to
                  // RejectedException.
                  if (!flag) {
                    flag = true;
                    return flag;
                  }
                }
                catch (LicenseException ex) {
                  failure = ex;
                  break checkedFailed;
                }
                try {
                  // RejectedException is thrown inside a try only to pass through unwrap, which
                  // returns it unchanged, so the caller still receives the RejectedException.
                  throw new RejectedException();
                }
                catch (LicenseException ex) {
                  rethrown = ex;
                  throw unwrap(rethrown);
                }
              }
              try {
                throw unwrap(caught);
              }
              catch (LicenseException ex) {
                failure = ex;
              }
            }
            try {
              throw unwrap(failure);
            }
            catch (LicenseException ex) {
              rethrown = ex;
            }
            throw unwrap(rethrown);
          }
          // Reached only when the entry is not a CheckedEntry and flow state exists.
          result = entry instanceof ConditionalEntry;
        }
        checkRecord: {
          checkConditionalDone: {
            try {
              if (false) {
                throw (LicenseException) null;
              }
              if (state == null) {
                break checkRecord;
              }
              if (!result) {
                break checkConditionalDone;
              }
            }
            catch (LicenseException ex) {
              throw unwrap(ex);
            }
            ConditionalEntry conditional = (ConditionalEntry) entry;
            boolean matched;
            afterMatch: {
              readFlag: {
                LicenseException matchFailure;
                try {
                  Boolean expected = Boolean.TRUE;
                  Object[] conditionsArgs = ReflectionHelper.args(conditionsKey);
                  Method conditionsGetter = ReflectionHelper.method(929232347054172463L, key);
                  Object conditions;
                  try {
                    // Fetches the entry's conditions object, which both match calls below query.
                    conditions = conditionsGetter.invoke(conditional, conditionsArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object product = ReflectionHelper.field(651990614071724825L, key).get(this);
                  Object[] codeArgs = ReflectionHelper.args(codeKey);
                  Method codeGetter = ReflectionHelper.method(921750966631655924L, key);
                  String code;
                  try {
                    code = (String) codeGetter.invoke(product, codeArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // The product code is wrapped in a StringHolder and matched against the entry's
                  // conditions; only a result equal to Boolean.TRUE counts, so null or any other
                  // object is a mismatch.
                  Object[] matchArgs = ReflectionHelper.args(new StringHolder(code), matchKey);
                  Method matcher = ReflectionHelper.method(929331878111779709L, key);
                  Object matchResult;
                  try {
                    matchResult = matcher.invoke(conditions, matchArgs);
                  }
                  catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  matched = expected.equals(matchResult);
                  if (state == null) {
                    break afterMatch;
                  }
                  // A match goes on to read the entry's flag; no match falls to the
                  // MismatchException below.
                  if (matched) {
                    break readFlag;
                  }
                }
                catch (LicenseException ex) {
                  try {
                    throw unwrap(ex);
                  }
                  catch (LicenseException ex2) {
                    matchFailure = ex2;
                    throw unwrap(matchFailure);
                  }
                }
                try {
                  // The message comes from the string table; the exception propagates to the
                  // filter's caller.
                  throw new MismatchException(decryptString(943048650 + (char) -5807, 943179720 - (char) -12995, (int) key));
                }
                catch (LicenseException ex) {
                  matchFailure = ex;
                }
                throw unwrap(matchFailure);
              }
              Object[] flagArgs = ReflectionHelper.args(flagKey);
              Method flagGetter = ReflectionHelper.method(934335412660501050L, key);
              try {
                // For a matched conditional entry the flag getter's result replaces the match
                // result.
                matched = (Boolean) flagGetter.invoke(entry, flagArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            LicenseException failure;
            LicenseException rethrown;
            checkDefault: {
              try {
                if (false) {
                  throw (LicenseException) null;
                }
                if (state == null) {
                  return matched;
                }
                // A false flag accepts the entry at once.
                if (!matched) {
                  matched = true;
                  return matched;
                }
              }
              catch (LicenseException ex) {
                try {
                  throw unwrap(ex);
                }
                catch (LicenseException ex2) {
                  failure = ex2;
                  break checkDefault;
                }
              }
              notDefault: {
                try {
                  try {
                    Boolean expected = Boolean.TRUE;
                    Object[] conditionsArgs = ReflectionHelper.args(conditionsKey);
                    Method conditionsGetter = ReflectionHelper.method(929232347054172463L, key);
                    Object conditions;
                    try {
                      conditions = conditionsGetter.invoke(conditional, conditionsArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    // With the flag set, the conditions are matched again against a
                    // DefaultCondition.
                    Object[] matchArgs = ReflectionHelper.args(new DefaultCondition(), matchKey);
                    Method matcher = ReflectionHelper.method(929331878111779709L, key);
                    Object matchResult;
                    try {
                      matchResult = matcher.invoke(conditions, matchArgs);
                    }
                    catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    // A true match here leads to RejectedException; any other result goes on to
                    // read the entry's date.
                    if (!expected.equals(matchResult)) {
                      break notDefault;
                    }
                  }
                  catch (LicenseException ex) {
                    failure = ex;
                    break checkDefault;
                  }
                  throw new RejectedException();
                }
                catch (LicenseException ex) {
                  rethrown = ex;
                  throw unwrap(rethrown);
                }
              }
              Object[] dateArgs = ReflectionHelper.args(dateKey);
              Method dateGetter = ReflectionHelper.method(1089823939320554366L, key);
              Date date;
              try {
                date = (Date) dateGetter.invoke(entry, dateArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // The entry's date and the error key are carried in a DateException, so a set flag
              // without a default match never returns normally.
              throw new DateException(errorKey, date);
            }
            try {
              throw unwrap(failure);
            }
            catch (LicenseException ex) {
              rethrown = ex;
            }
            throw unwrap(rethrown);
          }
          // Reached only for entries that are neither checked nor conditional.
          result = entry instanceof RecordData;
        }
        try {
          if (false) {
            throw (LicenseException) null;
          }
          if (state == null) {
            return result;
          }
          // Anything that is not a RecordData is refused with false rather than an exception.
          if (!result) {
            result = false;
            return result;
          }
        }
        catch (LicenseException ex) {
          throw unwrap(ex);
        }
        RecordData record = (RecordData) entry;
        try {
          Object[] validArgs = ReflectionHelper.args(validKey);
          Method validGetter = ReflectionHelper.method(923942487968727426L, key);
          try {
            // An invalid record gives false before its value is parsed.
            result = (Boolean) validGetter.invoke(record, validArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (state == null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        }
        catch (LicenseException ex) {
          throw unwrap(ex);
        }
        Object[] valueArgs = ReflectionHelper.args(valueKey);
        Method valueGetter = ReflectionHelper.method(1106058585811066685L, key);
        String value;
        try {
          value = (String) valueGetter.invoke(record, valueArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The record's string value is parsed into a KeyInfo, whose getter supplies the value
        // compared below.
        KeyInfo parsed = new KeyInfo(value);
        Object[] parsedArgs = ReflectionHelper.args(parsedKey);
        Method parsedGetter = ReflectionHelper.method(1057096707881105917L, key);
        String parsedValue;
        try {
          parsedValue = (String) parsedGetter.invoke(parsed, parsedArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        LicenseException mismatch;
        compareValue: {
          String actual;
          try {
            if (false) {
              throw (LicenseException) null;
            }
            actual = parsedValue;
            if (state != null) {
              // A null parsed value skips the comparison and ends in MismatchException.
              if (actual == null) {
                break compareValue;
              }
              actual = parsedValue;
            }
          }
          catch (LicenseException ex) {
            throw unwrap(ex);
          }
          try {
            Object[] productArgs = ReflectionHelper.args(productKeyHigh, productKeyLow);
            Method productGetter = ReflectionHelper.method(652062824973632692L, key);
            Object product;
            try {
              // The product object comes from a method of this instance, called with the two
              // product key halves.
              product = productGetter.invoke(this, productArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] codeArgs = ReflectionHelper.args(codeKey);
            Method codeGetter = ReflectionHelper.method(921750966631655924L, key);
            Object code;
            try {
              code = codeGetter.invoke(product, codeArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] expectedArgs = ReflectionHelper.args(code, expectedKey);
            Method expectedGetter = ReflectionHelper.method(1088284225677326617L, key);
            String expectedValue;
            try {
              // A static method turns the product code into the expected value for the comparison.
              expectedValue = (String) expectedGetter.invoke(null, expectedArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            result = actual.equals(expectedValue);
            if (state == null) {
              return result;
            }
            // An equal value gives false; an unequal one leaves this block and reaches the
            // MismatchException below.
            if (result) {
              result = false;
              return result;
            }
          }
          catch (LicenseException ex) {
            try {
              throw unwrap(ex);
            }
            catch (LicenseException ex2) {
              mismatch = ex2;
              throw unwrap(mismatch);
            }
          }
        }
        try {
          // Shared end for a null parsed value or a failed comparison; its message is another
          // table entry.
          throw new MismatchException(decryptString(943048650 + (char) -5806, 943179720 - (char) -1808, (int) key));
        }
        catch (LicenseException ex) {
          mismatch = ex;
        }
        throw unwrap(mismatch);
      }
      catch (Throwable thrown) {
        // Exceptions from the filter, LicenseException subtypes included, leave the lambda
        // unchanged through sneakyThrow.
        throw sneakyThrow(thrown);
      }
    };
  }

  @Override
  public Store getSettings(long type) {
    try {
      // A field selected by id and type is cast to Store; a field of another type fails with
      // ClassCastException through sneakyThrow.
      return (Store) ReflectionHelper.field(3849898554624058195L, type).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int getPriority(long type) {
    try {
      // getInt fails on a field that is not an int or cannot be widened to one.
      return ReflectionHelper.field(5370979839251659186L, type).getInt(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ErrorSource getCache(int bitmask, int subtype) {
    try {
      // Same packing as isFlagSet: bitmask in the high word, subtype masked into the low word.
      long tag = (long) bitmask << 32 | (long) subtype << 32 >>> 32;
      try {
        ErrorSource product = (ErrorSource) ReflectionHelper.field(-1464950194855368258L, tag).get(this);
        // On a null field a static method is called with 2, the same number failWithMessage uses
        // for a null return value.
        if (product == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method reporter = ReflectionHelper.method(-1464533991657167132L, tag);
          try {
            reporter.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return product;
      }
      catch (IllegalArgumentException ex) {
        // IllegalArgumentException, for example from Field.get on a wrong receiver, is rethrown as
        // is.
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date getDate(int bitmask, int subtype) {
    try {
      long code = (long) bitmask << 32 | (long) subtype << 32 >>> 32;
      try {
        Date date = (Date) ReflectionHelper.field(-5576156386274445394L, code).get(this);
        // Same null handling as getCache, with 3, the other null-return index in failWithMessage.
        if (date == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method reporter = ReflectionHelper.method(-5576041474353102891L, code);
          try {
            reporter.invoke(null, reportArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return date;
      }
      catch (IllegalArgumentException ex) {
        throw unwrap(ex);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds and throws the failure for a null argument (0, 1) or a null return value (2, 3).
  private static void failWithMessage(int index) {
    // With flow state, indexes 2 and 3 use one format with two arguments, any other index uses
    // another format with three, and the exception is IllegalStateException for 2 and 3 and
    // IllegalArgumentException otherwise. The throw below is caught by the method's own catch and
    // passed on unchanged by sneakyThrow.
    try {
      long key = 45826499265443L;
      String[] state = FlowState.current();
      String format;
      chooseFormat: {
        try {
          // Indexes 2 and 3 break out of the switch to take the second format after the block; any
          // other index takes the first.
          switch (index) {
            case 2:
            case 3:
              break;
            default:
              format = decryptString(801755190 + (char) -20541, 801755190 + 14680, (int) key);
              break chooseFormat;
          }
        }
        catch (IllegalArgumentException ex) {
          throw unwrap(ex);
        }
        format = decryptString(801755190 + (char) -20540, -801755190 - 12551, (int) key);
      }
      int argCount;
      chooseCount: {
        IllegalArgumentException failure;
        try {
          argCount = index;
          if (state == null) {
            break chooseCount;
          }
          // Two format arguments for the null-return cases, three for the argument cases.
          switch (argCount) {
            case 2:
            case 3:
              argCount = 2;
              break chooseCount;
            default:
              break;
          }
        }
        catch (IllegalArgumentException ex) {
          try {
            throw unwrap(ex);
          }
          catch (IllegalArgumentException ex2) {
            failure = ex2;
            throw unwrap(failure);
          }
        }
        try {
          argCount = 3;
          break chooseCount;
        }
        catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw unwrap(failure);
      }
      Object[] formatArgs;
      firstArg: {
        IllegalArgumentException outerFailure;
        firstArgForReturn: {
          IllegalArgumentException middleFailure;
          firstArgFailure: {
            firstArgForFile: {
              IllegalArgumentException innerFailure;
              firstArgCaught: {
                try {
                  formatArgs = new Object[argCount];
                  if (state == null) {
                    break firstArg;
                  }
                  // The first argument depends on the exact index: 0 and 1 each get their own
                  // string, while 2 and 3 share one.
                  switch (index) {
                    case 1:
                      break firstArgForFile;
                    case 2:
                    case 3:
                      break firstArgForReturn;
                    default:
                      break;
                  }
                }
                catch (IllegalArgumentException ex) {
                  try {
                    throw unwrap(ex);
                  }
                  catch (IllegalArgumentException ex2) {
                    innerFailure = ex2;
                    break firstArgCaught;
                  }
                }
                try {
                  try {
                    // Taken for index 0 and for any index outside 1 to 3.
                    formatArgs[0] = decryptString(801755190 + (char) -20539, -801755190 - 21956, (int) key);
                    if (state == null) {
                      break firstArgForFile;
                    }
                    break firstArg;
                  }
                  catch (IllegalArgumentException ex) {
                    innerFailure = ex;
                  }
                }
                catch (IllegalArgumentException ex) {
                  middleFailure = ex;
                  break firstArgFailure;
                }
              }
              try {
                throw unwrap(innerFailure);
              }
              catch (IllegalArgumentException ex) {
                middleFailure = ex;
                break firstArgFailure;
              }
            }
            try {
              try {
                // Taken for index 1.
                formatArgs[0] = decryptString(801755190 + (char) -20546, 801755190 + 21147, (int) key);
                if (state == null) {
                  break firstArgForReturn;
                }
                break firstArg;
              }
              catch (IllegalArgumentException ex) {
                middleFailure = ex;
              }
            }
            catch (IllegalArgumentException ex) {
              outerFailure = ex;
              throw unwrap(outerFailure);
            }
          }
          try {
            throw unwrap(middleFailure);
          }
          catch (IllegalArgumentException ex) {
            outerFailure = ex;
            throw unwrap(outerFailure);
          }
        }
        try {
          // Shared first argument for indexes 2 and 3.
          formatArgs[0] = decryptString(801755190 + (char) -20545, -801755190 - 13945, (int) key);
          break firstArg;
        }
        catch (IllegalArgumentException ex) {
          outerFailure = ex;
        }
        throw unwrap(outerFailure);
      }
      secondArg: {
        IllegalArgumentException outerFailure;
        secondArgForDate: {
          IllegalArgumentException middleFailure;
          secondArgFailure: {
            try {
              // The second argument is shared by 0 and 1, while 2 and 3 each get their own.
              switch (index) {
                case 2:
                  break;
                case 3:
                  break secondArgForDate;
                default:
                  formatArgs[1] = decryptString(801755190 + (char) -20544, 801755190 + (char) -21861, (int) key);
                  if (state == null) {
                    break;
                  }
                  break secondArg;
              }
            }
            catch (IllegalArgumentException ex) {
              try {
                throw unwrap(ex);
              }
              catch (IllegalArgumentException ex2) {
                middleFailure = ex2;
                break secondArgFailure;
              }
            }
            try {
              try {
                // Taken for index 2.
                formatArgs[1] = decryptString(801755190 + (char) -20543, -801755190 - 14588, (int) key);
                if (state == null) {
                  break secondArgForDate;
                }
                break secondArg;
              }
              catch (IllegalArgumentException ex) {
                middleFailure = ex;
              }
            }
            catch (IllegalArgumentException ex) {
              outerFailure = ex;
              throw unwrap(outerFailure);
            }
          }
          try {
            throw unwrap(middleFailure);
          }
          catch (IllegalArgumentException ex) {
            outerFailure = ex;
            throw unwrap(outerFailure);
          }
        }
        try {
          // Taken for index 3.
          formatArgs[1] = decryptString(801755190 + (char) -20550, -801755190 - 20842, (int) key);
          break secondArg;
        }
        catch (IllegalArgumentException ex) {
          outerFailure = ex;
        }
        throw unwrap(outerFailure);
      }
      try {
        // Only the argument cases have a third slot, so indexes 2 and 3 must skip this.
        switch (index) {
          case 2:
          case 3:
            break;
          default:
            formatArgs[2] = decryptString(801755190 + (char) -20549, -801755190 - 30765, (int) key);
            break;
        }
      }
      catch (IllegalArgumentException ex) {
        try {
          throw unwrap(ex);
        }
        catch (IllegalArgumentException ex2) {
          throw unwrap(ex2);
        }
      }
      RuntimeException failure;
      createFailure: {
        String message;
        try {
          // String.format fills the chosen format with the array built above.
          message = String.format(format, formatArgs);
          switch (index) {
            case 2:
            case 3:
              break;
            default:
              failure = new IllegalArgumentException(message);
              break createFailure;
          }
        }
        catch (IllegalArgumentException ex) {
          throw unwrap(ex);
        }
        // Reached only for indexes 2 and 3.
        failure = new IllegalStateException(message);
      }
      throw failure;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so each throw of its result rethrows the original exception
   * object.
   */
  private static Throwable unwrap(Throwable e) {
    return e;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decryptString(int index, int seed, int key) {
    // XOR of the caller's index, the key and a constant, cut to 16 bits, picks the table slot; a
    // result above 13 throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffffbc5f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character picks an offset from a fixed 256-case table,
      // so the first character also shapes how the rest decodes.
      switch (chars[0] & 0xff) {
        case 0: offset = 215; break;
        case 1: offset = 205; break;
        case 2: offset = 89; break;
        case 3: offset = 31; break;
        case 4: offset = 132; break;
        case 5: offset = 83; break;
        case 6: offset = 172; break;
        case 7: offset = 55; break;
        case 8: offset = 127; break;
        case 9: offset = 85; break;
        case 10: offset = 209; break;
        case 11: offset = 34; break;
        case 12: offset = 21; break;
        case 13: offset = 87; break;
        case 14: offset = 43; break;
        case 15: offset = 239; break;
        case 16: offset = 91; break;
        case 17: offset = 144; break;
        case 18: offset = 14; break;
        case 19: offset = 220; break;
        case 20: offset = 47; break;
        case 21: offset = 128; break;
        case 22: offset = 12; break;
        case 23: offset = 114; break;
        case 24: offset = 9; break;
        case 25: offset = 139; break;
        case 26: offset = 162; break;
        case 27: offset = 32; break;
        case 28: offset = 118; break;
        case 29: offset = 60; break;
        case 30: offset = 194; break;
        case 31: offset = 244; break;
        case 32: offset = 120; break;
        case 33: offset = 95; break;
        case 34: offset = 134; break;
        case 35: offset = 28; break;
        case 36: offset = 101; break;
        case 37: offset = 190; break;
        case 38: offset = 167; break;
        case 39: offset = 30; break;
        case 40: offset = 187; break;
        case 41: offset = 6; break;
        case 42: offset = 255; break;
        case 43: offset = 154; break;
        case 44: offset = 39; break;
        case 45: offset = 62; break;
        case 46: offset = 195; break;
        case 47: offset = 203; break;
        case 48: offset = 22; break;
        case 49: offset = 146; break;
        case 50: offset = 184; break;
        case 51: offset = 105; break;
        case 52: offset = 152; break;
        case 53: offset = 27; break;
        case 54: offset = 5; break;
        case 55: offset = 211; break;
        case 56: offset = 0; break;
        case 57: offset = 2; break;
        case 58: offset = 210; break;
        case 59: offset = 64; break;
        case 60: offset = 93; break;
        case 61: offset = 208; break;
        case 62: offset = 141; break;
        case 63: offset = 121; break;
        case 64: offset = 77; break;
        case 65: offset = 234; break;
        case 66: offset = 96; break;
        case 67: offset = 78; break;
        case 68: offset = 178; break;
        case 69: offset = 218; break;
        case 70: offset = 112; break;
        case 71: offset = 18; break;
        case 72: offset = 70; break;
        case 73: offset = 108; break;
        case 74: offset = 36; break;
        case 75: offset = 65; break;
        case 76: offset = 7; break;
        case 77: offset = 229; break;
        case 78: offset = 80; break;
        case 79: offset = 79; break;
        case 80: offset = 20; break;
        case 81: offset = 176; break;
        case 82: offset = 138; break;
        case 83: offset = 157; break;
        case 84: offset = 116; break;
        case 85: offset = 3; break;
        case 86: offset = 180; break;
        case 87: offset = 119; break;
        case 88: offset = 231; break;
        case 89: offset = 51; break;
        case 90: offset = 46; break;
        case 91: offset = 109; break;
        case 92: offset = 169; break;
        case 93: offset = 106; break;
        case 94: offset = 4; break;
        case 95: offset = 183; break;
        case 96: offset = 202; break;
        case 97: offset = 173; break;
        case 98: offset = 250; break;
        case 99: offset = 117; break;
        case 100: offset = 153; break;
        case 101: offset = 54; break;
        case 102: offset = 123; break;
        case 103: offset = 122; break;
        case 104: offset = 24; break;
        case 105: offset = 182; break;
        case 106: offset = 26; break;
        case 107: offset = 189; break;
        case 108: offset = 216; break;
        case 109: offset = 29; break;
        case 110: offset = 23; break;
        case 111: offset = 66; break;
        case 112: offset = 252; break;
        case 113: offset = 207; break;
        case 114: offset = 225; break;
        case 115: offset = 253; break;
        case 116: offset = 143; break;
        case 117: offset = 13; break;
        case 118: offset = 17; break;
        case 119: offset = 50; break;
        case 120: offset = 204; break;
        case 121: offset = 124; break;
        case 122: offset = 200; break;
        case 123: offset = 44; break;
        case 124: offset = 168; break;
        case 125: offset = 247; break;
        case 126: offset = 140; break;
        case 127: offset = 86; break;
        case 128: offset = 40; break;
        case 129: offset = 240; break;
        case 130: offset = 158; break;
        case 131: offset = 224; break;
        case 132: offset = 175; break;
        case 133: offset = 246; break;
        case 134: offset = 196; break;
        case 135: offset = 104; break;
        case 136: offset = 58; break;
        case 137: offset = 174; break;
        case 138: offset = 37; break;
        case 139: offset = 221; break;
        case 140: offset = 199; break;
        case 141: offset = 222; break;
        case 142: offset = 61; break;
        case 143: offset = 223; break;
        case 144: offset = 243; break;
        case 145: offset = 1; break;
        case 146: offset = 159; break;
        case 147: offset = 232; break;
        case 148: offset = 171; break;
        case 149: offset = 35; break;
        case 150: offset = 45; break;
        case 151: offset = 68; break;
        case 152: offset = 115; break;
        case 153: offset = 42; break;
        case 154: offset = 161; break;
        case 155: offset = 241; break;
        case 156: offset = 90; break;
        case 157: offset = 233; break;
        case 158: offset = 52; break;
        case 159: offset = 248; break;
        case 160: offset = 11; break;
        case 161: offset = 136; break;
        case 162: offset = 230; break;
        case 163: offset = 166; break;
        case 164: offset = 242; break;
        case 165: offset = 75; break;
        case 166: offset = 100; break;
        case 167: offset = 179; break;
        case 168: offset = 48; break;
        case 169: offset = 67; break;
        case 170: offset = 84; break;
        case 171: offset = 214; break;
        case 172: offset = 71; break;
        case 173: offset = 212; break;
        case 174: offset = 137; break;
        case 175: offset = 206; break;
        case 176: offset = 201; break;
        case 177: offset = 126; break;
        case 178: offset = 177; break;
        case 179: offset = 59; break;
        case 180: offset = 227; break;
        case 181: offset = 107; break;
        case 182: offset = 73; break;
        case 183: offset = 38; break;
        case 184: offset = 69; break;
        case 185: offset = 185; break;
        case 186: offset = 133; break;
        case 187: offset = 245; break;
        case 188: offset = 135; break;
        case 189: offset = 81; break;
        case 190: offset = 103; break;
        case 191: offset = 53; break;
        case 192: offset = 238; break;
        case 193: offset = 145; break;
        case 194: offset = 33; break;
        case 195: offset = 235; break;
        case 196: offset = 15; break;
        case 197: offset = 163; break;
        case 198: offset = 193; break;
        case 199: offset = 82; break;
        case 200: offset = 236; break;
        case 201: offset = 111; break;
        case 202: offset = 97; break;
        case 203: offset = 131; break;
        case 204: offset = 228; break;
        case 205: offset = 149; break;
        case 206: offset = 129; break;
        case 207: offset = 148; break;
        case 208: offset = 110; break;
        case 209: offset = 226; break;
        case 210: offset = 237; break;
        case 211: offset = 198; break;
        case 212: offset = 92; break;
        case 213: offset = 181; break;
        case 214: offset = 102; break;
        case 215: offset = 19; break;
        case 216: offset = 98; break;
        case 217: offset = 251; break;
        case 218: offset = 125; break;
        case 219: offset = 170; break;
        case 220: offset = 10; break;
        case 221: offset = 254; break;
        case 222: offset = 160; break;
        case 223: offset = 41; break;
        case 224: offset = 72; break;
        case 225: offset = 197; break;
        case 226: offset = 186; break;
        case 227: offset = 188; break;
        case 228: offset = 49; break;
        case 229: offset = 191; break;
        case 230: offset = 130; break;
        case 231: offset = 155; break;
        case 232: offset = 88; break;
        case 233: offset = 8; break;
        case 234: offset = 219; break;
        case 235: offset = 113; break;
        case 236: offset = 94; break;
        case 237: offset = 192; break;
        case 238: offset = 57; break;
        case 239: offset = 16; break;
        case 240: offset = 165; break;
        case 241: offset = 25; break;
        case 242: offset = 74; break;
        case 243: offset = 76; break;
        case 244: offset = 156; break;
        case 245: offset = 56; break;
        case 246: offset = 217; break;
        case 247: offset = 63; break;
        case 248: offset = 213; break;
        case 249: offset = 249; break;
        case 250: offset = 142; break;
        case 251: offset = 99; break;
        case 252: offset = 164; break;
        case 253: offset = 147; break;
        case 254: offset = 150; break;
        default: offset = 151; break;
      }
      // Seed XOR key supplies two starting keys: its low byte for even positions and its second
      // byte for odd positions.
      int mixed = seed ^ key;
      // Subtracting the offset wraps modulo 256; a low byte of 16 with offset 20 gives -4,
      // corrected to 252.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and mixed with the decoded character, so
          // each even position depends on every earlier even one; key 1 rotates to 32 before the
          // XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          // Odd positions keep their own rolling key in the same way, independent of the even
          // chain.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching means later calls with the same slot return this String without decoding, whatever
      // seed and key they pass.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to an erased T lets a checked throwable be thrown without a throws
    // clause, and the RuntimeException return type lets callers write throw sneakyThrow(x); the
    // method never returns.
    throw (T) thrown;
  }
}
