/*
 * Holds one expense: amounts, service dates, descriptive text, owner keys, an origin code, a
 * status and an optional attached Receipt. Instances come from the constructor, from getDefault,
 * or from JSON through fromJson. They go back out through toJson or toJsonTree. All three JSON
 * paths use the Gson from GsonFactory's createReceiptGson, so reading and writing stay in step.
 * clone gives a copy whose Receipt is cloned as well, while the getters and setters read and write
 * the public fields with no checks.
 */
package com.zenrador.data;

import com.google.gson.JsonElement;
import com.zenrador.util.DateUtils;
import com.zenrador.util.json.adapters.GsonFactory;

import java.io.Serializable;
import java.util.Date;

public class Expense implements Serializable, Cloneable
{
    public double BilledAmt;
    public double CoPayAmt;
    public double CoinsAmt;
    public double DeductibleAmt;
    public double EmpePaidAmt;
    public double InsAmtAllowed;
    public double InsAmtPaid;
    public double TotalReimbAmt;
    public int OriginCde;
    public int eClaimOptions;
    public ExpenseStatus eClaimUIStatus;
    public Date ServiceEndDte;
    public Date ServiceStartDte;
    public int EmpeKey;
    public int DepKey;
    public int ExpenseKey;
    public String DescOfService;
    public String Notes;
    public String ProviderName;
    public String TpaId;
    /**
     * Set by the field initializer on every new Expense() before the constructor body runs.
     */
    public int FileKey = Consts.INVALID_FILE_KEY;
    public Receipt receipt;
    /**
     * Boxed, so it has three states and stays null until something sets it.
     */
    public Boolean receiptChanged;

    /**
     * A new expense has no owner or identity until these keys are set; its amounts start at 0.0
     * and its object fields at null.
     */
    public Expense()
    {
        DepKey = -1;
        EmpeKey = -1;
        ExpenseKey = Consts.INVALID_EXPENSE_KEY;
    }

    /**
     * Parses with the same Gson that toJson uses, so JSON written by toJson reads back into an
     * Expense; Gson fills the fields by reflection, not through the setters.
     */
    public static Expense fromJson( String jsonString )
    {
        return GsonFactory.getInstance().createReceiptGson().fromJson( jsonString, Expense.class );
    }

    /**
     * Keeps the constructor defaults and sets only ServiceStartDte, from DateUtils.startOfToday();
     * ServiceEndDte stays null.
     */
    public static Expense getDefault()
    {
        Expense expense = new Expense();
        expense.setServiceStartDte( DateUtils.startOfToday().getTime() );
        return expense;
    }

    /**
     * Built through the constructor rather than super.clone(), so any new field must be copied
     * here by hand or the copy keeps its initial value. Strings and Dates are shared references,
     * so changing a Date through one copy shows in the other.
     */
    @Override
    public Expense clone()
    {
        Expense clone = new Expense();
        clone.BilledAmt = BilledAmt;
        clone.CoPayAmt = CoPayAmt;
        clone.CoinsAmt = CoinsAmt;
        clone.DeductibleAmt = DeductibleAmt;
        clone.EmpePaidAmt = EmpePaidAmt;
        clone.InsAmtAllowed = InsAmtAllowed;
        clone.InsAmtPaid = InsAmtPaid;
        clone.TotalReimbAmt = TotalReimbAmt;
        clone.OriginCde = OriginCde;
        clone.eClaimOptions = eClaimOptions;
        clone.eClaimUIStatus = eClaimUIStatus;
        clone.DescOfService = DescOfService;
        clone.Notes = Notes;
        clone.ProviderName = ProviderName;
        clone.TpaId = TpaId;
        clone.ServiceEndDte = ServiceEndDte;
        clone.ServiceStartDte = ServiceStartDte;
        clone.FileKey = FileKey;
        clone.DepKey = DepKey;
        clone.EmpeKey = EmpeKey;
        clone.ExpenseKey = ExpenseKey;
        clone.receiptChanged = receiptChanged;
        // Receipt.clone is overridden in ReceiptToAdd, so a ReceiptToAdd stays a ReceiptToAdd with
        // its path and hash.
        clone.receipt = receipt == null ? null : receipt.clone();
        return clone;
    }

    public double getBilledAmt()
    {
        return BilledAmt;
    }

    public double getCoPayAmt()
    {
        return CoPayAmt;
    }

    public double getCoinsAmt()
    {
        return CoinsAmt;
    }

    public double getDeductibleAmt()
    {
        return DeductibleAmt;
    }

    public int getDepKey()
    {
        return DepKey;
    }

    public String getDescOfService()
    {
        return DescOfService;
    }

    public int getEmpeKey()
    {
        return EmpeKey;
    }

    public double getEmpePaidAmt()
    {
        return EmpePaidAmt;
    }

    public int getExpenseKey()
    {
        return ExpenseKey;
    }

    /**
     * The int field is boxed on return, so the result is never null.
     */
    public Integer getFileKey()
    {
        return FileKey;
    }

    public double getInsAmtAllowed()
    {
        return InsAmtAllowed;
    }

    public double getInsAmtPaid()
    {
        return InsAmtPaid;
    }

    public String getNotes()
    {
        return Notes;
    }

    public int getOriginCde()
    {
        return OriginCde;
    }

    public String getProviderName()
    {
        return ProviderName;
    }

    public Receipt getReceipt()
    {
        return receipt;
    }

    public Date getServiceEndDte()
    {
        return ServiceEndDte;
    }

    public Date getServiceStartDte()
    {
        return ServiceStartDte;
    }

    public double getTotalReimbAmt()
    {
        return TotalReimbAmt;
    }

    public String getTpaId()
    {
        return TpaId;
    }

    public int geteClaimOptions()
    {
        return eClaimOptions;
    }

    public ExpenseStatus geteClaimUIStatus()
    {
        return eClaimUIStatus;
    }

    /**
     * At most one of this and isReceivedFromCarrier holds; any other code, including the default
     * 0, matches neither.
     */
    public boolean isManuallyAdded()
    {
        return OriginCde == 56;
    }

    public boolean isReceivedFromCarrier()
    {
        return getOriginCde() == 57;
    }

    public void setBilledAmt( double BilledAmt )
    {
        this.BilledAmt = BilledAmt;
    }

    public void setCoPayAmt( double CoPayAmt )
    {
        this.CoPayAmt = CoPayAmt;
    }

    public void setCoinsAmt( double CoinsAmt )
    {
        this.CoinsAmt = CoinsAmt;
    }

    public void setDeductibleAmt( double DeductibleAmt )
    {
        this.DeductibleAmt = DeductibleAmt;
    }

    public void setDepKey( int DepKey )
    {
        this.DepKey = DepKey;
    }

    public void setDescOfService( String DescOfService )
    {
        this.DescOfService = DescOfService;
    }

    public void setEmpeKey( int EmpeKey )
    {
        this.EmpeKey = EmpeKey;
    }

    public void setEmpePaidAmt( double EmpePaidAmt )
    {
        this.EmpePaidAmt = EmpePaidAmt;
    }

    public void setExpenseKey( int ExpenseKey )
    {
        this.ExpenseKey = ExpenseKey;
    }

    /**
     * The Integer is unboxed into an int field, so passing null throws NullPointerException.
     */
    public void setFileKey( Integer FileKey )
    {
        this.FileKey = FileKey;
    }

    public void setInsAmtAllowed( double InsAmtAllowed )
    {
        this.InsAmtAllowed = InsAmtAllowed;
    }

    public void setInsAmtPaid( double InsAmtPaid )
    {
        this.InsAmtPaid = InsAmtPaid;
    }

    public void setNotes( String Notes )
    {
        this.Notes = Notes;
    }

    public void setOriginCde( int OriginCde )
    {
        this.OriginCde = OriginCde;
    }

    public void setProviderName( String ProviderName )
    {
        this.ProviderName = ProviderName;
    }

    public void setReceipt( Receipt receipt )
    {
        this.receipt = receipt;
    }

    public void setServiceEndDte( Date ServiceEndDte )
    {
        this.ServiceEndDte = ServiceEndDte;
    }

    public void setServiceStartDte( Date ServiceStartDte )
    {
        this.ServiceStartDte = ServiceStartDte;
    }

    public void setTotalReimbAmt( double TotalReimbAmt )
    {
        this.TotalReimbAmt = TotalReimbAmt;
    }

    public void setTpaId( String TpaId )
    {
        this.TpaId = TpaId;
    }

    public void seteClaimOptions( int eClaimOptions )
    {
        this.eClaimOptions = eClaimOptions;
    }

    public void seteClaimUIStatus( ExpenseStatus eClaimUIStatus )
    {
        this.eClaimUIStatus = eClaimUIStatus;
    }

    /**
     * Gson serializes the fields by reflection, the same way fromJson reads them, not through the
     * getters.
     */
    public String toJson()
    {
        return GsonFactory.getInstance().createReceiptGson().toJson( this );
    }

    public JsonElement toJsonTree()
    {
        return GsonFactory.getInstance().createReceiptGson().toJsonTree( this );
    }
}
