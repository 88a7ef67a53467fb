package com.intellij.ide.E.z.z;

import com.intellij.ide.E.z.zc;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class S extends a<com.intellij.ide.E.z.E.Q> {
  @NotNull
  private final zc J;
  @NotNull
  private final com.intellij.ide.E.S t;

  S(@NotNull com.intellij.ide.E.z.E.Q parent, @NotNull long key, @NotNull zc model) {
    long superKey = key ^ 0x48106778acd2L;
    long factoryKey = key ^ 0x36acc56054e2L;
    long createKey = key ^ 0x49d6978afc56L;
    int createKeyHigh = (int) (createKey >>> 32);
    long createKeyLow = createKey << 32 >>> 32;
    if (parent == null) {
      b(0);
    }
    if (model == null) {
      b(1);
    }
    super(superKey, parent);
    try {
      J = model;
      Object[] factoryArgs = com.jetbrains.codeWithMe.model.n.a(factoryKey);
      Method factoryGetter = com.jetbrains.codeWithMe.model.n.d(575143908742563062L, key);
      Object factory;
      try {
        factory = factoryGetter.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] createArgs = com.jetbrains.codeWithMe.model.n.a(createKeyHigh, createKeyLow);
      Method createMethod = com.jetbrains.codeWithMe.model.n.d(575241263155517473L, key);
      com.intellij.ide.E.S created;
      try {
        created = (com.intellij.ide.E.S) createMethod.invoke(factory, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      t = created;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  JPanel z_6(long key) {
    try {
      long panelKey = key ^ 0x1c858ef4b876L;
      long listenKey = key ^ 0x14cd60650dd6L;
      Object[] panelArgs = com.jetbrains.codeWithMe.model.n.a(panelKey);
      Method panelFactory = com.jetbrains.codeWithMe.model.n.d(5696016005276764151L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Every change of the owner's state rebuilds the panel.
        com.intellij.ide.E.z.E.Q stateOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(5695076769182034564L,
          key).get(this);
        Object[] stateListenArgs = com.jetbrains.codeWithMe.model.n.a(listenKey,
          com.jetbrains.codeWithMe.model.n.c(5760084624640228847L, key).get(null),
          (Consumer<com.intellij.ide.E.z.E.W>) state -> {
            try {
              long innerKey = 17780966336658L;
              Object[] innerArgs = com.jetbrains.codeWithMe.model.n.a(innerKey ^ 0x66157cd43972L, panel);
              Method innerMethod = com.jetbrains.codeWithMe.model.n.d(-6099683879255745190L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        Method stateListen = com.jetbrains.codeWithMe.model.n.d(5753153176324103267L, key);
        try {
          stateListen.invoke(stateOwner, stateListenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.E.z.E.Q subjectOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(5695076769182034564L,
          key).get(this);
        Object[] subjectListenArgs = com.jetbrains.codeWithMe.model.n.a(listenKey,
          com.jetbrains.codeWithMe.model.n.c(5757030079550637026L, key).get(null),
          (Consumer<com.intellij.ide.E.B>) subject -> {
            try {
              long innerKey = 95474067881218L;
              Object[] innerArgs = com.jetbrains.codeWithMe.model.n.a(innerKey ^ 0x20ebc11c2ce2L, panel);
              Method innerMethod = com.jetbrains.codeWithMe.model.n.d(-4698988156718888758L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        Method subjectListen = com.jetbrains.codeWithMe.model.n.d(5753153176324103267L, key);
        try {
          subjectListen.invoke(subjectOwner, subjectListenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.E.z.E.Q flagOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(5695076769182034564L,
          key).get(this);
        Object[] flagListenArgs = com.jetbrains.codeWithMe.model.n.a(listenKey,
          com.jetbrains.codeWithMe.model.n.c(5635696353202999613L, key).get(null),
          (Consumer<Boolean>) enabled -> {
            try {
              long innerKey = 1767745305917L;
              Object[] innerArgs = com.jetbrains.codeWithMe.model.n.a(innerKey ^ 0x77a51d2e2cddL, panel);
              Method innerMethod = com.jetbrains.codeWithMe.model.n.d(-4686417194455480075L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        Method flagListen = com.jetbrains.codeWithMe.model.n.d(5753153176324103267L, key);
        try {
          flagListen.invoke(flagOwner, flagListenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && panel == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(2);
          Method failMethod = com.jetbrains.codeWithMe.model.n.d(5639245036618995554L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void z(@NotNull long key, @NotNull JPanel panel) {
    try {
      long readKey = key ^ 0x32255ec4f735L;
      int readKeyHigh = (int) (readKey >>> 32);
      long readKeyLow = readKey << 32 >>> 32;
      long contentKey = key ^ 0x2a4d9bec3163L;
      int contentKeyHigh = (int) (contentKey >>> 32);
      long contentKeyLow = contentKey << 32 >>> 32;
      long builderKey = key ^ 0x771426a85bf2L;
      long subjectKey = key ^ 0x39e7ec72f8f6L;
      long fontKey = key ^ 0x43cec668aec3L;
      int fontKeyHigh = (int) (fontKey >>> 32);
      long fontKeyLow = fontKey << 32 >>> 32;
      long firstStepKey = key ^ 0x566dec1b04dcL;
      long secondStepKey = key ^ 0x15a1e5378349L;
      long buildKey = key ^ 0x38da6c7e200dL;
      long actionLabelKey = key ^ 0x4f5fbd6aaf8fL;
      int actionLabelKeyHigh = (int) (actionLabelKey >>> 32);
      long actionLabelKeyLow = actionLabelKey << 32 >>> 32;
      long buttonKey = key ^ 0x7f15ce598290L;
      long confirmLabelKey = key ^ 0x34d984390dbaL;
      boolean bypass = W.X();
      Object value;
      stateRead: {
        panelChecked: {
          IllegalArgumentException e;
          try {
            value = panel;
            if (bypass) {
              break stateRead;
            }
            if (value != null) {
              break panelChecked;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            Object[] failArgs = com.jetbrains.codeWithMe.model.n.a(3);
            Method failMethod = com.jetbrains.codeWithMe.model.n.d(-7914618006988813559L, key);
            try {
              failMethod.invoke(null, failArgs);
              break panelChecked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        com.intellij.ide.E.z.E.Q stateOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(-7826194550771779857L,
          key).get(this);
        Object[] stateArgs = com.jetbrains.codeWithMe.model.n.a(com.jetbrains.codeWithMe.model.n.c(-7816892352960372348L,
          key).get(null), readKeyHigh, readKeyLow);
        Method stateRead = com.jetbrains.codeWithMe.model.n.d(-7802012753826034967L, key);
        try {
          value = stateRead.invoke(stateOwner, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.E.z.E.W state = (com.intellij.ide.E.z.E.W) value;
      com.intellij.ide.E.z.E.Q subjectOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(-7826194550771779857L,
        key).get(this);
      Object[] subjectArgs = com.jetbrains.codeWithMe.model.n.a(com.jetbrains.codeWithMe.model.n.c(-7814259949536534647L,
        key).get(null), readKeyHigh, readKeyLow);
      Method subjectRead = com.jetbrains.codeWithMe.model.n.d(-7802012753826034967L, key);
      Object subjectValue;
      try {
        subjectValue = subjectRead.invoke(subjectOwner, subjectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.E.B subject = (com.intellij.ide.E.B) subjectValue;
      com.intellij.ide.E.z.E.Q flagOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(-7826194550771779857L,
        key).get(this);
      Object[] flagArgs = com.jetbrains.codeWithMe.model.n.a(com.jetbrains.codeWithMe.model.n.c(-7900091814442709674L,
        key).get(null), readKeyHigh, readKeyLow);
      Method flagRead = com.jetbrains.codeWithMe.model.n.d(-7802012753826034967L, key);
      Object flagValue;
      try {
        flagValue = flagRead.invoke(flagOwner, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean enabled = (Boolean) flagValue;
      Object[] contentArgs = com.jetbrains.codeWithMe.model.n.a(contentKeyHigh, contentKeyLow);
      Method contentMethod = com.jetbrains.codeWithMe.model.n.d(-7816978611810250858L, key);
      Object contentValue;
      try {
        contentValue = contentMethod.invoke(state, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.z.Z.X content = (com.intellij.z.Z.X) contentValue;
      layoutReady: {
        hasContent: {
          IllegalArgumentException e;
          try {
            if (bypass) {
              break layoutReady;
            }
            if (content != null) {
              break hasContent;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            return;
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        panel.removeAll();
      }

      var layout = new GroupLayout(panel);
      panel.setLayout(layout);

      var horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      var vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      s headerBuilder = new s((zc) com.jetbrains.codeWithMe.model.n.c(-7914379005306778825L, key).get(this), builderKey);
      Object[] subjectStepArgs = com.jetbrains.codeWithMe.model.n.a(subjectKey, subject);
      Method subjectStep = com.jetbrains.codeWithMe.model.n.d(-7838775492114351770L, key);
      Object withSubject;
      try {
        withSubject = subjectStep.invoke(headerBuilder, subjectStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = com.jetbrains.codeWithMe.model.n.a(fontKeyHigh, fontKeyLow, JBFont.regular().biggerOn(7.0F));
      Method fontStep = com.jetbrains.codeWithMe.model.n.d(-7914478953357980017L, key);
      Object withFont;
      try {
        withFont = fontStep.invoke(withSubject, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStepArgs = com.jetbrains.codeWithMe.model.n.a(firstStepKey);
      Method firstStep = com.jetbrains.codeWithMe.model.n.d(-7914279024087025734L, key);
      Object afterFirstStep;
      try {
        afterFirstStep = firstStep.invoke(withFont, firstStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStepArgs = com.jetbrains.codeWithMe.model.n.a(secondStepKey);
      Method secondStep = com.jetbrains.codeWithMe.model.n.d(-7914309099653465770L, key);
      Object afterSecondStep;
      try {
        afterSecondStep = secondStep.invoke(afterFirstStep, secondStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = com.jetbrains.codeWithMe.model.n.a(buildKey, content, true);
      Method buildStep = com.jetbrains.codeWithMe.model.n.d(-7838681721831445322L, key);
      JComponent header;
      try {
        header = (JComponent) buildStep.invoke(afterSecondStep, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons: {
        try {
          horizontal.addComponent(header);

          vertical.addComponent(header)
            .addGap(JBUI.scale(18));
          boolean showButtons = bypass;
          if (key > 0L) {
            if (showButtons) {
              return;
            }
            showButtons = enabled;
          }
          if (!showButtons) {
            break buttons;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object actionTexts = com.jetbrains.codeWithMe.model.n.c(-7914893910520236585L, key).get(this);
        Object[] actionLabelArgs = com.jetbrains.codeWithMe.model.n.a(actionLabelKeyHigh, subject, actionLabelKeyLow);
        Method actionLabelMethod = com.jetbrains.codeWithMe.model.n.d(-7784871006301698782L, key);
        Object actionLabel;
        try {
          actionLabel = actionLabelMethod.invoke(actionTexts, actionLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] actionButtonArgs = com.jetbrains.codeWithMe.model.n.a(buttonKey, actionLabel);
        Method actionButtonFactory = com.jetbrains.codeWithMe.model.n.d(-7839342905100039613L, key);
        JButton actionButton;
        try {
          actionButton = (JButton) actionButtonFactory.invoke(this, actionButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        actionButton.addActionListener(event -> {
          try {
            long innerKey = 54171917626002L;
            long commandKey = innerKey ^ 0x679e5ce40a8L;
            com.intellij.ide.E.z.E.Q innerOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(2887232868037479837L,
              innerKey).get(this);
            Object[] innerArgs = com.jetbrains.codeWithMe.model.n.a(commandKey);
            Method innerMethod = com.jetbrains.codeWithMe.model.n.d(2979414929057860220L, innerKey);
            try {
              innerMethod.invoke(innerOwner, innerArgs);
              return;
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Object confirmTexts = com.jetbrains.codeWithMe.model.n.c(-7914893910520236585L, key).get(this);
        Object[] confirmLabelArgs = com.jetbrains.codeWithMe.model.n.a(subject, confirmLabelKey);
        Method confirmLabelMethod = com.jetbrains.codeWithMe.model.n.d(-7784735408594452374L, key);
        Object confirmLabel;
        try {
          confirmLabel = confirmLabelMethod.invoke(confirmTexts, confirmLabelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] confirmButtonArgs = com.jetbrains.codeWithMe.model.n.a(buttonKey, confirmLabel);
        Method confirmButtonFactory = com.jetbrains.codeWithMe.model.n.d(-7839342905100039613L, key);
        JButton confirmButton;
        try {
          confirmButton = (JButton) confirmButtonFactory.invoke(this, confirmButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        confirmButton.addActionListener(event -> {
          try {
            long innerKey = 89187415684819L;
            Object[] innerArgs = com.jetbrains.codeWithMe.model.n.a(subject, innerKey ^ 0x71c3fea1f84L);
            Method innerMethod = com.jetbrains.codeWithMe.model.n.d(-785868288866621395L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
              return;
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });

        horizontal.addGroup(layout.createSequentialGroup()
          .addComponent(actionButton)
          .addGap(JBUI.scale(16))
          .addComponent(confirmButton));

        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(actionButton)
          .addComponent(confirmButton));
      }

      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void z(@Nullable com.intellij.ide.E.B subject, long key) {
    try {
      long readKey = key ^ 0x121a79ee8f82L;
      int readKeyHigh = (int) (readKey >>> 32);
      long readKeyLow = readKey << 32 >>> 32;
      long yesKey = key ^ 0x6a378fc7bfbcL;
      long noKey = key ^ 0xc2857e477e6L;
      long titleKey = key ^ 0x2072f20dfb2dL;
      long messageKey = key ^ 0x4f2f25ae471fL;
      long fallbackYesKey = key ^ 0x14e6a313750dL;
      long fallbackNoKey = key ^ 0x1297908f7a1L;
      long confirmKey = key ^ 0x1cecd01f0abfL;
      boolean bypass = W.X();
      com.intellij.ide.E.z.E.Q detailOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(-1453284191548731816L,
        key).get(this);
      Object[] detailArgs = com.jetbrains.codeWithMe.model.n.a(com.jetbrains.codeWithMe.model.n.c(-1453563630782950242L,
        key).get(null), readKeyHigh, readKeyLow);
      Method detailRead = com.jetbrains.codeWithMe.model.n.d(-1509112129212665250L, key);
      Object detailValue;
      try {
        detailValue = detailRead.invoke(detailOwner, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String detail = (String) detailValue;
      Object yesProvider = com.jetbrains.codeWithMe.model.n.c(-1540365404178510496L, key).get(this);
      Object[] yesArgs = com.jetbrains.codeWithMe.model.n.a(subject, yesKey);
      Method yesMethod = com.jetbrains.codeWithMe.model.n.d(-1540678457046452725L, key);
      String customYes;
      try {
        customYes = (String) yesMethod.invoke(yesProvider, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object noProvider = com.jetbrains.codeWithMe.model.n.c(-1540365404178510496L, key).get(this);
      Object[] noArgs = com.jetbrains.codeWithMe.model.n.a(noKey, subject);
      Method noMethod = com.jetbrains.codeWithMe.model.n.d(-1540737250230638324L, key);
      String customNo;
      try {
        customNo = (String) noMethod.invoke(noProvider, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog;
      String yesText;
      yesChosen: {
        yesFound: {
          IllegalArgumentException e;
          try {
            Object titleProvider = com.jetbrains.codeWithMe.model.n.c(-1540365404178510496L, key).get(this);
            Object[] titleArgs = com.jetbrains.codeWithMe.model.n.a(subject, titleKey);
            Method titleMethod = com.jetbrains.codeWithMe.model.n.d(-1494981499834345421L, key);
            String title;
            try {
              title = (String) titleMethod.invoke(titleProvider, titleArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object messageProvider = com.jetbrains.codeWithMe.model.n.c(-1540365404178510496L, key).get(this);
            Object[] messageArgs = com.jetbrains.codeWithMe.model.n.a(subject, detail, messageKey);
            Method messageMethod = com.jetbrains.codeWithMe.model.n.d(-1495017170802440619L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(messageProvider, messageArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            dialog = MessageDialogBuilder.yesNo(title, message);
            yesText = customYes;
            if (bypass) {
              break yesChosen;
            }
            if (yesText != null) {
              break yesFound;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            Object fallbackProvider = com.jetbrains.codeWithMe.model.n.c(-1540365404178510496L, key).get(this);
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.n.a(subject, fallbackYesKey);
            Method fallbackMethod = com.jetbrains.codeWithMe.model.n.d(-1495141908828587811L, key);
            try {
              yesText = (String) fallbackMethod.invoke(fallbackProvider, fallbackArgs);
              break yesChosen;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        yesText = customYes;
      }
      MessageDialogBuilder.YesNo dialogWithYes;
      String noText;
      noChosen: {
        noFound: {
          IllegalArgumentException e;
          try {
            dialogWithYes = dialog.yesText(yesText);
            noText = customNo;
            if (bypass) {
              break noChosen;
            }
            if (noText != null) {
              break noFound;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.n.a(decode(-1345302480 - -24011, 1345302480 - 12777,
              (int) key), fallbackNoKey, new Object[0]);
            Method fallbackMethod = com.jetbrains.codeWithMe.model.n.d(-1725352517584192702L, key);
            try {
              noText = (String) fallbackMethod.invoke(null, fallbackArgs);
              break noChosen;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        noText = customNo;
      }
      try {
        MessageDialogBuilder.YesNo dialogWithNo = dialogWithYes.noText(noText);
        if (key > 0L && dialogWithNo.ask(this)) {
          com.intellij.ide.E.z.E.Q confirmOwner = (com.intellij.ide.E.z.E.Q) com.jetbrains.codeWithMe.model.n.c(-1453284191548731816L,
            key).get(this);
          Object[] confirmArgs = com.jetbrains.codeWithMe.model.n.a(confirmKey);
          Method confirmMethod = com.jetbrains.codeWithMe.model.n.d(-1540512953132207119L, key);
          try {
            confirmMethod.invoke(confirmOwner, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws for a null value where @NotNull is declared; index 2 reports a null return value.
  private static void b(int index) {
    long key = 87717197275042L;
    boolean bypass = W.X();
    String format;
    formatChosen: {
      try {
        switch (index) {
          case 2:
            break;
          default:
            format = decode(1080147870 + 23409, -1080147870 + -(char) -22380, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      format = decode(1080147870 + 23406, -1080147870 - 23101, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalArgumentException e;
      try {
        size = index;
        if (bypass) {
          break sizeChosen;
        }
        switch (size) {
          case 2:
            size = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    Object[] args;
    argsFilled: {
      IllegalArgumentException e;
      caseThree: {
        IllegalArgumentException e1;
        caseTwoFailed: {
          caseTwo: {
            IllegalArgumentException e2;
            caseOneFailed: {
              caseOne: {
                IllegalArgumentException e3;
                defaultFailed: {
                  try {
                    args = new Object[size];
                    if (bypass) {
                      break argsFilled;
                    }
                    switch (index) {
                      case 1:
                        break caseOne;
                      case 2:
                        break caseTwo;
                      case 3:
                        break caseThree;
                      default:
                        break;
                    }
                  } catch (IllegalArgumentException e4) {
                    try {
                      throw passThrough(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break defaultFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = decode(1080147870 + 23407, 1080147870 + (char) -22045, (int) key);
                      if (bypass) {
                        break caseOne;
                      }
                      break argsFilled;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break caseOneFailed;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break caseOneFailed;
                }
              }
              try {
                try {
                  args[0] = decode(1080147870 + 23404, -1080147870 + -(char) -23599, (int) key);
                  if (bypass) {
                    break caseTwo;
                  }
                  break argsFilled;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break caseTwoFailed;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break caseTwoFailed;
            }
          }
          try {
            try {
              args[0] = decode(1080147870 + 23405, 1080147870 + (char) -20471, (int) key);
              if (bypass) {
                break caseThree;
              }
              break argsFilled;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        args[0] = decode(1080147870 + 23402, 1080147870 + (char) -20502, (int) key);
        break argsFilled;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    secondArg: {
      IllegalArgumentException e;
      try {
        switch (index) {
          case 2:
            break;
          default:
            args[1] = decode(1080147870 + 23403, -1080147870 - 23841, (int) key);
            if (bypass) {
              break;
            }
            break secondArg;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        args[1] = decode(1080147870 + 23400, 1080147870 + (char) -22188, (int) key);
        break secondArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    thirdArg: {
      IllegalArgumentException e;
      thirdArgCaseThree: {
        IllegalArgumentException e1;
        thirdArgFailed: {
          try {
            switch (index) {
              case 2:
                break;
              case 3:
                break thirdArgCaseThree;
              default:
                args[2] = decode(1080147870 + 23401, 1080147870 + 24445, (int) key);
                if (bypass) {
                  break;
                }
                break thirdArg;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break thirdArgFailed;
            }
          }
          try {
            try {
              if (bypass) {
                break thirdArgCaseThree;
              }
              break thirdArg;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        args[2] = decode(1080147870 + 23398, 1080147870 + 24739, (int) key);
        break thirdArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    RuntimeException exception;
    exceptionChosen: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
          case 2:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings5;

  // Decrypts the string table entry selected by id and key, caching the result.
  private static String decode(final int id, final int seed, final int key) {
    final int index = ((id ^ key) ^ 0x44AC) & 0xFFFF;
    if (S.decodedStrings5[index] == null) {
      final char[] chars = S.encodedStrings[index].toCharArray();
      final char first = chars[0];
      int shift = 0;
      pickShift: {
        switch (first & '\u00ff') {
          case 0: {
            shift = 66;
            break pickShift;
          }
          case 1: {
            shift = 42;
            break pickShift;
          }
          case 2: {
            shift = 86;
            break pickShift;
          }
          case 3: {
            shift = 14;
            break pickShift;
          }
          case 4: {
            shift = 113;
            break pickShift;
          }
          case 5: {
            shift = 198;
            break pickShift;
          }
          case 6: {
            shift = 170;
            break pickShift;
          }
          case 7: {
            shift = 13;
            break pickShift;
          }
          case 8: {
            shift = 70;
            break pickShift;
          }
          case 9: {
            shift = 210;
            break pickShift;
          }
          case 10: {
            shift = 137;
            break pickShift;
          }
          case 11: {
            shift = 143;
            break pickShift;
          }
          case 12: {
            shift = 131;
            break pickShift;
          }
          case 13: {
            shift = 182;
            break pickShift;
          }
          case 14: {
            shift = 227;
            break pickShift;
          }
          case 15: {
            shift = 185;
            break pickShift;
          }
          case 16: {
            shift = 0;
            break pickShift;
          }
          case 17: {
            shift = 245;
            break pickShift;
          }
          case 18: {
            shift = 36;
            break pickShift;
          }
          case 19: {
            shift = 1;
            break pickShift;
          }
          case 20: {
            shift = 244;
            break pickShift;
          }
          case 21: {
            shift = 173;
            break pickShift;
          }
          case 22: {
            shift = 149;
            break pickShift;
          }
          case 23: {
            shift = 104;
            break pickShift;
          }
          case 24: {
            shift = 30;
            break pickShift;
          }
          case 25: {
            shift = 134;
            break pickShift;
          }
          case 26: {
            shift = 84;
            break pickShift;
          }
          case 27: {
            shift = 73;
            break pickShift;
          }
          case 28: {
            shift = 239;
            break pickShift;
          }
          case 29: {
            shift = 165;
            break pickShift;
          }
          case 30: {
            shift = 197;
            break pickShift;
          }
          case 31: {
            shift = 240;
            break pickShift;
          }
          case 32: {
            shift = 248;
            break pickShift;
          }
          case 33: {
            shift = 238;
            break pickShift;
          }
          case 34: {
            shift = 94;
            break pickShift;
          }
          case 35: {
            shift = 83;
            break pickShift;
          }
          case 36: {
            shift = 123;
            break pickShift;
          }
          case 37: {
            shift = 220;
            break pickShift;
          }
          case 38: {
            shift = 25;
            break pickShift;
          }
          case 39: {
            shift = 179;
            break pickShift;
          }
          case 40: {
            shift = 8;
            break pickShift;
          }
          case 41: {
            shift = 74;
            break pickShift;
          }
          case 42: {
            shift = 142;
            break pickShift;
          }
          case 43: {
            shift = 177;
            break pickShift;
          }
          case 44: {
            shift = 133;
            break pickShift;
          }
          case 45: {
            shift = 48;
            break pickShift;
          }
          case 46: {
            shift = 132;
            break pickShift;
          }
          case 47: {
            shift = 41;
            break pickShift;
          }
          case 48: {
            shift = 208;
            break pickShift;
          }
          case 49: {
            shift = 79;
            break pickShift;
          }
          case 50: {
            shift = 58;
            break pickShift;
          }
          case 51: {
            shift = 126;
            break pickShift;
          }
          case 52: {
            shift = 23;
            break pickShift;
          }
          case 53: {
            shift = 199;
            break pickShift;
          }
          case 54: {
            shift = 206;
            break pickShift;
          }
          case 55: {
            shift = 121;
            break pickShift;
          }
          case 56: {
            shift = 231;
            break pickShift;
          }
          case 57: {
            shift = 191;
            break pickShift;
          }
          case 58: {
            shift = 100;
            break pickShift;
          }
          case 59: {
            shift = 7;
            break pickShift;
          }
          case 60: {
            shift = 62;
            break pickShift;
          }
          case 61: {
            shift = 125;
            break pickShift;
          }
          case 62: {
            shift = 51;
            break pickShift;
          }
          case 63: {
            shift = 87;
            break pickShift;
          }
          case 64: {
            shift = 237;
            break pickShift;
          }
          case 65: {
            shift = 194;
            break pickShift;
          }
          case 66: {
            shift = 129;
            break pickShift;
          }
          case 67: {
            shift = 102;
            break pickShift;
          }
          case 68: {
            shift = 150;
            break pickShift;
          }
          case 69: {
            shift = 147;
            break pickShift;
          }
          case 70: {
            shift = 158;
            break pickShift;
          }
          case 71: {
            shift = 254;
            break pickShift;
          }
          case 72: {
            shift = 188;
            break pickShift;
          }
          case 73: {
            shift = 19;
            break pickShift;
          }
          case 74: {
            shift = 144;
            break pickShift;
          }
          case 75: {
            shift = 141;
            break pickShift;
          }
          case 76: {
            shift = 64;
            break pickShift;
          }
          case 77: {
            shift = 101;
            break pickShift;
          }
          case 78: {
            shift = 103;
            break pickShift;
          }
          case 79: {
            shift = 92;
            break pickShift;
          }
          case 80: {
            shift = 4;
            break pickShift;
          }
          case 81: {
            shift = 46;
            break pickShift;
          }
          case 82: {
            shift = 111;
            break pickShift;
          }
          case 83: {
            shift = 195;
            break pickShift;
          }
          case 84: {
            shift = 91;
            break pickShift;
          }
          case 85: {
            shift = 124;
            break pickShift;
          }
          case 86: {
            shift = 59;
            break pickShift;
          }
          case 87: {
            shift = 110;
            break pickShift;
          }
          case 88: {
            shift = 20;
            break pickShift;
          }
          case 89: {
            shift = 181;
            break pickShift;
          }
          case 90: {
            shift = 214;
            break pickShift;
          }
          case 91: {
            shift = 196;
            break pickShift;
          }
          case 92: {
            shift = 166;
            break pickShift;
          }
          case 93: {
            shift = 76;
            break pickShift;
          }
          case 94: {
            shift = 160;
            break pickShift;
          }
          case 95: {
            shift = 18;
            break pickShift;
          }
          case 96: {
            shift = 184;
            break pickShift;
          }
          case 97: {
            shift = 148;
            break pickShift;
          }
          case 98: {
            shift = 229;
            break pickShift;
          }
          case 99: {
            shift = 50;
            break pickShift;
          }
          case 100: {
            shift = 122;
            break pickShift;
          }
          case 101: {
            shift = 22;
            break pickShift;
          }
          case 102: {
            shift = 98;
            break pickShift;
          }
          case 103: {
            shift = 24;
            break pickShift;
          }
          case 104: {
            shift = 15;
            break pickShift;
          }
          case 105: {
            shift = 69;
            break pickShift;
          }
          case 106: {
            shift = 53;
            break pickShift;
          }
          case 107: {
            shift = 95;
            break pickShift;
          }
          case 108: {
            shift = 187;
            break pickShift;
          }
          case 109: {
            shift = 146;
            break pickShift;
          }
          case 110: {
            shift = 168;
            break pickShift;
          }
          case 111: {
            shift = 216;
            break pickShift;
          }
          case 112: {
            shift = 162;
            break pickShift;
          }
          case 113: {
            shift = 228;
            break pickShift;
          }
          case 114: {
            shift = 38;
            break pickShift;
          }
          case 115: {
            shift = 6;
            break pickShift;
          }
          case 116: {
            shift = 56;
            break pickShift;
          }
          case 117: {
            shift = 154;
            break pickShift;
          }
          case 118: {
            shift = 171;
            break pickShift;
          }
          case 119: {
            shift = 190;
            break pickShift;
          }
          case 120: {
            shift = 117;
            break pickShift;
          }
          case 121: {
            shift = 234;
            break pickShift;
          }
          case 122: {
            shift = 236;
            break pickShift;
          }
          case 123: {
            shift = 130;
            break pickShift;
          }
          case 124: {
            shift = 201;
            break pickShift;
          }
          case 125: {
            shift = 247;
            break pickShift;
          }
          case 126: {
            shift = 192;
            break pickShift;
          }
          case 127: {
            shift = 77;
            break pickShift;
          }
          case 128: {
            shift = 164;
            break pickShift;
          }
          case 129: {
            shift = 135;
            break pickShift;
          }
          case 130: {
            shift = 85;
            break pickShift;
          }
          case 131: {
            shift = 128;
            break pickShift;
          }
          case 132: {
            shift = 32;
            break pickShift;
          }
          case 133: {
            shift = 52;
            break pickShift;
          }
          case 134: {
            shift = 106;
            break pickShift;
          }
          case 135: {
            shift = 145;
            break pickShift;
          }
          case 136: {
            shift = 80;
            break pickShift;
          }
          case 137: {
            shift = 233;
            break pickShift;
          }
          case 138: {
            shift = 223;
            break pickShift;
          }
          case 139: {
            shift = 37;
            break pickShift;
          }
          case 140: {
            shift = 33;
            break pickShift;
          }
          case 141: {
            shift = 43;
            break pickShift;
          }
          case 142: {
            shift = 226;
            break pickShift;
          }
          case 143: {
            shift = 200;
            break pickShift;
          }
          case 144: {
            shift = 93;
            break pickShift;
          }
          case 145: {
            shift = 153;
            break pickShift;
          }
          case 146: {
            shift = 28;
            break pickShift;
          }
          case 147: {
            shift = 138;
            break pickShift;
          }
          case 148: {
            shift = 97;
            break pickShift;
          }
          case 149: {
            shift = 21;
            break pickShift;
          }
          case 150: {
            shift = 81;
            break pickShift;
          }
          case 151: {
            shift = 78;
            break pickShift;
          }
          case 152: {
            shift = 212;
            break pickShift;
          }
          case 153: {
            shift = 213;
            break pickShift;
          }
          case 154: {
            shift = 89;
            break pickShift;
          }
          case 155: {
            shift = 174;
            break pickShift;
          }
          case 156: {
            shift = 151;
            break pickShift;
          }
          case 157: {
            shift = 16;
            break pickShift;
          }
          case 158: {
            shift = 29;
            break pickShift;
          }
          case 159: {
            shift = 222;
            break pickShift;
          }
          case 160: {
            shift = 112;
            break pickShift;
          }
          case 161: {
            shift = 67;
            break pickShift;
          }
          case 162: {
            shift = 186;
            break pickShift;
          }
          case 163: {
            shift = 26;
            break pickShift;
          }
          case 164: {
            shift = 72;
            break pickShift;
          }
          case 165: {
            shift = 115;
            break pickShift;
          }
          case 166: {
            shift = 139;
            break pickShift;
          }
          case 167: {
            shift = 152;
            break pickShift;
          }
          case 168: {
            shift = 167;
            break pickShift;
          }
          case 169: {
            shift = 217;
            break pickShift;
          }
          case 170: {
            shift = 55;
            break pickShift;
          }
          case 171: {
            shift = 65;
            break pickShift;
          }
          case 172: {
            shift = 27;
            break pickShift;
          }
          case 173: {
            shift = 88;
            break pickShift;
          }
          case 174: {
            shift = 255;
            break pickShift;
          }
          case 175: {
            shift = 159;
            break pickShift;
          }
          case 176: {
            shift = 178;
            break pickShift;
          }
          case 177: {
            shift = 209;
            break pickShift;
          }
          case 178: {
            shift = 203;
            break pickShift;
          }
          case 179: {
            shift = 120;
            break pickShift;
          }
          case 180: {
            shift = 127;
            break pickShift;
          }
          case 181: {
            shift = 232;
            break pickShift;
          }
          case 182: {
            shift = 3;
            break pickShift;
          }
          case 183: {
            shift = 252;
            break pickShift;
          }
          case 184: {
            shift = 105;
            break pickShift;
          }
          case 185: {
            shift = 34;
            break pickShift;
          }
          case 186: {
            shift = 90;
            break pickShift;
          }
          case 187: {
            shift = 249;
            break pickShift;
          }
          case 188: {
            shift = 207;
            break pickShift;
          }
          case 189: {
            shift = 253;
            break pickShift;
          }
          case 190: {
            shift = 219;
            break pickShift;
          }
          case 191: {
            shift = 49;
            break pickShift;
          }
          case 192: {
            shift = 57;
            break pickShift;
          }
          case 193: {
            shift = 109;
            break pickShift;
          }
          case 194: {
            shift = 155;
            break pickShift;
          }
          case 195: {
            shift = 31;
            break pickShift;
          }
          case 196: {
            shift = 235;
            break pickShift;
          }
          case 197: {
            shift = 218;
            break pickShift;
          }
          case 198: {
            shift = 140;
            break pickShift;
          }
          case 199: {
            shift = 169;
            break pickShift;
          }
          case 200: {
            shift = 75;
            break pickShift;
          }
          case 201: {
            shift = 119;
            break pickShift;
          }
          case 202: {
            shift = 44;
            break pickShift;
          }
          case 203: {
            shift = 176;
            break pickShift;
          }
          case 204: {
            shift = 156;
            break pickShift;
          }
          case 205: {
            shift = 250;
            break pickShift;
          }
          case 206: {
            shift = 205;
            break pickShift;
          }
          case 207: {
            shift = 242;
            break pickShift;
          }
          case 208: {
            shift = 5;
            break pickShift;
          }
          case 209: {
            shift = 251;
            break pickShift;
          }
          case 210: {
            shift = 47;
            break pickShift;
          }
          case 211: {
            shift = 107;
            break pickShift;
          }
          case 212: {
            shift = 243;
            break pickShift;
          }
          case 213: {
            shift = 116;
            break pickShift;
          }
          case 214: {
            shift = 241;
            break pickShift;
          }
          case 215: {
            shift = 163;
            break pickShift;
          }
          case 216: {
            shift = 175;
            break pickShift;
          }
          case 217: {
            shift = 204;
            break pickShift;
          }
          case 218: {
            shift = 63;
            break pickShift;
          }
          case 219: {
            shift = 230;
            break pickShift;
          }
          case 220: {
            shift = 68;
            break pickShift;
          }
          case 221: {
            shift = 71;
            break pickShift;
          }
          case 222: {
            shift = 202;
            break pickShift;
          }
          case 223: {
            shift = 45;
            break pickShift;
          }
          case 224: {
            shift = 2;
            break pickShift;
          }
          case 225: {
            shift = 39;
            break pickShift;
          }
          case 226: {
            shift = 211;
            break pickShift;
          }
          case 227: {
            shift = 99;
            break pickShift;
          }
          case 228: {
            shift = 224;
            break pickShift;
          }
          case 229: {
            shift = 35;
            break pickShift;
          }
          case 230: {
            shift = 12;
            break pickShift;
          }
          case 231: {
            shift = 11;
            break pickShift;
          }
          case 232: {
            shift = 96;
            break pickShift;
          }
          case 233: {
            shift = 61;
            break pickShift;
          }
          case 234: {
            shift = 193;
            break pickShift;
          }
          case 235: {
            shift = 157;
            break pickShift;
          }
          case 236: {
            shift = 9;
            break pickShift;
          }
          case 237: {
            shift = 118;
            break pickShift;
          }
          case 238: {
            shift = 189;
            break pickShift;
          }
          case 239: {
            shift = 161;
            break pickShift;
          }
          case 240: {
            shift = 225;
            break pickShift;
          }
          case 241: {
            shift = 215;
            break pickShift;
          }
          case 242: {
            shift = 82;
            break pickShift;
          }
          case 243: {
            shift = 60;
            break pickShift;
          }
          case 244: {
            shift = 108;
            break pickShift;
          }
          case 245: {
            shift = 172;
            break pickShift;
          }
          case 246: {
            shift = 114;
            break pickShift;
          }
          case 247: {
            shift = 54;
            break pickShift;
          }
          case 248: {
            shift = 136;
            break pickShift;
          }
          case 249: {
            shift = 17;
            break pickShift;
          }
          case 250: {
            shift = 40;
            break pickShift;
          }
          case 251: {
            shift = 246;
            break pickShift;
          }
          case 252: {
            shift = 183;
            break pickShift;
          }
          case 253: {
            shift = 180;
            break pickShift;
          }
          case 254: {
            shift = 10;
            break pickShift;
          }
          default: {
            shift = 221;
            break pickShift;
          }
        }
      }
      final int offset = shift;
      int evenKey = (seed ^ key) & 0xFF;
      evenKey = (evenKey - offset + 256) % 256;
      int oddKey = ((seed ^ key) & 0xFFFF) >>> 8;
      oddKey = (oddKey - offset + 256) % 256;
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= (char)evenKey;
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[i];
          evenKey &= 0xFF;
        }
        else {
          chars[i] ^= (char)oddKey;
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[i];
          oddKey &= 0xFF;
        }
      }
      S.decodedStrings5[index] = new String(chars).intern();
    }
    return S.decodedStrings5[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts the string table.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunkLength = '\r';
    int pos = -1;
    chunks: while (true) {
      int seed = 4;
      pos++;
      String chunk = source.substring(pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSeed = seed;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (limit <= charIndex) {
              String value = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings5 = new String[11];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    continue chunks;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0006';
                  pos = -1;
                  break;
              }
              seed = 119;
              pos++;
              chunk = source.substring(pos, pos + chunkLength);
              mode = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int keySeed = chunkSeed;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int outputSeed = keySeed;
            char original = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 31;
                break;
              case 1:
                mask = 5;
                break;
              case 2:
                mask = 104;
                break;
              case 3:
                mask = 2;
                break;
              case 4:
                mask = 75;
                break;
              case 5:
                mask = 103;
                break;
              default:
                mask = 94;
                break;
            }
            output[outputIndex] = (char) (original ^ (outputSeed ^ mask));
            charIndex++;
            if (chunkSeed != 0) {
              checkDone = 1;
              break;
            }
            keySeed = chunkSeed;
            target = buffer;
            targetIndex = chunkSeed;
          }
        }
      }
    }
  }
}
