/*
 * Plain holder pairing a User with a registration fee amount.
 */
package app.veltevan.repo.model;

public class Auth {

    public User User ;
    public double RegistrationFee ;

}
