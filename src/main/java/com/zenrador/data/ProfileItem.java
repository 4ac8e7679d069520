/*
 * Holds the participant's name, contact details and street address; Serializable so a profile can
 * be kept in a Bundle.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The participant's profile, as read and saved.
 */
public class ProfileItem implements Serializable {
    public String FirstName;
    public String LastName;
    public String Email;
    public String Phone;
    public String AddressLine1;
    public String City;
    public String State;
    public String ZipCode;
}
