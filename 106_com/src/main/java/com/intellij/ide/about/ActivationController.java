/*
 * Runs the activation side of a licensing dialog: public entry points reset, initialize, check and
 * activate, and open browser pages, while private steps check the license, fill dialog values,
 * pick the current client and wire listeners. Nearly every step reads a field or finds a method
 * through ReflectionHelper from a constant id and a long key, then invokes it, and callee keys are
 * derived by XORing the incoming key with per-call constants. Each invoke unwraps
 * InvocationTargetException so the callee's own throwable surfaces, and an outer catch passes
 * everything through rethrow unchecked. Branches depend on the key's sign and on Flags.getMode()
 * or Flags.getState(), and strings come from a table built statically and decoded lazily by
 * decodeString5.
 */
package com.intellij.ide.about;

import com.intellij.dates.DateProvider;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActivationClient;
import com.intellij.ide.licensing.ActivationHost;
import com.intellij.ide.licensing.LicenseHolder;
import com.intellij.ide.consent.ConsentDialogHost;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.licensing.dialogs.DialogState;
import com.intellij.ide.dialogs.LicenseAction;
import com.intellij.ide.dialogs.Options;
import com.intellij.ide.statistics.events.Event;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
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
 * Extends EventStore, whose constructor receives a derived key and an Options value, and
 * implements the Activatable entry points reset, initialize, checkAndActivate, openBrowser and
 * openPurchasePage, each of which takes a key that drives every reflective lookup inside it.
 */
public class ActivationController extends EventStore implements Activatable {
  /**
   * Assigned at the end of the static initializer, after the string table has been built, so it is
   * available before any instance exists.
   */
  private static final Logger LOG;
  @NotNull
  private final ActivationHost owner;
  /**
   * Keeps the exact Map reference handed to the constructor; nothing here copies it, so later
   * changes made by the caller to that map are visible through this field.
   */
  private final Map<ActivationClient, Observer> entries;
  private final Binding listener;
  private final ConsentDialogHost store;
  /**
   * Obtained from the shared application executor service when each instance is built, rather than
   * creating a pool per controller.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Twelve still-encoded strings produced by the static initializer; decodeString5 reads one of
   * them by slot and never writes back into this array.
   */
  private static final String[] STRINGS;
  /**
   * Lazily filled twelve-slot cache parallel to STRINGS: a slot stays null until decodeString5
   * decodes that entry, and afterwards the cached interned string is returned for that slot.
   */
  private static final String[] STRING_CACHE;

  // Decodes the encrypted string table; each part is prefixed by its length.
  static {
    // Result array sized for twelve strings; count advances once per decoded part, so the two
    // passes together must yield no more than twelve parts.
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part, held as a char so later lengths can be read straight from the data
    // with charAt.
    char partLength = '+';
    int offset = -1;
    // Pass key for the first pass; it is combined with the per-position mask, so position 0 uses
    // 80 ^ 104 = 56 and position 8 (8 % 7 = 1) uses 80 ^ 42 = 122.
    int key = 80;
    boolean lastData = false;
    while (true) {
      offset++;
      // Offset was pre-incremented past the length char, so this slice covers exactly partLength
      // characters following it.
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles every seven positions, so the effective XOR value depends on both the
        // pass key and pos % 7.
        switch (pos % 7) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 42;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 112;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 125;
            break;
          default:
            mask = 29;
            break;
        }
        // XOR is its own inverse, so applying key ^ mask restores each character in place in the
        // copied array.
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interning makes each decoded string share the pooled instance, so equal strings compare
      // identical.
      decoded[count++] = new String(chars).intern();
      // Moves offset to the next length char; if data remains, that char becomes the next part
      // length and the loop repeats without resetting the pass.
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      // Only the second pass sets lastData, so reaching here on that pass ends decoding; on the
      // first pass it falls through to set up pass two.
      if (lastData) {
        break;
      }
      // Second pass setup: new data, a part length of 16, offset reset to -1 so the pre-increment
      // lands on 0, a new key of 50, and lastData set so this pass is the final one.
      data = "";
      dataLength = "".length();
      partLength = '\u0010';
      offset = -1;
      key = 50;
      lastData = true;
    }
    // Publishes the table only after both passes complete, then creates the empty cache and
    // finally the logger.
    STRINGS = decoded;
    STRING_CACHE = new String[12];
    LOG = Logger.getInstance(ActivationController.class);
  }

  /**
   * Stores the four collaborators, then runs two setup methods on this instance, each found and
   * argued from the key; any failure leaves construction by throwing, so no half-built controller
   * escapes.
   */
  ActivationController(@NotNull ActivationHost owner, @NotNull ConsentDialogHost store, long key, @NotNull Binding listener, @NotNull Map map) throws IllegalAccessException {
    // The superclass receives the key XORed with a constant, plus an Options value read from a
    // static field located with that key.
    super(key ^ 0x2f9fa0cc835L, (Options) ReflectionHelper.field(-5843986311169534461L, key).get(null));

    this.owner = owner;
    this.entries = map;
    this.listener = listener;
    this.store = store;

    // Both setup calls run only after every field above is assigned, since they are invoked on
    // this and may read those fields.
    try {
      Object[] firstArgs = ReflectionHelper.args(key ^ 0x3d56fe205614L);
      Method firstMethod = ReflectionHelper.method(-5769582007428317120L, key);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the invoked method's own exception instead of the reflective wrapper, so
        // callers see the original failure.
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(key ^ 0x43cbd065ca90L);
      Method secondMethod = ReflectionHelper.method(-5769513180866856875L, key);
      try {
        secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow lets checked throwables, including those from reflection, leave a constructor that
      // declares only IllegalAccessException.
      throw rethrow(t);
    }
  }

  @Override
  public void reset(long key) {
    try {
      long resetKey = key ^ 0x4bcbe8a80248L;
      Object target = ReflectionHelper.field(1338294506854882016L, key).get(this);
      Object[] args = ReflectionHelper.args(null, resetKey);
      Method method = ReflectionHelper.method(1386438943532018891L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void initialize(long key) {
    try {
      // Argument order is the value of an instance field, true, a derived key and null, passed to
      // a static method since the invoke target is null.
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-6953856628627040500L, key).get(this), true, key ^ 0x69ad9162f36aL, null);
      Method method = ReflectionHelper.method(-6998713663372825405L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void checkAndActivate(long key) {
    try {
      // Three callee keys are derived up front from the one incoming key, each with its own
      // constant, so every call gets a distinct key.
      long checkKey = key ^ 0xb1592e694baL;
      long prepareKey = key ^ 0x34fee69cab5fL;
      long activateKey = key ^ 0xc289ece345bL;
      int flag = Flags.getMode();
      Binding binding = (Binding) ReflectionHelper.field(-509174589205261247L, key).get(this);
      if (flag != 0) {
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(-510893422114276111L, key);
        boolean ready;
        try {
          // The unboxing cast requires the invoked method to return a non-null Boolean.
          ready = (Boolean) checkMethod.invoke(binding, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ready) {
          return;
        }
        Object target = ReflectionHelper.field(-509771280835219298L, key).get(this);
        Object[] prepareArgs = ReflectionHelper.args(prepareKey);
        Method prepareMethod = ReflectionHelper.method(-486129112836373216L, key);
        try {
          prepareMethod.invoke(target, prepareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The binding field is read again after prepare, so the activate call uses whatever the
        // field holds after that step rather than the earlier reference.
        binding = (Binding) ReflectionHelper.field(-509174589205261247L, key).get(this);
      }
      Object[] activateArgs = ReflectionHelper.args(activateKey);
      Method activateMethod = ReflectionHelper.method(-510260027559296649L, key);
      try {
        activateMethod.invoke(binding, activateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void openBrowser(int keyHigh, int keyMid, short keyLow) {
    try {
      // Reassembles 64 bits from 32 + 16 + 16: the shifts keep only the low 16 bits of keyMid and
      // keyLow, so a negative short does not sign-extend; for example keyHigh 1, keyMid 2 and
      // keyLow 3 give 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object target = ReflectionHelper.field(-8515161386187288172L, key).get(this);
      // The Runnable carries its own fixed key instead of the method's key, so it can run later,
      // on any thread the receiver chooses, without capturing that key.
      Object[] args = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 95780091857555L;
          long urlKey = lambdaKey ^ 0x2217c36c8b0bL;
          try {
            Object[] urlArgs = ReflectionHelper.args(urlKey);
            Method urlMethod = ReflectionHelper.method(579248729040187828L, lambdaKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The URL comes from a static method invoked with the derived key and is passed
            // unchanged to BrowserUtil.browse.
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(697976429087791386L, lambdaKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method method = ReflectionHelper.method(-8635308296233458049L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Gets a client from an instance field's object; with a non-negative key a null client returns
   * quietly, and a non-null client is checked against a registry object, returning on true and
   * throwing IllegalStateException on false.
   */
  private void checkLicense(long key) {
    try {
      long clientKey = key ^ 0x5d77c8333e9aL;
      Object source = ReflectionHelper.field(-433183997659392685L, key).get(this);
      Object[] clientArgs = ReflectionHelper.args(clientKey);
      Method clientMethod = ReflectionHelper.method(-530039570237415968L, key);
      ActivationClient client;
      try {
        client = (ActivationClient) clientMethod.invoke(source, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = client;
      // Only a non-negative key performs the null check and the registry lookup; with a negative
      // key the result stays the client object itself.
      if (key >= 0L) {
        if (result == null) {
          return;
        }
        Object registry = ReflectionHelper.field(-433092955674956907L, key).get(this);
        Object[] checkArgs = ReflectionHelper.args(client);
        Method checkMethod = ReflectionHelper.method(-521340610843753067L, key);
        try {
          result = checkMethod.invoke(registry, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The unboxing cast requires result to be a Boolean at this point.
      if ((Boolean) result) {
        return;
      }
      // The exception message is decoded from the string table with two fixed ints and the low 32
      // bits of the key.
      throw new IllegalStateException(decodeString5(-463463520 - -14110, -463463520 - -19846, (int) key));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fills the dialog: it puts two converted values, registers a client-to-observer function, wires
   * pair and event listeners on the selected client's adapter, stores a fallback flag, the client
   * list and the current client, then updates dialog state, registers an action listener and runs
   * a final static step.
   */
  private void activate(long key) {
    try {
      // Each callee key is derived here once; putKey and stateUpdateKey use the same constant, as
      // do eventListenerKey and actionListenerKey, so those pairs carry equal values.
      long firstValueKey = key ^ 0x1b090c918bddL;
      long putKey = key ^ 0x4b8b85eb8422L;
      long secondValueKey = key ^ 0x2c234be027b5L;
      // Splits a derived key into high 32, middle 16 and low 16 bits, the inverse of the packing
      // in openBrowser; 0x0000000100020003 splits into 1, 2 and 3.
      int secondValueHigh = (int) (secondValueKey >>> 32);
      int secondValueMid = (int) (secondValueKey << 32 >>> 48);
      int secondValueLow = (int) (secondValueKey << 48 >>> 48);
      long observersKey = key ^ 0x167393f79b14L;
      long selectedKey = key ^ 0x23eae676a21eL;
      long pairListenerKey = key ^ 0x5a5aa5fd19ecL;
      int pairListenerHigh = (int) (pairListenerKey >>> 32);
      int pairListenerMid = (int) (pairListenerKey << 32 >>> 48);
      int pairListenerLow = (int) (pairListenerKey << 48 >>> 48);
      long eventListenerKey = key ^ 0x10f48bca7e2dL;
      int eventListenerHigh = (int) (eventListenerKey >>> 32);
      int eventListenerMid = (int) (eventListenerKey << 32 >>> 48);
      int eventListenerLow = (int) (eventListenerKey << 48 >>> 48);
      long currentKey = key ^ 0x440af74ca201L;
      long pluginCheckKey = key ^ 0x451529c9aa6cL;
      long stateKey = key ^ 0x340f36aeb907L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long observerKey = key ^ 0x6a13f2781751L;
      long stateUpdateKey = key ^ 0x4b8b85eb8422L;
      long actionListenerKey = key ^ 0x10f48bca7e2dL;
      int actionListenerHigh = (int) (actionListenerKey >>> 32);
      int actionListenerMid = (int) (actionListenerKey << 32 >>> 48);
      int actionListenerLow = (int) (actionListenerKey << 48 >>> 48);
      long finishKey = key ^ 0xa8ac54aa084L;
      // The mode is read once so every branch below sees the same value for the whole call.
      int flag = Flags.getMode();

      // First put: a name read from a static field, a value read from an instance source, run
      // through a static conversion, then stored on this with putKey.
      Object firstName = ReflectionHelper.field(7242332278742996584L, key).get(null);
      Object firstSource = ReflectionHelper.field(7312326536466033928L, key).get(this);
      Object[] firstValueArgs = ReflectionHelper.args(firstValueKey);
      Method firstValueMethod = ReflectionHelper.method(7264586064383000646L, key);
      Object firstValue;
      try {
        firstValue = firstValueMethod.invoke(firstSource, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArgs = ReflectionHelper.args(firstValue);
      Method firstConvertMethod = ReflectionHelper.method(7275253357578754026L, key);
      Object firstConverted;
      try {
        firstConverted = firstConvertMethod.invoke(null, firstConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstPutArgs = ReflectionHelper.args(putKey, firstName, firstConverted);
      Method firstPutMethod = ReflectionHelper.method(7239122453827071579L, key);
      try {
        firstPutMethod.invoke(this, firstPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object secondName = ReflectionHelper.field(7275485823222379715L, key).get(null);
      Object secondSource = ReflectionHelper.field(7312326536466033928L, key).get(this);
      // The second value call takes the split key as int, int and short, matching the three-part
      // signature that openBrowser uses.
      Object[] secondValueArgs = ReflectionHelper.args(secondValueHigh, secondValueMid, (short) secondValueLow);
      Method secondValueMethod = ReflectionHelper.method(7221119889554506347L, key);
      Object secondValue;
      try {
        secondValue = secondValueMethod.invoke(secondSource, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArgs = ReflectionHelper.args(secondValue);
      Method secondConvertMethod = ReflectionHelper.method(7275253357578754026L, key);
      Object secondConverted;
      try {
        secondConverted = secondConvertMethod.invoke(null, secondConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPutArgs = ReflectionHelper.args(putKey, secondName, secondConverted);
      Method secondPutMethod = ReflectionHelper.method(7239122453827071579L, key);
      try {
        secondPutMethod.invoke(this, secondPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a function from client to Observer together with two static field values; in
      // state 0, when the looked-up observer is an Adapter, that adapter is initialized before
      // being returned.
      Object[] observersArgs = ReflectionHelper.args(ReflectionHelper.field(7312110042820489868L, key).get(null), ReflectionHelper.field(7312025464473325128L, key).get(null),
          (Function<ActivationClient, Observer>) client -> {
            try {
              long lambdaKey = 8041005934633L;
              long initKey = lambdaKey ^ 0x19dbec096aa1L;
              int state = Flags.getState();
              Object observers = ReflectionHelper.field(7715601319756020091L, lambdaKey).get(this);
              Object[] lookupArgs = ReflectionHelper.args(client);
              Method lookupMethod = ReflectionHelper.method(7637791146657844815L, lambdaKey);
              Observer observer;
              try {
                observer = (Observer) lookupMethod.invoke(observers, lookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A nonzero state returns the observer directly; the init call runs only in state 0,
              // and only for Adapter instances, so other observers and null pass through
              // unchanged.
              if (state != 0) {
                return observer;
              }
              if (observer instanceof Adapter) {
                Adapter adapter = (Adapter) observer;
                Object[] initArgs = ReflectionHelper.args(initKey);
                Method initMethod = ReflectionHelper.method(7716123168088925837L, lambdaKey);
                try {
                  initMethod.invoke(adapter, initArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return observer;
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, observersKey);
      Method observersMethod = ReflectionHelper.method(7247914387210170774L, key);
      try {
        observersMethod.invoke(this, observersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The selected client comes from a different instance field than the value sources above;
      // later steps use it for both the listener wiring and the current-client choice.
      Object selectedSource = ReflectionHelper.field(7312011732940310999L, key).get(this);
      Object[] selectedArgs = ReflectionHelper.args(selectedKey);
      Method selectedMethod = ReflectionHelper.method(7214930759337673060L, key);
      ActivationClient selected;
      try {
        selected = (ActivationClient) selectedMethod.invoke(selectedSource, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // In nonzero mode a null selection marks the listeners as missing, and a non-null one is
      // replaced by its observer from the map; in mode 0 neither lookup runs.
      boolean missing = false;
      Object selectedObserver = selected;
      if (flag != 0) {
        if (selectedObserver == null) {
          missing = true;
        } else {
          Object map = ReflectionHelper.field(7311918202521433873L, key).get(this);
          Object[] lookupArgs = ReflectionHelper.args(selected);
          Method lookupMethod = ReflectionHelper.method(7463756288627638309L, key);
          try {
            selectedObserver = lookupMethod.invoke(map, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Defaults to true so the fallback flag is stored whenever the listener block is skipped.
      boolean putFallback = true;
      if (!missing) {
        Adapter adapter = (Adapter) selectedObserver;
        // Registers on the selected adapter a Pair consumer whose first element is a ListEntry and
        // second a DateProvider, plus two static field values and the split key.
        Object[] pairListenerArgs = ReflectionHelper.args(ReflectionHelper.field(7275349858121141764L, key).get(null),
            ReflectionHelper.field(7277138324218091447L, key).get(null), pairListenerHigh, (Consumer<Pair>) pair -> {
              try {
                long lambdaKey = 113246470374529L;
                long checkKey = lambdaKey ^ 0x1193db211456L;
                long valueKey = lambdaKey ^ 0x33877890ab5bL;
                long notifyKey = lambdaKey ^ 0x5e7c8f9266e0L;
                ListEntry first = (ListEntry) pair.first;
                int state = Flags.getState();
                DateProvider second = (DateProvider) pair.second;
                Flags flags = (Flags) ReflectionHelper.field(-8779595484469762019L, lambdaKey).get(null);
                Object value = first;
                boolean hasValue;
                // In nonzero state, hasValue is just whether first is non-null; in state 0 a true
                // check on first forces hasValue to false, and otherwise the value read from first
                // decides.
                if (state != 0) {
                  hasValue = value != null;
                } else {
                  Object[] checkArgs = ReflectionHelper.args(checkKey);
                  Method checkMethod = ReflectionHelper.method(-8775501154982662032L, lambdaKey);
                  boolean checked;
                  try {
                    checked = (Boolean) checkMethod.invoke(first, checkArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (checked) {
                    hasValue = false;
                  } else {
                    Object[] valueArgs = ReflectionHelper.args(valueKey);
                    Method valueMethod = ReflectionHelper.method(-8775892484545631861L, lambdaKey);
                    try {
                      value = valueMethod.invoke(first, valueArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    hasValue = value != null;
                  }
                }
                // Available when either part supplies something: for example, first with no value
                // but a non-null DateProvider still gives true.
                boolean available = hasValue || second != null;
                // Reports the availability flag to this, together with the Flags instance read
                // from a static field.
                Object[] notifyArgs = ReflectionHelper.args(notifyKey, flags, Boolean.valueOf(available));
                Method notifyMethod = ReflectionHelper.method(-8740199952529797991L, lambdaKey);
                try {
                  notifyMethod.invoke(this, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            }, pairListenerMid, (short) pairListenerLow);
        Method pairListenerMethod = ReflectionHelper.method(7250634275902176256L, key);
        try {
          pairListenerMethod.invoke(adapter, pairListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The event consumer forwards each Event to a method on this, together with a static field
        // value and a key derived from the consumer's own fixed key.
        Object[] eventListenerArgs = ReflectionHelper.args(eventListenerHigh, ReflectionHelper.field(7271437437359316392L, key).get(null), eventListenerMid,
            (Consumer<Event>) event -> {
              try {
                long lambdaKey = 18953110245559L;
                Object[] eventArgs = ReflectionHelper.args(lambdaKey ^ 0x29bf6d56b2d6L, ReflectionHelper.field(5916946947439749980L, lambdaKey).get(null), event);
                Method eventMethod = ReflectionHelper.method(5945567004329482415L, lambdaKey);
                try {
                  eventMethod.invoke(this, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            }, (short) eventListenerLow);
        Method eventListenerMethod = ReflectionHelper.method(7271214279245481550L, key);
        try {
          eventListenerMethod.invoke(adapter, eventListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // After wiring listeners, the fallback put still runs only when the key is positive and
        // the mode is 0.
        putFallback = key > 0L && flag == 0;
      }
      if (putFallback) {
        Object[] fallbackArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(7271775848749304543L, key).get(null), Boolean.valueOf(true));
        Method fallbackMethod = ReflectionHelper.method(7239122453827071579L, key);
        try {
          fallbackMethod.invoke(this, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Collects the observer map's values, turns them into a List with a static method, and
      // stores that list; the same list is later used for both the first-client pick and the
      // containment test.
      Object observerMap = ReflectionHelper.field(7311918202521433873L, key).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(7465463722613946078L, key);
      Object values;
      try {
        values = valuesMethod.invoke(observerMap, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(values);
      Method listMethod = ReflectionHelper.method(7311724272811660236L, key);
      List clientList;
      try {
        clientList = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listPutArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(7311625499816461913L, key).get(null), clientList);
      Method listPutMethod = ReflectionHelper.method(7239122453827071579L, key);
      try {
        listPutMethod.invoke(this, listPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads the current client from the same source as the selected one, using its own derived
      // key.
      Object currentSource = ReflectionHelper.field(7312011732940310999L, key).get(this);
      Object[] currentArgs = ReflectionHelper.args(currentKey);
      Method currentMethod = ReflectionHelper.method(7217327882358531930L, key);
      ActivationClient current;
      try {
        current = (ActivationClient) currentMethod.invoke(currentSource, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Chooses the client that is stored as the current one.
      done:
      {
        // Breaking out of store goes to the put of current below it, while breaking out of done
        // skips that put; any negative key always ends by breaking out of done, so nothing is
        // stored.
        store:
        {
          verify:
          {
            // With a positive key and nonzero mode, the order is: keep a non-null current,
            // otherwise use selected, otherwise take the first client of the list, leaving null
            // when the list is empty.
            ActivationClient candidate = current;
            if (key > 0L && flag != 0) {
              if (candidate != null) {
                // A non-null current skips the picking steps and goes to the containment test.
                break verify;
              }
              candidate = selected;
            }
            pickFirst:
            {
              if (flag != 0) {
                if (candidate == null) {
                  break pickFirst;
                }
                candidate = selected;
              }
              current = candidate;
              if (key < 0L) {
                break done;
              }
              if (flag != 0) {
                break store;
              }
            }
            // The list pick runs only when no candidate was found; in nonzero mode an empty list
            // leaves current null and stores it as is.
            if (key >= 0L) {
              Object first = clientList;
              if (flag != 0) {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.method(7487175427921072878L, key);
                boolean empty;
                try {
                  empty = (Boolean) emptyMethod.invoke(first, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty) {
                  break store;
                }
                Object[] getArgs = ReflectionHelper.args(0);
                Method getMethod = ReflectionHelper.method(7435070369436951771L, key);
                try {
                  first = getMethod.invoke(clientList, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = (ActivationClient) first;
            }
            if (key < 0L) {
              break done;
            }
            if (flag != 0) {
              break store;
            }
          }
          // Tests whether the chosen current client is in the observer list; in nonzero mode a
          // match stores it unchanged, and a miss asks a static check that takes the client and a
          // derived key.
          Object[] containsArgs = ReflectionHelper.args(current);
          Method containsMethod = ReflectionHelper.method(7465730887004667580L, key);
          boolean matches;
          try {
            matches = (Boolean) containsMethod.invoke(clientList, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            if (matches) {
              break store;
            }
            Object[] pluginArgs = ReflectionHelper.args(current, pluginCheckKey);
            Method pluginMethod = ReflectionHelper.method(7311848595785921426L, key);
            try {
              matches = (Boolean) pluginMethod.invoke(null, pluginArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A true result from that static check replaces current with a value read from a static
          // field before the put.
          if (matches) {
            current = (ActivationClient) ReflectionHelper.field(7218060055636834833L, key).get(null);
          }
        }
        // Stores the chosen client on this under a name read from a static field, with the same
        // putKey as the earlier puts.
        Object[] currentPutArgs = ReflectionHelper.args(putKey, ReflectionHelper.field(7312025464473325128L, key).get(null), current);
        Method currentPutMethod = ReflectionHelper.method(7239122453827071579L, key);
        try {
          currentPutMethod.invoke(this, currentPutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object stateSource = ReflectionHelper.field(7312011732940310999L, key).get(this);
      // Dialog state is read using the split state key; the observer that follows is obtained from
      // this with a derived key and a static field.
      Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMid, (short) stateLow);
      Method stateMethod = ReflectionHelper.method(7311764361701017687L, key);
      DialogState dialogState;
      try {
        dialogState = (DialogState) stateMethod.invoke(stateSource, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] observerArgs = ReflectionHelper.args(observerKey, ReflectionHelper.field(7312110042820489868L, key).get(null));
      Method observerMethod = ReflectionHelper.method(7264434848839741094L, key);
      Observer observer;
      try {
        observer = (Observer) observerMethod.invoke(this, observerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      register:
      {
        // With a non-negative key, mode 0 returns here, skipping the action listener and the final
        // step; otherwise the state update runs only if the observer is an Adapter.
        boolean adapt = flag != 0;
        if (key >= 0L) {
          if (!adapt) {
            return;
          }
          if (key < 0L) {
            break register;
          }
          adapt = observer instanceof Adapter;
        }
        if (adapt) {
          Adapter stateAdapter = (Adapter) observer;
          // Hands the dialog state to the adapter along with a static field value, using the same
          // key value as putKey.
          Object[] stateUpdateArgs = ReflectionHelper.args(stateUpdateKey, ReflectionHelper.field(7249241328472519850L, key).get(null), dialogState);
          Method stateUpdateMethod = ReflectionHelper.method(7272809872923350283L, key);
          try {
            stateUpdateMethod.invoke(stateAdapter, stateUpdateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Registers a LicenseAction consumer on this: each action is rendered with a static field
        // value and a Supplier that reads Options from a static field, then passed to every
        // observer in a collection read from an instance field.
        Object[] actionListenerArgs = ReflectionHelper.args(actionListenerHigh, ReflectionHelper.field(7271603616409449000L, key).get(null), actionListenerMid,
            (Consumer<LicenseAction>) action -> {
              try {
                long lambdaKey = 98142283067093L;
                Object[] renderArgs = ReflectionHelper.args(ReflectionHelper.field(7791124890061338795L, lambdaKey).get(null),
                    (Supplier<Options>) () -> {
                      try {
                        return (Options) ReflectionHelper.field(-1551325006582721890L, 100650355910734L).get(null);
                      } catch (Throwable t) {
                        throw rethrow(t);
                      }
                    }, lambdaKey ^ 0x11f3e47f5950L);
                Method renderMethod = ReflectionHelper.method(7817806007914801563L, lambdaKey);
                try {
                  renderMethod.invoke(action, renderArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object observerSource = ReflectionHelper.field(7921564115505627015L, lambdaKey).get(this);
                Object[] observersListArgs = ReflectionHelper.noArgs();
                Method observersListMethod = ReflectionHelper.method(8013247122491478489L, lambdaKey);
                Collection registered;
                try {
                  registered = (Collection) observersListMethod.invoke(observerSource, observersListArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Every registered observer receives the same action, in the collection's
                // iteration order; an empty collection means only the render call happens.
                registered.forEach((Consumer<Observer>) item -> {
                  try {
                    long itemKey = 41377170248541L;
                    Object[] itemArgs = ReflectionHelper.args(itemKey ^ 0x1d226fb9313cL, ReflectionHelper.field(-3316977680970856650L, itemKey).get(null), action);
                    Method itemMethod = ReflectionHelper.method(-3319046676322295787L, itemKey);
                    try {
                      itemMethod.invoke(item, itemArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                });
              } catch (Throwable t) {
                throw rethrow(t);
              }
            }, (short) actionListenerLow);
        Method actionListenerMethod = ReflectionHelper.method(7264151072542665590L, key);
        try {
          actionListenerMethod.invoke(this, actionListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The final static call receives this, a derived key and the same instance field value used
      // as the source of the two values put at the start.
      Object[] finishArgs = ReflectionHelper.args(this, finishKey, ReflectionHelper.field(7312326536466033928L, key).get(this));
      Method finishMethod = ReflectionHelper.method(7312376522171333383L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * True when any plugin from a statically obtained list has a product code that a static
   * comparison matches against the client's code; an empty plugin list gives false.
   */
  private static boolean hasMatchingPlugin(@NotNull ActivationClient client, long key) {
    try {
      long pluginsKey = key ^ 0x45bdfec6550bL;
      Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
      Method pluginsMethod = ReflectionHelper.method(-3582414655012514103L, key);
      List plugins;
      try {
        plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.exists stops at the first plugin whose comparison returns true, so plugins
      // after that one are not compared.
      return ContainerUtil.exists(plugins, plugin -> {
        try {
          long lambdaKey = 23652574057691L;
          long codeKey = lambdaKey ^ 0x4eea32a50007L;
          // The product code comes directly from IdeaPluginDescriptor, while the client's code is
          // read reflectively each time, once per plugin.
          String productCode = ((IdeaPluginDescriptor) plugin).getProductCode();
          Object[] codeArgs = ReflectionHelper.args(codeKey);
          Method codeMethod = ReflectionHelper.method(6149367803301882373L, lambdaKey);
          Object clientCode;
          try {
            clientCode = codeMethod.invoke(client, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = ReflectionHelper.args(productCode, clientCode);
          Method compareMethod = ReflectionHelper.method(6158194222288514543L, lambdaKey);
          try {
            return (Boolean) compareMethod.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void openPurchasePage(long key) {
    try {
      long holderKey = key ^ 0xf9900ac1124L;
      long clientKey = key ^ 0x64eacc7b8a85L;
      long matchKey = key ^ 0x6a925b5cf31L;
      long urlKey = key ^ 0x741b56402b89L;
      Object holderSource = ReflectionHelper.field(-528292025262201861L, key).get(this);
      Object[] holderArgs = ReflectionHelper.args(holderKey);
      Method holderMethod = ReflectionHelper.method(-428802941909903751L, key);
      LicenseHolder holder;
      try {
        holder = (LicenseHolder) holderMethod.invoke(holderSource, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // State is read before the lookups so the inversion below uses a value fixed at the start of
      // the call.
      int state = Flags.getState();
      Object[] clientArgs = ReflectionHelper.args(clientKey, ReflectionHelper.field(-527617617821133924L, key).get(null));
      Method clientMethod = ReflectionHelper.method(-503140950641724558L, key);
      ActivationClient client;
      try {
        client = (ActivationClient) clientMethod.invoke(this, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean isCurrent;
      Object[] matchArgs = ReflectionHelper.args(client, matchKey);
      Method matchMethod = ReflectionHelper.method(-528057909333857033L, key);
      try {
        isCurrent = (Boolean) matchMethod.invoke(this, matchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // In state 0 the match result is inverted before it is passed on; in any other state it is
      // passed through as computed.
      if (state == 0) {
        isCurrent = !isCurrent;
      }

      // The holder builds the URL from the derived key, the client and the possibly inverted flag.
      Object[] urlArgs = ReflectionHelper.args(urlKey, client, isCurrent);
      Method urlMethod = ReflectionHelper.method(-463528767910581213L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(holder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Compares the given client with the current client read from an instance field's object; the
   * given client is the receiver of equals, so a null current needs no separate check here.
   */
  private boolean matchesCurrent(@NotNull ActivationClient client, long key) {
    try {
      long currentKey = key ^ 0x2bbafdc0f0fbL;
      Object source = ReflectionHelper.field(4007205029220129586L, key).get(this);
      Object[] currentArgs = ReflectionHelper.args(currentKey);
      Method currentMethod = ReflectionHelper.method(3946733394308289409L, key);
      ActivationClient current;
      try {
        current = (ActivationClient) currentMethod.invoke(source, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return client.equals(current);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString5(int index, int seed, int key) {
    // The slot comes from index and key XORed with a constant, masked to 16 bits; it must land in
    // 0..11 to address the twelve-entry table.
    int slot = (index ^ key ^ 0xffffa879) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int shift;
      // The first character's low byte selects a shift from a fixed 256-entry table, so the same
      // stored string always uses the same shift.
      switch (chars[0] & 0xff) {
        case 0: shift = 130; break;
        case 1: shift = 139; break;
        case 2: shift = 50; break;
        case 3: shift = 21; break;
        case 4: shift = 201; break;
        case 5: shift = 229; break;
        case 6: shift = 42; break;
        case 7: shift = 217; break;
        case 8: shift = 8; break;
        case 9: shift = 68; break;
        case 10: shift = 245; break;
        case 11: shift = 117; break;
        case 12: shift = 22; break;
        case 13: shift = 237; break;
        case 14: shift = 187; break;
        case 15: shift = 192; break;
        case 16: shift = 44; break;
        case 17: shift = 54; break;
        case 18: shift = 211; break;
        case 19: shift = 150; break;
        case 20: shift = 24; break;
        case 21: shift = 244; break;
        case 22: shift = 155; break;
        case 23: shift = 207; break;
        case 24: shift = 95; break;
        case 25: shift = 175; break;
        case 26: shift = 219; break;
        case 27: shift = 2; break;
        case 28: shift = 91; break;
        case 29: shift = 18; break;
        case 30: shift = 65; break;
        case 31: shift = 151; break;
        case 32: shift = 122; break;
        case 33: shift = 104; break;
        case 34: shift = 188; break;
        case 35: shift = 20; break;
        case 36: shift = 174; break;
        case 37: shift = 41; break;
        case 38: shift = 132; break;
        case 39: shift = 51; break;
        case 40: shift = 102; break;
        case 41: shift = 165; break;
        case 42: shift = 0; break;
        case 43: shift = 253; break;
        case 44: shift = 66; break;
        case 45: shift = 89; break;
        case 46: shift = 7; break;
        case 47: shift = 86; break;
        case 48: shift = 147; break;
        case 49: shift = 55; break;
        case 50: shift = 11; break;
        case 51: shift = 27; break;
        case 52: shift = 254; break;
        case 53: shift = 72; break;
        case 54: shift = 167; break;
        case 55: shift = 198; break;
        case 56: shift = 203; break;
        case 57: shift = 33; break;
        case 58: shift = 177; break;
        case 59: shift = 93; break;
        case 60: shift = 196; break;
        case 61: shift = 179; break;
        case 62: shift = 35; break;
        case 63: shift = 48; break;
        case 64: shift = 76; break;
        case 65: shift = 29; break;
        case 66: shift = 113; break;
        case 67: shift = 226; break;
        case 68: shift = 69; break;
        case 69: shift = 67; break;
        case 70: shift = 189; break;
        case 71: shift = 3; break;
        case 72: shift = 238; break;
        case 73: shift = 241; break;
        case 74: shift = 62; break;
        case 75: shift = 234; break;
        case 76: shift = 45; break;
        case 77: shift = 143; break;
        case 78: shift = 172; break;
        case 79: shift = 149; break;
        case 80: shift = 98; break;
        case 81: shift = 129; break;
        case 82: shift = 252; break;
        case 83: shift = 152; break;
        case 84: shift = 216; break;
        case 85: shift = 157; break;
        case 86: shift = 25; break;
        case 87: shift = 145; break;
        case 88: shift = 106; break;
        case 89: shift = 32; break;
        case 90: shift = 121; break;
        case 91: shift = 109; break;
        case 92: shift = 128; break;
        case 93: shift = 221; break;
        case 94: shift = 64; break;
        case 95: shift = 159; break;
        case 96: shift = 251; break;
        case 97: shift = 191; break;
        case 98: shift = 56; break;
        case 99: shift = 19; break;
        case 100: shift = 6; break;
        case 101: shift = 53; break;
        case 102: shift = 195; break;
        case 103: shift = 81; break;
        case 104: shift = 137; break;
        case 105: shift = 246; break;
        case 106: shift = 17; break;
        case 107: shift = 85; break;
        case 108: shift = 14; break;
        case 109: shift = 57; break;
        case 110: shift = 39; break;
        case 111: shift = 228; break;
        case 112: shift = 120; break;
        case 113: shift = 71; break;
        case 114: shift = 31; break;
        case 115: shift = 227; break;
        case 116: shift = 61; break;
        case 117: shift = 124; break;
        case 118: shift = 204; break;
        case 119: shift = 119; break;
        case 120: shift = 163; break;
        case 121: shift = 214; break;
        case 122: shift = 28; break;
        case 123: shift = 12; break;
        case 124: shift = 243; break;
        case 125: shift = 208; break;
        case 126: shift = 30; break;
        case 127: shift = 84; break;
        case 128: shift = 224; break;
        case 129: shift = 185; break;
        case 130: shift = 134; break;
        case 131: shift = 240; break;
        case 132: shift = 135; break;
        case 133: shift = 162; break;
        case 134: shift = 77; break;
        case 135: shift = 107; break;
        case 136: shift = 96; break;
        case 137: shift = 200; break;
        case 138: shift = 144; break;
        case 139: shift = 46; break;
        case 140: shift = 16; break;
        case 141: shift = 111; break;
        case 142: shift = 249; break;
        case 143: shift = 70; break;
        case 144: shift = 1; break;
        case 145: shift = 94; break;
        case 146: shift = 140; break;
        case 147: shift = 193; break;
        case 148: shift = 75; break;
        case 149: shift = 171; break;
        case 150: shift = 242; break;
        case 151: shift = 63; break;
        case 152: shift = 131; break;
        case 153: shift = 88; break;
        case 154: shift = 23; break;
        case 155: shift = 239; break;
        case 156: shift = 138; break;
        case 157: shift = 209; break;
        case 158: shift = 110; break;
        case 159: shift = 78; break;
        case 160: shift = 116; break;
        case 161: shift = 232; break;
        case 162: shift = 5; break;
        case 163: shift = 231; break;
        case 164: shift = 181; break;
        case 165: shift = 173; break;
        case 166: shift = 100; break;
        case 167: shift = 236; break;
        case 168: shift = 250; break;
        case 169: shift = 225; break;
        case 170: shift = 13; break;
        case 171: shift = 222; break;
        case 172: shift = 115; break;
        case 173: shift = 10; break;
        case 174: shift = 87; break;
        case 175: shift = 223; break;
        case 176: shift = 97; break;
        case 177: shift = 176; break;
        case 178: shift = 255; break;
        case 179: shift = 9; break;
        case 180: shift = 82; break;
        case 181: shift = 36; break;
        case 182: shift = 156; break;
        case 183: shift = 180; break;
        case 184: shift = 52; break;
        case 185: shift = 92; break;
        case 186: shift = 114; break;
        case 187: shift = 205; break;
        case 188: shift = 73; break;
        case 189: shift = 83; break;
        case 190: shift = 38; break;
        case 191: shift = 164; break;
        case 192: shift = 112; break;
        case 193: shift = 118; break;
        case 194: shift = 99; break;
        case 195: shift = 160; break;
        case 196: shift = 133; break;
        case 197: shift = 154; break;
        case 198: shift = 79; break;
        case 199: shift = 80; break;
        case 200: shift = 142; break;
        case 201: shift = 126; break;
        case 202: shift = 202; break;
        case 203: shift = 74; break;
        case 204: shift = 210; break;
        case 205: shift = 59; break;
        case 206: shift = 15; break;
        case 207: shift = 166; break;
        case 208: shift = 108; break;
        case 209: shift = 178; break;
        case 210: shift = 90; break;
        case 211: shift = 199; break;
        case 212: shift = 182; break;
        case 213: shift = 153; break;
        case 214: shift = 158; break;
        case 215: shift = 58; break;
        case 216: shift = 49; break;
        case 217: shift = 168; break;
        case 218: shift = 235; break;
        case 219: shift = 186; break;
        case 220: shift = 218; break;
        case 221: shift = 248; break;
        case 222: shift = 47; break;
        case 223: shift = 247; break;
        case 224: shift = 212; break;
        case 225: shift = 26; break;
        case 226: shift = 103; break;
        case 227: shift = 220; break;
        case 228: shift = 146; break;
        case 229: shift = 136; break;
        case 230: shift = 141; break;
        case 231: shift = 4; break;
        case 232: shift = 184; break;
        case 233: shift = 60; break;
        case 234: shift = 123; break;
        case 235: shift = 197; break;
        case 236: shift = 233; break;
        case 237: shift = 105; break;
        case 238: shift = 213; break;
        case 239: shift = 215; break;
        case 240: shift = 43; break;
        case 241: shift = 127; break;
        case 242: shift = 34; break;
        case 243: shift = 101; break;
        case 244: shift = 169; break;
        case 245: shift = 125; break;
        case 246: shift = 183; break;
        case 247: shift = 206; break;
        case 248: shift = 230; break;
        case 249: shift = 190; break;
        case 250: shift = 194; break;
        case 251: shift = 40; break;
        case 252: shift = 37; break;
        case 253: shift = 161; break;
        case 254: shift = 148; break;
        default: shift = 170; break;
      }
      // Both starting keys come from seed ^ key minus the shift, wrapped into 0..255; for
      // instance, a low byte of 10 with shift 50 gives -40, which becomes 216.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses bits 8 to 15 of the mixed value, so even and odd characters
      // start from different keys.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          // After each character the key is rotated right by three within eight bits and XORed
          // with the decoded character, so every later character depends on all earlier ones at
          // its parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Only the first decode of a slot is cached; later calls return that string, whatever seed
      // and key they pass.
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown unchanged, and
    // this method never returns normally.
    throw (T) thrown;
  }
}
