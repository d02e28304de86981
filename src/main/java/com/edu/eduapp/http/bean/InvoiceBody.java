package com.edu.eduapp.http.bean;

/**
 * Body of getInvoice: the user asking.
 */
public class InvoiceBody {
    /**
     * The user whose unit's invoicing details are asked for.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
