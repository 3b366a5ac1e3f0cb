/*
 * Plain holder for one advertisement entry; link, jump, status and type start as empty strings
 * rather than null.
 */
package com.sina.ggt.httpprovider.data;

public class Advertisement {

    public int id;

    public String link = "";

    public String jump = "";

    public String status = "";

    public String type = "";

    public int sort;
    public String whetherShow;
    public String updatedAt;
    public String createdAt;
}
