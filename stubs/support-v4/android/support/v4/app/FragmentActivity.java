package android.support.v4.app;

/**
 * Stand-in for the old support-library class (see Fragment beside it): Glide 3.7.0's Glide.with(...) overloads name
 * it and its RequestManagerRetriever tests "instanceof FragmentActivity"; the app's activities take the
 * android.app.Activity path.
 */
public class FragmentActivity extends android.app.Activity {
}
