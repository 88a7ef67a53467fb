package com.intellij.ide.banner;

import com.intellij.ide.actionlauncher.Item;
import com.intellij.ide.actionlauncher.PanelModel;
import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.auth.Formatter;
import com.intellij.ide.auth.Provider;
import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseAgreementPanel extends BannerPanel<PanelModel> implements CancelablePanel {
  @NotNull
  private final Formatter owner;

  @NotNull
  private final DefaultListModel<ConsentSettings> listModel = new DefaultListModel<>();

  @NotNull
  private final LicenseList list;

  @NotNull
  private final JPanel panel;

  @NotNull
  private final Disposable disposable;

  private static final String[] strings;
  private static final String[] stringCache;

  // Decodes the encoded string table used by decodeString.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int position = -1;
    outer:
    while (true) {
      int key = 35;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 22;
              break;
            case 1:
              mask = 94;
              break;
            case 2:
              mask = 55;
              break;
            case 3:
              mask = 108;
              break;
            case 4:
              mask = 111;
              break;
            case 5:
              mask = 111;
              break;
            default:
              mask = 100;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        decoded[count++] = value;
        position += chunkLength;
        if (mode == 0) {
          if (position >= dataLength) {
            break outer;
          }
          chunkLength = data.charAt(position);
        } else {
          if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue outer;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u0006';
          position = -1;
        }
        key = 108;
        position++;
        chunk = data.substring(position, position + chunkLength);
        mode = 0;
      }
    }
    strings = decoded;
    stringCache = new String[9];
  }

  LicenseAgreementPanel(long l, @NotNull PanelModel parent, @NotNull Provider resetProvider, @NotNull Formatter formatter)
      throws IllegalAccessException {
    super((BannerKind) ReflectionHelper.field(-8271117934333411232L, l).get(null), parent,
          (int) ((l ^ 0x20589a81e266L) >>> 32),
          (char) ((l ^ 0x20589a81e266L) << 32 >>> 48),
          (short) ((l ^ 0x20589a81e266L) << 48 >>> 48));
    if (parent == null) reportNull(0);
    if (resetProvider == null) reportNull(1);
    if (formatter == null) reportNull(2);
    try {
      long panelKey = l ^ 0x54b548528a8L;
      long listKey = l ^ 0x4d2fb73cd552L;
      long setupKey = l ^ 0x3f51d4e9b743L;
      long nameKey = l ^ 0x347ac7e309e4L;
      long scrollKey = l ^ 0x794502ae92d1L;
      long subscribeKey = l ^ 0x7df301ad9d03L;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-8224357942399469364L, l);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();
      this.owner = formatter;
      this.list = new LicenseList((DefaultListModel) ReflectionHelper.field(-8300076874182858352L, l).get(this), listKey, resetProvider);

      Object[] setupArgs = ReflectionHelper.args((int) (setupKey >>> 32), (char) (setupKey << 32 >>> 48),
                                                 (short) (setupKey << 48 >>> 48),
                                                 ReflectionHelper.field(-8300005804196949328L, l).get(this));
      Method setupList = ReflectionHelper.method(-8223806927604200411L, l);
      try {
        setupList.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((LicenseList) ReflectionHelper.field(-8300005804196949328L, l).get(this)).setSelectionMode(0);
      ((LicenseList) ReflectionHelper.field(-8300005804196949328L, l).get(this)).setExpandableItemsEnabled(true);

      AccessibleContext accessibleContext = this.list.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args((int) (nameKey >>> 32), (char) (nameKey << 32 >>> 48),
                                                decodeString(1050919260 - 25697, 1050919260 - 25584, (int) l),
                                                (short) (nameKey << 48 >>> 48), new Object[0]);
      Method message = ReflectionHelper.method(-8177058535109418826L, l);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionHelper.args(scrollKey, ReflectionHelper.field(-8300005804196949328L, l).get(this));
      Method createScrollPane = ReflectionHelper.method(-8339408820032940691L, l);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(31);
      scrollPane.setBorder(
        JBUI.Borders.compound(
          JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
          JBUI.Borders.emptyTop(4)));

      panel.setBorder(
        JBUI.Borders.compound(
          JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
          JBUI.Borders.emptyRight(20)));


      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      horizontalGroup
        .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JPanel) ReflectionHelper.field(-8299795078460838508L, l).get(this));

      verticalGroup.addComponent(scrollPane)
        .addComponent((JPanel) ReflectionHelper.field(-8299795078460838508L, l).get(this));

      this.list.getSelectionModel().addListSelectionListener(event -> {
        try {
          long lambdaKey = 51801963945788L;
          long selectKey = lambdaKey ^ 0x6e749274a783L;
          Object[] selectArgs = ReflectionHelper.args((int) (selectKey >>> 32),
                                                      ReflectionHelper.field(-2592004162716234783L, lambdaKey).get(null),
                                                      (char) (int) (selectKey << 32 >>> 48),
                                                      (short) (int) (selectKey << 48 >>> 48),
                                                      (ConsentSettings) ((LicenseList) ReflectionHelper.field(-2527520575415565684L, lambdaKey).get(this)).getSelectedValue());
          Method select = ReflectionHelper.method(-2480956541819117250L, lambdaKey);
          try {
            select.invoke(parent, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      Object[] licensesSubscription = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-8341799168372571470L, l).get(null), (Consumer<List>) list -> {
        try {
          long lambdaKey = 48916184229352L;
          long updateKey = lambdaKey ^ 0x5565eb58c549L;
          int flag = CardPanelBase.mode();
          List entries = list;
          boolean missing;
          try {
            missing = flag != 0 && entries == null;
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          if (missing) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(-1983011677648713526L, lambdaKey);
            try {
              entries = (List) emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] updateArgs = ReflectionHelper.args(updateKey, entries);
          Method update = ReflectionHelper.method(-1857321182287634839L, lambdaKey);
          try {
            update.invoke(this, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeLicenses = ReflectionHelper.method(-8238100261996552807L, l);
      try {
        subscribeLicenses.invoke(parent, licensesSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectionSubscription = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-8341972533678744611L, l).get(null), (Consumer<ConsentSettings>) license -> {
        try {
          long lambdaKey = 68340577474165L;
          long selectKey = lambdaKey ^ 0x2f9939334116L;
          Object[] selectArgs = ReflectionHelper.args((int) (selectKey >>> 32), license,
                                                      (char) (int) (selectKey << 32 >>> 48),
                                                      (short) (int) (selectKey << 48 >>> 48));
          Method select = ReflectionHelper.method(1560360963951443544L, lambdaKey);
          try {
            select.invoke(this, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeSelection = ReflectionHelper.method(-8238100261996552807L, l);
      try {
        subscribeSelection.invoke(parent, selectionSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] itemSubscription = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-8342031035238274249L, l).get(null), (Consumer<Item>) item -> {
        try {
          long lambdaKey = 23803227695132L;
          long itemKey = lambdaKey ^ 0x628cfff3a5fL;
          Object[] itemArgs = ReflectionHelper.args(item, (int) (itemKey >>> 32),
                                                    (char) (int) (itemKey << 32 >>> 48),
                                                    (short) (int) (itemKey << 48 >>> 48));
          Method rebuild = ReflectionHelper.method(7768224007787638457L, lambdaKey);
          try {
            rebuild.invoke(this, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeItem = ReflectionHelper.method(-8238100261996552807L, l);
      try {
        subscribeItem.invoke(parent, itemSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void onShow(long l) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.field(-7451615058440012947L, 129679965461319L).get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onCancel(long l) {
    try {
      long cancelKey = l ^ 0x4add492c5824L;
      PanelModel model = (PanelModel) ReflectionHelper.field(-2982034770911283584L, l).get(this);
      Object[] cancelArgs = ReflectionHelper.args(cancelKey);
      Method cancel = ReflectionHelper.method(-2913602459475251075L, l);
      try {
        cancel.invoke(model, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateLicenses(long l, @NotNull List licenseEntries) {
    try {
      long currentKey = l ^ 0x40a5c3ed8de7L;
      long refreshKey = l ^ 0x30b55133d335L;
      int flag = CardPanelBase.mode();
      Object selected = licenseEntries;
      try {
        if (flag != 0) {
          if (licenseEntries == null) reportNull(3);
          PanelModel model = (PanelModel) ReflectionHelper.field(2485331304767144544L, l).get(this);
          Object[] currentArgs = ReflectionHelper.args(currentKey, ReflectionHelper.field(2565380493987017852L, l).get(null));
          Method currentMethod = ReflectionHelper.method(2452367933886560284L, l);
          try {
            selected = currentMethod.invoke(model, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      ConsentSettings current = (ConsentSettings) selected;
      try {
        listModel.clear();
        listModel.addAll(licenseEntries);
        Object listComponent = ReflectionHelper.field(2553865792448216337L, l).get(this);
        Object[] refreshArgs = ReflectionHelper.args((int) (refreshKey >>> 32), (char) (refreshKey << 32 >>> 48),
                                                     (short) (refreshKey << 48 >>> 48));
        Method refresh = ReflectionHelper.method(2553998307456787153L, l);
        try {
          refresh.invoke(listComponent, refreshArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object result = current;
        if (l > 0L) {
          boolean checkEntries = current == null;
          if (current != null) {
            Object[] testArgs = ReflectionHelper.args(current);
            Method testCurrent = ReflectionHelper.method(2411792379234424090L, l);
            try {
              result = testCurrent.invoke(licenseEntries, testArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0 && l >= 0L) {
              if ((Boolean) result) {
                this.list.setSelectedValue(current, true);
                return;
              }
              checkEntries = true;
            }
          }
          if (checkEntries) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method testEntries = ReflectionHelper.method(2379578304503201045L, l);
            try {
              result = testEntries.invoke(licenseEntries, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        if (!(Boolean) result) {
          this.list.setSelectedIndex(0);
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void selectLicense(int keyHigh, @Nullable ConsentSettings license, char keyMid, short keyLow) {
    try {
      long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        if (license != null) {
          ((LicenseList) ReflectionHelper.field(6103309668222683859L, l).get(this)).setSelectedValue(license, true);
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildLicenseEntries(@Nullable Item item, int keyHigh, char keyMid, short keyLow) {
    try {
      long l = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long cardKey = l ^ 0x756906d4e26cL;
      int flag = CardPanelBase.mode();
      this.panel.removeAll();

      GroupLayout layout = new GroupLayout(this.panel);
      this.panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      Object target;
      try {
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);
        horizontalGroup.addGap(JBUI.scale((int)(20)));
        verticalGroup.addGap(JBUI.scale((int)(20)));
        if (flag == 0) {
          return;
        }
        target = item;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }

      if (keyMid > '\0') {
        if (item != null) {
          Object[] cardArgs = ReflectionHelper.args(item, cardKey,
                                                    ReflectionHelper.field(5877488496015270975L, l).get(this),
                                                    ReflectionHelper.field(5878022053083017833L, l).get(this));
          Method createCard = ReflectionHelper.method(5845295252153734834L, l);
          CardPanelBase card;
          try {
            card = (CardPanelBase) createCard.invoke(null, cardArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontalGroup.addComponent(card);
          verticalGroup.addComponent(card);
        }

        verticalGroup.addGap(JBUI.scale((int)(8)));

        this.panel.revalidate();
        target = ReflectionHelper.field(5877774850730471639L, l).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the error for a null argument passed to a @NotNull parameter.
  private static void reportNull(int index) {
    long key = 73610178073606L;
    int flag = CardPanelBase.mode();
    String format;
    Object[] args;
    try {
      format = decodeString(1266398340 + 4984, -1266398340 - 9282, (int) key);
      args = new Object[3];
      if (flag != 0) {
        switch (index) {
          case 1:
            args[0] = decodeString(1266398340 + 4986, 1266398340 + 19120, (int) key);
            break;
          case 2:
            args[0] = decodeString(1266398340 + 4981, 1266398340 + 4842, (int) key);
            break;
          case 3:
            args[0] = decodeString(1266398340 + 4980, 1266398340 + 2441, (int) key);
            break;
          default:
            args[0] = decodeString(1266398340 + 4987, 1266398340 + 10195, (int) key);
            break;
        }
      }
      args[1] = decodeString(1266398340 + 4983, 1266398340 + 16733, (int) key);
      if (flag != 0) {
        switch (index) {
          case 3:
            args[2] = decodeString(1266398340 + 4977, 1266398340 + 18190, (int) key);
            break;
          default:
            args[2] = decodeString(1266398340 + 4982, -1266398340 - 4642, (int) key);
            break;
        }
      }
    } catch (IllegalArgumentException e) {
      throw passThrough(e);
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffd3fb) & 0xffff;
    if (LicenseAgreementPanel.stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 186;
          break;
        case 1:
          shift = 18;
          break;
        case 2:
          shift = 59;
          break;
        case 3:
          shift = 66;
          break;
        case 4:
          shift = 189;
          break;
        case 5:
          shift = 232;
          break;
        case 6:
          shift = 48;
          break;
        case 7:
          shift = 20;
          break;
        case 8:
          shift = 163;
          break;
        case 9:
          shift = 94;
          break;
        case 10:
          shift = 238;
          break;
        case 11:
          shift = 215;
          break;
        case 12:
          shift = 104;
          break;
        case 13:
          shift = 121;
          break;
        case 14:
          shift = 254;
          break;
        case 15:
          shift = 44;
          break;
        case 16:
          shift = 97;
          break;
        case 17:
          shift = 53;
          break;
        case 18:
          shift = 96;
          break;
        case 19:
          shift = 19;
          break;
        case 20:
          shift = 89;
          break;
        case 21:
          shift = 246;
          break;
        case 22:
          shift = 176;
          break;
        case 23:
          shift = 234;
          break;
        case 24:
          shift = 137;
          break;
        case 25:
          shift = 131;
          break;
        case 26:
          shift = 178;
          break;
        case 27:
          shift = 211;
          break;
        case 28:
          shift = 235;
          break;
        case 29:
          shift = 192;
          break;
        case 30:
          shift = 193;
          break;
        case 31:
          shift = 206;
          break;
        case 32:
          shift = 133;
          break;
        case 33:
          shift = 185;
          break;
        case 34:
          shift = 170;
          break;
        case 35:
          shift = 29;
          break;
        case 36:
          shift = 212;
          break;
        case 37:
          shift = 168;
          break;
        case 38:
          shift = 249;
          break;
        case 39:
          shift = 72;
          break;
        case 40:
          shift = 217;
          break;
        case 41:
          shift = 125;
          break;
        case 42:
          shift = 35;
          break;
        case 43:
          shift = 237;
          break;
        case 44:
          shift = 244;
          break;
        case 45:
          shift = 183;
          break;
        case 46:
          shift = 88;
          break;
        case 47:
          shift = 135;
          break;
        case 48:
          shift = 105;
          break;
        case 49:
          shift = 21;
          break;
        case 50:
          shift = 202;
          break;
        case 51:
          shift = 132;
          break;
        case 52:
          shift = 228;
          break;
        case 53:
          shift = 78;
          break;
        case 54:
          shift = 73;
          break;
        case 55:
          shift = 248;
          break;
        case 56:
          shift = 213;
          break;
        case 57:
          shift = 164;
          break;
        case 58:
          shift = 161;
          break;
        case 59:
          shift = 218;
          break;
        case 60:
          shift = 16;
          break;
        case 61:
          shift = 233;
          break;
        case 62:
          shift = 255;
          break;
        case 63:
          shift = 230;
          break;
        case 64:
          shift = 106;
          break;
        case 65:
          shift = 129;
          break;
        case 66:
          shift = 55;
          break;
        case 67:
          shift = 140;
          break;
        case 68:
          shift = 134;
          break;
        case 69:
          shift = 92;
          break;
        case 70:
          shift = 167;
          break;
        case 71:
          shift = 219;
          break;
        case 72:
          shift = 180;
          break;
        case 73:
          shift = 231;
          break;
        case 74:
          shift = 162;
          break;
        case 75:
          shift = 191;
          break;
        case 76:
          shift = 210;
          break;
        case 77:
          shift = 205;
          break;
        case 78:
          shift = 240;
          break;
        case 79:
          shift = 79;
          break;
        case 80:
          shift = 190;
          break;
        case 81:
          shift = 201;
          break;
        case 82:
          shift = 36;
          break;
        case 83:
          shift = 198;
          break;
        case 84:
          shift = 113;
          break;
        case 85:
          shift = 12;
          break;
        case 86:
          shift = 42;
          break;
        case 87:
          shift = 7;
          break;
        case 88:
          shift = 172;
          break;
        case 89:
          shift = 47;
          break;
        case 90:
          shift = 187;
          break;
        case 91:
          shift = 33;
          break;
        case 92:
          shift = 31;
          break;
        case 93:
          shift = 239;
          break;
        case 94:
          shift = 9;
          break;
        case 95:
          shift = 203;
          break;
        case 96:
          shift = 87;
          break;
        case 97:
          shift = 62;
          break;
        case 98:
          shift = 144;
          break;
        case 99:
          shift = 225;
          break;
        case 100:
          shift = 171;
          break;
        case 101:
          shift = 181;
          break;
        case 102:
          shift = 5;
          break;
        case 103:
          shift = 253;
          break;
        case 104:
          shift = 40;
          break;
        case 105:
          shift = 251;
          break;
        case 106:
          shift = 214;
          break;
        case 107:
          shift = 188;
          break;
        case 108:
          shift = 100;
          break;
        case 109:
          shift = 114;
          break;
        case 110:
          shift = 160;
          break;
        case 111:
          shift = 208;
          break;
        case 112:
          shift = 128;
          break;
        case 113:
          shift = 112;
          break;
        case 114:
          shift = 141;
          break;
        case 115:
          shift = 116;
          break;
        case 116:
          shift = 250;
          break;
        case 117:
          shift = 57;
          break;
        case 118:
          shift = 50;
          break;
        case 119:
          shift = 24;
          break;
        case 120:
          shift = 199;
          break;
        case 121:
          shift = 166;
          break;
        case 122:
          shift = 223;
          break;
        case 123:
          shift = 99;
          break;
        case 124:
          shift = 4;
          break;
        case 125:
          shift = 236;
          break;
        case 126:
          shift = 227;
          break;
        case 127:
          shift = 182;
          break;
        case 128:
          shift = 243;
          break;
        case 129:
          shift = 120;
          break;
        case 130:
          shift = 150;
          break;
        case 131:
          shift = 152;
          break;
        case 132:
          shift = 148;
          break;
        case 133:
          shift = 98;
          break;
        case 134:
          shift = 247;
          break;
        case 135:
          shift = 49;
          break;
        case 136:
          shift = 90;
          break;
        case 137:
          shift = 74;
          break;
        case 138:
          shift = 82;
          break;
        case 139:
          shift = 216;
          break;
        case 140:
          shift = 130;
          break;
        case 141:
          shift = 26;
          break;
        case 142:
          shift = 241;
          break;
        case 143:
          shift = 27;
          break;
        case 144:
          shift = 75;
          break;
        case 145:
          shift = 204;
          break;
        case 146:
          shift = 67;
          break;
        case 147:
          shift = 107;
          break;
        case 148:
          shift = 45;
          break;
        case 149:
          shift = 221;
          break;
        case 150:
          shift = 28;
          break;
        case 151:
          shift = 138;
          break;
        case 152:
          shift = 177;
          break;
        case 153:
          shift = 85;
          break;
        case 154:
          shift = 37;
          break;
        case 155:
          shift = 110;
          break;
        case 156:
          shift = 3;
          break;
        case 157:
          shift = 58;
          break;
        case 158:
          shift = 34;
          break;
        case 159:
          shift = 84;
          break;
        case 160:
          shift = 14;
          break;
        case 161:
          shift = 145;
          break;
        case 162:
          shift = 139;
          break;
        case 163:
          shift = 111;
          break;
        case 164:
          shift = 81;
          break;
        case 165:
          shift = 56;
          break;
        case 166:
          shift = 151;
          break;
        case 167:
          shift = 63;
          break;
        case 168:
          shift = 86;
          break;
        case 169:
          shift = 175;
          break;
        case 170:
          shift = 207;
          break;
        case 171:
          shift = 118;
          break;
        case 172:
          shift = 71;
          break;
        case 173:
          shift = 153;
          break;
        case 174:
          shift = 64;
          break;
        case 175:
          shift = 101;
          break;
        case 176:
          shift = 158;
          break;
        case 177:
          shift = 15;
          break;
        case 178:
          shift = 25;
          break;
        case 179:
          shift = 13;
          break;
        case 180:
          shift = 103;
          break;
        case 181:
          shift = 165;
          break;
        case 182:
          shift = 119;
          break;
        case 183:
          shift = 146;
          break;
        case 184:
          shift = 109;
          break;
        case 185:
          shift = 22;
          break;
        case 186:
          shift = 174;
          break;
        case 187:
          shift = 30;
          break;
        case 188:
          shift = 69;
          break;
        case 189:
          shift = 155;
          break;
        case 190:
          shift = 102;
          break;
        case 191:
          shift = 147;
          break;
        case 192:
          shift = 52;
          break;
        case 193:
          shift = 156;
          break;
        case 194:
          shift = 83;
          break;
        case 195:
          shift = 220;
          break;
        case 196:
          shift = 68;
          break;
        case 197:
          shift = 143;
          break;
        case 198:
          shift = 61;
          break;
        case 199:
          shift = 136;
          break;
        case 200:
          shift = 17;
          break;
        case 201:
          shift = 11;
          break;
        case 202:
          shift = 76;
          break;
        case 203:
          shift = 70;
          break;
        case 204:
          shift = 245;
          break;
        case 205:
          shift = 95;
          break;
        case 206:
          shift = 43;
          break;
        case 207:
          shift = 1;
          break;
        case 208:
          shift = 149;
          break;
        case 209:
          shift = 122;
          break;
        case 210:
          shift = 117;
          break;
        case 211:
          shift = 77;
          break;
        case 212:
          shift = 222;
          break;
        case 213:
          shift = 0;
          break;
        case 214:
          shift = 197;
          break;
        case 215:
          shift = 179;
          break;
        case 216:
          shift = 242;
          break;
        case 217:
          shift = 169;
          break;
        case 218:
          shift = 127;
          break;
        case 219:
          shift = 91;
          break;
        case 220:
          shift = 46;
          break;
        case 221:
          shift = 8;
          break;
        case 222:
          shift = 209;
          break;
        case 223:
          shift = 229;
          break;
        case 224:
          shift = 6;
          break;
        case 225:
          shift = 32;
          break;
        case 226:
          shift = 93;
          break;
        case 227:
          shift = 142;
          break;
        case 228:
          shift = 200;
          break;
        case 229:
          shift = 115;
          break;
        case 230:
          shift = 252;
          break;
        case 231:
          shift = 184;
          break;
        case 232:
          shift = 196;
          break;
        case 233:
          shift = 157;
          break;
        case 234:
          shift = 226;
          break;
        case 235:
          shift = 126;
          break;
        case 236:
          shift = 23;
          break;
        case 237:
          shift = 60;
          break;
        case 238:
          shift = 80;
          break;
        case 239:
          shift = 108;
          break;
        case 240:
          shift = 54;
          break;
        case 241:
          shift = 38;
          break;
        case 242:
          shift = 159;
          break;
        case 243:
          shift = 195;
          break;
        case 244:
          shift = 39;
          break;
        case 245:
          shift = 224;
          break;
        case 246:
          shift = 41;
          break;
        case 247:
          shift = 2;
          break;
        case 248:
          shift = 124;
          break;
        case 249:
          shift = 123;
          break;
        case 250:
          shift = 51;
          break;
        case 251:
          shift = 65;
          break;
        case 252:
          shift = 154;
          break;
        case 253:
          shift = 194;
          break;
        case 254:
          shift = 173;
          break;
        default:
          shift = 10;
          break;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      LicenseAgreementPanel.stringCache[index] = new String(chars).intern();
    }

    return LicenseAgreementPanel.stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
