package android.support.v4.app;

/**
 * Stand-in for the old support-library class, which no artifact on Maven Central provides. Glide 3.7.0's
 * Glide.with(...) overloads name it, so kotlinc and javac must be able to load it to pick an overload. Nothing extends it.
 */
public class Fragment {
}
