/*
 * Builds a license provider whose state is gathered once, in the constructor, from a
 * LicenseTarget. Each value is fetched through a method or field that ReflectionBridge resolves
 * from a numeric id and a seed. The values are the key, the start date, an active flag, the grace
 * days and a LicenseRecord pointing at a file under a given directory. The accessors read those
 * fields back through the bridge, and validator() returns a check that sorts licenses by type,
 * then returns a result or throws one of the license exceptions. Text comes from a string table
 * unpacked once in the static initializer and decrypted on demand by decodeString. Many branches
 * depend on whether FlowFlags.current() returns null.
 */
package com.intellij.ide.license.trial;

import com.intellij.ide.license.LicenseKey;
import com.intellij.ide.license.LicenseProvider;
import com.intellij.ide.license.LicenseValidator;
import com.intellij.ide.account.ActivatedLicense;
import com.intellij.ide.account.EmptyValue;
import com.intellij.ide.account.LicenseData;
import com.intellij.ide.account.LicenseExpiredException;
import com.intellij.ide.account.LicenseInfo;
import com.intellij.ide.account.LicenseInvalidException;
import com.intellij.ide.account.LicenseMissingException;
import com.intellij.ide.account.LicenseRecord;
import com.intellij.ide.account.LicenseSource;
import com.intellij.ide.account.LicensedMarker;
import com.intellij.ide.account.ProductName;
import com.intellij.ide.account.StringValue;
import com.intellij.license.info.SettingsProvider;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each public method wraps its body so that any Throwable, checked or not, leaves through rethrow
 * unchanged. The exception is createInfo, which returns null instead.
 */
public final class TrialLicense implements LicenseProvider {
  /**
   * Filled once by the static initializer with chunks that are unpacked but still encrypted;
   * decodeString looks them up by index and never modifies them.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled cache with one slot per entry of ENCODED_STRINGS. A slot stays null until
   * decodeString first decrypts that index, and is reused on later calls.
   */
  private static final String[] DECODED_STRINGS;
  // Unpacks the encoded string table; entries are decrypted lazily by decodeString.
  static {
    // Sized for fourteen entries; count advances once per chunk, so the packed data must hold no
    // more than fourteen chunks in total.
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk of the first data string. After that, each chunk's length is read
    // from the character that follows the previous chunk.
    char chunkLength = '\b';
    int position = -1;
    // Each pass of the outer loop starts a chunk of the first data string with key 14 and mode -1.
    // position++ steps over the length character that precedes the chunk.
    outer: while (true) {
      int key = 14;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
          int mask;
          // The mask cycles with period seven over the chunk's characters. Positions 0 and 6 share
          // mask 17, so index 8 (8 % 7 = 1) takes mask 84 and is XORed with 14 ^ 84 = 90 while key
          // is 14.
          switch (index % 7) {
            case 0:
              mask = 17;
              break;
            case 1:
              mask = 84;
              break;
            case 2:
              mask = 3;
              break;
            case 3:
              mask = 102;
              break;
            case 4:
              mask = 92;
              break;
            case 5:
              mask = 62;
              break;
            default:
              mask = 17;
              break;
          }
          // XOR with the same value is its own inverse, so this step only undoes the packing of
          // the string literal; the second encryption layer is removed later, in decodeString.
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < length);
        // Interned so that equal entries share one String instance.
        String value = new String(chars).intern();
        // Mode -1 means the current chunk came from the first data string and mode 0 means it came
        // from the second; the two differ only in what happens once their string runs out.
        switch (mode) {
          case 0:
            decoded[count++] = value;
            // Advances past the chunk; if characters remain, the one at the new position is the
            // next chunk's length and the inner loop repeats with key 43.
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              break;
            }
            // Only reached when the second data string is used up, so both arrays are published
            // together, after every chunk has been stored.
            ENCODED_STRINGS = decoded;
            DECODED_STRINGS = new String[14];
            break outer;
          default:
            decoded[count++] = value;
            // While the first data string still has characters, continue outer goes back to key 14
            // and mode -1 for the next chunk.
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              continue outer;
            }
            // The first data string is done; switch to the second one, whose first chunk length is
            // 21, and fall through to the key-43 path below.
            data = "";
            dataLength = ""
                .length();
            chunkLength = '\u0015';
            position = -1;
            break;
        }
        // Chunks from the second data string are unpacked with key 43 instead of 14, using the
        // same seven-step mask cycle.
        key = 43;
        position++;
        chunk = data.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }
  /**
   * Written once in the constructor from the result of a static method that combines the two parts
   * fetched from the target.
   */
  private final LicenseKey key;
  /**
   * The target's date, or, when FlowFlags.current() was null, the current time in place of a null
   * date.
   */
  private final Date startDate;
  /**
   * Not final because it is assigned only on the branch where FlowFlags.current() is null;
   * otherwise it keeps Java's default of 0.
   */
  private int graceDays;
  /**
   * Formatted from the target's raw date, not from startDate, so it is empty whenever the target
   * supplied no date, even if startDate was replaced by the current time.
   */
  private final String formattedStartDate;
  private final boolean active;
  /**
   * A LicenseRecord built at the end of the constructor; getLicense returns it through the bridge.
   */
  private final LicenseSource licenseSource;
  
  /**
   * The steps must run in the order written: the key and the start date are stored before the
   * later steps read this object's fields through the bridge, and those reads feed the default
   * grace computation, the path lookup and the LicenseRecord.
   */
  public TrialLicense(@NotNull LicenseTarget target, @Nullable long seed, @Nullable @NotNull String licenseName, @NotNull File file) {
    try {
      // Each call gets its own argument seed by XORing the caller's seed with a fixed constant,
      // and the caller's seed is also what ReflectionBridge.method uses to resolve each method id.
      long firstPartSeed = seed ^ 0x3a7c9119fce9L;
      long secondPartSeed = seed ^ 0x428c5dca48eeL;
      // A 64-bit seed is split into three parts: bits 48 to 63 as high, bits 32 to 47 as middle
      // and bits 0 to 31 as low. For 0x0001_0002_00000003L that gives high 1, middle 2 and low 3,
      // passed on as char, char and int.
      int secondPartHigh = (int) (secondPartSeed >>> 48);
      int secondPartMiddle = (int) (secondPartSeed << 16 >>> 48);
      int secondPartLow = (int) (secondPartSeed << 32 >>> 32);
      long keySeed = seed ^ 0x1334ecdc9d4L;
      int keyHigh = (int) (keySeed >>> 48);
      int keyMiddle = (int) (keySeed << 16 >>> 48);
      int keyLow = (int) (keySeed << 32 >>> 32);
      long dateSeed = seed ^ 0xd978df6912cL;
      int dateHigh = (int) (dateSeed >>> 48);
      int dateMiddle = (int) (dateSeed << 16 >>> 48);
      int dateLow = (int) (dateSeed << 32 >>> 32);
      long activeSeed = seed ^ 0x6c3f7dcdaea2L;
      long graceSeed = seed ^ 0xa18492f9dc2L;
      long defaultGraceSeed = seed ^ 0x11c8ebda0936L;
      long pathSeed = seed ^ 0x32a4af87c94dL;
      long recordSeed = seed ^ 0x2ad28286943aL;
      // Read once and reused for every flag-dependent branch below, so all of them see the same
      // value.
      String[] flags = FlowFlags.current();
      // throwInvalidArgument never returns normally: reason 0 flags the target and reason 1 flags
      // the file, both as IllegalArgumentException.
      if (target == null) {
        TrialLicense.throwInvalidArgument(0);
      }
      if (file == null) {
        TrialLicense.throwInvalidArgument(1);
      }
      // Every reflective call below follows the same pattern: build the argument array, resolve
      // the Method, invoke it, and unwrap an InvocationTargetException.
      Object[] firstPartArgs = ReflectionBridge.arguments(firstPartSeed);
      Method firstPartMethod = ReflectionBridge.method(-440349611572803061L, seed);
      Object firstPart;
      try {
        firstPart = firstPartMethod.invoke(target, firstPartArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception means the caller sees the exception the invoked method
        // actually threw rather than the reflection wrapper; the outer catch then passes it on
        // unchecked.
        throw e.getTargetException();
      }
      Object[] secondPartArgs = ReflectionBridge.arguments((char) secondPartHigh, (char) secondPartMiddle, secondPartLow);
      Method secondPartMethod = ReflectionBridge.method(-276032250646912580L, seed);
      Object secondPart;
      try {
        secondPart = secondPartMethod.invoke(target, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The key is produced by a static method (invoked with a null receiver) from the two parts
      // fetched above, interleaved with the three pieces of keySeed.
      Object[] keyArgs = ReflectionBridge.arguments((char) keyHigh, firstPart, (char) keyMiddle, secondPart, keyLow);
      Method keyMethod = ReflectionBridge.method(-372203140208352767L, seed);
      LicenseKey licenseKey;
      try {
        licenseKey = (LicenseKey) keyMethod.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored before any bridge field reads of this object, so later reads in this constructor
      // see the key rather than null.
      this.key = licenseKey;
      Object[] dateArgs = ReflectionBridge.arguments((char) dateHigh, (char) dateMiddle, dateLow);
      Method dateMethod = ReflectionBridge.method(-275958584267123033L, seed);
      Date date;
      try {
        date = (Date) dateMethod.invoke(target, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date start = date;
      // Only when FlowFlags.current() is null is a missing date replaced by new Date(); otherwise
      // startDate may stay null.
      if (flags == null) {
        start = start != null ? date : new Date();
      }
      this.startDate = start;
      // The format pattern is a decoded table entry. Locale.US keeps any month or day names fixed
      // regardless of the JVM's default locale.
      this.formattedStartDate = date != null
          ? new SimpleDateFormat(decodeString(-860343480 + -(char) -2860, -860343480 + -(char) -4856, (int) seed),
          Locale.US).format(date) : "";
      Object[] activeArgs = ReflectionBridge.arguments(activeSeed);
      Method activeMethod = ReflectionBridge.method(-440852908354523603L, seed);
      boolean isActive;
      try {
        // The result is cast to Boolean and unboxed into a primitive.
        isActive = (Boolean) activeMethod.invoke(target, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.active = isActive;
      Object[] graceArgs = ReflectionBridge.arguments(graceSeed);
      Method graceMethod = ReflectionBridge.method(-275851362474710206L, seed);
      int grace;
      try {
        grace = (Integer) graceMethod.invoke(target, graceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When FlowFlags.current() is not null this block is skipped entirely, so graceDays stays 0
      // whatever the target reported.
      if (flags == null) {
        // A grace value of 0 from the target triggers a second attempt: a static method computes a
        // value from a field of this object. That field is also passed as both Date arguments of
        // the LicenseRecord below.
        if (grace == 0) {
          try {
            // Any failure in the default computation is swallowed, including errors from the
            // bridge lookup itself, so grace stays 0 and construction goes on.
            Object[] defaultGraceArgs = ReflectionBridge.arguments(defaultGraceSeed, ReflectionBridge.field(-278033357230443722L, seed).get(this));
            Method defaultGraceMethod = ReflectionBridge.method(-436780365777999418L, seed);
            try {
              grace = (Integer) defaultGraceMethod.invoke(null, defaultGraceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable ignored) {
            // the grace period stays 0 when no default can be computed
          }
        }
        this.graceDays = grace;
      }
      // This field is also read below and cast to LicenseKey for the record, so the path fragment
      // is obtained from that object.
      Object keyHolder = ReflectionBridge.field(-276131145867451958L, seed).get(this);
      Object[] pathArgs = ReflectionBridge.arguments(pathSeed);
      Method pathMethod = ReflectionBridge.method(-467477162315854090L, seed);
      String pathPart;
      try {
        pathPart = (String) pathMethod.invoke(keyHolder, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The decoded prefix, the fetched fragment and the decoded suffix form one file name. It is
      // resolved inside the given directory and turned into an absolute path.
      String absolutePath = new File(file,
          decodeString(-860343480 + -(char) -2861, 860343480 + (char) -6647, (int) seed) + pathPart
          + decodeString(-860343480 + -(char) -2862, 860343480 + (char) -15384, (int) seed)).getAbsolutePath();
      // The same absolute path is passed twice and the same date field twice, so both pairs of
      // LicenseRecord arguments hold identical values.
      this.licenseSource = new LicenseRecord(recordSeed, (LicenseKey) ReflectionBridge.field(-276131145867451958L, seed).get(this),
          (Date) ReflectionBridge.field(-278033357230443722L, seed).get(this), (Date) ReflectionBridge.field(-278033357230443722L, seed).get(this), licenseName,
          absolutePath, absolutePath);
    } catch (Throwable undeclared) {
      // Any Throwable, including checked ones from the reflective calls, leaves the constructor
      // unwrapped through rethrow.
      throw rethrow(undeclared);
    }
  }

  /**
   * Reassembles the split seed: high shifted to bits 48 to 63, middle to bits 32 to 47 and low to
   * bits 0 to 31. So high 1, middle 2 and low 3 rebuild 0x0001_0002_00000003L, which then selects
   * a boolean field of this object.
   */
  @Override
  public boolean isFlagSet(char high, char middle, int low) {
    try {
      return ReflectionBridge.field(1471745624415003968L, (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32)
          .getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Unlike the other methods, any Throwable here, including a failed lookup, makes the method
   * return null instead of propagating.
   */
  @Override
  public SettingsProvider createInfo(String name, long seed) {
    // infoSeed is passed to the info method, while packed is split into high, middle and low
    // pieces that go straight into the LicenseInfo constructor.
    long infoSeed = seed ^ 0x23f140cbb1ffL;
    long packed = seed ^ 0x708403fa8b26L;
    int high = (int) (packed >>> 48);
    int middle = (int) (packed << 16 >>> 48);
    int low = (int) (packed << 32 >>> 32);
    try {
      // The holder is a field of this object whose method supplies the info string.
      Object holder = ReflectionBridge.field(-8892096353913906824L, seed).get(this);
      Object[] infoArgs = ReflectionBridge.arguments(infoSeed);
      Method infoMethod = ReflectionBridge.method(-9137453266798234044L, seed);
      String info;
      try {
        info = (String) infoMethod.invoke(holder, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same date field is read twice and passed as both Date arguments; high and middle are
      // narrowed to char and low stays int.
      return new LicenseInfo(name, info, (char) high, (Date) ReflectionBridge.field(-8892872621581038716L, seed).get(this),
          (Date) ReflectionBridge.field(-8892872621581038716L, seed).get(this), (char) middle, low);
    } catch (Throwable throwable) {
      return null;
    }
  }

  /**
   * A plain pass-through with no reflection or error handling. The arguments are forwarded in a
   * different order, with the seed, XORed with a constant, moved after metadata.
   */
  @Override
  public LicenseData createData(String licenseId, long timestamp, String productCode, long seed, String edition, int version, String owner, String metadata, String signature) {
    return new LicenseData(licenseId, timestamp, productCode, edition, version, owner, metadata, seed ^ 0x600790684484L, signature);
  }

  /**
   * The returned check works in this order. A LicensedMarker returns true unless its state call
   * reports true, in which case it throws LicenseMissingException. An ActivatedLicense either
   * returns true or ends in one of the three license exceptions. A LicenseData returns false when
   * it is not valid or its product code equals the expected one, and otherwise throws
   * LicenseInvalidException. Any other object returns false.
   */
  @Override
  public LicenseValidator validator() {
    return license -> {
      try {
        // The lambda has no caller-supplied seed, so one fixed seed drives every lookup and
        // argument seed inside it.
        long seed = 34702036087480L;
        long stateSeed = seed ^ 0x3b4c50244d54L;
        long conditionsSeed = seed ^ 0x499ad24e1459L;
        long codeSeed = seed ^ 0x3422e4783f9L;
        long matchSeed = seed ^ 0x66ad90f8f79aL;
        long dateSeed = seed ^ 0x65f9db4e1b51L;
        long expiredSeed = seed ^ 0x2a690efed98eL;
        long validSeed = seed ^ 0x38969abeb0e7L;
        long productSeed = seed ^ 0x4186e0ac1898L;
        long productCodeSeed = seed ^ 0x7424882afa2cL;
        long licenseSeed = seed ^ 0x3310676cf571L;
        long expectedCodeSeed = seed ^ 0x1cd73c7d16bcL;
        // A non-null result skips all type-specific checks: the lambda then returns only whether
        // the license is a LicensedMarker, from the test just below.
        String[] flags = FlowFlags.current();
        boolean matches = license instanceof LicensedMarker;
        if (flags == null) {
          // A LicensedMarker is decided by one state call alone: false returns true and true
          // throws LicenseMissingException.
          if (matches) {
            Object[] stateArgs = ReflectionBridge.arguments(stateSeed);
            Method stateMethod = ReflectionBridge.method(-5530763306081147929L, seed);
            boolean state;
            try {
              state = (Boolean) stateMethod.invoke(license, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!state) {
              return true;
            }
            throw new LicenseMissingException();
          }
          matches = license instanceof ActivatedLicense;
          if (matches) {
            ActivatedLicense activatedLicense = (ActivatedLicense) license;
            Object[] conditionsArgs = ReflectionBridge.arguments(conditionsSeed);
            Method conditionsMethod = ReflectionBridge.method(-5489457649495703921L, seed);
            Object conditions;
            try {
              // The conditions object is fetched from the activated license and then matched
              // against a code taken from a field of this provider.
              conditions = conditionsMethod.invoke(activatedLicense, conditionsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object source = ReflectionBridge.field(-5287562648997172354L, seed).get(this);
            Object[] codeArgs = ReflectionBridge.arguments(codeSeed);
            Method codeMethod = ReflectionBridge.method(-5532920520614476734L, seed);
            String code;
            try {
              code = (String) codeMethod.invoke(source, codeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The code is wrapped in a StringValue before being offered to the conditions' match
            // method.
            Object[] matchArgs = ReflectionBridge.arguments(matchSeed, new StringValue(code));
            Method matchMethod = ReflectionBridge.method(-5489348895303642230L, seed);
            Object matched;
            try {
              matched = matchMethod.invoke(conditions, matchArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Boolean.TRUE.equals treats a null or non-Boolean result as a failed match rather
            // than failing with an exception.
            boolean accepted = Boolean.TRUE.equals(matched);
            if (!accepted) {
              throw new LicenseInvalidException(decodeString(1299690120 - 15813, -1299690120 - -21894, (int) seed));
            }
            // Reuses the state check from the LicensedMarker branch; a false state ends the check
            // successfully with true.
            Object[] stateArgs = ReflectionBridge.arguments(stateSeed);
            Method stateMethod = ReflectionBridge.method(-5530763306081147929L, seed);
            try {
              accepted = (Boolean) stateMethod.invoke(license, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              return true;
            }
            // The conditions are fetched again rather than reused, and this time matched against
            // an EmptyValue; a TRUE result means the license is treated as missing.
            Object emptyConditions;
            try {
              emptyConditions = conditionsMethod.invoke(activatedLicense, ReflectionBridge.arguments(conditionsSeed));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] emptyArgs = ReflectionBridge.arguments(matchSeed, new EmptyValue());
            Method emptyMethod = ReflectionBridge.method(-5489348895303642230L, seed);
            Object emptyMatched;
            try {
              emptyMatched = emptyMethod.invoke(emptyConditions, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (Boolean.TRUE.equals(emptyMatched)) {
              throw new LicenseMissingException();
            }
            // Reached only when the code matched, the state was true and the empty match was not
            // TRUE. The license's date is then carried in the LicenseExpiredException, so this
            // branch never returns normally.
            Object[] dateArgs = ReflectionBridge.arguments(dateSeed);
            Method dateMethod = ReflectionBridge.method(-5489312379382057475L, seed);
            Date date;
            try {
              date = (Date) dateMethod.invoke(license, dateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new LicenseExpiredException(date, expiredSeed);
          }
          // Only this last type test decides whether the LicenseData path below runs.
          matches = license instanceof LicenseData;
        }
        if (flags != null) {
          return matches;
        }
        // Any object that is none of the three handled types returns false.
        if (!matches) {
          return false;
        }
        LicenseData licenseData = (LicenseData) license;
        Object[] validArgs = ReflectionBridge.arguments(validSeed);
        Method validMethod = ReflectionBridge.method(-5520721322094910724L, seed);
        boolean valid;
        try {
          valid = (Boolean) validMethod.invoke(licenseData, validArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An invalid LicenseData returns false at once, before any product lookup.
        if (!valid) {
          return false;
        }
        Object[] productArgs = ReflectionBridge.arguments(productSeed);
        Method productMethod = ReflectionBridge.method(-5725870931092976965L, seed);
        String product;
        try {
          product = (String) productMethod.invoke(licenseData, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The product string is wrapped in a ProductName, and its product code is compared below.
        ProductName productName = new ProductName(product);
        Object[] productCodeArgs = ReflectionBridge.arguments(productCodeSeed);
        Method productCodeMethod = ReflectionBridge.method(-5663115088323998666L, seed);
        String productCode;
        try {
          productCode = (String) productCodeMethod.invoke(productName, productCodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null product code skips the comparison and falls straight to the
        // LicenseInvalidException at the end.
        if (productCode != null) {
          Object[] licenseArgs = ReflectionBridge.arguments(licenseSeed);
          Method licenseMethod = ReflectionBridge.method(-5287472169585508758L, seed);
          Object currentLicense;
          try {
            // The current license is fetched from this provider itself, its code is read, and a
            // static method derives the expected code from that.
            currentLicense = licenseMethod.invoke(this, licenseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionBridge.arguments(codeSeed);
          Method codeMethod = ReflectionBridge.method(-5532920520614476734L, seed);
          Object currentCode;
          try {
            currentCode = codeMethod.invoke(currentLicense, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] expectedArgs = ReflectionBridge.arguments(currentCode, expectedCodeSeed);
          Method expectedMethod = ReflectionBridge.method(-5695498379270560745L, seed);
          String expectedCode;
          try {
            expectedCode = (String) expectedMethod.invoke(null, expectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only an exact, case-sensitive match returns false; any difference falls through to the
          // throw below.
          if (productCode.equals(expectedCode)) {
            return false;
          }
        }
        // Reached when the product code is null or differs from the expected code.
        throw new LicenseInvalidException(decodeString(1299690120 - 15812, 1299690120 - 29085, (int) seed));
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    };
  }

  /**
   * Returns whatever the bridge field resolved with the caller's seed holds; a wrong seed may
   * resolve to a different field or fail, and that failure is rethrown.
   */
  @Override
  public LicenseSource getLicense(long seed) {
    try {
      return (LicenseSource) ReflectionBridge.field(6201906299366160162L, seed).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * getInt requires the resolved field to be of a type that widens to int; otherwise the
   * reflective read throws and rethrow passes that on.
   */
  @Override
  public int getGraceDays(long seed) {
    try {
      return ReflectionBridge.field(5803865189671959459L, seed).getInt(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public LicenseKey getKey(long seed) {
    try {
      LicenseKey licenseKey = (LicenseKey) ReflectionBridge.field(4895411529908395535L, seed).get(this);
      // The fallback call runs only for a positive seed; with a zero or negative seed, a null key
      // is returned as it is.
      if (seed > 0L && licenseKey == null) {
        // The argument 2 is a fixed reason code; the invoked method's return value is discarded.
        Object[] args = ReflectionBridge.arguments(2);
        Method method = ReflectionBridge.method(4891303681125475895L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returned as read; the fallback call above does not replace it.
      return licenseKey;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Date getStartDate(long seed) {
    try {
      Date date = (Date) ReflectionBridge.field(-8121850642087182245L, seed).get(this);
      // Same shape as getKey but with reason code 3; for a zero or negative seed a null date is
      // returned without the call.
      if (seed > 0L && date == null) {
        Object[] args = ReflectionBridge.arguments(3);
        Method method = ReflectionBridge.method(-8121892542411461985L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return date;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Never returns normally: it builds a formatted message and throws IllegalStateException for
   * reasons 2 and 3, or IllegalArgumentException for any other reason.
   */
  private static void throwInvalidArgument(int reason) {
    long seed = 36794725864517L;
    String[] flags = FlowFlags.current();
    String template;
    // Reasons 2 and 3 share one message template and every other reason uses a second one.
    switch (reason) {
      case 2: 
      case 3: {
        template = decodeString(258994320 - (char)-25003, -258994320 - -(char)-30214, (int)seed);
        break;
      }
      default: {
        template = decodeString(258994320 - (char)-25000, 258994320 - (char)-8743, (int)seed);
      }
    }
    // When FlowFlags.current() is null, the array size matches the template: two slots for reasons
    // 2 and 3 and three for the rest, which also fill slot 2 further down.
    int size;
    if (flags != null) {
      size = reason;
    } else {
      switch (reason) {
        case 2: 
        case 3: {
          size = 2;
          break;
        }
        default: {
          size = 3;
        }
      }
    }
    // Slot 0 is filled only when FlowFlags.current() is null. Reason 1, reasons 2 and 3, and every
    // other reason each get their own decoded text.
    Object[] arguments = new Object[size];
    if (flags == null) {
      switch (reason) {
        case 1: {
          arguments[0] = decodeString(258994320 - (char)-24997, 258994320 - (char)-29846, (int)seed);
          break;
        }
        case 2: 
        case 3: {
          arguments[0] = decodeString(258994320 - (char)-24996, -258994320 - -31921, (int)seed);
          break;
        }
        default: {
          arguments[0] = decodeString(258994320 - (char)-25002, 258994320 - 31770, (int)seed);
        }
      }
    }
    // The labeled block lets each reason pick slot 1's text and skip the shared assignment below
    // it. Reason 3 and, with null flags, the default branch leave through break secondArgument.
    secondArgument: {
      switch (reason) {
        case 2: {
          break;
        }
        case 3: {
          arguments[1] = decodeString(258994320 - (char)-24993, 258994320 - (char)-27819, (int)seed);
          break secondArgument;
        }
        default: {
          arguments[1] = decodeString(258994320 - (char)-24999, -258994320 - -(char)-12268, (int)seed);
          if (flags == null) {
            break secondArgument;
          }
        }
      }
      // Reached by reason 2, and by the default branch when FlowFlags.current() is not null; the
      // second case then gets reason 3's text instead.
      arguments[1] = decodeString(258994320 - (char)-24998, -258994320 - -(char)-24253, (int)seed);
      if (flags != null) {
        arguments[1] = decodeString(258994320 - (char)-24993, 258994320 - (char)-27819, (int)seed);
      }
    }
    // Only reasons other than 2 and 3 fill the third slot, matching the three-element array they
    // were given.
    switch (reason) {
      case 2: 
      case 3: {
        break;
      }
      default: {
        arguments[2] = decodeString(258994320 - (char)-24992, -258994320 - -(char)-27762, (int)seed);
      }
    }
    // String.format fills the template's placeholders from the array in order.
    String message = String.format(template, arguments);
    switch (reason) {
      case 2: 
      case 3: {
        throw new IllegalStateException(message);
      }
    }
    throw new IllegalArgumentException(message);
  }

  /**
   * Maps id and seed to a table index and decrypts that entry on first use; the result is cached,
   * so later calls with the same index return the same interned string.
   */
  private static String decodeString(int id, int salt, int seed) {
    // Only the low 16 bits form the index, so id and seed must combine to a value below the table
    // size of fourteen, or the lookup throws.
    int index = (id ^ seed ^ 0xffffc678) & 0xffff;
    // The cache check runs before any decryption work, so each entry is decrypted at most once per
    // slot fill.
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int offset;
      // The low byte of the entry's first character selects one of 256 fixed offsets, and the
      // default covers anything else; the same offset is subtracted from both byte keys.
      switch (chars[0] & 0xff) {
        case 0: {
          offset = 237;
          break;
        }
        case 1: {
          offset = 236;
          break;
        }
        case 2: {
          offset = 166;
          break;
        }
        case 3: {
          offset = 108;
          break;
        }
        case 4: {
          offset = 100;
          break;
        }
        case 5: {
          offset = 149;
          break;
        }
        case 6: {
          offset = 61;
          break;
        }
        case 7: {
          offset = 65;
          break;
        }
        case 8: {
          offset = 246;
          break;
        }
        case 9: {
          offset = 159;
          break;
        }
        case 10: {
          offset = 177;
          break;
        }
        case 11: {
          offset = 114;
          break;
        }
        case 12: {
          offset = 172;
          break;
        }
        case 13: {
          offset = 188;
          break;
        }
        case 14: {
          offset = 232;
          break;
        }
        case 15: {
          offset = 83;
          break;
        }
        case 16: {
          offset = 22;
          break;
        }
        case 17: {
          offset = 187;
          break;
        }
        case 18: {
          offset = 249;
          break;
        }
        case 19: {
          offset = 228;
          break;
        }
        case 20: {
          offset = 64;
          break;
        }
        case 21: {
          offset = 253;
          break;
        }
        case 22: {
          offset = 125;
          break;
        }
        case 23: {
          offset = 102;
          break;
        }
        case 24: {
          offset = 210;
          break;
        }
        case 25: {
          offset = 14;
          break;
        }
        case 26: {
          offset = 96;
          break;
        }
        case 27: {
          offset = 131;
          break;
        }
        case 28: {
          offset = 148;
          break;
        }
        case 29: {
          offset = 239;
          break;
        }
        case 30: {
          offset = 16;
          break;
        }
        case 31: {
          offset = 34;
          break;
        }
        case 32: {
          offset = 40;
          break;
        }
        case 33: {
          offset = 223;
          break;
        }
        case 34: {
          offset = 168;
          break;
        }
        case 35: {
          offset = 204;
          break;
        }
        case 36: {
          offset = 59;
          break;
        }
        case 37: {
          offset = 45;
          break;
        }
        case 38: {
          offset = 10;
          break;
        }
        case 39: {
          offset = 13;
          break;
        }
        case 40: {
          offset = 82;
          break;
        }
        case 41: {
          offset = 113;
          break;
        }
        case 42: {
          offset = 57;
          break;
        }
        case 43: {
          offset = 175;
          break;
        }
        case 44: {
          offset = 224;
          break;
        }
        case 45: {
          offset = 41;
          break;
        }
        case 46: {
          offset = 8;
          break;
        }
        case 47: {
          offset = 162;
          break;
        }
        case 48: {
          offset = 244;
          break;
        }
        case 49: {
          offset = 88;
          break;
        }
        case 50: {
          offset = 229;
          break;
        }
        case 51: {
          offset = 251;
          break;
        }
        case 52: {
          offset = 161;
          break;
        }
        case 53: {
          offset = 18;
          break;
        }
        case 54: {
          offset = 135;
          break;
        }
        case 55: {
          offset = 234;
          break;
        }
        case 56: {
          offset = 74;
          break;
        }
        case 57: {
          offset = 198;
          break;
        }
        case 58: {
          offset = 85;
          break;
        }
        case 59: {
          offset = 120;
          break;
        }
        case 60: {
          offset = 93;
          break;
        }
        case 61: {
          offset = 186;
          break;
        }
        case 62: {
          offset = 157;
          break;
        }
        case 63: {
          offset = 103;
          break;
        }
        case 64: {
          offset = 193;
          break;
        }
        case 65: {
          offset = 50;
          break;
        }
        case 66: {
          offset = 220;
          break;
        }
        case 67: {
          offset = 213;
          break;
        }
        case 68: {
          offset = 207;
          break;
        }
        case 69: {
          offset = 44;
          break;
        }
        case 70: {
          offset = 101;
          break;
        }
        case 71: {
          offset = 185;
          break;
        }
        case 72: {
          offset = 123;
          break;
        }
        case 73: {
          offset = 105;
          break;
        }
        case 74: {
          offset = 178;
          break;
        }
        case 75: {
          offset = 248;
          break;
        }
        case 76: {
          offset = 60;
          break;
        }
        case 77: {
          offset = 118;
          break;
        }
        case 78: {
          offset = 33;
          break;
        }
        case 79: {
          offset = 56;
          break;
        }
        case 80: {
          offset = 110;
          break;
        }
        case 81: {
          offset = 243;
          break;
        }
        case 82: {
          offset = 155;
          break;
        }
        case 83: {
          offset = 32;
          break;
        }
        case 84: {
          offset = 27;
          break;
        }
        case 85: {
          offset = 252;
          break;
        }
        case 86: {
          offset = 165;
          break;
        }
        case 87: {
          offset = 39;
          break;
        }
        case 88: {
          offset = 63;
          break;
        }
        case 89: {
          offset = 196;
          break;
        }
        case 90: {
          offset = 134;
          break;
        }
        case 91: {
          offset = 215;
          break;
        }
        case 92: {
          offset = 94;
          break;
        }
        case 93: {
          offset = 38;
          break;
        }
        case 94: {
          offset = 150;
          break;
        }
        case 95: {
          offset = 35;
          break;
        }
        case 96: {
          offset = 183;
          break;
        }
        case 97: {
          offset = 230;
          break;
        }
        case 98: {
          offset = 3;
          break;
        }
        case 99: {
          offset = 216;
          break;
        }
        case 100: {
          offset = 6;
          break;
        }
        case 101: {
          offset = 112;
          break;
        }
        case 102: {
          offset = 184;
          break;
        }
        case 103: {
          offset = 222;
          break;
        }
        case 104: {
          offset = 4;
          break;
        }
        case 105: {
          offset = 23;
          break;
        }
        case 106: {
          offset = 203;
          break;
        }
        case 107: {
          offset = 19;
          break;
        }
        case 108: {
          offset = 143;
          break;
        }
        case 109: {
          offset = 70;
          break;
        }
        case 110: {
          offset = 140;
          break;
        }
        case 111: {
          offset = 62;
          break;
        }
        case 112: {
          offset = 164;
          break;
        }
        case 113: {
          offset = 154;
          break;
        }
        case 114: {
          offset = 225;
          break;
        }
        case 115: {
          offset = 86;
          break;
        }
        case 116: {
          offset = 169;
          break;
        }
        case 117: {
          offset = 245;
          break;
        }
        case 118: {
          offset = 92;
          break;
        }
        case 119: {
          offset = 179;
          break;
        }
        case 120: {
          offset = 54;
          break;
        }
        case 121: {
          offset = 211;
          break;
        }
        case 122: {
          offset = 21;
          break;
        }
        case 123: {
          offset = 182;
          break;
        }
        case 124: {
          offset = 89;
          break;
        }
        case 125: {
          offset = 72;
          break;
        }
        case 126: {
          offset = 52;
          break;
        }
        case 127: {
          offset = 12;
          break;
        }
        case 128: {
          offset = 67;
          break;
        }
        case 129: {
          offset = 15;
          break;
        }
        case 130: {
          offset = 151;
          break;
        }
        case 131: {
          offset = 171;
          break;
        }
        case 132: {
          offset = 126;
          break;
        }
        case 133: {
          offset = 160;
          break;
        }
        case 134: {
          offset = 218;
          break;
        }
        case 135: {
          offset = 156;
          break;
        }
        case 136: {
          offset = 231;
          break;
        }
        case 137: {
          offset = 84;
          break;
        }
        case 138: {
          offset = 217;
          break;
        }
        case 139: {
          offset = 146;
          break;
        }
        case 140: {
          offset = 202;
          break;
        }
        case 141: {
          offset = 79;
          break;
        }
        case 142: {
          offset = 144;
          break;
        }
        case 143: {
          offset = 147;
          break;
        }
        case 144: {
          offset = 209;
          break;
        }
        case 145: {
          offset = 233;
          break;
        }
        case 146: {
          offset = 26;
          break;
        }
        case 147: {
          offset = 180;
          break;
        }
        case 148: {
          offset = 181;
          break;
        }
        case 149: {
          offset = 124;
          break;
        }
        case 150: {
          offset = 132;
          break;
        }
        case 151: {
          offset = 212;
          break;
        }
        case 152: {
          offset = 98;
          break;
        }
        case 153: {
          offset = 31;
          break;
        }
        case 154: {
          offset = 95;
          break;
        }
        case 155: {
          offset = 238;
          break;
        }
        case 156: {
          offset = 53;
          break;
        }
        case 157: {
          offset = 226;
          break;
        }
        case 158: {
          offset = 221;
          break;
        }
        case 159: {
          offset = 191;
          break;
        }
        case 160: {
          offset = 43;
          break;
        }
        case 161: {
          offset = 208;
          break;
        }
        case 162: {
          offset = 73;
          break;
        }
        case 163: {
          offset = 142;
          break;
        }
        case 164: {
          offset = 75;
          break;
        }
        case 165: {
          offset = 201;
          break;
        }
        case 166: {
          offset = 189;
          break;
        }
        case 167: {
          offset = 176;
          break;
        }
        case 168: {
          offset = 255;
          break;
        }
        case 169: {
          offset = 81;
          break;
        }
        case 170: {
          offset = 30;
          break;
        }
        case 171: {
          offset = 227;
          break;
        }
        case 172: {
          offset = 254;
          break;
        }
        case 173: {
          offset = 7;
          break;
        }
        case 174: {
          offset = 77;
          break;
        }
        case 175: {
          offset = 137;
          break;
        }
        case 176: {
          offset = 78;
          break;
        }
        case 177: {
          offset = 128;
          break;
        }
        case 178: {
          offset = 170;
          break;
        }
        case 179: {
          offset = 214;
          break;
        }
        case 180: {
          offset = 133;
          break;
        }
        case 181: {
          offset = 174;
          break;
        }
        case 182: {
          offset = 152;
          break;
        }
        case 183: {
          offset = 115;
          break;
        }
        case 184: {
          offset = 199;
          break;
        }
        case 185: {
          offset = 116;
          break;
        }
        case 186: {
          offset = 173;
          break;
        }
        case 187: {
          offset = 107;
          break;
        }
        case 188: {
          offset = 24;
          break;
        }
        case 189: {
          offset = 250;
          break;
        }
        case 190: {
          offset = 28;
          break;
        }
        case 191: {
          offset = 80;
          break;
        }
        case 192: {
          offset = 138;
          break;
        }
        case 193: {
          offset = 241;
          break;
        }
        case 194: {
          offset = 71;
          break;
        }
        case 195: {
          offset = 111;
          break;
        }
        case 196: {
          offset = 167;
          break;
        }
        case 197: {
          offset = 163;
          break;
        }
        case 198: {
          offset = 206;
          break;
        }
        case 199: {
          offset = 9;
          break;
        }
        case 200: {
          offset = 46;
          break;
        }
        case 201: {
          offset = 240;
          break;
        }
        case 202: {
          offset = 2;
          break;
        }
        case 203: {
          offset = 235;
          break;
        }
        case 204: {
          offset = 130;
          break;
        }
        case 205: {
          offset = 200;
          break;
        }
        case 206: {
          offset = 192;
          break;
        }
        case 207: {
          offset = 197;
          break;
        }
        case 208: {
          offset = 36;
          break;
        }
        case 209: {
          offset = 247;
          break;
        }
        case 210: {
          offset = 205;
          break;
        }
        case 211: {
          offset = 106;
          break;
        }
        case 212: {
          offset = 20;
          break;
        }
        case 213: {
          offset = 190;
          break;
        }
        case 214: {
          offset = 139;
          break;
        }
        case 215: {
          offset = 17;
          break;
        }
        case 216: {
          offset = 158;
          break;
        }
        case 217: {
          offset = 47;
          break;
        }
        case 218: {
          offset = 76;
          break;
        }
        case 219: {
          offset = 122;
          break;
        }
        case 220: {
          offset = 242;
          break;
        }
        case 221: {
          offset = 194;
          break;
        }
        case 222: {
          offset = 66;
          break;
        }
        case 223: {
          offset = 104;
          break;
        }
        case 224: {
          offset = 97;
          break;
        }
        case 225: {
          offset = 87;
          break;
        }
        case 226: {
          offset = 5;
          break;
        }
        case 227: {
          offset = 127;
          break;
        }
        case 228: {
          offset = 58;
          break;
        }
        case 229: {
          offset = 1;
          break;
        }
        case 230: {
          offset = 109;
          break;
        }
        case 231: {
          offset = 90;
          break;
        }
        case 232: {
          offset = 68;
          break;
        }
        case 233: {
          offset = 129;
          break;
        }
        case 234: {
          offset = 48;
          break;
        }
        case 235: {
          offset = 121;
          break;
        }
        case 236: {
          offset = 219;
          break;
        }
        case 237: {
          offset = 136;
          break;
        }
        case 238: {
          offset = 195;
          break;
        }
        case 239: {
          offset = 119;
          break;
        }
        case 240: {
          offset = 91;
          break;
        }
        case 241: {
          offset = 117;
          break;
        }
        case 242: {
          offset = 29;
          break;
        }
        case 243: {
          offset = 49;
          break;
        }
        case 244: {
          offset = 37;
          break;
        }
        case 245: {
          offset = 42;
          break;
        }
        case 246: {
          offset = 51;
          break;
        }
        case 247: {
          offset = 99;
          break;
        }
        case 248: {
          offset = 0;
          break;
        }
        case 249: {
          offset = 25;
          break;
        }
        case 250: {
          offset = 69;
          break;
        }
        case 251: {
          offset = 153;
          break;
        }
        case 252: {
          offset = 55;
          break;
        }
        case 253: {
          offset = 11;
          break;
        }
        case 254: {
          offset = 145;
          break;
        }
        default: {
          offset = 141;
        }
      }
      int shift = offset;
      // salt ^ seed supplies two starting key bytes: the low byte for even positions and the next
      // byte for odd positions.
      int mixed = salt ^ seed;
      // Subtracting the offset can go negative, so 256 is added to keep the key in 0 to 255. For
      // example, a low byte of 16 with offset 100 gives 16 - 100 = -84, then 172.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run as two independent keystreams, each updated after every
      // character it decrypts.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // The key is rotated right by three bits within one byte, then XORed with the character
          // just decrypted. So 172 rotates to 149 before the XOR, and each key depends on every
          // earlier character of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned so that repeated calls, and any equal literal elsewhere, share one
      // instance.
      TrialLicense.DECODED_STRINGS[index] = new String(chars).intern();
    }
    return TrialLicense.DECODED_STRINGS[index];
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is while
    // the compiler sees no checked exception. The RuntimeException return type lets callers write
    // throw rethrow(...), so the compiler knows that path ends.
    throw (T) thrown;
  }
}
