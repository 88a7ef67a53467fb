/*
 * Runs work that needs the account, asset and server connections on a background executor and
 * returns CompletableFutures to the caller. The constructor asks the SurveyContext for the
 * connections of an ActionTarget and keeps the first connection of each of four types. Most public
 * methods then check GuardState.current() and the connection they need. When that connection is
 * missing they log an error and return the future that a static method builds from an EmptyResult;
 * otherwise they wrap their work in a ThrowableComputable and pass it to a method of this object.
 * Most member calls are resolved at run time by ReflectionHelper from a numeric id and a key
 * derived from the caller's key, and every failure is rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.model.ActionResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.account.AccountConfig;
import com.intellij.ide.account.ActionTarget;
import com.intellij.ide.account.CancelledException;
import com.intellij.ide.account.Connection;
import com.intellij.ide.account.IconButton;
import com.intellij.ide.account.Omega;
import com.intellij.ide.account.ServerException;
import com.intellij.ide.account.UnavailableException;
import com.intellij.ide.account.consent.ConsentState;
import com.intellij.ide.consent.SurveyStatus;
import com.intellij.ide.account.core.AssetHandle;
import com.intellij.ide.account.core.AssetRequest;
import com.intellij.ide.account.core.AssetSource;
import com.intellij.ide.reflect.BuildEntity;
import com.intellij.ide.account.core.CallbackResult;
import com.intellij.ide.account.core.EmptyParams;
import com.intellij.ide.account.core.FetchRequest;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.account.core.ReflectionHelper;
import com.intellij.ide.account.core.RequestContext;
import com.intellij.ide.reflect.ServerAssetCache;
import com.intellij.ide.account.core.ServerResult;
import com.intellij.ide.reflect.SubjectConnectionImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The object holds no mutable state of its own. Every field is final and set either by the
 * constructor or by the static initializer, so repeated calls on one instance see the same
 * connections. Each public method takes a long key and derives further keys from it with XOR.
 * Those derived keys travel with each ReflectionHelper lookup and argument array, so a different
 * key changes which members are resolved and which string-table slot is read.
 */
public class AsyncTaskRunner {
  /**
   * Created at the end of the static initializer, only after the string table has been filled.
   */
  private static final Logger log;

  /**
   * Taken from AppExecutorUtil's shared application executor when the object is built. It is
   * shared with the rest of the application rather than created here.
   */
  @NotNull
  private final ExecutorService executor;

  @NotNull
  private final SurveyStatus context;

  /**
   * The survey context that the constructor queried for connections; kept for the object's
   * lifetime.
   */
  @NotNull
  private final SurveyContext target;

  @NotNull
  private final ActionTarget request;

  /**
   * Null when the constructor's connection list held no ServerAssetCache. The fallbacks that cast
   * a field read to this type log an error on null and then return the EmptyResult future.
   */
  @Nullable
  private final ServerAssetCache serverAssetCache;

  /**
   * Null when no AssetSource was found; connectAsync and applyCodeAsync fall back on a null value
   * of this type.
   */
  @Nullable
  private final AssetSource assetSource;

  /**
   * Null when no AssetHandle was found; runWithCallback falls back on a null value of this type
   * when key is positive.
   */
  @Nullable
  private final AssetHandle assetHandle;

  /**
   * Null when no SubjectConnectionImpl was found; refreshAsync falls back on a null value of this
   * type.
   */
  @Nullable
  private final SubjectConnectionImpl subjectConnection;

  /**
   * Raw table entries filled by the static initializer, one per slot. decryptString reads a slot's
   * first char to pick its shift value.
   */
  private static final String[] encryptedStrings;

  /**
   * Per-slot cache of decoded entries, filled lazily by decryptString. It starts with 18 null
   * slots, matching the raw table.
   */
  private static final String[] decryptedStrings;

  // Decodes the packed string table chunk by chunk.
  static {
    // Holds 18 entries in read order. Its size matches decryptedStrings, and decryptString indexes
    // both arrays with the same slot number.
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '0';
    int offset = -1;
    outer:
    while (true) {
      // Each pass of the outer loop starts with XOR key 56. The second section, reached once phase
      // becomes 0, uses key 73 instead.
      int key = 56;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Marks which section is being read: -1 for the first and 0 for the second. This decides
      // whether reaching the end of the data switches to the next section or finishes the
      // initializer.
      int phase = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt;
          // The mask cycles through seven salts by character position, so positions 0 and 7 share
          // a salt. For example, index 9 gives 9 % 7 = 2, which is salt 29; with key 56 the
          // applied mask is 56 ^ 29 = 37.
          switch (index % 7) {
            case 0:
              salt = 127;
              break;
            case 1:
              salt = 75;
              break;
            case 2:
              salt = 29;
              break;
            case 3:
              salt = 18;
              break;
            case 4:
              salt = 65;
              break;
            case 5:
              salt = 96;
              break;
            default:
              salt = 72;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ salt));
          index++;
        } while (index < chars.length);
        // Interning makes equal entries share one String instance.
        String value = new String(chars).intern();
        // In the second section, running past the end publishes the table, allocates the empty
        // cache and creates the logger, then leaves both loops. The static finals are assigned
        // only on this path.
        if (phase == 0) {
          table[count++] = value;
          if ((offset += chunkLength) >= packedLength) {
            encryptedStrings = table;
            decryptedStrings = new String[18];
            log = Logger.getInstance(AsyncTaskRunner.class);
            break outer;
          }
          // The char after each chunk gives the length of the next chunk. Offset is left pointing
          // at that char and is stepped past it before the next substring is taken.
          chunkLength = packed.charAt(offset);
        } else {
          table[count++] = value;
          // While the first section still has data, the next length is read and the outer loop
          // restarts with key 56.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue outer;
          }
          // At the end of the first section, the source, its length, the first chunk length and
          // the offset are reset. The lines below then read the second section with key 73.
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0010';
          offset = -1;
        }
        key = 73;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        phase = 0;
      }
    }
  }

  /**
   * The connections are resolved once, here, and the fields are final. A type missing from the
   * collection therefore stays null for the object's lifetime, and the public methods fall back
   * when they find it null.
   */
  public AsyncTaskRunner(@NotNull SurveyStatus context, @NotNull SurveyContext surveyContext, @NotNull ActionTarget request, long key) {
    try {
      // argsKey is the caller's key XOR a fixed mask. It is passed to ReflectionHelper.toArgs
      // together with request to build the argument array for the connection lookup.
      long argsKey = key ^ 0x1a084ad701ffL;
      this.executor = AppExecutorUtil.getAppExecutorService();
      this.context = context;
      this.target = surveyContext;
      this.request = request;
      Object[] args = ReflectionHelper.toArgs(request, argsKey);
      Method method = ReflectionHelper.findMethod(1394688040665656148L, key);
      Collection connections;
      try {
        // A reflective call wraps anything the callee throws in InvocationTargetException.
        // Unwrapping it here, as throughout the class, lets the callee's own exception reach the
        // caller.
        connections = (Collection) method.invoke(surveyContext, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first matching element or null. With no AssetSource in the
      // collection the field is null, and with two only the first is kept. The next three lines
      // follow the same rule for their types.
      this.assetSource = (AssetSource) ContainerUtil.find(connections, connection -> connection instanceof AssetSource);
      this.serverAssetCache = (ServerAssetCache) ContainerUtil.find(connections, connection -> connection instanceof ServerAssetCache);
      this.assetHandle = (AssetHandle) ContainerUtil.find(connections, connection -> connection instanceof AssetHandle);
      this.subjectConnection = (SubjectConnectionImpl) ContainerUtil.find(connections, connection -> connection instanceof SubjectConnectionImpl);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a request from items and runs it in the background, but only after three gates: the
   * guard and cache check, a Boolean test on items, and a consent state check. A failed gate
   * returns the future of the same static method, fed either an EmptyResult or an
   * IllegalStateException.
   */
  public CompletableFuture dispatchWithList(char keyHigh, int keyMiddle, short keyLow, List items) {
    try {
      // Packs the three key parts into one long: keyHigh fills bits 48 to 63, keyMiddle bits 16 to
      // 47 and the low 16 bits of keyLow bits 0 to 15. For example, 0x0001, 0x00020003 and 0x0004
      // give 0x0001000200030004. The paired shifts strip the sign extension from keyMiddle and
      // keyLow.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each derived key is the packed key XOR its own constant, so the lookups below each receive
      // a different value from the same input.
      long messageKey = key ^ 0x1fdf6b7887dfL;
      long stateKey = key ^ 0x598d14d765a4L;
      long sessionKey = key ^ 0x63c3d935c049L;
      long requestKey = key ^ 0x56781e6c424cL;
      // Splits requestKey into the three parts that FetchRequest's constructor takes, reversing
      // the packing above. For example, 0x0001000200030004 gives 1, 0x00020003 and 4.
      int requestHigh = (int) (requestKey >>> 48);
      int requestMiddle = (int) (requestKey << 16 >>> 32);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long computeKey = key ^ 0x4a28b6ca1f4fL;
      // When GuardState.current() returns a non-null array, the labelled block is left at once.
      // Every check and the work are skipped, and the EmptyResult path after the block is taken.
      AccountConfig[] guard = GuardState.current();
      failed:
      {
        if (guard != null) {
          break failed;
        }
        // This field read is checked for null below. A null value logs an error and leads to the
        // EmptyResult path rather than to a failed future.
        Object result = (ServerAssetCache) ReflectionHelper.findField(4555846005677873510L, key).get(this);
        // A char is never negative, so this branch always runs and result is replaced by the
        // outcome of the call on items.
        if (keyHigh >= '\0') {
          if (result == null) {
            ((Logger) ReflectionHelper.findField(4555944976122216972L, key).get(null))
                .error(new IllegalStateException(decryptString(1580966340 + 26393, -1580966340 + -(char) -30641, (int) key)));
            break failed;
          }
          // The argument is an entry of the string table. The call on items must return a Boolean,
          // because the test below unboxes the result.
          Object[] args = ReflectionHelper.toArgs(decryptString(1580966340 + 26392, 1580966340 + (char) -9890, (int) key));
          Method method = ReflectionHelper.findMethod(4454557383914013512L, key);
          try {
            result = method.invoke(items, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A false answer fails the future with an IllegalStateException. Its message comes from a
        // static method that takes messageKey, a table string and an empty argument array.
        if (!(Boolean) result) {
          Object[] messageArgs = ReflectionHelper.toArgs(messageKey,
              decryptString(1580966340 + 26395, -1580966340 + -(char) -20079, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.findMethod(4435053512749753205L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The failure uses the same static method, resolved from the same id, that ends the
          // EmptyResult path at the bottom; only its argument differs.
          Object[] failArgs = ReflectionHelper.toArgs(new IllegalStateException(message));
          Method failMethod = ReflectionHelper.findMethod(4529767607399838862L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Consent must be in one exact state, compared by reference with a static field. Any other
        // state fails the future the same way, but with a second message.
        Object consent = ReflectionHelper.findField(4555399745313765986L, key).get(this);
        Object[] stateArgs = ReflectionHelper.toArgs(stateKey);
        Method stateMethod = ReflectionHelper.findMethod(4511111143139553835L, key);
        ConsentState state;
        try {
          state = (ConsentState) stateMethod.invoke(consent, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state != (ConsentState) ReflectionHelper.findField(4507618253569049975L, key).get(null)) {
          Object[] messageArgs = ReflectionHelper.toArgs(messageKey,
              decryptString(1580966340 + 26394, 1580966340 + (char) -23024, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.findMethod(4435053512749753205L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = ReflectionHelper.toArgs(new IllegalStateException(message));
          Method failMethod = ReflectionHelper.findMethod(4529767607399838862L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The same field that supplied the consent state also supplies the session. The session
        // goes into a FetchRequest together with the unpacked request parts, a static
        // RequestContext and the caller's items.
        Object sessionOwner = ReflectionHelper.findField(4555399745313765986L, key).get(this);
        Object[] sessionArgs = ReflectionHelper.toArgs(sessionKey);
        Method sessionMethod = ReflectionHelper.findMethod(4502729740664004065L, key);
        AccountSession session;
        try {
          session = (AccountSession) sessionMethod.invoke(sessionOwner, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        FetchRequest fetchRequest = new FetchRequest((char) requestHigh, requestMiddle, session, (short) requestLow,
            (RequestContext) ReflectionHelper.findField(4511461293046094769L, key).get(null), items);
        // The work runs later on the executor thread. It submits the request to a handler field,
        // then asks a method of this object for the result based on that field. The lambda uses a
        // fixed key of its own, not the caller's.
        Object[] computeArgs = ReflectionHelper.toArgs((ThrowableComputable) () -> {
          long lambdaKey = 94347980049269L;
          long submitKey = lambdaKey ^ 0x1c6606dcd7d5L;
          long resultKey = lambdaKey ^ 0x729a16022576L;
          Object handler = ReflectionHelper.findField(596151255964184090L, lambdaKey).get(this);
          Object[] submitArgs = ReflectionHelper.toArgs(submitKey, fetchRequest);
          Method submitMethod = ReflectionHelper.findMethod(785440601842340814L, lambdaKey);
          try {
            submitMethod.invoke(handler, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The field is read again after submission instead of reusing handler, so the result
          // call sees the field's value at that moment.
          Object[] resultArgs = ReflectionHelper.toArgs(resultKey, ReflectionHelper.findField(596151255964184090L, lambdaKey).get(this));
          Method resultMethod = ReflectionHelper.findMethod(595989965250536794L, lambdaKey);
          try {
            return (ActionResult) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }, computeKey);
        // The method resolved here receives the computable and computeKey and returns the future
        // handed back to the caller.
        Method computeMethod = ReflectionHelper.findMethod(4550505716196345138L, key);
        try {
          return (CompletableFuture) computeMethod.invoke(this, computeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Fallback reached on a non-null guard or a missing cache. An EmptyResult goes to the static
      // method, and its return value becomes the caller's future.
      Object[] args = ReflectionHelper.toArgs(new EmptyResult());
      Method method = ReflectionHelper.findMethod(4529767607399838862L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a read, apply, create and open sequence against the asset source in the background and
   * returns its future. With a null guard and no asset source, it logs an error and returns the
   * EmptyResult future instead.
   */
  public CompletableFuture connectAsync(long key) {
    try {
      // computeKey travels with the computable to the method of this object that schedules it.
      long computeKey = key ^ 0x31c83e69d222L;
      AccountConfig[] guard = GuardState.current();
      // The fallback needs both conditions. With a non-null guard, a null asset source is not
      // checked here and the work is still scheduled.
      if (guard == null && (AssetSource) ReflectionHelper.findField(-987507284111652413L, key).get(this) == null) {
        ((Logger) ReflectionHelper.findField(-985008273363153055L, key).get(null))
            .error(new IllegalStateException(decryptString(-694146720 - 25516, 694146720 + 20438, (int) key)));
        Object[] args = ReflectionHelper.toArgs(new EmptyResult());
        Method method = ReflectionHelper.findMethod(-886773431511500317L, key);
        try {
          return (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The work reads a value from the source field and applies it back to the same field's
      // object. It then creates a result through this object and opens it. The created result is
      // returned only after the open call finishes, and an exception from the open call discards
      // it.
      Object[] args = ReflectionHelper.toArgs((ThrowableComputable) () -> {
        long lambdaKey = 137881451186189L;
        long readKey = lambdaKey ^ 0x71a9c0560b90L;
        long applyKey = lambdaKey ^ 0x63ea0f2e69dL;
        long createKey = lambdaKey ^ 0x5a32093f660eL;
        long openKey = lambdaKey ^ 0x1858669786b1L;
        // source and sourceForRead come from two reads of the same field. If the field changed
        // between the reads, the value would be read from one object and applied to the other.
        Object source = ReflectionHelper.findField(5414049916095738026L, lambdaKey).get(this);
        Object sourceForRead = ReflectionHelper.findField(5414049916095738026L, lambdaKey).get(this);
        Object[] readArgs = ReflectionHelper.toArgs(readKey);
        Method readMethod = ReflectionHelper.findMethod(5297323034019634707L, lambdaKey);
        Object value;
        try {
          value = readMethod.invoke(sourceForRead, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] applyArgs = ReflectionHelper.toArgs(applyKey, value);
        Method applyMethod = ReflectionHelper.findMethod(5297277517603483254L, lambdaKey);
        try {
          applyMethod.invoke(source, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The field is read again for both the create call and the open call, so each call sees
        // its value at that moment.
        Object[] createArgs = ReflectionHelper.toArgs(createKey, ReflectionHelper.findField(5414049916095738026L, lambdaKey).get(this));
        Method createMethod = ReflectionHelper.findMethod(5421569924575913506L, lambdaKey);
        ActionResult result;
        try {
          result = (ActionResult) createMethod.invoke(this, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] openArgs = ReflectionHelper.toArgs(ReflectionHelper.findField(5414049916095738026L, lambdaKey).get(this), openKey);
        Method openMethod = ReflectionHelper.findMethod(5422165804902958898L, lambdaKey);
        try {
          openMethod.invoke(this, openArgs);
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, computeKey);
      // Whatever the scheduling method returns is passed back unchanged as the caller's future.
      Method method = ReflectionHelper.findMethod(-987450268865574817L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes source to a static method, then calls three methods in a chain on the result, handing
   * over a Function, a Predicate and a Consumer in turn. Each element that passes the Predicate
   * makes the Consumer open an address in the browser. The method returns nothing, and any failure
   * leaves it through sneakyThrow.
   */
  private void visitNodes(AssetSource source, long key) {
    try {
      Object[] args = ReflectionHelper.toArgs(source);
      Method method = ReflectionHelper.findMethod(-3736148539497986283L, key);
      Object sources;
      try {
        sources = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each element to an ActionResult through a no-argument call on it. Checked exceptions
      // leave through sneakyThrow, because a Function cannot declare them.
      Object[] mapArgs = ReflectionHelper.toArgs((Function<AssetSource, ActionResult>) item -> {
        try {
          long lambdaKey = 108411965194547L;
          Object[] itemArgs = ReflectionHelper.noArgs();
          Method itemMethod = ReflectionHelper.findMethod(-4558422885718402442L, lambdaKey);
          try {
            return (ActionResult) itemMethod.invoke(item, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionHelper.findMethod(-3735888201068224056L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(sources, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps an element only if its property, queried with an EmptyParams value, answers
      // Boolean.TRUE. Null or Boolean.FALSE drops it. With a null guard, results that are not
      // BuildEntity are dropped before the property is queried.
      Object[] filterArgs = ReflectionHelper.toArgs((Predicate<ActionResult>) result -> {
        try {
          long lambdaKey = 55716536795511L;
          long propertyKey = lambdaKey ^ 0x655f80336c09L;
          long valueKey = lambdaKey ^ 0x39ff5082f8c6L;
          AccountConfig[] guard = GuardState.current();
          if (guard == null && !(result instanceof BuildEntity)) {
            return false;
          }
          BuildEntity entity = (BuildEntity) result;
          Object[] propertyArgs = ReflectionHelper.toArgs(propertyKey);
          Method propertyMethod = ReflectionHelper.findMethod(4671805933567637943L, lambdaKey);
          Object property;
          try {
            property = propertyMethod.invoke(entity, propertyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] valueArgs = ReflectionHelper.toArgs(new EmptyParams(), valueKey);
          Method valueMethod = ReflectionHelper.findMethod(4671899564074282987L, lambdaKey);
          Object value;
          try {
            value = valueMethod.invoke(property, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.TRUE.equals is false for null and does not throw, so a null value simply drops
          // the element.
          return Boolean.TRUE.equals(value);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.findMethod(-3735759325505437592L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consumer ignores its element, because the address depends only on source and the
      // request field. Each kept element therefore opens the same address.
      Object[] browseArgs = ReflectionHelper.toArgs((Consumer<ActionResult>) ignored -> {
        try {
          long lambdaKey = 126769813856975L;
          long serverKey = lambdaKey ^ 0x2cdf1d01f6d6L;
          long portKey = lambdaKey ^ 0x795a194b2e91L;
          // Splits portKey into a 16-bit high part, a 32-bit middle part and a 16-bit low part.
          // The port call takes these three parts as its arguments.
          int portHigh = (int) (portKey >>> 48);
          int portMiddle = (int) (portKey << 16 >>> 32);
          int portLow = (int) (portKey << 48 >>> 48);
          long pathKey = lambdaKey ^ 0x1f9a7db5a5ecL;
          long instanceKey = lambdaKey ^ 0x758b99a2f6b5L;
          long builderKey = lambdaKey ^ 0x5653f3654955L;
          long formatterKey = lambdaKey ^ 0x4d5d054c1e2L;
          long urlKey = lambdaKey ^ 0x250ac91bb3f5L;
          // The guard is read before any lookup, but it is consulted only after the address has
          // been built.
          AccountConfig[] guard = GuardState.current();
          Object[] serverArgs = ReflectionHelper.toArgs(serverKey);
          Method serverMethod = ReflectionHelper.findMethod(2360323444923563965L, lambdaKey);
          Object server;
          try {
            server = serverMethod.invoke(source, serverArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The server object comes from source, and the port is read from it. The call must
          // return an Integer, which is unboxed here.
          Object[] portArgs = ReflectionHelper.toArgs((char) portHigh, portMiddle, (short) portLow);
          Method portMethod = ReflectionHelper.findMethod(2551426405809738358L, lambdaKey);
          int port;
          try {
            port = (Integer) portMethod.invoke(server, portArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The port is written in decimal, so 8080 becomes "8080" before it is handed to the
          // formatter.
          String portText = Integer.toString(port);
          // The path comes from a field of this object, not from source, so it is the same for
          // every kept element.
          Object requestHolder = ReflectionHelper.findField(2449639501801937031L, lambdaKey).get(this);
          Object[] pathArgs = ReflectionHelper.toArgs(pathKey);
          Method pathMethod = ReflectionHelper.findMethod(2540781354120969002L, lambdaKey);
          String path;
          try {
            path = (String) pathMethod.invoke(requestHolder, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The formatter is reached in three steps: a static instance call, a builder taken from
          // that instance, and then the formatter taken from the builder.
          Object[] instanceArgs = ReflectionHelper.toArgs(instanceKey);
          Method instanceMethod = ReflectionHelper.findMethod(2537153028139674393L, lambdaKey);
          Object instance;
          try {
            instance = instanceMethod.invoke(null, instanceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArgs = ReflectionHelper.toArgs(builderKey);
          Method builderMethod = ReflectionHelper.findMethod(2545853789752804337L, lambdaKey);
          Object builder;
          try {
            builder = builderMethod.invoke(instance, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatterArgs = ReflectionHelper.toArgs(formatterKey);
          Method formatterMethod = ReflectionHelper.findMethod(2356326617958395538L, lambdaKey);
          Object formatter;
          try {
            formatter = formatterMethod.invoke(builder, formatterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The formatter receives the path, the port text and a null fourth argument. Its String
          // result is the address to open.
          Object[] urlArgs = ReflectionHelper.toArgs(urlKey, path, portText, null);
          Method urlMethod = ReflectionHelper.findMethod(2331512158638131477L, lambdaKey);
          String url;
          try {
            url = (String) urlMethod.invoke(formatter, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a null guard, a null address ends the consumer without opening anything.
          if (guard == null && url == null) {
            return;
          }
          BrowserUtil.browse(url);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The Consumer is passed to the filtered object. The opening happens inside that call, on
      // the thread running visitNodes.
      Method browseMethod = ReflectionHelper.findMethod(-3735988431559031241L, key);
      try {
        browseMethod.invoke(filtered, browseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Performs the same background submission as dispatchWithList but without the items and consent
   * checks. A null guard with a present cache schedules the work. A non-null guard, or a missing
   * cache after the error is logged, returns the EmptyResult future.
   */
  public CompletableFuture submitBatch(List items, long key) {
    try {
      long sessionKey = key ^ 0xa1221dd79e0L;
      long requestKey = key ^ 0x3fa9e684fbe5L;
      // Splits requestKey into 16, 32 and 16 bit parts for FetchRequest, in the same way as
      // dispatchWithList.
      int requestHigh = (int) (requestKey >>> 48);
      int requestMiddle = (int) (requestKey << 16 >>> 32);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long computeKey = key ^ 0x23f94e22a6e6L;
      AccountConfig[] guard = GuardState.current();
      // The whole scheduling path lies inside this test, so a non-null guard goes straight to the
      // EmptyResult fallback.
      if (guard == null) {
        if ((ServerAssetCache) ReflectionHelper.findField(-8750225674429046577L, key).get(this) == null) {
          ((Logger) ReflectionHelper.findField(-8750320349837182043L, key).get(null))
              .error(new IllegalStateException(decryptString(-1496032980 - -22596, 1496032980 - 21538, (int) key)));
        } else {
          Object sessionOwner = ReflectionHelper.findField(-8750091383240637493L, key).get(this);
          Object[] sessionArgs = ReflectionHelper.toArgs(sessionKey);
          Method sessionMethod = ReflectionHelper.findMethod(-8658872844451191736L, key);
          AccountSession session;
          try {
            session = (AccountSession) sessionMethod.invoke(sessionOwner, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request carries the session, the unpacked key parts, a static RequestContext and
          // the caller's items exactly as given.
          FetchRequest fetchRequest = new FetchRequest((char) requestHigh, requestMiddle, session, (short) requestLow,
              (RequestContext) ReflectionHelper.findField(-8920801545820413885L, key).get(null), items);
          // The work submits the request to a handler field and then returns the result computed
          // from that field. Its keys derive from a fixed constant, not from the caller's key.
          Object[] computeArgs = ReflectionHelper.toArgs((ThrowableComputable) () -> {
            long lambdaKey = 126401114193188L;
            long submitKey = lambdaKey ^ 0x3b5f12886184L;
            long resultKey = lambdaKey ^ 0x55a302569327L;
            Object handler = ReflectionHelper.findField(-4749939359163000757L, lambdaKey).get(this);
            Object[] submitArgs = ReflectionHelper.toArgs(submitKey, fetchRequest);
            Method submitMethod = ReflectionHelper.findMethod(-4848312835153861217L, lambdaKey);
            try {
              submitMethod.invoke(handler, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.toArgs(resultKey, ReflectionHelper.findField(-4749939359163000757L, lambdaKey).get(this));
            Method resultMethod = ReflectionHelper.findMethod(-4750094130529430773L, lambdaKey);
            try {
              return (ActionResult) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, computeKey);
          Method computeMethod = ReflectionHelper.findMethod(-8750550120427406181L, key);
          try {
            return (CompletableFuture) computeMethod.invoke(this, computeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached on a non-null guard, or after the error log for a missing cache.
      Object[] args = ReflectionHelper.toArgs(new EmptyResult());
      Method method = ReflectionHelper.findMethod(-8685862092327367385L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules resolution of the given asset in the background and returns the future of the
   * LicensedAsset that a method of this object produces.
   */
  public CompletableFuture resolveKind(@NotNull LicensedAsset asset, long key) {
    try {
      long computeKey = key ^ 0x2850422ff7d7L;
      AccountConfig[] guard = GuardState.current();
      // args starts as the guard array. It is replaced by the computable only when key is
      // positive; otherwise the guard array itself becomes the argument array of the final call.
      Object[] args = guard;
      if (key > 0L) {
        // With a null guard and no cache, the method logs an error and returns the EmptyResult
        // future. This check runs only for a positive key.
        if (guard == null && (ServerAssetCache) ReflectionHelper.findField(-2908762731061825026L, key).get(this) == null) {
          ((Logger) ReflectionHelper.findField(-2908879327848797548L, key).get(null))
              .error(new IllegalStateException(decryptString(-1428531930 - 29925, 1428531930 + 22697, (int) key)));
          Object[] failArgs = ReflectionHelper.toArgs(new EmptyResult());
          Method failMethod = ReflectionHelper.findMethod(-3007113881890415594L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The work submits the asset to a handler field, then reads the result through a method of
        // this object. A result that is not a LicensedAsset raises ClassCastException inside the
        // work.
        args = ReflectionHelper.toArgs((ThrowableComputable) () -> {
          long lambdaKey = 7620884021670L;
          long submitKey = lambdaKey ^ 0x284c843be6b3L;
          long resultKey = lambdaKey ^ 0x21bb6fc1efa5L;
          Object handler = ReflectionHelper.findField(-4425165648147634999L, lambdaKey).get(this);
          Object[] submitArgs = ReflectionHelper.toArgs(asset, submitKey);
          Method submitMethod = ReflectionHelper.findMethod(-4603623199927914351L, lambdaKey);
          try {
            submitMethod.invoke(handler, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.toArgs(resultKey, ReflectionHelper.findField(-4425165648147634999L, lambdaKey).get(this));
          Method resultMethod = ReflectionHelper.findMethod(-4425293962915909751L, lambdaKey);
          Object result;
          try {
            result = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (LicensedAsset) result;
        }, computeKey);
      }
      // Reached with the computable when key is positive, or with the guard array otherwise.
      Method method = ReflectionHelper.findMethod(-2900662658571080278L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Applies a trimmed code through a handler field, checks the current result and returns an
   * ActionResult in the background. When the check reports an IconButton, the work ends by
   * throwing it.
   */
  public CompletableFuture applyCodeAsync(@NotNull String code, long key) {
    try {
      long computeKey = key ^ 0x1ad398f94024L;
      AccountConfig[] guard = GuardState.current();
      // As in resolveKind, args stays the guard array unless key passes the test. Here the test is
      // key >= 0, so a key of 0 also builds the work.
      Object[] args = guard;
      if (key >= 0L) {
        // With a null guard and no asset source, the method logs an error and returns the
        // EmptyResult future.
        if (guard == null && (AssetSource) ReflectionHelper.findField(6939343616636263365L, key).get(this) == null) {
          ((Logger) ReflectionHelper.findField(6940793774894144871L, key).get(null))
              .error(new IllegalStateException(decryptString(1880068080 - 14398, -1880068080 - -17504, (int) key)));
          Object[] failArgs = ReflectionHelper.toArgs(new EmptyResult());
          Method failMethod = ReflectionHelper.findMethod(7041280541165890533L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The work's keys derive from a fixed constant. The guard is read again inside the work,
        // so its value at run time decides the branches below.
        args = ReflectionHelper.toArgs((ThrowableComputable) () -> {
          long lambdaKey = 32588684323557L;
          long codeKey = lambdaKey ^ 0x66fa02ea4475L;
          long propertyKey = lambdaKey ^ 0x4a50a0a2c79bL;
          long valueKey = lambdaKey ^ 0x16f070135354L;
          long checkKey = lambdaKey ^ 0x6be14c05c9a3L;
          long resultKey = lambdaKey ^ 0x3af6ab27c4e6L;
          AccountConfig[] innerGuard = GuardState.current();
          Object handler = ReflectionHelper.findField(-1600201245127732670L, lambdaKey).get(this);
          // The code is trimmed before it is passed on, so "  ABC " arrives as "ABC".
          Object[] codeArgs = ReflectionHelper.toArgs(codeKey, code.trim());
          Method codeMethod = ReflectionHelper.findMethod(-1482857376125842274L, lambdaKey);
          try {
            codeMethod.invoke(handler, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // error stays null unless the check yields an IconButton. A null error with a null guard
          // leads to the result call below.
          IconButton error = null;
          check:
          try {
            Object current = ReflectionHelper.findField(-1600201245127732670L, lambdaKey).get(this);
            Object[] currentArgs = ReflectionHelper.noArgs();
            Method currentMethod = ReflectionHelper.findMethod(-1483015015091834464L, lambdaKey);
            ActionResult result;
            try {
              result = (ActionResult) currentMethod.invoke(current, currentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object outcome = result;
            // With a null inner guard, a BuildEntity whose property answers Boolean.TRUE skips the
            // verification. Any other result goes through the separate verification.
            if (innerGuard == null) {
              if (result instanceof BuildEntity) {
                BuildEntity entity = (BuildEntity) result;
                Object[] propertyArgs = ReflectionHelper.toArgs(propertyKey);
                Method propertyMethod = ReflectionHelper.findMethod(-1493020578749230555L, lambdaKey);
                Object property;
                try {
                  property = propertyMethod.invoke(entity, propertyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] valueArgs = ReflectionHelper.toArgs(new EmptyParams(), valueKey);
                Method valueMethod = ReflectionHelper.findMethod(-1493008243383696263L, lambdaKey);
                Object value;
                try {
                  value = valueMethod.invoke(property, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (Boolean.TRUE.equals(value)) {
                  break check;
                }
              }
              // The verification runs as its own background work. It calls a verifier field and
              // returns null on success, or returns the caught IconButton on failure, so a failure
              // arrives as a value instead of an exception.
              Object[] checkArgs = ReflectionHelper.toArgs((ThrowableComputable) () -> {
                long checkLambdaKey = 123932027004936L;
                long verifyKey = checkLambdaKey ^ 0x779f34c47a9cL;
                try {
                  Object verifier = ReflectionHelper.findField(3109626032165474479L, checkLambdaKey).get(this);
                  Object[] verifyArgs = ReflectionHelper.toArgs(verifyKey);
                  Method verifyMethod = ReflectionHelper.findMethod(3115189185662179989L, checkLambdaKey);
                  try {
                    verifyMethod.invoke(verifier, verifyArgs);
                    return null;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IconButton failure) {
                  return failure;
                }
              }, checkKey);
              Method checkMethod = ReflectionHelper.findMethod(-1600320348840307746L, lambdaKey);
              Object future;
              try {
                future = checkMethod.invoke(this, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The object returned for the verification is then called with 5000 milliseconds,
              // and its answer becomes outcome.
              Object[] waitArgs = ReflectionHelper.toArgs(5000L, TimeUnit.MILLISECONDS);
              Method waitMethod = ReflectionHelper.findMethod(-1468701418164905333L, lambdaKey);
              try {
                outcome = waitMethod.invoke(future, waitArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // outcome must be null or an IconButton. A cast failure on any other type is one of
            // the throwables swallowed below, and it leaves error null.
            error = (IconButton) outcome;
          } catch (Throwable ignored) {
            // a failed check leaves no error to report
          }
          // Only a null inner guard with no error reaches the result call, which reads the field
          // again and returns that ActionResult.
          if (innerGuard == null && error == null) {
            Object[] resultArgs = ReflectionHelper.toArgs(resultKey, ReflectionHelper.findField(-1600201245127732670L, lambdaKey).get(this));
            Method resultMethod = ReflectionHelper.findMethod(-1597324470021700406L, lambdaKey);
            try {
              return (ActionResult) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw error;
        }, computeKey);
      }
      // The scheduling method receives either the computable or, when key is negative, the guard
      // array.
      Method method = ReflectionHelper.findMethod(6939471079060003417L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Loads a list through the cache in the background and returns its future. With a null guard and
   * no cache, it logs an error and returns the EmptyResult future.
   */
  public CompletableFuture loadItemsAsync(long key) {
    try {
      long computeKey = key ^ 0x21c06756c82fL;
      AccountConfig[] guard = GuardState.current();
      if (guard == null && (ServerAssetCache) ReflectionHelper.findField(-1704060344364495354L, key).get(this) == null) {
        ((Logger) ReflectionHelper.findField(-1704159211390151316L, key).get(null))
            .error(new IllegalStateException(decryptString(-1885310880 - -28505, 1885310880 - 21285, (int) key)));
        Object[] args = ReflectionHelper.toArgs(new EmptyResult());
        Method method = ReflectionHelper.findMethod(-1604235519372319762L, key);
        try {
          return (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The work replaces a value in the cache only for as long as it takes to read the list. It
      // saves the previous value, applies a request built from the session, reads the list, and
      // restores the previous value in the finally block. The cache gets the value back whether
      // the read succeeds, finds the source unavailable or fails.
      Object[] args = ReflectionHelper.toArgs((ThrowableComputable) () -> {
        long lambdaKey = 55837415831784L;
        long previousKey = lambdaKey ^ 0x1837fc86f328L;
        long sessionKey = lambdaKey ^ 0x6d612e5c04a8L;
        long requestKey = lambdaKey ^ 0x7eec5dde4d6aL;
        long applyKey = lambdaKey ^ 0x7b61b65f2448L;
        long listKey = lambdaKey ^ 0x52c06033b73aL;
        long restoreKey = lambdaKey ^ 0x1c6a4d7bdffdL;
        Object cache = ReflectionHelper.findField(-299327269923054201L, lambdaKey).get(this);
        Object[] previousArgs = ReflectionHelper.toArgs(previousKey);
        Method previousMethod = ReflectionHelper.findMethod(-469688666707335728L, lambdaKey);
        LicensedAsset previous;
        try {
          previous = (LicensedAsset) previousMethod.invoke(cache, previousArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        List items;
        try {
          try {
            Object applyTarget = ReflectionHelper.findField(-299327269923054201L, lambdaKey).get(this);
            Object sessionOwner = ReflectionHelper.findField(-299197677244170621L, lambdaKey).get(this);
            Object[] sessionArgs = ReflectionHelper.toArgs(sessionKey);
            Method sessionMethod = ReflectionHelper.findMethod(-387900601612855040L, lambdaKey);
            AccountSession session;
            try {
              session = (AccountSession) sessionMethod.invoke(sessionOwner, sessionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This FetchRequest uses the two-argument constructor, which takes only the session
            // and requestKey; no items are passed.
            Object[] applyArgs = ReflectionHelper.toArgs(applyKey, new FetchRequest(session, requestKey));
            Method applyMethod = ReflectionHelper.findMethod(-469758546251571117L, lambdaKey);
            try {
              applyMethod.invoke(applyTarget, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object listOwner = ReflectionHelper.findField(-299327269923054201L, lambdaKey).get(this);
            Object[] listArgs = ReflectionHelper.toArgs(listKey);
            Method listMethod = ReflectionHelper.findMethod(-389298406967593980L, lambdaKey);
            try {
              items = (List) listMethod.invoke(listOwner, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (UnavailableException e) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.findMethod(-483086695041528229L, lambdaKey);
            try {
              items = (List) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
        } finally {
          // The restore runs before items is returned or an exception escapes. If the restore call
          // itself throws, that exception replaces the earlier outcome.
          Object restoreTarget = ReflectionHelper.findField(-299327269923054201L, lambdaKey).get(this);
          Object[] restoreArgs = ReflectionHelper.toArgs(previous, restoreKey);
          Method restoreMethod = ReflectionHelper.findMethod(-481162566479083041L, lambdaKey);
          try {
            restoreMethod.invoke(restoreTarget, restoreArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Both non-throwing paths assign items, either from the cache or from the fallback method.
        return items;
      }, computeKey);
      Method method = ReflectionHelper.findMethod(-1709451143146876334L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resets the asset handle, sends value in an AssetRequest whose consumer may run callback, and
   * returns a ServerResult computed by a method of this object. When the work fails, it may
   * restore the handle with fixed arguments before rethrowing.
   */
  public CompletableFuture runWithCallback(@NotNull String value, @Nullable Runnable callback, long key) {
    try {
      long computeKey = key ^ 0x327be64e1571L;
      AccountConfig[] guard = GuardState.current();
      // args stays the guard array unless key is positive. Only a positive key builds the work and
      // checks the asset handle.
      Object[] args = guard;
      if (key > 0L) {
        if (guard == null && (AssetHandle) ReflectionHelper.findField(3820499039945439363L, key).get(this) == null) {
          ((Logger) ReflectionHelper.findField(3821180599192356914L, key).get(null))
              .error(new IllegalStateException(decryptString(246935880 + 4511, -246935880 - 11667, (int) key)));
          Object[] failArgs = ReflectionHelper.toArgs(new EmptyResult());
          Method failMethod = ReflectionHelper.findMethod(3810766499734847152L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.toArgs((ThrowableComputable) () -> {
          long lambdaKey = 47742439845336L;
          long resetKey = lambdaKey ^ 0x7776ad8d63eaL;
          long requestKey = lambdaKey ^ 0x2b5fdeaf8afcL;
          long sendKey = lambdaKey ^ 0x34afc336f2b4L;
          long resultKey = lambdaKey ^ 0xc3ee8fec3dbL;
          long flagKey = lambdaKey ^ 0x39db0aea86d1L;
          long detailKey = lambdaKey ^ 0x532659effca8L;
          long restoreKey = lambdaKey ^ 0x4078df5e6d68L;
          // Splits restoreKey into two 32-bit halves. For example, 0x0000123456789ABC gives 0x1234
          // and 0x56789ABC.
          int restoreHigh = (int) (restoreKey >>> 32);
          int restoreLow = (int) (restoreKey << 32 >>> 32);
          // The inner guard is read once per run and is then used only by the ServerException
          // handler.
          AccountConfig[] innerGuard = GuardState.current();
          try {
            Object handle = ReflectionHelper.findField(-1231086952758254740L, lambdaKey).get(this);
            Object[] resetArgs = ReflectionHelper.toArgs(resetKey);
            Method resetMethod = ReflectionHelper.findMethod(-1154319953893032648L, lambdaKey);
            try {
              resetMethod.invoke(handle, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object sendTarget = ReflectionHelper.findField(-1231086952758254740L, lambdaKey).get(this);
            // The consumer runs when the request reports back. A null outcome does nothing, and
            // with a null guard a null callback also does nothing.
            Object[] sendArgs = ReflectionHelper.toArgs(sendKey, new AssetRequest(requestKey, value, (Consumer<CallbackResult>) outcome -> {
              AccountConfig[] callbackGuard = GuardState.current();
              if (outcome == null) {
                return;
              }
              if (callbackGuard == null && callback == null) {
                return;
              }
              callback.run();
            }));
            Method sendMethod = ReflectionHelper.findMethod(-1153175859439357466L, lambdaKey);
            try {
              sendMethod.invoke(sendTarget, sendArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The field is read again for the result call rather than reusing handle.
            Object[] resultArgs = ReflectionHelper.toArgs(resultKey, ReflectionHelper.findField(-1231086952758254740L, lambdaKey).get(this));
            Method resultMethod = ReflectionHelper.findMethod(-1231700328290171913L, lambdaKey);
            Object response;
            try {
              response = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return (ServerResult) response;
          } catch (ServerException e) {
            if (innerGuard == null) {
              Object[] flagArgs = ReflectionHelper.toArgs(flagKey);
              Method flagMethod = ReflectionHelper.findMethod(-1204573515864716443L, lambdaKey);
              boolean restore;
              try {
                restore = (Boolean) flagMethod.invoke(e, flagArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (!restore) {
                Object[] detailArgs = ReflectionHelper.toArgs(detailKey);
                Method detailMethod = ReflectionHelper.findMethod(-1204525486073040727L, lambdaKey);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(e, detailArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                // A ServerException with a false flag and a non-null detail therefore leaves the
                // handle unchanged.
                restore = detail == null;
              }
              if (restore) {
                Object handle = ReflectionHelper.findField(-1231086952758254740L, lambdaKey).get(this);
                Object[] restoreArgs = ReflectionHelper.toArgs(restoreHigh, restoreLow);
                Method restoreMethod = ReflectionHelper.findMethod(-1204460205305655142L, lambdaKey);
                try {
                  restoreMethod.invoke(handle, restoreArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              }
            }
            throw e;
          } catch (Throwable e) {
            Object handle = ReflectionHelper.findField(-1231086952758254740L, lambdaKey).get(this);
            Object[] restoreArgs = ReflectionHelper.toArgs(restoreHigh, restoreLow);
            Method restoreMethod = ReflectionHelper.findMethod(-1204460205305655142L, lambdaKey);
            try {
              restoreMethod.invoke(handle, restoreArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            throw e;
          }
        }, computeKey);
      }
      Method method = ReflectionHelper.findMethod(3826050349567872780L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a result computed from the subject connection and returns its future. With a null
   * guard and no subject connection, it logs an error and returns the EmptyResult future.
   */
  public CompletableFuture refreshAsync(long key) {
    try {
      long computeKey = key ^ 0x22469f3610d8L;
      AccountConfig[] guard = GuardState.current();
      if (guard == null && (SubjectConnectionImpl) ReflectionHelper.findField(3507341143750505649L, key).get(this) == null) {
        ((Logger) ReflectionHelper.findField(3507916802791411099L, key).get(null))
            .error(new IllegalStateException(decryptString(2009040960 + 32527, -2009040960 + -(char) -3474, (int) key)));
        Object[] args = ReflectionHelper.toArgs(new EmptyResult());
        Method method = ReflectionHelper.findMethod(3552108436275559193L, key);
        try {
          return (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The work makes one call on this object, passing a key derived from a fixed constant and
      // the current value of a field.
      Object[] args = ReflectionHelper.toArgs((ThrowableComputable) () -> {
        long lambdaKey = 34947308275380L;
        Object[] resultArgs = ReflectionHelper.toArgs(lambdaKey ^ 0x389dc23168b7L, ReflectionHelper.findField(5009937912032723355L, lambdaKey).get(this));
        Method resultMethod = ReflectionHelper.findMethod(5009176724421208219L, lambdaKey);
        try {
          return (ActionResult) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, computeKey);
      // The scheduling method's return value becomes the caller's future without further handling.
      Method method = ReflectionHelper.findMethod(3508810679433333413L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers connection under a value taken from a field, looks the entry up again with the
   * unpacked lookup key, and asks that entry for an ActionResult.
   */
  @Nullable
  private ActionResult createItem(long key, Connection connection) throws Exception {
    try {
      long registerKey = key ^ 0x4de9e20702c0L;
      long lookupKey = key ^ 0x3b8bb57c62a8L;
      // Splits lookupKey into 16, 32 and 16 bit parts, which are passed after the field value to
      // the lookup call.
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long resultKey = key ^ 0x69fa19dfe764L;
      AccountConfig[] guard = GuardState.current();
      Object registry = ReflectionHelper.findField(3256793444356585527L, key).get(this);
      // The register call receives the field value, the connection and registerKey in that order.
      Object[] registerArgs = ReflectionHelper.toArgs(ReflectionHelper.findField(3256817466663654475L, key).get(this), connection, registerKey);
      Method registerMethod = ReflectionHelper.findMethod(3439086142185132497L, key);
      try {
        registerMethod.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The registry and the key field are read again for the lookup, so the lookup sees their
      // values after registration.
      Object lookupRegistry = ReflectionHelper.findField(3256793444356585527L, key).get(this);
      Object[] lookupArgs = ReflectionHelper.toArgs(ReflectionHelper.findField(3256817466663654475L, key).get(this),
          (char) lookupHigh, lookupMiddle, (short) lookupLow);
      Method lookupMethod = ReflectionHelper.findMethod(3199308824268778851L, key);
      Omega item;
      try {
        item = (Omega) lookupMethod.invoke(lookupRegistry, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a positive key and a null guard, a missing entry returns null. Otherwise the result
      // call gets resultKey. For a zero or negative key, the guard array itself is the argument
      // array.
      Object[] resultArgs = guard;
      if (key > 0L) {
        if (guard == null && item == null) {
          return null;
        }
        resultArgs = ReflectionHelper.toArgs(resultKey);
      }
      // The result call goes to the looked-up entry, not to this object.
      Method resultMethod = ReflectionHelper.findMethod(3435371710454760414L, key);
      try {
        return (ActionResult) resultMethod.invoke(item, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates an incomplete CompletableFuture, hands a Runnable to a field's object through a method
   * resolved by id, and returns the future at once. The Runnable later runs the computable and
   * completes or fails the future.
   */
  private CompletableFuture supplyAsync(ThrowableComputable computable, long key) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      Object executorService = ReflectionHelper.findField(2339110282460123229L, key).get(this);
      Object[] args = ReflectionHelper.toArgs((Runnable) () -> {
        try {
          long lambdaKey = 12039049067730L;
          long cancelKey = lambdaKey ^ 0x77c281c5d494L;
          // Splits cancelKey into 16, 32 and 16 bit parts for the notifier call made on
          // cancellation.
          int cancelHigh = (int) (cancelKey >>> 48);
          int cancelMiddle = (int) (cancelKey << 16 >>> 32);
          int cancelLow = (int) (cancelKey << 48 >>> 48);
          // The completion call sits inside this try, so an exception from it is also routed to
          // the failure call.
          try {
            Object[] completeArgs = ReflectionHelper.toArgs(computable.compute());
            Method completeMethod = ReflectionHelper.findMethod(4411150334771465336L, lambdaKey);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (CancelledException e) {
            Object notifier = ReflectionHelper.findField(4603577633896594105L, lambdaKey).get(this);
            Object[] notifyArgs = ReflectionHelper.toArgs((char) cancelHigh, cancelMiddle, (short) cancelLow);
            Method notifyMethod = ReflectionHelper.findMethod(4487799202847901441L, lambdaKey);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            Object[] failArgs = ReflectionHelper.toArgs(e);
            Method failMethod = ReflectionHelper.findMethod(4603757010091948973L, lambdaKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (Throwable e) {
            Object[] failArgs = ReflectionHelper.toArgs(e);
            Method failMethod = ReflectionHelper.findMethod(4603757010091948973L, lambdaKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = ReflectionHelper.findMethod(2464967030335904206L, key);
      try {
        method.invoke(executorService, args);
        // The future is returned right after the Runnable has been handed over, without waiting
        // for the work to run.
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes one entry of the string table and caches it.
  private static String decryptString(int indexKey, int maskKey, int seed) {
    // Only the low 16 bits of indexKey ^ seed ^ 0x34d4 choose the slot, so a value of 0x12340005
    // selects slot 5. Callers pass (int) key as seed, which makes the slot depend on the caller's
    // key as well as on the two constants.
    int index = (indexKey ^ seed ^ 0x34d4) & 0xffff;
    // A slot is decoded only on first use; later calls return the cached String.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The first stored char, before decoding, selects one of 256 shift values. Only its low 8
      // bits count, so 0x0105 and 0x0005 pick the same case.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 34;
          break;
        case 1:
          shift = 174;
          break;
        case 2:
          shift = 78;
          break;
        case 3:
          shift = 69;
          break;
        case 4:
          shift = 104;
          break;
        case 5:
          shift = 242;
          break;
        case 6:
          shift = 253;
          break;
        case 7:
          shift = 107;
          break;
        case 8:
          shift = 144;
          break;
        case 9:
          shift = 32;
          break;
        case 10:
          shift = 125;
          break;
        case 11:
          shift = 139;
          break;
        case 12:
          shift = 33;
          break;
        case 13:
          shift = 3;
          break;
        case 14:
          shift = 50;
          break;
        case 15:
          shift = 36;
          break;
        case 16:
          shift = 212;
          break;
        case 17:
          shift = 200;
          break;
        case 18:
          shift = 134;
          break;
        case 19:
          shift = 133;
          break;
        case 20:
          shift = 86;
          break;
        case 21:
          shift = 192;
          break;
        case 22:
          shift = 43;
          break;
        case 23:
          shift = 243;
          break;
        case 24:
          shift = 57;
          break;
        case 25:
          shift = 120;
          break;
        case 26:
          shift = 5;
          break;
        case 27:
          shift = 182;
          break;
        case 28:
          shift = 18;
          break;
        case 29:
          shift = 130;
          break;
        case 30:
          shift = 249;
          break;
        case 31:
          shift = 39;
          break;
        case 32:
          shift = 255;
          break;
        case 33:
          shift = 113;
          break;
        case 34:
          shift = 79;
          break;
        case 35:
          shift = 223;
          break;
        case 36:
          shift = 236;
          break;
        case 37:
          shift = 165;
          break;
        case 38:
          shift = 44;
          break;
        case 39:
          shift = 155;
          break;
        case 40:
          shift = 112;
          break;
        case 41:
          shift = 48;
          break;
        case 42:
          shift = 88;
          break;
        case 43:
          shift = 72;
          break;
        case 44:
          shift = 11;
          break;
        case 45:
          shift = 183;
          break;
        case 46:
          shift = 71;
          break;
        case 47:
          shift = 216;
          break;
        case 48:
          shift = 237;
          break;
        case 49:
          shift = 4;
          break;
        case 50:
          shift = 145;
          break;
        case 51:
          shift = 138;
          break;
        case 52:
          shift = 0;
          break;
        case 53:
          shift = 105;
          break;
        case 54:
          shift = 108;
          break;
        case 55:
          shift = 61;
          break;
        case 56:
          shift = 176;
          break;
        case 57:
          shift = 157;
          break;
        case 58:
          shift = 41;
          break;
        case 59:
          shift = 199;
          break;
        case 60:
          shift = 150;
          break;
        case 61:
          shift = 187;
          break;
        case 62:
          shift = 224;
          break;
        case 63:
          shift = 193;
          break;
        case 64:
          shift = 51;
          break;
        case 65:
          shift = 217;
          break;
        case 66:
          shift = 215;
          break;
        case 67:
          shift = 93;
          break;
        case 68:
          shift = 27;
          break;
        case 69:
          shift = 24;
          break;
        case 70:
          shift = 45;
          break;
        case 71:
          shift = 132;
          break;
        case 72:
          shift = 118;
          break;
        case 73:
          shift = 90;
          break;
        case 74:
          shift = 137;
          break;
        case 75:
          shift = 186;
          break;
        case 76:
          shift = 7;
          break;
        case 77:
          shift = 229;
          break;
        case 78:
          shift = 240;
          break;
        case 79:
          shift = 116;
          break;
        case 80:
          shift = 196;
          break;
        case 81:
          shift = 110;
          break;
        case 82:
          shift = 111;
          break;
        case 83:
          shift = 197;
          break;
        case 84:
          shift = 63;
          break;
        case 85:
          shift = 207;
          break;
        case 86:
          shift = 194;
          break;
        case 87:
          shift = 124;
          break;
        case 88:
          shift = 228;
          break;
        case 89:
          shift = 142;
          break;
        case 90:
          shift = 189;
          break;
        case 91:
          shift = 74;
          break;
        case 92:
          shift = 84;
          break;
        case 93:
          shift = 211;
          break;
        case 94:
          shift = 239;
          break;
        case 95:
          shift = 159;
          break;
        case 96:
          shift = 241;
          break;
        case 97:
          shift = 95;
          break;
        case 98:
          shift = 81;
          break;
        case 99:
          shift = 173;
          break;
        case 100:
          shift = 153;
          break;
        case 101:
          shift = 127;
          break;
        case 102:
          shift = 178;
          break;
        case 103:
          shift = 227;
          break;
        case 104:
          shift = 53;
          break;
        case 105:
          shift = 175;
          break;
        case 106:
          shift = 167;
          break;
        case 107:
          shift = 143;
          break;
        case 108:
          shift = 166;
          break;
        case 109:
          shift = 85;
          break;
        case 110:
          shift = 77;
          break;
        case 111:
          shift = 9;
          break;
        case 112:
          shift = 201;
          break;
        case 113:
          shift = 22;
          break;
        case 114:
          shift = 254;
          break;
        case 115:
          shift = 246;
          break;
        case 116:
          shift = 82;
          break;
        case 117:
          shift = 190;
          break;
        case 118:
          shift = 20;
          break;
        case 119:
          shift = 220;
          break;
        case 120:
          shift = 248;
          break;
        case 121:
          shift = 91;
          break;
        case 122:
          shift = 100;
          break;
        case 123:
          shift = 218;
          break;
        case 124:
          shift = 250;
          break;
        case 125:
          shift = 76;
          break;
        case 126:
          shift = 172;
          break;
        case 127:
          shift = 97;
          break;
        case 128:
          shift = 94;
          break;
        case 129:
          shift = 230;
          break;
        case 130:
          shift = 225;
          break;
        case 131:
          shift = 202;
          break;
        case 132:
          shift = 208;
          break;
        case 133:
          shift = 68;
          break;
        case 134:
          shift = 210;
          break;
        case 135:
          shift = 119;
          break;
        case 136:
          shift = 214;
          break;
        case 137:
          shift = 1;
          break;
        case 138:
          shift = 23;
          break;
        case 139:
          shift = 147;
          break;
        case 140:
          shift = 126;
          break;
        case 141:
          shift = 198;
          break;
        case 142:
          shift = 191;
          break;
        case 143:
          shift = 29;
          break;
        case 144:
          shift = 184;
          break;
        case 145:
          shift = 233;
          break;
        case 146:
          shift = 30;
          break;
        case 147:
          shift = 56;
          break;
        case 148:
          shift = 206;
          break;
        case 149:
          shift = 177;
          break;
        case 150:
          shift = 115;
          break;
        case 151:
          shift = 180;
          break;
        case 152:
          shift = 73;
          break;
        case 153:
          shift = 205;
          break;
        case 154:
          shift = 234;
          break;
        case 155:
          shift = 123;
          break;
        case 156:
          shift = 221;
          break;
        case 157:
          shift = 47;
          break;
        case 158:
          shift = 25;
          break;
        case 159:
          shift = 12;
          break;
        case 160:
          shift = 171;
          break;
        case 161:
          shift = 179;
          break;
        case 162:
          shift = 64;
          break;
        case 163:
          shift = 106;
          break;
        case 164:
          shift = 62;
          break;
        case 165:
          shift = 136;
          break;
        case 166:
          shift = 102;
          break;
        case 167:
          shift = 163;
          break;
        case 168:
          shift = 213;
          break;
        case 169:
          shift = 55;
          break;
        case 170:
          shift = 204;
          break;
        case 171:
          shift = 52;
          break;
        case 172:
          shift = 232;
          break;
        case 173:
          shift = 114;
          break;
        case 174:
          shift = 40;
          break;
        case 175:
          shift = 49;
          break;
        case 176:
          shift = 131;
          break;
        case 177:
          shift = 160;
          break;
        case 178:
          shift = 103;
          break;
        case 179:
          shift = 26;
          break;
        case 180:
          shift = 14;
          break;
        case 181:
          shift = 146;
          break;
        case 182:
          shift = 231;
          break;
        case 183:
          shift = 209;
          break;
        case 184:
          shift = 203;
          break;
        case 185:
          shift = 83;
          break;
        case 186:
          shift = 109;
          break;
        case 187:
          shift = 98;
          break;
        case 188:
          shift = 168;
          break;
        case 189:
          shift = 17;
          break;
        case 190:
          shift = 140;
          break;
        case 191:
          shift = 58;
          break;
        case 192:
          shift = 101;
          break;
        case 193:
          shift = 185;
          break;
        case 194:
          shift = 10;
          break;
        case 195:
          shift = 170;
          break;
        case 196:
          shift = 164;
          break;
        case 197:
          shift = 38;
          break;
        case 198:
          shift = 128;
          break;
        case 199:
          shift = 219;
          break;
        case 200:
          shift = 151;
          break;
        case 201:
          shift = 162;
          break;
        case 202:
          shift = 156;
          break;
        case 203:
          shift = 80;
          break;
        case 204:
          shift = 59;
          break;
        case 205:
          shift = 195;
          break;
        case 206:
          shift = 67;
          break;
        case 207:
          shift = 2;
          break;
        case 208:
          shift = 92;
          break;
        case 209:
          shift = 169;
          break;
        case 210:
          shift = 141;
          break;
        case 211:
          shift = 152;
          break;
        case 212:
          shift = 21;
          break;
        case 213:
          shift = 122;
          break;
        case 214:
          shift = 96;
          break;
        case 215:
          shift = 70;
          break;
        case 216:
          shift = 87;
          break;
        case 217:
          shift = 129;
          break;
        case 218:
          shift = 75;
          break;
        case 219:
          shift = 244;
          break;
        case 220:
          shift = 245;
          break;
        case 221:
          shift = 99;
          break;
        case 222:
          shift = 16;
          break;
        case 223:
          shift = 226;
          break;
        case 224:
          shift = 42;
          break;
        case 225:
          shift = 252;
          break;
        case 226:
          shift = 247;
          break;
        case 227:
          shift = 28;
          break;
        case 228:
          shift = 135;
          break;
        case 229:
          shift = 60;
          break;
        case 230:
          shift = 8;
          break;
        case 231:
          shift = 117;
          break;
        case 232:
          shift = 46;
          break;
        case 233:
          shift = 222;
          break;
        case 234:
          shift = 251;
          break;
        case 235:
          shift = 149;
          break;
        case 236:
          shift = 238;
          break;
        case 237:
          shift = 54;
          break;
        case 238:
          shift = 181;
          break;
        case 239:
          shift = 154;
          break;
        case 240:
          shift = 158;
          break;
        case 241:
          shift = 188;
          break;
        case 242:
          shift = 148;
          break;
        case 243:
          shift = 89;
          break;
        case 244:
          shift = 19;
          break;
        case 245:
          shift = 161;
          break;
        case 246:
          shift = 65;
          break;
        case 247:
          shift = 35;
          break;
        case 248:
          shift = 6;
          break;
        case 249:
          shift = 37;
          break;
        case 250:
          shift = 121;
          break;
        case 251:
          shift = 66;
          break;
        case 252:
          shift = 15;
          break;
        case 253:
          shift = 235;
          break;
        case 254:
          shift = 13;
          break;
        default:
          shift = 31;
          break;
      }
      int mask;
      // evenKey is the low byte of maskKey ^ seed minus the shift, wrapped into the range 0 to
      // 255. A low byte of 16 with shift 34 gives -18, which wraps to 238.
      int evenKey = ((mask = maskKey ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is computed the same way from the second byte, bits 8 to 15.
      int oddKey = ((mask & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each char depends on
      // the ones before it. For example, rotating 238 gives 221 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded String is interned and stored in its slot, so the next call for the same slot
      // returns this instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Never returns normally. The unchecked cast is erased, so the original throwable is thrown as
    // it is. Callers write throw sneakyThrow(x) so the compiler sees the path end there; T is
    // inferred as RuntimeException, so no throws clause is needed.
    throw (T) thrown;
  }
}
