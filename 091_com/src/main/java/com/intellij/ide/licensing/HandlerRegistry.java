package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Client;
import com.intellij.ide.licensing.Handler;
import com.intellij.ide.licensing.ManagedHandler;
import com.intellij.ide.licensing.Processor;
import com.intellij.jba.model.Asset;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HandlerRegistry {
  @NotNull private final Processor context;
  @NotNull private final Collection<Handler<?>> handlers;
  @Nullable private volatile Handler<?> current;
  final Clock clock;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[14];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\u0003';
    int position = -1;
    int blobKey = 36;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      // every segment decodes at least its first character
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 93; break;
          case 1: salt = 83; break;
          case 2: salt = 40; break;
          case 3: salt = 8; break;
          case 4: salt = 9; break;
          case 5: salt = 26; break;
          default: salt = 75; break;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ salt));
        index++;
      }
      while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = '\n';
      position = -1;
      blobKey = 104;
      lastBlob = true;
    }

    encodedStrings = decoded;
    decodedStrings = new String[14];
  }

  HandlerRegistry(@NotNull char keyHigh, int keyMiddle, int keyLow, @NotNull Clock clock, Processor context) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long rootKey = key ^ 0x389d72387685L;
      long panelKey = key ^ 0x768131b1ff43L;
      long windowKey = key ^ 0x23733cc821feL;
      long projectKey = key ^ 0x1d7f684c2675L;
      long settingsKey = key ^ 0x7c2f129e953aL;
      long editorFlagKey = key ^ 0x7eec7437acaeL;
      long moduleFlagKey = key ^ 0x60f878f7220eL;
      boolean active = Clock.isActive();
      if (context == null) {
        reportNull(0);
      }
      this.clock = clock;
      this.context = context;

      Object[] candidateArgs = Reflect.args(new RootNode(context, clock, rootKey), new PanelNode(panelKey, clock, context),
          new WindowNode(context, windowKey, clock), new ProjectNode(context, projectKey));
      Method listMethod = Reflect.method(-6449483973814170291L, key);
      List candidates;
      try {
        candidates = (List) listMethod.invoke(null, candidateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] settingsArgs = Reflect.args(settingsKey);
      Method settingsMethod = Reflect.method(-6426141120980798207L, key);
      Object settings;
      try {
        settings = settingsMethod.invoke(context, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] editorFlagArgs = Reflect.args(editorFlagKey);
      Method editorFlagMethod = Reflect.method(-6449401256415277099L, key);
      boolean enabled;
      try {
        enabled = (Boolean) editorFlagMethod.invoke(settings, editorFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (!active) {
        if (!enabled) {
          Object[] streamArgs = Reflect.noArgs();
          Method streamMethod = Reflect.method(-6472838437090555604L, key);
          Object stream;
          try {
            stream = streamMethod.invoke(candidates, streamArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = Reflect.args((Predicate<Handler>) HandlerRegistry::isEditorHandler);
          Method filterMethod = Reflect.method(-6472952377199031540L, key);
          Object filtered;
          try {
            filtered = filterMethod.invoke(stream, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] toListArgs = Reflect.noArgs();
          Method toListMethod = Reflect.method(-6449325223005201543L, key);
          try {
            candidates = (List) toListMethod.invoke(filtered, toListArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] nextSettingsArgs = Reflect.args(settingsKey);
        Method nextSettingsMethod = Reflect.method(-6426141120980798207L, key);
        Object nextSettings;
        try {
          nextSettings = nextSettingsMethod.invoke(context, nextSettingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] moduleFlagArgs = Reflect.args(moduleFlagKey);
        Method moduleFlagMethod = Reflect.method(-6449267592583922300L, key);
        try {
          enabled = (Boolean) moduleFlagMethod.invoke(nextSettings, moduleFlagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!enabled) {
        Object[] streamArgs = Reflect.noArgs();
        Method streamMethod = Reflect.method(-6472838437090555604L, key);
        Object stream;
        try {
          stream = streamMethod.invoke(candidates, streamArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArgs = Reflect.args((Predicate<Handler>) HandlerRegistry::isModuleHandler);
        Method filterMethod = Reflect.method(-6472952377199031540L, key);
        Object filtered;
        try {
          filtered = filterMethod.invoke(stream, filterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] toListArgs = Reflect.noArgs();
        Method toListMethod = Reflect.method(-6449325223005201543L, key);
        try {
          candidates = (List) toListMethod.invoke(filtered, toListArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      handlers = candidates;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public Client getHandler(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long clientKey = key ^ 0x78ffc9c5ca31L;
      try {
        Object source = Reflect.field(-472226444079209506L, key).get(this);
        Object[] clientArgs = Reflect.args(clientKey);
        Method clientMethod = Reflect.method(-442823487855007222L, key);
        Client client;
        try {
          client = (Client) clientMethod.invoke(source, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow >= 0 && client == null) {
          Object[] reportArgs = Reflect.args(1);
          Method reportMethod = Reflect.method(-472014465724991476L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return client;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getName(long key) {
    try {
      long handlerKey = key ^ 0x7f52ee1f4df0L;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMiddle = (int) (handlerKey << 16 >>> 32);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long nameKey = key ^ 0x240f55a80e4dL;
      try {
        Object[] handlerArgs = Reflect.args((char) handlerHigh, handlerMiddle, handlerLow);
        Method handlerMethod = Reflect.method(-5450566803527157628L, key);
        Object client;
        try {
          client = handlerMethod.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = Reflect.args(nameKey);
        Method nameMethod = Reflect.method(-5448849374526712153L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(client, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && name == null) {
          Object[] reportArgs = Reflect.args(2);
          Method reportMethod = Reflect.method(-5439382932223232516L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return name;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getDescription(long key) {
    try {
      long handlerKey = key ^ 0x2b577cd3bcd0L;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMiddle = (int) (handlerKey << 16 >>> 32);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long descriptionKey = key ^ 0x6bba6821f6deL;
      int descriptionHigh = (int) (descriptionKey >>> 48);
      int descriptionMiddle = (int) (descriptionKey << 16 >>> 32);
      int descriptionLow = (int) (descriptionKey << 48 >>> 48);
      try {
        Object[] handlerArgs = Reflect.args((char) handlerHigh, handlerMiddle, handlerLow);
        Method handlerMethod = Reflect.method(5006848690509760932L, key);
        Object client;
        try {
          client = handlerMethod.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] descriptionArgs = Reflect.args((char) descriptionHigh, descriptionMiddle, descriptionLow);
        Method descriptionMethod = Reflect.method(4990875615407563455L, key);
        String description;
        try {
          description = (String) descriptionMethod.invoke(client, descriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && description == null) {
          Object[] reportArgs = Reflect.args(3);
          Method reportMethod = Reflect.method(5017918247485179100L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return description;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public Date getTimestamp(long key) {
    try {
      long handlerKey = key ^ 0x2642cfbc57fdL;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMiddle = (int) (handlerKey << 16 >>> 32);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long timestampKey = key ^ 0x92585420cb8L;
      try {
        Object[] handlerArgs = Reflect.args((char) handlerHigh, handlerMiddle, handlerLow);
        Method handlerMethod = Reflect.method(4851025230528626186L, key);
        Object client;
        try {
          client = handlerMethod.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] timestampArgs = Reflect.args(timestampKey);
        Method timestampMethod = Reflect.method(4894798752844288646L, key);
        Date timestamp;
        try {
          timestamp = (Date) timestampMethod.invoke(client, timestampArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && timestamp == null) {
          Object[] reportArgs = Reflect.args(4);
          Method reportMethod = Reflect.method(4893731484994175637L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return timestamp;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public Processor getContext(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        Processor processor = (Processor) Reflect.field(1447451311305133754L, key).get(this);
        if (processor == null) {
          Object[] reportArgs = Reflect.args(5);
          Method reportMethod = Reflect.method(1447661647975241064L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return processor;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public Asset getOwner(long key) {
    try {
      long handlerKey = key ^ 0x2f8fd94fa09eL;
      boolean ticking = Clock.isTicking();
      Object[] handlerArgs = Reflect.args(handlerKey);
      Method handlerMethod = Reflect.method(7340861590059272318L, key);
      Handler handler;
      try {
        handler = (Handler) handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object owner = handler;
      if (key > 0L) {
        if (ticking && owner == null) {
          return null;
        }
        Object[] ownerArgs = Reflect.noArgs();
        Method ownerMethod = Reflect.method(7323225117319907005L, key);
        try {
          owner = ownerMethod.invoke(handler, ownerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Asset) owner;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public Handler getCurrent(long key) {
    try {
      return (Handler) Reflect.field(-4180399647566577415L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setCurrent(@Nullable Handler handler, boolean activate, long key) {
    try {
      long activationKey = key ^ 0x39be69f641feL;
      long notifierKey = key ^ 0x6d9a0db15c33L;
      int notifierHigh = (int) (notifierKey >>> 48);
      int notifierMiddle = (int) (notifierKey << 16 >>> 32);
      int notifierLow = (int) (notifierKey << 48 >>> 48);
      long contextKey = key ^ 0xf510b80fafL;
      int contextHigh = (int) (contextKey >>> 48);
      int contextMiddle = (int) (contextKey << 16 >>> 32);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long reportKey = key ^ 0x5f0b5f019640L;
      long detachKey = key ^ 0x12e867ada5e8L;
      long windowResetKey = key ^ 0x796333fd58c7L;
      long resetKey = key ^ 0x796333fd58c7L;
      Handler previous = (Handler) Reflect.field(-658580760476027943L, key).get(this);
      boolean ticking = Clock.isTicking();
      Reflect.field(-658580760476027943L, key).set(this, handler);

      boolean activateHandler;
      if (ticking) {
        if (activate && key < 0L) {
          return;
        }
        activateHandler = activate && handler instanceof ManagedHandler;
      }
      else {
        activateHandler = activate;
      }

      if (activateHandler) {
        Object[] assetArgs = Reflect.noArgs();
        Method assetMethod = Reflect.method(-711848993762126589L, key);
        Asset asset;
        try {
          asset = (Asset) assetMethod.invoke(handler, assetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          ManagedHandler managed = (ManagedHandler) handler;
          Object[] activateArgs = Reflect.args(asset, activationKey);
          Method activateMethod = Reflect.method(-658456977836604431L, key);
          try {
            activateMethod.invoke(managed, activateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (HandlerException failure) {
          Logger logger = (Logger) Reflect.field(-692098931537399182L, key).get(null);
          String message = failure.getMessage();
          if (ticking && message == null) {
            message = decodeString(1430366910 + (char) -12837, -1430366910 + -(char) -13556, (int) key);
          }
          logger.error(decodeString(1430366910 + (char) -12838, 1430366910 + 29599, (int) key) + message, failure);

          Object notifierSource = Reflect.field(-658425896683434522L, key).get(this);
          Object[] notifierArgs = Reflect.args((char) notifierHigh, notifierMiddle, notifierLow);
          Method notifierMethod = Reflect.method(-675475704370937289L, key);
          Object notifier;
          try {
            notifier = notifierMethod.invoke(notifierSource, notifierArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] contextArgs = Reflect.args((char) contextHigh, contextMiddle, contextLow);
          Method contextMethod = Reflect.method(-719223570510808357L, key);
          Object currentContext;
          try {
            currentContext = contextMethod.invoke(this, contextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = Reflect.args(currentContext, failure, reportKey);
          Method reportMethod = Reflect.method(-658300205077545306L, key);
          try {
            reportMethod.invoke(notifier, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      if (ticking && key > 0L && previous == handler) {
        return;
      }

      // release the handler that was replaced
      if (ticking) {
        if (key >= 0L) {
          if (previous instanceof DetachableNode) {
            DetachableNode detachable = (DetachableNode) previous;
            Object[] detachArgs = Reflect.args(detachKey);
            Method detachMethod = Reflect.method(-667428721195271715L, key);
            try {
              detachMethod.invoke(detachable, detachArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          if (previous instanceof WindowNode) {
            WindowNode window = (WindowNode) previous;
            Object[] resetArgs = Reflect.args(null, windowResetKey);
            Method resetMethod = Reflect.method(-689659600017227935L, key);
            try {
              resetMethod.invoke(window, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          if (previous instanceof PanelNode) {
            PanelNode panel = (PanelNode) previous;
            Object[] resetArgs = Reflect.args(null, resetKey);
            Method resetMethod = Reflect.method(-689835114741539704L, key);
            try {
              resetMethod.invoke(panel, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          if (key > 0L && previous instanceof ProjectNode) {
            ProjectNode project = (ProjectNode) previous;
            Object[] resetArgs = Reflect.args(null, resetKey);
            Method resetMethod = Reflect.method(-689835114741539704L, key);
            try {
              resetMethod.invoke(project, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else if (previous instanceof DetachableNode) {
          PanelNode panel = (PanelNode) previous;
          Object[] resetArgs = Reflect.args(null, resetKey);
          Method resetMethod = Reflect.method(-689835114741539704L, key);
          try {
            resetMethod.invoke(panel, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else if (previous instanceof DetachableNode) {
        ProjectNode project = (ProjectNode) previous;
        Object[] resetArgs = Reflect.args(null, resetKey);
        Method resetMethod = Reflect.method(-689835114741539704L, key);
        try {
          resetMethod.invoke(project, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public Collection getHandlers(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        Collection collection = (Collection) Reflect.field(6778108546639364213L, key).get(this);
        if (collection == null) {
          Object[] reportArgs = Reflect.args(6);
          Method reportMethod = Reflect.method(6778237732866105198L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Handler findHandler(Class type, long key) {
    try {
      long handlersKey = key ^ 0x288459e40545L;
      int handlersHigh = (int) (handlersKey >>> 48);
      int handlersMiddle = (int) (handlersKey << 16 >>> 32);
      int handlersLow = (int) (handlersKey << 48 >>> 48);
      boolean ticking = Clock.isTicking();
      Object[] handlersArgs = Reflect.args((char) handlersHigh, handlersMiddle, handlersLow);
      Method handlersMethod = Reflect.method(6597271048171588566L, key);
      Object all;
      try {
        all = handlersMethod.invoke(this, handlersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = Reflect.noArgs();
      Method iteratorMethod = Reflect.method(6595792695177584456L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(all, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = Reflect.noArgs();
        Method hasNextMethod = Reflect.method(6595562543213667883L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = Reflect.noArgs();
        Method nextMethod = Reflect.method(6595621666855306316L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Handler handler = (Handler) next;
        if (key <= 0L) {
          return (Handler) (Object) type;
        }
        if (!ticking || type.isAssignableFrom(handler.getClass())) {
          return (Handler) type.cast(handler);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isModuleHandler(Handler handler) {
    try {
      long key = 17427483624796L;
      boolean active = Clock.isActive();
      try {
        boolean matches = handler instanceof PanelNode;
        if (!active) {
          matches = !matches;
        }
        return matches;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isEditorHandler(Handler handler) {
    try {
      long key = 29634411163018L;
      boolean active = Clock.isActive();
      try {
        boolean matches = handler instanceof RootNode;
        if (!active) {
          matches = !matches;
        }
        return matches;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a violated null contract and throws it.
  private static void reportNull(int code) {
    try {
      long key = 120342955303156L;
      boolean active = Clock.isActive();
      String format;
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          format = decodeString(2028308250 + 10292, -2028308250 - 2536, (int) key);
          break;
        default:
          format = decodeString(2028308250 + 10293, -2028308250 - 10757, (int) key);
          break;
      }

      int size;
      if (active) {
        size = code;
      }
      else {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }

      Object[] args = new Object[size];
      if (!active) {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            args[0] = decodeString(2028308250 + 10286, -2028308250 - 26615, (int) key);
            break;
          default:
            args[0] = decodeString(2028308250 + 10287, 2028308250 + 1117, (int) key);
            break;
        }
      }

      switch (code) {
        default:
          args[1] = decodeString(2028308250 + 10289, -2028308250 - 5955, (int) key);
          if (!active) {
            break;
          }
        case 1:
          args[1] = decodeString(2028308250 + 10288, -2028308250 - 23773, (int) key);
          if (!active) {
            break;
          }
        case 2:
          args[1] = decodeString(2028308250 + 10283, -2028308250 - 14214, (int) key);
          if (!active) {
            break;
          }
        case 3:
          args[1] = decodeString(2028308250 + 10282, -2028308250 - 8542, (int) key);
          if (!active) {
            break;
          }
        case 4:
          args[1] = decodeString(2028308250 + 10285, 2028308250 + 217, (int) key);
          if (!active) {
            break;
          }
        case 5:
          args[1] = decodeString(2028308250 + 10284, 2028308250 + 1876, (int) key);
          if (!active) {
            break;
          }
        case 6:
          args[1] = decodeString(2028308250 + 10279, 2028308250 + 219, (int) key);
          break;
      }

      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          args[2] = decodeString(2028308250 + 10278, 2028308250 + 22813, (int) key);
          break;
      }

      String message = String.format(format, args);
      RuntimeException failure;
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          failure = new IllegalStateException(message);
          break;
        default:
          failure = new IllegalArgumentException(message);
          break;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception propagate(Exception e) {
    return e;
  }

  private static String decodeString(int encodedIndex, int encodedSeed, int key) {
    int index = (encodedIndex ^ key ^ 0xffff8fb9) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();

      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 26; break;
        case 1: shift = 235; break;
        case 2: shift = 216; break;
        case 3: shift = 47; break;
        case 4: shift = 44; break;
        case 5: shift = 120; break;
        case 6: shift = 157; break;
        case 7: shift = 39; break;
        case 8: shift = 209; break;
        case 9: shift = 192; break;
        case 10: shift = 86; break;
        case 11: shift = 137; break;
        case 12: shift = 40; break;
        case 13: shift = 146; break;
        case 14: shift = 60; break;
        case 15: shift = 195; break;
        case 16: shift = 206; break;
        case 17: shift = 150; break;
        case 18: shift = 194; break;
        case 19: shift = 184; break;
        case 20: shift = 217; break;
        case 21: shift = 18; break;
        case 22: shift = 175; break;
        case 23: shift = 43; break;
        case 24: shift = 68; break;
        case 25: shift = 50; break;
        case 26: shift = 168; break;
        case 27: shift = 20; break;
        case 28: shift = 139; break;
        case 29: shift = 178; break;
        case 30: shift = 42; break;
        case 31: shift = 244; break;
        case 32: shift = 202; break;
        case 33: shift = 204; break;
        case 34: shift = 25; break;
        case 35: shift = 55; break;
        case 36: shift = 172; break;
        case 37: shift = 99; break;
        case 38: shift = 239; break;
        case 39: shift = 46; break;
        case 40: shift = 224; break;
        case 41: shift = 21; break;
        case 42: shift = 140; break;
        case 43: shift = 131; break;
        case 44: shift = 149; break;
        case 45: shift = 229; break;
        case 46: shift = 238; break;
        case 47: shift = 16; break;
        case 48: shift = 31; break;
        case 49: shift = 88; break;
        case 50: shift = 97; break;
        case 51: shift = 66; break;
        case 52: shift = 199; break;
        case 53: shift = 59; break;
        case 54: shift = 186; break;
        case 55: shift = 65; break;
        case 56: shift = 203; break;
        case 57: shift = 34; break;
        case 58: shift = 153; break;
        case 59: shift = 105; break;
        case 60: shift = 151; break;
        case 61: shift = 96; break;
        case 62: shift = 167; break;
        case 63: shift = 237; break;
        case 64: shift = 0; break;
        case 65: shift = 219; break;
        case 66: shift = 81; break;
        case 67: shift = 30; break;
        case 68: shift = 233; break;
        case 69: shift = 227; break;
        case 70: shift = 98; break;
        case 71: shift = 102; break;
        case 72: shift = 85; break;
        case 73: shift = 185; break;
        case 74: shift = 37; break;
        case 75: shift = 183; break;
        case 76: shift = 78; break;
        case 77: shift = 171; break;
        case 78: shift = 48; break;
        case 79: shift = 252; break;
        case 80: shift = 24; break;
        case 81: shift = 132; break;
        case 82: shift = 127; break;
        case 83: shift = 241; break;
        case 84: shift = 218; break;
        case 85: shift = 74; break;
        case 86: shift = 19; break;
        case 87: shift = 205; break;
        case 88: shift = 211; break;
        case 89: shift = 249; break;
        case 90: shift = 29; break;
        case 91: shift = 193; break;
        case 92: shift = 112; break;
        case 93: shift = 1; break;
        case 94: shift = 232; break;
        case 95: shift = 108; break;
        case 96: shift = 130; break;
        case 97: shift = 234; break;
        case 98: shift = 154; break;
        case 99: shift = 197; break;
        case 100: shift = 73; break;
        case 101: shift = 83; break;
        case 102: shift = 104; break;
        case 103: shift = 162; break;
        case 104: shift = 128; break;
        case 105: shift = 75; break;
        case 106: shift = 245; break;
        case 107: shift = 255; break;
        case 108: shift = 160; break;
        case 109: shift = 200; break;
        case 110: shift = 247; break;
        case 111: shift = 179; break;
        case 112: shift = 125; break;
        case 113: shift = 106; break;
        case 114: shift = 230; break;
        case 115: shift = 76; break;
        case 116: shift = 93; break;
        case 117: shift = 250; break;
        case 118: shift = 95; break;
        case 119: shift = 13; break;
        case 120: shift = 35; break;
        case 121: shift = 118; break;
        case 122: shift = 52; break;
        case 123: shift = 145; break;
        case 124: shift = 164; break;
        case 125: shift = 253; break;
        case 126: shift = 201; break;
        case 127: shift = 100; break;
        case 128: shift = 187; break;
        case 129: shift = 77; break;
        case 130: shift = 143; break;
        case 131: shift = 23; break;
        case 132: shift = 36; break;
        case 133: shift = 180; break;
        case 134: shift = 225; break;
        case 135: shift = 10; break;
        case 136: shift = 174; break;
        case 137: shift = 41; break;
        case 138: shift = 107; break;
        case 139: shift = 92; break;
        case 140: shift = 189; break;
        case 141: shift = 82; break;
        case 142: shift = 7; break;
        case 143: shift = 70; break;
        case 144: shift = 61; break;
        case 145: shift = 208; break;
        case 146: shift = 135; break;
        case 147: shift = 49; break;
        case 148: shift = 166; break;
        case 149: shift = 113; break;
        case 150: shift = 114; break;
        case 151: shift = 182; break;
        case 152: shift = 64; break;
        case 153: shift = 71; break;
        case 154: shift = 188; break;
        case 155: shift = 17; break;
        case 156: shift = 144; break;
        case 157: shift = 136; break;
        case 158: shift = 103; break;
        case 159: shift = 54; break;
        case 160: shift = 165; break;
        case 161: shift = 122; break;
        case 162: shift = 57; break;
        case 163: shift = 141; break;
        case 164: shift = 191; break;
        case 165: shift = 45; break;
        case 166: shift = 116; break;
        case 167: shift = 156; break;
        case 168: shift = 101; break;
        case 169: shift = 123; break;
        case 170: shift = 33; break;
        case 171: shift = 196; break;
        case 172: shift = 14; break;
        case 173: shift = 190; break;
        case 174: shift = 161; break;
        case 175: shift = 177; break;
        case 176: shift = 213; break;
        case 177: shift = 87; break;
        case 178: shift = 69; break;
        case 179: shift = 243; break;
        case 180: shift = 22; break;
        case 181: shift = 251; break;
        case 182: shift = 169; break;
        case 183: shift = 32; break;
        case 184: shift = 147; break;
        case 185: shift = 84; break;
        case 186: shift = 240; break;
        case 187: shift = 11; break;
        case 188: shift = 231; break;
        case 189: shift = 56; break;
        case 190: shift = 9; break;
        case 191: shift = 148; break;
        case 192: shift = 215; break;
        case 193: shift = 89; break;
        case 194: shift = 226; break;
        case 195: shift = 228; break;
        case 196: shift = 124; break;
        case 197: shift = 142; break;
        case 198: shift = 212; break;
        case 199: shift = 170; break;
        case 200: shift = 62; break;
        case 201: shift = 67; break;
        case 202: shift = 222; break;
        case 203: shift = 246; break;
        case 204: shift = 4; break;
        case 205: shift = 173; break;
        case 206: shift = 111; break;
        case 207: shift = 138; break;
        case 208: shift = 80; break;
        case 209: shift = 155; break;
        case 210: shift = 159; break;
        case 211: shift = 72; break;
        case 212: shift = 181; break;
        case 213: shift = 220; break;
        case 214: shift = 126; break;
        case 215: shift = 110; break;
        case 216: shift = 27; break;
        case 217: shift = 3; break;
        case 218: shift = 8; break;
        case 219: shift = 58; break;
        case 220: shift = 38; break;
        case 221: shift = 53; break;
        case 222: shift = 163; break;
        case 223: shift = 51; break;
        case 224: shift = 134; break;
        case 225: shift = 90; break;
        case 226: shift = 117; break;
        case 227: shift = 221; break;
        case 228: shift = 2; break;
        case 229: shift = 28; break;
        case 230: shift = 133; break;
        case 231: shift = 176; break;
        case 232: shift = 223; break;
        case 233: shift = 121; break;
        case 234: shift = 91; break;
        case 235: shift = 214; break;
        case 236: shift = 94; break;
        case 237: shift = 207; break;
        case 238: shift = 242; break;
        case 239: shift = 236; break;
        case 240: shift = 12; break;
        case 241: shift = 158; break;
        case 242: shift = 198; break;
        case 243: shift = 129; break;
        case 244: shift = 63; break;
        case 245: shift = 6; break;
        case 246: shift = 115; break;
        case 247: shift = 210; break;
        case 248: shift = 109; break;
        case 249: shift = 15; break;
        case 250: shift = 248; break;
        case 251: shift = 254; break;
        case 252: shift = 79; break;
        case 253: shift = 5; break;
        case 254: shift = 119; break;
        default: shift = 152; break;
      }

      int seed;
      int evenKey = ((seed = encodedSeed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        char encoded = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (encoded ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (encoded ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
