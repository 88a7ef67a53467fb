/*
 * Wires a list of layout elements into a settings view: the constructor builds an ordered map from
 * the list, picks out a ProjectSettings root and registers listeners that pass element events,
 * model events and components between this object and its elements. initialize registers a factory
 * that resolves an Element2 for each item and account, then links action groups both ways between
 * this object and every element. handleElement runs a one-shot apply step on a matching
 * Container2, guarded by a boolean field, and onUpdate forwards a value derived from the current
 * context. Every member access goes through a ReflectHelper method or field picked by a long id
 * and a key, and each method derives its own sub-keys by XOR from the key it receives. Error texts
 * come from decode over a static string table, and every caught Throwable leaves through rethrow
 * unchanged.
 */
package com.intellij.ide.aiterms;

import com.intellij.ide.core.CheckUtils;
import com.intellij.ide.core.Context;
import com.intellij.ide.core.event.ModelEvent;
import com.intellij.ide.core.license.ReflectHelper;
import com.intellij.ide.confirm.Account;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.confirm.ComponentRegistry;
import com.intellij.ide.core.model.ModelComponent;
import com.intellij.ide.core.state.Status;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Builds on ReflectiveBinding, whose constructor gets the checker, a derived key, the context, the
 * host and a registry read from a static field; in this class every callee is reached
 * reflectively, so a call's target shows only through its argument shapes and the cast on its
 * result.
 */
public class LayoutBuilder extends ReflectiveBinding implements Holder {

  /**
   * Set once in the constructor from the Map returned by the reflective call that takes the
   * element list and bindingsKey, which matches the argument order of buildBindings; its insertion
   * order is the order in which allElements later appends values.
   */
  private final Map<Account, Element2> bindings2;
  private boolean initialized2;
  /**
   * The root settings object, taken from the lookup result in the constructor; if that lookup
   * invokes its supplier, construction ends with an IllegalStateException whose message contains
   * the context's string form.
   */
  @NotNull private final ProjectSettings root;
  /**
   * Holds 22 entries filled by the static initializer; decode reads from it by slot and never
   * writes to it.
   */
  private static final String[] stringTable;
  /**
   * Per-slot cache of decoded strings, the same length as stringTable; a null entry means that
   * slot has not been decoded yet.
   */
  private static final String[] stringCache;

  /**
   * Keys arrive split into a sign-carrying byte and a 56-bit rest, and are joined again on the
   * first line; null arguments are reported through reportNull with indices 0 to 3, in parameter
   * order checkUtils, context, host, elements.
   */
  public LayoutBuilder(@NotNull final byte keyPrefix, @NotNull final CheckUtils checkUtils, @NotNull final Context context, @NotNull final long keyRest, @NotNull final ActionHost2 host, @NotNull final List elements) throws IllegalAccessException {
    // The rest is shifted left and then right by 8 with zero fill, which clears its top byte, and
    // the prefix fills that byte; e.g. prefix 0x12 with rest 0xFF00000000000001 gives
    // 0x1200000000000001, while prefix (byte) -1 sign-extends and still lands only in the top byte
    // as 0xFF.
    final long key = (long) keyPrefix << 56 | keyRest << 8 >>> 8;
    // Each sub-key is the joined key XOR a fixed constant, so one incoming key fixes all of them;
    // listenerKey and elementKey use the same constant and are therefore equal.
    final long superKey = key ^ 0x20702B9E94EBL;
    final long verifyKey = key ^ 0x34E1046F433BL;
    final long bindingsKey = key ^ 0x380B61AF6166L;
    final long findKey = key ^ 0xB0B41BCAFD7L;
    final long initKey = key ^ 0x7456473DCF31L;
    final long listenerKey = key ^ 0x1AC3927B4DAEL;
    final long elementKey = key ^ 0x1AC3927B4DAEL;
    // The flag is read once and then steers every branch below, including how far the element loop
    // runs.
    final boolean active = FeatureFlags.active();
    // These checks come before the super call so that a null argument fails with the matching
    // index before the parent constructor or any reflective lookup uses it.
    if (checkUtils == null) {
      reportNull(0);
    }
    if (context == null) {
      reportNull(1);
    }
    if (host == null) {
      reportNull(2);
    }
    if (elements == null) {
      reportNull(3);
    }
    // The registry argument is read from a static field (get(null)) and cast to ComponentRegistry;
    // a value of another type fails here with ClassCastException before the try block is entered.
    super(checkUtils, superKey, context, host, (ComponentRegistry) ReflectHelper.field(-7464274095851217512L, key).get(null));
    try {
      // A boolean field on this is reset to false before any listener is registered, so a handler
      // that checks it sees the cleared state from its first event.
      ReflectHelper.field(-7455243423643258515L, key).setBoolean(this, false);
      // Runs on this with verifyKey and the element list, the argument order verifyElements uses;
      // an IllegalStateException from the callee reaches the outer catch unwrapped, because call
      // rethrows the target exception.
      call(ReflectHelper.method(-7455183156793149188L, key), this, ReflectHelper.args(verifyKey, elements));
      // The result is cast unchecked to Map<Account, Element2>; an entry of the wrong type
      // surfaces only later, when it is read.
      this.bindings2 = (Map<Account, Element2>) call(ReflectHelper.method(-7455698456716225652L, key), null, ReflectHelper.args(elements, bindingsKey));
      // Static lookup on the list with findKey and ProjectSettings.class, the parameter order
      // findOfType takes; the result is treated only as an Object on which the next call is made.
      final Object found = call(ReflectHelper.method(-7455623422745031175L, key), null, ReflectHelper.args(elements, findKey, ProjectSettings.class));
      // The supplier runs only if the invoked method asks for it, so the context is turned into
      // text and the two message parts are decoded only on the failure path.
      this.root = (ProjectSettings) call(ReflectHelper.method(-7455561913727950308L, key), found, ReflectHelper.args((Supplier<IllegalStateException>) () -> {
        final long stringKey = 66879202754303L;
        final String text = String.valueOf(context);
        return new IllegalStateException(decode(-2028046110 - -(char) -553, 2028046110 - (char) -3766, (int) stringKey) + text
            + decode(-2028046110 - -(char) -551, -2028046110 - -(char) -6192, (int) stringKey));
      }));
      // Runs after root and bindings2 are set, so the invoked code can already read both fields.
      call(ReflectHelper.method(-7455491978035256458L, key), this, ReflectHelper.args(context, host, initKey));
      // Registers a Consumer<Element2> on this under a static key; each element it receives is
      // passed back to a method on this together with a key derived from a fixed constant, not
      // from the constructor key.
      call(ReflectHelper.method(-7434088460703702046L, key), this, ReflectHelper.args(ReflectHelper.field(-7455980884072154217L, key).get(null), listenerKey, (Consumer<Element2>) element -> {
        try {
          final long handlerKey = 139364624104771L;
          call(ReflectHelper.method(-29248134761138551L, handlerKey), this, ReflectHelper.args(element, handlerKey ^ 0x46818989CB3AL));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }));
      // Iterates through reflective calls on the list: one no-arg call yields the Iterator, then
      // two no-arg calls on it act as the test and the fetch of each Element2.
      final Iterator iterator = (Iterator) call(ReflectHelper.method(-7266473936539106827L, key), elements, ReflectHelper.noArgs());
      while ((Boolean) call(ReflectHelper.method(-7262665375277530660L, key), iterator, ReflectHelper.noArgs())) {
        final Element2 element2 = (Element2) call(ReflectHelper.method(-7263148711420427558L, key), iterator, ReflectHelper.noArgs());
        try {
          // Each element gets a Consumer<ModelEvent> that forwards the event to a method on this,
          // with the target key split into its top byte and 56-bit rest, the same layout the
          // constructor joins on entry.
          call(ReflectHelper.method(-7425160690783703260L, key), element2, ReflectHelper.args(ReflectHelper.field(-7424487728032674667L, key).get(null), elementKey, (Consumer<ModelEvent>) event -> {
            try {
              final long eventKey = 33727680160922L;
              final long targetKey = eventKey ^ 0x673B531A4217L;
              call(ReflectHelper.method(2787621329054549335L, eventKey), this, ReflectHelper.args((byte) (int) (targetKey >>> 56), ReflectHelper.field(2752797052969759312L, eventKey).get(null), targetKey << 8 >>> 8, event));
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }));
          // Three outcomes: with keyRest >= 0 and the flag off, the constructor returns after the
          // first element and skips the trailing component listener; with the flag on, every
          // element is visited; with keyRest < 0 and the flag off, the break below ends the loop
          // after one element.
          if (keyRest >= 0L && !active) {
            return;
          }
          if (active) {
            continue;
          }
        }
        catch (IllegalStateException ex) {
          throw unwrap(ex);
        }
        break;
      }
      // The last registration: for each ModelComponent delivered, the list captured by the lambda
      // is walked and the component is forwarded to every element, so elements see components even
      // though they never registered for them themselves.
      call(ReflectHelper.method(-7434088460703702046L, key), this, ReflectHelper.args(ReflectHelper.field(-7424943898615485392L, key).get(null), listenerKey, (Consumer<ModelComponent>) component -> elements.forEach((Consumer<Element2>) element -> {
        try {
          final long componentKey = 113408140492694L;
          final long targetKey = componentKey ^ 0x1EB36692D91BL;
          call(ReflectHelper.method(-4811118609998873389L, componentKey), element, ReflectHelper.args((byte) (int) (targetKey >>> 56), ReflectHelper.field(-4810907913209656839L, componentKey).get(null), targetKey << 8 >>> 8, component));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      })));
    }
    catch (Throwable t) {
      // Catches every Throwable from the try block, checked ones included, and rethrows it
      // unchanged; no exception is wrapped in another type.
      throw rethrow(t);
    }
  }

  /**
   * Checks the element list; what it requires depends on the flag and the key's sign: with the
   * flag on and a positive key, a no-arg Boolean call on the list must be false, and the list must
   * then hold a ProjectSettings and then a Container2. Each failure throws an
   * IllegalStateException whose message has the context text between two decoded parts.
   */
  private void verifyElements(@NotNull final long key, @NotNull final List list) {
    try {
      final long contextKey = key ^ 0x34E81A0E1E62L;
      final boolean active = FeatureFlags.active();
      Object value = list;
      // With the flag on, a null list leads to a static call with index 4, and the value used as
      // context is fetched from this instead of taken from the list.
      if (active) {
        if (value == null) {
          call(ReflectHelper.method(-2613033261917197636L, key), null, ReflectHelper.args(4));
        }
        value = call(ReflectHelper.method(-2596670636719054609L, key), this, ReflectHelper.args(ReflectHelper.field(-2604646171407335919L, key).get(null), contextKey));
      }
      final Context context = (Context) value;
      // The Boolean result is unboxed, so a null return would throw NullPointerException here.
      boolean result = (Boolean) call(ReflectHelper.method(-2828160169728579675L, key), list, ReflectHelper.noArgs());
      // Only a positive key runs the first check; with a key of zero or below, the raw Boolean
      // result is carried into the next check, so there it must be true to pass.
      if (key > 0L && active) {
        if (result) {
          final String text = String.valueOf(context);
          throw new IllegalStateException(decode(408283050 + (char) -5764, 408283050 + (char) -10257, (int) key) + text
              + decode(408283050 + (char) -5763, 408283050 + (char) -23816, (int) key));
        }
        // ContainerUtil.exists stops at the first match, so one ProjectSettings anywhere in the
        // list is enough to pass.
        result = ContainerUtil.exists(list, element -> element instanceof ProjectSettings);
      }
      // With the flag off, both inner checks are skipped and result keeps the value of the list
      // call, which the last check then tests.
      if (active) {
        if (!result) {
          final String text = String.valueOf(context);
          throw new IllegalStateException(decode(408283050 + (char) -5766, -408283050 + -(char) -7169, (int) key) + text
              + decode(408283050 + (char) -5765, 408283050 + (char) -21995, (int) key));
        }
        result = ContainerUtil.exists(list, element -> element instanceof Container2);
      }
      // The last check runs whatever the flag; with the flag on it fails only when no Container2
      // is in the list, e.g. a list holding just one ProjectSettings throws here.
      if (!result) {
        final String text = String.valueOf(context);
        throw new IllegalStateException(decode(408283050 + (char) -5768, -408283050 + -(char) -6649, (int) key) + text
            + decode(408283050 + (char) -5767, 408283050 + (char) -24431, (int) key));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Registers a per-item element factory, registers two lists, and if the host reports this same
   * context, adds a title entry and links action groups both ways with each element; a negative
   * key skips the host null check and the factory registration.
   */
  private void initialize(@NotNull final Context context, @NotNull final ActionHost2 host, final long key) {
    try {
      final long factoryKey = key ^ 0x7E96FF0CCD0DL;
      // Each derived key is split into the byte prefix and 56-bit rest that keyed callees expect;
      // e.g. a key of 0x1200000000000001 splits into prefix 0x12 and rest 1.
      final int factoryPrefix = (int) (factoryKey >>> 56);
      final long factoryRest = factoryKey << 8 >>> 8;
      final long registerKey = key ^ 0x1E87DE7B33E3L;
      final int registerPrefix = (int) (registerKey >>> 56);
      final long registerRest = registerKey << 8 >>> 8;
      final long contextKey = key ^ 0x142550F9FCA4L;
      final long titleKey = key ^ 0x1DA24C5DAC27L;
      final int titlePrefix = (int) (titleKey >>> 56);
      final long titleRest = titleKey << 8 >>> 8;
      final long groupKey = key ^ 0x1627DBD1C9F3L;
      final long elementsKey = key ^ 0x5F71774BAB97L;
      final long listenerKey = key ^ 0x6E95D546829FL;
      final long childKey = key ^ 0x6E95D546829FL;
      final boolean active = FeatureFlags.active();
      if (context == null) {
        call(ReflectHelper.method(6320490507176224438L, key), null, ReflectHelper.args(5));
      }
      // The factory below is registered only when the key is zero or positive; a negative key
      // skips it and also skips the host null check with index 6.
      if (key >= 0L) {
        if (host == null) {
          call(ReflectHelper.method(6320490507176224438L, key), null, ReflectHelper.args(6));
        }
        // The factory receives a SettingsItem and an Account and returns an Element2; its lookup
        // order is written out on the steps inside.
        call(ReflectHelper.method(6320308051747583117L, key), this, ReflectHelper.args(ReflectHelper.field(6320376248052446374L, key).get(null), ReflectHelper.field(6330470453332186060L, key).get(null), ReflectHelper.field(6320395352460544380L, key).get(null), (byte) factoryPrefix, factoryRest, (BiFunction<SettingsItem, Account, Element2>) (item, account) -> {
          try {
            final long lookupKey = 132768803366802L;
            final long ownerKey = lookupKey ^ 0x54063698A9E9L;
            final boolean enabled = FeatureFlags.active();
            // First lookup, keyed on the item; with the flag on, a non-null result short-circuits
            // to the ProjectSettings held in a field of this.
            Object found = call(ReflectHelper.method(-6546526734575313424L, lookupKey), item, ReflectHelper.args(ownerKey));
            if (enabled) {
              if (found != null) {
                return (ProjectSettings) ReflectHelper.field(-6536870358244909348L, lookupKey).get(this);
              }
              // Otherwise the bindings field of this is queried with the account, so an account
              // with an entry resolves to that element.
              final Object bindings = ReflectHelper.field(-6536070009221056470L, lookupKey).get(this);
              found = call(ReflectHelper.method(-6465538969666562989L, lookupKey), bindings, ReflectHelper.args(account));
            }
            // With the flag off, the item lookup result itself is cast to Element2 and returned at
            // the check below; a non-element result fails this cast.
            Element2 element = (Element2) found;
            if (enabled) {
              if (element != null) {
                return element;
              }
              // When the account lookup finds nothing, a chain of three no-arg calls is made on
              // the bindings field, then a call with a null argument; the last result is cast to
              // Element2 and may be null.
              final Object bindings = ReflectHelper.field(-6536070009221056470L, lookupKey).get(this);
              final Object values = call(ReflectHelper.method(-6452758251054093125L, lookupKey), bindings, ReflectHelper.noArgs());
              final Object stream = call(ReflectHelper.method(-6494660461110080526L, lookupKey), values, ReflectHelper.noArgs());
              final Object first = call(ReflectHelper.method(-6536950079237031485L, lookupKey), stream, ReflectHelper.noArgs());
              element = (Element2) call(ReflectHelper.method(-6535965932779869079L, lookupKey), first, ReflectHelper.args(null));
            }
            // The flag-off return comes before the null check, so with the flag off a null result
            // is returned as is, while with the flag on it falls back to the ProjectSettings
            // field.
            if (!enabled) {
              return element;
            }
            if (element != null) {
              return element;
            }
            // Final fallback: with the flag on, the factory never returns null as long as this
            // field is non-null.
            return (ProjectSettings) ReflectHelper.field(-6536870358244909348L, lookupKey).get(this);
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }));
      }
      final FeatureFlags featureFlags = (FeatureFlags) ReflectHelper.field(6320644993820768160L, key).get(null);
      final Object owner = ReflectHelper.field(6320565837557369558L, key).get(this);
      // The Set is copied into a new ArrayList, so the callee gets a list that later changes to
      // the set do not affect.
      final Set set = (Set) call(ReflectHelper.method(6104604935077136452L, key), owner, ReflectHelper.noArgs());
      // Both registrations use the same method and the same prefix and rest; they differ in the
      // static field passed and in the value given, first the copied set, then a second static
      // field value.
      call(ReflectHelper.method(6294879341330838691L, key), this, ReflectHelper.args((byte) registerPrefix, featureFlags, registerRest, new ArrayList(set)));
      call(ReflectHelper.method(6294879341330838691L, key), this, ReflectHelper.args((byte) registerPrefix, ReflectHelper.field(6320395352460544380L, key).get(null), registerRest, ReflectHelper.field(6122690660667953704L, key).get(null)));
      // The context is fetched from the host with contextKey and compared by reference below, not
      // with equals.
      final Context hostContext = (Context) call(ReflectHelper.method(6270221364109220806L, key), host, ReflectHelper.args(contextKey));
      // When the host is bound to another context instance, the title entry and the action-group
      // links are skipped.
      if (context != hostContext) {
        return;
      }
      final String title = (String) call(ReflectHelper.method(6270339516679273805L, key), host, ReflectHelper.args((byte) titlePrefix, titleRest));
      Object source = title;
      // With a positive key, a non-null title adds an entry under groupKey with an empty
      // ActionItem array, and the elements to iterate are fetched from this; with a key of zero or
      // below, source stays the title.
      if (key > 0L) {
        if (source != null) {
          call(ReflectHelper.method(6328216154116856545L, key), this, ReflectHelper.args(groupKey, ReflectHelper.field(6314285524284252886L, key).get(null), title, new ActionItem[0]));
        }
        source = call(ReflectHelper.method(6320777621028803890L, key), this, ReflectHelper.args(elementsKey));
      }
      // Iteration is reflective as in the constructor: one no-arg call yields the Iterator, and
      // the no-arg Boolean call on it ends the method when it returns false.
      final Iterator iterator = (Iterator) call(ReflectHelper.method(6059936492381146820L, key), source, ReflectHelper.noArgs());
      // The do-while repeats only while the flag is on; with it off, at most one element is linked
      // before the method returns.
      do {
        if (!(Boolean) call(ReflectHelper.method(6054139739461652205L, key), iterator, ReflectHelper.noArgs())) {
          return;
        }
        final Element2 element = (Element2) call(ReflectHelper.method(6054360640511725035L, key), iterator, ReflectHelper.noArgs());
        // First direction: this gets a Consumer<ActionGroup> that forwards each group to the
        // current element, captured per iteration, with a fixed target key split into prefix and
        // rest.
        call(ReflectHelper.method(6333674853971864787L, key), this, ReflectHelper.args(ReflectHelper.field(6314285524284252886L, key).get(null), listenerKey, (Consumer<ActionGroup>) group -> {
          try {
            final long lambdaKey = 129592862296150L;
            final long targetKey = lambdaKey ^ 0xC4AB5FAAEDBL;
            call(ReflectHelper.method(-3820341229651588333L, lambdaKey), element, ReflectHelper.args((byte) (int) (targetKey >>> 56), ReflectHelper.field(-3848101616668688402L, lambdaKey).get(null), targetKey << 8 >>> 8, group));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }));
        // Second direction: the element gets a listener that forwards its groups to a method on
        // this, so groups flow both ways between this object and each element.
        call(ReflectHelper.method(6324729426896052245L, key), element, ReflectHelper.args(ReflectHelper.field(6314285524284252886L, key).get(null), childKey, (Consumer<ActionGroup>) group -> {
          try {
            final long lambdaKey = 45132808454601L;
            final long targetKey = lambdaKey ^ 0x509BC87B6744L;
            call(ReflectHelper.method(287290795515994116L, lambdaKey), this, ReflectHelper.args((byte) (int) (targetKey >>> 56), ReflectHelper.field(218309299692828273L, lambdaKey).get(null), targetKey << 8 >>> 8, group));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }));
      } while (active);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a new list: one value read from a field of this, followed by every value of the
   * bindings field, in that map's iteration order.
   */
  @NotNull
  private List allElements(final long key) {
    try {
      final Object bindings = ReflectHelper.field(-279093068373155519L, key).get(this);
      final int size = (Integer) call(ReflectHelper.method(-236504653035380966L, key), bindings, ReflectHelper.noArgs());
      // The capacity of size + 1 leaves room for the single leading value plus all map values, so
      // the list does not grow while being filled; e.g. 3 bindings give capacity 4.
      final ArrayList list = new ArrayList<>(size + 1);
      try {
        // This value is added before the map values, so it is always at index 0 of the result.
        call(ReflectHelper.method(-246160223846142157L, key), list, ReflectHelper.args(ReflectHelper.field(-278343934628116553L, key).get(this)));
        final Object currentBindings = ReflectHelper.field(-279093068373155519L, key).get(this);
        final Object values = call(ReflectHelper.method(-65176650129574448L, key), currentBindings, ReflectHelper.noArgs());
        // All map values are added in one call, after the leading value; a map with duplicate
        // values yields duplicates in the list.
        call(ReflectHelper.method(-278218291619998511L, key), list, ReflectHelper.args(values));
        if (key > 0L && list == null) {
          call(ReflectHelper.method(-278735193295287007L, key), null, ReflectHelper.args(7));
        }
        // The list is created fresh on each call, so a caller that changes it does not touch the
        // bindings field.
        return list;
      } catch (IllegalStateException ex) {
        throw unwrap(ex);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reacts to an update: fetches the current context from this, and if there is one and the
   * inactive flag is off, derives a value from that context and passes it on under the update
   * prefix and rest.
   */
  @Override
  public void onUpdate(final long key) {
    try {
      final long contextKey = key ^ 0x33C77E64EACBL;
      final long updateKey = key ^ 0x591FF9434B40L;
      final int updatePrefix = (int) (updateKey >>> 56);
      final long updateRest = updateKey << 8 >>> 8;
      final boolean inactive = FeatureFlags.inactive();
      final Context context = (Context) call(ReflectHelper.method(3413661443844117574L, key), this, ReflectHelper.args(ReflectHelper.field(3419207607590963896L, key).get(null), contextKey));
      // Either condition ends the method early, so a null context is never passed to the value
      // lookup.
      if (inactive || context == null) {
        return;
      }
      final Object target = ReflectHelper.field(3420799263699954543L, key).get(null);
      // The value is computed from the context before the forwarding call, so the callee receives
      // the derived value and not the context itself.
      final Object value = call(ReflectHelper.method(3392923781607513768L, key), this, ReflectHelper.args(context));
      call(ReflectHelper.method(3456689670497258496L, key), this, ReflectHelper.args((byte) updatePrefix, target, updateRest, value));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs an apply step on a Container2 of one specific kind at most once while the flag is on: a
   * boolean field of this is read first and set to true only after the step ran, so later elements
   * return at the first check.
   */
  private void handleElement(final Element2 element, final long key) {
    try {
      final long kindKey = key ^ 0x2B0ED138F17FL;
      final long applicableKey = key ^ 0xB760EA7F252L;
      final int applicablePrefix = (int) (applicableKey >>> 56);
      final long applicableRest = applicableKey << 8 >>> 8;
      final long skipKey = key ^ 0xC849E93FA09L;
      final int skipPrefix = (int) (skipKey >>> 56);
      final long skipRest = skipKey << 8 >>> 8;
      final long childrenKey = key ^ 0x148740A43802L;
      final long applyKey = key ^ 0x2BFF79F93953L;
      final boolean active = FeatureFlags.active();
      // With the flag on, a true value here means the step already ran and the element is ignored;
      // with the flag off, this value alone decides whether to go on.
      boolean flag = ReflectHelper.field(3796407616246422859L, key).getBoolean(this);
      if (active) {
        if (flag) {
          return;
        }
        // Only a Container2 can pass, since the cast on the next line requires it.
        flag = element instanceof Container2;
      }
      if (!flag) {
        return;
      }
      final Container2 container = (Container2) element;
      final Object kind = call(ReflectHelper.method(3805597335928503738L, key), element, ReflectHelper.args(ReflectHelper.field(3801243725169721349L, key).get(null), kindKey));
      // The kind is compared by reference against a static ElementKind field, so only that exact
      // instance passes.
      if (kind != (ElementKind) ReflectHelper.field(3805344822512767233L, key).get(null)) {
        return;
      }
      Object value = container;
      if (active) {
        // The applicability test is static and gets the container with the applicable prefix and
        // rest, the parameter order isApplicable takes; a false result ends the method.
        if (!(Boolean) call(ReflectHelper.method(3793144101788653758L, key), null, ReflectHelper.args((byte) applicablePrefix, applicableRest, value))) {
          return;
        }
        value = call(ReflectHelper.method(3805597335928503738L, key), element, ReflectHelper.args(ReflectHelper.field(3801263904789988370L, key).get(null), kindKey));
      }
      final SettingsItem settingsItem = (SettingsItem) value;
      if (key >= 0L && active) {
        // With a zero or positive key and the flag on, a true skip result ends the method before
        // any child list is fetched.
        if ((Boolean) call(ReflectHelper.method(3805317015285895421L, key), value, ReflectHelper.args((byte) skipPrefix, skipRest))) {
          return;
        }
        value = call(ReflectHelper.method(3804785357614402587L, key), settingsItem, ReflectHelper.args(childrenKey));
      }
      // A missing child list counts like an empty one
      if (!active || value != null) {
        if (active) {
          value = call(ReflectHelper.method(3804785357614402587L, key), settingsItem, ReflectHelper.args(childrenKey));
        }
        final List list = (List) value;
        if (!(Boolean) call(ReflectHelper.method(4025449137135519928L, key), list, ReflectHelper.noArgs())) {
          return;
        }
      }
      // The apply call goes to the container with applyKey; if it throws, the field below is not
      // set, so a later element can try again.
      call(ReflectHelper.method(3797048337092273240L, key), container, ReflectHelper.args(applyKey));
      // Marks the step done; with the flag on, every later call returns at the first check.
      ReflectHelper.field(3796407616246422859L, key).setBoolean(this, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Tells whether a config context qualifies: with the flag on it takes the SettingsItem from the
   * context, returns false if there is none or it should be skipped, and otherwise tests whether
   * the item's status is one specific Status instance.
   */
  private static boolean isApplicable(@NotNull final byte keyPrefix, final long keyRest, @NotNull final ConfigContext configContext) {
    try {
      final long key = (long) keyPrefix << 56 | keyRest << 8 >>> 8;
      final long itemKey = key ^ 0x2078DF9F032DL;
      final long skipKey = key ^ 0x7F29034085BL;
      final int skipPrefix = (int) (skipKey >>> 56);
      final long skipRest = skipKey << 8 >>> 8;
      final long statusKey = key ^ 0x1FF14E03CA50L;
      final boolean active = FeatureFlags.active();
      Object value = configContext;
      if (active) {
        if (value == null) {
          call(ReflectHelper.method(-4110747938966980621L, key), null, ReflectHelper.args(8));
        }
        value = call(ReflectHelper.method(-4142685024797913112L, key), configContext, ReflectHelper.args(ReflectHelper.field(-4113634181048858657L, key).get(null), itemKey));
      }
      final SettingsItem settingsItem = (SettingsItem) value;
      // A missing item counts as not applicable only when the prefix byte is zero or positive;
      // with a negative prefix, a null item goes on to the skip call, which then has no target.
      if (keyPrefix >= 0 && active && value == null) {
        return false;
      }
      if (active) {
        if ((Boolean) call(ReflectHelper.method(-4135086348275391825L, key), value, ReflectHelper.args((byte) skipPrefix, skipRest))) {
          return false;
        }
        value = call(ReflectHelper.method(-4134485422991393207L, key), settingsItem, ReflectHelper.args(statusKey));
      }
      // Identity comparison with the static Status field; with the flag off, value is still the
      // config context itself and is compared as is.
      return value == (Status) ReflectHelper.field(-4130864144955613217L, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds an insertion-ordered map from up to three elements of the list, looked up by type in
   * the order Marker, Container2, SettingsModel, each stored under a key read from a static field.
   */
  private static Map buildBindings(@NotNull final List list, final long key) {
    try {
      final long findKey = key ^ 0x33002013CEB1L;
      if (list == null) {
        call(ReflectHelper.method(-440885480286517023L, key), null, ReflectHelper.args(9));
      }
      // LinkedHashMap keeps the order in which entries were first put, and allElements later
      // relies on it; if two puts use an equal key, the later element replaces the value but keeps
      // the earlier position.
      final LinkedHashMap map = new LinkedHashMap<>();
      // The lookup result is handed a Consumer that puts the found element into the map, so a type
      // with no match adds no entry.
      final Object marker = call(ReflectHelper.method(-437282419660542817L, key), null, ReflectHelper.args(list, findKey, Marker.class));
      call(ReflectHelper.method(-458784375579641757L, key), marker, ReflectHelper.args((Consumer<Element2>) element -> {
        try {
          final long putKey = 123730987379728L;
          call(ReflectHelper.method(-1339466021549588359L, putKey), map, ReflectHelper.args(ReflectHelper.field(-1330776282870638159L, putKey).get(null), element));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }));
      // Same pattern for Container2; it runs after the Marker entry, so its entry comes second in
      // iteration order.
      final Object container = call(ReflectHelper.method(-437282419660542817L, key), null, ReflectHelper.args(list, findKey, Container2.class));
      call(ReflectHelper.method(-458784375579641757L, key), container, ReflectHelper.args((Consumer<Element2>) element -> {
        try {
          final long putKey = 710166183360L;
          call(ReflectHelper.method(-236101511830318679L, putKey), map, ReflectHelper.args(ReflectHelper.field(-263938855416055162L, putKey).get(null), element));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }));
      // SettingsModel goes last, which puts its entry at the end of the map's order unless its key
      // was already present.
      final Object model = call(ReflectHelper.method(-437282419660542817L, key), null, ReflectHelper.args(list, findKey, SettingsModel.class));
      call(ReflectHelper.method(-458784375579641757L, key), model, ReflectHelper.args((Consumer<Element2>) element -> {
        try {
          final long putKey = 93665142240119L;
          call(ReflectHelper.method(-1004751900473565410L, putKey), map, ReflectHelper.args(ReflectHelper.field(-950696464754957348L, putKey).get(null), element));
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }));
      return map;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the first element of the list whose runtime class is the given type or a subtype, then
   * passes it, possibly null, to a static call whose result is cast to Optional.
   */
  private static Optional findOfType(final List list, final long key, final Class type) {
    try {
      // ContainerUtil.find walks the list in order and yields null when nothing matches; each
      // element is cast to Element2, so a non-element item throws ClassCastException; e.g. for
      // Container2.class and a list of a ProjectSettings then a Container2 subclass, the second
      // item is found.
      return (Optional) call(ReflectHelper.method(3968414505006422978L, key), null, ReflectHelper.args((Element2) ContainerUtil.find((Iterable) list, element -> type.isAssignableFrom(((Element2) element).getClass()))));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a formatted message for a null value, picked by index, and always throws:
   * IllegalStateException for index 7, IllegalArgumentException for every other index; in the
   * constructor, indices 0 to 3 stand for checkUtils, context, host and elements.
   */
  private static void reportNull(final int index) {
    final long stringKey = 135494564738796L;
    final boolean inactive = FeatureFlags.inactive();
    final String format;
    // Index 7 gets its own format string; every other index shares one.
    if (index == 7) {
      format = decode(1231402650 + (char) -14324, 1231402650 + 30925, (int) stringKey);
    }
    else {
      format = decode(1231402650 + (char) -14321, 1231402650 + (char) -29654, (int) stringKey);
    }
    final int length;
    // With the inactive flag off, the array has two slots for index 7 and three for any other
    // index, matching the two format strings.
    if (inactive) {
      length = index;
    }
    else if (index == 7) {
      length = 2;
    }
    else {
      length = 3;
    }
    final Object[] array = new Object[length];
    // Slot 0 is picked by index group: 1 and 5 share one text, 2 and 6 another, 3, 4 and 9 a
    // third, 7 and 8 one each, and every other index the default.
    if (!inactive) {
      switch (index) {
        case 1:
        case 5: {
          array[0] = decode(1231402650 + (char) -14326, 1231402650 + 19302, (int) stringKey);
          break;
        }
        case 2:
        case 6: {
          array[0] = decode(1231402650 + (char) -14325, 1231402650 + 26313, (int) stringKey);
          break;
        }
        case 3:
        case 4:
        case 9: {
          array[0] = decode(1231402650 + (char) -14328, -1231402650 - 22203, (int) stringKey);
          break;
        }
        case 7: {
          array[0] = decode(1231402650 + (char) -14327, -1231402650 - 25412, (int) stringKey);
          break;
        }
        case 8: {
          array[0] = decode(1231402650 + (char) -14330, 1231402650 + (char) -19823, (int) stringKey);
          break;
        }
        default: {
          array[0] = decode(1231402650 + (char) -14323, 1231402650 + (char) -26831, (int) stringKey);
          break;
        }
      }
    }
    if (index != 7) {
      array[1] = decode(1231402650 + (char) -14329, 1231402650 + 29342, (int) stringKey);
    }
    // For index 7, slot 1 gets its own text instead of the shared one, and slot 2 is never filled,
    // which fits its two-slot array.
    if (index == 7 || inactive) {
      array[1] = decode(1231402650 + (char) -14300, 1231402650 + 24957, (int) stringKey);
    }
    // With the inactive flag off, each case fills slot 2 and breaks; e.g. index 6 gives slot 0
    // from the 2/6 group, slot 1 from the shared text and slot 2 from the 5/6 case, while index 2
    // takes slot 2 from the default branch.
    switch (index) {
      default:
        array[2] = decode(1231402650 + (char) -14299, 1231402650 + (char) -24809, (int) stringKey);
        if (!inactive) {
          break;
        }
      case 4:
        array[2] = decode(1231402650 + (char) -14302, 1231402650 + (char) -23867, (int) stringKey);
        if (!inactive) {
          break;
        }
      case 5:
      case 6:
        array[2] = decode(1231402650 + (char) -14301, -1231402650 + -(char) -18236, (int) stringKey);
        if (!inactive) {
          break;
        }
      case 7:
        if (!inactive) {
          break;
        }
      case 8:
        array[2] = decode(1231402650 + (char) -14304, 1231402650 + (char) -15269, (int) stringKey);
        if (!inactive) {
          break;
        }
      case 9:
        array[2] = decode(1231402650 + (char) -14303, -1231402650 + -(char) -14010, (int) stringKey);
        break;
    }
    final String message = String.format(format, array);
    RuntimeException ex;
    // The exception is built after the message, so a failure inside String.format would replace
    // it.
    if (index == 7) {
      ex = new IllegalStateException(message);
    }
    else {
      ex = new IllegalArgumentException(message);
    }
    throw ex;
  }

  /**
   * Returns its argument unchanged; callers throw the result, so the original exception keeps its
   * type and stack.
   */
  private static IllegalStateException unwrap(final IllegalStateException e) {
    return e;
  }

  // Invokes the method and throws what its body threw instead of the reflection wrapper
  private static Object call(final Method method, final Object target, final Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one table entry on first use and caches the interned result; the low 16 bits of code
   * XOR key XOR 0x842 pick the slot, and mask XOR key seeds the two per-character keys.
   */
  private static String decode(final int code, final int mask, final int key) {
    // Only the low 16 bits are kept; e.g. code 0x0800 with key 0x0042 gives 0x800 ^ 0x42 ^ 0x842 =
    // 0, slot 0; the slot must be below the table length of 22, or the array access throws
    // ArrayIndexOutOfBoundsException.
    final int slot = (code ^ key ^ 0x842) & 0xFFFF;
    // A slot is decoded once; later calls return the cached string even if they pass a different
    // mask.
    if (stringCache[slot] == null) {
      final char[] chars = stringTable[slot].toCharArray();
      int c = 0;
      // The low byte of the first encoded char picks a base value from this 256-case table; the
      // first char is also XORed in the loop like every other char.
      switch (chars[0] & 0xFF) {
        case 0: {
          c = 132;
          break;
        }
        case 1: {
          c = 229;
          break;
        }
        case 2: {
          c = 151;
          break;
        }
        case 3: {
          c = 43;
          break;
        }
        case 4: {
          c = 248;
          break;
        }
        case 5: {
          c = 139;
          break;
        }
        case 6: {
          c = 169;
          break;
        }
        case 7: {
          c = 80;
          break;
        }
        case 8: {
          c = 103;
          break;
        }
        case 9: {
          c = 160;
          break;
        }
        case 10: {
          c = 193;
          break;
        }
        case 11: {
          c = 28;
          break;
        }
        case 12: {
          c = 14;
          break;
        }
        case 13: {
          c = 199;
          break;
        }
        case 14: {
          c = 110;
          break;
        }
        case 15: {
          c = 22;
          break;
        }
        case 16: {
          c = 76;
          break;
        }
        case 17: {
          c = 166;
          break;
        }
        case 18: {
          c = 54;
          break;
        }
        case 19: {
          c = 246;
          break;
        }
        case 20: {
          c = 157;
          break;
        }
        case 21: {
          c = 221;
          break;
        }
        case 22: {
          c = 64;
          break;
        }
        case 23: {
          c = 182;
          break;
        }
        case 24: {
          c = 20;
          break;
        }
        case 25: {
          c = 202;
          break;
        }
        case 26: {
          c = 105;
          break;
        }
        case 27: {
          c = 11;
          break;
        }
        case 28: {
          c = 115;
          break;
        }
        case 29: {
          c = 242;
          break;
        }
        case 30: {
          c = 34;
          break;
        }
        case 31: {
          c = 167;
          break;
        }
        case 32: {
          c = 170;
          break;
        }
        case 33: {
          c = 27;
          break;
        }
        case 34: {
          c = 174;
          break;
        }
        case 35: {
          c = 153;
          break;
        }
        case 36: {
          c = 189;
          break;
        }
        case 37: {
          c = 216;
          break;
        }
        case 38: {
          c = 88;
          break;
        }
        case 39: {
          c = 85;
          break;
        }
        case 40: {
          c = 114;
          break;
        }
        case 41: {
          c = 142;
          break;
        }
        case 42: {
          c = 29;
          break;
        }
        case 43: {
          c = 56;
          break;
        }
        case 44: {
          c = 145;
          break;
        }
        case 45: {
          c = 240;
          break;
        }
        case 46: {
          c = 26;
          break;
        }
        case 47: {
          c = 134;
          break;
        }
        case 48: {
          c = 92;
          break;
        }
        case 49: {
          c = 5;
          break;
        }
        case 50: {
          c = 212;
          break;
        }
        case 51: {
          c = 98;
          break;
        }
        case 52: {
          c = 226;
          break;
        }
        case 53: {
          c = 55;
          break;
        }
        case 54: {
          c = 32;
          break;
        }
        case 55: {
          c = 23;
          break;
        }
        case 56: {
          c = 66;
          break;
        }
        case 57: {
          c = 122;
          break;
        }
        case 58: {
          c = 162;
          break;
        }
        case 59: {
          c = 154;
          break;
        }
        case 60: {
          c = 136;
          break;
        }
        case 61: {
          c = 41;
          break;
        }
        case 62: {
          c = 218;
          break;
        }
        case 63: {
          c = 121;
          break;
        }
        case 64: {
          c = 144;
          break;
        }
        case 65: {
          c = 0;
          break;
        }
        case 66: {
          c = 74;
          break;
        }
        case 67: {
          c = 75;
          break;
        }
        case 68: {
          c = 119;
          break;
        }
        case 69: {
          c = 244;
          break;
        }
        case 70: {
          c = 62;
          break;
        }
        case 71: {
          c = 97;
          break;
        }
        case 72: {
          c = 192;
          break;
        }
        case 73: {
          c = 46;
          break;
        }
        case 74: {
          c = 190;
          break;
        }
        case 75: {
          c = 195;
          break;
        }
        case 76: {
          c = 137;
          break;
        }
        case 77: {
          c = 203;
          break;
        }
        case 78: {
          c = 17;
          break;
        }
        case 79: {
          c = 116;
          break;
        }
        case 80: {
          c = 161;
          break;
        }
        case 81: {
          c = 42;
          break;
        }
        case 82: {
          c = 15;
          break;
        }
        case 83: {
          c = 1;
          break;
        }
        case 84: {
          c = 214;
          break;
        }
        case 85: {
          c = 173;
          break;
        }
        case 86: {
          c = 152;
          break;
        }
        case 87: {
          c = 67;
          break;
        }
        case 88: {
          c = 184;
          break;
        }
        case 89: {
          c = 107;
          break;
        }
        case 90: {
          c = 61;
          break;
        }
        case 91: {
          c = 120;
          break;
        }
        case 92: {
          c = 86;
          break;
        }
        case 93: {
          c = 79;
          break;
        }
        case 94: {
          c = 180;
          break;
        }
        case 95: {
          c = 236;
          break;
        }
        case 96: {
          c = 63;
          break;
        }
        case 97: {
          c = 39;
          break;
        }
        case 98: {
          c = 102;
          break;
        }
        case 99: {
          c = 93;
          break;
        }
        case 100: {
          c = 18;
          break;
        }
        case 101: {
          c = 13;
          break;
        }
        case 102: {
          c = 3;
          break;
        }
        case 103: {
          c = 168;
          break;
        }
        case 104: {
          c = 78;
          break;
        }
        case 105: {
          c = 217;
          break;
        }
        case 106: {
          c = 111;
          break;
        }
        case 107: {
          c = 53;
          break;
        }
        case 108: {
          c = 186;
          break;
        }
        case 109: {
          c = 109;
          break;
        }
        case 110: {
          c = 255;
          break;
        }
        case 111: {
          c = 126;
          break;
        }
        case 112: {
          c = 6;
          break;
        }
        case 113: {
          c = 147;
          break;
        }
        case 114: {
          c = 228;
          break;
        }
        case 115: {
          c = 233;
          break;
        }
        case 116: {
          c = 84;
          break;
        }
        case 117: {
          c = 12;
          break;
        }
        case 118: {
          c = 94;
          break;
        }
        case 119: {
          c = 238;
          break;
        }
        case 120: {
          c = 25;
          break;
        }
        case 121: {
          c = 57;
          break;
        }
        case 122: {
          c = 191;
          break;
        }
        case 123: {
          c = 254;
          break;
        }
        case 124: {
          c = 10;
          break;
        }
        case 125: {
          c = 71;
          break;
        }
        case 126: {
          c = 198;
          break;
        }
        case 127: {
          c = 227;
          break;
        }
        case 128: {
          c = 38;
          break;
        }
        case 129: {
          c = 243;
          break;
        }
        case 130: {
          c = 47;
          break;
        }
        case 131: {
          c = 211;
          break;
        }
        case 132: {
          c = 150;
          break;
        }
        case 133: {
          c = 208;
          break;
        }
        case 134: {
          c = 101;
          break;
        }
        case 135: {
          c = 225;
          break;
        }
        case 136: {
          c = 135;
          break;
        }
        case 137: {
          c = 82;
          break;
        }
        case 138: {
          c = 83;
          break;
        }
        case 139: {
          c = 125;
          break;
        }
        case 140: {
          c = 251;
          break;
        }
        case 141: {
          c = 241;
          break;
        }
        case 142: {
          c = 159;
          break;
        }
        case 143: {
          c = 249;
          break;
        }
        case 144: {
          c = 222;
          break;
        }
        case 145: {
          c = 200;
          break;
        }
        case 146: {
          c = 58;
          break;
        }
        case 147: {
          c = 247;
          break;
        }
        case 148: {
          c = 232;
          break;
        }
        case 149: {
          c = 33;
          break;
        }
        case 150: {
          c = 148;
          break;
        }
        case 151: {
          c = 69;
          break;
        }
        case 152: {
          c = 179;
          break;
        }
        case 153: {
          c = 164;
          break;
        }
        case 154: {
          c = 91;
          break;
        }
        case 155: {
          c = 194;
          break;
        }
        case 156: {
          c = 210;
          break;
        }
        case 157: {
          c = 2;
          break;
        }
        case 158: {
          c = 7;
          break;
        }
        case 159: {
          c = 201;
          break;
        }
        case 160: {
          c = 155;
          break;
        }
        case 161: {
          c = 231;
          break;
        }
        case 162: {
          c = 104;
          break;
        }
        case 163: {
          c = 220;
          break;
        }
        case 164: {
          c = 253;
          break;
        }
        case 165: {
          c = 149;
          break;
        }
        case 166: {
          c = 131;
          break;
        }
        case 167: {
          c = 141;
          break;
        }
        case 168: {
          c = 9;
          break;
        }
        case 169: {
          c = 172;
          break;
        }
        case 170: {
          c = 239;
          break;
        }
        case 171: {
          c = 230;
          break;
        }
        case 172: {
          c = 196;
          break;
        }
        case 173: {
          c = 204;
          break;
        }
        case 174: {
          c = 72;
          break;
        }
        case 175: {
          c = 118;
          break;
        }
        case 176: {
          c = 68;
          break;
        }
        case 177: {
          c = 146;
          break;
        }
        case 178: {
          c = 90;
          break;
        }
        case 179: {
          c = 100;
          break;
        }
        case 180: {
          c = 245;
          break;
        }
        case 181: {
          c = 117;
          break;
        }
        case 182: {
          c = 99;
          break;
        }
        case 183: {
          c = 197;
          break;
        }
        case 184: {
          c = 133;
          break;
        }
        case 185: {
          c = 165;
          break;
        }
        case 186: {
          c = 185;
          break;
        }
        case 187: {
          c = 106;
          break;
        }
        case 188: {
          c = 158;
          break;
        }
        case 189: {
          c = 8;
          break;
        }
        case 190: {
          c = 156;
          break;
        }
        case 191: {
          c = 112;
          break;
        }
        case 192: {
          c = 124;
          break;
        }
        case 193: {
          c = 24;
          break;
        }
        case 194: {
          c = 50;
          break;
        }
        case 195: {
          c = 87;
          break;
        }
        case 196: {
          c = 181;
          break;
        }
        case 197: {
          c = 130;
          break;
        }
        case 198: {
          c = 48;
          break;
        }
        case 199: {
          c = 176;
          break;
        }
        case 200: {
          c = 234;
          break;
        }
        case 201: {
          c = 35;
          break;
        }
        case 202: {
          c = 81;
          break;
        }
        case 203: {
          c = 37;
          break;
        }
        case 204: {
          c = 224;
          break;
        }
        case 205: {
          c = 183;
          break;
        }
        case 206: {
          c = 163;
          break;
        }
        case 207: {
          c = 215;
          break;
        }
        case 208: {
          c = 178;
          break;
        }
        case 209: {
          c = 250;
          break;
        }
        case 210: {
          c = 113;
          break;
        }
        case 211: {
          c = 187;
          break;
        }
        case 212: {
          c = 21;
          break;
        }
        case 213: {
          c = 252;
          break;
        }
        case 214: {
          c = 177;
          break;
        }
        case 215: {
          c = 206;
          break;
        }
        case 216: {
          c = 49;
          break;
        }
        case 217: {
          c = 223;
          break;
        }
        case 218: {
          c = 51;
          break;
        }
        case 219: {
          c = 237;
          break;
        }
        case 220: {
          c = 108;
          break;
        }
        case 221: {
          c = 16;
          break;
        }
        case 222: {
          c = 89;
          break;
        }
        case 223: {
          c = 175;
          break;
        }
        case 224: {
          c = 36;
          break;
        }
        case 225: {
          c = 52;
          break;
        }
        case 226: {
          c = 59;
          break;
        }
        case 227: {
          c = 30;
          break;
        }
        case 228: {
          c = 205;
          break;
        }
        case 229: {
          c = 235;
          break;
        }
        case 230: {
          c = 65;
          break;
        }
        case 231: {
          c = 209;
          break;
        }
        case 232: {
          c = 140;
          break;
        }
        case 233: {
          c = 213;
          break;
        }
        case 234: {
          c = 127;
          break;
        }
        case 235: {
          c = 188;
          break;
        }
        case 236: {
          c = 123;
          break;
        }
        case 237: {
          c = 19;
          break;
        }
        case 238: {
          c = 207;
          break;
        }
        case 239: {
          c = 128;
          break;
        }
        case 240: {
          c = 31;
          break;
        }
        case 241: {
          c = 40;
          break;
        }
        case 242: {
          c = 77;
          break;
        }
        case 243: {
          c = 73;
          break;
        }
        case 244: {
          c = 44;
          break;
        }
        case 245: {
          c = 171;
          break;
        }
        case 246: {
          c = 129;
          break;
        }
        case 247: {
          c = 95;
          break;
        }
        case 248: {
          c = 96;
          break;
        }
        case 249: {
          c = 138;
          break;
        }
        case 250: {
          c = 60;
          break;
        }
        case 251: {
          c = 219;
          break;
        }
        case 252: {
          c = 45;
          break;
        }
        case 253: {
          c = 70;
          break;
        }
        case 254: {
          c = 143;
          break;
        }
        default: {
          c = 4;
          break;
        }
      }
      final int base = c;
      final int mixed = mask ^ key;
      // The even key is the low byte of mask XOR key minus the base, wrapped into 0 to 255; e.g.
      // low byte 5 with base 132 gives -127, then 129.
      int evenKey = (mixed & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key uses the second byte of mask XOR key, with the same subtraction and wrap.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two separate running keys, so each key depends only on the
      // chars at its own parity.
      for (int j = 0; j < chars.length; ++j) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XORed with the char just decoded; e.g.
          // key 16 and decoded char 0x41: 2 | 512 = 514, XOR 65 = 579, and the mask leaves 67.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xFF;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xFF;
        }
      }
      // Interning makes repeated decodes of equal text share one String instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Always throws its argument; T is inferred as an unchecked type at each call site, so checked
   * exceptions pass out without a throws clause, and the RuntimeException return type lets callers
   * write throw rethrow(t) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Fills the string table from two packed, length-prefixed segments
  static {
    // Decodes every length-prefixed segment of the two packed strings into the next slot of a
    // 22-entry array, in order, then publishes it as stringTable with an empty cache of the same
    // length.
    final String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 18;
    int offset = -1;
    int seed = 108;
    boolean secondPart = false;
    while (true) {
      ++offset;
      // offset is raised by one before the substring, which skips the length char just read, or
      // moves from -1 to 0 at the start of a part.
      final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        final int c;
        // The XOR constant cycles through seven values by position in the segment; with seed 108,
        // position 0 uses 108 ^ 40 = 68 and position 3 uses 108 ^ 89 = 53.
        switch (index % 7) {
          case 0: {
            c = 40;
            break;
          }
          case 1: {
            c = 47;
            break;
          }
          case 2: {
            c = 36;
            break;
          }
          case 3: {
            c = 89;
            break;
          }
          case 4: {
            c = 23;
            break;
          }
          case 5: {
            c = 25;
            break;
          }
          default: {
            c = 15;
            break;
          }
        }
        // Each char is XORed with the seed XOR the cycle constant; the same seed serves every
        // segment of one part.
        chars[index] = (char) (chars[index] ^ (seed ^ c));
        ++index;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a segment, the char at the new offset gives the next segment's length, and the loop
      // goes on with that length.
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      // When the first part runs out, the loop switches once to the second part; when that runs
      // out too, the table is complete.
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      // The second part starts with a segment length of 10 ('\n') and seed 80; offset -1 makes its
      // first substring start at 0.
      segmentLength = '\n';
      offset = -1;
      seed = 80;
    }
    // Both arrays are assigned only after the loop, so decode never sees a table that is only
    // partly filled.
    stringTable = decoded;
    stringCache = new String[22];
  }
}
