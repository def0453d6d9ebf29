/*
 * Plain parcelable fee record with a title and an id.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class Charge {

    public double Fee;
    public String Title;
    public long Id;
}
