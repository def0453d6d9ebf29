/*
 * Parcelable company record with an id, title and nested Logo.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class Company {

    public long Id;
    public String Title;
    public Logo Logo;

}
