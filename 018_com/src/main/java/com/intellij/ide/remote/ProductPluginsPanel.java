/*
 * Runs a panel that keeps a list of ActionInfo items, tracks a selected and a remembered item,
 * binds content builders and opens browser pages for help and for an item's plugin. Almost every
 * step reaches its collaborators through CodeWithMeReflection, which returns a Field or Method for
 * a numeric id and a long key. Each long key is XORed with a constant to make the key for the next
 * call. The constructor makes two reflective setup calls. reloadItems copies properties from a
 * source, registers a builder factory, attaches chooser listeners, chooses and stores the
 * remembered item, and binds builders. reset, show, apply, openHelp and openPluginPage are the
 * listener entry points, and decodeString turns entries of a static string table into message text
 * on demand.
 */
package com.intellij.ide.remote;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionInfo;
import com.intellij.ide.licensing.ClientSession;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.eventlog.ChoiceOption;
import com.intellij.ide.codewithme.consent.SettingsStore;
import com.intellij.ide.codewithme.ActionText;
import com.intellij.ide.codewithme.ApplicationContext;
import com.intellij.ide.codewithme.ComponentBinder;
import com.intellij.ide.codewithme.ItemFactory;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.license.data.Asset;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * Every reflective call in this class follows one shape. A Field or Method is resolved from an id
 * and a key, an Object[] is built with CodeWithMeReflection.args, and the call is made with
 * invoke. Any InvocationTargetException is unwrapped, and any Throwable leaves through
 * sneakyThrow. Keys often travel split into three parts: the top 32 bits as an int, bits 16 to 31
 * as an int, and the low 16 bits as a char.
 */
public class ProductPluginsPanel extends ReflectiveBridge implements ItemsPanelListener {
  /**
   * Assigned at the very end of the static initializer, after both string tables have been filled.
   */
  private static final Logger LOG;

  /**
   * The four injected collaborators are assigned once in the constructor, before either reflective
   * setup call runs.
   */
  @NotNull private final ProjectContext controller;
  /**
   * Maps an item to its content builder. The caller's map is stored by reference, so later changes
   * the caller makes to it are visible here.
   */
  private final Map<ActionInfo, ContentBuilder> valueCache;
  private final ApplicationContext model;
  private final SettingsStore presenter;
  /**
   * Application-wide executor service, obtained once for each panel instance.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Twelve encoded entries filled by the static initializer. decodeString reads them by index.
   */
  private static final String[] decodedStrings;
  /**
   * Parallel to decodedStrings. Slot i stays null until decodeString first decodes entry i, and
   * after that it holds the interned result.
   */
  private static final String[] decodedCache;

  static {
    // Unpacks the encoded string table; every following chunk is preceded by its length.
    String[] encoded = new String[12];
    // Next free slot in encoded. It keeps counting across both sources, so entries from the second
    // source follow those from the first.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The chunk length is held as a char and used as a number. The char '+' has the value 43, so
    // the first chunk is 43 chars long.
    char chunkLength = '+';
    // Starts at -1 because the loop pre-increments offset, so the first substring begins at index
    // 0.
    int offset = -1;
    // Combined with the position mask for every char. The first source uses 76 and the second uses
    // 73, and the value 73 also tells the loop when to stop.
    int chunkKey = 76;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles every seven positions, so position 8 uses the same mask as position 1.
        // Each char is XORed with chunkKey ^ mask, and applying the same XOR again would restore
        // it.
        switch (index % 7) {
          case 0:
            mask = 70;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 46;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 42;
            break;
          default:
            mask = 119;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interned, so equal decoded entries share one String instance.
      encoded[count++] = new String(chars).intern();
      // Moves past the chunk just processed. If data remains, the char at the new offset is the
      // next chunk's length, and the pre-increment at the top of the loop steps over that length
      // char.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // A chunkKey of 73 means the second source is used up, so the loop ends after exactly two
      // sources.
      if (chunkKey == 73) {
        break;
      }
      // Switches to the second source: new data, a first chunk of 16 chars, offset reset to -1 and
      // chunkKey set to 73.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0010';
      offset = -1;
      chunkKey = 73;
    }
    decodedStrings = encoded;
    // Starts all null. decodeString fills each slot lazily on first use.
    decodedCache = new String[12];
    LOG = Logger.getInstance(ProductPluginsPanel.class);
  }

  // The long key parameters unlock the reflective member lookups.
  ProductPluginsPanel(
    @NotNull ProjectContext controller,
    @NotNull SettingsStore presenter,
    @NotNull ApplicationContext model,
    @NotNull long key,
    @NotNull Map<ActionInfo, ContentBuilder> valueCache
  ) throws IllegalAccessException {
    // The superclass receives key ^ constant split into its top 32 bits, bits 16 to 31 and low 16
    // bits, plus an ItemFactory read from a static field (get(null) reads a static field). For
    // example, a value of 0x100020003 splits into 1, 2 and 3. show and checkSelection rebuild such
    // parts with the reverse shifts.
    super((int) ((key ^ 0x2abe9e0fee75L) >>> 32),
          (int) ((key ^ 0x2abe9e0fee75L) << 32 >>> 48),
          (ItemFactory) CodeWithMeReflection.field(7013765058284413161L, key).get(null),
          (char) ((key ^ 0x2abe9e0fee75L) << 48 >>> 48));

    // Assigned before the reflective calls below, so any of these fields those calls read are
    // already set.
    this.controller = controller;
    this.valueCache = valueCache;
    this.model = model;
    this.presenter = presenter;

    // Two setup calls run on this, in this order. The first gets initKey split into three parts
    // and the second gets reloadKey as a single long. An exception from the first stops the second
    // from running.
    try {
      long initKey = key ^ 0x28bba86316dfL;
      long reloadKey = key ^ 0x252c4be23423L;
      Object[] initArgs = CodeWithMeReflection.args((int) (initKey >>> 32), (int) (initKey << 32 >>> 48),
                                                    (char) (initKey << 48 >>> 48));
      Method init = CodeWithMeReflection.method(6983145336080583560L, key);
      try {
        // Method.invoke wraps whatever the target throws in InvocationTargetException. Rethrowing
        // the target exception lets callers see the original error rather than the reflection
        // wrapper. The same unwrapping follows every reflective invoke in this class.
        init.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reloadArgs = CodeWithMeReflection.args(reloadKey);
      Method reload = CodeWithMeReflection.method(6983205888539700475L, key);
      try {
        reload.invoke(this, reloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any throwable, checked or not, leaves the constructor unchanged through sneakyThrow, even
      // though the signature only declares IllegalAccessException.
      throw sneakyThrow(t);
    }
  }

  /**
   * Resets by calling a method on the object held in an instance field. The arguments are null and
   * a key derived from the given one by XOR. Exceptions from the lookups or the call propagate
   * unchanged.
   */
  @Override
  public void reset(long key) {
    try {
      long resetKey = key ^ 0x401af8dc4592L;
      // The target is read per call, so whatever the field holds at that moment receives the
      // reset.
      Object target = CodeWithMeReflection.field(-8192939716897134872L, key).get(this);
      Object[] args = CodeWithMeReflection.args(null, resetKey);
      Method method = CodeWithMeReflection.method(-8131212352964099658L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts. It then calls a static method with four
   * arguments: a derived key, a value read from an instance field, true and null.
   */
  @Override
  public void show(int high, int middle, char low) {
    try {
      // middle << 48 >>> 32 keeps only middle's low 16 bits and places them at bits 16 to 31. low
      // << 48 >>> 48 keeps low's 16 bits at the bottom. Example: high 1, middle 2 and low 3 give
      // 0x100020003. A negative high still works, because shifting by 32 drops the sign extension.
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      Object[] args = CodeWithMeReflection.args(key ^ 0x48ef89c679e1L,
                                                CodeWithMeReflection.field(7426115364578447274L, key).get(this), true, null);
      Method method = CodeWithMeReflection.method(7380367711213773324L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Applies in up to three reflective steps against the ApplicationContext held in an instance
   * field: a readiness check, a save on a second field's object, and the apply call itself.
   */
  @Override
  public void apply(long key) {
    try {
      long checkKey = key ^ 0x6c1a1fa0440dL;
      long saveKey = key ^ 0x547b8d8aace3L;
      long applyKey = key ^ 0x52f34fdfe0deL;
      // Only whether this is null matters in apply, not its contents.
      String[] flags = PropertyKey.getIds();
      ApplicationContext context = (ApplicationContext) CodeWithMeReflection.field(-1036433839593493046L, key).get(this);
      // When flags is null, the check and save steps are skipped and the apply call runs on the
      // context read above.
      if (flags != null) {
        Object[] checkArgs = CodeWithMeReflection.args((int) (checkKey >>> 32), (int) (checkKey << 32 >>> 48),
                                                       (char) (checkKey << 48 >>> 48));
        Method check = CodeWithMeReflection.method(-1039851856108191624L, key);
        boolean ready;
        try {
          ready = (Boolean) check.invoke(context, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false check ends apply early, with neither the save nor the apply call made.
        if (!ready) {
          return;
        }
        // The save goes to a different field's object than the context, using saveKey.
        Object target = CodeWithMeReflection.field(-1036515062998017735L, key).get(this);
        Object[] saveArgs = CodeWithMeReflection.args(saveKey);
        Method save = CodeWithMeReflection.method(-1083029758746708338L, key);
        try {
          save.invoke(target, saveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Re-read after the save, so the apply call goes to whatever context the field holds now
        // rather than the one fetched before saving.
        context = (ApplicationContext) CodeWithMeReflection.field(-1036433839593493046L, key).get(this);
      }
      // The final call gets applyKey as its only argument.
      Object[] applyArgs = CodeWithMeReflection.args(applyKey);
      Method applyMethod = CodeWithMeReflection.method(-1039782321518049516L, key);
      try {
        applyMethod.invoke(context, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Hands a Runnable to a method on the object held in an instance field. openHelp itself opens
   * nothing; the Runnable opens the page whenever that object runs it.
   */
  @Override
  public void openHelp(long key) {
    try {
      Object target = CodeWithMeReflection.field(-2121710286544761123L, key).get(this);
      Object[] args = CodeWithMeReflection.args((Runnable) () -> {
        try {
          // The lambda uses a fixed key instead of capturing the method's key parameter. Each
          // inner lambda in this class does the same.
          long lambdaKey = 57201238364270L;
          long urlKey = lambdaKey ^ 0x54332f4dca98L;
          // Exceptions from the lookup, the URL call or BrowserUtil.browse are logged through a
          // Logger read from a static field rather than rethrown. Errors and other throwables that
          // are not Exceptions still leave through sneakyThrow.
          try {
            Object[] urlArgs = CodeWithMeReflection.args(urlKey);
            Method urlMethod = CodeWithMeReflection.method(5924698750576983675L, lambdaKey);
            String url;
            try {
              // The URL comes from a static method called with no receiver.
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) CodeWithMeReflection.field(6004592303248182101L, lambdaKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The help object is the receiver here, and the Runnable is its only argument.
      Method method = CodeWithMeReflection.method(-2032060799912599785L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Checks the current selection and throws IllegalStateException when it is not reported as
   * known. The three parameters are the split parts of the key and are rebuilt exactly as in show.
   */
  private void checkSelection(int high, int middle, char low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long selectionKey = key ^ 0x484febf54bd0L;
      Object holder = CodeWithMeReflection.field(8519358941833947757L, key).get(this);
      Object[] selectionArgs = CodeWithMeReflection.args(selectionKey);
      Method getSelection = CodeWithMeReflection.method(8581029371274054087L, key);
      ActionInfo selected;
      try {
        // The selection comes from a holder field, using a key derived from the rebuilt one.
        selected = (ActionInfo) getSelection.invoke(holder, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object known = selected;
      // high is the top 32 bits of the key, so this branch runs when the key's sign bit is clear.
      // In that case a null selection returns quietly, and a non-null one is replaced by the
      // Boolean answer of a lookup on another instance field.
      if (high >= 0) {
        if (known == null) {
          return;
        }
        Object cache = CodeWithMeReflection.field(8517760489415200521L, key).get(this);
        Object[] cacheArgs = CodeWithMeReflection.args(selected);
        Method contains = CodeWithMeReflection.method(8398838219610375836L, key);
        try {
          known = contains.invoke(cache, cacheArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A true value means the selection passed. Anything else falls through to the exception
      // below.
      if ((Boolean) known) {
        return;
      }
      // The (char) casts wrap the negative literals to 65536 minus their magnitude before the sums
      // are taken. The salt is the key's low 32 bits, so the decoded message depends on the key as
      // well as on the two constants.
      throw new IllegalStateException(decodeString(1265218710 + (char) -1399, 1265349780 - (char) -6841, (int) key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Refreshes the panel in a fixed order. Two properties are copied from a source, a builder
   * factory is registered, and listeners are attached to the selection's chooser. Then the item
   * list is rebuilt, the remembered item is chosen and stored, builders are bound to component
   * binders, and a final static update runs.
   */
  private void reloadItems(long key) {
    try {
      long codesKey = key ^ 0x55a62006afc9L;
      long setKey = key ^ 0x48aa5abb5f4cL;
      long namesKey = key ^ 0x30fe2e6ab88bL;
      long factoryKey = key ^ 0x684c5ae6d3bbL;
      long selectionKey = key ^ 0x45d80874692cL;
      long pairKey = key ^ 0x3cce6d35f0daL;
      long optionKey = key ^ 0x32368f62b6ebL;
      long rememberedKey = key ^ 0x5963d33e709bL;
      long installedKey = key ^ 0x594ec1cde006L;
      long textKey = key ^ 0x69b6ce64793dL;
      long builderKey = key ^ 0x35a928dc8b33L;
      // textSetKey equals setKey and binderKey equals optionKey, because each pair uses the same
      // XOR constant.
      long textSetKey = key ^ 0x48aa5abb5f4cL;
      long binderKey = key ^ 0x32368f62b6ebL;
      long updateKey = key ^ 0x6dc93b622e56L;

      // First property: a getter on the source field is called with codesKey, a static method
      // converts the raw result, and a setter on this stores it. The setter takes (property,
      // setKey, value), and the property comes from a static field.
      Object firstProperty = CodeWithMeReflection.field(6164568962397959636L, key).get(null);
      Object firstSource = CodeWithMeReflection.field(6108725691597126754L, key).get(this);
      Object[] firstArgs = CodeWithMeReflection.args(codesKey);
      Method firstGetter = CodeWithMeReflection.method(6178557977369160799L, key);
      Object firstRaw;
      try {
        firstRaw = firstGetter.invoke(firstSource, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstConvertArgs = CodeWithMeReflection.args(firstRaw);
      Method firstConvert = CodeWithMeReflection.method(6161447664449303425L, key);
      Object firstValue;
      try {
        firstValue = firstConvert.invoke(null, firstConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each property write in reloadItems goes through this same setter id with setKey.
      Object[] firstSetArgs = CodeWithMeReflection.args(firstProperty, setKey, firstValue);
      Method firstSet = CodeWithMeReflection.method(6179303255277050579L, key);
      try {
        firstSet.invoke(this, firstSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Mostly only its nullness decides branches below. When the key is not positive, it also
      // becomes the value passed to the list conversion.
      String[] flags = PropertyKey.getIds();
      // Second property: the same read, convert and set as the first, but with a different
      // property and a getter that takes namesKey split into three parts.
      Object secondProperty = CodeWithMeReflection.field(6161240141839060697L, key).get(null);
      Object secondSource = CodeWithMeReflection.field(6108725691597126754L, key).get(this);
      Object[] secondArgs = CodeWithMeReflection.args((int) (namesKey >>> 32), (int) (namesKey << 32 >>> 48),
                                                      (char) (namesKey << 48 >>> 48));
      Method secondGetter = CodeWithMeReflection.method(6187576107891913331L, key);
      Object secondRaw;
      try {
        secondRaw = secondGetter.invoke(secondSource, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondConvertArgs = CodeWithMeReflection.args(secondRaw);
      Method secondConvert = CodeWithMeReflection.method(6161447664449303425L, key);
      Object secondValue;
      try {
        secondValue = secondConvert.invoke(null, secondConvertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArgs = CodeWithMeReflection.args(secondProperty, setKey, secondValue);
      Method secondSet = CodeWithMeReflection.method(6179303255277050579L, key);
      try {
        secondSet.invoke(this, secondSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a factory whose arguments include two static fields, factoryKey split into three
      // parts, and a function from item to builder. The function looks the item up in a cache
      // field. If the item has no builder, the lookup's result, possibly null, is returned without
      // any preparation.
      Object[] factoryArgs = CodeWithMeReflection.args(
        CodeWithMeReflection.field(6109501678843073862L, key).get(null),
        (int) (factoryKey >>> 32), (int) (factoryKey << 32 >>> 48), (char) (factoryKey << 48 >>> 48),
        CodeWithMeReflection.field(6109611551808645291L, key).get(null),
        (Function<ActionInfo, ContentBuilder>) item -> {
          try {
            long builderLambdaKey = 110814446120846L;
            long prepareKey = builderLambdaKey ^ 0x67b88c6e7316L;
            String[] lambdaFlags = PropertyKey.getIds();
            Object cache = CodeWithMeReflection.field(7833547276421453194L, builderLambdaKey).get(this);
            Object[] cacheArgs = CodeWithMeReflection.args(item);
            Method cacheGet = CodeWithMeReflection.method(7993154743990347545L, builderLambdaKey);
            Object cached;
            try {
              cached = cacheGet.invoke(cache, cacheArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ContentBuilder builder = (ContentBuilder) cached;
            // When lambdaFlags is null, the cached builder is returned without being prepared.
            if (lambdaFlags == null) {
              return builder;
            }
            // A null builder fails instanceof, so only a real Chooser gets the preparation call.
            if (builder instanceof Chooser) {
              Chooser chooser = (Chooser) builder;
              Object[] prepareArgs = CodeWithMeReflection.args(prepareKey);
              Method prepare = CodeWithMeReflection.method(7833933449358396007L, builderLambdaKey);
              try {
                prepare.invoke(chooser, prepareArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return builder;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method registerFactory = CodeWithMeReflection.method(6152655727518038069L, key);
      try {
        registerFactory.invoke(this, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads the current selection from a holder field. The remembered item is read later from
      // the same holder.
      Object selectionHolder = CodeWithMeReflection.field(6108809939051759761L, key).get(this);
      Object[] selectionArgs = CodeWithMeReflection.args(selectionKey);
      Method getSelection = CodeWithMeReflection.method(6190757512555981627L, key);
      ActionInfo selected;
      try {
        selected = (ActionInfo) getSelection.invoke(selectionHolder, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Three nested labeled blocks decide how values is produced. A null selection with flags
      // non-null breaks out of markMissing, so the missing property is set to true and values is
      // read from the holder. After the listeners are attached, a non-positive key keeps flags
      // itself as values and skips both steps. A non-null flags skips only the missing property,
      // and a null flags runs both steps.
      Object values;
      collect:
      {
        readValues:
        {
          markMissing:
          {
            Object chooserValue = selected;
            if (flags != null) {
              if (chooserValue == null) {
                break markMissing;
              }
              // With flags non-null, the selected item is replaced by the cache's answer for it,
              // and that answer is the Chooser the listeners are attached to.
              Object cache = CodeWithMeReflection.field(6109457932803534325L, key).get(this);
              Object[] cacheArgs = CodeWithMeReflection.args(selected);
              Method cacheGet = CodeWithMeReflection.method(6238081159212031846L, key);
              try {
                chooserValue = cacheGet.invoke(cache, cacheArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Chooser chooser = (Chooser) chooserValue;
            // Attaches a listener to the chooser that receives (Product, Asset) pairs and sets an
            // availability property on this. The listener call itself receives two static fields,
            // the lambda and pairKey.
            Object[] pairArgs = CodeWithMeReflection.args(
              CodeWithMeReflection.field(6169538880891033146L, key).get(null),
              CodeWithMeReflection.field(6164036431862710154L, key).get(null),
              (Consumer<Pair>) pair -> {
                try {
                  long pairLambdaKey = 114961526314337L;
                  long readyKey = pairLambdaKey ^ 0x63adbd91dcc5L;
                  long fallbackKey = pairLambdaKey ^ 0x16b8c3ebb02fL;
                  long availableKey = pairLambdaKey ^ 0x3acc9d5f5ddcL;
                  String[] lambdaFlags = PropertyKey.getIds();
                  Product first = (Product) pair.first;
                  Asset second = (Asset) pair.second;
                  PropertyKey property = (PropertyKey) CodeWithMeReflection.field(6270219508842161909L, pairLambdaKey).get(null);
                  boolean available;
                  decided:
                  {
                    // With lambdaFlags non-null, a ready product counts as available only when the
                    // asset is non-null. For a product that is not ready, a fallback is fetched,
                    // and either a non-null fallback or a non-null asset makes it available.
                    // Example: not ready, fallback null, asset present gives true. With
                    // lambdaFlags null, the product itself stands in for the fallback.
                    Object candidate = first;
                    if (lambdaFlags != null) {
                      Object[] readyArgs = CodeWithMeReflection.args(readyKey);
                      Method isReady = CodeWithMeReflection.method(6273775154809470085L, pairLambdaKey);
                      boolean ready;
                      try {
                        ready = (Boolean) isReady.invoke(first, readyArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (ready) {
                        available = second != null;
                        break decided;
                      }
                      Object[] fallbackArgs = CodeWithMeReflection.args((int) (fallbackKey >>> 32),
                                                                        (int) (fallbackKey << 32 >>> 48),
                                                                        (char) (fallbackKey << 48 >>> 48));
                      Method getFallback = CodeWithMeReflection.method(6273143417584514980L, pairLambdaKey);
                      try {
                        candidate = getFallback.invoke(first, fallbackArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    available = candidate != null || second != null;
                  }
                  // The availability value is boxed so it can travel in the Object[] argument list
                  // to the setter on this.
                  Object[] availableArgs = CodeWithMeReflection.args(property, availableKey, Boolean.valueOf(available));
                  Method setAvailable = CodeWithMeReflection.method(6291873876793104451L, pairLambdaKey);
                  try {
                    setAvailable.invoke(this, availableArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }, pairKey);
            Method pairListener = CodeWithMeReflection.method(6154386215111455387L, key);
            try {
              pairListener.invoke(chooser, pairArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Attaches a second listener that forwards each ChoiceOption to a method on this,
            // together with a static property value and a key derived by XOR.
            Object[] optionArgs = CodeWithMeReflection.args(
              CodeWithMeReflection.field(6166659903327660727L, key).get(null),
              (Consumer<ChoiceOption>) option -> {
                try {
                  long optionLambdaKey = 117325331741535L;
                  Object[] selectArgs = CodeWithMeReflection.args(
                    CodeWithMeReflection.field(-5099745079056038375L, optionLambdaKey).get(null),
                    optionLambdaKey ^ 0x38f6e317b3e2L, option);
                  Method selectOption = CodeWithMeReflection.method(-5084779694107593091L, optionLambdaKey);
                  try {
                    selectOption.invoke(this, selectArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }, optionKey);
            Method optionListener = CodeWithMeReflection.method(6167126177824982789L, key);
            try {
              optionListener.invoke(chooser, optionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            values = flags;
            if (key <= 0L) {
              break collect;
            }
            if (values != null) {
              break readValues;
            }
          }
          // Sets the missing property, named by a static field, to true. This runs when no
          // selection was available, or when flags is null after the listeners were attached.
          Object[] missingArgs = CodeWithMeReflection.args(
            CodeWithMeReflection.field(6166616508641764453L, key).get(null), setKey, Boolean.valueOf(true));
          Method missingSet = CodeWithMeReflection.method(6179303255277050579L, key);
          try {
            missingSet.invoke(this, missingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // values is read from the same holder field that served the chooser lookup, with no
        // arguments.
        Object valueHolder = CodeWithMeReflection.field(6109457932803534325L, key).get(this);
        Object[] valuesArgs = CodeWithMeReflection.noArgs();
        Method getValues = CodeWithMeReflection.method(6223133975943869269L, key);
        try {
          values = getValues.invoke(valueHolder, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A static method converts values to a List, and the result is stored as the items property
      // through the shared setter.
      Object[] listArgs = CodeWithMeReflection.args(values);
      Method toList = CodeWithMeReflection.method(6109674330972866777L, key);
      List items;
      try {
        items = (List) toList.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemsSetArgs = CodeWithMeReflection.args(
        CodeWithMeReflection.field(6109185651872162025L, key).get(null), setKey, items);
      Method itemsSet = CodeWithMeReflection.method(6179303255277050579L, key);
      try {
        itemsSet.invoke(this, itemsSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The remembered item comes from the holder that gave the selection, read with
      // rememberedKey.
      Object rememberedHolder = CodeWithMeReflection.field(6108809939051759761L, key).get(this);
      Object[] rememberedArgs = CodeWithMeReflection.args(rememberedKey);
      Method getRemembered = CodeWithMeReflection.method(6192336602592777447L, key);
      ActionInfo remembered;
      try {
        remembered = (ActionInfo) getRemembered.invoke(rememberedHolder, rememberedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a positive key and flags non-null, the stored item is chosen in this order: the
      // remembered item if non-null, else the current selection, else the first element of items,
      // else null when the list is empty. Example: remembered null, selection null and items [A,
      // B] store A. A non-null remembered item is then checked against items. A non-positive key
      // can leave through break store, which skips the setter.
      store:
      {
        select:
        {
          checkKnown:
          {
            ActionInfo candidate = remembered;
            if (key >= 0L && flags != null) {
              if (candidate != null) {
                break checkKnown;
              }
              candidate = selected;
            }
            useFirst:
            {
              if (flags != null) {
                if (candidate == null) {
                  break useFirst;
                }
                candidate = selected;
              }
              remembered = candidate;
              if (key <= 0L) {
                break store;
              }
              if (flags != null) {
                break select;
              }
            }
            // isEmpty is checked before get(0), so an empty list leaves remembered null instead of
            // failing.
            if (key >= 0L) {
              Object firstItem = items;
              if (flags != null) {
                Object[] emptyArgs = CodeWithMeReflection.noArgs();
                Method isEmpty = CodeWithMeReflection.method(6227795217975057724L, key);
                boolean empty;
                try {
                  empty = (Boolean) isEmpty.invoke(firstItem, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty) {
                  break select;
                }
                Object[] getFirstArgs = CodeWithMeReflection.args(0);
                Method getFirst = CodeWithMeReflection.method(6184822315789283566L, key);
                try {
                  firstItem = getFirst.invoke(items, getFirstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              remembered = (ActionInfo) firstItem;
            }
            if (key > 0L) {
              if (flags == null) {
                break checkKnown;
              }
              break select;
            }
            break store;
          }
          // A remembered item that is no longer listed but installed falls back to the default one.
          ActionInfo replacement;
          replace:
          {
            boolean found;
            lookup:
            {
              // A remembered item still present in items is kept as is. Otherwise a static check
              // is called with the same (item, long) argument shape as isInstalled. If that check
              // returns false, the remembered item is stored unchanged.
              Object[] containsArgs = CodeWithMeReflection.args(remembered);
              Method contains = CodeWithMeReflection.method(6195756515241113623L, key);
              try {
                found = (Boolean) contains.invoke(items, containsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags == null) {
                break lookup;
              }
              if (found) {
                break select;
              }
              replacement = remembered;
              if (flags == null) {
                break replace;
              }
              Object[] installedArgs = CodeWithMeReflection.args(replacement, installedKey);
              Method installed = CodeWithMeReflection.method(6109248331863139466L, key);
              try {
                found = (Boolean) installed.invoke(null, installedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!found) {
              break select;
            }
            replacement = (ActionInfo) CodeWithMeReflection.field(6191324402033267058L, key).get(null);
          }
          remembered = replacement;
        }
        // Stores the chosen item through the shared setter. Its property is the same static field
        // that was the last field argument of the factory registration.
        Object[] rememberedSetArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(6109611551808645291L, key).get(null), setKey, remembered);
        Method rememberedSet = CodeWithMeReflection.method(6179303255277050579L, key);
        try {
          rememberedSet.invoke(this, rememberedSetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reads the action text from the holder. A builder is then fetched through a method on this,
      // keyed by the static field that was the factory registration's first argument.
      Object textHolder = CodeWithMeReflection.field(6108809939051759761L, key).get(this);
      Object[] textArgs = CodeWithMeReflection.args(textKey);
      Method getText = CodeWithMeReflection.method(6109339407425024138L, key);
      ActionText text;
      try {
        text = (ActionText) getText.invoke(textHolder, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = CodeWithMeReflection.args(builderKey,
                                                       CodeWithMeReflection.field(6109501678843073862L, key).get(null));
      Method getBuilder = CodeWithMeReflection.method(6178385557909562958L, key);
      Object builderValue;
      try {
        builderValue = getBuilder.invoke(this, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ContentBuilder builder = (ContentBuilder) builderValue;
      // A null flags returns here, skipping both the binding and the final update. A non-positive
      // key skips the binding but still reaches the update.
      bind:
      {
        if (flags == null) {
          return;
        }
        if (key <= 0L) {
          break bind;
        }
        // Only a Chooser builder receives the action text, through a setter that takes a static
        // property, textSetKey and the text.
        if (builder instanceof Chooser) {
          Chooser chooser = (Chooser) builder;
          Object[] chooserTextArgs = CodeWithMeReflection.args(
            CodeWithMeReflection.field(6153952513262718294L, key).get(null), textSetKey, text);
          Method setText = CodeWithMeReflection.method(6168155368007459107L, key);
          try {
            setText.invoke(chooser, chooserTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Adds a binder listener. For each ComponentBinder it installs a Supplier that reads an
        // ItemFactory from a static field on every call. It then binds every ContentBuilder in a
        // collection read from this instance to that binder. An empty collection binds nothing.
        Object[] binderArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(6166810167809361582L, key).get(null),
          (Consumer<ComponentBinder>) binder -> {
            try {
              long binderLambdaKey = 97492945183737L;
              long providerKey = binderLambdaKey ^ 0x41c58c17338eL;
              Object[] providerArgs = CodeWithMeReflection.args(
                CodeWithMeReflection.field(-6809704976104535691L, binderLambdaKey).get(null),
                (int) (providerKey >>> 32), (int) (providerKey << 32 >>> 48),
                (Supplier<ItemFactory>) () -> {
                  try {
                    return (ItemFactory) CodeWithMeReflection.field(-4832106235758035636L, 53970648284791L).get(null);
                  } catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                },
                (char) (int) (providerKey << 48 >>> 48));
              Method setProvider = CodeWithMeReflection.method(-6800710453191544290L, binderLambdaKey);
              try {
                setProvider.invoke(binder, providerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object contentHolder = CodeWithMeReflection.field(-6863092353755014659L, binderLambdaKey).get(this);
              Object[] contentsArgs = CodeWithMeReflection.noArgs();
              Method getContents = CodeWithMeReflection.method(-6726541091301007585L, binderLambdaKey);
              Collection contents;
              try {
                contents = (Collection) getContents.invoke(contentHolder, contentsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Each content builder receives a static property, a fixed derived key and the same
              // binder, in the collection's iteration order.
              contents.forEach((Consumer<ContentBuilder>) content -> {
                try {
                  long contentLambdaKey = 72973929416881L;
                  Object[] bindArgs = CodeWithMeReflection.args(
                    CodeWithMeReflection.field(780443912299551214L, contentLambdaKey).get(null),
                    contentLambdaKey ^ 0x101c9c8b000cL, binder);
                  Method bindContent = CodeWithMeReflection.method(781911194661338723L, contentLambdaKey);
                  try {
                    bindContent.invoke(content, bindArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, binderKey);
        Method addBinder = CodeWithMeReflection.method(6177157623271884640L, key);
        try {
          addBinder.invoke(this, binderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Final static update, with updateKey split into three parts around this and the source
      // field that also fed the first two properties.
      Object[] updateArgs = CodeWithMeReflection.args((int) (updateKey >>> 32), (int) (updateKey << 32 >>> 48), this,
                                                      CodeWithMeReflection.field(6108725691597126754L, key).get(this),
                                                      (char) (updateKey << 48 >>> 48));
      Method update = CodeWithMeReflection.method(6108648413396866531L, key);
      try {
        update.invoke(null, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when any plugin descriptor in the list from a static method has the item's
   * product code, as judged by hasProductCode. An empty list gives false.
   */
  private static boolean isInstalled(@NotNull ActionInfo item, long key) {
    try {
      long listKey = key ^ 0x24d425310e72L;
      Object[] args = CodeWithMeReflection.args((int) (listKey >>> 32), (int) (listKey << 32 >>> 48),
                                                (char) (listKey << 48 >>> 48));
      Method method = CodeWithMeReflection.method(-5338027176560439610L, key);
      List plugins;
      try {
        plugins = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.exists stops at the first matching descriptor, so later descriptors are not
      // examined once a match is found.
      return ContainerUtil.exists(plugins, descriptor -> hasProductCode(item, (IdeaPluginDescriptor) descriptor));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Opens a browser page for an item. A ClientSession is read from a holder field, the item is
   * produced by a method on this, and a Boolean comes from a method on this that takes (sameKey,
   * item), the same shape as isSameItem.
   */
  @Override
  public void openPluginPage(long key) {
    try {
      long sessionKey = key ^ 0x254552f3fb8aL;
      long itemKey = key ^ 0x319123ee6ccL;
      long sameKey = key ^ 0x2e54b514531dL;
      long urlKey = key ^ 0x7919637d9edfL;
      String[] flags = PropertyKey.getIds();
      Object holder = CodeWithMeReflection.field(4121933515256891979L, key).get(this);
      Object[] sessionArgs = CodeWithMeReflection.args(sessionKey);
      Method getSession = CodeWithMeReflection.method(4290268460091180206L, key);
      ClientSession session;
      try {
        session = (ClientSession) getSession.invoke(holder, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemArgs = CodeWithMeReflection.args(itemKey, CodeWithMeReflection.field(4122629732595336532L, key).get(null));
      Method getItem = CodeWithMeReflection.method(4053589713233644465L, key);
      Object itemValue;
      try {
        itemValue = getItem.invoke(this, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionInfo item = (ActionInfo) itemValue;
      Object[] sameArgs = CodeWithMeReflection.args(sameKey, item);
      Method isSame = CodeWithMeReflection.method(4122028027646703649L, key);
      boolean flag;
      try {
        flag = (Boolean) isSame.invoke(this, sameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flags non-null, the Boolean is inverted before it reaches the URL call.
      if (flags != null) {
        flag = !flag;
      }
      Object[] urlArgs = CodeWithMeReflection.args(item, (int) (urlKey >>> 32), (int) (urlKey << 32 >>> 48),
                                                   (char) (urlKey << 48 >>> 48), flag);
      // The session builds the URL from the item, urlKey split into three parts, and the flag.
      // BrowserUtil.browse then opens it.
      Method getUrl = CodeWithMeReflection.method(4289897499015949693L, key);
      String url;
      try {
        url = (String) getUrl.invoke(session, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Compares item with the selection read from a holder field. item is the receiver of equals, so
   * a null selection does not throw here.
   */
  private boolean isSameItem(@NotNull long key, @NotNull ActionInfo item) {
    try {
      long selectionKey = key ^ 0x5d3c878257ceL;
      Object holder = CodeWithMeReflection.field(7648452070881130099L, key).get(this);
      Object[] args = CodeWithMeReflection.args(selectionKey);
      Method method = CodeWithMeReflection.method(7713511454720972249L, key);
      ActionInfo selected;
      try {
        selected = (ActionInfo) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return item.equals(selected);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the descriptor's product code, and reads the item's code reflectively with a key split
   * into three parts. It returns the Boolean from a static comparison of the two. The key is fixed
   * because the method receives none from its caller.
   */
  private static boolean hasProductCode(ActionInfo item, IdeaPluginDescriptor descriptor) {
    try {
      long key = 106348808494319L;
      long codeKey = key ^ 0x8a26b6a075aL;
      String productCode = descriptor.getProductCode();
      Object[] codeArgs = CodeWithMeReflection.args((int) (codeKey >>> 32), (int) (codeKey << 32 >>> 48),
                                                    (char) (codeKey << 48 >>> 48));
      Method getCode = CodeWithMeReflection.method(-2478359224838586961L, key);
      Object code;
      try {
        code = getCode.invoke(item, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] compareArgs = CodeWithMeReflection.args(productCode, code);
      Method compare = CodeWithMeReflection.method(-2496161494309265148L, key);
      try {
        return (Boolean) compare.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int seed, int salt) {
    // The table index is (id ^ salt ^ 0xffffda12) & 0xffff. It must be below 12, the size of both
    // tables, or the array access throws.
    int key = (id ^ salt ^ 0xffffda12) & 0xffff;
    // Only the first request for an index decodes. Later requests return the cached string.
    if (decodedCache[key] == null) {
      char[] chars = decodedStrings[key].toCharArray();
      int mask;
      // The low byte of the entry's first char selects a base value from a fixed table of 256
      // cases, and both starting keys below are derived from that base.
      switch (chars[0] & 0xff) {
        case 0:
          mask = 251;
          break;
        case 1:
          mask = 168;
          break;
        case 2:
          mask = 43;
          break;
        case 3:
          mask = 4;
          break;
        case 4:
          mask = 248;
          break;
        case 5:
          mask = 203;
          break;
        case 6:
          mask = 177;
          break;
        case 7:
          mask = 192;
          break;
        case 8:
          mask = 58;
          break;
        case 9:
          mask = 173;
          break;
        case 10:
          mask = 139;
          break;
        case 11:
          mask = 136;
          break;
        case 12:
          mask = 75;
          break;
        case 13:
          mask = 87;
          break;
        case 14:
          mask = 97;
          break;
        case 15:
          mask = 187;
          break;
        case 16:
          mask = 208;
          break;
        case 17:
          mask = 44;
          break;
        case 18:
          mask = 34;
          break;
        case 19:
          mask = 218;
          break;
        case 20:
          mask = 96;
          break;
        case 21:
          mask = 104;
          break;
        case 22:
          mask = 151;
          break;
        case 23:
          mask = 106;
          break;
        case 24:
          mask = 71;
          break;
        case 25:
          mask = 16;
          break;
        case 26:
          mask = 69;
          break;
        case 27:
          mask = 55;
          break;
        case 28:
          mask = 47;
          break;
        case 29:
          mask = 171;
          break;
        case 30:
          mask = 89;
          break;
        case 31:
          mask = 99;
          break;
        case 32:
          mask = 128;
          break;
        case 33:
          mask = 189;
          break;
        case 34:
          mask = 204;
          break;
        case 35:
          mask = 134;
          break;
        case 36:
          mask = 156;
          break;
        case 37:
          mask = 197;
          break;
        case 38:
          mask = 253;
          break;
        case 39:
          mask = 213;
          break;
        case 40:
          mask = 224;
          break;
        case 41:
          mask = 81;
          break;
        case 42:
          mask = 205;
          break;
        case 43:
          mask = 175;
          break;
        case 44:
          mask = 112;
          break;
        case 45:
          mask = 209;
          break;
        case 46:
          mask = 82;
          break;
        case 47:
          mask = 170;
          break;
        case 48:
          mask = 137;
          break;
        case 49:
          mask = 240;
          break;
        case 50:
          mask = 138;
          break;
        case 51:
          mask = 41;
          break;
        case 52:
          mask = 101;
          break;
        case 53:
          mask = 225;
          break;
        case 54:
          mask = 50;
          break;
        case 55:
          mask = 157;
          break;
        case 56:
          mask = 130;
          break;
        case 57:
          mask = 95;
          break;
        case 58:
          mask = 252;
          break;
        case 59:
          mask = 232;
          break;
        case 60:
          mask = 63;
          break;
        case 61:
          mask = 93;
          break;
        case 62:
          mask = 10;
          break;
        case 63:
          mask = 21;
          break;
        case 64:
          mask = 49;
          break;
        case 65:
          mask = 118;
          break;
        case 66:
          mask = 146;
          break;
        case 67:
          mask = 77;
          break;
        case 68:
          mask = 30;
          break;
        case 69:
          mask = 198;
          break;
        case 70:
          mask = 48;
          break;
        case 71:
          mask = 160;
          break;
        case 72:
          mask = 141;
          break;
        case 73:
          mask = 45;
          break;
        case 74:
          mask = 214;
          break;
        case 75:
          mask = 191;
          break;
        case 76:
          mask = 86;
          break;
        case 77:
          mask = 53;
          break;
        case 78:
          mask = 162;
          break;
        case 79:
          mask = 0;
          break;
        case 80:
          mask = 235;
          break;
        case 81:
          mask = 13;
          break;
        case 82:
          mask = 123;
          break;
        case 83:
          mask = 120;
          break;
        case 84:
          mask = 226;
          break;
        case 85:
          mask = 110;
          break;
        case 86:
          mask = 29;
          break;
        case 87:
          mask = 40;
          break;
        case 88:
          mask = 80;
          break;
        case 89:
          mask = 200;
          break;
        case 90:
          mask = 14;
          break;
        case 91:
          mask = 188;
          break;
        case 92:
          mask = 8;
          break;
        case 93:
          mask = 108;
          break;
        case 94:
          mask = 52;
          break;
        case 95:
          mask = 35;
          break;
        case 96:
          mask = 236;
          break;
        case 97:
          mask = 185;
          break;
        case 98:
          mask = 131;
          break;
        case 99:
          mask = 176;
          break;
        case 100:
          mask = 147;
          break;
        case 101:
          mask = 26;
          break;
        case 102:
          mask = 92;
          break;
        case 103:
          mask = 42;
          break;
        case 104:
          mask = 181;
          break;
        case 105:
          mask = 242;
          break;
        case 106:
          mask = 222;
          break;
        case 107:
          mask = 5;
          break;
        case 108:
          mask = 219;
          break;
        case 109:
          mask = 155;
          break;
        case 110:
          mask = 199;
          break;
        case 111:
          mask = 254;
          break;
        case 112:
          mask = 59;
          break;
        case 113:
          mask = 169;
          break;
        case 114:
          mask = 249;
          break;
        case 115:
          mask = 68;
          break;
        case 116:
          mask = 84;
          break;
        case 117:
          mask = 67;
          break;
        case 118:
          mask = 22;
          break;
        case 119:
          mask = 241;
          break;
        case 120:
          mask = 239;
          break;
        case 121:
          mask = 179;
          break;
        case 122:
          mask = 31;
          break;
        case 123:
          mask = 180;
          break;
        case 124:
          mask = 194;
          break;
        case 125:
          mask = 102;
          break;
        case 126:
          mask = 17;
          break;
        case 127:
          mask = 64;
          break;
        case 128:
          mask = 243;
          break;
        case 129:
          mask = 66;
          break;
        case 130:
          mask = 158;
          break;
        case 131:
          mask = 246;
          break;
        case 132:
          mask = 133;
          break;
        case 133:
          mask = 9;
          break;
        case 134:
          mask = 195;
          break;
        case 135:
          mask = 65;
          break;
        case 136:
          mask = 245;
          break;
        case 137:
          mask = 46;
          break;
        case 138:
          mask = 33;
          break;
        case 139:
          mask = 229;
          break;
        case 140:
          mask = 196;
          break;
        case 141:
          mask = 178;
          break;
        case 142:
          mask = 148;
          break;
        case 143:
          mask = 140;
          break;
        case 144:
          mask = 132;
          break;
        case 145:
          mask = 24;
          break;
        case 146:
          mask = 166;
          break;
        case 147:
          mask = 237;
          break;
        case 148:
          mask = 83;
          break;
        case 149:
          mask = 227;
          break;
        case 150:
          mask = 202;
          break;
        case 151:
          mask = 250;
          break;
        case 152:
          mask = 11;
          break;
        case 153:
          mask = 144;
          break;
        case 154:
          mask = 129;
          break;
        case 155:
          mask = 85;
          break;
        case 156:
          mask = 109;
          break;
        case 157:
          mask = 121;
          break;
        case 158:
          mask = 6;
          break;
        case 159:
          mask = 119;
          break;
        case 160:
          mask = 76;
          break;
        case 161:
          mask = 94;
          break;
        case 162:
          mask = 15;
          break;
        case 163:
          mask = 217;
          break;
        case 164:
          mask = 231;
          break;
        case 165:
          mask = 90;
          break;
        case 166:
          mask = 78;
          break;
        case 167:
          mask = 150;
          break;
        case 168:
          mask = 183;
          break;
        case 169:
          mask = 20;
          break;
        case 170:
          mask = 159;
          break;
        case 171:
          mask = 201;
          break;
        case 172:
          mask = 124;
          break;
        case 173:
          mask = 51;
          break;
        case 174:
          mask = 70;
          break;
        case 175:
          mask = 98;
          break;
        case 176:
          mask = 228;
          break;
        case 177:
          mask = 12;
          break;
        case 178:
          mask = 61;
          break;
        case 179:
          mask = 57;
          break;
        case 180:
          mask = 115;
          break;
        case 181:
          mask = 210;
          break;
        case 182:
          mask = 220;
          break;
        case 183:
          mask = 142;
          break;
        case 184:
          mask = 221;
          break;
        case 185:
          mask = 165;
          break;
        case 186:
          mask = 238;
          break;
        case 187:
          mask = 152;
          break;
        case 188:
          mask = 206;
          break;
        case 189:
          mask = 233;
          break;
        case 190:
          mask = 19;
          break;
        case 191:
          mask = 73;
          break;
        case 192:
          mask = 143;
          break;
        case 193:
          mask = 79;
          break;
        case 194:
          mask = 25;
          break;
        case 195:
          mask = 23;
          break;
        case 196:
          mask = 62;
          break;
        case 197:
          mask = 164;
          break;
        case 198:
          mask = 18;
          break;
        case 199:
          mask = 125;
          break;
        case 200:
          mask = 91;
          break;
        case 201:
          mask = 223;
          break;
        case 202:
          mask = 111;
          break;
        case 203:
          mask = 105;
          break;
        case 204:
          mask = 255;
          break;
        case 205:
          mask = 207;
          break;
        case 206:
          mask = 27;
          break;
        case 207:
          mask = 60;
          break;
        case 208:
          mask = 2;
          break;
        case 209:
          mask = 28;
          break;
        case 210:
          mask = 244;
          break;
        case 211:
          mask = 37;
          break;
        case 212:
          mask = 182;
          break;
        case 213:
          mask = 135;
          break;
        case 214:
          mask = 172;
          break;
        case 215:
          mask = 154;
          break;
        case 216:
          mask = 127;
          break;
        case 217:
          mask = 88;
          break;
        case 218:
          mask = 1;
          break;
        case 219:
          mask = 72;
          break;
        case 220:
          mask = 145;
          break;
        case 221:
          mask = 117;
          break;
        case 222:
          mask = 56;
          break;
        case 223:
          mask = 7;
          break;
        case 224:
          mask = 163;
          break;
        case 225:
          mask = 103;
          break;
        case 226:
          mask = 54;
          break;
        case 227:
          mask = 211;
          break;
        case 228:
          mask = 193;
          break;
        case 229:
          mask = 100;
          break;
        case 230:
          mask = 215;
          break;
        case 231:
          mask = 122;
          break;
        case 232:
          mask = 161;
          break;
        case 233:
          mask = 247;
          break;
        case 234:
          mask = 184;
          break;
        case 235:
          mask = 167;
          break;
        case 236:
          mask = 153;
          break;
        case 237:
          mask = 3;
          break;
        case 238:
          mask = 174;
          break;
        case 239:
          mask = 39;
          break;
        case 240:
          mask = 149;
          break;
        case 241:
          mask = 126;
          break;
        case 242:
          mask = 36;
          break;
        case 243:
          mask = 107;
          break;
        case 244:
          mask = 234;
          break;
        case 245:
          mask = 38;
          break;
        case 246:
          mask = 113;
          break;
        case 247:
          mask = 74;
          break;
        case 248:
          mask = 116;
          break;
        case 249:
          mask = 32;
          break;
        case 250:
          mask = 230;
          break;
        case 251:
          mask = 186;
          break;
        case 252:
          mask = 190;
          break;
        case 253:
          mask = 212;
          break;
        case 254:
          mask = 114;
          break;
        default:
          mask = 216;
          break;
      }
      int base = mask;
      int lowSeed = (seed ^ salt) & 0xff;
      // evenKey is the low byte of seed ^ salt minus the base, wrapped into 0 to 255. Example: a
      // low byte of 10 and a base of 20 give -10, which becomes 246.
      int evenKey = lowSeed - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is derived the same way from bits 8 to 15 of seed ^ salt.
      int highSeed = ((seed ^ salt) & 0xffff) >>> 8;
      int oddKey = highSeed - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int index = 0;
      while (index < chars.length) {
        // Even positions use evenKey and odd positions use oddKey. After each XOR, the key is
        // rotated right by three within eight bits and XORed with the char just produced. Every
        // later char therefore depends on all earlier chars of the same parity. Example: a key of
        // 1 rotates to 32.
        switch (index % 2) {
          case 0:
            chars[index] ^= (char) evenKey;
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            break;
          default:
            chars[index] ^= (char) oddKey;
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            break;
        }
        ++index;
      }
      // Interned and cached, so every later call for this index returns the same instance.
      decodedCache[key] = new String(chars).intern();
    }
    return decodedCache[key];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, and the cast is unchecked and erased,
    // so the original throwable is thrown unchanged. The RuntimeException return type only lets
    // callers write throw sneakyThrow(t), so the compiler treats that statement as ending the
    // path.
    throw (T) thrown;
  }
}
