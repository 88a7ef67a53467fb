/*
 * Wraps a session connection handle as a remote entity whose instance methods work through
 * reflection: each one resolves a field or method through ReflectionHelper from a numeric id plus
 * a key, builds an argument array and calls the member through invoke, so whatever the member
 * throws reaches the caller unchanged via rethrow. Keys are mixed by XOR with per-method
 * constants, and sometimes split into upper bits and a 16-bit char, before being passed on.
 * setValue and refresh cancel an unfinished task held in a field before starting new work, and
 * fireChange walks two collections held in fields. Display texts come from IdeBundle, with message
 * keys produced by decodeString from a string table built once when the class loads.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.SessionInfo;
import com.intellij.ide.proxy.ConnectionHandle;
import com.intellij.ide.remote.proxy.ProxyException;
import com.intellij.ide.remote.proxy.ProxyNode;
import com.intellij.ide.proxy.RemoteProxy;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends RemoteEntity; the state proxy is handed to the superclass and the overridden attach,
 * isEnabled, refresh and notifyChildren work through reflective lookups.
 */
public class ReflectiveModelProxy extends RemoteEntity {

  /**
   * Handle to the session connection, fixed at construction and required to be non-null.
   */
  private final @NotNull ConnectionHandle<SessionInfo> source;
  private final boolean enabled;

  /**
   * Optional label; null is allowed.
   */
  private final @Nullable String label;

  /**
   * Not final, so unlike the fields above it can be replaced after construction.
   */
  private Future<?> pendingTask;
  private boolean initialized;

  /**
   * Table of 18 strings filled by the static initializer; decodeString reads entries from it by
   * index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  public ReflectiveModelProxy(RemoteStateProxy stateProxy, @NotNull ConnectionHandle<SessionInfo> source,
                              boolean enabled, long key, @Nullable String label) {
    super(stateProxy);
    this.source = source;
    this.enabled = enabled;
    this.label = label;
  }

  public @Nullable String getDescription(long key) {
    try {
      // The XOR with a per-method constant gives the key passed on; that result is then split into
      // its upper bits and its low 16 bits.
      long mixedKey = key ^ 0x360ad6cbcfa5L;
      long keyHigh = mixedKey >>> 16;
      // Shifting left by 48 and then unsigned right by 48 keeps only the low 16 bits; for 0x12345
      // this gives 0x2345, while 0x12345 >>> 16 gives 0x1.
      int keyLow = (int) (mixedKey << 48 >>> 48);
      // The object the call goes to is read from a field of this instance; the method resolved
      // below is invoked on it with the split key.
      Object target = ReflectionHelper.field(-2330797608170645669L, key).get(this);
      Object[] args = ReflectionHelper.args(keyHigh, (char) keyLow);
      Method method = ReflectionHelper.method(-2851598957640136250L, key);
      // The result is cast to String; a null result is passed through unchanged, which matches the
      // @Nullable return.
      return (String) invoke(method, target, args);
    }
    catch (Throwable error) {
      // rethrow throws the original throwable without wrapping it; the throw keyword is only there
      // so the compiler sees that the method ends here.
      throw rethrow(error);
    }
  }

  @Override
  protected void attach(@NotNull ProxyNode node, long key) {
    try {
      long argKey = key ^ 0x35f00d1a147fL;
      // The call receives the node, a fixed false and a key derived from the caller's key, and it
      // is invoked on this instance.
      Object[] args = ReflectionHelper.args(node, false, argKey);
      Method method = ReflectionHelper.method(-4701438367131864523L, key);
      invoke(method, this, args);
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Runs a check on the node, and if it fails passes a value to each element of one collection
   * field; then hands the node to each element of a second collection, and if a repeated check
   * still fails, sets a boolean field and sends nodeStatus to that second collection.
   */
  private void fireChange(@NotNull ProxyNode node, boolean nodeStatus, long key) {
    try {
      long argKey = key ^ 0x4aeb029e059fL;
      Object[] checkArgs = ReflectionHelper.args(argKey);
      Method checkMethod = ReflectionHelper.method(-6004262753766259974L, key);
      // The check is invoked on the node itself; its result is unboxed, so a null result would
      // raise NullPointerException, which the outer catch rethrows.
      boolean checked = (Boolean) invoke(checkMethod, node, checkArgs);
      if (!checked) {
        ((Collection<?>) ReflectionHelper.field(-5775469137817298535L, key).get(this)).forEach(listener -> {
          try {
            // The lambda uses a fixed key of its own for its lookups, not the key parameter of the
            // enclosing method.
            long lambdaKey = 107828240327120L;
            long valueKey = lambdaKey ^ 0x36e6298b97d1L;
            Object holder = ReflectionHelper.field(2736495501059446955L, lambdaKey).get(this);
            Object[] valueArgs = ReflectionHelper.args(valueKey);
            Method valueMethod = ReflectionHelper.method(2329409233004702866L, lambdaKey);
            // The value is obtained once per listener from an object held in a field, then passed
            // to that listener as the only argument.
            Object value = invoke(valueMethod, holder, valueArgs);
            Object[] addArgs = ReflectionHelper.args(value);
            Method addMethod = ReflectionHelper.method(2342070652212472755L, lambdaKey);
            invoke(addMethod, listener, addArgs);
          }
          catch (Throwable error) {
            // A failure inside forEach stops the loop at that element, and the outer catch
            // rethrows it again unchanged.
            throw rethrow(error);
          }
        });
      }
      ((Collection<?>) ReflectionHelper.field(-5775097272088327687L, key).get(this)).forEach(item -> {
        try {
          long lambdaKey = 129554373974456L;
          Object[] itemArgs = ReflectionHelper.args(node, lambdaKey ^ 0x523c0bd9ea03L);
          Method itemMethod = ReflectionHelper.method(-7092265623710948633L, lambdaKey);
          invoke(itemMethod, item, itemArgs);
        }
        catch (Throwable error) {
          throw rethrow(error);
        }
      });
      // The check runs again after the notifications; a true result here ends the method, so the
      // flag below is set and the status sent only when the check still fails.
      Object[] recheckArgs = ReflectionHelper.args(argKey);
      Method recheckMethod = ReflectionHelper.method(-6004262753766259974L, key);
      if ((Boolean) invoke(recheckMethod, node, recheckArgs)) {
        return;
      }
      // The boolean field is set to true before the status loop, so it stays set even when one of
      // the status calls throws.
      ReflectionHelper.field(-6143380644635105129L, key).setBoolean(this, true);
      ((Collection<?>) ReflectionHelper.field(-5775097272088327687L, key).get(this)).forEach(item -> {
        try {
          long lambdaKey = 129248382471127L;
          // Each element receives a derived key and the nodeStatus argument passed into
          // fireChange.
          Object[] statusArgs = ReflectionHelper.args(lambdaKey ^ 0x6d75fdedb1eaL, nodeStatus);
          Method statusMethod = ReflectionHelper.method(-3459815939122375067L, lambdaKey);
          invoke(statusMethod, item, statusArgs);
        }
        catch (Throwable error) {
          throw rethrow(error);
        }
      });
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @NotNull
  public @Nls String getDisplayTitle(long key) {
    try {
      // Two keys are derived from the same caller key, one for the name lookup and one for the
      // flag lookup.
      long nameKey = key ^ 0x20ed0e401658L;
      long flagKey = key ^ 0x74553231ff34L;
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-3891529987698679381L, key);
      String name = (String) invoke(nameMethod, this, nameArgs);
      // A null name switches to a message built from a fallback text and two further decoded
      // strings.
      if (name == null) {
        String text;
        // The fallback text is a field value; when that field is null, a message with no arguments
        // is used in its place.
        if (ReflectionHelper.field(-3891871273136253644L, key).get(this) == null) {
          // Each decodeString call gets its seed and hash from constant arithmetic and the low 32
          // bits of the key; the key therefore also takes part in choosing the table entry.
          text = IdeBundle.message(decodeString(1301656170 + (char) -29081, 1301656170 + (char) -20041, (int) key),
                                   new Object[0]);
        }
        else {
          text = (String) ReflectionHelper.field(-3891871273136253644L, key).get(this);
        }
        // The fallback text and two decoded strings fill this message's three arguments.
        return IdeBundle.message(decodeString(1301656170 + (char) -29082, -1301656170 - 23611, (int) key),
                                 new Object[]{text,
                                   decodeString(1301656170 + (char) -29079, -1301656170 + -(char) -17758, (int) key),
                                   decodeString(1301656170 + (char) -29080, -1301656170 + -(char) -22413, (int) key)});
      }
      Object[] flagArgs = ReflectionHelper.args(flagKey);
      Method flagMethod = ReflectionHelper.method(-3891906800165995891L, key);
      // With a name present, the flag method decides which of two messages receives the name as
      // their only argument.
      if ((Boolean) invoke(flagMethod, this, flagArgs)) {
        return IdeBundle.message(decodeString(1301656170 + (char) -29077, -1301656170 + -(char) -28492, (int) key),
                                 new Object[]{name});
      }
      return IdeBundle.message(decodeString(1301656170 + (char) -29078, 1301656170 + (char) -31424, (int) key),
                               new Object[]{name});
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public boolean hasFlag(long key, char keyPart) {
    try {
      // Rebuilds a 64-bit key from key shifted left by 16 and keyPart in the low 16 bits; key 0x1
      // with keyPart 0x2345 gives 0x12345, and the top 16 bits of key are shifted out.
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      // The rebuilt key is mixed and split again in the same way as in getDescription, for the
      // call made on the field's object.
      long mixedKey = fullKey ^ 0x3d51efc48c41L;
      long keyHigh = mixedKey >>> 16;
      int keyLow = (int) (mixedKey << 48 >>> 48);
      Object target = ReflectionHelper.field(-7033391046764996968L, fullKey).get(this);
      Object[] args = ReflectionHelper.args(keyHigh, (char) keyLow);
      Method method = ReflectionHelper.method(-7417600849397001158L, fullKey);
      // The Boolean result is unboxed, so a null result raises NullPointerException, which the
      // catch below rethrows.
      return (Boolean) invoke(method, target, args);
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public void setValue(long key, char keyPart, @NotNull String value) {
    try {
      // Same key rebuild as in hasFlag; the four derived keys below each serve one reflective
      // call.
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long proxyKey = fullKey ^ 0x6090c52e036aL;
      long taskKey = fullKey ^ 0x519f132acee8L;
      long errorKey = fullKey ^ 0x66047cd43b3cL;
      long reportKey = fullKey ^ 0x6ebda0721d98L;
      // A still running task is cancelled before a new one is created.
      if (ReflectionHelper.field(-6676376500866558052L, fullKey).get(this) != null) {
        Object task = ReflectionHelper.field(-6676376500866558052L, fullKey).get(this);
        Object[] doneArgs = ReflectionHelper.noArgs();
        Method doneMethod = ReflectionHelper.method(-6424082319488730529L, fullKey);
        if (!(Boolean) invoke(doneMethod, task, doneArgs)) {
          Object runningTask = ReflectionHelper.field(-6676376500866558052L, fullKey).get(this);
          // Cancel is called with true as its only argument.
          Object[] cancelArgs = ReflectionHelper.args(true);
          Method cancelMethod = ReflectionHelper.method(-6415636313601366852L, fullKey);
          invoke(cancelMethod, runningTask, cancelArgs);
        }
      }
      // Only ProxyException is handled here; any other throwable goes to the outer catch and is
      // rethrown unchanged.
      try {
        Object provider = ReflectionHelper.field(-6676576781077714012L, fullKey).get(this);
        Object[] proxyArgs = ReflectionHelper.args(proxyKey, value);
        Method proxyMethod = ReflectionHelper.method(-6558563547430312533L, fullKey);
        // A provider read from a field builds a RemoteProxy from the value and a derived key; the
        // result is passed on to start a new task.
        RemoteProxy proxy = (RemoteProxy) invoke(proxyMethod, provider, proxyArgs);
        Object[] taskArgs = ReflectionHelper.args(proxy, taskKey);
        Method taskMethod = ReflectionHelper.method(-6676622316763626328L, fullKey);
        Object newTask = invoke(taskMethod, this, taskArgs);
        // The new task goes into the same field checked at the start, so the next call can cancel
        // it if it is still running.
        ReflectionHelper.field(-6676376500866558052L, fullKey).set(this, newTask);
      }
      catch (ProxyException exception) {
        // On ProxyException the task field is not reassigned, so it keeps whatever it held after
        // the cancel step above.
        Object[] errorArgs = ReflectionHelper.args(exception, errorKey);
        Method errorMethod = ReflectionHelper.method(-6615530442033910806L, fullKey);
        // The conversion is invoked with a null target, which Method.invoke accepts only for a
        // static method.
        Object converted = invoke(errorMethod, null, errorArgs);
        Object[] reportArgs = ReflectionHelper.args(converted, reportKey);
        Method reportMethod = ReflectionHelper.method(-6676362546046486904L, fullKey);
        // The converted error is reported through a method on this instance together with a
        // derived key.
        invoke(reportMethod, this, reportArgs);
      }
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public boolean isReady(long key) {
    try {
      // Reads a boolean field of this instance directly, with no other call made; the key is
      // passed only to the field lookup.
      return ReflectionHelper.field(3947855091995543145L, key).getBoolean(this);
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public boolean isEnabled(long key) {
    try {
      // Reads a boolean field of this instance directly, in the same way as isReady but with a
      // different field id.
      return ReflectionHelper.field(-9216779681183399362L, key).getBoolean(this);
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long argKey = key ^ 0x38cccc8d6eaaL;
      // Same order as in setValue: a task held in a field is cancelled with true only when its
      // done check returns false.
      if (ReflectionHelper.field(-4317301180046757679L, key).get(this) != null) {
        Object task = ReflectionHelper.field(-4317301180046757679L, key).get(this);
        Object[] doneArgs = ReflectionHelper.noArgs();
        Method doneMethod = ReflectionHelper.method(-4497846244690567918L, key);
        if (!(Boolean) invoke(doneMethod, task, doneArgs)) {
          Object runningTask = ReflectionHelper.field(-4317301180046757679L, key).get(this);
          Object[] cancelArgs = ReflectionHelper.args(true);
          Method cancelMethod = ReflectionHelper.method(-4487142950042287119L, key);
          invoke(cancelMethod, runningTask, cancelArgs);
        }
      }
      Object[] stateArgs = ReflectionHelper.noArgs();
      Method stateMethod = ReflectionHelper.method(-4393893580969538573L, key);
      // The state comes from a static method called with no arguments, since the target is null.
      Object state = invoke(stateMethod, null, stateArgs);
      Object[] updateArgs = ReflectionHelper.args(state, true, argKey);
      Method updateMethod = ReflectionHelper.method(-4317773872450434848L, key);
      // The update runs on this instance with the state, a fixed true and a key derived from the
      // caller's key, after any cancellation above.
      invoke(updateMethod, this, updateArgs);
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  void notifyChildren(long key) {
    try {
      ((Collection<?>) ReflectionHelper.field(8010203614160996618L, key).get(this)).forEach(child -> {
        try {
          long lambdaKey = 93049199753278L;
          long mixedKey = lambdaKey ^ 0x7701a7bd1838L;
          // The fixed lambda key is mixed and split into its upper bits and a 16-bit char, as in
          // getDescription.
          Object[] args = ReflectionHelper.args(this, mixedKey >>> 16, (char) (int) (mixedKey << 48 >>> 48));
          Method method = ReflectionHelper.method(8940937745412782728L, lambdaKey);
          invoke(method, child, args);
        }
        catch (Throwable error) {
          throw rethrow(error);
        }
      });
    }
    catch (Throwable error) {
      throw rethrow(error);
    }
  }

  static {
    // The table has 18 slots, the same size as the cache created at the end of this block.
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first part length is given directly; each later length is read from the char that
    // follows the part before it.
    char partLength = '$';
    int position = -1;
    // Block key for the first packed block; it is combined with the position masks below.
    int key = 97;
    boolean secondPacked = false;

    // Decodes the packed string table: the first block with key 97, the second with key 85.
    position++;
    String part = packed.substring(position, position + partLength);
    // Each pass turns one part into one table entry, then either moves to the next part, switches
    // to the second block, or stops.
    while (true) {
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven positions and is combined with the block key, so equal
        // chars at different positions can come out different.
        switch (index % 7) {
          case 0:
            mask = 83;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 21;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 20;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Entries are interned and stored in order of appearance, so their order in the packed data
      // fixes the index each one gets.
      table[count++] = new String(chars).intern();

      // Moving past the current part; if data remains, the char at that position is the next
      // part's length.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
      }
      else if (secondPacked) {
        break;
      }
      else {
        packed = "";
        packedLength = packed.length();
        partLength = '\u0011';
        position = -1;
        key = 85;
        secondPacked = true;
      }
      position++;
      part = packed.substring(position, position + partLength);
    }
    // Only the raw table is filled here; decodeString builds the final strings on first use.
    encodedStrings = table;
    decodedStrings = new String[18];
  }

  private static String decodeString(int seed, int encodedDataHash, int callerPrivateHash) {
    // The index is the low 16 bits of seed XOR caller hash XOR a constant, so a caller must pass
    // matching seed and hash to reach a valid entry.
    int index = (seed ^ callerPrivateHash ^ 0xffff8d06) & 0xffff;

    // Each entry is built once and then served from the cache; later calls with the same index
    // skip the work below.
    if (decodedStrings[index] == null) {
      char[] encodedChars = encodedStrings[index].toCharArray();

      int salt;
      // The salt is picked from the low byte of the entry's first char through a fixed table of
      // 256 cases.
      switch (encodedChars[0] & 0xff) {
        case 0:
          salt = 45;
          break;
        case 1:
          salt = 251;
          break;
        case 2:
          salt = 60;
          break;
        case 3:
          salt = 67;
          break;
        case 4:
          salt = 99;
          break;
        case 5:
          salt = 15;
          break;
        case 6:
          salt = 112;
          break;
        case 7:
          salt = 3;
          break;
        case 8:
          salt = 75;
          break;
        case 9:
          salt = 79;
          break;
        case 10:
          salt = 110;
          break;
        case 11:
          salt = 35;
          break;
        case 12:
          salt = 71;
          break;
        case 13:
          salt = 55;
          break;
        case 14:
          salt = 34;
          break;
        case 15:
          salt = 23;
          break;
        case 16:
          salt = 211;
          break;
        case 17:
          salt = 96;
          break;
        case 18:
          salt = 204;
          break;
        case 19:
          salt = 193;
          break;
        case 20:
          salt = 128;
          break;
        case 21:
          salt = 215;
          break;
        case 22:
          salt = 40;
          break;
        case 23:
          salt = 209;
          break;
        case 24:
          salt = 9;
          break;
        case 25:
          salt = 114;
          break;
        case 26:
          salt = 44;
          break;
        case 27:
          salt = 176;
          break;
        case 28:
          salt = 154;
          break;
        case 29:
          salt = 132;
          break;
        case 30:
          salt = 152;
          break;
        case 31:
          salt = 8;
          break;
        case 32:
          salt = 237;
          break;
        case 33:
          salt = 10;
          break;
        case 34:
          salt = 184;
          break;
        case 35:
          salt = 86;
          break;
        case 36:
          salt = 234;
          break;
        case 37:
          salt = 235;
          break;
        case 38:
          salt = 194;
          break;
        case 39:
          salt = 216;
          break;
        case 40:
          salt = 106;
          break;
        case 41:
          salt = 59;
          break;
        case 42:
          salt = 220;
          break;
        case 43:
          salt = 185;
          break;
        case 44:
          salt = 182;
          break;
        case 45:
          salt = 155;
          break;
        case 46:
          salt = 74;
          break;
        case 47:
          salt = 80;
          break;
        case 48:
          salt = 240;
          break;
        case 49:
          salt = 190;
          break;
        case 50:
          salt = 236;
          break;
        case 51:
          salt = 228;
          break;
        case 52:
          salt = 208;
          break;
        case 53:
          salt = 116;
          break;
        case 54:
          salt = 165;
          break;
        case 55:
          salt = 151;
          break;
        case 56:
          salt = 125;
          break;
        case 57:
          salt = 170;
          break;
        case 58:
          salt = 0;
          break;
        case 59:
          salt = 225;
          break;
        case 60:
          salt = 118;
          break;
        case 61:
          salt = 148;
          break;
        case 62:
          salt = 175;
          break;
        case 63:
          salt = 87;
          break;
        case 64:
          salt = 245;
          break;
        case 65:
          salt = 30;
          break;
        case 66:
          salt = 101;
          break;
        case 67:
          salt = 56;
          break;
        case 68:
          salt = 43;
          break;
        case 69:
          salt = 172;
          break;
        case 70:
          salt = 113;
          break;
        case 71:
          salt = 173;
          break;
        case 72:
          salt = 242;
          break;
        case 73:
          salt = 24;
          break;
        case 74:
          salt = 186;
          break;
        case 75:
          salt = 147;
          break;
        case 76:
          salt = 207;
          break;
        case 77:
          salt = 7;
          break;
        case 78:
          salt = 171;
          break;
        case 79:
          salt = 33;
          break;
        case 80:
          salt = 187;
          break;
        case 81:
          salt = 214;
          break;
        case 82:
          salt = 127;
          break;
        case 83:
          salt = 25;
          break;
        case 84:
          salt = 39;
          break;
        case 85:
          salt = 129;
          break;
        case 86:
          salt = 11;
          break;
        case 87:
          salt = 21;
          break;
        case 88:
          salt = 205;
          break;
        case 89:
          salt = 93;
          break;
        case 90:
          salt = 218;
          break;
        case 91:
          salt = 66;
          break;
        case 92:
          salt = 197;
          break;
        case 93:
          salt = 77;
          break;
        case 94:
          salt = 65;
          break;
        case 95:
          salt = 48;
          break;
        case 96:
          salt = 192;
          break;
        case 97:
          salt = 219;
          break;
        case 98:
          salt = 16;
          break;
        case 99:
          salt = 210;
          break;
        case 100:
          salt = 63;
          break;
        case 101:
          salt = 140;
          break;
        case 102:
          salt = 146;
          break;
        case 103:
          salt = 135;
          break;
        case 104:
          salt = 78;
          break;
        case 105:
          salt = 107;
          break;
        case 106:
          salt = 41;
          break;
        case 107:
          salt = 144;
          break;
        case 108:
          salt = 201;
          break;
        case 109:
          salt = 255;
          break;
        case 110:
          salt = 51;
          break;
        case 111:
          salt = 95;
          break;
        case 112:
          salt = 181;
          break;
        case 113:
          salt = 22;
          break;
        case 114:
          salt = 133;
          break;
        case 115:
          salt = 81;
          break;
        case 116:
          salt = 2;
          break;
        case 117:
          salt = 88;
          break;
        case 118:
          salt = 226;
          break;
        case 119:
          salt = 89;
          break;
        case 120:
          salt = 50;
          break;
        case 121:
          salt = 32;
          break;
        case 122:
          salt = 26;
          break;
        case 123:
          salt = 158;
          break;
        case 124:
          salt = 206;
          break;
        case 125:
          salt = 143;
          break;
        case 126:
          salt = 28;
          break;
        case 127:
          salt = 217;
          break;
        case 128:
          salt = 119;
          break;
        case 129:
          salt = 160;
          break;
        case 130:
          salt = 92;
          break;
        case 131:
          salt = 252;
          break;
        case 132:
          salt = 6;
          break;
        case 133:
          salt = 244;
          break;
        case 134:
          salt = 109;
          break;
        case 135:
          salt = 149;
          break;
        case 136:
          salt = 123;
          break;
        case 137:
          salt = 138;
          break;
        case 138:
          salt = 108;
          break;
        case 139:
          salt = 17;
          break;
        case 140:
          salt = 248;
          break;
        case 141:
          salt = 90;
          break;
        case 142:
          salt = 124;
          break;
        case 143:
          salt = 168;
          break;
        case 144:
          salt = 62;
          break;
        case 145:
          salt = 243;
          break;
        case 146:
          salt = 57;
          break;
        case 147:
          salt = 105;
          break;
        case 148:
          salt = 58;
          break;
        case 149:
          salt = 131;
          break;
        case 150:
          salt = 180;
          break;
        case 151:
          salt = 229;
          break;
        case 152:
          salt = 94;
          break;
        case 153:
          salt = 72;
          break;
        case 154:
          salt = 103;
          break;
        case 155:
          salt = 46;
          break;
        case 156:
          salt = 145;
          break;
        case 157:
          salt = 85;
          break;
        case 158:
          salt = 249;
          break;
        case 159:
          salt = 164;
          break;
        case 160:
          salt = 157;
          break;
        case 161:
          salt = 136;
          break;
        case 162:
          salt = 241;
          break;
        case 163:
          salt = 120;
          break;
        case 164:
          salt = 247;
          break;
        case 165:
          salt = 76;
          break;
        case 166:
          salt = 37;
          break;
        case 167:
          salt = 196;
          break;
        case 168:
          salt = 227;
          break;
        case 169:
          salt = 162;
          break;
        case 170:
          salt = 49;
          break;
        case 171:
          salt = 29;
          break;
        case 172:
          salt = 178;
          break;
        case 173:
          salt = 83;
          break;
        case 174:
          salt = 188;
          break;
        case 175:
          salt = 156;
          break;
        case 176:
          salt = 14;
          break;
        case 177:
          salt = 161;
          break;
        case 178:
          salt = 167;
          break;
        case 179:
          salt = 115;
          break;
        case 180:
          salt = 5;
          break;
        case 181:
          salt = 246;
          break;
        case 182:
          salt = 141;
          break;
        case 183:
          salt = 163;
          break;
        case 184:
          salt = 202;
          break;
        case 185:
          salt = 212;
          break;
        case 186:
          salt = 126;
          break;
        case 187:
          salt = 47;
          break;
        case 188:
          salt = 68;
          break;
        case 189:
          salt = 82;
          break;
        case 190:
          salt = 100;
          break;
        case 191:
          salt = 254;
          break;
        case 192:
          salt = 153;
          break;
        case 193:
          salt = 142;
          break;
        case 194:
          salt = 102;
          break;
        case 195:
          salt = 104;
          break;
        case 196:
          salt = 42;
          break;
        case 197:
          salt = 183;
          break;
        case 198:
          salt = 27;
          break;
        case 199:
          salt = 70;
          break;
        case 200:
          salt = 38;
          break;
        case 201:
          salt = 179;
          break;
        case 202:
          salt = 19;
          break;
        case 203:
          salt = 230;
          break;
        case 204:
          salt = 64;
          break;
        case 205:
          salt = 52;
          break;
        case 206:
          salt = 91;
          break;
        case 207:
          salt = 221;
          break;
        case 208:
          salt = 54;
          break;
        case 209:
          salt = 177;
          break;
        case 210:
          salt = 174;
          break;
        case 211:
          salt = 13;
          break;
        case 212:
          salt = 253;
          break;
        case 213:
          salt = 189;
          break;
        case 214:
          salt = 18;
          break;
        case 215:
          salt = 137;
          break;
        case 216:
          salt = 223;
          break;
        case 217:
          salt = 200;
          break;
        case 218:
          salt = 198;
          break;
        case 219:
          salt = 224;
          break;
        case 220:
          salt = 231;
          break;
        case 221:
          salt = 36;
          break;
        case 222:
          salt = 239;
          break;
        case 223:
          salt = 31;
          break;
        case 224:
          salt = 232;
          break;
        case 225:
          salt = 98;
          break;
        case 226:
          salt = 250;
          break;
        case 227:
          salt = 4;
          break;
        case 228:
          salt = 222;
          break;
        case 229:
          salt = 111;
          break;
        case 230:
          salt = 191;
          break;
        case 231:
          salt = 122;
          break;
        case 232:
          salt = 97;
          break;
        case 233:
          salt = 238;
          break;
        case 234:
          salt = 233;
          break;
        case 235:
          salt = 139;
          break;
        case 236:
          salt = 12;
          break;
        case 237:
          salt = 150;
          break;
        case 238:
          salt = 213;
          break;
        case 239:
          salt = 199;
          break;
        case 240:
          salt = 169;
          break;
        case 241:
          salt = 203;
          break;
        case 242:
          salt = 53;
          break;
        case 243:
          salt = 121;
          break;
        case 244:
          salt = 69;
          break;
        case 245:
          salt = 117;
          break;
        case 246:
          salt = 84;
          break;
        case 247:
          salt = 166;
          break;
        case 248:
          salt = 1;
          break;
        case 249:
          salt = 195;
          break;
        case 250:
          salt = 61;
          break;
        case 251:
          salt = 134;
          break;
        case 252:
          salt = 130;
          break;
        case 253:
          salt = 73;
          break;
        case 254:
          salt = 159;
          break;
        default:
          salt = 20;
          break;
      }

      // The two starting keys come from the low byte and the second byte of the two hashes XORed
      // together, each reduced by the salt and wrapped into 0 to 255.
      int mixed = encodedDataHash ^ callerPrivateHash;
      int key1 = (mixed & 0xff) - salt;
      if (key1 < 0) {
        // Wraps a negative difference back into range; for a low byte of 16 and a salt of 45, 16
        // minus 45 is -29, which becomes 227.
        key1 += 256;
      }
      int key2 = ((mixed & 0xffff) >>> 8) - salt;
      if (key2 < 0) {
        key2 += 256;
      }

      // Even and odd positions use separate rolling keys.
      for (int counter = 0; counter < encodedChars.length; counter++) {
        if (counter % 2 == 0) {
          encodedChars[counter] = (char) (encodedChars[counter] ^ key1);
          // After each char is XORed, its key is rotated right by three within eight bits and
          // mixed with the new char; 227 rotated this way becomes 124 before the XOR.
          key1 = ((key1 >>> 3 | key1 << 5) ^ encodedChars[counter]) & 0xff;
        }
        else {
          encodedChars[counter] = (char) (encodedChars[counter] ^ key2);
          // Odd positions use the same rotation with their own key, so the two halves of the
          // string never affect each other's keys.
          key2 = ((key2 >>> 3 | key2 << 5) ^ encodedChars[counter]) & 0xff;
        }
      }

      // The interned result is cached in the slot chosen above and returned on this call and every
      // later one.
      decodedStrings[index] = new String(encodedChars).intern();
    }

    return decodedStrings[index];
  }

  // Invokes reflectively and rethrows the exception thrown by the invoked member itself.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Only InvocationTargetException is unwrapped; access and argument errors from Method.invoke
      // propagate as they are.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // The member's own exception, checked or not, leaves this method in place of the reflective
      // wrapper.
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
