/*
 * Coordinates a product-selection form whose actions open browser pages for a product. The
 * constructor stores its collaborators, then invokes two methods looked up through ii on this.
 * Those calls run only after the fields are set, so they can read them. The loading path fills
 * properties, builds a product list, picks and stores a selected product, and wires listeners and
 * callbacks onto panels. The key-taking entry points derive per-call keys by XORing their key with
 * constants and reach collaborators through fields and methods resolved from those keys. Each
 * method that makes reflective calls unwraps InvocationTargetException and passes any failure
 * through rethrow, so checked exceptions reach callers unchanged.
 */
package com.intellij.ide.P.S.P;

import com.intellij.S.C.S;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.P.S.SG;
import com.intellij.ide.P.d.ii;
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
 * Members of collaborating classes are resolved reflectively through {@link ii} by numeric keys.
 */
public class Z extends u implements o {
  /**
   * Assigned last in the static initializer, after both string tables are in place.
   */
  private static final Logger LOG;
  /**
   * Stored once by the constructor, before the first reflective call runs.
   */
  @NotNull
  private final com.intellij.ide.P.n config;
  /**
   * Holds the constructor's raw Map itself, not a copy, so later changes to that map show through
   * this field.
   */
  private final Map<com.intellij.ide.P.R, t> handlers2;
  private final com.intellij.ide.P.S.S1 settings;
  private final com.intellij.ide.P.P.j purchaseService;
  /**
   * The shared application executor, taken once per instance when the object is created.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Raw entries filled by the static initializer; decodeString3 turns entry i into
   * decodedStrings[i].
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: each part is prefixed by its length and xored with a per-block seed.
  static {
    // The table has twelve slots and count advances once per unpacked part, so the data may yield
    // at most twelve parts.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part; each later length is read from the character that follows the
    // previous part.
    char partLength = '+';
    // Starts one before the data because the loop increments position before it takes each
    // substring.
    int position = -1;
    // Seed for the first block; the second block switches to a different seed and first length
    // below.
    int seed = 35;
    boolean lastBlock = false;
    while (true) {
      position++;
      String part = data.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters and is XORed with the block seed before it is
        // applied. For example, index 8 gives 8 % 7 = 1, so mask 12, and with seed 35 the
        // character is XORed with 35 ^ 12 = 47.
        switch (index % 7) {
          case 0:
            mask = 100;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 2;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 1;
            break;
          case 5:
            mask = 53;
            break;
          default:
            mask = 93;
            break;
        }
        // XOR undoes itself, so applying the same seed-and-mask value again would restore the
        // stored character.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Steps past the part just read; position now points at the length character of the next
      // part, if any.
      position += partLength;
      // More data in this block: take the next length and keep unpacking without switching blocks.
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // Reaching the end of the second block ends the loop; a third block is never started.
      if (lastBlock) {
        break;
      }
      // Switches to the second block. Position resets to -1 so the shared increment at the loop
      // head lands on its first character again.
      lastBlock = true;
      data = "";
      dataLength = "".length();
      partLength = '\u0010';
      position = -1;
      seed = 102;
    }
    // Both arrays are published before LOG is set; decodeString3 relies on decodedStrings matching
    // encodedStrings in size.
    encodedStrings = strings;
    decodedStrings = new String[12];
    LOG = Logger.getInstance(Z.class);
  }

  /**
   * The three key parts arrive interleaved with the collaborators. Every key used below is derived
   * from combineKey of those same three parts.
   */
  Z(int keyHigh, @NotNull com.intellij.ide.P.n config, short keyMiddle, @NotNull com.intellij.ide.P.P.j purchaseService,
    @NotNull com.intellij.ide.P.S.S1 settings, int keyLow, @NotNull Map map) throws IllegalAccessException {
    // The superclass receives the key XORed with a constant, split back into its high 32 bits,
    // bits 16 to 31 and low 16 bits. It also receives a value read statically through ii. The
    // split is the inverse of combineKey.
    super((int) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x599f598d6f07L) >>> 32),
          (com.intellij.ide.P.S.Q) ii.c(9052512647627185503L, combineKey(keyHigh, keyMiddle, keyLow)).get(null),
          (short) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x599f598d6f07L) << 32 >>> 48),
          (int) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x599f598d6f07L) << 48 >>> 48));
    // Each reflective call gets its own key, formed by XORing this base key with a fixed constant.
    long key = combineKey(keyHigh, keyMiddle, keyLow);
    long checkKey = key ^ 0x65a6dc35c94fL;
    long loadKey = key ^ 0xbd9ed508b45L;
    // The fields are assigned before either reflective call, so the invoked methods see the
    // collaborators rather than nulls.
    try {
      this.config = config;
      handlers2 = map;
      this.settings = settings;
      this.purchaseService = purchaseService;
      Object[] checkArguments = ii.a(checkKey);
      Method checkMethod = ii.d(8983397854135478181L, key);
      try {
        // Runs on this with arguments built from checkKey. If it throws, the second call never
        // starts and construction fails.
        checkMethod.invoke(this, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reached only when the first call returned normally, so a failing first step also prevents
      // this second step.
      Object[] loadArguments = ii.a(loadKey);
      Method loadMethod = ii.d(8983454561116953364L, key);
      try {
        loadMethod.invoke(this, loadArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Rethrows the original Throwable unchanged, whether checked or not, so the constructor
      // needs no wider throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Reads one collaborator from a field of this and invokes a method on it. The arguments are null
   * followed by a key derived from the caller's key.
   */
  @Override
  public void K(long key) {
    try {
      long argumentKey = key ^ 0x2149dae42b2fL;
      Object target = ii.c(-9129360053016454013L, key).get(this);
      Object[] arguments = ii.a(null, argumentKey);
      Method method = ii.d(-9159487611565303331L, key);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls a static method, since the receiver is null. Its arguments are a value read from this,
   * the constant true, a derived key and null.
   */
  @Override
  public void c(long key) {
    try {
      Object[] arguments = ii.a(ii.c(2159721350885572662L, key).get(this), true, key ^ 0x2b301b6f1f6dL, null);
      Method method = ii.d(2042840105544807748L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies settings, first asking them whether an update is needed when the array from H.S() is
   * null.
   */
  @Override
  public void U(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Rebuilds the same 64-bit layout that combineKey produces, inline.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The query call receives its key split into three parts again, matching the int, short, int
      // signature it is invoked with.
      long queryKey = key ^ 0x676838944563L;
      int queryHigh = (int) (queryKey >>> 32);
      int queryMiddle = (int) (queryKey << 32 >>> 48);
      int queryLow = (int) (queryKey << 48 >>> 48);
      long updateKey = key ^ 0x3c1adf845188L;
      long applyKey = key ^ 0x4f25f30dcf3cL;
      // Selects the path: a null array runs the query and the possible update before applying; a
      // non-null array goes straight to the apply step.
      String[] flags = H.S();
      com.intellij.ide.P.S.S1 currentSettings = (com.intellij.ide.P.S.S1) ii.c(-4415371573749323316L, key).get(this);
      if (flags == null) {
        Object[] queryArguments = ii.a(queryHigh, (short) queryMiddle, queryLow);
        Method queryMethod = ii.d(-4413902629785201598L, key);
        boolean accepted;
        try {
          // The result is unboxed, so a null return from the invoked method would throw
          // NullPointerException here.
          accepted = (Boolean) queryMethod.invoke(currentSettings, queryArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false answer ends the method, so neither the update nor the apply step runs.
        if (!accepted) {
          return;
        }
        // The update runs on a different field's object, not on the settings themselves.
        Object target = ii.c(-4415016446958674060L, key).get(this);
        Object[] updateArguments = ii.a(updateKey);
        Method updateMethod = ii.d(-4389159171609218786L, key);
        try {
          updateMethod.invoke(target, updateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Reads the field again, so the apply step runs on whatever the field holds after the
        // update, even if the update replaced it.
        currentSettings = (com.intellij.ide.P.S.S1) ii.c(-4415371573749323316L, key).get(this);
      }
      // Reached after an accepted query and update, or directly when the H.S() array is non-null.
      Object[] applyArguments = ii.a(applyKey);
      Method applyMethod = ii.d(-4414270274836783778L, key);
      try {
        applyMethod.invoke(currentSettings, applyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hands a Runnable to a method invoked on a collaborator from this. The browser opens only if
   * and when that collaborator runs it.
   */
  @Override
  public void M(long key) {
    try {
      Object target = ii.c(-2397483886999380713L, key).get(this);
      Object[] arguments = ii.a((Runnable) () -> {
        try {
          // The runnable uses its own fixed key, so its lookups do not depend on the key passed to
          // M.
          long taskKey = 35501952873510L;
          long urlKey = taskKey ^ 0x14f4c73d8d4eL;
          // Exceptions while building or opening the URL are logged through a Logger read
          // statically, so whoever runs the task sees none. Errors and other Throwables skip that
          // catch and leave through rethrow.
          try {
            Object[] urlArguments = ii.a(urlKey);
            Method urlMethod = ii.d(3944234890365946389L, taskKey);
            String url;
            try {
              // A static method supplies the URL string; the cast fails if it returns anything
              // other than a String.
              url = (String) urlMethod.invoke(null, urlArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) ii.c(3970698094152346381L, taskKey).get(null)).error(e);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The method that receives the runnable is looked up with M's own key, unlike the lookups
      // inside the lambda.
      Method method = ii.d(-2357823762972622689L, key);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With a non-negative key, it returns quietly when no product is found or when the follow-up
   * test on that product is true. It throws IllegalStateException when the test is false.
   */
  private void checkAvailability(long key) {
    try {
      // The product lookup takes its key as three parts: high 32 bits, bits 16 to 31 and low 16
      // bits.
      long productKey = key ^ 0x4524ed501345L;
      int productHigh = (int) (productKey >>> 32);
      int productMiddle = (int) (productKey << 32 >>> 48);
      int productLow = (int) (productKey << 48 >>> 48);
      Object source = ii.c(-5340291287355416938L, key).get(this);
      Object[] productArguments = ii.a(productHigh, (short) productMiddle, productLow);
      Method productMethod = ii.d(-5423822563319102282L, key);
      com.intellij.ide.P.R product;
      try {
        // The returned product may be null; the branch below handles that case before the product
        // is used further.
        product = (com.intellij.ide.P.R) productMethod.invoke(source, productArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object available = product;
      // For a non-negative key, the product is passed to a second method whose boolean answer
      // decides the outcome.
      if (key >= 0L) {
        // No product means nothing to check, so the method ends without error.
        if (available == null) {
          return;
        }
        Object target = ii.c(-5340417255555001026L, key).get(this);
        Object[] availableArguments = ii.a(product);
        Method availableMethod = ii.d(-5413978200255992436L, key);
        try {
          available = availableMethod.invoke(target, availableArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing the answer; true ends the check successfully.
      if ((Boolean) available) {
        return;
      }
      // The message is decoded from the string table using the low 32 bits of key. Which table
      // slot is read therefore depends on key.
      throw new IllegalStateException(decodeString3(-2041022040 + -(char) -29278, 2041022040 + (char) -29977, (int) key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fills the form state in a fixed order: two converted property values, the component factory,
   * listeners on a panel, the product list, the selected product, then panel data, registry
   * callbacks and a final static call.
   */
  private void loadPurchaseInfo(long key) {
    try {
      long firstValueKey = key ^ 0xa80c338fbf2L;
      long setKey = key ^ 0x5168a91b2d2dL;
      long secondValueKey = key ^ 0x3600b11c33a9L;
      long componentsKey = key ^ 0x32790728db87L;
      long storedKey = key ^ 0x2b5bdc35514fL;
      int storedHigh = (int) (storedKey >>> 32);
      int storedMiddle = (int) (storedKey << 32 >>> 48);
      int storedLow = (int) (storedKey << 48 >>> 48);
      long listenerKey = key ^ 0x3179fde5b8a0L;
      long eventKey = key ^ 0x71b79cbb83fcL;
      long selectedKey = key ^ 0x7d64011963faL;
      int selectedHigh = (int) (selectedKey >>> 32);
      int selectedMiddle = (int) (selectedKey << 32 >>> 48);
      int selectedLow = (int) (selectedKey << 48 >>> 48);
      long pluginKey = key ^ 0x6cf5c9e20681L;
      long snapshotKey = key ^ 0x78fd18e97cbL;
      long componentKey = key ^ 0x45525146dee1L;
      // Uses the same constant as setKey, and registryKey below uses the same one as eventKey, so
      // each pair holds equal values.
      long panelKey = key ^ 0x5168a91b2d2dL;
      long registryKey = key ^ 0x71b79cbb83fcL;
      long finishKey = key ^ 0x1fdd6e4bca94L;
      // A null array enables the full checks below; a non-null array short-cuts several of them
      // and returns before the panel and registry steps.
      String[] flags = H.S();

      // Both leading properties follow the same three steps. Read a raw value from the same
      // field's object, convert it with the same static method, then store it on this through the
      // shared setter under a property read statically.
      Object firstProperty = ii.c(-715617299424503526L, key).get(null);
      Object firstSource = ii.c(-582424240848803292L, key).get(this);
      Object[] firstArguments = ii.a(firstValueKey);
      Method firstMethod = ii.d(-702375222180838168L, key);
      Object firstRaw;
      try {
        firstRaw = firstMethod.invoke(firstSource, firstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArguments = ii.a(firstRaw);
      Method firstConvertMethod = ii.d(-691712689642241687L, key);
      Object firstValue;
      try {
        firstValue = firstConvertMethod.invoke(null, firstConvertArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The setter takes setKey, the property and the value, in that order; every later property
      // write reuses this method key and setKey.
      Object[] firstSetArguments = ii.a(setKey, firstProperty, firstValue);
      Method firstSetMethod = ii.d(-655608986354706800L, key);
      try {
        firstSetMethod.invoke(this, firstSetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object secondProperty = ii.c(-691337013988475465L, key).get(null);
      // Reads the field again instead of reusing firstSource, so if the first setter replaced that
      // field's object, this read sees the new one.
      Object secondSource = ii.c(-582424240848803292L, key).get(this);
      Object[] secondArguments = ii.a(secondValueKey);
      Method secondMethod = ii.d(-673631343160991974L, key);
      Object secondRaw;
      try {
        secondRaw = secondMethod.invoke(secondSource, secondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArguments = ii.a(secondRaw);
      Method secondConvertMethod = ii.d(-691712689642241687L, key);
      Object secondValue;
      try {
        secondValue = secondConvertMethod.invoke(null, secondConvertArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArguments = ii.a(setKey, secondProperty, secondValue);
      Method secondSetMethod = ii.d(-655608986354706800L, key);
      try {
        secondSetMethod.invoke(this, secondSetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Passes two static values, a derived key and a function that maps a product to its
      // component, to a method on this.
      Object[] componentsArguments = ii.a(ii.c(-582776383639164509L, key).get(null), ii.c(-582711769303444846L, key).get(null),
          componentsKey, (Function<com.intellij.ide.P.R, t>) forProduct -> {
        try {
          // The lambda uses a fixed key, so the same field and method lookups happen whichever key
          // the outer call received.
          long lambdaKey = 117946606343065L;
          long initKey = lambdaKey ^ 0x6b2ced522d00L;
          String[] lambdaFlags = H.S();
          // The component comes from a method invoked on a field of this with the product as its
          // only argument.
          Object handlers = ii.c(-3412849595145621378L, lambdaKey).get(this);
          Object[] handlerArguments = ii.a(forProduct);
          Method handlerMethod = ii.d(-3292527471679869998L, lambdaKey);
          Object handler;
          try {
            handler = handlerMethod.invoke(handlers, handlerArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          t component = (t) handler;
          // A non-null H.S() array returns the component as found, without the init call.
          if (lambdaFlags != null) {
            return component;
          }
          // Only S3 components get the init call. Other components, and a null component, which
          // fails instanceof, are returned untouched.
          if (component instanceof S3) {
            S3 initPanel = (S3) component;
            Object[] initArguments = ii.a(initKey);
            Method initMethod = ii.d(-3412185477625742132L, lambdaKey);
            try {
              initMethod.invoke(initPanel, initArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return component;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Invoked on this, so the factory is handed to this object's own registration method.
      Method componentsMethod = ii.d(-719010799298316602L, key);
      try {
        componentsMethod.invoke(this, componentsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The stored product may be null; that decides whether panel wiring happens when the H.S()
      // array is null.
      Object configSource = ii.c(-582909244295848804L, key).get(this);
      Object[] storedArguments = ii.a(storedHigh, (short) storedMiddle, storedLow);
      Method storedMethod = ii.d(-670798426006845764L, key);
      com.intellij.ide.P.R storedProduct;
      try {
        storedProduct = (com.intellij.ide.P.R) storedMethod.invoke(configSource, storedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // products starts as the H.S() array and keeps that value when loadProducts is cleared
      // below.
      Object products = flags;
      boolean loadProducts = true;
      boolean markDefault = false;
      Object panelSource = storedProduct;
      // With a null array and no stored product, no panel is wired: the default flag is set and
      // the product list is loaded.
      if (flags == null && panelSource == null) {
        markDefault = true;
      } else {
        if (flags == null) {
          // The panel is looked up from the stored product through a method on a field of this.
          Object panelLookupSource = ii.c(-582819562196412620L, key).get(this);
          Object[] panelLookupArguments = ii.a(storedProduct);
          Method panelLookupMethod = ii.d(-791260898706699112L, key);
          try {
            panelSource = panelLookupMethod.invoke(panelLookupSource, panelLookupArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The panel must be an S3; any other type throws ClassCastException here.
        S3 panel = (S3) panelSource;
        // Registers a pair listener with two static values. The listener key is the last argument,
        // after the callback.
        Object[] listenerArguments = ii.a(ii.c(-691505058422302272L, key).get(null),
            ii.c(-689682154571491556L, key).get(null), (Consumer<Pair>) pair -> {
          try {
            // Fixed key again, so each pair event uses the same derived keys.
            long pairKey = 121550172980673L;
            long checkKey = pairKey ^ 0x4c550b55e458L;
            long valueKey = pairKey ^ 0x5eb3ced7d59bL;
            long updateKey = pairKey ^ 0x237384cbdc3fL;
            // The pair's first element is read as the selection and its second as the owner; wrong
            // types throw ClassCastException.
            Sf selection = (Sf) pair.first;
            String[] pairFlags = H.S();
            S owner = (S) pair.second;
            H property = (H) ii.c(533881875305008901L, pairKey).get(null);
            Object value = selection;
            // With a null array, a true check clears the value; otherwise the value comes from a
            // method on the selection. With a non-null array the selection itself is the value.
            if (pairFlags == null) {
              Object[] checkArguments = ii.a(checkKey);
              Method checkMethod = ii.d(537906779319919728L, pairKey);
              boolean skipValue;
              try {
                skipValue = (Boolean) checkMethod.invoke(selection, checkArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skipValue) {
                value = null;
              } else {
                Object[] valueArguments = ii.a(valueKey);
                Method valueMethod = ii.d(537588548828916968L, pairKey);
                try {
                  value = valueMethod.invoke(selection, valueArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // For example, a true check and a null owner give false, while any non-null owner
            // gives true whatever the value.
            boolean enabled = value != null || owner != null;
            // The enabled state is stored on this through a method taking the derived key, a
            // static property and the boxed boolean.
            Object[] updateArguments = ii.a(updateKey, property, Boolean.valueOf(enabled));
            Method updateMethod = ii.d(573290871371786114L, pairKey);
            try {
              updateMethod.invoke(this, updateArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, listenerKey);
        Method listenerMethod = ii.d(-716338884865480209L, key);
        try {
          listenerMethod.invoke(panel, listenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Registers an event callback on the same panel that forwards each event to a method on
        // this, together with a derived key and a static value.
        Object[] eventArguments = ii.a(eventKey, ii.c(-686504146763183725L, key).get(null),
            (Consumer<com.intellij.ide.P.l.q>) event -> {
          try {
            long eventLambdaKey = 129432190436247L;
            Object[] handleArguments = ii.a(eventLambdaKey ^ 0x3848d9921a69L,
                ii.c(-4522347134589059369L, eventLambdaKey).get(null), event);
            Method handleMethod = ii.d(-4493846711058357804L, eventLambdaKey);
            try {
              handleMethod.invoke(this, handleArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method eventMethod = ii.d(-686545439637288225L, key);
        try {
          eventMethod.invoke(panel, eventArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A zero or negative key keeps products as the H.S() array. A positive key loads the
        // product list and sets the default flag when the array is non-null.
        if (key <= 0L) {
          loadProducts = false;
        } else {
          markDefault = flags != null;
        }
      }
      // Stores true under a statically read property through the shared setter.
      if (markDefault) {
        Object[] markArguments = ii.a(setKey, ii.c(-686015371416437225L, key).get(null), Boolean.valueOf(true));
        Method markMethod = ii.d(-655608986354706800L, key);
        try {
          markMethod.invoke(this, markArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Replaces products with the result of a no-argument method on a field of this.
      if (loadProducts) {
        Object allSource = ii.c(-582819562196412620L, key).get(this);
        Object[] allArguments = ii.d();
        Method allMethod = ii.d(-789598670552829464L, key);
        try {
          products = allMethod.invoke(allSource, allArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A static method turns products into a List, which is then stored on this under another
      // static property.
      Object[] listArguments = ii.a(products);
      Method listMethod = ii.d(-583171550661556772L, key);
      List productList;
      try {
        productList = (List) listMethod.invoke(null, listArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listSetArguments = ii.a(setKey, ii.c(-583132512923674948L, key).get(null), productList);
      Method listSetMethod = ii.d(-655608986354706800L, key);
      try {
        listSetMethod.invoke(this, listSetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The current selection from the config source may be null and is the first candidate below.
      Object selectionSource = ii.c(-582909244295848804L, key).get(this);
      Object[] selectedArguments = ii.a(selectedHigh, (short) selectedMiddle, selectedLow);
      Method selectedMethod = ii.d(-668394698994388621L, key);
      com.intellij.ide.P.R selected;
      try {
        selected = (com.intellij.ide.P.R) selectedMethod.invoke(selectionSource, selectedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Chooses the product to select: the stored selection, the earlier product or the first listed one.
      skipSelection:
      {
        // Breaking out of skipSelection bypasses the setter. Breaking out of applySelection jumps
        // straight to the setter. Breaking out of checkSelection first runs the membership test.
        applySelection:
        {
          checkSelection:
          {
            com.intellij.ide.P.R candidate = selected;
            // With a non-negative key and a null array, an existing selection goes to the
            // membership test; otherwise the stored product becomes the candidate.
            if (key >= 0L && flags == null) {
              if (candidate != null) {
                break checkSelection;
              }
              candidate = storedProduct;
            }
            pickFirst:
            {
              if (flags == null) {
                // When the stored product is also null, the choice falls through to the first item
                // of the list.
                if (candidate == null) {
                  break pickFirst;
                }
                candidate = storedProduct;
              }
              // The stored product chosen here is stored without a membership test when the key is
              // non-negative and the array is null.
              selected = candidate;
              // A negative key stores nothing, so the earlier selection is left as it was.
              if (key < 0L) {
                break skipSelection;
              }
              if (flags == null) {
                break applySelection;
              }
            }
            // Reached with a null selection and no stored product. For an empty list, that null
            // selection is what gets stored.
            if (key >= 0L) {
              Object first = productList;
              if (flags == null) {
                Object[] emptyArguments = ii.d();
                Method emptyMethod = ii.d(-758944211303110324L, key);
                boolean empty;
                try {
                  empty = (Boolean) emptyMethod.invoke(productList, emptyArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty) {
                  break applySelection;
                }
                // Takes the element at index 0 through a method invoked on the list.
                Object[] firstItemArguments = ii.a(0);
                Method firstItemMethod = ii.d(-738921108530999972L, key);
                try {
                  first = firstItemMethod.invoke(productList, firstItemArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              selected = (com.intellij.ide.P.R) first;
            }
            // A positive key stores the first item; a key of exactly zero skips the setter, so the
            // first item is not stored.
            if (key > 0L) {
              if (flags != null) {
                break checkSelection;
              }
              break applySelection;
            }
            break skipSelection;
          }
          // Asks the product list, through a method invoked on it, about the selected product;
          // true keeps the selection as it is.
          Object[] containsArguments = ii.a(selected);
          Method containsMethod = ii.d(-789305991106201240L, key);
          boolean replace;
          try {
            replace = (Boolean) containsMethod.invoke(productList, containsArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            if (replace) {
              break applySelection;
            }
            // If the selection is not in the list, a static method given the product and pluginKey
            // decides whether to replace it.
            Object[] pluginArguments = ii.a(selected, pluginKey);
            Method pluginMethod = ii.d(-583024398984637069L, key);
            try {
              replace = (Boolean) pluginMethod.invoke(null, pluginArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A true answer swaps in a product read statically; a false answer stores the unlisted
          // selection unchanged.
          if (replace) {
            selected = (com.intellij.ide.P.R) ii.c(-667673176803529197L, key).get(null);
          }
        }
        // Stores the chosen product through the shared setter under a statically read property.
        Object[] selectArguments = ii.a(setKey, ii.c(-582711769303444846L, key).get(null), selected);
        Method selectMethod = ii.d(-655608986354706800L, key);
        try {
          selectMethod.invoke(this, selectArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The snapshot is read from the config source and handed to a panel component below.
      Object snapshotSource = ii.c(-582909244295848804L, key).get(this);
      Object[] snapshotArguments = ii.a(snapshotKey);
      Method snapshotMethod = ii.d(-582980915789673303L, key);
      SG snapshot;
      try {
        snapshot = (SG) snapshotMethod.invoke(snapshotSource, snapshotArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The component is fetched through a method on this with the same static value that was used
      // when the factory was registered.
      Object[] componentArguments = ii.a(ii.c(-582776383639164509L, key).get(null), componentKey);
      Method componentMethod = ii.d(-702542576383285814L, key);
      Object componentValue;
      try {
        componentValue = componentMethod.invoke(this, componentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      t component = (t) componentValue;
      // A non-null array ends loading here, before panel data, registry callbacks and the final
      // call.
      if (flags != null) {
        return;
      }
      if (key >= 0L) {
        // Only an S3 component receives the snapshot; other components skip this step and still
        // get the registry callback.
        if (component instanceof S3) {
          S3 componentPanel = (S3) component;
          Object[] panelArguments = ii.a(panelKey, ii.c(-717728174141705604L, key).get(null), snapshot);
          Method panelMethod = ii.d(-685006261165375380L, key);
          try {
            panelMethod.invoke(componentPanel, panelArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Registers a callback that, when given a registry, adds a supplier and then attaches
        // every component held in a field of this to that registry.
        Object[] registryArguments = ii.a(registryKey, ii.c(-686344603164153377L, key).get(null),
            (Consumer<com.intellij.ide.P.S.I>) registry -> {
          try {
            // Fixed key, so the lookups inside the callback do not depend on the outer key.
            long registryLambdaKey = 33800893515696L;
            long factoryKey = registryLambdaKey ^ 0x3fa4110441f8L;
            // The supplier reads the same static value on each get and never caches it. The
            // factory key is split into three parts for the register call.
            Object[] registerArguments = ii.a(ii.c(5006571413728528770L, registryLambdaKey).get(null),
                (Supplier<com.intellij.ide.P.S.Q>) () -> {
              try {
                return (com.intellij.ide.P.S.Q) ii.c(-3277521345175997828L, 13982969155765L).get(null);
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, (int) (factoryKey >>> 32), (short) (int) (factoryKey << 32 >>> 48), (int) (factoryKey << 48 >>> 48));
            Method registerMethod = ii.d(4979586716705584257L, registryLambdaKey);
            try {
              registerMethod.invoke(registry, registerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The components come from a no-argument method on a field of this; each one receives
            // the registry through its own attach method.
            Object handlers = ii.c(4938877144149320791L, registryLambdaKey).get(this);
            Object[] valuesArguments = ii.d();
            Method valuesMethod = ii.d(5067004668643587993L, registryLambdaKey);
            Collection registeredComponents;
            try {
              registeredComponents = (Collection) valuesMethod.invoke(handlers, valuesArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            registeredComponents.forEach((Consumer<t>) handler -> {
              try {
                // Each component is attached with the same fixed key and static value; only the
                // component receiving the call changes.
                long handlerKey = 109723123661072L;
                Object[] attachArguments = ii.a(handlerKey ^ 0x2e35f9e6e0eeL, ii.c(4304001317696250908L, handlerKey).get(null),
                    registry);
                Method attachMethod = ii.d(4304633317982735791L, handlerKey);
                try {
                  attachMethod.invoke(handler, attachArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method registryMethod = ii.d(-693831878214379095L, key);
        try {
          registryMethod.invoke(this, registryArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A static method receives this, a derived key and the same field value that was read for
      // the first two properties.
      Object[] finishArguments = ii.a(this, finishKey, ii.c(-582424240848803292L, key).get(this));
      Method finishMethod = ii.d(-582469339921004362L, key);
      try {
        finishMethod.invoke(null, finishArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * True when a descriptor in the list from a static method matches the product through
   * matchesProduct; an empty list gives false.
   */
  private static boolean hasPluginFor(@NotNull com.intellij.ide.P.R product, long key) {
    try {
      long pluginsKey = key ^ 0x64156d5b3645L;
      Object[] pluginsArguments = ii.a(pluginsKey);
      Method pluginsMethod = ii.d(-1137784282065669936L, key);
      List plugins;
      try {
        plugins = (List) pluginsMethod.invoke(null, pluginsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.exists stops at the first match, so descriptors after a match are not
      // compared.
      return ContainerUtil.exists(plugins, plugin -> matchesProduct(product, (IdeaPluginDescriptor) plugin));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Opens a browser page whose URL a builder produces for the current product and a boolean taken
   * from a comparison on this.
   */
  @Override
  public void x(long key) {
    try {
      long builderKey = key ^ 0x94463a23b12L;
      long productKey = key ^ 0x1ada44d67ce0L;
      long matchKey = key ^ 0x591d632c3af1L;
      long urlKey = key ^ 0x7c05da8cfc42L;
      int urlHigh = (int) (urlKey >>> 32);
      int urlMiddle = (int) (urlKey << 32 >>> 48);
      int urlLow = (int) (urlKey << 48 >>> 48);
      Object source = ii.c(6191919564200407454L, key).get(this);
      Object[] builderArguments = ii.a(builderKey);
      // The URL builder comes from a method invoked on a field of this with a derived key.
      Method builderMethod = ii.d(6289731682729620835L, key);
      com.intellij.ide.P.V urlBuilder;
      try {
        urlBuilder = (com.intellij.ide.P.V) builderMethod.invoke(source, builderArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String[] flags = H.S();
      // The product is fetched through a method on this with a static value and a derived key.
      Object[] productArguments = ii.a(ii.c(6190361736876011667L, key).get(null), productKey);
      Method productMethod = ii.d(6071220323419064267L, key);
      Object productValue;
      try {
        productValue = productMethod.invoke(this, productArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.P.R product = (com.intellij.ide.P.R) productValue;
      Object[] matchArguments = ii.a(matchKey, product);
      // A method on this compares the product; its boolean answer is the flag passed to the URL
      // builder.
      Method matchMethod = ii.d(6192159853547355197L, key);
      boolean other;
      try {
        other = (Boolean) matchMethod.invoke(this, matchArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null H.S() array the answer is inverted. For example, a true match then sends false
      // to the URL builder.
      if (flags == null) {
        other = !other;
      }
      // The URL method takes the key split into three parts, with the product and the flag placed
      // between them.
      Object[] urlArguments = ii.a(urlHigh, (short) urlMiddle, product, other, urlLow);
      Method urlMethod = ii.d(6112518676357864627L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(urlBuilder, urlArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the built URL; failures leave through the catch below and rethrow.
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Compares product with the selection read from a field of this.
   */
  private boolean matches(long key, @NotNull com.intellij.ide.P.R product) {
    try {
      long selectedKey = key ^ 0x2dceaa89c9bfL;
      int selectedHigh = (int) (selectedKey >>> 32);
      int selectedMiddle = (int) (selectedKey << 32 >>> 48);
      int selectedLow = (int) (selectedKey << 48 >>> 48);
      Object source = ii.c(8005449277483041900L, key).get(this);
      Object[] selectedArguments = ii.a(selectedHigh, (short) selectedMiddle, selectedLow);
      Method selectedMethod = ii.d(7944594898395864652L, key);
      com.intellij.ide.P.R selected;
      try {
        selected = (com.intellij.ide.P.R) selectedMethod.invoke(source, selectedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The product is non-null, so equals is called on it, and a null selection simply gives
      // false.
      return product.equals(selected);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean matchesProduct(com.intellij.ide.P.R product, IdeaPluginDescriptor descriptor) {
    try {
      // Fixed key, so every descriptor comparison uses the same derived keys.
      long codeKey = 131631939715550L;
      long productCodeKey = codeKey ^ 0x47aba4cbc003L;
      int productCodeHigh = (int) (productCodeKey >>> 32);
      int productCodeMiddle = (int) (productCodeKey << 32 >>> 48);
      int productCodeLow = (int) (productCodeKey << 48 >>> 48);
      // Each descriptor's product code is compared with the code the product reports.
      String productCode = descriptor.getProductCode();
      Object[] codeArguments = ii.a(productCodeHigh, (short) productCodeMiddle, productCodeLow);
      Method codeMethod = ii.d(23524869508724375L, codeKey);
      Object expectedCode;
      try {
        // The product's own code comes from a method invoked on it, with the key split into three
        // parts.
        expectedCode = codeMethod.invoke(product, codeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] compareArguments = ii.a(productCode, expectedCode);
      Method compareMethod = ii.d(32403186611620190L, codeKey);
      try {
        // A static method compares the two codes, and its boolean result is unboxed and returned.
        return (Boolean) compareMethod.invoke(null, compareArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Packs the three key parts into one 48-bit key.
  private static long combineKey(int high, short middle, int low) {
    // For example, high 1, middle 2 and low 3 give 0x0000000100020003. Shifting middle left 48 and
    // then right 32 without sign keeps only its 16 bits, so middle -1 becomes 0xFFFF0000. The low
    // part keeps only its bottom 16 bits.
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString3(int id, int mask, int key) {
    char[] chars;
    // The slot is id XOR key XOR a constant, cut to 16 bits. It must fall in 0 to 11, or the array
    // reads throw ArrayIndexOutOfBoundsException.
    int index = id ^ key ^ 0x5ADF;
    // Only the first call for a slot decodes it; later calls return the cached String.
    if (decodedStrings[index &= 0xFFFF] == null) {
      int shift;
      chars = encodedStrings[index].toCharArray();
      // The low byte of the first stored character picks the starting offset. Cases 0 to 254 are
      // listed and the default covers 255.
      switch (chars[0] & 0xFF) {
        case 0: {
          shift = 19;
          break;
        }
        case 1: {
          shift = 236;
          break;
        }
        case 2: {
          shift = 91;
          break;
        }
        case 3: {
          shift = 110;
          break;
        }
        case 4: {
          shift = 188;
          break;
        }
        case 5: {
          shift = 227;
          break;
        }
        case 6: {
          shift = 228;
          break;
        }
        case 7: {
          shift = 234;
          break;
        }
        case 8: {
          shift = 226;
          break;
        }
        case 9: {
          shift = 15;
          break;
        }
        case 10: {
          shift = 209;
          break;
        }
        case 11: {
          shift = 217;
          break;
        }
        case 12: {
          shift = 10;
          break;
        }
        case 13: {
          shift = 174;
          break;
        }
        case 14: {
          shift = 66;
          break;
        }
        case 15: {
          shift = 40;
          break;
        }
        case 16: {
          shift = 49;
          break;
        }
        case 17: {
          shift = 252;
          break;
        }
        case 18: {
          shift = 133;
          break;
        }
        case 19: {
          shift = 70;
          break;
        }
        case 20: {
          shift = 142;
          break;
        }
        case 21: {
          shift = 161;
          break;
        }
        case 22: {
          shift = 172;
          break;
        }
        case 23: {
          shift = 191;
          break;
        }
        case 24: {
          shift = 168;
          break;
        }
        case 25: {
          shift = 144;
          break;
        }
        case 26: {
          shift = 4;
          break;
        }
        case 27: {
          shift = 108;
          break;
        }
        case 28: {
          shift = 189;
          break;
        }
        case 29: {
          shift = 254;
          break;
        }
        case 30: {
          shift = 116;
          break;
        }
        case 31: {
          shift = 62;
          break;
        }
        case 32: {
          shift = 162;
          break;
        }
        case 33: {
          shift = 71;
          break;
        }
        case 34: {
          shift = 100;
          break;
        }
        case 35: {
          shift = 246;
          break;
        }
        case 36: {
          shift = 34;
          break;
        }
        case 37: {
          shift = 208;
          break;
        }
        case 38: {
          shift = 205;
          break;
        }
        case 39: {
          shift = 241;
          break;
        }
        case 40: {
          shift = 243;
          break;
        }
        case 41: {
          shift = 30;
          break;
        }
        case 42: {
          shift = 59;
          break;
        }
        case 43: {
          shift = 170;
          break;
        }
        case 44: {
          shift = 120;
          break;
        }
        case 45: {
          shift = 126;
          break;
        }
        case 46: {
          shift = 163;
          break;
        }
        case 47: {
          shift = 221;
          break;
        }
        case 48: {
          shift = 117;
          break;
        }
        case 49: {
          shift = 57;
          break;
        }
        case 50: {
          shift = 82;
          break;
        }
        case 51: {
          shift = 136;
          break;
        }
        case 52: {
          shift = 155;
          break;
        }
        case 53: {
          shift = 68;
          break;
        }
        case 54: {
          shift = 253;
          break;
        }
        case 55: {
          shift = 61;
          break;
        }
        case 56: {
          shift = 247;
          break;
        }
        case 57: {
          shift = 64;
          break;
        }
        case 58: {
          shift = 113;
          break;
        }
        case 59: {
          shift = 45;
          break;
        }
        case 60: {
          shift = 25;
          break;
        }
        case 61: {
          shift = 12;
          break;
        }
        case 62: {
          shift = 175;
          break;
        }
        case 63: {
          shift = 232;
          break;
        }
        case 64: {
          shift = 83;
          break;
        }
        case 65: {
          shift = 159;
          break;
        }
        case 66: {
          shift = 165;
          break;
        }
        case 67: {
          shift = 219;
          break;
        }
        case 68: {
          shift = 124;
          break;
        }
        case 69: {
          shift = 146;
          break;
        }
        case 70: {
          shift = 74;
          break;
        }
        case 71: {
          shift = 224;
          break;
        }
        case 72: {
          shift = 53;
          break;
        }
        case 73: {
          shift = 195;
          break;
        }
        case 74: {
          shift = 185;
          break;
        }
        case 75: {
          shift = 230;
          break;
        }
        case 76: {
          shift = 171;
          break;
        }
        case 77: {
          shift = 47;
          break;
        }
        case 78: {
          shift = 109;
          break;
        }
        case 79: {
          shift = 87;
          break;
        }
        case 80: {
          shift = 33;
          break;
        }
        case 81: {
          shift = 242;
          break;
        }
        case 82: {
          shift = 14;
          break;
        }
        case 83: {
          shift = 251;
          break;
        }
        case 84: {
          shift = 84;
          break;
        }
        case 85: {
          shift = 35;
          break;
        }
        case 86: {
          shift = 231;
          break;
        }
        case 87: {
          shift = 38;
          break;
        }
        case 88: {
          shift = 156;
          break;
        }
        case 89: {
          shift = 237;
          break;
        }
        case 90: {
          shift = 8;
          break;
        }
        case 91: {
          shift = 143;
          break;
        }
        case 92: {
          shift = 115;
          break;
        }
        case 93: {
          shift = 207;
          break;
        }
        case 94: {
          shift = 215;
          break;
        }
        case 95: {
          shift = 202;
          break;
        }
        case 96: {
          shift = 95;
          break;
        }
        case 97: {
          shift = 92;
          break;
        }
        case 98: {
          shift = 5;
          break;
        }
        case 99: {
          shift = 141;
          break;
        }
        case 100: {
          shift = 216;
          break;
        }
        case 101: {
          shift = 233;
          break;
        }
        case 102: {
          shift = 119;
          break;
        }
        case 103: {
          shift = 42;
          break;
        }
        case 104: {
          shift = 52;
          break;
        }
        case 105: {
          shift = 182;
          break;
        }
        case 106: {
          shift = 81;
          break;
        }
        case 107: {
          shift = 244;
          break;
        }
        case 108: {
          shift = 3;
          break;
        }
        case 109: {
          shift = 86;
          break;
        }
        case 110: {
          shift = 206;
          break;
        }
        case 111: {
          shift = 9;
          break;
        }
        case 112: {
          shift = 37;
          break;
        }
        case 113: {
          shift = 127;
          break;
        }
        case 114: {
          shift = 76;
          break;
        }
        case 115: {
          shift = 6;
          break;
        }
        case 116: {
          shift = 105;
          break;
        }
        case 117: {
          shift = 104;
          break;
        }
        case 118: {
          shift = 154;
          break;
        }
        case 119: {
          shift = 135;
          break;
        }
        case 120: {
          shift = 157;
          break;
        }
        case 121: {
          shift = 94;
          break;
        }
        case 122: {
          shift = 2;
          break;
        }
        case 123: {
          shift = 56;
          break;
        }
        case 124: {
          shift = 213;
          break;
        }
        case 125: {
          shift = 17;
          break;
        }
        case 126: {
          shift = 137;
          break;
        }
        case 127: {
          shift = 131;
          break;
        }
        case 128: {
          shift = 181;
          break;
        }
        case 129: {
          shift = 103;
          break;
        }
        case 130: {
          shift = 11;
          break;
        }
        case 131: {
          shift = 153;
          break;
        }
        case 132: {
          shift = 222;
          break;
        }
        case 133: {
          shift = 85;
          break;
        }
        case 134: {
          shift = 200;
          break;
        }
        case 135: {
          shift = 235;
          break;
        }
        case 136: {
          shift = 26;
          break;
        }
        case 137: {
          shift = 128;
          break;
        }
        case 138: {
          shift = 98;
          break;
        }
        case 139: {
          shift = 29;
          break;
        }
        case 140: {
          shift = 107;
          break;
        }
        case 141: {
          shift = 20;
          break;
        }
        case 142: {
          shift = 176;
          break;
        }
        case 143: {
          shift = 197;
          break;
        }
        case 144: {
          shift = 147;
          break;
        }
        case 145: {
          shift = 250;
          break;
        }
        case 146: {
          shift = 41;
          break;
        }
        case 147: {
          shift = 220;
          break;
        }
        case 148: {
          shift = 48;
          break;
        }
        case 149: {
          shift = 77;
          break;
        }
        case 150: {
          shift = 173;
          break;
        }
        case 151: {
          shift = 21;
          break;
        }
        case 152: {
          shift = 158;
          break;
        }
        case 153: {
          shift = 150;
          break;
        }
        case 154: {
          shift = 129;
          break;
        }
        case 155: {
          shift = 238;
          break;
        }
        case 156: {
          shift = 27;
          break;
        }
        case 157: {
          shift = 184;
          break;
        }
        case 158: {
          shift = 24;
          break;
        }
        case 159: {
          shift = 101;
          break;
        }
        case 160: {
          shift = 80;
          break;
        }
        case 161: {
          shift = 51;
          break;
        }
        case 162: {
          shift = 186;
          break;
        }
        case 163: {
          shift = 140;
          break;
        }
        case 164: {
          shift = 114;
          break;
        }
        case 165: {
          shift = 229;
          break;
        }
        case 166: {
          shift = 123;
          break;
        }
        case 167: {
          shift = 73;
          break;
        }
        case 168: {
          shift = 89;
          break;
        }
        case 169: {
          shift = 72;
          break;
        }
        case 170: {
          shift = 69;
          break;
        }
        case 171: {
          shift = 193;
          break;
        }
        case 172: {
          shift = 248;
          break;
        }
        case 173: {
          shift = 43;
          break;
        }
        case 174: {
          shift = 65;
          break;
        }
        case 175: {
          shift = 139;
          break;
        }
        case 176: {
          shift = 28;
          break;
        }
        case 177: {
          shift = 218;
          break;
        }
        case 178: {
          shift = 78;
          break;
        }
        case 179: {
          shift = 134;
          break;
        }
        case 180: {
          shift = 130;
          break;
        }
        case 181: {
          shift = 31;
          break;
        }
        case 182: {
          shift = 67;
          break;
        }
        case 183: {
          shift = 1;
          break;
        }
        case 184: {
          shift = 13;
          break;
        }
        case 185: {
          shift = 149;
          break;
        }
        case 186: {
          shift = 111;
          break;
        }
        case 187: {
          shift = 249;
          break;
        }
        case 188: {
          shift = 214;
          break;
        }
        case 189: {
          shift = 16;
          break;
        }
        case 190: {
          shift = 121;
          break;
        }
        case 191: {
          shift = 196;
          break;
        }
        case 192: {
          shift = 50;
          break;
        }
        case 193: {
          shift = 203;
          break;
        }
        case 194: {
          shift = 36;
          break;
        }
        case 195: {
          shift = 75;
          break;
        }
        case 196: {
          shift = 169;
          break;
        }
        case 197: {
          shift = 55;
          break;
        }
        case 198: {
          shift = 183;
          break;
        }
        case 199: {
          shift = 166;
          break;
        }
        case 200: {
          shift = 164;
          break;
        }
        case 201: {
          shift = 122;
          break;
        }
        case 202: {
          shift = 7;
          break;
        }
        case 203: {
          shift = 239;
          break;
        }
        case 204: {
          shift = 151;
          break;
        }
        case 205: {
          shift = 240;
          break;
        }
        case 206: {
          shift = 60;
          break;
        }
        case 207: {
          shift = 255;
          break;
        }
        case 208: {
          shift = 63;
          break;
        }
        case 209: {
          shift = 23;
          break;
        }
        case 210: {
          shift = 132;
          break;
        }
        case 211: {
          shift = 187;
          break;
        }
        case 212: {
          shift = 58;
          break;
        }
        case 213: {
          shift = 245;
          break;
        }
        case 214: {
          shift = 179;
          break;
        }
        case 215: {
          shift = 138;
          break;
        }
        case 216: {
          shift = 180;
          break;
        }
        case 217: {
          shift = 90;
          break;
        }
        case 218: {
          shift = 201;
          break;
        }
        case 219: {
          shift = 102;
          break;
        }
        case 220: {
          shift = 178;
          break;
        }
        case 221: {
          shift = 93;
          break;
        }
        case 222: {
          shift = 46;
          break;
        }
        case 223: {
          shift = 54;
          break;
        }
        case 224: {
          shift = 199;
          break;
        }
        case 225: {
          shift = 225;
          break;
        }
        case 226: {
          shift = 22;
          break;
        }
        case 227: {
          shift = 192;
          break;
        }
        case 228: {
          shift = 210;
          break;
        }
        case 229: {
          shift = 79;
          break;
        }
        case 230: {
          shift = 152;
          break;
        }
        case 231: {
          shift = 223;
          break;
        }
        case 232: {
          shift = 112;
          break;
        }
        case 233: {
          shift = 204;
          break;
        }
        case 234: {
          shift = 39;
          break;
        }
        case 235: {
          shift = 99;
          break;
        }
        case 236: {
          shift = 190;
          break;
        }
        case 237: {
          shift = 0;
          break;
        }
        case 238: {
          shift = 160;
          break;
        }
        case 239: {
          shift = 167;
          break;
        }
        case 240: {
          shift = 177;
          break;
        }
        case 241: {
          shift = 198;
          break;
        }
        case 242: {
          shift = 211;
          break;
        }
        case 243: {
          shift = 44;
          break;
        }
        case 244: {
          shift = 194;
          break;
        }
        case 245: {
          shift = 96;
          break;
        }
        case 246: {
          shift = 97;
          break;
        }
        case 247: {
          shift = 125;
          break;
        }
        case 248: {
          shift = 145;
          break;
        }
        case 249: {
          shift = 88;
          break;
        }
        case 250: {
          shift = 106;
          break;
        }
        case 251: {
          shift = 212;
          break;
        }
        case 252: {
          shift = 118;
          break;
        }
        case 253: {
          shift = 148;
          break;
        }
        case 254: {
          shift = 32;
          break;
        }
        default: {
          shift = 18;
        }
      }
      int offset = shift;
      // mask is XORed with key, and its low byte minus the offset seeds the even positions,
      // wrapping into 0 to 255. For example, low byte 10 and offset 19 give -9, which becomes 247.
      int evenKey = (mask ^= key) & 0xFF;
      if ((evenKey -= offset) < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of the combined mask, minus the same offset and wrapped the same way, seed
      // the odd positions.
      int oddKey = (mask & 0xFFFF) >>> 8;
      if ((oddKey -= offset) < 0) {
        oddKey += 256;
      }
      int position = 0;
      // Even and odd positions are decoded by two separate chains. Position 0 is decoded in place
      // too, even though its raw value chose the offset.
      while (position < chars.length) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          // The next key is the old key rotated right by 3 within 8 bits, XORed with the character
          // just decoded. For example, old key 0x01 rotates to 0x20, and a decoded 0x41 gives
          // 0x61.
          evenKey = (chars[position] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = (chars[position] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF;
        }
        ++position;
      }
      // The decoded text is interned and cached, so repeat calls for the slot return the same
      // instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Because of erasure the cast is unchecked, so the original Throwable leaves as is, even when
   * checked. The method never returns normally; its RuntimeException return type lets callers
   * write throw rethrow(thrown).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
