/*
 * Holds one amount with its label and description.
 */
package com.zenrador.data;

import java.io.Serializable;

public class LabelAmount implements Serializable
{
    public double Amount;
    public String Description;
    public String Label;
}
