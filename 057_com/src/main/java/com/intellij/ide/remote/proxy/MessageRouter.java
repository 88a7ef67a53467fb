package com.intellij.ide.remote.proxy;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import com.intellij.ide.recent.ElementNode;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteSource;
import com.intellij.ide.recent.Subscriber;
import com.intellij.shared.state.Condition;
import com.jetbrains.codeWithMe.model.MethodAccessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessageRouter {
  @NotNull
  private final RemoteSource source;
  @NotNull
  private final Collection<ElementNode<?>> handlers;
  @Nullable
  private volatile ElementNode<?> activeHandler;

  final BaseSession callCache;

  MessageRouter(char keyHigh, @NotNull BaseSession caller, @NotNull RemoteSource source, int keyMid, int keyLow) {
    this(((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x45f92e06e56eL, caller, source,
        handlersFor(keyHigh, keyMid, keyLow, caller, source));
  }

  protected MessageRouter(long key, @NotNull BaseSession caller, @NotNull RemoteSource source, Collection<ElementNode<?>> handlers) {
    try {
      long stateKey = key ^ 0x7d7dce42cf33L;
      long firstCheckKey = key ^ 0x556e1adfff53L;
      long secondCheckKey = key ^ 0x4dd94e937402L;
      long replaceKey = key ^ 0x2a4151623027L;
      int[] slots = BaseSession.flags();
      if (source == null) {
        failWithCode(1);
      }
      if (handlers == null) {
        failWithCode(2);
      }
      this.callCache = caller;
      this.source = source;
      Object[] args = MethodAccessor.args(stateKey);
      Method method = MethodAccessor.method(706608016353781894L, key);
      Object state;
      try {
        state = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MethodAccessor.args(firstCheckKey);
      method = MethodAccessor.method(679312045342300486L, key);
      boolean keep;
      try {
        keep = (Boolean) method.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (slots != null) {
        if (!keep) {
          args = MethodAccessor.noArgs();
          method = MethodAccessor.method(679228282357664525L, key);
          Object stream;
          try {
            stream = method.invoke(handlers, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MethodAccessor.args((Predicate<ElementNode>) MessageRouter::rejectsFirstHandler);
          method = MethodAccessor.method(679627955717652433L, key);
          Object filtered;
          try {
            filtered = method.invoke(stream, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MethodAccessor.noArgs();
          method = MethodAccessor.method(679471201814338681L, key);
          try {
            handlers = (List) method.invoke(filtered, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = MethodAccessor.args(stateKey);
        method = MethodAccessor.method(706608016353781894L, key);
        try {
          state = method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MethodAccessor.args(secondCheckKey);
        method = MethodAccessor.method(679396610472240756L, key);
        try {
          keep = (Boolean) method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!keep) {
        args = MethodAccessor.noArgs();
        method = MethodAccessor.method(679228282357664525L, key);
        Object stream;
        try {
          stream = method.invoke(handlers, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MethodAccessor.args((Predicate<ElementNode>) MessageRouter::rejectsDispatchHandler);
        method = MethodAccessor.method(679627955717652433L, key);
        Object filtered;
        try {
          filtered = method.invoke(stream, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MethodAccessor.noArgs();
        method = MethodAccessor.method(679471201814338681L, key);
        try {
          handlers = (List) method.invoke(filtered, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Collection collection;
      try {
        args = MethodAccessor.args(stateKey);
        method = MethodAccessor.method(706608016353781894L, key);
        try {
          state = method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MethodAccessor.args(replaceKey, state);
        method = MethodAccessor.method(679022038050618373L, key);
        boolean replace;
        try {
          replace = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (replace) {
          args = MethodAccessor.noArgs();
          method = MethodAccessor.method(655283404809629642L, key);
          try {
            collection = (List) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          collection = handlers;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      this.handlers = collection;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Collection<ElementNode<?>> handlersFor(char keyHigh, int keyMid, int keyLow, BaseSession caller, RemoteSource source) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long echoKey = key ^ 0x6a3f0d9c5f2fL;
    int echoHigh = (int) (echoKey >>> 48);
    int echoMid = (int) (echoKey << 16 >>> 32);
    int echoLow = (int) (echoKey << 48 >>> 48);
    long dispatchKey = key ^ 0x284388283cd1L;
    int dispatchHigh = (int) (dispatchKey >>> 48);
    int dispatchMid = (int) (dispatchKey << 16 >>> 32);
    int dispatchLow = (int) (dispatchKey << 48 >>> 48);
    long controlKey = key ^ 0x70d42a4dd78cL;
    long secondDispatchKey = key ^ 0x2cb98ecb679bL;
    if (source == null) {
      failWithCode(0);
    }
    return List.of(new EchoHandler((char) echoHigh, source, echoMid, caller, echoLow),
                   new DispatchHandler((char) dispatchHigh, dispatchMid, caller, source, dispatchLow),
                   new ControlHandler(source, controlKey, caller),
                   new DispatchHandler2(source, secondDispatchKey));
  }

  @NotNull
  public Subscriber resolveHandler(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x72504e12058dL;
      try {
        Object value = MethodAccessor.field(-4333464790608996465L, key).get(this);
        Object[] args = MethodAccessor.args(lookupKey);
        Method method = MethodAccessor.method(-4363865912560508360L, key);
        Subscriber subscriber;
        try {
          subscriber = (Subscriber) method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyMid > 0 && subscriber == null) {
          args = MethodAccessor.args(3);
          method = MethodAccessor.method(-4336137424136818334L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return subscriber;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public String readString(long key) {
    try {
      long handlerKey = key ^ 0x72f7372dd10dL;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMid = (int) (handlerKey << 16 >>> 32);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long valueKey = key ^ 0x30004177f92dL;
      try {
        Object[] args = MethodAccessor.args((char) handlerHigh, handlerMid, handlerLow);
        Method method = MethodAccessor.method(1341060611518465385L, key);
        Object subscriber;
        try {
          subscriber = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MethodAccessor.args(valueKey);
        method = MethodAccessor.method(1336415977624496404L, key);
        String value;
        try {
          value = (String) method.invoke(subscriber, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && value == null) {
          args = MethodAccessor.args(4);
          method = MethodAccessor.method(1359949698544296047L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public String getTitle() {
    try {
      long key = 94634705015419L;
      long handlerKey = key ^ 0x12965023107eL;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMid = (int) (handlerKey << 16 >>> 32);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long titleKey = key ^ 0xb4af90f5b04L;
      try {
        Object[] args = MethodAccessor.args((char) handlerHigh, handlerMid, handlerLow);
        Method method = MethodAccessor.method(-3175310535417838566L, key);
        Object subscriber;
        try {
          subscriber = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MethodAccessor.args(titleKey);
        method = MethodAccessor.method(-3238318692179027258L, key);
        String title;
        try {
          title = (String) method.invoke(subscriber, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (title == null) {
          args = MethodAccessor.args(5);
          method = MethodAccessor.method(-3193927988065394404L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return title;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public Date getTimestamp(long key) {
    try {
      long handlerKey = key ^ 0x4defaee0ec1cL;
      long dateKey = key ^ 0x5676572c906L;
      try {
        Object[] args = MethodAccessor.args(handlerKey);
        Method method = MethodAccessor.method(362704003795126762L, key);
        Object handler;
        try {
          handler = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MethodAccessor.args(dateKey);
        method = MethodAccessor.method(394761820005040109L, key);
        Date date;
        try {
          date = (Date) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && date == null) {
          args = MethodAccessor.args(6);
          method = MethodAccessor.method(394802626504226762L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public RemoteSource getSource(long key) {
    try {
      try {
        RemoteSource remoteSource = (RemoteSource) MethodAccessor.field(-1627960774228525765L, key).get(this);
        if (key > 0L && remoteSource == null) {
          Object[] args = MethodAccessor.args(7);
          Method method = MethodAccessor.method(-1628382175146796074L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return remoteSource;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public Condition findResult(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long handlerKey = key ^ 0x733fa6cc5600L;
      int[] slots = BaseSession.flags();
      Object[] args = MethodAccessor.args(handlerKey);
      Method method = MethodAccessor.method(-1432952118636033124L, key);
      ElementNode handler;
      try {
        handler = (ElementNode) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = handler;
      if (keyMid >= 0) {
        if (slots != null && handler == null) {
          return null;
        }
        args = MethodAccessor.noArgs();
        method = MethodAccessor.method(-1426722710464039902L, key);
        try {
          result = method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Condition) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public ElementNode<?> getActiveHandler(long key) {
    try {
      return (ElementNode<?>) MethodAccessor.field(-5014505850873349741L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setActiveHandler(@Nullable char keyHigh, int keyMid, @Nullable ElementNode<?> handler, boolean ctxt, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long contextKey = key ^ 0x6d71a4ffcff6L;
      long notifierKey = key ^ 0x1e1a5bdb1d6dL;
      int notifierHigh = (int) (notifierKey >>> 48);
      int notifierMid = (int) (notifierKey << 16 >>> 32);
      int notifierLow = (int) (notifierKey << 48 >>> 48);
      long ownerKey = key ^ 0x357ca0418c88L;
      int ownerHigh = (int) (ownerKey >>> 48);
      int ownerMid = (int) (ownerKey << 16 >>> 32);
      int ownerLow = (int) (ownerKey << 48 >>> 48);
      long reportKey = key ^ 0x7d2997155249L;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMid = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long bufferKey = key ^ 0x754a816be433L;
      long controlKey = key ^ 0x7cee77793f79L;
      int controlHigh = (int) (controlKey >>> 48);
      int controlMid = (int) (controlKey << 16 >>> 32);
      int controlLow = (int) (controlKey << 48 >>> 48);
      long dispatchKey = key ^ 0x7cee77793f79L;
      int dispatchHigh = (int) (dispatchKey >>> 48);
      int dispatchMid = (int) (dispatchKey << 16 >>> 32);
      int dispatchLow = (int) (dispatchKey << 48 >>> 48);
      int[] slots = BaseSession.flags();
      Object[] args;
      Method method;
      ElementNode<?> previous = (ElementNode<?>) MethodAccessor.field(5718060866029128865L, key).get(this);
      MethodAccessor.field(5718060866029128865L, key).set(this, handler);

      boolean notifyContext = ctxt;
      if (slots != null && notifyContext) {
        if (keyLow < 0) {
          return;
        }
        notifyContext = handler instanceof RemoteContext;
      }
      if (notifyContext) {
        args = MethodAccessor.noArgs();
        method = MethodAccessor.method(5692962307700381456L, key);
        Condition condition;
        try {
          condition = (Condition) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          RemoteContext context = (RemoteContext) handler;
          args = MethodAccessor.args(contextKey, condition);
          method = MethodAccessor.method(5716551700201031971L, key);
          try {
            method.invoke(context, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (HandlerException failure) {
          Logger logger = (Logger) MethodAccessor.field(5701544033909681150L, key).get(null);
          String message = failure.getMessage();
          if (slots != null) {
            if (message == null) {
              message = decryptString(731632740 - (char) -29431, -731632740 - -(char) -11901, (int) key);
            } else {
              message = failure.getMessage();
            }
          }
          logger.error(decryptString(731632740 - (char) -29430, -731632740 - -(char) -16357, (int) key) + message, failure);
          Object notifier = MethodAccessor.field(5716502269868773330L, key).get(this);
          args = MethodAccessor.args((char) notifierHigh, notifierMid, notifierLow);
          method = MethodAccessor.method(5695172107429092560L, key);
          Object target;
          try {
            target = method.invoke(notifier, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MethodAccessor.args((char) ownerHigh, ownerMid, ownerLow);
          method = MethodAccessor.method(5699622051350829292L, key);
          Object owner;
          try {
            owner = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = MethodAccessor.args(owner, failure, (char) reportHigh, reportMid, reportLow);
          method = MethodAccessor.method(5716701772643866630L, key);
          try {
            method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      if (slots != null && keyMid > 0 && previous == handler) {
        return;
      }

      // The previously active handler is released according to its type.
      boolean matches = previous instanceof BufferList;
      if (slots != null) {
        if (keyMid > 0) {
          if (matches) {
            BufferList bufferList = (BufferList) previous;
            args = MethodAccessor.args(bufferKey);
            method = MethodAccessor.method(5716641995956261459L, key);
            try {
              method.invoke(bufferList, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          matches = previous instanceof ControlHandler;
        }
        if (keyLow > 0) {
          if (matches) {
            ControlHandler controlHandler = (ControlHandler) previous;
            args = MethodAccessor.args((char) controlHigh, null, controlMid, controlLow);
            method = MethodAccessor.method(5711204167772419109L, key);
            try {
              method.invoke(controlHandler, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          matches = previous instanceof DispatchHandler;
        }
        if (matches) {
          DispatchHandler dispatchHandler = (DispatchHandler) previous;
          args = MethodAccessor.args((char) dispatchHigh, null, dispatchMid, dispatchLow);
          method = MethodAccessor.method(5704114999568175779L, key);
          try {
            method.invoke(dispatchHandler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (keyMid < 0) {
          return;
        }
        matches = previous instanceof DispatchHandler2;
      }
      if (!matches) {
        return;
      }
      DispatchHandler2 secondDispatchHandler = (DispatchHandler2) previous;
      args = MethodAccessor.args((char) dispatchHigh, null, dispatchMid, dispatchLow);
      method = MethodAccessor.method(5704114999568175779L, key);
      try {
        method.invoke(secondDispatchHandler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public Collection getHandlers(long key) {
    try {
      try {
        Collection collection = (Collection) MethodAccessor.field(-3088848067071325049L, key).get(this);
        if (key > 0L && collection == null) {
          Object[] args = MethodAccessor.args(8);
          Method method = MethodAccessor.method(-3085812070511728740L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public ElementNode findHandlerOfType(Class clazz, char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long handlersKey = key ^ 0x60f17781d77fL;
      int[] slots = BaseSession.flags();
      Object[] args = MethodAccessor.args(handlersKey);
      Method method = MethodAccessor.method(147061675872787361L, key);
      Object collection;
      try {
        collection = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MethodAccessor.noArgs();
      method = MethodAccessor.method(205871718817926760L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(collection, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        args = MethodAccessor.noArgs();
        method = MethodAccessor.method(203106976528453437L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        args = MethodAccessor.noArgs();
        method = MethodAccessor.method(203221269060676513L, key);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ElementNode handler = (ElementNode) next;
        if (keyLow < 0) {
          return (ElementNode) (Object) clazz;
        }
        if (slots == null || clazz.isAssignableFrom(handler.getClass())) {
          return (ElementNode) clazz.cast(handler);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean rejectsDispatchHandler(ElementNode<?> handler) {
    try {
      long key = 106957291045106L;
      int[] slots = BaseSession.flags();
      try {
        boolean result = handler instanceof DispatchHandler;
        if (slots != null) {
          result = !result;
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean rejectsFirstHandler(ElementNode<?> handler) {
    try {
      long key = 19458628908504L;
      int[] slots = BaseSession.flags();
      try {
        boolean result = handler instanceof EchoHandler;
        if (slots != null) {
          result = !result;
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Reports a null argument (codes 0-2) or a null return value (codes 3-8).
  private static void failWithCode(int code) {
    long key = 107778718262335L;
    int[] slots = BaseSession.flags();
    String format;
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = decryptString(808964040 - 25054, 808964040 - (char) -16380, (int) key);
        break;
      default:
        format = decryptString(808964040 - 25053, -808964040 - -(char) -30930, (int) key);
        break;
    }
    int size = code;
    if (slots != null) {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (slots != null) {
      switch (code) {
        case 2:
          args[0] = decryptString(808964040 - 25052, 808964040 - (char) -17812, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          args[0] = decryptString(808964040 - 25049, -808964040 - -27797, (int) key);
          break;
        default:
          args[0] = decryptString(808964040 - 25051, 808964040 - 28537, (int) key);
          break;
      }
    }
    switch (code) {
      default:
        args[1] = decryptString(808964040 - 25050, 808964040 - 23168, (int) key);
        if (slots != null) {
          break;
        }
      case 3:
        args[1] = decryptString(808964040 - 25063, 808964040 - (char) -19824, (int) key);
        if (slots != null) {
          break;
        }
      case 4:
        args[1] = decryptString(808964040 - 25064, -808964040 - -23946, (int) key);
        if (slots != null) {
          break;
        }
      case 5:
        args[1] = decryptString(808964040 - 25061, 808964040 - (char) -30501, (int) key);
        if (slots != null) {
          break;
        }
      case 6:
        args[1] = decryptString(808964040 - 25062, 808964040 - 23224, (int) key);
        if (slots != null) {
          break;
        }
      case 7:
        args[1] = decryptString(808964040 - 25059, -808964040 - -(char) -25002, (int) key);
        if (slots != null) {
          break;
        }
      case 8:
        args[1] = decryptString(808964040 - 25060, 808964040 - (char) -30228, (int) key);
        break;
    }
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        break;
      default:
        args[2] = decryptString(808964040 - 25057, -808964040 - -21077, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  private static String decryptString(int isUtil, int idx, int init) {
    int index = (isUtil ^ init ^ 0x09d6) & ((1 << 15) + (1 << 15) - 1);

    if (internedStrings[index] == null) {
      char[] chars = decryptedStrings[index].toCharArray();

      int key;
      switch ((int) chars[0] & 0xFF) {
        case 0: key = 26; break;
        case 1: key = 150; break;
        case 2: key = 217; break;
        case 3: key = 130; break;
        case 4: key = 251; break;
        case 5: key = 99; break;
        case 6: key = 36; break;
        case 7: key = 213; break;
        case 8: key = 39; break;
        case 9: key = 197; break;
        case 10: key = 68; break;
        case 11: key = 1; break;
        case 12: key = 215; break;
        case 13: key = 60; break;
        case 14: key = 191; break;
        case 15: key = 114; break;
        case 16: key = 93; break;
        case 17: key = 52; break;
        case 18: key = 243; break;
        case 19: key = 31; break;
        case 20: key = 138; break;
        case 21: key = 33; break;
        case 22: key = 113; break;
        case 23: key = 246; break;
        case 24: key = 64; break;
        case 25: key = 59; break;
        case 26: key = 155; break;
        case 27: key = 177; break;
        case 28: key = 168; break;
        case 29: key = 15; break;
        case 30: key = 80; break;
        case 31: key = 86; break;
        case 32: key = 91; break;
        case 33: key = 10; break;
        case 34: key = 6; break;
        case 35: key = 167; break;
        case 36: key = 145; break;
        case 37: key = 20; break;
        case 38: key = 182; break;
        case 39: key = 43; break;
        case 40: key = 229; break;
        case 41: key = 111; break;
        case 42: key = 71; break;
        case 43: key = 123; break;
        case 44: key = 112; break;
        case 45: key = 9; break;
        case 46: key = 140; break;
        case 47: key = 46; break;
        case 48: key = 192; break;
        case 49: key = 40; break;
        case 50: key = 231; break;
        case 51: key = 53; break;
        case 52: key = 21; break;
        case 53: key = 218; break;
        case 54: key = 224; break;
        case 55: key = 23; break;
        case 56: key = 253; break;
        case 57: key = 245; break;
        case 58: key = 184; break;
        case 59: key = 125; break;
        case 60: key = 178; break;
        case 61: key = 110; break;
        case 62: key = 62; break;
        case 63: key = 118; break;
        case 64: key = 207; break;
        case 65: key = 89; break;
        case 66: key = 195; break;
        case 67: key = 230; break;
        case 68: key = 27; break;
        case 69: key = 75; break;
        case 70: key = 152; break;
        case 71: key = 4; break;
        case 72: key = 244; break;
        case 73: key = 108; break;
        case 74: key = 133; break;
        case 75: key = 139; break;
        case 76: key = 97; break;
        case 77: key = 185; break;
        case 78: key = 221; break;
        case 79: key = 12; break;
        case 80: key = 29; break;
        case 81: key = 55; break;
        case 82: key = 165; break;
        case 83: key = 18; break;
        case 84: key = 116; break;
        case 85: key = 37; break;
        case 86: key = 214; break;
        case 87: key = 252; break;
        case 88: key = 136; break;
        case 89: key = 78; break;
        case 90: key = 34; break;
        case 91: key = 227; break;
        case 92: key = 35; break;
        case 93: key = 49; break;
        case 94: key = 19; break;
        case 95: key = 3; break;
        case 96: key = 174; break;
        case 97: key = 77; break;
        case 98: key = 144; break;
        case 99: key = 8; break;
        case 100: key = 48; break;
        case 101: key = 146; break;
        case 102: key = 45; break;
        case 103: key = 96; break;
        case 104: key = 109; break;
        case 105: key = 171; break;
        case 106: key = 92; break;
        case 107: key = 162; break;
        case 108: key = 16; break;
        case 109: key = 65; break;
        case 110: key = 204; break;
        case 111: key = 131; break;
        case 112: key = 137; break;
        case 113: key = 135; break;
        case 114: key = 201; break;
        case 115: key = 239; break;
        case 116: key = 67; break;
        case 117: key = 56; break;
        case 118: key = 237; break;
        case 119: key = 106; break;
        case 120: key = 83; break;
        case 121: key = 242; break;
        case 122: key = 22; break;
        case 123: key = 164; break;
        case 124: key = 121; break;
        case 125: key = 153; break;
        case 126: key = 181; break;
        case 127: key = 211; break;
        case 128: key = 188; break;
        case 129: key = 7; break;
        case 130: key = 208; break;
        case 131: key = 149; break;
        case 132: key = 120; break;
        case 133: key = 101; break;
        case 134: key = 13; break;
        case 135: key = 0; break;
        case 136: key = 24; break;
        case 137: key = 203; break;
        case 138: key = 98; break;
        case 139: key = 228; break;
        case 140: key = 84; break;
        case 141: key = 235; break;
        case 142: key = 79; break;
        case 143: key = 189; break;
        case 144: key = 169; break;
        case 145: key = 57; break;
        case 146: key = 70; break;
        case 147: key = 212; break;
        case 148: key = 102; break;
        case 149: key = 183; break;
        case 150: key = 88; break;
        case 151: key = 198; break;
        case 152: key = 127; break;
        case 153: key = 179; break;
        case 154: key = 82; break;
        case 155: key = 240; break;
        case 156: key = 87; break;
        case 157: key = 105; break;
        case 158: key = 206; break;
        case 159: key = 193; break;
        case 160: key = 161; break;
        case 161: key = 74; break;
        case 162: key = 32; break;
        case 163: key = 238; break;
        case 164: key = 236; break;
        case 165: key = 95; break;
        case 166: key = 143; break;
        case 167: key = 81; break;
        case 168: key = 5; break;
        case 169: key = 173; break;
        case 170: key = 142; break;
        case 171: key = 73; break;
        case 172: key = 129; break;
        case 173: key = 107; break;
        case 174: key = 255; break;
        case 175: key = 194; break;
        case 176: key = 170; break;
        case 177: key = 216; break;
        case 178: key = 128; break;
        case 179: key = 160; break;
        case 180: key = 30; break;
        case 181: key = 72; break;
        case 182: key = 2; break;
        case 183: key = 69; break;
        case 184: key = 126; break;
        case 185: key = 248; break;
        case 186: key = 220; break;
        case 187: key = 14; break;
        case 188: key = 200; break;
        case 189: key = 85; break;
        case 190: key = 117; break;
        case 191: key = 163; break;
        case 192: key = 132; break;
        case 193: key = 158; break;
        case 194: key = 247; break;
        case 195: key = 219; break;
        case 196: key = 119; break;
        case 197: key = 94; break;
        case 198: key = 25; break;
        case 199: key = 157; break;
        case 200: key = 225; break;
        case 201: key = 100; break;
        case 202: key = 90; break;
        case 203: key = 187; break;
        case 204: key = 51; break;
        case 205: key = 205; break;
        case 206: key = 41; break;
        case 207: key = 42; break;
        case 208: key = 63; break;
        case 209: key = 147; break;
        case 210: key = 38; break;
        case 211: key = 159; break;
        case 212: key = 190; break;
        case 213: key = 241; break;
        case 214: key = 226; break;
        case 215: key = 172; break;
        case 216: key = 175; break;
        case 217: key = 196; break;
        case 218: key = 186; break;
        case 219: key = 180; break;
        case 220: key = 209; break;
        case 221: key = 134; break;
        case 222: key = 249; break;
        case 223: key = 28; break;
        case 224: key = 11; break;
        case 225: key = 58; break;
        case 226: key = 50; break;
        case 227: key = 124; break;
        case 228: key = 141; break;
        case 229: key = 122; break;
        case 230: key = 54; break;
        case 231: key = 176; break;
        case 232: key = 156; break;
        case 233: key = 250; break;
        case 234: key = 17; break;
        case 235: key = 115; break;
        case 236: key = 199; break;
        case 237: key = 66; break;
        case 238: key = 47; break;
        case 239: key = 103; break;
        case 240: key = 223; break;
        case 241: key = 234; break;
        case 242: key = 202; break;
        case 243: key = 154; break;
        case 244: key = 61; break;
        case 245: key = 44; break;
        case 246: key = 210; break;
        case 247: key = 104; break;
        case 248: key = 222; break;
        case 249: key = 151; break;
        case 250: key = 166; break;
        case 251: key = 233; break;
        case 252: key = 148; break;
        case 253: key = 254; break;
        case 254: key = 76; break;
        default: key = 232; break;
      }

      int k1 = ((idx ^ init) & 0xFF) - key;
      if (k1 < 0) {
        k1 = 256 + k1;
      }
      int k2 = ((idx ^ init) & 0xFFFF) >>> 8;
      k2 = k2 - key;
      if (k2 < 0) {
        k2 = 256 + k2;
      }

      // decrypt string constant
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= k1;
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ ((int) chars[i])) & 0xFF;
        }
        else {
          chars[i] ^= k2;
          k2 = (((k2 >>> 3) | (k2 << 5)) ^ ((int) chars[i])) & 0xFF;
        }
      }

      internedStrings[index] = new String(chars).intern();
    }

    return internedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] decryptedStrings;
  private static final String[] internedStrings;

  // Decodes the encrypted string table, stored as length-prefixed chunks in two blocks.
  static {
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    int xorKey = 40;
    boolean lastBlock = false;
    while (true) {
      char[] chars = data.substring(++position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0: mask = 91; break;
          case 1: mask = 93; break;
          case 2: mask = 101; break;
          case 3: mask = 51; break;
          case 4: mask = 123; break;
          case 5: mask = 101; break;
          default: mask = 115; break;
        }
        chars[i] ^= (xorKey ^ mask);
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      position = -1;
      xorKey = 118;
      lastBlock = true;
    }
    decryptedStrings = strings;
    internedStrings = new String[15];
  }
}
