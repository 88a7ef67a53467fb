/*
 * Holds the license state taken from one plugin bean and answers checks against it. The
 * constructor calls bean and helper methods that il.d resolves from a numeric id and a packed key,
 * with il.a building each argument array. From those results it stores a descriptor, a date and
 * its formatted text, an int, two flags, and a CX storage object whose path lies inside the given
 * directory. The accessors read those fields back through il.c, which resolves a field from an id
 * and the caller's key. C() returns an E that sorts items into D, Y and k cases and either answers
 * a boolean or throws. Date patterns and message formats come from the encoded table a and are
 * decoded on first use into the cache b.
 */
package com.intellij.ide.C.v;

import com.intellij.ide.C.E;
import com.intellij.ide.C.F;
import com.intellij.ide.C.M;
import com.intellij.ide.C.q.CX;
import com.intellij.ide.C.q.D;
import com.intellij.ide.C.q.G;
import com.intellij.ide.C.q.V;
import com.intellij.ide.C.q.Y;
import com.intellij.ide.C.q.il;
import com.intellij.ide.C.q.k;
import com.intellij.ide.C.q.u4;
import com.intellij.ide.C.q.u8;
import com.intellij.ide.C.q.uG;
import com.intellij.ide.C.q.ua;
import com.intellij.ide.C.q.uq;
import com.intellij.ide.C.q.uv;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class C implements M {
  /**
   * Descriptor returned by the static factory call in the constructor; it is the only F field, and
   * the constructor reads it back through a field lookup before handing it to CX.
   */
  private final F v;
  /**
   * The bean's date, or the time of construction when the bean gives none and K.v() returned null;
   * it is the only Date field of this class.
   */
  private final Date K_2;
  /**
   * Int read from the bean, replaced by a fallback lookup when the bean returns 0; if the fallback
   * fails the value stays 0.
   */
  private int Z;
  /**
   * Storage object built last in the constructor from the key, the descriptor, the date and the
   * two paths.
   */
  private final com.intellij.ide.C.q.u q;
  /**
   * Bean date formatted in Locale.US with a pattern from the string table, or the empty string
   * when the bean gave no date, even though K_2 then holds the current time.
   */
  private final String C;
  /**
   * Flag copied from a boolean method of the bean.
   */
  private final boolean g;
  /**
   * Result of PluginManagerCore's developer check on the vendor string read from the bean.
   */
  private final boolean u;
  /**
   * Encoded strings, filled once by the static initializer and never changed afterwards.
   */
  private static final String[] a;
  /**
   * Decoded strings, indexed by the same slot as a and filled lazily by a(int, int, int).
   */
  private static final String[] b;

  // Fills the encoded string table and the cache for decoded strings.
  static {
    // The table has room for 14 strings; count is the next free slot and grows by one for each
    // decoded chunk.
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Chunks are stored with a length char between them: after a chunk, position moves onto that
    // char, which becomes the next length, and the following chunk starts one char later; the
    // first length is 8.
    char chunkLength = '\b';
    int position = -1;
    chunks:
    while (true) {
      // Chunks of the first data block are XORed with seed 42; the reset for the second block
      // switches the seed to 39.
      int seed = 42;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // Stage -1 marks the first block and 0 the second; it selects the switch branch once a chunk
      // is fully decoded.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int index = 0;
        int limit = chars.length;
        char[] target = chars;
        int mask = seed;
        int pending;
        // pending set to 1 means check whether the chunk is done before the next XOR step, and 0
        // means XOR the next char, so the two steps alternate until every char is done.
        if (limit <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            // When every char of the chunk has been XORed, the chunk is interned and stored, and
            // the stage decides what comes next.
            if (limit <= index) {
              String value = new String(target).intern();
              switch (currentStage) {
                // Second block: after its last chunk the full table is published to a and an empty
                // cache of the same size is made for b, which ends the initializer.
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  a = decoded;
                  b = new String[14];
                  break chunks;
                // First block: while chunks remain, control returns to the top of the outer loop
                // with seed 42; after its last chunk, data, length and position are reset for the
                // second block, whose first chunk length is 21.
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              // Both the reset after the first block and a break from case 0 fall through to here,
              // so every chunk of the second block is read with seed 39 and stage 0.
              seed = 39;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorMask = mask;
          char[] buffer = target;
          int slot = index;
          while (true) {
            char current = buffer[slot];
            int salt;
            // The salt cycles through seven values by char index, so index 7 reuses the salt of
            // index 0; each char is XORed with seed ^ salt, for example index 1 with seed 42 uses
            // 42 ^ 36 = 14.
            switch (index % 7) {
              case 0:
                salt = 67;
                break;
              case 1:
                salt = 36;
                break;
              case 2:
                salt = 67;
                break;
              case 3:
                salt = 36;
                break;
              case 4:
                salt = 37;
                break;
              case 5:
                salt = 63;
                break;
              default:
                salt = 107;
                break;
            }
            buffer[slot] = (char)(current ^ (xorMask ^ salt));
            index++;
            // mask holds the seed, which is 42 or 39 and so never zero, so control always returns
            // to the length check after one char.
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorMask = mask;
            buffer = target;
            slot = mask;
          }
        }
      }
    }
  }

  /**
   * Fields are set in a fixed order: descriptor, date, formatted date, g, u, Z and finally q,
   * which needs the descriptor and date already stored because it reads them back through field
   * lookups. A null pluginBean or directoriesByPrefix ends construction through C(int) with an
   * IllegalArgumentException before any bean call.
   */
  public C(@NotNull int type, @NotNull @Nullable q pluginBean, @NotNull char mode, @Nullable String licensePath, int mode2, @NotNull File directoriesByPrefix) {
    try {
      // Packs three parameters into one 64-bit key: type in bits 32 to 63, mode in bits 16 to 31
      // and the low 16 bits of mode2 in bits 0 to 15; type 1, mode 2 and mode2 3 give
      // 0x0000000100020003. Every method and field lookup below uses this key.
      long license = (long)type << 32 | (long)mode << 48 >>> 32 | (long)mode2 << 48 >>> 48;
      // Each derived key is the packed key XOR a fixed constant and is passed as the trailing
      // argument of one reflective call.
      long versionKey = license ^ 0x46701237ab87L;
      long enabled = license ^ 0x6d632105e5a1L;
      long developedByJetBrains = license ^ 0x454095d67f8L;
      long priority = license ^ 0x553db37ac969L;
      long buildDate = license ^ 0x7e9aabe0e21aL;
      long isEnabled = license ^ 0x2f32d61d8616L;
      long storage = license ^ 0x7c97dd57964dL;
      // storage is split back into the same three parts this constructor receives (high 32 bits,
      // middle 16 as a char, low 16), matching the int, char, int arguments of the priority call.
      int buildDateString = (int)(storage >>> 32);
      int enabledString = (int)(storage << 32 >>> 48);
      int storageString = (int)(storage << 48 >>> 48);
      long developedByJetBrainsString = license ^ 0x209c7d3b186fL;
      long date = license ^ 0x1f8679d78103L;
      long parameter = license ^ 0xf5702740035L;
      // guard is the result of K.v(); several branches below take a shorter path when it is
      // non-null.
      String guard = K.v();
      // Every path in C(int) ends in a throw, so construction stops here; kind 0 selects the
      // first-argument text used for a null argument.
      if (pluginBean == null) {
        C(0);
      }
      // Kind 1 chooses a different first format argument in C(int) but also ends in
      // IllegalArgumentException.
      if (directoriesByPrefix == null) {
        C(1);
      }

      // il.a builds the argument array and il.d resolves the Method from a numeric id and the
      // packed key; this call runs on pluginBean.
      Object[] versionArgs = il.a(versionKey);
      Method versionMethod = il.d(8515910937267433192L, license);
      Object version;
      try {
        version = versionMethod.invoke(pluginBean, versionArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the bean's own exception propagates; the outer catch
        // then rethrows it unchecked.
        throw e.getTargetException();
      }

      Object[] corePluginArgs = il.a(enabled);
      Method corePluginMethod = il.d(8345605225305840509L, license);
      Object isCorePlugin;
      try {
        isCorePlugin = corePluginMethod.invoke(pluginBean, corePluginArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The descriptor comes from a static method, invoked with a null target, that takes the
      // results of the two bean calls above, so those calls must run first.
      Object[] descriptorArgs = il.a(version, isCorePlugin, developedByJetBrains);
      Method descriptorMethod = il.d(8373001529513504129L, license);
      F descriptor;
      try {
        descriptor = (F)descriptorMethod.invoke(null, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // v must be set here because the field lookup before the file name is built reads it back.
      v = descriptor;
      Object[] dateArgs = il.a(priority);
      Method dateMethod = il.d(8346988485775977798L, license);
      Date versionDate;
      try {
        versionDate = (Date)dateMethod.invoke(pluginBean, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a null guard, a missing bean date falls back to the current time; with a non-null
      // guard the bean's date is kept even when it is null.
      Date effectiveDate;
      dateChosen:
      {
        try {
          effectiveDate = versionDate;
          if (guard != null) {
            break dateChosen;
          }
        }
        catch (Throwable e) {
          throw a(e);
        }

        effectiveDate = effectiveDate != null ? versionDate : new Date();
      }

      String formattedDate;
      try {
        K_2 = effectiveDate;
        // Formatting uses versionDate rather than effectiveDate, so a null bean date gives an
        // empty string while K_2 holds the current time.
        formattedDate = versionDate != null
                        ? new SimpleDateFormat(a(-1054851360 - 27335, -1054851360 - 23679, (int)license), Locale.US).format(versionDate)
                        : "";
      }
      catch (Throwable e) {
        throw a(e);
      }
      C = formattedDate;

      Object[] enabledArgs = il.a(buildDate);
      Method enabledMethod = il.d(8514703392022322602L, license);
      boolean isEnabledValue;
      try {
        // The cast unboxes a Boolean, so a null result raises NullPointerException, which the
        // outer catch rethrows.
        isEnabledValue = (Boolean)enabledMethod.invoke(pluginBean, enabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      g = isEnabledValue;

      Object[] vendorArgs = il.a(isEnabled);
      Method vendorMethod = il.d(8347484742019806487L, license);
      String developedByValue;
      try {
        developedByValue = (String)vendorMethod.invoke(pluginBean, vendorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      u = PluginManagerCore.isDevelopedByJetBrains(developedByValue);

      // The priority call receives storage split into int, char and int, the same packed form this
      // constructor takes.
      Object[] priorityArgs = il.a(buildDateString, (char)enabledString, storageString);
      Method priorityMethod = il.d(8346877287046699015L, license);
      int priorityValue;
      try {
        priorityValue = (Integer)priorityMethod.invoke(pluginBean, priorityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a null guard, a zero priority triggers the fallback and any nonzero value goes
      // straight to Z; a non-null guard skips the assignment, leaving Z at its default 0.
      priorityAssigned:
      {
        priorityResolved:
        {
          try {
            if (guard != null) {
              break priorityAssigned;
            }

            if (priorityValue != 0) {
              break priorityResolved;
            }
          }
          catch (Throwable e) {
            throw a(e);
          }

          try {
            // The fallback passes the Date field read back from this instance, the same lookup CX
            // receives below, so K_2 must already be set; any failure in this block is swallowed.
            Object[] fallbackArgs = il.a(il.c(8347111867937383789L, license).get(this), developedByJetBrainsString);
            Method fallbackMethod = il.d(8469098187095272733L, license);
            try {
              priorityValue = (Integer)fallbackMethod.invoke(null, fallbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable e) {
            // a failed fallback lookup keeps the value 0
          }
        }

        Z = priorityValue;
      }

      // Reads back the descriptor stored in v and asks it for the text placed between the two
      // fixed parts of the storage file name.
      Object storedDescriptor = il.c(8345461746124566956L, license).get(this);
      Object[] extensionArgs = il.a(date);
      Method extensionMethod = il.d(8509500056093504654L, license);
      String extension;
      try {
        extension = (String)extensionMethod.invoke(storedDescriptor, extensionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The file name is a decoded prefix, the descriptor's text and a decoded suffix, resolved
      // inside directoriesByPrefix; its absolute path is given to CX twice.
      File storageFile = new File(directoriesByPrefix, a(-1054851360 - 27336, 1054851360 + 31245, (int)license) + extension +
                                                       a(-1054851360 - 27333, 1054851360 + (char)-25900, (int)license));
      String licenseFilePath = storageFile.getAbsolutePath();
      // CX receives the parameter key, the descriptor and the date twice, all read back from
      // fields set above, plus the caller's licensePath, which may be null.
      q = new CX(parameter, (F)il.c(8345461746124566956L, license).get(this), (Date)il.c(8347111867937383789L, license).get(this),
                 (Date)il.c(8347111867937383789L, license).get(this), licensePath, licenseFilePath, licenseFilePath);
    }
    catch (Throwable throwable) {
      // rethrow$ throws the original exception unchanged even when it is checked, so reflective
      // failures leave the constructor without a throws clause.
      throw rethrow$(throwable);
    }
  }

  /**
   * Reads a boolean field of this instance that il.c resolves from a fixed id and the caller's
   * key; g and u are the only boolean fields here.
   */
  @Override
  public boolean C_6(long key) {
    try {
      return il.c(2410897427071094893L, key).getBoolean(this);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Same as C_6 with a different fixed id, so it reads its boolean field through a separate
   * lookup.
   */
  @Override
  public boolean u_3(long key) {
    try {
      return il.c(-8343712673089301056L, key).getBoolean(this);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Builds a G for the given name: a text is asked from a stored field through a reflectively
   * resolved method, and G gets the name, that text, the date field twice and a key derived from
   * parameter. Any failure, including the reflective lookups, yields null instead of an exception.
   */
  @Override
  public com.intellij.C.g.q C(String name, long parameter) {
    // secondary is the argument of the text call; pad is passed into G between the two date
    // arguments.
    long secondary = parameter ^ 0x7cd12e625a33L;
    long pad = parameter ^ 0x153d9ae59998L;
    try {
      Object storedDescriptor = il.c(-6277619399261656420L, parameter).get(this);
      Object[] keyArgs = il.a(secondary);
      Method keyMethod = il.d(-5969606653854912578L, parameter);
      String key;
      try {
        key = (String)keyMethod.invoke(storedDescriptor, keyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new G(name, key, (Date)il.c(-6276182436826104227L, parameter).get(this), pad,
                   (Date)il.c(-6276182436826104227L, parameter).get(this));
    }
    catch (Throwable e) {
      return null;
    }
  }

  /**
   * Forwards to the k constructor in a different order, with name before the derived key, which is
   * seed2 XOR a fixed constant; seed and input pass through unchanged.
   */
  @Override
  public k C(String secret, long seed, String input, long seed2, String name, int mode, String bool1, String bool2, String bool3) {
    return new k(secret, seed, input, name, seed2 ^ 0x35acc4364e64L, mode, bool1, bool2, bool3);
  }

  /**
   * Returns an E whose check looks at D, Y and k items in turn, rebuilding its keys from one fixed
   * constant and reading guard from K.v() on each call. With a null guard, an item of none of the
   * three types gives false, and a valid D or Y item ends in an exception instead of a value.
   */
  @Override
  public E C() {
    return item -> {
      try {
        // All per-item keys below are this constant XOR another constant; dateKey and hashKey are
        // split into int, char and int for the calls that take that form.
        long key = 137421108912905L;
        long checkKey = key ^ 0x2f1427ec3a53L;
        long registryKey = key ^ 0x539b7e9e1b05L;
        long nameKey = key ^ 0x2a579f565590L;
        long lookupKey = key ^ 0x4735523daca2L;
        long dateKey = key ^ 0x6dd3523a8c7bL;
        int dateKeyHigh = (int)(dateKey >>> 32);
        int dateKeyMid = (int)(dateKey << 32 >>> 48);
        int dateKeyLow = (int)(dateKey << 48 >>> 48);
        long expiryKey = key ^ 0x2b292163b7eL;
        long validKey = key ^ 0x12ded45f8eedL;
        long textKey = key ^ 0x42c3154b2c85L;
        long parseKey = key ^ 0x7ab40e98980dL;
        long descriptorKey = key ^ 0x603477a46b00L;
        long hashKey = key ^ 0x5230aad731ccL;
        int hashKeyHigh = (int)(hashKey >>> 32);
        int hashKeyMid = (int)(hashKey << 32 >>> 48);
        int hashKeyLow = (int)(hashKey << 48 >>> 48);
        String guard = K.v();
        boolean matches;
        deferredChecked:
        {
          notDeferred:
          {
            u4 failure;
            u4 pendingFailure;
            rethrowFailure:
            {
              u4 caught;
              checkFailed:
              {
                try {
                  if (false) {
                    throw (u4)null;
                  }
                  // First case is a D item; any other item falls through to the Y test at the end
                  // of this block.
                  matches = item instanceof D;
                  if (guard != null) {
                    break deferredChecked;
                  }
                  if (!matches) {
                    break notDeferred;
                  }
                }
                catch (u4 thrown) {
                  try {
                    throw a(thrown);
                  }
                  catch (u4 rethrown) {
                    caught = rethrown;
                    break checkFailed;
                  }
                }
                try {
                  boolean isValid;
                  try {
                    // Asks the item whether it is valid, using the same method id as the validity
                    // call in the Y path.
                    Object[] validArgs = il.a(checkKey);
                    Method validMethod = il.d(-6721307690051060766L, key);
                    try {
                      isValid = (Boolean)validMethod.invoke(item, validArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (guard != null) {
                      return isValid;
                    }
                  }
                  catch (u4 thrown) {
                    caught = thrown;
                    break checkFailed;
                  }
                  // An invalid D item is answered with true; a valid one reaches the u8 below.
                  if (!isValid) {
                    return true;
                  }
                }
                catch (u4 thrown) {
                  failure = thrown;
                  break rethrowFailure;
                }
                try {
                  // A valid D item ends in u8; the catch rethrows the same object through a(), so
                  // callers see u8 itself.
                  throw new u8();
                }
                catch (u4 thrown) {
                  pendingFailure = thrown;
                  throw a(pendingFailure);
                }
              }
              // Any u4 raised by the type test or the validity call is rethrown unchanged; the
              // chain of catches never replaces it.
              try {
                throw a(caught);
              }
              catch (u4 thrown) {
                failure = thrown;
              }
            }
            try {
              throw a(failure);
            }
            catch (u4 caught) {
              pendingFailure = caught;
            }
            throw a(pendingFailure);
          }
          // Reached only for items that are not D, when guard is null.
          matches = item instanceof Y;
        }

        typeChecked:
        {
          notRegistered:
          {
            try {
              if (false) {
                throw (u4)null;
              }
              if (guard != null) {
                break typeChecked;
              }
              if (!matches) {
                break notRegistered;
              }
            }
            catch (u4 failure) {
              throw a(failure);
            }
            // Y path: the item's registry must accept a V built from the descriptor's name before
            // the item's own validity is consulted.
            Y registeredItem = (Y)item;
            boolean accepted;
            acceptedResolved:
            {
              lookupPassed:
              {
                u4 failure;
                try {
                  Boolean expected = Boolean.TRUE;
                  Object[] registryArgs = il.a(registryKey);
                  Method registryMethod = il.d(-6725231857911917822L, key);
                  Object registry;
                  try {
                    registry = registryMethod.invoke(registeredItem, registryArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The name comes from a field of this instance read through il.c and is wrapped
                  // in V as the lookup argument.
                  Object storedDescriptor = il.c(-6394481536219192001L, key).get(this);
                  Object[] nameArgs = il.a(nameKey);
                  Method nameMethod = il.d(-6736007462435987427L, key);
                  String name;
                  try {
                    name = (String)nameMethod.invoke(storedDescriptor, nameArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] lookupArgs = il.a(new V(name), lookupKey);
                  Method lookupMethod = il.d(-6725057618939139803L, key);
                  Object lookupResult;
                  try {
                    lookupResult = lookupMethod.invoke(registry, lookupArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Only Boolean.TRUE counts as acceptance; false, null or any other result leads
                  // to uG.
                  accepted = expected.equals(lookupResult);
                  if (guard != null) {
                    break acceptedResolved;
                  }
                  if (accepted) {
                    break lookupPassed;
                  }
                }
                catch (u4 pendingFailure) {
                  try {
                    throw a(pendingFailure);
                  }
                  catch (u4 caught) {
                    failure = caught;
                    throw a(failure);
                  }
                }
                try {
                  // A rejected name ends the check with uG carrying a decoded message.
                  throw new uG(a(664655970 + 10279, -664655970 - 31501, (int)key));
                }
                catch (u4 pendingFailure) {
                  failure = pendingFailure;
                }
                throw a(failure);
              }
              // Once the name is accepted, the result becomes the item's own validity flag.
              Object[] validArgs = il.a(checkKey);
              Method validMethod = il.d(-6721307690051060766L, key);
              try {
                accepted = (Boolean)validMethod.invoke(item, validArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            u4 failure;
            u4 pendingFailure;
            expiryChecked:
            {
              try {
                if (false) {
                  throw (u4)null;
                }
                if (guard != null) {
                  return accepted;
                }
                // An invalid Y item is answered with true, as an invalid D item is.
                if (!accepted) {
                  return true;
                }
              }
              catch (u4 caught) {
                try {
                  throw a(caught);
                }
                catch (u4 thrown) {
                  failure = thrown;
                  break expiryChecked;
                }
              }
              expiryReported:
              {
                try {
                  try {
                    Boolean expected = Boolean.TRUE;
                    Object[] registryArgs = il.a(registryKey);
                    Method registryMethod = il.d(-6725231857911917822L, key);
                    Object registry;
                    try {
                      registry = registryMethod.invoke(registeredItem, registryArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A second lookup on a freshly fetched registry, with a new uq, decides how a
                    // valid Y item ends: TRUE leads to u8, anything else to ua.
                    Object[] lookupArgs = il.a(new uq(), lookupKey);
                    Method lookupMethod = il.d(-6725057618939139803L, key);
                    Object lookupResult;
                    try {
                      lookupResult = lookupMethod.invoke(registry, lookupArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!expected.equals(lookupResult)) {
                      break expiryReported;
                    }
                  }
                  catch (u4 caught) {
                    failure = caught;
                    break expiryChecked;
                  }
                  throw new u8();
                }
                catch (u4 caught) {
                  pendingFailure = caught;
                  throw a(pendingFailure);
                }
              }
              // The item's date is fetched with dateKey split into int, char and int, and ua
              // carries that date together with expiryKey.
              Object[] dateArgs = il.a(dateKeyHigh, (char)dateKeyMid, dateKeyLow);
              Method dateMethod = il.d(-6822491122930205581L, key);
              Date date;
              try {
                date = (Date)dateMethod.invoke(item, dateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new ua(date, expiryKey);
            }
            try {
              throw a(failure);
            }
            catch (u4 caught) {
              pendingFailure = caught;
            }
            throw a(pendingFailure);
          }
          // Reached for items that are neither D nor Y; k items go on to the checksum check and
          // all others return false.
          matches = item instanceof k;
        }

        try {
          if (false) {
            throw (u4)null;
          }
          if (guard != null) {
            return matches;
          }
          if (!matches) {
            return false;
          }
        }
        catch (u4 failure) {
          throw a(failure);
        }
        k checkItem = (k)item;
        try {
          // k path: an item whose validity call returns false gives false without further checks.
          Object[] validArgs = il.a(validKey);
          Method validMethod = il.d(-6729233992748470828L, key);
          try {
            matches = (Boolean)validMethod.invoke(checkItem, validArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (guard != null) {
            return matches;
          }
          if (!matches) {
            return false;
          }
        }
        catch (u4 failure) {
          throw a(failure);
        }
        Object[] textArgs = il.a(textKey);
        Method textMethod = il.d(-6838777599637527704L, key);
        String text;
        try {
          text = (String)textMethod.invoke(checkItem, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The item's text is parsed by uv, whose result supplies the stored checksum; a null
        // checksum skips straight to uG.
        uv parsed = new uv(text);
        Object[] parseArgs = il.a(parseKey);
        Method parseMethod = il.d(-6852821901397110215L, key);
        String checksum;
        try {
          checksum = (String)parseMethod.invoke(parsed, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        u4 failure;
        checksumPresent:
        {
          String actual;
          try {
            if (false) {
              throw (u4)null;
            }
            actual = checksum;
            if (guard == null) {
              if (actual == null) {
                break checksumPresent;
              }
              actual = checksum;
            }
          }
          catch (u4 pendingFailure) {
            throw a(pendingFailure);
          }
          try {
            // The expected checksum comes from a static method given hashKey in int, char, int
            // form and the name of the descriptor returned by a method invoked on this instance.
            Object[] descriptorArgs = il.a(descriptorKey);
            Method descriptorMethod = il.d(-6394285186675339053L, key);
            Object descriptor;
            try {
              descriptor = descriptorMethod.invoke(this, descriptorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] nameArgs = il.a(nameKey);
            Method nameMethod = il.d(-6736007462435987427L, key);
            Object name;
            try {
              name = nameMethod.invoke(descriptor, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] hashArgs = il.a(hashKeyHigh, (char)hashKeyMid, hashKeyLow, name);
            Method hashMethod = il.d(-6821778248417018119L, key);
            String expectedChecksum;
            try {
              expectedChecksum = (String)hashMethod.invoke(null, hashArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A matching checksum returns false; a mismatch leaves this block and reaches the uG
            // below, just as a missing checksum does.
            matches = actual.equals(expectedChecksum);
            if (guard != null) {
              return matches;
            }
            if (matches) {
              return false;
            }
          }
          catch (u4 pendingFailure) {
            try {
              throw a(pendingFailure);
            }
            catch (u4 caught) {
              failure = caught;
              throw a(failure);
            }
          }
        }
        try {
          // uG with a decoded message ends every k item whose checksum is missing or differs.
          throw new uG(a(664655970 + 10284, 664655970 + 30973, (int)key));
        }
        catch (u4 pendingFailure) {
          failure = pendingFailure;
        }
        throw a(failure);
      }
      catch (Throwable throwable) {
        throw rethrow$(throwable);
      }
    };
  }

  /**
   * Returns the object read by il.c, cast to the type of q, which is the only field of that type
   * here.
   */
  @Override
  public com.intellij.ide.C.q.u C_5(long key) {
    try {
      return (com.intellij.ide.C.q.u)il.c(-5556992146721964317L, key).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Returns an int field read by il.c; Z is the only int field here.
   */
  @Override
  public int C_3(long key) {
    try {
      return il.c(-8337932558449527101L, key).getInt(this);
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  @Override
  @NotNull
  public F C_4(long key) {
    try {
      try {
        F descriptor = (F)il.c(-3728315457091400129L, key).get(this);
        if (key >= 0L && descriptor == null) {
          Object[] reportArgs = il.a(2);
          Method reportMethod = il.d(-3727309228425630040L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return descriptor;
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Same pattern as C_4 for the Date field, calling the report method with 3 instead of 2 when a
   * non-negative key finds null.
   */
  @Override
  @NotNull
  public Date C(long key) {
    try {
      try {
        Date buildDate = (Date)il.c(6274607783517209000L, key).get(this);
        if (key >= 0L && buildDate == null) {
          Object[] reportArgs = il.a(3);
          Method reportMethod = il.d(6274536176509072894L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return buildDate;
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  // Reports a null argument (0, 1) or a null result (2, 3).
  private static void C(int kind) {
    try {
      // Fixed key whose low 32 bits, together with each id, select the decoded strings below.
      long key = 103585713492390L;
      String guard = K.v();
      String format;
      formatChosen:
      {
        try {
          switch (kind) {
            case 2:
            case 3:
              break;
            default:
              format = a(307752360 - 15240, 307752360 + 2614, (int)key);
              break formatChosen;
          }
        }
        catch (IllegalArgumentException error) {
          throw a(error);
        }
        format = a(307752360 - 15237, -307752360 - -2008, (int)key);
      }

      // With a null guard the format gets two arguments for kinds 2 and 3 and three otherwise; a
      // non-null guard uses kind itself as the array length.
      int argCount;
      countChosen:
      {
        IllegalArgumentException error;
        try {
          argCount = kind;
          if (guard != null) {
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
        }
        catch (IllegalArgumentException caught) {
          try {
            throw a(caught);
          }
          catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          argCount = 3;
          break countChosen;
        }
        catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw a(error);
      }

      Object[] args;
      firstArgSet:
      {
        IllegalArgumentException error;
        stateFirstArg:
        {
          IllegalArgumentException caught;
          firstArgFailed:
          {
            fileFirstArg:
            {
              IllegalArgumentException rethrown;
              firstSwitchFailed:
              {
                try {
                  args = new Object[argCount];
                  if (guard != null) {
                    break firstArgSet;
                  }
                  // First argument by kind: 1 takes one decoded string, 2 and 3 share another, and
                  // any other kind takes a third.
                  switch (kind) {
                    case 1:
                      break fileFirstArg;
                    case 2:
                    case 3:
                      break stateFirstArg;
                    default:
                      break;
                  }
                }
                catch (IllegalArgumentException thrown) {
                  try {
                    throw a(thrown);
                  }
                  catch (IllegalArgumentException wrapped) {
                    rethrown = wrapped;
                    break firstSwitchFailed;
                  }
                }
                try {
                  try {
                    args[0] = a(307752360 - 15238, -307752360 - -19142, (int)key);
                    if (guard != null) {
                      break fileFirstArg;
                    }
                    break firstArgSet;
                  }
                  catch (IllegalArgumentException thrown) {
                    rethrown = thrown;
                  }
                }
                catch (IllegalArgumentException thrown) {
                  caught = thrown;
                  break firstArgFailed;
                }
              }
              try {
                throw a(rethrown);
              }
              catch (IllegalArgumentException thrown) {
                caught = thrown;
                break firstArgFailed;
              }
            }
            try {
              try {
                args[0] = a(307752360 - 15227, -307752360 - -2800, (int)key);
                if (guard != null) {
                  break stateFirstArg;
                }
                break firstArgSet;
              }
              catch (IllegalArgumentException rethrown) {
                caught = rethrown;
              }
            }
            catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            throw a(caught);
          }
          catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          args[0] = a(307752360 - 15228, -307752360 - -21636, (int)key);
          break firstArgSet;
        }
        catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw a(error);
      }

      secondArgSet:
      {
        IllegalArgumentException error;
        stateSecondArg:
        {
          IllegalArgumentException caught;
          secondArgFailed:
          {
            try {
              // Second argument: kinds 2 and 3 each take their own string, and all other kinds
              // share a third.
              switch (kind) {
                case 2:
                  break;
                case 3:
                  break stateSecondArg;
                default:
                  args[1] = a(307752360 - 15225, 307752360 - 3568, (int)key);
                  if (guard != null) {
                    break;
                  }
                  break secondArgSet;
              }
            }
            catch (IllegalArgumentException rethrown) {
              try {
                throw a(rethrown);
              }
              catch (IllegalArgumentException thrown) {
                caught = thrown;
                break secondArgFailed;
              }
            }
            try {
              try {
                args[1] = a(307752360 - 15226, -307752360 - -24831, (int)key);
                if (guard != null) {
                  break stateSecondArg;
                }
                break secondArgSet;
              }
              catch (IllegalArgumentException rethrown) {
                caught = rethrown;
              }
            }
            catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            throw a(caught);
          }
          catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          args[1] = a(307752360 - 15231, 307752360 - 19008, (int)key);
          break secondArgSet;
        }
        catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw a(error);
      }

      try {
        // Only kinds other than 2 and 3 get a third argument, matching the array size of three
        // chosen above.
        switch (kind) {
          case 2:
          case 3:
            break;
          default:
            args[2] = a(307752360 - 15232, 307752360 - 24637, (int)key);
            break;
        }
      }
      catch (IllegalArgumentException error) {
        try {
          throw a(error);
        }
        catch (IllegalArgumentException caught) {
          throw a(caught);
        }
      }

      RuntimeException error;
      exceptionChosen:
      {
        String message;
        try {
          // String.format fills the chosen pattern; kinds 2 and 3 become IllegalStateException and
          // the rest IllegalArgumentException, so the method never returns normally.
          message = String.format(format, args);
          switch (kind) {
            case 2:
            case 3:
              break;
            default:
              error = new IllegalArgumentException(message);
              break exceptionChosen;
          }
        }
        catch (IllegalArgumentException caught) {
          throw a(caught);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    }
    catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Returns its argument unchanged, so throw a(e) rethrows the same object with its stack trace
   * intact.
   */
  private static Throwable a(Throwable error) {
    return error;
  }

  // Decodes the string at the given slot once and caches it.
  private static String a(int id, int seed, int key) {
    // slot mixes id and key with a fixed mask and keeps 16 bits; it indexes both a and b, which
    // hold 14 entries, so each caller's id and key must land in 0 to 13.
    int slot = (id ^ key ^ 0xffffa383) & 0xffff;
    // Only the first call for a slot decodes; later calls return the cached string even when they
    // pass a different seed.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the still-encoded first char picks an offset from a fixed table of 256
      // entries.
      switch (chars[0] & 0xff) {
        case 0: shift = 15; break;
        case 1: shift = 149; break;
        case 2: shift = 74; break;
        case 3: shift = 109; break;
        case 4: shift = 68; break;
        case 5: shift = 67; break;
        case 6: shift = 239; break;
        case 7: shift = 28; break;
        case 8: shift = 22; break;
        case 9: shift = 190; break;
        case 10: shift = 205; break;
        case 11: shift = 115; break;
        case 12: shift = 35; break;
        case 13: shift = 127; break;
        case 14: shift = 92; break;
        case 15: shift = 144; break;
        case 16: shift = 191; break;
        case 17: shift = 97; break;
        case 18: shift = 87; break;
        case 19: shift = 3; break;
        case 20: shift = 220; break;
        case 21: shift = 9; break;
        case 22: shift = 148; break;
        case 23: shift = 252; break;
        case 24: shift = 233; break;
        case 25: shift = 44; break;
        case 26: shift = 251; break;
        case 27: shift = 70; break;
        case 28: shift = 123; break;
        case 29: shift = 102; break;
        case 30: shift = 105; break;
        case 31: shift = 202; break;
        case 32: shift = 51; break;
        case 33: shift = 90; break;
        case 34: shift = 71; break;
        case 35: shift = 154; break;
        case 36: shift = 193; break;
        case 37: shift = 158; break;
        case 38: shift = 208; break;
        case 39: shift = 253; break;
        case 40: shift = 156; break;
        case 41: shift = 218; break;
        case 42: shift = 55; break;
        case 43: shift = 214; break;
        case 44: shift = 30; break;
        case 45: shift = 136; break;
        case 46: shift = 72; break;
        case 47: shift = 121; break;
        case 48: shift = 247; break;
        case 49: shift = 141; break;
        case 50: shift = 171; break;
        case 51: shift = 197; break;
        case 52: shift = 43; break;
        case 53: shift = 151; break;
        case 54: shift = 219; break;
        case 55: shift = 1; break;
        case 56: shift = 168; break;
        case 57: shift = 42; break;
        case 58: shift = 163; break;
        case 59: shift = 27; break;
        case 60: shift = 182; break;
        case 61: shift = 5; break;
        case 62: shift = 79; break;
        case 63: shift = 159; break;
        case 64: shift = 207; break;
        case 65: shift = 192; break;
        case 66: shift = 200; break;
        case 67: shift = 13; break;
        case 68: shift = 83; break;
        case 69: shift = 203; break;
        case 70: shift = 237; break;
        case 71: shift = 249; break;
        case 72: shift = 8; break;
        case 73: shift = 41; break;
        case 74: shift = 150; break;
        case 75: shift = 65; break;
        case 76: shift = 91; break;
        case 77: shift = 145; break;
        case 78: shift = 194; break;
        case 79: shift = 176; break;
        case 80: shift = 234; break;
        case 81: shift = 45; break;
        case 82: shift = 98; break;
        case 83: shift = 215; break;
        case 84: shift = 82; break;
        case 85: shift = 100; break;
        case 86: shift = 53; break;
        case 87: shift = 174; break;
        case 88: shift = 125; break;
        case 89: shift = 107; break;
        case 90: shift = 129; break;
        case 91: shift = 177; break;
        case 92: shift = 204; break;
        case 93: shift = 31; break;
        case 94: shift = 61; break;
        case 95: shift = 75; break;
        case 96: shift = 60; break;
        case 97: shift = 78; break;
        case 98: shift = 224; break;
        case 99: shift = 183; break;
        case 100: shift = 170; break;
        case 101: shift = 64; break;
        case 102: shift = 103; break;
        case 103: shift = 58; break;
        case 104: shift = 25; break;
        case 105: shift = 50; break;
        case 106: shift = 231; break;
        case 107: shift = 84; break;
        case 108: shift = 209; break;
        case 109: shift = 113; break;
        case 110: shift = 93; break;
        case 111: shift = 216; break;
        case 112: shift = 49; break;
        case 113: shift = 162; break;
        case 114: shift = 131; break;
        case 115: shift = 180; break;
        case 116: shift = 229; break;
        case 117: shift = 52; break;
        case 118: shift = 161; break;
        case 119: shift = 99; break;
        case 120: shift = 130; break;
        case 121: shift = 153; break;
        case 122: shift = 122; break;
        case 123: shift = 173; break;
        case 124: shift = 147; break;
        case 125: shift = 66; break;
        case 126: shift = 152; break;
        case 127: shift = 0; break;
        case 128: shift = 36; break;
        case 129: shift = 157; break;
        case 130: shift = 21; break;
        case 131: shift = 86; break;
        case 132: shift = 240; break;
        case 133: shift = 108; break;
        case 134: shift = 217; break;
        case 135: shift = 169; break;
        case 136: shift = 143; break;
        case 137: shift = 187; break;
        case 138: shift = 211; break;
        case 139: shift = 57; break;
        case 140: shift = 16; break;
        case 141: shift = 37; break;
        case 142: shift = 196; break;
        case 143: shift = 104; break;
        case 144: shift = 94; break;
        case 145: shift = 81; break;
        case 146: shift = 188; break;
        case 147: shift = 101; break;
        case 148: shift = 236; break;
        case 149: shift = 155; break;
        case 150: shift = 117; break;
        case 151: shift = 255; break;
        case 152: shift = 73; break;
        case 153: shift = 20; break;
        case 154: shift = 124; break;
        case 155: shift = 242; break;
        case 156: shift = 181; break;
        case 157: shift = 139; break;
        case 158: shift = 167; break;
        case 159: shift = 228; break;
        case 160: shift = 96; break;
        case 161: shift = 138; break;
        case 162: shift = 7; break;
        case 163: shift = 165; break;
        case 164: shift = 244; break;
        case 165: shift = 132; break;
        case 166: shift = 112; break;
        case 167: shift = 160; break;
        case 168: shift = 210; break;
        case 169: shift = 10; break;
        case 170: shift = 106; break;
        case 171: shift = 245; break;
        case 172: shift = 243; break;
        case 173: shift = 56; break;
        case 174: shift = 48; break;
        case 175: shift = 89; break;
        case 176: shift = 26; break;
        case 177: shift = 134; break;
        case 178: shift = 225; break;
        case 179: shift = 47; break;
        case 180: shift = 178; break;
        case 181: shift = 195; break;
        case 182: shift = 119; break;
        case 183: shift = 248; break;
        case 184: shift = 128; break;
        case 185: shift = 137; break;
        case 186: shift = 59; break;
        case 187: shift = 12; break;
        case 188: shift = 179; break;
        case 189: shift = 95; break;
        case 190: shift = 175; break;
        case 191: shift = 246; break;
        case 192: shift = 116; break;
        case 193: shift = 184; break;
        case 194: shift = 250; break;
        case 195: shift = 14; break;
        case 196: shift = 85; break;
        case 197: shift = 146; break;
        case 198: shift = 185; break;
        case 199: shift = 80; break;
        case 200: shift = 114; break;
        case 201: shift = 241; break;
        case 202: shift = 201; break;
        case 203: shift = 120; break;
        case 204: shift = 166; break;
        case 205: shift = 235; break;
        case 206: shift = 172; break;
        case 207: shift = 11; break;
        case 208: shift = 206; break;
        case 209: shift = 24; break;
        case 210: shift = 88; break;
        case 211: shift = 39; break;
        case 212: shift = 29; break;
        case 213: shift = 164; break;
        case 214: shift = 254; break;
        case 215: shift = 110; break;
        case 216: shift = 76; break;
        case 217: shift = 54; break;
        case 218: shift = 140; break;
        case 219: shift = 126; break;
        case 220: shift = 222; break;
        case 221: shift = 189; break;
        case 222: shift = 46; break;
        case 223: shift = 226; break;
        case 224: shift = 135; break;
        case 225: shift = 199; break;
        case 226: shift = 133; break;
        case 227: shift = 6; break;
        case 228: shift = 18; break;
        case 229: shift = 212; break;
        case 230: shift = 33; break;
        case 231: shift = 63; break;
        case 232: shift = 2; break;
        case 233: shift = 23; break;
        case 234: shift = 32; break;
        case 235: shift = 142; break;
        case 236: shift = 69; break;
        case 237: shift = 238; break;
        case 238: shift = 4; break;
        case 239: shift = 186; break;
        case 240: shift = 230; break;
        case 241: shift = 38; break;
        case 242: shift = 227; break;
        case 243: shift = 198; break;
        case 244: shift = 40; break;
        case 245: shift = 19; break;
        case 246: shift = 213; break;
        case 247: shift = 34; break;
        case 248: shift = 62; break;
        case 249: shift = 77; break;
        case 250: shift = 17; break;
        case 251: shift = 111; break;
        case 252: shift = 232; break;
        case 253: shift = 221; break;
        case 254: shift = 223; break;
        default: shift = 118; break;
      }
      int offset = shift;
      int mixed;
      // evenKey is the low byte of seed ^ key minus the offset, wrapped into 0 to 255; a low byte
      // of 5 with offset 15 gives 5 - 15 + 256 = 246.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is computed the same way from bits 8 to 15 of seed ^ key.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey; after each char its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char (0x10 rotates to 0x02), so every
      // char depends on the earlier chars of the same parity.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Throws its argument as T, which callers infer as RuntimeException, so checked exceptions pass
   * without a throws clause; it never returns, and the declared return type only lets callers
   * write throw rethrow$(e).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
