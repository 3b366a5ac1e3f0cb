/*
 * Holds the company's managers as a list under data, together with an errorCode.
 */
package com.sina.ggt.httpprovider;

import java.util.List;

/**
 * 公司高管: name, post and pay.
 */
public class HsCompanyMasterResult {

    /**
     * Sent by the server next to the list.
     */
    public int errorCode;
    public List<HsCompanyMaster> data;

    public static class HsCompanyMaster {
        public String name;
        public String post;
        public double salary;

        /**
         * Lets the object be built with no arguments and filled field by field.
         */
        public HsCompanyMaster() {
        }

        /**
         * Builds a row directly from its three values.
         */
        public HsCompanyMaster(String name, String post, double salary) {
            this.name = name;
            this.post = post;
            this.salary = salary;
        }

        public String getName() {
            return name;
        }

        public String getPost() {
            return post;
        }

        public double getSalary() {
            return salary;
        }
    }
}
