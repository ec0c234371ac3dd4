/*
 * Runs the plug-in's tests inside a real workbench. start creates the display and runs the
 * workbench with TestAdvisor. Once startup ends, TestAdvisor queues a task on the UI thread that
 * runs TESTS with JUnit, prints the outcome and closes the workbench. start then returns after the
 * workbench loop and turns the stored result into an exit code.
 */
package com.bea.workshop.web.jsp.ui;

import com.bea.workshop.web.jsp.ui.launch.JSPTextSelectionModuleArtifactAdapterTest;
import com.bea.workshop.web.jsp.ui.palette.contributors.ActiveJSPTrackerTest;
import com.bea.workshop.web.jsp.ui.preferences.JSPPreferenceInitializerTest;
import com.bea.workshop.web.jsp.ui.preferences.JSPTemplatePreferencePageTest;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.ide.IDE;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the workbench and runs the plug-in's tests on its UI thread once it is up.
 */
public class TestApplication implements IApplication
{
  /**
   * Only the classes listed here run, in this order.
   */
  private static final Class<?>[] TESTS = {
    JSPUIPluginTest.class,
    JSPPreferenceInitializerTest.class,
    JSPTemplatePreferencePageTest.class,
    ActiveJSPTrackerTest.class,
    JSPTextSelectionModuleArtifactAdapterTest.class};

  /**
   * Written on the UI thread by the task from postStartup and read by start after the workbench
   * loop ends; it stays null if the workbench closes before the task runs.
   */
  private Result _result;

  public Object start(IApplicationContext context)
  {
    Display display = PlatformUI.createDisplay();
    try
    {
      PlatformUI.createAndRunWorkbench(display, new TestAdvisor());
    }
    finally
    {
      display.dispose();
    }
    // The run fails when no tests ran or any failed: 5 runs with 0 failures gives EXIT_OK, while a
    // null result or 0 runs gives 1.
    boolean passed = _result != null && _result.getRunCount() > 0 && _result.wasSuccessful();
    return passed ? EXIT_OK : Integer.valueOf(1);
  }

  public void stop()
  {
  }

  private class TestAdvisor extends WorkbenchAdvisor
  {
    public String getInitialWindowPerspectiveId()
    {
      return "org.eclipse.ui.resourcePerspective";
    }

    public void initialize(IWorkbenchConfigurer configurer)
    {
      IDE.registerAdapters();
    }

    public void postStartup()
    {
      Display display = getWorkbenchConfigurer().getWorkbench().getDisplay();
      display.asyncExec(() -> {
        // Drains the events already queued so that the window is settled before the first test.
        while (display.readAndDispatch())
        {
        }
        _result = JUnitCore.runClasses(TESTS);
        for (Failure failure : _result.getFailures())
          System.out.println("FAILED " + failure.getTestHeader() + "\n" + failure.getTrace());
        int failed = _result.getFailureCount();
        System.out.println((_result.getRunCount() - failed) + " passed, " + failed + " failed");
        getWorkbenchConfigurer().getWorkbench().close();
      });
    }

    public void postShutdown()
    {
      try
      {
        // A failed save is only printed and does not change the exit code.
        ResourcesPlugin.getWorkspace().save(true, null);
      }
      catch (CoreException e)
      {
        e.printStackTrace();
      }
    }
  }
}
