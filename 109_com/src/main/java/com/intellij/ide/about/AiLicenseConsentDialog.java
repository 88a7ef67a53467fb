/*
 * Builds and runs a consent dialog whose setup and actions go almost entirely through fields and
 * methods looked up by numeric id and key via ReflectionHelper. Its user-facing strings come from
 * decryptString, which reads a table the static initializer fills once. The constructor passes two
 * ints split from its key to the superclass, stores a new AsyncCallDispatcher and then calls a
 * reflected init method. addLinks fills link options: their texts come from a reflected message
 * lookup, and two of their targets are built from Item values queried from a dispatcher.
 * processTermsAcceptance records the state of the options, loads the selection through a
 * dispatcher and updates dialog options when the returned object completes its callback.
 * Reflective failures are unwrapped to their cause and rethrown unchecked through rethrow.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.ErrorSource;
import com.intellij.ide.consent.trace.AsyncCallDispatcher;
import com.intellij.ide.licensing.consent.ConsentTrace;
import com.intellij.ide.consent.trace.Item;
import com.intellij.ide.consent.trace.SettingsStore;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.ConsentHost;
import com.intellij.licensing.model.Node2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Implements ConsentDialogListener; processTermsAcceptance is the only method marked as an
 * override here.
 */
public final class AiLicenseConsentDialog extends AbstractConsentDialog implements ConsentDialogListener {
  /**
   * Assigned in the constructor before any reflected call, so it is already set when the reflected
   * init method runs.
   */
  private final @NotNull Executor executor;
  /**
   * Never assigned by name in this class; the constructor stores its dispatcher into a field
   * resolved by id, and both other methods read dispatchers back through reflected fields.
   */
  private @NotNull AsyncCallDispatcher model;
  /**
   * Holds the fourteen encoded entries built by the static initializer; decryptString indexes it
   * by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to the encoded table and of the same length; a null entry means that slot has
   * not been decoded yet.
   */
  private static final String[] decryptedCache;

  // Decodes the string table used by decryptString.
  static {
    // Decoded chunks are stored here in order, and count is always the next free slot.
    String[] decoded = new String[14];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    // Length of the first chunk; each later chunk's length is read from the char that follows the
    // previous chunk.
    char chunkLength = '%';
    int offset = -1;
    decode:
    while (true) {
      // XOR seed for the first pass; the second pass switches to 68.
      int seed = 2;
      offset++;
      // For the first chunk offset goes from -1 to 0; for later chunks offset points at the length
      // char, and the increment steps past it.
      String chunk = source.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        int modeCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int started;
        // started decides whether the loop checks for the end of the chunk before its first XOR
        // step; only chunks longer than one char check first.
        if (charCount <= 1) {
          started = 0;
        }
        else {
          started = 1;
        }
        while (true) {
          if (started != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSeed = seedCopy;
            limit = savedLimit;
            // Once index reaches the chunk length, every char of the buffer has been XORed and the
            // buffer becomes the decoded, interned string.
            if (savedLimit <= index) {
              String value = new String(buffer).intern();
              int limitAfter = limit;
              // mode is -1 in the first pass and 0 in the second; the first pass switches to the
              // second source when it runs out, while the second pass publishes the arrays.
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // The table and its empty cache are published only after the final chunk of the
                  // second pass has been stored.
                  encryptedStrings = decoded;
                  decryptedCache = new String[14];
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue decode;
                  }
                  // First source used up: reset to the second source, set its first chunk length
                  // and an offset of -1, then fall through to the second pass setup.
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              // Second pass setup: seed 68, offset 0 and pass 0, so the next chunks are stored
              // through case 0.
              seed = 68;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            started = 0;
            continue;
          }
          int keyValue = seedCopy;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetChars = target;
            int targetIndex = position;
            int currentKey = keyValue;
            char current = target[position];
            int mask;
            // The XOR mask cycles through seven values by the char's position in the chunk, so
            // position 7 reuses the mask of position 0.
            switch (index % 7) {
              case 0:
                mask = 4;
                break;
              case 1:
                mask = 5;
                break;
              case 2:
                mask = 36;
                break;
              case 3:
                mask = 68;
                break;
              case 4:
                mask = 17;
                break;
              case 5:
                mask = 7;
                break;
              default:
                mask = 93;
                break;
            }
            // Each char is XORed in place with seed ^ mask; for example, seed 2 at position 0
            // gives 2 ^ 4 = 6 as the XOR value.
            targetChars[targetIndex] = (char) (current ^ (currentKey ^ mask));
            index++;
            // With a nonzero seed, which both passes use, one char is processed per step before
            // control returns to the end check.
            if (seedCopy != 0) {
              started = 1;
              break;
            }
            keyValue = seedCopy;
            target = buffer;
            position = seedCopy;
          }
        }
      }
    }
  }

  /**
   * key feeds the two superclass ints and is XORed with constants to derive the dispatcher key and
   * the init argument key. Order matters: executor and the dispatcher field are set before init is
   * invoked.
   */
  public AiLicenseConsentDialog(@NotNull Context context, @NotNull ErrorSource errorSource, @NotNull SettingsStore settings,
                                @NotNull long key, @NotNull ConsentHost leftSide, @NotNull Executor executor,
                                @NotNull ConsentTrace trace) {
    // Both super arguments come from key ^ constant: the first is its high 32 bits, and the second
    // is its low 32 bits, because << 32 >>> 32 clears the upper half; for example,
    // 0x0000000500000007 gives 5 and 7.
    super((int) ((key ^ 0xf8b3e707d7aL) >>> 32), context, errorSource, settings,
          (int) ((key ^ 0xf8b3e707d7aL) << 32 >>> 32), leftSide, trace);
    // Each derived key is key XOR its own fixed constant; these two are only passed on, never
    // inspected here.
    long modelKey = key ^ 0x5f49707e8f6eL;
    long initKey = key ^ 0x51a1e188eac2L;
    try {
      this.executor = executor;
      // The dispatcher receives leftSide, settings, modelKey and errorSource, and is stored on
      // this object before the init call.
      AsyncCallDispatcher dispatcher = new AsyncCallDispatcher(leftSide, settings, modelKey, errorSource);
      // fields and methods are resolved by key through ReflectionHelper
      ReflectionHelper.field(3780650655495635214L, key).set(this, dispatcher);
      // The init arguments are built from initKey before the method is looked up by id.
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init = ReflectionHelper.method(3778553284029233630L, key);
      try {
        init.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        // Unwraps the reflective wrapper so callers see the exception the init method itself
        // threw.
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // rethrow always throws the Throwable unchanged without declaring it; the throw keyword only
      // satisfies the compiler.
      throw rethrow(thrown);
    }
  }

  /**
   * Adds three link options and sets several other options through one reflected instance method,
   * resolved under the same id every time. Each call passes a static option value, a payload (a
   * Link, a Boolean or null) and optionKey. The third link is skipped when the availability check
   * below returns early.
   */
  private void addLinks(long key) {
    try {
      // messageKey feeds the three message lookups, linkKey each Link, optionKey every option
      // call, and queryKey the dispatcher queries.
      long messageKey = key ^ 0x937d447172bL;
      long linkKey = key ^ 0x4b4428f77285L;
      long optionKey = key ^ 0x222ab2fbaed9L;
      long queryKey = key ^ 0x75ccf622d23cL;
      // queryKey is split into its high and low 32 bits, the same split the constructor uses for
      // its super arguments.
      int queryHigh = (int) (queryKey >>> 32);
      int queryLow = (int) (queryKey << 32 >>> 32);
      // A static field value (get with null) naming the option that receives the first link.
      Object termsOption = ReflectionHelper.field(-2399143198856655339L, key).get(null);
      Object[] termsMessageArgs =
        ReflectionHelper.args(messageKey, decryptString(1986365850 - 5121, -1986365850 - -20656, (int) key), new Object[0]);
      Method termsMessage = ReflectionHelper.method(-2651705760219658285L, key);
      String termsText;
      try {
        termsText = (String) termsMessage.invoke(null, termsMessageArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The first link's target is another decoded string, unlike the second and third links,
      // whose targets are built from dispatcher items.
      Object[] termsLinkArgs = ReflectionHelper.args(termsOption,
                                                     new Link(linkKey, termsText, AllIcons.Ide.External_link_arrow,
                                                              decryptString(1986365850 - 5122, 1986365850 - 31731, (int) key)),
                                                     optionKey);
      Method addTermsLink = ReflectionHelper.method(-2845176548670824684L, key);
      try {
        addTermsLink.invoke(this, termsLinkArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The same reflected option method, here with Boolean false as the payload for a different
      // static option.
      Object[] firstFlagArgs =
        ReflectionHelper.args(ReflectionHelper.field(-2399030073879901037L, key).get(null), Boolean.valueOf(false), optionKey);
      Method setFirstFlag = ReflectionHelper.method(-2845176548670824684L, key);
      try {
        setFirstFlag.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Sampled once; together with the sign of key, it later decides whether the availability
      // check runs.
      int flowFlag = FlowFlags.primary();
      // The dispatcher is read back from this object through a reflected field and queried with
      // the high and low parts of queryKey.
      Object dispatcher = ReflectionHelper.field(-2881253894377715655L, key).get(this);
      Object[] queryArgs = ReflectionHelper.args(queryHigh, queryLow);
      Method query = ReflectionHelper.method(-2398693707007537658L, key);
      Object items;
      try {
        items = query.invoke(dispatcher, queryArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The query result goes through a static reflected call and is mapped with Item::firstValue.
      // The result of a further call taking an empty string is cast to String and becomes the
      // second link's target.
      Object[] streamArgs = ReflectionHelper.args(items);
      Method toStream = ReflectionHelper.method(-2869632507985539661L, key);
      Object itemStream;
      try {
        itemStream = toStream.invoke(null, streamArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<Item, String>) Item::firstValue);
      Method mapItems = ReflectionHelper.method(-2869511552781516397L, key);
      Object mappedValues;
      try {
        mappedValues = mapItems.invoke(itemStream, mapArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method joinValues = ReflectionHelper.method(-2851809183087232393L, key);
      Object joined;
      try {
        joined = joinValues.invoke(mappedValues, joinArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String firstValues = (String) joined;
      int linkFlag = flowFlag;
      // This labeled block decides the third link: breaking out of it reaches the third link,
      // return ends the method without it, and a thrown exception propagates.
      links:
      {
        IllegalArgumentException failure;
        try {
          // The second link targets the strings gathered from the first values above.
          Object secondOption = ReflectionHelper.field(-2398979058555176788L, key).get(null);
          Object[] secondMessageArgs =
            ReflectionHelper.args(messageKey, decryptString(1986365850 - 5119, -1986365850 - -8652, (int) key), new Object[0]);
          Method secondMessage = ReflectionHelper.method(-2651705760219658285L, key);
          String secondText;
          try {
            secondText = (String) secondMessage.invoke(null, secondMessageArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] secondLinkArgs =
            ReflectionHelper.args(secondOption, new Link(linkKey, secondText, AllIcons.Ide.External_link_arrow, firstValues), optionKey);
          Method addSecondLink = ReflectionHelper.method(-2845176548670824684L, key);
          try {
            addSecondLink.invoke(this, secondLinkArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The option that may later be enabled starts with false here, so it stays false on
          // every path that skips the enable call.
          Object[] disableArgs =
            ReflectionHelper.args(ReflectionHelper.field(-2398871803481003670L, key).get(null), Boolean.valueOf(false), optionKey);
          Method disableFlag = ReflectionHelper.method(-2845176548670824684L, key);
          try {
            disableFlag.invoke(this, disableArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The static option given a null payload here is the same one that later receives the
          // third link.
          Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(-2398804648678823458L, key).get(null), null, optionKey);
          Method clearLink = ReflectionHelper.method(-2845176548670824684L, key);
          try {
            clearLink.invoke(this, clearArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Worked cases: with key <= 0, linkFlag alone decides, so 0 returns and nonzero enables.
          // With key > 0 and linkFlag 0, control skips to the third link with nothing enabled.
          // With key > 0 and linkFlag nonzero, the option is enabled only when
          // LicenseAiNonCommercialUtil reports the license available; otherwise the method
          // returns.
          int availability = linkFlag;
          if (key > 0L) {
            if (availability == 0) {
              break links;
            }
            availability = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
          }
          if (availability == 0) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          // passThrough returns its argument, so the same IllegalArgumentException object is
          // rethrown unchanged.
          try {
            throw passThrough(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        // Reached only with a nonzero availability: the option set to false above now gets true,
        // through the same static field id.
        try {
          Object[] enableArgs =
            ReflectionHelper.args(ReflectionHelper.field(-2398871803481003670L, key).get(null), Boolean.valueOf(true), optionKey);
          Method enableFlag = ReflectionHelper.method(-2845176548670824684L, key);
          try {
            enableFlag.invoke(this, enableArgs);
            break links;
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        // Reached only if the enable call threw IllegalArgumentException, which is rethrown as is.
        throw passThrough(failure);
      }
      // The third link's target is built like the second link's, but from Item::secondValue.
      Object thirdOption = ReflectionHelper.field(-2398804648678823458L, key).get(null);
      Object[] thirdMessageArgs =
        ReflectionHelper.args(messageKey, decryptString(1986365850 - 5120, -1986365850 - -(char) -30503, (int) key), new Object[0]);
      Method thirdMessage = ReflectionHelper.method(-2651705760219658285L, key);
      String thirdText;
      try {
        thirdText = (String) thirdMessage.invoke(null, thirdMessageArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Icon linkIcon = AllIcons.Ide.External_link_arrow;
      // The dispatcher is queried again with the same high and low parts instead of reusing the
      // first query's result.
      Object thirdDispatcher = ReflectionHelper.field(-2881253894377715655L, key).get(this);
      Object[] thirdQueryArgs = ReflectionHelper.args(queryHigh, queryLow);
      Method thirdQuery = ReflectionHelper.method(-2398693707007537658L, key);
      Object thirdItems;
      try {
        thirdItems = thirdQuery.invoke(thirdDispatcher, thirdQueryArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] thirdStreamArgs = ReflectionHelper.args(thirdItems);
      Method thirdToStream = ReflectionHelper.method(-2869632507985539661L, key);
      Object thirdStream;
      try {
        thirdStream = thirdToStream.invoke(null, thirdStreamArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] secondMapArgs = ReflectionHelper.args((Function<Item, String>) Item::secondValue);
      Method secondMapItems = ReflectionHelper.method(-2869511552781516397L, key);
      Object secondMappedValues;
      try {
        secondMappedValues = secondMapItems.invoke(thirdStream, secondMapArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] secondJoinArgs = ReflectionHelper.args("");
      Method secondJoinValues = ReflectionHelper.method(-2851809183087232393L, key);
      Object secondValues;
      try {
        secondValues = secondJoinValues.invoke(secondMappedValues, secondJoinArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] thirdLinkArgs = ReflectionHelper.args(thirdOption, new Link(linkKey, thirdText, linkIcon, (String) secondValues), optionKey);
      Method addThirdLink = ReflectionHelper.method(-2845176548670824684L, key);
      try {
        addThirdLink.invoke(this, thirdLinkArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Records the state of two checkbox-like options, passes a reflected value to the dialog, then
   * asks a dispatcher to load the selection. The dialog's text and error options are updated from
   * the callback attached to the returned object. Loading and attaching the callback happen while
   * the settings store is locked.
   */
  @Override
  public void processTermsAcceptance() {
    try {
      // Fixed key for this method; every lookup here pairs an id with it, and the derived keys are
      // it XOR constants.
      long key = 21311217524309L;
      long optionKey = key ^ 0x7bf673e83f84L;
      long stateKey = key ^ 0x3609dcedaa3aL;
      long loadKey = key ^ 0x7e1c0c7ae31bL;
      List selection;
      // selection is a list built by a static call from a decoded string when the first option is
      // checked; otherwise it comes from a no-argument static call.
      choose:
      {
        try {
          Object[] checkedArgs = ReflectionHelper.args(ReflectionHelper.field(-2713424304472668048L, key).get(null), optionKey);
          Method isChecked = ReflectionHelper.method(-2538204003940465312L, key);
          Object checked;
          try {
            checked = isChecked.invoke(this, checkedArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          if ((Boolean) checked) {
            Object[] listArgs = ReflectionHelper.args(decryptString(410249100 - 30222, 410249100 - (char) -16627, (int) key));
            Method listOf = ReflectionHelper.method(-2531794016625820964L, key);
            try {
              selection = (List) listOf.invoke(null, listArgs);
              break choose;
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException caught) {
          // Same pass-through as elsewhere: the caught exception leaves unchanged.
          throw passThrough(caught);
        }
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyList = ReflectionHelper.method(-2308576215874483059L, key);
        try {
          selection = (List) emptyList.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      List selectedItems = selection;
      // A second option's state is read the same way and stored through LicenseAiNonCommercialUtil
      // before anything is loaded.
      Object[] termsCheckedArgs = ReflectionHelper.args(ReflectionHelper.field(-2713864152362357367L, key).get(null), optionKey);
      Method isTermsChecked = ReflectionHelper.method(-2538204003940465312L, key);
      Object termsChecked;
      try {
        termsChecked = isTermsChecked.invoke(this, termsCheckedArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) termsChecked);
      // The result of a static no-argument call becomes the payload for a static option, with
      // stateKey, after the store call above.
      Object stateOption = ReflectionHelper.field(-2530580738206344214L, key).get(null);
      Object[] acceptedArgs = ReflectionHelper.noArgs();
      Method isAccepted = ReflectionHelper.method(-2528677573421014217L, key);
      Object accepted;
      try {
        accepted = isAccepted.invoke(null, acceptedArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] setStateArgs = ReflectionHelper.args(stateOption, accepted, stateKey);
      Method setState = ReflectionHelper.method(-2566784452946420745L, key);
      try {
        setState.invoke(this, setStateArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Locks on the SettingsStore read from this object, so the load call and attaching its
      // callback form one step for any other code that locks the same store.
      synchronized ((SettingsStore) ReflectionHelper.field(-2530830600408806182L, key).get(this)) {
        Object dispatcher = ReflectionHelper.field(-2713748358342332625L, key).get(this);
        Object[] loadArgs = ReflectionHelper.args(selectedItems, loadKey);
        Method load = ReflectionHelper.method(-2714386223899323356L, key);
        Object future;
        try {
          // The load call receives the selection list and loadKey; the callback is attached to the
          // object it returns.
          future = load.invoke(dispatcher, loadArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // The callback gets a Node2 result and a Throwable error; the second argument beside it is
        // a field read from this object.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Node2, Throwable>) (result, error) -> {
          try {
            long callbackKey = 24243371482700L;
            long refreshKey = callbackKey ^ 0x3ddc12bf8947L;
            long logKey = callbackKey ^ 0x6ae4c2117ab4L;
            long textKey = callbackKey ^ 0x3364a2eaea23L;
            long resetKey = callbackKey ^ 0x7c290f446c98L;
            long errorKey = callbackKey ^ 0x43de39c22c8aL;
            // A nonzero flag sends control straight to the error text, even when error is null.
            int flag = FlowFlags.secondary();
            beforeError:
            {
              IllegalArgumentException failure;
              beforeEmptyText:
              {
                IllegalArgumentException nested;
                beforeRethrow:
                {
                  try {
                    if (flag != 0) {
                      break beforeError;
                    }
                    // On error, the result text is first set from null, and only then is the error
                    // text set.
                    if (error != null) {
                      break beforeEmptyText;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      nested = rethrown;
                      break beforeRethrow;
                    }
                  }
                  // Success path: a static refresh call, a log call with a static field, the text
                  // option set from the result, and a null payload for the option the error path
                  // writes.
                  try {
                    try {
                      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                      Method refresh = ReflectionHelper.method(-7327878042126157304L, callbackKey);
                      try {
                        refresh.invoke(null, refreshArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-7166050665644624833L, callbackKey).get(null));
                      Method log = ReflectionHelper.method(-7137229748513482651L, callbackKey);
                      try {
                        log.invoke(this, logArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object textOption = ReflectionHelper.field(-7135787219955704845L, callbackKey).get(null);
                      Object[] textArgs = ReflectionHelper.args(result);
                      Method toText = ReflectionHelper.method(-7135432689948055407L, callbackKey);
                      Object text;
                      try {
                        text = toText.invoke(null, textArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] setTextArgs = ReflectionHelper.args(textOption, text, textKey);
                      Method setText = ReflectionHelper.method(-7171430113301144594L, callbackKey);
                      try {
                        setText.invoke(this, setTextArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] resetArgs =
                        ReflectionHelper.args(resetKey, ReflectionHelper.field(-7135987291212865456L, callbackKey).get(null), null);
                      Method reset = ReflectionHelper.method(-7137140840242578487L, callbackKey);
                      try {
                        reset.invoke(this, resetArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (flag != 0) {
                        break beforeEmptyText;
                      }
                      return;
                    }
                    catch (IllegalArgumentException caught) {
                      nested = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                  }
                }
                try {
                  throw passThrough(nested);
                }
                catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
              }
              // Reached on error: text built from a null result is set on the text option, then
              // control falls to the error text below.
              try {
                Object emptyTextOption = ReflectionHelper.field(-7135787219955704845L, callbackKey).get(null);
                Object[] emptyTextArgs = ReflectionHelper.args(null);
                Method toEmptyText = ReflectionHelper.method(-7135432689948055407L, callbackKey);
                Object emptyText;
                try {
                  emptyText = toEmptyText.invoke(null, emptyTextArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] setEmptyTextArgs = ReflectionHelper.args(emptyTextOption, emptyText, textKey);
                Method setEmptyText = ReflectionHelper.method(-7171430113301144594L, callbackKey);
                try {
                  setEmptyText.invoke(this, setEmptyTextArgs);
                  break beforeError;
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw passThrough(failure);
            }
            // Builds error text from errorKey and error, and sets it on the option the success
            // path gave a null payload.
            Object errorOption = ReflectionHelper.field(-7135987291212865456L, callbackKey).get(null);
            Object[] errorTextArgs = ReflectionHelper.args(errorKey, error);
            Method toErrorText = ReflectionHelper.method(-7137217971559881959L, callbackKey);
            Object errorText;
            try {
              errorText = toErrorText.invoke(null, errorTextArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] setErrorTextArgs = ReflectionHelper.args(errorOption, errorText, textKey);
            Method setErrorText = ReflectionHelper.method(-7171430113301144594L, callbackKey);
            try {
              setErrorText.invoke(this, setErrorTextArgs);
              return;
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(-2715351042762819428L, key).get(this));
        Method attachCallback = ReflectionHelper.method(-2528548197025844170L, key);
        try {
          attachCallback.invoke(future, callbackArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      // Reflective and checked failures leave this method unchecked via rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same
   * IllegalArgumentException object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches the string at the slot selected by id and key.
  private static String decryptString(int id, int seed, int key) {
    // The low 16 bits of id ^ key ^ a constant pick the slot, which must land within the fourteen
    // table entries.
    int slot = (id ^ key ^ 0xffffaf2f) & 0xffff;
    // Each slot is decoded once; later calls return the cached string, so the seed and key of the
    // first call for a slot decide its text.
    if (decryptedCache[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a base from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: shift = 144; break;
        case 1: shift = 69; break;
        case 2: shift = 127; break;
        case 3: shift = 214; break;
        case 4: shift = 49; break;
        case 5: shift = 240; break;
        case 6: shift = 241; break;
        case 7: shift = 151; break;
        case 8: shift = 138; break;
        case 9: shift = 52; break;
        case 10: shift = 175; break;
        case 11: shift = 92; break;
        case 12: shift = 37; break;
        case 13: shift = 23; break;
        case 14: shift = 204; break;
        case 15: shift = 168; break;
        case 16: shift = 102; break;
        case 17: shift = 117; break;
        case 18: shift = 199; break;
        case 19: shift = 219; break;
        case 20: shift = 121; break;
        case 21: shift = 78; break;
        case 22: shift = 115; break;
        case 23: shift = 116; break;
        case 24: shift = 119; break;
        case 25: shift = 245; break;
        case 26: shift = 130; break;
        case 27: shift = 182; break;
        case 28: shift = 96; break;
        case 29: shift = 163; break;
        case 30: shift = 62; break;
        case 31: shift = 155; break;
        case 32: shift = 162; break;
        case 33: shift = 81; break;
        case 34: shift = 160; break;
        case 35: shift = 157; break;
        case 36: shift = 21; break;
        case 37: shift = 30; break;
        case 38: shift = 195; break;
        case 39: shift = 74; break;
        case 40: shift = 94; break;
        case 41: shift = 6; break;
        case 42: shift = 103; break;
        case 43: shift = 7; break;
        case 44: shift = 253; break;
        case 45: shift = 146; break;
        case 46: shift = 129; break;
        case 47: shift = 252; break;
        case 48: shift = 19; break;
        case 49: shift = 28; break;
        case 50: shift = 111; break;
        case 51: shift = 56; break;
        case 52: shift = 87; break;
        case 53: shift = 132; break;
        case 54: shift = 86; break;
        case 55: shift = 124; break;
        case 56: shift = 97; break;
        case 57: shift = 148; break;
        case 58: shift = 109; break;
        case 59: shift = 248; break;
        case 60: shift = 1; break;
        case 61: shift = 53; break;
        case 62: shift = 4; break;
        case 63: shift = 90; break;
        case 64: shift = 211; break;
        case 65: shift = 244; break;
        case 66: shift = 135; break;
        case 67: shift = 68; break;
        case 68: shift = 59; break;
        case 69: shift = 3; break;
        case 70: shift = 161; break;
        case 71: shift = 40; break;
        case 72: shift = 174; break;
        case 73: shift = 227; break;
        case 74: shift = 250; break;
        case 75: shift = 158; break;
        case 76: shift = 73; break;
        case 77: shift = 107; break;
        case 78: shift = 246; break;
        case 79: shift = 191; break;
        case 80: shift = 51; break;
        case 81: shift = 54; break;
        case 82: shift = 60; break;
        case 83: shift = 187; break;
        case 84: shift = 13; break;
        case 85: shift = 99; break;
        case 86: shift = 131; break;
        case 87: shift = 242; break;
        case 88: shift = 215; break;
        case 89: shift = 18; break;
        case 90: shift = 225; break;
        case 91: shift = 100; break;
        case 92: shift = 83; break;
        case 93: shift = 114; break;
        case 94: shift = 177; break;
        case 95: shift = 77; break;
        case 96: shift = 239; break;
        case 97: shift = 192; break;
        case 98: shift = 186; break;
        case 99: shift = 235; break;
        case 100: shift = 153; break;
        case 101: shift = 171; break;
        case 102: shift = 128; break;
        case 103: shift = 208; break;
        case 104: shift = 184; break;
        case 105: shift = 140; break;
        case 106: shift = 26; break;
        case 107: shift = 14; break;
        case 108: shift = 113; break;
        case 109: shift = 202; break;
        case 110: shift = 189; break;
        case 111: shift = 139; break;
        case 112: shift = 108; break;
        case 113: shift = 169; break;
        case 114: shift = 82; break;
        case 115: shift = 234; break;
        case 116: shift = 29; break;
        case 117: shift = 72; break;
        case 118: shift = 95; break;
        case 119: shift = 50; break;
        case 120: shift = 22; break;
        case 121: shift = 105; break;
        case 122: shift = 85; break;
        case 123: shift = 34; break;
        case 124: shift = 183; break;
        case 125: shift = 154; break;
        case 126: shift = 226; break;
        case 127: shift = 79; break;
        case 128: shift = 221; break;
        case 129: shift = 66; break;
        case 130: shift = 24; break;
        case 131: shift = 228; break;
        case 132: shift = 230; break;
        case 133: shift = 209; break;
        case 134: shift = 197; break;
        case 135: shift = 110; break;
        case 136: shift = 249; break;
        case 137: shift = 200; break;
        case 138: shift = 36; break;
        case 139: shift = 236; break;
        case 140: shift = 120; break;
        case 141: shift = 251; break;
        case 142: shift = 45; break;
        case 143: shift = 170; break;
        case 144: shift = 9; break;
        case 145: shift = 188; break;
        case 146: shift = 141; break;
        case 147: shift = 173; break;
        case 148: shift = 142; break;
        case 149: shift = 67; break;
        case 150: shift = 247; break;
        case 151: shift = 198; break;
        case 152: shift = 41; break;
        case 153: shift = 136; break;
        case 154: shift = 179; break;
        case 155: shift = 167; break;
        case 156: shift = 25; break;
        case 157: shift = 231; break;
        case 158: shift = 70; break;
        case 159: shift = 210; break;
        case 160: shift = 207; break;
        case 161: shift = 27; break;
        case 162: shift = 233; break;
        case 163: shift = 122; break;
        case 164: shift = 217; break;
        case 165: shift = 137; break;
        case 166: shift = 42; break;
        case 167: shift = 31; break;
        case 168: shift = 112; break;
        case 169: shift = 98; break;
        case 170: shift = 145; break;
        case 171: shift = 71; break;
        case 172: shift = 193; break;
        case 173: shift = 2; break;
        case 174: shift = 64; break;
        case 175: shift = 194; break;
        case 176: shift = 201; break;
        case 177: shift = 93; break;
        case 178: shift = 164; break;
        case 179: shift = 75; break;
        case 180: shift = 205; break;
        case 181: shift = 101; break;
        case 182: shift = 84; break;
        case 183: shift = 220; break;
        case 184: shift = 58; break;
        case 185: shift = 185; break;
        case 186: shift = 125; break;
        case 187: shift = 44; break;
        case 188: shift = 11; break;
        case 189: shift = 149; break;
        case 190: shift = 212; break;
        case 191: shift = 222; break;
        case 192: shift = 134; break;
        case 193: shift = 176; break;
        case 194: shift = 156; break;
        case 195: shift = 218; break;
        case 196: shift = 15; break;
        case 197: shift = 123; break;
        case 198: shift = 150; break;
        case 199: shift = 206; break;
        case 200: shift = 213; break;
        case 201: shift = 203; break;
        case 202: shift = 118; break;
        case 203: shift = 224; break;
        case 204: shift = 181; break;
        case 205: shift = 76; break;
        case 206: shift = 190; break;
        case 207: shift = 17; break;
        case 208: shift = 8; break;
        case 209: shift = 55; break;
        case 210: shift = 10; break;
        case 211: shift = 32; break;
        case 212: shift = 216; break;
        case 213: shift = 43; break;
        case 214: shift = 39; break;
        case 215: shift = 91; break;
        case 216: shift = 0; break;
        case 217: shift = 80; break;
        case 218: shift = 159; break;
        case 219: shift = 61; break;
        case 220: shift = 178; break;
        case 221: shift = 38; break;
        case 222: shift = 166; break;
        case 223: shift = 133; break;
        case 224: shift = 223; break;
        case 225: shift = 65; break;
        case 226: shift = 35; break;
        case 227: shift = 237; break;
        case 228: shift = 104; break;
        case 229: shift = 48; break;
        case 230: shift = 12; break;
        case 231: shift = 47; break;
        case 232: shift = 20; break;
        case 233: shift = 255; break;
        case 234: shift = 143; break;
        case 235: shift = 180; break;
        case 236: shift = 254; break;
        case 237: shift = 196; break;
        case 238: shift = 46; break;
        case 239: shift = 89; break;
        case 240: shift = 229; break;
        case 241: shift = 57; break;
        case 242: shift = 106; break;
        case 243: shift = 126; break;
        case 244: shift = 165; break;
        case 245: shift = 152; break;
        case 246: shift = 88; break;
        case 247: shift = 243; break;
        case 248: shift = 172; break;
        case 249: shift = 16; break;
        case 250: shift = 147; break;
        case 251: shift = 5; break;
        case 252: shift = 33; break;
        case 253: shift = 63; break;
        case 254: shift = 232; break;
        default: shift = 238; break;
      }
      int base = shift;
      int mixed;
      // evenKey is the low byte of seed ^ key minus the base, wrapped into 0..255; for example,
      // low byte 16 with base 144 gives -128, which becomes 128.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is derived the same way from the second byte of seed ^ key.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey, starting with the first char
      // itself.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // After each char, its key is rotated right by three bits within a byte and XORed with
          // the char just decoded, so each char depends on all earlier chars of its parity; for
          // example, key 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned before caching, so equal decoded strings share one instance.
      decryptedCache[slot] = new String(chars).intern();
    }
    return decryptedCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original Throwable, checked or not, is thrown as
    // is, and no RuntimeException is ever returned.
    throw (T) thrown;
  }
}
