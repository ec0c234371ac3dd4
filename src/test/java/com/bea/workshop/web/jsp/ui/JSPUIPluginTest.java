/*
 * Checks, in the running host, that the plug-in's singleton follows its bundle's lifecycle, and
 * how resource strings are looked up.
 */
package com.bea.workshop.web.jsp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class JSPUIPluginTest
{
  @Test
  public void hostActivatesAndStopsThePlugin() throws Exception
  {
    Bundle bundle = FrameworkUtil.getBundle(JSPUIPlugin.class);
    assertEquals(Bundle.ACTIVE, bundle.getState());
    assertSame(bundle, JSPUIPlugin.getDefault().getBundle());
    assertEquals("com.bea.wlw.jsp.ui", JSPUIPlugin.getPluginID());

    // Stopping clears the singleton; the bundle is started again so that the tests that follow
    // find the plug-in active.
    bundle.stop();
    assertNull(JSPUIPlugin.getDefault());
    bundle.start();
    assertSame(bundle, JSPUIPlugin.getDefault().getBundle());
  }

  @Test
  public void resourceStringsComeFromPluginProperties()
  {
    assertEquals("JSP UI", JSPUIPlugin.getResourceString("pluginName"));
    // An unknown key comes back as itself instead of throwing.
    assertEquals("no.such.key", JSPUIPlugin.getResourceString("no.such.key"));
  }
}
