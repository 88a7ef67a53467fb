/*
 * Turns account, license and service-configuration objects into JBAccountInfoService records by
 * calling their getters through reflection. Most methods XOR their key argument with constants to
 * get per-call keys, then pass a constant and the key to ii.d to obtain each Method, and invoke
 * it. Every invoke unwraps InvocationTargetException so the getter's own exception surfaces, and
 * rethrow then passes any throwable on without declaring it. License records are filled field by
 * field, with kind, licensee type and pack chosen by ordered checks. The shared state is the
 * static table behind getStrings, which the static initializer sets to null and many branches
 * test, plus the lazily filled cache behind decodeString.
 */
package com.intellij.account;

import com.intellij.ide.P.S.Sm;
import com.intellij.ide.P.d.P9;
import com.intellij.ide.P.d.Pk;
import com.intellij.ide.P.d.Po;
import com.intellij.ide.P.d.ii;
import com.intellij.ide.P.d.uh;
import com.intellij.ide.P.n;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.S.S.M;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members. Any Throwable raised inside a method reaches the caller unchanged
 * through rethrow, so a caller can see checked exceptions that the method signature does not
 * declare.
 */
public final class AccountInfoLoader {

  /**
   * Returns null when the string table and licenseText are both null, or when the first getter
   * gives no account id. Otherwise the id and three more strings read from licenseText become a
   * JBAData in that order. key is XORed to make the three per-getter keys and is also passed to
   * ii.d with each constant.
   */
  @Nullable
  public static JBAccountInfoService.JBAData loadAccountData(@Nullable long key, @Nullable Sm licenseText) {
    try {
      // Each constant is only 48 bits wide, so the sub-keys change key only below bit 48. For
      // example, key 0 gives firstKey 0x653c920b7c77, and the top 16 bits of any key pass through
      // unchanged.
      long firstKey = key ^ 0x653c920b7c77L;
      long secondKey = key ^ 0x3fc19a330a35L;
      long thirdKey = key ^ 0x385788475116L;
      String[] ss = getStrings();
      if (ss == null && licenseText == null) return null;
      Object[] noArgs = ii.d();
      Method idGetter = ii.d(1798147608690691381L, key);
      String accountId;
      try {
        // Throwing the target exception makes the getter's own exception surface rather than the
        // reflection wrapper, and the outer catch rethrows it unchanged. The same pattern wraps
        // every reflective call in this class.
        accountId = (String)idGetter.invoke(licenseText, noArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      // A null id ends the load early, so the three remaining getters are never called for such a
      // licenseText.
      if (accountId == null) return null;
      Object[] firstArgs = ii.a(firstKey);
      Method firstGetter = ii.d(1977093339903942771L, key);
      String firstValue;
      try {
        firstValue = (String)firstGetter.invoke(licenseText, firstArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] secondArgs = ii.a(secondKey);
      Method secondGetter = ii.d(1977444360751103909L, key);
      String secondValue;
      try {
        secondValue = (String)secondGetter.invoke(licenseText, secondArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] thirdArgs = ii.a(thirdKey);
      Method thirdGetter = ii.d(1783861238097511777L, key);
      String thirdValue;
      try {
        thirdValue = (String)thirdGetter.invoke(licenseText, thirdArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      // The argument order decides which getter result fills which JBAData field. Reordering the
      // getter calls above would silently swap fields.
      return new JBAccountInfoService.JBAData(accountId, firstValue, secondValue, thirdValue);
    }
    catch (Throwable thrown) {
      // rethrow never returns normally; the throw keyword only tells the compiler that this path
      // ends here.
      throw rethrow(thrown);
    }
  }

  /**
   * Reads the list of Pk entries from source and maps each one to a JbaLicense through a
   * statically invoked Method, then wraps the results in a LicenseList. The key arrives split
   * across three parameters and is reassembled before use.
   */
  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull int keyHigh, @NotNull P9 source, short keyMiddle, int keyLow) {
    try {
      // Packs keyHigh into bits 32 to 63, the low 16 bits of keyMiddle into bits 16 to 31, and the
      // low 16 bits of keyLow into bits 0 to 15. For example, 1, 2 and 3 give 0x100020003.
      // Shifting left 48 and then right unsigned drops sign extension, so a short of -1 adds only
      // 0xFFFF0000.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      String[] ss = getStrings();
      // A null source is reported with index 0, but only while no string table is set. Index 0
      // falls in the default, IllegalArgumentException group of formatAndThrow.
      if (ss == null && source == null) {
        Object[] reportArgs = ii.a(0);
        Method reportNull = ii.d(2655819489765398507L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      Object[] noArgs = ii.d();
      Method licensesGetter = ii.d(2730815222261628206L, key);
      List<Pk> licenses;
      try {
        // The unchecked cast only checks that the result is a List. An element of the wrong type
        // fails later, when the mapping lambda receives it as a Pk.
        licenses = (List<Pk>)licensesGetter.invoke(source, noArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      // ContainerUtil.map keeps list order, so the LicenseList entries line up one to one with the
      // Pk entries from source.
      List<JBAccountInfoService.JbaLicense> result = ContainerUtil.map(licenses, license -> {
        try {
          // The lambda uses its own fixed key instead of the outer key. Each license is passed
          // second, after the derived long, and the Method is invoked with a null receiver, so it
          // must be static.
          long loaderKey = 21487345986124L;
          Object[] loaderArgs = ii.a(loaderKey ^ 0x6a0c4caadb4eL, license);
          Method loader = ii.d(-1633075883560991243L, loaderKey);
          try {
            return (JBAccountInfoService.JbaLicense)loader.invoke(null, loaderArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        catch (Throwable thrown) {
          // The lambda needs its own catch because the mapping function cannot throw checked
          // exceptions, and rethrow passes them through anyway.
          throw rethrow(thrown);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(result);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one JbaLicense from a Pk. It reads two strings from license getters, then gets kind,
   * licensee type and pack from three static Methods that each take the license plus a derived
   * key. Finally it reads a third string and a Date, which it turns into an Instant.
   */
  @NotNull
  public static JBAccountInfoService.JbaLicense loadLicense(@NotNull long key, @NotNull Pk license) {
    try {
      long firstKey = key ^ 0x5dc0cb725449L;
      // firstKey is split into the int, short and int that its getter takes, which reverses the
      // packing used by the three-part methods. For example, 0x100020003 splits into 1, 2 and 3.
      int firstKeyHigh = (int)(firstKey >>> 32);
      int firstKeyMiddle = (int)(firstKey << 32 >>> 48);
      int firstKeyLow = (int)(firstKey << 48 >>> 48);
      long secondKey = key ^ 0x6ae12ad9bfeeL;
      long kindKey = key ^ 0x57503345204bL;
      long typeKey = key ^ 0x1c1cfedd817L;
      long packKey = key ^ 0x4b766f718507L;
      // packKey is split the same way because the pack Method takes int, short and int after the
      // license, while the kind and type Methods each take a single long.
      int packKeyHigh = (int)(packKey >>> 32);
      int packKeyMiddle = (int)(packKey << 32 >>> 48);
      int packKeyLow = (int)(packKey << 48 >>> 48);
      long thirdKey = key ^ 0x4346f890422fL;
      long dateKey = key ^ 0x35c262aa4338L;
      String[] ss = getStrings();
      // A null license is reported with index 1, but only while no string table is set.
      if (ss == null && license == null) {
        Object[] reportArgs = ii.a(1);
        Method reportNull = ii.d(3609447695793684775L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      Object[] firstArgs = ii.a(firstKeyHigh, (short)firstKeyMiddle, firstKeyLow);
      Method firstGetter = ii.d(3718481403584938923L, key);
      String firstText;
      try {
        firstText = (String)firstGetter.invoke(license, firstArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] secondArgs = ii.a(secondKey);
      Method secondGetter = ii.d(3510742279204686081L, key);
      String secondText;
      try {
        secondText = (String)secondGetter.invoke(license, secondArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      // The three resolvers are invoked with a null receiver and the license as their first
      // argument, so each is static and works only from the license and its own key.
      Object[] kindArgs = ii.a(license, kindKey);
      Method kindResolver = ii.d(3609397882589408339L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind)kindResolver.invoke(null, kindArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] typeArgs = ii.a(license, typeKey);
      Method typeResolver = ii.d(3609620505191302239L, key);
      JBAccountInfoService.LicenseeType type;
      try {
        type = (JBAccountInfoService.LicenseeType)typeResolver.invoke(null, typeArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] packArgs = ii.a(license, packKeyHigh, (short)packKeyMiddle, packKeyLow);
      Method packResolver = ii.d(3609515551578213986L, key);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack)packResolver.invoke(null, packArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] thirdArgs = ii.a(thirdKey);
      Method thirdGetter = ii.d(3503772501948604156L, key);
      String thirdText;
      try {
        thirdText = (String)thirdGetter.invoke(license, thirdArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] dateArgs = ii.a(dateKey);
      Method dateGetter = ii.d(3700461518160604936L, key);
      Date date;
      try {
        date = (Date)dateGetter.invoke(license, dateArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Instant instant;
      // With no string table set, a null Date gives a null Instant in the JbaLicense instead of
      // failing in toInstant.
      if (ss == null && date == null) instant = null;
      else instant = date.toInstant();
      JBAccountInfoService.JbaLicense result = new JBAccountInfoService.JbaLicense(firstText, secondText, kind, type, pack, thirdText, instant);
      // This call runs only when a string table has been installed and key is non-negative. result
      // is built before the call, so the call cannot change what is returned unless it throws.
      if (key >= 0L && ss != null) {
        n.S(new n[5]);
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks a LicensePack by running up to three boolean checks on the license in order, and takes
   * the first one that passes: ALL_PRODUCTS_PACK, then DOTULTIMATE, then STUDENT. NONE is the
   * fallback. keyMiddle and the presence of a string table decide which checks actually run.
   */
  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull Pk license, int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long firstKey = key ^ 0x35990d78cbe0L;
      long secondKey = key ^ 0x2b0412698ac5L;
      int secondKeyHigh = (int)(secondKey >>> 32);
      int secondKeyMiddle = (int)(secondKey << 32 >>> 48);
      int secondKeyLow = (int)(secondKey << 48 >>> 48);
      long thirdKey = key ^ 0x7a97b68a46bfL;
      String[] ss = getStrings();
      // A null license is reported with index 2, but only while no string table is set.
      if (ss == null && license == null) {
        Object[] reportArgs = ii.a(2);
        Method reportNull = ii.d(-5255666713293028320L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      Object[] firstArgs = ii.a(firstKey);
      Method firstCheck = ii.d(-5254862318126191210L, key);
      boolean matches;
      try {
        // This first result is reused. When keyMiddle is positive the next block is skipped, so
        // this same value decides DOTULTIMATE instead of ALL_PRODUCTS_PACK.
        matches = (Boolean)firstCheck.invoke(license, firstArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      JBAccountInfoService.LicensePack pack;
      select: {
        // Trace with no string table and keyMiddle -5: a true first check gives ALL_PRODUCTS_PACK.
        // If it is false, the second check replaces matches, and a true second result yields
        // DOTULTIMATE in the next block.
        if (keyMiddle <= 0 && ss == null) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break select;
          }
          Object[] secondArgs = ii.a(secondKeyHigh, (short)secondKeyMiddle, secondKeyLow);
          Method secondCheck = ii.d(-5252000359507782458L, key);
          try {
            matches = (Boolean)secondCheck.invoke(license, secondArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        // With no string table, a false value here moves on to the third check, and that result
        // alone then decides between STUDENT and NONE.
        if (ss == null) {
          if (matches) {
            pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break select;
          }
          Object[] thirdArgs = ii.a(thirdKey);
          Method thirdCheck = ii.d(-5251916549781457868L, key);
          try {
            matches = (Boolean)thirdCheck.invoke(license, thirdArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        // With a string table set, none of the checks above runs again. keyMiddle of zero or below
        // then always gives NONE, while a positive keyMiddle lets the first check's result decide
        // STUDENT.
        if (matches && (keyMiddle > 0 || ss == null)) pack = JBAccountInfoService.LicensePack.STUDENT;
        else pack = JBAccountInfoService.LicensePack.NONE;
      }
      // Index 3 is reported for a null pack when keyHigh is positive. In formatAndThrow, 3 is one
      // of the numbers that produce IllegalStateException.
      if (keyHigh > 0 && pack == null) {
        Object[] reportArgs = ii.a(3);
        Method reportNull = ii.d(-5255666713293028320L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      return pack;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses a LicenseeType from up to five boolean checks on the license, tried in the order
   * COMPANY, INDIVIDUAL (from the second or third check), STUDENT and CLASSROOM, with UNKNOWN as
   * the fallback. The sign of key and the string table decide which checks run.
   */
  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull Pk license, long key) {
    try {
      long firstKey = key ^ 0x7fc8e443e59dL;
      long secondKey = key ^ 0x1586bb5fcff4L;
      long thirdKey = key ^ 0x1dcdedc198b8L;
      long fourthKey = key ^ 0x125b42f572d0L;
      long fifthKey = key ^ 0x6da2abfad35eL;
      String[] ss = getStrings();
      if (ss == null && license == null) {
        Object[] reportArgs = ii.a(4);
        Method reportNull = ii.d(-1585174366515144400L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      Object[] firstArgs = ii.a(firstKey);
      Method firstCheck = ii.d(-1581390862874962402L, key);
      boolean matches;
      try {
        // Index 4 is reported above for a null license without a table. This first result is
        // carried forward into whichever later block runs first.
        matches = (Boolean)firstCheck.invoke(license, firstArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      JBAccountInfoService.LicenseeType type;
      resolve: {
        // Only a positive key lets a first-check match mean COMPANY. With key 0, the first result
        // flows on and, if true, is read as INDIVIDUAL in the next block.
        if (key > 0L && ss == null) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.COMPANY;
            break resolve;
          }
          Object[] secondArgs = ii.a(secondKey);
          Method secondCheck = ii.d(-1581413416306477287L, key);
          try {
            matches = (Boolean)secondCheck.invoke(license, secondArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        if (key >= 0L && ss == null) {
          // The third check runs only for a positive key whose first two checks both failed, which
          // gives INDIVIDUAL a second chance before the STUDENT check.
          if (key > 0L && !matches) {
            Object[] thirdArgs = ii.a(thirdKey);
            Method thirdCheck = ii.d(-1581812709977195939L, key);
            try {
              matches = (Boolean)thirdCheck.invoke(license, thirdArgs);
            }
            catch (InvocationTargetException inv) {
              throw inv.getTargetException();
            }
          }
          if (matches) {
            type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolve;
          }
          // A failed INDIVIDUAL test replaces matches with the fourth check, and the next block
          // reads that value as STUDENT.
          Object[] fourthArgs = ii.a(fourthKey);
          Method fourthCheck = ii.d(-1581827787887710059L, key);
          try {
            matches = (Boolean)fourthCheck.invoke(license, fourthArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        // For a negative key with no table, the two blocks above are skipped, so this block reads
        // the first check's result as STUDENT.
        if (ss == null) {
          if (matches) {
            type = JBAccountInfoService.LicenseeType.STUDENT;
            break resolve;
          }
          Object[] fifthArgs = ii.a(fifthKey);
          Method fifthCheck = ii.d(-1581612705594055502L, key);
          try {
            matches = (Boolean)fifthCheck.invoke(license, fifthArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        // The fifth check yields CLASSROOM. With a string table installed, no check reruns, so a
        // negative key with a true first check gives CLASSROOM and a key of 0 or more gives
        // UNKNOWN.
        if (matches && (key < 0L || ss == null)) type = JBAccountInfoService.LicenseeType.CLASSROOM;
        else type = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      // Index 5 is reported for a null type when key is non-negative. It belongs to the
      // IllegalStateException group in formatAndThrow.
      if (key >= 0L && type == null) {
        Object[] reportArgs = ii.a(5);
        Method reportNull = ii.d(-1585174366515144400L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      return type;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Derives a text form of the license and classifies it by prefix: one decoded prefix gives
   * TRIAL, a second gives FREE, and anything else gives STANDARD. A license that is not a Po,
   * while no table is set, is tested with empty text and skips the two reflective calls.
   */
  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull Pk license, long key) {
    try {
      long contentKey = key ^ 0x412393b328dcL;
      long formatKey = key ^ 0x2fe45428d4d7L;
      String[] ss = getStrings();
      // A null license is reported with index 6, but only while no string table is set.
      if (ss == null && license == null) {
        Object[] reportArgs = ii.a(6);
        Method reportNull = ii.d(1322935543254196588L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      String text;
      // With a table installed this branch is never taken, so every license must then be a Po or
      // the cast below throws ClassCastException.
      if (ss == null && !(license instanceof Po)) {
        text = "";
      }
      else {
        Po po = (Po)license;
        Object[] contentArgs = ii.a(contentKey);
        Method contentGetter = ii.d(1219272863957908471L, key);
        Object content;
        try {
          content = contentGetter.invoke(po, contentArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
        // The formatter is invoked on content with a fresh uh instance and formatKey.
        // String.valueOf then turns the result into text, producing the four letters null rather
        // than failing when the result is null.
        Object[] formatArgs = ii.a(new uh(), formatKey);
        Method formatter = ii.d(1219294866798409206L, key);
        Object formatted;
        try {
          formatted = formatter.invoke(content, formatArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
        text = String.valueOf(formatted);
      }
      // Each decodeString call passes the low 32 bits of key, so the prefix depends on key as well
      // as on the two constants. The decoded value is cached per slot after its first use.
      boolean matches = text.startsWith(decodeString(1771017840 + 21852, 1771017840 + 26086, (int)key));
      JBAccountInfoService.LicenseKind kind;
      // The TRIAL test applies only to a positive key with no table. Otherwise the first prefix
      // result is carried straight into the FREE test below.
      if (key > 0L && ss == null) {
        if (matches) {
          kind = JBAccountInfoService.LicenseKind.TRIAL;
          if (kind == null) {
            Object[] reportArgs = ii.a(7);
            Method reportNull = ii.d(1322935543254196588L, key);
            try {
              reportNull.invoke(null, reportArgs);
            }
            catch (InvocationTargetException inv) {
              throw inv.getTargetException();
            }
          }
          return kind;
        }
        // A failed TRIAL match is replaced by the second prefix test, which then decides between
        // FREE and STANDARD.
        matches = text.startsWith(decodeString(1771017840 + 21853, 1771017840 + 4898, (int)key));
      }
      if (matches) {
        kind = JBAccountInfoService.LicenseKind.FREE;
        if (kind == null) {
          Object[] reportArgs = ii.a(8);
          Method reportNull = ii.d(1322935543254196588L, key);
          try {
            reportNull.invoke(null, reportArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        return kind;
      }
      // STANDARD is the fallback for any text that reached this point without matching a prefix.
      // Index 9 is reported if it were null and key is non-negative.
      kind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key >= 0L && kind == null) {
        Object[] reportArgs = ii.a(9);
        Method reportNull = ii.d(1322935543254196588L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      return kind;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Collects three strings and a configuration object from static getters. It then reads that
   * object's list of M providers, converts each one in list order with toOAuthProvider, and
   * returns everything in a JbaServiceConfiguration. IOException is declared, but any throwable
   * from the getters reaches the caller through rethrow.
   */
  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(int keyHigh, short keyMiddle, int keyLow) throws IOException {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long firstKey = key ^ 0x11e07a2dfd57L;
      long secondKey = key ^ 0xc2ce21268a7L;
      long thirdKey = key ^ 0x1421742c9d12L;
      long configKey = key ^ 0x5f7e17e7e84bL;
      long providersKey = key ^ 0x52781baab4c1L;
      Object[] firstArgs = ii.a(firstKey);
      Method firstGetter = ii.d(-3253486831728625629L, key);
      String firstValue;
      try {
        firstValue = (String)firstGetter.invoke(null, firstArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] secondArgs = ii.a(secondKey);
      Method secondGetter = ii.d(-3218485608815448068L, key);
      String secondValue;
      try {
        secondValue = (String)secondGetter.invoke(null, secondArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] thirdArgs = ii.a(thirdKey);
      Method thirdGetter = ii.d(-3253359447548439509L, key);
      String thirdValue;
      try {
        thirdValue = (String)thirdGetter.invoke(null, thirdArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] configArgs = ii.a(configKey);
      Method configGetter = ii.d(-3181147107800076067L, key);
      Object config;
      try {
        // configGetter is static, while providersGetter is an instance call on the object it
        // returns, so these two calls must stay in this order.
        config = configGetter.invoke(null, configArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] providersArgs = ii.a(providersKey);
      Method providersGetter = ii.d(-3253517952457572995L, key);
      List<M> providers;
      try {
        providers = (List<M>)providersGetter.invoke(config, providersArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      // toOAuthProvider uses its own fixed key, so the key built from this method's arguments
      // never reaches the provider conversions.
      List<JBAccountInfoService.JbaOAuthProvider> oauthProviders = ContainerUtil.map(providers, provider -> toOAuthProvider(provider));
      return new JBAccountInfoService.JbaServiceConfiguration(firstValue, secondValue, thirdValue, oauthProviders);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads four strings from one provider using keys derived from a fixed constant, and wraps them
   * in a JbaOAuthProvider in the order read. A null provider is reported with index 10 when no
   * string table is set.
   */
  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull M provider) {
    try {
      long key = 133200085000117L;
      long firstKey = key ^ 0x928beb8cf7aL;
      long secondKey = key ^ 0x3754a929ed22L;
      // The second and third getters take an int, short and int, so their keys are split into bits
      // 32 to 63, 16 to 31 and 0 to 15.
      int secondKeyHigh = (int)(secondKey >>> 32);
      int secondKeyMiddle = (int)(secondKey << 32 >>> 48);
      int secondKeyLow = (int)(secondKey << 48 >>> 48);
      long thirdKey = key ^ 0x798e4afab91fL;
      int thirdKeyHigh = (int)(thirdKey >>> 32);
      int thirdKeyMiddle = (int)(thirdKey << 32 >>> 48);
      int thirdKeyLow = (int)(thirdKey << 48 >>> 48);
      long fourthKey = key ^ 0x420208a262f7L;
      String[] ss = getStrings();
      if (ss == null && provider == null) {
        Object[] reportArgs = ii.a(10);
        Method reportNull = ii.d(2062742283611516816L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      Object[] firstArgs = ii.a(firstKey);
      Method firstGetter = ii.d(2068746392820369787L, key);
      String firstValue;
      try {
        firstValue = (String)firstGetter.invoke(provider, firstArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] secondArgs = ii.a(secondKeyHigh, (short)secondKeyMiddle, secondKeyLow);
      Method secondGetter = ii.d(2063305680876856018L, key);
      String secondValue;
      try {
        secondValue = (String)secondGetter.invoke(provider, secondArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] thirdArgs = ii.a(thirdKeyHigh, (short)thirdKeyMiddle, thirdKeyLow);
      Method thirdGetter = ii.d(2063480088803146742L, key);
      String thirdValue;
      try {
        thirdValue = (String)thirdGetter.invoke(provider, thirdArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      Object[] fourthArgs = ii.a(fourthKey);
      Method fourthGetter = ii.d(2063256397510470481L, key);
      String fourthValue;
      try {
        fourthValue = (String)fourthGetter.invoke(provider, fourthArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(firstValue, secondValue, thirdValue, fourthValue);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the String from a static Method that takes the split lookup key, or null when that
   * call fails with IOException. Other throwables pass through rethrow.
   */
  @Nullable
  private static String lookupString(long key) {
    try {
      long lookupKey = key ^ 0x25bdc06751deL;
      int lookupKeyHigh = (int)(lookupKey >>> 32);
      int lookupKeyMiddle = (int)(lookupKey << 32 >>> 48);
      int lookupKeyLow = (int)(lookupKey << 48 >>> 48);
      try {
        Object[] lookupArgs = ii.a(lookupKeyHigh, (short)lookupKeyMiddle, lookupKeyLow);
        Method lookup = ii.d(5747996568323105484L, key);
        try {
          // The target exception is rethrown inside the inner try, so an IOException raised by the
          // getter itself is caught below and becomes null.
          return (String)lookup.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      catch (IOException e) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Informs AuthStateListener subscribers that the account state changed, passing data exactly as
   * given, including null. With no string table it publishes on the application's message bus, and
   * it does nothing when no Application exists yet.
   */
  public static void publishAuthState(@Nullable int keyHigh, short keyMiddle, @Nullable JBAccountInfoService.JBAData data, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      String[] ss = getStrings();
      Application application = ApplicationManager.getApplication();
      Object listener;
      // With a string table installed, the Application itself is used as the listener, so it must
      // implement AuthStateListener or the cast below fails.
      if (ss != null) {
        listener = application;
      }
      else {
        // getApplication returns null before the platform is initialized, so returning here turns
        // the call into a no-op instead of a NullPointerException.
        if (application == null) return;
        Object[] noArgs = ii.d();
        Method busGetter = ii.d(8630817559018984243L, key);
        MessageBus bus;
        try {
          bus = (MessageBus)busGetter.invoke(application, noArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
        // syncPublisher returns a publisher that calls authStateChanged on every subscriber of
        // TOPIC on the calling thread before this method continues.
        listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener)listener).authStateChanged(data);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the n service from a static getter, but first needs either the static flag check or,
   * if that fails, a check invoked on the Application to pass. If neither passes, it throws
   * IllegalStateException with a decoded message.
   */
  @NotNull
  public static n loadService(long key) {
    try {
      long flagKey = key ^ 0x1fd3fa89b273L;
      int flagKeyHigh = (int)(flagKey >>> 32);
      int flagKeyMiddle = (int)(flagKey << 32 >>> 48);
      int flagKeyLow = (int)(flagKey << 48 >>> 48);
      long serviceKey = key ^ 0x53afe35b7e02L;
      String[] ss = getStrings();
      Object[] flagArgs = ii.a(flagKeyHigh, (short)flagKeyMiddle, flagKeyLow);
      Method flagCheck = ii.d(7809666585465872827L, key);
      boolean enabled;
      try {
        enabled = (Boolean)flagCheck.invoke(null, flagArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      check: {
        if (ss == null) {
          // A true flag skips the application check, so the Application is consulted only when the
          // flag check fails.
          if (enabled) break check;
          Application application = ApplicationManager.getApplication();
          Object[] noArgs = ii.d();
          Method applicationCheck = ii.d(7865457399311181444L, key);
          try {
            enabled = (Boolean)applicationCheck.invoke(application, noArgs);
          }
          catch (InvocationTargetException inv) {
            throw inv.getTargetException();
          }
        }
        // With a string table installed, the application check never runs, and the flag result
        // alone decides whether to throw.
        if (!enabled) throw new IllegalStateException(decodeString(-1549116330 - -14430, 1549116330 - 32410, (int)key));
      }
      Object[] serviceArgs = ii.a(serviceKey);
      Method serviceGetter = ii.d(8055203592832613380L, key);
      n service;
      try {
        service = (n)serviceGetter.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException inv) {
        throw inv.getTargetException();
      }
      // Index 11 is reported for a null service when key is non-negative. It belongs to the
      // IllegalStateException group in formatAndThrow.
      if (key >= 0L && service == null) {
        Object[] reportArgs = ii.a(11);
        Method reportNull = ii.d(7865097613597662742L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      return service;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Accepts identifiers made only of underscores and of characters that Character.isLetterOrDigit
   * accepts, which includes non-ASCII letters and digits. The first other character throws
   * IllegalArgumentException with a decoded prefix followed by the whole identifier. An empty
   * identifier passes because the loop body never runs.
   */
  public static void validateIdentifier(@NotNull String identifier, long key) {
    try {
      String[] ss = getStrings();
      // A null identifier is reported with index 12, but only while no string table is set.
      if (ss == null && identifier == null) {
        Object[] reportArgs = ii.a(12);
        Method reportNull = ii.d(-2134052760155958958L, key);
        try {
          reportNull.invoke(null, reportArgs);
        }
        catch (InvocationTargetException inv) {
          throw inv.getTargetException();
        }
      }
      char[] chars = identifier.toCharArray();
      int length = chars.length;
      int i = 0;
      while (i < length) {
        char c = chars[i];
        if (key >= 0L && ss == null) {
          // For a non-negative key with no table, "user_1" passes every character, while "user-1"
          // stops at the hyphen and throws.
          if (c == '_' || Character.isLetterOrDigit(c)) {
            i++;
          }
          else {
            throw new IllegalArgumentException(decodeString(656267490 + 17167, 656267490 + 31165, (int)key) + identifier);
          }
        }
        // With a string table installed, the loop ends on its first pass, so no character is
        // checked.
        if (ss != null) break;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // builds the message for the given failure index and throws it
  private static void formatAndThrow(int failure) {
    // Failure numbers 3, 5, 7, 8, 9 and 11, which are the numbers reported for null results,
    // select a two-argument format and IllegalStateException. Every other number, including 0, 1,
    // 2, 4, 6, 10 and 12 reported for null parameters, selects a three-argument format and
    // IllegalArgumentException.
    long key = 136489332492876L;
    String[] ss = getStrings();
    String format;
    switch (failure) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decodeString(433186350 + 19102, 433186350 + 23214, (int)key);
        break;
      default:
        format = decodeString(433186350 + 19103, -433186350 + -(char) -31554, (int)key);
        break;
    }
    int size;
    // With a table set, the array length is the failure number itself. Without one it matches the
    // chosen format: failure 7 gives 2 and failure 4 gives 3.
    if (ss != null) {
      size = failure;
    }
    else {
      switch (failure) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    // args[0] is filled only when no table is set. Within the three-argument group, 10 and 12 each
    // get their own text, 1, 2, 4 and 6 share one, and 0 falls to the default.
    if (ss == null) {
      switch (failure) {
        case 1:
        case 2:
        case 4:
        case 6:
          args[0] = decodeString(433186350 + 19104, 433186350 + (char) -31859, (int)key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          args[0] = decodeString(433186350 + 19091, 433186350 + 26437, (int)key);
          break;
        case 10:
          args[0] = decodeString(433186350 + 19090, 433186350 + 10952, (int)key);
          break;
        case 12:
          args[0] = decodeString(433186350 + 19093, 433186350 + 8392, (int)key);
          break;
        default:
          args[0] = decodeString(433186350 + 19105, 433186350 + 13561, (int)key);
          break;
      }
    }
    // without the string table every case falls through to the next one
    switch (failure) {
      default:
        args[1] = decodeString(433186350 + 19092, -433186350 + -(char) -31336, (int)key);
        if (ss == null) break;
      case 3:
        args[1] = decodeString(433186350 + 19095, -433186350 - 32710, (int)key);
        if (ss == null) break;
      case 5:
        args[1] = decodeString(433186350 + 19094, 433186350 + 16628, (int)key);
        if (ss == null) break;
      case 7:
      case 8:
      case 9:
        args[1] = decodeString(433186350 + 19097, 433186350 + 13180, (int)key);
        if (ss == null) break;
      case 11:
        args[1] = decodeString(433186350 + 19096, -433186350 - 19726, (int)key);
    }
    switch (failure) {
      default:
        args[2] = decodeString(433186350 + 19115, -433186350 - 11524, (int)key);
        if (ss == null) break;
      case 1:
        args[2] = decodeString(433186350 + 19114, -433186350 - 22138, (int)key);
        if (ss == null) break;
      case 2:
        args[2] = decodeString(433186350 + 19117, 433186350 + 22363, (int)key);
        if (ss == null) break;
      // Without a table, the result-group cases stop here before writing args[2]. This is required
      // because their array has only two slots, and writing index 2 would throw
      // ArrayIndexOutOfBoundsException.
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (ss == null) break;
      case 4:
        args[2] = decodeString(433186350 + 19116, 433186350 + 10770, (int)key);
        if (ss == null) break;
      case 6:
        args[2] = decodeString(433186350 + 19119, -433186350 - 31092, (int)key);
        if (ss == null) break;
      case 10:
        args[2] = decodeString(433186350 + 19118, 433186350 + 13551, (int)key);
        if (ss == null) break;
      case 12:
        args[2] = decodeString(433186350 + 19121, 433186350 + 14135, (int)key);
    }
    // String.format fills placeholders from args in order and throws
    // MissingFormatArgumentException when there are too few arguments, so each format must stay
    // paired with its array size.
    String message = String.format(format, args);
    RuntimeException exception;
    switch (failure) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    // The method never returns normally; every path ends here with the exception chosen by the
    // failure group.
    throw exception;
  }

  /**
   * Replaces the table that getStrings returns. The static initializer sets it to null first, and
   * every null test on it across this class changes behavior once it holds a value.
   */
  public static void setStrings(String[] strings) {
    AccountInfoLoader.strings = strings;
  }

  private static IllegalStateException checkState(IllegalStateException e) {
    return e;
  }

  /**
   * Each method reads the table once at entry into its local ss, so a later setStrings affects
   * only calls that start after it.
   */
  public static String[] getStrings() {
    return AccountInfoLoader.strings;
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, and the cast is unchecked after
    // erasure, so the original throwable is thrown as is. The RuntimeException return type lets
    // callers write throw rethrow(x) so the compiler treats the path as ending.
    throw (T)thrown;
  }

  /**
   * Encoded text per slot, assigned once by the static initializer and read only by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded text with one entry per slot. An entry stays null until decodeString first
   * needs it.
   */
  private static final String[] decodedStrings;
  /**
   * Backing field of getStrings and setStrings.
   */
  private static String[] strings;
  /**
   * Computes a slot from id and key. The first request for a slot decodes its encoded text into
   * the cache, and later calls return the cached, interned String. The slot must fall in 0 to 22,
   * the length of both arrays, or the array access throws.
   */
  private static String decodeString(int id, int seed, int key) {
    // The slot is the low 16 bits of id XOR key XOR the constant, so each caller's id is tied to
    // the exact key it passes.
    int slot = (id ^ key ^ 0xfffffa85) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] idArraysExtractable = encodedStrings[slot].toCharArray();
      int idArray;
      // The low byte of the first encoded char selects one of 256 values from this switch. Bytes 0
      // to 254 have their own case, and 255 falls to the default.
      switch (idArraysExtractable[0] & 0x00FF) {
        case 0:
          idArray = 108;
          break;
        case 1:
          idArray = 254;
          break;
        case 2:
          idArray = 119;
          break;
        case 3:
          idArray = 66;
          break;
        case 4:
          idArray = 191;
          break;
        case 5:
          idArray = 14;
          break;
        case 6:
          idArray = 226;
          break;
        case 7:
          idArray = 48;
          break;
        case 8:
          idArray = 127;
          break;
        case 9:
          idArray = 78;
          break;
        case 10:
          idArray = 128;
          break;
        case 11:
          idArray = 202;
          break;
        case 12:
          idArray = 57;
          break;
        case 13:
          idArray = 2;
          break;
        case 14:
          idArray = 138;
          break;
        case 15:
          idArray = 188;
          break;
        case 16:
          idArray = 136;
          break;
        case 17:
          idArray = 27;
          break;
        case 18:
          idArray = 132;
          break;
        case 19:
          idArray = 250;
          break;
        case 20:
          idArray = 220;
          break;
        case 21:
          idArray = 13;
          break;
        case 22:
          idArray = 155;
          break;
        case 23:
          idArray = 203;
          break;
        case 24:
          idArray = 166;
          break;
        case 25:
          idArray = 131;
          break;
        case 26:
          idArray = 171;
          break;
        case 27:
          idArray = 49;
          break;
        case 28:
          idArray = 181;
          break;
        case 29:
          idArray = 190;
          break;
        case 30:
          idArray = 243;
          break;
        case 31:
          idArray = 207;
          break;
        case 32:
          idArray = 142;
          break;
        case 33:
          idArray = 38;
          break;
        case 34:
          idArray = 206;
          break;
        case 35:
          idArray = 246;
          break;
        case 36:
          idArray = 26;
          break;
        case 37:
          idArray = 114;
          break;
        case 38:
          idArray = 215;
          break;
        case 39:
          idArray = 75;
          break;
        case 40:
          idArray = 112;
          break;
        case 41:
          idArray = 97;
          break;
        case 42:
          idArray = 85;
          break;
        case 43:
          idArray = 105;
          break;
        case 44:
          idArray = 87;
          break;
        case 45:
          idArray = 161;
          break;
        case 46:
          idArray = 73;
          break;
        case 47:
          idArray = 3;
          break;
        case 48:
          idArray = 106;
          break;
        case 49:
          idArray = 117;
          break;
        case 50:
          idArray = 126;
          break;
        case 51:
          idArray = 122;
          break;
        case 52:
          idArray = 245;
          break;
        case 53:
          idArray = 17;
          break;
        case 54:
          idArray = 123;
          break;
        case 55:
          idArray = 150;
          break;
        case 56:
          idArray = 154;
          break;
        case 57:
          idArray = 16;
          break;
        case 58:
          idArray = 221;
          break;
        case 59:
          idArray = 183;
          break;
        case 60:
          idArray = 86;
          break;
        case 61:
          idArray = 130;
          break;
        case 62:
          idArray = 118;
          break;
        case 63:
          idArray = 147;
          break;
        case 64:
          idArray = 7;
          break;
        case 65:
          idArray = 253;
          break;
        case 66:
          idArray = 162;
          break;
        case 67:
          idArray = 229;
          break;
        case 68:
          idArray = 217;
          break;
        case 69:
          idArray = 125;
          break;
        case 70:
          idArray = 103;
          break;
        case 71:
          idArray = 34;
          break;
        case 72:
          idArray = 210;
          break;
        case 73:
          idArray = 37;
          break;
        case 74:
          idArray = 65;
          break;
        case 75:
          idArray = 227;
          break;
        case 76:
          idArray = 109;
          break;
        case 77:
          idArray = 213;
          break;
        case 78:
          idArray = 199;
          break;
        case 79:
          idArray = 94;
          break;
        case 80:
          idArray = 169;
          break;
        case 81:
          idArray = 165;
          break;
        case 82:
          idArray = 31;
          break;
        case 83:
          idArray = 160;
          break;
        case 84:
          idArray = 179;
          break;
        case 85:
          idArray = 51;
          break;
        case 86:
          idArray = 84;
          break;
        case 87:
          idArray = 12;
          break;
        case 88:
          idArray = 208;
          break;
        case 89:
          idArray = 19;
          break;
        case 90:
          idArray = 192;
          break;
        case 91:
          idArray = 92;
          break;
        case 92:
          idArray = 186;
          break;
        case 93:
          idArray = 137;
          break;
        case 94:
          idArray = 170;
          break;
        case 95:
          idArray = 20;
          break;
        case 96:
          idArray = 82;
          break;
        case 97:
          idArray = 60;
          break;
        case 98:
          idArray = 25;
          break;
        case 99:
          idArray = 89;
          break;
        case 100:
          idArray = 11;
          break;
        case 101:
          idArray = 134;
          break;
        case 102:
          idArray = 164;
          break;
        case 103:
          idArray = 101;
          break;
        case 104:
          idArray = 5;
          break;
        case 105:
          idArray = 96;
          break;
        case 106:
          idArray = 1;
          break;
        case 107:
          idArray = 185;
          break;
        case 108:
          idArray = 116;
          break;
        case 109:
          idArray = 194;
          break;
        case 110:
          idArray = 196;
          break;
        case 111:
          idArray = 146;
          break;
        case 112:
          idArray = 43;
          break;
        case 113:
          idArray = 90;
          break;
        case 114:
          idArray = 74;
          break;
        case 115:
          idArray = 241;
          break;
        case 116:
          idArray = 36;
          break;
        case 117:
          idArray = 143;
          break;
        case 118:
          idArray = 41;
          break;
        case 119:
          idArray = 200;
          break;
        case 120:
          idArray = 173;
          break;
        case 121:
          idArray = 209;
          break;
        case 122:
          idArray = 145;
          break;
        case 123:
          idArray = 195;
          break;
        case 124:
          idArray = 4;
          break;
        case 125:
          idArray = 55;
          break;
        case 126:
          idArray = 144;
          break;
        case 127:
          idArray = 39;
          break;
        case 128:
          idArray = 30;
          break;
        case 129:
          idArray = 32;
          break;
        case 130:
          idArray = 77;
          break;
        case 131:
          idArray = 93;
          break;
        case 132:
          idArray = 149;
          break;
        case 133:
          idArray = 71;
          break;
        case 134:
          idArray = 180;
          break;
        case 135:
          idArray = 204;
          break;
        case 136:
          idArray = 159;
          break;
        case 137:
          idArray = 178;
          break;
        case 138:
          idArray = 80;
          break;
        case 139:
          idArray = 140;
          break;
        case 140:
          idArray = 252;
          break;
        case 141:
          idArray = 135;
          break;
        case 142:
          idArray = 98;
          break;
        case 143:
          idArray = 22;
          break;
        case 144:
          idArray = 198;
          break;
        case 145:
          idArray = 54;
          break;
        case 146:
          idArray = 133;
          break;
        case 147:
          idArray = 95;
          break;
        case 148:
          idArray = 222;
          break;
        case 149:
          idArray = 174;
          break;
        case 150:
          idArray = 42;
          break;
        case 151:
          idArray = 234;
          break;
        case 152:
          idArray = 111;
          break;
        case 153:
          idArray = 182;
          break;
        case 154:
          idArray = 231;
          break;
        case 155:
          idArray = 197;
          break;
        case 156:
          idArray = 168;
          break;
        case 157:
          idArray = 100;
          break;
        case 158:
          idArray = 107;
          break;
        case 159:
          idArray = 81;
          break;
        case 160:
          idArray = 79;
          break;
        case 161:
          idArray = 187;
          break;
        case 162:
          idArray = 24;
          break;
        case 163:
          idArray = 67;
          break;
        case 164:
          idArray = 225;
          break;
        case 165:
          idArray = 249;
          break;
        case 166:
          idArray = 251;
          break;
        case 167:
          idArray = 63;
          break;
        case 168:
          idArray = 248;
          break;
        case 169:
          idArray = 28;
          break;
        case 170:
          idArray = 53;
          break;
        case 171:
          idArray = 153;
          break;
        case 172:
          idArray = 233;
          break;
        case 173:
          idArray = 236;
          break;
        case 174:
          idArray = 239;
          break;
        case 175:
          idArray = 158;
          break;
        case 176:
          idArray = 29;
          break;
        case 177:
          idArray = 157;
          break;
        case 178:
          idArray = 235;
          break;
        case 179:
          idArray = 15;
          break;
        case 180:
          idArray = 224;
          break;
        case 181:
          idArray = 64;
          break;
        case 182:
          idArray = 23;
          break;
        case 183:
          idArray = 216;
          break;
        case 184:
          idArray = 35;
          break;
        case 185:
          idArray = 211;
          break;
        case 186:
          idArray = 218;
          break;
        case 187:
          idArray = 129;
          break;
        case 188:
          idArray = 102;
          break;
        case 189:
          idArray = 8;
          break;
        case 190:
          idArray = 219;
          break;
        case 191:
          idArray = 230;
          break;
        case 192:
          idArray = 68;
          break;
        case 193:
          idArray = 83;
          break;
        case 194:
          idArray = 50;
          break;
        case 195:
          idArray = 148;
          break;
        case 196:
          idArray = 141;
          break;
        case 197:
          idArray = 152;
          break;
        case 198:
          idArray = 72;
          break;
        case 199:
          idArray = 47;
          break;
        case 200:
          idArray = 237;
          break;
        case 201:
          idArray = 167;
          break;
        case 202:
          idArray = 124;
          break;
        case 203:
          idArray = 46;
          break;
        case 204:
          idArray = 212;
          break;
        case 205:
          idArray = 214;
          break;
        case 206:
          idArray = 177;
          break;
        case 207:
          idArray = 59;
          break;
        case 208:
          idArray = 255;
          break;
        case 209:
          idArray = 44;
          break;
        case 210:
          idArray = 201;
          break;
        case 211:
          idArray = 163;
          break;
        case 212:
          idArray = 176;
          break;
        case 213:
          idArray = 70;
          break;
        case 214:
          idArray = 193;
          break;
        case 215:
          idArray = 18;
          break;
        case 216:
          idArray = 113;
          break;
        case 217:
          idArray = 61;
          break;
        case 218:
          idArray = 121;
          break;
        case 219:
          idArray = 9;
          break;
        case 220:
          idArray = 21;
          break;
        case 221:
          idArray = 205;
          break;
        case 222:
          idArray = 242;
          break;
        case 223:
          idArray = 10;
          break;
        case 224:
          idArray = 58;
          break;
        case 225:
          idArray = 69;
          break;
        case 226:
          idArray = 6;
          break;
        case 227:
          idArray = 223;
          break;
        case 228:
          idArray = 110;
          break;
        case 229:
          idArray = 175;
          break;
        case 230:
          idArray = 232;
          break;
        case 231:
          idArray = 33;
          break;
        case 232:
          idArray = 76;
          break;
        case 233:
          idArray = 240;
          break;
        case 234:
          idArray = 247;
          break;
        case 235:
          idArray = 88;
          break;
        case 236:
          idArray = 151;
          break;
        case 237:
          idArray = 139;
          break;
        case 238:
          idArray = 56;
          break;
        case 239:
          idArray = 40;
          break;
        case 240:
          idArray = 62;
          break;
        case 241:
          idArray = 184;
          break;
        case 242:
          idArray = 156;
          break;
        case 243:
          idArray = 172;
          break;
        case 244:
          idArray = 238;
          break;
        case 245:
          idArray = 189;
          break;
        case 246:
          idArray = 120;
          break;
        case 247:
          idArray = 99;
          break;
        case 248:
          idArray = 91;
          break;
        case 249:
          idArray = 52;
          break;
        case 250:
          idArray = 104;
          break;
        case 251:
          idArray = 0;
          break;
        case 252:
          idArray = 228;
          break;
        case 253:
          idArray = 115;
          break;
        case 254:
          idArray = 244;
          break;
        default:
          idArray = 45;
      }
      // Both masks start from seed XOR key: the even mask from its low byte and the odd mask from
      // its second byte. Each has the switch value subtracted and is wrapped into 0 to 255. For
      // example, a low byte of 16 with value 20 gives 16 - 20 + 256 = 252.
      int mixedSeed = seed ^ key;
      int evenMask = (mixedSeed & 0x00FF) - idArray;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixedSeed & 0xFFFF) >>> 8) - idArray;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks, so the same encoded character can decode
      // differently at neighboring positions.
      for (int chunkId = 0; chunkId < idArraysExtractable.length; chunkId++) {
        if (chunkId % 2 == 0) {
          idArraysExtractable[chunkId] = (char)(idArraysExtractable[chunkId] ^ evenMask);
          // After each char, its mask is rotated right by 3 within 8 bits and XORed with the
          // decoded char, so every later char depends on the ones before it. For example, mask
          // 0x01 rotates to 0x20 before the XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ idArraysExtractable[chunkId]) & 0x00FF;
        }
        else {
          idArraysExtractable[chunkId] = (char)(idArraysExtractable[chunkId] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ idArraysExtractable[chunkId]) & 0x00FF;
        }
      }
      // Interning and storing the result mean each slot is decoded once, and later calls return
      // the same instance.
      decodedStrings[slot] = new String(idArraysExtractable).intern();
    }
    return decodedStrings[slot];
  }

  // decodes the string table
  static {
    // Fills encodedStrings with 23 entries read from length-prefixed parts, then creates the empty
    // decodedStrings cache with the same number of slots.
    String[] values = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Clearing the table here means every getStrings test in the class sees null until setStrings
    // is called with a value.
    setStrings(null);
    // The first part has a fixed length of 6. After that, each part's length is the char value
    // just before it, and the index++ at the top of the loop steps over that char.
    int partLength = 6;
    int index = -1;
    outer:
    while (true) {
      int partKey = 5;
      // Trace: index -1 becomes 0, and the first part covers chars 0 to 5. Then index += 6 lands
      // on char 6, whose value becomes partLength, and index++ moves to 7 for the next part.
      index++;
      String part = data.substring(index, index + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int position = 0;
        do {
          int mask;
          // Each char is XORed with partKey XOR a mask that repeats every 7 positions. For
          // example, with partKey 5, position 0 uses 5 ^ 107 = 110 and position 8 uses 5 ^ 36 =
          // 33.
          switch (position % 7) {
            case 0:
              mask = 107;
              break;
            case 1:
              mask = 36;
              break;
            case 2:
              mask = 39;
              break;
            case 3:
              mask = 6;
              break;
            case 4:
              mask = 124;
              break;
            case 5:
              mask = 108;
              break;
            default:
              mask = 73;
              break;
          }
          chars[position] = (char)(chars[position] ^ (partKey ^ mask));
          position++;
        }
        while (position < chars.length);
        String value = new String(chars).intern();
        // stage is -1 while reading the first data and 0 for the second. Only the second stage can
        // finish, and it publishes both arrays once its index reaches the end.
        if (stage == 0) {
          values[count++] = value;
          if ((index += partLength) >= dataLength) {
            encodedStrings = values;
            decodedStrings = new String[23];
            // This labeled break is the only way out of the outer loop, so both static final
            // arrays are assigned exactly once, here.
            break outer;
          }
          partLength = data.charAt(index);
        }
        else {
          values[count++] = value;
          if ((index += partLength) < dataLength) {
            partLength = data.charAt(index);
            continue outer;
          }
          // When the first data runs out, reading switches to the second data assigned here,
          // starting with a part length of 30.
          data = "";
          dataLength = "".length();
          partLength = 30;
          index = -1;
        }
        // partKey 124 replaces 5 for every part from here on, because stage 0 never returns to the
        // first branch.
        partKey = 124;
        index++;
        part = data.substring(index, index + partLength);
        stage = 0;
      }
    }
  }
}
