package sk.jaldetro.digitalCaddie.senica;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
