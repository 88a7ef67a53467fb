/*
 * Holds the values of one license read from a LicenseData source (a Context2, an effective date
 * with its formatted text, a trial flag, a vendor flag, a count and a DetailsRecord) and hands
 * them out through the Host methods. The constructor fills each field once by calling getters on
 * the source through ReflectionHelper, where each method is found by a numeric id plus a key; the
 * accessors then read their fields back reflectively in the same way. Strings are kept encrypted
 * in a static table that the static initializer fills, and decrypt decodes them on demand and
 * caches each result. createFilter returns a Checker that classifies records in three stages, and
 * a non-null result from FlowState.markers() makes both the constructor and the checker take
 * shortcut branches. Most methods rethrow every failure unchanged through sneakyThrow; createEntry
 * returns null instead, and the count fallback in the constructor swallows its own errors.
 */
package com.intellij.ide.license;

import com.intellij.ide.Bootstrap.Checker;
import com.intellij.ide.Bootstrap.Context2;
import com.intellij.ide.Bootstrap.Host;
import com.intellij.ide.Bootstrap.Marker;
import com.intellij.ide.Bootstrap.Records.BuildDateException;
import com.intellij.ide.Bootstrap.Records.BuildInfo;
import com.intellij.ide.Bootstrap.Records.CheckedFailure;
import com.intellij.ide.Bootstrap.Records.ComponentHolder;
import com.intellij.ide.Bootstrap.Records.Denied;
import com.intellij.ide.Bootstrap.Records.DetailsRecord;
import com.intellij.ide.Bootstrap.Records.EmptyMarker;
import com.intellij.ide.Bootstrap.Records.FlagRecord;
import com.intellij.ide.Bootstrap.Records.InvalidBuildState;
import com.intellij.ide.Bootstrap.Records.LicenseDetails2;
import com.intellij.ide.Bootstrap.Records.LicenseRecord;
import com.intellij.ide.Bootstrap.Records.NameHolder;
import com.intellij.ide.Bootstrap.Records.ReflectionHelper;
import com.intellij.ide.Bootstrap.Records.TextHolder;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.licensing.account.AccountInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseInfo implements Host {
  /**
   * Built once by a static factory from two values of the source. getCertificate reads it back
   * and, for a positive key, reports it when it is null.
   */
  private final Context2 certificate;
  /**
   * The source timestamp, or the construction time when the source has none and no markers are
   * active.
   */
  private final Date date;
  /**
   * The only non-final field. It stays at its default 0 when markers are active, because the
   * constructor then skips the assignment.
   */
  private int count;
  private final LicenseDetails2 details;
  /**
   * The source timestamp formatted with a decrypted pattern in Locale.US, or an empty string when
   * the source has no timestamp.
   */
  private final String dateText;
  private final boolean trial;
  /**
   * Result of PluginManagerCore.isDevelopedByJetBrains for the vendor name the source reports.
   */
  private final boolean developedByJetBrains;
  /* Decodes the encrypted string table */
  static {
    // Decodes in chunks. The first chunk of each pass has a fixed length, and every later chunk's
    // length is the character just after the previous chunk. Each character is XORed with the pass
    // salt and a seven-entry key, and the interned result goes to the next slot of values. When
    // the first pass (salt 83) runs out of data, the loop restarts on a second data string with
    // salt 70. When that pass ends too, the filled array becomes encryptedStrings and a fresh
    // 14-slot cache becomes decryptedStrings.
    String[] values = new String[14];
    int index = 0;
    String data = "";
    int length = ""
        .length();
    char chunkLength = '\b';
    int position = -1;
    // Start of a first-pass chunk. The salt is reset to 83, and position steps past the length
    // character, or from -1 to 0 for the very first chunk, which has no length character.
    outer: while (true) {
      int salt = 83;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int offset = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int active;
        // A chunk of one character decodes that character before the end test, while longer chunks
        // test first. Either way each character of the chunk is decoded once before the chunk is
        // stored.
        if (charCount <= 1) {
          active = 0;
        } else {
          active = 1;
        }
        while (true) {
          if (active != 0) {
            int held = limit;
            char[] heldChars = buffer;
            int heldIndex = saltCopy;
            limit = held;
            // The chunk is finished once offset has reached its length.
            if (held <= offset) {
              String decoded = new String(buffer).intern();
              int slot = limit;
              // mode is -1 for chunks of the first pass and 0 for chunks of the second pass, which
              // decides whether running out of data restarts or ends the loop.
              switch (mode) {
                case 0:
                  values[index++] = decoded;
                  // Steps past the chunk. If data remains, the character found there is the next
                  // chunk's length, and position now points at it.
                  if ((position += chunkLength) < length) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // The second pass is exhausted, so the table is published together with an empty
                  // cache of the same size.
                  encryptedStrings = values;
                  decryptedStrings = new String[14];
                  break outer;
                default:
                  values[index++] = decoded;
                  if ((position += chunkLength) < length) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  // The first pass is exhausted, so decoding switches to the second data string.
                  // Its first chunk has the fixed length 21 and no length character in front of
                  // it.
                  data = "";
                  length = ""
                      .length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              // Second-pass chunks use salt 70, and stage 0 routes them to case 0 on the next
              // round.
              salt = 70;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            active = 0;
            continue;
          }
          int held = saltCopy;
          char[] heldChars = buffer;
          int heldIndex = offset;
          while (true) {
            char[] target = heldChars;
            int slot = heldIndex;
            int mask = held;
            char current = heldChars[heldIndex];
            // The key comes from a fixed table indexed by the character's position modulo 7. For
            // example, the character at offset 8 uses entry 1 (value 103), and with salt 83 it is
            // XORed with 83 ^ 103 = 52.
            int keyByte = switch (offset % 7) {
              case 0 -> 13;
              case 1 -> 103;
              case 2 -> 54;
              case 3 -> 12;
              case 4 -> 33;
              case 5 -> 64;
              default -> 125;
            };
            target[slot] = (char) (current ^ (mask ^ keyByte));
            offset++;
            // Both salts are non-zero, so after every character control goes back to the end test
            // above.
            if (saltCopy != 0) {
              active = 1;
              break;
            }
            held = saltCopy;
            heldChars = buffer;
            heldIndex = saltCopy;
          }
        }
      }
    }
  }
  public LicenseInfo(@NotNull LicenseData source, @Nullable String text, @NotNull File directory, long key) {
    try {
      // Each sub-key is key XORed with its own constant. Sub-keys passed as two arguments are
      // split into key >>> 16 and the low 16 bits carried as a short; for example, 0x123456789ABC
      // gives the high part 0x12345678 and the low part 0x9ABC.
      long primaryKey = key ^ 0x1a7b0742935aL;
      long primaryHigh = primaryKey >>> 16;
      int primaryLow = (int) (primaryKey << 48 >>> 48);
      long secondaryKey = key ^ 0x10afaebef8cL;
      long contextKey = key ^ 0x7297d99db19bL;
      long contextHigh = contextKey >>> 16;
      int contextLow = (int) (contextKey << 48 >>> 48);
      long dateKey = key ^ 0x48c2ba148c22L;
      long trialKey = key ^ 0x68087d576927L;
      long trialHigh = trialKey >>> 16;
      int trialLow = (int) (trialKey << 48 >>> 48);
      long vendorKey = key ^ 0x15d12457882fL;
      long countKey = key ^ 0x1699c625c894L;
      long fallbackKey = key ^ 0x686cd4ecbdf9L;
      long fileNameKey = key ^ 0xd13ebb73a27L;
      long detailsKey = key ^ 0x591f234f0a8bL;
      long detailsHigh = detailsKey >>> 16;
      int detailsLow = (int) (detailsKey << 48 >>> 48);
      // When non-null, markers makes the date and count steps below take their shortcut branches.
      Marker[] markers = FlowState.markers();
      // The null checks run before any use of the arguments. reportNull throws on every path, so a
      // null source or directory ends construction here, and with no markers active the exception
      // is an IllegalArgumentException.
      if (source == null) {
        reportNull(0);
      }
      if (directory == null) {
        reportNull(1);
      }
      Object[] primaryArgs = ReflectionHelper.args(primaryHigh, (short) primaryLow);
      // ReflectionHelper resolves the getter from a numeric id and the caller's key. An
      // InvocationTargetException is unwrapped, so the getter's own exception is what propagates;
      // the same pattern repeats for each reflective call below.
      Method primaryGetter = ReflectionHelper.method(-5628861887744185975L, key);
      Object primaryValue;
      try {
        primaryValue = primaryGetter.invoke(source, primaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryArgs = ReflectionHelper.args(secondaryKey);
      Method secondaryGetter = ReflectionHelper.method(-5468671875224100775L, key);
      Object secondaryValue;
      try {
        secondaryValue = secondaryGetter.invoke(source, secondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(contextHigh, primaryValue, secondaryValue, (short) contextLow);
      Method contextFactory = ReflectionHelper.method(-5476502620164591323L, key);
      Context2 context;
      try {
        // Invoked with a null receiver, so the factory is a static method. Its result becomes
        // certificate before anything below reads that field back.
        context = (Context2) contextFactory.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      certificate = context;
      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method dateGetter = ReflectionHelper.method(-5468776023853909709L, key);
      Date timestamp;
      try {
        timestamp = (Date) dateGetter.invoke(source, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date effectiveDate;
      // With markers active the raw timestamp is kept even if it is null; otherwise a missing
      // timestamp is replaced by the current time.
      dateBlock: {
        try {
          effectiveDate = timestamp;
          if (markers != null) {
            break dateBlock;
          }
        } catch (Throwable e) {
          throw passThrough(e);
        }
        effectiveDate = effectiveDate != null ? timestamp : new Date();
      }
      String formattedDate;
      try {
        date = effectiveDate;
        // Formats the raw timestamp rather than effectiveDate, so a timestamp replaced by the
        // current time still leaves dateText empty.
        formattedDate = timestamp != null
            ? new SimpleDateFormat(decrypt(528343170 - 25225, -528343170 - -(char) -26243, (int) key), Locale.US)
            .format(timestamp) : "";
      } catch (Throwable e) {
        throw passThrough(e);
      }
      dateText = formattedDate;
      Object[] trialArgs = ReflectionHelper.args(trialHigh, (short) trialLow);
      Method trialGetter = ReflectionHelper.method(-5627480870540558738L, key);
      boolean trialFlag;
      try {
        // The Boolean result is unboxed, so a null from the getter raises NullPointerException,
        // which the outer handler rethrows.
        trialFlag = (Boolean) trialGetter.invoke(source, trialArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      trial = trialFlag;
      Object[] vendorArgs = ReflectionHelper.args(vendorKey);
      Method vendorGetter = ReflectionHelper.method(-5470240950503207962L, key);
      String vendor;
      try {
        vendor = (String) vendorGetter.invoke(source, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
      Object[] countArgs = ReflectionHelper.args(countKey);
      Method countGetter = ReflectionHelper.method(-5468515336282577590L, key);
      int restrictionCount;
      try {
        restrictionCount = (Integer) countGetter.invoke(source, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With markers active the whole block is skipped and count keeps 0. A non-zero count is
      // stored as it is, and a zero count first goes through the fallback below.
      countBlock: {
        fallbackBlock: {
          try {
            if (markers != null) {
              break countBlock;
            }
            if (restrictionCount != 0) {
              break fallbackBlock;
            }
          } catch (Throwable e) {
            throw passThrough(e);
          }
          /* No explicit count: derive it from a stored value, keeping the original on failure */
          try {
            // The extra argument is read from this object by a field id that is cast to Date
            // further down, and date is the only Date field. This step therefore depends on the
            // date assignment above having already run.
            Object[] extraArgs = ReflectionHelper.args(fallbackKey, ReflectionHelper.field(-5468633463989851308L, key).get(this));
            Method extraMethod = ReflectionHelper.method(-5601033408659215230L, key);
            try {
              restrictionCount = (Integer) extraMethod.invoke(null, extraArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {}
        }
        count = restrictionCount;
      }
      // This field value is cast to Context2 below, and certificate is the only Context2 field. It
      // is read back after the assignment above, and the file name is taken from it.
      Object certificateValue = ReflectionHelper.field(-5468216109224824848L, key).get(this);
      Object[] fileNameArgs = ReflectionHelper.args(fileNameKey);
      Method fileNameGetter = ReflectionHelper.method(-5631011430692587853L, key);
      String fileName;
      try {
        fileName = (String) fileNameGetter.invoke(certificateValue, fileNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The path is the directory plus a decrypted prefix, the file name and a decrypted suffix,
      // then made absolute.
      String absolutePath = new File(directory,
          decrypt(528343170 - 25226, 528343170 - 27722, (int) key) + fileName
          + decrypt(528343170 - 25223, -528343170 - -(char) -11952, (int) key)).getAbsolutePath();
      // The details record receives the same Date-typed field twice and absolutePath twice,
      // together with the caller's text, which may be null.
      details = new DetailsRecord(detailsHigh, (Context2) ReflectionHelper.field(-5468216109224824848L, key).get(this),
          (Date) ReflectionHelper.field(-5468633463989851308L, key).get(this), (Date) ReflectionHelper.field(-5468633463989851308L, key).get(this), text,
          absolutePath, (short) detailsLow, absolutePath);
    } catch (Throwable thrown) {
      // Every failure, checked or not, leaves the constructor unchanged through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }
  @Override
  public boolean isTrial(long key) {
    try {
      // Reads a boolean field of this object by id and the caller's key. A failed lookup is
      // rethrown rather than turned into a default value.
      return ReflectionHelper.field(-3929596717772855750L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  @Override
  public boolean isFree(long key) {
    try {
      // The same reflective boolean read as isTrial, with a different field id.
      return ReflectionHelper.field(6281106308265580590L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  /* Returns null when the entry cannot be built */
  @Override
  public AccountInfo createEntry(long keyHigh, String name, short keyLow) {
    // Rebuilds the 64-bit key by shifting keyHigh left 16 bits and ORing in the low 16 bits of
    // keyLow. For example, keyHigh 1 and keyLow -1 give 0x10000 | 0xFFFF = 0x1FFFF, because the <<
    // 48 >>> 48 step stops a negative short from sign-extending into the high bits.
    long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
    long nameKey = key ^ 0x2e245a3a6779L;
    long recordKey = key ^ 0x16c48f4568eeL;
    long recordHigh = recordKey >>> 16;
    int recordLow = (int) (recordKey << 48 >>> 48);
    try {
      // Reads a field of this object and asks it for a string through a reflective getter. That
      // string, the caller's name and the same Date-typed field twice then go into a
      // LicenseRecord.
      Object certificateValue = ReflectionHelper.field(-1638503926815214930L, key).get(this);
      Object[] args = ReflectionHelper.args(nameKey);
      Method getter = ReflectionHelper.method(-1403852290511983635L, key);
      String value;
      try {
        value = (String) getter.invoke(certificateValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new LicenseRecord(name, value, recordHigh, (short) recordLow, (Date) ReflectionHelper.field(-1637724901242604022L, key).get(this),
          (Date) ReflectionHelper.field(-1637724901242604022L, key).get(this));
    } catch (Throwable e) {
      // Any failure, including a field or method that does not resolve, yields null instead of an
      // exception.
      return null;
    }
  }
  @Override
  public BuildInfo createDescriptor(String first, long number, String second, long keyHigh, String third, int amount, short keyLow, String fourth,
      String fifth, String sixth) {
    // Joins the key halves as createEntry does and XORs the result with a constant. It then splits
    // it again into the high part and a short low part for BuildInfo, while all other arguments
    // pass through in their order.
    long key = (keyHigh << 16 | (long) keyLow << 48 >>> 48) ^ 0xa017d727e19L;
    return new BuildInfo(first, number, second, third, amount, fourth, fifth, key >>> 16, (short) (int) (key << 48 >>> 48), sixth);
  }
  @Override
  public Checker createFilter() {
    return record -> {
      try {
        // The checker uses this fixed seed instead of a caller key, so all of its sub-keys are
        // constants. Records are tried in turn as FlagRecord, ComponentHolder and BuildInfo.
        long seed = 102972523146396L;
        long flagKey = seed ^ 0x2925b16ead36L;
        long holderKey = seed ^ 0x41c46357e91fL;
        long holderHigh = holderKey >>> 16;
        int holderLow = (int) (holderKey << 48 >>> 48);
        long nameKey = seed ^ 0xd6b239c66ecL;
        long matchKey = seed ^ 0x2e2aebf546c6L;
        long dateKey = seed ^ 0x45f4476c38a8L;
        long dateHigh = dateKey >>> 16;
        int dateLow = (int) (dateKey << 48 >>> 48);
        long errorKey = seed ^ 0x610fb40489e6L;
        long buildFlagKey = seed ^ 0x57357fa575f1L;
        long buildTextKey = seed ^ 0x44bcd9d4b176L;
        long buildTextHigh = buildTextKey >>> 16;
        int buildTextLow = (int) (buildTextKey << 48 >>> 48);
        long variantKey = seed ^ 0x793282117ec8L;
        long variantHigh = variantKey >>> 16;
        int variantLow = (int) (variantKey << 48 >>> 48);
        long contextKey = seed ^ 0x6138d7c121daL;
        long hashKey = seed ^ 0x12ef99ee2f43L;
        // With markers active the checker returns whether the record is a FlagRecord, calling no
        // getter. Each stage's markers test breaks straight through to the final return of
        // matches.
        Marker[] markers = FlowState.markers();
        boolean matches;
        flagCheck: {
          flagBranch: {
            CheckedFailure failure;
            CheckedFailure rethrown;
            flagRethrow: {
              CheckedFailure pending;
              flagFailure: {
                try {
                  if (false) {
                    throw (CheckedFailure) null;
                  }
                  // FlagRecord stage: a false flag accepts the record by returning true, and a
                  // true flag throws Denied.
                  matches = record instanceof FlagRecord;
                  if (markers != null) {
                    break flagCheck;
                  }
                  if (!matches) {
                    break flagBranch;
                  }
                } catch (CheckedFailure caught) {
                  try {
                    throw passThrough(caught);
                  } catch (CheckedFailure inner) {
                    pending = inner;
                    break flagFailure;
                  }
                }
                try {
                  boolean flag;
                  try {
                    Object[] args = ReflectionHelper.args(flagKey);
                    Method getter = ReflectionHelper.method(-1356486610272592035L, seed);
                    try {
                      flag = (Boolean) getter.invoke(record, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (markers != null) {
                      return flag;
                    }
                  } catch (CheckedFailure caught) {
                    pending = caught;
                    break flagFailure;
                  }
                  if (!flag) {
                    flag = true;
                    return flag;
                  }
                } catch (CheckedFailure caught) {
                  failure = caught;
                  break flagRethrow;
                }
                try {
                  // A set flag rejects the record by throwing Denied out of the checker.
                  throw new Denied();
                } catch (CheckedFailure caught) {
                  rethrown = caught;
                  throw passThrough(rethrown);
                }
              }
              try {
                throw passThrough(pending);
              } catch (CheckedFailure caught) {
                failure = caught;
              }
            }
            try {
              throw passThrough(failure);
            } catch (CheckedFailure pending) {
              rethrown = pending;
            }
            throw passThrough(rethrown);
          }
          // Not a FlagRecord, so the ComponentHolder test decides whether the next stage runs.
          matches = record instanceof ComponentHolder;
        }
        holderCheck: {
          holderBranch: {
            try {
              if (false) {
                throw (CheckedFailure) null;
              }
              if (markers != null) {
                break holderCheck;
              }
              if (!matches) {
                break holderBranch;
              }
            } catch (CheckedFailure failure) {
              throw passThrough(failure);
            }
            // ComponentHolder stage: a value taken from the holder must match a NameHolder built
            // from a name string read through a field of this object. If there is no match,
            // InvalidBuildState is thrown.
            ComponentHolder holder = (ComponentHolder) record;
            boolean accepted;
            holderFlag: {
              nameMatched: {
                CheckedFailure failure;
                try {
                  Boolean expected = Boolean.TRUE;
                  Object[] args = ReflectionHelper.args(holderHigh, (short) holderLow);
                  Method getter = ReflectionHelper.method(-1351400351934876998L, seed);
                  Object value;
                  try {
                    value = getter.invoke(holder, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object nextValue = ReflectionHelper.field(-1668585777501654213L, seed).get(this);
                  Object[] nextArgs = ReflectionHelper.args(nameKey);
                  Method nextGetter = ReflectionHelper.method(-1364132702327133576L, seed);
                  String text;
                  try {
                    text = (String) nextGetter.invoke(nextValue, nextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] matchArgs = ReflectionHelper.args(matchKey, new NameHolder(text));
                  Method matcher = ReflectionHelper.method(-1351472257002769828L, seed);
                  Object result;
                  try {
                    result = matcher.invoke(value, matchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  accepted = expected.equals(result);
                  if (markers != null) {
                    break holderFlag;
                  }
                  if (accepted) {
                    break nameMatched;
                  }
                } catch (CheckedFailure rethrown) {
                  try {
                    throw passThrough(rethrown);
                  } catch (CheckedFailure pending) {
                    failure = pending;
                    throw passThrough(failure);
                  }
                }
                try {
                  throw new InvalidBuildState(decrypt(-682219350 - 1913, 682219350 - 8532, (int) seed));
                } catch (CheckedFailure rethrown) {
                  failure = rethrown;
                }
                throw passThrough(failure);
              }
              // After a name match, the decision comes from the same flag getter id that the
              // FlagRecord stage uses.
              Object[] args = ReflectionHelper.args(flagKey);
              Method getter = ReflectionHelper.method(-1356486610272592035L, seed);
              try {
                accepted = (Boolean) getter.invoke(record, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            CheckedFailure failure;
            CheckedFailure rethrown;
            holderFailure: {
              try {
                if (false) {
                  throw (CheckedFailure) null;
                }
                if (markers != null) {
                  return accepted;
                }
                // A false flag accepts the record.
                if (!accepted) {
                  accepted = true;
                  return accepted;
                }
              } catch (CheckedFailure pending) {
                try {
                  throw passThrough(pending);
                } catch (CheckedFailure caught) {
                  failure = caught;
                  break holderFailure;
                }
              }
              // A true flag is then tested against an EmptyMarker. A match throws Denied, and no
              // match throws BuildDateException carrying the record's date.
              notEmpty: {
                try {
                  try {
                    Boolean expected = Boolean.TRUE;
                    Object[] args = ReflectionHelper.args(holderHigh, (short) holderLow);
                    Method getter = ReflectionHelper.method(-1351400351934876998L, seed);
                    Object value;
                    try {
                      value = getter.invoke(holder, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] matchArgs = ReflectionHelper.args(matchKey, new EmptyMarker());
                    Method matcher = ReflectionHelper.method(-1351472257002769828L, seed);
                    Object result;
                    try {
                      result = matcher.invoke(value, matchArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!expected.equals(result)) {
                      break notEmpty;
                    }
                  } catch (CheckedFailure pending) {
                    failure = pending;
                    break holderFailure;
                  }
                  throw new Denied();
                } catch (CheckedFailure pending) {
                  rethrown = pending;
                  throw passThrough(rethrown);
                }
              }
              Object[] args = ReflectionHelper.args(dateHigh, (short) dateLow);
              Method getter = ReflectionHelper.method(-1241504223392008996L, seed);
              Date date;
              try {
                date = (Date) getter.invoke(record, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new BuildDateException(date, errorKey);
            }
            try {
              throw passThrough(failure);
            } catch (CheckedFailure pending) {
              rethrown = pending;
            }
            throw passThrough(rethrown);
          }
          // Neither earlier kind matched, so only a BuildInfo continues below; anything else
          // returns false.
          matches = record instanceof BuildInfo;
        }
        try {
          if (false) {
            throw (CheckedFailure) null;
          }
          if (markers != null) {
            return matches;
          }
          if (!matches) {
            matches = false;
            return matches;
          }
        } catch (CheckedFailure failure) {
          throw passThrough(failure);
        }
        BuildInfo build = (BuildInfo) record;
        try {
          Object[] args = ReflectionHelper.args(buildFlagKey);
          Method getter = ReflectionHelper.method(-1366387859570631603L, seed);
          try {
            // A false build flag returns false without further checks.
            matches = (Boolean) getter.invoke(build, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (markers != null) {
            return matches;
          }
          if (!matches) {
            matches = false;
            return matches;
          }
        } catch (CheckedFailure failure) {
          throw passThrough(failure);
        }
        // The build text is wrapped in a TextHolder, and a variant string is read from it. A null
        // variant skips the comparison and ends in InvalidBuildState.
        Object[] args = ReflectionHelper.args(buildTextHigh, (short) buildTextLow);
        Method getter = ReflectionHelper.method(-1260300865189166988L, seed);
        String text;
        try {
          text = (String) getter.invoke(build, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        TextHolder textHolder = new TextHolder(text);
        Object[] nextArgs = ReflectionHelper.args(variantHigh, (short) variantLow);
        Method nextGetter = ReflectionHelper.method(-1193283830142958488L, seed);
        String variant;
        try {
          variant = (String) nextGetter.invoke(textHolder, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CheckedFailure failure;
        variantMissing: {
          String expectedVariant;
          try {
            if (false) {
              throw (CheckedFailure) null;
            }
            expectedVariant = variant;
            if (markers == null) {
              if (expectedVariant == null) {
                break variantMissing;
              }
              expectedVariant = variant;
            }
          } catch (CheckedFailure rethrown) {
            throw passThrough(rethrown);
          }
          try {
            // The variant is compared with a hash that a static method computes from a name
            // obtained through this object's own reflective getter. Equal values return false, and
            // unequal values fall through to InvalidBuildState.
            Object[] contextArgs = ReflectionHelper.args(contextKey);
            Method contextGetter = ReflectionHelper.method(-1668669321157647488L, seed);
            Object value;
            try {
              value = contextGetter.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameGetter = ReflectionHelper.method(-1364132702327133576L, seed);
            Object nextValue;
            try {
              nextValue = nameGetter.invoke(value, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] hashArgs = ReflectionHelper.args(hashKey, nextValue);
            Method hasher = ReflectionHelper.method(-1242459092206917618L, seed);
            String hash;
            try {
              hash = (String) hasher.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            matches = expectedVariant.equals(hash);
            if (markers != null) {
              return matches;
            }
            if (matches) {
              matches = false;
              return matches;
            }
          } catch (CheckedFailure rethrown) {
            try {
              throw passThrough(rethrown);
            } catch (CheckedFailure pending) {
              failure = pending;
              throw passThrough(failure);
            }
          }
        }
        try {
          // Reached when the variant is null or differs from the hash.
          throw new InvalidBuildState(decrypt(-682219350 - 1908, -682219350 - -5193, (int) seed));
        } catch (CheckedFailure rethrown) {
          failure = rethrown;
        }
        throw passThrough(failure);
      } catch (Throwable thrown) {
        // Every failure, including Denied, InvalidBuildState and BuildDateException, leaves the
        // checker unchanged through sneakyThrow.
        throw sneakyThrow(thrown);
      }
    };
  }
  @Override
  public LicenseDetails2 getDetails(long key) {
    try {
      // Reads a field by id and casts it to LicenseDetails2, rethrowing any lookup or cast
      // failure.
      return (LicenseDetails2) ReflectionHelper.field(-5255496201900827224L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  @Override
  public int getCount(long key) {
    try {
      // Reads an int field by id, with no fallback when the id does not resolve.
      return ReflectionHelper.field(-535629912894629592L, key).getInt(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  @Override
  @NotNull
  public Context2 getCertificate(long key) {
    try {
      try {
        Context2 context = (Context2) ReflectionHelper.field(-3959333487244242207L, key).get(this);
        // The null report only runs for a positive key; with a key of zero or less, the value is
        // returned as it is. The reporter receives 2, the kind that reportNull treats as a null
        // return.
        if (key > 0L && context == null) {
          Object[] args = ReflectionHelper.args(2);
          Method reporter = ReflectionHelper.method(-3960044789338237420L, key);
          try {
            reporter.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return context;
      } catch (IllegalArgumentException e) {
        // Sending the exception through passThrough leaves it unchanged, and the outer handler
        // rethrows the same object.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  @Override
  @NotNull
  public Date getDate(long key) {
    try {
      try {
        Date value = (Date) ReflectionHelper.field(-1657431867637336144L, key).get(this);
        // Same pattern as getCertificate, reporting kind 3 when the date is null and the key is
        // positive.
        if (key > 0L && value == null) {
          Object[] args = ReflectionHelper.args(3);
          Method reporter = ReflectionHelper.method(-1657775638511896607L, key);
          try {
            reporter.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  /* Reports a null argument (kinds 0 and 1) or a null return value (kinds 2 and 3) */
  private static void reportNull(int kind) {
    try {
      // The message is built in four steps that all branch on kind: a format template, an argument
      // count, up to three decrypted arguments, and finally String.format. Kinds 2 and 3 end in
      // IllegalStateException and all other kinds in IllegalArgumentException, and there is no
      // path that returns normally.
      long seed = 2713873502892L;
      Marker[] markers = FlowState.markers();
      String template;
      // Kinds 2 and 3 share one template, and every other kind uses the second one.
      pickTemplate: {
        try {
          switch (kind) {
            case 2:
            case 3:
              break;
            default:
              template = decrypt(545775480 + (char) -16497, -545775480 + -(char) -22635, (int) seed);
              break pickTemplate;
          }
        } catch (IllegalArgumentException error) {
          throw passThrough(error);
        }
        template = decrypt(545775480 + (char) -16500, -545775480 + -(char) -19968, (int) seed);
      }
      int size;
      pickSize: {
        IllegalArgumentException error;
        try {
          // With markers active, the array length equals kind, so kind 0 yields an empty argument
          // array.
          size = kind;
          if (markers != null) {
            break pickSize;
          }
          // With no markers active, kinds 2 and 3 get two arguments and every other kind gets
          // three.
          switch (size) {
            case 2:
            case 3:
              size = 2;
              break pickSize;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException pending) {
            error = pending;
            throw passThrough(error);
          }
        }
        try {
          size = 3;
          break pickSize;
        } catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      Object[] arguments;
      firstArg: {
        IllegalArgumentException error;
        firstArgState: {
          IllegalArgumentException caught;
          firstArgRethrow: {
            firstArgParam: {
              IllegalArgumentException pending;
              firstArgFailure: {
                try {
                  arguments = new Object[size];
                  if (markers != null) {
                    break firstArg;
                  }
                  // First argument: kind 1 jumps to the parameter block, kinds 2 and 3 to the
                  // state block, and kind 0 uses the string set just below.
                  switch (kind) {
                    case 1:
                      break firstArgParam;
                    case 2:
                    case 3:
                      break firstArgState;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException inner) {
                  try {
                    throw passThrough(inner);
                  } catch (IllegalArgumentException nested) {
                    pending = nested;
                    break firstArgFailure;
                  }
                }
                try {
                  try {
                    arguments[0] = decrypt(545775480 + (char) -16499, -545775480 + -(char) -16547, (int) seed);
                    if (markers != null) {
                      break firstArgParam;
                    }
                    break firstArg;
                  } catch (IllegalArgumentException inner) {
                    pending = inner;
                  }
                } catch (IllegalArgumentException inner) {
                  caught = inner;
                  break firstArgRethrow;
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException inner) {
                caught = inner;
                break firstArgRethrow;
              }
            }
            try {
              try {
                arguments[0] = decrypt(545775480 + (char) -16494, -545775480 + -(char) -23364, (int) seed);
                if (markers != null) {
                  break firstArgState;
                }
                break firstArg;
              } catch (IllegalArgumentException pending) {
                caught = pending;
              }
            } catch (IllegalArgumentException pending) {
              error = pending;
              throw passThrough(error);
            }
          }
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException pending) {
            error = pending;
            throw passThrough(error);
          }
        }
        try {
          arguments[0] = decrypt(545775480 + (char) -16493, 545775480 + (char) -24199, (int) seed);
          break firstArg;
        } catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      secondArg: {
        IllegalArgumentException error;
        secondArgState: {
          IllegalArgumentException caught;
          secondArgRethrow: {
            try {
              // Second argument: kind 2 and kind 3 each have their own string, and every other
              // kind shares the default one.
              switch (kind) {
                case 2:
                  break;
                case 3:
                  break secondArgState;
                default:
                  arguments[1] = decrypt(545775480 + (char) -16496, 545906550 - (char) -2820, (int) seed);
                  if (markers != null) {
                    break;
                  }
                  break secondArg;
              }
            } catch (IllegalArgumentException pending) {
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException inner) {
                caught = inner;
                break secondArgRethrow;
              }
            }
            try {
              try {
                arguments[1] = decrypt(545775480 + (char) -16495, 545775480 + (char) -15438, (int) seed);
                if (markers != null) {
                  break secondArgState;
                }
                break secondArg;
              } catch (IllegalArgumentException pending) {
                caught = pending;
              }
            } catch (IllegalArgumentException pending) {
              error = pending;
              throw passThrough(error);
            }
          }
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException pending) {
            error = pending;
            throw passThrough(error);
          }
        }
        try {
          arguments[1] = decrypt(545775480 + (char) -16490, -545775480 + -(char) -17156, (int) seed);
          break secondArg;
        } catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      try {
        // Only kinds other than 2 and 3 get a third argument, which matches their array length of
        // 3.
        switch (kind) {
          case 2:
          case 3:
            break;
          default:
            arguments[2] = decrypt(545775480 + (char) -16489, 545775480 + (char) -4827, (int) seed);
            break;
        }
      } catch (IllegalArgumentException error) {
        try {
          throw passThrough(error);
        } catch (IllegalArgumentException caught) {
          throw passThrough(caught);
        }
      }
      RuntimeException error;
      pickException: {
        String message;
        try {
          // String.format ignores surplus arguments, so the template only needs placeholders for
          // the arguments it uses.
          message = String.format(template, arguments);
          switch (kind) {
            case 2:
            case 3:
              break;
            default:
              error = new IllegalArgumentException(message);
              break pickException;
          }
        } catch (IllegalArgumentException caught) {
          throw passThrough(caught);
        }
        error = new IllegalStateException(message);
      }
      // Thrown inside the try, so the outer handler passes it on unchanged.
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  private static Throwable passThrough(Throwable exceptionToThrow) {
    // Returns its argument as it is, so callers can write throw passThrough(e) wherever a
    // Throwable expression is needed.
    return exceptionToThrow;
  }
  /* Decrypts a string of the table once and caches it */
  private static String decrypt(int id, int salt, int key) {
    // The cache slot is the low 16 bits of id ^ key ^ 0xffffcdae. Only slots 0 to 13 exist, so any
    // other result throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xffffcdae) & 0xffff;
    // The cache is filled lazily without locking. Two threads may decode the same slot at once,
    // but the result depends only on the stored text and the arguments, so both store the same
    // string.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // The first character's low byte, taken before decoding, selects a table value that is
      // subtracted from both running keys.
      int keyByte = switch (chars[0] & 0xff) {
          case 0 -> 222;
          case 1 -> 210;
          case 2 -> 44;
          case 3 -> 252;
          case 4 -> 85;
          case 5 -> 111;
          case 6 -> 163;
          case 7 -> 189;
          case 8 -> 140;
          case 9 -> 158;
          case 10 -> 73;
          case 11 -> 155;
          case 12 -> 19;
          case 13 -> 88;
          case 14 -> 142;
          case 15 -> 139;
          case 16 -> 60;
          case 17 -> 14;
          case 18 -> 133;
          case 19 -> 15;
          case 20 -> 138;
          case 21 -> 178;
          case 22 -> 7;
          case 23 -> 9;
          case 24 -> 86;
          case 25 -> 82;
          case 26 -> 10;
          case 27 -> 38;
          case 28 -> 122;
          case 29 -> 146;
          case 30 -> 76;
          case 31 -> 8;
          case 32 -> 233;
          case 33 -> 54;
          case 34 -> 196;
          case 35 -> 102;
          case 36 -> 209;
          case 37 -> 230;
          case 38 -> 106;
          case 39 -> 250;
          case 40 -> 206;
          case 41 -> 198;
          case 42 -> 32;
          case 43 -> 72;
          case 44 -> 113;
          case 45 -> 246;
          case 46 -> 97;
          case 47 -> 180;
          case 48 -> 184;
          case 49 -> 80;
          case 50 -> 221;
          case 51 -> 26;
          case 52 -> 24;
          case 53 -> 205;
          case 54 -> 238;
          case 55 -> 152;
          case 56 -> 135;
          case 57 -> 3;
          case 58 -> 186;
          case 59 -> 248;
          case 60 -> 119;
          case 61 -> 213;
          case 62 -> 1;
          case 63 -> 216;
          case 64 -> 202;
          case 65 -> 201;
          case 66 -> 212;
          case 67 -> 56;
          case 68 -> 5;
          case 69 -> 197;
          case 70 -> 217;
          case 71 -> 52;
          case 72 -> 241;
          case 73 -> 20;
          case 74 -> 83;
          case 75 -> 165;
          case 76 -> 34;
          case 77 -> 17;
          case 78 -> 108;
          case 79 -> 23;
          case 80 -> 129;
          case 81 -> 132;
          case 82 -> 55;
          case 83 -> 220;
          case 84 -> 40;
          case 85 -> 199;
          case 86 -> 242;
          case 87 -> 166;
          case 88 -> 35;
          case 89 -> 46;
          case 90 -> 25;
          case 91 -> 53;
          case 92 -> 66;
          case 93 -> 107;
          case 94 -> 100;
          case 95 -> 103;
          case 96 -> 112;
          case 97 -> 59;
          case 98 -> 48;
          case 99 -> 244;
          case 100 -> 148;
          case 101 -> 95;
          case 102 -> 81;
          case 103 -> 58;
          case 104 -> 144;
          case 105 -> 234;
          case 106 -> 147;
          case 107 -> 141;
          case 108 -> 42;
          case 109 -> 118;
          case 110 -> 237;
          case 111 -> 114;
          case 112 -> 151;
          case 113 -> 193;
          case 114 -> 127;
          case 115 -> 164;
          case 116 -> 70;
          case 117 -> 194;
          case 118 -> 171;
          case 119 -> 63;
          case 120 -> 115;
          case 121 -> 45;
          case 122 -> 253;
          case 123 -> 11;
          case 124 -> 254;
          case 125 -> 255;
          case 126 -> 192;
          case 127 -> 176;
          case 128 -> 110;
          case 129 -> 195;
          case 130 -> 50;
          case 131 -> 187;
          case 132 -> 149;
          case 133 -> 153;
          case 134 -> 105;
          case 135 -> 229;
          case 136 -> 98;
          case 137 -> 226;
          case 138 -> 74;
          case 139 -> 4;
          case 140 -> 175;
          case 141 -> 93;
          case 142 -> 203;
          case 143 -> 21;
          case 144 -> 224;
          case 145 -> 227;
          case 146 -> 43;
          case 147 -> 22;
          case 148 -> 143;
          case 149 -> 137;
          case 150 -> 116;
          case 151 -> 245;
          case 152 -> 68;
          case 153 -> 170;
          case 154 -> 128;
          case 155 -> 232;
          case 156 -> 177;
          case 157 -> 101;
          case 158 -> 16;
          case 159 -> 239;
          case 160 -> 174;
          case 161 -> 161;
          case 162 -> 79;
          case 163 -> 219;
          case 164 -> 51;
          case 165 -> 109;
          case 166 -> 62;
          case 167 -> 77;
          case 168 -> 61;
          case 169 -> 67;
          case 170 -> 64;
          case 171 -> 243;
          case 172 -> 173;
          case 173 -> 13;
          case 174 -> 49;
          case 175 -> 160;
          case 176 -> 27;
          case 177 -> 190;
          case 178 -> 223;
          case 179 -> 18;
          case 180 -> 157;
          case 181 -> 91;
          case 182 -> 188;
          case 183 -> 181;
          case 184 -> 36;
          case 185 -> 182;
          case 186 -> 29;
          case 187 -> 251;
          case 188 -> 247;
          case 189 -> 90;
          case 190 -> 134;
          case 191 -> 47;
          case 192 -> 123;
          case 193 -> 104;
          case 194 -> 39;
          case 195 -> 168;
          case 196 -> 200;
          case 197 -> 162;
          case 198 -> 167;
          case 199 -> 28;
          case 200 -> 211;
          case 201 -> 231;
          case 202 -> 154;
          case 203 -> 0;
          case 204 -> 75;
          case 205 -> 125;
          case 206 -> 69;
          case 207 -> 215;
          case 208 -> 6;
          case 209 -> 236;
          case 210 -> 2;
          case 211 -> 179;
          case 212 -> 208;
          case 213 -> 41;
          case 214 -> 185;
          case 215 -> 169;
          case 216 -> 204;
          case 217 -> 159;
          case 218 -> 136;
          case 219 -> 31;
          case 220 -> 96;
          case 221 -> 131;
          case 222 -> 124;
          case 223 -> 94;
          case 224 -> 130;
          case 225 -> 207;
          case 226 -> 183;
          case 227 -> 121;
          case 228 -> 37;
          case 229 -> 78;
          case 230 -> 30;
          case 231 -> 84;
          case 232 -> 214;
          case 233 -> 145;
          case 234 -> 249;
          case 235 -> 117;
          case 236 -> 89;
          case 237 -> 156;
          case 238 -> 92;
          case 239 -> 12;
          case 240 -> 240;
          case 241 -> 57;
          case 242 -> 99;
          case 243 -> 33;
          case 244 -> 191;
          case 245 -> 150;
          case 246 -> 172;
          case 247 -> 126;
          case 248 -> 65;
          case 249 -> 120;
          case 250 -> 87;
          case 251 -> 218;
          case 252 -> 235;
          case 253 -> 228;
          case 254 -> 225;
          default -> 71;
      };
      int shift = keyByte;
      int mixed;
      // Even key: the low byte of salt ^ key minus the table value, wrapped into 0..255. For
      // example, a low byte of 10 and a table value of 20 give -10, which is corrected to 246.
      int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd key: the second byte of salt ^ key, minus the same table value and wrapped in the same
      // way.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the character just decoded, so each output depends
      // on the earlier outputs of the same parity; for example, an even key of 0x01 becomes 0x20
      // before that XOR.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned, so repeated calls and equal strings elsewhere share one instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }
  /* Rethrows any throwable without declaring it */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at runtime and the throwable
    // leaves unchanged. At the call sites T is inferred as RuntimeException, which lets checked
    // exceptions escape without being declared, and the declared return type exists only so
    // callers can write throw sneakyThrow(e).
    throw (T) thrown;
  }
  /**
   * Decoded strings, indexed by the same slot as encryptedStrings and filled lazily by decrypt.
   */
  private static final String[] decryptedStrings;
  /**
   * Set once by the static initializer. Its entries stay encrypted and are only read, never
   * replaced.
   */
  private static final String[] encryptedStrings;
}
