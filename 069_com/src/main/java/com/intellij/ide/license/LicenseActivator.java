/*
 * Forwards a license dialog's setup and its user actions to collaborators that ReflectionTable
 * resolves at run time from a numeric id and a 64-bit call key. Each method XORs the key it
 * receives with fixed constants to derive the keys it passes on. Construction stores owner, view,
 * model and cache, then runs two resolved instance methods in order. The action methods hand their
 * work to resolved calls, sometimes through lambdas that fetch a URL or react to pair and event
 * callbacks. Error text comes from a twelve-entry string table that the static initializer fills
 * and decode3 decodes once per entry.
 */
package com.intellij.ide.license;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ActionGuard;
import com.intellij.ide.license.UrlBuilder;
import com.intellij.ide.license.events.LicenseEvent;
import com.intellij.ide.license.reflect.ReflectionTable;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consent2.ConsentContext;
import com.intellij.ide.license.ui.DialogKind;
import com.intellij.ide.license.ui.LicenseState;
import com.intellij.ide.license.ui.ViewConfigurator;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.licensing.data.LicenseData;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * The constructor passes the base class ReflectiveBinder a DialogKind and a derived key. The
 * Binder methods refresh, update, activate, openBrowser and openPage are overridden here, and each
 * is a thin wrapper around one or more reflective calls.
 */
public class LicenseActivator extends ReflectiveBinder implements Binder {
  /**
   * Assigned at the very end of the static initializer, after strings and decodedStrings are set,
   * so it holds its value once class initialization completes.
   */
  private static final Logger LOG;
  /**
   * Set once by the constructor, which first passes index 0 to throwError when this argument is
   * null.
   */
  @NotNull
  private final ActionGuard owner;
  /**
   * Stores the reference the constructor receives; a null argument is reported through throwError
   * with index 3.
   */
  private final Map<ActionContext, Binding> cache;
  /**
   * Constructor argument checked third; null leads to throwError with index 2.
   */
  private final ConsentContext model;
  /**
   * Constructor argument checked second; null leads to throwError with index 1.
   */
  private final ClientSession view;
  /**
   * Set by the field initializer, which runs as part of each construction, to the application-wide
   * executor service from AppExecutorUtil.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Encoded entries in slot order as the static initializer appended them; decode3 reads an entry
   * through toCharArray, which works on a copy, so the stored strings stay encoded.
   */
  private static final String[] strings;
  /**
   * Same length as strings; a null slot means that entry has not been decoded yet, and decode3
   * fills the slot on first use.
   */
  private static final String[] decodedStrings;

  // Decrypts the string table read by decode3.
  static {
    // count is the next free slot and advances by one for every finished chunk, so chunks land in
    // the table in the order they appear in the data.
    String[] table = new String[12];
    int count = 0;
    // The data is read as a run of chunks, each preceded by a one-char length. chunkLength holds
    // the first length up front ('+' is 43), and offset starts at -1 so the first pre-increment
    // lands on index 0.
    String data = "";
    int dataLength = ""
            .length();
    char chunkLength = '+';
    int offset = -1;
    decrypt: while (true) {
      // The first data source uses 64 as its XOR seed. After switching to the second source, the
      // code sets the seed to 76.
      int seed = 64;
      // Moves past the length char just read, or from -1 to 0 on the first pass, so the substring
      // starts at the first payload char.
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // stage chooses what happens after a chunk is finished. It is -1 while the first source is
      // read and 0 once the second source has begun.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        // pending only decides whether the end-of-chunk test is checked before the first XOR. With
        // index 0 and a non-empty chunk, that test fails, so char 0 is XORed either way.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // Once index reaches the chunk length, every char has been XORed. The buffer then
            // becomes an interned string and goes into the next slot.
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                // In the second source, reading continues while data remains. When the data runs
                // out, the table is published together with a fresh twelve-slot cache and the
                // logger, and the labelled outer loop ends.
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    // Leaves only the switch, so the code below reseeds with 76, cuts the next
                    // chunk and returns to the stage loop for another second-source chunk.
                    break;
                  }
                  strings = table;
                  decodedStrings = new String[12];
                  LOG = Logger.getInstance(LicenseActivator.class);
                  break decrypt;
                // In the first source, a remaining length char restarts the outer loop with seed
                // 64. Once that source is used up, the code switches to the second source with a
                // 16-char first chunk and falls through to reseed with 76 and set stage 0.
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decrypt;
                  }
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Prepares the next chunk of the second source. The break below exits just the char
              // loop, so the stage loop restarts with stage 0 and fresh buffers.
              seed = 76;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int seedCopy = xorSeed;
            char current = target[position];
            int salt;
            // The salt repeats every seven positions, so positions 0 and 7 both use 5. Each char
            // is XORed with seed ^ salt; in the first source, position 1 uses 64 ^ 44 = 0x40 ^
            // 0x2C = 0x6C.
            switch (index % 7) {
              case 0:
                salt = 5;
                break;
              case 1:
                salt = 44;
                break;
              case 2:
                salt = 126;
                break;
              case 3:
                salt = 1;
                break;
              case 4:
                salt = 20;
                break;
              case 5:
                salt = 114;
                break;
              default:
                salt = 111;
                break;
            }
            targetCopy[positionCopy] = (char) (current ^ (seedCopy ^ salt));
            index++;
            // With the non-zero seeds used here, each pass XORs exactly one char and then sets
            // pending, which returns control to the end-of-chunk test. Chars are therefore
            // processed strictly one at a time in index order.
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorSeed = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  /**
   * Parameters are declared in this interleaved order, with the three key parts between the
   * objects. Callers must pass them positionally in exactly this order.
   */
  LicenseActivator(@NotNull char keyHigh, @NotNull short keyMiddle, @NotNull ActionGuard owner, @NotNull int keyLow,
                   @NotNull ClientSession view, @NotNull ConsentContext model, @NotNull Map cache)
          throws IllegalAccessException {
    // The call key arrives split over three parameters.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    // Example of the assembly above: keyHigh 0x0001, keyMiddle 0x0002 and keyLow 3 give
    // 0x0001000200000003. Shifting keyMiddle left 48 and then right 16 unsigned removes sign
    // extension, so a short of -1 contributes only 0xFFFF at bits 32 to 47. The derived keys below
    // are that value XORed with fixed constants.
    long superKey = key ^ 0xf9146238c6L;
    long setupKey = key ^ 0x5b6c8b4206f1L;
    long startKey = key ^ 0x458c32d950f3L;
    // The checks run in the order owner, view, model, cache, each with its own index. throwError
    // always ends by throwing, so only the first null argument is reported.
    if (owner == null) {
      throwError(0);
    }
    if (view == null) {
      throwError(1);
    }
    if (model == null) {
      throwError(2);
    }
    if (cache == null) {
      throwError(3);
    }
    // The base class receives a DialogKind read from a static field that ReflectionTable resolves,
    // together with superKey.
    super((DialogKind) ReflectionTable.field(-6164754245691135953L, key).get(null), superKey);
    try {
      // All four fields are assigned before the two reflective calls below. Those calls run on
      // this, so they see the stored values.
      this.owner = owner;
      this.cache = cache;
      this.model = model;
      this.view = view;
      // The setup call runs before the start call, each with arguments built from its own derived
      // key. Unwrapping InvocationTargetException lets the callee's own exception reach the caller
      // instead of the reflective wrapper.
      Object[] setupArgs = ReflectionTable.args(setupKey);
      Method setupMethod = ReflectionTable.method(-6090966243697091777L, key);
      try {
        setupMethod.invoke(this, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = ReflectionTable.args(startKey);
      Method startMethod = ReflectionTable.method(-6090186476120390667L, key);
      try {
        startMethod.invoke(this, startArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads an object from an instance field and invokes a resolved method on it once. The arguments
   * are usersKey (key XOR a constant) and null. The method adds no logic of its own beyond this
   * forwarding.
   */
  @Override
  public void refresh(long key) {
    try {
      long usersKey = key ^ 0x5b4c55680dc6L;
      Object target = ReflectionTable.field(5952710037120561719L, key).get(this);
      Object[] args = ReflectionTable.args(usersKey, null);
      Method method = ReflectionTable.method(5994693077168838955L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void update(char keyHigh, short keyMiddle, int keyLow) {
    try {
      // The key is rebuilt from three parts the same way the constructor does it. This keeps the
      // three-part and single-long entry points consistent.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long callKey = key ^ 0x2b40c307866fL;
      // callKey is split back into the three-part form for the static call: >>>48 keeps bits 48 to
      // 63, <<16>>>48 keeps bits 32 to 47, and <<32>>>32 keeps the low 32. For example,
      // 0x0001000200000003 becomes (char) 1, (short) 2 and 3.
      Object[] args = ReflectionTable.args(ReflectionTable.field(-7045188926195827055L, key).get(this), true,
              (char) (int) (callKey >>> 48), (short) (int) (callKey << 16 >>> 48), (int) (callKey << 32 >>> 32), null);
      Method method = ReflectionTable.method(-6946517674158819582L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The model field is checked with a resolved boolean method before anything is applied. A false
   * result returns with no further calls. A true result runs a resolved load method on another
   * field, then applies to the model.
   */
  @Override
  public void activate(long key) {
    try {
      long checkKey = key ^ 0x3e525a265935L;
      long loadKey = key ^ 0x4933934e63fcL;
      long applyKey = key ^ 0x47089218df0dL;
      // A non-null guards array skips both the check and the load, so the apply step runs directly
      // on the model reference read first.
      ActionGuard[] guards = PropertyKey.guards();
      ConsentContext currentModel;
      ready: {
        IllegalStateException failure;
        try {
          currentModel = (ConsentContext) ReflectionTable.field(-4662682536614785446L, key).get(this);
          if (guards != null) {
            break ready;
          }
          Object[] checkArgs = ReflectionTable.args(checkKey);
          Method checkMethod = ReflectionTable.method(-4661761714176274944L, key);
          ConsentContext checkTarget = currentModel;
          boolean checked;
          try {
            checked = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A failed check is a quiet return, not an error. Nothing is loaded or applied in that
          // case.
          if (!checked) {
            return;
          }
        } catch (IllegalStateException caught) {
          // wrapState returns its argument unchanged, so both throws here rethrow the same
          // IllegalStateException the check produced.
          try {
            throw wrapState(caught);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw wrapState(failure);
          }
        }
        try {
          // The model field is read again after loading. This way, apply targets whatever the
          // field holds after the load, not the reference read before it.
          Object loader = ReflectionTable.field(-4662899095422115871L, key).get(this);
          Object[] loadArgs = ReflectionTable.args(loadKey);
          Method loadMethod = ReflectionTable.method(-4691027292062113315L, key);
          try {
            loadMethod.invoke(loader, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          currentModel = (ConsentContext) ReflectionTable.field(-4662682536614785446L, key).get(this);
          break ready;
        } catch (IllegalStateException caught) {
          failure = caught;
        }
        throw wrapState(failure);
      }
      // Applies on the model reference chosen above, after either the guards shortcut or a passed
      // check followed by a load.
      Object[] applyArgs = ReflectionTable.args(applyKey);
      Method applyMethod = ReflectionTable.method(-4661542309039821652L, key);
      ConsentContext applyTarget = currentModel;
      try {
        applyMethod.invoke(applyTarget, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes a Runnable to a resolved method on an instance field's object. Whether and when the
   * Runnable runs is up to that callee. When it runs, it builds a URL through a resolved static
   * method and opens it with BrowserUtil.browse.
   */
  @Override
  public void openBrowser(long key) {
    try {
      Object target = ReflectionTable.field(-2338848755587046597L, key).get(this);
      Object[] args = ReflectionTable.args((Runnable) () -> {
        try {
          // The lambda uses a fixed key rather than the openBrowser argument, so its lookups are
          // the same no matter which key the caller passed.
          long lambdaKey = 23830460592764L;
          long urlKey = lambdaKey ^ 0x44d7f676dc96L;
          try {
            // Any Exception from building the URL or from browse is logged through the Logger read
            // from a static field and then swallowed. Only Throwables that are not Exceptions,
            // such as errors, reach sneakyThrow.
            Object[] urlArgs = ReflectionTable.args(urlKey);
            Method urlMethod = ReflectionTable.method(8135500044325387964L, lambdaKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception failure) {
            ((Logger) ReflectionTable.field(8160894488214135323L, lambdaKey).get(null)).error(failure);
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = ReflectionTable.method(-2416255251874095259L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches an ActionContext from an instance field's object. For a non-negative key, a null
   * context or one that the checker accepts makes the method return quietly. A rejected context
   * ends in an IllegalStateException whose message comes from decode3.
   */
  private void findCurrentUser(long key) {
    try {
      long userKey = key ^ 0x5588c9604421L;
      Object source = ReflectionTable.field(-5940622047279670114L, key).get(this);
      Object[] userArgs = ReflectionTable.args(userKey);
      Method userMethod = ReflectionTable.method(-5994172944337195675L, key);
      ActionContext user;
      try {
        user = (ActionContext) userMethod.invoke(source, userArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalStateException failure;
      try {
        Object result = user;
        InvocationTargetException invocationFailure;
        // The null test and the checker call run only when key is non-negative. Otherwise the
        // fetched object itself is cast to Boolean as the result.
        if (key >= 0L) {
          if (result == null) {
            return;
          }
          Object checker = ReflectionTable.field(-5940545914157656142L, key).get(this);
          Object[] checkArgs = ReflectionTable.args(user);
          Method checkMethod = ReflectionTable.method(-6002969189126524339L, key);
          try {
            result = checkMethod.invoke(checker, checkArgs);
          } catch (InvocationTargetException e) {
            invocationFailure = e;
            throw invocationFailure.getTargetException();
          }
        }
        boolean accepted;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          accepted = (Boolean) result;
        } catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
        if (accepted) {
          return;
        }
      } catch (IllegalStateException caught) {
        try {
          throw wrapState(caught);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw wrapState(failure);
        }
      }
      try {
        // Reached only after the checker returned false. The exception is caught into failure and
        // thrown again through wrapState, which returns it unchanged, so the caller receives this
        // same exception.
        throw new IllegalStateException(decode3(-64486440 + -(char) -26785, -64486440 + -(char) -17533, (int) key));
      } catch (IllegalStateException caught) {
        failure = caught;
      }
      throw wrapState(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills the dialog's state in a fixed order: the list and options values, the binding factory,
   * listeners on the selected binding, the candidate list, the current choice, the state and view
   * setup, and a final static call. Later steps read properties and bindings that earlier steps
   * set, so the order should not change.
   */
  private void initialize(long key) {
    try {
      // valueKey and stateValueKey use the same constant, as do eventKey and viewKey, so each pair
      // holds equal values. Keys passed on in three parts are split with >>>48, <<16>>>48 and
      // <<32>>>32.
      long listKey = key ^ 0x73b59dd36460L;
      long valueKey = key ^ 0x4df5c1eaf147L;
      long optionsKey = key ^ 0x5ffc94c9de71L;
      int optionsHigh = (int) (optionsKey >>> 48);
      int optionsMiddle = (int) (optionsKey << 16 >>> 48);
      int optionsLow = (int) (optionsKey << 32 >>> 32);
      long bindingKey = key ^ 0x191c7454f8f2L;
      int bindingHigh = (int) (bindingKey >>> 48);
      int bindingMiddle = (int) (bindingKey << 16 >>> 48);
      int bindingLow = (int) (bindingKey << 32 >>> 32);
      long selectedKey = key ^ 0x4b6870fb1223L;
      long listenerKey = key ^ 0x225468f7aaacL;
      long eventKey = key ^ 0x13ef4ba7191aL;
      long currentKey = key ^ 0x1e8258ab8cdaL;
      int currentHigh = (int) (currentKey >>> 48);
      int currentMiddle = (int) (currentKey << 16 >>> 48);
      int currentLow = (int) (currentKey << 32 >>> 32);
      long availabilityKey = key ^ 0xe04ddbcbae6L;
      long stateKey = key ^ 0x75dfb0389e37L;
      long lookupKey = key ^ 0x7ac6179a8dcaL;
      long stateValueKey = key ^ 0x4df5c1eaf147L;
      long viewKey = key ^ 0x13ef4ba7191aL;
      long finishKey = key ^ 0x43f56a392f13L;
      int finishHigh = (int) (finishKey >>> 48);
      int finishMiddle = (int) (finishKey << 16 >>> 48);
      int finishLow = (int) (finishKey << 32 >>> 32);
      ActionGuard[] guards = PropertyKey.guards();
      // List value: a resolved method on an instance field produces raw data, and a static
      // converter turns it into a value. The property setter on this then stores it under a static
      // key with valueKey. The same setter id is reused below for options, the flag, candidates
      // and current.
      Object listProperty = ReflectionTable.field(-399345977242442346L, key).get(null);
      Object listSource = ReflectionTable.field(-320764597862229209L, key).get(this);
      Object[] listArgs = ReflectionTable.args(listKey);
      Method listMethod = ReflectionTable.method(-422763647666005083L, key);
      Object rawList;
      try {
        rawList = listMethod.invoke(listSource, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertListArgs = ReflectionTable.args(rawList);
      Method convertListMethod = ReflectionTable.method(-432306405492264363L, key);
      Object listValue;
      try {
        listValue = convertListMethod.invoke(null, convertListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setListArgs = ReflectionTable.args(listProperty, valueKey, listValue);
      Method setListMethod = ReflectionTable.method(-396304956867978498L, key);
      try {
        setListMethod.invoke(this, setListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Options follow the list pattern. The only difference is that the source method gets
      // optionsKey as char, short and int parts instead of a single long.
      Object optionsProperty = ReflectionTable.field(-431375957204433466L, key).get(null);
      Object optionsSource = ReflectionTable.field(-320764597862229209L, key).get(this);
      Object[] optionsArgs = ReflectionTable.args((char) optionsHigh, (short) optionsMiddle, optionsLow);
      Method optionsMethod = ReflectionTable.method(-378218985692171963L, key);
      Object rawOptions;
      try {
        rawOptions = optionsMethod.invoke(optionsSource, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertOptionsArgs = ReflectionTable.args(rawOptions);
      Method convertOptionsMethod = ReflectionTable.method(-432306405492264363L, key);
      Object optionsValue;
      try {
        optionsValue = convertOptionsMethod.invoke(null, convertOptionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setOptionsArgs = ReflectionTable.args(optionsProperty, valueKey, optionsValue);
      Method setOptionsMethod = ReflectionTable.method(-396304956867978498L, key);
      try {
        setOptionsMethod.invoke(this, setOptionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a factory that maps an ActionContext to a Binding. It is passed together with
      // two static field values and the split bindingKey. The second static field is also the
      // property key that later receives the current choice.
      Object[] bindArgs = ReflectionTable.args(ReflectionTable.field(-320591878214690144L, key).get(null),
              (char) bindingHigh, (short) bindingMiddle, ReflectionTable.field(-320465202779717104L, key).get(null),
              bindingLow, (Function<ActionContext, Binding>) context -> {
        try {
          // Fixed key, so lookups inside the factory do not depend on the key initialize received.
          long lambdaKey = 100219807989733L;
          long prepareKey = lambdaKey ^ 0x4dd35a2374c5L;
          int prepareHigh = (int) (prepareKey >>> 48);
          int prepareMiddle = (int) (prepareKey << 16 >>> 48);
          int prepareLow = (int) (prepareKey << 32 >>> 32);
          ActionGuard[] lambdaGuards = PropertyKey.guards();
          // Looks up the binding for the context in an instance field's object. With guards null,
          // a ListeningBinding gets a resolved prepare call before it is returned, while other
          // bindings are returned as they are. With guards set, the binding is returned
          // unprepared.
          Object users = ReflectionTable.field(-225304620859570461L, lambdaKey).get(this);
          Object[] userArgs = ReflectionTable.args(context);
          Method userMethod = ReflectionTable.method(-126835895952580647L, lambdaKey);
          Object found;
          try {
            found = userMethod.invoke(users, userArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Binding resolvedBinding = (Binding) found;
          ActionGuard[] checkGuards = lambdaGuards;
          Binding result;
          prepared: {
            try {
              result = resolvedBinding;
              if (checkGuards != null) {
                return result;
              }
              if (!(result instanceof ListeningBinding)) {
                break prepared;
              }
            } catch (IllegalStateException caught) {
              throw wrapState(caught);
            }
            ListeningBinding listeningResult = (ListeningBinding) resolvedBinding;
            Object[] prepareArgs = ReflectionTable.args((char) prepareHigh, (short) prepareMiddle, prepareLow);
            Method prepareMethod = ReflectionTable.method(-226915212396521242L, lambdaKey);
            try {
              prepareMethod.invoke(listeningResult, prepareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          result = resolvedBinding;
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method bindMethod = ReflectionTable.method(-404995482943846301L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionGuard[] guardsCopy = guards;
      // Asks the selection source for its selected context. That value drives both the listener
      // wiring below and the fallback for the current choice.
      Object selectionSource = ReflectionTable.field(-320682076396205412L, key).get(this);
      Object[] selectedArgs = ReflectionTable.args(selectedKey);
      Method selectedMethod = ReflectionTable.method(-373106525383853209L, key);
      ActionContext selected;
      try {
        selected = (ActionContext) selectedMethod.invoke(selectionSource, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object rawCandidates;
      collected: {
        flagged: {
          IllegalStateException failure;
          noSelection: {
            Object candidate;
            resolved: {
              IllegalStateException resolveFailure;
              // With guards null and no selection, the listener wiring is skipped: the flag
              // property is set to true and the candidates come from all bindings. With a
              // selection, its binding gets a pair listener and an event consumer, and the flag is
              // left unset.
              try {
                candidate = selected;
                if (guardsCopy != null) {
                  break resolved;
                }
                if (candidate == null) {
                  break noSelection;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw wrapState(caught);
                } catch (IllegalStateException rethrown) {
                  resolveFailure = rethrown;
                  throw wrapState(resolveFailure);
                }
              }
              try {
                Object bindingSource = ReflectionTable.field(-320619688228339280L, key).get(this);
                Object[] bindingArgs = ReflectionTable.args(selected);
                Method bindingMethod = ReflectionTable.method(-473436653697607542L, key);
                try {
                  candidate = (Object) bindingMethod.invoke(bindingSource, bindingArgs);
                  break resolved;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException caught) {
                resolveFailure = caught;
              }
              throw wrapState(resolveFailure);
            }
            // The binding resolved for the selection must be a ListeningBinding, or this cast
            // throws ClassCastException before any listener is attached.
            ListeningBinding listening = (ListeningBinding) candidate;
            try {
              Object[] listenerArgs = ReflectionTable.args(ReflectionTable.field(-431570082122322370L, key).get(null),
                      ReflectionTable.field(-429681344728804778L, key).get(null), listenerKey, (Consumer<Pair>) pair -> {
                try {
                  long lambdaKey = 9602766523107L;
                  long enabledKey = lambdaKey ^ 0xa61efd02414L;
                  long detailsKey = lambdaKey ^ 0x3e1560343e3cL;
                  long markKey = lambdaKey ^ 0x7edbaad5c312L;
                  ActionGuard[] pairGuards = PropertyKey.guards();
                  // complete is computed as follows. If first reports enabled, complete is whether
                  // second is non-null. If not, its details are fetched, and non-null details give
                  // true; otherwise second decides. For example, an entry that is not enabled but
                  // has details gives true even with null second. The result is stored through a
                  // resolved method on this.
                  LicenseEntry first = (LicenseEntry) pair.first;
                  ActionGuard[] pairGuardsCopy = pairGuards;
                  LicenseData second = (LicenseData) pair.second;
                  PropertyKey mark;
                  boolean complete;
                  evaluated: {
                    IllegalStateException outerFailure;
                    valid: {
                      IllegalStateException pairFailure;
                      invalid: {
                        enabledCase: {
                          Object details;
                          detailsResolved: {
                            IllegalStateException detailsFailure;
                            try {
                              // mark is read before any branch, so the final call always has a
                              // property key, even when the guards path skips the enabled check.
                              mark = (PropertyKey) ReflectionTable.field(-4014587604231373011L, lambdaKey).get(null);
                              details = first;
                              if (pairGuardsCopy != null) {
                                break detailsResolved;
                              }
                              Object[] enabledArgs = ReflectionTable.args(enabledKey);
                              Method enabledMethod = ReflectionTable.method(-4011055388198581973L, lambdaKey);
                              Object enabledTarget = details;
                              boolean enabled;
                              try {
                                enabled = (Boolean) enabledMethod.invoke(enabledTarget, enabledArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (enabled) {
                                break enabledCase;
                              }
                            } catch (IllegalStateException caught) {
                              try {
                                throw wrapState(caught);
                              } catch (IllegalStateException rethrown) {
                                detailsFailure = rethrown;
                                throw wrapState(detailsFailure);
                              }
                            }
                            try {
                              Object[] detailsArgs = ReflectionTable.args(detailsKey);
                              Method detailsMethod = ReflectionTable.method(-4010975111841112831L, lambdaKey);
                              try {
                                details = (Object) detailsMethod.invoke(first, detailsArgs);
                                break detailsResolved;
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                            } catch (IllegalStateException caught) {
                              detailsFailure = caught;
                            }
                            throw wrapState(detailsFailure);
                          }
                          try {
                            if (details != null) {
                              break valid;
                            }
                          } catch (IllegalStateException caught) {
                            pairFailure = caught;
                            break invalid;
                          }
                        }
                        try {
                          try {
                            if (second != null) {
                              break valid;
                            }
                            complete = false;
                            break evaluated;
                          } catch (IllegalStateException caught) {
                            pairFailure = caught;
                          }
                        } catch (IllegalStateException caught) {
                          outerFailure = caught;
                          throw wrapState(outerFailure);
                        }
                      }
                      try {
                        throw wrapState(pairFailure);
                      } catch (IllegalStateException caught) {
                        outerFailure = caught;
                        throw wrapState(outerFailure);
                      }
                    }
                    try {
                      complete = true;
                      break evaluated;
                    } catch (IllegalStateException caught) {
                      outerFailure = caught;
                    }
                    throw wrapState(outerFailure);
                  }
                  Object[] markArgs = ReflectionTable.args(mark, markKey, Boolean.valueOf(complete));
                  Method markMethod = ReflectionTable.method(-3975207789808621397L, lambdaKey);
                  try {
                    markMethod.invoke(this, markArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              Method listenerMethod = ReflectionTable.method(-402326973568277266L, key);
              try {
                listenerMethod.invoke(listening, listenerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Forwards each LicenseEvent to a handler method on this. The handler also receives
              // a static field value and a fixed derived key. The registration call receives
              // eventKey as well.
              Object[] eventArgs = ReflectionTable.args(ReflectionTable.field(-424309958347688348L, key).get(null),
                      (Consumer<LicenseEvent>) event -> {
                try {
                  long lambdaKey = 108968024032207L;
                  Object[] handlerArgs = ReflectionTable.args(ReflectionTable.field(4712406617480023325L, lambdaKey).get(null),
                          lambdaKey ^ 0x157b63f44a3eL, event);
                  Method handlerMethod = ReflectionTable.method(4753921262495392135L, lambdaKey);
                  try {
                    handlerMethod.invoke(this, handlerArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, eventKey);
              Method eventMethod = ReflectionTable.method(-424953072891230477L, key);
              try {
                eventMethod.invoke(listening, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Candidate source: a negative key uses the guards array itself as raw candidates.
              // Guards null goes straight to all bindings. Otherwise the flag is set to true
              // first, and then all bindings are used.
              rawCandidates = guardsCopy;
              if (key < 0L) {
                break collected;
              }
              if (rawCandidates == null) {
                break flagged;
              }
            } catch (IllegalStateException caught) {
              failure = caught;
              throw wrapState(failure);
            }
          }
          try {
            // Sets the flag property to true under its own static key, through the same property
            // setter as the other values.
            Object[] flagArgs = ReflectionTable.args(ReflectionTable.field(-424355454279938696L, key).get(null), valueKey,
                    Boolean.valueOf(true));
            Method flagMethod = ReflectionTable.method(-396304956867978498L, key);
            try {
              flagMethod.invoke(this, flagArgs);
              break flagged;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw wrapState(failure);
        }
        // Raw candidates come from a resolved no-argument method on the bindings holder.
        Object bindingsSource = ReflectionTable.field(-320619688228339280L, key).get(this);
        Object[] allArgs = ReflectionTable.emptyArgs();
        Method allMethod = ReflectionTable.method(-473940054574526062L, key);
        try {
          rawCandidates = allMethod.invoke(bindingsSource, allArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A static filter turns the raw candidates into a List. This list is both stored as a
      // property and used below to pick and verify the current choice.
      Object[] filterArgs = ReflectionTable.args(rawCandidates);
      Method filterMethod = ReflectionTable.method(-320442821571000346L, key);
      List filtered;
      try {
        filtered = (List) filterMethod.invoke(null, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List candidates = filtered;
      Object[] setCandidatesArgs = ReflectionTable.args(ReflectionTable.field(-320375530086448846L, key).get(null),
              valueKey, candidates);
      Method setCandidatesMethod = ReflectionTable.method(-396304956867978498L, key);
      try {
        setCandidatesMethod.invoke(this, setCandidatesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the current context, using the split currentKey. The selection logic below may keep
      // it, replace it or leave it null.
      Object currentSource = ReflectionTable.field(-320682076396205412L, key).get(this);
      Object[] currentArgs = ReflectionTable.args((char) currentHigh, (short) currentMiddle, currentLow);
      Method currentMethod = ReflectionTable.method(-370177976959804243L, key);
      ActionContext current;
      try {
        current = (ActionContext) currentMethod.invoke(currentSource, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      chosen: {
        choose: {
          IllegalStateException lastFailure;
          IllegalStateException finalFailure;
          lastFailed: {
            IllegalStateException matchFailure;
            matchFailed: {
              IllegalStateException checkFailure;
              checkFailed: {
                verify: {
                  ActionContext choice;
                  ActionGuard[] choiceGuards;
                  IllegalStateException pickFailure;
                  guarded: {
                    // With guards null and a positive key, the choice is made as follows. A
                    // non-null current goes to verification. Otherwise the selection is used when
                    // present. Otherwise the first candidate is taken, and if the list is empty
                    // current stays null and is stored as null.
                    try {
                      choice = current;
                      choiceGuards = guardsCopy;
                      // A non-positive key skips verification. A negative key never reaches the
                      // store at the end, so the current property is not written at all.
                      if (key <= 0L) {
                        break guarded;
                      }
                      if (choiceGuards == null) {
                        if (choice != null) {
                          break verify;
                        }
                        choice = selected;
                      }
                    } catch (IllegalStateException caught) {
                      throw wrapState(caught);
                    }
                    try {
                      choiceGuards = guardsCopy;
                    } catch (IllegalStateException caught) {
                      pickFailure = caught;
                      throw wrapState(pickFailure);
                    }
                  }
                  IllegalStateException fallbackFailure;
                  IllegalStateException indexFailure;
                  fallbackFailed: {
                    IllegalStateException emptyFailure;
                    emptyFailed: {
                      pickSelected: {
                        try {
                          if (choiceGuards == null) {
                            if (choice == null) {
                              break pickSelected;
                            }
                            choice = selected;
                          }
                        } catch (IllegalStateException caught) {
                          pickFailure = caught;
                          throw wrapState(pickFailure);
                        }
                        current = choice;
                        try {
                          if (key < 0L) {
                            break chosen;
                          }
                          if (guardsCopy == null) {
                            break choose;
                          }
                        } catch (IllegalStateException caught) {
                          emptyFailure = caught;
                          break emptyFailed;
                        }
                      }
                      pickFirst: {
                        Object first;
                        firstFound: {
                          try {
                            try {
                              if (key <= 0L) {
                                break pickFirst;
                              }
                              first = candidates;
                              if (guardsCopy != null) {
                                break firstFound;
                              }
                            } catch (IllegalStateException caught) {
                              emptyFailure = caught;
                              break emptyFailed;
                            }
                            // Testing for emptiness first keeps the get(0) call below from running
                            // on an empty candidate list.
                            Object[] emptyCheckArgs = ReflectionTable.emptyArgs();
                            Method emptyCheckMethod = ReflectionTable.method(-499186922119019897L, key);
                            Object emptyCheckTarget = first;
                            boolean empty;
                            try {
                              empty = (Boolean) emptyCheckMethod.invoke(emptyCheckTarget, emptyCheckArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (empty) {
                              break choose;
                            }
                          } catch (IllegalStateException caught) {
                            fallbackFailure = caught;
                            break fallbackFailed;
                          }
                          try {
                            Object[] indexArgs = ReflectionTable.args(0);
                            Method indexMethod = ReflectionTable.method(-442505054985522616L, key);
                            try {
                              first = (Object) indexMethod.invoke(candidates, indexArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          } catch (IllegalStateException caught) {
                            indexFailure = caught;
                            throw wrapState(indexFailure);
                          }
                        }
                        current = (ActionContext) first;
                      }
                      try {
                        if (key > 0L) {
                          if (guardsCopy != null) {
                            break verify;
                          }
                          break choose;
                        }
                        break chosen;
                      } catch (IllegalStateException caught) {
                        checkFailure = caught;
                        break checkFailed;
                      }
                    }
                    try {
                      throw wrapState(emptyFailure);
                    } catch (IllegalStateException caught) {
                      fallbackFailure = caught;
                    }
                  }
                  try {
                    throw wrapState(fallbackFailure);
                  } catch (IllegalStateException caught) {
                    indexFailure = caught;
                  }
                  throw wrapState(indexFailure);
                }
                ActionContext verified;
                resolvedChoice: {
                  boolean matches;
                  matched: {
                    // Verification keeps current when the candidate list contains it. Otherwise a
                    // resolved static availability check runs. If that check fails, current is
                    // kept; if it passes, current is replaced by a value read from a static field.
                    try {
                      try {
                        Object[] containsArgs = ReflectionTable.args(current);
                        Method containsMethod = ReflectionTable.method(-473157002349036079L, key);
                        try {
                          matches = (Boolean) containsMethod.invoke(candidates, containsArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (guardsCopy != null) {
                          break matched;
                        }
                      } catch (IllegalStateException caught) {
                        checkFailure = caught;
                        break checkFailed;
                      }
                      if (matches) {
                        break choose;
                      }
                    } catch (IllegalStateException caught) {
                      matchFailure = caught;
                      break matchFailed;
                    }
                    try {
                      try {
                        verified = current;
                        if (guardsCopy != null) {
                          break resolvedChoice;
                        }
                      } catch (IllegalStateException caught) {
                        lastFailure = caught;
                        break lastFailed;
                      }
                      Object[] availabilityArgs = ReflectionTable.args(verified, availabilityKey);
                      Method availabilityMethod = ReflectionTable.method(-321390486142524961L, key);
                      try {
                        matches = (Boolean) availabilityMethod.invoke(null, availabilityArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalStateException caught) {
                      finalFailure = caught;
                      throw wrapState(finalFailure);
                    }
                  }
                  if (!matches) {
                    break choose;
                  }
                  verified = (ActionContext) ReflectionTable.field(-369484613807291845L, key).get(null);
                }
                current = verified;
                break choose;
              }
              try {
                throw wrapState(checkFailure);
              } catch (IllegalStateException caught) {
                matchFailure = caught;
              }
            }
            try {
              throw wrapState(matchFailure);
            } catch (IllegalStateException caught) {
              lastFailure = caught;
            }
          }
          try {
            throw wrapState(lastFailure);
          } catch (IllegalStateException caught) {
            finalFailure = caught;
          }
          throw wrapState(finalFailure);
        }
        // Stores the chosen context under the same static key that was passed to the binding
        // factory registration.
        Object[] setCurrentArgs = ReflectionTable.args(ReflectionTable.field(-320465202779717104L, key).get(null),
                valueKey, current);
        Method setCurrentMethod = ReflectionTable.method(-396304956867978498L, key);
        try {
          setCurrentMethod.invoke(this, setCurrentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reads the LicenseState from the selection source using stateKey. It is applied below only
      // if the looked-up binding listens for it.
      Object stateSource = ReflectionTable.field(-320682076396205412L, key).get(this);
      Object[] stateArgs = ReflectionTable.args(stateKey);
      Method stateMethod = ReflectionTable.method(-321365292687627059L, key);
      LicenseState state;
      try {
        state = (LicenseState) stateMethod.invoke(stateSource, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseState currentState = state;
      // Looks up a binding through a resolved method on this. The lookup uses the same static
      // field that was passed first to the factory registration, together with lookupKey.
      Object[] lookupArgs = ReflectionTable.args(ReflectionTable.field(-320591878214690144L, key).get(null), lookupKey);
      Method lookupMethod = ReflectionTable.method(-421770358109555689L, key);
      Object lookedUp;
      try {
        lookedUp = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Binding binding = (Binding) lookedUp;
      configured: {
        stateApplied: {
          try {
            // A non-null guards array ends initialize here, skipping the state, view and final
            // steps. A negative key skips only the state and view steps and still reaches the
            // final call.
            if (guardsCopy != null) {
              return;
            }
            if (key < 0L) {
              break configured;
            }
            // Only a ListeningBinding receives the state property; any other binding type skips
            // straight to view configuration.
            if (!(binding instanceof ListeningBinding)) {
              break stateApplied;
            }
          } catch (IllegalStateException caught) {
            throw wrapState(caught);
          }
          ListeningBinding listeningBinding = (ListeningBinding) binding;
          Object[] applyStateArgs = ReflectionTable.args(ReflectionTable.field(-400953526704710955L, key).get(null),
                  stateValueKey, currentState);
          Method applyStateMethod = ReflectionTable.method(-424480390915440290L, key);
          try {
            applyStateMethod.invoke(listeningBinding, applyStateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Registers a ViewConfigurator consumer through a resolved method on this, with viewKey.
        // When invoked, the consumer configures the configurator and then passes it to every
        // binding.
        Object[] viewArgs = ReflectionTable.args(ReflectionTable.field(-424168355501902285L, key).get(null),
                (Consumer<ViewConfigurator>) configurator -> {
          try {
            long lambdaKey = 98660748817062L;
            // The configurator receives a static value, a derived key and a Supplier. The Supplier
            // reads a static DialogKind field each time it is called, so it reflects that field's
            // value at call time.
            Object[] configureArgs = ReflectionTable.args(ReflectionTable.field(-1122189169127072281L, lambdaKey).get(null),
                    lambdaKey ^ 0x58bfe06717e2L, (Supplier<DialogKind>) () -> {
              try {
                return (DialogKind) ReflectionTable.field(-3846886381114505024L, 8260749150378L).get(null);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method configureMethod = ReflectionTable.method(-1148985596559479395L, lambdaKey);
            try {
              configureMethod.invoke(configurator, configureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Fetches the collection of all bindings from an instance field. Each binding then
            // gets the same configurator through a resolved method, in the collection's iteration
            // order.
            Object bindingSource = ReflectionTable.field(-1036799637299246176L, lambdaKey).get(this);
            Object[] valuesArgs = ReflectionTable.emptyArgs();
            Method valuesMethod = ReflectionTable.method(-916608286338510068L, lambdaKey);
            Collection allBindings;
            try {
              allBindings = (Collection) valuesMethod.invoke(bindingSource, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            allBindings.forEach((Consumer<Binding>) each -> {
              try {
                long itemKey = 57565293327610L;
                Object[] itemArgs = ReflectionTable.args(ReflectionTable.field(3913912778993646207L, itemKey).get(null),
                        itemKey ^ 0x423a8d753d0bL, configurator);
                Method itemMethod = ReflectionTable.method(3915878338698284306L, itemKey);
                try {
                  itemMethod.invoke(each, itemArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, viewKey);
        Method viewMethod = ReflectionTable.method(-415865195934516399L, key);
        try {
          viewMethod.invoke(this, viewArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Final static call. It receives this, the split finishKey, and the same instance field that
      // supplied the list and options data.
      Object[] finishArgs = ReflectionTable.args(this, (char) finishHigh, (short) finishMiddle,
              ReflectionTable.field(-320764597862229209L, key).get(this), finishLow);
      Method finishMethod = ReflectionTable.method(-320844545069779902L, key);
      try {
        finishMethod.invoke(null, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns true when any plugin in a list from a resolved static method has a product code that
   * matches the context's code, according to a resolved static comparison. An empty list gives
   * false, because ContainerUtil.exists finds nothing. A null context first triggers a resolved
   * static call with 4, the same index that throwError maps to its own message.
   */
  private static boolean hasMatchingPlugin(@NotNull ActionContext context, long key) {
    try {
      long pluginsKey = key ^ 0x28271a9623aaL;
      try {
        if (context == null) {
          Object[] errorArgs = ReflectionTable.args(4);
          Method errorMethod = ReflectionTable.method(4714626458167145961L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException caught) {
        throw wrapState(caught);
      }
      Object[] pluginsArgs = ReflectionTable.args(pluginsKey);
      Method pluginsMethod = ReflectionTable.method(4627511671265047160L, key);
      List plugins;
      try {
        plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ContainerUtil.exists(plugins, descriptor -> {
        try {
          long lambdaKey = 24333323152276L;
          long codeKey = lambdaKey ^ 0x5fac74171d43L;
          int codeHigh = (int) (codeKey >>> 48);
          int codeMiddle = (int) (codeKey << 16 >>> 48);
          int codeLow = (int) (codeKey << 32 >>> 32);
          // The cast assumes every element of the plugin list is an IdeaPluginDescriptor. The
          // context's code is fetched again for each descriptor.
          String productCode = ((IdeaPluginDescriptor) descriptor).getProductCode();
          Object[] codeArgs = ReflectionTable.args((char) codeHigh, (short) codeMiddle, codeLow);
          Method codeMethod = ReflectionTable.method(3033705445816786761L, lambdaKey);
          Object code;
          try {
            code = codeMethod.invoke(context, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = ReflectionTable.args(productCode, code);
          Method compareMethod = ReflectionTable.method(3042590697871224218L, lambdaKey);
          try {
            return (Boolean) compareMethod.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a URL from a resolved UrlBuilder, the user context, and a boolean derived from a match
   * check on that user, then opens it with BrowserUtil.browse. Every step runs on the calling
   * thread.
   */
  @Override
  public void openPage(long key) {
    try {
      long builderKey = key ^ 0x64607b02716dL;
      long userKey = key ^ 0x64eacb8f525cL;
      long matchKey = key ^ 0x129a4d2b3c5L;
      long urlKey = key ^ 0x3877c814f0f2L;
      ActionGuard[] guards = PropertyKey.guards();
      Object source = ReflectionTable.field(2602216900141267254L, key).get(this);
      Object[] builderArgs = ReflectionTable.args(builderKey);
      Method builderMethod = ReflectionTable.method(2791082197918277189L, key);
      UrlBuilder builder;
      try {
        builder = (UrlBuilder) builderMethod.invoke(source, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      UrlBuilder urlBuilder = builder;
      Object[] userArgs = ReflectionTable.args(ReflectionTable.field(2601783935291940230L, key).get(null), userKey);
      Method userMethod = ReflectionTable.method(2716669158690581377L, key);
      Object found;
      try {
        found = userMethod.invoke(this, userArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext user = (ActionContext) found;
      ActionGuard[] guardsCopy = guards;
      boolean matching;
      try {
        Object[] matchArgs = ReflectionTable.args(user, matchKey);
        Method matchMethod = ReflectionTable.method(2602262884360419819L, key);
        try {
          matching = (Boolean) matchMethod.invoke(this, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With guards null, the flag sent to the URL builder is the negation of the match result.
        // A true match therefore passes false.
        if (guardsCopy == null) {
          matching = !matching;
        }
      } catch (IllegalStateException caught) {
        throw wrapState(caught);
      }
      Object[] urlArgs = ReflectionTable.args(user, matching, urlKey);
      Method urlMethod = ReflectionTable.method(2677026992794515236L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(urlBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns whether the given context equals the context fetched from an instance field's object.
   * equals is called on the argument, so the argument's class decides equality. With guards null
   * and a null argument, a resolved static call with 5 runs first.
   */
  private boolean isCurrentUser(@NotNull ActionContext context, long key) {
    try {
      long userKey = key ^ 0x546d083c7e70L;
      ActionGuard[] guards = PropertyKey.guards();
      ActionContext checked;
      verified: {
        notNull: {
          IllegalStateException failure;
          try {
            checked = context;
            if (guards != null) {
              break verified;
            }
            if (checked != null) {
              break notNull;
            }
          } catch (IllegalStateException caught) {
            try {
              throw wrapState(caught);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw wrapState(failure);
            }
          }
          try {
            Object[] errorArgs = ReflectionTable.args(5);
            Method errorMethod = ReflectionTable.method(-7505065394868182180L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break notNull;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw wrapState(failure);
        }
        checked = context;
      }
      Object source = ReflectionTable.field(-7503091138734676273L, key).get(this);
      Object[] userArgs = ReflectionTable.args(userKey);
      Method userMethod = ReflectionTable.method(-7601677516635760844L, key);
      ActionContext current;
      try {
        current = (ActionContext) userMethod.invoke(source, userArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return checked.equals(current);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the IllegalArgumentException for a null @NotNull argument, selected by index.
  private static void throwError(int index) {
    // Always ends by throwing IllegalArgumentException. The message comes from a decoded format
    // filled with three decoded parts. The fixed key serves as decode3's mix, so the text does not
    // depend on any caller key.
    long key = 104223385142601L;
    ActionGuard[] guards = PropertyKey.guards();
    String format;
    Object[] formatArgs;
    filled: {
      IllegalStateException lastFailure;
      caseFive: {
        IllegalStateException fiveFailure;
        fiveFailed: {
          caseFour: {
            IllegalStateException fourFailure;
            fourFailed: {
              caseThree: {
                IllegalStateException threeFailure;
                threeFailed: {
                  caseTwo: {
                    IllegalStateException twoFailure;
                    twoFailed: {
                      caseOne: {
                        IllegalStateException oneFailure;
                        oneFailed: {
                          try {
                            format = decode3(-1708759590 - -8619, -1708759590 - -14042, (int) key);
                            formatArgs = new Object[3];
                            // With guards non-null, the method leaves before any first argument is
                            // chosen. The second slot is still filled below, and the first and
                            // third stay null.
                            if (guards != null) {
                              break filled;
                            }
                            // The first format argument depends on index. Index 0 and any value
                            // outside 1 to 5 share one table entry, and 1 through 5 each pick
                            // their own. For example, 3 leaves the switch to the third case's
                            // block and stores that entry.
                            switch (index) {
                              case 1:
                                break caseOne;
                              case 2:
                                break caseTwo;
                              case 3:
                                break caseThree;
                              case 4:
                                break caseFour;
                              case 5:
                                break caseFive;
                              default:
                                break;
                            }
                          } catch (IllegalStateException caught) {
                            try {
                              throw wrapState(caught);
                            } catch (IllegalStateException rethrown) {
                              oneFailure = rethrown;
                              break oneFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decode3(-1708759590 - -8620, 1708759590 - (char) -29512,
                                      (int) key);
                              if (guards != null) {
                                break caseOne;
                              }
                              break filled;
                            } catch (IllegalStateException caught) {
                              oneFailure = caught;
                            }
                          } catch (IllegalStateException caught) {
                            twoFailure = caught;
                            break twoFailed;
                          }
                        }
                        try {
                          throw wrapState(oneFailure);
                        } catch (IllegalStateException caught) {
                          twoFailure = caught;
                          break twoFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decode3(-1708759590 - -8621, -1708759590 - -(char) -28992,
                                  (int) key);
                          if (guards != null) {
                            break caseTwo;
                          }
                          break filled;
                        } catch (IllegalStateException caught) {
                          twoFailure = caught;
                        }
                      } catch (IllegalStateException caught) {
                        threeFailure = caught;
                        break threeFailed;
                      }
                    }
                    try {
                      throw wrapState(twoFailure);
                    } catch (IllegalStateException caught) {
                      threeFailure = caught;
                      break threeFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decode3(-1708759590 - -8614, 1708759590 - 20818, (int) key);
                      if (guards != null) {
                        break caseThree;
                      }
                      break filled;
                    } catch (IllegalStateException caught) {
                      threeFailure = caught;
                    }
                  } catch (IllegalStateException caught) {
                    fourFailure = caught;
                    break fourFailed;
                  }
                }
                try {
                  throw wrapState(threeFailure);
                } catch (IllegalStateException caught) {
                  fourFailure = caught;
                  break fourFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decode3(-1708759590 - -8615, -1708759590 - -(char) -29713, (int) key);
                  if (guards != null) {
                    break caseFour;
                  }
                  break filled;
                } catch (IllegalStateException caught) {
                  fourFailure = caught;
                }
              } catch (IllegalStateException caught) {
                fiveFailure = caught;
                break fiveFailed;
              }
            }
            try {
              throw wrapState(fourFailure);
            } catch (IllegalStateException caught) {
              fiveFailure = caught;
              break fiveFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decode3(-1708759590 - -8616, 1708759590 - 26500, (int) key);
              if (guards != null) {
                break caseFive;
              }
              break filled;
            } catch (IllegalStateException caught) {
              fiveFailure = caught;
            }
          } catch (IllegalStateException caught) {
            lastFailure = caught;
            throw wrapState(lastFailure);
          }
        }
        try {
          throw wrapState(fiveFailure);
        } catch (IllegalStateException caught) {
          lastFailure = caught;
          throw wrapState(lastFailure);
        }
      }
      try {
        formatArgs[0] = decode3(-1708759590 - -8617, 1708759590 - 7920, (int) key);
        break filled;
      } catch (IllegalStateException caught) {
        lastFailure = caught;
      }
      throw wrapState(lastFailure);
    }
    detailed: {
      IllegalStateException detailFailure;
      detailFive: {
        IllegalStateException fiveDetailFailure;
        fiveDetailFailed: {
          detailFour: {
            IllegalStateException fourDetailFailure;
            fourDetailFailed: {
              try {
                // The second format argument is the same entry for every index. The third is one
                // entry for indices 4 and 5 each, and a shared entry for all other indices.
                formatArgs[1] = decode3(-1708759590 - -8626, -1708759590 - -7705, (int) key);
                if (guards != null) {
                  break detailed;
                }
                switch (index) {
                  case 4:
                    break detailFour;
                  case 5:
                    break detailFive;
                  default:
                    break;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw wrapState(caught);
                } catch (IllegalStateException rethrown) {
                  fourDetailFailure = rethrown;
                  break fourDetailFailed;
                }
              }
              try {
                try {
                  formatArgs[2] = decode3(-1708759590 - -8627, 1708759590 - 10516, (int) key);
                  if (guards != null) {
                    break detailFour;
                  }
                  break detailed;
                } catch (IllegalStateException caught) {
                  fourDetailFailure = caught;
                }
              } catch (IllegalStateException caught) {
                fiveDetailFailure = caught;
                break fiveDetailFailed;
              }
            }
            try {
              throw wrapState(fourDetailFailure);
            } catch (IllegalStateException caught) {
              fiveDetailFailure = caught;
              break fiveDetailFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decode3(-1708759590 - -8628, 1708759590 - 24785, (int) key);
              if (guards != null) {
                break detailFive;
              }
              break detailed;
            } catch (IllegalStateException caught) {
              fiveDetailFailure = caught;
            }
          } catch (IllegalStateException caught) {
            detailFailure = caught;
            throw wrapState(detailFailure);
          }
        }
        try {
          throw wrapState(fiveDetailFailure);
        } catch (IllegalStateException caught) {
          detailFailure = caught;
          throw wrapState(detailFailure);
        }
      }
      try {
        formatArgs[2] = decode3(-1708759590 - -8629, 1708759590 - 29528, (int) key);
        break detailed;
      } catch (IllegalStateException caught) {
        detailFailure = caught;
      }
      throw wrapState(detailFailure);
    }
    // String.format fills the decoded pattern with the three slots. Any slot left null is
    // formatted as the usual text for null.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw wrapState(e) rethrows the same exception object with
   * its original stack trace.
   */
  private static IllegalStateException wrapState(IllegalStateException e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String decode3(int id, int seed, int mix) {
    // The low 16 bits of id ^ mix ^ 0xFFFFC2CD select the slot. Only results 0 to 11 address the
    // twelve-entry arrays; any other result throws ArrayIndexOutOfBoundsException.
    int index = (id ^ mix ^ 0xFFFFC2CD) & 0xFFFF;
    // Each entry is decoded on the first request for its slot. Later calls return the cached
    // interned string without decoding again.
    if (LicenseActivator.decodedStrings[index] == null) {
      char[] chars = strings[index].toCharArray();
      int tableValue;
      // The low byte of the first encoded char selects an offset from this table. Codes above 0xFE
      // fall to the default.
      switch (chars[0] & 0xFF) {
        case 0x0:
          tableValue = 0x6A;
          break;
        case 0x1:
          tableValue = 0xE;
          break;
        case 0x2:
          tableValue = 0xC2;
          break;
        case 0x3:
          tableValue = 0x94;
          break;
        case 0x4:
          tableValue = 0x1E;
          break;
        case 0x5:
          tableValue = 0xB2;
          break;
        case 0x6:
          tableValue = 0xD0;
          break;
        case 0x7:
          tableValue = 0x50;
          break;
        case 0x8:
          tableValue = 0x69;
          break;
        case 0x9:
          tableValue = 0xEF;
          break;
        case 0xA:
          tableValue = 0xC9;
          break;
        case 0xB:
          tableValue = 0x1;
          break;
        case 0xC:
          tableValue = 0x1B;
          break;
        case 0xD:
          tableValue = 0xA7;
          break;
        case 0xE:
          tableValue = 0x4D;
          break;
        case 0xF:
          tableValue = 0x4;
          break;
        case 0x10:
          tableValue = 0x32;
          break;
        case 0x11:
          tableValue = 0x8;
          break;
        case 0x12:
          tableValue = 0xDB;
          break;
        case 0x13:
          tableValue = 0xAE;
          break;
        case 0x14:
          tableValue = 0x91;
          break;
        case 0x15:
          tableValue = 0xC3;
          break;
        case 0x16:
          tableValue = 0x78;
          break;
        case 0x17:
          tableValue = 0x40;
          break;
        case 0x18:
          tableValue = 0xF3;
          break;
        case 0x19:
          tableValue = 0x9A;
          break;
        case 0x1A:
          tableValue = 0xA0;
          break;
        case 0x1B:
          tableValue = 0x59;
          break;
        case 0x1C:
          tableValue = 0xBB;
          break;
        case 0x1D:
          tableValue = 0x24;
          break;
        case 0x1E:
          tableValue = 0xA8;
          break;
        case 0x1F:
          tableValue = 0x9F;
          break;
        case 0x20:
          tableValue = 0x2;
          break;
        case 0x21:
          tableValue = 0xB6;
          break;
        case 0x22:
          tableValue = 0xE3;
          break;
        case 0x23:
          tableValue = 0x34;
          break;
        case 0x24:
          tableValue = 0xDD;
          break;
        case 0x25:
          tableValue = 0xF7;
          break;
        case 0x26:
          tableValue = 0x95;
          break;
        case 0x27:
          tableValue = 0x42;
          break;
        case 0x28:
          tableValue = 0x2C;
          break;
        case 0x29:
          tableValue = 0xB8;
          break;
        case 0x2A:
          tableValue = 0x6B;
          break;
        case 0x2B:
          tableValue = 0x2B;
          break;
        case 0x2C:
          tableValue = 0xF2;
          break;
        case 0x2D:
          tableValue = 0xBE;
          break;
        case 0x2E:
          tableValue = 0x17;
          break;
        case 0x2F:
          tableValue = 0xF1;
          break;
        case 0x30:
          tableValue = 0xD7;
          break;
        case 0x31:
          tableValue = 0x72;
          break;
        case 0x32:
          tableValue = 0x43;
          break;
        case 0x33:
          tableValue = 0x4C;
          break;
        case 0x34:
          tableValue = 0x33;
          break;
        case 0x35:
          tableValue = 0xCB;
          break;
        case 0x36:
          tableValue = 0x29;
          break;
        case 0x37:
          tableValue = 0x71;
          break;
        case 0x38:
          tableValue = 0xC0;
          break;
        case 0x39:
          tableValue = 0xDF;
          break;
        case 0x3A:
          tableValue = 0x73;
          break;
        case 0x3B:
          tableValue = 0xFC;
          break;
        case 0x3C:
          tableValue = 0x96;
          break;
        case 0x3D:
          tableValue = 0xBD;
          break;
        case 0x3E:
          tableValue = 0x2D;
          break;
        case 0x3F:
          tableValue = 0x93;
          break;
        case 0x40:
          tableValue = 0x49;
          break;
        case 0x41:
          tableValue = 0xA6;
          break;
        case 0x42:
          tableValue = 0xE8;
          break;
        case 0x43:
          tableValue = 0xF4;
          break;
        case 0x44:
          tableValue = 0xAF;
          break;
        case 0x45:
          tableValue = 0xE2;
          break;
        case 0x46:
          tableValue = 0x1A;
          break;
        case 0x47:
          tableValue = 0x79;
          break;
        case 0x48:
          tableValue = 0x28;
          break;
        case 0x49:
          tableValue = 0x9C;
          break;
        case 0x4A:
          tableValue = 0x7D;
          break;
        case 0x4B:
          tableValue = 0x36;
          break;
        case 0x4C:
          tableValue = 0xC6;
          break;
        case 0x4D:
          tableValue = 0xB5;
          break;
        case 0x4E:
          tableValue = 0xE9;
          break;
        case 0x4F:
          tableValue = 0x67;
          break;
        case 0x50:
          tableValue = 0x14;
          break;
        case 0x51:
          tableValue = 0x2F;
          break;
        case 0x52:
          tableValue = 0x84;
          break;
        case 0x53:
          tableValue = 0x6;
          break;
        case 0x54:
          tableValue = 0xD4;
          break;
        case 0x55:
          tableValue = 0x6E;
          break;
        case 0x56:
          tableValue = 0x35;
          break;
        case 0x57:
          tableValue = 0x54;
          break;
        case 0x58:
          tableValue = 0xCE;
          break;
        case 0x59:
          tableValue = 0xC;
          break;
        case 0x5A:
          tableValue = 0x7B;
          break;
        case 0x5B:
          tableValue = 0xA;
          break;
        case 0x5C:
          tableValue = 0xB1;
          break;
        case 0x5D:
          tableValue = 0xD9;
          break;
        case 0x5E:
          tableValue = 0xB4;
          break;
        case 0x5F:
          tableValue = 0x7F;
          break;
        case 0x60:
          tableValue = 0xF5;
          break;
        case 0x61:
          tableValue = 0xE4;
          break;
        case 0x62:
          tableValue = 0x8F;
          break;
        case 0x63:
          tableValue = 0x1F;
          break;
        case 0x64:
          tableValue = 0x25;
          break;
        case 0x65:
          tableValue = 0x9B;
          break;
        case 0x66:
          tableValue = 0xD1;
          break;
        case 0x67:
          tableValue = 0x76;
          break;
        case 0x68:
          tableValue = 0x3F;
          break;
        case 0x69:
          tableValue = 0x26;
          break;
        case 0x6A:
          tableValue = 0x52;
          break;
        case 0x6B:
          tableValue = 0x64;
          break;
        case 0x6C:
          tableValue = 0x51;
          break;
        case 0x6D:
          tableValue = 0x87;
          break;
        case 0x6E:
          tableValue = 0x77;
          break;
        case 0x6F:
          tableValue = 0xE1;
          break;
        case 0x70:
          tableValue = 0x5F;
          break;
        case 0x71:
          tableValue = 0x0;
          break;
        case 0x72:
          tableValue = 0x9D;
          break;
        case 0x73:
          tableValue = 0x16;
          break;
        case 0x74:
          tableValue = 0xE7;
          break;
        case 0x75:
          tableValue = 0xB7;
          break;
        case 0x76:
          tableValue = 0x89;
          break;
        case 0x77:
          tableValue = 0xC7;
          break;
        case 0x78:
          tableValue = 0x15;
          break;
        case 0x79:
          tableValue = 0xA2;
          break;
        case 0x7A:
          tableValue = 0xAC;
          break;
        case 0x7B:
          tableValue = 0xDE;
          break;
        case 0x7C:
          tableValue = 0x3E;
          break;
        case 0x7D:
          tableValue = 0xCD;
          break;
        case 0x7E:
          tableValue = 0x5;
          break;
        case 0x7F:
          tableValue = 0xF0;
          break;
        case 0x80:
          tableValue = 0x5B;
          break;
        case 0x81:
          tableValue = 0xDC;
          break;
        case 0x82:
          tableValue = 0x7C;
          break;
        case 0x83:
          tableValue = 0xFD;
          break;
        case 0x84:
          tableValue = 0x41;
          break;
        case 0x85:
          tableValue = 0x7A;
          break;
        case 0x86:
          tableValue = 0xF;
          break;
        case 0x87:
          tableValue = 0x85;
          break;
        case 0x88:
          tableValue = 0x37;
          break;
        case 0x89:
          tableValue = 0x45;
          break;
        case 0x8A:
          tableValue = 0xAD;
          break;
        case 0x8B:
          tableValue = 0x83;
          break;
        case 0x8C:
          tableValue = 0xC8;
          break;
        case 0x8D:
          tableValue = 0xF6;
          break;
        case 0x8E:
          tableValue = 0xF8;
          break;
        case 0x8F:
          tableValue = 0x1D;
          break;
        case 0x90:
          tableValue = 0x11;
          break;
        case 0x91:
          tableValue = 0x70;
          break;
        case 0x92:
          tableValue = 0xBC;
          break;
        case 0x93:
          tableValue = 0x5E;
          break;
        case 0x94:
          tableValue = 0xED;
          break;
        case 0x95:
          tableValue = 0x53;
          break;
        case 0x96:
          tableValue = 0xD3;
          break;
        case 0x97:
          tableValue = 0x81;
          break;
        case 0x98:
          tableValue = 0xCC;
          break;
        case 0x99:
          tableValue = 0x60;
          break;
        case 0x9A:
          tableValue = 0x6C;
          break;
        case 0x9B:
          tableValue = 0x3B;
          break;
        case 0x9C:
          tableValue = 0x1C;
          break;
        case 0x9D:
          tableValue = 0x86;
          break;
        case 0x9E:
          tableValue = 0x13;
          break;
        case 0x9F:
          tableValue = 0xA1;
          break;
        case 0xA0:
          tableValue = 0xA9;
          break;
        case 0xA1:
          tableValue = 0x39;
          break;
        case 0xA2:
          tableValue = 0xD;
          break;
        case 0xA3:
          tableValue = 0x63;
          break;
        case 0xA4:
          tableValue = 0x4F;
          break;
        case 0xA5:
          tableValue = 0xEA;
          break;
        case 0xA6:
          tableValue = 0xFB;
          break;
        case 0xA7:
          tableValue = 0x2A;
          break;
        case 0xA8:
          tableValue = 0x18;
          break;
        case 0xA9:
          tableValue = 0x3;
          break;
        case 0xAA:
          tableValue = 0x8A;
          break;
        case 0xAB:
          tableValue = 0xE5;
          break;
        case 0xAC:
          tableValue = 0x31;
          break;
        case 0xAD:
          tableValue = 0x6D;
          break;
        case 0xAE:
          tableValue = 0xA3;
          break;
        case 0xAF:
          tableValue = 0x92;
          break;
        case 0xB0:
          tableValue = 0x3D;
          break;
        case 0xB1:
          tableValue = 0x12;
          break;
        case 0xB2:
          tableValue = 0x21;
          break;
        case 0xB3:
          tableValue = 0x5C;
          break;
        case 0xB4:
          tableValue = 0x7;
          break;
        case 0xB5:
          tableValue = 0xBF;
          break;
        case 0xB6:
          tableValue = 0x27;
          break;
        case 0xB7:
          tableValue = 0xEB;
          break;
        case 0xB8:
          tableValue = 0x8B;
          break;
        case 0xB9:
          tableValue = 0xBA;
          break;
        case 0xBA:
          tableValue = 0x75;
          break;
        case 0xBB:
          tableValue = 0x20;
          break;
        case 0xBC:
          tableValue = 0x58;
          break;
        case 0xBD:
          tableValue = 0x56;
          break;
        case 0xBE:
          tableValue = 0x30;
          break;
        case 0xBF:
          tableValue = 0xC4;
          break;
        case 0xC0:
          tableValue = 0x46;
          break;
        case 0xC1:
          tableValue = 0x99;
          break;
        case 0xC2:
          tableValue = 0xEE;
          break;
        case 0xC3:
          tableValue = 0x4A;
          break;
        case 0xC4:
          tableValue = 0x7E;
          break;
        case 0xC5:
          tableValue = 0x65;
          break;
        case 0xC6:
          tableValue = 0x3C;
          break;
        case 0xC7:
          tableValue = 0x98;
          break;
        case 0xC8:
          tableValue = 0xCA;
          break;
        case 0xC9:
          tableValue = 0xB0;
          break;
        case 0xCA:
          tableValue = 0x4B;
          break;
        case 0xCB:
          tableValue = 0xE0;
          break;
        case 0xCC:
          tableValue = 0x80;
          break;
        case 0xCD:
          tableValue = 0xAA;
          break;
        case 0xCE:
          tableValue = 0xFA;
          break;
        case 0xCF:
          tableValue = 0x23;
          break;
        case 0xD0:
          tableValue = 0x47;
          break;
        case 0xD1:
          tableValue = 0xD8;
          break;
        case 0xD2:
          tableValue = 0x55;
          break;
        case 0xD3:
          tableValue = 0xE6;
          break;
        case 0xD4:
          tableValue = 0xB3;
          break;
        case 0xD5:
          tableValue = 0x9E;
          break;
        case 0xD6:
          tableValue = 0xC1;
          break;
        case 0xD7:
          tableValue = 0x66;
          break;
        case 0xD8:
          tableValue = 0x4E;
          break;
        case 0xD9:
          tableValue = 0x82;
          break;
        case 0xDA:
          tableValue = 0x8E;
          break;
        case 0xDB:
          tableValue = 0x8C;
          break;
        case 0xDC:
          tableValue = 0xD2;
          break;
        case 0xDD:
          tableValue = 0x62;
          break;
        case 0xDE:
          tableValue = 0x2E;
          break;
        case 0xDF:
          tableValue = 0xC5;
          break;
        case 0xE0:
          tableValue = 0xFE;
          break;
        case 0xE1:
          tableValue = 0x48;
          break;
        case 0xE2:
          tableValue = 0x9;
          break;
        case 0xE3:
          tableValue = 0x97;
          break;
        case 0xE4:
          tableValue = 0xB9;
          break;
        case 0xE5:
          tableValue = 0x68;
          break;
        case 0xE6:
          tableValue = 0xD5;
          break;
        case 0xE7:
          tableValue = 0x22;
          break;
        case 0xE8:
          tableValue = 0x5D;
          break;
        case 0xE9:
          tableValue = 0x19;
          break;
        case 0xEA:
          tableValue = 0x6F;
          break;
        case 0xEB:
          tableValue = 0xF9;
          break;
        case 0xEC:
          tableValue = 0x74;
          break;
        case 0xED:
          tableValue = 0xEC;
          break;
        case 0xEE:
          tableValue = 0x44;
          break;
        case 0xEF:
          tableValue = 0x5A;
          break;
        case 0xF0:
          tableValue = 0xCF;
          break;
        case 0xF1:
          tableValue = 0xD6;
          break;
        case 0xF2:
          tableValue = 0xA5;
          break;
        case 0xF3:
          tableValue = 0x3A;
          break;
        case 0xF4:
          tableValue = 0xDA;
          break;
        case 0xF5:
          tableValue = 0xB;
          break;
        case 0xF6:
          tableValue = 0xFF;
          break;
        case 0xF7:
          tableValue = 0x57;
          break;
        case 0xF8:
          tableValue = 0xA4;
          break;
        case 0xF9:
          tableValue = 0x38;
          break;
        case 0xFA:
          tableValue = 0x88;
          break;
        case 0xFB:
          tableValue = 0x61;
          break;
        case 0xFC:
          tableValue = 0x90;
          break;
        case 0xFD:
          tableValue = 0x8D;
          break;
        case 0xFE:
          tableValue = 0xAB;
          break;
        default:
          tableValue = 0x10;
          break;
      }
      int offset = tableValue;
      int mixedSeed;
      // evenKey is the low byte of seed ^ mix minus the offset, wrapped into 0 to 255. For
      // example, a low byte of 0x05 with offset 0x10 gives -11, which becomes 245. oddKey does the
      // same with bits 8 to 15.
      int evenKey = ((mixedSeed = seed ^ mix) & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedSeed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even positions use evenKey and chars at odd positions use oddKey. After each
      // char, its key is rotated right by 3 within eight bits and XORed with the char just
      // produced. For example, key 0x01 rotates to 0x20, and with a produced char of 0x41 the next
      // key is 0x61.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interning returns the canonical instance for equal text, and that instance is what every
      // later call for this slot returns.
      LicenseActivator.decodedStrings[index] = new String(chars).intern();
    }
    return LicenseActivator.decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no runtime check happens and the original
    // throwable propagates unchanged. The method never returns. The RuntimeException return type
    // lets callers write throw sneakyThrow(t), so the compiler treats that path as ending there.
    throw (T) thrown;
  }
}
