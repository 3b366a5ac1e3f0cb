/*
 * Fields of one add request: the target groupNames, one security's identifiers and name, then
 * serverId and token.
 */
package com.sina.ggt.httpprovider.data.optional.optionalManager;

public class OptionalAddRequestBean {
    public String groupNames;
    public String eicode;
    public String exchange;
    public String securityMarket;
    public String securityNo;
    public String securityName;
    public String serverId;
    public String token;
}
