package com.intellij.ide.thinclient.dialogs;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.thinclient.ClientException;
import com.intellij.ide.thinclient.ClientFactory;
import com.intellij.ide.thinclient.ClientLink;
import com.intellij.ide.thinclient.ClientNode;
import com.intellij.ide.thinclient.LicenseSession;
import com.intellij.ide.consent.ClientState;
import com.intellij.ide.consent.ClientStatus;
import com.intellij.ide.consent.ThinClientProxy;
import com.intellij.ide.remote.ClientConfig;
import com.intellij.ide.remote.ClientSubscription;
import com.intellij.ide.remote.ServerNode;
import com.intellij.ide.remote.SessionInfo;
import com.intellij.ide.remote.ThinClientNode;
import com.intellij.ide.remote.UserIdentityBridge;
import com.intellij.ide.statistics.ErrorLevel;
import com.intellij.ide.statistics.EventLogBridge;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remotedev.channel.ClientChannel;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class ClientHelpPresenter {
  private static final Logger LOG;
  private final List<Consumer<String>> listeners = new ArrayList<>();
  @NotNull
  private final ClientHost host;
  @NotNull
  private final ClientState view;
  @NotNull
  private final EventLogBridge settings;
  @NotNull
  private final Runnable completion;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table in two passes with different seeds.
  static {
    long key = 93724344599558L;
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0016';
    int offset = -1;

    outer:
    while (true) {
      int seed = 95;
      ++offset;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;

      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 97;
              break;
            case 1:
              mask = 93;
              break;
            case 2:
              mask = 21;
              break;
            case 3:
              mask = 40;
              break;
            case 4:
              mask = 80;
              break;
            case 5:
              mask = 106;
              break;
            default:
              mask = 85;
              break;
          }

          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          ++index;
        } while (index < chars.length);

        decoded[count++] = (new String(chars)).intern();
        offset += chunkLength;
        if (offset < packedLength) {
          chunkLength = packed.charAt(offset);
          if (stage != 0) {
            continue outer;
          }
        } else if (stage == 0) {
          break outer;
        } else {
          packed = "";
          packedLength = "".length();
          chunkLength = '\u000f';
          offset = -1;
        }

        seed = 124;
        ++offset;
        chunk = packed.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }

    encodedStrings = decoded;
    decodedStrings = new String[15];
    LOG = Logger.getInstance(decodeString(431744580 + 1736, -431744580 - -712, (int) key));
  }

  public ClientHelpPresenter(@NotNull ClientHost host, @NotNull EventLogBridge settings, @NotNull Runnable completion, long key) {
    try {
      long identityKey = key ^ 0x71dcbab789a6L;
      if (host == null) {
        throwFormattedError(0);
      }

      if (settings == null) {
        throwFormattedError(1);
      }

      if (completion == null) {
        throwFormattedError(2);
      }

      this.host = host;
      Object[] identityArgs = MemberAccess.args(identityKey);
      Method identityMethod = MemberAccess.method(1943678820468546923L, key);
      UserIdentityBridge identity;
      try {
        identity = (UserIdentityBridge) identityMethod.invoke(host, identityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.view = new ThinClientProxy(identity, (ClientConfig) MemberAccess.field(1943446742871310333L, key).get(null));
      this.completion = completion;
      this.settings = settings;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName2(long key) {
    try {
      try {
        String name = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        if (key > 0L && name == null) {
          Object[] reportArgs = MemberAccess.args(3);
          Method reportMethod = MemberAccess.method(6563618495367033933L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return name;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  public String getVersionName2(short keyHigh, short keyMiddle, int keyLow) {
    try {
      // Reassembles the 64-bit key from its three parts.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;

      try {
        String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
        if (versionName == null) {
          Object[] reportArgs = MemberAccess.args(4);
          Method reportMethod = MemberAccess.method(8882209736893207576L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return versionName;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public void openHelpPage(short keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long trackKey = key ^ 0x58590b035157L;
      long sourceKey = key ^ 0x6d46a293476eL;
      int sourceKeyHigh = (int) (sourceKey >>> 48);
      int sourceKeyMiddle = (int) (sourceKey << 16 >>> 48);
      int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
      long linkKey = key ^ 0x5a2aa69a0d9bL;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 48);
      int linkKeyLow = (int) (linkKey << 32 >>> 32);
      long hostKey = key ^ 0x4b25d378dea6L;
      int hostKeyHigh = (int) (hostKey >>> 48);
      int hostKeyMiddle = (int) (hostKey << 16 >>> 48);
      int hostKeyLow = (int) (hostKey << 32 >>> 32);
      long urlKey = key ^ 0x1833f918b16cL;
      Object tracker = MemberAccess.field(-6915450796434691807L, key).get(this);
      Object[] trackArgs = MemberAccess.args(trackKey, MemberAccess.field(-6916163354643352469L, key).get(null));
      Method trackMethod = MemberAccess.method(-6916224138239585516L, key);
      try {
        trackMethod.invoke(tracker, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sourceArgs = MemberAccess.args((short) sourceKeyHigh, (short) sourceKeyMiddle, sourceKeyLow);
      Method sourceMethod = MemberAccess.method(-6907265277176829782L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] linkArgs = MemberAccess.args((short) linkKeyHigh, (short) linkKeyMiddle, linkKeyLow);
      Method linkMethod = MemberAccess.method(-6914572276548450732L, key);
      ClientLink link;
      try {
        link = (ClientLink) linkMethod.invoke(source, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object hostHolder = MemberAccess.field(-6914882992481810180L, key).get(this);
      Object[] hostArgs = MemberAccess.args((short) hostKeyHigh, (short) hostKeyMiddle, hostKeyLow);
      Method hostMethod = MemberAccess.method(-6902785092537984421L, key);
      Object hostValue;
      try {
        hostValue = hostMethod.invoke(hostHolder, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = MemberAccess.args(hostValue, false, urlKey);
      Method urlMethod = MemberAccess.method(-6916378697489600921L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(link, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      BrowserUtil.browse(url);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public void runWithCallbacks(long key, Runnable before, Runnable after) {
    try {
      long statusKey = key ^ 0xefbb853550L;
      long taskKey = key ^ 0x4b6a88891a00L;
      Object tracker = MemberAccess.field(-9107078671186245445L, key).get(this);
      Object[] trackArgs = MemberAccess.args(statusKey);
      Method trackMethod = MemberAccess.method(-9107433474205906489L, key);
      try {
        trackMethod.invoke(tracker, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      before.run();
      Object[] taskArgs = MemberAccess.args((Callable<SessionPair>) () -> {
        try {
          long sessionKey = 35368054808455L;
          Object[] sessionArgs = MemberAccess.args(sessionKey ^ 0x7742af045934L);
          Method sessionMethod = MemberAccess.method(-2384353142681496859L, sessionKey);
          try {
            return (SessionPair) sessionMethod.invoke(this, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, taskKey, (Consumer<SessionPair>) session -> {
        try {
          long handlerKey = 65853170281998L;
          long textKey = handlerKey ^ 0x1dc6b489f13L;
          int textKeyHigh = (int) (textKey >>> 48);
          int textKeyMiddle = (int) (textKey << 16 >>> 48);
          int textKeyLow = (int) (textKey << 32 >>> 32);
          long messageKey = handlerKey ^ 0x73cc0fd99de2L;
          long connectKey = handlerKey ^ 0x32e6d51b11c5L;
          int connectKeyHigh = (int) (connectKey >>> 48);
          int connectKeyMiddle = (int) (connectKey << 16 >>> 48);
          int connectKeyLow = (int) (connectKey << 32 >>> 32);
          long attachKey = handlerKey ^ 0x6375882602fdL;
          long finishKey = handlerKey ^ 0x323c2fe4a8eL;
          long resetKey = handlerKey ^ 0x4cc4ed8723f4L;
          ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();

          try {
            if (types != null) {
              return;
            }

            if ((ClientChannel) MemberAccess.field(8027829723019041209L, handlerKey).get(session) == null) {
              ((Logger) MemberAccess.field(8027693320182704235L, handlerKey).get(null)).error(decodeString(1563271890 + 9264, -1563271890 - -998, (int) handlerKey));
              Object[] textArgs = MemberAccess.args(decodeString(1563271890 + 9265, 1563271890 + 2330, (int) handlerKey), (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
              Method textMethod = MemberAccess.method(8006229990410311436L, handlerKey);
              Object text;
              try {
                text = textMethod.invoke(null, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] messageArgs = MemberAccess.args(text, MemberAccess.field(8028556077489951325L, handlerKey).get(null), messageKey);
              Method messageMethod = MemberAccess.method(8027758251355425797L, handlerKey);
              try {
                messageMethod.invoke(this, messageArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Exception e) {
            throw passThrough(e);
          }

          try {
            Object target = MemberAccess.field(8028263701714339743L, handlerKey).get(this);
            Object holder = MemberAccess.field(8028263701714339743L, handlerKey).get(this);
            Object[] connectArgs = MemberAccess.args((short) connectKeyHigh, (short) connectKeyMiddle, connectKeyLow);
            Method connectMethod = MemberAccess.method(8022907945279460664L, handlerKey);
            Object connection;
            try {
              connection = connectMethod.invoke(holder, connectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] attachArgs = MemberAccess.args(connection, MemberAccess.field(8027943237238727780L, handlerKey).get(session), attachKey);
            Method attachMethod = MemberAccess.method(8028631256111514814L, handlerKey);
            try {
              attachMethod.invoke(target, attachArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            ((Runnable) MemberAccess.field(8028773142875880274L, handlerKey).get(this)).run();
            Object[] finishArgs = MemberAccess.args(finishKey);
            Method finishMethod = MemberAccess.method(8027960262214382069L, handlerKey);
            try {
              finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object resetTarget = MemberAccess.field(8028263701714339743L, handlerKey).get(this);
            Object[] resetArgs = MemberAccess.args(false, resetKey);
            Method resetMethod = MemberAccess.method(8028683838167683112L, handlerKey);
            try {
              resetMethod.invoke(resetTarget, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) MemberAccess.field(8027693320182704235L, handlerKey).get(null)).error(failure);
            Object[] messageArgs = MemberAccess.args(failure.getMessage(), MemberAccess.field(8028556077489951325L, handlerKey).get(null), messageKey);
            Method messageMethod = MemberAccess.method(8027758251355425797L, handlerKey);
            try {
              messageMethod.invoke(this, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            after.run();
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long handlerKey = 81185536835721L;
          long detailKey = handlerKey ^ 0x7e5d675121c6L;
          int detailKeyHigh = (int) (detailKey >>> 48);
          int detailKeyMiddle = (int) (detailKey << 16 >>> 48);
          int detailKeyLow = (int) (detailKey << 32 >>> 32);
          long messageKey = handlerKey ^ 0x1fed61e7365L;
          ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
          ((Logger) MemberAccess.field(-9083924584565848340L, handlerKey).get(null)).error(error);
          String message = error.getMessage();
          boolean check;
          resolved:
          {
            fallback:
            {
              check = error instanceof ClientException;
              if (types != null) {
                break resolved;
              }

              if (!check) {
                break fallback;
              }

              ClientException clientError = (ClientException) error;
              Object[] detailArgs = MemberAccess.args((short) detailKeyHigh, (short) detailKeyMiddle, detailKeyLow);
              Method detailMethod = MemberAccess.method(-9108813071047380126L, handlerKey);
              String detail;
              try {
                detail = (String) detailMethod.invoke(clientError, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              check = StringUtil.isEmpty(detail);
              if (types != null) {
                break resolved;
              }

              if (check) {
                break fallback;
              }

              Object[] messageArgs = MemberAccess.args((short) detailKeyHigh, (short) detailKeyMiddle, detailKeyLow);
              Method messageMethod = MemberAccess.method(-9108813071047380126L, handlerKey);
              try {
                message = (String) messageMethod.invoke(clientError, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            check = error instanceof SessionException;
          }

          ErrorLevel level;
          if (check) {
            level = (ErrorLevel) MemberAccess.field(-9087355403238081991L, handlerKey).get(null);
          } else {
            level = (ErrorLevel) MemberAccess.field(-9084786267055424294L, handlerKey).get(null);
          }

          Object[] fireArgs = MemberAccess.args(message, level, messageKey);
          Method fireMethod = MemberAccess.method(-9084004908901358974L, handlerKey);
          try {
            fireMethod.invoke(this, fireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          after.run();
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method taskMethod = MemberAccess.method(-9107958690887489434L, key);
      try {
        taskMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void openFeedbackPage(long key) {
    try {
      long factoryKey = key ^ 0x17a6660ec283L;
      int factoryKeyHigh = (int) (factoryKey >>> 48);
      int factoryKeyMiddle = (int) (factoryKey << 16 >>> 48);
      int factoryKeyLow = (int) (factoryKey << 32 >>> 32);
      long buildKey = key ^ 0x55ce7b1d9eL;
      int buildKeyHigh = (int) (buildKey >>> 48);
      int buildKeyMiddle = (int) (buildKey << 16 >>> 48);
      int buildKeyLow = (int) (buildKey << 32 >>> 32);
      long numberKey = key ^ 0x3b041af7f0b9L;
      long sessionKey = key ^ 0x31c517e55b4bL;
      int sessionKeyHigh = (int) (sessionKey >>> 48);
      int sessionKeyMiddle = (int) (sessionKey << 16 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
      long bundleKey = key ^ 0x15f40caa1327L;
      long settingsKey = key ^ 0x76a8faf154L;
      long nameKey = key ^ 0x1a93ddfef964L;
      long linkKey = key ^ 0x20ca62078876L;
      int linkKeyHigh = (int) (linkKey >>> 48);
      int linkKeyMiddle = (int) (linkKey << 16 >>> 48);
      int linkKeyLow = (int) (linkKey << 32 >>> 32);
      long builderKey = key ^ 0x2be47ec59a9eL;
      long urlKey = key ^ 0x4f6c64d4dbd9L;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      Object[] factoryArgs = MemberAccess.args((short) factoryKeyHigh, (short) factoryKeyMiddle, factoryKeyLow);
      Method factoryMethod = MemberAccess.method(2722720864597552455L, key);
      ClientFactory factory;
      try {
        factory = (ClientFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buildArgs = MemberAccess.args((short) buildKeyHigh, (short) buildKeyMiddle, buildKeyLow);
      Method buildMethod = MemberAccess.method(2731301910828077084L, key);
      Object build;
      try {
        build = buildMethod.invoke(factory, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] numberArgs = MemberAccess.args(numberKey);
      Method numberMethod = MemberAccess.method(2716313112253039230L, key);
      int number;
      try {
        number = (Integer) numberMethod.invoke(build, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String numberText = Integer.toString(number);
      Object sessionHolder = MemberAccess.field(2730338536441433361L, key).get(this);
      Object[] sessionArgs = MemberAccess.args((short) sessionKeyHigh, (short) sessionKeyMiddle, sessionKeyLow);
      Method sessionMethod = MemberAccess.method(2727241179131600822L, key);
      LicenseSession session;
      try {
        session = (LicenseSession) sessionMethod.invoke(sessionHolder, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String bundle;
      if (key > 0L && types == null && session == null) {
        bundle = null;
      } else {
        Object[] bundleArgs;
        if (key <= 0L) {
          bundleArgs = types;
        } else {
          bundleArgs = MemberAccess.args(bundleKey);
        }

        Method bundleMethod = MemberAccess.method(2706495388072271338L, key);
        try {
          bundle = (String) bundleMethod.invoke(session, bundleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object settingsHolder = MemberAccess.field(2730432287804852349L, key).get(this);
      Object[] settingsArgs = MemberAccess.args(settingsKey);
      Method settingsMethod = MemberAccess.method(2730221406746112760L, key);
      Object settingsValue;
      try {
        settingsValue = settingsMethod.invoke(settingsHolder, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameArgs = MemberAccess.args(nameKey);
      Method nameMethod = MemberAccess.method(2731463203331766676L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(settingsValue, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] linkArgs = MemberAccess.args((short) linkKeyHigh, (short) linkKeyMiddle, linkKeyLow);
      Method linkMethod = MemberAccess.method(2731428529094607801L, key);
      Object linkSource;
      try {
        linkSource = linkMethod.invoke(factory, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = MemberAccess.args(builderKey);
      Method builderMethod = MemberAccess.method(2731531607826352721L, key);
      Object builder;
      try {
        builder = builderMethod.invoke(linkSource, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = MemberAccess.args(urlKey, bundle, numberText, name);
      Method urlMethod = MemberAccess.method(2731615306447573424L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (types == null && url == null) {
        return;
      }

      BrowserUtil.browse(url);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public void onFinished(long key) {
    try {
      long finishKey = key ^ 0x3ca0f97f7127L;
      Object target = MemberAccess.field(-175018174580640588L, key).get(this);
      Object[] finishArgs = MemberAccess.args(finishKey);
      Method finishMethod = MemberAccess.method(-174103753131386768L, key);
      try {
        finishMethod.invoke(target, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((Runnable) MemberAccess.field(-171769384207865436L, key).get(this)).run();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public void editProxySettings(long key, JComponent component) {
    try {
      long trackKey = key ^ 0x6a14d630b9fbL;
      Object tracker = MemberAccess.field(-4528929275536275456L, key).get(this);
      Object[] trackArgs = MemberAccess.args(trackKey, MemberAccess.field(-4530603183090998318L, key).get(null));
      Method trackMethod = MemberAccess.method(-4530522503387728375L, key);
      try {
        trackMethod.invoke(tracker, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      HttpConfigurable.editConfigurable(component);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public void addChangeListener(long key, Consumer listener) {
    try {
      Object target = MemberAccess.field(-1122654743468225802L, key).get(this);
      Object[] addArgs = MemberAccess.args(listener);
      Method addMethod = MemberAccess.method(-1149312435315061375L, key);
      try {
        addMethod.invoke(target, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private SessionPair createSession(long key) throws ClientException {
    try {
      long statusKey = key ^ 0x46c8112c4358L;
      long lookupKey = key ^ 0x22807dcebd3cL;
      long textKey = key ^ 0x6d50a2c977aeL;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 48);
      int textKeyLow = (int) (textKey << 32 >>> 32);
      long errorKey = key ^ 0x6559c5e2c0ffL;
      long optionsKey = key ^ 0x6fd9a3855367L;
      long subscriptionKey = key ^ 0x541bab048ebaL;
      long subscribeKey = key ^ 0x4a892c374ec2L;
      long infoKey = key ^ 0x5bf18bba039dL;
      long serverKey = key ^ 0x44d0b9879baaL;
      int serverKeyHigh = (int) (serverKey >>> 48);
      int serverKeyMiddle = (int) (serverKey << 16 >>> 48);
      int serverKeyLow = (int) (serverKey << 32 >>> 32);
      long valueKey = key ^ 0x793644576397L;
      long updateKey = key ^ 0x46708b9cbeecL;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      if (types == null) {
        Object state = MemberAccess.field(-8658418652743062962L, key).get(this);
        Object[] statusArgs = MemberAccess.args(statusKey);
        Method statusMethod = MemberAccess.method(-8660336066806076839L, key);
        ClientStatus status;
        try {
          status = (ClientStatus) statusMethod.invoke(state, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (status == (ClientStatus) MemberAccess.field(-8660399623282624311L, key).get(null)) {
          Object[] clientArgs = MemberAccess.args(MemberAccess.field(-8658324482100203742L, key).get(this), lookupKey);
          Method clientMethod = MemberAccess.method(-8658193659357356167L, key);
          ThinClientNode client;
          try {
            client = (ThinClientNode) clientMethod.invoke(null, clientArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (client == null) {
            Object[] textArgs = MemberAccess.args(decodeString(-1800639660 - 15255, -1800639660 - 18781, (int) key), (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
            Method textMethod = MemberAccess.method(-8672038092498157647L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            throw new SessionException(text, errorKey);
          }

          Object optionsHolder = MemberAccess.field(-8658418652743062962L, key).get(this);
          Object[] optionsArgs = MemberAccess.args(optionsKey);
          Method optionsMethod = MemberAccess.method(-8660177680597298997L, key);
          SessionOptions options;
          try {
            options = (SessionOptions) optionsMethod.invoke(optionsHolder, optionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] listArgs = MemberAccess.noArgs();
          Method listMethod = MemberAccess.method(-8673045343395664846L, key);
          List list;
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] subscribeArgs = MemberAccess.args(new ClientSubscription(subscriptionKey, options, true, list), subscribeKey);
          Method subscribeMethod = MemberAccess.method(-8681285464346669733L, key);
          try {
            subscribeMethod.invoke(client, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] infoArgs = MemberAccess.args(infoKey);
          Method infoMethod = MemberAccess.method(-8681420035255277962L, key);
          SessionInfo info;
          try {
            info = (SessionInfo) infoMethod.invoke(client, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          return new SessionPair(client, info);
        }
      }

      Object[] serverArgs = MemberAccess.args(MemberAccess.field(-8658324482100203742L, key).get(this), (short) serverKeyHigh, (short) serverKeyMiddle, serverKeyLow);
      Method serverMethod = MemberAccess.method(-8658272982623312566L, key);
      ServerNode server;
      try {
        server = (ServerNode) serverMethod.invoke(null, serverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] channelArgs = types;
      if (key >= 0L) {
        if (types == null) {
          if (server == null) {
            Object[] textArgs = MemberAccess.args(decodeString(-1800639660 - 15256, -1800639660 - -2128, (int) key), (short) textKeyHigh, (short) textKeyMiddle, textKeyLow, new Object[0]);
            Method textMethod = MemberAccess.method(-8672038092498157647L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            throw new SessionException(text, errorKey);
          }

          Object[] valueArgs = MemberAccess.args(valueKey);
          Method valueMethod = MemberAccess.method(-8660252394263714269L, key);
          Object value;
          try {
            value = valueMethod.invoke(server, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] updateArgs = MemberAccess.args(value, updateKey);
          Method updateMethod = MemberAccess.method(-8659950450494257761L, key);
          try {
            updateMethod.invoke(server, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        channelArgs = MemberAccess.noArgs();
      }

      Method channelMethod = MemberAccess.method(-8650622270120445173L, key);
      ClientChannel channel;
      try {
        channel = (ClientChannel) channelMethod.invoke(server, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return new SessionPair(server, channel);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void fireMessage(String message, ErrorLevel level, long key) {
    try {
      long levelKey = key ^ 0x3846974494d0L;
      Object target = MemberAccess.field(-970974127682012256L, key).get(this);
      Object[] levelArgs = MemberAccess.args(levelKey, level);
      Method levelMethod = MemberAccess.method(-972251239423020325L, key);
      try {
        levelMethod.invoke(target, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((List) MemberAccess.field(-968585328721049581L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long listenerKey = 114022746778339L;
          Object[] acceptArgs = MemberAccess.args(message);
          Method acceptMethod = MemberAccess.method(7747357485769198143L, listenerKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static ThinClientNode findClientNode(ClientHost host, long key) {
    try {
      long nodesKey = key ^ 0x7cea61544444L;
      int nodesKeyHigh = (int) (nodesKey >>> 48);
      int nodesKeyMiddle = (int) (nodesKey << 16 >>> 48);
      int nodesKeyLow = (int) (nodesKey << 32 >>> 32);
      long listKey = key ^ 0x37625b81ba2eL;
      Object[] nodesArgs = MemberAccess.args((short) nodesKeyHigh, (short) nodesKeyMiddle, nodesKeyLow);
      Method nodesMethod = MemberAccess.method(4239670967867392185L, key);
      Object nodesSource;
      try {
        nodesSource = nodesMethod.invoke(host, nodesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] listArgs = MemberAccess.args(nodesSource, listKey);
      Method listMethod = MemberAccess.method(4243650445668520807L, key);
      Object nodes;
      try {
        nodes = listMethod.invoke(host, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] streamArgs = MemberAccess.noArgs();
      Method streamMethod = MemberAccess.method(4244041870289922313L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(nodes, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] filterArgs = MemberAccess.args((Predicate<ClientNode>) node -> node instanceof ThinClientNode);
      Method filterMethod = MemberAccess.method(4244004889023753894L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = MemberAccess.args((Function<ClientNode, ThinClientNode>) node -> (ThinClientNode) node);
      Method mapMethod = MemberAccess.method(4243735496320607626L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstArgs = MemberAccess.noArgs();
      Method firstMethod = MemberAccess.method(4243673476910228628L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] orElseArgs = MemberAccess.args(null);
      Method orElseMethod = MemberAccess.method(4243516774201489329L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return (ThinClientNode) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static ServerNode findServerNode(ClientHost host, short keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long nodesKey = key ^ 0x1abaa51d62d2L;
      int nodesKeyHigh = (int) (nodesKey >>> 48);
      int nodesKeyMiddle = (int) (nodesKey << 16 >>> 48);
      int nodesKeyLow = (int) (nodesKey << 32 >>> 32);
      long listKey = key ^ 0x51329fc89cb8L;
      Object[] nodesArgs = MemberAccess.args((short) nodesKeyHigh, (short) nodesKeyMiddle, nodesKeyLow);
      Method nodesMethod = MemberAccess.method(2035679913625577007L, key);
      Object nodesSource;
      try {
        nodesSource = nodesMethod.invoke(host, nodesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] listArgs = MemberAccess.args(nodesSource, listKey);
      Method listMethod = MemberAccess.method(2049735726161540593L, key);
      Object nodes;
      try {
        nodes = listMethod.invoke(host, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] streamArgs = MemberAccess.noArgs();
      Method streamMethod = MemberAccess.method(2050188725715652511L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(nodes, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] filterArgs = MemberAccess.args((Predicate<ClientNode>) node -> node instanceof ServerNode);
      Method filterMethod = MemberAccess.method(2050225957180082224L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = MemberAccess.args((Function<ClientNode, ServerNode>) node -> (ServerNode) node);
      Method mapMethod = MemberAccess.method(2049877406083105564L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstArgs = MemberAccess.noArgs();
      Method firstMethod = MemberAccess.method(2049956811220582914L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] orElseArgs = MemberAccess.args(null);
      Method orElseMethod = MemberAccess.method(2049813296218493223L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return (ServerNode) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void runInBackground(Callable callable, long key, Consumer onSuccess, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = MemberAccess.args((Runnable) () -> {
        try {
          long callKey = 92533633820213L;
          try {
            Object[] callArgs = MemberAccess.noArgs();
            Method callMethod = MemberAccess.method(-6388192286532941084L, callKey);
            Object result;
            try {
              result = callMethod.invoke(callable, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 97527373818172L;
                Object[] successArgs = MemberAccess.args(result);
                Method successMethod = MemberAccess.method(-1703737700184159776L, successKey);
                try {
                  successMethod.invoke(onSuccess, successArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable e) {
                throw sneakyThrow(e);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long failureKey = 5092589486881L;
                Object[] failureArgs = MemberAccess.args(failure);
                Method failureMethod = MemberAccess.method(-4447788948385618947L, failureKey);
                try {
                  failureMethod.invoke(onError, failureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable e) {
                throw sneakyThrow(e);
              }
            });
          }
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method runMethod = MemberAccess.method(-7223437436608311032L, key);
      try {
        runMethod.invoke(application, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Codes 3 and 4 raise IllegalStateException, all others IllegalArgumentException.
  private static void throwFormattedError(int code) {
    try {
      long key = 4677177733327L;
      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      String format;
      switch (code) {
        case 3:
        case 4:
          format = decodeString(41680260 - 9149, 41680260 - 25048, (int) key);
          break;
        default:
          format = decodeString(41680260 - 9152, -41680260 - -25186, (int) key);
          break;
      }

      int size;
      if (types != null) {
        size = code;
      } else {
        switch (code) {
          case 3:
          case 4:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }

      Object[] formatArgs = new Object[size];
      if (types == null) {
        switch (code) {
          case 1:
            formatArgs[0] = decodeString(41680260 - 9147, 41680260 - 9309, (int) key);
            break;
          case 2:
            formatArgs[0] = decodeString(41680260 - 9148, 41680260 - 28093, (int) key);
            break;
          case 3:
          case 4:
            formatArgs[0] = decodeString(41680260 - 9145, 41680260 - 8719, (int) key);
            break;
          default:
            formatArgs[0] = decodeString(41680260 - 9150, -41680260 - -3761, (int) key);
            break;
        }
      }

      switch (code) {
        case 3:
          formatArgs[1] = decodeString(41680260 - 9143, -41680260 - -3368, (int) key);
          if (types != null) {
            formatArgs[1] = decodeString(41680260 - 9144, -41680260 - -30716, (int) key);
          }
          break;
        case 4:
          formatArgs[1] = decodeString(41680260 - 9144, -41680260 - -30716, (int) key);
          break;
        default:
          formatArgs[1] = decodeString(41680260 - 9146, -41680260 - -25325, (int) key);
          if (types != null) {
            formatArgs[1] = decodeString(41680260 - 9143, -41680260 - -3368, (int) key);
            formatArgs[1] = decodeString(41680260 - 9144, -41680260 - -30716, (int) key);
          }
          break;
      }

      switch (code) {
        case 3:
        case 4:
          break;
        default:
          formatArgs[2] = decodeString(41680260 - 9141, 41680260 - 31543, (int) key);
          break;
      }

      String text = String.format(format, formatArgs);
      RuntimeException exception;
      switch (code) {
        case 3:
        case 4:
          exception = new IllegalStateException(text);
          break;
        default:
          exception = new IllegalArgumentException(text);
          break;
      }

      throw exception;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffa90e) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 198;
          break;
        case 1:
          shift = 119;
          break;
        case 2:
          shift = 26;
          break;
        case 3:
          shift = 103;
          break;
        case 4:
          shift = 129;
          break;
        case 5:
          shift = 195;
          break;
        case 6:
          shift = 222;
          break;
        case 7:
          shift = 25;
          break;
        case 8:
          shift = 161;
          break;
        case 9:
          shift = 60;
          break;
        case 10:
          shift = 238;
          break;
        case 11:
          shift = 57;
          break;
        case 12:
          shift = 118;
          break;
        case 13:
          shift = 249;
          break;
        case 14:
          shift = 243;
          break;
        case 15:
          shift = 66;
          break;
        case 16:
          shift = 102;
          break;
        case 17:
          shift = 150;
          break;
        case 18:
          shift = 3;
          break;
        case 19:
          shift = 95;
          break;
        case 20:
          shift = 39;
          break;
        case 21:
          shift = 68;
          break;
        case 22:
          shift = 21;
          break;
        case 23:
          shift = 67;
          break;
        case 24:
          shift = 109;
          break;
        case 25:
          shift = 218;
          break;
        case 26:
          shift = 139;
          break;
        case 27:
          shift = 190;
          break;
        case 28:
          shift = 6;
          break;
        case 29:
          shift = 64;
          break;
        case 30:
          shift = 35;
          break;
        case 31:
          shift = 81;
          break;
        case 32:
          shift = 37;
          break;
        case 33:
          shift = 151;
          break;
        case 34:
          shift = 104;
          break;
        case 35:
          shift = 74;
          break;
        case 36:
          shift = 168;
          break;
        case 37:
          shift = 52;
          break;
        case 38:
          shift = 219;
          break;
        case 39:
          shift = 172;
          break;
        case 40:
          shift = 183;
          break;
        case 41:
          shift = 164;
          break;
        case 42:
          shift = 224;
          break;
        case 43:
          shift = 227;
          break;
        case 44:
          shift = 16;
          break;
        case 45:
          shift = 221;
          break;
        case 46:
          shift = 40;
          break;
        case 47:
          shift = 187;
          break;
        case 48:
          shift = 220;
          break;
        case 49:
          shift = 152;
          break;
        case 50:
          shift = 54;
          break;
        case 51:
          shift = 31;
          break;
        case 52:
          shift = 58;
          break;
        case 53:
          shift = 228;
          break;
        case 54:
          shift = 154;
          break;
        case 55:
          shift = 200;
          break;
        case 56:
          shift = 135;
          break;
        case 57:
          shift = 4;
          break;
        case 58:
          shift = 166;
          break;
        case 59:
          shift = 100;
          break;
        case 60:
          shift = 234;
          break;
        case 61:
          shift = 93;
          break;
        case 62:
          shift = 111;
          break;
        case 63:
          shift = 130;
          break;
        case 64:
          shift = 229;
          break;
        case 65:
          shift = 43;
          break;
        case 66:
          shift = 85;
          break;
        case 67:
          shift = 50;
          break;
        case 68:
          shift = 105;
          break;
        case 69:
          shift = 114;
          break;
        case 70:
          shift = 56;
          break;
        case 71:
          shift = 181;
          break;
        case 72:
          shift = 203;
          break;
        case 73:
          shift = 128;
          break;
        case 74:
          shift = 158;
          break;
        case 75:
          shift = 140;
          break;
        case 76:
          shift = 214;
          break;
        case 77:
          shift = 250;
          break;
        case 78:
          shift = 169;
          break;
        case 79:
          shift = 84;
          break;
        case 80:
          shift = 5;
          break;
        case 81:
          shift = 27;
          break;
        case 82:
          shift = 216;
          break;
        case 83:
          shift = 180;
          break;
        case 84:
          shift = 239;
          break;
        case 85:
          shift = 236;
          break;
        case 86:
          shift = 143;
          break;
        case 87:
          shift = 251;
          break;
        case 88:
          shift = 179;
          break;
        case 89:
          shift = 32;
          break;
        case 90:
          shift = 36;
          break;
        case 91:
          shift = 108;
          break;
        case 92:
          shift = 123;
          break;
        case 93:
          shift = 1;
          break;
        case 94:
          shift = 96;
          break;
        case 95:
          shift = 18;
          break;
        case 96:
          shift = 192;
          break;
        case 97:
          shift = 61;
          break;
        case 98:
          shift = 116;
          break;
        case 99:
          shift = 226;
          break;
        case 100:
          shift = 159;
          break;
        case 101:
          shift = 20;
          break;
        case 102:
          shift = 141;
          break;
        case 103:
          shift = 160;
          break;
        case 104:
          shift = 199;
          break;
        case 105:
          shift = 101;
          break;
        case 106:
          shift = 55;
          break;
        case 107:
          shift = 29;
          break;
        case 108:
          shift = 165;
          break;
        case 109:
          shift = 182;
          break;
        case 110:
          shift = 157;
          break;
        case 111:
          shift = 174;
          break;
        case 112:
          shift = 156;
          break;
        case 113:
          shift = 178;
          break;
        case 114:
          shift = 248;
          break;
        case 115:
          shift = 92;
          break;
        case 116:
          shift = 120;
          break;
        case 117:
          shift = 211;
          break;
        case 118:
          shift = 17;
          break;
        case 119:
          shift = 22;
          break;
        case 120:
          shift = 184;
          break;
        case 121:
          shift = 122;
          break;
        case 122:
          shift = 69;
          break;
        case 123:
          shift = 193;
          break;
        case 124:
          shift = 115;
          break;
        case 125:
          shift = 177;
          break;
        case 126:
          shift = 76;
          break;
        case 127:
          shift = 117;
          break;
        case 128:
          shift = 245;
          break;
        case 129:
          shift = 110;
          break;
        case 130:
          shift = 48;
          break;
        case 131:
          shift = 77;
          break;
        case 132:
          shift = 13;
          break;
        case 133:
          shift = 142;
          break;
        case 134:
          shift = 71;
          break;
        case 135:
          shift = 72;
          break;
        case 136:
          shift = 206;
          break;
        case 137:
          shift = 125;
          break;
        case 138:
          shift = 65;
          break;
        case 139:
          shift = 134;
          break;
        case 140:
          shift = 124;
          break;
        case 141:
          shift = 213;
          break;
        case 142:
          shift = 121;
          break;
        case 143:
          shift = 113;
          break;
        case 144:
          shift = 149;
          break;
        case 145:
          shift = 0;
          break;
        case 146:
          shift = 47;
          break;
        case 147:
          shift = 62;
          break;
        case 148:
          shift = 252;
          break;
        case 149:
          shift = 19;
          break;
        case 150:
          shift = 223;
          break;
        case 151:
          shift = 136;
          break;
        case 152:
          shift = 153;
          break;
        case 153:
          shift = 41;
          break;
        case 154:
          shift = 147;
          break;
        case 155:
          shift = 233;
          break;
        case 156:
          shift = 23;
          break;
        case 157:
          shift = 80;
          break;
        case 158:
          shift = 191;
          break;
        case 159:
          shift = 170;
          break;
        case 160:
          shift = 10;
          break;
        case 161:
          shift = 12;
          break;
        case 162:
          shift = 90;
          break;
        case 163:
          shift = 209;
          break;
        case 164:
          shift = 127;
          break;
        case 165:
          shift = 107;
          break;
        case 166:
          shift = 70;
          break;
        case 167:
          shift = 247;
          break;
        case 168:
          shift = 9;
          break;
        case 169:
          shift = 63;
          break;
        case 170:
          shift = 155;
          break;
        case 171:
          shift = 253;
          break;
        case 172:
          shift = 15;
          break;
        case 173:
          shift = 11;
          break;
        case 174:
          shift = 207;
          break;
        case 175:
          shift = 82;
          break;
        case 176:
          shift = 42;
          break;
        case 177:
          shift = 188;
          break;
        case 178:
          shift = 131;
          break;
        case 179:
          shift = 246;
          break;
        case 180:
          shift = 2;
          break;
        case 181:
          shift = 137;
          break;
        case 182:
          shift = 133;
          break;
        case 183:
          shift = 34;
          break;
        case 184:
          shift = 171;
          break;
        case 185:
          shift = 89;
          break;
        case 186:
          shift = 240;
          break;
        case 187:
          shift = 204;
          break;
        case 188:
          shift = 205;
          break;
        case 189:
          shift = 14;
          break;
        case 190:
          shift = 132;
          break;
        case 191:
          shift = 7;
          break;
        case 192:
          shift = 186;
          break;
        case 193:
          shift = 86;
          break;
        case 194:
          shift = 24;
          break;
        case 195:
          shift = 98;
          break;
        case 196:
          shift = 78;
          break;
        case 197:
          shift = 79;
          break;
        case 198:
          shift = 194;
          break;
        case 199:
          shift = 175;
          break;
        case 200:
          shift = 212;
          break;
        case 201:
          shift = 146;
          break;
        case 202:
          shift = 38;
          break;
        case 203:
          shift = 196;
          break;
        case 204:
          shift = 163;
          break;
        case 205:
          shift = 59;
          break;
        case 206:
          shift = 88;
          break;
        case 207:
          shift = 225;
          break;
        case 208:
          shift = 75;
          break;
        case 209:
          shift = 208;
          break;
        case 210:
          shift = 106;
          break;
        case 211:
          shift = 87;
          break;
        case 212:
          shift = 46;
          break;
        case 213:
          shift = 53;
          break;
        case 214:
          shift = 244;
          break;
        case 215:
          shift = 112;
          break;
        case 216:
          shift = 217;
          break;
        case 217:
          shift = 126;
          break;
        case 218:
          shift = 28;
          break;
        case 219:
          shift = 91;
          break;
        case 220:
          shift = 49;
          break;
        case 221:
          shift = 185;
          break;
        case 222:
          shift = 173;
          break;
        case 223:
          shift = 255;
          break;
        case 224:
          shift = 235;
          break;
        case 225:
          shift = 242;
          break;
        case 226:
          shift = 73;
          break;
        case 227:
          shift = 162;
          break;
        case 228:
          shift = 44;
          break;
        case 229:
          shift = 33;
          break;
        case 230:
          shift = 232;
          break;
        case 231:
          shift = 241;
          break;
        case 232:
          shift = 189;
          break;
        case 233:
          shift = 202;
          break;
        case 234:
          shift = 138;
          break;
        case 235:
          shift = 145;
          break;
        case 236:
          shift = 210;
          break;
        case 237:
          shift = 45;
          break;
        case 238:
          shift = 30;
          break;
        case 239:
          shift = 237;
          break;
        case 240:
          shift = 197;
          break;
        case 241:
          shift = 176;
          break;
        case 242:
          shift = 230;
          break;
        case 243:
          shift = 94;
          break;
        case 244:
          shift = 201;
          break;
        case 245:
          shift = 99;
          break;
        case 246:
          shift = 51;
          break;
        case 247:
          shift = 8;
          break;
        case 248:
          shift = 254;
          break;
        case 249:
          shift = 144;
          break;
        case 250:
          shift = 97;
          break;
        case 251:
          shift = 148;
          break;
        case 252:
          shift = 231;
          break;
        case 253:
          shift = 167;
          break;
        case 254:
          shift = 215;
          break;
        default:
          shift = 83;
          break;
      }

      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }

      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
