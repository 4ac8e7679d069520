/*
 * Holds a dependant's id, full name, birth date and relationship, Serializable so the details can
 * be stored in a Bundle.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * The details of one dependant, as read and saved.
 */
public class DependantDetails implements Serializable {
    public String DependentID;
    public String FirstName;
    public String MiddleInitial;
    public String LastName;
    public String BirthDate;
    public String Relationship;
}
