/*
 * Sends an exception to the platform log as an error status whose message is String.valueOf of the
 * source, so a null source logs the text null.
 */
package com.bea.workshop.common.util.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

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
    // The log belongs to the bundle that loaded LoggingService, not to the caller's bundle.
    Platform.getLog(LoggingService.class).log(
      new Status(IStatus.ERROR, LoggingService.class, String.valueOf(source), exception));
  }
}
