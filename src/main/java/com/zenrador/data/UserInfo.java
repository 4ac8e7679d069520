/*
 * Holds the user's name, postal address, country and SSN as typed, Serializable so it can be kept
 * in a Bundle.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * What the user tells about themselves for the knowledge-based questions.
 */
public class UserInfo implements Serializable {
    public String FirstName;
    public String MiddleName;
    public String LastName;
    public String Address;
    public String City;
    public String State;
    public String ZipCode;
    public String Country;
    public String SSN;
}
