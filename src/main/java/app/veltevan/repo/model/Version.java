package app.veltevan.repo.model;

public class Version {

    /**
     * Holds a version number alongside APK and store link strings.
     */
    public int Version;
    public String APK, StoreLink;
}
