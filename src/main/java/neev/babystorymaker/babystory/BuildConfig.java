package neev.babystorymaker.babystory;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
