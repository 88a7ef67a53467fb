/*
 * Manages a holder object for session and account state: it reads and clears values kept in Prefs,
 * builds LicenseConfig values, and starts sessions whose futures run on the application executor
 * service and are turned into StartupAction results. Most steps do not name their targets
 * directly; they resolve a Field or Method through ReflectionHelper from a constant id plus a long
 * key, and the public entry points form that key either from a long argument or by packing an int,
 * an int and a char into one long. Text comes from a table built once in the static initializer
 * and decoded on demand by decode, which caches each entry. Exceptions raised inside reflective
 * calls are unwrapped and passed on unchecked through rethrow, while a null where a value is
 * required leads to failWithCode with a code chosen per call site. onSessionChanged is handed to
 * both session-opening methods as a callback, so session changes flow back into this instance.
 */
package com.intellij.ide.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.AuthSession;
import com.intellij.ide.consent2.LicenseConfig;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.codewithme.cipher.PluginRepository;
import com.jetbrains.codewithme.cipher.SessionOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances can be built only through the four-argument constructor, which needs a non-null
 * SettingsHolder; the rest of the instance state it sets up comes from reflective calls made
 * during construction.
 */
public final class ConnectionParams {
  /**
   * Holds the 22 packed entries produced by the static initializer; decode reads an entry by slot
   * and keeps its decoded form in stringCache instead of changing this array.
   */
  private static final String[] stringTable;
  /**
   * Parallel to stringTable and of the same length, 22. A null slot means the entry has not been
   * decoded yet, and after the first decode the same interned string is returned for that slot.
   * Any slot computed by decode must therefore fall between 0 and 21, or the array access throws.
   */
  private static final String[] stringCache;
  /**
   * Set once in the constructor right after the null check on info, and never reassigned because
   * it is final.
   */
  private final @NotNull SettingsHolder delegate;
  /**
   * Declared volatile, so a value written here by one thread is seen by later reads on any other
   * thread without extra locking.
   */
  private volatile @NotNull LicenseConfig cachedInfo;
  /**
   * Runs once when the class is initialized and must finish before decode is used, since decode
   * reads stringTable and stringCache. Any Throwable is passed on by rethrow; the JVM reports an
   * exception escaping a static initializer as ExceptionInInitializerError, after which the class
   * cannot be used.
   */
  static
  {
    try {
      // Its low 32 bits, taken by the int cast further down, are the offset given to decode for
      // the keyBytes entry.
      long seed = 120990643234467L;
      String[] arrstring = new String[22];
      int string_index = 0;
      String seta = "";
      int len = seta.length();
      // Holds the size of the chunk about to be read. It starts with a fixed value and is later
      // replaced by the character read after each chunk.
      char c = '\u001b';
      // Starts at -1 because the loop increments x before taking the substring, so the first chunk
      // begins at index 0.
      int x = -1;
      // XOR key for the first part; the reset for the second part switches to a different key.
      int key = 80;
      // Tells the loop whether it is already in the second part, so that running out of input
      // there ends the loop instead of triggering another reset.
      boolean secondPart = false;
      // the table is packed in two parts, each chunk prefixed by its length
      while (true) {
        x++;
        // Takes the c characters starting at x. For example, with x at 4 and c at 3 the chunk is
        // characters 4, 5 and 6.
        String seto = seta.substring(x, x + c);
        char[] ac = seto.toCharArray();
        int i2 = 0;
        do {
          int mask;
          // The mask depends only on the position within the chunk modulo 7, so position 7 uses
          // the same mask as position 0, position 8 the same as position 1, and so on.
          switch (i2 % 7) {
            case 0:
              mask = 91;
              break;
            case 1:
              mask = 35;
              break;
            case 2:
              mask = 21;
              break;
            case 3:
              mask = 115;
              break;
            case 4:
              mask = 99;
              break;
            case 5:
              mask = 63;
              break;
            default:
              mask = 83;
              break;
          }
          // Each character is XORed with key ^ mask. Because XOR is its own inverse, applying the
          // same step to the output would give back the input.
          ac[i2] = (char) (ac[i2] ^ (key ^ mask));
          i2++;
        } while (i2 < ac.length);
        // Interning makes equal table entries share one String instance.
        arrstring[string_index++] = new String(ac).intern();
        // Moves x to the character just after the chunk, which holds the next chunk's size; the
        // x++ at the top of the loop then steps over that size character. Trace: a 3-character
        // chunk at 0 leaves x at 3, the size is read from index 3, and the next chunk starts at 4.
        x += c;
        if (x < len) {
          c = seta.charAt(x);
          continue;
        }
        // When the second part is exhausted the table is complete and the loop ends; after the
        // first part, control falls through to the reset below.
        if (secondPart) {
          break;
        }
        // Resets position, length, first chunk size and key so the second part is read with its
        // own parameters. string_index keeps counting, so its entries go into the slots after
        // those of the first part.
        seta = "";
        len = seta.length();
        c = '\u0019';
        x = -1;
        key = 118;
        secondPart = true;
      }
      // Published only after both parts are read, so decode never sees a partly filled table.
      stringTable = arrstring;
      stringCache = new String[22];
      // By this point stringTable and stringCache are assigned, which the decode call on the next
      // line needs, because unassigned static fields still read as null.
      charset = StandardCharsets.UTF_8;
      // Derives keyBytes from one decoded table entry, turning it into bytes with a Charset read
      // from a static field resolved through ReflectionHelper.
      keyBytes = decode(-1414507440 - 14730, 1414507440 + 13251, (int) seed)
        .getBytes((Charset) ReflectionHelper.findField(-6567155259308175150L, seed).get(null));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Packs lic, desc and sett into one long key that selects every reflective lookup made during
   * construction. After rejecting a null info, it copies one static value into an instance field
   * and stores info in delegate. It then obtains an object from a static call and passes it,
   * together with three values split from a derived long, to an instance method on the new object.
   */
  public ConnectionParams(int lic, int desc, @NotNull SettingsHolder info, char sett) {
    try {
      // lic fills bits 32 to 63, the low 16 bits of desc fill bits 16 to 31, and sett fills bits 0
      // to 15, so only the low 16 bits of desc count. Example: lic = 1, desc = 2 and sett = 3 give
      // 0x0000000100020003.
      long key = (long) lic << 32 | (long) desc << 48 >>> 32 | (long) sett << 48 >>> 48;
      long arr = key ^ 0x7c2a7dfdfe87L;
      long provider = key ^ 0x233b3d94870aL;
      // provider is split in the inverse way: its upper 32 bits, then bits 16 to 31, then bits 0
      // to 15. Example: provider = 0x0000000500060007 gives time = 5, distribution = 6 and id = 7.
      int time = (int) (provider >>> 32);
      int distribution = (int) (provider << 32 >>> 48);
      int id = (int) (provider << 48 >>> 48);
      // Rejects a null info before any field is touched. Code 0 is not in failWithCode's state
      // group, so it falls to the default branches there, whose exception choice is
      // IllegalArgumentException.
      if (info == null) failWithCode(0);
      // Reads a static value and writes it into an instance field of this. This happens before the
      // instance call at the end, which therefore runs on an object that already holds this value.
      Object authConfig = ReflectionHelper.findField(-8749466982182398689L, key).get(null);
      ReflectionHelper.findField(-8748666846212359205L, key).set(this, authConfig);
      this.delegate = info;
      Object[] offlineArgs = ReflectionHelper.args(arr);
      Method offlineMethod = ReflectionHelper.findMethod(-8749410906594349875L, key);
      Object offlineId;
      try {
        offlineId = offlineMethod.invoke(null, offlineArgs);
      }
      catch (InvocationTargetException e) {
        // Method.invoke wraps anything the target throws in InvocationTargetException. Unwrapping
        // hands the caller the original exception, and the outer catch then passes it on unchanged
        // through rethrow. The reflective calls throughout this class follow the same pattern.
        throw e.getTargetException();
      }
      // The last value is cast to char, which keeps only its low 16 bits; that is already the
      // range produced by the split above.
      Object[] initArgs = ReflectionHelper.args(time, distribution, offlineId, (char) id);
      Method initMethod = ReflectionHelper.findMethod(-8749803125200418044L, key);
      try {
        // Invoked on this after delegate and the copied field are set, so the instance method sees
        // both already in place.
        initMethod.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Produces a LicenseConfig in up to four static steps keyed by default_info_1. It reads a stored
   * string; when the primary flag is nonzero, it tries to load a config from that string and,
   * failing that, generates a new string. The string and an extra object then feed a final create
   * call whose result is returned.
   */
  private static @NotNull LicenseConfig createInfo(long default_info_1) {
    try {
      long license = default_info_1 ^ 0xfb656c38fddL;
      long idKey = default_info_1 ^ 0xfe7eabccf77L;
      long generator = default_info_1 ^ 0x4d32b020ca5aL;
      int id = (int) (generator >>> 32);
      int prefix = (int) (generator << 32 >>> 48);
      int decodedLicense = (int) (generator << 48 >>> 48);
      long key = default_info_1 ^ 0xbe4d56db250L;
      long defaultLicense = default_info_1 ^ 0x4bccc4e6f1aL;
      // Read once, so both decisions below see the same value.
      int flag = LicenseSession.primaryFlag();
      Object[] storedArgs = ReflectionHelper.args(license);
      Method storedMethod = ReflectionHelper.findMethod(8653348338498419945L, default_info_1);
      String storedId;
      try {
        // May be null; a null result skips the load attempt and goes straight to generating a
        // replacement.
        storedId = (String) storedMethod.invoke(null, storedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the primary flag is zero, id1 keeps the stored value, possibly null, and is passed
      // unchanged to the create call.
      String id1 = storedId;
      if (flag != 0) {
        if (id1 != null) {
          Object[] loadArgs = ReflectionHelper.args(storedId, idKey);
          Method loadMethod = ReflectionHelper.findMethod(8692367080643988217L, default_info_1);
          LicenseConfig licenseInfo;
          try {
            licenseInfo = (LicenseConfig) loadMethod.invoke(null, loadArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A loaded non-null config is returned at once. With a negative default_info_1 the
          // loaded result is returned even when it is null; with a nonnegative one, a null result
          // falls through to generation.
          if (default_info_1 < 0L || licenseInfo != null) {
            return licenseInfo;
          }
        }
        // The three arguments come from generator: its upper 32 bits, bits 16 to 31, and bits 0 to
        // 15 cast to char.
        Object[] generateArgs = ReflectionHelper.args(id, prefix, (char) decodedLicense);
        Method generateMethod = ReflectionHelper.findMethod(8653281626353278286L, default_info_1);
        try {
          id1 = (String) generateMethod.invoke(null, generateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] extraArgs = ReflectionHelper.args(key);
      Method extraMethod = ReflectionHelper.findMethod(8654081182070821620L, default_info_1);
      Object extra;
      try {
        extra = extraMethod.invoke(null, extraArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // defaultLicense, id1 and extra are passed in that order; id1 is either the stored or the
      // generated string, depending on the path taken above.
      Object[] createArgs = ReflectionHelper.args(defaultLicense, id1, extra);
      Method createMethod = ReflectionHelper.findMethod(8653998752988715694L, default_info_1);
      LicenseConfig info;
      try {
        info = (LicenseConfig) createMethod.invoke(null, createArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The null check runs only when the key is nonnegative, so a negative key lets a null result
      // reach the caller despite the @NotNull annotation. Code 2 belongs to failWithCode's state
      // group, which ends in IllegalStateException.
      if (default_info_1 >= 0 && info == null) {
        Object[] failArgs = ReflectionHelper.args(2);
        Method failMethod = ReflectionHelper.findMethod(8651789603684425813L, default_info_1);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return info;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a SettingsHolder read from an instance field resolved with the given key rather than
   * by name. With a nonnegative key a null value is reported through code 3; with a negative key
   * null is returned as is.
   */
  public @NotNull SettingsHolder getDelegate(long cachedInfocachedInfo) {
    try {
      SettingsHolder holder = (SettingsHolder) ReflectionHelper.findField(3195165276748449599L, cachedInfocachedInfo).get(this);
      if (cachedInfocachedInfo >= 0 && holder == null) {
        Object[] failArgs = ReflectionHelper.args(3);
        Method failMethod = ReflectionHelper.findMethod(3194845423360111634L, cachedInfocachedInfo);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return holder;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Answers whether a value is present. The packed key selects a field of this, and a no-argument
   * method is invoked on the object that field holds. The result is true exactly when that method
   * returns a non-null String.
   */
  public boolean hasValue(int srv, int appId, char sId) {
    try {
      // Uses the same packing as the constructor: srv in the upper 32 bits, the low 16 bits of
      // appId next, and sId in the low 16 bits.
      long key = (long) srv << 32 | (long) appId << 48 >>> 32 | (long) sId << 48 >>> 48;
      Object target = ReflectionHelper.findField(-8178234411126721588L, key).get(this);
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueMethod = ReflectionHelper.findMethod(-8273097513037962251L, key);
      try {
        // The returned String itself is not kept; only whether it is null is reported.
        return (String) valueMethod.invoke(target, valueArgs) != null;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Mirrors getDelegate for a LicenseConfig: the key picks the field, and a null value is reported
   * through code 4 only when the key is nonnegative.
   */
  public @NotNull LicenseConfig getInfo(long info) {
    try {
      LicenseConfig det = (LicenseConfig) ReflectionHelper.findField(-395984279435016244L, info).get(this);
      if (info >= 0 && det == null) {
        Object[] failArgs = ReflectionHelper.args(4);
        Method failMethod = ReflectionHelper.findMethod(-395899665484111163L, info);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return det;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores the given LicenseConfig in an instance field when the secondary flag is zero. It then
   * turns the config into an account data object with one static call and hands that object to
   * another static call. The three parameters are packed into machineId the same way as in the
   * constructor.
   */
  private void applyInfo(int offlineId, int srv, @NotNull LicenseConfig success, char act) {
    try {
      long machineId = (long) offlineId << 32 | (long) srv << 48 >>> 32 | (long) act << 48 >>> 48;
      long error = machineId ^ 0x69bcc83325d3L;
      long key = machineId ^ 0xccfbcc3cb3bL;
      // Read once, so the null check and the store follow the same decision.
      int flag = LicenseSession.secondaryFlag();
      if (flag == 0) {
        // A null config is rejected before the store with code 5, which falls to failWithCode's
        // illegal-argument branch.
        if (success == null) {
          Object[] failArgs = ReflectionHelper.args(5);
          Method failMethod = ReflectionHelper.findMethod(115980744679905752L, machineId);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only with the secondary flag zero; with a nonzero flag nothing is stored and the
        // method goes straight to the two static calls.
        ReflectionHelper.findField(116072007255391441L, machineId).set(this, success);
      }
      // error and key, both derived from machineId by XOR, are the extra arguments of the two
      // static calls, in that order.
      Object[] dataArgs = ReflectionHelper.args(success, error);
      Method dataMethod = ReflectionHelper.findMethod(115713187550011791L, machineId);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publishArgs = ReflectionHelper.args(data, key);
      Method publishMethod = ReflectionHelper.findMethod(115776104598491808L, machineId);
      try {
        publishMethod.invoke(null, publishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Starts an asynchronous load and returns its CompletableFuture. A Supplier of a List is paired
   * with the application executor service, and both go to a static method chosen by the packed
   * key. The Supplier resolves a service object and asks it for the list. If either of those two
   * calls fails, it answers with a fallback list from another static method.
   */
  public @NotNull CompletableFuture loadAsync(int srv, int appId, char sId) {
    try {
      long key = (long) srv << 32 | (long) appId << 48 >>> 32 | (long) sId << 48 >>> 48;
      Object[] asyncArgs = ReflectionHelper.args(
        (Supplier<List>)() -> {
          try {
            // Fixed seed for the lookups inside the Supplier, so they do not depend on the srv,
            // appId and sId passed to loadAsync.
            long id = 35621183483005L;
            long serviceKey = id ^ 0x6db24cdb5e9bL;
            long listKey = id ^ 0x6720a263cc28L;
            try {
              Object[] serviceArgs = ReflectionHelper.args(serviceKey);
              Method serviceMethod = ReflectionHelper.findMethod(-1226043535325446000L, id);
              Object defaultService;
              try {
                defaultService = serviceMethod.invoke(null, serviceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listArgs = ReflectionHelper.args(listKey);
              Method listMethod = ReflectionHelper.findMethod(-1225966631751403579L, id);
              try {
                return (List) listMethod.invoke(defaultService, listArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable error) {
              // Catches any Throwable from resolving the service or calling it, unchecked ones
              // included, and answers with the fallback list.
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method emptyMethod = ReflectionHelper.findMethod(-1343123163727050832L, id);
              try {
                return (List) emptyMethod.invoke(null, emptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (Throwable t) {
            // Only a failure of the fallback call itself reaches this point.
            throw rethrow(t);
          }
        },
        AppExecutorUtil.getAppExecutorService());
      // Receives the Supplier and the executor service; which thread eventually runs the Supplier
      // is decided by this static method.
      Method asyncMethod = ReflectionHelper.findMethod(6242593486813897799L, key);
      CompletableFuture acts;
      try {
        acts = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Testing srv is the same as testing the sign of the packed key, because srv occupies its
      // top 32 bits. For example, srv = -1 makes the key negative and skips the check, as the
      // negative-key cases do in the other methods. Code 6 ends in IllegalStateException.
      if (srv >= 0 && acts == null) {
        Object[] failArgs = ReflectionHelper.args(6);
        Method failMethod = ReflectionHelper.findMethod(6190224266365308332L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return acts;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a StartupAction for a cached string read through an instance field. If the string is
   * missing and the key is nonnegative, a ready-made action from a static method is returned. A
   * present string starts an asynchronous load on the application executor service, and one more
   * static call turns that future into the returned action.
   */
  public @NotNull StartupAction loadCachedValue(long objCache) {
    try {
      long failure = objCache ^ 0x651a42899abeL;
      long runnable = objCache ^ 0x37650422ec3aL;
      // The object in this field is the receiver of the string lookup below; failure is its only
      // argument.
      Object acts = ReflectionHelper.findField(-4638398534378044692L, objCache).get(this);
      Object[] valueArgs = ReflectionHelper.args(failure);
      Method valueMethod = ReflectionHelper.findMethod(-4638171486095728330L, objCache);
      String objCacheValue;
      try {
        objCacheValue = (String) valueMethod.invoke(acts, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object cf = objCacheValue;
      if (objCache >= 0L) {
        // A null string is answered without any asynchronous work: the static method receives
        // ReflectionHelper.args(null), and its action is returned when it is non-null.
        if (cf == null) {
          Object[] emptyArgs = ReflectionHelper.args(null);
          Method emptyMethod = ReflectionHelper.findMethod(-4833489376907931992L, objCache);
          StartupAction empty;
          try {
            empty = (StartupAction) emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (empty != null) {
            return empty;
          }
          // If that action is null too, the null is reported through code 7.
          Object[] failArgs = ReflectionHelper.args(7);
          Method failMethod = ReflectionHelper.findMethod(-4638342419685251099L, objCache);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return empty;
        }
        // Captures this and the string found above. The Supplier reads the field again, resolves a
        // startup service, and asks the field's object to load an action from a derived long, the
        // service and the string.
        Object[] asyncArgs = ReflectionHelper.args((Supplier<StartupAction>)() -> {
          try {
            // Own fixed seed, independent of objCache, for every lookup inside the Supplier.
            long key = 75534659309178L;
            long objCacheValue1 = key ^ 0x5f2ef8cb79f1L;
            long failure1 = key ^ 0x1159163f4dc2L;
            try {
              Object acts1 = ReflectionHelper.findField(5547203999443216275L, key).get(this);
              Object[] serviceArgs = ReflectionHelper.args(objCacheValue1);
              Method serviceMethod = ReflectionHelper.findMethod(5546288130152588924L, key);
              Object startupService;
              try {
                startupService = serviceMethod.invoke(null, serviceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] loadArgs = ReflectionHelper.args(failure1, startupService, objCacheValue);
              Method loadMethod = ReflectionHelper.findMethod(5548240834340298225L, key);
              try {
                return (StartupAction) loadMethod.invoke(acts1, loadArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable error) {
              // Any failure while loading falls back to a static method called with
              // ReflectionHelper.args(null), so the Supplier still yields a value.
              Object[] emptyArgs = ReflectionHelper.args(null);
              Method emptyMethod = ReflectionHelper.findMethod(5742314493679484403L, key);
              try {
                return (StartupAction) emptyMethod.invoke(null, emptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        },
        AppExecutorUtil.getAppExecutorService());
        // The resulting future replaces the string held in cf, which is why cf is declared as
        // Object.
        Method asyncMethod = ReflectionHelper.findMethod(-4833644726441193970L, objCache);
        try {
          cf = asyncMethod.invoke(null, asyncArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      CompletableFuture future = (CompletableFuture) cf;
      // The Supplier given here returns null; runnable, derived from objCache, is the last
      // argument.
      Object[] resultArgs = ReflectionHelper.args(future, (Supplier<String>) () -> null, runnable);
      Method resultMethod = ReflectionHelper.findMethod(-4638240928781961429L, objCache);
      StartupAction action;
      try {
        action = (StartupAction) resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the other checks this one uses a strict comparison, so a key of exactly 0 skips it
      // just as a negative key does. Code 8 uses the same lookup id as code 7.
      if (objCache > 0L && action == null) {
        Object[] failArgs = ReflectionHelper.args(8);
        Method failMethod = ReflectionHelper.findMethod(-4638342419685251099L, objCache);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return action;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Opens a session asynchronously and returns a StartupAction built from it. A Supplier run on
   * the application executor service builds the session, starts it and returns its SessionFuture.
   * That future is combined with SessionState::initial into a state result. The state result is
   * then mapped through a function that extracts a LicenseConfig from each handler. Codes 9 and 10
   * report a null callback and a null result on a nonnegative owner.
   */
  public @NotNull StartupAction openSession(@Nullable SessionOwner someId, @NotNull long owner,
                                            @NotNull SessionCallback startupService) {
    try {
      // stateCallback is passed together with the startup future in the state step near the end.
      long stateCallback = owner ^ 0x7a1ed367f3d5L;
      // The callback is checked before any asynchronous work starts; code 9 ends in
      // IllegalArgumentException.
      if (startupService == null) {
        Object[] failArgs = ReflectionHelper.args(9);
        Method failMethod = ReflectionHelper.findMethod(-6895572471264708598L, owner);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] startupArgs = ReflectionHelper.args(
        (Supplier<SessionFuture>)() -> {
          try {
            // Fixed seed from which every key and split value in the Supplier is derived, rather
            // than from owner.
            long objCache = 86513078209528L;
            long objCacheValue1 = objCache ^ 0x3791a6c391eL;
            long failure1 = objCache ^ 0x5532d509bc73L;
            long acts1 = objCache ^ 0x30c1479e9a8eL;
            long startupService1 = objCache ^ 0x75e1adb42c6bL;
            long defaultState1 = objCache ^ 0x53ccd7a9413dL;
            long stateCallback1 = objCache ^ 0x63e9bb095caL;
            // stateCallback1 and state1 are each split into their upper 32 bits, bits 16 to 31,
            // and bits 0 to 15. The last value is cast to char when passed on.
            int implementor1 = (int) (stateCallback1 >>> 32);
            int endpoint2 = (int) (stateCallback1 << 32 >>> 48);
            int actions = (int) (stateCallback1 << 48 >>> 48);
            long state1 = objCache ^ 0x1ae140086dacL;
            int impl1 = (int) (state1 >>> 32);
            int requestHandler1 = (int) (state1 << 32 >>> 48);
            int endpoint3 = (int) (state1 << 48 >>> 48);
            long handler1 = objCache ^ 0x9219da53242L;
            long errorKey = objCache ^ 0x2862e7c2e754L;
            long futureKey = objCache ^ 0x2346276ee5f9L;

            try {
              // A PluginRepository is resolved first, and four of the arguments for the handler
              // call below are obtained from it.
              Object[] repositoryArgs = ReflectionHelper.args(objCacheValue1);
              Method repositoryMethod = ReflectionHelper.findMethod(-8540697164975429867L, objCache);
              PluginRepository pluginExtension;
              try {
                pluginExtension = (PluginRepository) repositoryMethod.invoke(null, repositoryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The object held in this field is the receiver of the handler call; responseFuture
              // comes from a separate static call.
              Object endpoint = ReflectionHelper.findField(-8540607504525909487L, objCache).get(this);
              Object[] responseArgs = ReflectionHelper.args(failure1);
              Method responseMethod = ReflectionHelper.findMethod(-8540419498510441474L, objCache);
              Object responseFuture;
              try {
                responseFuture = responseMethod.invoke(null, responseArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] accountArgs = ReflectionHelper.args(acts1);
              Method accountMethod = ReflectionHelper.findMethod(-8540497212762669229L, objCache);
              Object account;
              try {
                account = accountMethod.invoke(pluginExtension, accountArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] pubnubArgs = ReflectionHelper.args(startupService1);
              Method pubnubMethod = ReflectionHelper.findMethod(-8540276135893017775L, objCache);
              Object pubnubService;
              try {
                pubnubService = pubnubMethod.invoke(pluginExtension, pubnubArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] callbackArgs = ReflectionHelper.args(defaultState1);
              Method callbackMethod = ReflectionHelper.findMethod(-8540341949122919704L, objCache);
              Object callback;
              try {
                callback = callbackMethod.invoke(pluginExtension, callbackArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] rootArgs = ReflectionHelper.args(implementor1, endpoint2, (char) actions);
              Method rootMethod = ReflectionHelper.findMethod(-8540160207541359473L, objCache);
              Object rootEndpoint;
              try {
                rootEndpoint = rootMethod.invoke(pluginExtension, rootArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The order must match the target method: four objects, true, rootEndpoint, the
              // possibly null someId, this::onSessionChanged as the change callback, two ints, the
              // caller's callback and a char. openSessionLater passes false in the fifth place.
              Object[] handlerArgs = ReflectionHelper.args(
                responseFuture,
                account,
                pubnubService,
                callback,
                true,
                rootEndpoint,
                someId,
                (Consumer<ActionHandler>)this::onSessionChanged,
                impl1,
                requestHandler1,
                startupService,
                (char) endpoint3);
              Method handlerMethod = ReflectionHelper.findMethod(-8540223289279756696L, objCache);
              SessionFuture startupHandler;
              try {
                startupHandler = (SessionFuture) handlerMethod.invoke(endpoint, handlerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The session is started before the Supplier returns it, so the future produced from
              // the Supplier holds a session that is already started.
              Object[] startArgs = ReflectionHelper.args(handler1);
              Method startMethod = ReflectionHelper.findMethod(-8540049119341854868L, objCache);
              try {
                startMethod.invoke(startupHandler, startArgs);
                return startupHandler;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable error) {
              // Any failure while building or starting the session becomes a failed SessionState,
              // wrapped in a SessionFuture with a null second argument, so the Supplier returns a
              // value instead of propagating the error.
              Object[] failedArgs = ReflectionHelper.args(error, errorKey);
              Method failedMethod = ReflectionHelper.findMethod(-8540516419802633923L, objCache);
              SessionState failedState;
              try {
                failedState = (SessionState) failedMethod.invoke(null, failedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return new SessionFuture<>(failedState, null, futureKey);
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        },
        AppExecutorUtil.getAppExecutorService());
      // The Supplier and the executor service go to a static method that returns the
      // CompletableFuture used next.
      Method startupMethod = ReflectionHelper.findMethod(-6700163546240691743L, owner);
      CompletableFuture startupCF;
      try {
        startupCF = (CompletableFuture) startupMethod.invoke(null, startupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // SessionState::initial is given as a Supplier next to the future, with stateCallback as the
      // third argument.
      Object[] stateArgs = ReflectionHelper.args(startupCF, (Supplier<SessionState>) SessionState::initial, stateCallback);
      Method stateMethod = ReflectionHelper.findMethod(-6895322152807896892L, owner);
      Object stateResult;
      try {
        stateResult = stateMethod.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each SessionState by calling a method on it with two arguments: a function from
      // ActionHandler to LicenseConfig, and a derived long. The final static call turns the mapped
      // state into the StartupAction.
      Object[] actionArgs = ReflectionHelper.args(stateResult, (Function<SessionState, SessionState>)state -> {
        try {
          long objCache = 8406600361986L;
          Object[] mapArgs = ReflectionHelper.args(
            (Function<ActionHandler, LicenseConfig>)prefix -> {
              try {
                long objCache1 = 55956345342295L;
                long objCacheValue1 = objCache1 ^ 0x4e398901b05aL;
                int flag = LicenseSession.primaryFlag();
                // With the primary flag nonzero, a null handler maps to null instead of reaching
                // the method call.
                if (flag != 0) {
                  if (prefix == null) return null;
                }
                Object[] infoArgs = ReflectionHelper.args(objCacheValue1);
                Method infoMethod = ReflectionHelper.findMethod(5467279283212598247L, objCache1);
                try {
                  return (LicenseConfig) infoMethod.invoke(prefix, infoArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            },
            objCache ^ 0x1f923478dd7dL);
          Method mapMethod = ReflectionHelper.findMethod(-6159192994459321224L, objCache);
          try {
            return (SessionState) mapMethod.invoke(state, mapArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method actionMethod = ReflectionHelper.findMethod(-6695100501873862068L, owner);
      StartupAction action;
      try {
        action = (StartupAction) actionMethod.invoke(null, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Code 10 reports a null action on a nonnegative owner and ends in IllegalStateException; it
      // uses the same lookup id as code 9.
      if (owner >= 0L && action == null) {
        Object[] failArgs = ReflectionHelper.args(10);
        Method failMethod = ReflectionHelper.findMethod(-6895572471264708598L, owner);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return action;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Opens a session much like openSession, with several differences. The root call gets false in
   * its fifth place, and no separate start call is made on the result. The final step takes two
   * ints and a char split from noop, plus a Supplier that builds a SessionFuture from a state
   * returned by a static no-argument method. Null checks use codes 11 and 12.
   */
  @NotNull
  public StartupAction openSessionLater(@Nullable SessionOwner someId, @NotNull long owner, @NotNull SessionCallback sessionCallback) {
    try {
      // noop is split into three values for the final static call: its upper 32 bits, bits 16 to
      // 31, and bits 0 to 15 as a char.
      long noop = owner ^ 0x2c6c91c39755L;
      int sessionCallback1 = (int) (noop >>> 32);
      int endpoint1 = (int) (noop << 32 >>> 48);
      int someId1 = (int) (noop << 48 >>> 48);

      // Checked before any asynchronous work; code 11 ends in IllegalArgumentException.
      if (sessionCallback == null) {
        Object[] failArgs = ReflectionHelper.args(11);
        Method failMethod = ReflectionHelper.findMethod(-2304371917287081919L, owner);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] startupArgs = ReflectionHelper.args(
        (Supplier<SessionFuture>)() -> {
          try {
            // Fixed seed for the Supplier's lookups, independent of owner.
            long failure = 128233478852377L;
            long objCache = failure ^ 0x397751d33dffL;
            long startupService = failure ^ 0x6f3c9eb6b892L;
            long defaultState = failure ^ 0xacf0c219e6fL;
            long stateCallback = failure ^ 0x4fefe60b288aL;
            long startupHandler = failure ^ 0x69c29c1645dcL;
            long account = failure ^ 0x3c30d00f912bL;
            int endpoint4 = (int) (account >>> 32);
            int response2 = (int) (account << 32 >>> 48);
            int response3 = (int) (account << 48 >>> 48);
            long action = failure ^ 0x20ef0bb7694dL;
            int impl2 = (int) (action >>> 32);
            int request3 = (int) (action << 32 >>> 48);
            int request4 = (int) (action << 48 >>> 48);
            long responseFuture = failure ^ 0x649f91956bd8L;
            long callback = failure ^ 0x126cac7de3b5L;
            long futureKey = failure ^ 0x19486cd1e118L;
            try {
              // Unlike openSession, interfaceMode comes from a static call, while the next three
              // objects and the request come from the repository, the request built from the split
              // account value.
              Object[] repositoryArgs = ReflectionHelper.args(objCache);
              Method repositoryMethod = ReflectionHelper.findMethod(-8243730113363237900L, failure);
              PluginRepository request5;
              try {
                request5 = (PluginRepository) repositoryMethod.invoke(null, repositoryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object endpoint5 = ReflectionHelper.findField(-8243679998808054032L, failure).get(this);
              Object[] modeArgs = ReflectionHelper.args(startupService);
              Method modeMethod = ReflectionHelper.findMethod(-8242871851038529761L, failure);
              Object interfaceMode;
              try {
                interfaceMode = modeMethod.invoke(null, modeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] stateArgs = ReflectionHelper.args(defaultState);
              Method stateMethod = ReflectionHelper.findMethod(-8242936390406489166L, failure);
              Object state;
              try {
                state = stateMethod.invoke(request5, stateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestFutureArgs = ReflectionHelper.args(stateCallback);
              Method requestFutureMethod = ReflectionHelper.findMethod(-8242746117311766608L, failure);
              Object requestFuture;
              try {
                requestFuture = requestFutureMethod.invoke(request5, requestFutureArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] startupActionArgs = ReflectionHelper.args(startupHandler);
              Method startupActionMethod = ReflectionHelper.findMethod(-8242811964702177783L, failure);
              Object startupAction;
              try {
                startupAction = startupActionMethod.invoke(request5, startupActionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = ReflectionHelper.args(endpoint4, response2, (char) response3);
              Method requestMethod = ReflectionHelper.findMethod(-8243140345191389074L, failure);
              Object request;
              try {
                request = requestMethod.invoke(request5, requestArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The argument order must match the target: four objects, false, request, someId,
              // this::onSessionChanged, two ints, sessionCallback and a char.
              Object[] rootArgs = ReflectionHelper.args(
                interfaceMode,
                state,
                requestFuture,
                startupAction,
                false,
                request,
                someId,
                (Consumer<ActionHandler>)this::onSessionChanged,
                impl2, request3, sessionCallback, (char) request4);
              Method rootMethod = ReflectionHelper.findMethod(-8243221034253598071L, failure);
              Object rootEndpoint;
              try {
                rootEndpoint = rootMethod.invoke(endpoint5, rootArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The session call on rootEndpoint gets a function from ActionHandler to
              // LicenseConfig plus responseFuture, and the Supplier returns its SessionFuture.
              Object[] sessionArgs = ReflectionHelper.args(
                (Function<ActionHandler, LicenseConfig>)handler -> {
                  try {
                    long objCache1 = 51636657131575L;
                    long createInfoCache = objCache1 ^ 0x522b4b8ce93aL;
                    int flag = LicenseSession.secondaryFlag();
                    // Here the null guard applies when the secondary flag is zero, whereas the
                    // mapping in openSession guards when the primary flag is nonzero.
                    if (flag == 0) {
                      if (handler == null) return null;
                    }
                    Object[] infoArgs = ReflectionHelper.args(createInfoCache);
                    Method infoMethod = ReflectionHelper.findMethod(1350993680855491207L, objCache1);
                    try {
                      return (LicenseConfig) infoMethod.invoke(handler, infoArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (Throwable t) {
                    throw rethrow(t);
                  }
                },
                responseFuture);
              Method sessionMethod = ReflectionHelper.findMethod(-8243055387671993090L, failure);
              try {
                return (SessionFuture) sessionMethod.invoke(rootEndpoint, sessionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable p) {
              // As in openSession, a failure becomes a SessionFuture around a failed state instead
              // of an error.
              Object[] failedArgs = ReflectionHelper.args(p, callback);
              Method failedMethod = ReflectionHelper.findMethod(-8243619633849242148L, failure);
              SessionState failedState;
              try {
                failedState = (SessionState) failedMethod.invoke(null, failedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return new SessionFuture<>(failedState, null, futureKey);
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        },
        AppExecutorUtil.getAppExecutorService());
      Method startupMethod = ReflectionHelper.findMethod(-2067428839592095318L, owner);
      CompletableFuture acts;
      try {
        acts = (CompletableFuture) startupMethod.invoke(null, startupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The future is combined with two ints, a Supplier and a char, in the order the static
      // method expects.
      Object[] resultArgs = ReflectionHelper.args(
        acts,
        sessionCallback1,
        endpoint1,
        (Supplier<SessionFuture>)() -> {
          try {
            // Fixed seed for the Supplier; onError5 is the third argument of its SessionFuture.
            long noop4 = 110964205374777L;
            long onError5 = noop4 ^ 0x9031c2e2338L;
            Object[] stateArgs = ReflectionHelper.noArgs();
            Method stateMethod = ReflectionHelper.findMethod(5711092526256779830L, noop4);
            SessionState state;
            try {
              state = (SessionState) stateMethod.invoke(null, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new SessionFuture<>(state, null, onError5);
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        },
        (char) someId1);
      Method resultMethod = ReflectionHelper.findMethod(-2067293485487590989L, owner);
      StartupAction result;
      try {
        result = (StartupAction) resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Code 12 reports a null result on a nonnegative owner and ends in IllegalStateException.
      if (owner >= 0L && result == null) {
        Object[] failArgs = ReflectionHelper.args(12);
        Method failMethod = ReflectionHelper.findMethod(-2304371917287081919L, owner);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Receives handler changes from both session-opening methods, which pass it as a Consumer. A
   * null handler is ignored. Otherwise a value taken from the handler is passed, together with a
   * derived long, to an instance method on this.
   */
  private void onSessionChanged(ActionHandler cached) {
    try {
      long createInfoCache = 128550316297516L;
      long objCache = createInfoCache ^ 0x837a0e7b421L;
      long failure = createInfoCache ^ 0x3fcc1b95ab1aL;
      if (cached != null) {
        Object[] infoArgs = ReflectionHelper.args(objCache);
        Method infoMethod = ReflectionHelper.findMethod(5738970780068954012L, createInfoCache);
        Object startupService;
        try {
          startupService = infoMethod.invoke(cached, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // failure is passed first and the value from the handler second.
        Object[] setArgs = ReflectionHelper.args(failure, startupService);
        Method setMethod = ReflectionHelper.findMethod(5738858467291339435L, createInfoCache);
        try {
          setMethod.invoke(this, setArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  /**
   * Applies a LicenseConfig and records parts of it. With the primary flag nonzero, a null adapter
   * returns at once, and a non-null one is first passed to an instance method on this. Three
   * values read from the adapter then go with a derived long to a static store call. When a static
   * check succeeds, an AuthSession is fetched and notified.
   */
  public void setInfo(long param, LicenseConfig adapter) {
    try {
      // sessionWrapper and transform are each split into their upper 32 bits, bits 16 to 31, and
      // bits 0 to 15 as a char. For example, 0x0000000A000B000C gives 10, 11 and 12.
      long sessionWrapper = param ^ 0x7bf1d81ae52aL;
      int info = (int) (sessionWrapper >>> 32);
      int guid = (int) (sessionWrapper << 32 >>> 48);
      int machineId = (int) (sessionWrapper << 48 >>> 48);
      long offline = param ^ 0x5d3f95afde71L;
      long description = param ^ 0x591005f5c1a9L;
      long wrapper = param ^ 0x27f7e1dd263bL;
      long info1 = param ^ 0x5621ec7d45bcL;
      long transform = param ^ 0x24cca9d3c8L;
      int id5 = (int) (transform >>> 32);
      int srv2 = (int) (transform << 32 >>> 48);
      int size = (int) (transform << 48 >>> 48);
      long appId2 = param ^ 0x49032eac63fL;

      // Read once; both the early return and the later null check on the session use this value.
      int flag = LicenseSession.primaryFlag();
      if (flag != 0) {
        if (adapter == null) return;
        Object[] applyArgs = ReflectionHelper.args(info, guid, adapter, (char) machineId);
        Method applyMethod = ReflectionHelper.findMethod(-1967461019783665372L, param);
        try {
          applyMethod.invoke(this, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The three values are read from the adapter in this order: one with no arguments, then one
      // with offline, then one with description.
      Object[] eventArgs = ReflectionHelper.noArgs();
      Method eventMethod = ReflectionHelper.findMethod(-1799404006702446142L, param);
      Object event;
      try {
        event = eventMethod.invoke(adapter, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extensionArgs = ReflectionHelper.args(offline);
      Method extensionMethod = ReflectionHelper.findMethod(-1799194019634323389L, param);
      Object extension;
      try {
        extension = extensionMethod.invoke(adapter, extensionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionHelper.args(description);
      Method targetMethod = ReflectionHelper.findMethod(-1966142768185640415L, param);
      Object target;
      try {
        target = targetMethod.invoke(adapter, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // wrapper comes first, then the three adapter values in the order they were read.
      Object[] storeArgs = ReflectionHelper.args(wrapper, event, extension, target);
      Method storeMethod = ReflectionHelper.findMethod(-1967268264917330855L, param);
      try {
        storeMethod.invoke(null, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.args(info1);
      Method checkMethod = ReflectionHelper.findMethod(-1967318520612285999L, param);
      boolean loadVectorClass;
      try {
        loadVectorClass = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only a true result from the check leads to fetching and notifying a session.
      if (loadVectorClass) {
        Object[] sessionArgs = ReflectionHelper.args(id5, srv2, (char) size);
        Method sessionMethod = ReflectionHelper.findMethod(-1773436215501526590L, param);
        AuthSession logExtension;
        try {
          logExtension = (AuthSession) sessionMethod.invoke(null, sessionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A negative param stops after the session is fetched, without notifying it.
        if (param < 0L) {
          return;
        }
        // With the primary flag nonzero, a null session is skipped quietly instead of being
        // called.
        if (flag != 0 && logExtension == null) {
          return;
        }
        Object[] notifyArgs = ReflectionHelper.args(appId2);
        Method notifyMethod = ReflectionHelper.findMethod(-1769135697720204035L, param);
        try {
          notifyMethod.invoke(logExtension, notifyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Clears stored state in four steps. It reads a string from one field's object, resets this
   * through an instance method, and removes three Prefs entries. Finally it passes the earlier
   * string to a method on another field's object.
   */
  public void clearSettings(int prefix, int len, char i) {
    try {
      long param = (long) prefix << 32 | (long) len << 48 >>> 32 | (long) i << 48 >>> 48;
      long defaultState = param ^ 0xad328e14457L;
      long p = param ^ 0x2832f50e60d4L;
      int id5 = (int) (p >>> 32);
      int impl3 = (int) (p << 32 >>> 48);
      int impl5 = (int) (p << 48 >>> 48);
      long impl6 = param ^ 0x233f7eaa133aL;
      long request5 = param ^ 0x4aee8d613941L;
      long request6 = param ^ 0x173240e25f4L;
      long request7 = param ^ 0x6b3c155bc345L;

      // The string is read before anything is reset or removed, so the notification at the end
      // gets the value from before clearing.
      Object responseFuture = ReflectionHelper.findField(7009983468039609349L, param).get(this);
      Object[] valueArgs = ReflectionHelper.args(defaultState);
      Method valueMethod = ReflectionHelper.findMethod(7010002709688614879L, param);
      String startupAction;
      try {
        startupAction = (String) valueMethod.invoke(responseFuture, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static value read by reflection is passed third, between two ints and a char split from
      // p.
      Object[] resetArgs = ReflectionHelper.args(
        id5,
        impl3,
        ReflectionHelper.findField(7011450595644584641L, param).get(null), (char) impl5);
      Method resetMethod = ReflectionHelper.findMethod(7011118784350612698L, param);
      try {
        resetMethod.invoke(this, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstKeyArgs = ReflectionHelper.args(impl6);
      Method firstKeyMethod = ReflectionHelper.findMethod(7011610413727371168L, param);
      String firstKey;
      try {
        firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each key name comes from its own static call, and the three entries are removed one after
      // another.
      Prefs.remove(firstKey);
      Object[] secondKeyArgs = ReflectionHelper.args(request5);
      Method secondKeyMethod = ReflectionHelper.findMethod(7011674206621491331L, param);
      String secondKey;
      try {
        secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondKey);
      Object[] thirdKeyArgs = ReflectionHelper.args(request6);
      Method thirdKeyMethod = ReflectionHelper.findMethod(7011738433474441619L, param);
      String thirdKey;
      try {
        thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdKey);
      // The receiver of the final call is read from its field only now, after the reset, so it
      // reflects any change the reset made to that field.
      Object endpoint = ReflectionHelper.findField(7010412411937638945L, param).get(this);
      Object[] notifyArgs = ReflectionHelper.args(startupAction, request7);
      Method notifyMethod = ReflectionHelper.findMethod(7011778896647803208L, param);
      try {
        notifyMethod.invoke(endpoint, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up one Prefs value in three steps. A static call gives the key name, and Prefs.get is
   * called with null as the fallback. The raw value and a derived long then go to another static
   * call, whose String is returned.
   */
  private static @Nullable String getPref(int id, int request, char policy) {
    try {
      long param = (long) id << 32 | (long) request << 48 >>> 32 | (long) policy << 48 >>> 48;
      long pref = param ^ 0x70ff8826ea42L;
      long request5 = param ^ 0x566525e9d278L;
      Object[] keyArgs = ReflectionHelper.args(pref);
      Method keyMethod = ReflectionHelper.findMethod(-5598745525660241024L, param);
      String key;
      try {
        key = (String) keyMethod.invoke(null, keyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = ReflectionHelper.args(request5, Prefs.get(key, null));
      Method decryptMethod = ReflectionHelper.findMethod(-5601901870918568040L, param);
      try {
        return (String) decryptMethod.invoke(null, decryptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Follows the same three steps as getPref, but takes a long key instead of a packed one.
   */
  private static @Nullable String readStoredId(long param) {
    try {
      long transform = param ^ 0x5ff81ea0b833L;
      long sId = param ^ 0x10b340a4aa72L;
      Object[] keyArgs = ReflectionHelper.args(transform);
      Method keyMethod = ReflectionHelper.findMethod(-3871052500015717207L, param);
      String key;
      try {
        key = (String) keyMethod.invoke(null, keyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = ReflectionHelper.args(sId, Prefs.get(key, null));
      Method decryptMethod = ReflectionHelper.findMethod(-3870758960436867182L, param);
      try {
        return (String) decryptMethod.invoke(null, decryptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Follows the same three steps as readStoredId, with different lookup ids and derived longs.
   */
  private static @Nullable String readStoredToken(long param) {
    try {
      long pref = param ^ 0x79e6c7aab370L;
      long authConfig = param ^ 0x14e1c30a97ffL;
      Object[] keyArgs = ReflectionHelper.args(pref);
      Method keyMethod = ReflectionHelper.findMethod(-591437881028499689L, param);
      String key;
      try {
        key = (String) keyMethod.invoke(null, keyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = ReflectionHelper.args(authConfig, Prefs.get(key, null));
      Method decryptMethod = ReflectionHelper.findMethod(-592987059205033441L, param);
      try {
        return (String) decryptMethod.invoke(null, decryptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }


  /**
   * Writes up to three Prefs entries. The first key and value are written unconditionally. When
   * prefix is positive and the primary flag is nonzero, a second entry for secret is written if
   * secret is non-null. Then, with the flag nonzero, a third entry for key1 is written, or that
   * entry's key is removed when tokenKey is null.
   */
  private static void storePair(long prefix, String objCache, String secret, String key1) {
    try {
      long pref = prefix ^ 0x570bb263b0ffL;
      long description = prefix ^ 0x4a8b704ace4eL;
      long authConfig2 = prefix ^ 0x3eda41a89a84L;
      long authConfig3 = prefix ^ 0x7547e8c78631L;
      int flag = LicenseSession.primaryFlag();

      Object[] firstKeyArgs = ReflectionHelper.args(pref);
      Method firstKeyMethod = ReflectionHelper.findMethod(-4428363682884359067L, prefix);
      String firstKey;
      try {
        firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // All three values go through the same static method with the same description long; only
      // the input string differs.
      Object[] firstValueArgs = ReflectionHelper.args(description, objCache);
      Method firstValueMethod = ReflectionHelper.findMethod(-4430374190547511653L, prefix);
      String firstValue;
      try {
        firstValue = (String) firstValueMethod.invoke(null, firstValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstKey, firstValue);

      // tokenKey decides the last step: it starts as secret and becomes key1 on the
      // positive-prefix path.
      String tokenKey = secret;
      if (prefix > 0L) {
        if (flag != 0) {
          if (tokenKey != null) {
            Object[] secondKeyArgs = ReflectionHelper.args(authConfig2);
            Method secondKeyMethod = ReflectionHelper.findMethod(-4428431797017590970L, prefix);
            String secondKey;
            try {
              secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondValueArgs = ReflectionHelper.args(description, secret);
            Method secondValueMethod = ReflectionHelper.findMethod(-4430374190547511653L, prefix);
            String secondValue;
            try {
              secondValue = (String) secondValueMethod.invoke(null, secondValueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Prefs.put(secondKey, secondValue);
          }
          // Trace: with prefix positive, the flag nonzero and key1 null, tokenKey ends up null.
          // The key name for the third entry is then looked up, and that entry is removed rather
          // than written with a null value.
          tokenKey = key1;
        }
      }
      if (flag != 0) {
        if (tokenKey != null) {
          Object[] thirdKeyArgs = ReflectionHelper.args(authConfig3);
          Method thirdKeyMethod = ReflectionHelper.findMethod(-4428227279210212778L, prefix);
          String thirdKey;
          try {
            thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secret2Args = ReflectionHelper.args(description, key1);
          Method secret2Method = ReflectionHelper.findMethod(-4430374190547511653L, prefix);
          String secret2;
          try {
            secret2 = (String) secret2Method.invoke(null, secret2Args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(thirdKey, secret2);
          // Returns here so that the removal below does not undo the entry just written.
          return;
        }
        // Only the key name is needed here, since the entry is removed next.
        Object[] thirdKeyArgs = ReflectionHelper.args(authConfig3);
        Method thirdKeyMethod = ReflectionHelper.findMethod(-4428227279210212778L, prefix);
        try {
          tokenKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Prefs.remove(tokenKey);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The index and key are fixed, so only the low 32 bits of pref vary. decode uses index ^ offset
   * for the slot and offset ^ key for its seeds, so the argument controls both. decryptValue and
   * decryptName work the same way with their own constants.
   */
  private static String decryptLabel(long pref) {
    return decode(-1004258340 - -(char) -28488, 1004258340 - 29478, (int) pref);
  }

  private static String decryptValue(long authConfig) {
    return decode(938461200 + 7902, -938461200 - -11248, (int) authConfig);
  }

  private static String decryptName(long description) {
    return decode(-1635753600 - -(char) -26408, 1635753600 - 12798, (int) description);
  }

  /**
   * Turns a string into encoded text. The string's bytes are transformed by a static call with a
   * derived long, then encoded by a codec object obtained from another static call, and finally
   * turned back into a String in the same charset. With the secondary flag nonzero the input is
   * returned unchanged, and a null input gives null.
   */
  private static String encrypt(long label, String sId) {
    try {
      long defaultService = label ^ 0x77777723f45cL;
      int flag = LicenseSession.secondaryFlag();
      if (flag != 0) {
        return sId;
      }
      if (sId == null) {
        return null;
      }
      Object[] codecArgs = ReflectionHelper.noArgs();
      Method codecMethod = ReflectionHelper.findMethod(1132476398296649871L, label);
      Object codec;
      try {
        codec = codecMethod.invoke(null, codecArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same charset field is read here and for the result, so bytes and text use one charset
      // on both sides.
      Object[] xorArgs = ReflectionHelper.args(
        sId.getBytes((Charset) ReflectionHelper.findField(881737160781510706L, label).get(null)),
        defaultService);
      Method xorMethod = ReflectionHelper.findMethod(881844978808882586L, label);
      byte[] masked;
      try {
        masked = (byte[]) xorMethod.invoke(null, xorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = ReflectionHelper.args(masked);
      Method encodeMethod = ReflectionHelper.findMethod(920545057109078975L, label);
      byte[] encoded;
      try {
        encoded = (byte[]) encodeMethod.invoke(codec, encodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(encoded, (Charset) ReflectionHelper.findField(881737160781510706L, label).get(null));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs the steps of encrypt in reverse order: the codec decodes first, then the bytes are
   * transformed with a derived long, then the String is built. Flag and null handling match
   * encrypt.
   */
  static String decrypt(long label, String key1) {
    try {
      long value = label ^ 0x25bceb0e98acL;
      int flag = LicenseSession.secondaryFlag();
      if (flag != 0) {
        return key1;
      }
      if (key1 == null) {
        return null;
      }
      Object[] codecArgs = ReflectionHelper.noArgs();
      Method codecMethod = ReflectionHelper.findMethod(7136586380854495670L, label);
      Object codec;
      try {
        codec = codecMethod.invoke(null, codecArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = ReflectionHelper.args(
        key1.getBytes((Charset) ReflectionHelper.findField(6975193521381299394L, label).get(null)));
      Method decodeMethod = ReflectionHelper.findMethod(7161379672499922179L, label);
      byte[] decoded;
      try {
        decoded = (byte[]) decodeMethod.invoke(codec, decodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] xorArgs = ReflectionHelper.args(decoded, value);
      Method xorMethod = ReflectionHelper.findMethod(6975129820161173866L, label);
      byte[] plain;
      try {
        plain = (byte[]) xorMethod.invoke(null, xorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(plain, (Charset) ReflectionHelper.findField(6975193521381299394L, label).get(null));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  /**
   * Filled once by the static initializer from a decoded table entry.
   */
  private static final byte[] keyBytes;
  /**
   * Set to UTF-8 by the static initializer.
   */
  private static final Charset charset;
  /**
   * Transforms the given bytes in place and returns the same array. With a positive arg and the
   * secondary flag zero, byte i is XORed with pathParams[i % pathParams.length]; with four key
   * bytes, for instance, byte 9 uses key byte 1. A positive arg with a nonzero flag returns the
   * array unchanged, and an empty array is returned as is.
   */
  private static byte[] xorBytes(byte[] array, long arg) {
    try {
      int flag = LicenseSession.secondaryFlag();
      // pathParams comes from a static field resolved with arg; its length sets the period of the
      // repeating key.
      byte[] pathParams = (byte[]) ReflectionHelper.findField(-533978295460572387L, arg).get(null);
      int i = 0;
      while (i < array.length) {
        do {
          int target = flag;
          if (arg > 0L) {
            if (target != 0) {
              return array;
            }
            target = i;
          }
          // On the positive-arg path target equals i, so each byte is visited once, in order.
          array[target] ^= pathParams[i % pathParams.length];
          i++;
        } while (flag != 0 && arg <= 0L);
      }
      return array;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
  // builds and throws the exception for a failed check with the given code
  private static void failWithCode(int errorCode) {
    // seed is the offset for every decode call below, so each message part is selected by the
    // first decode argument alone.
    long seed = 76377275400912L;
    int flag = LicenseSession.primaryFlag();
    String format;
    // Codes 1, 2, 3, 4, 6, 7, 8, 10 and 12 share one format, and all other codes use the second.
    // Of the codes passed in this class, the null-result checks (2, 3, 4, 6, 7, 8, 10, 12) are in
    // this group and the argument checks (0, 5, 9, 11) are not.
    switch (errorCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
      case 7:
      case 8:
      case 10:
      case 12:
        format = decode(128055390 - (char) -18005, 128055390 - (char) -9239, (int) seed);
        break;
      default:
        format = decode(128055390 - (char) -18004, -128055390 - -32054, (int) seed);
        break;
    }
    // With the primary flag zero, the array length is the error code itself. Otherwise the state
    // group gets two slots and every other code gets three.
    int length;
    if (flag == 0) {
      length = errorCode;
    } else {
      switch (errorCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 10:
        case 12:
          length = 2;
          break;
        default:
          length = 3;
          break;
      }
    }
    Object[] parameters = new Object[length];
    if (flag != 0) {
      switch (errorCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 10:
        case 12:
          parameters[0] = decode(128055390 - (char) -18003, 128055390 - (char) -27451, (int) seed);
          break;
        case 5:
          parameters[0] = decode(128055390 - (char) -18016, 128055390 - (char) -8704, (int) seed);
          break;
        case 9:
        case 11:
          parameters[0] = decode(128055390 - (char) -18017, 128055390 - (char) -4501, (int) seed);
          break;
        default:
          parameters[0] = decode(128055390 - (char) -18002, -128055390 - -(char) -5292, (int) seed);
          break;
      }
      switch (errorCode) {
        case 1:
        case 2:
          parameters[1] = decode(128055390 - (char) -18015, 128055390 - (char) -16867, (int) seed);
          break;
        case 3:
          parameters[1] = decode(128055390 - (char) -18012, 128055390 - (char) -6754, (int) seed);
          break;
        case 4:
          parameters[1] = decode(128055390 - (char) -18013, 128055390 - (char) -13162, (int) seed);
          break;
        case 6:
          parameters[1] = decode(128055390 - (char) -18010, -128055390 - -(char) -3439, (int) seed);
          break;
        case 7:
        case 8:
          parameters[1] = decode(128055390 - (char) -18011, 128055390 - (char) -26529, (int) seed);
          break;
        case 10:
          parameters[1] = decode(128055390 - (char) -17992, -128055390 - -(char) -3405, (int) seed);
          break;
        case 12:
          parameters[1] = decode(128055390 - (char) -17993, 128055390 - 32732, (int) seed);
          break;
        default:
          parameters[1] = decode(128055390 - (char) -18014, -128055390 - -(char) -20217, (int) seed);
          break;
      }
      // The state-group case breaks without writing, because its array has only two slots and
      // writing index 2 would throw.
      switch (errorCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 10:
        case 12:
          break;
        case 5:
          parameters[2] = decode(128055390 - (char) -17991, 128055390 - (char) -18628, (int) seed);
          break;
        case 9:
          parameters[2] = decode(128055390 - (char) -17988, 128055390 - (char) -14545, (int) seed);
          break;
        case 11:
          parameters[2] = decode(128055390 - (char) -17989, 128055390 - (char) -25558, (int) seed);
          break;
        default:
          parameters[2] = decode(128055390 - (char) -17990, -128055390 - -32446, (int) seed);
          break;
      }
    } else {
      // with the flag cleared only the last entry of each part is kept
      parameters[1] = decode(128055390 - (char) -17993, 128055390 - 32732, (int) seed);
      parameters[2] = decode(128055390 - (char) -17989, 128055390 - (char) -25558, (int) seed);
    }
    // String.format fills the chosen format with the parameters, in order.
    String s = String.format(format, parameters);
    RuntimeException exception;
    // The state group ends in IllegalStateException and every other code in
    // IllegalArgumentException. Either way the method never returns normally.
    switch (errorCode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
      case 7:
      case 8:
      case 10:
      case 12:
        exception = new IllegalStateException(s);
        break;
      default:
        exception = new IllegalArgumentException(s);
        break;
    }
    throw exception;
  }
  // decodes and caches an entry of the string table
  private static String decode(int index, int key, int offset) {
    // The slot is the low 16 bits of index ^ offset ^ 0xffffbc66, and key does not affect it.
    // Callers must choose index and offset together so the slot lands between 0 and 21.
    int pos = (index ^ offset ^ 0xffffbc66) & 0xffff;
    // Decodes only on first use; later calls return the cached string.
    if (stringCache[pos] == null) {
      char[] chars = stringTable[pos].toCharArray();
      int reverse;
      // The substitution value comes from the low byte of the still-encoded first character. An
      // empty entry would make chars[0] throw.
      switch (chars[0] & 0xff) {
        case 0:
          reverse = 184;
          break;
        case 1:
          reverse = 79;
          break;
        case 2:
          reverse = 232;
          break;
        case 3:
          reverse = 143;
          break;
        case 4:
          reverse = 171;
          break;
        case 5:
          reverse = 53;
          break;
        case 6:
          reverse = 152;
          break;
        case 7:
          reverse = 17;
          break;
        case 8:
          reverse = 163;
          break;
        case 9:
          reverse = 167;
          break;
        case 10:
          reverse = 16;
          break;
        case 11:
          reverse = 154;
          break;
        case 12:
          reverse = 127;
          break;
        case 13:
          reverse = 214;
          break;
        case 14:
          reverse = 149;
          break;
        case 15:
          reverse = 113;
          break;
        case 16:
          reverse = 133;
          break;
        case 17:
          reverse = 173;
          break;
        case 18:
          reverse = 158;
          break;
        case 19:
          reverse = 178;
          break;
        case 20:
          reverse = 228;
          break;
        case 21:
          reverse = 224;
          break;
        case 22:
          reverse = 188;
          break;
        case 23:
          reverse = 31;
          break;
        case 24:
          reverse = 168;
          break;
        case 25:
          reverse = 36;
          break;
        case 26:
          reverse = 131;
          break;
        case 27:
          reverse = 134;
          break;
        case 28:
          reverse = 217;
          break;
        case 29:
          reverse = 181;
          break;
        case 30:
          reverse = 118;
          break;
        case 31:
          reverse = 122;
          break;
        case 32:
          reverse = 15;
          break;
        case 33:
          reverse = 61;
          break;
        case 34:
          reverse = 30;
          break;
        case 35:
          reverse = 244;
          break;
        case 36:
          reverse = 251;
          break;
        case 37:
          reverse = 60;
          break;
        case 38:
          reverse = 141;
          break;
        case 39:
          reverse = 175;
          break;
        case 40:
          reverse = 227;
          break;
        case 41:
          reverse = 210;
          break;
        case 42:
          reverse = 114;
          break;
        case 43:
          reverse = 140;
          break;
        case 44:
          reverse = 10;
          break;
        case 45:
          reverse = 28;
          break;
        case 46:
          reverse = 76;
          break;
        case 47:
          reverse = 165;
          break;
        case 48:
          reverse = 85;
          break;
        case 49:
          reverse = 54;
          break;
        case 50:
          reverse = 0;
          break;
        case 51:
          reverse = 102;
          break;
        case 52:
          reverse = 91;
          break;
        case 53:
          reverse = 96;
          break;
        case 54:
          reverse = 151;
          break;
        case 55:
          reverse = 183;
          break;
        case 56:
          reverse = 43;
          break;
        case 57:
          reverse = 12;
          break;
        case 58:
          reverse = 233;
          break;
        case 59:
          reverse = 189;
          break;
        case 60:
          reverse = 49;
          break;
        case 61:
          reverse = 254;
          break;
        case 62:
          reverse = 157;
          break;
        case 63:
          reverse = 129;
          break;
        case 64:
          reverse = 201;
          break;
        case 65:
          reverse = 209;
          break;
        case 66:
          reverse = 57;
          break;
        case 67:
          reverse = 19;
          break;
        case 68:
          reverse = 8;
          break;
        case 69:
          reverse = 223;
          break;
        case 70:
          reverse = 26;
          break;
        case 71:
          reverse = 34;
          break;
        case 72:
          reverse = 98;
          break;
        case 73:
          reverse = 130;
          break;
        case 74:
          reverse = 45;
          break;
        case 75:
          reverse = 144;
          break;
        case 76:
          reverse = 2;
          break;
        case 77:
          reverse = 136;
          break;
        case 78:
          reverse = 3;
          break;
        case 79:
          reverse = 80;
          break;
        case 80:
          reverse = 172;
          break;
        case 81:
          reverse = 208;
          break;
        case 82:
          reverse = 248;
          break;
        case 83:
          reverse = 111;
          break;
        case 84:
          reverse = 162;
          break;
        case 85:
          reverse = 68;
          break;
        case 86:
          reverse = 176;
          break;
        case 87:
          reverse = 156;
          break;
        case 88:
          reverse = 83;
          break;
        case 89:
          reverse = 153;
          break;
        case 90:
          reverse = 202;
          break;
        case 91:
          reverse = 211;
          break;
        case 92:
          reverse = 126;
          break;
        case 93:
          reverse = 225;
          break;
        case 94:
          reverse = 128;
          break;
        case 95:
          reverse = 147;
          break;
        case 96:
          reverse = 38;
          break;
        case 97:
          reverse = 48;
          break;
        case 98:
          reverse = 65;
          break;
        case 99:
          reverse = 78;
          break;
        case 100:
          reverse = 92;
          break;
        case 101:
          reverse = 119;
          break;
        case 102:
          reverse = 146;
          break;
        case 103:
          reverse = 104;
          break;
        case 104:
          reverse = 11;
          break;
        case 105:
          reverse = 150;
          break;
        case 106:
          reverse = 81;
          break;
        case 107:
          reverse = 25;
          break;
        case 108:
          reverse = 109;
          break;
        case 109:
          reverse = 108;
          break;
        case 110:
          reverse = 212;
          break;
        case 111:
          reverse = 160;
          break;
        case 112:
          reverse = 187;
          break;
        case 113:
          reverse = 218;
          break;
        case 114:
          reverse = 103;
          break;
        case 115:
          reverse = 21;
          break;
        case 116:
          reverse = 115;
          break;
        case 117:
          reverse = 155;
          break;
        case 118:
          reverse = 121;
          break;
        case 119:
          reverse = 39;
          break;
        case 120:
          reverse = 220;
          break;
        case 121:
          reverse = 23;
          break;
        case 122:
          reverse = 63;
          break;
        case 123:
          reverse = 195;
          break;
        case 124:
          reverse = 164;
          break;
        case 125:
          reverse = 97;
          break;
        case 126:
          reverse = 14;
          break;
        case 127:
          reverse = 93;
          break;
        case 128:
          reverse = 221;
          break;
        case 129:
          reverse = 194;
          break;
        case 130:
          reverse = 24;
          break;
        case 131:
          reverse = 88;
          break;
        case 132:
          reverse = 123;
          break;
        case 133:
          reverse = 46;
          break;
        case 134:
          reverse = 213;
          break;
        case 135:
          reverse = 73;
          break;
        case 136:
          reverse = 71;
          break;
        case 137:
          reverse = 199;
          break;
        case 138:
          reverse = 94;
          break;
        case 139:
          reverse = 215;
          break;
        case 140:
          reverse = 182;
          break;
        case 141:
          reverse = 205;
          break;
        case 142:
          reverse = 95;
          break;
        case 143:
          reverse = 235;
          break;
        case 144:
          reverse = 145;
          break;
        case 145:
          reverse = 226;
          break;
        case 146:
          reverse = 90;
          break;
        case 147:
          reverse = 185;
          break;
        case 148:
          reverse = 99;
          break;
        case 149:
          reverse = 110;
          break;
        case 150:
          reverse = 186;
          break;
        case 151:
          reverse = 40;
          break;
        case 152:
          reverse = 58;
          break;
        case 153:
          reverse = 116;
          break;
        case 154:
          reverse = 62;
          break;
        case 155:
          reverse = 77;
          break;
        case 156:
          reverse = 66;
          break;
        case 157:
          reverse = 87;
          break;
        case 158:
          reverse = 197;
          break;
        case 159:
          reverse = 41;
          break;
        case 160:
          reverse = 86;
          break;
        case 161:
          reverse = 250;
          break;
        case 162:
          reverse = 44;
          break;
        case 163:
          reverse = 82;
          break;
        case 164:
          reverse = 35;
          break;
        case 165:
          reverse = 135;
          break;
        case 166:
          reverse = 198;
          break;
        case 167:
          reverse = 200;
          break;
        case 168:
          reverse = 193;
          break;
        case 169:
          reverse = 42;
          break;
        case 170:
          reverse = 107;
          break;
        case 171:
          reverse = 222;
          break;
        case 172:
          reverse = 207;
          break;
        case 173:
          reverse = 255;
          break;
        case 174:
          reverse = 75;
          break;
        case 175:
          reverse = 148;
          break;
        case 176:
          reverse = 139;
          break;
        case 177:
          reverse = 137;
          break;
        case 178:
          reverse = 169;
          break;
        case 179:
          reverse = 1;
          break;
        case 180:
          reverse = 180;
          break;
        case 181:
          reverse = 245;
          break;
        case 182:
          reverse = 5;
          break;
        case 183:
          reverse = 64;
          break;
        case 184:
          reverse = 237;
          break;
        case 185:
          reverse = 161;
          break;
        case 186:
          reverse = 29;
          break;
        case 187:
          reverse = 190;
          break;
        case 188:
          reverse = 238;
          break;
        case 189:
          reverse = 22;
          break;
        case 190:
          reverse = 13;
          break;
        case 191:
          reverse = 105;
          break;
        case 192:
          reverse = 229;
          break;
        case 193:
          reverse = 59;
          break;
        case 194:
          reverse = 27;
          break;
        case 195:
          reverse = 204;
          break;
        case 196:
          reverse = 106;
          break;
        case 197:
          reverse = 32;
          break;
        case 198:
          reverse = 89;
          break;
        case 199:
          reverse = 196;
          break;
        case 200:
          reverse = 120;
          break;
        case 201:
          reverse = 56;
          break;
        case 202:
          reverse = 236;
          break;
        case 203:
          reverse = 20;
          break;
        case 204:
          reverse = 192;
          break;
        case 205:
          reverse = 138;
          break;
        case 206:
          reverse = 74;
          break;
        case 207:
          reverse = 177;
          break;
        case 208:
          reverse = 112;
          break;
        case 209:
          reverse = 132;
          break;
        case 210:
          reverse = 240;
          break;
        case 211:
          reverse = 179;
          break;
        case 212:
          reverse = 9;
          break;
        case 213:
          reverse = 231;
          break;
        case 214:
          reverse = 7;
          break;
        case 215:
          reverse = 84;
          break;
        case 216:
          reverse = 142;
          break;
        case 217:
          reverse = 174;
          break;
        case 218:
          reverse = 69;
          break;
        case 219:
          reverse = 191;
          break;
        case 220:
          reverse = 230;
          break;
        case 221:
          reverse = 101;
          break;
        case 222:
          reverse = 117;
          break;
        case 223:
          reverse = 246;
          break;
        case 224:
          reverse = 125;
          break;
        case 225:
          reverse = 239;
          break;
        case 226:
          reverse = 234;
          break;
        case 227:
          reverse = 247;
          break;
        case 228:
          reverse = 166;
          break;
        case 229:
          reverse = 219;
          break;
        case 230:
          reverse = 252;
          break;
        case 231:
          reverse = 33;
          break;
        case 232:
          reverse = 241;
          break;
        case 233:
          reverse = 170;
          break;
        case 234:
          reverse = 100;
          break;
        case 235:
          reverse = 47;
          break;
        case 236:
          reverse = 72;
          break;
        case 237:
          reverse = 159;
          break;
        case 238:
          reverse = 18;
          break;
        case 239:
          reverse = 242;
          break;
        case 240:
          reverse = 52;
          break;
        case 241:
          reverse = 51;
          break;
        case 242:
          reverse = 67;
          break;
        case 243:
          reverse = 243;
          break;
        case 244:
          reverse = 50;
          break;
        case 245:
          reverse = 70;
          break;
        case 246:
          reverse = 253;
          break;
        case 247:
          reverse = 6;
          break;
        case 248:
          reverse = 216;
          break;
        case 249:
          reverse = 37;
          break;
        case 250:
          reverse = 4;
          break;
        case 251:
          reverse = 249;
          break;
        case 252:
          reverse = 206;
          break;
        case 253:
          reverse = 55;
          break;
        case 254:
          reverse = 124;
          break;
        default:
          reverse = 203;
      }
      // The low byte of offset ^ key, minus the substitution value modulo 256, seeds the even
      // positions. Example: a low byte of 10 and a value of 20 give -10, which is corrected to
      // 246.
      int initRight = (offset ^ key) & 0xff;
      int rightKey = initRight - reverse;
      if (rightKey < 0) {
        rightKey += 256;
      }
      // The next byte of offset ^ key seeds the odd positions in the same way.
      int initLeft = (offset ^ key) >>> 8 & 0xff;
      int leftKey = initLeft - reverse;
      if (leftKey < 0) {
        leftKey += 256;
      }
      // Even and odd positions each keep their own rolling key, so they are decoded as two
      // interleaved streams.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ rightKey);
          // The key is rotated right by 3 within 8 bits and mixed with the character just decoded,
          // so each output depends on the earlier ones of the same parity. Example: a key of 0x01
          // rotates to 0x20 before the XOR. Because the keys stay below 256, only the low byte of
          // each character changes.
          rightKey = (rightKey >>> 3 | rightKey << 5) ^ chars[i];
          rightKey &= 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ leftKey);
          leftKey = (leftKey >>> 3 | leftKey << 5) ^ chars[i];
          leftKey &= 0xff;
        }
      }
      // Stored interned, so repeated lookups of a slot return the same instance.
      stringCache[pos] = new String(chars).intern();
    }
    return stringCache[pos];
  }

  /**
   * Throws t unchanged while being typed as returning RuntimeException, which lets callers write
   * throw rethrow(t). Because T is erased, a checked Throwable passes through without being
   * declared or wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }

}
