/*
 * Loads PHP coverage results from a Clover XML session file into the IDE's coverage model.
 * loadCoverageData first picks the path mappings: either the ones given to setMappingSettings, or,
 * when the base suite's project uses a remote interpreter and the remote manager is available,
 * mappings built from that interpreter. It then parses the file with a SAX reader whose content
 * handler is a PhpCloverXMLOutputParser built with those mappings, and wraps the handler's project
 * data in a success result. IO and parse errors are logged and returned as a failed result instead
 * of being thrown. The other overrides return fixed identifiers and accept only PhpCoverageEngine
 * engines.
 */
package com.intellij.php.coverage;

import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageLoadErrorReporter;
import com.intellij.coverage.CoverageLoadingResult;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.coverage.FailedCoverageLoadingResult;
import com.intellij.coverage.SuccessCoverageLoadingResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

@ApiStatus.Internal
public final class PhpCoverageRunner extends CoverageRunner {
  private static final Logger LOG = Logger.getInstance(PhpCoverageRunner.class);
  private static final String ID = "PhpCoverage";
  private static final String DATA_FILE_EXTENSION = "xml";
  private static final String PRESENTABLE_NAME = "PHP";
  /**
   * Kept across loads: once set, each load uses a copy of it with the SDK's own mappings added.
   */
  private PathMappingSettings myMappingSettings = null;

  /**
   * Only loads that start after this call see the new value, and passing null sends a later
   * non-remote load to the parser with no mappings.
   */
  public void setMappingSettings(final PathMappingSettings mappingSettings) {
    myMappingSettings = mappingSettings;
  }

  @NotNull
  @Override
  public CoverageLoadingResult loadCoverageData(@NotNull Path sessionDataFile,
                                                @Nullable CoverageSuite baseCoverageSuite,
                                                @NotNull CoverageLoadErrorReporter reporter) {
    SuccessCoverageLoadingResult result;
    try {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Load coverage from " + sessionDataFile.toAbsolutePath());
      }

      // The set mappings stay in use unchanged when there is no base suite, no configured
      // interpreter, a non-remote interpreter or no remote manager.
      PathMappingSettings mappingSettings = myMappingSettings;
      if (baseCoverageSuite != null) {
        final Project project = baseCoverageSuite.getProject();
        final PhpProjectConfigurationFacade configurationFacade = PhpProjectConfigurationFacade.getInstance(project);

        final PhpInterpreter interpreter = configurationFacade.getInterpreter();
        if (interpreter != null) {
          final PhpSdkAdditionalData phpSdkAdditionalData = interpreter.getPhpSdkAdditionalData();
          if (phpSdkAdditionalData instanceof RemoteSdkAdditionalData) {
            final PhpRemoteInterpreterManager remoteInterpreterManager = PhpRemoteInterpreterManager.getInstance();
            if (null != remoteInterpreterManager) {
              // Without set mappings, each load builds them from the remote manager; otherwise the
              // SDK's own mappings are added to a copy of the set ones.
              if (myMappingSettings == null) {
                mappingSettings = new PathMappingSettings(remoteInterpreterManager
                  .createPathMappings(project, phpSdkAdditionalData).getPathMappings());
              }
              else {
                mappingSettings = new PathMappingSettings(myMappingSettings.getPathMappings());
                mappingSettings.addAll(((RemoteSdkAdditionalData)phpSdkAdditionalData).getPathMappings());
              }
            }
          }
        }
      }

      // The warning comes only after the file has opened, so a missing file fails with an
      // IOException and gives no warning; a null value still reaches the parser, for example for a
      // local interpreter when setMappingSettings was never called.
      try (Reader in = Files.newBufferedReader(sessionDataFile)) {
        if (mappingSettings == null) {
          final String errorMessage = "Mapping settings are not set, conversion to local paths may be incorrect";
          LOG.warn(errorMessage);
          reporter.reportWarning(errorMessage, null);
        }
        final PhpCloverXMLOutputParser xmlHandler = new PhpCloverXMLOutputParser(mappingSettings);
        XMLReader reader = XMLReaderFactory.createXMLReader();
        // Every external entity resolves to empty input, so a DOCTYPE or entity reference in the
        // report is never fetched from disk or network and cannot stop the parse.
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        reader.setContentHandler(xmlHandler);

        reader.parse(new InputSource(in));

        // The handler's project data is read only after parse has gone through the whole file
        // without throwing.
        result = new SuccessCoverageLoadingResult(xmlHandler.getProjectData());
      }
    }
    catch (IOException | SAXException e) {
      // An unreadable, missing or malformed file becomes a returned failure result rather than an
      // exception, so callers always get a result object.
      LOG.warn(e);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Failed to parse coverage file from " + sessionDataFile.toAbsolutePath());
      }
      return new FailedCoverageLoadingResult(e, true);
    }

    return result;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return PRESENTABLE_NAME;
  }

  @NotNull
  @Override
  public String getId() {
    return ID;
  }

  @NotNull
  @Override
  public String getDataFileExtension() {
    return DATA_FILE_EXTENSION;
  }

  @Override
  public boolean acceptsCoverageEngine(@NotNull CoverageEngine engine) {
    // Because the check uses instanceof, subclasses such as PhpUnitCoverageEngine are accepted as
    // well.
    return engine instanceof PhpCoverageEngine;
  }

}
