package com.intellij.ide.dispatch;

import com.intellij.ide.async.AiTermsPolicy;
import com.intellij.ide.survey.Selector;
import com.intellij.ide.survey.LicenseProvider;
import com.intellij.ide.survey.Binding;
import com.intellij.ide.survey.AiTermsAware;
import com.intellij.ide.survey.Bindable;
import com.intellij.ide.survey.LinkContainer;
import com.intellij.ide.survey.ActionSource;
import com.intellij.ide.survey.ContentModel;
import com.intellij.ide.survey.Lookup;
import com.intellij.ide.survey.ContainerNode;
import com.intellij.ide.survey.Context;
import com.intellij.ide.survey.EventSource;
import com.intellij.ide.survey.Argument;
import com.intellij.ide.survey.Result;
import com.intellij.ide.survey.SurveyDismissItem;
import com.intellij.ide.eventlog.EventData;
import com.intellij.ide.eventlog.EventGroup;
import com.intellij.ide.licensing.reflection.ReflectionHelper;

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

public abstract class ReflectiveDispatcher<M extends EventSource> implements EventSource {
  protected final M target;
  private static String[] flags;

  static {
    setFlags(new String[1]);
  }

  protected ReflectiveDispatcher(M target) {
    this.target = target;
  }

  public EventSource resolveSource(long handle) {
    try {
      return (EventSource) ReflectionHelper.getField(5359205126813269865L, handle).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected @Nullable ActionEvent currentActionEvent(long handle) {
    AWTEvent event = EventQueue.getCurrentEvent();
    return event instanceof ActionEvent ? (ActionEvent) event : null;
  }

  @Override public @NotNull AiTermsPolicy invokeQuery(long user) {
    try {
      Object delegate = ReflectionHelper.getField(7991500823436925905L, user).get(this);
      Object[] args = ReflectionHelper.buildArgs(user);
      Method method = ReflectionHelper.getMethod(7949568570464548878L, user);
      try {
        return (AiTermsPolicy) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected @NotNull EventGroup resolveGroup(long handle) {
    try {
      long queryHandle = handle ^ 0x1c8d11b0ec03L;
      // ordinal-to-case table of the policy enum
      int[] switchMap = (int[]) ReflectionHelper.getField(-8988240759935230583L, handle).get(null);
      Object[] args = ReflectionHelper.buildArgs(queryHandle);
      Method method = ReflectionHelper.getMethod(-8988294541955045202L, handle);
      AiTermsPolicy policy;
      try {
        policy = (AiTermsPolicy) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      switch (switchMap[policy.ordinal()]) {
        case 1:
          return (EventGroup) ReflectionHelper.getField(-8819234885648475765L, handle).get(null);
        case 2:
          return (EventGroup) ReflectionHelper.getField(-8878287924358607542L, handle).get(null);
        default:
          throw new MatchException(null, null);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @Nullable EventData lookupHandler(long handle) {
    try {
      Object[] args = ReflectionHelper.buildArgs(ReflectionHelper.getField(-2947719977325059551L, handle).get(this), handle ^ 0xc0daccee77dL);
      Method method = ReflectionHelper.getMethod(-2923924324619071517L, handle);
      try {
        return (EventData) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected static @Nullable EventData resolveHandler(@Nullable EventSource source, long key) {
    try {
      long internedKey = key ^ 0x227ae1f7a51eL;
      int keyHigh = (int) (internedKey >>> 48);
      int keyMid  = (int) (internedKey << 16 >>> 48);
      int keyLow  = (int) (internedKey << 32 >>> 32);

      if (source instanceof ActionSource) {
        return (EventData) ReflectionHelper.getField(3587069982545493317L, key).get(null);
      }
      if (source instanceof ContainerNode) {
        return (EventData) ReflectionHelper.getField(3939619264083256694L, key).get(null);
      }
      if (source instanceof AiTermsAware) {
        return (EventData) ReflectionHelper.getField(3939766799250762852L, key).get(null);
      }
      if (source instanceof LinkContainer) {
        return (EventData) ReflectionHelper.getField(3939766799250762852L, key).get(null);
      }
      if (source instanceof Context) {
        return (EventData) ReflectionHelper.getField(3586890720587378875L, key).get(null);
      }
      if (source instanceof Binding) {
        return (EventData) ReflectionHelper.getField(3939593312782432134L, key).get(null);
      }
      if (source instanceof Lookup) {
        return (EventData) ReflectionHelper.getField(3587006136466482501L, key).get(null);
      }
      if (source instanceof SurveyDismissItem) {
        return (EventData) ReflectionHelper.getField(3969098121279319286L, key).get(null);
      }
      if (source instanceof ContentModel) {
        return (EventData) ReflectionHelper.getField(3969098121279319286L, key).get(null);
      }
      // the remaining kinds wrap a nested source whose handler is resolved in turn
      if (source instanceof Selector) {
        Object[] args = ReflectionHelper.buildArgs((char) keyHigh, (short) keyMid,
          ReflectionHelper.getField(3897436890474015026L, key).get(null), keyLow);
        Method method = ReflectionHelper.getMethod(3925027911886246599L, key);
        Object nested;
        try {
          nested = method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nestedArgs = ReflectionHelper.buildArgs((EventSource) nested, key);
        Method resolver = ReflectionHelper.getMethod(3463600561838499998L, key);
        try {
          return (EventData) resolver.invoke(null, nestedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (source instanceof LicenseProvider) {
        Object[] args = ReflectionHelper.buildArgs((char) keyHigh, (short) keyMid,
          ReflectionHelper.getField(4029114126558621316L, key).get(null), keyLow);
        Method method = ReflectionHelper.getMethod(3925027911886246599L, key);
        Object nested;
        try {
          nested = method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nestedArgs = ReflectionHelper.buildArgs((EventSource) nested, key);
        Method resolver = ReflectionHelper.getMethod(3463600561838499998L, key);
        try {
          return (EventData) resolver.invoke(null, nestedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (source instanceof Bindable) {
        Object[] args = ReflectionHelper.buildArgs((char) keyHigh, (short) keyMid,
          ReflectionHelper.getField(3893785006259419659L, key).get(null), keyLow);
        Method method = ReflectionHelper.getMethod(3925027911886246599L, key);
        Object nested;
        try {
          nested = method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nestedArgs = ReflectionHelper.buildArgs((EventSource) nested, key);
        Method resolver = ReflectionHelper.getMethod(3463600561838499998L, key);
        try {
          return (EventData) resolver.invoke(null, nestedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void invokeVoid(char char1, short char2, Argument argument1, Object value2, int type) {
    try {
      // the three parts are packed into one 64-bit key and split again for the call
      long key = (long) char1 << 48 | (long) char2 << 48 >>> 16 | (long) type << 32 >>> 32;
      Object delegate = ReflectionHelper.getField(-7693948080287784945L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs(
        (char) (key >>> 48),
        (short) (key << 16 >>> 48),
        argument1,
        value2,
        (int) (key << 32 >>> 32));
      Method method = ReflectionHelper.getMethod(-7840867332413214271L, key);
      try {
        method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Object invokeValue(char key1, short key2, Argument argument, int messageKey) {
    try {
      long key = (long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) messageKey << 32 >>> 32;
      Object delegate = ReflectionHelper.getField(-7677311099920785342L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs(
        (char) (key >>> 48),
        (short) (key << 16 >>> 48),
        argument,
        (int) (key << 32 >>> 32));
      Method method = ReflectionHelper.getMethod(-7825388709371529255L, key);
      try {
        return method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result invokeWithFunction(char key1, Argument arg1, short key2, Argument arg2, int messageKey, Function function) {
    try {
      long key = (long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) messageKey << 32 >>> 32;
      Object delegate = ReflectionHelper.getField(-5736790998358047404L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs(
        (char) (key >>> 48),
        arg1,
        (short) (key << 16 >>> 48),
        arg2,
        (int) (key << 32 >>> 32),
        function);
      Method method = ReflectionHelper.getMethod(-5636951348550052450L, key);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result invokeWithBiFunction(char key1, Argument arg1, Argument arg2, short key2, Argument arg3, BiFunction biFunction2, int messageKey) {
    try {
      long key = (long) key1 << 48 | (long) key2 << 48 >>> 16 | (long) messageKey << 32 >>> 32;
      Object delegate = ReflectionHelper.getField(6634793906464106789L, key).get(this);
      Object[] args = ReflectionHelper.buildArgs(
        (char) (key >>> 48),
        arg1,
        arg2,
        (short) (key << 16 >>> 48),
        arg3,
        biFunction2,
        (int) (key << 32 >>> 32));
      Method method = ReflectionHelper.getMethod(6752192109316467683L, key);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result invokeWithConsumer(long arg1Key, Argument arg1, Consumer consumer2) {
    try {
      Object delegate = ReflectionHelper.getField(-2076536045143353832L, arg1Key).get(this);
      Object[] args = ReflectionHelper.buildArgs(arg1Key, arg1, consumer2);
      Method method = ReflectionHelper.getMethod(-1929497192303528456L, arg1Key);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Result invokeWithConsumerPair(long arg1Key, Argument arg1, Argument arg2, Consumer consumer2) {
    try {
      Object delegate = ReflectionHelper.getField(-2454876059777390376L, arg1Key).get(this);
      Object[] args = ReflectionHelper.buildArgs(arg1Key, arg1, arg2, consumer2);
      Method method = ReflectionHelper.getMethod(-2627354089671702749L, arg1Key);
      try {
        return (Result) method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setFlags(String[] flags) {
    ReflectiveDispatcher.flags = flags;
  }

  public static String[] getFlags() {
    return flags;
  }

  // lets checked exceptions from reflective calls pass through undeclared
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
