package app.ui;

/**
 * One advert of the adverts service: the image shown in the login banner and the page a tap
 * opens.
 */
public final class AdvertItem {
    public final String imageUrl;
    public final String targetUrl;

    /**
     * Both fields are final and set only here.
     */
    public AdvertItem(String imageUrl, String targetUrl) {
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }
}
