/*
 * Plain identity fields, from name, address line, city, state, ZIP and country to Social Security
 * number, that the caller fills for the question request.
 */
package com.zenrador.transport;

/**
 * The identity data the knowledge-based questions are built from.
 */
public class KBAQuestionsRequestData {
    public String FirstName;
    public String MiddleName;
    public String LastName;
    public String AddressLine1;
    public String City;
    public String State;
    public String ZipCode;
    public String Country;
    public String SSN;
}
