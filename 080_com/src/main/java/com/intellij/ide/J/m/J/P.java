package com.intellij.ide.J.m.J;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.J.a.J4;
import com.intellij.ide.J.a.J8;
import com.intellij.ide.J.a.JB;
import com.intellij.ide.J.a.hH;
import com.intellij.ide.J.a.hL;
import com.intellij.ide.J.a.hg;
import com.intellij.ide.J.a.hz;
import com.intellij.ide.J.a.rd;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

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

public class P {
  private static final Logger h;
  
  private final List<Consumer<String>> J;
  
  private final @NotNull com.intellij.ide.J.m.JN e;
  
  private final @NotNull com.intellij.ide.J.D.w m;
  
  private final @NotNull com.intellij.ide.J.J.e D;
  
  private final @NotNull Runnable b;
  
  private @Nullable com.intellij.ide.J.m.g a;
  
  private static final String[] c;
  
  private static final String[] d;
  
  // Decrypts the string table and creates the logger.
  static {
    long key = 36210812725131L;
    String[] decoded = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0018';
    int offset = -1;
    outer:
    while (true) {
      int seed = 95;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int initialMode = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int checkedLimit = limit;
            char[] checkedBuffer = buffer;
            int checkedSalt = salt;
            limit = checkedLimit;
            if (checkedLimit <= position) {
              String value = new String(buffer).intern();
              int storedLimit = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  c = decoded;
                  d = new String[20];
                  h = Logger.getInstance(a(56622240 - (char) -272, 56491170 + (char) -21385, (int) key));
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              seed = 125;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int stepSalt = salt;
          char[] stepBuffer = buffer;
          int stepIndex = position;
          while (true) {
            char[] targetBuffer = stepBuffer;
            int targetIndex = stepIndex;
            int xorSalt = stepSalt;
            char original = stepBuffer[stepIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 59;
                break;
              case 1:
                mask = 111;
                break;
              case 2:
                mask = 114;
                break;
              case 3:
                mask = 60;
                break;
              case 4:
                mask = 96;
                break;
              case 5:
                mask = 108;
                break;
              default:
                mask = 69;
                break;
            }
            targetBuffer[targetIndex] = (char) (original ^ (xorSalt ^ mask));
            position++;
            if (salt != 0) {
              pending = 1;
              break;
            }
            stepSalt = salt;
            stepBuffer = buffer;
            stepIndex = salt;
          }
        }
      }
    }
  }
  
  // Members of collaborating classes are resolved through rd by numeric ids.
  public P(@NotNull int keyHigh, @NotNull com.intellij.ide.J.m.JN descriptor, @NotNull short keyMid, short keyLow, @NotNull com.intellij.ide.J.J.e recorder, @NotNull Runnable onDone) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long contextKey = key ^ 0x277C1F59D7A5L;
      if (descriptor == null) {
        J(0);
      }
      if (recorder == null) {
        J(1);
      }
      if (onDone == null) {
        J(2);
      }
      this.J = new ArrayList<>();
      this.e = descriptor;
      Object[] args = rd.a(contextKey);
      Method method = rd.d(-4331167615883772413L, key);
      hL consentContext;
      try {
        consentContext = (hL) method.invoke(descriptor, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      this.m = new com.intellij.ide.J.D.d(consentContext, (hg) rd.c(-4330872607853517640L, key).get(null));
      this.b = onDone;
      this.D = recorder;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  @Nullable
  public com.intellij.ide.J.m.g J(long key) {
    try {
      return (com.intellij.ide.J.m.g) rd.c(3743922938922919097L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  @NlsSafe
  @NotNull
  public String J_3(long key) {
    try {
      String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
      if (key >= 0L && fullApplicationName == null) {
        Object[] args = rd.a(3);
        Method method = rd.d(1111251373596156387L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      return fullApplicationName;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  @NotNull
  public String h(long key) {
    try {
      String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
      if (key >= 0L && versionName == null) {
        Object[] args = rd.a(4);
        Method method = rd.d(-7985461944125177947L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      return versionName;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  public List J_4(long key) {
    try {
      long messageKey = key ^ 0x682D8FF174A4L;
      long nameKey = key ^ 0x6F87099DFF64L;
      long accountKey = key ^ 0x18E1C481EE06L;
      int accountHigh = (int) (accountKey >>> 32);
      short accountMid = (short) (accountKey << 32 >>> 48);
      short accountLow = (short) (accountKey << 48 >>> 48);
      long checkKey = key ^ 0x50A7AB3FA68DL;
      int checkHigh = (int) (checkKey >>> 32);
      short checkMid = (short) (checkKey << 32 >>> 48);
      short checkLow = (short) (checkKey << 48 >>> 48);
      String marker = x.J();
      Object[] args = rd.a(messageKey, a(-470279160 - -(char) -25674, -470279160 - -(char) -10476, (int) key), new Object[0]);
      Method method = rd.d(7784828563182045107L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      AbstractAction linkAction = new a(this, text);
      args = rd.a(messageKey, a(-470279160 - -(char) -25673, 470279160 - (char) -7295, (int) key), new Object[0]);
      method = rd.d(7784828563182045107L, key);
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      JO otherAction = new JO(this, text);
      String format = a(-470279160 - -(char) -25676, 470279160 - 26592, (int) key);
      Object[] formatArgs = new Object[1];
      args = rd.a(nameKey);
      method = rd.d(7947906855778739728L, key);
      String applicationName;
      try {
        applicationName = (String) method.invoke(this, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      formatArgs[0] = applicationName;
      args = rd.a(messageKey, format, formatArgs);
      method = rd.d(7784828563182045107L, key);
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      AbstractAction productAction = new y(this, text);
      Object accountSource = rd.c(7947947211584402864L, key).get(this);
      args = rd.a(accountHigh, accountMid, accountLow);
      method = rd.d(8065890457399826358L, key);
      com.intellij.ide.J.y account;
      try {
        account = (com.intellij.ide.J.y) method.invoke(accountSource, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      if (marker == null) {
        if (account != null) {
          args = rd.a(checkHigh, checkMid, checkLow);
          method = rd.d(7936631099956633311L, key);
          boolean checked;
          try {
            checked = ((Boolean) method.invoke(account, args)).booleanValue();
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          if (checked) {
            productAction.putValue(a(-470279160 - -(char) -25675, 470279160 - (char) -8572, (int) key), true);
            args = rd.a(new Action[] { productAction, linkAction, otherAction });
            method = rd.d(8058476117186430043L, key);
            try {
              return (List) method.invoke(null, args);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
        }
        linkAction.putValue(a(-470279160 - -(char) -25678, -470279160 - -28228, (int) key), true);
      }
      args = rd.a(new Action[] { linkAction, otherAction });
      method = rd.d(8058476117186430043L, key);
      try {
        return (List) method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  public void h_3(long key) {
    try {
      long eventKey = key ^ 0x17E31516EC64L;
      int eventHigh = (int) (eventKey >>> 32);
      short eventMid = (short) (eventKey << 32 >>> 48);
      short eventLow = (short) (eventKey << 48 >>> 48);
      long builderKey = key ^ 0x3CF980FD851DL;
      int builderHigh = (int) (builderKey >>> 32);
      short builderMid = (short) (builderKey << 32 >>> 48);
      short builderLow = (short) (builderKey << 48 >>> 48);
      long urlKey = key ^ 0x19841367884L;
      long targetKey = key ^ 0x4331AB4CB927L;
      int targetHigh = (int) (targetKey >>> 32);
      short targetMid = (short) (targetKey << 32 >>> 48);
      short targetLow = (short) (targetKey << 48 >>> 48);
      long browseKey = key ^ 0x307E175E0D68L;
      Object recorder = rd.c(4137065638703833106L, key).get(this);
      Object[] args = rd.a(eventHigh, eventMid, eventLow, rd.c(4136966233656393689L, key).get(null),
          rd.c(4138404561397783434L, key).get(null));
      Method method = rd.d(4136856741542725378L, key);
      try {
        method.invoke(recorder, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(builderHigh, builderMid, builderLow);
      method = rd.d(4276099141047197551L, key);
      Object urlSource;
      try {
        urlSource = method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(urlKey);
      method = rd.d(4266800402402295661L, key);
      com.intellij.ide.J.L urlBuilder;
      try {
        urlBuilder = (com.intellij.ide.J.L) method.invoke(urlSource, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object targetSource = rd.c(4138135368765940369L, key).get(this);
      args = rd.a(targetHigh, targetMid, targetLow);
      method = rd.d(4093375630317109399L, key);
      Object target;
      try {
        target = method.invoke(targetSource, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(target, false, browseKey);
      method = rd.d(4083401395312477716L, key);
      String url;
      try {
        url = (String) method.invoke(urlBuilder, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  public void J(Runnable before, Runnable after, long key) {
    try {
      long startKey = key ^ 0x504B653EA713L;
      long asyncKey = key ^ 0x446A3EDAD287L;
      Object recorder = rd.c(-4471028050496497528L, key).get(this);
      Object[] args = rd.a(startKey);
      Method method = rd.d(-4471257837907183178L, key);
      try {
        method.invoke(recorder, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      before.run();
      args = rd.a((Callable<JK>) () -> {
            try {
              long pairKey = 127922645807334L;
              Object[] pairArgs = rd.a(pairKey ^ 0x459DA2FB27AL);
              Method pairMethod = rd.d(-5539246526407742323L, pairKey);
              try {
                return (JK) pairMethod.invoke(this, pairArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          }, asyncKey, (Consumer<JK>) pair -> {
            try {
              long successKey = 94744375695704L;
              long messageKey = successKey ^ 0x2B9DF72D8070L;
              long errorKey = successKey ^ 0x44218B6DED05L;
              int errorHigh = (int) (errorKey >>> 32);
              short errorMid = (short) (errorKey << 32 >>> 48);
              short errorLow = (short) (errorKey << 48 >>> 48);
              long modelKey = successKey ^ 0x5B51BC5D1AD2L;
              int modelHigh = (int) (modelKey >>> 32);
              short modelMid = (short) (modelKey << 32 >>> 48);
              short modelLow = (short) (modelKey << 48 >>> 48);
              long updateKey = successKey ^ 0x16C245047A86L;
              int updateHigh = (int) (updateKey >>> 32);
              short updateMid = (short) (updateKey << 32 >>> 48);
              short updateLow = (short) (updateKey << 48 >>> 48);
              long notifyKey = successKey ^ 0x26D88184B3B7L;
              long resetKey = successKey ^ 0x3D3F532F121FL;
              String marker = x.J();
              if (marker != null) {
                return;
              }
              if ((com.intellij.J.J.h) rd.c(-7306377837710246480L, successKey).get(pair) == null) {
                ((Logger) rd.c(-7306501960938640565L, successKey).get(null))
                    .error(a(-1692113700 - 8559, 1692113700 - 353, (int) successKey));
                Object[] messageArgs = rd.a(messageKey, a(-1692113700 - 8570, 1692113700 + 1715, (int) successKey), new Object[0]);
                Method messageMethod = rd.d(-7431775128333372569L, successKey);
                Object message;
                try {
                  message = messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] errorArgs = rd.a(errorHigh, errorMid, message, errorLow,
                    rd.c(-7306632196123415028L, successKey).get(null));
                Method errorMethod = rd.d(-7306282606747050914L, successKey);
                try {
                  errorMethod.invoke(this, errorArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                return;
              }
              try {
                Object model = rd.c(-7306944909954023068L, successKey).get(this);
                Object modelSource = rd.c(-7306944909954023068L, successKey).get(this);
                Object[] modelArgs = rd.a(modelHigh, modelMid, modelLow);
                Method modelMethod = rd.d(-7261052663807384734L, successKey);
                Object modelValue;
                try {
                  modelValue = modelMethod.invoke(modelSource, modelArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] updateArgs = rd.a(updateHigh, updateMid, modelValue, rd.c(-7306132772223644100L, successKey).get(pair), updateLow);
                Method updateMethod = rd.d(-7430583337182553746L, successKey);
                try {
                  updateMethod.invoke(model, updateArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                ((Runnable) rd.c(-7306224573963752858L, successKey).get(this)).run();
                Object[] notifyArgs = rd.a(notifyKey);
                Method notifyMethod = rd.d(-7306030532807795368L, successKey);
                try {
                  notifyMethod.invoke(this, notifyArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object resetTarget = rd.c(-7306944909954023068L, successKey).get(this);
                Object[] resetArgs = rd.a(resetKey, false);
                Method resetMethod = rd.d(-7306394175685771588L, successKey);
                try {
                  resetMethod.invoke(resetTarget, resetArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (Exception failure) {
                ((Logger) rd.c(-7306501960938640565L, successKey).get(null)).error(failure);
                Object[] errorArgs = rd.a(errorHigh, errorMid, failure.getMessage(), errorLow,
                    rd.c(-7306632196123415028L, successKey).get(null));
                Method errorMethod = rd.d(-7306282606747050914L, successKey);
                try {
                  errorMethod.invoke(this, errorArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } finally {
                after.run();
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          }, (Consumer<Exception>) exception -> {
            try {
              long failureKey = 15578926451503L;
              long descriptionKey = failureKey ^ 0x2D73D04C5800L;
              int descriptionHigh = (int) (descriptionKey >>> 32);
              short descriptionMid = (short) (descriptionKey << 32 >>> 48);
              short descriptionLow = (short) (descriptionKey << 48 >>> 48);
              long reportKey = failureKey ^ 0x1C21AFD6FF72L;
              int reportHigh = (int) (reportKey >>> 32);
              short reportMid = (short) (reportKey << 32 >>> 48);
              short reportLow = (short) (reportKey << 48 >>> 48);
              String marker = x.J();
              ((Logger) rd.c(-8580114657305052868L, failureKey).get(null)).error(exception);
              String message = exception.getMessage();
              boolean lookupFailure;
              if (marker == null) {
                if (exception instanceof com.intellij.ide.J.g) {
                  com.intellij.ide.J.g licensingException = (com.intellij.ide.J.g) exception;
                  Object[] descriptionArgs = rd.a(descriptionHigh, descriptionMid, descriptionLow);
                  Method descriptionMethod = rd.d(-8557248890187653855L, failureKey);
                  String description;
                  try {
                    description = (String) descriptionMethod.invoke(licensingException, descriptionArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (!StringUtil.isEmpty(description)) {
                    descriptionArgs = rd.a(descriptionHigh, descriptionMid, descriptionLow);
                    descriptionMethod = rd.d(-8557248890187653855L, failureKey);
                    try {
                      message = (String) descriptionMethod.invoke(licensingException, descriptionArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                }
                lookupFailure = exception instanceof k;
              } else {
                lookupFailure = exception instanceof com.intellij.ide.J.g;
              }
              com.intellij.ide.J.J.L errorInfo;
              if (lookupFailure) {
                errorInfo = (com.intellij.ide.J.J.L) rd.c(-8580501355795190776L, failureKey).get(null);
              } else {
                errorInfo = (com.intellij.ide.J.J.L) rd.c(-8579646758301549445L, failureKey).get(null);
              }
              Object[] reportArgs = rd.a(reportHigh, reportMid, message, reportLow, errorInfo);
              Method reportMethod = rd.d(-8580053633985343959L, failureKey);
              try {
                reportMethod.invoke(this, reportArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              after.run();
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
      method = rd.d(-4471733483590797356L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  private void J_5(long key) {
    try {
      long productKey = key ^ 0x2411668955FL;
      int productHigh = (int) (productKey >>> 32);
      short productMid = (short) (productKey << 32 >>> 48);
      short productLow = (short) (productKey << 48 >>> 48);
      long buildKey = key ^ 0x70A18633635DL;
      int buildHigh = (int) (buildKey >>> 32);
      short buildMid = (short) (buildKey << 32 >>> 48);
      short buildLow = (short) (buildKey << 48 >>> 48);
      long numberKey = key ^ 0x682FD7EC0720L;
      int numberHigh = (int) (numberKey >>> 32);
      short numberMid = (short) (numberKey << 32 >>> 48);
      short numberLow = (short) (numberKey << 48 >>> 48);
      long accountKey = key ^ 0x7D893DD9A965L;
      int accountHigh = (int) (accountKey >>> 32);
      short accountMid = (short) (accountKey << 32 >>> 48);
      short accountLow = (short) (accountKey << 48 >>> 48);
      long accountTextKey = key ^ 0x37D6A0649B4AL;
      long sourceKey = key ^ 0x98D0EB67F74L;
      long textKey = key ^ 0xFE7625B5CE4L;
      long linksKey = key ^ 0x3F20D7A368C6L;
      long pageKey = key ^ 0x22090CC82935L;
      long urlKey = key ^ 0x1672862F04AFL;
      Object[] args = rd.a(productHigh, productMid, productLow);
      Method method = rd.d(3104668150246772525L, key);
      com.intellij.ide.J.b product;
      try {
        product = (com.intellij.ide.J.b) method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String marker = x.J();
      args = rd.a(buildHigh, buildMid, buildLow);
      method = rd.d(3104438744185215574L, key);
      Object build;
      try {
        build = method.invoke(product, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(numberHigh, numberMid, numberLow);
      method = rd.d(3118863128915201065L, key);
      int number;
      try {
        number = (Integer) method.invoke(build, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String buildNumber = Integer.toString(number);
      Object accountSource = rd.c(2967769392937644755L, key).get(this);
      args = rd.a(accountHigh, accountMid, accountLow);
      method = rd.d(2921896944108294357L, key);
      com.intellij.ide.J.y account;
      try {
        account = (com.intellij.ide.J.y) method.invoke(accountSource, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String accountText;
      if (key <= 0L) {
        accountText = (String) (Object) account;
      } else if (marker == null && account == null) {
        accountText = null;
      } else {
        args = rd.a(accountTextKey);
        method = rd.d(3126244427850755308L, key);
        try {
          accountText = (String) method.invoke(account, args);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      Object settingsSource = rd.c(2967404191465599508L, key).get(this);
      args = rd.a(sourceKey);
      method = rd.d(2925836203644354893L, key);
      Object settings;
      try {
        settings = method.invoke(settingsSource, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(textKey);
      method = rd.d(2952244427779454448L, key);
      String settingsText;
      try {
        settingsText = (String) method.invoke(settings, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(linksKey);
      method = rd.d(3131275957394714415L, key);
      Object links;
      try {
        links = method.invoke(product, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(pageKey);
      method = rd.d(2923820152557165503L, key);
      Object page;
      try {
        page = method.invoke(links, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(urlKey, accountText, buildNumber, settingsText);
      method = rd.d(2916935775643440513L, key);
      String url;
      try {
        url = (String) method.invoke(page, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      if (marker == null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  public void J(long key, JComponent component) {
    try {
      long proxyKey = key ^ 0xF0E76403B70L;
      Object recorder = rd.c(7245914761678552565L, key).get(this);
      Object[] args = rd.a(rd.c(7245749244486656574L, key).get(null), proxyKey);
      Method method = rd.d(7246017283717705354L, key);
      try {
        method.invoke(recorder, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  public void J(int keyHigh, short keyMid, Consumer listener, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object listeners = rd.c(6158471186181437837L, key).get(this);
      Object[] args = rd.a(listener);
      Method method = rd.d(6276265572077174147L, key);
      try {
        method.invoke(listeners, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  private JK h_4(long key) throws com.intellij.ide.J.g {
    try {
      long stateKey = key ^ 0xD423DD5BD18L;
      long refresherKey = key ^ 0x5EDE6F65329FL;
      long messageKey = key ^ 0xDB706051BB4L;
      long errorKey = key ^ 0x1EEF84CD2BA4L;
      long modelKey = key ^ 0x97F7E1A5707L;
      long requestKey = key ^ 0x23E1978DF739L;
      int requestHigh = (int) (requestKey >>> 32);
      short requestMid = (short) (requestKey << 32 >>> 48);
      short requestLow = (short) (requestKey << 48 >>> 48);
      long submitKey = key ^ 0x75F79A638BE5L;
      long assetKey = key ^ 0x4062FABF1657L;
      long handlerKey = key ^ 0x55F42C0D476L;
      long valueKey = key ^ 0x5445E94341E7L;
      long applyKey = key ^ 0x708585FF65EEL;
      String marker = x.J();
      Object[] args;
      Method method;
      if (marker == null) {
        Object connection = rd.c(98329950089894503L, key).get(this);
        args = rd.a(stateKey);
        method = rd.d(4455202177814858L, key);
        com.intellij.ide.J.D.b state;
        try {
          state = (com.intellij.ide.J.D.b) method.invoke(connection, args);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (state == (com.intellij.ide.J.D.b) rd.c(7605677383205424L, key).get(null)) {
          args = rd.a(refresherKey, rd.c(98131943375182496L, key).get(this));
          method = rd.d(98296639821950174L, key);
          J8 refresher;
          try {
            refresher = (J8) method.invoke(null, args);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          if (refresher == null) {
            args = rd.a(messageKey, a(1779275250 - (char) -17081, 1779275250 - (char) -25658, (int) key), new Object[0]);
            method = rd.d(223246831892801699L, key);
            String message;
            try {
              message = (String) method.invoke(null, args);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            throw new k(message, errorKey);
          }
          connection = rd.c(98329950089894503L, key).get(this);
          args = rd.a(modelKey);
          method = rd.d(65768889864104254L, key);
          com.intellij.ide.J.m.o model;
          try {
            model = (com.intellij.ide.J.m.o) method.invoke(connection, args);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          J4 place = (J4) rd.c(220368602871701070L, key).get(null);
          args = rd.d();
          method = rd.d(234148803836512129L, key);
          List list;
          try {
            list = (List) method.invoke(null, args);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          args = rd.a(submitKey, new hz(model, requestHigh, requestMid, place, requestLow, list));
          method = rd.d(220481672365269681L, key);
          try {
            method.invoke(refresher, args);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          args = rd.a(assetKey);
          method = rd.d(220444449751212914L, key);
          hH asset;
          try {
            asset = (hH) method.invoke(refresher, args);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          return new JK(refresher, asset);
        }
      }
      args = rd.a(rd.c(98131943375182496L, key).get(this), handlerKey);
      method = rd.d(98457118705210831L, key);
      JB handler;
      try {
        handler = (JB) method.invoke(null, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object result;
      if (key < 0L) {
        result = handler;
      } else {
        if (marker == null) {
          if (handler == null) {
            args = rd.a(messageKey, a(1779275250 - (char) -17078, -1779275250 - -(char) -18854, (int) key), new Object[0]);
            method = rd.d(223246831892801699L, key);
            String message;
            try {
              message = (String) method.invoke(null, args);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            throw new k(message, errorKey);
          }
          args = rd.a(valueKey);
          method = rd.d(221454563938973499L, key);
          Object value;
          try {
            value = method.invoke(handler, args);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          args = rd.a(value, applyKey);
          method = rd.d(221436244476166695L, key);
          try {
            method.invoke(handler, args);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        args = rd.d();
        method = rd.d(221276223866446905L, key);
        try {
          result = method.invoke(handler, args);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      return new JK(handler, (com.intellij.J.J.h) result);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  private void J(int keyHigh, short keyMid, String message, short keyLow, com.intellij.ide.J.J.L errorInfo) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long errorKey = key ^ 0x786484C03D47L;
      int errorHigh = (int) (errorKey >>> 32);
      short errorMid = (short) (errorKey << 32 >>> 48);
      short errorLow = (short) (errorKey << 48 >>> 48);
      Object recorder = rd.c(8618081019739172578L, key).get(this);
      Object[] args = rd.a(errorHigh, errorMid, errorLow, errorInfo);
      Method method = rd.d(8618578564483640462L, key);
      try {
        method.invoke(recorder, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      ((List) rd.c(8619164088439774055L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
            try {
              long listenerKey = 36264215355066L;
              Object[] listenerArgs = rd.a(message);
              Method listenerMethod = rd.d(-6971540580890516420L, listenerKey);
              try {
                listenerMethod.invoke(listener, listenerArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  private static J8 J(long key, com.intellij.ide.J.m.JN descriptor) {
    try {
      long groupKey = key ^ 0x23A52210B389L;
      int groupHigh = (int) (groupKey >>> 32);
      short groupMid = (short) (groupKey << 32 >>> 48);
      short groupLow = (short) (groupKey << 48 >>> 48);
      long listKey = key ^ 0xA54A4497048L;
      Object[] args = rd.a(groupHigh, groupMid, groupLow);
      Method method = rd.d(3630173867681958457L, key);
      Object group;
      try {
        group = method.invoke(descriptor, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(group, listKey);
      method = rd.d(3633493644666947166L, key);
      Object sources;
      try {
        sources = method.invoke(descriptor, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.d();
      method = rd.d(3625198574966302270L, key);
      Object stream;
      try {
        stream = method.invoke(sources, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a((Predicate<com.intellij.ide.J.B>) source -> source instanceof J8);
      method = rd.d(3625276273035038523L, key);
      Object filtered;
      try {
        filtered = method.invoke(stream, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a((Function<com.intellij.ide.J.B, J8>) source -> (J8) source);
      method = rd.d(3582451816551406492L, key);
      Object mapped;
      try {
        mapped = method.invoke(filtered, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.d();
      method = rd.d(3664144994407061768L, key);
      Object first;
      try {
        first = method.invoke(mapped, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(null);
      method = rd.d(3664005547977153206L, key);
      Object found;
      try {
        found = method.invoke(first, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return (J8) found;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  private static JB J(com.intellij.ide.J.m.JN descriptor, long key) {
    try {
      long groupKey = key ^ 0x78240FB55560L;
      int groupHigh = (int) (groupKey >>> 32);
      short groupMid = (short) (groupKey << 32 >>> 48);
      short groupLow = (short) (groupKey << 48 >>> 48);
      long listKey = key ^ 0x51D589EC96A1L;
      Object[] args = rd.a(groupHigh, groupMid, groupLow);
      Method method = rd.d(-3131782506979578672L, key);
      Object group;
      try {
        group = method.invoke(descriptor, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(group, listKey);
      method = rd.d(-3132930044664045385L, key);
      Object sources;
      try {
        sources = method.invoke(descriptor, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.d();
      method = rd.d(-3123790167241162537L, key);
      Object stream;
      try {
        stream = method.invoke(sources, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a((Predicate<com.intellij.ide.J.B>) source -> source instanceof JB);
      method = rd.d(-3123587116110304814L, key);
      Object filtered;
      try {
        filtered = method.invoke(stream, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a((Function<com.intellij.ide.J.B, JB>) source -> (JB) source);
      method = rd.d(-2927841739008230027L, key);
      Object mapped;
      try {
        mapped = method.invoke(filtered, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.d();
      method = rd.d(-3156755108137697311L, key);
      Object first;
      try {
        first = method.invoke(mapped, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      args = rd.a(null);
      method = rd.d(-3156897843137414049L, key);
      Object found;
      try {
        found = method.invoke(first, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return (JB) found;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  private static void J(Callable callable, long key, Consumer onSuccess, Consumer onFailure) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] args = rd.a((Runnable) () -> {
            try {
              long callKey = 55098596129605L;
              try {
                Object[] callArgs = rd.d();
                Method callMethod = rd.d(-539405907574958527L, callKey);
                Object result;
                try {
                  result = callMethod.invoke(callable, callArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                SwingUtilities.invokeLater(() -> {
                      try {
                        long successKey = 140021570680304L;
                        Object[] successArgs = rd.a(result);
                        Method successMethod = rd.d(3749883742665789302L, successKey);
                        try {
                          successMethod.invoke(onSuccess, successArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      } catch (Throwable undeclared) {
                        throw rethrow$(undeclared);
                      }
                    });
              } catch (Exception failure) {
                SwingUtilities.invokeLater(() -> {
                      try {
                        long failureKey = 46380155144408L;
                        Object[] failureArgs = rd.a(failure);
                        Method failureMethod = rd.d(658112764695048798L, failureKey);
                        try {
                          failureMethod.invoke(onFailure, failureArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      } catch (Throwable undeclared) {
                        throw rethrow$(undeclared);
                      }
                    });
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          });
      Method method = rd.d(1282120175182380619L, key);
      try {
        method.invoke(application, args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  private static void J(int index) {
    try {
      long key = 112251480378759L;
      String marker = x.J();
      String format;
      switch (index) {
        case 3:
        case 4:
          format = a(1784911260 - (char) -16930, -1784911260 - -(char) -21422, (int) key);
          break;
        default:
          format = a(1784911260 - (char) -16931, 1784911260 - (char) -27015, (int) key);
          break;
      }
      int size = index;
      if (marker == null) {
        switch (index) {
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
      if (marker == null) {
        switch (index) {
          case 1:
            formatArgs[0] = a(1784911260 - (char) -16924, -1784911260 - -(char) -19441, (int) key);
            break;
          case 2:
            formatArgs[0] = a(1784911260 - (char) -16927, 1784911260 - (char) -20045, (int) key);
            break;
          case 3:
          case 4:
            formatArgs[0] = a(1784911260 - (char) -16926, 1784911260 - (char) -25478, (int) key);
            break;
          default:
            formatArgs[0] = a(1784911260 - (char) -16925, -1784911260 - -(char) -8408, (int) key);
            break;
        }
      }
      switch (index) {
        case 3:
          formatArgs[1] = a(1784911260 - (char) -16904, 1784780190 + (char) -1758, (int) key);
          if (marker != null) {
            formatArgs[1] = a(1784911260 - (char) -16907, 1784911260 - (char) -23273, (int) key);
          }
          break;
        case 4:
          formatArgs[1] = a(1784911260 - (char) -16907, 1784911260 - (char) -23273, (int) key);
          break;
        default:
          formatArgs[1] = a(1784911260 - (char) -16905, -1784911260 - -(char) -24281, (int) key);
          if (marker != null) {
            formatArgs[1] = a(1784911260 - (char) -16904, 1784780190 + (char) -1758, (int) key);
            formatArgs[1] = a(1784911260 - (char) -16907, 1784911260 - (char) -23273, (int) key);
          }
          break;
      }
      switch (index) {
        case 3:
        case 4:
          break;
        default:
          formatArgs[2] = a(1784911260 - (char) -16906, 1784911260 - (char) -6109, (int) key);
          break;
      }
      String message = String.format(format, formatArgs);
      RuntimeException error;
      switch (index) {
        case 3:
        case 4:
          error = new IllegalStateException(message);
          break;
        default:
          error = new IllegalArgumentException(message);
          break;
      }
      throw error;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }
  
  // Decodes an entry of the string table on first use and caches it.
  private static String a(int id, int keyBits, int salt) {
    int index = (id ^ salt ^ 0xFFFFDA32) & 0xFFFF;
    if (d[index] == null) {
      char[] chars = c[index].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0:
          shift = 250;
          break;
        case 1:
          shift = 199;
          break;
        case 2:
          shift = 41;
          break;
        case 3:
          shift = 14;
          break;
        case 4:
          shift = 46;
          break;
        case 5:
          shift = 211;
          break;
        case 6:
          shift = 88;
          break;
        case 7:
          shift = 213;
          break;
        case 8:
          shift = 44;
          break;
        case 9:
          shift = 25;
          break;
        case 10:
          shift = 170;
          break;
        case 11:
          shift = 149;
          break;
        case 12:
          shift = 42;
          break;
        case 13:
          shift = 184;
          break;
        case 14:
          shift = 222;
          break;
        case 15:
          shift = 101;
          break;
        case 16:
          shift = 53;
          break;
        case 17:
          shift = 248;
          break;
        case 18:
          shift = 230;
          break;
        case 19:
          shift = 162;
          break;
        case 20:
          shift = 146;
          break;
        case 21:
          shift = 28;
          break;
        case 22:
          shift = 105;
          break;
        case 23:
          shift = 66;
          break;
        case 24:
          shift = 145;
          break;
        case 25:
          shift = 6;
          break;
        case 26:
          shift = 180;
          break;
        case 27:
          shift = 212;
          break;
        case 28:
          shift = 159;
          break;
        case 29:
          shift = 233;
          break;
        case 30:
          shift = 172;
          break;
        case 31:
          shift = 10;
          break;
        case 32:
          shift = 114;
          break;
        case 33:
          shift = 254;
          break;
        case 34:
          shift = 73;
          break;
        case 35:
          shift = 133;
          break;
        case 36:
          shift = 55;
          break;
        case 37:
          shift = 120;
          break;
        case 38:
          shift = 155;
          break;
        case 39:
          shift = 62;
          break;
        case 40:
          shift = 86;
          break;
        case 41:
          shift = 119;
          break;
        case 42:
          shift = 102;
          break;
        case 43:
          shift = 100;
          break;
        case 44:
          shift = 148;
          break;
        case 45:
          shift = 56;
          break;
        case 46:
          shift = 65;
          break;
        case 47:
          shift = 108;
          break;
        case 48:
          shift = 171;
          break;
        case 49:
          shift = 195;
          break;
        case 50:
          shift = 168;
          break;
        case 51:
          shift = 247;
          break;
        case 52:
          shift = 203;
          break;
        case 53:
          shift = 231;
          break;
        case 54:
          shift = 234;
          break;
        case 55:
          shift = 196;
          break;
        case 56:
          shift = 214;
          break;
        case 57:
          shift = 77;
          break;
        case 58:
          shift = 240;
          break;
        case 59:
          shift = 70;
          break;
        case 60:
          shift = 80;
          break;
        case 61:
          shift = 249;
          break;
        case 62:
          shift = 82;
          break;
        case 63:
          shift = 107;
          break;
        case 64:
          shift = 193;
          break;
        case 65:
          shift = 229;
          break;
        case 66:
          shift = 51;
          break;
        case 67:
          shift = 22;
          break;
        case 68:
          shift = 61;
          break;
        case 69:
          shift = 246;
          break;
        case 70:
          shift = 95;
          break;
        case 71:
          shift = 131;
          break;
        case 72:
          shift = 24;
          break;
        case 73:
          shift = 68;
          break;
        case 74:
          shift = 87;
          break;
        case 75:
          shift = 167;
          break;
        case 76:
          shift = 251;
          break;
        case 77:
          shift = 220;
          break;
        case 78:
          shift = 47;
          break;
        case 79:
          shift = 225;
          break;
        case 80:
          shift = 188;
          break;
        case 81:
          shift = 208;
          break;
        case 82:
          shift = 175;
          break;
        case 83:
          shift = 78;
          break;
        case 84:
          shift = 84;
          break;
        case 85:
          shift = 2;
          break;
        case 86:
          shift = 35;
          break;
        case 87:
          shift = 52;
          break;
        case 88:
          shift = 134;
          break;
        case 89:
          shift = 74;
          break;
        case 90:
          shift = 219;
          break;
        case 91:
          shift = 179;
          break;
        case 92:
          shift = 158;
          break;
        case 93:
          shift = 237;
          break;
        case 94:
          shift = 96;
          break;
        case 95:
          shift = 132;
          break;
        case 96:
          shift = 9;
          break;
        case 97:
          shift = 129;
          break;
        case 98:
          shift = 235;
          break;
        case 99:
          shift = 178;
          break;
        case 100:
          shift = 204;
          break;
        case 101:
          shift = 144;
          break;
        case 102:
          shift = 11;
          break;
        case 103:
          shift = 161;
          break;
        case 104:
          shift = 123;
          break;
        case 105:
          shift = 215;
          break;
        case 106:
          shift = 38;
          break;
        case 107:
          shift = 20;
          break;
        case 108:
          shift = 197;
          break;
        case 109:
          shift = 3;
          break;
        case 110:
          shift = 60;
          break;
        case 111:
          shift = 194;
          break;
        case 112:
          shift = 118;
          break;
        case 113:
          shift = 63;
          break;
        case 114:
          shift = 150;
          break;
        case 115:
          shift = 34;
          break;
        case 116:
          shift = 221;
          break;
        case 117:
          shift = 113;
          break;
        case 118:
          shift = 26;
          break;
        case 119:
          shift = 241;
          break;
        case 120:
          shift = 112;
          break;
        case 121:
          shift = 236;
          break;
        case 122:
          shift = 57;
          break;
        case 123:
          shift = 90;
          break;
        case 124:
          shift = 23;
          break;
        case 125:
          shift = 127;
          break;
        case 126:
          shift = 7;
          break;
        case 127:
          shift = 157;
          break;
        case 128:
          shift = 253;
          break;
        case 129:
          shift = 206;
          break;
        case 130:
          shift = 92;
          break;
        case 131:
          shift = 227;
          break;
        case 132:
          shift = 166;
          break;
        case 133:
          shift = 18;
          break;
        case 134:
          shift = 29;
          break;
        case 135:
          shift = 201;
          break;
        case 136:
          shift = 242;
          break;
        case 137:
          shift = 154;
          break;
        case 138:
          shift = 0;
          break;
        case 139:
          shift = 12;
          break;
        case 140:
          shift = 116;
          break;
        case 141:
          shift = 224;
          break;
        case 142:
          shift = 137;
          break;
        case 143:
          shift = 147;
          break;
        case 144:
          shift = 223;
          break;
        case 145:
          shift = 169;
          break;
        case 146:
          shift = 67;
          break;
        case 147:
          shift = 39;
          break;
        case 148:
          shift = 190;
          break;
        case 149:
          shift = 218;
          break;
        case 150:
          shift = 64;
          break;
        case 151:
          shift = 121;
          break;
        case 152:
          shift = 1;
          break;
        case 153:
          shift = 187;
          break;
        case 154:
          shift = 153;
          break;
        case 155:
          shift = 243;
          break;
        case 156:
          shift = 43;
          break;
        case 157:
          shift = 98;
          break;
        case 158:
          shift = 71;
          break;
        case 159:
          shift = 27;
          break;
        case 160:
          shift = 202;
          break;
        case 161:
          shift = 152;
          break;
        case 162:
          shift = 75;
          break;
        case 163:
          shift = 40;
          break;
        case 164:
          shift = 99;
          break;
        case 165:
          shift = 104;
          break;
        case 166:
          shift = 93;
          break;
        case 167:
          shift = 81;
          break;
        case 168:
          shift = 122;
          break;
        case 169:
          shift = 49;
          break;
        case 170:
          shift = 91;
          break;
        case 171:
          shift = 163;
          break;
        case 172:
          shift = 30;
          break;
        case 173:
          shift = 109;
          break;
        case 174:
          shift = 48;
          break;
        case 175:
          shift = 124;
          break;
        case 176:
          shift = 15;
          break;
        case 177:
          shift = 85;
          break;
        case 178:
          shift = 207;
          break;
        case 179:
          shift = 185;
          break;
        case 180:
          shift = 210;
          break;
        case 181:
          shift = 189;
          break;
        case 182:
          shift = 217;
          break;
        case 183:
          shift = 205;
          break;
        case 184:
          shift = 232;
          break;
        case 185:
          shift = 209;
          break;
        case 186:
          shift = 89;
          break;
        case 187:
          shift = 58;
          break;
        case 188:
          shift = 83;
          break;
        case 189:
          shift = 244;
          break;
        case 190:
          shift = 54;
          break;
        case 191:
          shift = 165;
          break;
        case 192:
          shift = 37;
          break;
        case 193:
          shift = 125;
          break;
        case 194:
          shift = 33;
          break;
        case 195:
          shift = 135;
          break;
        case 196:
          shift = 139;
          break;
        case 197:
          shift = 143;
          break;
        case 198:
          shift = 79;
          break;
        case 199:
          shift = 239;
          break;
        case 200:
          shift = 183;
          break;
        case 201:
          shift = 111;
          break;
        case 202:
          shift = 50;
          break;
        case 203:
          shift = 192;
          break;
        case 204:
          shift = 138;
          break;
        case 205:
          shift = 198;
          break;
        case 206:
          shift = 21;
          break;
        case 207:
          shift = 94;
          break;
        case 208:
          shift = 191;
          break;
        case 209:
          shift = 115;
          break;
        case 210:
          shift = 156;
          break;
        case 211:
          shift = 255;
          break;
        case 212:
          shift = 200;
          break;
        case 213:
          shift = 176;
          break;
        case 214:
          shift = 130;
          break;
        case 215:
          shift = 59;
          break;
        case 216:
          shift = 36;
          break;
        case 217:
          shift = 151;
          break;
        case 218:
          shift = 136;
          break;
        case 219:
          shift = 31;
          break;
        case 220:
          shift = 76;
          break;
        case 221:
          shift = 142;
          break;
        case 222:
          shift = 141;
          break;
        case 223:
          shift = 17;
          break;
        case 224:
          shift = 238;
          break;
        case 225:
          shift = 174;
          break;
        case 226:
          shift = 72;
          break;
        case 227:
          shift = 13;
          break;
        case 228:
          shift = 45;
          break;
        case 229:
          shift = 186;
          break;
        case 230:
          shift = 5;
          break;
        case 231:
          shift = 173;
          break;
        case 232:
          shift = 110;
          break;
        case 233:
          shift = 228;
          break;
        case 234:
          shift = 16;
          break;
        case 235:
          shift = 177;
          break;
        case 236:
          shift = 182;
          break;
        case 237:
          shift = 226;
          break;
        case 238:
          shift = 69;
          break;
        case 239:
          shift = 216;
          break;
        case 240:
          shift = 106;
          break;
        case 241:
          shift = 128;
          break;
        case 242:
          shift = 4;
          break;
        case 243:
          shift = 126;
          break;
        case 244:
          shift = 97;
          break;
        case 245:
          shift = 32;
          break;
        case 246:
          shift = 160;
          break;
        case 247:
          shift = 19;
          break;
        case 248:
          shift = 164;
          break;
        case 249:
          shift = 140;
          break;
        case 250:
          shift = 181;
          break;
        case 251:
          shift = 117;
          break;
        case 252:
          shift = 103;
          break;
        case 253:
          shift = 252;
          break;
        case 254:
          shift = 8;
          break;
        default:
          shift = 245;
          break;
      } 
      int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0)
        evenKey += 256; 
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 256; 
      for (int position = 0; position < chars.length; position++) {
        char ch = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        } 
      } 
      d[index] = new String(chars).intern();
    } 
    return d[index];
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
