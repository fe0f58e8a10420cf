package app.util;

/**
 * Write-only sink for primitive values.
 */
public interface ValueSink {

   /**
   * Writes a char to the sink.
   *
   * @param c a char
   */
 public void writeChar(char c);

  /**
   * Writes a String to the sink.
   *
   * @param s a String
   */
  public void writeString(String s);

     /**
   * Writes a long to the sink.
   *
   * @param longValue a long
   */
  public void writeLong(long longValue);

  /**
   * Writes a name to the sink.
   *
   * @param s a String of the name
   */
  public void writeName(String s);
}
