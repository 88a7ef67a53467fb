package com.intellij.ide.license.registry;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegistryEntry {
  @NotNull
  private final com.intellij.ide.license.BuildInfoSource session;
  @NotNull
  private final Collection<com.intellij.ide.license.ModelElement<?>> handlers;
  @Nullable
  private volatile com.intellij.ide.license.ModelElement<?> activeHandler;
  final StringTable outer;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the string table read by decryptString.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    int offset = -1;
    int seed = 104;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 35;
            break;
          case 2:
            mask = 45;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 90;
            break;
          case 5:
            mask = 6;
            break;
          default:
            mask = 40;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second part of the table uses another seed
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      offset = -1;
      seed = 100;
      lastPart = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[15];
  }

  RegistryEntry(@NotNull StringTable jbaName, long actionKey, int requestId, com.intellij.ide.license.BuildInfoSource session) {
    this((actionKey << 32 | (long) requestId << 32 >>> 32) ^ 0x220ab09a8716L, jbaName, requireSession(session), List.of(new ProxyHandler(session, (actionKey << 32 | (long) requestId << 32 >>> 32) ^ 0x47d7ee5bda98L, jbaName), new ProviderHolder((actionKey << 32 | (long) requestId << 32 >>> 32) ^ 0x620f554cd25fL, jbaName, session), new ModelNode(session, jbaName, (actionKey << 32 | (long) requestId << 32 >>> 32) ^ 0x324c73c270c2L), new DependencyMarker(session, ((actionKey << 32 | (long) requestId << 32 >>> 32) ^ 0x13a26f31153eL) >>> 32, (int) (((actionKey << 32 | (long) requestId << 32 >>> 32) ^ 0x13a26f31153eL) << 32 >>> 32))));
  }

  protected RegistryEntry(@NotNull long key, @NotNull StringTable actionKey, @NotNull com.intellij.ide.license.BuildInfoSource requestId, Collection collection) {
    try {
      long key2 = key ^ 0x2543c7412b53L;
      long key3 = key ^ 0x5630fbf8b9e1L;
      long key4 = key ^ 0x6992f6665a79L;
      long key5 = key4 >>> 32;
      int key6 = (int) (key4 << 32 >>> 32);
      long key7 = key ^ 0x47018b53f08cL;
      String[] cfData = StringTable.strings();
      if (requestId == null) {
        validateArgument(1);
      }
      if (collection == null) {
        validateArgument(2);
      }
      this.outer = actionKey;
      this.session = requestId;
      Object[] arguments = CallDispatcher.arguments(key2);
      Method method = CallDispatcher.method(1400654256716427355L, key);
      Object handler;
      try {
        handler = method.invoke(requestId, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArguments = CallDispatcher.arguments(key3);
      Method checkMethod = CallDispatcher.method(1199400123606449320L, key);
      boolean isAlreadyHandled;
      try {
        isAlreadyHandled = (Boolean) checkMethod.invoke(handler, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (cfData == null) {
        if (!isAlreadyHandled) {
          Object[] streamArguments = CallDispatcher.noArguments();
          Method streamMethod = CallDispatcher.method(1199584173172563890L, key);
          Object stream;
          try {
            stream = streamMethod.invoke(collection, streamArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArguments = CallDispatcher.arguments((Predicate<com.intellij.ide.license.ModelElement>) RegistryEntry::isInitialHandler);
          Method filterMethod = CallDispatcher.method(1199489390065027431L, key);
          Object filtered;
          try {
            filtered = filterMethod.invoke(stream, filterArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] listArguments = CallDispatcher.noArguments();
          Method listMethod = CallDispatcher.method(1199572225007796641L, key);
          try {
            collection = (List) listMethod.invoke(filtered, listArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] handlerArguments = CallDispatcher.arguments(key2);
        Method handlerMethod = CallDispatcher.method(1400654256716427355L, key);
        try {
          handler = handlerMethod.invoke(requestId, handlerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] retryArguments = CallDispatcher.arguments(key5, key6);
        Method retryMethod = CallDispatcher.method(1200873094984661796L, key);
        try {
          isAlreadyHandled = (Boolean) retryMethod.invoke(handler, retryArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!isAlreadyHandled) {
        Object[] streamArguments = CallDispatcher.noArguments();
        Method streamMethod = CallDispatcher.method(1199584173172563890L, key);
        Object stream;
        try {
          stream = streamMethod.invoke(collection, streamArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArguments = CallDispatcher.arguments((Predicate<com.intellij.ide.license.ModelElement>) RegistryEntry::isRetryHandler);
        Method filterMethod = CallDispatcher.method(1199489390065027431L, key);
        Object filtered;
        try {
          filtered = filterMethod.invoke(stream, filterArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] listArguments = CallDispatcher.noArguments();
        Method listMethod = CallDispatcher.method(1199572225007796641L, key);
        try {
          collection = (List) listMethod.invoke(filtered, listArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] handlerArguments = CallDispatcher.arguments(key2);
      Method handlerMethod = CallDispatcher.method(1400654256716427355L, key);
      try {
        handler = handlerMethod.invoke(requestId, handlerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readyArguments = CallDispatcher.arguments(handler, key7);
      Method readyMethod = CallDispatcher.method(1200833701372066476L, key);
      boolean unitReady;
      try {
        unitReady = (Boolean) readyMethod.invoke(null, readyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection result;
      if (unitReady) {
        Object[] emptyArguments = CallDispatcher.noArguments();
        Method emptyMethod = CallDispatcher.method(1386653909340024711L, key);
        try {
          result = (List) emptyMethod.invoke(null, emptyArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        result = collection;
      }

      this.handlers = result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static com.intellij.ide.license.BuildInfoSource requireSession(com.intellij.ide.license.BuildInfoSource session) {
    if (session == null) {
      validateArgument(0);
    }
    return session;
  }

  @NotNull
  public com.intellij.ide.license.ActionEvent2 getCurrentState(long key) {
    try {
      long stateKey = key ^ 0x4576096307bL;
      Object owner = CallDispatcher.field(828761103262623997L, key).get(this);
      Object[] arguments = CallDispatcher.arguments(stateKey);
      Method method = CallDispatcher.method(601299495341239155L, key);
      com.intellij.ide.license.ActionEvent2 state;
      try {
        state = (com.intellij.ide.license.ActionEvent2) method.invoke(owner, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && state == null) {
        Object[] errorArguments = CallDispatcher.arguments(3);
        Method errorMethod = CallDispatcher.method(829421481524313216L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return state;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String getLabel(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long sessionKey = key ^ 0x27a4873accefL;
      long actionId = key ^ 0xb672bc450e2L;
      Object[] arguments = CallDispatcher.arguments(sessionKey);
      Method method = CallDispatcher.method(-4274028717823472400L, key);
      Object owner;
      try {
        owner = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] labelArguments = CallDispatcher.arguments(actionId);
      Method labelMethod = CallDispatcher.method(-4254777201470382695L, key);
      String label;
      try {
        label = (String) labelMethod.invoke(owner, labelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyLow >= 0 && label == null) {
        Object[] errorArguments = CallDispatcher.arguments(4);
        Method errorMethod = CallDispatcher.method(-4076437341874458513L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return label;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String getDescription() {
    try {
      long key = 126099084354633L;
      long ownerKey = key ^ 0x1a8736742dd3L;
      long textKey = key ^ 0x44212abc063aL;
      long textKeyHigh = textKey >>> 32;
      int textKeyLow = (int) (textKey << 32 >>> 32);
      Object[] arguments = CallDispatcher.arguments(ownerKey);
      Method method = CallDispatcher.method(2707688829877136844L, key);
      Object owner;
      try {
        owner = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArguments = CallDispatcher.arguments(textKeyHigh, textKeyLow);
      Method textMethod = CallDispatcher.method(2721973214933668307L, key);
      String description;
      try {
        description = (String) textMethod.invoke(owner, textArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (description == null) {
        Object[] errorArguments = CallDispatcher.arguments(5);
        Method errorMethod = CallDispatcher.method(2761173822431400275L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return description;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Date getTimestamp(long key) {
    try {
      long labelKey = key ^ 0x44555350d25fL;
      long labelKeyHigh = labelKey >>> 32;
      int labelKeyLow = (int) (labelKey << 32 >>> 32);
      long dateKey = key ^ 0x147e7448772bL;
      Object[] arguments = CallDispatcher.arguments(labelKeyHigh, labelKeyLow);
      Method method = CallDispatcher.method(-1625912122587036641L, key);
      Object labelId;
      try {
        labelId = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArguments = CallDispatcher.arguments(dateKey);
      Method dateMethod = CallDispatcher.method(-1540518093109717252L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(labelId, dateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && date == null) {
        Object[] errorArguments = CallDispatcher.arguments(6);
        Method errorMethod = CallDispatcher.method(-1540623357831062116L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return date;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.license.BuildInfoSource getSession(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      com.intellij.ide.license.BuildInfoSource result = (com.intellij.ide.license.BuildInfoSource) CallDispatcher.field(4090170915221609406L, key).get(this);
      if (result == null) {
        Object[] errorArguments = CallDispatcher.arguments(7);
        Method errorMethod = CallDispatcher.method(4089795551390830531L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public com.intellij.jba.options.ActionOptions findRecord(long key) {
    try {
      long handlerKey = key ^ 0x748e5700c577L;
      String[] cfData = StringTable.strings();
      Object[] arguments = CallDispatcher.arguments(handlerKey);
      Method method = CallDispatcher.method(1982071206280588445L, key);
      com.intellij.ide.license.ModelElement handler;
      try {
        handler = (com.intellij.ide.license.ModelElement) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionsArguments = cfData;
      if (key >= 0L) {
        if (cfData == null && handler == null) {
          return null;
        }
        optionsArguments = CallDispatcher.noArguments();
      }
      Method optionsMethod = CallDispatcher.method(1962320723178465429L, key);
      try {
        return (com.intellij.jba.options.ActionOptions) optionsMethod.invoke(handler, optionsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.license.ModelElement getActiveHandler(long key) {
    try {
      return (com.intellij.ide.license.ModelElement) CallDispatcher.field(-2519669152648846286L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void setHandler(@Nullable long baseKey, @Nullable com.intellij.ide.license.ModelElement newHandler, boolean isActiveEvent) {
    try {
      long key = baseKey ^ 0x1a03b796cee1L;
      long key2 = baseKey ^ 0x1e2d1934ed1dL;
      long key3 = baseKey ^ 0xcccff27f0daL;
      long key4 = baseKey ^ 0x3a32a573321L;
      long key5 = baseKey ^ 0x7c366cd03913L;
      long key6 = key5 >>> 32;
      int key7 = (int) (key5 << 32 >>> 32);
      long key8 = baseKey ^ 0x4859187ea2d1L;
      long key9 = baseKey ^ 0x4859187ea2d1L;
      com.intellij.ide.license.ModelElement oldHandler = (com.intellij.ide.license.ModelElement) CallDispatcher.field(-335112308859141533L, baseKey).get(this);
      String[] cfData = StringTable.strings();
      CallDispatcher.field(-335112308859141533L, baseKey).set(this, newHandler);

      boolean storeEvent = isActiveEvent;
      if (cfData == null && isActiveEvent) {
        if (baseKey < 0L) {
          return;
        }
        storeEvent = newHandler instanceof com.intellij.ide.license.ConnectionNode;
      }

      if (storeEvent) {
        Object[] arguments = CallDispatcher.noArguments();
        Method method = CallDispatcher.method(-568082871701713997L, baseKey);
        com.intellij.jba.options.ActionOptions message;
        try {
          message = (com.intellij.jba.options.ActionOptions) method.invoke(newHandler, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        try {
          com.intellij.ide.license.ConnectionNode connectionNode = (com.intellij.ide.license.ConnectionNode) newHandler;
          Object[] storeArguments = CallDispatcher.arguments(message, key);
          Method storeMethod = CallDispatcher.method(-335194524755664822L, baseKey);
          try {
            storeMethod.invoke(connectionNode, storeArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (AssetIOException exception) {
          Logger LOG = (Logger) CallDispatcher.field(-533317457670069482L, baseKey).get(null);
          String errorMessage = exception.getMessage();
          if (cfData == null) {
            errorMessage = errorMessage != null ? exception.getMessage() : decryptString(-1920175500 - -(char) -487, 1920175500 - (char) -18657, (int) baseKey);
          }

          LOG.error(decryptString(-1920175500 - -(char) -488, 1920175500 - (char) -17291, (int) baseKey) + errorMessage, exception);
          Object outer = CallDispatcher.field(-335013092697513860L, baseKey).get(this);
          Object[] eventArguments = CallDispatcher.arguments(key2);
          Method eventMethod = CallDispatcher.method(-561423331651905627L, baseKey);
          Object errorEvent;
          try {
            errorEvent = eventMethod.invoke(outer, eventArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] connectionArguments = CallDispatcher.arguments(key3);
          Method connectionMethod = CallDispatcher.method(-532916866955513659L, baseKey);
          Object connectionKey;
          try {
            connectionKey = connectionMethod.invoke(this, connectionArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArguments = CallDispatcher.arguments(connectionKey, key4, exception);
          Method reportMethod = CallDispatcher.method(-335034487467985812L, baseKey);
          try {
            reportMethod.invoke(errorEvent, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      if (cfData == null && baseKey > 0L && oldHandler == newHandler) {
        return;
      }

      // the previous handler is released according to its kind
      boolean matches = oldHandler instanceof ActivityHandler;
      if (baseKey > 0L && cfData == null) {
        if (matches) {
          ActivityHandler activityHandler = (ActivityHandler) oldHandler;
          Object[] arguments = CallDispatcher.arguments(key6, key7);
          Method method = CallDispatcher.method(-515926714773615520L, baseKey);
          try {
            method.invoke(activityHandler, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = oldHandler instanceof ModelNode;
      }

      if (baseKey >= 0L && cfData == null) {
        if (matches) {
          ModelNode modelNode = (ModelNode) oldHandler;
          Object[] arguments = CallDispatcher.arguments(null, key8);
          Method method = CallDispatcher.method(-565857105288656551L, baseKey);
          try {
            method.invoke(modelNode, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = oldHandler instanceof ProviderHolder;
      }

      if (cfData == null) {
        if (matches) {
          ProviderHolder providerHolder = (ProviderHolder) oldHandler;
          Object[] arguments = CallDispatcher.arguments(null, key9);
          Method method = CallDispatcher.method(-519456709965325707L, baseKey);
          try {
            method.invoke(providerHolder, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (baseKey <= 0L) {
          return;
        }
        matches = oldHandler instanceof DependencyMarker;
      }

      if (!matches) {
        return;
      }

      DependencyMarker dependencyMarker = (DependencyMarker) oldHandler;
      Object[] arguments = CallDispatcher.arguments(null, key9);
      Method method = CallDispatcher.method(-519456709965325707L, baseKey);
      try {
        method.invoke(dependencyMarker, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Collection getHandlers(long key) {
    try {
      Collection collection = (Collection) CallDispatcher.field(6516994333983275335L, key).get(this);
      if (key >= 0L && collection == null) {
        Object[] errorArguments = CallDispatcher.arguments(8);
        Method errorMethod = CallDispatcher.method(6517697026901798257L, key);
        try {
          errorMethod.invoke(null, errorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return collection;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public com.intellij.ide.license.ModelElement findHandler(Class type, long key) {
    try {
      long lID = key ^ 0x61b33b6df4b2L;
      String[] cfData = StringTable.strings();
      Object[] arguments = CallDispatcher.arguments(lID);
      Method method = CallDispatcher.method(-5976427894636884807L, key);
      Object handlers;
      try {
        handlers = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArguments = CallDispatcher.noArguments();
      Method iteratorMethod = CallDispatcher.method(-5943552704679680038L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object result;
      while (true) {
        Object[] hasNextArguments = CallDispatcher.noArguments();
        Method hasNextMethod = CallDispatcher.method(-5943161799029595240L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }

        Object[] nextArguments = CallDispatcher.noArguments();
        Method nextMethod = CallDispatcher.method(-5943099319718122251L, key);
        Object handler;
        try {
          handler = nextMethod.invoke(iterator, nextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.license.ModelElement modelElement = (com.intellij.ide.license.ModelElement) handler;
        result = type;
        if (key <= 0L) {
          break;
        }
        if (cfData == null && !type.isAssignableFrom(modelElement.getClass())) {
          continue;
        }

        result = type.cast(modelElement);
        break;
      }

      return (com.intellij.ide.license.ModelElement) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isRetryHandler(com.intellij.ide.license.ModelElement handler) {
    String[] cfData = StringTable.strings();
    boolean matches = handler instanceof ProviderHolder;
    if (cfData == null) {
      matches = !matches;
    }

    return matches;
  }

  private static boolean isInitialHandler(com.intellij.ide.license.ModelElement handler) {
    String[] cfData = StringTable.strings();
    boolean matches = handler instanceof ProxyHandler;
    if (cfData == null) {
      matches = !matches;
    }

    return matches;
  }

  // Always throws: indexes 3 to 8 report a null result, the others a null argument.
  private static void validateArgument(int argumentIndex) {
    long key = 91151589475481L;
    String[] cfData = StringTable.strings();
    String message;
    switch (argumentIndex) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        message = decryptString(501473820 - (char) -11067, 501473820 - (char) -22204, (int) key);
        break;
      default:
        message = decryptString(501473820 - (char) -11066, -501473820 - -(char) -21165, (int) key);
        break;
    }

    int size = argumentIndex;
    if (cfData == null) {
      switch (argumentIndex) {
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
    if (cfData == null) {
      switch (argumentIndex) {
        case 2:
          args[0] = decryptString(501473820 - (char) -11061, -501473820 - -28937, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          args[0] = decryptString(501473820 - (char) -11062, 501473820 - (char) -30232, (int) key);
          break;
        default:
          args[0] = decryptString(501473820 - (char) -11060, 501473820 - 32024, (int) key);
          break;
      }
    }

    // with the flag set, each case falls through to the following ones
    switch (argumentIndex) {
      default:
        args[1] = decryptString(501473820 - (char) -11063, 501473820 - (char) -22193, (int) key);
        if (cfData == null) {
          break;
        }
      case 3:
        args[1] = decryptString(501473820 - (char) -11072, -501473820 - -(char) -15918, (int) key);
        if (cfData == null) {
          break;
        }
      case 4:
        args[1] = decryptString(501473820 - (char) -11073, 501473820 - (char) -11002, (int) key);
        if (cfData == null) {
          break;
        }
      case 5:
        args[1] = decryptString(501473820 - (char) -11074, -501473820 - -(char) -14640, (int) key);
        if (cfData == null) {
          break;
        }
      case 6:
        args[1] = decryptString(501473820 - (char) -11075, -501473820 - -31573, (int) key);
        if (cfData == null) {
          break;
        }
      case 7:
        args[1] = decryptString(501473820 - (char) -11068, -501473820 - -(char) -9356, (int) key);
        if (cfData == null) {
          break;
        }
      case 8:
        args[1] = decryptString(501473820 - (char) -11069, 501473820 - (char) -18513, (int) key);
        break;
    }

    switch (argumentIndex) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        break;
      default:
        args[2] = decryptString(501473820 - (char) -11070, 501473820 - (char) -18827, (int) key);
        break;
    }

    message = String.format(message, args);
    switch (argumentIndex) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  private static String decryptString(int method, int debugInfo, int modifiers) {
    int keyId = 0xFFFF & (method ^ modifiers ^ 0xFFFF89CD);
    if (decryptedStrings[keyId] == null) {
      char[] data = encryptedStrings[keyId].toCharArray();
      int key;
      switch (data[0] & 0xFF) {
        case 0:
          key = 212;
          break;
        case 1:
          key = 158;
          break;
        case 2:
          key = 15;
          break;
        case 3:
          key = 19;
          break;
        case 4:
          key = 248;
          break;
        case 5:
          key = 146;
          break;
        case 6:
          key = 72;
          break;
        case 7:
          key = 160;
          break;
        case 8:
          key = 101;
          break;
        case 9:
          key = 185;
          break;
        case 10:
          key = 228;
          break;
        case 11:
          key = 77;
          break;
        case 12:
          key = 45;
          break;
        case 13:
          key = 169;
          break;
        case 14:
          key = 85;
          break;
        case 15:
          key = 199;
          break;
        case 16:
          key = 165;
          break;
        case 17:
          key = 116;
          break;
        case 18:
          key = 75;
          break;
        case 19:
          key = 3;
          break;
        case 20:
          key = 17;
          break;
        case 21:
          key = 183;
          break;
        case 22:
          key = 107;
          break;
        case 23:
          key = 54;
          break;
        case 24:
          key = 139;
          break;
        case 25:
          key = 13;
          break;
        case 26:
          key = 40;
          break;
        case 27:
          key = 117;
          break;
        case 28:
          key = 43;
          break;
        case 29:
          key = 122;
          break;
        case 30:
          key = 95;
          break;
        case 31:
          key = 176;
          break;
        case 32:
          key = 238;
          break;
        case 33:
          key = 98;
          break;
        case 34:
          key = 39;
          break;
        case 35:
          key = 86;
          break;
        case 36:
          key = 129;
          break;
        case 37:
          key = 103;
          break;
        case 38:
          key = 145;
          break;
        case 39:
          key = 5;
          break;
        case 40:
          key = 213;
          break;
        case 41:
          key = 167;
          break;
        case 42:
          key = 119;
          break;
        case 43:
          key = 186;
          break;
        case 44:
          key = 171;
          break;
        case 45:
          key = 34;
          break;
        case 46:
          key = 91;
          break;
        case 47:
          key = 121;
          break;
        case 48:
          key = 207;
          break;
        case 49:
          key = 175;
          break;
        case 50:
          key = 241;
          break;
        case 51:
          key = 211;
          break;
        case 52:
          key = 38;
          break;
        case 53:
          key = 123;
          break;
        case 54:
          key = 62;
          break;
        case 55:
          key = 78;
          break;
        case 56:
          key = 18;
          break;
        case 57:
          key = 227;
          break;
        case 58:
          key = 134;
          break;
        case 59:
          key = 179;
          break;
        case 60:
          key = 240;
          break;
        case 61:
          key = 216;
          break;
        case 62:
          key = 67;
          break;
        case 63:
          key = 55;
          break;
        case 64:
          key = 127;
          break;
        case 65:
          key = 64;
          break;
        case 66:
          key = 6;
          break;
        case 67:
          key = 79;
          break;
        case 68:
          key = 234;
          break;
        case 69:
          key = 111;
          break;
        case 70:
          key = 182;
          break;
        case 71:
          key = 28;
          break;
        case 72:
          key = 32;
          break;
        case 73:
          key = 10;
          break;
        case 74:
          key = 125;
          break;
        case 75:
          key = 237;
          break;
        case 76:
          key = 223;
          break;
        case 77:
          key = 83;
          break;
        case 78:
          key = 154;
          break;
        case 79:
          key = 118;
          break;
        case 80:
          key = 149;
          break;
        case 81:
          key = 81;
          break;
        case 82:
          key = 35;
          break;
        case 83:
          key = 174;
          break;
        case 84:
          key = 7;
          break;
        case 85:
          key = 112;
          break;
        case 86:
          key = 109;
          break;
        case 87:
          key = 153;
          break;
        case 88:
          key = 63;
          break;
        case 89:
          key = 104;
          break;
        case 90:
          key = 197;
          break;
        case 91:
          key = 4;
          break;
        case 92:
          key = 209;
          break;
        case 93:
          key = 198;
          break;
        case 94:
          key = 226;
          break;
        case 95:
          key = 61;
          break;
        case 96:
          key = 142;
          break;
        case 97:
          key = 143;
          break;
        case 98:
          key = 51;
          break;
        case 99:
          key = 156;
          break;
        case 100:
          key = 8;
          break;
        case 101:
          key = 189;
          break;
        case 102:
          key = 16;
          break;
        case 103:
          key = 36;
          break;
        case 104:
          key = 157;
          break;
        case 105:
          key = 210;
          break;
        case 106:
          key = 203;
          break;
        case 107:
          key = 253;
          break;
        case 108:
          key = 243;
          break;
        case 109:
          key = 114;
          break;
        case 110:
          key = 133;
          break;
        case 111:
          key = 224;
          break;
        case 112:
          key = 106;
          break;
        case 113:
          key = 168;
          break;
        case 114:
          key = 108;
          break;
        case 115:
          key = 29;
          break;
        case 116:
          key = 31;
          break;
        case 117:
          key = 178;
          break;
        case 118:
          key = 30;
          break;
        case 119:
          key = 138;
          break;
        case 120:
          key = 235;
          break;
        case 121:
          key = 151;
          break;
        case 122:
          key = 113;
          break;
        case 123:
          key = 255;
          break;
        case 124:
          key = 49;
          break;
        case 125:
          key = 222;
          break;
        case 126:
          key = 52;
          break;
        case 127:
          key = 242;
          break;
        case 128:
          key = 70;
          break;
        case 129:
          key = 110;
          break;
        case 130:
          key = 60;
          break;
        case 131:
          key = 249;
          break;
        case 132:
          key = 89;
          break;
        case 133:
          key = 105;
          break;
        case 134:
          key = 177;
          break;
        case 135:
          key = 26;
          break;
        case 136:
          key = 244;
          break;
        case 137:
          key = 195;
          break;
        case 138:
          key = 217;
          break;
        case 139:
          key = 24;
          break;
        case 140:
          key = 82;
          break;
        case 141:
          key = 94;
          break;
        case 142:
          key = 71;
          break;
        case 143:
          key = 239;
          break;
        case 144:
          key = 245;
          break;
        case 145:
          key = 11;
          break;
        case 146:
          key = 144;
          break;
        case 147:
          key = 206;
          break;
        case 148:
          key = 205;
          break;
        case 149:
          key = 97;
          break;
        case 150:
          key = 150;
          break;
        case 151:
          key = 0;
          break;
        case 152:
          key = 204;
          break;
        case 153:
          key = 132;
          break;
        case 154:
          key = 68;
          break;
        case 155:
          key = 188;
          break;
        case 156:
          key = 231;
          break;
        case 157:
          key = 66;
          break;
        case 158:
          key = 14;
          break;
        case 159:
          key = 53;
          break;
        case 160:
          key = 58;
          break;
        case 161:
          key = 247;
          break;
        case 162:
          key = 163;
          break;
        case 163:
          key = 184;
          break;
        case 164:
          key = 219;
          break;
        case 165:
          key = 84;
          break;
        case 166:
          key = 41;
          break;
        case 167:
          key = 56;
          break;
        case 168:
          key = 96;
          break;
        case 169:
          key = 229;
          break;
        case 170:
          key = 131;
          break;
        case 171:
          key = 74;
          break;
        case 172:
          key = 73;
          break;
        case 173:
          key = 65;
          break;
        case 174:
          key = 9;
          break;
        case 175:
          key = 214;
          break;
        case 176:
          key = 233;
          break;
        case 177:
          key = 201;
          break;
        case 178:
          key = 2;
          break;
        case 179:
          key = 220;
          break;
        case 180:
          key = 180;
          break;
        case 181:
          key = 50;
          break;
        case 182:
          key = 93;
          break;
        case 183:
          key = 250;
          break;
        case 184:
          key = 124;
          break;
        case 185:
          key = 221;
          break;
        case 186:
          key = 46;
          break;
        case 187:
          key = 252;
          break;
        case 188:
          key = 148;
          break;
        case 189:
          key = 136;
          break;
        case 190:
          key = 172;
          break;
        case 191:
          key = 202;
          break;
        case 192:
          key = 193;
          break;
        case 193:
          key = 115;
          break;
        case 194:
          key = 42;
          break;
        case 195:
          key = 25;
          break;
        case 196:
          key = 152;
          break;
        case 197:
          key = 47;
          break;
        case 198:
          key = 187;
          break;
        case 199:
          key = 140;
          break;
        case 200:
          key = 128;
          break;
        case 201:
          key = 159;
          break;
        case 202:
          key = 215;
          break;
        case 203:
          key = 126;
          break;
        case 204:
          key = 137;
          break;
        case 205:
          key = 191;
          break;
        case 206:
          key = 251;
          break;
        case 207:
          key = 200;
          break;
        case 208:
          key = 23;
          break;
        case 209:
          key = 190;
          break;
        case 210:
          key = 194;
          break;
        case 211:
          key = 173;
          break;
        case 212:
          key = 135;
          break;
        case 213:
          key = 181;
          break;
        case 214:
          key = 33;
          break;
        case 215:
          key = 246;
          break;
        case 216:
          key = 92;
          break;
        case 217:
          key = 20;
          break;
        case 218:
          key = 196;
          break;
        case 219:
          key = 87;
          break;
        case 220:
          key = 1;
          break;
        case 221:
          key = 44;
          break;
        case 222:
          key = 218;
          break;
        case 223:
          key = 21;
          break;
        case 224:
          key = 57;
          break;
        case 225:
          key = 100;
          break;
        case 226:
          key = 166;
          break;
        case 227:
          key = 37;
          break;
        case 228:
          key = 59;
          break;
        case 229:
          key = 232;
          break;
        case 230:
          key = 120;
          break;
        case 231:
          key = 208;
          break;
        case 232:
          key = 230;
          break;
        case 233:
          key = 130;
          break;
        case 234:
          key = 225;
          break;
        case 235:
          key = 236;
          break;
        case 236:
          key = 164;
          break;
        case 237:
          key = 76;
          break;
        case 238:
          key = 12;
          break;
        case 239:
          key = 27;
          break;
        case 240:
          key = 162;
          break;
        case 241:
          key = 161;
          break;
        case 242:
          key = 99;
          break;
        case 243:
          key = 48;
          break;
        case 244:
          key = 88;
          break;
        case 245:
          key = 141;
          break;
        case 246:
          key = 90;
          break;
        case 247:
          key = 192;
          break;
        case 248:
          key = 155;
          break;
        case 249:
          key = 80;
          break;
        case 250:
          key = 147;
          break;
        case 251:
          key = 22;
          break;
        case 252:
          key = 254;
          break;
        case 253:
          key = 69;
          break;
        case 254:
          key = 102;
          break;
        default:
          key = 170;
          break;
      }

      int position = key;
      int argument1 = debugInfo ^ modifiers;
      int fs0 = (argument1 & 0xFF) - position;
      if (fs0 < 0) fs0 += 256;

      int fs1 = ((0xFFFF & argument1) >>> 8) - position;
      if (fs1 < 0) fs1 += 256;

      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ fs0);
          fs0 = (data[i] ^ (fs0 << 5 | fs0 >>> 3)) & 255;
        } else {
          data[i] = (char) (data[i] ^ fs1);
          fs1 = (data[i] ^ (fs1 << 5 | fs1 >>> 3)) & 255;
        }
      }

      decryptedStrings[keyId] = new String(data).intern();
    }

    return decryptedStrings[keyId];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
