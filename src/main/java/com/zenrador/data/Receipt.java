/*
 * Describes an uploaded document by display name, ids, file name, upload date and file key, and
 * converts it to and from org.json objects. fill reads the keys toJson writes, and fillReceipt
 * does the field copy behind both this class's clone and ReceiptToAdd's. createBase64Json builds a
 * separate upload body for raw image data.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Receipt implements Serializable, Cloneable
{
    public String valDocDisplayName;
    public String valDocId;
    public String valOriginalFileName;
    public String valTpaId;
    public String valUploadDate;
    public int valFileKey;

    public Receipt()
    {
    }

    public Receipt( int fileKey )
    {
        valFileKey = fileKey;
    }

    /**
     * base64data must be non-null; the same data always gets the same file name, and ContentLength
     * counts Base64 characters, not decoded bytes.
     */
    public static JSONObject createBase64Json( String base64data ) throws JSONException
    {
        final int format = 4096;

        JSONObject json = new JSONObject();
        json.put( "FileFormat", format );
        json.put( "FileName", "image_" + Math.abs( base64data.hashCode() ) + ".jpg" );
        json.put( "ContentLength", base64data.length() );
        json.put( "Base64", base64data );
        return json;
    }

    @Override
    public Receipt clone()
    {
        Receipt clone = new Receipt();
        fillReceipt( clone );
        return clone;
    }

    /**
     * A missing string key becomes an empty string and a missing FileKey becomes
     * Consts.INVALID_FILE_KEY; text that is not a JSON object throws JSONException.
     */
    public void fill( String jsonReceipt ) throws JSONException
    {
        JSONObject json = new JSONObject( jsonReceipt );
        valUploadDate = json.optString( "UploadDate" );
        valDocDisplayName = json.optString( "DocDisplayName" );
        valDocId = json.optString( "DocId" );
        valTpaId = json.optString( "TpaId" );
        valFileKey = json.optInt( "FileKey", Consts.INVALID_FILE_KEY );
        valOriginalFileName = json.optString( "OriginalFileName" );
    }

    /**
     * A field added to Receipt must be copied here too, or clones of both classes lose it.
     */
    protected void fillReceipt( Receipt receipt )
    {
        receipt.valTpaId = valTpaId;
        receipt.valDocId = valDocId;
        receipt.valDocDisplayName = valDocDisplayName;
        receipt.valUploadDate = valUploadDate;
        receipt.valFileKey = valFileKey;
        receipt.valOriginalFileName = valOriginalFileName;
    }

    public int getFileKey()
    {
        return valFileKey;
    }

    public String getUploadDate()
    {
        return valUploadDate;
    }

    public void setUploadDate( String uploadDate )
    {
        this.valUploadDate = uploadDate;
    }

    /**
     * org.json's put drops a key whose value is null, so a null field is left out and fill reads
     * it back as an empty string.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put( "UploadDate", valUploadDate );
        json.put( "DocDisplayName", valDocDisplayName );
        json.put( "DocId", valDocId );
        json.put( "TpaId", valTpaId );
        json.put( "OriginalFileName", valOriginalFileName );
        // Leaving out the invalid key is harmless, since fill turns a missing FileKey back into
        // it.
        if (valFileKey != Consts.INVALID_FILE_KEY)
        {
            json.put( "FileKey", valFileKey );
        }
        return json;
    }
}
