/*
 * Builds a fixed snapshot from a host object by calling a series of methods on it reflectively in
 * the constructor and storing the results in seven final fields. It then serves values back
 * through the q interface methods, which read state through gw.c accessors applied to this rather
 * than by field name. Most calls take a long key, or the same key split into a byte and two ints,
 * and derive per-call keys from it by XOR with constants; the split and the reassembly are exact
 * inverses. The lambda from X() sorts a candidate by its runtime type and either returns a boolean
 * or throws one of several exceptions. Message text comes from decryptString, which decodes
 * entries of a static string table once and caches them, and each catch of Throwable hands the
 * exception to rethrow$ except in the method returning com.intellij.X.D.D, which returns null, and
 * in the ignored fallback for gracePeriod.
 */
package com.intellij.ide.X.D;

import com.intellij.ide.X.H;
import com.intellij.ide.X.M;
import com.intellij.ide.X.V.O;
import com.intellij.ide.X.V.X1;
import com.intellij.ide.X.V.X6;
import com.intellij.ide.X.V.XA;
import com.intellij.ide.X.V.XH;
import com.intellij.ide.X.V.Xd;
import com.intellij.ide.X.V.Xt;
import com.intellij.ide.X.V.gw;
import com.intellij.ide.X.V.kB;
import com.intellij.ide.X.V.kH;
import com.intellij.ide.X.V.kW;
import com.intellij.ide.X.V.ks;
import com.intellij.ide.X.V.n;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Implements q; all state is set once in the constructor and never changes afterwards, because
 * every field is final.
 */
public final class X implements com.intellij.ide.X.q {
  /**
   * The H returned by the static reflective call that combines the two values first read from the
   * host; it is assigned before the later reflective reads in the constructor that are cast to H.
   */
  private final H k_2;
  /**
   * Holds effectiveDate: the date read from the host, or the construction time from new Date()
   * when guard is null and the host returned null.
   */
  private final Date V;
  /**
   * Set from the host's int result; when guard is null and that result is zero it is replaced by a
   * static computation whose failure leaves it zero, and it is forced to zero whenever guard is
   * non-null.
   */
  private final int Q;
  /**
   * Always an XA instance, built as the last step of the constructor from values read back as H
   * and Date, from str, and from the absolute path of a file under dataPatchDirectory.
   */
  private final Xd X;
  /**
   * The raw host date formatted with a decoded pattern in Locale.US, or an empty string when the
   * host returned null; unlike V it never falls back to the current time.
   */
  private final String d;
  /**
   * The Boolean result of one host call, unboxed; a null result throws NullPointerException and
   * aborts construction.
   */
  private final boolean L;
  /**
   * True when PluginManagerCore.isDevelopedByJetBrains accepts the String returned by one host
   * call.
   */
  private final boolean D;

  /**
   * Host calls happen in a fixed order, each result feeding a field or a later call. host and
   * dataPatchDirectory are checked for null first through X(0) and X(1), which never return
   * normally, so no reflective call is made with a null host; str is passed unchanged into XA.
   */
  public X(@NotNull D host,
           long key, String str, @NotNull File dataPatchDirectory) {
    try {
      // Each derived key is key XOR a constant; the unmodified key is passed to every gw.d and
      // gw.c lookup, while key1 to key10 travel inside the argument arrays.
      long key1 = key ^ 0x460972fb8f27L;
      long key2 = key ^ 0x16de8e198705L;
      long key3 = key ^ 0x2d50e0515a17L;
      long key4 = key ^ 0x33747ff76525L;
      long key5 = key ^ 0x655a7b3abaf1L;
      long key6 = key ^ 0x1f5d4b7d7675L;
      long key7 = key ^ 0x257708f3cc45L;
      long key8 = key ^ 0x2dd5cd79986L;
      long key9 = key ^ 0x406e3bc4179bL;
      long key10 = key ^ 0x776d29d68c6eL;
      // Only the nullness of guard is tested in this class; with a null guard the date and integer
      // fallbacks below apply, otherwise they are skipped.
      String[] guard = k.X_3();
      // The @NotNull annotations alone do not stop a null argument, so this explicit check ends
      // construction through the exception X(int) throws.
      if (host == null) {
        X(0);
      }
      if (dataPatchDirectory == null) {
        X(1);
      }
      // Every reflective step has the same shape: build an argument array with gw.a, obtain a
      // Method with gw.d, invoke it, and unwrap InvocationTargetException so the exception thrown
      // by the target, not the reflection wrapper, reaches rethrow$.
      Object[] args = gw.a(key1);
      Method method = gw.d(3797349428793534576L, key);
      Object firstPart;
      try {
        // Invoked on host, so the Method must apply to host's class; the result is kept as an
        // untyped Object and only passed on.
        firstPart = method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second host call with key2; its result, like the first, is used here only as an argument
      // to the next step.
      args = gw.a(key2);
      method = gw.d(3552621319052073191L, key);
      Object secondPart;
      try {
        secondPart = method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Combines the two earlier results with key3 between them; the receiver is null, so the
      // Method must be static.
      args = gw.a(firstPart, key3, secondPart);
      method = gw.d(3940140432678899478L, key);
      H product;
      try {
        product = (H) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned before the gw.c reads further down that are cast to H, which keeps those reads
      // after the only H field is set.
      this.k_2 = product;
      // The result is cast to Date, so any other return type fails with ClassCastException before
      // V is assigned; a null passes the cast.
      args = gw.a(key4);
      method = gw.d(3552636422593527885L, key);
      Date purchaseDate;
      try {
        purchaseDate = (Date) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Example: the host returns null and guard is null, so V becomes the current time while d
      // stays empty; with a non-null guard V stays null.
      Date effectiveDate = purchaseDate;
      if (guard == null) {
        effectiveDate = purchaseDate != null ? purchaseDate : new Date();
      }
      this.V = effectiveDate;
      // Locale.US keeps month and day names in the output independent of the JVM default locale;
      // the pattern is decoded on the first construction and then served from the decryptString
      // cache.
      this.d = purchaseDate != null
               ? new SimpleDateFormat(decryptString(-210236280 + -(char) -21653, 210236280 + (char) -24619, (int) key),
                                      Locale.US).format(purchaseDate)
               : "";
      args = gw.a(key5);
      method = gw.d(3798265889838044425L, key);
      boolean evaluation;
      try {
        // The cast followed by auto-unboxing means a null or non-Boolean return fails with an
        // exception that rethrow$ propagates.
        evaluation = (Boolean) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.L = evaluation;
      // Cast to String; a null vendor is passed on to PluginManagerCore as it is.
      args = gw.a(key6);
      method = gw.d(3551083008478930697L, key);
      String vendor;
      try {
        vendor = (String) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // L and D are derived independently of each other and of the dates, so their order among the
      // host calls only affects which failure surfaces first.
      this.D = PluginManagerCore.isDevelopedByJetBrains(vendor);
      args = gw.a(key7);
      method = gw.d(3552747485519688226L, key);
      int gracePeriod;
      try {
        // Unboxed like the Boolean above, so a null return aborts construction before Q is
        // assigned.
        gracePeriod = (Integer) method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Q is final and must be assigned exactly once on every path, which is why both branches end
      // in an assignment.
      if (guard == null) {
        if (gracePeriod == 0) {
          // no grace period from the host: compute one from the stored date, a failure keeps zero
          try {
            // Uses the same gw.c id as the Date arguments of XA below; moving this block above the
            // assignment of V would change what it reads.
            args = gw.a(key8, gw.c(3551719698648406658L, key).get(this));
            method = gw.d(3969907390709858780L, key);
            try {
              // Static method; its Integer result is unboxed, so a null return throws inside this
              // try, lands in the ignored catch, and gracePeriod stays zero.
              gracePeriod = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable ignored) {
          }
        }
        this.Q = gracePeriod;
      } else {
        // With a non-null guard the host value is discarded and Q is zero regardless of it.
        this.Q = 0;
      }
      // Read through the same gw.c id that supplies the H argument of XA, and only after k_2 is
      // set.
      Object storedProduct = gw.c(3552484328106675387L, key).get(this);
      // The next method is invoked on the object just read, not on host, so it must apply to that
      // object's class.
      args = gw.a(key9);
      method = gw.d(3786308913507461227L, key);
      String productName;
      try {
        productName = (String) method.invoke(storedProduct, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The file name is a decoded prefix, productName and a decoded suffix; productName is
      // concatenated as it is, so a null name becomes the text null and a name holding separators
      // places the file in a subdirectory.
      String absolutePath = new File(dataPatchDirectory,
                                     decryptString(-210236280 + -(char) -21652, 210236280 + (char) -23894, (int) key)
                                       + productName
                                       + decryptString(-210236280 + -(char) -21655, -210236280 + -(char) -24516, (int) key))
        .getAbsolutePath();
      // absolutePath is passed twice and the date accessor is read twice, so XA receives equal
      // values in two positions each.
      this.X = new XA((H) gw.c(3552484328106675387L, key).get(this), (Date) gw.c(3551719698648406658L, key).get(this),
                      (Date) gw.c(3551719698648406658L, key).get(this), str, absolutePath, key10, absolutePath);
    } catch (Throwable throwable) {
      // rethrow$ throws the original Throwable unchanged, so callers see the same exception type
      // the failing call raised, checked or not.
      throw rethrow$(throwable);
    }
  }

  /**
   * Reassembles the split key: keyHigh fills bits 56 to 63, keyMiddle bits 24 to 55 and the low 24
   * bits of keyLow bits 0 to 23; for example 1, 2 and 3 give 0x0100000002000003, which is passed
   * to gw.c, and the boolean read against this is returned.
   */
  @Override
  public boolean k_3(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      return gw.c(5431258875200948857L,
                  (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40
                      >>> 40).getBoolean(this);
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Same key assembly as k_3 with a different gw.c id; a negative keyLow loses its top 8 bits in
   * the shifts, so only its low 24 bits matter.
   */
  @Override
  public boolean X_3(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      return gw.c(-9135088494612811007L,
                  (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40
                      >>> 40).getBoolean(this);
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Unlike every other keyed accessor here, any failure, including an exception from the
   * reflective call or a failed cast, yields null instead of propagating, so callers must handle a
   * null result.
   */
  @Override
  public com.intellij.X.D.D X(byte keyHigh, int keyMiddle, String value, int keyLow) {
    // Same three-part assembly as k_3; key1 and key2 are derived from the assembled value.
    long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    long key1 = key ^ 0x191e192416a3L;
    long key2 = key ^ 0x6f048244d2fbL;

    try {
      Object product = gw.c(3491605674361671043L, key).get(this);
      Object[] args = gw.a(key1);
      Method method = gw.d(3869703227769481555L, key);
      String fileName;
      try {
        // The String result becomes the second Xt argument; the date accessor is read twice, so
        // both Date positions receive the same value.
        fileName = (String) method.invoke(product, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Xt(value, fileName, (Date) gw.c(3490966252872145850L, key).get(this),
                    (Date) gw.c(3490966252872145850L, key).get(this), key2);
    } catch (Throwable throwable) {
      return null;
    }
  }

  /**
   * Creates an XH without reading any state of this. The argument order differs from the parameter
   * order: key XOR 0x7b3243e5dd36L moves from eighth to fifth, ahead of number, fourthText,
   * fifthText and sixthText.
   */
  @Override
  public XH X(String firstText, long value, String secondText, String thirdText, int number, String fourthText,
              String fifthText, long key, String sixthText) {
    return new XH(firstText, value, secondText, thirdText, key ^ 0x7b3243e5dd36L, number, fourthText, fifthText,
                  sixthText);
  }

  /**
   * Each call returns a new lambda that captures this, so the gw.c reads and the method invoked on
   * this inside it see this instance's state. Depending on the candidate's type and the reflective
   * results, the lambda returns true, returns false, or throws kB, kH or kW.
   */
  @Override
  public M X() {
    return
        (candidate) -> {
          try {
            // The key is a fixed literal, not a parameter, so callers of the lambda cannot supply
            // it; key11 exists only to be split into three parts for the static call that produces
            // expectedSeal.
            long key = 133106370358213L;
            long key1 = key ^ 0x2bd955322e36L;
            long key2 = key ^ 0x1e07a89c87c7L;
            long key3 = key ^ 0x28f55f0958L;
            long key4 = key ^ 0x1e0ddb019d9fL;
            long key5 = key ^ 0x425609f4f31eL;
            long key6 = key ^ 0x32c7e0430056L;
            long key7 = key ^ 0x3534ea63eaa0L;
            long key8 = key ^ 0x8983e4cc952L;
            long key9 = key ^ 0x6e8f95ce65d9L;
            long key10 = key ^ 0x7deef4772077L;
            long key11 = key ^ 0x6489b0df702eL;
            // Splits key11 into the three parts the keyed methods reassemble: the top 8 bits, bits
            // 24 to 55 and the low 24 bits; reassembling them gives key11 again.
            int keyHigh = (int) (key11 >>> 56);
            int keyMiddle = (int) (key11 << 8 >>> 32);
            int keyLow = (int) (key11 << 40 >>> 40);
            String[] guard = k.X_3();
            Object[] args;
            Method method;

            // Computed before the guard test, so with a non-null guard the lambda only reports
            // whether the candidate is an X1 and makes no reflective calls.
            boolean matches = candidate instanceof X1;
            if (guard == null) {
              if (matches) {
                // X1 branch: one boolean from the candidate decides the outcome, false returning
                // true and true throwing kB.
                args = gw.a(key1);
                method = gw.d(3059415368746818047L, key);
                boolean valid;
                try {
                  valid = (Boolean) method.invoke(candidate, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!valid) {
                  return true;
                }
                throw new kB();
              }

              // Reached only for candidates that are not X1; a ks candidate never falls through to
              // the XH checks, because every path in this branch returns or throws.
              matches = candidate instanceof ks;
              if (matches) {
                ks typed = (ks) candidate;

                // The object returned by this call is used twice in the branch, once with an O
                // wrapping a code and once with a new X6, and it is fetched again from typed
                // before the second use.
                args = gw.a(key2);
                method = gw.d(3055434527697865372L, key);
                Object claims;
                try {
                  claims = method.invoke(typed, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object storedProduct = gw.c(3427157859696890488L, key).get(this);
                args = gw.a(key3);
                method = gw.d(3046944236065453736L, key);
                String code;
                try {
                  // The code comes from the object read through gw.c; the same gw.d id and key3
                  // are used again in the XH branch on the object returned by a call on this.
                  code = (String) method.invoke(storedProduct, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A new O wraps the code on each call; the result of this call alone decides
                // whether kW is thrown here.
                args = gw.a(key4, new O(code));
                method = gw.d(3055662477996952453L, key);
                Object accepted;
                try {
                  accepted = method.invoke(claims, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Boolean.TRUE.equals treats a null or non-Boolean result as a rejection, so only
                // an actual Boolean true passes.
                boolean bl = Boolean.TRUE.equals(accepted);
                if (!bl) {
                  throw new kW(decryptString(1038860820 + (char) -16951, 1038860820 + 30851, (int) key));
                }

                // The same check as the X1 branch, with the same id and key1; a false result
                // returns true before the second claims call is made.
                args = gw.a(key1);
                method = gw.d(3059415368746818047L, key);
                try {
                  bl = (Boolean) method.invoke(candidate, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!bl) {
                  return true;
                }

                args = gw.a(key2);
                method = gw.d(3055434527697865372L, key);
                try {
                  claims = method.invoke(typed, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A new X6 with no constructor arguments is passed this time.
                args = gw.a(key4, new X6());
                method = gw.d(3055662477996952453L, key);
                try {
                  accepted = method.invoke(claims, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The sense is inverted relative to the first claims call: TRUE throws kB, and
                // anything else, including null, goes on to the date lookup.
                if (Boolean.TRUE.equals(accepted)) {
                  throw new kB();
                }

                // Reached only when the O call gave TRUE, the boolean check was true and the X6
                // call did not give TRUE; the date read here, possibly null, travels inside kH
                // together with key6.
                args = gw.a(key5);
                method = gw.d(2998791173319050799L, key);
                Date expirationDate;
                try {
                  expirationDate = (Date) method.invoke(candidate, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                throw new kH(key6, expirationDate);
              }

              // Set only when guard is null; for a candidate of any other type the checks below
              // return false.
              matches = candidate instanceof XH;
            }

            // With a non-null guard, matches still holds the X1 test made above.
            if (guard != null) {
              return matches;
            }
            if (!matches) {
              return false;
            }

            // XH branch: a boolean from the candidate must be true, then a string from it is
            // parsed by n and seal is taken from the parsed result.
            XH productInfo = (XH) candidate;
            args = gw.a(key7);
            method = gw.d(3049193097861068522L, key);
            try {
              matches = (Boolean) method.invoke(productInfo, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              return false;
            }

            // The string read here is the only input to n.
            args = gw.a(key8);
            method = gw.d(3016004552994591485L, key);
            String string;
            try {
              string = (String) method.invoke(productInfo, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // n receives the string as it is; any exception n throws on its input passes through
            // rethrow$.
            n parsed = new n(string);
            args = gw.a(key9);
            method = gw.d(2893947504456486401L, key);
            String seal;
            try {
              seal = (String) method.invoke(parsed, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // A null seal skips the comparison and ends in the kW throw below, the same way as a
            // mismatch.
            if (seal != null) {
              args = gw.a(key10);
              method = gw.d(3426792691510114971L, key);
              Object current;
              try {
                // Invoked with this as receiver; its result is used only to obtain currentCode
                // through the same method id and key3 as the ks branch.
                current = method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = gw.a(key3);
              method = gw.d(3046944236065453736L, key);
              Object currentCode;
              try {
                currentCode = method.invoke(current, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The three key parts are passed separately, keyHigh cast back to byte; reassembled,
              // they give key11.
              args = gw.a(currentCode, (byte) keyHigh, keyMiddle, keyLow);
              method = gw.d(2997631559523096985L, key);
              String expectedSeal;
              try {
                expectedSeal = (String) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // seal is known non-null here, and equals returns false for a null expectedSeal, so
              // only an exact match returns false.
              if (seal.equals(expectedSeal)) {
                return false;
              }
            }

            // Reached for a null seal or a mismatch; the message is decoded from the table with
            // the lambda's fixed key.
            throw new kW(decryptString(1038860820 + (char) -16954, -1038860820 - 15874, (int) key));
          } catch (Throwable throwable) {
            // kB, kH and kW thrown above also pass through here unchanged, since rethrow$ does not
            // wrap.
            throw rethrow$(throwable);
          }
        };
  }

  /**
   * The caller's key goes straight to gw.c with no derivation; a failed lookup or a failed cast to
   * Xd propagates through rethrow$.
   */
  @Override
  public Xd X_4(long key) {
    try {
      return (Xd) gw.c(-5973709566340548307L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Same three-part key assembly as k_3, but reads an int with getInt. Negative keyMiddle or
   * keyLow values assemble without sign bits leaking into other parts, because the left shift
   * discards them and the unsigned right shift fills with zeros.
   */
  @Override
  public int X_5(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      return gw.c(-3535819827865132024L,
                  (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40
                      >>> 40).getInt(this);
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * The null report runs only for a non-negative key; with a negative key the value read is
   * returned without that check.
   */
  @Override
  @NotNull
  public H X(long key) {
    try {
      try {
        H product = (H) gw.c(1150889626783511055L, key).get(this);
        // Index 2 given to X(int) selects the shared template for indexes 2 and 3 and an
        // IllegalStateException.
        if (key >= 0L && product == null) {
          // reports the null result through the static X(int)
          Object[] args = gw.a(2);
          Method method = gw.d(1152444930175163929L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return product;
      } catch (IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Reassembles the key like k_3, reads a Date, and when it is null invokes a static Method with
   * the argument 3 before returning; if that call throws, the null is never returned.
   */
  @Override
  @NotNull
  public Date k(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;

      try {
        // Read through a gw.c id with the assembled key; the cast to Date fails for any other
        // value type, while null goes on to the report below.
        Date date = (Date) gw.c(3557282589261503126L, key).get(this);
        if (date == null) {
          Object[] args = gw.a(3);
          Method method = gw.d(3557365089726718137L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return date;
      } catch (IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Never returns normally: it formats a decoded template and ends in a throw. With a null guard
   * the exception is IllegalStateException for index 2 or 3 and IllegalArgumentException for any
   * other index; the constructor uses 0 and 1 for its two null checks.
   */
  private static void X(int index) {
    try {
      long key = 140537395490725L;
      String[] guard = k.X_3();

      // Indexes 2 and 3 share one template and all others share another, so within each group the
      // text differs only through the arguments chosen below.
      String message;
      switch (index) {
        case 2:
        case 3:
          message = decryptString(1770624630 - 6846, 1770624630 - 30502, (int) key);
          break;
        default:
          message = decryptString(1770624630 - 6843, -1770624630 - -14422, (int) key);
          break;
      }

      // With a null guard the array has two slots for indexes 2 and 3 and three otherwise,
      // matching how many slots the later switches fill.
      int argumentCount;
      if (guard != null) {
        argumentCount = index;
      } else {
        switch (index) {
          case 2:
          case 3:
            argumentCount = 2;
            break;
          default:
            argumentCount = 3;
            break;
        }
      }

      Object[] formatArgs = new Object[argumentCount];

      // Slot 0 separates index 1, indexes 2 and 3, and every other index; with a non-null guard it
      // stays null.
      if (guard == null) {
        switch (index) {
          case 1:
            formatArgs[0] = decryptString(1770624630 - 6848, 1770624630 - (char) -27871, (int) key);
            break;
          case 2:
          case 3:
            formatArgs[0] = decryptString(1770624630 - 6847, 1770624630 - 24067, (int) key);
            break;
          default:
            formatArgs[0] = decryptString(1770624630 - 6845, 1770624630 - 10783, (int) key);
            break;
        }
      }

      // Slot 1 is where indexes 2 and 3 differ under a null guard, each taking a different decoded
      // string; every other index takes a third one.
      switch (index) {
        case 2:
          formatArgs[1] = decryptString(1770624630 - 6849, 1770624630 - 12055, (int) key);
          if (guard != null) {
            formatArgs[1] = decryptString(1770624630 - 6852, 1770624630 - 23634, (int) key);
          }
          break;
        case 3:
          formatArgs[1] = decryptString(1770624630 - 6852, 1770624630 - 23634, (int) key);
          break;
        default:
          formatArgs[1] = decryptString(1770624630 - 6850, 1770624630 - 29645, (int) key);
          if (guard != null) {
            formatArgs[1] = decryptString(1770624630 - 6849, 1770624630 - 12055, (int) key);
            formatArgs[1] = decryptString(1770624630 - 6852, 1770624630 - 23634, (int) key);
          }
          break;
      }

      // Only indexes other than 2 and 3 fill slot 2. Example with a null guard: X(1) fills slots
      // 0, 1 and 2 and throws IllegalArgumentException, while X(3) fills slots 0 and 1 and throws
      // IllegalStateException.
      switch (index) {
        case 2:
        case 3:
          break;
        default:
          formatArgs[2] = decryptString(1770624630 - 6851, -1770624630 - -26468, (int) key);
          break;
      }

      // String.format uses the default locale, and the formatted text becomes the message of the
      // exception thrown below.
      String string = String.format(message, formatArgs);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 3:
          exception = new IllegalStateException(string);
          break;
        default:
          exception = new IllegalArgumentException(string);
          break;
      }
      throw exception;
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

    /**
     * Returns its argument unchanged; used only so a caught IllegalArgumentException is rethrown
     * as the same object.
     */
    private static Throwable passThrough(Throwable throwable) {
        return throwable;
    }

    /**
     * Decodes one entry of encryptedStrings and caches it in decryptedStrings under the same slot;
     * the slot depends on id and key, the decoding on salt and key. Only the slot is checked, so a
     * later call with a different salt for a filled slot gets the first result back. The (int)
     * casts at the call sites pass the low 32 bits of a long key, and only its low 16 bits affect
     * either the slot or the masks.
     */
    private static String decryptString(int id, int salt, int key) {
        // Example: id 0x0003 with key 0x541B gives slot 3, because the key cancels against the
        // constant 0x541B.
        int slot = (id ^ key ^ 0x541B) & 0xFFFF;
        // The cache check is not synchronized, so two threads may decode the same slot at once and
        // the last write wins.
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            // The offset is taken from the first char of the stored entry before any decoding;
            // that char is then decoded by the loop below like every other position.
            int offset = chars[0] & 0xFF;
            switch (offset % 256) {
                case 0: {
                    offset = 232;
                    break;
                }
                case 1: {
                    offset = 156;
                    break;
                }
                case 2: {
                    offset = 90;
                    break;
                }
                case 3: {
                    offset = 192;
                    break;
                }
                case 4: {
                    offset = 120;
                    break;
                }
                case 5: {
                    offset = 80;
                    break;
                }
                case 6: {
                    offset = 201;
                    break;
                }
                case 7: {
                    offset = 237;
                    break;
                }
                case 8: {
                    offset = 177;
                    break;
                }
                case 9: {
                    offset = 22;
                    break;
                }
                case 10: {
                    offset = 137;
                    break;
                }
                case 11: {
                    offset = 10;
                    break;
                }
                case 12: {
                    offset = 35;
                    break;
                }
                case 13: {
                    offset = 26;
                    break;
                }
                case 14: {
                    offset = 124;
                    break;
                }
                case 15: {
                    offset = 189;
                    break;
                }
                case 16: {
                    offset = 166;
                    break;
                }
                case 17: {
                    offset = 13;
                    break;
                }
                case 18: {
                    offset = 21;
                    break;
                }
                case 19: {
                    offset = 135;
                    break;
                }
                case 20: {
                    offset = 3;
                    break;
                }
                case 21: {
                    offset = 193;
                    break;
                }
                case 22: {
                    offset = 210;
                    break;
                }
                case 23: {
                    offset = 215;
                    break;
                }
                case 24: {
                    offset = 170;
                    break;
                }
                case 25: {
                    offset = 55;
                    break;
                }
                case 26: {
                    offset = 147;
                    break;
                }
                case 27: {
                    offset = 111;
                    break;
                }
                case 28: {
                    offset = 184;
                    break;
                }
                case 29: {
                    offset = 250;
                    break;
                }
                case 30: {
                    offset = 209;
                    break;
                }
                case 31: {
                    offset = 162;
                    break;
                }
                case 32: {
                    offset = 110;
                    break;
                }
                case 33: {
                    offset = 245;
                    break;
                }
                case 34: {
                    offset = 217;
                    break;
                }
                case 35: {
                    offset = 61;
                    break;
                }
                case 36: {
                    offset = 132;
                    break;
                }
                case 37: {
                    offset = 194;
                    break;
                }
                case 38: {
                    offset = 49;
                    break;
                }
                case 39: {
                    offset = 208;
                    break;
                }
                case 40: {
                    offset = 141;
                    break;
                }
                case 41: {
                    offset = 243;
                    break;
                }
                case 42: {
                    offset = 216;
                    break;
                }
                case 43: {
                    offset = 229;
                    break;
                }
                case 44: {
                    offset = 167;
                    break;
                }
                case 45: {
                    offset = 103;
                    break;
                }
                case 46: {
                    offset = 180;
                    break;
                }
                case 47: {
                    offset = 119;
                    break;
                }
                case 48: {
                    offset = 228;
                    break;
                }
                case 49: {
                    offset = 96;
                    break;
                }
                case 50: {
                    offset = 85;
                    break;
                }
                case 51: {
                    offset = 190;
                    break;
                }
                case 52: {
                    offset = 143;
                    break;
                }
                case 53: {
                    offset = 93;
                    break;
                }
                case 54: {
                    offset = 175;
                    break;
                }
                case 55: {
                    offset = 102;
                    break;
                }
                case 56: {
                    offset = 98;
                    break;
                }
                case 57: {
                    offset = 187;
                    break;
                }
                case 58: {
                    offset = 203;
                    break;
                }
                case 59: {
                    offset = 83;
                    break;
                }
                case 60: {
                    offset = 160;
                    break;
                }
                case 61: {
                    offset = 183;
                    break;
                }
                case 62: {
                    offset = 82;
                    break;
                }
                case 63: {
                    offset = 42;
                    break;
                }
                case 64: {
                    offset = 159;
                    break;
                }
                case 65: {
                    offset = 97;
                    break;
                }
                case 66: {
                    offset = 127;
                    break;
                }
                case 67: {
                    offset = 12;
                    break;
                }
                case 68: {
                    offset = 47;
                    break;
                }
                case 69: {
                    offset = 212;
                    break;
                }
                case 70: {
                    offset = 94;
                    break;
                }
                case 71: {
                    offset = 15;
                    break;
                }
                case 72: {
                    offset = 122;
                    break;
                }
                case 73: {
                    offset = 27;
                    break;
                }
                case 74: {
                    offset = 130;
                    break;
                }
                case 75: {
                    offset = 199;
                    break;
                }
                case 76: {
                    offset = 89;
                    break;
                }
                case 77: {
                    offset = 131;
                    break;
                }
                case 78: {
                    offset = 178;
                    break;
                }
                case 79: {
                    offset = 254;
                    break;
                }
                case 80: {
                    offset = 236;
                    break;
                }
                case 81: {
                    offset = 225;
                    break;
                }
                case 82: {
                    offset = 128;
                    break;
                }
                case 83: {
                    offset = 125;
                    break;
                }
                case 84: {
                    offset = 173;
                    break;
                }
                case 85: {
                    offset = 145;
                    break;
                }
                case 86: {
                    offset = 70;
                    break;
                }
                case 87: {
                    offset = 28;
                    break;
                }
                case 88: {
                    offset = 207;
                    break;
                }
                case 89: {
                    offset = 8;
                    break;
                }
                case 90: {
                    offset = 241;
                    break;
                }
                case 91: {
                    offset = 249;
                    break;
                }
                case 92: {
                    offset = 53;
                    break;
                }
                case 93: {
                    offset = 19;
                    break;
                }
                case 94: {
                    offset = 100;
                    break;
                }
                case 95: {
                    offset = 39;
                    break;
                }
                case 96: {
                    offset = 91;
                    break;
                }
                case 97: {
                    offset = 247;
                    break;
                }
                case 98: {
                    offset = 51;
                    break;
                }
                case 99: {
                    offset = 25;
                    break;
                }
                case 100: {
                    offset = 32;
                    break;
                }
                case 101: {
                    offset = 0;
                    break;
                }
                case 102: {
                    offset = 24;
                    break;
                }
                case 103: {
                    offset = 158;
                    break;
                }
                case 104: {
                    offset = 23;
                    break;
                }
                case 105: {
                    offset = 14;
                    break;
                }
                case 106: {
                    offset = 202;
                    break;
                }
                case 107: {
                    offset = 222;
                    break;
                }
                case 108: {
                    offset = 73;
                    break;
                }
                case 109: {
                    offset = 81;
                    break;
                }
                case 110: {
                    offset = 251;
                    break;
                }
                case 111: {
                    offset = 144;
                    break;
                }
                case 112: {
                    offset = 118;
                    break;
                }
                case 113: {
                    offset = 6;
                    break;
                }
                case 114: {
                    offset = 133;
                    break;
                }
                case 115: {
                    offset = 69;
                    break;
                }
                case 116: {
                    offset = 109;
                    break;
                }
                case 117: {
                    offset = 56;
                    break;
                }
                case 118: {
                    offset = 195;
                    break;
                }
                case 119: {
                    offset = 148;
                    break;
                }
                case 120: {
                    offset = 104;
                    break;
                }
                case 121: {
                    offset = 57;
                    break;
                }
                case 122: {
                    offset = 5;
                    break;
                }
                case 123: {
                    offset = 153;
                    break;
                }
                case 124: {
                    offset = 105;
                    break;
                }
                case 125: {
                    offset = 152;
                    break;
                }
                case 126: {
                    offset = 182;
                    break;
                }
                case 127: {
                    offset = 230;
                    break;
                }
                case 128: {
                    offset = 138;
                    break;
                }
                case 129: {
                    offset = 29;
                    break;
                }
                case 130: {
                    offset = 112;
                    break;
                }
                case 131: {
                    offset = 86;
                    break;
                }
                case 132: {
                    offset = 246;
                    break;
                }
                case 133: {
                    offset = 99;
                    break;
                }
                case 134: {
                    offset = 231;
                    break;
                }
                case 135: {
                    offset = 140;
                    break;
                }
                case 136: {
                    offset = 235;
                    break;
                }
                case 137: {
                    offset = 227;
                    break;
                }
                case 138: {
                    offset = 163;
                    break;
                }
                case 139: {
                    offset = 206;
                    break;
                }
                case 140: {
                    offset = 233;
                    break;
                }
                case 141: {
                    offset = 171;
                    break;
                }
                case 142: {
                    offset = 146;
                    break;
                }
                case 143: {
                    offset = 88;
                    break;
                }
                case 144: {
                    offset = 64;
                    break;
                }
                case 145: {
                    offset = 242;
                    break;
                }
                case 146: {
                    offset = 223;
                    break;
                }
                case 147: {
                    offset = 186;
                    break;
                }
                case 148: {
                    offset = 198;
                    break;
                }
                case 149: {
                    offset = 244;
                    break;
                }
                case 150: {
                    offset = 154;
                    break;
                }
                case 151: {
                    offset = 101;
                    break;
                }
                case 152: {
                    offset = 121;
                    break;
                }
                case 153: {
                    offset = 224;
                    break;
                }
                case 154: {
                    offset = 226;
                    break;
                }
                case 155: {
                    offset = 45;
                    break;
                }
                case 156: {
                    offset = 38;
                    break;
                }
                case 157: {
                    offset = 115;
                    break;
                }
                case 158: {
                    offset = 174;
                    break;
                }
                case 159: {
                    offset = 11;
                    break;
                }
                case 160: {
                    offset = 75;
                    break;
                }
                case 161: {
                    offset = 191;
                    break;
                }
                case 162: {
                    offset = 17;
                    break;
                }
                case 163: {
                    offset = 62;
                    break;
                }
                case 164: {
                    offset = 63;
                    break;
                }
                case 165: {
                    offset = 66;
                    break;
                }
                case 166: {
                    offset = 248;
                    break;
                }
                case 167: {
                    offset = 197;
                    break;
                }
                case 168: {
                    offset = 123;
                    break;
                }
                case 169: {
                    offset = 213;
                    break;
                }
                case 170: {
                    offset = 44;
                    break;
                }
                case 171: {
                    offset = 58;
                    break;
                }
                case 172: {
                    offset = 176;
                    break;
                }
                case 173: {
                    offset = 116;
                    break;
                }
                case 174: {
                    offset = 33;
                    break;
                }
                case 175: {
                    offset = 219;
                    break;
                }
                case 176: {
                    offset = 252;
                    break;
                }
                case 177: {
                    offset = 72;
                    break;
                }
                case 178: {
                    offset = 34;
                    break;
                }
                case 179: {
                    offset = 220;
                    break;
                }
                case 180: {
                    offset = 95;
                    break;
                }
                case 181: {
                    offset = 40;
                    break;
                }
                case 182: {
                    offset = 151;
                    break;
                }
                case 183: {
                    offset = 2;
                    break;
                }
                case 184: {
                    offset = 67;
                    break;
                }
                case 185: {
                    offset = 79;
                    break;
                }
                case 186: {
                    offset = 161;
                    break;
                }
                case 187: {
                    offset = 30;
                    break;
                }
                case 188: {
                    offset = 240;
                    break;
                }
                case 189: {
                    offset = 168;
                    break;
                }
                case 190: {
                    offset = 31;
                    break;
                }
                case 191: {
                    offset = 78;
                    break;
                }
                case 192: {
                    offset = 196;
                    break;
                }
                case 193: {
                    offset = 92;
                    break;
                }
                case 194: {
                    offset = 253;
                    break;
                }
                case 195: {
                    offset = 150;
                    break;
                }
                case 196: {
                    offset = 214;
                    break;
                }
                case 197: {
                    offset = 48;
                    break;
                }
                case 198: {
                    offset = 142;
                    break;
                }
                case 199: {
                    offset = 77;
                    break;
                }
                case 200: {
                    offset = 179;
                    break;
                }
                case 201: {
                    offset = 205;
                    break;
                }
                case 202: {
                    offset = 50;
                    break;
                }
                case 203: {
                    offset = 239;
                    break;
                }
                case 204: {
                    offset = 234;
                    break;
                }
                case 205: {
                    offset = 1;
                    break;
                }
                case 206: {
                    offset = 41;
                    break;
                }
                case 207: {
                    offset = 211;
                    break;
                }
                case 208: {
                    offset = 165;
                    break;
                }
                case 209: {
                    offset = 54;
                    break;
                }
                case 210: {
                    offset = 46;
                    break;
                }
                case 211: {
                    offset = 129;
                    break;
                }
                case 212: {
                    offset = 204;
                    break;
                }
                case 213: {
                    offset = 4;
                    break;
                }
                case 214: {
                    offset = 169;
                    break;
                }
                case 215: {
                    offset = 59;
                    break;
                }
                case 216: {
                    offset = 164;
                    break;
                }
                case 217: {
                    offset = 84;
                    break;
                }
                case 218: {
                    offset = 157;
                    break;
                }
                case 219: {
                    offset = 52;
                    break;
                }
                case 220: {
                    offset = 65;
                    break;
                }
                case 221: {
                    offset = 181;
                    break;
                }
                case 222: {
                    offset = 74;
                    break;
                }
                case 223: {
                    offset = 87;
                    break;
                }
                case 224: {
                    offset = 36;
                    break;
                }
                case 225: {
                    offset = 117;
                    break;
                }
                case 226: {
                    offset = 60;
                    break;
                }
                case 227: {
                    offset = 218;
                    break;
                }
                case 228: {
                    offset = 37;
                    break;
                }
                case 229: {
                    offset = 9;
                    break;
                }
                case 230: {
                    offset = 113;
                    break;
                }
                case 231: {
                    offset = 20;
                    break;
                }
                case 232: {
                    offset = 172;
                    break;
                }
                case 233: {
                    offset = 221;
                    break;
                }
                case 234: {
                    offset = 238;
                    break;
                }
                case 235: {
                    offset = 188;
                    break;
                }
                case 236: {
                    offset = 255;
                    break;
                }
                case 237: {
                    offset = 7;
                    break;
                }
                case 238: {
                    offset = 185;
                    break;
                }
                case 239: {
                    offset = 106;
                    break;
                }
                case 240: {
                    offset = 155;
                    break;
                }
                case 241: {
                    offset = 200;
                    break;
                }
                case 242: {
                    offset = 136;
                    break;
                }
                case 243: {
                    offset = 139;
                    break;
                }
                case 244: {
                    offset = 126;
                    break;
                }
                case 245: {
                    offset = 134;
                    break;
                }
                case 246: {
                    offset = 108;
                    break;
                }
                case 247: {
                    offset = 43;
                    break;
                }
                case 248: {
                    offset = 107;
                    break;
                }
                case 249: {
                    offset = 114;
                    break;
                }
                case 250: {
                    offset = 71;
                    break;
                }
                case 251: {
                    offset = 18;
                    break;
                }
                case 252: {
                    offset = 68;
                    break;
                }
                case 253: {
                    offset = 76;
                    break;
                }
                case 254: {
                    offset = 16;
                    break;
                }
                default: {
                    offset = 149;
                }
            }
            // Example: if the low byte of salt XOR key is 16 and the offset is 20, evenMask is 16
            // - 20 + 256 = 252; oddMask comes the same way from the second byte.
            int mixed = salt ^ key;
            int evenMask = (mixed & 0xFF) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate running masks. After each char is decoded, its
            // mask becomes that decoded char XOR the old mask rotated right by 3 within a byte, so
            // every output depends on all earlier ones of the same parity; for example mask 0x01
            // rotates to 0x20, and a decoded 0x41 makes the next mask 0x61.
            int index = 0;
            while (index < chars.length) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenMask);
                    evenMask = (chars[index] ^ (evenMask >>> 3 | evenMask << 5)) & 0xFF;
                } else {
                    chars[index] = (char) (chars[index] ^ oddMask);
                    oddMask = (chars[index] ^ (oddMask >>> 3 | oddMask << 5)) & 0xFF;
                }
                ++index;
            }
            // intern makes equal decoded texts share one String instance; the cache element is
            // written only after the whole entry is decoded.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    /**
     * Both arrays have 14 entries and are indexed by the same slot; entries of decryptedStrings
     * start null and are filled on first use.
     */
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Unpacks the string table: each part is prefixed by its length and masked with a seed and a 7-step key cycle
    static {
        // Fourteen entries are produced across the two passes, and stringsCounter is the next free
        // index.
        String[] stringsArr = new String[14];
        int stringsCounter = 0;
        String sourceStr = "";
        int sourceLength = sourceStr.length();
        // The first part of each pass has a fixed length, 8 here and 21 in the second pass,
        // because no length char precedes it.
        int partLength = 8;
        int position = -1;
        int seed = 79;
        boolean secondSource = false;
        while (true) {
            // ++position runs before position + partLength is evaluated, so with position at -1
            // the first part covers indexes 0 to 7.
            String part = sourceStr.substring(++position, position + partLength);
            char[] charArr = part.toCharArray();
            int index = 0;
            do {
                int mask;
                // Masks cycle every 7 chars, and index 6 falls to the default, reusing 80 like
                // index 0; each char is XORed with seed ^ mask, for example 79 ^ 80 = 31 for index
                // 0 of the first pass.
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 7;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                charArr[index] = (char) (charArr[index] ^ (seed ^ mask));
                index++;
            } while (index < charArr.length);
            stringsArr[stringsCounter++] = new String(charArr).intern();
            // After a part, position points at the char following it; if that char is inside the
            // source, its value is the next part's length, and the next ++position steps past it.
            if ((position += partLength) < sourceLength) {
                partLength = sourceStr.charAt(position);
                continue;
            }
            // The second pass ends the loop; the first switches to the second source with a new
            // length and seed 55.
            if (secondSource) {
                break;
            }
            sourceStr = "";
            sourceLength = sourceStr.length();
            partLength = 21;
            position = -1;
            seed = 55;
            secondSource = true;
        }
        encryptedStrings = stringsArr;
        decryptedStrings = new String[14];
    }

    /**
     * The cast to the type parameter T is erased, so any Throwable, checked or not, is thrown
     * without being declared or wrapped. It never returns; the RuntimeException return type only
     * lets callers write throw rethrow$(e), so the compiler treats the catch block as ending the
     * method.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable obj) throws T {
        throw (T) obj;
    }

}
