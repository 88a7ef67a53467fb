/*
 * Builds a session controller over a list of items and wires it to the action and session
 * contexts, making nearly every call through ReflectionBridge. Each step resolves a Method or
 * Field from a numeric id and a long key, invokes it, and unwraps InvocationTargetException so
 * that the callee's own exception escapes through rethrow. The constructor runs in a fixed order:
 * it validates the items, stores a map and a root item, binds the root, then adds listeners to the
 * controller, to each item and to the session. Keys travel as a char, an int and a short packed by
 * combineKey, and each step derives its own key by XOR with a constant. Error messages come from a
 * string table that the static block fills once and decodeString decodes lazily.
 */
package com.intellij.ide.codeWithMe.action;

import com.intellij.ide.codeWithMe.ActionContext;
import com.intellij.ide.codeWithMe.ProjectContext;
import com.intellij.ide.codeWithMe.events.UpdateEvent;
import com.intellij.ide.dialogs.Command;
import com.intellij.ide.codeWithMe.session.ControllerType;
import com.intellij.ide.codeWithMe.session.SessionContext;
import com.intellij.ide.codeWithMe.session.SessionEvent;
import com.intellij.ide.codeWithMe.state.ItemStatus;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

public class ModelSessionController extends RemoteComponent implements PresenterContract {
  /**
   * Assigned once in the constructor from the map returned by the mapping call on items; being
   * final, later code can read it but never replace it.
   */
  private final Map<Command, Item> itemsByKey;
  /**
   * Assigned in the constructor from the value produced by the root lookup, cast to RootNode; that
   * cast throws ClassCastException if the lookup yields any other type.
   */
  private final RootNode rootNode;
  private boolean initialized;
  /**
   * Holds the 22 raw strings produced by the static block; decodeString reads slot n here and
   * caches its decoded form in slot n of decodedStrings_start.
   */
  private static final String[] encodedStrings_start;
  /**
   * Starts as 22 null slots; a null slot means that string has not been decoded yet, so a string
   * is decoded on its first request and the cached instance is returned afterward.
   */
  private static final String[] decodedStrings_start;

  // Offsets selected by the first character of an encoded string.
  private static final int[] DECODE_OFFSETS = {
    56, 3, 199, 220, 164, 200, 104, 245, 92, 48, 249, 51, 236, 180, 250, 192,
    124, 33, 161, 74, 113, 211, 157, 26, 111, 143, 6, 221, 140, 94, 77, 71,
    255, 238, 41, 83, 105, 78, 119, 64, 28, 198, 18, 25, 217, 36, 163, 65,
    205, 42, 247, 40, 46, 34, 176, 253, 171, 235, 82, 142, 159, 228, 177, 203,
    81, 15, 7, 110, 31, 4, 59, 70, 47, 21, 150, 17, 178, 38, 147, 231,
    237, 30, 107, 173, 242, 29, 127, 50, 114, 68, 58, 23, 118, 13, 10, 128,
    123, 75, 241, 121, 162, 204, 139, 225, 168, 189, 45, 212, 22, 141, 8, 24,
    132, 179, 16, 95, 223, 135, 226, 148, 91, 158, 73, 131, 102, 230, 32, 122,
    196, 206, 53, 67, 244, 184, 85, 126, 49, 172, 27, 76, 44, 5, 188, 106,
    61, 191, 194, 90, 52, 202, 224, 252, 152, 201, 120, 170, 136, 195, 37, 185,
    39, 62, 9, 11, 254, 174, 145, 93, 86, 112, 169, 251, 66, 213, 63, 96,
    20, 100, 103, 207, 183, 186, 210, 232, 144, 156, 0, 109, 229, 19, 79, 133,
    57, 216, 218, 248, 214, 190, 233, 129, 54, 243, 84, 130, 88, 2, 151, 87,
    55, 182, 234, 239, 80, 187, 209, 181, 246, 222, 99, 155, 197, 12, 89, 35,
    240, 117, 115, 215, 165, 137, 219, 166, 14, 146, 193, 98, 1, 227, 101, 153,
    125, 72, 208, 69, 116, 134, 60, 154, 175, 149, 167, 108, 97, 160, 43, 138
  };

  static {
    // The string table is stored in length-prefixed chunks, read in two passes with different keys.
    String[] strings = new String[22];
    // Next free slot in strings, incremented after each chunk, so both passes together must
    // produce at most 22 chunks or the array store throws ArrayIndexOutOfBoundsException.
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk only; every later chunk length is read from the character that
    // follows the previous chunk in data.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop increments position before reading, so the first chunk begins
    // at index 0.
    int position = -1;
    // Mixed into every character of the current pass; the second pass switches to a different
    // value.
    int key = 104;
    boolean secondPass = false;
    // Each iteration decodes one chunk; the loop exits only from the break taken once the second
    // pass has consumed its data.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, so characters 0, 7
        // and 14 of a chunk all use salt 68.
        switch (index % 7) {
          case 0:
            salt = 68;
            break;
          case 1:
            salt = 112;
            break;
          case 2:
            salt = 98;
            break;
          case 3:
            salt = 56;
            break;
          case 4:
            salt = 66;
            break;
          case 5:
            salt = 20;
            break;
          default:
            salt = 84;
            break;
        }
        // XOR with key ^ salt is its own inverse, so applying the same mask to the output restores
        // the input character.
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      // intern() makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the character at the new position is the next
      // chunk's length, and the position++ at the top of the loop then steps over that length
      // character.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // At the end of a pass's data, stop if this was the second pass; otherwise reset data, its
      // length, the first chunk length, the position and the key, and start the second pass.
      if (secondPass) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\n';
      position = -1;
      key = 126;
      secondPass = true;
    }
    // The static fields receive the table only after both passes finish, so decodeString always
    // sees the complete set.
    encodedStrings_start = strings;
    decodedStrings_start = new String[22];
  }

  /**
   * The key arrives split into keyHigh, keyMiddle and keyLow; combineKey reassembles it, and each
   * reflective step derives its own key by XOR with a constant. IllegalAccessException is declared
   * because the reflective field reads can raise it.
   */
  public ModelSessionController(char keyHigh,
                                @NotNull ProjectContext projectContext,
                                int keyMiddle,
                                @NotNull ActionContext actionContext,
                                short keyLow,
                                @NotNull SessionContext sessionContext,
                                @NotNull List items) throws IllegalAccessException {
    // Hands the superclass the three parts of key ^ 0x7ea64a74b4b5L, unpacked in reverse of
    // combineKey: >>> 48 yields the top 16 bits as a char, << 16 >>> 32 the middle 32 bits as an
    // int, and << 48 >>> 48 the low 16 bits as a short. The controller type comes from a static
    // field read with the combined key.
    super((char) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x7ea64a74b4b5L) >>> 48),
          projectContext,
          (int) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x7ea64a74b4b5L) << 16 >>> 32),
          actionContext,
          sessionContext,
          (short) ((combineKey(keyHigh, keyMiddle, keyLow) ^ 0x7ea64a74b4b5L) << 48 >>> 48),
          (ControllerType) ReflectionBridge.field(961753708930065624L, combineKey(keyHigh, keyMiddle, keyLow)).get(null));
    long key = combineKey(keyHigh, keyMiddle, keyLow);
    // Each step gets its own key by XOR with a distinct constant; listenerKey uses the same
    // constant as registerKey, so the two values are equal.
    long validateKey = key ^ 0x2dcc1ef42b0L;
    long mapKey = key ^ 0x459b0b3b25c9L;
    long rootKey = key ^ 0x29ffb854fd50L;
    long bindKey = key ^ 0x322c73055f4dL;
    long registerKey = key ^ 0x591947486107L;
    long listenerKey = key ^ 0x591947486107L;
    // Read once here; a null value makes the item loop below return after its first item.
    String flag = FlowState.current();
    try {
      // Clears a boolean field of this before any other step runs.
      ReflectionBridge.field(958402840660031584L, key).setBoolean(this, false);

      // Splits validateKey into a char, an int and a short placed around items, which matches the
      // parameter order of validateItems.
      Object[] validateArgs = ReflectionBridge.args((char) (validateKey >>> 48), (int) (validateKey << 16 >>> 32), items,
                                                    (short) (validateKey << 48 >>> 48));
      Method validateMethod = ReflectionBridge.method(957891727023908658L, key);
      try {
        // Unwrapping InvocationTargetException rethrows the callee's own exception, so an
        // IllegalStateException raised during validation reaches the caller unchanged through the
        // outer rethrow instead of arriving wrapped.
        validateMethod.invoke(this, validateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Passes items and mapKey, the same shape as groupByType's parameters; the cast to Map
      // throws ClassCastException if the call returns anything else.
      Object[] mapArgs = ReflectionBridge.args(items, mapKey);
      Method mapMethod = ReflectionBridge.method(957960145169177031L, key);
      Map map;
      try {
        map = (Map) mapMethod.invoke(this, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      itemsByKey = map;

      // Passes items, rootKey and RootNode.class, the same shape as findFirstOfType's parameters;
      // the next call, invoked on this result and given a supplier, produces the root value.
      Object[] rootArgs = ReflectionBridge.args(items, rootKey, RootNode.class);
      Method rootMethod = ReflectionBridge.method(958052418222731766L, key);
      Object root;
      try {
        root = rootMethod.invoke(this, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier only builds the exception and does not throw it. Its message places the
      // action context's text between two table strings, and the method invoked on root decides
      // whether to use it.
      Object[] missingRootArgs = ReflectionBridge.args((Supplier<IllegalStateException>) () -> {
        long messageKey = 124267734759561L;
        String contextText = String.valueOf(actionContext);
        return new IllegalStateException(decodeString(-1445964240 - -5453, 1445964240 + 9240, (int) messageKey) + contextText
                                         + decodeString(-1445964240 - -5455, -1445964240 - 14483, (int) messageKey));
      });
      Method missingRootMethod = ReflectionBridge.method(958117276906678620L, key);
      Object rootValue;
      try {
        rootValue = missingRootMethod.invoke(root, missingRootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rootNode = (RootNode) rootValue;

      // Passes the original contexts plus bindKey, matching bindRoot's parameter order; this runs
      // after rootNode has been assigned.
      Object[] bindArgs = ReflectionBridge.args(actionContext, sessionContext, bindKey);
      Method bindMethod = ReflectionBridge.method(957601251746251502L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a per-item callback together with a static value read by key. Each call of the
      // callback forwards the item to a method of this under its own fixed key. Because
      // Consumer.accept declares no checked exceptions, any failure leaves the callback through
      // rethrow.
      Object[] registerArgs = ReflectionBridge.args(ReflectionBridge.field(957671811462915695L, key).get(null), registerKey,
                                                    (Consumer<Item>) item -> {
        try {
          long lambdaKey = 23478639201160L;
          Object[] lambdaArgs = ReflectionBridge.args(item, lambdaKey ^ 0x553e846f167aL);
          Method lambdaMethod = ReflectionBridge.method(653078269480233833L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method registerMethod = ReflectionBridge.method(979509887213446438L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Walks items through its iterator by reflection; each Item gets an UpdateEvent listener
      // that forwards the event, together with a static value, to a method of this.
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorMethod = ReflectionBridge.method(1047566902201938623L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        // hasNext is resolved again on every pass, with the same id and key each time.
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(1047869362322033844L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextMethod = ReflectionBridge.method(1047383045217916474L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Elements are cast to Item, so a list element of any other type throws ClassCastException
        // here.
        Item item = (Item) next;
        Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(989210758876045073L, key).get(null), listenerKey,
                                                      (Consumer<UpdateEvent>) event -> {
          try {
            long lambdaKey = 91278191347659L;
            Object[] lambdaArgs = ReflectionBridge.args(ReflectionBridge.field(-4202353104102172923L, lambdaKey).get(null),
                                                        event, lambdaKey ^ 0x6c9e04d1230fL);
            Method lambdaMethod = ReflectionBridge.method(-4180466772694823161L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method listenerMethod = ReflectionBridge.method(988567937766016783L, key);
        try {
          listenerMethod.invoke(item, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When the flag read at the start is null, the constructor returns here after the first
        // item, so the remaining items get no listener and the session subscription below is
        // skipped.
        if (flag == null) {
          return;
        }
      }

      // Subscribes to session events using the same key as the earlier registration. Each
      // SessionEvent is forwarded to every element of the constructor's items list in list order,
      // so the lambda keeps a reference to that list.
      Object[] sessionArgs = ReflectionBridge.args(ReflectionBridge.field(989325171770346361L, key).get(null), registerKey,
                                                   (Consumer<SessionEvent>) event -> items.forEach((Consumer<Item>) item -> {
        try {
          long lambdaKey = 91911964881479L;
          Object[] lambdaArgs = ReflectionBridge.args(ReflectionBridge.field(8080185055984563937L, lambdaKey).get(null),
                                                      event, lambdaKey ^ 0x6c0db4fe9683L);
          Method lambdaMethod = ReflectionBridge.method(8083912110294147410L, lambdaKey);
          try {
            lambdaMethod.invoke(item, lambdaArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }));
      // Uses the same method id and key as the registration call above; only the static value and
      // the callback passed differ.
      Method sessionMethod = ReflectionBridge.method(979509887213446438L, key);
      try {
        sessionMethod.invoke(this, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any throwable from the steps above, including checked exceptions unwrapped from reflective
      // calls, leaves the constructor unchanged.
      throw rethrow(t);
    }
  }

  /**
   * Throws IllegalStateException, with a message wrapping the action context's text, when a check
   * on items fails. With a non-null flag and a non-negative keyLow it runs three checks in order:
   * the no-arg boolean call on items must return false, some item must be a RootNode, and some
   * item must be a ContainerItem. With a non-null flag and a negative keyLow, that call must
   * return true and a ContainerItem must exist. With a null flag, only that call is tested, and it
   * must return true.
   */
  private void validateItems(char keyHigh, int keyMiddle, @NotNull List items, short keyLow) {
    try {
      long key = combineKey(keyHigh, keyMiddle, keyLow);
      long contextKey = key ^ 0x600a0e189bdcL;
      String flag = FlowState.current();
      // context starts as items and is replaced by the context lookup only when the flag is
      // non-null.
      Object context = items;
      if (flag != null) {
        Object[] contextArgs = ReflectionBridge.args(ReflectionBridge.field(5698977739376106703L, key).get(null), contextKey);
        Method contextMethod = ReflectionBridge.method(5701588222199930411L, key);
        try {
          context = contextMethod.invoke(this, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionContext actionContext = (ActionContext) context;

      Object[] emptyArgs = ReflectionBridge.noArgs();
      Method emptyMethod = ReflectionBridge.method(5545043036419748924L, key);
      boolean result;
      try {
        result = (Boolean) emptyMethod.invoke(items, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyLow >= 0 && flag != null) {
        if (result) {
          String contextText = String.valueOf(actionContext);
          throw new IllegalStateException(decodeString(969786930 - (char) -6253, 969655860 + (char) -7571, (int) key)
                                          + contextText
                                          + decodeString(969786930 - (char) -6252, 969655860 + (char) -14785, (int) key));
        }
        // ContainerUtil.exists returns true as soon as one element matches; instanceof is false
        // for null, so null elements never satisfy this check.
        result = ContainerUtil.exists(items, item -> item instanceof RootNode);
      }
      if (flag != null) {
        if (!result) {
          String contextText = String.valueOf(actionContext);
          throw new IllegalStateException(decodeString(969786930 - (char) -6251, 969655860 + (char) -17327, (int) key)
                                          + contextText
                                          + decodeString(969786930 - (char) -6250, 969786930 - (char) -3196, (int) key));
        }
        result = ContainerUtil.exists(items, item -> item instanceof ContainerItem);
      }
      if (!result) {
        String contextText = String.valueOf(actionContext);
        throw new IllegalStateException(decodeString(969786930 - (char) -6249, -969655860 + -(char) -15938, (int) key)
                                        + contextText
                                        + decodeString(969786930 - (char) -6248, 969786930 - (char) -9684, (int) key));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Registers resolution and listeners in a fixed order. A resolver is registered only when key is
   * non-negative; then the registry's current keys and a default pair are registered. Only if
   * actionContext is the same instance the session returns does it select by name and add two
   * listeners per item.
   */
  private void bindRoot(@NotNull ActionContext actionContext, @NotNull SessionContext sessionContext, long key) {
    try {
      long resolverKey = key ^ 0x6f07c0784f58L;
      long registerKey = key ^ 0x15e2c23b456L;
      long contextKey = key ^ 0x6c9d92c02b3fL;
      long nameKey = key ^ 0x2dbeaf277a27L;
      long selectKey = key ^ 0x2157bbd0f2f1L;
      long sourceKey = key ^ 0x1ad7c15c6143L;
      long itemListenerKey = key ^ 0x6b35344d3e4aL;
      long controllerListenerKey = key ^ 0x6b35344d3e4aL;
      String flag = FlowState.current();
      if (key >= 0L) {
        // The resolver maps a descriptor and a command to an Item. With a non-null flag, a
        // non-null lookup result returns the RootNode held in a field of this, and a null result
        // passes the command to a registry read from this and returns its answer. With a null
        // flag, the lookup result itself is returned.
        Object[] resolverArgs = ReflectionBridge.args(resolverKey,
                                                      ReflectionBridge.field(5910806681698416930L, key).get(null),
                                                      ReflectionBridge.field(5980089386205636135L, key).get(null),
                                                      ReflectionBridge.field(5909870900448955243L, key).get(null),
                                                      (BiFunction<Descriptor, Command, Item>) (descriptor, command) -> {
          try {
            long lambdaKey = 107773681633533L;
            long lookupKey = lambdaKey ^ 0x3fc8ae4b4c42L;
            String lambdaFlag = FlowState.current();
            Object[] lookupArgs = ReflectionBridge.args(lookupKey);
            Method lookupMethod = ReflectionBridge.method(-8461497040247685683L, lambdaKey);
            Object result;
            try {
              result = lookupMethod.invoke(descriptor, lookupArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaFlag != null) {
              if (result != null) {
                return (RootNode) ReflectionBridge.field(-8472832846290308834L, lambdaKey).get(this);
              }
              Object registry = ReflectionBridge.field(-8472458592771631703L, lambdaKey).get(this);
              Object[] itemArgs = ReflectionBridge.args(command);
              Method itemMethod = ReflectionBridge.method(-8530343890039420962L, lambdaKey);
              try {
                result = itemMethod.invoke(registry, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return (Item) result;
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method resolverMethod = ReflectionBridge.method(5910854845639262204L, key);
        try {
          resolverMethod.invoke(this, resolverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object kind = ReflectionBridge.field(5909962111129249817L, key).get(null);
      Object registry = ReflectionBridge.field(5910019095239052742L, key).get(this);
      Object[] keysArgs = ReflectionBridge.noArgs();
      Method keysMethod = ReflectionBridge.method(5854237820401127874L, key);
      Set keys;
      try {
        keys = (Set) keysMethod.invoke(registry, keysArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Copies the registry's key set into a new ArrayList, so the registered list does not follow
      // later changes to the set.
      Object[] registerArgs = ReflectionBridge.args(kind, new ArrayList(keys), registerKey);
      Method registerMethod = ReflectionBridge.method(5954482592492361822L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second registration through the same method id and registerKey, this time pairing two
      // static values.
      Object[] defaultArgs = ReflectionBridge.args(ReflectionBridge.field(5909870900448955243L, key).get(null),
                                                   ReflectionBridge.field(5842366992000910875L, key).get(null), registerKey);
      Method defaultMethod = ReflectionBridge.method(5954482592492361822L, key);
      try {
        defaultMethod.invoke(this, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contextArgs = ReflectionBridge.args(contextKey);
      Method contextMethod = ReflectionBridge.method(5948394314691247755L, key);
      ActionContext currentContext;
      try {
        currentContext = (ActionContext) contextMethod.invoke(sessionContext, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reference comparison: the per-item wiring below runs only when the session returns this
      // exact ActionContext instance, not merely an equal one.
      if (actionContext == currentContext) {
        Object[] nameArgs = ReflectionBridge.args(nameKey);
        Method nameMethod = ReflectionBridge.method(5958899875253310252L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(sessionContext, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // source starts as the name and is replaced by the later call only when key is positive;
        // the selection call is skipped when the name is null.
        Object source = name;
        if (key > 0L) {
          if (source != null) {
            Object[] selectArgs = ReflectionBridge.args(ReflectionBridge.field(5916029271374456489L, key).get(null), name,
                                                        selectKey, new ActionOption[0]);
            Method selectMethod = ReflectionBridge.method(5973325005648944662L, key);
            try {
              selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] sourceArgs = ReflectionBridge.args(sourceKey);
          Method sourceMethod = ReflectionBridge.method(5910100260136972417L, key);
          try {
            source = sourceMethod.invoke(this, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] iteratorArgs = ReflectionBridge.noArgs();
        Method iteratorMethod = ReflectionBridge.method(5891982236126195186L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each pass gives one item two listeners. The method returns when the iterator has no next
        // element, and when the flag is null the loop stops after the first item.
        do {
          Object[] hasNextArgs = ReflectionBridge.noArgs();
          Method hasNextMethod = ReflectionBridge.method(5892948629470909433L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          Object[] nextArgs = ReflectionBridge.noArgs();
          Method nextMethod = ReflectionBridge.method(5891904000944392567L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Item item = (Item) next;
          // itemListenerKey and controllerListenerKey use the same XOR constant, so both
          // registrations carry the same key.
          Object[] itemListenerArgs = ReflectionBridge.args(ReflectionBridge.field(5916029271374456489L, key).get(null),
                                                            itemListenerKey, (Consumer<ItemEvent>) event -> {
            try {
              long lambdaKey = 86634829787140L;
              Object[] lambdaArgs = ReflectionBridge.args(ReflectionBridge.field(3643277169654629951L, lambdaKey).get(null),
                                                          event, lambdaKey ^ 0x715166bbd4c0L);
              Method lambdaMethod = ReflectionBridge.method(3633505942027035409L, lambdaKey);
              try {
                lambdaMethod.invoke(item, lambdaArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method itemListenerMethod = ReflectionBridge.method(5970322995855653483L, key);
          try {
            itemListenerMethod.invoke(this, itemListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unlike the previous listener, which is added on this and forwards to the item, this
          // one is added on the item and forwards to this, so events travel in both directions.
          Object[] controllerListenerArgs = ReflectionBridge.args(ReflectionBridge.field(5916029271374456489L, key).get(null),
                                                                  controllerListenerKey, (Consumer<ItemEvent>) event -> {
            try {
              long lambdaKey = 105936438016416L;
              Object[] lambdaArgs = ReflectionBridge.args(ReflectionBridge.field(-4959681610047909989L, lambdaKey).get(null),
                                                          event, lambdaKey ^ 0x5fc3673b5d64L);
              Method lambdaMethod = ReflectionBridge.method(-4931216450156629652L, lambdaKey);
              try {
                lambdaMethod.invoke(this, lambdaArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method controllerListenerMethod = ReflectionBridge.method(5977731777323014210L, key);
          try {
            controllerListenerMethod.invoke(item, controllerListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (flag != null);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a list holding a value read from a field of this first, followed by the values of the
   * registry held in another field. The capacity of size + 1 leaves room for both without growing.
   * The list is created inside this call, so each call returns a new instance. The registry field
   * is read twice, once for its size and once for its values.
   */
  @NotNull
  private List snapshotItems(long key) {
    try {
      Object registry = ReflectionBridge.field(3695064793424833669L, key).get(this);
      Object[] sizeArgs = ReflectionBridge.noArgs();
      Method sizeMethod = ReflectionBridge.method(3461259302430675886L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(registry, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ArrayList items = new ArrayList<>(size + 1);
      Object[] rootArgs = ReflectionBridge.args(ReflectionBridge.field(3694699352642357298L, key).get(this));
      Method addMethod = ReflectionBridge.method(3742757640588769776L, key);
      try {
        addMethod.invoke(items, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object currentRegistry = ReflectionBridge.field(3695064793424833669L, key).get(this);
      Object[] valuesArgs = ReflectionBridge.noArgs();
      Method valuesMethod = ReflectionBridge.method(3508613833287082191L, key);
      Object values;
      try {
        values = valuesMethod.invoke(currentRegistry, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addAllArgs = ReflectionBridge.args(values);
      Method addAllMethod = ReflectionBridge.method(3694840208025719188L, key);
      try {
        addAllMethod.invoke(items, addAllArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return items;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the current action context from this. Only when the flag is non-null and that context is
   * non-null does it compute a state from the context and pass it, with a static value, to an
   * update call under updateKey; otherwise it returns without effect.
   */
  @Override
  public void refresh(long key) {
    try {
      long contextKey = key ^ 0x3daf072723bL;
      long updateKey = key ^ 0x527e60a3404cL;
      String flag = FlowState.current();
      Object[] contextArgs = ReflectionBridge.args(ReflectionBridge.field(-6417148021352041176L, key).get(null), contextKey);
      Method contextMethod = ReflectionBridge.method(-6429029654892513332L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext actionContext = (ActionContext) context;
      if (flag == null) {
        return;
      }
      if (actionContext == null) {
        return;
      }
      Object kind = ReflectionBridge.field(-6419924438986386883L, key).get(null);
      Object[] stateArgs = ReflectionBridge.args(actionContext);
      Method stateMethod = ReflectionBridge.method(-6476300158749272988L, key);
      Object state;
      try {
        state = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionBridge.args(kind, state, updateKey);
      Method updateMethod = ReflectionBridge.method(-6433179316791415740L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Activates a container item once. A boolean field of this is read at the start and set to true
   * after activation, and while the flag is non-null a true value ends later calls early.
   * Activation requires a ContainerItem whose mode is the instance held in a static field and that
   * passes a static readiness check. Its descriptor must be unhandled, and its children value must
   * be null or a list for which the no-arg boolean call returns true.
   */
  private void tryInitialize(Item item, long key) {
    try {
      long typeKey = key ^ 0x2e5ac7b7cb41L;
      long checkKey = key ^ 0x38533e6543c2L;
      long stateKey = key ^ 0x5ee97ab97c0dL;
      long childrenKey = key ^ 0x1da9a5d5d94dL;
      long activateKey = key ^ 0x5b2047afa081L;
      String flag = FlowState.current();
      boolean check = ReflectionBridge.field(2261267443316173389L, key).getBoolean(this);
      if (flag != null) {
        if (check) {
          return;
        }
        // With a null flag this instanceof test is skipped, and check keeps the field's value.
        check = item instanceof ContainerItem;
      }
      if (!check) {
        return;
      }
      ContainerItem container = (ContainerItem) item;

      Object[] modeArgs = ReflectionBridge.args(ReflectionBridge.field(2271897071165380378L, key).get(null), typeKey);
      Method modeMethod = ReflectionBridge.method(2276220541822680756L, key);
      Object mode;
      try {
        mode = modeMethod.invoke(item, modeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Identity comparison against a static ItemMode value; any other mode, including null, ends
      // the call.
      if (mode != (ItemMode) ReflectionBridge.field(2270846337116112142L, key).get(null)) {
        return;
      }
      Object source = container;
      if (flag != null) {
        Object[] readyArgs = ReflectionBridge.args(source, checkKey);
        Method readyMethod = ReflectionBridge.method(2262256518914437562L, key);
        boolean ready;
        try {
          ready = (Boolean) readyMethod.invoke(null, readyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ready) {
          return;
        }
        Object[] descriptorArgs = ReflectionBridge.args(ReflectionBridge.field(2271834989862326884L, key).get(null), typeKey);
        Method descriptorMethod = ReflectionBridge.method(2276220541822680756L, key);
        try {
          source = descriptorMethod.invoke(item, descriptorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Descriptor descriptor = (Descriptor) source;

      Object value = descriptor;
      if (key > 0L && flag != null) {
        Object[] stateArgs = ReflectionBridge.args((char) (stateKey >>> 48), (int) (stateKey << 16 >>> 32),
                                                   (short) (stateKey << 48 >>> 48));
        Method stateMethod = ReflectionBridge.method(2270902064531662382L, key);
        boolean handled;
        try {
          handled = (Boolean) stateMethod.invoke(descriptor, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (handled) {
          return;
        }
        Object[] childrenArgs = ReflectionBridge.args(childrenKey);
        Method childrenMethod = ReflectionBridge.method(2278147568990611650L, key);
        try {
          value = childrenMethod.invoke(descriptor, childrenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean activate;
      // With a positive key and a non-null flag, the children were already fetched above and are
      // fetched again here when non-null. With a non-positive key, value still holds the
      // descriptor, so this branch makes the first fetch.
      if (flag != null && value == null) {
        activate = true;
      } else {
        if (flag != null) {
          Object[] childrenArgs = ReflectionBridge.args(childrenKey);
          Method childrenMethod = ReflectionBridge.method(2278147568990611650L, key);
          try {
            value = childrenMethod.invoke(descriptor, childrenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        List children = (List) value;
        Object[] emptyArgs = ReflectionBridge.noArgs();
        Method emptyMethod = ReflectionBridge.method(2048782772144841889L, key);
        try {
          activate = (Boolean) emptyMethod.invoke(children, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!activate) {
        return;
      }

      Object[] activateArgs = ReflectionBridge.args(activateKey);
      Method activateMethod = ReflectionBridge.method(2267276060208271268L, key);
      try {
        activateMethod.invoke(container, activateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set only after the container's activation call returns normally, so a failed activation
      // leaves the field unchanged and a later call tries again.
      ReflectionBridge.field(2261267443316173389L, key).setBoolean(this, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Tells whether an owner's descriptor has a particular status. With a non-negative key and a
   * non-null flag, it returns false for a null descriptor or one whose state call reports true.
   * Otherwise it compares the descriptor's status, by reference, with a static ItemStatus value.
   */
  private static boolean isMatching(@NotNull DescriptorOwner owner, long key) {
    try {
      long typeKey = key ^ 0x1609f9d28883L;
      long stateKey = key ^ 0x66ba44dc3fcfL;
      long statusKey = key ^ 0x25fa9bb09a8fL;
      String flag = FlowState.current();
      Object source = owner;
      if (flag != null) {
        Object[] descriptorArgs = ReflectionBridge.args(ReflectionBridge.field(6651166124281871284L, key).get(null), typeKey);
        Method descriptorMethod = ReflectionBridge.method(6653218350449884534L, key);
        try {
          source = descriptorMethod.invoke(owner, descriptorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Descriptor descriptor = (Descriptor) source;

      Object value = descriptor;
      Object expected = flag;
      if (key >= 0L) {
        if (flag != null) {
          if (descriptor == null) {
            return false;
          }
          Object[] stateArgs = ReflectionBridge.args((char) (stateKey >>> 48), (int) (stateKey << 16 >>> 32),
                                                     (short) (stateKey << 48 >>> 48));
          Method stateMethod = ReflectionBridge.method(6647846546718664172L, key);
          boolean handled;
          try {
            handled = (Boolean) stateMethod.invoke(descriptor, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (handled) {
            return false;
          }
          Object[] statusArgs = ReflectionBridge.args(statusKey);
          Method statusMethod = ReflectionBridge.method(6656218509766273792L, key);
          try {
            value = statusMethod.invoke(descriptor, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        expected = ReflectionBridge.field(6662328863387128609L, key).get(null);
      }
      // Reference comparison, so a status object that is equal but distinct does not match.
      return value == (ItemStatus) expected;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a map from lookups for RemoteRequest, ContainerItem and Marker in items, made in that
   * order. Each lookup result receives a consumer that puts the item under a static key.
   * LinkedHashMap keeps insertion order for iteration, and a later put with an equal key replaces
   * the earlier value.
   */
  private Map groupByType(@NotNull List items, long key) {
    try {
      long findKey = key ^ 0x6c64b36fd899L;
      LinkedHashMap map = new LinkedHashMap<>();

      Object[] requestArgs = ReflectionBridge.args(items, findKey, RemoteRequest.class);
      Method requestMethod = ReflectionBridge.method(2919152803796849727L, key);
      Object request;
      try {
        request = requestMethod.invoke(this, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each lambda carries its own fixed key for its reflective lookups, independent of this
      // method's key parameter.
      Object[] requestPutArgs = ReflectionBridge.args((Consumer<Item>) item -> {
        try {
          long lambdaKey = 111985446327482L;
          Object[] putArgs = ReflectionBridge.args(ReflectionBridge.field(-7697535102244710664L, lambdaKey).get(null), item);
          Method putMethod = ReflectionBridge.method(-7643579132554425916L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method requestPresentMethod = ReflectionBridge.method(2900852266182504177L, key);
      try {
        requestPresentMethod.invoke(request, requestPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] containerArgs = ReflectionBridge.args(items, findKey, ContainerItem.class);
      Method containerMethod = ReflectionBridge.method(2919152803796849727L, key);
      Object container;
      try {
        container = containerMethod.invoke(this, containerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] containerPutArgs = ReflectionBridge.args((Consumer<Item>) item -> {
        try {
          long lambdaKey = 21145801540030L;
          Object[] putArgs = ReflectionBridge.args(ReflectionBridge.field(4627567553937053495L, lambdaKey).get(null), item);
          Method putMethod = ReflectionBridge.method(4677264896843553984L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method containerPresentMethod = ReflectionBridge.method(2900852266182504177L, key);
      try {
        containerPresentMethod.invoke(container, containerPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] markerArgs = ReflectionBridge.args(items, findKey, Marker.class);
      Method markerMethod = ReflectionBridge.method(2919152803796849727L, key);
      Object marker;
      try {
        marker = markerMethod.invoke(this, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] markerPutArgs = ReflectionBridge.args((Consumer<Item>) item -> {
        try {
          long lambdaKey = 73259030252227L;
          Object[] putArgs = ReflectionBridge.args(ReflectionBridge.field(-8426832399556055044L, lambdaKey).get(null), item);
          Method putMethod = ReflectionBridge.method(-8388611539434252355L, lambdaKey);
          try {
            putMethod.invoke(map, putArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method markerPresentMethod = ReflectionBridge.method(2900852266182504177L, key);
      try {
        markerPresentMethod.invoke(marker, markerPutArgs);
        return map;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Selects the first element whose runtime class is type or a subtype of it, per
   * isAssignableFrom, and passes it to a static wrapping call. ContainerUtil.find yields null for
   * an empty list or when nothing matches, so the wrapper then receives null.
   */
  private Optional findFirstOfType(List items, long key, Class type) {
    try {
      Object[] findArgs = ReflectionBridge.args(ContainerUtil.find(items, item -> type.isAssignableFrom(item.getClass())));
      Method wrapMethod = ReflectionBridge.method(-1092076207547152953L, key);
      try {
        return (Optional) wrapMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Packs the three key parts into a single long.
  private static long combineKey(char high, int middle, short low) {
    // The middle pair of shifts keeps 32 bits and places them in bits 16 to 47, and the low pair
    // drops a short's sign extension. For example, high 0x0001, middle 0x00020003 and low 0x0004
    // give 0x0001000200030004, and a low of -1 contributes 0xffff.
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  /**
   * Decodes table string index on first request and caches it. The index is the low 16 bits of
   * indexCode ^ key ^ a mask. The first character's low byte picks an offset from DECODE_OFFSETS.
   * The low byte and the second byte of keyCode ^ key, each minus that offset and wrapped into 0
   * to 255, seed separate keys for even and odd positions.
   */
  private static String decodeString(int indexCode, int keyCode, int key) {
    int index = (indexCode ^ key ^ 0xffff93f0) & 0xffff;
    if (decodedStrings_start[index] == null) {
      char[] chars = encodedStrings_start[index].toCharArray();
      int offset = DECODE_OFFSETS[chars[0] & 0xff];
      int mixed = keyCode ^ key;
      int evenKey = (mixed & 0xff) - offset;
      // Wraps a negative difference back into one byte: a low byte of 10 with an offset of 20
      // gives -10, which becomes 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character, so each mask depends on every earlier decoded character at the same
          // parity; for example, a key of 0x01 rotates to 0x20 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings_start[index] = new String(chars).intern();
    }
    return decodedStrings_start[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Generics are erased, so the cast to T performs no check and the original throwable, checked
    // or not, propagates unchanged; the RuntimeException return type lets callers write throw
    // rethrow(t) so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
