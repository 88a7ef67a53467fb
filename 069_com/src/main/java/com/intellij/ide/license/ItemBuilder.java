/*
 * Validates a list of Binding items, indexes up to three of them by type into a map, takes the
 * ConfirmationModel among them as the root, and then wires change and signal listeners between
 * this builder and each item. The constructor fixes the order: validate, index into handlers, find
 * root, populate, attach listener, one signal subscription per item, then a state listener that
 * fans changes out to every item. Most member calls go through ReflectionHelper with a long key
 * built by keyFrom and XORed with a per-step constant. Texts for error messages come from decode,
 * which reads the table the static block builds. Checked exceptions escape through
 * rethrowUnchecked.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ActionGuard;
import com.intellij.ide.license.events.Signal;
import com.intellij.ide.consent2.ConsentContext;
import com.intellij.ide.license.model.ItemKey;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.license.model.StateChange;
import com.intellij.ide.consent.Option;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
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

// Members are reached through ReflectionHelper, which resolves fields and methods by numeric key.
public class ItemBuilder extends AbstractBinding implements Holder {
  /**
   * Assigned once in the constructor from the Map returned by the static index call. That map is
   * keyed by ItemKey and holds at most one Binding per indexed type.
   */
  private final Map<ItemKey, Binding> handlers;
  @NotNull
  private final ConfirmationModel root;
  private boolean initialized;
  /**
   * Filled once by the static initializer with 22 entries. decode reads entries from it by slot
   * and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings. Each slot stays null until decode first fills it; after that
   * the cached interned value is returned without decoding again.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    // Collects the unpacked entries in order. Its length of 22 must cover every slot that decode
    // computes, and it must match the length of decodedStrings.
    String[] parts = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk only. Every later chunk length is read from the char that precedes
    // that chunk in the packed text.
    char chunkLength = '\u0012';
    // Starts at -1 so that the increment at the top of the loop lands on 0 for the first chunk. On
    // later passes the same increment steps past the length char that was just read.
    int offset = -1;
    // XOR seed for the current table. The second table switches to a different seed below.
    int seed = 107;
    // False while the first table is read. It is set just before the second table is read, and the
    // loop ends after that table.
    boolean lastTable = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the char position within a chunk. For example,
        // position 9 gives 9 % 7 = 2 and mask 12, so in the first table that char is XORed with
        // 107 ^ 12 = 103.
        switch (index % 7) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 68;
            break;
          case 2:
            mask = 12;
            break;
          case 3:
            mask = 124;
            break;
          case 4:
            mask = 124;
            break;
          case 5:
            mask = 68;
            break;
          default:
            mask = 126;
            break;
        }
        // Each char is XORed with seed ^ mask. XOR is its own inverse, so applying the same value
        // again would restore the packed char.
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal entries share one String instance. count keeps growing across both
      // tables, so entries from the second table follow those from the first.
      parts[count++] = new String(chars).intern();
      // Moves offset onto the length char of the next chunk. That char is read just below, and the
      // loop's increment then skips over it.
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Reached when the current table is used up. Only after the second table are the arrays
      // published, and then the loop breaks.
      if (lastTable) {
        encodedStrings = parts;
        decodedStrings = new String[22];
        break;
      }
      // Switches to the second table: new text, an initial chunk length of 10, seed 12 and offset
      // reset to -1. The next pass then starts at position 0 of that text.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      offset = -1;
      seed = 12;
      lastTable = true;
    }
  }

  /**
   * keyHigh, keyMiddle and keyLow are joined into one long by keyFrom, and every step key below
   * derives from that value. Any throwable from a step, including one unwrapped from a reflective
   * call, leaves the constructor unchecked through the outer catch, so no partly built instance is
   * returned.
   */
  public ItemBuilder(char keyHigh,
                     @NotNull ActionGuard guard,
                     @NotNull ActionContext context,
                     short keyMiddle,
                     int keyLow,
                     @NotNull ConsentContext consent,
                     @NotNull List items) throws IllegalAccessException {
    // The superclass gets a key derived by XOR and a LicenseSettings read from a static field.
    // keyFrom is evaluated inline for each use because the super call must come before any local
    // variable is declared.
    super(guard, context, consent, keyFrom(keyHigh, keyMiddle, keyLow) ^ 0x805edb1e961L,
          (LicenseSettings)ReflectionHelper.field(-1660925480208700754L, keyFrom(keyHigh, keyMiddle, keyLow)).get(null));
    long key = keyFrom(keyHigh, keyMiddle, keyLow);
    // Each step gets its own key, the base key XORed with a fixed constant. listenerKey and
    // signalKey use the same constant and therefore always hold equal values.
    long validateKey = key ^ 0x480db6b8d339L;
    long indexKey = key ^ 0x3ec031ae8ee1L;
    long findKey = key ^ 0x71842698330bL;
    long populateKey = key ^ 0x47cb0f539d0fL;
    long listenerKey = key ^ 0x7dd19420b68L;
    long signalKey = key ^ 0x7dd19420b68L;
    // When this result is non-null, the constructor returns after subscribing the first item. In
    // that case the remaining items and the state listener are skipped.
    ActionGuard[] guards = Guards.current();
    try {
      // Clears a boolean instance field to false before any listener is attached, so the first
      // attach sees it unset.
      ReflectionHelper.field(-1723907815346383116L, key).setBoolean(this, false);
      Object[] validateArgs = ReflectionHelper.args(validateKey, items);
      Method validate = ReflectionHelper.method(-1723886727946062659L, key);

      try {
        // The item check runs on this before indexing. An empty list, or one lacking a required
        // type, therefore fails before handlers or root is assigned.
        validate.invoke(this, validateArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the exception thrown inside the invoked method, so the caller sees the original
        // throwable and not InvocationTargetException. Every reflective invoke in this class
        // follows the same pattern.
        throw e.getTargetException();
      }

      Object[] indexArgs = ReflectionHelper.args(indexKey, items);
      Method index = ReflectionHelper.method(-1723803681045000959L, key);

      Map indexed;
      try {
        // Static call, with a null receiver, on the items. The Map it returns becomes handlers
        // directly, without a copy made here.
        indexed = (Map)index.invoke(null, indexArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.handlers = indexed;
      // Looks up the first item assignable to ConfirmationModel. The result is resolved by the
      // next call, which either yields the model or throws.
      Object[] findArgs = ReflectionHelper.args(findKey, items, ConfirmationModel.class);
      Method find = ReflectionHelper.method(-1721464350171545662L, key);

      Object found;
      try {
        found = find.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This Supplier is called only when no ConfirmationModel was found. Its message puts two
      // decoded parts around String.valueOf(context), so a null context would print as null.
      Object[] orElseThrowArgs = ReflectionHelper.args((Supplier<IllegalStateException>) () -> {
        long messageKey = 114586429957000L;
        String contextText = String.valueOf(context);
        return new IllegalStateException(decode(-997442700 - 27889, -997442700 + -(char)-19816, (int)messageKey) + contextText
                                         + decode(-997442700 - 27891, 997442700 + 25807, (int)messageKey));
      });
      Method orElseThrow = ReflectionHelper.method(-1721379048896570898L, key);

      Object model;
      try {
        // Returns the found model or throws the supplied IllegalStateException. The outer catch
        // then rethrows that exception unchanged.
        model = orElseThrow.invoke(found, orElseThrowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.root = (ConfirmationModel)model;
      // Runs after root and handlers are assigned. The factory registered inside populate reads
      // instance fields of this, so populate must come after those assignments.
      Object[] populateArgs = ReflectionHelper.args(populateKey, context, consent);
      Method populate = ReflectionHelper.method(-1721305640102523709L, key);

      try {
        populate.invoke(this, populateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a Consumer, under a static value and listenerKey, that hands every Binding it
      // receives to an instance call on this with a fixed key. Checked throwables inside the
      // lambda are rethrown unchecked because Consumer cannot declare them.
      Object[] attachListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1721228116236498617L, key).get(null), (Consumer<Binding>) binding -> {
        try {
          long attachKey = 24758686346110L;
          Object[] attachArgs = ReflectionHelper.args(binding, attachKey ^ 0x56390d7dd90eL);
          Method attach = ReflectionHelper.method(7611716522445556121L, attachKey);

          try {
            attach.invoke(this, attachArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      }, listenerKey);
      Method addListener = ReflectionHelper.method(-1708947848017811165L, key);

      try {
        addListener.invoke(this, attachListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-1462668657925801580L, key);

      Iterator iterator;
      try {
        // The items are iterated through reflected iterator, hasNext and next calls. The loop ends
        // when hasNext returns false.
        iterator = (Iterator)iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-1463941001929405848L, key);

        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (!hasNext) {
          break;
        }

        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-1463815135361037397L, key);

        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Each element must be a Binding; any other element fails this cast with
        // ClassCastException, which the outer catch rethrows.
        Binding binding = (Binding)next;

        try {
          // Each item gets a Consumer of Signal that forwards every signal to a handler on this.
          // Signals raised by any item therefore reach this builder.
          Object[] subscribeArgs = ReflectionHelper.args(ReflectionHelper.field(-1698252449495423978L, key).get(null), (Consumer<Signal>) signal -> {
            try {
              long signalSeed = 11978435676856L;
              Object[] handleArgs = ReflectionHelper.args(ReflectionHelper.field(5193421291253843050L, signalSeed).get(null), signalSeed ^ 0x7c8489ce4349L, signal);
              Method handle = ReflectionHelper.method(5228181967048861936L, signalSeed);

              try {
                handle.invoke(this, handleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          }, signalKey);
          Method subscribe = ReflectionHelper.method(-1700012803076746111L, key);

          try {
            subscribe.invoke(binding, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (guards != null) {
            return;
          }
        } catch (IllegalStateException e) {
          // wrap returns its argument, so the same IllegalStateException propagates to the outer
          // catch and is rethrown from there.
          throw wrap(e);
        }
      }

      // Each StateChange is fanned out to every item in the original list, in list order, through
      // an apply call made on that item.
      Object[] stateListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-1698110966849477567L, key).get(null),
        (Consumer<StateChange>) change -> items.forEach((Consumer<Binding>) item -> {
          try {
            long stateSeed = 64908493888900L;
            Object[] applyArgs = ReflectionHelper.args(ReflectionHelper.field(-6976342188873247999L, stateSeed).get(null), stateSeed ^ 0x4d68d4119475L, change);
            Method apply = ReflectionHelper.method(-6977780305119239060L, stateSeed);

            try {
              apply.invoke(item, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        }), listenerKey);
      // Uses the same method id and listenerKey as the first listener registration, with a
      // different static value and consumer.
      Method addStateListener = ReflectionHelper.method(-1708947848017811165L, key);

      try {
        addStateListener.invoke(this, stateListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Catches every Throwable, checked or not, and rethrows it without wrapping.
      throw rethrowUnchecked(t);
    }
  }

  // Packs the three key parts into a single long key.
  private static long keyFrom(char high, short middle, int low) {
    // For example, high 1, middle 2 and low 3 give 0x0001000200000003. The paired shifts keep only
    // the low 16 bits of middle and the low 32 bits of low, so a negative short or int cannot
    // spill sign bits into the other parts. populate and attach split a key back with the inverse
    // shifts.
    return (long)high << 48 | (long)middle << 48 >>> 16 | (long)low << 32 >>> 32;
  }

  /**
   * Checks the list the constructor receives. With a positive key and a null guard result it
   * throws IllegalStateException in three cases: items is empty, no item is a ConfirmationModel,
   * or no item is a Leaf. Each message embeds the context's string form.
   */
  private void validateList(long key, @NotNull List items) {
    try {
      long contextKey = key ^ 0x26f9f3c74c81L;
      ActionGuard[] guards = Guards.current();
      Object value = items;
      // The context is fetched through an instance call only on the full path; otherwise value
      // keeps the list.
      if (guards == null) {
        Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(4270049312691865518L, key).get(null), contextKey);
        Method contextMethod = ReflectionHelper.method(4282586966472193372L, key);

        try {
          value = contextMethod.invoke(this, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ActionContext context = (ActionContext)value;
      Object[] isEmptyArgs = ReflectionHelper.noArgs();
      Method isEmpty = ReflectionHelper.method(4060509757835740108L, key);

      boolean result;
      try {
        // The reflected isEmpty result on the list becomes the running flag that the checks below
        // replace step by step.
        result = (Boolean)isEmpty.invoke(items, isEmptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        // First check: an empty list throws here. Otherwise result becomes whether any item is a
        // ConfirmationModel.
        if (key > 0L && guards == null) {
          if (result) {
            String contextText = String.valueOf(context);
            throw new IllegalStateException(decode(-1579000290 + -(char)-30420, -1579000290 + -(char)-15202, (int)key) + contextText
                                            + decode(-1579000290 + -(char)-30421, 1579000290 + 26563, (int)key));
          }

          // instanceof on each element cast to Binding. ContainerUtil.exists stops at the first
          // match.
          result = ContainerUtil.exists(items, item -> ((Binding)item) instanceof ConfirmationModel);
        }

        // Second check: it throws when the previous flag is false. On success, result becomes
        // whether any item is a Leaf.
        if (guards == null) {
          if (!result) {
            String contextText = String.valueOf(context);
            throw new IllegalStateException(decode(-1579000290 + -(char)-30418, 1579000290 + (char)-28621, (int)key) + contextText
                                            + decode(-1579000290 + -(char)-30419, 1579000290 + (char)-25549, (int)key));
          }

          result = ContainerUtil.exists(items, item -> ((Binding)item) instanceof Leaf);
        }

        // Final check, present on every path: it throws when the last computed flag is false.
        if (!result) {
          String contextText = String.valueOf(context);
          throw new IllegalStateException(decode(-1579000290 + -(char)-30424, -1579000290 + -(char)-13451, (int)key) + contextText
                                          + decode(-1579000290 + -(char)-30425, 1579000290 + (char)-15207, (int)key));
        }
      } catch (IllegalStateException e) {
        // Rethrows the same exception, which the outer catch then passes on unchanged.
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Registers an item factory and orders the handler keys. Then, only when the consent resolves to
   * the very same context, it subscribes this builder and each collected item to each other's
   * changes. Every step key below is key XORed with a fixed constant.
   */
  private void populate(long key, @NotNull ActionContext context, @NotNull ConsentContext consent) {
    try {
      long registerKey = key ^ 0x5b8eefe1ce16L;
      long orderKey = key ^ 0x1e0c9c5c7e3aL;
      long resolveKey = key ^ 0x4d7b051d03a7L;
      // Splits resolveKey into char, short and int parts with the inverse of keyFrom's shifts. For
      // example, 0x0001000200000003 gives 1, 2 and 3.
      int resolveHigh = (int)(resolveKey >>> 48);
      int resolveMiddle = (int)(resolveKey << 16 >>> 48);
      int resolveLow = (int)(resolveKey << 32 >>> 32);
      long textKey = key ^ 0x11e31e162d44L;
      long messageKey = key ^ 0x3d4a68f76adaL;
      long itemsKey = key ^ 0xa8fc923ff18L;
      long subscribeKey = key ^ 0x401616119667L;
      // Uses the same constant as subscribeKey, so both keys are always equal.
      long notifyKey = key ^ 0x401616119667L;
      ActionGuard[] guards = Guards.current();
      // The factory is registered only for a positive key.
      if (key > 0L) {
        Object[] factoryArgs = ReflectionHelper.args(ReflectionHelper.field(8436297559627830344L, key).get(null), ReflectionHelper.field(8466647120414187843L, key).get(null),
          ReflectionHelper.field(8436039372832626088L, key).get(null), registerKey,
          (BiFunction<ItemSpec, ItemKey, Binding>) (spec, itemKey) -> {
            try {
              long factorySeed = 77923245025305L;
              long lookupKey = factorySeed ^ 0x70705a1e1cc6L;
              ActionGuard[] localGuards = Guards.current();
              Object[] lookupArgs = ReflectionHelper.args(lookupKey);
              Method lookup = ReflectionHelper.method(-1536737897310502917L, factorySeed);

              Object found;
              try {
                found = lookup.invoke(spec, lookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // A non-null guard result returns the raw lookup result, even when that result is
              // null.
              if (localGuards != null) {
                return (Binding)found;
              }

              // Any non-null lookup result selects root, read from an instance field, rather than
              // the found object itself.
              if (found != null) {
                return (ConfirmationModel)ReflectionHelper.field(-1530201800797912510L, factorySeed).get(this);
              }

              Object handlerMap = ReflectionHelper.field(-1530266089052532930L, factorySeed).get(this);
              Object[] getArgs = ReflectionHelper.args(itemKey);
              Method get = ReflectionHelper.method(-1602860816608966619L, factorySeed);

              Binding binding;
              try {
                // Lookup by itemKey in the map read from this. A missing key yields null and moves
                // on to the fallback below.
                binding = (Binding)get.invoke(handlerMap, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (binding != null) {
                return binding;
              }

              // Falls back to the first registered handler.
              Object allHandlers = ReflectionHelper.field(-1530266089052532930L, factorySeed).get(this);
              // The chained calls on the map's values yield its first value or null. An empty map
              // therefore ends at the root return below.
              Object[] valuesArgs = ReflectionHelper.noArgs();
              Method valuesMethod = ReflectionHelper.method(-1587357260250019405L, factorySeed);

              Object values;
              try {
                values = valuesMethod.invoke(allHandlers, valuesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] streamArgs = ReflectionHelper.noArgs();
              Method streamMethod = ReflectionHelper.method(-1561101911948818250L, factorySeed);

              Object stream;
              try {
                stream = streamMethod.invoke(values, streamArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] firstArgs = ReflectionHelper.noArgs();
              Method firstMethod = ReflectionHelper.method(-1530585686721550051L, factorySeed);

              Object first;
              try {
                first = firstMethod.invoke(stream, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] orElseArgs = ReflectionHelper.args(null);
              Method orElse = ReflectionHelper.method(-1530107817710523328L, factorySeed);

              Binding fallback;
              try {
                fallback = (Binding)orElse.invoke(first, orElseArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (fallback != null) {
                return fallback;
              }

              return (ConfirmationModel)ReflectionHelper.field(-1530201800797912510L, factorySeed).get(this);
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          });
        Method register = ReflectionHelper.method(8435890186320523214L, key);

        try {
          register.invoke(this, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reads a static category value and a map held by this. The map's keys feed the ordering
      // call.
      Object category = ReflectionHelper.field(8435973380056086070L, key).get(null);
      Object handlerMap = ReflectionHelper.field(8435604578154647788L, key).get(this);
      Object[] keySetArgs = ReflectionHelper.noArgs();
      Method keySet = ReflectionHelper.method(8507697656363425519L, key);

      Set keys;
      try {
        keys = (Set)keySet.invoke(handlerMap, keySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Passes a new ArrayList of the map's keys. The ordering call works on that copy, and
      // changes made to the list do not reach the map's key set.
      Object[] orderArgs = ReflectionHelper.args(category, orderKey, new ArrayList(keys));
      Method order = ReflectionHelper.method(8502049822597895555L, key);

      try {
        order.invoke(this, orderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Second ordering call with the same method id and orderKey, but with fixed static arguments
      // instead of the map's keys.
      Object[] extraOrderArgs = ReflectionHelper.args(ReflectionHelper.field(8436039372832626088L, key).get(null), orderKey, ReflectionHelper.field(8529195886164492315L, key).get(null));
      Method extraOrder = ReflectionHelper.method(8502049822597895555L, key);

      try {
        extraOrder.invoke(this, extraOrderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The consent object resolves a context from the split key parts. That result is compared by
      // identity in the next step.
      Object[] resolveArgs = ReflectionHelper.args((char)resolveHigh, (short)resolveMiddle, resolveLow);
      Method resolve = ReflectionHelper.method(8476213126643438544L, key);

      ActionContext resolved;
      try {
        resolved = (ActionContext)resolve.invoke(consent, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Only when the resolved context is the same instance as context does the rest run;
      // otherwise populate ends here.
      if (context == resolved) {
        Object[] textArgs = ReflectionHelper.args(textKey);
        Method textMethod = ReflectionHelper.method(8476042051030271171L, key);

        String text;
        try {
          text = (String)textMethod.invoke(consent, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // source starts as the text. With a positive key it is replaced by the result of an
        // instance call on this, and that result is iterated below.
        Object source = text;
        if (key > 0L) {
          // The message call receives the text only when the text is non-null.
          if (source != null) {
            Object[] messageArgs = ReflectionHelper.args(messageKey, ReflectionHelper.field(8431901898515036910L, key).get(null), text, new Marker[0]);
            Method message = ReflectionHelper.method(8464388057880897488L, key);

            try {
              message.invoke(this, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object[] itemsArgs = ReflectionHelper.args(itemsKey);
          Method itemsMethod = ReflectionHelper.method(8435536984189007129L, key);

          try {
            source = itemsMethod.invoke(this, itemsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] iteratorArgs = ReflectionHelper.noArgs();
        Method iteratorMethod = ReflectionHelper.method(8555934745642378395L, key);

        Iterator iterator;
        try {
          iterator = (Iterator)iteratorMethod.invoke(source, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The do-while repeats only while the guard result is null. With a non-null result, only
        // the first element is processed.
        do {
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          Method hasNextMethod = ReflectionHelper.method(8547918546960504679L, key);

          boolean hasNext;
          try {
            hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!hasNext) {
            return;
          }

          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(8547898238880224932L, key);

          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Each element must be a Binding. The lambdas below capture this binding, so each
          // element gets its own pair of forwarders.
          Binding binding = (Binding)next;
          // First half of a two-way link: changes published on this builder are forwarded to the
          // binding.
          Object[] subscribeArgs = ReflectionHelper.args(ReflectionHelper.field(8431901898515036910L, key).get(null), (Consumer<ItemChange>) change -> {
            try {
              long changeSeed = 78739743460682L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(5730001406558666863L, changeSeed).get(null), changeSeed ^ 0x31fd7dd944bbL, change);
              Method forward = ReflectionHelper.method(5757726082970055842L, changeSeed);

              try {
                forward.invoke(binding, forwardArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          }, subscribeKey);
          Method subscribe = ReflectionHelper.method(8450968655724377132L, key);

          try {
            subscribe.invoke(this, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Second half of the link: changes published by the binding are handled by this builder.
          // Both consumers rethrow checked throwables unchecked.
          Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(8431901898515036910L, key).get(null), (Consumer<ItemChange>) change -> {
            try {
              long changeSeed = 63846071493229L;
              Object[] handleArgs = ReflectionHelper.args(ReflectionHelper.field(6963251565653274440L, changeSeed).get(null), changeSeed ^ 0x4c7129c06b9cL, change);
              Method handle = ReflectionHelper.method(6943155590617284645L, changeSeed);

              try {
                handle.invoke(this, handleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrowUnchecked(t);
            }
          }, notifyKey);
          Method notifier = ReflectionHelper.method(8459748669416868238L, key);

          try {
            notifier.invoke(binding, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (guards == null);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  private List collectItems(long key) {
    try {
      Object handlerMap = ReflectionHelper.field(-8500188998651416588L, key).get(this);
      Object[] sizeArgs = ReflectionHelper.noArgs();
      Method size = ReflectionHelper.method(-8458829565782644704L, key);

      int count;
      try {
        count = (Integer)size.invoke(handlerMap, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sized for the extra leading element, so no resize happens while the list is filled.
      ArrayList items = new ArrayList<>(count + 1);

      try {
        // The field value is added before the map values, so it always ends up at index 0.
        Object[] addArgs = ReflectionHelper.args(ReflectionHelper.field(-8500115847748558200L, key).get(this));
        Method add = ReflectionHelper.method(-8449210079224941062L, key);

        try {
          add.invoke(items, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object handlers = ReflectionHelper.field(-8500188998651416588L, key).get(this);
        Object[] valuesArgs = ReflectionHelper.noArgs();
        Method valuesMethod = ReflectionHelper.method(-8560578977361991303L, key);

        Object values;
        try {
          values = valuesMethod.invoke(handlers, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] addAllArgs = ReflectionHelper.args(values);
        Method addAll = ReflectionHelper.method(-8500533545960294690L, key);

        try {
          addAll.invoke(items, addAllArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // A fresh list on each call. Changing it does not change the map.
        return items;
      } catch (IllegalStateException e) {
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void applyState(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = keyFrom(keyHigh, keyMiddle, keyLow);
      long contextKey = key ^ 0x57a6c9f7fe5cL;
      long updateKey = key ^ 0x60951f8782d1L;
      ActionGuard[] guards = Guards.current();
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-8530043752019462797L, key).get(null), contextKey);
      Method contextMethod = ReflectionHelper.method(-8524259144034007167L, key);

      Object value;
      try {
        value = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ActionContext context = (ActionContext)value;
      // With a non-null guard result, the context is fetched but not used.
      if (guards != null) {
        return;
      }

      if (context == null) {
        return;
      }

      Object target = ReflectionHelper.field(-8532935723978531416L, key).get(null);
      Object[] stateArgs = ReflectionHelper.args(context);
      Method stateMethod = ReflectionHelper.method(-8503923727135349826L, key);

      Object state;
      try {
        state = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Arguments are passed in this order: static target, updateKey, then the computed state.
      Object[] updateArgs = ReflectionHelper.args(target, updateKey, state);
      Method update = ReflectionHelper.method(-8568617410594789016L, key);

      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Activates a Leaf at most once per builder. The boolean field read first makes the method
   * return early once it is set, and the field is set only after activation returns normally. On
   * the full path, the Leaf must report one specific filter, pass the static match, not be hidden
   * and have no entries.
   */
  private void attach(Binding binding, long key) {
    try {
      long valueKey = key ^ 0x1ee3410c70cL;
      long matchKey = key ^ 0x6868a710935eL;
      int matchHigh = (int)(matchKey >>> 48);
      int matchMiddle = (int)(matchKey << 16 >>> 48);
      int matchLow = (int)(matchKey << 32 >>> 32);
      long hiddenKey = key ^ 0x4267a7655c87L;
      long entriesKey = key ^ 0x7613288146afL;
      long activateKey = key ^ 0x18a719c61554L;
      ActionGuard[] guards = Guards.current();
      // The same field id is set to true at the end of this method, so the early return below
      // makes later calls do nothing.
      boolean proceed = ReflectionHelper.field(-5717568338147865024L, key).getBoolean(this);
      if (guards == null) {
        if (proceed) {
          return;
        }

        // Any binding that is not a Leaf is ignored.
        proceed = binding instanceof Leaf;
      }

      if (!proceed) {
        return;
      }

      Leaf leaf = (Leaf)binding;
      // Reads a value from the binding and compares it by identity with a static ObjectFilter. Any
      // other filter, null included, ends the method.
      Object[] filterArgs = ReflectionHelper.args(ReflectionHelper.field(-5707722382955828512L, key).get(null), valueKey);
      Method filterMethod = ReflectionHelper.method(-5703339991591078670L, key);

      Object filter;
      try {
        filter = filterMethod.invoke(binding, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (filter != (ObjectFilter)ReflectionHelper.field(-5708459538198958790L, key).get(null)) {
        return;
      }

      Object value = leaf;
      if (guards == null) {
        // matchKey is split with the inverse of keyFrom's shifts and passed together with the
        // leaf. The argument order fits the char, short, Context, int signature of matches.
        Object[] matchArgs = ReflectionHelper.args((char)matchHigh, (short)matchMiddle, leaf, matchLow);
        Method match = ReflectionHelper.method(-5716202744130479421L, key);

        boolean matched;
        try {
          matched = (Boolean)match.invoke(null, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (!matched) {
          return;
        }

        // Same method id as the filter read, with a different static argument. The result is cast
        // to ItemSpec, so it must be one or null.
        Object[] specArgs = ReflectionHelper.args(ReflectionHelper.field(-5707468752218537067L, key).get(null), valueKey);
        Method specMethod = ReflectionHelper.method(-5703339991591078670L, key);

        try {
          value = specMethod.invoke(binding, specArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ItemSpec spec = (ItemSpec)value;
      Object state = spec;
      // With a positive key and a null guard result, a hidden spec stops here, and state becomes
      // the spec's entries.
      if (key > 0L && guards == null) {
        Object[] hiddenArgs = ReflectionHelper.args(hiddenKey);
        Method hidden = ReflectionHelper.method(-5708710110856695368L, key);

        boolean isHidden;
        try {
          isHidden = (Boolean)hidden.invoke(state, hiddenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (isHidden) {
          return;
        }

        Object[] entriesArgs = ReflectionHelper.args(entriesKey);
        Method entries = ReflectionHelper.method(-5709034471706958446L, key);

        try {
          state = entries.invoke(spec, entriesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Activates only when the spec has no entries.
      boolean activate;
      // A null entries value counts as no entries and activates at once. Otherwise the entries are
      // fetched again on the full path, and activation needs them to be an empty list.
      if (guards == null && state == null) {
        activate = true;
      } else {
        if (guards == null) {
          Object[] entriesArgs = ReflectionHelper.args(entriesKey);
          Method entries = ReflectionHelper.method(-5709034471706958446L, key);

          try {
            state = entries.invoke(spec, entriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        List list = (List)state;
        Object[] isEmptyArgs = ReflectionHelper.noArgs();
        Method isEmpty = ReflectionHelper.method(-5488494814115067839L, key);

        try {
          activate = (Boolean)isEmpty.invoke(list, isEmptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!activate) {
        return;
      }

      Object[] activateArgs = ReflectionHelper.args(activateKey);
      Method activateMethod = ReflectionHelper.method(-5712321125855536749L, key);

      try {
        activateMethod.invoke(leaf, activateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Marks activation as done. An exception from the activate call skips this line, so the flag
      // stays unset and a later call can try again.
      ReflectionHelper.field(-5717568338147865024L, key).setBoolean(this, true);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Tests a context's spec for visibility and a fixed Option. On the full path, with keyLow and
   * keyMiddle both non-negative, it returns false for a null spec, false for a hidden spec, and
   * otherwise true only when the spec's option is the same instance as a static Option.
   */
  private static boolean matches(char keyHigh, short keyMiddle, @NotNull Context context, int keyLow) {
    try {
      long key = keyFrom(keyHigh, keyMiddle, keyLow);
      long specKey = key ^ 0x698693005452L;
      long hiddenKey = key ^ 0x2a0f0075cfd9L;
      long optionKey = key ^ 0x1e7b8f91d5f1L;
      ActionGuard[] guards = Guards.current();
      Object value = context;
      if (guards == null) {
        Object[] specArgs = ReflectionHelper.args(ReflectionHelper.field(2588777809193303054L, key).get(null), specKey);
        Method specMethod = ReflectionHelper.method(2560228314555852716L, key);

        try {
          value = specMethod.invoke(context, specArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The value must be an ItemSpec or null; any other type fails this cast.
      ItemSpec spec = (ItemSpec)value;
      Object current = spec;
      Object expected = guards;
      // The sign of keyLow decides whether the null check runs. expected carries the guard result
      // and is null on the full path.
      if (keyLow >= 0) {
        if (expected == null) {
          if (current == null) {
            return false;
          }
        }

        expected = guards;
      }

      // The sign of keyMiddle decides whether the hidden and option checks run. After them,
      // expected becomes the static Option.
      if (keyMiddle >= 0) {
        if (expected == null) {
          Object[] hiddenArgs = ReflectionHelper.args(hiddenKey);
          Method hidden = ReflectionHelper.method(2565079327421244134L, key);

          boolean isHidden;
          try {
            isHidden = (Boolean)hidden.invoke(current, hiddenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (isHidden) {
            return false;
          }

          Object[] optionArgs = ReflectionHelper.args(optionKey);
          Method optionMethod = ReflectionHelper.method(2565652169032398540L, key);

          try {
            current = optionMethod.invoke(spec, optionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        expected = ReflectionHelper.field(2569821863501453706L, key).get(null);
      }

      // Compared by identity rather than equals, so only the exact constant instance matches.
      return current == (Option)expected;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Builds a LinkedHashMap with at most three entries: the first item of type AiTermsAware, then
   * the first Leaf, then the first BrowserTask, each put under a key read from a static field. A
   * missing type adds nothing, later items of the same type are ignored, and an item matching
   * several types is put once per type. The insertion order makes the AiTermsAware item the first
   * value when it exists.
   */
  private static Map indexByType(long key, @NotNull List items) {
    try {
      long findKey = key ^ 0x4f441736bdeaL;
      LinkedHashMap map = new LinkedHashMap<>();
      // Static lookup by class. Its result is checked for presence before anything is put into the
      // map.
      Object[] termsArgs = ReflectionHelper.args(findKey, items, AiTermsAware.class);
      Method findTerms = ReflectionHelper.method(7421122444500939043L, key);

      Object terms;
      try {
        terms = findTerms.invoke(null, termsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] putTermsArgs = ReflectionHelper.args((Consumer<Binding>) binding -> {
        try {
          long putSeed = 57938929936686L;
          Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(7545360856441241620L, putSeed).get(null), binding);
          Method put = ReflectionHelper.method(7518612586595258495L, putSeed);

          try {
            put.invoke(map, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method ifTermsPresent = ReflectionHelper.method(7403617958922146206L, key);

      try {
        // The item is put only when present. The put runs inside a Consumer, so its checked
        // throwables are rethrown unchecked.
        ifTermsPresent.invoke(terms, putTermsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] leafArgs = ReflectionHelper.args(findKey, items, Leaf.class);
      Method findLeaf = ReflectionHelper.method(7421122444500939043L, key);

      Object leaf;
      try {
        leaf = findLeaf.invoke(null, leafArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] putLeafArgs = ReflectionHelper.args((Consumer<Binding>) binding -> {
        try {
          long putSeed = 85420280515948L;
          Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(935323362769615548L, putSeed).get(null), binding);
          Method put = ReflectionHelper.method(870605738318689341L, putSeed);

          try {
            put.invoke(map, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method ifLeafPresent = ReflectionHelper.method(7403617958922146206L, key);

      try {
        // Same presence-checked put as above, for the Leaf lookup.
        ifLeafPresent.invoke(leaf, putLeafArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] browserArgs = ReflectionHelper.args(findKey, items, BrowserTask.class);
      Method findBrowser = ReflectionHelper.method(7421122444500939043L, key);

      Object browser;
      try {
        browser = findBrowser.invoke(null, browserArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] putBrowserArgs = ReflectionHelper.args((Consumer<Binding>) binding -> {
        try {
          long putSeed = 140458733600499L;
          Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(-51161484271122646L, putSeed).get(null), binding);
          Method put = ReflectionHelper.method(-33159891900758110L, putSeed);

          try {
            put.invoke(map, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method ifBrowserPresent = ReflectionHelper.method(7403617958922146206L, key);

      try {
        // Same presence-checked put, for the BrowserTask lookup. This is the last entry, so it
        // comes last in the map's order.
        ifBrowserPresent.invoke(browser, putBrowserArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return map;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Finds the first item whose runtime class is type or a subtype, using isAssignableFrom.
   * ContainerUtil.find yields null when nothing matches, and that null is passed to the
   * Optional-producing static call.
   */
  private static Optional findFirstOfType(long key, List items, Class type) {
    try {
      Object[] ofNullableArgs = ReflectionHelper.args((Binding)ContainerUtil.find(items, item -> type.isAssignableFrom(((Binding)item).getClass())));
      Method ofNullable = ReflectionHelper.method(-2642470460305295447L, key);

      try {
        return (Optional)ofNullable.invoke(null, ofNullableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the exception unchanged, so throw wrap(e) throws e itself.
   */
  private static IllegalStateException wrap(IllegalStateException exception) {
    return exception;
  }

  // Decodes a string table entry on first use and caches it.
  private static String decode(int index, int seed, int key) {
    // XOR of index, key and a fixed mask, keeping only the low 16 bits. The result picks the table
    // slot used for both the cache and the encoded text.
    int slot = (index ^ key ^ 0xffffed0f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from a 256-case table. That shift
      // is subtracted from both starting keys below.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 175;
          break;
        case 1:
          shift = 7;
          break;
        case 2:
          shift = 207;
          break;
        case 3:
          shift = 151;
          break;
        case 4:
          shift = 82;
          break;
        case 5:
          shift = 104;
          break;
        case 6:
          shift = 117;
          break;
        case 7:
          shift = 93;
          break;
        case 8:
          shift = 51;
          break;
        case 9:
          shift = 254;
          break;
        case 10:
          shift = 87;
          break;
        case 11:
          shift = 74;
          break;
        case 12:
          shift = 110;
          break;
        case 13:
          shift = 215;
          break;
        case 14:
          shift = 246;
          break;
        case 15:
          shift = 228;
          break;
        case 16:
          shift = 120;
          break;
        case 17:
          shift = 241;
          break;
        case 18:
          shift = 161;
          break;
        case 19:
          shift = 226;
          break;
        case 20:
          shift = 196;
          break;
        case 21:
          shift = 184;
          break;
        case 22:
          shift = 219;
          break;
        case 23:
          shift = 2;
          break;
        case 24:
          shift = 56;
          break;
        case 25:
          shift = 216;
          break;
        case 26:
          shift = 95;
          break;
        case 27:
          shift = 214;
          break;
        case 28:
          shift = 54;
          break;
        case 29:
          shift = 111;
          break;
        case 30:
          shift = 247;
          break;
        case 31:
          shift = 28;
          break;
        case 32:
          shift = 227;
          break;
        case 33:
          shift = 245;
          break;
        case 34:
          shift = 71;
          break;
        case 35:
          shift = 14;
          break;
        case 36:
          shift = 201;
          break;
        case 37:
          shift = 78;
          break;
        case 38:
          shift = 38;
          break;
        case 39:
          shift = 150;
          break;
        case 40:
          shift = 235;
          break;
        case 41:
          shift = 223;
          break;
        case 42:
          shift = 75;
          break;
        case 43:
          shift = 121;
          break;
        case 44:
          shift = 85;
          break;
        case 45:
          shift = 61;
          break;
        case 46:
          shift = 23;
          break;
        case 47:
          shift = 136;
          break;
        case 48:
          shift = 18;
          break;
        case 49:
          shift = 43;
          break;
        case 50:
          shift = 220;
          break;
        case 51:
          shift = 60;
          break;
        case 52:
          shift = 153;
          break;
        case 53:
          shift = 6;
          break;
        case 54:
          shift = 157;
          break;
        case 55:
          shift = 255;
          break;
        case 56:
          shift = 210;
          break;
        case 57:
          shift = 57;
          break;
        case 58:
          shift = 180;
          break;
        case 59:
          shift = 130;
          break;
        case 60:
          shift = 176;
          break;
        case 61:
          shift = 103;
          break;
        case 62:
          shift = 84;
          break;
        case 63:
          shift = 81;
          break;
        case 64:
          shift = 148;
          break;
        case 65:
          shift = 116;
          break;
        case 66:
          shift = 65;
          break;
        case 67:
          shift = 58;
          break;
        case 68:
          shift = 134;
          break;
        case 69:
          shift = 39;
          break;
        case 70:
          shift = 115;
          break;
        case 71:
          shift = 27;
          break;
        case 72:
          shift = 204;
          break;
        case 73:
          shift = 3;
          break;
        case 74:
          shift = 29;
          break;
        case 75:
          shift = 122;
          break;
        case 76:
          shift = 193;
          break;
        case 77:
          shift = 69;
          break;
        case 78:
          shift = 249;
          break;
        case 79:
          shift = 239;
          break;
        case 80:
          shift = 208;
          break;
        case 81:
          shift = 233;
          break;
        case 82:
          shift = 98;
          break;
        case 83:
          shift = 49;
          break;
        case 84:
          shift = 35;
          break;
        case 85:
          shift = 133;
          break;
        case 86:
          shift = 202;
          break;
        case 87:
          shift = 12;
          break;
        case 88:
          shift = 189;
          break;
        case 89:
          shift = 77;
          break;
        case 90:
          shift = 11;
          break;
        case 91:
          shift = 221;
          break;
        case 92:
          shift = 190;
          break;
        case 93:
          shift = 135;
          break;
        case 94:
          shift = 142;
          break;
        case 95:
          shift = 138;
          break;
        case 96:
          shift = 178;
          break;
        case 97:
          shift = 164;
          break;
        case 98:
          shift = 229;
          break;
        case 99:
          shift = 13;
          break;
        case 100:
          shift = 170;
          break;
        case 101:
          shift = 9;
          break;
        case 102:
          shift = 251;
          break;
        case 103:
          shift = 55;
          break;
        case 104:
          shift = 243;
          break;
        case 105:
          shift = 113;
          break;
        case 106:
          shift = 188;
          break;
        case 107:
          shift = 187;
          break;
        case 108:
          shift = 195;
          break;
        case 109:
          shift = 119;
          break;
        case 110:
          shift = 166;
          break;
        case 111:
          shift = 89;
          break;
        case 112:
          shift = 8;
          break;
        case 113:
          shift = 21;
          break;
        case 114:
          shift = 159;
          break;
        case 115:
          shift = 125;
          break;
        case 116:
          shift = 146;
          break;
        case 117:
          shift = 67;
          break;
        case 118:
          shift = 64;
          break;
        case 119:
          shift = 191;
          break;
        case 120:
          shift = 206;
          break;
        case 121:
          shift = 172;
          break;
        case 122:
          shift = 244;
          break;
        case 123:
          shift = 62;
          break;
        case 124:
          shift = 127;
          break;
        case 125:
          shift = 5;
          break;
        case 126:
          shift = 181;
          break;
        case 127:
          shift = 37;
          break;
        case 128:
          shift = 19;
          break;
        case 129:
          shift = 145;
          break;
        case 130:
          shift = 182;
          break;
        case 131:
          shift = 162;
          break;
        case 132:
          shift = 165;
          break;
        case 133:
          shift = 126;
          break;
        case 134:
          shift = 44;
          break;
        case 135:
          shift = 96;
          break;
        case 136:
          shift = 234;
          break;
        case 137:
          shift = 237;
          break;
        case 138:
          shift = 169;
          break;
        case 139:
          shift = 248;
          break;
        case 140:
          shift = 36;
          break;
        case 141:
          shift = 198;
          break;
        case 142:
          shift = 147;
          break;
        case 143:
          shift = 0;
          break;
        case 144:
          shift = 168;
          break;
        case 145:
          shift = 46;
          break;
        case 146:
          shift = 52;
          break;
        case 147:
          shift = 90;
          break;
        case 148:
          shift = 179;
          break;
        case 149:
          shift = 177;
          break;
        case 150:
          shift = 16;
          break;
        case 151:
          shift = 144;
          break;
        case 152:
          shift = 205;
          break;
        case 153:
          shift = 128;
          break;
        case 154:
          shift = 118;
          break;
        case 155:
          shift = 10;
          break;
        case 156:
          shift = 160;
          break;
        case 157:
          shift = 112;
          break;
        case 158:
          shift = 197;
          break;
        case 159:
          shift = 83;
          break;
        case 160:
          shift = 50;
          break;
        case 161:
          shift = 209;
          break;
        case 162:
          shift = 174;
          break;
        case 163:
          shift = 15;
          break;
        case 164:
          shift = 97;
          break;
        case 165:
          shift = 236;
          break;
        case 166:
          shift = 88;
          break;
        case 167:
          shift = 34;
          break;
        case 168:
          shift = 124;
          break;
        case 169:
          shift = 42;
          break;
        case 170:
          shift = 140;
          break;
        case 171:
          shift = 123;
          break;
        case 172:
          shift = 222;
          break;
        case 173:
          shift = 72;
          break;
        case 174:
          shift = 212;
          break;
        case 175:
          shift = 99;
          break;
        case 176:
          shift = 47;
          break;
        case 177:
          shift = 158;
          break;
        case 178:
          shift = 183;
          break;
        case 179:
          shift = 108;
          break;
        case 180:
          shift = 24;
          break;
        case 181:
          shift = 73;
          break;
        case 182:
          shift = 155;
          break;
        case 183:
          shift = 131;
          break;
        case 184:
          shift = 40;
          break;
        case 185:
          shift = 86;
          break;
        case 186:
          shift = 101;
          break;
        case 187:
          shift = 107;
          break;
        case 188:
          shift = 1;
          break;
        case 189:
          shift = 203;
          break;
        case 190:
          shift = 68;
          break;
        case 191:
          shift = 232;
          break;
        case 192:
          shift = 141;
          break;
        case 193:
          shift = 91;
          break;
        case 194:
          shift = 185;
          break;
        case 195:
          shift = 211;
          break;
        case 196:
          shift = 48;
          break;
        case 197:
          shift = 114;
          break;
        case 198:
          shift = 143;
          break;
        case 199:
          shift = 238;
          break;
        case 200:
          shift = 63;
          break;
        case 201:
          shift = 194;
          break;
        case 202:
          shift = 109;
          break;
        case 203:
          shift = 80;
          break;
        case 204:
          shift = 231;
          break;
        case 205:
          shift = 186;
          break;
        case 206:
          shift = 31;
          break;
        case 207:
          shift = 173;
          break;
        case 208:
          shift = 213;
          break;
        case 209:
          shift = 25;
          break;
        case 210:
          shift = 70;
          break;
        case 211:
          shift = 100;
          break;
        case 212:
          shift = 250;
          break;
        case 213:
          shift = 252;
          break;
        case 214:
          shift = 163;
          break;
        case 215:
          shift = 17;
          break;
        case 216:
          shift = 79;
          break;
        case 217:
          shift = 171;
          break;
        case 218:
          shift = 76;
          break;
        case 219:
          shift = 200;
          break;
        case 220:
          shift = 199;
          break;
        case 221:
          shift = 167;
          break;
        case 222:
          shift = 41;
          break;
        case 223:
          shift = 132;
          break;
        case 224:
          shift = 106;
          break;
        case 225:
          shift = 139;
          break;
        case 226:
          shift = 59;
          break;
        case 227:
          shift = 53;
          break;
        case 228:
          shift = 154;
          break;
        case 229:
          shift = 32;
          break;
        case 230:
          shift = 192;
          break;
        case 231:
          shift = 224;
          break;
        case 232:
          shift = 218;
          break;
        case 233:
          shift = 26;
          break;
        case 234:
          shift = 129;
          break;
        case 235:
          shift = 20;
          break;
        case 236:
          shift = 30;
          break;
        case 237:
          shift = 137;
          break;
        case 238:
          shift = 33;
          break;
        case 239:
          shift = 156;
          break;
        case 240:
          shift = 240;
          break;
        case 241:
          shift = 225;
          break;
        case 242:
          shift = 230;
          break;
        case 243:
          shift = 105;
          break;
        case 244:
          shift = 45;
          break;
        case 245:
          shift = 217;
          break;
        case 246:
          shift = 66;
          break;
        case 247:
          shift = 253;
          break;
        case 248:
          shift = 242;
          break;
        case 249:
          shift = 22;
          break;
        case 250:
          shift = 92;
          break;
        case 251:
          shift = 94;
          break;
        case 252:
          shift = 4;
          break;
        case 253:
          shift = 149;
          break;
        case 254:
          shift = 102;
          break;
        default:
          shift = 152;
          break;
      }

      // Even positions start from the low byte of seed ^ key, and odd positions from the next
      // byte; each has shift subtracted and is wrapped into 0..255. For example, a byte of 16 with
      // a shift of 40 gives -24, which becomes 232.
      int mix = seed ^ key;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each running key is updated from the char just decoded at its own parity: an 8-bit right
      // rotation by 3, then XOR with that char. For example, a key of 1 rotates to 32. Each output
      // char therefore depends on all earlier chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot skip decoding.
      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
