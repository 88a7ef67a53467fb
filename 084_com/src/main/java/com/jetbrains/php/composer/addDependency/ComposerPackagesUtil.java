/*
 * Fetches Composer package names and package details, either by running the project's composer
 * executable or by requesting JSON from Packagist, and turns the responses into
 * ShowPackageNamesResult or ComposerPackage values. getPackagesNames reports failures as error
 * results that carry a message and the raw output. The detail lookups and Packagist requests throw
 * IOException with a localized message instead. Command output is parsed either as JSON (the
 * "available" array) or as text lines starting with "versions" and "descrip.". Network requests go
 * through loadJSON, which asserts that it is not running on the dispatch thread.
 */
package com.jetbrains.php.composer.addDependency;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.ide.trustedProjects.TrustedProjects;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.StreamUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.composer.ComposerDataService;
import com.jetbrains.php.composer.ComposerUtils;
import com.jetbrains.php.composer.actions.ComposerCommandRunner;
import com.jetbrains.php.composer.execution.ComposerExecution;
import com.jetbrains.php.composer.json.cache.ComposerPackagesCache;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComposerPackagesUtil {
  private static final Logger LOG = Logger.getInstance(ComposerPackagesUtil.class);
  @ApiStatus.Internal
  @NonNls
  public static final String PACKAGIST_URL = "https://packagist.org/";
  /**
   * Relative path of the Packagist list of all package names, read by getPackagistPackageNames.
   */
  @NonNls private static final String PATH_OF_PACKAGE_NAMES_LIST = "packages/list.json";
  @ApiStatus.Internal
  @NonNls
  public static final String PATH_OF_PACKAGE_DESCRIPTION = "packages/";
  /**
   * Prefix that parseVersions removes from the start of each comma-separated version entry, so " *
   * 1.2.0" becomes "1.2.0".
   */
  @ApiStatus.Internal public static final String CURRENT_VERSION_INDICATOR = " * ";

  /**
   * Private constructor: the class only holds static helpers.
   */
  private ComposerPackagesUtil() {
  }

  /**
   * The local command path is taken only when the project and config file are non-null, the config
   * file has a parent directory, the project is not disposed and it is trusted. If any of these is
   * missing, the names come from Packagist, so a null project still yields a result. The config
   * file's parent directory becomes composer's working directory.
   */
  @ApiStatus.Internal
  public static @NotNull ShowPackageNamesResult getPackagesNames(@Nullable Project project, @Nullable Path configFile, @NotNull ProgressIndicator progressIndicator) {
    // Trusted projects ask the local composer; otherwise the names come from Packagist.
    if (project != null && configFile != null && configFile.getParent() != null && !project.isDisposed()) {
      if (TrustedProjects.isProjectTrusted(project)) {
        return showAllPackages(project, configFile.getParent().toString(), progressIndicator);
      }
    }
    return fetchPackagistPackagesNames();
  }

  /**
   * Wraps the cached-or-fetched Packagist list as a success; an IOException becomes an error
   * result whose message embeds the exception text and which has no output.
   */
  private static @NotNull ShowPackageNamesResult fetchPackagistPackagesNames() {
    try {
      return ShowPackageNamesResult.success(ComposerPackagesCache.fetchOrCachePackagistList());
    }
    catch (IOException e) {
      return ShowPackageNamesResult.error(PhpBundle.message("frameworks.composer.could.not.get.packages.info.0", e.getMessage()), null);
    }
  }

  /**
   * Runs composer's show-all-packages command in workingDir with stdout and stderr captured. On
   * failure, the error's output is the command joined with spaces, a newline, and either the
   * runner's exception message or, when there is none, the captured stderr. On success, stdout is
   * handed to the JSON parser.
   */
  private static @NotNull ShowPackageNamesResult showAllPackages(@NotNull Project project,
                                                                 @NotNull String workingDir,
                                                                 @NotNull ProgressIndicator progressIndicator) {
    ComposerExecution execution = ComposerDataService.getInstance(project).getComposerExecution();
    ComposerCommandRunner executor = new ComposerCommandRunner(execution, project, workingDir, progressIndicator);
    CapturingProcessAdapter outputCapturingAdapter = new CapturingProcessAdapter();
    List<String> command = ComposerUtils.getShowAllPackagesCommand();
    ComposerCommandRunner.ExecutionResult executionResult = executor.runCommand(command, outputCapturingAdapter);
    if (!executionResult.isSuccess()) {
      String output = executionResult.myException != null
                      ? executionResult.myException.getMessage()
                      : outputCapturingAdapter.getOutput().getStderr();
      return ShowPackageNamesResult.error(
          PhpBundle.message("framework.composer.failed.to.load.package.names"),
          StringUtil.join(command, " ") + "\n" + output);
    }
    return parsePackageNamesFromCommandOutput(outputCapturingAdapter.getOutput().getStdout());
  }

  /**
   * Expects a JSON object whose "available" array holds objects with a "name" string, so
   * {"available":[{"name":"a/b"}]} yields ["a/b"]. A root that is not an object, a non-array
   * "available" or a non-object element raises JsonSyntaxException. That exception is logged and
   * returned as an error result holding the raw output.
   */
  @ApiStatus.Internal
  @Contract("_ -> new")
  public static @NotNull ShowPackageNamesResult parsePackageNamesFromCommandOutput(@NotNull String output) {
    JsonParser parser = new JsonParser();
    try {
      JsonArray packageNamesArray = getArrayElement(parser.parse(output), "available");
      List<String> result = new ArrayList<>();
      // An absent "available" key counts as no packages, not as a parse error.
      if (packageNamesArray == null) {
        return ShowPackageNamesResult.success(result);
      }
      for (JsonElement jsonElement : packageNamesArray) {
        if (!(jsonElement instanceof JsonObject)) {
          throw new JsonSyntaxException("Element of `available` is not an object.");
        }

        JsonElement name = ((JsonObject)jsonElement).get("name");
        result.add(name.getAsString());
      }
      return ShowPackageNamesResult.success(result);
    }
    catch (JsonSyntaxException e) {
      LOG.warn("Failed to parse package names.\n", e);
      return ShowPackageNamesResult.error(PhpBundle.message("framework.composer.failed.to.parse.package.names"), output);
    }
  }

  /**
   * Returns null only when the key is absent. A null or non-object element, or a present value
   * that is not an array, throws JsonSyntaxException, which each caller maps to its own error
   * form.
   */
  private static @Nullable JsonArray getArrayElement(@Nullable JsonElement element, @NotNull String propertyName) {
    if (element instanceof JsonObject object) {
      JsonElement available = object.get(propertyName);
      if (available == null) return null;
      if (!(available instanceof JsonArray)) {
        throw new JsonSyntaxException("'" + propertyName + "' is not an array");
      }
      return (JsonArray)available;
    }
    else {
      throw new JsonSyntaxException("Parsed element is not an object.");
    }
  }

  /**
   * Downloads the full Packagist names list; this must run off the dispatch thread because
   * loadJSON asserts it.
   */
  @ApiStatus.Internal
  public static @NotNull List<String> getPackagistPackageNames() throws IOException {
    return loadJSON(PATH_OF_PACKAGE_NAMES_LIST, reader -> parsePackageNamesFromPackagist(reader));
  }

  /**
   * Unlike the command-output parser, a missing "packageNames" key is an error here, and each
   * element is read directly as a string. Read failures and syntax failures are both logged and
   * rethrown as IOException with different localized messages.
   */
  private static @NotNull List<String> parsePackageNamesFromPackagist(@NotNull Reader reader) throws IOException {
    JsonParser parser = new JsonParser();
    try {
      JsonArray packageNamesArray = getArrayElement(parser.parse(reader), "packageNames");
      if (packageNamesArray == null) {
        throw new JsonSyntaxException("No 'packageNames' found");
      }
      List<String> result = new ArrayList<>();
      for (JsonElement jsonElement : packageNamesArray) {
        result.add(jsonElement.getAsString());
      }
      return result;
    }
    catch (JsonIOException e) {
      LOG.warn(e);
      throw new IOException(PhpBundle.message("framework.composer.failed.to.load.package.names"));
    }
    catch (JsonSyntaxException e) {
      LOG.warn("Failed to parse package names.\n", e);
      throw new IOException(PhpBundle.message("framework.composer.failed.to.parse.package.names"));
    }
  }

  /**
   * Requests PACKAGIST_URL plus path with the product name as user agent and returns whatever
   * convertor produces from the response reader. Any IOException from the request or the convertor
   * is rethrown as a new IOException with the same message.
   */
  private static <T> T loadJSON(@NonNls String path,
                               @NotNull ThrowableConvertor<? super Reader, ? extends T, IOException> convertor) throws IOException {
    // The request blocks on network I/O, so the call is rejected on the dispatch thread.
    ApplicationManager.getApplication().assertIsNonDispatchThread();

    try {
      return HttpRequests.request(PACKAGIST_URL + path)
        .productNameAsUserAgent()
        .connect(new HttpRequests.RequestProcessor<>() {
          @Override
          public T process(@NotNull HttpRequests.Request request) throws IOException {
            return convertor.convert(request.getReader());
          }
        });
    }
    catch (IOException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Only the URL uses the lower-cased name; the parser receives the name as given, and uses it in
   * log messages.
   */
  @ApiStatus.Internal
  public static @NotNull ComposerPackage getPackagistPackage(String name) throws IOException {
    return loadJSON(PATH_OF_PACKAGE_DESCRIPTION + StringUtil.toLowerCase(name) + ".json",
                    reader -> parsePackageDescriptionJSON(name, reader));
  }

  /**
   * When the project or config file is null, or the project is untrusted, the lookup goes to
   * Packagist. Otherwise composer's package-details command runs in the config file's parent
   * directory. A cancelled progress indicator yields null rather than an exception, so callers
   * must treat null as cancellation; other command failures throw IOException.
   */
  @ApiStatus.Internal
  public static @Nullable ComposerPackage getComposerPackage(@NotNull String packageName,
                                                             @Nullable Project project,
                                                             @Nullable String configFile,
                                                             @NotNull ProgressIndicator indicator)
    throws IOException {
    if (project == null || configFile == null || !TrustedProjects.isProjectTrusted(project)) {
      return getPackagistPackage(packageName);
    }
    ComposerExecution execution = ComposerDataService.getInstance(project).getComposerExecution();
    ComposerCommandRunner executor = new ComposerCommandRunner(execution, project, PathUtil.getParentPath(configFile), indicator);
    CapturingProcessAdapter outputCapturingAdapter = new CapturingProcessAdapter();
    ComposerCommandRunner.ExecutionResult executionResult =
      executor.runCommand(ComposerUtils.getShowPackageDetailsCommand(packageName), outputCapturingAdapter);

    // Checked before isSuccess so that a cancellation is not reported as a failure.
    if (executionResult.myProgressIndicatorCancelled) {
      return null;
    }
    if (!executionResult.isSuccess()) {
      throw new IOException(PhpBundle.message("frameworks.composer.could.not.get.package.info"));
    }
    return parsePackageDescriptionCommandOutput(packageName, outputCapturingAdapter.getOutput().getStdout());
  }

  /**
   * Both a "versions" line and a "descrip." line with a colon must be present in the trimmed
   * output, otherwise an IOException is thrown. The requested packageName is stored as is.
   */
  @Contract("_, _ -> new")
  public static @NotNull ComposerPackage parsePackageDescriptionCommandOutput(@NotNull String packageName,
                                                                              @NotNull String output) throws IOException {
    String versionsLine = null;
    String descriptionLine = null;
    // Only the "versions" and "descrip." lines of the composer output are needed.
    for (String line : StringUtil.splitByLines(output)) {
      line = line.trim();
      if (line.startsWith("versions")) {
        versionsLine = line;
      }
      else if (line.startsWith("descrip.")) {
        descriptionLine = line;
      }
      // Scanning stops once both lines have been seen, so later lines with the same prefixes are
      // ignored.
      if (descriptionLine != null && versionsLine != null) {
        break;
      }
    }

    List<String> versions = parseVersions(versionsLine);
    if (versions == null) {
      throw new IOException(PhpBundle.message("framework.composer.failed.to.parse.package.description"));
    }
    String description = parseDescription(descriptionLine);
    if (description == null) {
      throw new IOException(PhpBundle.message("framework.composer.failed.to.parse.package.description"));
    }
    return new ComposerPackage(packageName, versions, description);
  }

  /**
   * An empty value after the colon, as from the trimmed line "descrip. :", is replaced by the
   * localized no-description text. A missing line or colon stays null and makes the caller throw.
   */
  private static @Nullable String parseDescription(@Nullable String descriptionLine) {
    String description = getPropertyValue(descriptionLine);
    if (description != null && description.isEmpty()) {
      description = PhpBundle.message("framework.composer.no.description.available");
    }
    return description;
  }

  /**
   * Splits the value on commas, strips the current-version prefix from each entry and trims it, so
   * " * 1.0.0, 0.9.0" gives ["1.0.0", "0.9.0"]. An empty value yields a list with one empty
   * string, not an empty list.
   */
  @Contract("null -> null")
  private static @Nullable List<String> parseVersions(@Nullable String versionsLine) {
    String value = getPropertyValue(versionsLine);
    if (value == null) {
      return null;
    }
    String[] versions = value.split(",");
    return ContainerUtil.map(versions, version -> StringUtil.trimStart(version, ComposerPackagesUtil.CURRENT_VERSION_INDICATOR).trim());
  }

  /**
   * Returns everything after the first colon, untrimmed, so "versions : 1.0" gives " 1.0". Returns
   * null when the line is null or has no colon.
   */
  @Contract("null -> null")
  private static @Nullable String getPropertyValue(String line) {
    if (line == null) {
      return null;
    }
    int semicolonIndex = line.indexOf(":");
    if (semicolonIndex == -1) {
      return null;
    }
    return line.substring(semicolonIndex + 1);
  }

  /**
   * Reads the whole reader into text first so the text can be logged if parsing fails. Requires a
   * "package" object with "name" and "description" members, and a JSON null description becomes
   * the localized no-description text. Downloads and stars default to 0, and repository and
   * homepage default to null, when they are absent or not primitives.
   */
  @ApiStatus.Internal
  public static @NotNull ComposerPackage parsePackageDescriptionJSON(String name, @NotNull Reader json) throws IOException {
    JsonParser parser = new JsonParser();
    String text = StreamUtil.readText(json);
    try {
      JsonElement element = parser.parse(text);
      if (!(element instanceof JsonObject)) {
        throw new JsonSyntaxException("Parsed element is not an object.");
      }

      JsonElement aPackage = ((JsonObject)element).get("package");
      if (aPackage == null) throw new JsonSyntaxException("No package found");
      if (!(aPackage instanceof JsonObject)) {
        throw new JsonSyntaxException("package is not an object");
      }
      JsonObject packageObject = (JsonObject)aPackage;

      JsonElement nameElement = packageObject.get("name");
      if (nameElement == null) throw new JsonSyntaxException("No name found");
      // The returned package takes its name from the JSON, not from the name argument, which only
      // appears in log messages.
      String nameText = nameElement.getAsString();

      JsonElement descriptionElement = packageObject.get("description");
      if (descriptionElement == null) throw new JsonSyntaxException("No description found");
      String descriptionText;
      if (descriptionElement instanceof JsonNull) {
        descriptionText = PhpBundle.message("framework.composer.no.description.available");
      }
      else {
        descriptionText = descriptionElement.getAsString();
      }

      long downloads = 0;
      JsonObject downloadsObject = (JsonObject)packageObject.get("downloads");
      if (downloadsObject != null) {
        downloads = downloadsObject.get("total").getAsLong();
      }

      long stars = 0;
      JsonElement starsElement = packageObject.get("github_stars");
      if (starsElement != null && starsElement.isJsonPrimitive()) {
        stars = starsElement.getAsLong();
      }

      String sources = null;
      JsonElement repoElement = packageObject.get("repository");
      if (repoElement != null && !repoElement.isJsonNull() && repoElement.isJsonPrimitive()) {
        sources = repoElement.getAsString();
      }

      String homePage = null;
      Set<String> versions;
      // Versions go into a set so duplicates, including aliases, collapse. An array supplies
      // version strings directly, while an object supplies its keys and each value is also scanned
      // for a homepage and branch aliases. The final list follows HashSet iteration order, not the
      // source order.
      JsonElement versionsElement = packageObject.get("versions");
      if (versionsElement == null) {
        versions = Collections.emptySet();
      }
      else if (versionsElement instanceof JsonArray) {
        versions = new HashSet<>();
        for (JsonElement jsonElement : (JsonArray)versionsElement) {
          versions.add(jsonElement.getAsString());
        }
      }
      else if (versionsElement instanceof JsonObject) {
        versions = new HashSet<>();
        JsonObject jsonObject = (JsonObject)versionsElement;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
          versions.add(entry.getKey());
          // The homepage is taken from the first version that declares one.
          if (homePage == null) {
            JsonElement value = entry.getValue();
            if (value instanceof JsonObject) {
              JsonElement homepageElement = ((JsonObject)value).get("homepage");
              if (homepageElement != null && !homepageElement.isJsonNull() && homepageElement.isJsonPrimitive()) {
                homePage = homepageElement.getAsString();
              }
            }
          }
          addAliasesToVersions(entry.getValue(), versions);
        }
      }
      else {
        throw new JsonSyntaxException("versions is not an object nor array");
      }

      return new ComposerPackage(nameText, new ArrayList<>(versions), descriptionText, downloads, stars, homePage, sources);
    }
    catch (JsonIOException e) {
      LOG.warn(e);
      throw new IOException(PhpBundle.message("framework.composer.failed.to.load.package.names"));
    }
    catch (JsonSyntaxException e) {
      LOG.warn("Failed to parse package description for " + name + ". Text:\n" + text);
      LOG.warn(e);
      throw new IOException(PhpBundle.message("framework.composer.failed.to.parse.package.description"));
    }
  }

  /**
   * Adds each primitive value under extra.branch-alias of one version object, so
   * {"extra":{"branch-alias":{"dev-master":"2.x-dev"}}} adds "2.x-dev". Any level that is not an
   * object is skipped without error.
   */
  private static void addAliasesToVersions(JsonElement value, Set<? super String> versions) {
    if (!(value instanceof JsonObject)) return;

    JsonElement extraElement = ((JsonObject)value).get("extra");
    if (!(extraElement instanceof JsonObject)) return;

    JsonElement branchAliasElement = ((JsonObject)extraElement).get("branch-alias");
    if (!(branchAliasElement instanceof JsonObject)) return;

    for (Map.Entry<String, JsonElement> entry : ((JsonObject)branchAliasElement).entrySet()) {
      JsonElement aliasElement = entry.getValue();
      if (!(aliasElement instanceof JsonPrimitive)) continue;
      versions.add(aliasElement.getAsString());
    }
  }
}
