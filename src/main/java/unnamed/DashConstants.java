package unnamed;

/**
 * Defines constants associated with the library.
 */
public final class DashConstants {

  public static final String PACKAGE_NAME = "com.google.android.exoplayer2.source.dash";
  public static final String BUILD_TYPE = "release";
  /**
   * A constant false, so javac drops code guarded by it.
   */
  public static final boolean DEBUG = false;
}
