package zendesk.support.guide;

import android.content.Context;

/**
 * Stand-in for the Zendesk Guide article screen, which no registry serves: builder(articleId).show(context)
 * opens that article of the help centre.
 */
public final class ViewArticleActivity {

    private ViewArticleActivity() {
    }

    public static Builder builder(long articleId) {
        return new Builder(articleId);
    }

    public static final class Builder {
        private final long articleId;

        Builder(long articleId) {
            this.articleId = articleId;
        }

        /** False when the page could not be opened (no Zendesk URL yet, or no browser). */
        public boolean show(Context context) {
            return GuidePage.open(context, "/hc/articles/" + articleId);
        }
    }
}
