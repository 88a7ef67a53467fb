package com.intellij.ide.cards;

import com.intellij.ide.license.AboutContext;
import com.intellij.ide.about.Channel;
import com.intellij.ide.about.Owner;
import com.intellij.ide.about.ProxyListener;
import com.intellij.ide.remote.proxy.DialogPanel2;
import com.intellij.ide.remote.proxy.DialogRequest;
import com.intellij.ide.license.ui.dialog.DialogUpdate;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionIndex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A panel with a selectable list on the left and a details area on the right.
 */
class LicenseSelectionPanel extends LicensePanelBase<DialogPanel2> implements LicenseListener {
  private final @NotNull LicenseList licenseList;
  private final @NotNull DefaultListModel<AboutContext> licenseModel = new DefaultListModel<>();
  private final @NotNull JPanel contentPanel;
  private final @NotNull Owner controller;
  private final @NotNull Disposable disposable;

  LicenseSelectionPanel(
    @NotNull DialogPanel2 dialog,
    @NotNull long key,
    @NotNull ProxyListener proxyHost,
    @NotNull Owner controller) throws IllegalAccessException {
    super(key ^ 0x2a4c07955c4fL, (Channel) ReflectionIndex.field(4926501940231064365L, key).get(null), dialog);

    if (dialog == null) {
      throwNullArgument(0);
    }
    if (proxyHost == null) {
      throwNullArgument(1);
    }
    if (controller == null) {
      throwNullArgument(2);
    }
    long panelKey = key ^ 0x56fd297cff17L;
    long listKey = key ^ 0xb84d06cdf56L;
    long setupKey = key ^ 0x36a907286aa5L;
    int setupHigh = (int) (setupKey >>> 48);
    int setupMiddle = (int) (setupKey << 16 >>> 32);
    int setupLow = (int) (setupKey << 48 >>> 48);
    long bundleKey = key ^ 0x1d142c3db03aL;
    long scrollKey = key ^ 0x31b51780145eL;
    long subscriptionKey = key ^ 0x48f7d8796637L;

    // Members of other classes are resolved by id at runtime.
    try {
      Object[] panelArgs = ReflectionIndex.args(panelKey);
      Method createPanel = ReflectionIndex.method(4920816599086428009L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      contentPanel = panel;
      disposable = Disposer.newDisposable();
      this.controller = controller;
      licenseList = new LicenseList(listKey, licenseModel, proxyHost);

      Object[] setupArgs = ReflectionIndex.args(licenseList, (short) setupHigh, setupMiddle, setupLow);
      Method setupList = ReflectionIndex.method(4920722554257511757L, key);
      try {
        setupList.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      licenseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      licenseList.setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = licenseList.getAccessibleContext();
      Object[] messageArgs = ReflectionIndex.args(bundleKey,
        decrypt(-1048560000 - -22615, -1048560000 - -(char) -30735, (int) key), new Object[0]);
      Method message = ReflectionIndex.method(5134261165445766017L, key);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Border border;
      Object[] scrollArgs = ReflectionIndex.args(licenseList, scrollKey);
      Method createScrollPane = ReflectionIndex.method(4928704825321136437L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(31);

      border = JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1);
      border = JBUI.Borders.compound(border, JBUI.Borders.emptyTop(4));
      scrollPane.setBorder(border);

      contentPanel.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
        JBUI.Borders.emptyRight(20)));

      var layout = new GroupLayout(this);
      setLayout(layout);

      var panelGroup = layout.createSequentialGroup();
      var groupGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(panelGroup);
      layout.setVerticalGroup(groupGroup);

      panelGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(contentPanel);

      groupGroup.addComponent(scrollPane)
        .addComponent(contentPanel);

      licenseList.getSelectionModel().addListSelectionListener(event -> {
        try {
          long listenerKey = 118797254049913L;
          Object[] listenerArgs = ReflectionIndex.args(listenerKey ^ 0x65bf372e4a14L,
            ReflectionIndex.field(-4464841979666416371L, listenerKey).get(null),
            (AboutContext) licenseList.getSelectedValue());
          Method notifySelection = ReflectionIndex.method(-4449487304237977077L, listenerKey);
          try {
            notifySelection.invoke(dialog, listenerArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });

      Object[] licensesSubscription = ReflectionIndex.args(ReflectionIndex.field(4927248945964723123L, key).get(null),
        subscriptionKey, (Consumer<List>) licenses -> {
          try {
            long lambdaKey = 61603537351058L;
            long callKey = lambdaKey ^ 0x49053fee9668L;
            int callHigh = (int) (callKey >>> 48);
            int callMiddle = (int) (callKey << 16 >>> 32);
            int callLow = (int) (callKey << 48 >>> 48);
            int flag = ComponentFactory.secondaryFlag();
            List values = licenses;
            if (flag == 0 && values == null) {
              Object[] fallbackArgs = ReflectionIndex.noArgs();
              Method fallback = ReflectionIndex.method(-913211840346076452L, lambdaKey);
              try {
                values = (List) fallback.invoke(null, fallbackArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            Object[] applyArgs = ReflectionIndex.args((short) callHigh, callMiddle, callLow, values);
            Method apply = ReflectionIndex.method(-913140928357778739L, lambdaKey);
            try {
              apply.invoke(this, applyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method subscribeLicenses = ReflectionIndex.method(4911016913071023732L, key);
      try {
        subscribeLicenses.invoke(dialog, licensesSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] selectSubscription = ReflectionIndex.args(ReflectionIndex.field(4927125285496994660L, key).get(null),
        subscriptionKey, (Consumer<AboutContext>) license -> {
          try {
            long lambdaKey = 140049915024427L;
            Object[] selectArgs = ReflectionIndex.args(license, lambdaKey ^ 0x5a49dd60cefbL);
            Method select = ReflectionIndex.method(-7572185604503547781L, lambdaKey);
            try {
              select.invoke(this, selectArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method subscribeSelect = ReflectionIndex.method(4911016913071023732L, key);
      try {
        subscribeSelect.invoke(dialog, selectSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] updateSubscription = ReflectionIndex.args(ReflectionIndex.field(4927190328953054499L, key).get(null),
        subscriptionKey, (Consumer<DialogUpdate>) update -> {
          try {
            long lambdaKey = 87924026203308L;
            long callKey = lambdaKey ^ 0x711c7d5314acL;
            Object[] applyArgs = ReflectionIndex.args((short) (int) (callKey >>> 48),
              (int) (callKey << 16 >>> 32), (int) (callKey << 48 >>> 48), update);
            Method apply = ReflectionIndex.method(6804186234428926990L, lambdaKey);
            try {
              apply.invoke(this, applyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method subscribeUpdate = ReflectionIndex.method(4911016913071023732L, key);
      try {
        subscribeUpdate.invoke(dialog, updateSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void onAttach(long listAdapterId) {
  }

  @Override
  public void removeNotify() {
    Disposer.dispose(disposable);
    super.removeNotify();
  }

  @Override
  public void onDetach(long key) {
    try {
      long detachKey = key ^ 0x353e21ae4922L;
      DialogPanel2 dialog = (DialogPanel2) ReflectionIndex.field(-2295273172511046643L, key).get(this);
      Object[] detachArgs = ReflectionIndex.args(detachKey);
      Method detach = ReflectionIndex.method(-2255330920285446073L, key);
      try {
        detach.invoke(dialog, detachArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets new list of licenses to select.
   *
   * @param licenses new list of licenses to select, not-null
   */
  private void setLicenses(@NotNull short keyHigh, int keyMiddle, int keyLow, @NotNull List licenses) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long selectionKey = key ^ 0x73428b8da237L;
      long refreshKey = key ^ 0x3ae86abf12a5L;
      int flag = ComponentFactory.primaryFlag();
      Object current = licenses;
      if (flag != 0) {
        if (current == null) {
          throwNullArgument(3);
        }
        DialogPanel2 dialog = (DialogPanel2) ReflectionIndex.field(7326509518272807300L, key).get(this);
        Object[] currentArgs = ReflectionIndex.args(ReflectionIndex.field(7316850664104041102L, key).get(null), selectionKey);
        Method currentValue = ReflectionIndex.method(7336260217917581543L, key);
        try {
          current = currentValue.invoke(dialog, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      var selectedLicense = (AboutContext) current;
      licenseModel.clear();
      licenseModel.addAll(licenses);
      Object[] refreshArgs = ReflectionIndex.args(refreshKey);
      Method refresh = ReflectionIndex.method(7297402160249892046L, key);
      try {
        refresh.invoke(licenseList, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matched;
      Object candidate = selectedLicense;
      decided:
      {
        if (keyMiddle > 0) {
          if (candidate != null) {
            Object[] matchArgs = ReflectionIndex.args(selectedLicense);
            Method matchMethod = ReflectionIndex.method(7309445778505698319L, key);
            try {
              matched = (Boolean) matchMethod.invoke(licenses, matchArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag == 0 || keyMiddle <= 0) {
              break decided;
            }
            if (matched) {
              licenseList.setSelectedValue(selectedLicense, true);
              if (flag != 0) {
                return;
              }
            }
          }
          Object[] fallbackArgs = ReflectionIndex.noArgs();
          Method fallbackMethod = ReflectionIndex.method(7385555573243962586L, key);
          try {
            candidate = fallbackMethod.invoke(licenses, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matched = (Boolean) candidate;
      }
      if (!matched) {
        licenseList.setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Selects the given entry in the list.
   *
   * @param license the entry to select, or {@code null} if none
   */
  private void selectLicense(@Nullable AboutContext license, long key) {
    Object target = license;
    if (key > 0L) {
      if (target == null) {
        return;
      }
      target = licenseList;
    }
    ((LicenseList) target).setSelectedValue(license, true);
  }

  private void rebuildGroups(@Nullable short keyHigh, int keyMiddle, int keyLow, @Nullable DialogRequest request) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long detailsKey = key ^ 0x76340631be7dL;
      contentPanel.removeAll();
      int flag = ComponentFactory.secondaryFlag();

      var horizontal = new GroupLayout(contentPanel);
      contentPanel.setLayout(horizontal);
      var horizontalGroup = horizontal.createSequentialGroup();
      var verticalGroup = horizontal.createSequentialGroup();
      horizontal.setHorizontalGroup(horizontalGroup);
      horizontal.setVerticalGroup(verticalGroup);
      horizontalGroup.addGap(JBUI.scale(20));
      verticalGroup.addGap(JBUI.scale(20));
      if (flag != 0) {
        return;
      }

      Object target = request;
      if (keyLow >= 0) {
        if (target != null) {
          Object[] detailsArgs = ReflectionIndex.args(detailsKey, request,
            ReflectionIndex.field(5386530493448044673L, key).get(this),
            ReflectionIndex.field(5386454365219905458L, key).get(this));
          Method createDetails = ReflectionIndex.method(5372133049756573338L, key);
          ComponentFactory component;
          try {
            component = (ComponentFactory) createDetails.invoke(null, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontalGroup.addComponent(component);
          verticalGroup.addComponent(component);
        }

        verticalGroup.addGap(JBUI.scale(8));

        contentPanel.revalidate();
        target = contentPanel;
      }
      ((JPanel) target).repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwNullArgument(int index) {
    long key = 107290928827429L;
    int flag = ComponentFactory.primaryFlag();
    String format = decrypt(1649122740 + (char) -209, 1649253810 - (char) -15162, (int) key);

    Object[] args = new Object[3];
    if (flag != 0) {
      switch (index) {
        case 1 -> args[0] = decrypt(1649122740 + (char) -211, 1649253810 - (char) -20717, (int) key);
        case 2 -> args[0] = decrypt(1649122740 + (char) -206, -1649253810 - -(char) -15267, (int) key);
        case 3 -> args[0] = decrypt(1649122740 + (char) -205, 1649253810 - (char) -13622, (int) key);
        default -> args[0] = decrypt(1649122740 + (char) -212, -1649253810 - -(char) -19798, (int) key);
      }
    }
    args[1] = decrypt(1649122740 + (char) -208, -1649253810 - -(char) -9279, (int) key);
    if (flag != 0) {
      if (index == 3) {
        args[2] = decrypt(1649122740 + (char) -202, -1649253810 - -(char) -19356, (int) key);
      } else {
        args[2] = decrypt(1649122740 + (char) -207, -1649253810 - -(char) -8117, (int) key);
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table read by decrypt.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int position = -1;
    outer:
    while (true) {
      int seed = 108;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt = switch (index % 7) {
            case 0 -> 106;
            case 1 -> 33;
            case 2 -> 105;
            case 3 -> 27;
            case 4 -> 92;
            case 5 -> 109;
            default -> 33;
          };
          chars[index] = (char) (chars[index] ^ (seed ^ salt));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        if (stage == 0) {
          decoded[count++] = value;
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
          } else {
            encodedStrings = decoded;
            decodedStrings = new String[9];
            break outer;
          }
        } else {
          decoded[count++] = value;
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue outer;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u0006';
          position = -1;
        }
        seed = 13;
        position++;
        chunk = data.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  private static String decrypt(int id, int seed, int key) {
    var index = (id ^ key ^ 0xffffd0c7) & 0xffff;
    if (decodedStrings[index] == null) {
      var decodedSourceArray = encodedStrings[index].toCharArray();

      int mask = switch (decodedSourceArray[0] & 0xff) {
        case 0 -> 150;
        case 1 -> 212;
        case 2 -> 45;
        case 3 -> 72;
        case 4 -> 46;
        case 5 -> 111;
        case 6 -> 235;
        case 7 -> 222;
        case 8 -> 123;
        case 9 -> 207;
        case 10 -> 156;
        case 11 -> 194;
        case 12 -> 66;
        case 13 -> 251;
        case 14 -> 211;
        case 15 -> 210;
        case 16 -> 126;
        case 17 -> 219;
        case 18 -> 174;
        case 19 -> 151;
        case 20 -> 162;
        case 21 -> 1;
        case 22 -> 236;
        case 23 -> 145;
        case 24 -> 247;
        case 25 -> 130;
        case 26 -> 209;
        case 27 -> 183;
        case 28 -> 245;
        case 29 -> 14;
        case 30 -> 177;
        case 31 -> 203;
        case 32 -> 15;
        case 33 -> 86;
        case 34 -> 93;
        case 35 -> 170;
        case 36 -> 84;
        case 37 -> 65;
        case 38 -> 113;
        case 39 -> 213;
        case 40 -> 12;
        case 41 -> 8;
        case 42 -> 64;
        case 43 -> 106;
        case 44 -> 33;
        case 45 -> 34;
        case 46 -> 215;
        case 47 -> 214;
        case 48 -> 199;
        case 49 -> 122;
        case 50 -> 238;
        case 51 -> 112;
        case 52 -> 61;
        case 53 -> 136;
        case 54 -> 193;
        case 55 -> 27;
        case 56 -> 146;
        case 57 -> 230;
        case 58 -> 78;
        case 59 -> 119;
        case 60 -> 187;
        case 61 -> 160;
        case 62 -> 35;
        case 63 -> 178;
        case 64 -> 196;
        case 65 -> 2;
        case 66 -> 224;
        case 67 -> 55;
        case 68 -> 134;
        case 69 -> 152;
        case 70 -> 221;
        case 71 -> 92;
        case 72 -> 246;
        case 73 -> 125;
        case 74 -> 226;
        case 75 -> 171;
        case 76 -> 107;
        case 77 -> 95;
        case 78 -> 190;
        case 79 -> 41;
        case 80 -> 42;
        case 81 -> 54;
        case 82 -> 140;
        case 83 -> 168;
        case 84 -> 228;
        case 85 -> 25;
        case 86 -> 49;
        case 87 -> 51;
        case 88 -> 231;
        case 89 -> 186;
        case 90 -> 135;
        case 91 -> 120;
        case 92 -> 239;
        case 93 -> 143;
        case 94 -> 229;
        case 95 -> 19;
        case 96 -> 21;
        case 97 -> 182;
        case 98 -> 176;
        case 99 -> 179;
        case 100 -> 60;
        case 101 -> 227;
        case 102 -> 16;
        case 103 -> 59;
        case 104 -> 148;
        case 105 -> 200;
        case 106 -> 197;
        case 107 -> 39;
        case 108 -> 223;
        case 109 -> 73;
        case 110 -> 32;
        case 111 -> 161;
        case 112 -> 241;
        case 113 -> 201;
        case 114 -> 102;
        case 115 -> 206;
        case 116 -> 28;
        case 117 -> 22;
        case 118 -> 132;
        case 119 -> 44;
        case 120 -> 74;
        case 121 -> 6;
        case 122 -> 166;
        case 123 -> 91;
        case 124 -> 204;
        case 125 -> 155;
        case 126 -> 141;
        case 127 -> 77;
        case 128 -> 243;
        case 129 -> 153;
        case 130 -> 48;
        case 131 -> 158;
        case 132 -> 121;
        case 133 -> 90;
        case 134 -> 53;
        case 135 -> 81;
        case 136 -> 75;
        case 137 -> 85;
        case 138 -> 180;
        case 139 -> 192;
        case 140 -> 7;
        case 141 -> 205;
        case 142 -> 31;
        case 143 -> 50;
        case 144 -> 118;
        case 145 -> 82;
        case 146 -> 133;
        case 147 -> 244;
        case 148 -> 99;
        case 149 -> 173;
        case 150 -> 124;
        case 151 -> 98;
        case 152 -> 175;
        case 153 -> 165;
        case 154 -> 94;
        case 155 -> 69;
        case 156 -> 43;
        case 157 -> 101;
        case 158 -> 37;
        case 159 -> 105;
        case 160 -> 249;
        case 161 -> 191;
        case 162 -> 218;
        case 163 -> 208;
        case 164 -> 108;
        case 165 -> 128;
        case 166 -> 149;
        case 167 -> 89;
        case 168 -> 83;
        case 169 -> 137;
        case 170 -> 57;
        case 171 -> 216;
        case 172 -> 36;
        case 173 -> 17;
        case 174 -> 184;
        case 175 -> 18;
        case 176 -> 96;
        case 177 -> 29;
        case 178 -> 110;
        case 179 -> 185;
        case 180 -> 138;
        case 181 -> 254;
        case 182 -> 100;
        case 183 -> 0;
        case 184 -> 157;
        case 185 -> 250;
        case 186 -> 233;
        case 187 -> 70;
        case 188 -> 253;
        case 189 -> 4;
        case 190 -> 62;
        case 191 -> 159;
        case 192 -> 139;
        case 193 -> 52;
        case 194 -> 109;
        case 195 -> 68;
        case 196 -> 88;
        case 197 -> 163;
        case 198 -> 147;
        case 199 -> 234;
        case 200 -> 232;
        case 201 -> 40;
        case 202 -> 195;
        case 203 -> 240;
        case 204 -> 63;
        case 205 -> 164;
        case 206 -> 11;
        case 207 -> 114;
        case 208 -> 181;
        case 209 -> 76;
        case 210 -> 220;
        case 211 -> 252;
        case 212 -> 104;
        case 213 -> 225;
        case 214 -> 23;
        case 215 -> 131;
        case 216 -> 103;
        case 217 -> 5;
        case 218 -> 198;
        case 219 -> 129;
        case 220 -> 115;
        case 221 -> 30;
        case 222 -> 80;
        case 223 -> 13;
        case 224 -> 255;
        case 225 -> 47;
        case 226 -> 248;
        case 227 -> 38;
        case 228 -> 116;
        case 229 -> 172;
        case 230 -> 67;
        case 231 -> 10;
        case 232 -> 217;
        case 233 -> 71;
        case 234 -> 24;
        case 235 -> 237;
        case 236 -> 189;
        case 237 -> 188;
        case 238 -> 154;
        case 239 -> 97;
        case 240 -> 3;
        case 241 -> 144;
        case 242 -> 142;
        case 243 -> 9;
        case 244 -> 117;
        case 245 -> 167;
        case 246 -> 20;
        case 247 -> 87;
        case 248 -> 26;
        case 249 -> 127;
        case 250 -> 79;
        case 251 -> 242;
        case 252 -> 169;
        case 253 -> 202;
        case 254 -> 56;
        default -> 58;
      };

      int mixed = seed ^ key;
      int a = (mixed & 0xff) - mask;
      if (a < 0) {
        a += 256;
      }
      int b = ((mixed & 0xffff) >>> 8) - mask;
      if (b < 0) {
        b += 256;
      }
      int i = 0;
      while (i < decodedSourceArray.length) {
        int flags = i % 2;
        var value = decodedSourceArray[i];

        if (flags == 0) {
          decodedSourceArray[i] = (char) (value ^ a);
          a = ((a >>> 3 | a << 5) ^ decodedSourceArray[i]) & 0xff;
        } else {
          decodedSourceArray[i] = (char) (value ^ b);
          b = ((b >>> 3 | b << 5) ^ decodedSourceArray[i]) & 0xff;
        }

        i++;
      }

      decodedStrings[index] = new String(decodedSourceArray).intern();
    }

    return decodedStrings[index];
  }
}
