/*
 * Extends Receipt with a local path that travels in the JSON under the PATH key, with hash kept
 * equal to the path's hash code so equality goes by path. New instances take the current time as
 * their upload date.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.DateUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptToAdd extends Receipt
{
    public static final String PATH = "___LOCAL_PATH___";
    public int hash;
    public String path;

    public ReceiptToAdd()
    {
        setUploadDate( DateUtils.formatCalendarAsJson( Calendar.getInstance() ) );
    }

    @Override
    public ReceiptToAdd clone()
    {
        // fillReceipt overwrites the constructor's fresh upload date with this receipt's.
        ReceiptToAdd clone = new ReceiptToAdd();
        fillReceipt( clone );
        clone.hash = hash;
        clone.path = path;
        return clone;
    }

    @Override
    public boolean equals( Object o )
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReceiptToAdd that = (ReceiptToAdd) o;
        // Only hash is compared, so receipts with the same path are equal, as are two with null or
        // empty paths, both 0.
        return hash == that.hash;
    }

    @Override
    public void fill( String jsonReceipt ) throws JSONException
    {
        super.fill( jsonReceipt );
        JSONObject json = new JSONObject( jsonReceipt );
        if (!TextUtils.isEmpty( jsonReceipt ))
        {
            // A missing PATH gives an empty string, which setPath turns into hash 0.
            setPath( json.optString( PATH ) );
        }
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public int hashCode()
    {
        return hash;
    }

    /**
     * Keeps hash in step with path; writing the public path field directly does not.
     */
    public void setPath( String path )
    {
        this.path = path;
        if (!TextUtils.isEmpty( path ))
        {
            hash = path.hashCode();
        }
        else
        {
            hash = 0;
        }
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = super.toJson();
        json.put( PATH, path );
        return json;
    }
}
