/*
 * Binds one ResourceBundle and answers string lookups from it; the bundle is named by the owner's
 * full class name and is found through the owner's class loader for the default locale.
 */
package com.bea.workshop.common.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Reads the strings of a class from the properties file beside it, named after the class.
 */
public class ResourceLoader
{
  private final ResourceBundle _bundle;

  /**
   * @param owner
   *        the class whose properties file holds the strings.
   */
  public ResourceLoader(Class<?> owner)
  {
    _bundle = ResourceBundle.getBundle(owner.getName(), Locale.getDefault(),
      owner.getClassLoader());
  }

  /**
   * @param key
   *        the key of the string.
   * @return the string stored under the key.
   */
  public String resource(String key)
  {
    // A missing key throws MissingResourceException.
    return _bundle.getString(key);
  }
}
