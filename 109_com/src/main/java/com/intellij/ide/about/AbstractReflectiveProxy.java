package com.intellij.ide.about;

import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.Entry;
import com.intellij.ide.licensing.ErrorSource;
import com.intellij.ide.consent.trace.SettingsStore;
import com.intellij.ide.licensing.dialog.TraceContext;
import com.intellij.ide.eventlog.Event;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.view.tree.Node;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractReflectiveProxy extends ReflectiveMessageBus {
  @NotNull
  protected final Context context;
  protected final SettingsStore resolver;
  private boolean initialized;

  // Every call below is dispatched reflectively; targets are looked up from numeric keys.
  protected AbstractReflectiveProxy(@NotNull Context context, @NotNull ErrorSource errorSource, @NotNull long key,
                                    @NotNull SettingsStore resolver, @NotNull TraceContext traceContext) {
    super(traceContext, key ^ 0x4b302f143abL);
    long flagKey = key ^ 0x4b1ebd29d21fL;
    long valueKey = key ^ 0x453108754a4L;
    long mergeKey = key ^ 0x35ceb6ce0291L;
    long listenerKey = key ^ 0xe3f035db90dL;
    long mapperKey = key ^ 0x42c6f6419837L;
    try {
      this.context = context;
      this.resolver = resolver;

      Object[] args = ReflectionHelper.args(flagKey, ReflectionHelper.field(2481719146843446999L, key).get(null), null);
      Method target = ReflectionHelper.method(2482889738286384462L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(flagKey, ReflectionHelper.field(2451126869623108444L, key).get(null), null);
      target = ReflectionHelper.method(2482889738286384462L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(2485517008479715793L, key).get(null), null, valueKey);
      target = ReflectionHelper.method(2521665568944743785L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        ReflectionHelper.field(2454328380028725022L, key).get(null),
        ReflectionHelper.field(2451126869623108444L, key).get(null),
        mergeKey,
        ReflectionHelper.field(2481719146843446999L, key).get(null),
        (BiFunction<Choice, Choice, Choice>)(previous, current) -> {
          try {
            long localKey = 41025167592428L;
            int flag = DialogState.flag();
            if (flag != 0) {
              return current;
            }
            if (current != null) {
              ReflectionHelper.field(-8096598489567737263L, localKey).setBoolean(this, true);
              return current;
            }
            ReflectionHelper.field(-8096598489567737263L, localKey).setBoolean(this, false);
            return previous;
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }
      );
      target = ReflectionHelper.method(2455565805297617941L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        listenerKey,
        ReflectionHelper.field(2454328380028725022L, key).get(null),
        (Consumer<Choice>)choice -> {
          try {
            long localKey = 48090835149219L;
            long stateKey = localKey ^ 0x419893ea9377L;
            if (choice != null) {
              return;
            }
            DialogState state;
            if (ReflectionHelper.field(7344267497768886302L, localKey).getBoolean(this)) {
              state = (DialogState)ReflectionHelper.field(7140700117465620415L, localKey).get(null);
            }
            else {
              state = (DialogState)ReflectionHelper.field(7164149900577321524L, localKey).get(null);
            }
            Object[] callArgs = ReflectionHelper.args(stateKey, state, null);
            Method call = ReflectionHelper.method(7141853081314427942L, localKey);
            try {
              call.invoke(this, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }
      );
      target = ReflectionHelper.method(2470043398562970662L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        ReflectionHelper.field(2485881867126515060L, key).get(null),
        ReflectionHelper.field(2483104398388549972L, key).get(null),
        mapperKey,
        (Function<ErrorSource, ItemState>)this::toView
      );
      target = ReflectionHelper.method(2458402241285003365L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(2482669839488186338L, key).get(null), null, valueKey);
      target = ReflectionHelper.method(2521665568944743785L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        listenerKey,
        ReflectionHelper.field(2485881867126515060L, key).get(null),
        (Consumer<ItemState>)state -> {
          try {
            long localKey = 115229861734875L;
            long checkKey = localKey ^ 0xfd1828c3bd8L;
            long lookupKey = localKey ^ 0xc362366864fL;
            int lookupHigh = (int)(lookupKey >>> 32);
            int lookupLow = (int)(lookupKey << 32 >>> 32);
            long updateKey = localKey ^ 0x4da531989db4L;
            int flag = DialogState.secondaryFlag();
            Object value = state;
            if (flag != 0) {
              Object[] callArgs = ReflectionHelper.args(checkKey);
              Method call = ReflectionHelper.method(-1482258395678947113L, localKey);
              boolean skip;
              try {
                skip = (Boolean)call.invoke(value, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skip) {
                return;
              }
              callArgs = ReflectionHelper.args(lookupHigh, lookupLow);
              call = ReflectionHelper.method(-1481758165691986504L, localKey);
              try {
                value = call.invoke(state, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (value != null) {
              Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(-1484922448328835342L, localKey).get(null), null, updateKey);
              Method call = ReflectionHelper.method(-1446068280994878343L, localKey);
              try {
                call.invoke(this, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }
      );
      target = ReflectionHelper.method(2470043398562970662L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        ReflectionHelper.field(2649601172730727340L, key).get(null),
        ReflectionHelper.field(2482669839488186338L, key).get(null),
        mapperKey,
        (Function<Node, Runnable>)node -> node != null ? () -> {
          try {
            long localKey = 76154229814060L;
            Object[] callArgs = ReflectionHelper.args(localKey ^ 0x32cb69ef9955L);
            Method call = ReflectionHelper.method(-620420048931289253L, localKey);
            try {
              call.invoke(this, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        } : null
      );
      target = ReflectionHelper.method(2458402241285003365L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(ReflectionHelper.field(2483104398388549972L, key).get(null), errorSource, valueKey);
      target = ReflectionHelper.method(2521665568944743785L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(
        ReflectionHelper.field(2456500698031796071L, key).get(null),
        ReflectionHelper.field(2483104398388549972L, key).get(null),
        mapperKey,
        (Function<ErrorSource, String>)source -> {
          try {
            long localKey = 71442297821860L;
            Object[] callArgs = ReflectionHelper.args(localKey ^ 0x6a896e68e40bL, source, resolver);
            Method call = ReflectionHelper.method(-6995429135189428467L, localKey);
            try {
              return (String)call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }
      );
      target = ReflectionHelper.method(2458402241285003365L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected final ItemState<Node> toView(@NotNull ErrorSource source) {
    try {
      long key = 114887307853146L;
      long viewKey = key ^ 0x3c02b94ac3bdL;
      Object[] args = ReflectionHelper.args(source, ReflectionHelper.field(9218822150319861717L, key).get(this), viewKey);
      Method target = ReflectionHelper.method(9131089903324790726L, key);
      Object intermediate;
      try {
        intermediate = target.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(intermediate);
      target = ReflectionHelper.method(9218771370367273863L, key);
      try {
        return (ItemState<Node>)target.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public static Node resolve(@NotNull ErrorSource source, @NotNull SettingsStore resolver, long key) {
    try {
      long resolveKey = key ^ 0x22043a0aeb0fL;
      int flag = DialogState.flag();
      if (flag != 0) {
        return (Node)(Object)resolver;
      }
      Object[] args = ReflectionHelper.args(source, resolveKey);
      Method target = ReflectionHelper.method(-4863278672799789165L, key);
      Object resolved;
      try {
        resolved = target.invoke(resolver, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(resolved);
      target = ReflectionHelper.method(-4864917507558364702L, key);
      Object stream;
      try {
        stream = target.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Function<Entry, Node>)entry -> {
        try {
          long localKey = 103727028681511L;
          Object[] callArgs = ReflectionHelper.args(localKey ^ 0x1a217e194cfaL);
          Method call = ReflectionHelper.method(-5005492877503743219L, localKey);
          try {
            return (Node)call.invoke(entry, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      target = ReflectionHelper.method(-4864976873066043966L, key);
      Object mapped;
      try {
        mapped = target.invoke(stream, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(null);
      target = ReflectionHelper.method(-4882740282768024026L, key);
      try {
        return (Node)target.invoke(mapped, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected static String describe(long key, @NotNull ErrorSource errorSource, @NotNull SettingsStore settingsStore) {
    try {
      if (key < 0L) {
        return (String)(Object)settingsStore;
      }
      Object[] args = ReflectionHelper.args(errorSource);
      Method target = ReflectionHelper.method(8995723833427738155L, key);
      try {
        return (String)target.invoke(settingsStore, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void applyState(long key) {
    try {
      long lookupKey = key ^ 0x1f1ff45b8ba8L;
      long updateKey = key ^ 0x52e05b5e1e16L;
      Object feedback = ReflectionHelper.field(7551963525001801670L, key).get(null);
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(7549829182312529232L, key).get(null), lookupKey);
      Method target = ReflectionHelper.method(7559881319452520780L, key);
      Object node;
      try {
        node = target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args((Node)node);
      target = ReflectionHelper.method(7551613272917236900L, key);
      Object view;
      try {
        view = target.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(feedback, view, updateKey);
      target = ReflectionHelper.method(7515548772895666139L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(7549829182312529232L, key).get(null), null, updateKey);
      target = ReflectionHelper.method(7515548772895666139L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  boolean samePosition(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x59d7145952e7L;
      long positionKey = key ^ 0x6152a375982cL;
      int positionHigh = (int)(positionKey >>> 32);
      int positionLow = (int)(positionKey << 32 >>> 32);
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-5654038224302814551L, key).get(null), lookupKey);
      Method target = ReflectionHelper.method(-5646002338610616317L, key);
      Object found;
      try {
        found = target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ErrorSource source1 = (ErrorSource)found;
      Object holder = ReflectionHelper.field(-5655521833944833607L, key).get(this);
      args = ReflectionHelper.args(positionHigh, positionLow);
      target = ReflectionHelper.method(-5669444366189521874L, key);
      ErrorSource source2;
      try {
        source2 = (ErrorSource)target.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return source1.equals(source2);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean canHandle(long key) {
    try {
      long checkKey = key ^ 0x650f8619551aL;
      int checkHigh = (int)(checkKey >>> 32);
      int checkLow = (int)(checkKey << 32 >>> 32);
      int flag = DialogState.flag();
      Object[] args = ReflectionHelper.args(checkHigh, checkLow);
      Method target = ReflectionHelper.method(-1974137002910836081L, key);
      boolean result;
      try {
        result = (Boolean)target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && flag == 0) {
        if (!result) {
          return false;
        }
        Object holder = ReflectionHelper.field(-1974222319787145689L, key).get(this);
        args = ReflectionHelper.noArgs();
        target = ReflectionHelper.method(-1978396905338050123L, key);
        try {
          result = (Boolean)target.invoke(holder, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void handle(@NotNull long key, @NotNull Event event) {
    try {
      long checkKey = key ^ 0x4da8dba757ceL;
      int checkHigh = (int)(checkKey >>> 32);
      int checkLow = (int)(checkKey << 32 >>> 32);
      long handleKey = key ^ 0x598060fb9097L;
      int flag = DialogState.flag();
      if (key <= 0L) {
        return;
      }
      if (flag == 0) {
        Object[] args = ReflectionHelper.args(checkHigh, checkLow);
        Method target = ReflectionHelper.method(-1851440701939279781L, key);
        boolean accepted;
        try {
          accepted = (Boolean)target.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          return;
        }
      }
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-1850381357006585042L, key).get(null), event, handleKey);
      Method target = ReflectionHelper.method(-1815622820546993830L, key);
      try {
        target.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
