/*
 * Holds the state behind a license dialog toolbar item. Its constructor and methods set options on
 * the object, register rules and callbacks, derive a visibility flag from a card kind, edit an
 * item set and refresh an action group. Every member access runs through Reflection2 lookups that
 * take a numeric id and a long key, and goes through the call and rethrow helpers, so any
 * exception reaches the caller unwrapped. Most methods and callbacks take one of two paths
 * depending on whether TermsLoader.flags() is null. The static initializer must fill the string
 * table before lookupString can run.
 */
package com.intellij.ide.actions.dialog;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ActionEventSource;
import com.intellij.ide.license.Marker;
import com.intellij.ide.license.cache.Reflection2;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.ActionLabel;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts both as a license action, through its base class, and as an options model whose item set
 * and refresh entry points are the two overridden methods.
 */
final class ToolbarState extends BaseLicenseAction implements OptionsModel {
  /**
   * Both option holders are created at the end of the static initializer, after the string table
   * is built.
   */
  private static final @NotNull TermsLoader<@NotNull Boolean> enabledOption;
  private static final @NotNull TermsLoader<@NotNull Boolean> visibleOption;

  /**
   * Starts null until a value is stored into it.
   */
  private @Nullable Binder currentItem;

  /**
   * The long key is never used directly: each use XORs it with a constant, and the result selects
   * reflective targets or is split into parts for the super call.
   */
  ToolbarState(@NotNull Marker actionStatsMarker, @NotNull ActionEventSource source, @NotNull ActionHandler actionHandler, @NotNull ActionRegistry actionRegistry, @NotNull long key, @NotNull LicenseContext context) {
    // A 64-bit value x is split into three parts: (short)(x >>> 48) keeps bits 63..48, (int)(x <<
    // 16 >>> 32) keeps bits 47..16, and (short)(x << 48 >>> 48) keeps bits 15..0. For example, x =
    // 0x0001000000020003 gives 1, 2 and 3. The base constructor takes the high and middle parts
    // first and the low part last.
    super((short) ((key ^ 0x5af6e82a7f16L) >>> 48), (int) ((key ^ 0x5af6e82a7f16L) << 16 >>> 32),
          actionStatsMarker, source, actionHandler, actionRegistry, context, (short) ((key ^ 0x5af6e82a7f16L) << 48 >>> 48));
    try {
      // the setup method is resolved through Reflection2 from the key
      Object[] args = Reflection2.args(key ^ 0xd7d4a4493b9L);
      // The setup method runs after the base constructor, so it can rely on the base fields being
      // set.
      Method init = Reflection2.method(-7563454002881562289L, key);
      call(init, this, args);
    }
    catch (Throwable thrown) {
      // rethrow lets checked exceptions escape a constructor that declares none, without wrapping
      // them.
      throw rethrow(thrown);
    }
  }

  /**
   * Fills in default option values, then registers two predicates and two callbacks. Every option
   * write calls the same setter id, with the option holder, optionKey and the value, on this
   * object.
   */
  private void initDefaults(long key) {
    try {
      // Each derived key is the caller's key XORed with its own constant. Keys that are split into
      // high, middle and low parts use the same bit layout as the constructor.
      long optionKey = key ^ 0x47d7d85e48c0L;
      long labelsKey = key ^ 0x55c463816480L;
      int labelsHigh = (int) (labelsKey >>> 48);
      int labelsMid = (int) (labelsKey << 16 >>> 32);
      int labelsLow = (int) (labelsKey << 48 >>> 48);
      long titleKey = key ^ 0x749b3c886298L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long linkKey = key ^ 0x6b53aa7d28b1L;
      long visibilityKey = key ^ 0x4cceef209190L;
      int visibilityHigh = (int) (visibilityKey >>> 48);
      int visibilityMid = (int) (visibilityKey << 16 >>> 32);
      int visibilityLow = (int) (visibilityKey << 48 >>> 48);
      long consentKey = key ^ 0x68f6d585da9cL;
      int consentHigh = (int) (consentKey >>> 48);
      int consentMid = (int) (consentKey << 16 >>> 32);
      int consentLow = (int) (consentKey << 48 >>> 48);
      long groupKey = key ^ 0x67975e4cdea7L;
      long toggleKey = key ^ 0x5d8f68230048L;

      // Three options read from static fields are set to false before any other setup.
      Object[] args = Reflection2.args(Reflection2.field(170538528201318952L, key).get(null), optionKey, Boolean.valueOf(false));
      call(Reflection2.method(180440868613660047L, key), this, args);
      args = Reflection2.args(Reflection2.field(338844510316854681L, key).get(null), optionKey, Boolean.valueOf(false));
      call(Reflection2.method(180440868613660047L, key), this, args);
      args = Reflection2.args(Reflection2.field(338335870566869593L, key).get(null), optionKey, Boolean.valueOf(false));
      call(Reflection2.method(180440868613660047L, key), this, args);

      Object option = Reflection2.field(170314614740563347L, key).get(null);
      Object[] noArgs = Reflection2.noArgs();
      // This option's default comes from a static no-argument method, so it is worked out at setup
      // time rather than fixed.
      Object value = call(Reflection2.method(73351409306654354L, key), null, noArgs);
      args = Reflection2.args(option, optionKey, value);
      call(Reflection2.method(180440868613660047L, key), this, args);

      // Label texts are gathered from an instance field. The labels are fetched with the split
      // labels key, passed to a static method, and mapped through ActionLabel::text; the final
      // call returns the String used as the link item's third argument.
      Object labelSource = Reflection2.field(144950600614648111L, key).get(this);
      args = Reflection2.args((short) labelsHigh, labelsMid, (short) labelsLow);
      Object labels = call(Reflection2.method(339833046772701833L, key), labelSource, args);
      args = Reflection2.args(labels);
      Object labelStream = call(Reflection2.method(156583868109396115L, key), null, args);
      args = Reflection2.args((Function<ActionLabel, String>) ActionLabel::text);
      Object labelTexts = call(Reflection2.method(156702258122020354L, key), labelStream, args);
      args = Reflection2.args("");
      String joined = (String) call(Reflection2.method(174990595826677647L, key), labelTexts, args);

      Object linkOption = Reflection2.field(169839952618538903L, key).get(null);
      // lookupString turns its first and third arguments into a table index, so the title string
      // chosen here depends on the low 32 bits of key.
      args = Reflection2.args((short) titleHigh, lookupString(306834870 + 21549, -306834870 - 21488, (int) key), titleMid, (short) titleLow,
                              new Object[0]);
      String title = (String) call(Reflection2.method(86205992308334233L, key), null, args);
      // The link option gets a LinkItem built from the resolved title, the external-link arrow
      // icon, the joined label text and linkKey.
      args = Reflection2.args(linkOption, optionKey, new LinkItem(title, AllIcons.Ide.External_link_arrow, joined, linkKey));
      call(Reflection2.method(180440868613660047L, key), this, args);

      Object bundleOption = Reflection2.field(170766733472052619L, key).get(null);
      // Four static field values are combined by one static method into the bundle option's value.
      args = Reflection2.args(Reflection2.field(266243336777877976L, key).get(null), Reflection2.field(265730600068437831L, key).get(null),
                              Reflection2.field(265839126230116479L, key).get(null), Reflection2.field(265866783330922124L, key).get(null));
      Object bundles = call(Reflection2.method(250721912194840855L, key), null, args);
      args = Reflection2.args(bundleOption, optionKey, bundles);
      call(Reflection2.method(180440868613660047L, key), this, args);

      // Registers a rule over a Set. The split visibility key is interleaved with two static
      // fields and the predicate.
      args = Reflection2.args((short) visibilityHigh, Reflection2.field(170021619971798808L, key).get(null), visibilityMid,
                              Reflection2.field(170314614740563347L, key).get(null), (short) visibilityLow, (Function<Set, Boolean>) set -> {
          try {
            long lambdaKey = 58833110425565L;
            int[] flags = TermsLoader.flags();
            Object[] emptyArgs = Reflection2.noArgs();
            // The predicate returns a no-argument query on the set. When flags is non-null the
            // result is negated, so the same set gives opposite answers on the two paths.
            boolean result = (Boolean) call(Reflection2.method(-2444936801567320396L, lambdaKey), set, emptyArgs);
            if (flags != null) {
              result = !result;
            }
            return result;
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      call(Reflection2.method(171175572670156539L, key), this, args);

      // Registers a two-argument rule over a card event and a set. The split consent key is again
      // interleaved with static fields around the lambda.
      args = Reflection2.args(Reflection2.field(170538528201318952L, key).get(null), Reflection2.field(176812874192695322L, key).get(null),
                              (short) consentHigh, Reflection2.field(170314614740563347L, key).get(null), (BiFunction<CardEvent, Set, Boolean>) (card, set) -> {
          try {
            long lambdaKey = 31910835330128L;
            long checkKey = lambdaKey ^ 0x38b97cb154c5L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMid = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long kindKey = lambdaKey ^ 0x1103b6e2eabfL;
            int kindHigh = (int) (kindKey >>> 48);
            int kindMid = (int) (kindKey << 16 >>> 32);
            int kindLow = (int) (kindKey << 48 >>> 48);
            int[] flags = TermsLoader.flags();
            Object kind = card;
            // When flags is non-null, a null card or a card that passes the split-key check gives
            // false at once. Otherwise the card is replaced by a value derived from it. When flags
            // is null the card itself is what gets compared.
            if (flags != null) {
              if (kind == null) {
                return false;
              }
              Object[] cardArgs = Reflection2.args((short) checkHigh, checkMid, (short) checkLow);
              if ((Boolean) call(Reflection2.method(2226694431830390990L, lambdaKey), kind, cardArgs)) {
                return false;
              }
              cardArgs = Reflection2.args((short) kindHigh, kindMid, (short) kindLow);
              kind = call(Reflection2.method(2226234377496455673L, lambdaKey), card, cardArgs);
            }
            // The comparison is by reference with a static CardKind, so only that exact instance
            // passes.
            if (kind != (CardKind) Reflection2.field(2222468567942062206L, lambdaKey).get(null)) {
              return false;
            }
            Object[] emptyArgs = Reflection2.noArgs();
            boolean setResult = (Boolean) call(Reflection2.method(2133860051346527545L, lambdaKey), set, emptyArgs);
            // Past the kind check, the set query decides the result, negated when flags is
            // non-null.
            if (flags == null) {
              return setResult;
            }
            return !setResult;
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, consentMid, (short) consentLow);
      call(Reflection2.method(175098137018280342L, key), this, args);

      // Registers a callback for each action group. When flags is non-null a null group is
      // ignored; otherwise the group gets a static field, an item callback and bindKey.
      args = Reflection2.args(Reflection2.field(178504713726197292L, key).get(null), (Consumer<ActionGroup>) group -> {
        try {
          long lambdaKey = 136136839263186L;
          long bindKey = lambdaKey ^ 0x14c19ff72dc2L;
          int[] flags = TermsLoader.flags();
          if (flags != null && group == null) {
            return;
          }
          Object[] groupArgs = Reflection2.args(Reflection2.field(-1074869900209992967L, lambdaKey).get(null), (Consumer<Binder>) item -> {
            try {
              long itemKey = 81017693094928L;
              long optionsKey = itemKey ^ 0x2997deda918cL;
              long plainKey = itemKey ^ 0x2cd1f2a989f4L;
              int[] itemFlags = TermsLoader.flags();
              // The item callback takes one branch only when flags is non-null and the item is an
              // OptionsModel. Every other item, null included, takes the second branch with
              // plainKey.
              if (itemFlags != null && item instanceof OptionsModel) {
                Object[] itemArgs = Reflection2.args(optionsKey);
                call(Reflection2.method(4618175193640229933L, itemKey), this, itemArgs);
              }
              else {
                Object[] itemArgs = Reflection2.args(plainKey);
                call(Reflection2.method(4618436252991883433L, itemKey), this, itemArgs);
              }
              // The item is stored only after the branch call, so that call still sees the field's
              // previous value.
              Reflection2.field(4617622282716847791L, itemKey).set(this, item);
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, bindKey);
          call(Reflection2.method(-1045351050065246294L, lambdaKey), group, groupArgs);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, groupKey);
      call(Reflection2.method(160881514597000624L, key), this, args);

      // Registers a callback over a Pair whose elements are read as Booleans. A null element would
      // fail when it is unboxed.
      args = Reflection2.args(Reflection2.field(170538528201318952L, key).get(null), Reflection2.field(338844510316854681L, key).get(null),
                              (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 95797135009993L;
            long checkKey = lambdaKey ^ 0x37d1d5d85317L;
            long applyKey = lambdaKey ^ 0x5c47db1c9a20L;
            int[] flags = TermsLoader.flags();
            boolean enabled = (Boolean) pair.getFirst();
            // When flags is non-null, both pair elements must be true, and a further check on this
            // with checkKey and a static field must pass. When flags is null, only the first
            // element is checked.
            if (flags != null) {
              if (!enabled) {
                return;
              }
              enabled = (Boolean) pair.getSecond();
              if (!enabled) {
                return;
              }
              Object[] pairArgs = Reflection2.args(checkKey, Reflection2.field(-1383628696240209369L, lambdaKey).get(null));
              enabled = (Boolean) call(Reflection2.method(-1559676243578921022L, lambdaKey), this, pairArgs);
            }
            if (!enabled) {
              return;
            }
            // The apply call runs only when every check on the chosen path has passed.
            Object[] pairArgs = Reflection2.args(applyKey);
            call(Reflection2.method(-1382829677223182701L, lambdaKey), this, pairArgs);
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, toggleKey);
      call(Reflection2.method(149822200884334536L, key), this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Recomputes a visibility option from the card kind that the current option state yields. All
   * three option writes use the same setter id.
   */
  private void syncVisibility(long key) {
    try {
      long optionKey = key ^ 0x2f69721f9debL;
      long cardKey = key ^ 0xc9efe06e42L;
      long kindKey = key ^ 0x6c3edce82373L;
      int kindHigh = (int) (kindKey >>> 48);
      int kindMid = (int) (kindKey << 16 >>> 32);
      int kindLow = (int) (kindKey << 48 >>> 48);
      int[] flags = TermsLoader.flags();
      // Whether the instance field holds a CompositeBinder decides if the extra option is written
      // on the flagged path.
      boolean composite = Reflection2.field(-3343572426282856669L, key).get(this) instanceof CompositeBinder;
      TermsLoader<?> option = (TermsLoader<?>) Reflection2.field(-3343524630694920334L, key).get(null);
      // On the flagged path the first option is set to true. A non-composite binder also gets the
      // extra option from a static no-argument method, and the option used for the card lookup
      // switches to a different static holder.
      if (flags != null) {
        Object[] args = Reflection2.args(option, optionKey, Boolean.valueOf(true));
        call(Reflection2.method(-2906397646523479900L, key), this, args);
        if (!composite) {
          Object extraOption = Reflection2.field(-2921010402094817096L, key).get(null);
          Object[] noArgs = Reflection2.noArgs();
          Object value = call(Reflection2.method(-3157040890216807495L, key), null, noArgs);
          args = Reflection2.args(extraOption, optionKey, value);
          call(Reflection2.method(-2906397646523479900L, key), this, args);
        }
        option = (TermsLoader<?>) Reflection2.field(-2927547694744771279L, key).get(null);
      }
      Object[] args = Reflection2.args(cardKey, option);
      // The card is fetched from this object using cardKey and whichever option was chosen above.
      CardEvent card = (CardEvent) call(Reflection2.method(-2949895549846494569L, key), this, args);

      Object kind = card;
      Object expected = flags;
      boolean matches = false;
      if (key < 0L || flags == null || kind != null) {
        // For a non-negative key, the expected value is a static CardKind. On the flagged path the
        // kind is derived from the card using the split kind key; otherwise the card itself is
        // compared.
        if (key >= 0L) {
          if (flags != null) {
            Object[] kindArgs = Reflection2.args((short) kindHigh, kindMid, (short) kindLow);
            kind = call(Reflection2.method(-2942731398492282827L, key), card, kindArgs);
          }
          expected = Reflection2.field(-2946561015155611214L, key).get(null);
        }
        // Reference equality decides the match. If the enclosing condition is false, matches stays
        // false.
        matches = kind == (CardKind) expected;
      }

      TermsLoader<?> visibility = (TermsLoader<?>) Reflection2.field(-3343718249496368974L, key).get(null);
      boolean visible = matches;
      // As in the predicates, a non-null flags inverts the result before it is stored in the
      // visibility option.
      if (flags != null) {
        visible = !visible;
      }
      args = Reflection2.args(visibility, optionKey, Boolean.valueOf(visible));
      call(Reflection2.method(-2906397646523479900L, key), this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sets one option to false with a key-derived argument through a single reflective call.
   */
  private void resetState(long key) {
    try {
      Object[] args = Reflection2.args(Reflection2.field(-3899713387069970678L, key).get(null), key ^ 0x2a2f5e6c8593L, Boolean.valueOf(false));
      call(Reflection2.method(-3471602432749023012L, key), this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void updateItemSet(@NotNull ItemSet target, boolean truth, long key) {
    try {
      long readKey = key ^ 0x54e12be48c25L;
      long writeKey = key ^ 0x7b41b61b7f8cL;
      int[] flags = TermsLoader.flags();
      Object[] args = Reflection2.args(readKey, Reflection2.field(3823882274356462303L, key).get(null));
      Object current = call(Reflection2.method(3848477101730562288L, key), this, args);
      // Copying into a new HashSet leaves the collection that was read unchanged and merges any
      // duplicates before the edit.
      HashSet<Object> result = new HashSet<>((Collection<?>) current);
      if (flags != null) {
        args = Reflection2.args(target);
        // With flags non-null, truth picks one of two methods, each called on the copy with
        // target. On the truth branch a negative key returns before anything is written back. The
        // other method's Boolean result is discarded.
        if (truth) {
          call(Reflection2.method(3746649408664662631L, key), result, args);
          if (key < 0L) {
            return;
          }
        }
        else {
          ((Boolean) call(Reflection2.method(3746176218167349317L, key), result, args)).booleanValue();
        }
      }
      // When flags is null, the copy is written back with the same elements it was read with.
      args = Reflection2.args(Reflection2.field(3823882274356462303L, key).get(null), writeKey, result);
      call(Reflection2.method(3876810473977096899L, key), this, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long groupKey = key ^ 0x6c12509b921dL;
      long refreshKey = key ^ 0x1f95b0cd5a1fL;
      int refreshHigh = (int) (refreshKey >>> 48);
      int refreshMid = (int) (refreshKey << 16 >>> 32);
      int refreshLow = (int) (refreshKey << 48 >>> 48);
      int[] flags = TermsLoader.flags();
      Object[] args = Reflection2.args(this, groupKey);
      ActionGroup group = (ActionGroup) call(Reflection2.method(8570257568380623457L, key), null, args);
      // A negative key ends the method after the lookup, so no group call is made.
      if (key < 0L) {
        return;
      }
      // A null group is skipped only on the flagged path.
      if (flags != null && group == null) {
        return;
      }
      args = Reflection2.args((short) refreshHigh, refreshMid, (short) refreshLow);
      call(Reflection2.method(8570328302924039578L, key), group, args);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // invokes the method and rethrows whatever the target threw
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

  /**
   * Holds the raw entries produced by the static initializer, one per index read by lookupString.
   */
  private static final String[] strings;

  /**
   * Filled lazily, so each entry is worked out once and then returned from the cache.
   */
  private static final String[] stringCache;

  /**
   * The table index is (i ^ k ^ 0x4154) & 0xFFFF. It must fall inside the eleven-entry arrays, or
   * the lookup throws ArrayIndexOutOfBoundsException.
   */
  private static String lookupString(int i, int v, int k) {
    int index = (i) ^ (k) ^ 0x000004154;
    index &= 0x0000FFFF;
    if (stringCache[index] == null) {
      char[] array = strings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a shift amount from this table, before
      // that character is itself changed.
      switch (array[0] & 0x000000FF) {
      	case 0: shift = 211; break;
      	case 1: shift = 213; break;
      	case 2: shift = 151; break;
      	case 3: shift = 216; break;
      	case 4: shift = 58; break;
      	case 5: shift = 134; break;
      	case 6: shift = 79; break;
      	case 7: shift = 232; break;
      	case 8: shift = 183; break;
      	case 9: shift = 149; break;
      	case 10: shift = 32; break;
      	case 11: shift = 70; break;
      	case 12: shift = 141; break;
      	case 13: shift = 144; break;
      	case 14: shift = 168; break;
      	case 15: shift = 54; break;
      	case 16: shift = 19; break;
      	case 17: shift = 154; break;
      	case 18: shift = 41; break;
      	case 19: shift = 233; break;
      	case 20: shift = 164; break;
      	case 21: shift = 35; break;
      	case 22: shift = 196; break;
      	case 23: shift = 77; break;
      	case 24: shift = 125; break;
      	case 25: shift = 133; break;
      	case 26: shift = 121; break;
      	case 27: shift = 222; break;
      	case 28: shift = 90; break;
      	case 29: shift = 111; break;
      	case 30: shift = 148; break;
      	case 31: shift = 4; break;
      	case 32: shift = 18; break;
      	case 33: shift = 62; break;
      	case 34: shift = 130; break;
      	case 35: shift = 225; break;
      	case 36: shift = 160; break;
      	case 37: shift = 13; break;
      	case 38: shift = 142; break;
      	case 39: shift = 210; break;
      	case 40: shift = 72; break;
      	case 41: shift = 234; break;
      	case 42: shift = 10; break;
      	case 43: shift = 167; break;
      	case 44: shift = 165; break;
      	case 45: shift = 98; break;
      	case 46: shift = 78; break;
      	case 47: shift = 43; break;
      	case 48: shift = 75; break;
      	case 49: shift = 173; break;
      	case 50: shift = 97; break;
      	case 51: shift = 221; break;
      	case 52: shift = 86; break;
      	case 53: shift = 200; break;
      	case 54: shift = 31; break;
      	case 55: shift = 236; break;
      	case 56: shift = 207; break;
      	case 57: shift = 138; break;
      	case 58: shift = 248; break;
      	case 59: shift = 132; break;
      	case 60: shift = 143; break;
      	case 61: shift = 122; break;
      	case 62: shift = 239; break;
      	case 63: shift = 241; break;
      	case 64: shift = 182; break;
      	case 65: shift = 131; break;
      	case 66: shift = 28; break;
      	case 67: shift = 74; break;
      	case 68: shift = 192; break;
      	case 69: shift = 217; break;
      	case 70: shift = 174; break;
      	case 71: shift = 116; break;
      	case 72: shift = 69; break;
      	case 73: shift = 163; break;
      	case 74: shift = 209; break;
      	case 75: shift = 45; break;
      	case 76: shift = 231; break;
      	case 77: shift = 195; break;
      	case 78: shift = 101; break;
      	case 79: shift = 22; break;
      	case 80: shift = 63; break;
      	case 81: shift = 227; break;
      	case 82: shift = 135; break;
      	case 83: shift = 244; break;
      	case 84: shift = 88; break;
      	case 85: shift = 238; break;
      	case 86: shift = 157; break;
      	case 87: shift = 145; break;
      	case 88: shift = 93; break;
      	case 89: shift = 104; break;
      	case 90: shift = 161; break;
      	case 91: shift = 81; break;
      	case 92: shift = 53; break;
      	case 93: shift = 208; break;
      	case 94: shift = 115; break;
      	case 95: shift = 242; break;
      	case 96: shift = 253; break;
      	case 97: shift = 178; break;
      	case 98: shift = 150; break;
      	case 99: shift = 36; break;
      	case 100: shift = 169; break;
      	case 101: shift = 20; break;
      	case 102: shift = 59; break;
      	case 103: shift = 42; break;
      	case 104: shift = 68; break;
      	case 105: shift = 240; break;
      	case 106: shift = 120; break;
      	case 107: shift = 113; break;
      	case 108: shift = 60; break;
      	case 109: shift = 214; break;
      	case 110: shift = 246; break;
      	case 111: shift = 6; break;
      	case 112: shift = 199; break;
      	case 113: shift = 12; break;
      	case 114: shift = 61; break;
      	case 115: shift = 23; break;
      	case 116: shift = 109; break;
      	case 117: shift = 205; break;
      	case 118: shift = 39; break;
      	case 119: shift = 94; break;
      	case 120: shift = 226; break;
      	case 121: shift = 220; break;
      	case 122: shift = 91; break;
      	case 123: shift = 73; break;
      	case 124: shift = 155; break;
      	case 125: shift = 162; break;
      	case 126: shift = 103; break;
      	case 127: shift = 177; break;
      	case 128: shift = 219; break;
      	case 129: shift = 147; break;
      	case 130: shift = 136; break;
      	case 131: shift = 124; break;
      	case 132: shift = 152; break;
      	case 133: shift = 110; break;
      	case 134: shift = 119; break;
      	case 135: shift = 15; break;
      	case 136: shift = 229; break;
      	case 137: shift = 252; break;
      	case 138: shift = 83; break;
      	case 139: shift = 44; break;
      	case 140: shift = 100; break;
      	case 141: shift = 194; break;
      	case 142: shift = 191; break;
      	case 143: shift = 8; break;
      	case 144: shift = 189; break;
      	case 145: shift = 2; break;
      	case 146: shift = 218; break;
      	case 147: shift = 184; break;
      	case 148: shift = 49; break;
      	case 149: shift = 129; break;
      	case 150: shift = 52; break;
      	case 151: shift = 14; break;
      	case 152: shift = 190; break;
      	case 153: shift = 1; break;
      	case 154: shift = 80; break;
      	case 155: shift = 95; break;
      	case 156: shift = 25; break;
      	case 157: shift = 64; break;
      	case 158: shift = 50; break;
      	case 159: shift = 106; break;
      	case 160: shift = 153; break;
      	case 161: shift = 171; break;
      	case 162: shift = 47; break;
      	case 163: shift = 112; break;
      	case 164: shift = 139; break;
      	case 165: shift = 38; break;
      	case 166: shift = 21; break;
      	case 167: shift = 181; break;
      	case 168: shift = 29; break;
      	case 169: shift = 3; break;
      	case 170: shift = 128; break;
      	case 171: shift = 247; break;
      	case 172: shift = 27; break;
      	case 173: shift = 176; break;
      	case 174: shift = 65; break;
      	case 175: shift = 24; break;
      	case 176: shift = 202; break;
      	case 177: shift = 170; break;
      	case 178: shift = 84; break;
      	case 179: shift = 11; break;
      	case 180: shift = 140; break;
      	case 181: shift = 166; break;
      	case 182: shift = 57; break;
      	case 183: shift = 7; break;
      	case 184: shift = 56; break;
      	case 185: shift = 107; break;
      	case 186: shift = 99; break;
      	case 187: shift = 127; break;
      	case 188: shift = 137; break;
      	case 189: shift = 87; break;
      	case 190: shift = 172; break;
      	case 191: shift = 254; break;
      	case 192: shift = 92; break;
      	case 193: shift = 235; break;
      	case 194: shift = 71; break;
      	case 195: shift = 118; break;
      	case 196: shift = 158; break;
      	case 197: shift = 204; break;
      	case 198: shift = 198; break;
      	case 199: shift = 156; break;
      	case 200: shift = 230; break;
      	case 201: shift = 159; break;
      	case 202: shift = 146; break;
      	case 203: shift = 0; break;
      	case 204: shift = 30; break;
      	case 205: shift = 180; break;
      	case 206: shift = 212; break;
      	case 207: shift = 33; break;
      	case 208: shift = 66; break;
      	case 209: shift = 46; break;
      	case 210: shift = 188; break;
      	case 211: shift = 26; break;
      	case 212: shift = 228; break;
      	case 213: shift = 179; break;
      	case 214: shift = 108; break;
      	case 215: shift = 37; break;
      	case 216: shift = 40; break;
      	case 217: shift = 114; break;
      	case 218: shift = 16; break;
      	case 219: shift = 82; break;
      	case 220: shift = 9; break;
      	case 221: shift = 51; break;
      	case 222: shift = 34; break;
      	case 223: shift = 223; break;
      	case 224: shift = 237; break;
      	case 225: shift = 123; break;
      	case 226: shift = 67; break;
      	case 227: shift = 5; break;
      	case 228: shift = 186; break;
      	case 229: shift = 224; break;
      	case 230: shift = 102; break;
      	case 231: shift = 243; break;
      	case 232: shift = 245; break;
      	case 233: shift = 185; break;
      	case 234: shift = 89; break;
      	case 235: shift = 48; break;
      	case 236: shift = 250; break;
      	case 237: shift = 193; break;
      	case 238: shift = 105; break;
      	case 239: shift = 96; break;
      	case 240: shift = 117; break;
      	case 241: shift = 175; break;
      	case 242: shift = 249; break;
      	case 243: shift = 76; break;
      	case 244: shift = 187; break;
      	case 245: shift = 126; break;
      	case 246: shift = 197; break;
      	case 247: shift = 203; break;
      	case 248: shift = 255; break;
      	case 249: shift = 201; break;
      	case 250: shift = 55; break;
      	case 251: shift = 215; break;
      	case 252: shift = 17; break;
      	case 253: shift = 206; break;
      	case 254: shift = 251; break;
      	default:   shift = 85;
      }
      // Two byte keys come from v ^ k: k1 from its low byte and k2 from its second byte, each with
      // the shift subtracted modulo 256.
      int k1 = ((((v) ^ (k)) & 0x000000FF) + -shift) & 0x000000FF;
      int k2 = ((((((v) ^ (k)) & 0x0000FFFF) >> 0x00000008) + -shift) & 0x000000FF);
      // Even positions use k1 and odd positions use k2. After each character, its key is rotated
      // right by three bits within eight bits and XORed with the new character. For example, a key
      // of 0x01 rotates to 0x20 before that XOR.
      for (int pos = 0; pos < array.length; ++pos) {
        if (pos % 2 == 0) {
          array[pos] ^= k1;
          k1 = (((k1 >> 0x00000003) | (k1 << 0x00000005)) ^ array[pos]) & 0x000000FF;
        } else {
          array[pos] ^= k2;
          k2 = (((k2 >> 0x00000003) | (k2 << 0x00000005)) ^ array[pos]) & 0x000000FF;
        }
      }
      // The result is interned and cached, so every call with the same index returns the same
      // String instance.
      stringCache[index] = new String(array).intern();
    }
    return stringCache[index];
  }

  static {
    // unpacks the string table read by lookupString
    String[] t = new String[11];
    // i counts the table entries filled so far; s points at the current length character, with -1
    // meaning before the start.
    int i = 0;
    String k = "";
    int sourceLength = k.length();
    // The first segment has a fixed length. Each later segment's length is the character that
    // precedes it in the source.
    char length = 0x19;
    int s = -1;
    int key = 94;
    boolean lastPart = false;
    for (;;) {
      // Because ++s runs before s + length is evaluated, the segment starts just past the length
      // character. For example, s = -1 and length 25 give substring(0, 25), and s then becomes 25,
      // the index of the next length character.
      String s1 = k.substring(++s, s + length);
      char[] array = s1.toCharArray();
      int b = 0;
      do {
        // Each character is XORed with the current key combined with one of seven constants,
        // chosen by its position modulo 7.
        switch (b % 7) {
          case 0: array[b] ^= key ^ 0x42; break;
          case 1: array[b] ^= key ^ 0x17; break;
          case 2: array[b] ^= key ^ 0x4F; break;
          case 3: array[b] ^= key ^ 0x63; break;
          case 4: array[b] ^= key ^ 0x1E; break;
          case 5: array[b] ^= key ^ 0x3F; break;
          default: array[b] ^= key ^ 0x12; break;
        }
      }
      while (++b < array.length);
      String s2 = new String(array).intern();
      t[i++] = s2;
      s += length;
      // While the source has characters left, the next length is read and the loop goes on.
      // Otherwise it either stops or moves to the second source.
      if (s < sourceLength) {
        length = k.charAt(s);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second source uses its own initial length and key, and lastPart makes the loop stop
      // once it is used up.
      k = "";
      sourceLength = k.length();
      length = 6;
      s = -1;
      key = 111;
      lastPart = true;
    }
    strings = t;
    // The cache has the same size as the table, so each index in strings has a slot in
    // stringCache.
    stringCache = new String[11];
    enabledOption = new TermsLoader<>();
    visibleOption = new TermsLoader<>();
  }

}
