package com.intellij.ide.banner;

import com.intellij.dates.DateProvider;
import com.intellij.ide.license.ActivationClient;
import com.intellij.ide.license.LicenseHolder;
import com.intellij.ide.dialogs.LicenseScope;
import com.intellij.ide.license.dialogs.about.AboutBanner;
import com.intellij.ide.about.ListEntry;
import com.intellij.ide.reflect.ReflectionHelper;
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

class SettingsActionPanel extends AbstractBannerPanel<AboutBanner>
{
  @NotNull
  private final LicenseScope settings;
  @NotNull
  private final LicenseHolder presenter;
  private static final String[] encoded;
  private static final String[] decoded;

  // Builds the encrypted string table read by decode()
  static
  {
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\r';
    int position = -1;
    int key = 82;
    boolean secondBlock = false;
    while (true)
    {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0: 
          mask = 107;
          break;
        case 1: 
          mask = 14;
          break;
        case 2: 
          mask = 39;
          break;
        case 3: 
          mask = 65;
          break;
        case 4: 
          mask = 115;
          break;
        case 5: 
          mask = 28;
          break;
        default: 
          mask = 30;
          break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength)
      {
        segmentLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      segmentLength = '\u0006';
      position = -1;
      key = 96;
      secondBlock = true;
    }
    encoded = strings;
    decoded = new String[11];
  }

  SettingsActionPanel(@NotNull AboutBanner banner, @NotNull long key, @NotNull LicenseScope settings)
  {
    super(banner, key ^ 0x5f334ff5210L);
    long providerKey = key ^ 0x2053f8d10c48L;
    long holderKey = key ^ 0x7a3eaea8b6a8L;
    try
    {
      this.settings = settings;
      Object[] providerArgs = ReflectionHelper.packArguments(providerKey);
      Method providerGetter = ReflectionHelper.lookupMethod(6764872826726458443L, key);
      Object provider;
      try
      {
        provider = providerGetter.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] holderArgs = ReflectionHelper.packArguments(holderKey);
      Method holderGetter = ReflectionHelper.lookupMethod(6737631713907044853L, key);
      LicenseHolder holder;
      try
      {
        holder = (LicenseHolder)holderGetter.invoke(provider, holderArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      this.presenter = holder;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  @Override
  @NotNull
  JPanel createContentPanel(long key)
  {
    try
    {
      long panelKey = key ^ 0x27bb2782abf6L;
      long listenerKey = key ^ 0x22d951758451L;
      int listenerHigh = (int)(listenerKey >>> 32);
      int listenerMiddle = (int)(listenerKey << 32 >>> 48);
      int listenerLow = (int)(listenerKey << 48 >>> 48);
      Object[] panelArgs = ReflectionHelper.packArguments(panelKey);
      Method panelFactory = ReflectionHelper.lookupMethod(-6997493177073939741L, key);
      JBPanel panel;
      try
      {
        panel = (JBPanel)panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      try
      {
        AboutBanner entryBanner = (AboutBanner)ReflectionHelper.lookupField(-6997726759772102611L, key).get(this);
        Object[] entryListenerArgs = ReflectionHelper.packArguments(listenerHigh, ReflectionHelper.lookupField(-7022503750874942344L, key).get(null), listenerMiddle, (Consumer<ListEntry>) entry -> {
          try
          {
            long seed = 131322281615101L;
            Object[] rebuildArgs = ReflectionHelper.packArguments(panel, seed ^ 0x5a9de420c9b1L);
            Method rebuild = ReflectionHelper.lookupMethod(6551355943523923460L, seed);
            try
            {
              rebuild.invoke(this, rebuildArgs);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown)
          {
            throw rethrow(thrown);
          }
        }, (short)listenerLow);
        Method registerEntry = ReflectionHelper.lookupMethod(-7019782573625492430L, key);
        try
        {
          registerEntry.invoke(entryBanner, entryListenerArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        AboutBanner clientBanner = (AboutBanner)ReflectionHelper.lookupField(-6997726759772102611L, key).get(this);
        Object[] clientListenerArgs = ReflectionHelper.packArguments(listenerHigh, ReflectionHelper.lookupField(-7025122750202280233L, key).get(null), listenerMiddle, (Consumer<ActivationClient>) client -> {
          try
          {
            long seed = 9077107481167L;
            Object[] rebuildArgs = ReflectionHelper.packArguments(panel, seed ^ 0x25b35016cd03L);
            Method rebuild = ReflectionHelper.lookupMethod(6798580198671725238L, seed);
            try
            {
              rebuild.invoke(this, rebuildArgs);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown)
          {
            throw rethrow(thrown);
          }
        }, (short)listenerLow);
        Method registerClient = ReflectionHelper.lookupMethod(-7019782573625492430L, key);
        try
        {
          registerClient.invoke(clientBanner, clientListenerArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        AboutBanner visibilityBanner = (AboutBanner)ReflectionHelper.lookupField(-6997726759772102611L, key).get(this);
        Object[] visibilityListenerArgs = ReflectionHelper.packArguments(listenerHigh, ReflectionHelper.lookupField(-6934788137083499496L, key).get(null), listenerMiddle, (Consumer<Boolean>) instructionsVisible -> {
          try
          {
            long seed = 9742578358619L;
            Object[] rebuildArgs = ReflectionHelper.packArguments(panel, seed ^ 0x252e633e8e17L);
            Method rebuild = ReflectionHelper.lookupMethod(2111458384229003682L, seed);
            try
            {
              rebuild.invoke(this, rebuildArgs);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown)
          {
            throw rethrow(thrown);
          }
        }, (short)listenerLow);
        Method registerVisibility = ReflectionHelper.lookupMethod(-7019782573625492430L, key);
        try
        {
          registerVisibility.invoke(visibilityBanner, visibilityListenerArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        if ((key >= 0L) && (panel == null))
        {
          Object[] reportArgs = ReflectionHelper.packArguments(2);
          Method report = ReflectionHelper.lookupMethod(-7481634294325322972L, key);
          try
          {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        return panel;
      }
      catch (IllegalArgumentException e)
      {
        throw wrap(e);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  private void buildLayout(@NotNull JPanel panel, long key)
  {
    try
    {
      long valueKey = key ^ 0x34e9fa70e65eL;
      long dateKey = key ^ 0x788a7ae1b896L;
      long builderKey = key ^ 0x2084006a3b77L;
      int builderHigh = (int)(builderKey >>> 32);
      int builderMiddle = (int)(builderKey << 32 >>> 48);
      int builderLow = (int)(builderKey << 48 >>> 48);
      long clientKey = key ^ 0x6f15ff6cfe73L;
      long fontKey = key ^ 0x13eb29a0825fL;
      int fontHigh = (int)(fontKey >>> 32);
      int fontMiddle = (int)(fontKey << 32 >>> 48);
      int fontLow = (int)(fontKey << 48 >>> 48);
      long styleKey = key ^ 0x2620a9a00fd2L;
      int styleHigh = (int)(styleKey >>> 32);
      int styleMiddle = (int)(styleKey << 32 >>> 48);
      int styleLow = (int)(styleKey << 48 >>> 48);
      long layoutKey = key ^ 0x563de5028ecdL;
      int layoutHigh = (int)(layoutKey >>> 32);
      int layoutMiddle = (int)(layoutKey << 32 >>> 48);
      int layoutLow = (int)(layoutKey << 48 >>> 48);
      long labelKey = key ^ 0x7a9fcec3f3cL;
      int labelHigh = (int)(labelKey >>> 32);
      int labelMiddle = (int)(labelKey << 32 >>> 48);
      int labelLow = (int)(labelKey << 48 >>> 48);
      long applyTextKey = key ^ 0x4616f3283c96L;
      long buttonKey = key ^ 0x249e9f5ee55bL;
      int buttonHigh = (int)(buttonKey >>> 32);
      int buttonMiddle = (int)(buttonKey << 32 >>> 48);
      int buttonLow = (int)(buttonKey << 48 >>> 48);
      long instructionsTextKey = key ^ 0x4c0a7eae07e3L;
      int instructionsTextHigh = (int)(instructionsTextKey >>> 32);
      int instructionsTextMiddle = (int)(instructionsTextKey << 32 >>> 48);
      int instructionsTextLow = (int)(instructionsTextKey << 48 >>> 48);
      String flag = ControlFlag.value();
      Object entryValue = panel;
      if (flag == null)
      {
        if (entryValue == null)
        {
          Object[] reportArgs = ReflectionHelper.packArguments(3);
          Method report = ReflectionHelper.lookupMethod(-7829356320612626345L, key);
          try
          {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
        AboutBanner entryBanner = (AboutBanner)ReflectionHelper.lookupField(-7669497941719061666L, key).get(this);
        Object[] entryArgs = ReflectionHelper.packArguments(valueKey, ReflectionHelper.lookupField(-7640248069493670133L, key).get(null));
        Method entryGetter = ReflectionHelper.lookupMethod(-7645630894894677001L, key);
        try
        {
          entryValue = entryGetter.invoke(entryBanner, entryArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      ListEntry entry = (ListEntry)entryValue;
      AboutBanner clientBanner = (AboutBanner)ReflectionHelper.lookupField(-7669497941719061666L, key).get(this);
      Object[] clientArgs = ReflectionHelper.packArguments(valueKey, ReflectionHelper.lookupField(-7641855662026486364L, key).get(null));
      Method clientGetter = ReflectionHelper.lookupMethod(-7645630894894677001L, key);
      Object clientValue;
      try
      {
        clientValue = clientGetter.invoke(clientBanner, clientArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      ActivationClient activation = (ActivationClient)clientValue;
      AboutBanner visibilityBanner = (AboutBanner)ReflectionHelper.lookupField(-7669497941719061666L, key).get(this);
      Object[] visibilityArgs = ReflectionHelper.packArguments(valueKey, ReflectionHelper.lookupField(-7732185532427630741L, key).get(null));
      Method visibilityGetter = ReflectionHelper.lookupMethod(-7645630894894677001L, key);
      Object visibilityValue;
      try
      {
        visibilityValue = visibilityGetter.invoke(visibilityBanner, visibilityArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Boolean instructionsVisible = (Boolean)visibilityValue;
      Object[] dateArgs = ReflectionHelper.packArguments(dateKey);
      Method dateGetter = ReflectionHelper.lookupMethod(-7640199240549778874L, key);
      Object dateValue;
      try
      {
        dateValue = dateGetter.invoke(entry, dateArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      DateProvider lastUpdatedTime = (DateProvider)dateValue;
      if (flag == null)
      {
        if (lastUpdatedTime == null) {
          return;
        }
        panel.removeAll();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      LabelBuilder builder = new LabelBuilder((LicenseScope)ReflectionHelper.lookupField(-7829245700406082825L, key).get(this), builderHigh, builderMiddle, (short)builderLow);
      Object[] clientStepArgs = ReflectionHelper.packArguments(activation, clientKey);
      Method clientStep = ReflectionHelper.lookupMethod(-7780434140951780078L, key);
      Object withClient;
      try
      {
        withClient = clientStep.invoke(builder, clientStepArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] fontStepArgs = ReflectionHelper.packArguments(fontHigh, JBFont.regular().biggerOn(7.0F), fontMiddle, (short)fontLow);
      Method fontStep = ReflectionHelper.lookupMethod(-7829206315967968846L, key);
      Object withFont;
      try
      {
        withFont = fontStep.invoke(withClient, fontStepArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] styleStepArgs = ReflectionHelper.packArguments(styleHigh, styleMiddle, (short)styleLow);
      Method styleStep = ReflectionHelper.lookupMethod(-7829113178935570779L, key);
      Object withStyle;
      try
      {
        withStyle = styleStep.invoke(withFont, styleStepArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] layoutStepArgs = ReflectionHelper.packArguments(layoutHigh, layoutMiddle, (short)layoutLow);
      Method layoutStep = ReflectionHelper.lookupMethod(-7829045711639805463L, key);
      Object withLayout;
      try
      {
        withLayout = layoutStep.invoke(withStyle, layoutStepArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object[] labelStepArgs = ReflectionHelper.packArguments(lastUpdatedTime, labelHigh, labelMiddle, (short)labelLow, true);
      Method labelStep = ReflectionHelper.lookupMethod(-7780479435487025688L, key);
      JComponent label;
      try
      {
        label = (JComponent)labelStep.invoke(withLayout, labelStepArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(label);
      verticalGroup.addComponent(label).addGap(JBUI.scale(18));
      if (flag != null) {
        return;
      }
      if (instructionsVisible)
      {
        Object applyTextSource = ReflectionHelper.lookupField(-7827352224287165129L, key).get(this);
        Object[] applyTextArgs = ReflectionHelper.packArguments(activation, applyTextKey);
        Method applyTextGetter = ReflectionHelper.lookupMethod(-7702640801410940730L, key);
        Object applyText;
        try
        {
          applyText = applyTextGetter.invoke(applyTextSource, applyTextArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        Object[] applyButtonArgs = ReflectionHelper.packArguments(applyText, buttonHigh, buttonMiddle, (short)buttonLow);
        Method applyButtonFactory = ReflectionHelper.lookupMethod(-7778833929862800083L, key);
        JButton applyButton;
        try
        {
          applyButton = (JButton)applyButtonFactory.invoke(this, applyButtonArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        applyButton.addActionListener(event -> {
          try
          {
            long seed = 109794178230091L;
            long actionKey = seed ^ 0x13c7787aa3b1L;
            AboutBanner actionBanner = (AboutBanner)ReflectionHelper.lookupField(-1902992493124674727L, seed).get(this);
            Object[] actionArgs = ReflectionHelper.packArguments(actionKey);
            Method action = ReflectionHelper.lookupMethod(-2063068690505231403L, seed);
            try
            {
              action.invoke(actionBanner, actionArgs);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown)
          {
            throw rethrow(thrown);
          }
        });
        Object instructionsTextSource = ReflectionHelper.lookupField(-7827352224287165129L, key).get(this);
        Object[] instructionsTextArgs = ReflectionHelper.packArguments(instructionsTextHigh, instructionsTextMiddle, activation, (short)instructionsTextLow);
        Method instructionsTextGetter = ReflectionHelper.lookupMethod(-7702550446747196921L, key);
        Object instructionsText;
        try
        {
          instructionsText = instructionsTextGetter.invoke(instructionsTextSource, instructionsTextArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        Object[] instructionsButtonArgs = ReflectionHelper.packArguments(instructionsText, buttonHigh, buttonMiddle, (short)buttonLow);
        Method instructionsButtonFactory = ReflectionHelper.lookupMethod(-7778833929862800083L, key);
        JButton instructionsButton;
        try
        {
          instructionsButton = (JButton)instructionsButtonFactory.invoke(this, instructionsButtonArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
        instructionsButton.addActionListener(event -> {
          try
          {
            long seed = 28854422253897L;
            Object[] confirmArgs = ReflectionHelper.packArguments(seed ^ 0x2c7aac175320L, activation);
            Method confirm = ReflectionHelper.lookupMethod(-5377575498831474913L, seed);
            try
            {
              confirm.invoke(this, confirmArgs);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown)
          {
            throw rethrow(thrown);
          }
        });
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(applyButton).addGap(JBUI.scale(16)).addComponent(instructionsButton));
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(applyButton).addComponent(instructionsButton));
      }
      panel.revalidate();
      panel.repaint();
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  private void askConfirmation(@Nullable long key, @Nullable ActivationClient activation)
  {
    try
    {
      long valueKey = key ^ 0x2f5f5a23937bL;
      long yesTextKey = key ^ 0x104b5d1cd102L;
      long noTextKey = key ^ 0x5c1dc98fa9e6L;
      int noTextHigh = (int)(noTextKey >>> 32);
      int noTextMiddle = (int)(noTextKey << 32 >>> 48);
      int noTextLow = (int)(noTextKey << 48 >>> 48);
      long titleKey = key ^ 0xcbef23f920aL;
      long messageKey = key ^ 0x3f98fd88da8cL;
      int messageHigh = (int)(messageKey >>> 32);
      int messageMiddle = (int)(messageKey << 32 >>> 48);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long defaultYesKey = key ^ 0x57bcdefd72c6L;
      int defaultYesHigh = (int)(defaultYesKey >>> 32);
      int defaultYesMiddle = (int)(defaultYesKey << 32 >>> 48);
      int defaultYesLow = (int)(defaultYesKey << 48 >>> 48);
      long defaultNoKey = key ^ 0x5211a6a4c0b5L;
      long confirmKey = key ^ 0x2939bba8a8ebL;
      int confirmHigh = (int)(confirmKey >>> 32);
      int confirmMiddle = (int)(confirmKey << 32 >>> 48);
      int confirmLow = (int)(confirmKey << 48 >>> 48);
      AboutBanner valueBanner = (AboutBanner)ReflectionHelper.lookupField(-2254786125477601669L, key).get(this);
      Object[] valueArgs = ReflectionHelper.packArguments(valueKey, ReflectionHelper.lookupField(-2255479235377208838L, key).get(null));
      Method valueGetter = ReflectionHelper.lookupMethod(-2251702493042018606L, key);
      Object valueResult;
      try
      {
        valueResult = valueGetter.invoke(valueBanner, valueArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      String value = (String)valueResult;
      String flag = ControlFlag.value();
      Object yesTextSource = ReflectionHelper.lookupField(-1838960508562276334L, key).get(this);
      Object[] yesTextArgs = ReflectionHelper.packArguments(yesTextKey, activation);
      Method yesTextGetter = ReflectionHelper.lookupMethod(-1838883976510669909L, key);
      String yesText;
      try
      {
        yesText = (String)yesTextGetter.invoke(yesTextSource, yesTextArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object noTextSource = ReflectionHelper.lookupField(-1838960508562276334L, key).get(this);
      Object[] noTextArgs = ReflectionHelper.packArguments(noTextHigh, activation, noTextMiddle, (short)noTextLow);
      Method noTextGetter = ReflectionHelper.lookupMethod(-1838306394273892721L, key);
      String noText;
      try
      {
        noText = (String)noTextGetter.invoke(noTextSource, noTextArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object titleSource = ReflectionHelper.lookupField(-1838960508562276334L, key).get(this);
      Object[] titleArgs = ReflectionHelper.packArguments(activation, titleKey);
      Method titleGetter = ReflectionHelper.lookupMethod(-2288283540148028130L, key);
      String title;
      try
      {
        title = (String)titleGetter.invoke(titleSource, titleArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      Object messageSource = ReflectionHelper.lookupField(-1838960508562276334L, key).get(this);
      Object[] messageArgs = ReflectionHelper.packArguments(activation, messageHigh, value, messageMiddle, (short)messageLow);
      Method messageGetter = ReflectionHelper.lookupMethod(-2288191161003191620L, key);
      String message;
      try
      {
        message = (String)messageGetter.invoke(messageSource, messageArgs);
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
      String yesLabel = yesText;
      if ((flag == null) && (yesLabel == null))
      {
        Object defaultYesSource = ReflectionHelper.lookupField(-1838960508562276334L, key).get(this);
        Object[] defaultYesArgs = ReflectionHelper.packArguments(defaultYesHigh, defaultYesMiddle, activation, (short)defaultYesLow);
        Method defaultYesGetter = ReflectionHelper.lookupMethod(-2288373302394611934L, key);
        try
        {
          yesLabel = (String)defaultYesGetter.invoke(defaultYesSource, defaultYesArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo dialogWithYes = dialog.yesText(yesLabel);
      String noLabel = noText;
      if ((flag == null) && (noLabel == null))
      {
        Object[] defaultNoArgs = ReflectionHelper.packArguments(defaultNoKey, decode(-1652399490 + -(char) -22333, 1652399490 + (char) -12453, (int)key), new Object[0]);
        Method defaultNoGetter = ReflectionHelper.lookupMethod(-2023105021374690048L, key);
        try
        {
          noLabel = (String)defaultNoGetter.invoke(null, defaultNoArgs);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
      try
      {
        MessageDialogBuilder.YesNo dialogWithNo = dialogWithYes.noText(noLabel);
        if ((key >= 0L) && (dialogWithNo.ask(this)))
        {
          AboutBanner confirmBanner = (AboutBanner)ReflectionHelper.lookupField(-2254786125477601669L, key).get(this);
          Object[] confirmArgs = ReflectionHelper.packArguments(confirmHigh, confirmMiddle, (short)confirmLow);
          Method confirmAction = ReflectionHelper.lookupMethod(-1838204590197372158L, key);
          try
          {
            confirmAction.invoke(confirmBanner, confirmArgs);
          }
          catch (InvocationTargetException e)
          {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e)
      {
        throw wrap(e);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  // Throws the failure for the null check with the given index
  private static void throwFormatted(int index)
  {
    long key = 51112813539058L;
    String flag = ControlFlag.value();
    String format;
    switch (index)
    {
    case 2: 
      format = decode(-1592238360 - -5690, 1592238360 + 2819, (int)key);
      break;
    default: 
      format = decode(-1592238360 - -5689, 1592238360 + 21928, (int)key);
      break;
    }
    int size = index;
    if (flag == null) {
      size = index == 2 ? 2 : 3;
    }
    Object[] arguments = new Object[size];
    if (flag == null) {
      switch (index)
      {
      case 1: 
        arguments[0] = decode(-1592238360 - -5692, 1592238360 + 9628, (int)key);
        break;
      case 2: 
        arguments[0] = decode(-1592238360 - -5693, -1592238360 - 17407, (int)key);
        break;
      case 3: 
        arguments[0] = decode(-1592238360 - -5694, 1592238360 + 14548, (int)key);
        break;
      default: 
        arguments[0] = decode(-1592238360 - -5691, -1592238360 - 21125, (int)key);
        break;
      }
    }
    if (index != 2) {
      arguments[1] = decode(-1592238360 - -5695, 1592238360 + 11410, (int)key);
    }
    if ((index == 2) || (flag != null)) {
      arguments[1] = decode(-1592238360 - -5696, 1592238360 + 14163, (int)key);
    }
    if ((index != 2) && (index != 3)) {
      arguments[2] = decode(-1592238360 - -5697, -1592238360 - 21974, (int)key);
    }
    if ((index == 3) || (flag != null)) {
      arguments[2] = decode(-1592238360 - -5698, 1592238360 + 13236, (int)key);
    }
    String message = String.format(format, arguments);
    RuntimeException failure;
    switch (index)
    {
    case 2: 
      failure = new IllegalStateException(message);
      break;
    default: 
      failure = new IllegalArgumentException(message);
      break;
    }
    throw failure;
  }
  
  private static IllegalArgumentException wrap(IllegalArgumentException exception)
  {
    return exception;
  }
  
  // Decrypts and caches the string table entry selected by id and salt
  private static String decode(int id, int seed, int salt)
  {
    int index = (id ^ salt ^ 0x5BD2) & 0xFFFF;
    if (decoded[index] == null)
    {
      char[] chars = encoded[index].toCharArray();
      int shift;
      switch (chars[0] & 0xFF)
      {
      case 0: 
        shift = 65;
        break;
      case 1: 
        shift = 129;
        break;
      case 2: 
        shift = 201;
        break;
      case 3: 
        shift = 161;
        break;
      case 4: 
        shift = 184;
        break;
      case 5: 
        shift = 32;
        break;
      case 6: 
        shift = 223;
        break;
      case 7: 
        shift = 255;
        break;
      case 8: 
        shift = 146;
        break;
      case 9: 
        shift = 96;
        break;
      case 10: 
        shift = 51;
        break;
      case 11: 
        shift = 178;
        break;
      case 12: 
        shift = 33;
        break;
      case 13: 
        shift = 68;
        break;
      case 14: 
        shift = 204;
        break;
      case 15: 
        shift = 133;
        break;
      case 16: 
        shift = 163;
        break;
      case 17: 
        shift = 1;
        break;
      case 18: 
        shift = 170;
        break;
      case 19: 
        shift = 138;
        break;
      case 20: 
        shift = 196;
        break;
      case 21: 
        shift = 160;
        break;
      case 22: 
        shift = 125;
        break;
      case 23: 
        shift = 122;
        break;
      case 24: 
        shift = 179;
        break;
      case 25: 
        shift = 56;
        break;
      case 26: 
        shift = 224;
        break;
      case 27: 
        shift = 26;
        break;
      case 28: 
        shift = 47;
        break;
      case 29: 
        shift = 215;
        break;
      case 30: 
        shift = 218;
        break;
      case 31: 
        shift = 180;
        break;
      case 32: 
        shift = 102;
        break;
      case 33: 
        shift = 253;
        break;
      case 34: 
        shift = 238;
        break;
      case 35: 
        shift = 19;
        break;
      case 36: 
        shift = 207;
        break;
      case 37: 
        shift = 203;
        break;
      case 38: 
        shift = 81;
        break;
      case 39: 
        shift = 199;
        break;
      case 40: 
        shift = 231;
        break;
      case 41: 
        shift = 85;
        break;
      case 42: 
        shift = 16;
        break;
      case 43: 
        shift = 168;
        break;
      case 44: 
        shift = 114;
        break;
      case 45: 
        shift = 15;
        break;
      case 46: 
        shift = 90;
        break;
      case 47: 
        shift = 227;
        break;
      case 48: 
        shift = 39;
        break;
      case 49: 
        shift = 167;
        break;
      case 50: 
        shift = 76;
        break;
      case 51: 
        shift = 73;
        break;
      case 52: 
        shift = 100;
        break;
      case 53: 
        shift = 103;
        break;
      case 54: 
        shift = 229;
        break;
      case 55: 
        shift = 177;
        break;
      case 56: 
        shift = 192;
        break;
      case 57: 
        shift = 212;
        break;
      case 58: 
        shift = 205;
        break;
      case 59: 
        shift = 213;
        break;
      case 60: 
        shift = 79;
        break;
      case 61: 
        shift = 141;
        break;
      case 62: 
        shift = 27;
        break;
      case 63: 
        shift = 7;
        break;
      case 64: 
        shift = 157;
        break;
      case 65: 
        shift = 239;
        break;
      case 66: 
        shift = 200;
        break;
      case 67: 
        shift = 188;
        break;
      case 68: 
        shift = 185;
        break;
      case 69: 
        shift = 20;
        break;
      case 70: 
        shift = 126;
        break;
      case 71: 
        shift = 130;
        break;
      case 72: 
        shift = 3;
        break;
      case 73: 
        shift = 41;
        break;
      case 74: 
        shift = 233;
        break;
      case 75: 
        shift = 226;
        break;
      case 76: 
        shift = 91;
        break;
      case 77: 
        shift = 245;
        break;
      case 78: 
        shift = 62;
        break;
      case 79: 
        shift = 99;
        break;
      case 80: 
        shift = 2;
        break;
      case 81: 
        shift = 49;
        break;
      case 82: 
        shift = 173;
        break;
      case 83: 
        shift = 240;
        break;
      case 84: 
        shift = 121;
        break;
      case 85: 
        shift = 29;
        break;
      case 86: 
        shift = 48;
        break;
      case 87: 
        shift = 175;
        break;
      case 88: 
        shift = 234;
        break;
      case 89: 
        shift = 46;
        break;
      case 90: 
        shift = 110;
        break;
      case 91: 
        shift = 67;
        break;
      case 92: 
        shift = 190;
        break;
      case 93: 
        shift = 106;
        break;
      case 94: 
        shift = 193;
        break;
      case 95: 
        shift = 25;
        break;
      case 96: 
        shift = 95;
        break;
      case 97: 
        shift = 18;
        break;
      case 98: 
        shift = 115;
        break;
      case 99: 
        shift = 72;
        break;
      case 100: 
        shift = 127;
        break;
      case 101: 
        shift = 187;
        break;
      case 102: 
        shift = 159;
        break;
      case 103: 
        shift = 164;
        break;
      case 104: 
        shift = 77;
        break;
      case 105: 
        shift = 43;
        break;
      case 106: 
        shift = 153;
        break;
      case 107: 
        shift = 202;
        break;
      case 108: 
        shift = 214;
        break;
      case 109: 
        shift = 34;
        break;
      case 110: 
        shift = 148;
        break;
      case 111: 
        shift = 220;
        break;
      case 112: 
        shift = 251;
        break;
      case 113: 
        shift = 117;
        break;
      case 114: 
        shift = 107;
        break;
      case 115: 
        shift = 219;
        break;
      case 116: 
        shift = 83;
        break;
      case 117: 
        shift = 5;
        break;
      case 118: 
        shift = 12;
        break;
      case 119: 
        shift = 111;
        break;
      case 120: 
        shift = 71;
        break;
      case 121: 
        shift = 31;
        break;
      case 122: 
        shift = 246;
        break;
      case 123: 
        shift = 247;
        break;
      case 124: 
        shift = 78;
        break;
      case 125: 
        shift = 17;
        break;
      case 126: 
        shift = 45;
        break;
      case 127: 
        shift = 109;
        break;
      case 128: 
        shift = 216;
        break;
      case 129: 
        shift = 139;
        break;
      case 130: 
        shift = 70;
        break;
      case 131: 
        shift = 210;
        break;
      case 132: 
        shift = 82;
        break;
      case 133: 
        shift = 183;
        break;
      case 134: 
        shift = 208;
        break;
      case 135: 
        shift = 87;
        break;
      case 136: 
        shift = 137;
        break;
      case 137: 
        shift = 242;
        break;
      case 138: 
        shift = 116;
        break;
      case 139: 
        shift = 144;
        break;
      case 140: 
        shift = 89;
        break;
      case 141: 
        shift = 171;
        break;
      case 142: 
        shift = 154;
        break;
      case 143: 
        shift = 191;
        break;
      case 144: 
        shift = 40;
        break;
      case 145: 
        shift = 84;
        break;
      case 146: 
        shift = 55;
        break;
      case 147: 
        shift = 145;
        break;
      case 148: 
        shift = 211;
        break;
      case 149: 
        shift = 225;
        break;
      case 150: 
        shift = 11;
        break;
      case 151: 
        shift = 92;
        break;
      case 152: 
        shift = 24;
        break;
      case 153: 
        shift = 206;
        break;
      case 154: 
        shift = 108;
        break;
      case 155: 
        shift = 230;
        break;
      case 156: 
        shift = 14;
        break;
      case 157: 
        shift = 123;
        break;
      case 158: 
        shift = 149;
        break;
      case 159: 
        shift = 118;
        break;
      case 160: 
        shift = 198;
        break;
      case 161: 
        shift = 237;
        break;
      case 162: 
        shift = 28;
        break;
      case 163: 
        shift = 222;
        break;
      case 164: 
        shift = 9;
        break;
      case 165: 
        shift = 186;
        break;
      case 166: 
        shift = 197;
        break;
      case 167: 
        shift = 209;
        break;
      case 168: 
        shift = 235;
        break;
      case 169: 
        shift = 64;
        break;
      case 170: 
        shift = 66;
        break;
      case 171: 
        shift = 4;
        break;
      case 172: 
        shift = 75;
        break;
      case 173: 
        shift = 23;
        break;
      case 174: 
        shift = 80;
        break;
      case 175: 
        shift = 155;
        break;
      case 176: 
        shift = 0;
        break;
      case 177: 
        shift = 158;
        break;
      case 178: 
        shift = 54;
        break;
      case 179: 
        shift = 221;
        break;
      case 180: 
        shift = 42;
        break;
      case 181: 
        shift = 36;
        break;
      case 182: 
        shift = 98;
        break;
      case 183: 
        shift = 244;
        break;
      case 184: 
        shift = 135;
        break;
      case 185: 
        shift = 97;
        break;
      case 186: 
        shift = 249;
        break;
      case 187: 
        shift = 228;
        break;
      case 188: 
        shift = 21;
        break;
      case 189: 
        shift = 50;
        break;
      case 190: 
        shift = 74;
        break;
      case 191: 
        shift = 124;
        break;
      case 192: 
        shift = 105;
        break;
      case 193: 
        shift = 53;
        break;
      case 194: 
        shift = 60;
        break;
      case 195: 
        shift = 254;
        break;
      case 196: 
        shift = 232;
        break;
      case 197: 
        shift = 136;
        break;
      case 198: 
        shift = 6;
        break;
      case 199: 
        shift = 119;
        break;
      case 200: 
        shift = 37;
        break;
      case 201: 
        shift = 176;
        break;
      case 202: 
        shift = 169;
        break;
      case 203: 
        shift = 134;
        break;
      case 204: 
        shift = 131;
        break;
      case 205: 
        shift = 241;
        break;
      case 206: 
        shift = 243;
        break;
      case 207: 
        shift = 10;
        break;
      case 208: 
        shift = 120;
        break;
      case 209: 
        shift = 69;
        break;
      case 210: 
        shift = 132;
        break;
      case 211: 
        shift = 172;
        break;
      case 212: 
        shift = 58;
        break;
      case 213: 
        shift = 113;
        break;
      case 214: 
        shift = 94;
        break;
      case 215: 
        shift = 194;
        break;
      case 216: 
        shift = 165;
        break;
      case 217: 
        shift = 22;
        break;
      case 218: 
        shift = 13;
        break;
      case 219: 
        shift = 151;
        break;
      case 220: 
        shift = 143;
        break;
      case 221: 
        shift = 147;
        break;
      case 222: 
        shift = 86;
        break;
      case 223: 
        shift = 150;
        break;
      case 224: 
        shift = 182;
        break;
      case 225: 
        shift = 156;
        break;
      case 226: 
        shift = 30;
        break;
      case 227: 
        shift = 44;
        break;
      case 228: 
        shift = 140;
        break;
      case 229: 
        shift = 174;
        break;
      case 230: 
        shift = 52;
        break;
      case 231: 
        shift = 112;
        break;
      case 232: 
        shift = 152;
        break;
      case 233: 
        shift = 93;
        break;
      case 234: 
        shift = 63;
        break;
      case 235: 
        shift = 128;
        break;
      case 236: 
        shift = 8;
        break;
      case 237: 
        shift = 35;
        break;
      case 238: 
        shift = 250;
        break;
      case 239: 
        shift = 195;
        break;
      case 240: 
        shift = 217;
        break;
      case 241: 
        shift = 59;
        break;
      case 242: 
        shift = 189;
        break;
      case 243: 
        shift = 166;
        break;
      case 244: 
        shift = 38;
        break;
      case 245: 
        shift = 142;
        break;
      case 246: 
        shift = 181;
        break;
      case 247: 
        shift = 252;
        break;
      case 248: 
        shift = 61;
        break;
      case 249: 
        shift = 101;
        break;
      case 250: 
        shift = 162;
        break;
      case 251: 
        shift = 248;
        break;
      case 252: 
        shift = 236;
        break;
      case 253: 
        shift = 88;
        break;
      case 254: 
        shift = 104;
        break;
      default: 
        shift = 57;
        break;
      }
      int mixed = seed ^ salt;
      int low = (mixed & 0xFF) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xFFFF) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0)
        {
          chars[position] = ((char)(chars[position] ^ low));
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xFF;
        }
        else
        {
          chars[position] = ((char)(chars[position] ^ high));
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xFF;
        }
      }
      decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }
  
  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
