/*
 * Runs a group of asynchronous operations against the target object and the objects found through
 * it. Each public method returns a CompletableFuture. The constructor invokes a reflected method
 * on the target and keeps the first item of each of four types in nullable fields. When Cz.C()
 * returns null, each public method checks the field it relies on; if that field is null, it logs
 * an IllegalStateException and returns a future built from a new J. Otherwise it wraps its work in
 * a ThrowableComputable and hands it to a reflected instance method together with a key derived
 * from the caller's key. Most member calls go through Method and field handles obtained from oy
 * with long constants, and checked exceptions are passed on by rethrow.
 */
package com.intellij.ide.C.r;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.C.K.Qu;
import com.intellij.ide.C.K.oy;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Cl {
  /**
   * Logger for this class. It is created as the last step of the static initializer, after both
   * string tables have been assigned.
   */
  private static final Logger K;
  @NotNull
  private final ExecutorService b;
  @NotNull
  private final com.intellij.ide.C.C.T J;
  @NotNull
  private final k Q;
  @NotNull
  private final com.intellij.ide.C.q r;
  @Nullable
  private final com.intellij.ide.C.K.G C;
  @Nullable
  private final com.intellij.ide.C.K.F B;
  @Nullable
  private final com.intellij.ide.C.K.m c;
  @Nullable
  private final com.intellij.ide.C.K.I q;
  /**
   * Strings unpacked by the static initializer, one per slot. a(int, int, int) decodes each slot a
   * second time before the text is used.
   */
  private static final String[] a;
  /**
   * Cache parallel to a, holding the fully decoded strings. A null slot means that slot has not
   * been decoded yet.
   */
  private static final String[] d;

  // Unpacks the encoded string table.
  static {
    // Eighteen slots, the same size as d, so index i in both arrays refers to the same string.
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. Each later chunk length is read from the packed data itself: it
    // is the char that follows the previous chunk.
    int chunkLength = '0';
    // Starts at -1 because the loop increments before reading. The same increment later steps over
    // the length char that sits between two chunks.
    int position = -1;
    // XOR seed for the first packed part. The second part switches to its own seed further down.
    int seed = 122;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so characters 0, 7 and 14 of a chunk get the
        // same mask. Each mask is combined with the seed before it is applied.
        switch (index % 7) {
          case 0:
            mask = 88;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 1;
            break;
          case 3:
            mask = 37;
            break;
          case 4:
            mask = 30;
            break;
          case 5:
            mask = 98;
            break;
          default:
            mask = 117;
            break;
        }
        // Each char is XORed with seed ^ mask. For example, at index 0 with seed 122 the char is
        // XORed with 122 ^ 88 = 34.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes this string share the canonical instance for equal text.
      table[count++] = new String(chars).intern();
      // Move to the char just after the chunk. If data remains, that char gives the next chunk's
      // length, and the loop's increment then lands on the next chunk's first char.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop handles exactly two packed parts. Once the second part is exhausted, unpacking
      // stops.
      if (secondPart) {
        break;
      }
      // Switch to the second part with its own first chunk length and seed. position resets to -1
      // for the same reason as before the first part.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      seed = 105;
      secondPart = true;
    }
    // Both tables are assigned before the logger is created. Static initialization finishes before
    // any call to a(...) can read them.
    a = table;
    d = new String[18];
    K = Logger.getInstance(Cl.class);
  }

  /**
   * Stores the collaborators, then invokes a reflected method on target2 with arguments built from
   * session2 and lookupKey, which is key XORed with a constant. From the returned collection it
   * keeps the first F, G, m and I. ContainerUtil.find returns the first match in iteration order
   * or null. So if a type appears twice only the first is kept, and if it is absent its field
   * stays null. Any Throwable, including one raised inside the invoked method, leaves the
   * constructor through rethrow, so no half-built instance is returned.
   */
  public Cl(long key, @NotNull com.intellij.ide.C.C.T context2, @NotNull k target2, @NotNull com.intellij.ide.C.q session2) {
    try {
      long lookupKey = key ^ 0x510d9fb00a97L;
      b = AppExecutorUtil.getAppExecutorService();
      J = context2;
      Q = target2;
      r = session2;
      Object[] args = oy.a(lookupKey, session2);
      Method method = oy.d(-5399175634335068598L, key);
      Collection<com.intellij.ide.C.s> items;
      try {
        // InvocationTargetException wraps what the invoked method threw. Unwrapping it lets that
        // exception reach the caller. Every reflected call in this class follows the same pattern.
        items = (Collection<com.intellij.ide.C.s>) method.invoke(target2, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The four lookups are independent of each other. Each scans the collection for its own
      // type, so their order does not affect the result.
      B = (com.intellij.ide.C.K.F) ContainerUtil.find(items, item -> item instanceof com.intellij.ide.C.K.F);
      C = (com.intellij.ide.C.K.G) ContainerUtil.find(items, item -> item instanceof com.intellij.ide.C.K.G);
      c = (com.intellij.ide.C.K.m) ContainerUtil.find(items, item -> item instanceof com.intellij.ide.C.K.m);
      q = (com.intellij.ide.C.K.I) ContainerUtil.find(items, item -> item instanceof com.intellij.ide.C.K.I);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Checks list and a piece of state, then schedules a task that submits list and returns the
   * future for its result. The derived keys are key XORed with different constants. Three of them
   * are split into a high 32-bit part, a middle 16-bit part and a low 16-bit part to match the
   * three-part argument form of the called methods. If a check fails, the method returns early
   * with a future built from an IllegalStateException.
   */
  public CompletableFuture C(List list, long key) {
    try {
      long messageKey = key ^ 0x35dd8ad9c4ecL;
      long stateKey = key ^ 0x60bec2f37dL;
      // Worked split: for stateKey 0x123456789ABC, stateHigh is 0x1234, stateMid is 0x5678 and
      // stateLow is 0x9ABC. C(int, short, int) below rebuilds a key from such parts by shifting
      // them back into place.
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long listenerKey = key ^ 0x84ca4cfb0fL;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long requestKey = key ^ 0x34052aa82b87L;
      long taskKey = key ^ 0x26d303998d88L;
      // Every branch below is taken only when this array is null. With a non-null array, control
      // goes straight to the J-based future at the end.
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      if (flowFlags == null) {
        Object accepted = (com.intellij.ide.C.K.G) oy.c(516830547923756210L, key).get(this);
        // With a non-negative key, the value read from the G field is replaced by the Boolean
        // result of a reflected call on list, so the test that follows is a test on list.
        if (key < 0L || accepted != null) {
          if (key >= 0L) {
            // The string argument comes from a(...), whose third parameter is the low 32 bits of
            // key. A different key therefore selects a different slot or different text.
            Object[] containsArgs = oy.a(a(-274198440 - -(char) -1584, -274067370 + -(char) -21679, (int) key));
            Method containsMethod = oy.d(415507898656459477L, key);
            try {
              accepted = containsMethod.invoke(list, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A false answer ends the method early. A static reflected call builds a message string,
          // the message is wrapped in an IllegalStateException, and the future that a second
          // static call builds from that exception is returned without scheduling any work.
          if (!(Boolean) accepted) {
            Object[] messageArgs = oy.a(messageKey, a(-274198440 - -(char) -1581, 274067370 + (char) -27367, (int) key),
                new Object[0]);
            Method messageMethod = oy.d(403157226655236876L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failureArgs = oy.a(new IllegalStateException(message));
            Method failureMethod = oy.d(489579400647955894L, key);
            try {
              return (CompletableFuture) failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The state comes from an object held in a field of this. Unless it is the very instance
          // held in a static field (compared with !=, not equals), the method returns early in the
          // same way with a different message.
          Object states = oy.c(516991897637240359L, key).get(this);
          Object[] stateArgs = oy.a(stateHigh, (short) stateMid, stateLow);
          Method stateMethod = oy.d(470915930265720859L, key);
          com.intellij.ide.C.C.v state;
          try {
            state = (com.intellij.ide.C.C.v) stateMethod.invoke(states, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state != (com.intellij.ide.C.C.v) oy.c(475928691598577767L, key).get(null)) {
            Object[] messageArgs = oy.a(messageKey, a(-274198440 - -(char) -1582, 274067370 + (char) -3064, (int) key),
                new Object[0]);
            Method messageMethod = oy.d(403157226655236876L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failureArgs = oy.a(new IllegalStateException(message));
            Method failureMethod = oy.d(489579400647955894L, key);
            try {
              return (CompletableFuture) failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The listener is fetched from the same field object as the state, this time with the
          // listener key split into three parts.
          Object listeners = oy.c(516991897637240359L, key).get(this);
          Object[] listenerArgs = oy.a(listenerHigh, (short) listenerMid, listenerLow);
          Method listenerMethod = oy.d(462576602895745197L, key);
          x listener;
          try {
            listener = (x) listenerMethod.invoke(listeners, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request bundles the listener, a derived key, a value read from a static field and
          // the caller's list. The task below captures it, and it is only sent when that task
          // runs.
          com.intellij.ide.C.K.CI request = new com.intellij.ide.C.K.CI(listener, requestKey,
              (com.intellij.ide.C.K.Ca) oy.c(472421717181820280L, key).get(null), list);
          // Runs later, on whatever thread the scheduling call uses. It submits the request to the
          // object read from a field, then gets a b through a reflected instance method on this.
          // Its keys come from a fixed constant, not from the caller's key.
          Object[] taskArgs = oy.a((ThrowableComputable) () -> {
            long innerKey = 134420339868056L;
            long submitKey = innerKey ^ 0x7d1f09d4117aL;
            long resultKey = innerKey ^ 0x2a206068d394L;
            Object service = oy.c(-4419885157601631945L, innerKey).get(this);
            Object[] submitArgs = oy.a(submitKey, request);
            Method submitMethod = oy.d(-4608516098999576860L, innerKey);
            try {
              submitMethod.invoke(service, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = oy.a(oy.c(-4419885157601631945L, innerKey).get(this), resultKey);
            Method resultMethod = oy.d(-4420010345613227019L, innerKey);
            try {
              return (com.intellij.C.b.b) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, taskKey);
          // The task and taskKey are passed to a reflected instance method of this. Its
          // CompletableFuture is returned unchanged, so the caller sees the task's outcome through
          // it.
          Method runMethod = oy.d(517103406318132428L, key);
          try {
            return (CompletableFuture) runMethod.invoke(this, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ((Logger) oy.c(516874557362723597L, key).get(null))
            .error(new IllegalStateException(a(-274198440 - -(char) -1583, -274067370 + -(char) -18642, (int) key)));
      }
      // Reached when Cz.C() is non-null, or after the error for a null G field has been logged.
      // The returned future is built from a new J.
      Object[] args = oy.a(new J());
      Method method = oy.d(489579400647955894L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Schedules a task that reads a value from the object in a field and passes that value back to
   * the same object. The task then gets a b through a reflected call on this and runs a final
   * reflected call on this before returning the b. If the F field is null, the method logs an
   * IllegalStateException and returns the J-based future without scheduling anything.
   */
  public CompletableFuture Q(long key) {
    try {
      long taskKey = key ^ 0xb3f1bb266bcL;
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      // Both conditions must hold for the early return. When Cz.C() is non-null, the F check is
      // skipped and the task is scheduled.
      if (flowFlags == null && (com.intellij.ide.C.K.F) oy.c(-1434043002790752667L, key).get(this) == null) {
        ((Logger) oy.c(-1434287320543973319L, key).get(null))
            .error(new IllegalStateException(a(-142473090 - -(char) -10085, -142473090 - -(char) -27885, (int) key)));
        // The failure future is built by a static reflected call from a new J, as in the other
        // early returns.
        Object[] failureArgs = oy.a(new J());
        Method failureMethod = oy.d(-1297186007743742334L, key);
        try {
          return (CompletableFuture) failureMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = oy.a((ThrowableComputable) () -> {
        long innerKey = 103838804036132L;
        long readKey = innerKey ^ 0x624977ca9b9aL;
        long applyKey = innerKey ^ 0x56415f2c2e8L;
        long resultKey = innerKey ^ 0xe1197f45828L;
        long releaseKey = innerKey ^ 0x4b5811a182e5L;
        // target and source are read from the same field, so the read and the apply steps act on
        // one object, taken at the moment the task runs.
        Object target = oy.c(5265842495283030888L, innerKey).get(this);
        Object source = oy.c(5265842495283030888L, innerKey).get(this);
        Object[] readArgs = oy.a(readKey);
        Method readMethod = oy.d(5452384768279214117L, innerKey);
        Object value;
        try {
          value = readMethod.invoke(source, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The apply step must follow the read because it takes the read value as its argument.
        Object[] applyArgs = oy.a(applyKey, value);
        Method applyMethod = oy.d(5452324347206060393L, innerKey);
        try {
          applyMethod.invoke(target, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The b produced here is held in result and is the value the task returns.
        Object[] resultArgs = oy.a(oy.c(5265842495283030888L, innerKey).get(this), resultKey);
        Method resultMethod = oy.d(5266075978885529673L, innerKey);
        com.intellij.C.b.b result;
        try {
          result = (com.intellij.C.b.b) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The final call runs only after the b is obtained. If the read, the apply or the result
        // call throws, this call is skipped and the exception fails the task.
        Object[] releaseArgs = oy.a(oy.c(5265842495283030888L, innerKey).get(this), releaseKey);
        Method releaseMethod = oy.d(5266653663375182430L, innerKey);
        try {
          releaseMethod.invoke(this, releaseArgs);
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, taskKey);
      // The computable and taskKey go to a reflected instance method of this, whose
      // CompletableFuture is returned.
      Method method = oy.d(-1434058781098543112L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a chain of reflected calls: a static call on service gives a first object, a mapping
   * function turns each F into a b, a filter keeps certain Qu values, and a final action opens a
   * browser page for each kept value. Each stage is applied by a reflected call on the previous
   * stage's result, in that fixed order. Any Throwable, including one raised inside the lambdas,
   * reaches the caller through rethrow.
   */
  private void C(com.intellij.ide.C.K.F service, long key) {
    try {
      Object[] streamArgs = oy.a(service);
      Method streamMethod = oy.d(-3865700538302657401L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping calls a no-argument reflected method on each F. It uses a fixed key of its
      // own, and routes checked exceptions out of the Function through rethrow.
      Object[] mapArgs = oy.a((Function<com.intellij.ide.C.K.F, com.intellij.C.b.b>) source -> {
        try {
          long innerKey = 119686832818447L;
          Object[] resolveArgs = oy.d();
          Method resolveMethod = oy.d(-8610560929616393129L, innerKey);
          try {
            return (com.intellij.C.b.b) resolveMethod.invoke(source, resolveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method mapMethod = oy.d(-3865611416764869145L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Filter rule: a value is kept only if it is a Qu and the check on its state, called with a
      // new h, returns Boolean.TRUE. A false, null or non-Boolean answer drops it.
      Object[] filterArgs = oy.a((Predicate<com.intellij.C.b.b>) item -> {
        try {
          long innerKey = 73254807428268L;
          long stateKey = innerKey ^ 0x15335dca5f5fL;
          long checkKey = innerKey ^ 0x209f788d0b31L;
          com.intellij.ide.C.Y[] innerFlags = Cz.C();
          // When Cz.C() returns null, non-Qu values are rejected here. Otherwise the instanceof
          // test is skipped and the cast below runs directly.
          if (innerFlags == null && !(item instanceof Qu)) {
            return false;
          }
          Qu qu = (Qu) item;
          Object[] stateArgs = oy.a(stateKey);
          Method stateMethod = oy.d(6705561480286061836L, innerKey);
          Object state;
          try {
            state = stateMethod.invoke(qu, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A fresh h is built for every checked value, so no h is shared between checks.
          Object[] checkArgs = oy.a(new com.intellij.ide.C.K.h(), checkKey);
          Method checkMethod = oy.d(6705462164799896696L, innerKey);
          Object checked;
          try {
            checked = checkMethod.invoke(state, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return Boolean.TRUE.equals(checked);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method filterMethod = oy.d(-3864931484669916122L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs for each kept value. It fetches an object through service, turns its int into a
      // decimal string, reads a name from a field, and follows three reflected calls to an object
      // that builds a URL string from name, that string and a null third argument.
      Object[] actionArgs = oy.a((Consumer<com.intellij.C.b.b>) item -> {
        try {
          long innerKey = 138032525060720L;
          long issueKey = innerKey ^ 0x7b1f1697b8fbL;
          int issueHigh = (int) (issueKey >>> 32);
          int issueMid = (int) (issueKey << 32 >>> 48);
          int issueLow = (int) (issueKey << 48 >>> 48);
          long idKey = innerKey ^ 0x201efa6ab279L;
          long nameKey = innerKey ^ 0x390a2f148c58L;
          long factoryKey = innerKey ^ 0x3f95f301f59cL;
          long providerKey = innerKey ^ 0x3d4131810a72L;
          long builderKey = innerKey ^ 0x706c08b6538dL;
          long urlKey = innerKey ^ 0x17b8bafce084L;
          com.intellij.ide.C.Y[] innerFlags = Cz.C();
          // The three key parts are passed as separate arguments, the middle one as a short,
          // matching the split form used elsewhere.
          Object[] issueArgs = oy.a(issueHigh, (short) issueMid, issueLow);
          Method issueMethod = oy.d(-6305245425391593744L, innerKey);
          Object issue;
          try {
            issue = issueMethod.invoke(service, issueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] idArgs = oy.a(idKey);
          Method idMethod = oy.d(-6064280078116536952L, innerKey);
          int number;
          try {
            number = (Integer) idMethod.invoke(issue, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Example: 1234 becomes "1234" and -5 becomes "-5". Integer.toString keeps the sign and
          // adds no padding.
          String id = Integer.toString(number);
          // The name comes from an object read from a field of this at the time the action runs.
          Object settings = oy.c(-6250316362239786381L, innerKey).get(this);
          Object[] nameArgs = oy.a(nameKey);
          Method nameMethod = oy.d(-6053498871309544037L, innerKey);
          String name;
          try {
            name = (String) nameMethod.invoke(settings, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The factory comes from a static reflected call. The provider is obtained from the
          // factory, and the builder from the provider, each step through its own reflected call.
          Object[] factoryArgs = oy.a(factoryKey);
          Method factoryMethod = oy.d(-6085850278291603321L, innerKey);
          Object factory;
          try {
            factory = factoryMethod.invoke(null, factoryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] providerArgs = oy.a(providerKey);
          Method providerMethod = oy.d(-6058564658879012076L, innerKey);
          Object provider;
          try {
            provider = providerMethod.invoke(factory, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArgs = oy.a(builderKey);
          Method builderMethod = oy.d(-6337446557540542992L, innerKey);
          Object builder;
          try {
            builder = builderMethod.invoke(provider, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] urlArgs = oy.a(urlKey, name, id, null);
          Method urlMethod = oy.d(-6276683053567118013L, innerKey);
          String url;
          try {
            url = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When Cz.C() returns null, a null URL ends the action for this value without opening
          // anything.
          if (innerFlags == null && url == null) {
            return;
          }
          // BrowserUtil.browse opens the URL through the IDE's browser launcher. Each kept value
          // opens its own page.
          BrowserUtil.browse(url);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The action is applied through a reflected call on the filtered result. A Throwable from
      // any value's action propagates out through rethrow.
      Method actionMethod = oy.d(-3865544296727283264L, key);
      try {
        actionMethod.invoke(filtered, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Submits list as a request like C(List, long), but without the list and state checks: it needs
   * only a non-null G field. The request and the task are built the same way, with different
   * derived keys and constants.
   */
  public CompletableFuture Q(long key, List list) {
    try {
      long listenerKey = key ^ 0x3f0993fb483aL;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long requestKey = key ^ 0xb88731f98b2L;
      long taskKey = key ^ 0x195e5a2e3ebdL;
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      if (flowFlags == null) {
        // A null G value logs an IllegalStateException and falls through to the J-based future.
        if ((com.intellij.ide.C.K.G) oy.c(-5469312610800806009L, key).get(this) != null) {
          Object listeners = oy.c(-5469191936846099182L, key).get(this);
          Object[] listenerArgs = oy.a(listenerHigh, (short) listenerMid, listenerLow);
          Method listenerMethod = oy.d(-5377762544231009384L, key);
          x listener;
          try {
            listener = (x) listenerMethod.invoke(listeners, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The request carries the listener, a derived key, a static field value and the caller's
          // list. It is sent only when the task runs.
          com.intellij.ide.C.K.CI request = new com.intellij.ide.C.K.CI(listener, requestKey,
              (com.intellij.ide.C.K.Ca) oy.c(-5279747673431350387L, key).get(null), list);
          // Runs on the executor. It submits the request to the object in a field, then returns
          // the b from a reflected call on this.
          Object[] taskArgs = oy.a((ThrowableComputable) () -> {
            long innerKey = 17474132214596L;
            long submitKey = innerKey ^ 0x8baa63e53a6L;
            long resultKey = innerKey ^ 0x5f85cf829148L;
            Object service = oy.c(-9190408161536220181L, innerKey).get(this);
            Object[] submitArgs = oy.a(submitKey, request);
            Method submitMethod = oy.d(-9018679651612208072L, innerKey);
            try {
              submitMethod.invoke(service, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = oy.a(oy.c(-9190408161536220181L, innerKey).get(this), resultKey);
            Method resultMethod = oy.d(-9190565187235198679L, innerKey);
            try {
              return (com.intellij.C.b.b) resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, taskKey);
          Method runMethod = oy.d(-5469585172774309895L, key);
          try {
            return (CompletableFuture) runMethod.invoke(this, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ((Logger) oy.c(-5469215861342640072L, key).get(null))
            .error(new IllegalStateException(a(-1239528990 - -28470, -1239528990 - -31150, (int) key)));
      }
      Object[] args = oy.a(new J());
      Method method = oy.d(-5332708001338890621L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes its key as three parts placed around request in the parameter list. It schedules a task
   * that passes request to the object in a field, then returns the result of a reflected call on
   * this, cast to o.
   */
  public CompletableFuture C(int high, short mid, @NotNull com.intellij.ide.C.K.o request, int low) {
    try {
      // Worked rebuild: high 0x1234, mid (short) 0x9ABC and low 0x5678 give 0x12349ABC5678.
      // Shifting mid left by 48 and then unsigned right by 32 clears the sign extension of a
      // negative short. low << 48 >>> 48 keeps only its lower 16 bits.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long taskKey = key ^ 0x9c0c12e17bbL;
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      Object[] args = flowFlags;
      // The null check and the task construction happen only for a non-negative high part.
      if (high >= 0) {
        if (flowFlags == null && (com.intellij.ide.C.K.G) oy.c(-7124965404419064191L, key).get(this) == null) {
          ((Logger) oy.c(-7124868641975353026L, key).get(null))
              .error(new IllegalStateException(a(756929250 + (char) -17092, 757060320 - (char) -6070, (int) key)));
          Object[] failureArgs = oy.a(new J());
          Method failureMethod = oy.d(-7135818587703357563L, key);
          try {
            return (CompletableFuture) failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The request is submitted first and the result read afterwards. Both calls use the object
        // read from the same field at the moment the task runs.
        args = oy.a((ThrowableComputable) () -> {
          long innerKey = 17923149979116L;
          long submitKey = innerKey ^ 0x23de034b7c0fL;
          long resultKey = innerKey ^ 0x402c420fcfe0L;
          Object handler = oy.c(-2387748027977351869L, innerKey).get(this);
          Object[] submitArgs = oy.a(request, submitKey);
          Method submitMethod = oy.d(-2569711528113109149L, innerKey);
          try {
            submitMethod.invoke(handler, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = oy.a(oy.c(-2387748027977351869L, innerKey).get(this), resultKey);
          Method resultMethod = oy.d(-2387873111903365247L, innerKey);
          Object result;
          try {
            result = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (com.intellij.ide.C.K.o) result;
        }, taskKey);
      }
      Method method = oy.d(-7125202734406760705L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Schedules a task that sends the trimmed text to the object in a field, calls a no-argument
   * step on it, and checks the resulting b. If the b does not pass, the task may wait for a
   * pending outcome. An A found that way is thrown out of the task; otherwise the task returns the
   * b from a reflected call on this. The F field must be set.
   */
  public CompletableFuture C(@NotNull String text, long key) {
    try {
      long taskKey = key ^ 0x3c9da41190fL;
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      Object[] args = flowFlags;
      // Both the null check and the task construction run only for a non-negative key.
      if (key >= 0L) {
        if (flowFlags == null && (com.intellij.ide.C.K.F) oy.c(-7806346145361907242L, key).get(this) == null) {
          ((Logger) oy.c(-7806027120209932406L, key).get(null))
              .error(new IllegalStateException(a(913426830 - 10980, 913426830 + 6804, (int) key)));
          Object[] failureArgs = oy.a(new J());
          Method failureMethod = oy.d(-7904819258270367439L, key);
          try {
            return (CompletableFuture) failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = oy.a((ThrowableComputable) () -> {
          long innerKey = 101556714150120L;
          long inputKey = innerKey ^ 0x7494d2a9024L;
          long stateKey = innerKey ^ 0xbf128d31b1bL;
          long checkKey = innerKey ^ 0x3e5d0d944f75L;
          long waitKey = innerKey ^ 0x4fb76fef917dL;
          long resultKey = innerKey ^ 0xc3ccf2c0ae4L;
          com.intellij.ide.C.Y[] innerFlags = Cz.C();
          Object session = oy.c(2006360183119821220L, innerKey).get(this);
          // trim removes leading and trailing whitespace, so "  abc " is sent as "abc".
          Object[] inputArgs = oy.a(inputKey, text.trim());
          Method inputMethod = oy.d(1830306663093377957L, innerKey);
          try {
            inputMethod.invoke(session, inputArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Stays null unless the wait below produces an A. Only a non-null value here makes the
          // task throw.
          com.intellij.ide.C.A failure = null;
          try {
            Object current = oy.c(2006360183119821220L, innerKey).get(this);
            Object[] stepArgs = oy.d();
            Method stepMethod = oy.d(1830173335865204144L, innerKey);
            com.intellij.C.b.b step;
            try {
              step = (com.intellij.C.b.b) stepMethod.invoke(current, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object outcome = step;
            boolean verified = false;
            // A step counts as verified only if it is a Qu whose state check, called with a new h,
            // returns Boolean.TRUE. Any other step type is treated as unverified.
            if (innerFlags == null && step instanceof Qu) {
              Qu qu = (Qu) step;
              Object[] stateArgs = oy.a(stateKey);
              Method stateMethod = oy.d(1822531103746359624L, innerKey);
              Object state;
              try {
                state = stateMethod.invoke(qu, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] checkArgs = oy.a(new com.intellij.ide.C.K.h(), checkKey);
              Method checkMethod = oy.d(1822419141192153148L, innerKey);
              Object checked;
              try {
                checked = checkMethod.invoke(state, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              verified = Boolean.TRUE.equals(checked);
            }
            if (!verified) {
              if (innerFlags == null) {
                // Waits up to five seconds for the pending step to report its failure.
                Object[] waitArgs = oy.a((ThrowableComputable) () -> {
                  // The inner task returns null when the pending call finishes normally. An A
                  // thrown by that call is caught and returned as the value, not thrown, so it
                  // reaches the waiting side as a result.
                  long waitLambdaKey = 125622702002963L;
                  long runKey = waitLambdaKey ^ 0x5131a9db4b57L;
                  try {
                    Object pending = oy.c(5774507429177881183L, waitLambdaKey).get(this);
                    Object[] runArgs = oy.a(runKey);
                    Method runMethod = oy.d(5773851186261331061L, waitLambdaKey);
                    try {
                      runMethod.invoke(pending, runArgs);
                      return null;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (com.intellij.ide.C.A e) {
                    return e;
                  }
                }, waitKey);
                Method waitMethod = oy.d(2006485208199233593L, innerKey);
                Object pendingFuture;
                try {
                  pendingFuture = waitMethod.invoke(this, waitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The reflected call on pendingFuture receives 5000 and TimeUnit.MILLISECONDS. Its
                // return value, either null or an A, becomes outcome.
                Object[] timeoutArgs = oy.a(5000L, TimeUnit.MILLISECONDS);
                Method timeoutMethod = oy.d(1842948547392294447L, innerKey);
                try {
                  outcome = timeoutMethod.invoke(pendingFuture, timeoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // After a wait, outcome is null or an A. A null leaves failure null, so the task
              // goes on to compute its result.
              failure = (com.intellij.ide.C.A) outcome;
            }
          } catch (Throwable ignored) {
            // A failed check leaves no failure to report.
          }
          // A collected A is thrown out of the task, so the scheduled future ends with it instead
          // of a value.
          if (innerFlags != null || failure != null) {
            throw failure;
          }
          // Reached only when no A was collected. The result comes from a reflected call on this
          // with the field object and a derived key.
          Object[] resultArgs = oy.a(oy.c(2006360183119821220L, innerKey).get(this), resultKey);
          Method resultMethod = oy.d(2006597858339902085L, innerKey);
          try {
            return (com.intellij.C.b.b) resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }, taskKey);
      }
      Method method = oy.d(-7806361221495257013L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Schedules a task that gets an o value before its work and passes it to a reflected call in a
   * finally block. The work builds a CI from a listener and derived key parts, passes it to the
   * object in a field, and returns a List from that object. The G field must be set.
   */
  public CompletableFuture C(int high, short mid, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long taskKey = key ^ 0x340547f5fb9L;
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      if (flowFlags == null && (com.intellij.ide.C.K.G) oy.c(-3090310236864104829L, key).get(this) == null) {
        ((Logger) oy.c(-3090195877975029444L, key).get(null))
            .error(new IllegalStateException(a(-1202698320 - 28564, -1202698320 + -(char) -23268, (int) key)));
        Object[] failureArgs = oy.a(new J());
        Method failureMethod = oy.d(-3100041914538358905L, key);
        try {
          return (CompletableFuture) failureMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every split key in this task comes from the task's own constant, not from the caller's
      // key.
      Object[] args = oy.a((ThrowableComputable) () -> {
        long innerKey = 22330415140999L;
        long ownerKey = innerKey ^ 0x5b396b71a7a3L;
        int ownerHigh = (int) (ownerKey >>> 32);
        int ownerMid = (int) (ownerKey << 32 >>> 48);
        int ownerLow = (int) (ownerKey << 48 >>> 48);
        long listenerKey = innerKey ^ 0x21f21193af95L;
        int listenerHigh = (int) (listenerKey >>> 32);
        int listenerMid = (int) (listenerKey << 32 >>> 48);
        int listenerLow = (int) (listenerKey << 48 >>> 48);
        long requestKey = innerKey ^ 0x592d0195cec6L;
        int requestHigh = (int) (requestKey >>> 32);
        int requestMid = (int) (requestKey << 32 >>> 48);
        int requestLow = (int) (requestKey << 48 >>> 48);
        long loadKey = innerKey ^ 0x131111398065L;
        long listKey = innerKey ^ 0x3113a29d9921L;
        long releaseKey = innerKey ^ 0x27dc39c1f164L;
        // The o value obtained here goes to the finally block's call on every exit: on success, on
        // I, and on any other Throwable.
        Object loader = oy.c(6032017357919989800L, innerKey).get(this);
        Object[] lockArgs = oy.a(ownerHigh, (short) ownerMid, ownerLow);
        Method lockMethod = oy.d(5842372671860691028L, innerKey);
        com.intellij.ide.C.K.o lock;
        try {
          lock = (com.intellij.ide.C.K.o) lockMethod.invoke(loader, lockArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          Object target = oy.c(6032017357919989800L, innerKey).get(this);
          Object listeners = oy.c(6032175956430645949L, innerKey).get(this);
          Object[] listenerArgs = oy.a(listenerHigh, (short) listenerMid, listenerLow);
          Method listenerMethod = oy.d(5976636859648660535L, innerKey);
          x listener;
          try {
            listener = (x) listenerMethod.invoke(listeners, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The CI receives the high and middle key parts, then the listener, then the low part.
          Object[] loadArgs = oy.a(loadKey, new com.intellij.ide.C.K.CI(requestHigh, (short) requestMid, listener, requestLow));
          Method loadMethod = oy.d(5842344131029600251L, innerKey);
          try {
            loadMethod.invoke(target, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object source = oy.c(6032017357919989800L, innerKey).get(this);
          Object[] listArgs = oy.a(listKey);
          Method listMethod = oy.d(5978089122761282298L, innerKey);
          try {
            return (List) listMethod.invoke(source, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (com.intellij.ide.C.I e) {
          Object[] emptyArgs = oy.d();
          Method emptyMethod = oy.d(5846960233141256991L, innerKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } finally {
          // Runs on every exit path. An exception thrown here replaces any exception already
          // leaving the try block.
          Object releaseTarget = oy.c(6032017357919989800L, innerKey).get(this);
          Object[] releaseArgs = oy.a(lock, releaseKey);
          Method releaseMethod = oy.d(5853985693094447624L, innerKey);
          try {
            releaseMethod.invoke(releaseTarget, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }, taskKey);
      Method method = oy.d(-3090529970538524931L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Requires the m field and schedules work only for a positive key. The task makes a reflected
   * call on the object in a field, then submits a CF that carries name and a callback, and returns
   * the result of a reflected call on this, cast to s. On failure, it decides whether to make a
   * second reflected call on that object before rethrowing.
   */
  public CompletableFuture C(long key, @NotNull String name, @Nullable Runnable runnable) {
    try {
      long taskKey = key ^ 0x5990f8afcb98L;
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      Object[] args = flowFlags;
      if (key > 0L) {
        if (flowFlags == null && (com.intellij.ide.C.K.m) oy.c(4701641225575038945L, key).get(this) == null) {
          ((Logger) oy.c(4700686984010308893L, key).get(null))
              .error(new IllegalStateException(a(346024800 - (char) -24797, 346024800 - (char) -19285, (int) key)));
          Object[] failureArgs = oy.a(new J());
          Method failureMethod = oy.d(4673375892189090726L, key);
          try {
            return (CompletableFuture) failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = oy.a((ThrowableComputable) () -> {
          long innerKey = 2255293635849L;
          long openKey = innerKey ^ 0x5c05d3e00c5bL;
          int openHigh = (int) (openKey >>> 32);
          int openMid = (int) (openKey << 32 >>> 48);
          int openLow = (int) (openKey << 48 >>> 48);
          long callbackKey = innerKey ^ 0x366d54624f07L;
          long submitKey = innerKey ^ 0x61fede7d062L;
          long resultKey = innerKey ^ 0x526c550acf05L;
          long flagKey = innerKey ^ 0x73b6a64ada24L;
          long detailKey = innerKey ^ 0x12435cb0cf8dL;
          long closeKey = innerKey ^ 0x2adecda8677aL;
          int closeHigh = (int) (closeKey >>> 32);
          int closeMid = (int) (closeKey << 32 >>> 48);
          int closeLow = (int) (closeKey << 48 >>> 48);
          com.intellij.ide.C.Y[] innerFlags = Cz.C();
          try {
            Object session = oy.c(-2433107357851590427L, innerKey).get(this);
            Object[] openArgs = oy.a(openHigh, (short) openMid, openLow);
            Method openMethod = oy.d(-2365987945856283717L, innerKey);
            try {
              openMethod.invoke(session, openArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object target = oy.c(-2433107357851590427L, innerKey).get(this);
            Object[] submitArgs = oy.a(new com.intellij.ide.C.K.CF(callbackKey, name,
                (Consumer<com.intellij.ide.C.K.A>) answer -> {
                  com.intellij.ide.C.Y[] callbackFlags = Cz.C();
                  if (answer == null) {
                    return;
                  }
                  if (callbackFlags == null && runnable == null) {
                    return;
                  }
                  runnable.run();
                }), submitKey);
            Method submitMethod = oy.d(-2364867022654884159L, innerKey);
            try {
              submitMethod.invoke(target, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = oy.a(oy.c(-2433107357851590427L, innerKey).get(this), resultKey);
            Method resultMethod = oy.d(-2433773049186740380L, innerKey);
            Object result;
            try {
              result = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return (com.intellij.ide.C.K.s) result;
          } catch (com.intellij.ide.C.S e) {
            // For an S, the close call runs if a boolean read from the exception is true or, when
            // it is false, if a string read from it is null. For example, false with a non-null
            // string skips the close. Either way the S is rethrown.
            if (innerFlags == null) {
              Object[] flagArgs = oy.a(flagKey);
              Method flagMethod = oy.d(-2334555279783517375L, innerKey);
              boolean close;
              try {
                close = (Boolean) flagMethod.invoke(e, flagArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!close) {
                Object[] detailArgs = oy.a(detailKey);
                Method detailMethod = oy.d(-2335051735025608528L, innerKey);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(e, detailArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                close = detail == null;
              }
              if (close) {
                Object session = oy.c(-2433107357851590427L, innerKey).get(this);
                Object[] closeArgs = oy.a(closeHigh, (short) closeMid, closeLow);
                Method closeMethod = oy.d(-2334996384606021456L, innerKey);
                try {
                  closeMethod.invoke(session, closeArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            throw e;
          } catch (Throwable e) {
            // Any other failure always makes the close call before being rethrown. An S rethrown
            // by the previous catch clause does not reach this clause, because sibling catch
            // clauses never handle each other's throws.
            Object session = oy.c(-2433107357851590427L, innerKey).get(this);
            Object[] closeArgs = oy.a(closeHigh, (short) closeMid, closeLow);
            Method closeMethod = oy.d(-2334996384606021456L, innerKey);
            try {
              closeMethod.invoke(session, closeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            throw e;
          }
        }, taskKey);
      }
      // When key is not positive, args still holds the array from Cz.C() and no task was built
      // here.
      Method method = oy.d(4701020844641147612L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public CompletableFuture b(int high, short mid, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long taskKey = key ^ 0x73aac3235220L;
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      if (flowFlags == null && (com.intellij.ide.C.K.I) oy.c(-2844555062658355643L, key).get(this) == null) {
        ((Logger) oy.c(-2845118475269045083L, key).get(null))
            .error(new IllegalStateException(a(789827820 + 1176, -789827820 - 6773, (int) key)));
        Object[] failureArgs = oy.a(new J());
        Method failureMethod = oy.d(-2782379426581411298L, key);
        try {
          return (CompletableFuture) failureMethod.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = oy.a((ThrowableComputable) () -> {
        long innerKey = 618606932722L;
        Object[] resultArgs = oy.a(oy.c(-5638087897065273598L, innerKey).get(this), innerKey ^ 0x50f14b2ba0feL);
        Method resultMethod = oy.d(-5637799938928707425L, innerKey);
        try {
          return (com.intellij.C.b.b) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, taskKey);
      Method method = oy.d(-2844784339508116636L, key);
      try {
        return (CompletableFuture) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes service and the value of a second field, with split key parts, to the object in a first
   * field. It then reads back a j from that object, again passing the second field's value, and
   * returns the b from a reflected call on the j. It returns null when the j is null, but only if
   * key is positive and Cz.C() returns null.
   */
  @Nullable
  private com.intellij.C.b.b C(com.intellij.ide.C.s service, long key) throws Exception {
    try {
      long registerKey = key ^ 0x32a5de1fcafL;
      int registerHigh = (int) (registerKey >>> 32);
      int registerMid = (int) (registerKey << 32 >>> 48);
      int registerLow = (int) (registerKey << 48 >>> 48);
      long entryKey = key ^ 0x7e8340c52d5dL;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMid = (int) (entryKey << 32 >>> 48);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long summaryKey = key ^ 0x25465b3501aeL;
      // The key parts are placed around the field value and before service, in the order the
      // reflected method expects.
      Object registry = oy.c(1242354981728019528L, key).get(this);
      Object[] registerArgs = oy.a(registerHigh, oy.c(1242509201634130447L, key).get(this), (short) registerMid,
          registerLow, service);
      Method registerMethod = oy.d(1420130497636965608L, key);
      try {
        registerMethod.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.C.Y[] flowFlags = Cz.C();
      Object source = oy.c(1242354981728019528L, key).get(this);
      Object[] entryArgs = oy.a(entryHigh, (short) entryMid, oy.c(1242509201634130447L, key).get(this), entryLow);
      Method entryMethod = oy.d(1182752348418193306L, key);
      com.intellij.ide.C.j entry;
      try {
        entry = (com.intellij.ide.C.j) entryMethod.invoke(source, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] summaryArgs = flowFlags;
      // The null check and the argument array for the final call are set up only for a positive
      // key.
      if (key > 0L) {
        if (flowFlags == null && entry == null) {
          return null;
        }
        summaryArgs = oy.a(summaryKey);
      }
      Method summaryMethod = oy.d(1415153368029360044L, key);
      try {
        return (com.intellij.C.b.b) summaryMethod.invoke(entry, summaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates a CompletableFuture, hands a Runnable to the object in a field through a reflected
   * call, and returns the future as soon as that call returns. The Runnable computes the value and
   * passes it to a reflected method on the future. If the computation throws, the exception goes
   * to a second reflected method on the future instead; an F also gets a log call first. Callers
   * therefore see the outcome only through the returned future.
   */
  private CompletableFuture C(ThrowableComputable computable, long key) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      Object executor = oy.c(-8456136921895906653L, key).get(this);
      Object[] args = oy.a((Runnable) () -> {
        try {
          long innerKey = 29465602182490L;
          long logKey = innerKey ^ 0x575706ee6f96L;
          try {
            // compute runs inside the Runnable, so it runs at the time the Runnable runs, not
            // while this method is executing.
            Object[] completeArgs = oy.a(computable.compute());
            Method completeMethod = oy.d(5530372314927771666L, innerKey);
            try {
              completeMethod.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (com.intellij.ide.C.F e) {
            // An F gets an extra reflected call on an object read from a field, with a derived
            // key, before the same failure call used for any other Throwable.
            Object logger = oy.c(5650775710655412064L, innerKey).get(this);
            Object[] logArgs = oy.a(logKey);
            Method logMethod = oy.d(5750044719505498891L, innerKey);
            try {
              logMethod.invoke(logger, logArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] failArgs = oy.a(e);
            Method failMethod = oy.d(5649900726314019465L, innerKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable e) {
            Object[] failArgs = oy.a(e);
            Method failMethod = oy.d(5649900726314019465L, innerKey);
            try {
              failMethod.invoke(future, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The future is returned only if handing over the Runnable does not throw. If it throws, the
      // exception reaches the caller instead.
      Method method = oy.d(-8582116509333819685L, key);
      try {
        method.invoke(executor, args);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String a(int first, int second, int third) {
    // Index into both tables. The mask keeps it within 16 bits, and a caller's arguments must
    // combine to an index below 18.
    int index = (first ^ third ^ 0xe34) & 0xffff;
    // Each slot is decoded once. Later calls return the cached string.
    if (d[index] == null) {
      char[] chars = a[index].toCharArray();
      int key;
      // The low 8 bits of the stored string's first char select one of 256 key values.
      switch (chars[0] & 0xff) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 199;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 129;
          break;
        case 4:
          key = 144;
          break;
        case 5:
          key = 196;
          break;
        case 6:
          key = 86;
          break;
        case 7:
          key = 210;
          break;
        case 8:
          key = 121;
          break;
        case 9:
          key = 109;
          break;
        case 10:
          key = 143;
          break;
        case 11:
          key = 127;
          break;
        case 12:
          key = 107;
          break;
        case 13:
          key = 31;
          break;
        case 14:
          key = 185;
          break;
        case 15:
          key = 132;
          break;
        case 16:
          key = 161;
          break;
        case 17:
          key = 190;
          break;
        case 18:
          key = 212;
          break;
        case 19:
          key = 243;
          break;
        case 20:
          key = 30;
          break;
        case 21:
          key = 255;
          break;
        case 22:
          key = 24;
          break;
        case 23:
          key = 47;
          break;
        case 24:
          key = 5;
          break;
        case 25:
          key = 197;
          break;
        case 26:
          key = 192;
          break;
        case 27:
          key = 153;
          break;
        case 28:
          key = 133;
          break;
        case 29:
          key = 55;
          break;
        case 30:
          key = 179;
          break;
        case 31:
          key = 160;
          break;
        case 32:
          key = 117;
          break;
        case 33:
          key = 173;
          break;
        case 34:
          key = 23;
          break;
        case 35:
          key = 155;
          break;
        case 36:
          key = 94;
          break;
        case 37:
          key = 228;
          break;
        case 38:
          key = 21;
          break;
        case 39:
          key = 209;
          break;
        case 40:
          key = 137;
          break;
        case 41:
          key = 159;
          break;
        case 42:
          key = 168;
          break;
        case 43:
          key = 136;
          break;
        case 44:
          key = 19;
          break;
        case 45:
          key = 53;
          break;
        case 46:
          key = 81;
          break;
        case 47:
          key = 219;
          break;
        case 48:
          key = 169;
          break;
        case 49:
          key = 191;
          break;
        case 50:
          key = 2;
          break;
        case 51:
          key = 236;
          break;
        case 52:
          key = 9;
          break;
        case 53:
          key = 101;
          break;
        case 54:
          key = 72;
          break;
        case 55:
          key = 34;
          break;
        case 56:
          key = 231;
          break;
        case 57:
          key = 120;
          break;
        case 58:
          key = 18;
          break;
        case 59:
          key = 248;
          break;
        case 60:
          key = 140;
          break;
        case 61:
          key = 162;
          break;
        case 62:
          key = 44;
          break;
        case 63:
          key = 98;
          break;
        case 64:
          key = 112;
          break;
        case 65:
          key = 235;
          break;
        case 66:
          key = 170;
          break;
        case 67:
          key = 38;
          break;
        case 68:
          key = 124;
          break;
        case 69:
          key = 20;
          break;
        case 70:
          key = 227;
          break;
        case 71:
          key = 154;
          break;
        case 72:
          key = 76;
          break;
        case 73:
          key = 43;
          break;
        case 74:
          key = 186;
          break;
        case 75:
          key = 71;
          break;
        case 76:
          key = 246;
          break;
        case 77:
          key = 74;
          break;
        case 78:
          key = 150;
          break;
        case 79:
          key = 207;
          break;
        case 80:
          key = 35;
          break;
        case 81:
          key = 46;
          break;
        case 82:
          key = 25;
          break;
        case 83:
          key = 33;
          break;
        case 84:
          key = 102;
          break;
        case 85:
          key = 183;
          break;
        case 86:
          key = 225;
          break;
        case 87:
          key = 178;
          break;
        case 88:
          key = 223;
          break;
        case 89:
          key = 242;
          break;
        case 90:
          key = 141;
          break;
        case 91:
          key = 69;
          break;
        case 92:
          key = 89;
          break;
        case 93:
          key = 118;
          break;
        case 94:
          key = 29;
          break;
        case 95:
          key = 36;
          break;
        case 96:
          key = 157;
          break;
        case 97:
          key = 221;
          break;
        case 98:
          key = 93;
          break;
        case 99:
          key = 7;
          break;
        case 100:
          key = 247;
          break;
        case 101:
          key = 165;
          break;
        case 102:
          key = 237;
          break;
        case 103:
          key = 244;
          break;
        case 104:
          key = 90;
          break;
        case 105:
          key = 64;
          break;
        case 106:
          key = 175;
          break;
        case 107:
          key = 134;
          break;
        case 108:
          key = 41;
          break;
        case 109:
          key = 42;
          break;
        case 110:
          key = 156;
          break;
        case 111:
          key = 180;
          break;
        case 112:
          key = 138;
          break;
        case 113:
          key = 148;
          break;
        case 114:
          key = 198;
          break;
        case 115:
          key = 48;
          break;
        case 116:
          key = 145;
          break;
        case 117:
          key = 213;
          break;
        case 118:
          key = 1;
          break;
        case 119:
          key = 65;
          break;
        case 120:
          key = 83;
          break;
        case 121:
          key = 251;
          break;
        case 122:
          key = 202;
          break;
        case 123:
          key = 49;
          break;
        case 124:
          key = 181;
          break;
        case 125:
          key = 91;
          break;
        case 126:
          key = 184;
          break;
        case 127:
          key = 234;
          break;
        case 128:
          key = 233;
          break;
        case 129:
          key = 79;
          break;
        case 130:
          key = 16;
          break;
        case 131:
          key = 189;
          break;
        case 132:
          key = 119;
          break;
        case 133:
          key = 113;
          break;
        case 134:
          key = 56;
          break;
        case 135:
          key = 51;
          break;
        case 136:
          key = 253;
          break;
        case 137:
          key = 104;
          break;
        case 138:
          key = 37;
          break;
        case 139:
          key = 115;
          break;
        case 140:
          key = 57;
          break;
        case 141:
          key = 97;
          break;
        case 142:
          key = 122;
          break;
        case 143:
          key = 177;
          break;
        case 144:
          key = 172;
          break;
        case 145:
          key = 149;
          break;
        case 146:
          key = 166;
          break;
        case 147:
          key = 151;
          break;
        case 148:
          key = 27;
          break;
        case 149:
          key = 215;
          break;
        case 150:
          key = 70;
          break;
        case 151:
          key = 194;
          break;
        case 152:
          key = 146;
          break;
        case 153:
          key = 75;
          break;
        case 154:
          key = 158;
          break;
        case 155:
          key = 188;
          break;
        case 156:
          key = 14;
          break;
        case 157:
          key = 82;
          break;
        case 158:
          key = 13;
          break;
        case 159:
          key = 67;
          break;
        case 160:
          key = 211;
          break;
        case 161:
          key = 126;
          break;
        case 162:
          key = 226;
          break;
        case 163:
          key = 39;
          break;
        case 164:
          key = 195;
          break;
        case 165:
          key = 164;
          break;
        case 166:
          key = 128;
          break;
        case 167:
          key = 230;
          break;
        case 168:
          key = 10;
          break;
        case 169:
          key = 32;
          break;
        case 170:
          key = 174;
          break;
        case 171:
          key = 249;
          break;
        case 172:
          key = 22;
          break;
        case 173:
          key = 176;
          break;
        case 174:
          key = 68;
          break;
        case 175:
          key = 59;
          break;
        case 176:
          key = 241;
          break;
        case 177:
          key = 167;
          break;
        case 178:
          key = 40;
          break;
        case 179:
          key = 96;
          break;
        case 180:
          key = 103;
          break;
        case 181:
          key = 232;
          break;
        case 182:
          key = 80;
          break;
        case 183:
          key = 4;
          break;
        case 184:
          key = 131;
          break;
        case 185:
          key = 152;
          break;
        case 186:
          key = 229;
          break;
        case 187:
          key = 204;
          break;
        case 188:
          key = 106;
          break;
        case 189:
          key = 200;
          break;
        case 190:
          key = 78;
          break;
        case 191:
          key = 110;
          break;
        case 192:
          key = 50;
          break;
        case 193:
          key = 147;
          break;
        case 194:
          key = 171;
          break;
        case 195:
          key = 135;
          break;
        case 196:
          key = 52;
          break;
        case 197:
          key = 125;
          break;
        case 198:
          key = 208;
          break;
        case 199:
          key = 60;
          break;
        case 200:
          key = 206;
          break;
        case 201:
          key = 3;
          break;
        case 202:
          key = 250;
          break;
        case 203:
          key = 214;
          break;
        case 204:
          key = 238;
          break;
        case 205:
          key = 201;
          break;
        case 206:
          key = 63;
          break;
        case 207:
          key = 216;
          break;
        case 208:
          key = 130;
          break;
        case 209:
          key = 139;
          break;
        case 210:
          key = 17;
          break;
        case 211:
          key = 245;
          break;
        case 212:
          key = 254;
          break;
        case 213:
          key = 123;
          break;
        case 214:
          key = 45;
          break;
        case 215:
          key = 6;
          break;
        case 216:
          key = 73;
          break;
        case 217:
          key = 12;
          break;
        case 218:
          key = 252;
          break;
        case 219:
          key = 58;
          break;
        case 220:
          key = 54;
          break;
        case 221:
          key = 205;
          break;
        case 222:
          key = 61;
          break;
        case 223:
          key = 187;
          break;
        case 224:
          key = 0;
          break;
        case 225:
          key = 11;
          break;
        case 226:
          key = 28;
          break;
        case 227:
          key = 26;
          break;
        case 228:
          key = 85;
          break;
        case 229:
          key = 92;
          break;
        case 230:
          key = 193;
          break;
        case 231:
          key = 217;
          break;
        case 232:
          key = 222;
          break;
        case 233:
          key = 203;
          break;
        case 234:
          key = 220;
          break;
        case 235:
          key = 15;
          break;
        case 236:
          key = 218;
          break;
        case 237:
          key = 8;
          break;
        case 238:
          key = 108;
          break;
        case 239:
          key = 239;
          break;
        case 240:
          key = 182;
          break;
        case 241:
          key = 99;
          break;
        case 242:
          key = 224;
          break;
        case 243:
          key = 116;
          break;
        case 244:
          key = 142;
          break;
        case 245:
          key = 95;
          break;
        case 246:
          key = 77;
          break;
        case 247:
          key = 163;
          break;
        case 248:
          key = 84;
          break;
        case 249:
          key = 105;
          break;
        case 250:
          key = 111;
          break;
        case 251:
          key = 240;
          break;
        case 252:
          key = 100;
          break;
        case 253:
          key = 87;
          break;
        case 254:
          key = 66;
          break;
        default:
          key = 114;
          break;
      }

      // The two running values come from second XOR third: its low byte and its second byte, each
      // minus the key and wrapped into 0..255. Example with mixed 0x1A2B and key 30: low = 0x2B -
      // 30 = 13, and high = 0x1A - 30 = -4, which wraps to 252.
      int mixed = second ^ third;
      int low = (mixed & 0xff) - key;
      if (low < 0) {
        low += 256;
      }

      int high = ((mixed & 0xffff) >>> 8) - key;
      if (high < 0) {
        high += 256;
      }

      // Even positions use low and odd positions use high. After each char, the value used is
      // rotated right by three bits within a byte and XORed with the decoded char. For example, 13
      // (00001101) rotates to 161 (10100001) before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= low;
          low = (low >>> 3 | low << 5) ^ chars[i];
          low &= 0xff;
        } else {
          chars[i] ^= high;
          high = (high >>> 3 | high << 5) ^ chars[i];
          high &= 0xff;
        }
      }

      // The cache slot is written only after the whole string is decoded, so later reads see
      // either null or a complete string.
      d[index] = new String(chars).intern();
    }
    return d[index];
  }

  /**
   * Throws t without wrapping it. T is erased, so the cast is never checked, and checked
   * exceptions can leave methods that do not declare them. It never returns normally; the
   * RuntimeException return type lets callers write throw rethrow(t), so the compiler treats that
   * line as ending the path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
