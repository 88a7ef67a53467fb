/*
 * Builds a license-state object from an ActionInfo and answers later queries from it. The
 * constructor resolves methods and fields through ReflectionHelper by numeric handles, calls each
 * with a key XOR-derived from the caller's key, and stores settings, expiry date and text, trial
 * flag, vendor flag, level and a CacheStore product in final fields. The accessors read those
 * fields back through the same helper, so the constructor must finish first. getValidator returns
 * a lambda that sorts a candidate by type and either returns a boolean or throws TrialException,
 * ExpiryException or LicenseError. All strings come from a static table built at class load,
 * decoded on first use and cached by decode, and checked failures escape through rethrow.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.cache.ExpiryException;
import com.intellij.ide.cache.TrialException;
import com.intellij.ide.cache.CacheStore;
import com.intellij.ide.cache.LicenseError;
import com.intellij.ide.cache.CacheAccessor;
import com.intellij.ide.cache.LicenseText;
import com.intellij.ide.cache.CacheLoader;
import com.intellij.ide.cache.Filter;
import com.intellij.ide.cache.LicensedComponent;
import com.intellij.ide.cache.LicenseChecker;
import com.intellij.ide.cache.StringHolder;
import com.intellij.ide.licensing.cache.ReflectionHelper;
import com.intellij.ide.cache.LicenseRecord;
import com.intellij.ide.licensing.LicenseValidator;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.licensing.Node2;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.licensing.ticket.Ticket;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseInfo implements LicenseSource {
  /**
   * Store built at the end of the constructor from settings, two date reads and the computed path;
   * getProduct returns it through a reflective field read.
   */
  private final CacheAccessor product;
  /**
   * Zero when the constructor's key is non-negative and the flow flag is zero; otherwise the level
   * reported by info, or a fallback lookup when the chosen probe is zero.
   */
  private final int licenseLevel;
  /**
   * Formatted from the raw date that info returns, so it is "" whenever that date is null, even
   * when expiryDate was filled with the current time.
   */
  private final String expiryText;
  /**
   * Either the raw date from info or, when the flow flag is non-zero and that date is null, the
   * time of construction; with a zero flag it can stay null.
   */
  private final Date expiryDate;
  /**
   * Result of the boolean call on info made with trialKey; isTrial exposes it through a reflective
   * field read.
   */
  private final boolean trial;
  /**
   * Set from PluginManagerCore's developer check on the vendor string that info returns.
   */
  private final boolean fromJetBrains;
  /**
   * Object returned by the static factory call, which receives both earlier results from info.
   */
  private final Node2 settings;
  /**
   * Fourteen strings filled by the static initializer; decode reads entry i only when DECODED[i]
   * is still null.
   */
  private static final String[] ENCODED;
  /**
   * Cache parallel to ENCODED, same length, filled lazily by decode.
   */
  private static final String[] DECODED;

  /**
   * Reads every value from info in a fixed order, because the factory call needs the first two
   * results and the final store reads fields already assigned above. Any failure, including the
   * null checks, leaves the constructor through rethrow.
   */
  public LicenseInfo(@NotNull final ActionInfo info, @Nullable final long key, @Nullable @NotNull final String productCode, @NotNull final File directory) {
    try {
      // each reflective call receives its own key derived from the caller's key
      long firstKey = key ^ 0x67e77fde2354L;
      // Each derived key is split into a 32-bit high part and two 16-bit parts. For
      // 0x123456789ABC: high = 0x1234, middle = 0x5678, low = 0x9ABC. isEnabled rebuilds the long
      // the same way in reverse.
      int firstHigh = (int) (firstKey >>> 32);
      int firstMiddle = (int) (firstKey << 32 >>> 48);
      int firstLow = (int) (firstKey << 48 >>> 48);
      long secondKey = key ^ 0x5d00a967ed4fL;
      int secondHigh = (int) (secondKey >>> 32);
      int secondMiddle = (int) (secondKey << 32 >>> 48);
      int secondLow = (int) (secondKey << 48 >>> 48);
      long factoryKey = key ^ 0x67273f5f6ccdL;
      long dateKey = key ^ 0x36687ef18e63L;
      int dateHigh = (int) (dateKey >>> 32);
      int dateMiddle = (int) (dateKey << 32 >>> 48);
      int dateLow = (int) (dateKey << 48 >>> 48);
      long trialKey = key ^ 0x391d3ddaa61L;
      long vendorKey = key ^ 0x21082f332dc5L;
      long levelKey = key ^ 0x371cc27d854bL;
      int levelHigh = (int) (levelKey >>> 32);
      int levelMiddle = (int) (levelKey << 32 >>> 48);
      int levelLow = (int) (levelKey << 48 >>> 48);
      long fallbackKey = key ^ 0x7d34893d1f65L;
      long nameKey = key ^ 0x7c536266e84aL;
      long storeKey = key ^ 0x70f60b2d9114L;
      // This flag steers two choices below: whether a null date is replaced, and which value
      // decides the level fallback.
      int flag = FlowFlags.value();
      // throwError with index 0 or 1 takes its IllegalArgumentException branch, so a null info or
      // directory stops construction before any reflective call.
      if (info == null) {
        throwError(0);
      }
      if (directory == null) {
        throwError(1);
      }
      // ReflectionHelper.pack wraps the three parts as the argument array; the middle part is cast
      // to short to match the reassembly in isEnabled.
      Object[] firstArgs = ReflectionHelper.pack(firstHigh, (short) firstMiddle, firstLow);
      Method firstMethod = ReflectionHelper.method(-3470268059846558465L, key);
      Object first;
      try {
        // The method is resolved by handle and caller key, and invoked on info.
        // InvocationTargetException is unwrapped so the callee's own exception, not the wrapper,
        // reaches the outer catch.
        first = firstMethod.invoke(info, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.pack(secondHigh, (short) secondMiddle, secondLow);
      Method secondMethod = ReflectionHelper.method(-3878154601903876167L, key);
      Object second;
      try {
        second = secondMethod.invoke(info, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The factory is static, so it is invoked with a null receiver; it receives both earlier
      // results plus its own key.
      Object[] factoryArgs = ReflectionHelper.pack(first, factoryKey, second);
      Method factoryMethod = ReflectionHelper.method(-3617866442765758903L, key);
      Node2 created;
      try {
        created = (Node2) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // settings is assigned here, before the fields read later in this constructor through
      // ReflectionHelper.field.
      settings = created;
      Object[] dateArgs = ReflectionHelper.pack(dateHigh, (short) dateMiddle, dateLow);
      Method dateMethod = ReflectionHelper.method(-3878036060378916151L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(info, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date effectiveDate = date;
      // Only a non-zero flag substitutes the current time for a null date; with flag zero,
      // expiryDate may be null, which getExpiryDate checks.
      if (flag != 0) {
        effectiveDate = effectiveDate != null ? date : new Date();
      }
      expiryDate = effectiveDate;
      // The pattern string comes from decode and is formatted with Locale.US, so month and day
      // names do not depend on the default locale.
      expiryText = date != null ? new SimpleDateFormat(decode(2129494290 - 164, 2129494290 + 9541, (int) key), Locale.US).format(date) : "";
      Object[] trialArgs = ReflectionHelper.pack(trialKey);
      Method trialMethod = ReflectionHelper.method(-3471594398458528443L, key);
      boolean trialValue;
      try {
        // The unboxing cast throws NullPointerException if the call returns null, and the outer
        // catch passes that on.
        trialValue = (Boolean) trialMethod.invoke(info, trialArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      trial = trialValue;
      Object[] vendorArgs = ReflectionHelper.pack(vendorKey);
      Method vendorMethod = ReflectionHelper.method(-3881929287472102527L, key);
      String vendor;
      try {
        vendor = (String) vendorMethod.invoke(info, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The vendor string is only used for this check and is not stored.
      fromJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);
      Object[] levelArgs = ReflectionHelper.pack(levelHigh, (short) levelMiddle, levelLow);
      Method levelMethod = ReflectionHelper.method(-3877998799887127827L, key);
      int level;
      try {
        // Unboxed like the trial value, so a null result fails construction.
        level = (Integer) levelMethod.invoke(info, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Traced cases: key 5, flag 0 gives level 0 without using the call's result; key 5, flag 1,
      // reported level 0 goes to the fallback; key -1, flag 0 goes to the fallback whatever the
      // level; key -1, flag 3 keeps the reported level.
      int probe = flag;
      if (key >= 0L && probe == 0) {
        // the level keeps its default value here
        licenseLevel = 0;
      } else {
        // Only for a non-negative key is the probe the reported level; a negative key keeps the
        // flag as the probe.
        if (key >= 0L) {
          probe = level;
        }
        if (probe == 0) {
          try {
            // The fallback receives its key and a field of this instance read reflectively; the
            // same field handle is read as a Date when the store is built below.
            Object[] fallbackArgs = ReflectionHelper.pack(fallbackKey, ReflectionHelper.field(-3877905303725641584L, key).get(this));
            Method fallbackMethod = ReflectionHelper.method(-3715356415035828111L, key);
            try {
              level = (Integer) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable ignored) {
            // the fallback lookup is optional; the reported level is kept
          }
        }
        // Assigned on both paths of this branch, so the final field is set exactly once.
        licenseLevel = level;
      }
      // Read reflectively from this instance; the same handle is cast to Node2 for the store
      // below, so that field has to be assigned by this point.
      Object owner = ReflectionHelper.field(-3879378431218374455L, key).get(this);
      Object[] nameArgs = ReflectionHelper.pack(nameKey);
      Method nameMethod = ReflectionHelper.method(-3463299448955752055L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(owner, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The file name is a decoded prefix, the name from the call above and a decoded suffix,
      // resolved under directory; the absolute path is passed twice.
      String absolutePath = new File(directory, decode(2129494290 - 163, -2129494290 - 14027, (int) key) + name + decode(2129494290 - 166, 2129494290 + 1796, (int) key)).getAbsolutePath();
      // Both Date arguments come from the same field handle, so the store gets the same object
      // twice.
      product = new CacheStore((Node2) ReflectionHelper.field(-3879378431218374455L, key).get(this), (Date) ReflectionHelper.field(-3877905303725641584L, key).get(this), (Date) ReflectionHelper.field(-3877905303725641584L, key).get(this), storeKey, productCode, absolutePath, absolutePath);
    } catch (Throwable thrown) {
      // rethrow lets checked exceptions from the reflective calls leave the constructor without a
      // throws clause.
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isTrial(final long key) {
    try {
      // The caller's key selects the field handle; getBoolean fails if the resolved field is not a
      // boolean.
      return ReflectionHelper.field(-1173418725749026482L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isEnabled(final int keyHigh, final short keyMiddle, final int keyLow) {
    try {
      // Reassembles the split key. The short is shifted up 48 then down 32 so that only its 16
      // bits remain: keyMiddle -1 gives 0xFFFF0000, not a sign-extended value. For 0x1234, 0x5678,
      // 0x9ABC the result is 0x123456789ABC.
      return ReflectionHelper.field(1780831603411707992L, (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Ticket createTicket(final String id, final long key) {
    // Both derived keys are computed before the try block, so they exist even if the first
    // reflective call fails.
    long nameKey = key ^ 0x6126f4eaf3c3L;
    long ticketKey = key ^ 0x6045bc01919aL;
    try {
      Object owner = ReflectionHelper.field(-3341476673019792576L, key).get(this);
      Object[] nameArgs = ReflectionHelper.pack(nameKey);
      Method nameMethod = ReflectionHelper.method(-3141543358793274880L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(owner, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Takes the same Date field twice. Unlike the other methods, any failure in this block
      // returns null instead of rethrowing.
      return new LicenseChecker(id, name, (Date) ReflectionHelper.field(-3339431383472248039L, key).get(this), (Date) ReflectionHelper.field(-3339431383472248039L, key).get(this), ticketKey);
    }
    catch (Throwable left) {
      return null;
    }
  }

  @Override
  public LicenseRecord createRecord(final String first, final long number, final String second, final String third, final int count, final int keyHigh, final String fourth, final String fifth, final short keyMiddle, final int keyLow, final String last) {
    // Joins the split key as in isEnabled, XORs it with a constant, then splits it again. The
    // three parts are placed between the string and count arguments where the LicenseRecord
    // constructor expects them. No reflection is involved.
    long recordKey = ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x5a755fd59a54L;
    return new LicenseRecord(first, number, (int) (recordKey >>> 32), second, third, (short) (int) (recordKey << 32 >>> 48), count, fourth, fifth, (int) (recordKey << 48 >>> 48), last);
  }

  @Override
  public LicenseValidator getValidator() {
    // The lambda uses its own fixed key, not one from the caller, to resolve handles and derive
    // per-call keys.
    return candidate -> {
      try {
        long key = 88462631465036L;
        long checkKey = key ^ 0x27e227af32dbL;
        long loaderKey = key ^ 0x7d864b573bfL;
        long nameKey = key ^ 0x14f4d3325664L;
        long filterKey = key ^ 0x327441f227d1L;
        long dateKey = key ^ 0x4e1e5b305cd2L;
        long expiryKey = key ^ 0x2560e34f5a36L;
        long signedKey = key ^ 0x3c5f83433b60L;
        int signedHigh = (int) (signedKey >>> 32);
        int signedMiddle = (int) (signedKey << 32 >>> 48);
        int signedLow = (int) (signedKey << 48 >>> 48);
        long textKey = key ^ 0x56b34b284148L;
        long valueKey = key ^ 0x134757c09c25L;
        long ownerKey = key ^ 0x3d130a417024L;
        long hashKey = key ^ 0x2cbde693ad3dL;
        // Any non-zero mode skips every check below and returns only whether the candidate is a
        // LicensedComponent.
        int flag = FlowFlags.mode();
        boolean matches = candidate instanceof LicensedComponent;
        if (flag != 0) {
          return matches;
        }
        if (matches) {
          // For a LicensedComponent, the check call's false result means success and returns true;
          // a true result throws TrialException.
          Object[] checkArgs = ReflectionHelper.pack(checkKey);
          Method checkMethod = ReflectionHelper.method(8213718572375136345L, key);
          boolean failed;
          try {
            failed = (Boolean) checkMethod.invoke(candidate, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!failed) {
            return true;
          }
          throw new TrialException();
        }
        // The CacheLoader path first matches the loader's source against a StringHolder built from
        // the owner's name. Only Boolean.TRUE passes, so a null or non-Boolean result also throws
        // LicenseError.
        if (candidate instanceof CacheLoader) {
          final CacheLoader loader = (CacheLoader) candidate;
          Object[] loaderArgs = ReflectionHelper.pack(loaderKey);
          Method loaderMethod = ReflectionHelper.method(8209747972737559020L, key);
          Object source;
          try {
            source = loaderMethod.invoke(loader, loaderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object owner = ReflectionHelper.field(8360868358072964839L, key).get(this);
          Object[] nameArgs = ReflectionHelper.pack(nameKey);
          Method nameMethod = ReflectionHelper.method(8196985798885314471L, key);
          String name;
          try {
            name = (String) nameMethod.invoke(owner, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] matchArgs = ReflectionHelper.pack(new StringHolder(name), filterKey);
          Method matchMethod = ReflectionHelper.method(8209645014591410328L, key);
          Object accepted;
          try {
            accepted = matchMethod.invoke(source, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!Boolean.TRUE.equals(accepted)) {
            throw new LicenseError(decode(-809881530 + -(char) -3581, 810012600 - (char) -6061, (int) key));
          }
          // Same check call and meaning as in the LicensedComponent path; success returns true
          // here.
          Object[] checkArgs = ReflectionHelper.pack(checkKey);
          Method checkMethod = ReflectionHelper.method(8213718572375136345L, key);
          boolean failed;
          try {
            failed = (Boolean) checkMethod.invoke(candidate, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!failed) {
            return true;
          }
          // The source is fetched a second time and tested against a fresh Filter. A TRUE result
          // means TrialException; any other result falls through to the expiry exception.
          Object[] secondLoaderArgs = ReflectionHelper.pack(loaderKey);
          Method secondLoaderMethod = ReflectionHelper.method(8209747972737559020L, key);
          Object secondSource;
          try {
            secondSource = secondLoaderMethod.invoke(loader, secondLoaderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = ReflectionHelper.pack(new Filter(), filterKey);
          Method filterMethod = ReflectionHelper.method(8209645014591410328L, key);
          Object filtered;
          try {
            filtered = filterMethod.invoke(secondSource, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(filtered)) {
            throw new TrialException();
          }
          Object[] dateArgs = ReflectionHelper.pack(dateKey);
          Method dateMethod = ReflectionHelper.method(8220561272276741848L, key);
          Date date;
          try {
            date = (Date) dateMethod.invoke(candidate, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This path always ends in an exception carrying the candidate's date and the expiry
          // key, and never returns false.
          throw new ExpiryException(date, expiryKey);
        }
        // Candidates of any other type return false without further calls.
        if (!(candidate instanceof LicenseRecord)) {
          return false;
        }
        final LicenseRecord licenseRecord = (LicenseRecord) candidate;
        Object[] signedArgs = ReflectionHelper.pack(signedHigh, (short) signedMiddle, signedLow);
        Method signedMethod = ReflectionHelper.method(8203769908712654960L, key);
        boolean signed;
        try {
          signed = (Boolean) signedMethod.invoke(licenseRecord, signedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An unsigned record returns false before its text is read.
        if (!signed) {
          return false;
        }
        Object[] textArgs = ReflectionHelper.pack(textKey);
        Method textMethod = ReflectionHelper.method(8237789838581291935L, key);
        String text;
        try {
          text = (String) textMethod.invoke(licenseRecord, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The record's text is wrapped so a value can be taken from it. A null value skips the
        // comparison and goes straight to the LicenseError below.
        final LicenseText licenseText = new LicenseText(text);
        Object[] valueArgs = ReflectionHelper.pack(valueKey);
        Method valueMethod = ReflectionHelper.method(8331819450250686113L, key);
        String value;
        try {
          value = (String) valueMethod.invoke(licenseText, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (value != null) {
          Object[] ownerArgs = ReflectionHelper.pack(ownerKey);
          Method ownerMethod = ReflectionHelper.method(8360824007433975258L, key);
          Object owner;
          try {
            // Called on this instance, not on the record, to get the owner whose name feeds the
            // hash.
            owner = ownerMethod.invoke(this, ownerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = ReflectionHelper.pack(nameKey);
          Method nameMethod = ReflectionHelper.method(8196985798885314471L, key);
          Object name;
          try {
            name = nameMethod.invoke(owner, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] hashArgs = ReflectionHelper.pack(hashKey, name);
          Method hashMethod = ReflectionHelper.method(8219615766304506342L, key);
          String hash;
          try {
            // The hash comes from a static call with its own key and the owner's name, and is
            // compared with equals. A match returns false; a mismatch throws LicenseError.
            hash = (String) hashMethod.invoke(null, hashArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (value.equals(hash)) {
            return false;
          }
        }
        throw new LicenseError(decode(-809881530 + -(char) -3582, -810012600 - -(char) -837, (int) key));
      } catch (Throwable thrown) {
        // Exceptions thrown above, including TrialException, ExpiryException and LicenseError,
        // pass through rethrow unchanged.
        throw rethrow(thrown);
      }
    };
  }

  @Override
  public CacheAccessor getProduct(final long key) {
    try {
      // The cast fails with ClassCastException if the handle resolves to a field whose value is
      // not a CacheAccessor.
      return (CacheAccessor) ReflectionHelper.field(-2908278908934975908L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public int getLevel(final long key) {
    try {
      // Returns whatever the constructor stored, including the 0 set on the non-negative-key path.
      return ReflectionHelper.field(2037731475772643396L, key).getInt(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Node2 getSettings(final long key) {
    try {
      // With a positive key and a null field, a static method resolved by handle is called with
      // argument 2 before returning. With a zero or negative key, null is returned as is, despite
      // @NotNull.
      Node2 value = (Node2) ReflectionHelper.field(298355136013493955L, key).get(this);
      if (key > 0L && value == null) {
        Object[] args = ReflectionHelper.pack(2);
        Method method = ReflectionHelper.method(298759896973183648L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date getExpiryDate(final long key) {
    try {
      // Same pattern as getSettings, with argument 3. A null can only reach here when the
      // constructor's flag was zero and info returned no date.
      Date value = (Date) ReflectionHelper.field(3538931804515306402L, key).get(this);
      if (key > 0L && value == null) {
        Object[] args = ReflectionHelper.pack(3);
        Method method = ReflectionHelper.method(3539014750888148888L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a formatted message and always throws. Index 2 or 3 gives IllegalStateException; any
   * other index gives IllegalArgumentException. The constructor uses 0 and 1.
   */
  private static void throwError(int index) {
    long key = 140316814264191L;
    int flag = FlowFlags.mode();
    String format;
    // Indices 2 and 3 share one format string; all others share another.
    switch (index) {
      case 2:
      case 3:
        format = decode(232649250 + (char) -26797, 232649250 + (char) -5605, (int) key);
        break;
      default:
        format = decode(232649250 + (char) -26796, 232649250 + (char) -20239, (int) key);
        break;
    }
    int size = index;
    // With mode zero, the argument count is 2 for indices 2 and 3 and 3 otherwise, matching the
    // writes to args[1] and args[2] below.
    if (flag == 0) {
      switch (index) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    final Object[] args = new Object[size];
    if (flag == 0) {
      // First argument by index: 1 has its own string, 2 and 3 share one, and the rest, including
      // 0, share another.
      switch (index) {
        case 1:
          args[0] = decode(232649250 + (char) -26791, 232649250 + (char) -8565, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decode(232649250 + (char) -26792, 232649250 + (char) -6166, (int) key);
          break;
        default:
          args[0] = decode(232649250 + (char) -26798, -232649250 + -(char) -11052, (int) key);
          break;
      }
    }
    // The second argument depends on the index; a non-zero mode overwrites it with other table
    // entries.
    switch (index) {
      case 2:
        args[1] = decode(232649250 + (char) -26794, 232649250 + (char) -6716, (int) key);
        if (flag != 0) {
          args[1] = decode(232649250 + (char) -26787, 232649250 + (char) -28476, (int) key);
        }
        break;
      case 3:
        args[1] = decode(232649250 + (char) -26787, 232649250 + (char) -28476, (int) key);
        break;
      default:
        args[1] = decode(232649250 + (char) -26793, 232649250 + (char) -14594, (int) key);
        if (flag != 0) {
          args[1] = decode(232649250 + (char) -26794, 232649250 + (char) -6716, (int) key);
          args[1] = decode(232649250 + (char) -26787, 232649250 + (char) -28476, (int) key);
        }
        break;
    }
    // Only indices other than 2 and 3 get a third argument, matching the size of 3 chosen for them
    // above.
    switch (index) {
      case 2:
      case 3:
        break;
      default:
        args[2] = decode(232649250 + (char) -26788, 232649250 + (char) -14222, (int) key);
        break;
    }
    // String.format with the selected format; the order of args must match the format's
    // placeholders.
    final String message = String.format(format, args);
    throw (index == 2) || (index == 3) ? new IllegalStateException(message) : new IllegalArgumentException(message);
  }

  // builds the table of encoded strings
  static {
    // Reads the encoded input in parts. The first part's length is fixed (8, then 21 for the
    // second input). After each part, the char at the next position gives the next part's length,
    // and position steps past it through position++ at the loop top.
    final String[] strings = new String[14];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int partLength = 8;
    int position = -1;
    int seed = 126;
    boolean secondBlob = false;
    while (true) {
      position++;
      final char[] chars = blob.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with the seed XOR a mask that cycles through seven values by index
        // modulo 7. With seed 126, index 0 uses 126 ^ 123 = 5 and index 1 uses 126 ^ 39 = 89.
        switch (index % 7) {
          case 0:
            mask = 123;
            break;
          case 1:
            mask = 39;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 123;
            break;
          case 5:
            mask = 25;
            break;
          default:
            mask = 65;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Each part becomes one interned table entry, filled in order. The input must yield exactly
      // the fourteen parts the array holds.
      strings[count++] = new String(chars).intern();
      position += partLength;
      // When no length char remains, the first pass switches to the second input with seed 23 and
      // start length 21; the second pass ends the loop.
      if (position < blobLength) {
        partLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      partLength = 21;
      position = -1;
      seed = 23;
      secondBlob = true;
    }
    ENCODED = strings;
    // Left all null here; decode fills each slot on first use.
    DECODED = new String[14];
  }

  // decodes and caches the table entry selected by slot and key
  private static String decode(int slot, int mix, int key) {
    // The slot, key and a constant are XORed and masked to 16 bits, and the result must fall in
    // 0..13. For example, slot 0x4e0c with key 0 selects index 0. Once a slot is cached, later
    // calls return it whatever their mix value.
    final int index = (slot ^ key ^ 0x4e0c) & 0xFFFF;
    if (DECODED[index] == null) {
      final char[] chars = ENCODED[index].toCharArray();
      final int offset;
      // The low byte of the first encoded char selects an offset from a table covering every byte
      // value; cases 0 to 254 are listed and the default covers 255.
      switch (chars[0] & 0xFF) {
        case 0: {
          offset = 148;
          break;
        }
        case 1: {
          offset = 32;
          break;
        }
        case 2: {
          offset = 89;
          break;
        }
        case 3: {
          offset = 244;
          break;
        }
        case 4: {
          offset = 39;
          break;
        }
        case 5: {
          offset = 36;
          break;
        }
        case 6: {
          offset = 14;
          break;
        }
        case 7: {
          offset = 15;
          break;
        }
        case 8: {
          offset = 255;
          break;
        }
        case 9: {
          offset = 25;
          break;
        }
        case 10: {
          offset = 110;
          break;
        }
        case 11: {
          offset = 8;
          break;
        }
        case 12: {
          offset = 123;
          break;
        }
        case 13: {
          offset = 117;
          break;
        }
        case 14: {
          offset = 224;
          break;
        }
        case 15: {
          offset = 103;
          break;
        }
        case 16: {
          offset = 65;
          break;
        }
        case 17: {
          offset = 233;
          break;
        }
        case 18: {
          offset = 133;
          break;
        }
        case 19: {
          offset = 184;
          break;
        }
        case 20: {
          offset = 60;
          break;
        }
        case 21: {
          offset = 131;
          break;
        }
        case 22: {
          offset = 50;
          break;
        }
        case 23: {
          offset = 180;
          break;
        }
        case 24: {
          offset = 206;
          break;
        }
        case 25: {
          offset = 78;
          break;
        }
        case 26: {
          offset = 188;
          break;
        }
        case 27: {
          offset = 168;
          break;
        }
        case 28: {
          offset = 179;
          break;
        }
        case 29: {
          offset = 75;
          break;
        }
        case 30: {
          offset = 203;
          break;
        }
        case 31: {
          offset = 138;
          break;
        }
        case 32: {
          offset = 235;
          break;
        }
        case 33: {
          offset = 59;
          break;
        }
        case 34: {
          offset = 220;
          break;
        }
        case 35: {
          offset = 211;
          break;
        }
        case 36: {
          offset = 86;
          break;
        }
        case 37: {
          offset = 73;
          break;
        }
        case 38: {
          offset = 98;
          break;
        }
        case 39: {
          offset = 24;
          break;
        }
        case 40: {
          offset = 77;
          break;
        }
        case 41: {
          offset = 71;
          break;
        }
        case 42: {
          offset = 230;
          break;
        }
        case 43: {
          offset = 76;
          break;
        }
        case 44: {
          offset = 214;
          break;
        }
        case 45: {
          offset = 37;
          break;
        }
        case 46: {
          offset = 30;
          break;
        }
        case 47: {
          offset = 63;
          break;
        }
        case 48: {
          offset = 137;
          break;
        }
        case 49: {
          offset = 93;
          break;
        }
        case 50: {
          offset = 44;
          break;
        }
        case 51: {
          offset = 69;
          break;
        }
        case 52: {
          offset = 147;
          break;
        }
        case 53: {
          offset = 221;
          break;
        }
        case 54: {
          offset = 248;
          break;
        }
        case 55: {
          offset = 124;
          break;
        }
        case 56: {
          offset = 126;
          break;
        }
        case 57: {
          offset = 218;
          break;
        }
        case 58: {
          offset = 202;
          break;
        }
        case 59: {
          offset = 46;
          break;
        }
        case 60: {
          offset = 85;
          break;
        }
        case 61: {
          offset = 97;
          break;
        }
        case 62: {
          offset = 66;
          break;
        }
        case 63: {
          offset = 245;
          break;
        }
        case 64: {
          offset = 228;
          break;
        }
        case 65: {
          offset = 173;
          break;
        }
        case 66: {
          offset = 94;
          break;
        }
        case 67: {
          offset = 194;
          break;
        }
        case 68: {
          offset = 96;
          break;
        }
        case 69: {
          offset = 156;
          break;
        }
        case 70: {
          offset = 38;
          break;
        }
        case 71: {
          offset = 252;
          break;
        }
        case 72: {
          offset = 153;
          break;
        }
        case 73: {
          offset = 195;
          break;
        }
        case 74: {
          offset = 9;
          break;
        }
        case 75: {
          offset = 146;
          break;
        }
        case 76: {
          offset = 55;
          break;
        }
        case 77: {
          offset = 100;
          break;
        }
        case 78: {
          offset = 109;
          break;
        }
        case 79: {
          offset = 152;
          break;
        }
        case 80: {
          offset = 84;
          break;
        }
        case 81: {
          offset = 175;
          break;
        }
        case 82: {
          offset = 160;
          break;
        }
        case 83: {
          offset = 45;
          break;
        }
        case 84: {
          offset = 0;
          break;
        }
        case 85: {
          offset = 83;
          break;
        }
        case 86: {
          offset = 162;
          break;
        }
        case 87: {
          offset = 43;
          break;
        }
        case 88: {
          offset = 104;
          break;
        }
        case 89: {
          offset = 208;
          break;
        }
        case 90: {
          offset = 80;
          break;
        }
        case 91: {
          offset = 34;
          break;
        }
        case 92: {
          offset = 16;
          break;
        }
        case 93: {
          offset = 101;
          break;
        }
        case 94: {
          offset = 13;
          break;
        }
        case 95: {
          offset = 132;
          break;
        }
        case 96: {
          offset = 199;
          break;
        }
        case 97: {
          offset = 240;
          break;
        }
        case 98: {
          offset = 53;
          break;
        }
        case 99: {
          offset = 186;
          break;
        }
        case 100: {
          offset = 198;
          break;
        }
        case 101: {
          offset = 106;
          break;
        }
        case 102: {
          offset = 81;
          break;
        }
        case 103: {
          offset = 149;
          break;
        }
        case 104: {
          offset = 122;
          break;
        }
        case 105: {
          offset = 29;
          break;
        }
        case 106: {
          offset = 159;
          break;
        }
        case 107: {
          offset = 171;
          break;
        }
        case 108: {
          offset = 127;
          break;
        }
        case 109: {
          offset = 2;
          break;
        }
        case 110: {
          offset = 56;
          break;
        }
        case 111: {
          offset = 111;
          break;
        }
        case 112: {
          offset = 250;
          break;
        }
        case 113: {
          offset = 254;
          break;
        }
        case 114: {
          offset = 247;
          break;
        }
        case 115: {
          offset = 249;
          break;
        }
        case 116: {
          offset = 241;
          break;
        }
        case 117: {
          offset = 200;
          break;
        }
        case 118: {
          offset = 54;
          break;
        }
        case 119: {
          offset = 79;
          break;
        }
        case 120: {
          offset = 158;
          break;
        }
        case 121: {
          offset = 145;
          break;
        }
        case 122: {
          offset = 121;
          break;
        }
        case 123: {
          offset = 238;
          break;
        }
        case 124: {
          offset = 140;
          break;
        }
        case 125: {
          offset = 68;
          break;
        }
        case 126: {
          offset = 3;
          break;
        }
        case 127: {
          offset = 6;
          break;
        }
        case 128: {
          offset = 5;
          break;
        }
        case 129: {
          offset = 189;
          break;
        }
        case 130: {
          offset = 102;
          break;
        }
        case 131: {
          offset = 4;
          break;
        }
        case 132: {
          offset = 154;
          break;
        }
        case 133: {
          offset = 157;
          break;
        }
        case 134: {
          offset = 125;
          break;
        }
        case 135: {
          offset = 178;
          break;
        }
        case 136: {
          offset = 33;
          break;
        }
        case 137: {
          offset = 196;
          break;
        }
        case 138: {
          offset = 49;
          break;
        }
        case 139: {
          offset = 183;
          break;
        }
        case 140: {
          offset = 48;
          break;
        }
        case 141: {
          offset = 20;
          break;
        }
        case 142: {
          offset = 92;
          break;
        }
        case 143: {
          offset = 213;
          break;
        }
        case 144: {
          offset = 99;
          break;
        }
        case 145: {
          offset = 17;
          break;
        }
        case 146: {
          offset = 82;
          break;
        }
        case 147: {
          offset = 74;
          break;
        }
        case 148: {
          offset = 205;
          break;
        }
        case 149: {
          offset = 143;
          break;
        }
        case 150: {
          offset = 136;
          break;
        }
        case 151: {
          offset = 70;
          break;
        }
        case 152: {
          offset = 114;
          break;
        }
        case 153: {
          offset = 12;
          break;
        }
        case 154: {
          offset = 192;
          break;
        }
        case 155: {
          offset = 91;
          break;
        }
        case 156: {
          offset = 108;
          break;
        }
        case 157: {
          offset = 47;
          break;
        }
        case 158: {
          offset = 28;
          break;
        }
        case 159: {
          offset = 95;
          break;
        }
        case 160: {
          offset = 165;
          break;
        }
        case 161: {
          offset = 135;
          break;
        }
        case 162: {
          offset = 167;
          break;
        }
        case 163: {
          offset = 27;
          break;
        }
        case 164: {
          offset = 169;
          break;
        }
        case 165: {
          offset = 210;
          break;
        }
        case 166: {
          offset = 52;
          break;
        }
        case 167: {
          offset = 19;
          break;
        }
        case 168: {
          offset = 51;
          break;
        }
        case 169: {
          offset = 170;
          break;
        }
        case 170: {
          offset = 18;
          break;
        }
        case 171: {
          offset = 72;
          break;
        }
        case 172: {
          offset = 67;
          break;
        }
        case 173: {
          offset = 119;
          break;
        }
        case 174: {
          offset = 1;
          break;
        }
        case 175: {
          offset = 42;
          break;
        }
        case 176: {
          offset = 216;
          break;
        }
        case 177: {
          offset = 176;
          break;
        }
        case 178: {
          offset = 58;
          break;
        }
        case 179: {
          offset = 209;
          break;
        }
        case 180: {
          offset = 187;
          break;
        }
        case 181: {
          offset = 204;
          break;
        }
        case 182: {
          offset = 229;
          break;
        }
        case 183: {
          offset = 219;
          break;
        }
        case 184: {
          offset = 88;
          break;
        }
        case 185: {
          offset = 129;
          break;
        }
        case 186: {
          offset = 105;
          break;
        }
        case 187: {
          offset = 118;
          break;
        }
        case 188: {
          offset = 253;
          break;
        }
        case 189: {
          offset = 21;
          break;
        }
        case 190: {
          offset = 226;
          break;
        }
        case 191: {
          offset = 141;
          break;
        }
        case 192: {
          offset = 182;
          break;
        }
        case 193: {
          offset = 22;
          break;
        }
        case 194: {
          offset = 212;
          break;
        }
        case 195: {
          offset = 190;
          break;
        }
        case 196: {
          offset = 246;
          break;
        }
        case 197: {
          offset = 10;
          break;
        }
        case 198: {
          offset = 222;
          break;
        }
        case 199: {
          offset = 223;
          break;
        }
        case 200: {
          offset = 150;
          break;
        }
        case 201: {
          offset = 120;
          break;
        }
        case 202: {
          offset = 166;
          break;
        }
        case 203: {
          offset = 35;
          break;
        }
        case 204: {
          offset = 139;
          break;
        }
        case 205: {
          offset = 155;
          break;
        }
        case 206: {
          offset = 61;
          break;
        }
        case 207: {
          offset = 90;
          break;
        }
        case 208: {
          offset = 87;
          break;
        }
        case 209: {
          offset = 23;
          break;
        }
        case 210: {
          offset = 193;
          break;
        }
        case 211: {
          offset = 107;
          break;
        }
        case 212: {
          offset = 112;
          break;
        }
        case 213: {
          offset = 197;
          break;
        }
        case 214: {
          offset = 215;
          break;
        }
        case 215: {
          offset = 174;
          break;
        }
        case 216: {
          offset = 232;
          break;
        }
        case 217: {
          offset = 41;
          break;
        }
        case 218: {
          offset = 225;
          break;
        }
        case 219: {
          offset = 116;
          break;
        }
        case 220: {
          offset = 201;
          break;
        }
        case 221: {
          offset = 163;
          break;
        }
        case 222: {
          offset = 239;
          break;
        }
        case 223: {
          offset = 130;
          break;
        }
        case 224: {
          offset = 177;
          break;
        }
        case 225: {
          offset = 185;
          break;
        }
        case 226: {
          offset = 227;
          break;
        }
        case 227: {
          offset = 57;
          break;
        }
        case 228: {
          offset = 115;
          break;
        }
        case 229: {
          offset = 151;
          break;
        }
        case 230: {
          offset = 134;
          break;
        }
        case 231: {
          offset = 11;
          break;
        }
        case 232: {
          offset = 251;
          break;
        }
        case 233: {
          offset = 234;
          break;
        }
        case 234: {
          offset = 161;
          break;
        }
        case 235: {
          offset = 242;
          break;
        }
        case 236: {
          offset = 40;
          break;
        }
        case 237: {
          offset = 172;
          break;
        }
        case 238: {
          offset = 142;
          break;
        }
        case 239: {
          offset = 231;
          break;
        }
        case 240: {
          offset = 31;
          break;
        }
        case 241: {
          offset = 113;
          break;
        }
        case 242: {
          offset = 217;
          break;
        }
        case 243: {
          offset = 237;
          break;
        }
        case 244: {
          offset = 128;
          break;
        }
        case 245: {
          offset = 7;
          break;
        }
        case 246: {
          offset = 181;
          break;
        }
        case 247: {
          offset = 144;
          break;
        }
        case 248: {
          offset = 207;
          break;
        }
        case 249: {
          offset = 62;
          break;
        }
        case 250: {
          offset = 164;
          break;
        }
        case 251: {
          offset = 26;
          break;
        }
        case 252: {
          offset = 64;
          break;
        }
        case 253: {
          offset = 243;
          break;
        }
        case 254: {
          offset = 191;
          break;
        }
        default: {
          offset = 236;
          break;
        }
      }
      // mix and key are combined, and each of the two low bytes, minus the offset modulo 256,
      // becomes a starting key. For mixed 0x1234 and offset 0x40: even key 0x34 - 0x40 = -12, so
      // 244; odd key 0x12 - 0x40 = -46, so 210.
      final int mixed = mix ^ key;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions use separate key chains, so changing one char only affects later
      // chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The key is rotated right by 3 within 8 bits, then XORed with the decoded char. For
          // example, key 1 rotates to 32. Each decoded char therefore feeds the key for the next
          // char of its parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
      }
      // Interned and cached, so each slot is decoded at most once unless two threads reach it
      // together before either stores it.
      DECODED[index] = new String(chars).intern();
    }
    return DECODED[index];
  }

  /**
   * At each call site T is inferred as RuntimeException, so the cast is erased and the original
   * Throwable, checked or not, is thrown unchanged. The return type only lets callers write "throw
   * rethrow(t)" so every path visibly ends.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
