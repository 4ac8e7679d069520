/*
 * One dependant's id, names and relationship, Serializable so it can be stored in a Bundle.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * One dependant in the participant's list.
 */
public class Dependant implements Serializable {
    public String DepId;
    public String FirstName;
    public String LastName;
    public String Relationship;
}
