package com.intellij.ide.X.H.X;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.X.X.HB;
import com.intellij.ide.X.X.m8;
import com.intellij.ide.X.X.mG;
import com.intellij.ide.X.X.mJ;
import com.intellij.ide.X.X.mQ;
import com.intellij.ide.X.X.mq;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.j;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XI {

  private static final Logger LOG;

  private final List<Consumer<String>> listeners = new ArrayList<>();

  @NotNull
  private final com.intellij.ide.X.H.a host;
  @NotNull
  private final com.intellij.ide.X.x.I service;

  @NotNull
  private final com.intellij.ide.X.O.H actionHandler;
  @NotNull
  private final Runnable onComplete;

  @Nullable
  public com.intellij.ide.X.H.z getDelegate(int keyHigh, byte keyMid, int keyLow) {
    try {
      return (com.intellij.ide.X.H.z)j.c(2710115188250047397L,
                                          (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40)
        .get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private com.intellij.ide.X.H.z linkModel;

  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // Unpacks the string table; the logger name is taken from it.
  static {
    long key = 85144295716903L;
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0018';
    int offset = -1;
    outer:
    while (true) {
      int salt = 98;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean check = length > 1;
        while (true) {
          if (check) {
            if (length <= index) {
              String value = new String(chars).intern();
              switch (stage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  ENCRYPTED_STRINGS = decoded;
                  DECRYPTED_STRINGS = new String[20];
                  LOG = Logger.getInstance(decrypt(864013440 + (char)-25168, -864013440 - 31900, (int)key));
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              salt = 3;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            check = false;
            continue;
          }
          int mask;
          switch (index % 7) {
            case 0:
              mask = 15;
              break;
            case 1:
              mask = 72;
              break;
            case 2:
              mask = 7;
              break;
            case 3:
              mask = 80;
              break;
            case 4:
              mask = 118;
              break;
            case 5:
              mask = 34;
              break;
            default:
              mask = 76;
              break;
          }
          chars[index] = (char)(chars[index] ^ (salt ^ mask));
          index++;
          check = true;
        }
      }
    }
  }

  public XI(@NotNull com.intellij.ide.X.H.a host,
            @NotNull int keyHigh,
            @NotNull com.intellij.ide.X.O.H actionHandler,
            byte keyMid,
            @NotNull Runnable onComplete,
            int keyLow) {
    try {
      // The three key parts form the key that selects the reflective targets.
      long key = (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long serviceKey = key ^ 0x7c9bf8e0dcb2L;
      this.host = host;
      Object[] serviceArgs = j.a(serviceKey);
      Method serviceMethod = j.d(8944083921023804948L, key);
      com.intellij.ide.X.X.XS source;
      try {
        source = (com.intellij.ide.X.X.XS)serviceMethod.invoke(host, serviceArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      service = new com.intellij.ide.X.x.n(source, (mQ)j.c(8943787438971971113L, key).get(null));
      this.onComplete = onComplete;
      this.actionHandler = actionHandler;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(long key) {

    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName(long key) {

    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List createActions(long key) {
    try {
      long labelKey = key ^ 0x22de88156c14L;
      int labelKeyHigh = (int)(labelKey >>> 32);
      int labelKeyMid = (int)(labelKey << 32 >>> 56);
      int labelKeyLow = (int)(labelKey << 40 >>> 40);
      long nameKey = key ^ 0x26ce83e23309L;
      long consentKey = key ^ 0x20f4b405bf8eL;
      long checkKey = key ^ 0x400a3da83869L;
      com.intellij.ide.X.C[] flow = e.X();
      Object[] firstArgs = j.a(labelKeyHigh, (byte)labelKeyMid, labelKeyLow,
                               decrypt(-1271903280 - 6200, -1271903280 - 648, (int)key), new Object[0]);
      Method firstMethod = j.d(6981239909079096829L, key);
      String firstLabel;
      try {
        firstLabel = (String)firstMethod.invoke(null, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      AbstractAction firstAction = new b(this, firstLabel);
      Object[] secondArgs = j.a(labelKeyHigh, (byte)labelKeyMid, labelKeyLow,
                                decrypt(-1271903280 - 6199, 1271903280 - 1129, (int)key), new Object[0]);
      Method secondMethod = j.d(6981239909079096829L, key);
      String secondLabel;
      try {
        secondLabel = (String)secondMethod.invoke(null, secondArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      C secondAction = new C(this, secondLabel);
      String thirdFormat = decrypt(-1271903280 - 6198, 1271903280 + 8219, (int)key);
      Object[] thirdFormatArgs = new Object[1];
      Object[] nameArgs = j.a(nameKey);
      Method nameMethod = j.d(7069270573674335395L, key);
      String applicationName;
      try {
        applicationName = (String)nameMethod.invoke(this, nameArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      thirdFormatArgs[0] = applicationName;
      Object[] thirdArgs = j.a(labelKeyHigh, (byte)labelKeyMid, labelKeyLow, thirdFormat, thirdFormatArgs);
      Method thirdMethod = j.d(6981239909079096829L, key);
      String thirdLabel;
      try {
        thirdLabel = (String)thirdMethod.invoke(null, thirdArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      AbstractAction thirdAction = new y(this, thirdLabel);
      Object consentHolder = j.c(7069461828743031007L, key).get(this);
      Object[] consentArgs = j.a(consentKey);
      Method consentMethod = j.d(7178378501543381511L, key);
      com.intellij.ide.X.w consent;
      try {
        consent = (com.intellij.ide.X.w)consentMethod.invoke(consentHolder, consentArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flow != null) {
        if (consent != null) {
          Object[] checkArgs = j.a(checkKey);
          Method checkMethod = j.d(7160260538231510993L, key);
          boolean flag;
          try {
            flag = ((Boolean)checkMethod.invoke(consent, checkArgs)).booleanValue();
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (flag) {
            thirdAction.putValue(decrypt(-1271903280 - 6197, -1271903280 - 7020, (int)key), true);
            Object[] actionListArgs = j.a(new Action[]{thirdAction, firstAction, secondAction});
            Method actionListMethod = j.d(7172830353782677496L, key);
            try {
              return (List)actionListMethod.invoke(null, actionListArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        firstAction.putValue(decrypt(-1271903280 - 6196, -1271903280 - -2986, (int)key), true);
      }
      Action[] actions = new Action[2];
      actions[0] = firstAction;
      actions[1] = secondAction;
      Object[] listArgs = j.a(actions);
      Method listMethod = j.d(7172830353782677496L, key);
      try {
        return (List)listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void openBrowser(long key) {
    try {
      long eventKey = key ^ 0x43ffa4ca35cL;
      long providerKey = key ^ 0x79868690b53L;
      long builderKey = key ^ 0x680f0003cc4fL;
      int builderKeyHigh = (int)(builderKey >>> 32);
      int builderKeyMid = (int)(builderKey << 32 >>> 56);
      int builderKeyLow = (int)(builderKey << 40 >>> 40);
      long sourceKey = key ^ 0x73824f04a18cL;
      long urlKey = key ^ 0x24ca7ec70115L;
      int urlKeyHigh = (int)(urlKey >>> 32);
      int urlKeyMid = (int)(urlKey << 32 >>> 56);
      int urlKeyLow = (int)(urlKey << 40 >>> 40);
      Object eventTarget = j.c(8945628235490507668L, key).get(this);
      Object[] eventArgs = j.a(j.c(8945497650735983842L, key).get(null), j.c(8945478692085506972L, key).get(null), eventKey);
      Method eventMethod = j.d(8945581698036881240L, key);
      try {
        eventMethod.invoke(eventTarget, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] providerArgs = j.a(providerKey);
      Method providerMethod = j.d(9147025727652924961L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] builderArgs = j.a(builderKeyHigh, (byte)builderKeyMid, builderKeyLow);
      Method builderMethod = j.d(9079274159228852814L, key);
      com.intellij.ide.X.h builder;
      try {
        builder = (com.intellij.ide.X.h)builderMethod.invoke(provider, builderArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object sourceHolder = j.c(8942342796755891933L, key).get(this);
      Object[] sourceArgs = j.a(sourceKey);
      Method sourceMethod = j.d(9051366912189682693L, key);
      Object source;
      try {
        source = sourceMethod.invoke(sourceHolder, sourceArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] urlArgs = j.a(source, urlKeyHigh, false, (byte)urlKeyMid, urlKeyLow);
      Method urlMethod = j.d(9080054748313399260L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(builder, urlArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void runInBackground(Runnable beforeTask, Runnable afterTask, long key) {
    try {
      long eventKey = key ^ 0x34626a80bb52L;
      long asyncKey = key ^ 0x13be2cdd8fc8L;
      Object eventTarget = j.c(6906568632173893736L, key).get(this);
      Object[] eventArgs = j.a(eventKey);
      Method eventMethod = j.d(6907053806463767573L, key);
      try {
        eventMethod.invoke(eventTarget, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      beforeTask.run();
      Object[] asyncArgs = j.a((Callable<s>)() -> {
        try {
          long taskKey = 130479961429225L;
          long resolveKey = taskKey ^ 0x2af579b4d02eL;
          Object[] resolveArgs = j.a((int)(resolveKey >>> 32), (byte)(int)(resolveKey << 32 >>> 56),
                                     (int)(resolveKey << 40 >>> 40));
          Method resolveMethod = j.d(6290091993083586646L, taskKey);
          try {
            return (s)resolveMethod.invoke(this, resolveArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (Consumer<s>)result -> {
        try {
          long resultKey = 80036821624967L;
          long messageKey = resultKey ^ 0x38843a776515L;
          int messageKeyHigh = (int)(messageKey >>> 32);
          int messageKeyMid = (int)(messageKey << 32 >>> 56);
          int messageKeyLow = (int)(messageKey << 40 >>> 40);
          long notifyKey = resultKey ^ 0x53106203c5c2L;
          long stateKey = resultKey ^ 0x3aae0667b68fL;
          long updateKey = resultKey ^ 0x70f0e7aa683bL;
          int updateKeyHigh = (int)(updateKey >>> 32);
          int updateKeyMid = (int)(updateKey << 32 >>> 56);
          int updateKeyLow = (int)(updateKey << 40 >>> 40);
          long browseKey = resultKey ^ 0x131c9c9b16d0L;
          int browseKeyHigh = (int)(browseKey >>> 32);
          int browseKeyMid = (int)(browseKey << 32 >>> 56);
          int browseKeyLow = (int)(browseKey << 40 >>> 40);
          long resetKey = resultKey ^ 0x2906501b5276L;
          com.intellij.ide.X.C[] flow = e.X();
          if (flow == null) {
            return;
          }
          if ((com.intellij.X.H.x)j.c(7717190985278554850L, resultKey).get(result) == null) {
            ((Logger)j.c(7717035418966219897L, resultKey).get(null))
              .error(decrypt(106035630 + 16624, 106035630 + 17763, (int)resultKey));
            Object[] messageArgs = j.a(messageKeyHigh, (byte)messageKeyMid, messageKeyLow,
                                       decrypt(106035630 + 16611, 106035630 + 4349, (int)resultKey), new Object[0]);
            Method messageMethod = j.d(7630015788934665468L, resultKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] notifyArgs = j.a(notifyKey, message, j.c(7717415120144622464L, resultKey).get(null));
            Method notifyMethod = j.d(7716926846010054066L, resultKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          try {
            Object updateTarget = j.c(7717723119372952030L, resultKey).get(this);
            Object stateSource = j.c(7717723119372952030L, resultKey).get(this);
            Object[] stateArgs = j.a(stateKey);
            Method stateMethod = j.d(7683039175006307078L, resultKey);
            Object state;
            try {
              state = stateMethod.invoke(stateSource, stateArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] updateArgs = j.a(updateKeyHigh, (byte)updateKeyMid, updateKeyLow, state,
                                      j.c(7717128514544526946L, resultKey).get(result));
            Method updateMethod = j.d(7586697973056960076L, resultKey);
            try {
              updateMethod.invoke(updateTarget, updateArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            ((Runnable)j.c(7721264841859239051L, resultKey).get(this)).run();
            Object[] browseArgs = j.a(browseKeyHigh, (byte)browseKeyMid, browseKeyLow);
            Method browseMethod = j.d(7721146569742228980L, resultKey);
            try {
              browseMethod.invoke(this, browseArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object resetTarget = j.c(7717723119372952030L, resultKey).get(this);
            Object[] resetArgs = j.a(resetKey, false);
            Method resetMethod = j.d(7717386514489441965L, resultKey);
            try {
              resetMethod.invoke(resetTarget, resetArgs);
              return;
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Exception ex) {
            ((Logger)j.c(7717035418966219897L, resultKey).get(null)).error(ex);
            Object[] notifyArgs = j.a(notifyKey, ex.getMessage(), j.c(7717415120144622464L, resultKey).get(null));
            Method notifyMethod = j.d(7716926846010054066L, resultKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
          finally {
            afterTask.run();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, asyncKey, (Consumer<Exception>)error -> {
        try {
          long errorKey = 63966964138755L;
          long detailKey = errorKey ^ 0x2b9a26aa8798L;
          int detailKeyHigh = (int)(detailKey >>> 32);
          int detailKeyMid = (int)(detailKey << 32 >>> 56);
          int detailKeyLow = (int)(detailKey << 40 >>> 40);
          long notifyKey = errorKey ^ 0x21f61c7d6e46L;
          com.intellij.ide.X.C[] flow = e.X();
          ((Logger)j.c(-4567749302710405123L, errorKey).get(null)).error(error);
          String message = error.getMessage();
          boolean notFound;
          if (flow == null) {
            notFound = error instanceof com.intellij.ide.X.R;
          }
          else {
            if (error instanceof com.intellij.ide.X.R) {
              com.intellij.ide.X.R failure = (com.intellij.ide.X.R)error;
              Object[] detailArgs = j.a(detailKeyHigh, (byte)detailKeyMid, detailKeyLow);
              Method detailMethod = j.d(-4415112622219823060L, errorKey);
              String detail;
              try {
                detail = (String)detailMethod.invoke(failure, detailArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                Object[] messageArgs = j.a(detailKeyHigh, (byte)detailKeyMid, detailKeyLow);
                Method messageMethod = j.d(-4415112622219823060L, errorKey);
                try {
                  message = (String)messageMethod.invoke(failure, messageArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            notFound = error instanceof H;
          }
          com.intellij.ide.X.O.R severity;
          if (notFound) {
            severity = (com.intellij.ide.X.O.R)j.c(-4565944407221448169L, errorKey).get(null);
          }
          else {
            severity = (com.intellij.ide.X.O.R)j.c(-4567293443787962364L, errorKey).get(null);
          }
          Object[] notifyArgs = j.a(notifyKey, message, severity);
          Method notifyMethod = j.d(-4567640738360951242L, errorKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          afterTask.run();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method asyncMethod = j.d(6907021169083591804L, key);
      try {
        asyncMethod.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  private void browseSupportUrl(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long itemKey = key ^ 0x5da8bd910a80L;
      long statsKey = key ^ 0xdcb51494e6bL;
      int statsKeyHigh = (int)(statsKey >>> 32);
      int statsKeyMid = (int)(statsKey << 32 >>> 56);
      int statsKeyLow = (int)(statsKey << 40 >>> 40);
      long versionKey = key ^ 0x5c880ade8955L;
      long consentKey = key ^ 0x29b29afca05fL;
      long localeKey = key ^ 0x37746fcd026eL;
      int localeKeyHigh = (int)(localeKey >>> 32);
      int localeKeyMid = (int)(localeKey << 32 >>> 56);
      int localeKeyLow = (int)(localeKey << 40 >>> 40);
      long categorySourceKey = key ^ 0x69ad149ba34aL;
      long categoryKey = key ^ 0x45af47072f32L;
      int categoryKeyHigh = (int)(categoryKey >>> 32);
      int categoryKeyMid = (int)(categoryKey << 32 >>> 56);
      int categoryKeyLow = (int)(categoryKey << 40 >>> 40);
      long optionSourceKey = key ^ 0x323fd5fbcd9cL;
      int optionSourceKeyHigh = (int)(optionSourceKey >>> 32);
      int optionSourceKeyMid = (int)(optionSourceKey << 32 >>> 56);
      int optionSourceKeyLow = (int)(optionSourceKey << 40 >>> 40);
      long optionKey = key ^ 0x3359bffaf446L;
      long urlKey = key ^ 0x2868abc458dfL;
      com.intellij.ide.X.C[] flow = e.X();
      Object[] itemArgs = j.a(itemKey);
      Method itemMethod = j.d(9161334702012141554L, key);
      com.intellij.ide.X.C consentItem;
      try {
        consentItem = (com.intellij.ide.X.C)itemMethod.invoke(null, itemArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] statsArgs = j.a(statsKeyHigh, (byte)statsKeyMid, statsKeyLow);
      Method statsMethod = j.d(9161438338020705422L, key);
      Object stats;
      try {
        stats = statsMethod.invoke(consentItem, statsArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] versionArgs = j.a(versionKey);
      Method versionMethod = j.d(9219993023459981659L, key);
      int version;
      try {
        version = (Integer)versionMethod.invoke(stats, versionArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String submissionVersion = Integer.toString(version);

      Object consentHolder = j.c(9064285168068491022L, key).get(this);
      Object[] consentArgs = j.a(consentKey);
      Method consentMethod = j.d(8957572182321550806L, key);
      com.intellij.ide.X.w consent;
      try {
        consent = (com.intellij.ide.X.w)consentMethod.invoke(consentHolder, consentArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String locale;
      if (keyLow > 0 && flow != null && consent == null) {
        locale = null;
      }
      else {
        Object[] localeArgs = flow;
        if (keyLow > 0) {
          localeArgs = j.a(localeKeyHigh, (byte)localeKeyMid, localeKeyLow);
        }
        Method localeMethod = j.d(9161202699051201063L, key);
        try {
          locale = (String)localeMethod.invoke(consent, localeArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      Object categoryHolder = j.c(9064217584317630892L, key).get(this);
      Object[] categorySourceArgs = j.a(categorySourceKey);
      Method categorySourceMethod = j.d(8969183301349627978L, key);
      Object category;
      try {
        category = categorySourceMethod.invoke(categoryHolder, categorySourceArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] categoryArgs = j.a(categoryKeyHigh, (byte)categoryKeyMid, categoryKeyLow);
      Method categoryMethod = j.d(8960651482118035932L, key);
      String categoryId;
      try {
        categoryId = (String)categoryMethod.invoke(category, categoryArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] optionSourceArgs = j.a(optionSourceKeyHigh, (byte)optionSourceKeyMid, optionSourceKeyLow);
      Method optionSourceMethod = j.d(9210799734275447709L, key);
      Object optionSource;
      try {
        optionSource = optionSourceMethod.invoke(consentItem, optionSourceArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] optionArgs = j.a(optionKey);
      Method optionMethod = j.d(8965880377250753149L, key);
      Object lastOption;
      try {
        lastOption = optionMethod.invoke(optionSource, optionArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] urlArgs = j.a(urlKey, locale, submissionVersion, categoryId);
      Method urlMethod = j.d(8937347042450574080L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(lastOption, urlArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flow != null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void editSettings(long key, JComponent parent) {
    try {
      long settingsKey = key ^ 0x22eb41f04976L;
      Object eventTarget = j.c(-3015427194813607530L, key).get(this);
      Object[] eventArgs = j.a(j.c(-3015574202515388704L, key).get(null), settingsKey);
      Method eventMethod = j.d(-3015251877639425667L, key);
      try {
        eventMethod.invoke(eventTarget, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      HttpConfigurable.editConfigurable(parent);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void addListener(Consumer onConsentFetched, long key) {
    try {
      Object listenerList = j.c(-8517757197076506338L, key).get(this);
      Object[] addArgs = j.a(onConsentFetched);
      Method addMethod = j.d(-8360536487331841023L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private s resolveTarget(int keyHigh, byte keyMid, int keyLow) throws com.intellij.ide.X.R {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long modeKey = key ^ 0x2c8feb5062e7L;
      long consentKey = key ^ 0x6ca1f6c9d380L;
      long messageKey = key ^ 0x2c11fe518955L;
      int messageKeyHigh = (int)(messageKey >>> 32);
      int messageKeyMid = (int)(messageKey << 32 >>> 56);
      int messageKeyLow = (int)(messageKey << 40 >>> 40);
      long errorKey = key ^ 0x752a79cef2e4L;
      long handlerKey = key ^ 0x6e244c2659daL;
      long requestKey = key ^ 0x39738005eae9L;
      long applyKey = key ^ 0x76939cf651e4L;
      long assetKey = key ^ 0x21f8b77d7f0dL;
      int assetKeyHigh = (int)(assetKey >>> 32);
      int assetKeyMid = (int)(assetKey << 32 >>> 56);
      int assetKeyLow = (int)(assetKey << 40 >>> 40);
      long entityKey = key ^ 0xa1590f5b671L;
      long stateKey = key ^ 0x45bf93ed3e7fL;
      long refreshKey = key ^ 0x73330b8ab4f3L;
      com.intellij.ide.X.C[] flow = e.X();
      if (flow != null) {
        Object modeHolder = j.c(-8693470829328469188L, key).get(this);
        Object[] modeArgs = j.a(modeKey);
        Method modeMethod = j.d(-8752509964855006046L, key);
        com.intellij.ide.X.x.a consentOption;
        try {
          consentOption = (com.intellij.ide.X.x.a)modeMethod.invoke(modeHolder, modeArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (consentOption == (com.intellij.ide.X.x.a)j.c(-8753944318758282353L, key).get(null)) {
          Object[] consentArgs = j.a(consentKey, j.c(-8693415280628626018L, key).get(this));
          Method consentMethod = j.d(-8693793223666182228L, key);
          mq consent;
          try {
            consent = (mq)consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (consent == null) {
            Object[] messageArgs = j.a(messageKeyHigh, (byte)messageKeyMid, messageKeyLow,
                                       decrypt(-1032569460 - -(char)-26288, -1032569460 - -(char)-19391, (int)key),
                                       new Object[0]);
            Method messageMethod = j.d(-8817108559210448708L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            throw new H(errorKey, message);
          }
          Object handlerHolder = j.c(-8693470829328469188L, key).get(this);
          Object[] handlerArgs = j.a(handlerKey);
          Method handlerMethod = j.d(-8725452457016909094L, key);
          com.intellij.ide.X.H.x handler;
          try {
            handler = (com.intellij.ide.X.H.x)handlerMethod.invoke(handlerHolder, handlerArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          HB manager = (HB)j.c(-8838327611521977391L, key).get(null);
          Object[] candidatesArgs = j.d();
          Method candidatesMethod = j.d(-8834909714533252431L, key);
          List candidates;
          try {
            candidates = (List)candidatesMethod.invoke(null, candidatesArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] requestArgs = j.a(new mJ(handler, manager, candidates, requestKey), applyKey);
          Method requestMethod = j.d(-8838754893680107636L, key);
          try {
            requestMethod.invoke(consent, requestArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] assetArgs = j.a(assetKeyHigh, (byte)assetKeyMid, assetKeyLow);
          Method assetMethod = j.d(-8838807941677597444L, key);
          m8 asset;
          try {
            asset = (m8)assetMethod.invoke(consent, assetArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return new s(consent, asset);
        }
      }
      Object[] entityArgs = j.a(j.c(-8693415280628626018L, key).get(this), entityKey);
      Method entityMethod = j.d(-8693876636524868652L, key);
      mG entity;
      try {
        entity = (mG)entityMethod.invoke(null, entityArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] itemArgs = flow;
      if (keyLow > 0) {
        if (flow != null) {
          if (entity == null) {
            Object[] messageArgs = j.a(messageKeyHigh, (byte)messageKeyMid, messageKeyLow,
                                       decrypt(-1032569460 - -(char)-26285, -1032569460 - -(char)-27216, (int)key),
                                       new Object[0]);
            Method messageMethod = j.d(-8817108559210448708L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            throw new H(errorKey, message);
          }
          Object[] stateArgs = j.a(stateKey);
          Method stateMethod = j.d(-8841734977277052873L, key);
          Object state;
          try {
            state = stateMethod.invoke(entity, stateArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] refreshArgs = j.a(refreshKey, state);
          Method refreshMethod = j.d(-8841778546003990588L, key);
          try {
            refreshMethod.invoke(entity, refreshArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        itemArgs = j.d();
      }
      Method itemMethod = j.d(-8841948802063837099L, key);
      com.intellij.X.H.x item;
      try {
        item = (com.intellij.X.H.x)itemMethod.invoke(entity, itemArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new s(entity, item);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void notifyListeners(long key, String entityName, com.intellij.ide.X.O.R severity) {
    try {
      long severityKey = key ^ 0x7f158a5598fcL;
      int severityKeyHigh = (int)(severityKey >>> 32);
      int severityKeyMid = (int)(severityKey << 32 >>> 56);
      int severityKeyLow = (int)(severityKey << 40 >>> 40);
      Object logTarget = j.c(-5844446052186494635L, key).get(this);
      Object[] logArgs = j.a(severityKeyHigh, (byte)severityKeyMid, severityKeyLow, severity);
      Method logMethod = j.d(-5843947093353769225L, key);
      try {
        logMethod.invoke(logTarget, logArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ((List)j.c(-5847411543576642035L, key).get(this)).forEach((Consumer<Consumer>)listener -> {
        try {
          long listenerKey = 78748239658982L;
          Object[] acceptArgs = j.a(entityName);
          Method acceptMethod = j.d(-102937958302624068L, listenerKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static mq findActiveEntity(long key, com.intellij.ide.X.H.a host) {
    try {
      long collectorKey = key ^ 0x429a3488894fL;
      long entriesKey = key ^ 0x78962cf654a7L;
      Object[] collectorArgs = j.a(collectorKey);
      Method collectorMethod = j.d(6151876788747664582L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(host, collectorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] entriesArgs = j.a(entriesKey, collector);
      Method entriesMethod = j.d(6155963312111824835L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(host, entriesArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] streamArgs = j.d();
      Method streamMethod = j.d(6237848688738747644L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] filterArgs = j.a((Predicate<com.intellij.ide.X.F>)f -> f instanceof mq);
      Method filterMethod = j.d(6238319636525139994L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = j.a((Function<com.intellij.ide.X.F, mq>)f -> (mq)f);
      Method mapMethod = j.d(6233131065038147639L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = j.d();
      Method firstMethod = j.d(6114227319838373480L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] orElseArgs = j.a(null);
      Method orElseMethod = j.d(6076698628894061532L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (mq)result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static mG findActiveSource(com.intellij.ide.X.H.a host, long key) {
    try {
      long collectorKey = key ^ 0x242e52b4ecbeL;
      long entriesKey = key ^ 0x1e224aca3156L;
      Object[] collectorArgs = j.a(collectorKey);
      Method collectorMethod = j.d(3507949981102905655L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(host, collectorArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] entriesArgs = j.a(entriesKey, collector);
      Method entriesMethod = j.d(3503526388688702002L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(host, entriesArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] streamArgs = j.d();
      Method streamMethod = j.d(3702008239933923597L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] filterArgs = j.a((Predicate<com.intellij.ide.X.F>)f -> f instanceof mG);
      Method filterMethod = j.d(3702961769305648619L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = j.a((Function<com.intellij.ide.X.F, mG>)f -> (mG)f);
      Method mapMethod = j.d(3706991468950418886L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = j.d();
      Method firstMethod = j.d(3543066192921498521L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] orElseArgs = j.a(null);
      Method orElseMethod = j.d(3577445255213553197L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (mG)result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void runAsync(Callable task, Consumer onSuccess, long key, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] poolArgs = j.a((Runnable)() -> {
        try {
          long taskKey = 73514149263712L;
          try {
            Object[] callArgs = j.d();
            Method callMethod = j.d(-4989127164091001736L, taskKey);
            Object result;
            try {
              result = callMethod.invoke(task, callArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 104340051586010L;
                Object[] successArgs = j.a(result);
                Method successMethod = j.d(-1536199153118625152L, successKey);
                try {
                  successMethod.invoke(onSuccess, successArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          }
          catch (Exception ex) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 21996328009586L;
                Object[] errorArgs = j.a(ex);
                Method errorMethod = j.d(4469288158042723880L, errorKey);
                try {
                  errorMethod.invoke(onError, errorArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method poolMethod = j.d(-3383144985321154975L, key);
      try {
        poolMethod.invoke(application, poolArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x521e) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 13; break;
        case 1: shift = 228; break;
        case 2: shift = 129; break;
        case 3: shift = 225; break;
        case 4: shift = 205; break;
        case 5: shift = 126; break;
        case 6: shift = 68; break;
        case 7: shift = 80; break;
        case 8: shift = 204; break;
        case 9: shift = 124; break;
        case 10: shift = 163; break;
        case 11: shift = 96; break;
        case 12: shift = 70; break;
        case 13: shift = 244; break;
        case 14: shift = 85; break;
        case 15: shift = 247; break;
        case 16: shift = 56; break;
        case 17: shift = 194; break;
        case 18: shift = 65; break;
        case 19: shift = 196; break;
        case 20: shift = 120; break;
        case 21: shift = 198; break;
        case 22: shift = 110; break;
        case 23: shift = 223; break;
        case 24: shift = 20; break;
        case 25: shift = 52; break;
        case 26: shift = 182; break;
        case 27: shift = 61; break;
        case 28: shift = 77; break;
        case 29: shift = 224; break;
        case 30: shift = 237; break;
        case 31: shift = 0; break;
        case 32: shift = 26; break;
        case 33: shift = 81; break;
        case 34: shift = 127; break;
        case 35: shift = 114; break;
        case 36: shift = 28; break;
        case 37: shift = 169; break;
        case 38: shift = 125; break;
        case 39: shift = 116; break;
        case 40: shift = 238; break;
        case 41: shift = 173; break;
        case 42: shift = 183; break;
        case 43: shift = 88; break;
        case 44: shift = 145; break;
        case 45: shift = 139; break;
        case 46: shift = 57; break;
        case 47: shift = 46; break;
        case 48: shift = 103; break;
        case 49: shift = 6; break;
        case 50: shift = 180; break;
        case 51: shift = 39; break;
        case 52: shift = 27; break;
        case 53: shift = 99; break;
        case 54: shift = 255; break;
        case 55: shift = 146; break;
        case 56: shift = 151; break;
        case 57: shift = 154; break;
        case 58: shift = 87; break;
        case 59: shift = 51; break;
        case 60: shift = 248; break;
        case 61: shift = 91; break;
        case 62: shift = 166; break;
        case 63: shift = 160; break;
        case 64: shift = 152; break;
        case 65: shift = 8; break;
        case 66: shift = 190; break;
        case 67: shift = 17; break;
        case 68: shift = 200; break;
        case 69: shift = 32; break;
        case 70: shift = 197; break;
        case 71: shift = 59; break;
        case 72: shift = 73; break;
        case 73: shift = 201; break;
        case 74: shift = 241; break;
        case 75: shift = 14; break;
        case 76: shift = 16; break;
        case 77: shift = 55; break;
        case 78: shift = 185; break;
        case 79: shift = 48; break;
        case 80: shift = 78; break;
        case 81: shift = 165; break;
        case 82: shift = 193; break;
        case 83: shift = 115; break;
        case 84: shift = 159; break;
        case 85: shift = 226; break;
        case 86: shift = 89; break;
        case 87: shift = 215; break;
        case 88: shift = 140; break;
        case 89: shift = 162; break;
        case 90: shift = 42; break;
        case 91: shift = 118; break;
        case 92: shift = 4; break;
        case 93: shift = 31; break;
        case 94: shift = 23; break;
        case 95: shift = 100; break;
        case 96: shift = 203; break;
        case 97: shift = 19; break;
        case 98: shift = 178; break;
        case 99: shift = 109; break;
        case 100: shift = 243; break;
        case 101: shift = 227; break;
        case 102: shift = 188; break;
        case 103: shift = 214; break;
        case 104: shift = 44; break;
        case 105: shift = 106; break;
        case 106: shift = 191; break;
        case 107: shift = 136; break;
        case 108: shift = 60; break;
        case 109: shift = 150; break;
        case 110: shift = 135; break;
        case 111: shift = 177; break;
        case 112: shift = 208; break;
        case 113: shift = 84; break;
        case 114: shift = 230; break;
        case 115: shift = 252; break;
        case 116: shift = 174; break;
        case 117: shift = 245; break;
        case 118: shift = 132; break;
        case 119: shift = 164; break;
        case 120: shift = 156; break;
        case 121: shift = 93; break;
        case 122: shift = 105; break;
        case 123: shift = 75; break;
        case 124: shift = 251; break;
        case 125: shift = 218; break;
        case 126: shift = 192; break;
        case 127: shift = 249; break;
        case 128: shift = 131; break;
        case 129: shift = 72; break;
        case 130: shift = 219; break;
        case 131: shift = 24; break;
        case 132: shift = 189; break;
        case 133: shift = 184; break;
        case 134: shift = 220; break;
        case 135: shift = 30; break;
        case 136: shift = 235; break;
        case 137: shift = 186; break;
        case 138: shift = 253; break;
        case 139: shift = 21; break;
        case 140: shift = 143; break;
        case 141: shift = 211; break;
        case 142: shift = 1; break;
        case 143: shift = 122; break;
        case 144: shift = 112; break;
        case 145: shift = 108; break;
        case 146: shift = 234; break;
        case 147: shift = 157; break;
        case 148: shift = 62; break;
        case 149: shift = 232; break;
        case 150: shift = 45; break;
        case 151: shift = 254; break;
        case 152: shift = 212; break;
        case 153: shift = 113; break;
        case 154: shift = 10; break;
        case 155: shift = 95; break;
        case 156: shift = 40; break;
        case 157: shift = 25; break;
        case 158: shift = 5; break;
        case 159: shift = 82; break;
        case 160: shift = 58; break;
        case 161: shift = 168; break;
        case 162: shift = 64; break;
        case 163: shift = 2; break;
        case 164: shift = 130; break;
        case 165: shift = 18; break;
        case 166: shift = 50; break;
        case 167: shift = 83; break;
        case 168: shift = 47; break;
        case 169: shift = 101; break;
        case 170: shift = 36; break;
        case 171: shift = 94; break;
        case 172: shift = 33; break;
        case 173: shift = 216; break;
        case 174: shift = 167; break;
        case 175: shift = 74; break;
        case 176: shift = 171; break;
        case 177: shift = 158; break;
        case 178: shift = 155; break;
        case 179: shift = 53; break;
        case 180: shift = 236; break;
        case 181: shift = 161; break;
        case 182: shift = 119; break;
        case 183: shift = 246; break;
        case 184: shift = 128; break;
        case 185: shift = 210; break;
        case 186: shift = 239; break;
        case 187: shift = 71; break;
        case 188: shift = 213; break;
        case 189: shift = 15; break;
        case 190: shift = 49; break;
        case 191: shift = 242; break;
        case 192: shift = 3; break;
        case 193: shift = 149; break;
        case 194: shift = 9; break;
        case 195: shift = 195; break;
        case 196: shift = 221; break;
        case 197: shift = 172; break;
        case 198: shift = 63; break;
        case 199: shift = 202; break;
        case 200: shift = 92; break;
        case 201: shift = 54; break;
        case 202: shift = 222; break;
        case 203: shift = 240; break;
        case 204: shift = 121; break;
        case 205: shift = 123; break;
        case 206: shift = 79; break;
        case 207: shift = 98; break;
        case 208: shift = 250; break;
        case 209: shift = 231; break;
        case 210: shift = 35; break;
        case 211: shift = 34; break;
        case 212: shift = 179; break;
        case 213: shift = 104; break;
        case 214: shift = 207; break;
        case 215: shift = 12; break;
        case 216: shift = 209; break;
        case 217: shift = 187; break;
        case 218: shift = 134; break;
        case 219: shift = 144; break;
        case 220: shift = 69; break;
        case 221: shift = 43; break;
        case 222: shift = 76; break;
        case 223: shift = 133; break;
        case 224: shift = 181; break;
        case 225: shift = 102; break;
        case 226: shift = 170; break;
        case 227: shift = 148; break;
        case 228: shift = 29; break;
        case 229: shift = 37; break;
        case 230: shift = 107; break;
        case 231: shift = 142; break;
        case 232: shift = 147; break;
        case 233: shift = 153; break;
        case 234: shift = 176; break;
        case 235: shift = 90; break;
        case 236: shift = 233; break;
        case 237: shift = 141; break;
        case 238: shift = 175; break;
        case 239: shift = 206; break;
        case 240: shift = 97; break;
        case 241: shift = 22; break;
        case 242: shift = 117; break;
        case 243: shift = 229; break;
        case 244: shift = 11; break;
        case 245: shift = 7; break;
        case 246: shift = 199; break;
        case 247: shift = 138; break;
        case 248: shift = 66; break;
        case 249: shift = 38; break;
        case 250: shift = 137; break;
        case 251: shift = 41; break;
        case 252: shift = 86; break;
        case 253: shift = 111; break;
        case 254: shift = 217; break;
        default: shift = 67; break;
      }
      int seed = salt ^ key;
      int evenMask = (seed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char)(c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
