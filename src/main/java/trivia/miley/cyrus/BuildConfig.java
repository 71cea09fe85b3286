package trivia.miley.cyrus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
