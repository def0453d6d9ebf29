/*
 * Public fields describing a promotion with its id, dates, active flag, category, title and photo.
 */
package app.veltevan.repo.model;

public class Promo {
    public long Id ;
    public String DateCreated;
    public String LastModified;
    public boolean Active;
    public Category Category;
    public String Title;
    public Photo Photo ;
}
