/*
 * Implements ModelHost as a proxy that forwards each overridden operation through reflection:
 * ReflectionRegistry, given a fixed constant and the caller's key, supplies the receiver field,
 * the argument array and the Method. Every reflective call unwraps InvocationTargetException and
 * passes any throwable through rethrow, so callers see the target's own exception unchanged.
 * wrapFactory maps a host to a RemoteFactory by an ordered chain of type tests; some hosts first
 * have another ModelHost looked up on them, and that host is wrapped instead. A static flow state,
 * set to 0 by the static initializer and shared by all instances, gates branches in wrapFactory,
 * getCurrentActionEvent and throwFormattedError. Message text comes from a four-entry encoded
 * string table, built at class load and decoded lazily into a cache.
 */
package com.intellij.ide.rpc.proxy;

import com.intellij.ide.P.K.EventContext;
import com.intellij.ide.P.K.RemoteFactory;
import com.intellij.ide.consent.Model;
import com.intellij.ide.remote.session.ConnectionController;
import com.intellij.ide.remote.session.ModelHost;
import com.intellij.ide.remote.session.Participant2;
import com.intellij.ide.remote.session.PluginStateWithUpdate;
import com.intellij.ide.remote.session.RemoteBinding;
import com.intellij.ide.remote.session.RemoteCallback;
import com.intellij.ide.remote.session.RemoteChannel;
import com.intellij.ide.remote.session.RemoteEnvironment;
import com.intellij.ide.rpc.remote.session.RemoteFacet;
import com.intellij.ide.remote.session.RemoteMarker;
import com.intellij.ide.rpc.remote.session.RemotePeer;
import com.intellij.ide.remote.session.RemoteRef;
import com.intellij.ide.remote.session.RemoteSession;
import com.intellij.ide.remote.session.RemoteSubscription;
import com.intellij.ide.remote.session.RemoteToken;
import com.jetbrains.codeWithMe.model.ReflectionRegistry;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the wrapped host type M. Each overridden ModelHost operation finds its
 * receiver and Method by a per-call constant together with the caller's key, so both must match a
 * registry entry for the call to reach its target.
 */
public abstract class AbstractRemoteProxy<M extends ModelHost> implements ModelHost {
  /**
   * Set once by the constructor and final afterwards; protected so subclasses can read it.
   */
  protected final M delegate;
  /**
   * Shared by all instances and subclasses. The static initializer sets it to 0; while it stays 0,
   * flowStateCode returns 28, and getCurrentActionEvent filters out events that are not
   * ActionEvents. It is a plain static field, with neither volatile nor locking.
   */
  private static int flowState;
  /**
   * Filled by the static initializer with four entries; decodeString reads them and keys its cache
   * by the same index.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, also four long; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  /**
   * Stores the wrapped host with no null check, so a null delegate is accepted here.
   */
  protected AbstractRemoteProxy(M delegate) {
    this.delegate = delegate;
  }

  public ModelHost getTarget(long key) {
    try {
      // The field is chosen by the constant and the key together and read from this instance. A
      // value that is not a ModelHost fails the cast with ClassCastException, which leaves through
      // rethrow unchanged, like any reflection failure.
      return (ModelHost)ReflectionRegistry.field(1268213797324926375L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * EventQueue.getCurrentEvent reports the AWT event being dispatched for the calling thread, or
   * null. While the flow state is 0, any event that is not an ActionEvent, null included, yields
   * null; otherwise the current event is returned as an ActionEvent.
   */
  @Nullable
  protected ActionEvent getCurrentActionEvent(long key) {
    int flow = getFlowState();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (flow == 0 && !(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent)event;
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable leaves as it is, checked or not. The
    // RuntimeException return type is never produced; it only lets callers write throw rethrow(e)
    // so the compiler sees that branch end.
    throw (T)thrown;
  }

  /**
   * Resolves receiver, arguments and method from the registry, calls the method and returns its
   * Model. A null result with a key of zero or more first runs a static report method.
   */
  @Override
  @NotNull
  public Model invokeForOutcome(long key) {
    try {
      // XOR with zero leaves the value unchanged, so the argument set is looked up with the
      // caller's own key.
      long argumentKey = key ^ 0L;
      Object receiver = ReflectionRegistry.field(3114147781466330889L, key).get(this);
      Object[] arguments = ReflectionRegistry.args(argumentKey);
      Method method = ReflectionRegistry.method(3196706291998332503L, key);
      Model outcome;
      try {
        // Reflection wraps anything the target throws in InvocationTargetException; unwrapping
        // here lets the target's original exception reach the caller through rethrow rather than
        // the wrapper.
        outcome = (Model)method.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only a null outcome with a key of zero or more reports; a negative key skips the report.
      if (key >= 0L && outcome == null) {
        Object[] reportArguments = ReflectionRegistry.args(0);
        Method report = ReflectionRegistry.method(3121233309678179939L, key);
        try {
          // The report method is static, hence the null receiver; its arguments come from the
          // fixed index 0, not from the caller's key.
          report.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Whatever the report call throws has already propagated, so reaching here means the
      // reflective calls all returned normally.
      return outcome;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks a registry method on this proxy for a Model, then maps its ordinal through a static int
   * table to one of two static EventContext fields. Example: if the table holds 2 at that ordinal,
   * the second field is returned; any table value other than 1 or 2 throws MatchException.
   */
  @NotNull
  protected EventContext resolveSharedHandle(long key) {
    try {
      // The argument key is the caller's key XORed with a fixed constant, so it differs from the
      // key used for the field and method lookups.
      long outcomeKey = key ^ 0x72e4b238c2deL;
      EventContext context;
      // The table is a static field, read with a null receiver. It is indexed by ordinal, so it
      // needs a slot for every Model constant the call can return, or the lookup throws
      // ArrayIndexOutOfBoundsException.
      int[] switchMap = (int[])ReflectionRegistry.field(-1617106606708095695L, key).get(null);
      Object[] arguments = ReflectionRegistry.args(outcomeKey);
      Method method = ReflectionRegistry.method(-1617051199370114428L, key);
      Model outcome;
      try {
        // Unlike invokeForOutcome, the method runs on this proxy itself rather than on a receiver
        // read from a field.
        outcome = (Model)method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null Model fails here with NullPointerException from ordinal().
      switch (switchMap[outcome.ordinal()]) {
        case 1:
          context = (EventContext)ReflectionRegistry.field(-1237058541561607072L, key).get(null);
          break;
        case 2:
          context = (EventContext)ReflectionRegistry.field(-1214015762896994698L, key).get(null);
          break;
        default:
          throw new MatchException(null, null);
      }
      // Reporting needs a strictly positive key here, whereas invokeForOutcome also reports on
      // zero; this report uses argument set 1.
      if (key > 0L && context == null) {
        Object[] reportArguments = ReflectionRegistry.args(1);
        Method report = ReflectionRegistry.method(-1617166320057133891L, key);
        try {
          report.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return context;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes a value read from one of this proxy's fields, together with the key XORed with a fixed
   * constant, to a static registry method and returns its RemoteFactory, which may be null.
   */
  @Nullable
  public RemoteFactory resolveFactory(long key) {
    try {
      Object[] arguments = ReflectionRegistry.args(ReflectionRegistry.field(6959175653851552941L, key).get(this), key ^ 0x63df90ff85d8L);
      Method method = ReflectionRegistry.method(6966076971597151491L, key);
      try {
        // The method is static, so the receiver is null and the proxy itself is not passed.
        return (RemoteFactory)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Picks the factory by the host's type; some hosts are resolved to another host first
  @Nullable
  protected static RemoteFactory wrapFactory(@Nullable ModelHost host, long key) {
    // Each gated step returns a factory read from a static field if the previous test matched, and
    // otherwise sets up the next test. RemoteChannel and RemoteBinding hosts get the same field,
    // as do RemoteSession and RemoteToken. A null host fails every instanceof test and ends with
    // null on every path.
    try {
      // Both derived keys are fixed before the chain runs. lookupKey goes to each lookup call on
      // the host; wrapKey, equal to key since XOR with zero changes nothing, goes to each wrap
      // call.
      long lookupKey = key ^ 0x23cb916747e8L;
      long wrapKey = key ^ 0L;
      // While the code is 0, every gated step is skipped, so only the first test, against
      // RemoteMarker, decides: no match gives null, and a match falls through to the final lookup
      // and wrap.
      int flow = flowStateCode();
      boolean matches = host instanceof RemoteMarker;
      if (flow != 0) {
        if (matches) {
          return (RemoteFactory)ReflectionRegistry.field(-1935656245951863574L, key).get(null);
        }
        // The ConnectionController result is tested only by the next step that runs, which depends
        // on the key's sign.
        matches = host instanceof ConnectionController;
      }
      // Later steps also depend on the key's sign: some need key > 0, others key >= 0. A skipped
      // step never replaces the pending test. Example: with key 0 and code 28, a
      // ConnectionController host passes the first step, skips the next two, and gets the same
      // field as a RemoteBinding host.
      if (key > 0L && flow != 0) {
        if (matches) {
          return (RemoteFactory)ReflectionRegistry.field(-2022842151349819625L, key).get(null);
        }
        matches = host instanceof RemoteChannel;
      }
      if (key > 0L && flow != 0) {
        if (matches) {
          return (RemoteFactory)ReflectionRegistry.field(-2022684202392662687L, key).get(null);
        }
        matches = host instanceof RemoteBinding;
      }
      if (key >= 0L && flow != 0) {
        if (matches) {
          // Same static field as the RemoteChannel step, so either type yields the same factory.
          return (RemoteFactory)ReflectionRegistry.field(-2022684202392662687L, key).get(null);
        }
        matches = host instanceof RemoteCallback;
      }
      if (key >= 0L && flow != 0) {
        if (matches) {
          return (RemoteFactory)ReflectionRegistry.field(-1935602518246022632L, key).get(null);
        }
        matches = host instanceof Participant2;
      }
      if (key > 0L && flow != 0) {
        if (matches) {
          return (RemoteFactory)ReflectionRegistry.field(-2022925648834389548L, key).get(null);
        }
        matches = host instanceof RemoteRef;
      }
      if (key >= 0L && flow != 0) {
        if (matches) {
          return (RemoteFactory)ReflectionRegistry.field(-1935482781346875107L, key).get(null);
        }
        matches = host instanceof RemoteSession;
      }
      if (key > 0L && flow != 0) {
        if (matches) {
          // The RemoteSession field; the RemoteToken step below reads it again.
          return (RemoteFactory)ReflectionRegistry.field(-2128305786640684170L, key).get(null);
        }
        matches = host instanceof RemoteToken;
      }
      if (key >= 0L && flow != 0) {
        if (matches) {
          return (RemoteFactory)ReflectionRegistry.field(-2128305786640684170L, key).get(null);
        }
        matches = host instanceof RemotePeer;
      }
      // A RemotePeer host is not mapped directly: a registry method is invoked on the host with a
      // static field value and lookupKey, its result is cast to ModelHost and handed with wrapKey
      // to a static wrap method, whose RemoteFactory is returned.
      if (key >= 0L && flow != 0) {
        if (matches) {
          Object[] lookupArguments = ReflectionRegistry.args(ReflectionRegistry.field(-2066003416936595883L, key).get(null), lookupKey);
          Method lookup = ReflectionRegistry.method(-2039376317011695614L, key);
          Object resolved;
          try {
            // The lookup runs on the host itself, so its Method must apply to the host's runtime
            // class.
            resolved = lookup.invoke(host, lookupArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null lookup result passes the ModelHost cast and is handed to wrap as null.
          Object[] wrapArguments = ReflectionRegistry.args((ModelHost)resolved, wrapKey);
          Method wrap = ReflectionRegistry.method(-1912875600932226853L, key);
          try {
            return (RemoteFactory)wrap.invoke(null, wrapArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = host instanceof RemoteFacet;
      }
      // Only the flow code gates this step, not the key's sign, so with a nonzero code it is
      // reached for every key, negative ones included.
      if (flow != 0) {
        if (matches) {
          // Same lookup and wrap as the RemotePeer branch; only the static field passed to the
          // lookup differs.
          Object[] lookupArguments = ReflectionRegistry.args(ReflectionRegistry.field(-2094492721250291172L, key).get(null), lookupKey);
          Method lookup = ReflectionRegistry.method(-2039376317011695614L, key);
          Object resolved;
          try {
            resolved = lookup.invoke(host, lookupArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArguments = ReflectionRegistry.args((ModelHost)resolved, wrapKey);
          Method wrap = ReflectionRegistry.method(-1912875600932226853L, key);
          try {
            return (RemoteFactory)wrap.invoke(null, wrapArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With a negative key and no earlier match, the host itself is cast to RemoteFactory and
        // returned: a null host yields null, and a host that is not a RemoteFactory throws
        // ClassCastException.
        if (key < 0L) {
          Object unresolved = host;
          return (RemoteFactory)unresolved;
        }
        // Keys of zero or more get one last test here.
        matches = host instanceof PluginStateWithUpdate;
      }
      // Reached from the last gated step, or directly when the flow code is 0.
      if (!matches) {
        return null;
      }
      // The final lookup and wrap again differ only in the static field handed to the lookup.
      Object[] lookupArguments = ReflectionRegistry.args(ReflectionRegistry.field(-2070582605950208805L, key).get(null), lookupKey);
      Method lookup = ReflectionRegistry.method(-2039376317011695614L, key);
      Object resolved;
      try {
        resolved = lookup.invoke(host, lookupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = (ModelHost)resolved;
      Object[] wrapArguments = ReflectionRegistry.args(target, wrapKey);
      Method wrap = ReflectionRegistry.method(-1912875600932226853L, key);
      try {
        return (RemoteFactory)wrap.invoke(null, wrapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Packs high, middle and low into one long for the registry lookups, then unpacks them to
   * rebuild the arguments in their original order.
   */
  @Override
  public void setMode(RemoteEnvironment environment, int high, short middle, Object value, int low) {
    try {
      // Packs the three parts into one key and splits it again
      long packed = (long)high << 32 | (long)middle << 48 >>> 32 | (long)low << 48 >>> 48;
      // Layout: high fills bits 32 to 63, the 16 bits of middle fill bits 16 to 31 and the low 16
      // bits of low fill bits 0 to 15. Example: high 1, middle -1, low 5 gives 0x00000001FFFF0005,
      // which unpacks to 1, 65535 (turned back into -1 by the short cast) and 5.
      long key = packed ^ 0L;
      int highPart = (int)(key >>> 32);
      int middlePart = (int)(key << 32 >>> 48);
      // Only low's bottom 16 bits survive, so lowPart always lies in 0 to 65535: a low of -1
      // arrives as 65535 and 70000 as 4464.
      int lowPart = (int)(key << 48 >>> 48);
      // The lookups use the packed value as their key, so the same three parts always select the
      // same receiver and method.
      Object receiver = ReflectionRegistry.field(8977561026973614248L, packed).get(this);
      // middlePart is cast back to short so it is boxed as a Short, like the incoming middle.
      Object[] arguments = ReflectionRegistry.args(environment, highPart, (short)middlePart, value, lowPart);
      Method method = ReflectionRegistry.method(8819060694675908546L, packed);
      try {
        method.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Forwards the environment and key to a method on a receiver read from this proxy's field and
   * returns the result uncast, so any value the target returns, null included, reaches the caller.
   */
  @Override
  public Object dispatchGet(RemoteEnvironment environment, long key) {
    try {
      long argumentKey = key ^ 0L;
      Object receiver = ReflectionRegistry.field(-6727333896582160739L, key).get(this);
      Object[] arguments = ReflectionRegistry.args(environment, argumentKey);
      Method method = ReflectionRegistry.method(-6603810043982041110L, key);
      try {
        return method.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The argument array follows the parameter order, key first; the result is cast to
   * RemoteSubscription, so a target returning another type fails with ClassCastException.
   */
  @Override
  public RemoteSubscription createFunctional(long key, RemoteEnvironment first, RemoteEnvironment second, Function function) {
    try {
      long argumentKey = key ^ 0L;
      Object receiver = ReflectionRegistry.field(-6612438662940485627L, key).get(this);
      Object[] arguments = ReflectionRegistry.args(argumentKey, first, second, function);
      Method method = ReflectionRegistry.method(-6603018015668464394L, key);
      try {
        return (RemoteSubscription)method.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Here the key sits third in both the parameters and the argument array, between the second and
   * third environments.
   */
  @Override
  public RemoteSubscription createBiFunctional(RemoteEnvironment first, RemoteEnvironment second, long key, RemoteEnvironment third, BiFunction function) {
    try {
      long argumentKey = key ^ 0L;
      Object receiver = ReflectionRegistry.field(-1668438212459047706L, key).get(this);
      Object[] arguments = ReflectionRegistry.args(first, second, argumentKey, third, function);
      Method method = ReflectionRegistry.method(-1675649908747202160L, key);
      try {
        return (RemoteSubscription)method.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same forwarding for one environment and a Consumer, with the key between them.
   */
  @Override
  public RemoteSubscription createConsumer(RemoteEnvironment environment, long key, Consumer consumer) {
    try {
      long argumentKey = key ^ 0L;
      Object receiver = ReflectionRegistry.field(-9208221347257992181L, key).get(this);
      Object[] arguments = ReflectionRegistry.args(environment, argumentKey, consumer);
      Method method = ReflectionRegistry.method(-8732648344578302225L, key);
      try {
        return (RemoteSubscription)method.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Pair form: key first, then two environments and the Consumer, each handed on unchanged.
   */
  @Override
  public RemoteSubscription createPairConsumer(long key, RemoteEnvironment first, RemoteEnvironment second, Consumer consumer) {
    try {
      long argumentKey = key ^ 0L;
      Object receiver = ReflectionRegistry.field(-1044593131177062978L, key).get(this);
      Object[] arguments = ReflectionRegistry.args(argumentKey, first, second, consumer);
      Method method = ReflectionRegistry.method(-610470753420943289L, key);
      try {
        return (RemoteSubscription)method.invoke(receiver, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException, whose text comes from a decoded format string
   * and two decoded arguments. The kind matters only while the flow state is 0: kind 1 picks one
   * second argument and any other kind picks another. With a nonzero flow state the second slot
   * stays null.
   */
  private static void throwFormattedError(int kind) {
    long seed = 86839761362260L;
    int flow = getFlowState();
    // The long seed is narrowed to its low 32 bits for each decode; that value, with the selector,
    // picks the table entry.
    String format = decodeString(182449440 - (char) -7947, 182449440 - (char) -10323, (int)seed);
    Object[] formatArguments = new Object[2];
    formatArguments[0] = decodeString(182449440 - (char) -7946, -182449440 - -31108, (int)seed);
    if (flow == 0) {
      if (kind == 1) {
        formatArguments[1] = decodeString(182449440 - (char) -7944, 182449440 - (char) -18873, (int)seed);
      } else {
        formatArguments[1] = decodeString(182449440 - (char) -7945, 182449440 - (char) -32608, (int)seed);
      }
    }
    // String.format fills the decoded format from both slots; a format it cannot parse throws
    // IllegalFormatException instead.
    throw new IllegalStateException(String.format(format, formatArguments));
  }

  // Lazily decrypts an entry of the string table and caches it
  private static String decodeString(int selector, int keyBits, int seed) {
    // The index is selector, seed and a fixed mask XORed together, keeping the low 16 bits, so it
    // lies in 0 to 65535; it still has to fall inside the four-entry tables.
    int index = (selector ^ seed ^ 0xffffc97f) & '\uffff';
    // Decoding runs only while the slot is null; once stored, later calls return the cached
    // string.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // The low byte of the first char picks an offset from a 256-way table: values 0 to 254 have
      // their own cases and 255 falls to the default.
      switch (chars[0] & 255) {
        case 0:
          offset = 234;
          break;
        case 1:
          offset = 138;
          break;
        case 2:
          offset = 169;
          break;
        case 3:
          offset = 47;
          break;
        case 4:
          offset = 135;
          break;
        case 5:
          offset = 14;
          break;
        case 6:
          offset = 152;
          break;
        case 7:
          offset = 201;
          break;
        case 8:
          offset = 27;
          break;
        case 9:
          offset = 77;
          break;
        case 10:
          offset = 183;
          break;
        case 11:
          offset = 98;
          break;
        case 12:
          offset = 74;
          break;
        case 13:
          offset = 94;
          break;
        case 14:
          offset = 86;
          break;
        case 15:
          offset = 227;
          break;
        case 16:
          offset = 34;
          break;
        case 17:
          offset = 142;
          break;
        case 18:
          offset = 46;
          break;
        case 19:
          offset = 31;
          break;
        case 20:
          offset = 221;
          break;
        case 21:
          offset = 99;
          break;
        case 22:
          offset = 232;
          break;
        case 23:
          offset = 1;
          break;
        case 24:
          offset = 38;
          break;
        case 25:
          offset = 202;
          break;
        case 26:
          offset = 68;
          break;
        case 27:
          offset = 33;
          break;
        case 28:
          offset = 192;
          break;
        case 29:
          offset = 12;
          break;
        case 30:
          offset = 187;
          break;
        case 31:
          offset = 224;
          break;
        case 32:
          offset = 117;
          break;
        case 33:
          offset = 133;
          break;
        case 34:
          offset = 2;
          break;
        case 35:
          offset = 240;
          break;
        case 36:
          offset = 40;
          break;
        case 37:
          offset = 197;
          break;
        case 38:
          offset = 67;
          break;
        case 39:
          offset = 215;
          break;
        case 40:
          offset = 71;
          break;
        case 41:
          offset = 112;
          break;
        case 42:
          offset = 79;
          break;
        case 43:
          offset = 137;
          break;
        case 44:
          offset = 160;
          break;
        case 45:
          offset = 243;
          break;
        case 46:
          offset = 149;
          break;
        case 47:
          offset = 140;
          break;
        case 48:
          offset = 242;
          break;
        case 49:
          offset = 155;
          break;
        case 50:
          offset = 49;
          break;
        case 51:
          offset = 53;
          break;
        case 52:
          offset = 164;
          break;
        case 53:
          offset = 6;
          break;
        case 54:
          offset = 174;
          break;
        case 55:
          offset = 129;
          break;
        case 56:
          offset = 105;
          break;
        case 57:
          offset = 64;
          break;
        case 58:
          offset = 73;
          break;
        case 59:
          offset = 241;
          break;
        case 60:
          offset = 249;
          break;
        case 61:
          offset = 63;
          break;
        case 62:
          offset = 162;
          break;
        case 63:
          offset = 101;
          break;
        case 64:
          offset = 251;
          break;
        case 65:
          offset = 115;
          break;
        case 66:
          offset = 188;
          break;
        case 67:
          offset = 8;
          break;
        case 68:
          offset = 244;
          break;
        case 69:
          offset = 143;
          break;
        case 70:
          offset = 113;
          break;
        case 71:
          offset = 120;
          break;
        case 72:
          offset = 219;
          break;
        case 73:
          offset = 36;
          break;
        case 74:
          offset = 144;
          break;
        case 75:
          offset = 148;
          break;
        case 76:
          offset = 91;
          break;
        case 77:
          offset = 218;
          break;
        case 78:
          offset = 10;
          break;
        case 79:
          offset = 17;
          break;
        case 80:
          offset = 110;
          break;
        case 81:
          offset = 176;
          break;
        case 82:
          offset = 196;
          break;
        case 83:
          offset = 190;
          break;
        case 84:
          offset = 198;
          break;
        case 85:
          offset = 239;
          break;
        case 86:
          offset = 21;
          break;
        case 87:
          offset = 131;
          break;
        case 88:
          offset = 16;
          break;
        case 89:
          offset = 22;
          break;
        case 90:
          offset = 58;
          break;
        case 91:
          offset = 226;
          break;
        case 92:
          offset = 177;
          break;
        case 93:
          offset = 35;
          break;
        case 94:
          offset = 109;
          break;
        case 95:
          offset = 83;
          break;
        case 96:
          offset = 231;
          break;
        case 97:
          offset = 205;
          break;
        case 98:
          offset = 18;
          break;
        case 99:
          offset = 252;
          break;
        case 100:
          offset = 84;
          break;
        case 101:
          offset = 214;
          break;
        case 102:
          offset = 82;
          break;
        case 103:
          offset = 199;
          break;
        case 104:
          offset = 80;
          break;
        case 105:
          offset = 4;
          break;
        case 106:
          offset = 180;
          break;
        case 107:
          offset = 161;
          break;
        case 108:
          offset = 211;
          break;
        case 109:
          offset = 15;
          break;
        case 110:
          offset = 122;
          break;
        case 111:
          offset = 116;
          break;
        case 112:
          offset = 111;
          break;
        case 113:
          offset = 203;
          break;
        case 114:
          offset = 181;
          break;
        case 115:
          offset = 87;
          break;
        case 116:
          offset = 228;
          break;
        case 117:
          offset = 175;
          break;
        case 118:
          offset = 96;
          break;
        case 119:
          offset = 70;
          break;
        case 120:
          offset = 102;
          break;
        case 121:
          offset = 0;
          break;
        case 122:
          offset = 151;
          break;
        case 123:
          offset = 171;
          break;
        case 124:
          offset = 212;
          break;
        case 125:
          offset = 191;
          break;
        case 126:
          offset = 173;
          break;
        case 127:
          offset = 217;
          break;
        case 128:
          offset = 106;
          break;
        case 129:
          offset = 165;
          break;
        case 130:
          offset = 59;
          break;
        case 131:
          offset = 5;
          break;
        case 132:
          offset = 78;
          break;
        case 133:
          offset = 255;
          break;
        case 134:
          offset = 28;
          break;
        case 135:
          offset = 193;
          break;
        case 136:
          offset = 11;
          break;
        case 137:
          offset = 182;
          break;
        case 138:
          offset = 184;
          break;
        case 139:
          offset = 245;
          break;
        case 140:
          offset = 124;
          break;
        case 141:
          offset = 216;
          break;
        case 142:
          offset = 90;
          break;
        case 143:
          offset = 93;
          break;
        case 144:
          offset = 95;
          break;
        case 145:
          offset = 213;
          break;
        case 146:
          offset = 126;
          break;
        case 147:
          offset = 61;
          break;
        case 148:
          offset = 154;
          break;
        case 149:
          offset = 172;
          break;
        case 150:
          offset = 248;
          break;
        case 151:
          offset = 60;
          break;
        case 152:
          offset = 163;
          break;
        case 153:
          offset = 88;
          break;
        case 154:
          offset = 235;
          break;
        case 155:
          offset = 108;
          break;
        case 156:
          offset = 233;
          break;
        case 157:
          offset = 52;
          break;
        case 158:
          offset = 13;
          break;
        case 159:
          offset = 168;
          break;
        case 160:
          offset = 76;
          break;
        case 161:
          offset = 89;
          break;
        case 162:
          offset = 72;
          break;
        case 163:
          offset = 54;
          break;
        case 164:
          offset = 178;
          break;
        case 165:
          offset = 246;
          break;
        case 166:
          offset = 44;
          break;
        case 167:
          offset = 132;
          break;
        case 168:
          offset = 69;
          break;
        case 169:
          offset = 65;
          break;
        case 170:
          offset = 167;
          break;
        case 171:
          offset = 186;
          break;
        case 172:
          offset = 220;
          break;
        case 173:
          offset = 139;
          break;
        case 174:
          offset = 50;
          break;
        case 175:
          offset = 56;
          break;
        case 176:
          offset = 29;
          break;
        case 177:
          offset = 121;
          break;
        case 178:
          offset = 141;
          break;
        case 179:
          offset = 32;
          break;
        case 180:
          offset = 207;
          break;
        case 181:
          offset = 57;
          break;
        case 182:
          offset = 104;
          break;
        case 183:
          offset = 107;
          break;
        case 184:
          offset = 9;
          break;
        case 185:
          offset = 100;
          break;
        case 186:
          offset = 200;
          break;
        case 187:
          offset = 229;
          break;
        case 188:
          offset = 24;
          break;
        case 189:
          offset = 119;
          break;
        case 190:
          offset = 208;
          break;
        case 191:
          offset = 238;
          break;
        case 192:
          offset = 222;
          break;
        case 193:
          offset = 147;
          break;
        case 194:
          offset = 25;
          break;
        case 195:
          offset = 194;
          break;
        case 196:
          offset = 128;
          break;
        case 197:
          offset = 150;
          break;
        case 198:
          offset = 20;
          break;
        case 199:
          offset = 81;
          break;
        case 200:
          offset = 51;
          break;
        case 201:
          offset = 230;
          break;
        case 202:
          offset = 254;
          break;
        case 203:
          offset = 225;
          break;
        case 204:
          offset = 170;
          break;
        case 205:
          offset = 253;
          break;
        case 206:
          offset = 26;
          break;
        case 207:
          offset = 145;
          break;
        case 208:
          offset = 97;
          break;
        case 209:
          offset = 66;
          break;
        case 210:
          offset = 130;
          break;
        case 211:
          offset = 236;
          break;
        case 212:
          offset = 23;
          break;
        case 213:
          offset = 237;
          break;
        case 214:
          offset = 48;
          break;
        case 215:
          offset = 166;
          break;
        case 216:
          offset = 42;
          break;
        case 217:
          offset = 41;
          break;
        case 218:
          offset = 210;
          break;
        case 219:
          offset = 185;
          break;
        case 220:
          offset = 114;
          break;
        case 221:
          offset = 92;
          break;
        case 222:
          offset = 3;
          break;
        case 223:
          offset = 85;
          break;
        case 224:
          offset = 206;
          break;
        case 225:
          offset = 158;
          break;
        case 226:
          offset = 127;
          break;
        case 227:
          offset = 30;
          break;
        case 228:
          offset = 157;
          break;
        case 229:
          offset = 103;
          break;
        case 230:
          offset = 156;
          break;
        case 231:
          offset = 146;
          break;
        case 232:
          offset = 45;
          break;
        case 233:
          offset = 134;
          break;
        case 234:
          offset = 39;
          break;
        case 235:
          offset = 159;
          break;
        case 236:
          offset = 209;
          break;
        case 237:
          offset = 118;
          break;
        case 238:
          offset = 55;
          break;
        case 239:
          offset = 19;
          break;
        case 240:
          offset = 195;
          break;
        case 241:
          offset = 153;
          break;
        case 242:
          offset = 37;
          break;
        case 243:
          offset = 247;
          break;
        case 244:
          offset = 62;
          break;
        case 245:
          offset = 43;
          break;
        case 246:
          offset = 189;
          break;
        case 247:
          offset = 179;
          break;
        case 248:
          offset = 7;
          break;
        case 249:
          offset = 75;
          break;
        case 250:
          offset = 125;
          break;
        case 251:
          offset = 223;
          break;
        case 252:
          offset = 250;
          break;
        case 253:
          offset = 204;
          break;
        case 254:
          offset = 123;
          break;
        default:
          offset = 136;
      }

      // The two key bytes come from keyBits XOR seed: the low byte drives even positions and the
      // next byte odd positions, each less the offset modulo 256. Example: a low byte of 16 with
      // offset 27 gives -11, which becomes 245.
      int mixed = keyBits ^ seed;
      int evenKey = (mixed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking to 16 bits before shifting keeps only bits 8 to 15, so after the wrap oddKey lies
      // in 0 to 255 like evenKey.
      int oddKey = ((mixed & '\uffff') >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Each char is XORed with its parity's key, and that key is then rotated right by 3 within 8
      // bits and XORed with the char just produced. Every key thus depends on all earlier output
      // of its parity, so the chars must be processed in order from the first. Example: key 1
      // rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // Masking with 255 keeps the key to one byte even when the decoded char is wider.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      // Interning makes equal decoded strings share one instance, which the cache then holds.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Returns its argument unchanged.
   */
  private static MatchException unwrap(MatchException exception) {
    return exception;
  }

  /**
   * Changes the state for every instance at once; wrapFactory, getCurrentActionEvent and
   * throwFormattedError all branch on it in later calls.
   */
  public static void setFlowState(int flowState) {
    AbstractRemoteProxy.flowState = flowState;
  }

  public static int getFlowState() {
    return flowState;
  }

  /**
   * Turns the state into a gate code: 0 maps to 28 and any other value to 0; wrapFactory treats
   * any nonzero code as open.
   */
  public static int flowStateCode() {
    int flow = getFlowState();
    if (flow == 0) {
      return 28;
    }
    return 0;
  }

  // Decrypts the packed string table; each chunk is prefixed by its length
  static {
    // Entries come from two packed blocks in turn; each block is a run of chunks, and every chunk
    // after a block's first has its length in the char just before it.
    String[] table = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed here rather than read from the block.
    char chunkLength = '*';
    // Runs before any instance exists, so until setFlowState is called again flowStateCode returns
    // 28.
    setFlowState(0);
    // Starting at -1 lets the increment at the loop's top land on 0 for the first chunk and later
    // step past each length char.
    int position = -1;
    int key = 88;
    boolean lastBlock = false;

    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // Each char is XORed with the block key combined with one of seven masks chosen by its
        // position modulo 7; i resets for every chunk, so the pattern restarts there.
        switch (i % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 4;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 10;
            break;
          case 4:
            mask = 97;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 11;
        }
        chars[i] = (char)(chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);

      // Entries are stored in the order their chunks appear across both blocks.
      table[count++] = new String(chars).intern();
      // Moves past the chunk; if the block has more data, the char there is the next chunk's
      // length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // When a block runs out, the second block is loaded once with its own first length and key;
      // running out of that one too ends the loop.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\t';
      position = -1;
      key = 123;
      lastBlock = true;
    }

    // The final fields are assigned only after the whole table is built.
    encryptedStrings = table;
    // The cache starts all null, so decodeString decodes each entry on first use.
    decodedStrings = new String[4];
  }
}
