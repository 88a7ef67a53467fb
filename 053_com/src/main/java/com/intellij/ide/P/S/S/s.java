package com.intellij.ide.P.S.S;

import com.intellij.ide.P.S.P.SK;
import com.intellij.ide.P.S.P.Sf;
import com.intellij.ide.P.d.ii;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class s extends V<SK> {
  private JButton I;
  private static final String[] h;
  private static final String[] i;

  // Builds the encoded string table; entries are decoded lazily by d().
  static {
    String[] decoded = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunkLength = '\u000f';
    int offset = -1;
    int seed = 48;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 52;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 125;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      source = "";
      sourceLength = ""
        .length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 49;
      secondBlock = true;
    }
    h = decoded;
    i = new String[16];
  }

  s(@NotNull long seed, @NotNull SK sk) {
    long superSeed = seed ^ 0x262e869c96cbL;
    if (sk == null) {
      l(0);
    }
    super(superSeed, sk);
  }

  @Override
  @NotNull
  JPanel S_7(long seed) {
    try {
      long panelSeed = seed ^ 0x3174f66abb5cL;
      long htmlSeed = seed ^ 0x3f7b9103a263L;
      int htmlHigh = (int) (htmlSeed >>> 32);
      int htmlMid = (int) (htmlSeed << 32 >>> 48);
      int htmlLow = (int) (htmlSeed << 48 >>> 48);
      long messageSeed = seed ^ 0x544323bc658eL;
      long buttonSeed = seed ^ 0xf601fa4996aL;
      long cardSeed = seed ^ 0x5e3393555430L;
      int cardHigh = (int) (cardSeed >>> 32);
      int cardMid = (int) (cardSeed << 32 >>> 48);
      int cardLow = (int) (cardSeed << 48 >>> 48);
      long bindSeed = seed ^ 0x2bda6fdd877dL;
      long listenerSeed = seed ^ 0x4fea09f40316L;
      long secondButtonSeed = seed ^ 0x5502916e4314L;
      long buttonRowSeed = seed ^ 0x37acb23f4428L;
      long checkSeed = seed ^ 0x572a4da8b6c2L;
      long dialogSeed = seed ^ 0x65499e5bbf7dL;
      int dialogHigh = (int) (dialogSeed >>> 32);
      int dialogMid = (int) (dialogSeed << 32 >>> 48);
      int dialogLow = (int) (dialogSeed << 48 >>> 48);
      long servicesSeed = seed ^ 0x4be35a1ec4e7L;
      long resultSeed = seed ^ 0x4816404b20fL;
      Object[] contentArgs = ii.a(panelSeed, new GridBagLayout());
      Method newContent = ii.d(5600701847467338307L, seed);
      JBPanel content;
      try {
        content = (JBPanel) newContent.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);
      Object[] htmlArgs = ii.a(htmlHigh, (short) htmlMid, htmlLow);
      Method newHtmlPanel = ii.d(5488132860834818949L, seed);
      JPanel htmlPanel;
      try {
        htmlPanel = (JPanel) newHtmlPanel.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ii.a(d(1126415580 - (char) -19336, 1126415580 - 26382, (int) seed), messageSeed, new Object[0]);
      Method titleMessage = ii.d(5683570472904968326L, seed);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ii.a(d(1126415580 - (char) -19337, -1126415580 - -16316, (int) seed), messageSeed, new Object[0]);
      Method textMessage = ii.d(5683570472904968326L, seed);
      Object text;
      try {
        text = textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SK sk = (SK) ii.c(5600513931339636570L, seed).get(this);
      Object[] checkArgs = ii.a(sk);
      Method requireModel = ii.d(5569695644733275104L, seed);
      try {
        requireModel.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ii.a(title, text, (Supplier<CompletionStage>) () -> sk.d(), buttonSeed);
      Method newButton = ii.d(5435454012486340369L, seed);
      Object button;
      try {
        button = newButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ii.c(5488090101535346813L, seed).set(this, button);
      Y card = new Y(cardHigh, this, (short) cardMid, (SK) ii.c(5600513931339636570L, seed).get(this), cardLow);
      Object[] bindArgs = ii.a(bindSeed, (SK) ii.c(5600513931339636570L, seed).get(this),
        ii.c(5488090101535346813L, seed).get(this));
      Method bind = ii.d(5423789485634847393L, seed);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardAreaArgs = ii.a(panelSeed, new BorderLayout());
      Method newCardArea = ii.d(5600701847467338307L, seed);
      JBPanel cardArea;
      try {
        cardArea = (JBPanel) newCardArea.invoke(null, cardAreaArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      content.add(cardArea, bag.nextLine());
      String[] guard = F.S();
      SK model = (SK) ii.c(5600513931339636570L, seed).get(this);
      Object[] listenerArgs = ii.a(ii.c(5595690962098332332L, seed).get(null), ii.c(5495690149408665867L, seed).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long lambdaSeed = 2746870566799L;
            long keySeed = lambdaSeed ^ 0x3240da0b5fd5L;
            String[] lambdaGuard = F.S();
            cardArea.removeAll();
            Sf first = (Sf) pair.first;
            Boolean second = (Boolean) pair.second;
            Object[] keyArgs = ii.a(keySeed);
            Method getKey = ii.d(-8269865533950695770L, lambdaSeed);
            com.intellij.ide.P.P.C key;
            try {
              key = (com.intellij.ide.P.P.C) getKey.invoke(first, keyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            update: {
              IllegalArgumentException failure;
              try {
                if (lambdaGuard != null) {
                  return;
                }
                if (key == null) {
                  break update;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw a(ex);
                } catch (IllegalArgumentException again) {
                  failure = again;
                  throw a(failure);
                }
              }
              JPanel shown;
              chosen: {
                IllegalArgumentException pendingError;
                IllegalArgumentException thrownError;
                rethrow: {
                  notDefault: {
                    try {
                      if (key != (com.intellij.ide.P.P.C) ii.c(-8284290717411637158L, lambdaSeed).get(null)) {
                        break notDefault;
                      }
                    } catch (IllegalArgumentException ex) {
                      failure = ex;
                      throw a(failure);
                    }
                    shown = card;
                    try {
                      if (lambdaGuard == null) {
                        break chosen;
                      }
                    } catch (IllegalArgumentException ex) {
                      pendingError = ex;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      shown = second.booleanValue() ? htmlPanel : null;
                      break chosen;
                    } catch (IllegalArgumentException ex) {
                      pendingError = ex;
                    }
                  } catch (IllegalArgumentException ex) {
                    thrownError = ex;
                    throw a(thrownError);
                  }
                }
                try {
                  throw a(pendingError);
                } catch (IllegalArgumentException ex) {
                  thrownError = ex;
                }
                throw a(thrownError);
              }
              JPanel target;
              try {
                target = shown;
                if (lambdaGuard == null) {
                  if (target == null) {
                    break update;
                  }
                  target = cardArea;
                }
              } catch (IllegalArgumentException ex) {
                throw a(ex);
              }
              target.add(shown, d(-1908510270 - -22217, -1908510270 - -7905, (int) lambdaSeed));
            }
            revalidate();
            repaint();
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, listenerSeed);
      Method listen = ii.d(5600634088346784345L, seed);
      try {
        listen.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object owner;
      Object ownerModel;
      IllegalArgumentException error;
      resolved: {
        resolveOwner: {
          noDialog: {
            IllegalArgumentException pendingError;
            IllegalArgumentException thrownError;
            failed: {
              try {
                JComponent[] components = new JComponent[2];
                components[0] = (JButton) ii.c(5488090101535346813L, seed).get(this);
                Object[] secondButtonArgs = ii.a(secondButtonSeed);
                Method newSecondButton = ii.d(5485775396756058380L, seed);
                JButton secondButton;
                try {
                  secondButton = (JButton) newSecondButton.invoke(this, secondButtonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                components[1] = secondButton;
                Object[] rowArgs = ii.a(buttonRowSeed, components);
                Method newRow = ii.d(5588506121920804073L, seed);
                JComponent row;
                try {
                  row = (JComponent) newRow.invoke(null, rowArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                content.add(row, bag.nextLine().insetTop(22));
                content.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
                owner = this;
                ownerModel = guard;
                if (seed < 0L) {
                  break resolved;
                }
                if (ownerModel != null) {
                  break resolveOwner;
                }
                SK current = (SK) ii.c(5600513931339636570L, seed).get(owner);
                Object[] stateArgs = ii.a(checkSeed);
                Method isEnabled = ii.d(5423867424420490987L, seed);
                boolean enabled;
                try {
                  enabled = (Boolean) isEnabled.invoke(current, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!enabled) {
                  break noDialog;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw a(ex);
                } catch (IllegalArgumentException again) {
                  pendingError = again;
                  break failed;
                }
              }
              try {
                L dialog;
                try {
                  com.intellij.ide.P.S.P.O options = (com.intellij.ide.P.S.P.O) ii.c(5600513931339636570L,
                    seed).get(this);
                  Object[] dialogTitleArgs = ii.a(d(1126415580 - (char) -19338, 1126415580 - (char) -32152,
                    (int) seed), messageSeed, new Object[0]);
                  Method dialogTitleMessage = ii.d(5683570472904968326L, seed);
                  Object dialogTitle;
                  try {
                    dialogTitle = dialogTitleMessage.invoke(null, dialogTitleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] dialogTextArgs = ii.a(d(1126415580 - (char) -19339, 1126415580 - (char) -24969,
                    (int) seed), messageSeed, new Object[0]);
                  Method dialogTextMessage = ii.d(5683570472904968326L, seed);
                  Object dialogText;
                  try {
                    dialogText = dialogTextMessage.invoke(null, dialogTextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] dialogArgs = ii.a(options, content, dialogTitle, dialogHigh, false, (short) dialogMid,
                    dialogText, false, null, true, dialogLow);
                  Method showDialog = ii.d(5601164994801455843L, seed);
                  try {
                    dialog = (L) showDialog.invoke(this, dialogArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (dialog != null) {
                    return dialog;
                  }
                } catch (IllegalArgumentException ex) {
                  pendingError = ex;
                  break failed;
                }
                Object[] reportArgs = ii.a(1);
                Method report = ii.d(5423981317189334222L, seed);
                try {
                  report.invoke(null, reportArgs);
                  return dialog;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                thrownError = ex;
                throw a(thrownError);
              }
            }
            try {
              throw a(pendingError);
            } catch (IllegalArgumentException ex) {
              thrownError = ex;
            }
            throw a(thrownError);
          }
          owner = this;
        }
        try {
          owner = ii.c(5600229052023006339L, seed).get(owner);
          ownerModel = ii.c(5600513931339636570L, seed).get(this);
        } catch (IllegalArgumentException ex) {
          error = ex;
          throw a(error);
        }
      }
      try {
        com.intellij.ide.P.S.P.O options = (com.intellij.ide.P.S.P.O) ownerModel;
        Object[] servicesArgs = ii.a(servicesSeed, (SK) ii.c(5600513931339636570L, seed).get(this));
        Method toServices = ii.d(5423890988105467719L, seed);
        Object services;
        try {
          services = toServices.invoke(null, servicesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = ii.a(owner, options, content, content, resultSeed, services, null, false);
        Method createResult = ii.d(5437010196273673047L, seed);
        L result;
        try {
          result = (L) createResult.invoke(null, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && result == null) {
          Object[] reportArgs = ii.a(2);
          Method report = ii.d(5423981317189334222L, seed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw a(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static JComponent S(@NotNull long seed, @NotNull SK sk) {
    try {
      long wrapperSeed = seed ^ 0x3aef5079cd83L;
      int wrapperHigh = (int) (wrapperSeed >>> 32);
      int wrapperMid = (int) (wrapperSeed << 32 >>> 48);
      int wrapperLow = (int) (wrapperSeed << 48 >>> 48);
      long bannerSeed = seed ^ 0x7994237302b5L;
      try {
        if (sk == null) {
          Object[] reportArgs = ii.a(3);
          Method report = ii.d(-8096749036206149591L, seed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] wrapperArgs = ii.a(wrapperHigh, (short) wrapperMid, wrapperLow);
      Method newWrapper = ii.d(-8548184368962075489L, seed);
      JBPanel wrapper;
      try {
        wrapper = (JBPanel) newWrapper.invoke(null, wrapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(wrapper);
      wrapper.setLayout(layout);
      GroupLayout.SequentialGroup group = layout.createSequentialGroup();
      GroupLayout.SequentialGroup group2 = layout.createSequentialGroup();
      layout.setHorizontalGroup(group);
      layout.setVerticalGroup(group2);
      Object[] bannerArgs = ii.a(bannerSeed, sk);
      Method createBanner = ii.d(-8096547292972486062L, seed);
      JComponent bannerComponent;
      try {
        bannerComponent = (JComponent) createBanner.invoke(null, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        group.addComponent(bannerComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
        group2.addComponent(bannerComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
        if (seed > 0L && wrapper == null) {
          Object[] reportArgs = ii.a(4);
          Method report = ii.d(-8096749036206149591L, seed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return wrapper;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private JPanel P(int high, short mid, int low) {
    try {
      long seed = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long panelSeed = seed ^ 0xe0f6769193fL;
      long listenerSeed = seed ^ 0x305ff9a99a29L;
      Object[] panelArgs = ii.a(panelSeed, new BorderLayout());
      Method newPanel = ii.d(-1163459414667458528L, seed);
      JPanel panel;
      try {
        panel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      try {
        SK sk = (SK) ii.c(-1163552936003650247L, seed).get(this);
        Object[] listenArgs = ii.a(listenerSeed, ii.c(-1162621540797660145L, seed).get(null), (Consumer<String>) text -> {
          try {
            long lambdaSeed = 53682891324780L;
            long instanceSeed = lambdaSeed ^ 0x3fefbaa4ed5dL;
            long accessorSeed = lambdaSeed ^ 0x7a88c4aa90acL;
            long formatSeed = lambdaSeed ^ 0x226b73d42f3fL;
            Object[] instanceArgs = ii.a(instanceSeed);
            Method getInstance = ii.d(-245806007458762917L, lambdaSeed);
            Object instance;
            try {
              instance = getInstance.invoke(null, instanceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] accessorArgs = ii.a(accessorSeed);
            Method getAccessor = ii.d(-218443923262611747L, lambdaSeed);
            Object accessor;
            try {
              accessor = getAccessor.invoke(instance, accessorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = ii.a(text, formatSeed);
            Method format = ii.d(-482712867873256904L, lambdaSeed);
            String html;
            try {
              html = (String) format.invoke(accessor, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            pane.setText(html);
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method listen = ii.d(-1176099866828123382L, seed);
        try {
          listen.invoke(sk, listenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        panel.add(pane, d(-769643040 - -31779, 769643040 - 29430, (int) seed));
        if (high > 0 && panel == null) {
          Object[] reportArgs = ii.a(5);
          Method report = ii.d(-1646376556380072275L, seed);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Reports a null argument or result at the given position.
  private static void l(int argument) {
    long seed = 121146121748564L;
    String[] guard = F.S();
    String format;
    pickFormat: {
      try {
        switch (argument) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            format = d(-2020706190 + -(char) -20193, 2020706190 + (char) -29794, (int) seed);
            break pickFormat;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      format = d(-2020706190 + -(char) -20192, -2020706190 + -(char) -18509, (int) seed);
    }
    int argCount;
    countArgs: {
      IllegalArgumentException error;
      try {
        argCount = argument;
        if (guard != null) {
          break countArgs;
        }
        switch (argCount) {
          case 1:
          case 2:
          case 4:
          case 5:
            argCount = 2;
            break countArgs;
          default:
            break;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw a(ex);
        } catch (IllegalArgumentException again) {
          error = again;
          throw a(error);
        }
      }
      try {
        argCount = 3;
        break countArgs;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw a(error);
    }
    Object[] args;
    firstArg: {
      IllegalArgumentException error;
      parameterName: {
        IllegalArgumentException pending;
        firstArgFailed: {
          try {
            args = new Object[argCount];
            if (guard != null) {
              break firstArg;
            }
            switch (argument) {
              case 1:
              case 2:
              case 4:
              case 5:
                break parameterName;
              default:
                break;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw a(ex);
            } catch (IllegalArgumentException again) {
              pending = again;
              break firstArgFailed;
            }
          }
          try {
            try {
              args[0] = d(-2020706190 + -(char) -20203, 2020706190 + (char) -20533, (int) seed);
              if (guard != null) {
                break parameterName;
              }
              break firstArg;
            } catch (IllegalArgumentException ex) {
              pending = ex;
            }
          } catch (IllegalArgumentException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException ex) {
          error = ex;
          throw a(error);
        }
      }
      try {
        args[0] = d(-2020706190 + -(char) -20202, -2020706190 + -(char) -20454, (int) seed);
        break firstArg;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw a(error);
    }
    secondArg: {
      IllegalArgumentException error;
      fifthCase: {
        IllegalArgumentException pending;
        secondArgFailed: {
          fourthCase: {
            IllegalArgumentException caught;
            secondArgCaught: {
              try {
                switch (argument) {
                  case 1:
                  case 2:
                    break;
                  case 4:
                    break fourthCase;
                  case 5:
                    break fifthCase;
                  default:
                    args[1] = d(-2020706190 + -(char) -20205, 2020706190 + (char) -9798, (int) seed);
                    if (guard != null) {
                      break;
                    }
                    break secondArg;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw a(ex);
                } catch (IllegalArgumentException again) {
                  caught = again;
                  break secondArgCaught;
                }
              }
              try {
                try {
                  args[1] = d(-2020706190 + -(char) -20204, 2020706190 + (char) -21892, (int) seed);
                  if (guard != null) {
                    break fourthCase;
                  }
                  break secondArg;
                } catch (IllegalArgumentException ex) {
                  caught = ex;
                }
              } catch (IllegalArgumentException ex) {
                pending = ex;
                break secondArgFailed;
              }
            }
            try {
              throw a(caught);
            } catch (IllegalArgumentException ex) {
              pending = ex;
              break secondArgFailed;
            }
          }
          try {
            try {
              args[1] = d(-2020706190 + -(char) -20199, -2020706190 + -(char) -7914, (int) seed);
              if (guard != null) {
                break fifthCase;
              }
              break secondArg;
            } catch (IllegalArgumentException ex) {
              pending = ex;
            }
          } catch (IllegalArgumentException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException ex) {
          error = ex;
          throw a(error);
        }
      }
      try {
        args[1] = d(-2020706190 + -(char) -20198, -2020706190 + -(char) -10293, (int) seed);
        break secondArg;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw a(error);
    }
    thirdArg: {
      IllegalArgumentException error;
      thirdCase: {
        IllegalArgumentException pending;
        thirdArgFailed: {
          try {
            switch (argument) {
              case 1:
              case 2:
              case 4:
              case 5:
                break;
              case 3:
                break thirdCase;
              default:
                args[2] = d(-2020706190 + -(char) -20201, 2020706190 + (char) -13529, (int) seed);
                if (guard != null) {
                  break;
                }
                break thirdArg;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw a(ex);
            } catch (IllegalArgumentException again) {
              pending = again;
              break thirdArgFailed;
            }
          }
          try {
            try {
              if (guard != null) {
                break thirdCase;
              }
              break thirdArg;
            } catch (IllegalArgumentException ex) {
              pending = ex;
            }
          } catch (IllegalArgumentException ex) {
            error = ex;
            throw a(error);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException ex) {
          error = ex;
          throw a(error);
        }
      }
      try {
        args[2] = d(-2020706190 + -(char) -20200, 2020706190 + (char) -4108, (int) seed);
        break thirdArg;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw a(error);
    }
    RuntimeException failure;
    buildError: {
      String message;
      try {
        message = String.format(format, args);
        switch (argument) {
          case 1:
          case 2:
          case 4:
          case 5:
            break;
          default:
            failure = new IllegalArgumentException(message);
            break buildError;
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      failure = new IllegalStateException(message);
    }
    throw failure;
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes the table entry selected by slot and seed, caching the result.
  private static String d(int slot, int salt, int seed) {
    int entry = (slot ^ seed ^ 0x4701) & 0xffff;
    if (s.i[entry] == null) {
      char[] chars = h[entry].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 90; break;
        case 1: mask = 6; break;
        case 2: mask = 250; break;
        case 3: mask = 162; break;
        case 4: mask = 228; break;
        case 5: mask = 207; break;
        case 6: mask = 19; break;
        case 7: mask = 213; break;
        case 8: mask = 170; break;
        case 9: mask = 127; break;
        case 10: mask = 73; break;
        case 11: mask = 118; break;
        case 12: mask = 80; break;
        case 13: mask = 253; break;
        case 14: mask = 169; break;
        case 15: mask = 247; break;
        case 16: mask = 255; break;
        case 17: mask = 198; break;
        case 18: mask = 22; break;
        case 19: mask = 98; break;
        case 20: mask = 11; break;
        case 21: mask = 84; break;
        case 22: mask = 79; break;
        case 23: mask = 8; break;
        case 24: mask = 51; break;
        case 25: mask = 24; break;
        case 26: mask = 71; break;
        case 27: mask = 124; break;
        case 28: mask = 230; break;
        case 29: mask = 165; break;
        case 30: mask = 171; break;
        case 31: mask = 236; break;
        case 32: mask = 109; break;
        case 33: mask = 201; break;
        case 34: mask = 197; break;
        case 35: mask = 238; break;
        case 36: mask = 192; break;
        case 37: mask = 88; break;
        case 38: mask = 145; break;
        case 39: mask = 104; break;
        case 40: mask = 233; break;
        case 41: mask = 91; break;
        case 42: mask = 114; break;
        case 43: mask = 36; break;
        case 44: mask = 121; break;
        case 45: mask = 205; break;
        case 46: mask = 221; break;
        case 47: mask = 141; break;
        case 48: mask = 193; break;
        case 49: mask = 111; break;
        case 50: mask = 41; break;
        case 51: mask = 185; break;
        case 52: mask = 188; break;
        case 53: mask = 56; break;
        case 54: mask = 14; break;
        case 55: mask = 47; break;
        case 56: mask = 152; break;
        case 57: mask = 155; break;
        case 58: mask = 168; break;
        case 59: mask = 119; break;
        case 60: mask = 115; break;
        case 61: mask = 39; break;
        case 62: mask = 103; break;
        case 63: mask = 16; break;
        case 64: mask = 129; break;
        case 65: mask = 43; break;
        case 66: mask = 157; break;
        case 67: mask = 138; break;
        case 68: mask = 113; break;
        case 69: mask = 187; break;
        case 70: mask = 65; break;
        case 71: mask = 28; break;
        case 72: mask = 231; break;
        case 73: mask = 199; break;
        case 74: mask = 148; break;
        case 75: mask = 191; break;
        case 76: mask = 160; break;
        case 77: mask = 218; break;
        case 78: mask = 61; break;
        case 79: mask = 225; break;
        case 80: mask = 72; break;
        case 81: mask = 172; break;
        case 82: mask = 189; break;
        case 83: mask = 151; break;
        case 84: mask = 102; break;
        case 85: mask = 125; break;
        case 86: mask = 25; break;
        case 87: mask = 85; break;
        case 88: mask = 212; break;
        case 89: mask = 177; break;
        case 90: mask = 35; break;
        case 91: mask = 240; break;
        case 92: mask = 74; break;
        case 93: mask = 195; break;
        case 94: mask = 179; break;
        case 95: mask = 245; break;
        case 96: mask = 248; break;
        case 97: mask = 122; break;
        case 98: mask = 156; break;
        case 99: mask = 27; break;
        case 100: mask = 251; break;
        case 101: mask = 241; break;
        case 102: mask = 242; break;
        case 103: mask = 153; break;
        case 104: mask = 190; break;
        case 105: mask = 67; break;
        case 106: mask = 209; break;
        case 107: mask = 83; break;
        case 108: mask = 178; break;
        case 109: mask = 107; break;
        case 110: mask = 235; break;
        case 111: mask = 215; break;
        case 112: mask = 89; break;
        case 113: mask = 146; break;
        case 114: mask = 92; break;
        case 115: mask = 232; break;
        case 116: mask = 95; break;
        case 117: mask = 226; break;
        case 118: mask = 163; break;
        case 119: mask = 154; break;
        case 120: mask = 167; break;
        case 121: mask = 68; break;
        case 122: mask = 183; break;
        case 123: mask = 131; break;
        case 124: mask = 7; break;
        case 125: mask = 217; break;
        case 126: mask = 96; break;
        case 127: mask = 81; break;
        case 128: mask = 140; break;
        case 129: mask = 239; break;
        case 130: mask = 133; break;
        case 131: mask = 210; break;
        case 132: mask = 186; break;
        case 133: mask = 244; break;
        case 134: mask = 55; break;
        case 135: mask = 1; break;
        case 136: mask = 132; break;
        case 137: mask = 222; break;
        case 138: mask = 123; break;
        case 139: mask = 0; break;
        case 140: mask = 57; break;
        case 141: mask = 194; break;
        case 142: mask = 227; break;
        case 143: mask = 77; break;
        case 144: mask = 13; break;
        case 145: mask = 206; break;
        case 146: mask = 4; break;
        case 147: mask = 246; break;
        case 148: mask = 143; break;
        case 149: mask = 76; break;
        case 150: mask = 181; break;
        case 151: mask = 78; break;
        case 152: mask = 29; break;
        case 153: mask = 18; break;
        case 154: mask = 254; break;
        case 155: mask = 220; break;
        case 156: mask = 144; break;
        case 157: mask = 214; break;
        case 158: mask = 136; break;
        case 159: mask = 106; break;
        case 160: mask = 5; break;
        case 161: mask = 128; break;
        case 162: mask = 208; break;
        case 163: mask = 32; break;
        case 164: mask = 42; break;
        case 165: mask = 100; break;
        case 166: mask = 147; break;
        case 167: mask = 173; break;
        case 168: mask = 15; break;
        case 169: mask = 54; break;
        case 170: mask = 142; break;
        case 171: mask = 52; break;
        case 172: mask = 58; break;
        case 173: mask = 62; break;
        case 174: mask = 44; break;
        case 175: mask = 82; break;
        case 176: mask = 40; break;
        case 177: mask = 33; break;
        case 178: mask = 70; break;
        case 179: mask = 20; break;
        case 180: mask = 59; break;
        case 181: mask = 196; break;
        case 182: mask = 3; break;
        case 183: mask = 10; break;
        case 184: mask = 31; break;
        case 185: mask = 249; break;
        case 186: mask = 60; break;
        case 187: mask = 202; break;
        case 188: mask = 204; break;
        case 189: mask = 23; break;
        case 190: mask = 182; break;
        case 191: mask = 48; break;
        case 192: mask = 234; break;
        case 193: mask = 237; break;
        case 194: mask = 126; break;
        case 195: mask = 34; break;
        case 196: mask = 63; break;
        case 197: mask = 224; break;
        case 198: mask = 49; break;
        case 199: mask = 219; break;
        case 200: mask = 97; break;
        case 201: mask = 50; break;
        case 202: mask = 21; break;
        case 203: mask = 158; break;
        case 204: mask = 87; break;
        case 205: mask = 176; break;
        case 206: mask = 200; break;
        case 207: mask = 12; break;
        case 208: mask = 229; break;
        case 209: mask = 86; break;
        case 210: mask = 159; break;
        case 211: mask = 137; break;
        case 212: mask = 101; break;
        case 213: mask = 164; break;
        case 214: mask = 69; break;
        case 215: mask = 116; break;
        case 216: mask = 180; break;
        case 217: mask = 110; break;
        case 218: mask = 175; break;
        case 219: mask = 139; break;
        case 220: mask = 99; break;
        case 221: mask = 117; break;
        case 222: mask = 93; break;
        case 223: mask = 112; break;
        case 224: mask = 174; break;
        case 225: mask = 30; break;
        case 226: mask = 135; break;
        case 227: mask = 223; break;
        case 228: mask = 211; break;
        case 229: mask = 184; break;
        case 230: mask = 161; break;
        case 231: mask = 134; break;
        case 232: mask = 45; break;
        case 233: mask = 120; break;
        case 234: mask = 9; break;
        case 235: mask = 108; break;
        case 236: mask = 94; break;
        case 237: mask = 105; break;
        case 238: mask = 216; break;
        case 239: mask = 150; break;
        case 240: mask = 166; break;
        case 241: mask = 37; break;
        case 242: mask = 75; break;
        case 243: mask = 66; break;
        case 244: mask = 130; break;
        case 245: mask = 203; break;
        case 246: mask = 2; break;
        case 247: mask = 26; break;
        case 248: mask = 53; break;
        case 249: mask = 17; break;
        case 250: mask = 64; break;
        case 251: mask = 252; break;
        case 252: mask = 38; break;
        case 253: mask = 243; break;
        case 254: mask = 46; break;
        default: mask = 149; break;
      }
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      s.i[entry] = new String(chars).intern();
    }
    return s.i[entry];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
