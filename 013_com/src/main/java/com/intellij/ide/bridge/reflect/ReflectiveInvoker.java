/*
 * Builds a component binder that, during construction, checks an item list, sorts its items into a
 * map of handlers keyed by feedback target, resolves a host component, registers label and item
 * contexts, and subscribes a consumer that runs apply on items. Almost every call to another
 * member goes through MemberLookup, which resolves a method or field from a long constant plus a
 * key. Each helper takes its own key, derived by XOR from the key built from the constructor's
 * char and long arguments. The private invoke helper surfaces the target's own exception, and
 * sneakyThrow rethrows any throwable without declaring it. Message text comes from a static string
 * table that decrypt decodes once per index and caches.
 */
package com.intellij.ide.bridge.reflect;

import com.intellij.ide.bridge.ComponentModel;
import com.intellij.ide.bridge.model.ModelNode;
import com.intellij.ide.bridge.model.QueryContext;
import com.intellij.ide.bridge.reflect.Callback;
import com.intellij.ide.dialogs.FeedbackTarget;
import com.intellij.ide.bridge.reflect.Scope;
import com.intellij.ide.bridge.state.Mode;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.view.tree.ViewNode;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * The superclass receives the component, a char and a 48-bit long derived from the caller's key,
 * the callback, and a Scope read from a static field lookup. refresh is the public entry point;
 * every other method here is private.
 */
public class ReflectiveInvoker extends ReflectiveBinder implements Dispatcher {
  /**
   * Filled once in the constructor from assignHandlers. The map is a LinkedHashMap, so iteration
   * follows insertion order: file, action, then collector entries.
   */
  private final Map<FeedbackTarget, Item> handlers;
  private final BaseComponent host;
  private boolean initialized2;
  /**
   * Packed entries produced by the static initializer; decrypt reads the entry whose index it
   * computes and decodes it on first use.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache parallel to the packed table, with the same 19 slots; a null slot means that index has
   * not been decoded yet.
   */
  private static final String[] DECRYPTED_STRINGS;

  // Unpacks the two length-prefixed string tables used by decrypt().
  static {
    // Nineteen slots, matching DECRYPTED_STRINGS; count advances by one for each segment read.
    String[] decoded = new String[19];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first segment; each later length is read from the char just after the previous
    // segment.
    char segmentLength = '\u0012';
    // Starts at -1 because the loop increments before reading, so the first segment begins at
    // index 0.
    int offset = -1;
    // Per-block key passed to unmask; the second block switches it to 8.
    int segmentKey = 88;
    boolean lastBlock = false;
    // Reads segments block by block: length-prefixed segments until the block ends, then one
    // switch to the second block, whose end stops the loop.
    while(true) {
      // Steps past the length char that precedes every segment after the first.
      offset++;
      String segment = packed.substring(offset, offset + segmentLength);
      decoded[count++] = new String(unmask(segment, segmentKey)).intern();
      offset += segmentLength;
      // While data remains, the char at offset is the next segment's length, and the next
      // iteration's increment skips it.
      if(offset < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      // The second time a block runs out, every entry has been read.
      if(lastBlock) {
        break;
      }
      // Resets length, offset and key together, because the second block uses its own starting
      // length and key.
      lastBlock = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\n';
      offset = -1;
      segmentKey = 8;
    }
    ENCRYPTED_STRINGS = decoded;
    DECRYPTED_STRINGS = new String[19];
  }

  /**
   * All three reference arguments must be non-null; keyHigh and keyLow are merged by combineKey
   * into one key that selects every reflective member used during construction.
   */
  public ReflectiveInvoker(@NotNull ComponentModel component,
                           @NotNull Callback callback,
                           char keyHigh,
                           long keyLow,
                           @NotNull List items) throws IllegalAccessException {

    // checkArguments runs inside the super argument list, so the null checks happen before the
    // superclass constructor sees the component.
    super(
      checkArguments(component, callback, items),
      (char) (int) ((combineKey(keyHigh, keyLow) ^ 0x283c0f172826L) >>> 48),
      callback,
      (Scope) MemberLookup.field(-6347320449750498716L, combineKey(keyHigh, keyLow)).get(null),
      (combineKey(keyHigh, keyLow) ^ 0x283c0f172826L) << 16 >>> 16
    );

    // Each step below receives its own key, derived by XOR, so the callee can select its own
    // members.
    long key = combineKey(keyHigh, keyLow);
    long validateKey = key ^ 0x4db9e7be2416L;
    long handlersKey = key ^ 0x2256a9ec9e02L;
    long findKey = key ^ 0x1f1cd2ac0d2cL;
    long populateKey = key ^ 0x2476ca144d7fL;
    long activationKey = key ^ 0x2d90563dd78fL;

    try {
      // Clears a boolean field before any other step runs.
      MemberLookup.field(-6404270286480081642L, key).setBoolean(this, false);

      Object[] validateArgs = MemberLookup.args(items, validateKey);
      // Validation runs first, so a malformed list fails construction before handlers or the host
      // are resolved.
      invoke(MemberLookup.method(-6406211229274343212L, key), this, validateArgs);

      Object[] handlerArgs = MemberLookup.args(handlersKey, items);
      // The returned map becomes the final handlers field; populateContexts later reads a handler
      // map from this object.
      handlers = (Map) invoke(MemberLookup.method(-6405972992695517199L, key), this, handlerArgs);

      Object[] findArgs = MemberLookup.args(items, findKey, BaseComponent.class);
      // Looks up the first item assignable to BaseComponent.
      Object found = invoke(MemberLookup.method(-6406141318995308937L, key), this, findArgs);

      // The supplier creates an IllegalStateException whose message places the component between
      // two table strings; it is built only if the resolving call below invokes it.
      Object[] orElseArgs = MemberLookup.args((Supplier<IllegalStateException>) () -> {
        long lambdaKey = 140366443458763L;
        return new IllegalStateException(decrypt(1677696000 - 4076, 1677696000 + 18095, (int) lambdaKey) + component
          + decrypt(1677696000 - 4072, -1677696000 - 3408, (int) lambdaKey));
      });
      // The resolving call is made on the lookup result, and its outcome becomes host.
      host = (BaseComponent) invoke(MemberLookup.method(-6406077377396464335L, key), found, orElseArgs);

      Object[] populateArgs = MemberLookup.args(populateKey);
      // Must follow the host and handlers assignments, because the lambdas registered in
      // populateContexts read fields of this.
      invoke(MemberLookup.method(-6405840903913170974L, key), this, populateArgs);

      // Registers a consumer against a static value; each item it receives is passed to apply with
      // a key derived from a fixed constant.
      Object[] activationArgs = MemberLookup.args(MemberLookup.field(-6400179299110452901L, key).get(null), activationKey,
        (Consumer<Item>) item -> {
          try {
            long lambdaKey = 80426101303993L;
            Object[] applyArgs = MemberLookup.args(item, lambdaKey ^ 0xac755359b1bL);
            invoke(MemberLookup.method(-1727314068906827891L, lambdaKey), this, applyArgs);
          } catch(Throwable thrown) {
            // Failures inside the consumer propagate unchanged rather than being wrapped.
            throw sneakyThrow(thrown);
          }
        });
      invoke(MemberLookup.method(-6359657780051657351L, key), this, activationArgs);
    } catch(Throwable thrown) {
      // Any failure in the steps above escapes the constructor as the original throwable.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports indices 0, 1 and 2 for component, callback and items, then returns component unchanged
   * so it can serve as the first super argument.
   */
  private static ComponentModel checkArguments(ComponentModel component, Callback callback, List items) {
    if(component == null) {
      reportNull(0);
    }
    if(callback == null) {
      reportNull(1);
    }
    if(items == null) {
      reportNull(2);
    }
    return component;
  }

  /**
   * Puts high in the top 16 bits and the low 48 bits of low beneath it; for example high 2 and low
   * 0xFFFF000000000003 give 0x0002000000000003, because the shift pair clears low's top 16 bits.
   */
  private static long combineKey(char high, long low) {
    return (long) high << 48 | low << 16 >>> 16;
  }

  /**
   * Three checks run in order: a no-argument query on the list must not return true, at least one
   * item must be a BaseComponent, and at least one must be an ActionItem. Each failure throws
   * IllegalStateException with the component in its message.
   */
  private void validateItems(@NotNull List items, long key) {
    try {
      long componentKey = key ^ 0x2e9787338db4L;
      int componentHigh = (int) (componentKey >>> 48);
      long componentLow = componentKey << 16 >>> 16;
      // When the flag is set, the null report and the component lookup are both skipped.
      boolean bypassed = FeatureFlags.bypassed();

      Object value = items;
      if(!bypassed) {
        if(items == null) {
          // Index 3 selects this parameter's name in reportNull's message.
          Object[] reportArgs = MemberLookup.args(3);
          invoke(MemberLookup.method(-9004717312594267948L, key), null, reportArgs);
        }
        Object[] componentArgs = MemberLookup.args((char) componentHigh,
          MemberLookup.field(-8936593361027497264L, key).get(null), componentLow);
        // Resolves the component that the error messages below embed.
        value = invoke(MemberLookup.method(-8958247844650642046L, key), this, componentArgs);
      }
      ComponentModel component = (ComponentModel) value;

      Object[] emptyArgs = MemberLookup.noArgs();
      boolean result = (Boolean) invoke(MemberLookup.method(-9208114612658302667L, key), items, emptyArgs);

      // The first two checks apply only for positive keys and while not bypassed; otherwise result
      // still carries the list query's value into the final check.
      if(key > 0L && !bypassed) {
        if(result) {
          throw new IllegalStateException(decrypt(446293350 - (char) -22531,
            446293350 - (char) -23601, (int) key) + component
            + decrypt(446293350 - (char) -22530, -446293350 - -28846, (int) key));
        }
        // After the first check passes, result is replaced by whether any item is a BaseComponent.
        result = ContainerUtil.exists(items, item -> hasBaseComponent((Item) item));
      }

      if(!bypassed) {
        if(!result) {
          throw new IllegalStateException(decrypt(446293350 - (char) -22533, -446293350 - -27243, (int) key)
            + component + decrypt(446293350 - (char) -22532, 446293350 - (char) -18215, (int) key));
        }
        // result now means whether any item is an ActionItem, and the check below throws when none
        // is.
        result = ContainerUtil.exists(items, item -> hasActionItem((Item) item));
      }

      if(!result) {
        throw new IllegalStateException(decrypt(446293350 - (char) -22535, 446293350 - (char) -28272, (int) key) + component
          + decrypt(446293350 - (char) -22534, -446293350 - -(char) -27717, (int) key));
      }
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers one item resolver and one label provider, then registers three contexts with the
   * same method: the handler keys, a static value, and null.
   */
  private void populateContexts(long key) {
    try {
      long bindKey = key ^ 0x5024971d26c9L;
      long labelKey = key ^ 0xc1577fae99bL;
      int labelHigh = (int) (labelKey >>> 48);
      long labelLow = labelKey << 16 >>> 16;
      long contextKey = key ^ 0x7bfd22a00dd1L;

      Object[] bindArgs = MemberLookup.args(
        MemberLookup.field(-1561945737806033884L, key).get(null),
        MemberLookup.field(-1521026326460406108L, key).get(null),
        MemberLookup.field(-1534093768914275367L, key).get(null),
        bindKey,
        (BiFunction<Slot, FeedbackTarget, Item>) (slot, target) -> {
          try {
            long lambdaKey = 43082137599823L;
            long lookupKey = lambdaKey ^ 0x1a590196aeaL;
            boolean enabled = FeatureFlags.enabled();
            Object[] lookupArgs = MemberLookup.args(lookupKey);
            Object result = invoke(MemberLookup.method(-184448585592342427L, lambdaKey), slot, lookupArgs);
            if(!enabled) {
              return (Item) result;
            }
            if(result != null) {
              return (BaseComponent) MemberLookup.field(-147219456128443525L, lambdaKey).get(this);
            }
            Object handlerTable = MemberLookup.field(-147309105958269139L, lambdaKey).get(this);
            Object[] getArgs = MemberLookup.args(target);
            // The handler table is queried with the feedback target, so targets without an entry
            // yield whatever that lookup returns for a missing key.
            result = invoke(MemberLookup.method(-143671842789490402L, lambdaKey), handlerTable, getArgs);
            return (Item) result;
          } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      invoke(MemberLookup.method(-1556165712165734369L, key), this, bindArgs);

      Object[] labelArgs = MemberLookup.args(
        (char) labelHigh,
        MemberLookup.field(-1556265872227518684L, key).get(null),
        MemberLookup.field(-1521026326460406108L, key).get(null),
        (Function<Slot, String>) slot -> {
          try {
            long lambdaKey = 28038547369737L;
            long nodeKey = lambdaKey ^ 0x3f0b7c3f7aacL;
            long flagKey = lambdaKey ^ 0x7aa723467e72L;
            long messageKey = lambdaKey ^ 0xae111e3a37L;
            long modelKey = lambdaKey ^ 0x6fcd52064691L;
            long queryKey = lambdaKey ^ 0x7bf4b5fb3c7L;
            int queryHigh = (int) (queryKey >>> 48);
            long queryLow = queryKey << 16 >>> 16;
            boolean bypassed = FeatureFlags.bypassed();

            Object[] nodeArgs = MemberLookup.args(nodeKey);
            ViewNode node = (ViewNode) invoke(MemberLookup.method(-1353742544791934941L, lambdaKey), slot, nodeArgs);
            // A missing view node means there is nothing to label.
            if(!bypassed && node == null) {
              return null;
            }

            Object[] flagArgs = MemberLookup.args(flagKey);
            // When this query on the node is true, the first message is formatted and returned
            // without looking at the model.
            boolean matches = (Boolean) invoke(MemberLookup.method(-1230324501378409068L, lambdaKey), node, flagArgs);
            if(!bypassed) {
              if(matches) {
                Object[] messageArgs = MemberLookup.args(decrypt(-1000850520 - -6188,
                  1000850520 - 2434, (int) lambdaKey), messageKey, new Object[0]);
                return (String) invoke(MemberLookup.method(-1271868411994465737L, lambdaKey), null, messageArgs);
              }
              // Otherwise only a ModelNode can go on to the model query.
              matches = node instanceof ModelNode;
            }
            if(!matches) {
              return null;
            }

            ModelNode modelNode = (ModelNode) node;
            Boolean expected = Boolean.TRUE;
            Object[] modelArgs = MemberLookup.args(modelKey);
            Object model = invoke(MemberLookup.method(-1262238687355828188L, lambdaKey), modelNode, modelArgs);
            // A fresh QueryContext for each call, so no query state carries over between slots.
            QueryContext context = new QueryContext();
            Object[] queryArgs = MemberLookup.args((char) queryHigh, queryLow, context);
            Object answer = invoke(MemberLookup.method(-1262160616222157624L, lambdaKey), model, queryArgs);
            // Calling equals on Boolean.TRUE, not on the answer, so a null answer gives false
            // instead of failing.
            if(expected.equals(answer)) {
              Object[] messageArgs = MemberLookup.args(decrypt(-1000850520 - -6189, 1000850520 - 695,
                (int) lambdaKey), messageKey, new Object[0]);
              return (String) invoke(MemberLookup.method(-1271868411994465737L, lambdaKey), null, messageArgs);
            }
            return null;
          } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        },
        labelLow);
      invoke(MemberLookup.method(-1545222181576198931L, key), this, labelArgs);

      Object firstContext = MemberLookup.field(-1562008554793565223L, key).get(null);
      Object handlerMap = MemberLookup.field(-1557998063432214343L, key).get(this);
      Object[] emptyArgs = MemberLookup.noArgs();
      // Reads the key set of the handler map held by this object.
      Set keys = (Set) invoke(MemberLookup.method(-1638258767528394457L, key), handlerMap, emptyArgs);

      // Copies the keys into a new ArrayList before passing them on.
      Object[] firstArgs = MemberLookup.args(firstContext, contextKey, new ArrayList(keys));
      invoke(MemberLookup.method(-1523540553033371007L, key), this, firstArgs);

      Object[] secondArgs = MemberLookup.args(MemberLookup.field(-1534093768914275367L, key).get(null), contextKey,
        MemberLookup.field(-1632311880625703367L, key).get(null));
      // The same registration method as above, called with a different static context and a static
      // value.
      invoke(MemberLookup.method(-1523540553033371007L, key), this, secondArgs);

      Object[] thirdArgs = MemberLookup.args(MemberLookup.field(-1556265872227518684L, key).get(null), contextKey, null);
      // The third registration passes null as its value.
      invoke(MemberLookup.method(-1523540553033371007L, key), this, thirdArgs);
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long componentKey = key ^ 0x75cd6c8bc029L;
      int componentHigh = (int) (componentKey >>> 48);
      long componentLow = componentKey << 16 >>> 16;
      long contextKey = key ^ 0x4968e4b22925L;
      boolean enabled = FeatureFlags.enabled();

      Object[] componentArgs = MemberLookup.args((char) componentHigh,
        MemberLookup.field(-3573732794218590387L, key).get(null), componentLow);
      ComponentModel component = (ComponentModel) invoke(MemberLookup.method(-3589172817456211937L, key), this, componentArgs);

      // A null component leaves the context unchanged.
      if(!enabled || component == null) {
        return;
      }

      Object context = MemberLookup.field(-3598367269075467696L, key).get(null);
      Object[] valueArgs = MemberLookup.args(component);
      Object value = invoke(MemberLookup.method(-3561608333881281208L, key), this, valueArgs);
      Object[] contextArgs = MemberLookup.args(context, contextKey, value);
      invoke(MemberLookup.method(-3589516900581173643L, key), this, contextArgs);
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Activates an item at most once while not bypassed. It returns early if the boolean field is
   * already set or the item is not an ActionItem, then requires a matching kind, an allow check, a
   * slot that is not blocked, and an activation decision. Only then does it activate the item and
   * set the field.
   */
  private void apply(Item item, long key) {
    try {
      long kindKey = key ^ 0x65b69e527da4L;
      int kindHigh = (int) (kindKey >>> 48);
      long kindLow = kindKey << 16 >>> 16;
      long allowKey = key ^ 0x6367e22e70a7L;
      long blockKey = key ^ 0x3193ce61820bL;
      int blockHigh = (int) (blockKey >>> 48);
      long blockLow = blockKey << 16 >>> 16;
      long listKey = key ^ 0x6569bb9fe407L;
      long activateKey = key ^ 0x62d2b8572f72L;
      boolean bypassed = FeatureFlags.bypassed();

      // Not bypassed, a set field stops here; bypassed, the test is inverted and an unset field
      // stops here.
      boolean applied = MemberLookup.field(8293783900717328656L, key).getBoolean(this);
      if(bypassed) {
        if(!applied) {
          return;
        }
      } else {
        if(applied) {
          return;
        }
        if(!(item instanceof ActionItem)) {
          return;
        }
      }
      ActionItem actionItem = (ActionItem) item;

      Object[] kindArgs = MemberLookup.args((char) kindHigh,
        MemberLookup.field(8351445065655892591L, key).get(null), kindLow);
      Object kind = invoke(MemberLookup.method(8329135643531059811L, key), item, kindArgs);
      // Compared by identity against a static Kind, so only that exact instance passes.
      if(kind != (Kind) MemberLookup.field(8350387937801657418L, key).get(null)) {
        return;
      }

      Object target = actionItem;
      if(!bypassed) {
        Object[] allowArgs = MemberLookup.args(allowKey, target);
        // Static check on the action item; a false result ends the call without activating.
        boolean allowed = (Boolean) invoke(MemberLookup.method(8293713594166744246L, key), null, allowArgs);
        if(!allowed) {
          return;
        }
        Object[] slotArgs = MemberLookup.args((char) kindHigh,
          MemberLookup.field(8351363182606680402L, key).get(null), kindLow);
        // Fetches the slot with the same method as the kind, using a different static field as its
        // argument.
        target = invoke(MemberLookup.method(8329135643531059811L, key), item, slotArgs);
      }
      Slot slot = (Slot) target;

      Object value = slot;
      // For a non-negative key, a blocked slot ends the call; otherwise value becomes the slot's
      // list.
      if(key >= 0L && !bypassed) {
        Object[] blockArgs = MemberLookup.args((char) blockHigh, blockLow);
        if((Boolean) invoke(MemberLookup.method(8350497061337137073L, key), value, blockArgs)) {
          return;
        }
        Object[] listArgs = MemberLookup.args(listKey);
        value = invoke(MemberLookup.method(8331043795449116296L, key), slot, listArgs);
      }

      // a zero key skips the list lookup and takes the value itself as the result
      boolean activate;
      // A null list activates without further checks.
      if(key != 0L && !bypassed && value == null) {
        activate = true;
      } else {
        if(key != 0L) {
          if(!bypassed) {
            Object[] listArgs = MemberLookup.args(listKey);
            value = invoke(MemberLookup.method(8331043795449116296L, key), slot, listArgs);
          }
          List list = (List) value;
          Object[] emptyArgs = MemberLookup.noArgs();
          // A no-argument query on the list supplies the Boolean that decides activation.
          value = invoke(MemberLookup.method(8081286953712673061L, key), list, emptyArgs);
        }
        activate = (Boolean) value;
      }
      if(!activate) {
        return;
      }

      Object[] activateArgs = MemberLookup.args(activateKey);
      // Setting the field after activation makes later calls return at the first check, while not
      // bypassed.
      invoke(MemberLookup.method(8354676997253394881L, key), actionItem, activateArgs);
      MemberLookup.field(8293783900717328656L, key).setBoolean(this, true);
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * True when the source's slot exists, is not blocked, and has a mode identical to a static Mode.
   * With a positive key, a null slot returns false before the block check.
   */
  private static boolean isEligible(long key, @NotNull Source source) {
    try {
      long slotKey = key ^ 0x6d17c7c0d03L;
      int slotHigh = (int) (slotKey >>> 48);
      long slotLow = slotKey << 16 >>> 16;
      long blockKey = key ^ 0x52f42c4ff2acL;
      int blockHigh = (int) (blockKey >>> 48);
      long blockLow = blockKey << 16 >>> 16;
      long modeKey = key ^ 0x60e59b194a0L;
      boolean bypassed = FeatureFlags.bypassed();

      Object value = source;
      if(!bypassed) {
        if(source == null) {
          // Index 4 selects the source parameter's name in reportNull's message.
          Object[] reportArgs = MemberLookup.args(4);
          invoke(MemberLookup.method(270208378960982115L, key), null, reportArgs);
        }
        Object[] slotArgs = MemberLookup.args((char) slotHigh,
          MemberLookup.field(238274051993050477L, key).get(null), slotLow);
        value = invoke(MemberLookup.method(229802169683464900L, key), source, slotArgs);
      }
      Slot slot = (Slot) value;

      Object result = slot;
      if(key > 0L && !bypassed && slot == null) {
        return false;
      }
      if(!bypassed) {
        Object[] blockArgs = MemberLookup.args((char) blockHigh, blockLow);
        if((Boolean) invoke(MemberLookup.method(235752552268762902L, key), result, blockArgs)) {
          return false;
        }
        Object[] modeArgs = MemberLookup.args(modeKey);
        result = invoke(MemberLookup.method(232695516232222255L, key), slot, modeArgs);
      }

      // Identity comparison, so only the exact static Mode instance counts as a match.
      return result == (Mode) MemberLookup.field(220830264582693074L, key).get(null);
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the handler map: the first FileItem, ActionItem and Collector found in the list are
   * each passed to a consumer that stores them in the map under a static key.
   */
  private Map assignHandlers(long key, @NotNull List items) {
    try {
      long findKey = key ^ 0x3d4a7b40932eL;

      if(items == null) {
        Object[] reportArgs = MemberLookup.args(5);
        invoke(MemberLookup.method(4115373889177029312L, key), null, reportArgs);
      }

      // The LinkedHashMap preserves insertion order. A later put under an equal key replaces the
      // earlier item.
      LinkedHashMap map = new LinkedHashMap<>();

      Object[] fileArgs = MemberLookup.args(items, findKey, FileItem.class);
      // The lookup result is given a consumer, and that consumer stores the matching item under
      // its key.
      Object file = invoke(MemberLookup.method(4114867566075809909L, key), this, fileArgs);
      Object[] fileConsumerArgs = MemberLookup.args((Consumer<Item>) item -> {
        try {
          long lambdaKey = 92257866188684L;
          Object[] putArgs = MemberLookup.args(MemberLookup.field(-8786800954469874751L, lambdaKey).get(null), item);
          invoke(MemberLookup.method(-8734268953230931929L, lambdaKey), map, putArgs);
        } catch(Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      invoke(MemberLookup.method(4147606112386916267L, key), file, fileConsumerArgs);

      Object[] actionArgs = MemberLookup.args(items, findKey, ActionItem.class);
      Object action = invoke(MemberLookup.method(4114867566075809909L, key), this, actionArgs);
      Object[] actionConsumerArgs = MemberLookup.args((Consumer<Item>) item -> {
        try {
          long lambdaKey = 114779700470427L;
          Object[] putArgs = MemberLookup.args(MemberLookup.field(2529006034264882297L, lambdaKey).get(null), item);
          invoke(MemberLookup.method(2584678219766770992L, lambdaKey), map, putArgs);
        } catch(Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      invoke(MemberLookup.method(4147606112386916267L, key), action, actionConsumerArgs);

      Object[] collectorArgs = MemberLookup.args(items, findKey, Collector.class);
      Object collector = invoke(MemberLookup.method(4114867566075809909L, key), this, collectorArgs);
      Object[] collectorConsumerArgs = MemberLookup.args((Consumer<Item>) item -> {
        try {
          long lambdaKey = 56221515017325L;
          Object[] putArgs = MemberLookup.args(MemberLookup.field(7957784441860239608L, lambdaKey).get(null), item);
          invoke(MemberLookup.method(7865752681498502086L, lambdaKey), map, putArgs);
        } catch(Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      invoke(MemberLookup.method(4147606112386916267L, key), collector, collectorConsumerArgs);

      return map;
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * ContainerUtil.find returns the first matching item or null. The item is then passed to a
   * static method selected by the key, and that method's result is returned as an Optional.
   */
  private Optional findFirstOfType(List items, long key, Class type) {
    try {
      Object[] arguments = MemberLookup.args((Item) ContainerUtil.find(items,
        item -> isInstanceOf(type, (Item) item)));
      return (Optional) invoke(MemberLookup.method(-6151663856106631445L, key), null, arguments);
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isInstanceOf(Class type, Item item) {
    // isAssignableFrom accepts subclasses, so a subtype of type also matches.
    return type.isAssignableFrom(item.getClass());
  }

  private static boolean hasActionItem(Item item) {
    return item instanceof ActionItem;
  }

  private static boolean hasBaseComponent(Item item) {
    return item instanceof BaseComponent;
  }

  // Throws the failure for a null @NotNull argument; the index selects the parameter.
  private static void reportNull(int index) {
    // Fixed key, so every index decodes the same format string.
    long key = 71007003736887L;
    boolean enabled = FeatureFlags.enabled();
    String format = decrypt(1690540860 + (char) -21335, -1690540860 + -(char) -19507, (int) key);
    // Three format arguments: one chosen by index, one fixed, and one chosen by a second switch on
    // index.
    Object[] formatArgs = new Object[3];

    if(enabled) {
      // Indices 2, 3 and 5 share a name; 0 and any other unlisted index fall to the default.
      switch(index) {
        case 1:
          formatArgs[0] = decrypt(1690540860 + (char) -21333, -1690540860 - 32409, (int) key);
          break;
        case 2:
        case 3:
        case 5:
          formatArgs[0] = decrypt(1690540860 + (char) -21340, 1690540860 + 29224, (int) key);
          break;
        case 4:
          formatArgs[0] = decrypt(1690540860 + (char) -21339, -1690540860 + -(char) -14204, (int) key);
          break;
        default:
          formatArgs[0] = decrypt(1690540860 + (char) -21334, -1690540860 - 31953, (int) key);
          break;
      }
    }

    // Same value for every index, and set even when the flag is off.
    formatArgs[1] = decrypt(1690540860 + (char) -21338, -1690540860 - 29387, (int) key);

    // When the flag is off, slots 0 and 2 stay null and String.format renders them as the text
    // null.
    if(enabled) {
      switch(index) {
        case 3:
          formatArgs[2] = decrypt(1690540860 + (char) -21312, 1690540860 + (char) -31606, (int) key);
          break;
        case 4:
          formatArgs[2] = decrypt(1690540860 + (char) -21311, -1690540860 - 28162, (int) key);
          break;
        case 5:
          formatArgs[2] = decrypt(1690540860 + (char) -21310, -1690540860 + -(char) -13354, (int) key);
          break;
        default:
          formatArgs[2] = decrypt(1690540860 + (char) -21337, -1690540860 + -(char) -24961, (int) key);
          break;
      }
    }

    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  // Calls the method and rethrows what the target itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Other reflection failures, such as IllegalAccessException, propagate unchanged.
      return method.invoke(target, arguments);
    } catch(InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * XORs each char with segmentKey combined with a mask that repeats every seven positions; for
   * example, position 9 uses slot 9 % 7 = 2.
   */
  private static char[] unmask(String segment, int segmentKey) {
    char[] chars = segment.toCharArray();
    int position = 0;
    do {
      chars[position] = (char) (chars[position] ^ (segmentKey ^ maskFor(position % 7)));
      position++;
    } while(position < chars.length);
    return chars;
  }

  /**
   * Seven slots for position % 7; slot 6 falls to the default, which equals slot 4.
   */
  private static int maskFor(int slot) {
    switch(slot) {
      case 0: return 58;
      case 1: return 12;
      case 2: return 38;
      case 3: return 40;
      case 4: return 116;
      case 5: return 119;
      default: return 116;
    }
  }

  // Decrypts and caches an entry of the string table.
  private static String decrypt(int indexKey, int maskKey, int callKey) {
    // Low 16 bits of indexKey XOR callKey XOR a constant; the callers' argument arithmetic makes
    // this land inside the 19-entry table.
    int index = (indexKey ^ callKey ^ 0xffffbcdb) & 0xffff;
    if(DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      // The low byte of the first packed char, passed through the substitution table, gives a seed
      // that both masks subtract.
      int seed = substitution(chars[0] & 0xff);
      int mixed = maskKey ^ callKey;
      // Subtracting the seed and adding 256 when negative keeps the mask in 0..255; a low byte of
      // 5 and a seed of 34 give -29 + 256 = 227.
      int evenMask = (mixed & 0xff) - seed;
      if(evenMask < 0) {
        evenMask += 256;
      }
      // The second byte of the mixed value gives the mask for odd positions.
      int oddMask = ((mixed & 0xffff) >>> 8) - seed;
      if(oddMask < 0) {
        oddMask += 256;
      }
      for(int position = 0; position < chars.length; position++) {
        if(position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          // Rotates the 8-bit mask right by 3, then XORs in the char just decoded, so each mask
          // depends on earlier output; a mask of 0x10 rotates to 0x02.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // Caching means later calls with the same index skip decoding and return the stored string.
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  /**
   * Maps a byte value 0..255 to another byte value; inputs come from a char masked with 0xff, and
   * 255 takes the default.
   */
  private static int substitution(int value) {
    switch(value) {
      case 0: return 34;
      case 1: return 79;
      case 2: return 29;
      case 3: return 225;
      case 4: return 234;
      case 5: return 228;
      case 6: return 248;
      case 7: return 201;
      case 8: return 196;
      case 9: return 242;
      case 10: return 110;
      case 11: return 197;
      case 12: return 173;
      case 13: return 107;
      case 14: return 233;
      case 15: return 41;
      case 16: return 33;
      case 17: return 137;
      case 18: return 250;
      case 19: return 255;
      case 20: return 122;
      case 21: return 67;
      case 22: return 186;
      case 23: return 143;
      case 24: return 35;
      case 25: return 91;
      case 26: return 16;
      case 27: return 203;
      case 28: return 75;
      case 29: return 199;
      case 30: return 49;
      case 31: return 220;
      case 32: return 43;
      case 33: return 84;
      case 34: return 22;
      case 35: return 97;
      case 36: return 156;
      case 37: return 129;
      case 38: return 73;
      case 39: return 200;
      case 40: return 149;
      case 41: return 124;
      case 42: return 204;
      case 43: return 90;
      case 44: return 138;
      case 45: return 159;
      case 46: return 238;
      case 47: return 216;
      case 48: return 99;
      case 49: return 37;
      case 50: return 45;
      case 51: return 139;
      case 52: return 89;
      case 53: return 19;
      case 54: return 210;
      case 55: return 117;
      case 56: return 251;
      case 57: return 152;
      case 58: return 112;
      case 59: return 254;
      case 60: return 184;
      case 61: return 206;
      case 62: return 168;
      case 63: return 101;
      case 64: return 109;
      case 65: return 77;
      case 66: return 205;
      case 67: return 5;
      case 68: return 17;
      case 69: return 174;
      case 70: return 76;
      case 71: return 20;
      case 72: return 127;
      case 73: return 195;
      case 74: return 245;
      case 75: return 63;
      case 76: return 10;
      case 77: return 237;
      case 78: return 26;
      case 79: return 106;
      case 80: return 24;
      case 81: return 241;
      case 82: return 130;
      case 83: return 144;
      case 84: return 9;
      case 85: return 165;
      case 86: return 80;
      case 87: return 243;
      case 88: return 155;
      case 89: return 215;
      case 90: return 179;
      case 91: return 25;
      case 92: return 68;
      case 93: return 185;
      case 94: return 65;
      case 95: return 69;
      case 96: return 142;
      case 97: return 15;
      case 98: return 1;
      case 99: return 175;
      case 100: return 247;
      case 101: return 42;
      case 102: return 108;
      case 103: return 182;
      case 104: return 151;
      case 105: return 0;
      case 106: return 229;
      case 107: return 48;
      case 108: return 3;
      case 109: return 102;
      case 110: return 230;
      case 111: return 161;
      case 112: return 70;
      case 113: return 111;
      case 114: return 87;
      case 115: return 213;
      case 116: return 180;
      case 117: return 244;
      case 118: return 145;
      case 119: return 249;
      case 120: return 125;
      case 121: return 61;
      case 122: return 44;
      case 123: return 167;
      case 124: return 187;
      case 125: return 23;
      case 126: return 66;
      case 127: return 140;
      case 128: return 231;
      case 129: return 38;
      case 130: return 148;
      case 131: return 85;
      case 132: return 132;
      case 133: return 62;
      case 134: return 100;
      case 135: return 170;
      case 136: return 56;
      case 137: return 53;
      case 138: return 207;
      case 139: return 115;
      case 140: return 78;
      case 141: return 57;
      case 142: return 121;
      case 143: return 119;
      case 144: return 72;
      case 145: return 163;
      case 146: return 14;
      case 147: return 226;
      case 148: return 188;
      case 149: return 123;
      case 150: return 36;
      case 151: return 235;
      case 152: return 55;
      case 153: return 59;
      case 154: return 93;
      case 155: return 192;
      case 156: return 253;
      case 157: return 86;
      case 158: return 7;
      case 159: return 227;
      case 160: return 32;
      case 161: return 172;
      case 162: return 116;
      case 163: return 82;
      case 164: return 51;
      case 165: return 219;
      case 166: return 126;
      case 167: return 181;
      case 168: return 150;
      case 169: return 60;
      case 170: return 98;
      case 171: return 218;
      case 172: return 94;
      case 173: return 236;
      case 174: return 147;
      case 175: return 2;
      case 176: return 141;
      case 177: return 158;
      case 178: return 153;
      case 179: return 198;
      case 180: return 135;
      case 181: return 103;
      case 182: return 13;
      case 183: return 12;
      case 184: return 136;
      case 185: return 58;
      case 186: return 6;
      case 187: return 166;
      case 188: return 217;
      case 189: return 208;
      case 190: return 74;
      case 191: return 202;
      case 192: return 21;
      case 193: return 92;
      case 194: return 221;
      case 195: return 114;
      case 196: return 171;
      case 197: return 223;
      case 198: return 46;
      case 199: return 104;
      case 200: return 27;
      case 201: return 134;
      case 202: return 71;
      case 203: return 176;
      case 204: return 169;
      case 205: return 239;
      case 206: return 232;
      case 207: return 189;
      case 208: return 183;
      case 209: return 40;
      case 210: return 209;
      case 211: return 160;
      case 212: return 214;
      case 213: return 4;
      case 214: return 178;
      case 215: return 224;
      case 216: return 190;
      case 217: return 157;
      case 218: return 31;
      case 219: return 131;
      case 220: return 64;
      case 221: return 30;
      case 222: return 212;
      case 223: return 162;
      case 224: return 8;
      case 225: return 240;
      case 226: return 105;
      case 227: return 113;
      case 228: return 120;
      case 229: return 246;
      case 230: return 39;
      case 231: return 193;
      case 232: return 133;
      case 233: return 252;
      case 234: return 194;
      case 235: return 83;
      case 236: return 154;
      case 237: return 191;
      case 238: return 11;
      case 239: return 211;
      case 240: return 222;
      case 241: return 81;
      case 242: return 96;
      case 243: return 54;
      case 244: return 18;
      case 245: return 88;
      case 246: return 28;
      case 247: return 177;
      case 248: return 118;
      case 249: return 95;
      case 250: return 164;
      case 251: return 47;
      case 252: return 128;
      case 253: return 50;
      case 254: return 146;
      default: return 52;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
