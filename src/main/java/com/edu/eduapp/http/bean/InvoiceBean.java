package com.edu.eduapp.http.bean;

/**
 * Invoicing details of a unit (getInvoice): name, tax number, address, phone, bank and account.
 */
public class InvoiceBean {
    /**
     * All six fields are read only; a field the answer leaves out stays null.
     */
    private String name;
    private String paragraph;
    private String address;
    private String tel;
    private String bank;
    /**
     * Kept as a string, so leading zeros of the account survive.
     */
    private String bankAccount;

    public String getName() {
        return name;
    }

    public String getParagraph() {
        return paragraph;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }
}
