/*
 * Builds a binding for a list of items and wires it to a data depot, app settings and per-item
 * listeners. The constructor runs in a fixed order: it checks the items, groups selected item
 * kinds into an ordered map, picks the Owner item, binds to the depot and settings, then attaches
 * listeners to itself, to each item and for remote rendering. Almost every step resolves a field
 * or method through ReflectionHelper from a numeric id plus a long key, and passes each helper a
 * sub-key made by XOR-ing its own key with a constant. Reflective calls rethrow the target of an
 * InvocationTargetException, and methods route failures through throwThrowable so checked
 * exceptions escape undeclared. Many branches depend on whether FlowState.current() returned null
 * and on the sign of a key. Error messages are assembled by decode from a string table that the
 * static initializer fills once.
 */
package com.intellij.ide.ai.license;

import com.intellij.ide.ai.Config;
import com.intellij.ide.ai.DataDepot;
import com.intellij.ide.ai.events.ComponentEvent;
import com.intellij.ide.dialogs.AppSettings;
import com.intellij.ide.dialogs.CheckerFactory;
import com.intellij.ide.dialogs.CommandGroup;
import com.intellij.ide.ai.license.RemoteRenderingListener;
import com.intellij.ide.consent.CardKey;
import com.intellij.ide.P.security.ReflectionHelper;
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
 * Subclass of AbstractBinding that also implements Lifecycle, with refresh as its Lifecycle
 * override; the private helpers below have argument lists that match the reflective calls made
 * from the constructor and its listeners.
 */
public class ItemBinder extends AbstractBinding implements Lifecycle {
  /**
   * Ordered map returned by the grouping step in the constructor and assigned once there.
   */
  private final Map<CommandGroup, Component2> componentsByGroup;
  @NotNull
  private final Owner owner2;
  private boolean initialized;
  /**
   * Masked table entries, one per segment, stored by the static initializer in the order the
   * segments are read; decode reads them by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of unmasked strings that decode fills lazily; a null slot means that entry has
   * not been unmasked yet.
   */
  private static final String[] decodedStrings;

  // Splits the packed data into segments and unmasks each one into the string table.
  static {
    // Twenty-two slots, the same size as the decode cache; count goes up by one for each segment
    // across both passes.
    String[] strings = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first segment only; every later length is read from the character that follows
    // the previous segment.
    char segmentLength = '\u0012';
    int position = -1;
    // XOR base for the first pass; the second pass switches it to 64.
    int xorKey = 108;
    // -1 during the first pass and 0 during the second, so running out of data ends the loop only
    // after the second block is done.
    int mode = -1;
    while (true) {
      position++;
      // Takes segmentLength characters starting at position; the pre-increment above steps past
      // the length character that came before the segment.
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven constants by character position, so positions 0 and 7
        // share one salt, 1 and 8 the next, and so on; the mask applied to a character is xorKey ^
        // salt.
        switch (index % 7) {
          case 0:
            salt = 53;
            break;
          case 1:
            salt = 103;
            break;
          case 2:
            salt = 118;
            break;
          case 3:
            salt = 87;
            break;
          case 4:
            salt = 100;
            break;
          case 5:
            salt = 112;
            break;
          default:
            salt = 98;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
        index++;
      } while (index < chars.length);
      // Interned so that equal table entries share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the segment; if data remains, the character at the new position is the next
      // segment's length, and the next loop turn skips it with its pre-increment.
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // The second block is exhausted, so the table is complete.
      if (mode == 0) {
        break;
      }
      // Resets for the second data block, with its own starting length of 10 and XOR base of 64,
      // and marks the second pass.
      data = "";
      dataLength = "".length();
      segmentLength = '\n';
      position = -1;
      xorKey = 64;
      mode = 0;
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
  }

  /**
   * Each member the constructor touches is resolved from a constant id together with key, so the
   * same key must be used for every lookup. The steps run in this order: validate, group, find
   * owner, bind, register listeners.
   */
  public ItemBinder(@NotNull Config cfg, @NotNull DataDepot dataDepot, @NotNull AppSettings appSettings,
                    @NotNull long key, @NotNull List items) throws IllegalAccessException {
    // The CheckerFactory for the superclass is read from a static field resolved by id; the last
    // argument is the superclass's own sub-key.
    super(cfg, dataDepot, appSettings,
          (CheckerFactory) ReflectionHelper.field(-5347231514399517387L, key).get(null), key ^ 0x6b17b5e28446L);
    long validateKey = key ^ 0x26d76ec9b455L;
    long groupKey = key ^ 0x6a6097a5a41dL;
    long findKey = key ^ 0x716f9f6bffd1L;
    long bindKey = key ^ 0x214557a5bc13L;
    long listenKey = key ^ 0x5760a316c0d3L;
    // Equal to listenKey, so the per-component listener registration uses the same sub-key as the
    // registrations on this.
    long componentListenKey = key ^ 0x5760a316c0d3L;
    // Read once here; whether it is null decides how far the per-item loop below runs.
    String[] flow = FlowState.current();
    try {
      Object[] args;
      Method method;
      // Sets an instance boolean, resolved by id, to false before any helper runs.
      ReflectionHelper.field(-5392230143053643513L, key).setBoolean(this, false);
      // The arguments are (long, List), the shape of validateBindings, so the item checks run
      // before any field is assigned.
      args = ReflectionHelper.args(validateKey, items);
      method = ReflectionHelper.method(-5392177863605014954L, key);
      try {
        // InvocationTargetException wraps whatever the invoked method threw; rethrowing
        // getTargetException lets the original exception reach the outer catch unchanged, and
        // every reflective call below follows the same pattern.
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // (List, long) returning a Map, the shape of groupByType; that map becomes
      // componentsByGroup.
      args = ReflectionHelper.args(items, groupKey);
      method = ReflectionHelper.method(-5392136480076997676L, key);
      Map map;
      try {
        map = (Map) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned here, inside the try, so any earlier failure leaves construction incomplete
      // instead of leaving a partly built map.
      this.componentsByGroup = map;
      // (List, Class, long), the shape of findFirstOf, searching for the first item whose class is
      // Owner or a subclass of it.
      args = ReflectionHelper.args(items, Owner.class, findKey);
      method = ReflectionHelper.method(-5392032263774941834L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier runs only if the method invoked on the search result calls it, so the
      // exception and its message are built only on that path; String.valueOf renders a null depot
      // as "null" rather than failing.
      args = ReflectionHelper.args((Supplier<IllegalStateException>) () -> {
        long messageKey = 134845661856574L;
        String depotText = String.valueOf(dataDepot);
        return new IllegalStateException(decode(868600890 + 17885, 868600890 + 18311, (int) messageKey) + depotText
            + decode(868600890 + 17883, 868600890 + (char) -28050, (int) messageKey));
      });
      method = ReflectionHelper.method(-5391988924854883640L, key);
      Object owner;
      try {
        owner = method.invoke(found, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast assumes the previous call returned an Owner; any other type fails here with
      // ClassCastException, which goes through the outer catch.
      this.owner2 = (Owner) owner;
      // (DataDepot, AppSettings, long), the shape of bindTo.
      args = ReflectionHelper.args(dataDepot, appSettings, bindKey);
      method = ReflectionHelper.method(-5394117273967749571L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a Consumer of Component2 on this; each component delivered to it is passed to a
      // method taking (int, Component2, short, int), the shape of activateGroup.
      args = ReflectionHelper.args(listenKey, ReflectionHelper.field(-5394050978967919660L, key).get(null),
          (Consumer<Component2>) added -> {
            try {
              long addedKey = 59656058173717L;
              // The lambda splits packedKey into its high 32 bits, middle 16 bits and low 16 bits,
              // and activateGroup joins them back together; for example 0x123456789ABC splits into
              // 0x1234, 0x5678 and 0x9ABC.
              long packedKey = addedKey ^ 0x3a57a7846089L;
              Object[] addedArgs = ReflectionHelper.args((int) (packedKey >>> 32), added,
                  (short) (int) (packedKey << 32 >>> 48), (int) (packedKey << 48 >>> 48));
              Method addedMethod = ReflectionHelper.method(-302096896145279706L, addedKey);
              try {
                addedMethod.invoke(this, addedArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              // Any failure in the listener, checked or not, leaves it through throwThrowable
              // without being wrapped.
              throw throwThrowable(thrown);
            }
          });
      method = ReflectionHelper.method(-5372753389876815226L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The items are walked with iterator, hasNext and next calls that are each resolved by
      // reflection.
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-5292992806616740562L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-5289700519833332048L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-5289621446809013316L, key);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The cast assumes every element of items is a Component2; any other element makes the
        // constructor fail here.
        Component2 component = (Component2) next;
        try {
          // Each component gets a ComponentEvent listener that sends the event, together with a
          // static field, back to a method on this.
          args = ReflectionHelper.args(componentListenKey, ReflectionHelper.field(-5380065655142462788L, key).get(null),
              (Consumer<ComponentEvent>) event -> {
                try {
                  long handlerKey = 124467191278929L;
                  Object[] handlerArgs = ReflectionHelper.args(handlerKey ^ 0x3cccd89134afL,
                      ReflectionHelper.field(-1154221428756508655L, handlerKey).get(null), event);
                  Method handlerMethod = ReflectionHelper.method(-1196652664963985646L, handlerKey);
                  try {
                    handlerMethod.invoke(this, handlerArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw throwThrowable(thrown);
                }
              });
          method = ReflectionHelper.method(-5379619744138917392L, key);
          try {
            method.invoke(component, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // If the flow array is null, the loop moves on to the next item. Otherwise it stops
          // after the first item: it returns from the constructor when key is non-negative, and
          // breaks out to the remote-rendering step when key is negative.
          String[] flowCheck = flow;
          if (key >= 0L) {
            if (flowCheck != null) {
              return;
            }
            flowCheck = flow;
          }
          if (flowCheck == null) {
            continue;
          }
        } catch (IllegalStateException e) {
          // unwrap returns its argument unchanged, so this catch passes the IllegalStateException
          // on as it is.
          throw unwrap(e);
        }
        break;
      }
      // The remote-rendering listener hands each RemoteRenderingListener to every element of the
      // original list, calling a method on each element with a sub-key, a static field and the
      // listener.
      args = ReflectionHelper.args(listenKey, ReflectionHelper.field(-5379906067641029904L, key).get(null),
          (Consumer<RemoteRenderingListener>) remoteRenderingListener -> items.forEach((Consumer<Component2>) item -> {
            try {
              long renderKey = 128893367752020L;
              Object[] renderArgs = ReflectionHelper.args(renderKey ^ 0x38c54d4fccaaL,
                  ReflectionHelper.field(1729088230473599064L, renderKey).get(null), remoteRenderingListener);
              Method renderMethod = ReflectionHelper.method(1727473241288942059L, renderKey);
              try {
                renderMethod.invoke(item, renderArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw throwThrowable(thrown);
            }
          }));
      // Same registration method id as the component listener above, used here for the rendering
      // listener.
      method = ReflectionHelper.method(-5372753389876815226L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  /**
   * Checks the item list before the binding is built; every failure is an IllegalStateException
   * whose message includes the depot's text, and the sign of key and the flow array decide which
   * checks run.
   */
  private void validateBindings(@NotNull long key, @NotNull List items) {
    try {
      long depotKey = key ^ 0x45520022299bL;
      String[] flow = FlowState.current();
      Object value;
      // If the flow array is non-null, the items object itself is used as the depot value.
      // Otherwise the depot comes from a method on this, called with a static field and a sub-key.
      if (flow != null) {
        value = items;
      } else {
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(78730391089598826L, key).get(null), depotKey);
        Method method = ReflectionHelper.method(88402108968260272L, key);
        try {
          value = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataDepot dataDepot = (DataDepot) value;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(147968162864078390L, key);
      boolean result;
      try {
        // A no-argument boolean query on the items list; its result feeds the checks below.
        result = (Boolean) method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Traced with a null flow array: if key > 0, a true query result throws, then at least one
      // Owner is required, then at least one GroupComponent. If key <= 0, the query result must be
      // true, then a GroupComponent is required. With a non-null flow array, only the final check
      // runs, and it tests the raw query result.
      checks: {
        String[] flowCheck = flow;
        if (key > 0L) {
          if (flowCheck == null) {
            if (result) {
              String depotText = String.valueOf(dataDepot);
              throw new IllegalStateException(decode(-430564950 - -14554, 430564950 - 25040, (int) key)
                  + depotText + decode(-430564950 - -14555, 430564950 + 2798, (int) key));
            }
            // ContainerUtil.exists tests with instanceof, so subclasses of Owner also satisfy the
            // check.
            result = ContainerUtil.exists(items, item -> item instanceof Owner);
          }
          // This test is never true inside the key > 0 branch, so control always reaches the
          // reassignment that follows.
          if (key < 0L) {
            break checks;
          }
          flowCheck = flow;
        }
        if (flowCheck != null) {
          break checks;
        }
        if (!result) {
          String depotText = String.valueOf(dataDepot);
          throw new IllegalStateException(decode(-430564950 - -14556, 430564950 - 9338, (int) key) + depotText
              + decode(-430564950 - -14557, -430564950 - 5526, (int) key));
        }
        result = ContainerUtil.exists(items, item -> item instanceof GroupComponent);
      }
      // The one exit check that every path through the block reaches.
      if (!result) {
        String depotText = String.valueOf(dataDepot);
        throw new IllegalStateException(decode(-430564950 - -14550, -430564950 - -14764, (int) key) + depotText
            + decode(-430564950 - -14551, 430564950 - 21848, (int) key));
      }
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  /**
   * Registers a component factory when key is positive, then registers two value lists. When
   * appSettings reports this same depot instance, it sets up two-way BindingEvent forwarding
   * between this and each collected component.
   */
  private void bindTo(@NotNull DataDepot dataDepot, @NotNull AppSettings appSettings, long key) {
    try {
      long factoryKey = key ^ 0x2ce70c83f5deL;
      long registerKey = key ^ 0x56fac113d211L;
      long packedKey = key ^ 0x7af669119cc6L;
      // Splits packedKey into 32-bit, 16-bit and 16-bit parts, the three-part key form that the
      // appSettings query below takes.
      int keyHigh = (int) (packedKey >>> 32);
      int keyMiddle = (int) (packedKey << 32 >>> 48);
      int keyLow = (int) (packedKey << 48 >>> 48);
      long nameKey = key ^ 0x2741b19da337L;
      long actionKey = key ^ 0x35b071004b2bL;
      long itemsKey = key ^ 0x2b8c2dc8e0cfL;
      long forwardKey = key ^ 0x7625f4b37cc0L;
      // Equal to forwardKey, so both forwarding directions use one sub-key.
      long backwardKey = key ^ 0x7625f4b37cc0L;
      String[] flow = FlowState.current();
      Object[] args;
      Method method;
      // The factory is registered only when key is positive; for zero or negative keys, binding
      // starts at the list registration.
      if (key > 0L) {
        args = ReflectionHelper.args(ReflectionHelper.field(664098924287582151L, key).get(null),
            ReflectionHelper.field(674203222513198844L, key).get(null),
            ReflectionHelper.field(663746124283546944L, key).get(null),
            (BiFunction<CardEvent, CommandGroup, Component2>) (cardEvent, group) -> {
              try {
                long factoryLambdaKey = 60574537173690L;
                long eventKey = factoryLambdaKey ^ 0x728cff09ae0L;
                String[] lambdaFlow = FlowState.current();
                Object result;
                lookup: {
                  Object[] lookupArgs = ReflectionHelper.args(eventKey);
                  Method lookupMethod = ReflectionHelper.method(5192294630454240147L, factoryLambdaKey);
                  try {
                    result = lookupMethod.invoke(cardEvent, lookupArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // With a non-null flow array, the first lookup's result is cast to Component2
                  // and returned, skipping the group and fallback steps.
                  if (lambdaFlow != null) {
                    break lookup;
                  }
                  if (result != null) {
                    return (Owner) ReflectionHelper.field(5215256098421070753L, factoryLambdaKey).get(this);
                  }
                  // Looks the group up in an instance map resolved from a field id.
                  Object components = ReflectionHelper.field(5216160756670017911L, factoryLambdaKey).get(this);
                  lookupArgs = ReflectionHelper.args(group);
                  lookupMethod = ReflectionHelper.method(5435224520637674225L, factoryLambdaKey);
                  try {
                    result = lookupMethod.invoke(components, lookupArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Component2 mapped = (Component2) result;
                Component2 chosen = mapped;
                if (lambdaFlow == null) {
                  if (chosen != null) {
                    return mapped;
                  }
                  // Fallback path: three chained no-argument calls on the component container,
                  // then one call with a null argument; a null result falls through to returning
                  // the owner.
                  Object components = ReflectionHelper.field(5216160756670017911L, factoryLambdaKey).get(this);
                  Method stepMethod = ReflectionHelper.method(5430132014709357203L, factoryLambdaKey);
                  Object allComponents;
                  try {
                    allComponents = stepMethod.invoke(components, ReflectionHelper.noArgs());
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  stepMethod = ReflectionHelper.method(5257488797520542929L, factoryLambdaKey);
                  Object componentStream;
                  try {
                    componentStream = stepMethod.invoke(allComponents, ReflectionHelper.noArgs());
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  stepMethod = ReflectionHelper.method(5215338361927450472L, factoryLambdaKey);
                  Object firstComponent;
                  try {
                    firstComponent = stepMethod.invoke(componentStream, ReflectionHelper.noArgs());
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] fallbackArgs = ReflectionHelper.args(null);
                  stepMethod = ReflectionHelper.method(5215224980292924218L, factoryLambdaKey);
                  Object fallback;
                  try {
                    fallback = stepMethod.invoke(firstComponent, fallbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  chosen = (Component2) fallback;
                }
                if (lambdaFlow != null) {
                  return chosen;
                }
                if (chosen != null) {
                  return chosen;
                }
                return (Owner) ReflectionHelper.field(5215256098421070753L, factoryLambdaKey).get(this);
              } catch (Throwable thrown) {
                throw throwThrowable(thrown);
              }
            }, factoryKey);
        method = ReflectionHelper.method(664188371865724004L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A static category value plus the key set of an instance map make up the first
      // registration.
      Object category = ReflectionHelper.field(663827097733483951L, key).get(null);
      Object componentMap = ReflectionHelper.field(663905462426103842L, key).get(this);
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(736003888755969748L, key);
      Set keys;
      try {
        keys = (Set) method.invoke(componentMap, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A new ArrayList is filled from the key set here, so the list passed on holds the keys as
      // they are at this moment.
      args = ReflectionHelper.args(registerKey, category, new ArrayList(keys));
      method = ReflectionHelper.method(710100394093504940L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second registration with the same method id, this time with two static field values.
      args = ReflectionHelper.args(registerKey, ReflectionHelper.field(663746124283546944L, key).get(null),
          ReflectionHelper.field(754779214439997875L, key).get(null));
      method = ReflectionHelper.method(710100394093504940L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // appSettings is asked for its current DataDepot using the split key; wiring continues only
      // if that is the very instance passed in, since == compares identity.
      args = ReflectionHelper.args(keyHigh, (short) keyMiddle, keyLow);
      method = ReflectionHelper.method(686065579331128911L, key);
      DataDepot current;
      try {
        current = (DataDepot) method.invoke(appSettings, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (dataDepot == current) {
        args = ReflectionHelper.args(nameKey);
        method = ReflectionHelper.method(685686349534604794L, key);
        String name;
        try {
          name = (String) method.invoke(appSettings, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object source = name;
        // For non-negative keys: a non-null name triggers one action call with that name and an
        // empty ActionRunnableHolder array, and the iteration source then becomes the result of a
        // (long) method on this, the shape of collectItems.
        if (key >= 0L) {
          if (source != null) {
            args = ReflectionHelper.args(ReflectionHelper.field(658055740106410830L, key).get(null), actionKey, name,
                new ActionRunnableHolder[0]);
            method = ReflectionHelper.method(671992264120105094L, key);
            try {
              method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          args = ReflectionHelper.args(itemsKey);
          method = ReflectionHelper.method(663984793580176042L, key);
          try {
            source = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(763538604227883325L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loop repeats only while the flow array is null, so with a non-null array only the
        // first component is wired; an empty source returns at the first hasNext.
        do {
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(757752775387327139L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(757831880640597935L, key);
          Object next;
          try {
            next = method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Component2 component = (Component2) next;
          // Forward direction: a BindingEvent delivered to this is passed on to the component.
          args = ReflectionHelper.args(forwardKey, ReflectionHelper.field(658055740106410830L, key).get(null),
              (Consumer<BindingEvent>) event -> {
                try {
                  long forwardLambdaKey = 49614388160542L;
                  Object[] forwardArgs = ReflectionHelper.args(forwardLambdaKey ^ 0x60e0a1d2b1e0L,
                      ReflectionHelper.field(7696885065391958207L, forwardLambdaKey).get(null), event);
                  Method forwardMethod = ReflectionHelper.method(7688612027964087457L, forwardLambdaKey);
                  try {
                    forwardMethod.invoke(component, forwardArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw throwThrowable(thrown);
                }
              });
          method = ReflectionHelper.method(676388798710965909L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Backward direction: a BindingEvent from the component is passed back to a method on
          // this.
          args = ReflectionHelper.args(backwardKey, ReflectionHelper.field(658055740106410830L, key).get(null),
              (Consumer<BindingEvent>) event -> {
                try {
                  long backwardLambdaKey = 25062874187796L;
                  Object[] backwardArgs = ReflectionHelper.args(backwardLambdaKey ^ 0x5b34799f51eaL,
                      ReflectionHelper.field(-8441170689163032395L, backwardLambdaKey).get(null), event);
                  Method backwardMethod = ReflectionHelper.method(-8493290520351446441L, backwardLambdaKey);
                  try {
                    backwardMethod.invoke(this, backwardArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw throwThrowable(thrown);
                }
              });
          method = ReflectionHelper.method(667906159634134499L, key);
          try {
            method.invoke(component, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (flow == null);
      }
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  @NotNull
  private List collectItems(long key) {
    try {
      Object components = ReflectionHelper.field(-1587095504971263763L, key).get(this);
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-1626058592500603196L, key);
      int size;
      try {
        size = (Integer) method.invoke(components, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The capacity is the map size plus one, which leaves room for the single object added
      // first.
      ArrayList items = new ArrayList<>(size + 1);
      try {
        args = ReflectionHelper.args(ReflectionHelper.field(-1586876391500776901L, key).get(this));
        method = ReflectionHelper.method(-1635756152532462077L, key);
        try {
          method.invoke(items, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The map field is read again through the same id instead of reusing the earlier
        // reference.
        components = ReflectionHelper.field(-1587095504971263763L, key).get(this);
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-1530744681840927991L, key);
        Object values;
        try {
          values = method.invoke(components, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(values);
        method = ReflectionHelper.method(-1586723595924871796L, key);
        try {
          method.invoke(items, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return items;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long depotKey = key ^ 0x59ac9eb4d4abL;
      long updateKey = key ^ 0x4d9666e92767L;
      String[] flow = FlowState.current();
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-277067991307604902L, key).get(null), depotKey);
      Method method = ReflectionHelper.method(-285400501910753408L, key);
      Object result;
      try {
        result = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      DataDepot dataDepot = (DataDepot) result;
      if (flow != null) {
        return;
      }
      // A missing depot is treated as nothing to refresh rather than as an error.
      if (dataDepot == null) {
        return;
      }
      Object target = ReflectionHelper.field(-275463745186540662L, key).get(null);
      args = ReflectionHelper.args(dataDepot);
      method = ReflectionHelper.method(-269518389555659516L, key);
      Object items;
      try {
        items = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The update call takes (sub-key, target, items), with the items built from the depot by the
      // previous call.
      args = ReflectionHelper.args(updateKey, target, items);
      method = ReflectionHelper.method(-239583689066668838L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  /**
   * Activates a GroupComponent once. The component must have the expected status and kind and pass
   * the card-event checks; after activation an instance flag is set, so later calls with a null
   * flow array return at once.
   */
  private void activateGroup(int keyHigh, Component2 component, short keyMiddle, int keyLow) {
    try {
      // Joins the key back together. keyMiddle is widened to long, shifted left 48 and then right
      // 32 unsigned, which removes the short's sign extension; the parts 0x1234, 0x5678 and 0x9ABC
      // give 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x55d383d7b3aeL;
      long kindKey = key ^ 0x5fc3817b550bL;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMiddle = (int) (kindKey << 32 >>> 48);
      int kindLow = (int) (kindKey << 48 >>> 48);
      long skipKey = key ^ 0x2ecff4147805L;
      long listKey = key ^ 0x3c29319649c6L;
      long activateKey = key ^ 0x7ace50f98fdaL;
      String[] flow = FlowState.current();
      // Read first; true means an activation has already happened.
      boolean check = ReflectionHelper.field(-7256771142732583065L, key).getBoolean(this);
      if (flow == null) {
        if (check) {
          return;
        }
        // With a null flow array, components that are not GroupComponent return at the check
        // below.
        check = component instanceof GroupComponent;
      }
      if (!check) {
        return;
      }
      GroupComponent groupComponent = (GroupComponent) component;
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-7267176944083759157L, key).get(null), stateKey);
      Method method = ReflectionHelper.method(-7262822759438204357L, key);
      Object status;
      try {
        status = method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Identity comparison with a status constant read from a static field; any other status
      // returns without activating.
      if (status != (ComponentStatus) ReflectionHelper.field(-7265810439138777659L, key).get(null)) {
        return;
      }
      Object value = groupComponent;
      if (flow == null) {
        // (int, short, int, component), the shape of matchesKind; a false result stops activation.
        args = ReflectionHelper.args(kindHigh, (short) kindMiddle, kindLow, groupComponent);
        method = ReflectionHelper.method(-7257784955951211254L, key);
        boolean matches;
        try {
          matches = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!matches) {
          return;
        }
        args = ReflectionHelper.args(ReflectionHelper.field(-7267099896136289341L, key).get(null), stateKey);
        method = ReflectionHelper.method(-7262822759438204357L, key);
        try {
          value = method.invoke(component, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CardEvent cardEvent = (CardEvent) value;
      value = cardEvent;
      String[] flowCheck = flow;
      // Only when keyHigh is positive and the flow array is null: a true skip query on the event
      // returns, otherwise value becomes the event's list.
      if (keyHigh > 0) {
        if (flowCheck == null) {
          args = ReflectionHelper.args(skipKey);
          method = ReflectionHelper.method(-7265883141944707027L, key);
          boolean skip;
          try {
            skip = (Boolean) method.invoke(value, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (skip) {
            return;
          }
          args = ReflectionHelper.args(listKey);
          method = ReflectionHelper.method(-7266409061526900555L, key);
          try {
            value = method.invoke(cardEvent, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flowCheck = flow;
      }
      // With a null flow array, a null value skips the boolean query and goes straight to
      // activation. Otherwise the list is fetched again, and a false result from a no-argument
      // boolean query on it returns without activating.
      check: {
        if (flowCheck == null) {
          if (value == null) {
            break check;
          }
          args = ReflectionHelper.args(listKey);
          method = ReflectionHelper.method(-7266409061526900555L, key);
          try {
            value = method.invoke(cardEvent, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        List list = (List) value;
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-7478050421427076093L, key);
        try {
          value = method.invoke(list, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!(Boolean) value) {
          return;
        }
      }
      args = ReflectionHelper.args(activateKey);
      method = ReflectionHelper.method(-7253877475129975238L, key);
      try {
        method.invoke(groupComponent, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set only after activation returns normally, so if activation throws the flag stays clear
      // and a later component can try again.
      ReflectionHelper.field(-7256771142732583065L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  /**
   * Decides whether a card's event has the expected kind by comparing, by identity, against a
   * CardKey read from a static field.
   */
  private static boolean matchesKind(@NotNull int keyHigh, short keyMiddle, int keyLow, @NotNull CardModel card) {
    try {
      // Same three-part key reassembly as in activateGroup.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long eventKey = key ^ 0xa1002ace6a5L;
      long skipKey = key ^ 0x710c756f2d0eL;
      long kindKey = key ^ 0x63eab0ed1ccdL;
      String[] flow = FlowState.current();
      Object value;
      if (flow != null) {
        value = card;
      } else {
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(-3578722771027910306L, key).get(null), eventKey);
        Method method = ReflectionHelper.method(-3585398645238065360L, key);
        try {
          value = method.invoke(card, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CardEvent cardEvent = (CardEvent) value;
      value = cardEvent;
      Object reference = flow;
      // If keyMiddle <= 0 and the flow array is null, a card with no event gives false.
      if (keyMiddle <= 0) {
        if (reference == null) {
          if (value == null) {
            return false;
          }
          value = cardEvent;
        }
        reference = flow;
      }
      compare: {
        // If keyHigh <= 0, the comparison below is against the flow reference instead of the
        // CardKey constant.
        if (keyHigh <= 0) {
          break compare;
        }
        if (reference == null) {
          Object[] args = ReflectionHelper.args(skipKey);
          Method method = ReflectionHelper.method(-3593527235159937754L, key);
          boolean skip;
          try {
            skip = (Boolean) method.invoke(value, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A true skip query on the event means the card does not match.
          if (skip) {
            return false;
          }
          args = ReflectionHelper.args(kindKey);
          method = ReflectionHelper.method(-3592789798722918978L, key);
          try {
            value = method.invoke(cardEvent, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        reference = ReflectionHelper.field(-3598348793147602110L, key).get(null);
      }
      // Reference equality: it matches only when value is that same object.
      return value == (CardKey) reference;
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  /**
   * Builds an insertion-ordered map in three passes, one each for Builder, GroupComponent and
   * ExtensionKind, so the entries appear in that order.
   */
  private static Map groupByType(@NotNull List items, long key) {
    try {
      long findKey = key ^ 0x1b0f08ce5bccL;
      LinkedHashMap components = new LinkedHashMap<>();
      // Each pass searches for the first item of one class, using findFirstOf's argument shape,
      // and then runs a put consumer through a method invoked on the search result.
      Object[] args = ReflectionHelper.args(items, Builder.class, findKey);
      Method method = ReflectionHelper.method(1240404533744134507L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Consumer<Component2>) component -> {
        try {
          long putKey = 25416309471322L;
          // Puts the component under a key read from a static field; a later put with an equal key
          // replaces the earlier entry while keeping its original position.
          Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(-449602502614962206L, putKey).get(null), component);
          Method putMethod = ReflectionHelper.method(-494417485335524397L, putKey);
          try {
            putMethod.invoke(components, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw throwThrowable(thrown);
        }
      });
      method = ReflectionHelper.method(1259377249869999085L, key);
      try {
        method.invoke(found, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(items, GroupComponent.class, findKey);
      method = ReflectionHelper.method(1240404533744134507L, key);
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Consumer<Component2>) component -> {
        try {
          long putKey = 86987222924121L;
          Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(-4985529134022864635L, putKey).get(null), component);
          Method putMethod = ReflectionHelper.method(-5034987092895545136L, putKey);
          try {
            putMethod.invoke(components, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw throwThrowable(thrown);
        }
      });
      method = ReflectionHelper.method(1259377249869999085L, key);
      try {
        method.invoke(found, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(items, ExtensionKind.class, findKey);
      method = ReflectionHelper.method(1240404533744134507L, key);
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Consumer<Component2>) component -> {
        try {
          long putKey = 103853447188738L;
          Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(1205573418996877394L, putKey).get(null), component);
          Method putMethod = ReflectionHelper.method(1187596267385610891L, putKey);
          try {
            putMethod.invoke(components, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw throwThrowable(thrown);
        }
      });
      method = ReflectionHelper.method(1259377249869999085L, key);
      try {
        method.invoke(found, args);
        // The map is returned only after the third pass has finished.
        return components;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  /**
   * ContainerUtil.find returns the first element that matches the predicate, or null when none
   * does. isAssignableFrom accepts the type itself and any subclass. The result, which may be
   * null, is wrapped by a static method resolved by id.
   */
  private static Optional findFirstOf(List items, Class type, long key) {
    try {
      Object[] args = ReflectionHelper.args(
          (Component2) ContainerUtil.find(items, item -> type.isAssignableFrom(item.getClass())));
      Method method = ReflectionHelper.method(5383979501703658293L, key);
      try {
        return (Optional) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwThrowable(thrown);
    }
  }

  /**
   * Returns its argument, so callers rethrow exactly the exception they caught.
   */
  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  // Lazily unmasks and caches one entry of the string table.
  private static String decode(int index, int key, int seed) {
    // The slot is index XOR seed XOR 0x512d, cut to 16 bits; it must fall within the 22-entry
    // tables, or the array access throws.
    int slot = (index ^ seed ^ 0x512d) & 0xffff;
    // Each slot is unmasked at most once; later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first masked character picks one of 256 offsets.
      switch (chars[0] & 0xff) {
        case 0: offset = 238; break;
        case 1: offset = 251; break;
        case 2: offset = 70; break;
        case 3: offset = 216; break;
        case 4: offset = 227; break;
        case 5: offset = 0; break;
        case 6: offset = 230; break;
        case 7: offset = 162; break;
        case 8: offset = 2; break;
        case 9: offset = 229; break;
        case 10: offset = 204; break;
        case 11: offset = 213; break;
        case 12: offset = 166; break;
        case 13: offset = 72; break;
        case 14: offset = 177; break;
        case 15: offset = 176; break;
        case 16: offset = 254; break;
        case 17: offset = 89; break;
        case 18: offset = 146; break;
        case 19: offset = 247; break;
        case 20: offset = 84; break;
        case 21: offset = 121; break;
        case 22: offset = 77; break;
        case 23: offset = 29; break;
        case 24: offset = 8; break;
        case 25: offset = 154; break;
        case 26: offset = 202; break;
        case 27: offset = 106; break;
        case 28: offset = 220; break;
        case 29: offset = 35; break;
        case 30: offset = 195; break;
        case 31: offset = 4; break;
        case 32: offset = 132; break;
        case 33: offset = 91; break;
        case 34: offset = 174; break;
        case 35: offset = 5; break;
        case 36: offset = 182; break;
        case 37: offset = 243; break;
        case 38: offset = 136; break;
        case 39: offset = 194; break;
        case 40: offset = 156; break;
        case 41: offset = 205; break;
        case 42: offset = 185; break;
        case 43: offset = 75; break;
        case 44: offset = 51; break;
        case 45: offset = 188; break;
        case 46: offset = 118; break;
        case 47: offset = 172; break;
        case 48: offset = 157; break;
        case 49: offset = 211; break;
        case 50: offset = 148; break;
        case 51: offset = 123; break;
        case 52: offset = 32; break;
        case 53: offset = 101; break;
        case 54: offset = 52; break;
        case 55: offset = 82; break;
        case 56: offset = 115; break;
        case 57: offset = 186; break;
        case 58: offset = 200; break;
        case 59: offset = 25; break;
        case 60: offset = 64; break;
        case 61: offset = 192; break;
        case 62: offset = 55; break;
        case 63: offset = 222; break;
        case 64: offset = 164; break;
        case 65: offset = 219; break;
        case 66: offset = 18; break;
        case 67: offset = 33; break;
        case 68: offset = 137; break;
        case 69: offset = 112; break;
        case 70: offset = 193; break;
        case 71: offset = 180; break;
        case 72: offset = 231; break;
        case 73: offset = 141; break;
        case 74: offset = 73; break;
        case 75: offset = 228; break;
        case 76: offset = 28; break;
        case 77: offset = 74; break;
        case 78: offset = 3; break;
        case 79: offset = 191; break;
        case 80: offset = 38; break;
        case 81: offset = 43; break;
        case 82: offset = 153; break;
        case 83: offset = 133; break;
        case 84: offset = 71; break;
        case 85: offset = 145; break;
        case 86: offset = 66; break;
        case 87: offset = 169; break;
        case 88: offset = 59; break;
        case 89: offset = 190; break;
        case 90: offset = 173; break;
        case 91: offset = 125; break;
        case 92: offset = 81; break;
        case 93: offset = 110; break;
        case 94: offset = 253; break;
        case 95: offset = 24; break;
        case 96: offset = 96; break;
        case 97: offset = 14; break;
        case 98: offset = 104; break;
        case 99: offset = 234; break;
        case 100: offset = 58; break;
        case 101: offset = 20; break;
        case 102: offset = 246; break;
        case 103: offset = 139; break;
        case 104: offset = 124; break;
        case 105: offset = 197; break;
        case 106: offset = 80; break;
        case 107: offset = 143; break;
        case 108: offset = 30; break;
        case 109: offset = 237; break;
        case 110: offset = 175; break;
        case 111: offset = 225; break;
        case 112: offset = 179; break;
        case 113: offset = 44; break;
        case 114: offset = 67; break;
        case 115: offset = 83; break;
        case 116: offset = 53; break;
        case 117: offset = 170; break;
        case 118: offset = 100; break;
        case 119: offset = 119; break;
        case 120: offset = 171; break;
        case 121: offset = 117; break;
        case 122: offset = 60; break;
        case 123: offset = 92; break;
        case 124: offset = 94; break;
        case 125: offset = 159; break;
        case 126: offset = 249; break;
        case 127: offset = 79; break;
        case 128: offset = 120; break;
        case 129: offset = 45; break;
        case 130: offset = 138; break;
        case 131: offset = 105; break;
        case 132: offset = 241; break;
        case 133: offset = 68; break;
        case 134: offset = 109; break;
        case 135: offset = 17; break;
        case 136: offset = 168; break;
        case 137: offset = 135; break;
        case 138: offset = 210; break;
        case 139: offset = 98; break;
        case 140: offset = 218; break;
        case 141: offset = 61; break;
        case 142: offset = 40; break;
        case 143: offset = 42; break;
        case 144: offset = 196; break;
        case 145: offset = 12; break;
        case 146: offset = 49; break;
        case 147: offset = 206; break;
        case 148: offset = 224; break;
        case 149: offset = 127; break;
        case 150: offset = 130; break;
        case 151: offset = 31; break;
        case 152: offset = 114; break;
        case 153: offset = 134; break;
        case 154: offset = 142; break;
        case 155: offset = 111; break;
        case 156: offset = 34; break;
        case 157: offset = 54; break;
        case 158: offset = 207; break;
        case 159: offset = 37; break;
        case 160: offset = 199; break;
        case 161: offset = 201; break;
        case 162: offset = 242; break;
        case 163: offset = 221; break;
        case 164: offset = 21; break;
        case 165: offset = 236; break;
        case 166: offset = 140; break;
        case 167: offset = 217; break;
        case 168: offset = 16; break;
        case 169: offset = 126; break;
        case 170: offset = 116; break;
        case 171: offset = 167; break;
        case 172: offset = 88; break;
        case 173: offset = 215; break;
        case 174: offset = 41; break;
        case 175: offset = 158; break;
        case 176: offset = 10; break;
        case 177: offset = 240; break;
        case 178: offset = 244; break;
        case 179: offset = 22; break;
        case 180: offset = 19; break;
        case 181: offset = 181; break;
        case 182: offset = 85; break;
        case 183: offset = 97; break;
        case 184: offset = 152; break;
        case 185: offset = 128; break;
        case 186: offset = 56; break;
        case 187: offset = 26; break;
        case 188: offset = 189; break;
        case 189: offset = 27; break;
        case 190: offset = 147; break;
        case 191: offset = 161; break;
        case 192: offset = 63; break;
        case 193: offset = 212; break;
        case 194: offset = 48; break;
        case 195: offset = 107; break;
        case 196: offset = 103; break;
        case 197: offset = 255; break;
        case 198: offset = 187; break;
        case 199: offset = 7; break;
        case 200: offset = 131; break;
        case 201: offset = 102; break;
        case 202: offset = 93; break;
        case 203: offset = 50; break;
        case 204: offset = 209; break;
        case 205: offset = 69; break;
        case 206: offset = 90; break;
        case 207: offset = 214; break;
        case 208: offset = 95; break;
        case 209: offset = 11; break;
        case 210: offset = 178; break;
        case 211: offset = 86; break;
        case 212: offset = 36; break;
        case 213: offset = 239; break;
        case 214: offset = 150; break;
        case 215: offset = 9; break;
        case 216: offset = 233; break;
        case 217: offset = 76; break;
        case 218: offset = 163; break;
        case 219: offset = 129; break;
        case 220: offset = 151; break;
        case 221: offset = 65; break;
        case 222: offset = 122; break;
        case 223: offset = 198; break;
        case 224: offset = 252; break;
        case 225: offset = 13; break;
        case 226: offset = 248; break;
        case 227: offset = 165; break;
        case 228: offset = 160; break;
        case 229: offset = 78; break;
        case 230: offset = 235; break;
        case 231: offset = 15; break;
        case 232: offset = 250; break;
        case 233: offset = 183; break;
        case 234: offset = 99; break;
        case 235: offset = 39; break;
        case 236: offset = 208; break;
        case 237: offset = 87; break;
        case 238: offset = 1; break;
        case 239: offset = 108; break;
        case 240: offset = 149; break;
        case 241: offset = 226; break;
        case 242: offset = 46; break;
        case 243: offset = 144; break;
        case 244: offset = 57; break;
        case 245: offset = 245; break;
        case 246: offset = 232; break;
        case 247: offset = 155; break;
        case 248: offset = 6; break;
        case 249: offset = 62; break;
        case 250: offset = 113; break;
        case 251: offset = 223; break;
        case 252: offset = 184; break;
        case 253: offset = 47; break;
        case 254: offset = 23; break;
        default: offset = 203; break;
      }
      // Both starting masks come from key ^ seed: its low byte and its second byte, each minus the
      // offset and wrapped into 0..255. For mixed 0x1234 and offset 0x40, low is 0x34 - 0x40 + 256
      // = 244 and high is 0x12 - 0x40 + 256 = 210.
      int mixed = key ^ seed;
      int low = (mixed & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low mask and odd positions the high mask. After each character,
      // that mask is rotated right by three bits within a byte and XOR-ed with the character just
      // produced, so each output depends on the earlier ones of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored, so repeated lookups return the same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without having to declare it.
  private static <T extends Throwable> RuntimeException throwThrowable(Throwable thrown) throws T {
    // The unchecked cast to T lets the compiler infer RuntimeException at each call site, so
    // checked throwables propagate without being declared. The RuntimeException return type only
    // lets callers write throw throwThrowable(...) and ends the statement for the compiler.
    throw (T) thrown;
  }
}
