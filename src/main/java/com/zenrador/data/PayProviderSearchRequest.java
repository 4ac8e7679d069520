/*
 * Describes one page of a provider name search.
 */
package com.zenrador.data;

/**
 * A search for pay providers: names holding SearchText, one page of PageSize at PageNumber.
 */
public class PayProviderSearchRequest {
    public String SearchText;
    public int PageNumber;
    public int PageSize;

    /**
     * Every provider, first page of 50.
     */
    public static PayProviderSearchRequest getDefaultRequest() {
        PayProviderSearchRequest request = new PayProviderSearchRequest();
        request.SearchText = "";
        // The first page is number 1, so pages here count from 1, not from 0.
        request.PageNumber = 1;
        request.PageSize = 50;
        return request;
    }
}
