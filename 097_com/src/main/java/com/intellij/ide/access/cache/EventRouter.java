package com.intellij.ide.access.cache;

import com.intellij.account.profile.AccountInfo;
import com.intellij.ide.access.ActionNode;
import com.intellij.ide.access.BuildInfoSource;
import com.intellij.ide.access.Context;
import com.intellij.ide.access.Marker;
import com.intellij.ide.access.Sink;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionHelper by encoded ids; keys are passed as split long/short pairs.
public class EventRouter {
  private final @NotNull BuildInfoSource target;
  
  private final @NotNull Collection<ActionNode<?>> handlers;
  
  private volatile @Nullable ActionNode<?> current;
  
  final Guard guard;
  
  EventRouter(@NotNull long key,
              @NotNull Guard guard,
              BuildInfoSource target) {
    this(guard,
         checkTarget(target),
         (key ^ 0x4529396ac681L) >>> 16, (short) ((key ^ 0x4529396ac681L) << 48 >>> 48),
         List.of(new TicketClient(target, (key ^ 0x40576137f2d5L) >>> 16,
                 (short) ((key ^ 0x40576137f2d5L) << 48 >>> 48), guard),
                 new ActionLeafNode(guard, key ^ 0x654dec0f33adL, target),
                 new PrefsAssetCache(target, guard, (key ^ 0xa4011346c24L) >>> 16,
                 (short) ((key ^ 0xa4011346c24L) << 48 >>> 48)),
                 new LinkHandler(target, key ^ 0x78429114521L))
        );
  }
  
  // Null check of the target that has to run before the delegating constructor call.
  private static BuildInfoSource checkTarget(BuildInfoSource target) {
    if (target == null)
      throwError(0);
    return target;
  }
  
  protected EventRouter(@NotNull Guard guard,
                        @NotNull BuildInfoSource source,
                        long keyHigh, short keyLow, Collection candidates) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long settingsKey = key ^ 0x77f66b828614L;
      long firstFlagKey = key ^ 0x7b12d21fa69L;
      long secondFlagKey = key ^ 0x36ddbe8e6041L;
      long defaultsKey = key ^ 0x7f87f0b20348L;
      Marker[] markers = Guard.markers();
      if (source == null) {
        throwError(1);
      }
      if (candidates == null) {
        throwError(2);
      }
      this.guard = guard;
      this.target = source;
      
      Object[] settingsArgs = ReflectionHelper.wrapArgs(settingsKey);
      Method settingsMethod = ReflectionHelper.findMethod(5394288756532639665L, key);
      Object settings;
      try {
        settings = settingsMethod.invoke(source, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ReflectionHelper.wrapArgs(firstFlagKey);
      Method flagMethod = ReflectionHelper.findMethod(5268681151493890088L, key);
      boolean keepAll;
      try {
        keepAll = (Boolean) flagMethod.invoke(settings, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      
      if (markers != null) {
        if (!keepAll) {
          Collection source1 = candidates;
          Object[] streamArgs = ReflectionHelper.noArgs();
          Method streamMethod = ReflectionHelper.findMethod(5268926935091942049L, key);
          Object stream;
          try {
            stream = streamMethod.invoke(source1, streamArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = ReflectionHelper.wrapArgs((Predicate<ActionNode>) EventRouter::isNotBaseHandler);
          Method filterMethod = ReflectionHelper.findMethod(5268823487775550544L, key);
          Object filtered;
          try {
            filtered = filterMethod.invoke(stream, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] listArgs = ReflectionHelper.noArgs();
          Method listMethod = ReflectionHelper.findMethod(5269043584197637826L, key);
          try {
            candidates = (List) listMethod.invoke(filtered, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] settingsArgs2 = ReflectionHelper.wrapArgs(settingsKey);
        Method settingsMethod2 = ReflectionHelper.findMethod(5394288756532639665L, key);
        Object settings2;
        try {
          settings2 = settingsMethod2.invoke(source, settingsArgs2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondFlagArgs = ReflectionHelper.wrapArgs(secondFlagKey);
        Method secondFlagMethod = ReflectionHelper.findMethod(5268979361465242631L, key);
        try {
          keepAll = (Boolean) secondFlagMethod.invoke(settings2, secondFlagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      
      if (!keepAll) {
        Collection source1 = candidates;
        Object[] streamArgs = ReflectionHelper.noArgs();
        Method streamMethod = ReflectionHelper.findMethod(5268926935091942049L, key);
        Object stream;
        try {
          stream = streamMethod.invoke(source1, streamArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArgs = ReflectionHelper.wrapArgs((Predicate<ActionNode>) EventRouter::isNotViewHandler);
        Method filterMethod = ReflectionHelper.findMethod(5268823487775550544L, key);
        Object filtered;
        try {
          filtered = filterMethod.invoke(stream, filterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] listArgs = ReflectionHelper.noArgs();
        Method listMethod = ReflectionHelper.findMethod(5269043584197637826L, key);
        try {
          candidates = (List) listMethod.invoke(filtered, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      
      Object[] settingsArgs3 = ReflectionHelper.wrapArgs(settingsKey);
      Method settingsMethod3 = ReflectionHelper.findMethod(5394288756532639665L, key);
      Object settings3;
      try {
        settings3 = settingsMethod3.invoke(source, settingsArgs3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] defaultsArgs = ReflectionHelper.wrapArgs(defaultsKey, settings3);
      Method defaultsCheck = ReflectionHelper.findMethod(5269192861576390410L, key);
      boolean useDefaults;
      try {
        useDefaults = (Boolean) defaultsCheck.invoke(null, defaultsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection result;
      if (useDefaults) {
        Object[] defaultListArgs = ReflectionHelper.noArgs();
        Method defaultListMethod = ReflectionHelper.findMethod(5400344179639689290L, key);
        try {
          result = (List) defaultListMethod.invoke(null, defaultListArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        result = candidates;
      }
      this.handlers = result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @NotNull
  public Context getContext(long key) {
    try {
      long contextKey = key ^ 0x77a558167776L;
      Object owner = ReflectionHelper.findField(-5152786400082795712L, key).get(this);
      Object[] args = ReflectionHelper.wrapArgs(contextKey);
      Method method = ReflectionHelper.findMethod(-4918391110258784557L, key);
      Context context;
      try {
        context = (Context) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && context == null) {
        Object[] errorArgs = ReflectionHelper.wrapArgs(3);
        Method reporter = ReflectionHelper.findMethod(-5153434055546335320L, key);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return context;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @NotNull
  public String getName(long key, short s) {
    try {
      long fullKey = key << 16 | (long) s << 48 >>> 48;
      long contextKey = fullKey ^ 0x1b4dad4f3331L;
      long nameKey = fullKey ^ 0x90c3a40ca33L;
      
      Object[] args = ReflectionHelper.wrapArgs(contextKey);
      Method method = ReflectionHelper.findMethod(-8609299094700508345L, fullKey);
      Object context;
      try {
        context = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey);
      Method nameMethod = ReflectionHelper.findMethod(-8609584914200741637L, fullKey);
      String result;
      try {
        result = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.wrapArgs(4);
        Method reporter = ReflectionHelper.findMethod(-8409829869406536551L, fullKey);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @NotNull
  public String getTitle() {
    try {
      long key = 49282484311988L;
      long contextKey = key ^ 0x67e8df862d84L;
      long nameKey = key ^ 0x7c1e73cd1dc4L;
      
      Object[] args = ReflectionHelper.wrapArgs(contextKey);
      Method method = ReflectionHelper.findMethod(-7624351507017521678L, key);
      Object context;
      try {
        context = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.wrapArgs(nameKey);
      Method nameMethod = ReflectionHelper.findMethod(-7621830006785879728L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (name == null) {
        Object[] errorArgs = ReflectionHelper.wrapArgs(5);
        Method reporter = ReflectionHelper.findMethod(-7638328241655864788L, key);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return name;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @NotNull
  public Date getTimestamp(long key) {
    try {
      long nodeKey = key ^ 0x13f460c6d888L;
      long nodeKeyHigh = nodeKey >>> 16;
      int nodeKeyLow = (int) (nodeKey << 48 >>> 48);
      long dateKey = key ^ 0x40c023362a1cL;
      
      Object[] args = ReflectionHelper.wrapArgs(nodeKeyHigh, (short) nodeKeyLow);
      Method method = ReflectionHelper.findMethod(-4105282375150141558L, key);
      Object node;
      try {
        node = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = ReflectionHelper.wrapArgs(dateKey);
      Method dateMethod = ReflectionHelper.findMethod(-4276118740915559937L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(node, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && date == null) {
        Object[] errorArgs = ReflectionHelper.wrapArgs(6);
        Method reporter = ReflectionHelper.findMethod(-4259251260998618313L, key);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return date;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @NotNull
  public BuildInfoSource getTarget(long key, short s) {
    try {
      long fullKey = key << 16 | (long) s << 48 >>> 48;
      BuildInfoSource result = (BuildInfoSource) ReflectionHelper.findField(2047723209986885463L, fullKey).get(this);
      if (result == null) {
        Object[] errorArgs = ReflectionHelper.wrapArgs(7);
        Method reporter = ReflectionHelper.findMethod(2048023471321787327L, fullKey);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @Nullable
  public AccountInfo resolve(long key) {
    try {
      long currentKey = key ^ 0x3584b533c457L;
      Marker[] markers = Guard.markers();
      Object[] args = ReflectionHelper.wrapArgs(currentKey);
      Method method = ReflectionHelper.findMethod(5294960999263468516L, key);
      ActionNode active;
      try {
        active = (ActionNode) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      
      // without a positive key the marker array itself is passed as the argument list
      Object[] sourceArgs = markers;
      if (key > 0L) {
        if (markers != null && active == null) {
          return null;
        }
        sourceArgs = ReflectionHelper.noArgs();
      }
      Method sourceMethod = ReflectionHelper.findMethod(5284103368670993446L, key);
      try {
        return (AccountInfo) sourceMethod.invoke(active, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @Nullable
  public ActionNode getCurrent(long key) {
    try {
      return (ActionNode) ReflectionHelper.findField(-8159093113070576530L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  public void switchTo(@Nullable ActionNode target, boolean activate,
                       long key, short s2) {
    try {
      long fullKey = key << 16 | (long) s2 << 48 >>> 48;
      long sinkKey = fullKey ^ 0x3db84dad7510L;
      long notifierKey = fullKey ^ 0x34a0d2d0f2e1L;
      long projectKey = fullKey ^ 0x70f81541e59bL;
      long reportKey = fullKey ^ 0x597e77a4bbb8L;
      long childKey = fullKey ^ 0x244b9c59bd07L;
      long childKeyHigh = childKey >>> 16;
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long cacheKey = fullKey ^ 0x67c470d8efadL;
      long cacheKeyHigh = cacheKey >>> 16;
      int cacheKeyLow = (int) (cacheKey << 48 >>> 48);
      long leafKey = fullKey ^ 0x67c470d8efadL;
      long leafKeyHigh = leafKey >>> 16;
      int leafKeyLow = (int) (leafKey << 48 >>> 48);
      Marker[] markers = Guard.markers();
      
      ActionNode previous = (ActionNode) ReflectionHelper.findField(6764546991264386891L, fullKey).get(this);
      ReflectionHelper.findField(6764546991264386891L, fullKey).set(this, target);
      
      boolean matches = activate;
      if (markers != null && activate) {
        if (s2 < 0) {
          return;
        }
        matches = target instanceof Sink;
      }
      
      if (matches) {
        Object[] infoArgs = ReflectionHelper.noArgs();
        Method infoMethod = ReflectionHelper.findMethod(6784310189210225492L, fullKey);
        AccountInfo info;
        try {
          info = (AccountInfo) infoMethod.invoke(target, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          Sink sink = (Sink) target;
          Object[] sinkArgs = ReflectionHelper.wrapArgs(sinkKey, info);
          Method sinkMethod = ReflectionHelper.findMethod(6764588711438292190L, fullKey);
          try {
            sinkMethod.invoke(sink, sinkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (HandlerException failure) {
          Logger log = (Logger) ReflectionHelper.findField(6791427639691851898L, fullKey).get(null);
          String message = failure.getMessage();
          if (markers != null && message == null) {
            message = decodeString(1304539710 - (char) -10303, 1304408640 + (char) -3728, (int) fullKey);
          }
          log.error(decodeString(1304539710 - (char) -10302, 1304408640 + (char) -3176, (int) fullKey)
                    + message, failure);
          Object owner = ReflectionHelper.findField(6764656095614486327L, fullKey).get(this);
          Object[] notifierArgs = ReflectionHelper.wrapArgs(notifierKey);
          Method notifierMethod = ReflectionHelper.findMethod(6787143586321877377L, fullKey);
          Object notifier;
          try {
            notifier = notifierMethod.invoke(owner, notifierArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] projectArgs = ReflectionHelper.wrapArgs(projectKey);
          Method projectMethod = ReflectionHelper.findMethod(6786867068290887149L, fullKey);
          Object project;
          try {
            project = projectMethod.invoke(this, projectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = ReflectionHelper.wrapArgs(reportKey, project, failure);
          Method reportMethod = ReflectionHelper.findMethod(6766430459491858020L, fullKey);
          try {
            reportMethod.invoke(notifier, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      
      if (s2 >= 0 && markers != null && previous == target) {
        return;
      }
      
      // hand the switch over to the previously active handler
      if (s2 >= 0 && markers != null) {
        if (previous instanceof ChildHandler) {
          ChildHandler child = (ChildHandler) previous;
          Object[] childArgs = ReflectionHelper.wrapArgs(childKeyHigh, (short) childKeyLow);
          Method childMethod = ReflectionHelper.findMethod(6739741236317896348L, fullKey);
          try {
            childMethod.invoke(child, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = previous instanceof PrefsAssetCache;
      } else {
        matches = previous instanceof ChildHandler;
      }
      
      if (key >= 0L && markers != null) {
        if (matches) {
          PrefsAssetCache cache = (PrefsAssetCache) previous;
          Object[] cacheArgs = ReflectionHelper.wrapArgs(cacheKeyHigh, (short) cacheKeyLow, null);
          Method cacheMethod = ReflectionHelper.findMethod(6778376888047769238L, fullKey);
          try {
            cacheMethod.invoke(cache, cacheArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = previous instanceof ActionLeafNode;
      }
      
      if (markers != null) {
        if (matches) {
          ActionLeafNode leaf = (ActionLeafNode) previous;
          Object[] leafArgs = ReflectionHelper.wrapArgs(leafKeyHigh, (short) leafKeyLow, null);
          Method leafMethod = ReflectionHelper.findMethod(6777343943342485405L, fullKey);
          try {
            leafMethod.invoke(leaf, leafArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (s2 <= 0) {
          return;
        }
        matches = previous instanceof LinkHandler;
      }
      
      if (!matches) {
        return;
      }
      LinkHandler link = (LinkHandler) previous;
      Object[] linkArgs = ReflectionHelper.wrapArgs(leafKeyHigh, (short) leafKeyLow, null);
      Method linkMethod = ReflectionHelper.findMethod(6777343943342485405L, fullKey);
      try {
        linkMethod.invoke(link, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  @NotNull
  public Collection getHandlers(long key) {
    try {
      Collection result = (Collection) ReflectionHelper.findField(1474786288882786053L, key).get(this);
      if (key > 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.wrapArgs(8);
        Method reporter = ReflectionHelper.findMethod(1473334149964374945L, key);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  public ActionNode findHandler(long key, Class targetClass) {
    try {
      long handlersKey = key ^ 0x3a82281d9799L;
      Marker[] markers = Guard.markers();
      Object[] args = ReflectionHelper.wrapArgs(handlersKey);
      Method method = ReflectionHelper.findMethod(-9209633745125302032L, key);
      Object handlerList;
      try {
        handlerList = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.findMethod(-9213760411613610774L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(handlerList, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.findMethod(-9166127575523340835L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.findMethod(-9166197189488335222L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ActionNode handler = (ActionNode) next;
        if (key <= 0L) {
          return (ActionNode) (Object) targetClass;
        }
        if (markers == null || targetClass.isAssignableFrom(handler.getClass())) {
          return (ActionNode) targetClass.cast(handler);
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  private static boolean isNotViewHandler(ActionNode handler) {
    Marker[] markers = Guard.markers();
    boolean result = handler instanceof ActionLeafNode;
    if (markers != null) {
      result = !result;
    }
    return result;
  }
  
  private static boolean isNotBaseHandler(ActionNode handler) {
    Marker[] markers = Guard.markers();
    boolean result = handler instanceof TicketClient;
    if (markers != null) {
      result = !result;
    }
    return result;
  }
  
  private static void throwError(int id) {
    long key = 40372635421036L;
    Marker[] markers = Guard.markers();
    String message;
    switch (id) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        message = decodeString(57146520 + 20513, -57146520 - 26378, (int) key);
        break;
      default:
        message = decodeString(57146520 + 20512, -57146520 - 29897, (int) key);
        break;
    }
    
    int paramCount;
    if (markers == null) {
      paramCount = id;
    } else {
      switch (id) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          paramCount = 2;
          break;
        default:
          paramCount = 3;
          break;
      }
    }
    Object[] params = new Object[paramCount];
    
    if (markers != null) {
      switch (id) {
        case 2:
          params[0] = decodeString(57146520 + 20519, -57146520 - 11020, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          params[0] = decodeString(57146520 + 20516, -57146520 - 4460, (int) key);
          break;
        default:
          params[0] = decodeString(57146520 + 20518, 57146520 + 1045, (int) key);
          break;
      }
    }
    
    // without markers every case falls through to the following ones
    switch (id) {
      default:
        params[1] = decodeString(57146520 + 20517, -57146520 - 15193, (int) key);
        if (markers != null) {
          break;
        }
      case 3:
        params[1] = decodeString(57146520 + 20506, 57146520 + 18594, (int) key);
        if (markers != null) {
          break;
        }
      case 4:
        params[1] = decodeString(57146520 + 20507, 57146520 + 13960, (int) key);
        if (markers != null) {
          break;
        }
      case 5:
        params[1] = decodeString(57146520 + 20504, 57146520 + 17944, (int) key);
        if (markers != null) {
          break;
        }
      case 6:
        params[1] = decodeString(57146520 + 20505, 57146520 + 2590, (int) key);
        if (markers != null) {
          break;
        }
      case 7:
        params[1] = decodeString(57146520 + 20510, 57146520 + 4657, (int) key);
        if (markers != null) {
          break;
        }
      case 8:
        params[1] = decodeString(57146520 + 20511, 57146520 + 31288, (int) key);
        break;
    }
    
    switch (id) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        break;
      default:
        params[2] = decodeString(57146520 + 20508, 57146520 + 1329, (int) key);
        break;
    }
    
    RuntimeException ex;
    String resolved = String.format(message, params);
    switch (id) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        ex = new IllegalStateException(resolved);
        break;
      default:
        ex = new IllegalArgumentException(resolved);
        break;
    }
    throw ex;
  }
  
  private static final String[] encodedStrings;
  
  private static final String[] decodedStrings;
  
  static {
    String[] strings = new String[15];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0003';
    int offset = -1;
    int key = 80;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] buffer = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 105;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 120;
            break;
          case 4:
            mask = 116;
            break;
          case 5:
            mask = 10;
            break;
          default:
            mask = 106;
            break;
        }
        buffer[pos] = (char) (buffer[pos] ^ (key ^ mask));
        pos++;
      } while (pos < buffer.length);
      strings[count++] = new String(buffer).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second block is read with another key, starting with a chunk of ten chars
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\n';
      offset = -1;
      key = 88;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }
  
  private static String decodeString(int id, int salt, int seed) {
    int index = (id ^ seed ^ 0xffff85d6) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] buffer = encodedStrings[index].toCharArray();
      
      int shift = switch (buffer[0] & 0xFF) {
        case 0 -> 95;
        case 1 -> 188;
        case 2 -> 152;
        case 3 -> 72;
        case 4 -> 16;
        case 5 -> 132;
        case 6 -> 250;
        case 7 -> 189;
        case 8 -> 17;
        case 9 -> 22;
        case 10 -> 98;
        case 11 -> 40;
        case 12 -> 180;
        case 13 -> 54;
        case 14 -> 7;
        case 15 -> 238;
        case 16 -> 116;
        case 17 -> 156;
        case 18 -> 182;
        case 19 -> 166;
        case 20 -> 129;
        case 21 -> 196;
        case 22 -> 32;
        case 23 -> 222;
        case 24 -> 35;
        case 25 -> 217;
        case 26 -> 199;
        case 27 -> 203;
        case 28 -> 215;
        case 29 -> 138;
        case 30 -> 66;
        case 31 -> 76;
        case 32 -> 13;
        case 33 -> 9;
        case 34 -> 79;
        case 35 -> 113;
        case 36 -> 251;
        case 37 -> 142;
        case 38 -> 194;
        case 39 -> 157;
        case 40 -> 205;
        case 41 -> 245;
        case 42 -> 75;
        case 43 -> 14;
        case 44 -> 223;
        case 45 -> 86;
        case 46 -> 37;
        case 47 -> 168;
        case 48 -> 62;
        case 49 -> 83;
        case 50 -> 185;
        case 51 -> 248;
        case 52 -> 227;
        case 53 -> 159;
        case 54 -> 87;
        case 55 -> 243;
        case 56 -> 5;
        case 57 -> 73;
        case 58 -> 184;
        case 59 -> 229;
        case 60 -> 112;
        case 61 -> 236;
        case 62 -> 105;
        case 63 -> 178;
        case 64 -> 0;
        case 65 -> 151;
        case 66 -> 125;
        case 67 -> 27;
        case 68 -> 111;
        case 69 -> 134;
        case 70 -> 3;
        case 71 -> 60;
        case 72 -> 204;
        case 73 -> 220;
        case 74 -> 143;
        case 75 -> 31;
        case 76 -> 44;
        case 77 -> 97;
        case 78 -> 235;
        case 79 -> 74;
        case 80 -> 162;
        case 81 -> 15;
        case 82 -> 117;
        case 83 -> 255;
        case 84 -> 140;
        case 85 -> 133;
        case 86 -> 183;
        case 87 -> 91;
        case 88 -> 89;
        case 89 -> 41;
        case 90 -> 21;
        case 91 -> 28;
        case 92 -> 165;
        case 93 -> 253;
        case 94 -> 197;
        case 95 -> 29;
        case 96 -> 88;
        case 97 -> 200;
        case 98 -> 225;
        case 99 -> 94;
        case 100 -> 50;
        case 101 -> 226;
        case 102 -> 252;
        case 103 -> 109;
        case 104 -> 232;
        case 105 -> 149;
        case 106 -> 30;
        case 107 -> 118;
        case 108 -> 146;
        case 109 -> 144;
        case 110 -> 216;
        case 111 -> 11;
        case 112 -> 38;
        case 113 -> 120;
        case 114 -> 186;
        case 115 -> 213;
        case 116 -> 78;
        case 117 -> 52;
        case 118 -> 127;
        case 119 -> 150;
        case 120 -> 96;
        case 121 -> 123;
        case 122 -> 25;
        case 123 -> 135;
        case 124 -> 55;
        case 125 -> 49;
        case 126 -> 195;
        case 127 -> 43;
        case 128 -> 212;
        case 129 -> 126;
        case 130 -> 20;
        case 131 -> 2;
        case 132 -> 128;
        case 133 -> 191;
        case 134 -> 137;
        case 135 -> 122;
        case 136 -> 218;
        case 137 -> 148;
        case 138 -> 172;
        case 139 -> 237;
        case 140 -> 115;
        case 141 -> 92;
        case 142 -> 46;
        case 143 -> 244;
        case 144 -> 101;
        case 145 -> 70;
        case 146 -> 207;
        case 147 -> 242;
        case 148 -> 131;
        case 149 -> 58;
        case 150 -> 107;
        case 151 -> 141;
        case 152 -> 93;
        case 153 -> 175;
        case 154 -> 36;
        case 155 -> 102;
        case 156 -> 163;
        case 157 -> 19;
        case 158 -> 48;
        case 159 -> 169;
        case 160 -> 249;
        case 161 -> 153;
        case 162 -> 224;
        case 163 -> 103;
        case 164 -> 104;
        case 165 -> 26;
        case 166 -> 47;
        case 167 -> 239;
        case 168 -> 246;
        case 169 -> 77;
        case 170 -> 34;
        case 171 -> 193;
        case 172 -> 173;
        case 173 -> 147;
        case 174 -> 45;
        case 175 -> 209;
        case 176 -> 4;
        case 177 -> 106;
        case 178 -> 81;
        case 179 -> 51;
        case 180 -> 119;
        case 181 -> 53;
        case 182 -> 23;
        case 183 -> 201;
        case 184 -> 61;
        case 185 -> 6;
        case 186 -> 231;
        case 187 -> 179;
        case 188 -> 233;
        case 189 -> 68;
        case 190 -> 139;
        case 191 -> 206;
        case 192 -> 64;
        case 193 -> 1;
        case 194 -> 167;
        case 195 -> 234;
        case 196 -> 99;
        case 197 -> 56;
        case 198 -> 219;
        case 199 -> 8;
        case 200 -> 211;
        case 201 -> 84;
        case 202 -> 221;
        case 203 -> 210;
        case 204 -> 110;
        case 205 -> 164;
        case 206 -> 158;
        case 207 -> 82;
        case 208 -> 114;
        case 209 -> 155;
        case 210 -> 192;
        case 211 -> 247;
        case 212 -> 67;
        case 213 -> 63;
        case 214 -> 160;
        case 215 -> 190;
        case 216 -> 69;
        case 217 -> 187;
        case 218 -> 241;
        case 219 -> 18;
        case 220 -> 198;
        case 221 -> 145;
        case 222 -> 59;
        case 223 -> 177;
        case 224 -> 214;
        case 225 -> 39;
        case 226 -> 154;
        case 227 -> 161;
        case 228 -> 230;
        case 229 -> 202;
        case 230 -> 12;
        case 231 -> 33;
        case 232 -> 100;
        case 233 -> 85;
        case 234 -> 176;
        case 235 -> 170;
        case 236 -> 254;
        case 237 -> 208;
        case 238 -> 108;
        case 239 -> 71;
        case 240 -> 240;
        case 241 -> 90;
        case 242 -> 228;
        case 243 -> 65;
        case 244 -> 136;
        case 245 -> 130;
        case 246 -> 80;
        case 247 -> 181;
        case 248 -> 171;
        case 249 -> 24;
        case 250 -> 57;
        case 251 -> 10;
        case 252 -> 42;
        case 253 -> 174;
        case 254 -> 124;
        default -> 121;
      };
      int mask = salt ^ seed;
      int k1 = (mask & 0xFF) - shift;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((mask & 0xFFFF) >>> 8) - shift;
      if (k2 < 0) {
        k2 += 256;
      }
      
      for (int i = 0; i < buffer.length; i++) {
        if (i % 2 == 0) {
          buffer[i] ^= k1;
          k1 = ((k1 >>> 3 | k1 << 5) ^ buffer[i]) & 0xFF;
        } else {
          buffer[i] ^= k2;
          k2 = ((k2 >>> 3 | k2 << 5) ^ buffer[i]) & 0xFF;
        }
      }
      decodedStrings[index] = new String(buffer).intern();
    }
    return decodedStrings[index];
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
