/*
 * Builds a D from an s item and a cache directory. The constructor derives a seed from key and
 * index, reads values from the item through reflective Method calls, and stores the results in
 * final fields: a context of type i, an effective date, the formatted date text, a flag, a vendor
 * check result, an int level and an HG record of type wW. The accessors read stored values back
 * through cq.c with a key the caller supplies, and the two-argument H builds a wN from the same
 * context and date. H() returns an `a` lambda that sorts a candidate by its type (wP, wg or yv)
 * and then either returns a boolean or throws. Message text comes from a(int, int, int), which
 * decodes entries of the table set up by the static block on first use, and H(int) turns a numeric
 * code into the thrown argument or state error.
 */
package com.intellij.ide.w.s;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.w.D;
import com.intellij.ide.w.L.H3;
import com.intellij.ide.w.L.HG;
import com.intellij.ide.w.L.HY;
import com.intellij.ide.w.L.Hf;
import com.intellij.ide.w.L.Hx;
import com.intellij.ide.w.L.Hy;
import com.intellij.ide.w.L.Y;
import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.L.w8;
import com.intellij.ide.w.L.wN;
import com.intellij.ide.w.L.wP;
import com.intellij.ide.w.L.wW;
import com.intellij.ide.w.L.wg;
import com.intellij.ide.w.L.yv;
import com.intellij.ide.w.a;
import com.intellij.ide.w.i;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class y implements D {
  /**
   * Result of the static context Method, called with the two values read from the item; it is the
   * first field the constructor assigns.
   */
  private final i y;
  /**
   * The date the item reported, or the moment of construction when the item reported null and
   * o.H_3() returned a non-null array; with a null array a null date is kept.
   */
  private final Date B;
  /**
   * Level read from the item. A zero is replaced by the fallback Method's result when that call
   * succeeds, and the field is forced to 0 when o.H_3() returned null.
   */
  private final int L;
  /**
   * The wW built at the end of the constructor, holding the brief text and the absolute path of a
   * file inside the cache directory.
   */
  private final HG s;
  /**
   * The item's own date formatted in Locale.US with a pattern from the string table, or an empty
   * string when the item's date was null, even if B received the current time.
   */
  private final String T;
  /**
   * Boolean returned by the flag Method on the item; the item is not read again after
   * construction.
   */
  private final boolean w;
  /**
   * Result of PluginManagerCore.isDevelopedByJetBrains for the vendor string the item reported;
   * the string itself is not kept.
   */
  private final boolean H;


  /**
   * Every value comes from the item before it is stored, so a failing Method call aborts
   * construction with the callee's own exception. The order of steps matters: later steps read
   * stored values back from this object, and at that point only fields assigned earlier hold
   * values.
   */
  public y(@NotNull s item, @Nullable long key, @Nullable @NotNull String brief, @NotNull File cacheDir, byte index) {
    try {
      // Shifts key left by 8 and puts the low byte of index in the bottom 8 bits; the <<56 >>>56
      // pair strips the sign extension of index. Example: key 1 and index (byte) -1 give 0x100 |
      // 0xFF = 0x1FF.
      long seed = key << 8 | (long) index << 56 >>> 56;
      // Each purpose gets its own key by XORing the seed with a fixed constant, so a given seed
      // always yields the same set of keys for the Method lookups and argument arrays below.
      long firstKey = seed ^ 0x54c8856a7444L;
      long secondKey = seed ^ 0x15e90c5b2bf8L;
      long packedContextKey = seed ^ 0x252e9810945aL;
      // A packed key is split in two: the bits above the low byte become the long key and the low
      // byte becomes a salt passed as a byte. A packed value of 0x1234 gives key 0x12 and salt
      // 0x34.
      long contextKey = packedContextKey >>> 8;
      int contextSalt = (int) (packedContextKey << 56 >>> 56);
      long dateKey = seed ^ 0x3d056b31b6e8L;
      long flagKey = seed ^ 0x16ca16722399L;
      long vendorKey = seed ^ 0x90173823980L;
      long packedLevelKey = seed ^ 0x478187bc47ebL;
      long levelKey = packedLevelKey >>> 8;
      int levelSalt = (int) (packedLevelKey << 56 >>> 56);
      long fallbackKey = seed ^ 0x2f80c65b8386L;
      long nameKey = seed ^ 0x32c80b5db4daL;
      long storeKey = seed ^ 0x43fe8f47a652L;
      // The array is only tested against null; a null array makes the date and level steps take
      // their shortcut branches.
      int[] flow = o.H_3();
      // The null checks come first, so H(0) or H(1) throws before any Method is invoked on a null
      // item or any file is built under a null directory.
      if (item == null) {
        H(0);
      }
      if (cacheDir == null) {
        H(1);
      }
      Object[] firstArgs = cq.a(firstKey);
      Method firstMethod = cq.d(7455083773755594598L, seed);
      Object firstValue;
      try {
        // Unwrapping InvocationTargetException lets the invoked method's own exception leave the
        // constructor instead of the reflection wrapper; every invoke below follows the same
        // pattern.
        firstValue = firstMethod.invoke(item, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = cq.a(secondKey);
      Method secondMethod = cq.d(7100562174356361168L, seed);
      Object secondValue;
      try {
        secondValue = secondMethod.invoke(item, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The context Method is static, invoked with a null target. It receives the key, the first
      // item value, the salt and the second item value, in that order.
      Object[] contextArgs = cq.a(contextKey, firstValue, (byte) contextSalt, secondValue);
      Method contextMethod = cq.d(7307420147188211883L, seed);
      i context;
      try {
        context = (i) contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      y = context;
      Object[] dateArgs = cq.a(dateKey);
      Method dateMethod = cq.d(7100687191916834210L, seed);
      Date date;
      try {
        date = (Date) dateMethod.invoke(item, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date effectiveDate;
      dateChosen:
      {
        try {
          effectiveDate = date;
          // With a null array the item's date is stored as it is, possibly null; otherwise a null
          // date is replaced just below.
          if (flow == null) {
            break dateChosen;
          }
        } catch (Throwable e) {
          throw a(e);
        }
        // A null date becomes new Date(), the moment of construction, so B is never null on this
        // branch.
        effectiveDate = effectiveDate != null ? date : new Date();
      }
      String formattedDate;
      try {
        B = effectiveDate;
        // The text is built from the item's raw date rather than from effectiveDate, so a replaced
        // date still yields an empty string. Locale.US keeps month and day names independent of
        // the default locale.
        formattedDate = date != null
            ? new SimpleDateFormat(a(553770750 - 12472, -553770750 - -12978, (int) seed), Locale.US)
            .format(date) : "";
      } catch (Throwable e) {
        throw a(e);
      }
      T = formattedDate;
      Object[] flagArgs = cq.a(flagKey);
      Method flagMethod = cq.d(7453749479249981983L, seed);
      boolean flag;
      try {
        // Unboxing the Boolean throws a NullPointerException if the Method returns null, and
        // rethrow$ passes that exception on.
        flag = (Boolean) flagMethod.invoke(item, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      w = flag;
      Object[] vendorArgs = cq.a(vendorKey);
      Method vendorMethod = cq.d(7097887039043544609L, seed);
      String vendor;
      try {
        vendor = (String) vendorMethod.invoke(item, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      H = PluginManagerCore.isDevelopedByJetBrains(vendor);
      // The level Method receives a split key and salt, in the same way as the context call.
      Object[] levelArgs = cq.a(levelKey, (byte) levelSalt);
      Method levelMethod = cq.d(7100723952186750885L, seed);
      int level;
      try {
        level = (Integer) levelMethod.invoke(item, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      levelChosen:
      {
        levelPresent:
        {
          try {
            // A null array forces the level to 0 and skips both the item's value and the fallback.
            if (flow == null) {
              L = 0;
              break levelChosen;
            }
            // A nonzero level from the item is kept; only a zero triggers the fallback lookup.
            if (level != 0) {
              break levelPresent;
            }
          } catch (Throwable e) {
            throw a(e);
          }
          try {
            // The fallback is a static Method fed a value read back from this object plus
            // fallbackKey. Any Throwable from it, including a failed cast or a null unboxing, is
            // swallowed, and level stays 0.
            Object[] fallbackArgs = cq.a(cq.c(7101400721154881696L, seed).get(this), fallbackKey);
            Method fallbackMethod = cq.d(7264564539847237883L, seed);
            try {
              level = (Integer) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            // the level read from the item stays in use
          }
        }
        L = level;
      }
      // The name used for the cache file comes from a stored value read back from this object, not
      // directly from the item.
      Object storedContext = cq.c(7101031574621396618L, seed).get(this);
      Object[] nameArgs = cq.a(nameKey);
      Method nameMethod = cq.d(7443515790190853879L, seed);
      String name;
      try {
        name = (String) nameMethod.invoke(storedContext, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The file name is a table prefix, then the name, then a table suffix. Resolving it against
      // cacheDir and taking the absolute path keeps the stored path independent of the working
      // directory.
      String absolutePath = new File(cacheDir,
          a(553770750 - 12471, 553770750 - 1553, (int) seed) + name
              + a(553770750 - 12474, 553770750 + 673, (int) seed)).getAbsolutePath();
      // The same absolute path is passed twice, and the same stored date value is read twice;
      // storeKey goes last as the wW's key.
      s = new wW((i) cq.c(7101031574621396618L, seed).get(this), (Date) cq.c(7101400721154881696L, seed).get(this),
          (Date) cq.c(7101400721154881696L, seed).get(this), brief, absolutePath, absolutePath, storeKey);
    } catch (Throwable thrown) {
      // rethrow$ lets checked exceptions from the reflective calls escape a constructor that
      // declares none.
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean H_5(long key) {
    try {
      // Reads the boolean that cq.c selects with the caller's key from this object; any error from
      // the lookup or the read leaves unchanged through rethrow$.
      return cq.c(-106983029724949858L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean w_3(long key) {
    try {
      // Same lookup as H_5 with a different id, so the two accessors differ only in which stored
      // value cq.c picks for the key.
      return cq.c(-8463181236933936756L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.H.w.w H(long key, String brief) {
    // Both keys are derived from the caller's key by XOR with fixed constants, as in the
    // constructor.
    long nameKey = key ^ 0x6e3efcabd08bL;
    long recordKey = key ^ 0x4d87615b4f07L;
    try {
      // Builds a wN from brief, a string read from the stored context, the stored date twice, and
      // recordKey. Unlike the other accessors, this one does not rethrow.
      Object context = cq.c(493903298287532763L, key).get(this);
      Object[] nameArgs = cq.a(nameKey);
      Method nameMethod = cq.d(224602576931281574L, key);
      String company;
      try {
        company = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new wN(brief, company, (Date) cq.c(494378507964898545L, key).get(this),
          (Date) cq.c(494378507964898545L, key).get(this), recordKey);
    } catch (Throwable cx) {
      // Every Throwable, including errors from the reflective name call or a failed cast, turns
      // into a null result.
      return null;
    }
  }

  @Override
  public yv H(String p, long paddingFactorPercent, String description, String paddingPattern, long usageSubtotal, int number, String mainText, String company, String rateDescription) {
    // usageSubtotal is XORed with a constant, then split into the long above the low byte and a
    // byte salt. A packed value of 0x12345 gives 0x123 and 0x45.
    long packedKey = usageSubtotal ^ 0x6488269776baL;
    // The yv argument order differs from this method's parameter order. number moves ahead of
    // mainText, the derived key follows mainText, company and rateDescription follow the key, and
    // the salt goes last.
    return new yv(p, paddingFactorPercent, description, paddingPattern, number, mainText, packedKey >>> 8, company, rateDescription, (byte) (int) (packedKey << 56 >>> 56));
  }

  @Override
  public a H() {
    // Each call returns a new lambda. The lambda captures this and reads stored values from it
    // when it checks a wg or a yv candidate.
    return candidate -> {
      try {
        // The seed is a fixed constant rather than a constructor value, so every derived key in
        // the lambda is the same on every call.
        long seed = 100431480355891L;
        long checkKey = seed ^ 0x3884234c728eL;
        long packedPolicyKey = seed ^ 0x66ca13c11681L;
        long policyKey = packedPolicyKey >>> 8;
        int policySalt = (int) (packedPolicyKey << 56 >>> 56);
        long nameKey = seed ^ 0x4ccf53162e28L;
        long matchKey = seed ^ 0x15942c925dcdL;
        long packedDateKey = seed ^ 0x281de8131b28L;
        long dateKey = packedDateKey >>> 8;
        int dateSalt = (int) (packedDateKey << 56 >>> 56);
        long dateErrorKey = seed ^ 0x6e6a512a17b4L;
        long packedEnabledKey = seed ^ 0x1d238f9bef00L;
        long enabledKey = packedEnabledKey >>> 8;
        int enabledSalt = (int) (packedEnabledKey << 56 >>> 56);
        long textKey = seed ^ 0x561b4526bdf0L;
        long packedHashKey = seed ^ 0x1580b79baabbL;
        long hashKey = packedHashKey >>> 8;
        int hashSalt = (int) (packedHashKey << 56 >>> 56);
        long descriptorKey = seed ^ 0x6abbad241c86L;
        long digestKey = seed ^ 0x7a459df6d3efL;
        // When o.H_3() returns null, the lambda skips every reflective check and ends by returning
        // whether the candidate is a wP.
        int[] flow = o.H_3();
        boolean result;
        typeChecked:
        {
          notRestricted:
          {
            Hy pending;
            Hy failure;
            rethrowOuter:
            {
              Hy inner;
              rethrowInner:
              {
                try {
                  if (false) {
                    throw (Hy) null;
                  }
                  // For a wP candidate, the check Method decides the outcome: a false result makes
                  // the lambda return true, and a true result leads to a thrown Hx.
                  result = candidate instanceof wP;
                  if (flow == null) {
                    break typeChecked;
                  }
                  if (!result) {
                    break notRestricted;
                  }
                } catch (Hy caught) {
                  try {
                    // a(Throwable) hands back its argument, so these nested catch-and-throw blocks
                    // end by rethrowing the same Hy object that was caught.
                    throw a(caught);
                  } catch (Hy rethrown) {
                    inner = rethrown;
                    break rethrowInner;
                  }
                }
                try {
                  boolean checked;
                  try {
                    Object[] checkArgs = cq.a(checkKey);
                    Method checkMethod = cq.d(-179299472077755185L, seed);
                    try {
                      checked = (Boolean) checkMethod.invoke(candidate, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flow == null) {
                      return checked;
                    }
                  } catch (Hy caught) {
                    inner = caught;
                    break rethrowInner;
                  }
                  // A false check becomes a true return value; a true check falls through to the
                  // Hx below.
                  if (!checked) {
                    checked = true;
                    return checked;
                  }
                } catch (Hy caught) {
                  pending = caught;
                  break rethrowOuter;
                }
                try {
                  throw new Hx();
                } catch (Hy caught) {
                  failure = caught;
                  throw a(failure);
                }
              }
              try {
                throw a(inner);
              } catch (Hy caught) {
                pending = caught;
              }
            }
            try {
              throw a(pending);
            } catch (Hy caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // A candidate that is not a wP is next tested as a wg, and result carries that test into
          // the next block.
          result = candidate instanceof wg;
        }
        policyChecked:
        {
          notPolicy:
          {
            try {
              if (false) {
                throw (Hy) null;
              }
              if (flow == null) {
                break policyChecked;
              }
              if (!result) {
                break notPolicy;
              }
            } catch (Hy caught) {
              throw a(caught);
            }
            // For a wg, the rule from the policy Method must match a Y built from the stored
            // owner's name. Any other outcome leads to an H3 whose message comes from the string
            // table.
            wg policy = (wg) candidate;
            boolean accepted;
            policyMatched:
            {
              policyAccepted:
              {
                Hy failure;
                try {
                  Boolean expected = Boolean.TRUE;
                  Object[] policyArgs = cq.a(policyKey, (byte) policySalt);
                  Method policyMethod = cq.d(-175297563432408373L, seed);
                  Object rule;
                  try {
                    rule = policyMethod.invoke(policy, policyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object owner = cq.c(-542243265526659976L, seed).get(this);
                  Object[] nameArgs = cq.a(nameKey);
                  Method nameMethod = cq.d(-162463652864220155L, seed);
                  String name;
                  try {
                    name = (String) nameMethod.invoke(owner, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] matchArgs = cq.a(matchKey, new Y(name));
                  Method matchMethod = cq.d(-175079160937362779L, seed);
                  Object matched;
                  try {
                    matched = matchMethod.invoke(rule, matchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Using Boolean.TRUE.equals instead of a cast means a null match result counts
                  // as no match rather than raising a NullPointerException.
                  accepted = expected.equals(matched);
                  if (flow == null) {
                    break policyMatched;
                  }
                  if (accepted) {
                    break policyAccepted;
                  }
                } catch (Hy caught) {
                  try {
                    throw a(caught);
                  } catch (Hy rethrown) {
                    failure = rethrown;
                    throw a(failure);
                  }
                }
                try {
                  throw new H3(a(2034861750 + (char) -20991, -2034861750 + -(char) -5293, (int) seed));
                } catch (Hy caught) {
                  failure = caught;
                }
                throw a(failure);
              }
              // After a match, the same check Method used for wP decides the next step.
              Object[] checkArgs = cq.a(checkKey);
              Method checkMethod = cq.d(-179299472077755185L, seed);
              try {
                accepted = (Boolean) checkMethod.invoke(candidate, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Hy pending;
            Hy failure;
            rethrowPolicy:
            {
              try {
                if (false) {
                  throw (Hy) null;
                }
                if (flow == null) {
                  return accepted;
                }
                // A false check returns true right away, as in the wP branch.
                if (!accepted) {
                  accepted = true;
                  return accepted;
                }
              } catch (Hy caught) {
                try {
                  throw a(caught);
                } catch (Hy rethrown) {
                  pending = rethrown;
                  break rethrowPolicy;
                }
              }
              // A true check leads to a second match of the same rule, this time against a new HY.
              // A match throws Hx; no match reads a date from the candidate instead.
              secondCheck:
              {
                try {
                  try {
                    Boolean expected = Boolean.TRUE;
                    Object[] policyArgs = cq.a(policyKey, (byte) policySalt);
                    Method policyMethod = cq.d(-175297563432408373L, seed);
                    Object rule;
                    try {
                      rule = policyMethod.invoke(policy, policyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] matchArgs = cq.a(matchKey, new HY());
                    Method matchMethod = cq.d(-175079160937362779L, seed);
                    Object matched;
                    try {
                      matched = matchMethod.invoke(rule, matchArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!expected.equals(matched)) {
                      break secondCheck;
                    }
                  } catch (Hy caught) {
                    pending = caught;
                    break rethrowPolicy;
                  }
                  throw new Hx();
                } catch (Hy caught) {
                  failure = caught;
                  throw a(failure);
                }
              }
              Object[] dateArgs = cq.a(dateKey, (byte) dateSalt);
              Method dateMethod = cq.d(-113763514097052496L, seed);
              Date date;
              try {
                date = (Date) dateMethod.invoke(candidate, dateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Hf carries the candidate's date, which can be null if the date Method returns
              // null, together with dateErrorKey.
              throw new Hf(date, dateErrorKey);
            }
            try {
              throw a(pending);
            } catch (Hy caught) {
              failure = caught;
            }
            throw a(failure);
          }
          // A candidate that is neither wP nor wg is tested as yv last; any other candidate makes
          // the lambda return false.
          result = candidate instanceof yv;
        }
        try {
          if (false) {
            throw (Hy) null;
          }
          if (flow == null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        } catch (Hy caught) {
          throw a(caught);
        }
        // For a yv, the enabled Method must return true; a false result returns false without
        // looking at the text.
        yv info = (yv) candidate;
        try {
          Object[] enabledArgs = cq.a(enabledKey, (byte) enabledSalt);
          Method enabledMethod = cq.d(-169200210482749420L, seed);
          try {
            result = (Boolean) enabledMethod.invoke(info, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flow == null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        } catch (Hy caught) {
          throw a(caught);
        }
        Object[] textArgs = cq.a(textKey);
        Method textMethod = cq.d(-131383033333491564L, seed);
        String text;
        try {
          text = (String) textMethod.invoke(info, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The yv's text is wrapped in a w8 and a stored hash is read from the wrapper. A null hash
        // skips the comparison and goes straight to the H3 at the end.
        w8 wrapper = new w8(text);
        Object[] hashArgs = cq.a(hashKey, (byte) hashSalt);
        Method hashMethod = cq.d(-9197662318195314L, seed);
        String storedHash;
        try {
          storedHash = (String) hashMethod.invoke(wrapper, hashArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Hy failure;
        hashMissing:
        {
          String expectedHash;
          try {
            if (false) {
              throw (Hy) null;
            }
            expectedHash = storedHash;
            if (flow != null) {
              if (expectedHash == null) {
                break hashMissing;
              }
              expectedHash = storedHash;
            }
          } catch (Hy caught) {
            throw a(caught);
          }
          try {
            // The expected value is computed from a name read off the descriptor Method's result
            // on this object. That name is passed with digestKey to a static digest Method.
            Object[] descriptorArgs = cq.a(descriptorKey);
            Method descriptorMethod = cq.d(-542572465081915807L, seed);
            Object context;
            try {
              context = descriptorMethod.invoke(this, descriptorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] nameArgs = cq.a(nameKey);
            Method nameMethod = cq.d(-162463652864220155L, seed);
            Object contextName;
            try {
              contextName = nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] digestArgs = cq.a(contextName, digestKey);
            Method digestMethod = cq.d(-112725981548944802L, seed);
            String actualHash;
            try {
              actualHash = (String) digestMethod.invoke(null, digestArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The call is made on the stored hash, so a null computed hash gives false rather than
            // an exception.
            result = expectedHash.equals(actualHash);
            if (flow == null) {
              return result;
            }
            // Equal hashes make the lambda return false. Unequal hashes fall out of the block and
            // reach the H3 thrown after it.
            if (result) {
              result = false;
              return result;
            }
          } catch (Hy caught) {
            try {
              throw a(caught);
            } catch (Hy rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
        }
        try {
          // Reached when the stored hash is null or differs from the computed one; the message is
          // decoded with the lambda's fixed seed.
          throw new H3(a(2034861750 + (char) -20998, 2034861750 + (char) -24405, (int) seed));
        } catch (Hy caught) {
          failure = caught;
        }
        throw a(failure);
      } catch (Throwable thrown) {
        // Any Throwable, checked or not, leaves the lambda through rethrow$, so callers see the
        // original exception type.
        throw rethrow$(thrown);
      }
    };
  }

  @Override
  public HG H(long key) {
    try {
      // Returns the stored HG that cq.c selects with the key; if the selected value is not an HG,
      // the cast throws a ClassCastException.
      return (HG) cq.c(-5774606419804779295L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public int H_3(long key) {
    try {
      // Uses getInt, the int counterpart of the getBoolean reads in H_5 and w_3.
      return cq.c(719171173086948117L, key).getInt(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public i H_4(long key) {
    try {
      try {
        // Reads the stored i selected by the key. For a positive key, a null value first triggers
        // the static Method from cq.d with argument 2.
        i em = (i) cq.c(-1945561477896496898L, key).get(this);
        // The null check runs only when key > 0. Example: key 0 skips it here, but w(long) runs
        // its check for key 0 because it tests key >= 0.
        if (key > 0L && em == null) {
          Object[] args = cq.a(2);
          Method method = cq.d(-1947407277468300744L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return em;
      } catch (IllegalArgumentException e) {
        // The IllegalArgumentException comes back unchanged from a(e), then passes through the
        // outer handler.
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Date w(long key) {
    try {
      try {
        // Same shape as H_4, but for the stored Date: argument 3 is passed, and the check also
        // runs when the key is 0.
        Date date = (Date) cq.c(310560324210253410L, key).get(this);
        if (key >= 0L && date == null) {
          Object[] args = cq.a(3);
          Method method = cq.d(310490496832121486L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws the error for a null parameter (codes 0 and 1) or a null result (codes 2 and 3).
  private static void H(int code) {
    try {
      // A fixed seed, so every table lookup in this method resolves the same entries on every
      // call.
      long seed = 14962222763755L;
      int[] flow = o.H_3();
      String format;
      formatChosen:
      {
        try {
          // Codes 2 and 3 share one format from the string table; every other code, including 0
          // and 1, uses the other format.
          switch (code) {
            case 2:
            case 3:
              break;
            default:
              format = a(1443342840 - (char) -7281, -1443342840 - -(char) -10612, (int) seed);
              break formatChosen;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        format = a(1443342840 - (char) -7282, -1443342840 - -(char) -10379, (int) seed);
      }
      int argCount;
      countChosen:
      {
        IllegalArgumentException failure;
        try {
          // argCount starts as the code itself and is then replaced: codes 2 and 3 get two format
          // arguments, and any other code gets three. With a null array from o.H_3(), the code
          // value stays as the array length.
          argCount = code;
          if (flow == null) {
            break countChosen;
          }
          switch (argCount) {
            case 2:
            case 3:
              argCount = 2;
              break countChosen;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw a(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          argCount = 3;
          break countChosen;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object[] args;
      firstFilled:
      {
        IllegalArgumentException outerFailure;
        stateFirst:
        {
          IllegalArgumentException middleFailure;
          rethrowMiddle:
          {
            parameterFirst:
            {
              IllegalArgumentException innerFailure;
              rethrowInner:
              {
                try {
                  args = new Object[argCount];
                  if (flow == null) {
                    break firstFilled;
                  }
                  // The first argument depends on the code. Code 1 has its own entry, codes 2 and
                  // 3 share another, and 0 and any other code use a third.
                  switch (code) {
                    case 1:
                      break parameterFirst;
                    case 2:
                    case 3:
                      break stateFirst;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw a(caught);
                  } catch (IllegalArgumentException rethrown) {
                    innerFailure = rethrown;
                    break rethrowInner;
                  }
                }
                try {
                  try {
                    args[0] = a(1443342840 - (char) -7283, 1443342840 - (char) -9266, (int) seed);
                    if (flow == null) {
                      break parameterFirst;
                    }
                    break firstFilled;
                  } catch (IllegalArgumentException caught) {
                    innerFailure = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  middleFailure = caught;
                  break rethrowMiddle;
                }
              }
              try {
                throw a(innerFailure);
              } catch (IllegalArgumentException caught) {
                middleFailure = caught;
                break rethrowMiddle;
              }
            }
            try {
              try {
                args[0] = a(1443342840 - (char) -7276, -1443211770 + -(char) -2347, (int) seed);
                if (flow == null) {
                  break stateFirst;
                }
                break firstFilled;
              } catch (IllegalArgumentException caught) {
                middleFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              outerFailure = caught;
              throw a(outerFailure);
            }
          }
          try {
            throw a(middleFailure);
          } catch (IllegalArgumentException caught) {
            outerFailure = caught;
            throw a(outerFailure);
          }
        }
        try {
          args[0] = a(1443342840 - (char) -7277, -1443342840 - -(char) -14095, (int) seed);
          break firstFilled;
        } catch (IllegalArgumentException caught) {
          outerFailure = caught;
        }
        throw a(outerFailure);
      }
      secondFilled:
      {
        IllegalArgumentException outerFailure;
        stateSecond:
        {
          IllegalArgumentException middleFailure;
          rethrowSecond:
          {
            try {
              // Second argument: codes 2 and 3 each get their own entry, and every other code
              // shares a single entry.
              switch (code) {
                case 2:
                  break;
                case 3:
                  break stateSecond;
                default:
                  args[1] = a(1443342840 - (char) -7278, -1443342840 - -(char) -643, (int) seed);
                  if (flow == null) {
                    break;
                  }
                  break secondFilled;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw a(caught);
              } catch (IllegalArgumentException rethrown) {
                middleFailure = rethrown;
                break rethrowSecond;
              }
            }
            try {
              try {
                args[1] = a(1443342840 - (char) -7279, -1443342840 - -(char) -2609, (int) seed);
                if (flow == null) {
                  break stateSecond;
                }
                break secondFilled;
              } catch (IllegalArgumentException caught) {
                middleFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              outerFailure = caught;
              throw a(outerFailure);
            }
          }
          try {
            throw a(middleFailure);
          } catch (IllegalArgumentException caught) {
            outerFailure = caught;
            throw a(outerFailure);
          }
        }
        try {
          args[1] = a(1443342840 - (char) -7272, -1443211770 + -(char) -9837, (int) seed);
          break secondFilled;
        } catch (IllegalArgumentException caught) {
          outerFailure = caught;
        }
        throw a(outerFailure);
      }
      try {
        // Only codes other than 2 and 3 get a third argument, which matches the three-slot array
        // built for them.
        switch (code) {
          case 2:
          case 3:
            break;
          default:
            args[2] = a(1443342840 - (char) -7273, -1443211770 + -(char) -3084, (int) seed);
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw a(caught);
        } catch (IllegalArgumentException rethrown) {
          throw a(rethrown);
        }
      }
      RuntimeException failure;
      failureChosen:
      {
        String message;
        try {
          // String.format fills the chosen format from the array. Example: code 1 yields a
          // three-element array and an IllegalArgumentException, while code 3 yields a two-element
          // array and an IllegalStateException.
          message = String.format(format, args);
          switch (code) {
            case 2:
            case 3:
              break;
            default:
              failure = new IllegalArgumentException(message);
              break failureChosen;
          }
        } catch (IllegalArgumentException caught) {
          throw a(caught);
        }
        failure = new IllegalStateException(message);
      }
      // H(int) never returns normally; every path ends in a throw.
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Throwable a(Throwable e) {
    // Returning the argument unchanged lets callers write `throw a(e)` and rethrow the same object
    // with its original stack trace.
    return e;
  }

  // Decrypts one entry of the string table and caches it.
  private static String a(int index, int hashcode, int key) {
    // Mixes index and key with a constant and keeps 16 bits to form the slot. Callers pass (int)
    // seed as key, so a given index and seed always land on the same slot, which must fall inside
    // the 14 entries of both tables.
    int offset = (index ^ key ^ 0xffffc887) & 0xFFFF;
    // A filled slot is returned as it is, so after the first lookup the decoded text is reused
    // instead of being decoded again.
    if (b[offset] != null) {
      // do nothing
    } else {
      char[] s = a[offset].toCharArray();
      // The low byte of the first char picks a mask from a fixed mapping that has a case for every
      // value from 0 to 255, the range the & 0xFF keeps.
      int firstChar = s[0] & 0xFF;
      int mask;
      switch (firstChar) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 191;
          break;
        case 2:
          mask = 77;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 59;
          break;
        case 5:
          mask = 182;
          break;
        case 6:
          mask = 192;
          break;
        case 7:
          mask = 84;
          break;
        case 8:
          mask = 21;
          break;
        case 9:
          mask = 108;
          break;
        case 10:
          mask = 40;
          break;
        case 11:
          mask = 173;
          break;
        case 12:
          mask = 255;
          break;
        case 13:
          mask = 245;
          break;
        case 14:
          mask = 155;
          break;
        case 15:
          mask = 110;
          break;
        case 16:
          mask = 152;
          break;
        case 17:
          mask = 230;
          break;
        case 18:
          mask = 29;
          break;
        case 19:
          mask = 247;
          break;
        case 20:
          mask = 11;
          break;
        case 21:
          mask = 37;
          break;
        case 22:
          mask = 55;
          break;
        case 23:
          mask = 7;
          break;
        case 24:
          mask = 27;
          break;
        case 25:
          mask = 180;
          break;
        case 26:
          mask = 244;
          break;
        case 27:
          mask = 9;
          break;
        case 28:
          mask = 251;
          break;
        case 29:
          mask = 218;
          break;
        case 30:
          mask = 71;
          break;
        case 31:
          mask = 153;
          break;
        case 32:
          mask = 241;
          break;
        case 33:
          mask = 19;
          break;
        case 34:
          mask = 111;
          break;
        case 35:
          mask = 25;
          break;
        case 36:
          mask = 236;
          break;
        case 37:
          mask = 114;
          break;
        case 38:
          mask = 210;
          break;
        case 39:
          mask = 223;
          break;
        case 40:
          mask = 160;
          break;
        case 41:
          mask = 149;
          break;
        case 42:
          mask = 216;
          break;
        case 43:
          mask = 82;
          break;
        case 44:
          mask = 170;
          break;
        case 45:
          mask = 99;
          break;
        case 46:
          mask = 248;
          break;
        case 47:
          mask = 76;
          break;
        case 48:
          mask = 23;
          break;
        case 49:
          mask = 98;
          break;
        case 50:
          mask = 158;
          break;
        case 51:
          mask = 211;
          break;
        case 52:
          mask = 128;
          break;
        case 53:
          mask = 143;
          break;
        case 54:
          mask = 45;
          break;
        case 55:
          mask = 50;
          break;
        case 56:
          mask = 102;
          break;
        case 57:
          mask = 249;
          break;
        case 58:
          mask = 181;
          break;
        case 59:
          mask = 220;
          break;
        case 60:
          mask = 12;
          break;
        case 61:
          mask = 135;
          break;
        case 62:
          mask = 224;
          break;
        case 63:
          mask = 116;
          break;
        case 64:
          mask = 215;
          break;
        case 65:
          mask = 61;
          break;
        case 66:
          mask = 196;
          break;
        case 67:
          mask = 103;
          break;
        case 68:
          mask = 233;
          break;
        case 69:
          mask = 239;
          break;
        case 70:
          mask = 138;
          break;
        case 71:
          mask = 43;
          break;
        case 72:
          mask = 164;
          break;
        case 73:
          mask = 205;
          break;
        case 74:
          mask = 129;
          break;
        case 75:
          mask = 97;
          break;
        case 76:
          mask = 80;
          break;
        case 77:
          mask = 159;
          break;
        case 78:
          mask = 91;
          break;
        case 79:
          mask = 134;
          break;
        case 80:
          mask = 131;
          break;
        case 81:
          mask = 5;
          break;
        case 82:
          mask = 200;
          break;
        case 83:
          mask = 6;
          break;
        case 84:
          mask = 48;
          break;
        case 85:
          mask = 107;
          break;
        case 86:
          mask = 147;
          break;
        case 87:
          mask = 16;
          break;
        case 88:
          mask = 232;
          break;
        case 89:
          mask = 242;
          break;
        case 90:
          mask = 184;
          break;
        case 91:
          mask = 42;
          break;
        case 92:
          mask = 209;
          break;
        case 93:
          mask = 229;
          break;
        case 94:
          mask = 227;
          break;
        case 95:
          mask = 101;
          break;
        case 96:
          mask = 117;
          break;
        case 97:
          mask = 123;
          break;
        case 98:
          mask = 112;
          break;
        case 99:
          mask = 36;
          break;
        case 100:
          mask = 115;
          break;
        case 101:
          mask = 73;
          break;
        case 102:
          mask = 228;
          break;
        case 103:
          mask = 127;
          break;
        case 104:
          mask = 53;
          break;
        case 105:
          mask = 161;
          break;
        case 106:
          mask = 121;
          break;
        case 107:
          mask = 240;
          break;
        case 108:
          mask = 203;
          break;
        case 109:
          mask = 90;
          break;
        case 110:
          mask = 225;
          break;
        case 111:
          mask = 144;
          break;
        case 112:
          mask = 68;
          break;
        case 113:
          mask = 58;
          break;
        case 114:
          mask = 72;
          break;
        case 115:
          mask = 18;
          break;
        case 116:
          mask = 0;
          break;
        case 117:
          mask = 162;
          break;
        case 118:
          mask = 194;
          break;
        case 119:
          mask = 177;
          break;
        case 120:
          mask = 151;
          break;
        case 121:
          mask = 238;
          break;
        case 122:
          mask = 246;
          break;
        case 123:
          mask = 3;
          break;
        case 124:
          mask = 66;
          break;
        case 125:
          mask = 130;
          break;
        case 126:
          mask = 86;
          break;
        case 127:
          mask = 219;
          break;
        case 128:
          mask = 185;
          break;
        case 129:
          mask = 176;
          break;
        case 130:
          mask = 189;
          break;
        case 131:
          mask = 206;
          break;
        case 132:
          mask = 142;
          break;
        case 133:
          mask = 183;
          break;
        case 134:
          mask = 186;
          break;
        case 135:
          mask = 106;
          break;
        case 136:
          mask = 54;
          break;
        case 137:
          mask = 165;
          break;
        case 138:
          mask = 46;
          break;
        case 139:
          mask = 156;
          break;
        case 140:
          mask = 94;
          break;
        case 141:
          mask = 67;
          break;
        case 142:
          mask = 252;
          break;
        case 143:
          mask = 195;
          break;
        case 144:
          mask = 74;
          break;
        case 145:
          mask = 124;
          break;
        case 146:
          mask = 104;
          break;
        case 147:
          mask = 178;
          break;
        case 148:
          mask = 15;
          break;
        case 149:
          mask = 168;
          break;
        case 150:
          mask = 14;
          break;
        case 151:
          mask = 75;
          break;
        case 152:
          mask = 30;
          break;
        case 153:
          mask = 24;
          break;
        case 154:
          mask = 96;
          break;
        case 155:
          mask = 78;
          break;
        case 156:
          mask = 243;
          break;
        case 157:
          mask = 63;
          break;
        case 158:
          mask = 174;
          break;
        case 159:
          mask = 35;
          break;
        case 160:
          mask = 253;
          break;
        case 161:
          mask = 179;
          break;
        case 162:
          mask = 133;
          break;
        case 163:
          mask = 100;
          break;
        case 164:
          mask = 17;
          break;
        case 165:
          mask = 95;
          break;
        case 166:
          mask = 172;
          break;
        case 167:
          mask = 198;
          break;
        case 168:
          mask = 65;
          break;
        case 169:
          mask = 237;
          break;
        case 170:
          mask = 87;
          break;
        case 171:
          mask = 92;
          break;
        case 172:
          mask = 49;
          break;
        case 173:
          mask = 207;
          break;
        case 174:
          mask = 217;
          break;
        case 175:
          mask = 157;
          break;
        case 176:
          mask = 79;
          break;
        case 177:
          mask = 171;
          break;
        case 178:
          mask = 202;
          break;
        case 179:
          mask = 137;
          break;
        case 180:
          mask = 89;
          break;
        case 181:
          mask = 62;
          break;
        case 182:
          mask = 8;
          break;
        case 183:
          mask = 64;
          break;
        case 184:
          mask = 56;
          break;
        case 185:
          mask = 13;
          break;
        case 186:
          mask = 20;
          break;
        case 187:
          mask = 199;
          break;
        case 188:
          mask = 93;
          break;
        case 189:
          mask = 201;
          break;
        case 190:
          mask = 208;
          break;
        case 191:
          mask = 118;
          break;
        case 192:
          mask = 190;
          break;
        case 193:
          mask = 167;
          break;
        case 194:
          mask = 85;
          break;
        case 195:
          mask = 212;
          break;
        case 196:
          mask = 150;
          break;
        case 197:
          mask = 81;
          break;
        case 198:
          mask = 33;
          break;
        case 199:
          mask = 4;
          break;
        case 200:
          mask = 136;
          break;
        case 201:
          mask = 187;
          break;
        case 202:
          mask = 154;
          break;
        case 203:
          mask = 47;
          break;
        case 204:
          mask = 166;
          break;
        case 205:
          mask = 69;
          break;
        case 206:
          mask = 22;
          break;
        case 207:
          mask = 1;
          break;
        case 208:
          mask = 214;
          break;
        case 209:
          mask = 105;
          break;
        case 210:
          mask = 52;
          break;
        case 211:
          mask = 234;
          break;
        case 212:
          mask = 132;
          break;
        case 213:
          mask = 188;
          break;
        case 214:
          mask = 139;
          break;
        case 215:
          mask = 235;
          break;
        case 216:
          mask = 60;
          break;
        case 217:
          mask = 193;
          break;
        case 218:
          mask = 44;
          break;
        case 219:
          mask = 28;
          break;
        case 220:
          mask = 250;
          break;
        case 221:
          mask = 83;
          break;
        case 222:
          mask = 88;
          break;
        case 223:
          mask = 51;
          break;
        case 224:
          mask = 113;
          break;
        case 225:
          mask = 204;
          break;
        case 226:
          mask = 31;
          break;
        case 227:
          mask = 140;
          break;
        case 228:
          mask = 70;
          break;
        case 229:
          mask = 119;
          break;
        case 230:
          mask = 175;
          break;
        case 231:
          mask = 39;
          break;
        case 232:
          mask = 254;
          break;
        case 233:
          mask = 231;
          break;
        case 234:
          mask = 2;
          break;
        case 235:
          mask = 222;
          break;
        case 236:
          mask = 169;
          break;
        case 237:
          mask = 57;
          break;
        case 238:
          mask = 163;
          break;
        case 239:
          mask = 221;
          break;
        case 240:
          mask = 145;
          break;
        case 241:
          mask = 146;
          break;
        case 242:
          mask = 38;
          break;
        case 243:
          mask = 41;
          break;
        case 244:
          mask = 141;
          break;
        case 245:
          mask = 197;
          break;
        case 246:
          mask = 34;
          break;
        case 247:
          mask = 126;
          break;
        case 248:
          mask = 213;
          break;
        case 249:
          mask = 120;
          break;
        case 250:
          mask = 10;
          break;
        case 251:
          mask = 109;
          break;
        case 252:
          mask = 226;
          break;
        case 253:
          mask = 125;
          break;
        case 254:
          mask = 32;
          break;
        case 255:
          mask = 148;
          break;
        default:
          throw new RuntimeException();
      }
      int keyLo = mask;
      // hashcode ^ key supplies two bytes. Each byte minus the mask, wrapped into 0..255, seeds
      // one running key. Example: a low byte of 10 with mask 20 gives -10, then 246.
      int string = hashcode ^ key;
      int plainIndex = string & 0xFF;
      int termCount = plainIndex - keyLo;
      if (termCount < 0) termCount += 256;
      int plainIndex1 = (string & 0xFFFF) >>> 8;
      int termCount1 = plainIndex1 - keyLo;
      if (termCount1 < 0) termCount1 += 256;
      int i = 0;
      // Even positions use the first running key and odd positions the second, starting with the
      // first char itself.
      while (i < s.length) {
        int j = i % 2;
        char codeLo = s[i];
        if (j == 0) {
          codeLo = (char) (codeLo ^ termCount);
          int maskIndex = codeLo & 0xFF;
          // After each char, the running key is rotated right by 3 within 8 bits and XORed with
          // the decoded low byte. Example: key 1 rotates to 32, and a decoded byte 0x41 then gives
          // 32 ^ 65 = 97.
          int interimHi = (termCount >>> 3) | (termCount << 5);
          termCount = (interimHi ^ maskIndex) & 0xFF;
        } else {
          codeLo = (char) (codeLo ^ termCount1);
          int maskIndex1 = codeLo & 0xFF;
          int interimHi1 = (termCount1 >>> 3) | (termCount1 << 5);
          termCount1 = (interimHi1 ^ maskIndex1) & 0xFF;
        }
        s[i] = codeLo;
        ++i;
      }
      // Interning stores the canonical instance, so repeated lookups of a slot return the same
      // String object.
      b[offset] = new String(s).intern();
    }
    return b[offset];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no cast happens at run time and the compiler
    // accepts checked exceptions. The RuntimeException return type lets callers write `throw
    // rethrow$(...)` where a statement must end the path.
    throw (T) thrown;
  }

  /**
   * Encoded entries, filled once by the static block and read by a(int, int, int) through the slot
   * it computes.
   */
  private static final String[] a;
  /**
   * Decoded entries, kept in the same slots as a; each slot stays null until its first lookup.
   */
  private static final String[] b;

  // Unpacks the encrypted string table.
  static {
    // Both tables hold 14 entries, so the two packed sources together must not produce more chunks
    // than that, or the store into table fails.
    String[] table = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The length of the first chunk is given here; each later length is read from the char that
    // follows the previous chunk.
    char chunkLength = '\b';
    int position = -1;
    chunks:
    while (true) {
      // The first source is mixed with key 79, and the second source, set up further down, with
      // key 120.
      int xorKey = 79;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int end = charCount;
        char[] buffer = chars;
        int chunkKey = xorKey;
        int finished;
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            if (end <= charIndex) {
              String decoded = new String(buffer).intern();
              // A currentStage of -1 marks the first source and 0 marks the second. When the
              // second source runs out, a and b are assigned and the outer loop ends.
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  a = table;
                  b = new String[14];
                  break chunks;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  // After the first source is used up, the position and chunk length are reset and
                  // reading moves on to the second source.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              xorKey = 120;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int mixKey = chunkKey;
          char[] target = buffer;
          int slot = charIndex;
          while (true) {
            char original = target[slot];
            int shift;
            // Each char is XORed with the stage key and with a shift picked by its index modulo 7.
            // Example: index 8 gives 8 % 7 = 1 and shift 106, so with key 79 the char is XORed
            // with 79 ^ 106 = 37.
            switch (charIndex % 7) {
              case 0:
                shift = 14;
                break;
              case 1:
                shift = 106;
                break;
              case 2:
                shift = 70;
                break;
              case 3:
                shift = 69;
                break;
              case 4:
                shift = 37;
                break;
              case 5:
                shift = 35;
                break;
              default:
                shift = 76;
                break;
            }
            target[slot] = (char) (original ^ (mixKey ^ shift));
            charIndex++;
            // The stage key is 79 or 120, neither of which is zero, so each pass mixes one char
            // and then returns to the end-of-chunk check.
            if (chunkKey != 0) {
              finished = 1;
              break;
            }
            mixKey = chunkKey;
            target = buffer;
            slot = chunkKey;
          }
        }
      }
    }
  }
}
