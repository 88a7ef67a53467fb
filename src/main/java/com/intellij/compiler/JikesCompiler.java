/*
 * Runs a Jikes executable bundled under the class root in place of the JDK launcher, while keeping
 * the base class's saving, progress, output parsing and result display. Only the compiler path and
 * the command line differ.
 */
package com.intellij.compiler;

import com.intellij.project.Project;
import com.intellij.project.options.CompilerOptions;
import com.intellij.projectRoots.ProjectPaths;
import com.intellij.psi.PsiFile;
import com.intellij.util.ResourceUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class JikesCompiler extends Compiler {

  private static final String jikesExecutable = "jikes.exe";

  public JikesCompiler(Project project) {
    super(project);
  }

  protected String getCompilerPath() {
    // The concatenation is never null, so compileFiles' missing-JDK check never stops a Jikes
    // build.
    return ResourceUtil.getClassRoot() + File.separator + "bin" + File.separator + "jikes" + File.separator + jikesExecutable;
  }

  /**
   * Always writes an argument file with unquoted paths, one per line, and adds -depend; there are
   * no JVM options and no -sourcepath. Layout: jikes.exe -verbose -depend -classpath <cp> -d <out>
   * <extra options> @<argfile>.
   */
  protected String[] buildCommandLine(PsiFile[] files) throws IOException {
    File argFile = File.createTempFile("jikes", ".tmp");
    argFile.deleteOnExit();

    PrintWriter writer = new PrintWriter(new FileWriter(argFile));
    for (int i = 0; i < files.length; i++) {
      writer.println(files[i].getVirtualFile().getPath());
    }
    writer.close();

    String execPath = getCompilerPath();
    Vector commandLine = new Vector();
    commandLine.addElement(execPath);
    commandLine.addElement("-verbose");
    commandLine.addElement("-depend");
    commandLine.addElement("-classpath");
    commandLine.addElement(ProjectPaths.getClassPath(project, true));
    commandLine.addElement("-d");
    commandLine.addElement(ProjectPaths.getOutputPath(project));

    CompilerOptions compilerOptions = (CompilerOptions)project.getComponent(CompilerOptions.class);
    // Split on single spaces, as in the base class; an empty string adds nothing.
    StringTokenizer stringTokenizer = new StringTokenizer(compilerOptions.getAdditionalOptions(), " ");
    while (stringTokenizer.hasMoreTokens()) {
      commandLine.addElement(stringTokenizer.nextToken());
    }

    commandLine.addElement("@" + argFile.getAbsolutePath());

    return (String[])commandLine.toArray(new String[commandLine.size()]);
  }

}
