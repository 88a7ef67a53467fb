package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionInfo;
import com.intellij.ide.licensing.AppInfoService;
import com.intellij.ide.licensing.AssetCallback;
import com.intellij.ide.licensing.Handler;
import com.intellij.license.model.Asset;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HandlerBinding {
  @NotNull private final AppInfoService target;
  @NotNull private final Collection<Handler<?>> handlers;
  @Nullable private volatile Handler<?> currentHandler;
  final FeatureFlags flags;

  private static final int[] MASKS = {2, 44, 89, 91, 78, 14, 79};
  private static final int[] SHIFTS = {
    212, 203, 87, 230, 71, 85, 180, 43, 175, 206, 27, 48, 216, 70, 81, 115,
    229, 254, 158, 2, 75, 134, 106, 245, 104, 232, 131, 7, 171, 144, 66, 61,
    126, 25, 53, 215, 166, 197, 51, 19, 117, 179, 204, 11, 176, 160, 0, 56,
    153, 41, 91, 242, 247, 76, 161, 73, 211, 226, 20, 130, 151, 142, 125, 72,
    145, 165, 69, 174, 218, 143, 26, 24, 186, 221, 28, 255, 147, 64, 4, 202,
    208, 200, 220, 193, 214, 189, 57, 159, 196, 44, 15, 35, 148, 190, 77, 8,
    163, 111, 172, 219, 18, 251, 31, 22, 116, 199, 248, 63, 59, 46, 235, 225,
    122, 231, 164, 95, 107, 86, 173, 52, 124, 17, 1, 6, 146, 222, 181, 13,
    127, 137, 234, 92, 84, 78, 150, 185, 34, 14, 50, 93, 62, 103, 123, 170,
    177, 195, 42, 184, 129, 141, 182, 10, 83, 183, 246, 169, 162, 253, 96, 237,
    121, 192, 194, 236, 239, 108, 188, 198, 178, 58, 119, 90, 12, 23, 167, 54,
    152, 240, 101, 238, 109, 16, 100, 88, 210, 74, 213, 110, 45, 244, 120, 223,
    224, 140, 37, 47, 112, 105, 102, 168, 29, 250, 136, 201, 154, 138, 55, 157,
    89, 227, 207, 36, 228, 38, 205, 9, 252, 5, 65, 155, 217, 113, 33, 249,
    191, 132, 128, 60, 21, 49, 79, 99, 133, 118, 80, 187, 30, 241, 82, 40,
    156, 32, 94, 139, 135, 243, 3, 209, 67, 97, 39, 149, 114, 233, 98, 68
  };
  private static final String[] ENCRYPTED;
  private static final String[] DECRYPTED;

  static {
    String[] entries = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int entryLength = 3;
    int pos = -1;
    int seed = 71;
    boolean secondChunk = false;
    while (true) {
      pos++;
      entries[count++] = unmask(data.substring(pos, pos + entryLength), seed);
      pos += entryLength;
      if (pos < dataLength) {
        // each further entry is prefixed by its length
        entryLength = data.charAt(pos);
        continue;
      }
      if (secondChunk) {
        break;
      }
      // the pool is stored in two chunks with different seeds
      secondChunk = true;
      data = "";
      dataLength = "".length();
      entryLength = '\n';
      pos = -1;
      seed = 111;
    }
    ENCRYPTED = entries;
    DECRYPTED = new String[15];
  }

  HandlerBinding(@NotNull FeatureFlags flags, AppInfoService appInfo, long key) {
    this(flags, checkTarget(appInfo), key ^ 0x65a9a431f39cL, List.of(
      new PrimaryHandler(appInfo, (int) ((key ^ 0x6cbcfb5cc0beL) >>> 32), (int) ((key ^ 0x6cbcfb5cc0beL) << 32 >>> 48),
                         flags, (char) ((key ^ 0x6cbcfb5cc0beL) << 48 >>> 48)),
      new ConnectionHandle(flags, key ^ 0x4fe8ac57c584L, appInfo),
      new CachedAssetSession(appInfo, flags, key ^ 0x7b19aeaf47e6L),
      new QuaternaryHandler((int) ((key ^ 0x6759e2317124L) >>> 32), appInfo, (int) ((key ^ 0x6759e2317124L) << 32 >>> 48),
                            (char) ((key ^ 0x6759e2317124L) << 48 >>> 48))));
  }

  private static AppInfoService checkTarget(AppInfoService appInfo) {
    if (appInfo == null) {
      throwForCode(0);
    }

    return appInfo;
  }

  protected HandlerBinding(@NotNull FeatureFlags flags, @NotNull AppInfoService target, long key, Collection collection) {
    try {
      long key1 = key ^ 0xabc9d9d5ea3L;
      long key2 = key ^ 0x6f36ab2e259aL;
      long key3 = key ^ 0x135ff844a00eL;
      long key4 = key ^ 0x14e3426a2f68L;
      boolean mainPath = FeatureFlags.isMainPath();
      if (target == null) {
        throwForCode(1);
      }
      if (collection == null) {
        throwForCode(2);
      }
      this.flags = flags;
      this.target = target;
      Object[] infoArguments = CodeWithMeReflection.args(key1);
      Method infoGetter = CodeWithMeReflection.method(-5979078254881372401L, key);
      Object info;
      try {
        info = infoGetter.invoke(target, infoArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArguments = CodeWithMeReflection.args(key2);
      Method check = CodeWithMeReflection.method(-5934309115062135867L, key);
      boolean enabled;
      try {
        enabled = (Boolean) check.invoke(info, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (mainPath) {
        if (!enabled) {
          Collection source = collection;
          Object[] sourceArguments = CodeWithMeReflection.noArgs();
          Method sourceMethod = CodeWithMeReflection.method(-5934232080457190970L, key);
          Object pipeline;
          try {
            pipeline = sourceMethod.invoke(source, sourceArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArguments = CodeWithMeReflection.args((Predicate<Handler>) HandlerBinding::isNotPrimaryHandler);
          Method filterMethod = CodeWithMeReflection.method(-5933805488005975485L, key);
          Object filtered;
          try {
            filtered = filterMethod.invoke(pipeline, filterArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] collectArguments = CodeWithMeReflection.noArgs();
          Method collectMethod = CodeWithMeReflection.method(-5934192616094785313L, key);
          try {
            collection = (List) collectMethod.invoke(filtered, collectArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondInfoArguments = CodeWithMeReflection.args(key1);
        Method secondInfoGetter = CodeWithMeReflection.method(-5979078254881372401L, key);
        Object secondInfo;
        try {
          secondInfo = secondInfoGetter.invoke(target, secondInfoArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondCheckArguments = CodeWithMeReflection.args(key3);
        Method secondCheck = CodeWithMeReflection.method(-5934096035632201240L, key);
        try {
          enabled = (Boolean) secondCheck.invoke(secondInfo, secondCheckArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!enabled) {
        Collection source = collection;
        Object[] sourceArguments = CodeWithMeReflection.noArgs();
        Method sourceMethod = CodeWithMeReflection.method(-5934232080457190970L, key);
        Object pipeline;
        try {
          pipeline = sourceMethod.invoke(source, sourceArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArguments = CodeWithMeReflection.args((Predicate<Handler>) HandlerBinding::isNotConnectionHandle);
        Method filterMethod = CodeWithMeReflection.method(-5933805488005975485L, key);
        Object filtered;
        try {
          filtered = filterMethod.invoke(pipeline, filterArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] collectArguments = CodeWithMeReflection.noArgs();
        Method collectMethod = CodeWithMeReflection.method(-5934192616094785313L, key);
        try {
          collection = (List) collectMethod.invoke(filtered, collectArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Collection selected;
      try {
        Object[] lastInfoArguments = CodeWithMeReflection.args(key1);
        Method lastInfoGetter = CodeWithMeReflection.method(-5979078254881372401L, key);
        Object lastInfo;
        try {
          lastInfo = lastInfoGetter.invoke(target, lastInfoArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] replaceArguments = CodeWithMeReflection.args(lastInfo, key4);
        Method replaceCheck = CodeWithMeReflection.method(-5934554219187029049L, key);
        boolean replace;
        try {
          replace = (Boolean) replaceCheck.invoke(null, replaceArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (replace) {
          Object[] replacementArguments = CodeWithMeReflection.noArgs();
          Method replacementGetter = CodeWithMeReflection.method(-5922132451592205131L, key);
          try {
            selected = (List) replacementGetter.invoke(null, replacementArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          selected = collection;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw unchanged(illegalArgumentException);
      }
      this.handlers = selected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public ActionInfo getSubscriber(long key) {
    try {
      long key1 = key ^ 0xba45d8310d7L;
      Object owner = CodeWithMeReflection.field(-2027149325585323227L, key).get(this);
      Object[] arguments = CodeWithMeReflection.args(key1);
      Method getter = CodeWithMeReflection.method(-2057567675682993797L, key);
      ActionInfo actionInfo;
      try {
        actionInfo = (ActionInfo) getter.invoke(owner, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && actionInfo == null) {
        Object[] codeArguments = CodeWithMeReflection.args(3);
        Method report = CodeWithMeReflection.method(-2030923848873800982L, key);
        try {
          report.invoke(null, codeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return actionInfo;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String getName(long key) {
    try {
      long key1 = key ^ 0x63975efb673bL;
      long key2 = key ^ 0x50d0f6e12d3fL;
      Object[] arguments = CodeWithMeReflection.args(key1);
      Method getter = CodeWithMeReflection.method(-8887787026983207728L, key);
      Object reflect;
      try {
        reflect = getter.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArguments = CodeWithMeReflection.args(key2);
      Method nameGetter = CodeWithMeReflection.method(-8881172876401705530L, key);
      String string;
      try {
        string = (String) nameGetter.invoke(reflect, nameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && string == null) {
        Object[] codeArguments = CodeWithMeReflection.args(4);
        Method report = CodeWithMeReflection.method(-8868759667019780655L, key);
        try {
          report.invoke(null, codeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return string;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String describe() {
    try {
      long key = 43713033049234L;
      long key1 = key ^ 0x375caf9b7695L;
      long key2 = key ^ 0x4fda92574f27L;
      int keyHigh = (int) (key2 >>> 32);
      int keyMiddle = (int) (key2 << 32 >>> 48);
      int keyLow = (int) (key2 << 48 >>> 48);
      Object[] arguments = CodeWithMeReflection.args(key1);
      Method getter = CodeWithMeReflection.method(-7708359353724097154L, key);
      Object reflect;
      try {
        reflect = getter.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArguments = CodeWithMeReflection.args(keyHigh, keyMiddle, (char) keyLow);
      Method textGetter = CodeWithMeReflection.method(-7645319883855252014L, key);
      String string;
      try {
        string = (String) textGetter.invoke(reflect, textArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (string == null) {
        Object[] codeArguments = CodeWithMeReflection.args(5);
        Method report = CodeWithMeReflection.method(-7690596917434549121L, key);
        try {
          report.invoke(null, codeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return string;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Date getTimestamp(int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x75fd4e2b5a10L;
      long key2 = key ^ 0x536ec05f7cd5L;
      Object[] arguments = CodeWithMeReflection.args(key1);
      Method getter = CodeWithMeReflection.method(-3104184999724352414L, key);
      Object reflect;
      try {
        reflect = getter.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArguments = CodeWithMeReflection.args(key2);
      Method dateGetter = CodeWithMeReflection.method(-3127386031037921666L, key);
      Date date;
      try {
        date = (Date) dateGetter.invoke(reflect, dateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyLow > '\u0000' && date == null) {
        Object[] codeArguments = CodeWithMeReflection.args(6);
        Method report = CodeWithMeReflection.method(-3127322469488771677L, key);
        try {
          report.invoke(null, codeArguments);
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
  public AppInfoService getOwner(long key) {
    try {
      AppInfoService appInfoService = (AppInfoService) CodeWithMeReflection.field(-8176466691186817412L, key).get(this);
      if (key > 0L && appInfoService == null) {
        Object[] codeArguments = CodeWithMeReflection.args(7);
        Method report = CodeWithMeReflection.method(-8175738435186890829L, key);
        try {
          report.invoke(null, codeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return appInfoService;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public Asset resolveConfig(int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x38c4379c35d4L;
      boolean mainPath = FeatureFlags.isMainPath();
      Object[] arguments = CodeWithMeReflection.args(key1);
      Method getter = CodeWithMeReflection.method(1306638911099941632L, key);
      Handler handler;
      try {
        handler = (Handler) getter.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object object = handler;
      if (keyLow > '\u0000') {
        if (mainPath && object == null) {
          return null;
        }
        Object[] assetArguments = CodeWithMeReflection.noArgs();
        Method assetGetter = CodeWithMeReflection.method(1300527382473660184L, key);
        try {
          object = assetGetter.invoke(object, assetArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Asset) object;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public Handler getCachedHandler(long key) {
    try {
      return (Handler) CodeWithMeReflection.field(2847277281987090797L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void setHandler(@Nullable long key, @Nullable Handler handler, boolean force) {
    try {
      long key1 = key ^ 0x161c1802d14fL;
      long key2 = key ^ 0x517322f35e44L;
      long key3 = key ^ 0x48f309a37dc7L;
      long key4 = key ^ 0x24002bcfa743L;
      long key5 = key ^ 0x2270ab8e9175L;
      long key6 = key ^ 0x6d04f5e83b62L;
      long key7 = key ^ 0x6d04f5e83b62L;
      Handler previous = (Handler) CodeWithMeReflection.field(-7054994820733935367L, key).get(this);
      boolean alternatePath = FeatureFlags.isAlternatePath();
      CodeWithMeReflection.field(-7054994820733935367L, key).set(this, handler);
      boolean notify = force;
      if (!alternatePath && force) {
        if (key <= 0L) {
          return;
        }
        notify = handler instanceof AssetCallback;
      }
      if (notify) {
        Object[] assetArguments = CodeWithMeReflection.noArgs();
        Method assetGetter = CodeWithMeReflection.method(-7040166306547410088L, key);
        Asset asset;
        try {
          asset = (Asset) assetGetter.invoke(handler, assetArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          AssetCallback callback = (AssetCallback) handler;
          Object[] callbackArguments = CodeWithMeReflection.args(key1, asset);
          Method callbackMethod = CodeWithMeReflection.method(-7054761808216650314L, key);
          try {
            callbackMethod.invoke(callback, callbackArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (BindingException bindingException) {
          Logger logger = (Logger) CodeWithMeReflection.field(-7038366142260383032L, key).get(null);
          String message = bindingException.getMessage();
          if (!alternatePath && message == null) {
            message = decrypt(502653450 + (char) -8633, 502653450 + (char) -7425, (int) key);
          }
          logger.error(decrypt(502653450 + (char) -8634, -502653450 + -(char) -8022, (int) key) + message, bindingException);
          Object holder = CodeWithMeReflection.field(-7054873314932332866L, key).get(this);
          Object[] serviceArguments = CodeWithMeReflection.args(key2);
          Method serviceGetter = CodeWithMeReflection.method(-7042384785866710688L, key);
          Object service;
          try {
            service = serviceGetter.invoke(holder, serviceArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArguments = CodeWithMeReflection.args(key3);
          Method nameGetter = CodeWithMeReflection.method(-7037974283493104084L, key);
          Object name;
          try {
            name = nameGetter.invoke(this, nameArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failureArguments = CodeWithMeReflection.args(name, bindingException, key4);
          Method failureReport = CodeWithMeReflection.method(-7054661476946171136L, key);
          try {
            failureReport.invoke(service, failureArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // the same handler again needs no release of the previous one
      if (!alternatePath && (force || key >= 0L) && previous == handler) {
        return;
      }

      boolean matches = previous instanceof RemoteHandler;
      boolean alternate = alternatePath;
      typeChecks:
      {
        sessionCheck:
        {
          remoteCheck:
          {
            if (key < 0L) {
              break typeChecks;
            }
            if (alternate) {
              break sessionCheck;
            }
            if (!matches) {
              break remoteCheck;
            }
            RemoteHandler remote = (RemoteHandler) previous;
            Object[] remoteArguments = CodeWithMeReflection.args(key5);
            Method remoteMethod = CodeWithMeReflection.method(-7054727956305050591L, key);
            try {
              remoteMethod.invoke(remote, remoteArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (alternatePath) {
              break remoteCheck;
            }
            return;
          }
          matches = previous instanceof CachedAssetSession;
        }
        alternate = alternatePath;
      }

      connectionStage:
      {
        connectionCheck:
        {
          sessionCall:
          {
            if (key <= 0L) {
              break connectionStage;
            }
            if (alternate) {
              break connectionCheck;
            }
            if (!matches) {
              break sessionCall;
            }
            CachedAssetSession session = (CachedAssetSession) previous;
            Object[] sessionArguments = CodeWithMeReflection.args(null, key6);
            Method sessionMethod = CodeWithMeReflection.method(-7057290300575621179L, key);
            try {
              sessionMethod.invoke(session, sessionArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!alternatePath) {
              return;
            }
          }
          matches = previous instanceof ConnectionHandle;
        }
        alternate = alternatePath;
      }

      Handler last;
      finalCall:
      {
        fallback:
        {
          connectionCall:
          {
            if (alternate) {
              break fallback;
            }
            if (!matches) {
              break connectionCall;
            }
            ConnectionHandle connection = (ConnectionHandle) previous;
            Object[] connectionArguments = CodeWithMeReflection.args(null, key7);
            Method connectionMethod = CodeWithMeReflection.method(-7033436353524986391L, key);
            try {
              connectionMethod.invoke(connection, connectionArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!alternatePath) {
              return;
            }
          }
          last = previous;
          if (key < 0L) {
            return;
          }
          if (alternatePath) {
            break finalCall;
          }
          matches = last instanceof QuaternaryHandler;
        }
        if (!matches) {
          return;
        }
        last = previous;
      }
      QuaternaryHandler quaternary = (QuaternaryHandler) last;
      Object[] quaternaryArguments = CodeWithMeReflection.args(null, key7);
      Method quaternaryMethod = CodeWithMeReflection.method(-7033436353524986391L, key);
      try {
        quaternaryMethod.invoke(quaternary, quaternaryArguments);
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
      Collection collection = (Collection) CodeWithMeReflection.field(-6802902795980628080L, key).get(this);
      if (key >= 0L && collection == null) {
        Object[] codeArguments = CodeWithMeReflection.args(8);
        Method report = CodeWithMeReflection.method(-6802176153171048285L, key);
        try {
          report.invoke(null, codeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collection;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public Handler findHandler(long key, Class type) {
    try {
      long key1 = key ^ 0x68a5342e4a37L;
      boolean alternatePath = FeatureFlags.isAlternatePath();
      Object[] arguments = CodeWithMeReflection.args(key1);
      Method getter = CodeWithMeReflection.method(-1443509962465252995L, key);
      Object reflect;
      try {
        reflect = getter.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArguments = CodeWithMeReflection.noArgs();
      Method iteratorGetter = CodeWithMeReflection.method(-1502381224667552999L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorGetter.invoke(reflect, iteratorArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object found;
      while (true) {
        Object[] hasNextArguments = CodeWithMeReflection.noArgs();
        Method hasNextMethod = CodeWithMeReflection.method(-1500648838558919403L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] nextArguments = CodeWithMeReflection.noArgs();
        Method nextMethod = CodeWithMeReflection.method(-1500544067881291554L, key);
        Object element;
        try {
          element = nextMethod.invoke(iterator, nextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Handler candidate = (Handler) element;
        found = type;
        if (key <= 0L) {
          break;
        }
        if (!alternatePath && !type.isAssignableFrom(candidate.getClass())) {
          continue;
        }
        found = type.cast(candidate);
        break;
      }
      return (Handler) found;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isNotConnectionHandle(Handler handler) {
    try {
      boolean alternatePath = FeatureFlags.isAlternatePath();
      boolean result = handler instanceof ConnectionHandle;
      if (!alternatePath) {
        result = !result;
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isNotPrimaryHandler(Handler handler) {
    try {
      boolean mainPath = FeatureFlags.isMainPath();
      boolean result = handler instanceof PrimaryHandler;
      if (mainPath) {
        result = !result;
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // codes 0-2 report null arguments, codes 3-8 null results
  private static void throwForCode(int code) {
    try {
      long key = 87479883174855L;
      boolean alternatePath = FeatureFlags.isAlternatePath();
      String format;
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          format = decrypt(-10747740 - -(char) -13391, 10747740 - (char) -11396, (int) key);
          break;
        default:
          format = decrypt(-10747740 - -(char) -13392, -10747740 - -(char) -208, (int) key);
          break;
      }
      int size = code;
      if (!alternatePath) {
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
      Object[] arguments = new Object[size];
      if (!alternatePath) {
        switch (code) {
          case 2:
            arguments[0] = decrypt(-10747740 - -(char) -13393, -10747740 - -(char) -10638, (int) key);
            break;
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            arguments[0] = decrypt(-10747740 - -(char) -13396, -10747740 - -(char) -24042, (int) key);
            break;
          default:
            arguments[0] = decrypt(-10747740 - -(char) -13394, 10747740 - (char) -4176, (int) key);
            break;
        }
      }
      switch (code) {
        default:
          arguments[1] = decrypt(-10747740 - -(char) -13395, 10747740 - (char) -5975, (int) key);
          if (!alternatePath) {
            break;
          }
        case 3:
          arguments[1] = decrypt(-10747740 - -(char) -13382, -10747740 - -(char) -15177, (int) key);
          if (!alternatePath) {
            break;
          }
        case 4:
          arguments[1] = decrypt(-10747740 - -(char) -13381, -10747740 - -(char) -1746, (int) key);
          if (!alternatePath) {
            break;
          }
        case 5:
          arguments[1] = decrypt(-10747740 - -(char) -13384, 10747740 - (char) -6833, (int) key);
          if (!alternatePath) {
            break;
          }
        case 6:
          arguments[1] = decrypt(-10747740 - -(char) -13383, 10747740 - (char) -5159, (int) key);
          if (!alternatePath) {
            break;
          }
        case 7:
          arguments[1] = decrypt(-10747740 - -(char) -13386, 10747740 - (char) -15848, (int) key);
          if (!alternatePath) {
            break;
          }
        case 8:
          arguments[1] = decrypt(-10747740 - -(char) -13385, -10747740 - -(char) -472, (int) key);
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
          arguments[2] = decrypt(-10747740 - -(char) -13388, -10747740 - -(char) -20499, (int) key);
          break;
      }
      String text = String.format(format, arguments);
      RuntimeException failure;
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          failure = new IllegalStateException(text);
          break;
        default:
          failure = new IllegalArgumentException(text);
          break;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Exception unchanged(Exception exception) {
    return exception;
  }

  private static String unmask(String part, int seed) {
    char[] chars = part.toCharArray();
    int index = 0;
    do {
      chars[index] = (char) (chars[index] ^ (seed ^ MASKS[index % 7]));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  // decodes a pool entry once and caches it
  private static String decrypt(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x5f91) & 0xffff;
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      int shift = SHIFTS[chars[0] & 0xff];
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
