/*
 * Implements ComponentResolver by forwarding each overridden call through Java reflection instead
 * of direct calls. Most methods first invoke a method resolved from a constant id and the caller's
 * long key on this object to pick a delegate, then invoke a second resolved method on that
 * delegate with the caller's arguments. A few methods skip the first hop and read a resolved field
 * as the receiver. The only state is the two final fields, the static string table built once in
 * the static initializer, and a lazily filled cache. Failures keep their original type, because
 * InvocationTargetException is unwrapped and sneakyThrow rethrows any throwable unchecked.
 */
package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.consent.AgreementComponent;
import com.intellij.ide.access.ActionContext;
import com.intellij.ide.access.ComponentResolver;
import com.intellij.ide.access.ResolvedItem;
import com.intellij.ide.access.SessionKit;
import com.intellij.ide.async.AiTermsText;
import com.intellij.ide.async.ErrorReportDialogs;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no logic of its own in the public methods: each result comes from whatever object the
 * reflective lookups return. The private helpers findDelegate and lookupResolver take argument
 * lists of the same shape as the first-hop calls, and reportNull takes the int index passed by the
 * null checks.
 */
class ReflectiveBundleProxy implements ComponentResolver {
  /**
   * Set once in the constructor and never reassigned in the shown code; the type matches the cast
   * applied to the fallback values read by findDelegate and lookupResolver.
   */
  final ErrorReportDialogs defaultMessages;
  /**
   * Kept only as a reference; nothing in the shown code reads it by name, so any use goes through
   * the reflective field lookups.
   */
  final PluginCoreBridge owner;

  ReflectiveBundleProxy(PluginCoreBridge owner, ErrorReportDialogs defaultMessages) {
    this.owner = owner;
    this.defaultMessages = defaultMessages;
  }

  /**
   * Two-hop call. A lookup on this, given (context, lookupKey, isStart), yields the delegate. The
   * delegate then gets (callKey, context, isStart, allowCrossVersion), and its result is cast to
   * ResolvedItem. A failing cast surfaces as ClassCastException through sneakyThrow.
   */
  @Override
  public ResolvedItem resolveItem(long writerKey, ActionContext context, boolean isStart, boolean allowCrossVersion) {
    try {
      // The XOR constant derives a second key from the same input, so both hops are tied to one
      // value. With writerKey 0, lookupKey equals the constant itself. XOR with 0 leaves callKey
      // identical to writerKey.
      long lookupKey = writerKey ^ 0x68d73dae56d4L;
      long callKey = writerKey ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey, isStart);
      // The method is resolved from a fixed id plus the caller's key, so a different writerKey can
      // resolve to a different method or fail to resolve.
      Method t = ReflectionHelper.method(-3228936412092008927L, writerKey);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception keeps the callee's own exception type, such as
        // IllegalStateException, instead of the reflective wrapper. Handlers further up depend on
        // seeing that type.
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(callKey, context, isStart, allowCrossVersion);
      Method t1 = ReflectionHelper.method(-3388480315908639968L, writerKey);
      try {
        return (ResolvedItem) t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every throwable, checked or not, leaves this method unchanged, without being wrapped or
      // declared.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same two-hop pattern as resolveItem. The delegate's return value is unboxed from Boolean, so a
   * null result from the delegate raises NullPointerException here.
   */
  @Override
  public boolean isApplicable(ActionContext context, boolean isStart, long originalKey, boolean allowCrossVersion) {
    try {
      long lookupKey = originalKey ^ 0x263873b6176bL;
      long callKey = originalKey ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey, isStart);
      Method t = ReflectionHelper.method(-7885858337219790946L, originalKey);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order follows this method's own parameter order, with callKey in the third
      // slot. The resolved method must accept exactly this sequence of types.
      Object[] args = ReflectionHelper.args(context, isStart, callKey, allowCrossVersion);
      Method t1 = ReflectionHelper.method(-7863336583283011558L, originalKey);
      try {
        return (Boolean) t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Void variant of the two-hop pattern. Any value returned by the delegate call is discarded;
   * only its exceptions reach the caller.
   */
  @Override
  public void applyItem(long cursor, ActionContext context, boolean writeAccess, boolean allowCrossVersion) {
    try {
      long lookupKey = cursor ^ 0x5f980614d5feL;
      long callKey = cursor ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey, writeAccess);
      Method t = ReflectionHelper.method(5772124058885092619L, cursor);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(callKey, context, writeAccess, allowCrossVersion);
      Method t1 = ReflectionHelper.method(6019870307636838740L, cursor);
      try {
        t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses a two-argument lookup (context, lookupKey), the same shape as findDelegate's parameters.
   * It then passes (context, callKey) to the delegate, with depth carried only through callKey.
   */
  @Override
  public void refresh(ActionContext context, long depth) {
    try {
      long lookupKey = depth ^ 0x7e24feb33f2aL;
      long callKey = depth ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey);
      Method t = ReflectionHelper.method(5559344196075657528L, depth);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(context, callKey);
      Method t1 = ReflectionHelper.method(5687816621633517000L, depth);
      try {
        t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The failure object is not inspected here. It is handed unchanged as the third argument of the
   * delegate call, after the context and key.
   */
  @Override
  public void reportFailure(ActionContext context, long term, ReflectiveFailure failure) {
    try {
      long lookupKey = term ^ 0x7883ceb9026eL;
      long callKey = term ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey);
      Method t = ReflectionHelper.method(8098251341353329788L, term);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(context, callKey, failure);
      Method t1 = ReflectionHelper.method(8105544770748038694L, term);
      try {
        t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Three ints are packed into one long key so that a single value drives both method resolution
   * and the derived lookupKey. The delegate then receives the ints unpacked again.
   */
  @Override
  public List listAgreements(int opcode, ActionContext context, int cursor, AgreementComponent component, int depth) {
    try {
      // opcode fills bits 32 to 63, the low 16 bits of cursor fill bits 16 to 31, and the low 16
      // bits of depth fill bits 0 to 15. For opcode 1, cursor 2 and depth 3 the key is
      // 0x0000000100020003.
      long key = ((long)opcode << 32) | ((long)cursor << 48) >>> 32 | ((long)depth << 48) >>> 48;
      long lookupKey = key ^ 0x2ebec7fa34e7L;
      long callKey = key ^ 0L;
      // Unpacking reverses the layout. high is the full opcode, while middle and low are the
      // unsigned low 16 bits of cursor and depth. A cursor of -1 therefore arrives as 65535, and a
      // depth of 70000 arrives as 4464.
      int high = (int) (callKey >>> 32);
      int middle = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      Object[] target = ReflectionHelper.args(context, lookupKey);
      Method t = ReflectionHelper.method(5110339337786036981L, key);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The delegate receives the unpacked ints interleaved with context and component, in this
      // method's parameter order. The raw cursor and depth values are never passed.
      Object[] args = ReflectionHelper.args(high, context, middle, component, low);
      Method t1 = ReflectionHelper.method(4980382721722465442L, key);
      try {
        return (List) t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The first hop ignores writeAccess; only the second hop receives it, together with the context
   * and callKey.
   */
  @Override
  public String getStatusText(ActionContext context, boolean writeAccess, long level) {
    try {
      long lookupKey = level ^ 0x2955291b6508L;
      long callKey = level ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey);
      Method t = ReflectionHelper.method(1658614830792196890L, level);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(context, writeAccess, callKey);
      Method t1 = ReflectionHelper.method(1499042336871085998L, level);
      try {
        return (String) t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The completion flag is passed to both hops: as the third lookup argument and again to the
   * delegate.
   */
  @Override
  public String getDescription(ActionContext context, boolean completionState, long failed) {
    try {
      long lookupKey = failed ^ 0x708df0bce06fL;
      long callKey = failed ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey, completionState);
      Method t = ReflectionHelper.method(7317112624686874778L, failed);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(context, completionState, callKey);
      Method t1 = ReflectionHelper.method(7338679621344438724L, failed);
      try {
        return (String) t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Here the long parameter is the second one, so the naming differs from getDescription but the
   * two-hop flow is the same. cancelled reaches both hops.
   */
  @Override
  public String getDetails(ActionContext context, long completionState, boolean cancelled) {
    try {
      long lookupKey = completionState ^ 0x78718679667aL;
      long callKey = completionState ^ 0L;
      Object[] target = ReflectionHelper.args(context, lookupKey, cancelled);
      Method t = ReflectionHelper.method(-2045034631816198513L, completionState);
      Object delegate;
      try {
        delegate = t.invoke(this, target);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = ReflectionHelper.args(context, callKey, cancelled);
      Method t1 = ReflectionHelper.method(-2045456101639409078L, completionState);
      try {
        return (String) t1.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Single-hop variant. Instead of looking up a delegate, it reads a field of this through a
   * resolved Field and calls the resolved method on that value. Because no lookup hop exists, no
   * lookupKey is derived.
   */
  @Override
  public String getActionText(int opcode, int cursor, ActionContext context, int depth, boolean level) {
    try {
      long key = ((long)opcode << 32) | ((long)cursor << 48) >>> 32 | ((long)depth << 48) >>> 48;
      long callKey = key ^ 0L;
      int high = (int) (callKey >>> 32);
      int middle = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      // The field is read on every call rather than cached, so the receiver reflects the current
      // field value. A null value leads to NullPointerException from Method.invoke if the resolved
      // method is an instance method.
      Object receiver = ReflectionHelper.field(1999166349034714982L, key).get(this);
      Object[] args = ReflectionHelper.args(high, middle, context, low, level);
      Method t = ReflectionHelper.method(1998702853404726602L, key);
      try {
        return (String) t.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Field-receiver variant with the unpacked argument list (context, completionState, callKey),
   * where callKey equals the cancelled parameter.
   */
  @Override
  public String getNotificationText(ActionContext context, boolean completionState, long cancelled) {
    try {
      long callKey = cancelled ^ 0L;
      Object receiver = ReflectionHelper.field(2502118623402380897L, cancelled).get(this);
      Object[] args = ReflectionHelper.args(context, completionState, callKey);
      Method t = ReflectionHelper.method(2502765772517125850L, cancelled);
      try {
        return (String) t.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Smallest field-receiver call. The only argument forwarded is the key itself, and the result is
   * cast to AiTermsText.
   */
  @Override
  public AiTermsText getAiTermsText(long cursor) {
    try {
      long callKey = cursor ^ 0L;
      Object receiver = ReflectionHelper.field(5576959570183561661L, cursor).get(this);
      Object[] args = ReflectionHelper.args(callKey);
      Method t = ReflectionHelper.method(5577821279504506733L, cursor);
      try {
        return (AiTermsText) t.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Two-hop lookup followed by a post-check. A null result with a positive cursor triggers a
   * static call with index 0. With a zero or negative cursor, a null result is returned as is,
   * despite the NotNull annotation.
   */
  @Override
  public @NotNull String getTitle(@Nullable long cursor, @Nullable ActionContext context) {
    try {
      long lookupKey = cursor ^ 0x7991fd6603ebL;
      long callKey = cursor ^ 0L;
      try {
        Object[] target = ReflectionHelper.args(context, lookupKey);
        Method t = ReflectionHelper.method(8207746147443090937L, cursor);
        Object delegate;
        try {
          delegate = t.invoke(this, target);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args = ReflectionHelper.args(callKey, context);
        Method t1 = ReflectionHelper.method(8206774177884559732L, cursor);
        String result;
        try {
          result = (String) t1.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The check is skipped for cursor values of 0 or below. Only positive keys get the null
        // check.
        if (cursor > 0L && result == null) {
          Object[] args1 = ReflectionHelper.args(0);
          Method t2 = ReflectionHelper.method(8206884870608674801L, cursor);
          try {
            // Invoked with a null receiver, so the resolved method must be static. Any exception
            // it throws, for example IllegalStateException, escapes through the unwrap below.
            t2.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as getTitle, with index 1 for a null result. The check depends on eventType being
   * positive.
   */
  @Override
  public @NotNull String getSubtitle(@Nullable ActionContext component, long eventType) {
    try {
      long lookupKey = eventType ^ 0x10989c312216L;
      long callKey = eventType ^ 0L;
      try {
        Object[] target = ReflectionHelper.args(component, lookupKey);
        Method t = ReflectionHelper.method(5772115723232609284L, eventType);
        Object delegate;
        try {
          delegate = t.invoke(this, target);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args = ReflectionHelper.args(component, callKey);
        Method t1 = ReflectionHelper.method(5771831158042192145L, eventType);
        String result;
        try {
          result = (String) t1.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (eventType > 0L && result == null) {
          Object[] args1 = ReflectionHelper.args(1);
          Method t2 = ReflectionHelper.method(5771889896448818700L, eventType);
          try {
            t2.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs three ints like listAgreements, but only the callback and lookupKey go to the lookup
   * hop.
   */
  @Override
  public @NotNull String getLabel(@Nullable int parentResult, @Nullable ActionContext callback, int actionState, int actionId) {
    try {
      long phaseParam = ((long)parentResult << 32) | ((long)actionState << 48) >>> 32 | ((long)actionId << 48) >>> 48;
      long lookupKey = phaseParam ^ 0x1293726cc895L;
      long callKey = phaseParam ^ 0L;
      int high = (int) (callKey >>> 32);
      int middle = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      try {
        Object[] target = ReflectionHelper.args(callback, lookupKey);
        Method t = ReflectionHelper.method(-5000773904773943673L, phaseParam);
        Object delegate;
        try {
          delegate = t.invoke(this, target);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args = ReflectionHelper.args(high, callback, middle, low);
        Method t1 = ReflectionHelper.method(-5000264330865341347L, phaseParam);
        String line;
        try {
          line = (String) t1.invoke(delegate, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The guard tests the raw actionId, not the 16-bit low part. An actionId of 65536 passes
        // the guard even though it unpacks to a low value of 0.
        if (actionId > 0 && line == null) {
          Object[] args1 = ReflectionHelper.args(2);
          Method t2 = ReflectionHelper.method(-5000441116174936945L, phaseParam);
          try {
            t2.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return line;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns either the delegate's formatted string or the given result unchanged, depending on the
   * flag array. Both paths then pass a final null check with index 4 when actionState is positive.
   */
  @Override
  public @NotNull String formatMessage(@Nullable ActionContext callback, @NotNull int parentResult, @NotNull String result, int actionState, int actionId) {
    try {
      long phaseParam = ((long)parentResult << 32) | ((long)actionState << 48) >>> 32 | ((long)actionId << 48) >>> 48;
      long lookupKey = phaseParam ^ 0x1f3e3fbd8926L;
      long callKey = phaseParam ^ 0L;
      int high = (int) (callKey >>> 32);
      int middle = (int) (callKey << 32 >>> 48);
      int low = (int) (callKey << 48 >>> 48);
      // The flag array is read once per call and decides, for the whole method, whether the
      // delegating branch runs.
      int[] realTimeAllowed = ReflectionKit.flowFlags();
      String line = result;
      // With the flag array set, the argument is returned without delegating.
      if (realTimeAllowed == null) {
        try {
          // A null result argument is reported with index 3 before any lookup. reportNull maps
          // that index to IllegalArgumentException.
          if (line == null) {
            Object[] failure = ReflectionHelper.args(3);
            Method stack = ReflectionHelper.method(-348517831023536836L, phaseParam);
            try {
              stack.invoke(null, failure);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw propagate(e);
        }
        Object[] target = ReflectionHelper.args(callback, lookupKey);
        Method lookup = ReflectionHelper.method(-348286741880852684L, phaseParam);
        Object receiver;
        try {
          receiver = lookup.invoke(this, target);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The delegate receives the original result string between the unpacked ints, so it can
        // build on the caller's text rather than replacing it blindly.
        Object[] error = ReflectionHelper.args(callback, high, result, middle, low);
        Method report = ReflectionHelper.method(-349026578391636368L, phaseParam);
        try {
          line = (String) report.invoke(receiver, error);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // This uses the same static method id as the first null check but with index 4. It applies
        // to both branches: the passthrough one and the delegated one.
        if (actionState > 0 && line == null) {
          Object[] failure1 = ReflectionHelper.args(4);
          Method stack1 = ReflectionHelper.method(-348517831023536836L, phaseParam);
          try {
            stack1.invoke(null, failure1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return line;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Field-receiver call with (bundleName, callKey), followed by the null check with index 5 when
   * locale is positive.
   */
  @Override
  public @NotNull String getMessage(String bundleName, long locale) {
    try {
      long callKey = locale ^ 0L;
      try {
        Object receiver = ReflectionHelper.field(4366826554202705986L, locale).get(this);
        Object[] target = ReflectionHelper.args(bundleName, callKey);
        Method m = ReflectionHelper.method(4366080530770294755L, locale);
        String result;
        try {
          result = (String) m.invoke(receiver, target);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (locale > 0L && result == null) {
          Object[] target1 = ReflectionHelper.args(5);
          Method m1 = ReflectionHelper.method(4366672953847124620L, locale);
          try {
            m1.invoke(null, target1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a narrow lookup first, with the boolean false. It repeats the lookup with true only when
   * the narrow result is the same object as the fallback. Both lookups use the argument shape of
   * lookupResolver.
   */
  private ComponentResolver findDelegate(ActionContext context, long phase) {
    try {
      long selectorKey = phase ^ 0x2eb39cdf7e8L;
      int[] realTimeAllowed = ReflectionKit.flowFlags();
      // selectorKey is derived from phase, so both the narrow and the broad lookup pass the same
      // key and differ only in the boolean.
      Object[] selector = ReflectionHelper.args(context, selectorKey, false);
      Method lookupMethod = ReflectionHelper.method(8218199936404936477L, phase);
      ComponentResolver delegate;
      try {
        delegate = (ComponentResolver) lookupMethod.invoke(this, selector);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object fallback = realTimeAllowed;
        // For positive phases, a non-null flag array returns the narrow result immediately.
        // Otherwise the fallback is read from a field of this. For zero or negative phases, the
        // fallback stays equal to the flag array.
        if (phase > 0L) {
          if (fallback != null) {
            return delegate;
          }
          fallback = ReflectionHelper.field(8218035401113050836L, phase).get(this);
        }
        // Only the default messages trigger a second, broader lookup.
        if (delegate != (ErrorReportDialogs) fallback) {
          return delegate;
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      // The broad lookup's result is returned as is, even if it is again the fallback object. No
      // further retry happens.
      selector = ReflectionHelper.args(context, selectorKey, true);
      lookupMethod = ReflectionHelper.method(8218199936404936477L, phase);
      try {
        return (ComponentResolver) lookupMethod.invoke(this, selector);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Scans the catalog of kits for one whose context equals the given one and returns that kit's
   * resolver. A null context or an exhausted scan yields the fallback field value, when the key is
   * positive.
   */
  private ComponentResolver lookupResolver(ActionContext context, long key, boolean deep) {
    try {
      // Four distinct keys are derived from one input, one for each reflective call made on kits
      // and sessions below.
      long entriesKey = key ^ 0x57655edaef52L;
      long contextKey = key ^ 0x6ce7329282bfL;
      long resolverKey = key ^ 0x417a57767527L;
      long primaryKey = key ^ 0x3441d3034815L;
      int[] realTimeAllowed = ReflectionKit.flowFlags();
      try {
        // A null context returns the fallback immediately, so every later equals call runs on a
        // non-null context.
        if (context == null) {
          return (ErrorReportDialogs) ReflectionHelper.field(-8798818422778468036L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      // Two field reads walk from this to a holder and then to its catalog. The catalog's values
      // are obtained by a resolved no-argument method and then iterated.
      Object bridge = ReflectionHelper.field(-8798838914989125099L, key).get(this);
      Object catalog = ReflectionHelper.field(-8799687148870983596L, key).get(bridge);
      Method valuesMethod = ReflectionHelper.method(-8799561375473935715L, key);
      Object values;
      try {
        values = valuesMethod.invoke(catalog, ReflectionHelper.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method iteratorMethod = ReflectionHelper.method(-8776543851348336535L, key);
      Iterator kits;
      try {
        kits = (Iterator) iteratorMethod.invoke(values, ReflectionHelper.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The outer label marks the advance to the next kit. Every path below ends in a return or in
      // continuing this label, so no kit is visited twice.
      nextKit:
      while (true) {
        Method hasNextMethod = ReflectionHelper.method(-8729181544462615485L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(kits, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object item = null;
        boolean exhausted;
        // A missing next element marks the scan as exhausted rather than breaking out. The inner
        // loop then decides what to return.
        if (hasNext) {
          Method nextMethod = ReflectionHelper.method(-8729579265787916575L, key);
          try {
            item = nextMethod.invoke(kits, ReflectionHelper.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          if (exhausted) {
            item = (ErrorReportDialogs) ReflectionHelper.field(-8798818422778468036L, key).get(this);
            // With a positive key, exhaustion returns the fallback. The fallback is also what a
            // caller of findDelegate compares against to decide on the broader lookup.
            if (key > 0L) {
              return (ComponentResolver) item;
            }
            exhausted = false;
            continue;
          }
          ReflectionKit kit = (ReflectionKit) item;
          // matched starts as the deep flag. Only under a positive key and a null flag array is it
          // replaced by a real context comparison.
          boolean matched = deep;
          if (key > 0L && realTimeAllowed == null) {
            if (matched) {
              // Searches every session of the kit for the given context.
              Method entriesMethod = ReflectionHelper.method(-8782693613803900557L, key);
              Iterable entries;
              try {
                entries = (Iterable) entriesMethod.invoke(kit, ReflectionHelper.args(entriesKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Iterates the kit's sessions with the same resolved hasNext and next methods used
              // for the kits.
              Iterator entryIterator = entries.iterator();
              while (true) {
                Method entryHasNext = ReflectionHelper.method(-8729181544462615485L, key);
                boolean more;
                try {
                  more = (Boolean) entryHasNext.invoke(entryIterator, ReflectionHelper.noArgs());
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!more) {
                  // In deep mode, running out of sessions moves straight to the next kit, so the
                  // primary-session check below never runs for deep lookups.
                  continue nextKit;
                }
                Method entryNext = ReflectionHelper.method(-8729579265787916575L, key);
                Object entry;
                try {
                  entry = entryNext.invoke(entryIterator, ReflectionHelper.noArgs());
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                SessionKit session = (SessionKit) entry;
                Method contextMethod = ReflectionHelper.method(-8786024100326650077L, key);
                ActionContext entryContext;
                try {
                  entryContext = (ActionContext) contextMethod.invoke(session, ReflectionHelper.args(contextKey));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // equals is called on the caller's context. Its implementation decides what counts
                // as a match, and the first matching session wins.
                if (context.equals(entryContext)) {
                  Method resolverMethod = ReflectionHelper.method(-8778967147335699329L, key);
                  try {
                    return (ComponentResolver) resolverMethod.invoke(kit, ReflectionHelper.args(resolverKey));
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
            }
            // Non-deep mode checks only the kit's primary session. Its context is read with the
            // same resolved method and key as the per-session contexts.
            Method primaryMethod = ReflectionHelper.method(-8782430017774568265L, key);
            Object primary;
            try {
              primary = primaryMethod.invoke(kit, ReflectionHelper.args(primaryKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Method contextMethod = ReflectionHelper.method(-8786024100326650077L, key);
            ActionContext primaryContext;
            try {
              primaryContext = (ActionContext) contextMethod.invoke(primary, ReflectionHelper.args(contextKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            matched = context.equals(primaryContext);
          }
          if (matched) {
            Method resolverMethod = ReflectionHelper.method(-8778967147335699329L, key);
            try {
              return (ComponentResolver) resolverMethod.invoke(kit, ReflectionHelper.args(resolverKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // With the flag array set, a kit that did not match ends the scan through the exhausted
          // path instead of trying further kits.
          if (realTimeAllowed != null) {
            exhausted = true;
            continue;
          }
          continue nextKit;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the error for a null value; the index selects the message and its arguments.
  private static void reportNull(int index) {
    // The constant key feeds decryptString as its entropy, truncated to int, so every string id
    // here is read under the same key.
    long key = 99799374213040L;
    int[] realTimeAllowed = ReflectionKit.flowFlags();
    String format;
    try {
      // Index 3 selects its own message format; every other index shares one format.
      switch (index) {
        case 3:
          format = decryptString(-1514120640 - -2774, -1514120640 - 2918, (int) key);
          break;
        default:
          format = decryptString(-1514120640 - -2775, 1514120640 + 18680, (int) key);
          break;
      }
    } catch (IllegalStateException e) {
      throw propagate(e);
    }
    // length becomes the size of the argument array: 3 for index 3 and 2 otherwise, matching the
    // number of slots filled below when the flag array is null.
    int length = index;
    if (realTimeAllowed == null) {
      switch (index) {
        case 3:
          length = 3;
          break;
        default:
          length = 2;
          break;
      }
    }

    Object[] args = new Object[length];

    if (realTimeAllowed == null) {
      switch (index) {
        case 3:
          args[0] = decryptString(-1514120640 - -2772, 1514120640 + 331, (int) key);
          break;
        default:
          args[0] = decryptString(-1514120640 - -2773, -1514120640 - -3966, (int) key);
          break;
      }
    }

    // With the flag array set, the cases fall through.
    switch (index) {
      // With breaks active, each index writes exactly one value into slot 1. Indexes outside 1 to
      // 5, including 0, take the default entry.
      default:
        args[1] = decryptString(-1514120640 - -2771, 1514120640 + 3783, (int) key);
        if (realTimeAllowed == null) break;
      case 1:
        args[1] = decryptString(-1514120640 - -2770, -1514120640 - 18166, (int) key);
        if (realTimeAllowed == null) break;
      case 2:
        args[1] = decryptString(-1514120640 - -2769, 1514120640 - 2899, (int) key);
        if (realTimeAllowed == null) break;
      case 3:
        args[1] = decryptString(-1514120640 - -2768, 1514120640 + 21688, (int) key);
        if (realTimeAllowed == null) break;
      case 4:
        args[1] = decryptString(-1514120640 - -2783, -1514120640 - 1831, (int) key);
        if (realTimeAllowed == null) break;
      case 5:
        args[1] = decryptString(-1514120640 - -2782, 1514120640 + 14685, (int) key);
    }

    // Only index 3 has a third slot, which it fills here for its three-placeholder format.
    if (index == 3 || realTimeAllowed != null) {
      args[2] = decryptString(-1514120640 - -2781, -1514120640 - 3382, (int) key);
    }

    // The format and its arguments come from the string table. The exception type depends only on
    // the index: IllegalArgumentException for 3 and IllegalStateException for all others.
    String result = String.format(format, args);
    switch (index) {
      case 3:
        throw new IllegalArgumentException(result);
      default:
        throw new IllegalStateException(result);
    }
  }

  /**
   * Returns the given exception unchanged. Callers write throw propagate(e), so the original
   * instance and stack trace are kept.
   */
  private static IllegalStateException propagate(IllegalStateException e) {
    return e;
  }

  /**
   * The unchecked cast to the type variable is erased at runtime, which lets a checked throwable
   * be thrown from a method that declares nothing. The RuntimeException return type exists only so
   * callers can write throw sneakyThrow(...); the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // region encrypted strings
  private static final String[] strings;
  /**
   * strings holds the encoded entries filled by the static initializer, and cache holds their
   * decoded forms. Both arrays have 11 slots, so every computed index must fall in 0 to 10.
   */
  private static final String[] cache;

  // Decodes the string with the given id once and caches it.
  private static String decryptString(int index, int xorKey, int entropy) {
    // The requested id is mixed with entropy and a constant, then cut to 16 bits to give the array
    // slot. Different (id, entropy) pairs can map to the same slot.
    index = (index ^ entropy ^ 0xffffcaa7) & 0xffff;
    // A decoded entry is reused on later calls, so each slot's decoding work runs once.
    if (cache[index] != null) {
      return cache[index];
    }

    char[] value = strings[index].toCharArray();
    int mask;
    // The low byte of the entry's first char selects a mask from the fixed table. Any byte value
    // not listed, which here can only be 255, takes the default.
    switch (value[0] & 0xff) {
      case 0:   mask = 241; break;
      case 1:   mask = 231; break;
      case 2:   mask = 58;  break;
      case 3:   mask = 111; break;
      case 4:   mask = 75;  break;
      case 5:   mask = 105; break;
      case 6:   mask = 211; break;
      case 7:   mask = 169; break;
      case 8:   mask = 145; break;
      case 9:   mask = 52;  break;
      case 10:  mask = 11;  break;
      case 11:  mask = 60;  break;
      case 12:  mask = 70;  break;
      case 13:  mask = 233; break;
      case 14:  mask = 161; break;
      case 15:  mask = 170; break;
      case 16:  mask = 115; break;
      case 17:  mask = 240; break;
      case 18:  mask = 55;  break;
      case 19:  mask = 101; break;
      case 20:  mask = 187; break;
      case 21:  mask = 22;  break;
      case 22:  mask = 100; break;
      case 23:  mask = 151; break;
      case 24:  mask = 209; break;
      case 25:  mask = 23;  break;
      case 26:  mask = 20;  break;
      case 27:  mask = 46;  break;
      case 28:  mask = 156; break;
      case 29:  mask = 69;  break;
      case 30:  mask = 195; break;
      case 31:  mask = 39;  break;
      case 32:  mask = 15;  break;
      case 33:  mask = 212; break;
      case 34:  mask = 126; break;
      case 35:  mask = 202; break;
      case 36:  mask = 113; break;
      case 37:  mask = 62;  break;
      case 38:  mask = 24;  break;
      case 39:  mask = 138; break;
      case 40:  mask = 64;  break;
      case 41:  mask = 236; break;
      case 42:  mask = 132; break;
      case 43:  mask = 78;  break;
      case 44:  mask = 144; break;
      case 45:  mask = 14;  break;
      case 46:  mask = 47;  break;
      case 47:  mask = 198; break;
      case 48:  mask = 163; break;
      case 49:  mask = 63;  break;
      case 50:  mask = 13;  break;
      case 51:  mask = 25;  break;
      case 52:  mask = 89;  break;
      case 53:  mask = 41;  break;
      case 54:  mask = 49;  break;
      case 55:  mask = 40;  break;
      case 56:  mask = 121; break;
      case 57:  mask = 214; break;
      case 58:  mask = 190; break;
      case 59:  mask = 77;  break;
      case 60:  mask = 219; break;
      case 61:  mask = 179; break;
      case 62:  mask = 97;  break;
      case 63:  mask = 181; break;
      case 64:  mask = 158; break;
      case 65:  mask = 242; break;
      case 66:  mask = 155; break;
      case 67:  mask = 213; break;
      case 68:  mask = 118; break;
      case 69:  mask = 176; break;
      case 70:  mask = 36;  break;
      case 71:  mask = 65;  break;
      case 72:  mask = 33;  break;
      case 73:  mask = 99;  break;
      case 74:  mask = 164; break;
      case 75:  mask = 222; break;
      case 76:  mask = 223; break;
      case 77:  mask = 131; break;
      case 78:  mask = 137; break;
      case 79:  mask = 154; break;
      case 80:  mask = 149; break;
      case 81:  mask = 28;  break;
      case 82:  mask = 2;   break;
      case 83:  mask = 9;   break;
      case 84:  mask = 247; break;
      case 85:  mask = 123; break;
      case 86:  mask = 84;  break;
      case 87:  mask = 139; break;
      case 88:  mask = 35;  break;
      case 89:  mask = 194; break;
      case 90:  mask = 87;  break;
      case 91:  mask = 103; break;
      case 92:  mask = 191; break;
      case 93:  mask = 186; break;
      case 94:  mask = 4;   break;
      case 95:  mask = 107; break;
      case 96:  mask = 122; break;
      case 97:  mask = 102; break;
      case 98:  mask = 98;  break;
      case 99:  mask = 229; break;
      case 100: mask = 30;  break;
      case 101: mask = 43;  break;
      case 102: mask = 31;  break;
      case 103: mask = 255; break;
      case 104: mask = 83;  break;
      case 105: mask = 224; break;
      case 106: mask = 82;  break;
      case 107: mask = 37;  break;
      case 108: mask = 135; break;
      case 109: mask = 59;  break;
      case 110: mask = 152; break;
      case 111: mask = 19;  break;
      case 112: mask = 188; break;
      case 113: mask = 16;  break;
      case 114: mask = 178; break;
      case 115: mask = 180; break;
      case 116: mask = 7;   break;
      case 117: mask = 251; break;
      case 118: mask = 96;  break;
      case 119: mask = 243; break;
      case 120: mask = 235; break;
      case 121: mask = 148; break;
      case 122: mask = 8;   break;
      case 123: mask = 71;  break;
      case 124: mask = 157; break;
      case 125: mask = 38;  break;
      case 126: mask = 189; break;
      case 127: mask = 206; break;
      case 128: mask = 27;  break;
      case 129: mask = 74;  break;
      case 130: mask = 250; break;
      case 131: mask = 248; break;
      case 132: mask = 177; break;
      case 133: mask = 199; break;
      case 134: mask = 73;  break;
      case 135: mask = 192; break;
      case 136: mask = 56;  break;
      case 137: mask = 239; break;
      case 138: mask = 114; break;
      case 139: mask = 112; break;
      case 140: mask = 220; break;
      case 141: mask = 32;  break;
      case 142: mask = 92;  break;
      case 143: mask = 162; break;
      case 144: mask = 26;  break;
      case 145: mask = 175; break;
      case 146: mask = 125; break;
      case 147: mask = 197; break;
      case 148: mask = 3;   break;
      case 149: mask = 165; break;
      case 150: mask = 0;   break;
      case 151: mask = 44;  break;
      case 152: mask = 203; break;
      case 153: mask = 66;  break;
      case 154: mask = 207; break;
      case 155: mask = 147; break;
      case 156: mask = 234; break;
      case 157: mask = 217; break;
      case 158: mask = 54;  break;
      case 159: mask = 252; break;
      case 160: mask = 17;  break;
      case 161: mask = 29;  break;
      case 162: mask = 185; break;
      case 163: mask = 201; break;
      case 164: mask = 21;  break;
      case 165: mask = 53;  break;
      case 166: mask = 160; break;
      case 167: mask = 86;  break;
      case 168: mask = 227; break;
      case 169: mask = 174; break;
      case 170: mask = 61;  break;
      case 171: mask = 182; break;
      case 172: mask = 167; break;
      case 173: mask = 253; break;
      case 174: mask = 254; break;
      case 175: mask = 172; break;
      case 176: mask = 210; break;
      case 177: mask = 173; break;
      case 178: mask = 196; break;
      case 179: mask = 246; break;
      case 180: mask = 238; break;
      case 181: mask = 244; break;
      case 182: mask = 193; break;
      case 183: mask = 232; break;
      case 184: mask = 88;  break;
      case 185: mask = 119; break;
      case 186: mask = 12;  break;
      case 187: mask = 128; break;
      case 188: mask = 225; break;
      case 189: mask = 45;  break;
      case 190: mask = 6;   break;
      case 191: mask = 216; break;
      case 192: mask = 183; break;
      case 193: mask = 5;   break;
      case 194: mask = 150; break;
      case 195: mask = 67;  break;
      case 196: mask = 95;  break;
      case 197: mask = 140; break;
      case 198: mask = 124; break;
      case 199: mask = 141; break;
      case 200: mask = 168; break;
      case 201: mask = 76;  break;
      case 202: mask = 91;  break;
      case 203: mask = 104; break;
      case 204: mask = 93;  break;
      case 205: mask = 110; break;
      case 206: mask = 230; break;
      case 207: mask = 80;  break;
      case 208: mask = 208; break;
      case 209: mask = 85;  break;
      case 210: mask = 171; break;
      case 211: mask = 90;  break;
      case 212: mask = 18;  break;
      case 213: mask = 142; break;
      case 214: mask = 226; break;
      case 215: mask = 42;  break;
      case 216: mask = 204; break;
      case 217: mask = 34;  break;
      case 218: mask = 159; break;
      case 219: mask = 129; break;
      case 220: mask = 249; break;
      case 221: mask = 221; break;
      case 222: mask = 134; break;
      case 223: mask = 130; break;
      case 224: mask = 72;  break;
      case 225: mask = 106; break;
      case 226: mask = 205; break;
      case 227: mask = 10;  break;
      case 228: mask = 48;  break;
      case 229: mask = 136; break;
      case 230: mask = 133; break;
      case 231: mask = 184; break;
      case 232: mask = 109; break;
      case 233: mask = 127; break;
      case 234: mask = 51;  break;
      case 235: mask = 50;  break;
      case 236: mask = 200; break;
      case 237: mask = 153; break;
      case 238: mask = 215; break;
      case 239: mask = 94;  break;
      case 240: mask = 166; break;
      case 241: mask = 146; break;
      case 242: mask = 1;   break;
      case 243: mask = 117; break;
      case 244: mask = 143; break;
      case 245: mask = 245; break;
      case 246: mask = 108; break;
      case 247: mask = 57;  break;
      case 248: mask = 228; break;
      case 249: mask = 218; break;
      case 250: mask = 120; break;
      case 251: mask = 79;  break;
      case 252: mask = 68;  break;
      case 253: mask = 81;  break;
      case 254: mask = 237; break;
      default:  mask = 116; break;
    }

    int keyHigh, keyLow;
    // salt combines the caller's xorKey with the entropy, so the same entry decodes differently
    // under different key pairs.
    int salt = xorKey ^ entropy;

    // Bits 8 to 15 of the salt, minus the mask and wrapped into 0 to 255, seed the key for odd
    // positions.
    keyHigh = (salt & 0xffff) >>> 8;
    keyHigh -= mask;
    if (keyHigh < 0) keyHigh += 256;

    // The salt's low byte seeds the even-position key. For example, a low byte of 0x10 with a mask
    // of 0x20 gives 0x10 - 0x20 + 256 = 0xF0.
    keyLow = (salt & 0xff) - mask;
    if (keyLow < 0) keyLow += 256;

    // Even and odd positions use two independent running keys. After each char is decoded, its key
    // is rotated right by 3 within 8 bits and XORed with the decoded char, so each step depends on
    // the previous output.
    for (int i = 0; i < value.length; i++) {
      if((i % 2) == 0) {
        value[i] = (char) (keyLow ^ value[i]);
        // Rotating right by 3 in 8 bits: 0x01 becomes (0x01 >>> 3) | (0x01 << 5) = 0x20 after
        // masking. The following mask keeps the key to one byte.
        keyLow = ((keyLow >>> 3) | (keyLow << 5)) & 0xff;
        keyLow &= 0xff;
        keyLow ^= value[i];
        keyLow &= 0xff;
      } else {
        value[i] = (char) (keyHigh ^ value[i]);
        keyHigh = ((keyHigh >>> 3) | (keyHigh << 5)) & 0xff;
        keyHigh &= 0xff;
        keyHigh ^= value[i];
        keyHigh &= 0xff;
      }
    }
    // Interning makes the cached value the canonical String instance for that text.
    cache[index] = new String(value).intern();

    return cache[index];
  }

  // Decodes the packed string table used by decryptString.
  static {
    // Fills an 11-slot table from a packed source string. Each chunk is preceded by a char giving
    // its length, and the XOR value n changes when the second source segment starts.
    final String[] decrypted = new String[11];
    int index = 0;
    String _str = "";
    int _len = "".length();
    char _c = '*';
    int _off = -1;

    // The outer loop starts one chunk. The inner loop decodes it and either moves to the next
    // chunk or switches segments.
    main_loop:
    while (true) {
      int n = 88;
      _off++;
      // A chunk is the _c chars after the length char. Each is XORed with n combined with
      // chunkMask of its position within the chunk.
      String _drain = _str.substring(_off, _off + _c);
      int mode = -1;

      while (true) {
        char[] digest = _drain.toCharArray();
        int digestIndex = 0;
        do {
          // The position-dependent mask cycles every 7 chars. With n = 88, position 0 is XORed
          // with 88 ^ 0x15 = 0x4D.
          digest[digestIndex] = (char) (digest[digestIndex] ^ (n ^ chunkMask(digestIndex)));
          digestIndex++;
        } while (digestIndex < digest.length);

        String interned = new String(digest).intern();

        // Mode -1 marks the first segment and mode 0 the second. Only the second segment's end
        // publishes the table.
        switch (mode) {
          case 0:
            decrypted[index++] = interned;
            if ((_off += _c) < _len) {
              _c = _str.charAt(_off);
              break;
            }
            // The static finals are assigned only after every chunk has been stored, so
            // decryptString never sees a partly filled table.
            strings = decrypted;
            cache = new String[11];
            break main_loop;

          default:
            decrypted[index++] = interned;
            if ((_off += _c) < _len) {
              _c = _str.charAt(_off);
              continue main_loop;
            }
            // Once the first segment's chunks are used up, the source, its length, the next chunk
            // length and the offset are reset to begin the second segment.
            _str = "";
            _len = "".length();
            _c = '\u0014';
            _off = -1;
            break;
        }
        // The second segment uses a different XOR base, and mode 0 routes its chunks through the
        // publishing branch.
        n = 80;
        _off++;
        _drain = _str.substring(_off, _off + _c);
        mode = 0;
      }
    }
  }

  /**
   * Maps a position to one of seven byte masks by n % 7. For example, 8 gives remainder 1 and so
   * 0x7f. Remainders 1 and 6 share the value 0x7f, and a negative n also falls to the default.
   */
  private static int chunkMask(int n) {
    int n2 = 0;
    while (true) {
      switch (n % 7) {
        case 0:
          n2 = 0x15;
          return n2;
        case 1:
          n2 = 0x7f;
          return n2;
        case 2:
          n2 = 0x4e;
          return n2;
        case 3:
          n2 = 0x1a;
          return n2;
        case 4:
          n2 = 0x2e;
          return n2;
        case 5:
          n2 = 0x27;
          return n2;
        default:
          n2 = 0x7f;
          return n2;
      }
    }
  }
  // endregion
}
