/*
 * Binds a dialog entity to a client connection. The constructor checks its list of entries, groups
 * the handler, child and delegate entries into an ordered map, finds the root entity among them,
 * and then wires listeners and a title provider through members reached by reflection. Each step
 * passes a long key derived by XOR from the constructor's key, and most fields and methods are
 * looked up from such keys rather than named directly. The map and the root entity are stored
 * before the set-up step runs, and that step's listener reads a root entity and a map back from
 * fields of this object. Every reflective failure is unwrapped from InvocationTargetException and
 * rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.about;

import com.intellij.common.state.StateValue;
import com.intellij.ide.client.ClientConnection;
import com.intellij.ide.dialogs.BindingSpec;
import com.intellij.ide.client.binding.BindingType;
import com.intellij.ide.dialogs.EntityKey;
import com.intellij.ide.client.data.ComputedValue;
import com.intellij.ide.client.data.EvaluationContext;
import com.intellij.ide.consent.ActionResult;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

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

// Members are reached through ReflectionAccessor; each long key selects the field or method.
public class EntityBinding extends ReflectiveEntity implements Bindable {
  /**
   * Map returned by the grouping call in the constructor, whose argument shape (key, then entries)
   * matches groupByType.
   */
  private final Map<EntityKey, ActionTarget> handlers;
  /**
   * Root entity taken from the entries in the constructor. The lookup result is unwrapped with a
   * supplier of IllegalStateException that names the connection.
   */
  private final RootEntity delegate;
  private boolean initialized2;

  public EntityBinding(@NotNull ClientConnection connection,
                       @NotNull long key,
                       @NotNull BindingSpec spec,
                       @NotNull List entries
  ) throws IllegalAccessException {
    // The connection argument goes through checkArguments, which validates all three arguments and
    // hands the connection back unchanged. The binding type is read from a static field with a
    // null receiver.
    super(checkArguments(connection, spec, entries), spec, key ^ 0x13fe1961241bL,
      (BindingType) ReflectionAccessor.field(-8833074983942966308L, key).get(null));
    // Each later step gets its own key, the constructor key XORed with a fixed constant, so the
    // one key passed in decides every member lookup below.
    long requireKey = key ^ 0x1f89cf202ccaL;
    long groupKey = key ^ 0x183df6cbfc5bL;
    long findKey = key ^ 0x2dc4bf8b64beL;
    long setUpKey = key ^ 0x58c09eeb8670L;
    long listenerKey = key ^ 0x2ce4a587cd2L;
    try {
      // Clears a boolean field on this object before any other step runs.
      ReflectionAccessor.field(-8819123402713475711L, key).setBoolean(this, false);
      // First step is a check over the entries. The list-then-key argument shape matches
      // requireHandlers(List, long), which throws when the list lacks the entries a binding needs.
      Object[] requireArgs = ReflectionAccessor.args(entries, requireKey);
      Method requireMethod = ReflectionAccessor.method(-8819180152906706415L, key);
      try {
        requireMethod.invoke(this, requireArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception, such as an
        // IllegalStateException from a check, reaches the outer catch and then the caller
        // unchanged. Every reflective call in this class uses the same pattern.
        throw e.getTargetException();
      }
      // Key first, then entries, the order in which groupByType declares its parameters.
      Object[] groupArgs = ReflectionAccessor.args(groupKey, entries);
      Method groupMethod = ReflectionAccessor.method(-8819677119910496340L, key);
      Map map;
      try {
        map = (Map) groupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The map is assigned before the root entity lookup and the set-up step, so both fields hold
      // values by the time set-up runs.
      this.handlers = map;
      // Looks for the first entry whose class is RootEntity or a subclass. The list, class and key
      // shape matches findFirst, which returns an Optional.
      Object[] findArgs = ReflectionAccessor.args(entries, RootEntity.class, findKey);
      Method findMethod = ReflectionAccessor.method(-8819276560825323609L, key);
      Object optional;
      try {
        optional = findMethod.invoke(this, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier is handed to the method called on the lookup result. It builds an
      // IllegalStateException whose message embeds the captured connection between two decoded
      // text pieces.
      Object[] missingArgs = ReflectionAccessor.args((Supplier<IllegalStateException>) () -> {
        long messageKey = 2816871774871L;
        return new IllegalStateException(decodeString3(626776740 + 2509, 626776740 + 1300, (int) messageKey) + connection
          + decodeString3(626776740 + 2521, -626776740 - -17715, (int) messageKey));
      });
      Method unwrapMethod = ReflectionAccessor.method(-8819660133150014439L, key);
      Object found;
      try {
        // Called on the lookup result itself, not on this object, with the supplier as its only
        // argument. The return value becomes the delegate.
        found = unwrapMethod.invoke(optional, missingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      delegate = (RootEntity) found;
      // Set-up takes only a derived key and runs once handlers and delegate are both assigned.
      Object[] setUpArgs = ReflectionAccessor.args(setUpKey);
      Method setUpMethod = ReflectionAccessor.method(-8819559979627982794L, key);
      try {
        setUpMethod.invoke(this, setUpArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a callback together with a static value and a key. Each ActionTarget the
      // callback receives is passed, with a fixed key, to a method of this object whose shape
      // matches register(ActionTarget, long).
      Object[] listenerArgs = ReflectionAccessor.args(ReflectionAccessor.field(-8813911402031646795L, key).get(null),
        listenerKey, (Consumer<ActionTarget>) target -> {
          try {
            // The lambda uses its own fixed key instead of the constructor key, so the lookups
            // inside it do not depend on the key this instance was built with.
            long targetKey = 74782600886768L;
            Object[] registerArgs = ReflectionAccessor.args(target, targetKey ^ 0x419a808d6913L);
            Method registerMethod = ReflectionAccessor.method(8885140326988317630L, targetKey);
            try {
              registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            // Checked failures inside the callback escape as unchecked throws, since
            // Consumer.accept cannot declare them.
            throw sneakyThrow(t);
          }
        });
      Method listenMethod = ReflectionAccessor.method(-8845444481992233059L, key);
      try {
        listenMethod.invoke(this, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any Throwable, checked or not, leaves the constructor as it is through sneakyThrow,
      // without wrapping.
      throw sneakyThrow(t);
    }
  }

  // Runs the argument checks before the superclass constructor.
  private static ClientConnection checkArguments(ClientConnection connection, BindingSpec spec, List entries) {
    // Each null argument is reported by its position: 0 for the connection, 1 for the spec, 2 for
    // the entries. throwBadArgument2 always throws, so the return below is reached only when all
    // three are non-null.
    if (connection == null) {
      throwBadArgument2(0);
    }
    if (spec == null) {
      throwBadArgument2(1);
    }
    if (entries == null) {
      throwBadArgument2(2);
    }
    return connection;
  }

  /**
   * Validates that the entry list can form a binding. With a nonzero guard it reports a null list
   * with index 3 and fetches the connection for the error messages. It then requires, in turn,
   * that the list's no-argument boolean test is false (for a positive key only), that some entry
   * is a RootEntity, and that some entry is a ChildEntity. Each failure throws
   * IllegalStateException with the connection in its message.
   */
  private void requireHandlers(@NotNull List handlers, long key) {
    try {
      long connectionKey = key ^ 0x22b001d37d92L;
      // The guard is read once and decides below which checks run. With zero, the null report and
      // the connection lookup are skipped.
      int guard = FlowState.guard();
      Object source = handlers;
      if (guard != 0) {
        if (handlers == null) {
          Object[] errorArgs = ReflectionAccessor.args(3);
          Method reportNull = ReflectionAccessor.method(-6244268633396762166L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The connection comes from a method of this object called with a derived key and a static
        // value. It is used only inside the error messages below.
        Object[] connectionArgs = ReflectionAccessor.args(connectionKey,
          ReflectionAccessor.field(-6222355662582818355L, key).get(null));
        Method connectionMethod = ReflectionAccessor.method(-6200631225667842822L, key);
        try {
          source = connectionMethod.invoke(this, connectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ClientConnection connection = (ClientConnection) source;
      Object[] testArgs = ReflectionAccessor.noArgs();
      Method listTest = ReflectionAccessor.method(-6167392584981598340L, key);
      boolean result;
      try {
        // A no-argument boolean query on the list itself. For a positive key a true answer is a
        // failure; otherwise the answer is replaced by the RootEntity search.
        result = (Boolean) listTest.invoke(handlers, testArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The sign of the key and the flow guard decide which checks run.
      if (guard != 0) {
        if (key > 0L) {
          if (result) {
            throw new IllegalStateException(decodeString3(1998817500 - 5069, -1998817500 - -29721, (int) key)
              + connection + decodeString3(1998817500 - 5070, 1998817500 - 8249, (int) key));
          }
          // Example: with a positive key and a false list test, entries holding only ChildEntity
          // objects fail at the next check, even though the later ChildEntity search would pass.
          result = ContainerUtil.exists(handlers, item -> item instanceof RootEntity);
        }
        if (!result) {
          throw new IllegalStateException(decodeString3(1998817500 - 5071, -1998817500 - -18968, (int) key)
            + connection + decodeString3(1998817500 - 5072, 1998817500 - 4679, (int) key));
        }
        // Reached only with a nonzero guard. It runs after a RootEntity was found or, for a
        // non-positive key, after the list test returned true.
        result = ContainerUtil.exists(handlers, item -> item instanceof ChildEntity);
      }
      // With a zero guard this is the only check, and it is applied directly to the list test
      // result.
      if (!result) {
        throw new IllegalStateException(decodeString3(1998817500 - 5073, 1998817500 - 14874, (int) key)
          + connection + decodeString3(1998817500 - 5074, -1998817500 - -24456, (int) key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Wires three things onto this binding through calls chosen by key. The first is a listener that
   * maps an event and an entity key to an action target. The second is a title provider that
   * derives a string from the event's state. The third is three registrations of values under
   * static keys, the first of them a copy of a map field's key set.
   */
  private void setUpHandlers(long key) {
    try {
      long listenerKey = key ^ 0x5a6a41f6cfbL;
      long titleKey = key ^ 0x16b9efb04d02L;
      long registerKey = key ^ 0x1db628832715L;
      // The derived key is split into 16, 32 and 16 bit parts and passed as the (char, int, int)
      // triple the callee takes. refresh shows how the parts are joined back into one long.
      int registerKeyHigh = (int) (registerKey >>> 48);
      int registerKeyMid = (int) (registerKey << 16 >>> 32);
      int registerKeyLow = (int) (registerKey << 48 >>> 48);
      Object[] listenerArgs = ReflectionAccessor.args(ReflectionAccessor.field(278918095551656389L, key).get(null),
        listenerKey, ReflectionAccessor.field(245474821428519442L, key).get(null),
        ReflectionAccessor.field(232475534265412566L, key).get(null),
        (BiFunction<ActionEvent2, EntityKey, ActionTarget>) (event, entityKey) -> {
          try {
            // For each event, a non-null answer from the event query selects the root entity
            // stored in a field of this object. A null answer falls back to looking the entity key
            // up in a map field.
            long lambdaKey = 120238953907760L;
            long eventKey = lambdaKey ^ 0x7bcab96027a1L;
            int eventKeyHigh = (int) (eventKey >>> 48);
            int eventKeyMid = (int) (eventKey << 16 >>> 32);
            int eventKeyLow = (int) (eventKey << 48 >>> 48);
            // The guard is read on every call. With zero, the query result is returned as it is,
            // cast to ActionTarget.
            int guard = FlowState.guard();
            Object[] eventArgs = ReflectionAccessor.args((char) eventKeyHigh, eventKeyMid, eventKeyLow);
            Method eventMethod = ReflectionAccessor.method(-4319003415097720822L, lambdaKey);
            Object result;
            try {
              result = eventMethod.invoke(event, eventArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guard != 0) {
              if (result != null) {
                // On this path the root entity is returned whatever the entity key is.
                return (RootEntity) ReflectionAccessor.field(-4284162384494327496L, lambdaKey).get(this);
              }
              Object handlerMap = ReflectionAccessor.field(-4284052422810770046L, lambdaKey).get(this);
              Object[] lookupArgs = ReflectionAccessor.args(entityKey);
              Method lookup = ReflectionAccessor.method(-4071585269252978343L, lambdaKey);
              try {
                result = lookup.invoke(handlerMap, lookupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return (ActionTarget) result;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method setUpListener = ReflectionAccessor.method(282391030909562586L, key);
      try {
        setUpListener.invoke(this, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionAccessor.args(ReflectionAccessor.field(282372967097238418L, key).get(null),
        ReflectionAccessor.field(245474821428519442L, key).get(null), titleKey,
        (Function<ActionEvent2, String>) event -> {
          try {
            // Returns null when the event has no state. It returns a first message when the state
            // passes the test below, and a second message when the state is a ComputedValue whose
            // evaluator yields Boolean.TRUE. Otherwise it returns null.
            long lambdaKey = 56563300236500L;
            long stateKey = lambdaKey ^ 0x25e042281d45L;
            int stateKeyHigh = (int) (stateKey >>> 48);
            int stateKeyMid = (int) (stateKey << 16 >>> 32);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long testKey = lambdaKey ^ 0x6a060c0e99bL;
            long messageKey = lambdaKey ^ 0x2ccb1855edacL;
            long evaluatorKey = lambdaKey ^ 0x45e9a15f7872L;
            int evaluatorKeyHigh = (int) (evaluatorKey >>> 48);
            int evaluatorKeyMid = (int) (evaluatorKey << 16 >>> 32);
            int evaluatorKeyLow = (int) (evaluatorKey << 48 >>> 48);
            long evaluateKey = lambdaKey ^ 0x1e27ea5c245fL;
            int guard = FlowState.guard();
            Object[] stateArgs = ReflectionAccessor.args((char) stateKeyHigh, stateKeyMid, stateKeyLow);
            Method getState = ReflectionAccessor.method(-77810874258097426L, lambdaKey);
            Object value;
            try {
              value = getState.invoke(event, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            StateValue state = (StateValue) value;
            // A missing state means no title, and returning early keeps the test below from being
            // called on null.
            if (guard != 0 && state == null) {
              return null;
            }
            Object[] testArgs = ReflectionAccessor.args(testKey);
            Method stateTest = ReflectionAccessor.method(-202622924556052044L, lambdaKey);
            boolean check;
            try {
              // Boolean test on the state with a derived key. A true answer takes precedence over
              // the ComputedValue check.
              check = (Boolean) stateTest.invoke(state, testArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guard != 0) {
              if (check) {
                // The message comes from a static call that takes a decoded text key, a derived
                // key and an empty argument array.
                Object[] messageArgs = ReflectionAccessor.args(decodeString3(1419094890 - (char) -30406,
                  -1419094890 - -20382, (int) lambdaKey), messageKey, new Object[0]);
                Method message = ReflectionAccessor.method(-178908018788132090L, lambdaKey);
                try {
                  return (String) message.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // Reached only with a nonzero guard after the test was false. With a zero guard, the
              // test result alone decides whether the state is treated as computed.
              check = state instanceof ComputedValue;
            }
            if (!check) {
              return null;
            }
            ComputedValue computed = (ComputedValue) state;
            // Comparing with expected.equals(outcome) gives false, not an exception, when the
            // evaluation returns null or a non-Boolean value.
            Boolean expected = Boolean.TRUE;
            Object[] evaluatorArgs = ReflectionAccessor.args((char) evaluatorKeyHigh, evaluatorKeyMid, evaluatorKeyLow);
            Method getEvaluator = ReflectionAccessor.method(-169266115069362575L, lambdaKey);
            Object evaluator;
            try {
              evaluator = getEvaluator.invoke(computed, evaluatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A new EvaluationContext is created for each evaluation, so no context is shared
            // between events.
            Object[] evaluateArgs = ReflectionAccessor.args(evaluateKey, new EvaluationContext());
            Method evaluate = ReflectionAccessor.method(-169224913771760881L, lambdaKey);
            Object outcome;
            try {
              outcome = evaluate.invoke(evaluator, evaluateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (expected.equals(outcome)) {
              Object[] messageArgs = ReflectionAccessor.args(decodeString3(1419094890 - (char) -30407,
                -1419094890 - -15677, (int) lambdaKey), messageKey, new Object[0]);
              Method message = ReflectionAccessor.method(-178908018788132090L, lambdaKey);
              try {
                return (String) message.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return null;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method setUpTitleProvider = ReflectionAccessor.method(216835124721429652L, key);
      try {
        setUpTitleProvider.invoke(this, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The set returned by a no-argument call on the map field is copied into a new ArrayList, so
      // the registered list is separate from that set.
      Object keySource = ReflectionAccessor.field(278817152475057747L, key).get(null);
      Object handlerMap = ReflectionAccessor.field(282843445532533477L, key).get(this);
      Object[] keySetArgs = ReflectionAccessor.noArgs();
      Method keySetMethod = ReflectionAccessor.method(58439275439111422L, key);
      Set memberSet;
      try {
        memberSet = (Set) keySetMethod.invoke(handlerMap, keySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] keysArgs = ReflectionAccessor.args(keySource, (char) registerKeyHigh, registerKeyMid, registerKeyLow,
        new ArrayList(memberSet));
      Method registerKeys = ReflectionAccessor.method(240733118072932095L, key);
      try {
        registerKeys.invoke(this, keysArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same registration method with the same split key, this time for a default value read from
      // a static field.
      Object[] defaultArgs = ReflectionAccessor.args(ReflectionAccessor.field(232475534265412566L, key).get(null),
        (char) registerKeyHigh, registerKeyMid, registerKeyLow,
        ReflectionAccessor.field(59887945881784260L, key).get(null));
      Method registerDefault = ReflectionAccessor.method(240733118072932095L, key);
      try {
        registerDefault.invoke(this, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers null under the static key that was also passed when setting up the title
      // provider.
      Object[] emptyArgs = ReflectionAccessor.args(ReflectionAccessor.field(282372967097238418L, key).get(null),
        (char) registerKeyHigh, registerKeyMid, registerKeyLow, null);
      Method registerEmpty = ReflectionAccessor.method(240733118072932095L, key);
      try {
        registerEmpty.invoke(this, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts and looks up the connection. When a connection is
   * available and the guard is nonzero, it computes a value from the connection and registers that
   * value under a static key.
   */
  @Override
  public void refresh(char keyHigh, int keyMid, int keyLow) {
    try {
      // Example: high 0x0001, mid 0x23456789 and low 0xABCD give 0x0001000000000000 |
      // 0x0000234567890000 | 0xABCD = 0x000123456789ABCD. The shift pairs drop the sign extension
      // of mid and low, so negative parts do not spill into other bits.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long connectionKey = key ^ 0x4faa3ff05eccL;
      long registerKey = key ^ 0x37e5476baef1L;
      int registerKeyHigh = (int) (registerKey >>> 48);
      int registerKeyMid = (int) (registerKey << 16 >>> 32);
      int registerKeyLow = (int) (registerKey << 48 >>> 48);
      int guard = FlowState.guard();
      Object[] connectionArgs = ReflectionAccessor.args(connectionKey,
        ReflectionAccessor.field(-8431955231377491309L, key).get(null));
      Method connectionMethod = ReflectionAccessor.method(-8454237425655566428L, key);
      Object result;
      try {
        result = connectionMethod.invoke(this, connectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientConnection connection = (ClientConnection) result;
      // With no connection, or with a zero guard, the method returns before anything is computed
      // or registered.
      if (guard == 0 || connection == null) {
        return;
      }
      Object registryKey = ReflectionAccessor.field(-8463336411877856266L, key).get(null);
      Object[] valueArgs = ReflectionAccessor.args(connection);
      Method valueMethod = ReflectionAccessor.method(-8498669819191523462L, key);
      Object value;
      try {
        // The value is computed by a method of this object from the connection alone.
        value = valueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registerArgs = ReflectionAccessor.args(registryKey, (char) registerKeyHigh, registerKeyMid,
        registerKeyLow, value);
      Method registerMethod = ReflectionAccessor.method(-8452294231480840421L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Attaches a listener to a child target that is in the required state and whose event passes the
   * checks, then sets a boolean field. With a zero bypass that same field makes every later call
   * return at once, so at most one child is attached per binding on that path.
   */
  private void register(ActionTarget target, long key) {
    try {
      long dataKey = key ^ 0x2ca2a7dec69cL;
      long activeKey = key ^ 0x3954db76ec32L;
      long skipKey = key ^ 0x740438783751L;
      long listKey = key ^ 0x1308c793f172L;
      int listKeyHigh = (int) (listKey >>> 48);
      int listKeyMid = (int) (listKey << 16 >>> 32);
      int listKeyLow = (int) (listKey << 48 >>> 48);
      long listenerKey = key ^ 0x23054ce2dc4fL;
      // Zero is the path on which the flag, type, activity, skip and list checks all run. A
      // nonzero value changes which of them apply.
      int bypass = FlowState.bypass();
      boolean check = ReflectionAccessor.field(1321872902768837189L, key).getBoolean(this);
      if (bypass == 0) {
        if (check) {
          return;
        }
        // Only ChildEntity targets go on; other targets return at the next check.
        check = target instanceof ChildEntity;
      }
      if (!check) {
        return;
      }
      ChildEntity child = (ChildEntity) target;
      Object[] stateArgs = ReflectionAccessor.args(dataKey,
        ReflectionAccessor.field(1344093220284115100L, key).get(null));
      Method getData = ReflectionAccessor.method(1357408766835004827L, key);
      Object state;
      try {
        state = getData.invoke(target, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Identity comparison with a static TargetState constant, so the child is registered only
      // while it reports exactly that instance.
      if (state != (TargetState) ReflectionAccessor.field(1343141167522976008L, key).get(null)) {
        return;
      }
      Object data = child;
      if (bypass == 0) {
        Object[] activeArgs = ReflectionAccessor.args(data, activeKey);
        Method activeTest = ReflectionAccessor.method(1321918610560093281L, key);
        boolean active;
        try {
          // Static test called with the child and a derived key. Its static, boolean, (object,
          // key) shape matches isActive.
          active = (Boolean) activeTest.invoke(null, activeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!active) {
          return;
        }
        Object[] eventArgs = ReflectionAccessor.args(dataKey,
          ReflectionAccessor.field(1344115892539548810L, key).get(null));
        Method getEvent = ReflectionAccessor.method(1357408766835004827L, key);
        try {
          // Same getter as for the state, now with a different static field; its result is read
          // below as the event.
          data = getEvent.invoke(target, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionEvent2 event = (ActionEvent2) data;
      Object contributors = event;
      // The skip test and the first list fetch run only for a positive key and a zero bypass.
      if (key > 0L && bypass == 0) {
        Object[] skipArgs = ReflectionAccessor.args(skipKey);
        Method skipTest = ReflectionAccessor.method(1343066500308661901L, key);
        boolean skip;
        try {
          skip = (Boolean) skipTest.invoke(event, skipArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (skip) {
          return;
        }
        Object[] listArgs = ReflectionAccessor.args((char) listKeyHigh, listKeyMid, listKeyLow);
        Method getList = ReflectionAccessor.method(1359165166655444697L, key);
        try {
          contributors = getList.invoke(event, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean proceed = true;
      // When the first fetch returned null the list test is skipped and the listener is still
      // added. Otherwise the list is fetched again and its no-argument test decides.
      if (bypass != 0 || contributors != null) {
        if (bypass == 0) {
          Object[] listArgs = ReflectionAccessor.args((char) listKeyHigh, listKeyMid, listKeyLow);
          Method getList = ReflectionAccessor.method(1359165166655444697L, key);
          try {
            contributors = getList.invoke(event, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        List list = (List) contributors;
        Object[] testArgs = ReflectionAccessor.noArgs();
        Method listTest = ReflectionAccessor.method(1253983169087444082L, key);
        try {
          proceed = (Boolean) listTest.invoke(list, testArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!proceed) {
        return;
      }
      Object[] listenerArgs = ReflectionAccessor.args(listenerKey);
      Method addListener = ReflectionAccessor.method(1346784381033548772L, key);
      try {
        // The listener is added on the child itself, with only a derived key.
        addListener.invoke(child, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set only after the listener was added, so any call that returned early leaves the next
      // target free to register.
      ReflectionAccessor.field(1321872902768837189L, key).setBoolean(this, true);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reports whether a panel context's event carries the expected result. It reports a null context
   * with index 4 and takes the event from the context. It returns false for a missing event (with
   * a non-negative key) or when the event's skip test is true. Otherwise it compares the event's
   * result by identity with a static ActionResult constant.
   */
  private static boolean isActive(@NotNull PanelContext context, long key) {
    try {
      long eventKey = key ^ 0x15f67ca82aaeL;
      long skipKey = key ^ 0x4d50e30edb63L;
      long resultKey = key ^ 0x2a5c1ce51d40L;
      int resultKeyHigh = (int) (resultKey >>> 48);
      int resultKeyMid = (int) (resultKey << 16 >>> 32);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      // Zero bypass is the path on which the null report and the event lookup run.
      int bypass = FlowState.bypass();
      Object source = context;
      if (bypass == 0) {
        if (context == null) {
          Object[] errorArgs = ReflectionAccessor.args(4);
          Method reportNull = ReflectionAccessor.method(-113766998332211466L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] eventArgs = ReflectionAccessor.args(eventKey,
          ReflectionAccessor.field(-100592459558400852L, key).get(null));
        Method getEvent = ReflectionAccessor.method(-79862751244748375L, key);
        try {
          source = getEvent.invoke(context, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionEvent2 event = (ActionEvent2) source;
      Object result = event;
      // The sign of the key and the flow guard decide which checks run.
      if (key >= 0L && bypass == 0 && event == null) {
        // Example: key 5 with a null event returns false here, before any call on the event.
        return false;
      }
      if (key != 0L && bypass == 0) {
        Object[] skipArgs = ReflectionAccessor.args(skipKey);
        Method skipTest = ReflectionAccessor.method(-103091819089683777L, key);
        boolean skip;
        try {
          skip = (Boolean) skipTest.invoke(event, skipArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (skip) {
          return false;
        }
        Object[] resultArgs = ReflectionAccessor.args((char) resultKeyHigh, resultKeyMid, resultKeyLow);
        Method getResult = ReflectionAccessor.method(-76982511453603093L, key);
        try {
          result = getResult.invoke(event, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reference comparison, so the result has to be that exact constant instance.
      return result == (ActionResult) ReflectionAccessor.field(-88770491813069708L, key).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an insertion-ordered map from the entries. For each of Handler, ChildEntity and
   * Delegate it finds the first matching entry and, if the lookup yields one, puts it under a key
   * read from a static field. The map has at most three entries, in that order, and a type with no
   * matching entry adds nothing.
   */
  private Map groupByType(@NotNull long key, @NotNull List entries) {
    try {
      long findKey = key ^ 0x35f9494098e5L;
      // A null list is reported with index 5 through a static call before any lookup runs.
      if (entries == null) {
        Object[] errorArgs = ReflectionAccessor.args(5);
        Method reportNull = ReflectionAccessor.method(8774948824284035419L, key);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // LinkedHashMap keeps the order of the puts below, so iterating the map yields the handler,
      // child and delegate entries in that order.
      LinkedHashMap map = new LinkedHashMap<>();

      Object[] handlerArgs = ReflectionAccessor.args(entries, Handler.class, findKey);
      Method handlerMethod = ReflectionAccessor.method(8773217185630262268L, key);
      Object handler;
      try {
        handler = handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consumer is handed to a method called on the lookup result. When invoked, it puts the
      // target into the map under a key read from a static field, using its own fixed key for
      // those lookups.
      Object[] putHandlerArgs = ReflectionAccessor.args((Consumer<ActionTarget>) target -> {
        try {
          long lambdaKey = 15355434821661L;
          Object[] putArgs = ReflectionAccessor.args(ReflectionAccessor.field(-1612740932046826116L,
            lambdaKey).get(null), target);
          Method put = ReflectionAccessor.method(-1632289401687467425L, lambdaKey);
          try {
            put.invoke(map, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method handlerPresent = ReflectionAccessor.method(8742928922495461780L, key);
      try {
        handlerPresent.invoke(handler, putHandlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] childArgs = ReflectionAccessor.args(entries, ChildEntity.class, findKey);
      Method childMethod = ReflectionAccessor.method(8773217185630262268L, key);
      Object child;
      try {
        child = childMethod.invoke(this, childArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same pattern for the first ChildEntity entry, with its own static map key and fixed lambda
      // key.
      Object[] putChildArgs = ReflectionAccessor.args((Consumer<ActionTarget>) target -> {
        try {
          long lambdaKey = 70479917837984L;
          Object[] putArgs = ReflectionAccessor.args(ReflectionAccessor.field(8008472297801048115L,
            lambdaKey).get(null), target);
          Method put = ReflectionAccessor.method(8063057970860334306L, lambdaKey);
          try {
            put.invoke(map, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method childPresent = ReflectionAccessor.method(8742928922495461780L, key);
      try {
        childPresent.invoke(child, putChildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] delegateArgs = ReflectionAccessor.args(entries, Delegate.class, findKey);
      Method delegateMethod = ReflectionAccessor.method(8773217185630262268L, key);
      Object delegateEntry;
      try {
        delegateEntry = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same pattern for the first Delegate entry, the last of the three puts.
      Object[] putDelegateArgs = ReflectionAccessor.args((Consumer<ActionTarget>) target -> {
        try {
          long lambdaKey = 29312910901046L;
          Object[] putArgs = ReflectionAccessor.args(ReflectionAccessor.field(4410315301278880957L,
            lambdaKey).get(null), target);
          Method put = ReflectionAccessor.method(4500193547568303476L, lambdaKey);
          try {
            put.invoke(map, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method delegatePresent = ReflectionAccessor.method(8742928922495461780L, key);
      try {
        delegatePresent.invoke(delegateEntry, putDelegateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return map;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the first entry whose runtime class is the given type or a subtype, wrapped by a
   * static call whose result is cast to Optional. ContainerUtil.find yields null when nothing
   * matches, so in that case the wrapping call receives null.
   */
  private Optional findFirst(List list, Class type, long key) {
    try {
      Object[] findArgs = ReflectionAccessor.args((ActionTarget) ContainerUtil.find(list,
        item -> type.isAssignableFrom(item.getClass())));
      Method wrapMethod = ReflectionAccessor.method(-2183757484871814713L, key);
      try {
        return (Optional) wrapMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always throws IllegalArgumentException, with a message formatted from a decoded pattern and
   * three decoded parts. The first part is chosen by index (1; 2, 3 and 5; 4; anything else), the
   * second is fixed, and the third is chosen by index (3; 4; 5; anything else). Example: index 0
   * takes both default branches. With a nonzero bypass the chosen parts stay null, and
   * String.format prints them as null.
   */
  private static void throwBadArgument2(int index) {
    long key = 25110374968497L;
    int bypass = FlowState.bypass();
    String format = decodeString3(-1996196100 - -(char) -17570, 1996065030 + (char) -2198, (int) key);
    Object[] args = new Object[3];
    if (bypass == 0) {
      switch (index) {
        case 1:
          args[0] = decodeString3(-1996196100 - -(char) -17572, -1996196100 - -(char) -17821, (int) key);
          break;
        case 2:
        case 3:
        case 5:
          args[0] = decodeString3(-1996196100 - -(char) -17565, -1996196100 - -(char) -26944, (int) key);
          break;
        case 4:
          args[0] = decodeString3(-1996196100 - -(char) -17566, -1996196100 - -(char) -24127, (int) key);
          break;
        default:
          args[0] = decodeString3(-1996196100 - -(char) -17571, -1996196100 - -(char) -30438, (int) key);
          break;
      }
    }
    args[1] = decodeString3(-1996196100 - -(char) -17567, 1996196100 - (char) -26580, (int) key);
    if (bypass == 0) {
      switch (index) {
        case 3:
          args[2] = decodeString3(-1996196100 - -(char) -17593, 1996196100 - (char) -29949, (int) key);
          break;
        case 4:
          args[2] = decodeString3(-1996196100 - -(char) -17594, -1996065030 + -(char) -1000, (int) key);
          break;
        case 5:
          args[2] = decodeString3(-1996196100 - -(char) -17595, 1996196100 - (char) -5115, (int) key);
          break;
        default:
          args[2] = decodeString3(-1996196100 - -(char) -17568, 1996196100 - (char) -12917, (int) key);
          break;
      }
    }
    String formatted = String.format(format, args);
    IllegalArgumentException exception = new IllegalArgumentException(formatted);
    throw exception;
  }

  /**
   * Returns the cached string for a slot and decodes it on first use. The slot is (shard ^
   * position ^ 0xffffdee2) & 0xffff. The low byte of the encoded string's first char selects a
   * value from a fixed 256-entry table. Two running byte masks, seeded from offset ^ position
   * minus that value, then decode the even and the odd chars.
   */
  private static String decodeString3(int shard, int offset, int position) {
    int key = (shard ^ position ^ 0xffffdee2) & 0xffff;
    if (decodedStrings3[key] == null) {
      char[] buf = encodedStrings3[key].toCharArray();
      int hash;
      // The table covers every byte value: 255 explicit cases, with the default standing for 255.
      switch (buf[0] & 0xff) {
        case 0: hash = 177; break;
        case 1: hash = 87; break;
        case 2: hash = 154; break;
        case 3: hash = 91; break;
        case 4: hash = 152; break;
        case 5: hash = 136; break;
        case 6: hash = 146; break;
        case 7: hash = 232; break;
        case 8: hash = 226; break;
        case 9: hash = 254; break;
        case 10: hash = 3; break;
        case 11: hash = 67; break;
        case 12: hash = 48; break;
        case 13: hash = 126; break;
        case 14: hash = 16; break;
        case 15: hash = 184; break;
        case 16: hash = 74; break;
        case 17: hash = 238; break;
        case 18: hash = 138; break;
        case 19: hash = 242; break;
        case 20: hash = 98; break;
        case 21: hash = 12; break;
        case 22: hash = 248; break;
        case 23: hash = 180; break;
        case 24: hash = 62; break;
        case 25: hash = 9; break;
        case 26: hash = 148; break;
        case 27: hash = 214; break;
        case 28: hash = 128; break;
        case 29: hash = 225; break;
        case 30: hash = 125; break;
        case 31: hash = 222; break;
        case 32: hash = 17; break;
        case 33: hash = 203; break;
        case 34: hash = 205; break;
        case 35: hash = 38; break;
        case 36: hash = 195; break;
        case 37: hash = 95; break;
        case 38: hash = 92; break;
        case 39: hash = 217; break;
        case 40: hash = 209; break;
        case 41: hash = 97; break;
        case 42: hash = 210; break;
        case 43: hash = 219; break;
        case 44: hash = 85; break;
        case 45: hash = 15; break;
        case 46: hash = 84; break;
        case 47: hash = 235; break;
        case 48: hash = 207; break;
        case 49: hash = 183; break;
        case 50: hash = 159; break;
        case 51: hash = 40; break;
        case 52: hash = 123; break;
        case 53: hash = 86; break;
        case 54: hash = 127; break;
        case 55: hash = 142; break;
        case 56: hash = 211; break;
        case 57: hash = 120; break;
        case 58: hash = 208; break;
        case 59: hash = 231; break;
        case 60: hash = 101; break;
        case 61: hash = 179; break;
        case 62: hash = 19; break;
        case 63: hash = 83; break;
        case 64: hash = 129; break;
        case 65: hash = 103; break;
        case 66: hash = 158; break;
        case 67: hash = 114; break;
        case 68: hash = 80; break;
        case 69: hash = 59; break;
        case 70: hash = 221; break;
        case 71: hash = 178; break;
        case 72: hash = 224; break;
        case 73: hash = 198; break;
        case 74: hash = 93; break;
        case 75: hash = 34; break;
        case 76: hash = 124; break;
        case 77: hash = 133; break;
        case 78: hash = 163; break;
        case 79: hash = 189; break;
        case 80: hash = 234; break;
        case 81: hash = 170; break;
        case 82: hash = 65; break;
        case 83: hash = 35; break;
        case 84: hash = 115; break;
        case 85: hash = 117; break;
        case 86: hash = 41; break;
        case 87: hash = 36; break;
        case 88: hash = 45; break;
        case 89: hash = 161; break;
        case 90: hash = 194; break;
        case 91: hash = 218; break;
        case 92: hash = 197; break;
        case 93: hash = 43; break;
        case 94: hash = 33; break;
        case 95: hash = 153; break;
        case 96: hash = 22; break;
        case 97: hash = 204; break;
        case 98: hash = 151; break;
        case 99: hash = 58; break;
        case 100: hash = 10; break;
        case 101: hash = 157; break;
        case 102: hash = 5; break;
        case 103: hash = 24; break;
        case 104: hash = 241; break;
        case 105: hash = 187; break;
        case 106: hash = 240; break;
        case 107: hash = 112; break;
        case 108: hash = 175; break;
        case 109: hash = 181; break;
        case 110: hash = 50; break;
        case 111: hash = 239; break;
        case 112: hash = 243; break;
        case 113: hash = 47; break;
        case 114: hash = 174; break;
        case 115: hash = 75; break;
        case 116: hash = 162; break;
        case 117: hash = 11; break;
        case 118: hash = 113; break;
        case 119: hash = 185; break;
        case 120: hash = 164; break;
        case 121: hash = 155; break;
        case 122: hash = 108; break;
        case 123: hash = 110; break;
        case 124: hash = 251; break;
        case 125: hash = 249; break;
        case 126: hash = 216; break;
        case 127: hash = 18; break;
        case 128: hash = 61; break;
        case 129: hash = 105; break;
        case 130: hash = 0; break;
        case 131: hash = 23; break;
        case 132: hash = 147; break;
        case 133: hash = 188; break;
        case 134: hash = 63; break;
        case 135: hash = 69; break;
        case 136: hash = 116; break;
        case 137: hash = 137; break;
        case 138: hash = 7; break;
        case 139: hash = 68; break;
        case 140: hash = 166; break;
        case 141: hash = 81; break;
        case 142: hash = 135; break;
        case 143: hash = 89; break;
        case 144: hash = 215; break;
        case 145: hash = 228; break;
        case 146: hash = 176; break;
        case 147: hash = 60; break;
        case 148: hash = 13; break;
        case 149: hash = 156; break;
        case 150: hash = 250; break;
        case 151: hash = 78; break;
        case 152: hash = 233; break;
        case 153: hash = 119; break;
        case 154: hash = 190; break;
        case 155: hash = 21; break;
        case 156: hash = 253; break;
        case 157: hash = 31; break;
        case 158: hash = 94; break;
        case 159: hash = 244; break;
        case 160: hash = 102; break;
        case 161: hash = 237; break;
        case 162: hash = 14; break;
        case 163: hash = 30; break;
        case 164: hash = 72; break;
        case 165: hash = 252; break;
        case 166: hash = 121; break;
        case 167: hash = 193; break;
        case 168: hash = 172; break;
        case 169: hash = 201; break;
        case 170: hash = 144; break;
        case 171: hash = 213; break;
        case 172: hash = 171; break;
        case 173: hash = 202; break;
        case 174: hash = 173; break;
        case 175: hash = 118; break;
        case 176: hash = 20; break;
        case 177: hash = 70; break;
        case 178: hash = 28; break;
        case 179: hash = 37; break;
        case 180: hash = 90; break;
        case 181: hash = 73; break;
        case 182: hash = 245; break;
        case 183: hash = 51; break;
        case 184: hash = 200; break;
        case 185: hash = 168; break;
        case 186: hash = 165; break;
        case 187: hash = 76; break;
        case 188: hash = 220; break;
        case 189: hash = 227; break;
        case 190: hash = 79; break;
        case 191: hash = 111; break;
        case 192: hash = 141; break;
        case 193: hash = 49; break;
        case 194: hash = 143; break;
        case 195: hash = 140; break;
        case 196: hash = 44; break;
        case 197: hash = 8; break;
        case 198: hash = 196; break;
        case 199: hash = 150; break;
        case 200: hash = 25; break;
        case 201: hash = 57; break;
        case 202: hash = 56; break;
        case 203: hash = 104; break;
        case 204: hash = 186; break;
        case 205: hash = 191; break;
        case 206: hash = 109; break;
        case 207: hash = 4; break;
        case 208: hash = 99; break;
        case 209: hash = 192; break;
        case 210: hash = 149; break;
        case 211: hash = 106; break;
        case 212: hash = 82; break;
        case 213: hash = 53; break;
        case 214: hash = 42; break;
        case 215: hash = 88; break;
        case 216: hash = 46; break;
        case 217: hash = 167; break;
        case 218: hash = 71; break;
        case 219: hash = 2; break;
        case 220: hash = 131; break;
        case 221: hash = 77; break;
        case 222: hash = 1; break;
        case 223: hash = 145; break;
        case 224: hash = 199; break;
        case 225: hash = 55; break;
        case 226: hash = 54; break;
        case 227: hash = 212; break;
        case 228: hash = 134; break;
        case 229: hash = 246; break;
        case 230: hash = 230; break;
        case 231: hash = 236; break;
        case 232: hash = 160; break;
        case 233: hash = 255; break;
        case 234: hash = 130; break;
        case 235: hash = 132; break;
        case 236: hash = 122; break;
        case 237: hash = 64; break;
        case 238: hash = 223; break;
        case 239: hash = 96; break;
        case 240: hash = 27; break;
        case 241: hash = 182; break;
        case 242: hash = 52; break;
        case 243: hash = 100; break;
        case 244: hash = 29; break;
        case 245: hash = 229; break;
        case 246: hash = 39; break;
        case 247: hash = 169; break;
        case 248: hash = 6; break;
        case 249: hash = 32; break;
        case 250: hash = 206; break;
        case 251: hash = 107; break;
        case 252: hash = 26; break;
        case 253: hash = 247; break;
        case 254: hash = 139; break;
        default: hash = 66; break;
      }
      int stream = offset ^ position;
      // Wraps the difference into 0..255. Example: a stream low byte of 16 and a table value of
      // 177 give 16 - 177 = -161, plus 256 = 95.
      int mask = (stream & 0xff) - hash;
      if (mask < 0) {
        mask += 256;
      }
      // The second mask uses bits 8 to 15 of stream, with the same wrap.
      int next = ((stream & 0xffff) >>> 8) - hash;
      if (next < 0) {
        next += 256;
      }
      for (int i = 0; i < buf.length; i++) {
        if (i % 2 == 0) {
          buf[i] = (char) (buf[i] ^ mask);
          // Each mask is rotated right by three bits within a byte and mixed with the decoded
          // char, so every char depends on all earlier chars of the same parity. Example: mask 95
          // (0x5F) rotates to 0xEB, and with a decoded 0x41 it becomes 0xAA.
          mask = ((mask >>> 3 | mask << 5) ^ buf[i]) & 0xff;
        } else {
          buf[i] = (char) (buf[i] ^ next);
          next = ((next >>> 3 | next << 5) ^ buf[i]) & 0xff;
        }
      }
      // Interned and stored, so repeat calls for the same slot return the same instance without
      // decoding again.
      decodedStrings3[key] = new String(buf).intern();
    }
    return decodedStrings3[key];
  }


  /**
   * Encoded text, filled once by the static initializer and decoded slot by slot into
   * decodedStrings3.
   */
  private static final String[] encodedStrings3;
  /**
   * Per-slot cache of decoded text; a null slot has not been decoded yet.
   */
  private static final String[] decodedStrings3;

  static {
    // Splits each data block into chunks, XORs every char of a chunk with the block key and a salt
    // cycling over seven values, and stores the results in order. Two blocks are read, each with
    // its own key and first chunk length, into an array of 19 slots.
    String[] strings = new String[19];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0012';
    int position = -1;
    int key = 114;
    boolean secondBlock = false;
    while (true) {
      // position sits on the length char of the chunk, so the increment moves past it to the
      // chunk's first char; for the first chunk it moves from -1 to 0.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 24; break;
          case 1: salt = 127; break;
          case 2: salt = 7; break;
          case 3: salt = 11; break;
          case 4: salt = 99; break;
          case 5: salt = 19; break;
          default: salt = 81; break;
        }
        // Example: key 114 at index 0 uses salt 24, so that char is XORed with 114 ^ 24 = 106.
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        // the next chunk's length is stored in front of it
        chunkLength = data.charAt(position);
        continue;
      }
      // After the second block the loop ends. After the first, the state is reset for the second
      // block with key 57 and a first chunk length of 10.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      position = -1;
      key = 57;
      secondBlock = true;
    }
    encodedStrings3 = strings;
    // The decoded cache starts empty and has the same size as the encoded array.
    decodedStrings3 = new String[19];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable is rethrown as it is without being
   * declared. Callers write throw sneakyThrow(t) so the compiler sees the statement end, although
   * this method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
