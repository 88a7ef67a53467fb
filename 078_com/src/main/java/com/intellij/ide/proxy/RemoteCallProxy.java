package com.intellij.ide.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.tickets.AssetStorage;
import com.intellij.ide.tickets.Binding;
import com.intellij.ide.tickets.TicketResponder;
import com.intellij.ide.tickets.TicketSettings;
import com.intellij.ide.dialogs.ErrorDialogs;
import com.intellij.ide.tickets.dialogs.MessagePanel;
import com.intellij.jbaccount.candidates.Candidate;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * RemoteCallProxy answers every TicketResponder call by forwarding it, through reflection, to an
 * object chosen at run time. Most methods first invoke a method on this proxy, found by
 * ReflectionHelper.method from a fixed constant and the caller's keySeed, to obtain a target, then
 * invoke a second looked-up method on that target with the caller's arguments repacked. The
 * private findResponder walks a registry reached through the owner object, matches the given
 * AssetStorage against each entry's bindings, and otherwise falls back to an ErrorDialogs object
 * read from this proxy. Reflective InvocationTargetExceptions are unwrapped so the callee's own
 * throwable reaches the caller, and rethrow lets checked throwables escape undeclared. Messages
 * for failed null checks come from an eleven-slot string table that the static initializer fills
 * and decrypt expands lazily.
 */
class RemoteCallProxy implements TicketResponder {

  /**
   * Supplied once in the constructor and final, so the same dialogs object stays with the proxy
   * for its whole life.
   */
  final ErrorDialogs defaultMessages;
  /**
   * Final reference set in the constructor. findResponder reads an object from this proxy and then
   * reads the registry of entries from that object.
   */
  final ProxyOwner owner;
  /**
   * Filled by the static initializer with exactly eleven entries. decrypt only reads it, copying a
   * slot's characters before changing them, so the stored strings stay as loaded.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, also eleven slots. A slot stays null until decrypt first
   * expands it, and later calls for that slot return the cached interned string.
   */
  private static final String[] decryptedStrings;

  /**
   * Stores both references as given, with no null checks, so a null owner only fails later when
   * findResponder follows it.
   */
  RemoteCallProxy(ProxyOwner owner, ErrorDialogs defaultMessages) {
    this.owner = owner;
    this.defaultMessages = defaultMessages;
  }

  /**
   * Two-step dispatch: a reflective call on this proxy picks the target responder, then a second
   * reflective call on that target produces the settings. Both Method objects come from
   * ReflectionHelper.method with a constant and keySeed, so which methods run depends on keySeed
   * as well as on the constants.
   */
  @Override
  public TicketSettings invokeSettings(AssetStorage storage, long keySeed, boolean code, boolean flag) {
    try {
      // XOR with a per-method constant gives the key for the resolving call. callKey equals
      // keySeed, because XOR with 0L changes nothing, so the target call sees the caller's key
      // unchanged.
      long resolverKey = keySeed ^ 0x59ee04ac228cL;
      // The key is split into its upper 48 bits and its lower 16 bits. For example, resolverKey
      // 0x12345 gives resolverSeed 0x1 and resolverTail 0x2345; shifting left 48 and back right 48
      // keeps only the low 16 bits.
      long resolverSeed = resolverKey >>> 16;
      int resolverTail = (int) (resolverKey << 48 >>> 48);
      long callKey = keySeed ^ 0L;
      // Packs the arguments as (AssetStorage, long, boolean, char), the same parameter shape that
      // findResponder declares, with the low 16 bits carried as a char.
      Object[] resolveArgs = ReflectionHelper.args(storage, resolverSeed, code, (char) resolverTail);
      Method resolve = ReflectionHelper.method(-1692783544333547944L, keySeed);
      Object responder;
      try {
        // The receiver is this proxy, so the target is computed here and not stored; each call
        // resolves it again.
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper means callers see the exception the resolving method
        // actually threw and not an InvocationTargetException.
        throw e.getTargetException();
      }
      // The second call keeps this method's own parameter order, with callKey in keySeed's place.
      Object[] callArgs = ReflectionHelper.args(storage, callKey, code, flag);
      Method call = ReflectionHelper.method(-1491824650026220970L, keySeed);
      try {
        // A null result passes the cast and is returned as null. A result of another type fails
        // here with ClassCastException, which the outer handler rethrows.
        return (TicketSettings) call.invoke(responder, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every throwable, checked ones included, is rethrown unchanged by rethrow. Writing throw
      // before the call only tells the compiler that this branch cannot complete normally.
      throw rethrow(thrown);
    }
  }

  /**
   * Same two-step dispatch as invokeSettings, with its own key constant, ending in a boolean
   * result.
   */
  @Override
  public boolean checkFlag(AssetStorage storage, long keySeed, boolean code, boolean flag) {
    try {
      long resolverKey = keySeed ^ 0x6967ee83a37fL;
      long resolverSeed = resolverKey >>> 16;
      int resolverTail = (int) (resolverKey << 48 >>> 48);
      long callKey = keySeed ^ 0L;
      Object[] resolveArgs = ReflectionHelper.args(storage, resolverSeed, code, (char) resolverTail);
      Method resolve = ReflectionHelper.method(7597914365482813355L, keySeed);
      Object responder;
      try {
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(storage, callKey, code, flag);
      Method call = ReflectionHelper.method(7684843141533135720L, keySeed);
      try {
        // Unboxing the reflective result throws NullPointerException if the target returns null,
        // and the outer handler passes that on.
        return (Boolean) call.invoke(responder, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same two-step dispatch for a void operation. The resolving arguments still use the (storage,
   * seed, code, tail) shape even though keySeed comes first in this method's own parameters.
   */
  @Override
  public void applyUpdate(long keySeed, AssetStorage storage, boolean code, boolean flag) {
    try {
      long resolverKey = keySeed ^ 0x2724a458125fL;
      long resolverSeed = resolverKey >>> 16;
      int resolverTail = (int) (resolverKey << 48 >>> 48);
      long callKey = keySeed ^ 0L;
      Object[] resolveArgs = ReflectionHelper.args(storage, resolverSeed, code, (char) resolverTail);
      Method resolve = ReflectionHelper.method(-2859371662251690357L, keySeed);
      Object responder;
      try {
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The target call mirrors this method's parameter order, with the long first, unlike the
      // resolving call above.
      Object[] callArgs = ReflectionHelper.args(callKey, storage, code, flag);
      Method call = ReflectionHelper.method(-2628153488276906992L, keySeed);
      try {
        call.invoke(responder, callArgs);
        // Nothing is returned; the reflective result of a void method is ignored.
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Two-step dispatch for release. Here the resolving call takes the whole XORed key and the
   * storage, with no split into seed and tail.
   */
  @Override
  public void release(long keySeed, AssetStorage storage) {
    try {
      long resolverKey = keySeed ^ 0x27d6e202861dL;
      long callKey = keySeed ^ 0L;
      // The (long, AssetStorage) shape matches the parameters declared by resolveResponder.
      Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
      Method resolve = ReflectionHelper.method(291904673679737112L, keySeed);
      Object responder;
      try {
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The target receives the unchanged keySeed and the same storage, in this method's own
      // order.
      Object[] callArgs = ReflectionHelper.args(callKey, storage);
      Method call = ReflectionHelper.method(559785613599589793L, keySeed);
      try {
        call.invoke(responder, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Two-step dispatch for registration. The listener is not used when choosing the target; only
   * the key and storage are.
   */
  @Override
  public void register(AssetStorage storage, RegistrationListener listener, long keySeed) {
    try {
      long resolverKey = keySeed ^ 0x16a6fb808335L;
      long callKey = keySeed ^ 0L;
      Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
      Method resolve = ReflectionHelper.method(82538899476775984L, keySeed);
      Object responder;
      try {
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listener is passed through untouched, between the storage and the key, in this
      // method's own parameter order.
      Object[] callArgs = ReflectionHelper.args(storage, listener, callKey);
      Method call = ReflectionHelper.method(89088218365136092L, keySeed);
      try {
        call.invoke(responder, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Two-step dispatch returning a raw List. The candidate affects only the second call, not the
   * choice of target.
   */
  @Override
  public List listItems(long keySeed, AssetStorage storage, Candidate candidate) {
    try {
      long resolverKey = keySeed ^ 0x6983ec6e1499L;
      long callKey = keySeed ^ 0L;
      Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
      Method resolve = ReflectionHelper.method(-7599468593266715748L, keySeed);
      Object responder;
      try {
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, storage, candidate);
      Method call = ReflectionHelper.method(-7690873841289167083L, keySeed);
      try {
        // The raw List cast checks only that the result is a List, not its element types.
        return (List) call.invoke(responder, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Two-step dispatch returning a String built by the chosen target from the key, storage and
   * code.
   */
  @Override
  public String describe(long keySeed, AssetStorage storage, boolean code) {
    try {
      long resolverKey = keySeed ^ 0x5fe673b49cfaL;
      long callKey = keySeed ^ 0L;
      Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
      Method resolve = ReflectionHelper.method(2227722646307675135L, keySeed);
      Object responder;
      try {
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, storage, code);
      Method call = ReflectionHelper.method(2099296353251643849L, keySeed);
      try {
        return (String) call.invoke(responder, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Two-step dispatch like describe, except that the target is chosen with the split (storage,
   * seed, code, tail) form used by invokeSettings.
   */
  @Override
  public String formatName(long keySeed, AssetStorage storage, boolean code) {
    try {
      long resolverKey = keySeed ^ 0x4809e81bd025L;
      long resolverSeed = resolverKey >>> 16;
      int resolverTail = (int) (resolverKey << 48 >>> 48);
      long callKey = keySeed ^ 0L;
      Object[] resolveArgs = ReflectionHelper.args(storage, resolverSeed, code, (char) resolverTail);
      Method resolve = ReflectionHelper.method(1885626922841978097L, keySeed);
      Object responder;
      try {
        responder = resolve.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args(callKey, storage, code);
      Method call = ReflectionHelper.method(1824175167394213629L, keySeed);
      try {
        return (String) call.invoke(responder, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from the caller's pair and splits it again for the call. With keySeed
   * 0x1 and tail 0x2, combinedKey is 0x10002, callSeed is back to 0x1 and callTail to 0x2. The
   * pair survives the round trip only when keySeed fits in 48 bits, because shifting left by 16
   * drops its top 16 bits.
   */
  @Override
  public MessagePanel lookupPanel(long keySeed, char tail) {
    try {
      long combinedKey = keySeed << 16 | (long) tail << 48 >>> 48;
      long callKey = combinedKey ^ 0L;
      long callSeed = callKey >>> 16;
      int callTail = (int) (callKey << 48 >>> 48);
      // There is no resolving step here: the receiver is an object read from a field of this
      // proxy, looked up by ReflectionHelper.field with combinedKey.
      Object messages = ReflectionHelper.field(4344527526409361601L, combinedKey).get(this);
      Object[] callArgs = ReflectionHelper.args(callSeed, (char) callTail);
      Method call = ReflectionHelper.method(4343879583241397056L, combinedKey);
      try {
        return (MessagePanel) call.invoke(messages, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public @NotNull String getMessage(@Nullable long keySeed, @Nullable AssetStorage storage) {
    try {
      long resolverKey = keySeed ^ 0x401197323ad8L;
      long callKey = keySeed ^ 0L;
      try {
        Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
        Method resolve = ReflectionHelper.method(-5131735199309775395L, keySeed);
        Object responder;
        try {
          responder = resolve.invoke(this, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(callKey, storage);
        Method call = ReflectionHelper.method(-5131652109956885178L, keySeed);
        String result;
        try {
          result = (String) call.invoke(responder, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The null report runs only for a positive keySeed. With a zero or negative keySeed a null
        // result is returned as is, despite the @NotNull on the return type.
        if (keySeed > 0L && result == null) {
          Object[] reportArgs = ReflectionHelper.args(0);
          Method report = ReflectionHelper.method(-5131640483939031054L, keySeed);
          try {
            // A null receiver means the reported method is invoked as a static method. The int
            // argument, 0 here, differs for each reporting site in this class.
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        // passThrough returns its argument, so the same IllegalStateException is thrown here. The
        // outer handler catches it again and rethrows it unchanged.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same flow as getMessage, but the storage comes first and the null report uses code 1.
   */
  @Override
  public @NotNull String getLabel(@Nullable AssetStorage storage, long keySeed) {
    try {
      long resolverKey = keySeed ^ 0x42dd75a0be20L;
      long callKey = keySeed ^ 0L;
      try {
        Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
        Method resolve = ReflectionHelper.method(4337081660523100453L, keySeed);
        Object responder;
        try {
          responder = resolve.invoke(this, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(storage, callKey);
        Method call = ReflectionHelper.method(4337874199375320140L, keySeed);
        String result;
        try {
          result = (String) call.invoke(responder, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unlike the other string methods, this check uses >= 0, so a keySeed of zero also
        // triggers the report when the result is null.
        if (keySeed >= 0L && result == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method report = ReflectionHelper.method(4337180742801842954L, keySeed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same flow as getMessage with its own constants; a null result with a positive keySeed is
   * reported with code 2.
   */
  @Override
  public @NotNull String getText(@Nullable long keySeed, @Nullable AssetStorage storage) {
    try {
      long resolverKey = keySeed ^ 0x608fc1a6d24cL;
      long callKey = keySeed ^ 0L;
      try {
        Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
        Method resolve = ReflectionHelper.method(5790585238347404617L, keySeed);
        Object responder;
        try {
          responder = resolve.invoke(this, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(callKey, storage);
        Method call = ReflectionHelper.method(5791487356793527299L, keySeed);
        String result;
        try {
          result = (String) call.invoke(responder, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keySeed > 0L && result == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method report = ReflectionHelper.method(5790750290115825510L, keySeed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Dispatch depends on RegistrationEntry.flowState. When it returns null, a null text is reported
   * with code 3 and then the target is resolved and called. When it returns an array, the target
   * is skipped and the given text is returned.
   */
  @Override
  public @NotNull String resolveText(@Nullable long keySeed, @Nullable @NotNull AssetStorage storage, @NotNull String text) {
    try {
      long resolverKey = keySeed ^ 0x2fef630af504L;
      long callKey = keySeed ^ 0L;
      // Only whether the array is null is used here; its contents are never read.
      int[] flow = RegistrationEntry.flowState();
      try {
        // Starting from the input means that, when flow is non-null, the text flows straight to
        // the final null check unchanged.
        String result = text;
        if (flow == null) {
          // The code-3 report runs before any target is resolved, so a null text never reaches the
          // target call unless the reporting call returns normally.
          if (result == null) {
            Object[] reportArgs = ReflectionHelper.args(3);
            Method report = ReflectionHelper.method(8580676523369179182L, keySeed);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] resolveArgs = ReflectionHelper.args(resolverKey, storage);
          Method resolve = ReflectionHelper.method(8580489755173417473L, keySeed);
          Object responder;
          try {
            responder = resolve.invoke(this, resolveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] callArgs = ReflectionHelper.args(callKey, storage, text);
          Method call = ReflectionHelper.method(8581602445452298775L, keySeed);
          try {
            result = (String) call.invoke(responder, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (keySeed > 0L && result == null) {
          Object[] reportArgs = ReflectionHelper.args(4);
          // This uses the same reporting Method constant as the code-3 check above; only the int
          // argument differs, 4 here.
          Method report = ReflectionHelper.method(8580676523369179182L, keySeed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * No resolving step: the receiver is an object read from a field of this proxy, called with the
   * key and text. A null result with a positive keySeed is reported with code 5.
   */
  @Override
  public @NotNull String lookupString(long keySeed, String text) {
    try {
      long callKey = keySeed ^ 0L;
      try {
        Object messages = ReflectionHelper.field(-2978299139859369439L, keySeed).get(this);
        Object[] callArgs = ReflectionHelper.args(callKey, text);
        Method call = ReflectionHelper.method(-2978710174021692410L, keySeed);
        String result;
        try {
          result = (String) call.invoke(messages, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keySeed > 0L && result == null) {
          Object[] reportArgs = ReflectionHelper.args(5);
          Method report = ReflectionHelper.method(-2978091212488668783L, keySeed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks a responder by a reflective call on this proxy with code false, then may repeat that
   * call with code true. With a positive keySeed and a non-null flow state, the first answer is
   * returned at once; otherwise the answer is compared by identity with an object read from a
   * field of this proxy.
   */
  private TicketResponder resolveResponder(long keySeed, AssetStorage storage) {
    try {
      // Splits the XORed key into a 48-bit seed and a 16-bit tail, the same form the other methods
      // pass when choosing a target.
      long resolverKey = keySeed ^ 0x20120c9e481eL;
      long resolverSeed = resolverKey >>> 16;
      int resolverTail = (int) (resolverKey << 48 >>> 48);
      int[] flow = RegistrationEntry.flowState();

      Object[] findArgs = ReflectionHelper.args(storage, resolverSeed, false, (char) resolverTail);
      Method find = ReflectionHelper.method(-9074612881996305206L, keySeed);
      TicketResponder responder;
      try {
        responder = (TicketResponder) find.invoke(this, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object current = flow;
        if (keySeed > 0L) {
          if (current != null) {
            return responder;
          }
          // Only reached for a positive keySeed with no flow state; the field read supplies the
          // object the first answer is compared with.
          current = ReflectionHelper.field(-9074254762634058086L, keySeed).get(this);
        }
        // Reference comparison, not equals: only the identical object triggers the retry, and any
        // other responder, null included, is returned.
        if (responder != (ErrorDialogs) current) {
          return responder;
        }
      } catch (IllegalStateException ise) {
        throw passThrough(ise);
      }

      // the default messages came back, so resolve again with the flag set
      Object[] retryArgs = ReflectionHelper.args(storage, resolverSeed, true, (char) resolverTail);
      // Same Method constant as the first lookup; only the boolean argument changes from false to
      // true.
      Method retry = ReflectionHelper.method(-9074612881996305206L, keySeed);
      try {
        return (TicketResponder) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Looks for the entry whose binding matches the storage; falls back to the default messages.
  private TicketResponder findResponder(AssetStorage storage, long keySeed, boolean code, char tail) {
    // Packs keySeed and tail into one 64-bit key exactly as lookupPanel does, then derives four
    // keys by XOR. Each derived key is passed to one kind of reflective call on entries or
    // bindings.
    try {
      long key0Encoded = keySeed << 16 | (long) tail << 48 >>> 48;
      final long keyTag = key0Encoded ^ 0x2cdca5d317a4L;
      final long keyStorage = key0Encoded ^ 0x3743a26eeba7L;
      final long keyResolver = key0Encoded ^ 0x1c2330993116L;
      final long keyDefaultResolver = key0Encoded ^ 0x518159cc9332L;
      // When the flow state is non-null, the loop below skips all binding checks and decides on
      // each entry from the code flag alone.
      int[] flow = RegistrationEntry.flowState();

      try {
        // A null storage returns the fallback before the registry is touched, so the later
        // storage.equals calls never run on null.
        if (storage == null) {
          return (ErrorDialogs) ReflectionHelper.field(-3886635835003326844L, key0Encoded).get(this);
        }
      } catch (IllegalStateException ise) {
        throw passThrough(ise);
      }
      // Reads an object from this proxy and then the registry from that object, so a null owner
      // would fail on this second field read.
      Object ownerRef = ReflectionHelper.field(-3886677689220592655L, key0Encoded).get(this);
      Object registry = ReflectionHelper.field(-3885679603741999277L, key0Encoded).get(ownerRef);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method values = ReflectionHelper.method(-3885507082733315397L, key0Encoded);
      Object entries;
      try {
        // The registry's values are iterated through reflective hasNext and next calls instead of
        // an enhanced for loop.
        entries = values.invoke(registry, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-3941297741069304150L, key0Encoded);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      nextEntry:
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNext = ReflectionHelper.method(-3941414328771261666L, key0Encoded);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // If no entry matches by the time the iterator runs out, the fallback read from this proxy
        // is returned; an empty registry returns it at once.
        if (!more) {
          return (ErrorDialogs) ReflectionHelper.field(-3886635835003326844L, key0Encoded).get(this);
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method next = ReflectionHelper.method(-3941487804361849337L, key0Encoded);
        Object entryObject;
        try {
          entryObject = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Every registry value is cast to RegistrationEntry, so a value of any other type ends the
        // search with ClassCastException.
        RegistrationEntry entry = (RegistrationEntry) entryObject;
        // The code flag is the starting match state, so code true goes to the entry's bindings and
        // code false goes to its default binding.
        boolean match = code;

        checkEntry:
        while (true) {
          // A char is unsigned, so tail <= '\0' holds only for tail 0. In that case, or with a
          // flow state, a true code returns the first entry's responder unchecked. With code
          // false, a flow state returns the fallback and no flow state moves on to the next entry.
          if (tail <= '\0' || flow != null) {
            if (match) {
              Object[] responderArgs = ReflectionHelper.args(keyResolver);
              Method responderMethod = ReflectionHelper.method(-3929992333346663800L, key0Encoded);
              try {
                return (TicketResponder) responderMethod.invoke(entry, responderArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (flow != null) {
              return (ErrorDialogs) ReflectionHelper.field(-3886635835003326844L, key0Encoded).get(this);
            }
            continue nextEntry;
          }

          if (match) {
            // Lists the entry's bindings and compares the storage of each one with the requested
            // storage, using the requested storage's equals.
            Object[] bindingsArgs = ReflectionHelper.args(keyTag);
            Method bindingsMethod = ReflectionHelper.method(-3917592601184649802L, key0Encoded);
            Iterable bindings;
            try {
              bindings = (Iterable) bindingsMethod.invoke(entry, bindingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator bindingIterator = bindings.iterator();
            while (true) {
              Object[] bindingHasNextArgs = ReflectionHelper.noArgs();
              Method bindingHasNext = ReflectionHelper.method(-3941414328771261666L, key0Encoded);
              boolean moreBindings;
              try {
                moreBindings = (Boolean) bindingHasNext.invoke(bindingIterator, bindingHasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object bindingObject = null;
              if (moreBindings) {
                Object[] bindingNextArgs = ReflectionHelper.noArgs();
                Method bindingNext = ReflectionHelper.method(-3941487804361849337L, key0Encoded);
                try {
                  bindingObject = bindingNext.invoke(bindingIterator, bindingNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else if (keySeed > 0L) {
                continue nextEntry;
              }
              Binding binding = (Binding) bindingObject;
              Object[] storageArgs = ReflectionHelper.args(keyStorage);
              Method storageMethod = ReflectionHelper.method(-3917462145434489159L, key0Encoded);
              AssetStorage bound;
              try {
                bound = (AssetStorage) storageMethod.invoke(binding, storageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The match flag is overwritten by each comparison, so it reflects only the binding
              // just checked.
              match = storage.equals(bound);
              // For a zero or negative keySeed the match result goes back to the checkEntry loop
              // head instead of being returned here.
              if (keySeed <= 0L) {
                continue checkEntry;
              }
              // With a positive keySeed, the first binding whose storage is equal selects this
              // entry, and the rest of its bindings are not examined.
              if (match) {
                Object[] responderArgs = ReflectionHelper.args(keyResolver);
                Method responderMethod = ReflectionHelper.method(-3929992333346663800L, key0Encoded);
                try {
                  return (TicketResponder) responderMethod.invoke(entry, responderArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
          }

          // Reached when the match state is false: only the entry's default binding is compared.
          // For example, with code false, a non-zero tail and no flow state, the first entry whose
          // default binding holds an equal storage wins.
          Object[] defaultArgs = ReflectionHelper.args(keyDefaultResolver);
          Method defaultMethod = ReflectionHelper.method(-3917133639381195530L, key0Encoded);
          Object defaultBinding;
          try {
            defaultBinding = defaultMethod.invoke(entry, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storageArgs = ReflectionHelper.args(keyStorage);
          Method storageMethod = ReflectionHelper.method(-3917462145434489159L, key0Encoded);
          AssetStorage bound;
          try {
            bound = (AssetStorage) storageMethod.invoke(defaultBinding, storageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          match = storage.equals(bound);
          if (match) {
            Object[] responderArgs = ReflectionHelper.args(keyResolver);
            Method responderMethod = ReflectionHelper.method(-3929992333346663800L, key0Encoded);
            try {
              return (TicketResponder) responderMethod.invoke(entry, responderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A default binding with a different storage moves on to the next entry rather than to
          // the fallback.
          continue nextEntry;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a failed null check and throws it.
  private static void reportViolation(int code) {
    // A fixed key is used for every decrypt call in this method; its low 32 bits are passed as the
    // third argument.
    long keySeed = 23006542385305L;
    int[] flow = RegistrationEntry.flowState();
    // Code 3 selects one message template and every other code selects another, so the template
    // and the exception type below are chosen by the same test.
    String template = (code == 3)
      ? decrypt(-1597481160 - -(char) -861, 1597481160 - (char) -5863, (int) keySeed)
      : decrypt(-1597481160 - -(char) -862, 1597350090 + (char) -2984, (int) keySeed);
    int argCount = code;
    // With no flow state, code 3 needs three format arguments and all other codes need two.
    if (flow == null) {
      argCount = (code == 3) ? 3 : 2;
    }
    Object[] args = new Object[argCount];
    if (flow == null) {
      // The first format argument depends only on whether the code is 3.
      switch (code) {
        default:
          args[0] = decrypt(-1597481160 - -(char) -864, -1597350090 + -(char) -7593, (int) keySeed);
          break;
        case 3:
          args[0] = decrypt(-1597481160 - -(char) -863, -1597481160 - -(char) -1967, (int) keySeed);
      }
    }
    // The cases fall through, but when the flow state is null each one breaks after setting
    // args[1], so only the matching case applies. For example, code 2 sets args[1] from its own
    // entry and stops; code 0 takes the default arm.
    switch (code) {
      default:
        args[1] = decrypt(-1597481160 - -(char) -858, 1597350090 + (char) -6511, (int) keySeed);
        if (flow == null) break;
      case 1:
        args[1] = decrypt(-1597481160 - -(char) -857, -1597481160 - -(char) -11216, (int) keySeed);
        if (flow == null) break;
      case 2:
        args[1] = decrypt(-1597481160 - -(char) -860, -1597481160 - -(char) -2074, (int) keySeed);
        if (flow == null) break;
      case 3:
        args[1] = decrypt(-1597481160 - -(char) -859, 1597481160 - (char) -824, (int) keySeed);
        if (flow == null) break;
      case 4:
        args[1] = decrypt(-1597481160 - -(char) -870, -1597481160 - -(char) -21807, (int) keySeed);
        if (flow == null) break;
      case 5:
        args[1] = decrypt(-1597481160 - -(char) -869, -1597481160 - -(char) -23948, (int) keySeed);
    }
    // The third argument is filled exactly when argCount is 3 on the no-flow path, which is code
    // 3.
    if (code == 3 || flow != null) {
      args[2] = decrypt(-1597481160 - -(char) -872, -1597481160 - -(char) -6828, (int) keySeed);
    }

    // String.format substitutes the chosen arguments into the template; the argument count was
    // matched to the template's code above.
    String message = String.format(template, args);

    RuntimeException err;
    // Code 3 throws IllegalArgumentException and every other code throws IllegalStateException, so
    // only the latter is caught by the passThrough handlers in this class.
    if (code == 3) {
      err = new IllegalArgumentException(message);
    } else {
      err = new IllegalStateException(message);
    }

    throw err;
  }

  /**
   * Returns its argument unchanged, so that callers can write throw passThrough(e) and keep the
   * same exception object.
   */
  private static IllegalStateException passThrough(IllegalStateException cause) { return cause; }

  // Decodes one entry of the string table and caches it.
  private static String decrypt(int key0, int key1, int key2) {
    // The low 16 bits of the mixed first and third arguments select the cache slot; the second
    // argument only affects the key bytes.
    final int slot = (key0 ^ key2 ^ 0xb43) & 0xffff;
    // Each slot is expanded on its first request and served from the cache afterwards.
    if (decryptedStrings[slot] == null) {
      // toCharArray returns a new array, so the XOR below never changes the stored table string.
      final char[] eca = encryptedStrings[slot].toCharArray();
      // The low byte of the first character selects a seed from the fixed table that follows.
      final int state0 = eca[0] & 0xff;
      // A fixed lookup from 0 to 254 to a byte value; since state0 is masked to 0 to 255, only 255
      // reaches the last arm.
      final int seed = (
        state0 == 0 ? 201
        : state0 == 1 ? 222
        : state0 == 2 ? 228
        : state0 == 3 ? 11
        : state0 == 4 ? 215
        : state0 == 5 ? 21
        : state0 == 6 ? 219
        : state0 == 7 ? 206
        : state0 == 8 ? 99
        : state0 == 9 ? 145
        : state0 == 10 ? 13
        : state0 == 11 ? 45
        : state0 == 12 ? 85
        : state0 == 13 ? 182
        : state0 == 14 ? 122
        : state0 == 15 ? 107
        : state0 == 16 ? 186
        : state0 == 17 ? 232
        : state0 == 18 ? 203
        : state0 == 19 ? 238
        : state0 == 20 ? 42
        : state0 == 21 ? 0
        : state0 == 22 ? 144
        : state0 == 23 ? 214
        : state0 == 24 ? 104
        : state0 == 25 ? 132
        : state0 == 26 ? 53
        : state0 == 27 ? 16
        : state0 == 28 ? 68
        : state0 == 29 ? 243
        : state0 == 30 ? 39
        : state0 == 31 ? 29
        : state0 == 32 ? 220
        : state0 == 33 ? 118
        : state0 == 34 ? 3
        : state0 == 35 ? 115
        : state0 == 36 ? 210
        : state0 == 37 ? 175
        : state0 == 38 ? 246
        : state0 == 39 ? 195
        : state0 == 40 ? 20
        : state0 == 41 ? 93
        : state0 == 42 ? 235
        : state0 == 43 ? 32
        : state0 == 44 ? 4
        : state0 == 45 ? 100
        : state0 == 46 ? 255
        : state0 == 47 ? 135
        : state0 == 48 ? 51
        : state0 == 49 ? 173
        : state0 == 50 ? 239
        : state0 == 51 ? 247
        : state0 == 52 ? 30
        : state0 == 53 ? 24
        : state0 == 54 ? 156
        : state0 == 55 ? 168
        : state0 == 56 ? 249
        : state0 == 57 ? 225
        : state0 == 58 ? 181
        : state0 == 59 ? 83
        : state0 == 60 ? 54
        : state0 == 61 ? 163
        : state0 == 62 ? 194
        : state0 == 63 ? 84
        : state0 == 64 ? 120
        : state0 == 65 ? 176
        : state0 == 66 ? 109
        : state0 == 67 ? 212
        : state0 == 68 ? 28
        : state0 == 69 ? 221
        : state0 == 70 ? 19
        : state0 == 71 ? 52
        : state0 == 72 ? 189
        : state0 == 73 ? 124
        : state0 == 74 ? 69
        : state0 == 75 ? 102
        : state0 == 76 ? 9
        : state0 == 77 ? 108
        : state0 == 78 ? 90
        : state0 == 79 ? 18
        : state0 == 80 ? 174
        : state0 == 81 ? 44
        : state0 == 82 ? 38
        : state0 == 83 ? 209
        : state0 == 84 ? 6
        : state0 == 85 ? 79
        : state0 == 86 ? 70
        : state0 == 87 ? 128
        : state0 == 88 ? 121
        : state0 == 89 ? 64
        : state0 == 90 ? 217
        : state0 == 91 ? 126
        : state0 == 92 ? 178
        : state0 == 93 ? 22
        : state0 == 94 ? 26
        : state0 == 95 ? 200
        : state0 == 96 ? 2
        : state0 == 97 ? 96
        : state0 == 98 ? 248
        : state0 == 99 ? 224
        : state0 == 100 ? 207
        : state0 == 101 ? 250
        : state0 == 102 ? 33
        : state0 == 103 ? 65
        : state0 == 104 ? 66
        : state0 == 105 ? 55
        : state0 == 106 ? 113
        : state0 == 107 ? 74
        : state0 == 108 ? 60
        : state0 == 109 ? 1
        : state0 == 110 ? 185
        : state0 == 111 ? 252
        : state0 == 112 ? 211
        : state0 == 113 ? 117
        : state0 == 114 ? 234
        : state0 == 115 ? 155
        : state0 == 116 ? 188
        : state0 == 117 ? 82
        : state0 == 118 ? 89
        : state0 == 119 ? 187
        : state0 == 120 ? 5
        : state0 == 121 ? 254
        : state0 == 122 ? 253
        : state0 == 123 ? 213
        : state0 == 124 ? 86
        : state0 == 125 ? 35
        : state0 == 126 ? 37
        : state0 == 127 ? 244
        : state0 == 128 ? 160
        : state0 == 129 ? 116
        : state0 == 130 ? 48
        : state0 == 131 ? 152
        : state0 == 132 ? 14
        : state0 == 133 ? 179
        : state0 == 134 ? 98
        : state0 == 135 ? 193
        : state0 == 136 ? 170
        : state0 == 137 ? 59
        : state0 == 138 ? 78
        : state0 == 139 ? 177
        : state0 == 140 ? 112
        : state0 == 141 ? 71
        : state0 == 142 ? 237
        : state0 == 143 ? 205
        : state0 == 144 ? 240
        : state0 == 145 ? 190
        : state0 == 146 ? 151
        : state0 == 147 ? 46
        : state0 == 148 ? 110
        : state0 == 149 ? 143
        : state0 == 150 ? 208
        : state0 == 151 ? 130
        : state0 == 152 ? 25
        : state0 == 153 ? 23
        : state0 == 154 ? 191
        : state0 == 155 ? 159
        : state0 == 156 ? 157
        : state0 == 157 ? 204
        : state0 == 158 ? 10
        : state0 == 159 ? 77
        : state0 == 160 ? 31
        : state0 == 161 ? 49
        : state0 == 162 ? 202
        : state0 == 163 ? 142
        : state0 == 164 ? 17
        : state0 == 165 ? 80
        : state0 == 166 ? 148
        : state0 == 167 ? 230
        : state0 == 168 ? 15
        : state0 == 169 ? 141
        : state0 == 170 ? 137
        : state0 == 171 ? 67
        : state0 == 172 ? 129
        : state0 == 173 ? 95
        : state0 == 174 ? 114
        : state0 == 175 ? 162
        : state0 == 176 ? 81
        : state0 == 177 ? 198
        : state0 == 178 ? 171
        : state0 == 179 ? 97
        : state0 == 180 ? 91
        : state0 == 181 ? 76
        : state0 == 182 ? 106
        : state0 == 183 ? 133
        : state0 == 184 ? 73
        : state0 == 185 ? 196
        : state0 == 186 ? 229
        : state0 == 187 ? 184
        : state0 == 188 ? 92
        : state0 == 189 ? 218
        : state0 == 190 ? 227
        : state0 == 191 ? 146
        : state0 == 192 ? 183
        : state0 == 193 ? 216
        : state0 == 194 ? 94
        : state0 == 195 ? 236
        : state0 == 196 ? 87
        : state0 == 197 ? 180
        : state0 == 198 ? 27
        : state0 == 199 ? 164
        : state0 == 200 ? 111
        : state0 == 201 ? 75
        : state0 == 202 ? 136
        : state0 == 203 ? 139
        : state0 == 204 ? 138
        : state0 == 205 ? 61
        : state0 == 206 ? 226
        : state0 == 207 ? 134
        : state0 == 208 ? 58
        : state0 == 209 ? 125
        : state0 == 210 ? 140
        : state0 == 211 ? 8
        : state0 == 212 ? 101
        : state0 == 213 ? 56
        : state0 == 214 ? 63
        : state0 == 215 ? 62
        : state0 == 216 ? 119
        : state0 == 217 ? 153
        : state0 == 218 ? 166
        : state0 == 219 ? 57
        : state0 == 220 ? 169
        : state0 == 221 ? 43
        : state0 == 222 ? 231
        : state0 == 223 ? 36
        : state0 == 224 ? 103
        : state0 == 225 ? 41
        : state0 == 226 ? 40
        : state0 == 227 ? 154
        : state0 == 228 ? 127
        : state0 == 229 ? 123
        : state0 == 230 ? 172
        : state0 == 231 ? 131
        : state0 == 232 ? 233
        : state0 == 233 ? 50
        : state0 == 234 ? 192
        : state0 == 235 ? 251
        : state0 == 236 ? 88
        : state0 == 237 ? 7
        : state0 == 238 ? 149
        : state0 == 239 ? 165
        : state0 == 240 ? 223
        : state0 == 241 ? 47
        : state0 == 242 ? 72
        : state0 == 243 ? 105
        : state0 == 244 ? 245
        : state0 == 245 ? 197
        : state0 == 246 ? 150
        : state0 == 247 ? 241
        : state0 == 248 ? 242
        : state0 == 249 ? 161
        : state0 == 250 ? 147
        : state0 == 251 ? 199
        : state0 == 252 ? 167
        : state0 == 253 ? 12
        : state0 == 254 ? 34
        : 158
      );

      // The low and high bytes of the mixed key, each minus the seed, become two starting key
      // bytes.
      final int mixed = key1 ^ key2;
      final int key1lo = (mixed & 0xFF) - seed;
      final int key1hi = ((mixed & 0xFFFF) >>> 8) - seed;

      // A negative difference is wrapped into 0 to 255. For example, a byte of 16 and a seed of 20
      // give -4, stored as 252.
      int klo = key1lo < 0 ? key1lo + 0x100 : key1lo;
      int khi = key1hi < 0 ? key1hi + 0x100 : key1hi;

      // Even positions use one running key and odd positions the other. After each XOR the key is
      // rotated left by 5 within 8 bits and mixed with the character just produced, so every
      // character depends on all earlier ones at the same parity.
      for (int i = 0; i < eca.length; ++i) {
        if (i % 2 == 0) {
          eca[i] ^= klo;
          klo = ((klo << 5 | klo >>> 3) ^ eca[i]) & 0xFF;
        } else {
          eca[i] ^= khi;
          khi = ((khi << 5 | khi >>> 3) ^ eca[i]) & 0xFF;
        }
      }

      // Interning makes repeated requests for a slot return one shared String instance.
      decryptedStrings[slot] = String.valueOf(eca).intern();
    }

    return decryptedStrings[slot];
  }

  /**
   * T is inferred as an unchecked type at each call site, and the cast is erased, so any
   * throwable, including a checked one, is thrown as it is. The method never returns normally; its
   * return type only lets callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Fills the string table from two blocks of length-prefixed chunks, each block with its own key.
  static {
    // Exactly eleven slots are filled, matching the size of the cache created at the end.
    String[] encodedStrings = new String[11];
    int idx = 0;
    String data = "";
    int max = "".length();
    int len = 42;
    // Key for the first block; the second block switches to 2 at the bottom of the loop.
    int key = 0x4D;
    boolean lastBlock = false;
    // Starts at -1 because the loop increments first, so the first chunk begins at index 0.
    int start = -1;
    while (true) {
      start++;
      String enc = data.substring(start, start + len);
      final int limit = enc.length();
      char[] chars = enc.toCharArray();
      int i = 0;
      do {
        char c = chars[i];
        // Each character is XORed with one of seven constants, picked by its position modulo 7,
        // combined with the current block key.
        switch (i % 7) {
          case 0 : { c ^= 0x4 ^ key; break; }
          case 1 : { c ^= 0x5A ^ key; break; }
          case 2 : { c ^= 0x5 ^ key; break; }
          case 3 : { c ^= 0x37 ^ key; break; }
          case 4 : { c ^= 0x48 ^ key; break; }
          case 5 : { c ^= 0x67 ^ key; break; }
          default : { c ^= 0x3D ^ key; }
        }
        chars[i] = c;
        i++;
      } while (i < limit);
      encodedStrings[idx++] = String.valueOf(chars).intern();
      // After a chunk, the character at start gives the next chunk's length. For example, with len
      // 42 the chunk covers 0 to 41, index 42 holds the next length, and the next chunk starts at
      // 43 after the loop's increment.
      start += len;
      if (start < max) {
        len = data.charAt(start);
        continue;
      }
      // Ends after the second block runs out; finishing the first block instead switches data,
      // length, position and key to the second block.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      max = "".length();
      len = 20;
      start = -1;
      key = 2;
    }
    // Publishes the filled table and an all-null cache of the same size, so decrypt can fill slots
    // on first use.
    encryptedStrings = encodedStrings;
    decryptedStrings = new String[11];
  }
}
