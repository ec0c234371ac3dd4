package com.bea.workshop.common.util.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes problems to the Eclipse error log.
 */
public final class LoggingService
{
  private LoggingService()
  {
  }

  /**
   * Logs an exception as an error, with the object that met it as the message.
   *
   * @param source
   *        the object that caught the exception.
   * @param exception
   *        the exception to log.
   */
  public static void logException(Object source, Throwable exception)
  {
    String pluginID = FrameworkUtil.getBundle(LoggingService.class).getSymbolicName();
    Platform.getLog(LoggingService.class).log(
      new Status(IStatus.ERROR, pluginID, String.valueOf(source), exception));
  }
}
