/*
 * Builds a short list of option items for a license task, keeps a per-entry boolean map, writes
 * derived state into properties and starts an asynchronous load whose outcome is written back as
 * properties. The constructor computes its fields, seeds a false value for each collected entry,
 * then makes one more call with a single long argument. subscribeAsync later keeps only the map
 * entries marked true and hands their names to the loader. Almost every field read and method call
 * goes through ReflectionHelper, whose lookups take a numeric id plus a long context key. Display
 * strings are decoded on first use by lookupString from a static table and then cached.
 */
package com.intellij.ide.actionlaunch;

import com.intellij.common.loading.LoadResult;
import com.intellij.ide.core.ActionContext;
import com.intellij.ide.core.ComponentContext;
import com.intellij.ide.core.cache.ReflectionHelper;
import com.intellij.ide.consent.Mode;
import com.intellij.ide.consent.RemoteEndpoint;
import com.intellij.ide.dialog.ActionBuilder;
import com.intellij.ide.dialog.ActionHost;
import com.intellij.ide.dialog.ActionRunner;
import com.intellij.ide.stats.logging.EventData;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Each public method wraps its body in try/catch and rethrows through sneakyThrow, so checked
 * reflective exceptions reach callers unchecked and exceptions thrown inside invoked methods
 * arrive unwrapped.
 */
public final class SubscriptionService extends AbstractLicenseTask implements ConfigModel {
   /**
    * Assigned last in the static initializer, after both string tables are set.
    */
   private static final Logger LOG;
   /**
    * Set in the constructor to whether the passed context equals, by equals rather than identity,
    * the one a reflective call on the builder returns.
    */
   private final boolean subscribed;
   /**
    * Boolean returned by a reflective call on the builder, given a derived key and the context.
    */
   private final boolean tipsAvailable;
   /**
    * Stored unchanged from the constructor argument.
    */
   @NotNull
   private final Executor backgroundExecutor;
   @NotNull
   private ActionRunner state;
   @NotNull
   private final ApplicationInfoEx appInfo;
   /**
    * A LinkedHashMap iterates keys in first-insertion order, and putting an existing key again
    * keeps its position.
    */
   private final Map<String, Boolean> flags = new LinkedHashMap<>();
   /**
    * Result of the constructor's reflective call taking (context, fields, key), the same parameter
    * shape as collectEntries.
    */
   private final List<OptionItem> entries;
   /**
    * Result of a static reflective call given the three split key parts, the context and the
    * builder.
    */
   private final boolean enabledFlag;
   /**
    * Filled by the static initializer with 22 encoded strings; lookupString reads one by index.
    */
   private static final String[] encodedStrings;
   /**
    * Same 22 slots as encodedStrings; each slot is decoded on first use and reused afterwards.
    */
   private static final String[] stringCache;

   static {
      // Decodes the packed string table: segments are length-prefixed and XOR-masked per position.
      String[] decoded = new String[22];
      // Next free slot in decoded; it advances once per segment across both packed strings, so
      // together they must yield at most 22 segments.
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // A char used as a number: '5' has code 53, which is the first segment's length; later
      // lengths are read from the packed data itself.
      char segmentLength = '5';
      // Starts at -1 because the loop increments before slicing, so the first slice begins at
      // index 0 and each later slice begins just past its length char.
      int position = -1;
      // Combined with the seven-step positionKey cycle; each char is XORed with mask ^
      // positionKey.
      int mask = 88;
      // Marks that the second packed string is in use, so the loop stops after it instead of
      // switching again.
      boolean secondPart = false;
      while (true) {
         position++;
         char[] chars = packed.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int positionKey;
            // The key cycles with period 7 over positions within a segment and restarts at 0 for
            // each new segment.
            switch (index % 7) {
               case 0:
                  positionKey = 79;
                  break;
               case 1:
                  positionKey = 36;
                  break;
               case 2:
                  positionKey = 68;
                  break;
               case 3:
                  positionKey = 99;
                  break;
               case 4:
                  positionKey = 59;
                  break;
               case 5:
                  positionKey = 119;
                  break;
               default:
                  positionKey = 103;
                  break;
            }
            // XOR is its own inverse, so applying the same key twice restores the input; with mask
            // 88 at position 0 the key is 88 ^ 79 = 23.
            chars[index] = (char) (chars[index] ^ (mask ^ positionKey));
            index++;
         } while (index < chars.length);
         // intern() makes equal decoded strings share one instance.
         decoded[count++] = new String(chars).intern();
         // position moves past the segment; if data remains, the char there gives the next
         // segment's length, and the increment at the top of the loop steps over that length char.
         if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue;
         }
         // Reached only when the current packed string is exhausted.
         if (secondPart) {
            break;
         }
         packed = "";
         packedLength = "".length();
         segmentLength = '\u0015';
         position = -1;
         mask = 8;
         secondPart = true;
      }
      // Published only after both packed strings are decoded.
      encodedStrings = decoded;
      // Left all null; lookupString fills slots on demand.
      stringCache = new String[22];
      LOG = Logger.getInstance(SubscriptionService.class);
   }

   /**
    * Every reflective key used here is derived from mode, and the superclass receives mode XOR a
    * constant rather than mode itself.
    */
   public SubscriptionService(
      @NotNull ActionContext dialog,
      @NotNull ComponentContext context,
      long mode,
      @NotNull ActionBuilder fields,
      @NotNull RemoteEndpoint consent,
      @NotNull Executor bgExecutor,
      @NotNull ApplicationInfoEx info,
      @NotNull ActionHost subPanel
   ) {
      super(mode ^ 0x4903974a30bcL, dialog, context, fields, consent, subPanel);
      try {
         // Each derived key is mode XOR a fixed constant, so a different mode gives different keys
         // for the same lookups.
         long contextKey = mode ^ 0x79f3490bd59eL;
         long tipsKey = mode ^ 0x38418135c52L;
         long runnerKey = mode ^ 0x4e91919d19ffL;
         long entriesKey = mode ^ 0x629bb0ddeeafL;
         long enabledKey = mode ^ 0x5e1704e04386L;
         // Splits the 48-bit key into bits 32 and up, bits 16 to 31 and bits 0 to 15; for
         // 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC. The middle part is later passed as
         // a char, which holds exactly 16 bits.
         int enabledKeyHigh = (int) (enabledKey >>> 32);
         int enabledKeyMiddle = (int) (enabledKey << 32 >>> 48);
         int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
         long updateKey = mode ^ 0x59828948eae2L;
         ComponentContext current = (ComponentContext) invokeUnwrapped(
            fields, ReflectionHelper.args(contextKey), ReflectionHelper.method(7314133244462769129L, mode)
         );
         this.subscribed = context.equals(current);
         this.tipsAvailable = (Boolean) invokeUnwrapped(
            fields, ReflectionHelper.args(tipsKey, context), ReflectionHelper.method(7261845530179947985L, mode)
         );
         this.backgroundExecutor = bgExecutor;
         // The runner is built from the constructor arguments before the entries are computed, and
         // it is stored through a reflective field write rather than by name.
         ActionRunner runner = new ActionRunner(consent, fields, context, runnerKey);
         ReflectionHelper.field(7261440635261092725L, mode).set(this, runner);
         this.appInfo = info;
         this.entries = (List) invokeUnwrapped(
            this, ReflectionHelper.args(context, fields, entriesKey), ReflectionHelper.method(7261933849748647174L, mode)
         );
         ((List) ReflectionHelper.field(7261080100754470400L, mode).get(this)).forEach((Consumer<OptionItem>) entry -> {
            try {
               // The lambda uses its own fixed context key, which does not depend on the
               // constructor's mode.
               long entryKey = 30779654492279L;
               Object flagMap = ReflectionHelper.field(6010091265661464542L, entryKey).get(this);
               Object entryId = invokeUnwrapped(entry, ReflectionHelper.noArgs(), ReflectionHelper.method(6010184183064832931L, entryKey));
               invokeUnwrapped(flagMap, ReflectionHelper.args(entryId, Boolean.valueOf(false)), ReflectionHelper.method(5840636086351596962L, entryKey));
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         this.enabledFlag = (Boolean) invokeUnwrapped(
            null,
            ReflectionHelper.args(enabledKeyHigh, (char) enabledKeyMiddle, enabledKeyLow, context, fields),
            ReflectionHelper.method(7321588910029920111L, mode)
         );
         // Runs after every field above is assigned, passing one long argument, the parameter
         // shape of updateState.
         invokeUnwrapped(this, ReflectionHelper.args(updateKey), ReflectionHelper.method(7262022550091827877L, mode));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Writes three properties through one reflective setter; each call takes a static property key,
    * a value and propertyKey, in the fixed order first value, integer, boolean.
    */
   private void updateState(long longContext) {
      try {
         long propertyKey = longContext ^ 0x4a99e7015454L;
         // Checked repeatedly below; a null result selects the first branch of each choice.
         int[] guard = PropertyKey.guard();
         Object stateProperty = ReflectionHelper.field(-8203682405912554105L, longContext).get(null);
         // The first value comes from a static call given one of this object's fields.
         Object stateValue = invokeUnwrapped(
            null,
            ReflectionHelper.args(ReflectionHelper.field(-8203640543521514270L, longContext).get(this)),
            ReflectionHelper.method(-8129788600947413276L, longContext)
         );
         invokeUnwrapped(this, ReflectionHelper.args(stateProperty, stateValue, propertyKey), ReflectionHelper.method(-8128228237324846471L, longContext));
         PropertyKey intProperty = (PropertyKey) ReflectionHelper.field(-8078443141723450757L, longContext).get(null);
         boolean active = ReflectionHelper.field(-8207614072180967180L, longContext).getBoolean(this);
         Integer intValue;
         // With guard null, active true gives 30 and false gives null; with guard non-null, the
         // same flag gives 1 or 0.
         if (guard == null) {
            intValue = active ? 30 : null;
         } else {
            intValue = active ? 1 : 0;
         }
         invokeUnwrapped(this, ReflectionHelper.args(intProperty, intValue, propertyKey), ReflectionHelper.method(-8128228237324846471L, longContext));
         PropertyKey flagProperty = (PropertyKey) ReflectionHelper.field(-8204066792695078496L, longContext).get(null);
         // Reads the same field as active; when guard is null and that field is false, a second
         // boolean field is used instead, so the written value is the OR of the two. With guard
         // non-null only the first field counts.
         boolean flagValue = ReflectionHelper.field(-8207614072180967180L, longContext).getBoolean(this);
         if (guard == null && !flagValue) {
            flagValue = ReflectionHelper.field(-8203458255410563595L, longContext).getBoolean(this);
         }
         invokeUnwrapped(
            this, ReflectionHelper.args(flagProperty, Boolean.valueOf(flagValue), propertyKey), ReflectionHelper.method(-8128228237324846471L, longContext)
         );
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns the stage produced by the reflective call that attaches the handler lambda to the
    * load, not the load future itself.
    */
   @Override
   public CompletionStage<Void> subscribeAsync() {
      try {
         // A fixed context value stands in for a mode argument here, and every key below is that
         // value XOR a constant.
         long longContext = 86051933955326L;
         long sourceKey = longContext ^ 0x1c2c3a605509L;
         long changedKey = longContext ^ 0x36d5479f7e49L;
         long propertyKey = longContext ^ 0x401ab6d27dadL;
         long modeKey = longContext ^ 0x61d9ea13bea2L;
         long loadKey = longContext ^ 0x5d9dc61df9ddL;
         // Split the same way as the constructor's enabledKey: the top bits, then two 16-bit
         // parts.
         int loadKeyHigh = (int) (loadKey >>> 32);
         int loadKeyMiddle = (int) (loadKey << 32 >>> 48);
         int loadKeyLow = (int) (loadKey << 48 >>> 48);
         long selectedKey = longContext ^ 0x2ecaa47ee20cL;
         // Gets a ChangeSource through a reflective instance call given a static field value and a
         // derived key.
         ChangeSource changeSource = (ChangeSource) invokeUnwrapped(
            this,
            ReflectionHelper.args(ReflectionHelper.field(-6468092168920339140L, longContext).get(null), sourceKey),
            ReflectionHelper.method(-6454433006008001057L, longContext)
         );
         // If the source answers true to this query, the message is logged at error level and the
         // same text is thrown as IllegalStateException, so nothing below runs.
         if ((Boolean) invokeUnwrapped(changeSource, ReflectionHelper.args(changedKey), ReflectionHelper.method(-6464691204092907668L, longContext))) {
            String msg = lookupString(2030798580 - 2428, 2030798580 - 16513, (int) longContext);
            ((Logger) ReflectionHelper.field(-6350286059721924996L, longContext).get(null)).error(msg);
            throw new IllegalStateException(msg);
         }
         // Builds the name list in reflective steps: take the entries of an object from a field,
         // stream them, keep entries whose no-arg Boolean query is true, map each to its String,
         // then collect to a List.
         Object flagMap = ReflectionHelper.field(-6349662521107539113L, longContext).get(this);
         Object flagEntries = invokeUnwrapped(flagMap, ReflectionHelper.noArgs(), ReflectionHelper.method(-6549131055886264982L, longContext));
         Object entryStream = invokeUnwrapped(flagEntries, ReflectionHelper.noArgs(), ReflectionHelper.method(-6465026361413997890L, longContext));
         // The predicate unboxes its result, so a null Boolean from an entry fails with
         // NullPointerException.
         Object enabledEntries = invokeUnwrapped(entryStream, ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
            try {
               long entryKey = 6776958310406L;
               return (Boolean) invokeUnwrapped(entry, ReflectionHelper.noArgs(), ReflectionHelper.method(6477421329561083641L, entryKey));
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }), ReflectionHelper.method(-6434864786855481222L, longContext));
         Object enabledNames = invokeUnwrapped(enabledEntries, ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
            try {
               long entryKey = 90073466039441L;
               return (String) invokeUnwrapped(entry, ReflectionHelper.noArgs(), ReflectionHelper.method(7887301363721813766L, entryKey));
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }), ReflectionHelper.method(-6536279164961820722L, longContext));
         List enabledFlagNames = (List) invokeUnwrapped(enabledNames, ReflectionHelper.noArgs(), ReflectionHelper.method(-6434936199615674416L, longContext));
         // Before loading starts, one property is set to the value of a static no-arg call.
         Object changedProperty = ReflectionHelper.field(-6464089413335916599L, longContext).get(null);
         Object changedValue = invokeUnwrapped(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-6466292613676854095L, longContext));
         invokeUnwrapped(this, ReflectionHelper.args(changedProperty, changedValue, propertyKey), ReflectionHelper.method(-6427848360452893824L, longContext));
         Object currentMode = invokeUnwrapped(changeSource, ReflectionHelper.args(modeKey), ReflectionHelper.method(-6464193622306240854L, longContext));
         // Identity comparison: skipToNextStage is true only when the source returns exactly that
         // static Mode constant.
         boolean skipToNextStage = currentMode == (Mode) ReflectionHelper.field(-6451119609641031262L, longContext).get(null);
         CompletableFuture future;
         // Starting the load and attaching the handler happen while holding the monitor of the
         // builder read from a field, so other code locking the same object cannot interleave with
         // them.
         synchronized ((ActionBuilder) ReflectionHelper.field(-6463851856127872339L, longContext).get(this)) {
            CompletableFuture loading;
            // The two branches call different methods on the same field object: one takes only the
            // split key parts, the other a key and the collected names, so the names matter only
            // when skipToNextStage is false.
            if (skipToNextStage) {
               loading = (CompletableFuture) invokeUnwrapped(
                  ReflectionHelper.field(-6350494623960874898L, longContext).get(this),
                  ReflectionHelper.args(loadKeyHigh, (char) loadKeyMiddle, loadKeyLow),
                  ReflectionHelper.method(-6468949613258645377L, longContext)
               );
            } else {
               loading = (CompletableFuture) invokeUnwrapped(
                  ReflectionHelper.field(-6350494623960874898L, longContext).get(this),
                  ReflectionHelper.args(selectedKey, enabledFlagNames),
                  ReflectionHelper.method(-6468913728580654363L, longContext)
               );
            }

            // The handler is attached with a second argument read from an instance field; it
            // returns null on every path, since its result type is Void.
            future = (CompletableFuture) invokeUnwrapped(loading, ReflectionHelper.args((BiFunction<LoadResult, Throwable, Void>) (result, error) -> {
               try {
                  long resultKey = 24489367843956L;
                  long eventKey = resultKey ^ 0x760d5ad4cca1L;
                  long setterKey = resultKey ^ 0x181cd034ed27L;
                  long clearKey = resultKey ^ 0x31431a467eacL;
                  long errorKey = resultKey ^ 0x56a5ffc5c78fL;
                  // A null guard enables the success and failure branches below; with a non-null
                  // guard only the final error-property write runs, with error possibly null.
                  int[] guard = PropertyKey.guard();
                  if (guard == null) {
                     if (error == null) {
                        EventData eventData;
                        // The event recorded depends on which load path was taken, captured from
                        // the enclosing method.
                        if (skipToNextStage) {
                           eventData = (EventData) ReflectionHelper.field(3944466903206668856L, resultKey).get(null);
                        } else {
                           eventData = (EventData) ReflectionHelper.field(3942097976660820485L, resultKey).get(null);
                        }
                        // On success the event is recorded, the result property is written from a
                        // static conversion of result, and then the property that the failure path
                        // writes is reset with a null value.
                        invokeUnwrapped(this, ReflectionHelper.args(eventKey, eventData), ReflectionHelper.method(3948364277799685667L, resultKey));
                        Object resultProperty = ReflectionHelper.field(3945339001507499843L, resultKey).get(null);
                        Object resultValue = invokeUnwrapped(null, ReflectionHelper.args(result), ReflectionHelper.method(3945706392022962580L, resultKey));
                        invokeUnwrapped(this, ReflectionHelper.args(resultProperty, resultValue, setterKey), ReflectionHelper.method(3909663231010292490L, resultKey));
                        invokeUnwrapped(
                           this,
                           ReflectionHelper.args(ReflectionHelper.field(3949651525587277585L, resultKey).get(null), null, clearKey),
                           ReflectionHelper.method(3948527483534703679L, resultKey)
                        );
                        return null;
                     }

                     // On failure the result property is overwritten with the conversion of null,
                     // and control falls through to write the error property.
                     Object resultProperty = ReflectionHelper.field(3945339001507499843L, resultKey).get(null);
                     Object emptyResult = invokeUnwrapped(null, ReflectionHelper.args(null), ReflectionHelper.method(3945706392022962580L, resultKey));
                     invokeUnwrapped(this, ReflectionHelper.args(resultProperty, emptyResult, setterKey), ReflectionHelper.method(3909663231010292490L, resultKey));
                  }

                  Object errorProperty = ReflectionHelper.field(3949651525587277585L, resultKey).get(null);
                  // The error value comes from a static call given the throwable and a key, and it
                  // is written with the same setter as the result property.
                  Object errorValue = invokeUnwrapped(null, ReflectionHelper.args(error, errorKey), ReflectionHelper.method(3948440131203426280L, resultKey));
                  invokeUnwrapped(this, ReflectionHelper.args(errorProperty, errorValue, setterKey), ReflectionHelper.method(3909663231010292490L, resultKey));
                  return null;
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            }, ReflectionHelper.field(-6350330298152681556L, longContext).get(this)), ReflectionHelper.method(-6466212649625823554L, longContext));
         }
         return future;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Calls a two-argument method on the object from a field with featureId and the boxed value;
    * longContext must match the key that the field and method lookups expect.
    */
   @Override
   public void setFlag(String featureId, long longContext, boolean value) {
      try {
         Object flagMap = ReflectionHelper.field(5622859506123010750L, longContext).get(this);
         invokeUnwrapped(flagMap, ReflectionHelper.args(featureId, Boolean.valueOf(value)), ReflectionHelper.method(5507428830108618946L, longContext));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Boolean.TRUE.equals means a stored false, a null return or any non-Boolean value all give
    * false.
    */
   @Override
   public boolean hasFlag(long longContext, String id) {
      try {
         Boolean expected = Boolean.TRUE;
         Object flagMap = ReflectionHelper.field(-2417468742598761787L, longContext).get(this);
         Object stored = invokeUnwrapped(flagMap, ReflectionHelper.args(id), ReflectionHelper.method(-2541239150031686351L, longContext));
         return expected.equals(stored);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads the boolean field on every call without caching, so the result tracks the field's
    * current value.
    */
   @Override
   public boolean isActive(long longContext) {
      try {
         return ReflectionHelper.field(-6586158640184559534L, longContext).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Builds up to two OptionItems, and the returned list depends on guard, two boolean fields, the
    * sign of mode and the app info. For example, with guard null, positive mode, the first field
    * true and a non-null form id, it returns a new list holding the mode item only when tips are
    * available, then the level item.
    */
   @NotNull
   private List collectEntries(@NotNull ComponentContext context, @NotNull ActionBuilder fields, long mode) {
      try {
         long formatKey = mode ^ 0x2de59f7324dfL;
         int[] guard = PropertyKey.guard();
         // Each item pairs a looked-up string with text from a static formatter that takes a key,
         // a pattern string and an argument array.
         String modeEntry = lookupString(290320050 - (char) -25115, 290320050 - (char) -20553, (int) mode);
         String modeDescription = lookupString(290320050 - (char) -25116, 290320050 - (char) -13519, (int) mode);
         Object[] modeArgs = new Object[1];
         // The only format argument is a string the builder returns for the context.
         modeArgs[0] = (String) invokeUnwrapped(fields, ReflectionHelper.args(context), ReflectionHelper.method(-8416530504053738976L, mode));
         String modeText = (String) invokeUnwrapped(
            null, ReflectionHelper.args(formatKey, modeDescription, modeArgs), ReflectionHelper.method(-8588566733442648991L, mode)
         );
         OptionItem modeOption = new OptionItem(modeEntry, modeText);
         String levelEntry = lookupString(290320050 - (char) -25117, -290320050 - -(char) -5960, (int) mode);
         // The second text is formatted with an empty argument array.
         String levelText = (String) invokeUnwrapped(
            null,
            ReflectionHelper.args(formatKey, lookupString(290320050 - (char) -25110, 290320050 - (char) -18506, (int) mode), new Object[0]),
            ReflectionHelper.method(-8588566733442648991L, mode)
         );
         OptionItem levelOption = new OptionItem(levelEntry, levelText);

         // With guard null and positive mode: if this field is true, recheck is set; otherwise a
         // second field is read, and false returns the result of a static no-arg call while true
         // sets recheck.
         boolean enabled = ReflectionHelper.field(-8478719654159516487L, mode).getBoolean(this);
         boolean recheck = false;
         if (guard == null) {
            if (enabled) {
               recheck = true;
            } else {
               enabled = ReflectionHelper.field(-8472874850106150472L, mode).getBoolean(this);
               if (mode > 0L) {
                  if (!enabled) {
                     return (List) invokeUnwrapped(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-8581323552220183958L, mode));
                  }
                  recheck = true;
               }
            }
         }

         Object source = this;
         boolean readSource = true;
         // On recheck with non-negative mode the first field is read again, so the second field
         // only decides whether to get this far, not the outcome below.
         if (recheck) {
            if (mode < 0L) {
               readSource = false;
            } else {
               enabled = ReflectionHelper.field(-8478719654159516487L, mode).getBoolean(source);
            }
         }

         // Trace: first field false, second true, positive mode leaves enabled false here, so the
         // list of both items built by a static two-argument call is returned.
         if (readSource) {
            if (!enabled) {
               return (List) invokeUnwrapped(null, ReflectionHelper.args(modeOption, levelOption), ReflectionHelper.method(-8478632581415405062L, mode));
            }
            // source is replaced by an object read from a field, which is then used as
            // ApplicationInfoEx.
            source = ReflectionHelper.field(-8472739317000816624L, mode).get(source);
         }

         Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
         // With positive mode, a null form id returns the static no-arg result and skips building
         // the list.
         if (mode > 0L) {
            if (subscriptionFormId == null) {
               return (List) invokeUnwrapped(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-8581323552220183958L, mode));
            }
         } else {
            return (List) subscriptionFormId;
         }

         ArrayList list = new ArrayList<>();
         // Tip availability comes from app info read through the same field as source.
         boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(-8472739317000816624L, mode).get(this))
            .areSubscriptionTipsAvailable();
         // Items are added only for positive mode with guard null: the level item always, and the
         // mode item before it only when tips are available, so the list ends with 2, 1 or 0
         // items.
         if (mode > 0L && guard == null) {
            if (areSubscriptionTipsAvailable) {
               invokeUnwrapped(list, ReflectionHelper.args(modeOption), ReflectionHelper.method(-8582505871838446194L, mode));
            }
            invokeUnwrapped(list, ReflectionHelper.args(levelOption), ReflectionHelper.method(-8582505871838446194L, mode));
         }
         return list;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Calls the method reflectively and rethrows the exception raised inside it rather than the reflective wrapper.
   private static Object invokeUnwrapped(Object target, Object[] args, Method method) throws Throwable {
      try {
         return method.invoke(target, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   /**
    * The slot index is the low 16 bits of key ^ intContext ^ 0xffffd986 and must be below 22, the
    * table size. Decoding runs once per slot and later calls return the cached instance, so the ch
    * of the first call decides the cached text.
    */
   private static String lookupString(int key, int ch, int intContext) {
      int index = (key ^ intContext ^ 0xffffd986) & 0xffff;
      if (stringCache[index] == null) {
         char[] ciphered = encodedStrings[index].toCharArray();
         int seed;
         // The low byte of the first encoded char picks a seed from a 256-way table.
         switch (ciphered[0] & 0xff) {
            case 0: seed = 65; break;
            case 1: seed = 68; break;
            case 2: seed = 169; break;
            case 3: seed = 99; break;
            case 4: seed = 40; break;
            case 5: seed = 237; break;
            case 6: seed = 194; break;
            case 7: seed = 23; break;
            case 8: seed = 155; break;
            case 9: seed = 113; break;
            case 10: seed = 74; break;
            case 11: seed = 133; break;
            case 12: seed = 105; break;
            case 13: seed = 241; break;
            case 14: seed = 33; break;
            case 15: seed = 83; break;
            case 16: seed = 185; break;
            case 17: seed = 67; break;
            case 18: seed = 90; break;
            case 19: seed = 180; break;
            case 20: seed = 126; break;
            case 21: seed = 206; break;
            case 22: seed = 240; break;
            case 23: seed = 164; break;
            case 24: seed = 118; break;
            case 25: seed = 31; break;
            case 26: seed = 32; break;
            case 27: seed = 9; break;
            case 28: seed = 137; break;
            case 29: seed = 165; break;
            case 30: seed = 191; break;
            case 31: seed = 253; break;
            case 32: seed = 8; break;
            case 33: seed = 201; break;
            case 34: seed = 75; break;
            case 35: seed = 222; break;
            case 36: seed = 29; break;
            case 37: seed = 142; break;
            case 38: seed = 47; break;
            case 39: seed = 198; break;
            case 40: seed = 120; break;
            case 41: seed = 76; break;
            case 42: seed = 123; break;
            case 43: seed = 38; break;
            case 44: seed = 101; break;
            case 45: seed = 127; break;
            case 46: seed = 210; break;
            case 47: seed = 158; break;
            case 48: seed = 177; break;
            case 49: seed = 77; break;
            case 50: seed = 114; break;
            case 51: seed = 44; break;
            case 52: seed = 111; break;
            case 53: seed = 3; break;
            case 54: seed = 154; break;
            case 55: seed = 255; break;
            case 56: seed = 172; break;
            case 57: seed = 63; break;
            case 58: seed = 145; break;
            case 59: seed = 250; break;
            case 60: seed = 13; break;
            case 61: seed = 6; break;
            case 62: seed = 175; break;
            case 63: seed = 176; break;
            case 64: seed = 148; break;
            case 65: seed = 150; break;
            case 66: seed = 163; break;
            case 67: seed = 232; break;
            case 68: seed = 208; break;
            case 69: seed = 45; break;
            case 70: seed = 86; break;
            case 71: seed = 71; break;
            case 72: seed = 156; break;
            case 73: seed = 36; break;
            case 74: seed = 138; break;
            case 75: seed = 116; break;
            case 76: seed = 39; break;
            case 77: seed = 168; break;
            case 78: seed = 64; break;
            case 79: seed = 200; break;
            case 80: seed = 152; break;
            case 81: seed = 236; break;
            case 82: seed = 26; break;
            case 83: seed = 139; break;
            case 84: seed = 247; break;
            case 85: seed = 157; break;
            case 86: seed = 147; break;
            case 87: seed = 140; break;
            case 88: seed = 34; break;
            case 89: seed = 190; break;
            case 90: seed = 43; break;
            case 91: seed = 109; break;
            case 92: seed = 181; break;
            case 93: seed = 24; break;
            case 94: seed = 224; break;
            case 95: seed = 144; break;
            case 96: seed = 153; break;
            case 97: seed = 22; break;
            case 98: seed = 61; break;
            case 99: seed = 18; break;
            case 100: seed = 128; break;
            case 101: seed = 84; break;
            case 102: seed = 35; break;
            case 103: seed = 173; break;
            case 104: seed = 171; break;
            case 105: seed = 234; break;
            case 106: seed = 73; break;
            case 107: seed = 162; break;
            case 108: seed = 95; break;
            case 109: seed = 230; break;
            case 110: seed = 42; break;
            case 111: seed = 55; break;
            case 112: seed = 233; break;
            case 113: seed = 211; break;
            case 114: seed = 52; break;
            case 115: seed = 183; break;
            case 116: seed = 103; break;
            case 117: seed = 54; break;
            case 118: seed = 124; break;
            case 119: seed = 92; break;
            case 120: seed = 252; break;
            case 121: seed = 48; break;
            case 122: seed = 223; break;
            case 123: seed = 25; break;
            case 124: seed = 199; break;
            case 125: seed = 254; break;
            case 126: seed = 53; break;
            case 127: seed = 96; break;
            case 128: seed = 215; break;
            case 129: seed = 244; break;
            case 130: seed = 221; break;
            case 131: seed = 130; break;
            case 132: seed = 231; break;
            case 133: seed = 225; break;
            case 134: seed = 151; break;
            case 135: seed = 178; break;
            case 136: seed = 82; break;
            case 137: seed = 20; break;
            case 138: seed = 238; break;
            case 139: seed = 219; break;
            case 140: seed = 21; break;
            case 141: seed = 196; break;
            case 142: seed = 228; break;
            case 143: seed = 203; break;
            case 144: seed = 117; break;
            case 145: seed = 195; break;
            case 146: seed = 189; break;
            case 147: seed = 17; break;
            case 148: seed = 125; break;
            case 149: seed = 204; break;
            case 150: seed = 186; break;
            case 151: seed = 122; break;
            case 152: seed = 226; break;
            case 153: seed = 161; break;
            case 154: seed = 51; break;
            case 155: seed = 19; break;
            case 156: seed = 14; break;
            case 157: seed = 249; break;
            case 158: seed = 30; break;
            case 159: seed = 107; break;
            case 160: seed = 50; break;
            case 161: seed = 37; break;
            case 162: seed = 89; break;
            case 163: seed = 72; break;
            case 164: seed = 209; break;
            case 165: seed = 94; break;
            case 166: seed = 202; break;
            case 167: seed = 60; break;
            case 168: seed = 2; break;
            case 169: seed = 57; break;
            case 170: seed = 134; break;
            case 171: seed = 12; break;
            case 172: seed = 27; break;
            case 173: seed = 159; break;
            case 174: seed = 62; break;
            case 175: seed = 80; break;
            case 176: seed = 11; break;
            case 177: seed = 248; break;
            case 178: seed = 245; break;
            case 179: seed = 58; break;
            case 180: seed = 93; break;
            case 181: seed = 100; break;
            case 182: seed = 15; break;
            case 183: seed = 91; break;
            case 184: seed = 207; break;
            case 185: seed = 1; break;
            case 186: seed = 0; break;
            case 187: seed = 246; break;
            case 188: seed = 167; break;
            case 189: seed = 217; break;
            case 190: seed = 213; break;
            case 191: seed = 66; break;
            case 192: seed = 49; break;
            case 193: seed = 16; break;
            case 194: seed = 110; break;
            case 195: seed = 239; break;
            case 196: seed = 4; break;
            case 197: seed = 193; break;
            case 198: seed = 46; break;
            case 199: seed = 166; break;
            case 200: seed = 135; break;
            case 201: seed = 88; break;
            case 202: seed = 192; break;
            case 203: seed = 106; break;
            case 204: seed = 28; break;
            case 205: seed = 78; break;
            case 206: seed = 160; break;
            case 207: seed = 56; break;
            case 208: seed = 79; break;
            case 209: seed = 119; break;
            case 210: seed = 102; break;
            case 211: seed = 115; break;
            case 212: seed = 81; break;
            case 213: seed = 5; break;
            case 214: seed = 7; break;
            case 215: seed = 218; break;
            case 216: seed = 112; break;
            case 217: seed = 212; break;
            case 218: seed = 188; break;
            case 219: seed = 179; break;
            case 220: seed = 251; break;
            case 221: seed = 85; break;
            case 222: seed = 129; break;
            case 223: seed = 136; break;
            case 224: seed = 10; break;
            case 225: seed = 216; break;
            case 226: seed = 108; break;
            case 227: seed = 197; break;
            case 228: seed = 174; break;
            case 229: seed = 98; break;
            case 230: seed = 170; break;
            case 231: seed = 229; break;
            case 232: seed = 242; break;
            case 233: seed = 87; break;
            case 234: seed = 214; break;
            case 235: seed = 69; break;
            case 236: seed = 131; break;
            case 237: seed = 41; break;
            case 238: seed = 227; break;
            case 239: seed = 187; break;
            case 240: seed = 143; break;
            case 241: seed = 121; break;
            case 242: seed = 141; break;
            case 243: seed = 184; break;
            case 244: seed = 182; break;
            case 245: seed = 132; break;
            case 246: seed = 243; break;
            case 247: seed = 104; break;
            case 248: seed = 146; break;
            case 249: seed = 235; break;
            case 250: seed = 220; break;
            case 251: seed = 97; break;
            case 252: seed = 59; break;
            case 253: seed = 149; break;
            case 254: seed = 70; break;
            default: seed = 205; break;
         }
         // The low byte of the mixed value drives even positions and the next byte drives odd
         // ones, each minus the seed and wrapped into 0 to 255; for example, a low byte of 52 with
         // a seed of 60 gives -8, which becomes 248.
         int mixed = ch ^ intContext;
         int evenKey = (mixed & 0xff) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys; after each char is decoded, its key
         // is rotated right by 3 within 8 bits and XORed with the decoded char, so each output
         // depends on all earlier chars of the same parity. For example, a key of 243 rotates to
         // 126 before that XOR.
         for (int i = 0; i < ciphered.length; i++) {
            if (i % 2 == 0) {
               ciphered[i] = (char) (ciphered[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ ciphered[i]) & 0xff;
            } else {
               ciphered[i] = (char) (ciphered[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ ciphered[i]) & 0xff;
            }
         }

         // Interned and stored, so this slot is never decoded again.
         stringCache[index] = new String(ciphered).intern();
      }

      return stringCache[index];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
