package zendesk.support;

import java.util.List;

/** Stand-in for the Zendesk Support SDK's attachment (a file and its thumbnails), which no registry serves. */
public class Attachment {
    private final String contentUrl;
    private final List<Attachment> thumbnails;

    public Attachment(String contentUrl, List<Attachment> thumbnails) {
        this.contentUrl = contentUrl;
        this.thumbnails = thumbnails;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public List<Attachment> getThumbnails() {
        return thumbnails;
    }
}
