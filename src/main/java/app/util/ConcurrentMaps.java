package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract only to block instantiation; it holds just a static factory.
 */
public abstract class ConcurrentMaps {

  /**
   * Creates a concurrent map with the given initial capacity.
   */
  public static final Map newConcurrentMap(int initialCapacity) { return new ConcurrentHashMap(initialCapacity); }
}
